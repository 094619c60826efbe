package net.galrinia.gp.androidsdk.screen;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Timer;
import java.util.TimerTask;

import net.galrinia.googleplay.xapk.XapkViewListenerIF;
import net.galrinia.gp.androidsdk.GPActivity;
import net.galrinia.gp.androidsdk.GPMyDialog;
import net.galrinia.gp.androidsdk.GPScene;
import net.galrinia.gp.androidsdk.R;
import net.galrinia.gp.androidsdk.controller.GPController;
import net.galrinia.gp.androidsdk.controller.GPDialogIF;
import net.galrinia.gp.androidsdk.controller.GPDownloadIF;
import net.galrinia.gp.androidsdk.material.GPCustomDialog;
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
 * リソースのダウンロード画面。
 */
public class GPDownloadScene extends GPScene implements GPNetworkListenerIF, GPDialogIF, XapkViewListenerIF {

	/**
	 * Selects the status label drawn by the timer and holds one of the GPSDK_PROGRESS_TITLE_*
	 * values; with NONE the text gets neither a label nor dots.
	 */
	private int _strType; //TextViewの文字種類
	private Timer mTimer = null;
	/**
	 * Cycles 1, 2, 3, 0 on each timer tick to animate the trailing dots.
	 */
	private int count;
	/**
	 * Start of the 10-second wait before remaining time or percentage is shown; set in onInit and
	 * reset by onResume.
	 */
	private long m_startTime = 0;
	/**
	 * Last time the remaining-time text was rebuilt, which limits download-mode rebuilds to one
	 * per second.
	 */
	private long m_resetTime = 0;
	/**
	 * Cached remaining-time or percentage text, appended on every tick between rebuilds.
	 */
	private String m_oldText = "";

	//入力情報
	String mDialogTitle = "";
	/**
	 * Used only for DIALOG_ID_MULTI_MESSAGE, so setDialogMessage must be called before that dialog
	 * is created.
	 */
	String mDialogMsg = "";

	//ダウンロード速度計算クラス
	private static GPDownLoadSpeed dlSpeed;

	/**
	 * When true, the download label shows only the dots, without speed or remaining time.
	 */
	public boolean isPAD = false;

	/**
	 * Kept so that onFree can release the ad bitmap.
	 */
	ImageView iv = null;


  private GPActivity _activity;

	//表示更新用のハンドラ
	Handler mHandler;

	//progress title
	public final static int GPSDK_PROGRESS_TITLE_NONE = 0;
	public final static int GPSDK_PROGRESS_TITLE_DOWNLOAD = 1;
	public final static int GPSDK_PROGRESS_TITLE_CHECK = 2;
	public final static int GPSDK_PROGRESS_TITLE_UN_ZIP = 3;

	public GPDownloadScene(GPActivity activity) {
		super(activity);
		_activity = activity;
		// Every UI update is posted here; errDownload and onFree set it to null, which stops both
		// the timer posts and the endProgressBar retries.
		mHandler = GPActivity.getHandlerInstance();

		// The field is static, so constructing another scene replaces the speed meter for every
		// instance.
		dlSpeed = new GPDownLoadSpeed();
	}

	@Override
	public int getLayoutResource() {
		return R.layout.gpsdk_download_screen;
	}

