/*
 * Models one achievement defined by up to two tests, check1 and check2, each a code with
 * thresholds in condition1 and condition2, judged against counters and the bonus state read from
 * GPController. checkClear evaluates the tests and, the first time they pass, sets the shared
 * clear flag and passes title, detail, lookno and rank to controller.stockData;
 * setClear(GPController) does the same without testing. getClearState, getNowNum and getClearNum
 * report progress, current value and goal, combining the two tests by one rule in which -1 and -2
 * mark non-numeric tests. For KIND_ADD, getUserSum* totals are added to the current getUserTotal*
 * figures.
 */
package net.galrinia.gp.androidsdk.controller;

import net.galrinia.gp.androidsdk.controller.enums.GPBonus;

/**
 * マイレコ情報。
 *
 */
public class GPMyreco {

    // マイレイコ生成時の種別
    // 片道（過去データ等不要なもの）
    public static final int KIND_ONEWAY = 1;
    // 通し積算（過去データ合算）
    public static final int KIND_ADD = 2;

    //クリア判定種別
    public static final int CUSTOM = 201;
    /**
     * These codes, stored in check1 or check2, pick the test. ITEMUSE and CUSTOM are handled only
     * for check1, and BONUS_NUM only for check2. Any other code leaves that test unmet in
     * checkClear.
     */
    private static final int ROUND_NUM = 103;
    private static final int MEDAL_NUM = 104;
    private static final int GAME_NUM = 105;
    private static final int BONUS_NUM = 102;
    private static final int BONUS_KIND = 101;
    private static final int ITEMUSE = 1;

    // ボーナス種別
    private static final int BONUS = 1;
    /**
     * These values of condition1 or condition2 choose which bonus states or counters count. BONUS
     * accepts any state except GPBonus.NONE (or all three counters), each pair accepts either of
     * its two, and ART maps to the Ex counters.
     */
    private static final int BIG = 2;
    private static final int REG = 3;
    private static final int ART = 4;
    private static final int BIG_REG = 5;
    private static final int BIG_ART = 6;
    private static final int REG_ART = 7;

    private int no;
    private String title;
    private String detail;
    /**
     * Holds KIND_ONEWAY or KIND_ADD. Only KIND_ADD adds the getUserSum* totals, so any other value
     * behaves like one-way.
     */
    private int kind;
    /**
     * These are test codes from the group above. A value of 0 or less means the test is absent
     * when results are combined.
     */
    private int check1;
    private int check2;
    /**
     * These are thresholds. For a CUSTOM check1, condition1 is the custom-data index and
     * condition2 the goal. For a BONUS_NUM check2, condition1 picks the bonus set and condition2
     * is the goal.
     */
    private int condition1;
    private int condition2;
    private int hidden;
    private String rank;
    private String reward;
    /**
     * This counter is changed only through setNum and addNum, and none of the clear tests read it.
     */
    private int num;
    /**
     * This is 0 until cleared. checkClear, setClear(GPController) and getClearState treat any
     * nonzero value as cleared, while isClear reports true only for 1.
     */
    private int clear;
    private int lookno;


    /**
     * コンストラクタ
     * @param kind 1:片道 2:通し
     */
    public GPMyreco(int no, String title, String detail, int kind, int check1, int check2,
                    int condition1, int condition2, int hidden, String rank, String reward,
                    int num, int clear, int lookno) {


        this.no = no;
        this.title = title;
        this.detail = detail;
        this.kind = kind;
        this.check1 = check1;
        this.check2 = check2;
        this.condition1 = condition1;
        this.condition2 = condition2;
        this.hidden = hidden;
        this.rank = rank;
        this.reward = reward;
        this.num = num;
        this.clear = clear;
        this.lookno = lookno;
    }

