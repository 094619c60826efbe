/*
 * Configures expansion-file downloading through XapkDownloaderService and passes its progress on
 * to the download scene. The setters only store values; initialize() hands them to the base class
 * and the service, so they must be called before it. isResDownload caches the current scene as a
 * GPDownloadScene. Every progress or title call is skipped while that cache is null, which is
 * before isResDownload and after evXAPK_DownLoadFileEnd. UpdateProgress keeps byte counts and
 * kilobyte counts side by side for the getters.
 */
package net.galrinia.gp.androidsdk.controller;

import android.app.Activity;
import android.app.Dialog;

import com.google.android.vending.expansion.downloader.DownloadProgressInfo;

import net.galrinia.googleplay.xapk.XapkDownloaderService;
import net.galrinia.gp.androidsdk.GPActivity;
import net.galrinia.gp.androidsdk.screen.GPDownloadScene;
import net.galrinia.gp.androidsdk.util.LogUtil;

public class GPResourceDownloader extends GPDownLoad {

	// リソース格納ベースフォルダ
	public static final String RES_BASE_FOLDER = "/Android/obb/";
	// リソースファイル名
	public static String RESOURCE_FILE_NAME = null;
	// リソースバージョン情報ファイル
	public static final String RES_VER_FILE_NAME = "res_ver.dat";
	// チェックサムデータパートサイズ
	public static final int CHECKSUM_DATA_BLOCK_SIZE = 16 * 1024;
	// チェックデータ精度
	public static final int CHECKSUM_DATA_RESOLUTION = 100;

	/**
	 * Result codes; checkResources returns one of them, and evChkResourcesFile treats DOWNLOAD as
	 * needing a download.
	 */
	public static final int SUCCESS = 0;
	public static final int DOWNLOAD = 1;
	public static final int CANCEL = 2;
	public static final int ERROR = 3;
	public static final int ERROR_NETWORK = 4;
	public static final int ERROR_SDCARD = 5;
	public static final int ERROR_SDSPACE = 6;
	public static final int ERROR_DATACLASH = 7;
	public static final int ERROR_DOWNLOAD = 8;
	public static final int ERROR_MSG = 99;

	private GPActivity _activity;
	private long _nowDownloadCnt = 0;
	/**
	 * The maximum counts start at 1 and hold until the first UpdateProgress call.
	 */
	private long _maxDownloadCnt = 1;
	private int _nowProgressCnt = 0;
	private int _maxProgressCnt = 1;

	public GPDownloadScene _downLoadScene;
	// *****************************************************
	// xapk追加分************************************************
	// *****************************************************
	// 予約サイズ
	public static final String DOWNLOAD_FREE_SIZE = "1600MB";
	private String _licenseKey;
	private boolean _isPatchUse = false;
	/**
	 * Defaults used by initialize when no setter has been called.
	 */
	private int _ver_main = 1;
	private int _ver_patch = 1;
	private long _size_main = 1;
	private long _size_patch = 1;
	private boolean _isDownloadOnly = true;
	private boolean _isProgressBar = false;

	public GPResourceDownloader(GPActivity activity) {
		_activity = activity;
	}

	public GPActivity getMainActivity() {
		return _activity;
	}

	@Override
	public void downLoadStart() {
		super.downLoadStart();
	}

	@Override
	public String getResFolderPath() {
		// The app's expansion-file (OBB) directory; this throws NullPointerException once
		// evXAPK_DownLoadFileEnd has cleared _activity, until initialize sets it again.
		return _activity.getObbDir().toString();
	}

	public void setPublicKey(String key) {
		_licenseKey = key;
	}

	public void setUsePatch(boolean use) {
		_isPatchUse = use;
	}

	public void setMainVersion(int ver) {
		_ver_main = ver;
	}

	public void setPatchVersion(int ver) {
		_ver_patch = ver;
	}

	public void setMainSize(long size) {
		_size_main = size;
	}

	public void setPatchSize(long size) {
		_size_patch = size;
	}

	public void setDownloadType(boolean isMainOnly) {
		_isDownloadOnly = isMainOnly;
	}

	public void setProgressBarVisible(boolean isBar) {
		_isProgressBar = isBar;
	}

	public void initialize(GPActivity activity) {
		_activity = activity;
		super.initialize(activity, this, getResFolderPath());

		this.setDownloadOnly(_isDownloadOnly);
		this.setProgressBar(_isProgressBar);
		XapkDownloaderService.setPublickey(_licenseKey);
		// With a patch, slot 0 gets the main file's version and size and slot 1 gets the patch's;
		// otherwise only slot 0 is listed.
		if (_isPatchUse) {
			XapkDownloaderService.setListMax(2);
			XapkDownloaderService.setXapkFile(0, true, _ver_main, _size_main);
			XapkDownloaderService.setXapkFile(1, false, _ver_patch, _size_patch);
		} else {
			XapkDownloaderService.setListMax(1);
			XapkDownloaderService.setXapkFile(0, true, _ver_main, _size_main);
		}
	}

	// ダウンロード処理
	@Override
	public boolean isResDownload() {
		LogUtil.d("GPログ", "ダウンロードが必要かリソースをチェックする");
		boolean flag = true;
		// The cast throws ClassCastException unless the activity's current scene is a
		// GPDownloadScene.
		_downLoadScene = (GPDownloadScene) _activity.getScene();
		return flag;
	}

