/*
 * Runs the reels, lamps, sounds and medal counting of one slot machine, one frame per runMain
 * call. Each frame the key event may be replaced by autoplay, mapped by transPlayKey and passed to
 * the handler for m_proc, a step number that moves from ready and betting through spin, stops and
 * payout to replay or bonus waits and back to ready. m_state holds bit flags for held bonus flags,
 * BIG, JAC rounds and replays, and prizeTest reads them together with the hit bits that
 * onsubAfterStopAll collects. getCaseData turns the machine into a comma list that goes with every
 * event-interface report, and setCaseData reads it back. loadResource must run before
 * gameStartInit.
 */
package net.galrinia.gp.ol066001;

import net.galrinia.gp.androidsdk.GPActivity;
import net.galrinia.gp.androidsdk.controller.enums.GPBonus;

public class ZaGame
{

    public static final int COUNTER_BOARD = 1;

    public static final int COUNTER_DOLLER = 3;

    public static final int COUNTER_MINE = 2;

    public static final int COUNTER_NONE = 0;

    public static final int HELP_BONUS = 2;

    public static final int HELP_FIRST = 0;

    public static final int HELP_ROUND = 4;

    public static final int HELP_START = 1;

    public static final int HELP_STOP = 3;

    private static final int ITEM_BONUS_CUT_TRIAL = 2002;

    public static final int ITEM_STAT_INIT = 0;

    public static final int ITEM_STAT_RECV_MAXPAGE = 200;

    public static final int ITEM_STAT_REQUEST = 100;

    public static final int ITEM_TIMEOUT_VIEW_TIME = 500;

    public static final int MAX_RAND_SEC = 45000;

    public static final int MIN_RAND_SEC = 25000;

    public static final int OPTION_BOUNS = 12;

    public static final int OPTION_DETAIL = 13;

    public static final int OPTION_SLUMP = 11;

    public static final int POPUP_BOUNS = 16;

    public static final int POPUP_BUY_ITEM = 8;

    public static final int POPUP_DETAIL = 14;

    public static final int POPUP_ERROR = 18;

    public static final int POPUP_HOWTO = 17;

    public static final int POPUP_ITEM = 0;

    public static final int POPUP_ITEM_SET_CHANGE = 12;

    public static final int POPUP_LVUP = 10;

    public static final int POPUP_MCOIN = 5;

    public static final int POPUP_NONE = -1;

    public static final int POPUP_NO_ITEM = 21;

    public static final int POPUP_NO_MONEY = 7;

    public static final int POPUP_OK = 99;

    public static final int POPUP_OPTION = 6;

    public static final int POPUP_QUIT = 4;

    public static final int POPUP_QUIT_REST = 23;

    public static final int POPUP_REST = 2;

    public static final int POPUP_RESULT = 13;

    public static final int POPUP_SLUMP = 15;

    public static final int POPUP_USED = 3;

    public static final int POPUP_USE_ITEM_OK = 22;

    public static final int POPUP_USE_ITEM_YESNO = 20;

    public static final int POPUP_WAIT = 9;

    public static final int SCREEN_ERROR = 53;

    public static final int SCREEN_MAINT = 51;

    public static final int SCREEN_QUIT = 52;

    public static final int SCREEN_REST = 50;

    /**
     * Static and so shared by every instance; onsubAfterPayout sets it to 3 at the end of every
     * finished game.
     */
    public static int infoFlag;

    public static int m_IconCounter;

    /**
     * Static popup selector. While it is -1, the value of POPUP_NONE, runMain passes key events to
     * the slot logic. Otherwise only replay steps 6 and 7 still get them, so a replay can finish
     * while a popup is shown.
     */
    public static int popupMode = -1;

    public static String prevMq = " ";

    public static int slumpDataEnd;

    public static int slumpLastData;

    /**
     * Sound ids indexed by m_se_index. onProcReady sets that index to 1 once the brain reports
     * five or more consecutive bonuses and to 0 otherwise, so each CIDS_* pair holds the normal
     * sound and the streak sound.
     */
    private static final int[] CIDS_START = {
        24, 37
    };

    private static final int[] CIDS_STOP = {
        25, 38
    };

    private static final int[] CIDS_REPLAY = {
        23, 35
    };

    private static final int[] CIDS_TENPAI = {
        26, 39
    };

    /**
     * Bet sounds for each sound set. The second index is the number of medals added in one bet
     * step minus one, so 0 to 2 covers one to three medals.
     */
    private static final int[][] SE_SET_BET = {
        {
            4, 5, 6
        }, {
            27, 28, 29
        }
    };

    /**
     * Payout sounds for each sound set, indexed by the payout amount. onsubAfterStopAll caps the
     * payout at 15 and plays only when it is above zero, so the -1 in slot 0 is not looked up from
     * there.
     */
    private static final int[][] SE_SET_PAYOUT = {
        {
            -1, 18, 18, 19, 19, 20, 20, 21, 21, 17, 
            17, 17, 17, 17, 17, 17
        }, {
            -1, 31, 31, 32, 32, 33, 33, 34, 34, 30, 
            30, 30, 30, 30, 30, 30
        }
    };

    public int GP_dollar;

    public int M7_coint;

    public int M7_dollar;

    public int bonusItemCursol;

    public int dai_ply_in;

    public int dai_ply_out;

    public int[] effect_c;

    public String[] effect_time;

    public String endURL;

    String[] errCmdMsges;

    public int[] funcId;

    public String[] itemDetails;

    public int[] itemId;

    public String[] itemNames;

    public int[] item_max_c;

    public int[] item_num;

    public String[] limit_time;

    /**
     * The reel whose stop is in progress; onProcRoll sets it and onProcStop reads it until that
     * reel locks.
     */
    private int m_act_reel;

    private SbActionLamp m_al[];

    private int m_allpayout;

    /**
     * Frames to wait before the next autoplay action. runMain lowers it by one per frame down to
     * zero, and onAutoPlay returns an empty event while it is above zero.
     */
    private int m_autoplay_delay;

    /**
     * Frames left before a spinning reel is stopped automatically. onProcStartWait sets 950,
     * onProcStop re-arms it with 20 after a stop if it had run out, and onProcRoll presses the
     * play key itself once it reaches zero.
     */
    private int m_autostop_limit;

    /**
     * Medals placed on the current game, from 0 up to getMaxBetCount (3, or 1 in a JAC round). It
     * also decides how many pay lines are checked: bets 1, 2 and 3 give 1, 3 and 5 lines.
     */
    private int m_bet;

    private int m_bgm;

    public int m_big_count;

    /**
     * Games left in a BIG outside JAC rounds. It is set to 30 when a BIG lines up and lowered
     * after each BIG game and after each finished JAC round.
     */
    private int m_big_game;

    private int m_big_red7;

    private int m_big_sima;

    private int m_big_ssa;

    /**
     * Net medals gained during the current bonus. Payouts add to it and bets made inside a bonus
     * subtract from it. It is clamped at zero when the bonus ends and compared with 390, 99 and
     * 430 by the skip and reporting code.
     */
    private int m_bonus_total;

    public ZaBrain m_brain;

    private int m_buy;

    private int m_config_cursor;

    /**
     * Credit shown on the machine, kept between 0 and 50. Betting moves medals from m_medal into
     * it, and a payout arriving while it is at 50 goes into m_medal instead.
     */
    private int m_credit;

    private int m_direction;

    /**
     * The bet total the bet step counts up to; onProcBet adds one medal per frame until m_bet
     * reaches it.
     */
    private int m_far_bet;

    /**
     * Payout total of the current game; onProcPayout counts m_payout up to it, one medal per
     * frame.
     */
    private int m_far_payout;

    public int m_for_bonus;

    private int m_game_count;

    /**
     * One bit per pay line that matched in the last evaluation, bit n for line n.
     */
    private int m_hit_line;

    /**
     * One bit per hit kind, 1 shifted by PRIZE_DATA column 4, collected over all lines in the last
     * evaluation; prizeTest reads these bits.
     */
    private int m_hit_prize;

    /**
     * Games left in the current JAC round: 12 at its start, one less after each game.
     */
    private int m_jac_game;

    /**
     * Wins still needed to end the JAC round: 8 inside a BIG and 6 for a REG.
     */
    private int m_jac_hit;

    private int m_jac_in;

    /**
     * When a JAC game wins, the bit numbered by the current m_jac_game is set. For example, a win
     * on the first game of a round, while m_jac_game is still 12, sets bit 12.
     */
    private int m_jac_state;

    private boolean m_leveron_flg;

    /**
     * Time in milliseconds of the last lever start; onProcStartWait keeps at least 2000 ms between
     * two starts.
     */
    private long m_leveron_time;

    public int m_medal;

    private int m_payout;

    private int m_prebonus_buy;

    private int m_prebonus_game_count;

    private int m_prebonus_medal;

    private int m_prize;

    /**
     * Current step of the game loop, dispatched by onEventSlot: 0 ready, 1 bet, 3 spinning, 4
     * stopping one reel, 5 payout, 6 to 8 replay, 9 and 10 the bonus begin and end waits, 11 start
     * wait, 12 the wait after the last stop.
     */
    private int m_proc;

    public int m_rank;

    /**
     * Asks drawSlot to repaint everything on the next frame; drawSlot clears it after that one
     * frame.
     */
    private boolean m_redraw;

    public int m_reg_count;

    private int m_reg_rrs;

    private int m_reg_ssr;

    private int m_reg_sss;

    private boolean m_resume_que_flg;

    /**
     * Frames after a lever start during which stop input is ignored (21). The wait is skipped once
     * the autostop limit has run out.
     */
    private int m_roll_count;

    private boolean m_roll_stop_event;

    /**
     * Medals added to m_medal by payout overflow and by bonus skips since the last reel start or
     * stop report. It is reset to 0 after each report.
     */
    private int m_roll_total;

    private int m_se_index;

    private int m_start_delay;

    private int m_start_se;

    private int m_startbar_timer;

    /**
     * Bit flags. 1 is set after init and after each bonus. 2 and 4 mark a held flag from lottery
     * result 1 or 2. 8 marks a BIG, 0x10 a JAC round, and 0x20 a game that is a replay.
     */
    private int m_state;

    /**
     * Frame counter advanced once per runMain call; lamp flashing and the tropical lamp animation
     * are timed from it.
     */
    private int m_ticker;

    /**
     * General frame countdown for wait steps 6, 9, 10, 11 and 12; runMain lowers it by one per
     * frame down to zero.
     */
    private int m_timer;

    /**
     * Tropical lamp mode in the low seven bits, with 0x80 as a pending-redraw bit; see
     * setTropicalLamp.
     */
    private int m_tropical;

    /**
     * While set during a spin on a flagged game, the next stop press jumps all reels to a fixed
     * line-up instead of a normal stop.
     */
    private boolean m_try_get_bonus;

    /**
     * Turns autoplay on and makes it stop the reels in a fixed order, with the last reel aimed at
     * position 20. It is cleared after each game.
     */
    private boolean m_try_reject_replay;

    public int playTotalRotate;

    public String[] sceneEnvParam;

    public String serverTime;

    public int usable[];

    public int useItemCursol;

    public int[] used_item_num;

    private boolean m_replay = false;

    /**
     * Per-zone records written out by getCaseData and read by setCaseData, 11 entries each. In
     * this class only entry 0 is written, at bonus start and bonus end.
     */
    private int[] m_ZoneGame = new int[11];

    private int[] m_ZoneType = new int[11];

    private int[] m_DifferenceMedal = new int[11];

    public int lastPopup = -1;

    public int lastErrPopup = -1;

    public int itemTypeOfSetting = 0;

    public int itemMaxPage = 0;

    public int[] itemRateOfGenre = {
        -1, -1, -1, 0
    };

    private boolean pushSharpKey = false;

    private String marqStr = "";

    public String useItemName = "";

    public int itemCount = 0;

    public boolean itemStateVisible = false;

    public int itemStateBonusCutUse = 0;

    public int cutItemIndex = 0;

    public int cutItemPreIndex = 0;

    public int itemStateRate = 0;

    public int nextPopupUseItem = 0;

    private final int USE_ITEM_NORMAL;

    private final int USE_ITEM_CUTITEM;

    private final int USE_ITEM_BONUSUP;

    private final int USE_ITEM_CUTAUTO;

    public int itemTopIndex;

    private int[] lastItemCursol;

    private int itemCurrentPage;

    private int itemSkipBonus3Way;

    public int itemScreenStatus;

    public int dai_day_out;

    public int dai_day_in;

    public int _rest;

    private Long correctTime;

    private long itemUpdateTime;

    public int helpStatus;

    private int helpStatusOld;

    public int helpCounter;

    private int slumpDataStart;

    private boolean continueFlag;

    private int option_mode;

    private int restNextMode;

    final String coin[];

    public boolean autoPch;

    private int howtoPage;

    private int howtoLine;

    private boolean isPush8Key;

    public int nextCur;

    private long time;

    /**
     * 20000 is the gap between MAX_RAND_SEC and MIN_RAND_SEC.
     */
    public final int DIF_RAND_SEC;

    public int regTimer;

    boolean requestRegulerFlag;

    public int now_rotate;

    public int segBonusFlag;

    public String reachId;

    public boolean marqEmergFlag;

    private long marqTime;

    /**
     * Reel positions captured after all three stops. They are saved with the case data and used to
     * choose the line-up type reported at bonus start.
     */
    public int[] m_ReelIndex;

    private long soundTime;

    public int softKeySelect;

    private int errCur;

    private boolean toomanyFlag;

    private String toomanyTitle;

    private String toomanyDetail;

