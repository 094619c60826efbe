/*
 * Wraps android.util.Log behind static debug switches, so logging can be turned off globally
 * without touching any call site. The level methods without a Throwable go through draw, which
 * cuts long messages into 500-character pieces and logs each piece under a numbered tag. The
 * Throwable overloads log in a single call. Every path first asks isLogType, which reads the three
 * public flags that callers may change at any time.
 */
package net.galrinia.gp.androidsdk.util;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Log出力のユーティリティ
 */
public class LogUtil {
    // デバッグオン、オフ
    public static boolean isDebuggable = true;
    // デバッグオン、オフ
    public static boolean isDebugMode = false;
    // デバッグオン、オフ
    public static boolean isDebugStop = false;
    /**
     * ログタイプチェック (デバッグフラグの状態をみて判定)
     */
    private static boolean isLogType() {
        // Logging is on when either debug flag is set and isDebugStop is false; with the defaults
        // (true, false, false) it is on.
        if(!isDebuggable && !isDebugMode) {
            return false;
        }
        if(isDebugStop == true){
            return false;
        }
        return true;
    }
    /**
     * 左から指定文字数までの文字列に変換（切り取れない場合は元の文字列を返す）
     *
     */
    public static String leftstring(String str,  int statlen) {
        // A null str, or a length below 0 or beyond str.length(), throws inside substring, and the
        // catch then returns str unchanged, e.g. ("abc", 5) gives "abc".
        String endStr = str;
        try {
            endStr = str.substring(0, statlen);
        } catch (Exception e) {
        }
        return endStr;
    }
    /**
     * ログ出力
     */
    public static int draw(String tag, String msg, int type) {
        // Returns the value of the last Log call, or 0 when logging is off, msg is empty or type
        // is not 0 to 4; msg must not be null.
        int result = 0;
        if (isLogType()) {
            //ログの上限文字数を分散させ、ログ出力を行う。
            List<String> messageList = new ArrayList<String>();
            int shiftSize = 0;
            int remain;
            // Pieces are 500 characters with a shorter last one: a 1200-character message gives
            // ranges 0-500, 500-1000 and 1000-1200, logged under tag(0), tag(1) and tag(2).
            for(int i = 0; i < msg.length(); i = i + shiftSize){
                //残りの文字列が500文字より多いか、少ないか対象メッセージで判断
                remain = (i + 500) > msg.length() ? msg.length() - i : 500;
                //500文字以下なら500ずつみて文字を切り取れる。
                shiftSize = remain;
                //対象文字列を切り取り、ログリストに追加する。
                messageList.add(msg.substring(i, i + shiftSize));
            }
            for(int i = 0; i < messageList.size(); i++){
                result = 0;
                // Types 0 to 4 select debug, info, error, verbose and warning; any other type logs
                // nothing and leaves result at 0.
                switch (type) {
                case 0:
                    result = Log.d(tag+"("+i+")", messageList.get(i));
                    break;
                case 1:
                    result = Log.i(tag+"("+i+")", messageList.get(i));
                    break;
                case 2:
                    result = Log.e(tag+"("+i+")", messageList.get(i));
                    break;
                case 3:
                    result = Log.v(tag+"("+i+")", messageList.get(i));
                    break;
                case 4:
                    result = Log.w(tag+"("+i+")", messageList.get(i));
                    break;
                }
            }
        }
        return result;
    }
    public static int d(String tag, String msg) {
        return draw(tag, msg, 0);
    }
    public static int d(String tag, String msg, Throwable tr) {
        int result = 0;
        if (isLogType()) {
            // Logged whole under the plain tag, without draw's splitting or numbering.
            result = Log.d(tag, msg, tr);
        }
        return result;
    }
    public static int i(String tag, String msg) {
        return draw(tag, msg, 1);
    }
    public static int i(String tag, String msg, Throwable tr) {
        int result = 0;
        if (isLogType()) {
            result = Log.i(tag, msg, tr);
        }
        return result;
    }
    public static int e(String tag, String msg) {
        return draw(tag, msg, 2);
    }
    public static int e(String tag, String msg, Throwable tr) {
        int result = 0;
        if (isLogType()) {
            result = Log.e(tag, msg, tr);
        }
        return result;
    }
    public static int v(String tag, String msg) {
        return draw(tag, msg, 3);
    }
    public static int v(String tag, String msg, Throwable tr) {
        int result = 0;
        if (isLogType()) {
            result = Log.v(tag, msg, tr);
        }
        return result;
    }
    public static int w(String tag, String msg) {
        return draw(tag, msg, 4);
    }
    public static int w(String tag, String msg, Throwable tr) {
        int result = 0;
        if (isLogType()) {
            result = Log.w(tag, msg, tr);
        }
        return result;
    }
    public static void printStackTrace(Exception e) {
        if (isLogType()) {
            // The stack trace is printed only while logging is on.
            e.printStackTrace();
        }
    }
}
