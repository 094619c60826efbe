/*
 * Coordinates a slot or pachinko simulator session. Machine callbacks (bets, reel stops, bonus
 * start and end) update counters in GPPlayStorage, keep an in-progress bonus history in
 * GPControlState and queue status requests on GPControlReq2003Thread. Network requests are created
 * under _requestTransLock, and buy or item-use reservations switch the transaction state to SYNC
 * so other traffic waits for the reply that calls endSyncTrans. Scene callbacks advance a control
 * state that most methods compare against before acting; createThread must run before them, and
 * destroyThread interrupts the threads and drops them. Dialogs, screenshot capture and JSON-driven
 * probability lookup are handled here too.
 */
package net.galrinia.gp.androidsdk.controller;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.PixelCopy;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowMetrics;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.play.core.assetpacks.AssetPackLocation;
import com.google.android.play.core.assetpacks.AssetPackManager;
import com.google.android.play.core.assetpacks.AssetPackManagerFactory;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

import net.galrinia.gp.androidsdk.GPActivity;
import net.galrinia.gp.androidsdk.GPMyDialog;
import net.galrinia.gp.androidsdk.GPSimulatorSceneBase;
import net.galrinia.gp.androidsdk.R;
import net.galrinia.gp.androidsdk.controller.GPControlReq2003Thread.REQ;
import net.galrinia.gp.androidsdk.controller.GPControlState.CTRL_STAT;
import net.galrinia.gp.androidsdk.controller.enums.GPAutoPlay;
import net.galrinia.gp.androidsdk.controller.enums.GPAutoPlayOpe;
import net.galrinia.gp.androidsdk.controller.enums.GPAwakening;
import net.galrinia.gp.androidsdk.controller.enums.GPBonus;
import net.galrinia.gp.androidsdk.controller.enums.GPBonusCut;
import net.galrinia.gp.androidsdk.controller.enums.GPBonusCutType;
import net.galrinia.gp.androidsdk.controller.enums.GPBonusCutView;
import net.galrinia.gp.androidsdk.controller.enums.GPEmperor;
import net.galrinia.gp.androidsdk.controller.enums.GPGeneralEffect;
import net.galrinia.gp.androidsdk.controller.enums.GPItemGenre;
import net.galrinia.gp.androidsdk.controller.enums.GPMode;
import net.galrinia.gp.androidsdk.controller.enums.GPNormalCut;
import net.galrinia.gp.androidsdk.controller.enums.GPReachCut;
import net.galrinia.gp.androidsdk.controller.enums.GPTripleThree;
import net.galrinia.gp.androidsdk.graphic.GPFrameBuffer;
import net.galrinia.gp.androidsdk.material.GPCustomDialog;
import net.galrinia.gp.androidsdk.material.GPDatapanelView;
import net.galrinia.gp.androidsdk.material.GPMenuView;
import net.galrinia.gp.androidsdk.material.GPMyrecoView;
import net.galrinia.gp.androidsdk.network.GPNetwork;
import net.galrinia.gp.androidsdk.network.GPNetworkFP;
import net.galrinia.gp.androidsdk.network.GPNetworkListenerIF;
import net.galrinia.gp.androidsdk.network.GPNetworkLocal;
import net.galrinia.gp.androidsdk.network.GPNetworkRequest;
import net.galrinia.gp.androidsdk.network.GPNetworkRequestSP;
import net.galrinia.gp.androidsdk.network.GPNetworkSP;
import net.galrinia.gp.androidsdk.storage.GPInfoStorage;
import net.galrinia.gp.androidsdk.storage.GPIniStorage;
import net.galrinia.gp.androidsdk.storage.GPPlayStorage;
import net.galrinia.gp.androidsdk.storage.GPResStorage;
import net.galrinia.gp.androidsdk.storage.GPSettingStorage;
import net.galrinia.gp.androidsdk.storage.GPSysStorage;
import net.galrinia.gp.androidsdk.storage.enums.GPPlayI;
import net.galrinia.gp.androidsdk.storage.enums.GPPlayS;
import net.galrinia.gp.androidsdk.util.GPDateUtil;
import net.galrinia.gp.androidsdk.util.GPDialogViewRequest;
import net.galrinia.gp.androidsdk.util.GPDialogViewUtil;
import net.galrinia.gp.androidsdk.util.GPFileUtil;
import net.galrinia.gp.androidsdk.util.GPRand;
import net.galrinia.gp.androidsdk.util.GPViewUtil;
import net.galrinia.gp.androidsdk.util.LogUtil;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements three roles at once: the event sink the simulator calls on bets, reels and bonuses,
 * the request interface the scene queries for state and settings, and a GPNetworkListenerIF whose
 * onResponse refreshes the data panel after a reply. Almost all play data lives in the
 * GPPlayStorage and GPDataStorage singletons, so this object mostly routes and combines them.
 */
public final class GPController implements GPControllerEventIF, GPControllerRequestIF, GPNetworkListenerIF {
	// フィールド
    // ロック
    private final Object _requestTransLock = new Object();

	// コントローラ状態
	private volatile GPControlState _state = null;

	// ホール管理
	public GPHall gpHall = new GPHall();

	
	// コントローラリスナ
	private GPControllerListenerIF _listener = null;

    // レスポンス
    private GPControllerResponseIF _response = null;

	// アクティビティ
	private GPActivity _activity = null;

	// シミュレーターシーン
	private GPSimulatorSceneBase _simSceneBase = null;

	// ハンドラ
	private Handler _handler;

    // ネットワーク
    private GPNetwork _network;

    // アイテムスレッド
    private GPControlItemThread _itemThread;

    // 2003リクエストスレッド
    private GPControlReq2003Thread _req2003Thread;

	// ハートビート間隔(60秒)
	private static final long HEART_BEAT_INTERVAL = 60000;
	// ハートビートタイマ
	volatile private Timer _heartBeatTimer;

	/**
	 * Display description of one numeric counter. setCounterMax creates the list of these, and the
	 * setCounter* methods fill them by index; all of those setters except setCounterScale ignore
	 * indexes outside the list. digit is derived from the number of x positions passed to
	 * setCounterNumPosAndDigit.
	 */
	public static class GPCounter {
		// ポジション
		public int pos[] = new int[2];
		// 表示フラグ
		public boolean isView = true;
		// カウント値
		public int num;
		// 桁数
		public int digit;
		// 背景画像
		public Bitmap bgImg;
		// 数字画像
		public Bitmap[] numImg;
		// 非表示画像
		public Bitmap noNumImg;
		// 数字ポジションリスト
		public int[] numPosXArray;
		// 数字y位置
		public int numPosY;
		// スケール
		public float scale;
		/**
		 * Starts at position (0,0) with value 0, scale 1, and no images or digit positions.
		 */
		public GPCounter() {
			pos[0] = 0;
			pos[1] = 0;
			num = 0;
			digit = 0;
			bgImg = null;
			numImg = null;
			noNumImg = null;
			numPosXArray = null;
			numPosY = 0;
			scale = 1;
		}
	}
	/**
	 * One queued mission-clear notification. stockData writes entries into the fixed stock array
	 * and keeps them sorted by no; showStock displays entry 0 and shifts the rest down one slot.
	 */
	class Stock {
		public String title = "title";
		public String detail = "detail";
		public int no = 0;
		public String rank = "C";
		public Stock(){
			
		}
		public Stock(String _title,String _detail,int _no,String _rank){
			title = _title;
			detail = _detail;
			no = _no;
			rank = _rank;
		}
	}
	/**
	 * Fixed 100-slot queue. Slots are allocated once in the constructor and only their fields are
	 * rewritten, so stockData drops notifications once stocknum reaches 100.
	 */
	private Stock[]stock;
	/**
	 * Number of occupied slots at the front of stock; showStock shows nothing while it is 0.
	 */
	private int stocknum = 0;
	/**
	 * Per-mission countdown indexed like the mission list. -1 means idle, checkMyrecoClear sets 5
	 * on a clear, and each getCapture_debug call decrements it, copying recent screenshots into a
	 * mission folder when it reaches 0.
	 */
	private int[]myreco_screen;
	
	/**
	 * Set by the ranking WebView's onPageFinished and read by a 4-second check started in
	 * onPageStarted; rankingDialog resets it before loading.
	 */
	boolean isLoad = false;

	/** スクリーンショットフラグ */
	public boolean isShot = false;

	/**
	 * Bitmap that getCapture and getCapture_debug compose and then compress to a file. The
	 * background save in getCapture reads it after the copy callback finishes.
	 */
	Bitmap screenShot2;

	/**
	 * CSV file for the periodic medal log, created in onSimulatorReadied only when the ini server
	 * value is 5 and LOCAL_SETTING is not 99.
	 */
	File dedama_file;

	/**
	 * Set when the simulator becomes ready.
	 */
	private Date startTime;
	
	public boolean touchEventInvalid = true;
	private ArrayList<GPCounter> counterList = new ArrayList<GPCounter>();
	/**
	 * True while a bonus may still switch autoplay off automatically. Each automatic stop clears
	 * it so later bonus callbacks of the same run do not stop autoplay again; slot bonus ends and
	 * forced-connect reel stops set it back to true.
	 */
	private boolean stopBonusAuto = true;
	
	/**
	 * Indexes for the unusable-bonus checks. 4, 5 and 6 are the same indexes that getUseItemFlag
	 * and setAutoDirectItem_debug pass to isGPBonusUnusable.
	 */
	public static final int UNUSABLE_STATUS_NORMAL = 0;
	public static final int UNUSABLE_STATUS_BIG = 1;
	public static final int UNUSABLE_STATUS_REG = 2;
	public static final int UNUSABLE_STATUS_AT = 3;
	public static final int UNUSABLE_STATUS_SPECIAL1 = 4;
	public static final int UNUSABLE_STATUS_SPECIAL2 = 5;
	public static final int UNUSABLE_STATUS_SPECIAL3 = 6;
	
	private static final int BUY_GDOL_BASE = 1000;
	
	/**
	 * Set by onMachineBonusCountUp and onMachineBonusRecordEnd. The next onMachineReelStop sends
	 * the deferred request and clears it.
	 */
	private boolean isForceConnect = false;
	/**
	 * Bonus type whose rotation string and history are sent with the deferred request.
	 */
	private GPBonus forceBonusType = GPBonus.NONE;
	/**
	 * Request kind for the deferred send; reset to REGULAR after each send.
	 */
	private GPControlReq2003Thread.REQ forceConnectType = GPControlReq2003Thread.REQ.REGULAR;
	
	/**
	 * Set only by onMachineBonusRecordEnd, so that the deferred send at reel stop also closes and
	 * transmits the temporary bonus history.
	 */
	private boolean isHistoryRecord = false;
	/**
	 * Quick-move state seen at the previous reel stop. A change triggers a single cut-type
	 * notification in onMachineReelStop.
	 */
	private boolean isBeforeQuickView = false;

	/**
	 * Blocks repeated morning notifications in setAutoDirectItem_debug. Bonus starts, bonus
	 * count-ups and onDirectHit clear it.
	 */
	private boolean isLockDirect = false;
	
	//使用中アイテム
	private String useItemName = "";

    /**
     * True while a mission-clear window is showing; showStock waits while it is set.
     */
    public boolean isShow = false;
    /**
     * 大当り切断画像出力フラグ
     */
    private boolean isBonusCutView = false;
    /**
     * Guards the purchase dialog's buttons so only the first click on a dialog instance acts.
     * Reset each time buyDialog builds the dialog.
     */
    boolean clickFlag = false;

    /**
     * Frame buffer holding the drawn GDOL balance for the purchase dialog. It is freed before each
     * rebuild and on click, releasing its bitmap.
     */
    GPFrameBuffer buyFrameBuffer = null;
    ImageView buyImgView = null;
    /**
     * Next numbered file name for getCapture_debug; files older than 100 captures are deleted as
     * it advances.
     */
    int screen_pos = 0;
    /**
     * Single dialog instance reused by every showMyrecoWindow call; onFree drops it.
     */
    Dialog dialog = null;
    /**
     * Clear animation started on the UI thread by showMyrecoWindow.
     */
    AnimationDrawable anim_clear = null;

    /**
     * Non-daemon timer that writes one CSV row every 10 seconds once onSimulatorReadied schedules
     * it.
     */
    private Timer dedamaTimer;
    /**
     * Count of CSV rows written; row k records k*10 elapsed seconds.
     */
    private long dedamacounter;
    /**
     * Reel starts counted since construction and written to the CSV log. Unlike the storage
     * counters, it counts bonus-time spins too.
     */
    private int totalRotate;

	/**
	 * Resets the play and data storage singletons to default values, loads the probability JSON,
	 * reads the ini settings and allocates the mission queues. Storage must be reinitialized
	 * before the setInt calls below. readTestSetting must run here because createThread later
	 * reads the FP protocol flag it stores.
	 */
	public GPController(GPActivity activity) {
		_activity = activity;
		
		// Shared handler from GPActivity; doToast and the dialog click handlers post their work to
		// it.
		this._handler = GPActivity.getHandlerInstance();
		// コントローラ状態
		_state = new GPControlState();

		// オールクリア
		GPPlayStorage.initIns();
		// BUY_RATE 0 makes getBuyGdol return its 1000 floor until a rate is stored.
		GPPlayStorage.getIns().setInt(GPPlayI.BUY_RATE,  0);   
		GPPlayStorage.getIns().setInt(GPPlayI.ITEM_SETTING, 0);		
		// GPDataStorage mirrors what the script was told (setting, cut modes, morning). Every
		// field starts OFF or 0 here, and event handlers update it along with each listener call.
		GPDataStorage.initIns();
		GPDataStorage.getIns()._count = 0;
		GPDataStorage.getIns()._setting = 1;
		GPDataStorage.getIns()._autoPlay = GPAutoPlay.OFF;
		GPDataStorage.getIns()._bonusCut = GPBonusCut.OFF;
		GPDataStorage.getIns()._reachCut = GPReachCut.OFF;
		GPDataStorage.getIns()._tripleThree = GPTripleThree.OFF;
		GPDataStorage.getIns()._morning = new GPMorningParam(0);
		GPDataStorage.getIns()._emperor = GPEmperor.OFF;
		GPDataStorage.getIns()._awakening = GPAwakening.OFF;
		GPDataStorage.getIns()._bonusCutType = GPBonusCutType.OFF;
		GPDataStorage.getIns()._item_1302 = 0;
		GPDataStorage.getIns()._item_1303 = 0;

				// Reads the whole output.json asset into one string, line by line, with a newline
				// appended to each. Any failure, including a missing asset or malformed JSON,
				// lands in the empty outer catch and leaves _json null and _count 0.
				// getProbability treats that as no data and returns -1.
				InputStream mInputStream = null;
				BufferedReader mReader = null;
				String json = "";
				try {
					try {
			         mInputStream = _activity.getAssets().open("output.json");
			         mReader = new BufferedReader(new InputStreamReader(mInputStream));
			         String line;
			         
			         while ((line = mReader.readLine()) != null)
			                     json+=line+"\n";
					} catch (Throwable e) {
						// 読み込み失敗時は閉じてから投げ直す
						if (mInputStream != null)mInputStream.close();
						if (mReader != null)mReader.close();
						// Rethrows after closing, so the outer catch handles the failure.
						throw e;
					}

						if (mInputStream != null)mInputStream.close();
						mReader.close();
						
						if(json!=null){
							// The parsed document is kept for getProbability, getAvatarHaveEffect
							// and getAvatarItemStatus.
							GPDataStorage.getIns()._json = new JSONObject(json);
							
							// probas_count bounds the index accepted by getProbability: an index
							// above it returns -1.
							GPDataStorage.getIns()._count = GPDataStorage.getIns()._json.getInt("probas_count");
						}
				}catch(Exception e){
					
				}

		// Must precede createThread: it stores the host and the FP protocol flag that selects the
		// network implementation.
		readTestSetting();

		stock = new Stock[100];
		// Every slot is pre-filled, so stockData and showStock can write fields without null
		// checks.
		for(int i=0;i<100;i++){
			stock[i]=new Stock();
		}
		
		myreco_screen = new int[100];
		// -1 marks every mission countdown as idle.
		for(int i=0;i<100;i++){
			myreco_screen[i]=-1;
		}

		// Created now but only scheduled in onSimulatorReadied for the local log.
		dedamaTimer = new Timer(false);
		dedamacounter = 0;
		totalRotate = 0;
		// Reused by showMyrecoWindow; built with the activity so its window exists before content
		// is set.
		dialog = new GPCustomDialog(_activity, R.style.CustomDialog);
	}

	///////////////////////////////////////////////////////////////////////////////////////
	// アクセサ
	//////////////////////////////////////////////////////////////////////////////////////
	public GPActivity getActivity() {
		return _activity;
	}
	public GPNetwork getNetwork(){ return _network; }
	
	public Handler getHandler(){ return _handler; }
    GPSimulatorSceneBase getSimulatorSceneBase() {return _simSceneBase;}

	/**
	 * セッションIDを取得します。
	 * @return セッションID
	 */
	public String getSessionCode() {
		return "123456789";
	}

	/**
	 * セッションパスワードを取得します。
	 * @return セッションパスワード
	 */
	public String getSessionPass() {
		return "987654321";
	}

	/**
	 * 2003トランザクションを受け付ける許可があるかどうか
	 *
	 * @return 許可されている場合trueを返します。
	 */
	boolean isAllow2003Trans() {
        // True only when the transaction state is NORMAL and the control state has left every
        // startup stage listed here. The heartbeat timer checks it at fire time, so no PLAYING
        // request is sent during reservations or startup.
        return (
        		_state.getTransState() == GPControlState.TRANS_STAT.NORMAL
                        && _state.getCtrlState() != GPControlState.CTRL_STAT.INIT
                        && _state.getCtrlState() != GPControlState.CTRL_STAT.ON_STARTING_AD_SCENE
                        && _state.getCtrlState() != GPControlState.CTRL_STAT.ON_DOWNLOAD_SCENE
                        && _state.getCtrlState() != GPControlState.CTRL_STAT.ON_SIM_SCENE       // ＜起動＞下処理中は受け付けない
        );
    }

    /***
     * 通信中ダイアログ表示を行うリクエストか否かの判別
     * @param reqType トランザクションリクエストの種類
     * @return trueは通信中ダイアログ表示を行う、falseは表示を行わない
     */
    public boolean isTransmittingDialog(GPNetwork.ReqType reqType){
        // compTransState compares positions in the state order; a negative result means a state
        // before NORMAL.
        if(_state.compTransState(GPControlState.TRANS_STAT.NORMAL) < 0){
            // NORMALより前の状態では表示しない
            return false;
        }

        // The cases fall through to a single true, so only these five request types show the
        // in-progress dialog.
        switch(reqType){
            case SHUTDOWN:
                // シャットダウン時
            case BREAK:
                // 休憩時
            case BUY:
                // 購入時
            case USE_ITEM:
                // アイテム使用時
            case GET_CARRY_ITEM_LIST:
                // お引き継ぎアイテム取得時
                return true;
            default:
                return false;
        }
    }

	/**
	 * ネットワークが存在し、終了状態でないかどうか
	 *
	 * @return 終了状態でないネットワークが存在するならtrueを返す
	 */
	public boolean isNetworkAlive() {
		// Reads the field once into a local, so both checks see the same instance even if onFree
		// nulls _network in between.
		GPNetwork network = _network;
		return ((network != null) && (network.isEndState() == false));
	}

	/**
	 * Same single-read pattern as isNetworkAlive; a null network counts as no error.
	 */
	public boolean isNetworkError() {
		GPNetwork network = _network;
		return ((network != null) && (network.isErrorState() == true));
	}


    /**
     * FPプロトが有効であるかどうかを取得します
     * @return 判定値
     */
    public boolean isFPProto(){
        return _state.isFPProto();
    }
    ///////////////////////////////////////////////////////////////////////////////////////
    // パブリックメソッド
    ///////////////////////////////////////////////////////////////////////////////////////

    /**
     * DialogView状態を追加します
     * @param dialogView ダイアログ状態
     */
    public void addExecutedDialogViewRequest(GPDialogViewRequest dialogView){
        _state.getExecutedDialogViewReqList().add(dialogView);
    }

    /**
     * DialogView状態を解除します
     * @param dialogView ダイアログ状態
     */
    public void removeExecutedDialogViewRequest(GPDialogViewRequest dialogView){
        _state.getExecutedDialogViewReqList().remove(dialogView);
    }

    /**
     * Frees each recorded dialog whose dialogID is nonzero, then empties the list, so a request
     * recorded with ID 0 is dropped without onFree.
     */
    public void closeDialogView() {
        for (GPDialogViewRequest dialogView : _state.getExecutedDialogViewReqList()) {
        	if(dialogView.dialogID != 0){
        		dialogView.onFree(getActivity());
        	}
        }
        _state.getExecutedDialogViewReqList().clear();
    }
    public void onDownloadScene() {
    	// Entering the download scene starts the heartbeat chain. heartBeatOnce fires once, and
    	// onResponseHook schedules the next one when a PLAYING reply arrives while the state is
    	// still ON_DOWNLOAD_SCENE.
    	_state.setCtrlState(GPControlState.CTRL_STAT.ON_DOWNLOAD_SCENE);
    	
    	heartBeatOnce();
    }
    /**
     * Creates a new daemon Timer per call and stores it in _heartBeatTimer, so onStartingAdScene
     * can cancel the latest one.
     */
    private void heartBeatOnce() {
        _heartBeatTimer = new Timer(true);
        final GPControllerEventIF listener = this;
        _heartBeatTimer.schedule(new TimerTask()
        {
            @Override
            public void run()
            {
                // Checked when the timer fires, 60 seconds after scheduling, not when it is
                // scheduled.
                if (isAllow2003Trans())
                {
                    // 定期接続
                    LogUtil.d(this.getClass().getSimpleName(),"heartBeat");
                    // this is passed as the listener so the reply reaches onResponse.
                    // requestTransPlaying blocks this timer thread while a SYNC transaction is in
                    // progress.
                    requestTransPlaying((GPNetworkListenerIF)listener, GPPlayStorage.getIns().getDaiBnsRotS(GPBonus.NONE), "", "", false,"","");

                }
            }
        }, HEART_BEAT_INTERVAL);
    }
    
    public void onStartingAdScene() {
    	// Leaving the download scene stops the heartbeat chain; the cancel only affects the most
    	// recently created timer.
    	_state.setCtrlState(GPControlState.CTRL_STAT.ON_STARTING_AD_SCENE);
        if (_heartBeatTimer != null) {
            _heartBeatTimer.cancel();
        }
    	// Reservations come from ctrlSequence when GET_CASE_INFO returned a reserved sequence. A
    	// buy reservation is handled before an item reservation, and only one of them per startup.
    	if (_state.isResvBuyOnStartup() == true || _state.isResvUseItemOnStartup() == true){
    		// RESV_OF_STARTUP makes ctrlSequence request the using-item list once the matching
    		// BUY_FIX or USE_ITEM_FIX reply arrives.
    		_state.setTransState(GPControlState.TRANS_STAT.RESV_OF_STARTUP);
    		// 予約があるのでそのまま
    		if (_state.isResvBuyOnStartup()) {
    			// 起動時の予約購入
                _state.setResvBuyOnStartup(false);
    			// isNextSeqCode false reuses the stored sequence code, so the server's reserved
    			// sequence is confirmed instead of a new one being started.
    			this.requestTransBuy(this, _state.getBuyGdolOfResvBuyOnStartup(), false);
    		} else if (_state.isResvUseItemOnStartup()) {
    			// 起動時の予約使用
    			_state.setResvUseItemOnStartup(false);
    			this.requestTransUseItem(this, _state.getItemIdOfResvUseItemOnStartup(), false);
    		}
    	} else {
    		// 予約なければアイテム一覧取得
    		_state.setTransState(GPControlState.TRANS_STAT.USING_ITEMLIST);

    		this.requestTransGetUsingItemList(this);
    	}
    }

    /**
     * シミュレーションシーン起動直後
     */
    public void onSimulatorScene(){
        // Runs once the simulator scene exists. _listener must already be set because it is
        // notified below.
        _state.setCtrlState(GPControlState.CTRL_STAT.ON_SIM_SCENE);
        // The current scene must be a GPSimulatorSceneBase; later handlers use _simSceneBase
        // without a null check.
        _simSceneBase = (GPSimulatorSceneBase) _activity.getScene();
        if(_state.isNewSeat()) {
        	// A new seat starts custom slot 0 at zero. setCustomData does nothing when mission
        	// data is disabled or the slot does not exist.
        	setCustomData(0, 0);
        }

        _listener.onGPChangeSetting(GPPlayStorage.getIns().getSettingNow());
        // The stored setting is recorded in GPDataStorage alongside the listener call, as every
        // script-facing change in this class is.
        GPDataStorage.getIns()._setting = GPPlayStorage.getIns().getSettingNow();
        if(_state.isNewSeat()) {
        	// Clears the review flag that checkMyrecoClear sets on high-rank clears and
        	// getReviewShowFlag reads.
        	SharedPreferences mSettingPreferences = _activity.getSharedPreferences("review",Activity.MODE_PRIVATE);
        	SharedPreferences.Editor lineloginEditor = mSettingPreferences.edit();
        	lineloginEditor.putBoolean("myreco",false);
        	lineloginEditor.commit();	
        }
        
        // An eternal avatar effect switches the data panel effect on regardless of the
        // avatar_effect setting checked in callAvatarEffect.
        if(GPAvatar.getIns().isEternalEffect()){
        	GPDatapanelView.getInstance().isEffectOn = true;
        }
        
        // Hands the script the initial app data stored by the GET_CASE_INFO reply, and whether
        // this seat is new.
        _listener.onGPStartAppData(GPPlayStorage.getIns().getStr(GPPlayS.INIT_APP_DATA),_state.isNewSeat());
   
    }
	/*================================
	 * イベント処理
	 */
	
