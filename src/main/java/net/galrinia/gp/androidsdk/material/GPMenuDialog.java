/*
 * Runs the in-game menu dialog. GPMyDialog creates it through onCreateDialogIF, which wires six
 * buttons, the background layer and the back key to this object. Before each showing,
 * onPrepareDialogIF reports the menu as open and resets the selection state. A button click
 * records its view id, lets drawPopup open the matching popup or hall screen, then dismisses
 * through onClause. onDismissDialogIF resumes play only when nothing was chosen and no popup is
 * open, then detaches listeners. onFree drops every reference, so it must be the last call.
 */
package net.galrinia.gp.androidsdk.material;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import net.galrinia.gp.androidsdk.GPActivity;
import net.galrinia.gp.androidsdk.GPMyDialog;
import net.galrinia.gp.androidsdk.GPSimulatorSceneBase;
import net.galrinia.gp.androidsdk.R;
import net.galrinia.gp.androidsdk.controller.GPController;
import net.galrinia.gp.androidsdk.controller.GPDialogIF;
import net.galrinia.gp.androidsdk.network.GPNetworkListenerIF;
import net.galrinia.gp.androidsdk.network.GPNetworkRequest;
import net.galrinia.gp.androidsdk.util.LogUtil;

public class GPMenuDialog implements View.OnClickListener, View.OnTouchListener, DialogInterface.OnKeyListener, GPDialogIF {

	private GPActivity m_activity;
	GPSimulatorSceneBase m_sbase;

	Handler mHandler;

	//メニュー項目が押されたらtrue
	private boolean menuClick;

	//ボタンタッチ判定
	public int drawIndex = 0;
	/**
	 * Set once drawPopup has handled a selection; cleared when onClause dismisses the dialog.
	 */
	public boolean isDraw = false;

    /**
     * View ids of the six menu buttons. The create, dismiss and free methods walk this array, and
     * drawPopup dispatches on the same ids.
     */
    int[] btn = {R.id.Button01,
            R.id.Button02,
            R.id.Button03,
            R.id.Button04,
            R.id.Button05,
            R.id.Button06};

	public GPMenuDialog(GPActivity activity, GPSimulatorSceneBase sbase) {
		m_activity = activity;

		mHandler = GPActivity.getHandlerInstance();

		m_sbase = sbase;
	}

	/**
	 * Dialog id under which GPMyDialog shows and dismisses this menu.
	 */
	public int getMenuDialogID() {
		return 1;
	}

	/**
	 * The dialog built by onCreateDialogIF. It is null before creation and after dismissal, which
	 * lets onClause skip a second dismissal.
	 */
	Dialog dialog = null;

	public Dialog createMenuDialog() {
		Dialog menuDialog = new Dialog(m_activity, R.style.MenuDialog);

		menuDialog.setContentView(R.layout.gpsdk_menu_view);

		return menuDialog;
	}

	public void onClause() {
		// Returns quietly when the menu isn't showing, so the back key, background taps and clicks
		// can all call this without dismissing twice.
		if (dialog == null || !dialog.isShowing()) {
			return;
		}
		GPMyDialog.onDismissDialog(getMenuDialogID());
        isDraw = false;
	}

	public void onPause() {

	}

	public void onResume() {

	}

