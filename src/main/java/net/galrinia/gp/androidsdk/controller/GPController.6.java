package net.galrinia.gp.androidsdk.controller;

import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.widget.Toast;
import java.util.List;

import net.galrinia.gp.androidsdk.GPActivity;
import net.galrinia.gp.androidsdk.GPSimulatorSceneBase;
import net.galrinia.gp.androidsdk.controller.enums.GPAutoPlay;
import net.galrinia.gp.androidsdk.controller.enums.GPAutoPlayOpe;
import net.galrinia.gp.androidsdk.controller.enums.GPBonus;
import net.galrinia.gp.androidsdk.controller.enums.GPItemGenre;
import net.galrinia.gp.androidsdk.controller.enums.GPMode;
import net.galrinia.gp.androidsdk.controller.enums.GPReachCut;
import net.galrinia.gp.androidsdk.network.GPNetwork;
import net.galrinia.gp.androidsdk.network.GPNetworkListenerIF;
import net.galrinia.gp.androidsdk.storage.GPInfoStorage;
import net.galrinia.gp.androidsdk.storage.GPIniStorage;
import net.galrinia.gp.androidsdk.storage.GPPlayStorage;
import net.galrinia.gp.androidsdk.storage.GPSettingStorage;
import net.galrinia.gp.androidsdk.storage.GPSysStorage;
import net.galrinia.gp.androidsdk.storage.enums.GPPlayS;
import net.galrinia.gp.androidsdk.util.GPDialogViewRequest;
import net.galrinia.gp.androidsdk.util.GPDialogViewUtil;
import net.galrinia.gp.androidsdk.util.LogUtil;

/**
 * コントローラークラス
 */
public final class GPController implements GPControllerEventIF, GPControllerRequestIF, GPNetworkListenerIF {

    private GPControlItemThread _itemThread;
    private GPNetwork _network;
    private GPControlReq2003Thread _req2003Thread;
    private volatile GPControlState _state = null;
    public GPHall gpHall = new GPHall();
    private GPControllerListenerIF _listener = null;
    private GPControllerResponseIF _response = null;
    private GPActivity _activity = null;
    private GPSimulatorSceneBase _simSceneBase = null;
    Dialog dialog;
    AnimationDrawable anim_clear;
    private Handler _handler;

