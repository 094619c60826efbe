/*
 * Base scene for the play screen: it stacks the subclass's simulator view under a flash layer and
 * a UI layer of data, control and optional chat panels, and it shows at most one popup at a time
 * on top of them. Popup requests are stored in reqPopUp and posted to the handler, which
 * dispatches them to popups, dialogs or hall transitions. Dialogs are opened by id through
 * GPMyDialog, which calls back into onCreateDialogIF, onPrepareDialogIF and onDismissDialogIF
 * here, and the controller is told when a popup or dialog opens or closes. Menu and back keys stay
 * ignored while allKeySkipFlag is set, which lasts from construction until the news dialog handled
 * by case 3 is dismissed. getView must run before popups or queued requests are used, because it
 * sets m_context and creates _baseLayout; subclasses supply getSimulatorView and onSetHistoryImg.
 */
package net.galrinia.gp.androidsdk;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import java.io.UnsupportedEncodingException;

import net.galrinia.gp.androidsdk.controller.GPController;
import net.galrinia.gp.androidsdk.controller.GPControllerResponseIF;
import net.galrinia.gp.androidsdk.controller.GPDialogIF;
import net.galrinia.gp.androidsdk.controller.enums.GPMode;
import net.galrinia.gp.androidsdk.material.GPBonusCutPanel;
import net.galrinia.gp.androidsdk.material.GPControlPanel;
import net.galrinia.gp.androidsdk.material.GPDatapanelView;
import net.galrinia.gp.androidsdk.material.GPInfoView;
import net.galrinia.gp.androidsdk.material.GPItemView;
import net.galrinia.gp.androidsdk.material.GPItemViewSub;
import net.galrinia.gp.androidsdk.material.GPMenuDialog;
import net.galrinia.gp.androidsdk.material.GPMenuView;
import net.galrinia.gp.androidsdk.material.GPMyrecoView;
import net.galrinia.gp.androidsdk.material.GPOuenPanel;
import net.galrinia.gp.androidsdk.material.GPPachiHandle;
import net.galrinia.gp.androidsdk.material.GPPopupLayerIF;
import net.galrinia.gp.androidsdk.network.GPNetworkListenerIF;
import net.galrinia.gp.androidsdk.network.GPNetworkRequest;
import net.galrinia.gp.androidsdk.storage.GPInfoStorage;
import net.galrinia.gp.androidsdk.storage.GPPlayStorage;
import net.galrinia.gp.androidsdk.storage.GPSettingStorage;
import net.galrinia.gp.androidsdk.storage.enums.GPPlayS;
import net.galrinia.gp.androidsdk.util.GPDeprecation;
import net.galrinia.gp.androidsdk.util.GPDialogViewUtil;
import net.galrinia.gp.androidsdk.util.LogUtil;

/**
 * 遊技部分の抽象シーンクラス
 */
public abstract class GPSimulatorSceneBase extends GPScene implements GPDialogIF {
    // UI本体
    private FrameLayout _baseLayout;// uiを構成するレイアウト
    // UI補助：データパネル・チャットなど
    private FrameLayout _subBaseLayout;// uiを構成するレイアウト

    // カメラフラッシュ用の白
    private FrameLayout whiteout;

    // データパネル
    private GPDatapanelView datapanel = null;
    // コントロール系UIパネル。下部に配置。
    private GPControlPanel ctlPanel = null;
    // 応援演出パネル
    private GPOuenPanel ouenPanel = null;
    // メニューダイアログ
    GPMenuDialog m_MenuDialog = null;
    // 新着ダイアログフラグ
    boolean newsDialogFlag = false;
    //全キー縛り
    public boolean allKeySkipFlag = false;
    //ポップアップリクエスト
    public int reqPopUp = POPUP_REQUEST_NONE;
    /**
     * Values stored in reqPopUp; drawPopUpRequest dispatches on them and then resets the field to
     * POPUP_REQUEST_NONE, which means nothing is queued.
     */
    public static final int POPUP_REQUEST_NONE = 0;
    public static final int POPUP_REQUEST_MENU = 1;
    public static final int POPUP_REQUEST_ITEM = 2;
    public static final int POPUP_REQUEST_BACK = 3;
    public static final int POPUP_REQUEST_SHOP = 4;
    public static final int POPUP_REQUEST_GACHA = 5;
    public static final int POPUP_REQUEST_SHOP_PACHIDOLL = 6;
    public static final int POPUP_REQUEST_SHOP_OPTION = 7;
    public static final int POPUP_REQUEST_HELP = 8;
    public static final int POPUP_REQUEST_RANKING = 9;
    public static final int POPUP_REQUEST_RESOURCE = 10;

    // ダイアログメッセージ
    String mDialogTitle = "";
    /**
     * Title and body read when the multi-message dialog is built, so setDialogMessage or the
     * resource-request branch must fill them before drawMultiMessageDialog is called.
     */
    String mDialogMsg = "";

    // 自分の参照
    private GPSimulatorSceneBase _own = this;
    // パチンコハンドル操作系
    private GPPachiHandle _pachiHandle;

    //ボーナス集中パネル
    private GPBonusCutPanel _bnscutPanel;

    /**
     * Assigned only in getView, always to the activity; dialog builders and drawPopUpRequest,
     * which casts it to GPActivity, depend on getView having run first.
     */
    private Context m_context;
    private GPActivity _GPSimuratorSceneBase_activity;

    // コントローラー
    private GPController _controller = null;

    // ポップアップ画面表示（同時に一つのみ）
    private GPPopupLayerIF _popup;
    /**
     * Wrapper frame holding the open popup's view inside _baseLayout; like _popup, it is null
     * whenever no popup is shown.
     */
    private FrameLayout _popupLayout;

    /**
     * コンストラクタ
     *
     * @param activity ゲーム本体
     */
    public GPSimulatorSceneBase(GPActivity activity) {
        super(activity);
        _GPSimuratorSceneBase_activity = activity;
        _controller = activity.getController();
        _pachiHandle = new GPPachiHandle(activity);
        this._bnscutPanel = new GPBonusCutPanel(activity);
        // Shared handler used to post queued popup work and to retry closePopup while the activity
        // is not current.
        this.mHandler = GPActivity.getHandlerInstance();
        // Keys start blocked and are released only when the news dialog for case 3 is dismissed,
        // so no menu or back action can run during loading.
        allKeySkipFlag = true;
        this.menuCloseBySelected = false;
        this.newsDialogFlag = false;
    }

