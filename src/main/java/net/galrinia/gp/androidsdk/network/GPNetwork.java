/*
 * Runs a worker thread that takes network requests from a small queue one at a time, sends them
 * over HTTPS, and turns failures into automatic retries or error dialogs. setRequest and
 * addRetryRequest add to the queue under this object's monitor and wake run, which hands each
 * request to the subclass's executeRequest. Subclasses build on transmit (JSON POST with s_code
 * substitution and hash checks) or exeReqUriGet, both of which go through executeHTTP. run judges
 * each attempt from the request's response data, calls the controller's onResponseHook on success,
 * and on failure sleeps and re-queues or shows a dialog whose buttons report back through
 * onDialogClick. Queued requests are only processed once the thread has been started, and after it
 * ends or endRequest is called new requests are refused.
 */
package net.galrinia.gp.androidsdk.network;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

import javax.net.ssl.HttpsURLConnection;

import net.galrinia.gp.androidsdk.GPMyDialog;
import net.galrinia.gp.androidsdk.R;
import net.galrinia.gp.androidsdk.controller.GPController;
import net.galrinia.gp.androidsdk.controller.GPSequence;
import net.galrinia.gp.androidsdk.material.GPCustomDialog;
import net.galrinia.gp.androidsdk.storage.GPInfoStorage;
import net.galrinia.gp.androidsdk.storage.GPIniStorage;
import net.galrinia.gp.androidsdk.storage.GPPlayStorage;
import net.galrinia.gp.androidsdk.storage.GPSysStorage;
import net.galrinia.gp.androidsdk.storage.enums.GPPlayS;
import net.galrinia.gp.androidsdk.util.GPDateUtil;
import net.galrinia.gp.androidsdk.util.GPDialogViewRequest;
import net.galrinia.gp.androidsdk.util.GPDialogViewUtil;
import net.galrinia.gp.androidsdk.util.GPFileUtil;
import net.galrinia.gp.androidsdk.util.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ネットワーク処理系基底クラス
 *
 */
public abstract class GPNetwork extends Thread {

	//IFID CodeEnum
	public static final int IFID_CTL_NONE = -1;
	public static final int IFID_CTL_URI_GET = 100000;
	public static final int IFID_CTL_NOP = 200000;
	
	//定数
	private static final int DEFAULE_TIMEOUT = 5000;
	/**
	 * Once _userRetryCount reaches this value, checkUserRetry hides the retry button, so the error
	 * dialog offers only the other choices.
	 */
	private final static int USER_RETRY_MAX_COUNT = 3;
	/**
	 * Number of silent retries run makes after a connection or parse failure before it shows the
	 * connection error dialog.
	 */
	private final static int AUTO_RETRY_MAX_COUNT = 3;
	/**
	 * setRequest refuses a new request once this many are waiting; addRetryRequest does not check
	 * it, so a retry can take the count one higher.
	 */
	private static final int QUEUE_SIZE = 6;
	
	//サーバーから受け取ったsCode
	private String _scode;
	static final String TMP_SCODE = "@S_CODE@";//sCodeを受け取っていないときはPOSTデータ上はこれを設定.
	
	//コントロールインスタンス
	protected GPController _controller;
	
	//リクエスト管理リスト LinkedList<GPNetworkRequest>
	private LinkedList<GPNetworkRequest> _requestDeque;
	//進行中のリクエスト GPNetworkRequest
	private GPNetworkRequest _doingRequest;
	//送信中? :true
	private boolean _transmitting;
	//処理状態
	private volatile ProcState _procState;
	/**
	 * INIT lasts until run starts, NORMAL and ERROR follow the outcome of the latest attempt, and
	 * END is set in run's finally block; the field is volatile because isErrorState, isEndState
	 * and setRequest read it from other threads.
	 */
	private enum ProcState {INIT, NORMAL, ERROR, END};
	//処理結果詳細
	private enum ResultDetail {RESP_OK, RESP_ERR, CONN_ERR, PARSE_ERR};
	//自動リトライ回数
	private int _autoRetryCount;
	//ユーザーリトライ回数
	private int _userRetryCount;
	//ユーザー選択結果
	private DialogSelect _dialogSelect;
	
	//日付変換用
	protected SimpleDateFormat _dtFormatter;

	//接続先サーバー種別
	protected int _targetServer;
	
	//補正通知フラグフラグ
	protected boolean _netLook;
	
	//終了要求
	private volatile boolean _endRequest;

	/**
	 * The server type is read once here and again only through updateTargetServer; executeHTTP
	 * skips the response hash check when it is 4 or 5.
	 */
	public GPNetwork(GPController controller) {
		_dtFormatter = GPDateUtil.getDateFormatter();
		//コントローラ保存
		_controller = controller;
		
		//リクエスト処理リスト生成
		_requestDeque = new LinkedList<GPNetworkRequest>();
		//処理状態を初期化中にする
		_procState = ProcState.INIT;
		//リトライ回数カウンタ初期化
		_autoRetryCount = 0;
		_userRetryCount = 0;
		//通信フラグ初期化
		_transmitting = false;
		//終了要求フラグ初期化
		_endRequest = false;
		//接続先サーバー種別の取得
		_targetServer = (new GPIniStorage()).getServer();
		_netLook = false;
	}

	//送信中チェック
	public boolean isTransmitting(){
		// True only while executeHTTP is running, from before the connection is opened until its
		// finally block.
		return _transmitting;
	}
	
	//終了要求
	public void endRequest() {
		// run tests this flag only at the top of its loop, so a request already being sent
		// finishes first; setRequest and isEndState also see it straight away.
		_endRequest = true;
	}
	
	//補正通知中か？
	public boolean isNetLook() {
		return _netLook;
	}
	
	//補正通知中フラグ更新
	public void seteNetLook(boolean netLook) {
		// Only stores the flag; this class never reads it except in isNetLook.
		_netLook = netLook;
	}
	
