/*
 * Holds the string keys for fields sent to and received from the server, grouped in comments by
 * the kind of data: session, server, user, item, avatar, play statistics, messages, ads and hall
 * settings. The string value, not the Java name, is the key. Several constants share one value,
 * for example "type", "detail", "name", "morning" and "usr_custom_data", so to any String-keyed
 * map they are the same key.
 */
package net.galrinia.gp.androidsdk.network;

/**
 * 送受信カラム汎用名
 */
public class GPColumn {

    /**
     * SESSION_PASS and SESSION_CODE have no comment, and their values appear nowhere else in this
     * class.
     */
    public static final String SESSION_PASS = "session_pass";
    public static final String SESSION_CODE = "session_code";

    /* server data */
    public static final String S_CODE = "s_code";            //コード
    public static final String SERVER_DT = "server_dt";        //サーバー日時
    /**
     * TYPE has the same value as ITEM_TYPE, so one String-keyed record cannot hold both as
     * separate entries.
     */
    public static final String TYPE = "type";                //種別
    /**
     * KEY is the bare value "key", distinct from the prefixed IF_KEY_1 to IF_KEY_3 further down.
     */
    public static final String KEY = "key";                //キー
    /**
     * The four SEQ_ constants share one comment but have different values, so each names a
     * separate field.
     */
    public static final String SEQ_VALUE = "seq_value";        //シーケンス
    public static final String SEQ_TYPE = "seq_type";        //シーケンス
    public static final String SEQ_STAT = "seq_stat";        //シーケンス
    public static final String SEQ_CODE = "seq_code";        //シーケンス
    public static final String REGULAR_VER = "regular_ver";    //定期更新用バージョン
    public static final String ERR_URL = "err_url";            //エラー処理情報
    public static final String ERR_MSG = "err_msg";            //エラーメッセージ
    public static final String ERR_TITLE = "err_title";        //エラータイトル

    /* スロット本体の特別なデータ */
    public static final String GAME_STATE = "game_state";    //ゲーム状態
    public static final String IF_VER = "if_ver";            //インターフェースバージョン
    public static final String UNIQUE_VER = "unique_ver";    //固有バージョン

    /* user data */
    public static final String IF_ID = "if_id";                //インターフェイスID
    public static final String USR_DIRECTION = "usr_direction"; //プレイヤー情報取得ＵＲＬ
    public static final String USR_MYRECO = "usr_myreco";    //マイレコメンド更新ＵＲＬ
    public static final String HELP_URL = "help_url";        //ヘルプＵＲＬ
    /**
     * IF_KEY_1 to IF_KEY_3 are three numbered slots with the same comment; IF_KEY_NO and IF_RESULT
     * carry no comment but share the if_ prefix.
     */
    public static final String IF_KEY_1 = "if_key_1";        //キー
    public static final String IF_KEY_2 = "if_key_2";        //キー
    public static final String IF_KEY_3 = "if_key_3";        //キー
    public static final String IF_KEY_NO = "if_key_no";
    public static final String IF_RESULT = "if_result";
    /**
     * Per their comments, USR_COIN counts coins gained and SUB_COIN coins put in; their values
     * differ from the usr_ply_ and usr_sum_ keys below.
     */
    public static final String USR_COIN = "usr_coin";            //獲得コイン数
    public static final String SUB_COIN = "sub_coin";            //投入コイン数
    public static final String HALL_ID = "hall_id";            //ホールID
    public static final String HALL_POS = "hall_pos";            //ホールポジション（台位置）
    public static final String HALL_NAME = "hall_name";        //ホール名
    public static final String HALL_URL = "hall_url";            //ホール機種取得ＵＲＬ
    /**
     * MYRECO_LIST_LEN gives the number of sets; the MYRECO_ keys after it are short unprefixed
     * words, so they identify a field only within one such set.
     */
    public static final String MYRECO_LIST_LEN = "myreco_list_len";    //マイレコメンド更新通知セット数
    public static final String MYRECO_KIND = "kind";    //マイレコメンド項目種別
    public static final String MYRECO_NUM = "num";        //残り回数（残り時間）
    /**
     * MYRECO_DETAIL, ITEM_DETAIL and AVATAR_DETAIL all equal "detail", so one string serves three
     * record kinds.
     */
    public static final String MYRECO_DETAIL = "detail";    //マイレコメンド項目詳細
    public static final String MYRECO_TITLE = "title";    //称号
    /**
     * Per their comments, CHECK1 carries the whole-number part and CHECK2 the decimal part of the
     * same progress value.
     */
    public static final String MYRECO_CHECK1 = "check1";    //現在達成度（数値）
    public static final String MYRECO_CHECK2 = "check2";    //現在達成度（小数点）
    public static final String MYRECO_REWARD = "reward";    //報酬内容
    public static final String MYRECO_REWARDNUM = "rewardnum";    //報酬数量
    public static final String MYRECO_RANK = "rank";    //マイレコメンドランキング
    public static final String MYRECO_COND1 = "condition1";    //条件１
    public static final String MYRECO_COND2 = "condition2";    //条件２
    public static final String MYRECO_NO = "no";    //マイレコメンドNo
    public static final String MYRECO_HIDDEN = "hidden";    //各ランダム項目
    public static final String MYRECO_CLEAR = "clear";                //ステータスデータ

