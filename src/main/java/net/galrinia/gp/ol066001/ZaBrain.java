/*
 * Decides each game's internal result for a three-reel machine and where each reel stops for that
 * result. lottery runs once per game: it resets the per-game stop state, draws a prize code from
 * the state bits, the current mode and the probability tables, and sets m_next_bonus, m_omen and
 * m_direction for later games. getStopPos is then called once per reel press and calls getNextPos,
 * which reads a one-character slip count from the static reel tables installed by the getReelTable
 * setters. endOfBig, endOfReg and endOfOneGame move the bonus state between games, and
 * getZaBrainCaseData and setZaBrainCaseData save and restore a fixed subset of fields. Wherever
 * SbApp.getGPController().getProbability(n) returns -1, the built-in table value is used.
 */
package net.galrinia.gp.ol066001;

import net.galrinia.gp.androidsdk.controller.enums.GPBonus;

public class ZaBrain {

  // 直近の停止位置のずらし量
  public int add = 0;

  // 2停止目で選んだテーブル列
  private int br_prize;

  // 左リールコントロール
  private static byte[] LEFT_FIRST_TABLE;

  // 中リールコントロール
  private static byte[] CENTER_SECOND_TABLE;

  // 中リールコントロール
  private static byte[] CENTER_THIRD_TABLE;

  // 右リールコントロール
  private static byte[] RIGHT_SECOND_TABLE;

  // 右リールコントロール
  private static byte[] RIGHT_THIRD_TABLE;

  // 変則押し用リールコントロール
  private static byte[] REVERSE_TABLE;

  /**
   * Third-stop table used for BIG or REG when the reels are stopped out of the normal order. Each
   * position has two bytes, one for BIG and one for REG (index prize - 1), so one block of 21
   * positions is 42 bytes wide.
   */
  private static byte[] BR_THIRD;

  // 確定ボーナスあり
  private boolean m_surely_bonus;

  // 次のBIG→ 1 or REG→ 2の保存
  private int m_next_bonus;
  // BIG連荘数（REG終了で0）
  private int m_consecutive;

  /**
   * Effect code read through getDirection. The code here sets it to 0 through 6, and lottery
   * resets it to 0 on each drawn game before the bonus steps can overwrite it.
   */
  private int m_direction;

  /**
   * Countdown in games, drawn from BONUS_NOTICE when a bonus is released. clearOption sets it to
   * -1. While it is above 0, lottery decrements it and returns before any new bonus draw.
   * getNextPos uses a higher first-reel slip rate on a miss once it is 0 or more.
   */
  private int m_omen;

  private int m_bet;

  // 内部結果
  private int m_prize;
  // 状態フラグ
  private int m_state;

  // 各リールの停止位置
  private int[] m_stop_pos = new int[3];
  // 停止したリール数
  private int m_stop_count;
  // 停止済みリールのビット
  private int m_stopped;
  // 押し順
  private int m_order;

  // スベリ
  private int m_suberi;
  /**
   * First-reel column (6 or 7) picked for prize 3. The second stop reads it to choose columns
   * 27/28 or 29/30, or 34/35 when it is neither. The third stop clears it.
   */
  private int m_suica;

  /**
   * ctrlSetup sets this to 0 on every first stop. checkTableInfo compares it with byte 34 of a
   * table record, and getStopPos compares it with 1 when deciding whether to cancel BIG or REG.
   */
  private int m_sflag;

  // ストック時のモード移行テーブル [設定][モード]
  private static final int[][][] BBSTOCK_MODE =
      {
        {
          // 設定1
          {
            0,
            1250,
            1250,
            1250,
            2500,
            1250,
            1250,
            1250
          },
          {0, 9922, 0, 78, 0, 0, 0, 0},
          {0, 0, 7812, 2188, 0, 0, 0, 0},
          {0, 78, 0, 9922, 0, 0, 0, 0},
          {0, 0, 3984, 0, 6016, 0, 0, 0},
          {
            0,
            0,
            0,
            0,
            0,
            6563,
            3438,
            0
          },
          {
            0,
            0,
            0,
            0,
            3750,
            0,
            6250,
            0
          },
          {
            0,
            0,
            391,
            391,
            391,
            5000,
            391,
            3438
          }
        },
        {
          // 設定2
          {0, 1250, 1250, 1250, 2500, 1250, 1250, 1250},
          {0, 9922, 0, 78, 0, 0, 0, 0},
          {0, 0, 7500, 2500, 0, 0, 0, 0},
          {0, 78, 0, 9922, 0, 0, 0, 0},
          {0, 0, 4219, 0, 5781, 0, 0, 0},
          {
            0,
            0,
            0,
            0,
            0,
            5781,
            4219,
            0
          },
          {
            0,
            0,
            0,
            0,
            4375,
            0,
            5625,
            0
          },
          {0, 0, 391, 391, 391, 4530, 391, 3906},
        },
        {
          // 設定3
          {0, 1250, 1250, 1250, 2500, 1250, 1250, 1250},
          {0, 9922, 0, 78, 0, 0, 0, 0},
          {0, 0, 6562, 3438, 0, 0, 0, 0},
          {0, 156, 0, 9844, 0, 0, 0, 0},
          {0, 0, 4688, 0, 5312, 0, 0, 0},
          {
            0,
            0,
            0,
            0,
            0,
            5625,
            4375,
            0
          },
          {
            0,
            0,
            0,
            0,
            4219,
            0,
            5781,
            0
          },
          {0, 0, 547, 547, 547, 4687, 547, 3125},
        },
        {
          // 設定4
          {0, 1250, 1250, 1250, 2500, 1250, 1250, 1250},
          {0, 9922, 0, 78, 0, 0, 0, 0},
          {0, 0, 7500, 2500, 0, 0, 0, 0},
          {0, 313, 0, 9687, 0, 0, 0, 0},
          {0, 0, 5625, 0, 4375, 0, 0, 0},
          {
            0,
            0,
            0,
            0,
            0,
            4375,
            5625,
            0
          },
          {
            0,
            0,
            0,
            0,
            6250,
            0,
            3750,
            0
          },
          {0, 0, 625, 625, 625, 3750, 625, 3750},
        },
        {
          // 設定5
          {0, 1250, 1250, 1250, 2500, 1250, 1250, 1250},
          {0, 9922, 0, 78, 0, 0, 0, 0},
          {0, 0, 5547, 4453, 0, 0, 0, 0},
          {0, 625, 0, 9375, 0, 0, 0, 0},
          {0, 0, 5313, 0, 4688, 0, 0, 0},
          {
            0,
            0,
            0,
            0,
            0,
            5312,
            4688,
            0
          },
          {
            0,
            0,
            0,
            0,
            4688,
            0,
            5312,
            0
          },
          {0, 0, 781, 781, 781, 3750, 781, 3125},
        },
        {
          // 設定6
          {0, 1250, 1250, 1250, 2500, 1250, 1250, 1250},
          {0, 9922, 0, 78, 0, 0, 0, 0},
          {0, 0, 3516, 6484, 0, 0, 0, 0},
          {0, 6484, 0, 3516, 0, 0, 0, 0},
          {0, 0, 6484, 0, 3516, 0, 0, 0},
          {
            0,
            0,
            0,
            0,
            0,
            3594,
            6406,
            0
          },
          {
            0,
            0,
            0,
            0,
            6406,
            0,
            3594,
            0
          },
          {0, 0, 0, 0, 0, 6406, 0, 3594},
        }
      };

  /**
   * Mode value one past the eight columns of the mode tables. While m_mode holds it, lottery skips
   * the stock draw and uses TENJO_TOTAL_BONUS_RELEASE instead. The end-of-bonus methods restore
   * m_preMode first, because UP_BB and the BBEND_MODE rows have only eight entries and index 8
   * would be out of range.
   */
  private static final int TENJO_MODE = 8;