	@Override
	public void run() {
		// Naming the thread after the concrete subclass keeps the log lines of different network
		// subclasses apart.
		setName(this.getClass().getSimpleName());//スレッド名、クラス名に
		_procState = ProcState.NORMAL;
		GPDialogViewRequest reqDialog = null;
		
		try {
			// Each pass takes one request, sends it, and decides whether to continue, retry or
			// stop; Thread.interrupted() also clears the interrupt flag when it ends the loop.
			while(!Thread.interrupted()) {
				//終了要求が入っていれば、キューの中身を無視して終り
				if (_endRequest) {
					break;
				}
				// Clearing the field first means it never points at the previous request while the
				// thread is waiting for the next one.
				_doingRequest = null; //doingのクリア
				//キューにリクエストが積まれるまで待機する
				while(true){
					// 要求があるかないかの判定は、そのスレッドがキューを所有している事を確認 
					synchronized(this){
						// The emptiness check and wait() are made while holding the same monitor
						// that setRequest and addRetryRequest use for add plus notifyAll, so a
						// request queued between the check and the wait still wakes the thread.
						if (_requestDeque.size() > 0) {
							//リクエストが積まれていればキューの先頭を取り出す
							_doingRequest = _requestDeque.remove();
							break;
						}
						try {
							//取り出し出来なかった場合は待ち状態に入る
							this.wait();
						} catch (InterruptedException e) {
							// The interrupt flag is set again before returning so the finally
							// block's Thread.interrupted() check sees it and logs the cancel;
							// _procState still becomes END.
							Thread.currentThread().interrupt();
							LogUtil.i(this.getClass().getSimpleName(), "スレッドキャンセル", e);
							return;
						}
					}
				}

				// NOP requests read the request's own type rather than the subclass mapping, skip
				// the network and the retry counters, and only let the controller update its
				// sequence and flags.
				if (_doingRequest.getReqType() == ReqType.NOP) {
					//スレッド処理として必要のないリクエストの場合は更新処理だけ行う
					_controller.onResponseHook(_doingRequest); //Sequenceの次手を仕込み, 内部フラグの更新等
					continue;
				} 

				//送信中ダイアログ表示判定
				if(isTransmittingDialog(_doingRequest)) {
					//フラグ有効なタイミングのみ表示
					if (reqDialog == null) {
						//送信中ダイアログ表示指示
						reqDialog = viewTransmittingDialog();
						//同期待ち
						while (reqDialog.dialogID == 0) {
							// Blocks until the UI side gives the dialog request a non-zero
							// dialogID, checking every 100 ms; reqDialog stays set across
							// requests, so one dialog can cover several sends.
							try {
								sleep(100);
							} catch (InterruptedException e) {
								Thread.currentThread().interrupt();
								LogUtil.i(this.getClass().getSimpleName(), "スレッドキャンセル", e);
								return;
							}
						}
					}
				}

				//リクエスト種別毎の処理をコール. エラー時にはリトライを試行.
				boolean isOk = executeRequest(_doingRequest);  
				// A true result from executeRequest alone counts as success; on false the response
				// data stored on the request decides the error type below.
				ResultDetail detail = ResultDetail.RESP_OK;
				
				//エラーの確認
				if (!isOk) {
					//通信結果チェック...サーバーからのエラーレスポンス処理の領域.
					byte[] data = _doingRequest.getResponseData();
					// Example: a server reply whose header holds if_result 101 gives RESP_ERR, the
					// same reply with 000 gives PARSE_ERR, and no reply at all gives CONN_ERR.
					if (data == null) {
						//通信エラー
						detail = ResultDetail.CONN_ERR;
					} else if (isIfResultOk(data))  {
						//if_resultは正常だが処理に失敗
						detail = ResultDetail.PARSE_ERR;
					} else {
						//サーバーのエラーレスポンス
						detail = ResultDetail.RESP_ERR;
					}
				}

				//送信中ダイアログ消去判定
				if (reqDialog != null) {
					// The && is evaluated before the ||, so the dialog stays up either for a
					// connection error that will be retried automatically or for any USE_ITEM
					// result; a PARSE_ERR closes it even though it is also retried automatically.
					if (detail == ResultDetail.CONN_ERR && _autoRetryCount < AUTO_RETRY_MAX_COUNT
							|| (getReqType(_doingRequest) == ReqType.USE_ITEM)) {
						//自動リトライ有効な時は消さないまま
					} else {
						//送信中ダイアログ消去
						reqDialog.onDismiss(_controller.getActivity());
						reqDialog = null;
					}
				}

				// Left true on the automatic retry path, so the request is re-queued; set from the
				// dialog when one is shown.
				boolean buttonRemove = true;
				// Success resets both retry counters, so the retry limits count consecutive
				// failures only.
				if (detail == ResultDetail.RESP_OK) {
					//OKレスポンス成功時処理
					_procState = ProcState.NORMAL;
					_autoRetryCount = 0;
					_userRetryCount = 0;
					//レスポンスOK受信毎にフックを挟む
					_controller.onResponseHook(_doingRequest);
					// Uses the subclass mapping of the type; a successful SHUTDOWN or BREAK ends
					// the thread and leaves any remaining queued requests unsent.
					if(getReqType(_doingRequest) == ReqType.SHUTDOWN || getReqType(_doingRequest) == ReqType.BREAK) {
						//終了遷移の通信検出
						LogUtil.d(this.getClass().getSimpleName(), "終了遷移の通信を検出");
						break;
					}
				} else {
					//レスポンスエラー発生時の処理
					_procState = ProcState.ERROR;
					// Server errors are never retried silently; the user's choice in the dialog
					// decides, and the automatic counter starts over.
					if (detail == ResultDetail.RESP_ERR) {
						//サーバーエラーレスポンス時のダイアログ表示
						buttonRemove = viewErrorDialog(false);  
						_userRetryCount++;
						_autoRetryCount = 0;
					} else {
						//接続エラー・解析エラー発生
						if (_autoRetryCount < AUTO_RETRY_MAX_COUNT) {
							// Trace with the limit of 3: failures one to three raise the count to
							// 3, each with a 5000 ms pause and a re-queue; the fourth failure
							// shows the dialog and resets the count to 0.
							_autoRetryCount++;
							try {
								LogUtil.d(this.getClass().getSimpleName(), "自動リトライ間隔待ち : " + 5000);
								Thread.sleep(5000);
							} catch (InterruptedException e) {
								Thread.currentThread().interrupt();
								LogUtil.i(this.getClass().getSimpleName(), "スレッドキャンセル", e);
								// Breaking here skips the re-queue, so the failed request is
								// dropped and the thread ends.
								break;
							}
						} else {
							//接続エラーダイアログ表示
							buttonRemove = viewErrorDialog(true); 
							_userRetryCount++;
							_autoRetryCount = 0;
						}
					}
					
					if (buttonRemove) {
						//--- リトライ アクション ---
						LogUtil.d(this.getClass().getSimpleName(), "リトライ実施する"  + " auto:" + _autoRetryCount + ", user:" + _userRetryCount);
						// The request's onRetry supplies the copy that goes back at the head of
						// the queue, ahead of anything queued meanwhile; the popup-closed notice
						// fires only after a retry chosen in a dialog, which leaves
						// _autoRetryCount at 0.
						addRetryRequest(_doingRequest); //リクエストを先頭に挿入しなおす.
						//フラグ設定
						if (_userRetryCount > 0 && _autoRetryCount == 0) {
							//ユーザーリトライ時はエラーポップアップを閉じたことを通知する
							_controller.onCloseNetworkErrorPopupByRetry();
						}
					} else {
						//--- リトライしない場合はスレッドを終了する ---
						LogUtil.d(this.getClass().getSimpleName(), "リトライ実施せず");
						// Leaving the loop sets _procState to END in the finally block, so
						// setRequest refuses anything afterwards.
						break;
					}
				}
			}

		} catch (Exception e) {
			// Any unexpected exception in the loop ends the thread; the log file below is written
			// only when GPInfoStorage.isLogSave is set.
			LogUtil.e(this.getClass().getSimpleName(), "リクエスト処理で例外発生", e);
			if (GPInfoStorage.isLogSave) {
				new GPIniStorage();
				StringBuffer sb = new StringBuffer();
				// The file sits in the app's external files directory under Documents.
				sb.append(_controller.getActivity().getApplicationContext().getExternalFilesDir("Documents").toString());
				sb.append("/");
				sb.append("error999.txt");
				File outFile = new File(sb.toString());
				try {
					// FileOutputStream is opened without append, so each exception replaces the
					// file's earlier contents; any failure while writing it is ignored.
					FileOutputStream fos = new FileOutputStream(outFile);
					OutputStreamWriter osw = new OutputStreamWriter(fos, "UTF-8");
					BufferedWriter bw = new BufferedWriter(osw);
					bw.write(this.getClass().getSimpleName() + " リクエスト処理で例外発生 :" + e);
					bw.flush();
					bw.close();
				}catch(Exception e2) {
				}
				
			}
			//例外発生時には内部エラー起動
			_controller.viewInternalErrorDialog(true);
		} finally {
			//ネットワークスレッド終了処理
			if(Thread.interrupted()) {
				LogUtil.i(this.getClass().getSimpleName(),  "スレッドキャンセル");
			}
			// Set on every exit path, including the early returns inside the wait and sleep
			// handlers.
			_procState = ProcState.END;
			LogUtil.d(this.getClass().getSimpleName(),  "スレッド終了");
		}
	}

	/**
	 * リクエストの設定設定
	 * @param request
	 * @return
	 */
	public boolean setRequest(GPNetworkRequest request) {
		//入力データチェック
		if (request == null) {
			// A null request is refused and nothing is logged.
			return false;
		}
		//終了中,又は終了要求中にリクエストを積んで来ているときは、受け付けない。
		if (_procState == ProcState.END || _endRequest) {
			// Once the thread has ended, or an end was requested, a request is refused here rather
			// than left in a queue nobody reads.
			LogUtil.d("GPNetworkFP", "ネットワークスレッドは終了しています. " + request);
			return false;
		}
		
		LogUtil.d("イベント", "リクエストの設定:" + request._if_id);
		// リクエストキュー追加
		synchronized (this) {
			// Example: with 6 requests already waiting the seventh returns false; the request
			// being sent is no longer in the queue and does not count.
			if (_requestDeque.size() >= QUEUE_SIZE) {
				//キューが一杯の場合は追加しない
				LogUtil.e("GPNetworkFP", "リクエストキューが一杯のためリクエストを拒否. " + request);
				return false;
			}
			//復帰通信は二重に通信させない
			if (request.getReqType() == ReqType.RESUME) {
				// Only queued RESUME requests are compared; one already taken by run is not in the
				// queue, so a second RESUME can still be accepted while the first is being sent.
				Iterator<GPNetworkRequest> ite = _requestDeque.iterator();
				while (ite.hasNext()) {
					GPNetworkRequest req = ite.next();
					if (req.getReqType() == ReqType.RESUME) {
						//既にレジューム通信の要求が入っていれば捨てる
						LogUtil.d("GPNetworkFP", "レジューム通信要求済み");
						return false;
					}
				}
			}
			// notifyAll wakes run if it is waiting in the loop that takes requests from the queue.
			_requestDeque.add(request);
			//スレッドを動作させる
			this.notifyAll();
		}
		// True means queued, not sent; the outcome arrives later through the controller and the
		// request's listener.
		return true;
	}

	/**
	 * エラー状態?
	 * @return
	 */
	public boolean isErrorState() {
		return _procState == ProcState.ERROR;
	}
	
	/**
	 * ネットワークスレッド終了状態?
	 * @return
	 */
	public boolean isEndState() {
		// Also true as soon as endRequest is called, before the thread has actually stopped.
		return _procState == ProcState.END || _endRequest;
	}

