/*
 * Lists keys for play-time counters, purchase, item paging, bonus-cut and database user-total
 * data, grouped by the comments between them. GPByteBigArrayUtil.EnumToValues writes a constant as
 * its ordinal, so inserting or reordering constants changes any value written that way.
 */
package net.galrinia.gp.androidsdk.storage.enums;

public enum GPPlayI {
    // ゲーム中データ
    HALL_ID,
    HALL_POS,
    USR_COIN,
    USR_PLY_COIN,
    GDOL,
    USR_PLY_ROT,
    USR_PLY_BNS_ROT,
    USR_PLY_BB,
    USR_PLY_RB,
    USR_PLY_AT,
    DAI_DAY_ROT,
    DAI_BNS_ROT,
    DAI_DAY_BB,
    DAI_DAY_RB,
    DAI_DAY_AT,
    DAI_DAY_IN,
    DAI_DAY_OUT,
    SETTING,
    ITEM_SETTING,
    BRING_FLG,
    BRING_FLG_BACK,
    MARQUEE_LEN,

    // 課金データ
    BUY_ID,
    BUY_COIN,
    BUY_RATE,

    // アイテムデータ
    ITEM_PAGE_N,
    ITEM_PAGE_MAX,

    // ゲーム中データ
    BONUSCUT_VIEWTYPE,
    BONUSCUT_TYPE,

    // DBにあるユーザーデータ
    USR_SUM_AT,
    USR_SUM_BB,
    USR_SUM_RB,
    USR_SUM_COIN,
    USR_SUM_ROT,

    USR_CUSTOM_DATA,

    ADFREE_NUM
}
