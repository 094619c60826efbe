/*
 * Callback for loaded resources; implementers put follow-up work in onLoad.
 */
package net.galrinia.gp.androidsdk.controller;

/**
 * テクスチャ等画像リソースがロードされたときに呼び出されるインターフェース.<br>
 */
public interface GPResourceLoader {
	public abstract void onLoad();
}
