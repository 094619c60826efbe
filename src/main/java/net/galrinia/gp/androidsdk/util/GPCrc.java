/*
 * Computes and checks a 16-bit CRC over bytes or over a string's UTF-8 bytes, all through getCRC.
 */
package net.galrinia.gp.androidsdk.util;

import java.io.UnsupportedEncodingException;

public class GPCrc {

    private static final int CHAR_BIT = 8;
    private static final int CRCPOLY2 = 0x8408;

    /**
     * CRCチェック
     */
    public static boolean chkCRC(int crc, String datastr) {
        byte[] data = GPCrc.chgStrToByte(datastr);
        return GPCrc.chkCRC(crc, data);
    }

    public static boolean chkCRC(int crc, byte[] data) {
        int chkcrc = GPCrc.getCRC(data);
        // Only an expected value from 0 to 0xFFFF can match, since getCRC returns just the low 16
        // bits.
        return (crc == chkcrc);
    }

    /**
     * CRC算出
     */
    public static int getCRC(String datastr) {
        return getCRC(chgStrToByte(datastr));
    }

    public static int getCRC(byte[] data) {
        // Processes each byte low bit first with 0x8408, the bit-reversed form of polynomial
        // 0x1021, starting from 0xFFFF with no final inversion; empty input returns 0xFFFF.
        int crc = 0xffff;
        int c;
        for (int i = 0; i < data.length; i++) {
            c = 0xff & data[i];
            crc = crc ^ c;
            for (int j = 0; j < CHAR_BIT; j++) {
                if ((crc & 0x0001) == 1) {
                    crc = (crc >> 1) ^ CRCPOLY2;
                } else {
                    crc = (crc >> 1);
                }
            }
        }
        return (crc & 0x0000ffff);
    }

    /**
     * 文字列をutf-8に変換
     */
    public static byte[] chgStrToByte(String datastr) {
        byte[] data = null;
        try {
            data = datastr.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return data;
    }

}