	/** 状態遷移：シミュレーションが準備完了した */
	@Override
	public void onSimulatorReadied(String strAppData)
	{
		// Runs when the script reports readiness. In order, it saves the script's app data, closes
		// a bonus interrupted in a previous session, pushes settings and item effects to the
		// listener, loads mission data, starts the request and item threads, and, in local server
		// mode, starts the CSV log.
		_state.getGPAppData().resetLastSeed();
		GPPlayStorage.getIns().setStr(GPPlayS.APP_DATA, strAppData);
		_state.getGPAppData().updataLocalSaveData();
		
		//シミュレーターの準備完了
		_state.setCtrlState(GPControlState.CTRL_STAT.ON_SIM_READIED);
				
		//中断処理
		GPBonusHistory history= _state.getTempHistory();
		// A non-empty temporary history on a new seat means a bonus was in progress when the last
		// session ended. abnormalBonusEnd closes it with isExit true, so the app data is not
		// rewritten through the listener.
		if (_state.isNewSeat() && (history!=null && !history.isEmpty()))		{
			//中断がある場合
			String[] paramsAry= new String[2];
			// paramsAry receives the closed history string in [0] and the slump data string in
			// [1].
			abnormalBonusEnd(paramsAry, true);

			int rot= GPPlayStorage.getIns().getDaiBnsRotS(GPBonus.NONE);

			GPSlumpData slumpData= new GPSlumpData(paramsAry[1]);//スランプ情報のデータを作成

			// The BONUS_END request is issued before _req2003Thread.start() further down in this
			// method.
			_req2003Thread.request(GPControlReq2003Thread.REQ.BONUS_END, rot, slumpData, paramsAry[0], null);//ボーナス終了のリクエストを送信
		}
		
		//物理リール
		changeReel(GPSettingStorage.reel);
		// Reel, zoom and vibration are pushed from the saved settings every time the simulator
		// becomes ready.
		changeAutoZoom(GPSettingStorage.autozoom);
		//サウンド設定
        boolean lockstate= _activity.getScreenLock();
        LogUtil.d(this.getClass().getSimpleName(), "screenLock="+lockstate);
        boolean screenstate= _activity.getScreenOn();
        LogUtil.d(this.getClass().getSimpleName(), "screenOn="+screenstate);
        // A locked screen or a screen that is off forces both sound channels off; otherwise the
        // saved sound and SE settings apply.
        if (lockstate || !screenstate)
        {
			//画面ロック中かバックグランド時
        	_listener.onGPChangeSound(false);	//サウンドoff
        	_listener.onGPChangeSe(false);		//SEoff
        }
        else
        {
			//画面ロック中でなくフォアグランド時
        	_listener.onGPChangeSound(getSoundState());		//設定に従う
        	_listener.onGPChangeSe(getSeState());			//設定に従う
        }
        //振動設定
        changeVibration(GPSettingStorage.vibration);
        
		//朝イベント
		GPMorningParam param= GPPlayStorage.getIns().getDaiMorning();
		// A morning event on this machine sets the event flag, which getMorningState gives
		// priority over a morning item.
		if (param.isMorning())//今回が朝イベなら
		{
			_state.setEventMorning(true);//朝イベのフラグを立てる
			_listener.onGPMorning(param);	//朝イベ開始イベント

			//スクリプトに開始させるのでここで記憶する
			GPDataStorage.getIns()._morning= param;
			
			// Avatar type 16 additionally triggers callAvatarEffect.
			if(getAvatarTypeID() == 16)
			{
				callAvatarEffect();
			}
			
		}
        
		//演出
        int itemCondition = getAvatarItemStatus();
		// getAvatarItemStatus returns -1 when the avatar has no effect, so none of these cases
		// runs. The same four values make getBonusCutState, getTripleThreeState, getEmperorState
		// and getAwakeningState report ON.
		switch(itemCondition)
		{
		case 1100:
			_listener.onGPBeginBonusCut(GPSettingStorage.convertBonusCut(GPSettingStorage.bonuscut));
			//スクリプトに開始させるのでここで記憶する
			GPDataStorage.getIns()._bonusCut= GPSettingStorage.convertBonusCut(GPSettingStorage.bonuscut);
			// 高速回転中の場合はオールカット状態を反映させる
			if((_response.isQuickMove()) && (getDispBonusCutView()))
			{
				// The cut type is sent to the script here only while quick move is active and the
				// cut view is shown. Otherwise it is sent at the next onMachineReelStop.
				_listener.onGPChangeBonusCutType(getBonusCutType());
				//スクリプトに開始させるのでここで記憶する
				GPDataStorage.getIns()._bonusCutType= getBonusCutType();
			}
			break;
		case 1103:
			_listener.onGPBeginTripleThree(GPTripleThree.ON);
			//スクリプトに開始させるのでここで記憶する
			GPDataStorage.getIns()._tripleThree= GPTripleThree.ON;
			break;
		case 1400:
			_listener.onGPBeginEmperor(GPEmperor.ON);
			//スクリプトに開始させるのでここで記憶する
			GPDataStorage.getIns()._emperor= GPEmperor.ON;
			break;
		case 1401:
			_listener.onGPBeginAwakening(GPAwakening.ON);
			//スクリプトに開始させるのでここで記憶する
			GPDataStorage.getIns()._awakening= GPAwakening.ON;
			break;
		}
		
		//マイレコ
		if(GPMenuView.ISUSE != -1) 
		{
			// Mission data is read from the data.json asset into one string. Any read or close
			// failure sets checker to null, which disables missions below.
			String checker= null;
			InputStream is= null;
			BufferedReader reader= null;
			try 
			{
				is= _activity.getAssets().open("data.json");
				reader = new BufferedReader(new InputStreamReader(is));
				String line, buffer = "";

				while( (line=reader.readLine()) != null) {
					buffer+= line + "\n";
				}
				checker= buffer;
			} 
			catch (Exception e1)
			{
				checker= null;
			} 
			finally 
			{
				try 
				{
					if(is != null) is.close();
					if(reader != null) reader.close();
				} 
				catch (Exception e1)
				{
					checker= null;
				}
			}

			// On failure, missions are switched off for the rest of the session through
			// GPMenuView.ISUSE and GPInfoStorage.isUseMyreco, and the error dialog is shown on the
			// UI thread.
			if(checker == null)
			{
				Log.e("error","myreco data load error!!");
				GPMenuView.ISUSE= -1;
				GPInfoStorage.isUseMyreco= false;
				
				_activity.runOnUiThread(new Runnable() { 
					public void run() {
						myrecoLoadErrorDialog().show(); 
					}}
				);
			}
			else
			{
				// jsonから読み込み
				ArrayList<GPMyreco> list= new ArrayList<GPMyreco>();
				
				// 獲得進捗
				GPPlayStorage play= GPPlayStorage.getIns();
				String[] savedStrs= null;
				// USR_MYRECO holds comma-separated progress values in the same order as the JSON
				// array, so savedStrs[i] belongs to mission i.
				if(play.getStr(GPPlayS.USR_MYRECO) != null && play.getStr(GPPlayS.USR_MYRECO).equals("") == false)
				{
					savedStrs= play.getStr(GPPlayS.USR_MYRECO).split(",");
				}
				
				try {
					JSONObject jsonObj= new JSONObject(checker);
					String cata= jsonObj.get("custom_num").toString();
					// custom_num is the highest custom slot index; initCustomData grows the list
					// so that index exists.
					initCustomData(Integer.parseInt(cata));
					
					String name = "myreco";
					JSONArray jsonArray= new JSONArray(jsonObj.get(name).toString());
					
					for(int i= 0 ; i < jsonArray.length() ; i++) 
					{
						String json= jsonArray.get(i).toString();
						// Each array element is turned into a key-value map by the network layer's
						// response parser. A missing key makes parseInt throw and aborts loading
						// through the catch below.
						HashMap<String, String> data= GPNetworkSP.getKVmapFromSrvRespdata(json.getBytes());

						int no= Integer.parseInt(data.get("no"));
						String title= data.get("title");
						String detail= data.get("detail");
						int kind= Integer.parseInt(data.get("kind"));
						int check1= Integer.parseInt(data.get("check1"));
						int check2= Integer.parseInt(data.get("check2"));
						int condition1= Integer.parseInt(data.get("condition1"));
						int condition2= Integer.parseInt(data.get("condition2"));
						String rank= data.get("rank");
						String reward= data.get("reward");
						int rewardnum= Integer.parseInt(data.get("rewardnum"));
						
						// Builds the display text. The currency reward gets the count in front
						// (rewardnum 500 gives 500 followed by the label). Any other reward with a
						// count above 1 gets ×n appended, for example ×3.
						if(reward.equals("パチドル"))
						{
							reward= Integer.toString(rewardnum)+reward;
						}
						else if(rewardnum > 1)
						{
							reward+= "×"+ Integer.toString(rewardnum);
						}
						
						int opened= 0;
						// savedStrs is indexed by position, so it needs at least as many entries
						// as the JSON array. An index past its end throws and is handled by the
						// catch below.
						if(savedStrs != null && savedStrs[i] != null)
						{
							opened= Integer.parseInt(savedStrs[i]); 
						}
						
						// The last argument is the 1-based position, the same numbering that
						// onMachineMyrecoClear converts back with inc - 1.
						GPMyreco jData= new GPMyreco(no, title, detail, kind, check1, check2, condition1, condition2, 0, rank, reward, 0, opened, (i + 1));
						if(_state.isNewSeat()) 
						{
							// On a new seat, missions with check1 201 and kind 1 reset the custom
							// slot named by condition1 to 0.
							if((check1 == 201) && kind == 1)
							{
								setCustomData(condition1, 0);
							}
						}
						list.add(jData);
					}
					// Only a fully parsed list replaces the stored mission list; a failure
					// part-way leaves the previous list in place.
					play.setMyrecoList(list);
				} 
				catch (Exception e) 
				{
					Log.e("error","myreco data load error!!");
					GPMenuView.ISUSE= -1;
					GPInfoStorage.isUseMyreco= false;
					
					_activity.runOnUiThread(new Runnable() { 
						public void run() 
						{
							myrecoLoadErrorDialog().show(); 
						}
					}
					);
				} 
			}
		}
		
		//リクエストスレッド開始
		_req2003Thread.start();
		
		
		// ローカルサーバー時はボーナスカット設定を固定する
		GPIniStorage iniStorage= new GPIniStorage();
		// This override happens after the readiness notifications above, so the listener has
		// already received the earlier bonus-cut value.
		if (iniStorage.getServer() == 5 && GPNetworkLocal.LOCAL_SETTING != 99) {
			GPSettingStorage.bonuscut= 0;
			GPSettingStorage.bonuscuttype= 3;
		}
		
		// The initialization request is queued before the item thread is started.
		_itemThread.requestInitialize(); //アイテムの初期化を要求
		_itemThread.start();			 //アイテムの状態管理開始
		
		//コントロールの準備完了
		_state.setCtrlState(GPControlState.CTRL_STAT.CTRL_THREAD_STARTED);
		
		//ロード完了アクション
		GPSimulatorSceneBase gpbase= (GPSimulatorSceneBase)_activity.getScene();
		if(gpbase != null)
		{
			// Tells the scene that loading has finished.
			gpbase.onLoadEnd();
		}
		
		//パネル更新
		GPDatapanelView dataPanelView= gpbase.getDataPanel();
		if(dataPanelView != null)
		{
			// drawType 0 resets the data panel view before the refresh below.
			dataPanelView.drawType= 0;
		}
		gpbase.onPanelRefresh();
		
		// 高速回転の状態を保持
		isBeforeQuickView= _response.isQuickMove();
		
		// 滞在時間開始
		startTime= new Date(System.currentTimeMillis());
		
		//出玉ログ
		if (iniStorage.getServer() == 5 && GPNetworkLocal.LOCAL_SETTING != 99) {
			// The local log goes to Documents/dedama under the app's external files directory,
			// which is created if missing.
			File newdir = new File(getActivity().getApplicationContext().getExternalFilesDir("Documents").toString()+"/dedama/");
			if(!newdir.exists()) {
				newdir.mkdirs();
			}

			String dirStr = getActivity().getApplicationContext().getExternalFilesDir("Documents").toString()+"/dedama/";

			Calendar cal=Calendar.getInstance();
			String model = "unknown";
			// LOCAL_SETTING 1–8 maps to a short model tag for the file name; any other value keeps
			// unknown.
			switch (GPNetworkLocal.LOCAL_SETTING) {
				case 1: model = "s1";  break;
				case 2: model = "s2";  break;
				case 3: model = "s3";  break;
				case 4: model = "s4";  break;
				case 5: model = "s5";  break;
				case 6: model = "s6";  break;
				case 7: model = "emp"; break;
				case 8: model = "max"; break;
			}

			String morning = "";
			// Each enabled LOCAL_MORNING flag adds one letter in index order; for example, flags 0
			// and 3 give b1.
			for (int i=0; i<6; i++) {
				if (GPNetworkLocal.LOCAL_MORNING[i]) {
					switch (i) {
						case 0: morning += "b"; break;
						case 1: morning += "r"; break;
						case 2: morning += "a"; break;
						case 3: morning += "1"; break;
						case 4: morning += "2"; break;
						case 5: morning += "3"; break;
					}
				}
			}

			// Timestamp in the form yyyyMMddHHmmss. Calendar.MONTH is 0-based, hence the +1.
			String time = String.format("%04d%02d%02d%02d%02d%02d",cal.get(Calendar.YEAR),cal.get(Calendar.MONTH)+1,cal.get(Calendar.DATE),cal.get(Calendar.HOUR_OF_DAY),cal.get(Calendar.MINUTE),cal.get(Calendar.SECOND));

			// With no morning flags, the -morning part is left out of the file name.
			if (!morning.equals("")) {
				dedama_file = new File(dirStr+"/"+time+"_"+model+"-"+morning+"_and.csv");
			} else {
				dedama_file = new File(dirStr+"/"+time+"_"+model+"_and.csv");
			}
			try {
				PackageInfo packageInfo = _activity.getPackageManager().getPackageInfo(_activity.getPackageName(), 0);
				String versionName = packageInfo.versionName;
				// Opens the file in append mode and writes one header line: device model, OS
				// release, app and SDK versions, model tag and morning letters, followed by a
				// blank line.
				FileOutputStream output = new FileOutputStream(dedama_file,true);
				OutputStreamWriter outputWriter = new OutputStreamWriter(output, "UTF-8");
				//オブジェクトを渡して、かつバッファリングもします。
				BufferedWriter bw = new BufferedWriter(outputWriter);
				bw.write(Build.MODEL+","+Build.VERSION.RELEASE+","+versionName+","+_activity.getString(R.string.sdk_version)+","+model+","+morning+","+"Android,\n\n");
				//flushで書き出し、closeでファイルを閉じます。
				bw.flush();
				bw.close();
			} catch (Exception e){}

			// Fires immediately and then every 10000 ms on the non-daemon dedamaTimer. Exceptions
			// are swallowed so a failed write does not stop later rows, and dedamacounter still
			// advances.
			dedamaTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					try {
						//経過秒,貯メダル,IN,OUT,総回転,BIG,REG,EX
						FileOutputStream output = new FileOutputStream(dedama_file,true);
						OutputStreamWriter outputWriter = new OutputStreamWriter(output, "UTF-8");
						//オブジェクトを渡して、かつバッファリングもします。
						BufferedWriter bw = new BufferedWriter(outputWriter);

						// Row columns: elapsed seconds (dedamacounter*10, so 0, 10, 20...), medals
						// held, IN, OUT, reel starts, and the day's BIG, REG and EX counts.
						bw.write(""+(dedamacounter*10)+","+getTotalMedal()+","+getInNum()+","+getOutNum()+","+totalRotate+","+getDaiTotalBigNum()+","+getDaiTotalRegNum()+","+getDaiTotalExNum()+",\n");
						//flushで書き出し、closeでファイルを閉じます。
						bw.flush();
						bw.close(); //終わったら閉じます。

					} catch (Exception e){}

					dedamacounter++;
				}
			},0,10000);
		}

	}
	
	
	/** 状態遷移：ニュースダイアログを表示した */
	public void onOpenNewsDialog() {
		// The popup notification is sent unconditionally, but the state only moves to OPEN_NEWS
		// once the control threads have started. A news dialog opened during startup therefore
		// leaves the control state unchanged.
		_activity.onPopupVisible();
		if (_state.compCtrlState(GPControlState.CTRL_STAT.CTRL_THREAD_STARTED) >= 0)	
		{
			//コントロールの初期化後
			_state.setCtrlState(GPControlState.CTRL_STAT.OPEN_NEWS);
		}
	}
	
	/** 状態遷移：ニュースダイアログを終了した */
	public void onDismissNewsDialog() {
		// Closing the news dialog enters PLAY regardless of the prior state, which makes
		// isPopupVisible false.
		_state.setCtrlState(GPControlState.CTRL_STAT.PLAY);
		_activity.onPopupDisable();
		
		//お知らせ終了時にメッセージがある場合は表示
		for(String msg:_state.getDelayToastList())
		{
			// Toasts queued by toastFixTransEnd before PLAY are shown now.
			doToast(msg, Toast.LENGTH_SHORT);
		}
	}
	
	/**
	 * イベントリスナーをセット
	 * @param listenerIF イベントリスナー
	 */
	public void setListenerInstance(GPControllerListenerIF listenerIF) {
		// デバッグ時のみログ収集
		if(LogUtil.isDebugMode || LogUtil.isDebuggable == true) 
		{
			_listener= new GPControllerListenerIFLogger(listenerIF);
		} 
		else
		{
			_listener= listenerIF;
		}
		LogUtil.d(this.getClass().getSimpleName(), "setListenerInstance()");
	}
	
	/**
	 * イベントリスナーを取得
	 * @return イベントリスナー
	 */
	public GPControllerListenerIF getListenerInstance()
	{
		return _listener;
	}
	public void setResponseInstance(GPControllerResponseIF responseIF)
	{
		// Must be set before any machine event, because most handlers read _response without a
		// null check.
		_response= responseIF;
		LogUtil.d(this.getClass().getSimpleName(), "setResponseInstance()");
	}
	public GPControllerResponseIF getResponseInstance()
	{
		return _response;
	}
	
	
	/*================================
	 * リクエスト処理  
	 */
    @Override
    public String getStartAppData()
    {
    	// Returns the app data stored at GET_CASE_INFO, not the latest saved data that
    	// getEnableAppData uses.
    	return GPPlayStorage.getIns().getStr(GPPlayS.INIT_APP_DATA);
    }
	@Override
	public int getTotalMedal()
	{
		// The getters below read GPPlayStorage directly: USR_* keys hold the user's totals, DAI_*
		// keys the machine's day totals.
		return GPPlayStorage.getIns().getInt(GPPlayI.USR_COIN);
	}
	@Override
	public int getDaiId() {
		return GPPlayStorage.getIns().getInt(GPPlayI.HALL_POS);
	}
	@Override
	public int getDaiTotalRot()
	{
		return GPPlayStorage.getIns().getInt(GPPlayI.DAI_DAY_ROT);
	}
	@Override
	public int getDaiTotalNowRot()
	{
		return GPPlayStorage.getIns().getInt(GPPlayI.DAI_BNS_ROT);
	}
	@Override
	public int getDaiTotalBigNum()
	{
		return GPPlayStorage.getIns().getInt(GPPlayI.DAI_DAY_BB);
	}
	@Override
	public int getDaiTotalRegNum()
	{
		return GPPlayStorage.getIns().getInt(GPPlayI.DAI_DAY_RB);
	}
	@Override
	public int getDaiTotalExNum()
	{
		return GPPlayStorage.getIns().getInt(GPPlayI.DAI_DAY_AT);
	}
	@Override
	public int getInNum()
	{
		return GPPlayStorage.getIns().getInt(GPPlayI.DAI_DAY_IN);
	}
	@Override
	public int getOutNum()
	{
		return GPPlayStorage.getIns().getInt(GPPlayI.DAI_DAY_OUT);
	}
	@Override
	public int getPay()
	{
		// OUT minus IN: with IN 300 and OUT 450 the result is 150; more medals in than out gives a
		// negative value.
		return getOutNum() - getInNum();
	}

	@Override
	public int getUserTotalRot()
	{
		return GPPlayStorage.getIns().getInt(GPPlayI.USR_PLY_ROT);
	}
	@Override
	public int getUserTotalNowRot()
	{
		return GPPlayStorage.getIns().getInt(GPPlayI.USR_PLY_BNS_ROT);
	}
	@Override
	public int getUserTotalBigNum()
	{
		return GPPlayStorage.getIns().getInt(GPPlayI.USR_PLY_BB);
	}
	@Override
	public int getUserTotalRegNum()
	{
		return GPPlayStorage.getIns().getInt(GPPlayI.USR_PLY_RB);
	}
    @Override
	public int getUserTotalExNum()
	{
		return GPPlayStorage.getIns().getInt(GPPlayI.USR_PLY_AT);
	}
	
    public int getUserGold()
    {
    	return GPPlayStorage.getIns().getInt(GPPlayI.GDOL);
    }
	public int getUserPlayCoin()
	{
		return GPPlayStorage.getIns().getInt(GPPlayI.USR_PLY_COIN);
	}
	public int getUserSumRot() {
		return GPPlayStorage.getIns().getInt(GPPlayI.USR_SUM_ROT);
	}
	public int getUserSumBigNum() {
		return GPPlayStorage.getIns().getInt(GPPlayI.USR_SUM_BB);
	}
	public int getUserSumRegNum() {
		return GPPlayStorage.getIns().getInt(GPPlayI.USR_SUM_RB);
	}
	public int getUserSumExNum() {
		return GPPlayStorage.getIns().getInt(GPPlayI.USR_SUM_AT);
	}
	public int getUserSumCoin() {
		return GPPlayStorage.getIns().getInt(GPPlayI.USR_SUM_COIN);
	}
	
	@Override
	public GPRand getRand(int ganre) {
		// Random generators are owned by the app data object and selected by genre number.
		return _state.getGPAppData().getRand(ganre);
	}

	public byte[] getLocalSaveData() {
		// Local save data passes straight through to the app data object, which
		// updataLocalSaveData refreshes after each saved event.
		return _state.getGPAppData().getLocalSaveData();
	}

	public void setLocalSaveData(byte[] localsavedata) {
		_state.getGPAppData().setLocalSaveData(localsavedata);
	}

	public boolean checkLocalSaveData() {
		return _state.getGPAppData().checkLocalSaveData();
	}

	/**
	 * サウンドパックの購入状態を取得する
	 */
	@Override
	public int getOptionPackState() 
	{
		// SOUND_PACK is parsed as a decimal string and masked by optionPackMax, which
		// Integer.decode also accepts in hex form such as 0x7. Example: SOUND_PACK 13 with a max
		// of 0x7 gives 13 & 7 = 5.
		String packstate= GPPlayStorage.getIns().getStr(GPPlayS.SOUND_PACK);
		int optionMaxState= Integer.decode(GPInfoStorage.optionPackMax);
		return Integer.valueOf(packstate) & optionMaxState;
	}
	
	/**
	 * 指定したサウンドパックが購入済みか取得する
	*/
	@Override
	public boolean getOptionPackPurchase(int ganre) {
		int packstate= getOptionPackState();
		boolean purchaseState= false;
		// Genre numbers start at 1; 0 or below is never reported as purchased.
		if (ganre < 1) {
			purchaseState= false;
		} else {
			// Operator precedence makes this packstate & (1 << (ganre - 1)). Genre 3 tests bit
			// value 4, so state 5 reports genre 3 as purchased.
			purchaseState= (packstate & 0x1 << ganre - 1) == 0 ? false:true;
		}
		return purchaseState; 
	}
	
	/**
	 * オプションパックの状態チェック
	 * return -1:チェック不要
	 * return 0:チェック済み
	 * return 1以上の値:変更あり、変更前の状態を返却
	 */
	public int chkOptionPackState(){
		int ret = -1;
		// A zero optionPackMax means option packs are not used, so -1 is returned and
		// drawSoundPackStatus shows nothing.
		if (Integer.decode(GPInfoStorage.optionPackMax) != 0) {
			int state = getOptionPackState();
			// Zero in the low 8 bits returns 0; otherwise the full masked state is returned, for
			// example 5.
			ret = (state & 0xff) == 0 ? 0 : state; 
		}
		return ret; 
	}
	
	/** 通常時の機種設定を取得 */
	@Override
	public int getSetting() {
		return GPPlayStorage.getIns().getSettingNow();
	}
	
	/** 毎玉交換時の機種設定を取得 */
	@Override
	public int getDaiSetting() {
		return GPPlayStorage.getIns().getDaiSetting();
	}
	
	/**
	 * AUTOPLAYの種別を取得
	 */
	@Override
	public GPAutoPlay getAutoPlayType()
	{
		//1.アイテムの稼働情報がマスターズの場合はMASTER
		//2.アイテムの稼働情報がノンストップの場合でMASTERでない場合はNONSTOP
		//3.設定値に従う
		
		if (GPAvatar.getIns().isMaster() && GPPlayStorage.getIns().getAutoPlayType().getEffectState() != GPAutoPlay.OFF)
		{
			// MASTER wins whenever the avatar has the master effect and stored autoplay is not
			// OFF.
			return GPAutoPlay.MASTER;
		}else if(GPAvatar.getIns().isNonStop() && GPPlayStorage.getIns().getAutoPlayType().getEffectState() != GPAutoPlay.OFF && GPPlayStorage.getIns().getAutoPlayType().getEffectState() != GPAutoPlay.MASTER)
		{
			// NONSTOP applies only when the state is not already MASTER and autoplay is on;
			// otherwise the stored effect state is returned unchanged.
			return GPAutoPlay.NONSTOP;
		}
		else
		{
			return GPPlayStorage.getIns().getAutoPlayType().getEffectState();
		}
	}
	/**
	 * AUTOPLAYの状態を取得
	 * ※ポップアップが表示されているとOFFを返す
	 */
	@Override
	public GPAutoPlay getAutoPlayState()
	{
		// isPopupVisible is true in every control state other than PLAY, including startup, so
		// autoplay reads as OFF until the first PLAY.
		if(isPopupVisible())
		{
			return GPAutoPlay.OFF;
		}
		else
		{
			// Same MASTER/NONSTOP priority as getAutoPlayType, applied to the stored state.
			GPAutoPlay state= GPPlayStorage.getIns().getAutoPlayType().getEffectState();
			if (GPAvatar.getIns().isMaster() && state != GPAutoPlay.OFF)
			{
				state= GPAutoPlay.MASTER;
			}else if(GPAvatar.getIns().isNonStop() && state != GPAutoPlay.OFF && state != GPAutoPlay.MASTER)
			{
				state= GPAutoPlay.NONSTOP;
			}
			return state;
		}
	}

	/**
	 * 現在のBONUSCUTの状態を取得
	 */
	@Override
	public GPBonusCut getBonusCutState()
	{
		// ボーナス演出低下アイテム稼働中は設定値の状態を返す
		if(getAvatarItemStatus() == 1100)
		{
			// With avatar status 1100 the saved bonuscut setting decides, bypassing the item
			// effect state.
			return GPSettingStorage.convertBonusCut(GPSettingStorage.bonuscut);
		}
		else
		{
			return 	GPPlayStorage.getIns().getBonusCutState().getEffectState();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public GPTripleThree getTripleThreeState() {

		//アバター装備による有効性判断
		if (this.getAvatarItemStatus() == 1103) {
			// Avatar status 1103 forces ON; otherwise the item's effect state decides.
			return GPTripleThree.ON;
		}
		return GPPlayStorage.getIns().getTripleThreeState().getEffectState();
	}

	@Override
	public GPReachCut getReachCutState() {
		return GPPlayStorage.getIns().getReachCutState().getEffectState();
	}

	@Override
	public GPMorningParam getMorningState() {
		GPPlayStorage ins = GPPlayStorage.getIns();
		//モーニングイベント中
		if (_state.isEventMorning()) {
			// A running morning event returns the machine's morning parameter and takes priority
			// over any morning item.
			return ins.getDaiMorning();
		}
		else {
			//モーニングアイテム使用時
			GPItemState<GPGeneralEffect> item = ins.getMorningItemState();

			// A morning item in use supplies its own parameter; with neither, parameter 0 is
			// returned.
			if (item.isUsing()) {
				return item.getItem().getMorningParam();
		    }
			else {
				//モーニング無効
				return new GPMorningParam(0);
			}
		}
	}

	@Override
	public GPEmperor getEmperorState() {
		
		//アバター装備による有効性判断
		if (this.getAvatarItemStatus() == 1400) {
			// Avatar status 1400 forces ON; otherwise the item's effect state decides.
			return GPEmperor.ON;
		}
		return GPPlayStorage.getIns().getEmperorState().getEffectState();
	}

	@Override
	public GPAwakening getAwakeningState() {
		
		//アバター装備による有効性判断
		if (this.getAvatarItemStatus() == 1401) {
			// Avatar status 1401 forces ON; otherwise the item's effect state decides.
			return GPAwakening.ON;
		}
		return GPPlayStorage.getIns().getAwakeningState().getEffectState();
	}

	@Override
	public int getItemStateEx(int itemId) {
		return GPPlayStorage.getIns().getItemStateEx(itemId);
	}

	@Override
	public int getReelState() {
		return GPSettingStorage.reel;
	}

	@Override
	public boolean getSoundState() {
		return GPSettingStorage.sound;
	}

	@Override
	public boolean getZoomState() {
		return GPSettingStorage.autozoom;
	}

	@Override
	public boolean getVibeState() {
		return GPSettingStorage.vibration;
	}
	
	@Override
    public GPBonusCutType getBonusCutType() {
        // Maps the saved type through the view mode. ONOFF collapses HIGHSPEED and SUPERFAST to
        // ON, BUTTON3 raises ON to SUPERFAST, and any other mode forces OFF. Example: BUTTON3 with
        // a saved ON yields SUPERFAST while quick move is active and bonus cut is not OFF; without
        // quick move it becomes OFF.
        GPBonusCutType cutType = GPSettingStorage.convertBonusCutType(GPSettingStorage.bonuscuttype);

        if (GPInfoStorage.bonusCutViewType == GPBonusCutView.ONOFF) {
            if (cutType == GPBonusCutType.HIGHSPEED || cutType == GPBonusCutType.SUPERFAST) {
                cutType = GPBonusCutType.ON;
            }
        }
        else if (GPInfoStorage.bonusCutViewType == GPBonusCutView.BUTTON3) {
            if (cutType == GPBonusCutType.ON) {
                cutType = GPBonusCutType.SUPERFAST;
            }
        }
        else {
            cutType = GPBonusCutType.OFF;
        }

        // Cut types only apply during quick move.
        if (!_response.isQuickMove()) {
            cutType = GPBonusCutType.OFF;
        }
        
        //ボーナスカット無効.
        if (this.getBonusCutState() == GPBonusCut.OFF) {
        	cutType = GPBonusCutType.OFF;
        }
        return cutType;
	}
	
	@Override
	public GPBonusCutType getNormalCutType() {
		
	    // Same mapping as getBonusCutType, applied to the normal-cut setting and gated by the
	    // normal-cut item state instead of the bonus-cut state.
	    GPBonusCutType cutType = GPSettingStorage.convertBonusCutType(GPSettingStorage.normalcuttype);
	    
        if (GPInfoStorage.bonusCutViewType == GPBonusCutView.ONOFF) {
            if (cutType == GPBonusCutType.HIGHSPEED || cutType == GPBonusCutType.SUPERFAST) {
                cutType = GPBonusCutType.ON;
            }
        }
        else if (GPInfoStorage.bonusCutViewType == GPBonusCutView.BUTTON3) {
            if (cutType == GPBonusCutType.ON) {
                cutType = GPBonusCutType.SUPERFAST;
            }
        }
        else {
            cutType = GPBonusCutType.OFF;
        }

        if (!_response.isQuickMove()) {
            cutType = GPBonusCutType.OFF;
        }

        //小役カット無効.
        if (GPPlayStorage.getIns().getNormalCutState().getEffectState() == GPNormalCut.OFF) {
            cutType = GPBonusCutType.OFF;
        }
        
		return cutType;
	}
	
	@Override
    public GPBonusCutType getCutType() {
        GPBonusCutType cutType = GPBonusCutType.OFF;
        
        // With no bonus the normal cut type is used; during any bonus, the bonus cut type.
        if (this.getBonusState() == GPBonus.NONE) {
            cutType = this.getNormalCutType();
        }
        else {
            cutType = this.getBonusCutType();
        }
        return cutType;
    }

	@Override
	public boolean getSeState() {
		return GPSettingStorage.se;
	}

	@Override
	public boolean getLightState() {
		return GPSettingStorage.sleep;
	}

	/**
	 * isBonusCutViewの値を更新します
	 */
	@Override
	public void dispBonusCutView(boolean isQuick) {
		// ボーナスカット・小役カットの有効状態
		boolean isBeforeBonusCut = GPPlayStorage.getIns().getBonusCutState().isUsing()
		&& GPInfoStorage.bonusCutViewType != GPBonusCutView.NONE && GPSettingStorage.bonuscut != 2;
		// Same conditions as getDispBonusCutView, with isQuick also required; the result is stored
		// in isBonusCutView rather than returned.
		boolean isBeforeNormalCut = GPPlayStorage.getIns().getNormalCutState().isUsing()
		&& GPInfoStorage.bonusCutViewType != GPBonusCutView.NONE && GPSettingStorage.normalcut;
		// Normal time uses the normal-cut result, bonus time the bonus-cut result. A bonuscut
		// value of 2 disables the bonus-cut result.
		if (this.getBonusState() == GPBonus.NONE) {
			isBonusCutView = isQuick && isBeforeNormalCut;
		} else {
			isBonusCutView = isQuick && isBeforeBonusCut;
		}
	}
	
	/**
	 * Returns true when the bet was charged. With a popup visible it returns false and reserves
	 * DUMMY_ON_BUY, which onClosePopupAndPlay later turns into onGPBuyMedal(true). With too few
	 * medals it returns false after opening the no-money or buy dialog, or after starting an
	 * automatic purchase.
	 */
	@Override
	public boolean onMachineBet(final int betMedal) {
		
		LogUtil.d("イベント", "スロットのBETまたはパチンコの玉射出通知の受信処理");
		int baseMedal;
		if (this.isPopupVisible()) {
			LogUtil.d(this.getClass().getSimpleName(), "BET時POPUP表示中!!");
			this.setResvDummyOnBuy();
			return false;
		}
		
		int ownMedal;
		GPPlayStorage ins = GPPlayStorage.getIns();
		
		//所持枚数を判定する
		LogUtil.d("イベント", "所持枚数をチェック");
        ownMedal = ins.getInt(GPPlayI.USR_COIN);
        
        // Example: with 2 medals held, a bet of 3 takes this branch and nothing is deducted.
        if (ownMedal < betMedal) {
            
        	//メダルが不足している
        	LogUtil.d("イベント", "メダル不足");
            // In pachinko mode no purchase prompt opens while balls are in play, or while reels
            // spin outside a bonus.
            if (GPInfoStorage.appMode == GPMode.PACHI) {
                if (_response.isGPPlaying()) {
                    return false;
                }
            	//通常時のリール回転中は購入画面を開かない.
                else if (_response.getGPBonusState() == GPBonus.NONE 
                		&& _response.isGPReelMove()) {
                    return false;
                }
            }

            // The GDOL price comes from BUY_RATE; a balance below it shows the no-money dialog
            // instead.
            int buyPachiDol = getBuyGdol();
            if (ins.getInt(GPPlayI.GDOL) < buyPachiDol) {
                // パチドルが不足していたら、画面を出す
            	LogUtil.d("イベント", "パチドル不足画面の呼び出し");
                // onOpenPopup runs first, so the state is OPEN_POPUP and autoplay is stopped
                // before the dialog appears.
                this.onOpenPopup("no money(pre)");
                this.viewNoMoneyDialog();
                return false;
            } 
            else {
            	// コイン・メダル追加依頼.
            	if (GPSettingStorage.medal == false) {        	
            		LogUtil.d("イベント", "玉・メダル追加購入画面の呼び出し");
            		this.onOpenPopup("buy(pre)");
            		this.viewBuyDialog();
            	}
            	else {
            		// With the automatic purchase setting on, a purchase is sent immediately with
            		// the next sequence code. The popup state is still entered, and the BUY reply
            		// closes it in onResponseHook.
            		LogUtil.d("イベント", "auto-buy");
            		this.onOpenPopup("auto-buy");
            		//パチドル→メダル交換
            		requestTransBuy(this, this.getBuyGdol(), true);
            	}
            	
            }
            return false;
        }
		
		// For slots the amount charged is whatever setSlotBetCnt returns; pachinko charges
		// betMedal directly.
		if (GPInfoStorage.appMode == GPMode.SLOT) {
			//スロット機種の場合はベット枚数を設定する.
			baseMedal = ins.setSlotBetCnt(betMedal);
		}
		else {
			//スロット機種以外(パチンコ機種)の場合はそのまま.
			baseMedal = betMedal;
		}
        //IN枚数を加算
		ins.addInt(GPPlayI.DAI_DAY_IN, baseMedal);
		//所持枚数から減算
		ins.addInt(GPPlayI.USR_COIN, -1 * baseMedal);

		//ボーナス履歴の獲得枚数からBet枚数を減算
		if (isBonusHistoryState(null)) {
            // The in-progress bonus history tracks net pay: bets reduce it and reel payouts add to
            // it.
            _state.addPayOfTempHistory(-1 * betMedal);
        }
		// Evaluated after every accepted bet; it only acts in local server mode.
		setAutoDirectItem_debug();
			
		//パネル表示を更新
		_simSceneBase.onPanelRefresh();
		return true;
	}

	@Override
	public void onMachineReelStart(boolean isBonusStart, String GPAppDataAccsessor) {

		// The slot bet count is cleared at each reel start, after the bet that onMachineBet
		// recorded.
		GPPlayStorage.getIns().clearSlotBetCnt();

		//アプリデータを保存
		GPPlayStorage.getIns().setStr(GPPlayS.APP_DATA, GPAppDataAccsessor);
		// The script's app data is saved on every reel start, so a restart can resume from it.
		_state.getGPAppData().updataLocalSaveData();

		// Counted for every start, bonus or not, for the local CSV log.
		totalRotate++;
		//ボーナス中はaddBonusRotGame指定時のみ回転数をカウントする
		if (!chkBonus() || GPInfoStorage.addBonusRotGame) {
			// Reaching here means either no bonus, or a bonus with addBonusRotGame set; the flag
			// passed to countRotate separates normal rotations from bonus rotations.
			if(chkBonus()){
				//ボーナス中の回転数加算
				GPPlayStorage.getIns().countRotate(false);
			}else{
				//通常時の回転数加算
				GPPlayStorage.getIns().countRotate(true);
			}
			LogUtil.d(this.getClass().getSimpleName() ,"回転数の増加");
			_simSceneBase.onPanelRefresh();
		}
	}


	/**
	 * Handles payout and bookkeeping at each reel stop and returns whether a popup was drawn. It
	 * also sends any request deferred by onMachineBonusCountUp or onMachineBonusRecordEnd and
	 * reports the cut type, so those two callbacks take effect only at the next stop.
	 */
	@Override
	public boolean onMachineReelStop(final int setGotCoinCount,boolean isBonusStart,String GPAppDataAccsessor) {

		//シードを保存
		_state.getGPAppData().saveLastSeed();
		
		//アプリデータを保存
        GPPlayStorage.getIns().setStr(GPPlayS.APP_DATA, GPAppDataAccsessor);
        // Seed and app data are saved before any counter changes.
        _state.getGPAppData().updataLocalSaveData();
        
		boolean popUpDrawn = false;
		// The payout is added both to the machine's OUT total and to the medals held.
		GPPlayStorage.getIns().addInt(GPPlayI.DAI_DAY_OUT, setGotCoinCount);
		GPPlayStorage.getIns().addInt(GPPlayI.USR_COIN, setGotCoinCount);

		if (isBonusHistoryState(null)) {
            _state.addPayOfTempHistory(setGotCoinCount);
        }
		
		_simSceneBase.onPanelRefresh();		
		//ボーナス開始時以外はポップアップ表示を要求
		if(!isBonusStart){
			// No popup is requested on the stop that starts a bonus, so popUpDrawn stays false in
			// that case.
			popUpDrawn = ((GPSimulatorSceneBase)_activity.getScene()).drawPopUpRequest();
		}
		
        //## 連れ打ちチェック
		GPPlayStorage ins = GPPlayStorage.getIns();
		// BRING_FLG_BACK holds the last seen BRING_FLG. A difference means the effective setting
		// changed, so the new getSettingNow value is pushed once and the copy is updated.
		if (ins.getInt(GPPlayI.BRING_FLG) != ins.getInt(GPPlayI.BRING_FLG_BACK)) {
			LogUtil.d("GP_SDK", "連れ打ち状態の変更により、設定値が変更となる");
			ins.setInt(GPPlayI.BRING_FLG_BACK, ins.getInt(GPPlayI.BRING_FLG));
			//変更後の設定値を通知し、DataStorageに登録
			_listener.onGPChangeSetting(ins.getSettingNow());
			GPDataStorage.getIns()._setting = ins.getSettingNow();
		}
		
		//## 画面キャプチャ(デバッグモード時)
		if (new GPIniStorage().getServer() == 5 && GPNetworkLocal.LOCAL_SETTING == 99) {
			// With LOCAL_SETTING 99, every reel stop takes a capture.
			getCapture_debug();
		}
		
		//## マイレコ獲得枠チェック
        checkMyrecoClear();
        
        //## 強制接続中の場合はリクエスト送信
        if (this.isForceConnect) {
            // Slump data uses the day's total rotations and getPay as of this stop.
            GPSlumpData slump = new GPSlumpData(
                    getDaiTotalRot(),
                    getPay());
            //ボーナス履歴からsg送信
            String sg = null;
            // Only a record-end deferral closes the temporary history; a count-up deferral sends
            // sg as null.
            if (this.isHistoryRecord) {
	            if (isBonusHistoryState(forceBonusType)) {
	                GPBonusHistory tmp = _state.getTempHistory();
	                // 履歴記録(マイナス値はクリア)
	                if(tmp.pay<0){
	                	// Negative net pay is clamped: a bonus whose bets exceeded its payout, for
	                	// example -30, is recorded as 0.
	                	tmp.pay = 0;
	                }
	                sg = tmp.toString();
	                // The closed history is appended to the list, and the temporary one is
	                // replaced with an empty history so the next bonus starts from zero.
	                _state.addBonusHistoryList(tmp);
	                // 履歴リストに登録後、一時履歴は空にする
	                _state.setTempHistory(new GPBonusHistory());
	            }
	            else {
	            	sg = "";
	            }
            }

            //ボーナス終了時・ART終了時
            if(this.forceConnectType == REQ.BONUS_END || this.forceConnectType == REQ.ART_END){
            	// For a slot ART, bonus rotations are cleared only when clearExGame is set; every
            	// other ending clears them.
            	if(GPInfoStorage.appMode  == GPMode.SLOT && this.forceBonusType==GPBonus.ART){
	            	//選択肢に応じてボーナス回転数のクリアをする.
	            	if (GPInfoStorage.clearExGame) {
		            	GPPlayStorage.getIns().clearBonusRotate();
		            }
	            }
            	else
            	{
            		GPPlayStorage.getIns().clearBonusRotate();
            	}
            	//初期化
            	this.forceBonusType= GPBonus.NONE;
            }
        
            // 画面を更新
            _simSceneBase.onPanelRefresh();
            
            // For end requests forceBonusType has already been reset to NONE, so the normal
            // rotation string is sent; start requests use the bonus type's string.
            this._req2003Thread.request(
                    this.forceConnectType, 
                    GPPlayStorage.getIns().getDaiBnsRotS(this.forceBonusType), 
                    slump, sg, null);
            
            // ラベルの上書き.
            GPSimulatorSceneBase simScene = (GPSimulatorSceneBase)_activity.getScene();
            if (simScene != null) {
                GPDatapanelView panelView = simScene.getDataPanel();
                if (panelView != null) {
                	// The data panel label returns to the normal type after any deferred send.
                	panelView.setType(GPBonus.NONE);
                }                
            }
            
            //初期化
            this.forceBonusType = GPBonus.NONE;
            // All deferral fields are reset together, so the next stop sends nothing unless
            // another callback sets them again.
            this.forceConnectType = REQ.REGULAR;
			this.isForceConnect = false;
			// Re-arms the automatic autoplay stop for the next bonus.
			this.stopBonusAuto = true;
            this.isHistoryRecord = false;
            
        }
        
        //## カット種別の通知.
        if(getDispBonusCutView())
        {
            //クイック状態が変化した場合
            if (isBeforeQuickView != _response.isQuickMove()) {
            	
            	// When quick move has changed since the last stop, the cut type is sent for the
            	// new state and the remembered state is updated. OFF is sent when quick move has
            	// just ended.
            	if (_response.isQuickMove()) {
            	
            		_listener.onGPChangeBonusCutType(getCutType());
            		GPDataStorage.getIns()._bonusCutType = getCutType();
            	}
            	else {
                    _listener.onGPChangeBonusCutType(GPBonusCutType.OFF);
                    
            		GPDataStorage.getIns()._bonusCutType = GPBonusCutType.OFF;
        		}
            	isBeforeQuickView = _response.isQuickMove();
            } else {
            	// An unchanged quick state still resends the current cut type on each stop.
            	_listener.onGPChangeBonusCutType(getCutType());
            	GPDataStorage.getIns()._bonusCutType = getCutType();
            }
        	
        } else {
            // カット表示をしていないとき
        	_listener.onGPChangeBonusCutType(GPBonusCutType.OFF);
        	// With the cut view hidden, the script is told OFF on every stop.
        	GPDataStorage.getIns()._bonusCutType = GPBonusCutType.OFF;
        }
        
		return popUpDrawn;
	}

	/**
	 * Adds a mid-game payout and returns whether the scene drew a popup for it. Unlike
	 * onMachineReelStop, it requests a popup in every case.
	 */
	@Override
	public boolean onMachineMedalPlus(final int setGotCoinCount,String GPAppDataAccsessor) {
		
		//アプリデータを保存
		GPPlayStorage.getIns().setStr(GPPlayS.APP_DATA, GPAppDataAccsessor);
        _state.getGPAppData().updataLocalSaveData();
		GPPlayStorage.getIns().addInt(GPPlayI.DAI_DAY_OUT, setGotCoinCount);
		GPPlayStorage.getIns().addInt(GPPlayI.USR_COIN, setGotCoinCount);

		if (isBonusHistoryState(null)) {
            _state.addPayOfTempHistory(setGotCoinCount);
        }

        //パネル表示を更新
		_simSceneBase.onPanelRefresh();
		//ポップアップ表示を要求
		return ((GPSimulatorSceneBase)_activity.getScene()).drawPopUpRequest();
	}

	@Override
	public void onMachineBonusDecision(GPBonus bonus,String GPAppDataAccsessor) {

		_state.getGPAppData().saveLastSeed();
		GPPlayStorage.getIns().setStr(GPPlayS.APP_DATA, GPAppDataAccsessor);
        _state.getGPAppData().updataLocalSaveData();

		// Status request sent when a bonus is decided, with the normal rotation string.
		_req2003Thread.request(REQ.BONUS_DECISION, GPPlayStorage.getIns().getDaiBnsRotS(GPBonus.NONE), null, null, null);

		//ART成立時はautoPlayStopByArt指定時のみオートプレイを停止する
		if (GPInfoStorage.appMode == GPMode.SLOT && (GPInfoStorage.autoPlayStopByArt || bonus != GPBonus.ART)) {
			// For slots, the automatic stop applies to non-ART bonuses always and to ART only with
			// autoPlayStopByArt. It fires only when stored autoplay is NORMAL and
			// GPAvatar.isAutoPlay() is false, and it clears stopBonusAuto so the later bonus start
			// does not repeat it.
			if (GPPlayStorage.getIns().getAutoPlayType().getEffectState() == GPAutoPlay.NORMAL
					&& !GPAvatar.getIns().isAutoPlay()) {
				this.stopBonusAuto = false;
				this.requestAutoplay(GPAutoPlayOpe.AUTO_OFF_BY_BONUS);
			}
		}
	}

	@Override
	public void onMachineBonusStart(GPBonus bonus,String GPAppDataAccsessor,int historyParam) {

		_state.getGPAppData().saveLastSeed();
		GPPlayStorage.getIns().setStr(GPPlayS.APP_DATA, GPAppDataAccsessor);
        _state.getGPAppData().updataLocalSaveData();
		// Counts the bonus first, then checks mission clears, which may depend on that count.
		GPPlayStorage.getIns().countBonus(bonus);
		checkMyrecoClear();

        // Pushes the bonus cut type at bonus start when the cut view is shown.
        if (bonus != GPBonus.NONE && getDispBonusCutView()) {
        	_listener.onGPChangeBonusCutType(getBonusCutType());
        	GPDataStorage.getIns()._bonusCutType = getBonusCutType();
        }

		if (GPInfoStorage.appMode == GPMode.SLOT && bonus == GPBonus.ART) {
			// sendExGame decides whether the ART's own rotation string or the normal one goes with
			// ART_START.
			GPBonus sendBonus = (GPInfoStorage.sendExGame) ? bonus : GPBonus.NONE;
			_req2003Thread.request(REQ.ART_START, GPPlayStorage.getIns()
					.getDaiBnsRotS(sendBonus), null, null, null);
			
			// 選択肢に応じてボーナス回転数のクリアをする.
			if (GPInfoStorage.clearExGame) {
				GPPlayStorage.getIns().clearBonusRotate();
			}
			
			// Any bonus start ends the morning event and clears the morning parameter mirrored to
			// the script.
			_state.setEventMorning(false);
			_state.setOnBonusItemMorning(true);
			GPDataStorage.getIns()._morning = new GPMorningParam(0);
			this.isLockDirect = false;
			
			// stopBonusAuto is checked here, so if onMachineBonusDecision already stopped
			// autoplay, it is not stopped twice.
			if (GPInfoStorage.autoPlayStopByArt && this.stopBonusAuto) {
				if (GPPlayStorage.getIns()
						.getAutoPlayType().getEffectState()
							== GPAutoPlay.NORMAL && !GPAvatar.getIns().isAutoPlay()) {
						this.stopBonusAuto = false;
						requestAutoplay(GPAutoPlayOpe.AUTO_OFF_BY_BONUS);
					}
			}
			
			_simSceneBase.onPanelRefresh();
			// ART starts return here: no temporary history is opened and no BONUS_START request is
			// sent.
			return;
		}
		
		if(isBonusHistoryState(bonus)){
			// Net pay accumulated so far (bets before the bonus) carries into the new history.
			int tempPay = _state.getTempHistory().pay;

			// ボーナス履歴を一時保管
	        _state.setTempHistory(new GPBonusHistory(bonus, getDaiTotalNowRot(), tempPay, historyParam));
		}
		
		//ラベルの上書き.
		GPSimulatorSceneBase simScene = (GPSimulatorSceneBase)_activity.getScene();
        if (simScene != null) {
            GPDatapanelView panelView = simScene.getDataPanel();
            if (panelView != null) {
            	panelView.setType(bonus);
            }                
        }
        
		_simSceneBase.onPanelRefresh();
		_state.setEventMorning(false);
		_state.setOnBonusItemMorning(true);
		GPDataStorage.getIns()._morning = new GPMorningParam(0);
		this.isLockDirect = false;
		
		// BONUS_START carries the slump data as of this bonus.
		GPSlumpData slump = new GPSlumpData(getDaiTotalRot(), getPay());
		_req2003Thread.request(REQ.BONUS_START, GPPlayStorage.getIns()
				.getDaiBnsRotS(bonus), slump, null, null);

		// ボーナス開始時のオートプレイ停止.
		if (GPInfoStorage.appMode == GPMode.SLOT && (GPInfoStorage.autoPlayStopByArt || bonus != GPBonus.ART)
		        && this.stopBonusAuto) {
			if (GPPlayStorage.getIns().getAutoPlayType().getEffectState() == GPAutoPlay.NORMAL
					&& !GPAvatar.getIns().isAutoPlay()) {
				this.stopBonusAuto = false;
				this.requestAutoplay(GPAutoPlayOpe.AUTO_OFF_BY_BONUS);
			}
		}
	}

  // region onMachine系のイベント

  /**
   * ボーナス成立を通知
   * @param bonusType
   */
  public void onMachineBonusCountUp(GPBonus bonusType, boolean isReleaseBnsRot){
    //シャットダウン中は何もしない
    if(_state.compCtrlState(CTRL_STAT.SHUTDOWN) >= 0){
      // Nothing is counted or scheduled once the state reaches SHUTDOWN or later.
      return;
    }

    //カウントアップ
    GPPlayStorage.getIns().countBonus(bonusType);
    //マイレコチェック
    checkMyrecoClear();


    //ボーナスカットの表示・非表示
    if(getDispBonusCutView()){
      // With the cut view shown, the bonus cut type is pushed during quick move and OFF otherwise;
      // a hidden view pushes OFF.
      if(_response.isQuickMove()){
        //クイックムーブを使う場合
        _listener.onGPChangeBonusCutType(getBonusCutType());
        GPDataStorage.getIns()._bonusCutType = getBonusCutType();
      }
      else {
        //クイックムーブを使わない場合
        _listener.onGPChangeBonusCutType(GPBonusCutType.OFF);
        GPDataStorage.getIns()._bonusCutType = GPBonusCutType.OFF;
      }
    }
    else {
      _listener.onGPChangeBonusCutType(GPBonusCutType.OFF);
      GPDataStorage.getIns()._bonusCutType = GPBonusCutType.OFF;
    }


    // Defers the request: onMachineReelStop sends it at the next reel stop.
    isForceConnect = true;

    //ART成立
    if(GPInfoStorage.appMode == GPMode.SLOT && bonusType == GPBonus.ART){

      if(!GPInfoStorage.sendExGame){
        // Without sendExGame, the deferred ART_START carries the normal rotation string.
        bonusType = GPBonus.NONE;
      }

      //ART開始時にボーナス回転数をクリア
      if(GPInfoStorage.clearExGame && isReleaseBnsRot){
        // Bonus rotations are cleared at ART start only when both clearExGame and isReleaseBnsRot
        // are set.
        GPPlayStorage.getIns().clearBonusRotate();
      }

      this.forceBonusType = bonusType;
      isForceConnect = true;

      forceConnectType = REQ.ART_START;
      _state.setEventMorning(false);
      _state.setOnBonusItemMorning(true);
      GPDataStorage.getIns()._morning = new GPMorningParam(0);
      isLockDirect = false;

      //ARTオートOFF-------
      if(GPInfoStorage.autoPlayStopByArt && stopBonusAuto){
        if (GPPlayStorage.getIns().getAutoPlayType().getEffectState() == GPAutoPlay.NORMAL &&
                !GPAvatar.getIns().isAutoPlay()) {
          stopBonusAuto = false;
          requestAutoplay(GPAutoPlayOpe.AUTO_OFF_BY_BONUS);
        }
      }
      _simSceneBase.onPanelRefresh();
    }else{
      //ART以外ボーナス
      if(isReleaseBnsRot) {
        // For other bonuses, isReleaseBnsRot alone decides whether rotations are cleared at the
        // start.
        GPPlayStorage.getIns().clearBonusRotate();
      }
      this.forceBonusType = bonusType;
      forceConnectType = REQ.BONUS_START;
      isForceConnect = true;

      GPSimulatorSceneBase scene = (GPSimulatorSceneBase) _activity.getScene();
      if (scene != null) {
        GPDatapanelView dataPanelView = scene.getDataPanel();
        if (dataPanelView != null) {
          // The panel label shows the bonus type until the deferred send resets it to NONE.
          dataPanelView.setType(bonusType);
        }
      }
      _simSceneBase.onPanelRefresh();

      _state.setEventMorning(false);
      _state.setOnBonusItemMorning(true);
      GPDataStorage.getIns()._morning = new GPMorningParam(0);
      isLockDirect = false;
      // Automatic autoplay stop for non-ART slot bonuses, guarded by stopBonusAuto like the other
      // paths.
      if (GPInfoStorage.appMode == GPMode.SLOT && bonusType != GPBonus.ART) {
        if (stopBonusAuto && GPPlayStorage.getIns().getAutoPlayType().getEffectState() == GPAutoPlay.NORMAL &&
                !GPAvatar.getIns().isAutoPlay()) {
          stopBonusAuto = false;
          requestAutoplay(GPAutoPlayOpe.AUTO_OFF_BY_BONUS);
        }
      }
    }

  }

  public void onMachineBonusRecordStart(GPBonus bonusType, int countStartRot) {
    //履歴（当選履歴、スランプデータ作成）
    if (isBonusHistoryState(bonusType)) {
      // Net pay accumulated before the bonus carries into the new history, as in
      // onMachineBonusStart.
      int startPay = _state.getTempHistory().pay;
      //履歴用開始データセット
      GPBonusHistory history = new GPBonusHistory(bonusType, getDaiTotalNowRot(), startPay, countStartRot);
      // countStartRot is stored as the history's extra parameter.
      _state.setTempHistory(history);
    }
  }

  public void onMachineBonusRecordEnd(GPBonus bonusType) {
    // Ignored once shutdown has begun.
    if(_state.compCtrlState(CTRL_STAT.SHUTDOWN) >= 0){
      return;
    }

    // Unlike onMachineBonusCountUp, nothing is pushed when the cut view is hidden.
    if(getDispBonusCutView()){
      if(_response.isQuickMove()){
        _listener.onGPChangeBonusCutType(getBonusCutType());
        GPDataStorage.getIns()._bonusCutType = getBonusCutType();
      }
      else {
        _listener.onGPChangeBonusCutType(GPBonusCutType.OFF);
        GPDataStorage.getIns()._bonusCutType = GPBonusCutType.OFF;
      }
    }

    isForceConnect = true;
    forceBonusType = bonusType;
    // BIG and REG end with BONUS_END, ART with ART_END, anything else with a plain REGULAR
    // request. The history is closed at the next reel stop because isHistoryRecord is set.
    switch(bonusType){
      case REG:
      case BIG:
        forceConnectType = REQ.BONUS_END;
        break;
      case ART:
        forceConnectType = REQ.ART_END;
        break;
      default:
        forceConnectType = REQ.REGULAR;
        break;
    }
    isHistoryRecord = true;
    _simSceneBase.onPanelRefresh();

  }


  /**
   * ラウンド変更時に呼ばれます
   * @param ad アプリデータ
   */
  @Override
  public void onMachineRoundChange(String ad) {
    //セーブだけします
    _state.getGPAppData().saveLastSeed();
    // Round changes save the seed and app data and send ROUND_CHANGE; counters and history are
    // left untouched.
    GPPlayStorage.getIns().setStr(GPPlayS.APP_DATA, ad);
    _state.getGPAppData().updataLocalSaveData();

    // REQはROUND_CHANGE固定
    _req2003Thread.request(REQ.ROUND_CHANGE, GPPlayStorage.getIns().getDaiBnsRotS(GPBonus.NONE),
        null, null, null
    );
  }

  /**
   * ボーナス終了時に呼ばれます
   * @param bonus
   */
  @Override
  public void onMachineBonusEnd(GPBonus bonus, String ad) {
    // Equivalent to ending with isReleaseBnsRot true.
    onMachineBonusEnd(bonus,ad,true);
  }

  @Override
  public void onMachineBonusEnd(GPBonus bonus, String ad , boolean isReleaseBnsRot) {
    //セーブだけします
    _state.getGPAppData().saveLastSeed();
    // App data is saved even during shutdown; only the bookkeeping below is skipped.
    GPPlayStorage.getIns().setStr(GPPlayS.APP_DATA, ad);
    _state.getGPAppData().updataLocalSaveData();

    //シャットダウン中は何もしない
    if(_state.compCtrlState(CTRL_STAT.SHUTDOWN) >= 0){
      return;
    }

    //ボーナスカットの表示・非表示
    if(!_response.isQuickMove() && getDispBonusCutView() ){
      // The script is told OFF only when the cut view is shown but quick move is no longer active.
      _listener.onGPChangeBonusCutType(GPBonusCutType.OFF);
      GPDataStorage.getIns()._bonusCutType = GPBonusCutType.OFF;
    }

    String ssBnsLog = "";
    //ART終了
    if(GPInfoStorage.appMode == GPMode.SLOT && bonus == GPBonus.ART){
      //リクエスト作成・送信
      _req2003Thread.request(REQ.ART_END, GPPlayStorage.getIns().getDaiBnsRotS(GPBonus.NONE),
          null, null, null
      );

      // An ART end sends ART_END without slump data or history, and clears rotations only with
      // clearExGame.
      if(GPInfoStorage.clearExGame){
        GPPlayStorage.getIns().clearBonusRotate();
      }
      _simSceneBase.onPanelRefresh();
      return;
    }
    //以下 レギュラー or パチンコ

    //ボーナス回転数をクリア
    GPPlayStorage.getIns().clearBonusRotate();


    //履歴（当選履歴、スランプデータ作成）
    if (isBonusHistoryState(bonus)) {
      GPBonusHistory history = _state.getTempHistory();
      // Negative net pay is recorded as 0, as in the deferred send.
      if (history.pay < 0) {
        history.pay = 0;
      }

      //履歴作成・リセット
      ssBnsLog = history.toString();

      //履歴追加
      _state.addBonusHistoryList(history);
      //履歴を新しくする
      _state.setTempHistory(new GPBonusHistory());
    }

    //パネル表示更新
    _simSceneBase.onPanelRefresh();

    //リクエスト作成・送信用のデータ取得
    GPSlumpData dpSlump = new GPSlumpData(getDaiTotalRot(), getPay());

    //リクエスト作成・送信
    _req2003Thread.request(REQ.BONUS_END, GPPlayStorage.getIns().getDaiBnsRotS(GPBonus.NONE),
        dpSlump, ssBnsLog, null
    );

    //オートプレイOFF
    if(GPInfoStorage.appMode == GPMode.SLOT){
      // Slots re-arm the automatic stop for the next bonus; pachinko instead turns NORMAL autoplay
      // off when isReleaseBnsRot is true.
      stopBonusAuto = true;
    }else if(GPInfoStorage.appMode == GPMode.PACHI) {
      if (GPPlayStorage.getIns().getAutoPlayType().getEffectState() == GPAutoPlay.NORMAL &&
              !GPAvatar.getIns().isAutoPlay()) {
        if(isReleaseBnsRot){
          requestAutoplay(GPAutoPlayOpe.AUTO_OFF_BY_BONUS);
        }
      }
    }

    // The panel label returns to the normal type.
    GPSimulatorSceneBase scene = (GPSimulatorSceneBase) _activity.getScene();
    if (scene != null) {
      GPDatapanelView dataPanelView = scene.getDataPanel();
      if (dataPanelView != null) {
        dataPanelView.setType(GPBonus.NONE);
      }
    }

  }


  /**
   * 外部からプロダクトIDをセットしてもらう関数
   * @param productId
   */
  @Override
  public void onMachineProduct(int productId){
    // Buffered until flushProductIds collects them.
    _state.addProductIdBuf(productId);
  }

  @Override
  public void onMachineFlowChange() {

    //スランプデータを送信待ちバッファにセットする
    GPSlumpData dpSlump = new GPSlumpData(getDaiTotalRot(), getPay());
    // The queued slump data is later collected through getSendDelaySlumpDataBuf or
    // flushSendDelaySlumpDataBuf.
    _state.setSendDelaySlumpDataBuf(dpSlump);
  }

  @Override
  public void onMachineNetLock(String ad) {
    //ネットロック中APPDATAをアップデートします
    GPPlayStorage.getIns().setStr(GPPlayS.APP_DATA, ad);
    // App data is saved before the NET_LOOK request is queued.
    _state.getGPAppData().updataLocalSaveData();
    //見学リクエスト
    GPNetworkListenerIF listener = new GPNetworkListenerIF() {
      // The reply closes the network dialog and clears the network's net-lock flag, so normal
      // communication resumes.
      @Override
      public boolean onResponse(GPNetworkRequest request) {
        //ダイアログを閉じる
        GPMyDialog.onDismissDialog(GPMyDialog.DIALOG_ID_NETWORK);
        //通信できるようにする
        _network.seteNetLook(false);
        return true;
      }
    };
    _req2003Thread.request(REQ.NET_LOOK, GPPlayStorage.getIns().getDaiBnsRotS(GPBonus.NONE),
        null, null, listener
    );
  }


  // endregion

  // region onItem系イベント
  @Override
  public void onBonusItemHit() {
    _state.setOnBonusItemMorning(true);
  }

  @Override
  public void onDirectHit() {
    // A special-bonus morning parameter is discarded on a direct hit; other morning parameters
    // stay.
    _state.setOnDirectItem(true);

    //特殊ボーナスの場合はモーニングをリセットする
    if(GPDataStorage.getIns()._morning.isSpecialBonus1()
        || GPDataStorage.getIns()._morning.isSpecialBonus2()
        || GPDataStorage.getIns()._morning.isSpecialBonus3()){
      GPDataStorage.getIns()._morning = new GPMorningParam(0);
    }

    // Lets setAutoDirectItem_debug send morning parameters again.
    isLockDirect = false;
  }

  @Override
  public void onItemHit(int itemType) {
    _state.setOnItem(itemType, true);
  }
  // endregion


  // パネル類
  @Override
  public void setDataPanelVisible(boolean visible) {
    GPSimulatorSceneBase scene = (GPSimulatorSceneBase) _activity.getScene();
    if (scene != null) {
      GPDatapanelView dataPanelView = scene.getDataPanel();
      if (dataPanelView != null) {
        // Chat follows the panel only when the app uses chat: it is on when both the chat setting
        // and visible are true, and off otherwise.
        dataPanelView.setDatapanelVisible(visible);
      }
    }
    if(GPInfoStorage.useChat) {
      //チャット
      if (GPSettingStorage.chat == true && visible) {
        _activity.chatOn();
      } else {
        _activity.chatOff();
      }
    }

    _simSceneBase.onPanelRefresh();
  }

  // ミッション
  @Override
  public void onMachineMyrecoClear(int inc) {
    if(GPInfoStorage.isUseMyreco) {
      //ミッションをクリアに
      GPMyreco myreco = GPPlayStorage.getIns().getMyrecoList().get(inc - 1);
      // inc is 1-based: inc 1 clears the first mission, and 0 would throw.
      myreco.setClear(this);
    }
  }


  /**
   * レスポンス受信時にパネル表示を更新する
   * @param request
   */
  @Override
  public boolean onResponse(GPNetworkRequest request) {

    if( _simSceneBase != null ) {
      // _simSceneBase is null until onSimulatorScene, so replies during startup only return true.
      _simSceneBase.onPanelRefresh();
    }
    return true;
  }





  /**
   * Central reply handler. It checks the server sequence for SP requests, applies per-type
   * effects, deletes the local save file, and then calls the request's own listener. A failed
   * sequence check ends the request, shows the blocking sequence error and returns without calling
   * the listener or deleting the save file.
   */
  public void onResponseHook(GPNetworkRequest request) {



    GPNetworkListenerIF listener = request.getListener();

    //WEBAPI通信
    if( request instanceof GPNetworkRequestSP ){
      // FP requests skip the sequence check.
      boolean b = ctrlSequence((GPNetworkRequestSP) request);
      //エラー
      if(!b) {
        _network.endRequest();

        //エラーダイアログ表示
        viewSequenceErrorDialog(true);

        return;
      }
    }

    GPPlayStorage play = GPPlayStorage.getIns();

    //リクエスト種別ごとのレスポンス処理
    switch (request.getReqType()) {
      case BUY:
        // The purchase popup closes first. onGPBuyMedal(false) is sent only from PLAY onward, and
        // endSyncTrans releases any thread waiting on the SYNC state set by requestTransBuy.
        onClosePopupAndPlay("buy");
        if (_state.compCtrlState(CTRL_STAT.PLAY) >= 0) {
          _listener.onGPBuyMedal(false);
        }

        endSyncTrans();

        break;
      case USE_ITEM:
        // Releases the SYNC state taken by requestTransUseItem.
        endSyncTrans();
        break;
      case GET_CASE_INFO:

        {
          //データ配置
          String case_ad = play.getStr(GPPlayS.INIT_CASE_APP_DATA);
          // The second argument is true for a new seat, that is, when the user has neither
          // rotations nor played coins.
          String app_data = _state.getGPAppData().load(case_ad,
                                  getUserTotalRot() == 0 && getUserPlayCoin() == 0
          );
          // The loaded data becomes both the initial and the current app data.
          play.setStr(GPPlayS.INIT_APP_DATA, app_data);
          play.setStr(GPPlayS.APP_DATA, app_data);
        }

        //新規座席のとき
        if (getUserTotalRot() == 0 && getUserPlayCoin() == 0) {
          //新規シート状態にセット
          _state.setNewSeat(true);
        }


        // スロット用 -----------------------------
        if (request instanceof GPNetworkRequestSP) {
          // 履歴抜き出し
          _state.setFirstBonusHistoryList(play.getStr(GPPlayS.DAI_BNS_HISTORYS));

          //作成途中の履歴があれば復元
          String tmpHistoryStr = play.getStr(GPPlayS.DAI_BNS_HISTORY_TMP);
          // An unfinished history from the previous session is restored; onSimulatorReadied closes
          // it on a new seat.
          if (tmpHistoryStr != null && tmpHistoryStr.length() > 0) {
            _state.setTempHistory(new GPBonusHistory(tmpHistoryStr));
          }

          // SLUMPデータセット
          _state.setFirstSlumpDataList(play.getStr(GPPlayS.SLUMP_DATAS));
        }
        //----------------------------------------


        break;
      case RESUME:
        // Releases the SYNC state taken by requestTransResume.
        endSyncTrans();
        break;
      case PLAYING:
        // Schedules the next heartbeat only while still in the download scene, so the 60-second
        // chain stops once the scene changes.
        if(    _state.compCtrlState(CTRL_STAT.ON_DOWNLOAD_SCENE)==0 ) {
          heartBeatOnce();
        }
        break;
      case GET_USING_ITEM_LIST:
        // The startup item-list fetch is the last step before NORMAL; a later list request leaves
        // the state unchanged.
        if(_state.getTransState() == GPControlState.TRANS_STAT.USING_ITEMLIST) {
          _state.setTransState(GPControlState.TRANS_STAT.NORMAL);
        }
        break;
    }

    //最後にローカル保存ファイルを消す
    _state.getGPAppData().deleteLocalSaveFile();

    //リスナーの終了処理
    if( listener != null ) {
      // The request's own listener runs last, after the state updates and after the local save
      // file is removed.
      listener.onResponse(request);
    }

  }


  // -------------------------------------
  // リクエストのシーケンスチェック系処理

  private boolean ctrlSequence(GPNetworkRequestSP request) {
    // Returns whether the server's sequence matches the stored one for this request type; types
    // not listed here pass.
    GPSequence seq = request.getSequence();
    // Only used for logging.
    String seqBlock = (seq != null) ? seq.toString() : "empty";
    LogUtil.d(GPController.class.getSimpleName(), "シーケンス制御   seq:" + seqBlock);

    boolean success = true;
    //予約OR確定前のリクエストレスポンス
    switch(request.getReqType()) {
      case BUY: //1
        // Stage 1: the reservation reply must match and be in the reserved state.
        success = checkServerSequence(seq, "1");
        break;
      case USE_ITEM: //1
        success = checkServerSequence(seq, "1");
        break;
      case GET_CASE_INFO: //1
        //予約状態のシーケンスが残っていれば起動時の予約としてセット
        success = true; //true固定
        // The sequence code from GET_CASE_INFO becomes the base that countSeqCode increments for
        // later purchases and item uses.
        _state.setSeqCode(seq.getCode());
        // A reservation left on the server is restored. Type 1 or 2 becomes a startup purchase of
        // the stored GDOL amount, and type 3 a startup item use; onStartingAdScene then confirms
        // it.
        if (seq.isResvStat()) {
          String type = seq.getType();
          if (type.equals("2") ||
              type.equals("1")) {
            _state.setResvBuyOnStartup(true);
            _state.setBuyGdolOfResvBuyOnStartup(Integer.parseInt(seq.getValue()));
          } else if (type.equals("3")) {
            _state.setResvUseItemOnStartup(true);
            _state.setItemIdOfResvUseItemOnStartup(Integer.parseInt(seq.getValue()));
          }
        }
        break;
      case BUY_FIX: //2
        // Stage 2: the BUY_FIX reply must be in the confirmed state. On success the completion
        // toast is shown, or queued until PLAY.
        success = checkServerSequence(seq, "2");
        if( success ) {
          LogUtil.d(GPController.class.getSimpleName(), "シーケンス終了");
          toastBuyFix();
        }
        break;
      case USE_ITEM_FIX: //2
        success = checkServerSequence(seq, "2");
        if( success ) {
          LogUtil.d(GPController.class.getSimpleName(), "シーケンス終了");
          toastUseItemFix();
        }
        break;
    }

    //起動時の予約を確定した後は使用中アイテムリストを取得する
    if  (_state.getTransState() == GPControlState.TRANS_STAT.RESV_OF_STARTUP
        && ( request.getReqType() == GPNetwork.ReqType.BUY_FIX
        || request.getReqType() == GPNetwork.ReqType.USE_ITEM_FIX ) ) {
      // Once a startup reservation is confirmed, the using-item list is fetched; its reply moves
      // the state to NORMAL.
      _state.setTransState(GPControlState.TRANS_STAT.USING_ITEMLIST);
      requestTransGetUsingItemList(this);
    }

    return success;
  }

  /**
   * サーバーとのシーケンス判定を行う
   * @param seq
   * @param stage 処理段階（1:確定までの段階 2:確定中の段階 本スターテスでは条件が異なる為）
   * @return 一致すればtrue
   */
  private boolean checkServerSequence(GPSequence seq, String stage) {

    //準備
    GPPlayStorage play = GPPlayStorage.getIns();

    // The expected code, type and value are read from the SEQ_* strings in storage.
    int code = GPSequence.convSeqCodeStr2int( play.getStr(GPPlayS.SEQ_CODE) );
    String type = play.getStr(GPPlayS.SEQ_TYPE);
    String value = play.getStr(GPPlayS.SEQ_VALUE);

    //比較対象の0詰めを無くす
    String valueR = seq.getValue();

    // Leading zeros are removed by a numeric round-trip, so 000120 and 120 compare equal. Empty
    // values stay empty, and a non-numeric value throws NumberFormatException.
    if( value.length() > 0 ) value = String.valueOf(Integer.parseInt(value));
    if( valueR.length() > 0) valueR = String.valueOf(Integer.parseInt(valueR));



    // Every mismatch is collected, so the log line lists all reasons at once.
    StringBuffer ng = new StringBuffer();

    //判定(コード)
    if( seq.getCode() != code )
      ng.append("no code,");

    //判定（タイプ）
    if( ! seq.getType().equals(type) )
      ng.append("no type,");

    //判定（値）
    if( ! valueR.equals(value) )
      ng.append("no value,");

    // Any other stage string skips the state check.
    if( stage.equals("1") ) {
      //ステージ1のときはリザーブ状態じゃないと駄目
      if( ! seq.isResvStat() )
        ng.append("no state,");
    }
    else if ( stage.equals("2") ) {
      //ステージ2のときは確定状態じゃないと駄目
      if( ! seq.isFixStat() )
        ng.append("no state,");
    }

    //NG発生
    if( ng.length() > 0 ) {
      LogUtil.d(GPController.class.getSimpleName(), "シーケンス NG :" + ng.toString());
      return false;
    }

    return true;
  }


  // endregion

  /**
   * アイテム使用可能なジャンルのセットを取得する
   */
  public EnumSet<GPItemGenre> getAllowUseItemFlagSet(GPItem item) {
    // Genres not currently in use are allowed, except UNKNOWN and RATEUP, which are never
    // returned.
    EnumSet<GPItemGenre> set = EnumSet.complementOf(
            GPPlayStorage.getIns().getUsingItemFlagSet());

    set.remove(GPItemGenre.UNKNOWN);
    set.remove(GPItemGenre.RATEUP);
    if(set.contains(GPItemGenre.MORNING)){
      //1301,1302以外はボーナス中なら使用不可
      if(    item.getItemType() != 1301 && item.getItemType() != 1302
          && (_response.isGPBonusDecision()||chkBonus() || _response.isGPBonusItemFlag()) ){
        // Morning items other than 1301 and 1302 are blocked while a bonus is decided, a bonus is
        // running, or the bonus item flag is set.
        set.remove(GPItemGenre.MORNING);
      }
    }
    return set;
  }
  /**
   * ボーナス中かどうか
   */
  public boolean chkBonus(){
    // Slots count only BIG and REG as bonus time, so ART counts as normal time here; pachinko
    // treats any non-NONE state as a bonus.
    GPBonus b = _response.getGPBonusState();
    if(GPInfoStorage.appMode == GPMode.SLOT){
      //BIG・REGのみチェック
      if(     b == GPBonus.BIG || b == GPBonus.REG ){
        return true;
      }
    }else {
      if(b != GPBonus.NONE){
        return true;
      }
    }
    return false;
  }

  /**
   * アイテムを使用します。
   */
  public boolean requestUseItem(GPItem item){


    // 先にアイテム使用してもよいかチェック
    if (getAllowUseItemFlagSet(item).contains(GPItem.getItemGenre(item))
        && getUseItemFlag(item)
        && getUseItemFlagEx(item)
    		|| item.isBringItem()){		//持ち込みは使用可能

      // The condition reads as (allowed genre && getUseItemFlag && getUseItemFlagEx) ||
      // isBringItem, so carried-in items skip all three checks.
      _itemThread.requestUseItem(item);
      GPSimulatorSceneBase scene = _simSceneBase;
      if (scene != null) {
        scene.onPanelRefresh();
      }
      return true;
    }
    LogUtil.d(getClass().getSimpleName(), "アイテム使用の前提条件エラー. item:" +item.toString());
    return false;
  }
  /**
   * GPItemGenreで表記されたエフェクトの状態を変更します。
   * @param genre
   * @param state 状態
   */
  public <T extends GPEffectState> void requestChangeEffectState(GPItemGenre genre, T state){
    _itemThread.requestChangeEffectState(genre, state);
  }

  /**
   * オートプレイ機能を操作します。
   */
  public void requestAutoplay(GPAutoPlayOpe ope) {

    // The before state uses getAutoPlayType, so an avatar MASTER or NONSTOP state counts as on.
    GPAutoPlay befPlayType = this.getAutoPlayType();
    boolean isBefOn = (befPlayType != GPAutoPlay.OFF)? true : false;
    _itemThread.requestAutoplay(ope);

    GPSimulatorSceneBase scene = _simSceneBase;
    if (scene != null) {
      scene.onPanelRefresh();
    }

    // Predicted result of the operation: OFF and AUTO_OFF_BY_BONUS turn autoplay off, ON_OFF
    // toggles it (on before gives off), and anything else turns it on. Example: ON_OFF while off
    // gives isAftOn true and the start toast.
    boolean isAftOn = (ope == GPAutoPlayOpe.OFF
            || ope == GPAutoPlayOpe.AUTO_OFF_BY_BONUS
            || (ope == GPAutoPlayOpe.ON_OFF && isBefOn) )? false:true;

    if( isBefOn != isAftOn ) {
      if (isAftOn) {
        toastAutoplayOn();
        //ボーナス成立中にこれが実行された場合
        if (_response.isGPBonusDecision()) {
          // Switching autoplay on while a bonus is decided clears stopBonusAuto, so the bonus
          // start that follows does not switch it off again.
          stopBonusAuto = false;
        }
      } else
        toastAutoplayOff(ope == GPAutoPlayOpe.AUTO_OFF_BY_BONUS);
    }
    // The saved setting follows the predicted result, and onClosePopupAndPlay reads it back when
    // it reapplies reserved changes.
    GPSettingStorage.autoplay = isAftOn;
  }


  public void toastAutoplayOn() {
    // No toast is shown before the simulator scene exists.
    if(_simSceneBase == null ) return;
    String str = "オートプレイを開始しました";
    doToast(str, Toast.LENGTH_SHORT);
  }



    /**
     * オートプレイ終了を通知します
     */
    public void toastAutoplayOff(boolean endBonus) {
        if(_simSceneBase == null)	return;
        if(endBonus){
            // Bonus-triggered stops use a longer toast whose text depends on slot or pachinko
            // mode.
            doToast((GPInfoStorage.appMode == GPMode.PACHI)
                    ? "大当りラウンドが終了しました\nオートプレイを停止します"
                    : "ボーナスが成立しました\nオートプレイを停止します",
                    Toast.LENGTH_LONG);
        }else{
            doToast("オートプレイを停止しました",Toast.LENGTH_SHORT);
        }
    }

    /**
     * トーストタイミングを間違えた場合にUIスレッドに戻すようにします<br/>
     *
     */
    public void doToast(final String toastMessage,final int duration){
        // Posts to _handler, so Toast.makeText runs on that handler's thread whichever thread
        // calls this.
        _handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(_activity, toastMessage, duration).show();
            }
        });
    }

    /**
     * トーストを挙げる
     *
     */
    private void toastBuyFix(){
        toastFixTransEnd((GPInfoStorage.appMode == GPMode.PACHI)
                ? "玉補充処理が完了しました"
                : "メダル補充処理が完了しました");
    }

    /**
     *
     * アイテム使用名を保持する
     *
     */
    public void setToastUseItemName(String itemName){
        // Must be set before requestTransUseItem for the confirmation toast to name the item.
        useItemName = itemName;
    }

    /**
     * トーストを挙げる
     *
     */
    private void toastUseItemFix(){
        toastFixTransEnd(useItemName+"を使用しました");
    }

    // プレイ状態前なら遅延表示用に保持し、それ以降は即時表示する
    private void toastFixTransEnd(String toast){
        if(_state.compCtrlState(GPControlState.CTRL_STAT.PLAY) < 0){
            _state.addDelayToast(toast);
        }else{
            doToast(toast, Toast.LENGTH_LONG);
        }
    }

    /**
     * リール表示の変更をリスナへ通知します。<br/>
     */
    public void changeReel(int reelType) {
        _listener.onGPChangeReel(reelType);
    }

    public void changeSound(boolean isSound) {
        _listener.onGPChangeSound(isSound);
    }

    public void changeAutoZoom(boolean isZoom) {
        _listener.onGPChangeZoom(isZoom);
    }

    public void changeVibration(boolean isOn) {
        _listener.onGPChangeVibration(isOn);
    }

    public void changeSe(boolean isSe) {
        _listener.onGPChangeSe(isSe);
    }

    public void changeBackLight(boolean isBackLiteOn){
        _listener.onGPChangeBackLight(isBackLiteOn);
    }

    /**
     * ボーナスカットの変更
     */
    @Override
    public void changeBonusCutType(GPBonusCutType type) {
        _listener.onGPChangeBonusCutType(type);
        // The type is recorded as the normal-cut or the bonus-cut mirror, depending on whether a
        // bonus is running now.
        if(getBonusState() == GPBonus.NONE) {
            GPDataStorage.getIns()._normalCutType = type;
        }else {
            GPDataStorage.getIns()._bonusCutType = type;
        }
    }

    /**
     * ボーナスカット表示の判定
     */
    public boolean getDispBonusCutView(){
        // The view is shown when the matching cut item is in use, the view type is not NONE and
        // the user setting allows it. Normal time uses the normal-cut result, bonus time the
        // bonus-cut result.
        boolean isDispBonusCut =
                GPPlayStorage.getIns().getBonusCutState().isUsing()
                        && (GPInfoStorage.bonusCutViewType != GPBonusCutView.NONE)
                        && (GPSettingStorage.bonuscut != 2);
        boolean isDispNormalCut =
                GPPlayStorage.getIns().getNormalCutState().isUsing()
                        && (GPInfoStorage.bonusCutViewType != GPBonusCutView.NONE)
                        && GPSettingStorage.normalcut;
        return (getBonusState() == GPBonus.NONE) ? isDispNormalCut : isDispBonusCut;
    }

    // ////////////////////////////////////////////////////////////////
    // 以下、Controller経由でNetworkにアクセスする処理 //
    // ////////////////////////////////////////////////////////////////

    @Override//GPControllerRequestIF
    public void requestTransCertificate(GPNetworkListenerIF listener) {
        // Creation and setRequest run under one lock, so requests from different threads are
        // handed to the network one at a time. These direct methods do not wait for a SYNC
        // transaction to end.
        synchronized (_requestTransLock) {
            GPNetworkRequest req = _network.creCertReq(listener, null);
            _network.setRequest(req);
        }
    }

    @Override//GPControllerRequestIF
    public void requestTransGetCaseInfo(GPNetworkListenerIF listener) {
        // Same locked create-and-set pattern as requestTransCertificate, without waiting for SYNC.
        synchronized (_requestTransLock) {
            GPNetworkRequest req = _network.creGetCaseInfoReq(listener, null);
            _network.setRequest(req);
        }
    }

    @Override//GPControllerRequestIF
    public void requestTransGetAdvData(GPNetworkListenerIF listener) {
        synchronized (_requestTransLock) {
            GPNetworkRequest req = _network.creGetAdvDataReq(listener, null);
            _network.setRequest(req);
        }
    }

    @Override//GPControllerRequestIF
    public void requestTransUriGet(GPNetworkListenerIF listener, String url) {
        synchronized (_requestTransLock) {
            GPNetworkRequest req = _network.creUriGetReq(listener, new String[] {url});
            _network.setRequest(req);
        }
    }

    /**
     * Enters SHUTDOWN at once, which makes later bonus callbacks return early. It then prepares
     * the history and slump strings on the calling thread and sends the shutdown request from a
     * new thread.
     */
    @Override//GPControllerRequestIF
    public void requestTransShutdown(GPNetworkListenerIF listener) {
        String historySend = null;
        String slumpData = null;
        _state.setCtrlState(GPControlState.CTRL_STAT.SHUTDOWN);

        // ボーナス履歴送信用 /////////////////////
        GPBonusHistory histories = _state.getTempHistory();
        GPBonus nowBns = _response.getGPBonusState();
        // An unfinished history is closed with isExit false, which also asks the listener for the
        // post-bonus app data and saves it.
        if(histories != null && !histories.isEmpty()){
            String[] bnsCtbl = new String[2];
            abnormalBonusEnd(bnsCtbl,false);
            historySend = bnsCtbl[0];
            slumpData = bnsCtbl[1];
        } else if(nowBns != GPBonus.NONE) {
            // 非通常時：状態不正として終了処理を行う
            final boolean isArt = (GPInfoStorage.appMode == GPMode.SLOT && (nowBns == GPBonus.ART)) ? true : false;
            // A bonus running with no temporary history is closed without sending history; for a
            // slot ART, rotations are cleared only with clearExGame.
            LogUtil.d(getClass().getSimpleName(), "終了時状態不正 or スロットART:" + isArt);
            abnormalBonusEndOnNgState(isArt);
        }

        // スランプデータ作成
        if(slumpData == null || slumpData.length() == 0) {
            // スランプデータを送信する
            GPSlumpData slump = new GPSlumpData(getDaiTotalRot(), getPay());
            // Without slump data from the history branch, the current slump data is sent.
            slumpData = slump.toString();
        }
        final String historyData = historySend;
        final String slumpSend = slumpData;
        // waitEndOfSyncTrans can block until a purchase or item use completes, so the wait happens
        // on this thread rather than the caller's.
        Thread scdSend = new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (_requestTransLock) {
                    try {
                        waitEndOfSyncTrans();
                    } catch (InterruptedException e) {
                        // 割り込み //////////////////////////////
                        Thread.currentThread().interrupt();
                        LogUtil.i(getClass().getSimpleName(), "requestTransShutdownスレッドキャンセル", e);
                        return;
                    }
                    // The history and slump strings were computed before the thread started, so
                    // the request carries the values from the moment shutdown began.
                    GPNetworkRequest req = _network.creShutdownReq(listener, new String[] {historyData, slumpSend});
                    _network.setRequest(req);
                }
            }
        }, "requestTransShutdown");
        scdSend.start();
    }

    @Override//GPControllerRequestIF
    public void requestTransBreak(GPNetworkListenerIF listener) {
        // The break request goes through the request thread with the current slump data, after
        // SHUTDOWN is set.
        _state.setCtrlState(GPControlState.CTRL_STAT.SHUTDOWN);
        GPSlumpData slump = new GPSlumpData(getDaiTotalRot(), getPay());
        _req2003Thread.request(GPControlReq2003Thread.REQ.BREAK_TIME, GPPlayStorage.getIns().getDaiBnsRotS(GPBonus.NONE), slump, null, listener);
    }

    @Override//GPControllerRequestIF
    public void requestTransGetUsingItemList(GPNetworkListenerIF listener) {
        synchronized (_requestTransLock) {
            GPNetworkRequest req = _network.creGetUsingItemListReq(listener, null);
            _network.setRequest(req);
        }
    }

    @Override//GPControllerRequestIF
    public void requestTransGetCarryItemList(GPNetworkListenerIF listener) {
        // Runs on its own thread, so the caller does not block while a SYNC transaction finishes.
        Thread getCarryItemThread = new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (_requestTransLock) {
                    try {
                        waitEndOfSyncTrans();
                    } catch (InterruptedException e) {
                        // 割り込み //////////////////////////////
                        Thread.currentThread().interrupt();
                        LogUtil.i(getClass().getSimpleName(), "requestTransGetCarryItemListスレッドキャンセル", e);
                        return;
                    }
                    // Sent once any running SYNC transaction has ended.
                    GPNetworkRequest req = _network.creGetCarryItemListReq(listener, null);
                    _network.setRequest(req);
                }
            }
        }, "requestTransGetCarryItemList");
        getCarryItemThread.start();
    }

    @Override//GPControllerRequestIF
    public void requestTransUseItem(GPNetworkListenerIF listener, final int menuId, final boolean isNextSeqCode) {
        Thread syncThread = new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (_requestTransLock) {
                    try {
                        // Waits for NORMAL and then takes SYNC; the lock's monitor is released
                        // during the wait.
                        startSyncTrans();
                    } catch (InterruptedException e) {
                        // 割り込み //////////////////////////////
                        Thread.currentThread().interrupt();
                        LogUtil.i(getClass().getSimpleName(), "requestTransUseItemスレッドキャンセル", e);
                        return;
                    }
                    // isNextSeqCode advances the sequence for a new operation; false reuses the
                    // stored code for a startup reservation.
                    int seqCode = isNextSeqCode ? _state.countSeqCode() : _state.getSeqCode();
                    GPNetworkRequest req = _network.creUseItemReq(listener, new String[] { String.valueOf(menuId), String.valueOf(seqCode)});
                    // The reservation goes out first, and for SP networks the USE_ITEM_FIX request
                    // follows immediately with the reservation's sequence. SYNC is released by the
                    // USE_ITEM reply in onResponseHook.
                    boolean setFlg = _network.setRequest(req);
                    if (setFlg) {
                        if (req instanceof GPNetworkRequestSP) {
                            GPNetworkRequestSP spReq = (GPNetworkRequestSP)req;
                            // Re-enters _requestTransLock, which Java monitors allow on the same
                            // thread.
                            requestTransUseItemFix(listener, spReq.getSequence());
                        }
                    } else {
                        // リクエスト不正
                        endSyncTrans(); // 同期ロックの解除を行う
                        // When setRequest rejects the request, no reply will release SYNC, so
                        // endSyncTrans is called just above.
                        LogUtil.e(getClass().getSimpleName(), "setRequest失敗：requestTransUseItem");
                    }
                }
            }
        }, "requestTransUseItem");
        syncThread.start();
    }

    @Override//GPControllerRequestIF
    public void requestTransUseItemFix(GPNetworkListenerIF listener, GPSequence sequence) {
        synchronized (_requestTransLock) {
            GPNetworkRequest req = _network.creUseItemFixReq(listener, null, sequence);
            _network.setRequest(req);
        }
    }

    @Override//GPControllerRequestIF
    public void requestTransUseItemEnd(GPNetworkListenerIF listener, String carryId) {
        // Copied into a final local for use inside the thread below.
        final String sendCarryId = carryId;
        Thread useItemEndThread = new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (_requestTransLock) {
                    try {
                        // Waits only if a SYNC transaction is running; it does not take SYNC
                        // itself.
                        waitEndOfSyncTrans();
                    } catch (InterruptedException e) {
                        // 割り込み //////////////////////////////
                        Thread.currentThread().interrupt();
                        LogUtil.i(getClass().getSimpleName(), "requestTransUseItemEndスレッドキャンセル", e);
                        return;
                    }
                    GPNetworkRequest req = _network.creUseItemEndReq(listener, new String[] { String.valueOf(sendCarryId)});
                    _network.setRequest(req);
                }
            }
        }, "requestTransUseItemEnd");
        useItemEndThread.start();
    }

    @Override//GPControllerRequestIF
    public void requestTransGetResource(GPNetworkListenerIF listener) {
        synchronized (_requestTransLock) {
            GPNetworkRequest req = _network.creGetResourceReq(listener, null);
            _network.setRequest(req);
        }
    }

    @Override//GPControllerRequestIF
    public void requestTransGetAvatar(GPNetworkListenerIF listener) {
        synchronized (_requestTransLock) {
            GPNetworkRequest req = _network.creGetAvatarReq(listener, null);
            _network.setRequest(req);
        }
    }

    @Override//GPControllerRequestIF
    public void requestTransGetCDNResource(GPNetworkListenerIF listener) {
        synchronized (_requestTransLock) {
            GPNetworkRequest req = _network.creGetCDNResourceReq(listener, null);
            _network.setRequest(req);
        }
    }

    @Override//GPControllerRequestIF
    public void requestTransGetItemIconResource(GPNetworkListenerIF listener) {
        synchronized (_requestTransLock) {
            GPNetworkRequest req = _network.creGetItemIconResourceReq(listener, null);
            _network.setRequest(req);
        }
    }

    @Override//GPControllerRequestIF
    public void requestTransGetMyreco(GPNetworkListenerIF listener) {
        synchronized (_requestTransLock) {
            GPNetworkRequest req = _network.creGetMyrecoReq(listener, null);
            _network.setRequest(req);
        }
    }

    /**
     * Same two-step reservation and BUY_FIX sequence as requestTransUseItem. SYNC is released by
     * the BUY reply or, if the request is rejected, right away.
     */
    private void requestTransBuy(GPNetworkListenerIF listener, final int requestGdol, final boolean isNextSeqCode) {
        Thread syncThread = new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (_requestTransLock) {
                    try {
                        startSyncTrans();
                    } catch (InterruptedException e) {
                        // 割り込み //////////////////////////////
                        Thread.currentThread().interrupt();
                        LogUtil.i(getClass().getSimpleName(), "requestTransBuyスレッドキャンセル", e);
                        return;
                    }
                    int seqCode = isNextSeqCode ? _state.countSeqCode() : _state.getSeqCode();
                    LogUtil.d("イベント", "購入予約通信要求の受付");
                    // The parameters are the GDOL amount and the sequence code, both as strings.
                    GPNetworkRequest req = _network.creBuyReq(listener, new String[] { String.valueOf(requestGdol), String.valueOf(seqCode)});
                    boolean ret = _network.setRequest(req);
                    LogUtil.d("イベント", "購入予約通信の返却:" + ret);
                    if (ret) {
                        if (req instanceof GPNetworkRequestSP) {
                            GPNetworkRequestSP spReq = (GPNetworkRequestSP)req;
                            // BUY_FIX carries the sequence taken from the reservation request.
                            requestTransBuyFix(listener, spReq.getSequence());
                        }
                    } else {
                        // リクエスト不正
                        endSyncTrans(); // 同期ロックの解除を行う
                        LogUtil.e(getClass().getSimpleName(), "setRequest失敗：requestTransBuy");
                    }
                }
            }
        }, "requestTransBuy");
        syncThread.start();
    }

    private void requestTransBuyFix(GPNetworkListenerIF listener, GPSequence sequence) {
        synchronized (_requestTransLock) {
            GPNetworkRequest req = _network.creBuyFixReq(listener, null, sequence);
            _network.setRequest(req);
        }
    }

    /**
     * Resume takes SYNC too, so purchases, item uses and waiting requests hold off until the
     * RESUME reply arrives.
     */
    private void requestTransResume(GPNetworkListenerIF listener) {
        Thread resumeAsyncThread = new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (_requestTransLock) {
                    try {
                        startSyncTrans();
                    } catch (InterruptedException e) {
                        // 割り込み //////////////////////////////
                        Thread.currentThread().interrupt();
                        LogUtil.i(getClass().getSimpleName(), "requestTransResumeスレッドキャンセル", e);
                        return;
                    }
                    GPNetworkRequest req = _network.creResumeReq(listener, null);
                    boolean ret = _network.setRequest(req);
                    // A rejected request frees SYNC immediately, since no reply will come.
                    if (!ret) {
                        endSyncTrans(); // 同期ロックの解除を行う
                        LogUtil.w(getClass().getSimpleName(), "setRequest失敗：requestTransResume");
                    }
                }
            }
        }, "requestTransResume");
        resumeAsyncThread.start();
    }

    /**
     * ゲームプレイ通信のリクエストをセットします。<br/>
     * @return リクエストのセットに成功した場合true
     */
    boolean requestTransPlaying(GPNetworkListenerIF listener, int state, String bonus, String artBonus, boolean art, String artCount, String item) {
        GPNetworkRequest req = null;
        boolean ret = true;
        // Positional parameters: rotation state, bonus, ART bonus, ART flag as 1 or 0, ART count
        // and item.
        String[] playParams = new String[] {
                String.valueOf(state), bonus, artBonus, (art?"1":"0"), artCount, item
        };

        synchronized (_requestTransLock) {

            // 同期通信の終了を待つ ////////////////////////////////
            try {
                // Blocks the calling thread while a SYNC transaction runs; an interruption returns
                // false with the interrupt flag restored.
                waitEndOfSyncTrans();
            } catch (InterruptedException e) {
                // 割り込み //////////////////////////////
                Thread.currentThread().interrupt();
                LogUtil.i(getClass().getSimpleName(), "requestTransPlayingスレッドキャンセル", e);
                return false;
            }

            // start ////////////////////////////////
            if (_network == null) {
                // 未初期化の処理 //////////////////////////////
                return false;
            }
            // Reached only with a network, because null returns false just above.
            req = _network.crePlayingReq(listener, playParams);
            ret = _network.setRequest(req);


        }
        return ret;
    }

    /**
     * Moves the state from NORMAL to SYNC, waiting while another SYNC or any later state holds;
     * before NORMAL (during startup) nothing is locked. Example: a purchase starting while a
     * resume holds SYNC waits until endSyncTrans sets NORMAL and notifies.
     */
    private void startSyncTrans() throws InterruptedException {
        synchronized (_requestTransLock) {
            // 同期通信を開始しようとする
            if(_state.compTransState(GPControlState.TRANS_STAT.NORMAL) < 0) {
                // ロック不要なので抜ける
                return;
            }

            // ロックネゴシエーション :NORMAL以外はwaitする #################
            while(_state.compTransState(GPControlState.TRANS_STAT.NORMAL) != 0){	// State.NORMALなら抜ける
                LogUtil.i("sync wait(toSync)", Thread.currentThread().getName());
                // wait releases _requestTransLock, which the callers' outer synchronized blocks
                // also hold, so endSyncTrans can enter and notify.
                _requestTransLock.wait();
            }
            // Once SYNC is set, waitEndOfSyncTrans and other startSyncTrans callers block.
            _state.setTransState(GPControlState.TRANS_STAT.SYNC);
        }
    }

    /**
     * Returns to NORMAL and wakes every waiter; before NORMAL it does nothing, matching
     * startSyncTrans.
     */
    private void endSyncTrans() {
        synchronized (_requestTransLock) {
            // 同期通信を終了する
            if(_state.compTransState(GPControlState.TRANS_STAT.NORMAL) < 0) {
                // ロック不要なので抜ける
                return;
            }

            _state.setTransState(GPControlState.TRANS_STAT.NORMAL);
            _requestTransLock.notifyAll();
        }
    }

    /**
     * Waits until the state is exactly NORMAL without taking SYNC; before NORMAL it returns at
     * once.
     */
    private void waitEndOfSyncTrans() throws InterruptedException {
        synchronized (_requestTransLock) {
            // 同期通信の終了を待つ
            if(_state.compTransState(GPControlState.TRANS_STAT.NORMAL) < 0) {
                // ロック不要なので抜ける
                return;
            }

            while(_state.compTransState(GPControlState.TRANS_STAT.NORMAL) != 0){	// State.NORMALなら抜ける
                LogUtil.i("sync wait", Thread.currentThread().getName());
                _requestTransLock.wait();
            }
        }
    }

    void addSlumpDataList(GPSlumpData slumpData) {
        _state.addSlumpDataList(slumpData);
    }

    /* スランプデータリスト取り回し */
    public List<GPSlumpData> getSlumpDataListForView() {
        return _state.getSlumpDataListForView();
    }

    public List<GPSlumpData> getSendDelaySlumpDataBuf() {
        return _state.getSendDelaySlumpDataBuf();
    }

    /* ボーナス履歴取り回し */
    public List<GPBonusHistory> getBonusHistoryListForView() {
        return _state.getBonusHistoryListForView();
    }

    /**
     * Reverses the list from getBonusHistoryListForView and puts a comma after each entry, so
     * histories a then b become b,a,.
     */
    public String getBonusHistoryListForTrans() {
        List<GPBonusHistory> list = _state.getBonusHistoryListForView();
        Collections.reverse(list);
        StringBuffer data = new StringBuffer();
        for (GPBonusHistory hist : list) {
            // 各履歴をカンマ区切りで連結
            data.append(hist.toString());
            data.append(",");
        }

        return data.toString();
    }

    public int getBuyGdol() {
        // BUY_RATE is a percentage: 150 gives a rate of 1.5 and a price of 1500. Anything below
        // 100, including 0, gives the 1000 minimum.
        float rate = GPPlayStorage.getIns().getInt(GPPlayI.BUY_RATE) / 100f;
        return (rate >= 1f) ? (int) (rate * 1000f) : 1000;
    }

    public String flushProductIds() {
        return _state.flushProductIds();
    }

    public String flushMyrecoIds() {
        return _state.flushMyrecoIds();
    }

    /**
     * スレッド作成
     */
    public void createThread() {
        // 通信クラスの生成
        if (_state.isFPProto()) {
            // isFPProto was set by readTestSetting in the constructor, so the network type is
            // fixed for this controller.
            LogUtil.w(getClass().getSimpleName(), "FP仕様で動作しています");
            _network = new GPNetworkFP(this);
        } else {
            _network = new GPNetworkSP(this);
        }

        // 通信スレッド起動
        _network.start();

        // 各種スレッドの生成
        _req2003Thread = new GPControlReq2003Thread(this);
        // The request and item threads are only created here; onSimulatorReadied starts them,
        // while the network thread starts immediately.
        _itemThread = new GPControlItemThread(this);
    }

    /**
     * スレッド削除
     * <br/>
     * 各スレッドを停止し、終了を待つ
     */
    public void destroyThread() {
        // 停止対象のスレッド一覧
        List<Thread> threadList = new ArrayList<Thread>();
        // Order: item thread, request thread, then network; any that were never created are
        // skipped.
        threadList.add(_itemThread);
        threadList.add(_req2003Thread);
        threadList.add(_network);

        // スレッドシャットダウン ///////////////////////////////
        for (Thread thread : threadList) {
            if(thread == null)	continue;
            thread.interrupt();
            try {
                // Each thread gets at most one second after interrupt; a thread still alive is
                // only logged.
                thread.join(1000);
            } catch (InterruptedException e) {
                // 割り込まれた場合は割り込み状態を戻しておく
                Thread.currentThread().interrupt();
            }
            LogUtil.d(getClass().getSimpleName(), "destroyThread:" + thread.getName() + ", alive:" + thread.isAlive());
        }

        // 廃棄
        closeDialogView();

        // onFree nulls the thread, network and dialog references after the joins.
        onFree();
    }

    /**
     * 再開
     */
    public void onResume(){
        _state.setOnPause(false);

        // In PLAY, autoplay that onPause ended is announced again.
        if(_state.compCtrlState(GPControlState.CTRL_STAT.PLAY) == 0 ){
            GPAutoPlay type = getAutoPlayType();
            if(type != GPAutoPlay.OFF){
                _listener.onGPBeginAutoPlay(type);
                GPDataStorage.getIns()._autoPlay = type;
            }
        }

        // お知らせ表示以降かつ終了処理前なら再開通信を行う
        if(_state.compCtrlState(GPControlState.CTRL_STAT.OPEN_NEWS) >= 0
                && _state.compCtrlState(GPControlState.CTRL_STAT.SHUTDOWN) < 0){
            // A resume request is sent only between OPEN_NEWS and SHUTDOWN.
            requestTransResume(this);
        }

        // チャット有効化を行います
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // On API 30 and newer, chat is restored unless the activity is in picture-in-picture
            // mode.
            if (!_activity.isInPictureInPictureMode()) {
                chatVisible(true);
            }
        }
    }

    public void playSoundOnResume(){
        LogUtil.d(getClass().getSimpleName(),"playSoundOnResume");
        // Nothing to restore before the simulator is ready.
        if(_state.compCtrlState(GPControlState.CTRL_STAT.ON_SIM_READIED) < 0){
            return;
        }

        // With both settings off, both channels are sent off; otherwise only the enabled channels
        // are switched on, and disabled ones are left as they are.
        if (getSoundState() == false && getSeState() == false) {
            _listener.onGPChangeSound(false);
            _listener.onGPChangeSe(false);
        } else {
            if (getSoundState()) _listener.onGPChangeSound(true);
            if (getSeState()) _listener.onGPChangeSe(true);
        }
    }
    public void onPause(){
        _state.setOnPause(true);
        // Sound is muted on pause once the simulator is ready; playSoundOnResume restores it.
        if(_state.compCtrlState(GPControlState.CTRL_STAT.ON_SIM_READIED) >= 0){
            // ポーズのタイミングでサウンドを止める
            _listener.onGPChangeSound(false);
            _listener.onGPChangeSe(false);
        }

        // ★ポーズのタイミングでオートプレイを停止する
        if(_state.compCtrlState(GPControlState.CTRL_STAT.PLAY) == 0 && getAutoPlayType() != GPAutoPlay.OFF){
            // The script ends autoplay but the saved setting is kept, so onResume can announce it
            // again.
            _listener.onGPEndAutoPlay();
            GPDataStorage.getIns()._autoPlay = GPAutoPlay.OFF;
        }
    }
    public boolean isPause(){
        return _state.isOnPause();
    }

    /**
     * ポップアップ表示時処理
     */
    public void onOpenPopup(String message){
        // ポップアップが最初にセットされるシーン以外ではオープンしない
        if(_state.compCtrlState(GPControlState.CTRL_STAT.OPEN_NEWS) < 0)return;
        // 終了処理中はオープンしない
        if(_state.compCtrlState(GPControlState.CTRL_STAT.SHUTDOWN) >= 0)return;
        LogUtil.d("$ POPUP $","OPEN : " + message);

        // Only reached from OPEN_NEWS up to before SHUTDOWN. The state becomes OPEN_POPUP, which
        // isPopupVisible and getAutoPlayState then report.
        _state.setCtrlState(GPControlState.CTRL_STAT.OPEN_POPUP);

        // ★ポップアップ中はオートプレイを停止する
        if(getAutoPlayType() != GPAutoPlay.OFF){
            // Autoplay ends on the script side only; onClosePopupAndPlay begins it again.
            _listener.onGPEndAutoPlay();
            GPDataStorage.getIns()._autoPlay = GPAutoPlay.OFF;
        }

        // ポップアップ表示通知
        _activity.onPopupVisible();
    }
    /**
     * ネットワークエラーポップアップ表示時処理
     */
    public void onOpenNetworkErrorPopup(String message){
        // ポップアップが最初にセットされるシーン以外ではオープンしない
        if(_state.compCtrlState(GPControlState.CTRL_STAT.OPEN_NEWS) < 0)return;
        // 終了処理中はオープンしない
        if(_state.compCtrlState(GPControlState.CTRL_STAT.SHUTDOWN) >= 0)return;
        LogUtil.d("$ POPUP $","OPEN(NW_ERR) : " + message);

        // The check and set happen under the _state monitor, the same one
        // onCloseNetworkErrorPopupByRetry uses. An error over an open popup is recorded as
        // OPEN_NWERROR_ON_POPUP, so a retry returns to that popup instead of to play.
        synchronized (_state) {
            if(_state.getCtrlState() == GPControlState.CTRL_STAT.OPEN_POPUP){
                _state.setCtrlState(GPControlState.CTRL_STAT.OPEN_NWERROR_ON_POPUP);
            }else {
                _state.setCtrlState(GPControlState.CTRL_STAT.OPEN_POPUP);
            }
        }

        // ★ポップアップ中はオートプレイを停止する
        if(getAutoPlayType() != GPAutoPlay.OFF){
            _listener.onGPEndAutoPlay();
            GPDataStorage.getIns()._autoPlay = GPAutoPlay.OFF;
        }

        // ポップアップ表示通知
        _activity.onPopupVisible();
    }
    /**
     * ポップアップ終了時処理
     */
    public void onClosePopupAndPlay(String test_prefix){
        // ポップアップが最初にセットされるシーン以外では処理しない
        if(_state.compCtrlState(GPControlState.CTRL_STAT.OPEN_NEWS) < 0)return;
        // 終了処理中は処理しない
        if(_state.compCtrlState(GPControlState.CTRL_STAT.SHUTDOWN) >= 0)return;
        LogUtil.d("$ POPUP $","CLOSE AND PLAY : " + test_prefix);

        // Enters PLAY first, then applies settings changed while the popup was open, which were
        // reserved in the RESV_ON_PLAY set.
        _state.setCtrlState(GPControlState.CTRL_STAT.PLAY);

        // 演出に反映されないリールの反映
        if(_state.getResvOnPlaySet().contains(GPControlState.RESV_ON_PLAY.CHANGE_REEL)){
            _state.getResvOnPlaySet().remove(GPControlState.RESV_ON_PLAY.CHANGE_REEL);
            changeReel(GPSettingStorage.reel);
        }

        // 演出に反映されないボーナスカットの反映
        if(_state.getResvOnPlaySet().contains(GPControlState.RESV_ON_PLAY.CHANGE_BONUSCUT)){
            _state.getResvOnPlaySet().remove(GPControlState.RESV_ON_PLAY.CHANGE_BONUSCUT);
            // If the bonus-cut item is not in use and the avatar does not grant status 1100, the
            // saved setting is forced to 2 and persisted. Otherwise the current setting is applied
            // as the item's effect state.
            if(!GPPlayStorage.getIns().getBonusCutState().isUsing()
                    && getAvatarItemStatus() != 1100 ){
                GPSettingStorage.bonuscut = 2;
                GPSettingStorage.save(_activity);
            }else {
                requestChangeEffectState(GPItemGenre.BONUS_CUT, GPSettingStorage.convertBonusCut(GPSettingStorage.bonuscut));
            }
        }

        // 演出に反映されないリーチカットの反映
        if(_state.getResvOnPlaySet().contains(GPControlState.RESV_ON_PLAY.CHANGE_REACHCCUT)){
            _state.getResvOnPlaySet().remove(GPControlState.RESV_ON_PLAY.CHANGE_REACHCCUT);
            // アイテム使用中でなければリーチカットをOFFにする
            if(GPPlayStorage.getIns().getReachCutState().isUsing()){
                // With the reach-cut item in use, the setting is applied; otherwise the saved
                // setting is turned off and persisted.
                requestChangeEffectState(GPItemGenre.REACH_CUT,
                        GPSettingStorage.reachcut ? GPReachCut.ON : GPReachCut.OFF);
            }else {
                GPSettingStorage.reachcut = false;
                GPSettingStorage.save(_activity);
            }
        }

        // 演出に反映されないオートプレイの反映
        if(_state.getResvOnPlaySet().contains(GPControlState.RESV_ON_PLAY.CHANGE_AUTOPLAY)){
            _state.getResvOnPlaySet().remove(GPControlState.RESV_ON_PLAY.CHANGE_AUTOPLAY);
            // オートプレイの再開
            GPAutoPlayOpe autoOpe = GPAutoPlayOpe.OFF;
            // Autoplay changed in the popup is reapplied as an explicit ON or OFF, which also
            // shows the toast.
            requestAutoplay( GPSettingStorage.autoplay == true ?
                    GPAutoPlayOpe.ON :
                    autoOpe);

        }else {
            // ★ポップアップ終了後は再反映する
            GPAutoPlay auto = getAutoPlayType();
            // Without a reserved change, autoplay ended by onOpenPopup is announced again.
            if(auto != GPAutoPlay.OFF){
                _listener.onGPBeginAutoPlay(auto);
                GPDataStorage.getIns()._autoPlay = auto;
            }
        }

        // 擬似購入待ち通知
        if( _state.getResvOnPlaySet().contains(GPControlState.RESV_ON_PLAY.DUMMY_ON_BUY) ){
            _state.getResvOnPlaySet().remove(GPControlState.RESV_ON_PLAY.DUMMY_ON_BUY);
            LogUtil.d(getClass().getSimpleName(), "擬似購入通知実行!!");
            // Delivers the buy notification that onMachineBet postponed because a popup was
            // visible.
            _listener.onGPBuyMedal(true);
        }

        // ポップアップ表示削除
        _activity.onPopupDisable();

        // パネル更新
        if(_simSceneBase != null){
            _simSceneBase.onPanelRefresh();
        }
    }
    /**
     * ネットワークエラーポップアップ終了時処理
     */
    public void onCloseNetworkErrorPopupByRetry(){
        // ポップアップが最初にセットされるシーン以外では処理しない
        if(_state.compCtrlState(GPControlState.CTRL_STAT.OPEN_NEWS) < 0)return;
        LogUtil.d("$ POPUP $","CLOSE NETWORK ERROR");

        // ポップアップ上のネットワークエラーなら元のポップアップに戻し、それ以外はゲームに復帰する
        boolean isResume = false;
        synchronized (_state) {
            // A network error raised over a popup returns to OPEN_POPUP; any other state closes
            // the popup and resumes play.
            if(_state.getCtrlState() != GPControlState.CTRL_STAT.OPEN_NWERROR_ON_POPUP){
                isResume = true;
            }else {
                _state.setCtrlState(GPControlState.CTRL_STAT.OPEN_POPUP);
            }
        }

        // ゲーム復帰実行
        if(isResume){
            onClosePopupAndPlay("NETWORK ERROR RETRY");
        }

    }
    /**
     * ポップアップが表示中かどうかを確認
     */
    public boolean isPopupVisible(){
        // True for every control state other than PLAY, including startup, news and shutdown.
        return !(_state.getCtrlState() == GPControlState.CTRL_STAT.PLAY);
    }
    /**
     * 最初のConfirmシーンかどうかを取得
     */
    public boolean isRegularStart(){
        // True from OPEN_NEWS onward.
        return _state.compCtrlState(GPControlState.CTRL_STAT.OPEN_NEWS) >= 0;
    }

    // ボタンクリック
    void onBuyDialogClickButton(int buttonID) {
        switch(buttonID){
            case 1:
                // Button 1 enables automatic purchase and falls through to button 0's purchase, so
                // later shortages buy without asking.
                GPSettingStorage.medal = true;
            case 0:
                LogUtil.d("イベント", "OKボタン押された！");
                // Purchases from this dialog use the next sequence code.
                requestTransBuy(this, getBuyGdol(), true);
                break;
            case 2:
                _handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Rest and quit are posted to the handler, and their callbacks reopen the
                        // purchase dialog.
                        gpHall.rest(GPController.this._activity, new Runnable() {
                            @Override
                            public void run() {
                                viewBuyDialog();
                            }
                        }, "玉・メダル購入画面へ戻ります。");
                    }
                });
                break;
            case 3:
                _handler.post(new Runnable() {
                    @Override
                    public void run() {
                        gpHall.quit(GPController.this._activity, new Runnable() {
                            @Override
                            public void run() {
                                viewBuyDialog();
                            }
                        });
                    }
                });
                break;
        }
    }
    public void viewBuyDialog() {
        GPDialogViewUtil.viewNonBlock(new GPDialogViewRequest() {
            @Override
            public int createDialogID() {
                return GPMyDialog.DIALOG_ID_BUY;
            }
        }, this);
    }
    // ボタンクリック
    void onNoMoneyDialogClickButton(int buttonID){
        switch(buttonID){
            // -1 and -3 call restDirect with different final arguments (26 and 32) and -2 quits;
            // each callback reopens the no-money dialog.
            case -3:
                _handler.post(new Runnable() {
                    @Override
                    public void run() {
                        gpHall.restDirect(getActivity(), new Runnable() {
                            @Override
                            public void run() {
                                viewNoMoneyDialog();
                            }
                        }, "パチドル不足画面へ戻ります。",
                                32
                        );
                    }
                });
                break;
            case -2:
                _handler.post(new Runnable() {
                    @Override
                    public void run() {
                        gpHall.quit(GPController.this._activity, new Runnable() {
                            @Override
                            public void run() {
                                viewNoMoneyDialog();
                            }
                        });
                    }
                });
                break;
            case -1:
                _handler.post(new Runnable() {
                    @Override
                    public void run() {
                        gpHall.restDirect(getActivity(), new Runnable() {
                            @Override
                            public void run() {
                                viewNoMoneyDialog();
                            }
                        }, "パチドル不足画面へ戻ります。",
                                26
                        );
                    }
                });
                break;
        }
    }
    private void viewNoMoneyDialog() {
        GPDialogViewUtil.viewNonBlock(new GPDialogViewRequest() {
            @Override
            public int createDialogID() {
                return GPMyDialog.DIALOG_ID_NOMONEY;
            }
        }, this);
    }
    /**
     * 内部エラーダイアログを出す
     */
    public void viewInternalErrorDialog( boolean isBlock ){
        GPDialogViewRequest req = new GPDialogViewRequest() {
            @Override
            public int createDialogID() {
                return GPMyDialog.DIALOG_ID_INTERNAL_ERR;
            }
        };
        // isBlock chooses GPDialogViewUtil.view over viewNonBlock.
        if(isBlock) {
            GPDialogViewUtil.view(req, this);
        }else {
            GPDialogViewUtil.viewNonBlock(req, this);
        }
    }
    /**
     * Same blocking choice for the sequence error dialog, which onResponseHook opens in blocking
     * mode.
     */
    public void viewSequenceErrorDialog( boolean isBlock ){
        GPDialogViewRequest req = new GPDialogViewRequest() {
            @Override
            public int createDialogID() {
                return GPMyDialog.DIALOG_ID_SEQUENCE_ERR;
            }
        };
        if(isBlock) {
            GPDialogViewUtil.view(req, this);
        }else {
            GPDialogViewUtil.viewNonBlock(req, this);
        }
    }

    public void viewNetLookDialog( boolean isBlock ){
        GPDialogViewRequest req = new GPDialogViewRequest() {
            @Override
            public int createDialogID() {
                return GPMyDialog.DIALOG_ID_NETWORK;
            }
        };
        if(isBlock){
            GPDialogViewUtil.view(req, this);
        }else{
            GPDialogViewUtil.viewNonBlock(req, this);
        }
    }
    public void viewConnErrorDialog(){
        // Non-blocking dialogs follow: connection error, picture-in-picture error and avatar info.
        GPDialogViewUtil.viewNonBlock(new GPDialogViewRequest() {
            @Override
            public int createDialogID() {
                return GPMyDialog.DIALOG_ID_ERR_CONN;
            }
        }, this);
    }
    public void viewPinPErrorDialog(){
        GPDialogViewUtil.viewNonBlock(new GPDialogViewRequest() {
            @Override
            public int createDialogID() {
                return GPMyDialog.DIALOG_ID_ERR_PINP;
            }
        }, this);
    }
    public void viewAvatarInfoDialog(){
        GPDialogViewUtil.viewNonBlock(new GPDialogViewRequest() {
            @Override
            public int createDialogID() {
                return GPMyDialog.DIALOG_ID_AVATAR_INFO;
            }
        }, this);
    }


    public String getEnableAppData() {
        String strAppData = GPPlayStorage.getIns().getStr(GPPlayS.APP_DATA);
        // Missing or empty app data falls back to the activity's initial app data before
        // conversion.
        if (strAppData == null || strAppData.length() == 0) {
            strAppData = _activity.getInitialAppData();
        }

        return _state.getGPAppData().getSavedata(strAppData);
    }
    public boolean isBonusHistoryState(GPBonus bonus) {
        if (bonus == null) {
            // null means the bonus currently reported by the script.
            bonus = _response.getGPBonusState();
        }

        if (GPInfoStorage.appMode == GPMode.SLOT) {
            // Slot mode records BIG and REG; with both isBonusFreeCount and isRecordArt set, it
            // records any non-NONE bonus, ART included. Pachinko records any non-NONE bonus.
            if (GPInfoStorage.isBonusFreeCount) {

                if (GPInfoStorage.isRecordArt) {
                    return bonus != GPBonus.NONE;
                }
                else {
                    return (bonus == GPBonus.BIG || bonus == GPBonus.REG);

                }
            }
            else {
                return (bonus == GPBonus.BIG || bonus == GPBonus.REG);
            }
        }
        return bonus != GPBonus.NONE;
    }

    public String getDaiBnsHistoryTmp() {
        String result = _state.getTempHistoryStr();
        // null becomes an empty string.
        if (result == null) result = "";
        return result;
    }

    public boolean isMorningItemUsing() {
        return GPPlayStorage.getIns().getMorningItemState().isUsing();
    }

    public boolean isEnableMeoshi() {
        // True while a bonus is decided and no MEOSHI reservation exists; setResvMeoshi adds one.
        return !_state.getResvOnPlaySet().contains(GPControlState.RESV_ON_PLAY.MEOSHI) && _response.isGPBonusDecision();
    }
    public void setResvMeoshi() {_state.getResvOnPlaySet().add(GPControlState.RESV_ON_PLAY.MEOSHI);}
    /**
     * The setResv* methods record changes to apply the next time onClosePopupAndPlay enters PLAY.
     */
    public void setResvChangeReel(){
        _state.getResvOnPlaySet().add(GPControlState.RESV_ON_PLAY.CHANGE_REEL);
    }
    public void setResvChangeBonusCut(){
        _state.getResvOnPlaySet().add(GPControlState.RESV_ON_PLAY.CHANGE_BONUSCUT);
    }
    public void setResvChangeAutoPlay(){
        _state.getResvOnPlaySet().add(GPControlState.RESV_ON_PLAY.CHANGE_AUTOPLAY);
    }
    public void setResvChangeReachCut(){
        _state.getResvOnPlaySet().add(GPControlState.RESV_ON_PLAY.CHANGE_REACHCCUT);
    }

    /**
     * Set by onMachineBet when a bet arrives while a popup is open.
     */
    private void setResvDummyOnBuy() {_state.getResvOnPlaySet().add(GPControlState.RESV_ON_PLAY.DUMMY_ON_BUY);}


    public List<GPSlumpData> flushSendDelaySlumpDataBuf(){
        return _state.flushSendDelaySlumpDataBuf();

    }

    // 日替わり演出ON/OFF
    public boolean isOnBonusItemMorning(){
        return _state.isOnBonusItemMorning();
    }
    public void setOnBonusItemMorning(boolean bConfim){
        _state.setOnBonusItemMorning(bConfim);
    }

    // イベント演出ON/OFF
    public boolean isEventMorning(){
        return _state.isEventMorning();
    }

    // ダイレクトアイテムメソッド
    public boolean isOnDirectItem(){
        return _state.isOnDirectItem();
    }
    public void setOnDirectItem(boolean isOn){
        _state.setOnDirectItem(isOn);
    }

    // アイテムメソッド
    public boolean isOnItem(int itemNo){
        return _state.isOnItem(itemNo);
    };
    public void setOnItem(int itemNo, boolean isOn){
        _state.setOnItem(itemNo,isOn);
    }

    /**
     * ボーナスが異常終了したときの履歴とスランプデータを補正します。
     *
     * 1段目：リクエストサービスに送信するべきDaiBnsHistory相当の文字列
     * 2段目：リクエストサービスに送信するべきSlumpDataList相当の文字列
     */
    private void abnormalBonusEnd(String[] dest, boolean isExit) {
        // Works on a copy rebuilt from the history's string form, so the temporary history itself
        // is unchanged until it is replaced below.
        GPBonusHistory tmp = new GPBonusHistory(_state. getTempHistory().toString());
        // Pay is raised to at least the activity's average for this bonus type; a higher pay is
        // kept.
        int buy = _activity.getGPBonusGetAve(tmp.bonus);
        if (tmp.pay < buy) {
            tmp.pay = buy;
        }

        _state.addBonusHistoryList(tmp);
        dest[0] = tmp.toString();

        int payValue = _state.getTempHistory().pay;
        // The shortfall is added to the slump pay. Example: with a temporary pay of 100 and an
        // average of 300, the history records 300 and the slump pay is getPay() + 200. A pay of
        // 400 against an average of 300 adds 0.
        int fixPay = buy > payValue ? buy - payValue : 0;
        GPSlumpData slp = new GPSlumpData(getDaiTotalRot(), getPay() + fixPay);
        dest[1] = slp.toString();

        // Rotations are cleared and the temporary history is emptied, so a second call finds
        // nothing to close.
        GPPlayStorage.getIns().clearBonusRotate();
        _state.setTempHistory(new GPBonusHistory());
        // アプリ内GPAppDataの更新
        if (!isExit) {
            // Outside startup, the listener provides post-bonus app data, which is saved; at
            // startup (isExit true) the app data is left alone.
            String save = _listener.onGPChangeBonusEndState();
            GPPlayStorage.getIns().setStr(GPPlayS.APP_DATA, save);
            _state.getGPAppData().updataLocalSaveData();
        }
    }

    /**
     * ボーナス終了時にNG状態になっておりリクエストサービスを投げれない状況時に実行されます。
     */
    private void abnormalBonusEndOnNgState(boolean bExGame) {
        // Non-ART endings clear rotations; ART clears them only with clearExGame.
        if ( !bExGame ) {
            GPPlayStorage.getIns().clearBonusRotate();
        }
        else {
            // エクストラゲーム
            if (GPInfoStorage.clearExGame) {
                GPPlayStorage.getIns().clearBonusRotate();
            }
        }

        _state.setTempHistory(new GPBonusHistory());

        // アプリ内GPAppDataの更新
        String save = _listener.onGPChangeBonusEndState();
        GPPlayStorage.getIns().setStr(GPPlayS.APP_DATA, save);
        _state.getGPAppData().updataLocalSaveData();
    }

    //---------------------------
    // テスト設定の読み込み
    //---------------------------
    private void readTestSetting(){
        GPIniStorage setting = new GPIniStorage();

        // The host and the protocol flag both come from the ini storage.
        GPSysStorage.host = setting.getProperty();
        _state.setFPProto(setting.getWebProtocolo());
    }

    public void onFree(){
        // Only references are dropped; the threads are not stopped here, since destroyThread does
        // that first.
        _itemThread = null;
        _req2003Thread = null;
        _network = null;

        dialog = null;
        anim_clear = null;

    }


    /** 購入済みオプションパックをトースト表示する */
    public void drawSoundPackStatus() {
        // -1 means no option packs, so nothing is shown.
        int allpack = chkOptionPackState();

        if(allpack == -1){
            return;
        }
        String msg = "";
        if(allpack == 0){
            // With none purchased, the first name (the base pack) is shown alone.
            msg = GPInfoStorage.optionPackName[0];
        }else {
            boolean bFirst = false;

            // Index 0 is skipped and purchased names are joined with newlines; for example, packs
            // 1 and 3 give two lines.
            for (int i = 1; i < GPInfoStorage.optionPackName.length; i++) {	// 本体はメッセージに含まなくて良い
                if (getOptionPackPurchase(i)) {
                    if (bFirst) {
                        msg += "\n";
                    }
                    msg += GPInfoStorage.optionPackName[i];
                    bFirst = true;
                }
            }
        }

        doToast(msg, Toast.LENGTH_SHORT);
    }
	/**
	 * パチドルを消費してリソースを補充する確認ダイアログ
	 * @param id 閉じる際に使うダイアログID
	 * @return 生成したダイアログ
	 */
	public Dialog buyDialog(final int id) {
		// A freshly built dialog accepts one click again.
		clickFlag = false;

		String _buttontext[];
		String _msgtext[];
		int _buttonimage[];
		int titleImg;
		String titleStr;

		if (GPInfoStorage.appMode == GPMode.SLOT) {
			// The price shown is getBuyGdol; the text, button labels and images differ between
			// slot and pachinko.
			titleStr = String.valueOf(getBuyGdol())
                    + "パチドルを消費してメダルを50枚へ交換しますか？";
			_buttontext = new String[] { "メダルを補充する",
					"自動補充する",
					"ショップへ行く",
					"終了する"				};

			_msgtext = new String[] { "メダルがなくなる毎に確認画面がでます\n",
					"メダルがなくなる毎に自動で補充します\n",
					"アイテム購入やガチャのおまけで\nパチドルがもらえます",
					"アプリを終了して精算へ移ります\n" };
			titleImg = R.drawable.gpsdk_14_201;
			_buttonimage = new int[] { R.drawable.gpsdk_14_113,
					R.drawable.gpsdk_14_112,
					R.drawable.gpsdk_14_111,
					R.drawable.gpsdk_14_110 };
		} else {
			titleStr = String.valueOf(getBuyGdol())
                    + "パチドルを消費して玉を250玉へ交換しますか？";
			_buttontext = new String[] { "玉を補充する",
					"自動補充する",
					"ショップへ行く",
					"終了する"				};

			_msgtext = new String[] { "玉がなくなる毎に確認画面がでます\n",
					"玉がなくなる毎に自動で補充します\n",
					"アイテム購入やガチャのおまけで\nパチドルがもらえます",
					"アプリを終了して精算へ移ります\n" };
			titleImg = R.drawable.gpsdk_14_218;
			_buttonimage = new int[] { R.drawable.gpsdk_14_114,
					R.drawable.gpsdk_14_115,
					R.drawable.gpsdk_14_111,
					R.drawable.gpsdk_14_110 };
		}

		LinearLayout layout = new LinearLayout(_activity);
		LinearLayout layout_m1 = new LinearLayout(_activity);

		Button[] selectbutton = new Button[_buttontext.length];
		TextView[] msgview = new TextView[_buttontext.length];

		layout.setOrientation(LinearLayout.VERTICAL);

		GPController controller = _activity.getController();

		// 所持パチドル
		TextView titletext = new TextView(_activity);
		titletext.setText("　 所持パチドル");

		final DisplayMetrics metrics = new DisplayMetrics();
		// Sizes scale from a 750-pixel design width; a 1080-pixel-wide screen gives a scale of
		// 1.44.
		_activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

		// 幅を取得
		float real_seg_x = metrics.widthPixels;

		// 座標計算
		float scale = real_seg_x / 750.0F;

		// テキストサイズ調整
		final float textSize = titletext.getTextSize();
		// In picture-in-picture mode on API 30 and newer, the title text shrinks to 60% of its
		// scaled size.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			// PinP対応
			if (_activity.isInPictureInPictureMode()) {
				titletext
						.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * scale * 0.6F);
			}
		}

		layout_m1.addView(titletext);

		// バッファの廃棄(リーク対策)
		GPActivity.cleanupView(buyImgView);
		// The previous balance buffer is freed before a new one is made, so repeated dialogs do
		// not keep old bitmaps.
		if (buyFrameBuffer != null) {
			buyFrameBuffer.onFree();
			buyFrameBuffer = null;
		}

		// 画面数字描き込み
		// 表示倍率(幅はそのまま、高さは1倍未満にしない)
		float di_x = (float) metrics.widthPixels / GPInfoStorage.simViewWidth;
		// The height factor equals the width factor but never drops below 1. Width 1080 with
		// simViewWidth 720 gives 1.5, while a screen narrower than simViewWidth keeps the height
		// factor at 1.
		float di_y = di_x;
		if (di_y < 1) {
			di_y = 1;
		}

		Paint tWork = new Paint();
		int[] offset = new int[] { 0, 0 };

		// Half the simulator width scaled by di_x, and one digit image tall. It is created with
		// the old buyImgView, which is replaced just below.
		buyFrameBuffer = new GPFrameBuffer(buyImgView,
				(int) ((GPInfoStorage.simViewWidth / 2) * di_x),
				(int) (GPResStorage.bitmaps[GPResStorage.dialog_seg_green].getHeight() * di_y));

		// パチドル
		buyFrameBuffer.drawNum(tWork, GPResStorage.bitmaps,
				GPResStorage.dialog_seg_green,
				GPResStorage.bitmaps[GPResStorage.dialog_seg_green_non],
				controller.getUserGold(), offset, 9,
				GPResStorage.bitmaps[GPResStorage.dialog_seg_green].getWidth(),
				Color.BLACK);

		// The balance has been drawn as 9 digits from the green segment images, with the separate
		// non-digit image for unused places.
		buyImgView = new ImageView(_activity);
		buyImgView.setImageBitmap(buyFrameBuffer.bitmap());

		// The view is scaled again by di_x and di_y from the buffer size.
		LinearLayout.LayoutParams parabuy = new LinearLayout.LayoutParams(
				(int) (buyFrameBuffer.bitmap().getWidth() * di_x),
				(int) (buyFrameBuffer.bitmap().getHeight() * di_y));

		parabuy.leftMargin = (int) (3 * di_x);
		parabuy.topMargin = (int) (3 * di_x);

		layout_m1.addView(buyImgView, parabuy);

		layout.addView(layout_m1);

		layout.addView(GPViewUtil.setDialogButton(_activity, _buttontext,
				_msgtext, selectbutton, msgview, _buttonimage,
				1));
		for (int i = 0; i < _buttontext.length; i++)
		{

			final int index = i;

			selectbutton[i].setOnClickListener(v -> {

				// The first click closes the dialog, frees the buffer and dispatches the button
				// index; later clicks are only logged.
				if(!clickFlag) {
					// クリックフラグ設定
					clickFlag = true;
					// 自分を閉じる
					GPMyDialog.onDismissDialog(id);
					GPActivity.cleanupView(buyImgView);
					if(buyFrameBuffer != null) {
						buyFrameBuffer.onFree();
						buyFrameBuffer = null;
					}
					// The button index maps directly: 0 buys, 1 enables auto-buy and then buys, 2
					// rests, 3 quits.
					onBuyDialogClickButton(index);
				}else{
					LogUtil.d("イベント", "ダイアログのボタンクリック多重イベント");
				}

			});

		}

		return GPDialogViewUtil.createDialog(_activity, titleImg, titleStr, layout,
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * お金が足りない場合のメッセージダイアログ
	 * @param id 閉じる際に使うダイアログID
	 * @return 生成したダイアログ
	 */
	public Dialog noMoneyDialog(final int id) {

		String _buttontext[] = null;
		String _msgtext[] = null;
		int _buttonimage[] = null;

		int _adfreeNum = GPPlayStorage.getIns().getInt(GPPlayI.ADFREE_NUM);

		Dialog dialog = null;
		// With ADFREE_NUM 0 there are two buttons; otherwise a third option appears in the middle.
		if (_adfreeNum == 0) {

			_buttontext = new String[] {
					"ショップ・ガチャへ",
					"終了する"
			};

			_msgtext = new String[] {
					"アイテム購入やガチャのおまけでパチド"
							+ "\n"
							+ "ルがもらえます。(休憩状態となります)",
					"アプリを終了して精算へ移ります\n"
			};

			_buttonimage = new int[] {
					R.drawable.gpsdk_14_116,
					R.drawable.gpsdk_14_110
			};

			LinearLayout layout = new LinearLayout(_activity);

			layout.setOrientation(LinearLayout.VERTICAL);
			Button[] selectbutton = new Button[_buttontext.length];
			TextView[] msgview = new TextView[_buttontext.length];
			
			layout.addView(GPViewUtil.setDialogButton(_activity, _buttontext,
					_msgtext, selectbutton, msgview, _buttonimage,
					1),
					new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT));

			for (int i = 0; i < _buttontext.length; i++) {

				final int index = i;

				selectbutton[i].setOnClickListener(v -> {
					// 自分を閉じる
					GPMyDialog.onDismissDialog(id);
					// Button 0 maps to -1 (restDirect) and button 1 to -2 (quit).
					if (index == 0) {
						onNoMoneyDialogClickButton(-1);
					} else if (index == 1) {
						onNoMoneyDialogClickButton(-2);
					}
				});

			}

			dialog = GPDialogViewUtil.createDialog(_activity, R.drawable.gpsdk_14_206, "パチドルが足りません。", layout);
		}else {

			_buttontext = new String[] {
					"ショップ・ガチャへ",
					"パチドルガチャへ",
					"終了する"
			};

			_msgtext = new String[] {
					"アイテム購入やガチャのおまけでパチド"
							+ "\n"
							+ "ルがもらえます。(休憩状態となります)",
					"動画視聴で最大5,000パチドルGET!",
					"アプリを終了して精算へ移ります\n"
			};
			_buttonimage = new int[] {
					R.drawable.gpsdk_14_116,
					R.drawable.gpsdk_14_117,
					R.drawable.gpsdk_14_110
			};


			LinearLayout layout = new LinearLayout(_activity);

			layout.setOrientation(LinearLayout.VERTICAL);
			Button[] selectbutton = new Button[_buttontext.length];
			TextView[] msgview = new TextView[_buttontext.length];

			layout.addView(GPViewUtil.setDialogButton(_activity, _buttontext,
					_msgtext, selectbutton, msgview, _buttonimage,
					1),
					new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT));

			for (int i = 0; i < _buttontext.length; i++) {

				final int index = i;

				selectbutton[i].setOnClickListener(v -> {
					// 自分を閉じる
					GPMyDialog.onDismissDialog(id);
					// Buttons 0, 1 and 2 map to -1, -3 and -2.
					if (index == 0) {
						onNoMoneyDialogClickButton(-1);
					} else if (index == 1) {
						onNoMoneyDialogClickButton(-3);
					} else if (index == 2) {
						onNoMoneyDialogClickButton(-2);
					}
				});

			}

			dialog = GPDialogViewUtil.createDialog(_activity, R.drawable.gpsdk_14_206, "パチドルが足りません。", layout);
		}

		return dialog;
	}

	/**
	 * 内部エラーの場合のダイアログ
	 * @param id ダイアログID(未使用)
	 * @return 生成したダイアログ
	 */
	public Dialog internalErrDialog(final int id){

		/* -------------------------
		 * GPCustomDialogを生成する
		 * ---------------------------
		 */
		Dialog dialog = new GPCustomDialog(_activity);

		// 幅を取得
		final DisplayMetrics metrics = new DisplayMetrics();
		_activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		float real_seg_x = metrics.widthPixels;

		// 座標計算
		float scale = real_seg_x / 750.0F;

		LayoutInflater inflator = _activity.getLayoutInflater();
		View mlayout = inflator.inflate(R.layout.gpsdk_titleimage_dialog_view, null);

		// 座標計算
		Bitmap titlebm = BitmapFactory.decodeResource(_activity.getResources(), R.drawable.gpsdk_14_212);

		// タイトル画像のサイズ
		LinearLayout.LayoutParams _lr = new LinearLayout.LayoutParams((int) (titlebm.getWidth() * scale),
				(int) (titlebm.getHeight() * scale));
		_lr.gravity = Gravity.CENTER;

		// タイトル画像を変える
		ImageView titleimage = mlayout.findViewById(R.id.dialog_image_title);
		titleimage.setImageResource(R.drawable.gpsdk_14_212);
		titleimage.setLayoutParams(_lr);

		// メッセージ文章入れ替え
		TextView mText = mlayout.findViewById(R.id.dialog_image_msg);

		mText.setText("エラーコード：999\nアプリ内で想定外のエラーが発生しました。");

		// テキストサイズ調整
		final float textSize = mText.getTextSize();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			// PinP対応
			if (_activity.isInPictureInPictureMode()) {
				mText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * scale * 0.6F);
			}
		}

		// ダイアログのレイアウトを作成
		LinearLayout layout = new LinearLayout(_activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundResource(R.drawable.gpsdk_14_000);

		layout.addView(mlayout);

		// 選択項目の切り替えボタン作成
		LinearLayout botlayout = new LinearLayout(_activity);
		botlayout.setOrientation(LinearLayout.HORIZONTAL);

		// zapbutton画像読み込み
		Bitmap zapbuttonbm;

		final GPPlayStorage playStorage = GPPlayStorage.getIns();

		// SITE_URLを取得する
		String siteUrl = playStorage.getStr(GPPlayS.SITE_URL);
		// The site button appears only when SITE_URL is non-empty; both buttons pass the choice to
		// the network layer.
		if(siteUrl != null && siteUrl.length() > 0){

			// ボタンを設置する
			Button sitebutton = new Button(_activity);
			sitebutton.setBackgroundResource(R.drawable.gpsdk_14_006);
			sitebutton.setOnClickListener(v -> _network.onDialogClick(GPNetwork.DialogSelect.SITE_ON_INNER_ERR, siteUrl));

			// 座標計算
			zapbuttonbm = BitmapFactory.decodeResource(_activity.getResources(), R.drawable.gpsdk_14_006a);
			_lr = new LinearLayout.LayoutParams((int) (zapbuttonbm.getWidth() * scale),
							(int) (zapbuttonbm.getHeight() * scale));
			_lr.setMargins((int) (15 * scale), (int) (15 * scale), (int) (15 * scale), (int) (15 * scale));

			sitebutton.setLayoutParams(_lr);

			botlayout.addView(sitebutton);

		}

		// zapbuttonボタンを設置する
		Button zapbutton = new Button(_activity);
		zapbutton.setBackgroundResource(R.drawable.gpsdk_14_005);
		zapbutton.setOnClickListener(v -> _network.onDialogClick(GPNetwork.DialogSelect.EXIT, null));

		// 座標計算
		zapbuttonbm = BitmapFactory.decodeResource(_activity.getResources(), R.drawable.gpsdk_14_005a);
		_lr = new LinearLayout.LayoutParams((int) (zapbuttonbm.getWidth() * scale),
                (int) (zapbuttonbm.getHeight() * scale));
		_lr.setMargins((int) (15 * scale), (int) (15 * scale), (int) (15 * scale), (int) (15 * scale));

		zapbutton.setLayoutParams(_lr);

		botlayout.addView(zapbutton);

		/* -------------------------
		 * 生成したボタンをダイアログのレイアウトと接続する
		 * ---------------------------
		 */
		LinearLayout.LayoutParams _plr = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		_plr.gravity = Gravity.CENTER;

		layout.addView(botlayout, _plr);

		// ダイアログのパディングを設置する
		int padding = (int) (30*scale);
		// Padding and content width scale with the 750-pixel design width, and the content is
		// exactly one design width wide.
		layout.setPadding(padding,padding,padding,padding);
		// タイトルバーを非表示にする
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		// requestFeature above must come before setContentView, because Android rejects window
		// features once content has been added. The transparent background leaves only the
		// layout's own drawable visible.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		// コンテントビューをセットする
		dialog.setContentView(layout, new LinearLayout.LayoutParams((int) (750.0F * scale),
                LinearLayout.LayoutParams.WRAP_CONTENT));

		return dialog;
	}

	/**
	 * シーケンスエラーの場合のダイアログ
	 * @param id ダイアログID(未使用)
	 * @return 生成したダイアログ
	 */
	public Dialog sequenceErrDialog(final int id){

		/* -------------------------
		 * GPCustomDialogを生成する
		 * ---------------------------
		 */
		Dialog dialog = new GPCustomDialog(_activity);

		// 幅を取得
		final DisplayMetrics metrics = new DisplayMetrics();
		_activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		float real_seg_x = metrics.widthPixels;

		// 座標計算
		float scale = real_seg_x / 750.0F;

		LayoutInflater inflator = _activity.getLayoutInflater();
		View mlayout = inflator.inflate(R.layout.gpsdk_titleimage_dialog_view, null);

		// 座標計算
		Bitmap titlebm = BitmapFactory.decodeResource(_activity.getResources(), R.drawable.gpsdk_14_207);

		// タイトル画像のサイズ
		LinearLayout.LayoutParams _lr = new LinearLayout.LayoutParams((int) (titlebm.getWidth() * scale),
				(int) (titlebm.getHeight() * scale));
		_lr.gravity = Gravity.CENTER;

		// タイトル画像を変える
		ImageView titleimage = mlayout.findViewById(R.id.dialog_image_title);
		titleimage.setImageResource(R.drawable.gpsdk_14_207);
		titleimage.setLayoutParams(_lr);

		// メッセージ文章入れ替え
		TextView mText = mlayout.findViewById(R.id.dialog_image_msg);

		mText.setText("手続きに失敗しました。一旦アプリを再起動して下さい。");

		// テキストサイズ調整
		final float textSize = mText.getTextSize();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			// PinP対応
			if (_activity.isInPictureInPictureMode()) {
				mText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * scale * 0.6F);
			}
		}

		// ダイアログのレイアウトを作成
		LinearLayout layout = new LinearLayout(_activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundResource(R.drawable.gpsdk_14_000);

		layout.addView(mlayout);

		// zapbutton画像読み込み
		Bitmap zapbuttonbm;

		// zapbuttonボタンを設置する
		Button zapbutton = new Button(_activity);
		zapbutton.setBackgroundResource(R.drawable.gpsdk_14_005);
		zapbutton.setOnClickListener(v -> _network.onDialogClick(GPNetwork.DialogSelect.EXIT, null));

		// 座標計算
		zapbuttonbm = BitmapFactory.decodeResource(_activity.getResources(), R.drawable.gpsdk_14_005a);
		_lr = new LinearLayout.LayoutParams((int) (zapbuttonbm.getWidth() * scale),
                (int) (zapbuttonbm.getHeight() * scale));
		_lr.setMargins((int) (15 * scale), (int) (15 * scale), (int) (15 * scale), (int) (15 * scale));

		// The single exit button is centered.
		_lr.gravity = Gravity.CENTER_HORIZONTAL;

		zapbutton.setLayoutParams(_lr);

		/* -------------------------
		 * 生成したボタンをダイアログのレイアウトと接続する
		 * ---------------------------
		 */
		layout.addView(zapbutton);

		// ダイアログのパディングを設置する
		int padding = (int) (30*scale);
		layout.setPadding(padding,padding,padding,padding);

		// タイトルバーを非表示にする
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

		// コンテントビューをセットする
		dialog.setContentView(layout, new LinearLayout.LayoutParams((int) (750.0F * scale),
                LinearLayout.LayoutParams.WRAP_CONTENT));

		return dialog;
	}

	public Dialog rotMaxDialog(){

		// Built fresh on each call with its own GPCustomDialog.
		final Dialog dialog = new GPCustomDialog(_activity);
    	View view = _activity.getLayoutInflater().inflate(R.layout.gpsdk_dialog_view, null);
        TextView title = (TextView)view.findViewById(R.id.dialog_title);
        title.setText("出玉取り完了");
        TextView msg = (TextView)view.findViewById(R.id.dialog_msg);

        // Summary of the machine's day totals; the button finishes the activity.
        msg.setText("総回転数:" + getDaiTotalRot() + "\n設定値:" + getSetting() + "\nIN枚数:" + getInNum() + "\nOUT枚数:" + getOutNum() + "\nBIG/REG/ART\n" + getDaiTotalBigNum() + "/"  + getDaiTotalRegNum() + "/" + getDaiTotalExNum() );

    	LinearLayout layout = new LinearLayout(this._activity);
    	layout.setOrientation(LinearLayout.VERTICAL);
    	layout.setBackgroundResource(R.drawable.gpsdk_14_000);
    	layout.addView(view);
    	
    	Button button = new Button(_activity);
    	button.setBackgroundResource(R.drawable.gpsdk_14_005);
    	button.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
		    	// 終了がおせばそれに合わせて終了
			    _activity.finish();
			}
    	});
    	
    	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
    	params.setMargins(15, 15, 15, 15);
    	
    	button.setLayoutParams(params);
    	
    	layout.addView(button);
    	layout.setPadding(30, 30, 30, 30);

    	dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.setContentView(layout);

		return dialog;
	}
    
    public Dialog myrecoLoadErrorDialog(){

		// The close button dismisses this dialog instance directly rather than by ID.
		final Dialog dialog = new GPCustomDialog(_activity);
    	View view = _activity.getLayoutInflater().inflate(R.layout.gpsdk_dialog_view, null);
        TextView title = (TextView)view.findViewById(R.id.dialog_title);
        title.setText("マイレコエラー");
        TextView msg = (TextView)view.findViewById(R.id.dialog_msg);

        msg.setText("マイレコのデータ取得に失敗しました。今回のご遊技はマイレコに反映されません\n\n※サポートへのお問い合わせは「その他」メニュー内の「お問い合わせ方法」をご確認ください。");

    	LinearLayout layout = new LinearLayout(this._activity);
    	layout.setOrientation(LinearLayout.VERTICAL);
    	layout.setBackgroundResource(R.drawable.gpsdk_14_000);
    	
    	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
    	params.setMargins(15, 15, 15, 15);
    	layout.addView(view, params);
    	
    	Button button = new Button(_activity);
    	button.setBackgroundResource(R.drawable.gpsdk_14_001);
    	button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
		        /*
				 * ダイアログを閉じます。
				 */
	            dialog.dismiss();
			}
    	});

    	// The close button is 210 design pixels wide.
    	DisplayMetrics metrics = new DisplayMetrics();
    	_activity.getWindowManager().getDefaultDisplay().getMetrics(metrics); //インスタンス取得
        float magni = metrics.widthPixels/750f;
    	
    	params = new LinearLayout.LayoutParams((int)(210*magni), LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
    	params.setMargins(15, 15, 15, 15);
    	params.gravity = Gravity.CENTER_HORIZONTAL;
    	button.setLayoutParams(params);
    	
    	layout.addView(button);
    	layout.setPadding(30, 30, 30, 30);

    	dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.setContentView(layout);

		return dialog;
	}
    
    public Dialog pinpErrorDialog(int id){

		final Dialog dialog = new GPCustomDialog(_activity);

    	DisplayMetrics metrics = new DisplayMetrics();
    	_activity.getWindowManager().getDefaultDisplay().getMetrics(metrics); //インスタンス取得
        float magni = metrics.widthPixels/750f;

    	View view = _activity.getLayoutInflater().inflate(R.layout.gpsdk_dialog_view, null);
        TextView title = (TextView)view.findViewById(R.id.dialog_title);
        title.setText("PinPエラー");
        TextView msg = (TextView)view.findViewById(R.id.dialog_msg);

        msg.setText("Picture in Picture機能を起動する事ができませんでした。\n端末設定よりPicture in Picture設定の確認、空きメモリをご確認いただきアプリを再起動後に再度お試しください。");

    	LinearLayout layout = new LinearLayout(this._activity);
    	layout.setOrientation(LinearLayout.VERTICAL);
    	layout.setBackgroundResource(R.drawable.gpsdk_14_000);
    	
    	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
    	params.setMargins(15, 15, 15, 15);
    	layout.addView(view, params);
    	
    	Button button = new Button(_activity);
    	button.setBackgroundResource(R.drawable.gpsdk_14_001);
    	button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
		        /*
				 * ダイアログを閉じます。
				 */
				GPMyDialog.onDismissDialog(id);
				// Besides dismissing by ID, it returns the controller to PLAY.
				_activity.getController().onClosePopupAndPlay("rest");
			}
    	});


    	
    	params = new LinearLayout.LayoutParams((int)(210*magni), LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
    	params.setMargins(15, 15, 15, 15);
    	params.gravity = Gravity.CENTER_HORIZONTAL;
    	button.setLayoutParams(params);
    	
    	layout.addView(button);
    	layout.setPadding(30, 30, 30, 30);

    	dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.setContentView(layout);

		return dialog;
	}
	
	public Dialog avatarInfoDialog(int id){

		final Dialog dialog = new GPCustomDialog(_activity);
        DisplayMetrics metrics = new DisplayMetrics();
    	_activity.getWindowManager().getDefaultDisplay().getMetrics(metrics); //インスタンス取得

    	// Rarity chooses the frame overlay and the label, from 1 (N) to 5 (GR); other values draw
    	// no frame and show ?.
    	final int rarity = getAvatarRarity();
        
    	float magni = metrics.widthPixels/750f;

    	//レイアウトを作成
    	LinearLayout layout = new LinearLayout(_activity);
    	layout.setOrientation(LinearLayout.VERTICAL);
    	layout.setBackgroundResource(R.drawable.gpsdk_14_000);
    	

    	//レイアウト1段目用(キャラクターと基本情報)
    	LinearLayout layout1 = new LinearLayout(_activity);
    	layout1.setOrientation(LinearLayout.HORIZONTAL);


    	//アバター用イメージ
    	final ImageView avatarImg = new ImageView(_activity);
        int pad = (int)(5*magni);
        avatarImg.setPadding(pad, pad, pad, pad);

        // 200msごとにアバター画像を描き直す
        final Timer timer = new Timer( false );
        // Background image drawn first in every frame.
        final Bitmap dropImg = BitmapFactory.decodeResource(_activity.getResources(), R.drawable.gpsdk_18_001);
        // The timer is created even when no avatar bitmap exists; it is cancelled when the avatar
        // view leaves the window, however the dialog is dismissed.
        avatarImg.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            public void onViewAttachedToWindow(View v) {
            }
            public void onViewDetachedFromWindow(View v) {
                timer.cancel();
            }
        });
        // Frames are only scheduled when an avatar bitmap is loaded.
        if (GPResStorage.AvatarBmp != null){
        	timer.schedule( new TimerTask() {
        		public void run() {
	        		Bitmap bitmap = GPResStorage.AvatarBmp;
	        		
	        		// The avatar bitmap is a 3x3 sheet. The column is 0, or 1 for BIG, or 2 for
	        		// REG; the row is the data panel's anmCount. Example: a 300x300 sheet during
	        		// REG samples from x 200, y anmCount*100.
	        		int blockWidth = bitmap.getWidth() / 3;
	        		int blockHeight = bitmap.getHeight() / 3;
	        	
						//立ち絵に応じて表示の位置を変える
						int point = 0;
						Rect drwRect = new Rect(0, 0, blockWidth, blockHeight);
						Rect srcRect = new Rect(0,0,80,120);
						Rect drwRect3 = new Rect(12,12,143,207);
						Rect drwRect2 = new Rect(18,12,137,207);

						GPBonus bonus = getResponseInstance().getGPBonusState();
						if( bonus == GPBonus.BIG ){
							point = 1;
						} else if( bonus == GPBonus.REG ){
							point = 2;
						}
						drwRect.top = GPDatapanelView.getInstance().anmCount * blockHeight;
						drwRect.bottom = drwRect.top + blockHeight;
						drwRect.left = point * blockWidth;
						drwRect.right = drwRect.left + drwRect.right;
		                
						// Each frame composes a new 156x220 bitmap: the background, then the
						// avatar cell scaled into drwRect3, then the rarity frame for the level
						// into drwRect2.
						Bitmap dropbitmap = Bitmap.createBitmap(156, 220, Bitmap.Config.ARGB_8888);
						Canvas dropCanvas = new Canvas(dropbitmap);
						dropCanvas.drawBitmap(dropImg, 0, 0, null);

						dropCanvas.drawBitmap(bitmap, drwRect, drwRect3, null);

						switch(rarity){
						case 1:
							// Frame images are consecutive per rarity and indexed by level - 1, so
							// level 1 uses the first.
							dropCanvas.drawBitmap(GPResStorage.bitmaps[GPResStorage.avatar_n1 + getAvatarLevel() - 1], srcRect, drwRect2, null);
							break;
						case 2:
							dropCanvas.drawBitmap(GPResStorage.bitmaps[GPResStorage.avatar_r1 + getAvatarLevel() - 1], srcRect, drwRect2, null);
							break;
						case 3:
							dropCanvas.drawBitmap(GPResStorage.bitmaps[GPResStorage.avatar_sr1 + getAvatarLevel() - 1], srcRect, drwRect2, null);
							break;
						case 4:
							dropCanvas.drawBitmap(GPResStorage.bitmaps[GPResStorage.avatar_ur1 + getAvatarLevel() - 1], srcRect, drwRect2, null);
							break;
						case 5:
							dropCanvas.drawBitmap(GPResStorage.bitmaps[GPResStorage.avatar_gr1 + getAvatarLevel() - 1], srcRect, drwRect2, null);
							break;
						default:
							break;
						}
		                
						// The frame is drawn on the Timer thread and handed to the UI thread
						// for display.
						_activity.runOnUiThread(() -> avatarImg.setImageBitmap(dropbitmap));
	        	}
        	}, 0, 200);
        }
	
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int)(156*magni), (int)(220*magni));
		params.gravity = Gravity.CENTER_VERTICAL;
		layout1.addView(avatarImg, params);
		GPPlayStorage playStorage = GPPlayStorage.getIns();
    	
		//基本情報表示および管理用
		LinearLayout infoLayout = new LinearLayout(_activity);
		infoLayout.setOrientation(LinearLayout.VERTICAL);

		//レアリティ表示用
		TextView text1 = new TextView(_activity);
		switch(rarity){
		case 1:
			text1.setText("N");
			break;
		case 2:
			text1.setText("R");
			break;
		case 3:
			text1.setText("SR");
			break;
		case 4:
			text1.setText("UR");
			break;
		case 5:
			text1.setText("GR");
			break;
		default:
			text1.setText("?");
			break;
		}
		// Text sizes scale with width; setTextSize without a unit uses scaled pixels.
		text1.setTextSize(11*magni);
		text1.setTextColor(Color.WHITE);
		text1.setGravity(Gravity.CENTER_HORIZONTAL);
		infoLayout.addView(text1);
		
		//名前表示用
		TextView text2 = new TextView(_activity);
		String name = playStorage.getStr(GPPlayS.AVATAR_NAME);
		text2.setText(name);
		text2.setTextSize(15*magni);
		text2.setTextColor(Color.YELLOW);
		text2.setBackgroundResource(R.drawable.gpsdk_18_002);
		text2.setGravity(Gravity.CENTER_HORIZONTAL);
		infoLayout.addView(text2);
		
		//レベル表示
		TextView text3 = new TextView(_activity);
		// Levels 1–5 show that many stars; other values leave the text empty.
		switch(getAvatarLevel()){
		case 5:
			text3.setText("レベル★★★★★");
			break;
		case 4:
			text3.setText("レベル★★★★");
			break;
		case 3:
			text3.setText("レベル★★★");
			break;
		case 2:
			text3.setText("レベル★★");
			break;
		case 1:
			text3.setText("レベル★");
			break;
		}
		text3.setTextSize(11*magni);
		text3.setTextColor(Color.WHITE);
		text3.setGravity(Gravity.CENTER_HORIZONTAL);
		infoLayout.addView(text3);

		//区切り線
		ImageView line = new ImageView(_activity);
		line.setBackgroundResource(R.drawable.gpsdk_18_003);
		infoLayout.addView(line);

		//スキルポイント表示用
		TextView text4 = new TextView(_activity);
		text4.setText("スキルポイント " + playStorage.getStr(GPPlayS.AVATAR_POINT));
		text4.setTextSize(11*magni);
		text4.setTextColor(Color.WHITE);
		text4.setGravity(Gravity.CENTER_HORIZONTAL);
		infoLayout.addView(text4);
	
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params2.gravity = Gravity.CENTER_VERTICAL;
		layout1.addView(infoLayout, params2);
	
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER_HORIZONTAL;

		layout.addView(layout1, params);


		//詳細情報表示(レイアウト)
		//背景部分
		LinearLayout layout3 = new LinearLayout(_activity);
		layout3.setBackgroundResource(R.drawable.gpsdk_14_000_3);
		params = new LinearLayout.LayoutParams((int)(610*magni), (int)(198*magni));
		params.gravity = Gravity.CENTER_HORIZONTAL;
		layout3.setLayoutParams(params);
		layout.addView(layout3);
		
		//テキスト表示
		ScrollView scroll = new ScrollView(_activity);
		scroll.setPadding(pad, (int)(15*magni), pad, (int)(15*magni));
		scroll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		layout3.addView(scroll);
		
		TextView text5 = new TextView(_activity);
		String str = "■アバター説明" + "\n"
				   + playStorage.getStr(GPPlayS.AVATAR_DETAIL) + "\n\n"
				   + "■スキル効果説明"+ "\n"
		 		   + playStorage.getStr(GPPlayS.AVATAR_SKILL_DETAIL);
		text5.setText(str);
		text5.setTextSize(11*magni);
		text5.setTextColor(Color.WHITE);
		text5.setPadding(pad, (int)(15*magni), pad, (int)(15*magni));
		scroll.addView(text5);
		
		//ボタン部分作成
    	Button button = new Button(_activity);
    	button.setBackgroundResource(R.drawable.gpsdk_14_029);
    	button.setOnClickListener(new View.OnClickListener() {
    		public void onClick(View arg0) {
    			
    			GPMyDialog.onDismissDialog(id);
    			_activity.getController().onClosePopupAndPlay("rest");
    			// Also stops the redraw timer; the detach listener stops it when the dialog is
    			// dismissed any other way.
    			timer.cancel();
    		}
    	});

    	params = new LinearLayout.LayoutParams((int)(210*magni), (int)(59*magni), 1.0f);
    	params.setMargins(15, 15, 15, 15);
    	params.gravity = Gravity.CENTER_HORIZONTAL;
    	button.setLayoutParams(params);
    	
    	layout.addView(button);
    	
    	layout.setPadding((int)(30*magni), (int)(30*magni), (int)(30*magni), (int)(30*magni));

    	dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.setContentView(layout);

		return dialog;
	}
    
    /**
     * Returns true at most once per 05:00 day boundary (adjusted by the stored correction time),
     * then records the current time. Example: last shown at 22:00, now 07:00 the next day; that
     * day's 05:00 is later than the stored time, so it shows and stores 07:00.
     */
    public boolean isRankingShow(){
		SharedPreferences data = _activity.getSharedPreferences("time_data", Context.MODE_PRIVATE);
		long before = data.getLong("before", 0);
		
		String date = GPDateUtil.getDateTimeStr(new Date(System.currentTimeMillis() + GPPlayStorage.getIns().getCorrectionTime()));
		// The first 10 characters of the formatted date are taken as the day part, and 05:00:00 is
		// appended.
		date = date.substring(0, 10) + " 05:00:00";
		Log.d("test", date);
		Date ranking = new Date();
		// If parsing fails, ranking stays at the uncorrected current time, which is normally later
		// than the stored time.
		try {
			ranking = GPDateUtil.getDate(date);
		} catch (Exception e) {
		}
		
		// The stored value is the corrected current time, compared against the next boundary on
		// later calls.
		if( ranking.getTime() > before ){
			SharedPreferences.Editor editor = data.edit();
			editor.putLong("before", System.currentTimeMillis() + GPPlayStorage.getIns().getCorrectionTime());
			editor.commit();
			return true;
		}else{
			return false;
		}
    }

	public Dialog rankingDialog(boolean isFirst){
    	final Dialog dialog = new GPCustomDialog(_activity);
    	
        DisplayMetrics metrics = new DisplayMetrics();
    	_activity.getWindowManager().getDefaultDisplay().getMetrics(metrics); //インスタンス取得
        
        float magni = metrics.widthPixels/750f;
        
    	//レイアウトを作成
    	LinearLayout layout = new LinearLayout(_activity);
    	layout.setOrientation(LinearLayout.VERTICAL);
    	layout.setBackgroundResource(R.drawable.gpsdk_14_000);
    	layout.setPadding((int)(0*magni), (int)(60*magni), (int)(0*magni), (int)(60*magni));

    	//ランキング説明イメージ
        Bitmap dropImg = BitmapFactory.decodeResource(_activity.getResources(), R.drawable.gpsdk_14_200);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int)(dropImg.getWidth()*magni), (int)(dropImg.getHeight()*magni));
		params.gravity = Gravity.CENTER;
		final ImageView rankImg = new ImageView(_activity);
		rankImg.setImageResource(R.drawable.gpsdk_14_219);
		rankImg.setLayoutParams(params);
		layout.addView(rankImg);

		// Reset before each load; set by onPageFinished.
		isLoad = false;
		final TextView text = new TextView(_activity);
		final WebView rankingView = new WebView(_activity);
		rankingView.loadUrl(GPPlayStorage.getIns().getStr(GPPlayS.RANKING_URL));
		rankingView.setWebViewClient(new WebViewClient() {
		    @Override
		    public void onReceivedError(WebView view, int errorCode,String description, String failingUrl) {
		    	rankingView.setVisibility(View.GONE);
		    	text.setVisibility(View.VISIBLE);
		    }
		    
		    @Override
		    public void onPageFinished(WebView view, String url) {
		    	isLoad = true;
		    }
		    @Override
		    public void onPageStarted(WebView view, String url, Bitmap favicon) {
		    	// 4秒以内に読み込みが終わらなければエラー表示に切り替える
		    	Handler handler = new Handler(Looper.getMainLooper());
		    	// If the page has not finished 4 seconds after starting, the WebView is hidden,
		    	// loading is stopped and the error text is shown. A load error does the same
		    	// immediately.
		    	handler.postDelayed(new Runnable() {
		    	    @Override
					public void run() {
		    	    	if(!isLoad){
		    	    		rankingView.setVisibility(View.GONE);
		    	    		text.setVisibility(View.VISIBLE);
		    	    		rankingView.stopLoading();
		    	    	}
		    	    }
		    	}, 4000);
		    }
		});
		rankingView.getSettings().setJavaScriptEnabled(true);
		// The height is 80% of the screen, minus the header image and a 59-design-pixel button.
		params = new LinearLayout.LayoutParams((int)(600*magni), (int)(0.8f*metrics.heightPixels-dropImg.getHeight()*magni-59*magni));
		params.setMargins((int)(15*magni),(int)(30*magni),(int)(15*magni),(int)(15*magni));
		params.gravity = Gravity.CENTER_HORIZONTAL;
		layout.addView(rankingView, params);
		
		text.setText("通信状況がよくないのでランキングを開くことが出来ませんでした。通信状況が良い場所でランキングウィンドウを開き直して下さい");
		text.setTextColor(Color.WHITE);
		// The error text shares the WebView's layout params and stays hidden until needed.
		layout.addView(text, params);
		text.setVisibility(View.GONE);

    	//閉じるボタン
    	Button button = new Button(_activity);
    	button.setBackgroundResource(R.drawable.gpsdk_14_001);
    	button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// isFirst decides which dialog ID is dismissed: the automatic ranking dialog or
				// the one opened from the menu.
				if( isFirst ){
					GPMyDialog.onDismissDialog(GPMyDialog.DIALOG_ID_RANKING);
				}else{
					GPMyDialog.onDismissDialog(GPMyDialog.DIALOG_ID_RANKING_MENU);
				}
			}
    	});

    	params = new LinearLayout.LayoutParams((int)(210*magni), (int)(59*magni));
    	params.gravity = Gravity.CENTER_HORIZONTAL;
    	button.setLayoutParams(params);
    	
    	layout.addView(button);

    	LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams((int)(750*magni), LinearLayout.LayoutParams.MATCH_PARENT);
    	params2.gravity = Gravity.CENTER_VERTICAL;
    	
    	dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.setContentView(layout, params2);
		return dialog;
    }
	/**
	 * ボーナスアイテムを使用するかどうかのフラグを取得する
	 * @param item : アイテム
	 * @return false : 使用しない, true : 使用する
	 */
	public boolean getUseItemFlag(GPItem item) {
		// Only item type 1301 has conditions here; every other item passes.
		if(item.getItemType() != 1301){
			return true;
		}

		// 強制発動の設定パラメータ取得.
		int flagParam = item.getParam_s(1301);

		// 現在状態によるパターン分け.
		GPBonus gpBonus = _response.getGPBonusState();
		// Walks the bits of the item's 1301 parameter from bit 0 upward; each set bit names a
		// situation in which the item is not used. Example: parameter 6 (bits 1 and 2) returns
		// false while a bonus is decided or BIG or REG is running.
		for(int t = 0; flagParam != 0; t++,flagParam >>= 1){
			boolean isOn = (flagParam & 1) != 0;
			// ビットが立っていなければ次へ.
			if(!isOn) continue;

			// 使う判定.
			switch(t){
				// Bit 0: the item is not used in plain normal time, meaning no bonus decided, no
				// bonus running, and none of indexes 4–6 unusable.
				case 0:
					if(!_response.isGPBonusDecision() && gpBonus == GPBonus.NONE
						&& !_response.isGPBonusUnusable(4)
						&& !_response.isGPBonusUnusable(5)
						&& !_response.isGPBonusUnusable(6)){
							return false;
					}
					break;
				case 1:
					if(_response.isGPBonusDecision() || gpBonus == GPBonus.BIG) return false;
					break;
				case 2:
					if(_response.isGPBonusDecision() || gpBonus == GPBonus.REG) return false;
					break;
				case 3:
					if( gpBonus == GPBonus.ART) return false;
					break;
				case 4:
				case 5:
				case 6:
					// Bits 4–6 test the unusable index with the same number.
					if(_response.isGPBonusUnusable(t)) return false;
					break;
				default: break;
			}

			if(flagParam == 0) break;
		}
		// No set bit matched, so the item is used.
		return true;
	}

	/**
	 * EXボーナスアイテムを使用するかどうかのフラグを取得する
	 * @param item : アイテム
	 * @return false : 使用しない, true : 使用する
	 */
	public boolean getUseItemFlagEx(GPItem item) {
		// Items 1302 and 1303 take the script's isGPItemUnusable answer for their parameter; all
		// other items pass.
		if((item.getItemType() != 1302)
			&& (item.getItemType() != 1303)){
			return true;
		}

		return _response.isGPItemUnusable(item.getItemType(), item.getParam_s(item.getItemType()));
	}

	@Override
	public boolean isNetLook()
	{
		return getNetwork().isNetLook();
	}

	//アバターIDの取得
	@Override
	public int getAvatarID() {
		try
		{
			GPPlayStorage ins = GPPlayStorage.getIns();

			// The avatar ID is the numeric prefix of the file name stored in AVATAR1; any failure
			// returns -1.
			String av1 = ins.getStr(GPPlayS.AVATAR1);
			String filename = GPFileUtil.getFileName(av1);
			String avatarID = GPFileUtil.getPreffix(filename);

			return Integer.parseInt(avatarID);
		}
		catch(Exception e)
		{
			Log.e("Error",""+e.toString());
			return -1;
		}
	}

	//アバターStatusの設定
	public void setAvatarItemStatus()
	{
		//アバター機能によるアイテム設定
		int avatarItemDetail = getAvatarItemStatus();
		LogUtil.d("アバター","アバター機能によるアイテム効果のセット:"+avatarItemDetail);
		// Any nonzero status, -1 included, is handed to GPAvatar.
		if (avatarItemDetail != 0)
		{
			GPAvatar.getIns().setItemID(avatarItemDetail);
		}
	}

	//アバター特殊状態にあるか
	public int isAvatarEffect() {
		// 1 when the avatar has an effect, otherwise 0.
		return getAvatarHaveEffect() ? 1 : 0;
	}

	//アバターのレベル
	public int getAvatarLevel() {
		try {
			GPPlayStorage ins = GPPlayStorage.getIns();
			String avatarLevel = ins.getStr(GPPlayS.AVATAR_LEVEL);
	
			// The level is stored as a file-name-like string whose numeric prefix is parsed;
			// failure gives -1.
			avatarLevel = GPFileUtil.getFileName(avatarLevel);
			avatarLevel = GPFileUtil.getPreffix(avatarLevel);
	
			return Integer.parseInt(avatarLevel);
		} catch (Exception e) {
			Log.e("Error", "" + e.toString());
			return -1;
		}
	}

	//アバタータイプ
	@Override
	public int getAvatarTypeID() {
		// -1 without an effect. With isReplace, the type is the prefix of the AVATAR1 ID;
		// otherwise it is the prefix of AVATAR_TYPEID.
		if (!getAvatarHaveEffect()) { return -1; }
		try {
			GPPlayStorage ins = GPPlayStorage.getIns();

			//アバタータイプ
			String avatarTypeID = ins.getStr(GPPlayS.AVATAR_TYPEID);

			avatarTypeID = GPFileUtil.getFileName(avatarTypeID);

			if (GPInfoStorage.isReplace) {
				String av1 = ins.getStr(GPPlayS.AVATAR1);
				av1 = GPFileUtil.getFileName(av1);
				avatarTypeID = GPFileUtil.getPreffix(av1);
			}
			else
			{
				avatarTypeID = GPFileUtil.getPreffix(avatarTypeID);
			}

			return Integer.parseInt(avatarTypeID); 
		} catch (Exception e) {
			Log.e("Error", "" + e.toString());
			return -1;
		}
	}

	@Override
	public boolean getAvatarHaveEffect() {
		// With isReplace, an entry under avatars in the probability JSON counts as having an
		// effect; otherwise AVATAR_HAVEEFFECT's numeric prefix must be 1. Any exception means no
		// effect.
		if (GPInfoStorage.isReplace) {
			try {
				// avatarsにアバターIDのデータがあれば効果あり
				GPDataStorage.getIns()._json.getJSONObject("avatars").getJSONArray(Integer.toString(getAvatarID()));

				return true;
			} catch (Exception e) {
				return false;
			}
		}
		else
		{
			try {
				GPPlayStorage ins = GPPlayStorage.getIns();
				String avatarHaveEffect = GPFileUtil.getFileName(ins.getStr(GPPlayS.AVATAR_HAVEEFFECT));
				return (Integer.parseInt(GPFileUtil.getPreffix(avatarHaveEffect)) == 1);
			} catch (Exception e) {
				Log.e("Error", "" + e.toString());
				return false;
			}
		}
	}

	//アバターのレアリティ
	@Override
	public int getAvatarRarity() {
		try {
			GPPlayStorage ins = GPPlayStorage.getIns();
			// Same prefix parsing; failure gives -1, which avatarInfoDialog shows as ?.
			String avatarRararity = GPFileUtil.getFileName(ins.getStr(GPPlayS.AVATAR_RARITY));
			return Integer.parseInt(GPFileUtil.getPreffix(avatarRararity));
		} catch (Exception e) {
			Log.e("Error", "" + e.toString());
			return -1;
		}
	}

	//avatars より タイプとレベルに対応してるitemIDを取得
	public int getAvatarItemStatus() {

		//変身中効果有りか判定
		// 変身効果を持ってなければ返さない
		if (!getAvatarHaveEffect()) { return -1; }

		int AvatarItemID = -1;
		try {
			// Looks up avatars[typeId][level - 1].item in the JSON; for example, type 16 at level
			// 2 reads the second entry of array 16. Missing data is logged and -1 is returned.
			AvatarItemID = GPDataStorage.getIns()._json.getJSONObject("avatars")
					.getJSONArray(Integer.toString(getAvatarTypeID()))
					.getJSONObject((getAvatarLevel() -1)).getInt("item");
		} catch (Exception e) {
			Log.e("Error", "" + e.toString());
		}
		return AvatarItemID;
	}

	public String getAvatarName() {
		GPPlayStorage ins = GPPlayStorage.getIns();
		return ins.getStr(GPPlayS.AVATAR_NAME);
	}

	public void getCapture() {
		// A capture already in progress is ignored; isShot is set after the copy and cleared when
		// saving ends.
		if (isShot) {
			return;
		}

		Display display = _activity.getWindowManager().getDefaultDisplay();
		Point displaySize = new Point(0, 0);

		// API 31 and newer read the window bounds; older versions use the display's real size.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			WindowMetrics metrics = getActivity().getWindowManager()
					.getCurrentWindowMetrics();

			displaySize.x = metrics.getBounds().width();
			displaySize.y = metrics.getBounds().height();
		} else {
			display.getRealSize(displaySize);
		}

		// Saves screenShot2 on a single-thread executor after the pixel copy; onPreExecute and
		// onPostExecute are empty.
		Runnable saveImage = new Runnable() {
			@Override
			public void run() {
				onPreExecute();
				doInBackground();
				onPostExecute(null);
			}

			private void onPreExecute() {

			}

			private void doInBackground() {
				// API 29 and newer insert a MediaStore entry with IS_PENDING 1, write the PNG
				// through its URI, then clear IS_PENDING so the image becomes visible.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
					try {

						_activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(_activity, "スクリーンショットを撮影しました\n端末に保存しています…", Toast.LENGTH_LONG)
										.show();
							}
						});

						ContentValues values = new ContentValues();
						values.put(MediaStore.Images.Media.DISPLAY_NAME,
								"greepachi_" + System.currentTimeMillis()
										+ ".png");
						values.put(MediaStore.Images.Media.MIME_TYPE,
								"image/png");
						values.put(MediaStore.Images.Media.IS_PENDING, 1);
						// Only the parent path, Pictures/Screenshots, is used as RELATIVE_PATH.
						File pictureFile = new File(
								Environment.DIRECTORY_PICTURES
										+ "/Screenshots/" + "greepachi_"
										+ System.currentTimeMillis() + ".png");
						values.put(
								MediaStore.Images.Media.RELATIVE_PATH,
								pictureFile.getParent());
						ContentResolver resolver = _activity
								.getContentResolver();
						Uri collection = MediaStore.Images.Media
								.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
						Uri uri = _activity.getContentResolver().insert(
								collection, values);

						try (OutputStream out = _activity.getApplicationContext().getContentResolver()
								.openOutputStream(uri)) {
							screenShot2.compress(Bitmap.CompressFormat.PNG, 100,
									out);
						} catch (IOException e) {
							e.printStackTrace();
						}
						values.clear();
						values.put(MediaStore.Images.Media.IS_PENDING, 0);
						resolver.update(uri, values, null, null);

					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						// isShot is cleared and the saved toast is shown even when writing failed.
						isShot = false;

						_activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(_activity, "スクリーンショットを保存しました", Toast.LENGTH_LONG)
										.show();
							}
						});
					}

				} else {

					FileOutputStream fos = null;

					try {
						// Older versions write the file directly under external storage and
						// register it by its DATA path.
						File dir = new File(
								Environment.getExternalStorageDirectory()
										.getPath() + "/Pictures/Screenshots/");
						if (!dir.exists()) {
							dir.mkdirs();
						}

						Date now = new Date(System.currentTimeMillis());
						File file = new File(
								Environment.getExternalStorageDirectory()
										.getPath()
										+ "/Pictures/Screenshots/"
										+ "greepachi_"
										+ System.currentTimeMillis()
										+ ".png");

						fos = new FileOutputStream(file, false);
						_activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(_activity, "スクリーンショットを撮影しました\n端末に保存しています…", Toast.LENGTH_LONG)
										.show();
							}
						});
						screenShot2.compress(Bitmap.CompressFormat.PNG, 100,
								fos);
						fos.flush();

						ContentValues values = new ContentValues();

						values.put(MediaStore.Images.Media.DATE_TAKEN,
								System.currentTimeMillis());
						values.put(
								MediaStore.Images.Media.MIME_TYPE,
								"image/png");
						values.put(MediaStore.Images.Media.DATA,
								file.getAbsolutePath());

						_activity.getContentResolver().insert(
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								values);

					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						isShot = false;

						_activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(_activity, "スクリーンショットを保存しました", Toast.LENGTH_LONG)
										.show();
							}
						});
						if (null != fos) {
							try {
								fos.close();
							} catch (IOException e) {
							}
						}
					}
				}
			}

			private void onPostExecute(String result) {
			}
		};

		// Composite target; the copy callbacks draw into it through canvas.
		screenShot2 = Bitmap.createBitmap(displaySize.x, displaySize.y,
				Bitmap.Config.ARGB_8888);
		final Canvas canvas = new Canvas(screenShot2);
		final Point fdisplaySize = displaySize;


		DisplayMetrics displayMetrics = new DisplayMetrics();
		_activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

		// 基準幅750pxに対する倍率
		final float ratio = (float) displayMetrics.widthPixels / 750.0F;


		// Without a SurfaceView the whole window is copied. With one, the surface is copied and
		// the scene view's and UI view's caches are drawn over it.
		if (!GPInfoStorage.isUseSurfaceView) {
			Bitmap screenShot = Bitmap.createBitmap(displaySize.x,
					displaySize.y, Bitmap.Config.ARGB_8888);

			PixelCopy.request(
					_activity.getWindow(),
					screenShot,
					new PixelCopy.OnPixelCopyFinishedListener() {
						@Override
						public void onPixelCopyFinished(int copyResult) {
							canvas.drawBitmap(screenShot, 0, 0, null);


							Bitmap captureCopylight;

							captureCopylight = GPInfoStorage.captureCopylight;

							if (captureCopylight == null) {
								captureCopylight = BitmapFactory.decodeResource(
										getActivity().getResources(),
										R.drawable.camera_dummy);// 画像リソースを読み込む
							}

							Bitmap captureCopylightString = null;

							if (GPInfoStorage.captureCopylightString == null) {
								captureCopylightString = createTextBitmap(GPInfoStorage.copyright, 6.0f * ratio);
							} else {
								captureCopylightString = createTextBitmap(GPInfoStorage.captureCopylightString, 6.0f * ratio);
							}

							int padding = 10;

							Rect srcRect = new Rect(0, 0,
									captureCopylight.getWidth(),
									captureCopylight.getHeight());

							Rect dstRect = new Rect(fdisplaySize.x
									- (int) ((captureCopylight.getWidth() + padding) * ratio),
									fdisplaySize.y
											- (int) ((captureCopylight.getHeight() + padding) * ratio)
											- captureCopylightString.getHeight(),
									fdisplaySize.x - (int) (padding * ratio),
									fdisplaySize.y - (int) (padding * ratio)
											- captureCopylightString.getHeight());

							canvas.drawBitmap(captureCopylightString, fdisplaySize.x
											- captureCopylightString.getWidth(),
									fdisplaySize.y - captureCopylightString.getHeight(),
									null);
							// isShot stays true until the save's finally block.
							isShot = true;

							// A new single-thread executor per capture runs the save off the copy
							// callback's thread.
							Executors.newSingleThreadExecutor().submit(saveImage);
						}
					}, new Handler());
		} else {

			SurfaceView surfaceView = (SurfaceView) _simSceneBase
					.getScreenShotView();
			Bitmap screenShot = Bitmap.createBitmap(displaySize.x,
					displaySize.y, Bitmap.Config.ARGB_8888);

			PixelCopy.request(
					surfaceView,
					screenShot,
					new PixelCopy.OnPixelCopyFinishedListener() {
						@Override
						public void onPixelCopyFinished(int copyResult) {

							canvas.drawBitmap(screenShot, 0, 0, null);

							View captureCylinderView = _simSceneBase
									.getView(_activity);

							// Drawing caches are enabled only long enough to read each view's
							// bitmap.
							captureCylinderView.setDrawingCacheEnabled(true);


							Bitmap captureCylinderBitmap = captureCylinderView
									.getDrawingCache();


							canvas.drawBitmap(captureCylinderBitmap, 0, 0, null);
							captureCylinderView.setDrawingCacheEnabled(false);

							_simSceneBase
									.getGPUIView()
									.setDrawingCacheEnabled(
											true);

							Bitmap gpuiViewCache = _simSceneBase
									.getGPUIView()
									.getDrawingCache();

							canvas.drawBitmap(gpuiViewCache, 0, 0, null);

							_simSceneBase
									.getGPUIView()
									.setDrawingCacheEnabled(
											false);

							Bitmap captureCopylight;

							captureCopylight = GPInfoStorage.captureCopylight;

							if (captureCopylight == null) {
								captureCopylight = BitmapFactory.decodeResource(
										getActivity().getResources(),
										R.drawable.camera_dummy);// 画像リソースを読み込む
							}

							Bitmap captureCopylightString;
							if (GPInfoStorage.captureCopylightString == null) {
								captureCopylightString = createTextBitmap(GPInfoStorage.copyright, 6.0f * ratio);
							} else {
								captureCopylightString = createTextBitmap(GPInfoStorage.captureCopylightString, 6.0f * ratio);
							}

							int padding = 10;

							Rect srcRect = new Rect(0, 0,
									captureCopylight.getWidth(),
									captureCopylight.getHeight());

							Rect dstRect = new Rect(fdisplaySize.x
									- (int) ((captureCopylight.getWidth() + padding) * ratio),
									fdisplaySize.y
											- (int) ((captureCopylight.getHeight() + padding) * ratio)
											- captureCopylightString.getHeight(),
									fdisplaySize.x - (int) (padding * ratio),
									fdisplaySize.y - (int) (padding * ratio) - captureCopylightString.getHeight());

							canvas.drawBitmap(captureCopylightString, fdisplaySize.x
											- captureCopylightString.getWidth(),
									fdisplaySize.y
											- captureCopylightString.getHeight(),
									null);

							isShot = true;

							Executors.newSingleThreadExecutor().submit(saveImage);
						}
					}, new Handler());
		}
	}
