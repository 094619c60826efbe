/*
 * Defines the tag/value record shared by the save entries and converts it to and from text. The
 * text is a comma-separated list of Base64 tokens, each a two-byte big-endian tag followed by the
 * value bytes. Subclasses implement load and getSaveData over arrays of these records.
 */
package net.galrinia.gp.androidsdk.controller.appdata;

import android.util.Base64;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import net.galrinia.gp.androidsdk.util.LogUtil;

/**
 * 抽象SDKデータ保存処理クラス
 *
 *
 */
abstract class GPSdkInfoBase {

    // 内部TAG値の範囲
    static final int TAG_RAND_MIN = 256;
    /**
     * Tags 256 to 287 give 32 random generator slots.
     */
    static final int TAG_RAND_MAX = 287;
    static final int TAG_LOCAL_SAVE_FILE = 512;


    // メソッド-----------------------------------------------------------------------------------------------

    /**
     * 引数ロードデータを自ロードデータとして取り込む
     *
     * @param array TV配列
     * @param fmtVer ロードデータのFormatver
     * @param curVer 現時点のフォーマットver
     */
    abstract void load(TV[] array, int fmtVer, int curVer);

    /**
     * セーブデータを取得します。
     *
     * @return 受け取った値を統合した最新情報のTV配列
     */
    abstract TV[] getSaveData();

    /**
     * BASE64のセーブデータをTV配列に変換します。
     *
     * @param data BASE64セーブデータ
     * @return TV配列
     */
    static TV[] convert2TvArray(String data) {
        // Null or empty input gives an empty array rather than null.
        if (data == null || data.length() == 0) {
            return new TV[0];
        }

        StringTokenizer st = new StringTokenizer(data, ",");
        List<TV> list = new ArrayList<TV>();
        String token;
        byte[] tmp;
        TV tv;
        while (st.hasMoreTokens()) {
            try {
                token = st.nextToken();
                if (token.length() == 0) {
                    continue;
                }
                // A token that fails to decode, or decodes to fewer than two bytes, throws inside
                // the try and is logged and skipped while the rest still convert; exactly two
                // bytes give an empty value.
                tmp = Base64.decode(token, Base64.DEFAULT);

                tv = new TV();

                tv.tag = tag2Int(tmp);

                tv.value = new byte[tmp.length - 2];
                System.arraycopy(tmp, 2, tv.value, 0, tv.value.length);
                list.add(tv);
            } catch (Exception e) { // デコードエラー
                LogUtil.e("GPSdkInfoBase", "converterr.", e);
            }
        }

        return list.toArray(new TV[0]);
    }

    static byte[] tag2Bytes(int tag) {
        // Only the low 16 bits are kept: 512 becomes 0x02, 0x00.
        int msb = (tag >>> 8) & 0xff;
        int lsb = tag & 0xff;
        return new byte[]{(byte) msb, (byte) lsb};
    }

    static int tag2Int(byte[] b) {
        // Reverses tag2Bytes, so 0x01, 0x00 gives 256.
        int result = 0;
        result += b[0] & 0xff;
        result <<= 8;
        result += (b[1] & 0xff);
        return result;
    }


    static class TV {
        int tag;
        byte[] value;
    }

}