  // BIG終了時のモード移行テーブル [設定][モード]
  private static final int[][][] BBEND_MODE =
      {
        {
          // 設定1
          {0, 1250, 1250, 1250, 2500, 1250, 1250, 1250},
          {0, 313, 0, 9687, 0, 0, 0, 0},
          {0, 0, 3438, 0, 6562, 0, 0, 0},
          {
            0,
            0,
            4375,
            5625,
            0,
            0,
            0,
            0
          },
          {0, 0, 0, 0, 2500, 0, 7500, 0},
          {0, 0, 0, 0, 0, 156, 0, 9844},
          {0, 0, 0, 0, 0, 9687, 313, 0},
          {0, 0, 0, 0, 0, 0, 0, 10000},
        },
        {
          // 設定2
          {0, 1250, 1250, 1250, 2500, 1250, 1250, 1250},
          {0, 313, 0, 9687, 0, 0, 0, 0},
          {0, 0, 3438, 0, 6562, 0, 0, 0},
          {
            0,
            0,
            4375,
            5625,
            0,
            0,
            0,
            0
          },
          {0, 0, 0, 0, 2500, 0, 7500, 0},
          {0, 0, 0, 0, 0, 156, 0, 9844},
          {0, 0, 0, 0, 0, 9687, 313, 0},
          {0, 0, 0, 0, 0, 0, 0, 10000},
        },
        {
          // 設定3
          {0, 1250, 1250, 1250, 2500, 1250, 1250, 1250},
          {0, 313, 0, 9687, 0, 0, 0, 0},
          {0, 0, 4375, 0, 5625, 0, 0, 0},
          {
            0,
            0,
            3750,
            6250,
            0,
            0,
            0,
            0
          },
          {0, 0, 0, 0, 2500, 0, 7500, 0},
          {0, 0, 0, 0, 0, 156, 0, 9844},
          {0, 0, 0, 0, 0, 9687, 313, 0},
          {0, 0, 0, 0, 0, 0, 0, 10000},
        },
        {
          // 設定4
          {0, 1250, 1250, 1250, 2500, 1250, 1250, 1250},
          {0, 313, 0, 9687, 0, 0, 0, 0},
          {0, 0, 4375, 0, 5625, 0, 0, 0},
          {
            0,
            0,
            3750,
            6250,
            0,
            0,
            0,
            0
          },
          {0, 0, 0, 0, 2500, 0, 7500, 0},
          {0, 0, 0, 0, 0, 156, 0, 9844},
          {0, 0, 0, 0, 0, 9687, 313, 0},
          {0, 0, 0, 0, 0, 0, 0, 10000},
        },
        {
          // 設定5
          {0, 1250, 1250, 1250, 2500, 1250, 1250, 1250},
          {0, 313, 0, 9687, 0, 0, 0, 0},
          {0, 0, 5000, 0, 5000, 0, 0, 0},
          {
            0,
            0,
            3750,
            6250,
            0,
            0,
            0,
            0
          },
          {0, 0, 0, 0, 3750, 0, 6250, 0},
          {0, 0, 0, 0, 0, 156, 0, 9844},
          {0, 0, 0, 0, 0, 9687, 313, 0},
          {0, 0, 0, 0, 0, 0, 0, 10000},
        },
        {
          // 設定6
          {0, 1250, 1250, 1250, 2500, 1250, 1250, 1250},
          {0, 313, 0, 9687, 0, 0, 0, 0},
          {0, 0, 313, 0, 9687, 0, 0, 0},
          {
            0,
            0,
            9687,
            313,
            0,
            0,
            0,
            0
          },
          {0, 0, 0, 0, 313, 0, 9687, 0},
          {0, 0, 0, 0, 0, 313, 0, 9687},
          {0, 0, 0, 0, 0, 9687, 313, 0},
          {0, 0, 0, 0, 0, 0, 0, 10000},
        }
      };

  // BIG終了時のBIG直行確率（1万分率）
  private static final int[] UP_BB = {1330, 1330, 1330, 1330, 1330, 1330, 1330, 40};

  // REG後の連チャンチャンス残りゲーム数（REG終了時に6から開始）
  private int m_rbend_chance;

  /**
   * Number of games endOfReg arms in m_rbend_chance. endOfOneGame lowers it by one each game, so
   * the chance branch in lottery sees the values 6 down to 1.
   */
  private static final int RBEND_CHANCEC_COUNT = 6;
  /**
   * Denominator for the one-in-64 mode redraw during the REG-end chance in modes 5 to 7. It hits
   * when getRand(64, 0) returns 0.
   */
  private static final int RBEND_MODE = 64;

  // 通常時のボーナス放出確率（10/x）
  private static final int[] BONUS_RELEASE = {2754, 2742, 2731, 2708, 2686, 2185};

  // 告知抽選用
  private static final int[] BONUS_NOTICE = {78, 1, 1, 2, 6, 13};

  /**
   * Default denominator for the direct-BIG draw. It hits when getRand(65536, 0) returns 0, unless
   * getProbability(4) supplies another denominator.
   */
  private static final int NOT_BONUS_RELEASE = 65536;

  // ボーナス放出時のBIG比率（1万分率）
  private static final int[] FIRST_BONUS_IN_BB = {
    3311, 9087, 3311, 3311, 3311, 102, 102, 15, 15
  };
  /**
   * BIG share out of 10000, indexed by mode, used after endOfBig and by the REG-end chance
   * release. Index 8 is reached only in TENJO_MODE.
   */
  private static final int[] OTHER_BONUS_IN_BB = {
    6916, 6916, 6916, 6916, 6916, 6916, 6916, 15, 15
  };

  /**
   * Denominator per rank for the REG-end chance in modes 0 to 4. It hits when the draw is below
   * 10, so rank 0 gives 10 in 177.
   */
  private static final int[] RBEND_CHANCE = {177, 177, 177, 177, 177, 243};

  /**
   * Percent chance, indexed by the newly drawn mode, that m_direction becomes 1 after a REG-end
   * mode redraw.
   */
  private static final int[] RBEND_MODE_DELAY = {61, 50, 50, 50, 50, 61, 61, 61};

  /**
   * First step of the replay draw, out of 10000 and indexed by mode. Modes below 7 then use
   * REPLAY_HIT, and modes 7 and 8 use REPLAY_HIT2 by rank, so the zero entries of REPLAY_HIT at 7
   * and 8 are never read.
   */
  private static final int[] REPLAY_SELECT = {
    2180, 6713, 2180, 2180, 2180, 1586, 1586, 1582, 1582
  };
  private static final int[] REPLAY_HIT = {6283, 2040, 6283, 6283, 6283, 8639, 8639, 0, 0};
  /**
   * Second replay step, by rank, for modes 7 and above.
   */
  private static final int[] REPLAY_HIT2 = {8703, 8700, 8695, 8688, 8662, 8657};

  /**
   * Same two-step replay draw as REPLAY_SELECT, used instead while m_consecutive is above 0. Modes
   * below 7 then use the single REPLAY_BB_HIT value, and higher modes use REPLAY_BB_HIT2 by rank.
   */
  private static final int[] REPLAY_BB_SELECT = {3769, 3769, 3769, 3769, 3769, 3769, 3769, 1582, 1582};
  private static final int[] REPLAY_BB_HIT2 = {8704, 8701, 8696, 8689, 8663, 8658};

  private static final int REPLAY_BB_HIT = 3635;

  // 入賞抽選設定
  private static final int[][] PRIZE_PROB = {
    {1091, 31, 47, 1370, 10000},
    {1094, 31, 47, 1370, 10000},
    {1099, 31, 47, 1370, 10000},
    {1106, 31, 47, 1370, 10000},
    {1132, 31, 47, 1370, 10000},
    {1137, 31, 47, 1370, 10000},
    {5768, 50, 1, 3052, 10000}
  };

  // 抽選結果→役番号
  private static final int[] PRIZE_LIST = {4, 3, 5, 6, 0};