    private boolean buyMedal;

    private int errorRequest;

    public int usr_ply_bns_rot;

    public int m_preGame_cnt;

    public int m_preFor_bonus;

    public int m_preMedal;

    public int m_prePlayAllRot;

    public int m_preDayRot;

    public int m_preDayBB;

    public int m_preDayRB;

    public int m_prePlayRot;

    public int m_prePlayBB;

    public int m_prePlayRB;

    public int m_preDayIn;

    public int m_preDayOut;

    public String data;

    public boolean m_preAuto;

    private int cnt;

    private int now_pos;

    private String standData;

    /**
     * Set by endOfBig and endOfReg. onsubAfterPayout reports the bonus end once and clears it, and
     * endOfOneGame uses it to step segBonusFlag back to 0.
     */
    private boolean bns_end;

    public boolean settingItem;

    /**
     * Set when a bonus flag is won with autoplay off; it keeps m_draw.bonusflg from being switched
     * to 2 at the next line-up.
     */
    private boolean manualbnsflg;

    /**
     * Set when a spin runs without autoplay, cleared at the end of each game; like manualbnsflg,
     * it blocks bonusflg 2.
     */
    private boolean manualflg;

    /**
     * True from a BIG line-up until endOfBig; the round-skip path uses it to choose between ending
     * a BIG and ending a REG.
     */
    private boolean BIGflg;

    /**
     * True once the BIG start has been reported. It stops a second start report and selects the
     * BIG end report when bns_end is set.
     */
    private boolean flgBIG;

    private boolean flgREG;

    /**
     * Set when a bonus decision is reported and cleared when the start or end is reported.
     * getCaseData writes it as the decision field.
     */
    private boolean m_BonusDecision;

    /**
     * True from the reel start report until the next reel stop report.
     */
    private boolean m_ReelRollEvent;

    /**
     * Counts lottery result 6 during a BIG; at BIG end it is compared with the JAC-ins still left.
     */
    private int m_jacin_num;

    final int[][] DATAVIEW_COORD;

    final int[][] AL_ROW;

    final int[][] REEL_GRAP;

    final int[][] PRIZE_DATA;

    final int[][] BGM_SET;

    private GPActivity m_act;

    private CaDraw m_draw;

    private CaAudio m_audio;

    private CaIO m_io;

    private SbApp m_app;

    private SbSlotReel m_reel;

    private ZaBackLight m_backlight;

    private ZaPatoLamp m_patolamp;

    private ZaArchLamp m_archlamp;

    private boolean m_debug;

    private String m_bonusflag;

    private int m_max_game_count;

    private int m_start_medal;

    private int m_reel_slow_step;

    public int totalRotate;

    public int fstBBNum;

    public int fstRBNum;

    /**
     * Added to m_for_bonus when the game count of a bonus start is recorded; this class only ever
     * sets it to 0.
     */
    private int nowRotate;

    /**
     * Keeps the shared activity, drawing, audio, resource and application objects and builds the
     * reel and lamp helpers. The brain and the action lamps are created later by loadResource.
     */
    public ZaGame(GPActivity act, CaDraw draw, CaAudio audio, CaIO res, SbApp app)
    {
        USE_ITEM_NORMAL = 0;
        USE_ITEM_CUTITEM = 1;
        USE_ITEM_BONUSUP = 2;
        USE_ITEM_CUTAUTO = 3;
        itemTopIndex = 0;
        lastItemCursol = new int[] {
            0, 0
        };
        itemCurrentPage = 0;
        itemSkipBonus3Way = 0;
        itemScreenStatus = 0;
        dai_day_out = 0;
        dai_day_in = 0;
        _rest = 0;
        correctTime = new Long(0L);
        itemUpdateTime = 0L;
        helpStatus = 0;
        helpStatusOld = 0;
        helpCounter = -1;
        slumpDataStart = 0;
        continueFlag = true;
        // Starts at 13, the value of OPTION_DETAIL.
        option_mode = 13;
        restNextMode = 0;
        coin = new String[] {
            "1000", "1250", "1500", "2000", "1000"
        };
        autoPch = false;
        howtoPage = 0;
        howtoLine = 0;
        isPush8Key = false;
        nextCur = 0;
        time = 0L;
        DIF_RAND_SEC = 20000;
        regTimer = 0;
        requestRegulerFlag = false;
        now_rotate = 0;
        segBonusFlag = 0;
        reachId = "";
        marqEmergFlag = false;
        marqTime = 0L;
        m_ReelIndex = new int[3];
        soundTime = 0L;
        softKeySelect = 0;
        errCur = 0;
        toomanyFlag = false;
        toomanyTitle = "";
        toomanyDetail = "";
        buyMedal = false;
        errorRequest = 0;
        usr_ply_bns_rot = 0;
        m_preGame_cnt = 0;
        m_preFor_bonus = 0;
        m_preMedal = 0;
        m_prePlayAllRot = 0;
        m_preDayRot = 0;
        m_preDayBB = 0;
        m_preDayRB = 0;
        m_prePlayRot = 0;
        m_prePlayBB = 0;
        m_prePlayRB = 0;
        m_preDayIn = 0;
        m_preDayOut = 0;
        data = "";
        m_preAuto = false;
        cnt = 0;
        now_pos = 0;
        standData = "";
        bns_end = false;
        settingItem = false;
        manualbnsflg = false;
        manualflg = false;
        BIGflg = false;
        flgBIG = false;
        flgREG = false;
        m_BonusDecision = false;
        m_ReelRollEvent = false;
        m_jacin_num = 0;
        DATAVIEW_COORD = new int[][] {
            {
                8, 8
            }, {
                8, 40
            }, {
                176, 8
            }, {
                200, 40
            }, {
                160, 40
            }, {
                56, 40
            }
        };
        // image id, x, y of each action lamp
        AL_ROW = new int[][] {
            {
                38, 189, 615
            }, {
                38, 189, 606
            }, {
                38, 189, 597
            }, {
                92, 169, 730
            }, {
                92, 256, 730
            }, {
                92, 344, 730
            }, {
                39, 437, 574
            }, {
                39, 437, 594
            }, {
                39, 437, 613
            }, {
                49, 95, 681
            }, {
                40, 283, 613
            }, {
                40, 311, 613
            }, {
                40, 338, 613
            }, {
                41, 179, 568
            }, {
                2, 0, 312
            }
        };
        // Symbol number at each of the 21 positions of reels 0, 1 and 2. getReelGrap wraps
        // positions into this range, and reelLineGrap and drawReel read it through that method.
        REEL_GRAP = new int[][] {
            {
                3, 6, 2, 6, 4, 3, 6, 5, 6, 4, 
                3, 0, 4, 1, 6, 4, 3, 6, 5, 6, 
                4
            }, {
                6, 4, 5, 6, 4, 1, 5, 6, 4, 3, 
                5, 0, 6, 4, 3, 1, 5, 6, 4, 2, 
                5
            }, {
                4, 6, 5, 5, 4, 6, 3, 5, 4, 6, 
                1, 0, 1, 4, 6, 3, 5, 4, 6, 5, 
                2
            }
        };
        // line pattern, pattern mask, payout, state mask, hit bit
        PRIZE_DATA = new int[][] {
            {
                65793, 16777215, 15, 3, 1
            }, {
                131586, 16777215, 15, 3, 1
            }, {
                66307, 16777215, 15, 3, 1
            }, {
                131329, 16777215, 15, 5, 2
            }, {
                66050, 16777215, 15, 5, 2
            }, {
                131843, 16777215, 15, 5, 2
            }, {
                328965, 16777215, 8, 15, 4
            }, {
                263172, 16777215, 6, 15, 3
            }, {
                65798, 255, 2, 15, 5
            }, {
                460551, 16777215, 15, 16, 7
            }, {
                460545, 16777215, 15, 16, 7
            }, {
                460551, 16777215, 3, 8, 6
            }, {
                460551, 16777215, 0, 7, 6
            }
        };
        // Music rows indexed by m_bgm (0 to 4); the columns are selected by the bgmPlay command 0
        // to 4, and -1 means there is no track in that slot.
        BGM_SET = new int[][] {
            {
                10, 2, -1, 14, 8
            }, {
                10, 1, -1, 13, 8
            }, {
                11, 3, -1, 12, 9
            }, {
                11, 0, -1, 12, 9
            }, {
                -1, -1, -1, 22, -1
            }
        };
        m_act = act;
        m_draw = draw;
        m_audio = audio;
        m_io = res;
        m_app = app;
        m_reel = new SbSlotReel();
        m_backlight = new ZaBackLight();
        m_patolamp = new ZaPatoLamp();
        m_archlamp = new ZaArchLamp();
        m_debug = false;
        m_bonusflag = "";
        m_max_game_count = 99999;
        m_start_medal = 0;
        m_reel_slow_step = 14;
        totalRotate = 0;
        fstBBNum = 0;
        fstRBNum = 0;
        nowRotate = 0;
    }

    public void setAudio(CaAudio a)
    {
        m_audio = a;
    }

    /**
     * Unpacks the resource from CaIO and hands it, with the current bonus-flag string, to a new
     * ZaBrain. It then builds one action lamp per AL_ROW row, sized from that row's image.
     * gameInit and getCaseData depend on both objects existing.
     */
    public void loadResource()
        throws Exception
    {
        byte[] compsr = m_io.loadResource();
        byte[] sr = CaIO.unpackResource(compsr, 0);
        m_brain = new ZaBrain(m_bonusflag, sr);
        // The lamp array has one entry per AL_ROW row, 15 in all, which matches the fixed 15-step
        // loops in runMain, drawSlot and gameStartInit.
        m_al = new SbActionLamp[AL_ROW.length];
        for(int i = 0; i < AL_ROW.length; i++)
        {
            int id = AL_ROW[i][0];
            int w = m_draw.getImageWidth(id);
            int h = m_draw.getImageHeight(id);
            m_al[i] = new SbActionLamp(id, AL_ROW[i][1], AL_ROW[i][2], w, h);
        }

    }

    public boolean isBIG()
    {
        return flgBIG;
    }

    public void setFlagBIG(boolean setF)
    {
        flgBIG = setF;
    }

    public boolean isREG()
    {
        return flgREG;
    }

    public void setFlagREG(boolean setF)
    {
        flgREG = setF;
    }

    public int get_m_state()
    {
        return m_state;
    }

    public int get_m_medal()
    {
        return m_medal;
    }

    public void set_m_medal(int num)
    {
        m_medal = num;
    }

    public int get_m_proc()
    {
        return m_proc;
    }

    public int get_m_bet()
    {
        return m_bet;
    }

    public boolean isBonusDecision()
    {
        return m_BonusDecision;
    }

    public boolean isReelRollEvent()
    {
        return m_ReelRollEvent;
    }

    public int getRank()
    {
        return m_rank;
    }

    /**
     * Prepares a new session. Autoplay goes off, gameInit resets the machine, all lamps go dark,
     * any saved state string is applied, and the medal count is finally taken from the controller.
     */
    public void gameStartInit(int rank)
    {
        // Audio is reapplied with configuration slot 0 and autoplay is switched off before
        // gameInit runs.
        m_audio.setActive(SbApp.m_config[0], false);
        SbApp.m_option[0] = false;
        gameInit(rank);
        for(int i = 0; i < 15; i++)
            m_al[i].light(false);

        if(SbApp.totalCaseInfo != null)
        {
            // The comma count decides whether the saved string is used. Any comma means a saved
            // machine is restored. With none, the string is dropped, the morning bonus is cleared
            // on both the application and the brain, and skip setting m_config[1] is reset.
            int caseDataSum = getSplitNum(SbApp.totalCaseInfo.getBytes(), ',');
            if(caseDataSum != 0)
            {
                // Passing the comma count lets setCaseData allocate count + 1 fields, because n
                // commas separate n + 1 values.
                setCaseData(SbApp.totalCaseInfo, caseDataSum);
                SbApp.totalCaseInfo = null;
            } else
            {
                SbApp.totalCaseInfo = null;
                SbApp.morningBonus = false;
                m_brain.morningBonus = false;
                SbApp.m_config[1] = 0;
            }
        }
        // m_medal is reloaded from the controller after any restore, so the controller's total is
        // what the session starts with.
        m_medal = m_act.getController().getTotalMedal();
    }

    /**
     * Stores the saved state string and the new-seat flag in SbApp statics; gameStartInit and
     * setCaseData read them later.
     */
    public void initCaseData(String data, boolean FlagNewSeat)
    {
        SbApp.totalCaseInfo = data;
        SbApp.m_isNewSeat = FlagNewSeat;
    }

    /**
     * Counts the bytes equal to the delimiter. gameStartInit treats the result as the field count
     * minus one; for example "1,2,3" gives 2.
     */
    public int getSplitNum(byte strings[], char str)
    {
        int strAlen = 0;
        int i = 0;
        for(i = 0; i < strings.length; i++)
        {
            if(strings[i] >= 129 && strings[i] <= 159 || strings[i] >= 224 && strings[i] <= 239 || strings[i] == 248 || strings[i] == 249)
                i++;
            else
            if(strings[i] == str)
                strAlen++;
        }

        return strAlen;
    }

    /**
     * Event 1 and event 3 both restart the bonus music through gameResume. Every event, these
     * included, forces a full repaint on the next frame.
     */
    public void resume(int event)
    {
        m_audio.setActive(SbApp.m_config[0], false);
        switch(event)
        {
        case 1:
            gameResume();
            break;

        case 3:
            gameResume();
            break;
        }
        m_redraw = true;
    }

