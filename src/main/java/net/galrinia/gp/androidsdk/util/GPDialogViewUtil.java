/*
 * Builds and shows the SDK's modal dialogs. view and viewNonBlock post a ViewTask to the
 * controller's handler and register the request with the controller, and view then blocks its
 * calling thread until the request's close flag is set. When the task runs, it gives the request a
 * dialog ID and registers itself with GPMyDialog as the GPDialogIF for that ID. GPMyDialog then
 * calls back onCreateDialogIF, onPrepareDialogIF and onDismissDialogIF. Dismissal sets close and
 * notifies waiters under the request's monitor, and for most IDs it also unregisters and frees the
 * request. The createDialog family builds layouts scaled from a 750-pixel-wide design to the real
 * screen width.
 */
package net.galrinia.gp.androidsdk.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import net.galrinia.gp.androidsdk.GPActivity;
import net.galrinia.gp.androidsdk.GPMyDialog;
import net.galrinia.gp.androidsdk.R;
import net.galrinia.gp.androidsdk.controller.GPController;
import net.galrinia.gp.androidsdk.controller.GPDialogIF;
import net.galrinia.gp.androidsdk.material.GPCustomDialog;

/**
 * ダイアログ処理ユーティリティ
 */
public class GPDialogViewUtil {
	
	/**
	 * ダイアログ表示処理
	 *
	 * @param request ダイアログリクエストオブジェクト
	 * @param controller コントローラーオブジェクト
	 */
	public static void view(GPDialogViewRequest request, GPController controller) {
		// ダイアログ処理スレッド生成
		ViewTask task = new ViewTask(request, controller);

		// メインスレッドに処理を依頼
		controller.getHandler().post(task);

		// ダイアログリクエストを実行中ダイアログとして登録
		controller.addExecutedDialogViewRequest(request);

		// リクエストスレッドが終了するまで待機
		task.waitClosed();

		// キャンセル確認
		if (Thread.currentThread().interrupted()) {
			// Reached only when the wait ended by interruption. waitDialogClosed puts the
			// interrupt flag back, and the static interrupted() call above reads and clears it, so
			// the cancellation is recorded on the request instead of staying on the thread.
			request.cancelled = true;
		}
	}

	/**
	 * ダイアログ表示処理(終了を待たない)
	 *
	 * @param request ダイアログリクエストオブジェクト
	 * @param controller コントローラーオブジェクト
	 */
	public static void viewNonBlock(GPDialogViewRequest request, GPController controller) {
		// ダイアログ処理スレッド生成
		ViewTask task = new ViewTask(request, controller);

		// メインスレッドに処理を依頼
		controller.getHandler().post(task);

		// ダイアログリクエストを実行中ダイアログとして登録
		controller.addExecutedDialogViewRequest(request);
	}

	/**
	 * ダイアログを生成して返す。
	 * 
	 * @param context コンテキスト
	 * @param title タイトル
	 * @param message メッセージ
	 * @param view メインとなるView
	 * 
	 * @return Dialog ダイアログ
	 */
	public static Dialog createDialog(Context context, String title, String message, View view) {

		// context must be an Activity, because it is cast to one for the display metrics and the
		// layout inflater; any other Context throws ClassCastException.
		AlertDialog.Builder customDialog = new AlertDialog.Builder(context, R.style.CustomDialog);

		// The scale factor maps a 750-pixel-wide design onto the real screen width. On a
		// 1080-pixel-wide screen, param is 1080 / 750 = 1.44, and every size written in design
		// pixels is multiplied by it.
		final DisplayMetrics metrics = new DisplayMetrics();
		((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
		//その端末に合ったサイズを取得
		final float param = metrics.widthPixels / (float)750.0;

		customDialog.setCancelable(false);
		customDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Consumes back and search so they do nothing; any other key returns false and
				// goes on to default handling.
				switch (event.getKeyCode()) {
					// backキー
					case KeyEvent.KEYCODE_BACK: return true;
					// searchキー
					case KeyEvent.KEYCODE_SEARCH: return true;
				}
				return false;
			}
		});

