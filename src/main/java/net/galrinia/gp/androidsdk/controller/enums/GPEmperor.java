package net.galrinia.gp.androidsdk.controller.enums;

import net.galrinia.gp.androidsdk.controller.GPEffectState;

/**
 * エンペラーモード
 */
public enum GPEmperor implements GPEffectState {
    /** 0: OFF */
    OFF,
    /** 1: ON */
    ON

}