    /**
     * Type 1 restarts the bonus music; any type forces a full repaint.
     */
    public void onActive(int type, int prestate)
    {
        if(type == 1)
            gameResume();
        m_redraw = true;
    }

    /**
     * Runs one frame in a fixed order: input, reel and lamp movement, countdowns, drawing, then
     * poll. It returns -4 on every call.
     */
    public int runMain()
    {
        int i = 0;
        int event = m_draw.getEvent();
        // Bit 0x10000 is removed before dispatch, so handlers reached from here do not see it.
        int key = event & 0xfffeffff;
        // Slot input is handled only while no popup is open, or during replay steps 6 and 7.
        if(popupMode == -1 || m_proc == 6 || m_proc == 7)
            onEventSlot(key);
        // With m_debug on, keys 0x4000, 0x8000 and 0x2000 replace the brain's bonus-flag string.
        // The constructor sets m_debug to false.
        if(m_debug && (event & 0x4000) != 0)
            m_brain.m_bonusflag = "DEBUG1";
        else
        if(m_debug && (event & 0x8000) != 0)
            m_brain.m_bonusflag = "DEBUG2";
        else
        if(m_debug && (event & 0x2000) != 0)
            m_brain.m_bonusflag = "DEBUG3";
        // A pending forced line-up is dropped in any frame where autoplay is off.
        if(m_try_get_bonus && !SbApp.m_option[0])
            m_try_get_bonus = false;
        m_reel.move();
        m_backlight.run();
        m_patolamp.run();
        m_archlamp.run();
        if(m_al != null)
        {
            for(i = 0; i < 15; i++)
                m_al[i].run(m_ticker);

        }
        // Every countdown below stops at zero, so handlers can test them with either == 0 or <= 0.
        m_ticker++;
        if(m_timer > 0)
            m_timer--;
        if(m_autostop_limit > 0)
            m_autostop_limit--;
        if(m_startbar_timer > 0)
            m_startbar_timer--;
        if(m_autoplay_delay > 0)
            m_autoplay_delay--;
        if(m_start_delay > 0)
            m_start_delay--;
        drawSlot();
        poll();
        return -4;
    }

    /**
     * Sets configuration slot 0, the value gameStartInit and resume pass to the audio setActive
     * call, to 3.
     */
    public void setDefaultConfig()
    {
        SbApp.m_config[0] = 3;
    }

    /**
     * Resumes music for a running bonus. During a JAC round or after a REG line-up it plays column
     * 3 of the current row; during a BIG or after a BIG line-up it plays column 1. bgmPlay does
     * nothing while m_bgm is -1.
     */
    private void gameResume()
    {
        if((m_state & 0x10) != 0 || prizeTest(5))
        {
            bgmPlay(3);
        } else
        {
            if((m_state & 8) != 0 || prizeTest(4))
                bgmPlay(1);
        }
    }

    /**
     * Without saved data everything is reset: counters to zero, reels to position 11 and lamps to
     * their idle look. With saved data the bet, credit, bonus counters, reels and lamps are kept
     * for setCaseData, and only the step, timers and per-game flags are reset.
     */
    private void gameInit(int rank)
    {
        if(SbApp.totalCaseInfo == null || SbApp.totalCaseInfo.equals(""))
        {
            m_buy = 0;
            m_config_cursor = 0;
            m_redraw = false;
            m_try_reject_replay = false;
            m_try_get_bonus = false;
            m_proc = 0;
            m_bgm = -1;
            m_state = 1;
            m_act_reel = 0;
            m_credit = 0;
            m_bet = 0;
            m_far_bet = 0;
            m_payout = 0;
            m_far_payout = 0;
            m_big_game = 0;
            m_jac_in = 0;
            m_jac_game = 0;
            m_jac_hit = 0;
            m_jac_state = 0;
            m_prize = 0;
            m_hit_line = 0;
            m_hit_prize = 0;
            m_ticker = 0;
            m_timer = 0;
            m_autostop_limit = 0;
            m_startbar_timer = 0;
            m_autoplay_delay = 0;
            // Putting the last lever time 2000 ms in the past lets the first start pass the
            // two-second gap check in onProcStartWait at once.
            m_leveron_time = System.currentTimeMillis() - 2000L;
            m_rank = rank;
            m_ReelIndex[0] = 11;
            m_ReelIndex[1] = 11;
            m_ReelIndex[2] = 11;
            m_reel.init(11, 11, 11);
            m_brain.init(m_rank);
            m_al[7].flash(10);
            m_start_se = -1;
            m_start_delay = 0;
            m_patolamp.set(6);
            m_archlamp.set(75);
            m_backlight.set(0);
            setTropicalLamp(0);
            m_jacin_num = 0;
        } else
        {
            m_config_cursor = 0;
            m_redraw = false;
            m_try_reject_replay = false;
            m_try_get_bonus = false;
            m_proc = 0;
            m_bgm = -1;
            m_state = 1;
            m_act_reel = 0;
            m_prize = 0;
            m_hit_line = 0;
            m_hit_prize = 0;
            m_ticker = 0;
            m_timer = 0;
            m_autostop_limit = 0;
            m_startbar_timer = 0;
            m_autoplay_delay = 0;
            m_leveron_time = System.currentTimeMillis() - 2000L;
            m_rank = rank;
            m_brain.init(m_rank);
            m_start_se = -1;
            m_start_delay = 0;
        }
    }

    /**
     * Autoplay may first replace the key, transPlayKey then turns the play key into max bet, start
     * or a reel stop, and the result goes to the handler for the current step. Step 2 and unknown
     * steps ignore input.
     */
    private void onEventSlot(int event)
    {
        event = transPlayKey(onAutoPlay(event));
        switch(m_proc)
        {
        case 0:
            onProcReady(event);
            break;

        case 1:
            onProcBet();
            break;

        case 3:
            onProcRoll(event);
            break;

        case 4:
            onProcStop();
            break;

        case 5:
            onProcPayout();
            break;

        case 6:
            onProcReplayWait();
            break;

        case 7:
            onProcReplayBet();
            break;

        case 8:
            onProcReplayReady(event);
            break;

        case 9:
            onProcBeginBonusWait();
            break;

        case 10:
            onProcEndBonusWait();
            break;

        case 11:
            onProcStartWait();
            break;

        case 12:
            onProcStopAllWait();
            break;
        }
    }

    /**
     * Wraps the position into 0 to 20 before the lookup. For example, offset -1 reads position 20
     * and offset 21 reads position 0. This holds for offsets from -21 upward, which covers the -1
     * to +2 that callers add.
     */
    private int getReelGrap(int reel, int offset)
    {
        offset = (offset + 21) % 21;
        return REEL_GRAP[reel][offset];
    }

    /**
     * Rewrites the play key (bits 0x1000 or 0x10) and the reel buttons (0x100, 0x200, 0x400) to
     * fit the current step. Other steps only lose the play-key bits.
     */
    private int transPlayKey(int event)
    {
        if((event & 0x1010) != 0 || (event & 0x100) != 0 || (event & 0x200) != 0 || (event & 0x400) != 0)
        {
            int code = 0;
            int btn[] = {
                256, 512, 1024
            };
            int reel[] = {
                0, 1, 2
            };
            // This copy removes only the two play-key bits and keeps any reel buttons.
            int cleared = event & 0xffffefef;
            switch(m_proc)
            {
            case 0:
                // When ready, the mask also drops the reel buttons. The play key becomes max bet
                // (0x20000000) until the bet is full and start (0x40000000) after that, so two
                // presses bet and then spin.
                event &= 0xffffe8ef;
                if(m_bet != getMaxBetCount())
                    event |= 0x20000000;
                else
                    event |= 0x40000000;
                break;

            case 8:
                // In replay-ready the bet is already laid, so the play key always means start.
                event &= 0xffffe8ef;
                event |= 0x40000000;
                break;

            case 3:
                // Only a bare play key stops a reel. If a reel button is also held, the event
                // passes on with just the play bits removed.
                if((event & 0x100) == 0 && (event & 0x200) == 0 && (event & 0x400) == 0)
                {
                    // stop order for the configured pattern, one nibble per reel
                    int prio[] = {
                        528, 288, 513, 33, 258, 18
                    };
                    // Each nibble, lowest first, names the next reel to stop. For example, 528 is
                    // 0x210, so reel 0 stops first, then reel 1, then reel 2. The loop returns the
                    // button of the first reel in that order that is still spinning.
                    code = prio[SbApp.m_config[2]];
                    for(int i = 0; i < 3; i++)
                    {
                        int offset = code >> i * 4 & 0xf;
                        if(!m_reel.isStop(reel[offset]))
                            return btn[offset] | cleared;
                    }

                }
                event = cleared;
                break;

            default:
                event = cleared;
                break;
            }
        }
        return event;
    }

    /**
     * Only one medal can be bet during a JAC round; otherwise three.
     */
    private int getMaxBetCount()
    {
        if((m_state & 0x10) != 0)
            return 1;
        else
            return 3;
    }

    /**
     * The command picks a column of row m_bgm. When that column is -1, its follow-up track plays
     * at once with nothing queued; otherwise the follow-up is queued behind it. Every row holds -1
     * in column 2, so command 2 always starts column 3 directly, while command 0 plays column 0
     * and queues column 1.
     */
    private void bgmPlay(int cmd)
    {
        if(m_bgm == -1)
            return;

        int id;
        int next;
        boolean loop = true;
        int volume = 20;
        switch(cmd)
        {
        case 0:
            id = BGM_SET[m_bgm][0];
            next = BGM_SET[m_bgm][1];
            break;

        case 1:
            id = BGM_SET[m_bgm][1];
            next = -1;
            break;

        case 2:
            id = BGM_SET[m_bgm][2];
            next = BGM_SET[m_bgm][3];
            break;

        case 3:
            id = BGM_SET[m_bgm][3];
            next = -1;
            break;

        case 4:
            // The end sound first stops the channel and waits for the stop to finish, then plays
            // column 4 once at volume 10 instead of looping at 20.
            m_audio.stop(20);
            m_audio.waitForUntilRequestEnd();
            id = BGM_SET[m_bgm][4];
            next = -1;
            loop = false;
            volume = 10;
            break;

        default:
            id = -1;
            next = -1;
            break;
        }
        int queued = -1;
        if(id == -1)
            id = next;
        else
            queued = next;
        m_audio.play(id, volume, loop, queued);
    }

    /**
     * Checked after the second stop. It returns true when any active line could still complete one
     * of the first six PRIZE_DATA patterns, comparing only the bytes of reels that have already
     * stopped.
     */
    private boolean checkTenpai()
    {
        int mask = 0;
        // Each stopped reel adds its byte to the mask. For example, with reels 0 and 2 stopped the
        // mask is 0xFF00FF, so the center reel's byte is ignored.
        for(int reel = 0; reel < 3; reel++)
        {
            if(m_reel.isStop(reel))
                mask |= 255 << reel * 8;
        }

        // Bets 1, 2 and 3 give 1, 3 and 5 lines, the same counts onsubAfterStopAll uses.
        int lines = m_bet * 2 - 1;
        for(int line = 0; line < lines; line++)
        {
            int grap = reelLineGrap(line);
            for(int prize = 0; prize < 6; prize++)
            {
                if((grap & mask) == (PRIZE_DATA[prize][0] & mask))
                    return true;
            }

        }

        return false;
    }

    /**
     * Packs the three symbols of one pay line into an int, one byte per reel with reel 0 lowest,
     * each symbol plus one. For example, symbols 2, 6 and 3 give 3 | 7<<8 | 4<<16, the layout
     * PRIZE_DATA column 0 is compared against.
     */
    private int reelLineGrap(int line)
    {
        // row offset of each reel per pay line
        int[][] offsets = {
            {
                0, 0, 0
            }, {
                -1, -1, -1
            }, {
                1, 1, 1
            }, {
                -1, 0, 1
            }, {
                1, 0, -1
            }, {
                -1, 0, -1
            }, {
                1, 0, 1
            }
        };
        int grap = 0;
        for(int reel = 0; reel < 3; reel++)
            grap |= getReelGrap(reel, m_reel.getPos(reel) + offsets[line][reel]) + 1 << reel * 8;

        return grap;
    }

    /**
     * Kind 0: nothing hit. Kind 1: replay hit. Kinds 2 and 3: lottery result 1 or 2. Kind 4: hit
     * bit 2, set by PRIZE_DATA rows 0 to 2. Kind 5: hit bit 4, from rows 3 to 5, or bit 0x40
     * inside a BIG. Kind 6: anything hit. Unknown kinds give false.
     */
    private boolean prizeTest(int kind)
    {
        switch(kind)
        {
        case 0:
            return m_hit_prize == 0;

        case 1:
            // Outside a bonus, only PRIZE_DATA row 12 (payout 0, state mask 7) can set bit 0x40,
            // so this test picks out the replay.
            return (m_state & 0x18) == 0 && (m_hit_prize & 0x40) != 0;

        case 2:
            return m_prize == 1;

        case 3:
            return m_prize == 2;

        case 4:
            return (m_hit_prize & 2) != 0;

        case 5:
            // Inside a BIG, bit 0x40 comes from row 11 (state mask 8, payout 3), and that hit
            // leads into a JAC round.
            if((m_state & 8) != 0)
                return (m_hit_prize & 0x40) != 0;
            return (m_hit_prize & 4) != 0;

        case 6:
            return m_hit_prize != 0;

        default:
            return false;
        }
    }

