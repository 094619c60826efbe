/*
 * Joins this SDK's own records and the app's save string into one text blob, and splits them apart
 * again. load reads "gp<ver>#<records>@<appdata>", passes the decoded tag/value records to every
 * GPSdkInfoBase entry in _sdkInfoList, removes local save files, and returns the app part.
 * getSavedata gathers every entry's records and rebuilds the same layout. Random generators and
 * local save operations are not held here; calls are forwarded to the list entry the constructor
 * picked for each interface. The static helpers pair gzip with a URL-safe Base64 so strings can be
 * passed across JNI.
 */
package net.galrinia.gp.androidsdk.controller.appdata;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import net.galrinia.gp.androidsdk.storage.GPInfoStorage;
import net.galrinia.gp.androidsdk.storage.GPIniStorage;
import net.galrinia.gp.androidsdk.util.GPGzip;
import net.galrinia.gp.androidsdk.util.GPRand;
import net.galrinia.gp.androidsdk.util.LogUtil;

/**
 * アプリデータ保存クラス
 *
 */
public class GPAppData implements GPSdkInfoRandIF {
// 定数------------------------------------------------------------------------

    private final String EXT_ID = "gp";
    /**
     * Format version that getSavedata writes into the header and that load passes to each entry as
     * the current version.
     */
    private final int CURR_FMT_VER = 2;

    // プロパティ------------------------------------------------------------------------

    /** SDKデータ処理クラスのリスト */
    private LinkedList<GPSdkInfoBase> _sdkInfoList = new LinkedList<GPSdkInfoBase>();
    /** ランダム処理インターフェース */
    private GPSdkInfoRandIF _randif;
    /** ローカルセーブデータ処理インターフェース */
    private GPSdkInfoLocalSaveIF _localSaveif;

    // メソッド------------------------------------------------------------------------

    /** コンストラクタ */
    public GPAppData() {
        // Entries are loaded and saved in list order, and in getSavedata a record from a later
        // entry replaces an earlier entry's record with the same tag.
        _sdkInfoList.add(new GPSdkInfoV1(GPInfoStorage.randCound));
        _sdkInfoList.add(new GPSdkInfoV2(GPInfoStorage.LocalSavePath,
                GPInfoStorage.NetworkSecureKey));

        // 後から追加されたものを優先する
        LinkedList<GPSdkInfoBase> list = new LinkedList<>(_sdkInfoList);
        Collections.reverse(list);
        for(GPSdkInfoBase info : list){
            if(info instanceof  GPSdkInfoRandIF) {
                _randif = (GPSdkInfoRandIF) info;
            }
            if(info instanceof  GPSdkInfoLocalSaveIF){
                _localSaveif = (GPSdkInfoLocalSaveIF)info;
            }
        }
    }

    /** {@inheritDoc} */
    @Override
    public GPRand getRand(int n) {
        // Delegates to the selected entry; GPSdkInfoV1 returns null here until load has run, so
        // callers need load first.
        return _randif.getRand(n);
    }

    /**
     * リセット時に次回復帰用に現在状態を保存します。
     */
    public void saveLastSeed(){
        // Indices run from 0 to randCound - 1 and each getRand(i) must return a generator, so load
        // must already have filled them.
        for(int i = 0; i < GPInfoStorage.randCound; i++){
            // Records the generator's current position as the point to return to later.
            _randif.getRand(i).setLastSeed(_randif.getRand(i).getNowSeed());
        }
    }

    /**
     * リセット時にLastSeedを再セットします。
     * <p>
     * LastSeedをGPRandのSeedの値に戻す。
     * 主にリセット時に利用します。
     */
    public void resetLastSeed(){
        for(int i = 0; i < GPInfoStorage.randCound; i++){
            // Unlike saveLastSeed, this sets the last seed back to the generator's seed rather
            // than to its current position.
            _randif.getRand(i).setLastSeed(_randif.getRand(i).getSeed());
        }
    }

    /**
     * デバッグ用現在シードLogPrint
     */
    public void checkSeeds(){
        // Logging only; it changes no state.
        for(int i = 0; i < GPInfoStorage.randCound; i++) {
            LogUtil.d("GPAppData", "checkSeeds[" + i +"]"
                    + " nowSeed:" + _randif.getRand(i).getNowSeed()
                    +" LastSeed:" + _randif.getRand(i).getSeed()
            );
        }
    }


    /** ローカルセーブデータを取得します
     * @return ローカルセーブデータのbyte[]
     */
    public byte[] getLocalSaveData() {
        // These local save methods all forward to the entry chosen in the constructor and behave
        // as that implementation does.
        return _localSaveif.getLocalSaveData();
    }

    /** ローカルセーブデータをセットします。
     *
     * @param localSaveData ローカルセーブデータ（ローカルセーブファイルを読みだし時に利用します）
     */
    public void setLocalSaveData(byte[] localSaveData) {
        _localSaveif.setLocalSaveData(localSaveData);
    }

