/*
 * Shows the item-icon download screen and drives the download from request to hand-off. onInit
 * asks the controller for the icon resource, and onResponse later reads the URL and version
 * strings from play storage, then either starts the downloader or ends at once. A daemon Timer
 * posts to the main-thread handler every 100 ms to redraw the status line: a phase label picked by
 * _strType (set through setProgressTitle), animated dots and, while downloading, speed plus a
 * remaining-time estimate. endProgressBar reposts itself until the activity is current and the
 * controller reports no network error, then switches to GPStartingADScene. onFree cancels the
 * timer and nulls the handler, so later timer ticks and retries return without posting.
 */
package net.galrinia.gp.androidsdk.screen;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Timer;
import java.util.TimerTask;

import net.galrinia.gp.androidsdk.GPActivity;
import net.galrinia.gp.androidsdk.GPScene;
import net.galrinia.gp.androidsdk.R;
import net.galrinia.gp.androidsdk.controller.GPController;
import net.galrinia.gp.androidsdk.controller.GPResourceItemIconDownloader;
import net.galrinia.gp.androidsdk.network.GPNetworkListenerIF;
import net.galrinia.gp.androidsdk.network.GPNetworkRequest;
import net.galrinia.gp.androidsdk.storage.GPInfoStorage;
import net.galrinia.gp.androidsdk.storage.GPPlayStorage;
import net.galrinia.gp.androidsdk.storage.GPSysStorage;
import net.galrinia.gp.androidsdk.storage.enums.GPPlayS;
import net.galrinia.gp.androidsdk.util.GPDownLoadSpeed;
import net.galrinia.gp.androidsdk.util.GPViewUtil;
import net.galrinia.gp.androidsdk.util.LogUtil;

/**
 * アイテムアイコンダウンロード画面.
 */
