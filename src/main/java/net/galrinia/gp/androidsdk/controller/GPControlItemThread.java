/*
 * Runs a background thread that owns the items currently in use and turns requests from other
 * threads into effect changes. Those effect changes reach the simulator listener, the scene and
 * shared storage. Callers queue a use or state-change request under this thread's monitor and
 * block until the loop marks it done. Each pass of the loop drains both queues, checks every
 * in-use genre for a time limit or other end condition, and refreshes the view copies in
 * GPPlayStorage when something changed. Per-genre state lives in an EnumMap built by startInit,
 * which needs GPPlayStorage's in-use list to exist; until then run polls for it once a second. The
 * per-effect change methods update the state, notify the listener and mirror the value into
 * GPDataStorage, and some also persist flags in GPSettingStorage.
 */
package net.galrinia.gp.androidsdk.controller;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.galrinia.gp.androidsdk.GPSimulatorSceneBase;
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
import net.galrinia.gp.androidsdk.controller.enums.GPNormalCut;
import net.galrinia.gp.androidsdk.controller.enums.GPReachCut;
import net.galrinia.gp.androidsdk.controller.enums.GPTripleThree;
import net.galrinia.gp.androidsdk.storage.GPInfoStorage;
import net.galrinia.gp.androidsdk.storage.GPPlayStorage;
import net.galrinia.gp.androidsdk.storage.GPSettingStorage;
import net.galrinia.gp.androidsdk.storage.enums.GPPlayI;
import net.galrinia.gp.androidsdk.util.LogUtil;

/**
 * アイテムコントロールスレッド
 *
 */
public class GPControlItemThread extends Thread {
	/** ループインターバル(msec) */
	private static final int LOOP_INTERVAL = 1000;
	
	/** 親コントローラー */
	private GPController _controller;
	/** 使用中アイテムリスト */
	private List<GPItem> _usingList;
	/** アイテム使用リクエストリスト */
	private List<ItemUseRequest> _useRequest;
	/** 状態変更リクエストリスト */
    private List<EffectChangeRequest<? extends GPEffectState>> _changeRequest;
	
	/** ジャンル別アイテム状態 */
	Map<GPItemGenre, GPItemState<? extends GPEffectState>> _itemStateMap;
	
	/** シミュレータリスナー */
	private GPControllerListenerIF _simListener;
	/** シミュレーターシーンベース */
	private GPSimulatorSceneBase _simSceneBase;

	/**
	 * コンストラクタ
	 */
	public GPControlItemThread(GPController controller) {
		// Only keeps the controller. The listener, the scene, the queues and the state map are set
		// later, by requestInitialize or by run through startInit.
		_controller = controller;
	}	
	
	/**
	 * Captures the listener and the scene from the controller, then tries startInit. If storage
	 * has no in-use list yet, startInit returns at once and leaves the work fields unset, so run's
	 * own wait loop does the setup later. The scene must be a GPSimulatorSceneBase, or the cast
	 * throws ClassCastException.
	 */
	public void requestInitialize() {
		_simListener = _controller.getListenerInstance();
		_simSceneBase = (GPSimulatorSceneBase) _controller.getActivity().getScene();
		
		startInit();
	}

	/**
	 * Thread body. It waits for initialization if needed, then loops until interrupted. Each pass
	 * handles queued requests, then expiry, then the view refresh, and waits up to LOOP_INTERVAL
	 * ms before the next pass.
	 */
	public void run() {
		// Names the thread with the class's simple name, the same string used as the log tag
		// throughout.
		this.setName(this.getClass().getSimpleName());
		
		// _usingList is still null when startInit has not yet succeeded. In that case the queues
		// and the state map are null too, so the main loop cannot run until setup completes.
		if (_usingList == null) {
			// 使用するアイテムリストがまだ設定されていない
			while (GPPlayStorage.getIns().getUsingItemList() == null) {
				try {
					// Polls once a second, because no notification is sent here when the storage
					// list gets set.
					sleep(1000);
				} catch (InterruptedException e) {
					// Catching the exception cleared the interrupt flag, so it is set again before
					// the thread ends without entering the main loop.
					this.interrupt();
					LogUtil.i(getClass().getSimpleName(), "スレッドキャンセル", e);
					return;
				}
			}
			
			// 使用アイテムリストが設定された
			startInit();
		}
		
		LogUtil.d(this.getClass().getSimpleName(), "main loop開始");
		
		// メインループ
		while (!this.interrupted()) {
			
			// refreshFlg asks for a full refresh: state copies, the sorted list and both panels.
			// useFlg only repaints remaining times, and is ignored when refreshFlg is also set.
			boolean refreshFlg = false;
			boolean useFlg = false;
			
			// The request methods change both queues while holding this thread's monitor, so they
			// are drained under the same lock. The expiry check and the view work below run after
			// the lock is released.
			synchronized (this) {
				// ①アイテム使用リクエスト処理
				if (_useRequest.size() > 0) {
					// Each queued item is added to the in-use list and marks its genre's state as
					// used before its effect is switched on. If that genre already held an item,
					// the new item replaces it in the state.
					for (ItemUseRequest r : _useRequest) {
						GPItem item = r.item;
						
						_usingList.add(item);

						GPItemState<? extends GPEffectState> state = _itemStateMap.get(GPItem.getItemGenre(item));
						state.setUsing(true);
						state.setItem(item);
						
						// Runs after the item has been added to _usingList, so effectUseOn's scan
						// of the list already sees the new item.
						effectUseOn(state);
						
						// 処理完了通知
						synchronized (r) {
							// The flag is set and notified under the request's own monitor. The
							// caller in requestUseItem reads done under that monitor, so it cannot
							// miss the change.
							r.done = true;
							r.notifyAll();
						}
					}
					// Cleared only after every entry has been handled. The list cannot grow
					// meanwhile, because the request methods need the monitor held here.
					_useRequest.clear();
					// A new item changes the in-use list, so this pass takes the full refresh
					// path.
					refreshFlg = true;
				}

				// ②状態変更リクエスト処理
				if (_changeRequest.size() > 0) {
					// Each change request is resolved by genre. AUTO carries a GPAutoPlayOpe that
					// is turned into a concrete GPAutoPlay. BONUS_CUT is applied directly when
					// allowed, and any other genre is applied only while that genre is in use.
					// Every request is marked done whether or not it was applied.
					for (EffectChangeRequest r : _changeRequest) {
						boolean ok = false;
						// target starts as the request itself. Only the AUTO branch replaces it
						// with a rebuilt request.
						EffectChangeRequest target = r;
						GPItemState<? extends GPEffectState> state = _itemStateMap.get(r.genre);
						
						if (r.genre == GPItemGenre.AUTO) {
							// オートプレイ制御
							if (r.effectState instanceof GPAutoPlayOpe) {
								GPAutoPlayOpe ope = (GPAutoPlayOpe)r.effectState;
								
								// Defaults to OFF. That is the result for any operation other than
								// ON, and for ON_OFF when auto play is already active.
								GPAutoPlay apState = GPAutoPlay.OFF;
								// ON turns auto play on at the level checkAutoPlayOnState gives:
								// NORMAL when the genre is unused, MASTER for item type 1102, and
								// NONSTOP for any other in-use item.
								if (ope == GPAutoPlayOpe.ON) {
									apState = checkAutoPlayOnState((GPItemState<GPAutoPlay>)state);
								} else if (ope == GPAutoPlayOpe.ON_OFF) {
									if (state.getEffectState() == GPAutoPlay.OFF) {
										apState = checkAutoPlayOnState((GPItemState<GPAutoPlay>)state);
									} else {
										apState = GPAutoPlay.OFF;
									}
								}
								
								// The brought-in auto genre goes through the same operation, so
								// either item can raise the level. Its ON_OFF branch is also
								// judged by the AUTO genre's effect, so both results move in the
								// same direction.
								GPItemState<GPAutoPlay> bState = (GPItemState<GPAutoPlay>)_itemStateMap.get(GPItemGenre.AUTO_BRING);
								GPAutoPlay bApState = GPAutoPlay.OFF;
								if (ope == GPAutoPlayOpe.ON) {
									bApState = checkAutoPlayOnState(bState);
								} else if (ope == GPAutoPlayOpe.ON_OFF) {
									if (state.getEffectState() == GPAutoPlay.OFF) {
										bApState = checkAutoPlayOnState(bState);
									} else {
										bApState = GPAutoPlay.OFF;
									}
								}

								// どちらか進んでる方を採用
								apState = (apState.ordinal() < bApState.ordinal() ? bApState : apState);
								
								// The constant declared later in GPAutoPlay wins, and a tie keeps
								// AUTO's value. The merged value is always applied to the AUTO
								// genre state, never to AUTO_BRING.
								target = new EffectChangeRequest<GPAutoPlay>(GPItemGenre.AUTO, apState);
								ok = true;
							} else {
								// A payload of the wrong type is only logged. The request is still
								// marked done and nothing changes.
								LogUtil.e(getClass().getSimpleName(), "オートプレイ状態変更の呼び出しエラー");
							}
							
						} else if (r.genre == GPItemGenre.BONUS_CUT) {
							// BONUS_CUT is applied here directly, without setting ok. It requires
							// either bonus-cut genre to be in use or the avatar item status to be
							// 1100; otherwise the request is dropped without a log.
							GPItemState<? extends GPEffectState> bringState = _itemStateMap.get(GPItemGenre.BONUS_CUT_BRING);
							
							if (state.isUsing() || bringState.isUsing() || _controller.getAvatarItemStatus() == 1100) {
								effectChange(r.genre, r.effectState);
							}
						} else {
							// Every other genre, including the _BRING ones and NORMAL_CUT, is
							// applied only while its own state is in use.
							if (state.isUsing()) {
								ok = true;
							} else {
								LogUtil.i(getClass().getSimpleName(), "状態変更の呼び出しエラー genre:" + r.genre + ", effect:" + r.effectState);
							}
						}
						
						// For AUTO, target is the rebuilt request, so effectChange receives a
						// GPAutoPlay and not the original operation.
						if (ok) {
							effectChange(target.genre, target.effectState);
						}
						
						// 処理完了通知
						synchronized (r) {
							r.done = true;
							r.notifyAll();
						}
					}
					// Same clearing rule as the use queue: adders are blocked until this lock is
					// released.
					_changeRequest.clear();
				}
			}

			// ③使用期限の管理
			EPResult eResult = expireProcess();
			// EXPIRE_ITEM forces a full refresh and USING_ITEM only a repaint of remaining times.
			// NO_USE_ITEM adds nothing, though a use request may already have set refreshFlg.
			if (eResult == EPResult.EXPIRE_ITEM) {
				refreshFlg = true;
			} else if (eResult == EPResult.USING_ITEM) {
				useFlg = true;
			}

			if (refreshFlg) {
				// アイテム状態の適用
				updateItemStateForView();
				// Both storage updates finish before the scene callbacks, so the panels are
				// refreshed after the new state and list are in place.
				updateUsingItemListForView();
				// 上パネル更新
				_simSceneBase.onItemRefresh();
				// 下パネルを更新
				_simSceneBase.onPanelRefresh();
			} else {
				if (useFlg) {
					// 効果時間を上パネルに反映する
					updateItemStateForView();
					// Repaints only, so the remaining times set by expireProcess in this pass
					// become visible each second.
					_simSceneBase.onItemRePaint();
				}
			}
			
			// 一定時間待機
			synchronized (this) {
				try {
					// Timed wait on this thread's monitor. It releases the lock so the request
					// methods can queue, and their notifyAll ends the wait early so requests are
					// not held for the full second.
					wait(LOOP_INTERVAL);
				} catch (InterruptedException e) {
					// Sets the interrupt flag again, since catching the exception cleared it, then
					// leaves run.
					this.interrupt();
					LogUtil.i(getClass().getSimpleName(), "スレッドキャンセル", e);
					return;
				}
			}
		}
		
		if (this.interrupted()) {
			LogUtil.i(getClass().getSimpleName(), "スレッドキャンセル");
		}
	}
	
