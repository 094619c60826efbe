/*
 * Draws the control panel below the game scene and turns touches on it into game actions, in
 * either a slot or a pachinko layout picked from GPInfoStorage.appMode when the panel is built.
 * The constructor sets the panel height and builds hit rectangles in unscaled panel units.
 * onRefresh paints the buttons, auto state, item slots and marquee into a sub buffer, then copies
 * that buffer into the main buffer; in pachinko mode the copy sits below the handle strip. onDraw
 * blits the main buffer scaled by _scale, which onMeasure computes and chkTouchImageButton reuses
 * so that hits line up with the drawing. The constructor leaves drawType at 3, so nothing is drawn
 * or touched until another caller sets it to 0–2.
 */
package net.galrinia.gp.androidsdk.material;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Debug;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

import net.galrinia.gp.androidsdk.GPActivity;
import net.galrinia.gp.androidsdk.GPMyDialog;
import net.galrinia.gp.androidsdk.GPSimulatorSceneBase;
import net.galrinia.gp.androidsdk.controller.GPController;
import net.galrinia.gp.androidsdk.controller.GPItem;
import net.galrinia.gp.androidsdk.controller.GPMarqueeMessage;
import net.galrinia.gp.androidsdk.controller.enums.GPAutoPlay;
import net.galrinia.gp.androidsdk.controller.enums.GPAutoPlayOpe;
import net.galrinia.gp.androidsdk.controller.enums.GPMode;
import net.galrinia.gp.androidsdk.graphic.GPFrameBuffer;
import net.galrinia.gp.androidsdk.storage.GPInfoStorage;
import net.galrinia.gp.androidsdk.storage.GPIniStorage;
import net.galrinia.gp.androidsdk.storage.GPPlayStorage;
import net.galrinia.gp.androidsdk.storage.GPResStorage;
import net.galrinia.gp.androidsdk.storage.enums.GPPlayI;
import net.galrinia.gp.androidsdk.util.GPViewUtil;
import net.galrinia.gp.androidsdk.util.LogUtil;

/****************************************************
【コントロールパネルクラス】
コントロールパネルのビューを担当する。

*****************************************************/
public class GPControlPanel extends View
{
	/**
	 * Static reference to the most recently built panel. The constructor sets it, and
	 * resetStaticVar and delInstance clear it, so getInstance can return null.
	 */
	private static GPControlPanel instance;

	//****************************************************************************
	//	定数宣言（固定値）
	//****************************************************************************
	public static final int Width = 750;											// パネルの幅
	/**
	 * Equals HeightS plus HANDLE_HEIGHT (332 + 112 = 444): the slot-sized button area with the
	 * handle strip stacked above it.
	 */
	public static final int HeightP = 444;										// パネルの高さ（パチンコ用）
	public static final int HANDLE_HEIGHT = 112;									// ハンドル部分の高さ
	/**
	 * Used only as the bottom edge of BonusCutRect in pachinko mode.
	 */
	public static final int HeightBC = 170;										// パネルの高さ（BonusCutPanel用）
	public static final int HeightS = 332;										// パネルの高さ（Slot用）

	/***パネルサイズ****/
	public static int Height;													// パネルの高さ
	public static int ofsetHeight = 0;											// 高さのオフセット

	// 描画タイプ
	public int drawType = 0;	// 0〜2:パネルを描画する, 3,4:描画・タッチを行わない

	/**
	 * Cast to GPActivity for the controller, the scene and key dispatch; onFree sets it to null,
	 * and panelUpDate returns early in that case.
	 */
	private Context _context;													// コンテキスト
	/**
	 * Taken from GPActivity and used only to repost panelUpDate while the activity is not current.
	 */
	private Handler mHandler;													// ハンドラ

	/**
	 * Factor from panel units (750 wide) to view pixels. It is 1 until onMeasure runs and is
	 * shared by onDraw, chkTouchImageButton and getSclaeVal.
	 */
	private float _scale;
	// FrameBuffer
	private GPFrameBuffer _frameBuffer;									// フレームバッファ
	/**
	 * Always Width x HeightS no matter the mode. It holds the button area, which onRefresh
	 * composites into _frameBuffer at y 0 for slot and at y HANDLE_HEIGHT for pachinko.
	 */
	private GPFrameBuffer _frameBuffer_sub;									// フレームバッファ(パチンココマンドボタン用)

	// コントロールパネルボタン
	Rect MenuRect = null;
	/**
	 * Button hit rectangles are kept in unscaled panel coordinates; chkTouchImageButton multiplies
	 * them by _scale at test time.
	 */
	Rect AutoRect = null;
	Rect ItemRect = null;
	Rect ShopRect = null;
	Rect GachaRect = null;
	Rect EndRect = null;

	/**
	 * The bonus-cut area. onTouchEvent tests it after every button and item rectangle, so an
	 * overlapping button takes the touch first.
	 */
	Rect BonusCutRect = null;

	/**
	 * Hit rectangles for the six item slots drawn by drawIconBoxNew; each tap on one opens the
	 * ITEM popup with a different selection value.
	 */
	Rect SettingItemRect = null;
	Rect BonusCutItemRect = null;
	Rect NormalCutItemRect = null;
	Rect AutoItemRect = null;
	Rect BreakItemRect = null;
	Rect EmperorItemRect = null;

	/**
	 * Set during ACTION_MOVE when the handle consumes the drag. The following ACTION_UP then goes
	 * to the handle instead of the buttons, so a drag that ends on a button does not press it.
	 */
	private boolean powerFlag = false;	// パワー量を調整対象の時に立つ
	//****************************************************************************
	// 初期化
	//****************************************************************************
	static
	{
		// Runs once at class load so that the static reference starts out empty.
		resetStaticVar();
	}

	/**
	 * Clears only the static reference; the panel's buffers and timer are left as they are.
	 */
	public static void resetStaticVar()
	{
		instance = null;
	}

	public static GPControlPanel getInstance()
	{
		return instance;
	}

