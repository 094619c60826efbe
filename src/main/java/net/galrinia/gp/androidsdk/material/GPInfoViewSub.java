/*
 * Renders an information panel that shows play statistics, a bonus history and a slump chart.
 * Everything is painted once into an off-screen GPFrameBuffer by onRefresh, and onDraw only blits
 * that buffer at the scale worked out in onMeasure. Callers fill a static row table through
 * iniListData and then addListData, and onRefresh lays those rows out in two columns. The history
 * comes from the scene controller, and the slump chart comes from the controller held in
 * _controller. onFree releases the buffer and clears the shared table.
 */
package net.galrinia.gp.androidsdk.material;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import java.util.List;

import net.galrinia.gp.androidsdk.GPActivity;
import net.galrinia.gp.androidsdk.GPSimulatorSceneBase;
import net.galrinia.gp.androidsdk.controller.GPBonusHistory;
import net.galrinia.gp.androidsdk.controller.GPController;
import net.galrinia.gp.androidsdk.controller.GPSlumpData;
import net.galrinia.gp.androidsdk.controller.enums.GPMode;
import net.galrinia.gp.androidsdk.graphic.GPFrameBuffer;
import net.galrinia.gp.androidsdk.storage.GPInfoStorage;
import net.galrinia.gp.androidsdk.storage.GPPlayStorage;
import net.galrinia.gp.androidsdk.storage.GPResStorage;
import net.galrinia.gp.androidsdk.storage.enums.GPPlayS;
import net.galrinia.gp.androidsdk.util.GPViewUtil;
import net.galrinia.gp.androidsdk.util.LogUtil;

/**
 * 確率や、履歴を示す画面
 */
public class GPInfoViewSub extends View {

	/**
	 * Used only by drawInfoTable to place the hyphen or slash bitmap to the left of a
	 * right-aligned number of up to six digits.
	 */
	public static final int INFOTBL_DRAW_MAX_KETA = 6;		// テーブルの数値表示最大文字数
	public static final int INFOTBL_DRAW_NUM_LEFT = 120;	// テーブルの数値表示までの値

	
	/**
	 * Must be a GPActivity, because initView and onRefresh cast it. onFree sets it to null.
	 */
	Context				_context			= null;

	/**
	 * Passed to createTextBitmap with COMPLEX_UNIT_PX, so it is a raw pixel size and is not scaled
	 * by screen density.
	 */
	private static final float		textsize	= 24;	// テキストのサイズ
	
	/**
	 * Set in onMeasure. The same factor sizes the view and stretches the frame buffer in onDraw.
	 */
	private float _scale;							// スケール

	private int width;			// 横幅
	private int height;			// 高さ
	/**
	 * A value of -1 means the width or height is taken from the first measure spec in onMeasure.
	 */
	private int width2;			// 横幅
	private int height2;			// 高さ

	private GPFrameBuffer		_frameBuffer		= null; // フレームバッファ

	private GPController	_controller			= null;

	/**
	 * Static and shared by all instances. Each row holds posX, posY, num, keta, lednum_size, reset
	 * and titleBg, in that column order.
	 */
	private static int[][] listValData;		// テーブルに表示するデータ
	/**
	 * Number of filled rows, which is also the index that addListData writes next.
	 */
	static int max;

	/**
	 * Looked up by row index in drawNewListData, so max must not exceed 10 in slot mode or 8 in
	 * pachi mode.
	 */
	private final String[] unitData_slot = {"G","","回","","回","","回","","枚","枚"};
	private final String[] unitData_pachi= {"G","","回","","回","","玉","玉"};

	static {
		resetStaticVar();
	}

    /**
     * スタティック変数を初期化
     */
    public static void resetStaticVar() {
    	// Resets only the row count. The contents of listValData stay as they are.
    	max = 0;
    }

	
	// コンスタラクタ
    public GPInfoViewSub(Context context) {
		super(context);

		// The background bitmap fixes the frame buffer size, so GPResStorage.bitmaps must already
		// be loaded when the view is built.
		int sizeX = GPResStorage.bitmaps[GPResStorage.infoi_bg].getWidth();
		int sizeY = GPResStorage.bitmaps[GPResStorage.infoi_bg].getHeight();

		// Replaces the shared table with zero-filled rows. max is not reset here, so callers still
		// need iniListData.
		listValData = new int[12][7];	// 12行×7項目

	    initView(context, sizeX, sizeY, -1, -1);
	}