    /**
     * クリア判定を行う
     * @return 当該レコ達成したらtrue
     *
     */
    public boolean checkClear(GPController controller){
        // A cleared record returns false at once, so true is returned only on the call that clears
        // it, and stockData runs once per clear.
        if(clear != 0) return false;

        int result1 = 0;
        int result2 = 0;
        int flag = 0;

        //クリア判定
        switch(check1) {
            case CUSTOM:
                // condition1 is the custom-data index and condition2 the goal, e.g. index 3
                // holding 12 against a goal of 10 clears. result2 is also set so that a second
                // test cannot block it.
                if(condition2 <= controller.getCustomData(condition1)) {
                    result1 = 1;
                    // 達成時は二つ目の判定も達成扱い
                    result2 = 1;
                }
                break;

            case ITEMUSE:
                // Item use compares the value at custom-data index 0 against condition1.
                if(condition1 <= controller.getCustomData(0)) {
                    result1 = 1;
                }
                break;

            case BONUS_KIND:
                // This reads the controller's bonus state at the moment of the call rather than a
                // count, so it passes only while that state holds.
                switch(condition1) {
                    case BONUS:
                        if(controller.getBonusState() != GPBonus.NONE) {
                            result1 = 1;
                        }
                        break;
                    case BIG:
                        if(controller.getBonusState() == GPBonus.BIG) {
                            result1 = 1;
                        }
                        break;
                    case REG:
                        if(controller.getBonusState() == GPBonus.REG) {
                            result1 = 1;
                        }
                        break;
                    case ART:
                        if(controller.getBonusState() == GPBonus.ART) {
                            result1 = 1;
                        }
                        break;
                    case BIG_REG:
                        if(controller.getBonusState() == GPBonus.BIG
                                || controller.getBonusState() == GPBonus.REG) {
                            result1 = 1;
                        }
                        break;
                    case BIG_ART:
                        if(controller.getBonusState() == GPBonus.BIG
                                || controller.getBonusState() == GPBonus.ART) {
                            result1 = 1;
                        }
                        break;
                    case REG_ART:
                        if(controller.getBonusState() == GPBonus.REG
                                || controller.getBonusState() == GPBonus.ART) {
                            result1 = 1;
                        }
                        break;
                }
                break;

            case ROUND_NUM:
                // For example, 300 current and 700 summed rotations give 1000, which meets a
                // condition1 of 1000 for KIND_ADD. A one-way record sees only 300 and fails.
                int stock = controller.getUserTotalRot();
                if(this.kind == KIND_ADD) {
                    stock += controller.getUserSumRot();
                }

                if(condition1 <= stock) {
                    result1 = 1;
                }

                break;

            case MEDAL_NUM:
                // Medals use getTotalMedal, plus getUserSumCoin for KIND_ADD.
                int medal = controller.getTotalMedal();
                if(this.kind == KIND_ADD) {
                    medal += controller.getUserSumCoin();
                }

                if(condition1 <= medal) {
                    result1 = 1;
                }
                break;
            case GAME_NUM:
                // This test passes while current total rotations are at most condition1, and
                // summed rotations are not added even for KIND_ADD.
                if(condition1 >= controller.getUserTotalRot()) {
                    result1 = 1;
                }
                break;
        }

        //クリア判定
        switch(check2) {
            // The second test reads its parameter from condition2, except for BONUS_NUM below.
            case BONUS_KIND:
                switch(condition2) {
                    case BONUS:
                        if(controller.getBonusState() != GPBonus.NONE) {
                            result2 = 1;
                        }
                        break;
                    case BIG:
                        if(controller.getBonusState() == GPBonus.BIG) {
                            result2 = 1;
                        }
                        break;
                    case REG:
                        if(controller.getBonusState() == GPBonus.REG) {
                            result2 = 1;
                        }
                        break;
                    case ART:
                        if(controller.getBonusState() == GPBonus.ART) {
                            result2 = 1;
                        }
                        break;
                    case BIG_REG:
                        if(controller.getBonusState() == GPBonus.BIG
                                || controller.getBonusState() == GPBonus.REG) {
                            result2 = 1;
                        }
                        break;
                    case BIG_ART:
                        if(controller.getBonusState() == GPBonus.BIG
                                || controller.getBonusState() == GPBonus.ART) {
                            result2 = 1;
                        }
                        break;
                    case REG_ART:
                        if(controller.getBonusState() == GPBonus.REG
                                || controller.getBonusState() == GPBonus.ART) {
                            result2 = 1;
                        }
                        break;
                }
                break;

            case BONUS_NUM:

                int num2 = 0;
                // condition1 chooses the bonus set and condition2 is the goal. For example,
                // BIG_ART with 2 big and 1 Ex bonus gives 3, which meets a goal of 3.
                switch(condition1) {
                    case BONUS:
                        num2 = controller.getUserTotalBigNum() + controller.getUserTotalRegNum() + controller.getUserTotalExNum();

                        if (this.kind == KIND_ADD) {
                            num2 += controller.getUserSumBigNum() + controller.getUserSumRegNum() + controller.getUserSumExNum();
                        }
                        break;
                    case BIG:
                        num2 = controller.getUserTotalBigNum();
                        if (this.kind == KIND_ADD) {
                            num2 += controller.getUserSumBigNum();
                        }
                        break;
                    case REG:
                        num2 = controller.getUserTotalRegNum();
                        if (this.kind == KIND_ADD) {
                            num2 += controller.getUserSumRegNum();
                        }
                        break;
                    case ART:
                        num2 = controller.getUserTotalExNum();
                        if (this.kind == KIND_ADD) {
                            num2 += controller.getUserSumExNum();
                        }
                        break;
                    case BIG_REG:
                        num2 = controller.getUserTotalBigNum() + controller.getUserTotalRegNum();
                        if (this.kind == KIND_ADD) {
                            num2 += controller.getUserSumBigNum() + controller.getUserSumRegNum();
                        }
                        break;
                    case BIG_ART:
                        num2 = controller.getUserTotalBigNum() + controller.getUserTotalExNum();
                        if (this.kind == KIND_ADD) {
                            num2 += controller.getUserSumBigNum() + controller.getUserSumExNum();
                        }
                        break;
                    case REG_ART:
                        num2 = controller.getUserTotalRegNum() + controller.getUserTotalExNum();
                        if (this.kind == KIND_ADD) {
                            num2 += controller.getUserSumRegNum() + controller.getUserSumExNum();
                        }
                        break;
                }
                // If condition1 matches no bonus value, num2 stays 0 and only a goal of 0 or less
                // is met.
                if (condition2 <= num2) {
                    result2 = 1;
                }
                break;

            case ROUND_NUM:
                int stock2 = controller.getUserTotalRot();
                if(this.kind == KIND_ADD) {
                    stock2 += controller.getUserSumRot();
                }

                if(condition2 <= stock2) {
                    result2 = 1;
                }
                break;

            case MEDAL_NUM:
                int medal2 = controller.getTotalMedal();
                if(this.kind == KIND_ADD) {
                    medal2 += controller.getUserSumCoin();
                }

                if(condition2 <= medal2) {
                    result2 = 1;
                }
                break;
            case GAME_NUM :
                // This is the same at-most test as for check1, here against condition2.
                if(condition2 >= controller.getUserTotalRot()) {
                    result2 = 1;
                }
                break;
        }

        // When both tests are present, both must be met (AND of 0/1 values). When only one is
        // present, it alone decides. When neither is present, flag stays 0 and nothing clears.
        if(check1 > 0 && check2 > 0) {
            flag = (result1 & result2);
        } else if (check1 > 0) {
            flag = result1;
        } else if (check2 > 0) {
            flag = result2;
        }

        // The flag is set before stockData, so later calls return early at the top.
        if (flag == 1) {
            clear = 1;
            controller.stockData(title, detail, lookno, rank);
            return true;
        } else {
            return false;
        }
    }


