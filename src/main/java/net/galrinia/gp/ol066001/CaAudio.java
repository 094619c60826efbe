/*
 * Plays numbered game sounds through two routes: a SoundPool for short effects and one MediaPlayer
 * for each remaining sound. A sound number indexes soundlist, and getSoundPoolId and
 * getSoundPoolIdSE decide whether that number is served from the pool; play uses the answer to
 * pick the route. load must run before play, because it builds the player array and starts the
 * background pool loading, whose completions onLoadComplete counts into spLoaded. The current
 * MediaPlayer sound, with its priority, loop flag and chained follow-up, lives in fields guarded
 * by objLock. init clears these fields, and onCompletion either clears them or starts the chained
 * sound.
 */
package net.galrinia.gp.ol066001;

import android.media.MediaPlayer;
import android.media.SoundPool;

import net.galrinia.gp.androidsdk.GPActivity;

public class CaAudio implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, SoundPool.OnLoadCompleteListener {
	/**
	 * Resource for each sound number 0 to 39; play, get and load index this array by the caller's
	 * id, so the order here fixes what each number means.
	 */
	private static int[] soundlist = new int[]{
		R.raw.bb_haisa,
		R.raw.bb_hana,
		R.raw.bb_jinto,
		R.raw.bb_tinsg,
		R.raw.bet1,
		R.raw.bet2,
		R.raw.bet3,
		R.raw.bobobo,
		R.raw.end1,
		R.raw.end2,
		R.raw.ff1,
		R.raw.ff2,
		R.raw.jac_asado,
		R.raw.jac_hana,
		R.raw.jac_jnjn,
		R.raw.kyuin,
		R.raw.kyuin_3,
		R.raw.pay_15,
		R.raw.pay_2,
		R.raw.pay_4,
		R.raw.pay_6,
		R.raw.pay_8,
		R.raw.rb_jnjn,
		R.raw.replay,
		R.raw.start,
		R.raw.stop,
		R.raw.tenpai,
		R.raw.su_bet1,
		R.raw.su_bet2,
		R.raw.su_bet3,
		R.raw.su_pay15,
		R.raw.su_pay2,
		R.raw.su_pay4,
		R.raw.su_pay6,
		R.raw.su_pay8,
		R.raw.su_rplay,
		R.raw.su_start,
		R.raw.su_start_voc,
		R.raw.su_stop,
		R.raw.su_tmpai};
	/**
	 * Entry i must be the same resource as soundlist[soundpoolno[i]], e.g. entry 0 is bet1 and
	 * soundpoolno[0] is 4, which is bet1 in soundlist as well.
	 */
	private static int[] soundpoollist = new int[]{
		R.raw.bet1,
		R.raw.bet2,
		R.raw.bet3,
		R.raw.bobobo,
		R.raw.end1,
		R.raw.end2,
		R.raw.kyuin,
		R.raw.kyuin_3,
		R.raw.pay_15,
		R.raw.pay_2,
		R.raw.pay_4,
		R.raw.pay_6,
		R.raw.pay_8,
		R.raw.tenpai,
		R.raw.su_bet1,
		R.raw.su_bet2,
		R.raw.su_bet3,
		R.raw.su_pay15,
		R.raw.su_pay2,
		R.raw.su_pay4,
		R.raw.su_pay6,
		R.raw.su_pay8,
		R.raw.su_rplay,
		R.raw.su_tmpai};
	/**
	 * Sound number for each soundpoollist entry; getSoundPoolIdSE searches it to map a sound
	 * number to its pool sample.
	 */
	private static int[] soundpoolno = new int[]{
		   4,
		   5,
		   6,
		   7,
		   8,
		   9,
		  15,
		  16,
		  17,
		  18,
		  19,
		  20,
		  21,
		  26,
		  27,
		  28,
		  29,
		  30,
		  31,
		  32,
		  33,
		  34,
		  35,
		  39,
	};
	/**
	 * Pool sample id for each soundpoollist entry, written by the loader thread; entries stay 0
	 * until then, and since the array is static every instance shares it.
	 */
	private static int[] soundpoolid = new int[soundpoollist.length];
	/**
	 * Numbers of the start, stop and three su_ start and stop sounds; these are loaded into the
	 * pool separately and found by getSoundPoolId rather than through soundpoolno.
	 */
	private static final int SOUNDPOOL_START = 24;
	private static final int SOUNDPOOL_STOP = 25;
	private static final int SUSOUNDPOOL_START = 36;
	private static final int SUSOUNDPOOL_START_VOC = 37;
	private static final int SUSOUNDPOOL_STOP = 38;
	/**
	 * These ids start at 0 rather than -1, so getSoundPoolId already reports the pool route before
	 * loading, and play then stays silent until spLoaded is set.
	 */
	private int spStartId = 0;
	private int spStopId = 0;
	private int spSuStartId = 0;
	private int spSuStartVocId = 0;
	private int spSuStopId = 0;
	private int streamId = 0;
	/**
	 * spLoaded turns true once this count reaches 29, which is the 24 list entries plus the 5
	 * separate sounds.
	 */
	private int spLoadCount = 0;
	private boolean spLoaded = false;
	/**
	 * Static, so one array and one pool are shared by all instances.
	 */
	private static MediaPlayer[] players = null;
	private static SoundPool soundPool = null;
    private static Object objLock = new Object();
    private boolean soundOn = false;
    /* 再生状態変数（メンバ変数） */
    private int playId;
    private int priority;
    private boolean loop;
    private int connectId;
    private boolean failed;
    /**
     * Stays 0.0 until setVolume(true) runs after load, so until then every sound starts muted.
     */
    private float volume;
    private GPActivity activity;
    /**
     * While this is 0, play ignores MediaPlayer-routed sounds.
     */
    private int activeAudio;
    // コンストラクタ - 引数：エンジンへの参照
    public CaAudio (GPActivity activity) {
        super();
        this.activity = activity;
        // Dropping the shared array makes load create fresh players for this activity; init leaves
        // nothing marked as playing.
        players = null;
        init();
        activeAudio = 3;
        this.activity.setVolumeControlStream(activeAudio);
        return;
    }
    public void waitForUntilRequestEnd() {
    }
    // コンプリート
    @Override
    public void onCompletion (MediaPlayer source) {
        // Only the player of the current sound may clear or advance the state; a player that
        // finishes after it has been replaced is ignored.
        if (source != get(playId)) return;
        synchronized (objLock){
            if (connectId == -1) {
                init();
            }
            else {
                // Starts the chained sound at the same priority, which passes play's priority
                // check, and -1 ends the chain after it; play takes objLock again, which Java
                // allows for the same thread.
                play(connectId, priority, loop, -1);
            }
            objLock.notifyAll();
        }
        return;
    }
    // エラータイプ
    @Override
    public boolean onError(MediaPlayer source, int what, int extra) {
        //エラーリスナ
        Log.i("CaAudio::onError() source[" + source
            + "], get(m_id)[" + get(playId)
            + "], m_id[" + playId
            + "], what[" + what
            + "], extra[" + extra + "]");
        // Errors from other players and unknown errors return false, which tells MediaPlayer the
        // error was not handled, so it goes on to call onCompletion; other errors on the current
        // player are reported as handled.
        if (source != get(playId)) return false;
        // 不明なエラーの場合は未処理とする
        if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN) {
            return false;
        }
        return true;
    }
    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        // カウンタでロードの完了を確認する
        synchronized (objLock) {
            // The cap keeps the counter from passing the target; status is not checked, so a
            // failed load still counts.
            if(spLoadCount < soundpoollist.length + 5) {
                spLoadCount++;
            }
            if(spLoadCount >= soundpoollist.length + 5) {
                spLoaded = true;
            }
            objLock.notifyAll();
        }
    }
    
    public void load() {
        // A second call is ignored until unload clears players.
        if (players != null) return;
        synchronized(objLock){
            players = new MediaPlayer[soundlist.length];
            // SoundPool に登録しないサウンドだけ MediaPlayer を準備する。
            for (int i=0; i<players.length; i++) {
                // Pool-routed numbers get no MediaPlayer; with loop false, as after init, this
                // skips the 29 pool sounds and creates players for the other 11.
                if(getSoundPoolId(i) != -1 || getSoundPoolIdSE(i) != -1) {
                    continue;
                }
                players[i] = MediaPlayer.create(activity, soundlist[i]);
                players[i].setOnCompletionListener(this);
                players[i].setOnErrorListener(this);
            }
            // SoundPool
            loadSoundPool();
            // メンバーの再設定
            soundOn = false;
            // 処理終了
            objLock.notifyAll();
        }
        return;
    }
    public void unload() {
        // サウンドOFF
        synchronized(objLock){
            if (players != null) {
                for (int i=0; i<players.length; i++) {
                    if (players[i] != null) {
                        // Listeners are cleared before release so that a released player calls
                        // nothing back into this object; if release throws, the error is logged
                        // and the slot is still cleared.
                        try{
                            // OnCompletionListenerの解除
                            players[i].setOnCompletionListener(null);
                            // OnErrorListenerの解除
                            players[i].setOnErrorListener(null);
                            // 解放処理の実行
                            players[i].release();
                        }
                        catch (Throwable t) {
                            Log.e("CaAudio::unload() : Throwable!!", t);
                        }
                        players[i] = null;
                    }
                }
                // A null array lets a later load rebuild it.
                players = null;
            }
            // SoundPool
            releaseSoundPool();
            // 処理終了
            objLock.notifyAll();
        }
        return;
    }

    // 指定した再生サウンドの取得
    private MediaPlayer get (int id) {
        // Returning null for -1 keeps callbacks from matching while nothing plays; otherwise the
        // player is created on demand without listeners, which needs load to have built the array.
        if (id == -1) return null;
        if (players[id] == null) {
            players[id] = MediaPlayer.create(activity, soundlist[id]);
        }
        return players[id];
    }
    // 状態クリア
    public void init () {
        synchronized (objLock){
            // -1 marks no current sound, so stop returns early and getPlayId reports idle;
            // priority 0 lets any non-negative priority play next.
            playId = -1;
            priority = 0;
            loop = false;
            connectId = -1;
            failed = false;
            objLock.notifyAll();
        }
        return;
    }
    public void vibratorAction (boolean state) {
    }
    public void play (int id, int priority) {
    	
    	// Plays once, with no loop and no follow-up sound.
    	play(id, priority,  false, -1);
    	
    }
    // サウンドの再生 - 引数：再生するサウンド、優先度、ループするかどうか、続けて再生するサウンド
    public void play (int id, int priority, boolean loop, int connectId) {
        synchronized (objLock){
            // The five separately loaded sounds skip the priority and state handling entirely, so
            // they play over the current sound and leave it running.
            int soundpoolid = getSoundPoolId(id);
            if(soundpoolid == -1) {
                // 現在の音を停止し、再生状態を更新する。
                if (activeAudio == 0) return;
                if (priority < this.priority) return;
                stop(priority);
                if (id == -1) return;
                this.playId = id;
                this.priority = priority;
                this.loop = loop;
                this.connectId = connectId;
                this.failed = false;
            }
            try {
            	if(soundpoolid != -1) {
                    // Before loading finishes, the request is dropped rather than queued.
                    if(spLoaded) {
                        streamId = soundPool.play(soundpoolid, volume, volume, 1, 0, 1f);
                    }
            	} else {
            		soundpoolid = getSoundPoolIdSE(id);
            		// A one-shot pool effect is played if loaded, then init clears the state so it
            		// holds no priority over later sounds. A chained request for the same number
            		// falls through to a MediaPlayer, because this class gets completion callbacks
            		// only from MediaPlayer.
            		if(soundpoolid != -1 && connectId == -1) {
            			if(spLoaded) {
            				// SEの再生を行う。
            				streamId = soundPool.play(soundpoolid, volume, volume, 1, 0, 1f);
            			}
            			init();
            		} else if (loop || connectId != -1) {
            			// A player created here gets the completion listener, which a chain needs
            			// in order to start connectId.
            			if (players[playId] == null) {
            				players[playId] = MediaPlayer.create(activity, soundlist[playId]);
            				players[playId].setOnCompletionListener(this);
            			}
            			players[playId].setVolume(volume, volume);
            			// Looping is turned off when a follow-up is set, because a looping player
            			// does not complete and the chain would never start.
            			players[playId].setLooping(loop && connectId == -1);
            			// seekTo(0) restarts a sound that was paused by stop or played before.
            			players[playId].seekTo(0);
            			players[playId].start();
            		} else {
            			// On the one-shot path a player created here has no listener, so its end
            			// is not reported; players made by load do have one.
            			if (players[playId] == null) {
            				players[playId] = MediaPlayer.create(activity, soundlist[playId]);
            			}
            			players[playId].setVolume(volume, volume);
            			players[playId].setLooping(false);
            			players[playId].seekTo(0);
            			players[playId].start();
            		}
            	}
            }
            catch (Throwable t) {
                Log.e("CaAudio::play() : Throwable!!", t);
                // The failure is logged and marked in failed; the state set above stays as it is.
                failed = true;
            }
            objLock.notifyAll();
        }
        return;
    }
    // サウンドの停止
    public void stop (int priority) {
        // 一時停止
        if (priority < this.priority) return;
        if(playId == -1) return;
        synchronized (objLock){
        	
        	// Only MediaPlayer-routed sounds are paused; pool streams are left playing.
        	if(	players != null && getSoundPoolId(playId) == -1 &&
            	getSoundPoolIdSE(playId) == -1) {
	            try {
	                // pause, rather than stop, keeps the player startable again by play's
	                // seekTo(0) and start.
	                players[playId].pause();
	            }
	            catch(Throwable t){
	                Log.e("???????? CaAudio::stop() m_failed : "+failed + ", m_id : " + playId + ", m_ap[m_id]" + players[playId], t);
	            }
        	}
        	objLock.notifyAll();
        }
        // State is cleared even if pausing failed.
        init();
        return;
    }
    /** 音量の設定 */
    public void setVolume (final boolean volumeOn) {
        // 音量変更処理は別スレッドで行う。
        new Thread(new Runnable(){@Override public void run(){
        // This runs on a new thread, so the change lands after setVolume returns; before load it
        // is ignored and volume keeps its old value.
        synchronized (objLock){
	        // サウンドがセットアップ前ならば処理終了
	        if (players == null) {
	            objLock.notifyAll();
	            return;
	        }
	        // 設定
	        soundOn = volumeOn;
	        // The volume is only on or off, 1.0 or 0.0. Players that are playing take it now,
	        // while other players and pool sounds get it at their next play.
	        volume = 0.0f;if (volumeOn) volume = 1.0f;
	        // 再生中のプレイヤーに音量を反映する。
	        for (int i=0; i<players.length; i++) {
	        	try{
	        		if (players[i] != null) {
		        		if(players[i].isPlaying()) {
		        			players[i].setVolume(volume, volume);
		        		}
	        		}
	        	} catch (Throwable e) {
	        		Log.i("CaAudio::setVolume() : catch!:" + i);
	        	}
	        }
	        // 処理終了
	        objLock.notifyAll();
        }
        }}).start();
        return;
    }
    // オーディオストラテジーの設定
    public void setActive (int newStrategy, boolean allowOverwrite) {
        // Setting 0 makes later play calls ignore MediaPlayer-routed sounds, but the sound already
        // playing continues.
        activeAudio = newStrategy;
        return;
    }
    public int getPlayId(){
    	// This is -1 when no MediaPlayer sound is current; pool effects reset it right after they
    	// start.
    	return playId;
    }
    private int getSoundPoolId(int id) {
    	/* SoundPoolに登録されたかどうか */
    	int soundpoolid = -1;
    	
        // Returns the stored sample id for the five separate sounds and -1 for every other number,
        // which sends those numbers on to the SE lookup or a MediaPlayer.
        switch(id){
        case SUSOUNDPOOL_START:
            soundpoolid  = spSuStartId;
            break;
        case SUSOUNDPOOL_START_VOC:
            soundpoolid  = spSuStartVocId;
            break;
        case SUSOUNDPOOL_STOP:
            soundpoolid  = spSuStopId;
            break;
        case SOUNDPOOL_START:
            soundpoolid  = spStartId;
            break;
        case SOUNDPOOL_STOP:
            soundpoolid  = spStopId;
            break;
        }
        return soundpoolid;
    }
	
    private int getSoundPoolIdSE(int id) {
    	int poolId = -1;
    	
    	/* もしサウンドループの場合、登録されないようにする。 */
    	if (id == -1) return -1;
        // This reads the loop field, not a parameter; play sets the field before calling here, so
        // a looping request always uses a MediaPlayer.
        if(loop) {
            return -1;
        }
    	
    	/* SoundPoolに登録されたSEのIDを探す。 */
    	for (int i=0; i<soundpoollist.length; i++) {
            if (soundpoolno[i] == id) {
                poolId = soundpoolid[i];
                break;
            }
        }
    	
    	return poolId;
    }
    
	private void loadSoundPool() {
        // Any existing pool is released first, and the counters are reset so onLoadComplete counts
        // only this pool's loads.
        if (soundPool != null) releaseSoundPool();
        spLoaded = false;
        spLoadCount = 0;
        // Allows up to 24 simultaneous streams, on stream type 3, the same value the constructor
        // passes to setVolumeControlStream.
        soundPool = new SoundPool(soundpoollist.length, 3, 0);
        // The listener is registered before any load starts, so no completion is missed.
        soundPool.setOnLoadCompleteListener(this);
        final SoundPool pool = soundPool;
        
        // Loads run on a separate thread, so this method returns at once; ids are stored as each
        // load call returns, and play treats pool sounds as ready only once spLoaded is set.
        new Thread(new Runnable(){
        	@Override 
        	public void run(){
	        	for (int i=0; i < soundpoollist.length; i++) {
	                soundpoolid[i] = pool.load(activity, soundpoollist[i], 1);
	            }
	            spStartId = pool.load(activity, soundlist[SOUNDPOOL_START], 1);
	            spStopId = pool.load(activity, soundlist[SOUNDPOOL_STOP], 1);
	            spSuStartId = pool.load(activity, soundlist[SUSOUNDPOOL_START], 1);
	            spSuStartVocId = pool.load(activity, soundlist[SUSOUNDPOOL_START_VOC], 1);
	            spSuStopId = pool.load(activity, soundlist[SUSOUNDPOOL_STOP], 1);
        	}
        }).start();
	}
	
    public boolean chkLoadcomp() {
    	return spLoaded;
    }
	
    private void releaseSoundPool() {
        // Clearing the listener first keeps unloading from feeding the load counter; the pool is
        // nulled so the next loadSoundPool starts fresh.
        if (soundPool == null) return;
        soundPool.setOnLoadCompleteListener(null);
        // 全サウンドを停止して解放する
        for (int i=0; i < soundpoollist.length; i++) {
            soundPool.stop(soundpoolid[i]);
            soundPool.unload(soundpoolid[i]);
        }
        soundPool.stop(spStartId);
        soundPool.stop(spStopId);
        soundPool.stop(spSuStartId);
        soundPool.stop(spSuStartVocId);
        soundPool.stop(spSuStopId);
        soundPool.unload(spStartId);
        soundPool.unload(spStopId);
        soundPool.unload(spSuStartId);
        soundPool.unload(spSuStartVocId);
        soundPool.unload(spSuStopId);
        soundPool.release();
        soundPool = null;
	}
}
