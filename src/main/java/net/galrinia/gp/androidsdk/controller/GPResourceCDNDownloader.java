/*
 * Downloads a game's resource files from a CDN and shows the dialogs that guide the user through
 * it. isResDownload compares resver.dat with resourceVer and clears the external Resource folder
 * when an update is due. resDownload then either asks the user to pick the light or high-quality
 * set (saved under "resmode"), stops at once for an earlier light choice, or fetches
 * downloadlist.csv. After the CSV arrives, getDownloadCSV, downloadResources,
 * prepareResourceDownload and checkDownloadResource run in that order: they verify local files by
 * size and CRC32, build the queue of files still missing, set the byte and 1 KiB progress counters
 * and check free space before a confirmation dialog starts downloadResource. State shared by these
 * steps lives in instance fields: the base URL, the two resource lists, the counters read through
 * the getters, and the one current dialog. endProgressBar ends the flow by writing resourceVer to
 * resver.dat, which the next isResDownload reads.
 */
package net.galrinia.gp.androidsdk.controller;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.storage.StorageManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;

import javax.net.ssl.HttpsURLConnection;

import net.galrinia.gp.androidsdk.GPActivity;
import net.galrinia.gp.androidsdk.R;
import net.galrinia.gp.androidsdk.csres.GPResCSVInfo;
import net.galrinia.gp.androidsdk.csres.GPResDLErrorInfo;
import net.galrinia.gp.androidsdk.csres.GPResDL_CDN;
import net.galrinia.gp.androidsdk.csres.node;
import net.galrinia.gp.androidsdk.csres.unpack;
import net.galrinia.gp.androidsdk.material.GPCustomDialog;
import net.galrinia.gp.androidsdk.network.GPNetworkListenerIF;
import net.galrinia.gp.androidsdk.network.GPNetworkRequest;
import net.galrinia.gp.androidsdk.screen.GPDownloadScene;
import net.galrinia.gp.androidsdk.storage.GPInfoStorage;
import net.galrinia.gp.androidsdk.storage.GPPlayStorage;
import net.galrinia.gp.androidsdk.storage.GPSysStorage;
import net.galrinia.gp.androidsdk.storage.enums.GPPlayS;
import net.galrinia.gp.androidsdk.util.LogUtil;

/**
 * リソースCDNダウンロード管理クラス
 */
public class GPResourceCDNDownloader implements GPDownloadIF {

    /**
     * Base URL ending in "Resource/", set by resDownload. Every CSV URL built in this class and
     * every GPResCSVInfo row created by parseResCSVFile takes it, so resDownload must run before
     * either of them.
     */
    private String url = "";
    /**
     * Local path of the saved downloadlist.csv inside the external "Resource" folder.
     * getDownloadCSV sets it and downloadResources reads it, so the list is parsed from disk
     * rather than from the response bytes.
     */
    private String csvFilePath = "";

    //  ダイアログ
    private Dialog _dialog = null;

    // ダウンロード進捗率保持
    private int _nowProgressCnt = 0;  // 進捗率
    /**
     * Progress counts are in units of 1 KiB (bytes shifted right by 10), while the download
     * counters below are raw bytes. downloadResources fills all four from the CSV totals, and
     * checkDownloadResource may later replace the two current values. The dialogs work out the
     * bytes still needed as max minus now.
     */
    private int _maxProgressCnt = 1;  // 最大進捗率
    private long _nowDownloadCnt = 0;     // ダウンロード済みサイズバイト
    /**
     * Both byte counters are long, so totals above 2 GiB fit. The int progress counts stay in
     * range as long as the total stays below 2^31 KiB.
     */
    private long _maxDownloadCnt = 1;     // 合計サイズバイト

    // プログレスバーのUI
    private GPDownloadScene _downLoadScene;

    // リソースダウンロードVer
    private int resourceVer = 1;
    // 容量サイズ
    private long resourceSize = 0;

    // ダイアログ種別
    final private int DIALOG_RESOURCESELECT = 1;       // 軽量版/高画質版選択
    final private int DIALOG_APPLICLOSE = 2;           // アプリを終了しますダイアログ
    final private int DIALOG_DOWNLOADSIZE = 3;         // ダウンロードサイズダイアログ
    final private int DIALOG_NOSTORAGE = 4;            // 空き容量エラー
    final private int DIALOG_DOWNLOADFAILURE = 5;      // ダウンロード失敗
    final private int DIALOG_LIGHTRESOURCE = 6;        // 軽量版選択後ダイアログ
    final private int DIALOG_NORMALRESOURCE = 7;       // ダウンロード中ダイアログ
    /**
     * Dialog kinds passed to createDialog(GPActivity, int). DIALOG_ERROR (99) has no case of its
     * own in that switch, so it gets the default error-and-exit layout.
     */
    final private int DIALOG_ERROR = 99;               // エラーダイアログ

    // リソースダウンロード時の結果定義
    // 結果区分
    final private int GP_RESDL_ERRTYPE_NOT_ERROR        = 0;                //  エラー無し
    /**
     * Error types kept in GPResDLErrorInfo.errorType. The error variant of createDialog gives
     * FILEBREAK, WRITE, READ, COMMUN, NO_SPACE and TOHALL their own messages. Any other value,
     * including CSV, UNKNOWN and NOT_ERROR, gets the unexpected-error text with code 999.
     */
    final private int GP_RESDL_ERRTYPE_FILEBREAK        = 1;                //  リソースファイルエラー
    final private int GP_RESDL_ERRTYPE_WRITE            = 2;                // 書き込みエラー
    final private int GP_RESDL_ERRTYPE_READ             = 3;                // 読み込みエラー
    final private int GP_RESDL_ERRTYPE_COMMUN           = 4;                //  通信時のエラー
    final private int GP_RESDL_ERRTYPE_CSV              = 5;                //  ダウンロードcsvファイルエラー
    final private int GP_RESDL_ERRTYPE_NO_SPACE         = 6;                // 端末に空き容量なし
    final private int GP_RESDL_ERRTYPE_UNKNOWN          = 7;                // 未知のエラー
    final private int GP_RESDL_ERRTYPE_TOHALL           = 8;                // ホールファイルエラー

    // ダウンロードエラー種別
    final private int GP_RESDL_ERRKIND_NO_KIND          = -1;               // エラー種別なし
    // エラー種別（ダウンロード区分）
    // ＜ファイルエラー＞
    final private int GP_RESDL_ERRKIND_FILEBREAK_WRONG_FILE_SIZE    = 0;     //  ファイルサイズ不一致エラー
    final private int GP_RESDL_ERRKIND_FILEBREAK_WRONG_CRC          = 1;     //  チェックサム計算処理エラー
    // ＜通信時エラー＞
    final private int GP_RESDL_ERRKIND_COMMUN_UNKNOWN                   = 10; //未知のエラー
    final private int GP_RESDL_ERRKIND_COMMUN_HTTPSTAT_SERVER           = 11; //ＨＴＴＰステータスコードエラー（ＨＴＴＰステータスコードが５００以上
    final private int GP_RESDL_ERRKIND_COMMUN_HTTPSTAT_NOT_SERVER       = 12; //ＨＴＴＰステータスコードエラー（ＨＴＴＰステータスコードが５００以上以外）
    // ＜ダウンロードCSVファイルエラー＞
    final private int GP_RESDL_ERRKIND_CSV_FORMAT             		= 20; //CSVファイルフォーマットエラー
    final private int GP_RESDL_ERRKIND_CSV_DOUBLE_RESNAME           = 21; //CSVファイルリソース名ダブりエラー
    final private int GP_RESDL_ERRKIND_CSV_SERV_ERROR_RESP          = 22; //CSVファイルダウンロードエラー（サーバーエラーレスポンス返却）

    //進捗率保持ダウンロードステータス
    final private int GP_RESDL_STATUS_FIRSTRUN         = 0;    //コンストラクタ初版実行時
    final private int GP_RESDL_STATUS_END              = 1;    //正常終了時
    final private int GP_RESDL_STATUS_ERROR_DLL        = 2;    //ダウンロード処理時のエラー
    final private int GP_RESDL_STATUS_ERROR_OPEN       = 3;    //ダウンロード処理時のエラー(ｵｰﾌﾟﾝｴﾗｰ)
    final private int GP_RESDL_STATUS_ERROR_RESEGMENT  = 4;    //ダウンロード処理時のエラー(再セグメント)

    final private int GP_RESDL_STATUS_RETRY_INFO       = 5;    //インフォメッセージで再度実行確認
    final private int GP_RESDL_STATUS_RETRY_DLL        = 6;    //ダウンロードリトライ

    //ダウンロード対象ファイルのリスト
    private ArrayList<GPResCSVInfo> uniqueResourceList;

    //ダウンロードリスト
    private ArrayList<GPResCSVInfo> remainDownloadList;

    //本体
    private GPActivity _activity;