    /**
     * Returns the key unchanged unless autoplay or replay rejection is active. While spinning it
     * picks the next reel to stop; in any other step it presses the play key. After each action it
     * waits five frames.
     */
    private int onAutoPlay(int event)
    {
        int btn[] = {
            256, 512, 1024
        };
        if(!isAutoPlay())
            return event;
        if(m_autoplay_delay > 0)
            return 0;
        if(m_proc == 3)
        {
            int stopCount = m_reel.getStopCount();
            int order;
            int aimPos;
            if(!m_try_reject_replay)
            {
                int prio[] = {
                    528, 288, 513, 33, 258, 18
                };
                order = prio[SbApp.m_config[2]];
                int config = SbApp.m_config[2];
                aimPos = -1;
                // Config 0 and 1 start with reel 0, config 2 and 3 with reel 1, and config 4 and 5
                // with reel 2. When reels were already stopped by hand, the order is switched so
                // the nibble for the current stop count names a reel that is still spinning. For
                // example, with config 0 and reels 1 and 2 stopped, prio[5] is 0x012 and nibble 2
                // gives reel 0.
                if(config == 0 || config == 1)
                {
                    if(m_reel.isStop(1) && m_reel.isStop(2))
                        order = prio[5];
                    else
                    if(m_reel.isStop(1))
                        order = prio[2];
                    else
                    if(m_reel.isStop(2))
                        order = prio[4];
                } else
                if(config == 2 || config == 3)
                {
                    if(m_reel.isStop(0) && m_reel.isStop(2))
                        order = prio[1];
                    else
                    if(m_reel.isStop(0))
                        order = prio[0];
                    else
                    if(m_reel.isStop(2))
                        order = prio[5];
                } else
                if(config == 4)
                {
                    if(m_reel.isStop(0) && m_reel.isStop(1))
                        order = prio[0];
                    else
                    if(m_reel.isStop(0) && !m_reel.isStop(2))
                        order = prio[1];
                    else
                    if(m_reel.isStop(1) && !m_reel.isStop(2))
                        order = prio[3];
                    else
                    if(m_reel.isStop(1) && m_reel.isStop(2))
                        order = prio[5];
                } else
                if(config == 5)
                {
                    if(m_reel.isStop(0) && m_reel.isStop(1))
                        order = prio[0];
                    else
                    if(m_reel.isStop(0) && m_reel.isStop(2))
                        order = prio[1];
                    else
                    if(m_reel.isStop(1) && !m_reel.isStop(2))
                        order = prio[3];
                    else
                    if(m_reel.isStop(0))
                        order = prio[1];
                }
            } else
            {
                // replay rejection: fixed order, last reel aimed at position 20
                order = 18;
                // With order 18 (0x012) the reels stop 2, 1, then 0, and the third press is held
                // back until reel 0's next position is 20.
                if(stopCount == 2)
                    aimPos = 20;
                else
                    aimPos = -1;
            }
            // The stop count selects the nibble; for example, with one reel stopped, order 528
            // (0x210) gives reel 1.
            int reel = order >> stopCount * 4 & 0xf;
            if(aimPos != -1 && m_reel.getNextPos(reel) != aimPos)
                return 0;
            m_autoplay_delay = 5;
            return btn[reel];
        }
        // Outside the spin, autoplay sends 4112 (0x1010), the play key, which transPlayKey turns
        // into bet or start.
        m_autoplay_delay = 5;
        return 4112;
    }

    private boolean isAutoPlay()
    {
        return SbApp.m_option[0] || m_try_reject_replay;
    }

    private void drawAutoPlayStatus()
    {
        if(!SbApp.m_option[0])
            return;
        int image = (new int[] {
            9, 21
        })[m_ticker >> 4 & 1];
        m_draw.drawImage(image, 62, 217);
    }

    private boolean isReady()
    {
        return m_proc == 0 || m_proc == 8;
    }

    /**
     * True when medals on hand, credit and bet together cannot cover a full bet. For example, 1
     * medal, 1 credit and 0 bet against 3 gives true.
     */
    private boolean isNoMedal()
    {
        int maxBetCount = getMaxBetCount();
        return m_medal + m_credit + m_bet < maxBetCount;
    }

    /**
     * Handles ready input. Medal insert (0x10000) moves a medal into credit, max bet or insert
     * starts the bet step, and start with a full bet begins the game.
     */
    private void onProcReady(int event)
    {
        if((event & 0x10000) != 0)
        {
            // Inserting is refused once the bet is full and credit is at its 50 limit.
            if(m_bet == getMaxBetCount() && m_credit == 50)
                return;
            m_medal--;
            m_credit++;
            if(m_bet == getMaxBetCount())
                drawDigital();
        }
        if((event & 0x20010000) != 0)
        {
            // The first bet of a game clears the last game's hit data and, outside a bonus,
            // restarts the bonus total.
            if(m_bet == 0)
            {
                m_hit_prize = 0;
                m_hit_line = 0;
                m_payout = 0;
                if((m_state & 0x18) == 0)
                    m_bonus_total = 0;
                drawBetNow();
                m_backlight.set(2);
                // The tropical lamp switches to mode 4 only in state 1 with the lamp dark and when
                // m_brain.isConsOmen() holds.
                if((m_state & 1) != 0 && getTropicalLamp() == 0 && m_brain.isConsOmen())
                    setTropicalLamp(4);
                m_se_index = m_brain.getConsecutive() >= 5 ? 1 : 0;
            }
            if(m_bet < getMaxBetCount())
            {
                // Max bet targets the full bet; a single insert targets one more. For example,
                // m_bet 1 with an insert gives a target of 2.
                m_far_bet = (event & 0x20000000) != 0 ? getMaxBetCount() : m_bet + 1;
                m_autoplay_delay = 5;
                m_proc = 1;
            }
        } else
        if((event & 0x40000000) != 0)
        {
            // Start is accepted only with a full bet.
            if(m_bet >= getMaxBetCount())
                onsubReadyStart();
        }
    }

    /**
     * Lays the bet one medal per frame until m_bet reaches m_far_bet, then returns to ready.
     */
    private void onProcBet()
    {
        // Runs when exactly one medal of the target is left; this is where the event interface
        // approves the bet and the bet sound is chosen.
        if(m_bet + 1 == m_far_bet)
        {
            // An open medal purchase cancels the bet back to 0 and returns to ready; the short
            // sleep holds this frame for 10 ms.
            if(m_draw.isGPBuyMedal())
            {
                m_proc = 0;
                m_bet = 0;
                try
                {
                    Thread.sleep(10L);
                }
                catch(Exception e) { }
                return;
            }
            // If the event interface refuses the bet, medal purchase is requested and this step
            // repeats next frame without betting.
            if(!m_act.getEventInterface().onMachineBet(m_far_bet))
            {
                m_draw.setGPBuyMedal(true);
                return;
            }
            if(m_medal <= 0)
                m_medal = m_act.getController().getTotalMedal();
            // The sound count is what can still be bet, capped at what is needed; with no medals
            // and no credit, no sound plays.
            int count = m_medal + m_credit;
            int need = m_far_bet - m_bet;
            if(need <= count)
                count = need;
            if(count > 0)
                m_audio.play(SE_SET_BET[m_se_index][count - 1], 10);
        }
        // Each bet moves bonusflg 1 to 3 and 2 to 0 and repaints.
        if(m_draw.bonusflg == 1)
        {
            m_draw.bonusflg = 3;
            m_redraw = true;
        } else
        if(m_draw.bonusflg == 2)
        {
            m_draw.bonusflg = 0;
            m_redraw = true;
        }
        if(m_bet < m_far_bet)
        {
            // When credit is empty one medal is borrowed from m_medal first, so each step moves
            // exactly one medal into the bet.
            if(m_credit == 0)
            {
                m_medal--;
                m_credit++;
            }
            m_credit--;
            m_bet++;
            dai_day_in++;
            // Inside a bonus each bet lowers m_bonus_total so that it stays a net figure.
            if((m_state & 0x18) != 0)
                m_bonus_total--;
            drawBetNow();
            m_al[6].light(true);
            drawDigital();
        } else
        {
            // Target reached: back to ready, where start is now accepted.
            m_proc = 0;
        }
    }

    /**
     * Handles stop input while the reels spin. Nothing happens until m_start_delay runs out.
     */
    private void onProcRoll(int event)
    {
        if(m_start_delay > 0)
            return;
        if(!SbApp.m_option[0])
            manualflg = true;
        // When the autostop limit has run out, a synthetic play key stops the next reel by the
        // configured order. Otherwise input is ignored for m_roll_count frames after the start.
        if(m_autostop_limit <= 0)
        {
            event = transPlayKey(16);
        } else
        if(m_roll_count > 0)
        {
            m_roll_count--;
            return;
        }
        int masked = maskStopEvent(event);
        int reel;
        if((masked & 0x100) != 0)
            reel = 0;
        else
        if((masked & 0x200) != 0)
            reel = 1;
        else
        if((masked & 0x400) != 0)
            reel = 2;
        else
            reel = -1;
        if(reel != -1 && !m_reel.isStop(reel))
        {
            // For lottery results 0 to 2 with a forced line-up pending, all reels jump at once to
            // a fixed line-up chosen by held flag bit 2 or 4, and evaluation runs immediately
            // without the normal stop sequence.
            if(m_try_get_bonus && m_prize == 0 || m_try_get_bonus && m_prize == 1 || m_try_get_bonus && m_prize == 2)
            {
                if((m_state & 2) != 0)
                    m_reel.init(11, 11, 11);
                if((m_state & 4) != 0)
                    m_reel.init(11, 11, 12);
                onsubAfterStopAll();
                getStandData();
                data = getCaseData();
                return;
            }
            m_act_reel = reel;
            int nextPos = m_reel.getNextPos(reel);
            // The brain chooses the final position from the position the reel would reach next;
            // onProcStop then lets the reel run on to it.
            m_reel.setStopPos(reel, m_brain.getStopPos(reel, nextPos, 11));
            m_reel.setStopFlag(reel);
            m_proc = 4;
            m_audio.play(CIDS_STOP[m_se_index], 10);
            // Lamps 3 to 5, one per reel, go dark; onProcStop relights those of the reels still
            // spinning.
            for(int i = 0; i < 3; i++)
                m_al[i + 3].light(false);

        }
    }

    /**
     * Each frame, waits until the reel is one step before its chosen position, then locks it
     * there. prevPos wraps, so stop position 0 gives 20 and 5 gives 4.
     */
    private void onProcStop()
    {
        int nextPos = m_reel.getNextPos(m_act_reel);
        int stopPos = m_reel.getStopPos(m_act_reel);
        int prevPos = (stopPos + 20) % 21;
        // When the brain's add is -1 the compared position is moved one step ahead: 5 becomes 6,
        // and 20 wraps to 0.
        if(m_brain.add == -1)
        {
            int pos = nextPos + 1;
            if(pos > 20)
                nextPos -= 20;
            else
                nextPos = pos;
        }
        if(nextPos == prevPos)
        {
            m_reel.setPos(m_act_reel, stopPos);
            m_reel.setMove(m_act_reel, 0);
            m_brain.add = 0;
            // The reach sound plays after the second stop outside a bonus when checkTenpai finds a
            // line still open.
            if(m_reel.getStopCount() == 2 && (m_state & 0x18) == 0 && checkTenpai())
                m_audio.play(CIDS_TENPAI[m_se_index], 10);
            if(m_reel.getStopCount() == 1 && (m_direction == 3 || m_direction == 4))
            {
                m_patolamp.set(8);
                m_audio.play(15, 10);
            }
            for(int i = 0; i < 3; i++)
            {
                if(!m_reel.isStop(i))
                    m_al[i + 3].light(true);
            }

            // After the third stop the positions are stored and step 12 waits 3 frames before
            // evaluation.
            if(m_reel.getStopCount() == 3)
            {
                m_ReelIndex[0] = m_reel.getPos(0);
                m_ReelIndex[1] = m_reel.getPos(1);
                m_ReelIndex[2] = m_reel.getPos(2);
                m_timer = 3;
                m_proc = 12;
            } else
            {
                // After a stop, the next automatic stop follows in 20 frames if the limit had
                // already run out.
                if(m_autostop_limit <= 0)
                    m_autostop_limit = 20;
                m_proc = 3;
            }
        }
    }

    /**
     * Pays one medal per frame until m_payout equals m_far_payout, then stops the payout sound and
     * vibration and settles the game.
     */
    private void onProcPayout()
    {
        if(m_far_payout == m_payout)
        {
            if(m_far_payout != 0)
                m_audio.stop(10);
            m_audio.vibratorAction(false);
            onsubAfterPayout();
        } else
        {
            m_payout++;
            m_allpayout++;
            dai_day_out++;
            if((m_state & 0x18) != 0)
                m_bonus_total++;
            // Credit stops at 50 and anything beyond goes into m_medal. For example, with credit
            // 49 and 3 to pay, credit reaches 50 with vibration and 2 medals go into m_medal.
            if(m_credit == 50)
            {
                m_medal++;
                m_roll_total++;
            } else
            if(++m_credit == 50)
            {
                m_audio.vibratorAction(true);
            }
            drawDigital();
        }
    }

    /**
     * After the 15-frame replay wait the old game is closed and the same bet is laid again without
     * taking medals.
     */
    private void onProcReplayWait()
    {
        if(m_timer == 0)
        {
            endOfOneGame();
            m_prize = 0;
            m_hit_line = 0;
            m_audio.play(SE_SET_BET[m_se_index][m_far_bet - 1], 10);
            m_backlight.set(2);
            m_proc = 7;
        }
    }

    /**
     * Raises the bet by one per frame with no change to credit until it reaches m_far_bet, then
     * waits in step 8 for start.
     */
    private void onProcReplayBet()
    {
        m_bet++;
        drawBetNow();
        if(m_bet == m_far_bet)
            m_proc = 8;
    }

