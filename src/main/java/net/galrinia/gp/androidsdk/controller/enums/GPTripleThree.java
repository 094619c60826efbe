package net.galrinia.gp.androidsdk.controller.enums;

import net.galrinia.gp.androidsdk.controller.GPEffectState;

/**
 * 大当たり中擬似連モード
 */
public enum GPTripleThree implements GPEffectState {
    /** 0: OFF */
    OFF,
    /** 1: ON */
    ON
}