    //コンストラクタ
    public GPResourceCDNDownloader(GPActivity activity) {
        // Keeps the activity, which is used for file paths, preferences, dialogs and posting to
        // the UI thread. The two lists start empty so that prepareResourceDownload can add rows to
        // remainDownloadList.
        _activity = activity;

        uniqueResourceList = new ArrayList<>();
        // The flag set below is a static in GPInfoStorage, so creating any instance turns it on
        // for the whole process, not just for this object.
        remainDownloadList = new ArrayList<>();

        // リソースダウンローダーはCDNリソースダウンロードOKとする
        GPInfoStorage.isCDNResourceMode = true;
    }

    /**
     * セッター群
     */
    public void setResourceVer(int resourceVer) {
        // Version asked for by the caller. isResDownload compares it with resver.dat, resDownload
        // puts it into the CSV path, and endProgressBar writes it back, so it has to be set before
        // isResDownload runs.
        this.resourceVer = resourceVer;
    }

    public void setIsLight(boolean isLight) {
        // Writes a static flag, not a field. resDownload reads it to decide whether to offer the
        // light/high-quality choice, and the downloading dialog reads it to pick its message.
        GPInfoStorage.isLight = isLight;
    }

    public void setResourceSize(long resourceSize) {
        // Byte count shown as the GB label on the high-quality button. It plays no part in the
        // free-space check, which uses the CSV totals instead.
        this.resourceSize = resourceSize;
    }

    /**
     * These public setters and getters let code outside this class move the counters. None of them
     * redraws anything until updateProgressBar is called.
     */
    public void set_nowProgressCnt(int nowProgressCnt) {
        this._nowProgressCnt = nowProgressCnt;
    }

    public int get_nowProgressCnt() {
        return this._nowProgressCnt;
    }

    public void set_nowDownloadCnt(long nowDownloadCnt) {
        this._nowDownloadCnt = nowDownloadCnt;
    }

    public long get_nowDownloadCnt() {
        return this._nowDownloadCnt;
    }

    /**
     * Pushes the current and maximum progress counts (KiB units) to the scene. _downLoadScene is
     * only set in resDownload, so before that this method does nothing.
     */
    public void updateProgressBar() {
        if (_downLoadScene != null) {
            _downLoadScene.updateProgressBar(getNowProgressCount(), getMaxProgressCount());
        }
    }

    /**
     * リソースを最新バージョンに更新するか確認処理
     */
    @Override
    public boolean isResDownload() {
        //前回のダウンロード完了バージョンを保持している「resver.dat」から前回ダウンロードリソースバージョンを取得
        FileInputStream input = null;
        // Reads only the first line of resver.dat and parses it as the last version that
        // endProgressBar recorded.
        BufferedReader br = null;
        // Starts at 0, so when the file cannot be read, any positive resourceVer still compares as
        // newer.
        int resver = 0;
        boolean result = false;

        try {

            //ファイル取得
            String filename = _activity.getExternalFilesDir("Resource") + "/resver.dat";
            LogUtil.d("endProgressBar", "filename:" + filename);
            // A missing file throws FileNotFoundException here, so a first run always counts as
            // needing an update.
            input = new FileInputStream(new File(filename));
            br = new BufferedReader(new InputStreamReader(input, "UTF-8"));
            String line;
            line = br.readLine();

            // A null line from an empty file, or text that is not a number, makes parseInt throw.
            // The catch then marks the update as needed.
            resver = Integer.parseInt(line);

        } catch(Exception e) {
            // バージョンが読み込めない場合は更新対象とする
            result = true;
        } finally {
            try {
                if (input != null) {
                    input.close();
                }
                if (br != null) {
                    br.close();
                }
            } catch (Exception e) {
            }
        }

        // The test is strictly greater: a stored 3 with a requested 4 gives true. An equal or
        // lower request keeps the files, unless the read above failed.
        if (this.resourceVer > resver) {
            result = true;
        }

        //新しいバージョンが存在する場合はリソースを全て削除
        if (result == true) {
            // When an update is due, the whole external Resource folder is removed, including
            // resver.dat and any earlier downloadlist.csv. prepareResourceDownload then finds no
            // reusable files and queues every row.
            File outDir = new File(_activity.getExternalFilesDir("Resource").getAbsolutePath());
            if (outDir.exists()) {
                //リソースを全て削除
                deleteDirectory(outDir);
            }
        }

        return result;
    }

    /**
     * ディレクトリ削除処理
     */
    private boolean deleteDirectory(File dir) {
        // Works depth first: children are removed before their parent, because File.delete fails
        // on a folder that is not empty. listFiles returns null for a plain file, which ends the
        // recursion.
        File[] files = dir.listFiles();

        if (files != null) {
            for (File f : files) {
                deleteDirectory(f);
            }
        }

        // Only the result for this level is returned. A child that could not be removed leaves
        // this folder non-empty, so the result is then false.
        return dir.delete();
    }

    /**
     * リソースダウンロードリクエスト処理
     */
    @Override
    public void resDownload(final String downloadURL) {
        // ダウンロードURLを設定
        this.url = downloadURL + "Resource/";

        // ダウンロードシーンを取得する
        _downLoadScene = (GPDownloadScene) _activity.getScene();
        // プログレスバータイトルを設定
        setProgressTitle(2, false);

        // url now ends in "Resource/". With appCode "A" and version 4, the list comes from url +
        // "A/4/normal/downloadlist.csv". Light builds may ask the user first; other builds always
        // fetch the normal list.
        if (GPInfoStorage.isLight == true) {
            //　軽量版の場合
            SharedPreferences pref = _activity.getSharedPreferences("resmode", Context.MODE_PRIVATE);
            // Holds the choice saved by the selection dialog's buttons: 0 means not chosen yet, 1
            // means high quality and 2 means light.
            int mode = pref.getInt("mode", 0);

            // Case order does not matter in a switch. default catches 1 and any other stored value
            // and fetches the CSV. Case 2 skips the download and goes straight to endProgressBar,
            // which still records resourceVer.
            switch (mode) {
                // 0:未選択 1:高画質版 2:軽量版
                case 0:
                    // The selection dialog builds views, so it is posted to the UI thread. Its
                    // buttons carry the flow on from there.
                    _activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //  リソース選択ダイアログ
                            createDialog(_activity, DIALOG_RESOURCESELECT);
                        }
                    });