    private void onProcReplayReady(int event)
    {
        if((event & 0x40000000) != 0)
            onsubReadyStart();
    }

    /**
     * Waits m_timer frames (20 for a BIG, 0 for a REG) before the line-up is paid.
     */
    private void onProcBeginBonusWait()
    {
        if(m_timer <= 0)
        {
            m_autoplay_delay = 20;
            m_proc = 5;
        }
    }

    /**
     * Once the end-of-bonus wait runs out, lamps return to their idle look and play resumes at
     * step 0.
     */
    private void onProcEndBonusWait()
    {
        if(m_timer <= 0)
        {
            m_patolamp.set(6);
            m_archlamp.set(75);
            m_backlight.set(0);
            setTropicalLamp(0);
            m_al[14].light(false);
            m_autoplay_delay = 20;
            m_proc = 0;
        }
    }

    /**
     * Holds until m_timer runs out and, for a fresh lever start, until 2000 ms have passed since
     * the last one. It then plays the start sound, starts all reels, arms a 950-frame autostop and
     * reports the reel start. m_leveron_flg limits the gap check and sound to once per game.
     */
    private void onProcStartWait()
    {
        if(m_timer > 0)
            return;
        if(m_leveron_flg)
        {
            if(System.currentTimeMillis() - m_leveron_time < 2000L)
                return;
            if(m_start_delay > 0)
                return;
            m_leveron_time = System.currentTimeMillis();
            m_leveron_flg = false;
            m_roll_count = 21;
            m_audio.play(m_start_se, 10);
        }
        for(int i = 0; i < 3; i++)
            m_reel.setMove(i, 238);

        m_al[3].light(true);
        m_al[4].light(true);
        m_al[5].light(true);
        m_al[6].light(false);
        m_backlight.set(2);
        if(m_direction == 6)
        {
            m_al[13].light(true);
            m_patolamp.set(8);
            m_audio.play(15, 10);
        }
        m_autostop_limit = 950;
        m_autoplay_delay = 5;
        m_proc = 3;
        // The return value of isAutoPlay is not used here.
        isAutoPlay();
        m_ReelRollEvent = true;
        // Bit 0x20 tells the event interface whether this spin is a replay.
        m_act.getEventInterface().onMachineReelStart((m_state & 0x20) != 0, getCaseData());
        m_roll_total = 0;
    }

    private void onProcStopAllWait()
    {
        if(m_timer <= 0)
            onsubAfterStopAll();
    }

    /**
     * Draws the lottery result for the game and sets flags, counters and the start performance;
     * the game then waits in step 11 for the lever.
     */
    private void onsubReadyStart()
    {
        m_prize = m_brain.lottery(m_bet, m_state);
        int product = 0;
        // With autoplay on and a flag held, the line-up is forced: always when itemAutoMaster is
        // off, and only on results 1 and 2 when it is on.
        if(SbApp.m_option[0] && (m_state & 6) != 0 && !m_brain.itemAutoMaster || SbApp.m_option[0] && (m_state & 6) != 0 && m_brain.itemAutoMaster && m_prize == 1 || SbApp.m_option[0] && (m_state & 6) != 0 && m_brain.itemAutoMaster && m_prize == 2)
            m_try_get_bonus = true;
        boolean bonusHit;
        // A new flag is taken only while none is held. Result 1 sets state 2 and result 2 sets
        // state 4, replacing all other bits.
        if((m_state & 6) == 0)
        {
            if(prizeTest(2))
            {
                m_state = 2;
                if(!SbApp.m_option[0])
                    manualbnsflg = true;
                bonusHit = true;
            } else
            if(prizeTest(3))
            {
                m_state = 4;
                if(!SbApp.m_option[0])
                    manualbnsflg = true;
                bonusHit = true;
            } else
            {
                bonusHit = false;
            }
        } else
        {
            bonusHit = false;
        }
        m_reel.clearStopFlag();
        startbarOn();
        m_leveron_flg = true;
        m_al[7].light(false);
        drawDigital();
        // Only games outside a bonus raise the games-since-bonus and play counters.
        if((m_state & 0x18) == 0)
        {
            m_for_bonus++;
            m_game_count++;
            usr_ply_bns_rot++;
        }
        if(SbApp.m_option[1] && (m_state & 6) != 0)
            m_try_get_bonus = true;
        // Result 6 during a BIG is counted in m_jacin_num.
        if((m_state & 8) != 0 && m_prize == 6)
            m_jacin_num++;
        m_direction = m_brain.getDirection();
        m_start_se = CIDS_START[m_se_index];
        // Outside a reported BIG the start sound always comes from set 0.
        if(!isBIG())
            m_start_se = CIDS_START[0];
        m_start_delay = 1;
        // A morning bonus uses direction 5, or 6 when SP3 is set, with start sound 15. With SP1
        // and no new flag this game, the plain start is used instead.
        if(m_brain.morningBonus || SbApp.morningBonus)
        {
            m_direction = 5;
            if(SbApp.isSP3)
                m_direction = 6;
            m_start_se = 15;
            if(SbApp.isSP1 && !bonusHit)
            {
                m_direction = 0;
                m_start_se = CIDS_START[0];
            }
        }
        // The direction sets how many frames the start waits and which product number is reported;
        // directions 1, 3 and 4 also cancel a forced line-up. For example, direction 4 waits 41
        // frames and reports product 6. Direction 0 does none of this.
        switch(m_direction)
        {
        case 1:
        case 3:
            m_start_delay = 31;
            m_try_get_bonus = false;
            if(m_direction == 3)
                m_brain.setReachData(2);
            product = 2;
            break;

        case 2:
            m_start_se = 15;
            m_patolamp.set(8);
            m_al[13].light(true);
            m_brain.setReachData(1);
            product = 1;
            break;

        case 4:
            m_start_delay = 41;
            m_try_get_bonus = false;
            m_brain.setReachData(6);
            product = 6;
            break;

        case 5:
            m_patolamp.set(8);
            m_brain.setReachData(4);
            product = 4;
            break;

        case 6:
            m_timer = 60;
            m_start_delay = 81;
            m_al[14].flash(10);
            m_backlight.set(0);
            m_audio.play(7, 10);
            m_brain.setReachData(3);
            product = 3;
            break;
        }
        // Products 2, 4 and 6 also raise custom counters 7, 9 and 8.
        if(m_direction != 0)
        {
            m_act.getEventInterface().onMachineProduct(product);
            if(product == 2)
                SbApp.getGPController().addCustomData(7);
            else
            if(product == 4)
                SbApp.getGPController().addCustomData(9);
            else
            if(product == 6)
                SbApp.getGPController().addCustomData(8);
        }
        // Step 11 waits for m_timer and the lever gap before spinning.
        m_proc = 11;
    }

    /**
     * Evaluates the stopped reels and builds the payout and hit bits, then starts a replay, a BIG
     * or a REG, or goes straight to payout.
     */
    private void onsubAfterStopAll()
    {
        m_proc = 5;
        // active pay lines per bet count
        int lineCount[] = {
            0, 1, 3, 5
        };
        m_payout = 0;
        m_far_payout = 0;
        m_hit_line = 0;
        m_hit_prize = 0;
        int hitLights = 0;
        // For each active line, rows are tried in table order, and the first row whose state mask
        // overlaps m_state and whose pattern matches is counted. The break keeps it to one prize
        // per line.
        for(int line = 0; line < lineCount[m_bet]; line++)
        {
            int grap = reelLineGrap(line);
            for(int p = 0; p < PRIZE_DATA.length; p++)
            {
                int[] prize = PRIZE_DATA[p];
                if((m_state & prize[3]) != 0)
                {
                    int mask = prize[1];
                    if((grap & mask) == (prize[0] & mask))
                    {
                        m_far_payout += prize[2];
                        m_hit_line |= 1 << line;
                        m_hit_prize |= 1 << prize[4];
                        hitLights |= m_backlight.getHit(line, mask);
                        break;
                    }
                }
            }

        }

        // The total is capped at 15; for example, two lines paying 15 each still pay 15.
        if(m_far_payout > 15)
            m_far_payout = 15;
        if(hitLights != 0)
            m_backlight.setHit(hitLights);
        if(m_hit_line != 0)
        {
            // A replay clears the bet, sets state bit 0x20, waits 15 frames in step 6 and reports
            // the stop as a replay.
            if(prizeTest(1))
            {
                m_bet = 0;
                m_timer = 15;
                m_proc = 6;
                m_state |= 0x20;
                m_audio.play(CIDS_REPLAY[m_se_index], 10);
                m_al[8].light(true);
                m_archlamp.set(118);
                m_ReelRollEvent = false;
                m_act.getEventInterface().onMachineReelStop(m_far_payout, true, getCaseData());
                m_roll_total = 0;
            } else
            if(prizeTest(4))
            {
                // bonusflg becomes 2 only for a line-up reached in plain autoplay, with no manual
                // flag, no manual spin and item auto off. A 3 left over from betting goes back to
                // 0.
                if(m_draw.bonusflg == 0 && !m_draw.itemStateAuto && SbApp.m_option[0] && !manualbnsflg && !manualflg)
                    m_draw.bonusflg = 2;
                else
                if(m_draw.bonusflg == 3)
                    m_draw.bonusflg = 0;
                BIGflg = true;
                manualbnsflg = false;
                m_bonus_total = m_far_payout;
                m_big_game = 30;
                m_jac_in = 3;
                m_jacin_num = 0;
                int consecutive = m_brain.getConsecutive();
                // Streak length selects the music row: 0 to 1 gives row 0, 2 to 3 row 1, 4 to 7
                // row 2, 8 or more row 3. Reach data 7, 8 and 9 are reported only at exactly 2, 4
                // and 8.
                if(consecutive < 2)
                    m_bgm = 0;
                else
                if(consecutive < 4)
                    m_bgm = 1;
                else
                if(consecutive < 8)
                    m_bgm = 2;
                else
                    m_bgm = 3;
                if(consecutive == 2)
                {
                    m_brain.setReachData(7);
                    m_act.getEventInterface().onMachineProduct(7);
                }
                if(consecutive == 4)
                {
                    m_brain.setReachData(8);
                    m_act.getEventInterface().onMachineProduct(8);
                }
                if(consecutive == 8)
                {
                    m_brain.setReachData(9);
                    m_act.getEventInterface().onMachineProduct(9);
                }
                // A BIG starts with 30 games and 3 JAC-ins, and payout waits 20 frames in step 9.
                m_timer = 20;
                m_proc = 9;
                pushPreBonusData();
                bgmPlay(0);
                m_patolamp.set(0);
                m_archlamp.set(0);
                setTropicalLamp(2);
                m_al[14].flash(20);
                m_al[13].light(false);
            } else
            if(prizeTest(5))
            {
                // Inside a BIG this hit starts a JAC round of 12 games ending after 8 wins.
                // Outside, it starts a REG: one such round ending after 6 wins, with no JAC-ins
                // left and no wait before payout.
                if((m_state & 8) != 0)
                {
                    m_jac_game = 12;
                    m_jac_hit = 8;
                    m_jac_state = 0;
                    bgmPlay(2);
                    m_archlamp.set(77);
                } else
                {
                    if(m_draw.bonusflg == 0 && !m_draw.itemStateAuto && SbApp.m_option[0] && !manualbnsflg && !manualflg)
                        m_draw.bonusflg = 2;
                    else
                    if(m_draw.bonusflg == 3)
                        m_draw.bonusflg = 0;
                    manualbnsflg = false;
                    m_bonus_total = m_far_payout;
                    m_bgm = 4;
                    m_jac_in = 0;
                    m_jac_game = 12;
                    m_jac_hit = 6;
                    m_jac_state = 0;
                    m_timer = 0;
                    m_proc = 9;
                    pushPreBonusData();
                    bgmPlay(2);
                    m_patolamp.set(0);
                    m_archlamp.set(103);
                    setTropicalLamp(2);
                    m_al[13].light(false);
                    m_jacin_num = 0;
                }
            }
            // The payout sound loops and is stopped by onProcPayout.
            if(m_far_payout > 0)
                m_audio.play(SE_SET_PAYOUT[m_se_index][m_far_payout], 10, true, -1);
        }
        // Results 3 and 5 during a BIG raise custom counter 10.
        if(SbApp.getBonusState() == GPBonus.BIG && (m_prize == 3 || m_prize == 5))
            SbApp.getGPController().addCustomData(10);
    }

