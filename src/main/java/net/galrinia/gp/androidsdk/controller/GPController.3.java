package net.galrinia.gp.androidsdk.controller;

import net.galrinia.gp.androidsdk.GPActivity;
import net.galrinia.gp.androidsdk.GPSimulatorSceneBase;
import net.galrinia.gp.androidsdk.controller.GPControlReq2003Thread.REQ;
import net.galrinia.gp.androidsdk.controller.enums.GPAutoPlay;
import net.galrinia.gp.androidsdk.controller.enums.GPAutoPlayOpe;
import net.galrinia.gp.androidsdk.controller.enums.GPAwakening;
import net.galrinia.gp.androidsdk.controller.enums.GPBonus;
import net.galrinia.gp.androidsdk.controller.enums.GPBonusCut;
import net.galrinia.gp.androidsdk.controller.enums.GPBonusCutType;
import net.galrinia.gp.androidsdk.controller.enums.GPBonusCutView;
import net.galrinia.gp.androidsdk.controller.enums.GPEmperor;
import net.galrinia.gp.androidsdk.controller.enums.GPGeneralEffect;
import net.galrinia.gp.androidsdk.controller.enums.GPMode;
import net.galrinia.gp.androidsdk.controller.enums.GPNormalCut;
import net.galrinia.gp.androidsdk.controller.enums.GPReachCut;
import net.galrinia.gp.androidsdk.controller.enums.GPTripleThree;
import net.galrinia.gp.androidsdk.material.GPDatapanelView;
import net.galrinia.gp.androidsdk.network.GPNetworkListenerIF;
import net.galrinia.gp.androidsdk.network.GPNetworkLocal;
import net.galrinia.gp.androidsdk.storage.GPInfoStorage;
import net.galrinia.gp.androidsdk.storage.GPIniStorage;
import net.galrinia.gp.androidsdk.storage.GPPlayStorage;
import net.galrinia.gp.androidsdk.storage.GPSettingStorage;
import net.galrinia.gp.androidsdk.storage.enums.GPPlayI;
import net.galrinia.gp.androidsdk.storage.enums.GPPlayS;
import net.galrinia.gp.androidsdk.util.LogUtil;

/**
 * コントローラクラス
 * イベント通知
 * シミュレータの操作
 * 設定情報の取得
 */
public final class GPController implements GPControllerEventIF, GPControllerRequestIF, GPNetworkListenerIF {

	/** 制御状態オブジェクト*/
	private volatile GPControlState _state = null;
	/** リスナー */
	private GPControllerListenerIF _listener = null;
	/** 制御変化レスポンスオブジェクト */
	private GPControllerResponseIF _response = null;
	/** Activity */
	private GPActivity _activity = null;
	/** Simulatorシーンオブジェクト */
	private GPSimulatorSceneBase _simSceneBase = null;
	/** ボーナス時のオートプレイ停止制御フラグ */
	private boolean stopBonusAuto = true;
	/** 強制接続フラグ */
	private boolean isForceConnect = false;
	/** 強制接続のボーナスタイプ */
	private GPBonus forceBonusType = GPBonus.NONE;
	/** 強制接続の要求タイプ */
	private REQ forceConnectType = REQ.REGULAR;
	/** 強制接続時にボーナス履歴を記録するか否かのフラグ*/
	private boolean isHistoryRecord = false;
	/** 前回のクイック動作状態 */
	private boolean isBeforeQuickView = false;
	/** ボーナスカット表示状態か否か */
	private boolean isBonusCutView = false;
	/** ダイレクト停止禁止状態か否か */
	private boolean isLockDirect = false;
	/** 2003リクエスト処理スレッド */
	private GPControlReq2003Thread _req2003Thread;

	/**
	 * 全回転数
	 */
	private int totalRotate;
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public GPTripleThree getTripleThreeState() {

		//アバター装備による有効性判断
		if (this.getAvatarItemStatus() == 1103) {
			return GPTripleThree.ON;
		}
		return (GPTripleThree) GPPlayStorage.getIns().getTripleThreeState().getEffectState();
	}

	@Override
	public GPReachCut getReachCutState() {
		return (GPReachCut) GPPlayStorage.getIns().getReachCutState().getEffectState();
	}