    @Override
	public void onClick(final View v) {
		if (m_activity == null) {
			return;
		}
		// When the activity is not in front, the click is re-posted on the shared handler and
		// later replayed with the same view.
		if (!m_activity.isCurrent()) {
			//Handlerを利用して予約する。
			LogUtil.d("MyHandler", "予約:GPMenuDialog.onClick");
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					onClick(v);
				}
			});
			return;
		}

        //タッチ判定
        drawIndex = v.getId();
        // A nonzero id is a real selection. menuClick then stops onDismissDialogIF from resuming
        // play, and the scene learns the menu closed through a choice.
        if(drawIndex != 0){
        	menuClick = true;
        	m_sbase.onMenuCloseBySelected();
        }

		drawPopup();

		onClause();
	}

	public void drawPopup() {
        if(drawIndex == 0) return;

		GPController controller = m_activity.getController();
        // Buttons 1 and 2 replace the current popup with a settings or info view. Buttons 3 to 5
        // send a break request and start the hall screen with their key once the response arrives.
        // Button 6 closes the popup and shows the scene's quit dialog.
        if(drawIndex == R.id.Button01){
            m_sbase.closePopup();
            m_sbase.openPopup(new GPSettingView(m_activity));
        }else if(drawIndex == R.id.Button02){
            m_sbase.closePopup();
            m_sbase.openPopup(new GPInfoView(m_activity));
        }else if(drawIndex == R.id.Button03){
            controller.requestTransBreak(new GPNetworkListenerIF() {

                @Override
                public boolean onResponse(final GPNetworkRequest m_request) {
                    m_activity.getController().gpHall.startHall(m_activity,  "help");
                    return true;
                }
            });
        }else if(drawIndex == R.id.Button04){
			controller.requestTransBreak(new GPNetworkListenerIF() {

				@Override
				public boolean onResponse(final GPNetworkRequest m_request) {
					m_activity.getController().gpHall.startHall(m_activity,  "gacha");
					return true;
				}
			});
        }else if(drawIndex == R.id.Button05){
			controller.requestTransBreak(new GPNetworkListenerIF() {

				@Override
				public boolean onResponse(final GPNetworkRequest m_request) {
					m_activity.getController().gpHall.startHall(m_activity,  "shop");
					return true;
				}
			});
        }else if (drawIndex == R.id.Button06){
			m_sbase.closePopup();
			m_sbase.drawRestQuitDialog();
        }

        //多重回避
        drawIndex = 0;
        isDraw = true;
	}

	@Override
	public Dialog onCreateDialogIF(GPActivity activity, int id) {
		Log.v("alert", "createDialog");
		dialog = createMenuDialog();
		RelativeLayout layout = (RelativeLayout)dialog.findViewById(R.id.MenuBackLayout);
		layout.setOnTouchListener(this);

		for (int bId:btn){
            Button button = (Button)dialog.findViewById(bId);
            button.setOnClickListener(null);
            button.setOnClickListener(this);
        }
		// Not cancelable, so the back key does not close the dialog by itself; onKey handles it
		// instead.
		dialog.setCancelable(false);
		dialog.setOnKeyListener(this);
		return dialog;

	}

	@Override
	public void onPrepareDialogIF(int id, Dialog dialog) {
		// Runs before each showing: reports the menu to the controller as an open popup and clears
		// any selection left from the last showing.
		m_activity.getController().onOpenPopup("menu");
        drawIndex = 0;
        menuClick = false;
	}

	@Override
	public void onDismissDialogIF(int id) {
		// Play resumes only when the menu closed without a choice and no other popup took over.
		if(! m_sbase.isOpenPopup() && menuClick == false){
			m_activity.getController().onClosePopupAndPlay("menu");
		}

		if (dialog != null) {
            for (int bId:btn){
                Button button = (Button)dialog.findViewById(bId);
                button.setOnClickListener(null);
            }

			RelativeLayout layout = (RelativeLayout)dialog.findViewById(R.id.MenuBackLayout);
			layout.setOnTouchListener(null);
		}
        menuClick = false;
		// Cleared so onClause treats the menu as closed until the next onCreateDialogIF.
		dialog = null;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Releasing a touch anywhere on the background closes the menu; returning true consumes
		// every touch on that layer.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			onClause();
			//タッチイベントではなく、クリックとして処理。
			v.performClick();
		}
		return true;
	}

	public void onFree() {
		drawIndex = 0;
		if (dialog != null) {
            for (int bId:btn){
                ((Button)dialog.findViewById(bId)).setOnClickListener(null);
            }
			((RelativeLayout)dialog.findViewById(R.id.MenuBackLayout)).setOnTouchListener(null);
		}

        // From here on onClick returns early, because the activity reference is gone.
        btn = null;

		m_sbase = null;

		mHandler = null;

		m_activity = null;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Back is acted on at key-down only and consumed; every other key gets the dialog's
		// default handling.
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
			onClause();
			return true;
		}
		return false;
	}
}
