/*
 * Downloads a list of resource files over HTTPS on a background thread and passes each one to an
 * unpack helper that resegments it into the Resource folder. Each processed file advances the
 * parent downloader's progress bar by its size. execute starts the thread, which runs
 * onPreExecute, then the mode-driven loop in doInBackground, then posts onPostExecute to the main
 * looper. The loop fetches and opens the node info file (mode 0), and on a first run uses the
 * unpacker to find a damaged file and trim the list (mode 1). It then fetches and resegments each
 * remaining entry (mode 2). status records the outcome, and onPostExecute either ends the progress
 * bar or shows a dialog.
 */
package net.galrinia.gp.androidsdk.csres;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;

import net.galrinia.gp.androidsdk.GPActivity;
import net.galrinia.gp.androidsdk.controller.GPResourceCDNDownloader;
import net.galrinia.gp.androidsdk.storage.GPSysStorage;
import net.galrinia.gp.androidsdk.util.LogUtil;

public class GPResDL_CDN
{
	// インナークラス
	private class AsyncMyself implements Runnable
	{
		private String result;
		/**
		 * Bound to the main looper, so the posted completion callback runs on the UI thread and
		 * not on the executor thread.
		 */
		Handler handler = new Handler( Looper.getMainLooper() );

		@Override
		public void run() {
			// 非同期処理の前処理
			GPResDL_CDN.this.onPreExecute( );

			// 非同期処理をonBackgroundで処理する
			GPResDL_CDN.this.doInBackground();

			// Posted only after doInBackground returns, whether it finished at END or returned
			// early with an error status.
			handler.post(new Runnable(){
				@Override
				public void run() {
					// 非同期処理後UIスレッド上で処理を行う
					GPResDL_CDN.this.onPostExecute( result );
				}
			});
		}
	}
	// ステータス
	private static final int GP_RESDL_STATUS_FIRSTRUN		= 0;
	private static final int GP_RESDL_STATUS_END			= 1;
	private static final int GP_RESDL_STATUS_ERROR_DLL		= 2;
	private static final int GP_RESDL_STATUS_ERROR_OPEN		= 3;
	private static final int GP_RESDL_STATUS_ERROR_RESEGMENT= 4;
	private static final int GP_RESDL_STATUS_RETRY_INFO		= 5;
	private static final int GP_RESDL_STATUS_RETRY_DLL		= 6;
	
	// インスタンス変数
	private int mode = 0;
	/**
	 * mode selects the doInBackground step (0 info file, 1 integrity check, 2 downloads, 3
	 * finish); only step 3 clears isLoop, and error paths leave by returning.
	 */
	private boolean isLoop = true;
	private GPActivity _activity;	// ゲームのアクティビティ
	private GPResourceCDNDownloader _gocdn;	// 親のCDNDownloader
	private ArrayList<GPResCSVInfo> _uniqueList;
	private ArrayList<GPResCSVInfo> _downloadList;
	private ArrayList<GPResCSVInfo> _resegmentList;
	private boolean  _retry;
	private int status;
	private unpack unpacker;
	
	// コンストラクタ
	public GPResDL_CDN( GPActivity activity, GPResourceCDNDownloader gocdn, ArrayList<GPResCSVInfo> uniqueList, ArrayList<GPResCSVInfo> downloadList, boolean retry )
	{
		_activity		 = activity;
		_gocdn			 = gocdn;
		_uniqueList		 = uniqueList;
		_downloadList	 = downloadList;
		// _resegmentList is the same list object as _downloadList, so removing from it during the
		// run also removes from the caller's download list.
		_resegmentList   = downloadList;
		_retry			 = retry;
		status			 = GP_RESDL_STATUS_FIRSTRUN;
		unpacker 		 = new unpack();
	}

	public void execute()
	{
		// スレッドの作成
		Executors.newSingleThreadExecutor( ).submit( new AsyncMyself() );
	}
	
	// 非同期処理を行う前の処理
	private void onPreExecute()
	{
		LogUtil.d("GPResDL_CDN", "onPreExecute");
		// Clears per-entry errors left from an earlier run before downloading again.
		for (int cnt = 0; cnt < _downloadList.size(); cnt++)
			_downloadList.get(cnt)._resDLErrorInfo = null;

		// A retry starts at RETRY_INFO, which refetches the info file but skips the integrity
		// check in step 1, so root stays null.
		if (_retry == false)
			status = GP_RESDL_STATUS_FIRSTRUN;
		else
			status = GP_RESDL_STATUS_RETRY_INFO;

	}

