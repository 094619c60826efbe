/*
 * Runs an activity's Google Play expansion-file flow: it checks for resources, starts the
 * downloader service when files are missing, extracts every zip entry of the delivered OBB files
 * into a storage folder with CRC checks, and reports each step to a controller listener. The
 * expected order is setProgressBar (optional), then initialize, then onStart, then downLoadStart.
 * Both ways out of the download end in addTask: files already present are handled in
 * onPostExecute, and a finished service download arrives through onDownloadStateChanged. addTask
 * then runs validateXAPKZipFiles, or resCheckStart in download-only mode. The activity, progress
 * dialog, listeners, service proxy and re-entry flags are static, so every instance shares them.
 */
package net.galrinia.googleplay.xapk;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Messenger;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.vending.expansion.zipfile.ZipResourceFile;
import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller;
import com.google.android.vending.expansion.downloader.Helpers;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.google.android.vending.expansion.downloader.IDownloaderService;
import com.google.android.vending.expansion.downloader.IStub;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;

/**
 * XAPKインターフェイス
 */
public class XapkFront implements IDownloaderClient {

	/**
	 * Result codes returned by the background tasks and passed to showErrorDialog(int). ERROR and
	 * any other code without a case of its own fall to that method's default branch.
	 */
	public static final int SUCCESS = 0;					// 成功
	public static final int SUCCESS_NO_DOWNLOAD = 1;		// 必要ファイルあり  ダウンロードなし
	public static final int CANCEL = 2;						// 中断
	public static final int ERROR = 3;						// エラーが発生
	public static final int ERROR_NETWORK = 4;				// 通信障害が発生
	public static final int ERROR_SDCARD = 5;				// SDカードが読めない
	public static final int ERROR_SDSPACE = 6;				// 空き容量不足
	public static final int ERROR_DATACLASH = 7;			// データ破損エラー
	public static final int ERROR_UNZIP = 8;				// 展開エラー
	public static final int ERROR_MSG = 99;					// メッセージ表示

	// 作業状態
	public static final int WORK_STEP_NONE = 0x00;			// 未処理
	/**
	 * Work steps stored in workStep and reported through evWorkStepUp, moving from download to
	 * unzip, or to check in download-only mode.
	 */
	public static final int WORK_STEP_DOWNLOAD = 0x01;		// ダウンロード中
	public static final int WORK_STEP_UNZIP = 0x02;			// 解凍中
	public static final int WORK_STEP_CHECK = 0x03;			// リソースチェック中

	/**
	 * Set to false by setDownloadOnly. It is not read anywhere in this class.
	 */
	public static boolean switchGauge = true;				// ゲージ表示の切替
	/**
	 * Chooses how extraction buffers data: true streams each entry through a 4096-byte buffer, and
	 * false reads a whole entry into one buffer sized to it before writing.
	 */
	public static boolean buffaSwitch = true;				// バッファ設定

	private static XapkDownloadSpeed xapkDLSpeed;			// ダウンロード速度計算用
	protected static XapkViewListenerIF mViewListener;		// View層関数呼び出し用
	private static XapkControllerListenerIF mControlListener;	// Control層関数呼び出し用
	private static IDownloaderService mRemoteService;		// サービス呼び出し用
	private static IStub mDownloaderClientStub;				// サービスクライアント
	private static XapkDownloaderService DL_Serivece;		// ダウンサービス層
	private static Activity _activity;						// アクティビティ
	private static ProgressDialog dialog;					// 進捗ダイアログ
	/**
	 * Stays true from downLoadStart until its task's onPostExecute, so repeated calls in between
	 * return without starting a second task.
	 */
	private static boolean AsyncTaskDownLoad;				// ダウンロードの多重起動確認用
	/**
	 * Set by addTask once extraction has been started. Only the success paths clear it, so after a
	 * failed extraction addTask will not start another. UpdateProgress also reads it to choose the
	 * dialog title.
	 */
	private static boolean AsyncTaskUnZip;					// ZIP解凍の多重起動確認用
	/**
	 * Written by the download task's background thread and read in onPostExecute: true means the
	 * files were already delivered, so extraction can start at once.
	 */
	private static boolean obbExpansion;					// OBBのファイル確認
	/**
	 * Weight of each new sample in the extraction speed average. At 0.005, a current average of
	 * 100 and a sample of 200 give 100.5.
	 */
	private static final float SMOOTHING_FACTOR = 0.005f;
	private static String svMessage = "";					// 状態メッセージ
	private int mProgressNowCnt = 0;
	private int mProgressMaxCnt = 0;
	private int mState;										// 状態
	private boolean downloadOnly = false;					// ダウンロードだけ行います
	private boolean _progressDialog = false;				// プログレスダイアログ表示設定
	private int workStep = WORK_STEP_NONE;					// 作業状態
	private boolean mStatePaused;
	private int progresCount;
	private String mStoragePath = "";						// ストレージのパス

