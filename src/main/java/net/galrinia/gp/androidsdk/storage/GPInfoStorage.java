package net.galrinia.gp.androidsdk.storage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import net.galrinia.gp.androidsdk.controller.GPDownloadIF;
import net.galrinia.gp.androidsdk.controller.enums.GPBonusCutView;
import net.galrinia.gp.androidsdk.controller.enums.GPHandleMode;
import net.galrinia.gp.androidsdk.controller.enums.GPMode;
import net.galrinia.gp.androidsdk.controller.enums.GPReelStopOrder;
import net.galrinia.gp.androidsdk.util.LogUtil;

/**
 * 共通で使うフィールドの管理ストレージ
 */
public class GPInfoStorage {
    // アプリモード
    public static GPMode appMode;
    // アプリ名
    public static String appName;
    // IDのNo
    public static int appID;
    // アプリのコード
    public static String appCode;
    // コピーライト
    public static String copyright;
    // スロット画面のwidth
    public static int simViewWidth;
    // スロット画面のheight
    public static int simViewHeight;
    // ini用のID
    public static String iniID;
    // 通信用トークン
    public static String token;
    public static String token_secret;
    public static String requestor_id;
    // openIDのNo
    public static int NetworkSecureNo = 1;
    // openIDのキー
    public static String NetworkSecureKey;
    //ボーナスの画像情報
    public static Bitmap[] bonusImage;
    // jac存在するか
    public static boolean existJacGame;
    // ダウンロード処理用のインターフェース
    public static GPDownloadIF downloadIF;
    //大ボーナスむいたか
    public static boolean existBigGame;
    //小ボーナスむいたか
    public static boolean existRegGame;
    // EXゲームが存在するか
    public static boolean existExGame;

    // EXゲーム関連
    public static boolean sendExGame;
    public static boolean clearExGame;
    public static boolean addBonusRotGame; // ボーナスカウントを振り分ける(ミリオンゴッド)

    //セキュアコードようのストレージ
    public static int secureNo;
    public static String secureKey;
    public static int[] secureCode;

    //試行回数
    public static int randCound = 0;

    // オプションパック
    public static String optionPackMax = "0x00";
    /**
     * The initializers here and on reelStopOrder below are replaced during class initialization,
     * because resetStaticVar builds fresh arrays with the same contents.
     */
    public static String[] optionPackName = {
            "オプションパック\n[未購入]",
            "オプションパック\n[一部購入済み]",
            "オプションパック\n[全て購入済み]",};


    /** 回し方 */
    public static GPHandleMode handleMode = GPHandleMode.GAUGE;
    /** 回し方 */
    public static GPReelStopOrder[] reelStopOrder = {
            GPReelStopOrder.LCR,
            GPReelStopOrder.LRC,
            GPReelStopOrder.CLR,
            GPReelStopOrder.CRL,
            GPReelStopOrder.RLC,
            GPReelStopOrder.RCL};
    //** バイブ使用フラグ */
    public static boolean useVibration = false;

    // カメラ使用フラグ
    public static boolean useCamera;

    // SE使用フラグ
    public static boolean useSe;

    // ボーナス演出中は、カットインを見れないようにする
    public static GPBonusCutView bonusCutViewType = GPBonusCutView.BUTTON3;

    // プロトのホール画面とかゲーム台で使う
    public static Bitmap captureCopylight = null;

    // キャプチャー用コピーライト文字列
    public static String captureCopylightString = null;

    //クロースーエンペタンのフラグ
    public static boolean closeEmperor = false;

    // twitter、NG用のロゴ切り替え
    public static int changeLogo = 0;

    //マイレコ機能を使うか使わないかの識別
    public static boolean isUseMyreco = true;
    //チャットを使うか
    public static boolean useChat = false;

    //ログをローカルに保存するかどうか
    public static boolean isLogSave = false;

    // 使用するパーミッション
    public static String[] usePermission = null;

    // データを置き換えするか
    public static boolean isReplace = false;

    //自動ズーム
    public static boolean existAutoZoom = false;

    // ズームを使うか
    public static boolean useZoom = true;

    // ARTでオートプレイを停止するか
    public static boolean autoPlayStopByArt = false;
    /**
     * LocalSavePath, usePinP, existAutoZoom, useCamera, useSe, isUseSurfaceView, the token fields
     * and the NetworkSecure fields are not touched by resetStaticVar. A reset therefore leaves any
     * value assigned to them in place.
     */
    public static String LocalSavePath = "";
    public static boolean usePinP = false;