    public void playSoundOnResume(){
        LogUtil.d(getClass().getSimpleName(),"playSoundOnResume");
        // Sound listeners are only called once the simulator is ready; before that _listener may
        // not be ready to handle them.
        if(_state.compCtrlState(GPControlState.CTRL_STAT.ON_SIM_READIED) < 0){
            return;
        }

        // When both BGM and SE are off, both are explicitly switched off; otherwise only the
        // enabled ones are switched on, and disabled ones are left untouched.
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
        // Sound is stopped only once the simulator is ready, matching the guard in
        // playSoundOnResume.
        if(_state.compCtrlState(GPControlState.CTRL_STAT.ON_SIM_READIED) >= 0){
            // ポーズのタイミングでサウンドを止める
            _listener.onGPChangeSound(false);
            _listener.onGPChangeSe(false);
        }

        // ★ポーズのタイミングでオートプレイを停止する
        if(_state.compCtrlState(GPControlState.CTRL_STAT.PLAY) == 0 && getAutoPlayType() != GPAutoPlay.OFF){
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

        _state.setCtrlState(GPControlState.CTRL_STAT.OPEN_POPUP);

        // ★ポップアップ中はオートプレイを停止する
        if(getAutoPlayType() != GPAutoPlay.OFF){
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

        // Reading and changing the state under one lock keeps the check and the update together,
        // so a network error over an open popup is recorded as OPEN_NWERROR_ON_POPUP and not lost
        // to a concurrent change.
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

        // The state returns to PLAY first; the reserved changes below were held back while the
        // popup was open and are applied now in this order.
        _state.setCtrlState(GPControlState.CTRL_STAT.PLAY);

        // 演出に反映されないリールの反映
        if(_state.getResvOnPlaySet().contains(GPControlState.RESV_ON_PLAY.CHANGE_REEL)){
            _state.getResvOnPlaySet().remove(GPControlState.RESV_ON_PLAY.CHANGE_REEL);
            changeReel(GPSettingStorage.reel);
        }

        // 演出に反映されないボーナスカットの反映
        if(_state.getResvOnPlaySet().contains(GPControlState.RESV_ON_PLAY.CHANGE_BONUSCUT)){
            _state.getResvOnPlaySet().remove(GPControlState.RESV_ON_PLAY.CHANGE_BONUSCUT);
            // Without an active bonus-cut item and avatar status 1100, the stored setting is
            // forced to 2 and saved; otherwise the saved setting is sent as the effect state.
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
            requestAutoplay( GPSettingStorage.autoplay == true ?
                    GPAutoPlayOpe.ON :
                    autoOpe);

        }else {
            // ★ポップアップ終了後は再反映する
            GPAutoPlay auto = getAutoPlayType();
            if(auto != GPAutoPlay.OFF){
                _listener.onGPBeginAutoPlay(auto);
                GPDataStorage.getIns()._autoPlay = auto;
            }
        }

        // 擬似購入待ち通知
        if( _state.getResvOnPlaySet().contains(GPControlState.RESV_ON_PLAY.DUMMY_ON_BUY) ){
            _state.getResvOnPlaySet().remove(GPControlState.RESV_ON_PLAY.DUMMY_ON_BUY);
            LogUtil.d(getClass().getSimpleName(), "擬似購入通知実行!!");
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
        // Same lock as on open: a retry over a popup restores OPEN_POPUP and stays in the popup;
        // any other state resumes play outside the lock.
        synchronized (_state) {
            if(_state.getCtrlState() != GPControlState.CTRL_STAT.OPEN_NWERROR_ON_POPUP){
                isResume = true;
            }else {
                _state.setCtrlState(GPControlState.CTRL_STAT.OPEN_POPUP);
            }
        }

        // ゲーム復帰実行
        if(isResume){
            // onClosePopupAndPlay still returns early once SHUTDOWN is reached, even though this
            // method does not check it itself.
            onClosePopupAndPlay("NETWORK ERROR RETRY");
        }

    }
    /**
     * ポップアップが表示中かどうかを確認
     */
    public boolean isPopupVisible(){
        // Any state other than PLAY counts as a popup, including states before the first news
        // scene.
        return !(_state.getCtrlState() == GPControlState.CTRL_STAT.PLAY);
    }
    /**
     * 最初のConfirmシーンかどうかを取得
     */
    public boolean isRegularStart(){
        return _state.compCtrlState(GPControlState.CTRL_STAT.OPEN_NEWS) >= 0;
    }

    // ボタンクリック
    void onBuyDialogClickButton(int buttonID) {
        switch(buttonID){
            // Intentional fall-through: button 1 also sets the medal flag, then runs the same
            // purchase path as button 0 (OK).
            case 1:
                GPSettingStorage.medal = true;
            case 0:
                LogUtil.d("イベント", "OKボタン押された！");
                requestTransBuy(this, getBuyGdol(), true);
                break;
            case 2:
                // The rest and quit flows are posted to the handler, and when they finish they
                // show the buy dialog again.
                _handler.post(new Runnable() {
                    @Override
                    public void run() {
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
                return 10;
            }
        }, this);
    }
    // ボタンクリック
    void onNoMoneyDialogClickButton(int buttonID){
        switch(buttonID){
            // Both -3 and -1 lead back to this dialog through restDirect; they differ only in the
            // number passed as the last argument.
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
                return 11;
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
                return 16;
            }
        };
        if(isBlock) {
            GPDialogViewUtil.view(req, this);
        }else {
            GPDialogViewUtil.viewNonBlock(req, this);
        }
    }
    public void viewSequenceErrorDialog( boolean isBlock ){
        GPDialogViewRequest req = new GPDialogViewRequest() {
            @Override
            public int createDialogID() {
                return 17;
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
                return 7;
            }
        };
        if(isBlock){
            GPDialogViewUtil.view(req, this);
        }else{
            GPDialogViewUtil.viewNonBlock(req, this);
        }
    }
    public void viewConnErrorDialog(){
        GPDialogViewUtil.viewNonBlock(new GPDialogViewRequest() {
            @Override
            public int createDialogID() {
                return 8;
            }
        }, this);
    }
    public void viewPinPErrorDialog(){
        GPDialogViewUtil.viewNonBlock(new GPDialogViewRequest() {
            @Override
            public int createDialogID() {
                return 34;
            }
        }, this);
    }
    public void viewAvatarInfoDialog(){
        GPDialogViewUtil.viewNonBlock(new GPDialogViewRequest() {
            @Override
            public int createDialogID() {
                return 35;
            }
        }, this);
    }


    public String getEnableAppData() {
        String strAppData = GPPlayStorage.getIns().getStr(GPPlayS.APP_DATA);
        // A null or empty saved string falls back to the activity's initial app data.
        if (strAppData == null || strAppData.length() == 0) {
            strAppData = _activity.getInitialAppData();
        }

        return _state.getGPAppData().getSavedata(strAppData);
    }
    public boolean isBonusHistoryState(GPBonus bonus) {
        // A null bonus means the current bonus state from the response.
        if (bonus == null) {
            bonus = _response.getGPBonusState();
        }

        // In slot mode with bonus free count, ART counts as history only when isRecordArt is set;
        // otherwise only BIG and REG are counted. In other modes any bonus except NONE counts.
        if (GPInfoStorage.appMode == GPMode.SLOT) {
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
        if (result == null) result = "";
        return result;
    }

    public boolean isMorningItemUsing() {
        return GPPlayStorage.getIns().getMorningItemState().isUsing();
    }

    public boolean isEnableMeoshi() {
        // Only one MEOSHI reservation can be pending; it must be absent and the bonus already
        // decided.
        return !_state.getResvOnPlaySet().contains(GPControlState.RESV_ON_PLAY.MEOSHI) && _response.isGPBonusDecision();
    }
    public void setResvMeoshi() {_state.getResvOnPlaySet().add(GPControlState.RESV_ON_PLAY.MEOSHI);}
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
        // Works on a copy built from the temp history's string form, so raising tmp.pay below
        // leaves the stored temp history's pay as it was for the top-up calculation.
        GPBonusHistory tmp = new GPBonusHistory(_state. getTempHistory().toString());
        int buy = _activity.getGPBonusGetAve(tmp.bonus);
        // A bonus that ended abnormally is recorded with at least the average payout for its bonus
        // type, never less.
        if (tmp.pay < buy) {
            tmp.pay = buy;
        }

        _state.addBonusHistoryList(tmp);
        dest[0] = tmp.toString();

        int payValue = _state.getTempHistory().pay;
        // Top-up owed to the slump data, taken from the stored temp history before it is replaced:
        // e.g. expected average 300 and recorded pay 120 gives 180; if the pay already meets the
        // average it is 0.
        int fixPay = buy > payValue ? buy - payValue : 0;
        GPSlumpData slp = new GPSlumpData(getDaiTotalRot(), getPay() + fixPay);
        dest[1] = slp.toString();

        GPPlayStorage.getIns().clearBonusRotate();
        _state.setTempHistory(new GPBonusHistory());
        // アプリ内GPAppDataの更新
        if (!isExit) {
            String save = _listener.onGPChangeBonusEndState();
            GPPlayStorage.getIns().setStr(GPPlayS.APP_DATA, save);
            _state.getGPAppData().updataLocalSaveData();
        }
    }

    /**
     * ボーナス終了時にNG状態になっておりリクエストサービスを投げれない状況時に実行されます。
     */
    private void abnormalBonusEndOnNgState(boolean bExGame) {
        // Bonus rotation is always cleared for a normal game; for an extra game it is cleared only
        // when clearExGame is set.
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

        GPSysStorage.host = setting.getProperty();
        _state.setFPProto(setting.getWebProtocolo());
    }

    /**
     * This only drops references and stops nothing; the threads and network must be stopped
     * elsewhere before this is called.
     */
    public void onFree(){
        _itemThread = null;
        _req2003Thread = null;
        _network = null;

        dialog = null;
        anim_clear = null;

    }


    /** 購入済みオプションパックをトースト表示する */
    public void drawSoundPackStatus() {
        int allpack = chkOptionPackState();

        // -1 means no toast; 0 shows the name at index 0, and any other value lists each purchased
        // pack from index 1 on, one per line.
        if(allpack == -1){
            return;
        }
        String msg = "";
        if(allpack == 0){
            msg = GPInfoStorage.optionPackName[0];
        }else {
            boolean bFirst = false;

            for (int i = 1; i < GPInfoStorage.optionPackName.length; i++) {	// 本体はメッセージに含まなくて良い
                if (getOptionPackPurchase(i)) {
                    // The flag puts a newline before every name except the first.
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
}