/**
 * Synchronous variant used in local server mode. It copies the screen, scales the result to
 * 720x1280, saves a numbered JPEG and handles the mission screenshot folders.
 */
public void getCapture_debug() {
    if(isShot) {
        return;
    }

    Display display = ((WindowManager)_activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

    Bitmap bitmap = null;
    Point point = new Point(0,0);
    if (Build.VERSION.SDK_INT >= 31) {
        WindowMetrics winMetrics = getActivity().getWindowManager().getCurrentWindowMetrics();
        point.x = winMetrics.getBounds().width();
        point.y = winMetrics.getBounds().height();
    }
    else{
        display.getRealSize(point);
    }
    screenShot2 = Bitmap.createBitmap(point.x, point.y, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(screenShot2);
    bitmap = Bitmap.createBitmap(point.x, point.y, Bitmap.Config.ARGB_8888);

    // The copy result is delivered on a separate HandlerThread, so awaiting the latch on this
    // thread cannot block the callback.
    final CountDownLatch copyLatch = new CountDownLatch(1);
    HandlerThread copyThread = new HandlerThread("getCapture_debug");
    copyThread.start();
    PixelCopy.OnPixelCopyFinishedListener listener = new PixelCopy.OnPixelCopyFinishedListener() {
        @Override
        public void onPixelCopyFinished(int copyResult) {
            copyLatch.countDown();
        }
    };
    if(GPInfoStorage.isUseSurfaceView) {
        PixelCopy.request((SurfaceView)_simSceneBase.getScreenShotView(), bitmap, listener, new Handler(copyThread.getLooper()));
        // Blocks until the copy callback counts down; after an interruption it continues with
        // whatever the bitmap holds.
        awaitCopy(copyLatch);
        canvas.drawBitmap(bitmap, 0, 0, null);

        View mixView = _simSceneBase.getView(_activity);
        mixView.setDrawingCacheEnabled(true);
        canvas.drawBitmap(mixView.getDrawingCache(), 0, 0, null);
        mixView.setDrawingCacheEnabled(false);

        _simSceneBase.getGPUIView().setDrawingCacheEnabled(true);
        canvas.drawBitmap(_simSceneBase.getGPUIView().getDrawingCache(), 0, 0, null);
        _simSceneBase.getGPUIView().setDrawingCacheEnabled(false);

    }else {
        PixelCopy.request(_activity.getWindow(), bitmap, listener, new Handler(copyThread.getLooper()));
        awaitCopy(copyLatch);
        canvas.drawBitmap(bitmap, 0, 0, null);
    }
    // The helper thread is stopped once the copy has finished.
    copyThread.quitSafely();

    bitmap = Bitmap.createBitmap(bitmap, 0, 0, point.x, point.y, null, true);
    screenShot2 = bitmap;
    // The output is fixed at 720x1280 with JPEG quality 25.
    screenShot2 = Bitmap.createScaledBitmap(screenShot2, 720, 1280, true);

    FileOutputStream fos = null;
    isShot = true;
    try{
        File dir = new File(getActivity().getApplicationContext().getExternalFilesDir("Screenshots").toString());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        Date now = new Date(System.currentTimeMillis()) ;
        // 保存
        File file = new File(getActivity().getApplicationContext().getExternalFilesDir("Screenshots").toString() + "/" + screen_pos + ".jpg");
        fos = new FileOutputStream(file, false);
        screenShot2.compress(Bitmap.CompressFormat.JPEG, 25, fos);
        fos.flush();
        screen_pos++;
        if(screen_pos >= 100)
        {
            File file1 = new File(getActivity().getApplicationContext().getExternalFilesDir("Screenshots").toString() + "/" + (screen_pos - 100) + ".jpg");
            if (file1.exists()) {
                file1.delete();
            }
        }
    }
    catch (Exception e){
        e.printStackTrace();
    }
    finally{
        isShot = false;
        // Once a cleared mission's countdown reaches zero, copy the latest 11 shots into its own folder
        for(int i = 0; i < 100; i++)
        {
            // Idle countdowns (-1) are skipped; active ones drop by one per capture.
            if(myreco_screen[i] < 0) continue;
            myreco_screen[i]--;
            // At zero, files screen_pos down to screen_pos - 10 are copied into folder (mission
            // index + 1) as 10.jpg down to 0.jpg. A missing or unreadable source file is skipped
            // by the empty catch.
            if(myreco_screen[i] == 0)
            {
                File dir1 = new File(getActivity().getApplicationContext().getExternalFilesDir("Screenshots").toString() + "/" + (i + 1));
                if (!dir1.exists()) {
                    dir1.mkdirs();
                }
                for(int l = 0; l < 11; l++)
                {
                    // Stops when the index would go below 0.
                    if(screen_pos - l < 0) break;

                    File file1 = new File(getActivity().getApplicationContext().getExternalFilesDir("Screenshots").toString() + "/" + (screen_pos - l) + ".jpg");
                    File file2 = new File(getActivity().getApplicationContext().getExternalFilesDir("Screenshots").toString() + "/" + (i + 1) + "/" + (10 - l) + ".jpg");
                    FileInputStream fis;

                    try {
                        fis = new FileInputStream(file1);
                        FileOutputStream fos1 = null;
                        fos1 = new FileOutputStream(file2);
                        // 10 MiB buffer per copied file.
                        byte[] data = new byte[10485760];
                        int bytesRead = 0;
                        while (-1 != (bytesRead = fis.read(data))) {
                            fos1.write(data, 0, bytesRead);
                        }
                        fis.close();
                        fos1.close();
                    }
                    catch(Exception e1){
                    }
                }
            }
        }
        if(fos != null) {
            try {
                fos.close();
            } catch (IOException e2) {
            }
        }
    }
}

/**
 * Restores the interrupt flag instead of propagating the exception.
 */
private static void awaitCopy(CountDownLatch latch) {
    try {
        latch.await();
    } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
    }
}

/**
 * Renders text into a bitmap as wide as the display and as tall as the wrapped text needs, white
 * on black with alpha 178 of 255.
 */
private Bitmap createTextBitmap(String text, float text_size) {
    DisplayMetrics metrics = new DisplayMetrics();
    WindowManager wm = (WindowManager)getActivity().getSystemService(Context.WINDOW_SERVICE);
    Display disp = wm.getDefaultDisplay();
    disp.getMetrics(metrics);

    TextView textView = new TextView(_activity);
    textView.setText(text);
    textView.setTextColor(Color.WHITE);
    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, text_size);
    // The width is forced to the display width, and the height is left to wrap the content.
    textView.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY), ViewGroup.LayoutParams.WRAP_CONTENT);
    Color color = new Color();
    textView.setBackgroundColor(Color.argb(178, 0, 0, 0));
    textView.setGravity(Gravity.LEFT);
    Bitmap bitmap = Bitmap.createBitmap(textView.getMeasuredWidth(), textView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    textView.layout(0, 0, textView.getMeasuredWidth(), textView.getMeasuredHeight());
    textView.draw(canvas);
    return bitmap;
}

