package net.galrinia.gp.androidsdk.controller.enums;

import net.galrinia.gp.androidsdk.controller.GPEffectState;

/**
 * ボーナスカットモード
 */
public enum GPBonusCut implements GPEffectState {
    /** 0: OFF */
    OFF,
    /** 1: ON */
    ON,
    /** 2: BONUS */
    BONUS
}
