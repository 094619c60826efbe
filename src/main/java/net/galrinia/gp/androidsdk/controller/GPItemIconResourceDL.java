/*
 * Downloads icon resource segments over HTTPS into the app's files folder and unpacks them, under
 * Icon/common for regular resources and Icon/<appCode> for unique ones. execute runs onPreExecute
 * and then doInBackground on a new background thread, then posts onPostExecute to the main looper.
 * doInBackground is a loop over mode: fetch and open the regular index, fetch and open the unique
 * index, trim segments already unpacked from _downloadList, download and resegment each remaining
 * segment, then finish. status carries the outcome to onPostExecute, which ends the progress bar
 * on success or opens dialog 4 otherwise. Each finished segment is removed from the shared
 * _downloadList, so it shrinks during the run.
 */
package net.galrinia.gp.androidsdk.controller;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;

import javax.net.ssl.HttpsURLConnection;

import net.galrinia.gp.androidsdk.GPActivity;
import net.galrinia.gp.androidsdk.csres.GPResCSVInfo;
import net.galrinia.gp.androidsdk.csres.node;
import net.galrinia.gp.androidsdk.csres.unpack;
import net.galrinia.gp.androidsdk.storage.GPInfoStorage;
import net.galrinia.gp.androidsdk.storage.GPSysStorage;
import net.galrinia.gp.androidsdk.util.LogUtil;

public class GPItemIconResourceDL {
	
	private static final int GP_RESDL_STATUS_FIRSTRUN = 0; // 初回実行状態
	private static final int GP_RESDL_STATUS_END = 1; // 終了状態
	private static final int GP_RESDL_STATUS_ERROR_DLL = 2; // リソースDL失敗状態
	private static final int GP_RESDL_STATUS_ERROR_OPEN = 3; // リソースセグメントオープン失敗
	private static final int GP_RESDL_STATUS_ERROR_RESEGMENT = 4; // 再セグメント化失敗
	private static final int GP_RESDL_STATUS_RETRY_INFO = 5; // リトライ実行(前回リソースIndex失敗)
	private static final int GP_RESDL_STATUS_RETRY_DLL = 6; // リトライ実行(前回リソースリソースセグメント失敗)

	private GPActivity _activity;
	private GPResourceItemIconDownloader _IconDL;

	/**
	 * Server file list; it is searched by name for the two index files and for the segment that
	 * the unpacked data reports it has reached.
	 */
	private ArrayList<GPResCSVInfo> _uniqueList;
	/**
	 * Segments still to fetch, in list order; entries are removed as they are trimmed in step 2 or
	 * unpacked in step 3, so the caller's list shrinks during the run.
	 */
	private ArrayList<GPResCSVInfo> _downloadList;

	/**
	 * When true, onPreExecute starts in RETRY_INFO, which still refetches the indexes but skips
	 * the trimming in step 2.
	 */
	private boolean _retry;

	// 段階処理の為、状態管理
	private int status;
	/**
	 * Current step of doInBackground, using the values listed above that method; it starts at 1
	 * when there is no regular download.
	 */
	private int mode = 0;
	/**
	 * Cleared only by step 4; every error leaves doInBackground by returning instead.
	 */
	private boolean isLoop = true;
	
	// ユニークダウンロードフラグ
	private boolean _isCommon = false;
	private boolean _isUnique = false;
	
	// unpackオブジェクト
	private unpack unpackRegular;
	private unpack unpackUnique;

	public GPItemIconResourceDL(GPActivity activity, GPResourceItemIconDownloader iconDL,
								ArrayList<GPResCSVInfo> uniqueList, ArrayList<GPResCSVInfo> downloadList,
								boolean retry, boolean isCommon, boolean isUnique){
		this._activity = activity;
		
		this._IconDL = iconDL;
		
		this._uniqueList = uniqueList;
		this._downloadList = downloadList;
		
		this._retry = retry;
		
		this.status = 0;
		
		unpackRegular = new unpack();
		unpackUnique = new unpack();
		
		_isCommon = isCommon;
		_isUnique = isUnique;
		
		// 公用DLが無い場合はユニークインフォ取得から開始
		if(!_isCommon) this.mode = 1;
	}