/**
 * Every mission whose checkClear reports true starts a 5-capture screenshot countdown. A clear
 * with rank SSS or S also sets the review flag read by getReviewShowFlag.
 */
public void checkMyrecoClear(){
    if(GPMenuView.ISUSE == -1) return;

    for(int i = 0; i < GPPlayStorage.getIns().getMyrecoList().size(); i++){
        if(GPPlayStorage.getIns().getMyrecoList().get(i).checkClear(this)){
            myreco_screen[i] = 5;
            if(GPPlayStorage.getIns().getMyrecoList().get(i).getRank().equals("SSS") || GPPlayStorage.getIns().getMyrecoList().get(i).getRank().equals("S")) {
                SharedPreferences pref = _activity.getSharedPreferences("review", _activity.MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                editor.putBoolean("myreco", true);
                editor.commit();
            }
        }
    }
}

public void showMyrecoWindow(String title, String detail, int no, String rank){
    LinearLayout layout;
    View rootView;
    ImageView image;
    ImageView image_title;

    DisplayMetrics metrics = new DisplayMetrics();
    WindowManager wm = (WindowManager)_activity.getSystemService(Context.WINDOW_SERVICE);
    Display disp = wm.getDefaultDisplay();
    disp.getMetrics(metrics);

    // Sizes scale from the 750-pixel design width.
    float view_scale = (float)metrics.widthPixels / 750.0f;

    LayoutInflater inflater = _activity.getLayoutInflater();
    rootView = inflater.inflate(R.layout.gpsdk_myreco_dialog_view, null);

    TextView textTitle = (TextView)rootView.findViewById(R.id.myreco_dialog_title);
    textTitle.setText(title);
    float textTitlePixel = textTitle.getTextSize();
    // On API 30 and newer in picture-in-picture mode, both texts shrink to 60% of their scaled
    // size.
    if (Build.VERSION.SDK_INT >= 30) {
        if (_activity.isInPictureInPictureMode()) {
            textTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textTitlePixel * view_scale * 0.6f);
        }
    }

    TextView textDetail = (TextView)rootView.findViewById(R.id.myreco_dialog_msg);
    textDetail.setText(detail);
    float textDetailPixel = textDetail.getTextSize();
    if (Build.VERSION.SDK_INT >= 30) {
        if (_activity.isInPictureInPictureMode()) {
            textDetail.setTextSize(TypedValue.COMPLEX_UNIT_PX, textDetailPixel * view_scale * 0.6f);
        }
    }
    Bitmap bitmap;

    bitmap = BitmapFactory.decodeResource(_activity.getResources(), R.drawable.gpsdk_11_010);
    image = (ImageView)rootView.findViewById(R.id.myreco_dialog_image_clear);
    image.setLayoutParams(new FrameLayout.LayoutParams((int)(bitmap.getWidth() * view_scale), (int)(bitmap.getHeight() * view_scale)));
    // The clear image's background must be an AnimationDrawable; it is started on the UI thread.
    anim_clear = (AnimationDrawable) image.getBackground();
    _activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
            anim_clear.start();
        }
    });

    layout = new LinearLayout(_activity);
    layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    layout.setOrientation(LinearLayout.VERTICAL);
    layout.addView(rootView);

    bitmap = BitmapFactory.decodeResource(_activity.getResources(), R.drawable.gpsdk_11_000);
    image_title = (ImageView)rootView.findViewById(R.id.myreco_dialog_image_cleartitle);
    image_title.setLayoutParams(new FrameLayout.LayoutParams((int)(bitmap.getWidth() * view_scale), (int)(bitmap.getHeight() * view_scale)));

    bitmap = BitmapFactory.decodeResource(_activity.getResources(), R.drawable.gpsdk_11_002);
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int)(bitmap.getWidth() * view_scale), (int)(bitmap.getHeight() * view_scale));
    params.gravity = Gravity.CENTER;
    LinearLayout statusLayout = (LinearLayout)rootView.findViewById(R.id.myreco_dialog_status);
    statusLayout.setLayoutParams(params);
    statusLayout.setPadding((int)(48 * view_scale), (int)(36 * view_scale), (int)(48 * view_scale), 0);

    ImageView imageNo =  (ImageView)rootView.findViewById(R.id.myreco_dialog_no);
    imageNo.setLayoutParams(new LinearLayout.LayoutParams((int)(52 * view_scale), (int)(24 * view_scale)));

    imageNo =  (ImageView)rootView.findViewById(R.id.myreco_dialog_no_001);
    imageNo.setLayoutParams(new LinearLayout.LayoutParams((int)(16 * view_scale), (int)(22 * view_scale)));
    // Three digit images, from ones to hundreds: no 123 gives 3, 2 and 1. Values above 999 show
    // only their last three digits.
    imageNo.setImageResource(GPMyrecoView.getMissionNoResource(no % 10));
    no = no / 10;

    imageNo = (ImageView)rootView.findViewById(R.id.myreco_dialog_no_010);
    imageNo.setLayoutParams(new LinearLayout.LayoutParams((int)(16 * view_scale), (int)(22 * view_scale)));
    imageNo.setImageResource(GPMyrecoView.getMissionNoResource(no % 10));
    no = no / 10;

    imageNo = (ImageView)rootView.findViewById(R.id.myreco_dialog_no_100);
    imageNo.setLayoutParams(new LinearLayout.LayoutParams((int)(16 * view_scale), (int)(22 * view_scale)));
    imageNo.setImageResource(GPMyrecoView.getMissionNoResource(no % 10));

    imageNo = (ImageView)rootView.findViewById(R.id.myreco_dialog_rank);
    // SSS needs a wider rank image than the single-letter ranks.
    if(rank.equals("SSS"))
        imageNo.setLayoutParams(new LinearLayout.LayoutParams((int)(56 * view_scale), (int)(32 * view_scale)));
    else
        imageNo.setLayoutParams(new LinearLayout.LayoutParams((int)(24 * view_scale), (int)(32 * view_scale)));
    imageNo.setImageResource(GPMyrecoView.getMissionRankResource(rank));

    imageNo =  (ImageView)rootView.findViewById(R.id.myreco_dialog_rank_icon);
    imageNo.setLayoutParams(new LinearLayout.LayoutParams((int)(56 * view_scale), (int)(22 * view_scale)));

    layout.setPadding((int)(30 * view_scale), (int)(30 * view_scale), (int)(30 * view_scale), (int)(30 * view_scale));
    // The content is set on the shared dialog on the UI thread.
    _activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(layout);
        }
    });
    // Any touch on the window dismisses it; returning false leaves the event unconsumed.
    layout.setOnTouchListener(new View.OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
            isShow = false;
            _activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dialog.dismiss();
                }
            });
            return false;
        }
    });

    // Each dismissal tries showStock, so queued clears are displayed one after another.
    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            showStock();
        }
    });

    dialog.setCanceledOnTouchOutside(true);
    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
        public void onCancel(DialogInterface dialog) {
            isShow = false;
        }
    });

    // Dismisses the window after 6 seconds if it is still open.
    Timer timer = new Timer();
    timer.schedule(new TimerTask() {
        public void run() {
            isShow = false;
            _activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dialog.dismiss();
                }
            });
        }
    }, 1000 * 6);

    // Set before show, so a showStock triggered in the meantime waits.
    isShow = true;
    _activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
            dialog.show();
        }
    });
}