    /**
     * CDNサーバの画像を使うか否か
     */
    public static boolean isCDNResourceMode = false;

    public static boolean isLight = true;


    public static boolean isBonusFreeCount = true;

    /**
     * SD保存可否
     */
    public static boolean isRecordArt = true;

    // SurfaceViewを使うかのスイッチ
    public static boolean isUseSurfaceView = true;
    // アバターエフェクトを使うかのスイッチ
    public static boolean isUseAvatarEffect = true;

    /**
     * 記録非表示フラグ
     */
    public static boolean isHiddenRecord = false;

    static {
        // Runs once when the class is initialized. Because it comes after every field declaration,
        // its assignments override the field initializers above.
        resetStaticVar();
    }

    /**
     * 静的変数のリセット
     */
    public static void resetStaticVar() {
        // After a reset, bonusImage and secureCode are null, so they must be allocated again
        // before anything indexes them, as setHistoryImg does with bonusImage.
        appMode = GPMode.SLOT;
        appName = "";
        appID = 0;
        appCode = "";
        copyright = "*GPInfoStorage.copyright*";
        simViewWidth = 0;
        simViewHeight = 0;
        iniID = "";
        bonusImage = null;
        existJacGame = false;
        downloadIF = null;
        // The three bonus-presence flags default to true, while existJacGame above defaults to
        // false.
        existBigGame = true;
        existRegGame = true;
        existExGame = true;

        sendExGame = true;
        clearExGame = true;
        addBonusRotGame = false;

        secureNo = 0;
        secureKey = "";
        secureCode = null;

        randCound = 0;

        // オプションパック
        optionPackMax = "0x00";
        // A new array is created on each reset, so edits made to the elements of the previous
        // array do not survive; reelStopOrder below works the same way.
        optionPackName = new String[]{
                "オプションパック\n[未購入]",
                "オプションパック\n[一部購入済み]",
                "オプションパック\n[全て購入済み]",};

        // 回し方
        handleMode = GPHandleMode.GAUGE;
        // 回し方
        reelStopOrder = new GPReelStopOrder[] {
                GPReelStopOrder.LCR,
                GPReelStopOrder.LRC,
                GPReelStopOrder.CLR,
                GPReelStopOrder.CRL,
                GPReelStopOrder.RLC,
                GPReelStopOrder.RCL};
        // バイブ使用フラグ
        useVibration = false;

        bonusCutViewType = GPBonusCutView.BUTTON3;
        captureCopylight = null;
        captureCopylightString = null;

        closeEmperor = false;

        // 切り替えないでロゴを出す
        changeLogo = 0;

        //マイレコ機能を使うか
        isUseMyreco = true;

        useChat = false;
        isLogSave = false;
        usePermission = null;
        isReplace = false;
        useZoom = true;
        autoPlayStopByArt = false;
        isCDNResourceMode = false;
        isLight = true;
        isBonusFreeCount = true;
        isRecordArt = true;
        isUseAvatarEffect = true;
        isHiddenRecord = false;
    }

    /**
     * ボーナス履歴用の画像を読み込む
     *
     * @param context
     * @param element 配列の添字
     * @param source  リソースID
     */
    public static void loadHistoryImg(Context context, int element, int source) {
        //ビットマップへ変換
        setHistoryImg(element, BitmapFactory.decodeResource(context.getResources(), source));
    }

    /**
     * ボーナス履歴用の画像をセットする
     *
     * @param element
     * @param history
     */
    public static void setHistoryImg(int element, Bitmap history) {
        // decodeResource returns null when it cannot decode the resource, and such a null is only
        // logged, leaving the existing slot unchanged. bonusImage must already be allocated with a
        // length greater than element, or the store throws.
        if (history != null) {
            bonusImage[element] = history;
        } else {
            //フェイルセーフ
            LogUtil.d("ﾎﾞｰﾅｽ履歴", "ボーナス履歴用画像のセットに失敗しました。");
        }
    }

    /**
     * キャプチャーコピーライト読み込み
     */
    public static void loadCaptureCopylight(Context context, int source) {
        // There is no null check here, unlike setHistoryImg, so a failed decode replaces any
        // earlier bitmap with null.
        captureCopylight = BitmapFactory.decodeResource(context.getResources(), source);
    }

}