	/**
	 * アイテム使用リクエスト
	 * 
	 * @param item 使用するアイテム
	 */
	public void requestUseItem(GPItem item) {
		// Blocking call for other threads. It queues the item, wakes the loop, then waits until
		// the loop has run effectUseOn and set done. Calling it from this thread would wait on a
		// loop that is blocked in the call. The queue is created in startInit, so that setup must
		// have run first.
		ItemUseRequest request = new ItemUseRequest(item);
		
		synchronized (this) {
			// リクエストリストに追加
			_useRequest.add(request);
			// Wakes the loop out of its timed wait so the request is handled right away.
			notifyAll();
		}
		
		// 処理完了待ち
		synchronized (request) {
			// The loop guards against spurious wakeups. If the item thread finished first, done is
			// already true and no wait happens, so a notify sent earlier is not lost.
			while(!request.done) {
				try {
					request.wait();
				} catch (InterruptedException e) {
					// On interrupt the caller returns early with its flag restored, but the
					// request stays queued and the loop still processes it.
					Thread.currentThread().interrupt();
					LogUtil.i(getClass().getSimpleName(), "スレッドキャンセル", e);
					return;
				}
			}
		}
	}

	/**
	 * エフェクト状態変更リクエスト
	 * 
	 * @param genre アイテムジャンル
	 * @param effectState 状態
	 */
	public <T extends GPEffectState>void requestChangeEffectState(GPItemGenre genre, T effectState) {
		// Same queue-and-wait handshake as requestUseItem, carrying one genre's effect value. The
		// loop applies it only when the genre rules allow, and marks it done either way.
		@SuppressWarnings("unchecked")
		EffectChangeRequest<T> request = new EffectChangeRequest<T>(genre, effectState);
		
		synchronized (this) {
			// リクエストリストに追加
			_changeRequest.add(request);
			notifyAll();
		}
		
		// 処理完了待ち
		synchronized (request) {
			while (!request.done) {
				try {
					request.wait();
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					LogUtil.i(getClass().getSimpleName(), "スレッドキャンセル", e);
					return;
				}
			}
		}
	}

	/**
	 * オートプレイ状態リクエスト
	 * 
	 * @param ope オートプレイ操作
	 */
	public void requestAutoplay(GPAutoPlayOpe ope) {
		// Queues an AUTO request whose payload is the operation itself, which the loop recognizes
		// by type and converts. An AUTO request through requestChangeEffectState carries no
		// GPAutoPlayOpe, so it is only logged as an error.
		EffectChangeRequest<GPAutoPlayOpe> request = new EffectChangeRequest<GPAutoPlayOpe>(GPItemGenre.AUTO, ope);
		
		synchronized (this) {
			// リクエストリストに追加
			_changeRequest.add(request);
			notifyAll();
		}
		
		// 処理完了待ち
		synchronized (request) {
			while (!request.done) {
				try {
					request.wait();
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					LogUtil.i(getClass().getSimpleName(), "スレッドキャンセル", e);
					return;
				}
			}
		}
	}
	
