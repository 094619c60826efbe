/*
 * Draws and drives the on-screen firing-strength handle for pachinko play, holding a continuous
 * power (a 0 to 1 gauge position) and a discrete powerLevel (1 to 5). The constructor builds hit
 * rectangles for the layout chosen by GPInfoStorage.handleMode and restores power from
 * GPSettingStorage. onTouchEvent routes touches to chkTouchGauge. In MEMORY mode that sets
 * powerLevel directly; in GAUGE mode it sets power and derives powerLevel through setPowerLevel.
 * drawHandle reads the same fields every frame, and power is saved back when a drag ends.
 */
package net.galrinia.gp.androidsdk.material;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;

import net.galrinia.gp.androidsdk.GPActivity;
import net.galrinia.gp.androidsdk.GPSimulatorSceneBase;
import net.galrinia.gp.androidsdk.controller.enums.GPHandleMode;
import net.galrinia.gp.androidsdk.controller.enums.GPMode;
import net.galrinia.gp.androidsdk.graphic.GPFrameBuffer;
import net.galrinia.gp.androidsdk.storage.GPInfoStorage;
import net.galrinia.gp.androidsdk.storage.GPResStorage;
import net.galrinia.gp.androidsdk.storage.GPSettingStorage;

/**
 * パチンコ用ハンドル
 * 
 */
public class GPPachiHandle {

	/**
	 * 描画フラグ：Enable or Disable.
	 */
	private boolean drawFlag = true;
	/**
	 * 親Activity
	 */
	private GPActivity _activity;

	/**
	 * 強弱バーのレベル
	 */
	private int powerLevel = 3;

	/**
	 * 強弱バーのレベル(%)
	 */
	private float power = (float) 0.5;

	/**
	 * 押された座標
	 */
	private float touchX = 3;

	/**
	 * 閉じ･開く判定ボタンレクト.
	 */
	Rect PCloseRect = null;

	/**
	 * ハンドル回転エリア.
	 */
	Rect PMaterRect = null;

	/**
	 * 強弱判定用1レクト.
	 */
	Rect PMater1Rect = null;

	/**
	 * 強弱判定用2レクト.
	 */
	Rect PMater2Rect = null;

	/**
	 * 強弱判定用3レクト.
	 */
	Rect PMater3Rect = null;

	/**
	 * 強弱判定用4レクト.
	 */
	Rect PMater4Rect = null;

	/**
	 * 強弱判定用5レクト.
	 */
	Rect PMater5Rect = null;

	/**
	 * The five strength rectangles in left-to-right order, where index i corresponds to powerLevel
	 * i + 1. They are built only when handleMode is MEMORY or GAUGE; otherwise this stays null.
	 */
	Rect[] rectList = null;

	/**
	 * 強弱判定用全レクト.
	 */
	Rect PMaterAllRect = null;

	/**
	 * ハンドル操作中フラグ.
	 */
	private boolean moveFlag = false;

	/**
	 * Width of the gauge strip in unscaled layout units, measured from PMaterAllRect.left.
	 * chkTouchGauge divides the scaled touch offset by it to get power, and setPowerLevel
	 * multiplies power by it to get touchX.
	 */
	private static final int GAUGE_W = 605;

	static {
		// resetStaticVar has an empty body, so loading the class does nothing here.
		resetStaticVar();
	}

