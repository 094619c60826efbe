package net.galrinia.gp.androidsdk.controller;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.galrinia.gp.androidsdk.GPActivity;
import net.galrinia.gp.androidsdk.GPMyDialog;
import net.galrinia.gp.androidsdk.R;
import net.galrinia.gp.androidsdk.controller.enums.GPMode;
import net.galrinia.gp.androidsdk.graphic.GPFrameBuffer;
import net.galrinia.gp.androidsdk.material.GPCustomDialog;
import net.galrinia.gp.androidsdk.network.GPNetwork;
import net.galrinia.gp.androidsdk.network.GPNetworkListenerIF;
import net.galrinia.gp.androidsdk.storage.GPInfoStorage;
import net.galrinia.gp.androidsdk.storage.GPPlayStorage;
import net.galrinia.gp.androidsdk.storage.GPResStorage;
import net.galrinia.gp.androidsdk.storage.enums.GPPlayI;
import net.galrinia.gp.androidsdk.storage.enums.GPPlayS;
import net.galrinia.gp.androidsdk.util.GPDialogViewUtil;
import net.galrinia.gp.androidsdk.util.GPViewUtil;
import net.galrinia.gp.androidsdk.util.LogUtil;

/**
 * 制御コントローラクラス
 */
public final class GPController implements GPControllerEventIF, GPControllerRequestIF, GPNetworkListenerIF {

	/** プラットフォーム側につなぐインタフェースレイヤー */
	private GPNetwork _network;

	/** 自分の保持するActivity */
	private GPActivity _activity = null;

	/** 所持パチドル表示用のフレームバッファ */
	GPFrameBuffer buyFrameBuffer;

	/** 所持パチドル表示用のImageView */
	ImageView buyImgView;

	/** クリックフラグ(過剰にクリックした場合の対策) */
	boolean clickFlag;