	/**
	 * リトライリクエストを追加します。
	 * @param request
	 */
	private synchronized void addRetryRequest(GPNetworkRequest request) {
		//サブクラス毎のリトライイベントハンドラでリトライ用のリクエストを得る.
		GPNetworkRequest retryRequest = request.onRetry();
		// Synchronized like setRequest, so this addFirst and notifyAll cannot interleave with
		// another thread's add.
		LogUtil.d(this.getClass().getSimpleName(),  "リトライオブジェクト ifid=" + retryRequest.getIfId() + "," + retryRequest);
		//リクエストを先頭に足す.
		_requestDeque.addFirst(retryRequest);
		this.notifyAll();
	}

	/**
	 * HTTPで通信します。
	 * @param coRoute
	 * @param mode
	 * @param data
	 * @param getFileName GETで取得する場合はこのPATHにファイルとして保存する。POSTの場合は無視する
	 * @param params リクエストヘッダ
	 * @return
	 */
	protected byte[] executeHTTP(String coRoute, String mode, byte[] data, String getFileName, Pair<String, String>[] params) {
		// Returns the body bytes, a 4-byte size for a file download, or null on any failure.
		LogUtil.i(this.getClass().getSimpleName(), "HTTP START(" + mode + ")" + coRoute);
		byte[] result = null;
		//処理
		HttpsURLConnection con = null;
		// Kept separately so that, if the rewrite below throws, the variable still holds the route
		// as given.
		String reqURL = coRoute;
		
		try {
			//転送中フラグをONにする
			_transmitting = true;
			//接続の設定
			//HTTPをHTTPSに置換
			reqURL = coRoute.replace("http://", "https://");
			con = (HttpsURLConnection) (new URL(reqURL)).openConnection();
			if (params != null) {
				for (Pair<String, String> param : params) {
					// Caller headers are set first, so the User-Agent, Accept and Content-Type set
					// below replace any caller value with the same name.
					con.setRequestProperty(param.first, param.second);
					LogUtil.d(this.getClass().getSimpleName(), "Request header:" + param.first + " = " + param.second);
				}
			}
  			// Both branches set the 5000 ms connect and read timeouts. GET also sends the
  			// device user agent.
  			if ("GET".equals(mode)){
				// HTTPリクエストメソッドを「GET」に設定
				con.setRequestMethod("GET");
				// ユーザーエージェントをdeviceの値を使用する
				con.setRequestProperty("User-Agent", GPSysStorage.userAgent);
				// タイムアウトの設定.
				con.setConnectTimeout(DEFAULE_TIMEOUT);
				con.setReadTimeout(DEFAULE_TIMEOUT);
			} else {
				// POST
				con.setDoOutput(true); //送信データを書き込む場合
				// setDoOutput must be true before connect so the body can be written to
				// getOutputStream below.
				con.setRequestMethod("POST");
				// HTTPヘッダの設定
				con.setRequestProperty("Accept", "application/json");
				con.setRequestProperty("Content-Type", "application/json");
				// タイムアウトの設定.
				con.setConnectTimeout(DEFAULE_TIMEOUT);
				con.setReadTimeout(DEFAULE_TIMEOUT);
			}
			//コネクションの接続
			con.connect();
			
			//送信
			if ("POST".equals(mode)) {
				// Any mode other than GET takes the POST setup above, but the body is written only
				// when mode is exactly "POST".
				int wsize = GPFileUtil.writeOutputStream(new ByteArrayInputStream(data), con.getOutputStream());
				LogUtil.d(this.getClass().getSimpleName(), "sent postdata:" + wsize);
			}
			int dsize = 0;
			int rsize = 0;
			//データの取得処理
			int statusCode = con.getResponseCode();
			// Any status other than 200, including other 2xx codes, leaves result null and reads
			// no body.
			if (statusCode!= 200) {
				LogUtil.e(this.getClass().getSimpleName(),  " HTTPステータスコードNG:" + statusCode);
			} else {
				//収集中メモリ
				dsize = con.getContentLength();
				LogUtil.d(this.getClass().getSimpleName(), "receiving data:" + dsize);
				// A GET with a file name streams the body into that file through GPFileUtil and
				// returns the byte count as 4 bytes, low byte first; for example 1000 bytes
				// (0x3E8) gives {0xE8, 0x03, 0x00, 0x00}.
				if ("GET".equals(mode) && getFileName != null 
						&& getFileName.length() > 0 ) {
					//GET(ダウンロード処理)
					rsize = GPFileUtil.openFileOutput(getFileName, con.getInputStream(), _controller.getActivity());
					//ファイル作成時はサイズを返す
					result = new byte[]{(byte)(rsize & 0xff),
							(byte) ((rsize >> 8) & 0xff), 
							(byte) ((rsize >> 16) & 0xff), 
							(byte) ((rsize >> 24) & 0xff)};
				} else {
					//POST & GET Response
					ByteArrayOutputStream gotData = new ByteArrayOutputStream();
					// rsize counts what was copied, so the Content-Length check further down can
					// catch a short read.
					rsize = GPFileUtil.writeOutputStream(con.getInputStream(), gotData);
					result = gotData.toByteArray();
					//ハッシュチェック:POSTのみ
					if ("POST".equals(mode)) {
						//受信データのハッシュ値チェック.
						if (_targetServer == 4 || _targetServer == 5) {
							//スタブ環境ではハッシュチェックをしない
							LogUtil.d(this.getClass().getSimpleName(), "スタブの為未チェック");
						} else {
							// The check runs on the raw body before filterAtRecv, comparing
							// GPNetworkCrypt.hash of the UTF-8 text with the X-GPA-HASH response
							// header as strings.
							String serverGpaHash = con.getHeaderField("X-GPA-HASH");//ヘッダの取得
							if (serverGpaHash == null) {
								// A missing header gives a null result, so the caller treats the
								// reply as a connection failure and run can retry it.
								LogUtil.e(this.getClass().getSimpleName(), "ハッシュ値取得不可 result:" + filterAtRecv(result));//このデータは使われないので表示だけ
								result = null;
							} else if (result != null) {
								//Hashチェックを実施
								String rcvString = new String(result, "UTF-8");
								// Any mismatch, even of letter case, discards the body the same
								// way as a missing header.
								String clientGpaHash = GPNetworkCrypt.hash(rcvString);
								if (clientGpaHash.equals(serverGpaHash)) {
									LogUtil.d(this.getClass().getSimpleName(), "ハッシュ値一致！！！！！");
								} else {
									LogUtil.e(this.getClass().getSimpleName(), "ハッシュ値不一致");
									LogUtil.e(this.getClass().getSimpleName(), "Hash(server):" + serverGpaHash);
									LogUtil.e(this.getClass().getSimpleName(), "Hash(client):" + clientGpaHash);
									result = null; //データ上は再実施させる
								}
							}
						}
					}
				}
			}
			//コネクションの切断.一回の通信の終わり
			con.disconnect();

			//受信データ量が不足している場合は失敗とする
			if (result != null && dsize > 0 && rsize < dsize) {
				result = null;
			}
		} catch (Exception e) {
			LogUtil.e(this.getClass().getSimpleName(), "HTTP通信実行時に例外発生", e);
			// Timeouts, I/O errors and bad URLs all end here, so callers only ever see null and
			// cannot tell these causes apart.
			result = null;
		} finally {
			//転送中フラグをOFFにする
			_transmitting = false;
			//切断もう一度
			try {
				// Calling disconnect a second time covers the exception path, which skips the
				// first call.
				if (con != null) con.disconnect();
			}catch(Exception e2) {}
		}
		return result;
	}
	
