/*
 * Checks whether the common and the app-specific item icon resources on local storage are older
 * than the versions the caller passes in, fetches the download lists for the sides that are out of
 * date, and prepares the per-file download with its confirmation and error dialogs. A caller runs
 * initialize first. It reads each resver.dat, empties stale icon directories and keeps a URL only
 * for a side that needs updating. download then fetches the regular list, and the regular response
 * chains to the unique list, so only one list request is in flight at a time. downloadResources
 * parses the saved lists into uniqueResourceList and remainDownloadList, drops files already
 * verified on disk, sets the byte and KiB progress counters and asks the user to confirm. The
 * confirm button hands both lists to GPItemIconResourceDL, and endProgressBar writes the new
 * versions so the next initialize treats them as current.
 */
package net.galrinia.gp.androidsdk.controller;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.storage.StorageManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowMetrics;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;

import net.galrinia.gp.androidsdk.GPActivity;
import net.galrinia.gp.androidsdk.R;
import net.galrinia.gp.androidsdk.csres.GPResCSVInfo;
import net.galrinia.gp.androidsdk.csres.node;
import net.galrinia.gp.androidsdk.csres.unpack;
import net.galrinia.gp.androidsdk.material.GPCustomDialog;
import net.galrinia.gp.androidsdk.network.GPNetworkListenerIF;
import net.galrinia.gp.androidsdk.network.GPNetworkRequest;
import net.galrinia.gp.androidsdk.screen.GPItemIconDownloadScene;
import net.galrinia.gp.androidsdk.storage.GPInfoStorage;
import net.galrinia.gp.androidsdk.util.LogUtil;

//******************************************************************************
// GPResourceItemIconDownloader クラス定義
//
// <日本語>
// ダウンロードダイアログスクリーン呼び出しクアス
// フレームワーク内部で使用します。
//
// <English>
// It is a Framework-only quass.
//******************************************************************************
public class GPResourceItemIconDownloader{
	//**********************************************************************
	//define
	//**********************************************************************
	//普通のアイコン拡張用リソース
	private String regular_url = "";
	/**
	 * Server version of the common resources. initialize compares it with the number in
	 * Icon/common/resver.dat, and endProgressBar writes it back there. regular_url above is null
	 * unless this version is newer than the local one.
	 */
	private int regular_ver = 0;
	//固有のアイコン拡張用リソース
	private String unique_url = "";
	/**
	 * Server version of the per-app resources, stored in Icon/<appCode>/resver.dat. unique_url
	 * above follows the same rule: it stays null unless this version is newer.
	 */
	private int unique_ver = 0;
	/**
	 * Supplies the files directory, the scene, the network controller and the UI thread that every
	 * step here relies on.
	 */
	private GPActivity _activity = null;
	/**
	 * Taken from the activity's current scene in initialize. Progress and title updates are
	 * skipped while it is null.
	 */
	private GPItemIconDownloadScene _downLoadScene;
	/**
	 * Destination of the list being fetched. getDownloadCSV sets it before each request and the
	 * response callback reads it later; this works because the unique request is only sent after
	 * the regular response has been handled.
	 */
	private String csvFilePath;
	/**
	 * Set only after the regular list was saved. It stays null when that side was not fetched, so
	 * prepareResourceDownload skips it.
	 */
	private String csvRegularFilePath;//普通のアイコン拡張用リソースダウンロードリストパス
	private String csvUniqueFilePath;//固有のアイコン拡張用リソースダウンロードリストパス
	/**
	 * Shared by both dialog builders and by every button handler, which dismiss whatever dialog is
	 * stored here when clicked.
	 */
	private android.app.Dialog								_dialog = null;
	/**
	 * Progress-bar counters in KiB (bytes shifted right by 10), passed to the scene by
	 * updateProgressBar.
	 */
	private int _nowProgressCnt = 0;
	private int _maxProgressCnt = 1;
	/**
	 * Byte counterparts of the progress counters. The size shown in the dialogs is _maxDownloadCnt
	 * minus _nowDownloadCnt.
	 */
	private long _nowDownloadCnt = 0;
	private long _maxDownloadCnt = 1;
	/**
	 * Entries still to fetch, in list order. prepareResourceDownload appends to it and removes
	 * verified files, and checkDownloadResource trims its head.
	 */
	private ArrayList<GPResCSVInfo> remainDownloadList;
	/**
	 * Every entry from both lists, node files included. prepareResourceDownload replaces it
	 * wholesale with the merged list.
	 */
	private ArrayList<GPResCSVInfo> uniqueResourceList;
	
	/**
	 * Selects which list a request or parse belongs to; parseResCSVFile tests the literal 0 for
	 * the regular side.
	 */
	private final int MODE_REGULAR = 0;
	private final int MODE_UNIQUE = 1;
	  
	/**
	 * Ids for createDialog. Any id not listed here falls through to the same generic error layout
	 * as DIALOG_ERROR.
	 */
	private final int DIALOG_APPLICLOSE = 1;
	private final int DIALOG_DOWNLOADSIZE = 2;
	private final int DIALOG_NOSTORAGE = 3;
	private final int DIALOG_DOWNLOADFAILURE = 4;
	private final int DIALOG_ERROR = 99;
	
	/**
	 * Error kinds passed to createErrorDialog from the list-fetch path: WRITE, CSV and URL are the
	 * ones raised in this class.
	 */
	private final int GP_RESDL_ERRTYPE_NOT_ERROR = 0;			// エラー無し
	private final int GP_RESDL_ERRTYPE_FILEBREAK = 1;			// ファイルブレイク
	private final int GP_RESDL_ERRTYPE_WRITE = 2;				// 書き込みエラー
	private final int GP_RESDL_ERRTYPE_READ = 3;				// 読み込みエラー
	private final int GP_RESDL_ERRTYPE_COMMUN = 4;				// 通信エラー((SD)
	private final int GP_RESDL_ERRTYPE_CSV = 5;					// CSVエラー
	private final int GP_RESDL_ERRTYPE_NO_SPACE = 6;			// 空き不足
	private final int GP_RESDL_ERRTYPE_UNKNOWN = 7;				// 不明(未定義)
	private final int GP_RESDL_ERRTYPE_TOHALL = 8;				// 通信エラー(HALL)
	private final int GP_RESDL_ERRTYPE_URL = 9;					// 通信エラー（URL取得エラー）

	//constructer
	public GPResourceItemIconDownloader(GPActivity activity){
		// Lists start empty rather than null, so the logging loops and appends in the download
		// path can run before any list was parsed.
		_activity = activity;
		remainDownloadList = new ArrayList<GPResCSVInfo>();
		uniqueResourceList = new ArrayList<GPResCSVInfo>();
	}
	
