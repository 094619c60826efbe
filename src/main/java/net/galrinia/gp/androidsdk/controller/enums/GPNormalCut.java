package net.galrinia.gp.androidsdk.controller.enums;

import net.galrinia.gp.androidsdk.controller.GPEffectState;

/**
 * 通常リーチカットモード
 */
public enum GPNormalCut implements GPEffectState {
    /** 0: OFF */
    OFF,
    /** 1: ON */
    ON
}