	/**
	 * 通信実行(POST送信と受信)
	 * @param coRoute
	 * @param data
	 * @return
	 */
	protected byte[] transmit(String coRoute, String data) {
		// Returns the filtered response as bytes once its header holds both if_result and s_code,
		// or the reply when the server reports a non-000 if_result with no s_code; returns null
		// otherwise.
		byte[] result = null;
		String dataString = data;
		
		//postデータ中の"@S_CODE@"を保持しているsCodeに置換する.
		dataString = replaceScodeOfPostdata(dataString);
		LogUtil.i(this.getClass().getSimpleName(),  "-- SERVER REQUEST DATA --");
		LogUtil.i(this.getClass().getSimpleName(), dataString);
		// The subclass filter gives the bytes actually sent; null aborts before any connection is
		// opened.
		byte[] data_s = filterAtSend(dataString);
		if (data_s == null) {
			//送信時フィルター処理失敗
			LogUtil.e(this.getClass().getSimpleName(), "送信時フィルター処理失敗エラー");
			return result;
		} else {
			//ハッシュ値算出
			String hashString = null;
			try {
				// The hash is taken over the plain text after the s_code swap but before
				// filterAtSend, so it matches what the server sees after reversing the filter.
				hashString = GPNetworkCrypt.hash(dataString);
			} catch (Exception e) {
				e.printStackTrace();
				return result;
			}
			//POST(送信処理)
			result = executeHTTP(coRoute, "POST", data_s, null,
					new Pair[]{new Pair<String, String>("X-GPA-HASH", hashString)});
		}
		
		boolean err = false;
		//結果の取得
		String resultStat = "";
		String sCode = "";
		if (result != null) {
			// The subclass receive filter must produce JSON text, because the header lookups below
			// parse it.
			String resultString = filterAtRecv(result); //受信の下ごしらえを実施
			if (resultString == null) {
				LogUtil.e(this.getClass().getSimpleName(), "受信時フィルター処理失敗エラー");//受信の下ごしらえ失敗時
				return null;
			}
			//受信フィルター成功時の処理
			result = resultString.getBytes();
			// Both values come from the nested "header" object, through
			// getHeaderValueFromSrvRespdata.
			resultStat = getHeaderValueFromSrvRespdata("if_result", result); //サーバーのレスポンスからヘッダを取得するメソッドを使う.
			sCode = getHeaderValueFromSrvRespdata("s_code", result);
			if (resultStat == null || resultStat.length() == 0 ||
				sCode == null || sCode.length() == 0) {
				LogUtil.e(this.getClass().getSimpleName(), "簡易受信エラー");
				// Example: a header of {"if_result":"101"} with no s_code key passes through so
				// run can show the server error dialog; {"if_result":"000"} with no s_code, or an
				// s_code of "", is an error.
				if (resultStat != null && resultStat.length() > 0 && !resultStat.equals("000") && sCode == null) {
					//if_resultが有り,　サーバーエラー(非000)かつ, s_codeが送信されていない
					//ここではエラー処理をしない.
					LogUtil.d(this.getClass().getSimpleName(), "if_result有り（サーバエラー）, s_code送信なし");
				} else {
					// A response with no usable header is reported as null, the same as a
					// connection failure.
					err = true;
				}
			}
		} else {
			//接続エラー発生
			LogUtil.e(this.getClass().getSimpleName(), "buf null");
			err = true;
		}
		
		//LOG
		LogUtil.i(this.getClass().getSimpleName(), "-- SERVER RESPONSE DATA --");
		if (result != null) {
			// Logging only: the flattened list shows the contents of header and other nested
			// objects as separate key/value lines.
			ArrayList<String[]> recvKVlist = getKVlistFromSrvRespdata(result);
			for(String[] recv : recvKVlist) {
				StringBuffer sb = new StringBuffer();
				sb.append(recv[0]);
				sb.append(":[");
				sb.append(recv[1]);
				sb.append("]");
				LogUtil.i(this.getClass().getSimpleName(),  sb.toString());
			}
		}
		
		//レスポンス内容チェック
		if (err) {
			// Nulling the result here makes run see no response data, so the attempt counts as
			// CONN_ERR and can be retried automatically.
			LogUtil.e(this.getClass().getSimpleName(), "サーバレスポンス受信エラー");
			//サーバーレスポンスが異常の時はnullを返す.
			result = null;
 		} else {
 			//s_codeが送られている時は保持する
			if (sCode != null && sCode.length() > 0) {
				// The stored s_code is substituted into the next request's placeholder; a reply
				// without one keeps the previous value.
				_scode = sCode;
			}
		}
		return result;
	}

	/**
	 * 送信リクエスト文字列の置換を行います.
	 * @param data
	 */
	protected String replaceScodeOfPostdata(String data) {
		String copyString = data;
		String taragetString = "\"s_code\":\"" + TMP_SCODE + "\"";
		// Only the first exact match with no spaces is replaced. Example:
		// {"s_code":"@S_CODE@","n":1} with _scode "abc" becomes {"s_code":"abc","n":1}.
		int findScode = data.indexOf(taragetString);
		if (findScode != -1) {
			//文字列置換を行う
			StringBuffer sb = new StringBuffer();
			sb.append(data.substring(0, findScode));
			//sCodeは_scodeから取得する.
			sb.append("\"s_code\":\"");
			sb.append(_scode + "\""); //システム変数から取得
			sb.append(data.substring(findScode + taragetString.length()));
			copyString = sb.toString();
		}
		
		return copyString;
	}
	