	// _nowProgressCntsetter
	public void set_nowProgressCnt(int nowProgressCnt) {
		// Public accessors expose the counters to whatever holds this instance. downloadResource
		// passes this object to GPItemIconResourceDL. No bounds are checked on the setters.
		this._nowProgressCnt = nowProgressCnt;
	}
	// _nowProgressCntgetter
	public int get_nowProgressCnt() {
		return _nowProgressCnt;
	}
	// _nowDownloadCntsetter
	public void set_nowDownloadCnt(long nowDownloadCnt) {
		this._nowDownloadCnt = nowDownloadCnt;
	}
	// _nowDownloadCntgetter
	public long get_nowDownloadCnt() {
		return _nowDownloadCnt;
	}
	// _maxProgressCntgetter
	public int get_maxProgressCnt() {
		return _maxProgressCnt;
	}
	// _maxDownloadCntgetter
	public long get_maxDownloadCnt() {
		return _maxDownloadCnt;
	}
	
	/**
	 * プログレスバーアップデート
	 */
	public void updateProgressBar() {
		// Sends the KiB counters, not the byte counters. It does nothing before initialize has
		// fetched the scene.
		if(_downLoadScene!=null) _downLoadScene.updateProgressBar(_nowProgressCnt, _maxProgressCnt);
	}
	
	//******************************************************************************
	// initialize
	//
	// <日本語>
	// 初期化処理
	//
	// @param regular_url 普通のアイコン拡張用リソースURL
	// @param regular_ver 普通のアイコン拡張用リソースver
	// @param unique_url 固有のアイコン拡張用リソースURL
	// @param unique_ver 固有のアイコン拡張用resourceverFile.csvのver
	// @return true:ダウンロード開始 / false:ダウンロード未開始
	//
	// <English>
	// Initialize this instance.
	//
	// @param regular_url Regular url.
	// @param regular_ver Regular ver.
	// @param unique_url Unique url.
	// @param unique_ver Unique ver.
	//******************************************************************************
	public boolean initialize(String regular_url, int regular_ver,String unique_url, int unique_ver){
		// Both URLs are cleared first. Each is restored below only when its server version is
		// newer, and download only requests sides whose URL is non-null.
		this.regular_url = null;
		this.regular_ver = regular_ver;
		this.unique_url = null;
		this.unique_ver = unique_ver;
		// The cast throws ClassCastException if the activity's current scene is of another type.
		_downLoadScene = (GPItemIconDownloadScene)_activity.getScene();
		// Passes the same title mode that endProgressBar sets on completion.
		setProgressTitle(2,false);
		boolean rtn = false;
		
		// バージョンファイルの読み込み
		int regularResVerFileLocalVer = 0;
		// True here means the common side should be downloaded. It is set when the version file
		// can't be read, or below when the server version is higher.
		boolean regularResVerFileIsExist = false;

		FileInputStream fis = null;
		BufferedReader br = null;
		try {
			// The first line holds a decimal version, as endProgressBar writes it. A missing file,
			// an empty file (readLine returns null, which parseInt rejects) or non-numeric text
			// throws and lands in the catch.
			String filename = _activity.getFilesDir() + "/Icon/common/resver.dat";
			LogUtil.d("initialize", "filename:"+filename);
			fis = new FileInputStream( new File( filename ) );
			br = new BufferedReader( new InputStreamReader( fis, "UTF-8" ) );
			regularResVerFileLocalVer = Integer.parseInt(br.readLine());
		} catch (Exception e) {
			//足りなかったらダウンロード
			regularResVerFileIsExist = true;
		} finally {
			try{
				// Close failures are swallowed because the parsed value is already held in a
				// local.
				if ( fis != null ) fis.close();
				if ( br != null ) br.close();
			} catch ( Exception e ) {}
		}
		
		// バージョンファイルの読み込み
		int uniqueResVerFileLocalVer = 0;
		// Same rule for the per-app side: true if its file is unreadable or its version is
		// outdated.
		boolean uniqueResVerFileIsExist = false;
		
		fis = null;
		br = null;
		try {
			// Per-app directory named by GPInfoStorage.appCode, parallel to Icon/common.
			String filename = _activity.getFilesDir() + "/Icon/" + GPInfoStorage.appCode + "/resver.dat";
			LogUtil.d("initialize", "filename:"+filename);
			fis = new FileInputStream( new File( filename ) );
			br = new BufferedReader( new InputStreamReader( fis, "UTF-8" ) );
			uniqueResVerFileLocalVer = Integer.parseInt(br.readLine());
		} catch (Exception e) { 
			//足りなかったらダウンロード
			uniqueResVerFileIsExist = true;
		} finally {
			try{
				if ( fis != null ) fis.close();
				if ( br != null ) br.close();
			} catch ( Exception e ) {}
		}
		
		// Example: the local file says 3 and regular_ver is 5, so the URL is kept and Icon/common
		// is emptied to force a full re-fetch. With both at 5 the URL stays null.
		if(this.regular_ver>regularResVerFileLocalVer) {
			regularResVerFileIsExist=true;
			this.regular_url = regular_url;
			File deleteFile = new File(_activity.getFilesDir().getAbsolutePath()+"/Icon/common");
			// The directory is recreated only if it already existed. On a first run,
			// getDownloadCSV creates it with mkdirs when the list arrives.
			if(deleteFile.exists())
			{
				this.deleteDirectory(deleteFile);
				deleteFile.mkdirs();
			}
		}
		
		if(this.unique_ver>uniqueResVerFileLocalVer) {
			uniqueResVerFileIsExist=true;
			this.unique_url = unique_url;
			// Wipes only this app's icon directory; the common directory is handled by the block
			// above.
			File deleteFile = new File(_activity.getFilesDir().getAbsolutePath()+"/Icon/" + GPInfoStorage.appCode);
			if(deleteFile.exists())
			{
				this.deleteDirectory(deleteFile);
				deleteFile.mkdirs();
			}
		}
		// True when either side was flagged. A flag can come from an unreadable version file
		// alone, in which case that side's URL is still null here.
		if(regularResVerFileIsExist) {
			rtn=true;
		} else if(uniqueResVerFileIsExist) {
			rtn=true;
		}
		
		return rtn;
	}

	/**
	 * デリートディレクトリ処理
	 * @param file
	 * @return
	 */
	private boolean deleteDirectory(File file) {
	    // 配下のディレクトリ・ファイルを再帰的に削除
	    File[] children = file.listFiles();
	    // listFiles returns null when the path is not a directory or can't be listed. In that case
	    // the loop is skipped and only the final delete is tried.
	    if (children != null) {
	        for (File child : children) {
	            // Recurses first because File.delete fails on a non-empty directory. Results of
	            // child deletes are ignored, and only the top-level result is returned.
	            if (child.isDirectory()) {
	            	deleteDirectory(child);
	            } else {
	                child.delete();
	            }
	        }
	    }
	    // ディレクトリを削除
	    return file.delete();
	}
	
	// download
	//******************************************************************************
	// download
	//
	// <日本語>
	// ダウンロード
	//******************************************************************************
	public void download() {
		// The regular list always goes first when both are pending. The unique list is then
		// requested from the regular response callback. Example: regular_url +
		// "common/5/downloadlist.csv" for regular_ver 5.
		if(regular_url!=null)
			getDownloadCSV(regular_url+"common/"+regular_ver+"/downloadlist.csv",MODE_REGULAR);
		else if(unique_url!=null)
			getDownloadCSV(unique_url+GPInfoStorage.appCode+"/"+unique_ver+"/Android/downloadlist.csv",MODE_UNIQUE);
	}

