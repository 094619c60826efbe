package net.galrinia.gp.androidsdk.controller;
import android.os.Build;
import android.os.Handler;
import android.widget.Toast;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.galrinia.gp.androidsdk.GPActivity;
import net.galrinia.gp.androidsdk.GPSimulatorSceneBase;
import net.galrinia.gp.androidsdk.controller.enums.GPAutoPlay;
import net.galrinia.gp.androidsdk.controller.enums.GPBonus;
import net.galrinia.gp.androidsdk.controller.enums.GPBonusCutType;
import net.galrinia.gp.androidsdk.controller.enums.GPBonusCutView;
import net.galrinia.gp.androidsdk.controller.enums.GPMode;
import net.galrinia.gp.androidsdk.network.GPNetwork;
import net.galrinia.gp.androidsdk.network.GPNetworkFP;
import net.galrinia.gp.androidsdk.network.GPNetworkListenerIF;
import net.galrinia.gp.androidsdk.network.GPNetworkRequest;
import net.galrinia.gp.androidsdk.network.GPNetworkRequestSP;
import net.galrinia.gp.androidsdk.network.GPNetworkSP;
import net.galrinia.gp.androidsdk.storage.GPInfoStorage;
import net.galrinia.gp.androidsdk.storage.GPPlayStorage;
import net.galrinia.gp.androidsdk.storage.GPSettingStorage;
import net.galrinia.gp.androidsdk.storage.enums.GPPlayI;
import net.galrinia.gp.androidsdk.util.LogUtil;

// ====================================================
/* 通信、サーバ関連 */
// ====================================================

/**
 * 通信制御を行うクラスです。
 */
public final class GPController implements GPControllerEventIF, GPControllerRequestIF, GPNetworkListenerIF {

    private final Object _requestTransLock = new Object();

    private GPActivity _activity = null;

    private String useItemName;

    private Handler _handler;

    /** 通信クラス */
    private GPNetwork _network;

    // 各種スレッド //////////////////////////////////////////////////
    /** 2003通信制御用 */
    private GPControlReq2003Thread _req2003Thread;

    /** アイテム処理用 */
    private GPControlItemThread _itemThread;

    /**
     *
     * 現在の処理状態を保持しておくクラスです。<br/>
     *
     */
    private volatile GPControlState _state = null;

    /**
     * 描画に関係するリスナです。<br/>
     */
    private GPControllerListenerIF _listener = null;

    /**
     * レスポンス処理の受け付け先です。<br/>
     */
    private GPControllerResponseIF _response = null;

    /**
     * GPSimulatorSceneBaseクラスのインスタンスを保持しておきます。<br/>
     */
    private GPSimulatorSceneBase _simSceneBase = null;

