/*
 * Runs the app's scene loop on its own thread at about 30 frames per second: scene 14 loads
 * resources, scene 0 prepares the game, and scene 1 hands each frame to ZaGame. Another thread
 * controls the loop through pause() and resume(), which share the m_on_pause and m_on_resume flags
 * under this object's monitor. The remaining public methods map controller options such as auto
 * play, bonus cut, triple three, emperor, awakening and morning onto the static m_config and
 * m_option arrays and onto flags in m_draw and m_game.m_brain. They also read game state back out
 * of ZaGame.
 */
package net.galrinia.gp.ol066001;

import net.galrinia.gp.androidsdk.GPActivity;
import net.galrinia.gp.androidsdk.controller.GPController;
import net.galrinia.gp.androidsdk.controller.GPMorningParam;
import net.galrinia.gp.androidsdk.controller.enums.GPAutoPlay;
import net.galrinia.gp.androidsdk.controller.enums.GPAwakening;
import net.galrinia.gp.androidsdk.controller.enums.GPBonus;
import net.galrinia.gp.androidsdk.controller.enums.GPBonusCut;
import net.galrinia.gp.androidsdk.controller.enums.GPEmperor;
import net.galrinia.gp.androidsdk.controller.enums.GPTripleThree;

/**
 *
 * メインプロセスです。
 *
 */
@SuppressWarnings("unused")
public class SbApp implements Runnable {

    public static final int TUTO_INIT = -1;
    public static final int TUTO_OFF = 0;
    public static final int TUTO_ON = 1;



    /** ゲーム */
    private static ZaGame m_game;

    /** アクティビティ */
    private GPActivity m_act;

	/** 描画 */
	private CaDraw m_draw;

	public static boolean m_isNewSeat = true;
	/** 音声 */
	private CaAudio m_audio;

	/** リソース */
	private CaIO m_io;

	public int bring_flg;

	/** カーソル位置 */
	private int m_cursor0, m_cursor1;

	/** コンフィグ */
	public static int[] m_config = new int[9];

	/** オプション */
	public static boolean[] m_option = new boolean[3];

	/**
	 * モーニングパラメータ
	 * [0]=BIG, [1]=REG, [2]=AT
	 */
	public static int[] m_morningParam = new int[6];


	public static boolean isSP1;
	public static boolean isSP2;
	public static boolean isSP3;
	public static boolean morningBonus = false;


	/** GPコントローラー */
	private static GPController m_gpController;


	/** リールテーブル */
	private byte[] BR_THIRD;
	private byte[] BR_THIRD2;
	private byte[] CENTER_SECOND_TABLE;
	private byte[] CENTER_THIRD_TABLE;
	private byte[] LEFT_FIRST_TABLE;
	private byte[] REVERSE_TABLE;
	private byte[] RIGHT_SECOND_TABLE;
	private byte[] RIGHT_THIRD_TABLE;


    public String[] omsgTxt;
    public String[] omsgName;
    public char[] omsgSize;
    public int[] omsgColor;
	public static String totalCaseInfo = "";



	public int m_game_mode;

	public int[] caseMorning ;

	/** ボリューム設定 */
	public int m_volume = 3;

	/** 集計画面設定 */
	public int m_dataPanel = 1;

	/** お知らせ表示ストリング */
	String[] m_news;

	/** システムメッセージ DATA */
	int[] m_dlg_label = new int[2];
	int[] m_dlg_next = new int[2];

	/** BIG回数 */
	public int BBcnt = 0;
	/** REG回数 */
	public int RBcnt = 0;
	/** 総rotate数 */
	public int userTotalRotate = 0;
	/** 状態戻し用のrotate変数 */
	private int m_MainRate = 0;

    public int standRotate = 0;
    /** 総BET数 */
    public int totalBet = 0;
    /** 総払い出し数 */
    public int totalDischarge = 0;
    /** リーチ目の配列数 */
    public int MaxReachID = 13;
    /** 保存用変数です。 */
    public int[] SaveReachID = new int[MaxReachID];


	/** コイン残高 */
	public int init_u_coin = 0;


	/** リソースのロード数状態フラグ */
	private int sm_iLoadres = 0;

	/** ロードのカウント数状態フラグ */
	public int loadingBar = 0;

	/** 初期化のカウントフラグ */
	public int initLoadCnt = 0;


	final int RELOAD_NUM = 4;


	private long startADTime = 0;


	/** Image ロードフラグ */
	public boolean resDown = false;
	/** Image ロード エラーコード*/
	private int errCur = 0;
	/** Image ロード エラー */
	public int errNum = 0;