    /**
     * クリアをセットする
     *
     */
    public void setClear(GPController controller){
        // This forces clearance without testing the conditions and still reports to stockData
        // once. Unlike setClear(int), it does nothing for a record that is already cleared.
        if(clear != 0) return;

        clear = 1;
        controller.stockData(title, detail, lookno, rank);
    }

    /**
     * マイレコのクリア達成率を返す
     * @return クリアの達成率パーセンテージ（小数部切り捨て）
     *
     */
    public int getClearState(GPController controller) {
        // A cleared record reports 100 regardless of counters. Otherwise the result is a ratio
        // times 100, truncated toward zero and not capped, so 1500 of 1000 rotations gives 150.
        if(clear != 0 ) return 100;

        float percent1 = 0f;
        float percent2 = 0f;
        float percent = 0f;

        switch(check1) {
            case CUSTOM:
                // Multiplying by 1f forces float division, so 3 of 4 gives 0.75 rather than 0. A
                // goal of 0 yields a non-finite float instead of throwing.
                percent1 = controller.getCustomData(condition1) * 1f / condition2;
                break;

            case ITEMUSE:
                percent1 = controller.getCustomData(0) * 1f / condition1;
                break;

            case BONUS_KIND:
                // -1 marks a bonus-state test that has no progress ratio. -2 below marks GAME_NUM,
                // which forces the whole result to 0.
                percent1 = -1f;
                break;

            case GAME_NUM:
                percent1 = -2f;
                break;

            case ROUND_NUM:
                int stock = controller.getUserTotalRot();
                if(this.kind == KIND_ADD) {
                    stock += controller.getUserSumRot();
                }

                percent1 = stock * 1f / (float) condition1;
                break;

            case MEDAL_NUM:
                int medal = controller.getTotalMedal();
                if(this.kind == KIND_ADD) {
                    medal += controller.getUserSumCoin();
                }

                percent1 = medal * 1f / (float) condition1;
                break;
        }

        switch(check2) {
            case BONUS_KIND:
                percent2 = -1f;
                break;

            case GAME_NUM:
                percent2 = -2f;
                break;

            case BONUS_NUM:

                int num = 0;
                // As in checkClear, condition1 chooses the bonus set and condition2 is the goal.
                switch(condition1) {
                    case BONUS:
                        num = controller.getUserTotalBigNum() + controller.getUserTotalRegNum() + controller.getUserTotalExNum();

                        if (this.kind == KIND_ADD) {
                            num += controller.getUserSumBigNum() + controller.getUserSumRegNum() + controller.getUserSumExNum();
                        }
                        break;
                    case BIG:
                        num = controller.getUserTotalBigNum();
                        if (this.kind == KIND_ADD) {
                            num += controller.getUserSumBigNum();
                        }
                        break;
                    case REG:
                        num = controller.getUserTotalRegNum();
                        if (this.kind == KIND_ADD) {
                            num += controller.getUserSumRegNum();
                        }
                        break;
                    case ART:
                        num = controller.getUserTotalExNum();
                        if (this.kind == KIND_ADD) {
                            num += controller.getUserSumExNum();
                        }
                        break;
                    case BIG_REG:
                        num = controller.getUserTotalBigNum() + controller.getUserTotalRegNum();
                        if (this.kind == KIND_ADD) {
                            num += controller.getUserSumBigNum() + controller.getUserSumRegNum();
                        }
                        break;
                    case BIG_ART:
                        num = controller.getUserTotalBigNum() + controller.getUserTotalExNum();
                        if (this.kind == KIND_ADD) {
                            num += controller.getUserSumBigNum() + controller.getUserSumExNum();
                        }
                        break;
                    case REG_ART:
                        num = controller.getUserTotalRegNum() + controller.getUserTotalExNum();
                        if (this.kind == KIND_ADD) {
                            num += controller.getUserSumRegNum() + controller.getUserSumExNum();
                        }
                        break;
                }
                percent2 = num * 1f / (float) condition2;

                break;

            case ROUND_NUM:
                int stock = controller.getUserTotalRot();
                if(this.kind == KIND_ADD) {
                    stock += controller.getUserSumRot();
                }

                percent2 = stock * 1f / (float) condition2;
                break;

            case MEDAL_NUM:
                int medal = controller.getTotalMedal();
                if(this.kind == KIND_ADD) {
                    medal += controller.getUserSumCoin();
                }

                percent2 = medal * 1f / (float) condition2;
                break;
        }

        // Any -2 gives 0. Two measurable ratios are averaged, e.g. 0.5 and 0.25 give 0.375,
        // returned as 37. Otherwise the first test is used unless it is absent or -1, and then the
        // second.
        if(percent1 == -2 || percent2 == -2) {
            percent = 0f;
        } else if(check1 > 0 && check2 > 0 && percent1 > -1 && percent2 > -1) {
            percent = (percent1 + percent2) / 2;
        } else if(check1 > 0 && percent1 != -1) {
            percent = percent1;
        } else if(check2 > 0){
            percent = percent2;
        }

        return (int)(percent * 100f);
    }