	/**
	 * Every rectangle shares the top of hdp_p_reber_mini and is 96 units tall; only the horizontal
	 * layout differs between the two handle modes.
	 */
	public GPPachiHandle(GPActivity activity) {
		// ・・・リソースがはじめから確保されていること
		_activity = activity;

		int left = GPResStorage.hdp_p_reber_mini[0];
		int top = GPResStorage.hdp_p_reber_mini[1];

		// An 81 × 63 area for the collapsed handle button; drawHandle centres the mini bitmap
		// inside it when drawFlag is false.
		PCloseRect = new Rect(left, top, left + 81, top + 63);

		if (GPInfoStorage.handleMode == GPHandleMode.MEMORY) {
			left = 0;
			top = GPResStorage.hdp_p_reber_mini[1];
			// The five level rects tile 0–620 with no gaps. With an identity scale, a touch at x =
			// 250 hits only the third one (195–320).
			PMaterRect = new Rect(left, top, left + 615, top + 96);
			PMater1Rect = new Rect(left, top, left + 100, top + 96);
			PMater2Rect = new Rect(left + 100, top, left + 195, top + 96);
			PMater3Rect = new Rect(left + 195, top, left + 320, top + 96);
			PMater4Rect = new Rect(left + 320, top, left + 455, top + 96);
			PMater5Rect = new Rect(left + 455, top, left + 620, top + 96);

			rectList = new Rect[5];
			rectList[0] = PMater1Rect;
			rectList[1] = PMater2Rect;
			rectList[2] = PMater3Rect;
			rectList[3] = PMater4Rect;
			rectList[4] = PMater5Rect;
		} else if (GPInfoStorage.handleMode == GPHandleMode.GAUGE) {
			left = 114;
			top = GPResStorage.hdp_p_reber_mini[1];

			// Here the level rects sit inside PMaterRect with small gaps, for example 196–199, and
			// end at 524. The fill strip PMaterAllRect instead spans 0–605 from the left edge.
			PMaterRect = new Rect(left, top, left + 615, top + 96);
			PMater1Rect = new Rect(left + 7, top, left + 82, top + 96);
			PMater2Rect = new Rect(left + 85, top, left + 160, top + 96);
			PMater3Rect = new Rect(left + 165, top, left + 240, top + 96);
			PMater4Rect = new Rect(left + 245, top, left + 320, top + 96);
			PMater5Rect = new Rect(left + 325, top, left + 410, top + 96);

			rectList = new Rect[5];
			rectList[0] = PMater1Rect;
			rectList[1] = PMater2Rect;
			rectList[2] = PMater3Rect;
			rectList[3] = PMater4Rect;
			rectList[4] = PMater5Rect;

			PMaterAllRect = new Rect(0, top, GAUGE_W, top + 96);
		}

		// Restores the last saved gauge position. powerLevel keeps its default of 3 until
		// setPowerLevel or a MEMORY tap changes it.
		power = GPSettingStorage.handle_pawer;
		if (powerLevel == 0) {
			powerLevel = 1;
		}
	}

	/**
	 * 静的変数を初期化します。(処理なし)
	 */
	public static void resetStaticVar() {
	}

