package net.galrinia.gp.androidsdk.screen;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import java.util.Timer;
import java.util.TimerTask;

import net.galrinia.gp.androidsdk.GPActivity;
import net.galrinia.gp.androidsdk.GPScene;
import net.galrinia.gp.androidsdk.R;
import net.galrinia.gp.androidsdk.storage.GPIniStorage;
import net.galrinia.gp.androidsdk.util.LogUtil;

/**
 * スプラッシュシーン
 *
 */
public class GPStartingSplashScene extends GPScene {
    private boolean resumeFlg = true;

    // セットでアクティビティなので
    GPActivity _activity = null;

    /**
     * コンストラクタ
     *
     * @param activity
     */
    public GPStartingSplashScene(GPActivity activity) {
        super(activity);
        _activity = activity;
    }

    /**
     * レイアウトリソースの存在
     */
    @Override
    public boolean existLayoutResource() {
        return true;
    }

    /**
     * レイアウトリソースを取得する
     */
    @Override
    public int getLayoutResource() {
        return R.layout.gpsdk_splash_screen; // デフォルトレイアウトを返す
    }

    /**
     * viewを得る
     */
    @Override
    public View getView(Context context) {
        return null;
    } // 無し

    /**
     * バックキー押下
     */
    @Override
    public boolean onBackKeyDown() {
        return false;
    } // 無し

    /**
     * バックキー押下
     */
    @Override
    public boolean onBackKeyUp() {
        return false;
    } // 無し

    /**
     * メニューキー押下
     */
    @Override
    public boolean onMenuKeyDown() {
        return false;
    } // 無し

    /**
     * メニューキー押下
     */
    @Override
    public boolean onMenuKeyUp() {
        return false;
    } // 無し

    /**
     * メニュー非表示
     */
    @Override
    public void onPopupDisable() {
    }

    /**
     * メニュー表示
     */
    @Override
    public void onPopupVisible() {
    }

    /**
     * 直近のスタート時刻
     */
    long _count;

    /**
     * タイマー
     */
    Timer _timer;

    /**
     * 初期化終了時処理
     */
    @Override
    public void onInit() {
        // ローカル開発時
        GPIniStorage iniStorage = new GPIniStorage();
        // Only a stored server value of "local" starts the wait from onInit (the splash is set after
        // the activity has resumed); every other value waits for onResume.
        int server = iniStorage.getServer();
        if (server == GPIniStorage.ServerLocal) {
            onViewWait();
        }
    }

    /**
     * イニシャライズでの待機呼び出し
     */
    synchronized public void onViewWait() {
        // 2秒経過後に認証シーンへ遷移する
        _count = System.currentTimeMillis();
        // Each splash starts its own wait once; an earlier splash's switch leaves startFlag set.
        resumeFlg = false;
        startFlag = false;
        // The timer is a daemon thread, so it never keeps the process alive; it fires every 50 ms
        // starting after 100 ms and only checks elapsed time.
        _timer = new Timer(true);
        handler = GPActivity.getHandlerInstance();
        _timer.schedule(new TimerTask() {
            @Override
            synchronized public void run() {
                // The check and the scene change are posted to the shared UI handler, so setScene
                // always runs on the main thread, not on the timer thread.
                handler.post(new Runnable() {
                    @Override
                    synchronized public void run() {
                        // Starting at _count = 1000, the first tick after 3000 moves on, so the
                        // switch comes 2000 to 2050 ms after start. startFlag stops a second
                        // switch from a tick already queued.
                        if (startFlag == false && System.currentTimeMillis() > _count + 2000) {
                            LogUtil.d("タイマー", "GPCertificateScene生成用");
                            _timer.cancel();
                            //ここでcertificateを開始する
                            _activity.setScene(new GPCertificateScene(_activity));
                            startFlag = true;
                            // The handler is static and shared, so clearing it here also clears it
                            // for any other splash instance.
                            handler = null;//handlerを解放
                        }
                    }
                });
            }
        }, 100, 50);
    }

    /**
     * ハンドラ
     */
    static Handler handler = null;
    /**
     * 開始済みフラグ
     */
    public static boolean startFlag = false;

    /**
     * 再開処理
     */
    @Override
    public void onResume() {
        // This runs on every resume, but only a splash that has not started its wait starts it.
        startFlag = false;// スタートするってことなのでフラグを切り替える
        if (resumeFlg) {
            onViewWait();
        }
    }

    @Override
    public void onPause() {
    }

    // 廃棄処理
    @Override
    public void onFree() {
        LogUtil.d("onFree", "GPStartingSplashScene");
    }
}