	@Override
	public GPMorningParam getMorningState() {
		GPPlayStorage ins = GPPlayStorage.getIns();
		//モーニングイベント中
		if (_state.isEventMorning()) {
			return ins.getDaiMorning();
		}
		else {
			//モーニングアイテム使用時
			GPItemState<GPGeneralEffect> item = ins.getMorningItemState();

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
			return GPEmperor.ON;
		}
		return (GPEmperor) GPPlayStorage.getIns().getEmperorState().getEffectState();
	}

	@Override
	public GPAwakening getAwakeningState() {
		
		//アバター装備による有効性判断
		if (this.getAvatarItemStatus() == 1401) {
			return GPAwakening.ON;
		}
		return (GPAwakening) GPPlayStorage.getIns().getAwakeningState().getEffectState();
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
        GPBonusCutType cutType = GPSettingStorage.convertBonusCutType(GPSettingStorage.bonuscuttype);

        // The stored cut type is mapped to what the current view type can show: ONOFF reduces the
        // speed levels to ON, BUTTON3 turns ON into SUPERFAST, and any other view gives OFF.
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

        // Without quick movement no cut applies, whatever the stored setting is.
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
		
	    GPBonusCutType cutType = GPSettingStorage.convertBonusCutType(GPSettingStorage.normalcuttype);
	    
        // Same mapping as getBonusCutType, applied to the normal (small win) cut setting.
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
        
        // Outside a bonus the normal cut setting is used; during any bonus the bonus cut setting
        // is used.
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
		boolean isBeforeNormalCut = GPPlayStorage.getIns().getNormalCutState().isUsing()
		&& GPInfoStorage.bonusCutViewType != GPBonusCutView.NONE && GPSettingStorage.normalcut;
		if (this.getBonusState() == GPBonus.NONE) {
			// The view shows only while quick and the matching cut is in use, a cut view type is
			// set, and the user setting allows it; bonuscut value 2 counts as disabled.
			isBonusCutView = isQuick && isBeforeNormalCut;
		} else {
			isBonusCutView = isQuick && isBeforeBonusCut;
		}
	}
	
	@Override
	public boolean onMachineBet(final int betMedal) {
		
		LogUtil.d("イベント", "スロットのBETまたはパチンコの玉射出通知の受信処理");
		int baseMedal;
		// A bet while a popup is shown is refused and a dummy purchase is reserved, so no medals
		// move.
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
        
        // When medals are short the bet always returns false; a buy popup or auto-buy can be
        // started, but the bet itself is not taken.
        if (ownMedal < betMedal) {
            
        	//メダルが不足している
        	LogUtil.d("イベント", "メダル不足");
            // In pachinko mode no purchase screen is opened while playing or while reels spin
            // outside a bonus.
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

            int buyPachiDol = getBuyGdol();
            if (ins.getInt(GPPlayI.GDOL) < buyPachiDol) {
                // パチドルが不足していたら、画面を出す
            	LogUtil.d("イベント", "パチドル不足画面の呼び出し");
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
            		LogUtil.d("イベント", "auto-buy");
            		this.onOpenPopup("auto-buy");
            		//パチドル→メダル交換
            		requestTransBuy(this, this.getBuyGdol(), true);
            	}
            	
            }
            return false;
        }
		