	/**
	 * Fetches one download list with an asynchronous GET and saves it under the icon directory. It
	 * then moves to the next step: the unique list after a regular one, or downloadResources once
	 * the last list is saved.
	 */
	private void getDownloadCSV(String url,int ModeFlag) {
		LogUtil.d(getClass().getSimpleName(), "getDownloadCSV url:" + url);
		// Set on the field rather than a local, so the listener reads the path when the response
		// arrives. ModeFlag, in contrast, is captured per call.
		csvFilePath = _activity.getFilesDir().getPath() + "/Icon" ;
		//保存先パス
		if(ModeFlag==MODE_REGULAR) {
			csvFilePath += "/common/downloadlist.csv";
		} else {
			csvFilePath += "/" + GPInfoStorage.appCode + "/downloadlist.csv";
		}
		
		// A null or empty URL shows the URL error dialog instead of sending a request.
		if(url!=null&&url.length()>0) {
			GPNetworkListenerIF listener = new GPNetworkListenerIF() {
				@Override
				public boolean onResponse(GPNetworkRequest req) {
	
					do{
						// パラメータ
						byte[] rcvBuf = req.getResponseData();
						LogUtil.d(getClass().getSimpleName(), rcvBuf != null ? new String(rcvBuf) : "null");
						
						//ディレクトリ確保
						String dir = new File(csvFilePath).getParent();
						File file = new File(dir);
						if(!file.exists()){
							file.mkdirs();
						}
						
						//ファイル保存
						if (rcvBuf != null && rcvBuf.length > 0) {
							FileOutputStream fos = null;
							BufferedOutputStream bos = null;
							try {
								fos = new FileOutputStream(csvFilePath);
								bos = new BufferedOutputStream(fos);
								bos.write(rcvBuf);
								bos.flush();
							} catch(Exception e) {
								// Dialogs are posted through runOnUiThread because the response
								// callback may run off the UI thread.
								_activity.runOnUiThread(new Runnable() {
									public void run() {
										createErrorDialog(_activity,GP_RESDL_ERRTYPE_WRITE,false);
									}
								});
							} finally {
								try {
									if(fos != null)
										fos.close();
									if (bos != null) {
										bos.close();
									}
								} catch (Exception e) {
								}
							}
							
							// Whether the chain continues is decided by whether the list file now
							// exists on disk.
							if (new File(csvFilePath).exists()) {
								if(ModeFlag==MODE_REGULAR) {
									csvRegularFilePath = csvFilePath;
									// If a unique side is pending, this recursive call issues its
									// request with a fresh listener and MODE_UNIQUE; otherwise the
									// regular list alone is processed.
									if (unique_url != null) {
										getDownloadCSV(unique_url+GPInfoStorage.appCode+"/"+unique_ver+"/Android/downloadlist.csv",MODE_UNIQUE);
									} else {
										downloadResources(false);
									}
								} else {
									csvUniqueFilePath = csvFilePath;
									downloadResources(false);
								}
								
							} else {
								// If the file is absent, the stored path is cleared so
								// prepareResourceDownload skips that list. No dialog is shown and
								// no further step starts from this response.
								if(ModeFlag==MODE_REGULAR) {
									csvRegularFilePath = null;
								} else {
									csvUniqueFilePath = null;
								}
							}
						} else {
							// A null or zero-length body is treated as a CSV error.
							_activity.runOnUiThread(new Runnable() {
								public void run() {
									createErrorDialog(_activity,GP_RESDL_ERRTYPE_CSV,false);
								}
							});
						}
					} while(false);
				return true;
				}
			};
			// Sends the GET. Everything after this point runs in onResponse, which returns true on
			// every path.
			_activity.getController().requestTransUriGet(listener, url);
		} else {
			_activity.runOnUiThread(new Runnable() {
				public void run() {
					createErrorDialog(_activity,GP_RESDL_ERRTYPE_URL,false);
				}
			});
		}
	}
	
	/**
	 * Does work only for a false argument. It sizes the download, checks free space and opens
	 * either the confirmation dialog or the no-storage dialog. It runs on the thread that
	 * delivered the list response.
	 */
	private void downloadResources(boolean bDelete){
		if(!bDelete) {
			long[] dlState = new long[4];
			// dlState receives [0] the number of all entries, [1] the number of entries left, [2]
			// the total bytes and [3] the bytes still needed.
			if(prepareResourceDownload(csvRegularFilePath, csvUniqueFilePath, dlState)) {
				long resres = dlState[0];
				long remres = dlState[1];
				long totsize = dlState[2];
				long remsize = dlState[3];
				LogUtil.d("GPResourceItemIconDownloader", 	"dlState[" + resres + "," + remres + "," + totsize + "," + remsize + "]");
					
				for(int uniqueCnt=0;uniqueCnt<uniqueResourceList.size();uniqueCnt++) LogUtil.d("GPResourceItemIconDownloader", 	"uniqueResourceList[" + uniqueCnt + "] name:" + uniqueResourceList.get(uniqueCnt)._resName + " size:" + uniqueResourceList.get(uniqueCnt)._filesize);
				for(int remainCnt=0;remainCnt<remainDownloadList.size();remainCnt++) LogUtil.d("GPResourceItemIconDownloader", 	"remainDownloadList[" + remainCnt + "] name:" + remainDownloadList.get(remainCnt)._resName + " size:" + remainDownloadList.get(remainCnt)._filesize);
				
				
				// Example: totsize 5,242,880 and remsize 1,048,576 give byte counters of 5,242,880
				// max and 4,194,304 done, and KiB counters of 5120 max and 4096 done.
				_maxDownloadCnt = totsize;
				_nowDownloadCnt = totsize - remsize;
				
				_maxProgressCnt = (int)(totsize >> 10);
				_nowProgressCnt = (int)((totsize - remsize) >> 10);
					
				// May change the done counters again by trimming queue entries that the local node
				// files show as already unpacked.
				checkDownloadResource(_activity.getFilesDir() + "/Icon/common/csresC.node.bin",
						_activity.getFilesDir() + "/Icon/" + GPInfoStorage.appCode + "/csresU.node.bin");
				
				long strage = 0;

				try {
					// Free space is what getAllocatableBytes reports for the volume holding the
					// files directory. An exception or a null manager leaves it at 0.
					StorageManager manager = _activity.getApplicationContext().getSystemService(StorageManager.class);
					if(manager != null) {
						strage = manager.getAllocatableBytes(manager.getUuidForPath(_activity.getFilesDir()));
					}
				} catch (Exception e){
					//例外時は容量0とする
				}

				LogUtil.d("GPResourceItemIconDownloader",  "remain:" + strage + " download:" + (_maxDownloadCnt - _nowDownloadCnt));
				
			       // Free space equal to the remaining size also counts as too little. A value of
			       // 0 from a failed query therefore always leads to the no-storage dialog.
			       if (strage <= _maxDownloadCnt - _nowDownloadCnt) {
			    		  _activity.runOnUiThread(new Runnable() {
								public void run() {
									createDialog(_activity,DIALOG_NOSTORAGE);
								}
							});
			    	} else {
			    	    // ダイアログを表示する
			    		_activity.runOnUiThread(new Runnable() {
							public void run() {
								createDialog(_activity,DIALOG_DOWNLOADSIZE);
							}
						});
			    	}
			} else {
				// A list that can't be read, lists with no entries, or a list rejected by the name
				// check leads to the CSV error dialog.
				_activity.runOnUiThread(new Runnable() {
					public void run() {
						createErrorDialog(_activity,GP_RESDL_ERRTYPE_CSV,false);
					}
				});
			}
	    }
	}
	
