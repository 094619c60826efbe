package net.galrinia.gp.androidsdk.controller.enums;

import net.galrinia.gp.androidsdk.controller.GPEffectState;

/**
 * 汎用演出モード
 */
public enum GPGeneralEffect implements GPEffectState {
    /** 0: OFF */
    OFF,
    /** 1: ON */
    ON
}
