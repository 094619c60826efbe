package net.galrinia.gp.androidsdk.controller;
import java.util.EnumSet;

import android.widget.Toast;

import net.galrinia.gp.androidsdk.GPActivity;
import net.galrinia.gp.androidsdk.GPMyDialog;
import net.galrinia.gp.androidsdk.GPSimulatorSceneBase;
import net.galrinia.gp.androidsdk.controller.GPControlReq2003Thread.REQ;
import net.galrinia.gp.androidsdk.controller.GPControlState.CTRL_STAT;
import net.galrinia.gp.androidsdk.controller.enums.GPAutoPlay;
import net.galrinia.gp.androidsdk.controller.enums.GPAutoPlayOpe;
import net.galrinia.gp.androidsdk.controller.enums.GPBonus;
import net.galrinia.gp.androidsdk.controller.enums.GPBonusCutType;
import net.galrinia.gp.androidsdk.controller.enums.GPItemGenre;
import net.galrinia.gp.androidsdk.controller.enums.GPMode;
import net.galrinia.gp.androidsdk.material.GPDatapanelView;
import net.galrinia.gp.androidsdk.network.GPNetwork;
import net.galrinia.gp.androidsdk.network.GPNetworkListenerIF;
import net.galrinia.gp.androidsdk.network.GPNetworkRequest;
import net.galrinia.gp.androidsdk.network.GPNetworkRequestSP;
import net.galrinia.gp.androidsdk.storage.GPInfoStorage;
import net.galrinia.gp.androidsdk.storage.GPPlayStorage;
import net.galrinia.gp.androidsdk.storage.GPSettingStorage;
import net.galrinia.gp.androidsdk.storage.enums.GPPlayS;
import net.galrinia.gp.androidsdk.util.LogUtil;