	/**
	 * パチンコのハンドル画像の描画を実施します。
	 * 
	 * @param view
	 *            View:リソース取得用View.
	 * @param canvas
	 *            GPFrameBuffer:サーフェイス.
	 * @param paint
	 *            Paint:描画用Paint.
	 */
	public void drawHandle(View view, GPFrameBuffer canvas, Paint paint) {

		// ハンドル本体の描画
		if (drawFlag) {
			// The background is drawn first in both modes so the meter and handle layers land on
			// top of it.
			drawImage(canvas, paint, GPResStorage.hdi_level_bg_new,
					GPResStorage.hdp_level_bg);

			if (GPInfoStorage.handleMode == GPHandleMode.MEMORY) {
				Rect src = rectList[powerLevel - 1];
				Bitmap rectmp = GPResStorage.bitmaps[GPResStorage.hdi_level_merter_icon];

				int left = rectList[powerLevel - 1].left;
				int right = rectList[powerLevel - 1].right;
				int w = left + src.left + rectmp.getWidth();
				int top = rectList[powerLevel - 1].top;
				int bottom = rectList[powerLevel - 1].bottom;
				int h = top + src.top + rectmp.getHeight();

				// 薄パネル
				for (int i = 0; i < powerLevel; i++) {
					Rect srcRect = new Rect(rectList[i].left,
							rectList[i].top - 170, rectList[i].right,
							rectList[i].bottom - 170);
					Rect dstRect = new Rect(rectList[i].left, rectList[i].top,
							rectList[i].right, rectList[i].bottom);

				}

				// Each level has its own full meter image, drawn at the background's position; a
				// powerLevel outside 1–5 draws no meter.
				switch (powerLevel) {
				case 1:
					drawImage(canvas, paint, GPResStorage.hdi_level_merter1_new,
							GPResStorage.hdp_level_bg);
					break;
				case 2:
					drawImage(canvas, paint, GPResStorage.hdi_level_merter2_new,
							GPResStorage.hdp_level_bg);
					break;
				case 3:
					drawImage(canvas, paint, GPResStorage.hdi_level_merter3_new,
							GPResStorage.hdp_level_bg);
					break;
				case 4:
					drawImage(canvas, paint, GPResStorage.hdi_level_merter4_new,
							GPResStorage.hdp_level_bg);
					break;
				case 5:
					drawImage(canvas, paint, GPResStorage.hdi_level_merter_new,
							GPResStorage.hdp_level_bg);
					break;
				default:
					break;
				}

				Matrix matrix = new Matrix();
				Bitmap tmp1 = GPResStorage.bitmaps[GPResStorage.hdi_p_reber1_new];

				// ハンドルの角度を算出(0度から15度毎に変化)
				float[] rotateList = new float[] { (float) 0, (float) 15,
						(float) 30, (float) 45, (float) 60 };
				matrix.setRotate(rotateList[powerLevel - 1]);

				// アフィン変換
				int count = canvas.canvas().getSaveCount();
				// The save count is read before save() so that restoreToCount below returns the
				// canvas to its unrotated state, and later layers are drawn unrotated.
				canvas.canvas().save();
				final BitmapDrawable imageDrawable1 = new BitmapDrawable(
						view.getResources(), tmp1);

				final BitmapDrawable imageDrawable2 = new BitmapDrawable(
						view.getResources(),
						GPResStorage.bitmaps[GPResStorage.hdi_p_reber2_new]);

				// 回転処理
				Rect bounds = new Rect(
						GPResStorage.hdp_p_reber[0],
						GPResStorage.hdp_p_reber[1],
						GPResStorage.hdp_p_reber[0] + tmp1.getWidth(),
						GPResStorage.hdp_p_reber[1] + tmp1.getHeight());
				// Both handle layers share one bounds rect, so they turn together about tmp1's
				// centre. In MEMORY mode the angle steps 15° per level; for example, level 4 gives
				// 45°.
				imageDrawable1.setBounds(bounds);
				imageDrawable2.setBounds(bounds);
				canvas.canvas().rotate(
						rotateList[powerLevel - 1],
						bounds.left + (tmp1.getWidth() >> 1),
						bounds.top + (tmp1.getHeight() >> 1));

				imageDrawable1.draw(canvas.canvas());
				imageDrawable2.draw(canvas.canvas());

				// 回転を戻す
				canvas.canvas().restoreToCount(count);
				return;
			} else if (GPInfoStorage.handleMode == GPHandleMode.GAUGE) {
				// touchX is recomputed from power on every frame, because the constructor restores
				// power from settings but leaves touchX at its initial value of 3.
				setPowerLevel();

				// Copies the meter bitmap from x 0 to touchX, taking rows 170 units above the
				// destination, so the lit part of the gauge grows with power. At power 0.5, touchX
				// is 302.5, which truncates to 302.
				Rect src = new Rect(PMaterAllRect.left, PMaterAllRect.top - 170,
						(int) touchX, PMaterAllRect.bottom - 170);
				
				Rect dstRect = new Rect(PMaterAllRect.left, PMaterAllRect.top,
						(int) touchX, PMaterAllRect.bottom);
				drawImage(canvas, paint, GPResStorage.hdi_level_merter_new,
						src, dstRect);

				Matrix matrix = new Matrix();
				Bitmap tmp1 = GPResStorage.bitmaps[GPResStorage.hdi_p_reber1_new];

				// ハンドルの角度を算出(0度から15度毎に変化)
				float[] rotateList = new float[] { (float) 0, (float) 15,
						(float) 30, (float) 45, (float) 60 };
				matrix.setRotate(rotateList[powerLevel - 1]);

				// アフィン変換
				int count = canvas.canvas().getSaveCount();
				canvas.canvas().save();
				final BitmapDrawable imageDrawable1 = new BitmapDrawable(
						view.getResources(), tmp1);

				final BitmapDrawable imageDrawable2 = new BitmapDrawable(
						view.getResources(),
						GPResStorage.bitmaps[GPResStorage.hdi_p_reber2_new]);

				// 回転処理
				Rect bounds = new Rect(
						GPResStorage.hdp_p_reber[0],
						GPResStorage.hdp_p_reber[1],
						GPResStorage.hdp_p_reber[0] + tmp1.getWidth(),
						GPResStorage.hdp_p_reber[1] + tmp1.getHeight());
				imageDrawable1.setBounds(bounds);
				imageDrawable2.setBounds(bounds);
				// Unlike MEMORY mode, the angle is continuous at power × 60°; for example, power
				// 0.25 gives 15°.
				canvas.canvas().rotate(
						power * 60f,
						bounds.left + (tmp1.getWidth() >> 1),
						bounds.top + (tmp1.getHeight() >> 1));

				imageDrawable1.draw(canvas.canvas());
				imageDrawable2.draw(canvas.canvas());

				// 回転を戻す
				canvas.canvas().restoreToCount(count);
			}

		} else {
			// 押しボタンの描画
			int[] location = new int[2];
			// Shift binds looser than subtraction, so this is the half width (81 >> 1 = 40). The
			// bitmap's left edge then becomes left + 40 − width / 2, which centres it.
			int ramdomX = PCloseRect.right - PCloseRect.left >> 1;
			int ramdomY = PCloseRect.bottom - PCloseRect.top >> 1;
			Bitmap bmp = GPResStorage.bitmaps[GPResStorage.hdi_p_reber_mini];
			location[0] = PCloseRect.left
					+ (ramdomX - (bmp.getWidth() >> 1));
			location[1] = PCloseRect.top
					+ (ramdomY - (bmp.getHeight() >> 1));
			drawImage(canvas, paint, GPResStorage.hdi_p_reber_mini,
					location);

		}

	}

