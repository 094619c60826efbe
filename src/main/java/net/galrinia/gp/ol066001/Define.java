/*
 * Holds the game's shared integer constants and a few static helpers that the rest of the program
 * reads without creating an instance. The constants fall into groups: screen and layout sizes,
 * frame timing, lottery-table offsets, winning-combination and reel codes, state-machine steps,
 * bit masks for slot state and input events, image, string and sound resource indices, and network
 * and save-file parameters. Most groups are plain consecutive codes, but some are single-bit masks
 * that combine with | and are tested with the com_ bit helpers declared here. The helpers depend
 * only on their arguments and keep no state. The only mutable members are the public static String
 * fields, which hold network action names, query options and the application code.
 */
package net.galrinia.gp.ol066001;

/**
 * Every member is static, so callers write Define.NAME directly, and nothing here reads or writes
 * instance state.
 */
public class Define {


	// スクリーンサイズ
	public static final int DEF_SCREEN_W			= (240);	// デフォルトスクリーン幅
	public static final int DEF_SCREEN_H			= (240);	// デフォルトスクリーン高さ

	// フォントサイズ
	public static final int FONT_SIZE_A				= 30;
	public static final int FONT_SIZE_B				= 20;

	//===============================================================
	// 共通処理定数
	static public final int com_FixInt(int val, int div) {return (val + div) % div;}
	// フレーム時間(ms)をフレーム数に変換（切り上げ）
	static public final int SBFR_T2R( int time_fr ) { return ((time_fr-1) / 33) +   1; } // fraction to repeated

//====================================================================================

	// 基本処理
	static public final int BOOLTOINT(boolean b)				{ return (b ? 1 : 0); }
	/**
	 * Treats every nonzero value as true, negative ones included. INTTOBOOL(BOOLTOINT(b)) returns
	 * b, but BOOLTOINT(INTTOBOOL(n)) turns any nonzero n, such as -3 or 2, into 1.
	 */
	static public final boolean INTTOBOOL(int n)				{ return (n != 0);    }

	// advB用
	static public final int com_Bit(int nShift){ return 1 << nShift; }
	/**
	 * True when nBits shares at least one set bit with nFlag, so a multi-bit nFlag means "any of".
	 * With nBits = 0b0101 and nFlag = 0b0011 the AND is 0b0001, so the result is true, and a zero
	 * nFlag always gives false. com_Bit above builds single flags as 1 << nShift; Java uses only
	 * the low five bits of the shift count, so com_Bit(32) equals com_Bit(0) = 1 and com_Bit(31)
	 * is negative.
	 */
	static public final boolean com_IsOnBit(int nBits,int nFlag){ return ((nBits & nFlag)!=0); }
	/**
	 * Returns a new value and leaves the argument untouched, so callers must store the result.
	 * Setting a flag that is already on returns nBits unchanged.
	 */
	static public final int    com_SetBit(int nBits,int nFlag){ return nBits | nFlag; }
	/**
	 * Clears every bit present in nFlag by ANDing with its complement: 0b0111 with flag 0b0010
	 * gives 0b0101. Bits of nFlag that are already clear in nBits have no effect.
	 */
	static public final int    com_UnsetBit(int nBits,int nFlag){ return nBits & ~nFlag; }
	/**
	 * Unlike com_IsOnBit, this needs every bit of nFlag to be set. With nBits 0b0101 and nFlag
	 * 0b0011 the AND is 0b0001, which is not 0b0011, so the result is false. A zero nFlag always
	 * gives true, because nBits & 0 equals 0.
	 */
	static public final boolean com_IsOnMultiBit(int nBits,int nFlag){  return ((nBits & nFlag)==nFlag); };

	//===============================================================
	// 抽選テーブル
	static public final int TI_LEFT		= (0);
	/**
	 * These are offsets into one lottery-table row. TI_PROB, TI_SFLAG, TI_TABLE and TI_MORE take
	 * the consecutive slots 33 to 36.
	 */
	static public final int TI_CENTER		= (13);
	static public final int TI_PROB		= (33);		// ヘソ、ボーダー確率
	static public final int TI_SFLAG		= (34);		// フラグ
	static public final int TI_TABLE		= (35);		// テーブル種類
	static public final int TI_MORE		= (36);
	/**
	 * One past the last offset, 36 + 1 = 37, so a row of TI_SIZE entries holds every TI_ slot from
	 * 0 through TI_MORE.
	 */
	static public final int TI_SIZE		= (TI_MORE+1);

	static public final int TI_PS_COUNT	= (5);		// 小役の数
	static public final int TI_PS_NGT		= (127);	// 配列数

	//===============================================================
	// 小役定義

	public static final int YAKU_NON			=   0;	// ハズレ
	/**
	 * The winning-combination codes run from 0 (YAKU_NON) to 8 (YAKU_SLIPOUT) with no gaps.
	 */
	public static final int YAKU_BIG			=   1;	// BIG
	public static final int YAKU_REG			=   2;	// REGULAR
	public static final int YAKU_SUI			=   3;	// スイカ
	public static final int YAKU_BEL			=   4;	// ベル
	public static final int YAKU_CHE			=   5;	// チェリー
	public static final int YAKU_REP			=   6;	// リプレイ
	public static final int YAKU_JAC			=   7;	// スペシャル（JACボーナス）
	public static final int YAKU_SLIPOUT			=   8;

	/**
	 * Codes 0 to 7 with no gaps. This numbering is separate from the YAKU_ codes above: RTABLE_BEL
	 * is 1 while YAKU_BEL is 4, so a value from one group must not be passed where the other is
	 * expected.
	 */
	static public final int RTABLE_HAZ		= (0);
	static public final int RTABLE_BEL		= (1);
	static public final int RTABLE_SUI		= (2);
	static public final int RTABLE_CHE		= (3);
	static public final int RTABLE_REP		= (4);
	static public final int RTABLE_BB_JACIN= (5);
	static public final int RTABLE_RB_JAC  = (6);
	static public final int RTABLE_BR		= (7);

	//===============================================================
	// スロットユーティリティ定数
	static public final int RGI_ANY		= ((1<<8)-1);
	/**
	 * RGI_ANY above is (1 << 8) - 1 = 255, which sets bits 0 to 7. It lies outside the single
	 * symbol codes 0 to 6 that follow, so it never equals any one symbol.
	 */
	static public final int RGI_SEV		= (0);
	static public final int RGI_BAR		= (1);
	static public final int RGI_SSA		= (2);
	static public final int RGI_SUI		= (3);
	static public final int RGI_BEL		= (4);
	static public final int RGI_CHE		= (5);
	static public final int RGI_REP		= (6);