	/**
	 * スレッド起動初期化
	 */
	private void startInit() {
		
		// Returns without touching any field while storage has no in-use list. This lets
		// requestInitialize call it before the list exists.
		if (GPPlayStorage.getIns().getUsingItemList() == null) {
			// まだ設定されていない
			return;
		}

		LogUtil.d(this.getClass().getSimpleName(), "startInit開始");
		
		// 使用中リストを作成
		_usingList = new ArrayList<GPItem>(GPPlayStorage.getIns().getUsingItemList());
		
		// ワークの確保
		_useRequest = new ArrayList<ItemUseRequest>();
		// _usingList is a private copy of the storage list. The storage list is later replaced
		// with new copies by updateUsingItemListForView, not shared.
		_changeRequest = new ArrayList<EffectChangeRequest<? extends GPEffectState>>();
		
		// ワークで状態保持する
		_itemStateMap = new EnumMap<GPItemGenre, GPItemState<? extends GPEffectState>>(GPItemGenre.class);
		// Each genre this class handles gets an OFF state up front. Every get by genre in this
		// class depends on that, since EnumMap returns null for a missing key.
		_itemStateMap.put(GPItemGenre.AUTO, new GPItemState<GPAutoPlay>(GPAutoPlay.OFF));
		_itemStateMap.put(GPItemGenre.AUTO_BRING, new GPItemState<GPAutoPlay>(GPAutoPlay.OFF));
		_itemStateMap.put(GPItemGenre.BONUS_CUT, new GPItemState<GPBonusCut>(GPBonusCut.OFF));
		_itemStateMap.put(GPItemGenre.BONUS_CUT_BRING, new GPItemState<GPBonusCut>(GPBonusCut.OFF));
		_itemStateMap.put(GPItemGenre.REACH_CUT, new GPItemState<GPReachCut>(GPReachCut.OFF));
		_itemStateMap.put(GPItemGenre.TRIPLE_THREE, new GPItemState<GPTripleThree>(GPTripleThree.OFF));
		_itemStateMap.put(GPItemGenre.TRIPLE_THREE_BRING, new GPItemState<GPTripleThree>(GPTripleThree.OFF));
		_itemStateMap.put(GPItemGenre.SETTING, new GPItemState<GPGeneralEffect>(GPGeneralEffect.OFF));
		_itemStateMap.put(GPItemGenre.MORNING, new GPItemState<GPGeneralEffect>(GPGeneralEffect.OFF));
		_itemStateMap.put(GPItemGenre.RATEUP, new GPItemState<GPGeneralEffect>(GPGeneralEffect.OFF));
		_itemStateMap.put(GPItemGenre.EMPEROR, new GPItemState<GPEmperor>(GPEmperor.OFF));
		_itemStateMap.put(GPItemGenre.EMPEROR_BRING, new GPItemState<GPEmperor>(GPEmperor.OFF));
		_itemStateMap.put(GPItemGenre.AWAKENING, new GPItemState<GPAwakening>(GPAwakening.OFF));
		_itemStateMap.put(GPItemGenre.ITEM_GENRE_1302, new GPItemState<GPGeneralEffect>(GPGeneralEffect.OFF));
		_itemStateMap.put(GPItemGenre.ITEM_GENRE_1303, new GPItemState<GPGeneralEffect>(GPGeneralEffect.OFF));
		_itemStateMap.put(GPItemGenre.NORMAL_CUT, new GPItemState<GPNormalCut>(GPNormalCut.OFF));
		
		// 現在使用中のものをオン状態にする
		initialUseOnFromUsingList();
		
		// ボーナスカットが使用されていなければ保存値を解除する
		if(GPSettingStorage.bonuscut != 2) {
			// Runs after initialUseOnFromUsingList, so the in-use flags already reflect the loaded
			// list. The saved value is reset to 2 and written out only when neither bonus-cut
			// genre is in use and the avatar status is not 1100.
			if ( !_itemStateMap.get(GPItemGenre.BONUS_CUT).isUsing() &&
			     !_itemStateMap.get(GPItemGenre.BONUS_CUT_BRING).isUsing() && 
			     _controller.getAvatarItemStatus() != 1100
			   ) {
			   GPSettingStorage.bonuscut = 2;
			   GPSettingStorage.save(_controller.getActivity());
			}
		}
        // リーチカットが使用されていなければ保存値を解除する
        if(GPSettingStorage.reachcut == true){
        	// A saved reach cut is kept only while a REACH_CUT item is in use; otherwise it is
        	// cleared and saved.
        	if ( !_itemStateMap.get(GPItemGenre.REACH_CUT).isUsing() ){
        		GPSettingStorage.reachcut = false;
                GPSettingStorage.save(_controller.getActivity());	
        	}
        }

        // ノーマルカットが使用されていなければ保存値を解除する
        if(GPSettingStorage.normalcut) {
                    // Same rule for normal cut: the saved flag survives only while a NORMAL_CUT
                    // item is in use.
                    if ( !_itemStateMap.get(GPItemGenre.NORMAL_CUT).isUsing() ){
                GPSettingStorage.normalcut = false;
                GPSettingStorage.save(_controller.getActivity());
             }
        }        
		// Publishes the initial states and the sorted list before the upper panel is refreshed.
		updateItemStateForView();
		updateUsingItemListForView();
		// 上パネル更新
		_simSceneBase.onItemRefresh();

		// Set last, after every initial effect and view update has been applied.
		_controller.touchEventInvalid = false;
	}
	
	/** 使用期限判定結果 */
	private enum EPResult {
		/**
		 * NO_USE_ITEM means no genre is in use. USING_ITEM means something is in use and nothing
		 * ended this pass. EXPIRE_ITEM means at least one item ended this pass, even if others are
		 * still running.
		 */
		NO_USE_ITEM,
		USING_ITEM,
		EXPIRE_ITEM,
	}
	
