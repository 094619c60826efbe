/*
 * Drives periodic UI refreshes from one shared, all-static timer. setTimer creates a single-thread
 * scheduled executor on first use, cancels any earlier task and schedules a locTaskTimer at a
 * fixed rate. Each tick does nothing unless setRefresh has raised RefreshFlag; when it is set, the
 * tick posts work to GPActivity's Handler, which refreshes and redraws the control and data panels
 * and steps the avatar counters. Every caller shares the executor, the handle and the flag, and
 * after stop the next setTimer builds a new executor.
 */
package net.galrinia.gp.androidsdk.material;

import android.os.Handler;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import net.galrinia.gp.androidsdk.GPActivity;
import net.galrinia.gp.androidsdk.controller.GPAvatar;
import net.galrinia.gp.androidsdk.controller.GPMarqueeMessage;
import net.galrinia.gp.androidsdk.controller.GPOuenMessage;

public class GPTaskTimer {
	static private ScheduledFuture<?> beeperHandle;
	
	// タイマーイベントを受けるスレッド（駆動するかは別問題）
	static private ScheduledExecutorService scheduledExecutorService;
	
	// static変数の初期化.
	static {
		// Runs once at class load, so RefreshFlag starts false and no executor exists until
		// setTimer is called.
		resetStaticVar();
	}
	
	/**
	 * static変数を初期化する.
	 */
	static public void resetStaticVar(){
		beeperHandle = null;
		scheduledExecutorService = null;
		locTaskTimer.RefreshFlag = false;
	}

	/**
	 * @param sec 実行間隔（ミリ秒）
	 */
	public static void setTimer(long sec, int type) {
		// The executor is null on first use and after stop, so a fresh one is created here.
		if(scheduledExecutorService==null) {
			scheduledExecutorService = Executors
					.newSingleThreadScheduledExecutor();
		}
		if(scheduledExecutorService!=null) {
			// Cancels the previous schedule so only one locTaskTimer runs; calling setTimer twice
			// replaces the schedule rather than adding one.
			cancel();
			// The first tick fires immediately, then every sec milliseconds; for example 50 gives
			// 20 ticks a second.
			beeperHandle = scheduledExecutorService.scheduleAtFixedRate(
					new locTaskTimer(type), 0, sec, TimeUnit.MILLISECONDS);
		}
	}

	/**
	 * 処理の中止
	 */
	public static void cancel() {
		if (beeperHandle != null) {
			// Passing true interrupts a tick that is mid-run; the executor stays alive for the
			// next setTimer.
			beeperHandle.cancel(true);
			beeperHandle = null;
		}
	}

	/**
	 * タイマーの停止
	 */
	public static void stop() {
		// シャットダウンし、nullに書き換える
		if(scheduledExecutorService!=null) {
			// shutdown stops further ticks but lets a running one finish without waiting for it.
			scheduledExecutorService.shutdown();
			scheduledExecutorService = null;
			beeperHandle = null;
		}
	}
	
	// マーキーインターバルを策定する用のフラグを、TRUEにする. 
	public static void setRefresh() {
		locTaskTimer.RefreshFlag = true;
	}

	/**
	 * スレッド中で処理するイベントに関する処理（内部クラス）
	 */
	private static class locTaskTimer implements Runnable {
		public static boolean RefreshFlag;
		public locTaskTimer(int type) {
			// A new schedule starts with no pending refresh, which drops any setRefresh made
			// before setTimer.
			RefreshFlag = false;
		}

		@Override
		public void run() {
			final Handler handler = GPActivity.getHandlerInstance();
			final GPControlPanel instCntPanel = GPControlPanel.getInstance();
			final GPDatapanelView instDataPanel = GPDatapanelView.getInstance();

			// A tick with the flag false posts nothing; while the flag stays true, every tick
			// posts another refresh.
			if(RefreshFlag == true){
				handler.post(new Runnable() {
					@Override
					public void run() {
						long dTime;
						dTime = System.currentTimeMillis();
				
				    	//コントロールパネル
				    	if(instCntPanel != null){
				    		// RefreshFlag is cleared only on the GPMarqueeMessage and
				    		// GPOuenMessage drawing branches; the else branches refresh without
				    		// clearing it, so refreshes keep coming each tick.
				    		if(GPMarqueeMessage.drawFlag == true){
				    			if(GPMarqueeMessage.drawFlag == true){
				    				GPMarqueeMessage.scrollFlag = true;
				    			}
				    			instCntPanel.onRefresh();
				    			instCntPanel.invalidate();
				    			locTaskTimer.RefreshFlag = false;

								if(GPMarqueeMessage.drawFlag == true){
				    				GPMarqueeMessage.RefreshTime = dTime;
								}
				    		}
				    		else{
				    			instCntPanel.onRefresh();
				    			instCntPanel.invalidate();
				    		}
				    	}
				    	//アバター・データパネル
						if(instDataPanel != null){
							// 立ちアバター
							if((dTime - instDataPanel.AvaterTime) > 200){
								instDataPanel.AvaterTime = dTime;
								instDataPanel.anmCount++;
								if(instDataPanel.anmCount > 2){
									instDataPanel.anmCount = 0;
								}
							}
							// エフェクトアバター
							if(instDataPanel.getAvatarEffectStatus()){
								instDataPanel.anmEffectCount++;
								// The effect frame runs from 0 to 179, so one pass takes 180
								// posted refreshes; when it wraps, a non-eternal effect switches
								// isEffectOn off.
								if(instDataPanel.anmEffectCount > 179){
									instDataPanel.anmEffectCount = 0;
									// 永続エフェクト以外の場合、エフェクト発動中フラグを消す.
									// 永続エフェクトはフラグをOnのままにして継続発動する.
									if(!GPAvatar.getIns().isEternalEffect()) {
										instDataPanel.isEffectOn = false;
									}
								}
							}
							
							// 応援メッセージスクロール
							if(GPOuenMessage.drawFlag == true){
								if(GPOuenMessage.drawFlag == true){
									GPOuenMessage.scrollFlag = true;
				    			}
				    			instDataPanel.onRefresh();
				    			instDataPanel.invalidate();
				    			locTaskTimer.RefreshFlag = false;

								if(GPOuenMessage.drawFlag == true){
				    				GPOuenMessage.RefreshTime = dTime;
								}
							}
							else{
								instDataPanel.onRefresh();
								instDataPanel.invalidate();
							}
						}
					}
				});
			}
		}
	}
}
