/*
 * Runs a background loop that sends play-time requests to the server through the controller, one
 * at a time. Other threads enqueue typed requests with request, which wakes the loop. When nothing
 * is queued and regular sending is allowed, the loop creates its own REGULAR request every 25 to
 * 45 seconds. A failed request is kept and retried after a short sleep instead of being dropped,
 * so queue order is preserved. The loop idles while the network is in an error state or sending is
 * not allowed, and returns once the network reports its end state.
 */
package net.galrinia.gp.androidsdk.controller;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import net.galrinia.gp.androidsdk.controller.enums.GPBonus;
import net.galrinia.gp.androidsdk.network.GPNetwork;
import net.galrinia.gp.androidsdk.network.GPNetworkListenerIF;
import net.galrinia.gp.androidsdk.network.GPNetworkRequest;
import net.galrinia.gp.androidsdk.storage.GPPlayStorage;
import net.galrinia.gp.androidsdk.util.LogUtil;

/** 定期通信スレッドクラス<br>
 * 
 *
 */
public class GPControlReq2003Thread extends Thread implements GPNetworkListenerIF{
	
	
	/** リクエスト種類列挙型 */
	public enum REQ {
		REGULAR,
		BONUS_DECISION,
		BONUS_START,
		BONUS_END,
		ROUND_CHANGE,
		
		NET_LOOK,
		BREAK_TIME,
		
		ART_START,
		ART_END,
	}
	/**
	 * One queued request. productList, myrecoIds and idsFlushed are filled on the first send
	 * attempt, so a retry resends the same IDs.
	 */
	private class Req2003 {
		REQ						reqtype;
		int						dai_bns_rot_s;
		GPSlumpData				slumpData;
		String					dai_bns_history;
		GPNetworkListenerIF		listener;
		boolean					idsFlushed;
		String					productList;
		String					myrecoIds;
		
		Req2003(
				REQ reqtype, 
				int dai_bns_rot_s, 
				GPSlumpData slumpData, 
				String dai_bns_history, 
				GPNetworkListenerIF listener) {
			
			this.reqtype		= reqtype;
			this.dai_bns_rot_s	= dai_bns_rot_s;
			this.slumpData		= slumpData;
			this.dai_bns_history= dai_bns_history;
			this.listener		= listener;
		}
	}
	
	
	private static final int ROUND_CHANGE_INTERVAL	= 15000;		// ラウンド開始時の通信待ち時間	15000msec
	
	private static final int	LOOP_INTERVAL							= 1000;	
	private static final int	RETRY_INTERVAL							= 500;
	

	
	
	private GPNetwork					_network						= null;
	
	private LinkedList<Req2003>			_requestQueue;
	private GPController				_controller;
	private long						_nextRegularReqTime;
	private long 						_lastRoundChangeTime;		// ラウンド開始通信を受け付けた時間(msec)
	
	
	
	
	GPControlReq2003Thread(GPController controller) {
		
		_controller			= controller;
		_network			= _controller.getNetwork();
		_requestQueue		= new LinkedList<GPControlReq2003Thread.Req2003>();
		_nextRegularReqTime	= 0;
		_lastRoundChangeTime = 0;
	}
	
