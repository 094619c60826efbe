/*
 * A seedable pseudo-random generator built on a 48-bit linear congruential step, using the same
 * constants and value derivations as java.util.Random. seed is the live state advanced by next,
 * while lastseed keeps the raw value last passed to newSeed or loadSeed. newSeed scrambles its
 * argument before use and loadSeed stores it as is, so saving getNowSeed() and later passing it to
 * loadSeed resumes the same sequence.
 */
package net.galrinia.gp.androidsdk.util;

/**
 * ランダム（乱数）クラスのユーティリティ。getSeedメソッドは最後に設定されたシード値を返す。
 * getNowSeedは現在のシード値を返す
 * newSeedメソッドで新しいシードを設定する
 */
public class GPRand{

    private volatile long seed;
    private volatile long lastseed;
    public synchronized long getSeed(){return lastseed;}
    public synchronized long getNowSeed(){return seed;}

    //シードのnewフラグに従いnewするか決める
    private synchronized void setSeed(long seed,boolean newFlag) {
        if(newFlag){
            // XORs the argument with the multiplier and keeps the low 48 bits. For example,
            // newSeed(0) starts the state at 0x5DEECE66D.
            this.seed = (seed ^ 0x5DEECE66DL) & ((1L<<48)-1);
        }else{this.seed = seed;}
        setLastSeed(seed);
    }
    //最新のシードを設定
    public synchronized void setLastSeed(long seed){
        this.lastseed = seed;
    }
    //newシードを設定
    public synchronized void newSeed(long seed) {
        setSeed(seed,true);
    }
    //newシードを作成
    public synchronized void newSeed() {
        newSeed(System.currentTimeMillis());
    }
    //newシードを作成しないでロードする
    public synchronized void loadSeed(long seed) {
        setSeed(seed,false);
    }

    protected synchronized int next(int nbits){
        long x = seed;
        x = (x * 0x5DEECE66DL + 0xBL) & ((1L << 48) - 1);
        seed = x;
        // Returns the top nbits of the 48-bit state. For example, next(32) returns state bits 47
        // to 16 as a signed int.
        return (int)(x >>> (48 - nbits));
    }
    //浮動小数点の乱数取得
    public float nextFloat(){
        return next(24)/((float)(1<<24));
    }
    //ダブル乱数の取得
    public double nextDouble(){
        // Joins 26 and 27 random bits into a 53-bit integer and divides it by 2^53, giving a value
        // in [0, 1).
        return (((long)next(26) << 27) + next(27))/(double)(1L << 53);
    }
    //boolean乱数の取得
    public boolean nextBoolean(){
        return next(1) != 0;
    }
    //ロング乱数の取得
    public long nextLong(){
        return ((long)next(32) << 32) + next(32);
    }
    //int乱数の取得
    public int nextInt(){
        return next(32);
    }
    //範囲の乱数を取得
    public int nextInt(int n){
        if (n<=0) throw new IllegalArgumentException("n must be positive");
        // When n is a power of two, the result uses the high bits of next(31). For example, n = 8
        // gives next(31) * 8 >> 31, which is 0 to 7.
        if ((n & -n) == n)
            return (int)((n * (long)next(31)) >> 31);
        int bits, val;
        do {
            bits = next(31);
            // bits - val + (n-1) overflows to a negative number only when bits lies in the last
            // incomplete block of n values. The loop then redraws, so every remainder is equally
            // likely.
            val = bits % n;
        } while (bits - val + (n-1) < 0);
        return val;
    }

}