		// In slot mode the storage sets the bet count and returns how much to charge, which may
		// differ from betMedal; pachinko charges betMedal as given.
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
            // The temp history subtracts betMedal, not baseMedal, so the two can differ in slot
            // mode.
            _state.addPayOfTempHistory(-1 * betMedal);
        }
			
		//パネル表示を更新
		_simSceneBase.onPanelRefresh();
		return true;
	}

	@Override
	public void onMachineReelStart(boolean isBonusStart, String GPAppDataAccsessor) {

		// The slot bet count is cleared at each reel start, so the next bet starts again from
		// zero.
		GPPlayStorage.getIns().clearSlotBetCnt();

		//アプリデータを保存
		GPPlayStorage.getIns().setStr(GPPlayS.APP_DATA, GPAppDataAccsessor);
		_state.getGPAppData().updataLocalSaveData();

		// totalRotate counts every start; the stored rotation count skips bonus games unless
		// addBonusRotGame is set.
		totalRotate++;
		//ボーナス中はaddBonusRotGame指定時のみ回転数をカウントする
		if (!chkBonus() || GPInfoStorage.addBonusRotGame) {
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


	@Override
	public boolean onMachineReelStop(final int setGotCoinCount,boolean isBonusStart,String GPAppDataAccsessor) {

		//シードを保存
		_state.getGPAppData().saveLastSeed();
		
		//アプリデータを保存
        GPPlayStorage.getIns().setStr(GPPlayS.APP_DATA, GPAppDataAccsessor);
        _state.getGPAppData().updataLocalSaveData();
        
		boolean popUpDrawn = false;
		GPPlayStorage.getIns().addInt(GPPlayI.DAI_DAY_OUT, setGotCoinCount);
		GPPlayStorage.getIns().addInt(GPPlayI.USR_COIN, setGotCoinCount);

		if (isBonusHistoryState(null)) {
            _state.addPayOfTempHistory(setGotCoinCount);
        }
		
		_simSceneBase.onPanelRefresh();		
		//ボーナス開始時以外はポップアップ表示を要求
		if(!isBonusStart){
			// No popup is requested at bonus start; popUpDrawn is then false.
			popUpDrawn = ((GPSimulatorSceneBase)_activity.getScene()).drawPopUpRequest();
		}
		
        //## 連れ打ちチェック
		GPPlayStorage ins = GPPlayStorage.getIns();
		// BRING_FLG_BACK holds the last value seen, so the listener and GPDataStorage get the new
		// setting once per change, not on every reel stop.
		if (ins.getInt(GPPlayI.BRING_FLG) != ins.getInt(GPPlayI.BRING_FLG_BACK)) {
			LogUtil.d("GP_SDK", "連れ打ち状態の変更により、設定値が変更となる");
			ins.setInt(GPPlayI.BRING_FLG_BACK, ins.getInt(GPPlayI.BRING_FLG));
			//変更後の設定値を通知し、DataStorageに登録
			_listener.onGPChangeSetting(ins.getSettingNow());
			GPDataStorage.getIns()._setting = ins.getSettingNow();
		}
		
		//## 画面キャプチャ(デバッグモード時)
		if (new GPIniStorage().getServer() == 5 && GPNetworkLocal.LOCAL_SETTING == 99) {
			getCapture_debug();
		}
		
		//## マイレコ獲得枠チェック
        checkMyrecoClear();
        
        //## 強制接続中の場合はリクエスト送信
        if (this.isForceConnect) {
            GPSlumpData slump = new GPSlumpData(
                    getDaiTotalRot(),
                    getPay());
            //ボーナス履歴からsg送信
            String sg = null;
            if (this.isHistoryRecord) {
	            if (isBonusHistoryState(forceBonusType)) {
	                GPBonusHistory tmp = _state.getTempHistory();
	                // 履歴記録(マイナス値はクリア)
	                if(tmp.pay<0){
	                	tmp.pay = 0;
	                }
	                // sg is taken before the history is added to the list and the temp history is
	                // replaced, so it holds the bonus that just ended.
	                sg = tmp.toString();
	                _state.addBonusHistoryList(tmp);
	                // 履歴リストに登録後、一時履歴は空にする
	                _state.setTempHistory(new GPBonusHistory());
	            }
	            else {
	            	// An empty sg marks that history recording was asked for but no bonus history
	            	// was open; null means recording was not asked for.
	            	sg = "";
	            }
            }

            //ボーナス終了時・ART終了時
            if(this.forceConnectType == REQ.BONUS_END || this.forceConnectType == REQ.ART_END){
            	// For a slot ART end, bonus rotations are cleared only when clearExGame is set;
            	// every other bonus or ART end always clears them.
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
            
            // The request reads getDaiBnsRotS(forceBonusType) after the end branch may have reset
            // forceBonusType to NONE, so a bonus or ART end sends the NONE rotation string.
            this._req2003Thread.request(
                    this.forceConnectType, 
                    GPPlayStorage.getIns().getDaiBnsRotS(this.forceBonusType), 
                    slump, sg, null);
            
            // ラベルの上書き.
            GPSimulatorSceneBase simScene = (GPSimulatorSceneBase)_activity.getScene();
            if (simScene != null) {
                GPDatapanelView panelView = simScene.getDataPanel();
                if (panelView != null) {
                	panelView.setType(GPBonus.NONE);
                }                
            }
            
            //初期化
            this.forceBonusType = GPBonus.NONE;
            // All forced-connect state is reset together, so the next reel stop only sends a
            // request if a new forced connect is set.
            this.forceConnectType = REQ.REGULAR;
			this.isForceConnect = false;
			// stopBonusAuto goes back to true so the next bonus can stop auto play again.
			this.stopBonusAuto = true;
            this.isHistoryRecord = false;
            
        }
        
        //## カット種別の通知.
        if(getDispBonusCutView())
        {
            //クイック状態が変化した場合
            if (isBeforeQuickView != _response.isQuickMove()) {
            	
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
            	_listener.onGPChangeBonusCutType(getCutType());
            	GPDataStorage.getIns()._bonusCutType = getCutType();
            }
        	
        } else {
            // カット表示をしていないとき
        	_listener.onGPChangeBonusCutType(GPBonusCutType.OFF);
        	GPDataStorage.getIns()._bonusCutType = GPBonusCutType.OFF;
        }
        
		return popUpDrawn;
	}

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

		// The decision request always sends the NONE rotation string, whatever bonus was decided.
		_req2003Thread.request(REQ.BONUS_DECISION, GPPlayStorage.getIns().getDaiBnsRotS(GPBonus.NONE), null, null, null);

		//ART成立時はautoPlayStopByArt指定時のみオートプレイを停止する
		if (GPInfoStorage.appMode == GPMode.SLOT && (GPInfoStorage.autoPlayStopByArt || bonus != GPBonus.ART)) {
			if (GPPlayStorage.getIns().getAutoPlayType().getEffectState() == GPAutoPlay.NORMAL
					&& !GPAvatar.getIns().isAutoPlay()) {
				// stopBonusAuto is cleared first so the bonus start that follows does not stop
				// auto play a second time.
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
		GPPlayStorage.getIns().countBonus(bonus);
		checkMyrecoClear();

        if (bonus != GPBonus.NONE && getDispBonusCutView()) {
        	_listener.onGPChangeBonusCutType(getBonusCutType());
        	GPDataStorage.getIns()._bonusCutType = getBonusCutType();
        }

		if (GPInfoStorage.appMode == GPMode.SLOT && bonus == GPBonus.ART) {
			// The ART rotation string is sent only when sendExGame is set; otherwise the NONE
			// string is sent.
			GPBonus sendBonus = (GPInfoStorage.sendExGame) ? bonus : GPBonus.NONE;
			_req2003Thread.request(REQ.ART_START, GPPlayStorage.getIns()
					.getDaiBnsRotS(sendBonus), null, null, null);
			
			// 選択肢に応じてボーナス回転数のクリアをする.
			if (GPInfoStorage.clearExGame) {
				GPPlayStorage.getIns().clearBonusRotate();
			}
			
			_state.setEventMorning(false);
			_state.setOnBonusItemMorning(true);
			GPDataStorage.getIns()._morning = new GPMorningParam(0);
			this.isLockDirect = false;
			
			if (GPInfoStorage.autoPlayStopByArt && this.stopBonusAuto) {
				if (GPPlayStorage.getIns()
						.getAutoPlayType().getEffectState()
							== GPAutoPlay.NORMAL && !GPAvatar.getIns().isAutoPlay()) {
						this.stopBonusAuto = false;
						requestAutoplay(GPAutoPlayOpe.AUTO_OFF_BY_BONUS);
					}
			}
			
			_simSceneBase.onPanelRefresh();
			// ART returns early, so it never opens a temp bonus history, never sets a panel label
			// and never sends BONUS_START.
			return;
		}
		
		if(isBonusHistoryState(bonus)){
			// Pay added before the bonus start is kept in the new temp history.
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
		// Any bonus ends the morning event and the morning effect, and lifts the direct stop lock.
		_state.setEventMorning(false);
		_state.setOnBonusItemMorning(true);
		GPDataStorage.getIns()._morning = new GPMorningParam(0);
		this.isLockDirect = false;
		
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

}