    /** ローカルセーブデータのHashをチェックします。
     *
     * @return Hash合致確認結果
     */
    public boolean checkLocalSaveData(){
        return _localSaveif.checkHash();
    }

    public void deleteLocalSaveFile(){
        _localSaveif.deleteLocalSaveFile();
    }

    public void updataLocalSaveData(){
        _localSaveif.updateLocalSaveData();
    }

    /**
     * データを読み込むします。
     *
     * @param data JNIから渡されたセーブデータ
     * @return JNIへ返却するAppDataを返します。
     */
    public String load(String data, boolean newSeatFlag) {

        // These defaults cover plain, non-extended input: the whole string is the app part, there
        // are no SDK records, and the version is 0. GPSdkInfoV1 treats version 0 as nothing to
        // restore and seeds fresh generators.
        String sdkPart = null;
        String appPart = data;
        int fmtver = 0;

        // Example: "gp2#X,Y@abc" gives fmtver 2, body "X,Y@abc", sdkPart "X,Y" and appPart "abc".
        if (isExtend(data)) {
            // GP拡張情報のver番号取得
            fmtver = getFormatVersion(data);
            LogUtil.d("load", "fmt_ver:" + fmtver + " (cur:" + CURR_FMT_VER
                    +
                    ")");

            String body = getBodyPart(data);
            // An unparsable version (-1) or nothing after '#' drops the app part as well as the
            // records. A body with no '@' gives null for both parts, so the records are discarded
            // and the app part becomes empty.
            if (fmtver != -1 && body != null && body.length() > 0) {

                // データを読み込む
                String tmp[] = getSdkdataAndAppdata(body);

                // SDK用データ
                sdkPart = tmp[0];
                // 他SDK用データ
                appPart = tmp[1];
            } else {
                appPart = null;
            }
        }

        // Null from any path above becomes "", so the caller never receives null.
        if (appPart == null) {
            appPart = "";
        }
        // A null or empty sdkPart yields an empty array, so every entry still runs its load and
        // can set up defaults.
        GPSdkInfoBase.TV[] list = GPSdkInfoBase.convert2TvArray(sdkPart);
        StringBuffer sb = new StringBuffer();
        // The tag list is built only for the debug log below.
        for (GPSdkInfoBase.TV tv : list) {
            sb.append(Integer.toHexString(tv.tag));
            sb.append(",");
        }

        LogUtil.d("load", "contain tags:" + sb.toString());

        // Every entry receives the same array and picks out the tags it owns.
        for (GPSdkInfoBase b : _sdkInfoList) {
            b.load(list, fmtver, CURR_FMT_VER);
        }

        // サーバ種別5以外の場合のみローカルセーブファイルを削除する
        GPIniStorage st = new GPIniStorage();
        // Deletion happens only after the entries have loaded; a server value of 5 from
        // GPIniStorage skips it entirely.
        if(st.getServer() !=  5) {
            LogUtil.d("GPAppData", "newseat:" + newSeatFlag);
            // A new-seat load removes every local save file; otherwise only deleteLocalSaveFile is
            // called.
            if (newSeatFlag) { //新規席でのお越しはすべてクリアであろ。
                _localSaveif.deleteAllLocalSaveFile();
            } else {
                _localSaveif.deleteLocalSaveFile();
            }
        }

        return appPart;
    }

    /**
     * 引数のAppDataと全SDKデータを合わせて、JNIへ返却する文字列を生成します。
     *
     * @param AppData
     * @return JNIへ返却する文字列
     */
    public String getSavedata(String AppData) {

        StringBuffer sb = new StringBuffer();
        // The header is "gp2#" with the current constants; load recognises it through isExtend and
        // getFormatVersion.
        sb.append(EXT_ID).append(String.valueOf(CURR_FMT_VER)).append("#");

        // Records are keyed by tag, so each tag is written once. HashMap order is unspecified, so
        // record order in the output can vary; GPSdkInfoV1 matches records by tag and does not
        // depend on order.
        Map<Integer, GPSdkInfoBase.TV> map = new HashMap<>();
        for (GPSdkInfoBase info : _sdkInfoList) {
            GPSdkInfoBase.TV[] list = info.getSaveData();

            for (GPSdkInfoBase.TV tv : list) {
                // Null slots in an entry's array are skipped.
                if(tv == null) continue;
                map.put(tv.tag, tv);
            }
        }

        ByteArrayOutputStream out;
        GPSdkInfoBase.TV tv;
        for (Map.Entry<Integer, GPSdkInfoBase.TV> e : map.entrySet()) {
            tv = e.getValue();
            // Each record is the two-byte big-endian tag followed by the value. For example, tag
            // 256 with an 8-byte seed gives 10 bytes, which NO_WRAP turns into 16 Base64
            // characters with no line breaks.
            out = new ByteArrayOutputStream();

            try {
                out.write(GPSdkInfoBase.tag2Bytes(tv.tag));
                out.write(tv.value);
                sb.append(Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP));
                sb.append(",");
            } catch (IOException e1) { // 発生しない。
            }
        }