		LayoutInflater factory = ((Activity)context).getLayoutInflater();
		// Inflated without a parent, so the inflated root's layout params only take effect once it
		// is added to llayoutMessage below.
		View messageLayout = factory.inflate(R.layout.gpsdk_dialog_view, null);
		TextView textMessage1 = (TextView)messageLayout.findViewById(R.id.dialog_title);
		textMessage1.setText(title);
		
		TextView textMessage2 = (TextView)messageLayout.findViewById(R.id.dialog_msg);
		textMessage2.setText(message);
		
		LinearLayout llayoutMessage = new LinearLayout(context);
		llayoutMessage.setOrientation(LinearLayout.VERTICAL);
		llayoutMessage.setBackgroundResource(R.drawable.gpsdk_14_000);
		
		llayoutMessage.addView(messageLayout);
		// The optional extra view is centred under the message at its own wrapped size; a null
		// view just leaves the title and message.
		if(view != null) {
			LinearLayout.LayoutParams lpView = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lpView.gravity = Gravity.CENTER_HORIZONTAL;
			llayoutMessage.addView(view, lpView);
		}
		
		// 30 design pixels of padding on every side; at param 1.44 this is (int) 43.2 = 43 px.
		int iAdjust = (int) (30 * param);
		llayoutMessage.setPadding(iAdjust, iAdjust, iAdjust, iAdjust);

		customDialog.setView(llayoutMessage);
		
		Dialog dialog = new GPCustomDialog(context);
		// requestFeature must run before setContentView, or the window throws. With the title bar
		// removed and a transparent window background, only llayoutMessage's own background is
		// visible.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// 750 * param gives back the screen width in pixels (1080 at param 1.44), so the content
		// spans the whole display width, give or take rounding.
		int dwidth = (int) (750 * param);

		dialog.setContentView(llayoutMessage, new LinearLayout.LayoutParams(dwidth, LinearLayout.LayoutParams.WRAP_CONTENT));