    /**
     * Settles the game after payout: advances or ends JAC rounds and BIG games, starts a BIG or
     * REG after its line-up, reports flags, handles morning bonus and skip settings, then sends
     * the pending stop and bonus-end reports.
     */
    private void onsubAfterPayout()
    {
        m_proc = 0;
        if((m_state & 0x10) != 0)
        {
            // Each JAC win lowers the wins needed and marks the game number in m_jac_state.
            if(prizeTest(6))
            {
                m_jac_hit--;
                m_jac_state |= 1 << m_jac_game;
            }
            if(--m_jac_game <= 0 || m_jac_hit <= 0)
            {
                if((m_state & 8) != 0)
                {
                    m_big_game--;
                    // A BIG with JAC-ins and games left drops back to BIG play with its music;
                    // otherwise the BIG ends.
                    if(m_jac_in > 0 && m_big_game > 0)
                    {
                        m_state &= ~0x10;
                        bgmPlay(1);
                        m_archlamp.set(35);
                    } else
                    {
                        endOfBig();
                    }
                } else
                {
                    endOfReg();
                }
            }
        } else
        if((m_state & 8) != 0)
        {
            // During BIG play a JAC line-up uses up one JAC-in and sets bit 0x10.
            if(prizeTest(5))
            {
                m_jac_in--;
                m_state |= 0x10;
                m_act.getEventInterface().onMachineRoundChange(getCaseData());
                setFlagREG(true);
            } else
            if(--m_big_game <= 0)
            {
                // Custom counter 11 is raised when the JAC-ins left equal 3 minus m_jacin_num at
                // BIG end.
                if(m_jac_in == 3 - m_jacin_num)
                    SbApp.getGPController().addCustomData(11);
                endOfBig();
            }
        } else
        if(prizeTest(4))
        {
            // Starting a BIG replaces all state bits with 8 and records the game count in zone 0.
            m_state = 8;
            m_brain.beginOfBig();
            segBonusFlag = 1;
            m_ZoneGame[0] = m_for_bonus + nowRotate;
            m_ZoneType[0] = 1;
            m_big_count++;
            m_ReelIndex[0] = m_reel.getPos(0);
            m_ReelIndex[1] = m_reel.getPos(1);
            m_ReelIndex[2] = m_reel.getPos(2);
            int left = m_ReelIndex[0];
            int center = m_ReelIndex[1];
            int right = m_ReelIndex[2];
            // kind of the bonus line-up reported with the bonus start
            int bonusType;
            // The line-ups are checked in turn; the three checks below run after this chain and
            // override it, and no match gives type 0.
            if(left == 11 && center == 11 && right == 11)
                bonusType = 0;
            else
            if(left == 13 && (center == 5 || center == 15) && (right == 10 || right == 12))
                bonusType = 1;
            else
            if(left == 2 && center == 19 && right == 11)
                bonusType = 2;
            else
            if(left == 12 && center == 12 && right == 12)
                bonusType = 0;
            else
            if(left == 14 && (center == 6 || center == 16) && (right == 11 || right == 13))
                bonusType = 1;
            else
            if(left == 3 && center == 20 && right == 12)
                bonusType = 2;
            else
            if(left == 10 && center == 10 && right == 10)
                bonusType = 0;
            else
            if(left == 12 && (center == 4 || center == 14) && (right == 9 || right == 11))
                bonusType = 1;
            else
            if(left == 1 && center == 18 && right == 10)
                bonusType = 2;
            else
            if(left == 12 && center == 11 && right == 10)
                bonusType = 0;
            else
            if(left == 14 && (center == 5 || center == 15) && (right == 9 || right == 11))
                bonusType = 1;
            else
            if(left == 3 && center == 19 && right == 10)
                bonusType = 2;
            else
                bonusType = -1;
            if(left == 10 && center == 11 && right == 12)
                bonusType = 0;
            else
            if(left == 12 && (center == 5 || center == 15) && (right == 11 || right == 13))
                bonusType = 1;
            else
            if(left == 1 && center == 19 && right == 12)
                bonusType = 2;
            if(bonusType == -1)
                bonusType = 0;
            // The decision is reported only if none is pending; the start is reported once,
            // guarded by flgBIG.
            if(!m_BonusDecision)
            {
                m_BonusDecision = true;
                m_act.getEventInterface().onMachineBonusDecision(GPBonus.BIG, getCaseData());
            }
            if(!isBIG())
            {
                m_act.getController().addCustomData(2);
                m_act.getController().setCustomData(1, 0);
                if(m_brain.is1GFreeze)
                    SbApp.getGPController().addCustomData(3);
                else
                    SbApp.getGPController().setCustomData(3, 0);
                if(m_brain.isConsOmen())
                    SbApp.getGPController().addCustomData(4);
                // Custom counter 5 is raised when the bonus came at 1100 or more games since the
                // last one.
                if(m_preFor_bonus >= 1100)
                    SbApp.getGPController().addCustomData(5);
                m_BonusDecision = false;
                m_act.getEventInterface().onMachineBonusStart(GPBonus.BIG, getCaseData(), bonusType);
                setFlagBIG(true);
            }
        } else
        if(prizeTest(5))
        {
            // Starting a REG replaces all state bits with 16, which is 0x10, so the REG is played
            // as a JAC round.
            m_state = 16;
            m_brain.beginOfReg();
            segBonusFlag = 1;
            m_ZoneGame[0] = m_for_bonus + nowRotate;
            m_ZoneType[0] = 3;
            m_reg_count++;
            m_ReelIndex[0] = m_reel.getPos(0);
            m_ReelIndex[1] = m_reel.getPos(1);
            m_ReelIndex[2] = m_reel.getPos(2);
            int left = m_ReelIndex[0];
            int center = m_ReelIndex[1];
            int right = m_ReelIndex[2];
            int bonusType;
            // Same lookup as for a BIG, for the REG line-ups. The two later groups override this
            // chain, and no match gives type 3.
            if(left == 11 && center == 11 && (right == 10 || right == 12))
                bonusType = 3;
            else
            if(left == 13 && (center == 5 || center == 15) && right == 11)
                bonusType = 4;
            else
            if(left == 2 && center == 19 && (right == 10 || right == 12))
                bonusType = 5;
            else
            if(left == 12 && center == 12 && (right == 11 || right == 13))
                bonusType = 3;
            else
            if(left == 14 && (center == 6 || center == 16) && right == 12)
                bonusType = 4;
            else
            if(left == 3 && center == 20 && (right == 11 || right == 13))
                bonusType = 5;
            else
            if(left == 10 && center == 10 && (right == 9 || right == 11))
                bonusType = 3;
            else
            if(left == 12 && (center == 4 || center == 14) && right == 10)
                bonusType = 4;
            else
            if(left == 1 && center == 18 && (right == 9 || right == 11))
                bonusType = 5;
            else
                bonusType = -1;
            if(left == 12 && center == 11 && (right == 9 || right == 11))
                bonusType = 3;
            else
            if(left == 14 && (center == 5 || center == 15) && right == 10)
                bonusType = 4;
            else
            if(left == 3 && center == 19 && (right == 9 || right == 11))
                bonusType = 5;
            if(left == 10 && center == 11 && (right == 9 || right == 11))
                bonusType = 3;
            else
            if(left == 12 && (center == 5 || center == 15) && right == 10)
                bonusType = 4;
            else
            if(left == 1 && center == 19 && (right == 9 || right == 11))
                bonusType = 5;
            if(bonusType == -1)
                bonusType = 3;
            if(!m_BonusDecision)
            {
                m_BonusDecision = true;
                m_act.getEventInterface().onMachineBonusDecision(GPBonus.REG, getCaseData());
            }
            if(!isREG())
            {
                m_act.getController().addCustomData(1);
                m_act.getController().setCustomData(2, 0);
                SbApp.getGPController().setCustomData(3, 0);
                if(m_brain.isConsOmen())
                    SbApp.getGPController().addCustomData(4);
                if(m_preFor_bonus >= 1100)
                    SbApp.getGPController().addCustomData(5);
                m_BonusDecision = false;
                m_act.getEventInterface().onMachineBonusStart(GPBonus.REG, getCaseData(), bonusType);
                setFlagREG(true);
            }
        } else
        if(prizeTest(2))
        {
            // A BIG flag won this game only reports the decision; the start follows when its
            // line-up appears.
            m_BonusDecision = true;
            m_act.getEventInterface().onMachineBonusDecision(GPBonus.BIG, getCaseData());
        } else
        if(prizeTest(3))
        {
            m_ReelIndex[0] = m_reel.getPos(0);
            m_ReelIndex[1] = m_reel.getPos(1);
            m_ReelIndex[2] = m_reel.getPos(2);
            int left = m_ReelIndex[0];
            int center = m_ReelIndex[1];
            int right = m_ReelIndex[2];
            // a BIG line-up with REG flagged moves the right reel off the line
            boolean shiftRight = left == 11 && center == 11 && right == 11
                || left == 13 && (center == 5 || center == 15) && (right == 10 || right == 12)
                || left == 2 && center == 19 && right == 11
                || left == 12 && center == 12 && right == 12
                || left == 14 && (center == 6 || center == 16) && (right == 11 || right == 13)
                || left == 3 && center == 20 && right == 12
                || left == 10 && center == 10 && right == 10
                || left == 12 && (center == 4 || center == 14) && (right == 9 || right == 11)
                || left == 1 && center == 18 && right == 10
                || left == 12 && center == 11 && right == 10
                || left == 14 && (center == 5 || center == 15) && (right == 9 || right == 11)
                || left == 3 && center == 19 && right == 10;
            // These three line-ups count as well.
            if(left == 10 && center == 11 && right == 12
                || left == 12 && (center == 5 || center == 15) && (right == 11 || right == 13)
                || left == 1 && center == 19 && right == 12)
                shiftRight = true;
            if(shiftRight)
            {
                m_ReelIndex[2] = 2;
                // Only the right reel moves; reinitializing m_reel makes the screen show the new
                // position.
                m_reel.init(left, m_ReelIndex[1], 2);
            }
            m_BonusDecision = true;
            m_act.getEventInterface().onMachineBonusDecision(GPBonus.REG, getCaseData());
        }
        m_al[7].flash(10);
        m_al[8].light(false);
        drawDigital();
        // Arch lamp 118, set by a replay, returns to 75 after the game.
        if(m_archlamp.getID() == 118)
            m_archlamp.set(75);
        // With a flag held and a start performance shown, the bonus-ready lamps and sound come on;
        // under autoplay, without item auto or a manual flag, bonusflg becomes 1.
        if((m_state & 6) != 0 && m_direction != 0)
        {
            m_patolamp.set(0);
            m_archlamp.set(112);
            m_audio.play(16, 10);
            m_al[13].light(true);
            if(!m_draw.itemStateAuto && SbApp.m_option[0] && !manualbnsflg)
                m_draw.bonusflg = 1;
        }
        // A morning bonus lasts one game. With SP1 it is armed again until the brain's sp1Count
        // reaches 5; otherwise a direct hit is reported and all SP flags are cleared. Under
        // autoplay bonusflg is also set to 1.
        if(m_brain.morningBonus && SbApp.m_option[0] || SbApp.morningBonus && SbApp.m_option[0])
        {
            m_brain.morningBonus = false;
            SbApp.morningBonus = false;
            if(SbApp.isSP1 && m_brain.sp1Count < 5)
            {
                m_brain.morningBonus = true;
                SbApp.morningBonus = true;
            } else
            if(SbApp.isSP1 || SbApp.isSP2 || SbApp.isSP3)
            {
                m_act.getEventInterface().onDirectHit();
                m_brain.sp1Count = 0;
                SbApp.isSP1 = false;
                SbApp.isSP2 = false;
                SbApp.isSP3 = false;
            }
            m_draw.bonusflg = 1;
        } else
        if(m_brain.morningBonus || SbApp.morningBonus)
        {
            m_brain.morningBonus = false;
            SbApp.morningBonus = false;
            if(SbApp.isSP1 && m_brain.sp1Count < 5)
            {
                m_brain.morningBonus = true;
                SbApp.morningBonus = true;
            } else
            if(SbApp.isSP1 || SbApp.isSP2 || SbApp.isSP3)
            {
                m_act.getEventInterface().onDirectHit();
                m_brain.sp1Count = 0;
                SbApp.isSP1 = false;
                SbApp.isSP2 = false;
                SbApp.isSP3 = false;
            }
        }
        endOfOneGame();
        infoFlag = 3;
        if(m_draw.itemStateAuto && (m_state & 6) != 0)
            SbApp.m_option[1] = true;
        if(m_try_reject_replay)
            m_redraw = true;
        m_try_reject_replay = false;
        m_try_get_bonus = false;
        // Medals are reloaded from the request instance before the skip paths adjust them.
        m_medal = m_act.getRequestInstance().getTotalMedal();
        // Without a new flag the stop report is put off until after skip handling. With a flag it
        // is sent now, except during a JAC round with bonus skip on.
        if(!prizeTest(2) && !prizeTest(3))
        {
            m_roll_stop_event = true;
        } else
        if(SbApp.m_config[1] != 2 || (m_state & 0x10) == 0)
        {
            m_ReelRollEvent = false;
            m_act.getEventInterface().onMachineReelStop(m_far_payout, false, getCaseData());
            m_roll_total = 0;
            m_far_payout = 0;
        }
        if(SbApp.m_config[1] == 2)
        {
            // bonus skip: pay out the rest of the bonus at once
            if((m_state & 8) != 0)
            {
                int bonusTotal = m_bonus_total;
                // For example, a bonus total of 250 adds 140 to the payout and to medals, raising
                // the total to 390.
                if(bonusTotal < 390)
                {
                    int rest = 390 - bonusTotal;
                    m_far_payout += rest;
                    m_medal += rest;
                    m_roll_total += rest;
                }
                if(bonusTotal < 390)
                    m_bonus_total = 390;
                m_credit = 50;
                if(bonusTotal < 390)
                {
                    dai_day_in += 90;
                    dai_day_out += 480 - bonusTotal;
                }
                // The in and out tallies are compared, and the larger is lowered to match the
                // smaller.
                int inTotal = m_medal + 50 + dai_day_in - dai_ply_in;
                int outTotal = dai_day_out + m_app.init_u_coin - dai_ply_out;
                if(inTotal > outTotal)
                    dai_day_in -= inTotal - outTotal;
                else
                    dai_day_out -= outTotal - inTotal;
                m_ReelRollEvent = false;
                m_act.getEventInterface().onMachineReelStop(m_far_payout, false, getCaseData());
                m_roll_total = 0;
                m_roll_stop_event = false;
                endOfBig();
                endOfOneGame();
                drawDigital();
            } else
            if((m_state & 0x10) != 0)
            {
                int bonusTotal = m_bonus_total;
                // For example, a total of 30 adds 69. Here, unlike the BIG case, the smaller tally
                // is raised to match the larger.
                int rest = 99 - bonusTotal;
                m_far_payout += rest;
                m_medal += rest;
                m_roll_total += rest;
                m_bonus_total = 99;
                m_credit = 50;
                dai_day_in += 6 - m_jac_hit;
                dai_day_out += 105 - bonusTotal;
                int inTotal = m_medal + 50 + dai_day_in - dai_ply_in;
                int outTotal = dai_day_out + m_app.init_u_coin - dai_ply_out;
                if(inTotal > outTotal)
                    dai_day_out += inTotal - outTotal;
                else
                    dai_day_in += outTotal - inTotal;
                m_ReelRollEvent = false;
                m_act.getEventInterface().onMachineReelStop(m_far_payout, false, getCaseData());
                m_roll_total = 0;
                m_roll_stop_event = false;
                endOfReg();
                endOfOneGame();
                drawDigital();
            }
        } else
        if(SbApp.m_config[1] == 1)
        {
            // round skip: pay out the rest of the current JAC at once
            if((m_state & 0x10) != 0 && m_jac_in == 0)
            {
                // The last JAC round of a BIG and a REG round are both paid out at once: each
                // remaining win counts as a 15-medal payout on a one-medal bet, a net of 14.
                if(BIGflg)
                {
                    int before = m_credit + m_medal;
                    int jacHit = m_jac_hit;
                    int rest = jacHit * 14;
                    m_far_payout += rest;
                    m_medal += rest;
                    m_roll_total += rest;
                    m_bonus_total += rest;
                    m_credit = 50;
                    // Credit jumps to 50, so medals are corrected until the combined gain equals
                    // rest. For example, credit 20, medals 100 and 3 wins give rest 42; the gain
                    // is 72, so 30 comes back off medals and the total becomes 162.
                    int gained = m_medal + 50 - before;
                    if(gained > rest)
                    {
                        int diff = gained - rest;
                        m_medal -= diff;
                        m_far_payout -= diff;
                        m_roll_total -= diff;
                    } else
                    if(gained < rest)
                    {
                        int diff = rest - gained;
                        m_medal += diff;
                        m_far_payout += diff;
                        m_roll_total += diff;
                    }
                    dai_day_in += jacHit - 3;
                    dai_day_out += jacHit * 15;
                    int inTotal = m_medal + 50 + dai_day_in - dai_ply_in;
                    int outTotal = dai_day_out + m_app.init_u_coin - dai_ply_out;
                    if(inTotal > outTotal)
                        dai_day_out += inTotal - outTotal;
                    else
                        dai_day_in += outTotal - inTotal;
                    m_ReelRollEvent = false;
                    m_act.getEventInterface().onMachineReelStop(m_far_payout, false, getCaseData());
                    m_roll_total = 0;
                    m_roll_stop_event = false;
                    endOfBig();
                    endOfOneGame();
                    drawDigital();
                } else
                {
                    int jacHit = m_jac_hit;
                    m_far_payout += jacHit * 14;
                    m_medal += jacHit * 14;
                    m_roll_total += jacHit * 14;
                    m_bonus_total = 99;
                    m_credit = 50;
                    dai_day_in += jacHit;
                    dai_day_out += jacHit * 15;
                    m_ReelRollEvent = false;
                    m_act.getEventInterface().onMachineReelStop(m_far_payout, false, getCaseData());
                    m_roll_total = 0;
                    m_roll_stop_event = false;
                    endOfReg();
                    endOfOneGame();
                    drawDigital();
                }
            } else
            if((m_state & 0x10) != 0)
            {
                // A JAC round in the middle of a BIG with JAC-ins and games left is finished at
                // once and play returns to the BIG.
                if(m_jac_in != 0 && m_jac_in > 0 && m_big_game > 0)
                {
                    m_state &= ~0x10;
                    bgmPlay(1);
                    m_archlamp.set(35);
                    int before = m_credit + m_medal;
                    int jacHit = m_jac_hit;
                    int rest = jacHit * 14;
                    m_medal += rest;
                    m_far_payout += rest;
                    m_roll_total += rest;
                    m_bonus_total += rest;
                    m_credit = 50;
                    int gained = m_medal + 50 - before;
                    if(gained > rest)
                    {
                        int diff = gained - rest;
                        m_medal -= diff;
                        m_far_payout -= diff;
                        m_roll_total -= diff;
                    } else
                    if(gained < rest)
                    {
                        int diff = rest - gained;
                        m_medal += diff;
                        m_far_payout += diff;
                        m_roll_total += diff;
                    }
                    m_big_game--;
                    dai_day_in += jacHit;
                    // With two JAC-ins left, three more medals are counted as played in.
                    if(m_jac_in == 2)
                        dai_day_in += 3;
                    dai_day_out += jacHit * 15;
                    int inTotal = m_medal + 50 + dai_day_in - dai_ply_in;
                    int outTotal = dai_day_out + m_app.init_u_coin - dai_ply_out;
                    if(inTotal > outTotal)
                        dai_day_out += inTotal - outTotal;
                    else
                        dai_day_in += outTotal - inTotal;
                    m_ReelRollEvent = false;
                    m_act.getEventInterface().onMachineReelStop(m_far_payout, false, getCaseData());
                    m_roll_total = 0;
                    m_roll_stop_event = false;
                    getStandData();
                    data = getCaseData();
                }
            }
        }
        // Each game ends with the bet and result cleared, the replay bit dropped and a five-frame
        // autoplay pause.
        m_bet = 0;
        m_prize = 0;
        m_state &= ~0x20;
        m_autoplay_delay = 5;
        // The stop report put off above is sent here, after the skip paths have finished.
        if(m_roll_stop_event)
        {
            m_ReelRollEvent = false;
            m_act.getEventInterface().onMachineReelStop(m_far_payout, false, getCaseData());
            m_roll_total = 0;
            m_roll_stop_event = false;
        }
        // The bonus end is reported once; a BIG end also clears the REG flag.
        if(bns_end && isBIG())
        {
            setFlagBIG(false);
            setFlagREG(false);
            m_act.getEventInterface().onMachineBonusEnd(GPBonus.BIG, getCaseData());
            bns_end = false;
            m_BonusDecision = false;
        }
        if(bns_end && isREG())
        {
            setFlagREG(false);
            m_act.getEventInterface().onMachineBonusEnd(GPBonus.REG, getCaseData());
            bns_end = false;
            m_BonusDecision = false;
        }
    }