	/**
	 * 画像をレンダーに描画します。
	 * 
	 * @param canvas
	 *            GPFrameBuffer:サーフェイス.
	 * @param resId
	 *            int:リソースID.
	 * @param location
	 *            int[]:描画位置.
	 */
	private static void drawImage(GPFrameBuffer canvas, Paint paint, int resId,
			int[] location) {
		// Draws the whole bitmap with its top-left corner at location.
		canvas.canvas().drawBitmap(GPResStorage.bitmaps[resId], location[0],
				location[1], paint);
	}

	/**
	 * 画像をレンダーに描画します。
	 * 
	 * @param canvas
	 *            GPFrameBuffer:サーフェイス.
	 * @param resId
	 *            int:リソースID.
	 * @param srcRect
	 *            Rect:転送元.
	 * @param dstRect
	 *            Rect:描画先.
	 */
	private static void drawImage(GPFrameBuffer canvas, Paint paint, int resId,
			Rect srcRect, Rect dstRect) {
		canvas.canvas().drawBitmap(GPResStorage.bitmaps[resId], srcRect,
				dstRect, paint);
	}

	/**
	 * トグル.
	 * 
	 * @param event
	 *            MotionEvent:タッチイベント.
	 * @return boolean:true:継続判定.
	 */
	public synchronized boolean onTouchEvent(MotionEvent event) {

		((GPSimulatorSceneBase) _activity.getScene()).getCtlPanel();
		// In slot mode the handle ignores touches and reports them as unhandled.
		if (GPInfoStorage.appMode == GPMode.SLOT) {
			return false;
		}

		boolean result = false;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (drawFlag) {
				float x = event.getX();
				float y = event.getY();
				if (!moveFlag) {
					// ハンドル表示されている場合
					result = chkTouchGauge(x, y);
				}
				// In GAUGE mode, chkTouchGauge may set moveFlag on a press inside the gauge, but
				// this reset clears it. As a result, only a later ACTION_MOVE marks the gesture as
				// a drag.
				moveFlag = false;
			}

			break;
		case MotionEvent.ACTION_MOVE:
			if (drawFlag) {
				float x = event.getX();
				float y = event.getY();

				// ハンドル表示されている場合
				result = chkTouchGauge(x, y);
				// A handled move marks the gesture as a drag so that ACTION_UP saves it.
				if (result) {
					moveFlag = true;
				}
			}
			break;
		case MotionEvent.ACTION_UP:

			// Only a gesture with a handled move is saved. A tap without any ACTION_MOVE can still
			// change the fields, but nothing is written.
			if (moveFlag) {
				GPSettingStorage.handle_pawer = power;
				GPSettingStorage.save(_activity);
			}
			moveFlag = false;
			break;

		// A cancelled gesture is dropped without saving.
		case MotionEvent.ACTION_CANCEL:
			moveFlag = false;
			break;
		}