    //ゲッター
    //実装されるActivityの取得
    public GPActivity getActivity() {
        return _GPSimuratorSceneBase_activity;
    }

    //コントローラーの取得
    public GPController getController() {
        return _controller;
    }

    // データパネルの取得
    public GPDatapanelView getDataPanel() {
        return datapanel;
    }

    // コントローラーパネルの取得
    public GPControlPanel getCtlPanel() {
        return ctlPanel;
    }

    // 応援演出パネルの取得
    public GPOuenPanel getOuenPanel() {
        return ouenPanel;
    }

    // メニューダイアログの取得
    public GPMenuDialog getMenuDialog() {
        return m_MenuDialog;
    }

    // パチンコハンドル操作系の取得
    public GPPachiHandle getPachiHandle() {
        return _pachiHandle;
    }

    //ハンドルのレベルの取得
    public int getPowerLevel() {
        // Falls back to 0 when no handle exists, so callers need no null check.
        if (_pachiHandle != null) {
            return _pachiHandle.getPowerLevel();
        }
        return 0;
    }

    //ハンドルの回転力の取得
    public float getPower() {
        if (_pachiHandle != null) {
            return _pachiHandle.getPower();
        }
        return 0;
    }

    //ボーナス集中パネルの取得
    public GPBonusCutPanel getBonusCutPanel() {
        return _bnscutPanel;
    }

    //ボーナス集中パネルの表示/非表示
    public void dispBonusCutView(boolean flg) {
        this.getController().dispBonusCutView(flg);
    }

    // ------------------------------------------------------------------------------
    // GPSceneクラスへのオーバーライド部分
    // ------------------------------------------------------------------------------
    //全開放
    @Override
    public void onFree() {
        LogUtil.d("onFree", "GPSimulatorSceneBase");

        // Each panel is released and its field nulled, so a second onFree call skips these blocks.
        if (this.datapanel != null) {
            this.datapanel.onFree();
            this.datapanel.destroyDrawingCache();
            // setBackground returns the view it changed, which is assigned back before the field
            // is cleared.
            this.datapanel = (GPDatapanelView) GPDeprecation.setBackground(this.datapanel, null);
            this.datapanel.removeCallbacks(null);
            this.datapanel = null;
        }

        if (this.ctlPanel != null) {
            this.ctlPanel.onFree();
            this.ctlPanel.destroyDrawingCache();
            this.ctlPanel = (GPControlPanel) GPDeprecation.setBackground(this.ctlPanel, null);
            this.ctlPanel.removeCallbacks(null);
            this.ctlPanel = null;
        }

        if (this.m_MenuDialog != null) {
            this.m_MenuDialog.onFree();
            this.m_MenuDialog = null;
        }

        if (_subBaseLayout != null) {
            _subBaseLayout.removeAllViews();
            _subBaseLayout = null;
        }

        if (_baseLayout != null) {
            _baseLayout.removeAllViews();
            _baseLayout = null;
        }
        // Unlike the blocks above, whiteout is not null-checked, so this assumes getView built the
        // layers and onFree has not already run.
        whiteout.removeAllViews();
        whiteout = null;
    }
    /**
     * Fetches the unread count through the activity; onResume runs it on a new thread rather than
     * on the caller's.
     */
    class GetUnread implements Runnable {
        @Override
        public void run() {
            getActivity().getUnread();
        }
    }

    //シーンを生成する
    @Override
    public void onInit() {
        // When local save data checks out, play starts, the menu dialog is created and the
        // loading-style news dialog is shown (newsDialogFlag false gives a progress bar) until
        // onLoadEnd replaces it.
        if (this._controller.checkLocalSaveData()) {
            this._controller.onSimulatorScene();
            this.m_MenuDialog = new GPMenuDialog(_GPSimuratorSceneBase_activity, this);

            this.fastNewsDialog();
            this.onSetHistoryImg();
        } else {
            // On failure the save-error dialog is shown and play continues with the myreco feature
            // turned off.
            GPMyDialog.onSetDialog(GPMyDialog.DIALOG_ID_LOCALSAVE_ERROR, this);
            //マイレコ不使用モードで強制進行
            GPInfoStorage.isUseMyreco = false;
        }
    }

    /**
     * スクリーンショット用のView
     * @return View
     */
    public View getScreenShotView() {
        // Only the subclass's simulator view is returned, so the panels, chat and popups layered
        // above it are not part of the capture.
        return getSimulatorView();
    }

    /**
     * Returns the UI layer holding the data panel, control panel and chat views; it is null before
     * getView and after onFree.
     */
    public View getGPUIView() {
    	return _subBaseLayout;
    }

    /**
     * getView calls this twice, once to set layout params and once to add the view, so
     * implementations should return the same instance each time.
     */
    protected abstract View getSimulatorView();

    Handler mHandler;
    /**
     * Fetches the chat account through the activity; getView starts it on a new thread when chat
     * is enabled.
     */
    class GetChatAccount implements Runnable {
        @Override
        public void run() {
            getActivity().getChatAccount();
        }
    }

    /**
     * No XML layout is used: the scene builds its view tree in code in getView.
     */
    @Override
    public boolean existLayoutResource(){
        return false;
    }

    @Override
    public int getLayoutResource(){
        return 0;
    }

    @Override
    public View getView(Context context) {
        // The tree is built once; later calls return the same _baseLayout until onFree clears it.
        if (_baseLayout == null) {
            // フレームレイアウトでアップ画面など重ねる際に楽に表示
            m_context = this._GPSimuratorSceneBase_activity;
            _baseLayout = new FrameLayout(new ContextThemeWrapper(_GPSimuratorSceneBase_activity, R.style.GPSimuratorSceneBase));
            // 背景塗りの場合
            _baseLayout.setBackgroundColor(Color.argb(0, 0, 0, 0));
            _baseLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));

