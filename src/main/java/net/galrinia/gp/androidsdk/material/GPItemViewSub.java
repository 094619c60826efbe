/*
 * Shows a full-screen, half-transparent layer while the carried item list is fetched. It then
 * opens the item list popup, or, when nothing is held, a dialog that leads back to the game. The
 * constructor publishes the static instance, sends the list request with itself as listener and
 * clears the stored carry list. onResponse is the only place drawFlag turns true, so getCount
 * reports zero until a response has been handled. A response that arrives while the activity is
 * not current is re-posted on the shared handler, and each retry checks again. The no-item dialog
 * is built through the GPDialogIF callbacks that GPMyDialog makes after drawDialogSuccess.
 */
package net.galrinia.gp.androidsdk.material;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;

import net.galrinia.gp.androidsdk.GPActivity;
import net.galrinia.gp.androidsdk.GPMyDialog;
import net.galrinia.gp.androidsdk.GPSimulatorSceneBase;
import net.galrinia.gp.androidsdk.R;
import net.galrinia.gp.androidsdk.controller.GPDialogIF;
import net.galrinia.gp.androidsdk.controller.GPItem;
import net.galrinia.gp.androidsdk.network.GPNetworkListenerIF;
import net.galrinia.gp.androidsdk.network.GPNetworkRequest;
import net.galrinia.gp.androidsdk.storage.GPPlayStorage;
import net.galrinia.gp.androidsdk.util.GPDialogViewUtil;
import net.galrinia.gp.androidsdk.util.LogUtil;

public class GPItemViewSub extends LinearLayout implements GPPopupLayerIF, GPNetworkListenerIF, GPDialogIF {

	private Context _context = null;
	Handler mHandler;
	GPSimulatorSceneBase sbase = null;
	private static GPItemViewSub instance = null;

	/**
	 * Static, so it is shared by every instance; it stays false until a list response is handled.
	 */
	private static boolean drawFlag;
	LinearLayout layout;
	Button btList;
	private final int FP = ViewGroup.LayoutParams.MATCH_PARENT;
	String title = "";
	String msg = "";

	/**
	 * Also run by the static initializer; clears the instance pointer and the response flag.
	 */
	public static void resetStaticVar(){
		instance = null;
		drawFlag =  false;
	}

	static{
		resetStaticVar();
	}


	public GPItemViewSub(final Context context) {
		super(context);
		_context = context;

		mHandler = GPActivity.getHandlerInstance();

		// Published so getInstance reaches the open popup; onPopupDestroy clears it through
		// delInstance.
		instance = this;
		this.setFocusable(true);
		((GPActivity)_context).getController().requestTransGetCarryItemList(this);
		drawFlag =  false;
		// An empty carry list replaces any earlier one, so a stale list cannot be counted before
		// the new response arrives.
		ArrayList<GPItem> list = new ArrayList<GPItem>();
		GPPlayStorage.getIns().setCarryItemList(list);
		sbase = (GPSimulatorSceneBase)((GPActivity)_context).getScene();
	}

	public static GPItemViewSub getInstance(){
		return instance;
	}

	public static void delInstance(){
		if(instance != null){
			instance = null;
		}
	}

	@Override
	public View onPopupCreate(GPActivity _activity) {
		this.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

		// ARGB colour with alpha 0x80: half-transparent black over the game screen.
		this.setBackgroundColor(0x80000000);

		return this;
	}

	@Override
	public void onPopupDestroy(GPActivity _activity) {
		delInstance();
		this.removeAllViews();
	}

	public int getCount(){
		int count = 0;
		// Returns 0 before any response, whatever storage holds. Afterwards it sums the carry and
		// using list sizes and skips a null list, e.g. 2 carried and 1 in use gives 3.
		if( drawFlag == false) return count;

		if(GPPlayStorage.getIns().getCarryItemList() != null) count += GPPlayStorage.getIns().getCarryItemList().size();
		if(GPPlayStorage.getIns().getUsingItemList() != null) count += GPPlayStorage.getIns().getUsingItemList().size();

		return count;
	}

	@Override
	public boolean onResponse(final GPNetworkRequest m_request) {
		if (_context == null) {
			return false;
		}
		// While the activity is not in front, the same request is handed back to the shared
		// handler and nothing is drawn yet.
		if (!((GPActivity)_context).isCurrent()) {
			//Handlerを利用して予約する。
			LogUtil.d("MyHandler","予約:GPItemViewSub.onResponse");
			mHandler.post(new Runnable(){
				@Override
				public void run() {
					onResponse(m_request);
				}
			});
			return false;
		}

        LogUtil.d(this.getClass().getSimpleName() , "onResponse:" + m_request.getIfId());

        drawFlag = true;

        // Any carried or in-use item opens GPItemView; with none, the no-item dialog is shown
        // instead.
        if(getCount() != 0){
			sbase.openPopup(new GPItemView(_context));
		}
		else{
			drawDialogSuccess("アイテムリスト", "表示するアイテムがありません。\nゲーム画面に戻ります。");
		}
		return false;
	}

	void drawDialogSuccess(String title, String msg){
		this.title = title;
		this.msg = msg;
		// GPMyDialog calls onCreateDialogIF and onDismissDialogIF on this object for that dialog
		// id.
		GPMyDialog.onSetDialog(GPMyDialog.DIALOG_ID_ITEM_NO, this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		switch (action) {
			case MotionEvent.ACTION_MOVE:

				break;
		}
		// Consumes every touch, so taps on the overlay don't reach the views beneath it.
		return true;
	}

	@Override
	public void onPrepareDialogIF(int id, Dialog dialog) {

	}

	@Override
	public Dialog onCreateDialogIF(final GPActivity _activity, final int id) {
		layout = new LinearLayout(_context);
		layout.setOrientation(LinearLayout.VERTICAL);

		btList = new Button(_context);

		int btn_rsid = R.drawable.gpsdk_14_005;

		DisplayMetrics dm = new DisplayMetrics();
		((Activity)_context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Sizes come from a 750-pixel-wide design. On a 1080-pixel screen the ratio is 1.44, and a
		// 200x80 image gives a 288x115 button.
		float ratio = dm.widthPixels / 750f;

		btList.setBackgroundResource(btn_rsid);

		// Only this bitmap's size is used, to size the button whose background is the other
		// drawable.
		Bitmap bm = BitmapFactory.decodeResource(_activity.getResources(), R.drawable.gpsdk_14_005a);
		LinearLayout.LayoutParams btnLayoutParams = new LinearLayout.LayoutParams((int)(bm.getWidth() * ratio), (int)(bm.getHeight() * ratio));
		btnLayoutParams.gravity = Gravity.CENTER;
		btList.setLayoutParams(btnLayoutParams);

		layout.addView(btList);




		// The tap tells the controller to resume play, dismisses this dialog by its id and closes
		// the overlay popup.
		btList.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((GPActivity)_context).getController().onClosePopupAndPlay("no item list");
				GPMyDialog.onDismissDialog(id);
				sbase.closePopup();
			}
		});

		Dialog dialog = GPDialogViewUtil.createDialog(_context, R.drawable.gpsdk_14_204, "表示するアイテムがありません。\nゲーム画面に戻ります。", layout);

		return dialog;
	}

	@Override
	public void onDismissDialogIF(int id) {
		// Drops the click listener so the closed dialog's button no longer refers to this view and
		// its context.
		btList.setOnClickListener(null);
	}

}