  private static final int OMEN_DELAY = 10;
  /**
   * Percent used for turning a miss into prize 8 during the notice countdown, and for the
   * direction chance when DEBUG3 forces TENJO_MODE.
   */
  private static final int OMEN_FLASH = 50;
  /**
   * Percent chance that omenAtOne sets direction 5 when the notice index is 1.
   */
  private static final int OMEN_SLIPOUT = 50;
  private static final int OMEN_DELAY_AND_DECIDE_SOUND = 10;

  private static final int NOT_BOUNS_BB = 999;

  private static final int TENJO_BONUS_RELEASE[] = {
    NOT_BOUNS_BB, NOT_BOUNS_BB, NOT_BOUNS_BB, NOT_BOUNS_BB, NOT_BOUNS_BB, NOT_BOUNS_BB
  };

  /**
   * Denominators by rank for the release draw in TENJO_MODE. It hits when the draw is below 10, so
   * rank 0 gives 10 in 733.
   */
  private static final int TENJO_TOTAL_BONUS_RELEASE[] = {733, 732, 731, 730, 728, 686};

  // ボーナス告知演出の振り分け（%）
  private static final int[][] OMEN_DELAY_DETAIL = {
    {50, 50, 0},
    {50, 50, 0},
    {50, 50, 0},
    {50, 44, 6},
    {50, 50, 0},
    {0, 100, 0},
    {0, 100, 0},
    {0, 100, 0}
  };

  // Reachのサイン
  int m_iReachMax;
  /**
   * Holds distinct reach codes in slots 0 to m_iReachMax - 1. The constructor allocates eight
   * slots.
   */
  int[] m_arReachData;

  /**
   * Percent chance that m_direction becomes 1 after a stock mode move.
   */
  private static final int BBSTOCK_EF_DELAY = 50;

  /**
   * Denominator for the stock mode-move draw in lottery. It hits when getRand(170, 8) returns 0.
   */
  private static final int BBSTOCK_PROB = 170;

  // リールコントロールデータ内の各アドレス
  private int m_addr_pst;
  /**
   * Offsets read from the header of the reel control data: m_addr_ti is the base of the 37-byte
   * records read by getData_TableInfo, and m_addr_pst is the base used by getData_PST.
   */
  private int m_addr_tbl;
  private int m_addr_ti;

  // リールコントロールデータ
  private byte[] m_reelctrl;

  /**
   * Row index for the per-setting tables. The rank-indexed arrays have six rows, so the value must
   * be 0 to 5. PRIZE_PROB row 6 is reached only through state bit 8.
   */
  private int m_rank;
  // BONUSフラグ用
  public String m_bonusflag;
  // 現在のモード
  public int m_mode;
  /**
   * Mode saved when DEBUG3 switches to TENJO_MODE, and restored by endOfBig or endOfReg.
   */
  public int m_preMode;

  // ボーナス放出確率の倍率
  public int m_bonusup = 1;

  /**
   * When this or isAwakening is set, lottery divides the normal release denominator by 33, and
   * isEmperor's fixed denominator is not used.
   */
  public boolean isTripleThree = false;

  /**
   * Makes the second step of each two-step mode draw use row 5 of the mode tables. Unless
   * isTripleThree or isAwakening is set, it also replaces the normal release denominator with
   * 1500.
   */
  public boolean isEmperor = false;
  /**
   * Forces every bonus chosen by releaseBonus, releaseBonus10 and releaseBonus100 to BIG, and also
   * triggers the divide-by-33 release rate.
   */
  public boolean isAwakening = false;

  // モーニング
  public boolean morningBonus = false;
  public boolean morningDel = false;

  /**
   * Together with SbApp.m_option[0], makes prizes 3 and 5 snap the pressed position to fixed reel
   * positions instead of using the slip tables. bef_po then stays "1", which means no slip.
   */
  public boolean itemAutoMaster = false;

  // SP1

  public int sp1Count = 0;

  /**
   * Set when endOfBig's direct-BIG draw hits.
   */
  public boolean is1GFreeze = false;

  /**
   * Reads three 4-byte values at offsets 4, 8 and 12 of the reel control data as table offsets.
   * The reach list starts empty with eight slots.
   */
  public ZaBrain(String bonusflag, byte[] reelctrl) {
    m_bonusflag = bonusflag;
    m_reelctrl = reelctrl;
    m_addr_tbl = (int) DnCommon.getMultiByte(m_reelctrl, 4, 4);
    m_addr_ti = (int) DnCommon.getMultiByte(m_reelctrl, 8, 4);
    m_addr_pst = (int) DnCommon.getMultiByte(m_reelctrl, 12, 4);
    m_iReachMax = 0;
    m_arReachData = new int[8];
  }

  /**
   * Resets the mode and the chain count for a new rank. clearOption sets m_omen and m_rbend_chance
   * to -1, so the first lottery has no pending notice, chance or bonus.
   */
  public void init(int rank) {
    m_rank = rank;
    m_mode = 0;
    clearOption();
    m_consecutive = 0;
  }

  /**
   * Counts down the REG-end chance window. It stops at 0, and a value of -1 left by clearOption
   * stays -1.
   */
  public void endOfOneGame(int game) {
    if (m_rbend_chance > 0) {
      m_rbend_chance--;
    }
  }

  public void beginOfBig() {
    m_consecutive++;
    if (SbApp.isSP1) {
      sp1Count++;
    }
  }

  public void beginOfReg() {
    // Reports custom data 13 when a REG starts while exactly one BIG has been counted since the
    // last REG ended.
    if (m_consecutive == 1) (SbApp.getGPController()).addCustomData(13);
  }

  /**
   * Prepares the game after a BIG. clearOption runs before m_surely_bonus is set to true because
   * clearOption resets that flag. The next lottery then returns m_next_bonus at once. The DEBUG1
   * to DEBUG3 flags are cleared so they act only until the bonus they forced has ended.
   */
  public void endOfBig() {
    clearOption();
    m_surely_bonus = true;

    if (m_bonusflag.equals("DEBUG1")
        || m_bonusflag.equals("DEBUG2")
        || m_bonusflag.equals("DEBUG3")) m_bonusflag = "";
    if (m_mode == TENJO_MODE) {
      m_mode = m_preMode;
    }

    int rate = 0;
    // getProbability(6) is a percent, and -1 means none. For example, 12.5 becomes 1250 out of
    // 10000, and otherwise UP_BB by mode is used.
    float rate_f = (float) (SbApp.getGPController()).getProbability(6);
    if (rate_f == -1) rate = UP_BB[m_mode];
    else rate = (int) (rate_f * 100);
    // A direct-BIG hit chains another BIG. upNotMode makes the next endOfBig skip the mode
    // transition once and then reset the flag.
    if (probSinglePer10000(rate, 3)) {
      m_next_bonus = 1; // BIGにする
      m_direction = 6;
      upNotMode = true;
      is1GFreeze = true;
    } else {
      if (!upNotMode) {
        // Two-step mode transition: the first draw uses the m_rank row of the current mode, and
        // the second draws again from the resulting mode with rank 5 when isEmperor is set. If the
        // first draw gives mode 1 and getProbability(5) is set, that percent instead chooses
        // between modes 3 and 1 and the second draw is skipped.
        m_mode = DnCommon.probOfPer(BBEND_MODE[m_rank][m_mode], 0, 8, 10000, 0, 16);
        int rank = m_rank;
        if (isEmperor) rank = 5;

        int modeUp = (int) (SbApp.getGPController()).getProbability(5);
        if (m_mode == 1 && modeUp != -1) {
          m_mode = (probSinglePer100(modeUp, 4) ? 3 : 1);
        } else {
          m_mode = DnCommon.probOfPer(BBEND_MODE[rank][m_mode], 0, 8, 10000, 0, 16);
        }
      }
      m_next_bonus = probSinglePer10000(OTHER_BONUS_IN_BB[m_mode], 4) ? 1 : 2;
      // SP1の次BIG保証用
      if (SbApp.isSP1) {
        m_next_bonus = 1;
      }
      // A REG can be redrawn as BIG with the percent from getProbability(2). The same step appears
      // in each releaseBonus method.
      if (m_next_bonus == 2) // REGのときはBIG確率で再抽選
      {
        double prob = (SbApp.getGPController()).getProbability(2);
        if (prob != -1) {
          m_next_bonus = probSinglePer100((int) prob, 4) ? 1 : 2;
        }
      }
      m_direction = 2;
      upNotMode = false;
    }
  }