	// 真の非同期処理を行う
	private void doInBackground()
	{
		LogUtil.d("GPResDL_CDN", "doInBackground");
		node root = null;
		
		while( isLoop ) {
			switch( mode ) {
				case 0:
					if( status == GP_RESDL_STATUS_FIRSTRUN || status == GP_RESDL_STATUS_RETRY_INFO) {
						// Removes any earlier info file so open is not given a copy left from a
						// previous run.
						new File(_activity.getExternalFilesDir("Resource") + "/" + node.NODE_INFO_FILE).delete();
						// The info file must be the first entry of _uniqueList, otherwise the run
						// ends with ERROR_OPEN; a failed download shows up here only as open
						// returning false.
						if( _uniqueList.get(0)._resName.contains(node.NODE_INFO_FILE) ) {
							download(_uniqueList.get(0));
							if (unpacker.open(_activity.getExternalFilesDir("Resource") + "/" + node.NODE_INFO_FILE)) {
								mode = 1;
								// break leaves the switch with mode 1, so the while loop runs step
								// 1 next.
								break;
							}
							status = GP_RESDL_STATUS_ERROR_OPEN;
							return;
						}
						else {
							status = GP_RESDL_STATUS_ERROR_OPEN;
							return;
						}
					}
					else
						break;
				case 1:
					if( status == GP_RESDL_STATUS_FIRSTRUN ) {
						// A null root means step 2 resegments every file without the segment-range
						// test.
						root = unpacker.check( _activity.getExternalFilesDir("Resource").getAbsolutePath() );
						if( root != null ) {
							// Segment files are named from their index with five zero-padded
							// digits, so index 7 gives res00007.bin.
							String segment_resName = String.format("res%05d.bin", root.segment_begin());
							boolean delVAL = false;
							int  i, j;
							for( i = 0; i < _uniqueList.size(); i++ ) {
								if( segment_resName.equals( _uniqueList.get(i)._resName ) ) {
									delVAL = true;
									break;
								}
							}
							if( delVAL ) {
								// j never advances: _resegmentList and _downloadList are the same
								// list, so each remove drops element 0, until the matching name
								// reaches the front or the list is empty.
								for( j = 0; j < _downloadList.size(); ) {
									if( segment_resName.equals( _downloadList.get(j)._resName ) )
										break;
									else
										_resegmentList.remove( _downloadList.get(j) );
								}
							}
						}
					}
					mode = 2;
					break;
				case 2: {
					// Iterates a copy because each successfully processed entry is removed from
					// _resegmentList inside the loop.
					ArrayList<GPResCSVInfo> list = new ArrayList<GPResCSVInfo>();
					for(int idx=0;idx<_resegmentList.size();idx++) {
						list.add( _resegmentList.get(idx) );
					}

					for(int idx=0;idx<list.size();idx++) {
						GPResCSVInfo csvInfo = list.get(idx);

						File   f = resourceFile(csvInfo._resName);
						// A name that resolves outside the Resource folder aborts the whole run.
						if (f == null) {
							status = GP_RESDL_STATUS_ERROR_DLL;
							return;
						}
						String path = f.getPath();
						if (f.exists())
							f.delete();

						if( download(list.get(idx)) == false ) {
					    	status = GP_RESDL_STATUS_ERROR_DLL;
					    	return;
						}

						boolean isCheck = false;
						if( root != null ) {
							LogUtil.d("GPResDL_CDN", "checkNode name:" + root.name() + " size:" + root.size() );
							
							String segment_resName = null;
							
							// segment_end is exclusive: a root with begin 3 and end 5 matches only
							// res00003.bin and res00004.bin.
							for ( int i = root.segment_begin(); i < root.segment_end(); i++ ) {
								segment_resName = String.format("res%05d.bin", i);
								LogUtil.d("GPResDL_CDN", "segment_resName:" + segment_resName + " csvInfo.name:" + csvInfo._resName);
								
								if ( csvInfo._resName.equals( segment_resName ) ) {
									isCheck = true;
									break;
								}
							}
							
							LogUtil.d( "GPResDL_CDN", "segment_resName:" + segment_resName + " isMatch:" + isCheck );
							
							if ( isCheck == true ) {
								// Files inside the root's segment range go to the root-aware
								// resegmentation; all others take the plain overload below.
								if( unpacker.resegmentation( root, path, _activity.getExternalFilesDir("Resource").getAbsolutePath(), false ) ) {
									LogUtil.d("GPResDL_CDN", "1.resegmentation success:" + csvInfo._resName);

									long file_len = csvInfo._filesize;
							    	_gocdn.set_nowDownloadCnt( _gocdn.get_nowDownloadCnt() + file_len );
							    	// Progress is counted in bytes and shown in KiB, so 3,145,728
							    	// bytes >> 10 gives 3072.
							    	_gocdn.set_nowProgressCnt( (int)(_gocdn.get_nowDownloadCnt() >> 10 ) );
		    				    	_gocdn.updateProgressBar();
					        		LogUtil.d("GPResDL_CDN", "1.resegmentation downloadCount:" + _gocdn.get_nowDownloadCnt() );
								}
								else {
									LogUtil.d("GPResDL_CDN", "1.resegmentation failure:"+csvInfo._resName);
									status = GP_RESDL_STATUS_ERROR_RESEGMENT;
									return;
								}
							}
						}
						// ノードのセグメントに該当しない場合
						if( isCheck == false ) {
							if( unpacker.resegmentation( path, _activity.getExternalFilesDir("Resource").getAbsolutePath(), false ) ){
								LogUtil.d("GPResDL_CDN", "2.resegmentation success:"+csvInfo._resName);

								long file_len = csvInfo._filesize;
						    	_gocdn.set_nowDownloadCnt( _gocdn.get_nowDownloadCnt() + file_len );
						    	_gocdn.set_nowProgressCnt( (int)(_gocdn.get_nowDownloadCnt() >> 10 ) );
	    				    	_gocdn.updateProgressBar();
				        		LogUtil.d("GPResDL_CDN", "2.resegmentation downloadCount:" + _gocdn.get_nowDownloadCnt() );
							}
							else {
								LogUtil.d("GPResDL_CDN", "2.resegmentation failure:"+csvInfo._resName);
								status = GP_RESDL_STATUS_ERROR_RESEGMENT;
								return;
							}
						}
						// The entry is removed and its downloaded file deleted only after
						// successful resegmentation; on an error return, unprocessed entries stay
						// in the shared list.
						_resegmentList.remove(csvInfo);
						f.delete();
					}

					mode = 3;
				}
					break;
				case 3:
					status = GP_RESDL_STATUS_END;
					isLoop = false;
					break;
			}
		}
	}

