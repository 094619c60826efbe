/*
 * Draws scrolling text messages in a fixed band of the frame buffer. Band geometry, scroll speed,
 * draw flags and the refresh time are static and shared by every message; each instance holds its
 * own text bitmap, position and start state. setMsg renders text to a bitmap and recalculates the
 * shared speed, start and stop turn drawing on and off, and drawMarqueeMsg draws the band and each
 * started message, scrolling them and starting the next when scrollFlag is set. Messages come from
 * GPPlayStorage in array order, and each one is started by the one before it.
 */
package net.galrinia.gp.androidsdk.controller;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;

import net.galrinia.gp.androidsdk.graphic.GPFrameBuffer;
import net.galrinia.gp.androidsdk.material.GPDatapanelView;
import net.galrinia.gp.androidsdk.storage.GPInfoStorage;
import net.galrinia.gp.androidsdk.storage.GPPlayStorage;
import net.galrinia.gp.androidsdk.util.GPViewUtil;

//-----------------------------------------------------------------------------
@SuppressWarnings("unused")
public class GPMarqueeMessage{

	//-----------------------------------------------------------------------------
	public final static int MARQUE_DRAW_POS_TOP = 188;
	public final static int MARQUE_DRAW_POS_HEIGHT = 24;
	public final static int MARQUE_DRAW_POS_LEFT = 5;
	public final static int MARQUE_DRAW_LIGHT_SPACE = 15;
	public final static int MARQUE_DRAW_FONT_SIZE = 22;
	public final static int MARWUEE_TIME = 7000;

	/**
	 * Set while drawMarqueeMsg is drawing, so a nested call during that pass draws nothing.
	 */
	public static boolean isBitmapDrawFlag = false;
	//-----------------------------------------------------------------------------
	
	
	private boolean start = false;
	private Bitmap msgImg = null;
	private int x = 0;
	private int y = 0;
	private int w = 0;
	private int h = 0;
	
	public static boolean drawFlag = false;
	public static boolean scrollFlag = false;

	// 移動開始時間
	public static long RefreshTime = 0;

	/**
	 * Sum of the widths of all messages set since the last reset.
	 */
	private static int allSize = 0;
	/**
	 * Scroll speed in pixels per millisecond, set by setMsg.
	 */
	private static float move = 0;
	
	private static int top = 0;
	private static int left = 0;
	private static int bottom = 0;
	private static int light = 0;

	//-----------------------------------------------------------------------------
	public static void resetStaticVar() {
		// isBitmapDrawFlag is not reset here.
		drawFlag = false;
		scrollFlag = false;

		RefreshTime = 0;

		allSize = 0;
		move = 0;
		
		top = 0;
		left = 0;
		bottom = 0;
		light = 0;
	}
	
	//-----------------------------------------------------------------------------
	static {
		resetStaticVar();
	}

	//-----------------------------------------------------------------------------
	public GPMarqueeMessage(){
		end();
		
		w = 0;
		h = 0;
		scrollFlag = false;
		
		start = false;
	}

	//-----------------------------------------------------------------------------
	public static void setAllSize(int allSize) {
		GPMarqueeMessage.allSize = allSize;
	}

	//-----------------------------------------------------------------------------
	public void start(){		
		// stop runs first so the data panel is refreshed before drawing turns back on.
		stop();
		start = true;
		drawFlag = true;
	}

	//-----------------------------------------------------------------------------
	public static void stop(){
		GPDatapanelView view = GPDatapanelView.getInstance();
		
		drawFlag = false;
		
		if(view != null) view.panelUpDate();
	}

	//-----------------------------------------------------------------------------
	public void nextStart(){
		// Only a message that has a bitmap and is not already running can be started this way.
		if(msgImg != null && !start ) start = true;
	}

	//-----------------------------------------------------------------------------
	public synchronized void end(){
		start = false;
		if(msgImg != null){
			// The bitmap is recycled, so msgImg is set to null below to keep it from being drawn
			// again.
			msgImg.recycle();
		}
		x = 0;
		y = 0;
		msgImg = null;
		
		xf = 0;
	}
	
	//-----------------------------------------------------------------------------
	public void setMsg(String msg, int x, int y){
		end();
		
		top = MARQUE_DRAW_POS_TOP;
		left = MARQUE_DRAW_POS_LEFT;
		bottom = top + MARQUE_DRAW_POS_HEIGHT;
		light = 735;
		
		msgImg = GPViewUtil.setTxtImg(msg, MARQUE_DRAW_FONT_SIZE);
	
		if(msgImg != null){
			w = msgImg.getWidth();
			h = msgImg.getHeight();
		}
		
		this.x = x;
		this.y = y;
		start = false;

		xf = 0;

		RefreshTime = 0;

		// allSize grows with every setMsg until resetStaticVar, so the speed accounts for all
		// queued messages.
		allSize += w;
		
		// 1msあたりの移動量
		move = (float)(light - left + allSize) / (float)MARWUEE_TIME;
		// Centres the bitmap vertically in the 24-pixel band, e.g. height 20 adds 2.
		this.y = y + (MARQUE_DRAW_POS_HEIGHT - msgImg.getHeight()) / 2;
	}