		// Returns true only for search, which consumes it; back is not consumed by this listener,
		// so it reaches the dialog's default handling.
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// searchキーを無効化
				return keyCode == KeyEvent.KEYCODE_SEARCH;
			}
		});

		return dialog;
	}

	/**
	 * ダイアログを生成して返す。
	 * 
	 * @param context コンテキスト
	 * @param image ダイアログの画像
	 * @param message メッセージ
	 * @param view メインとなるView
	 * 
	 * @return Dialog ダイアログ
	 */
	public static Dialog createDialog(Context context, int image, String message, View view) {

		AlertDialog.Builder customDialog = new AlertDialog.Builder(context, R.style.CustomDialog);

		customDialog.setCancelable(false);
		customDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				switch (event.getKeyCode()) {
					// backキー
					case KeyEvent.KEYCODE_BACK: return true;
					// searchキー
					case KeyEvent.KEYCODE_SEARCH: return true;
				}
				return false;
			}
		});

		//その端末に合ったサイズを取得
		final DisplayMetrics metrics = new DisplayMetrics();
		((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Same 750-pixel design scaling as the title variant.
		final float param = metrics.widthPixels / (float)750.0;

		LayoutInflater factory = ((Activity)context).getLayoutInflater();
		View messageLayout = factory.inflate(R.layout.gpsdk_titleimage_dialog_view, null);
		
		Bitmap bitmap = null;
		// image must name a drawable that BitmapFactory can decode. The bitmap is read only for
		// its pixel size, and getWidth below needs a non-null result.
		bitmap = BitmapFactory.decodeResource(context.getResources(), image);

		// The title image is sized to the decoded bitmap times param; a 300 x 100 bitmap at param
		// 1.44 becomes 432 x 144.
		LinearLayout.LayoutParams layoutp = new LinearLayout.LayoutParams((int)(bitmap.getWidth() * param), (int)(bitmap.getHeight() * param));
		layoutp.gravity = Gravity.CENTER;
		ImageView imageTitle = (ImageView)messageLayout.findViewById(R.id.dialog_image_title);
		imageTitle.setImageResource(image);
		imageTitle.setLayoutParams(layoutp);
		
		TextView textMessage2 = (TextView)messageLayout.findViewById(R.id.dialog_image_msg);
		textMessage2.setText(message);
		
		LinearLayout llayoutMessage = new LinearLayout(context);
		llayoutMessage.setOrientation(LinearLayout.VERTICAL);
		llayoutMessage.setBackgroundResource(R.drawable.gpsdk_14_000);

		llayoutMessage.addView(messageLayout);
		if(view != null) {
			// Unlike the title variant, the extra view fills the parent in both directions instead
			// of wrapping and centring.
			LinearLayout.LayoutParams lpView = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			llayoutMessage.addView(view, lpView);
		}

		// The sides are wider than the top and bottom: 60 design pixels left and right and 30 top
		// and bottom, e.g. 86 and 43 px at param 1.44.
		int iAdjust = (int) (60 * param);
		int iAdjust2 = (int) (30 * param);
		llayoutMessage.setPadding(iAdjust, iAdjust2, iAdjust, iAdjust2);

		customDialog.setView(llayoutMessage);
		
		Dialog dialog = new GPCustomDialog(context);
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		int dwidth = (int) (750 * param);

		dialog.setContentView(llayoutMessage, new LinearLayout.LayoutParams(dwidth, LinearLayout.LayoutParams.WRAP_CONTENT));

		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// searchキーを無効化
				return keyCode == KeyEvent.KEYCODE_SEARCH;
			}
		});

		return dialog;
	}
	
	/**
	 * ダイアログを生成して返す。
	 * 
	 * @param context コンテキスト
	 * @param image ダイアログの画像
	 * @param message メッセージ
	 * @param view メインとなるView
	 * @param width ダイアログの幅
	 * @param height ダイアログの高さ
	 * 
	 * @return Dialog ダイアログ
	 */
	public static Dialog createDialog(Context context, int image, String message, View view, int width, int height) {

		AlertDialog.Builder customDialog = new AlertDialog.Builder(context, R.style.CustomDialog);

		customDialog.setCancelable(false);
		customDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				switch (event.getKeyCode()) {
					// backキー
					case KeyEvent.KEYCODE_BACK: return true;
					// searchキー
					case KeyEvent.KEYCODE_SEARCH: return true;
				}
				return false;
			}
		});

		//その端末に合ったサイズを取得
		final DisplayMetrics metrics = new DisplayMetrics();
		((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
		final float param =  metrics.widthPixels / (float)750.0;

		LayoutInflater factory = ((Activity)context).getLayoutInflater();
		View messageLayout = factory.inflate(R.layout.gpsdk_titleimage_dialog_view, null);
		
		Bitmap bitmap = null;
		bitmap = BitmapFactory.decodeResource(context.getResources(), image);

		LinearLayout.LayoutParams layoutp = new LinearLayout.LayoutParams((int)(bitmap.getWidth() * param), (int)(bitmap.getHeight() * param));
		// Margins around the image: 15 design pixels at the sides and 30 above and below.
		int iAdjust = (int) (15 * param);
		int iAdjust2 = (int) (30 * param);
		layoutp.setMargins(iAdjust, iAdjust2, iAdjust, iAdjust2);
		
		layoutp.gravity = Gravity.CENTER;
		ImageView imageTitle = (ImageView)messageLayout.findViewById(R.id.dialog_image_title);
		imageTitle.setImageResource(image);
		imageTitle.setLayoutParams(layoutp);
		
		TextView textMessage2 = (TextView)messageLayout.findViewById(R.id.dialog_image_msg);
		textMessage2.setText(message);
		// The current size in pixels, read from the inflated layout, so the picture-in-picture
		// rescale below is relative to the layout's own size.
		float textSize = textMessage2.getTextSize();

		//PictureInPictureモード用フォントサイズ調整
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			Activity activity = ((Activity)context);
			if (activity.isInPictureInPictureMode()) {
				// Shrinks the message in picture-in-picture mode: a 40 px text at param 1.44
				// becomes 40 * 1.44 * 0.6 = 34.56 px.
				textMessage2.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * param * 0.6f);
			}
		}
		
		LinearLayout llayoutMessage = new LinearLayout(context);
		llayoutMessage.setOrientation(LinearLayout.VERTICAL);
		llayoutMessage.setBackgroundResource(R.drawable.gpsdk_14_000);

		llayoutMessage.addView(messageLayout);
		if(view != null) {
			LinearLayout.LayoutParams lpView = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			llayoutMessage.addView(view, lpView);
		}

		// iAdjust is reused, now as 60 design pixels. It sets left, right and bottom padding while
		// the top keeps iAdjust2; at param 1.44 the padding is 86, 43, 86, 86.
		iAdjust = (int) (60 * param);
		llayoutMessage.setPadding(iAdjust, iAdjust2, iAdjust, iAdjust);

		customDialog.setView(llayoutMessage);
		
		Dialog dialog = new GPCustomDialog(context);
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		// width and height are raw pixels from the caller and, unlike the other variants, are not
		// multiplied by param.
		dialog.setContentView(llayoutMessage, new LinearLayout.LayoutParams(width, height));

		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// searchキーを無効化
				return keyCode == KeyEvent.KEYCODE_SEARCH;
			}
		});

		return dialog;
	}

	/**
	 * ダイアログを生成して返す。
	 * 
	 * @param context コンテキスト
	 * @param title タイトル
	 * @param message メッセージ
	 * @param view メインとなるView
	 * 
	 * @return Dialog ダイアログ
	 */
	public static Dialog createMyrecoDialog(Context context, String title, String message, View view) {

		AlertDialog.Builder customDialog = new AlertDialog.Builder(context, R.style.CustomDialog);

		customDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				switch (event.getKeyCode()) {
					// backキー
					case KeyEvent.KEYCODE_BACK: return true;
					// searchキー
					case KeyEvent.KEYCODE_SEARCH: return true;
				}
				return false;
			}
		});

		LayoutInflater factory = ((Activity)context).getLayoutInflater();
		View messageLayout = factory.inflate(R.layout.gpsdk_dialog_view, null);
		TextView textMessage1 = (TextView)messageLayout.findViewById(R.id.dialog_title);
		textMessage1.setText(title);
		
		TextView textMessage2 = (TextView)messageLayout.findViewById(R.id.dialog_msg);
		textMessage2.setText(message);
		
		ImageView imageMessage =  (ImageView)messageLayout.findViewById(R.id.myreco_dialog_image_clear);

		// アニメーション開始
		AnimationDrawable anime = (AnimationDrawable)imageMessage.getBackground();
		// The image's background in gpsdk_dialog_view must be an AnimationDrawable, or the cast
		// above throws ClassCastException; start runs its frame animation.
		anime.start();

		LinearLayout llayoutMessage = new LinearLayout(context);
		llayoutMessage.setOrientation(LinearLayout.VERTICAL);
		
		llayoutMessage.addView(messageLayout);
		if(view != null) {
			llayoutMessage.addView(view);
		}
		
		// Fixed 30 raw pixels, not scaled by param, and no background resource is set on this
		// container.
		llayoutMessage.setPadding(30, 30, 30, 30);

		customDialog.setView(llayoutMessage);
		
		Dialog dialog = new GPCustomDialog(context);
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		// No layout params are passed, so the content takes the dialog window's default sizing
		// instead of a param-based width.
		dialog.setContentView(llayoutMessage);

		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// searchキーを無効化
				return keyCode == KeyEvent.KEYCODE_SEARCH;
			}
		});

		return dialog;
	}
	
	/**
	 * ダイアログを生成して返す。
	 * 
	 * @param context コンテキスト
	 * @param view メインとなるView
	 * 
	 * @return Dialog ダイアログ
	 */
	public static Dialog createReelstopDialog(Context context, View view) {

		AlertDialog.Builder customDialog = new AlertDialog.Builder(context, R.style.CustomDialog);

		customDialog.setCancelable(false);
		customDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				switch (event.getKeyCode()) {
					// backキー
					case KeyEvent.KEYCODE_BACK: return true;
					// searchキー
					case KeyEvent.KEYCODE_SEARCH: return true;
				}
				return false;
			}
		});

		LinearLayout llayoutMessage = new LinearLayout(context);
		llayoutMessage.setOrientation(LinearLayout.VERTICAL);
		// The same drawable is decoded below to size the dialog, so the dialog width follows this
		// background image.
		llayoutMessage.setBackgroundResource(R.drawable.gpsdk_13_013);
		
		if(view != null) {
			llayoutMessage.addView(view);
		}
		
		llayoutMessage.setPadding(30, 30, 30, 30);

		customDialog.setView(llayoutMessage);

		final DisplayMetrics metrics = new DisplayMetrics();
		((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		Bitmap bitmap = null;
		bitmap = BitmapFactory.decodeResource(((Activity) context).getResources(), R.drawable.gpsdk_13_013);

		float param = metrics.widthPixels / (float)750.0;
		Dialog dialog = new GPCustomDialog(context);
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		// Width is the background bitmap's width times param, e.g. 600 px at param 1.44 gives 864;
		// the height wraps the content.
		dialog.setContentView(llayoutMessage, new LinearLayout.LayoutParams((int)(bitmap.getWidth() * param), LinearLayout.LayoutParams.WRAP_CONTENT));

		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			// searchキーを無効化
			return keyCode == KeyEvent.KEYCODE_SEARCH;
		}
		});

		return dialog;
	}
	
	/**
	 * ダイアログ処理ユーティリティの終了処理を行う。
	 */
	public static void onFree() {
		LogUtil.d("onFree", "GPDialogViewUtil");
	}
	
	/**
	 * ダイアログ表示処理
	 */
	static class ViewTask extends Thread implements GPDialogIF {

		/**
		 * ダイアログ表示リクエスト
		 */
		private volatile GPDialogViewRequest _request;

		/**
		 * コントローラーオブジェクト
		 */
		private volatile GPController m_controller;

		/**
		 * コンストラクタ
		 *
		 * @param request ダイアログ表示処理オブジェクト
		 * @param controller コントローラーオブジェクト
		 */
		public ViewTask(GPDialogViewRequest request, GPController controller) {
			// Both fields are volatile, so the nulls written by onFree on the dismissing thread
			// are seen by the waiting thread's check in waitDialogClosed.
			_request = request;
			m_controller = controller;
		}

		/**
		 * リクエストスレッドが終了するまで待機
		 */
		public void waitClosed() {
			// Runs on the thread that called view, after the task has been posted; it returns once
			// the request is closed or released, or the thread is interrupted.
			LogUtil.d(getClass().getSimpleName(), "START request view dialog");

			// リクエストスレッドが終了するまで待機
			waitDialogClosed(_request);

			LogUtil.d(getClass().getSimpleName(), "END request view dialog");
		}

		/**
		 * ダイアログ処理スレッド処理
		 */
		@Override
		public void run() {
			// スレッド名設定
			Thread.currentThread().setName(getClass().getSimpleName() + "@" + this.hashCode());

			// ユニークなダイアログIDを作成して設定
			_request.dialogID = _request.createDialogID();
			// run is invoked through the handler's post, not through Thread.start, so it executes
			// on the handler's thread, and the setName above renames that thread. The ID must be
			// on the request before this call, which registers this task under that ID.
			GPMyDialog
					// ダイアログ対象に登録
					.onSetDialog(_request.dialogID, this);
		}


		/**
		 * A loop re-checks close under the monitor, so a spurious wakeup or a notify that came
		 * before the wait cannot end the wait early or get lost. A released request (onFree resets
		 * close) also ends it. Interruption ends the wait but puts the flag back for view() to read.
		 */
		private void waitDialogClosed(GPDialogViewRequest request) {
			while (true) {
				LogUtil.d("waitDialogClosed", "GPDialogViewUtil");
				synchronized (request) {
					// request is the parameter, so it stays non-null after onFree clears _request;
					// by then the dismiss path has already set close to true.
					if (request.close || _request == null) {
						LogUtil.d("close", "GPDialogViewUtil");
						break;
					}

					try {
						request.wait();

					} catch (InterruptedException e) {
						Thread.currentThread().interrupt();
						LogUtil.i(getClass().getSimpleName(), "スレッドキャンセル", e);
						break;
					}
				}
			}
		}

		/**
		 * @see GPDialogIF#onCreateDialogIF(GPActivity, int)
		 */
		@Override
		public Dialog onCreateDialogIF(final GPActivity mainActivity, final int id) {
			// id must be one of the cases below. For any other id, dialog stays null, and the
			// listener step after the switch needs a non-null dialog.
			Dialog dialog = null;

			switch (id) {
				case GPMyDialog.DIALOG_ID_NETWORK: {	// 処理中ダイアログ
					// Built with the controller's activity, while the metrics, resources and
					// inflater come from mainActivity.
					dialog = new GPCustomDialog(m_controller.getActivity());
					final DisplayMetrics metrics = new DisplayMetrics();
					mainActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
					final float param = metrics.widthPixels / (float)750.0;

					Bitmap bitmap = BitmapFactory.decodeResource(mainActivity.getResources(), R.drawable.gpsdk_14_202);
					// The title image is sized from the gpsdk_14_202 bitmap's pixel size times
					// param, as in createDialog.
					LinearLayout.LayoutParams layoutp = new LinearLayout.LayoutParams((int)(bitmap.getWidth() * param), (int)(param * bitmap.getHeight()));
					layoutp.gravity = Gravity.CENTER;

					View messageLayout = mainActivity.getLayoutInflater().inflate(R.layout.gpsdk_titleimage_dialog_view, null);
					ImageView imageTitle = (ImageView)messageLayout.findViewById(R.id.dialog_image_title);
					imageTitle.setImageResource(R.drawable.gpsdk_14_202);
					imageTitle.setLayoutParams(layoutp);

					TextView textMessage = (TextView)messageLayout.findViewById(R.id.dialog_image_msg);
					textMessage.setText("しばらくお待ちください");

					LinearLayout llayoutMessage = new LinearLayout(mainActivity);
					llayoutMessage.setOrientation(LinearLayout.VERTICAL);
					llayoutMessage.setBackgroundResource(R.drawable.gpsdk_14_000);
					llayoutMessage.addView(messageLayout);

					// プログレスバーを中央に配置
					LinearLayout llayoutProgress = new LinearLayout(m_controller.getActivity());
					ProgressBar progressBar = new ProgressBar(m_controller.getActivity(), null, android.R.attr.progressBarStyle);
					llayoutProgress.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
					llayoutProgress.setGravity(Gravity.CENTER_HORIZONTAL);
					llayoutProgress.addView(progressBar);
					llayoutMessage.addView(llayoutProgress);
					// Raw 30 px padding, not scaled by param.
					llayoutMessage.setPadding(30, 30, 30, 30);

					// As in createDialog, the title feature is dropped before setContentView,
					// which is required for requestFeature to succeed.
					dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
					dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
					dialog.setContentView(llayoutMessage);
					break;
				}
				case GPMyDialog.DIALOG_ID_INTERNAL_ERR:	// 内部エラーダイアログ
					// The internal, sequence, connection, server-response and buy cases set the
					// activity's PinP error flag before building their dialog; the PinP, avatar
					// and no-money cases leave it untouched.
					m_controller.getActivity().setPinPError(true);

					dialog = m_controller.internalErrDialog(id);
					break;
				case GPMyDialog.DIALOG_ID_SEQUENCE_ERR:	// シーケンスエラーダイアログ
					m_controller.getActivity().setPinPError(true);

					dialog = m_controller.sequenceErrDialog(id);
					break;
				case GPMyDialog.DIALOG_ID_ERR_PINP:	// PinPエラーダイアログ
					dialog = m_controller.pinpErrorDialog(id);
					break;
				case GPMyDialog.DIALOG_ID_AVATAR_INFO:	// アバター情報ダイアログ
					dialog = m_controller.avatarInfoDialog(id);
					break;
				case GPMyDialog.DIALOG_ID_ERR_CONN:		// 通信異常エラーダイアログ
					m_controller.getActivity().setPinPError(true);

					// The request's userRetry goes to the network layer; the server-response case
					// below also passes doingRequest.
					dialog = m_controller.getNetwork().createConnErrorDialog(_request.userRetry, id);
					break;
				case GPMyDialog.DIALOG_ID_SERVRESP_ERR:		// サーバーレスポンスエラーダイアログ
					m_controller.getActivity().setPinPError(true);

					dialog = m_controller.getNetwork()
						.createServRespErrorDialog(_request.doingRequest, _request.userRetry, id);
					break;
				case GPMyDialog.DIALOG_ID_BUY:	// 購入ダイアログ
					m_controller.getActivity().setPinPError(true);

					dialog = m_controller.buyDialog(id);
					break;
				case GPMyDialog.DIALOG_ID_NOMONEY:	// 所持金不足ダイアログ
					dialog = m_controller.noMoneyDialog(id);
					break;
			}

			// For IDs 8 and 9, dismissal only wakes the waiter and keeps the request registered.
			// The other IDs wake the waiter and also release the request.
			if (id != GPMyDialog.DIALOG_ID_ERR_CONN && id != GPMyDialog.DIALOG_ID_SERVRESP_ERR) {
				// ダイアログ消去リスナーを登録
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface arg0) {
						LogUtil.d("onDismiss", "イベント ID:" + id);
						if (_request != null) {
							synchronized (_request) {
								// Sets close and wakes every waiter under the request monitor,
								// then frees. onFree is synchronized on this task, so the locks
								// are taken in the order request, then task.
								_request.close = true;
								_request.notifyAll();
								// After this, the request is unregistered and _request is null, so
								// a second dismissal skips the whole block.
								onFree(m_controller.getActivity());
							}
						}
					}
				});
			} else {
				// ダイアログ消去リスナーを登録(解放せず待機側へ通知)
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface arg0) {
						if (_request != null) {
							synchronized (_request) {
								// Only wakes the waiter; the request stays registered with the
								// controller, and both fields keep their values.
								_request.close = true;
								_request.notifyAll();
							}
						}
					}
				});
			}

			return dialog;
		}

		/**
		 * Unregisters the request from the controller, frees it and clears _request. m_controller
		 * is cleared even when _request was already null, so repeat calls only clear m_controller
		 * again.
		 */
		public synchronized void onFree(GPActivity mainActivity) {
			LogUtil.d("onFree", "ViewTask");

			if(_request != null && m_controller != null) {
				// ダイアログリクエストを実行中ダイアログから除去する
				m_controller.removeExecutedDialogViewRequest(_request);
				_request.onFree(mainActivity);
				_request = null;
			}
			m_controller = null;
		}

		/**
		 * @see GPDialogIF#onPrepareDialogIF(int, Dialog)
		 */
		@Override
		public void onPrepareDialogIF(int id, Dialog dialog) {
			// Reports the popup kind to the controller: both error IDs give "error", buy gives
			// "buy" and no money gives "no money"; other IDs report nothing.
			switch (id) {
				case GPMyDialog.DIALOG_ID_INTERNAL_ERR:	// 内部エラーダイアログ
				case GPMyDialog.DIALOG_ID_SEQUENCE_ERR:	// シーケンスエラーダイアログ
					m_controller.onOpenPopup("error");
					break;
				case GPMyDialog.DIALOG_ID_BUY:
					m_controller.onOpenPopup("buy");
					break;
				case GPMyDialog.DIALOG_ID_NOMONEY:
					m_controller.onOpenPopup("no money");
					break;
			}
		}

		@Override
		public void onDismissDialogIF(int id) {
			// Same split as the dismiss listeners in onCreateDialogIF: every ID except the
			// connection and server-response errors closes and frees the request, and those two
			// only close and notify.
			if (id != GPMyDialog.DIALOG_ID_ERR_CONN && id != GPMyDialog.DIALOG_ID_SERVRESP_ERR) {

				LogUtil.d("onDismiss", "イベント ID:" + id);
				if (_request != null) {
					synchronized (_request) {
						_request.close = true;
						_request.notifyAll();
						onFree(m_controller.getActivity());
					}
				}
			} else {
				// 解放せず待機側へ通知
				if (_request != null) {
					synchronized (_request) {
						_request.close = true;
						_request.notifyAll();
					}
				}
			}			
		}
	}
}
