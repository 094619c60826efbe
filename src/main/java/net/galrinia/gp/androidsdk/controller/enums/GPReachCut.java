package net.galrinia.gp.androidsdk.controller.enums;

import net.galrinia.gp.androidsdk.controller.GPEffectState;

/**
 * リーチカットモード
 */
public enum GPReachCut implements GPEffectState {
    /** 0: OFF */
    OFF,
    /** 1: ON */
    ON
}