    /**
     * オートプレイ終了を通知します
     */
    public void toastAutoplayOff(boolean endBonus) {
        if(_simSceneBase == null)	return;
        if(endBonus){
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
        // Toasts must be shown on the UI thread. The handler posts there, so this can be called
        // from the network threads.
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
        // Before PLAY the toast is kept in the state's delayed list; from PLAY on it is shown
        // immediately.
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
        // The chosen cut type is saved as the normal or the bonus setting depending on the current
        // bonus state.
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
        // A bonus setting value of 2 turns the bonus cut view off. The normal cut view depends on
        // a boolean setting.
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
        synchronized (_requestTransLock) {
            GPNetworkRequest req = _network.creCertReq(listener, null);
            _network.setRequest(req);
        }
    }

    @Override//GPControllerRequestIF
    public void requestTransGetCaseInfo(GPNetworkListenerIF listener) {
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

    @Override//GPControllerRequestIF
    public void requestTransShutdown(GPNetworkListenerIF listener) {
        String historySend = null;
        String slumpData = null;
        // Set SHUTDOWN first so onResume no longer starts a resume exchange and toasts show at
        // once instead of being delayed.
        _state.setCtrlState(GPControlState.CTRL_STAT.SHUTDOWN);

        // ボーナス履歴送信用 /////////////////////
        GPBonusHistory histories = _state.getTempHistory();
        GPBonus nowBns = _response.getGPBonusState();
        // A non-empty temporary history means a bonus was still open. abnormalBonusEnd fills slot
        // 0 with the history to send and slot 1 with slump data.
        if(histories != null && !histories.isEmpty()){
            String[] bnsCtbl = new String[2];
            abnormalBonusEnd(bnsCtbl,false);
            historySend = bnsCtbl[0];
            slumpData = bnsCtbl[1];
        } else if(nowBns != GPBonus.NONE) {
            // 非通常時：状態不正として終了処理を行う
            final boolean isArt = (GPInfoStorage.appMode == GPMode.SLOT && (nowBns == GPBonus.ART)) ? true : false;
            LogUtil.d(getClass().getSimpleName(), "終了時状態不正 or スロットART:" + isArt);
            // No history but still in a bonus: end it as an invalid state, treating a slot-mode
            // ART as its own case.
            abnormalBonusEndOnNgState(isArt);
        }

        // スランプデータ作成
        if(slumpData == null || slumpData.length() == 0) {
            // スランプデータを送信する
            GPSlumpData slump = new GPSlumpData(getDaiTotalRot(), getPay());
            slumpData = slump.toString();
        }
        final String historyData = historySend;
        final String slumpSend = slumpData;
        // Sending runs on its own thread because it waits for any sync exchange to end, and that
        // must not block the caller.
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
                    GPNetworkRequest req = _network.creShutdownReq(listener, new String[] {historyData, slumpSend});
                    _network.setRequest(req);
                }
            }
        }, "requestTransShutdown");
        scdSend.start();
    }

    @Override//GPControllerRequestIF
    public void requestTransBreak(GPNetworkListenerIF listener) {
        // Break also marks SHUTDOWN. The request goes through the 2003 thread with the
        // normal-state rotation count and a fresh slump snapshot.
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
        // A separate thread is used only so the wait for the sync exchange does not block the
        // caller.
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
                        // Claims SYNC before taking a sequence code, so two use-item requests
                        // cannot get the same code or interleave.
                        startSyncTrans();
                    } catch (InterruptedException e) {
                        // 割り込み //////////////////////////////
                        Thread.currentThread().interrupt();
                        LogUtil.i(getClass().getSimpleName(), "requestTransUseItemスレッドキャンセル", e);
                        return;
                    }
                    // With isNextSeqCode true a new code is drawn; with false the current code is
                    // sent again.
                    int seqCode = isNextSeqCode ? _state.countSeqCode() : _state.getSeqCode();
                    GPNetworkRequest req = _network.creUseItemReq(listener, new String[] { String.valueOf(menuId), String.valueOf(seqCode)});
                    boolean setFlg = _network.setRequest(req);
                    if (setFlg) {
                        if (req instanceof GPNetworkRequestSP) {
                            GPNetworkRequestSP spReq = (GPNetworkRequestSP)req;
                            // The fix request reuses the sequence object of the request just
                            // queued. The call re-enters _requestTransLock, which is allowed
                            // because Java monitors are reentrant on the same thread.
                            requestTransUseItemFix(listener, spReq.getSequence());
                        }
                    } else {
                        // リクエスト不正
                        endSyncTrans(); // 同期ロックの解除を行う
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
        final String sendCarryId = carryId;
        Thread useItemEndThread = new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (_requestTransLock) {
                    try {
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
                    // Same sequence-code rule as the use-item request.
                    int seqCode = isNextSeqCode ? _state.countSeqCode() : _state.getSeqCode();
                    LogUtil.d("イベント", "購入予約通信要求の受付");
                    GPNetworkRequest req = _network.creBuyReq(listener, new String[] { String.valueOf(requestGdol), String.valueOf(seqCode)});
                    boolean ret = _network.setRequest(req);
                    LogUtil.d("イベント", "購入予約通信の返却:" + ret);
                    if (ret) {
                        if (req instanceof GPNetworkRequestSP) {
                            GPNetworkRequestSP spReq = (GPNetworkRequestSP)req;
                            // Same pairing as use-item: the fix carries the sequence of the
                            // accepted buy request.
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
                    if (!ret) {
                        // Resume claims SYNC like a buy does, so a refused request must release
                        // it.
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
        String[] playParams = new String[] {
                String.valueOf(state), bonus, artBonus, (art?"1":"0"), artCount, item
        };

        // Unlike the other waiting requests, this one waits on the calling thread. An interrupt
        // returns false and leaves the interrupt flag set.
        synchronized (_requestTransLock) {

            // 同期通信の終了を待つ ////////////////////////////////
            try {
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
            req = _network.crePlayingReq(listener, playParams);
            ret = _network.setRequest(req);


        }
        return ret;
    }

    /**
     * Moves the transfer state to SYNC so that only one buy or use-item exchange runs at a time.
     * If the state already compares below NORMAL, no sync lock applies and the method returns
     * without changing anything. Otherwise it waits until the state is exactly NORMAL, then claims
     * SYNC. Callers hold _requestTransLock, so the wait() releases that monitor while blocked and
     * takes it back before the loop checks again.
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
                // A while loop, not an if, because notifyAll wakes every waiter. Only the first to
                // reacquire the monitor sees NORMAL, and the rest must wait again.
                _requestTransLock.wait();
            }
            _state.setTransState(GPControlState.TRANS_STAT.SYNC);
        }
    }

    /**
     * Returns the state to NORMAL and wakes every thread blocked in startSyncTrans or
     * waitEndOfSyncTrans. Any path that called startSyncTrans and did not queue its request has to
     * call this, or those waiters block until interrupted.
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
     * Blocks while a sync exchange is in progress, but does not claim the lock itself. Requests
     * that must not interleave with a buy or use-item sequence call this before queuing.
     */
    private void waitEndOfSyncTrans() throws InterruptedException {
        synchronized (_requestTransLock) {
            // 同期通信の終了を待つ
            if(_state.compTransState(GPControlState.TRANS_STAT.NORMAL) < 0) {
                // ロック不要なので抜ける
                return;
            }

            // Same loop reason as startSyncTrans: recheck after every wake-up.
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

    public String getBonusHistoryListForTrans() {
        List<GPBonusHistory> list = _state.getBonusHistoryListForView();
        // The list is reversed before joining, so the output order is the opposite of the view
        // order.
        Collections.reverse(list);
        StringBuffer data = new StringBuffer();
        for (GPBonusHistory hist : list) {
            // 各履歴をカンマ区切りで連結
            data.append(hist.toString());
            // Every entry, including the last, is followed by a comma. For example, two entries
            // give "a,b,", and an empty list gives "".
            data.append(",");
        }

        return data.toString();
    }

    public int getBuyGdol() {
        // BUY_RATE is stored as a percentage. For example, 150 becomes 1.5 and gives 1500. Any
        // rate below 100 gives the minimum of 1000.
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
            LogUtil.w(getClass().getSimpleName(), "FP仕様で動作しています");
            _network = new GPNetworkFP(this);
        } else {
            _network = new GPNetworkSP(this);
        }

        // 通信スレッド起動
        _network.start();

        // 各種スレッドの生成
        _req2003Thread = new GPControlReq2003Thread(this);
        // The 2003 thread and the item thread take this controller and are created after the
        // network.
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
        threadList.add(_itemThread);
        threadList.add(_req2003Thread);
        threadList.add(_network);

        // スレッドシャットダウン ///////////////////////////////
        for (Thread thread : threadList) {
            if(thread == null)	continue;
            thread.interrupt();
            try {
                // Each thread gets up to 1000 ms to stop, so shutdown can take about 3 seconds. A
                // thread that is still alive is only logged.
                thread.join(1000);
            } catch (InterruptedException e) {
                // 割り込まれた場合は割り込み状態を戻しておく
                Thread.currentThread().interrupt();
            }
            LogUtil.d(getClass().getSimpleName(), "destroyThread:" + thread.getName() + ", alive:" + thread.isAlive());
        }

        // 廃棄
        closeDialogView();

        onFree();
    }

    /**
     * 再開
     */
    public void onResume(){
        _state.setOnPause(false);

        // Auto play is restored only when the state is exactly PLAY.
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
            requestTransResume(this);
        }

        // チャット有効化を行います
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!_activity.isInPictureInPictureMode()) {
                chatVisible(true);
            }
        }
    }

}