	/**
	 * コンストラクタ
	 */
	public GPControlPanel(Context context)
	{
		// Registers itself as the static instance right away, so getInstance returns the newest
		// panel even if an older one was never freed.
		super(context);
		_context = context;
		//------------------------------------------------
		// インスタンスの設定
		//------------------------------------------------
		instance=this;

		//------------------------------------------------
		// ハンドラーの設定
		//------------------------------------------------
		mHandler = GPActivity.getHandlerInstance();
		// Placeholder until the first onMeasure; any hit tests before then compare against
		// unscaled rectangles.
		_scale = 1f;
		// フレームバッファクラスインスタンス化
		if(_frameBuffer != null) {
			_frameBuffer.onFree();
			_frameBuffer=null;
		}

		// Slot layout: rectangles use the resource positions as they are. Buttons are 110 wide and
		// 270 tall, and AUTO is 140 wide; for example, a menu position of {x, y} gives x..x+110 by
		// y..y+270.
		if(GPInfoStorage.appMode == GPMode.SLOT) {
			Height = HeightS;

			MenuRect = new Rect(GPResStorage.ctlpnlp_menu[0], GPResStorage.ctlpnlp_menu[1], GPResStorage.ctlpnlp_menu[0] + 110, GPResStorage.ctlpnlp_menu[1]+270);
			AutoRect = new Rect(GPResStorage.ctlpnlp_auto[0], GPResStorage.ctlpnlp_auto[1], GPResStorage.ctlpnlp_auto[0] + 140, GPResStorage.ctlpnlp_auto[1] + 270);
			ItemRect = new Rect(GPResStorage.ctlpnlp_item[0], GPResStorage.ctlpnlp_item[1], GPResStorage.ctlpnlp_item[0] + 110, GPResStorage.ctlpnlp_item[1] + 270);
			ShopRect = new Rect(GPResStorage.ctlpnlp_shop[0], GPResStorage.ctlpnlp_shop[1], GPResStorage.ctlpnlp_shop[0] + 110, GPResStorage.ctlpnlp_shop[1] + 270);
			GachaRect = new Rect(GPResStorage.ctlpnlp_gacha[0], GPResStorage.ctlpnlp_gacha[1], GPResStorage.ctlpnlp_gacha[0] + 110, GPResStorage.ctlpnlp_gacha[1] + 270);
			EndRect = new Rect(GPResStorage.ctlpnlp_end[0], GPResStorage.ctlpnlp_end[1], GPResStorage.ctlpnlp_end[0] + 110, GPResStorage.ctlpnlp_end[1] + 270);

			// In slot mode the bonus-cut area spans from its resource position to the full panel
			// width and down to an absolute bottom of 340.
			BonusCutRect = new Rect(GPResStorage.bnscutpnlp_bg[0], GPResStorage.bnscutpnlp_bg[1], Width, 340);

			// Item slot rectangles are 112 wide for the setting slot and 122 for the others, each
			// 208 tall in slot mode.
			SettingItemRect = new Rect(GPResStorage.ctrlpnlp_itemIcon_setting[0], GPResStorage.ctrlpnlp_itemIcon_setting[1], GPResStorage.ctrlpnlp_itemIcon_setting[0]+112, GPResStorage.ctrlpnlp_itemIcon_setting[1]+208);
			BonusCutItemRect = new Rect(GPResStorage.ctrlpnlp_itemIcon_bonuscut[0], GPResStorage.ctrlpnlp_itemIcon_bonuscut[1], GPResStorage.ctrlpnlp_itemIcon_bonuscut[0]+122, GPResStorage.ctrlpnlp_itemIcon_bonuscut[1]+208);
			NormalCutItemRect = new Rect(GPResStorage.ctrlpnlp_itemIcon_normalcut[0], GPResStorage.ctrlpnlp_itemIcon_normalcut[1], GPResStorage.ctrlpnlp_itemIcon_normalcut[0]+122, GPResStorage.ctrlpnlp_itemIcon_normalcut[1]+208);
			AutoItemRect = new Rect(GPResStorage.ctrlpnlp_itemIcon_auto[0], GPResStorage.ctrlpnlp_itemIcon_auto[1], GPResStorage.ctrlpnlp_itemIcon_auto[0]+122, GPResStorage.ctrlpnlp_itemIcon_auto[1]+208);
			BreakItemRect = new Rect(GPResStorage.ctrlpnlp_itemIcon_break[0], GPResStorage.ctrlpnlp_itemIcon_break[1], GPResStorage.ctrlpnlp_itemIcon_break[0]+122, GPResStorage.ctrlpnlp_itemIcon_break[1]+208);
			EmperorItemRect = new Rect(GPResStorage.ctrlpnlp_itemIcon_emperor[0], GPResStorage.ctrlpnlp_itemIcon_emperor[1], GPResStorage.ctrlpnlp_itemIcon_emperor[0]+122, GPResStorage.ctrlpnlp_itemIcon_emperor[1]+208);

		}
		else {
			// Pachinko layout: button tops move down by HANDLE_HEIGHT because onRefresh draws the
			// sub buffer at y = HANDLE_HEIGHT. For example, a menu y of 20 gives a rectangle from
			// 132 to 402.
			Height = HeightP;

			MenuRect = new Rect(GPResStorage.ctlpnlp_menu[0], GPResStorage.ctlpnlp_menu[1]+HANDLE_HEIGHT, GPResStorage.ctlpnlp_menu[0] + 110, GPResStorage.ctlpnlp_menu[1]+HANDLE_HEIGHT+270);
			AutoRect = new Rect(GPResStorage.ctlpnlp_auto[0], GPResStorage.ctlpnlp_auto[1]+HANDLE_HEIGHT, GPResStorage.ctlpnlp_auto[0] + 140, GPResStorage.ctlpnlp_auto[1]+HANDLE_HEIGHT + 270);
			ItemRect = new Rect(GPResStorage.ctlpnlp_item[0], GPResStorage.ctlpnlp_item[1]+HANDLE_HEIGHT, GPResStorage.ctlpnlp_item[0] + 110, GPResStorage.ctlpnlp_item[1]+HANDLE_HEIGHT + 270);
			ShopRect = new Rect(GPResStorage.ctlpnlp_shop[0], GPResStorage.ctlpnlp_shop[1]+HANDLE_HEIGHT, GPResStorage.ctlpnlp_shop[0] + 110, GPResStorage.ctlpnlp_shop[1]+HANDLE_HEIGHT + 270);
			GachaRect = new Rect(GPResStorage.ctlpnlp_gacha[0], GPResStorage.ctlpnlp_gacha[1]+HANDLE_HEIGHT, GPResStorage.ctlpnlp_gacha[0] + 110, GPResStorage.ctlpnlp_gacha[1]+HANDLE_HEIGHT + 270);
			EndRect = new Rect(GPResStorage.ctlpnlp_end[0], GPResStorage.ctlpnlp_end[1]+HANDLE_HEIGHT, GPResStorage.ctlpnlp_end[0] + 110, GPResStorage.ctlpnlp_end[1]+HANDLE_HEIGHT + 270);

			// The bonus-cut area here ends at HeightBC (170) instead of the slot value of 340.
			BonusCutRect = new Rect(GPResStorage.bnscutpnlp_bg[0], GPResStorage.bnscutpnlp_bg[1], Width, HeightBC);

			// Item slot rectangles in pachinko mode keep the raw resource y without the
			// HANDLE_HEIGHT shift and are 320 tall, against 208 in slot mode.
			SettingItemRect = new Rect(GPResStorage.ctrlpnlp_itemIcon_setting[0], GPResStorage.ctrlpnlp_itemIcon_setting[1], GPResStorage.ctrlpnlp_itemIcon_setting[0]+112, GPResStorage.ctrlpnlp_itemIcon_setting[1]+320);
			BonusCutItemRect = new Rect(GPResStorage.ctrlpnlp_itemIcon_bonuscut[0], GPResStorage.ctrlpnlp_itemIcon_bonuscut[1], GPResStorage.ctrlpnlp_itemIcon_bonuscut[0]+122, GPResStorage.ctrlpnlp_itemIcon_bonuscut[1]+320);
			NormalCutItemRect = new Rect(GPResStorage.ctrlpnlp_itemIcon_normalcut[0], GPResStorage.ctrlpnlp_itemIcon_normalcut[1], GPResStorage.ctrlpnlp_itemIcon_normalcut[0]+122, GPResStorage.ctrlpnlp_itemIcon_normalcut[1]+320);
			AutoItemRect = new Rect(GPResStorage.ctrlpnlp_itemIcon_auto[0], GPResStorage.ctrlpnlp_itemIcon_auto[1], GPResStorage.ctrlpnlp_itemIcon_auto[0]+122, GPResStorage.ctrlpnlp_itemIcon_auto[1]+320);
			BreakItemRect = new Rect(GPResStorage.ctrlpnlp_itemIcon_break[0], GPResStorage.ctrlpnlp_itemIcon_break[1], GPResStorage.ctrlpnlp_itemIcon_break[0]+122, GPResStorage.ctrlpnlp_itemIcon_break[1]+320);
			EmperorItemRect = new Rect(GPResStorage.ctrlpnlp_itemIcon_emperor[0], GPResStorage.ctrlpnlp_itemIcon_emperor[1], GPResStorage.ctrlpnlp_itemIcon_emperor[0]+122, GPResStorage.ctrlpnlp_itemIcon_emperor[1]+320);

		}

		// The main buffer matches the mode's full Height, while the sub buffer is always the
		// slot-sized button area composited into it.
		_frameBuffer = new GPFrameBuffer(this, Width, Height);
		_frameBuffer_sub = new GPFrameBuffer(this, Width, HeightS);

		// フォーカスを設定
		this.setFocusable(true);

		// 描画タイマーの設定(画面更新のみ)
		GPTaskTimer.setTimer(25, 0);		// 40fps

		// メモリをクリア
		nativeHeapMax = 0;
		// The peak memory counters start at zero for each new panel; onRefresh only raises them.
		javaHeapMax = 0;
		// Keeps the panel from drawing its contents and makes onTouchEvent return false until the
		// game sets drawType to 0, 1 or 2.
		drawType = 3;
	}

	/**
	 * このインスタンスを削除する
	 */
	public void delInstance()
	{
		// インスタンスの削除
		if(instance != null){
			// Clears whichever panel is registered, even if it is not this one.
			instance=null;
		}
	}

	/**
	 * Tears down in order: the static reference, the handler and context, the main frame buffer,
	 * the shared task timer, then the hit rectangles. Afterwards panelUpDate returns at its
	 * context check and onDraw returns at its buffer check.
	 */
	public void onFree()
	{
		// Logs the teardown through the project's own logger.
		LogUtil.d("onFree", "GPControlPanel");
		delInstance();
		if(mHandler!=null){
			mHandler=null;
		}
		if(_context != null)
		{
			_context = null;
		}
		// フレームバッファクラスインスタンス解放
		if(_frameBuffer != null) {
			_frameBuffer.onFree();
			_frameBuffer = null;
		}

		// タイマーストップ
		GPTaskTimer.stop();

		MenuRect = null;
		AutoRect = null;
		ItemRect = null;
		ShopRect = null;
		GachaRect = null;
		EndRect = null;
		BonusCutRect = null;

		SettingItemRect = null;
		BonusCutItemRect = null;
		NormalCutItemRect = null;
		AutoItemRect = null;
		BreakItemRect = null;
		EmperorItemRect = null;
	}

