package net.galrinia.gp.androidsdk.controller.enums;

/**
 * スロット:リール停止順
 */
public enum GPReelStopOrder {
    /** 0: LCR */
    LCR,
    /** 1: LRC */
    LRC,
    /** 2: CLR */
    CLR,
    /** 3: CRL */
    CRL,
    /** 4: RLC */
    RLC,
    /** 5: RCL */
    RCL
}
