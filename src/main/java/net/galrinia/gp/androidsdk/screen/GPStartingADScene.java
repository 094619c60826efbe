package net.galrinia.gp.androidsdk.screen;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

import net.galrinia.gp.androidsdk.GPActivity;
import net.galrinia.gp.androidsdk.GPScene;
import net.galrinia.gp.androidsdk.R;
import net.galrinia.gp.androidsdk.controller.GPResourceLoader;
import net.galrinia.gp.androidsdk.controller.enums.GPMode;
import net.galrinia.gp.androidsdk.network.GPNetworkListenerIF;
import net.galrinia.gp.androidsdk.network.GPNetworkRequest;
import net.galrinia.gp.androidsdk.storage.GPInfoStorage;
import net.galrinia.gp.androidsdk.storage.GPResStorage;
import net.galrinia.gp.androidsdk.storage.GPSysStorage;
import net.galrinia.gp.androidsdk.util.GPViewUtil;
import net.galrinia.gp.androidsdk.util.LogUtil;

/**
 * Scene shown at start-up that preloads the bitmap table while displaying a progress bar. It
 * implements the network listener interface, but onResponse only returns true and starts no
 * request.
 */
public class GPStartingADScene extends GPScene implements GPNetworkListenerIF {

	/**
	 * Kept as the concrete GPActivity so onInit and nextScene can call its controller,
	 * findViewById and scene-switching methods.
	 */
	private GPActivity _activity;

	/**
	 * Set just before the first nextScene call, so the completion branch of the tick Runnable can
	 * reach nextScene at most once for this instance, even if several queued Runnables reach that
	 * branch.
	 */
	private boolean _doneSimScene = false;

	/**
	 * Index of the next loader to run; it goes from 0 up to _count_max, and each tick that still
	 * has work raises it by one. It is also the value shown on the ProgressBar.
	 */
	private int _count_now;
	/**
	 * Total number of loaders, copied from _loaders.length after getLoaderList. It is the
	 * ProgressBar maximum and the point where the tick Runnable stops loading and starts the 3
	 * second check.
	 */
	private int _count_max;

	/**
	 * Combined loader array built by getLoaderList: the shared entries first, then the
	 * mode-specific ones. The tick Runnable runs them in this order.
	 */
	private Loader[] _loaders;
	/**
	 * Non-null only while the loading ticks are scheduled. onInit starts a timer only when this is
	 * null, and the completion branch and onFree cancel the timer and clear the field.
	 */
	private Timer _timer;
	/**
	 * SystemClock.uptimeMillis() taken when the timer is created. The tick Runnable compares
	 * against it to keep this screen up for at least 3000 ms.
	 */
	private long _wait;

	/**
	 * Static, so it is shared by all instances of this scene. The TimerTask posts nothing while it
	 * is null, and the completion branch sets it to null to silence any tick that is still
	 * running.
	 */
	static Handler handler;

	/**
	 * ImageView for the ad bitmap. It is passed to GPActivity.cleanupView both before it is looked
	 * up again in onInit and in onFree.
	 */
	ImageView iv = null;

	/**
	 * Only stores the activity; the views, loaders and timer are all set up later in onInit.
	 */
	public GPStartingADScene(GPActivity activity) {
		super(activity);
		_activity = activity;
	}

	/**
	 * Returns true, reporting that this scene takes its views from the layout given by
	 * getLayoutResource rather than from getView.
	 */
	@Override
	public boolean existLayoutResource() {
		return true;
	}

	/**
	 * The layout that must contain the startingad_ad, startingad_copyright, startingad_status,
	 * startingad_progress and startingad_layout ids, because onInit looks each of them up on the
	 * activity.
	 */
	@Override
	public int getLayoutResource() {
		return R.layout.gpsdk_startingad_screen;
	}

	/**
	 * Builds no view in code and returns null; every view this scene uses comes from the layout
	 * resource.
	 */
	@Override
	public View getView(Context context) {
		return null;
	}

	@Override
	public void onInit() {
		// Tells the controller the starting scene is active before any view is filled in or any
		// loading starts.
		_activity.getController().onStartingAdScene();

		// ----------------------------------------------------------------
		// 広告画像の設定
			GPActivity.cleanupView(iv);
			// The previous ImageView, if any, was just passed to cleanupView, and the current one
			// is fetched again from the activity, so a repeated onInit works on the view that is
			// on screen now.
			iv = (ImageView) _activity.findViewById(R.id.startingad_ad);

			// When no ad bitmap is stored, setImageBitmap is skipped and the ImageView keeps
			// whatever the layout gives it.
			if (GPSysStorage.ad_bitmap != null) {
				iv.setImageBitmap(GPSysStorage.ad_bitmap);
			}

		// ----------------------------------------------------------------
		// 著作権情報の設定
		((TextView) _activity.findViewById(R.id.startingad_copyright))
				.setText(GPInfoStorage.copyright);

		// ----------------------------------------------------------------
		// ステータス表示
		((TextView) _activity.findViewById(R.id.startingad_status))
				.setText("読み込み中");

		// ////////////////////////////////////////////////////////////////
		// DBテキスト表示
		// ////////////////////////////////////////////////////////////////
		GPViewUtil.drawDbuText(_activity, R.id.startingad_layout);

		// Must run before the next line: it fills _loaders, and the current GPInfoStorage.appMode
		// decides which mode-specific list is appended.
		getLoaderList();
		// The ProgressBar maximum and the stop condition both use this count, so the bar reaches
		// full exactly when the last loader has run.
		_count_max = _loaders.length;
		// Reset to 0 so a repeated onInit starts loading again from the first loader. If a timer
		// is already running, that timer simply continues over the rebuilt array.
		_count_now = 0;
		((ProgressBar) _activity.findViewById(R.id.startingad_progress))
				.setMax(_count_max);
		// ////////////////////////////////////////////////////////////////
		// タッチ音の読み込み
		// ////////////////////////////////////////////////////////////////
		GPResStorage.touchSound = MediaPlayer.create(_activity,
				R.raw.gpsdk_touch_sound);

		// Guards against a second timer when onInit runs again while loading is still in progress.
		// In that case _wait keeps its first value, so the 3 second minimum is not restarted.
		if (_timer == null) {
			// Start of the minimum display period. uptimeMillis is used, so time spent in deep
			// sleep is not counted.
			_wait = SystemClock.uptimeMillis();
			// A daemon Timer, so its background thread does not keep the process alive on its own.
			_timer = new Timer(true);
			// Captures the activity's handler in the static field. The TimerTask reads the field
			// on each tick, so clearing it later stops the posts.
			handler = GPActivity.getHandlerInstance();
			// The first tick comes after 50 ms and later ones every 10 ms (Timer.schedule uses
			// fixed delay), with one loader per tick. For example, 200 loaders take at least 50 +
			// 200 × 10 = 2050 ms, and the 3000 ms minimum can still add to that.
			_timer.schedule(new TimerTask() {

				@Override
				synchronized public void run() {
					// Once loading has completed, the handler is null, so any tick that was
					// already under way posts nothing.
					if (handler == null) {
						return;
					}
					// The work is posted so that decoding and the ProgressBar update run on the
					// handler's looper thread instead of the Timer thread. Android views may only
					// be changed from the thread that owns them.
					handler.post(new Runnable() {
						@Override
						synchronized public void run() {
							// While loaders remain, each run does one step; after the last one,
							// every later run only checks the elapsed time.
							if (_count_now < _count_max) {
								// Decodes one drawable into its GPResStorage.bitmaps slot before
								// the counter moves on. If this throws, the counter is not raised
								// and the next run tries the same loader again.
								_loaders[_count_now].onLoad();
								_count_now++;
								((ProgressBar) _activity
										.findViewById(R.id.startingad_progress))
										.setProgress(_count_now);
							} else {
								// Example: the timer starts at uptime 10000 and loading finishes
								// at 11200. The runs keep falling into this branch without effect
								// until the first one after 13000, and only that run moves on.
								if (_wait + 3000 < SystemClock.uptimeMillis()) {
									// Runnables posted before cancel() can still run after it. The
									// first one to get here clears _timer, and the null check
									// makes every later one skip the cancel and nextScene steps.
									if (_timer != null) {
										_timer.cancel();
										_timer = null;
										// Kept separate from the timer check so that nextScene is
										// requested only once for this instance, whatever order
										// the queued Runnables run in.
										if (!_doneSimScene) {
											_doneSimScene = true;
											nextScene();
										}
									}
									// Set only after nextScene returns, because nextScene
									// reassigns the same static field and posts the scene change
									// through it. Clearing it afterwards stops further tick posts.
									handler = null;
								}
							}
						}
					});
				}
			}, 50, 10);
		}
	}