	// 初期化
	private void initView(Context context, int width_, int height_, int width2_, int height2_) {
		_context =context;

		// Kept for drawSlump and drawChart. The history drawing instead reaches a controller
		// through the scene.
		_controller = ((GPActivity)_context).getController();

		_scale = 1.0f;
        width = width_;
		height = height_;
        width2 = width2_;
		height2 = height2_;

        // Frees any earlier buffer before a new one is allocated at the background size.
        if(_frameBuffer != null){
        	_frameBuffer.onFree();
        	_frameBuffer = null;
        }

        _frameBuffer = new GPFrameBuffer(this, width_, height_);
        setFocusable(true);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The constructor passes -1, so these are filled from the first measure pass only.
		if (width2 == -1) {
			width2 = MeasureSpec.getSize(widthMeasureSpec);
		}
		if (height2 == -1) {
			height2 = MeasureSpec.getSize(heightMeasureSpec);
		}
	    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The fit scale is multiplied by simViewWidth divided by the background width. For
        // example, a simViewWidth of 1080 with a 720-wide background gives an extra factor of 1.5,
        // so the panel spans the simulator width.
        _scale = GPViewUtil.getAdjustScale(GPInfoStorage.simViewWidth, GPInfoStorage.simViewHeight, MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        _scale = (_scale * ((float)GPInfoStorage.simViewWidth / width));
        this.setMeasuredDimension((int)(width * _scale), (int)(height * _scale));

        // The buffer is repainted on every measure pass, so table rows must already be added
        // before layout.
        onRefresh();
	}

	@Override
	public void onDraw(Canvas canvas) {
		if(_frameBuffer == null){
			return;
		}

		_frameBuffer.draw(canvas, _scale, _scale);
	}

	/**
	 * リフレッシュ
	 * フレームバッファへの各種書き込み
	 */
	public void onRefresh(){
		if(_frameBuffer == null){
			return;
		}

		GPActivity activity = (GPActivity)_context;

		Paint paint = new Paint();

		// Clears the buffer to fully transparent pixels, then lays a half-alpha black wash under
		// the background bitmap.
		_frameBuffer.canvas().drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		_frameBuffer.canvas().drawARGB(128, 0, 0, 0);
		_frameBuffer.canvas().drawBitmap(GPResStorage.bitmaps[GPResStorage.infoi_bg], 0, 0, paint);


	    //エリア名、店名、レート、時間
		String str = GPPlayStorage.getIns().getStr(GPPlayS.AREA_NAME);
		// Width is estimated at 8 px per character, which right-aligns the text near x=375. A
		// 5-character area name, for instance, starts at 335.
		int width_ = str.length() * 8;
	    _frameBuffer.canvas().drawBitmap(createTextBitmap(GPPlayStorage.getIns().getStr(GPPlayS.AREA_NAME),textsize), 375 - (width_), 87, paint);		// エリア名

	    width_ = GPPlayStorage.getIns().getStr(GPPlayS.HALL_NAME).length() * 8;
	    _frameBuffer.canvas().drawBitmap(createTextBitmap(GPPlayStorage.getIns().getStr(GPPlayS.HALL_NAME),textsize), 375 - (width_), 127, paint);	// 店名

	    _frameBuffer.canvas().drawBitmap(createTextBitmap(GPPlayStorage.getIns().getStr(GPPlayS.HALL_RATE),textsize), 130, 167, paint);				// レート

	    // The time uses 16 px per character and is right-aligned near x=725.
	    width_ = GPPlayStorage.getIns().getStr(GPPlayS.HALL_TIME).length() * 16;			// 時間
	    _frameBuffer.canvas().drawBitmap(createTextBitmap(GPPlayStorage.getIns().getStr(GPPlayS.HALL_TIME),textsize), 725 - width_, 167, paint);

	    // Drawn after the background so that the table, history and chart sit on top of it.
	    this.drawNewListData(_frameBuffer, paint);

	    this.drawNewBonusHistory(activity,_frameBuffer,paint);

	    this.drawSlump(activity,_frameBuffer,paint);
	}

	/**
	 * 状況のフリー
	 */
	public void onFree(){
		LogUtil.d("onFree", "GPInfoViewSub");

		// After this the view cannot refresh, and iniListData or addListData on the shared table
		// would fail until a new instance reallocates it.
		if(_context != null){
			_context = null;
		}

		if(_frameBuffer != null){
	    	_frameBuffer.onFree();
        	_frameBuffer = null;
        }

		_controller = null;

		listValData = null;

	}

	/**
	 * 下部データリストを初期化する
	 */
	public void iniListData() {
		// テーブルの値を初期化
		max = 0;
		// -1 marks an unused cell.
		for(int n=0;n<listValData.length;n++) {
			for(int i=0;i<listValData[0].length;i++) {
				listValData[n][i] = -1;
			}
		}
	}

	/**
	 * 下部データリストデータの追加
	 */
	public void addListData(int posX,int posY,int num,int keta,int lednum_size,int reset,int titleBg) {
		// There is no bounds check, so more than 12 calls without iniListData overflow the 12-row
		// table.
		listValData[max][0] = posX;
		listValData[max][1] = posY;
		listValData[max][2] = num;
		listValData[max][3] = keta;
		listValData[max][4] = lednum_size;
		listValData[max][5] = reset;
		listValData[max][6] = titleBg;
		max++;
	}

	/**
	 * 下部データリストを描画
	 */
	private void drawListData(GPFrameBuffer fb, Paint paint) {
		// Rows pair up two per line. With max 5 there are 3 lines and a gap of 65 px. max must be
		// at least 1, or the divisor is zero.
		int gaps = 196 / (max/2 + (max%2==0 ? 0 : 1));
		for(int i=0;i<max;i++) {
			int[] infoTablePos = new int[2];

			if(i % 2 == 0) {
				infoTablePos[0] = GPResStorage.infop_table[0][0];
				infoTablePos[1] = GPResStorage.infop_table[0][1];
			} else {
				infoTablePos[0] = GPResStorage.infop_table[1][0];
				infoTablePos[1] = GPResStorage.infop_table[1][1];
			}
			infoTablePos[1] += gaps * (i/2);
			// titleBg selects the title background as an offset from infoi_Ttl_bg0.
			drawInfoTable(fb,paint,GPResStorage.bitmaps[GPResStorage.infoi_Ttl_bg0 + listValData[i][6]],infoTablePos,
					listValData[i][0], listValData[i][1], listValData[i][2], listValData[i][3], listValData[i][4], listValData[i][5]);
		}
	}

	/**
	 * 下部データリストを描画（新バージョン）
	 */
	private void drawNewListData(GPFrameBuffer fb, Paint paint) {
		int space;

		// 210 px in slot mode or 168 px in pachi mode is divided among the lines. For example, max
		// 6 gives 3 lines and gaps of 70 or 56. max must be at least 1 here.
		int gaps = 210 / (max/2 + (max%2==0 ? 0 : 1));

		if(GPInfoStorage.appMode == GPMode.PACHI) {
			gaps = 168 / (max/2 + (max%2==0 ? 0 : 1));
		}

		for(int i=0;i<max;i++) {
			int[] infoTablePos = new int[2];

			// Even rows use the left table origin and odd rows the right one. The ((i%2)+1)/2*30
			// term evaluates to 0 for even rows and 30 for odd rows. space selects which origin
			// supplies the y base.
			if(i % 2 == 0) {
				infoTablePos[0] = GPResStorage.infop_table[0][0] + 180;		// 偶数 左／奇数 右
				infoTablePos[0] += ((i % 2) + 1) / 2 * 30;		// 奇数の場合は+30
				space = 0;
			} else {
				infoTablePos[0] = GPResStorage.infop_table[1][0] + 180;
				infoTablePos[0] += ((i % 2) + 1) / 2 * 30;
				space = 1;
			}

			infoTablePos[1] = GPResStorage.infop_table[space][1];
			infoTablePos[1] += gaps * (i/2);

			// Table columns map to the parameters as follows: num becomes num0, keta becomes num1,
			// lednum_size becomes keta, and reset passes through unchanged.
			if(GPInfoStorage.appMode == GPMode.SLOT) {
				drawNewInfoTable(fb,paint,infoTablePos,
							listValData[i][0], listValData[i][1], listValData[i][2], listValData[i][3], unitData_slot[i], listValData[i][4], listValData[i][5]);
			} else {
				drawNewInfoTable(fb,paint,infoTablePos,
						listValData[i][0], listValData[i][1], listValData[i][2], listValData[i][3], unitData_pachi[i], listValData[i][4], listValData[i][5]);
			}
		}
	}

	/**
	 * データリストの１項目を描画
	 * @param fb
	 * @param paint
	 * @param bg
	 * @param tablePos
	 * @param posX
	 * @param posY
	 * @param num
	 * @param keta
	 * @param lednum_size
	 * @param reset
	 */
	private void drawInfoTable(GPFrameBuffer fb, Paint paint, Bitmap bg,int[] tablePos,
			int posX, int posY, int num, int keta, int lednum_size, int reset) {

		int[] lednumPos = new int[2];
		lednumPos[0] = tablePos[0] + posX;
		lednumPos[1] = tablePos[1] + posY;

		// The background is drawn first so that the digits overlay it.
		fb.canvas().drawBitmap(bg, tablePos[0], tablePos[1], paint);	// テーブル背景描画

		// スタートレバー、周回数のカウンタ(num=6桁表示)
		if(reset == 1) {
			// With reset 1, a hyphen replaces a zero value, and a slash bitmap precedes any other
			// value.
			int j = tablePos[1];
			int keta_well = 0;
			int width = 0;
			int bmpNo;

			// ---（ハイフン）を描画
			if(num == 0) {
				bmpNo = GPResStorage.info_haihun;
				keta_well = 3;
				width = 0;

			} else {	// 各数値を描画
				fb.drawNum(fb, paint, GPResStorage.bitmaps, GPResStorage.infoi_TableNum0, null, num, lednumPos,
						keta, lednum_size);

				keta_well = String.valueOf(num).length();

				if(keta_well > keta) {
					keta_well = keta;
				}
				bmpNo = GPResStorage.info_graphics_slash;
				width = GPResStorage.bitmaps[GPResStorage.info_graphics_slash].getWidth();
			}

			// スタートレバーの描画（数字に被らない程度に左寄せ）
			int i = ((tablePos[0] + INFOTBL_DRAW_NUM_LEFT) + (lednum_size * INFOTBL_DRAW_MAX_KETA)) - width - ((keta_well) * lednum_size);

			fb.canvas().drawBitmap(GPResStorage.bitmaps[bmpNo], i, j, paint);

		} else {
			// Without reset, only the number is drawn.
			fb.drawNum(fb, paint, GPResStorage.bitmaps, GPResStorage.infoi_TableNum0, null, num, lednumPos,
					keta, lednum_size);
		}
	}

	/**
	 * データリストの１項目を描画
	 * @param fb
	 * @param paint
	 * @param tablePos 表示開始ポジション
	 * @param px1 X方向オフセット
	 * @param px2 Y方向オフセット
	 * @param num0
	 * @param num1
	 * @param mark
	 * @param keta
	 * @param reset
	 */
	private void drawNewInfoTable(GPFrameBuffer fb, Paint paint, int[] tablePos,
			int px1, int px2, int num0, int num1, String mark, int keta, int reset) {

		int i = 0;
		Bitmap horizon = null;

	    int rot = 0;
		int[] lednumPos = new int[2];
		lednumPos[0] = tablePos[0] + px1;
		lednumPos[1] = tablePos[1] + px2;

		// スタートレバー、周回数のカウンタ(num=6桁表示)
		if(reset == 1) {
		    rot = String.valueOf(num0).length();

			// 0の場合ハイフン表記
			if(num0 == 0) {
				// A zero is shown as "---", 80 px left of the number x and at the table's top y
				// rather than at the row y.
				fb.canvas().drawBitmap(createTextBitmap("---",textsize), lednumPos[0] - 80, tablePos[1], paint);

			} else {	// 各数値を描画

				// The loop counts digits minus one. For 1234, i becomes 3 and the text shifts left
				// 48 px, at 16 px per digit.
				rot = num0;
				for(i = 0; rot >= 10; i++ ) {
					rot /=10;		// 整数なので結果 桁数－１になる
				}

				fb.canvas().drawBitmap(createTextBitmap("1/" + num0,textsize), lednumPos[0] - (i * 16) ,  lednumPos[1], paint);

				keta = String.valueOf(num0).length();
				horizon = GPResStorage.bitmaps[GPResStorage.info_graphics_slash];

			}
		} else {
			// The same count, except that when the value reaches exactly 10 after at least one
			// division, one step is taken back. So 1234 gives 3, but 1000 or 1050 give 2, and 100
			// gives 1.
			rot = num0;
			for(i = 0; rot >= 10; i++ ) {
				if((i > 0) && (rot == 10)) {
					i--;
				}
				rot /=10;		// 整数なので結果 桁数－１になる
			}

			fb.canvas().drawBitmap(createTextBitmap("" + num0,textsize), lednumPos[0] - (i * 16) ,  lednumPos[1], paint);
		}

	}

	/**
	 * ボーナス履歴の表示
	 */
	private void drawBonusHistory(GPActivity activity, GPFrameBuffer fb, Paint paint) {

		activity.getController();
		// A null list draws nothing, while an empty list simply skips the loop.
		List<GPBonusHistory> bonusHis = ((GPSimulatorSceneBase)activity.getScene()).getController().getBonusHistoryListForView();

		if(bonusHis == null) {		// 履歴が無い場合は特に描画無し
			return ;
		}

		int[] pos = new int[2];
		int space = 41;		// 行間
		int i;
		Bitmap horizon = GPResStorage.bitmaps[GPResStorage.info_HistoryNumNon];

		for(i=0; i < bonusHis.size(); i++) {
			GPBonusHistory his = bonusHis.get(i);

			// Both counts are clamped at 9999 to fit four digit cells.
			int rot = his.rot;		// 最大9999
			if(his.rot >= 9999) rot = 9999;
			int pay = his.pay;		// 最大9999
			if(his.pay >= 9999) pay = 9999;

			pos[0] = GPResStorage.infop_History[0];
			pos[1] = GPResStorage.infop_History[1] + (space * i);

			if(GPInfoStorage.bonusImage != null) {
				if(GPInfoStorage.bonusImage.length > his.bonusImageNum) {
					fb.canvas().drawBitmap(GPInfoStorage.bonusImage[his.bonusImageNum],pos[0] - (GPInfoStorage.bonusImage[his.bonusImageNum].getWidth()/2), pos[1],paint);		// ボーナスのマーク
				} else {
					Log.e("GPTIPS", "★ボーナス履歴用の画像がたりません。len:" + GPInfoStorage.bonusImage.length + " Num:" + his.bonusImageNum);
				}
			} else {
				Log.e("GPTIPS", "★ボーナス履歴用の画像が設定されていません。");
			}

			// pos is advanced in place, so each column's x depends on the previous step.
			pos[0] += 153;
			fb.drawNum(paint, GPResStorage.bitmaps, GPResStorage.info_HistoryNum0, horizon, rot, pos, 4, horizon.getWidth());				// 回転数

			pos[0] += 170;
			fb.drawNum(paint, GPResStorage.bitmaps, GPResStorage.info_HistoryNum0, horizon, pay, pos, 4, horizon.getWidth());				// 獲得枚数
		}
	}

	/**
	 * ボーナス履歴の表示（新バージョン）
	 */
	private void drawNewBonusHistory(GPActivity activity, GPFrameBuffer fb, Paint paint) {

		activity.getController();
		List<GPBonusHistory> bonusHis = ((GPSimulatorSceneBase)activity.getScene()).getController().getBonusHistoryListForView();

		if(bonusHis == null) {		// 履歴が無い場合は特に描画無し
			return ;
		}

		int[] pos = new int[2];
		float space = 46.5f;		// 行間
		int i;
		Bitmap horizon = GPResStorage.bitmaps[GPResStorage.info_HistoryNumNon];
		int length;

		for(i=0; i < bonusHis.size(); i++) {
			GPBonusHistory his = bonusHis.get(i);

			int rot;		// 最大9999
			// Values are clamped at 9999 before drawing into six digit cells.
			if(his.rot < 9999) rot = his.rot; else rot = 9999;

			int pay;
			if(his.pay < 9999) pay = his.pay;  else pay = 9999;

			pos[0] = GPResStorage.infop_History[0] + 30;
			// Row y is truncated from 46.5 per row. Row 3, for example, is 139 px below the
			// history origin.
			pos[1] = GPResStorage.infop_History[1] + (int)(space * i);

			if(GPInfoStorage.appMode == GPMode.PACHI) {
				pos[1] = pos[1] - 40;		// 40ピクセル上に
			}

			// ボーナス画像
			if(GPInfoStorage.bonusImage != null) {
				if(GPInfoStorage.bonusImage.length > his.bonusImageNum) {
					fb.canvas().drawBitmap(GPInfoStorage.bonusImage[his.bonusImageNum],pos[0] - (GPInfoStorage.bonusImage[his.bonusImageNum].getWidth()/2), pos[1],paint);		// ボーナスのマーク
				} else {
					Log.e("GPTIPS", "★ボーナス履歴用の画像がたりません。len:" + GPInfoStorage.bonusImage.length + " Num:" + his.bonusImageNum);
				}
			} else {
				Log.e("GPTIPS", "★ボーナス履歴用の画像が設定されていません。");
			}

			// 回転数
	       length = rot;
           for(length = rot; length >= 10; length /=10) {
           }

			// pos is shared, so the payout x is 173+180 past the mark centre.
			pos[0] += 173;
			fb.drawNum(paint, GPResStorage.bitmaps, GPResStorage.info_HistoryNum0, horizon, rot, pos, 6, horizon.getWidth());				// 回転数

			// 払い出し枚数
			length = pay;
	        for(length = pay; length > 10; length /=10) {
	        }

	        pos[0] += 180;
			// When records are hidden, a hyphen bitmap, offset 25 px, replaces the payout digits.
			if(GPInfoStorage.isHiddenRecord) {
				fb.canvas().drawBitmap(GPResStorage.bitmaps[GPResStorage.info_haihun], pos[0] + (25), pos[1], paint);

			} else {
				fb.drawNum(paint, GPResStorage.bitmaps, GPResStorage.info_HistoryNum0, horizon, pay, pos, 6, horizon.getWidth());				// 獲得枚数
			}
		}
	}


	/**
	 * スランプの表示
	 * @param activity
	 * @param fb
	 * @param paint
	 */
	private void drawSlump(GPActivity activity,GPFrameBuffer fb,Paint paint ){
		Canvas canvas = fb.canvas();

		// The chart is drawn only for a non-empty list, but the scale labels below are always
		// drawn.
		List<GPSlumpData> slumpDataList = _controller.getSlumpDataListForView();// スランプデータ取得

		// The chart spans at least 2000 games. rotWork is how far the total exceeds that window.
		int rotMax = 2000;		// スランプ下限
		int payMax = 2000;

		if(slumpDataList != null && slumpDataList.size() > 0){						// スランプデータが有れば表示
			int payWork = Math.abs(_controller.getPay());
			int rotWork = 0;		// 回転数は最終G最大値から

	    	if(_controller.getDaiTotalRot() > rotMax) {
				rotWork = _controller.getDaiTotalRot() - rotMax;
			} else {
				rotWork = 0;
			}

	    	int i;
	    	// The scan walks from the newest entry backward and stops at the first entry at or
	    	// before the window start. The largest absolute payout in the window, or the current
	    	// payout if larger, sets payWork.
	    	for(i=slumpDataList.size(); i>0; i--) {
	    		GPSlumpData data = slumpDataList.get(i-1);

	    		if(rotWork >= data.rot) {	// スランプ表示範囲外の項目は無視
	    			break;
	    		}

	    		if(payWork < Math.abs(data.pay)) {
	    			payWork = Math.abs(data.pay);
	    		}
	    	}

	    	// Doubling keeps the axis a power-of-two multiple of 2000. For example, payWork 5000
	    	// goes 2000, then 4000, then 8000.
	    	payMax = 2000;		// 最大値は２０００とし、超える場合には倍化する
	    	while(payMax < payWork) {
	    		payMax *= 2;
	    	}

	    	// This makes rotMax the larger of 2000 and the total game count.
	    	rotMax += rotWork;
	    	drawChart(canvas,paint,slumpDataList,rotMax,payMax);
		}

		// Both labels show payMax, each after its own up or down bitmap. With no data they show
		// 2000.
		int poss[] = new int[2];

		poss[0] = 35;
		poss[1] = 1286;

		if(GPInfoStorage.appMode == GPMode.PACHI) {
			poss[1] = poss[1] - 40;		// 40ピクセル上に
		}

		canvas.drawBitmap(GPResStorage.bitmaps[GPResStorage.slamp_NumUp], poss[0], poss[1], paint);
		poss[0] += GPResStorage.bitmaps[GPResStorage.slamp_NumUp].getWidth();
		// In pachi mode the label positions are shifted 40 px up, matching the chart.
		fb.drawNum2(paint, GPResStorage.bitmaps, GPResStorage.slamp_Num0, payMax, poss, GPResStorage.bitmaps[GPResStorage.slamp_Num0].getWidth());

		poss[0] = 35;
		poss[1] = 1463;

		if(GPInfoStorage.appMode == GPMode.PACHI) {
			poss[1] = poss[1] - 40;		// 40ピクセル上に
		}

		canvas.drawBitmap(GPResStorage.bitmaps[GPResStorage.slamp_NumDown], poss[0], poss[1], paint);
		poss[0] += GPResStorage.bitmaps[GPResStorage.slamp_NumDown].getWidth();
		fb.drawNum2(paint, GPResStorage.bitmaps, GPResStorage.slamp_Num0, payMax, poss, GPResStorage.bitmaps[GPResStorage.slamp_Num0].getWidth());

	}

	private void drawChart(Canvas canvas,Paint paint,List<GPSlumpData> list,int rotMax,int payMax ) {
		// These are the controller's current totals, and they form the newest chart point.
		int maxRot = _controller.getDaiTotalRot();
		int maxPay = _controller.getPay();

        // A temporary bitmap sized to the chart area. Its height of 144 puts zero payout at its
        // middle row, 72.
        Bitmap bitmap =  Bitmap.createBitmap(594, 144, Bitmap.Config.ARGB_4444);
        Canvas bitmapCavas = new Canvas(bitmap);

        int len = list.size();
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // Index len holds the current point, and indexes 0 to len-1 hold the list entries.
        int[][] posItems = new int[2+len][2];
        int[] pos;

        bitmapCavas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

        pos = getPos(w,h,maxRot,maxRot,rotMax,maxPay,payMax);
        posItems[len][0] = pos[0];
        posItems[len][1] = pos[1];

    	for(int i=len; i>0; i--) {
    		GPSlumpData data = list.get(i-1);
    		pos = getPos(w,h,data.rot,maxRot,rotMax,data.pay,payMax);

    		posItems[i-1][0] = pos[0];
    		posItems[i-1][1] = pos[1];
    	}

    	paint.setStrokeWidth(3);
    	paint.setColor(Color.WHITE);

    	// The line starts at the zero point and joins to the oldest entry.
    	pos = getPos(w,h,0,maxRot,rotMax,0,payMax);
    	bitmapCavas.drawLine(pos[0], pos[1], posItems[0][0], posItems[0][1], paint);

    	// The line then runs from the current point back through each entry to the oldest.
    	for(int i=len; i>0; i--) {
    		bitmapCavas.drawLine(posItems[i][0], posItems[i][1] , posItems[i-1][0], posItems[i-1][1], paint);
    	}


    	if(GPInfoStorage.appMode == GPMode.SLOT) {
    		canvas.drawBitmap(bitmap, 77, 1313 , paint);
    	} else {
    		canvas.drawBitmap(bitmap, 77, 1313-40, paint);
    	}

    	// The temporary bitmap is recycled once it has been drawn onto the frame buffer canvas.
    	bitmap.recycle();
    	bitmap = null;
    	System.gc();
	}

	private int[] getPos(int w,int h,int rot,int maxRot,int rotMax,int pay,int payMax) {

		int rotpos;

		// If the total exceeds the window, x is measured from the window start instead of game 0.
		if(maxRot > rotMax) {
			rotpos = rot - (maxRot - rotMax);
		} else {
			rotpos = rot;
		}

		int[] res = new int[2];

		// For example, rot 1000 with rotMax 2000 and w 594 gives x 297. Pay 1000 with payMax 2000
		// gives 72-36, so y is 36. Positive pay rises above the middle line.
		res[0] = rotpos * w / rotMax;
		res[1] = (pay * (h/2)) / payMax * (-1) + 72;

		return res;
	}
	/**
	 * Builds a fresh white text bitmap sized to the measured TextView, with the size in pixels.
	 * Each call allocates a new bitmap.
	 */
	private Bitmap createTextBitmap(String text, float textsize) {
		TextView tv = new TextView(_context);
		tv.setText(text);
		tv.setTextColor(Color.WHITE);		// 白で描画
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize);

		// Layout and draw use the measured size, so the bitmap fits the text exactly.
		tv.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		int width = tv.getMeasuredWidth();
		int height = tv.getMeasuredHeight();

		Bitmap bmp = Bitmap.createBitmap(width, height,Bitmap.Config.ARGB_8888);

		Canvas c = new Canvas(bmp);
		tv.layout(0, 0, width, height);
		tv.draw(c);

		return bmp;
	}
}
