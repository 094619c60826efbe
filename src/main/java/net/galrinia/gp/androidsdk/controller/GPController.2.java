package net.galrinia.gp.androidsdk.controller;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import net.galrinia.gp.androidsdk.GPActivity;
import net.galrinia.gp.androidsdk.GPSimulatorSceneBase;
import net.galrinia.gp.androidsdk.R;
import net.galrinia.gp.androidsdk.controller.enums.GPAutoPlay;
import net.galrinia.gp.androidsdk.controller.enums.GPAwakening;
import net.galrinia.gp.androidsdk.controller.enums.GPBonus;
import net.galrinia.gp.androidsdk.controller.enums.GPBonusCut;
import net.galrinia.gp.androidsdk.controller.enums.GPEmperor;
import net.galrinia.gp.androidsdk.controller.enums.GPTripleThree;
import net.galrinia.gp.androidsdk.material.GPDatapanelView;
import net.galrinia.gp.androidsdk.material.GPMenuView;
import net.galrinia.gp.androidsdk.network.GPNetworkListenerIF;
import net.galrinia.gp.androidsdk.network.GPNetworkLocal;
import net.galrinia.gp.androidsdk.network.GPNetworkSP;
import net.galrinia.gp.androidsdk.storage.GPInfoStorage;
import net.galrinia.gp.androidsdk.storage.GPIniStorage;
import net.galrinia.gp.androidsdk.storage.GPPlayStorage;
import net.galrinia.gp.androidsdk.storage.GPSettingStorage;
import net.galrinia.gp.androidsdk.storage.enums.GPPlayI;
import net.galrinia.gp.androidsdk.storage.enums.GPPlayS;
import net.galrinia.gp.androidsdk.util.GPRand;
import net.galrinia.gp.androidsdk.util.LogUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public final class GPController implements GPControllerEventIF, GPControllerRequestIF, GPNetworkListenerIF
{
	
	/** コントローラーの状態 */
	private volatile GPControlState _state= null;
	/** プレイヤーのイベントを受けるリスナー */
	private GPControllerListenerIF _listener= null;
	/** コントローラーの振る舞いを決めるリスナー */
	private GPControllerResponseIF _response= null;
	/** GPActivity */
	private GPActivity _activity= null;
	
	/**
	 * アイテムの消費、フロアのデータを叩くスレッド<br>
	 * ゲーム中は並列する<br>
	 * クラス内部に隠蔽する
	 */
    private GPControlItemThread _itemThread;
	
	/** 2003リクエストを送るスレッド */
    private GPControlReq2003Thread _req2003Thread;
    
	/** 出玉ログの出力先ファイル */
	File dedama_file;
	/** 滞在開始時刻 */
	private Date startTime;
	/** 直前の高速回転状態 */
	private boolean isBeforeQuickView = false;
	/** 出玉ログ用タイマー */
	private Timer dedamaTimer;
	/** 出玉ログの書き込み回数 */
	private long dedamacounter;
	/** 総回転数 */
	private int totalRotate;
    
	/*================================
	 * イベント処理
	 */
	
	/** 状態遷移：シミュレーションが準備完了した */
	@Override
	public void onSimulatorReadied(String strAppData)
	{
		// The last seed is reset before the new app data is stored and the local save data is
		// rebuilt from it, so the save never mixes the old seed with the new data.
		_state.getGPAppData().resetLastSeed();
		GPPlayStorage.getIns().setStr(GPPlayS.APP_DATA, strAppData);
		_state.getGPAppData().updataLocalSaveData();
		
		//シミュレーターの準備完了
		_state.setCtrlState(GPControlState.CTRL_STAT.ON_SIM_READIED);
				
		//中断処理
		GPBonusHistory history= _state.getTempHistory();
		// A stored temporary bonus history on a new seat means the last session was interrupted
		// inside a bonus. That bonus is closed out before play resumes, and its result is sent as
		// a bonus-end request.
		if (_state.isNewSeat() && (history!=null && !history.isEmpty()))		{
			//中断がある場合
			String[] paramsAry= new String[2];
			// abnormalBonusEnd fills paramsAry: index 0 is sent with the request and index 1 is
			// the slump data text.
			abnormalBonusEnd(paramsAry, true);

			String rot= GPPlayStorage.getIns().getDaiBnsRotS(GPBonus.NONE);

			GPSlumpData slumpData= new GPSlumpData(paramsAry[1]);//スランプ情報のデータを作成

			// This only queues the request; the thread is started further down, after the
			// my-records load.
			_req2003Thread.request(GPControlReq2003Thread.REQ.BONUS_END, rot, slumpData, paramsAry[0], null);//ボーナス終了のリクエストを送信
		}
		
		//物理リール
		changeReel(GPSettingStorage.reel);
		changeAutoZoom(GPSettingStorage.autozoom);
		//サウンド設定
        boolean lockstate= _activity.getScreenLock();
        LogUtil.d(this.getClass().getSimpleName(), "screenLock="+lockstate);
        boolean screenstate= _activity.getScreenOn();
        LogUtil.d(this.getClass().getSimpleName(), "screenOn="+screenstate);
        // Sound and effects are forced off while the screen is locked or off, whatever the user
        // setting is.
        if (lockstate || !screenstate)
        {
			//画面ロック中かバックグランド時
        	_listener.onGPChangeSound(false);	//サウンドoff
        	_listener.onGPChangeSe(false);		//SEoff
        }
        else
        {
			//画面ロック中でなくフォアグランド時
        	_listener.onGPChangeSound(getSoundState());		//設定に従う
        	_listener.onGPChangeSe(getSeState());			//設定に従う
        }
        //振動設定
        changeVibration(GPSettingStorage.vibration);
        
		//朝イベント
		GPMorningParam param= GPPlayStorage.getIns().getDaiMorning();
		// The morning parameters are also kept in GPDataStorage because the script starts the
		// morning event itself later.
		if (param.isMorning())//今回が朝イベなら
		{
			_state.setEventMorning(true);//朝イベのフラグを立てる
			_listener.onGPMorning(param);	//朝イベ開始イベント

			//スクリプトに開始させるのでここで記憶する
			GPDataStorage.getIns()._morning= param;
			
			if(getAvatarTypeID() == 16)
			{
				callAvatarEffect();
			}
			
		}
        
		//演出
        int itemCondition = getAvatarItemStatus();
		// Only one item effect is started, chosen by the avatar item status code; any other code
		// starts nothing here.
		switch(itemCondition)
		{
		case 1100:
			_listener.onGPBeginBonusCut(GPSettingStorage.convertBonusCut(GPSettingStorage.bonuscut));
			//スクリプトに開始させるのでここで記憶する
			GPDataStorage.getIns()._bonusCut= GPSettingStorage.convertBonusCut(GPSettingStorage.bonuscut);
			// 高速回転中の場合はオールカット状態を反映させる
			if((_response.isQuickMove()) && (getDispBonusCutView()))
			{
				_listener.onGPChangeBonusCutType(getBonusCutType());
				//スクリプトに開始させるのでここで記憶する
				GPDataStorage.getIns()._bonusCutType= getBonusCutType();
			}
			break;
		case 1103:
			_listener.onGPBeginTripleThree(GPTripleThree.ON);
			//スクリプトに開始させるのでここで記憶する
			GPDataStorage.getIns()._tripleThree= GPTripleThree.ON;
			break;
		case 1400:
			_listener.onGPBeginEmperor(GPEmperor.ON);
			//スクリプトに開始させるのでここで記憶する
			GPDataStorage.getIns()._emperor= GPEmperor.ON;
			break;
		case 1401:
			_listener.onGPBeginAwakening(GPAwakening.ON);
			//スクリプトに開始させるのでここで記憶する
			GPDataStorage.getIns()._awakening= GPAwakening.ON;
			break;
		}
		
		//マイレコ
		if(GPMenuView.ISUSE != -1) 
		{
			String checker= null;
			InputStream is= null;
			BufferedReader reader= null;
			try 
			{
				is= _activity.getAssets().open("data.json");
				reader = new BufferedReader(new InputStreamReader(is));
				String line, buffer = "";

				while( (line=reader.readLine()) != null) {
					buffer+= line + "\n";
				}
				checker= buffer;
			} 
			catch (Exception e1)
			{
				checker= null;
			} 
			finally 
			{
				try 
				{
					// The stream is closed before the reader that wraps it; a close failure also
					// counts as a load error.
					if(is != null) is.close();
					if(reader != null) reader.close();
				} 
				catch (Exception e1)
				{
					checker= null;
				}
			}

			if(checker == null)
			{
				Log.e("error","myreco data load error!!");
				GPMenuView.ISUSE= -1;
				GPInfoStorage.isUseMyreco= false;
				
				// The error dialog has to be shown on the UI thread.
				_activity.runOnUiThread(new Runnable() { 
					public void run() {
						myrecoLoadErrorDialog().show(); 
					}}
				);
			}
			else
			{
				// jsonから読み込み
				ArrayList<GPMyreco> list= new ArrayList<GPMyreco>();
				
				// 獲得進捗
				GPPlayStorage play= GPPlayStorage.getIns();
				String[] savedStrs= null;
				if(play.getStr(GPPlayS.USR_MYRECO) != null && play.getStr(GPPlayS.USR_MYRECO).equals("") == false)
				{
					// The saved progress is a comma list with one value per record, such as
					// "1,0,1".
					savedStrs= play.getStr(GPPlayS.USR_MYRECO).split(",");
				}
				
				try {
					JSONObject jsonObj= new JSONObject(checker);
					String cata= jsonObj.get("custom_num").toString();
					initCustomData(Integer.parseInt(cata));
					
					String name = "myreco";
					JSONArray jsonArray= new JSONArray(jsonObj.get(name).toString());
					
					for(int i= 0 ; i < jsonArray.length() ; i++) 
					{
						String json= jsonArray.get(i).toString();
						// Each array element is turned back into a flat key/value map. Any missing
						// numeric field makes parseInt throw, and the whole list load falls into
						// the catch.
						HashMap<String, String> data= GPNetworkSP.getKVmapFromSrvRespdata(json.getBytes());

						int no= Integer.parseInt(data.get("no"));
						String title= data.get("title");
						String detail= data.get("detail");
						int kind= Integer.parseInt(data.get("kind"));
						int check1= Integer.parseInt(data.get("check1"));
						int check2= Integer.parseInt(data.get("check2"));
						int condition1= Integer.parseInt(data.get("condition1"));
						int condition2= Integer.parseInt(data.get("condition2"));
						String rank= data.get("rank");
						String reward= data.get("reward");
						int rewardnum= Integer.parseInt(data.get("rewardnum"));
						
						// For this reward kind the count goes in front with no separator, such as
						// 500 followed by the name. Other rewards get "×n" appended, and only when
						// n is above 1.
						if(reward.equals("パチドル"))
						{
							reward= Integer.toString(rewardnum)+reward;
						}
						else if(rewardnum > 1)
						{
							reward+= "×"+ Integer.toString(rewardnum);
						}
						
						int opened= 0;
						// The saved progress is indexed by position in the JSON list, not by "no".
						// A saved string with fewer comma entries than the JSON list throws
						// ArrayIndexOutOfBounds here, and the catch below then disables the
						// feature.
						if(savedStrs != null && savedStrs[i] != null)
						{
							opened= Integer.parseInt(savedStrs[i]); 
						}
						
						GPMyreco jData= new GPMyreco(no, title, detail, kind, check1, check2, condition1, condition2, 0, rank, reward, 0, opened, (i + 1));
						if(_state.isNewSeat()) 
						{
							// On a new seat only, records with check1 201 and kind 1 reset the
							// custom counter named by condition1 to zero. initCustomData above
							// must run first so that slot exists.
							if((check1 == 201) && kind == 1)
							{
								setCustomData(condition1, 0);
							}
						}
						list.add(jData);
					}
					play.setMyrecoList(list);
				} 
				catch (Exception e) 
				{
					Log.e("error","myreco data load error!!");
					GPMenuView.ISUSE= -1;
					GPInfoStorage.isUseMyreco= false;
					
					_activity.runOnUiThread(new Runnable() { 
						public void run() 
						{
							myrecoLoadErrorDialog().show(); 
						}
					}
					);
				} 
			}
		}
		
		//リクエストスレッド開始
		_req2003Thread.start();
		
		
		// ローカルサーバー時はボーナスカット設定を固定する
		GPIniStorage iniStorage= new GPIniStorage();
		// Server 5 with a local setting other than 99 fixes bonus cut to 0 and cut type 3. The
		// same condition turns on the payout log further down.
		if (iniStorage.getServer() == 5 && GPNetworkLocal.LOCAL_SETTING != 99) {
			GPSettingStorage.bonuscut= 0;
			GPSettingStorage.bonuscuttype= 3;
		}
		
		// Initialization is requested before start, so the item thread's first pass runs with
		// initialization pending.
		_itemThread.requestInitialize(); //アイテムの初期化を要求
		_itemThread.start();			 //アイテムの状態管理開始
		
		//コントロールの準備完了
		_state.setCtrlState(GPControlState.CTRL_STAT.CTRL_THREAD_STARTED);
		
		//ロード完了アクション
		GPSimulatorSceneBase gpbase= (GPSimulatorSceneBase)_activity.getScene();
		if(gpbase != null)
		{
			gpbase.onLoadEnd();
		}
		
		//パネル更新
		GPDatapanelView dataPanelView= gpbase.getDataPanel();
		if(dataPanelView != null)
		{
			dataPanelView.drawType= 0;
		}
		gpbase.onPanelRefresh();
		
		// 高速回転の状態を保持
		isBeforeQuickView= _response.isQuickMove();
		
		// 滞在時間開始
		startTime= new Date(System.currentTimeMillis());
		
		//出玉ログ
		if (iniStorage.getServer() == 5 && GPNetworkLocal.LOCAL_SETTING != 99) {
			File newdir = new File(getActivity().getApplicationContext().getExternalFilesDir("Documents").toString()+"/dedama/");
			if(!newdir.exists()) {
				newdir.mkdirs();
			}

			String dirStr = getActivity().getApplicationContext().getExternalFilesDir("Documents").toString()+"/dedama/";

			Calendar cal=Calendar.getInstance();
			String model = "unknown";
			switch (GPNetworkLocal.LOCAL_SETTING) {
				case 1: model = "s1";  break;
				case 2: model = "s2";  break;
				case 3: model = "s3";  break;
				case 4: model = "s4";  break;
				case 5: model = "s5";  break;
				case 6: model = "s6";  break;
				case 7: model = "emp"; break;
				case 8: model = "max"; break;
			}

			String morning = "";
			for (int i=0; i<6; i++) {
				if (GPNetworkLocal.LOCAL_MORNING[i]) {
					switch (i) {
						case 0: morning += "b"; break;
						case 1: morning += "r"; break;
						case 2: morning += "a"; break;
						case 3: morning += "1"; break;
						case 4: morning += "2"; break;
						case 5: morning += "3"; break;
					}
				}
			}

			// The timestamp is yyyyMMddHHmmss. Calendar.MONTH counts from 0, hence the +1.
			String time = String.format("%04d%02d%02d%02d%02d%02d",cal.get(Calendar.YEAR),cal.get(Calendar.MONTH)+1,cal.get(Calendar.DATE),cal.get(Calendar.HOUR_OF_DAY),cal.get(Calendar.MINUTE),cal.get(Calendar.SECOND));

			if (!morning.equals("")) {
				// Name format: time_setting[-morningflags]_and.csv. The morning flags are one
				// letter for each set LOCAL_MORNING entry.
				dedama_file = new File(dirStr+"/"+time+"_"+model+"-"+morning+"_and.csv");
			} else {
				dedama_file = new File(dirStr+"/"+time+"_"+model+"_and.csv");
			}
			try {
				PackageInfo packageInfo = _activity.getPackageManager().getPackageInfo(_activity.getPackageName(), 0);
				String versionName = packageInfo.versionName;
				FileOutputStream output = new FileOutputStream(dedama_file,true);
				OutputStreamWriter outputWriter = new OutputStreamWriter(output, "UTF-8");
				//オブジェクトを渡して、かつバッファリングもします。
				BufferedWriter bw = new BufferedWriter(outputWriter);
				// The header row is device model, OS release, app version, SDK version, setting
				// and morning flags, followed by a blank line.
				bw.write(Build.MODEL+","+Build.VERSION.RELEASE+","+versionName+","+_activity.getString(R.string.sdk_version)+","+model+","+morning+","+"Android,\n\n");
				//flushで書き出し、closeでファイルを閉じます。
				bw.flush();
				bw.close();
			} catch (Exception e){}

			// A row is appended every 10000 ms starting at once. dedamacounter*10 is the elapsed
			// seconds, so the third row shows 20. The counter still advances when a write fails.
			dedamaTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					try {
						//経過秒,貯メダル,IN,OUT,総回転,BIG,REG,EX
						FileOutputStream output = new FileOutputStream(dedama_file,true);
						OutputStreamWriter outputWriter = new OutputStreamWriter(output, "UTF-8");
						//オブジェクトを渡して、かつバッファリングもします。
						BufferedWriter bw = new BufferedWriter(outputWriter);

						// Columns are elapsed seconds, stored medals, IN, OUT, total rotations,
						// BIG, REG and EX. totalRotate is read from the timer thread.
						bw.write(""+(dedamacounter*10)+","+getTotalMedal()+","+getInNum()+","+getOutNum()+","+totalRotate+","+getDaiTotalBigNum()+","+getDaiTotalRegNum()+","+getDaiTotalExNum()+",\n");
						//flushで書き出し、closeでファイルを閉じます。
						bw.flush();
						bw.close(); //終わったら閉じます。

					} catch (Exception e){}

					dedamacounter++;
				}
			},0,10000);
		}

	}
	
	
	/** 状態遷移：ニュースダイアログを表示した */
	public void onOpenNewsDialog() {
		_activity.onPopupVisible();
		if (_state.compCtrlState(GPControlState.CTRL_STAT.CTRL_THREAD_STARTED) >= 0)	
		{
			//コントロールの初期化後
			_state.setCtrlState(GPControlState.CTRL_STAT.OPEN_NEWS);
		}
	}
	
	/** 状態遷移：ニュースダイアログを終了した */
	public void onDismissNewsDialog() {
		// Closing the news dialog always returns to PLAY. Toasts held back while it was open are
		// then shown.
		_state.setCtrlState(GPControlState.CTRL_STAT.PLAY);
		_activity.onPopupDisable();
		
		//お知らせ終了時にメッセージがある場合は表示
		for(String msg:_state.getDelayToastList())
		{
			doToast(msg, Toast.LENGTH_SHORT);
		}
	}
	
	/**
	 * イベントリスナーをセット
	 * @param listenerIF イベントリスナー
	 */
	public void setListenerInstance(GPControllerListenerIF listenerIF) {
		// デバッグ時のみログ収集
		if(LogUtil.isDebugMode || LogUtil.isDebuggable == true) 
		{
			// In debug builds the listener is wrapped in a logging proxy, so getListenerInstance
			// returns the wrapper and not the instance passed in.
			_listener= new GPControllerListenerIFLogger(listenerIF);
		} 
		else
		{
			_listener= listenerIF;
		}
		LogUtil.d(this.getClass().getSimpleName(), "setListenerInstance()");
	}
	
	/**
	 * イベントリスナーを取得
	 * @return イベントリスナー
	 */
	public GPControllerListenerIF getListenerInstance()
	{
		return _listener;
	}
	public void setResponseInstance(GPControllerResponseIF responseIF)
	{
		_response= responseIF;
		LogUtil.d(this.getClass().getSimpleName(), "setResponseInstance()");
	}
	public GPControllerResponseIF getResponseInstance()
	{
		return _response;
	}
	
	
	/*================================
	 * リクエスト処理  
	 */
    @Override
    public String getStartAppData()
    {
    	return GPPlayStorage.getIns().getStr(GPPlayS.INIT_APP_DATA);
    }
	@Override
	public int getTotalMedal()
	{
		return GPPlayStorage.getIns().getInt(GPPlayI.USR_COIN);
	}
	@Override
	public int getDaiId() {
		return GPPlayStorage.getIns().getInt(GPPlayI.HALL_POS);
	}
	@Override
	public int getDaiTotalRot()
	{
		return GPPlayStorage.getIns().getInt(GPPlayI.DAI_DAY_ROT);
	}
	@Override
	public int getDaiTotalNowRot()
	{
		return GPPlayStorage.getIns().getInt(GPPlayI.DAI_BNS_ROT);
	}
	@Override
	public int getDaiTotalBigNum()
	{
		return GPPlayStorage.getIns().getInt(GPPlayI.DAI_DAY_BB);
	}
	@Override
	public int getDaiTotalRegNum()
	{
		return GPPlayStorage.getIns().getInt(GPPlayI.DAI_DAY_RB);
	}
	@Override
	public int getDaiTotalExNum()
	{
		return GPPlayStorage.getIns().getInt(GPPlayI.DAI_DAY_AT);
	}
	@Override
	public int getInNum()
	{
		return GPPlayStorage.getIns().getInt(GPPlayI.DAI_DAY_IN);
	}
	@Override
	public int getOutNum()
	{
		return GPPlayStorage.getIns().getInt(GPPlayI.DAI_DAY_OUT);
	}
	@Override
	public int getPay()
	{
		// Net payout is OUT minus IN; a negative value means more went in than came out.
		return getOutNum() - getInNum();
	}

	@Override
	public int getUserTotalRot()
	{
		return GPPlayStorage.getIns().getInt(GPPlayI.USR_PLY_ROT);
	}
	@Override
	public int getUserTotalNowRot()
	{
		return GPPlayStorage.getIns().getInt(GPPlayI.USR_PLY_BNS_ROT);
	}
	@Override
	public int getUserTotalBigNum()
	{
		return GPPlayStorage.getIns().getInt(GPPlayI.USR_PLY_BB);
	}
	@Override
	public int getUserTotalRegNum()
	{
		return GPPlayStorage.getIns().getInt(GPPlayI.USR_PLY_RB);
	}
    @Override
	public int getUserTotalExNum()
	{
		return GPPlayStorage.getIns().getInt(GPPlayI.USR_PLY_AT);
	}
	
    public int getUserGold()
    {
    	return GPPlayStorage.getIns().getInt(GPPlayI.GDOL);
    }
	public int getUserPlayCoin()
	{
		return GPPlayStorage.getIns().getInt(GPPlayI.USR_PLY_COIN);
	}
	public int getUserSumRot() {
		return GPPlayStorage.getIns().getInt(GPPlayI.USR_SUM_ROT);
	}
	public int getUserSumBigNum() {
		return GPPlayStorage.getIns().getInt(GPPlayI.USR_SUM_BB);
	}
	public int getUserSumRegNum() {
		return GPPlayStorage.getIns().getInt(GPPlayI.USR_SUM_RB);
	}
	public int getUserSumExNum() {
		return GPPlayStorage.getIns().getInt(GPPlayI.USR_SUM_AT);
	}
	public int getUserSumCoin() {
		return GPPlayStorage.getIns().getInt(GPPlayI.USR_SUM_COIN);
	}
	
	@Override
	public GPRand getRand(int ganre) {
		return _state.getGPAppData().getRand(ganre);
	}

	public byte[] getLocalSaveData() {
		return _state.getGPAppData().getLocalSaveData();
	}

	public void setLocalSaveData(byte[] localsavedata) {
		_state.getGPAppData().setLocalSaveData(localsavedata);
	}

	public boolean checkLocalSaveData() {
		return _state.getGPAppData().checkLocalSaveData();
	}

	/**
	 * サウンドパックの購入状態を取得する
	 */
	@Override
	public int getOptionPackState() 
	{
		String packstate= GPPlayStorage.getIns().getStr(GPPlayS.SOUND_PACK);
		int optionMaxState= Integer.decode(GPInfoStorage.optionPackMax);
		// The stored pack string is masked with optionPackMax, so bits outside the allowed packs
		// are dropped: stored "7" with a max of "0x3" gives 3. Integer.decode accepts the "0x" hex
		// form for the max, while Integer.valueOf needs plain decimal for the stored value.
		return Integer.valueOf(packstate) & optionMaxState;
	}
	
	/**
	 * 指定したサウンドパックが購入済みか取得する
	*/
	@Override
	public boolean getOptionPackPurchase(int ganre) {
		int packstate= getOptionPackState();
		boolean purchaseState= false;
		if (ganre < 1) {
			purchaseState= false;
		} else {
			// Bit (ganre - 1) of the pack state marks pack ganre, so ganre 1 tests bit 0 and ganre
			// 3 tests mask 0x4. Because "-" binds tighter than "<<", and "<<" tighter than "&", no
			// extra parentheses are needed; ganre below 1 is handled above and always returns
			// false.
			purchaseState= (packstate & 0x1 << ganre - 1) == 0 ? false:true;
		}
		return purchaseState; 
	}
	
	/**
	 * オプションパックの状態チェック
	 * return -1:チェック不要
	 * return 0:チェック済み
	 * return 1以上の値:変更あり、変更前の状態を返却
	 */
	public int chkOptionPackState(){
		int ret = -1;
		if (Integer.decode(GPInfoStorage.optionPackMax) != 0) {
			int state = getOptionPackState();
			// A result of 0 in the low 8 bits counts as checked; otherwise the whole masked state
			// is returned. Only a zero optionPackMax yields -1.
			ret = (state & 0xff) == 0 ? 0 : state; 
		}
		return ret; 
	}
	
	/** 通常時の機種設定を取得 */
	@Override
	public int getSetting() {
		return GPPlayStorage.getIns().getSettingNow();
	}
	
	/** 毎玉交換時の機種設定を取得 */
	@Override
	public int getDaiSetting() {
		return GPPlayStorage.getIns().getDaiSetting();
	}
	
	/**
	 * AUTOPLAYの種別を取得
	 */
	@Override
	public GPAutoPlay getAutoPlayType()
	{
		//1.アイテムの稼働情報がマスターズの場合はMASTER
		//2.アイテムの稼働情報がノンストップの場合でMASTERでない場合はNONSTOP
		//3.設定値に従う
		
		if (GPAvatar.getIns().isMaster() && GPPlayStorage.getIns().getAutoPlayType().getEffectState() != GPAutoPlay.OFF)
		{
			return GPAutoPlay.MASTER;
		}else if(GPAvatar.getIns().isNonStop() && GPPlayStorage.getIns().getAutoPlayType().getEffectState() != GPAutoPlay.OFF && GPPlayStorage.getIns().getAutoPlayType().getEffectState() != GPAutoPlay.MASTER)
		{
			return GPAutoPlay.NONSTOP;
		}
		else
		{
			return (GPAutoPlay) GPPlayStorage.getIns().getAutoPlayType().getEffectState();
		}
	}
	/**
	 * AUTOPLAYの状態を取得
	 * ※ポップアップが表示されているとOFFを返す
	 */
	@Override
	public GPAutoPlay getAutoPlayState()
	{
		// While any popup is visible, the state reads as OFF even if auto play is set, so no spin
		// is started behind a popup.
		if(isPopupVisible())
		{
			return GPAutoPlay.OFF;
		}
		else
		{
			GPAutoPlay state= (GPAutoPlay) GPPlayStorage.getIns().getAutoPlayType().getEffectState();
			if (GPAvatar.getIns().isMaster() && state != GPAutoPlay.OFF)
			{
				state= GPAutoPlay.MASTER;
			}else if(GPAvatar.getIns().isNonStop() && state != GPAutoPlay.OFF && state != GPAutoPlay.MASTER)
			{
				state= GPAutoPlay.NONSTOP;
			}
			return state;
		}
	}

	/**
	 * 現在のBONUSCUTの状態を取得
	 */
	@Override
	public GPBonusCut getBonusCutState()
	{
		// ボーナス演出低下アイテム稼働中は設定値の状態を返す
		if(getAvatarItemStatus() == 1100)
		{
			return GPSettingStorage.convertBonusCut(GPSettingStorage.bonuscut);
		}
		else
		{
			return 	(GPBonusCut) GPPlayStorage.getIns().getBonusCutState().getEffectState();
		}
	}

}