    /**
     * Tells the brain the payout, snapshots the counters, and moves segBonusFlag from 1 to 2 on a
     * bonus line-up game and from 2 to 0 when the bonus ends.
     */
    private void endOfOneGame()
    {
        m_brain.endOfOneGame(m_payout);
        getStandData();
        data = getCaseData();
        if(prizeTest(5) || prizeTest(4) || bns_end)
        {
            if(segBonusFlag == 1)
                segBonusFlag = 2;
            else
            if(segBonusFlag == 2 && bns_end)
                segBonusFlag = 0;
        }
        // The controller's probability(1) sets the game limit; -1 gives 1100.
        int limit = (int)m_act.getController().getProbability(1);
        if(limit == -1)
            limit = 1100;
        // getStandData has just copied m_for_bonus here, so this compares games since the last
        // bonus. At the limit the brain is put in mode 8, and the earlier mode is saved only the
        // first time.
        if(m_preFor_bonus >= limit)
        {
            if(m_brain.m_mode != 8)
                m_brain.m_preMode = m_brain.m_mode;
            m_brain.m_mode = 8;
        }
        manualflg = false;
        // Tropical lamp mode 4 goes dark once m_brain.isConsOmen() no longer holds.
        if(getTropicalLamp() == 4 && !m_brain.isConsOmen())
            setTropicalLamp(0);
    }

    /**
     * endOfBonusCommon sets m_timer to 0 and this method then sets it to 60, so a BIG end waits 60
     * frames in step 10 while a REG end passes at once. A net total of 430 or more raises custom
     * counter 10...
     */
    private void endOfBig()
    {
        BIGflg = false;
        bns_end = true;
        m_brain.endOfBig();
        endOfBonusCommon();
        m_timer = 60;
        m_archlamp.set(31);
        setTropicalLamp(3);
        m_al[14].flash(10);
        if(m_bonus_total >= 430)
            SbApp.getGPController().addCustomData(12);
    }

    private void endOfReg()
    {
        bns_end = true;
        m_brain.endOfReg();
        endOfBonusCommon();
    }

    /**
     * Plays the end sound from the current music row before m_bgm is cleared, so the call must
     * come first. It then returns to state 1 and step 10 and clears the since-bonus counters.
     */
    private void endOfBonusCommon()
    {
        bgmPlay(4);
        m_bgm = -1;
        m_state = 1;
        m_proc = 10;
        m_timer = 0;
        if(m_bonus_total < 0)
            m_bonus_total = 0;
        // Zone 0's medal difference is written only for a nonzero total.
        if(m_bonus_total != 0)
            m_DifferenceMedal[0] = m_bonus_total;
        m_for_bonus = 0;
        usr_ply_bns_rot = 0;
        drawDigital();
    }

    /**
     * With m_redraw set, the background, digits and every lamp are drawn; otherwise only lamps
     * reporting a change are. The reels and start bar are drawn every frame.
     */
    private void drawSlot()
    {
        if(m_redraw)
        {
            m_draw.clearScreen();
            m_draw.drawImage(0, 0, 0);
            drawDigital();
        }
        if(m_patolamp.isRequireDraw() || m_redraw)
            m_patolamp.draw(m_draw);
        if(m_archlamp.isRequireDraw() || m_redraw)
            m_archlamp.draw(m_draw);
        for(int i = 0; i < 15; i++)
        {
            if(m_al[i].isRequireDraw() || m_redraw)
                m_al[i].draw(m_draw);
        }

        drawTropicalLamp(m_redraw);
        startbarDraw();
        drawReel();
        if(m_redraw)
            m_redraw = false;
    }

    /**
     * Draws four symbol rows per reel inside a clip of y 360 to 540. Reel x is 108 + 137 × reel,
     * and each column is first restored from the background.
     */
    private void drawReel()
    {
        m_draw.setClip(108, 360, 411, 180);
        for(int reel = 0; reel < 3; reel++)
        {
            int x = reel * 137 + 108;
            m_draw.drawImage(x, 360, x, 360, 137, 180);
            for(int row = 0; row < 4; row++)
            {
                int light = m_backlight.get(reel, row);
                // Each symbol has two images side by side, and the backlight value picks one. Row
                // 0 shows the position before the reel's current one.
                int image = getReelGrap(reel, m_reel.getPos(reel) + row - 1) * 2 + 77 + light;
                // Rows sit at y 300, 360, 420 and 480 plus the reel's gap; the clip hides whatever
                // lies outside 360 to 540.
                int y = row * 60 + 300 + m_reel.getGap(reel, 60);
                m_draw.drawImage(image, x, y);
            }

        }

        m_draw.unsetClip();
    }

    private void drawBetNow()
    {
        for(int i = 0; i < 3; i++)
            m_al[i].light(i < m_bet);

    }

    /**
     * Each slot is erased by restoring its background region, then glyph font + digit is drawn. A
     * digit of -1 leaves the slot blank.
     */
    private void drawDigital()
    {
        // font image id, x, y of each digit
        int[][] coords = {
            {
                50, 372, 577
            }, {
                50, 396, 577
            }, {
                50, 218, 577
            }, {
                50, 242, 577
            }, {
                61, 284, 577
            }, {
                61, 307, 577
            }, {
                61, 330, 577
            }
        };
        int[] digits = new int[7];
        int credit = m_credit;
        int payout = m_payout;
        if(credit < 0)
            credit = 0;
        if(payout < 0)
            payout = 0;
        // Leading zeros are blanked; for example, credit 7 shows a blank and 7.
        digits[0] = credit / 10;
        digits[1] = credit % 10;
        if(digits[0] == 0)
            digits[0] = -1;
        digits[2] = payout / 10;
        digits[3] = payout % 10;
        if(digits[2] == 0)
            digits[2] = -1;
        digits[4] = -1;
        digits[5] = -1;
        digits[6] = -1;
        // During a JAC round the three right-hand slots show the JAC-in number plus one, glyph 10,
        // and the wins still needed. During BIG play they show the games left.
        if((m_state & 0x10) != 0)
        {
            digits[4] = m_jac_in + 1;
            digits[5] = 10;
            digits[6] = m_jac_hit;
        } else
        if((m_state & 8) != 0)
        {
            digits[5] = m_big_game / 10;
            digits[6] = m_big_game % 10;
            if(digits[5] == 0)
                digits[5] = -1;
        }
        for(int i = 0; i < 7; i++)
        {
            int font = coords[i][0];
            int x = coords[i][1];
            int y = coords[i][2];
            int w = m_draw.getImageWidth(font);
            int h = m_draw.getImageHeight(font);
            m_draw.drawImage(x, y, x, y, w, h);
            if(digits[i] != -1)
                m_draw.drawImage(font + digits[i], x, y);
        }

    }

    private void startbarOn()
    {
        m_startbar_timer = 6;
    }

    /**
     * The bar moves down and back over six frames: timer 6 to 0 gives offsets 0, 1, 2, 3, 2, 1, 0.
     */
    private void startbarDraw()
    {
        int offset = m_startbar_timer;
        if(offset > 3)
            offset = 6 - offset;
        m_draw.drawImage(20, 725, 20, 725, 75, 80);
        m_draw.drawImage(42, 25, offset + 733);
    }