	/**
	 * コントロールパネル内の各ビューを再描画
	 */
	public void panelUpDate()
	{
		// Stops updates once onFree has dropped the context.
		if (_context == null) {
			return;
		}

		// While the activity is not current, the update is reposted through the handler and
		// retried. It repeats until the activity becomes current or onFree clears the context.
		if(!(((GPActivity)_context).isCurrent())){
			mHandler.post(new Runnable(){
				public void run(){
					panelUpDate();
				}

			});
			return;
		}

		// While a marquee message is being drawn, the whole refresh and invalidate are skipped for
		// this call.
		if(GPMarqueeMessage.drawFlag != true)
		{
			// Repaints the off-screen buffers first, so the onDraw triggered by invalidate blits
			// fresh content.
			onRefresh();	// 項目の更新
			invalidate();		// 一回描画
		}
	}

	// 描画
	@Override
	public void onDraw(Canvas canvas) {
		// Nothing is drawn after onFree has released the main buffer.
		if (_frameBuffer == null) {
			return;
		}

		// Scales the whole panel buffer by the same factor on both axes, which keeps the on-screen
		// buttons aligned with the scaled hit rectangles.
		_frameBuffer.panelDraw(canvas, _scale, _scale);

		// ポーリングを回す
		GPTaskTimer.setRefresh();
	}

	/**
	 * Draws a resource bitmap at an unscaled position taken from a two-element array {x, y}; the
	 * scaling happens later in onDraw.
	 */
	private void drawImage(GPFrameBuffer frameBuffer, Paint paint, int grpNo, int[] pos) {
		frameBuffer.canvas().drawBitmap(GPResStorage.bitmaps[grpNo], pos[0], pos[1], paint);

	}