	/**
	 * Each call makes a new single-thread executor and returns at once; the outcome arrives later
	 * through onPostExecute on the main thread.
	 */
	public void execute() {
		ExecutorService executor = Executors.newSingleThreadExecutor();
		AsyncMyself task = new AsyncMyself();
		executor.submit(task);
	}

	/**
	 * onPreExecute and doInBackground run on the executor thread, so calls made inside them, such
	 * as the progress updates, run there too; only onPostExecute is moved to the UI thread through
	 * a Handler bound to the main looper.
	 */
	private class AsyncMyself implements Runnable {

		private String result;
		Handler handler = new Handler(Looper.getMainLooper());

		@Override
		public void run(){

			onPreExecute();

			doInBackground();

			// doInBackground returns on both success and failure with status set, so this post
			// happens either way.
			handler.post(new Runnable(){

				@Override
				public void run() {

					// UIスレッド

					onPostExecute(result);
				}
			});
		}

	}

	/**
	 * Clears the error info of each pending entry and picks the starting status; steps 0 and 1
	 * only fetch the indexes when status is FIRSTRUN or RETRY_INFO.
	 */
	private void onPreExecute() {
		LogUtil.d("GPItemIconResourceDL", "onPreExecute");

		for(int i=0;i<_downloadList.size();i++){
			_downloadList.get(i)._resDLErrorInfo = null;
		}
		
		if(!_retry){
			this.status = GP_RESDL_STATUS_FIRSTRUN;
		} else {
			this.status = GP_RESDL_STATUS_RETRY_INFO;
		}
	}