	/** エラーカウント */
	public int countErrorFlow = 0 ;
	/** エラーメッセージ */
	String errCmdMsges[] ;

	private boolean m_resume_start = false;

	public int retryFlag = 0;

	private boolean comFlag = false;

	private int prescene_id = 0;
	String m_dlg_body;
	String m_site_name;
	int m_net_code;
	int m_dlg_code;
	int m_dlg_color;
	int m_dlg_title;
	int m_dlg_w;
	int m_dlg_x;
	boolean canSiteAccessOnError = false;

	/** too many設定用 */
	private boolean toomanyFlag = false;
	private String toomanyTitle = "";
    private String toomanyDetail = "";

	public boolean beginnerFlag = false;

	public String gacha_url = new String();
	public int[] morningRate = new int[]{0,0};


	private int tutorialInfo = TUTO_INIT;

    private boolean m_on_resume;
    private boolean m_on_pause;

	int hall_id = 0;
	int case_id = 0;

	private String xRES = null;
	private int errorRequest = 0;

	int m_news_page_count;


	/**
	 * Builds the ZaGame from the same activity, draw, audio and IO objects, plus a reference back
	 * to this instance. Because m_game and m_gpController are static, creating a second SbApp
	 * replaces what the static getBonusState and getGPController see.
	 */
	public SbApp(GPActivity act, CaDraw draw, CaAudio audio, CaIO io) {
        m_act = act;
		m_draw = draw;
        m_audio = audio;
        m_io = io;
        m_game = new ZaGame(m_act, m_draw, m_audio, m_io, this);
        set_m_resume_start( false );
        m_on_resume = false;
        m_on_pause = false;

        m_news_page_count = 0;

		m_bLoadFlag = false;
		m_gpController = m_act.getController();
    }


    /**
     * Swaps the audio object both here and in the game, so the two keep sharing one instance.
     */
    public void setAudio(CaAudio audio) {
        m_audio = audio;
        m_game.setAudio(m_audio);
    }


    /**
     * 実行<br>
     * シーン 14: ロード, 0: タイトル, 1: メイン<br>
     * sceneRun() が -3 なら終了、-4 なら同じシーンを継続する。
     */
    @Override
    public void run() {
        // Starting at 14 makes the first frames run the resource loader before the title step.
        int scene = 14;

        // Default config is set before the first scene is activated, because activating scene 1 or
        // 3 forwards to the game.
        m_game.setDefaultConfig();

        sceneOnActive(scene, -1);
        m_draw.flashEvent();

        // Integer division gives 33 ms per frame, so the real rate is slightly above 30 FPS.
        long freq = 1000 / 30;// 33 msec(30FPS)
        long nextTick = System.currentTimeMillis() + freq;

        // When the draw surface detaches, the loop ends and the current scene is deactivated with
        // -2 as the next scene.
        while (m_draw.getmIsAttached()) {
        	// Resume work runs here on the loop thread, between frames and with the current scene
        	// id, rather than on the thread that called resume().
        	if (m_on_resume) {
        		m_game.resume( scene );
        		m_on_resume = false;
        	}

        	// wait() releases the monitor until resume() calls notify(). On interrupt the
        	// interrupt flag is restored and the loop carries on with the next frame.
        	synchronized (this) {
	        	if (m_on_pause) {
	        		try {
	            		wait();
	        		} catch (InterruptedException e) {
	        		    Thread.currentThread().interrupt();
	                }
	        	}
        	}

        	// While a popup is visible, no frame is drawn and the scene does not advance; the loop
        	// only polls every 50 ms.
        	if( m_draw.isPopupVisible() ) {
        		try {
					Thread.sleep( 50 );
				} catch (Exception e) {
				}
        	} else {
	            // Attachment is checked just before drawing and again just after, so no frame is
	            // started or flushed on a detached surface.
	            if (!m_draw.getmIsAttached()) {
	            	break;
	            }

	            m_draw.beginDraw(false);
	            int nextScene = sceneRun(scene);
	            m_draw.endDraw();

	            if (!m_draw.getmIsAttached()) {
	            	break;
	            }

	            m_draw.flashEvent();

	            /*
	             * 時間待ち
	             */
	            while(true) {
		            if (System.currentTimeMillis() < nextTick) {
		            } else {
		            	break;
		            }
		            Thread.yield();
	            }

	            nextTick = System.currentTimeMillis() + freq;

	            // -3 ends the loop and -4 keeps the same scene. Any other value deactivates the
	            // old scene, activates the new one with the old id as its previous scene, and
	            // clears pending events so input meant for the old scene is not read.
	            if (nextScene == -3) {
	                break;
	            }
	            if (nextScene != -4) {
	                sceneOnInactive(scene, nextScene);
	                sceneOnActive(nextScene, scene);
	                m_draw.clearEvent();
	                scene = nextScene;
	            }
        	}
        }
        sceneOnInactive(scene, -2);

    }

