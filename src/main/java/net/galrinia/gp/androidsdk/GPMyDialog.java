/*
 * Keeps at most one dialog fragment per dialog ID in a static table, and shows or removes it
 * through fragment transactions on the current GPActivity. Initialize or the constructor must set
 * the shared activity and fragment manager before any other call. Show and dismiss requests made
 * while the activity is not current are reposted to GPActivity's handler and retried. A slot is
 * cleared when its dialog is dismissed, and only then can the same ID be shown again.
 */
package net.galrinia.gp.androidsdk;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import net.galrinia.gp.androidsdk.controller.GPDialogFragment;
import net.galrinia.gp.androidsdk.controller.GPDialogIF;
import net.galrinia.gp.androidsdk.util.LogUtil;

/***************************************
 * ダイアログ管理.
 *
 */
public class GPMyDialog {

	public final static int DIALOG_ID_NONE              = 0;
	public final static int DIALOG_ID_MENU              = 1;
	public final static int DIALOG_ID_NEWS              = 2;
	public final static int DIALOG_ID_NEWS2              = 3;
	public final static int DIALOG_ID_END_BREAK         = 4;
	public final static int DIALOG_ID_APPEND            = 5;
	public final static int DIALOG_ID_BREAK             = 6;
	public final static int DIALOG_ID_NETWORK 			= 7;
	public final static int DIALOG_ID_ERR_CONN 			= 8;
	public final static int DIALOG_ID_SERVRESP_ERR 		= 9;
	public final static int DIALOG_ID_BUY 				= 10;
	public final static int DIALOG_ID_NOMONEY 			= 11;
    public final static int DIALOG_ID_ITEM_USE 			= 12;
    public final static int DIALOG_ID_ITEM_SUCCESS 		= 13;
    public final static int DIALOG_ID_ITEM_NO           = 14;
	public final static int DIALOG_ID_HALL_DOWNLOAD     = 15;
	public final static int DIALOG_ID_INTERNAL_ERR      = 16; //GS内部ｴﾗｰ
	public final static int DIALOG_ID_SEQUENCE_ERR 		= 17;
	public final static int DIALOG_ID_DOWNLOAD_ERR 		= 18;
	public final static int DIALOG_ID_DATACLASH_ERR		= 19;
	public final static int DIALOG_ID_SDCARD_ERR 		= 20;
	public final static int DIALOG_ID_NO_SPACE_ERR 		= 21;
	public final static int DIALOG_ID_MULTI_MESSAGE     = 22;
	public final static int DIALOG_ID_REELSTOP          = 23;
	public final static int DIALOG_ID_BREAK_GACHA       = 24;
	public final static int DIALOG_ID_BREAK_SHOP        = 25;     //選択面
	public final static int DIALOG_ID_BREAK_SHOP_PACHIDOLL = 26;     //パチドルストーン選択
	public final static int DIALOG_ID_BREAK_SHOP_OPTION = 27;     //option　選択
	public final static int DIALOG_ID_BREAK_HELP        = 28;	    //ヘルプ
	public final static int DIALOG_ID_RANKING           = 29;       //ランキング
	public final static int DIALOG_ID_RANKING_MENU      = 30;
	public final static int DIALOG_ID_CALLHALL          = 31;

	public final static int DIALOG_ID_BREAK_ADFREE      = 32;
	public final static int DIALOG_ID_LOCALSAVE_ERROR	= 33;
	public final static int DIALOG_ID_ERR_PINP			= 34;

	public final static int DIALOG_ID_AVATAR_INFO   	= 35;

	/**
	 * Table size; every ID passed in must be below this, because slots are indexed directly
	 * without a bounds check.
	 */
	public final static int DIALOG_ID_MAX               = 36;
	private static GPDialogFragment[]   _gpMyDialog = new GPDialogFragment[DIALOG_ID_MAX];

	/**
	 * Shared by all instances; the last constructor or Initialize call sets it.
	 */
	private static GPActivity _activity;
	private static FragmentManager _manager;


	/**************************************************
	 *	コンストラクタ
	 *
	 */
	public GPMyDialog(GPActivity _GPActivity,FragmentManager _fm){
		_activity = _GPActivity;
		_manager = _fm;
	}


	/**************************************************
	 *	初期化
	 *
	 */
	public static void Initialize( GPActivity _GPActivity,FragmentManager _fm){
		_activity = _GPActivity;
		_manager = _fm;
	}

	public static void onSetDialog(final int _id, final GPDialogIF _dlgif){

		// While the activity is not current, the request is reposted to the handler and retried,
		// and this repeats until the activity becomes current.
		if(_activity.isCurrent() == false ){
			LogUtil.d("MyDialog", "セット予約 ID:" + _id );
			GPActivity.getHandlerInstance().post(new Runnable() { public void run() {onSetDialog(_id, _dlgif ); }});
			return;
		}

		// ダイアログを設定していない場合にＯＫ
		if(_gpMyDialog[_id] == null) {
			// A second request for an ID that already has a dialog is ignored, so the first dialog
			// stays until onDismissDialog. The new fragment cannot be cancelled by the user.
			_gpMyDialog[_id] = new GPDialogFragment(_activity, _dlgif, _id);

			_gpMyDialog[_id].setCancelable(false);

			if(_gpMyDialog[_id] != null) {
				onShowDialog(_id);
			}
		}
	}


	/**
	 * Drops the references only; no transaction is committed, so fragments already added stay with
	 * the fragment manager.
	 */
	public static void onFree(){

		for (int dn = 0; dn < _gpMyDialog.length; dn++) {

			if (_gpMyDialog[dn] != null) {
				_gpMyDialog[dn] = null;
			}
		}
	}


	/**
	 * Deferred the same way as onSetDialog. Calls the fragment's own onDismissDialog, removes it
	 * with a transaction that allows state loss, then frees the slot.
	 */
	public static void onDismissDialog(final int _id){

		if(_activity.isCurrent() == false ){
			LogUtil.d("MyDialog", "消去予約 ID:" + _id );
			GPActivity.getHandlerInstance().post(new Runnable() { public void run() {onDismissDialog(_id); }});
			return;
		}


		if(_gpMyDialog[_id] != null) {
			_gpMyDialog[_id].onDismissDialog();
			FragmentTransaction ft = _activity.getSupportFragmentManager().beginTransaction();
			ft.remove(_gpMyDialog[_id]);
			ft.commitAllowingStateLoss();

			_gpMyDialog[_id] = null;

		}
	}


	/**
	 * True while the slot is occupied, from onSetDialog until onDismissDialog or onFree. An index
	 * at or past the table size gives false, but a negative index throws.
	 */
	public static boolean isShowDialog(int index) {
		if (_gpMyDialog != null && _gpMyDialog.length > index && _gpMyDialog[index] != null) {
			return true;
		}
		return false;
	}


	/**
	 * True if any slot is occupied.
	 */
	public static boolean isShowDialog() {

		for(int i = 0; i < _gpMyDialog.length; i++) {
			if (_gpMyDialog != null && _gpMyDialog.length > i && _gpMyDialog[i] != null) {
				return true;
			}
		}
		return false;
	}


	/**
	 * Adds the fragment with no tag and commits allowing state loss, so a commit after the
	 * activity's state has been saved does not throw.
	 */
	private static void onShowDialog(final int _id){

		LogUtil.d("MyDialog", "表示開始 ID:" + _id );

		if(_gpMyDialog[_id] == null ) return;

		FragmentTransaction ft = null;
		ft = _activity.getSupportFragmentManager().beginTransaction();
		ft.add(_gpMyDialog[_id], null);
		ft.commitAllowingStateLoss();
	}

}