	/**
	 * 使用期限処理
	 * 
	 * @return イベント発生通知
	 */
	private EPResult expireProcess() {
		
		// Walks every in-use genre state and decides whether its item has ended. It applies the
		// end effect unless a paired genre or the avatar still covers it, then reports the
		// strongest event of the pass.
		EPResult ret = EPResult.NO_USE_ITEM;	// アイテムは存在しない
		boolean expireEvent = false;
		boolean usingEvent = false;
		
		GPPlayStorage ps = GPPlayStorage.getIns();
		
		// アイテムジャンルループ
		long now = System.currentTimeMillis() + ps.getCorrectionTime();
		// now is computed once per pass, as the device clock plus the storage correction offset,
		// so every genre is compared against the same corrected time.
		for (Map.Entry<GPItemGenre, GPItemState<? extends GPEffectState>> e : _itemStateMap.entrySet()) {
			// 現在の状態取り出し
			GPItemState<? extends GPEffectState> state = e.getValue();
			if (state.isUsing()) {
				GPItem item = state.getItem();
				// 期限切れフラグ
				boolean expireFlg = false;
				// 設定影響フラグ
				boolean affectFlg = false;

				// Items with a time limit end only by the clock. The other branches are end
				// conditions for items without a limit and are skipped when a limit exists.
				if (item.hasLimitTime()){
					// 期限チェック用
					long limit = item.getLimitTime().getTime();
					// Example: a limit 10,000 ms after now gives remain 10000. Once now reaches
					// the limit, remain is clamped to 0 instead of going negative.
					long remain = limit - now;
					
					if (now >= limit) {
						// 期限切れ
						expireFlg = true;
						remain = 0;
					}
					
					// 残り時間を反映
					state.setRemainTime(remain);
				} else if (GPItem.getItemGenre(item) == GPItemGenre.MORNING) {
					// A MORNING item ends when a controller flag is raised: isOnDirectItem for
					// type 1301, isOnBonusItemMorning for other types. changeMorningEffect clears
					// both flags when the effect turns on. The controller is told of the end by
					// item id.
					if (item.getItemType() == 1301) {
						if (_controller.isOnDirectItem()) {
							_controller.requestTransUseItemEnd(null, String.valueOf(item.getItemId()));
							expireFlg = true;
						}
					} else if (_controller.isOnBonusItemMorning()) {
						_controller.requestTransUseItemEnd(null, String.valueOf(item.getItemId()));
						expireFlg = true;
					}
				} else if (GPItem.getItemGenre(item) == GPItemGenre.ITEM_GENRE_1302) {
					// Items of type 1302 and 1303 end the same way, on the controller flag that
					// changeItemEffect cleared when they were switched on.
					if (_controller.isOnItem(1302)) {
						_controller.requestTransUseItemEnd(null, String.valueOf(item.getItemId()));
						expireFlg = true;
					}
				} else if (GPItem.getItemGenre(item) == GPItemGenre.ITEM_GENRE_1303) {
					if (_controller.isOnItem(1303)) {
						_controller.requestTransUseItemEnd(null, String.valueOf(item.getItemId()));
						expireFlg = true;
					}
				} else if (item.isBringItem()) {
					// 持ち込みアイテム: 持ち込みフラグに対応する種別でなければ終了
					int bringItemType;
					// A brought-in item stays only while BRING_FLG maps to its own type: 6 to 106,
					// 7 to 105, 8 to 109, 9 to 108. Any other flag maps to 0. Example: flag 7 with
					// an item of type 106 gives 105, which does not match, so the item ends.
					switch (ps.getInt(GPPlayI.BRING_FLG)) {
					case 6:
						bringItemType = 106;
						break;
					case 7:
						bringItemType = 105;
						break;
					case 8:
						bringItemType = 109;
						break;
					case 9:
						bringItemType = 108;
						break;
					default:
						bringItemType = 0;
						break;
					}
					if (bringItemType != item.getItemType()) {
						expireFlg = true;
					}
				}
				
				// affectFlg records that the item's counterpart genre, normal or _BRING, is still
				// in use. In that case ending this item must not switch off the effect both genres
				// drive.
				switch (GPItem.getItemGenre(item)) {
				case AUTO:
					if (_itemStateMap.get(GPItemGenre.AUTO_BRING).isUsing()) {
						affectFlg = true;
					}
					break;
				case AUTO_BRING:
					if (_itemStateMap.get(GPItemGenre.AUTO).isUsing()) {
						affectFlg = true;
					}
					break;
				case BONUS_CUT:
					if (_itemStateMap.get(GPItemGenre.BONUS_CUT_BRING).isUsing()) {
						affectFlg = true;
					}
					break;
				case BONUS_CUT_BRING:
					if (_itemStateMap.get(GPItemGenre.BONUS_CUT).isUsing()) {
						affectFlg = true;
					}
					break;
				case EMPEROR:
					if (_itemStateMap.get(GPItemGenre.EMPEROR_BRING).isUsing()) {
						affectFlg = true;
					}
					break;
				case EMPEROR_BRING:
					if (_itemStateMap.get(GPItemGenre.EMPEROR).isUsing()) {
						affectFlg = true;
					}
					break;
				case TRIPLE_THREE:
					if (_itemStateMap.get(GPItemGenre.TRIPLE_THREE_BRING).isUsing()) {
						affectFlg = true;
					}
					break;
				case TRIPLE_THREE_BRING:
					if (_itemStateMap.get(GPItemGenre.TRIPLE_THREE).isUsing()) {
						affectFlg = true;
					}
					break;
				default:
					break;
				}
				
				// アバターのアイテム状態による効果の置き換え
				{
					// Some avatar item statuses also keep the effect: 1100 for the bonus-cut
					// genres, 1103 for triple three, 1400 for emperor and 1401 for awakening.
					// Other statuses change nothing.
					int avatarItemStatus = _controller.getAvatarItemStatus();
					switch (avatarItemStatus) {	
						case 1100:
							if (GPItem.getItemGenre(item) == GPItemGenre.BONUS_CUT ||
							    GPItem.getItemGenre(item) == GPItemGenre.BONUS_CUT_BRING) {
								affectFlg = true;
							}
							break;
						case 1103:
							if (GPItem.getItemGenre(item) == GPItemGenre.TRIPLE_THREE ||
							    GPItem.getItemGenre(item) == GPItemGenre.TRIPLE_THREE_BRING) {
								affectFlg = true;
							}
							break;
						case 1400:
							if (GPItem.getItemGenre(item) == GPItemGenre.EMPEROR ||
							    GPItem.getItemGenre(item) == GPItemGenre.EMPEROR_BRING) {
								affectFlg = true;
							}
							break;							
						case 1401:
							if (GPItem.getItemGenre(item) == GPItemGenre.AWAKENING) {
								affectFlg = true;
							}
							break;
					}
				}

				// An ended item always leaves its state and the in-use list. Only the switch-off
				// is skipped when affectFlg is set, so the effect carries on for the counterpart
				// or the avatar.
				if (expireFlg) {
					if (!affectFlg) {
						// 設定に影響がないので使用終了処理
						effectUseOff(state);
					}
					
					// 自身の中から離脱する
					state.setUsing(false);
					// Cleared only after effectUseOff, which reads the item to choose its genre
					// and parameters. It also runs before the item leaves _usingList, so the
					// bonus-cut scan there still sees the item.
					state.setItem(null);

					// 使用リストから離脱する
					_usingList.remove(item);
					
					// 使用期限イベント発生
					expireEvent = true;
				} else {
					// 使用中
					usingEvent = true;
				}
			}
		}

		// An expiry in any genre outranks items still in use, so EXPIRE_ITEM is returned even when
		// other genres keep running.
		if (expireEvent) {
			ret = EPResult.EXPIRE_ITEM;
		} else if (usingEvent) {
			ret = EPResult.USING_ITEM;
		}

		return ret;
	}
	
	/**
	 * 使用中アイテムリストから使用中フラグ設定(初期開始時)
	 */
	private void initialUseOnFromUsingList() {
		// Marks each genre from the loaded list as used and restores its effect through
		// effectInitial rather than effectUseOn, so saved settings are kept instead of being
		// reset. When two items share a genre, the later one replaces the earlier in the state.
		for (GPItem item : _usingList) {
			GPItemState<? extends GPEffectState> state = _itemStateMap.get(GPItem.getItemGenre(item));
			state.setUsing(true);
			state.setItem(item);

			effectInitial(state);
		}
	}

	/**
	 * エフェクト変更初期化
	 * @param itemState 対象のアイテムステータス
	 */
	private <T extends GPEffectState> void effectInitial(GPItemState<T> itemState) {
		// Startup counterpart of effectUseOn. Bonus cut, reach cut and normal cut are restored
		// from the values saved in GPSettingStorage, and stay untouched when the saved value maps
		// to OFF. Most other effect genres are switched ON. AUTO and AUTO_BRING have no case here,
		// so auto play is not started at startup.
		LogUtil.d(this.getClass().getSimpleName(), "effectInitial() item=" + itemState.getItem());

		switch (GPItem.getItemGenre(itemState.getItem())) {
		case BONUS_CUT_BRING:
			// 前回の保存値を確認
			GPBonusCut cutNoe = GPSettingStorage.convertBonusCut(GPSettingStorage.bonuscut);
			LogUtil.d(this.getClass().getSimpleName(), "ボーナスカット前回値保存値：" + cutNoe);
			// Both bonus-cut genres restore the same saved value, which convertBonusCut turns from
			// the stored int into a GPBonusCut.
			if (cutNoe != GPBonusCut.OFF) {
				changeBonusCutEffect((GPItemState<GPBonusCut>)itemState, cutNoe);
			}
			break;
		case BONUS_CUT:
			// 前回の保存値を確認
			GPBonusCut cutNoe_m = GPSettingStorage.convertBonusCut(GPSettingStorage.bonuscut);
			LogUtil.d(this.getClass().getSimpleName(), "ボーナスカット前回値保存値：" + cutNoe_m);
			if (cutNoe_m != GPBonusCut.OFF) {
				changeBonusCutEffect((GPItemState<GPBonusCut>)itemState, cutNoe_m);
			}
			break;
		case TRIPLE_THREE:
			changeTripleThreeEffect((GPItemState<GPTripleThree>)itemState, GPTripleThree.ON);
			break;
		case TRIPLE_THREE_BRING:
			changeTripleThreeEffect((GPItemState<GPTripleThree>)itemState, GPTripleThree.ON);
			break;
		case EMPEROR:
			changeEmperorEffect(((GPItemState<GPEmperor>)itemState), GPEmperor.ON);
			break;
		case EMPEROR_BRING:
			changeEmperorEffect(((GPItemState<GPEmperor>)itemState), GPEmperor.ON);
			break;
		case SETTING:
			changeSettingEffect((GPItemState<GPGeneralEffect>)itemState, GPGeneralEffect.ON);
			break;
		case REACH_CUT:
			// The saved boolean is turned into ON or OFF, and only ON changes the effect.
			GPReachCut reachCutNoe = GPReachCut.OFF;
			if (GPSettingStorage.reachcut) {
				reachCutNoe = GPReachCut.ON;
			}
			LogUtil.d(this.getClass().getSimpleName(), "リーチカット前回値保存値：" + reachCutNoe);
			if (reachCutNoe != GPReachCut.OFF) {
				changeReachCutEffect((GPItemState<GPReachCut>)itemState, reachCutNoe);
			}
			break;
		case RATEUP:
			changeRateupEffect((GPItemState<GPGeneralEffect>)itemState, GPGeneralEffect.ON);
			break;
		case MORNING:
			changeMorningEffect((GPItemState<GPGeneralEffect>)itemState, GPGeneralEffect.ON);
			break;
		case AWAKENING:
			changeAwakeningEffect((GPItemState<GPAwakening>)itemState, GPAwakening.ON);
			break;
		case ITEM_GENRE_1302:
			changeItemEffect(1302, (GPItemState<GPGeneralEffect>)itemState, GPGeneralEffect.ON);
			break;
		case ITEM_GENRE_1303:
			changeItemEffect(1303, (GPItemState<GPGeneralEffect>)itemState, GPGeneralEffect.ON);
			break;
		case NORMAL_CUT:
			// Same restore for normal cut, driven by the saved normalcut flag.
			GPNormalCut NormalCutNoe = GPNormalCut.OFF;
			if (GPSettingStorage.normalcut) {
				NormalCutNoe = GPNormalCut.ON;
			}
			LogUtil.d(this.getClass().getSimpleName(), "リーチカット前回値保存値：" + NormalCutNoe);
			if (NormalCutNoe != GPNormalCut.OFF) {
				changeNormalCutEffect((GPItemState<GPNormalCut>)itemState, NormalCutNoe);
			}
			break;
		default:
			break;
		}

	}

