/*
 * Keeps the controller's shared state: the engine and communication state machines, play
 * reservations, flags for pause, items and events, a sequence counter, and buffers that collect
 * data between server requests. Product IDs and my-record IDs accumulate in sets and are drained
 * as comma-terminated strings. Slump and bonus histories are capped lists whose view copies are
 * replaced, not modified, on each change. The state getters and setters lock this instance, as do
 * the buffer methods.
 */
package net.galrinia.gp.androidsdk.controller;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

import net.galrinia.gp.androidsdk.controller.appdata.GPAppData;
import net.galrinia.gp.androidsdk.controller.enums.GPBonus;
import net.galrinia.gp.androidsdk.util.GPDialogViewRequest;
import net.galrinia.gp.androidsdk.util.LogUtil;

/** コントローラ内行動判定用ステートクラス<br>
 * 
 *
 */
public class GPControlState {
	
	
	/** プレイ中の予約種別 */
	enum RESV_ON_PLAY {
		MEOSHI,
		CHANGE_REEL,
		CHANGE_BONUSCUT,
		CHANGE_AUTOPLAY,
		CHANGE_REACHCCUT,
		DUMMY_ON_BUY
	}
	
	/** エンジンステート列挙型 */
	enum CTRL_STAT {
		/**
		 * Constant order matters: compCtrlState compares states by ordinal, so reordering or
		 * inserting constants changes its results.
		 */
		INIT,						// 初期状態
		
		ON_STARTING_AD_SCENE,		// 広告表示開始中
		ON_DOWNLOAD_SCENE,			// ダウンロード中
		ON_SIM_SCENE,				// シミュレーター表示中
		ON_SIM_READIED,				// シミュレーター準備完了
		
		CTRL_THREAD_STARTED,		// 各種スレッド起動済み
		
		OPEN_NEWS,					// お知らせ表示中
		PLAY,						// プレイ状態
		OPEN_POPUP,					// ポップアップ表示中
		
		OPEN_NWERROR_ON_POPUP,		// ポップアップ上の通信エラー表示中
		SHUTDOWN,					// 終了開始
	};
	
	 /** 通信種別列挙型 */
	enum TRANS_STAT {
		
		/**
		 * Order matters here too, because compTransState compares by ordinal.
		 */
		STARTUP,					// スタートアップ
		RESV_OF_STARTUP,			// スタートアップ中の予約
		USING_ITEMLIST,				// アイテムリスト利用中
		NORMAL,						// 通常時
		SYNC,						// 周期通信時
	};
	
	
	
	
	/** スランプ履歴の最大保持数 */
	static final int SLUMP_DATA_MAX_SIZE	= 20;
	
	/** ボーナス履歴の最大保持数 */
	static final int BONUS_HISTORY_MAX_SIZE	= 10;
	
	
	
	/** エンジンステート */
	private volatile CTRL_STAT 										_ctrlStat				= null;
	/** 通信のステート */
	private volatile TRANS_STAT 									_transStat				= null;
	
	/** 獲得アイテムのID保持用 */
	private volatile HashSet<Integer>								_productIdBuf			= new HashSet<Integer>();
	/** スランプ履歴バッファ */
	private volatile List<GPSlumpData>								_slumpDataList			= new ArrayList<GPSlumpData>();
	/** スランプ履歴取得型用バッファ */
	private volatile List<GPSlumpData>								_slumpDataListForView	= new ArrayList<GPSlumpData>();
	/** 送信待ちスランプ設定通信データ用バッファ */
	private volatile List<GPSlumpData>								_sendDelaySlumpDataBuf	= new ArrayList<GPSlumpData>();

		
	/** ボーナス履歴バッファ */
	private volatile List<GPBonusHistory>							_bonusHistoryList		= new ArrayList<GPBonusHistory>();;
	/** ボーナス履歴取得型用バッファ */
	private volatile List<GPBonusHistory>							_bonusHistoryListForView= new ArrayList<GPBonusHistory>();;

	
	
	/** マイレコードID保持用 */
	private volatile HashSet<Integer>								_myrecoIdBuf			= new HashSet<Integer>();
	
	/** ポーズステートフラグ */
	private volatile boolean										_onPause;
	/** 実行済みのネットワークダイアログのリスト */
	private volatile List<GPDialogViewRequest>						_executedDialogViewReqList;
	/** 一時ボーナス履歴 */
	private volatile GPBonusHistory									_tempHistory;
	/** 一時ボーナス履歴の文字列 */
	private volatile String											_tempHistoryStr;
	/** 遅延トースト */
	private volatile List<String>            						_delayToastList;
	/** 機能検証モード */
	private volatile boolean										_isFPproto;
	/** スタートアップ通信での新規着席フラグ */
	private volatile boolean										_newSeat;
	