	// Resourceフォルダ内のファイルを返す(フォルダ外を指す名前の場合はnull)
	private File resourceFile(String name)
	{
		File dir = new File(String.valueOf(_activity.getExternalFilesDir("Resource")));
		File f = new File(dir, name);
		try {
			// Comparing canonical paths with a trailing separator rejects names like ../x and a
			// name that resolves to the folder itself; an IOException also yields null.
			if (f.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator))
				return f;
		} catch (IOException e) {
			LogUtil.e("csres_GPResDL_CDN_resourceFile", e.getMessage());
		}
		return null;
	}

	private boolean download(GPResCSVInfo csvInfo)
	{
		boolean res = false;
		HttpsURLConnection connection = null;
		File target = resourceFile(csvInfo._resName);
		if (target == null)
			return res;

		try{
			URL      url            = new URL(csvInfo._url);
			connection              = (HttpsURLConnection) url.openConnection();
			connection.setRequestMethod("GET");
			connection.setRequestProperty("User-Agent", GPSysStorage.userAgent);
			// Connect and read each time out after 60 seconds.
			connection.setConnectTimeout(60 * 1000);
			connection.setReadTimeout(60 * 1000);
			connection.connect();
			int httpStatusCode      = connection.getResponseCode();

			// Any status other than 200 returns false without opening the target file.
			if (httpStatusCode == HttpsURLConnection.HTTP_OK) {
				FileOutputStream stream = null;
				BufferedOutputStream bo = null;
				try
				{
					final int bufferLength = 4 * 1024;
					byte[] buffer = new byte[bufferLength];
					
					// append is false, so an existing target is overwritten.
					stream	= new FileOutputStream(target, false);
					bo = new BufferedOutputStream(stream);
					int readBytes = 0;
					while(true){
						readBytes = connection.getInputStream().read(buffer, 0, bufferLength);
						if (readBytes == -1) break;
						bo.write(buffer, 0, readBytes);
					}
					bo.flush();
					// res becomes true only after the whole stream is read and flushed; an
					// exception mid-transfer returns false and may leave a partial file.
					res = true;
				}
				catch(Exception e1){
					LogUtil.e("csres_GPResDL_CDN_download_1",e1.getMessage());
				}
				finally{
					try {
						if (stream != null) stream.close();
						if (bo != null) bo.close();
					}catch(Exception e3){
						//NOP
					}
				}

			}
		}catch(Exception e1){
			LogUtil.e("csres_GPResDL_CDN_download_2",e1.getMessage());
			e1.printStackTrace();
		}finally{
			// Disconnects on every path, including a non-200 response and an exception.
			if (connection != null)
				connection.disconnect();
		}
		return res;
	}

	// CDN(非同期)の完了時の処理
	private void onPostExecute( String result )
	{
		LogUtil.d("GPResDL_CDN", "onPostExecute");

    	// Only END counts as success; every error status shows dialog 5 instead.
    	if (status == GP_RESDL_STATUS_END)
    		_gocdn.endProgressBar();
		else
			_gocdn.createDialog(_activity, 5);
	}
}
