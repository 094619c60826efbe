/*
 * Scrolls cheer messages across the screen one after another. Each instance renders its text and
 * sender name into one bitmap that starts at x equal to the view width. drawOuenMsg draws every
 * started entry of the GPPlayStorage array and, when scrollFlag is set, moves it left by elapsed
 * time. A message whose right edge passes x 0 is ended and the next entry is started, and after
 * the last one stop() clears drawFlag. The static flags and RefreshTime are shared by all
 * instances.
 */
package net.galrinia.gp.androidsdk.controller;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import net.galrinia.gp.androidsdk.graphic.GPFrameBuffer;
import net.galrinia.gp.androidsdk.material.GPControlPanel;
import net.galrinia.gp.androidsdk.storage.GPInfoStorage;
import net.galrinia.gp.androidsdk.storage.GPPlayStorage;
import net.galrinia.gp.androidsdk.util.GPViewUtil;
import net.galrinia.gp.androidsdk.util.LogUtil;

public class GPOuenMessage {

	public static final int OUEN_TIME = 7000;// ms
	public String name;
	public String text;
	public String color;
	public String size;
	public float move = 0;
	/**
	 * Fractional pixels kept from the last scroll step so that slow speeds still add up.
	 */
	private float xf = 0;
	public boolean start = false;
	public Bitmap msgImg = null;
	private int x = 0;
	private int y = 0;
	private int w = 0;
	private int h = 0;

	// 描画状態
	public static boolean drawFlag = false;
	// スクロールするかフラグ
	public static boolean scrollFlag = false;

	public GPOuenMessage(String name, String text, String color, String size) {
		this.name = name;
		this.text = text;
		this.color = color;
		this.size = size;
		scrollFlag = false;
		w = 0;
		h = 0;
		setMsg(text + "＠" + name, GPInfoStorage.simViewWidth, 0);
	}

	public static void resetStaticVar() {
		drawFlag = false;
		scrollFlag = false;
	}

	/**
	 * 応援表示スタート
	 */
	public void start() {
		stop();
		start = true;
		drawFlag = true;
	}

	/**
	 * 応援表示OFF
	 */
	public static void stop() {
		GPControlPanel panel = GPControlPanel.getInstance();
		drawFlag = false;
		if (panel != null)
			panel.panelUpDate();
	}

	/**
	 * 次の応援をスタート
	 */
	public void nextStart() {
		if (msgImg != null && !start) {
			start = true;
		}
	}

	/**
	 * 応援描画OFF
	 */
	public void end() {
		start = false;
		if (msgImg != null) {
			msgImg.recycle();
			msgImg = null;
		}
		this.x = 0;
		this.y = 0;
		this.xf = 0;
	}

	/**
	 * 応援メッセージセット
	 * 
	 * @param msg
	 * @param x
	 * @param y
	 */
	public void setMsg(String msg, int x, int y) {
		end();

		// "S" gives 30, "L" gives 50 and any other value gives 40; size must not be null.
		int size = 40;
		if (this.size.equals("S")) {
			size = 30;
		}
		if (this.size.equals("L")) {
			size = 50;
		}
		msgImg = GPViewUtil.setTxtImg(msg, size, Color.parseColor("#" + this.color),
				Integer.MIN_VALUE);
		if (msgImg != null) {
			w = msgImg.getWidth();
			h = msgImg.getHeight();
		}
		this.x = x;
		// Centres the bitmap on y + 34, e.g. y 0 and height 40 give 14; if no new bitmap was made,
		// the old w and h stay.
		this.y = y + 34 - (h >> 1);
		start = false;
		xf = 0;
		RefreshTime = 0;
		// e.g. view width 720 and w 280 give 1000 / 7000 ≈ 0.143 pixels per millisecond.
		move = (GPInfoStorage.simViewWidth + w) / (float) OUEN_TIME;
	}

	/**
	 * 次の応援描画を開始するか
	 * 
	 * @param index
	 * @param max
	 * @return
	 */
	public boolean chkNextStatrt(int index, int max) {
		// Computed before chkEndStatus, since end() resets start and x and the test would then
		// always fail.
		boolean flag = (start && (x + w < 0) && (max > index + 1));
		chkEndStatus(index, max);
		return flag;
	}

	/**
	 * 応援描画の終了判定
	 * 
	 * @param index
	 * @param max
	 */
	public void chkEndStatus(int index, int max) {
		if (start && x + w < 0) {
			end();
			if (max == index + 1) {
				stop();
			}
		}
	}

	public static long RefreshTime;

	/**
	 * 応援スクロール描画
	 * 
	 * @return
	 */
	public boolean scrollImg() {
		boolean flag = false;
		if (start) {
			if (RefreshTime == 0) {
				RefreshTime = System.currentTimeMillis();
			}
			// Elapsed time is measured from RefreshTime, which GPTaskTimer moves on each tick, so
			// each call moves x by the time since the last tick.
			float tmpX = move * (System.currentTimeMillis() - RefreshTime);

			// e.g. tmpX 2.7 moves x by 2 and keeps 0.7 for the next call.
			tmpX += xf;
			x -= (int) tmpX;
			xf = tmpX - (int) tmpX;

		}
		return flag;
	}

	public static void drawOuenMsg(GPFrameBuffer mainFb, Paint pt) {
		if (drawFlag) {
			GPOuenMessage[] ouen = GPPlayStorage.getIns().getOuenMessage();
			if (ouen != null) {
				for (int i = 0; i < ouen.length; i++) {
					if (ouen[i] != null && ouen[i].start) {
						if (ouen[i].msgImg != null) {
							mainFb.canvas().drawBitmap(ouen[i].msgImg, ouen[i].x,
									ouen[i].y + 200, pt);

							if (scrollFlag) {
								ouen[i].scrollImg();
								if (ouen[i].chkNextStatrt(i, ouen.length)) {
									LogUtil.d("応援",
											"次をスタート:"
													+ System.currentTimeMillis());
									ouen[i + 1].nextStart();
								}
							}
						}
					}
				}
				// Cleared after each pass, so messages move only on draws made after scrollFlag
				// was set again.
				scrollFlag = false;
			} else {
				LogUtil.d("マーキー", "リストがない");
			}
		}
	}

}