	/****************************************************/
	/* コントロールパネルを描画する						*/
	/****************************************************/
	// 更新
	public void onRefresh()
	{
		// 有効なフレームバッファがあるか？
		if (_frameBuffer == null) {
			// With no frame buffer there is nothing to draw on.
			return;
		}
		// A fresh default Paint per refresh; the memory block below changes its text size and
		// color, so it is not shared across frames.
		Paint paint = new Paint();
		// クリア
		_frameBuffer.canvas().drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		// Both buffers are wiped every refresh, so when drawType is 3 or 4 the panel shows as
		// fully transparent instead of keeping stale content.
		_frameBuffer_sub.canvas().drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

		// Only drawType 0–2 paints panel content.
		if(drawType == 0 || drawType == 1 || drawType == 2) {
			GPController controller=((GPActivity)_context).getController();
			GPSimulatorSceneBase scene=(GPSimulatorSceneBase)((GPActivity)_context).getScene();
			// ハンドル設定
			if (GPInfoStorage.appMode == GPMode.PACHI) {
				// The pachinko handle is drawn straight into the main buffer, whose top
				// HANDLE_HEIGHT strip is left uncovered by the sub buffer copy.
				scene.getPachiHandle().drawHandle(this, _frameBuffer, paint);
			}

			// ボーナスカット時はカットパネル表示
			if (controller.getDispBonusCutView()){
				// The bonus-cut panel goes into the main buffer before the sub buffer is
				// composited, so any overlapping button artwork ends up on top.
				scene.getBonusCutPanel().drawPanle(this,_frameBuffer, paint);
			}

			//背景を設定
			_frameBuffer_sub.canvas().drawBitmap(GPResStorage.bitmaps[GPResStorage.ctrlpnl_background_new], GPResStorage.ctlpnlp_body[0], GPResStorage.ctlpnlp_body[1], paint);
			// 各ボタン表示
			// 押されていないボタンの状態　+0
			// 押されているボタンの状態　+1

			if(scene.reqPopUp == 2){					//ITEMボタンが押されている
				// Each button has a pair of bitmaps: the base index is the released look and base
				// + 1 the pressed look. reqPopUp 1 = MENU, 2 = ITEM, 3 = END, 4 = SHOP and 5 =
				// GACHA, matching the popUpRequest values sent from onTouchEvent; any other value
				// draws every button released.
				drawImage(_frameBuffer_sub, paint, GPResStorage.ctrlpnl_menu_new, GPResStorage.ctlpnlp_menu);
				drawImage(_frameBuffer_sub, paint, GPResStorage.ctrlpnl_shop_new, GPResStorage.ctlpnlp_shop);
				drawImage(_frameBuffer_sub, paint, GPResStorage.ctrlpnl_item_new+1, GPResStorage.ctlpnlp_item);
				drawImage(_frameBuffer_sub, paint, GPResStorage.ctrlpnl_gacha_new, GPResStorage.ctlpnlp_gacha);
				drawImage(_frameBuffer_sub, paint, GPResStorage.ctrlpnl_end_new, GPResStorage.ctlpnlp_end);
			}
			else if(scene.reqPopUp == 1){			//MENUボタンが押されている
				drawImage(_frameBuffer_sub, paint, GPResStorage.ctrlpnl_menu_new+1, GPResStorage.ctlpnlp_menu);
				drawImage(_frameBuffer_sub, paint, GPResStorage.ctrlpnl_shop_new, GPResStorage.ctlpnlp_shop);
				drawImage(_frameBuffer_sub, paint, GPResStorage.ctrlpnl_item_new, GPResStorage.ctlpnlp_item);
				drawImage(_frameBuffer_sub, paint, GPResStorage.ctrlpnl_gacha_new, GPResStorage.ctlpnlp_gacha);
				drawImage(_frameBuffer_sub, paint, GPResStorage.ctrlpnl_end_new, GPResStorage.ctlpnlp_end);
			}
			else if(scene.reqPopUp == 4){			//SHOPボタンが押されている
				drawImage(_frameBuffer_sub, paint, GPResStorage.ctrlpnl_menu_new, GPResStorage.ctlpnlp_menu);
				drawImage(_frameBuffer_sub, paint, GPResStorage.ctrlpnl_shop_new+1, GPResStorage.ctlpnlp_shop);
				drawImage(_frameBuffer_sub, paint, GPResStorage.ctrlpnl_item_new, GPResStorage.ctlpnlp_item);
				drawImage(_frameBuffer_sub, paint, GPResStorage.ctrlpnl_gacha_new, GPResStorage.ctlpnlp_gacha);
				drawImage(_frameBuffer_sub, paint, GPResStorage.ctrlpnl_end_new, GPResStorage.ctlpnlp_end);
			}
			else if(scene.reqPopUp == 5){			//GACHAボタンが押されている
				drawImage(_frameBuffer_sub, paint, GPResStorage.ctrlpnl_menu_new, GPResStorage.ctlpnlp_menu);
				drawImage(_frameBuffer_sub, paint, GPResStorage.ctrlpnl_shop_new, GPResStorage.ctlpnlp_shop);
				drawImage(_frameBuffer_sub, paint, GPResStorage.ctrlpnl_item_new, GPResStorage.ctlpnlp_item);
				drawImage(_frameBuffer_sub, paint, GPResStorage.ctrlpnl_gacha_new+1, GPResStorage.ctlpnlp_gacha);
				drawImage(_frameBuffer_sub, paint, GPResStorage.ctrlpnl_end_new, GPResStorage.ctlpnlp_end);
			}
			else if(scene.reqPopUp == 3){			//ENDボタンが押されている
				drawImage(_frameBuffer_sub, paint, GPResStorage.ctrlpnl_menu_new, GPResStorage.ctlpnlp_menu);
				drawImage(_frameBuffer_sub, paint, GPResStorage.ctrlpnl_shop_new, GPResStorage.ctlpnlp_shop);
				drawImage(_frameBuffer_sub, paint, GPResStorage.ctrlpnl_item_new, GPResStorage.ctlpnlp_item);
				drawImage(_frameBuffer_sub, paint, GPResStorage.ctrlpnl_gacha_new, GPResStorage.ctlpnlp_gacha);
				drawImage(_frameBuffer_sub, paint, GPResStorage.ctrlpnl_end_new+1, GPResStorage.ctlpnlp_end);
			}
			else
			{
				drawImage(_frameBuffer_sub, paint, GPResStorage.ctrlpnl_menu_new, GPResStorage.ctlpnlp_menu);
				drawImage(_frameBuffer_sub, paint, GPResStorage.ctrlpnl_shop_new, GPResStorage.ctlpnlp_shop);
				drawImage(_frameBuffer_sub, paint, GPResStorage.ctrlpnl_item_new, GPResStorage.ctlpnlp_item);
				drawImage(_frameBuffer_sub, paint, GPResStorage.ctrlpnl_gacha_new, GPResStorage.ctlpnlp_gacha);
				drawImage(_frameBuffer_sub, paint, GPResStorage.ctrlpnl_end_new, GPResStorage.ctlpnlp_end);
			}

			// Auto
			if(controller.getAutoPlayType() == GPAutoPlay.OFF)
			{
				// AUTO uses a mode-specific bitmap pair: base when autoplay is OFF and base + 1
				// for any other autoplay type.
				if(GPInfoStorage.appMode == GPMode.SLOT){
					drawImage(_frameBuffer_sub, paint, GPResStorage.ctrlpnl_autoplay_slot_new, GPResStorage.ctlpnlp_auto);
				} else {
					drawImage(_frameBuffer_sub, paint, GPResStorage.ctrlpnl_autoplay_pachi_new, GPResStorage.ctlpnlp_auto);
				}
			}
			else
			{
				if(GPInfoStorage.appMode == GPMode.SLOT){
					drawImage(_frameBuffer_sub, paint, GPResStorage.ctrlpnl_autoplay_slot_new+1, GPResStorage.ctlpnlp_auto);
				} else {
					drawImage(_frameBuffer_sub, paint, GPResStorage.ctrlpnl_autoplay_pachi_new+1, GPResStorage.ctlpnlp_auto);
				}
			}

			// アイテム用パネル描画
			drawIconBoxNew(_frameBuffer_sub, paint);
			// お知らせテロップ描画
			GPMarqueeMessage.drawMarqueeMsg(_frameBuffer_sub, paint);
			// 特定の接続サーバではメモリ使用量の最大値を記録する
			int ser = new GPIniStorage().getServer();
			// For server values 4 and 5 only, the running peaks are recorded. Java heap in use is
			// totalMemory minus freeMemory; for example, 64 MB total with 16 MB free gives 48 MB,
			// which replaces javaHeapMax if it is larger.
			if( ser == 4 || ser == 5 ) {
				paint.setTextSize(25);
				paint.setColor(0xFF0000FF);
				long total = Debug.getNativeHeapAllocatedSize();
				Runtime rb = Runtime.getRuntime();
				long free  = rb.freeMemory();
				long total2 = rb.totalMemory();
				long total3 = total2 - free;
				if( total > nativeHeapMax ) {
					nativeHeapMax = total;
				}
				if( total3 > javaHeapMax ) {
					javaHeapMax = total3;
				}
			}
			// Copies the button area into the main buffer: at y 0 in slot mode, or below the
			// handle strip at y 112 in pachinko mode.
			if(GPInfoStorage.appMode == GPMode.SLOT) {
				_frameBuffer.canvas().drawBitmap(_frameBuffer_sub.bitmap(), 0, 0, paint);
			}else{
				_frameBuffer.canvas().drawBitmap(_frameBuffer_sub.bitmap(), 0, HANDLE_HEIGHT, paint);
			}
		}
	}
	/**
	 * Peak native heap bytes seen by onRefresh; it is only raised while the server value is 4 or
	 * 5.
	 */
	private long nativeHeapMax;
	/**
	 * Peak Java heap bytes in use (total minus free) seen by onRefresh, under the same server
	 * condition.
	 */
	private long javaHeapMax;
	/*****************************/
	/* コントロールパネルアイコンを表示する		*/
	/****************************/
	void drawIconBox(GPFrameBuffer pFrameBuffer, Paint paint)
	{
		// Lays out icons in a grid four columns wide at a 113-unit pitch. A carried-over item
		// takes position 0 and pushes the held items along by one.
		int i;
		boolean boxP = false;
		List<GPItem> itemList = GPPlayStorage.getIns().getUsingItemList();		// 保持しているアイテムリストを取得
		// A nonzero value means a carried-over item exists; the value also picks its background
		// color.
		int bringFlg = GPPlayStorage.getIns().getInt(GPPlayI.BRING_FLG);				// お持ち帰りフラグを取得

		int itemX, itemY, itemNo;
		itemX = 0;

		if(bringFlg != 0)	// お持ち帰りアイテムがある場合
		{
			itemX = GPResStorage.ctlpnlp_itemIcon[0];				// 位置を設定
			itemY = GPResStorage.ctlpnlp_itemIcon[1]+41;
			// お持ち帰りアイテムアイコンを設定
			pFrameBuffer.canvas().drawBitmap(GPResStorage.bitmaps[GPResStorage.ctlpnli_icon_bg_white], itemX, itemY, paint);

			//PT表示（青色背景）
			itemNo = GPResStorage.ctlpnli_icon_bg_blue+((bringFlg-1)%5);
			// The blue background cycles through five variants by (bringFlg - 1) % 5; for example,
			// bringFlg 7 uses offset 1.
			pFrameBuffer.canvas().drawBitmap(GPResStorage.bitmaps[itemNo], itemX, itemY, paint);

			// PTアイテムチェックマーク表示
			itemNo = GPResStorage.ctlpnli_icon_ture;
			pFrameBuffer.canvas().drawBitmap(GPResStorage.bitmaps[itemNo], itemX, itemY, paint);

			boxP = true;
		}

		if(itemList != null)
		{
			// 表示位置（お持ち帰りアイテムがある場合は一つずらす）
			int pos;
			// Starting at 1 leaves the first grid cell for the carried-over icon drawn above.
			if( boxP ) {
				pos = 1;
			} else {
				pos = 0;
			}
			// 現在保持数分アイコンを表示する
			for(i = 0; i < itemList.size(); i++, pos++)
			{
				GPItem item = itemList.get(i);
				// A null entry is skipped but still advances pos, so it leaves an empty cell.
				if(item == null) {
					continue;
				}
				int index = GPItem.getItemImageId(item);
				if(index != -1) {
					int x = GPResStorage.ctlpnlp_itemIcon[0];
					int y = GPResStorage.ctlpnlp_itemIcon[1];
					y += 5;
					// Column = pos % 4. Positions 0–3 sit at base y + 41, 4–7 at base y + 5, and
					// from 8 upward each group of four moves up another 36; for example, pos 8
					// lands at base y - 31 and pos 12 at base y - 67.
					x += (pos % 4) * 113;	/* 変位値を加算 */
					if(pos < 4){
						y += 36;
					}
					else if(pos > 7) {
						y -= 36 * ((pos / 4) - 1);
					}


					// アイテムアイコンを設定
					pFrameBuffer.canvas().drawBitmap(GPResStorage.bitmaps[GPResStorage.ctlpnli_icon_bg_white], x, y, paint);

					if( item.hasLimitTime() ) {
						Bitmap pb = GPResStorage.bitmaps[GPResStorage.ctlpnli_icon_bg_blue];
						int pw, ph;
						pw = pb.getWidth();
						ph = pb.getHeight();
						// 残り時間に応じた幅
						int w=0;
						long remainTime = GPPlayStorage.getIns().getItemState(GPItem.getItemGenre(item)).getRemainTime();
						if(remainTime>0){
							// The bar width is the remaining whole seconds times the bar bitmap
							// width over the item's total seconds. For example, 30000 ms left, a
							// 100-pixel bar and a 60-second effect give 30 * 100 / 60 = 50.
							w=(int)(remainTime/1000)*pw/item.getEffectTimeSecond();
						}
						if(w<0){
							w=0;
						}
						// Drawing only the left w pixels of the blue bitmap to a same-sized
						// destination crops the bar without stretching it.
						Rect src = new Rect(0,0,w,ph);
						Rect dst = new Rect(x,y,x+w,y+ph);
						pFrameBuffer.canvas().drawBitmap(GPResStorage.bitmaps[GPResStorage.ctlpnli_icon_bg_blue],src,dst, paint);
					}
					else 
					{
						// Items without a time limit get the full rainbow background instead of a
						// bar.
						pFrameBuffer.canvas().drawBitmap(GPResStorage.bitmaps[GPResStorage.ctlpnli_icon_bg_rainbow], x, y, paint);
					}
					// The item icon goes on top of whichever background was drawn.
					pFrameBuffer.canvas().drawBitmap(GPResStorage.bitmaps[index], x, y, paint);
				}
			}
		}
	}