	//===============================================================
	// アーケードランプ関連
	static public final int AL_BET1		= (0);
	/**
	 * Lamp indices run 0 to 14 with no gaps. ALCOUNT (15) is one past AL_BIG, so an array of
	 * ALCOUNT entries has one slot per lamp.
	 */
	static public final int AL_BET2		= (1);
	static public final int AL_BET3		= (2);
	static public final int AL_STOP1		= (3);
	static public final int AL_STOP2		= (4);
	static public final int AL_STOP3		= (5);
	static public final int AL_START		= (6);
	static public final int AL_INSERT		= (7);
	static public final int AL_REPLAY		= (8);
	static public final int AL_MAXBET		= (9);
	static public final int AL_JAC1		= (10);
	static public final int AL_JAC2		= (11);
	static public final int AL_JAC3		= (12);
	static public final int AL_CHANCE		= (13);
	static public final int AL_BIG   		= (14);

	//===============================================================
	// 方向定義
	static public final int ORDER_RIGHT   	= (0);
	static public final int ORDER_REVERSE1	= (1);
	static public final int ORDER_REVERSE2	= (2);
	static public final int ORDER_REVERSE3	= (3);
	static public final int ORDER_REVERSE4	= (4);
	static public final int ORDER_BOTHSIDE	= (5);

	///////////////////////////////////////////////////////////
	// アプリケーションパラメータ
	// IDをintとする
	static public final int FLASH_RATE					= 10;			// アクションのフラッシュレート
	static public final int TYPE_PACHI					= 0;
	static public final int TYPE_SLOT					= 1;

	/**
	 * Panel rows 0 to 4 with no gaps, from the model name through the RB count.
	 */
	static public final int PANEL_INFO_MDL				= 0;			// モデル名
	static public final int PANEL_INFO_BNS_DIS			= 1;			// 最終放出
	static public final int PANEL_INFO_PLAY				= 2;			// 総回転数
	static public final int PANEL_INFO_BB				= 3;			// BB回数
	static public final int PANEL_INFO_RB				= 4;			// RB回数

	static public final int GAMEMODE_RANKING			= 0;			// ゲームモード：ランキング
	static public final int GAMEMODE_ENJOY				= 1;			// ゲームモード：ヒマつぶし

	/**
	 * Reel indices 0 to 2. SLOTREELPARAM_COUNT is 3, one per reel.
	 */
	static public final int REEL_LEFT					= 0;			// リール区別
	static public final int REEL_CENTER					= 1;
	static public final int REEL_RIGHT					= 2;

	/**
	 * The two strengths start at 1, so 0 is not one of them.
	 */
	static public final int SUBERI_WEAK					= 1;			// スベリコマよわ
	static public final int SUBERI_HARD					= 2;			// スベリコマつよ

	static public final int ALCOUNT						= 15;			// アーケードランプ数

	static public final int STOPALL_DELAY_TIME			= 3;

	static public final int BONUS_GET_AVE_RB			= 99;
	static public final int BONUS_GET_AVE_BB			= 390;

	/**
	 * CC_CERTIFIED is 0, so a zero status means certified. The other two states are 1 and 2.
	 */
	static public final int CC_CERTIFIED				= 0x00000000;	// 認証済み
	static public final int CC_REQ_CERTIFY				= 0x00000001;	// 認証中
	static public final int CC_ERROR					= 0x00000002;	// 異常

	static public final int BONUS_HISTRY				= 11;

	// アクションＩＤ
	static public final int ACTION_ARCHLAMP_BIG			= 0;			// BIGランプ点灯
	static public final int ACTION_ARCHLAMP_BIG_END		= 31;			// BIGランプ点灯終了
	static public final int ACTION_ARCHLAMP_OMEN		= 112;			// ベットランプ予告点灯
	static public final int ACTION_ARCHLAMP_DOWN		= 75;			// インポータンスランプ消灯
	static public final int ACTION_ARCHLAMP_REPLAY		= 118;			// リプレイ時ランプ制御
	static public final int ACTION_ARCHLAMP_NST			= 103;			// ST点灯
	static public final int ACTION_ARCHLAMP_JAC			= 77;			// JACランプ点灯
	static public final int ACTION_ARCHLAMP_BIG_LOOP	= 35;			// BIGランプ点灯ループ

	/**
	 * Action IDs are not in numeric order, and each group starts its own numbering:
	 * ACTION_ARCHLAMP_BIG, ACTION_BACKLIGHT_DOWN and ACTION_PATOLAMP_ALERT are all 0. An ID
	 * therefore tells actions apart only together with the lamp group it belongs to.
	 */
	static public final int ACTION_BACKLIGHT_ON			= 2;			// バックライト点灯
	static public final int ACTION_BACKLIGHT_DOWN		= 0;			// バックライト消灯

	static public final int ACTION_PATOLAMP_ALERT		= 0;			// パトライトビカビカ
	static public final int ACTION_PATOLAMP_FLASH		= 8;			// パトライトフラッシュ
	static public final int ACTION_PATOLAMP_DOWN		= 6;			// パトライト消灯

	// リーチアクションの進行状況を表すＩＤ
	static public final int DR_NON						= 0;
	/**
	 * Reach progress codes 0 to 6, with DR_NON at 0.
	 */
	static public final int DR_CHANGE					= 1;
	static public final int DR_DECIDE					= 2;
	static public final int DR_DELAY					= 3;
	static public final int DR_SUPERDELAY				= 4;
	static public final int DR_OMENFLASH				= 5;
	static public final int DR_MORE_BB					= 6;

	// スロットパラメータ系定数
	static public final int SLOTREELPARAM_COUNT			= 3;
	/**
	 * 21 cells times 256 units per cell gives 5376. SLOTREELPARAM_HEIGHT below is the same 256, so
	 * a position from 0 to 5375 divided by it gives a cell from 0 to 20, e.g. 1000 / 256 = 3.
	 */
	static public final int SLOTREELPARAM_LENGTH		= (21 * 256);	// ２１コマ分

	static public final int WAIT_LEVER					= 2000;			// ベット待ちタイムアウト


