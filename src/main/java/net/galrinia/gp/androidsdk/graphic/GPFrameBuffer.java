/*
 * An off-screen ARGB_4444 bitmap with its own `Canvas`, onto which callers draw numbers made of
 * per-digit bitmaps before the bitmap is scaled onto a target canvas. The `drawNum` variants split
 * a number into decimal digits from the highest place down and draw one bitmap per cell, moving
 * right by `gap` pixels each time. `draw` clears the target before painting the scaled bitmap,
 * while `panelDraw` paints it over what is already there. After `onFree` recycles the bitmap, the
 * accessors return null and the drawing methods can no longer be used.
 */
package net.galrinia.gp.androidsdk.graphic;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import net.galrinia.gp.androidsdk.util.LogUtil;

//--------------------------------------------------------------------------
/// @brief フレームバッファクラス
//--------------------------------------------------------------------------
public class GPFrameBuffer {

	//----------------------------------------------------------------------
	// プライベートメンバ変数
	//----------------------------------------------------------------------
	private View				_view = null;
	private Canvas				_canvas = null;
	private Bitmap				_bitmap = null;
	/**
	 * Rebuilt on every `draw` or `panelDraw` call from the current bitmap.
	 */
	private BitmapDrawable		drawable = null;
	private int				_height = 0;
	private int				_width = 0;

	//----------------------------------------------------------------------
	// コンストラクタ
	//----------------------------------------------------------------------
	public GPFrameBuffer(View view, int width, int height)
	{
		_view = view;
		_width = width;
		_height = height;

		// ARGB_4444 keeps 4 bits per channel, so colours drawn here are quantised.
		_bitmap = Bitmap.createBitmap(_width, _height, Bitmap.Config.ARGB_4444);
		_canvas = new Canvas(_bitmap);
	}

	public Canvas canvas(){return _canvas;}
	public Bitmap bitmap(){return _bitmap;}

	//----------------------------------------------------------------------
	/// @brief  削除
	//----------------------------------------------------------------------
	public void onFree()
	{
		LogUtil.d("onFree", "GPFrameBuffer");
		if(drawable!=null){
			drawable = null;
		}

		if(_canvas!=null){_canvas = null;}

		// After recycling, `canvas()` and `bitmap()` return null, and any further `draw` or
		// `drawNum` call fails.
		if(_bitmap!=null){_bitmap.recycle(); _bitmap=null;}
	}

	/**
	 * `vram` is not used; the number is drawn onto this buffer's own canvas.
	 */
	public void drawNum(GPFrameBuffer vram, Paint paint, Bitmap[] numBMs, int numGap, Bitmap numBlankBM, int num, int[] p, int length, int gap){
		drawNum(paint, numBMs, numGap, numBlankBM, num, p, length, gap);
	}

	public void drawNum(Paint paint, Bitmap[] numBMs, int numGap, Bitmap numBlankBM, int num, int[] p, int length, int gap)
	{
		// `p` holds the x and y of the leftmost cell.
		int x = p[0];
		int y = p[1];
		int valMan = 1;
		Bitmap bm;
		int j = length - 1;

		if (num < 0)
		{
			num = 0;
		}
		// valMan becomes 10^(length-1); with length 3 it is 100, so the first cell shows the
		// hundreds digit, and with length 1 it stays 1.
		while (j > 0)
		{
			valMan *= 10;
			j--;
		}

		// Resets the divisor to 1 if repeated multiplication overflowed into a negative value for
		// a very large `length`.
		if (valMan < 0)
		{
			valMan = 1;
		}

		String str = String.valueOf(num);
		int len = str.length();
		do
		{
			int d = (num / valMan % 10);
			// `length` counts the cells still to draw, so zeros are blanked only while more cells
			// remain than `num` has digits: 42 in 4 cells gives blank, blank, 4, 2, and 0 in 3
			// cells gives blank, blank, 0. Digits above `length` are dropped, so 1234 in 2 cells
			// shows 3, 4.
			if ((d == 0) && (length > len))
			{
				bm = numBlankBM;
			}
			else
			{
				// `numGap` offsets into `numBMs`, where digit d uses entry `numGap + d`.
				bm = numBMs[numGap + d];
			}

			// A null bitmap leaves an empty cell, but x still advances.
			if (bm != null)
			{
				this._canvas.drawBitmap(bm, x, y, paint);
			}

			valMan /= 10;
			x += gap;
		} while (--length > 0);
	}

