package net.galrinia.gp.androidsdk.controller.enums;

import net.galrinia.gp.androidsdk.controller.GPEffectState;

/**
 * 自動打ち出しモード
 */
public enum GPAutoPlay implements GPEffectState {
    /** 0: OFF */
    OFF,
    /** 1: NORMAL */
    NORMAL,
    /** 2: NONSTOP */
    NONSTOP,
    /** 3: MASTER */
    MASTER
}