  /**
   * clearOption sets m_rbend_chance to -1 before it is re-armed to 6 here. The chain count drops
   * to 0 so that replay draws use the non-BIG tables.
   */
  public void endOfReg() {
    clearOption();
    if (m_bonusflag.equals("DEBUG1")
        || m_bonusflag.equals("DEBUG2")
        || m_bonusflag.equals("DEBUG3")) m_bonusflag = "";
    if (m_mode == TENJO_MODE) {
      m_mode = m_preMode;
    }

    m_rbend_chance = RBEND_CHANCEC_COUNT;
    m_consecutive = 0;
  }

  /**
   * Set only by endOfBig's direct-BIG hit. It suppresses the following endOfBig's mode draw and is
   * cleared there.
   */
  private boolean upNotMode = false;

  /**
   * Returns the prize code for this game (0 is a miss, 1 BIG, 2 REG, 3 to 8 the others the code
   * assigns). The steps run in this order: guaranteed bonus, morning bonus, prize by state bits,
   * then, only when state bit 1 is set, notice countdown, pending bonus, REG-end chance, mode
   * move, release draw, direct BIG and debug release. Several of these steps return early. It must
   * run before each game's getStopPos calls, because it resets the stop count.
   */
  public int lottery(int bet, int state) {
    m_bet = bet;
    m_state = state;
    m_prize = 0;
    m_stop_count = 0;
    m_stopped = 0;
    DnCommon.fillArray(m_stop_pos, 0, m_stop_pos.length, 0);

    GPBonus bonus = SbApp.getBonusState();

    // After a BIG, m_next_bonus is returned as the prize whatever the state bits are.
    if (m_surely_bonus) {
      m_surely_bonus = false;
      m_prize = m_next_bonus;
      m_next_bonus = 0;

      // Morning bonus applies only when no bonus is active. m_morningParam[0] is the BIG percent
      // and [1] the REG percent: with 30 and 20, draws 0 to 29 give BIG and 30 to 49 give REG, and
      // the rest go to the SP branches. If no SP flag is set, the prize stays as it was.
      if ((morningBonus || SbApp.morningBonus) && bonus == GPBonus.NONE) {
        int mBonus = DnCommon.getRand(100, 0);
        if (mBonus < SbApp.m_morningParam[0]) {
          m_prize = 1; // BIG
        } else if (mBonus < SbApp.m_morningParam[0] + SbApp.m_morningParam[1]) {
          m_prize = 2; // REG
        } else {

          if (SbApp.isSP1) {
            m_prize = 1; // BIG
          } else if (SbApp.isSP2) {

            // SP2 gives REG one time in 100 (getRand(100, 10) equals 0) and BIG otherwise, and
            // forces mode 1.
            m_prize = probSingleFraction(100, 10) ? 2 : 1;
            m_mode = 1;
          } else if (SbApp.isSP3) {

            m_direction = 6;
            m_mode = 0; // 0からリスタートさせる
            m_prize = 1; // BIGにする
            (SbApp.getGPController()).addCustomData(6);
          }
        }
      }

      return m_prize;
    } else if ((morningBonus || SbApp.morningBonus) && bonus == GPBonus.NONE) {
      int mBonus = DnCommon.getRand(100, 0);
      if (mBonus < SbApp.m_morningParam[0]) {
        m_prize = 1; // BIG
      } else if (mBonus < SbApp.m_morningParam[0] + SbApp.m_morningParam[1]) {
        m_prize = 2; // REG
      } else {
        if (SbApp.isSP1) {
          m_prize = 1; // BIG
        } else if (SbApp.isSP2) {

          m_prize = probSingleFraction(100, 10) ? 2 : 1;
          m_mode = 1;

        } else if (SbApp.isSP3) {

          m_direction = 6;
          m_mode = 0; // 0からリスタートさせる
          m_prize = 1; // BIGにする
          (SbApp.getGPController()).addCustomData(6);
        }
      }

      return m_prize;
    }

    // State bit 0x10 forces prize 7, and bit 8 uses PRIZE_PROB row 6. Bits 2 and 4 use the replay
    // draws, with separate tables while a BIG chain is running. Otherwise the rank's small-prize
    // row is used, and its column index maps through PRIZE_LIST.
    if ((m_state & 0x10) != 0) {
      m_prize = 7;
    } else if ((m_state & 8) != 0) {
      int prize = DnCommon.probOfPer(PRIZE_PROB[6], 0, 5, 10000, -1, 0);
      m_prize = PRIZE_LIST[prize];
    } else if ((m_state & 6) != 0 && m_consecutive > 0) {
      if (probSinglePer10000(REPLAY_BB_SELECT[m_mode], 0)) {
        if (m_mode < 7) {
          if (probSinglePer10000(REPLAY_BB_HIT, 0)) {
            m_prize = 6;
          }
        } else if (probSinglePer10000(REPLAY_BB_HIT2[m_rank], 0)) {
          m_prize = 6;
        }
      }
      // A replay (6) from the general table becomes a miss, so replays in this state come only
      // from the dedicated draw above.
      if (m_prize != 6) {
        int prize = DnCommon.probOfPer(PRIZE_PROB[m_rank], 0, 5, 10000, -1, 0);
        m_prize = PRIZE_LIST[prize];
        if (m_prize == 6) {
          m_prize = 0;
        }
      }
    } else if ((m_state & 6) != 0) {
      if (probSinglePer10000(REPLAY_SELECT[m_mode], 0)) {
        if (m_mode < 7) {
          if (probSinglePer10000(REPLAY_HIT[m_mode], 0)) {
            m_prize = 6;
          }
        } else if (probSinglePer10000(REPLAY_HIT2[m_rank], 0)) {
          m_prize = 6;
        }
      }

      if (m_prize != 6) {
        int prize = DnCommon.probOfPer(PRIZE_PROB[m_rank], 0, 5, 10000, -1, 0);
        m_prize = PRIZE_LIST[prize];
        if (m_prize == 6) {
          m_prize = 0;
        }
      }
    } else {
      // 小役抽選
      int prize = DnCommon.probOfPer(PRIZE_PROB[m_rank], 0, 5, 10000, -1, 17);
      m_prize = PRIZE_LIST[prize];
    }

    m_direction = 0; // 通常

    // Without state bit 1, no notice, bonus, mode or direct-BIG draw happens this game.
    if ((m_state & 1) == 0) {
      return m_prize;
    }

    // 予告
    if (m_omen > 0) {
      // During the notice countdown no new bonus is drawn. A miss becomes prize 8 half the time,
      // and reach code 5 is recorded.
      omenAtOne();

      m_omen--;

      // ハズレ時のみ
      if (m_prize == 0 && probSinglePer100(OMEN_FLASH, 0)) {
        m_prize = 8;
        setReachData(5);
      }
      return m_prize;
    }

    if (!m_bonusflag.equals("DEBUG3")) {
      // A pending bonus is given only on a miss, so any other prize keeps it for a later game. One
      // game in 10 (getRand(10, 7) equals 0) picks the direction from the OMEN_DELAY_DETAIL
      // percent row for the mode, where columns 0, 1 and 2 mean 4, 3 and 2. Otherwise the
      // direction is 2.
      if (m_next_bonus != 0) {
        if (m_prize == 0) {
          m_prize = m_next_bonus;
          if (probSingleFraction(10, 7)) {
            if (m_mode != TENJO_MODE) {
              int prob[] = {4, 3, 2};
              m_direction = prob[DnCommon.probOfPer(OMEN_DELAY_DETAIL[m_mode], 0, 3, 100, 0, 18)];
            } else {
              m_direction = 2;
            }
          } else {
            m_direction = 2;
          }
        }
        return m_prize;
      }

      // REG後の連チャンチャンス
      if (m_rbend_chance > 0) {
        int rbendChance = m_rbend_chance;
        switch (m_mode) {
          case 0:
          case 1:
          case 2:
          case 3:
          case 4:
            {
              int rbending = (int) (SbApp.getGPController()).getProbability(3);
              if (probSingleFraction10(rbending == -1 ? RBEND_CHANCE[m_rank] : rbending * 10, 0)) {
                clearOption();
                releaseBonus100(OTHER_BONUS_IN_BB[m_mode], 0);
              }
            }
            break;
          case 5:
          case 6:
          case 7:
            {
              if (probSingleFraction(RBEND_MODE, 0)) {
                clearOption();

                m_mode = DnCommon.probOfPer(
                    BBSTOCK_MODE[m_rank][m_mode], 0, 8, 10000, 0, 0);

                int rank = m_rank;
                if (isEmperor) rank = 5;
                m_mode = DnCommon.probOfPer(
                    BBSTOCK_MODE[rank][m_mode], 0, 8, 10000, 0, 0);

                m_direction = probSinglePer100(RBEND_MODE_DELAY[m_mode], 0) ? 1 : 0;
                m_prize = 0;
              }
            }
            break;
        }
        // clearOption()で消えた残りゲーム数を戻す
        m_rbend_chance = rbendChance;
        return m_prize;
      }
    }

    // モード移行抽選
    if (m_bonusflag.equals("DEBUG3")) {
      // m_preMode is saved only when the mode is not already TENJO_MODE, so a repeated DEBUG3 game
      // cannot overwrite it with 8.
      if (m_mode != TENJO_MODE) {
        m_preMode = m_mode;
      }
      m_mode = TENJO_MODE;
      m_direction = probSinglePer100(OMEN_FLASH, 0) ? 1 : 0;
      m_prize = 0;
    } else if (probSingleFraction(BBSTOCK_PROB, 8)) {
      if (m_mode != TENJO_MODE) {
        m_mode = DnCommon.probOfPer(BBSTOCK_MODE[m_rank][m_mode], 0, 8, 10000, 0, 19);

        int rank = m_rank;
        if (isEmperor) rank = 5;
        m_mode = DnCommon.probOfPer(BBSTOCK_MODE[rank][m_mode], 0, 8, 10000, 0, 19);

        m_direction = probSinglePer100(BBSTOCK_EF_DELAY, 1) ? 1 : 0;
        m_prize = 0;
      }
    }

    // ボーナス放出抽選
    if (m_mode != TENJO_MODE && !m_bonusflag.equals("DEBUG3")) {
      if (isTripleThree || isAwakening) {
        m_bonusup = 33;
      } else {
        m_bonusup = 1;
      }
      int percent = BONUS_RELEASE[m_rank] / m_bonusup;
      if (probSingleFraction10(
              isEmperor && !isTripleThree && !isAwakening ? 1500 : percent, 9)
          || m_bonusflag.equals("DEBUG1")) {
        releaseBonus100(FIRST_BONUS_IN_BB[m_mode], 5);
      }
    } else {
      if (probSingleFraction10(TENJO_TOTAL_BONUS_RELEASE[m_rank], 10) || m_bonusflag.equals("DEBUG3")) {
        releaseBonus100(FIRST_BONUS_IN_BB[m_mode], 6);
      }
    }

    // BIG直行抽選
    int noRelease = (int) (SbApp.getGPController()).getProbability(4);
    if (probSingleFraction(noRelease == -1 ? NOT_BONUS_RELEASE : noRelease, 0)
        || m_bonusflag.equals("DEBUG2")) {
      (SbApp.getGPController()).addCustomData(6);
      m_direction = 6;
      m_mode = 0; // 0からリスタートさせる
      m_prize = 1; // BIGにする
      return 1;
    }

    // デバッグ指定のボーナス放出
    if ((m_state & 1) != 0)
    {
      if (m_bonusflag.equals("BIG")) {
        releaseBonus(100);
      }
      if (m_bonusflag.equals("REG")) {
        releaseBonus(0);
      }
    }

    return m_prize;
  }

