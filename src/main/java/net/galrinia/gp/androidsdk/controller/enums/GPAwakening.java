package net.galrinia.gp.androidsdk.controller.enums;

import net.galrinia.gp.androidsdk.controller.GPEffectState;

/**
 * 覚醒チャンス
 */
public enum GPAwakening implements GPEffectState {
    /** 0: OFF */
    OFF,
    /** 1: ON */
    ON
}