	/**
	 * Polled after every chunk the extraction loop reads. onCancelButton and onDestroy set it so
	 * the task returns CANCEL.
	 */
	private boolean mCancelValidation;
	DownloadProgressInfo progress = null;

	/**
	 * Captured from the service at downLoadStart and used as the byte total when extraction
	 * progress is reported.
	 */
	long totalCompressedSize = 0;
	/**
	 * Set once any error dialog has been shown. showErrorDialog(int) then drops further codes that
	 * have no case of their own.
	 */
	private boolean drawDialog = false;
	String m_title = "";
	String m_msg = "";

	final public static XapkDownloadSpeed getXapkDLSpeed() {
		return xapkDLSpeed;
	}

	/**
	 * 外部記憶装置の利用可否情報を取得
	 *
	 * @return true=イケイケな状態 false=だめぽの状態
	 */
	public static boolean isExistExternalStorage() {
		// A case-insensitive match against MEDIA_MOUNTED alone, so a read-only mount or removed
		// media counts as unavailable.
		String state = Environment.getExternalStorageState();
		if (state.equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
			return true;
		}
		return false;
	}

	public void onPause() { }

	/**
	 * サービスとの接続
	 */
	public void onStart() {
		// The stub exists only after initialize. Before that, the call does nothing.
		if (null != mDownloaderClientStub) {
			mDownloaderClientStub.connect(_activity);
		}
	}

	/**
	 * サービスとの解除
	 */
	public void onStop() {
		if (null != mDownloaderClientStub) {
			mDownloaderClientStub.disconnect(_activity);
		}
	}

	public void onResume() {
		Intent i = _activity.getIntent();
		// Marks the button as paused, then reqStatePaused finds it paused, asks the service to
		// continue, and flips the flag back to unpaused.
		boolean resumeOnCreate = i.getBooleanExtra("",true);
		if (resumeOnCreate) {
			LogD("インテント","通知からの復帰");
			setButtonPausedState(true);
			reqStatePaused();
		}
	}

	public void onDestroy() {
		// The cancel flag is set first, so a running extraction stops at its next chunk even after
		// the service has been released.
		mCancelValidation = true;
		if (null != mRemoteService) {
			// ダウンロードの一時停止
			mRemoteService.requestPauseDownload();
		}
		if (null != mDownloaderClientStub) {
			// サービスとの切断
			mDownloaderClientStub.disconnect(_activity);
		}
	}

	/**
	 * 進捗ダイアログの表示
	 */
	final public void initializeDownloadUI() {
		// The dialog is null unless setProgressBar(true) was called before initialize.
		if (dialog != null) {
			LogD("XAPK","ダイアログの表示");
			dialog.show();
		}
	}

	/**
	 * ダウンロードの実施
	 */
	synchronized public void downLoadStart() {
		LogD("XAPK","ダウンロードの予約");
		// Reports a storage error before the re-entry guard is checked, so this exit leaves the
		// guard unchanged.
		if (!isExistExternalStorage()) {
			showErrorDialog(ERROR_SDCARD);
			return;
		}
		if (AsyncTaskDownLoad) {
			return;
		}
		AsyncTaskDownLoad = true;
		AsyncTaskUnZip = false;
		xapkDLSpeed = new XapkDownloadSpeed();
		xapkDLSpeed.start();
		totalCompressedSize = XapkDownloaderService.getTotalSize();
		workStep = WORK_STEP_DOWNLOAD;
		initializeDownloadUI();
		AsyncTask<Object, DownloadProgressInfo, Integer> downloadTask = new AsyncTask<Object, DownloadProgressInfo, Integer>() {

			@Override
			protected void onPreExecute() {
				Log.d("XAPK","ダウンロード(バッググラウンド処理の開始)");
				super.onPreExecute();
			}

			/***
			 * 非同期処理
			 */
			@Override
			protected Integer doInBackground(Object... params) {
				// If the controller already finds the resources, the end event fires here on the
				// worker thread and nothing is downloaded or extracted.
				if (mControlListener.evChkResourcesFile()) {
					mControlListener.evXAPK_DownLoadFileEnd();
					return SUCCESS_NO_DOWNLOAD;
				}
				obbExpansion = false;
				if (!XapkDownloaderService.expansionFilesDelivered(_activity)) {
					LogD("XAPK","ファイルがないのでダウンロードする");
					mControlListener.evWorkStepUp(workStep);
					try {
						Intent launchIntent = _activity.getIntent();
						// Builds the intent the downloader's notification uses to bring this same
						// activity back, copying the launch action and categories. CLEAR_TOP
						// reuses an existing instance.
						Intent intentToLaunchThisActivityFromNotification = new Intent(_activity, _activity.getClass());
						intentToLaunchThisActivityFromNotification.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intentToLaunchThisActivityFromNotification.setAction(launchIntent.getAction());
						if (launchIntent.getCategories() != null) {
							for (String category : launchIntent.getCategories()) {
								intentToLaunchThisActivityFromNotification.addCategory(category);
							}
						}
						intentToLaunchThisActivityFromNotification.putExtra("XAPK", true);
						PendingIntent pendingIntent = PendingIntent.getActivity(_activity, 0, intentToLaunchThisActivityFromNotification, PendingIntent.FLAG_UPDATE_CURRENT
								| PendingIntent.FLAG_IMMUTABLE);
						// LVLとダウンサービスの連携
						int startResult = DownloaderClientMarshaller.startDownloadServiceIfRequired(_activity, pendingIntent, XapkDownloaderService.class);
						// Only an LVL check result is treated as failure. A started download
						// returns SUCCESS with obbExpansion false, and its completion is handled
						// later by onDownloadStateChanged.
						if (startResult != DownloaderClientMarshaller.NO_DOWNLOAD_REQUIRED) {
							// ダウンロードの開始
							if (startResult == DownloaderClientMarshaller.LVL_CHECK_REQUIRED) {
								Log.e("XAPK", "LVLが不正です");
								return ERROR;
							}
						}
					} catch (PackageManager.NameNotFoundException e) {
						Log.e("LVLDownloader", "Cannot find own package! MAYDAY!");
						e.printStackTrace();
						return ERROR;
					}
				} else {
					obbExpansion = true;
				}
				return SUCCESS;
			}

			@Override
			protected void onProgressUpdate(DownloadProgressInfo... dProgress) {
				LogD("XAPK","(バックグラウンド処理中の更新)");
				super.onProgressUpdate(dProgress);
			}

			@Override
			protected void onPostExecute(Integer result) {
				Log.d("XAPK","(バックグラウンド処理完了):" + result);
				if (result == SUCCESS) {
					//処理の終了
					LogD("XAPK","ダウンロード予約　成功");
					// Extraction starts here only when the files were already on the device. Every
					// result clears the re-entry guard afterwards.
					if (obbExpansion) {
						addTask();
					}
				}else if (result != SUCCESS_NO_DOWNLOAD) {
					LogD("XAPK","ダウンロード予約　失敗");
				}
				AsyncTaskDownLoad = false;
				super.onPostExecute(result);
			}
		};
		downloadTask.execute(new Object());
	}