public class GPItemIconDownloadScene extends GPScene implements
		GPNetworkListenerIF {

	/* const */
	/** プログレス表示タイトル:ダウンロード */
	public static final int GPSDK_PROGRESS_TITLE_DOWNLOAD = 1;
	/** プログレス表示タイトル:チェック */
	public static final int GPSDK_PROGRESS_TITLE_CHECK = 2;
	/** プログレス表示タイトル:UN_ZIP */
	public static final int GPSDK_PROGRESS_TITLE_UN_ZIP = 3;
	/** プログレス表示タイトル:なし */
	public static final int GPSDK_PROGRESS_TITLE_NONE = 0;

	/**
	 * Created anew in each onInit before the timer is scheduled; the timer tick and addPercentStr
	 * read its progress and download counters.
	 */
	GPResourceItemIconDownloader iconDownloader;

	/**
	 * ダウンロード速度
	 */
	private static GPDownLoadSpeed dlSpeed;

	/**
	 * アクティビティのインスタンス.
	 */
	private GPActivity _activity = null;

	/**
	 * Base for the elapsed-time check; the estimate is only shown once 10 s have passed since this
	 * value.
	 */
	private long m_startTime = 0;
	/**
	 * Time of the last estimate refresh; starting at 0 makes the first download tick refresh at
	 * once.
	 */
	private long m_resetTime = 0;
	/**
	 * Cached estimate text, reused on the ticks between one-second refreshes.
	 */
	private String m_oldText = "";
	private Timer mTimer = null;

	// アニメーション用
	private int _strType;
	/**
	 * Dot counter: incremented then wrapped, so it runs 1, 2, 3, 0; e.g. count 2 appends two dots
	 * and one space, keeping the label width fixed.
	 */
	private int count;

	public GPItemIconDownloadScene(GPActivity activity) {
		super(activity);
		this._activity = activity;
		// Timer callbacks run on their own thread, so every view update is posted through this
		// handler.
		this.mHandler = GPActivity.getHandlerInstance();
		dlSpeed = new GPDownLoadSpeed();
	}

	@Override
	public View getView(Context context) {
		return null;
	}

	String mDialogTitle = "";
	String mDialogMsg = "";

	Handler mHandler;

	@Override
	public int getLayoutResource() {
		// レイアウト指定
		return R.layout.gpsdk_download_screen;
	}

	@Override
	public boolean existLayoutResource() {
		// レイアウト指定
		return true;
	}

	ImageView iv = null;

	// 画面に制御が移ったときに呼ばれる
	@Override
	public void onInit() {
		iconDownloader = new GPResourceItemIconDownloader(_activity);

		// 開始時間格納
		m_startTime = System.currentTimeMillis();
		// Controller is told the download scene is active before the resource request is sent.
		_activity.getController().onDownloadScene();

		// ダウンロード処理
		_activity.getController().requestTransGetItemIconResource(this);

		// Releases any image view held from an earlier init before looking it up again.
		GPActivity.cleanupView(iv);
		iv = (ImageView) _activity.findViewById(R.id.startingad_ad);
		if (GPSysStorage.ad_bitmap != null)
			iv.setImageBitmap(GPSysStorage.ad_bitmap);

		TextView copyright = (TextView) _activity
				.findViewById(R.id.startingad_copyright);
		copyright.setText(GPInfoStorage.copyright);
		// 初期化
		((TextView) _activity.findViewById(R.id.startingad_status)).setText("");
		((ProgressBar) _activity.findViewById(R.id.startingad_progress))
				.setMax(2);

		GPViewUtil.drawDbuText(_activity, R.id.startingad_layout);

		// 速度計測開始
		if (dlSpeed != null) {
			dlSpeed.start();
		}
		// タイマータスク実行
		mTimer = new Timer(true);
		mTimer.schedule(new TimerTask() {
			@Override
			public synchronized void run() {
				// mHandler becomes null in onFree; this stops ticks that fire after the scene is
				// freed.
				if (mHandler == null) {
					return;
				}
				mHandler.post(new Runnable() {
					public synchronized void run() {
						StringBuffer str = new StringBuffer();
						// No case for GPSDK_PROGRESS_TITLE_NONE, so that type leaves the label
						// empty.
						switch (_strType) {
						case GPSDK_PROGRESS_TITLE_DOWNLOAD:
							str.append("\u30c0\u30a6\u30f3\u30ed\u30fc\u30c9\u4e2d");
							break;
						case GPSDK_PROGRESS_TITLE_CHECK:
							str.append("\u30c1\u30a7\u30c3\u30af\u4e2d");
							break;
						case GPSDK_PROGRESS_TITLE_UN_ZIP:
							str.append("\u5c55\u958b\u4e2d");
							break;

						}
						TextView status = (TextView) _activity
								.findViewById(R.id.startingad_status);
						count++;
						if (count > 3)
							count = 0;
						// Dots are skipped for NONE, so the status text ends up empty for that
						// type.
						if (_strType != GPSDK_PROGRESS_TITLE_NONE) {
							for (int i = 0; i < 3; i++) {
								if (count > i)
									str.append(".");
								else
									str.append(" ");
							}
						}
						if (_strType == GPSDK_PROGRESS_TITLE_DOWNLOAD) {
							long sysTime = System.currentTimeMillis();
							// ダウンロードスピード
							str.append(dlSpeed.toString());
							str.append("\n");
							// Estimate is rebuilt at most once per second; in between, m_oldText
							// is appended unchanged.
							if ((sysTime - m_resetTime) > 1000) {
								StringBuffer progressText = new StringBuffer();
								m_resetTime = sysTime;
								int value = iconDownloader.get_nowProgressCnt();
								int max = iconDownloader.get_maxProgressCnt();

								// 処理時間表示
								long startTime = (sysTime - m_startTime) / 1000;
								// Needs at least 10 elapsed seconds and one progress step before
								// estimating; otherwise a placeholder text is shown.
								if ((startTime >= 10) && (value >= 1)) {
									if (LogUtil.isDebugMode) {
										progressText.append(String
												.valueOf(value));
										progressText.append("/");
										progressText.append(String
												.valueOf(max));
										progressText.append(" ");
									}
									// 残り時間の概算を出す
									// 残りバイト数
									long deltaDlCount = iconDownloader
											.get_maxDownloadCnt()
											- iconDownloader
													.get_nowDownloadCnt();
									// 1秒あたりの転送量
									long bytePerSec = dlSpeed.bytePerSec();
									// 残り時間 (秒)
									long sec = 0;
									if ((deltaDlCount > 0)
											&& (bytePerSec > 0)) {
										// Integer division of remaining count by per-second rate;
										// e.g. 5,000,000 remaining at 40,000 per second gives 125
										// s, shown as 2 minutes and 5 seconds. If either value is
										// 0, sec stays 0.
										sec = deltaDlCount / bytePerSec;
									}
									addPercentStr(progressText);
									progressText.append(" ");
									progressText.append("\u6b8b\u308a\u7d04");
									// Minute part is written only when sec is 60 or more.
									if (sec / 60 > 0) {
										progressText.append(""
												+ (sec / 60));
										progressText.append("\u5206");
									}
									progressText.append("" + (sec % 60));
									progressText.append("\u79d2");
								} else {
									progressText.append("\u6b8b\u308a\u6642\u9593\u8a08\u6e2c\u4e2d");
								}
								m_oldText = progressText.toString();
							}
							str.append(m_oldText);
						}
						status.setText(str.toString());
					}
				});
			}
		}, 100, 100);
	}

	/**
	 * Float division, times 100, truncated to int; e.g. 3 of 8 gives 37.5, shown as 37%. Float
	 * division does not throw when the maximum is 0.
	 */
	public void addPercentStr(StringBuffer progressText) {
		progressText.append(String.valueOf((int) ((float) iconDownloader
				.get_nowProgressCnt()
				/ iconDownloader.get_maxProgressCnt() * 100)));
		progressText.append("%");
	}

	// 画面が中断したときに呼ばれる
	@Override
	public void onPause() {
	}

	@Override
	public boolean onBackKeyDown() {
		return false;
	}

	@Override
	public boolean onBackKeyUp() {
		return false;
	}

	@Override
	public boolean onMenuKeyDown() {
		return false;
	}

	@Override
	public boolean onMenuKeyUp() {
		return false;
	}

	@Override
	public void onPopupDisable() {
	}

	@Override
	public void onPopupVisible() {
	}

	// 画面が復帰したときに呼ばれる
	@Override
	public void onResume() {
		// Restarts the elapsed clock, so after a resume the estimate waits another 10 s.
		m_startTime = System.currentTimeMillis() - 1;
	}

	// Sceneを解放
	@Override
	public void onFree() {
		LogUtil.d("onFree", "GPDownloadScene");

		// Clears the image, its drawing cache and callbacks before dropping the reference, so the
		// view no longer holds the bitmap.
		if (iv != null) {
			iv.setImageBitmap(null);
			// Cache をすべて破棄
			iv.destroyDrawingCache();
			iv.removeCallbacks(null);
			// 画像を解放.
			iv.setImageDrawable(null);
			iv = null;
		}

		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}

		// Later timer ticks and endProgressBar retries see a null handler and return.
		mHandler = null;

	}

	@Override
	public boolean onResponse(GPNetworkRequest request) {
		LogUtil.d(this.getClass().getSimpleName(),
				"onResponse:" + request.getIfId());
		// Response handling is moved onto the handler's thread, where the downloader is
		// initialized and started.
		mHandler.post(new Runnable() {
			public synchronized void run() {

				GPPlayStorage playStorage = GPPlayStorage.getIns();
				final String downLoadUrl = playStorage
						.getStr(GPPlayS.ICON_URL);
				final String regularVer = playStorage
						.getStr(GPPlayS.REGULAR_VER);
				final String uniqueVer = playStorage
						.getStr(GPPlayS.UNIQUE_VER);
				// If any value is missing, it logs a notice and returns without calling
				// endProgressBar, so the scene stays on screen.
				if ((regularVer == null) || (uniqueVer == null)
						|| (downLoadUrl == null)) {
					LogUtil.d("GP_TIPS",
							"\u30a2\u30a4\u30c6\u30e0\u30a2\u30a4\u30b3\u30f3\u30ea\u30bd\u30fc\u30b9\u30c0\u30a6\u30f3\u30ed\u30fc\u30c9\u3092\u884c\u3046\u306b\u306f\u3001\u30a2\u30a4\u30c6\u30e0\u30a2\u30a4\u30b3\u30f3\u30ea\u30bd\u30fc\u30b9\u60c5\u5831\u53d6\u5f97\u901a\u4fe1(15005)\u3092\u5148\u306b\u5b9f\u884c\u3057\u3066\u304f\u3060\u3055\u3044\u3002");
					return;
				}
				// Version strings must be decimal integers; Integer.parseInt throws
				// NumberFormatException otherwise. A false result ends the progress display at
				// once.
				if (iconDownloader.initialize(downLoadUrl, Integer
						.parseInt(regularVer), downLoadUrl, Integer
						.parseInt(uniqueVer))) {
					iconDownloader.download();
				} else {
					endProgressBar();
				}

			}
		});
		return true;
	}

	/**
	 * プログレスバー表示更新.
	 */
	public void updateProgressBar(int value, int max) {
		// Sets progress first and maximum second on the same bar.
		ProgressBar primaryView = ((ProgressBar) _activity
				.findViewById(R.id.startingad_progress));
		primaryView.setProgress(value);
		primaryView.setMax(max);
	}

	/**
	 * プログレスバー表示更新.
	 */
	public void updateProgressBar(int value) {
		((ProgressBar) _activity.findViewById(R.id.startingad_progress))
				.setProgress(value);
	}

	/**
	 * 終わったことをつげる アニメキャンセル
	 */
	public void endProgressBar() {

		if (_activity == null) {
			return;
		}

		// While another screen is current, the method reposts itself through the handler, checking
		// again on each run until this scene is current.
		if (_activity.isCurrent() == false) {
			// 表示は画面が移るまで延期する
			Handler handler = this.mHandler;
			if (handler == null) {
				return;
			}
			handler.post(new Runnable() {
				public synchronized void run() {
					LogUtil.d("MyHandler", "\u4e88\u7d04 AD\u753b\u9762\u9077\u79fb");
					endProgressBar();
				}
			});
		} else {
			// 停止
			if (dlSpeed != null) {
				// Speed measurement stops before the network checks, so it is stopped even when
				// the method returns early below.
				dlSpeed.stop();
			}
			// 通信が生きていなければ処理しない
			if (!_activity.getController().isNetworkAlive()) {
				// With no live network it returns with no retry, leaving the scene in place.
				return;
			}

			if (_activity.getController().isNetworkError()) {
				LogUtil.d(this.getClass().getSimpleName(),
						"\u30cd\u30c3\u30c8\u30ef\u30fc\u30af\u30a8\u30e9\u30fc\u89e3\u6d88\u5f85\u3061");
				// One-shot daemon timer that calls endProgressBar again after 1000 ms. This local
				// variable hides the field, so onFree does not cancel it; the null-handler check
				// stops the retry instead.
				Timer mTimer = new Timer(true);
				mTimer.schedule(new TimerTask() {
					@Override
					public synchronized void run() {
						Handler handler = mHandler;
						if (handler == null) {
							return;
						}
						handler.post(new Runnable() {
							public synchronized void run() {
								endProgressBar();
							}
						});
					}
				}, 1000);
				return;
			}

			// Reached only when the activity is current, the network is alive and there is no
			// error.
			this._activity
					.setScene(new GPStartingADScene(this._activity));

		}
	}

	/**
	 * ダウンロードのステータスに応じたラベル表示.
	 */
	public void setProgressTitle(int type, boolean ijection) {

		// The timer's next tick reads this type to pick the label. When ijection is true, a short
		// toast is shown through the controller if one exists.
		this._strType = type;
		// 大容量通信の注意を表示する
		if (ijection) {
			GPController controller = _activity.getController();
			if (controller != null) {
				controller.doToast("\u5927\u5bb9\u91cf\u901a\u4fe1\u3092\u884c\u306a\u3044\u307e\u3059\u3002\n\u901a\u4fe1\u901f\u5ea6\u5236\u9650\u306b\u3054\u6ce8\u610f\u304f\u3060\u3055\u3044\u3002",
						Toast.LENGTH_SHORT);
			}
		}
	}
}
