package net.galrinia.gp.androidsdk.controller.enums;

/**
 * ボーナス種別
 */
public enum GPBonus {
    /** 0: 何もない */
    NONE,
    /** 1: BIG */
    BIG,
    /** 2: REG */
    REG,
    /** 3: ART */
    ART
}