	@Override
	public void resDownload(String resFile) {
		// Ignores resFile and starts the base class download.
		downLoadStart();
	}

	/*
	 * 現在のダウンロードカウントを取得する
	 */
	@Override
	public long getNowDownloadCount() {
		return this._nowDownloadCnt;
	}

	/*
	 * ダウンロードの最終カウントを取得する
	 */
	@Override
	public long getMaxDownloadCount() {
		return this._maxDownloadCnt;
	}

	/*
	 * 現在のダウンロードカウントを取得する
	 */
	@Override
	public int getNowProgressCount() {
		return _nowProgressCnt;
	}

	/*
	 * ダウンロードカウントを取得する
	 */
	@Override
	public int getMaxProgressCount() {
		return _maxProgressCnt;
	}

	/*****************************************
	 * 関連でイベント系メソッド定義
	*****************************************/

	/**
	 * ○○Downloaderが持つリソースファイルの容量をダミーで調整します。
	 */
	@Override
	public int getStartwDownloadCount() {
		return 0;
	}

	/**
	 * リソースファイルがなければ、同名でDLしなければなりません。その確認方法をパラメータにて渡します。（true ....DLあり）
	 */
	@Override
	public boolean evChkResourcesFile() {
		// Shows title 2 and the current counts before the check.
		setProgressTitle(2, false);
		updateProgressBar();
		int ret = checkResources();
		LogUtil.e("DLタイム(開始)", "flag:" + ret + System.currentTimeMillis());
		// checkResources returns DOWNLOAD here, so this returns false.
		return (ret != DOWNLOAD);
	}

	public int checkResources() {

		return DOWNLOAD;
	}

	/*****************************************
	 * 必要に応じてオーバーライドさせます。
	*****************************************/
	/**
	 * ダウンロード中の進捗確認。
	 */
	@Override
	public void UpdateProgress(DownloadProgressInfo dpInfo) {
		// 進捗はKB単位
		_nowProgressCnt = (int) (dpInfo.mOverallProgress >> 10);
		// Shifting by 10 divides by 1024, e.g. a total of 5,242,880 bytes becomes 5120; the int
		// cast holds while the kilobyte count fits in an int.
		_maxProgressCnt = (int) (dpInfo.mOverallTotal >> 10);

		// Raw byte counts for getNowDownloadCount and getMaxDownloadCount.
		_nowDownloadCnt = dpInfo.mOverallProgress;
		_maxDownloadCnt = dpInfo.mOverallTotal;

		updateProgressBar();
	}

	@Override
	public boolean evChkDownLoadFile(String fileName, long fileSize) {
		// Accepts every file without looking at fileName or fileSize.
		LogUtil.d("GPログ", "展開ファイルのチェック:" + fileName);

		return true;
	}

	/**
	 * ダウンロード処理終了
	 */
	@Override
	public void endDownload() {
	}

	/**
	 * ダウンロードが完了した。
	 */
	@Override
	public void evXAPK_DownLoadFileEnd() {
		LogUtil.e("DLタイム(終了)", "" + System.currentTimeMillis());
		LogUtil.d("ダウンロード", "ダウンロード完了");
		// Must run before _downLoadScene is cleared, since endProgressBar goes through it.
		endProgressBar();
		_activity = null;
		_downLoadScene = null;
	}

	/**
	 * プログレスタイトルを変更する
	 */
	public void setProgressTitle(int titleNum, boolean isRun) {
		if (_downLoadScene != null) {
			_downLoadScene.setProgressTitle(titleNum, isRun);
		}
	}

	/***
	 * プログレスバーを動かす
	 * 
	 */
	public void updateProgressBar() {
		if (_downLoadScene != null) {
			_downLoadScene.updateProgressBar(getNowProgressCount(),
					getMaxProgressCount());
		}
	}

	/**
	 * プログレスバーを止める
	 */
	public void endProgressBar() {
		if (_downLoadScene != null) {
			_downLoadScene.endProgressBar();
		}
	}

	@Override
	public Dialog createProgressBar(Activity activity) {
		return null;
	}

	/*****************************************
	 * ↓↓以下の２種のメソッドは、こちら側で拡張に対応できるようにするためのメソッドです。
	*****************************************/
	/**
	 * xapk Mainファイルを展開するときに呼び出されるメソッドです。ここにてプログレスタイトルを変更してください。
	 */
	@Override
	public void startXAPKZipFiles() {
		// Same title as phase 2 of evWorkStepUp.
		setProgressTitle(3, false);
	}

	/**
	 * ダウンロードフェーズに変化があったときに実行されるメソッドです。
	 */
	@Override
	public void evWorkStepUp(int flag) {
		// Phase 1 shows title 1 as running, phase 2 shows title 3 and phase 3 shows title 2; any
		// other value leaves the title unchanged.
		switch (flag) {
		case 1:
			setProgressTitle(1, true);
			break;
		case 2:
			setProgressTitle(3, false);
			break;
		case 3:
			setProgressTitle(2, false);
			break;
		}
	}

}