	/**
	 * 進捗情報の初期化
	 */
	public void startXAPKZipFiles(){
		// Runs from addTask before validateXAPKZipFiles recomputes progresCount, so it advances
		// the bar by the value left from the previous run, which is 0 the first time.
		if (dialog != null) {
			dialog.incrementProgressBy(this.progresCount);
			dialog.setMessage(svMessage);
		}
	}

	/**
	 * ZIP解凍の実行
	 */
	final synchronized public void validateXAPKZipFiles() {
		// In download-only mode nothing is extracted, and the controller's resource check runs in
		// its place.
		if (this.downloadOnly) {
			workStep = WORK_STEP_CHECK;
			resCheckStart();
			return;
		}

		Log.d("XAPK", "ZIP解凍");
		// The initial step is the dialog maximum minus the service's file count. The value is 0
		// when there is no dialog.
		progresCount = setProgressNowForZip();
		AsyncTask<Object, DownloadProgressInfo, Integer> downloadTask = new AsyncTask<Object, DownloadProgressInfo, Integer>() {

			@Override
			protected void onPreExecute() {
				Log.d("XAPK","ZIP解凍(バッググラウンド処理の開始)");
				super.onPreExecute();
			}

			@Override
			protected Integer doInBackground(Object... params) {
				LogD("XAPK","ZIP解凍(バックグラウンド処理の実行)");
				XapkDownloaderService.XAPKFile[] mXAPKToDownload = XapkDownloaderService.getXAPKS();
				long totalEntries = 0;
				// First pass: opens each delivered file only to count its zip entries, and the
				// total scales progress later. A missing or wrong-sized file gives ERROR, and a
				// file that cannot be opened gives -1.
				for (XapkDownloaderService.XAPKFile xf : mXAPKToDownload) {
					if (null != xf) {
						String fileName = xf.getName(_activity);
						String inFn = Helpers.generateSaveFileName(_activity, fileName);
						if (!Helpers.doesFileExist(_activity, fileName, xf.getSize(), false))
							return ERROR;
						ZipResourceFile zrf;
						try {
							zrf = new ZipResourceFile(inFn);
						} catch (IOException e) {
							Log.d("XAPK", "エラー:" + e.getMessage());
							return -1;
						} catch (Exception e) {
							Log.d("XAPK", "エラー:" + e.getMessage());
							return -1;
						}
						ZipResourceFile.ZipEntryRO[] entries = zrf.getAllEntries();
						totalEntries += entries.length;
					}
				}
				long currentFile = 1;
				long totalCompressedLength = totalCompressedSize;
				long totalBytesRemaining = totalCompressedLength;
				long timeRemaining;
				byte[] buf ;
				if (buffaSwitch) {
					// 65536 / 16 is 4096 bytes. With buffaSwitch off, the 131072-byte buffer is
					// replaced by one sized to each entry before it is read.
					buf = new byte[65536 / 16];
				}else {
					buf = new byte[65536 * 2];
				}

				XapkDownloaderService.XAPKFile[] mXAPKToUnzip = XapkDownloaderService.getXAPKS();
				for (XapkDownloaderService.XAPKFile xf : mXAPKToUnzip) {
					if (null != xf) {
						String fileName = xf.getName(_activity);
						if (!Helpers.doesFileExist(_activity, fileName, xf.getSize(), false))
							return ERROR;
						String fileFullPath = Helpers.generateSaveFileName(_activity, fileName);
						// ZIPの展開
						try {
							ZipResourceFile zrf = new ZipResourceFile(fileFullPath);
							ZipResourceFile.ZipEntryRO[] entries = zrf.getAllEntries();
							float averageVerifySpeed = 0;
							for (ZipResourceFile.ZipEntryRO entry : entries) {
								// Storage is checked again before each entry, because the card can
								// be removed partway through extraction.
								if (!isExistExternalStorage()) {
									return ERROR_SDCARD;
								}
								DataInputStream dis = null;
								FileOutputStream fileOutputStream = null;
								// Entries whose CRC field is -1 are skipped and do not advance
								// currentFile.
								if (-1 != entry.mCRC32) {
									long length = entry.mUncompressedLength;
									CRC32 crc = new CRC32();
									String saveFullPath;
									try {
										// Entries with no compressed data and a zero CRC, such as
										// directory entries, are counted but not written.
										if (0 == entry.mCompressedLength && 0 == entry.mCRC32) {
											currentFile++;
											continue;
										}

										if (!buffaSwitch) {
											buf = new byte[(int)entry.mUncompressedLength];
										}
										dis = new DataInputStream(zrf.getInputStream(entry.mFileName));
										saveFullPath = mStoragePath + "/" + entry.mFileName;
										File saveFile = new File(saveFullPath);
										// Rejects any entry name whose canonical path ends up
										// outside the storage folder, for example one containing
										// "../", before anything is written.
										if (!isInsideDirectory(new File(mStoragePath + "/"), saveFile)) {
											Log.e("LVLDL", "Invalid entry path: " + entry.mFileName);
											return ERROR_UNZIP;
										}
										// Creates intermediate folders for nested entry names.
										saveFile.getParentFile().mkdirs();
										fileOutputStream = new FileOutputStream(saveFullPath);
										long timeCheck = SystemClock.uptimeMillis();
										while (length > 0) {
											// Each read takes the smaller of the buffer size and
											// the bytes left. A 10000-byte entry with the
											// 4096-byte buffer reads 4096, 4096, then 1808.
											int seek = (int) (length > buf.length ? buf.length : length);
											dis.readFully(buf, 0, seek);
											crc.update(buf, 0, seek);
											length -= seek;
											if (mCancelValidation)
												return CANCEL;
											if (buffaSwitch) {
												try {
													// With the small buffer, each chunk is written as
													// soon as it is read, and a write failure is
													// reported as a space error.
													fileOutputStream.write(buf, 0, seek);
												} catch (IOException e) {
													e.printStackTrace();
													return ERROR_SDSPACE;
												}
											}
											long currentTime = SystemClock.uptimeMillis();
											long timePassed = currentTime - timeCheck;
											if (timePassed > 0) {
												// Speed is bytes per millisecond for this chunk. The
												// first nonzero sample becomes the average, and
												// later samples are smoothed with SMOOTHING_FACTOR.
												float currentSpeedSample = (float) seek / (float) timePassed;
												if (0 != averageVerifySpeed) {
													averageVerifySpeed = SMOOTHING_FACTOR * currentSpeedSample + (1 - SMOOTHING_FACTOR) * averageVerifySpeed;
												} else {
													averageVerifySpeed = currentSpeedSample;
												}
												// Progress is proportional to the entries handled,
												// not to the bytes. With 1000 total bytes, 4 entries
												// and currentFile 2, the value is 500. The same
												// value sets the time remaining.
												totalBytesRemaining = totalCompressedLength * currentFile / totalEntries;
												timeRemaining = (long) (totalBytesRemaining / averageVerifySpeed);
												publishProgress(new DownloadProgressInfo(
														totalCompressedLength,
														totalCompressedLength * currentFile / totalEntries,
														timeRemaining,
														averageVerifySpeed));
											}
											// The time mark resets after every chunk, so each
											// sample measures a single read.
											timeCheck = currentTime;
										}
										// A CRC computed over the bytes that do not match the zip
										// header ends the task with ERROR_DATACLASH.
										if (crc.getValue() != entry.mCRC32) {
											Log.e("LVLDL", "CRC does not match for entry: " + entry.mFileName);
											Log.e("LVLDL", "In file: " + entry.getZipFileName());
											return ERROR_DATACLASH;
										}
										try {
											if (!buffaSwitch) {
												// With the entry-sized buffer, the whole entry is
												// written in one call, after its CRC has been
												// checked.
												fileOutputStream.write(buf);
											}
										} catch (IOException e) {
											e.printStackTrace();
											return ERROR_SDSPACE;
										}
									} finally {
										if (null != dis) {
											dis.close();
										}
										if (null != fileOutputStream) {
											fileOutputStream.close();
										}
									}
									currentFile++;
									// 展開したファイルの確認
									if (!mControlListener.evChkDownLoadFile(saveFullPath, entry.mCRC32)) {
										return ERROR_MSG;
									}
								}
							}
						} catch (IOException e1) {
							e1.printStackTrace();
							return ERROR_UNZIP;
						}
						if (null != dialog) {
							dialog.incrementProgressBy(progresCount++);
						}
					}

				}
				//処理の終了
				LogD("XAPK","OBBファイルの削除:" + Helpers.getSaveFilePath(_activity));
				// Runs only after every file has been extracted. It deletes the downloaded OBB
				// folder and the files directly in it.
				delObbFiles();
				return SUCCESS;
			}

			@Override
			protected void onProgressUpdate(DownloadProgressInfo... dProgress) {
				// Extraction progress goes through the same path as the service's progress
				// callbacks, so the dialog shows both the same way.
				onDownloadProgress(dProgress[0]);
				super.onProgressUpdate(dProgress);
			}

			@Override
			protected void onPostExecute(Integer result) {
				Log.d("XAPK","ZIP解凍(バックグラウンド処理完了):");
				//ダイアログを消す
				if (result == SUCCESS) {
					LogD("XAPK","ZIP解凍　成功");
					//プログレスバーを消す
					if (dialog != null) {
						// Fills the bar before closing the dialog. The end event fires on the UI
						// thread only after the re-entry flag is cleared.
						dialog.incrementProgressBy(dialog.getMax());
						dialog.dismiss();
					}
					AsyncTaskUnZip = false;
					mControlListener.evXAPK_DownLoadFileEnd();
				}else {
					LogD("XAPK","ZIP解凍　失敗:" + result);
					//プログレスバーを消す
					if (dialog != null) {
						dialog.dismiss();
					}
					// A cancel closes the dialog silently. Any other code, including -1 from an
					// unopenable zip, goes through showErrorDialog(int).
					if (result != CANCEL) {
						showErrorDialog(result);
					}

				}
				if (xapkDLSpeed != null) {
					xapkDLSpeed.stop();
				}
				super.onPostExecute(result);
			}
		};
		downloadTask.execute(new Object());
	}

