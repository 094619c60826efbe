/*
 * Wraps one int whose low six bits each mark a bonus type. The string constructor turns a 1-based
 * number into the matching single bit, and the is* methods test those bits one at a time or
 * together.
 */
package net.galrinia.gp.androidsdk.controller;

/**
 * モーニング情報パラメーター
 *
 */
public class GPMorningParam {

    /** ビットフラグ　*/
    private int bit;
    //ここに追加するフラグもおなじビットフラグでつくる

    /**
     * コンストラクタ
     * 初期化しないでも0 すなわち
     * isMorning等のビットフラグ各種はfalseが返る
     */
    public GPMorningParam(String morning) {
        // An empty string yields 0. Text that Integer.decode cannot parse throws
        // NumberFormatException, and decode also accepts hex and octal prefixes.
        if(!"".equals(morning)) {
            int tmpMorning = Integer.decode(morning);
            if(tmpMorning != 0 && tmpMorning > 0){
                // Number n maps to bit n-1, so "3" gives 1<<2 = 4 and only isAtBonus returns true.
                // Zero or a negative number gives 0.
                bit = 1 << (tmpMorning - 1);
            }else{
                bit = 0;
            }
        }else{
            bit = 0;
        }
    }

    /**
     * コンストラクタ
     * @param bitFlag ビットフラグ
     */
    public GPMorningParam(int bitFlag) {
        bit = bitFlag;
    }

    /** ビットフラグを返す　*/
    public int getMorning(){ return bit; }


    /**
     * 獲得チェック
     * @return 獲得だったらtrue
     */
    public boolean isMorning(){
        // The non-short-circuit | runs all six tests and returns true when any of bits 0-5 is set.
        // Higher bits are ignored.
        return isBigBonus() | isRegBonus() | isAtBonus()
                | isSpecialBonus1() | isSpecialBonus2() | isSpecialBonus3();
    }

    /**
     * ビックボーナスのチェック
     * @return ビックボーナスだったらtrue
     */
    public boolean isBigBonus(){
        return ((bit & 1) != 0);
    }

    /**
     * レギュラーボーナスのチェック
     * @return レギュラーボーナスだったらtrue
     */
    public boolean isRegBonus(){
        return ((bit & (1<<1)) != 0);
    }

    /**
     * ARTボーナスのチェック
     * @return ARTボーナスだったらtrue
     */
    public boolean isAtBonus(){
        return ((bit & (1<<2)) != 0);
    }

    /**
     * スペシャルボーナスのチェック１
     * @return スペシャルボーナスのチェック１だったらtrue
     */
    public boolean isSpecialBonus1(){
        return ((bit & (1<<3)) != 0);
    }
    public boolean isSpecialBonus2(){
        return ((bit & (1<<4)) != 0);
    }
    public boolean isSpecialBonus3(){
        return ((bit & (1<<5)) != 0);
    }
}
