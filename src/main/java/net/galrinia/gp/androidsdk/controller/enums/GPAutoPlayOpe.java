package net.galrinia.gp.androidsdk.controller.enums;

import net.galrinia.gp.androidsdk.controller.GPEffectState;

/**
 * ピンポイント自動操作
 */
public enum GPAutoPlayOpe implements GPEffectState {
    /** 0: OFF */
    OFF,
    /** 1: ON */
    ON,
    /** 2: ONOFF */
    ON_OFF,
    /** 3: AUTO_OFF_BY_BONUS */
    AUTO_OFF_BY_BONUS
}
