/*
 * Builds and handles the in-game dialogs that send the player to a separate hall app. These are a
 * break menu, break confirmations for specific destinations, a quit-to-settlement confirmation, a
 * prompt shown when the game was not started from the hall app, and an install prompt when the
 * hall app is missing. Public entry methods store any cancel callbacks in fields and register this
 * object with GPMyDialog under a dialog ID, and onCreateDialogIF later uses that ID to pick the
 * private builder. Each builder opens the controller's popup mode under a label. Cancel paths
 * either run the stored Runnable on a new thread or call onClosePopupAndPlay with that label,
 * while confirm paths request a break or shutdown transition and call startHall from its response.
 */
package net.galrinia.gp.androidsdk.controller;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.galrinia.gp.androidsdk.GPActivity;
import net.galrinia.gp.androidsdk.GPMyDialog;
import net.galrinia.gp.androidsdk.R;
import net.galrinia.gp.androidsdk.material.GPCustomDialog;
import net.galrinia.gp.androidsdk.network.GPNetworkListenerIF;
import net.galrinia.gp.androidsdk.network.GPNetworkRequest;
import net.galrinia.gp.androidsdk.screen.GPLocalSettingScene;
import net.galrinia.gp.androidsdk.screen.GPStartingSplashScene;
import net.galrinia.gp.androidsdk.storage.GPIniStorage;
import net.galrinia.gp.androidsdk.storage.GPPlayStorage;
import net.galrinia.gp.androidsdk.storage.enums.GPPlayS;
import net.galrinia.gp.androidsdk.util.GPDialogViewUtil;
import net.galrinia.gp.androidsdk.util.LogUtil;

/**
 * マイダイアログ + ホール関係
 */
public class GPHall implements GPDialogIF {
	String restCancelDescStr = null;
	/**
	 * Set by rest and restDirect and read only when a cancel button is clicked. When non-null it
	 * runs on a new thread in place of resuming play through onClosePopupAndPlay("rest").
	 */
	Runnable restCancelProc = null;
	String quitCancelDescStr = null;
	/**
	 * Set by quit; the quit dialog's cancel button runs it on a new thread when non-null,
	 * otherwise play resumes with the "quit" popup label.
	 */
	Runnable quitCancelProc = null;
	/**
	 * Holds only the dialog built by quitCreate, because that dialog's button listeners dismiss it
	 * through this field. The other builders declare local variables named dialog that shadow it.
	 */
	Dialog dialog = null;
	
	/**
	 * 休憩を開始
	 * @param activity
	 * @param restCancelProc
	 * @param restCancelDescStr
	 */
	public void rest(final GPActivity activity,Runnable restCancelProc, String restCancelDescStr){
		// The fields are read by the listeners at click time, so a later rest or restDirect call
		// replaces the callback used by a dialog that is already showing.
		this.restCancelDescStr = restCancelDescStr;
		this.restCancelProc = restCancelProc;
		// GPMyDialog later asks this object to create DIALOG_ID_BREAK, which onCreateDialogIF
		// builds with restCreate.
		GPMyDialog.onSetDialog(GPMyDialog.DIALOG_ID_BREAK, this);
	}
	