	// mode : 0=Regularインフォ取得，1=Uniqueインフォ取得，2=DL済みセグメント除外，3=セグメントDL，4=終了
	private void doInBackground() {
		LogUtil.d("GPItemIconResourceDL", "doInBackground");

		// Each case sets mode and then breaks or continues to this label to run the next step; a
		// failure sets an error status and returns, leaving mode at the step that failed.
		mainLoop:
		while(isLoop){
			
			
			switch(mode){
				
				case 0:
					// Regularインフォ取得
					if( this.status == GP_RESDL_STATUS_FIRSTRUN || this.status == GP_RESDL_STATUS_RETRY_INFO) {
						// 既存のRegularインフォをクリーンアップ
						File regularInfo = new File(_activity.getFilesDir() + "/Icon/common/csresC.node.bin");
						// The old index is removed first so that a failed download cannot leave
						// the previous copy to be opened.
						regularInfo.delete();
						
						// Regularインフォをサーバーからダウンロード
						for (int i = 0; i < _uniqueList.size(); i++){
							if (_uniqueList.get(i)._resName.contains("csresC.node.bin")){
								// The boolean from download is not used here; whether the file
								// opens decides success. Passing true places it under Icon/common.
								download(_uniqueList.get(i), true);
								if(unpackRegular.open(_activity.getFilesDir() + "/Icon/common/csresC.node.bin")){
									
									if(!_isUnique){ // ユニークダウンロードフラグ
										// Without unique downloads the unique index step is
										// skipped and trimming follows directly.
										mode = 2;
									}
									else{
										mode = 1;
									}
									continue mainLoop;
								}else{
									this.status = GP_RESDL_STATUS_ERROR_OPEN;
									return;
								}
							}
						}
						// Regularインフォが見つからない
						this.status = GP_RESDL_STATUS_ERROR_OPEN;
						return;
					}
					break;
					
				case 1:
					// Uniqueインフォ取得
					if( this.status == GP_RESDL_STATUS_FIRSTRUN || this.status == GP_RESDL_STATUS_RETRY_INFO) {
						// 既存のUniqueインフォを削除
						File uniqueInfo = new File(_activity.getFilesDir() + "/Icon/" + GPInfoStorage.appCode + "/csresU.node.bin");
						uniqueInfo.delete();
						
						// Uniqueインフォをサーバーからダウンロード
						for (int i = 0; i < _uniqueList.size(); i++){
							if (_uniqueList.get(i)._resName.contains("csresU.node.bin")){
								
								download(_uniqueList.get(i), false);
								if(unpackUnique.open(_activity.getFilesDir() + "/Icon/" + GPInfoStorage.appCode + "/csresU.node.bin")){
									mode = 2;
									continue mainLoop;
								}else{
									this.status = GP_RESDL_STATUS_ERROR_OPEN;
									return;
								}
							}
						}
						// Uniqueインフォが見つからない
						this.status = GP_RESDL_STATUS_ERROR_OPEN;
						return;
					}
					break;
				
				case 2:
					// リソースDL済みチェック処理（取得済みのセグメントより前のリソースをリストから除外）
					if( this.status == GP_RESDL_STATUS_FIRSTRUN) {
						// 公用アイコンDL対象
						if(_isCommon){
							node regularNode = unpackRegular.check(_activity.getFilesDir().getAbsolutePath() + "/Icon/common");
							if(regularNode != null){
								// Builds the file name of the segment that check reports, e.g.
								// segment_begin 12 gives resC00012.bin; trimming happens only if
								// that name is also in the server list.
								String regularNodeCName = String.format("resC%05d.bin", regularNode.segment_begin());
								
								// 取得済み公用セグメントがサーバーのリストにあるか
								for(int i=0;i<_uniqueList.size();i++){
									if(regularNodeCName.equals(_uniqueList.get(i)._resName)){
										
										// 一致するセグメントより前の公用リソースをリストから除外
										for(int n=0;n<_downloadList.size();n++){
											// Walks the list up to the matching entry, removing
											// every earlier entry that lacks resU so unique
											// entries survive for their own pass. Example:
											// [resC00010, resU00003, resC00011, resC00012] with
											// resC00012 leaves [resU00003, resC00012]. n-- keeps
											// the index on the element that slid into the removed
											// slot. If the name is not in _downloadList, every
											// entry without resU is removed.
											if(regularNodeCName.equals(_downloadList.get(n)._resName)){
												break;
											}else{
												// ユニークリソースでなければ除外
												if(!_downloadList.get(n)._resName.contains("resU")){
													_downloadList.remove(_downloadList.get(n));
													n--;
												}
											}
										}
										
										break;
									}
								}
							}
						}
						
						// ユニークアイコンDL対象
						if(_isUnique){
							node uniqueNode = unpackUnique.check(_activity.getFilesDir().getAbsolutePath() + "/Icon/" + GPInfoStorage.appCode);
							if(uniqueNode != null){
								// Mirrors the regular pass with resU names; here entries lacking
								// resC are removed, so regular entries survive.
								String uniqueNodeUName = String.format("resU%05d.bin", uniqueNode.segment_begin()); 
								
								// 取得済みユニークセグメントがサーバーのリストにあるか
								for(int i=0;i<_uniqueList.size();i++){
									if(uniqueNodeUName.equals(_uniqueList.get(i)._resName)){
										
										// 一致するセグメントより前のユニークリソースをリストから除外
										for(int n=0;n<_downloadList.size();n++){
											if(uniqueNodeUName.equals(_downloadList.get(n)._resName)){
												break;
											}else{
												// 公用リソースでなければ除外
												if(!_downloadList.get(n)._resName.contains("resC")){
													_downloadList.remove(_downloadList.get(n));
													n--;
												}
											}
										}
										
										break;
									}
								}
							}
						}
					}
					// Downloading follows whether or not anything was trimmed.
					this.mode = 3;
					break;
					
				case 3:
					// リソースセグメントDL、Unpackフォルダ保存処理
					ArrayList<GPResCSVInfo> stockList = new ArrayList<GPResCSVInfo>();
					for (int i = 0; i < _downloadList.size(); i++) {
						stockList.add(_downloadList.get(i));
					}

					for (int i=0 ; i < stockList.size(); i++) {

						GPResCSVInfo resDLInfo = stockList.get(i);
						
						// The name alone picks the folder and unpack object: names containing resU
						// go to Icon/<appCode>, all others to Icon/common.
						boolean isUnique = resDLInfo._resName.contains("resU");
						
						String readPath = null;
						if(!isUnique){
							readPath = _activity.getFilesDir() + "/Icon/common/" + resDLInfo._resName;
						}
						else
						{
							readPath = _activity.getFilesDir() + "/Icon/" + GPInfoStorage.appCode + "/" + resDLInfo._resName;
						}
						File readFile = new File(readPath);
						File baseDir = new File(_activity.getFilesDir() + (isUnique ? "/Icon/" + GPInfoStorage.appCode : "/Icon/common"));
						// Rejects names that resolve outside the target folder, such as ones with
						// ../ parts, before any file is deleted or written.
						if(!isInsideDir(baseDir, readFile)){
							LogUtil.e("GPItemIconResourceDL", "invalid resource name:" + resDLInfo._resName);
							this.status = GP_RESDL_STATUS_ERROR_DLL;
							return;
						}
						
						if(readFile.exists()){
							readFile.delete();
						}
						
						if (download(stockList.get(i), !isUnique)) {
							// ダウンロード済みセグメントを解体
							if(isUnique){
								String outputPath = _activity.getFilesDir().getAbsolutePath() + "/Icon/" + GPInfoStorage.appCode;
								// Unpacks the segment file into the unique folder; a failure stops
								// the run with ERROR_RESEGMENT and leaves this and all later
								// entries in _downloadList.
								if (unpackUnique.resegmentation(readPath, outputPath, false)) {
									LogUtil.d(getClass().getSimpleName(), "2.resegmentation success:" + resDLInfo._resName);
								} else {
									LogUtil.d(getClass().getSimpleName(), "2.resegmentation failure:" + resDLInfo._resName);
									this.status = GP_RESDL_STATUS_ERROR_RESEGMENT;
									return;
								}
							}else{
								String outputPath = _activity.getFilesDir().getAbsolutePath() + "/Icon/common";
								if (unpackRegular.resegmentation(readPath, outputPath, false)) {
									LogUtil.d(getClass().getSimpleName(), "2.resegmentation success:" + resDLInfo._resName);
								} else {
									LogUtil.d(getClass().getSimpleName(), "2.resegmentation failure:" + resDLInfo._resName);
									this.status = GP_RESDL_STATUS_ERROR_RESEGMENT;
									return;
								}
							}

							// ダウンロード済みデータサイズ積算
							long dataSize = resDLInfo._filesize;
							_IconDL.set_nowDownloadCnt(_IconDL.get_nowDownloadCnt() + dataSize);

							// KB単位に変換して進捗値に設定
							_IconDL.set_nowProgressCnt( (int) (_IconDL.get_nowDownloadCnt() >> 10) );

							_IconDL.updateProgressBar();
							LogUtil.d(getClass().getSimpleName(), "2.resegmentation downloadCount:" + _IconDL.get_nowDownloadCnt());

							// Removed only after a successful unpack, so after an error the list
							// holds the trimmed list minus the segments already done.
							_downloadList.remove(resDLInfo);

							// Only the resegmented output is kept; the downloaded segment file is
							// deleted.
							readFile.delete();
							
						} else {
							this.status = GP_RESDL_STATUS_ERROR_DLL;
							return;
						}
					}
					// ここまで到達してればループ抜けできる
					this.mode = 4;
					break;

				case 4:
					// リソースセグメントDL正常終了
					isLoop = false;
					this.status = GP_RESDL_STATUS_END;
					break;

			}
		}
	}