	// ＢＢ等の抽選管理
	static public final int	SLOTPROC_READY				=0;
	/**
	 * Step codes 0 to 13 with no gaps; SLOTPROC_OTHER is the last.
	 */
	static public final int	SLOTPROC_BET				=1;
	static public final int	SLOTPROC_CANCEL				=2;
	static public final int	SLOTPROC_ROLL				=3;
	static public final int	SLOTPROC_STOP				=4;
	static public final int	SLOTPROC_PAYOUT				=5;
	static public final int	SLOTPROC_REPLAY_WAIT		=6;
	static public final int	SLOTPROC_REPLAY_BET			=7;
	static public final int	SLOTPROC_REPLAY_READY		=8;
	static public final int	SLOTPROC_BEGIN_BONUS_WAIT	=9;
	static public final int	SLOTPROC_END_BONUS_WAIT		=10;
	static public final int	SLOTPROC_START_WAIT			=11;
	static public final int	SLOTPROC_STOPALL_WAIT		=12;
	static public final int SLOTPROC_OTHER				= 13;

	// スロット状態ビット
	static public final int	SLOTSTAT_NORMAL				= 1;
	/**
	 * Unlike the step codes above, these are bit masks. NORMAL 1, BIGFLAG 2, REGFLAG 4, BIG 8, JAC
	 * 16 and REPLAY 32 are single bits, and the rest are their unions: SLOTSTAT_Nb = 1|2 = 3,
	 * SLOTSTAT_Nr = 1|4 = 5, SLOTSTAT_Nbr = 1|2|4 = 7, SLOTSTAT_NbrB = 7|8 = 15.
	 */
	static public final int	SLOTSTAT_BIGFLAG			= 2;
	static public final int	SLOTSTAT_Nb					= 3;
	static public final int	SLOTSTAT_REGFLAG			= 4;
	static public final int	SLOTSTAT_Nr					= 5;
	/**
	 * 6 = BIGFLAG 2 | REGFLAG 4. com_IsOnBit(state, SLOTSTAT_BONUSFLAG) is true when either flag
	 * bit is set, while com_IsOnMultiBit with the same mask needs both.
	 */
	static public final int	SLOTSTAT_BONUSFLAG			= 6;
	static public final int	SLOTSTAT_OTHER_BIT			= 6;
	static public final int	SLOTSTAT_Nbr				= 7;
	static public final int	SLOTSTAT_BIG				= 8;
	static public final int	SLOTSTAT_NbrB				= 15;
	static public final int	SLOTSTAT_JAC				= 16;
	/**
	 * 24 = BIG 8 | JAC 16. A state holding only the JAC bit, 16, still passes com_IsOnBit against
	 * this mask.
	 */
	static public final int	SLOTSTAT_BONUS				= 24;
	static public final int	SLOTSTAT_REPLAY				= 32;

	// サウンドメニュー用定数
	public static final int SLOTPRIZETEST_NONE    = 0;
	public static final int SLOTPRIZETEST_REPLAY  = 1;
	public static final int SLOTPRIZETEST_BIGFLAG = 2;
	public static final int SLOTPRIZETEST_REGFLAG = 3;
	public static final int SLOTPRIZETEST_BIG     = 4;
	public static final int SLOTPRIZETEST_REG     = 5;
	public static final int SLOTPRIZETEST_HIT     = 6;
	public static final int SLOTPRIZETEST_OTHER   = 7;


	// 高速回転
	static public final int AUTOPLAY_DELAY_TIME			=7;
	static public final int AUTOPLAY_LONG_DELAY_TYPE	=20;

	//////////////////////////////////////////////////////////
	// 通信処理コード

	static public final int	NET_CODE_CERTIFY= 0;
	static public final int	NET_CODE_UPLOAD = 1;
	static public final int	NET_CODE_NEWS   = 2;
	static public final int	NET_CODE_RESOURCE = 3;

	/**
	 * Unlike the int codes, these String fields are not final, so an assignment to one changes
	 * what every later reader sees. The int codes NET_CODE_CERTIFY, NET_CODE_UPLOAD and
	 * NET_CODE_NEWS are 0 to 2, in the same order as these three names.
	 */
	public static String NET_ACT_CERTIFY = "cm";
	public static String NET_ACT_UPLOAD = "pc";
	public static String NET_ACT_NEWS = "news";

	/**
	 * -1 lies below every dialog code, which run 0 to 5, so it can mean "no dialog" without
	 * clashing with one.
	 */
	static public final int	DIALOG_CODE_NON        		= -1;
	static public final int	DIALOG_CODE_NETWORK_PERMIT	= 0;
	static public final int	DIALOG_CODE_NOUSER			= 1;
	static public final int	DIALOG_CODE_NONICKNAME		= 2;
	static public final int	DIALOG_CODE_BUY_MEDAL		= 3;
	static public final int	DIALOG_CODE_TO_UPLOAD		= 4;
	static public final int	DIALOG_CODE_UPLOAD_ERROR	= 5;

	// フレームレート／１フレームの時間(ms)
	static public final int	SBFR_RATE				=( 30);
	/**
	 * 1000 ms / 30 frames = 33.3, truncated to 33. SBFR_T2R above divides by the same literal 33
	 * and rounds up: 33 ms gives 1 frame, 34 gives 2, and 100 gives (99 / 33) + 1 = 4. For 0, Java
	 * truncates (-1) / 33 toward zero to 0, so the result is 1, not 0.
	 */
	static public final int	SBFR_TIME				= (33);


	static public final int INITIAL_SIGNITURE =	1138622467;		//	SAVEDATAのキー

	static public final int	TENPAI_CHECK_COUNT=			6;

	// ドラム開始とリール開始とのタイムラグ
	static public final int	SLOTREELPARAM_STEP=  238;
	static public final int	SLOTREELPARAM_HEIGHT		=256;

	// 自動停止用定数
	static public final int	AUTOSTOP_STEP			= 20;
	static public final int	AUTOSTOP_TIME			= 700;

	/**
	 * 1 << 14 = 0x4000 is the same bit as EVENT_ON_7. Likewise EVENT_LSTOP, EVENT_CSTOP and
	 * EVENT_RSTOP are 0x100, 0x200 and 0x400, equal to EVENT_ON_1, EVENT_ON_2 and EVENT_ON_3, so a
	 * bit test for one of these also matches its twin.
	 */
	static public final int	EVENT_BET					= (1 << 14);// ベットボタンを押したか
	static public final int	EVENT_CSTOP					= (1 << 9);	// 中ストップ
	static public final int	EVENT_LSTOP					= (1 << 8);	// 左ストップ
	static public final int	EVENT_RSTOP					= (1 << 10);// 右ストップ

	// セーブデータチェックサム開始位置
	static public final int	CONFIG_OFFSET					=	(4);
	/**
	 * These hold the same values 0 to 4, in the same order, as SLOTBGMSET_BIGIN through
	 * SLOTBGMSET_FIN further down.
	 */
	static public final int SBSP_BIG_IN						= (0);
	static public final int SBSP_BIG						= (1);
	static public final int SBSP_JAC_IN						= (2);
	static public final int SBSP_JAC						= (3);
	static public final int SBSP_FIN						= (4);