	/**
	 * リソースチェックの実施
	 */
	synchronized public void resCheckStart() {
		LogD("XAPK","ダウンロードの予約");
		if (!isExistExternalStorage()) {
			showErrorDialog(ERROR_SDCARD);
			return;
		}
		AsyncTask<Object, DownloadProgressInfo, Integer> downloadTask = new AsyncTask<Object, DownloadProgressInfo, Integer>() {

			@Override
			protected void onPreExecute() {
				Log.d("XAPK","リソースチェック(バッググラウンド処理の開始)");
				// Reports workStep, which validateXAPKZipFiles set to WORK_STEP_CHECK before this
				// task started.
				mControlListener.evWorkStepUp(workStep);
				super.onPreExecute();
			}

			@Override
			protected Integer doInBackground(Object... params) {
				// A single controller check, made with the arguments shown, decides the result in
				// place of the per-file checks that extraction does.
				if (!mControlListener.evChkDownLoadFile("", -1)) {
					return ERROR_MSG;
				}
				return SUCCESS;
			}

			@Override
			protected void onProgressUpdate(DownloadProgressInfo... dProgress) {
				LogD("XAPK","リソースチェック(バックグラウンド処理中の更新)");
				super.onProgressUpdate(dProgress);
			}

			@Override
			protected void onPostExecute(Integer result) {
				Log.d("XAPK","(バックグラウンド処理完了):" + result);
				//ダイアログを消す
				if (result == SUCCESS) {
					LogD("XAPK","リソースチェック　OK");
					//プログレスバーを消す
					if (dialog != null) {
						dialog.incrementProgressBy(dialog.getMax());
						dialog.dismiss();
					}
					AsyncTaskUnZip = false;
					mControlListener.evXAPK_DownLoadFileEnd();
				}else {
					LogD("XAPK","リソースチェック　NG:" + result);
					//プログレスバーを消す
					if (dialog != null) {
						dialog.dismiss();
					}
					if (result != CANCEL) {
						showErrorDialog(result);
					}
				}
				super.onPostExecute(result);
			}
		};
		downloadTask.execute(new Object());
	}