    /**
     * Lets only reel buttons (0x700) through for the first two stops and everything for the third.
     * Both rows are the same, so BIG and non-BIG play are masked alike.
     */
    private int maskStopEvent(int event)
    {
        int[][] masks = {
            {
                1792, 1792, -1
            }, {
                1792, 1792, -1
            }
        };
        int stopCount = m_reel.getStopCount();
        return event & masks[(m_state & 8) != 0 && (m_state & 0x10) == 0 ? 1 : 0][stopCount];
    }

    /**
     * Snapshots game count, medals and purchases at bonus start.
     */
    private void pushPreBonusData()
    {
        m_prebonus_game_count = m_game_count;
        m_prebonus_medal = m_medal;
        m_prebonus_buy = m_buy;
    }

    private void popPreBonusData()
    {
        m_game_count = m_prebonus_game_count;
        m_medal = m_prebonus_medal;
        m_buy = m_prebonus_buy;
    }

    /**
     * Any new mode also sets 0x80, so drawTropicalLamp paints it on the next frame.
     */
    private void setTropicalLamp(int lamp)
    {
        // bit 0x80 requests a redraw
        m_tropical = lamp | 0x80;
    }

    /**
     * Mode 0 erases the lamp and mode 1 draws it lit, each once per request. Modes 2 to 4 cycle
     * five images every 10, 3 or 15 ticks. For example, mode 3 at tick 9 draws image 9 / 3 % 5 + 3
     * = 6.
     */
    private void drawTropicalLamp(boolean redraw)
    {
        if(!redraw && (m_tropical & 0x80) == 0)
            return;
        int lamp = m_tropical & 0x7f;
        if(lamp == 0)
        {
            int w = m_draw.getImageWidth(8);
            int h = m_draw.getImageHeight(8);
            m_draw.drawImage(527, 322, 527, 322, w, h);
            m_tropical &= ~0x80;
        } else
        if(lamp == 1)
        {
            m_draw.drawImage(8, 527, 322);
            m_tropical &= ~0x80;
        } else
        if(lamp == 2 || lamp == 3 || lamp == 4)
        {
            int interval;
            if(lamp == 2)
                interval = 10;
            else
            if(lamp == 3)
                interval = 3;
            else
                interval = 15;
            if(m_ticker % interval == 0)
                m_draw.drawImage(m_ticker / interval % 5 + 3, 527, 322);
        }
    }

    private int getTropicalLamp()
    {
        return m_tropical & 0x7f;
    }

    /**
     * Builds the comma list in the order setCaseData reads it: 3 reel positions, 33 zone values,
     * play in and out, credit, payout, state, decision, music row, tropical mode, 15 lamp values,
     * seven bonus counters, the brain's data and m_jacin_num. It returns "" before loadResource
     * has run.
     */
    public String getCaseData()
    {
        if(m_al == null)
            return "";
        if(m_brain == null)
            return "";
        String head = m_ReelIndex[0] + ",";
        head = head + m_ReelIndex[1] + ",";
        head = head + m_ReelIndex[2] + ",";
        for(int i = 0; i < 11; i++)
        {
            head = head + m_ZoneGame[i] + ",";
            head = head + m_ZoneType[i] + ",";
            head = head + m_DifferenceMedal[i] + ",";
        }

        head = head + dai_ply_in + ",";
        head = head + dai_ply_out + ",";
        head = head + m_credit + ",";
        head = head + m_payout + ",";
        head = head + m_state + ",";
        // Decision field: 0 with no pending decision, 2 with one during a morning bonus, 1
        // otherwise.
        head = (!m_BonusDecision ? head + "0," : m_brain.morningBonus ? head + "2," : head + "1,") + m_bgm + ",";
        String tail = getTropicalLamp() + ",";
        for(int i = 0; i < AL_ROW.length; i++)
        {
            // Lamps 7 and 14 store their flash value and all others store 1 or 0 for on or off,
            // matching how setCaseData restores them.
            int state = m_al[i].getState() ? 1 : 0;
            if(i == 7 || i == 14)
                state = m_al[i].getFlash();
            tail = tail + state + ",";
        }

        tail = tail + m_big_game + ",";
        tail = tail + m_jac_in + ",";
        tail = tail + m_jac_game + ",";
        tail = tail + m_jac_hit + ",";
        tail = tail + m_jac_state + ",";
        tail = tail + m_direction + ",";
        tail = tail + m_bonus_total + ",";
        tail = tail + m_brain.getZaBrainCaseData() + ",";
        tail = tail + m_jacin_num + ",";
        return head + tail;
    }

    /**
     * Splits bytes at delim into out, skipping the first skip fields. It returns how many fields
     * it stored in out.
     */
    public int delim_split(byte[] bytes, char delim, String[] out, int skip)
    {
        int start = 0;
        int field = 0;
        int count = 0;
        for(int pos = 0; pos < bytes.length; pos++)
        {
            byte b = bytes[pos];
            if(b >= 129 && b <= 159 || b >= 224 && b <= 239 || b == 248 || b == 249)
            {
                pos++;
            } else
            if(b == delim)
            {
                // Two delimiters in a row give an empty string.
                if(start == pos)
                {
                    start = pos + 1;
                    if(field >= skip)
                    {
                        out[count] = "";
                        count++;
                    }
                    field++;
                } else
                {
                    // drop a trailing carriage return
                    int cr = bytes[pos - 1] == 13 ? 1 : 0;
                    if(field >= skip)
                    {
                        out[count] = new String(bytes, start, pos - start - cr);
                        count++;
                    }
                    start = pos + 1;
                    field++;
                    // Stops early once out is full.
                    if(out.length <= field - skip)
                        return count;
                }
            }
        }

        // The text after the last delimiter becomes the final field.
        if(start < bytes.length)
        {
            if(field >= skip)
                out[count] = new String(bytes, start, bytes.length - start);
            field++;
        }
        for(; field < out.length; field++)
            out[field] = null;

        return count;
    }

    /**
     * Restores the machine from a getCaseData string: reels, zones, counters, lamps, bonus state
     * and brain data. count + 1 fields are expected.
     */
    public void setCaseData(String caseData, int count)
    {
        String[] fields = new String[count + 1];
        delim_split(caseData.getBytes(), ',', fields, 0);
        m_ReelIndex[0] = Integer.parseInt(fields[0]);
        m_ReelIndex[1] = Integer.parseInt(fields[1]);
        m_ReelIndex[2] = Integer.parseInt(fields[2]);
        m_reel.init(m_ReelIndex[0], m_ReelIndex[1], m_ReelIndex[2]);
        int index = 3;
        for(int zone = 0; zone < 11; zone++)
        {
            m_ZoneGame[zone] = Integer.parseInt(fields[index]);
            m_ZoneType[zone] = Integer.parseInt(fields[index + 1]);
            m_DifferenceMedal[zone] = Integer.parseInt(fields[index + 2]);
            index += 3;
            // In a fresh session, with nothing played and no medals or coins yet, zone 0's medal
            // difference is seeded from fields 39 and 64.
            int savedState = Integer.parseInt(fields[39]);
            if(zone == 0 && m_medal == 0 && m_app.init_u_coin == 0 && playTotalRotate == 0 && usr_ply_bns_rot == 0 && m_app.BBcnt == 0 && m_app.RBcnt == 0)
            {
                if((savedState & 8) != 0)
                {
                    int bonusTotal = Integer.parseInt(fields[64]);
                    if(bonusTotal > 390)
                        m_DifferenceMedal[0] = bonusTotal;
                    else
                        m_DifferenceMedal[0] = 390;
                    m_for_bonus = 0;
                } else
                if((savedState & 0x10) != 0)
                {
                    m_DifferenceMedal[0] = 99;
                    m_for_bonus = 0;
                }
            }
        }

        // Saved play in and out are used only when the session has both coins and medals. With
        // neither, they start from the current day values.
        if(m_app.init_u_coin != 0 && m_medal != 0)
        {
            dai_ply_in = Integer.parseInt(fields[index]);
            dai_ply_out = Integer.parseInt(fields[index + 1]);
        }
        int pos = index + 2;
        if(m_app.init_u_coin == 0 && m_medal == 0)
        {
            dai_ply_in = dai_day_in;
            dai_ply_out = dai_day_out;
        }
        SbApp.morningBonus = false;
        m_brain.morningBonus = false;
        int prevCredit = m_credit;
        int prevPayout = m_payout;
        int prevState = m_state;
        int credit = Integer.parseInt(fields[pos]);
        m_credit = credit;
        // Restored credit is taken back out of m_medal.
        if(credit != 0)
            m_medal -= credit;
        m_payout = Integer.parseInt(fields[pos + 1]);
        m_state = Integer.parseInt(fields[pos + 2]);
        int decision = Integer.parseInt(fields[pos + 3]);
        // A new seat with no decided flag keeps the current credit and payout, returns to state 1
        // and turns skip off.
        if(SbApp.m_isNewSeat && decision != 1)
        {
            m_credit = prevCredit;
            m_payout = prevPayout;
            m_state = 1;
            SbApp.m_config[1] = 0;
            m_brain.sp1Count = 0;
        } else
        {
            // A saved replay resumes in step 7, which lays a full bet again.
            if((m_state & 0x20) != 0)
            {
                m_bet = 0;
                m_proc = 7;
                m_state |= 0x20;
                m_al[8].light(true);
                m_archlamp.set(118);
                m_ReelRollEvent = false;
                m_roll_total = 0;
                m_far_bet = getMaxBetCount();
            }
            // Decision 2 restores the earlier credit, payout and state and stops reading here.
            if(decision == 2)
            {
                m_credit = prevCredit;
                m_payout = prevPayout;
                m_state = prevState;
                return;
            }
            if(decision == 0)
            {
                m_try_get_bonus = false;
                m_BonusDecision = false;
            } else
            {
                m_BonusDecision = true;
                m_try_get_bonus = true;
            }
            m_bgm = Integer.parseInt(fields[pos + 4]);
            // The tropical mode is restored only when bonus play rotations are nonzero.
            if(usr_ply_bns_rot != 0)
                setTropicalLamp(Integer.parseInt(fields[pos + 5]));
            pos += 6;
            for(int lamp = 0; lamp < AL_ROW.length; lamp++)
            {
                int value = Integer.parseInt(fields[pos]);
                pos++;
                if(lamp != 7 && lamp != 14)
                    m_al[lamp].light(value == 1);
                else
                    m_al[lamp].flash(value);
            }

            m_big_game = Integer.parseInt(fields[pos]);
            m_jac_in = Integer.parseInt(fields[pos + 1]);
            m_jac_game = Integer.parseInt(fields[pos + 2]);
            m_jac_hit = Integer.parseInt(fields[pos + 3]);
            m_jac_state = Integer.parseInt(fields[pos + 4]);
            m_direction = Integer.parseInt(fields[pos + 5]);
            m_bonus_total = Integer.parseInt(fields[pos + 6]);
            m_brain.setZaBrainCaseData(fields, pos + 7);
            // m_jacin_num is read 20 fields after the counter block starts. A missing or
            // unreadable value falls back to 0, so strings without it still load.
            pos += 20;
            try
            {
                m_jacin_num = Integer.parseInt(fields[pos]);
            }
            catch(Exception e)
            {
                m_jacin_num = 0;
            }
            if(SbApp.m_isNewSeat)
                m_brain.sp1Count = 0;
            // Lamps, segBonusFlag and the bonus flags are set again from the restored state bits.
            if((m_state & 6) != 0)
            {
                m_patolamp.set(0);
                m_archlamp.set(112);
                m_al[13].light(true);
                segBonusFlag = 1;
            }
            if((m_state & 8) != 0)
            {
                m_patolamp.set(0);
                m_archlamp.set(0);
                setTropicalLamp(2);
                m_al[13].light(false);
                segBonusFlag = 2;
                BIGflg = true;
                flgBIG = true;
            } else
            if((m_state & 0x10) != 0)
            {
                m_patolamp.set(0);
                m_archlamp.set(103);
                setTropicalLamp(2);
                m_al[13].light(false);
                segBonusFlag = 2;
                flgREG = true;
            }
        }
        // The since-bonus count comes from the controller, overriding any value set above.
        m_for_bonus = m_act.getController().getDaiTotalNowRot();
        m_preFor_bonus = m_act.getController().getDaiTotalNowRot();
    }

    /**
     * Copies the current counters into the m_pre* fields, combining session counts with the totals
     * set from outside, such as totalRotate and SbApp.BBcnt.
     */
    public void getStandData()
    {
        m_preGame_cnt = m_game_count;
        m_preMedal = m_medal + m_credit;
        m_preDayRot = totalRotate + m_game_count;
        m_prePlayAllRot = m_game_count + playTotalRotate;
        m_preDayBB = fstBBNum + m_big_count;
        m_preDayRB = m_reg_count + fstRBNum;
        m_preFor_bonus = m_for_bonus;
        m_prePlayRot = usr_ply_bns_rot;
        m_prePlayBB = m_big_count + m_app.BBcnt;
        m_prePlayRB = m_reg_count + m_app.RBcnt;
        m_preDayIn = dai_day_in;
        m_preDayOut = dai_day_out;
    }

    /**
     * Has no body.
     */
    private void onExitGame()
    {
    }

    /**
     * Called at the end of every runMain frame; has no body.
     */
    public void poll()
    {
    }

    /**
     * Has no body.
     */
    public void purgeResource()
    {
    }
}
