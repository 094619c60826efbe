package net.galrinia.gp.androidsdk.controller.enums;

/**
 * 発生項目ジャンル種別
 */
public enum GPItemGenre {
    /** SETTING */
    SETTING,
    /** BONUS_CUT */
    BONUS_CUT,
    /** BONUS_CUT_BRING */
    BONUS_CUT_BRING,
    /** AUTO */
    AUTO,
    /** AUTO_BRING */
    AUTO_BRING,
    /** TRIPLE_THREE */
    TRIPLE_THREE,
    /** TRIPLE_THREE_BRING */
    TRIPLE_THREE_BRING,
    /** REACH_CUT */
    REACH_CUT,
    /** RATEUP */
    RATEUP,
    /** MORNING */
    MORNING,
    /** EMPEROR */
    EMPEROR,
    /** EMPEROR_BRING */
    EMPEROR_BRING,
    /** AWAKENING */
    AWAKENING,
    /** ITEM_GENRE_1302 */
    ITEM_GENRE_1302,
    /** ITEM_GENRE_1303 */
    ITEM_GENRE_1303,

    /** NORMAL_CUT */
    NORMAL_CUT,             // 通常時カテゴリ用ジャンル
    /**
     * Declared last, so adding constants before it changes its ordinal.
     */
    UNKNOWN
}