	//-----------------------------------------------------------------------------
	public boolean chkNextStatrt(int nowIndex, int max){
		boolean rtn = false;
		// True once this message's right edge is left of the view's right edge and a later message
		// exists, telling the caller to start the next one.
		if(start && x + w < GPInfoStorage.simViewWidth && max > nowIndex+1 ) rtn = true;
		chkEndStatus(nowIndex, max);
		return rtn;
	}

	//-----------------------------------------------------------------------------
	public void chkEndStatus(int nowIndex, int max){
		// When the right edge reaches the band's left edge the message is finished; if it is the
		// last one, drawing is turned off.
		if(start && x + w <= left){			
			end();
			if(max == nowIndex+1) stop();
		}
	}
	
	//-----------------------------------------------------------------------------
	private float xf = 0;

	//-----------------------------------------------------------------------------
	public synchronized boolean scrollImg(){

		float f1 = 0;

		if(start){

			// 開始していなければ時間をセットする
			if (RefreshTime == 0) {
				RefreshTime = System.currentTimeMillis();
			}

			long now = System.currentTimeMillis();
			long difTime = now - RefreshTime;
			// Distance is the time since RefreshTime, which GPTaskTimer moves on each tick, times the
			// speed. The fractional pixel is kept in xf so that slow speeds still add up over frames.
			f1 = xf + (move * (float)difTime);

            int x1 = (int)f1;

			// Example: move 0.161 and difTime 16 give f1 2.576, so x drops by 2 and 0.576 is kept
			// in xf.
			x -= x1;

            xf = f1 - (float)x1;
		}
		
		return false;
	}
	
	//-----------------------------------------------------------------------------
	public synchronized static void drawMarqueeMsg(GPFrameBuffer fb, Paint paint){
		
		// マーキー文字列
		GPMarqueeMessage[] msg = GPPlayStorage.getIns().getMarqueeMsg();
		// Nothing is drawn while drawFlag is off or another pass is running.
		if(msg != null && drawFlag && !isBitmapDrawFlag){

			isBitmapDrawFlag = true;
			Rect dst = new Rect(
				left,
				top,
				light,
				bottom
			);
			// The band background is black with alpha 0xB3, about 70% opaque.
			paint.setColor(0xB3000000);
			fb.canvas().drawRect(dst, paint);

			for(int i=0; i < msg.length; i++){
				// ブランクはスルー
				if(msg[i]==null) continue;
				if(!msg[i].start) continue;
				if(msg[i].msgImg==null) continue;

				int ww1 = msg[i].x;
				int ww2 = ww1 - left;
				int ww3 = msg[i].w;

				// 矩形の始点を調整
				if(ww2 > 0) ww2 = 0; else if(ww2<0) ww2 *= -1;
				ww1 = msg[i].x + ww2;
				ww3 = (msg[i].x + msg[i].w) > GPInfoStorage.simViewWidth ? GPInfoStorage.simViewWidth  : (msg[i].x + msg[i].w) ;
				// The drawn width is cut at the band's right edge and is never negative.
				int ww4 = light - ww1;

				ww4 = ww4 < 0 ? 0 : ww4;

				Rect src = new Rect(
					ww2, 0,
					ww2 + ww4, msg[i].h
				);

				dst = new Rect(
					ww1,
					msg[i].y,
					ww1 + ww4,
					msg[i].y + msg[i].h
				);
				paint.setColor(0xFFFFFFFF);
				if(msg[i].msgImg != null){
					fb.canvas().drawBitmap(msg[i].msgImg, src, dst, paint);
				}
				
				// Scrolling happens only on passes where scrollFlag was set; it is cleared after
				// the loop, so each setting moves the messages once.
				if(scrollFlag){
					msg[i].scrollImg();
					// msg[i + 1] exists because chkNextStatrt requires max > i + 1.
					if(msg[i].chkNextStatrt(i, msg.length)) msg[i + 1].nextStart();
				}
			}
			
			scrollFlag = false;
			isBitmapDrawFlag = false;
		}
		// Leaves the paint white for later drawing.
		paint.setColor(0xFFFFFFFF);
	}
}