                    break;
                default:
                    // 高画質版が選択済みの場合はCSVを取得
                    getDownloadCSV(url + GPInfoStorage.appCode + "/" + this.resourceVer + "/normal" + "/downloadlist.csv");
                    break;
                case 2:
                    // 軽量版が選択済みの場合は終了
                    endProgressBar();
                    break;
            }
        } else {

            //　軽量版ではない場合はCSVを取得
            getDownloadCSV(url + GPInfoStorage.appCode + "/" + this.resourceVer + "/normal" + "/downloadlist.csv");
        }
    }

    /**
     * ダウンロードCSVファイル取得
     */
    private void getDownloadCSV(String csvURL) {

        //ダウンロード保存先取得
        csvFilePath = _activity.getExternalFilesDir("Resource").getPath() + "/downloadlist.csv";

        //CSVファイル取得
        if (csvURL != null && csvURL.length() > 0) {

            // The response arrives in a listener. The bytes are saved to csvFilePath, and the next
            // step parses that saved file, not the bytes in memory.
            _activity.getController().requestTransUriGet(new GPNetworkListenerIF() {
                @Override
                public boolean onResponse(GPNetworkRequest request) {

                    // getResponseData returns the whole body at once; nothing is streamed to disk
                    // as it arrives.
                    byte[] data = request.getResponseData();
                    FileOutputStream output = null;
                    BufferedOutputStream bos = null;
                    // A null or empty body is treated as the unknown error (code 999 in the
                    // dialog), not as an empty list.
                    if (data != null && data.length > 0) {

                        try {
                            //ファイルを保存する
                            output = new FileOutputStream(csvFilePath);
                            bos = new BufferedOutputStream(output);

                            bos.write(data);
                            bos.flush();
                        } catch (Exception e) {
                            //  書き込みエラー ( ダウンロードcsv取得時に保存先への書き込みに失敗した場合
                            showErrorDialogWithErrorType(GP_RESDL_ERRTYPE_WRITE, GP_RESDL_ERRKIND_NO_KIND);
                        } finally {
                            try {
                                if (output != null) {
                                    output.close();
                                }
                                if (bos != null) {
                                    bos.close();
                                }
                            } catch (Exception e) {
                            }
                        }


                        // ダウンロードCSVファイル取得成功時
                        if (new File(csvFilePath).exists()) {
                            // リソース取得へ移行
                            downloadResources(false);
                        } else {
                            showErrorDialogWithErrorType(GP_RESDL_ERRTYPE_UNKNOWN, GP_RESDL_ERRKIND_NO_KIND);
                        }

                    } else {

                        //  レスポンスが空の場合
                        showErrorDialogWithErrorType(GP_RESDL_ERRTYPE_UNKNOWN, GP_RESDL_ERRKIND_NO_KIND);
                    }
                    return true;
                }
            }, csvURL);

        } else {
            showErrorDialogWithErrorType(GP_RESDL_ERRTYPE_UNKNOWN, GP_RESDL_ERRKIND_NO_KIND);
        }
    }

    /**
     * リソースダウンロード処理を完了する
     */
    private void downloadCompletion(boolean phase, GPResDLErrorInfo resDlErr, ArrayList<GPResCSVInfo> uniqueResourceList) {
        if (phase) {
            // ダウンロード成功

            endProgressBar();
        } else {
            // ダウンロード失敗
            //  エラーダイアログ作成
            showErrorDialogWithCSVInfo(null, resDlErr, false);
        }
    }

    /**
     * リソースダウンロード処理
     */
    private void downloadResources(boolean isRetry) {
        // Only the first pass (isRetry false) does any work here. The single caller in this class
        // passes false; retries go through downloadResource, which hands the queue straight to the
        // background task.
        GPResDLErrorInfo errinfo = null;

        if (isRetry == false) {

            // A long[] is used because the method's return value is already the success flag, so
            // the four counts come back through this array.
            long[] dlState = new long[4];
            // ダウンロード準備処理実行
            boolean prepResDownloadResult = prepareResourceDownload(csvFilePath, dlState, errinfo);

            if (prepResDownloadResult == false) {
                // ダウンロード準備時にエラーが発生した
                downloadCompletion(false, errinfo, null);
            } else {
                // ダウンロード準備時に成功した場合は準備時の結果を保持

                long totalResCount = dlState[0]; // 全ダウンロード対象リソースファイル数
                long remainResFileCount = dlState[1]; // ダウンロード必要リソースファイル数
                long totalResourceSize = dlState[2]; // 全ダウンロード対象サイズ
                long remainResourceSize = dlState[3]; // ダウンロード必要容量

                LogUtil.d("GPResourceCDNDownloader", "dlState[" + totalResCount + "," + remainResFileCount + "," + totalResourceSize + "," + remainResourceSize + "]");

                for (int i = 0; i < uniqueResourceList.size(); i++) {
                    LogUtil.d("GPResourceCDNDownloader", "uniqueResourceList[" + i + "] name:" + uniqueResourceList.get(i)._resName + " size:" + uniqueResourceList.get(i)._filesize);
                }
                for (int i = 0; i < remainDownloadList.size(); i++) {
                    LogUtil.d("GPResourceCDNDownloader", "remainDownloadList[" + i + "] name:" + remainDownloadList.get(i)._resName + " size:" + remainDownloadList.get(i)._filesize );
                }

                // ダウンロードファイルのサイズ、プログレス率を設定する
                this._maxDownloadCnt = totalResourceSize;
                // Worked example: 10,485,760 total bytes with 4,194,304 still needed gives
                // 6,291,456 already present. After the shift below, that is a max of 10,240 and a
                // current count of 6,144.
                this._nowDownloadCnt = totalResourceSize - remainResourceSize;

                // プログレスバーの状態を設定する(1プログレスカウントが取り扱うサイズは2の10乗Byte)
                this._maxProgressCnt = (int) (this._maxDownloadCnt >> 10);
                // The shift drops any remainder below 1 KiB, so a total of 1,000 bytes gives a
                // maximum progress count of 0.
                this._nowProgressCnt = (int) (this._nowDownloadCnt >> 10);

                // ダウンロード済リソースのサイズを取得する
                checkDownloadResource(_activity.getExternalFilesDir("Resource") + "/" + "csres.node.bin");

                // checkDownloadResource, called just above, may have replaced the current counters
                // with the size of the rows before the resume segment. remainSpace starts at 0, so
                // if the StorageManager query throws, the comparison below finds no space and
                // shows the storage error dialog.
                long remainSpace = 0;
                try {
                    StorageManager sm = _activity.getApplicationContext().getSystemService(StorageManager.class);
                    // Asks how many bytes the system can make available on the volume that holds
                    // getFilesDir(). That is the volume measured, not necessarily the one holding
                    // the external Resource folder.
                    remainSpace = sm.getAllocatableBytes(sm.getUuidForPath(_activity.getFilesDir()));
                } catch (Exception e) {

                }

                // Equality counts as too little: with 2,000 bytes allocatable and 2,000 still to
                // fetch, the no-storage dialog appears. Otherwise the size dialog asks for
                // confirmation, and only its download button calls downloadResource.
                LogUtil.d("GPResourceCDNDownloader", "remain:" + remainSpace + " download:" + (this._maxDownloadCnt - this._nowDownloadCnt));
                // 空き容量とダウンロードサイズで処理を分岐させる
                // 空き容量がダウンロードサイズ以下の場合はエラー
                if (remainSpace <= (this._maxDownloadCnt - this._nowDownloadCnt)) {
                    // ダウンロードサイズエラーダイアログを出す
                    _activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            createDialog(_activity, DIALOG_NOSTORAGE);
                        }
                    });
                } else {
                    // ダウンロードサイズ以上の空き容量があれば先に進む
                    _activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //  ダウンロードサイズ確認ダイアログ
                            createDialog(_activity, DIALOG_DOWNLOADSIZE);
                        }
                    });
                }
            }
        }
    }

    /**
     * ダウンロード処理準備
     *
     * ダウンロード処理準備機能を実装する。
     * 外部渡しパラメータとして変数名dlStateを宣言し以下情報を格納する。括弧内は格納順
     * ・全ダウンロード対象リソースファイル数(0)
     * ・ダウンロード必要リソースファイル数(1)
     * ・全ダウンロード対象サイズ(2)
     * ・ダウンロード必要容量(3)
     */
    private boolean prepareResourceDownload(String csvFile, long[] dlState, GPResDLErrorInfo resDlErr) {
        //全ダウンロード対象リソース
        ArrayList<GPResCSVInfo> allResourceList;

        //CSVファイル解析
        allResourceList = parseResCSVFile(csvFile, resDlErr);
        // A null list from parseResCSVFile means the CSV could not be read or gave no rows.
        // Preparation stops and the caller shows the error dialog.
        if(allResourceList == null){
            return false;
        }

        //名前に重複があればエラー
        long totalSize = 0;
        // Maps each row index to its name. containsValue scans every earlier name, so the first
        // repeated name ends preparation before any list is built or any local file is touched.
        HashMap<Object, String> m = new HashMap<Object, String>();
        for (int i = 0; i < allResourceList.size(); i++) {
            GPResCSVInfo resCsvInfo = allResourceList.get(i);
            if (m.containsValue(resCsvInfo._resName)) {
                //全ダウンロード対象に重複があればエラー
                //※プログラム修正時の影響を考慮し、ユニークリストの作成前にチェックする
                resDlErr = new GPResDLErrorInfo(GP_RESDL_ERRTYPE_CSV, GP_RESDL_ERRKIND_CSV_DOUBLE_RESNAME);
                return false;
            }
            m.put(i, resCsvInfo._resName);
            // totalSize adds up the sizes declared in the CSV, not the sizes found on disk.
            totalSize = totalSize + resCsvInfo._filesize;
        }

        // This is an assignment, not a copy: uniqueResourceList and the parsed list are the same
        // object. The checks below read the same rows that downloadResource later passes to the
        // background task.
        uniqueResourceList = allResourceList;

        //リマインダウンロードリスト作成
        for (int i = 0; i < allResourceList.size(); i++) {
            // Every row starts as pending. Rows whose local file checks out are removed below, so
            // remainDownloadList ends up as the download queue in CSV order.
            remainDownloadList.add(allResourceList.get(i));
        }
        //初回はcsres.node.binのチェックを行わないため最初の要素がcsres.node.binの場合remainDownloadListから削除する
        GPResCSVInfo resCSVInfo = remainDownloadList.get(0);
        // Only index 0 is looked at, so csres.node.bin is dropped from the queue only when it is
        // the first row. get(0) needs at least one row, which the empty check in parseResCSVFile
        // is there to provide.
        if(resCSVInfo._resName.equals("csres.node.bin")){
            remainDownloadList.remove(resCSVInfo);
        }


        //ダウンロード済み削除
        long remainSize = totalSize;
        if (allResourceList.size() > 0) {
            for (int i = 0; i < allResourceList.size(); i++) {
                GPResCSVInfo resCsvInfo = allResourceList.get(i);

                // Each row's file is looked up by its name directly in the external Resource
                // folder. A file that does not exist stays in the queue, and its full size stays
                // in remainSize.
                String filename = _activity.getExternalFilesDir("Resource").getPath() + "/" + resCsvInfo._resName;
                File file = new File(filename);
                if (file.exists() ) {
                    long fileSize = file.length();
                    int existError = 0;
                    // A size mismatch skips the CRC pass, which would have to read the whole file.
                    if (fileSize != resCsvInfo._filesize) {
                        //0:正常 1:サイズ不一致 2:CRC不一致
                        existError = 1;
                    }

                    if (existError == 0) {
                        //サイズが一致の場合はCRCチェック
                        CheckedInputStream cis = null;
                        try {
                            // Compute CRC32 checksum
                            cis = new CheckedInputStream(
                                    new FileInputStream(file), new CRC32());
                            // Reads the file to the end in 1 KiB chunks only to feed the CRC32;
                            // the bytes themselves are thrown away.
                            byte[] buf = new byte[1024];
                            while (cis.read(buf) >= 0) {
                            }
                            // getValue gives the unsigned 32-bit CRC as a long, which is compared
                            // with the row's _crc.
                            if (cis.getChecksum().getValue() != resCsvInfo._crc) {
                                //0:正常 1:サイズ不一致 2:CRC不一致
                                existError = 2;
                            }
                        } catch (Exception e) {
                            // 読み込めない場合はCRC不一致として扱う
                            existError = 2;
                        } finally {
                            try {
                                if (cis != null) {
                                    cis.close();
                                }
                            } catch (Exception e) {}
                        }
                    }

                    // A bad file is deleted so that it is fetched again from scratch. It stays in
                    // the queue with its full size counted in remainSize; the result of the delete
                    // is only logged.
                    if (existError != 0) {

                        //エラーがある場合は削除
                        boolean bResult = file.delete();
                        LogUtil.d("csres", "remove old resource. " + resCsvInfo._resName + " chk=" + existError + " remove=" + bResult);

                    } else {
                        // Example: rows of 100, 200 and 300 bytes, with only the first present and
                        // valid, give remainSize 500 and a queue of the last two. remove takes out
                        // the same row object read from allResourceList.
                        remainSize -= fileSize;
                        remainDownloadList.remove(resCsvInfo);
                        LogUtil.d("csres", "remove to downloadlist " + resCsvInfo._resName + "(" + resCsvInfo._filesize + "," + filename + ")");
                    }
                }
            }
        }

        //外部渡しパラメータの格納
        dlState[0] = uniqueResourceList.size();
        // [0] counts every CSV row. [1] counts the queue after csres.node.bin and the verified
        // files were taken out. [2] and [3] are in bytes.
        dlState[1] = remainDownloadList.size();
        dlState[2] = totalSize;
        dlState[3] = remainSize;
        return true;
    }

    /**
     *　リソース取得CSVファイル内容解析
     */
    private ArrayList<GPResCSVInfo> parseResCSVFile(String csvFile, GPResDLErrorInfo resDlErr) {
        // Returns null on a read error or when no rows result, and the caller treats null as
        // failure.
        ArrayList<GPResCSVInfo> resultList = null;

        FileInputStream input = null;
        BufferedReader br = null;
        StringBuffer sb = new StringBuffer();
        try {

            input = new FileInputStream(new File(csvFile));

            br = new BufferedReader(new InputStreamReader(input, "UTF-8"));
            String line;
            // readLine strips the line endings, so the rows are joined again with a single \n
            // before splitting.
            while ((line = br.readLine()) != null) {
                sb.append(line + "\n");
            }

        } catch (Exception e) {
            //ファイル読み込みエラー
            resDlErr = new GPResDLErrorInfo( GP_RESDL_ERRTYPE_READ, -1);
            return resultList;

        } finally {
            try {
                if (input != null) {
                    input.close();
                }
                if (br != null) {
                    br.close();
                }
            } catch (Exception e) {
            }
        }

        // String.split drops trailing empty strings, so the \n added after the last line does not
        // create an extra row.
        String[] resList = sb.toString().split("\n");

        resultList = new ArrayList<>();
        for (int i = 0; i < resList.length; i++) {
            LogUtil.d("csres", "line " + (i + 1) + " " + resList[i]);
            // Each raw line is passed whole, together with the base url and its 1-based line
            // number.
            GPResCSVInfo resCsvInfo = new GPResCSVInfo(url, resList[i], i + 1);
            resultList.add(resCsvInfo);
        }

        if(resultList.isEmpty()){
            // CSVファイルフォーマットエラー
            resDlErr = new GPResDLErrorInfo( GP_RESDL_ERRTYPE_CSV, GP_RESDL_ERRKIND_CSV_FORMAT);
            return null;
        }

        return resultList;
    }

    /**
     * ダウンロード済みリソースがないかチェック
     * あった場合はセグメント番号から今回ダウンロードすべきリソース位置を取得する
     * @param nodeFile
     */
    private void checkDownloadResource(String nodeFile) {

        // Opens csres.node.bin with unpack. If open fails, for example when the file is absent,
        // the method returns and leaves the counters from downloadResources unchanged.
        unpack pack = new unpack();

        // binファイルがない場合処理をぬける
        if (!pack.open(nodeFile)) {
            return;
        }

        // A null node also leaves the queue and counters alone; only a non-null result trims the
        // queue.
        node n = pack.check(_activity.getExternalFilesDir("Resource").getAbsolutePath());

        // ダウンロード済みサイズ
        long start_pos = 0;

        if (n != null) {
            // segment_begin is formatted as five zero-padded digits, so 3 becomes res00003.bin,
            // the name searched for in the queue.
            String filename = String.format("res%05d.bin", n.segment_begin());

            LogUtil.d("csres", "checkDownloadResource:" + filename);
            //このファイル以降から取得
            while (remainDownloadList.stream().anyMatch(info -> info._resName.equals(filename))) {
                LogUtil.d("csres", "remainDownloadList[0];" + remainDownloadList.get(0)._resName);
                // Rows ahead of that segment are dropped from the head of the queue, and their CSV
                // sizes are added up. Example: a queue of res00001 (100), res00002 (200) and
                // res00003 (400) with segment 3 drops two rows, giving start_pos 300. If the name
                // is not in the queue, the loop never runs and start_pos stays 0.
                if (remainDownloadList.get(0)._resName.equals(filename)) {
                    //一致
                    LogUtil.d("csres", "checkDownloadResource check");
                    for (int i = 0; i < remainDownloadList.size(); i++) {
                        LogUtil.d("csres", "remainDownloadList[" + i + "];" + remainDownloadList.get(i)._resName);
                    }
                    break;
                } else {
                    start_pos = start_pos + remainDownloadList.get(0)._filesize;
                    remainDownloadList.remove(0);
                }
            }
            LogUtil.d("csres", "size:" + start_pos);
            // This replaces the value that downloadResources worked out from the verified files.
            // The current bytes become the sizes of the dropped rows, and the progress count
            // follows with the same 1 KiB shift.
            this._nowDownloadCnt = start_pos;
            this._nowProgressCnt = (int) (this._nowDownloadCnt >> 10);
        }
    }

    /**
     * ダウンロード済みリソースのチェック処理　(リソース解凍処理)
     */
    private void checkResource(String filename) {
        unpack pack = new unpack();
        pack.open(filename);

        node n = pack.check(_activity.getExternalFilesDir("Resource").getAbsolutePath());
        if (n != null) {
            // 再セグメント処理を行う
            String name = String.format("res%05d.bin", n.segment_begin());
            pack.resegmentation(_activity.getExternalFilesDir(null) + "/res00000.bin", _activity.getExternalFilesDir("Resource").getAbsolutePath(), false);
            pack.resegmentation(_activity.getExternalFilesDir(null) + "/res00001.bin", _activity.getExternalFilesDir("Resource").getAbsolutePath(), false);
            pack.resegmentation(_activity.getExternalFilesDir(null) + "/res00002.bin", _activity.getExternalFilesDir("Resource").getAbsolutePath(), false);
            pack.resegmentation(_activity.getExternalFilesDir(null) + "/res00003.bin", _activity.getExternalFilesDir("Resource").getAbsolutePath(), false);

            long remainSpace = 0;
            // OSバージョンで処理を分岐させる
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                try {
                    StorageManager sm = _activity.getApplicationContext().getSystemService(StorageManager.class);
                    remainSpace = sm.getAllocatableBytes(sm.getUuidForPath(_activity.getFilesDir()));
                } catch (Exception e) {

                }
            } else {
                remainSpace = _activity.getExternalFilesDir(null).getFreeSpace();
            }

            LogUtil.d("GPResourceCDNDownloader", "remain:" + remainSpace + " download:" + (this._maxDownloadCnt - this._nowDownloadCnt));
            // 空き容量とダウンロードサイズで処理を分岐させる
            // 空き容量がダウンロードサイズ以下の場合はエラー
            if (remainSpace <= (this._maxDownloadCnt - this._nowDownloadCnt)) {
                // ダウンロードサイズエラーダイアログを出す
                _activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        createDialog(_activity, DIALOG_NOSTORAGE);
                    }
                });
            } else {
                // ダウンロードサイズ以上の空き容量があれば先に進む
                _activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //  ダウンロードサイズ確認ダイアログ
                        createDialog(_activity, DIALOG_DOWNLOADSIZE);
                    }
                });
            }
        } else {
            endProgressBar();
        }
    }

    // ダウンロード処理開始
    private void downloadResource(boolean isRetry) {

        // Called with false from the size dialog and with true from the failure and error-retry
        // dialogs. A null queue shows the default error dialog, since DIALOG_ERROR has no case of
        // its own. Otherwise the downloading dialog is posted. If rows remain, the title switches
        // and GPResDL_CDN starts with both lists, this downloader and the retry flag; an empty
        // queue goes straight to endProgressBar.
        if (remainDownloadList == null) {
            // アプリを終了するエラーダイアログを出す
            _activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    createDialog(_activity, DIALOG_ERROR);
                }
            });

            return;
        }
        //  ダウンロード待ち時にダイアログで通知
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //  ダウンロード中ダイアログ
                createDialog(_activity, DIALOG_NORMALRESOURCE);
            }
        });

        // ダウンロード処理
        if (remainDownloadList.size() > 0) {

            //プログレスバーの表示処理を変更（進捗率のクリア、タイトルの変更）
            setProgressTitle(1, true);

            //  別スレッドで実行する
            new GPResDL_CDN(_activity, this, uniqueResourceList, remainDownloadList, isRetry)
                    .execute();
        } else {
            //ダウンロードするデータがない
            endProgressBar();
        }

    }

    // プログレスバータイトル設定
    public void setProgressTitle(int titleNum, boolean isShow) {
        // Does nothing until resDownload has fetched the scene. Title 2 with isShow false is used
        // at the start and in endDownload; title 1 with true is used just before the task starts.
        if (_downLoadScene != null) {
            _downLoadScene.setProgressTitle(titleNum, isShow);
        }
    }

    /**
     * プログレスバー消去
     */
    public void endProgressBar() {
        // Reached through downloadCompletion, when the queue is empty, and when the light set was
        // chosen earlier or just now. Each path records resourceVer, so isResDownload skips the
        // update on the next run unless the version goes up.
        FileOutputStream output = null;
        BufferedWriter bw = null;

        //ダウンロード対象バージョンをファイルに保存する
        String filename = _activity.getExternalFilesDir("Resource") + "/resver.dat";
        LogUtil.d("endProgressBar", "filename:" + filename);

        // Closes whatever dialog is current, such as the downloading dialog, before the scene is
        // told to finish.
        if(_dialog != null){
            _dialog.dismiss();
        }

        // Any write error is ignored, and the scene is still told to finish.
        try {
            output = new FileOutputStream(filename, true);
            OutputStreamWriter osr = new OutputStreamWriter(output, "UTF-8");
            bw = new BufferedWriter(osr);
            // The version is written as decimal text with no line break, the form that
            // isResDownload parses.
            bw.write("" + this.resourceVer);
            bw.flush();

        } catch (Exception e) {
        } finally {
            try {
                if (output != null) {
                    output.close();
                }
                if (bw != null) {
                    bw.close();
                }
            } catch (Exception e) {
            }
        }

        //ダウンロード完了処理
        if (_downLoadScene != null) {
            _downLoadScene.endProgressBar();
        }
    }

    /**
     * Sets the scene title back to 2 without showing the bar. Unlike endProgressBar, it neither
     * writes resver.dat nor closes a dialog.
     */
    @Override
    public void endDownload() {
        // プログレスバータイトルを設定
        setProgressTitle(2, false);
    }

    // ダウンロード済みファイルサイズの取得メソッド
    @Override
    public long getNowDownloadCount() {
        // These getters, reached through GPDownloadIF, return the fields kept by
        // downloadResources, checkDownloadResource and the public setters.
        return this._nowDownloadCnt;
    }

    // アプリ全体のファイルサイズの取得メソッド
    @Override
    public long getMaxDownloadCount() {
        return this._maxDownloadCnt;
    }

    // プログレスバーの進捗値の取得メソッド
    @Override
    public int getNowProgressCount() {
        return this._nowProgressCnt;
    }

    // プログレスバーの最大進捗値の取得メソッド
    @Override
    public int getMaxProgressCount() {
        return this._maxProgressCnt;
    }

    // 常に0を返す
    @Override
    public int getStartwDownloadCount() {
        // The start count is fixed at 0 even after a resume. Bytes already present show up in
        // getNowDownloadCount instead.
        return 0;
    }

    /**
     * ダウンロードエラー時のダイアログ作成
     *
     * @param errType ダウンロード処理エラー種別
     */
    private void showErrorDialogWithErrorType(int errType, int errKind) {

        // errTypeからGPResErrInfoを作成する
        GPResDLErrorInfo resDlErr = new GPResDLErrorInfo(errType, errKind);

        // Wraps a type and a kind into an error record and always shows the non-retry variant,
        // whose only button closes the app.
        showErrorDialogWithCSVInfo(null, resDlErr, false);
    }

    /**
     * ダウンロードエラー時のダイアログ作成
     *
     * @param csvInfo   リソースのCSVファイル読み取り情報
     * @param resDlErr ダウンロード処理エラー情報
     * @param isRetry   リトライ有無
     */
    private void showErrorDialogWithCSVInfo(final GPResCSVInfo csvInfo, final GPResDLErrorInfo resDlErr, final boolean isRetry) {
        // Views have to be built on the UI thread, so the dialog is posted there. This lets the
        // network listener and the preparation code call this method from whatever thread they run
        // on.
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                createDialog(_activity, csvInfo, resDlErr, isRetry);
            }
        });
    }

    /**
     * ダイアログ作成 + 表示
     * @param activity Activity
     */
    public void createDialog(final GPActivity activity, int dialogType) {
        // Only one dialog is kept: the current one is dismissed and _dialog is replaced. Button
        // listeners read the _dialog field when clicked, so they dismiss whichever dialog is
        // current at that moment.
        if(_dialog != null) {
            _dialog.dismiss();
        }
        // リソースダウンローダーのダイアログをクリア
        _dialog = new GPCustomDialog(activity);

        // 端末の幅を取得
        int width;
        // The width comes from WindowMetrics on API 30 and later, and from the display metrics
        // before that. All sizes scale from a 750-pixel-wide layout: on a 1080-pixel screen
        // scaleRatio is 1.44, so a 400-pixel bitmap is laid out at 576 pixels and the 15-unit
        // margin becomes 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            width = _activity.getWindowManager().getCurrentWindowMetrics().getBounds().width();
        } else {
            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            width = metrics.widthPixels;
        }

        // 大きさの調整に使用する変数を求める
        float scaleRatio = width / 750f;

        // タイトルの大きさを求める
        Bitmap titleBmp = BitmapFactory.decodeResource(activity.getResources(), R.drawable.gpsdk_14_203);
        // The title box is sized from gpsdk_14_203, while the image later placed in it is
        // gpsdk_14_209. As a result every dialog keeps the same title size.
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams((int) (titleBmp.getWidth() * scaleRatio), (int) (titleBmp.getHeight() * scaleRatio));
        titleParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        int exMargin = (int) (15f * scaleRatio);
        titleParams.topMargin = exMargin;

        //  ダイアログのビュー作成
        LayoutInflater inflater = activity.getLayoutInflater();
        // Inflated with no parent, so it takes its layout from the LinearLayout it is added to
        // below.
        View dialog_base_body = inflater.inflate(R.layout.gpsdk_titleimage_dialog_view, null);

        //  ダイアログビューのタイトルを作成（アプリ共通）
        ImageView titleImage = dialog_base_body.findViewById(R.id.dialog_image_title);
        titleImage.setLayoutParams(titleParams);

        // ダイアログビューのメッセージ本文。エラーなどタイプ別の文言を設定する
        TextView TextMessage = dialog_base_body.findViewById(R.id.dialog_image_msg);

        int textPadding = (int) (10f * scaleRatio);
        int exMarginForText = (int) (30f * scaleRatio);
        TextMessage.setPadding(textPadding, exMarginForText, textPadding, exMarginForText);

        //  ダイアログ本体のレイアウト設定
        LinearLayout base = new LinearLayout(activity);
        base.setOrientation(LinearLayout.VERTICAL);
        base.setBackgroundResource(R.drawable.gpsdk_14_000);

        base.addView(dialog_base_body);

        //ダイアログのボタンレイアウトを作成
        LinearLayout btnLayout = new LinearLayout(activity);
        btnLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        String Title = "";
        String MessageText = "";

        // Each case sets the title image, the message and its own buttons. Several buttons use one
        // drawable as their background and the variant with the "a" suffix to size their box.
        switch (dialogType){

            // Shown when a light build has no saved choice. The vertical layout stacks the light
            // button, the high-quality button with its size label, and a note.
            case DIALOG_RESOURCESELECT:{
                //  軽量版/高画質版選択ダイアログ
                titleImage.setImageResource(R.drawable.gpsdk_14_209);
                btnLayout.setOrientation(LinearLayout.VERTICAL);

                // 軽量版ボタン
                Button lightButton = new Button(activity);
                lightButton.setBackgroundResource(R.drawable.gpsdk_17_001);
                // Light choice: the dialog closes, mode 2 is committed so resDownload skips the
                // download on later starts, the choice is reported to the server in the
                // background, and a follow-up dialog explains how to switch.
                lightButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        _dialog.dismiss();
                        // commit() writes synchronously, so the stored choice is in place before
                        // the next step runs.
                        SharedPreferences.Editor editor = _activity.getSharedPreferences("resmode", Context.MODE_PRIVATE).edit();
                        editor.putInt("mode", 2);
                        editor.commit();

                        // 選択結果をサーバーへ通知する
                        Executors.newSingleThreadExecutor().submit(new Runnable() {
                            @Override
                            public void run() {
                                // The count URL is SITE_URL + "exapi/dl/count/" + appID + "/low/".
                                // The request runs on its own single-thread executor so it does
                                // not block the UI thread.
                                String countURL = GPPlayStorage.getIns().getStr(GPPlayS.SITE_URL) + "exapi/dl/count/";
                                HttpsURLConnection connection = null;
                                try {
                                    connection = (HttpsURLConnection) new URL(countURL + GPInfoStorage.appID + "/low/").openConnection();
                                    connection.setRequestMethod("GET");
                                    connection.setRequestProperty("User-Agent", GPSysStorage.userAgent);
                                    connection.setConnectTimeout(60000);
                                    connection.setReadTimeout(60000);
                                    connection.connect();
                                    // Any status other than 200 is only logged. Nothing is
                                    // retried, and the dialog flow does not wait for this request.
                                    if (connection.getResponseCode() != 200) {
                                        LogUtil.e("GPResourceCDNDownloader", "connect error[" + connection.getResponseCode() + "]");
                                    } else {
                                        LogUtil.d("GPResourceCDNDownloader", "connect ok!");
                                    }
                                } catch (Exception e) {
                                    LogUtil.e("GPResourceCDNDownloader", e.toString());
                                } finally {
                                    if (connection != null) {
                                        connection.disconnect();
                                    }
                                }
                            }
                        });

                        // runOnUiThread runs the action at once when it is already on the UI
                        // thread, as it is inside a click handler.
                        _activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                createDialog(_activity, DIALOG_LIGHTRESOURCE);
                            }
                        });
                    }
                });
                // Both choice buttons are sized from their own background bitmap times scaleRatio.
                Bitmap lightBmp = BitmapFactory.decodeResource(activity.getResources(), R.drawable.gpsdk_17_001);
                LinearLayout.LayoutParams lightParams = new LinearLayout.LayoutParams((int) (lightBmp.getWidth() * scaleRatio), (int) (lightBmp.getHeight() * scaleRatio));
                lightParams.setMargins(exMargin, 0, exMargin, 0);
                lightButton.setLayoutParams(lightParams);
                btnLayout.addView(lightButton);

                // 高画質版ボタン（容量表示付き）
                FrameLayout highLayout = new FrameLayout(_activity);
                // High-quality choice: mode 1 is committed, "/high/" is reported the same way, and
                // the normal CSV is fetched directly, so the flow continues at getDownloadCSV.
                Button highButton = new Button(activity);
                highButton.setBackgroundResource(R.drawable.gpsdk_17_002);
                highButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        _dialog.dismiss();
                        SharedPreferences.Editor editor = _activity.getSharedPreferences("resmode", Context.MODE_PRIVATE).edit();
                        editor.putInt("mode", 1);
                        editor.commit();

                        // 選択結果をサーバーへ通知する
                        Executors.newSingleThreadExecutor().submit(new Runnable() {
                            @Override
                            public void run() {
                                String countURL = GPPlayStorage.getIns().getStr(GPPlayS.SITE_URL) + "exapi/dl/count/";
                                HttpsURLConnection connection = null;
                                try {
                                    connection = (HttpsURLConnection) new URL(countURL + GPInfoStorage.appID + "/high/").openConnection();
                                    connection.setRequestMethod("GET");
                                    connection.setRequestProperty("User-Agent", GPSysStorage.userAgent);
                                    connection.setConnectTimeout(60000);
                                    connection.setReadTimeout(60000);
                                    connection.connect();
                                    if (connection.getResponseCode() != 200) {
                                        LogUtil.e("GPResourceCDNDownloader", "connect error[" + connection.getResponseCode() + "]");
                                    } else {
                                        LogUtil.d("GPResourceCDNDownloader", "connect ok!");
                                    }
                                } catch (Exception e) {
                                    LogUtil.e("GPResourceCDNDownloader", e.getMessage());
                                } finally {
                                    if (connection != null) {
                                        connection.disconnect();
                                    }
                                }
                            }
                        });

                        getDownloadCSV(url + GPInfoStorage.appCode + "/" + resourceVer + "/normal" + "/downloadlist.csv");
                    }
                });
                Bitmap highBmp = BitmapFactory.decodeResource(activity.getResources(), R.drawable.gpsdk_17_002);
                highButton.setLayoutParams(new FrameLayout.LayoutParams((int) (highBmp.getWidth() * scaleRatio), (int) (highBmp.getHeight() * scaleRatio)));
                highLayout.addView(highButton);

                // Divides by 1024 three times in float arithmetic. For example, 1,610,612,736
                // bytes gives 1.50, printed with two decimals.
                double sizeGb = resourceSize / 1024f / 1024f / 1024f;
                TextView sizeText = new TextView(_activity);
                sizeText.setText(String.format("%3.2f", sizeGb) + "GB");
                sizeText.setTextColor(Color.WHITE);
                sizeText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
                sizeText.setPadding(0, 0, 0, (int) (55f * scaleRatio));
                float textSize = 12f * scaleRatio;
                sizeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (int) textSize);
                // The size label gets the same box as the button inside a FrameLayout, so it sits
                // on top of the button, 55 scaled units above its bottom edge.
                sizeText.setLayoutParams(new FrameLayout.LayoutParams((int) (highBmp.getWidth() * scaleRatio), (int) (highBmp.getHeight() * scaleRatio)));
                highLayout.addView(sizeText);

                LinearLayout.LayoutParams highParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                highParams.topMargin = exMargin;
                highParams.gravity = Gravity.CENTER;
                highLayout.setLayoutParams(highParams);
                btnLayout.addView(highLayout);

                TextView noteText = new TextView(activity);
                noteText.setText("※軽量版、高画質版どちらを選んでも演出数や演出内容に違いはありません");
                noteText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
                noteText.setTextColor(Color.WHITE);
                noteText.setPadding(textPadding, exMarginForText, textPadding, exMarginForText);
                btnLayout.addView(noteText);

                btnLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
                MessageText = "高画質版でプレイするためには追加ダウンロードが必要です。";
                break;
            }
            case DIALOG_LIGHTRESOURCE: {
                // 軽量版選択後ダイアログ
                titleImage.setImageResource(R.drawable.gpsdk_14_209);
                btnLayout.setOrientation(LinearLayout.HORIZONTAL);

                Button okButton = new Button(activity);
                okButton.setBackgroundResource(R.drawable.gpsdk_14_028);
                // OK only closes the dialog and finishes the progress bar, which records
                // resourceVer; nothing is fetched for the light set here.
                okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        _dialog.dismiss();
                        endProgressBar();
                    }
                });
                Bitmap okBmp = BitmapFactory.decodeResource(activity.getResources(), R.drawable.gpsdk_14_028);
                LinearLayout.LayoutParams okParams = new LinearLayout.LayoutParams((int) (okBmp.getWidth() * scaleRatio), (int) (okBmp.getHeight() * scaleRatio));
                okParams.setMargins(exMargin, 0, exMargin, 0);
                okButton.setLayoutParams(okParams);
                btnLayout.addView(okButton);

                btnLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
                MessageText = "高画質版に切り替える場合には一度アプリを削除した上で高画質版データをダウンロードしてください";
                break;
            }
            // Adds no buttons. endProgressBar or the next createDialog call dismisses it.
            case DIALOG_NORMALRESOURCE: {
                // ダウンロード中ダイアログ
                MessageText = "追加データをダウンロード中です";
                // A light build reaches this dialog only after choosing high quality, so its
                // message says that switching back needs a reinstall.
                if(GPInfoStorage.isLight){
                    MessageText =  "高画質版の追加データをダウンロード中です\n\n軽量版に切り替える場合には一度アプリを削除し再ダウンロードしてください";
                }
                titleImage.setImageResource(R.drawable.gpsdk_14_209);
                btnLayout.setOrientation(LinearLayout.HORIZONTAL);
                btnLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
                break;
            }
            case DIALOG_NOSTORAGE: {

                // Both figures come from the current counters. With max 3,221,225,472 and now
                // 1,073,741,824 bytes, the text reads 3.00GB for the total and 2.00GB for the
                // bytes still to fetch.
                long sapce = this._maxDownloadCnt - this._nowDownloadCnt;
                double gb = sapce / 1024f / 1024f / 1024f;
                double totalGb = this._maxDownloadCnt / 1024f / 1024f / 1024f;

                String MessageNoStorage = "";
                MessageNoStorage += String.format("%3.2f", totalGb) + "GBのファイルをダウンロードするのに端末の空き容量が";
                MessageNoStorage += String.format("%3.2f",gb) + "GB";
                MessageNoStorage += "不足しています。\n";
                MessageNoStorage += "不要なアプリやデータを削除してから再度起動してください。";

                Title = "空き容量エラー";
                MessageText = MessageNoStorage;
                titleImage.setImageResource(R.drawable.gpsdk_14_209);
                btnLayout.setOrientation(LinearLayout.HORIZONTAL);

                // 終了ボタン
                Button closeButton = new Button(activity);
                closeButton.setBackgroundResource(R.drawable.gpsdk_14_002);
                closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        _dialog.dismiss();
                        // The only button finishes the activity.
                        _activity.finish();
                    }
                });
                Bitmap closeBmp = BitmapFactory.decodeResource(activity.getResources(), R.drawable.gpsdk_14_002a);
                LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams((int) (closeBmp.getWidth() * scaleRatio), (int) (closeBmp.getHeight() * scaleRatio));
                closeParams.setMargins(exMargin, 0, exMargin, 0);
                closeButton.setLayoutParams(closeParams);
                btnLayout.addView(closeButton);

                btnLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
                break;
            }
            case DIALOG_DOWNLOADSIZE: {
                // ダウンロードサイズを取得
                long sapce = this._maxDownloadCnt - this._nowDownloadCnt;
                // The amount asked about is only what is still missing, so a resumed or partly
                // verified set shows a smaller figure than the full total.
                double gb = sapce / 1024f / 1024f / 1024f;

                String MessageDlSize = "";
                MessageDlSize += String.format("%3.2f",gb) +"GBのリソースファイルをダウンロードしますか？";
                MessageDlSize += "\n(大容量通信を行うためWi-Fiへの接続をお勧めします)";
                MessageText = MessageDlSize;
                Title = "ダウンロード";
                titleImage.setImageResource(R.drawable.gpsdk_14_209);
                btnLayout.setOrientation(LinearLayout.HORIZONTAL);

                // ダウンロードボタン
                Button downloadButton = new Button(activity);
                downloadButton.setBackgroundResource(R.drawable.gpsdk_14_005);
                downloadButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        _dialog.dismiss();
                        // Starts the first real download pass with isRetry false; the steps before
                        // this only prepared the queue and the counters.
                        downloadResource(false);
                    }
                });
                Bitmap downloadBmp = BitmapFactory.decodeResource(activity.getResources(), R.drawable.gpsdk_14_005a);
                LinearLayout.LayoutParams downloadParams = new LinearLayout.LayoutParams((int) (downloadBmp.getWidth() * scaleRatio), (int) (downloadBmp.getHeight() * scaleRatio));
                downloadParams.setMargins(exMargin, 0, exMargin, 0);
                downloadButton.setLayoutParams(downloadParams);
                btnLayout.addView(downloadButton);

                // 終了ボタン
                Button cancelButton = new Button(activity);
                cancelButton.setBackgroundResource(R.drawable.gpsdk_14_006);
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        _dialog.dismiss();
                        _activity.finish();
                    }
                });
                Bitmap cancelBmp = BitmapFactory.decodeResource(activity.getResources(), R.drawable.gpsdk_14_006a);
                LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams((int) (cancelBmp.getWidth() * scaleRatio), (int) (cancelBmp.getHeight() * scaleRatio));
                cancelParams.setMargins(exMargin, 0, exMargin, 0);
                cancelButton.setLayoutParams(cancelParams);
                btnLayout.addView(cancelButton);

                btnLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);

                break;
            }
            case DIALOG_APPLICLOSE: {
                // ダイアログを作成
                String MessageAppClose = "問題が発生したのアプリケーションを終了します。";
                MessageText = MessageAppClose;
                Title = "アプリ終了";
                titleImage.setImageResource(R.drawable.gpsdk_14_209);
                btnLayout.setOrientation(LinearLayout.HORIZONTAL);

                // 終了ボタン
                Button closeButton = new Button(activity);
                closeButton.setBackgroundResource(R.drawable.gpsdk_14_002);
                closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        _dialog.dismiss();
                        _activity.finish();
                    }
                });
                Bitmap closeBmp = BitmapFactory.decodeResource(activity.getResources(), R.drawable.gpsdk_14_002a);
                LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams((int) (closeBmp.getWidth() * scaleRatio), (int) (closeBmp.getHeight() * scaleRatio));
                closeParams.setMargins(exMargin, 0, exMargin, 0);
                closeButton.setLayoutParams(closeParams);
                btnLayout.addView(closeButton);

                btnLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
                break;
            }
            // Retry passes true to downloadResource, which restarts the task on the current queue
            // without rerunning the CSV and file checks.
            case DIALOG_DOWNLOADFAILURE: {
                String MessageDownloadFailure = "ファイルのダウンロードに失敗しました。ファイルを再ダウンロードしますか？";
                MessageText = MessageDownloadFailure;
                Title = "ダウンロード失敗";
                titleImage.setImageResource(R.drawable.gpsdk_14_209);
                btnLayout.setOrientation(LinearLayout.HORIZONTAL);

                // リトライボタン
                Button retryButton = new Button(activity);
                retryButton.setBackgroundResource(R.drawable.gpsdk_14_005);
                retryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        _dialog.dismiss();
                        downloadResource(true);
                    }
                });
                Bitmap retryBmp = BitmapFactory.decodeResource(activity.getResources(), R.drawable.gpsdk_14_005a);
                LinearLayout.LayoutParams retryParams = new LinearLayout.LayoutParams((int) (retryBmp.getWidth() * scaleRatio), (int) (retryBmp.getHeight() * scaleRatio));
                retryParams.setMargins(exMargin, 0, exMargin, 0);
                retryButton.setLayoutParams(retryParams);
                btnLayout.addView(retryButton);

                // 終了ボタン
                Button closeButton = new Button(activity);
                closeButton.setBackgroundResource(R.drawable.gpsdk_14_002);
                closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        _dialog.dismiss();
                        _activity.finish();
                    }
                });
                Bitmap closeBmp = BitmapFactory.decodeResource(activity.getResources(), R.drawable.gpsdk_14_006a);
                LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams((int) (closeBmp.getWidth() * scaleRatio), (int) (closeBmp.getHeight() * scaleRatio));
                closeParams.setMargins(exMargin, 0, exMargin, 0);
                closeButton.setLayoutParams(closeParams);
                btnLayout.addView(closeButton);

                btnLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
                break;
            }
            // Used by DIALOG_ERROR (99) and by any unknown type; its only button closes the app.
            default: {
                MessageText = "アプリ内でエラーが発生しました。アプリを終了します。";
                Title = "エラー";
                titleImage.setImageResource(R.drawable.gpsdk_14_209);
                btnLayout.setOrientation(LinearLayout.HORIZONTAL);

                // 終了ボタン
                Button closeButton = new Button(activity);
                closeButton.setBackgroundResource(R.drawable.gpsdk_14_002);
                closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        _dialog.dismiss();
                        _activity.finish();
                    }
                });
                Bitmap closeBmp = BitmapFactory.decodeResource(activity.getResources(), R.drawable.gpsdk_14_002a);
                LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams((int) (closeBmp.getWidth() * scaleRatio), (int) (closeBmp.getHeight() * scaleRatio));
                closeParams.setMargins(exMargin, 0, exMargin, 0);
                closeButton.setLayoutParams(closeParams);
                btnLayout.addView(closeButton);

                btnLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
                break;
            }
        }

        //  共通処理
        String strMessage = Title + "\n" + MessageText;
        // Title and message are joined with a line break, so a dialog that sets no Title, such as
        // the selection, light and downloading dialogs, starts with an empty line.
        TextMessage.setText(strMessage);
        base.addView(btnLayout);

        base.setPadding(exMarginForText, exMarginForText, exMarginForText, exMarginForText);
        base.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // requestFeature has to come before setContentView or the window rejects it. The
        // transparent background lets the base layout's own image form the visible frame.
        _dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        _dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        _dialog.setContentView(base);
        _dialog.show();
    }

    /**
     * ダイアログ表示
     * @param activity Activity
     * @param csvInfo リソースのCSVファイル読み取り情報
     * @param resDlErr ダウンロード処理エラー情報
     * @param isRetry リトライ有無
     */
    public void createDialog(final GPActivity activity, GPResCSVInfo csvInfo, final GPResDLErrorInfo resDlErr, boolean isRetry) {
        // リソースダウンローダーのダイアログをクリア
        _dialog = new GPCustomDialog(activity);

        // 端末の幅を取得
        int width;
        // Uses the same width-based scaling as the other createDialog. Here the body text comes
        // from the error record, and the title line carries the error code.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            width = _activity.getWindowManager().getCurrentWindowMetrics().getBounds().width();
        } else {
            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            width = metrics.widthPixels;
        }

        // 大きさの調整に使用する変数を求める
        float scaleRatio = width / 750f;

        // タイトルの大きさを求める
        Bitmap titleBmp = BitmapFactory.decodeResource(activity.getResources(), R.drawable.gpsdk_14_203);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams((int) (titleBmp.getWidth() * scaleRatio), (int) (titleBmp.getHeight() * scaleRatio));
        titleParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;

        //  ダイアログのビュー作成
        LayoutInflater inflater = activity.getLayoutInflater();
        View dialog_base_body = inflater.inflate(R.layout.gpsdk_titleimage_dialog_view, null);

        //  ダイアログビューのタイトルを作成（アプリ共通）
        ImageView titleImage = dialog_base_body.findViewById(R.id.dialog_image_title);
        titleImage.setLayoutParams(titleParams);

        // ダイアログビューのメッセージ本文。エラーなどタイプ別の文言を設定する
        TextView TextMessage = dialog_base_body.findViewById(R.id.dialog_image_msg);

        int textPadding = (int) (10f * scaleRatio);
        int exMarginForText = (int) (30f * scaleRatio);
        TextMessage.setPadding(textPadding, exMarginForText, textPadding, exMarginForText);

        //  ダイアログ本体のレイアウト設定
        LinearLayout base = new LinearLayout(activity);
        base.setOrientation(LinearLayout.VERTICAL);
        base.setBackgroundResource(R.drawable.gpsdk_14_000);

        base.addView(dialog_base_body);

        //ダイアログのボタンレイアウトを作成
        LinearLayout btnLayout = new LinearLayout(activity);
        btnLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // 通信のエラーコード & メッセージ設定
        String strMessage;
        // errCode stays null for the file, write, read, no-space and hall errors, so their title
        // line is empty. Only communication errors (402 on retry, 403 otherwise) and the default
        // branch (999) show a code.
        String errCode = null;
        // エラー情報がない場合は未知のエラーとして扱う
        int errorType = (resDlErr != null) ? resDlErr.errorType : GP_RESDL_ERRTYPE_UNKNOWN;
        // ダウンロードエラーコードからメッセージとエラーコードを設定する。
        switch (errorType) {
            case GP_RESDL_ERRTYPE_FILEBREAK:
                // ファイルの破損
                strMessage = "データが破損しています。再度ダウンロードしてください。";
                break;
            case GP_RESDL_ERRTYPE_WRITE:
                strMessage = "保存先への書き込みに失敗しました。\n"
                        + "アプリを終了して、不要なアプリを削除してから再度、プレイをしてください。";
                break;
            case GP_RESDL_ERRTYPE_READ:
                // CSV読み込み失敗
                strMessage = "データの読み込みに失敗しました。";
                break;
            case GP_RESDL_ERRTYPE_COMMUN:
                // HTTP通信時のエラー
                if (isRetry) {
                    // The same COMMUN error shows 402 when the dialog offers a retry and 403 when
                    // it only offers exit.
                    errCode = "402";
                } else {
                    errCode = "403";
                }

                strMessage = "通信に失敗しました。電波の良いところで再度実行していただけますようお願いいたします。";
                break;
            case GP_RESDL_ERRTYPE_NO_SPACE:
                // 空き容量エラー
                strMessage = "データの保存に失敗しました。\n"
                        + "ホールアプリのファイル管理画面にて不要なグリパチファイルを削除するか、アプリを終了して、不要なアプリを削除してから再度、プレイをしてください。";
                break;
            case GP_RESDL_ERRTYPE_TOHALL:
                // ホールファイルのエラー
                strMessage = "リソースダウンロードに失敗しました。電波の良いところで再度実行していただけますようお願いいたします。";
                break;
            // Covers UNKNOWN, CSV, NOT_ERROR and any other value, and it is the branch used when
            // resDlErr is null.
            default:
                // それ以外のエラー
                errCode = "999";
                strMessage = "アプリ内で想定外のエラーが発生しました。";
        }

        // エラーが発生した行番号（表示には使用しない）
        String errData = "";
        if (csvInfo != null) {
            long lineNum = csvInfo._lineNum;
            if (lineNum > 0) {
                String lineData = "" + lineNum;
                if (resDlErr.errorType == GP_RESDL_ERRTYPE_FILEBREAK) {
                    String.format("%s,%d", lineData, resDlErr.errorKind);
                }
            }
        }

        // エラーコードを文字列型で入れて表示する
        if (errCode != null) {
            // Example: a non-retry communication error shows "エラーコード：403" on the first line, with
            // the message below it.
            errData = "エラーコード：" + errCode;
        }

        String Title = "";
        String MessageText = "";

        MessageText = strMessage;
        Title = errData;

        // リトライ可能な場合はリトライ・終了ボタンを表示
        if (isRetry) {
            // With isRetry the dialog gets a retry button, which calls downloadResource(true), and
            // an exit button; without it, only exit. Both listeners read _dialog at click time to
            // dismiss it.
            titleImage.setImageResource(R.drawable.gpsdk_14_209);
            btnLayout.setOrientation(LinearLayout.HORIZONTAL);
            btnLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);

            // ボタンを作成
            Button retry = new Button(activity);
            retry.setBackgroundResource(R.drawable.gpsdk_14_005);
            // リトライボタンの動作を設定
            retry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ダイアログを閉じる
                    _dialog.dismiss();

                    // リトライ処理
                    downloadResource(true);
                }
            });

            // 背景のサイズを設定し、ボタンに合わせる
            Bitmap retryBmp = BitmapFactory.decodeResource(activity.getResources(), R.drawable.gpsdk_14_005a);
            LinearLayout.LayoutParams retryParams = new LinearLayout.LayoutParams((int) (retryBmp.getWidth() * scaleRatio), (int) (retryBmp.getHeight() * scaleRatio));
            // Button margins use the same 15-unit scaling as exMargin in the other createDialog.
            int btnMargin = (int) (15f * scaleRatio);
            retryParams.setMargins(btnMargin, 0, btnMargin, 0);
            retry.setLayoutParams(retryParams);

            // ボタンを追加
            btnLayout.addView(retry);

            // ボタンを作成
            Button cancel = new Button(activity);
            cancel.setBackgroundResource(R.drawable.gpsdk_14_006);
            // 終了ボタンの動作を設定
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // アプリを終了する
                    _dialog.dismiss();
                    _activity.finish();
                }
            });

            // 背景のサイズを設定し、ボタンに合わせる
            Bitmap cancelBmp = BitmapFactory.decodeResource(activity.getResources(), R.drawable.gpsdk_14_006a);
            LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams((int) (cancelBmp.getWidth() * scaleRatio), (int) (cancelBmp.getHeight() * scaleRatio));
            cancelParams.setMargins(btnMargin, 0, btnMargin, 0);
            cancel.setLayoutParams(cancelParams);

            // ボタンを追加
            btnLayout.addView(cancel);

            btnLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        } else {

            titleImage.setImageResource(R.drawable.gpsdk_14_209);
            btnLayout.setOrientation(LinearLayout.HORIZONTAL);
            btnLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);

            // ボタンを作成
            Button cancel = new Button(activity);
            cancel.setBackgroundResource(R.drawable.gpsdk_14_002);
            // 終了ボタンの動作を設定
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // アプリを終了する
                    _dialog.dismiss();
                    _activity.finish();
                }
            });

            // 背景のサイズを設定し、ボタンに合わせる
            Bitmap cancelBmp = BitmapFactory.decodeResource(activity.getResources(), R.drawable.gpsdk_14_002a);
            LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams((int) (cancelBmp.getWidth() * scaleRatio), (int) (cancelBmp.getHeight() * scaleRatio));
            int btnMargin = (int) (scaleRatio * 15f);
            cancelParams.setMargins(btnMargin, 0, btnMargin, 0);
            cancel.setLayoutParams(cancelParams);

            // ボタンを追加
            btnLayout.addView(cancel);

            btnLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);

        }

        //  共通処理
        strMessage = Title + "\n" + MessageText;
        // Title here is the error-code line, so an error without a code starts with an empty line.
        TextMessage.setText(strMessage);
        base.addView(btnLayout);

        base.setPadding(exMarginForText, exMarginForText, exMarginForText, exMarginForText);
        base.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        _dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        _dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        _dialog.setContentView(base);
        _dialog.show();

    }
}