	/**
	 * Switches to the simulator scene once the controller reports the network is alive and no
	 * network error is pending. While an error is pending, it calls itself again after 1 second on
	 * a new daemon Timer thread; these retries continue until the error clears or the network
	 * check fails.
	 */
	private void nextScene() {
		// If the network is not alive, it returns without scheduling a retry, so this method does
		// not request the scene change in that case.
		if (!_activity.getController().isNetworkAlive()) {
			// ネットワークが死んでいる
			return;
		}

		// While the controller reports a network error, the scene change is delayed instead of
		// dropped. For example, an error that clears after 2.5 s is seen on the third retry, about
		// 3 s later.
		if (_activity.getController().isNetworkError()) {
			// ネットワークエラーが発生中だった
			LogUtil.d(this.getClass().getSimpleName(), "ネットワークエラー解消待ち");
			// Each retry creates its own one-shot daemon Timer. The retried call runs on that
			// timer's thread, so the controller checks above can be made from a thread other than
			// the handler's.
			Timer timer = new Timer(true);
			timer.schedule(new TimerTask() {

				@Override
				public void run() {
					// A recursive retry: the same three checks are run again from the top,
					// including the network-alive check.
					nextScene();
				}
			}, 1000);
			// Returns without posting, so no scene change is queued while an error is pending.
			return;
		}
		// Fetches the handler again, because this method can run on a retry timer thread after the
		// static field has been cleared.
		handler = GPActivity.getHandlerInstance();
		// If no handler is available, the scene change is not posted, and nothing here retries it.
		if (handler != null) {
			// setScene is posted so that it runs on the handler's looper thread, not on the Timer
			// thread that may have called this method.
			handler.post(new Runnable() {
				@Override
				public void run() {
					// ----------------------------------------------------------------
					// 次シーンの設定
					_activity
							.setScene(_activity.getSimulatorScene());
				}
			});
		}
	}

	/**
	 * Empty: pausing does not stop the loading timer. Only onFree and the completion branch cancel
	 * it.
	 */
	@Override
	public void onPause() {
	}

	/**
	 * Empty: nothing is restarted on resume, and the timer keeps whatever state it was left in.
	 */
	@Override
	public void onResume() {
	}

	/**
	 * Showing a popup does not change the loading or the timer.
	 */
	@Override
	public void onPopupVisible() {
	}

	/**
	 * Hiding a popup does not change the loading or the timer.
	 */
	@Override
	public void onPopupDisable() {
	}

	/**
	 * Cancels a timer that is still running so that no further loaders run after the scene is
	 * freed. Loaders that already ran keep their bitmaps in GPResStorage.
	 */
	@Override
	public void onFree() {
		LogUtil.d("onFree", "GPStartingADScene");
		// The null check and reset match the completion branch, so freeing after loading has
		// finished, or freeing twice, does nothing more to the timer.
		if (_timer != null) {
			_timer.cancel();
			_timer = null;
		}
		// Releases the ad ImageView through the activity's helper. The iv field itself still
		// points to that view afterwards.
		GPActivity.cleanupView(iv);
	}

	/**
	 * Returns true for every request and does not inspect it.
	 */
	@Override
	public boolean onResponse(GPNetworkRequest req) {
		return true;
	}

	/**
	 * Returns false for both back-key events and does no other work; the caller decides what false
	 * means.
	 */
	@Override
	public boolean onBackKeyDown() {
		return false;
	}

	/**
	 * Same as onBackKeyDown: returns false and does nothing else.
	 */
	@Override
	public boolean onBackKeyUp() {
		return false;
	}

	/**
	 * Returns false for both menu-key events without reacting; the caller decides what false
	 * means.
	 */
	@Override
	public boolean onMenuKeyDown() {
		return false;
	}

	/**
	 * Same as onMenuKeyDown: returns false and does nothing else.
	 */
	@Override
	public boolean onMenuKeyUp() {
		return false;
	}