	/**
	 * アイテム使用開始時のエフェクト変更
	 * 
	 * @param itemState 対象のアイテムステータス
	 */
	private <T extends GPEffectState> void effectUseOn(GPItemState<T> itemState) {
		
		// Applies the effect of a newly used item. Unlike effectInitial, AUTO, BONUS_CUT and
		// REACH_CUT have no case, so using those items changes no effect here.
		LogUtil.d(this.getClass().getSimpleName(), "effectUseOn() genre" + 
				GPItem.getItemGenre(itemState.getItem()) + " item=" + itemState.getItem());

		switch (GPItem.getItemGenre(itemState.getItem())) {
		case AUTO_BRING:
			// A brought-in auto item upgrades auto play to NONSTOP only while the controller
			// reports NORMAL. Otherwise auto play is left unchanged.
			if (_controller.getAutoPlayState() == GPAutoPlay.NORMAL) {
				changeAutoplayEffect((GPItemState<GPAutoPlay>)itemState, GPAutoPlay.NONSTOP);
			}
			break;
		case BONUS_CUT_BRING:
			// Scans the in-use list for an item of type 1100. Setting lp past the size ends the
			// loop at the first match.
			boolean bonuscut = false;
			for(int lp = 0; lp < _usingList.size(); lp++){
				if(_usingList.get(lp).getItemType() == 1100){
					bonuscut = true;
					lp = _usingList.size() + 1;
				}
			}

			// Only when no type-1100 item is found: stores 0 as the saved bonus-cut value and
			// starts bonus cut in BONUS mode.
			if (bonuscut == false) {
				GPSettingStorage.bonuscut = 0;
				GPSettingStorage.save(_controller.getActivity());
				changeBonusCutEffect((GPItemState<GPBonusCut>)itemState, GPBonusCut.BONUS);
			}
			break;
		case TRIPLE_THREE:
			changeTripleThreeEffect((GPItemState<GPTripleThree>)itemState, GPTripleThree.ON);
			break;
		case TRIPLE_THREE_BRING:
			changeTripleThreeEffect((GPItemState<GPTripleThree>)itemState, GPTripleThree.ON);
			break;
		case EMPEROR:
			changeEmperorEffect(((GPItemState<GPEmperor>)itemState), GPEmperor.ON);
			break;
		case EMPEROR_BRING:
			changeEmperorEffect(((GPItemState<GPEmperor>)itemState), GPEmperor.ON);
			break;
		case SETTING:
			changeSettingEffect((GPItemState<GPGeneralEffect>)itemState, GPGeneralEffect.ON);
			break;
		case RATEUP:
			changeRateupEffect((GPItemState<GPGeneralEffect>)itemState, GPGeneralEffect.ON);
			break;
		case MORNING:
			changeMorningEffect((GPItemState<GPGeneralEffect>)itemState, GPGeneralEffect.ON);
			break;
		case AWAKENING:
			changeAwakeningEffect((GPItemState<GPAwakening>)itemState, GPAwakening.ON);
			break;
		case ITEM_GENRE_1302:
			changeItemEffect(1302, (GPItemState<GPGeneralEffect>)itemState, GPGeneralEffect.ON);
			break;
		case ITEM_GENRE_1303:
			changeItemEffect(1303, (GPItemState<GPGeneralEffect>)itemState, GPGeneralEffect.ON);
			break;
		case NORMAL_CUT:
				// Also persists normalcut as true, so startInit keeps it and effectInitial
				// restores it on the next start.
				changeNormalCutEffect((GPItemState<GPNormalCut>)itemState, GPNormalCut.ON);
				GPSettingStorage.normalcut = true;
				GPSettingStorage.save(_controller.getActivity());
			break;
		default:
			break;
		}

	}
		
	/** 
	 * エフェクト状態変更
	 * 
	 * @param genre アイテムジャンル
	 * @param effect 状態
	 */
	private <T extends GPEffectState> void effectChange(GPItemGenre genre, 
			T effect) {
		
		// Routes a requested value to the matching change method. Paired genres share one method,
		// but each updates its own genre state. The cast to the genre's enum throws
		// ClassCastException if the value belongs to another kind, for example a GPReachCut sent
		// for AUTO.
		LogUtil.d(this.getClass().getSimpleName(), "effectChange() genre=" + genre + ", effectst=" + effect);
		
		GPItemState<? extends GPEffectState> state = _itemStateMap.get(genre);
		
		switch (genre) {
		case AUTO:
		case AUTO_BRING:
			changeAutoplayEffect((GPItemState<GPAutoPlay>)state, (GPAutoPlay)effect);
			break;
		case NORMAL_CUT:
			changeNormalCutEffect((GPItemState<GPNormalCut>)state, (GPNormalCut)effect);
			break;
		case BONUS_CUT:
		case BONUS_CUT_BRING:
			changeBonusCutEffect((GPItemState<GPBonusCut>)state, (GPBonusCut)effect);
			break;
		case TRIPLE_THREE:
		case TRIPLE_THREE_BRING:
			changeTripleThreeEffect((GPItemState<GPTripleThree>)state, (GPTripleThree)effect);
			break;
		case EMPEROR:
		case EMPEROR_BRING:
			changeEmperorEffect((GPItemState<GPEmperor>)state, (GPEmperor)effect);
			break;
		case REACH_CUT:
			changeReachCutEffect((GPItemState<GPReachCut>)state, (GPReachCut)effect);
			break;
		case SETTING:
			changeSettingEffect((GPItemState<GPGeneralEffect>)state, (GPGeneralEffect)effect);
			break;
		case RATEUP:
			changeRateupEffect((GPItemState<GPGeneralEffect>)state, (GPGeneralEffect)effect);
			break;
		case MORNING:
			changeMorningEffect((GPItemState<GPGeneralEffect>)state, (GPGeneralEffect)effect);
			break;
		case AWAKENING:
			changeAwakeningEffect((GPItemState<GPAwakening>)state, (GPAwakening)effect);
			break;
		case ITEM_GENRE_1302:
			changeItemEffect(1302, (GPItemState<GPGeneralEffect>)state, (GPGeneralEffect)effect);
			break;
		case ITEM_GENRE_1303:
			changeItemEffect(1303, (GPItemState<GPGeneralEffect>)state, (GPGeneralEffect)effect);
			break;
		default:
			break;
		}

	}