	/**
	 * 休憩開始ダイアログ作成
	 * @param activity
	 */
	private Dialog restCreate(final GPActivity activity,final int id) {
		// Enters popup mode as "rest"; only the cancel path below leaves it through
		// onClosePopupAndPlay("rest"), while the other two buttons hand off to a break transition.
		final GPController controller = activity.getController();
		//★ポップアップモードセット
		controller.onOpenPopup("rest");
		
		// 基本となるレイアウト
		final LinearLayout base = new LinearLayout(activity.getApplicationContext());
		base.setOrientation(LinearLayout.VERTICAL);

		// ★ボタン作成
		Button buttons[] = new Button[3];
		// Backgrounds are assigned by index, and the click handler relies on the same order: index
		// 0 goes to "shop", 1 to "gacha" and 2 cancels.
		int imgs[] = {R.drawable.gpsdk_14_021,R.drawable.gpsdk_14_020,R.drawable.gpsdk_14_006};
		
		LinearLayout layout = new LinearLayout(activity.getApplicationContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Every size and margin is scaled from a 750-pixel-wide design. On a 1080-pixel-wide
		// screen baseratio is 1.44, so a bitmap 200 pixels wide gives a button 288 pixels wide.
		float baseratio = (float)dm.widthPixels / 750;
		
		FrameLayout framelayout2 = new FrameLayout(activity);
		framelayout2.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		
		Bitmap bmp;
		// These bitmaps are decoded only to read their dimensions. l1 sizes the bottom button, l2
		// the left button in the frame and l3 the right one.
		bmp = BitmapFactory.decodeResource(activity.getResources(), R.drawable.gpsdk_14_020a);
		LinearLayout.LayoutParams l1 = new LinearLayout.LayoutParams((int)(bmp.getWidth()*baseratio),
				(int)(bmp.getHeight()*baseratio));
		bmp = BitmapFactory.decodeResource(activity.getResources(), R.drawable.gpsdk_14_021a);
		FrameLayout.LayoutParams l2 = new FrameLayout.LayoutParams((int)(bmp.getWidth()*baseratio),
				(int)(bmp.getHeight()*baseratio));
		bmp = BitmapFactory.decodeResource(activity.getResources(), R.drawable.gpsdk_14_004a);
		FrameLayout.LayoutParams l3 = new FrameLayout.LayoutParams((int)(bmp.getWidth()*baseratio),
				(int)(bmp.getHeight()*baseratio));
		
		//余白と配置
		int ln=10;
		// With ln=10 and baseratio 1.44, each 10-unit margin becomes (int)14.4 = 14 pixels.
		l1.setMargins((int)(ln*baseratio), (int)(ln*baseratio), (int)(ln*baseratio), (int)(ln*baseratio));
		l1.gravity = Gravity.CENTER;
		// The left button gets a 50-unit outer inset (72 pixels at 1.44), and l3 gives the right
		// button the same inset on its right side.
		l2.setMargins((int)(50*baseratio), (int)(ln*baseratio), (int)(ln*baseratio), (int)(ln*baseratio));;
		l2.gravity = Gravity.LEFT;
		l3.setMargins((int)(ln*baseratio), (int)(ln*baseratio), (int)(50*baseratio), (int)(ln*baseratio));;
		l3.gravity = Gravity.RIGHT;
		
		//ボタンセット
		for (int i = 0; i < buttons.length; i++) {
			buttons[i] = new Button(activity);
			buttons[i].setBackgroundResource(imgs[i]);
		}
		
		//ボタン登録
		framelayout2.addView(buttons[0],l2);
		framelayout2.addView(buttons[1],l3);
		layout.addView(framelayout2);
		layout.addView(buttons[2],l1);
		layout.setPadding((int)(10*baseratio), (int)(30*baseratio), (int)(10*baseratio), (int)(30*baseratio));
		
		base.addView(layout);
		
		base.setGravity(Gravity.BOTTOM | Gravity.CENTER);
		
		String s = "休憩時間は40分です。40分を超えると遊技台から離れます。休憩しますか？";
		// GPDialogViewUtil.createDialog combines the title image, the message and base into one
		// dialog. Listeners are attached afterwards because they need only the buttons, the id and
		// the controller.
		Dialog dialog = GPDialogViewUtil.createDialog(activity, R.drawable.gpsdk_14_217, s, base);
		
		for (int i = 0; i < buttons.length; i++) {
			final int index = i;
			// Each listener captures its own final copy of the loop index so the shared handler
			// can tell which button was tapped.
			buttons[i].setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					if (index == 0) {
						// 景品交換
						GPMyDialog.onDismissDialog(id);
						
						// The dialog is dismissed first, then the break transition is requested.
						// startHall runs only inside the network response, so the hall app opens
						// after the server has answered.
						activity.getController().requestTransBreak(new GPNetworkListenerIF() {
							
							@Override
							public boolean onResponse(GPNetworkRequest req) {
								startHall(activity,"shop");
								// true:リクエストキュー破棄
								return true;
							}
						});

					} else if (index == 1) {
						// ガチャ
						GPMyDialog.onDismissDialog(id);
						
						activity.getController().requestTransBreak(new GPNetworkListenerIF() {
							
							@Override
							public boolean onResponse(GPNetworkRequest req) {
								startHall(activity,"gacha");
								// true:リクエストキュー破棄
								return true;
							}
						});

					} else if (index == 2) {
						//キャンセル
						GPMyDialog.onDismissDialog(id);
						
						// The callback runs on a fresh thread, not the UI thread, so it cannot
						// update views directly. Without a callback, the "rest" popup mode opened
						// above is closed and play resumes.
						if(restCancelProc!=null) {
							(new Thread(restCancelProc)).start();
						} else {
							controller.onClosePopupAndPlay("rest");
						}
					}

				}
			});
		}
		
		return dialog;
	}	

	/**
	 * 休憩を開始（2つのダイアログ内部呼び出し）
	 */
	public void restDirect(final GPActivity activity,Runnable restCancelProc, String restCancelDescStr,int restDirectLabel){
		// Unlike rest, the caller supplies the dialog ID. onCreateDialogIF builds restDirectCreate
		// only for the six break IDs it lists, and that ID later selects the hall destination.
		this.restCancelDescStr = restCancelDescStr;
		this.restCancelProc = restCancelProc;
		GPMyDialog.onSetDialog(restDirectLabel, this);
	}
	
	/**
	 * 休憩開始ダイアログ作成（コンテニューしない用）
	 * @param activity
	 */
	private Dialog restDirectCreate(final GPActivity activity,final int id) {
		// Uses the same "rest" popup label as restCreate, so the cancel handling below closes the
		// same mode.
		final GPController controller = activity.getController();
		//★ポップアップモードセット
		controller.onOpenPopup("rest");
		
		// 基本となるレイアウト
		final LinearLayout base = new LinearLayout(activity.getApplicationContext());
		base.setOrientation(LinearLayout.VERTICAL);
		
		// ★ボタン作成
		Button buttons[] = new Button[2];
		// Index 0 is the confirm button and index 1 is cancel; the click handler below branches on
		// this order.
		int imgs[] = {R.drawable.gpsdk_14_005,R.drawable.gpsdk_14_006,};
		
		LinearLayout layout = new LinearLayout(activity.getApplicationContext());
		layout.setOrientation(LinearLayout.HORIZONTAL);
		
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		float baseratio = (float)dm.widthPixels / 750;
		
		FrameLayout framelayout = new FrameLayout(activity);
		framelayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		
		Bitmap bmp;
		bmp = BitmapFactory.decodeResource(activity.getResources(), R.drawable.gpsdk_14_005a);
		FrameLayout.LayoutParams l1 = new FrameLayout.LayoutParams((int)(bmp.getWidth()*baseratio),
				(int)(bmp.getHeight()*baseratio));
		bmp = BitmapFactory.decodeResource(activity.getResources(), R.drawable.gpsdk_14_006a);
		FrameLayout.LayoutParams l2 = new FrameLayout.LayoutParams((int)(bmp.getWidth()*baseratio),
				(int)(bmp.getHeight()*baseratio));
		
		//余白と配置
		int ln = 50;
		int ln2 = 10;
		l1.setMargins((int)(ln*baseratio), (int)(ln2*baseratio), (int)(ln2*baseratio), (int)(ln2*baseratio));
		l1.gravity = Gravity.LEFT;
		l2.setMargins((int)(ln2*baseratio), (int)(ln2*baseratio), (int)(ln*baseratio), (int)(ln2*baseratio));;
		l2.gravity = Gravity.RIGHT;
		
		//ボタンセット
		for (int i = 0; i < buttons.length; i++) {
			buttons[i] = new Button(activity);
			buttons[i].setBackgroundResource(imgs[i]);
		}
		
		//ボタン登録
		framelayout.addView(buttons[0],l1);
		framelayout.addView(buttons[1],l2);
		layout.addView(framelayout);
		layout.setPadding((int)(10*baseratio), (int)(30*baseratio), (int)(10*baseratio), (int)(30*baseratio));
		
		base.addView(layout);
		
		base.setGravity(Gravity.BOTTOM | Gravity.CENTER);
		
		String s = "機種アプリを中断してホールアプリに移動します。\nよろしいですか？\n\n※ご遊技中の台は休憩中となります。40分以内にお戻りください。再遊技される場合はホールアプリから着席してください。";
		Dialog dialog = GPDialogViewUtil.createDialog(activity, R.drawable.gpsdk_14_209, s, base);
		
		for (int i = 0; i < buttons.length; i++) {
			final int index = i;
			buttons[i].setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					if (index == 0) {
						// ダイアログIDに応じた移動先でホールアプリを起動
						if(id == 25) {
							GPMyDialog.onDismissDialog(id);
							activity.getController().requestTransBreak(new GPNetworkListenerIF() {
								
								@Override
								public boolean onResponse(GPNetworkRequest req) {
									startHall(activity,"shop");
									// true:リクエストキュー破棄
									return true;
								}
							});
						} else if(id == 24) {
							GPMyDialog.onDismissDialog(id);
							activity.getController().requestTransBreak(new GPNetworkListenerIF() {
								
								@Override
								public boolean onResponse(GPNetworkRequest req) {
									startHall(activity,"gacha");
									// true:リクエストキュー破棄
									return true;
								}
							});
						} else if(id == 26) {
							GPMyDialog.onDismissDialog(id);
							activity.getController().requestTransBreak(new GPNetworkListenerIF() {
								
								@Override
								public boolean onResponse(GPNetworkRequest req) {
									startHall(activity,"shop_pachidoll");
									// true:リクエストキュー破棄
									return true;
								}
							});
						} else if(id == 27) {
							GPMyDialog.onDismissDialog(id);
							activity.getController().requestTransBreak(new GPNetworkListenerIF() {
								
								@Override
								public boolean onResponse(GPNetworkRequest req) {
									startHall(activity,"shop_option");
									// true:リクエストキュー破棄
									return true;
								}
							});
						} else if(id == 32) {
							GPMyDialog.onDismissDialog(id);
							activity.getController().requestTransBreak(new GPNetworkListenerIF() {
								@Override
								public boolean onResponse(GPNetworkRequest req) {
									startHall(activity,"adpdoll");
									return true;
								}
								
							});
						} else {
							GPMyDialog.onDismissDialog(id);
							activity.getController().requestTransBreak(new GPNetworkListenerIF() {
								@Override
								public boolean onResponse(GPNetworkRequest req) {
									startHall(activity,"help");
									return true;
								}
							});
						}
					} else if (index == 1) {
						//ＣＡＮＣＥＬ
						GPMyDialog.onDismissDialog(id);
						
						if(restCancelProc!=null) {
							(new Thread(restCancelProc)).start();
						} else {
							// Without a cancel callback, only ids 25 and 24 leave the "rest" popup
							// mode here. Other ids just dismiss the dialog.
							if(id == 25 || id == 24) {
								controller.onClosePopupAndPlay("rest");
							}
						}

					}

				}
			});
		}
		
		return dialog;
	}	

	
	/**
	 * 終了時に出すダイアログ。
	 * @param activity
	 * @param quitCancelProc
	 */
	public void quit(final GPActivity activity,Runnable quitCancelProc){
		this.quitCancelProc = quitCancelProc;
		// Only the cancel callback is stored. DIALOG_ID_APPEND is built later by quitCreate
		// through onCreateDialogIF.
		GPMyDialog.onSetDialog(GPMyDialog.DIALOG_ID_APPEND, this);
	}
	
	/**
	 * 終了ダイアログ
	 * @param activity
	 * @param id
	 */
	private Dialog quitCreate(final GPActivity activity,final int id) {
		// Enters popup mode as "quit"; the cancel path leaves it with the same label, and OK hands
		// off to a shutdown transition.
		final GPController controller = activity.getController();
		//★ポップアップモードセット
		controller.onOpenPopup("quit");
		
		// Assigned to the field, not a local variable, because both button listeners below dismiss
		// it through that field.
		dialog = new GPCustomDialog(activity);
		
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		float baseratio = (float)dm.widthPixels / 750;
		
		// タイトル画像の表示サイズ
		Bitmap bmp = BitmapFactory.decodeResource(activity.getResources(), R.drawable.gpsdk_14_203);
		// The title image is sized from its own bitmap times baseratio, so it keeps the 750-wide
		// design proportions on any screen width.
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams((int)(bmp.getWidth()*baseratio),
				(int)(bmp.getHeight()*baseratio));
		param.gravity = Gravity.CENTER;
		
		LayoutInflater inflater = activity.getLayoutInflater();
		View view = inflater.inflate(R.layout.gpsdk_titleimage_dialog_view, null);
		ImageView imageView = (ImageView)view.findViewById(R.id.dialog_image_title);
		imageView.setImageResource(R.drawable.gpsdk_14_203);
		imageView.setLayoutParams(param);
		
		//メッセージ
		TextView msgView = (TextView)view.findViewById(R.id.dialog_image_msg);
		// ln2 (30 units) is reused below as the padding on all four sides of base.
		int ln = 10;	// 左右
		int ln2 = 30;	// 上下
		msgView.setPadding((int)(ln*baseratio), (int)(ln2*baseratio), (int)(ln*baseratio), (int)(ln2*baseratio));
		msgView.setText("アプリを終了して、精算画面へ移行します。");
		
		// 画像とボタンの配置
		final LinearLayout base = new LinearLayout(activity);
		base.setOrientation(LinearLayout.VERTICAL);
		base.setBackgroundResource(R.drawable.gpsdk_14_000);
		base.addView(view);
		
		// ボタン配置
		LinearLayout buttonLayout = new LinearLayout(activity);
		buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
		buttonLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		// OK
		Button okButton = new Button(activity);
		okButton.setBackgroundResource(R.drawable.gpsdk_14_005);
		// OK dismisses the dialog and asks the controller for a shutdown transition. startHall
		// with "end_appli" runs only when that request responds.
		okButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				activity.getController().requestTransShutdown(new GPNetworkListenerIF() {
					@Override
					public boolean onResponse(GPNetworkRequest req) {
						startHall(activity,"end_appli");
						// true:リクエストキュー破棄
						return true;
					}
				});
			}
		});
		Bitmap bmp2 = BitmapFactory.decodeResource(activity.getResources(), R.drawable.gpsdk_14_005a);
		LinearLayout.LayoutParams okparam = new LinearLayout.LayoutParams((int)(bmp2.getWidth()*baseratio),
				(int)(bmp2.getHeight()*baseratio));
		// Each button gets 15 units of margin on both sides, so the gap between OK and cancel is
		// 30 units (for example 43 pixels at baseratio 1.44).
		int ln3=15;
		okparam.setMargins((int)(ln3*baseratio), 0, (int)(ln3*baseratio), 0);
		okButton.setLayoutParams(okparam);
		buttonLayout.addView(okButton);
		
		//CANCEL
		Button cancelButton = new Button(activity);
		cancelButton.setBackgroundResource(R.drawable.gpsdk_14_006);
		cancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes the dialog both through GPMyDialog by id and directly through the field.
				// It then either starts quitCancelProc on a new thread or resumes play with the
				// "quit" label.
				GPMyDialog.onDismissDialog(id);
				dialog.dismiss();
				
				if(quitCancelProc!=null) {
					(new Thread(quitCancelProc)).start();
				} else {
					controller.onClosePopupAndPlay("quit");
				}
			}
		});
		Bitmap bmp3 = BitmapFactory.decodeResource(activity.getResources(), R.drawable.gpsdk_14_006a);
		LinearLayout.LayoutParams cancelparam = new LinearLayout.LayoutParams((int)(bmp3.getWidth()*baseratio),
				(int)(bmp3.getHeight()*baseratio));
		cancelparam.setMargins((int)(ln3*baseratio), 0, (int)(ln3*baseratio), 0);
		cancelButton.setLayoutParams(cancelparam);
		buttonLayout.addView(cancelButton);
		
		buttonLayout.setGravity(Gravity.BOTTOM | Gravity.CENTER);
		base.addView(buttonLayout);
		
		base.setPadding((int)(ln2*baseratio), (int)(ln2*baseratio), (int)(ln2*baseratio), (int)(ln2*baseratio));
		base.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		// requestFeature has to be called before setContentView, or the platform throws. The
		// transparent window background lets base's own background image form the visible dialog
		// shape.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));;
		dialog.setContentView(base);
		
		return dialog;		
	}
	
	public void callHall() {
		// Registers DIALOG_ID_CALLHALL; unlike the other entry points it stores no callback, and
		// onCreateDialogIF builds it with callHallCreate.
		GPMyDialog.onSetDialog(GPMyDialog.DIALOG_ID_CALLHALL, this);
	}
	
	/**
	 * ホールアプリ起動ダイアログ
	 * @param activity
	 * @param id
	 */
	private Dialog callHallCreate(final GPActivity activity, final int id) {
		final GPPlayStorage storage = GPPlayStorage.getIns();
		final GPController controller = activity.getController();
		//★ポップアップモードセット
		controller.onOpenPopup("callHall");
		
		LayoutInflater inflater = activity.getLayoutInflater();
		View view = inflater.inflate(R.layout.gpsdk_dialog_view, null);

		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		float baseratio = (float)dm.widthPixels / 750;

		// タイトルのセット
		TextView tv = (TextView)view.findViewById(R.id.dialog_title);
		tv.setText("ホールアプリの起動");
		TextView msgView = (TextView)view.findViewById(R.id.dialog_msg);
		
		// 画像とボタンの配置
		final LinearLayout base = new LinearLayout(activity);
		base.setOrientation(LinearLayout.VERTICAL);
		base.setBackgroundResource(R.drawable.gpsdk_14_000);
		base.addView(view);
		
		String str = "ホールアプリから起動されていません。\nホールアプリを起動しますか？";
		GPIniStorage ini = new GPIniStorage();
		// A nonzero server setting adds a line to the message saying that pressing no starts a
		// local launch. This matches the cancel handler's branch, which checks the same setting
		// again at click time.
		if( ini.getServer() != 0 ){
			str = "ホールアプリから起動されていません。\nホールアプリを起動しますか？\n「いいえ」を押すとローカル起動します";
		}
		msgView.setText(str);
		
		//ボタン配置
		LinearLayout buttonLayout = new LinearLayout(activity);
		buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
		
		Button okButton = new Button(activity);
		okButton.setBackgroundResource(R.drawable.gpsdk_14_005);
		okButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty code launches the hall app with no destination extra. The dialog is not
				// dismissed here; startHall either finishes the activity or registers the download
				// dialog.
				startHall(activity,"");
			}
		});
		Bitmap bmp2 = BitmapFactory.decodeResource(activity.getResources(), R.drawable.gpsdk_14_005a);
		LinearLayout.LayoutParams okparam = new LinearLayout.LayoutParams((int)(bmp2.getWidth()*baseratio),
				(int)(bmp2.getHeight()*baseratio));
		okparam.setMargins((int)(15*baseratio), 0, (int)(30*baseratio), 0);
		okButton.setLayoutParams(okparam);
		buttonLayout.addView(okButton);
		
		//CANCEL
		Button cancelButton = new Button(activity);
		cancelButton.setBackgroundResource(R.drawable.gpsdk_14_006);
		cancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				GPIniStorage ini = new GPIniStorage();
				// With a nonzero server setting, local-mode values are written to the "ini"
				// preferences with commit, which writes synchronously before the network's target
				// server is updated. The splash flag is then cleared and the local setting scene
				// is shown before the dialog is dismissed. With server 0 the activity simply
				// finishes.
				if( ini.getServer() != 0 ){
					//ローカル起動処理
					SharedPreferences prefs;
					prefs = activity.getSharedPreferences("ini", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = prefs.edit();
					editor.putString("server", "local" );
					editor.putString("debugmode", "1" );
					editor.putString("debug", "1" );
					editor.putString("HOST", "" );
					editor.commit();
					
					//サーバーアップデート＆ローカル設定画面へ
					activity.getController().getNetwork().updateTargetServer();
					GPStartingSplashScene.startFlag = false;
					activity.setScene(new GPLocalSettingScene(activity));
					GPMyDialog.onDismissDialog(id);
				} else {
					activity.finish();
				}
			}
		});
		// キャンセルボタンもOKボタンと同じサイズ
		LinearLayout.LayoutParams cancelparam = new LinearLayout.LayoutParams((int)(bmp2.getWidth()*baseratio),
				(int)(bmp2.getHeight()*baseratio));
		// The margins mirror OK's (15 left, 30 right), so 60 units separate the two buttons.
		cancelparam.setMargins((int)(30*baseratio), 0, (int)(15*baseratio), 0);
		cancelButton.setLayoutParams(cancelparam);
		buttonLayout.addView(cancelButton);
		
		buttonLayout.setGravity(Gravity.BOTTOM | Gravity.CENTER);
		base.addView(buttonLayout);
		
		Dialog dialog = new GPCustomDialog(activity);
		int ln = 30;
		base.setPadding((int)(ln*baseratio), (int)(ln*baseratio), (int)(ln*baseratio), (int)(ln*baseratio));
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// The content width of 750*baseratio works out to about the screen's pixel width, because
		// baseratio is widthPixels/750.
		dialog.setContentView(base,new LinearLayout.LayoutParams((int)(750*baseratio),LinearLayout.LayoutParams.WRAP_CONTENT));
		return dialog;		
	}
	
	/**
	 * ダウンロードを促すダイアログ.
	 * @param activity
	 * @param id
	 */
	private Dialog download(final GPActivity activity, final int id) {
		final GPPlayStorage storage = GPPlayStorage.getIns();
		final GPController controller = activity.getController();
		//★ポップアップモードセット
		controller.onOpenPopup("download");
		
		LayoutInflater inflater = activity.getLayoutInflater();
		View view = inflater.inflate(R.layout.gpsdk_dialog_view, null);

		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		float baseratio = (float)dm.widthPixels / 750;
		
		// タイトルのセット
		TextView tv = (TextView)view.findViewById(R.id.dialog_title);
		tv.setText("ホールアプリの起動失敗");
		TextView msgView = (TextView)view.findViewById(R.id.dialog_msg);
		
		// メッセージの表示位置
		final LinearLayout base = new LinearLayout(activity);
		base.setOrientation(LinearLayout.VERTICAL);
		base.setBackgroundResource(R.drawable.gpsdk_14_000);
		base.addView(view);
		
		// URLがある場合
		//url取得
		String url = storage.getStr( GPPlayS.HALL_APPLI_URL );
		if( url != null ){
			String str = "ホールアプリがインストールされていません。\nダウンロードしますか？";
			msgView.setText(str);
			LinearLayout layout = new LinearLayout(activity);
			layout.setOrientation(LinearLayout.HORIZONTAL);
	
			Button okButton = new Button(activity);
			okButton.setBackgroundResource(R.drawable.gpsdk_14_005);
			okButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Uri uri;
					Intent intent;
					// The URL is read again at click time rather than taken from the value above.
					// It is opened with an ACTION_VIEW intent before the activity finishes.
					String url = GPPlayStorage.getIns().getStr(GPPlayS.HALL_APPLI_URL); 
					uri = Uri.parse(url);
					intent = new Intent(Intent.ACTION_VIEW, uri);
					activity.startActivity(intent);
					activity.finish();
				}
			});
			Bitmap bmp2 = BitmapFactory.decodeResource(activity.getResources(), R.drawable.gpsdk_14_005a);
			LinearLayout.LayoutParams okparam = new LinearLayout.LayoutParams((int)(bmp2.getWidth()*baseratio),
					(int)(bmp2.getHeight()*baseratio));
			int ln = 15;	// 左右
			okparam.setMargins((int)(ln*baseratio), 0, (int)(ln*baseratio), 0);
			okButton.setLayoutParams(okparam);
			layout.addView(okButton);
			
			// ボタン.close
			Button cancelButton = new Button(activity);
			cancelButton.setBackgroundResource(R.drawable.gpsdk_14_006);
			cancelButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					activity.finish();
				}
			});
			Bitmap bmp3 = BitmapFactory.decodeResource(activity.getResources(), R.drawable.gpsdk_14_006a);
			LinearLayout.LayoutParams cancelparam = new LinearLayout.LayoutParams((int)(bmp3.getWidth()*baseratio),
					(int)(bmp3.getHeight()*baseratio));
			cancelparam.setMargins((int)(ln*baseratio), 0, (int)(ln*baseratio), 0);
			cancelButton.setLayoutParams(cancelparam);
			layout.addView(cancelButton);
			
			base.addView(layout);
		} else {
			String str = "ホールアプリがインストールされていません。\nダウンロードページを表示します。";
			msgView.setText(str);
			Button okButton = new Button(activity);
			okButton.setBackgroundResource(R.drawable.gpsdk_14_005);
			okButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// サーバー種別5以外はストアページを開く
					if( new GPIniStorage().getServer() != 5 ){
						String UriStr = "market://details?id=net.gree.android.pf.greeapp3358";
						Uri uri = Uri.parse(UriStr);
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						activity.startActivity(intent);
					}
					activity.finish();
				}
			});
			Bitmap bmp2 = BitmapFactory.decodeResource(activity.getResources(), R.drawable.gpsdk_14_005a);
			LinearLayout.LayoutParams okparam = new LinearLayout.LayoutParams((int)(bmp2.getWidth()*baseratio),
					(int)(bmp2.getHeight()*baseratio));
			int ln2 = 15;	// 左右
			okparam.setMargins((int)(ln2*baseratio), 0, (int)(ln2*baseratio), 0);
			okButton.setLayoutParams(okparam);
			// The single button is added straight to base, where the BOTTOM|CENTER gravity set
			// below centers it.
			base.addView(okButton);
		}
		
		Dialog dialog = new GPCustomDialog(activity);
		int ln3 = 30;
		// 30 units of padding on every side, for example 43 pixels at baseratio 1.44.
		base.setPadding((int)(ln3*baseratio), (int)(ln3*baseratio), (int)(ln3*baseratio), (int)(ln3*baseratio));
		base.setGravity(Gravity.BOTTOM | Gravity.CENTER);

		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));;
		dialog.setContentView(base,new LinearLayout.LayoutParams((int)(750*baseratio),LinearLayout.LayoutParams.WRAP_CONTENT));
		return dialog;
	}
	
	/**
	 * Uses the server setting as an index into the package table: server 0 selects the first
	 * entry, 1 the second, and so on. A value outside 0 to 6 makes the lookup throw
	 * ArrayIndexOutOfBoundsException.
	 */
	private static String getHallPackage(){
		// 環境に応じたホールアプリのパッケージ名を返す
		int server = new GPIniStorage().getServer();
		String[] halls = { "net.gree.android.pf.greeapp3358",
				"net.galrinia.gp.sand.greepachi",
				"net.galrinia.gp.apptest.greepachi",
				"net.galrinia.gp.st.greepachi",
				"net.galrinia.gp.sand.greepachi",
				"xxxxxxx",
				"net.galrinia.gp.lab.greepachi" };
		String pkg = halls[server];
		LogUtil.d( "DEBUG", "ini.......=" + pkg );
		
		return pkg;
	}
	
	/**
	 * ホールアプリの起動.
	 */
	//★ホール起動専用
	public void startHall(GPActivity activity,String cnrcd){
		// Server 5 never launches another app; it only finishes the activity.
		int server = new GPIniStorage().getServer();
		if(server==5) {
			activity.finish();
			return;
		}
		// Launches only when the package picked by the server setting has a launcher activity.
		// Otherwise the download dialog is registered, and it offers the install path.
		if ( existsVisualTextClipper(activity.getApplicationContext())  ) {
			String HALL_PACKAGE = getHallPackage();
			Intent intent = new Intent(Intent.ACTION_MAIN);
			// Targets an explicit activity class inside the chosen package. FLAG_ACTIVITY_NEW_TASK
			// is needed because the hall app's activity runs in its own task.
			intent.setClassName(HALL_PACKAGE,"net.galrinia.greepachi.GreePachiActivity");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// The launcher category is added only on API levels up to TIRAMISU.
			if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.TIRAMISU)
				intent.addCategory(Intent.CATEGORY_LAUNCHER);
			
			// 引数があったらCNRCDに設定
			if (cnrcd != ""){
				intent.putExtra("cnrcd", cnrcd);
			}
			
			LogUtil.d("SIM->HOLL", "package=" + HALL_PACKAGE + " Activity=" + HALL_PACKAGE +  ".GreePachiActivity cnrcd=" + cnrcd);
			activity.startActivity(intent);
			
			// Once the hall app has started, this task moves to the back and the activity
			// finishes, so returning does not land on a stale game screen.
			activity.moveTaskToBack(true);
			activity.finish();
		} else {
			GPMyDialog.onSetDialog(GPMyDialog.DIALOG_ID_HALL_DOWNLOAD, this);
		}
	}	
	
	/**
	 * プレイヤー用のアプリが存在するかどうか
	 * 
	 * @param context
	 * @return
	 */
	private static boolean existsVisualTextClipper(Context context) {
		// Queries every activity that answers MAIN with the LAUNCHER category and returns true at
		// the first one whose package equals getHallPackage(). An empty result gives false. On
		// newer Android versions the query sees only packages visible to this app.
		boolean ret = false;
		List<ApplicationInfo> listAppcations = new ArrayList<ApplicationInfo>();
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		PackageManager pManager = context.getPackageManager();
		List<ResolveInfo> listInfo = pManager.queryIntentActivities(mainIntent, 0);
		String pkg = getHallPackage();
        for (ResolveInfo info : listInfo){
        	if ( info.activityInfo.packageName.equals( pkg )){
        		ret = true;
        		break;
        	}
        }
		return ret;
	}

	/**
	 * Both dialog lifecycle hooks required by GPDialogIF are left empty, so dismiss and prepare
	 * events need no handling here.
	 */
	@Override
	public void onDismissDialogIF(int id) {
		// ダイアログが閉じた時に呼ばれる.とりあえず保留
		
	}

	@Override
	public void onPrepareDialogIF(int id, Dialog dialog) {
		// ダイアログ表示前に呼ばれる.とりあえず保留
		
	}

	@Override
	public Dialog onCreateDialogIF(GPActivity activity, int id) {
		// An id not listed in the switch leaves ret null, and GPMyDialog receives no dialog.
		Dialog ret = null;
		boolean send = false;
		// The gacha and shop break IDs build the same dialog as the other break IDs, but they also
		// set send, which advances the counter below.
		switch (id) {
			//★休憩（レビューカウントあり）
			case GPMyDialog.DIALOG_ID_BREAK_GACHA:
			case GPMyDialog.DIALOG_ID_BREAK_SHOP:
				ret = restDirectCreate(activity,id);
				send = true;
			break;
			//★休憩（レビューカウントなし）
			case GPMyDialog.DIALOG_ID_BREAK_SHOP_PACHIDOLL:
			case GPMyDialog.DIALOG_ID_BREAK_SHOP_OPTION:
			case GPMyDialog.DIALOG_ID_BREAK_HELP:
			case GPMyDialog.DIALOG_ID_BREAK_ADFREE:
				ret = restDirectCreate(activity,id);
			break;
			//★レスト
			case GPMyDialog.DIALOG_ID_BREAK:
				ret = restCreate(activity,id);
			break;
			//★ホール起動
			case GPMyDialog.DIALOG_ID_CALLHALL:
				ret = callHallCreate(activity, id);
			break;
			//★ダウンロードを促すダイアログ
			case GPMyDialog.DIALOG_ID_HALL_DOWNLOAD:
				ret = download(activity, id);
			break;
			//★終了
			case GPMyDialog.DIALOG_ID_APPEND:
				ret = quitCreate(activity, id);
			break;
		}
		// アプリレビュー
		if(send){
			// ダイアログが出た瞬間の処理
			SharedPreferences myPref = activity.getSharedPreferences("review", Context.MODE_PRIVATE);
			int count = myPref.getInt("count", 0);
			// カウントは100で止める
			if( count < 100 ){
				count++;
			}
			SharedPreferences.Editor edt = myPref.edit();
			edt.putInt("count", count);
			edt.commit();
			// The prompt fires only when the count is exactly 10 and the controller's time check
			// passes. For example, the tenth such dialog can call callReview, while the eleventh
			// and all later ones never do, because the count only rises.
			if( count == 10 && activity.getController().isReviewTimeCheck() ){
				activity.callReview();
			}
		}
		
		return ret;
	}
}