public void stockData(String title, String detail, int no, String rank){
    // A full queue drops the notification; a negative count is reset to 0.
    if(stocknum >= 100) return;

    if(stocknum < 0) stocknum = 0;
    stock[stocknum].title = title;
    stock[stocknum].detail = detail;
    stock[stocknum].no = no;
    stock[stocknum].rank = rank;
    stocknum++;

    // Bubble sort keeps the queue ordered by mission number, so with queued numbers 7 and 3, 3 is
    // shown first.
    for(int i = 0; i < stocknum - 1; i++) {
        for (int j = stocknum - 1; j > i; j--) {
            if (stock[j - 1].no > stock[j].no) {
                Stock temp = stock[j];
                stock[j] = stock[j - 1];
                stock[j - 1] = temp;
            }
        }
    }
}

public void showStock(){
    // Nothing is shown while the queue is empty, a window is showing, or the scene or GPMyDialog
    // has a popup open.
    if(stocknum <= 0 || isShow || _simSceneBase.isOpenPopup() || GPMyDialog.isShowDialog()) return;

    showMyrecoWindow(stock[0].title, stock[0].detail, stock[0].no, stock[0].rank);

    // Copies fields down one slot and blanks the last occupied slot; the Stock objects themselves
    // stay in place.
    for(int i = 0; i < stocknum - 1; i++) {
        stock[i].title = stock[i + 1].title;
        stock[i].detail = stock[i + 1].detail;
        stock[i].no = stock[i + 1].no;
        stock[i].rank = stock[i + 1].rank;
    }
    stock[stocknum - 1].title = "";
    stock[stocknum - 1].detail = "";
    stock[stocknum - 1].no = 0;
    stock[stocknum - 1].rank = "";
    stocknum--;
}