    /**
     * マイレコ達成中のデータを返す。
     * @return 当該項目の達成状況
     *
     */
    public int getNowNum(GPController controller){
        // Returns the current raw count with the same markers and combining rule as getClearState.
        // It has no early return for cleared records, so it keeps following the live counters.
        int num1 = 0;
        int num2 = 0;
        int num = 0;

        switch(check1) {
            case CUSTOM:
                num1 = controller.getCustomData(condition1);
                break;

            case ITEMUSE:
                num1 = controller.getCustomData(0);
                break;

            case BONUS_KIND:
                num1 = -1;
                break;

            case ROUND_NUM:
                num1 = controller.getUserTotalRot();
                if(this.kind == KIND_ADD) {
                    num1 += controller.getUserSumRot();
                }

                break;

            case MEDAL_NUM:
                num1 = controller.getTotalMedal();
                if(this.kind == KIND_ADD) {
                    num1 += controller.getUserSumCoin();
                }
                break;

            case GAME_NUM:
                num1 = -2;
                break;
        }

        switch(check2) {
            case BONUS_KIND:
                num2 = -1;
                break;

            case BONUS_NUM:

                num = 0;
                switch(condition1) {
                    case BONUS:
                        num = controller.getUserTotalBigNum() + controller.getUserTotalRegNum() + controller.getUserTotalExNum();

                        if (this.kind == KIND_ADD) {
                            num += controller.getUserSumBigNum() + controller.getUserSumRegNum() + controller.getUserSumExNum();
                        }
                        break;
                    case BIG:
                        num = controller.getUserTotalBigNum();
                        if (this.kind == KIND_ADD) {
                            num += controller.getUserSumBigNum();
                        }
                        break;
                    case REG:
                        num = controller.getUserTotalRegNum();
                        if (this.kind == KIND_ADD) {
                            num += controller.getUserSumRegNum();
                        }
                        break;
                    case ART:
                        num = controller.getUserTotalExNum();
                        if (this.kind == KIND_ADD) {
                            num += controller.getUserSumExNum();
                        }
                        break;
                    case BIG_REG:
                        num = controller.getUserTotalBigNum() + controller.getUserTotalRegNum();
                        if (this.kind == KIND_ADD) {
                            num += controller.getUserSumBigNum() + controller.getUserSumRegNum();
                        }
                        break;
                    case BIG_ART:
                        num = controller.getUserTotalBigNum() + controller.getUserTotalExNum();
                        if (this.kind == KIND_ADD) {
                            num += controller.getUserSumBigNum() + controller.getUserSumExNum();
                        }
                        break;
                    case REG_ART:
                        num = controller.getUserTotalRegNum() + controller.getUserTotalExNum();
                        if (this.kind == KIND_ADD) {
                            num += controller.getUserSumRegNum() + controller.getUserSumExNum();
                        }
                        break;
                }
                num2 = num;
                break;

            case ROUND_NUM:
                num2 = controller.getUserTotalRot();
                if(this.kind == KIND_ADD) {
                    num2 += controller.getUserSumRot();
                }
                break;

            case MEDAL_NUM:
                num2 = controller.getTotalMedal();
                if(this.kind == KIND_ADD) {
                    num2 += controller.getUserSumCoin();
                }

                break;
            case GAME_NUM :
                num2 = -2;
                break;
        }

        int stock = 0;
        // Two measurable counts are averaged with integer division, e.g. 300 rotations and 5
        // bonuses give 152. A GAME_NUM test gives 0, and a bonus-state first test defers to the
        // second.
        if(num1 == -2 || num2 == -2) {
            stock = 0;
        } else if(check1 > 0 && check2 > 0 && num1 > -1 && num2 > -1) {
            stock = (num1 + num2) / 2;
        } else if(check1 > 0 && num1 != -1) {
            stock = num1;
        } else if(check2 > 0){
            stock = num2;
        }

        return stock;
    }