	/**
	 * Table kinds run 0 to 13 with no gaps.
	 */
	public static final int	TABLE_HAZ1					= 0;
	public static final int	TABLE_HAZ2					= 1;
	public static final int	TABLE_REP1					= 2;
	public static final int	TABLE_REP2					= 3;
	public static final int	TABLE_BEL1					= 4;
	public static final int	TABLE_BEL2					= 5;
	public static final int	TABLE_SUI1					= 6;
	public static final int	TABLE_SUI2					= 7;
	public static final int	TABLE_CHE					= 8;
	public static final int	TABLE_BR_A					= (9);
	public static final int	TABLE_BR_B					= (10);
	public static final int	TABLE_BR_C					= (11);
	public static final int	TABLE_SUB_HAZ1				= 12;
	public static final int	TABLE_SUB_HAZ2				= 13;
	/**
	 * If com_FixInt is called with div = TBL_SIZE, com_FixInt(-1, 21) gives 20 and com_FixInt(21,
	 * 21) gives 0. The result stays in 0 to 20 only for val from -21 upward, because Java's %
	 * keeps the sign of a negative dividend: com_FixInt(-22, 21) is -1. A div of 0 throws
	 * ArithmeticException.
	 */
	public static final int	TBL_SIZE					= 21;

	/**
	 * Bits 29 and 30, well above the key bits 0 to 19, so they can be ORed into the same word as
	 * key events without overlap.
	 */
	public static final int	EVENT_MAXBET				= 0x20000000;	// MAXBETボタンをおしたか
	public static final int	EVENT_START					= 0x40000000;

	// ドラムストップイベント用定義
	public static final int	EVENT_NONE					= 0x00000000;
	/**
	 * 0x1010 = EVENT_ON_5 (0x1000) | EVENT_ON_SELECT (0x10). A word with either key set passes
	 * com_IsOnBit against it, while com_IsOnMultiBit needs both.
	 */
	public static final int	EVENT_PLAY					= 0x00001010;

	public static final int	EVENT_PUT					= 0x00010000;	// ＰＵＴボタンをおしたか

	// イベント管理
	public static final int	EVENT_ON_0					= 0x00020000;
	public static final int P_IGNORE 					= -1;


	///////////////////////////////////////////////////////////////////////////
	//  数字キー
	///////////////////////////////////////////////////////////////////////////
	public static final int	EVENT_ON_1					= 0x00000100;
	/**
	 * Number keys 1 to 9 take the consecutive bits 8 to 16, so key n is 0x100 << (n - 1); key 6 is
	 * 0x100 << 5 = 0x2000. EVENT_ON_0 (0x20000) is bit 17, and STAR and POUND are bits 18 and 19.
	 */
	public static final int	EVENT_ON_2					= 0x00000200;
	public static final int	EVENT_ON_3					= 0x00000400;
	public static final int	EVENT_ON_4					= 0x00000800;
	public static final int	EVENT_ON_5					= 0x00001000;
	public static final int	EVENT_ON_6					= 0x00002000;
	public static final int	EVENT_ON_7					= 0x00004000;
	public static final int	EVENT_ON_8					= 0x00008000;
	public static final int	EVENT_ON_9					= 0x00010000;
	public static final int	EVENT_ON_STAR				= 0x00040000;
	public static final int	EVENT_ON_POUND				= 0x00080000;

	// イベント用定義
	public static final int	EVENT_ON_LEFT				= 0x00000001;
	/**
	 * Direction keys use bits 0 to 3, but their values do not follow the declaration order: LEFT
	 * 1, RIGHT 2, UP 4, DOWN 8. With SELECT 0x10, CLR 0x20, SOFT1 0x40 and SOFT2 0x80, bits 0 to 7
	 * hold these keys and the number keys start at bit 8.
	 */
	public static final int	EVENT_ON_UP					= 0x00000004;
	public static final int	EVENT_ON_RIGHT				= 0x00000002;
	public static final int	EVENT_ON_DOWN				= 0x00000008;
	public static final int	EVENT_ON_SELECT				= 0x00000010;

	public static final int SPD_ANY 					= (0x00000000);	// 全て
	public static final int SPD_GRAP 					= (0x00000000);
	public static final int SPD_GRAP_MASK 				= (0x00000001);
	/**
	 * 3 = SPD_PAYOUT 2 | SPD_GRAP_MASK 1.
	 */
	public static final int SPD_ACCEPT_STATE 			= (0x00000003);	// 投入
	public static final int SPD_PAYOUT 					= (0x00000002);	// 払い出し
	public static final int SPD_PRIZE_CODE 				= (0x00000004);	// 結果コード
	/**
	 * MASK_LEFT keeps the low 8 bits, MASK_LC the low 16 and MASK_ALL the low 24. For x =
	 * 0x12345678 these give 0x78, 0x5678 and 0x345678.
	 */
	public static final int SPD_MASK_LC 				= (0x0000ffff);	// 処理マスク領域03-00
	public static final int SPD_MASK_ALL 				= (0x00ffffff);	// 処理マスク領域
	public static final int SPD_MASK_LEFT 				= (0x000000ff);	// 処理マスク領域

	/**
	 * The box spans x 26 to 42 and y 219 to 235 (26 + 17 - 1 and 219 + 17 - 1), so it fits inside
	 * DEF_SCREEN_W by DEF_SCREEN_H, 240 by 240.
	 */
	public static final int LEBAR_W = 17;
	public static final int LEBAR_H = 17;
	public static final int LEBAR_X = 26;
	public static final int LEBAR_Y = 219;
	/**
	 * 20 to 219 inclusive covers 200 columns and leaves 20 on each side of the 240-wide screen
	 * (240 - 1 - 219 = 20).
	 */
	public static final int SLUMP_XMIN = 20;
	public static final int SLUMP_XMAX = 219;

	public static final int MEDAL_BUY_UNIT = 50;

	/**
	 * Display states 0 to 4, with TROPICAL_DOWN at 0.
	 */
	public static final int	TROPICAL_DOWN		= 0;		// 消灯
	public static final int	TROPICAL_ON			= 1;
	public static final int	TROPICAL_HAPPY		= 2;
	public static final int	TROPICAL_SUPERHAPPY	= 3;
	public static final int	TROPICAL_CONSOMEN	= 4;