	/**
	 * Merges both parsed lists, totals their sizes and queues every entry except the two node
	 * files. It then verifies each file already under Icon by size and CRC32, deleting mismatches
	 * and dropping matches from the queue. It returns false when a present list can't be parsed,
	 * when both together yield nothing, or when the name check rejects an entry.
	 */
	private boolean prepareResourceDownload(String csvRegularPath, String csvUniquePath, long[] dlState){
		
		ArrayList<GPResCSVInfo> allInfo = new ArrayList<>();
		if(csvRegularPath != null) {
			ArrayList<GPResCSVInfo> resCSVInfo = parseResCSVFile(csvRegularPath,0);
			if(resCSVInfo != null) {
				allInfo.addAll(resCSVInfo);
			} else {
				return false;
			}
		}
		if(csvUniquePath != null) {
			ArrayList<GPResCSVInfo> resCSVInfo = parseResCSVFile(csvUniquePath,1);
			if(resCSVInfo != null) {
				allInfo.addAll(resCSVInfo);
			} else {
				return false;
			}
		}
		// 解析失敗（１件もデータが無い）
		if(allInfo.isEmpty()) return false;

		// ファイルサイズ計算

		HashMap<Integer, String> map = new HashMap<Integer, String>();  
		long totfilesize = 0;

		for(int cnt=0;cnt<allInfo.size();cnt++) {
			GPResCSVInfo csvinfo = allInfo.get(cnt);
			if(map.containsValue(csvinfo._resName)) {
	            return false;
			}
			map.put(1,csvinfo._resName);
			totfilesize+=csvinfo._filesize;
		}
		
		// The merged list is kept as-is, node files included, for the downloader built in
		// downloadResource.
		uniqueResourceList = allInfo;
		
		for(int uniqueCnt=0;uniqueCnt<allInfo.size();uniqueCnt++) {
			// The two node files are not queued. checkDownloadResource opens them from their local
			// paths.
			if(!allInfo.get(uniqueCnt)._resName.equals("csresC.node.bin")&&!allInfo.get(uniqueCnt)._resName.equals("csresU.node.bin"))
			remainDownloadList.add(allInfo.get(uniqueCnt));
		}

		// ダウンロード済みリソース削除

		long used = totfilesize;
		// The local check covers all entries, node files included, so a node file that fails
		// verification is deleted here as well.
		if (!allInfo.isEmpty()) {
			for(int cnt=0;cnt<allInfo.size();cnt++) {
				GPResCSVInfo info = allInfo.get(cnt);
				int chk = 0;
				// The local path is built from the files directory, /Icon/ and the entry's name
				// exactly as given in the list.
				String localspec = _activity.getFilesDir().getPath() + "/Icon/" + info._resName;
				File file = new File(localspec);

				if (file.exists()) {
					long filesize = file.length();

					// ローカルファイルのファイルサイズチェック
					if (chk == 0) {
						// chk 1 marks a size mismatch, and the CRC pass below is skipped for it.
						if(filesize != info._filesize) chk = 1;
					}

					// ローカルファイルのCRCチェック
					if (chk == 0) {
						CheckedInputStream check = null;
						try {
							// Reads the whole file through a 1 KiB buffer only to feed CRC32; the
							// data itself is discarded. Any read failure counts as a CRC mismatch
							// (chk 2).
							check = new CheckedInputStream(new FileInputStream(file), new CRC32());
							byte[] buffer = new byte[1024];
							while (check.read(buffer) >= 0) {
								;
							}
							if (check.getChecksum().getValue() != info._crc) {
								chk = 2;
							}
						} catch (Exception e) {
							chk = 2;
						} finally {
							if (check != null) {
								try {
									check.close();
								} catch (Exception e) {
								}
							}
						}
					}

					// ローカルファイル削除判定
					if (chk != 0) {
						// Mismatched files are deleted so they are fetched again. The entry stays
						// queued and its size stays counted in used.
						boolean remove = file.delete();
						LogUtil.d("csres",
								"remove old resource. " + info._resName + " chk=" + chk + " remove=" + remove);
					} else {
						// A verified file lowers the bytes still needed. Example: a total of 300
						// bytes with one verified 100-byte file leaves used at 200. The entry
						// removed from the queue is the same object that was appended above.
						used -= filesize;
						remainDownloadList.remove(info);
						LogUtil.d("csres",
								"remove to downloadlist " + info._resName + "(" + info._filesize + "," + localspec + ")");
					}
				}
			}
		}
		
		// used starts at the total, so with no valid local files dlState[3] equals dlState[2].
		dlState[0] = uniqueResourceList.size();
		dlState[1] = remainDownloadList.size();
		dlState[2] = totfilesize;
		dlState[3] = used;
		return true;
	}
	
	/**
	 * Reads the file line by line, rejoins the lines with newlines and splits them again. Each
	 * line becomes a GPResCSVInfo built from the base URL for the mode and its 1-based line
	 * number. It returns null when reading fails or no entry is produced.
	 */
	private ArrayList<GPResCSVInfo> parseResCSVFile(String csvFilePath, final int ModeFlag) {
		String line;
		StringBuffer buf = new StringBuffer();
		FileInputStream fis = null;
		BufferedReader br = null;

		try {
			fis = new FileInputStream(new File(csvFilePath));
			br = new BufferedReader(new InputStreamReader(fis, "UTF-8"));
			while ((line = br.readLine()) != null) {
				// Each line gets a newline appended so the split below restores the same line
				// boundaries.
				buf.append(line+"\n");
			}
		} catch (Exception e) {
			// csv読み込みエラー
			return null;
		} finally {
			try {
				if(fis != null) fis.close();
				if(br != null) br.close();
			} catch (Exception e) {
			}
		}

		// 行分割
		String[] lineArray = buf.toString().split("\n");
		
		ArrayList<GPResCSVInfo> resCSVInfo = new ArrayList<GPResCSVInfo>();
		for(int cnt=0;cnt<lineArray.length;cnt++){
			LogUtil.d("csres", "line "+(cnt+1)+" " + lineArray[cnt]);
			GPResCSVInfo info = null;
			// Mode 0 pairs each line with regular_url; any other value pairs it with unique_url.
			if(ModeFlag == 0) {
				info = new GPResCSVInfo(regular_url,lineArray[cnt], cnt + 1);
			} else {
				info = new GPResCSVInfo(unique_url,lineArray[cnt], cnt + 1);
			}
			resCSVInfo.add(info);
		}

		return resCSVInfo.isEmpty() ? null : resCSVInfo;
	}