	/**
	 * サーバレスポンスキーワードの解析2
	 * @param row
	 * @return
	 */
	private static String[] getKVarray(String row) {
		// Splits a "key=value" line at the first '=', trims the key but not the value, and strips
		// one trailing carriage return. Example: "a = b\r" gives ["a", " b"]; "=x", blank lines
		// and lines without '=' give null.
		String[] result = null;
		if (row == null || row.trim().length() == 0 
				|| row.indexOf("=") == -1) return result;

		 // 行末が \r の場合に除去.
		if (row.endsWith("\r")) 
		{
			row = row.substring(0, row.length() - 1);
		}
		
		int eq = row.indexOf("=");
		if(eq != -1)
		{
			String k = row.substring(0, eq).trim();
			if (k.length() > 0) {
				result = new String[2];
				result[0] = k;
				if (row.length() > (eq+1)) {
					result[1] = row.substring(eq + 1);
				} else {
					result[1] = "";
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Looks only at top-level keys and returns the first match as a string, or null when the key
	 * is absent or the text is not a JSON object.
	 */
	public static String getValueFromSrvRespdata(String key, byte[] base64EncodeData) {
		String value = null;
		String sourceString = new String(base64EncodeData); //他でデコードされている文字列
		//JSONデコードしkeyを取り出す
		try{
			JSONObject dat = new JSONObject(sourceString);
			Iterator ite = dat.keys();
			while(ite.hasNext()){
				String kv[] = new String[2];
				
				kv[0] = (String) ite.next();
				kv[1] = dat.getString(kv[0]);

				if (kv[0].equals(key)) {
					value = kv[1];
					break;
				}
			}
		}
		catch(JSONException e2){
			Log.e("GPNetwork", "JSONError:" + e2.toString());
		}
		return value;
	}

	/**
	 * 通信レスポンスのJSONの共通項目header部分から値を取り出す.
	 * 他のJSONパラメータは、getKVmapFromSrvRespdataを使用することで読み込むことができる。
	 *
	 * @param key
	 * @param base64EncodeData
	 * @return
	 */
	public static String getHeaderValueFromSrvRespdata(String key, byte[] base64EncodeData) {
		// Finds the top-level "header" object, parses its string form again and returns the named
		// field inside it; top-level fields outside header are not searched.
		String value = null;
		String sourceString = new String(base64EncodeData);
		String valueHeader = null;

		//JSONデコードしkeyを取り出す
		try{
			JSONObject datAll = new JSONObject(sourceString);
			Iterator iteAll = datAll.keys();

			while(iteAll.hasNext()) {
				String kall[] = new String[2];
				kall[0] = (String) iteAll.next();
				kall[1] = datAll.getString(kall[0]);

				if (kall[0].equals("header")) {
					valueHeader = kall[1];
					break;
				}
			}

			// getString returned header as JSON text, which is parsed again here to reach its
			// fields.
			JSONObject dat = new JSONObject(valueHeader);
			Iterator ite = dat.keys();

			while(ite.hasNext()){
				String[] kv = new String[2];

				kv[0] = (String) ite.next();
				kv[1] = dat.getString(kv[0]);
				if (kv[0].equals(key)) {
					value = kv[1];
					break;
				}
			}
		}
		catch(JSONException jsonE){
			Log.e("GPNetwork", "JSONError:" + jsonE.toString());
		}

		return value;
	}

	/**
	 * Flattens a response into key/value pairs in the order keys() returns them; a field named in
	 * more than one nested object appears once for each, which a map would merge.
	 */
	public static ArrayList<String[]> getKVlistFromSrvRespdata(byte[] base64EncodeData) {
		ArrayList<String[]> data = new ArrayList<String[]>();
		String sourceString = new String(base64EncodeData); //他でデコードされている文字列
		//JSONデコードしkeyを取り出す
		try{
			JSONObject dat = new JSONObject(sourceString);
			Iterator ite = dat.keys();
			while(ite.hasNext()){
				String kv[] = new String[2];
				
				kv[0] = (String) ite.next();
				kv[1] = dat.getString(kv[0]);
				// The text "null" is turned into "" here and at every nested level, so callers see
				// JSON nulls as empty strings.
				if (kv[1].equals("null")) {
					kv[1] = "";
				}
				//配列のJSONデータ
				if (kv[0].equals("items") 
						|| kv[0].equals("marquee")
						|| kv[0].equals("item_list")) {
					// Each element of these arrays adds its own pairs in element order; the array
					// key itself is dropped, so elements are told apart only by position in the
					// list.
					JSONArray json_array = new JSONArray(kv[1]);
					for (int i = 0; i < json_array.length(); i++) {
						JSONObject json_obj = json_array.getJSONObject(i);
						Iterator json_ite = json_obj.keys();
						while(json_ite.hasNext()){
							String jkv[] = new String[2];
							jkv[0] = (String) json_ite.next();
							jkv[1] = json_obj.getString(jkv[0]);
							if (jkv[1].equals("null")) {
								jkv[1] = "";
							}
							data.add(jkv);
						}
					}
					// Nulling kv stops the raw JSON text of the container from also being added as
					// a pair.
					kv = null;
				} else if (kv[0].equals("item_s") 
						|| kv[0].equals("header")) {
					//単階層のJSONデータ
					JSONObject json_obj = new JSONObject(kv[1]);
					Iterator json_ite = json_obj.keys();
					while(json_ite.hasNext()){
						String kv2[] = new String[2];
						kv2[0] = (String) json_ite.next();
						kv2[1] = json_obj.getString(kv2[0]);
						if (kv2[1].equals("null")) {
							kv2[1] = "";
						}
						data.add(kv2);
					}
					kv = null;
				}
				if (kv != null) {
					data.add(kv);//項目取り出し
				}
			}
		}
		catch(JSONException e2){
			Log.e("getKVlistFromSrvRespdata", "JSONError:" + e2.toString());
		}
		return data;
	}

	/**
	 * Builds a flat map: the eight container keys listed below are opened one level and their
	 * fields stored under their own names; arrays stay as JSON text.
	 */
	public static HashMap<String, String> getKVmapFromSrvRespdata(byte[] base64EncodeData) {
		HashMap<String, String> data = new HashMap<String, String>();
		String sourceString = new String(base64EncodeData); //他でデコードされている文字列
		//JSONデコードしkeyを取り出す
		try{
			JSONObject dat = new JSONObject(sourceString);
			Iterator ite = dat.keys();
			while(ite.hasNext()){
				String kv[] = new String[2];
				
				kv[0] = (String) ite.next();
				kv[1] = dat.getString(kv[0]);
				if (kv[1].equals("null")) {
					kv[1] = "";
				}
				
				// Example: {"header":{"if_result":"101"},"error":{"err_msg":"x"}} gives
				// if_result=101 and err_msg=x, which is how checkUserRetry and
				// createServRespErrorDialog read them.
				if (kv[0].equals("item") 
						|| kv[0].equals("error")
						|| kv[0].equals("header")
						|| kv[0].equals("url")
						|| kv[0].equals("dai")
						|| kv[0].equals("session")
						|| kv[0].equals("sequence")
						|| kv[0].equals("omsg")) {
					//単階層のJSONデータ
					JSONObject json_obj = new JSONObject(kv[1]);
					Iterator json_ite = json_obj.keys();
					while(json_ite.hasNext()){
						String json_kv[] = new String[2];
						
						json_kv[0] = (String) json_ite.next();
						json_kv[1] = json_obj.getString(json_kv[0]);
						if (json_kv[1].equals("null")) {
							json_kv[1] = "";
						}
						// Keys are merged into one map, so a field name repeated in two containers
						// keeps the value put last.
						data.put(json_kv[0], json_kv[1]);
					}
					kv = null;
				}
				
				if (kv != null) {
					data.put(kv[0], kv[1]);//項目取り出し
				}
			}
		}
		catch(JSONException e2){
			Log.e("getKVmapFromSrvRespdata", "JSONError:" + e2.toString());
		}

		return data;
	}


	/**
	 * Reads by position in a list from getKVlistFromSrvRespdata and checks that the key there
	 * matches, so callers depend on response field order.
	 */
	public static String getValueFromKVlist(String key, ArrayList<String[]> keyValues, int idx) {
		String evKey = null;
		//サイズチェック
		if (keyValues != null && keyValues.size() > idx) {
			//名称一致チェック
			String witeKeyValue[] = keyValues.get(idx);
			if (witeKeyValue[0].equals(key)) {
				return witeKeyValue[1];
			}
			evKey = witeKeyValue[0];
		}
		//レスポンスデータ内容異常
		String exceptionMessage = "";
		exceptionMessage = "getValueFromKVlist() INVALID ERR : validkey=" + key;
		exceptionMessage += ", evkey=" + evKey;
		exceptionMessage += ", index=" + idx;
		// A missing index or a key mismatch throws with the expected key, the key found and the
		// index. Example: key "a" at index 2 of a 2-entry list reports evkey=null.
		throw new NullPointerException(exceptionMessage);
	}

	/**
	 * True only for an if_result of exactly "000" in the header; null data or a response that does
	 * not parse gives false.
	 */
	public static boolean isIfResultOk(byte[] data) {
		boolean ok = false;
		if (data != null) {
			//成功コードチェック,
			String ifResult_string = getHeaderValueFromSrvRespdata("if_result", data);
			if (ifResult_string != null && ifResult_string.equals("000")) {
				ok = true;
			}
		}
		return ok;
	}

	/**
	 * サーバーの時刻補正取得を行なう.
	 * @param serverTimeStamp サーバー日付文字列
	 * @return 補正値 MS
	 */
	protected long calcCorrectTime (String serverTimeStamp) {
		// Returns server time minus device time in milliseconds. Example: server 1000005000 and
		// device 1000000000 give 5000; an unparsable time stamp gives 0.
		long calcCorrectTime = 0;
		long clientTimeMSEC = System.currentTimeMillis();
		long serverTimeMSEC;
		try {
			// The device clock is read before parsing, so parsing time slightly shifts the result.
			Date serverTime = GPDateUtil.getDate(serverTimeStamp, _dtFormatter);

			serverTimeMSEC = serverTime.getTime();

		} catch (ParseException e) {
			LogUtil.e(this.getClass().getSimpleName(),  "時刻解析エラー発生", e);
			serverTimeMSEC = clientTimeMSEC;
		}
		calcCorrectTime = serverTimeMSEC - clientTimeMSEC;
		LogUtil.d(this.getClass().getSimpleName(),  "補正時間(srv-app):" + calcCorrectTime);
		return calcCorrectTime;

	}

	//エラーレスポンス処理---------------
	/**
	 * リクエスト処理でエラーが発生した時にエラーダイアログを表示します。
	 * @param isErrorStatusCode 接続エラー時true
	 * @return リトライが選択された時true
	 */
	private boolean viewErrorDialog(boolean isErrorStatusCode) {
		// Must run on the network thread; _dialogSelect is cleared so that only a choice made for
		// this dialog can count as a retry.
		_controller.onOpenNetworkErrorPopup("nw_error");
		_dialogSelect = DialogSelect.NONE;
		// Decided before the dialog is built and passed to it, so the retry button matches the
		// count reached before this failure.
		boolean _userRetry = checkUserRetry(_doingRequest, isErrorStatusCode);
		GPDialogViewRequest dialogRequest = null;
		if(isErrorStatusCode) {
			// On API 30 and later in picture-in-picture mode both error kinds use the connection
			// dialog with no retry button.
			if(Build.VERSION.SDK_INT >= 30){
				if (_controller.getActivity().isInPictureInPictureMode()) {
					dialogRequest = new GPDialogViewRequest() {
						@Override
						public int createDialogID() {
							doingRequest = _doingRequest;
							userRetry = false;
							return GPMyDialog.DIALOG_ID_ERR_CONN;
						}
					};
				} else {
					dialogRequest = new GPDialogViewRequest() {
						@Override
						public int createDialogID() {
							doingRequest = _doingRequest;
							userRetry = _userRetry;
							return GPMyDialog.DIALOG_ID_ERR_CONN;
						}
					};
				}
			} else {
				dialogRequest = new GPDialogViewRequest() {
					@Override
					public int createDialogID() {
						doingRequest = _doingRequest;
						userRetry = _userRetry;
						return GPMyDialog.DIALOG_ID_ERR_CONN;
					}
				};
			}
		} else {
			if(Build.VERSION.SDK_INT >= 30) {
				if (_controller.getActivity().isInPictureInPictureMode()) {
					dialogRequest = new GPDialogViewRequest() {
						@Override
						public int createDialogID() {
							doingRequest = _doingRequest;
							userRetry = false;
							return GPMyDialog.DIALOG_ID_ERR_CONN;
						}
					};
				} else {
					dialogRequest = new GPDialogViewRequest() {
						@Override
						public int createDialogID() {
							doingRequest = _doingRequest;
							userRetry = _userRetry;
							return GPMyDialog.DIALOG_ID_SERVRESP_ERR;
						}
					};
				}
			} else {
				dialogRequest = new GPDialogViewRequest() {
					@Override
					public int createDialogID() {
						doingRequest = _doingRequest;
						userRetry = _userRetry;
						return GPMyDialog.DIALOG_ID_SERVRESP_ERR;
					}
				};
			}
		}
		// The result below reads _dialogSelect, so it reports RETRY only if onDialogClick has set
		// it by the time view returns.
		GPDialogViewUtil.view(dialogRequest, _controller);

		// True only for RETRY; any other choice makes run stop the thread.
		return _dialogSelect==DialogSelect.RETRY;
	}
	
	/**
	 * ユーザーリトライ判定
	 * @param req
	 * @return
	 */
	private boolean checkUserRetry(GPNetworkRequest req, boolean errStatus) {
		//接続エラー時か if_result が 101 の時にユーザーリトライ可
		boolean userRetry = false;
		// Connection errors can always be retried by the user, but a server error only when its
		// if_result is 101; both are then capped by USER_RETRY_MAX_COUNT.
		if (errStatus) {
			userRetry = true;
		} else {
			byte[] data = req.getResponseData();
			HashMap<String, String> valuesMap = getKVmapFromSrvRespdata(data);
			if (valuesMap.get("if_result").equals("101")) {
				userRetry = true;
			}
		}
		// Example: after three user retries in a row the count is 3, so the fourth dialog has no
		// retry button.
		if (_userRetryCount >= USER_RETRY_MAX_COUNT) {
			userRetry = false;
		}
		return userRetry;
	}

	//ダイアログ指示
	public enum DialogSelect {
		/**
		 * RETRY is read by viewErrorDialog on the network thread; the others act at once in
		 * onDialogClick.
		 */
		NONE, RETRY, SITE, SITE_ON_INNER_ERR,EXIT, HALL_START
	}

	/**
	 * ダイアログ押下
	 * @param diaSelect
	 */
	public void onDialogClick(DialogSelect diaSelect, String site) {
		// Stored before acting so that viewErrorDialog sees the choice.
		_dialogSelect = diaSelect;
		LogUtil.d(this.getClass().getSimpleName(), "ダイアログ選択値：" + _dialogSelect);
		
		switch (_dialogSelect) {
		case RETRY:
			//リトライはスレッド側で処理する
			break;

		case SITE:
			//公式サイトに遷移する.
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(site));
			_controller.getActivity().startActivity(intent);
			_controller.getActivity().finish();
			break;

		case SITE_ON_INNER_ERR:
			//ホールに戻る
			_controller.gpHall.startHall(_controller.getActivity(), "");
			break;
			
		case EXIT:
		// NONE and any other unlisted value also fall through to default and finish the activity.
		default:
			//--ゲーム終了処理
			_controller.getActivity().finish();
			break;
			
		case HALL_START:
			//ホールに戻る
			_controller.gpHall.startHall(_controller.getActivity(), "");		
			break;
		}
	}

	/**
	 * Builds, but does not show, the connection error dialog; userRetry picks code 402 with a
	 * retry button or 403 without, and the buttons call onDialogClick and then close the dialog by
	 * myDialogID.
	 */
	public Dialog createConnErrorDialog(boolean userRetry, int myDialogID) {
		//エラーの内容をもとにメッセージを作成
		StringBuffer sb = new StringBuffer("エラーコード：");
		int buttonCount = 0;
		if (userRetry) {
			sb.append(String.valueOf(402));
			sb.append("\n");
			sb.append("通信に失敗しました。電波の良いところで再度実行していただけますようお願いいたします。");
			buttonCount++;
		} else {
			sb.append(String.valueOf(403));
			sb.append("\n");
			sb.append("通信に失敗しました。電波の良いところで再度実行していただけますようお願いいたします。");
		}

		Dialog rtValue = new GPCustomDialog(_controller.getActivity());

		//全体レイアウト生成
		DisplayMetrics metrics = new DisplayMetrics();
		_controller.getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Layout is scaled from a 750-pixel-wide design. Example: a 1080-pixel-wide screen gives
		// 1.44, so a 200-pixel image is drawn 288 pixels wide.
		float mul = (float)metrics.widthPixels / 750.0f;
		LayoutInflater mInflater = _controller.getActivity().getLayoutInflater();

		//ダイアログのコンテンツタイトルイメージ:コンテンツ画像
		View view = mInflater.inflate(R.layout.gpsdk_titleimage_dialog_view, null);     
		Bitmap buttonImg = BitmapFactory.decodeResource(_controller.getActivity().getResources(), R.drawable.gpsdk_14_211);
		LayoutParams layoutParam = new LayoutParams((int)((float)buttonImg.getWidth() * mul), (int)((float)buttonImg.getHeight() * mul));
		layoutParam.gravity = Gravity.CENTER;
		ImageView imageView = (ImageView)view.findViewById(R.id.dialog_image_title);
		imageView.setImageResource(R.drawable.gpsdk_14_211);
		imageView.setLayoutParams(layoutParam);
		TextView msgView = (TextView)view.findViewById(R.id.dialog_image_msg);
		msgView.setText(sb.toString());

		float size=msgView.getTextSize();
		// In picture-in-picture mode the text is shrunk to 0.6 of its scaled size, in pixels, to
		// fit the small window.
		if(Build.VERSION.SDK_INT >= 30 && _controller.getActivity().isInPictureInPictureMode()) {
			msgView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (size * mul * 0.6f));
		}
		
		LinearLayout baseLayout = new LinearLayout(_controller.getActivity());
		baseLayout.setOrientation(LinearLayout.VERTICAL);
		if(Build.VERSION.SDK_INT >= 30){
			if(_controller.getActivity().isInPictureInPictureMode()) {
				baseLayout.setBackgroundResource(R.drawable.gpsdk_14_000_2);
			} else {
				baseLayout.setBackgroundResource(R.drawable.gpsdk_14_000);
			}
		} else {
			baseLayout.setBackgroundResource(R.drawable.gpsdk_14_000);
		}
		baseLayout.addView(view);
		//ボタンメニュー
		LayoutParams param = null;
		LinearLayout selMenuLayout = new LinearLayout(_controller.getActivity());
		selMenuLayout.setOrientation(LinearLayout.HORIZONTAL);

		//終了ボタン. 最後に足す.
		Button exitButton = new Button(_controller.getActivity());
		exitButton.setBackgroundResource(R.drawable.gpsdk_14_002);
		exitButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
					onDialogClick(DialogSelect.EXIT, null);
					GPMyDialog.onDismissDialog(myDialogID);
			}
		});
		Bitmap exitBmp = BitmapFactory.decodeResource(_controller.getActivity().getResources(), R.drawable.gpsdk_14_002a);
		param = new LayoutParams((int)((float)exitBmp.getWidth() * mul), (int)((float)exitBmp.getHeight() * mul));
		// The margin widens the space around each button by 15 design pixels scaled by mul.
		int exitActiveArea = (int)(15f * mul);
		param.setMargins(exitActiveArea, exitActiveArea, exitActiveArea, exitActiveArea);
		param.gravity = Gravity.CENTER;
		exitButton.setLayoutParams(param);

