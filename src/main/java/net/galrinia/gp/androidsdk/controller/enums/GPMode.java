package net.galrinia.gp.androidsdk.controller.enums;

/**
 * SLOT/PACHI
 */
public enum GPMode {
    /** 0: ぱち */
    PACHI,
    /** 1: スロット */
    SLOT,
}