	/** プレイ中予約状態 */
	private volatile Set<RESV_ON_PLAY>								_resvOnPlay;
	
	/** 処理連番 */
	private volatile int											_seqCode;
	
	/** 開始時購入予約フラグ */
	private volatile boolean										_resvBuyOnStartup;
	/** 開始時購入Gドル数 */
	private volatile int											_buyGdolOfResvBuyOnStartup;
	
	/** 開始時アイテム利用予約フラグ */
	private volatile boolean										_resvUseItemOnStartup;
	/** 開始時利用アイテムID */
	private volatile int											_itemIdOfResvUseItemOnStartup;
	
	/** ボーナスアイテムヒーター中フラグ */
	private volatile boolean										_onBonusItemMorning;
	/** イベント中フラグ */
	private volatile boolean										_eventMorning;
	/** アプリデータ */
	private GPAppData												_gpAppData;
	/** 特定出目狙い中フラグ */
	private volatile boolean										_onDirectItem;
	/** アイテム1302の演出が開始されたかどうか */
	private volatile boolean										_onItem1302;
	/** アイテム1303の演出が開始されたかどうか */
	private volatile boolean										_onItem1303;

	
	
	/**
	 * Starts in INIT and STARTUP with no reservations, using the setters so the initial states are
	 * logged as well.
	 */
	GPControlState() {
		
		this.setCtrlState(CTRL_STAT.INIT);
		_onPause			= false;
		_executedDialogViewReqList	 	= new ArrayList<GPDialogViewRequest>();
		_tempHistory					= new GPBonusHistory();
		_tempHistoryStr					= null;
		_delayToastList					= new ArrayList<String>();
		_isFPproto						= false;
		_newSeat						= false;
		
		// A synchronized EnumSet that getResvOnPlaySet hands out as is; callers iterating it must
		// lock the set themselves.
		_resvOnPlay = Collections.synchronizedSet(EnumSet.noneOf(RESV_ON_PLAY.class));
		_seqCode							= 0;
		
		_resvBuyOnStartup				= false;
		_resvUseItemOnStartup			= false;
		_itemIdOfResvUseItemOnStartup	= 0;
		
		this.setTransState(TRANS_STAT.STARTUP);
		
		this._gpAppData	= new GPAppData();
	}

	/**
	 * @return _isFPproto 検証モード判定
	 */
	boolean isFPProto() {
		return _isFPproto;
	}
	
	/**
	 * @param isFPProto セットする _isFPproto
	 */
	void setFPProto(boolean isFPProto) {
		this._isFPproto = isFPProto;
	}
	
	/**
	 * @return ポーズ状態か否か
	 */
	boolean isOnPause() {
		return _onPause;
	}
	
	/**
	 * @param onPause ポーズか否か
	 */
	void setOnPause(boolean onPause) {
		this._onPause = onPause;
	}
	
	/**
	 * @return ダイアログリスト取得
	 */
	List<GPDialogViewRequest> getExecutedDialogViewReqList() {
		// Returns the live list, not a copy, so every caller shares the same instance.
		return _executedDialogViewReqList;
	}

	
	/** ステートを設定 */
	void setCtrlState(CTRL_STAT state) {
		
		synchronized (this) {
			LogUtil.d("CTRL_STATE", state.toString());
			this._ctrlStat	= state;
		}
	}
	/** ステートを取得 */
	CTRL_STAT getCtrlState() {
		
		synchronized (this) {
			return _ctrlStat;
		}
	}
	
	/** ステートを設定 */
	void setTransState(TRANS_STAT state) {
		
		synchronized (this) {
			LogUtil.d("TRANS_STAT", state.toString());
			this._transStat	= state;
		}
	}
	/** ステートを取得 */
	TRANS_STAT getTransState() {

		synchronized (this) {
			return _transStat;
		}
	}
	
	/** ステートを比較 */
	int compCtrlState(CTRL_STAT state) {

		synchronized (this) {
			// Positive when the current state comes after the given one in declaration order, zero
			// when they are equal, e.g. PLAY against CTRL_THREAD_STARTED gives 7 - 5 = 2.
			return _ctrlStat.ordinal() - state.ordinal();
		}
	}
	