    /**
     * マイレコの目標達成値を返す
     * @return 当該項目の目標値
     *
     */
    public int getClearNum(GPController controller){
        // Returns goals that mirror getNowNum's current values, using the same markers and
        // combining rule, so the two can be shown as a pair.
        int num1 = 0;
        int num2 = 0;

        switch(check1) {
            case CUSTOM:
                // For CUSTOM the goal is condition2, because condition1 holds the custom-data
                // index.
                num1 = condition2;
                break;

            case ITEMUSE:
                num1 = condition1;
                break;

            case BONUS_KIND:
                num1 = -1;
                break;

            case GAME_NUM:
                num1 = -2;
                break;

            case ROUND_NUM:
                num1 = condition1;
                break;

            case MEDAL_NUM:
                num1 = condition1;
                break;
        }

        switch(check2) {
            case BONUS_KIND:
                num2 = -1;
                break;

            case GAME_NUM:
                num2 = -2;
                break;

            case BONUS_NUM:
                num2 = condition2;

                break;

            case ROUND_NUM:
                num2 = condition2;

                break;

            case MEDAL_NUM:
                num2 = condition2;
                break;
        }

        int stock = 0;
        // The combining rule matches getNowNum, e.g. a ROUND_NUM goal of 1000 with a BONUS_NUM
        // goal of 10 averages to 505.
        if(num1 == -2 || num2 == -2) {
            stock = 0;
        } else if(check1 > 0 && check2 > 0 && num1 > -1 && num2 > -1) {
            stock = (num1 + num2) / 2;
        } else if(check1 > 0 && num1 != -1) {
            stock = num1;
        } else if(check2 > 0){
            stock = num2;
        }

        return stock;
    }




    public int getNo() {
        return no;
    }

    public void setNo(int no) {
        this.no = no;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public int getCheck1() {
        return check1;
    }

    public void setCheck1(int check1) {
        this.check1 = check1;
    }

    public int getCheck2() {
        return check2;
    }

    public void setCheck2(int check2) {
        this.check2 = check2;
    }

    public int getCondition1() {
        return condition1;
    }

    public int getCondition2() {
        return condition2;
    }

    public boolean isHidden() {
        return hidden == 1;
    }

    public void setHidden(int hidden) {
        this.hidden = hidden;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getReward() {
        return reward;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void addNum() {
        this.num++;
    }

    public boolean isClear() {
        return clear == 1;
    }

    public void setClear(int clear) {
        // This writes the flag only and does not call stockData. Writing 0 lets checkClear clear
        // and report the record again.
        this.clear = clear;
    }

    public int getLookNo() {
        return lookno;
    }

    public void setLookNo(int lookno) {
        this.lookno = lookno;
    }
}