    /**
     * ITEM_ID is "id" while ITEM_END_ID is "item_id"; despite the similar names they are two
     * different fields.
     */
    public static final String ITEM_LIST_LEN = "item_list_len";    //アイテムリスト更新通知セット数
    public static final String ITEM_ID = "id";                //アイテム固有ID
    public static final String ITEM_END_ID = "item_id";        //アイテムID
    /**
     * This is the same value as TYPE in the server group.
     */
    public static final String ITEM_TYPE = "type";            //アイテム種別
    /**
     * ITEM_NAME, AVATAR_NAME and OMSG_NAME all equal "name".
     */
    public static final String ITEM_NAME = "name";            //アイテム名
    public static final String ITEM_DETAIL = "detail";        //アイテム詳細
    public static final String ITEM_PARAM_S = "param_s";        //アイテムパラメータ（本体）
    /**
     * ITEM_MORNING and MORNING both equal "morning"; MORNING_PARAM is a different key.
     */
    public static final String ITEM_MORNING = "morning";        //アイテムモーニングパラメータ
    public static final String ITEM_SETTING = "setting";        //アイテム利用台番
    public static final String ITEM_OWN_F = "own_f";            //所有フラグ
    public static final String ITEM_N = "n";                    //数量
    public static final String ITEM_MAX = "max";                //最大所持数
    public static final String ITEM_USED = "used";            //使用済み
    public static final String SETTING_N = "setting_n";        //設定利用台番号
    public static final String SETTING_NOW = "setting_now";    //設定テーブル上の現在の台
    public static final String ITEM_LIMIT_T = "limit_t";        //購入限界時間
    /**
     * ITEM_E_N and ITEM_E_T have no comment; only their values are defined here.
     */
    public static final String ITEM_E_N = "e_n";
    public static final String ITEM_E_T = "e_t";
    public static final String ITEM_ONLY_F = "only_f";            //持ち込み限定品フラグ
    public static final String BEGINNER_F = "beginner_f";    //初心者専用フラグ
    public static final String BREAK_F = "break_f";            //途中破棄フラグ
    /**
     * ITEM_PAGE_N and ITEM_PAGE_MAX give the current page and the page count of an item listing.
     */
    public static final String ITEM_PAGE_N = "page_n";        //現在のページ
    public static final String ITEM_PAGE_MAX = "page_max";        //最大ページ数

    public static final String APP_ID = "app_id";            //アプリケーションＩＤ
    public static final String APP_VER = "app_ver";        //アプリケーションバージョン
    public static final String APP_DATA = "app_data";        //アプリケーションデータ

    /**
     * Each of these three keys takes one OAuth or OpenSocial credential value.
     */
    public static final String XOAUTH_REQUESTOR_ID = "xoauth_requestor_id";    //OpenSocial 用 user id を設定
    public static final String OAUTH_TOKEN = "oauth_token";                    //OAuth 用 token を設定
    public static final String OAUTH_TOKEN_SECRET = "oauth_token_secret";    //OAuth 用 token secret を設定