	/*****************************/
	/* コントロールパネルアイコンを表示する		*/
	/*  コントローラーパネルアイコン新型(slotとpachi)		*/
	/****************************/
	void drawIconBoxNew(GPFrameBuffer pFrameBuffer, Paint paint)
	{

		// Draws the carried-over slot, then six fixed item slots, each showing at most one item
		// chosen by the type rules below or a blank frame when none fits.
		int itemX, itemY, itemNo;
		List<GPItem> itemList = GPPlayStorage.getIns().getUsingItemList();		// 保持しているアイテムリストを取得
		int bringFlg = GPPlayStorage.getIns().getInt(GPPlayI.BRING_FLG);				// お持ち帰りフラグを取得

		// The carried-over icon has its own fixed position, separate from the six item slots.
		itemX = GPResStorage.ctrlpnlp_itemIcon_bring[0];				//位置を設定
		itemY = GPResStorage.ctrlpnlp_itemIcon_bring[1];
		//お持ち帰りフラグ
		if (bringFlg != 0) {
			int bringIconIndex = 0;
			// Maps bringFlg to a background offset. Value 1 and any value outside 2–9 keep offset
			// 0, values 6 and 7 both use 5, and 9 jumps to 8, so offset 7 is never chosen.
			switch (bringFlg){
				case 2:
					bringIconIndex = 1;
					break;
				case 3:
					bringIconIndex = 2;
					break;
				case 4:
					bringIconIndex = 3;
					break;
				case 5:
					bringIconIndex = 4;
					break;
				case 6:
					bringIconIndex = 5;
					break;
				case 7:
					bringIconIndex = 5;
					break;
				case 8:
					bringIconIndex = 6;
					break;
				case 9:
					bringIconIndex = 8;
					break;
			}
			// お持ち帰りアイテムアイコンを設定
			pFrameBuffer.canvas().drawBitmap(GPResStorage.bitmaps[GPResStorage.ctrlpnl_icon_bg_white_new+bringIconIndex], itemX, itemY, paint);

			// アイテムチェックマーク表示
			itemNo = GPResStorage.ctrlpnl_icon_ture_new;
			// A check mark overlays the carried-over background.
			pFrameBuffer.canvas().drawBitmap(GPResStorage.bitmaps[itemNo], itemX, itemY, paint);
		}
		else{
			//お持ち帰り項目がないときは空の枠を表示
			itemNo = GPResStorage.ctrlpnl_icon_ture_blank_new;
			// With no carried-over item, only the empty check frame is drawn.
			pFrameBuffer.canvas().drawBitmap(GPResStorage.bitmaps[itemNo], itemX, itemY, paint);
		}

		if(itemList!=null) {
			//表示枠は6つ。順に設定、ボーナスカット、通常カット、オート、ブレイク、エンペラー
			boolean ItemFlg[] = new boolean[6];
			for (int i = 0; i < ItemFlg.length; i++){
				ItemFlg[i] = false;
			}

			{
				// Holds the item chosen for each slot. Later list entries replace earlier ones
				// unless a rule below keeps a higher-priority type, and item types not listed in
				// the switch are ignored.
				GPItem itemOrder[] = new GPItem[6];
				for (int i = 0; i < itemList.size(); i++) {
					GPItem item = itemList.get(i);
					if (item != null) {
						int itemOrderNum = 0;
						switch (item.getItemType()){
							// Types 1000–1009 all go to the setting slot with no priority rule, so
							// the last one in the list wins.
							case 1000:	//設定枠のItem
							case 1001:
							case 1002:
							case 1003:
							case 1004:
							case 1005:
							case 1006:
							case 1007:
							case 1008:
							case 1009:
								itemOrderNum = 0;
								itemOrder[itemOrderNum] = item;
								break;
							// Type 105 always takes the bonus-cut slot, replacing even a 1100.
							case 105:	//の場合ボーナスカットItem
								itemOrderNum = 1;
								itemOrder[itemOrderNum] = item;
								break;
							// Type 1100 fills the bonus-cut slot only if it is empty or not
							// already holding a 105, so 105 wins regardless of list order.
							case 1100:	//の場合ボーナスカットItem
								itemOrderNum = 1;
								if (itemOrder[itemOrderNum] == null) {
									itemOrder[itemOrderNum] = item;
									break;
								}else{
									if (itemOrder[itemOrderNum].getItemType() == 105){
										break;
									}else{
										itemOrder[itemOrderNum] = item;
										break;
									}
								}
							// In the auto slot the priority is 107 > 1102 > 106 > 1101. Here 106
							// yields to 1102 or 107 and replaces anything else.
							case 106:	//の場合ノンストップItemの場合
								if(itemOrder[3] == null){
									itemOrderNum = 3;
									itemOrder[itemOrderNum] = item;
									break;
								} else if(itemOrder[3].getItemType() == 1102 || itemOrder[3].getItemType() == 107){
									break;// Auto系のアイテムが入っている場合は上書きしない
								} else {
									itemOrderNum = 3;
									itemOrder[itemOrderNum] = item;
									break;
								}
							// Type 107 tops the auto slot priority and always overwrites it.
							case 107:	//の場合Auto系Itemの場合
								itemOrderNum = 3;
								itemOrder[itemOrderNum] = item;
								break;
							// Type 1101 is lowest in the auto slot: it yields to 106 and 107, and
							// only a 1102 blocks it through that type's own rule.
							case 1101:	//の場合ノンストップItemの場合
								if(itemOrder[3] == null){
									itemOrderNum = 3;
									itemOrder[itemOrderNum] = item;
									break;
								} else if(itemOrder[3].getItemType() == 106 || itemOrder[3].getItemType() == 107){
									break;// 106/107が入っている場合は上書きしない
								} else {
									itemOrderNum = 3;
									itemOrder[itemOrderNum] = item;
									break;
								}
							// Type 1102 yields only to 107, so it replaces a 106 or 1101 found
							// earlier.
							case 1102:	//の場合Auto系Itemの場合
								if(itemOrder[3] == null){
									itemOrderNum = 3;
									itemOrder[itemOrderNum] = item;
									break;
								} else if(itemOrder[3].getItemType() == 107){
									break;// 107が入っている場合は上書きしない
								} else {
									itemOrderNum = 3;
									itemOrder[itemOrderNum] = item;
									break;
								}
							// In the break slot the priority is 1401 > 108 > 1103; here 108 is
							// kept out only by a 1401.
							case 108:	//の場合ブレイク枠のItemの場合
							{
								if(itemOrder[4] == null) {
									itemOrderNum = 4;
									itemOrder[itemOrderNum] = item;
									break;
								}else{
									itemOrderNum = 4;
									if(itemOrder[itemOrderNum].getItemType() == 1401){
										break;// 1401が入っている場合は上書きしない
									}
								itemOrder[itemOrderNum] = item;
									break;
								}
							}
							// Type 1103 is lowest in the break slot and yields to both 1401 and
							// 108.
							case 1103:	//の場合ブレイク枠のItemの場合
							{
								if(itemOrder[4] == null) {
									itemOrderNum = 4;
									itemOrder[itemOrderNum] = item;
									break;
								}else {
									itemOrderNum = 4;
									if(itemOrder[itemOrderNum].getItemType() == 1401 || itemOrder[itemOrderNum].getItemType() == 108){
										break;// 1401/108が入っている場合は上書きしない
									}
									itemOrder[itemOrderNum] = item;
									break;
								}
							}
							// Type 1401 tops the break slot and always overwrites it.
							case 1401:	//の場合ブレイク枠のItemの場合
								itemOrderNum = 4;
								itemOrder[itemOrderNum] = item;
								break;
							// Type 109 tops the emperor slot and always overwrites it.
							case 109:	//の場合皇帝Itemの場合
								itemOrderNum = 5;
								itemOrder[itemOrderNum] = item;
								break;
							// Type 1105 is the only type placed in the normal-cut slot; the last
							// one in the list wins.
							case 1105:  // の場合Normal_cutItem
								itemOrderNum = 2;
								itemOrder[itemOrderNum] = item;
								break;
							// Type 1400 fills the emperor slot unless a 109 is already there.
							case 1400:	//の場合エンペラー枠のItemの場合
								if(itemOrder[5] == null){
									itemOrderNum = 5;
									itemOrder[itemOrderNum] = item;
									break;
								} else if(itemOrder[5].getItemType() == 109){
									break;// 皇帝Itemが入っている場合は上書きしない
								} else {
									itemOrderNum = 5;
									itemOrder[itemOrderNum] = item;
									break;
								}
						}
					}
				}



				// For each slot the position is first reset to the setting slot, then replaced by
				// the position tied to the chosen item's type; because the placement rules put
				// each type in its matching slot, the two coincide.
				for (int i = 0; i < ItemFlg.length; i++) {
					itemX = GPResStorage.ctrlpnlp_itemIcon_setting[0];                //位置を設定
					itemY = GPResStorage.ctrlpnlp_itemIcon_setting[1];
					if (itemOrder[i] != null) {
						// Stays -1 for a type with no icon case, and then nothing at all is drawn
						// for that slot.
						int iconIndex = -1;
						switch (itemOrder[i].getItemType()) {
							case 1000:
								iconIndex = GPResStorage.ctrlpnl_icon_maxticket_new;
								// アイテムを渡す
								itemX = GPResStorage.ctrlpnlp_itemIcon_setting[0];
								itemY = GPResStorage.ctrlpnlp_itemIcon_setting[1];
								break;
							case 1001:
								iconIndex = GPResStorage.ctrlpnl_icon_minimaxticket_new;
								// アイテムを渡す
								itemX = GPResStorage.ctrlpnlp_itemIcon_setting[0];
								itemY = GPResStorage.ctrlpnlp_itemIcon_setting[1];
								break;
							case 1002:
								iconIndex = GPResStorage.ctrlpnl_icon_ticket_new;
								// アイテムを渡す
								itemX = GPResStorage.ctrlpnlp_itemIcon_setting[0];
								itemY = GPResStorage.ctrlpnlp_itemIcon_setting[1];
								break;
							case 1003:
								iconIndex = GPResStorage.ctrlpnl_icon_dead_or_alive_new;
								// アイテムを渡す
								itemX = GPResStorage.ctrlpnlp_itemIcon_setting[0];
								itemY = GPResStorage.ctrlpnlp_itemIcon_setting[1];
								break;
							case 1004:
								iconIndex = GPResStorage.ctrlpnl_icon_random_new;
								// アイテムを渡す
								itemX = GPResStorage.ctrlpnlp_itemIcon_setting[0];
								itemY = GPResStorage.ctrlpnlp_itemIcon_setting[1];
								break;
							case 1005:
								iconIndex = GPResStorage.ctrlpnl_icon_kou_random_new;
								// アイテムを渡す
								itemX = GPResStorage.ctrlpnlp_itemIcon_setting[0];
								itemY = GPResStorage.ctrlpnlp_itemIcon_setting[1];
								break;
							case 1006:
								iconIndex = GPResStorage.ctrlpnl_icon_setei_1_new;
								// アイテムを渡す
								itemX = GPResStorage.ctrlpnlp_itemIcon_setting[0];
								itemY = GPResStorage.ctrlpnlp_itemIcon_setting[1];
								break;
							case 1007:
								iconIndex = GPResStorage.ctrlpnl_icon_setei_2_new;
								// アイテムを渡す
								itemX = GPResStorage.ctrlpnlp_itemIcon_setting[0];
								itemY = GPResStorage.ctrlpnlp_itemIcon_setting[1];
								break;
							case 1008:
								iconIndex = GPResStorage.ctrlpnl_icon_setei_3_new;
								// アイテムを渡す
								itemX = GPResStorage.ctrlpnlp_itemIcon_setting[0];
								itemY = GPResStorage.ctrlpnlp_itemIcon_setting[1];
								break;
							case 1009:
								iconIndex = GPResStorage.ctrlpnl_icon_setei_4_new;
								// アイテムを渡す
								itemX = GPResStorage.ctrlpnlp_itemIcon_setting[0];
								itemY = GPResStorage.ctrlpnlp_itemIcon_setting[1];
								break;
							case 105:    //の場合ボーナスカットItemの場合
								iconIndex = GPResStorage.ctrlpnl_icon_bcut_new;
								// アイテムを渡す
								itemX = GPResStorage.ctrlpnlp_itemIcon_bonuscut[0];
								itemY = GPResStorage.ctrlpnlp_itemIcon_bonuscut[1];
								break;
							case 1100:    //の場合ボーナスカットItemの場合
								iconIndex = GPResStorage.ctrlpnl_icon_bcut_new;
								// アイテムを渡す
								itemX = GPResStorage.ctrlpnlp_itemIcon_bonuscut[0];
								itemY = GPResStorage.ctrlpnlp_itemIcon_bonuscut[1];
								break;
							case 106:    //の場合ノンストップItemの場合
								iconIndex = GPResStorage.ctrlpnl_icon_nonstop_new;
								// アイテムを渡す
								itemX = GPResStorage.ctrlpnlp_itemIcon_auto[0];
								itemY = GPResStorage.ctrlpnlp_itemIcon_auto[1];
								break;
							case 1101:    //の場合ノンストップItemの場合
								iconIndex = GPResStorage.ctrlpnl_icon_nonstop_new;
								// アイテムを渡す
								itemX = GPResStorage.ctrlpnlp_itemIcon_auto[0];
								itemY = GPResStorage.ctrlpnlp_itemIcon_auto[1];
								break;
							case 107:    //の場合Auto系Itemの場合
								iconIndex = GPResStorage.ctrlpnl_icon_tatujin_new;
								// アイテムを渡す
								itemX = GPResStorage.ctrlpnlp_itemIcon_auto[0];
								itemY = GPResStorage.ctrlpnlp_itemIcon_auto[1];
								break;
							case 1102:    //の場合Auto系Itemの場合
								iconIndex = GPResStorage.ctrlpnl_icon_tatujin_new;
								// アイテムを渡す
								itemX = GPResStorage.ctrlpnlp_itemIcon_auto[0];
								itemY = GPResStorage.ctrlpnlp_itemIcon_auto[1];
								break;
							case 108:
								//アイコンをBREAKに
								iconIndex = GPResStorage.ctrlpnl_icon_break_new;
								// アイテムを渡す
								itemX = GPResStorage.ctrlpnlp_itemIcon_break[0];
								itemY = GPResStorage.ctrlpnlp_itemIcon_break[1];
								break;
							case 1103:
								//アイコンをBREAKに
								iconIndex = GPResStorage.ctrlpnl_icon_break_new;
								// アイテムを渡す
								itemX = GPResStorage.ctrlpnlp_itemIcon_break[0];
								itemY = GPResStorage.ctrlpnlp_itemIcon_break[1];
								break;
							case 1401:
								iconIndex = GPResStorage.ctlpnli_icon_awakening;
								// アイテムを渡す
								itemX = GPResStorage.ctrlpnlp_itemIcon_break[0];
								itemY = GPResStorage.ctrlpnlp_itemIcon_break[1];
								break;
							case 1400:
								//アイコンをEMPERORに
								iconIndex = GPResStorage.ctrlpnl_icon_emperor_new;
								// アイテムを渡す
								itemX = GPResStorage.ctrlpnlp_itemIcon_emperor[0];
								itemY = GPResStorage.ctrlpnlp_itemIcon_emperor[1];
								break;
							case 109:    //の場合皇帝Itemの場合
								//アイコンをEMPERORに
								iconIndex = GPResStorage.ctrlpnl_icon_emperor_new;
								// アイテムを渡す
								itemX = GPResStorage.ctrlpnlp_itemIcon_emperor[0];
								itemY = GPResStorage.ctrlpnlp_itemIcon_emperor[1];
								break;
							case 1105:  // の場合Normal_cutItem
								iconIndex = GPResStorage.ctrlpnl_icon_ncut;
								itemX = GPResStorage.ctrlpnlp_itemIcon_normalcut[0];
								itemY = GPResStorage.ctrlpnlp_itemIcon_normalcut[1];
								break;
						}
						if (iconIndex != -1) {
							// アイコンを設定
							if (itemOrder[i].hasLimitTime()) {
								Bitmap pb = GPResStorage.bitmaps[GPResStorage.ctrlpnl_icon_bg_green_new];
								int pw, ph;
								pw = pb.getWidth();
								ph = pb.getHeight();

								// 残り時間に応じた幅
								int w = 0;
								// The remaining time is looked up by the item's genre, not by the
								// item itself, so items sharing a genre share one remaining time.
								long remainTime = GPPlayStorage.getIns().getItemState(GPItem.getItemGenre(itemOrder[i])).getRemainTime();
								if(remainTime>0){
									// Same formula as the older layout: whole seconds left times
									// bitmap width over effect seconds. For example, 45000 ms
									// left, a 120-pixel bar and a 90-second effect give 45 * 120 /
									// 90 = 60.
									w=(int)(remainTime/1000)*pw/itemOrder[i].getEffectTimeSecond();
								}
								// A negative width would make an inverted Rect, so it is clamped
								// to 0, which draws no bar.
								if(w<0) {
									w = 0;
								}

								{
									// The source and destination share the width w, so the green
									// bitmap is cropped from the left rather than scaled.
									Rect srce = new Rect(0, 0, w, ph);
									Rect dest = new Rect(itemX, itemY, itemX + w, itemY + ph);
									pFrameBuffer.canvas().drawBitmap(GPResStorage.bitmaps[GPResStorage.ctrlpnl_icon_bg_green_new], srce, dest, paint);

								}
							} else {
								pFrameBuffer.canvas().drawBitmap(GPResStorage.bitmaps[GPResStorage.ctrlpnl_icon_bg_rainbow_new], itemX, itemY, paint);
							}
							// The icon is drawn last so it sits over the background or the
							// progress bar.
							pFrameBuffer.canvas().drawBitmap(GPResStorage.bitmaps[iconIndex], itemX, itemY, paint);
						}
					}else {
						// Empty slots show a slot-specific blank frame at the slot's fixed
						// position.
						switch (i) {
							case 0:
								pFrameBuffer.canvas().drawBitmap(GPResStorage.bitmaps[GPResStorage.ctrlpnl_icon_maxticket_blank_new], GPResStorage.ctrlpnlp_itemIcon_setting[0], GPResStorage.ctrlpnlp_itemIcon_setting[1], paint);
								break;
							case 1:
								pFrameBuffer.canvas().drawBitmap(GPResStorage.bitmaps[GPResStorage.ctrlpnl_icon_bcut_blank_new], GPResStorage.ctrlpnlp_itemIcon_bonuscut[0], GPResStorage.ctrlpnlp_itemIcon_bonuscut[1], paint);
								break;
							case 2:
								pFrameBuffer.canvas().drawBitmap(GPResStorage.bitmaps[GPResStorage.ctrlpnl_icon_ncut_blank], GPResStorage.ctrlpnlp_itemIcon_normalcut[0], GPResStorage.ctrlpnlp_itemIcon_normalcut[1], paint);
								break;
							case 3:
								pFrameBuffer.canvas().drawBitmap(GPResStorage.bitmaps[GPResStorage.ctrlpnl_icon_nonstop_blank_new], GPResStorage.ctrlpnlp_itemIcon_auto[0], GPResStorage.ctrlpnlp_itemIcon_auto[1], paint);
								break;
							case 4:
								pFrameBuffer.canvas().drawBitmap(GPResStorage.bitmaps[GPResStorage.ctrlpnl_icon_break_blank_new], GPResStorage.ctrlpnlp_itemIcon_break[0], GPResStorage.ctrlpnlp_itemIcon_break[1], paint);
								break;
							case 5:
								pFrameBuffer.canvas().drawBitmap(GPResStorage.bitmaps[GPResStorage.ctrlpnl_icon_emperor_blank_new], GPResStorage.ctrlpnlp_itemIcon_emperor[0], GPResStorage.ctrlpnlp_itemIcon_emperor[1], paint);
								break;

						}
					}
				}
			}
		}
		else {
			// アイテムリストがない場合は空の枠を表示
			pFrameBuffer.canvas().drawBitmap(GPResStorage.bitmaps[GPResStorage.ctrlpnl_icon_maxticket_blank_new], GPResStorage.ctrlpnlp_itemIcon_setting[0], GPResStorage.ctrlpnlp_itemIcon_setting[1], paint);
			pFrameBuffer.canvas().drawBitmap(GPResStorage.bitmaps[GPResStorage.ctrlpnl_icon_bcut_blank_new], GPResStorage.ctrlpnlp_itemIcon_bonuscut[0], GPResStorage.ctrlpnlp_itemIcon_bonuscut[1], paint);
			pFrameBuffer.canvas().drawBitmap(GPResStorage.bitmaps[GPResStorage.ctrlpnl_icon_nonstop_blank_new], GPResStorage.ctrlpnlp_itemIcon_auto[0], GPResStorage.ctrlpnlp_itemIcon_auto[1], paint);
			pFrameBuffer.canvas().drawBitmap(GPResStorage.bitmaps[GPResStorage.ctrlpnl_icon_break_blank_new], GPResStorage.ctrlpnlp_itemIcon_break[0], GPResStorage.ctrlpnlp_itemIcon_break[1], paint);
			pFrameBuffer.canvas().drawBitmap(GPResStorage.bitmaps[GPResStorage.ctrlpnl_icon_emperor_blank_new], GPResStorage.ctrlpnlp_itemIcon_emperor[0], GPResStorage.ctrlpnlp_itemIcon_emperor[1], paint);
		}
	}







