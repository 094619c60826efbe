package net.galrinia.gp.androidsdk.controller.enums;

import net.galrinia.gp.androidsdk.controller.GPEffectState;

/**
 * ボーナスカット種別
 */
public enum GPBonusCutType implements GPEffectState {
    /** 0: OFF */
    OFF,
    /** 1: ON */
    ON,
    /** 2: HIGHSPEED(高速モード) */
    HIGHSPEED,
    /** 3: SUPERFAST(超高速モード) */
    SUPERFAST
}