	/**
	 * Uses exactly as many cells as num has digits, so no blank padding. For a single digit valMan
	 * stays 1.
	 */
	public void drawNum2(Paint paint, Bitmap[] numBMs, int numGap, int num, int[] p, int gap)
	{
		int x = p[0];
		int y = p[1];
		int valMan = 1;
		Bitmap bm;

		if (num < 0)
		{
			num = 0;
		}

		String st = String.valueOf(num);
		int length = st.length();
		int j = length - 1;

		while (j > 0)
		{
			valMan *= 10;
			j--;
		}

		if (valMan < 0)
		{
			valMan = 1;
		}

		do
		{
			int d = (num / valMan % 10);
			bm = numBMs[numGap + d];
			if (bm != null)
			{
				this._canvas.drawBitmap(bm, x, y, paint);
			}

			valMan /= 10;
			x += gap;
		} while (--length > 0);
	}

	public void drawNum(Paint paint, Bitmap[] numBMs, int numGap, Bitmap numBlankBM, int num, int[] p, int length, int gap, int color)
	{
		int x = p[0];
		int y = p[1];
		int valMan = 1;
		Bitmap bm;
		int j = length - 1;

		if (num < 0)
		{
			num = 0;
		}
		while (j > 0)
		{
			valMan *= 10;
			j--;
		}

		if (valMan < 0) {
			valMan = 1;
		}

		String str = String.valueOf(num);
		int len = str.length();
		do
		{
			int d = (num / valMan % 10);
			if ((d == 0) && (length > len))
			{
				bm = numBlankBM;
			}
			else
			{
				bm = numBMs[numGap + d];
			}

			if (bm != null)
			{
				// Fills a background `gap` pixels wide and as tall as the zero-digit bitmap under
				// each drawn cell, but only when that zero bitmap exists.
				if (numBMs[numGap] != null)
				{
					// `paint` keeps this colour after the call returns.
					paint.setColor(color);
					this._canvas.drawRect(x, y, x + gap, y + numBMs[numGap].getHeight(), paint);
				}
				this._canvas.drawBitmap(bm, x, y, paint);
			}

			valMan /= 10;
			x += gap;
		} while (--length > 0);
	}

	//----------------------------------------------------------------------
	/// @brief 描画
	//----------------------------------------------------------------------
	public void draw(Canvas canvas, float xScale, float yScale)
	{
		// Saving and restoring to the recorded count keeps the scale matrix from leaking into the
		// caller's later drawing.
		int saveCount=canvas.getSaveCount();
		canvas.save();
		// Clears the whole target canvas to transparent first, so nothing drawn earlier shows
		// through.
		canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

		Matrix matrix=new Matrix();
		matrix.postScale(xScale, yScale);
		int width=_bitmap.getWidth();				//キャッシュビットマップの幅
		int height=_bitmap.getHeight();			//キャッシュビットマップの高さ

		if(drawable!=null){
			drawable = null;
		}
		drawable=new BitmapDrawable(_view.getResources(),_bitmap);
		drawable.setBounds(0,0,width,height);
		// The scale is applied to the canvas, so the bitmap is drawn at its own size and stretched
		// by `xScale` and `yScale`.
		canvas.concat(matrix);
		drawable.draw(canvas);						//キャッシュビットマップを描画する
		canvas.restoreToCount(saveCount);
	}

	/**
	 * Same as `draw` but without clearing, so the bitmap composites over the target's existing
	 * content.
	 */
	public void panelDraw(Canvas canvas, float xScale, float yScale)
	{
		int saveCount=canvas.getSaveCount();
		canvas.save();

		Matrix matrix=new Matrix();
		matrix.postScale(xScale, yScale);
		int width=_bitmap.getWidth();				//キャッシュビットマップの幅
		int height=_bitmap.getHeight();			//キャッシュビットマップの高さ

		if(drawable!=null){
			drawable = null;
		}
		drawable=new BitmapDrawable(_view.getResources(),_bitmap);
		drawable.setBounds(0,0,width,height);
		canvas.concat(matrix);
		drawable.draw(canvas);						//キャッシュビットマップを描画する
		canvas.restoreToCount(saveCount);
	}
}