    /**
     * Only marks a resumed start; loadResourceRun and titleRun read this flag to skip reloading
     * and jump straight to the main scene.
     */
    public void onResume() {
        set_m_resume_start( true );
    }

    public boolean get_m_resume_start() {
        return m_resume_start;
    }


    public void set_m_resume_start(boolean resume_start) {
        m_resume_start = resume_start;
    }


	/*
	 * 再開
	 */
	public synchronized void resume( ) {
        m_on_resume = true;
        m_on_pause = false;
        notify();
	}

	/*
	 * 一時停止
	 */
	public synchronized void pause( ) {
        m_on_pause = true;
	}


    /** リソース呼び出し時の初期化 */
    private void loadResourceInit() {
    }


    /**
     * Set by titleRun once game start-up has finished. Together with the resume flag, it lets a
     * resumed start skip m_game.loadResource and the title preparation.
     */
    private boolean m_bLoadFlag = false;



	/** シーンの実行 */
	private int sceneRun(int sceneId) {
        // Any id without a case here yields -3 and ends the loop. For example, 10 returned by
        // titleRun on a request error ends the loop on the next frame.
        int scene = -3;

        switch (sceneId) {
            case 14:
                scene = loadResourceRun();
                break;
            case 0:
                scene = titleRun();
                break;
            case 1:
                scene = m_game.runMain();
                break;
	        default:
	        	break;
        }

        return scene;
    }


    /**
     * リソースの読み込み<br>
     * 数フレーム待ってから読み込み、タイトルへ進む。
     */
    private int loadResourceRun() {
        // The first five calls (counter 0 to 4) only count up and return 14, so five frames pass
        // before loading. The sixth call loads everything, sets the counter to 6 and moves to
        // scene 0. Later calls return 0 without loading again.
        if(sm_iLoadres <= 5){
            if (sm_iLoadres < 5) {
                sm_iLoadres ++;
                return 14;
            }else{
                try {
                	m_audio.load();
                    m_draw.load(m_io);
                    // On a normal start the game resources are always loaded. On a resumed start
                    // they are loaded only if the title step never completed.
                    if( !get_m_resume_start() ) {
                    	m_game.loadResource();
                    } else {
                    	if( !m_bLoadFlag ) {
                    		m_game.loadResource();
                    	}
                    }
                    // Load BrainData
                    ZaBrain.getReelTableLeft( m_io.getResBS( R.raw.left_first_table ) );
                    ZaBrain.getReelTableRight2( m_io.getResBS( R.raw.right_second_table ) );
                    ZaBrain.getReelTableCenter2( m_io.getResBS( R.raw.center_second_table ) );
                    ZaBrain.getReelTableRight3( m_io.getResBS( R.raw.right_third_table ) );
                    ZaBrain.getReelTableCenter3( m_io.getResBS( R.raw.center_third_table ) );
                    ZaBrain.getReelTableReverse(  m_io.getResBS( R.raw.reverse_table ) );
                    ZaBrain.getReelTableBr( m_io.getResBS( R.raw.br_third ) );
                }catch(Throwable e){
                    Log.e("loadResourceRun : Throwable", e);
                }
                sm_iLoadres++;
                return 0;
            }
        }else{
        	return 0;
        }
	}


	/** 
	 * シーンがアクティブになるとき<br>
	 * 
	 * @param scene シーン
	 * @param prevScene 直前のシーン
	 */
	private boolean sceneOnActive(int scene, int prevScene) {
        // The return value is always true and run() ignores it. Scene 14's init method has an
        // empty body.
        switch (scene) {
            case 0:
                m_cursor0 = 0;
                break;
            case 1:
               case 3:
				m_game.onActive(scene, prevScene);
                break;
            case 12:
                m_cursor0 = 0;
                break;
            case 14:
                loadResourceInit();
                break;
            default:
                break;
        }
        return true;
    }


    /**
     * シーンが非アクティブとなるとき
     *
     * @param scene シーン
     * @param nextScene 次のシーン
     * @return true
     */
	private boolean sceneOnInactive(int scene, int nextScene) {
        // Only leaving the main scene does any work: it calls m_audio.stop(30).
        switch (scene) {
            case 1:
                m_audio.stop(30);
                break;
        }
        return true;
    }