	// ////////////////////////////////////////////////////////////////
	// ローダーを作る
	// ////////////////////////////////////////////////////////////////
	public void getLoaderList() {
		// Entries shared by both modes. Each pairs a drawable id with an index into
		// GPResStorage.bitmaps, and runs of digits or frames use a base index plus 0..9 (or up to
		// 29 for the effect animation). This relies on each base index having that many free
		// consecutive slots. One drawable may fill two slots: gpsdk_ip_item_bcut goes to both
		// ctlpnli_icon_bcut and ctlpnli_icon_ncut, and num_gr_000..009 go to both dpi_seg_Rot0 and
		// dialog_seg_green, each slot getting its own decoded Bitmap.
		Loader[] loaders = new Loader[] {
				// ////////////////////////////////////////////////////////////////
				// ---- 共通
				// ////////////////////////////////////////////////////////////////
				// total回転数
				new Loader(R.drawable.num_gray, GPResStorage.dpi_seg_TotalRotNon),
				// 回転数
				new Loader(R.drawable.num_gray, GPResStorage.dpi_seg_RotNon),
				// BIG
				new Loader(R.drawable.num_gray, GPResStorage.dpi_seg_BIGNon),
				// REG
				new Loader(R.drawable.num_gray, GPResStorage.dpi_seg_REGNon),
				// collect
				new Loader(R.drawable.num_gray, GPResStorage.dpi_seg_EXNon),
				// BIG
				new Loader(R.drawable.num_red_010, GPResStorage.dpi_seg_BIGNon2),
				// REG
				new Loader(R.drawable.num_or_010, GPResStorage.dpi_seg_REGNon2),
				// collect
				new Loader(R.drawable.num_bl_010, GPResStorage.dpi_seg_EXNon2),
				new Loader(R.drawable.gpsdk_dp_font_plus,
						GPResStorage.dpi_set_NomarlK0),
				new Loader(R.drawable.gpsdk_dp_font_minus,
						GPResStorage.dpi_set_NomarlK1),
				// total回転数
				new Loader(R.drawable.num_yg_000, GPResStorage.dpi_seg_TotalRot0),
				new Loader(R.drawable.num_yg_001,
						GPResStorage.dpi_seg_TotalRot0 + 1),
				new Loader(R.drawable.num_yg_002,
						GPResStorage.dpi_seg_TotalRot0 + 2),
				new Loader(R.drawable.num_yg_003,
						GPResStorage.dpi_seg_TotalRot0 + 3),
				new Loader(R.drawable.num_yg_004,
						GPResStorage.dpi_seg_TotalRot0 + 4),
				new Loader(R.drawable.num_yg_005,
						GPResStorage.dpi_seg_TotalRot0 + 5),
				new Loader(R.drawable.num_yg_006,
						GPResStorage.dpi_seg_TotalRot0 + 6),
				new Loader(R.drawable.num_yg_007,
						GPResStorage.dpi_seg_TotalRot0 + 7),
				new Loader(R.drawable.num_yg_008,
						GPResStorage.dpi_seg_TotalRot0 + 8),
				new Loader(R.drawable.num_yg_009,
						GPResStorage.dpi_seg_TotalRot0 + 9),
				// 回転数
				new Loader(R.drawable.num_gr_000, GPResStorage.dpi_seg_Rot0),
				new Loader(R.drawable.num_gr_001, GPResStorage.dpi_seg_Rot0 + 1),
				new Loader(R.drawable.num_gr_002, GPResStorage.dpi_seg_Rot0 + 2),
				new Loader(R.drawable.num_gr_003, GPResStorage.dpi_seg_Rot0 + 3),
				new Loader(R.drawable.num_gr_004, GPResStorage.dpi_seg_Rot0 + 4),
				new Loader(R.drawable.num_gr_005, GPResStorage.dpi_seg_Rot0 + 5),
				new Loader(R.drawable.num_gr_006, GPResStorage.dpi_seg_Rot0 + 6),
				new Loader(R.drawable.num_gr_007, GPResStorage.dpi_seg_Rot0 + 7),
				new Loader(R.drawable.num_gr_008, GPResStorage.dpi_seg_Rot0 + 8),
				new Loader(R.drawable.num_gr_009, GPResStorage.dpi_seg_Rot0 + 9),
				// BIG 設定
				new Loader(R.drawable.num_red_000, GPResStorage.dpi_seg_BIG0),
				new Loader(R.drawable.num_red_001, GPResStorage.dpi_seg_BIG0 + 1),
				new Loader(R.drawable.num_red_002, GPResStorage.dpi_seg_BIG0 + 2),
				new Loader(R.drawable.num_red_003, GPResStorage.dpi_seg_BIG0 + 3),
				new Loader(R.drawable.num_red_004, GPResStorage.dpi_seg_BIG0 + 4),
				new Loader(R.drawable.num_red_005, GPResStorage.dpi_seg_BIG0 + 5),
				new Loader(R.drawable.num_red_006, GPResStorage.dpi_seg_BIG0 + 6),
				new Loader(R.drawable.num_red_007, GPResStorage.dpi_seg_BIG0 + 7),
				new Loader(R.drawable.num_red_008, GPResStorage.dpi_seg_BIG0 + 8),
				new Loader(R.drawable.num_red_009, GPResStorage.dpi_seg_BIG0 + 9),
				// REG 設定
				new Loader(R.drawable.num_or_000, GPResStorage.dpi_seg_REG0),
				new Loader(R.drawable.num_or_001, GPResStorage.dpi_seg_REG0 + 1),
				new Loader(R.drawable.num_or_002, GPResStorage.dpi_seg_REG0 + 2),
				new Loader(R.drawable.num_or_003, GPResStorage.dpi_seg_REG0 + 3),
				new Loader(R.drawable.num_or_004, GPResStorage.dpi_seg_REG0 + 4),
				new Loader(R.drawable.num_or_005, GPResStorage.dpi_seg_REG0 + 5),
				new Loader(R.drawable.num_or_006, GPResStorage.dpi_seg_REG0 + 6),
				new Loader(R.drawable.num_or_007, GPResStorage.dpi_seg_REG0 + 7),
				new Loader(R.drawable.num_or_008, GPResStorage.dpi_seg_REG0 + 8),
				new Loader(R.drawable.num_or_009, GPResStorage.dpi_seg_REG0 + 9),
				// 設定
				new Loader(R.drawable.num_000, GPResStorage.dpi_seg_Normal0),
				new Loader(R.drawable.num_001, GPResStorage.dpi_seg_Normal0 + 1),
				new Loader(R.drawable.num_002, GPResStorage.dpi_seg_Normal0 + 2),
				new Loader(R.drawable.num_003, GPResStorage.dpi_seg_Normal0 + 3),
				new Loader(R.drawable.num_004, GPResStorage.dpi_seg_Normal0 + 4),
				new Loader(R.drawable.num_005, GPResStorage.dpi_seg_Normal0 + 5),
				new Loader(R.drawable.num_006, GPResStorage.dpi_seg_Normal0 + 6),
				new Loader(R.drawable.num_007, GPResStorage.dpi_seg_Normal0 + 7),
				new Loader(R.drawable.num_008, GPResStorage.dpi_seg_Normal0 + 8),
				new Loader(R.drawable.num_009, GPResStorage.dpi_seg_Normal0 + 9),
				// ////////////////////////////////////////////////////////////////
				// ---- 履歴
				// ////////////////////////////////////////////////////////////////
				// BIG
				new Loader(R.drawable.gpsdk_big_lamp1, GPResStorage.dpi_hisConBig),
				new Loader(R.drawable.gpsdk_big_lamp2,
						GPResStorage.dpi_hisConBig + 1),
				new Loader(R.drawable.gpsdk_big_lamp3,
						GPResStorage.dpi_hisConBig + 2),
				new Loader(R.drawable.gpsdk_big_lamp4,
						GPResStorage.dpi_hisConBig + 3),
				new Loader(R.drawable.gpsdk_big_lamp5,
						GPResStorage.dpi_hisConBig + 4),
				// REG
				new Loader(R.drawable.gpsdk_reg_lamp1, GPResStorage.dpi_hisConReg),
				new Loader(R.drawable.gpsdk_reg_lamp2,
						GPResStorage.dpi_hisConReg + 1),
				new Loader(R.drawable.gpsdk_reg_lamp3,
						GPResStorage.dpi_hisConReg + 2),
				new Loader(R.drawable.gpsdk_reg_lamp4,
						GPResStorage.dpi_hisConReg + 3),
				new Loader(R.drawable.gpsdk_reg_lamp5,
						GPResStorage.dpi_hisConReg + 4),
				// gauge
				new Loader(R.drawable.t_007, GPResStorage.dpi_hisGauge),
				new Loader(R.drawable.t_005, GPResStorage.dpi_hisGauge + 1),
				new Loader(R.drawable.t_006, GPResStorage.dpi_hisGauge + 2),
				// ////////////////////////////////////////////////////////////////
				// ---- データ切り替えボタン
				// ////////////////////////////////////////////////////////////////
				new Loader(R.drawable.gpsdk_data_bottan_parsonal,
						GPResStorage.dpi_switch0),
				new Loader(R.drawable.gpsdk_data_bottan_total,
						GPResStorage.dpi_switch1),
				// ////////////////////////////////////////////////////////////////
				// ---- コントロールパネル　メニュー階層
				// ////////////////////////////////////////////////////////////////
				new Loader(R.drawable.gpsdk_ip_menu_body2,
						GPResStorage.ctlpnli_body2),
				new Loader(R.drawable.gpsdk_ip_menu_off,
						GPResStorage.ctlpnli_menu),
				new Loader(R.drawable.gpsdk_ip_menu_on,
						GPResStorage.ctlpnli_menu + 1),
				// ////////////////////////////////////////////////////////////////
				// ---- コントロールパネル　ボタン階層
				// ////////////////////////////////////////////////////////////////
				new Loader(R.drawable.gpsdk_ip_item_off,
						GPResStorage.ctlpnli_item),
				new Loader(R.drawable.gpsdk_ip_item_on,
						GPResStorage.ctlpnli_item + 1),
				new Loader(R.drawable.gpsdk_ip_icon_bg_white,
						GPResStorage.ctlpnli_icon_bg_white),
				new Loader(R.drawable.gpsdk_ip_icon_bg_blue,
						GPResStorage.ctlpnli_icon_bg_blue),
				new Loader(R.drawable.gpsdk_ip_icon_bg_yellow,
						GPResStorage.ctlpnli_icon_bg_yellow),
				new Loader(R.drawable.gpsdk_ip_icon_bg_purple,
						GPResStorage.ctlpnli_icon_bg_purple),
				new Loader(R.drawable.gpsdk_ip_icon_bg_orange,
						GPResStorage.ctlpnli_icon_bg_orange),
				new Loader(R.drawable.gpsdk_ip_icon_bg_green,
						GPResStorage.ctlpnli_icon_bg_green),
				new Loader(R.drawable.gpsdk_ip_icon_bg_rainbow,
						GPResStorage.ctlpnli_icon_bg_rainbow),
				new Loader(R.drawable.gpsdk_ip_ip_companiontureuti,
						GPResStorage.ctlpnli_icon_ture),
				new Loader(R.drawable.gpsdk_ip_item_maxticket,
						GPResStorage.ctlpnli_icon_maxticket),
				new Loader(R.drawable.gpsdk_ip_item_minimaxticket,
						GPResStorage.ctlpnli_icon_minimaxticket),
				new Loader(R.drawable.gpsdk_ip_item_high_ticket,
						GPResStorage.ctlpnli_icon_ticket),
				new Loader(R.drawable.gpsdk_ip_item_dead_or_alive,
						GPResStorage.ctlpnli_icon_dead_or_alive),
				new Loader(R.drawable.gpsdk_ip_item_random,
						GPResStorage.ctlpnli_icon_random),
				new Loader(R.drawable.gpsdk_ip_item_kou_random,
						GPResStorage.ctlpnli_icon_kou_random),
				new Loader(R.drawable.gpsdk_ip_item_setei_1,
						GPResStorage.ctlpnli_icon_setei_1),
				new Loader(R.drawable.gpsdk_ip_item_setei_2,
						GPResStorage.ctlpnli_icon_setei_2),
				new Loader(R.drawable.gpsdk_ip_item_setei_3,
						GPResStorage.ctlpnli_icon_setei_3),
				new Loader(R.drawable.gpsdk_ip_item_setei_4,
						GPResStorage.ctlpnli_icon_setei_4),
				new Loader(R.drawable.gpsdk_ip_item_bcut,
						GPResStorage.ctlpnli_icon_bcut),
				new Loader(R.drawable.gpsdk_ip_item_nonstop,
						GPResStorage.ctlpnli_icon_nonstop),
				new Loader(R.drawable.gpsdk_ip_item_tatujin,
						GPResStorage.ctlpnli_icon_tatujin),
				new Loader(R.drawable.gpsdk_ip_item_lcut,
						GPResStorage.ctlpnli_icon_lcut),
				new Loader(R.drawable.gpsdk_ip_item_break,
						GPResStorage.ctlpnli_icon_break),
				new Loader(R.drawable.gpsdk_ip_item_emperor,
						GPResStorage.ctlpnli_icon_emperor),
				new Loader(R.drawable.gpsdk_ip_item_bcut,
						GPResStorage.ctlpnli_icon_ncut),
				// ////////////////////////////////////////////////////////////////
				// ---- 演出時テーブル
				// ////////////////////////////////////////////////////////////////
				new Loader(R.drawable.gpsdk_info_table_num0,
						GPResStorage.infoi_TableNum0),
				new Loader(R.drawable.gpsdk_info_table_num1,
						GPResStorage.infoi_TableNum0 + 1),
				new Loader(R.drawable.gpsdk_info_table_num2,
						GPResStorage.infoi_TableNum0 + 2),
				new Loader(R.drawable.gpsdk_info_table_num3,
						GPResStorage.infoi_TableNum0 + 3),
				new Loader(R.drawable.gpsdk_info_table_num4,
						GPResStorage.infoi_TableNum0 + 4),
				new Loader(R.drawable.gpsdk_info_table_num5,
						GPResStorage.infoi_TableNum0 + 5),
				new Loader(R.drawable.gpsdk_info_table_num6,
						GPResStorage.infoi_TableNum0 + 6),
				new Loader(R.drawable.gpsdk_info_table_num7,
						GPResStorage.infoi_TableNum0 + 7),
				new Loader(R.drawable.gpsdk_info_table_num8,
						GPResStorage.infoi_TableNum0 + 8),
				new Loader(R.drawable.gpsdk_info_table_num9,
						GPResStorage.infoi_TableNum0 + 9),
				// ////////////////////////////////////////////////////////////////
				// ---- 解析ウィンドウ
				// ////////////////////////////////////////////////////////////////
				new Loader(R.drawable.gpsdk_info_graphics_num_slash,
						GPResStorage.info_graphics_slash),
				new Loader(R.drawable.gpsdk_info_haihun,
						GPResStorage.info_haihun),
				new Loader(R.drawable.gpsdk_info_history_num_non,
						GPResStorage.info_HistoryNumNon),
				new Loader(R.drawable.gpsdk_info_history_num0,
						GPResStorage.info_HistoryNum0),
				new Loader(R.drawable.gpsdk_info_history_num1,
						GPResStorage.info_HistoryNum0 + 1),
				new Loader(R.drawable.gpsdk_info_history_num2,
						GPResStorage.info_HistoryNum0 + 2),
				new Loader(R.drawable.gpsdk_info_history_num3,
						GPResStorage.info_HistoryNum0 + 3),
				new Loader(R.drawable.gpsdk_info_history_num4,
						GPResStorage.info_HistoryNum0 + 4),
				new Loader(R.drawable.gpsdk_info_history_num5,
						GPResStorage.info_HistoryNum0 + 5),
				new Loader(R.drawable.gpsdk_info_history_num6,
						GPResStorage.info_HistoryNum0 + 6),
				new Loader(R.drawable.gpsdk_info_history_num7,
						GPResStorage.info_HistoryNum0 + 7),
				new Loader(R.drawable.gpsdk_info_history_num8,
						GPResStorage.info_HistoryNum0 + 8),
				new Loader(R.drawable.gpsdk_info_history_num9,
						GPResStorage.info_HistoryNum0 + 9),
				// ////////////////////////////////////////////////////////////////
				// ---- スロットランプ
				// ////////////////////////////////////////////////////////////////
				new Loader(R.drawable.gpsdk_slamp_num_plus,
						GPResStorage.slamp_NumUp),
				new Loader(R.drawable.gpsdk_slamp_num_minus,
						GPResStorage.slamp_NumDown),
				new Loader(R.drawable.gpsdk_slamp_num0,
						GPResStorage.slamp_Num0), new Loader(
						R.drawable.gpsdk_slamp_num1,
						GPResStorage.slamp_Num0 + 1), new Loader(
						R.drawable.gpsdk_slamp_num2,
						GPResStorage.slamp_Num0 + 2), new Loader(
						R.drawable.gpsdk_slamp_num3,
						GPResStorage.slamp_Num0 + 3), new Loader(
						R.drawable.gpsdk_slamp_num4,
						GPResStorage.slamp_Num0 + 4), new Loader(
						R.drawable.gpsdk_slamp_num5,
						GPResStorage.slamp_Num0 + 5), new Loader(
						R.drawable.gpsdk_slamp_num6,
						GPResStorage.slamp_Num0 + 6), new Loader(
						R.drawable.gpsdk_slamp_num7,
						GPResStorage.slamp_Num0 + 7), new Loader(
						R.drawable.gpsdk_slamp_num8,
						GPResStorage.slamp_Num0 + 8), new Loader(
						R.drawable.gpsdk_slamp_num9,
						GPResStorage.slamp_Num0 + 9),
				// ////////////////////////////////////////////////////////////////
				// ---- NOVIEW 表示
				// ////////////////////////////////////////////////////////////////
				// 空回転
				new Loader(R.drawable.num_gray,
						GPResStorage.dialog_seg_green_non),
				// ////////////////////////////////////////////////////////////////
				// ---- NOVIEW
				// 回転数
				new Loader(R.drawable.num_gr_000, GPResStorage.dialog_seg_green),
				new Loader(R.drawable.num_gr_001,
						GPResStorage.dialog_seg_green + 1),
				new Loader(R.drawable.num_gr_002,
						GPResStorage.dialog_seg_green + 2),
				new Loader(R.drawable.num_gr_003,
						GPResStorage.dialog_seg_green + 3),
				new Loader(R.drawable.num_gr_004,
						GPResStorage.dialog_seg_green + 4),
				new Loader(R.drawable.num_gr_005,
						GPResStorage.dialog_seg_green + 5),
				new Loader(R.drawable.num_gr_006,
						GPResStorage.dialog_seg_green + 6),
				new Loader(R.drawable.num_gr_007,
						GPResStorage.dialog_seg_green + 7),
				new Loader(R.drawable.num_gr_008,
						GPResStorage.dialog_seg_green + 8),
				new Loader(R.drawable.num_gr_009,
						GPResStorage.dialog_seg_green + 9),
				// ////////////////////////////////////////////////////////////////
				// ---- 新台
				// ////////////////////////////////////////////////////////////////
				// 背景
				new Loader(R.drawable.t_000, GPResStorage.background_new),
				// DAIの文字
				new Loader(R.drawable.t_001, GPResStorage.dainum_new),
				// TOTALモード
				new Loader(R.drawable.t_002, GPResStorage.mode_total_new),
				// PERSONALモード
				new Loader(R.drawable.t_003, GPResStorage.mode_personal_new),
				// GRAPHモード
				new Loader(R.drawable.t_008, GPResStorage.mode_graph_new),
				// NOVIEWモード
				new Loader(R.drawable.t_004, GPResStorage.mode_noview_new),
				// bnscutpanel
				new Loader(R.drawable.gpsdk_16_000, GPResStorage.bnscutpanel_bg),
				new Loader(R.drawable.gpsdk_16_002,
						GPResStorage.normalcutpanel_bg),
				// ----bnscutON
				new Loader(R.drawable.gpsdk_16_010a,
						GPResStorage.bnscutpanel_on),
				new Loader(R.drawable.gpsdk_16_010b,
						GPResStorage.bnscutpanel_on + 1),
				new Loader(R.drawable.gpsdk_16_010c,
						GPResStorage.bnscutpanel_on + 2),
				// ----bnscutOFF
				new Loader(R.drawable.gpsdk_16_011a,
						GPResStorage.bnscutpanel_off),
				new Loader(R.drawable.gpsdk_16_011b,
						GPResStorage.bnscutpanel_off + 1),
				new Loader(R.drawable.gpsdk_16_011c,
						GPResStorage.bnscutpanel_off + 2),
				// ----bnscutSUPER
				new Loader(R.drawable.gpsdk_16_012a,
						GPResStorage.bnscutpanel_super),
				new Loader(R.drawable.gpsdk_16_012b,
						GPResStorage.bnscutpanel_super + 1),
				new Loader(R.drawable.gpsdk_16_012c,
						GPResStorage.bnscutpanel_super + 2),
				// ----bnscutHIGH
				new Loader(R.drawable.gpsdk_16_013a,
						GPResStorage.bnscutpanel_high),
				new Loader(R.drawable.gpsdk_16_013b,
						GPResStorage.bnscutpanel_high + 1),
				new Loader(R.drawable.gpsdk_16_013c,
						GPResStorage.bnscutpanel_high + 2),
				// カメラボタン
				new Loader(R.drawable.gpsdk_15_000, GPResStorage.camera_btn),
				// PINPボタン
				new Loader(R.drawable.gpsdk_15_001, GPResStorage.pinp_btn),
				// ////////////////////////////////////////////////////////////////
				// ---- 新コントロールパネル
				// ////////////////////////////////////////////////////////////////
				// 土台画像
				new Loader(R.drawable.gpsdk_06_000,
						GPResStorage.ctrlpnl_background_new),
				// SlotAutoPlayTime
				new Loader(R.drawable.gpsdk_06_001,
						GPResStorage.ctrlpnl_autoplay_slot_new),
				new Loader(R.drawable.gpsdk_06_002,
						GPResStorage.ctrlpnl_autoplay_slot_new + 1),
				// PachiAutoPlayTime
				new Loader(R.drawable.gpsdk_07_001,
						GPResStorage.ctrlpnl_autoplay_pachi_new),
				new Loader(R.drawable.gpsdk_07_002,
						GPResStorage.ctrlpnl_autoplay_pachi_new + 1),
				// MENUボタン
				new Loader(R.drawable.gpsdk_06_100,
						GPResStorage.ctrlpnl_menu_new), new Loader(
						R.drawable.gpsdk_06_100a, GPResStorage.ctrlpnl_menu_new
								+ 1),
				// SHOPボタン
				new Loader(R.drawable.gpsdk_06_101,
						GPResStorage.ctrlpnl_shop_new), new Loader(
						R.drawable.gpsdk_06_101a,
						GPResStorage.ctrlpnl_shop_new + 1),
				// ITEMボタン
				new Loader(R.drawable.gpsdk_06_102,
						GPResStorage.ctrlpnl_item_new), new Loader(
						R.drawable.gpsdk_06_102a,
						GPResStorage.ctrlpnl_item_new + 1),
				// GACHAボタン
				new Loader(R.drawable.gpsdk_06_103,
						GPResStorage.ctrlpnl_gacha_new), new Loader(
						R.drawable.gpsdk_06_103a,
						GPResStorage.ctrlpnl_gacha_new + 1),
				// ENDボタン
				new Loader(R.drawable.gpsdk_06_104,
						GPResStorage.ctrlpnl_end_new), new Loader(
						R.drawable.gpsdk_06_104a, GPResStorage.ctrlpnl_end_new
								+ 1),
				// ////////////////////////////////////////////////////////////////
				// ---- 新ヘッドユニット
				// ////////////////////////////////////////////////////////////////
				// gage背景
				new Loader(R.drawable.gpsdk_07_003, GPResStorage.hdi_level_bg_new),
				// メーター枠
				new Loader(R.drawable.gpsdk_07_008,
						GPResStorage.hdi_level_merter_new),
				// メーター1
				new Loader(R.drawable.gpsdk_07_004,
						GPResStorage.hdi_level_merter1_new),
				// メーター2
				new Loader(R.drawable.gpsdk_07_005,
						GPResStorage.hdi_level_merter2_new),
				// メーター3
				new Loader(R.drawable.gpsdk_07_006,
						GPResStorage.hdi_level_merter3_new),
				// メーター4
				new Loader(R.drawable.gpsdk_07_007,
						GPResStorage.hdi_level_merter4_new),
				// p-Rewber大
				new Loader(R.drawable.gpsdk_07_009,
						GPResStorage.hdi_p_reber1_new),
				// p-Rewber小
				new Loader(R.drawable.gpsdk_07_010,
						GPResStorage.hdi_p_reber2_new),
				// ////////////////////////////////////////////////////////////////
				// ---- 新アイテムアイコン
				// ////////////////////////////////////////////////////////////////
				// ture空の枠
				new Loader(R.drawable.gpsdk_06_060,
						GPResStorage.ctrlpnl_icon_ture_blank_new),
				// ture状態
				new Loader(R.drawable.gpsdk_06_061,
						GPResStorage.ctrlpnl_icon_ture_new),
				// maxticket空の枠
				new Loader(R.drawable.gpsdk_06_010,
						GPResStorage.ctrlpnl_icon_maxticket_blank_new),
				// maxticket状態
				new Loader(R.drawable.gpsdk_06_011,
						GPResStorage.ctrlpnl_icon_maxticket_new),
				// minimaxticket
				new Loader(R.drawable.gpsdk_06_018,
						GPResStorage.ctrlpnl_icon_minimaxticket_new),
				// highticket
				new Loader(R.drawable.gpsdk_06_017,
						GPResStorage.ctrlpnl_icon_ticket_new),
				// dead_or_alive
				new Loader(R.drawable.gpsdk_06_016,
						GPResStorage.ctrlpnl_icon_dead_or_alive_new),
				// random
				new Loader(R.drawable.gpsdk_06_019,
						GPResStorage.ctrlpnl_icon_random_new),
				// kou_random
				new Loader(R.drawable.gpsdk_06_019b,
						GPResStorage.ctrlpnl_icon_kou_random_new),
				// setei1
				new Loader(R.drawable.gpsdk_06_012,
						GPResStorage.ctrlpnl_icon_setei_1_new),
				// setei2
				new Loader(R.drawable.gpsdk_06_013,
						GPResStorage.ctrlpnl_icon_setei_2_new),
				// setei3
				new Loader(R.drawable.gpsdk_06_014,
						GPResStorage.ctrlpnl_icon_setei_3_new),
				// setei4
				new Loader(R.drawable.gpsdk_06_015,
						GPResStorage.ctrlpnl_icon_setei_4_new),
				// bcut空白
				new Loader(R.drawable.gpsdk_06_020,
						GPResStorage.ctrlpnl_icon_bcut_blank_new),
				// bcut
				new Loader(R.drawable.gpsdk_06_021,
						GPResStorage.ctrlpnl_icon_bcut_new),
				// nonstop空白
				new Loader(R.drawable.gpsdk_06_030,
						GPResStorage.ctrlpnl_icon_nonstop_blank_new),
				// nonstop
				new Loader(R.drawable.gpsdk_06_031,
						GPResStorage.ctrlpnl_icon_nonstop_new),
				// tatujin
				new Loader(R.drawable.gpsdk_06_032,
						GPResStorage.ctrlpnl_icon_tatujin_new),
				// break空白
				new Loader(R.drawable.gpsdk_06_040,
						GPResStorage.ctrlpnl_icon_break_blank_new),
				// break
				new Loader(R.drawable.gpsdk_06_041,
						GPResStorage.ctrlpnl_icon_break_new),
				// emperor空白
				new Loader(R.drawable.gpsdk_06_050,
						GPResStorage.ctrlpnl_icon_emperor_blank_new),
				// emperor
				new Loader(R.drawable.gpsdk_06_051,
						GPResStorage.ctrlpnl_icon_emperor_new),
				// awakening
				new Loader(R.drawable.gpsdk_06_052,
						GPResStorage.ctlpnli_icon_awakening),
				// normalcut空白
				new Loader(R.drawable.gpsdk_06_080,
						GPResStorage.ctrlpnl_icon_ncut_blank),
				// normalcut
				new Loader(R.drawable.gpsdk_06_081, GPResStorage.ctrlpnl_icon_ncut),
				// アイコン背景
				new Loader(R.drawable.gpsdk_06_077,
						GPResStorage.ctrlpnl_icon_bg_white_new),
				new Loader(R.drawable.gpsdk_06_076,
						GPResStorage.ctrlpnl_icon_bg_blue_new),
				new Loader(R.drawable.gpsdk_06_075,
						GPResStorage.ctrlpnl_icon_bg_yellow_new),
				new Loader(R.drawable.gpsdk_06_074,
						GPResStorage.ctrlpnl_icon_bg_green_new),
				new Loader(R.drawable.gpsdk_06_073,
						GPResStorage.ctrlpnl_icon_bg_red_new),
				new Loader(R.drawable.gpsdk_06_072,
						GPResStorage.ctrlpnl_icon_bg_purple_new),
				new Loader(R.drawable.gpsdk_06_071,
						GPResStorage.ctrlpnl_icon_bg_gold_new),
				new Loader(R.drawable.gpsdk_06_070,
						GPResStorage.ctrlpnl_icon_bg_rainbow_new),
				new Loader(R.drawable.gpsdk_06_078,
						GPResStorage.ctrlpnl_icon_bg_tora_new),
				// ////////////////////////////////////////////////////////////////
				// ---- 新アバター
				// ////////////////////////////////////////////////////////////////
				// エフェクトＯＮ
				new Loader(R.drawable.avatar_on2,
						GPResStorage.avatar_effect_on),
				// エフェクトＯＦＦ
				new Loader(R.drawable.avatar_off2,
						GPResStorage.avatar_effect_off),
				// N
				new Loader(R.drawable.n_1, GPResStorage.avatar_n1),
				new Loader(R.drawable.n_2, GPResStorage.avatar_n2),
				new Loader(R.drawable.n_3, GPResStorage.avatar_n3),
				new Loader(R.drawable.n_4, GPResStorage.avatar_n4),
				new Loader(R.drawable.n_5, GPResStorage.avatar_n5),
				// R
				new Loader(R.drawable.r_1, GPResStorage.avatar_r1),
				new Loader(R.drawable.r_2, GPResStorage.avatar_r2),
				new Loader(R.drawable.r_3, GPResStorage.avatar_r3),
				new Loader(R.drawable.r_4, GPResStorage.avatar_r4),
				new Loader(R.drawable.r_5, GPResStorage.avatar_r5),
				// SR
				new Loader(R.drawable.sr_1, GPResStorage.avatar_sr1),
				new Loader(R.drawable.sr_2, GPResStorage.avatar_sr2),
				new Loader(R.drawable.sr_3, GPResStorage.avatar_sr3),
				new Loader(R.drawable.sr_4, GPResStorage.avatar_sr4),
				new Loader(R.drawable.sr_5, GPResStorage.avatar_sr5),
				// UR
				new Loader(R.drawable.ur_1, GPResStorage.avatar_ur1),
				new Loader(R.drawable.ur_2, GPResStorage.avatar_ur2),
				new Loader(R.drawable.ur_3, GPResStorage.avatar_ur3),
				new Loader(R.drawable.ur_4, GPResStorage.avatar_ur4),
				new Loader(R.drawable.ur_5, GPResStorage.avatar_ur5),
				// GR
				new Loader(R.drawable.gr_1, GPResStorage.avatar_gr1),
				new Loader(R.drawable.gr_2, GPResStorage.avatar_gr2),
				new Loader(R.drawable.gr_3, GPResStorage.avatar_gr3),
				new Loader(R.drawable.gr_4, GPResStorage.avatar_gr4),
				new Loader(R.drawable.gr_5, GPResStorage.avatar_gr5),
				// エフェクトアニメーション
				new Loader(R.drawable.abata_koukahatudoutyuu_000,
						GPResStorage.avatar_effect_animation),
				new Loader(R.drawable.abata_koukahatudoutyuu_001,
						GPResStorage.avatar_effect_animation + 1),
				new Loader(R.drawable.abata_koukahatudoutyuu_002,
						GPResStorage.avatar_effect_animation + 2),
				new Loader(R.drawable.abata_koukahatudoutyuu_003,
						GPResStorage.avatar_effect_animation + 3),
				new Loader(R.drawable.abata_koukahatudoutyuu_004,
						GPResStorage.avatar_effect_animation + 4),
				new Loader(R.drawable.abata_koukahatudoutyuu_005,
						GPResStorage.avatar_effect_animation + 5),
				new Loader(R.drawable.abata_koukahatudoutyuu_006,
						GPResStorage.avatar_effect_animation + 6),
				new Loader(R.drawable.abata_koukahatudoutyuu_007,
						GPResStorage.avatar_effect_animation + 7),
				new Loader(R.drawable.abata_koukahatudoutyuu_008,
						GPResStorage.avatar_effect_animation + 8),
				new Loader(R.drawable.abata_koukahatudoutyuu_009,
						GPResStorage.avatar_effect_animation + 9),
				new Loader(R.drawable.abata_koukahatudoutyuu_010,
						GPResStorage.avatar_effect_animation + 10),
				new Loader(R.drawable.abata_koukahatudoutyuu_011,
						GPResStorage.avatar_effect_animation + 11),
				new Loader(R.drawable.abata_koukahatudoutyuu_012,
						GPResStorage.avatar_effect_animation + 12),
				new Loader(R.drawable.abata_koukahatudoutyuu_013,
						GPResStorage.avatar_effect_animation + 13),
				new Loader(R.drawable.abata_koukahatudoutyuu_014,
						GPResStorage.avatar_effect_animation + 14),
				new Loader(R.drawable.abata_koukahatudoutyuu_015,
						GPResStorage.avatar_effect_animation + 15),
				new Loader(R.drawable.abata_koukahatudoutyuu_016,
						GPResStorage.avatar_effect_animation + 16),
				new Loader(R.drawable.abata_koukahatudoutyuu_017,
						GPResStorage.avatar_effect_animation + 17),
				new Loader(R.drawable.abata_koukahatudoutyuu_018,
						GPResStorage.avatar_effect_animation + 18),
				new Loader(R.drawable.abata_koukahatudoutyuu_019,
						GPResStorage.avatar_effect_animation + 19),
				new Loader(R.drawable.abata_koukahatudoutyuu_020,
						GPResStorage.avatar_effect_animation + 20),
				new Loader(R.drawable.abata_koukahatudoutyuu_021,
						GPResStorage.avatar_effect_animation + 21),
				new Loader(R.drawable.abata_koukahatudoutyuu_022,
						GPResStorage.avatar_effect_animation + 22),
				new Loader(R.drawable.abata_koukahatudoutyuu_023,
						GPResStorage.avatar_effect_animation + 23),
				new Loader(R.drawable.abata_koukahatudoutyuu_024,
						GPResStorage.avatar_effect_animation + 24),
				new Loader(R.drawable.abata_koukahatudoutyuu_025,
						GPResStorage.avatar_effect_animation + 25),
				new Loader(R.drawable.abata_koukahatudoutyuu_026,
						GPResStorage.avatar_effect_animation + 26),
				new Loader(R.drawable.abata_koukahatudoutyuu_027,
						GPResStorage.avatar_effect_animation + 27),
				new Loader(R.drawable.abata_koukahatudoutyuu_028,
						GPResStorage.avatar_effect_animation + 28),
				new Loader(R.drawable.abata_koukahatudoutyuu_029,
						GPResStorage.avatar_effect_animation + 29), };

		// Filled by exactly one of the two branches below. GPMode.SLOT gets the slot list, and any
		// other mode gets the second list. Both lists write dpi_bg, ctlpnli_auto, infoi_bg,
		// infoi_Ttl_bg0..+11, waku1_new and waku2_new, so those slots hold whichever mode's
		// drawables were loaded last.
		Loader[] loaders2 = null;

		// ////////////////////////////////////////////////
		// ----モード別リソース
		if (GPInfoStorage.appMode == GPMode.SLOT) {
			// スロットのみ
			loaders2 = new Loader[] {
					// ////////////////////////////////////////////////////////////////
					// ---- スロット背景
					// ////////////////////////////////////////////////////////////////
					// 背景
					new Loader(R.drawable.gpsdk_dp_background_slot,
							GPResStorage.dpi_bg),
					// AUTOボタン
					new Loader(R.drawable.gpsdk_ip_auto_botton_off,
							GPResStorage.ctlpnli_auto),
					new Loader(R.drawable.gpsdk_ip_auto_botton_on,
							GPResStorage.ctlpnli_auto + 1),
					// ////////////////////////////////////////////////////////////////
					// ---- スロット
					// アベレージの小数点
					new Loader(R.drawable.num_bl_000, GPResStorage.dpi_seg_EX0),
					new Loader(R.drawable.num_bl_001,
							GPResStorage.dpi_seg_EX0 + 1),
					new Loader(R.drawable.num_bl_002,
							GPResStorage.dpi_seg_EX0 + 2),
					new Loader(R.drawable.num_bl_003,
							GPResStorage.dpi_seg_EX0 + 3),
					new Loader(R.drawable.num_bl_004,
							GPResStorage.dpi_seg_EX0 + 4),
					new Loader(R.drawable.num_bl_005,
							GPResStorage.dpi_seg_EX0 + 5),
					new Loader(R.drawable.num_bl_006,
							GPResStorage.dpi_seg_EX0 + 6),
					new Loader(R.drawable.num_bl_007,
							GPResStorage.dpi_seg_EX0 + 7),
					new Loader(R.drawable.num_bl_008,
							GPResStorage.dpi_seg_EX0 + 8),
					new Loader(R.drawable.num_bl_009,
							GPResStorage.dpi_seg_EX0 + 9),
					// ////////////////////////////////////////////////////////////////
					// ---- 解析ウィンドウ
					// ////////////////////////////////////////////////////////////////
					// 背景
					new Loader(R.drawable.gpsdk_12_001, GPResStorage.infoi_bg),
					// ////////////////////////////////////////////////////////////////
					// ---- スロット演出時テーブル
					// ////////////////////////////////////////////////////////////////
					// 背景
					new Loader(R.drawable.gpsdk_info_table0,
							GPResStorage.infoi_Ttl_bg0),
					new Loader(R.drawable.gpsdk_info_table1,
							GPResStorage.infoi_Ttl_bg0 + 1),
					new Loader(R.drawable.gpsdk_info_table2,
							GPResStorage.infoi_Ttl_bg0 + 2),
					new Loader(R.drawable.gpsdk_info_table3,
							GPResStorage.infoi_Ttl_bg0 + 3),
					new Loader(R.drawable.gpsdk_info_table4,
							GPResStorage.infoi_Ttl_bg0 + 4),
					new Loader(R.drawable.gpsdk_info_table5,
							GPResStorage.infoi_Ttl_bg0 + 5),
					new Loader(R.drawable.gpsdk_info_table6,
							GPResStorage.infoi_Ttl_bg0 + 6),
					new Loader(R.drawable.gpsdk_info_table7,
							GPResStorage.infoi_Ttl_bg0 + 7),
					new Loader(R.drawable.gpsdk_info_table8,
							GPResStorage.infoi_Ttl_bg0 + 8),
					new Loader(R.drawable.gpsdk_info_table9,
							GPResStorage.infoi_Ttl_bg0 + 9),
					new Loader(R.drawable.gpsdk_info_table10,
							GPResStorage.infoi_Ttl_bg0 + 10),
					new Loader(R.drawable.gpsdk_info_table11,
							GPResStorage.infoi_Ttl_bg0 + 11),
					// ////////////////////////////////////////////////////////////////
					// ---- 新背景
					// ////////////////////////////////////////////////////////////////
					// 枠１
					new Loader(R.drawable.t_010, GPResStorage.waku1_new),
					// 枠２
					new Loader(R.drawable.t_011, GPResStorage.waku2_new), };
		} else {
			// パチンコのみ
			loaders2 = new Loader[] {
					// ////////////////////////////////////////////////////////////////
					// ---- パチンコ背景
					// ////////////////////////////////////////////////////////////////
					// パチンコ背景
					new Loader(R.drawable.gpsdk_dp_background_pachi,
							GPResStorage.dpi_bg),
					// START/STOPボタン
					new Loader(R.drawable.gpsdk_ip_start,
							GPResStorage.ctlpnli_auto),
					new Loader(R.drawable.gpsdk_ip_stop,
							GPResStorage.ctlpnli_auto + 1),
					// ////////////////////////////////////////////////////////////////
					// ---- ヘッドユニット
					// ////////////////////////////////////////////////////////////////
					// level
					new Loader(R.drawable.gpsdk_hd_level_bg,
							GPResStorage.hdi_level_bg),
					new Loader(R.drawable.gpsdk_hd_level_merter,
							GPResStorage.hdi_level_merter),
					new Loader(R.drawable.gpsdk_hd_level_merter_icon,
							GPResStorage.hdi_level_merter_icon),
					// press
					new Loader(R.drawable.gpsdk_hd_p_reber1,
							GPResStorage.hdi_p_reber1),
					new Loader(R.drawable.gpsdk_hd_p_reber2,
							GPResStorage.hdi_p_reber2),
					new Loader(R.drawable.gpsdk_hd_p_reber_mini,
							GPResStorage.hdi_p_reber_mini),
					// ////////////////////////////////////////////////////////////////
					// ---- 解析ウィンドウ
					// ////////////////////////////////////////////////////////////////
					// 背景
					new Loader(R.drawable.gpsdk_12_002, GPResStorage.infoi_bg),
					// ////////////////////////////////////////////////////////////////
					// ---- パチンコ演出時テーブル
					// ////////////////////////////////////////////////////////////////
					new Loader(R.drawable.gpsdk_info_table0,
							GPResStorage.infoi_Ttl_bg0),
					new Loader(R.drawable.gpsdk_info_table1,
							GPResStorage.infoi_Ttl_bg0 + 1),
					new Loader(R.drawable.gpsdk_info_table2_pachi,
							GPResStorage.infoi_Ttl_bg0 + 2),
					new Loader(R.drawable.gpsdk_info_table3_pachi,
							GPResStorage.infoi_Ttl_bg0 + 3),
					new Loader(R.drawable.gpsdk_info_table4_pachi,
							GPResStorage.infoi_Ttl_bg0 + 4),
					new Loader(R.drawable.gpsdk_info_table5_pachi,
							GPResStorage.infoi_Ttl_bg0 + 5),
					new Loader(R.drawable.gpsdk_info_table6,
							GPResStorage.infoi_Ttl_bg0 + 6),
					new Loader(R.drawable.gpsdk_info_table7,
							GPResStorage.infoi_Ttl_bg0 + 7),
					new Loader(R.drawable.gpsdk_info_table8_pachi,
							GPResStorage.infoi_Ttl_bg0 + 8),
					new Loader(R.drawable.gpsdk_info_table9_pachi,
							GPResStorage.infoi_Ttl_bg0 + 9),
					new Loader(R.drawable.gpsdk_info_table10,
							GPResStorage.infoi_Ttl_bg0 + 10),
					new Loader(R.drawable.gpsdk_info_table11,
							GPResStorage.infoi_Ttl_bg0 + 11),
					// ////////////////////////////////////////////////////////////////
					// ---- 新背景
					// ////////////////////////////////////////////////////////////////
					// 枠１
					new Loader(R.drawable.t_020, GPResStorage.waku1_new),
					// 枠２
					new Loader(R.drawable.t_021, GPResStorage.waku2_new), };
		}

		// ローダー合併
		_loaders = new Loader[loaders.length + loaders2.length];
		// The shared loaders fill indices 0..loaders.length-1 of the combined array, so they are
		// decoded first.
		System.arraycopy(loaders, 0, _loaders, 0, loaders.length);
		// The mode-specific loaders follow from index loaders.length. For example, with 300 shared
		// entries and 30 mode entries, _loaders has 330 entries and loaders2[0] sits at index 300.
		System.arraycopy(loaders2, 0, _loaders, loaders.length, loaders2.length);
	}