public final class GPController implements
    GPControllerEventIF, GPControllerRequestIF, GPNetworkListenerIF {

  private GPNetwork _network;
  private volatile GPControlState _state = null;
  private GPControllerListenerIF _listener = null;
  private GPControllerResponseIF _response = null;
  private GPActivity _activity = null;

  private GPSimulatorSceneBase _simSceneBase = null;

  private boolean stopBonusAuto = true;

  /** ボーナス成立 */
  private boolean isForceConnect = false;
  private GPBonus forceBonusType = GPBonus.NONE;
  private REQ forceConnectType = REQ.REGULAR;
  private boolean isHistoryRecord = false;
  private boolean isLockDirect = false;

  private GPControlReq2003Thread _req2003Thread;



  private GPControlItemThread _itemThread;


  // region onMachine系のイベント

  /**
   * ボーナス成立を通知
   * @param bonusType
   */
  public void onMachineBonusCountUp(GPBonus bonusType, boolean isReleaseBnsRot){
    //シャットダウン中は何もしない
    if(_state.compCtrlState(CTRL_STAT.SHUTDOWN) >= 0){
      return;
    }

    //カウントアップ
    GPPlayStorage.getIns().countBonus(bonusType);
    //マイレコチェック
    checkMyrecoClear();


    //ボーナスカットの表示・非表示
    if(getDispBonusCutView()){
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


    isForceConnect = true;

    //ART成立
    if(GPInfoStorage.appMode == GPMode.SLOT && bonusType == GPBonus.ART){

      // When extra games are not sent, ART is forwarded as NONE, so the ART start request carries
      // no bonus type.
      if(!GPInfoStorage.sendExGame){
        bonusType = GPBonus.NONE;
      }

      //ART開始時にボーナス回転数をクリア
      if(GPInfoStorage.clearExGame && isReleaseBnsRot){
        // The ART bonus spin count is cleared only when both the global setting and the caller ask
        // for it.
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
        GPPlayStorage.getIns().clearBonusRotate();
      }
      this.forceBonusType = bonusType;
      forceConnectType = REQ.BONUS_START;
      isForceConnect = true;

      GPSimulatorSceneBase scene = (GPSimulatorSceneBase) _activity.getScene();
      if (scene != null) {
        GPDatapanelView dataPanelView = scene.getDataPanel();
        if (dataPanelView != null) {
          dataPanelView.setType(bonusType);
        }
      }
      _simSceneBase.onPanelRefresh();

      _state.setEventMorning(false);
      _state.setOnBonusItemMorning(true);
      GPDataStorage.getIns()._morning = new GPMorningParam(0);
      isLockDirect = false;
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
      // The payout already stored in the temporary history becomes the starting payout of the new
      // record.
      int startPay = _state.getTempHistory().pay;
      //履歴用開始データセット
      GPBonusHistory history = new GPBonusHistory(bonusType, getDaiTotalNowRot(), startPay, countStartRot);
      _state.setTempHistory(history);
    }
  }

  public void onMachineBonusRecordEnd(GPBonus bonusType) {
    if(_state.compCtrlState(CTRL_STAT.SHUTDOWN) >= 0){
      return;
    }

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
    // The connect type is chosen by bonus type: REG and BIG end as a bonus, ART ends as ART, and
    // anything else falls back to a regular request.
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
    // The bonus history is marked for recording; it is finished in onMachineBonusEnd.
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
    onMachineBonusEnd(bonus,ad,true);
  }

  @Override
  public void onMachineBonusEnd(GPBonus bonus, String ad , boolean isReleaseBnsRot) {
    //セーブだけします
    _state.getGPAppData().saveLastSeed();
    GPPlayStorage.getIns().setStr(GPPlayS.APP_DATA, ad);
    _state.getGPAppData().updataLocalSaveData();

    //シャットダウン中は何もしない
    if(_state.compCtrlState(CTRL_STAT.SHUTDOWN) >= 0){
      return;
    }

    //ボーナスカットの表示・非表示
    if(!_response.isQuickMove() && getDispBonusCutView() ){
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
      // A negative payout is stored as 0 in the history.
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
      // In SLOT mode the guard is re-armed, so the next bonus may again switch auto play off.
      stopBonusAuto = true;
    }else if(GPInfoStorage.appMode == GPMode.PACHI) {
      if (GPPlayStorage.getIns().getAutoPlayType().getEffectState() == GPAutoPlay.NORMAL &&
              !GPAvatar.getIns().isAutoPlay()) {
        if(isReleaseBnsRot){
          requestAutoplay(GPAutoPlayOpe.AUTO_OFF_BY_BONUS);
        }
      }
    }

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
    _state.addProductIdBuf(productId);
  }

  @Override
  public void onMachineFlowChange() {

    //スランプデータを送信待ちバッファにセットする
    GPSlumpData dpSlump = new GPSlumpData(getDaiTotalRot(), getPay());
    _state.setSendDelaySlumpDataBuf(dpSlump);
  }

  @Override
  public void onMachineNetLock(String ad) {
    //ネットロック中APPDATAをアップデートします
    GPPlayStorage.getIns().setStr(GPPlayS.APP_DATA, ad);
    _state.getGPAppData().updataLocalSaveData();
    //見学リクエスト
    GPNetworkListenerIF listener = new GPNetworkListenerIF() {
      @Override
      public boolean onResponse(GPNetworkRequest request) {
        //ダイアログを閉じる
        GPMyDialog.onDismissDialog(7);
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
    _state.setOnDirectItem(true);

    //特殊ボーナスの場合はモーニングをリセットする
    if(GPDataStorage.getIns()._morning.isSpecialBonus1()
        || GPDataStorage.getIns()._morning.isSpecialBonus2()
        || GPDataStorage.getIns()._morning.isSpecialBonus3()){
      GPDataStorage.getIns()._morning = new GPMorningParam(0);
    }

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
      GPMyreco myreco = (GPMyreco) GPPlayStorage.getIns().getMyrecoList().get(inc - 1);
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
      _simSceneBase.onPanelRefresh();
    }
    return true;
  }





  public void onResponseHook(GPNetworkRequest request) {



    GPNetworkListenerIF listener = request.getListener();

    //WEBAPI通信
    if( request instanceof GPNetworkRequestSP ){
      // A failed sequence check ends the request and shows the error dialog. It returns before the
      // per-type handling, the deletion of the local save file and the caller's listener, so none
      // of those run for a rejected response.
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
        onClosePopupAndPlay("buy");
        // The purchase is reported to the listener only once the state has reached PLAY or later.
        if (_state.compCtrlState(CTRL_STAT.PLAY) >= 0) {
          _listener.onGPBuyMedal(false);
        }

        endSyncTrans();

        break;
      case USE_ITEM:
        endSyncTrans();
        break;
      case GET_CASE_INFO:

        {
          //データ配置
          String case_ad = play.getStr(GPPlayS.INIT_CASE_APP_DATA);
          // The second argument is true only for a seat with no spins and no coin played. The same
          // check then marks the seat as new.
          String app_data = _state.getGPAppData().load(case_ad,
                                  getUserTotalRot() == 0 && getUserPlayCoin() == 0
          );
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
          // A bonus history still being recorded when the app stopped is rebuilt from its stored
          // string; when none is stored the current temporary history is kept.
          if (tmpHistoryStr != null && tmpHistoryStr.length() > 0) {
            _state.setTempHistory(new GPBonusHistory(tmpHistoryStr));
          }

          // SLUMPデータセット
          _state.setFirstSlumpDataList(play.getStr(GPPlayS.SLUMP_DATAS));
        }
        //----------------------------------------


        break;
      case RESUME:
        endSyncTrans();
        break;
      case PLAYING:
        // A heartbeat goes out only while the download scene is the current state.
        if(    _state.compCtrlState(CTRL_STAT.ON_DOWNLOAD_SCENE)==0 ) {
          heartBeatOnce();
        }
        break;
      case GET_USING_ITEM_LIST:
        if(_state.getTransState() == GPControlState.TRANS_STAT.USING_ITEMLIST) {
          _state.setTransState(GPControlState.TRANS_STAT.NORMAL);
        }
        break;
    }

    //最後にローカル保存ファイルを消す
    _state.getGPAppData().deleteLocalSaveFile();

    //リスナーの終了処理
    if( listener != null ) {
      listener.onResponse(request);
    }

  }


  // -------------------------------------
  // リクエストのシーケンスチェック系処理

  private boolean ctrlSequence(GPNetworkRequestSP request) {
    GPSequence seq = request.getSequence();
    String seqBlock = (seq != null) ? seq.toString() : "empty";
    LogUtil.d(GPController.class.getSimpleName(), "シーケンス制御   seq:" + seqBlock);

    boolean success = true;
    //予約OR確定前のリクエストレスポンス
    switch(request.getReqType()) {
      case BUY: //1
        success = checkServerSequence(seq, "1");
        break;
      case USE_ITEM: //1
        success = checkServerSequence(seq, "1");
        break;
      case GET_CASE_INFO: //1
        //予約状態のシーケンスが残っていれば起動時の予約としてセット
        success = true; //true固定
        // GET_CASE_INFO always counts as success and reads seq directly, so this response must
        // carry a sequence; a null one throws here. A reservation left over from a previous run is
        // replayed at startup: types "1" and "2" as a purchase amount, type "3" as an item id.
        _state.setSeqCode(seq.getCode());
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

    // Both sides are reduced to plain numbers before comparing, so server and local values that
    // differ only in leading zeros still match, e.g. "007" and "7". An empty local value stays
    // empty; a non-numeric value throws NumberFormatException.
    int code = GPSequence.convSeqCodeStr2int( play.getStr(GPPlayS.SEQ_CODE) );
    String type = play.getStr(GPPlayS.SEQ_TYPE);
    String value = play.getStr(GPPlayS.SEQ_VALUE);

    //比較対象の0詰めを無くす
    String valueR = seq.getValue();

    if( value.length() > 0 ) value = String.valueOf(Integer.parseInt(value));
    if( valueR.length() > 0) valueR = String.valueOf(Integer.parseInt(valueR));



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

    // Stage "1" is the reserve phase (BUY, USE_ITEM) and needs the server sequence still reserved;
    // stage "2" is the fix phase (BUY_FIX, USE_ITEM_FIX) and needs it fixed. Any other stage value
    // adds no state check.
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
    // Start from every genre not already in use, then drop UNKNOWN and RATEUP, which are never
    // offered here.
    EnumSet<GPItemGenre> set = EnumSet.complementOf(
            GPPlayStorage.getIns().getUsingItemFlagSet());

    set.remove(GPItemGenre.UNKNOWN);
    set.remove(GPItemGenre.RATEUP);
    if(set.contains(GPItemGenre.MORNING)){
      //1301,1302以外はボーナス中なら使用不可
      if(    item.getItemType() != 1301 && item.getItemType() != 1302
          && (_response.isGPBonusDecision()||chkBonus() || _response.isGPBonusItemFlag()) ){
        set.remove(GPItemGenre.MORNING);
      }
    }
    return set;
  }
  /**
   * ボーナス中かどうか
   */
  public boolean chkBonus(){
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

    // The state before the request is captured first, so the toast fires only on a real change.
    // For example, ON_OFF while already on gives isAftOn false, which shows the off toast.
    GPAutoPlay befPlayType = this.getAutoPlayType();
    boolean isBefOn = (befPlayType != GPAutoPlay.OFF)? true : false;
    _itemThread.requestAutoplay(ope);

    GPSimulatorSceneBase scene = _simSceneBase;
    if (scene != null) {
      scene.onPanelRefresh();
    }

    boolean isAftOn = (ope == GPAutoPlayOpe.OFF
            || ope == GPAutoPlayOpe.AUTO_OFF_BY_BONUS
            || (ope == GPAutoPlayOpe.ON_OFF && isBefOn) )? false:true;

    if( isBefOn != isAftOn ) {
      if (isAftOn) {
        toastAutoplayOn();
        //ボーナス成立中にこれが実行された場合
        if (_response.isGPBonusDecision()) {
          stopBonusAuto = false;
        }
      } else
        toastAutoplayOff(ope == GPAutoPlayOpe.AUTO_OFF_BY_BONUS);
    }
    GPSettingStorage.autoplay = isAftOn;
  }


  public void toastAutoplayOn() {
    if(_simSceneBase == null ) return;
    String str = "オートプレイを開始しました";
    doToast(str, Toast.LENGTH_SHORT);
  }



}