	/**
	 * Uses each local node file to find the first segment not yet unpacked. It removes every
	 * queued entry ahead of that segment's file and adds their sizes to the done counters. It is
	 * called after the counters are set in downloadResources.
	 */
	private void checkDownloadResource(String regularNode,String uniqueNode) {
		unpack unpack;
		long resDownloadsize = 0;
		
		if(regularNode != null) {
			unpack = new unpack();
			// If the common node file can't be opened, the method returns at once. The unique node
			// is then not checked either, and the counters stay as they are.
			if (unpack.open(regularNode) == false) {
				return;
			}
			
			// どの辺まで展開済みか調べる
			node info = unpack.check(_activity.getFilesDir().getAbsolutePath()+"/Icon/common");
	
			if (info != null) {
				// Example: segment_begin() returning 12 gives "resC00012.bin".
				String resName = String.format("resC%05d.bin", info.segment_begin());
				
				LogUtil.d("csres", "checkDownloadResource:"+resName);
				
				//詰める処理
				while(remainDownloadList.stream().anyMatch(csvInfo -> csvInfo._resName.equals(resName))) {
					LogUtil.d("csres", "remainDownloadList[0];"+remainDownloadList.get(0)._resName);
					if(remainDownloadList.get(0)._resName.equals(resName)) {
						LogUtil.d("csres", "checkDownloadResource check");
						for(int sizeCnt=0;sizeCnt<remainDownloadList.size();sizeCnt++) LogUtil.d("csres", "remainDownloadList["+sizeCnt+"];"+remainDownloadList.get(sizeCnt)._resName);
						LogUtil.d("csres", "size:"+resDownloadsize);
						break;
					}
					// Sizes are accumulated across both node checks in one total.
					resDownloadsize += remainDownloadList.get(0)._filesize;
					
					
					remainDownloadList.remove(0);
				}
			}
		}
		if(uniqueNode != null) {
			unpack = new unpack();
			// Same early return for the per-app node file: a failure leaves the counters unchanged
			// even if the common pass trimmed entries.
			if (unpack.open(uniqueNode) == false) {
				return;
			}
			
			// どの辺まで展開済みか調べる
			node info = unpack.check(_activity.getFilesDir().getAbsolutePath()+"/Icon/"+GPInfoStorage.appCode);
	
			if (info != null) {
				// Example: segment_begin() returning 7 gives "resU00007.bin", which is looked for
				// in the same shared queue.
				String resName = String.format("resU%05d.bin", info.segment_begin());
				
				LogUtil.d("csres", "checkDownloadResource:"+resName);
				
				//詰める処理
				while(remainDownloadList.stream().anyMatch(csvInfo -> csvInfo._resName.equals(resName))) {
					LogUtil.d("csres", "remainDownloadList[0];"+remainDownloadList.get(0)._resName);
					if(remainDownloadList.get(0)._resName.equals(resName)) {
						LogUtil.d("csres", "checkDownloadResource check");
						for(int sizeCnt=0;sizeCnt<remainDownloadList.size();sizeCnt++) LogUtil.d("csres", "remainDownloadList["+sizeCnt+"];"+remainDownloadList.get(sizeCnt)._resName);
						LogUtil.d("csres", "size:"+resDownloadsize);
						break;
					}
					resDownloadsize += remainDownloadList.get(0)._filesize;
					
					remainDownloadList.remove(0);
				}
				
			}
		}
		
		// The trimmed total replaces the done counters set by downloadResources, and only when
		// something was trimmed. Example: 3,145,728 bytes trimmed gives _nowProgressCnt 3072.
		if(resDownloadsize != 0){
			_nowDownloadCnt = resDownloadsize;
			_nowProgressCnt = (int)(_nowDownloadCnt >> 10);
		}
	}

	//**********************************************
	// 個々のリソースをダウンロード
	//**********************************************
	private void downloadResource(boolean createThread){
		// A null queue opens the generic error dialog through id 99 and starts nothing.
		if(remainDownloadList==null){
			_activity.runOnUiThread(new Runnable() {
				public void run() {
					createDialog(_activity,99);
				}
			});
			return;//想定外
		}
		// Passes both lists to GPItemIconResourceDL, together with whether the regular and unique
		// list paths were set.
		if(remainDownloadList.size()>0){
			setProgressTitle(1,true);
			GPItemIconResourceDL resDL = new GPItemIconResourceDL(_activity, this, uniqueResourceList, remainDownloadList, false,csvRegularFilePath!=null,csvUniqueFilePath!=null);
			resDL.execute();
		} else {
			// With nothing left to fetch, the versions are recorded right away through
			// endProgressBar.
			endProgressBar();
		}
	}
	
	//******************************************************************************
	// setProgressTitle
	//
	// <日本語>
	// プログレスバーのタイトル設定
	//******************************************************************************
	public void setProgressTitle(int mode,boolean isRunDownloadMode){
		// Forwards to the scene, where the mode values are interpreted; nothing happens before
		// initialize has set the scene.
		if(_downLoadScene!=null)_downLoadScene.setProgressTitle(mode,isRunDownloadMode);
	}
	
	//******************************************************************************
	// endProgressBar
	//
	// <日本語>
	// プログレスバーを終了
	//******************************************************************************
	public void endProgressBar(){
		//リソースバージョンを更新する
		String filename_common = _activity.getFilesDir() + "/Icon/common/resver.dat";
		// Writes both server versions so that the next initialize finds local and server versions
		// equal and skips the download. Each file is overwritten, not appended to.
		String filename_unique = _activity.getFilesDir() + "/Icon/" + GPInfoStorage.appCode + "/resver.dat";
		LogUtil.d("endProgressBar", "filename_common:"+filename_common+" filename_unique:"+filename_unique);
		setProgressTitle(2,false);
		FileOutputStream fos = null;
		BufferedWriter bw = null;

		try {
			// Write failures are ignored. A version that fails to save leaves its file unreadable
			// or older, so that side is flagged again by the next initialize.
			fos = new FileOutputStream(filename_common, false);
			bw = new BufferedWriter( new OutputStreamWriter( fos, "UTF-8" ) );
			bw.write(""+regular_ver);
			bw.flush();
		} catch (Exception e) {
			// ファイルへの書き込みエラー 無視
		} finally {
			try {
				if(fos != null)fos.close();
				if (bw != null) {
					bw.close();
				}
			} catch (Exception e) {
			}
		}

		fos = null;
		bw = null;
		try {
			// The per-app version is written in a separate try, so a failure on the common file
			// does not stop this one.
			fos = new FileOutputStream(filename_unique, false);
			bw = new BufferedWriter( new OutputStreamWriter( fos, "UTF-8" ) );
			bw.write(""+unique_ver);
			bw.flush();
		} catch (Exception e) {
			// ファイルへの書き込みエラー 無視
		} finally {
			try {
				if(fos != null)fos.close();
				if (bw != null) {
					bw.close();
				}
			} catch (Exception e) {
			}
		}
		// The scene is told only after both version files have been attempted.
		if(_downLoadScene!=null)_downLoadScene.endProgressBar();
	}