  /**
   * Called once per reel press with the reel index (0, 1 or 2) and the pressed position, and
   * returns the stop position. The first press sets m_order: 0 when reel 0 is first, 1 when reel 2
   * is first, 3 when reel 1 is first. The second press refines it: 0 becomes 5 when reel 2
   * follows, 1 becomes 2 when reel 0 follows, 3 becomes 4 when reel 2 follows.
   */
  public int getStopPos(int reel, int pos, int lot) {
    if (m_stop_count == 0) // 初回
    {
      ctrlSetup();
      if (reel == 2) // 押順設定
        m_order = 1;
      else if (reel == 1) m_order = 3;
    }

    if (m_stop_count == 1 && m_order == 0) {
      if (reel == 2) m_order = 5;
    } else if (m_stop_count == 1) {
      if ((m_order == 1 || m_order == 3)) {
        if (m_order == 1) {
          if (reel == 0) m_order = 2;
        } else if (m_order == 3) {
          if (reel == 2) m_order = 4;
        }
      }
    }

    int nextPos = getNextPos(pos, reel, lot);
    // The stored stop is one below the returned position, modulo 21: a return of 5 stores 4, and a
    // return of 0 stores 20. The later tables index by these stored values.
    if ((m_stop_pos[reel] = nextPos - 1) == -1) m_stop_pos[reel] = 20;

    m_stop_count++;
    m_stopped |= 1 << reel;

    // On the first stop, BIG or REG is cancelled to a miss when m_sflag is 1. ctrlSetup has just
    // set m_sflag to 0.
    if ((m_prize == 1 || m_prize == 2) && m_stop_count == 1) {
      if (m_sflag == 1) {
        m_prize = 0;
      }
    }

    return nextPos;
  }

  /**
   * True when value exceeds the draw from getRand(100, lot). For example, a value of 50 hits on
   * draws 0 to 49.
   */
  private boolean probSinglePer100(int value, int lot) {

    if (value > DnCommon.getRand(100, lot)) return true;
    else return false;
  }

  private boolean probSinglePer10000(int value, int lot) {

    if (value > DnCommon.getRand(10000, lot)) return true;
    else return false;
  }

  private boolean probSinglePer1000(int value, int lot) {

    if (value > DnCommon.getRand(1000, lot)) return true;
    else return false;
  }

  /**
   * True only when getRand(denominator, lot) returns 0.
   */
  private boolean probSingleFraction(int denominator, int lot) {

    if (DnCommon.getRand(denominator, lot) == 0) return true;
    else return false;
  }

  /**
   * True when the draw is below 10, so the chance is 10 in the denominator rather than 1 in it.
   */
  private boolean probSingleFraction10(int denominator, int lot) {

    if (DnCommon.getRand(denominator, lot) < 10) return true;
    else return false;
  }

  /**
   * Drops every pending notice, chance window and bonus. The -1 values make the "> 0" checks in
   * lottery and isConsOmen fail, and they put getNextPos on its low-slip path.
   */
  private void clearOption() {
    m_omen = -1;
    m_surely_bonus = false;
    m_rbend_chance = -1;
    m_next_bonus = 0;
    m_direction = 0;
  }

  /**
   * Draws BIG with the given percent, applies isAwakening and the getProbability(2) REG redraw,
   * then draws the notice countdown index from BONUS_NOTICE. An index of 0 means the pending bonus
   * can be paid from the next drawn game.
   */
  private void releaseBonus(int percent) {

    boolean r = probSinglePer100(percent, 2);
    m_next_bonus = (r ? 1 : 2); // 1 BIG / 2 REG

    if (isAwakening) {
      m_next_bonus = 1;
    }

    if (m_next_bonus == 2) // REGのときはBIG確率で再抽選
    {
      double prob = (SbApp.getGPController()).getProbability(2);
      if (prob != -1) {
        m_next_bonus = probSinglePer100((int) prob, 4) ? 1 : 2;
      }
    }

    // 告知抽選
    m_omen = DnCommon.probOfPer(BONUS_NOTICE, 0, BONUS_NOTICE.length, 100, 0, 20);
    omenAtOne();
  }

