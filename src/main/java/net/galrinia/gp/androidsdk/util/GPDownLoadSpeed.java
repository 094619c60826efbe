/*
 * Estimates this app's download rate from the TrafficStats received-byte counter for the app's
 * UID. start schedules a sampler every second that pushes the bytes received since the previous
 * sample onto the front of a ten-slot history. bytePerSec averages the leading positive samples,
 * and the kilobyte, megabyte and string forms all derive from that average.
 */
package net.galrinia.gp.androidsdk.util;

import android.net.TrafficStats;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * ダウンロードの速度をバイト/秒で取得します。
 */
public final class GPDownLoadSpeed {

	/**
	 * 定期実行タスク
	 */
	private ScheduledFuture<?> future;
	
	/**
	 * スケジューラー
	 */
	private ScheduledExecutorService scheduler;

	/**
	 * ダウンロード履歴(10個)
	 */
	int[] webSpeedList = new int[10];
	
	/**
	 * UID
	 */
	int myUid;

	/**
	 * バイト数
	 */
	long _bytes;

	/**
	 * 開始時間
	 */
	long _start;
	
	/**
	 * 過去のバイト数
	 */
	long _bytes_old;

	/**
	 * 過去の開始時間
	 */
	long _start_old;

	/**
	 * コンストラクタ
	 */
	public GPDownLoadSpeed() {
		myUid = android.os.Process.myUid();
		scheduler = Executors.newSingleThreadScheduledExecutor();
	}

	/**
	 * 速度計測開始
	 */
	public void start() {
		_start = System.currentTimeMillis();
		_bytes = getWebCounter();

		// The initial delay is 0, so the first sample runs at once and covers only the bytes since
		// the counter was read just above.
		future = scheduler.scheduleAtFixedRate(new Runnable() {

			@Override
			public void run() {
				addWebSpeed();
			}

		}, 0, 1000, TimeUnit.MILLISECONDS);//1000ミリ秒おきに実行
	}

	/**
	 * 速度計測停止
	 */
	public void stop() {
		// shutdown ends the executor for good, so calling start after stop makes
		// scheduleAtFixedRate throw RejectedExecutionException.
		scheduler.shutdown();
	}

	private void addWebSpeed() {
		// Shifts the history one slot toward the end and drops the oldest, so index 0 always holds
		// the newest one-second sample.
		for (int i = webSpeedList.length - 1; i > 0; i--) {
			webSpeedList[i] = webSpeedList[i - 1];
		}
		webSpeedList[0] = (int) (getWebCounter() - _bytes);
		_bytes = getWebCounter();
	}

	/**
	 * バイト数/秒を取得
	 * 
	 * @return バイト数/秒
	 */
	public long bytePerSec() {
		int sum = 0;
		int i = 0;
		for (i = 0; i < webSpeedList.length; i++) {
			// Averages only the run of positive samples starting at the newest, and the first zero
			// ends it: [500, 300, 0, ...] gives 800 / 2 = 400, and a newest sample of 0 gives 0.
			if (webSpeedList[i] > 0) {
				sum += webSpeedList[i];
			} else {
				break;
			}
		}
		long speed = (i != 0) ? sum / i : 0;
		return speed;
	}

	private long getWebCounter() {
		return TrafficStats.getUidRxBytes(myUid);
	}

	/**
	 * キロバイト/秒を取得
	 * 
	 * @return キロバイト数/秒
	 */
	public float kilobytePerSec() {
		return bytePerSec() / 1024f;
	}

	/**
	 * メガバイト/秒を取得
	 * 
	 * @return メガバイト数/秒
	 */
	public float megabytePerSec() {
		return bytePerSec() / 1048576f;
	}

	/**
	 * 文字列に変換して取得
	 * 
	 * @return 速度
	 */
	@Override
	public String toString() {
		float kb = kilobytePerSec();
		// Above 2048 KB/s, whole megabytes are shown, e.g. 3072 kb gives "3mb/s"; otherwise
		// kilobytes with two decimals.
		if (kb > 2048) {
			return String.format("%.0f", kb / 1024f) + "mb/s";
		}
		if (kb > 0) {
			return String.format("%.2f", kb) + "kb/s";
		} else {
			return "0b/s";
		}
	}
}