	  // ダイアログ表示
  	public void createDialog(GPActivity activity,int id) { 
	    // Dismisses any dialog already stored before building the new one, so at most one dialog
	    // built here stays on screen.
	    if (_dialog != null) {
	    	_dialog.dismiss();
	    }
	    
	      // 新しく生成
	  	_dialog = new GPCustomDialog(activity);
	    // ---------------------------------------------------------
	     // ダイアログの設定値
	     // ---------------------------------------------------------
	    
	    // ---------------------------------------------------------
	    // メインの背景以外のレイアウト確定値
	    // ---------------------------------------------------------
		
	    int width;
	    // API 30 and later read the width from WindowMetrics bounds; older releases fill
	    // DisplayMetrics from the default display.
	    if (Build.VERSION.SDK_INT >= 30) {
		WindowMetrics mertics = _activity.getWindowManager().getCurrentWindowMetrics();
		width = mertics.getBounds().width();
	    } else {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		width = displayMetrics.widthPixels;
	    }

	    // スケール比を求める
	    float scale = (float)width / 750.f;
	    
	    // アラートタイトル画像のレイアウトパラメータ設定
	    Bitmap bmpTitleResolution = BitmapFactory.decodeResource(activity.getResources(), R.drawable.gpsdk_14_203);
	    LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(
	                                 (int)(bmpTitleResolution.getWidth() * scale), 
	                                 (int)(bmpTitleResolution.getHeight() * scale));
	    titleLayoutParams.gravity = Gravity.CENTER;
	    // Only this dialog adds a top margin above the title image; createErrorDialog does not.
	    titleLayoutParams.topMargin = (int)(15.f * scale);
	
	    // タイトル画像とメッセージをまとめるView
	    View titleMsgView = activity.getLayoutInflater().inflate(R.layout.gpsdk_titleimage_dialog_view, null);
	    
	    // タイトル画像のレイアウトパラメータ設定
	    ImageView titleImageView = (ImageView)titleMsgView.findViewById(R.id.dialog_image_title);
	    titleImageView.setLayoutParams(titleLayoutParams);
	    
	    TextView textView_msg = (TextView)titleMsgView.findViewById(R.id.dialog_image_msg);
	    int paddingleftright = (int)(10 * scale);
	    int paddingtopbottom = (int)(30 * scale);
	    textView_msg.setPadding(paddingleftright, paddingtopbottom, paddingleftright, paddingtopbottom);
	
	    // 1つ目のViewのLinearLayout作成
	    LinearLayout firstBaseLayout = new LinearLayout(activity);
	    firstBaseLayout.setOrientation(LinearLayout.VERTICAL);
	    // The outer vertical layout holds the title-and-message view first and the button row
	    // second, which is added after the switch.
	    firstBaseLayout.setBackgroundResource(R.drawable.gpsdk_14_000);
	    firstBaseLayout.addView(titleMsgView);
	    
	    // 2つ目のボタンのLinearLayout作成
	    LinearLayout buttonLayout = new LinearLayout(activity);
	    buttonLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
	
	    String title = "";
	    String msg = "";
	
	    switch(id){
	    case DIALOG_NOSTORAGE:
	    	title = "空き容量エラー";
	    	// Example: _maxDownloadCnt 5,242,880 and _nowDownloadCnt 1,048,576 show 5.00 MB total
	    	// and 4.00 MB. The second figure is the bytes still to download.
	    	msg = String.format("%3.2f", (_maxDownloadCnt /1024.f /1024.f)) + "MBのファイルをダウンロードするのに端末の空き容量が"
	    			+ String.format("%3.2f", ((_maxDownloadCnt - _nowDownloadCnt) /1024.f /1024.f)) + "MB不足しています。" + "\n"
	    			+ "不要なアプリやデータを削除してから再度起動してください。";
	    	
	    	titleImageView.setImageResource(R.drawable.gpsdk_14_209);
	    	
	    	// 1つ目のリソースダウンロードボタンのLinearLayout作成
		    buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
		    
		    Button button3 = new Button(activity);
		    button3.setBackgroundResource(R.drawable.gpsdk_14_002);
		    // The only button in this dialog closes the activity.
		    button3.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					_dialog.dismiss();
					// アプリ終了させる
					_activity.finish();
				}
			});
		    
		    // リソースダウンロードボタンのレイアウトパラメータ設定
		    Bitmap bmpButtonTennsoResolution3 = BitmapFactory.decodeResource(activity.getResources(), R.drawable.gpsdk_14_002a);
		    LinearLayout.LayoutParams tennsoButtonLayoutParams3 = new LinearLayout.LayoutParams(
		    		(int)(bmpButtonTennsoResolution3.getWidth() * scale),
		    		(int)(bmpButtonTennsoResolution3.getHeight() * scale));
	
		    // ボタンの配置調整
		    tennsoButtonLayoutParams3.setMargins((int)(15 * scale), 0, (int)(15 * scale), 0);
		    button3.setLayoutParams(tennsoButtonLayoutParams3);
		    
		    // 追加
		    buttonLayout.addView(button3);
		    
		    // 下に集める
		    buttonLayout.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
	    	break;
	    case DIALOG_DOWNLOADSIZE:
	    	// Shows only the bytes still to download. For example, 2,621,440 remaining prints
	    	// "2.50".
	    	msg = String.format("%3.2f", ((_maxDownloadCnt - _nowDownloadCnt) /1024.f /1024.f))
	    	+ "MBのリソースファイルをダウンロードしますか？" + "\n"
	    	+ "(大容量通信を行うためWi-Fiへの接続をお勧めします)";

		    title = "ダウンロード";	    	
	    	titleImageView.setImageResource(R.drawable.gpsdk_14_209);
	    	
	    	// 1つ目のリソースダウンロードボタンのLinearLayout作成
		    buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
		    
		    Button button2 = new Button(activity);
		    button2.setBackgroundResource(R.drawable.gpsdk_14_005);
		    // The first button starts the queued per-file download after dismissing this dialog;
		    // the second closes the activity.
		    button2.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					_dialog.dismiss();
					// ロード処理開始
					downloadResource(false);
				}
			});
		    
		    // リソースダウンロードボタンのレイアウトパラメータ設定
		    Bitmap bmpButtonTennsoResolution2 = BitmapFactory.decodeResource(activity.getResources(), R.drawable.gpsdk_14_005a);
		    LinearLayout.LayoutParams tennsoButtonLayoutParams2 = new LinearLayout.LayoutParams(
		    		(int)(bmpButtonTennsoResolution2.getWidth() * scale),
		    		(int)(bmpButtonTennsoResolution2.getHeight() * scale));

		    // ボタンの配置調整
		    tennsoButtonLayoutParams2.setMargins((int)(15 * scale), 0, (int)(15 * scale), 0);
		    button2.setLayoutParams(tennsoButtonLayoutParams2);
		    
		    // 追加
		    buttonLayout.addView(button2);
	    	
		    Button button1 = new Button(activity);
		    button1.setBackgroundResource(R.drawable.gpsdk_14_006);
		    button1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					_dialog.dismiss();
					// アプリ終了させる
					_activity.finish();
				}
			});
		    
		    // リソースダウンロードボタンのレイアウトパラメータ設定
		    Bitmap bmpButtonTennsoResolution1 = BitmapFactory.decodeResource(activity.getResources(), R.drawable.gpsdk_14_006a);
		    LinearLayout.LayoutParams tennsoButtonLayoutParams1 = new LinearLayout.LayoutParams(
		    		(int)(bmpButtonTennsoResolution1.getWidth() * scale),
		    		(int)(bmpButtonTennsoResolution1.getHeight() * scale));
	
		    // ボタンの配置調整
		    tennsoButtonLayoutParams1.setMargins((int)(15 * scale), 0, (int)(15 * scale), 0);
		    button1.setLayoutParams(tennsoButtonLayoutParams1);
		    
		    // 追加
		    buttonLayout.addView(button1);
		    
		    // 下に集める
		    buttonLayout.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
	    	break;	
	    case DIALOG_APPLICLOSE:
	    	title = "アプリ終了";	    	
	    	msg = "問題が発生したのアプリケーションを終了します。";
	    	
	    	titleImageView.setImageResource(R.drawable.gpsdk_14_209);
	    	
	    	// 1つ目のリソースダウンロードボタンのLinearLayout作成
		    buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
		    
		    Button button4 = new Button(activity);
		    button4.setBackgroundResource(R.drawable.gpsdk_14_002);
		    button4.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					_dialog.dismiss();
					// アプリ終了させる
					_activity.finish();
				}
			});
		    
		    // リソースダウンロードボタンのレイアウトパラメータ設定
		    Bitmap bmpButtonTennsoResolution4 = BitmapFactory.decodeResource(activity.getResources(), R.drawable.gpsdk_14_002a);
		    LinearLayout.LayoutParams tennsoButtonLayoutParams4 = new LinearLayout.LayoutParams(
		    		(int)(bmpButtonTennsoResolution4.getWidth() * scale),
		    		(int)(bmpButtonTennsoResolution4.getHeight() * scale));
	
		    // ボタンの配置調整
		    tennsoButtonLayoutParams4.setMargins((int)(15 * scale), 0, (int)(15 * scale), 0);
		    button4.setLayoutParams(tennsoButtonLayoutParams4);
		    
		    // 追加
		    buttonLayout.addView(button4);
		    
		    // 下に集める
		    buttonLayout.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
	    	break;
	    case DIALOG_DOWNLOADFAILURE:
	    	title = "ダウンロード失敗";	    	
	    	msg = "ファイルのダウンロードに失敗しました。ファイルを再ダウンロードしますか？";
	    	
	    	titleImageView.setImageResource(R.drawable.gpsdk_14_209);
	    	
	    	// 1つ目のリソースダウンロードボタンのLinearLayout作成
		    buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
		    
		    Button button5 = new Button(activity);
		    button5.setBackgroundResource(R.drawable.gpsdk_14_005);
		    // Retry calls downloadResource(true), which again starts from the current
		    // remainDownloadList.
		    button5.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					_dialog.dismiss();
					// ロード処理開始
					downloadResource(true);
				}
			});
		    
		    // リソースダウンロードボタンのレイアウトパラメータ設定
		    Bitmap bmpButtonTennsoResolution5 = BitmapFactory.decodeResource(activity.getResources(), R.drawable.gpsdk_14_005a);
		    LinearLayout.LayoutParams tennsoButtonLayoutParams5 = new LinearLayout.LayoutParams(
		    		(int)(bmpButtonTennsoResolution5.getWidth() * scale),
		    		(int)(bmpButtonTennsoResolution5.getHeight() * scale));

		    // ボタンの配置調整
		    tennsoButtonLayoutParams5.setMargins((int)(15 * scale), 0, (int)(15 * scale), 0);
		    button5.setLayoutParams(tennsoButtonLayoutParams5);
		    
		    // 追加
		    buttonLayout.addView(button5);
	    	
		    Button button6 = new Button(activity);
		    button6.setBackgroundResource(R.drawable.gpsdk_14_002);
		    // The second button closes the activity, the same as the quit buttons elsewhere.
		    button6.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					_dialog.dismiss();
					// アプリ終了させる
					_activity.finish();
				}
			});
		    
		    // リソースダウンロードボタンのレイアウトパラメータ設定
		    Bitmap bmpButtonTennsoResolution6 = BitmapFactory.decodeResource(activity.getResources(), R.drawable.gpsdk_14_006a);
		    LinearLayout.LayoutParams tennsoButtonLayoutParams6 = new LinearLayout.LayoutParams(
		    		(int)(bmpButtonTennsoResolution6.getWidth() * scale),
		    		(int)(bmpButtonTennsoResolution6.getHeight() * scale));
	
		    // ボタンの配置調整
		    tennsoButtonLayoutParams6.setMargins((int)(15 * scale), 0, (int)(15 * scale), 0);
		    button6.setLayoutParams(tennsoButtonLayoutParams6);
		    
		    // 追加
		    buttonLayout.addView(button6);
		    
		    // 下に集める
		    buttonLayout.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
	    	break;
	    case DIALOG_ERROR:
	    // Any unknown id, such as the 99 used by downloadResource, gets this single-button layout.
	    default:
	    	title = "エラー";	    	
	    	msg = "アプリ内でエラーが発生しました。アプリを終了します。";
	    	
	    	titleImageView.setImageResource(R.drawable.gpsdk_14_209);
	    	
	    	// 1つ目のリソースダウンロードボタンのLinearLayout作成
		    buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
		    
		    Button button7 = new Button(activity);
		    button7.setBackgroundResource(R.drawable.gpsdk_14_002);
		    button7.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					_dialog.dismiss();
					// アプリ終了させる
					_activity.finish();
				}
			});
		    
		    // リソースダウンロードボタンのレイアウトパラメータ設定
		    Bitmap bmpButtonTennsoResolution7 = BitmapFactory.decodeResource(activity.getResources(), R.drawable.gpsdk_14_002a);
		    LinearLayout.LayoutParams tennsoButtonLayoutParams7 = new LinearLayout.LayoutParams(
		    		(int)(bmpButtonTennsoResolution7.getWidth() * scale),
		    		(int)(bmpButtonTennsoResolution7.getHeight() * scale));
	
		    // ボタンの配置調整
		    tennsoButtonLayoutParams7.setMargins((int)(15 * scale), 0, (int)(15 * scale), 0);
		    button7.setLayoutParams(tennsoButtonLayoutParams7);
		    
		    // 追加
		    buttonLayout.addView(button7);
		    
		    // 下に集める
		    buttonLayout.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
	    	break;
	    	
	    }
	
	    // Title and message share one TextView, separated by a newline.
	    textView_msg.setText(title + "\n" + msg);
	    firstBaseLayout.addView(buttonLayout);
	    
	    // 周りの余白
	    firstBaseLayout.setPadding(paddingtopbottom, paddingtopbottom, paddingtopbottom, paddingtopbottom);
	    firstBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
	    
	    // layout
	    _dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
	    // A transparent window background leaves only the layout's own background drawable
	    // visible.
	    _dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	    _dialog.setContentView(firstBaseLayout);
	    _dialog.show();
	}
  	
  	/**
  	 * Builds the same layout as createDialog but with a fixed error code and message.
  	 * isReloadFaile chooses a retry-and-quit pair or a single quit button. It replaces _dialog
  	 * without first dismissing the dialog stored there.
  	 */
  	public void createErrorDialog(GPActivity activity,int type,boolean isReloadFaile) { 
	    _dialog = new GPCustomDialog(activity);
	    // ---------------------------------------------------------
	     // ダイアログの設定値
	     // ---------------------------------------------------------
	    
	    // ---------------------------------------------------------
	    // メインの背景以外のレイアウト確定値
	    // ---------------------------------------------------------
		// displayMetricsの取得
		
		int width;
	    if (Build.VERSION.SDK_INT >= 30) {
		WindowMetrics mertics = _activity.getWindowManager().getCurrentWindowMetrics();
		width = mertics.getBounds().width();
	    } else {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		width = displayMetrics.widthPixels;
	    }

	    // スケール比を求める
	    float scale = (float)width / 750.f; 
	
	    // アラートタイトル画像のレイアウトパラメータ設定
	    Bitmap bmpTitleResolution = BitmapFactory.decodeResource(activity.getResources(), R.drawable.gpsdk_14_203);
	    LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(
	                                 (int)(bmpTitleResolution.getWidth() * scale), 
	                                 (int)(bmpTitleResolution.getHeight() * scale));
	    titleLayoutParams.gravity = Gravity.CENTER;
	
	    // タイトル画像とメッセージをまとめるView
	    View titleMsgView = activity.getLayoutInflater().inflate(R.layout.gpsdk_titleimage_dialog_view, null);
	    
	    // タイトル画像のレイアウトパラメータ設定
	    ImageView titleImageView = (ImageView)titleMsgView.findViewById(R.id.dialog_image_title);
	    titleImageView.setLayoutParams(titleLayoutParams);
	    
	    TextView textView_msg = (TextView)titleMsgView.findViewById(R.id.dialog_image_msg);
	    int paddingleftright = (int)(10 * scale);
	    int paddingtopbottom = (int)(30 * scale);
	    textView_msg.setPadding(paddingleftright, paddingtopbottom, paddingleftright, paddingtopbottom);
	
	    // 1つ目のViewのLinearLayout作成
	    LinearLayout firstBaseLayout = new LinearLayout(activity);
	    firstBaseLayout.setOrientation(LinearLayout.VERTICAL);
	    firstBaseLayout.setBackgroundResource(R.drawable.gpsdk_14_000);
	    firstBaseLayout.addView(titleMsgView);
	    
	    // 2つ目のボタンのLinearLayout作成
	    LinearLayout buttonLayout = new LinearLayout(activity);
	    buttonLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
	
	    String title = "";
	    String msg = "";
	    
	    // The title text is fixed, whatever type value the caller passes.
	    title = "エラーコード：" + "999";
		    
    	titleImageView.setImageResource(R.drawable.gpsdk_14_209);
    	
    	// Retry calls downloadResource(true), the same as the failure dialog in createDialog.
    	if(isReloadFaile){
	    	// 1つ目のリソースダウンロードボタンのLinearLayout作成
		    buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
		    
		    Button button2 = new Button(activity);
		    button2.setBackgroundResource(R.drawable.gpsdk_14_005);
		    button2.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					_dialog.dismiss();
					// ロード処理開始
					downloadResource(true);
				}
			});
		    
		    // リソースダウンロードボタンのレイアウトパラメータ設定
		    Bitmap bmpButtonTennsoResolution2 = BitmapFactory.decodeResource(activity.getResources(), R.drawable.gpsdk_14_005a);
		    LinearLayout.LayoutParams tennsoButtonLayoutParams2 = new LinearLayout.LayoutParams(
		    		(int)(bmpButtonTennsoResolution2.getWidth() * scale),
		    		(int)(bmpButtonTennsoResolution2.getHeight() * scale));

		    // ボタンの配置調整
		    tennsoButtonLayoutParams2.setMargins((int)(15 * scale), 0, (int)(15 * scale), 0);
		    button2.setLayoutParams(tennsoButtonLayoutParams2);
		    
		    // 追加
		    buttonLayout.addView(button2);
	
		    Button button1 = new Button(activity);
		    button1.setBackgroundResource(R.drawable.gpsdk_14_006);
		    button1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					_dialog.dismiss();
					// アプリ終了させる
					_activity.finish();
				}
			});
		    
		    // リソースダウンロードボタンのレイアウトパラメータ設定
		    Bitmap bmpButtonTennsoResolution1 = BitmapFactory.decodeResource(activity.getResources(), R.drawable.gpsdk_14_006a);
		    LinearLayout.LayoutParams tennsoButtonLayoutParams1 = new LinearLayout.LayoutParams(
		    		(int)(bmpButtonTennsoResolution1.getWidth() * scale),
		    		(int)(bmpButtonTennsoResolution1.getHeight() * scale));
	
		    // ボタンの配置調整
		    tennsoButtonLayoutParams1.setMargins((int)(15 * scale), 0, (int)(15 * scale), 0);
		    button1.setLayoutParams(tennsoButtonLayoutParams1);
		    
		    // 追加
		    buttonLayout.addView(button1);
		    
		    // 下に集める
		    buttonLayout.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
    	}else{
		    // 1つ目のリソースダウンロードボタンのLinearLayout作成
		    buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
		    
		    // The single button only closes the activity, so the list-fetch errors offer no retry.
		    Button button3 = new Button(activity);
		    button3.setBackgroundResource(R.drawable.gpsdk_14_002);
		    button3.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					_dialog.dismiss();
					// アプリ終了させる
					_activity.finish();
				}
			});
		    
		    // リソースダウンロードボタンのレイアウトパラメータ設定
		    Bitmap bmpButtonTennsoResolution3 = BitmapFactory.decodeResource(activity.getResources(), R.drawable.gpsdk_14_002a);
		    LinearLayout.LayoutParams tennsoButtonLayoutParams3 = new LinearLayout.LayoutParams(
		    		(int)(bmpButtonTennsoResolution3.getWidth() * scale),
		    		(int)(bmpButtonTennsoResolution3.getHeight() * scale));

		    // ボタンの配置調整
		    tennsoButtonLayoutParams3.setMargins((int)(scale * 15), 0, (int)(scale * 15), 0);
		    button3.setLayoutParams(tennsoButtonLayoutParams3);
		    
		    // 追加
		    buttonLayout.addView(button3);
		    
		    // 下に集める
		    buttonLayout.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
    	}
	    
	    // The message is fixed text shown under the error-code title.
	    msg = "アプリ内で想定外のエラーが発生しました。";
	
	    textView_msg.setText(title + "\n" +msg);
	    firstBaseLayout.addView(buttonLayout);
	    
	    // 周りの余白
	    firstBaseLayout.setPadding(paddingtopbottom, paddingtopbottom, paddingtopbottom, paddingtopbottom);
	    firstBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
	    
	    // layout
	    _dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
	    _dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	    _dialog.setContentView(firstBaseLayout);
	    _dialog.show();
	}
}
