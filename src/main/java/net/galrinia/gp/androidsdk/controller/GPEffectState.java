package net.galrinia.gp.androidsdk.controller;

/**
 * 各演出の進行を管理するステートインターフェースです。<br>
 * 景品入賞を管理する各種ステートは本インターフェースを実装してください。<br>
 *
 */
public interface GPEffectState {

}