	/**
	 * プログレスバーの設定
	 * @param table setProgressBar(true)でプログレスバー画面を表示します
	 */
	public void setProgressBar(boolean table) {
		this._progressDialog = table;
	}

	/**
	 * プログレスバーの設定
	 * @param activity
	 */
	public Dialog createProgressBar(Activity activity) {
		ProgressDialog dialog = null;
		if (this._progressDialog) {
			dialog = new ProgressDialog(activity);
			dialog.setTitle("ダウンロード");
			dialog.setMessage("");
			//プログレスバーの設定
			dialog.setIndeterminate(false);
			//プログレスバーの表示形式を設定
			dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			dialog.setMax(100);
			dialog.incrementProgressBy(0);
			//キャンセルダイアログの表示設定
			dialog.setCancelable(false);
			//ダイアログのボタン設定
			dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "キャンセル", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					LogD("test", "BUTTON_CANCEL clicked");
					onCancelButton(true);
				}
			});
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					if(keyCode==KeyEvent.KEYCODE_SEARCH){
						return true;
					}
					return false;
				}
			});
		}else {
			LogD("TIPS","プログレスダイアログの表示設定");
		}
		return dialog;
	}

	/**
	 * ダウンロードの進捗画面の表示更新
	 * @param dProgress
	 */
	public void UpdateProgress(DownloadProgressInfo dProgress) {
		if (null != dialog) {
			// Byte counts are shifted right by 10 (KiB) so they fit the dialog's int range. For
			// example, 5242880 bytes becomes 5120.
			dialog.setProgress((int)(dProgress.mOverallProgress >> 10));
			dialog.setMax((int)(dProgress.mOverallTotal >> 10));
			if (null != xapkDLSpeed) {
				if (AsyncTaskUnZip) {
					dialog.setTitle("展開中");
				}else {
					dialog.setTitle("速度" + xapkDLSpeed.toString());
				}
			}
		}
	}

	/**
	 * 中止ボタンの処理
	 * @param finish
	 */
	final public void onCancelButton(boolean finish) {
		// Stops any extraction, then sets the flag to unpaused so reqStatePaused asks the service
		// to pause and records the paused state.
		mCancelValidation = true;
		if (null != dialog) {
			dialog.cancel();
		}
		setButtonPausedState(false);
		reqStatePaused();

		if (finish == true) {
			LogD("APP","アプリ終了");
			_activity.finish();
		}
	}

	/**
	 * プロセスの生成
	 * @param activity
	 * @param clistener
	 * @param vlistener
	 * @param storagePath
	 */
	final public void initialize(Activity activity, XapkControllerListenerIF clistener,XapkViewListenerIF vlistener, String storagePath) {
		_activity = activity;
		mControlListener = clistener;
		mViewListener = vlistener;
		DL_Serivece = new XapkDownloaderService();
		DL_Serivece.initialize();
		dialog = (ProgressDialog)createProgressBar(_activity);
		mStoragePath = storagePath;
		mDownloaderClientStub = DownloaderClientMarshaller.CreateStub(this, XapkDownloaderService.class);
	}

	/**
	 * ダウンロードのみの設定
	 * @param downloadOnly
	 */
	final public void setDownloadOnly(boolean downloadOnly) {
		this.downloadOnly = downloadOnly;
		// Also turns off the shared gauge flag for every instance.
		switchGauge = false;
	}

	/**
	 * OBBファイルの削除
	 */
	final public void delObbFiles(){
		//OBB拡張ファイルの確認
		File oD = new File(Helpers.getSaveFilePath(_activity));
		//OBBファイルの存在確認
		if (oD.isDirectory()) {
			//ファイル一覧の取得
			File files[] = oD.listFiles();
			//OBBファイルの削除(中身)
			for (int i = 0; i < files.length; i++ ) {
				// Only direct children are deleted, and the folder itself is removed afterwards.
				files[i].delete();
			}
			//OBBファイルの削除(本体)
			oD.delete();
		}
	}

	/**
	 * ZIP解凍の予約
	 */
	synchronized private void addTask() {
		LogD("XAPK","OBB展開の予約");
		workStep = WORK_STEP_UNZIP;
		// The flag is set only after validateXAPKZipFiles returns. Because that call only queues a
		// background task, the guard is already true before the task runs.
		if (!AsyncTaskUnZip) {
			svMessage = "展開中";
			mControlListener.evWorkStepUp(WORK_STEP_UNZIP);
			startXAPKZipFiles();
			validateXAPKZipFiles();
			AsyncTaskUnZip = true;
		}

	}

	/**
	 * 展開先のファイルが指定フォルダ内にあるかの確認
	 */
	private static boolean isInsideDirectory(File base, File target) throws IOException {
		String basePath = base.getCanonicalPath();
		String targetPath = target.getCanonicalPath();
		// The trailing separator stops prefix matches on sibling names: /data/a/ does not match
		// /data/ab/x, but a bare /data/a would.
		if (!basePath.endsWith(File.separator)) {
			basePath += File.separator;
		}
		return targetPath.startsWith(basePath);
	}

	/**
	 * ZIP解凍の進捗更新
	 */
	private int setProgressNowForZip() {
		int Ecnt = 0;
		if (dialog != null) {
			Ecnt =dialog.getMax() - XapkDownloaderService.getZAPKlen();
		}
		return Ecnt;
	}

	/**
	 * ダウンロードの状態設定
	 */
	private void setState(int newState) {
		// Keeps the last state the service reported, and getState returns it.
		if (mState != newState) {
			mState = newState;
		}
	}

	/** ダウンロードの状態を取得 */
	public final int getState() {
		return mState;
	}

	/** 作業状態を取得 */
	public final int getWorkStep() {
		return workStep;
	}

	/**
	 * ボタンの状態設定
	 */
	public final void setButtonPausedState(boolean paused) {
		mStatePaused = paused;
	}

	public final boolean getButtonPausedState() {
		return mStatePaused;
	}

	public final String getMessage() {
		return svMessage;
	}

	/**
	 * ダウンロードの一時停止と再開の切替
	 */
	public final void reqStatePaused() {
		// Without a connected service, only the local flag toggles. Paused means the service is
		// asked to continue, and unpaused means it is asked to pause.
		if (null != mRemoteService) {
			if (getButtonPausedState()) {
				mRemoteService.requestContinueDownload();
			} else {
				mRemoteService.requestPauseDownload();
			}
		}
		setButtonPausedState(!getButtonPausedState());
	}

	/**
	 * サービス呼び出し
	 */
	@Override
	final public void onServiceConnected(Messenger m) {
		LogD("XAPK","サービス処理(開始):" + mState );
		mRemoteService = DownloaderServiceMarshaller.CreateProxy(m);
		// Allows downloads over mobile data before the client messenger is registered, which lets
		// the service begin sending callbacks.
		mRemoteService.setDownloadFlags(IDownloaderService.FLAGS_DOWNLOAD_OVER_CELLULAR);
		mRemoteService.onClientUpdated(mDownloaderClientStub.getMessenger());
	}

	/**
	 * サービス状態変更
	 */
	@Override
	final public void onDownloadStateChanged(int newState) {
		LogD("XAPK","サービス処理(ステータス変更):" + newState);
		setState(newState);
		boolean showDashboard = false;
		boolean showProgressBar;

		switch (newState) {
			case IDownloaderClient.STATE_IDLE:
			case IDownloaderClient.STATE_FETCHING_URL:
			case IDownloaderClient.STATE_CONNECTING:
				// 準備中
				showProgressBar = true;
				break;
			case IDownloaderClient.STATE_DOWNLOADING:
			case IDownloaderClient.STATE_PAUSED_NETWORK_UNAVAILABLE:
				showProgressBar = false;
				break;
			// Completion starts extraction only when the files are confirmed delivered, then
			// returns early, leaving the message and pause flag unchanged.
			case IDownloaderClient.STATE_COMPLETED:
				LogD("XAPK","ダウンロードが終了");
				if (XapkDownloaderService.expansionFilesDelivered(_activity)) {
					addTask();
				}
				return;
			case IDownloaderClient.STATE_PAUSED_BY_REQUEST:
			case IDownloaderClient.STATE_PAUSED_WIFI_DISABLED_NEED_CELLULAR_PERMISSION:
			case IDownloaderClient.STATE_PAUSED_NEED_CELLULAR_PERMISSION:
			case IDownloaderClient.STATE_PAUSED_ROAMING:
			case IDownloaderClient.STATE_PAUSED_SDCARD_UNAVAILABLE:
			case IDownloaderClient.STATE_FAILED_UNLICENSED:
			case IDownloaderClient.STATE_FAILED_FETCHING_URL:
			case IDownloaderClient.STATE_FAILED_CANCELED:
			case IDownloaderClient.STATE_FAILED:
				// 一時停止・失敗
				showDashboard = true;
				showProgressBar = false;
				break;
			default:
				showDashboard = true;
				showProgressBar = true;
				break;
		}

		// The status text is shared through svMessage and getMessage. Preparing states show an
		// indeterminate bar.
		int stringResourceID = Helpers.getDownloaderStringResourceIDFromState(newState);
		String statusText = _activity.getString(stringResourceID);
		svMessage = statusText;
		//dialogメッセージの表示更新
		if (dialog != null) {
			dialog.setMessage(statusText);
			dialog.setIndeterminate(showProgressBar);
			// Paused and failed states relabel the cancel button. With no dialog, they open an
			// error dialog whose button finishes the activity.
			if (showDashboard == true) {
				Button cButton =  dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
				if (cButton != null) {
					cButton.setText("アプリ終了");
				}
			}
		}else if (showDashboard == true) {
			showErrorDialog("エラー発生", _activity.getString(stringResourceID));
		}
		setButtonPausedState(showDashboard);
	}

	/**
	 * dialogメッセージの表示更新
	 */
	@Override
	final public void onDownloadProgress(DownloadProgressInfo progress) {

		LogD("XAPK","サービス処理(定期) T:" + progress.mOverallTotal
				 + " N:" + progress.mOverallProgress);
		DownloadProgressInfo notification = new DownloadProgressInfo(
				progress.mOverallTotal,
				progress.mOverallProgress,
				progress.mTimeRemaining,
				progress.mCurrentSpeed);
		// Calls the controller hook and ignores its result, then sends a copy of the progress to
		// the dialog.
		mControlListener.getStartwDownloadCount();
		UpdateProgress(notification);
	}

	/**
	 * エラーダイアログの表示
	 * @param title タイトル
	 * @param msg メッセージ
	 */
	public void showErrorDialog(String title, String msg) {
		Dialog alertDlg = new Dialog(_activity);
		DisplayMetrics dm = new DisplayMetrics();
		_activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Layout sizes are designed for a 750-pixel width and scaled to the screen. At 1080 pixels
		// the scale is 1.44, which gives a 535×97 title image.
		float r = (dm.widthPixels/750f);

		// XMLベース画像の取得
		LinearLayout layout_base = new LinearLayout(_activity);					// ベースレイアウト
		View xmlContentView = _activity.getLayoutInflater().inflate(R.layout.gpsdk_titleimage_dialog_view, null);	// ビューのみ抽出
		ImageView dialog_image_title = (ImageView)xmlContentView.findViewById(R.id.dialog_image_title);
		dialog_image_title.setImageResource(R.drawable.gpsdk_14_215);
		LinearLayout.LayoutParams ParamsTitle = new LinearLayout.LayoutParams((int)(372f*r), (int)(68f*r));
		ParamsTitle.gravity = Gravity.CENTER_HORIZONTAL;
		dialog_image_title.setLayoutParams(ParamsTitle);

		TextView msgTxt = (TextView)xmlContentView.findViewById(R.id.dialog_image_msg);
		msgTxt.setText(title + "\n" + msg);
		layout_base.setOrientation(LinearLayout.VERTICAL);
		layout_base.setBackgroundResource(R.drawable.gpsdk_14_000);
		layout_base.addView(xmlContentView);

		// ボタン画像の設定
		Button btnImage = new Button(_activity);
		btnImage.setBackgroundResource(R.drawable.gpsdk_14_002);
		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams((int) (210f * r), (int) (59f * r));
		buttonParams.gravity = Gravity.CENTER;
		btnImage.setLayoutParams(buttonParams);
		btnImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				_activity.finish();
			}
		});
		layout_base.addView(btnImage);
		int _space = (int) (30f * r);
		layout_base.setPadding(_space, _space, _space, _space);

		// XMLベースに画像を当て込む
		Window window = alertDlg.getWindow();
		// The title feature must be removed before setContentView, or Android throws. The
		// transparent background leaves only the drawable layout visible.
		window.requestFeature(Window.FEATURE_NO_TITLE);
		window.setBackgroundDrawable(new ColorDrawable(0x00000000));
		alertDlg.setContentView(layout_base, new LinearLayout.LayoutParams((int) (r * 750f), LinearLayout.LayoutParams.WRAP_CONTENT));
		alertDlg.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_SEARCH) {
					return true;
				}
				return false;
			}
		});
		alertDlg.show();
		drawDialog = true;
	}

	/**
	 * エラーダイアログの表示
	 * @param error エラーコード
	 */
	public void showErrorDialog(int error) {
		String title = "";
		String msg = "";
		switch (error) {
			case CANCEL:
				title = "キャンセル";
				msg ="通信がキャンセルされました。";
				break;
			case ERROR_MSG:
				title = m_title;
				msg = m_msg;
				// Uses the text from setDialogMessage, with generic wording for any part left
				// unset.
				if (title.equals("")) {
					title = "エラー";
				}
				if (msg.equals("")) {
					msg = "エラーが発生しました。";
				}
				break;
			case ERROR_NETWORK:
				title= "通信障害エラー";
				msg = "通信に失敗しました。電波の良いところで再度実行していただけますようお願いいたします。";
				break;
			case ERROR_SDCARD:
				title="SDカードエラー";
				msg = "SDカードにアクセスできません。SDカードを確認してください。アプリを終了します。";
				break;
			case ERROR_SDSPACE:
				title="容量不足エラー";
				msg = "データ保存に失敗しました。端末やSDカードの空き容量をご確認ください。";
				break;
			case ERROR_DATACLASH:
				title="データ破損エラー";
				msg = "データが破損しています。再度ダウンロードしてください。";
				break;
			case ERROR_UNZIP:
				title="展開中エラー";
				msg = "展開中にエラーが発生しました。";
				break;
			default:
				// ダイアログ未表示の場合は通信障害として表示
				if (drawDialog == false) {
					title= "通信障害エラー";
					msg = "通信に失敗しました。電波の良いところで再度実行していただけますようお願いいたします。";
				}
		}
		// A code that leaves the title unset shows no dialog.
		if (!title.equals("")) {
			showErrorDialog(title, msg);
		}
	}

	/**
	 * エラーメッセージの設定
	 *
	 * @param title タイトル
	 * @param msg メッセージ
	 */
	public final void setDialogMessage(String title, String msg) {
		m_title = title;
		m_msg = msg;
	}

	/**
	 * ログ表示機能
	 *
	 * @param tag 　固定文字列
	 * @param txt　  表示するメッセージ
	 */
	public void LogD(String tag, String txt) {
		Log.d(tag, txt);
	}
}