	@Override
	public boolean existLayoutResource() {
		return true;
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onInit() {

		// If there is no download interface, or no resource download is needed, the scene skips
		// straight to endProgressBar.
		GPDownloadIF downloadIF = GPInfoStorage.downloadIF;
		if(downloadIF == null) {
			endProgressBar(); //表示は必要ない場合終了する
			return;
		}

		if(! downloadIF.isResDownload()) {
			//表示は必要ない場合終了する
			endProgressBar(); //表示は必要ない場合終了する
			return;
		}

		//開始時間を取得する
		m_startTime = System.currentTimeMillis();

	  // The request passes this scene as listener, so its reply arrives in onResponse.
	  _activity.getController().onDownloadScene();

		//WEBリソースの情報取得を行う
		if(GPInfoStorage.isCDNResourceMode) {
			_activity.getController().requestTransGetCDNResource(this);
		}
		else {
			_activity.getController().requestTransGetResource(this);
		}

		//プログレスバーの配置
		GPActivity.cleanupView(iv);
		iv = (ImageView)_activity.findViewById(R.id.startingad_ad);
		if( GPSysStorage.ad_bitmap != null ) {
			iv.setImageBitmap(GPSysStorage.ad_bitmap);
		}
		//表記
		((TextView)_activity.findViewById(R.id.startingad_copyright)).setText( GPInfoStorage.copyright);
		((TextView)_activity.findViewById(R.id.startingad_status)).setText("");
		((ProgressBar)_activity.findViewById(R.id.startingad_progress)).setMax(2);

		//背景の描画
		GPViewUtil.drawDbuText(_activity, R.id.startingad_layout);
		
		//ダウンロード時間計算スタート
		if(dlSpeed != null) dlSpeed.start();

		//表示用のタイマーを作成する
		mTimer = new Timer(true);
		// The daemon timer fires every 100 ms after a 100 ms delay and hands its work to the
		// handler, because views may only be touched on the UI thread.
		mTimer.schedule(new TimerTask() {
			@Override
			public synchronized void run() {
				
				if(mHandler == null) {
					return;
				}
				
				mHandler.post(new Runnable() {
					@Override
					public synchronized void run() {
						//メッセージ
						StringBuffer strBuffer = new StringBuffer();
						// Unknown title values append no label.
						switch(_strType) {
							case GPSDK_PROGRESS_TITLE_DOWNLOAD:
					    		strBuffer.append("ダウンロード中");
								break;
							case GPSDK_PROGRESS_TITLE_CHECK:
								strBuffer.append("チェック中");
								break;
							case GPSDK_PROGRESS_TITLE_UN_ZIP:
								strBuffer.append("展開中");
								break;
						}
						//カウンタ
						StringBuffer percentBuffer = null;
						TextView textView = (TextView)_activity.findViewById(R.id.startingad_status);
						// With count 2 the loop appends ". . " as two dots and a space, so the
						// dots always take three characters and the text keeps a steady width.
						count++;
						if(count > 3){count = 0;}
						if(_strType != GPSDK_PROGRESS_TITLE_NONE) {
							for(int nIndex=0; nIndex<3; nIndex++){
								if(count > nIndex){
									strBuffer.append(".");
								}
								else{
									strBuffer.append(" ");
								}
							}
						}


						// In download mode the speed text is shown on each tick, while the
						// remaining-time line is rebuilt at most once a second and reused from
						// m_oldText in between.
						if(_strType == GPSDK_PROGRESS_TITLE_DOWNLOAD) {
							if(!isPAD){
								//### timer #### ダウンロード速度を求める
								long nowTime = System.currentTimeMillis();
								strBuffer.append(dlSpeed.toString());
								strBuffer.append("\n");
								if(nowTime - m_resetTime > 1000) {
									//残り時間表示を1秒ごとに更新する
									percentBuffer = new StringBuffer();
									m_resetTime = nowTime;
									GPDownloadIF downloadIF = GPInfoStorage.downloadIF;
									int nowProgressCnt = downloadIF.getNowProgressCount();
									int maxProgressCnt = downloadIF.getMaxProgressCount();
									int startdownLoadCnt = downloadIF.getStartwDownloadCount();
									//起動直後や進捗が無い場合は計算しない
									if( (nowTime - m_startTime)/1000 >= 10 && (nowProgressCnt - startdownLoadCnt) >= 1) {

										if(LogUtil.isDebugMode) {
											percentBuffer.append(String.valueOf(nowProgressCnt));
											percentBuffer.append("/");
											percentBuffer.append(String.valueOf(maxProgressCnt));
											percentBuffer.append(" ");
										}
										//ダウンロード速度を計測して
										long needDownload = downloadIF.getMaxDownloadCount()-downloadIF.getNowDownloadCount();
										long speed = dlSpeed.bytePerSec();
										//残り時間を計算

										long sec = 0;
										if(needDownload > 0 && speed > 0) {
											sec = needDownload/speed;
										}
										//残り時間を強制的に表示させる
											addPercentStr(percentBuffer);
											percentBuffer.append(" ");
											percentBuffer.append("残り約");
											// The minutes part is left out when fewer than 60
											// seconds remain.
											if(sec/60 > 0){
												percentBuffer.append(""+ sec/60);
												percentBuffer.append("分");
											}
											percentBuffer.append(""+(sec%60));
											percentBuffer.append("秒");
									}
									else {
										//計測できるまでは計測中と表示する
										percentBuffer.append("残り時間計測中");
									}

									m_oldText = percentBuffer.toString();
								}
								//ここは毎回追記させる
								strBuffer.append(m_oldText);
							}
						}
						else if(_strType == GPSDK_PROGRESS_TITLE_UN_ZIP) {
							//unzipしたファイルパーセンテージを表示する
							long nowTime = System.currentTimeMillis();
							// The unzip branch rebuilds on every tick without the one-second
							// limit; until the 10-second and progress conditions hold, the text
							// stays empty.
							percentBuffer = new StringBuffer();
							m_resetTime = nowTime;
							GPDownloadIF downloadIF = GPInfoStorage.downloadIF;
							int nowProgressCnt = downloadIF.getNowProgressCount();
							int maxProgressCnt = downloadIF.getMaxProgressCount();
							int startdownLoadCnt = downloadIF.getStartwDownloadCount();
							//起動直後や進捗が無い場合は表示しない
							if( (nowTime - m_startTime)/1000 >= 10 && (nowProgressCnt - startdownLoadCnt) >= 1) {

								if(LogUtil.isDebugMode) {
									percentBuffer.append(String.valueOf(nowProgressCnt));
									percentBuffer.append("/");
									percentBuffer.append(String.valueOf(maxProgressCnt));
									percentBuffer.append(" ");
								}
								addPercentStr(percentBuffer);
							}
							m_oldText = percentBuffer.toString();
							strBuffer.append(m_oldText);
						}

						// The label, the dots and the remaining or percentage text are all written
						// to the one status view.
						textView.setText(strBuffer.toString());
					}
				});
			}
		}, 100, 100);

	}

	/**
	 * リソース情報取得通信の応答時に実行され、リソースのダウンロードを開始する
	 */
	@Override
	public boolean onResponse(final GPNetworkRequest req) {
		LogUtil.d(this.getClass().getSimpleName(), "onResponse:"+req.getIfId());

		// The download is started on the UI handler thread; it uses the RES_URL that the resource
		// information request stored in GPPlayStorage.
		mHandler.post(new Runnable() {
			public synchronized void run() {
				GPDownloadIF downloadIF = GPInfoStorage.downloadIF;

				//リソースダウンロード実行
				String url = GPPlayStorage.getIns().getStr(GPPlayS.RES_URL);
				// Without a stored URL nothing is downloaded and only a hint is logged.
				if(url != null) {
					LogUtil.d("##debug##", "res_url:"+GPPlayStorage.getIns().getStr(GPPlayS.RES_URL));
					downloadIF.resDownload(url);
				}
				else {
					LogUtil.d("GP_TIPS", "リソースダウンロードを行うには、リソース情報取得通信(15001)を先に実行してください。");
				}
				
			}
		});

		return true;
	}

	//プログレスバーの割合を入れる
	public void updateProgressBar(int cnt,int allcount) {
		ProgressBar bar = ((ProgressBar)_activity.findViewById(R.id.startingad_progress));
		bar.setProgress(cnt);
		bar.setMax(allcount);
	}
	public void updateProgressBar(int cnt) {
		ProgressBar bar = ((ProgressBar)_activity.findViewById(R.id.startingad_progress));
		bar.setProgress(cnt);
	}

	/**
	 * Moves on to the next scene, retrying through the handler until the activity is current.
	 */
	public void endProgressBar() {

		if(_activity == null) return;

		if(_activity.isCurrent() == false) {
			//遷移できるまでは処理を待つ
			if(mHandler == null) return;
			mHandler.post(new Runnable() {
				@Override
				public synchronized void run() {
					LogUtil.d("MyHandler", "予約 AD画面遷移");
					endProgressBar();
				}
			});
			return;
		}

		//ダウンロードスピード計算終了
		if(dlSpeed !=null) dlSpeed.stop();

		//エラー対応 まずネットワーク状況を確認する
		if(!_activity.getController().isNetworkAlive()){
			return;
		}

		// While a network error is pending it retries every second from a timer thread until the
		// error clears.
		if(_activity.getController().isNetworkError()){
			//エラーダイアログが解消されるのを待つ
			LogUtil.d(this.getClass().getSimpleName(), "ネットワークエラー解消待ち");
			(new Timer(true)).schedule(new TimerTask() {
				@Override
				public synchronized void run() {
					endProgressBar();
				}
			}, 1000);
			return;
		}

		//アイテムアイコンのダウンロード画面へ遷移する
		_activity.setScene(new GPItemIconDownloadScene(_activity));


		GPDownloadIF downloadIF = GPInfoStorage.downloadIF;
		if(downloadIF != null) { downloadIF.endDownload(); }
	}

	/**
	 * GPMyDialog shows the dialog with this id and calls back onCreateDialogIF; errDownload then
	 * stops the status timer.
	 */
	public void errProgressBar(int index) {
		GPMyDialog.onSetDialog(index, this);
		errDownload();
	}

	public void onDismissDialogIF(int id) {
	}

	/**
	 * Builds the error dialog for the given id, returning null for unknown ids or an empty title.
	 * Sizes are scaled against a 750-pixel-wide design: a 1080-pixel screen gives view_mag 1.44,
	 * so the 372×68 title image becomes 535×97 and the dialog width 1080.
	 */
	public Dialog onCreateDialogIF(GPActivity act,int id) {

		Dialog dialog = null;
		String title = "";
		String msg = "";
		switch(id) {
		//ネットワークエラー
		case GPMyDialog.DIALOG_ID_NETWORK:
			title = "通信障害エラー";
			msg = "通信に失敗しました。電波の良いところで再度実行していただけますようお願いいたします。";
			break;
			//ダウンロードエラー
		case GPMyDialog.DIALOG_ID_DOWNLOAD_ERR:
			title = "ダウンロードエラー";
			msg = "ダウンロード中にエラーが発生しました。";
			break;
			//データ破損エラー
		case GPMyDialog.DIALOG_ID_DATACLASH_ERR:
			title = "データ破損エラー";
			msg = "データが破損しています。再度ダウンロードしてください。";
			break;

		case GPMyDialog.DIALOG_ID_SDCARD_ERR:
			title = "SDカードエラー";
			msg = "SDカードにアクセスできません。SDカードを確認してください。アプリを終了します。";
			break;

		case GPMyDialog.DIALOG_ID_NO_SPACE_ERR:
			title = "容量不足エラー";
			msg = "データ保存に失敗しました。端末やSDカードの空き容量をご確認ください。";
			break;

		case GPMyDialog.DIALOG_ID_MULTI_MESSAGE:
			title = mDialogTitle;
			msg = mDialogMsg;
			break;
		}

		if(title.equals("")) return null;

		dialog = new GPCustomDialog(_activity);
		//解像度の取得
		DisplayMetrics dMetrics = new DisplayMetrics();
		Display disp = _activity.getWindowManager().getDefaultDisplay();
		disp.getMetrics(dMetrics);
		//ディスプレイの幅から横サイズの倍率を取得
		float view_mag = (float)(dMetrics.widthPixels)/750.0f;

		LayoutInflater factory = act.getLayoutInflater();
		View view = factory.inflate(R.layout.gpsdk_titleimage_dialog_view, null);

		//titleの配置
		ImageView textIv = (ImageView)view.findViewById(R.id.dialog_image_title);
		textIv.setImageResource(R.drawable.gpsdk_14_215);
		//位置調節
		LayoutParams lparam = new LayoutParams(
				(int)(372*view_mag),
				(int)(68*view_mag));
		textIv.setLayoutParams(lparam);

		((TextView)view.findViewById(R.id.dialog_image_msg)).setText(title+"\n"+ msg);

		//レイアウトをプログラムから作る
		LinearLayout layout = new LinearLayout(act); //レイアウトリストに登録
		layout.setOrientation(LinearLayout.VERTICAL);
		//背景の追加
		layout.setBackgroundResource(R.drawable.gpsdk_14_000);
		layout.addView(view);

		//ボタンの配置
		Button btn = new Button(act);
		btn.setBackgroundResource(R.drawable.gpsdk_14_002);
		//ボタンサイズを取得
		Bitmap bitmap = BitmapFactory.decodeResource(_activity.getResources(), R.drawable.gpsdk_14_002a);
		LayoutParams lparamb = new LayoutParams(
				(int)(bitmap.getWidth()*view_mag),
				(int)(bitmap.getHeight()*view_mag));
		lparamb.gravity = Gravity.CENTER;
		btn.setLayoutParams(lparamb);
		// Every dialog made here closes the activity when its button is pressed.
		btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//アプリを終了させる
				_activity.finish();

			}
		});

		layout.addView(btn);

		//paddingで調節
		int paddingSize = (int)(30*view_mag);
		layout.setPadding(paddingSize, paddingSize, paddingSize, paddingSize);

		// requestFeature must run before setContentView, or Android throws an exception.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		//背景の透明化が必要な場合実行
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));

		dialog.setContentView(layout, new LayoutParams((int)(750*view_mag), LayoutParams.WRAP_CONTENT));

		return dialog;
	}

	public void onPrepareDialogIF(int id, Dialog dialog) {
	}

	/**
	 * Stops the status updates; clearing mHandler also makes later endProgressBar calls that find
	 * the activity not current return early.
	 */
	public void errDownload() {
		//タイマーを停止する
		if(mTimer != null) {
			this.mTimer.cancel();
			this.mTimer = null;
		}
		mHandler = null;
	}

	/**
	 * Changes the label the timer draws; big downloads also show a toast warning about mobile data
	 * limits.
	 */
	public void setProgressTitle(int title_type, boolean isBigSize) {

		this._strType = title_type;
		if(isBigSize){
			GPController controller = _activity.getController();
			if(controller != null) {
				controller.doToast(	"大容量通信を行ないます。\n" +
									"通信速度制限にご注意ください。",
									Toast.LENGTH_SHORT);
			}
		}
	}

	/**
	 * ダイアログメッセージを設定する
	 */
	public void setDialogMessage(String title, String msg) {
		mDialogTitle = title;
		mDialogMsg = msg;
	}

	/**
	 * 進捗の割合を整数のパーセント表記で追加する
	 *
	 * @param sb
	 */
	public void addPercentStr(StringBuffer sb) {
		// Uses float division, so 3 of 8 gives 37.5 and shows "37%"; a maximum of zero gives NaN,
		// which the int cast turns into 0, or infinity, which becomes Integer.MAX_VALUE.
		GPDownloadIF downloadIF = GPInfoStorage.downloadIF;
		int per = (int)(((float)downloadIF.getNowProgressCount()/(float)downloadIF.getMaxProgressCount()) * 100);
		sb.append(String.valueOf(per));
		sb.append("%");
	}

	@Override
	public View getView(Context context) {
		return null;
	}

	@Override
	public boolean onBackKeyUp() {
		return false;
	}

	@Override
	public boolean onMenuKeyUp() {
		return false;
	}

	@Override
	public boolean onMenuKeyDown() {
		return false;
	}

	@Override
	public boolean onBackKeyDown() {
		return false;
	}

	@Override
	public void onPopupVisible() {
	}

	@Override
	public void onPopupDisable() {
	}

	public void onResume() {
		// Restarts the 10-second wait, so the estimate is not shown again straight after resuming.
		m_startTime = System.currentTimeMillis()-1;
	}

	/**
	 * Releases the ad image, stops the timer and drops the handler, so no posted update runs
	 * against this scene afterwards.
	 */
	public void onFree() {
		LogUtil.d("onFree", "GPDownloadScene");
		if(iv != null) {
			iv.setImageBitmap(null);
			iv.destroyDrawingCache();
			iv.removeCallbacks(null);
			iv.setImageDrawable(null);
			iv = null;
		}
		if(mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		mHandler = null;
	}

	/**
	 * Maps step 1 to the download label with the big-size toast and step 3 to the check label; any
	 * other value leaves the label unchanged.
	 */
	public void evNextsStep(int title_type) {
		//表示を変更する
		switch(title_type) {
		case 1:
			boolean isBigSize = true;
			setProgressTitle(GPDownloadScene.GPSDK_PROGRESS_TITLE_DOWNLOAD, isBigSize);
			break;
		case 3:
			setProgressTitle(GPDownloadScene.GPSDK_PROGRESS_TITLE_CHECK, false);
			break;
		}
	}

}