	// ステートフラグ
	public static final int SBSC_TITLE			= 0;
	/**
	 * Scene codes are not contiguous: 0, 1, 3, 5, then 10 to 18.
	 */
	public static final int SBSC_GAME_MAIN		= 1;
	public static final int SBSC_GAME_SYSMENU	= 3;
	public static final int SBSC_GAME_REQ_QUIT	= 5;
	public static final int SBSC_DIALOG			= 10;
	public static final int SBSC_NET			= 11;
	public static final int SBSC_NEWS			= 12;
	public static final int SBSC_RESTART		= 13;
	public static final int SBSC_LOADRESOURCE	= 14;
	public static final int SBSC_PANEL_TOP		= 15;
	public static final int SBSC_PANEL_CONFIRM	= 16;
	public static final int SBSC_PANEL_LOAD		= 17;
	public static final int SBSC_POPUP			= 18;

	/**
	 * Negative values -1 to -5 lie outside the non-negative scene codes above, so one int can hold
	 * either a scene or one of these requests.
	 */
	public static final int SBSC_SCENE_FIRST	= (-1);
	public static final int SBSC_SCENE_LAST		= (-2);
	public static final int SBSC_REQ_EXIT		= (-3);
	public static final int SBSC_REQ_CONTINUE	= (-4);
	public static final int SBSC_SCENE_NULL		= (-5);

	/**
	 * All 32 bits are set, so com_IsOnBit(x, EVENT_ANY) is true for any nonzero x and false only
	 * for EVENT_NONE (0).
	 */
	public static final int EVENT_ANY			= -1;

	/**
	 * Priorities step by 10, from IDLE 0 to MOST 30, leaving room for values in between. NO_PLAY
	 * at -1 lies below all of them.
	 */
	public static final int CAAUDIO_NO_PLAY		= -1;
	public static final int CAAUDIO_PRIO_IDLE	= 0;
	public static final int CAAUDIO_PRIO_NORMAL	= 10;
	public static final int CAAUDIO_PRIO_HIGH	= 20;
	public static final int CAAUDIO_PRIO_MOST	= 30;

	/**
	 * Each anchor flag is a single bit, so flags combine with |: CADRAW_HCENTER | CADRAW_TOP =
	 * 0x11. Horizontal flags use bits 0, 2 and 3, and vertical flags bits 1, 4 and 5.
	 */
	public static final int CADRAW_HCENTER		= 0x0001;
	public static final int CADRAW_VCENTER		= 0x0002;
	public static final int CADRAW_LEFT			= 0x0004;
	public static final int CADRAW_RIGHT		= 0x0008;
	public static final int CADRAW_TOP			= 0x0010;
	public static final int CADRAW_BOTTOM		= 0x0020;

	// アクションのコマンドID（上位８ビット）
	public static final int AE_COMID_RATE		= 0x01000000;
	/**
	 * Each command sits in bits 24 to 31 with the low 24 bits zero, so x & 0xFF000000 recovers the
	 * command: 0x03000005 & 0xFF000000 = AE_COMID_FOR. x >>> 24 gives 1 to 7.
	 */
	public static final int AE_COMID_WAIT		= 0x02000000;
	public static final int AE_COMID_FOR		= 0x03000000;
	public static final int AE_COMID_ENDFOR		= 0x04000000;
	public static final int AE_COMID_END		= 0x05000000;
	public static final int AE_COMID_LOOP		= 0x06000000;
	public static final int AE_COMID_CONNECT	= 0x07000000;

    public static final int AE_STATE_NOCHANGE = (-1);

	public static final int EVENT_ON_CLR     = 0x00000020;

	// サウンドセットの可否情報
	public static final int SLOTBGMSETINDEX_NON     = -1;
	/**
	 * BGM set indices run 0 to 4; SLOTBGMSETINDEX_NON at -1 is outside them.
	 */
	public static final int SLOTBGMSET_BIGIN  = 0;
	public static final int SLOTBGMSET_BIG    = 1;
	public static final int SLOTBGMSET_JACIN  = 2;
	public static final int SLOTBGMSET_JAC    = 3;
	public static final int SLOTBGMSET_FIN    = 4;

	// ソフトキー定義
	public static final int EVENT_ON_SOFT1      = (0x00000040);
	public static final int EVENT_ON_SOFT2      = (0x00000080);

	/**
	 * Image indices run 0 to 87 with no gaps, but they are declared in name order, not number
	 * order (B0_cnct10 = 10 comes before B0_cnct2 = 2), so any lookup goes by value. The B0_gp_
	 * group below also starts at 0, so an index means something only within its own list.
	 */
	public static final int B0_cnct0 = 0;
	public static final int B0_cnct1 = 1;
	public static final int B0_cnct10 = 10;
	public static final int B0_cnct11 = 11;
	public static final int B0_cnct12 = 12;
	public static final int B0_cnct13 = 13;
	public static final int B0_cnct14 = 14;
	public static final int B0_cnct15 = 15;
	public static final int B0_cnct2 = 2;
	public static final int B0_cnct3 = 3;
	public static final int B0_cnct4 = 4;
	public static final int B0_cnct5 = 5;
	public static final int B0_cnct6 = 6;
	public static final int B0_cnct7 = 7;
	public static final int B0_cnct8 = 8;
	public static final int B0_cnct9 = 9;
	public static final int B0_cr0 = 16;
	public static final int B0_cr1 = 17;
	public static final int B0_cr2 = 18;
	public static final int B0_cr3 = 19;
	public static final int B0_crm0 = 20;
	public static final int B0_crm1= 21;
	public static final int B0_crm2 = 22;
	public static final int B0_crm3 = 23;
	public static final int B0_dialog0 = 24;
	public static final int B0_dialog1 = 25;
	public static final int B0_exWnd0 = 26;
	public static final int B0_exWnd1 = 27;
	public static final int B0_fcr0 = 28;
	public static final int B0_fcr1 = 29;
	public static final int B0_fcr2 = 30;
	public static final int B0_fcr3 = 31;
	public static final int B0_historyImg0 = 32;
	public static final int B0_historyImg1 = 33;
	public static final int B0_historyImg2 = 34;
	public static final int B0_itemIcon0 = 35;
	public static final int B0_itemIcon1 = 36;
	public static final int B0_itemIcon2 = 37;
	public static final int B0_itemLamp0 = 38;
	public static final int B0_itemLamp1 = 39;
	/**
	 * B0_itemLamp0 to B0_itemLamp11 map to 38 + n. Numbers 10 and 11 are listed before 2 but hold
	 * 48 and 49.
	 */
	public static final int B0_itemLamp10 = 48;
	public static final int B0_itemLamp11 = 49;
	public static final int B0_itemLamp2 = 40;
	public static final int B0_itemLamp3 = 41;
	public static final int B0_itemLamp4 = 42;
	public static final int B0_itemLamp5 = 43;
	public static final int B0_itemLamp6 = 44;
	public static final int B0_itemLamp7 = 45;
	public static final int B0_itemLamp8 = 46;
	public static final int B0_itemLamp9 = 47;
	public static final int B0_itemScroll0 = 50;
	public static final int B0_itemScroll1 = 51;
	public static final int B0_itemScroll2 = 52;
	public static final int B0_itemScroll3 = 53;
	public static final int B0_itemScroll4 = 54;
	public static final int B0_itemF0 = 55;
	public static final int B0_itemF1 = 56;
	public static final int B0_manualF0 = 57;
	public static final int B0_manualF1 = 58;
	public static final int B0_menu_ = 59;
	public static final int B0_nb = 60;
	public static final int B0_nbuser = 61;
	public static final int B0_open0 = 62;
	public static final int B0_open1 = 63;
	public static final int B0_open2 = 64;
	public static final int B0_panel00 = 65;
	public static final int B0_panel01 = 66;
	public static final int B0_panel02 = 67;
	public static final int B0_panel10 = 68;
	public static final int B0_panel11 = 69;
	public static final int B0_panel12 = 70;
	public static final int B0_panel13 = 71;
	public static final int B0_panelmoba = 72;
	public static final int B0_scr0 = 73;
	public static final int B0_scr1 = 74;
	public static final int B0_scr2 = 75;
	public static final int B0_scr3 = 76;
	public static final int B0_scr4 = 77;
	public static final int B0_slt0 = 78;
	public static final int B0_slt1 = 79;
	public static final int B0_slt2 = 80;
	public static final int B0_slt3=81;
	public static final int B0_slt4 = 82;
	public static final int B0_sndm0 = 83;
	public static final int B0_sndm1 = 84;
	public static final int B0_usericon0 = 85;
	public static final int B0_usericon1 = 86;
	public static final int B0_usericon2 = 87;