	/** 通信ステートを比較 */
	int compTransState(TRANS_STAT state) {

		synchronized (this) {
			// Same ordinal difference for TRANS_STAT, e.g. NORMAL against STARTUP gives 3 - 0 = 3.
			return _transStat.ordinal() - state.ordinal();
		}
	}
	
	/** プレイ中予約状態のセットを取得 */
	Set<RESV_ON_PLAY> getResvOnPlaySet() {
		return _resvOnPlay;
	}
	
	/** 処理シーケンス値をカウント */
	synchronized int countSeqCode() {
		_seqCode++;
		
		// 万が一overflowしてる場合1にセット
		if(_seqCode < 0) {
			// After Integer.MAX_VALUE the increment wraps to a negative number, so the counter
			// restarts at 1.
			_seqCode	= 1;
		}
		
		return _seqCode;
	}
	
	/** 処理シーケンス値を設定 */
	void setSeqCode(int seqCode) {
		_seqCode	= seqCode;
	}
	
	/** 処理シーケンス値を取得 */
	synchronized int getSeqCode() {
		return _seqCode;
	}

	/**
	 * @return _newSeat 新規着座フラグ
	 */
	boolean isNewSeat() {
		return _newSeat;
	}
	
	/**
	 * @param newSeat セットする _newSeat
	 */
	void setNewSeat(boolean newSeat) {
		this._newSeat = newSeat;
	}
	
	/** 遅延トーストをセットする */
	void addDelayToast(String delayToast) {
		_delayToastList.add(delayToast);
	}
	
	/** 遅延トーストのリストを取得する */
	List<String> getDelayToastList() {
		// The live list that addDelayToast appends to, not a copy.
		return _delayToastList;
	}
	
	
	/**
	 * @return _resvBuyOnStartup 開始時購入予約フラグ
	 */
	boolean isResvBuyOnStartup() {
		return _resvBuyOnStartup;
	}
	
	/**
	 * @param resvBuyOnStartup セットする _resvBuyOnStartup
	 */
	void setResvBuyOnStartup(boolean resvBuyOnStartup) {
		this._resvBuyOnStartup = resvBuyOnStartup;
	}

	/**
	 * @return _buyGdolOfResvBuyOnStartup 開始時に購入するGドル数
	 */
	int getBuyGdolOfResvBuyOnStartup() {
		return _buyGdolOfResvBuyOnStartup;
	}
	
	/**
	 * @param buyGdol セットする _buyGdolOfResvBuyOnStartup
	 */
	void setBuyGdolOfResvBuyOnStartup(int buyGdol) {
		this._buyGdolOfResvBuyOnStartup = buyGdol;
	}
	
	
	/**
	 * @return _resvUseItemOnStartup 開始時アイテム利用予約フラグ
	 */
	boolean isResvUseItemOnStartup() {
		return _resvUseItemOnStartup;
	}
	
	/**
	 * @param resvUseItemOnStartup セットする _resvUseItemOnStartup
	 */
	void setResvUseItemOnStartup(boolean resvUseItemOnStartup) {
		this._resvUseItemOnStartup = resvUseItemOnStartup;
	}
	
	/**
	 * @return _itemIdOfResvUseItemOnStartup 予約を行ったアイテムID
	 */
	int getItemIdOfResvUseItemOnStartup() {
		return _itemIdOfResvUseItemOnStartup;
	}
	
	/**
	 * @param itemIdOfResvUseItemOnStartup セットする _itemIdOfResvUseItemOnStartup
	 */
	void setItemIdOfResvUseItemOnStartup(int itemIdOfResvUseItemOnStartup) {
		this._itemIdOfResvUseItemOnStartup = itemIdOfResvUseItemOnStartup;
	}
	
	
	/** 獲得アイテムIDの追加 */
	synchronized void addProductIdBuf(int productId) {
		
		// A set, so a repeated ID is kept once until the next flush.
		this._productIdBuf.add(productId);
	}
	
	/** 獲得アイテムIDを取得 */
	synchronized String flushProductIds() {
		
		StringBuffer	buffer	= new StringBuffer();
		
		// Drains the set, e.g. IDs 5 and 7 give "5,7," in the set's iteration order, and the set
		// is empty afterwards; an empty set gives an empty string.
		for (Integer productId : _productIdBuf) {
			
			buffer.append(productId);
			buffer.append(",");
		}
		String	retString	= buffer.toString();
		_productIdBuf.clear();
		
		return retString;
	}
	