        // Removes the trailing comma; with no records the text ends in '#' and is left as is.
        if (sb.charAt(sb.length() - 1) == ',') {
            sb.deleteCharAt(sb.length() - 1);
        }

        // SDKデータとAPPデータを合体させる
        sb.append("@").append(AppData);

        // A null AppData is appended as the text "null".
        return sb.toString();
    }


    /**
     * 全SDKに統合された値から、SDKデータを分割して取得します。
     *
     * @param value セーブデータ
     * @return str[0]=SDKデータ、str[1]=AppDataの値（@がない場合は両方null）
     */
    private String[] getSdkdataAndAppdata(String value) {

        // Null or empty input gives two nulls.
        if (value == null || value.length() == 0) {
            return new String[]{null, null};
        }

        // @区切りで削る
        int index = value.indexOf("@");
        String sdkdata = null;
        String appdata = null;

        // Splits at the first '@' only, so any '@' in the app part survives; "X@" gives sdkdata
        // "X" and appdata null.
        if (index > -1) {
            sdkdata = value.substring(0, index);

            if (value.length() > index + 1) {
                appdata = value.substring(index + 1);
            }

        }

        return new String[]{sdkdata, appdata};
    }

    /**
     * 拡張フォーマットかどうかを判定します。
     *
     * @param data セーブデータ
     * @return true=拡張フォーマット、false=拡張フォーマットではない
     */
    private boolean isExtend(String data) {
        // Only the "gp" prefix is checked here; the version and '#' are validated later by
        // getFormatVersion.
        if(data == null || data.length() == 0 || !data.startsWith(EXT_ID)){
            return false;
        }

        return true;
    }

    /**
     * フォーマット番号部分だけ返します。拡張ID部分を削ります
     *
     * @param data セーブ情報
     * @return フォーマットVersion
     */
    private int getFormatVersion(String data) {
        int len = EXT_ID.length();
        int index = data.indexOf("#");
        // At least one character must sit between "gp" and '#'. "gp2#..." has index 3 > 2 and
        // parses "2", while "gp#...", a string without '#', or a non-numeric version returns -1.
        if (index > len) {
            String num = data.substring(len, index);
            try {
                return Integer.parseInt(num);
            } catch (Exception e) {
                // err
            }
        }

        return -1;
    }

    /**
     * フォーマット番号部分（＃）より後ろだけ返します。
     *
     * @param data セーブ情報
     * @return フォーマットVersion以降の文字列
     */
    private String getBodyPart(String data) {
        int index = data.indexOf("#");
        // With no '#', index is -1 and the whole string comes back; load ignores that body because
        // getFormatVersion has already returned -1. A '#' at the very end gives null.
        if (index + 1 < data.length()) {
            return data.substring(index + 1);
        }
        return null;
    }

    public static String base64Encode(byte[] data) {
        LogUtil.d("JNI->JAVA", "base64Encode()");

        // Null input gives "" rather than null.
        if (data != null) {
            String result = Base64.encodeToString(data, Base64.DEFAULT);
            // Swaps '+' and '/' for '-' and '_' and strips the line breaks DEFAULT inserts,
            // leaving one line of URL-safe text with '=' padding kept; "a+b/" becomes "a-b_".
            result = result.replace("+", "-").replace("/", "_").replaceAll("\r", "").replaceAll("\n", "");
            LogUtil.d("JNI->JAVA", "APP_DATA2(" + result.length() + "):" + result);
            return result;
        } else {
            LogUtil.d("JNI->JAVA", "APP_DATA2(null)");
        }
        return "";
    }

    public static byte[] base64Decode(String data) {
        LogUtil.d("JNI->JAVA", "base64Decode()");
        // Reverses base64Encode's substitutions before decoding with the standard alphabet.
        data = data.replace("-", "+").replace("_", "/");
        return Base64.decode(data, Base64.DEFAULT);
    }

    public static String compression(String arg0) {
        // The string becomes bytes in the platform default charset and decompress rebuilds it the
        // same way, so both sides need the same default.
        byte[] b = GPGzip.encode(arg0.getBytes());
        // A null from GPGzip.encode is treated as failure and reported as "".
        if (b == null) {
            return "";
        }

        return GPAppData.base64Encode(b);
    }

    public static String decompress(String arg0) {
        byte[] data = arg0.getBytes();
        data = GPAppData.base64Decode(arg0);
        // A null from either decoding step yields "" rather than null.
        if (data == null) {
            return "";
        }
        data = GPGzip.decode(data);
        if (data == null) {
            return "";
        }
        return new String(data);
    }

}