	// bridge data

	public static final int B0_gp_add_coin = 0;
	public static final int B0_gp_comm_off = 1;
	public static final int B0_gp_comm_on = 2;
	public static final int B0_gp_cr0 = 3;
	public static final int B0_gp_cr1 = 4;
	public static final int B0_gp_cr2 = 5;
	public static final int B0_gp_cr3 = 6;
	public static final int B0_gp_cr4 = 7;
	public static final int B0_gp_datp_frm_bonus_d = 8;
	public static final int B0_gp_datp_frm_bonus_s = 9;
	public static final int B0_gp_datp_frm_rot = 10;
	/**
	 * The digit segments are consecutive, so digit d maps to B0_gp_datp_seg_0 + d: 7 gives 18.
	 * B0_gp_datp_seg_off follows at 21.
	 */
	public static final int B0_gp_datp_seg_0 = 11;
	public static final int B0_gp_datp_seg_1 = 12;
	public static final int B0_gp_datp_seg_2 = 13;
	public static final int B0_gp_datp_seg_3 = 14;
	public static final int B0_gp_datp_seg_4 = 15;
	public static final int B0_gp_datp_seg_5 = 16;
	public static final int B0_gp_datp_seg_6 = 17;
	public static final int B0_gp_datp_seg_7 = 18;
	public static final int B0_gp_datp_seg_8 = 19;
	public static final int B0_gp_datp_seg_9 = 20;
	public static final int B0_gp_datp_seg_off = 21;
	public static final int B0_gp_datp_txt_art = 22;
	public static final int B0_gp_datp_txt_at = 23;
	public static final int B0_gp_datp_txt_bb = 24;
	public static final int B0_gp_datp_txt_coin = 25;
	public static final int B0_gp_datp_txt_ct = 26;
	public static final int B0_gp_datp_txt_rb = 27;
	public static final int B0_gp_datp_txt_rot = 28;
	public static final int B0_gp_datp_txt_rt = 29;
	public static final int B0_gp_itm_body = 30;
	public static final int B0_gp_itm_col_cur = 31;
	public static final int B0_gp_itm_column = 32;
	public static final int B0_gp_itm_item_off = 33;
	public static final int B0_gp_itm_item_on = 34;
	public static final int B0_gp_itm_limit_emp = 35;
	public static final int B0_gp_itm_limit_fll = 36;
	public static final int B0_gp_itm_limit_off = 37;
	public static final int B0_gp_itm_navi_down = 38;
	public static final int B0_gp_itm_navi_up = 39;
	/**
	 * Digit d maps to B0_gp_itm_num_0 + d: 7 gives 47. B0_gp_itm_num_sla follows at 50.
	 */
	public static final int B0_gp_itm_num_0 = 40;
	public static final int B0_gp_itm_num_1 = 41;
	public static final int B0_gp_itm_num_2 = 42;
	public static final int B0_gp_itm_num_3 = 43;
	public static final int B0_gp_itm_num_4 = 44;
	public static final int B0_gp_itm_num_5 = 45;
	public static final int B0_gp_itm_num_6 = 46;
	public static final int B0_gp_itm_num_7 = 47;
	public static final int B0_gp_itm_num_8 = 48;
	public static final int B0_gp_itm_num_9 = 49;
	public static final int B0_gp_itm_num_sla = 50;
	public static final int B0_gp_lamp_auto_emp = 51;
	public static final int B0_gp_lamp_auto_max = 52;
	public static final int B0_gp_lamp_auto_off = 53;
	public static final int B0_gp_lamp_bcut_emp = 54;
	public static final int B0_gp_lamp_bcut_max = 55;
	public static final int B0_gp_lamp_bcut_off = 56;
	public static final int B0_gp_lamp_bonus_na = 57;
	public static final int B0_gp_lamp_bonus_off = 58;
	public static final int B0_gp_lamp_bonus_on = 59;
	/**
	 * Six consecutive lamp colours, 60 to 65, so level n from 0 to 5 maps to B0_gp_lamp_bring_0off
	 * + n.
	 */
	public static final int B0_gp_lamp_bring_0off = 60;
	public static final int B0_gp_lamp_bring_1blue = 61;
	public static final int B0_gp_lamp_bring_2yellow = 62;
	public static final int B0_gp_lamp_bring_3green = 63;
	public static final int B0_gp_lamp_bring_4red = 64;
	public static final int B0_gp_lamp_bring_5gold = 65;
	public static final int B0_gp_lamp_set_4_emp = 66;
	public static final int B0_gp_lamp_set_4_full = 67;
	public static final int B0_gp_lamp_set_5_emp = 68;
	public static final int B0_gp_lamp_set_5_full = 69;
	public static final int B0_gp_lamp_set_6_emp = 70;
	public static final int B0_gp_lamp_set_6_full = 71;
	public static final int B0_gp_lamp_set_7_emp = 72;
	public static final int B0_gp_lamp_set_7_full = 73;
	public static final int B0_gp_lamp_set_f_emp = 74;
	public static final int B0_gp_lamp_set_f_full = 75;
	public static final int B0_gp_lamp_set_h_emp = 76;
	public static final int B0_gp_lamp_set_h_full = 77;
	public static final int B0_gp_lamp_set_rnd_na = 78;
	public static final int B0_gp_lamp_set_rnd_off = 79;
	public static final int B0_gp_lamp_set_rnd_on = 80;
	public static final int B0_gp_lamp_set_up1_off = 81;
	public static final int B0_gp_lamp_set_up1_on = 82;
	public static final int B0_gp_lamp_set_up2_off = 83;
	public static final int B0_gp_lamp_set_up2_on = 84;
	public static final int B0_gp_lamp_set_up3_off = 85;
	public static final int B0_gp_lamp_set_up3_on = 86;
	public static final int B0_gp_lamp_set_up4_off = 87;
	public static final int B0_gp_lamp_set_up4_on = 88;
	public static final int B0_gp_loading_car = 89;
	public static final int B0_gp_loading_max = 90;
	public static final int B0_gp_loading_off = 91;
	public static final int B0_gp_marq_bg = 92;
	public static final int B0_gp_msg_window = 93;
	public static final int B0_gp_now_comm_0 = 94;
	public static final int B0_gp_now_comm_1 = 95;
	public static final int B0_gp_open0 = 96;
	public static final int B0_gp_open1 = 97;
	public static final int B0_gp_opt_cur_loff = 98;
	public static final int B0_gp_opt_cur_lon = 99;
	public static final int B0_gp_opt_cur_roff = 100;
	public static final int B0_gp_opt_cur_ron = 101;
	public static final int B0_gp_opt_cur_sel = 102;
	public static final int B0_gp_opt_hist_body = 103;
	public static final int B0_gp_opt_hist_cur = 104;
	public static final int B0_gp_opt_icon_off = 105;
	public static final int B0_gp_opt_icon_on = 106;
	public static final int B0_gp_opt_note = 107;
	public static final int B0_gp_opt_psh_arr = 108;
	public static final int B0_gp_opt_psh_l = 109;
	public static final int B0_gp_opt_psh_m = 110;
	public static final int B0_gp_opt_psh_r = 111;
	public static final int B0_gp_opt_set_body = 112;
	public static final int B0_gp_opt_slump_body = 113;
	public static final int B0_gp_opt_tit_brew = 114;
	public static final int B0_gp_opt_tit_des = 115;
	public static final int B0_gp_opt_tit_his = 116;
	public static final int B0_gp_opt_tit_item = 117;
	public static final int B0_gp_opt_tit_play = 118;
	public static final int B0_gp_opt_tit_set = 119;
	public static final int B0_gp_opt_tit_slump = 120;
	public static final int B0_gp_opt_txt_bonus = 121;
	public static final int B0_gp_opt_txt_jac_d = 122;
	public static final int B0_gp_opt_txt_jac_e = 123;
	public static final int B0_gp_opt_txt_off = 124;
	public static final int B0_gp_opt_txt_on = 125;
	public static final int B0_gp_opt_txt_push_d = 126;
	public static final int B0_gp_opt_txt_push_e = 127;
	/**
	 * Volume steps 0 to 5 map to B0_gp_opt_vol_0 + n, i.e. 128 to 133. B0_gp_opt_vol_m is 134.
	 */
	public static final int B0_gp_opt_vol_0 = 128;
	public static final int B0_gp_opt_vol_1 = 129;
	public static final int B0_gp_opt_vol_2 = 130;
	public static final int B0_gp_opt_vol_3 = 131;
	public static final int B0_gp_opt_vol_4 = 132;
	public static final int B0_gp_opt_vol_5 = 133;
	public static final int B0_gp_opt_vol_m = 134;

