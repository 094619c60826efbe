/*
 * Converts strings to and from a hex text form of their gzip-compressed bytes. gpAppDataEncode
 * gets the bytes with the platform default charset, compresses them with encode and writes them
 * out with bin2hex. gpAppDataDecode runs hex2bin, then decode, then builds a String with the
 * default charset, so a round trip needs the same default charset on both sides. Empty input
 * passes through every step unchanged, and a decompression failure makes gpAppDataDecode return
 * "".
 */
package net.galrinia.gp.androidsdk.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GPGzip {
    /**
     * GZIP圧縮/Hexエンコードを行う
     * @param src 対象文字列
     * @return 圧縮/エンコードされた文字列
     */
    public static String gpAppDataEncode(String src) {
        byte[] result = encode(src.getBytes());
        if (result == null) return "";
        return bin2hex(result);
    }

    /**
     * HexデコードしたGZIP圧縮文字列を復号し文字列に変換する
     * @param src 対象文字列
     * @return 復号された文字列
     */
    public static String gpAppDataDecode(String src) {
        byte[] deLealTime = hex2bin(src);
        byte[] result = decode(deLealTime);
        if (result == null) return "";
        return new String(result);
    }

    /**
     * byte列のGZIP圧縮を行う
     * @param src 対象byte列
     * @return 圧縮されたbyte列
     */
    public static byte[] encode(byte[] src) {

        // Empty input is returned as is rather than wrapped in a gzip header, so "" encodes to "".
        if (src.length <= 0) {
            return src;
        }
        ByteArrayOutputStream memoryStream = new ByteArrayOutputStream();
        GZIPOutputStream gzip = null;
        try {
            gzip = new GZIPOutputStream(memoryStream);
            gzip.write(src);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // Closing the gzip stream writes the compressed trailer, so toByteArray must come
                // after this close to get a complete stream.
                gzip.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        byte[] result = memoryStream.toByteArray();
        try {
            memoryStream.flush();
            memoryStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * byte列をGZIP解凍する
     * @param decompress 対象byte列
     * @return 解凍されたbyte列
     */
    public static byte[] decode(byte[] decompress) {
        if (decompress.length <= 0) {
            return decompress;
        }
        GZIPInputStream gzipInputStream = null;
        ByteArrayOutputStream memoryStream = null;
        try {
            // The constructor reads the gzip header at once, so input that is not gzip data fails
            // here with an IOException, and the method returns null.
            gzipInputStream = new GZIPInputStream(new ByteArrayInputStream(decompress));
            memoryStream = new ByteArrayOutputStream();
            int l;
            // Decompresses one byte per read call until the stream ends at -1.
            while ((l = gzipInputStream.read()) >= 0) {
                memoryStream.write(l);
            }
            return memoryStream.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (gzipInputStream != null) {
                try {
                    gzipInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * バイナリを16進数の文字列に変換する
     * @param b バイナリ
     * @return 変換された文字列
     */
    public static String  bin2hex(byte[] b){
        StringBuffer buf = new StringBuffer();
        for( int i=0; i<b.length; i++ ) {
            // The mask turns the signed byte into 0..255. For example, byte -1 becomes "ff", and
            // byte 10 gives "a", which is padded to "0a" below.
            String s = Integer.toHexString( 0xff & b[i] );
            if( s.length() == 1 ) buf.append( "0" );
            buf.append( s );
        }
        return buf.toString();
    }

    /**
     *  16進数の文字列を バイナリに変換する
     * @param str 16進数の文字列
     * @return バイナリ
     */
    public static byte[] hex2bin(String str){
        // Each output byte comes from two hex characters, and an odd trailing character is
        // ignored. For example, "0aff" gives {10, -1}. A character that is not hex makes parseInt
        // throw NumberFormatException.
        byte[] data = new byte[str.length()/2];
        for( int i=0; i<data.length; i++ ) {
            data[i] = (byte)Integer.parseInt(str.substring(i*2, (i+1)*2), 16);
        }
        return data;
    }
}