    /** タイトル */
    private int titleRun() {

		// Returning 0 keeps the title scene running until audio loading completes.
		if(!m_audio.chkLoadcomp()){
			return 0;
		} else {
			// A resumed start after a completed title skips game initialisation and goes straight
			// to scene 1. Clearing the flag makes this shortcut happen only once per resume.
			if( get_m_resume_start() && m_bLoadFlag ) {
				m_draw.initFinish();
				set_m_resume_start( false );
				return 1;
			}

		}

  		m_draw.clearScreen();
  		// Starts the game from the saved rotate count given through setMainRate.
  		m_game.gameStartInit(this.m_MainRate);
  		m_draw.getEvent();
		// A nonzero errorRequest sets popup mode 18 and leaves m_bLoadFlag false, so a later
		// resume still reloads the game resources.
		if(errorRequest != 0){
			ZaGame.popupMode = 18;
			return 10;
		}

        m_draw.initFinish();
        m_bLoadFlag = true;
		return 1;
    }


    /**
     * Reads the bytes big-endian, with the multiplier growing 1, 256, 65536 from the last byte.
     * Masking with 0xff makes each byte count as 0 to 255. Example: {0x01, 0x02} gives 2*1 + 1*256
     * = 258. An empty array gives 0.
     */
    public int byteToInt(byte[] b) {
    	final int shift = 8;
        int ret1 = 0;
        int ret2 = 0;
        int value = 0;
        for (int i=b.length-1; i>=0; i--) {
            ret1 = 0xff & b[i];
            if (ret2 == 0) {
                ret2 = 1;
            } else {
                ret2 *= (1 << shift);
            }
            value += ret1 * ret2;
        }
        return value;
    }


	/** メダル数の取得 */
	public int getMedal(){
		return m_game.get_m_medal();
	}


	/** メダル数の設定 */
	public void setMedal( int medal ) {
        m_game.set_m_medal( medal );
	}


    /** 状態戻しのrotate数を渡す */
	public int getMainRate() {
		return m_MainRate;
	}


    /** 状態戻しのrotate数を設定 */
	public void setMainRate( int rate ) {
        m_MainRate = rate;
	}


    /**
     * オートプレイの開始
     *
     * @param mode
     */
    public void beginAutoPlay( GPAutoPlay mode ) {
    	// Clearing option 0 first means a mode other than the three below leaves auto play off.
    	// NORMAL sets only option 0. NONSTOP also turns on the draw auto state with option value
    	// 1. MASTER additionally enables the brain's auto master flag and the auto effect.
    	SbApp.m_option[0] = false;

    	if( mode==GPAutoPlay.NORMAL) {
    	// Auto
    		SbApp.m_option[0] = true;
    	}else if(mode==GPAutoPlay.NONSTOP) {
    	// ノンストップ,ストップボタンを押さない
    		m_draw.itemStateAuto = true;
    		m_draw.itemStateAutoOpt = 1;
    		SbApp.m_option[0] = true;
    	}else if(mode==GPAutoPlay.MASTER) {
    	// by Master
    		m_draw.itemStateAuto = true;
    		m_draw.itemStateAutoOpt = 1;
    		m_game.m_brain.itemAutoMaster = true;
    		m_draw.itemStateAutoEffect = true;
    		SbApp.m_option[0] = true;
    		// Only MASTER sets this option; endAutoPlay clears it.
    		SbApp.m_option[1] = true;
    	}
    }

    /**
     * オートプレイの終了
     */
    public void endAutoPlay() {
		// Resets every flag that any beginAutoPlay mode can set.
		m_option[0] = false;
		m_option[1] = false;
		m_draw.itemStateAuto = false;
		m_draw.itemStateAutoOpt = 0;
		m_draw.itemStateAutoEffect = false;
		m_game.m_brain.itemAutoMaster = false;
    }

    /** 
     * ボーナスカットの設定
     */
    public void beginBonusCut( GPBonusCut bonusCut ) {
		// Bonus cut is stored as 0 for off, 1 for ON and 2 for BONUS; any other value leaves it at
		// 0.
		m_config[1] = 0;

    	if( bonusCut == GPBonusCut.ON) {
    		m_config[1] = 1;
    	} else if(bonusCut == GPBonusCut.BONUS) {
    		m_config[1] = 2;
    	}
    }


    /** ボーナスカットのOFF */
    public void endBonusCut() {
		m_config[1] = 0;
    }