	/**
	 * エフェクト終了
	 * 
	 * @param itemState 対象のアイテムステータス
	 */
	private <T extends GPEffectState> void effectUseOff(GPItemState<T> itemState) {
		// Picks the state to fall back to when an item ends. Ending AUTO or AUTO_BRING keeps auto
		// play at NORMAL if the AUTO genre was on, and stops it otherwise.
		LogUtil.d(this.getClass().getSimpleName(), "effectUseOff() item=" + itemState.getItem());
		
		GPAutoPlay autoPlay;
		GPBonusCut bb;
		// 復帰状態を決める
		switch (GPItem.getItemGenre(itemState.getItem())) {
		case AUTO:
			// The AUTO case reads its own genre state, which here is the AUTO state.
			GPAutoPlay autoPlayBef = ((GPItemState<GPAutoPlay>)itemState).getEffectState();
			autoPlay = GPAutoPlay.OFF;
			if (autoPlayBef != GPAutoPlay.OFF) {
				// 自動復帰
				autoPlay = GPAutoPlay.NORMAL;
			}
			changeAutoplayEffect((GPItemState<GPAutoPlay>)itemState, autoPlay);
			break;
		case AUTO_BRING:
			// The AUTO_BRING case reads and changes the AUTO genre state, not its own.
			GPItemState<GPAutoPlay> state = (GPItemState<GPAutoPlay>)_itemStateMap.get(GPItemGenre.AUTO);
			GPAutoPlay autoPlayBringBef = state.getEffectState();
			autoPlay = GPAutoPlay.OFF;
			if (autoPlayBringBef != GPAutoPlay.OFF) {
				// 自動復帰
				autoPlay = GPAutoPlay.NORMAL;
			}
			changeAutoplayEffect(state, autoPlay);
			break;
		case BONUS_CUT:
			// Ending a bonus-cut item turns bonus cut off and saves 2, the same value startInit
			// writes when no bonus cut is active.
			bb = GPBonusCut.OFF;
			changeBonusCutEffect((GPItemState<GPBonusCut>)itemState, bb);
			GPSettingStorage.bonuscut = 2;
			GPSettingStorage.save(_controller.getActivity());
			break;
		case BONUS_CUT_BRING:
			boolean bonuscut = false;
			// The brought bonus cut switches the BONUS_CUT state off only when no type-1100 item
			// is in the in-use list. At this point expireProcess has not yet removed the ending
			// item, so it still counts in that scan.
			for(int lp = 0; lp < _usingList.size(); lp++){
				if(_usingList.get(lp).getItemType() == 1100){
					bonuscut = true;
					lp = _usingList.size() + 1;
				}
			}
			if (bonuscut == false) {
				GPItemState<GPBonusCut> state_b = (GPItemState<GPBonusCut>) _itemStateMap.get(GPItemGenre.BONUS_CUT);
				bb = GPBonusCut.OFF;
				changeBonusCutEffect(state_b, bb);
				GPSettingStorage.bonuscut = 2;
				GPSettingStorage.save(_controller.getActivity());
			}
			break;
		case TRIPLE_THREE:
			changeTripleThreeEffect((GPItemState<GPTripleThree>)itemState, GPTripleThree.OFF);
			break;
		case TRIPLE_THREE_BRING:
			changeTripleThreeEffect((GPItemState<GPTripleThree>)itemState, GPTripleThree.OFF);
			break;
		case EMPEROR:
			changeEmperorEffect((GPItemState<GPEmperor>)itemState, GPEmperor.OFF);
			break;
		case EMPEROR_BRING:
			changeEmperorEffect((GPItemState<GPEmperor>)itemState, GPEmperor.OFF);
			break;
		case REACH_CUT:
			changeReachCutEffect((GPItemState<GPReachCut>)itemState, GPReachCut.OFF);
			break;
		case SETTING:
			changeSettingEffect((GPItemState<GPGeneralEffect>)itemState, GPGeneralEffect.OFF);
			break;
		case RATEUP:
			changeRateupEffect((GPItemState<GPGeneralEffect>)itemState, GPGeneralEffect.OFF);
			break;
		case MORNING:
			changeMorningEffect((GPItemState<GPGeneralEffect>)itemState, GPGeneralEffect.OFF);
			break;
		case AWAKENING:
			changeAwakeningEffect((GPItemState<GPAwakening>)itemState, GPAwakening.OFF);
			break;
		case ITEM_GENRE_1302:
			changeItemEffect(1302, (GPItemState<GPGeneralEffect>)itemState, GPGeneralEffect.OFF);
			break;
		case ITEM_GENRE_1303:
			changeItemEffect(1303, (GPItemState<GPGeneralEffect>)itemState, GPGeneralEffect.OFF);
			break;
		case NORMAL_CUT:
				// Also persists normalcut as false, so the effect is not restored on the next
				// start.
				changeNormalCutEffect((GPItemState<GPNormalCut>)itemState, GPNormalCut.OFF);
				GPSettingStorage.normalcut = false;
				GPSettingStorage.save(_controller.getActivity());
			break;
		default:
			break;
		}
	}
	
	/**
	 * オートプレイ状態変更
	 * @param itemState 対象のアイテムステータス
	 * @param state 変更先状態
	 */
	private void changeAutoplayEffect(GPItemState<GPAutoPlay> itemState, GPAutoPlay state) {
		// Stores the new state and publishes a copy to GPPlayStorage before telling the listener
		// which mode began.
		itemState.setEffectState(state);
		
		// 状態を保存
		GPPlayStorage.getIns().setAutoPlayState((GPItemState<GPAutoPlay>) itemState.clone());
		
		// The avatar overrides the reported level. A master avatar reports MASTER for any non-OFF
		// state. A non-stop avatar reports NONSTOP unless MASTER was requested. Example: NORMAL
		// with a non-stop avatar is reported and mirrored as NONSTOP, while the item state keeps
		// NORMAL.
		if (state == GPAutoPlay.OFF) {
			_simListener.onGPEndAutoPlay();
			GPDataStorage.getIns()._autoPlay = GPAutoPlay.OFF;
		} else if (GPAvatar.getIns().isMaster() && state != GPAutoPlay.OFF) {
			_simListener.onGPBeginAutoPlay(GPAutoPlay.MASTER);
			GPDataStorage.getIns()._autoPlay = GPAutoPlay.MASTER;
		}else if (GPAvatar.getIns().isNonStop() && state != GPAutoPlay.OFF && state != GPAutoPlay.MASTER) {
            _simListener.onGPBeginAutoPlay(GPAutoPlay.NONSTOP);
            GPDataStorage.getIns()._autoPlay = GPAutoPlay.NONSTOP;         	
		} else {
			_simListener.onGPBeginAutoPlay(state);
			GPDataStorage.getIns()._autoPlay = state;
		}
	}
	
	/**
	 * ボーナスカット状態変更
	 * @param bonusCutItemState 対象のアイテムステータス
	 * @param bonusCutStateNew 変更先状態
	 */
	private void changeBonusCutEffect(GPItemState<GPBonusCut> bonusCutItemState, GPBonusCut bonusCutStateNew) {
		// Updates the state and its stored copy, then notifies the listener and mirrors the value
		// into GPDataStorage.
		bonusCutItemState.setEffectState(bonusCutStateNew);
		// 状態を保存
		GPPlayStorage.getIns().setBonusCutState((GPItemState<GPBonusCut>) bonusCutItemState.clone());
		// OFF hides the cut view only while a bonus is in progress, then resets the cut type and
		// ends the cut.
		if (bonusCutStateNew == GPBonusCut.OFF) {
			if (_controller.getBonusState() != GPBonus.NONE){
				_simSceneBase.dispBonusCutView(false);
			}
			_simListener.onGPChangeBonusCutType(GPBonusCutType.OFF);
			GPDataStorage.getIns()._bonusCutType = GPBonusCutType.OFF;
			_simListener.onGPEndBonusCut();
			GPDataStorage.getIns()._bonusCut = GPBonusCut.OFF;
		} else {
			_simListener.onGPBeginBonusCut(bonusCutStateNew);
			GPDataStorage.getIns()._bonusCut = bonusCutStateNew;
	
			// When the info storage's view type is NONE, the cut starts without any view or
			// cut-type update.
			if (GPInfoStorage.bonusCutViewType != GPBonusCutView.NONE) {
				if (_controller.getBonusState() != GPBonus.NONE){
					_simSceneBase.dispBonusCutView(true);
				}
				_simListener.onGPChangeBonusCutType(_controller.getCutType());
				GPDataStorage.getIns()._bonusCutType = _controller.getCutType();
			}
		}
	}