  /**
   * Same as releaseBonus, but the BIG draw uses a value out of 1000.
   */
  private void releaseBonus10(int permille) {
    boolean r = probSinglePer1000(permille, 0);
    m_next_bonus = (r ? 1 : 2); // 1 BIG / 2 REG

    if (isAwakening) {
      m_next_bonus = 1;
    }

    if (m_next_bonus == 2) // REGのときはBIG確率で再抽選
    {
      double prob = (SbApp.getGPController()).getProbability(2);
      if (prob != -1) {
        m_next_bonus = (probSinglePer100((int) prob, 4) ? 1 : 2);
      }
    }

    // 告知抽選
    m_omen = DnCommon.probOfPer(BONUS_NOTICE, 0, BONUS_NOTICE.length, 100, 0, 0);
    omenAtOne();
  }

  /**
   * Same as releaseBonus, but the BIG draw uses a value out of 10000, and the same lot is passed
   * to the notice draw.
   */
  private void releaseBonus100(int value, int lot) {

    boolean r = probSinglePer10000(value, lot);
    m_next_bonus = (r ? 1 : 2); // 1 BIG / 2 REG

    if (isAwakening) {
      m_next_bonus = 1;
    }

    if (m_next_bonus == 2) // REGのときはBIG確率で再抽選
    {
      double prob = (SbApp.getGPController()).getProbability(2);
      if (prob != -1) {
        m_next_bonus = (probSinglePer100((int) prob, 4) ? 1 : 2);
      }
    }
    // 告知抽選
    m_omen = DnCommon.probOfPer(BONUS_NOTICE, 0, BONUS_NOTICE.length, 100, 0, lot);
    omenAtOne();
  }

  /**
   * When the notice index is exactly 1, there is a 50 percent chance of direction 5.
   */
  private void omenAtOne() {
    if (m_omen == 1 && probSinglePer100(OMEN_SLIPOUT, 0)) {
      m_direction = 5;
    }
  }

  public int getDirection() {
    return m_direction;
  }

  /**
   * True while the REG-end chance window set by endOfReg is still counting down.
   */
  public boolean isConsOmen() {
    return (m_rbend_chance > 0);
  }

  public int getConsecutive() {
    return m_consecutive;
  }

  public void report() {}

  /**
   * Runs on each game's first stop. If the prize is a miss but state bit 2 or 4 is set, it adopts
   * BIG or REG so that the reel tables control toward that bonus. m_order is reset before
   * getStopPos detects the press order.
   */
  private void ctrlSetup() {

    m_sflag = 0;

    if (m_prize == 0) {
      if ((m_state & 2) != 0) // BIG
      {
        m_prize = 1;
      } else if ((m_state & 4) != 0) // REG
      {
        m_prize = 2;
      }
    }
    m_order = 0;
  }

  /**
   * Accepts a 37-byte table record when the left stop matches the position list at offset 0 and
   * the center stop matches the list at offset 13. Byte 33 limits the value of limit, and byte 34
   * must equal m_sflag. Any field equal to -1 is ignored.
   */
  private boolean checkTableInfo(int index, int limit) {
    if (!posCheck(index, 0, m_stop_pos[0])) {
      return false;
    }
    if (!posCheck(index, 13, m_stop_pos[1])) {
      return false;
    }
    int k = getData_TableInfo(index, 33);
    if (isValid(k)) {
      if (limit > k) {
        return false;
      }
    }
    k = getData_TableInfo(index, 34);
    if (isValid(k)) {
      if (m_sflag != k) {
        return false;
      }
    }
    return true;
  }

  /**
   * A first byte of -1 means no restriction. A first byte of 127 turns the list into an exclusion,
   * so a match rejects the position. Otherwise the position must appear in the list.
   */
  private boolean posCheck(int index, int offset, int pos) {
    int l = getData_TableInfo(index, offset);
    if (!isValid(l)) {
      return true;
    }
    if (l == 127) {
      if (isPosInclude(index, offset, pos)) {
        return false;
      }
      return true;
    }
    return isPosInclude(index, offset, pos);
  }

  /**
   * Scans up to five bytes from offset and stops at the first -1.
   */
  private boolean isPosInclude(int index, int offset, int pos) {
    for (int l = 0; l < 5; l++) {
      int data = getData_TableInfo(index, offset + l);
      if (!isValid(data)) {
        return false;
      }
      if (data == pos) {
        return true;
      }
    }
    return false;
  }

