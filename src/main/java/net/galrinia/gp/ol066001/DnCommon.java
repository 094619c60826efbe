/*
 * Static helpers for the game: random draws from a shared set of generators, a weighted lottery,
 * little-endian byte decoding, cursor movement and small string utilities. setRand must be called
 * before getRand or probOfPer.
 */
package net.galrinia.gp.ol066001;

import net.galrinia.gp.androidsdk.util.GPRand;

public class DnCommon {

    private static GPRand[] rands;

    public static void setRand(GPRand[] rands){
        DnCommon.rands = rands;
    }

    public static int getRand(int maxExclusive, int instanceId) {
        // Masking the sign bit keeps the remainder in 0 to maxExclusive-1; a maxExclusive of 0
        // throws ArithmeticException.
        return (rands[instanceId].nextInt() & 0x7fffffff) % maxExclusive;
    }

    /**
     * Each list entry acts as a weight out of winnedRate. With winnedRate 100, weights {10, 20}
     * and a draw of 85, the sum reaches 95 and then 115, so index 1 is returned; a draw of 95
     * returns 0, and any draw below 70 hits no index and returns defId.
     */
    public static int probOfPer(int[] list, int offset, int num, int winnedRate, int defId, int rndId) {
        //（この抽選処理全部で、乱数の取得は一回だけ。）
        //どれにも当選しなかった場合は defId を返す。
        int startRandom = getRand(winnedRate, rndId);
        for(int result = 0; result < num; result++){
            startRandom += list[offset + result];
            if(startRandom >= winnedRate){
                //累積値が閾値に達したインデックスを返す。
                return result;
            }
        }
        return defId;
    }

    public static void fillArray(int[] ids, int start, int end, int fillPatt){
        for(int i = start; i < end; i++){
            ids[i] = fillPatt;
        }
    }

    public static void fillArray(int[] ids, int fillPatt){
        for(int i = 0; i < ids.length; i++){
            ids[i] = fillPatt;
        }
    }

	/**
	 * Little-endian: bytes {0x01, 0x02} with size 2 give 0x0201, which is 513.
	 */
	public static long getMultiByte(byte[] data, int ofs, int size) {
		long v = 0;
		for(int v1 = 0; v1 < size; v1++) {
			v |= (data[ofs + v1] & 0xffL) << (v1 * 8);
		}
		return v;
	}

    public static int cursorAction(int cur, int maxCur, int input, int cursorDownPatt, int cursorUpPatt, boolean isloop){
        if((input & cursorDownPatt) != 0){
            cur--;
        }
        if((input & cursorUpPatt) != 0){
            cur++;
        }
        if(isloop){
            // Wraps one step past either end, e.g. cur -1 with maxCur 5 gives 4.
            return (cur + maxCur) % maxCur;
        }

        if(cur < 0){
            cur = 0;
        }else if(cur >= maxCur){
            cur = maxCur - 1;
        }
        return cur;
    }

    public static String[] stringStrip(String str, char strip){
        int i = -1;
        int stripCount = 1;
        // The first pass counts separators to size the array. Empty fields are kept, so "a,,b"
        // split on ',' gives "a", "" and "b".
        while((i = str.indexOf(strip, i + 1)) != -1){
            stripCount++;
        }
        String[] stringList = new String[stripCount];
        i = -1;
        int bpos = 0;
        int index = 0;
        while((i = str.indexOf(strip, i + 1)) != -1){
            stringList[index] = str.substring(bpos, i);
            index++;
            bpos = i + 1;
        }
        stringList[index] = str.substring(bpos);
        return stringList;
    }

    public static String stringReplace(String str, String src, String replase){
        // Only the first occurrence is replaced.
        int pos = str.indexOf(src);
        if(pos == -1){
            return str;
        }
        return str.substring(0, pos) + replase + str.substring(pos + src.length());
    }

    public static String stringReplace(String str, String src, int replase){
        return stringReplace(str, src, Integer.toString(replase));
    }

    public static int strToInt(String str){
        try{
            // Returns 0 for null or non-numeric text.
            return Integer.parseInt(str);
        }catch(Exception e){
            return 0;
        }
    }

}