	/**
	 * Called from other threads; it is synchronized on this so that queue access and notifyAll
	 * share the monitor the run loop waits on. A null type is ignored.
	 */
	public synchronized void request(
			REQ reqtype, 
			int dai_bns_rot_s, 
			GPSlumpData slumpData, 
			String dai_bns_history, 
			GPNetworkListenerIF listener) {
		
		if(null == reqtype) {
			return;
		}
		
		// ボーナス開始の場合には，ラウンド開始時刻をリセットする
		if( reqtype == REQ.BONUS_START ) {
			// Resetting to 0 lets the first ROUND_CHANGE after a bonus start pass the interval
			// check.
			_lastRoundChangeTime = 0;
		}
		
		if( reqtype == REQ.ROUND_CHANGE ) {
			// 前回のラウンド開始通信から間隔が短い場合は通信しない
			long currentTime = System.currentTimeMillis();
			// Drops round changes within 15000 ms of the last accepted one, e.g. last accepted at
			// 100000 and a new one at 110000 gives 110000 <= 115000, so it is not queued.
			if( currentTime <= (_lastRoundChangeTime + ROUND_CHANGE_INTERVAL) ) {
				LogUtil.d("定期通信", "ラウンド開始通信(間隔が短い為スルーする)");
				return;
			}
			_lastRoundChangeTime = currentTime;
		} else if( reqtype == REQ.NET_LOOK ){
			// NET_LOOK also sets the network flag and shows the controller dialog at once, before
			// the request itself is sent.
			_network.seteNetLook(true);
			_controller.viewNetLookDialog(false);
		}
		
		_requestQueue.add(new Req2003(reqtype, dai_bns_rot_s, slumpData, dai_bns_history, listener));
		
		// 待機をを解除
		notifyAll();
	}
	
	
	
	
	@Override
	public void run() {
		
		setName(getClass().getSimpleName());

		Req2003	execReq	= null;
		
		while(false == interrupted()) {
			
			// 終了ステートの場合処理終了
			if(_network.isEndState()) {
				LogUtil.d(getClass().getSimpleName(), "スレッド終了");
				return;
			}
			
			// エラーステートの場合超タイマ待ち
			if(_network.isErrorState()) {
				
				try {
					sleep(GPControlReq2003Thread.LOOP_INTERVAL);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					LogUtil.i(getClass().getSimpleName(), "スレッドキャンセル", e);
					return;
				}	
				continue;
			}
			
			
			
			// 定期通信が許可されてない場合超タイマ待ち
			if(false == _controller.isAllow2003Trans()) {
			
				try {
					sleep(GPControlReq2003Thread.RETRY_INTERVAL);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					LogUtil.i(getClass().getSimpleName(), "スレッドキャンセル", e);
					return;
				}	
				continue;
			}
			
			
			
			// 実行するリクエストを取得
			if(null == execReq) {
				// The queue is only taken from under the lock, since request adds to it from other
				// threads.
				synchronized (this) {
					if(_requestQueue.size() > 0) {
						execReq	= _requestQueue.remove();
					}
				}
			}
			
			// A regular request is built only when nothing else is pending, play is not paused,
			// regular sending has started and the scheduled time has passed.
			if( (null == execReq) &&
				(!_controller.isPause()) &&
				_controller.isRegularStart() && 
				(_nextRegularReqTime < System.currentTimeMillis())	) {
				
				execReq	= new Req2003(REQ.REGULAR, GPPlayStorage.getIns().getDaiBnsRotS(GPBonus.NONE), null, "", this);
			}
			
			
			// リクエストに記憶されてる情報からデータ送信
			if(null != execReq) {
				
				// On success the request is cleared. On failure execReq keeps it, so the next
				// iteration skips the queue and retries the same request.
				if(this.execute(execReq)) {
					
					execReq	= null;
				}
				else {
					
					// 超タイマ待ち
					try {
						sleep(GPControlReq2003Thread.RETRY_INTERVAL);
					} catch (InterruptedException e) {
						Thread.currentThread().interrupt();
						LogUtil.i(getClass().getSimpleName(), "スレッドキャンセル", e);
						return;
					}	
				}
			}
			
			if(null == execReq) {
				
				synchronized (this) {
					
					// 待機タイマ待ち
					if(_requestQueue.size() == 0) {
						
						try {
							wait(GPControlReq2003Thread.LOOP_INTERVAL);
							
						} catch (InterruptedException e) {
							Thread.currentThread().interrupt();
							LogUtil.i(getClass().getSimpleName(), "スレッドキャンセル", e);
							return;
						}	
					}
				}
			}
		}
		
		
		if(interrupted()) {
			LogUtil.i(getClass().getSimpleName(), "スレッドキャンセル");
		}
	}
	
	
	
	/**
	 * Sends one play-time request and returns whether it was issued. Pending slump data is flushed
	 * even when it fails; product IDs and my-record IDs are flushed once and kept for the retry.
	 */
	private boolean execute(Req2003 execReq) {
		
		String			slumpDataStr	= "";
		int				dai_bns_rot_s	= 0;
		
		
		// スランプ設定変化通信データセット
		List<GPSlumpData>	slumpDatas	= _controller.flushSendDelaySlumpDataBuf();
		
		// The request's own slump data joins any delayed data unless an equal entry is already
		// there; after sorting, only the last element is sent and recorded.
		if( execReq.slumpData != null ){
			if( !slumpDatas.contains(execReq.slumpData) ){
				slumpDatas.add(execReq.slumpData);
			}
		}

		Collections.sort(slumpDatas, new GPSlumpDataComparator());
		
		if(slumpDatas.size() > 0) {
			GPSlumpData slumpData	= slumpDatas.get(slumpDatas.size() - 1);
			slumpDataStr	= slumpData.toString();
			_controller.addSlumpDataList(slumpData);
		}
		

		
		// ボーナスリクエストでボーナスリクエストリスナーが指定されてる場合その応答が優先
		GPNetworkListenerIF	reqListener	= execReq.listener != null ? execReq.listener	: this;
		
		// ボーナスリクエストの場合引数からG数獲得
		dai_bns_rot_s	=  execReq.dai_bns_rot_s;
		
		// IDs are taken once per request because flushing clears the controller's buffers; a retry
		// reuses the stored strings.
		if(!execReq.idsFlushed) {
			execReq.productList	= _controller.flushProductIds();
			execReq.myrecoIds	= _controller.flushMyrecoIds();
			execReq.idsFlushed	= true;
		}
		boolean isBreak = (execReq.reqtype == REQ.BREAK_TIME);

		
		// 定期通信要求
		boolean	ret = _controller.requestTransPlaying(reqListener, dai_bns_rot_s, execReq.productList, slumpDataStr, isBreak, execReq.dai_bns_history,execReq.myrecoIds);
		
		LogUtil.d(getClass().getSimpleName(), "プレイ中通信要求結果(" + execReq.reqtype + "): " + ret);
		
		// 要求が行われた場合次の定期通信時間をセット
		if(ret) {
			
			// Schedules the next regular request 25 s plus up to 20 s of random delay from now,
			// e.g. a random value of 0.5 gives now + 35000 ms.
			_nextRegularReqTime	= System.currentTimeMillis() + 1000*25 + (long)(Math.random()*20*1000);
		}
		
		return ret;
	}
	
	
	@Override
	public boolean onResponse(GPNetworkRequest request) {
		
		// Each response routed here asks the runtime for a garbage collection and then returns
		// true.
		System.gc();
		
		return true;
	}
}