// Returns whether the given myreco mission is cleared
public boolean getMyrecoClear(int myrecono){
    if(!GPInfoStorage.isUseMyreco){return false;}
    // myrecono is 0-based here, unlike onMachineMyrecoClear.
    return GPPlayStorage.getIns().getMyrecoList().get(myrecono).isClear();
}
// Returns the custom value at the index, or -1 if unavailable
public int getCustomData(int customno){
    if(!GPInfoStorage.isUseMyreco){return -1;}
    // An index beyond the list returns -1.
    if(GPPlayStorage.getIns().getCustomList().size() <= customno) return -1;
    return GPPlayStorage.getIns().getCustomList().get(customno);
}
// Sets the custom value at the index
public boolean setCustomData(int customno, int data){
    if(!GPInfoStorage.isUseMyreco){return false;}
    	// Returns false when missions are disabled or the slot does not exist; nothing is added in
    	// either case.
    	if(GPPlayStorage.getIns().getCustomList().size() <= customno) return false;

    GPPlayStorage.getIns().getCustomList().set(customno, data);
    return true;
}
// Increments the custom value at the index
public void addCustomData(int customno){
    if(!GPInfoStorage.isUseMyreco){return;}
    // Increments the stored value by one.
    int data = GPPlayStorage.getIns().getCustomList().get(customno);
    GPPlayStorage.getIns().getCustomList().set(customno, data + 1);
}
// Appends a new custom value
public void makeCustomData(int customno){
    if(!GPInfoStorage.isUseMyreco){return;}
    // Appends the given value as a new last slot; initCustomData passes 0.
    GPPlayStorage.getIns().getCustomList().add(customno);
}
// Grows the custom list so that the index exists
public void initCustomData(int size){
    // Appends zeros until index size exists. With 2 entries and size 3, len is 2 and the list
    // grows to 4 entries (indexes 0–3). Nothing is added when the list is already long enough.
    int len = size - GPPlayStorage.getIns().getCustomList().size() + 1;
    for(int i = 0; i < len; i++) makeCustomData(0);
}

    /**
     * Returns the effective probability for index proba_no, or -1 when nothing sets it.
     * probas[proba_no] gives the mode: 0 keeps the lowest and 1 the highest value among items in
     * use, the morning parameter and the avatar, skipping entries equal to -1. Example: mode 0
     * with items at 0.5 and 0.2 gives 0.2. The ini proba value can force the result.
     */
    public double getProbability(int proba_no){
        if(GPDataStorage.getIns()._json == null){
            LogUtil.d("getProbabaility","json data null");
            return -1;
        }
        // proba_no equal to _count passes this check.
        if(GPDataStorage.getIns()._count < proba_no){
            LogUtil.d("getProbabaility","count small num");
            return -1;
        }

        //最終確率(-1 ならば設定されていない ）
        double ret_proba = -1;
        int proba_status = 0;

        try {
            JSONArray probjson = GPDataStorage.getIns()._json.getJSONArray("probas");
            proba_status = probjson.getInt(proba_no);
        }
        catch(Exception e)
        {
            LogUtil.e("getProbability",e.toString());
            // A missing mode entry counts as 0, the lowest-value mode.
            proba_status = 0;
        }

        GPIniStorage gpIniStorage = new GPIniStorage();
        // When the ini forces this index, mode 1 returns 100.0 and any other mode 1.0. When it
        // forces another index, mode-1 entries return 0. All other cases continue to the item,
        // morning and avatar tables.
        if(gpIniStorage.getProba() == proba_no) {
            if (proba_status != 1)
                return 1.0;
            else
                return 100.0;
        }
        else if(gpIniStorage.getProba() != -1 && gpIniStorage.getProba() != proba_no && proba_status == 1){
            return 0;
        }
        else {
            /////////////////////////////////
            //装備を取得

            //コピーして処理する
            ArrayList<GPItem> list = new ArrayList<GPItem>(GPPlayStorage.getIns().getUsingItemList());

            // Iterates a copy, so changes to the stored list during the loop do not affect it.
            for(GPItem item:list ) {

                try {

                    //基本のアイテムタイプ
                    String key = Integer.toString(item.getItemType());

                    // Keys follow the JSON. 1300 and 1301 add a digit from the morning parameter
                    // (a BIG morning item gives 13001); 105, 106, 108 and 109 read the entries of
                    // 1100, 1101, 1103 and 1400; other types use their own number.
                    switch(item.getItemType()){
                        case 1300:
                            if( item.getMorningParam().isBigBonus() ){
                                key = "13001";
                            }
                            else if( item.getMorningParam().isRegBonus() ){
                                key = "13002";
                            }
                            else if( item.getMorningParam().isAtBonus() ){
                                key = "13003";
                            }
                            break;
                        case 1301:
                            if( item.getMorningParam().isSpecialBonus1() ){
                                key = "13011";
                            }
                            else if( item.getMorningParam().isSpecialBonus2() ){
                                key = "13012";
                            }
                            else if( item.getMorningParam().isSpecialBonus3() ){
                                key = "13013";

                            }
                            break;
                        case 108:
                            key = Integer.toString(1103);
                            break;
                        case 106:
                            key = Integer.toString(1101);
                            break;
                        case 105:
                            key = Integer.toString(1100);
                            break;
                        case 109:
                            key = Integer.toString(1400);
                            break;
                    }

                    JSONObject item_json = null;
                    // 1302 and 1303 are nested one level deeper by the item's parameter, for
                    // example items.1302.2 for parameter 2.
                    switch(item.getItemType()){
                        case 1302:
                            String type1302 = Integer.toString(item.getParam_s(1302));
                            item_json = GPDataStorage.getIns()._json.getJSONObject("items").getJSONObject("1302").getJSONObject(type1302);
                            break;
                        case 1303:
                            String type1303 = Integer.toString(item.getParam_s(1303));
                            item_json = GPDataStorage.getIns()._json.getJSONObject("items").getJSONObject("1303").getJSONObject(type1303);
                            break;
                        default:
                            item_json = GPDataStorage.getIns()._json.getJSONObject("items").getJSONObject(key);
                            break;
                    }
                    if(item_json != null){
                        // table is indexed by proba_no; a missing key or index throws, and the
                        // empty catch skips that item.
                        double item_prob = item_json.getJSONArray("table").getDouble(proba_no);
                        if(item_prob != -1){
                            if(proba_status == 0)
                            {
                                //低い設定を選択
                                if(ret_proba == -1 || ret_proba > item_prob)ret_proba = item_prob;
                            }
                            else if(proba_status == 1)//高い方を設定
                            {
                                if(ret_proba == -1 || ret_proba < item_prob)ret_proba = item_prob;
                            }

                        }
                    }

                }catch(Exception e){}

            }
        }

        /////////////////////////////////
        //朝一を取得
        GPMorningParam morning = GPDataStorage.getIns()._morning;
        // The morning parameter mirrored to the script also counts, using the same key digits as
        // the morning item. If no kind matches, the key stays empty, and its lookup throws and is
        // ignored.
        if(morning.isMorning()){
            String morning_key = "";
            if( morning.isBigBonus() ){
                morning_key = "13001";
            }
            else if( morning.isRegBonus() ){
                morning_key = "13002";
            }
            else if( morning.isAtBonus() ){
                morning_key = "13003";
            }
            else if( morning.isSpecialBonus1() ){
                morning_key = "13011";
            }
            else if( morning.isSpecialBonus2() ){
                morning_key = "13012";
            }
            else if( morning.isSpecialBonus3() ){
                morning_key = "13013";
            }

            try {
                JSONObject item_json = GPDataStorage.getIns()._json.getJSONObject("items").getJSONObject(morning_key);
                if (item_json != null) {
                    double item_prob = item_json.getJSONArray("table").getDouble(proba_no);
                    if (item_prob != -1) {
                        if(proba_status == 0)
                        {
                            //低い設定を選択
                            if(ret_proba == -1 || ret_proba > item_prob)ret_proba = item_prob;
                        }
                        else if(proba_status == 1)//高い方を設定
                        {
                            if(ret_proba == -1 || ret_proba < item_prob)ret_proba = item_prob;
                        }

                    }
                }
            }catch(Exception ignore){}
        }

        /////////////////////////////////
        //アバター確率
        if(getAvatarHaveEffect()){
            // The avatar's level entry in the JSON is the last candidate, subject to the same
            // mode.
            try {
                JSONObject item_json = GPDataStorage.getIns()._json.getJSONObject("avatars")
                        .getJSONArray(Integer.toString(getAvatarTypeID()))
                        .getJSONObject(getAvatarLevel() - 1);
                if (item_json != null) {
                    double item_prob = item_json.getJSONArray("table").getDouble(proba_no);
                    if (item_prob != -1) {
                        if(proba_status == 0)
                        {
                            //低い設定を選択
                            if(ret_proba == -1 || ret_proba > item_prob)ret_proba = item_prob;
                        }
                        else if(proba_status == 1)//高い方を設定
                        {
                            if(ret_proba == -1 || ret_proba < item_prob)ret_proba = item_prob;
                        }

                    }
                }
            }catch(Exception ignore){}
        }

        return ret_proba;
    }

    //当選確率(up=分子 down=分母 randId=乱数インスタンスのID）
    public boolean checkWinning(double up,double down,int randId){

        // Wins when up/down is at least the draw: up 1 and down 4 give 0.25, so a draw of 0.1 wins
        // and a draw of 0.3 loses.
        double denp = up/down; //確率
        double rand= _activity.getRequestInstance().getRand(randId).nextDouble(); //乱数を取得

        if(denp >= rand) {
            return true;
        }
        else{
            return false;
        }
    }

    public String[] getAreaParameters(){
        // PARAM_AREA is comma-separated; an empty string yields one empty element.
        return GPPlayStorage.getIns().getStr(GPPlayS.PARAM_AREA).split(",");
    }


    /**
     * Acts only in local server mode, outside LOCAL_SETTING 99, and while not locked. Each enabled
     * LOCAL_MORNING flag i sends morning parameter 1 << i (1, 2, 4, 8, 16, 32) and sets
     * isLockDirect, so later bets send nothing until a bonus start or a direct hit clears it.
     * Flags 0–2 need no decided or running bonus; flags 3–5 need isGPBonusUnusable(4–6) false.
     */
    public void setAutoDirectItem_debug(){
        //サーバー設定が5以外の場合はスルー
        if( new GPIniStorage().getServer() != 5 )return;
        if( GPNetworkLocal.LOCAL_SETTING == 99 )return;
        if( isLockDirect )return;
        //ローカル設定のフラグに応じて朝一パラメータを通知
        if( _response.isGPBonusDecision()==false && _response.getGPBonusState()==GPBonus.NONE  && GPNetworkLocal.LOCAL_MORNING[0] ){
            GPMorningParam morningParam = new GPMorningParam(1);
            _listener.onGPMorning( morningParam );
            isLockDirect = true;
        }
        if( _response.isGPBonusDecision()==false && _response.getGPBonusState()==GPBonus.NONE  && GPNetworkLocal.LOCAL_MORNING[1] ){
            GPMorningParam morningParam = new GPMorningParam(2);
            _listener.onGPMorning( morningParam );
            isLockDirect = true;
        }
        if( _response.isGPBonusDecision()==false && _response.getGPBonusState()==GPBonus.NONE  && GPNetworkLocal.LOCAL_MORNING[2] ){
            GPMorningParam morningParam = new GPMorningParam(4);
            _listener.onGPMorning( morningParam );
            isLockDirect = true;
        }
        if( _response.isGPBonusUnusable(4) == false && GPNetworkLocal.LOCAL_MORNING[3]){
            GPMorningParam morningParam = new GPMorningParam(8);
            _listener.onGPMorning( morningParam );
            isLockDirect = true;
        }
        if( _response.isGPBonusUnusable(5) == false && GPNetworkLocal.LOCAL_MORNING[4]){
            GPMorningParam morningParam = new GPMorningParam(16);
            _listener.onGPMorning( morningParam );
            isLockDirect = true;
        }
        if( _response.isGPBonusUnusable(6) == false && GPNetworkLocal.LOCAL_MORNING[5]){
            GPMorningParam morningParam = new GPMorningParam(32);
            _listener.onGPMorning( morningParam );
            isLockDirect = true;
        }
    }

    public int getViewareaTopPixel(){
        DisplayMetrics displayMetrics = new DisplayMetrics();
        _activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The top edge sits 160 design pixels down out of a 750-pixel width; a 1080-pixel-wide
        // screen gives 230.
        float perX = (float)displayMetrics.widthPixels / 750.0f;
        //基準幅750
        float viewStartX = 160.0f;
        return (int)(viewStartX * perX);
    }

    public int getViewareaBottomPixel(){
        DisplayMetrics displayMetrics = new DisplayMetrics();
        _activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        float perX = (float)displayMetrics.widthPixels / 750;

        WindowManager wm = (WindowManager)_activity.getSystemService(Context.WINDOW_SERVICE);
        Display disp = wm.getDefaultDisplay();
        Point size = new Point();
        disp.getSize(size);
        Rect rect = new Rect();
        _activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

        float viewOfsX = 162.0f;
        // Display height, minus the top of the visible frame, minus 162 scaled design pixels. For
        // example, height 1920, frame top 60 and width 1080 give 1920 - 60 - 233 = 1627.
        return size.y - rect.top - (int)(viewOfsX * perX);
    }

    public float getViewareaTopPer(){
        WindowManager wm = (WindowManager)_activity.getSystemService(Context.WINDOW_SERVICE);
        Display disp = wm.getDefaultDisplay();
        Point size = new Point();
        disp.getSize(size);
        Rect rect = new Rect();
        _activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // Fraction of the visible height below the frame top.
        float ret = getViewareaTopPixel() / (float)(size.y - rect.top);

        return ret;
    }

    public float getViewareaBottomPer(){
        WindowManager wm = (WindowManager)_activity.getSystemService(Context.WINDOW_SERVICE);
        Display disp = wm.getDefaultDisplay();
        Point size = new Point();
        disp.getSize(size);
        Rect rect = new Rect();
        _activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

        Log.d("tset", "height:" + (size.y - rect.top));
        float ret = getViewareaBottomPixel() / (float)(size.y - rect.top);

        return ret;
    }

    public void setCounterMax(int max){
        // Replaces all counters with max fresh ones; the previous configuration is lost.
        counterList.clear();
        for(int i=0;i<max;i++){
            GPCounter counter = new GPCounter();
            counterList.add(i,counter);
        }
    }
    public GPCounter getGPCounter(int id){
        // Out-of-range ids return null.
        if(counterList != null && counterList.size() > id ){
            return  counterList.get(id);
        }
        else{
            return null;
        }
    }
    public ArrayList<GPCounter> getGPCounterAll(){
        return counterList;
    }
    public void setCounterState(int id,boolean isView){
        if(counterList != null && counterList.size() > id ){
            counterList.get(id).isView = isView;
        }
    }
    public void setCounterScale(int id,float scale){
        // Unlike the other setters, this one does not check the index.
        counterList.get(id).scale = scale;
    }
    public void setCounterBackgroundPos(int id,int x,int y){
        if(counterList != null && counterList.size() > id ){
            counterList.get(id).pos[0] = x;
            counterList.get(id).pos[1] = y;
        }
    }
    public void setCounterNum(int id,int num){
        if(counterList != null && counterList.size() > id ){
            counterList.get(id).num = num;
        }
    }
    public void setCounterBackgroundTex(int id,Bitmap img){
        if(counterList != null && counterList.size() > id ){
            counterList.get(id).bgImg = img;
        }
    }
    public void setCounterNumTex(int id,Bitmap img[]){
        if(counterList != null && counterList.size() > id ){
            counterList.get(id).numImg = img;
        }
    }
    public void setCounternoNumTex(int id,Bitmap img){
        if(counterList != null && counterList.size() > id ){
            counterList.get(id).noNumImg = img;
        }
    }
    public void setCounterNumPosAndDigit(int id,int posx[],int posy){
        if(counterList != null && counterList.size() > id ){
            // digit is the number of x positions, one per digit.
            counterList.get(id).digit = posx.length;
            counterList.get(id).numPosXArray= posx;
            counterList.get(id).numPosY = posy;
        }
    }

    public boolean isLightMode(){
        SharedPreferences sharedPreferences = _activity.getSharedPreferences("resmode", Context.MODE_PRIVATE);
        int mode = sharedPreferences.getInt("mode", 0);

        // resmode 0 (the default) and 2 read bundled assets; other modes use the external Resource
        // directory.
        if(mode == 0 || mode == 2){
            return true;
        }
        return false;
    }

    public String getSelectResourcePath(){
        SharedPreferences sharedPreferences = _activity.getSharedPreferences("resmode", Context.MODE_PRIVATE);
        int mode = sharedPreferences.getInt("mode", 0);

        if(mode == 0 || mode == 2){
            return null;
        }

        // Absolute path of the external Resource directory.
        return _activity.getExternalFilesDir("Resource").getAbsolutePath();
    }

    public String getSelectResourcePath(String path){
        AssetPackManager assetPackManager = AssetPackManagerFactory.getInstance(_activity.getApplicationContext());
        AssetPackLocation assetPackPath = assetPackManager.getPackLocation(path);
        // null when the asset pack has no location on the device.
        if (assetPackPath ==null){
            return null;
        }
        return assetPackPath.assetsPath();
    }


    public InputStream getSelectResourceInputStream(String path) {
        //リソースモードＩＤ
        SharedPreferences sharedPreferences = _activity.getSharedPreferences("resmode", Context.MODE_PRIVATE);
        int mode = sharedPreferences.getInt("mode", 0);

        InputStream stream = null;

        try {
            // The caller must close the stream; null is returned when opening failed.
            if (mode == 0 || mode == 2) {
                stream = _activity.getAssets().open(path);
            } else {
                File file = new File(_activity.getExternalFilesDir("Resource").getAbsolutePath() + "/" + path);
                FileInputStream fileInputStream = new FileInputStream(file);
                stream = fileInputStream;
            }
        }catch(Exception e){
            LogUtil.d("getSelectResourceInputStream","open error:" + path );
            }
            return stream;
        }

    /**
     * Opens a file inside a Play asset pack; returns null when the pack has no location or the
     * file cannot be opened.
     */
    public InputStream getSelectResourceInputStream(String pack_name,String path) {

        Log.d("test","name:"+pack_name +" path:"+ path);

        AssetPackManager assetPackManager = AssetPackManagerFactory.getInstance(_activity.getApplicationContext());
        AssetPackLocation assetPackPath = assetPackManager.getPackLocation(pack_name);

        if (assetPackPath ==null){
            Log.d("test","assetPackPath is null");
            return null;
        }

        InputStream stream = null;

        try {
            Log.d("test","assetPath:"+  assetPackPath.assetsPath() + "/" + path);
            File file = new File( assetPackPath.assetsPath() + "/" + path);
            stream = new FileInputStream(file);
        }catch(Exception e){
            LogUtil.d("getSelectResourceInputStream","open error:" + path );
        }
        return stream;
    }


    public void chatVisible(boolean isOn){

        if(GPInfoStorage.useChat){

            // Chat is shown only when the app supports it, the chat setting is on and isOn is
            // true.
            if(GPSettingStorage.chat && isOn){
                _activity.chatOn();
            }
            else {
                _activity.chatOff();
            }
        }
    }



    public boolean isReviewTimeCheck(){
        Date currentTime = new Date();
        DateFormat df = GPDateUtil.getDateFormatter();

        // Formats the current time and reads the second colon-separated field as a number. Reviews
        // are blocked when it is 0, 25–30, or 55 and above; for example, a field of 27 returns
        // false and 40 returns true.
        String dateString = df.format(currentTime); // Dateインスタンスが持つ日付を文字列に変換

        String dateStringAll[] = dateString.split(":");

        if(dateStringAll != null){
            int dateTime = Integer.parseInt(dateStringAll[1]);

            if(dateTime==0){
                return false;
            }
            if(25<=dateTime && dateTime<=30) {
                return false;
            }
            if(55 <= dateTime){
                return false;
            }
        }
        return true;
    }

    public boolean getReviewShowFlag()
    {
        if(isReviewTimeCheck()== false){
            return false;
        }

        // Medals held of at least 500 (slot) or 2500 (pachinko) allow a review; otherwise the
        // high-rank mission flag decides.
        if(GPInfoStorage.appMode == GPMode.SLOT && getTotalMedal()>=500){
            return true;
        }
        if(GPInfoStorage.appMode == GPMode.PACHI && getTotalMedal()>=2500){
            return true;
        }


        SharedPreferences pref = _activity.getSharedPreferences("review", Context.MODE_PRIVATE);
        boolean favorite = pref.getBoolean("myreco", false);


        return favorite;
    }

    public void callAvatarEffect(){
        // Requires both the app's avatar-effect support and the user's setting.
        if(GPInfoStorage.isUseAvatarEffect && GPSettingStorage.avatar_effect)GPDatapanelView.getInstance().isEffectOn = true;
    }


    @Override
    public void onSimulatorInitialized(){

    }


    public GPBonus getBonusState(){
        // Reads the bonus state from the script response on each call.
        return _response.getGPBonusState();
    }
}