  // 停止位置の算出
  private int getNextPos(int pos, int reel, int lot) {
    // The default "1" means no slip. Auto-master branches leave it in place after snapping pos, so
    // the snapped position is returned unchanged.
    String bef_po = "1";

    if (m_stop_count == 0) {
      int r = DnCommon.getRand(100, lot);

      if (m_order == 0 && (m_state & 0x10) == 0) {
        int a;

        // For BIG or REG, the first-reel column is chosen from a draw out of 256: draws 0 to 159
        // give column 9, 160 to 207 give 10, and the rest give 11.
        if (m_prize == 1 || m_prize == 2) // BIG/REG
        {
          int r2 = DnCommon.getRand(256, lot);
          if (r2 < 160)
          {
            a = 9;
          } else if (r2 < 208)
          {
            a = 10;
          } else
          {
            a = 11;
          }
        }
        else if (m_prize == 0) // ハズレ
        {
          int r2 = DnCommon.getRand(256, lot);
          // A miss with no notice pending slips on draws 248 to 255 only: 248 to 254 slip once and
          // 255 slips twice. With m_omen at 0 or more, 128 to 191 slip once and 192 to 255 slip
          // twice. m_suberi carries the result to the second stop.
          if (m_omen < 0) {
            if (r2 >= 248) // スベリ発動
            {
              a = (r < 50) ? 12 : 13;
              if (r2 < 255) {
                m_suberi = 1; // 1回スベリ
              } else {
                m_suberi = 2; // 2回スベリ
              }
            } else // スベらない
            {
              a = (r < 50) ? 0 : 1;
            }
          } else
          {
            if (r2 >= 128) // スベリ発動
            {
              a = (r < 50) ? 12 : 13;
              if (r2 < 192) {
                m_suberi = 1; // 1回スベリ
              } else {
                m_suberi = 2; // 2回スベリ
              }
            } else // スベらない
            {
              a = (r < 50) ? 0 : 1;
            }
          }
        } else if (m_prize == 3)
        {
          a = (r < 50) ? 6 : 7;
          m_suica = a;
        } else if (m_prize == 4)
        {
          a = (r < 50) ? 4 : 5;
        } else if (m_prize == 5)
        {
          a = 8;
        } else if (m_prize == 6 || m_prize == 7)
        {
          a = (r < 50) ? 2 : 3;
        } else {
          a = 0;
        }

        // LEFT_FIRST_TABLE holds 14 columns per position, so a is 0 to 13.
        String table_po = new String(LEFT_FIRST_TABLE, pos * 14 + a, 1);
        if (m_prize == 5 && itemAutoMaster && SbApp.m_option[0]) {
          pos = (pos < 16 && pos > 6) ? 6 : 17;
        } else if (m_prize == 3 && itemAutoMaster && SbApp.m_option[0])
        {
          // For example, a press at 12 snaps to 10, at 3 to 0, at 7 to 5, and at 18 to 16.
          pos = pos < 4 ? 0 : pos < 10 ? 5 : pos < 16 ? 10 : 16;
        } else {
          bef_po = table_po;
        }

      } else if (m_order == 1 || m_order == 3 || (m_state & 0x10) != 0) {
        int ad = 0;

        switch (m_prize) {
          case 1:
          case 2:
            ad = 7;
            break;
          case 3:
            ad = 2;
            break;
          case 4:
            ad = 1;
            break;
          case 5:
            ad = 3;
            break;
          case 0:
            ad = 0;
            break;
          case 6:
            ad = ((m_state & 8) == 0) ? 4 : 5;
            break;
          case 7:
            ad = (((m_state & 8) != 0) && (m_state & 0x10) == 0) ? 5 : 6;
            break;
          default:
            ad = 0;
            break;
        }

        String table_po = new String(REVERSE_TABLE, reel * 168 + pos * 8 + ad, 1);

        if (m_prize == 3 && itemAutoMaster && SbApp.m_option[0])
        {
          if (m_order == 1 || m_order == 2) {
            pos = (pos < 15 && pos > 6) ? 6 : 15;
          } else if (m_order == 3 || m_order == 4) {
            pos = pos < 14 && pos > 9 ? 9 : 14;
          } else {
            bef_po = table_po;
          }
        } else {
          bef_po = table_po;
        }

      } else {
        bef_po = null;
      }
    } else if (m_stop_count == 1) {
      int r = DnCommon.getRand(256, lot);
      int a;

      if (m_prize == 1 || m_prize == 2 || m_prize == 5) {
        // BIG, REG and prize 5 split the draw out of 256 into three bands (0 to 85, 86 to 170, 171
        // to 255). The bands give BIG 0, 3 or 6, REG 9, 12 or 15, and prize 5 31, 32 or 33.
        // br_prize keeps the choice so the third stop uses the matching group of three columns.
        if (r < 86) {
          a = (m_prize == 5) ? 31 : (m_prize == 2) ? 9 : 0;
        } else if (r < 171) {
          if (m_prize == 5) a = 32;
          else if (m_prize == 1) a = 3;
          else a = 12;
        } else {
          if (m_prize == 5) a = 33;
          else if (m_prize == 1) a = 6;
          else a = 15;
        }
      } else if (m_prize == 0 || m_prize == 4) {
        // The slip chosen on the first stop selects the second-reel column: none gives 18/19 for a
        // miss or 25/26 for prize 4, one slip gives 20 (draws 0 to 5), 21 or 22, and two slips
        // give 23 or 24.
        if (m_suberi == 0) {
          if (r < 128) a = (m_prize == 0) ? 18 : 25;
          else a = (m_prize == 0) ? 19 : 26;
        } else if (m_suberi == 1) {
          if (r < 6) a = 20;
          else if (r < 131) a = 21;
          else a = 22;
        } else if (m_suberi == 2) {
          a = (r < 100) ? 23 : 24;
        } else {
          a = 0;
        }
      } else if (m_prize == 3 || m_prize == 6) {
        if (r < 128) {
          if (m_suica == 6) a = 27;
          else if (m_suica == 7) a = 29;
          else a = 34;
        } else {
          if (m_suica == 6) a = 28;
          else if (m_suica == 7) a = 30;
          else a = 35;
        }
      } else {
        a = 0;
      }
      br_prize = a;

      if (m_order == 0 && (m_state & 0x10) == 0) {
        // The second-stop tables hold 36 columns per position and 21 × 36 bytes per left-reel
        // stop, so the left stop stored earlier is required.
        String table_po = new String(CENTER_SECOND_TABLE, m_stop_pos[0] * 36 * 21 + pos * 36 + a, 1);
        if (m_prize == 3 && itemAutoMaster && SbApp.m_option[0])
        {
          pos = pos < 14 && pos > 9 ? 9 : 14;
        } else {
          bef_po = table_po;
        }
      } else if (m_order == 5 && (m_state & 0x10) == 0) {
        String table_po = new String(RIGHT_SECOND_TABLE, m_stop_pos[0] * 36 * 21 + pos * 36 + a, 1);
        if (m_prize == 3 && itemAutoMaster && SbApp.m_option[0])
        {
          pos = pos < 15 && pos > 6 ? 6 : 15;
        } else {
          bef_po = table_po;
        }
      } else if ((m_order == 1 || m_order == 2 || m_order == 3 || m_order == 4) || (m_state & 0x10) != 0) {
        int ad = 0;

        if (m_prize == 0) {
          ad = 0;
        } else if (m_prize == 1 || m_prize == 2) {
          ad = 7;
        } else if (m_prize == 3) {
          ad = 2;
        } else if (m_prize == 4) {
          ad = 1;
        } else if (m_prize == 5) {
          ad = 3;
        } else if (m_prize == 6) {
          ad = ((m_state & 8) == 0) ? 4 : 5;
        } else if (m_prize == 7) {
          ad = (((m_state & 8) != 0) && (m_state & 0x10) == 0) ? 5 : 6;
        }

        String table_po = new String(REVERSE_TABLE, reel * 168 + pos * 8 + ad, 1);

        if ((m_prize == 5 && itemAutoMaster && SbApp.m_option[0] && m_order == 2)
            || (m_prize == 5 && itemAutoMaster && SbApp.m_option[0] && m_order == 3))
        {
          table_po = "1";
          pos = pos < 16 && pos > 6 ? 6 : 17;
        }

        if (m_prize == 3 && itemAutoMaster && SbApp.m_option[0])
        {
          if (m_order == 1) {
            pos = pos < 14 && pos > 9 ? 9 : 14;
          } else if (m_order == 2 || m_order == 3) {
            pos = pos < 4 ? 0 : pos < 10 ? 5 : pos < 16 ? 10 : 16;
          } else if (m_order == 4) {
            pos = pos < 15 && pos > 6 ? 6 : 15;
          } else {
            bef_po = table_po;
          }
        } else {
          bef_po = table_po;
        }

      } else {
        bef_po = null;
      }
    } else if (m_stop_count == 2) {
      int ad = 0;
      if (m_prize == 1 || m_prize == 2) {
        // BIG and REG widen br_prize into one of its three sub-columns with a draw out of 8: draws
        // 0 and 1 add 0, draws 2 to 4 add 1, and draws 5 to 7 add 2. For example, BIG with
        // br_prize 3 and a draw of 6 gives column 5.
        int rand2 = DnCommon.getRand(8, lot);
        int ad2 = 0;
        if (rand2 < 2) ad2 = 0;
        else if (rand2 < 5) ad2 = 1;
        else ad2 = 2;

        if (m_prize == 1) {
          switch (br_prize) {
            case 0:
              if (ad2 == 0) ad = 0;
              else if (ad2 == 1) ad = 1;
              else if (ad2 == 2) ad = 2;
              break;
            case 3:
              if (ad2 == 0) ad = 3;
              else if (ad2 == 1) ad = 4;
              else if (ad2 == 2) ad = 5;
              break;
            case 6:
              if (ad2 == 0) ad = 6;
              else if (ad2 == 1) ad = 7;
              else if (ad2 == 2) ad = 8;
              break;
          }
        } else {
          switch (br_prize) {
            case 9:
              if (ad2 == 0) ad = 9;
              else if (ad2 == 1) ad = 10;
              else if (ad2 == 2) ad = 11;
              break;
            case 12:
              if (ad2 == 0) ad = 12;
              else if (ad2 == 1) ad = 13;
              else if (ad2 == 2) ad = 14;
              break;
            case 15:
              if (ad2 == 0) ad = 15;
              else if (ad2 == 1) ad = 16;
              else if (ad2 == 2) ad = 17;
              break;
          }
        }
      } else {
        ad = br_prize;
      }

      if (m_order == 0 && (m_state & 0x10) == 0) {
        // The third-stop tables add a block of 21 × 21 × 36 bytes per left stop. The second index
        // is the center stop for normal order and the right stop for order 5.
        String table_po =
            new String(
                RIGHT_THIRD_TABLE,
                (m_stop_pos[0] * 36 * 21 * 21
                    + m_stop_pos[1] * 36 * 21
                    + pos * 36)
                    + ad,
                1);
        if (m_prize == 3 && itemAutoMaster && SbApp.m_option[0]) {
          pos = pos < 15 && pos > 6 ? 6 : 15;
        } else {
          bef_po = table_po;
        }
      } else if ((m_order == 5 && (m_state & 0x10) == 0)) {
        String table_po =
            new String(CENTER_THIRD_TABLE, (m_stop_pos[0] * 36 * 21 * 21 + m_stop_pos[2] * 36 * 21 + pos * 36) + ad, 1);
        if (m_prize == 3 && itemAutoMaster && SbApp.m_option[0])
        {
          pos = pos < 14 && pos > 9 ? 9 : 14;
        } else {
          bef_po = table_po;
        }
      } else if (((m_order == 1 || m_order == 2 || m_order == 3 || m_order == 4) || (m_state & 0x10) != 0)) {
        if (m_prize == 0) {
          ad = 0;
        } else if (m_prize == 3) {
          ad = 2;
        } else if (m_prize == 4) {
          ad = 1;
        } else if (m_prize == 5) {
          ad = 3;
        } else if (m_prize == 6) {
          ad = ((m_state & 8) == 0) ? 4 : 5;
        } else if (m_prize == 7) {
          ad = (((m_state & 8) != 0) && (m_state & 0x10) == 0) ? 5 : 6;
        }

        if (m_prize == 1 || m_prize == 2) {
          // num combines the two earlier stops (21 × 21 pairs). Orders 2 and 3 start at 18522 =
          // 441 × 42 and 37044 = 2 × 18522, and orders 1 and 4 share offset 0.
          int num = 0;
          int offset = 0;
          if (m_order == 1) {
            num = m_stop_pos[1] * 21 + m_stop_pos[2];
            offset = 0;
          } else if (m_order == 2) {
            num = m_stop_pos[0] * 21 + m_stop_pos[2];
            offset = 18522;
          } else if (m_order == 3) {
            num = m_stop_pos[0] * 21 + m_stop_pos[1];
            offset = 37044;
          } else if (m_order == 4) {
            num = m_stop_pos[1] * 21 + m_stop_pos[2];
          }
          String table_po = new String(BR_THIRD, num * 42 + pos * 2 + offset + m_prize - 1, 1);
          bef_po = table_po;
        } else {
          String table_po = new String(REVERSE_TABLE, reel * 168 + pos * 8 + ad, 1);
          if (m_prize == 5 && itemAutoMaster && SbApp.m_option[0] && m_order == 1) {
            pos = pos < 16 && pos > 6 ? 6 : 17;
            table_po = "1";
          } else if (m_prize == 5 && itemAutoMaster && SbApp.m_option[0] && m_order == 4) {
            pos = pos < 16 && pos > 6 ? 6 : 17;
            table_po = "1";
          }

          if (m_prize == 3 && itemAutoMaster && SbApp.m_option[0])
          {
            if (m_order == 1) {
              pos = pos < 4 ? 0 : pos < 10 ? 5 : pos < 16 ? 10 : 16;
            } else if (m_order == 2) {
              pos = pos < 14 && pos > 9 ? 9 : 14;
            } else if (m_order == 3) {
              pos = pos < 15 && pos > 6 ? 6 : 15;
            } else if (m_order == 4) {
              pos = pos < 4 ? 0 : pos < 10 ? 5 : pos < 16 ? 10 : 16;
            } else {
              bef_po = table_po;
            }
          } else {
            bef_po = table_po;
          }
        }
      } else {
        bef_po = null;
      }

      // Clearing these per-game choices after the third stop keeps them from leaking into the next
      // game's stops.
      m_suberi = 0;
      m_suica = 0;
      br_prize = 0;
    } else {
      bef_po = null;
    }

    int inc = Integer.parseInt(bef_po);
    add = inc - 1;

    int result = (pos - add + 21) % 21;

    return result;
  }