    /** トリプルスリーの設定 */
    public void beginTripleThree(GPTripleThree tt) {
    	// A value other than ON clears the draw flag but leaves the brain's isTripleThree
    	// unchanged; only endTripleThree clears both. beginEmperor and beginAwake follow the same
    	// pattern.
    	m_draw.itemStateBonusUp = false;

		if(tt==GPTripleThree.ON){
    		m_draw.itemStateBonusUp = true;
    		m_game.m_brain.isTripleThree = true;
    	}
    }

    /** トリプルスリーの設定をOFF */
    public void endTripleThree() {
    	m_draw.itemStateBonusUp = false;
    	m_game.m_brain.isTripleThree = false;
    }


    /** 帝王モードの設定 */
    public void beginEmperor(GPEmperor emperor) {
		Log.i( "beginEmperor : " + emperor );
		m_draw.itemStateEmperor = false;

		if( emperor == GPEmperor.ON ){
    		m_draw.itemStateEmperor = true;
    		m_game.m_brain.isEmperor = true;
    	}
    }

    /** 帝王モードの設定をOFF */
    public void endEmperor() {
		Log.i( "endEmperor : " );
    	m_draw.itemStateEmperor = false;
    	m_game.m_brain.isEmperor = false;
    }

    /** 覚醒モードの設定 */
    public void beginAwake(GPAwakening awake) {
		Log.i( "beginAwake : " + awake );
		m_draw.itemStateAwakening = false;

		if(awake==GPAwakening.ON){
    		m_draw.itemStateAwakening = true;
    		m_game.m_brain.isAwakening = true;
    	}
    }

    /** 覚醒モードの設定をOFF */
    public void endAwake() {
		Log.i( "endAwake : " );
    	m_draw.itemStateAwakening = false;
    	m_game.m_brain.isAwakening = false;
    }


    /** モーニングの設定 */
    public void onMorning(GPMorningParam param) {
    	// Each of BIG, REG and AT becomes 100 when enabled and 0 otherwise, in indexes 0 to 2.
    	// Indexes 3 to 5 are not touched. The special bonus flags are stored in static fields.
    	morningBonus = true;
    	m_game.m_brain.morningBonus = true;
    	m_morningParam[0] = param.isBigBonus() ? 100 : 0;
    	m_morningParam[1] = param.isRegBonus() ? 100 : 0;
    	m_morningParam[2] = param.isAtBonus() ? 100 : 0;
    	isSP1 = param.isSpecialBonus1();
    	isSP2 = param.isSpecialBonus2();
    	isSP3 = param.isSpecialBonus3();
    }


	public boolean isPlaying() {
		// Processes 7 and 6 always count as playing. Process 0 counts as playing only with a bet
		// placed, without checking for a reel roll event. Any other process counts as playing on a
		// reel roll event or with a bet placed.
		if( (m_game.get_m_proc() == 7) || (m_game.get_m_proc() == 6) ) {
			return true;
		} else if( m_game.get_m_proc() == 0 ) {
            if( m_game.get_m_bet() > 0 ) {
            	return true;
            }
        } else if( m_game.isReelRollEvent() ) {
        	return true;
        } else {
            if( m_game.get_m_bet() > 0 ) {
            	return true;
            }
        }

		return false;
	}


	/**
	 * リールが動いているかどうかを取得<br>
	 * <b>[備考]</b><br>
	 * m_procの値が3ならリールが動いている。<br>
	 * 
	 * @return boolean<br>
	 */
	public boolean isReelMove() {
		if(m_game.get_m_proc() == 3) {
			return true;
		} else {
			return false;
		}
	}


	/**
	 * BIG is checked first, so it is reported when both bonus flags are set.
	 */
	public static GPBonus getBonusState() {
		if( m_game.isBIG() ) {
			return GPBonus.BIG;

		} else if( m_game.isREG() ) {
			return GPBonus.REG;
		}
		return GPBonus.NONE;
	}

	public String getAppData() {
		return ( m_game.getCaseData() );
	}

	/** リール間隔の変更 */
	public void changeReel( int value ) {
		// The value is stored as given, with no range check.
		m_config[2] = value;
	}


	/** ボーナス確定情報の取得 */
	public boolean isBonusDecision(){
		return m_game.isBonusDecision();
	}


	/** コントローラーの取得 */
	public static GPController getGPController() {
		return m_gpController;
	}


	/** ボーナス終了を処理する */
	public String onGPChangeBonusEndState() {
		// Both bonus flags are cleared before the case data is read, so the returned string
		// reflects the ended bonus.
		m_game.setFlagBIG( false );
		m_game.setFlagREG( false );

		return m_game.getCaseData();
	}


	/** case_dataを初期化する */
	public void initCaseData( String data, boolean reload ) {
		m_game.initCaseData( data, reload );
	}



}