	/**
	 * パチドルを消費してリソースを補充する確認ダイアログ
	 * @param id 閉じる際に使うダイアログID
	 * @return 生成したダイアログ
	 */
	public Dialog buyDialog(final int id) {
		// Reset on every build so the new dialog accepts exactly one button press. The listeners
		// set the flag, and later taps are only logged.
		clickFlag = false;

		String _buttontext[];
		String _msgtext[];
		int _buttonimage[];
		int titleImg;
		String titleStr;

		if (GPInfoStorage.appMode == GPMode.SLOT) {
			titleStr = String.valueOf(getBuyGdol())
                    + "パチドルを消費してメダルを50枚へ交換しますか？";
			_buttontext = new String[] { "メダルを補充する",
					"自動補充する",
					"ショップへ行く",
					"終了する"				};

			_msgtext = new String[] { "メダルがなくなる毎に確認画面がでます\n",
					"メダルがなくなる毎に自動で補充します\n",
					"アイテム購入やガチャのおまけで\nパチドルがもらえます",
					"アプリを終了して精算へ移ります\n" };
			titleImg = R.drawable.gpsdk_14_201;
			_buttonimage = new int[] { R.drawable.gpsdk_14_113,
					R.drawable.gpsdk_14_112,
					R.drawable.gpsdk_14_111,
					R.drawable.gpsdk_14_110 };
		} else {
			titleStr = String.valueOf(getBuyGdol())
                    + "パチドルを消費して玉を250玉へ交換しますか？";
			_buttontext = new String[] { "玉を補充する",
					"自動補充する",
					"ショップへ行く",
					"終了する"				};

			_msgtext = new String[] { "玉がなくなる毎に確認画面がでます\n",
					"玉がなくなる毎に自動で補充します\n",
					"アイテム購入やガチャのおまけで\nパチドルがもらえます",
					"アプリを終了して精算へ移ります\n" };
			titleImg = R.drawable.gpsdk_14_218;
			_buttonimage = new int[] { R.drawable.gpsdk_14_114,
					R.drawable.gpsdk_14_115,
					R.drawable.gpsdk_14_111,
					R.drawable.gpsdk_14_110 };
		}

		LinearLayout layout = new LinearLayout(_activity);
		LinearLayout layout_m1 = new LinearLayout(_activity);

		// These are empty until setDialogButton fills them. Reading them earlier gives null.
		Button[] selectbutton = new Button[_buttontext.length];
		TextView[] msgview = new TextView[_buttontext.length];

		layout.setOrientation(LinearLayout.VERTICAL);

		GPController controller = _activity.getController();

		// 所持パチドル
		TextView titletext = new TextView(_activity);
		titletext.setText("　 所持パチドル");

		final DisplayMetrics metrics = new DisplayMetrics();
		_activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

		// 幅を取得
		float real_seg_x = metrics.widthPixels;

		// 座標計算
		float scale = real_seg_x / 750.0F;

		// テキストサイズ調整
		final float textSize = titletext.getTextSize();
		// Text shrinks only in picture-in-picture on API 30 or later, to the current size × scale
		// × 0.6. For example, 40 px on a 1080 px screen becomes 40 × 1.44 × 0.6 ≈ 34.6 px.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			// PinP対応
			if (_activity.isInPictureInPictureMode()) {
				titletext
						.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * scale * 0.6F);
			}
		}

		layout_m1.addView(titletext);

		// バッファの廃棄(リーク対策)
		GPActivity.cleanupView(buyImgView);
		// Any buffer from an earlier buyDialog is freed before a new one is made. Reopening the
		// dialog would otherwise keep each old bitmap alive.
		if (buyFrameBuffer != null) {
			buyFrameBuffer.onFree();
			buyFrameBuffer = null;
		}

		// 画面数字描き込み
		// 表示倍率(幅はそのまま、高さは1倍未満にしない)
		float di_x = (float) metrics.widthPixels / GPInfoStorage.simViewWidth;
		// The height factor follows the width factor but never drops below 1, so the digit images
		// never shrink vertically. For example, 1080 px over a 540 simViewWidth gives 2.0 for
		// both. At 360 px the width factor is about 0.667, while the height stays 1.
		float di_y = di_x;
		if (di_y < 1) {
			di_y = 1;
		}

		Paint tWork = new Paint();
		int[] offset = new int[] { 0, 0 };

		// The buffer is half the sim view width, scaled, and exactly one digit image high.
		buyFrameBuffer = new GPFrameBuffer(buyImgView,
				(int) ((GPInfoStorage.simViewWidth / 2) * di_x),
				(int) (GPResStorage.bitmaps[GPResStorage.dialog_seg_green].getHeight() * di_y));

		// パチドル
		buyFrameBuffer.drawNum(tWork, GPResStorage.bitmaps,
				GPResStorage.dialog_seg_green,
				GPResStorage.bitmaps[GPResStorage.dialog_seg_green_non],
				controller.getUserGold(), offset, 9,
				GPResStorage.bitmaps[GPResStorage.dialog_seg_green].getWidth(),
				Color.BLACK);

		// A fresh ImageView is created on each build, and the field is replaced so the click
		// handler and the next build clean up this one.
		buyImgView = new ImageView(_activity);
		buyImgView.setImageBitmap(buyFrameBuffer.bitmap());

		LinearLayout.LayoutParams parabuy = new LinearLayout.LayoutParams(
				(int) (buyFrameBuffer.bitmap().getWidth() * di_x),
				(int) (buyFrameBuffer.bitmap().getHeight() * di_y));

		// Both margins use the width factor, so the spacing follows screen width, not the clamped
		// height.
		parabuy.leftMargin = (int) (3 * di_x);
		parabuy.topMargin = (int) (3 * di_x);

		layout_m1.addView(buyImgView, parabuy);

		layout.addView(layout_m1);

		// _buttontext, _msgtext and _buttonimage must have the same length. setDialogButton fills
		// selectbutton and msgview, which the loop below indexes by that length.
		layout.addView(GPViewUtil.setDialogButton(_activity, _buttontext,
				_msgtext, selectbutton, msgview, _buttonimage,
				1));
		for (int i = 0; i < _buttontext.length; i++)
		{

			final int index = i;

			selectbutton[i].setOnClickListener(v -> {

				// Guards against rapid repeat taps. Without it, one dialog could dismiss twice and
				// free the buffer twice, and run the purchase action more than once.
				if(!clickFlag) {
					// クリックフラグ設定
					clickFlag = true;
					// 自分を閉じる
					GPMyDialog.onDismissDialog(id);
					// The buffer is released before onBuyDialogClickButton runs, so the follow-up
					// action never sees the old digit bitmap.
					GPActivity.cleanupView(buyImgView);
					if(buyFrameBuffer != null) {
						buyFrameBuffer.onFree();
						buyFrameBuffer = null;
					}
					onBuyDialogClickButton(index);
				}else{
					LogUtil.d("イベント", "ダイアログのボタンクリック多重イベント");
				}

			});

		}

		return GPDialogViewUtil.createDialog(_activity, titleImg, titleStr, layout,
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * お金が足りない場合のメッセージダイアログ
	 * @param id 閉じる際に使うダイアログID
	 * @return 生成したダイアログ
	 */
	public Dialog noMoneyDialog(final int id) {

		String _buttontext[] = null;
		String _msgtext[] = null;
		int _buttonimage[] = null;

		int _adfreeNum = GPPlayStorage.getIns().getInt(GPPlayI.ADFREE_NUM);

		Dialog dialog = null;
		// With ADFREE_NUM at 0, the ad gacha button is left out and only shop and exit are shown.
		if (_adfreeNum == 0) {

			_buttontext = new String[] {
					"ショップ・ガチャへ",
					"終了する"
			};

			_msgtext = new String[] {
					"アイテム購入やガチャのおまけでパチド"
							+ "\n"
							+ "ルがもらえます。(休憩状態となります)",
					"アプリを終了して精算へ移ります\n"
			};

			_buttonimage = new int[] {
					R.drawable.gpsdk_14_116,
					R.drawable.gpsdk_14_110
			};

			LinearLayout layout = new LinearLayout(_activity);

			layout.setOrientation(LinearLayout.VERTICAL);
			Button[] selectbutton = new Button[_buttontext.length];
			TextView[] msgview = new TextView[_buttontext.length];
			
			layout.addView(GPViewUtil.setDialogButton(_activity, _buttontext,
					_msgtext, selectbutton, msgview, _buttonimage,
					1),
					new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT));

			for (int i = 0; i < _buttontext.length; i++) {

				final int index = i;

				// The callback codes are -1 for shop, -2 for exit and -3 for gacha. They are fixed
				// codes, not button positions, so the exit button stays -2 in both layouts.
				selectbutton[i].setOnClickListener(v -> {
					// 自分を閉じる
					GPMyDialog.onDismissDialog(id);
					if (index == 0) {
						onNoMoneyDialogClickButton(-1);
					} else if (index == 1) {
						onNoMoneyDialogClickButton(-2);
					}
				});

			}

			dialog = GPDialogViewUtil.createDialog(_activity, R.drawable.gpsdk_14_206, "パチドルが足りません。", layout);
		}else {

			_buttontext = new String[] {
					"ショップ・ガチャへ",
					"パチドルガチャへ",
					"終了する"
			};

			_msgtext = new String[] {
					"アイテム購入やガチャのおまけでパチド"
							+ "\n"
							+ "ルがもらえます。(休憩状態となります)",
					"動画視聴で最大5,000パチドルGET!",
					"アプリを終了して精算へ移ります\n"
			};
			_buttonimage = new int[] {
					R.drawable.gpsdk_14_116,
					R.drawable.gpsdk_14_117,
					R.drawable.gpsdk_14_110
			};


			LinearLayout layout = new LinearLayout(_activity);

			layout.setOrientation(LinearLayout.VERTICAL);
			Button[] selectbutton = new Button[_buttontext.length];
			TextView[] msgview = new TextView[_buttontext.length];

			layout.addView(GPViewUtil.setDialogButton(_activity, _buttontext,
					_msgtext, selectbutton, msgview, _buttonimage,
					1),
					new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT));

			for (int i = 0; i < _buttontext.length; i++) {

				final int index = i;

				// Here exit is at index 2 and the gacha button takes index 1. It must map to -3,
				// not -2.
				selectbutton[i].setOnClickListener(v -> {
					// 自分を閉じる
					GPMyDialog.onDismissDialog(id);
					if (index == 0) {
						onNoMoneyDialogClickButton(-1);
					} else if (index == 1) {
						onNoMoneyDialogClickButton(-3);
					} else if (index == 2) {
						onNoMoneyDialogClickButton(-2);
					}
				});

			}

			dialog = GPDialogViewUtil.createDialog(_activity, R.drawable.gpsdk_14_206, "パチドルが足りません。", layout);
		}

		return dialog;
	}

	/**
	 * 内部エラーの場合のダイアログ
	 * @param id ダイアログID(未使用)
	 * @return 生成したダイアログ
	 */
	public Dialog internalErrDialog(final int id){

		/* -------------------------
		 * GPCustomDialogを生成する
		 * ---------------------------
		 */
		Dialog dialog = new GPCustomDialog(_activity);

		// 幅を取得
		final DisplayMetrics metrics = new DisplayMetrics();
		_activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		float real_seg_x = metrics.widthPixels;

		// 座標計算
		float scale = real_seg_x / 750.0F;

		LayoutInflater inflator = _activity.getLayoutInflater();
		View mlayout = inflator.inflate(R.layout.gpsdk_titleimage_dialog_view, null);

		// 座標計算
		Bitmap titlebm = BitmapFactory.decodeResource(_activity.getResources(), R.drawable.gpsdk_14_212);

		// タイトル画像のサイズ
		LinearLayout.LayoutParams _lr = new LinearLayout.LayoutParams((int) (titlebm.getWidth() * scale),
				(int) (titlebm.getHeight() * scale));
		_lr.gravity = Gravity.CENTER;

		// タイトル画像を変える
		ImageView titleimage = mlayout.findViewById(R.id.dialog_image_title);
		titleimage.setImageResource(R.drawable.gpsdk_14_212);
		titleimage.setLayoutParams(_lr);

		// メッセージ文章入れ替え
		TextView mText = mlayout.findViewById(R.id.dialog_image_msg);

		mText.setText("エラーコード：999\nアプリ内で想定外のエラーが発生しました。");

		// テキストサイズ調整
		final float textSize = mText.getTextSize();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			// PinP対応
			if (_activity.isInPictureInPictureMode()) {
				mText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * scale * 0.6F);
			}
		}

		// ダイアログのレイアウトを作成
		LinearLayout layout = new LinearLayout(_activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundResource(R.drawable.gpsdk_14_000);

		layout.addView(mlayout);

		// 選択項目の切り替えボタン作成
		LinearLayout botlayout = new LinearLayout(_activity);
		botlayout.setOrientation(LinearLayout.HORIZONTAL);

		// zapbutton画像読み込み
		Bitmap zapbuttonbm;

		final GPPlayStorage playStorage = GPPlayStorage.getIns();

		// SITE_URLを取得する
		String siteUrl = playStorage.getStr(GPPlayS.SITE_URL);
		// The site button is added only for a non-null, non-empty URL. When present, it sits left
		// of the exit button.
		if(siteUrl != null && siteUrl.length() > 0){

			// ボタンを設置する
			Button sitebutton = new Button(_activity);
			sitebutton.setBackgroundResource(R.drawable.gpsdk_14_006);
			// The URL is captured when the dialog is built, so later changes to SITE_URL do not
			// affect this button.
			sitebutton.setOnClickListener(v -> _network.onDialogClick(GPNetwork.DialogSelect.SITE_ON_INNER_ERR, siteUrl));

			// 座標計算
			zapbuttonbm = BitmapFactory.decodeResource(_activity.getResources(), R.drawable.gpsdk_14_006a);
			_lr = new LinearLayout.LayoutParams((int) (zapbuttonbm.getWidth() * scale),
							(int) (zapbuttonbm.getHeight() * scale));
			// The 15 px margin on each side is in 750-wide units, scaled like the rest of the
			// dialog.
			_lr.setMargins((int) (15 * scale), (int) (15 * scale), (int) (15 * scale), (int) (15 * scale));

			sitebutton.setLayoutParams(_lr);

			botlayout.addView(sitebutton);

		}

		// zapbuttonボタンを設置する
		Button zapbutton = new Button(_activity);
		zapbutton.setBackgroundResource(R.drawable.gpsdk_14_005);
		zapbutton.setOnClickListener(v -> _network.onDialogClick(GPNetwork.DialogSelect.EXIT, null));

		// 座標計算
		zapbuttonbm = BitmapFactory.decodeResource(_activity.getResources(), R.drawable.gpsdk_14_005a);
		_lr = new LinearLayout.LayoutParams((int) (zapbuttonbm.getWidth() * scale),
                (int) (zapbuttonbm.getHeight() * scale));
		_lr.setMargins((int) (15 * scale), (int) (15 * scale), (int) (15 * scale), (int) (15 * scale));

		zapbutton.setLayoutParams(_lr);

		botlayout.addView(zapbutton);

		/* -------------------------
		 * 生成したボタンをダイアログのレイアウトと接続する
		 * ---------------------------
		 */
		LinearLayout.LayoutParams _plr = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		_plr.gravity = Gravity.CENTER;

		layout.addView(botlayout, _plr);

		// ダイアログのパディングを設置する
		int padding = (int) (30*scale);
		layout.setPadding(padding,padding,padding,padding);
		// タイトルバーを非表示にする
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		// The transparent window background lets only the layout's own background image show,
		// without the default dialog frame.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		// コンテントビューをセットする
		dialog.setContentView(layout, new LinearLayout.LayoutParams((int) (750.0F * scale),
                LinearLayout.LayoutParams.WRAP_CONTENT));

		return dialog;
	}

	/**
	 * シーケンスエラーの場合のダイアログ
	 * @param id ダイアログID(未使用)
	 * @return 生成したダイアログ
	 */
	public Dialog sequenceErrDialog(final int id){

		/* -------------------------
		 * GPCustomDialogを生成する
		 * ---------------------------
		 */
		Dialog dialog = new GPCustomDialog(_activity);

		// 幅を取得
		final DisplayMetrics metrics = new DisplayMetrics();
		_activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		float real_seg_x = metrics.widthPixels;

		// 座標計算
		float scale = real_seg_x / 750.0F;

		LayoutInflater inflator = _activity.getLayoutInflater();
		View mlayout = inflator.inflate(R.layout.gpsdk_titleimage_dialog_view, null);

		// 座標計算
		Bitmap titlebm = BitmapFactory.decodeResource(_activity.getResources(), R.drawable.gpsdk_14_207);

		// タイトル画像のサイズ
		LinearLayout.LayoutParams _lr = new LinearLayout.LayoutParams((int) (titlebm.getWidth() * scale),
				(int) (titlebm.getHeight() * scale));
		_lr.gravity = Gravity.CENTER;

		// タイトル画像を変える
		ImageView titleimage = mlayout.findViewById(R.id.dialog_image_title);
		titleimage.setImageResource(R.drawable.gpsdk_14_207);
		titleimage.setLayoutParams(_lr);

		// メッセージ文章入れ替え
		TextView mText = mlayout.findViewById(R.id.dialog_image_msg);

		mText.setText("手続きに失敗しました。一旦アプリを再起動して下さい。");

		// テキストサイズ調整
		final float textSize = mText.getTextSize();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			// PinP対応
			if (_activity.isInPictureInPictureMode()) {
				mText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * scale * 0.6F);
			}
		}

		// ダイアログのレイアウトを作成
		LinearLayout layout = new LinearLayout(_activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundResource(R.drawable.gpsdk_14_000);

		layout.addView(mlayout);

		// zapbutton画像読み込み
		Bitmap zapbuttonbm;

		// zapbuttonボタンを設置する
		Button zapbutton = new Button(_activity);
		zapbutton.setBackgroundResource(R.drawable.gpsdk_14_005);
		zapbutton.setOnClickListener(v -> _network.onDialogClick(GPNetwork.DialogSelect.EXIT, null));

		// 座標計算
		zapbuttonbm = BitmapFactory.decodeResource(_activity.getResources(), R.drawable.gpsdk_14_005a);
		_lr = new LinearLayout.LayoutParams((int) (zapbuttonbm.getWidth() * scale),
                (int) (zapbuttonbm.getHeight() * scale));
		_lr.setMargins((int) (15 * scale), (int) (15 * scale), (int) (15 * scale), (int) (15 * scale));

		// CENTER_HORIZONTAL centers the lone exit button within the vertical layout. In
		// internalErrDialog, the enclosing row is centered instead.
		_lr.gravity = Gravity.CENTER_HORIZONTAL;

		zapbutton.setLayoutParams(_lr);

		/* -------------------------
		 * 生成したボタンをダイアログのレイアウトと接続する
		 * ---------------------------
		 */
		layout.addView(zapbutton);

		// ダイアログのパディングを設置する
		int padding = (int) (30*scale);
		layout.setPadding(padding,padding,padding,padding);

		// タイトルバーを非表示にする
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

		// コンテントビューをセットする
		dialog.setContentView(layout, new LinearLayout.LayoutParams((int) (750.0F * scale),
                LinearLayout.LayoutParams.WRAP_CONTENT));

		return dialog;
	}

}