	/** 初期スランプ履歴データをセット */
	synchronized void setFirstSlumpDataList(String slumpDataStr) {

		if(null == slumpDataStr) {
			return;
		}
		
		StringTokenizer	tokenizer	= new StringTokenizer(slumpDataStr, ",");

		String			settingName	= null;
		while(tokenizer.hasMoreTokens()) {

			settingName	= tokenizer.nextToken();
			
			// Tokens are read in pairs, and a trailing unpaired token is dropped, e.g. "3,10,4"
			// adds only GPSlumpData(3, 10).
			if(false == tokenizer.hasMoreTokens()) {
				break;
			}
			
			this.addSlumpDataList(new GPSlumpData(Integer.parseInt(settingName), Integer.parseInt(tokenizer.nextToken())));
		}
	}
	
	/** スランプデータの追加 */
	synchronized void addSlumpDataList(GPSlumpData slumpData) {
		
		if(null == slumpData) {
			return;
		}	
		
		// An entry equal to one already held, by GPSlumpData equality, is ignored and leaves both
		// lists untouched.
		if(false == _slumpDataList.contains(slumpData)) {
		
			_slumpDataList.add(slumpData);
			
			// 最大数を越えてる分古いものから削除
			while(_slumpDataList.size() > SLUMP_DATA_MAX_SIZE) {
				// Trimming runs before the sort, so it removes the front entry in the previous
				// sort order; the new entry, appended at the end, is not the one removed.
				_slumpDataList.remove(0);
			}
			
			Collections.sort(_slumpDataList, new GPSlumpDataComparator());
			// The view list is replaced by a fresh copy rather than changed in place, so a list
			// already returned by getSlumpDataListForView is not altered by this class.
			_slumpDataListForView	= new ArrayList<GPSlumpData>(_slumpDataList);
		}
	}

	/** スランプデータリスト取得 */
	synchronized List<GPSlumpData> getSlumpDataListForView() {
		
		return _slumpDataListForView;
	}
	
	
	/** スランプ設定通信データを保持(既に存在する場合クリアし後発データを設定) */
	synchronized void setSendDelaySlumpDataBuf(GPSlumpData slumpData) {
		
		if(null == slumpData) {
			return;
		}	
		// Only the newest pending entry is kept; an earlier one not yet flushed is discarded.
		_sendDelaySlumpDataBuf.clear();
		_sendDelaySlumpDataBuf.add(slumpData);
	}
	
	/** スランプ設定通信データ取得 */
	synchronized List<GPSlumpData> flushSendDelaySlumpDataBuf() {
		
		// Returns a copy and clears the buffer, so each pending entry is handed out once;
		// getSendDelaySlumpDataBuf reads without clearing.
		List<GPSlumpData>	retList	= new ArrayList<GPSlumpData>(_sendDelaySlumpDataBuf);
		_sendDelaySlumpDataBuf.clear();
		return retList;
	}
	
	/** スランプ設定通信データ取得 */
	synchronized List<GPSlumpData> getSendDelaySlumpDataBuf() {
		return new ArrayList<GPSlumpData>(_sendDelaySlumpDataBuf);
	}
	
	/** 一時ボーナス履歴データ取得 */
	GPBonusHistory getTempHistory() {
		return _tempHistory;
	}
	
	/** 一時ボーナス履歴文字列取得 */
	String getTempHistoryStr() {
		return _tempHistoryStr;
	}
	
	/** 一時ボーナス履歴データを設定 */
	void setTempHistory(GPBonusHistory tempHistory) {
		_tempHistory = tempHistory; 
		// The cached string is null when there is no history or its bonus is NONE, so callers can
		// test the string alone.
		if( _tempHistory != null && !_tempHistory.isEmpty() ){
			_tempHistoryStr	= _tempHistory.toString();
		} else 
			_tempHistoryStr	= null;
		
	}