            //ステージ下部のUIレイヤーを作成する
            _subBaseLayout = new FrameLayout(new ContextThemeWrapper(_GPSimuratorSceneBase_activity, R.style.GPSimuratorSceneBase));
            _subBaseLayout.setBackgroundColor(Color.argb(0, 0, 0, 0));
            _subBaseLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

            getSimulatorView().setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            _baseLayout.addView(getSimulatorView());

            // 下部・データパネルUI
            FrameLayout.LayoutParams panelParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);
            panelParams.setMargins(0, 0, 0, 0);
            datapanel = new GPDatapanelView(_GPSimuratorSceneBase_activity);
            datapanel.setTag("datapanel");
            datapanel.setLayoutParams(panelParams);
            datapanel.setPadding(0, 0, 0, 0);
            _subBaseLayout.addView(datapanel);
            // 下部・コントロールパネルUI
            FrameLayout.LayoutParams ctlPnlParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            ctlPnlParams.setMargins(0, 0, 0, 0);
            ctlPanel = new GPControlPanel(_GPSimuratorSceneBase_activity);
            ctlPanel.setTag("iconpanel");
            ctlPanel.setLayoutParams(ctlPnlParams);
            _subBaseLayout.addView(ctlPanel);

            // Chat views are added only when chat is enabled; the account fetch runs off this
            // thread, and chatOff is applied at once if the user setting has chat off.
            if (GPInfoStorage.useChat) {
                _subBaseLayout.addView(this.getActivity().setChatView());
                _subBaseLayout.addView(this.getActivity().setChatBtn());
                new Thread(new GetChatAccount()).start();
                if(!GPSettingStorage.chat){
                    getActivity().chatOff();
                }
            }

            // A fresh base layout holds no popup, so stale popup references are cleared.
            this._popup = null;
            this._popupLayout = null;

            //パネルやダイアログの更新系
            this.onPanelRefresh();

            //カメラフラッシュ用
            whiteout = new FrameLayout(_GPSimuratorSceneBase_activity);
            // Starts fully transparent and fills the base layout; onCameraFlash switches it
            // between clear and opaque white.
            whiteout.setLayoutParams(new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            whiteout.setBackgroundColor(0x00000000);
            // Add order sets the drawing order: simulator view at the bottom, then the flash
            // layer, then the UI layer, so a flash hides the simulator but not the panels; popups
            // added later sit above all three.
            _baseLayout.addView(whiteout);
            _baseLayout.addView(this._subBaseLayout);
        }
        return _baseLayout;
    }

    //レイアウトの開放
    public void closePopup() {
        // With no activity there is nothing to close.
        if(_GPSimuratorSceneBase_activity == null){
            return;
        }
        // While the activity is not current, the close is re-posted to the handler and tried again
        // on each pass until it is.
        if(!_GPSimuratorSceneBase_activity.isCurrent()){
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    closePopup();
                }
            });
            return;
        }
        // The popup gets its destroy callback before references are dropped.
        if( this._popup != null ) {
            this._popup.onPopupDestroy( this._GPSimuratorSceneBase_activity );
            //選択メニューから閉じていない場合はサーバーに通知する
            //サブアイテム画面も例外
            if (!menuCloseBySelected && !(this._popup instanceof GPItemViewSub)) {
                // The controller is told to resume play by the popup's simple class name, except
                // when the close came from a menu selection or the popup is the item sub-screen.
                this._controller.onClosePopupAndPlay(this._popup.getClass().getSimpleName());
            }
            this._popup = null;
        }
        // Removing the wrapper frame from the base layout takes the popup's view off the screen.
        if( this._popupLayout != null ) {
            this._baseLayout.removeView( this._popupLayout );
            this._popupLayout = null;
        }
    }

    //popupを開く
    public void openPopup(GPPopupLayerIF popup){
        //すでに開いていたら閉じる
        this.closePopup();
        //サーバーに通知する
        this._controller.onOpenPopup(popup.getClass().getSimpleName());
        // closePopup has already run, so any previous popup is gone and at most one is open; the
        // controller has also been told of the new one by its class name.
        this._popup = popup;
        View v = this._popup.onPopupCreate( this._GPSimuratorSceneBase_activity );
        this._popupLayout = new FrameLayout( this._GPSimuratorSceneBase_activity );
        this._popupLayout.addView( v );
        // Added last, the popup draws above every other layer; _baseLayout must already exist.
        _baseLayout.addView( this._popupLayout );
        // Each newly opened popup starts with the flag cleared, so its own close will notify the
        // controller unless a menu selection sets it again.
        this.menuCloseBySelected = false;
    }

    //popupが開かれているかを返す
    public boolean isOpenPopup(){
        // Only _popup is checked, not the wrapper frame.
        return this._popup!=null;
    }

    @Override
    public boolean onMenuKeyDown() {
        // Returns true in every branch, so the menu key is always consumed, whether blocked by the
        // key flag, by an open buy dialog, or handled by queueing the menu.
        if(allKeySkipFlag){
            return true;
        }else if(GPMyDialog.isShowDialog(GPMyDialog.DIALOG_ID_BUY)){
            //エラー時のメニュー無効化に対応
            return true;
        }
        // The request goes through the queue, so the menu opens only when drawPopUpRequest's
        // conditions hold.
        this.popUpRequest(POPUP_REQUEST_MENU);
        return true;
    }

    //戻るキー制御
    @Override
    public boolean onBackKeyDown() {
        // While keys are blocked the back press is consumed and nothing happens.
        if(allKeySkipFlag){
            return true;
        }
        //ポップアップが開いていたら閉じる
        if( this._popup!=null || this._popupLayout!=null ){
            //受信箱／設定で戻るが押されたら、メニュー一覧を表示する。
            if (_popup.getClass().toString().contains("GPInfoView") || _popup.getClass().toString().contains("GPSettingNewView") || _popup.getClass().toString().contains("GPMyrecoView")) {
                // Matching is by substring of the class's toString, so any class whose name
                // contains these words takes this path.
                if (_popup.getClass().toString().contains("GPMyrecoView")) {
                    GPMyrecoView myrecoPopup = (GPMyrecoView)_popup;
                    myrecoPopup.closePopup();
                }
                // The flag must be set before closePopup so that closing the inbox, settings or
                // myreco screen does not tell the controller to resume play; openPopup then clears
                // it for the menu view.
                this.onMenuCloseBySelected();
                this.closePopup();
                // The menu popup is built for the scene the activity currently reports, replacing
                // the closed sub-screen.
                GPMenuView mValue = new GPMenuView(this.m_context, (GPSimulatorSceneBase)_GPSimuratorSceneBase_activity.getSimulatorScene());
                this.openPopup(mValue);
            } else {
                this.closePopup();
            }
            //パネル再描画
            this.onPanelRefresh();
            // A handled popup consumes the back press and refreshes the panels.
            return true;
        }else if(GPMyDialog.isShowDialog()){
            //エラー時の戻るボタン無効化に対応
            return false;
        }

        // With no popup and no open dialog, the back request is queued, which leads to the
        // rest/quit dialog, yet false is still returned to the caller.
        this.popUpRequest(POPUP_REQUEST_BACK);
        return false;
    }

    @Override
    public boolean onBackKeyUp() {
        // Back key-up is consumed only while keys are blocked.
        if(allKeySkipFlag){
            return true;
        }
        return false;
    }

    // ------------------------------------------------------------------------------
    // GPSimulatorSceneBaseクラスへのオーバーライド部分
    // ------------------------------------------------------------------------------
    //読み込み完了時
    public void onLoadEnd() {
        // Once loading ends, the loading news dialog is swapped for the one with a close button.
        this.nextNewsDialog();
    }

    //情報画面のリストデータを設定する
    public void onInfoView(){
        // Rates are integer divisions of total rotations by each hit count; when a count is zero
        // the rate falls back to the rotation total, though the rows below then display 0 instead.
        GPController controller   = this._GPSimuratorSceneBase_activity.getController();
        int daiTotalRot           = controller.getDaiTotalRot();
        int daiTotalBigNum        = controller.getDaiTotalBigNum();
        int daiTotalRegNum        = controller.getDaiTotalRegNum();
        int daiTotalExNum         = controller.getDaiTotalExNum();
        int inNum                 = controller.getInNum();
        int outNum                = controller.getOutNum();
        int bigregNum             = daiTotalBigNum + daiTotalRegNum;
        int bigregProbably        = 0;
        int bigProbably           = 0;
        int regProbably           = 0;
        int exProbably            = 0;
        // Example: 1200 rotations with 4 big and 2 regular hits gives a combined count of 6, so
        // combined 1200/6 = 200, big 1200/4 = 300 and regular 1200/2 = 600.
        if(bigregNum > 0){
            bigregProbably = daiTotalRot / bigregNum;
        }else{
            bigregProbably = daiTotalRot;
        }
        if(daiTotalBigNum > 0){
            bigProbably = daiTotalRot / daiTotalBigNum;
        }else{
            bigProbably = daiTotalRot;
        }
        if(daiTotalRegNum > 0){
            regProbably = daiTotalRot / daiTotalRegNum;
        }else{
            regProbably = daiTotalRot;
        }
        if(daiTotalExNum > 0){
            exProbably = daiTotalRot / daiTotalExNum;
        }else{
            exProbably = daiTotalRot;
        }

        // Without a live info view instance nothing is written, so the counts above are read but
        // unused.
        GPInfoView gpInfoView = GPInfoView.getInstance();
        if(gpInfoView == null){
            return;
        }
        //リストを初期化
        gpInfoView.iniListData();
        //1行目：総回転数
        gpInfoView.addListData(daiTotalRot, 5, 0, 0);
        //2行目：合算確率
        if(bigregNum != 0){
            // A zero hit count shows 0 rather than the fallback value computed above.
            gpInfoView.addListData(bigregProbably, 4, 1, 1);
        }else{
            gpInfoView.addListData(0, 4, 1, 1);
        }
        //3行目：大ボーナス回数
        gpInfoView.addListData(daiTotalBigNum, 3, 0, 2);
        //4行目：大ボーナス確率
        if(daiTotalBigNum != 0){
            gpInfoView.addListData(bigProbably, 5, 1, 3);
        }else{
            gpInfoView.addListData(0, 5, 1, 3);
        }
        //5行目：REG回数
        gpInfoView.addListData(daiTotalRegNum, 3, 0, 4);
        //6行目：REG確率
        if(daiTotalRegNum != 0){
            gpInfoView.addListData(regProbably, 5, 1, 5);
        }else{
            gpInfoView.addListData(0, 5, 1, 5);
        }
        // Extra-hit rows are added only in slot mode; the IN and OUT rows keep their last argument
        // of 8 and 9 either way.
        if(GPInfoStorage.appMode == GPMode.SLOT){
            //7行目：EX回数
            gpInfoView.addListData(daiTotalExNum, 3, 0, 6);
            //8行目：EX確率
            if(daiTotalExNum != 0){
                gpInfoView.addListData(exProbably, 5, 1, 7);
            }else{
                gpInfoView.addListData(0, 5, 1, 7);
            }
        }
        //IN数
        gpInfoView.addListData(inNum, 6, 0, 8);
        //OUT数
        gpInfoView.addListData(outNum, 6, 0, 9);
    }

    //データパネルの再描画を要求
    public void onPanelRefresh() {
        // The data panel updates first and its drawType is copied to the control panel so both
        // draw in the same mode; without a data panel the control panel gets 0.
        int set = 0;
        if(this.datapanel != null){
            this.datapanel.panelUpDate();
            set = this.datapanel.drawType;
        }
        if(this.ctlPanel != null){
            this.ctlPanel.drawType = set;
            this.ctlPanel.panelUpDate();
        }
    }

    /**
     * Empty hook that subclasses may override.
     */
    public void onItemRePaint(){

    }

    //アイテム情報の再読み込み
    public void onItemRefresh() {
        LogUtil.d("onItemRefresh", "アイテムリストの更新(項目数の変更)");
        // Refreshes the item list only when an item view instance currently exists.
        GPItemView gpItemView = GPItemView.getInstance();
        if (gpItemView != null){
            gpItemView.panelUpDate();
        }
    }

    //カメラフラッシュ操作メソッド
    public void onCameraFlash(boolean flag){
        // Fully opaque white covers the simulator view for the flash; transparent shows it again.
        // The layer is created in getView, so this needs getView first.
        if(flag){
            whiteout.setBackgroundColor(0xFFFFFFFF);
        }else{
            whiteout.setBackgroundColor(0x00000000);
        }
    }

    //表示リクエストの処理
    public void popUpRequest(int val){
        // Storing the request before drawing means a request refused now stays in reqPopUp for a
        // later drawPopUpRequest call.
        this.reqPopUp = val;
        this.drawPopUpRequest();
    }

    /// 予約されたポップアップの処理
    public boolean drawPopUpRequest(){
        // Each early return leaves reqPopUp unchanged, so the request is still pending; nothing is
        // posted while play is in progress or no response object exists.
        if(_GPSimuratorSceneBase_activity == null){
            return false;
        }
        if( this.reqPopUp == POPUP_REQUEST_NONE ){
            return false;
        }
        GPActivity gpActivity = (GPActivity)m_context;
        GPController controller = gpActivity.getController();
        if( controller == null ){
            return false;
        }
        GPControllerResponseIF response = controller.getResponseInstance();
        if(response == null || response.isGPPlaying()) {
            return false;
        }
        LogUtil.d("MyDialog", "予約:drawPopUpRequest");
        // The runnable reads reqPopUp when it runs, not when it is posted: if two requests arrive
        // first, the first runnable handles the latest value and resets it, and the second finds
        // NONE and does nothing.
        mHandler.post(new Runnable(){
            @Override
            public void run() {
                if(reqPopUp == POPUP_REQUEST_ITEM){
                    openPopup(new GPItemViewSub(m_context));
                }else if(reqPopUp == POPUP_REQUEST_MENU){
                    // _own is passed because inside this anonymous Runnable, this refers to the
                    // Runnable, not the scene.
                    openPopup(new GPMenuView(m_context, _own));
                }else if(reqPopUp == POPUP_REQUEST_BACK){
                    //休憩・終了ダイアログを表示する
                    drawRestQuitDialog();
                }else if(reqPopUp == POPUP_REQUEST_SHOP){
                    // The shop-type requests all leave through restDirect with the same message,
                    // differing only in the code passed as the last argument.
                    getController().gpHall.restDirect(getActivity(),null,"玉・メダル購入画面へ戻ります。",25);
                }else if(reqPopUp == POPUP_REQUEST_GACHA){
                    getController().gpHall.restDirect(getActivity(),null,"玉・メダル購入画面へ戻ります。",24);
                }else if(reqPopUp == POPUP_REQUEST_SHOP_PACHIDOLL){
                    getController().gpHall.restDirect(getActivity(),null,"玉・メダル購入画面へ戻ります。",26);
                }else if(reqPopUp == POPUP_REQUEST_SHOP_OPTION){
                    getController().gpHall.restDirect(getActivity(),null,"玉・メダル購入画面へ戻ります。",27);
                }else if(reqPopUp == POPUP_REQUEST_HELP){
                    getController().gpHall.restDirect(getActivity(),null,"玉・メダル購入画面へ戻ります。",28);
                }else if(reqPopUp == POPUP_REQUEST_RANKING){
                    drawRankingDialog();
                }else if(reqPopUp == POPUP_REQUEST_RESOURCE){
                    // Reads the saved resource mode with a default of 0; modes 0 and 2 get the
                    // light-version message and any other value gets the high-quality message.
                    SharedPreferences sharedPref = _GPSimuratorSceneBase_activity.getSharedPreferences("resmode", Context.MODE_PRIVATE);
                    int resourceMode = sharedPref.getInt("mode", 0); //0:低画質 1:高画質
                    mDialogTitle = "";
                    if (resourceMode == 0 || resourceMode == 2 ) {
                        mDialogMsg = "現在は\n「軽量版」\nをご利用中です。\n\n高画質版に切り替える場合は、一度アプリを削除して再インストールした上で高画質版データをダウンロードしてください";
                    } else {
                        mDialogMsg = "現在は\n「高画質版」\nをご利用中です。\n\n軽量版に切り替える場合は、一度アプリを削除して再インストールしてください";
                    }
                    drawMultiMessageDialog();
                }
                // Reset after dispatch so the same request is not handled again.
                reqPopUp = POPUP_REQUEST_NONE;
            }
        });
        return true;
    }

    /**
     * True when a popup is being closed by a menu selection, which suppresses the controller's
     * resume notice in closePopup; openPopup and drawMenuDialig clear it.
     */
    private boolean menuCloseBySelected;
    public void onMenuCloseBySelected(){
        this.menuCloseBySelected = true;
    }

    // ------------------------------------------------------------------
    // ダイアログ関係
    // ------------------------------------------------------------------
    // 読み込み中のニュースダイアログの表示
    public void fastNewsDialog() {
        // With the flag false, newsDialog builds a progress bar instead of a close button.
        this.newsDialogFlag = false;
        GPMyDialog.onSetDialog(GPMyDialog.DIALOG_ID_NEWS, this);
    }
    // 新着ダイアログの表示
    public void nextNewsDialog() {
        // The flag must be set before the second dialog is opened, since newsDialog reads it while
        // building.
        this.newsDialogFlag = true;
        GPMyDialog.onDismissDialog(GPMyDialog.DIALOG_ID_NEWS);
        GPMyDialog.onSetDialog(GPMyDialog.DIALOG_ID_NEWS2, this);
    }

    /**休憩・終了の処理*/
    // 休憩・終了ダイアログの表示
    public void drawRestQuitDialog() {
        GPMyDialog.onSetDialog(GPMyDialog.DIALOG_ID_END_BREAK, this);
    }

    // マルチメッセージダイアログの表示
    public void drawMultiMessageDialog() {
        GPMyDialog.onSetDialog(GPMyDialog.DIALOG_ID_MULTI_MESSAGE, this);
    }

    // メニューダイアログ呼び出し
    public void drawMenuDialig() {
        // isDraw prevents a second show while the menu dialog is already drawn; the menu dialog
        // itself handles the callbacks for its id.
        GPMenuDialog mMenuDialog = this.getMenuDialog();
        if (mMenuDialog != null && mMenuDialog.isDraw == false) {
            GPMyDialog.onSetDialog(mMenuDialog.getMenuDialogID(), mMenuDialog);
            this.menuCloseBySelected = false;
            mMenuDialog.isDraw = true;
        }
    }

    // 実際の休憩処理
    public void drawResting() {
        // Rest and quit are handed to the controller's hall with the activity; they are reached
        // from the rest/quit dialog's buttons.
        this._controller.gpHall.rest(_GPSimuratorSceneBase_activity,null, null);
    }

    // 実際の終了処理
    public void drawEndMsg() {
        _controller.gpHall.quit(this._GPSimuratorSceneBase_activity, null);
    }

    public Dialog restQuitDialog(){
        // These bitmaps are decoded only to size the buttons; the buttons draw other drawable
        // resources as their backgrounds.
        final Bitmap bmpBg          = BitmapFactory.decodeResource(_GPSimuratorSceneBase_activity.getResources(), R.drawable.gpsdk_14_003a);
        final Bitmap bmpBtnRest     = BitmapFactory.decodeResource(_GPSimuratorSceneBase_activity.getResources(), R.drawable.gpsdk_14_002a);
        final Bitmap bmpBtnQuit     = BitmapFactory.decodeResource(_GPSimuratorSceneBase_activity.getResources(), R.drawable.gpsdk_14_004a);
        //レイアウト作成
        FrameLayout layer = new FrameLayout(m_context);
        layer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        LinearLayout laySCrollTitle = new LinearLayout(m_context);
        laySCrollTitle.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams layTitleParam = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layTitleParam.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        Button btns[] = new Button[3];
        btns[0] = new Button(m_context);
        btns[1] = new Button(m_context);
        btns[2] = new Button(m_context);
        FrameLayout fLayBtns = new FrameLayout(m_context);
        fLayBtns.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        DisplayMetrics metrics = new DisplayMetrics();
        // Sizes scale by screen width over 750 px.
        _GPSimuratorSceneBase_activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        //横幅750px基準の倍率
        float scalePxel = (float)metrics.widthPixels/(float)750.0;
        //ボタンのレイアウトインスタンス
        int resdTitleBtns[] = {R.drawable.gpsdk_14_003, R.drawable.gpsdk_14_002, R.drawable.gpsdk_14_004};
        //確認ダイアログ：メニュー
        LinearLayout.LayoutParams lpMenuBtn = new LinearLayout.LayoutParams((int)(bmpBg.getWidth()  *scalePxel), (int)(bmpBg.getHeight()*scalePxel));
        // Each button size is its bitmap size times the scale: on a 1080-px-wide screen the scale
        // is 1.44, so a 300-px bitmap becomes a 432-px button.
        FrameLayout.LayoutParams lpRestBtn  = new FrameLayout.LayoutParams((int)(bmpBtnRest.getWidth()  *scalePxel), (int)(bmpBtnRest.getHeight()*scalePxel));
        FrameLayout.LayoutParams lpQuitBtn  = new FrameLayout.LayoutParams((int)(bmpBtnQuit.getWidth()  *scalePxel), (int)(bmpBtnQuit.getHeight()*scalePxel));
        
        //マージンの指定 左、上、右、下 の順。
        //下段ボタンとして設定しているため、左右のマージンが休憩ボタン・終了ボタンの左右の位置関係を決めている
        lpMenuBtn.setMargins((int)(10*scalePxel), (int)(10*scalePxel), (int)(10*scalePxel), (int)(10*scalePxel));
        //休憩ボタン
        lpRestBtn.setMargins( (int)(70*scalePxel),  (int)(10*scalePxel), (int)(10*scalePxel), (int)(10*scalePxel));
        // The 70-unit side margins move the rest button in from the left edge and the quit button
        // in from the right edge of their shared row.
        lpQuitBtn.setMargins((int)(10*scalePxel), (int)(10*scalePxel), (int)(70*scalePxel), (int)(10*scalePxel));
        //ボタンの左右の配置指定
        lpRestBtn.gravity = Gravity.LEFT;
        // The rest and quit buttons share one frame row; the third button sits centered under it
        // in the vertical layout.
        fLayBtns.addView(btns[0], lpRestBtn);
        lpQuitBtn.gravity = Gravity.RIGHT;
        fLayBtns.addView(btns[1], lpQuitBtn);
        //メニュー：アイコン分
        lpMenuBtn.gravity = Gravity.CENTER;
        laySCrollTitle.addView(fLayBtns);
        laySCrollTitle.addView(btns[2], lpMenuBtn);
        // Each listener captures its own index in val, because the loop variable changes after the
        // listeners are created.
        for(int ii=0; ii<3; ii++){
            btns[ii].setBackgroundResource(resdTitleBtns[ii]);
            final int val = ii;
            btns[ii].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // The dialog is dismissed before any action, so rest, quit or return never
                    // leaves it on screen.
                    GPMyDialog.onDismissDialog(GPMyDialog.DIALOG_ID_END_BREAK);
                    switch (val){
                        case 0:         //休憩
                            drawResting();
                            break;
                        case 1:         //終了
                            drawEndMsg();
                            //レビュー依頼
                            if(_controller.getReviewShowFlag()){
                                _GPSimuratorSceneBase_activity.callReview();
                            }
                            break;
                        case 2:
                            // The third button returns to play, using the same name that was sent
                            // when this dialog opened.
                            _controller.onClosePopupAndPlay("rest or quit");
                            break;
                        default:
                            break;
                    }
                }
            });
        }
        // Padding scales too: 30 units top and bottom, 10 left and right, so 43 and 14 px at a
        // scale of 1.44.
        int margin = (int) (30.0f*scalePxel);
        layer.setPadding((int)(10.0f*scalePxel), margin, (int)(10.0f*scalePxel), margin);
        layer.addView(laySCrollTitle, layTitleParam);
        // The shared helper wraps the button layout with a title image and the rest-time notice.
        return GPDialogViewUtil.createDialog(m_context, R.drawable.gpsdk_14_205,
                "休憩時間は40分間となります。40分を超えると遊技台から離れます。" + "\n" +
                        "再遊技される場合はホールアプリから着席してください。",
                layer);
    }
    /**
     * 新着ダイアログ
     * @return Dialog
     */
    public Dialog newsDialog(){
        //レイアウト作成
        FrameLayout layer = new FrameLayout(m_context);
        // Builds the dialog for both news stages; newsDialogFlag picks a close button (after
        // loading) or a spinner (during loading).
        layer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        if(this.newsDialogFlag){
            Button btn = new Button(m_context);
            DisplayMetrics metrics = new DisplayMetrics();
            _GPSimuratorSceneBase_activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            //横幅750px基準の倍率
            float scalePxel = (float)metrics.widthPixels/(float)750.0;
            //ボタンのレイアウトインスタンス
            btn.setBackgroundResource(R.drawable.gpsdk_14_001);
            // The bitmap is decoded only to size the button, scaled by width over 750 and anchored
            // bottom center.
            final Bitmap bmpBtnMealsTxt  = BitmapFactory.decodeResource(_GPSimuratorSceneBase_activity.getResources(), R.drawable.gpsdk_14_001a);
            FrameLayout.LayoutParams params  = new FrameLayout.LayoutParams((int)(bmpBtnMealsTxt.getWidth()*scalePxel), (int)(bmpBtnMealsTxt.getHeight()*scalePxel));
            params.gravity = Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
            btn.setLayoutParams(params);
            layer.addView(btn);

            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    GPMyDialog.onDismissDialog(GPMyDialog.DIALOG_ID_NEWS2);
                }
            });
        }else{
            // During loading only a centered spinner is shown, so the dialog has no button of its
            // own.
            LinearLayout linear = new LinearLayout(m_context);
            ProgressBar pBir = new ProgressBar(m_context, null, android.R.attr.progressBarStyle);

            linear.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            linear.setGravity(Gravity.CENTER_HORIZONTAL);
            linear.addView(pBir);
            layer.addView(linear);
        }

        String dispMsg = GPPlayStorage.getIns().getStr(GPPlayS.NEWS_MSG);
        //改行が文字列の\nとして入っているので、改行コードに置き換える
        try{
            // dispMsg is set before the conversion, so if encoding fails the raw text with literal
            // backslash-n pairs is shown.
            dispMsg = GPPlayStorage.getIns().getStr(GPPlayS.NEWS_MSG);
            // Work is done on UTF-8 bytes; bytes of multibyte characters are all 0x80 or above, so
            // they never match the backslash or n checked below.
            byte byte_org[] = dispMsg.getBytes("UTF-8");
            byte byte_conv[] = new byte[byte_org.length];
            int nextVariable = 0;
            // Each backslash followed by n becomes one newline byte and both input bytes are used;
            // example: bytes a, backslash, n, b give a, newline, b with nextVariable 3.
            for(int ii=0; ii<byte_org.length; ii++){
                if(ii < byte_org.length-1){
                    byte byteTest[] = {byte_org[ii], byte_org[ii+1]};
                    if(byteTest[0] == 0x0005c && byteTest[1] == 0x006e){
                        //\nのパターン
                        byte_conv[nextVariable] = 0x000a;
                        //n分は読み飛ばす
                        ii++;
                    }else{
                        byte_conv[nextVariable] = byte_org[ii];
                    }
                    nextVariable++;
                }else{
                    // The final byte has no successor, so it is always copied as is, and a
                    // trailing lone backslash survives.
                    byte_conv[nextVariable] = byte_org[ii];
                    nextVariable++;
                }
            }
            // Only the first nextVariable bytes are decoded, dropping the unused tail of
            // byte_conv; an empty message gives an empty string.
            dispMsg = new String(byte_conv, 0, nextVariable, "UTF-8");
        }catch(UnsupportedEncodingException ex){
            LogUtil.printStackTrace(ex);
        }
        Dialog dig =  GPDialogViewUtil.createDialog(m_context, R.drawable.gpsdk_14_200, dispMsg, layer);
        // The dialog cannot be cancelled by back or outside touch; it closes only when dismissed
        // by id, as the close button does.
        dig.setCancelable(false);
        return dig;
    }

    public void drawRankingDialog(){
        GPMyDialog.onSetDialog(GPMyDialog.DIALOG_ID_RANKING_MENU, this);
    }

    /**
     * ローカルセーブデータエラーダイアログ<br>
     * ローカルセーブデータエラーが発生したときに表示する<br>
     */
    public Dialog localSaveErrorDialog(){
        //レイアウト作成
        final FrameLayout layer = new FrameLayout(this.m_context);
        // Builds the save-error dialog with one button and no way back to play.
        layer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        LinearLayout laySCrollTitle = new LinearLayout(this.m_context);
        laySCrollTitle.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams layTitleParam = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layTitleParam.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        final Button btns = new Button(this.m_context);
        FrameLayout fLayBtns = new FrameLayout(this.m_context);
        fLayBtns.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        DisplayMetrics metrics = new DisplayMetrics();
        this._GPSimuratorSceneBase_activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        //横幅750px基準の倍率
        final float scalePxel = (float)metrics.widthPixels/(float)750.0;
        //ボタンのレイアウトインスタンス
        int resdTitleBtns = R.drawable.gpsdk_14_026;
        Bitmap rankingBtnBmp  = BitmapFactory.decodeResource(this._GPSimuratorSceneBase_activity.getResources(), R.drawable.gpsdk_14_026a);
        LinearLayout.LayoutParams lpMenuBtn = new LinearLayout.LayoutParams((int)(rankingBtnBmp.getWidth()*scalePxel), (int)(rankingBtnBmp.getHeight()*scalePxel));
        lpMenuBtn.setMargins((int)(10*scalePxel), (int)(10*scalePxel), (int)(10*scalePxel), (int)(10*scalePxel));
        lpMenuBtn.gravity = Gravity.CENTER;
        laySCrollTitle.addView(fLayBtns);
        laySCrollTitle.addView(btns, lpMenuBtn);
        btns.setBackgroundResource(resdTitleBtns);
        btns.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The button asks the controller to shut down transport and, on the response,
                // starts the hall with the end_appli value; onResponse returns true.
                _controller.requestTransShutdown(new GPNetworkListenerIF() {
                    @Override
                    public boolean onResponse(GPNetworkRequest response) {
                        _controller.gpHall.startHall(_controller.getActivity(), "end_appli");
                        return true;
                    }
                });
            }
        });
        int margin = (int)(30.0f*scalePxel);
        layer.setPadding((int)(10.0f*scalePxel), margin, (int)(10.0f*scalePxel), margin);
        layer.addView(laySCrollTitle, layTitleParam);

        return GPDialogViewUtil.createDialog(this.m_context, R.drawable.gpsdk_14_210,
                "セーブデータエラーの為、遊技を続行できません。\nホールアプリより出玉を精算してください", layer);
    }

    /**
     * マルチメッセージの表示メッセージの設定
     */
    public void setDialogMessage(String titleDialog, String message){
        // Sets the text that the multi-message dialog will show the next time it is built.
        this.mDialogTitle = titleDialog;
        this.mDialogMsg = message;
    }

    /**
     * @Overrride {@link net.galrinia.gp.androidsdk.controller.GPDialogIF#onCreateDialogIF(GPActivity ,int)}
     */
     @Override
     public Dialog onCreateDialogIF(final GPActivity activity, int idx) {
         // Matches the integer dialog ids GPMyDialog passes; ids 2 and 3 both build the news
         // dialog, whose content depends on newsDialogFlag.
         switch(idx){
             case 2:
             case 3:
                 //ニュースダイアログを表示する
                 return this.newsDialog();
             case 4:
                 return this.restQuitDialog();
             case 33:
                 return this.localSaveErrorDialog();
             case 22:
                 // The multi-message dialog is a vertical layout with one close button, and its
                 // title and text come from mDialogTitle and mDialogMsg.
                 LinearLayout layerMultiMess = new LinearLayout(m_context);
                 layerMultiMess.setOrientation(LinearLayout.VERTICAL);
                 Button btnMultiMess = new Button(m_context);
                 
                 //Android 11以降は画面幅の取得方法を変更
                 int corrWidth = 0;
                 // From API 30 the width comes from the current window bounds; older versions read
                 // the default display's metrics.
                 if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                     corrWidth = activity.getWindowManager().getCurrentWindowMetrics().getBounds().width();
                 } else {
                     DisplayMetrics metrics = new DisplayMetrics();
                     activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                     corrWidth = metrics.widthPixels;
                 }
                 float scalePxelWid = (float)corrWidth/(float)750.0;
                 
                 //ボタンのレイアウトインスタンス
                 btnMultiMess.setBackgroundResource(R.drawable.gpsdk_14_028);
                 Bitmap btnMultiMessTxt  = BitmapFactory.decodeResource(this._GPSimuratorSceneBase_activity.getResources(), R.drawable.gpsdk_14_028);
                 LinearLayout.LayoutParams paramsMultiMess  = new LinearLayout.LayoutParams((int)(btnMultiMessTxt.getWidth()*scalePxelWid), (int)(btnMultiMessTxt.getHeight()*scalePxelWid));
                 paramsMultiMess.gravity = Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
                 btnMultiMess.setLayoutParams(paramsMultiMess);
                 btnMultiMess.setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View arg0) {
                         GPMyDialog.onDismissDialog(GPMyDialog.DIALOG_ID_MULTI_MESSAGE);
                     }
                 });
                 layerMultiMess.addView(btnMultiMess);
                 // The button only dismisses the dialog; the controller is told to resume in
                 // onDismissDialogIF.
                 return GPDialogViewUtil.createDialog(this.m_context, this.mDialogTitle, this.mDialogMsg, layerMultiMess);
             case 30:
                 return getController().rankingDialog(false);
             case 29:
                 return getController().rankingDialog(true);
         }
         // Unhandled ids return null, so GPMyDialog gets no dialog for them from this scene.
         return null;
     }

     /**
      * @Override {@link net.galrinia.gp.androidsdk.controller.GPDialogIF#onPrepareDialogIF(int, Dialog)}
      */
     @Override
     public void onPrepareDialogIF(int idx, Dialog dialog) {
         // Before a dialog shows, the controller is told it opened, by name or through the news
         // hook.
         switch(idx){
             case 29:
                 _controller.onOpenPopup("ranking");
                 break;
             case 3:    //ニュース画面
                 _controller.onOpenNewsDialog();
                 break;
             case 4:    //休憩・終了画面
                 _controller.onOpenPopup("rest or quit");
                 break;
             case 2:    //ニュース読み込み画面
                 // Loading news (id 2) blocks keys again, matching the block set in the
                 // constructor.
                 allKeySkipFlag = true;
                  break;
             case 22:  //マルチメッセージ
                 _controller.onOpenPopup("multi message");
                 break;
             case 33:  //ローカルセーブデータエラー
                 _controller.onOpenPopup("local save error");
             default:
                 break;
         }
     }

     @Override
     public void onDismissDialogIF(int idx) {
         // Only ids 3, 22 and 29 act on dismissal; rest/quit resumes through its button handler
         // instead.
         switch(idx){
             //ニュースダイアログ閉じるときの処理
             case 3:
            	// Closing the news dialog is the only place keys are unblocked.
            	this.allKeySkipFlag = false;
                _controller.onDismissNewsDialog();
                break;
             case 22:   //マルチメッセージダイアログ閉じるとき
                _controller.onClosePopupAndPlay("multi message");
                break;
             case 29:
                _controller.onClosePopupAndPlay("ranking");
                break;
         }
    }

    @Override
    public void onPause() {
        // Pause and resume pass through to the menu dialog if one was created in onInit.
        if (m_MenuDialog != null) {
            m_MenuDialog.onPause();
        }
    }

    @Override
    public void onResume() {
        if (m_MenuDialog != null) {
            m_MenuDialog.onResume();
        }
        // Each resume starts a new thread to refresh the unread count.
        new Thread(new GetUnread()).start();
    }
    
    @Override
    public boolean onMenuKeyUp() {
        // Menu key-up is always consumed; the action happens on key-down.
        return true;
    }

    /**
     * Called from onInit only after the local save data check passes.
     */
    public abstract void onSetHistoryImg();
}