    /**
     * CUSTOM_DATA and USR_CUSTOM_DATA both equal "usr_custom_data", so either constant reaches the
     * same field.
     */
    public static final String CUSTOM_DATA = "usr_custom_data";        //カスタムデータ
    public static final String AVATAR_SKILL_DETAIL = "skill_detail";    //スキル詳細
    /**
     * AVATAR1 to AVATAR3 are three numbered avatar slots with parallel values.
     */
    public static final String AVATAR1 = "avatar1";                //アバター１
    public static final String AVATAR2 = "avatar2";                //アバター２
    public static final String AVATAR3 = "avatar3";                //アバター３

    public static final String SOUND_PACK = "sound_pack";
    public static final String RES_URL = "res_url";    //Resファイルダウンロード先URL

    // お知らせメッセージ
    public static final String NEWS_TITLE = "news_title";
    public static final String NEWS_MSG = "news_msg";

    // アバター関連カラム
    public static final String AVATAR_TYPEID = "typeid";
    /**
     * The avatar keys are short unprefixed words meant for use inside one avatar record; "detail"
     * and "name" collide with the item and message keys.
     */
    public static final String AVATAR_RARITY = "rarity";            // 希少度
    public static final String AVATAR_LEVEL = "level";            // レベル
    public static final String AVATAR_POINT = "point";            // ポイント
    public static final String AVATAR_DETAIL = "detail";            // 詳細
    public static final String AVATAR_NAME = "name";            // アバター名
    public static final String AVATAR_HAVEEFFECT = "haveeffect";        // エフェクト持ちフラグ

    // 大当たり履歴
    public static final String DAI_BNS_HISTORYS = "dai_bns_historys";
    /**
     * The plural DAI_BNS_HISTORYS and SLUMP_DATAS differ from the singular DAI_BNS_HISTORY and
     * SLUMP_DATA defined later, so each pair is two separate keys.
     */
    public static final String DAI_BNS_ROT_S = "dai_bns_rot_s";
    public static final String SLUMP_DATAS = "slump_datas";

    public static final String SITE_URL = "site_url";    //サイトトップＵＲＬ
    public static final String BRING_FLG = "bring_flg";    //持ち込みフラグ
    public static final String BRING_ITEM = "bring_item";    //持ち込みアイテム
    public static final String CLOSE_LIMIT = "close_limit";    // クローズ制限

    public static final String CHK_INITSTART = "chk_initstart";    // 初期チェック起動プロトコル.

    /* user ply data */
    public static final String PAY_TYPE = "pay_type";        //課金種類
    public static final String CHATUSE = "chatuse";        //チャット使用数
    public static final String USR_PLY_AT = "usr_ply_at";        //ＡＴゲット数
    public static final String USR_PLY_RB = "usr_ply_rb";        //ＲＢゲット数
    public static final String USR_PLY_BB = "usr_ply_bb";        //ＢＢゲット数
    public static final String USR_PLY_ROT = "usr_ply_rot";        //ＲＯＴゲット数
    public static final String USR_PLY_COIN = "usr_ply_coin";        //ＣＯＩＮゲット数
    /**
     * Per their comments, the usr_ply_ keys hold gained counts and the usr_sum_ keys running
     * totals, one of each for AT, RB, BB, ROT and COIN.
     */
    public static final String USR_SUM_AT = "usr_sum_at";        //ＡＴ積算
    public static final String USR_SUM_RB = "usr_sum_rb";        //ＲＢ積算
    public static final String USR_SUM_BB = "usr_sum_bb";        //ＢＢ積算
    public static final String USR_SUM_ROT = "usr_sum_rot";        //ＲＯＴ積算
    public static final String USR_SUM_COIN = "usr_sum_coin";        //ＣＯＩＮ積算
    public static final String USR_PLY_BNS_ROT = "usr_ply_bns_rot";    //大当回
    public static final String BUY_ID = "buy_id";        //購入ＩＤ
    public static final String BUY_COIN = "buy_coin";        //購入コイン

    /* corp data */
    public static final String COMMAND_ID = "command_id";    //インターフェースからコマンド送信し、クライアントにそのまま返す
    public static final String SLUMP_DATA = "slump_data";    //不調機情報
    public static final String MARQUEE_LEN = "marquee_len";    //プレーヤーマーキー
    /**
     * The value of MARQUEE_MSG is plural, "marquee_msgs", although the constant name is singular.
     */
    public static final String MARQUEE_MSG = "marquee_msgs";    //プレーヤーマーキー