	/** 一時ボーナス履歴データの獲得数を加算 */
	void addPayOfTempHistory(int pay) {
		// Needs a non-null temp history; the string is rebuilt even when the bonus is NONE.
		_tempHistory.pay += pay;
		_tempHistoryStr	= _tempHistory.toString();
	}
	
	
	/** 初期ボーナス履歴データをセット */
	synchronized void setFirstBonusHistoryList(String historyListStr) {

		if(null == historyListStr) {
			return;
		}
		
		StringTokenizer	tokenizer	= new StringTokenizer(historyListStr, ",");

		String			historyStr	= null;
		while(tokenizer.hasMoreTokens()) {
			
			historyStr	= tokenizer.nextToken();

			GPBonusHistory	history	= new GPBonusHistory(historyStr);
			// Entries that parse to NONE, such as those with an unknown kind number, are skipped.
			// Because each add goes to the front, the last entry in the string ends up first in
			// the list.
			if(history.bonus != GPBonus.NONE) {
				this.addBonusHistoryList(history);
			}
			
		}
	}
	
	
	/** ボーナス履歴の追加 */
	synchronized void addBonusHistoryList(GPBonusHistory history) {
		
		if(null == history) {
			return;
		}	
		
		// Newest first: inserting at index 0 and trimming from the end keeps the 10 most recently
		// added entries.
		_bonusHistoryList.add(0, history);
		
		// 最大数を越えてる分古いものから削除
		while(_bonusHistoryList.size() > BONUS_HISTORY_MAX_SIZE) {
			_bonusHistoryList.remove(_bonusHistoryList.size() - 1);
		}
		// As with the slump view, a fresh copy replaces the earlier view list.
		_bonusHistoryListForView	= new ArrayList<GPBonusHistory>(_bonusHistoryList);
		
		
	}
	
	/** ボーナス履歴リスト取得 */
	synchronized List<GPBonusHistory> getBonusHistoryListForView() {
		
		return _bonusHistoryListForView;
	}
	
	
	/**
	 * @return _onBonusItemMorning ボーナスアイテムヒーター中か否か
	 */
	synchronized boolean isOnBonusItemMorning() {
		return this._onBonusItemMorning;
	}
	
	/**
	 * @param isOnBonusItem ボーナスアイテムヒーター中のステータスを設定
	 */
	synchronized void setOnBonusItemMorning(boolean isOnBonusItem) {
		this._onBonusItemMorning = isOnBonusItem;
	}
	

	/**
	 * @return _eventMorning イベント中か否か
	 */
	synchronized boolean isEventMorning() {
		return this._eventMorning;
	}
	
	/**
	 * @param isEventMorning イベント中のステータスを設定
	 */
	synchronized void setEventMorning(boolean isEventMorning) {
		this._eventMorning = isEventMorning;
	}
	
	/**
	 * @return GPAppData アプリデータを取得
	 */
	synchronized GPAppData getGPAppData() {
		return _gpAppData;
	}
	
	/**
	 * 特定の出目狙い中か否か
	 * @return _onDirectItem 出目指定のアイテム中のステータスを返却
	 */
	synchronized boolean isOnDirectItem() {
		return this._onDirectItem;
	}
	
	/**
	 * @param isOnDirectItem 特定の出目狙い中のステータスを設定
	 */
	synchronized void setOnDirectItem(boolean isOnDirectItem) {
		this._onDirectItem = isOnDirectItem;
	}
	
	
	/**
	 * 指定アイテム(1302, 1303)の演出中か否か
	 * @return 指定アイテムが ON or OFF. 対象外のIDはfalse
	 */
	synchronized boolean isOnItem(int item_id) {
		
		boolean	retrive	= false;
		
		// Only 1302 and 1303 have flags; any other ID reads false here and is ignored by
		// setOnItem.
		switch(item_id) {
		case 1302:
			retrive	= this._onItem1302;
			break;
		case 1303:
			retrive	= this._onItem1303;
			break;
		}
		
		return retrive;
	}
	
	/**
	 * @param item_id 対象アイテムID(1302, 1303)
	 * @param isOnItem 指定アイテム演出中のステータスを設定
	 */
	synchronized void setOnItem(int item_id, boolean isOnItem) {	
		
		switch(item_id) {
		case 1302:
			this._onItem1302	= isOnItem;
			break;
		case 1303:
			this._onItem1303	= isOnItem;
			break;
		}

	}
	
	/** マイレコードIDの追加 */
	synchronized void addMyrecoIdBuf(int behaviorId) {
		
		this._myrecoIdBuf.add(behaviorId);
	}
	
	/** マイレコードIDを取得 */
	synchronized String flushMyrecoIds() {
		
		StringBuffer	buffer	= new StringBuffer();
		
		// Drained the same way as flushProductIds: comma-terminated, with the set cleared
		// afterwards.
		for (Integer behaviorId : _myrecoIdBuf) {
			
			buffer.append(behaviorId);
			buffer.append(",");
		}
		String	retString	= buffer.toString();
		_myrecoIdBuf.clear();
		
		return retString;
	}
	
	
	
	
}