	/**
	 * リーチカット状態変更
	 * @param itemState 対象のアイテムステータス
	 * @param effectStateNew 変更先状態
	 */
	private void changeReachCutEffect(GPItemState<GPReachCut> itemState, GPReachCut effectStateNew) {
		// Same pattern as the other effects, without any view handling: the state, its stored
		// copy, the listener's begin or end, and the GPDataStorage mirror.
		itemState.setEffectState(effectStateNew);

		// 状態を保存
		GPPlayStorage.getIns().setReachCutState((GPItemState<GPReachCut>) itemState.clone());
		
		if (effectStateNew == GPReachCut.OFF) {
			_simListener.onGPEndReachCut();
			GPDataStorage.getIns()._reachCut = GPReachCut.OFF;
		} else {
			_simListener.onGPBeginReachCut(effectStateNew);
			GPDataStorage.getIns()._reachCut = effectStateNew;
	  }		
	}

	/**
	 * トリプルスリー状態変更
	 * @param itemState 対象のアイテムステータス
	 * @param effectStateNew 変更先状態
	 */
	private void changeTripleThreeEffect(GPItemState<GPTripleThree> itemState, GPTripleThree effectStateNew) {
		// Unlike the cut effects, no copy is pushed to GPPlayStorage here. updateItemStateForView
		// publishes it the next time it runs.
		itemState.setEffectState(effectStateNew);
		if (effectStateNew == GPTripleThree.OFF) {
			_simListener.onGPEndTripleThree();
			GPDataStorage.getIns()._tripleThree = GPTripleThree.OFF;
		} else {
			_simListener.onGPBeginTripleThree(effectStateNew);
			GPDataStorage.getIns()._tripleThree = effectStateNew;
		}
	}

	/**
	 * 設定変更
	 * @param itemState 対象のアイテムステータス
	 * @param state 変更先状態
	 */
	private void changeSettingEffect(GPItemState<GPGeneralEffect> itemState, GPGeneralEffect state) {
		// Computes the setting driven by the item and stores it as ITEM_SETTING; OFF stores 0.
		// Fixed types map 1000 to 6, 1001 to 5, 1002 and 1009 to 4, 1006 to 1, 1007 to 2 and 1008
		// to 3. Types not listed yield 0.
		GPPlayStorage ps = GPPlayStorage.getIns();
		
		// 変換
		itemState.setEffectState(state);
		if (state == GPGeneralEffect.OFF) {
			ps.setInt(GPPlayI.ITEM_SETTING, 0);
		} else {
			int intSetting = 0;
			switch (itemState.getItem().getItemType()) {
			case 1000:
				intSetting = 6;
				break;
			case 1001:
				intSetting = 5;
				break;
			case 1002:
			case 1009:
				intSetting = 4;
				break;
			case 1003:
			case 1004:
			case 1005:
				// アイテムごとのランダム設定(1～6に丸める)
				intSetting = itemState.getItem().getRandSetting();
				LogUtil.d(this.getClass().getSimpleName(), "rnd:" + intSetting);
				
				// Example: a random setting of 0 becomes 1, and 8 becomes 6.
				if (intSetting < 1) {
					intSetting = 1;
				} else if (intSetting > 6) {
					intSetting = 6;
				}
				break;
			case 1006:
				intSetting = 1;
				break;
			case 1007:
				intSetting = 2;
				break;
			case 1008:
				intSetting = 3;
				break;
			default:
				break;
			}

			// 加算系アイテムは現在の設定に加算する
			switch (itemState.getItem().getItemType()) {
			case 1006:
			case 1007:
			case 1008:
			case 1009:
				// Example: type 1007 gives 2, and with a SETTING of 3 the total is 5. With a
				// SETTING of 5 the total is 7, which the cap below lowers to 6.
				intSetting += ps.getInt(GPPlayI.SETTING);
				break;
			}
			
			// 上限は6とする
			if (intSetting > 6) {
				// Only an upper cap is applied after the addition. The 1..6 clamp above covers the
				// random types only.
				intSetting = 6;
			}
			
			ps.setInt(GPPlayI.ITEM_SETTING, intSetting);
		}

		// The listener and the mirror receive getSettingNow for this item, not intSetting itself,
		// and they do so after OFF as well.
		_simListener.onGPChangeSetting(ps.getSettingNow(itemState.getItem()));
		GPDataStorage.getIns()._setting = ps.getSettingNow(itemState.getItem());
	}
	
	/**
	 * レートアップ状態変更
	 * @param itemState 対象のアイテムステータス
	 * @param state 変更先状態
	 */
	private void changeRateupEffect(GPItemState<GPGeneralEffect> itemState, GPGeneralEffect state) {
		// Writes the rate to BUY_RATE, or 0 for OFF. No listener is called for rate-up.
		GPPlayStorage ps = GPPlayStorage.getIns();
		
		// 変換
		itemState.setEffectState(state);
		if (state == GPGeneralEffect.OFF) {
			ps.setInt(GPPlayI.BUY_RATE, 0);
		} else {
			// The rate comes from getParam_s, keyed by the item's own type.
			int rate = itemState.getItem().getParam_s(itemState.getItem().getItemType());
			// 共通設定値に設定する
			ps.setInt(GPPlayI.BUY_RATE, rate);
		}
	}

	/**
	 * モーニング更新
	 * @param itemState 対象のアイテムステータス
	 * @param state 変更先状態
	 */
	private void changeMorningEffect(GPItemState<GPGeneralEffect> itemState, GPGeneralEffect state) {
		// 変換
		itemState.setEffectState(state);
		// Only the ON path has side effects; OFF changes just the state. Both controller flags
		// that expireProcess watches for MORNING items are cleared before the event check.
		if (state != GPGeneralEffect.OFF) {
			
			// アイテム処理をOFFにする
			_controller.setOnBonusItemMorning(false);
			_controller.setOnDirectItem(false);

			// イベントモーニング中は無効
			if (_controller.isEventMorning()) {
				LogUtil.d(this.getClass().getSimpleName(), "アイテムモーニング無効");
				// During an event morning the item's morning is neither sent to the listener nor
				// mirrored, but its state stays ON.
				return;
			}
			
			_simListener.onGPMorning(itemState.getItem().getMorningParam());
			GPDataStorage.getIns()._morning = itemState.getItem().getMorningParam();
		}
	}

	/**
	 * エンペラー状態更新
	 * @param itemState 対象のアイテムステータス
	 * @param state 変更先状態
	 */
	private void changeEmperorEffect(GPItemState<GPEmperor> itemState, GPEmperor state) {
		// Emperor follows the plain pattern: the state, then the listener's begin or end, then the
		// GPDataStorage mirror.
		itemState.setEffectState(state);
		if (state == GPEmperor.OFF) {
			_simListener.onGPEndEmperor();
			GPDataStorage.getIns()._emperor = GPEmperor.OFF;
		} else {
			_simListener.onGPBeginEmperor(state);
			GPDataStorage.getIns()._emperor = state;
		}
	}	
	
	/**
	 * 覚醒更新
	 * @param itemState 対象のアイテムステータス
	 * @param state 変更先状態
	 */
	private void changeAwakeningEffect(GPItemState<GPAwakening> itemState, GPAwakening state) {
		// Same plain pattern for awakening.
		itemState.setEffectState(state);
		if (state == GPAwakening.OFF) {
			_simListener.onGPEndAwakening();
			GPDataStorage.getIns()._awakening = GPAwakening.OFF;
		} else {
			_simListener.onGPBeginAwakening(state);
			GPDataStorage.getIns()._awakening = state;
		}
	}		
		
	/**
	 * アイテム効果更新
	 * @param itemType アイテム種別
	 * @param itemState 対象のアイテムステータス
	 * @param state 変更先状態
	 */
	private void changeItemEffect(int itemType, GPItemState<GPGeneralEffect> itemState, GPGeneralEffect state) {
		
		// For ON, clears the controller flag for itemType, which expireProcess watches to end the
		// item, and reports the rate from getParam_s. OFF skips both and leaves rate at 0.
		itemState.setEffectState(state);
		int rate = 0;
		
		if (state != GPGeneralEffect.OFF)  {
			// アイテムフラグをリセット
			_controller.setOnItem(itemType, false);
			
			rate = itemState.getItem().getParam_s(itemState.getItem().getItemType());
			_simListener.onGPItemUsing(itemType, rate);
		}

		// So OFF resets the GPDataStorage field for 1302 or 1303 to 0. Any other itemType updates
		// no field.
		switch(itemType) {
		case 1302:
			GPDataStorage.getIns()._item_1302 = rate;
			break;
		case 1303:
			GPDataStorage.getIns()._item_1303 = rate;
			break;
		}

	}