    /* morning data */
    public static final String MORNING = "morning";
    /**
     * MORNING_PARAM, PARAM_OP and PARAM_AREA belong to the morning group; MORNING itself repeats
     * the value of ITEM_MORNING.
     */
    public static final String MORNING_PARAM = "morning_param";
    public static final String PARAM_OP = "param_op";
    public static final String PARAM_AREA = "param_area";

    public static final String USR_USE_AVATAR = "usr_use_avatar";        //アバター利用
    public static final String USR_CUSTOM_DATA = "usr_custom_data";        //カスタムデータ
    public static final String AREA_NAME = "area_name";
    /**
     * SLUMP, SLUMP_DATA and SLUMP_DATAS are three distinct values.
     */
    public static final String SLUMP = "slump";                            // 不調情報.
    public static final String BONUSQUICK_USE = "bonusquick_use";
    public static final String DAI_DAY_AT = "dai_day_at";
    public static final String DAI_DAY_RB = "dai_day_rb";
    public static final String DAI_DAY_IN = "dai_day_in";
    public static final String DAI_DAY_OUT = "dai_day_out";
    public static final String DAI_DAY_BB = "dai_day_bb";
    public static final String DAI_DAY_ROT = "dai_day_rot";
    public static final String DAI_BNS_ROT = "dai_bns_rot";
    public static final String GPID = "gpid";
    public static final String GDOL = "gdol";

    // 大当たり履歴.
    public static final String DAI_BNS_HISTORY_TMP = "dai_bns_history_tmp";
    public static final String DAI_BNS_HISTORY = "dai_bns_history";
    public static final String ICON_URL = "icon_url";

    // 応援メッセージ関連.
    public static final String OMSG_URL = "omsg_url";
    /**
     * The OMSG_ keys come in four parallel sets, unsuffixed and suffixed 1 to 3, each with text,
     * size, color and name; the unsuffixed ones are bare words shared with other groups.
     */
    public static final String OMSG_TEXT = "text";
    public static final String OMSG_SIZE = "size";
    public static final String OMSG_COLOR = "color";
    public static final String OMSG_NAME = "name";
    public static final String OMSG_TEXT1 = "text1";
    public static final String OMSG_SIZE1 = "size1";
    public static final String OMSG_COLOR1 = "color1";
    public static final String OMSG_NAME1 = "name1";
    public static final String OMSG_TEXT2 = "text2";
    public static final String OMSG_SIZE2 = "size2";
    public static final String OMSG_COLOR2 = "color2";
    public static final String OMSG_NAME2 = "name2";
    public static final String OMSG_TEXT3 = "text3";
    public static final String OMSG_SIZE3 = "size3";
    public static final String OMSG_COLOR3 = "color3";
    public static final String OMSG_NAME3 = "name3";

    // 広告.
    public static final String AD_MSG = "ad_msg";
    public static final String AD_URL = "ad_url";
    public static final String AD_IMAGE_URL = "ad_image_url";

    // 初期チェック対応バージョン.
    public static final String APP_SPEC = "app_spec";

    public static final String GACHA_URL = "gacha_url";
    public static final String MISSION_URL = "mission_url";
    public static final String SHOP_URL = "shop_url";
    public static final String SYS_URL = "sys_url";
    public static final String MYPAGE_URL = "mypage_url";
    public static final String RANKING_URL = "ranking_url";
    public static final String RESULT_URL = "result_url";

    // 広告非表示枚数カラム.
    public final static String ADFREE_NUM = "adfree_num";

    // 擬似ホールカラム名.
    public static final String HALL_TIME = "hall_time";
    /**
     * HALL_TIME through SIM_APPLI_URL form the pseudo-hall group; HALL_APPLI_URL is a different
     * key from HALL_URL in the user data.
     */
    public static final String HALL_RATE = "hall_rate";
    public static final String HALL_APPLI_URL = "hall_appli_url";
    public static final String GREE_APPLI_URL = "gree_appli_url";
    public static final String SIM_APPLI_URL = "sim_appli_url";

}
