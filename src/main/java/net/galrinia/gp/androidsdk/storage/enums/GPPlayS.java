/*
 * Lists keys for URLs, news text, avatar fields, purchase options, in-game slots numbered in
 * threes, store and item data and sequence values, grouped by the comments between them. Any
 * constant passed to GPByteBigArrayUtil.EnumToValues is written as its ordinal, so adding keys
 * anywhere but the end shifts the values of the keys after it.
 */
package net.galrinia.gp.androidsdk.storage.enums;

public enum GPPlayS {
    GPID,
    NEWS_TITLE,
    NEWS_MSG,
    SYS_URL,
    SITE_URL,
    HALL_URL,
    HELP_URL,
    OMSG_URL,
    MYPAGE_URL,
    MISSION_URL,
    SHOP_URL,
    GACHA_URL,
    AD_IMAGE_URL,
    RESULT_URL,
    RES_URL,
    GREE_APPLI_URL,
    HALL_APPLI_URL,
    SIM_APPLI_URL,

    // デバッグ用
    AVATAR1,
    AVATAR2,
    AVATAR3,
    AVATAR_TYPEID,
    AVATAR_HAVEEFFECT,
    AVATAR_LEVEL,
    AVATAR_RARITY,
    AVATAR_NAME,
    AVATAR_POINT,
    AVATAR_DETAIL,
    AVATAR_SKILL_DETAIL,

    BEGINNER_F,   // 初回フラグ

    // 課金データ
    SOUND_PACK,
    APP_SPEC,

    // ゲーム中データ
    DAI_MORNING,
    DAI_BNS_HISTORYS,
    DAI_BNS_HISTORY_TMP,
    SERVER_DT,
    MARQUEE_MSG1,
    MARQUEE_MSG2,
    MARQUEE_MSG3,
    OMSG_NAME1,
    OMSG_NAME2,
    OMSG_NAME3,
    OMSG_TEXT1,
    OMSG_TEXT2,
    OMSG_TEXT3,
    OMSG_COLOR1,
    OMSG_COLOR2,
    OMSG_COLOR3,
    OMSG_SIZE1,
    OMSG_SIZE2,
    OMSG_SIZE3,
    INIT_CASE_APP_DATA,
    INIT_APP_DATA,
    APP_DATA,
    SLUMP_DATA,
    SLUMP_DATAS,

    // 店舗データ
    AREA_NAME,
    HALL_NAME,
    HALL_TIME,
    HALL_RATE,
    CLOSE_LIMIT,
    ITEM_LIMIT_T,

    // アイテムデータ
    ITEM_MORNING,
    /**
     * Shares its name with GPPlayI.ITEM_SETTING but is a separate constant of a separate type, so
     * the two never compare equal.
     */
    ITEM_SETTING,
    ITEM_PARAM_S,

    USR_DIRECTION,  // 遊タイム

    SEQ_CODE,
    SEQ_TYPE,
    SEQ_VALUE,
    SEQ_STAT,
    USR_MYRECO,
    RANKING_URL,
    PARAM_AREA,
    CHATKEY,
    ICON_URL,
    REGULAR_VER,
    UNIQUE_VER
}
