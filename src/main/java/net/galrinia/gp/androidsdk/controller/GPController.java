package net.galrinia.gp.androidsdk.controller;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.widget.ImageView;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import net.galrinia.gp.androidsdk.GPActivity;
import net.galrinia.gp.androidsdk.GPSimulatorSceneBase;
import net.galrinia.gp.androidsdk.R;
import net.galrinia.gp.androidsdk.controller.enums.GPAutoPlay;
import net.galrinia.gp.androidsdk.controller.enums.GPAwakening;
import net.galrinia.gp.androidsdk.controller.enums.GPBonus;
import net.galrinia.gp.androidsdk.controller.enums.GPBonusCut;
import net.galrinia.gp.androidsdk.controller.enums.GPBonusCutType;
import net.galrinia.gp.androidsdk.controller.enums.GPEmperor;
import net.galrinia.gp.androidsdk.controller.enums.GPReachCut;
import net.galrinia.gp.androidsdk.controller.enums.GPTripleThree;
import net.galrinia.gp.androidsdk.graphic.GPFrameBuffer;
import net.galrinia.gp.androidsdk.material.GPCustomDialog;
import net.galrinia.gp.androidsdk.material.GPDatapanelView;
import net.galrinia.gp.androidsdk.network.GPNetwork;
import net.galrinia.gp.androidsdk.network.GPNetworkListenerIF;
import net.galrinia.gp.androidsdk.storage.GPPlayStorage;
import net.galrinia.gp.androidsdk.storage.enums.GPPlayI;
import net.galrinia.gp.androidsdk.storage.enums.GPPlayS;
import net.galrinia.gp.androidsdk.util.GPDialogViewRequest;
import net.galrinia.gp.androidsdk.util.LogUtil;
import org.json.JSONObject;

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
	private Stock[]stock;
	private int stocknum = 0;
	private int[]myreco_screen;
	
	boolean isLoad = false;

	/** スクリーンショットフラグ */
	public boolean isShot = false;

	Bitmap screenShot2;

	File dedama_file;

	private Date startTime;
	
	public boolean touchEventInvalid = true;
	private ArrayList<GPCounter> counterList = new ArrayList<GPCounter>();
	private boolean stopBonusAuto = true;
	
	public static final int UNUSABLE_STATUS_NORMAL = 0;
	public static final int UNUSABLE_STATUS_BIG = 1;
	public static final int UNUSABLE_STATUS_REG = 2;
	public static final int UNUSABLE_STATUS_AT = 3;
	public static final int UNUSABLE_STATUS_SPECIAL1 = 4;
	public static final int UNUSABLE_STATUS_SPECIAL2 = 5;
	public static final int UNUSABLE_STATUS_SPECIAL3 = 6;
	
	private static final int BUY_GDOL_BASE = 1000;
	
	private boolean isForceConnect = false;
	private GPBonus forceBonusType = GPBonus.NONE;
	private GPControlReq2003Thread.REQ forceConnectType = GPControlReq2003Thread.REQ.REGULAR;
	
	private boolean isHistoryRecord = false;
	private boolean isBeforeQuickView = false;

	private boolean isLockDirect = false;
	
	//使用中アイテム
	private String useItemName = "";

    public boolean isShow = false;
    /**
     * 大当り切断画像出力フラグ
     */
    private boolean isBonusCutView = false;
    boolean clickFlag = false;

    GPFrameBuffer buyFrameBuffer = null;
    ImageView buyImgView = null;
    int screen_pos = 0;
    Dialog dialog = null;
    AnimationDrawable anim_clear = null;

    private Timer dedamaTimer;
    private long dedamacounter;
    private int totalRotate;

	public GPController(GPActivity activity) {
		_activity = activity;
		
		this._handler = GPActivity.getHandlerInstance();
		// コントローラ状態
		_state = new GPControlState();

		// オールクリア
		GPPlayStorage.initIns();
		GPPlayStorage.getIns().setInt(GPPlayI.BUY_RATE,  0);   
		GPPlayStorage.getIns().setInt(GPPlayI.ITEM_SETTING, 0);		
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

				InputStream mInputStream = null;
				BufferedReader mReader = null;
				String json = "";
				// Any failure opening or parsing output.json is swallowed, so the controller still
				// starts with the defaults set just above.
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
						throw e;
					}

						if (mInputStream != null)mInputStream.close();
						// mReader is closed without a null check; reaching here means the read
						// loop finished, so the reader was created and is non-null.
						mReader.close();
						
						// json starts as "" and is only appended to, so this test always passes;
						// an empty asset reaches the JSONObject constructor, which throws into the
						// silent catch below.
						if(json!=null){
							GPDataStorage.getIns()._json = new JSONObject(json);
							
							// If "probas_count" is absent, getInt throws, the catch swallows it
							// and _count keeps the 0 set above, while _json stays assigned.
							GPDataStorage.getIns()._count = GPDataStorage.getIns()._json.getInt("probas_count");
						}
				}catch(Exception e){
					
				}

		readTestSetting();

		stock = new Stock[100];
		for(int i=0;i<100;i++){
			stock[i]=new Stock();
		}
		
		myreco_screen = new int[100];
		for(int i=0;i<100;i++){
			myreco_screen[i]=-1;
		}

		dedamaTimer = new Timer(false);
		dedamacounter = 0;
		totalRotate = 0;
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
        // Only NORMAL transaction state outside the listed startup scenes allows a 2003 request;
        // the heartbeat and other periodic sends check this before sending.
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
        // A negative comparison means the transaction state comes before NORMAL in the ordering,
        // i.e. startup exchanges, which never show the sending dialog.
        if(_state.compTransState(GPControlState.TRANS_STAT.NORMAL) < 0){
            // NORMALより前の状態では表示しない
            return false;
        }

        switch(reqType){
            // These cases fall through deliberately, so all five request types share the single
            // return true.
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
		// Reads the field into a local once, so the null check and the call use the same object
		// even if _network is replaced on another thread.
		GPNetwork network = _network;
		return ((network != null) && (network.isEndState() == false));
	}

	public boolean isNetworkError() {
		// Same single read as isNetworkAlive, so the null check and the state query see one
		// network object.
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

    public void closeDialogView() {
        // Only dialogs with a non-zero dialogID are freed, but the list is cleared afterwards
        // either way, so zero-id entries are dropped without onFree.
        for (GPDialogViewRequest dialogView : _state.getExecutedDialogViewReqList()) {
        	if(dialogView.dialogID != 0){
        		dialogView.onFree(getActivity());
        	}
        }
        _state.getExecutedDialogViewReqList().clear();
    }
    public void onDownloadScene() {
    	_state.setCtrlState(GPControlState.CTRL_STAT.ON_DOWNLOAD_SCENE);
    	
    	// Sends one heartbeat after HEART_BEAT_INTERVAL (60000 ms = 60 s) instead of a repeating
    	// one; onStartingAdScene cancels it if it has not fired yet.
    	heartBeatOnce();
    }
    private void heartBeatOnce() {
        // The timer is a daemon thread, so a pending heartbeat does not keep the process alive.
        // Each call replaces _heartBeatTimer, so only the latest timer can still be cancelled.
        _heartBeatTimer = new Timer(true);
        final GPControllerEventIF listener = this;
        _heartBeatTimer.schedule(new TimerTask()
        {
            @Override
            public void run()
            {
                // The check runs when the timer fires, not when it is scheduled. While the state
                // is still ON_DOWNLOAD_SCENE, the heartbeat is skipped.
                if (isAllow2003Trans())
                {
                    // 定期接続
                    LogUtil.d(this.getClass().getSimpleName(),"heartBeat");
                    // Uses the controller as the network listener, so the reply comes back through
                    // this class's own callbacks.
                    requestTransPlaying((GPNetworkListenerIF)listener, GPPlayStorage.getIns().getDaiBnsRotS(GPBonus.NONE), "", "", false,"","");

                }
            }
        }, HEART_BEAT_INTERVAL);
    }
    
    public void onStartingAdScene() {
    	_state.setCtrlState(GPControlState.CTRL_STAT.ON_STARTING_AD_SCENE);
        // Cancels any pending single heartbeat from the download scene so it cannot fire during
        // startup transactions.
        if (_heartBeatTimer != null) {
            _heartBeatTimer.cancel();
        }
    	// At most one startup reservation is sent per call; a reserved buy takes priority, and a
    	// reserved item use is only sent when no buy is reserved.
    	if (_state.isResvBuyOnStartup() == true || _state.isResvUseItemOnStartup() == true){
    		_state.setTransState(GPControlState.TRANS_STAT.RESV_OF_STARTUP);
    		// 予約があるのでそのまま
    		if (_state.isResvBuyOnStartup()) {
    			// 起動時の予約購入
                _state.setResvBuyOnStartup(false);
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
        _state.setCtrlState(GPControlState.CTRL_STAT.ON_SIM_SCENE);
        // The cast assumes the activity's current scene is a simulator scene by the time this
        // callback runs; any other scene throws ClassCastException.
        _simSceneBase = (GPSimulatorSceneBase) _activity.getScene();
        // Custom data is reset only when the seat is new, so a returning seat keeps its stored
        // values.
        if(_state.isNewSeat()) {
        	setCustomData(0, 0);
        }

        _listener.onGPChangeSetting(GPPlayStorage.getIns().getSettingNow());
        // Keeps GPDataStorage in step with the setting just reported to the listener, from the
        // same storage value.
        GPDataStorage.getIns()._setting = GPPlayStorage.getIns().getSettingNow();
        if(_state.isNewSeat()) {
        	// A new seat resets the "myreco" flag in the "review" preferences; commit writes it
        	// synchronously before the start data is handed to the listener.
        	SharedPreferences mSettingPreferences = _activity.getSharedPreferences("review",Activity.MODE_PRIVATE);
        	SharedPreferences.Editor lineloginEditor = mSettingPreferences.edit();
        	lineloginEditor.putBoolean("myreco",false);
        	lineloginEditor.commit();	
        }
        
        if(GPAvatar.getIns().isEternalEffect()){
        	GPDatapanelView.getInstance().isEffectOn = true;
        }
        
        // The listener gets the stored initial app data together with the new-seat flag, so it can
        // tell a fresh start from a resumed one.
        _listener.onGPStartAppData(GPPlayStorage.getIns().getStr(GPPlayS.INIT_APP_DATA),_state.isNewSeat());
   
    }
}