	/**
	 * Fetches info._url with GET and writes the body to Icon/common/<name> when isForce is true,
	 * else Icon/<appCode>/<name>, replacing any existing file. Returns true only for HTTP 200 with
	 * the whole body written and flushed; other codes, exceptions, a rejected name or a URL whose
	 * connection is not HTTPS (the cast throws) give false.
	 */
	private boolean download(GPResCSVInfo info, boolean isForce) {
		HttpsURLConnection urlCon = null;
		FileOutputStream out = null;
		BufferedOutputStream bo = null;
		
		boolean result = false;
		String unique = "";
		if(!isForce) unique = "/" + GPInfoStorage.appCode + "/";  
		else unique  = "/common/";
		
		try {
			
			File outFile = new File(_activity.getFilesDir() + "/Icon" + unique + info._resName);
			// The same containment check as step 3, so the index downloads are covered too.
			if(!isInsideDir(new File(_activity.getFilesDir() + "/Icon" + unique), outFile)){
				LogUtil.e("GPItemIconResourceDL_download", "invalid resource name:" + info._resName);
				return false;
			}
			
			URL url = new URL(info._url);
			urlCon = (HttpsURLConnection) url.openConnection();
			urlCon.setRequestMethod("GET");
			urlCon.setRequestProperty("User-Agent", GPSysStorage.userAgent);
			// Connect and read timeouts are 60 seconds each; a timeout throws, is caught and
			// yields false.
			urlCon.setConnectTimeout(60000);
			urlCon.setReadTimeout(60000);
			
			urlCon.connect();
			int resCode = urlCon.getResponseCode();
			if(resCode == HttpURLConnection.HTTP_OK){
				try {
					byte[] data = new byte[4096];
					int readSize;
					out = new FileOutputStream(outFile, false);
					bo = new BufferedOutputStream(out);
					
					while((readSize = urlCon.getInputStream().read(data , 0 , data.length)) != -1){
						bo.write(data, 0, readSize);
					}
					
					bo.flush();
					
					result = true;
				} catch (Exception e) {
					LogUtil.e("GPItemIconResourceDL_download_1", e.getMessage());
				}
				finally{
					try {
						if(out != null) out.close();
						if(bo != null) bo.close();
					} catch (Exception e) {
					}
				}
			}
		} catch (Exception e) {
			LogUtil.e("GPItemIconResourceDL_2", e.getMessage());
			e.printStackTrace();
		}
		finally
		{
			// Releases the connection on every path once it has been opened.
			if(urlCon != null ) urlCon.disconnect();
		}
		
		return result;
	}
	