	// リソースロード用クラス
	private class Loader implements GPResourceLoader {
		/**
		 * _id is the drawable resource to decode and _storage_id the index in GPResStorage.bitmaps
		 * that receives it. Both are fixed when the Loader is constructed.
		 */
		private int _id, _storage_id;

		/**
		 * Only stores the pair; no decoding happens until onLoad is called from the tick Runnable.
		 */
		public Loader(int id, int storage_id) {
			_id = id;
			_storage_id = storage_id;
		}

		/**
		 * Replaces the bitmap in its slot. It recycles any Bitmap already there, then decodes the
		 * drawable again with the activity's resources. A _storage_id outside the array throws
		 * ArrayIndexOutOfBoundsException on the handler's thread.
		 */
		@Override
		public void onLoad() {
			// ////////////////////////////////////////////////
			// 一度開放し新しく作る
			// ////////////////////////////////////////////////
			if (GPResStorage.bitmaps[_storage_id] != null) {
				// Recycles the earlier Bitmap so that repeated loads, such as a second onInit or
				// two loaders that share a slot, free the old pixel memory instead of only
				// dropping the reference.
				GPResStorage.bitmaps[_storage_id].recycle();
				// Clears the slot before decoding, so that if decodeResource throws, the slot
				// holds null instead of a recycled Bitmap.
				GPResStorage.bitmaps[_storage_id] = null;
			}
			// BitmapFactory.decodeResource returns null when the resource cannot be decoded, and
			// in that case the slot is simply left null.
			GPResStorage.bitmaps[_storage_id] = BitmapFactory.decodeResource(
					_activity.getResources(), _id);
		}
	}
}
