package net.galrinia.gp.androidsdk.controller.enums;

/**
 * ハンドルモード
 */
public enum GPHandleMode {
    /** 0: メモリ */
    MEMORY,
    /** 1: ゲージ */
    GAUGE
}