		//ユーザーリトライ可能時のみリトライボタン
		if (userRetry) {
			//リトライボタン
			Button retryButton = new Button(_controller.getActivity());
			retryButton.setBackgroundResource(R.drawable.gpsdk_14_027);
			retryButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					onDialogClick(DialogSelect.RETRY, null);
					GPMyDialog.onDismissDialog(myDialogID);
				}
			});
			Bitmap retryBmp = BitmapFactory.decodeResource(_controller.getActivity().getResources(), R.drawable.gpsdk_14_027a);
			param = new LayoutParams((int)((float)retryBmp.getWidth() * mul), (int)((float)retryBmp.getHeight() * mul));
			int retryActiveArea = (int)(15f * mul);
			param.setMargins(retryActiveArea, retryActiveArea, retryActiveArea, retryActiveArea);
			retryButton.setLayoutParams(param);
			selMenuLayout.addView(retryButton);
		}

		// The site button appears only when a site URL is stored; it goes back to the hall through
		// SITE_ON_INNER_ERR.
		String site_url = GPPlayStorage.getIns().getStr(GPPlayS.SITE_URL);
		if (site_url != null && site_url.length() > 0) {
			//公式サイトボタン
			Button siteButton = new Button(_controller.getActivity());
			siteButton.setBackgroundResource(R.drawable.gpsdk_14_024);
			siteButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					onDialogClick(DialogSelect.SITE_ON_INNER_ERR, site_url);
					GPMyDialog.onDismissDialog(myDialogID);
				}
			});
			Bitmap sbmp = BitmapFactory.decodeResource(_controller.getActivity().getResources(), R.drawable.gpsdk_14_024a);
			param = new LayoutParams((int)((float)sbmp.getWidth() * mul), (int)((float)sbmp.getHeight() * mul));
			int sitActiveArea = (int)(15f * mul);
			param.setMargins(sitActiveArea, sitActiveArea, sitActiveArea, sitActiveArea);
			siteButton.setLayoutParams(param);
			selMenuLayout.addView(siteButton);

			//ボタン数が2以上の時は終了ボタンを下段に置く
			buttonCount++;
		}

		//縦並び or 横並び
		LayoutParams selMenuLayoutParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT); 
		selMenuLayoutParam.gravity = Gravity.CENTER;
		
		// Example: with both a retry and a site button buttonCount is 2, so exit moves to its own
		// row below; with one or none it joins the same row.
		if (buttonCount < 2) {
			//横並びで終了ボタンを足す
			selMenuLayout.addView(exitButton);
			baseLayout.addView(selMenuLayout, selMenuLayoutParam);
		} else {
			//終了ボタンを下段に足す
			baseLayout.addView(selMenuLayout, selMenuLayoutParam);
			baseLayout.addView(exitButton);
		}

		int padding = (int)(30f * mul);
		baseLayout.setPadding(padding, padding, padding, padding);

		// Window features must be requested before setContentView adds content, so this call has
		// to come first.
		rtValue.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		rtValue.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// The dialog width of 750 times mul equals the screen width in pixels.
		rtValue.setContentView(baseLayout, new LayoutParams((int)(750 * mul), LayoutParams.WRAP_CONTENT));

		return rtValue;
	}

	/**
	 * サーバエラーが検出されたときの表示処理.
	 * 
	 * @param req
	 */
	public Dialog createServRespErrorDialog(GPNetworkRequest req, boolean userRetry, int myDialogID) {
		// The error code, title, message and URL come from the flattened response map, so they can
		// sit in header or error.
		HashMap<String, String> valuesMap = getKVmapFromSrvRespdata(req.getResponseData());
		//サーバレスポンスのJSONからエラーコード取得
		String errorCode =  valuesMap.get("if_result");
		String title = valuesMap.get("err_title");
		String msgFromServ = valuesMap.get("err_msg");
		String url = valuesMap.get("err_url");
		
		//エラーの内容をもとにメッセージを作成
		String msg;
		// Codes 001 and 100 show the server message alone; any other code is put in front of it as
		// a first line.
		if(errorCode.equals("001") || errorCode.equals("100")) {
			msg = msgFromServ; //エラーコードを連結しない
		} else {
			msg = "エラーコード：" + errorCode + "\n" + msgFromServ;
		}
		
		Dialog rtValue = new GPCustomDialog(_controller.getActivity());

		//全体レイアウト生成
		DisplayMetrics metrics = new DisplayMetrics();
		_controller.getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		float mul = (float)metrics.widthPixels / 750.0f;
		LayoutInflater mInflater = _controller.getActivity().getLayoutInflater();

		//ダイアログのコンテンツタイトルイメージ:コンテンツ画像
		View view = mInflater.inflate(R.layout.gpsdk_titleimage_dialog_view, null);
		Bitmap buttonImg = BitmapFactory.decodeResource(_controller.getActivity().getResources(), R.drawable.gpsdk_14_215);
		LayoutParams layoutParam = new LayoutParams((int)((float)buttonImg.getWidth() * mul), (int)((float)buttonImg.getHeight() * mul));
		layoutParam.gravity = Gravity.CENTER;
		ImageView imageView = (ImageView)view.findViewById(R.id.dialog_image_title);
		imageView.setImageResource(R.drawable.gpsdk_14_215);
		imageView.setLayoutParams(layoutParam);
		TextView msgView = (TextView)view.findViewById(R.id.dialog_image_msg);
		msgView.setText(title  + "\n" + msg);
		float size=msgView.getTextSize();
		if(Build.VERSION.SDK_INT >= 30 && _controller.getActivity().isInPictureInPictureMode()) {
			msgView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (size * mul * 0.6f));
		}

		//メニューのセットアップ
		LinearLayout baseLayout = new LinearLayout(_controller.getActivity());
		baseLayout.setOrientation(LinearLayout.VERTICAL);
		// Unlike the connection dialog, this one uses the same background in picture-in-picture
		// mode.
		baseLayout.setBackgroundResource(R.drawable.gpsdk_14_000);
		baseLayout.addView(view);
		//ボタンメニュー
		LayoutParams param = null;
		LinearLayout selMenuLayout = new LinearLayout(_controller.getActivity());
		selMenuLayout.setOrientation(LinearLayout.HORIZONTAL);
		// The retry flag comes from checkUserRetry, so it is only set for code 101 below the user
		// retry limit.
		if (userRetry) {
			//リトライボタン
			Button retryButton = new Button(_controller.getActivity());
			retryButton.setBackgroundResource(R.drawable.gpsdk_14_027);
			retryButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					onDialogClick(DialogSelect.RETRY, null);
					GPMyDialog.onDismissDialog(myDialogID);
				}
			});
			Bitmap retryBmp = BitmapFactory.decodeResource(_controller.getActivity().getResources(), R.drawable.gpsdk_14_027a);
			param = new LayoutParams((int)((float)retryBmp.getWidth() * mul), (int)((float)retryBmp.getHeight() * mul));
			int retryActiveArea = (int)(15f * mul);
			param.setMargins(retryActiveArea, retryActiveArea, retryActiveArea, retryActiveArea);
			retryButton.setLayoutParams(param);
			selMenuLayout.addView(retryButton);
		}
		
		if (url != null && url.length() > 0) {
			// With a URL, code 001 offers a button that opens the URL through SITE; any other code
			// offers a button that returns to the hall directly.
			if(errorCode.equals("001")) {
				if (url != null && url.length() > 0) {
					//サイトURLが有れば公式サイトボタン表示
					Button siteButton = new Button(_controller.getActivity());
					siteButton.setBackgroundResource(R.drawable.gpsdk_14_025);
					siteButton.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							onDialogClick(DialogSelect.SITE, url);
							GPMyDialog.onDismissDialog(myDialogID);
						}
					});
					Bitmap sbmp = BitmapFactory.decodeResource(_controller.getActivity().getResources(), R.drawable.gpsdk_14_025a);
					param = new LayoutParams((int)((float)sbmp.getWidth() * mul), (int)((float)sbmp.getHeight() * mul));
					int siActiveArea = (int)(15f * mul);
					param.setMargins(siActiveArea, siActiveArea, siActiveArea, siActiveArea);
					siteButton.setLayoutParams(param);
					selMenuLayout.addView(siteButton);
				}
			} else {
				Button siteButton = new Button(_controller.getActivity());
				siteButton.setBackgroundResource(R.drawable.gpsdk_14_024);
				siteButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Goes to the hall without onDialogClick, so _dialogSelect stays NONE and
						// viewErrorDialog reports no retry.
						_controller.gpHall.startHall(_controller.getActivity(), "");
						GPMyDialog.onDismissDialog(myDialogID);
					}
				});
				Bitmap sbmp = BitmapFactory.decodeResource(_controller.getActivity().getResources(), R.drawable.gpsdk_14_024a);
				param = new LayoutParams((int)((float)sbmp.getWidth() * mul), (int)((float)sbmp.getHeight() * mul));
				int siActiveArea2 = (int)(15f * mul);
				param.setMargins(siActiveArea2, siActiveArea2, siActiveArea2, siActiveArea2);
				siteButton.setLayoutParams(param);
				selMenuLayout.addView(siteButton);
			}
		}
		
		//終了ボタン
		Button exitButton = new Button(_controller.getActivity());
		exitButton.setBackgroundResource(R.drawable.gpsdk_14_002);
		exitButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//ボタンイベント
				if (errorCode.equals("100") || errorCode.equals("101") || errorCode.equals("102")) {
					onDialogClick(DialogSelect.HALL_START, null);
				} else {
					onDialogClick(DialogSelect.EXIT, null);
				}
				GPMyDialog.onDismissDialog(myDialogID);
			}
		});
		Bitmap exitBmp = BitmapFactory.decodeResource(_controller.getActivity().getResources(), R.drawable.gpsdk_14_002a);
		param = new LayoutParams((int)((float)exitBmp.getWidth() * mul), (int)((float)exitBmp.getHeight() * mul));
		int exitActiveArea = (int)(15f * mul);
		param.setMargins(exitActiveArea, exitActiveArea, exitActiveArea, exitActiveArea);
		exitButton.setLayoutParams(param);
		selMenuLayout.addView(exitButton);

		// Not cancelable, so the back key cannot close it without one of the buttons.
		rtValue.setCancelable(false);

		LayoutParams selMenuLayoutParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT); 
		selMenuLayoutParam.gravity = Gravity.CENTER;
		baseLayout.addView(selMenuLayout, selMenuLayoutParam);
		int padding = (int)(30f * mul);
		baseLayout.setPadding(padding, padding, padding, padding);

		rtValue.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		rtValue.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		rtValue.setContentView(baseLayout, new LayoutParams((int)(750 * mul), LayoutParams.WRAP_CONTENT));
		return rtValue;
	}

	/**
	 * 送信中画面の表示
	 */
	private GPDialogViewRequest viewTransmittingDialog() {
		// Shown with viewNonBlock so the network thread continues; run waits for the dialogID
		// itself.
		GPDialogViewRequest reqDialog = new GPDialogViewRequest() {
			@Override
			public int createDialogID() {
				return GPMyDialog.DIALOG_ID_NETWORK;
			}
		};
		GPDialogViewUtil.viewNonBlock(reqDialog, _controller);
		return reqDialog;
	}
	
	/**
	 * 送信中ダイアログの表示・非表示フラグ
	 * true:表示
	 * @return
	 */
	private boolean isTransmittingDialog(GPNetworkRequest request) {

		// The subclass maps the request to a type and the controller decides from that type
		// whether the sending dialog is shown.
		return _controller.isTransmittingDialog(getReqType(request));
	}

	//03)URI_GET
	protected boolean exeReqUriGet(GPNetworkRequest cre) {
		LogUtil.i(this.getClass().getSimpleName(), "GET通信開始,");
		// A plain GET with no file name and no extra headers, so the body comes back as bytes and
		// is not hash-checked.
		byte[] res = executeHTTP(cre.getUrl(), "GET", null, null, null);
		cre.setResponseData(res);
		// The response is stored even when null, so run classifies a failed GET as CONN_ERR.
		return (res != null); //受信データがnullでなければOK.
	}


	// ------リクエスト種別毎のリクエスト発行メソッド.

	/**
	 * URI取得用のリクエストを生成し,返します.
	 * @param listener
	 * @param data args[0] URL
	 * @return
	 */
	public GPNetworkRequest creUriGetReq(GPNetworkListenerIF listener, String[] data) {

		// Only data[0] is read, as the URL; further entries are ignored.
		GPNetworkRequest cre = new GPNetworkRequestGet(listener, _controller, data[0]);
		cre.setReqType(ReqType.URI_GET);
		return cre;
	}

	/**
	 * リクエストの種別定義値.
	 */
	public enum ReqType {
		/**
		 * run gives special handling to NOP, SHUTDOWN, BREAK, USE_ITEM and RESUME; the other
		 * values only reach the subclass and the controller.
		 */
		CERTIFICATE,
		GET_CASE_INFO,
		GET_ADV_DATA,
		URI_GET,
		SHUTDOWN,
		PLAYING,
		BREAK,
		GET_USING_ITEM_LIST,        //使用中アイテムリスト取得
		GET_CARRY_ITEM_LIST,		//所持アイテムリスト取得
		USE_ITEM,                   //アイテム利用開始
		USE_ITEM_FIX,               //アイテム利用中
		USE_ITEM_END,               //アイテム利用終了
		BUY,                        //アイテム購入
		BUY_FIX,                    //アイテム購入確定
		RESUME,                     //イベント毎復帰
		GET_RESOURCE,               //リソース取得
		GET_AVATAR,					//カスタムアバター
		GET_CDNRESOURCE,            //CDNリソース取得
		GET_ITEM_ICON_RESOURCE,     //アイテムアイコンリソース取得
		GET_MYRECO,					//お気に入り登録状態取得
		NOP,
	}
	/**
	 * Subclass mapping used for the sending-dialog choice, USE_ITEM and the shutdown check; the
	 * NOP and RESUME checks read the request's own type.
	 */
	abstract ReqType getReqType(GPNetworkRequest req);

	/**
	 * 終了通信リクエスト生成
	 * @param listener
	 * @param data
	 * @return
	 */
	public abstract GPNetworkRequest creShutdownReq(GPNetworkListenerIF listener, String data[]);
	/**
	 * 通信処理プロバイダの情報へのフィルター処理(送信)
	 * @param targetString
	 * @return
	 */
	abstract byte[] filterAtSend(String targetString);
	/**
	 * 通信処理プロバイダの情報へのフィルター処理(受信)
	 * @param result
	 * @return
	 */
	abstract String filterAtRecv(byte[] result);

	/**
	 * 種別定義のリクエストを実行します.
	 * @param request
	 * @return
	 */
	abstract boolean executeRequest(GPNetworkRequest request);

	/**
	 * リソースの解放処理
	 */
	public void onFree() {
		// Releases only what GPDialogViewUtil holds; it does not stop the thread, which needs
		// endRequest or an interrupt.
		GPDialogViewUtil.onFree();
	}

	/**
	 * アイテム購入（内部参照処理）リクエスト生成.
	 * @param listener
	 * @param data
	 * @return
	 */
	public abstract GPNetworkRequest creBuyReq(GPNetworkListenerIF listener, String data[]);

	/**
	 * アイテム購入確定リクエスト生成(内部処理)
	 * @param listener
	 * @param data
	 * @return
	 */
	public abstract GPNetworkRequest creBuyFixReq(GPNetworkListenerIF listener, String data[], GPSequence sequence);
	
	/**
	 * アイテム利用中確認となる定期通信(内部処理)
	 * @param listener
	 * @param data
	 * @return
	 */
	public abstract GPNetworkRequest crePlayingReq(GPNetworkListenerIF listener, String data[]); 

	/**
	 * アイテム利用開始リクエスト生成(内部処理)
	 * @param listener
	 * @param data
	 * @return
	 */
	public abstract GPNetworkRequest creUseItemReq(GPNetworkListenerIF listener, String data[]);

	/**
	 * アイテム利用中フィックスリクエスト生成(内部処理)
	 * @param listener
	 * @param data
	 * @return
	 */
	public abstract GPNetworkRequest creUseItemFixReq(GPNetworkListenerIF listener, String data[], GPSequence sequence);

	/**
	 * アイテム利用終了リクエスト生成(内部処理)
	 * @param listener
	 * @param data
	 * @return
	 */
	public abstract GPNetworkRequest creUseItemEndReq(GPNetworkListenerIF listener, String data[]);

	/**
	 * 利用中アイテム一覧取得(内部処理)
	 * @param listener
	 * @param data
	 * @return
	 */
	public abstract GPNetworkRequest creGetUsingItemListReq(GPNetworkListenerIF listener, String data[]);

	/**
	 * 所持アイテムリスト取得(内部処理)
	 * @param listener
	 * @param data
	 * @return
	 */
	public abstract GPNetworkRequest creGetCarryItemListReq(GPNetworkListenerIF listener, String data[]);
	
	/**
	 * ケース情報取得リクエスト生成(内部処理)
	 * @param gpEvent
	 * @param data
	 * @return
	 */
	public abstract GPNetworkRequest creGetCaseInfoReq(GPNetworkListenerIF gpEvent, String data[]);

	/**
	 * 広告情報取得リクエスト生成(内部処理)
	 * @param gpEvent
	 * @param data
	 * @return
	 */
	public abstract GPNetworkRequest creGetAdvDataReq(GPNetworkListenerIF gpEvent, String data[]);

	/**
	 * 初回ゲーム起動通信リクエスト生成
	 * @param listener
	 * @param data
	 * @return
	 */
	public abstract GPNetworkRequest creCertReq(GPNetworkListenerIF listener, String[] data);

	/**
	 * 中断復帰時の通信
	 * @param listener
	 * @param data
	 * @return
	 */
	public abstract GPNetworkRequest creResumeReq(GPNetworkListenerIF listener, String[] data);

	/**
	 * リソースDL要求
	 * @param listener
	 * @param data
	 * @return
	 */
	public abstract GPNetworkRequest creGetResourceReq(GPNetworkListenerIF listener, String[] data);
	
	/**
	 * CDN上のリソースDL要求
	 * @param listener
	 * @param data
	 * @return
	 */
	public abstract GPNetworkRequest creGetCDNResourceReq(GPNetworkListenerIF listener, String[] data);
	
	/**
	 * カスタムアバター情報取得
	 * @param listener
	 * @param data
	 * @return
	 */
	public abstract GPNetworkRequest creGetAvatarReq(GPNetworkListenerIF listener, String[] data);
	
	/**
	 * アイテムアイコンリソース取得
	 * @param listener
	 * @param data
	 * @return
	 */
	public abstract GPNetworkRequest creGetItemIconResourceReq(GPNetworkListenerIF listener, String[] data);
	
	/**
	 * お気に入り登録状態取得
	 * @param listener
	 * @param data
	 * @return
	 */
	public abstract GPNetworkRequest creGetMyrecoReq(GPNetworkListenerIF listener, String[] data);
	

	/**
	 * 接続先サーバー種別を再取得する
	 */
	public void updateTargetServer() {
		// Changing the server type here also changes whether executeHTTP checks the response hash
		// on later POSTs.
		GPIniStorage is = new GPIniStorage();
		_targetServer = is.getServer();
	}
}