	// web server data

	public static String OTS_NET_OPTION = "&uid=NULLGWDOCOMO";	// オプション関連(コントローラー依存項目あり）

	// リソース
	public static final int	RESINDEX_SAVEDATA	= 0;			// セーブデータ
	/**
	 * Resource indices 0, 1, 5 and 6; the numbers 2 to 4 are not assigned here.
	 */
	public static final int	RESINDEX_IMAGE		= 1;			// ﾒﾆｭ画像
	public static final int	RESINDEX_BINARY		= 5;
	public static final int	RESINDEX_SOUND		= 6;			// SOUNDINGチップのｻｳﾝﾄﾞデ−タ

	public static final int	RESDEF_IMAGE_TOTAL_COUNT	= 93;
	public static final int	RESDEF_SOUND_COUNT			= 40;

	public static final int	SAVEFILESIZE		= 256;

	/**
	 * Both offsets are below SAVEFILESIZE (256). MEDAL_OFFSET at 120 sits 8 positions before
	 * CERTIFY_OFFSET at 128, and CONFIG_OFFSET (4) comes before both.
	 */
	public static final int	CERTIFY_OFFSET					=	(128);
	public static final int	MEDAL_OFFSET					=	(120);

	/**
	 * String IDs run 0 to 61 with no gaps, numbered in alphabetical order of the names. Inserting
	 * a name in the middle while keeping that pattern would mean renumbering every later ID.
	 */
	public static final int	STRRES_BACK						=  0;
	public static final int	STRRES_BASIC_RULE				=  1;
	public static final int	STRRES_CONFIRM					=  2;
	public static final int	STRRES_CONTROL_GUIDE			=  3;
	public static final int	STRRES_DATA						=  4;
	public static final int	STRRES_EXIT						=  5;
	public static final int	STRRES_HELP_CTLGUIDE			=  6;
	public static final int	STRRES_MENU						=  7;
	public static final int	STRRES_MSG_COME_NEWS			=  8;
	public static final int	STRRES_MSG_DO_BUY				=  9;
	public static final int	STRRES_MSG_DO_UPLOAD_COIN		= 10;
	public static final int	STRRES_MSG_ERROR_CLOCK			= 11;
	public static final int	STRRES_MSG_ERROR_NONICKNAME		= 12;
	public static final int	STRRES_MSG_ERROR_NOUID			= 13;
	public static final int	STRRES_MSG_ERROR_NOUSER			= 14;
	public static final int	STRRES_MSG_GAME_EXIT			= 15;
	public static final int	STRRES_MSG_GAME_EXIT_RANKING	= 16;
	public static final int	STRRES_MSG_GAMEEND				= 17;
	public static final int	STRRES_MSG_GAMEEND_AND_UPLOAD	= 18;
	public static final int	STRRES_MSG_GAMEOVER				= 19;
	public static final int	STRRES_MSG_GET_NEWS				= 20;
	public static final int	STRRES_MSG_HAVE_MEDAL			= 21;
	public static final int	STRRES_MSG_NETWORK_ERROR		= 22;
	public static final int	STRRES_MSG_NETWORK_PERMIT		= 23;
	public static final int	STRRES_MSG_RANK					= 24;
	public static final int	STRRES_NET_CERTIFY				= 25;
	public static final int	STRRES_NET_GENERIC				= 26;
	public static final int	STRRES_NIL						= 27;
	public static final int	STRRES_NO						= 28;
	public static final int	STRRES_OFF						= 29;
	public static final int	STRRES_ON						= 30;
	public static final int	STRRES_PANEL_MESS				= 31;
	public static final int	STRRES_PANEL_NAME1				= 32;
	public static final int	STRRES_PANEL_NAME2				= 33;
	public static final int	STRRES_PAYOUT_LIST				= 34;
	public static final int	STRRES_PL_BB					= 35;
	public static final int	STRRES_PL_BB_ONLY				= 36;
	public static final int	STRRES_PL_BONUS_IN				= 37;
	public static final int	STRRES_PL_JAC_GAME				= 38;
	public static final int	STRRES_PL_MAI					= 39;
	public static final int	STRRES_PL_RB					= 40;
	public static final int	STRRES_PL_REP					= 41;
	public static final int	STRRES_REGIST					= 42;
	public static final int	STRRES_RETRY					= 43;
	public static final int	STRRES_SAVE						= 44;
	public static final int	STRRES_SELECT_ORDER				= 45;
	public static final int	STRRES_SO_CLR					= 46;
	public static final int	STRRES_SO_CRL					= 47;
	public static final int	STRRES_SO_LCR					= 48;
	public static final int	STRRES_SO_LRC					= 49;
	public static final int	STRRES_SO_RCL					= 50;
	public static final int	STRRES_SO_RLC					= 51;
	public static final int	STRRES_TAG_CERTIFY_ERROR		= 52;
	public static final int	STRRES_TAG_NETWORK_ERROR		= 53;
	public static final int	STRRES_TAG_TIME_ERROR			= 54;
	public static final int	STRRES_TITLE					= 55;
	public static final int	STRRES_TM_ENJOY_GAME			= 56;
	public static final int	STRRES_TM_HELP					= 57;
	public static final int	STRRES_TM_NEWS					= 58;
	public static final int	STRRES_TM_PANEL					= 59;
	public static final int	STRRES_TM_RANKING_GAME			= 60;
	public static final int	STRRES_YES						= 61;