	/****************************************************/
	/* 							OnMeasureイベント	*/
	/****************************************************/
	@Override
	protected void onMeasure( int inWidthSpec, int inHeightSpec ){
		// Sizes come straight from the measure specs, whatever their mode.
		int	width = MeasureSpec.getSize(inWidthSpec);
		int	height = MeasureSpec.getSize(inHeightSpec);
		super.onMeasure(inWidthSpec, inHeightSpec);
		// The scale is GPViewUtil's fit factor times the simulator view width over the 750-unit
		// panel width. For example, a fit factor of 1.0 and a view width of 1080 give 1.44.
		_scale = GPViewUtil.getAdjustScale(GPInfoStorage.simViewWidth, GPInfoStorage.simViewHeight, width, height) * (GPInfoStorage.simViewWidth / (float)Width);
		
		// The measured size is the panel's unscaled size times _scale; for example, a slot panel
		// at 1.44 measures 1080 x 478.
		setMeasuredDimension((int)(Width * _scale), (int)(Height * _scale));	//設定した値に呼び元を合わせる

	}
	/****************************************************/
	/* 							タッチイベント		*/
	/****************************************************/
	public boolean onTouchEvent(MotionEvent event)
	{

		// While the controller marks touches invalid, every event is consumed and nothing else
		// happens.
		if (((GPActivity)_context).getController().touchEventInvalid) {
			return true;
		}
		// Returning false for drawType 3 or 4 leaves the event unconsumed, so views behind the
		// panel can receive it.
		switch( drawType )
		{
		case 3:
		case 4:
			return false;
		}

		// イベント取得
		boolean procyn = false;
		// The scene supplies the handle and bonus-cut panel that touches are passed on to.
		GPSimulatorSceneBase scene=(GPSimulatorSceneBase)((GPActivity)_context).getScene();
		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
		{
			// Each new gesture starts out as a tap until a handled move proves it is a drag.
			powerFlag = false;
			// MENU sends a MENU key-down to the activity now and the matching key-up on ACTION_UP,
			// so the activity sees a full key press.
			if(chkTouchImageButton(MenuRect, event.getX(), event.getY()))			// MENUボタン
			{
				KeyEvent evt = new KeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_MENU);
				((GPActivity)_context).dispatchKeyEvent(evt);
				GPResStorage.playTouchSound();
				procyn = true;
			}
			else if(chkTouchImageButton(AutoRect, event.getX(), event.getY()))		// AUTOボタン
			{
				// AUTO acts on touch-down: it toggles autoplay and repaints right away so the
				// pressed AUTO image shows.
				GPResStorage.playTouchSound();
				((GPActivity)_context).getController().requestAutoplay(GPAutoPlayOpe.ON_OFF);
				panelUpDate();													// 画面を更新
				procyn = true;
			}
			else if(chkTouchImageButton(ItemRect, event.getX(), event.getY()))		// ITEMボタン
			{
				// ITEM, SHOP, GACHA, END and the item slots only claim the touch-down here; their
				// actions run on ACTION_UP.
				procyn = true;
			}
			else if(chkTouchImageButton(ShopRect, event.getX(), event.getY()))		// SHOPボタン
			{
				procyn = true;
			}
			else if(chkTouchImageButton(GachaRect, event.getX(), event.getY()))		// GACHAボタン
			{
				procyn = true;
			}
			else if(chkTouchImageButton(EndRect, event.getX(), event.getY()))		// ENDボタン
			{
				procyn = true;
			}
			else if(chkTouchImageButton(SettingItemRect, event.getX(), event.getY()))		// SettingItemボタン
			{
				procyn = true;
			}
			else if(chkTouchImageButton(BonusCutItemRect, event.getX(), event.getY()))		// BonusCutItemボタン
			{
				procyn = true;
			}
			else if(chkTouchImageButton(NormalCutItemRect, event.getX(), event.getY()))		// NormalCutItemボタン
			{
				procyn = true;
			}
			else if(chkTouchImageButton(AutoItemRect, event.getX(), event.getY()))		// AutoItemボタン
			{
				procyn = true;
			}
			else if(chkTouchImageButton(BreakItemRect, event.getX(), event.getY()))		// BreakItemボタン
			{
				procyn = true;
			}
			else if(chkTouchImageButton(EmperorItemRect, event.getX(), event.getY()))		// EmperorItemボタン
			{
				procyn = true;
			}
			else if(chkTouchImageButton(BonusCutRect, event.getX(), event.getY()))	// ボーナスカットパネル
			{
				// The bonus-cut panel gets the touch only while it is displayed. If it is hidden
				// or does not consume the event, false is returned and the event goes unconsumed.
				if( scene.getController().getDispBonusCutView() )
				{
					procyn = scene.getBonusCutPanel().onTouchEvent(event);
				}
				if( !procyn ) {
					return false;
				}
			}
			else		// ハンドル
			{
				// A touch outside every rectangle goes to the handle.
				procyn = scene.getPachiHandle().onTouchEvent(event);
			}
		}
		break;
		case MotionEvent.ACTION_MOVE:
		{
			// Every move goes to the handle, wherever the finger is.
			procyn = scene.getPachiHandle().onTouchEvent(event);
			if( procyn ){
				// Marks the gesture as a handle drag, which routes the coming ACTION_UP to the
				// handle.
				powerFlag = true;
			}
		}
		break;
		case MotionEvent.ACTION_UP:
		{
			// After a handle drag, the release goes to the handle so it can finish the drag, and
			// no button fires.
			if( powerFlag ){
				procyn = scene.getPachiHandle().onTouchEvent(event);
			}
			else {
				// A tap release hit-tests the same rectangles in the same order as touch-down.
				if(chkTouchImageButton(MenuRect, event.getX(), event.getY()))			// MENUボタン
				{
					KeyEvent evt = new KeyEvent(KeyEvent.ACTION_UP,KeyEvent.KEYCODE_MENU);
					((GPActivity)_context).dispatchKeyEvent(evt);
					procyn = true;
				}
				else if(chkTouchImageButton(AutoRect, event.getX(), event.getY()))		// AUTOボタン
				{
					// AUTO already acted on touch-down, so the release is just consumed.
					procyn = true;
				}
				else if(chkTouchImageButton(ItemRect, event.getX(), event.getY()))		// ITEMボタン
				{
					GPResStorage.playTouchSound();
					// Popups open only when no dialog is showing; the touch sound plays and the
					// event is consumed either way.
					if (!GPMyDialog.isShowDialog()) {
						// ITEM selects 1. The slot buttons select 3 for setting and emperor, 2 for
						// bonus cut, normal cut and auto, and 4 for break; every slot button opens
						// the same ITEM popup (2).
						GPPlayStorage.getIns().setSelectItem(1);
						scene.popUpRequest(2);		// ITEMパネルポップアップ
					}
					procyn = true;
				}
				else if(chkTouchImageButton(ShopRect, event.getX(), event.getY()))		// SHOPボタン
				{
					GPResStorage.playTouchSound();
					if (!GPMyDialog.isShowDialog()) {
						scene.popUpRequest(4);		// SHOPパネルポップアップ
					}
					procyn = true;
				}
				else if(chkTouchImageButton(GachaRect, event.getX(), event.getY()))		// GACHAボタン
				{
					GPResStorage.playTouchSound();
					if (!GPMyDialog.isShowDialog()) {
						scene.popUpRequest(5);		// GACHAパネルポップアップ
					}
					procyn = true;
				}
				else if(chkTouchImageButton(EndRect, event.getX(), event.getY()))		// ENDボタン
				{
					GPResStorage.playTouchSound();
					if (!GPMyDialog.isShowDialog()) {
						scene.popUpRequest(3);		// ENDパネルポップアップ
					}
					procyn = true;
				}
				else if(chkTouchImageButton(SettingItemRect, event.getX(), event.getY()))		// SettingItemボタン
				{
					GPResStorage.playTouchSound();
					if (!GPMyDialog.isShowDialog()) {
						GPPlayStorage.getIns().setSelectItem(3);
						scene.popUpRequest(2);        // ITEMパネルポップアップ
					}
					procyn = true;
				}
				else if(chkTouchImageButton(BonusCutItemRect, event.getX(), event.getY()))		// BonusCutItemボタン
				{
					GPResStorage.playTouchSound();
					if (!GPMyDialog.isShowDialog()) {
						GPPlayStorage.getIns().setSelectItem(2);
						scene.popUpRequest(2);        // ITEMパネルポップアップ
					}
					procyn = true;
				}
				else if(chkTouchImageButton(NormalCutItemRect, event.getX(), event.getY()))		// NormalCutItemボタン
				{
					GPResStorage.playTouchSound();
					if (!GPMyDialog.isShowDialog()) {
						GPPlayStorage.getIns().setSelectItem(2);
						scene.popUpRequest(2);        // ITEMパネルポップアップ
					}
					procyn = true;
				}
				else if(chkTouchImageButton(AutoItemRect, event.getX(), event.getY()))		// AutoItemボタン
				{
					GPResStorage.playTouchSound();
					if (!GPMyDialog.isShowDialog()) {
						GPPlayStorage.getIns().setSelectItem(2);
						scene.popUpRequest(2);        // ITEMパネルポップアップ
					}
					procyn = true;
				}
				else if(chkTouchImageButton(BreakItemRect, event.getX(), event.getY()))		// BreakItemボタン
				{
					GPResStorage.playTouchSound();
					if (!GPMyDialog.isShowDialog()) {
						GPPlayStorage.getIns().setSelectItem(4);
						scene.popUpRequest(2);        // ITEMパネルポップアップ
					}
					procyn = true;
				}
				else if(chkTouchImageButton(EmperorItemRect, event.getX(), event.getY()))		// EmperorButtonボタン
				{
					GPResStorage.playTouchSound();
					if (!GPMyDialog.isShowDialog()) {
						GPPlayStorage.getIns().setSelectItem(3);
						scene.popUpRequest(2);        // ITEMパネルポップアップ
					}
					procyn = true;
				}
				else if(chkTouchImageButton(BonusCutRect, event.getX(), event.getY()))	// ボーナスカットパネル
				{
					if( scene.getController().getDispBonusCutView() )
					{
						procyn = scene.getBonusCutPanel().onTouchEvent(event);
					}
					if( !procyn ) {
						// As on touch-down, a release in the bonus-cut area that the panel does
						// not consume is returned as unconsumed.
						return false;
					}
				}
				else		// ハンドル
				{
					procyn = scene.getPachiHandle().onTouchEvent(event);
				}
			}
			// Cleared after every release so the next gesture starts as a tap.
			powerFlag = false;
		}
		break;
		case MotionEvent.ACTION_CANCEL:
		{
			// A cancelled gesture goes to the handle so it can reset; powerFlag is not cleared
			// here, but the next ACTION_DOWN resets it.
			procyn = scene.getPachiHandle().onTouchEvent(event);
		}
		break;
		}

		// 未処理の場合は親クラスに渡す
        if (procyn == false)
        {
            // Unprocessed events still go to View's default handling, but the method returns true
            // anyway, so the panel keeps receiving the rest of the gesture.
            super.onTouchEvent(event);
        }

		return true;
	}

	/**
	 * タッチの範囲をチェック
	 * @param rect
	 * @param tx
	 * @param ty
	 * @return
	 */
	public boolean chkTouchImageButton(Rect rect, float tx, float ty)
	{
		// Scales the rectangle into view pixels and includes the edges. For example, at _scale
		// 1.44 a rectangle from left 10 to right 120 matches x from 14.4 to 172.8.
		if( (_scale * rect.left <= tx) && (_scale * rect.right >= tx) &&
			(_scale * rect.top <= ty) && (_scale * rect.bottom >= ty) )
		{
			return true;
		}
		return false;
	}

	/**
	 * The current panel-to-view factor, 1 before the first onMeasure.
	 */
	public float getScale() {
		return _scale;
	}

	/**
	 * Converts a panel-unit length to view pixels, truncating toward zero; for example, 7 at a
	 * scale of 1.44 gives 10.
	 */
	public int getSclaeVal(int value) {
		return (int)(_scale * value);
	}
}