  /**
   * Reads one signed byte from a 37-byte record, so a stored 0xFF reads as -1, the value isValid
   * treats as absent.
   */
  private int getData_TableInfo(int index, int offset) {
    int v = m_addr_ti + index * 37 + offset;
    return m_reelctrl[v];
  }

  /**
   * Records are 54 bytes per i, 6 per j and 2 per k. The result is the first signed byte ORed with
   * the second signed byte shifted left by 16 bits.
   */
  private int getData_PST(int i, int j, int k) {
    int v = m_addr_pst + i * 54 + j * 6 + k * 2;
    return (int) m_reelctrl[v] | (int) m_reelctrl[v + 1] << 16;
  }

  private boolean isValid(int v) {
    return v != -1;
  }

  // 状態保存用
  public String getZaBrainCaseData() {
    String zabrainCaseData = "";

    zabrainCaseData += m_stop_pos[0] + ",";
    zabrainCaseData += m_stop_pos[1] + ",";
    zabrainCaseData += m_stop_pos[2] + ",";
    zabrainCaseData += m_mode + ",";
    zabrainCaseData += m_preMode + ",";
    zabrainCaseData += m_omen + ",";
    zabrainCaseData += m_rbend_chance + ",";
    zabrainCaseData += m_next_bonus + ",";
    if (m_surely_bonus == false) {
      zabrainCaseData += "0,";
    } else {
      zabrainCaseData += "1,";
    }
    zabrainCaseData += m_consecutive + ",";
    zabrainCaseData += m_direction + ",";
    zabrainCaseData += sp1Count + ",";

    return zabrainCaseData;
  }

  // 状態復元用
  public void setZaBrainCaseData(String[] zabrainCaseData, int cursor) {
    int temp;

    m_stop_pos[0] = Integer.parseInt(zabrainCaseData[cursor++]);
    m_stop_pos[1] = Integer.parseInt(zabrainCaseData[cursor++]);
    m_stop_pos[2] = Integer.parseInt(zabrainCaseData[cursor++]);
    m_mode = Integer.parseInt(zabrainCaseData[cursor++]);
    m_preMode = Integer.parseInt(zabrainCaseData[cursor++]);
    m_omen = Integer.parseInt(zabrainCaseData[cursor++]);
    m_rbend_chance = Integer.parseInt(zabrainCaseData[cursor++]);
    m_next_bonus = Integer.parseInt(zabrainCaseData[cursor++]);
    temp = Integer.parseInt(zabrainCaseData[cursor++]);
    if (temp == 0) m_surely_bonus = false;
    else m_surely_bonus = true;
    m_consecutive = Integer.parseInt(zabrainCaseData[cursor++]);
    m_direction = Integer.parseInt(zabrainCaseData[cursor++]);

    sp1Count = Integer.parseInt(zabrainCaseData[cursor++]);
  }

  /**
   * Each of these setters stores the array reference in a static field shared by every instance.
   * getNextPos reads these tables, so they must be set before the first getStopPos.
   */
  public static void getReelTableLeft(byte[] reel) {
    LEFT_FIRST_TABLE = reel;
  }

  public static void getReelTableCenter2(byte[] reel) {
    CENTER_SECOND_TABLE = reel;
  }

  public static void getReelTableRight2(byte[] reel) {
    RIGHT_SECOND_TABLE = reel;
  }

  public static void getReelTableCenter3(byte[] reel) {
    CENTER_THIRD_TABLE = reel;
  }

  public static void getReelTableRight3(byte[] reel) {
    RIGHT_THIRD_TABLE = reel;
  }

  public static void getReelTableReverse(byte[] reel) {
    REVERSE_TABLE = reel;
  }

  public static void getReelTableBr(byte[] reel) {
    BR_THIRD = reel;
  }

  /**
   * Appends a reach code unless it is already among the first m_iReachMax entries.
   */
  public void setReachData(int addReachData) {
    for (int i = 0; i < m_iReachMax; i++) {
      // もしすでに同じ情報があった場合追加しない
      if (m_arReachData[i] == addReachData) {
        return;
      }
    }

    m_arReachData[m_iReachMax] = addReachData;
    m_iReachMax++;
  }

  /**
   * Joins the recorded codes with a trailing comma each, so codes 5 and 2 give "5,2,".
   */
  public String getReachData() {
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < m_iReachMax; i++) sb.append(m_arReachData[i] + ",");
    return sb.toString();
  }

  /**
   * Empties the list and marks every slot -1.
   */
  public void clearReachData() {
    m_iReachMax = 0;
    for (int i = 0; i < m_arReachData.length; i++) {
      m_arReachData[i] = -1;
    }
  }
}