	// web server data
	public static String FST_NET_OPTION		= "?uid=NULLGWDOCOMO";	// オプション関連(コントローラー依存項目あり）


	/**
	 * FST_NET_OPTION above begins with '?' and OTS_NET_OPTION with '&'. In a URL these open a
	 * query and join further parameters, so FST fits as the first parameter and OTS after others.
	 * Like this code string, both are non-final.
	 */
	public static String APPLI_CODE = "ol066001";


	// スベリコマ
	public static final int SUBERI_KOMA_WEAK1							= 20;
	/**
	 * IDs 0 to 35 with no gaps, declared out of numeric order. BB1 to BB9 are 0 to 8, RB1 to RB9
	 * are 9 to 17, HAZ1 and HAZ2 are 18 and 19, WEAK 20 to 22, HARD 23 and 24, BEL 25 and 26, SUI
	 * 27 to 30, CHE 31 to 33, and REP 34 and 35.
	 */
	public static final int SUBERI_KOMA_WEAK2							= 21;
	public static final int SUBERI_KOMA_WEAK3							= 22;
	public static final int SUBERI_KOMA_HARD1							= 23;
	public static final int SUBERI_KOMA_HARD2							= 24;
	public static final int SUBERI_KOMA_BEL1							= 25;
	public static final int SUBERI_KOMA_BEL2							= 26;
	public static final int SUBERI_KOMA_SUI1_1							= 27;
	public static final int SUBERI_KOMA_SUI1_2							= 28;
	public static final int SUBERI_KOMA_SUI2_1							= 29;
	public static final int SUBERI_KOMA_SUI2_2							= 30;
	public static final int SUBERI_KOMA_CHE1							= 31;
	public static final int SUBERI_KOMA_CHE2							= 32;
	public static final int SUBERI_KOMA_CHE3							= 33;
	public static final int SUBERI_KOMA_REP1							= 34;
	public static final int SUBERI_KOMA_REP2							= 35;
	/**
	 * BBn is n - 1 and RBn is n + 8, so SUBERI_KOMA_RB4 = 12.
	 */
	public static final int SUBERI_KOMA_BB1 							= 0;
	public static final int SUBERI_KOMA_BB2 							= 1;
	public static final int SUBERI_KOMA_BB3 							= 2;
	public static final int SUBERI_KOMA_BB4 							= 3;
	public static final int SUBERI_KOMA_BB5 							= 4;
	public static final int SUBERI_KOMA_BB6 							= 5;
	public static final int SUBERI_KOMA_BB7 							= 6;
	public static final int SUBERI_KOMA_BB8 							= 7;
	public static final int SUBERI_KOMA_BB9 							= 8;
	public static final int SUBERI_KOMA_RB1 							= 9;
	public static final int SUBERI_KOMA_RB2 							= 10;
	public static final int SUBERI_KOMA_RB3 							= 11;
	public static final int SUBERI_KOMA_RB4 							= 12;
	public static final int SUBERI_KOMA_RB5 							= 13;
	public static final int SUBERI_KOMA_RB6 							= 14;
	public static final int SUBERI_KOMA_RB7 							= 15;
	public static final int SUBERI_KOMA_RB8 							= 16;
	public static final int SUBERI_KOMA_RB9 							= 17;
	public static final int SUBERI_KOMA_HAZ1							= 18;
	public static final int SUBERI_KOMA_HAZ2							= 19;

	public static final int DOWNLOAD_COUNT = 13;
	/**
	 * -1 is negative, so it never equals a count from 0 up such as DOWNLOAD_COUNT.
	 */
	public static final int NOTREQ_DOWNLOAD = -1;

	public static final int FORCE_PRIZE_NON		= (-1);

}