	/**
	 * ノーマルカット状態変更
	 * @param itemState 対象のアイテムステータス
	 * @param effectStateNew 変更先状態
	 */
	private void changeNormalCutEffect(GPItemState<GPNormalCut> itemState, GPNormalCut effectStateNew) {
		// Works like changeBonusCutEffect, but it shows or hides the cut view only when no bonus
		// is in progress, which is the opposite condition. It also sends no begin or end callback,
		// only the cut-type change.
		itemState.setEffectState(effectStateNew);
		// 状態を保存
		GPPlayStorage.getIns().setNormalCutState((GPItemState<GPNormalCut>) itemState.clone());
		// The cut-type change to OFF is sent to the listener even when the view is left as it is.
		if (effectStateNew == GPNormalCut.OFF) {
			if (_controller.getBonusState() == GPBonus.NONE){
				_simSceneBase.dispBonusCutView(false);
			}
			_simListener.onGPChangeBonusCutType(GPBonusCutType.OFF);
			GPDataStorage.getIns()._normalCut= GPNormalCut.OFF;
			GPDataStorage.getIns()._normalCutType = GPBonusCutType.OFF;
          }else{
			GPDataStorage.getIns()._normalCut= effectStateNew;
			
			if (GPInfoStorage.bonusCutViewType != GPBonusCutView.NONE) {
					if (_controller.getBonusState() == GPBonus.NONE){
						_simSceneBase.dispBonusCutView(true);
					}
					_simListener.onGPChangeBonusCutType(_controller.getCutType());
					GPDataStorage.getIns()._normalCutType = _controller.getCutType();
			}
		}
	}

    /**
	 * チェックオートプレイオン状態.
	 * @param nowState 現在の状態
	 * @return 変更後の状態
	 */
	private GPAutoPlay checkAutoPlayOnState(GPItemState<GPAutoPlay> nowState) {
		// Gives the level that ON would produce for a genre state: NORMAL when unused, MASTER for
		// item type 1102, and NONSTOP for any other in-use item. It never returns OFF.
		GPAutoPlay nAutoPlayState = GPAutoPlay.NORMAL;
		
		if (nowState.isUsing()) {
			if (nowState.getItem().getItemType() == 1102) {
				// アイテム種別1102はマスター
				nAutoPlayState = GPAutoPlay.MASTER;
			} else {
				nAutoPlayState = GPAutoPlay.NONSTOP;				
			}
		} else {
			// 未使用
			nAutoPlayState = GPAutoPlay.NORMAL;
		}
		
		return nAutoPlayState;
	}
	
	/**
	 * 使用中アイテムリストを更新し、取得できるようにする
	 */
	private void updateUsingItemListForView() {
		// Sorts the private list in place with GPItemComparator, then publishes a new ArrayList.
		// Later changes to _usingList on this thread therefore do not alter a list readers already
		// hold.
		GPPlayStorage ps = GPPlayStorage.getIns();
		
		// ソートをします
		Collections.sort(_usingList, new GPItemComparator());
		
		// シーンベースなどから参照できるように
		ps.setUsingItemList(new ArrayList<GPItem>(_usingList));
	}
	
	/**
	 * アイテム状態をPlayStorageの状態に合わせるように更新する
	 * View表示
	 */
	private void updateItemStateForView() {
		// Publishes a clone of each genre state to GPPlayStorage for the view. Clones are changed
		// rather than the live states, so folding never leaks back into the map. The _BRING genres
		// have no case and are folded into their main genre instead of being published.
		GPPlayStorage ps = GPPlayStorage.getIns();
		
		for (Map.Entry<GPItemGenre, GPItemState<? extends GPEffectState>> e : _itemStateMap.entrySet()) {
			GPItemGenre genre = e.getKey();
			GPItemState<? extends GPEffectState> state = e.getValue();
			
			switch (genre) {
			case AUTO:
				GPItemState<GPAutoPlay> autoState = null;
				// コピー
				autoState = (GPItemState<GPAutoPlay>) state.clone();

				// 持ち込みを使用中の場合は使用中として自動停止有効
				if (_itemStateMap.get(GPItemGenre.AUTO_BRING).isUsing()) {
					// With a brought auto item, the AUTO copy is shown as in use, and as NONSTOP
					// whenever auto play is not OFF.
					autoState.setUsing(true);
					if (autoState.getEffectState() != GPAutoPlay.OFF) {
						autoState.setEffectState(GPAutoPlay.NONSTOP);
					}
				}
				ps.setAutoPlayState(autoState);
				break;
			case NORMAL_CUT:
				  GPItemState<GPNormalCut> normalcutState = (GPItemState<GPNormalCut>) state.clone();
				  ps.setNormalCutState(normalcutState);
				break;
			case BONUS_CUT:

			    GPItemState<GPBonusCut> bonusState = null;
				bonusState = (GPItemState<GPBonusCut>) state.clone();
				 
				// With a brought bonus cut, the copy is shown as in use, with the effect converted
				// from the saved bonus-cut value rather than the live state.
				if (_itemStateMap.get(GPItemGenre.BONUS_CUT_BRING).isUsing()) {
					bonusState.setUsing(true);
					bonusState.setEffectState(GPSettingStorage.convertBonusCut(GPSettingStorage.bonuscut));
				}
				ps.setBonusCutState(bonusState);
				
				break;
			case TRIPLE_THREE:
				GPItemState<GPTripleThree> triplethreeState = null;
				triplethreeState = (GPItemState<GPTripleThree>) state.clone();
			    if (_itemStateMap.get(GPItemGenre.TRIPLE_THREE_BRING).isUsing()) {
			    	triplethreeState.setUsing(true);
			    	triplethreeState.setEffectState(GPTripleThree.ON);
			    }
			    ps.setTripleThreeState(triplethreeState);
			    break;
			case EMPEROR:
				GPItemState<GPEmperor> emperorState = null;
				emperorState = (GPItemState<GPEmperor>) state.clone();
			    if (_itemStateMap.get(GPItemGenre.EMPEROR_BRING).isUsing()) {
			    	emperorState.setUsing(true);
			    	emperorState.setEffectState(GPEmperor.ON);
			    }
			    ps.setEmperorState(emperorState);
			    break;
			case SETTING:
				ps.setSettingState((GPItemState<GPGeneralEffect>) state.clone());
				break;
			case RATEUP:
				ps.setRateupState((GPItemState<GPGeneralEffect>) state.clone());
				break;
			case MORNING:
				ps.setMorningState((GPItemState<GPGeneralEffect>) state.clone());
				break;
			case REACH_CUT:
				ps.setReachCutState((GPItemState<GPReachCut>) state.clone());
				break;
			case AWAKENING:
				ps.setAwakeningState((GPItemState<GPAwakening>) state.clone());
				break;
			case ITEM_GENRE_1302:
				ps.setItemStateEx(GPItemGenre.ITEM_GENRE_1302, (GPItemState<GPGeneralEffect>) state.clone());
				break;
			case ITEM_GENRE_1303:
				ps.setItemStateEx(GPItemGenre.ITEM_GENRE_1303, (GPItemState<GPGeneralEffect>) state.clone());
				break;
			}
		}
	}

	
	/**
	 * アイテムリクエスト管理
	 */
	private class ItemUseRequest {
		/**
		 * Written once by the caller. done is set by the item thread and read by the caller, both
		 * under this object's monitor.
		 */
		GPItem item;
		boolean done;
		
		ItemUseRequest(GPItem i) {
			this.item = i;
			done = false;
		}
	}
	
	/**
	 * 状態変更リクエスト管理
	 */
	private class EffectChangeRequest<T extends GPEffectState> {
		/**
		 * effectState is the raw payload: a GPAutoPlayOpe for AUTO requests from requestAutoplay,
		 * otherwise the genre's own enum value.
		 */
		GPItemGenre genre;
		T effectState;
		boolean done;
		
		EffectChangeRequest(GPItemGenre g, T e) {
			this.genre = g;
			this.effectState = e;
			done = false;
		}
	}
}