		return result;
	}

	/**
	 * 強弱バーのタッチ判定.
	 * 
	 * @param x
	 *            float:タッチX座標.
	 * @param y
	 *            float:タッチY座標.
	 * @return boolean:true:ハンドル操作として処理した.
	 */
	public boolean chkTouchGauge(float x, float y) {
		GPControlPanel ctlPanel = ((GPSimulatorSceneBase) _activity.getScene())
				.getCtlPanel();

		if (GPInfoStorage.handleMode == GPHandleMode.MEMORY) {

			// ハンドル回転エリアのタップ判定
			if (ctlPanel.chkTouchImageButton(PMaterRect, x, y)) {
				// The first matching rect wins. With an identity scale, x = 250 sets powerLevel to
				// 3.
				for (int i = 0; i < rectList.length; i++) {
					if (ctlPanel.chkTouchImageButton(rectList[i], x, y)) {
						powerLevel = i + 1;
						return true;
					}
				}
			}
		} else if (GPInfoStorage.handleMode == GPHandleMode.GAUGE) {

			// A drag must begin inside PMaterRect. Once moveFlag is set, later points keep
			// updating power, apart from the bounds checks below.
			if (!moveFlag
					&& ctlPanel.chkTouchImageButton(PMaterRect, x, y)) {
				moveFlag = true;
			}

			if (moveFlag) {
				// Touches above, below, or right of the strip are swallowed as handled without
				// changing power. "Right of the strip" means past right − 100, which is 629
				// unscaled.
				if (ctlPanel.getSclaeVal(PMaterRect.top) > y) return true;
				if (ctlPanel.getSclaeVal(PMaterRect.bottom) < y) return true;
				if (ctlPanel.getSclaeVal(PMaterRect.right - 100) < x)
					return true;
				int width = ctlPanel.getSclaeVal(GAUGE_W);
				// power is the touch offset as a fraction of the scaled gauge width; with an
				// identity scale, x = 151.25 gives 0.25.
				power = (x - ctlPanel.getSclaeVal(PMaterAllRect.left)) / width;
				if (power < 0) {
					power = 0;
				}
				if (power > 1) {
					power = 1;
				}

				// Values within 0.03 of the middle snap to exactly 0.5; for example, 0.49 becomes
				// 0.5.
				if (power > 0.47f && power < 0.53f) {
					power = (float) 0.5;
				}

				setPowerLevel();
				return true;
			}
		}

		return false;
	}

	/**
	 * @return the powerLevel
	 */
	public int getPowerLevel() {
		return powerLevel;
	}

	/**
	 * @return the power
	 */
	public float getPower() {
		// In MEMORY mode, taps never change this value; only GAUGE drags and the saved setting do.
		return power;
	}

	/**
	 * Needs GAUGE mode, because PMaterAllRect is only built there. The search uses the scaled
	 * touch, while touchX stays in unscaled units for drawHandle. If touch falls in a gap or
	 * outside 121–524, powerLevel keeps its old value. With an identity scale, power 0.5 gives
	 * 302.5, which lies in the third rect (279–354), so the level becomes 3.
	 */
	public void setPowerLevel() {
		GPControlPanel ctlPanel = ((GPSimulatorSceneBase) _activity.getScene())
				.getCtlPanel();
		float width = ctlPanel.getSclaeVal(GAUGE_W);
		float touch = width * power + ctlPanel.getSclaeVal(PMaterAllRect.left);
		touchX = PMaterAllRect.left + (GAUGE_W * power);
		for (int i = 0; i < rectList.length; i++) {

			if (ctlPanel.getSclaeVal(rectList[i].left) <= touch
					&& ctlPanel.getSclaeVal(rectList[i].right) >= touch) {
				powerLevel = i + 1;
				return;
			}
		}
	}

}
