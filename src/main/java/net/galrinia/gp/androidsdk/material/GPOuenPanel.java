/*
 * Draws a GPFrameBuffer sized to the simulator view's dimensions, scaled to fit the space the
 * parent offers, and notifies GPTaskTimer after each draw. A static instance gives global access,
 * and onFree releases the buffer.
 */
package net.galrinia.gp.androidsdk.material;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import net.galrinia.gp.androidsdk.graphic.GPFrameBuffer;
import net.galrinia.gp.androidsdk.storage.GPInfoStorage;
import net.galrinia.gp.androidsdk.util.GPViewUtil;
import net.galrinia.gp.androidsdk.util.LogUtil;

public class GPOuenPanel extends View{

	private static GPOuenPanel instance = null;
	public static void resetStaticVar(){ instance = null; };

	private int Width = 0,Height=0;
	private float _scale = 1.0f;
	private GPFrameBuffer _frameBuffer;

	public String name;
	public String color;
	public String size;
	public String text;

	public GPOuenPanel(Context context) {
		super(context);
		instance = this;

		Width = GPInfoStorage.simViewWidth;
		Height = GPInfoStorage.simViewHeight;
		_scale = 1 * 1;

		if(_frameBuffer != null){ _frameBuffer.onFree(); _frameBuffer = null; }
		_frameBuffer = new GPFrameBuffer(this, Width, Height);

		//フォーカスを取得し、キーイベント、へのイベント受付を許可する
		setFocusable(true);
	}

	@Override
	public void onDraw(Canvas canvas){
		if(_frameBuffer == null){return;}

		//バッファを描画
		_frameBuffer.draw(canvas, _scale, _scale);

		// Called after every draw, whether or not anything changed.
		GPTaskTimer.setRefresh();
	}

	/**
	 * ビューの調整(スケールを利用する場合には必須)
	 */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Fits the simulator size into the offered space, then multiplies by the current simulator
        // width over the width captured at construction.
        _scale = GPViewUtil.getAdjustScale(GPInfoStorage.simViewWidth, GPInfoStorage.simViewHeight, MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        _scale *= (float)GPInfoStorage.simViewWidth/(float)Width;
        // The view reports the buffer's size times the scale, whatever the exact size offered.
        setMeasuredDimension((int) (Width * _scale), (int) (Height * _scale));           //ガイドサイズを横幅目安に調整
    }

	/**
	 * インスタンス取得
	 */
	public static GPOuenPanel getInstance(){
		return instance;
	}

	/**
	 * インスタンス削除
	 */
	public static void delInstance(){
		if(instance != null){
			instance = null;
		}
	}

	/**
	 * 解放処理(シーンインスタンス解放時にここで機能インスタンスを開放する)
	 */
	public void onFree(){
		LogUtil.d("onFree", "GPOuenPanel");
		delInstance();

		// onDraw skips drawing after this because it checks for a null buffer.
		if(_frameBuffer != null){ _frameBuffer.onFree(); _frameBuffer = null; }
	}
}