	// 対象ファイルが指定フォルダ配下にあるか
	private static boolean isInsideDir(File base, File target) {
		try {
			String basePath = base.getCanonicalPath() + File.separator;
			return target.getCanonicalPath().startsWith(basePath);
		} catch (IOException e) {
			return false;
		}
	}

	// ファイルのサイズチェック＆CRCチェック(一致true, 不一致・失敗false)
	private boolean checkResource(String fname, GPResCSVInfo res){

		// ファイル整合性確認
		File file = new File(fname);
		// Reads the whole file through CRC32 and compares length and checksum with the listed
		// _filesize and _crc; a missing file or a read error gives false.
		if(!file.exists()) return false;

		long fileSize = file.length();
		long checkSum = 0;

		FileInputStream fis = null;
		CheckedInputStream cis = null;
		try{
			fis = new FileInputStream(file);
			cis = new CheckedInputStream(fis, new CRC32());

			byte[] buffer = new byte[1024];
			while(cis.read(buffer) >= 0){}
			checkSum = cis.getChecksum().getValue();
		}catch(Exception e){
			return false;
		}finally{
			try{
				if( fis != null) fis.close();
				if( cis != null) cis.close();
			}catch(Exception e2){

			}
		}

		// A zero size or zero checksum counts as a mismatch even if the list expects it.
		if(fileSize == 0 || checkSum == 0) return false;

		if(res._filesize != fileSize ) {
			LogUtil.d(getClass().getSimpleName(), "file size mismatch");
			return false;
		} else if(res._crc != checkSum) {
			LogUtil.d(getClass().getSimpleName(), "file crc mismatch["+checkSum+","+res._crc+"]");
			return false;
		}

		return true;
	}


	/**
	 * Runs on the main thread; the result argument is not read, only status decides between ending
	 * the progress bar and opening dialog 4.
	 */
	private void onPostExecute(String result) {
		LogUtil.d("GPItemIconResourceDL", "onPostExecute");

		if(this.status == GP_RESDL_STATUS_END){
			_IconDL.endProgressBar();
		}
		else {
			_IconDL.createDialog(_activity, 4);
		}

	}

}
