package net.galrinia.gp.androidsdk.controller.enums;

import net.galrinia.gp.androidsdk.controller.GPEffectState;

/**
 * ボーナスカット表示
 */
public enum GPBonusCutView implements GPEffectState {
    /** 0: NONE */
    NONE,
    /** 1: ONOFF */
    ONOFF,
    /** 2: BUTTON3 */
    BUTTON3
}
