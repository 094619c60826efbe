/*
 * Runs a reel game on a SurfaceView: it decodes and scales the game's bitmaps, draws into an
 * off-screen bitmap, copies that bitmap to the surface, and turns touches into numeric event
 * codes. Drawing methods take logical coordinates on a 640-wide layout, which load maps to the
 * screen through a scale factor and a centring offset. The game thread runs SbApp.run, and most GP
 * controller callbacks are forwarded to the same SbApp instance. load must run before initFinish
 * and before any drawing, because those steps need the bitmaps, rectangles and off-screen canvas
 * that load creates. endThread stops the thread and frees the audio and all bitmaps.
 */
package net.galrinia.gp.ol066001;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.os.Debug;
import android.view.Display;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import net.galrinia.gp.androidsdk.GPActivity;
import net.galrinia.gp.androidsdk.controller.GPControllerListenerIF;
import net.galrinia.gp.androidsdk.controller.GPControllerResponseIF;
import net.galrinia.gp.androidsdk.controller.GPMorningParam;
import net.galrinia.gp.androidsdk.controller.enums.GPAutoPlay;
import net.galrinia.gp.androidsdk.controller.enums.GPAwakening;
import net.galrinia.gp.androidsdk.controller.enums.GPBonus;
import net.galrinia.gp.androidsdk.controller.enums.GPBonusCut;
import net.galrinia.gp.androidsdk.controller.enums.GPBonusCutType;
import net.galrinia.gp.androidsdk.controller.enums.GPEmperor;
import net.galrinia.gp.androidsdk.controller.enums.GPReachCut;
import net.galrinia.gp.androidsdk.controller.enums.GPTripleThree;
import net.galrinia.gp.androidsdk.storage.GPInfoStorage;

/**
 * Serves as the drawing surface, the game thread's Runnable and the listener for the GP
 * controller, so surface events, controller calls and game-loop calls all reach the same object
 * and its shared fields.
 */
public class CaDraw extends SurfaceView implements Runnable,
        SurfaceHolder.Callback, GPControllerListenerIF,
		GPControllerResponseIF 
{
	private Matrix m_matrix;
	private Display m_display;

	/**
	 * Unscaled pixel sizes of each resource_list entry, recorded before scaling. Layout code and
	 * getImageWidth/getImageHeight read these, not the scaled bitmaps.
	 */
	private int[] m_images_org_w = new int[93];
	private int[] m_images_org_h = new int[93];

	/**
	 * Screen-sized back buffer. Draw calls go to m_offCanvas, and endDraw copies this bitmap onto
	 * the locked surface canvas in one step.
	 */
	private Bitmap m_offBuf;
	/**
	 * Stays -1 until the first load call; after that it holds the display orientation seen on that
	 * call.
	 */
	private int m_orientation;
	private float m_sw;
	private float m_sh;
	private float m_scaleX;
	private float m_scaleY;
	private Paint m_font;
	/**
	 * Raw code from the latest ACTION_DOWN. m_closed_event holds the code that flashEvent latched,
	 * which is the value getEvent reports.
	 */
	private int m_event;
	private int m_closed_event;
	private Bitmap m_res_shima_dai;
	private Bitmap[] m_bmp = null;
	/**
	 * Number of composite bonus images that initFinish builds into m_bmp.
	 */
	private final int NUM_BONUS_REEL = 6;

	private Bitmap[] m_images;
	private Bitmap m_images_org;
	private Canvas m_graphics;

	private Canvas m_offCanvas;

	private CaIO m_io;
	/**
	 * Screen offset of the logical layout's origin. It centres the scaled shima_dai image and is
	 * added after scaling in every coordinate conversion.
	 */
	private float m_bpX;
	private float m_bpY;
	private Region.Op m_op;

	public int bonusflg;
	public boolean bonusmsgflg;
	public boolean itemStateBonusCutting;
	public boolean itemStateBonusCutMenu;
	public boolean itemStateBonusCutAutoUse;
	public boolean itemStateBonusCut;
	public boolean itemStateBonusCutPre;
	public boolean preUseBonusCutting;
	public int preItemUseId;
	public boolean preCutItemRequest;
	public int itemStateParam;
	public int itemStateParamUp;
	public int itemBetParam;
	public boolean itemStateBonusUp;
	public boolean itemStateEmperor;
	public boolean itemStateAwakening;
	public boolean itemStateEffectCut;
	public boolean itemStateRateUp;
	public boolean itemStateBonusHit;
	public boolean itemStateAuto;
	public boolean itemStateAutoEffect;
	public int itemStateAutoOpt;
	public int itemTopIndex;

    private Thread thread;
    private boolean m_GPBuyMedal;
    private boolean m_PopupVisible;
    private boolean m_bSoundOn;
    private boolean isAttached;
    private boolean isSimulatorReadiedCalled;

    private SbApp m_app;
    
    private CaAudio m_audio;

	public CaDraw(GPActivity act, CaIO io) {
		super(act);
		m_act = act;

		m_holder = this.getHolder();
		m_holder.addCallback(this);
		m_scaleX = 1.0f;
		m_scaleY = 1.0f;
		m_orientation = -1;
		m_font = new Paint();
		m_font.setAntiAlias(true);
		m_font.setColor(Color.BLACK);
		m_font.setTextSize(20.0f);
		m_event = 0;
		m_closed_event = 0;
		m_images = null;
		m_images_org = null;
		this.bonusflg = 0;
		this.bonusmsgflg = true;
		this.itemStateBonusCutMenu = true;
		this.preItemUseId = -1;
		this.itemStateAutoOpt = 1;
		this.itemTopIndex = 0;

		m_display = ((WindowManager) m_act
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		// m_audio is always null at this point in the constructor, so an audio object is created
		// each time a CaDraw is built.
		if (m_audio == null)
			m_audio = new CaAudio(m_act);

		this.m_io = io;
        this.setmIsAttached(false);
        this.isSimulatorReadiedCalled = false;

		m_op = Region.Op.REPLACE;

        m_GPBuyMedal = false;
        m_PopupVisible = false;
        
        // SbApp gets the same audio object as this view. Any later replacement, made by
        // startThread or onGPChangeSound, is passed on through setAudio.
        m_app = new SbApp(m_act, this, m_audio, m_io);
	}

    public boolean getmIsAttached() {
        return isAttached;
    }
    public void setmIsAttached(boolean isAttached) {
        this.isAttached = isAttached;
    }

	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
	}

	/**
	 * startThread is also called from onResume; its null check on thread keeps the two calls from
	 * starting a second game thread.
	 */
	public void surfaceCreated(SurfaceHolder holder) {
        startThread();
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
	}
	
	public void run() {
        m_app.run();
        
	}

	public void onResume() {
        this.m_holder = this.getHolder();
        this.m_holder.addCallback(this);
        this.startThread();
        m_app.onResume();
	}

	public void onPause() {
	}
	
	public void waitThread() {
        m_app.pause();
	}

	public void resumeThread() {
        m_app.resume();
	}	
	
	/**
	 * Recreates and loads the audio if endThread has released it, and starts the thread only when
	 * none exists. isAttached is set to true before start, so the new thread sees it from its
	 * first step.
	 */
	private void startThread() {
        if (m_audio == null) {
        	m_audio = new CaAudio(m_act);
        	m_app.setAudio(m_audio);
        	m_audio.load();
        }
        if (thread == null) {
            this.setmIsAttached(true);
            this.thread = new Thread(this);
            this.thread.start();
        }
	}
	
	/**
	 * Tears down in a fixed order: first the flag, then a short pause, interrupt, a bounded join
	 * and a wait until the thread is dead. Only after that are the audio and bitmaps released, so
	 * the game thread is never running while the bitmaps are recycled. Fields are nulled after
	 * recycling, so later null checks see that the resources are gone.
	 */
	private void endThread() {
        if (this.thread != null) {
            this.setmIsAttached(false);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
            }
            this.thread.interrupt();
            try {
                this.thread.join(1000);
            } catch (Exception e) {
                Log.e("endThread : Exception", e);
            }
            // Wait until the game thread has really stopped
            while (this.thread.isAlive()) {
            }
            this.thread = null;
        }
        if (this.m_audio != null) {
            this.m_audio.unload();
            this.m_audio = null;
        }
        DestroyOffBuffer();
        if (this.m_bmp != null) {
            for (int j = 0; j < NUM_BONUS_REEL; j++) {
                if (this.m_bmp[j] != null) {
                    this.m_bmp[j].recycle();
                    this.m_bmp[j] = null;
                }
            }
            this.m_bmp = null;
        }
        if (this.m_images != null) {
            for (int j = 0; j < 93; j++) {
                if (this.m_images[j] != null) {
                    this.m_images[j].recycle();
                    this.m_images[j] = null;
                }
            }
            this.m_images = null;
        }
        if (this.m_images_org != null) {
            this.m_images_org.recycle();
            this.m_images_org = null;
        }
        if (this.m_res_shima_dai != null) {
            this.m_res_shima_dai.recycle();
            this.m_res_shima_dai = null;
        }
	}
	
	/**
	 * lockCanvas can return null; endDraw checks for that. force_clear paints the off-screen
	 * buffer, not the locked canvas, so m_offCanvas must already exist.
	 */
	public void beginDraw(boolean force_clear) {
		m_graphics = m_holder.lockCanvas();
		if (force_clear) {
			clearScreen();
		}
	}

	/**
	 * A null canvas from beginDraw means there is nothing to post, so unlockCanvasAndPost is
	 * skipped.
	 */
	public void endDraw() {
		if (m_graphics == null)
			return;

		if (m_offBuf != null)
			m_graphics.drawBitmap(m_offBuf, 0, 0, null);

		m_holder.unlockCanvasAndPost(m_graphics);
	}

	/**
	 * Its size comes from m_sw and m_sh, which load sets; before that they are 0 and
	 * Bitmap.createBitmap rejects a zero size. Debuggable builds and one specific Build.MODEL get
	 * RGB_565, which uses 2 bytes per pixel instead of the 4 used by ARGB_8888.
	 */
	public void CreateOffBuff() {
		if (m_offBuf == null) {
			if (isDebuggable(m_act)||"IS11T".equals(Build.MODEL)) {
				m_offBuf = Bitmap.createBitmap((int) m_sw, (int) m_sh,
						Bitmap.Config.RGB_565);
			} else {
				m_offBuf = Bitmap.createBitmap((int) m_sw, (int) m_sh,
						Bitmap.Config.ARGB_8888);
			}
			m_offCanvas = new Canvas(m_offBuf);
		}
	}

	/**
	 * After this call m_offBuf is null, so a later CreateOffBuff builds a new buffer. The explicit
	 * gc call asks the VM to reclaim memory right away.
	 */
	public void DestroyOffBuffer() {
		
		if (m_offBuf != null) {
			m_offBuf.recycle();
			m_offBuf = null;
			System.gc();
		}
	}	


	/**
	 * Computes the layout scale and offset, builds the scale matrix and rectangles, creates the
	 * back buffer and decodes the 93 images. Each image is decoded only once per image array, so
	 * repeated calls reuse them.
	 */
	public void load(CaIO io) throws Exception 
	{
		m_r = this.getResources();
		m_res_shima_dai = BitmapFactory.decodeResource(m_r,
				R.drawable.shima_dai);

		float hw = getScreenWidth();
		float hh = getScreenHeight();

		int h = m_display.getOrientation();
		// The first call records the screen size and orientation. A later call with a different
		// orientation reuses that first size, so the layout keeps its original dimensions.
		if (m_orientation == -1) {
			m_sw = hw;
			m_sh = hh;
			m_orientation = h;
		}
		if (m_orientation != h) {
			hw = m_sw;
			hh = m_sh;
		}
		// The scale is uniform and based only on width. For example, a 1080-wide screen gives 1080
		// / 640 = 1.6875 for both axes.
		m_scaleX = hw / 640;
		m_scaleY = m_scaleX;

		m_matrix = new Matrix();
		m_matrix.postScale(m_scaleX, m_scaleY);

		float image_width = m_res_shima_dai.getWidth() * m_scaleX;
		float image_height = m_res_shima_dai.getHeight() * m_scaleY;
		// Centres the scaled shima_dai image. If it were 640 px wide on that 1080 screen, its
		// scaled width would be 1080 and m_bpX would be 0.
		m_bpX = (hw - image_width) / 2;
		m_bpY = (hh - image_height) / 2;

		int bw = m_res_shima_dai.getWidth();
		int bh = m_res_shima_dai.getHeight();
		float bpx = bw * m_scaleX + m_bpX;
		float bpy = bh * m_scaleY + m_bpY;
		// m_rect and m_rectf are created here and reused by drawImage, setClip and bmpComposition,
		// which is why those need load to have run.
		m_rect = new Rect(0, 0, bw, bh);
		m_rectf = new RectF(bpx, bpy, bpx + bw * m_scaleX, bpy + bh * m_scaleY);

		Matrix matrix = new Matrix();
		matrix.postScale(m_scaleX, m_scaleY);

		CreateOffBuff();

		if (m_images == null) {
			m_images = new Bitmap[93];
			// Each entry keeps its original width and height before being scaled by the matrix
			// with filtering. m_images_org ends up holding only the last decoded original.
			for (int i = 0; i < 93; i++) {
				m_images_org = BitmapFactory.decodeResource(m_r,
						resource_list[i]);
				m_images_org_w[i] = m_images_org.getWidth();
				m_images_org_h[i] = m_images_org.getHeight();
				m_images[i] = Bitmap.createBitmap(m_images_org, 0, 0,
						m_images_org.getWidth(), m_images_org.getHeight(),
						matrix, true);
			}
		}

	}

    /**
     * Must run after load. The three REEL constants index m_images, and w and h are unscaled
     * sizes. The six composites are built only while m_bmp is null, which is the case again after
     * endThread, and are then stored in GPInfoStorage.bonusImage.
     */
    public void initFinish() {
        if (m_bmp == null) {
            int w = this.getImageWidth(REEL_RED7);
            int h = this.getImageHeight(REEL_RED7);
            m_bmp = new Bitmap[NUM_BONUS_REEL];
            m_bmp[0] = bmpComposition(get(REEL_RED7), get(REEL_RED7), get(REEL_RED7), w, h);
            m_bmp[1] = bmpComposition(get(REEL_SHIMAUTA), get(REEL_SHIMAUTA), get(REEL_SHIMAUTA), w, h);
            m_bmp[2] = bmpComposition(get(REEL_SEESAA), get(REEL_SEESAA), get(REEL_RED7), w, h);
            m_bmp[3] = bmpComposition(get(REEL_RED7), get(REEL_RED7), get(REEL_SHIMAUTA), w, h);
            m_bmp[4] = bmpComposition(get(REEL_SHIMAUTA), get(REEL_SHIMAUTA), get(REEL_RED7), w, h);
            m_bmp[5] = bmpComposition(get(REEL_SEESAA), get(REEL_SEESAA), get(REEL_SHIMAUTA), w, h);
            GPInfoStorage.bonusImage = m_bmp;
        }
        
        // The controller receives the app data once per instance; the flag is set only in the
        // constructor and here, so it is never reset.
        if (!isSimulatorReadiedCalled) {
            String data = m_app.getAppData();
            this.m_act.getController().onSimulatorReadied(data);
            isSimulatorReadiedCalled = true;
        }
    }

    /**
     * Reads under the view's monitor, the same lock that onTouchEvent and flashEvent use.
     */
    private synchronized Bitmap get(int index) {
        return m_images[index];
	}

    public int getImageWidth(int index) {
        return m_images_org_w[index];
	}

    public int getImageHeight(int index) {
        return m_images_org_h[index];
	}

    /**
     * Maps the logical rectangle to the screen the same way as the drawing methods and saves the
     * canvas state before clipping. Each call must be paired with unsetClip, which restores that
     * saved state.
     */
    public void setClip(int x, int y, int w, int h) {
        float l = x * m_scaleX + m_bpX;
        float r = l + w * m_scaleX;
        float t = y * m_scaleY + m_bpY;
        float b = t + h * m_scaleY;
        m_rectf.set(l, t, r, b);
        m_offCanvas.save();
        m_offCanvas.clipRect(l, t, r, b);
	}

	public void unsetClip() {
        m_offCanvas.restore();
	}

    /**
     * m_images are already scaled, so only the position is converted; the destination keeps the
     * bitmap's own pixel size.
     */
    public void drawImage(int r, int x, int y) {
        int w = get(r).getWidth();
        int h = get(r).getHeight();

        float bpx = x * m_scaleX + m_bpX;
        float bpy = y * m_scaleY + m_bpY;

        m_rect.set(0, 0, w, h);
        m_rectf.set(bpx, bpy, bpx + w, bpy + h);

        m_offCanvas.drawBitmap(get(r), m_rect, m_rectf, m_font);
	}

    /**
     * Cuts the rectangle sx, sy, sw, sh from the unscaled shima_dai image, scales it with
     * m_matrix, draws it at the mapped position and recycles the temporary bitmap right after
     * drawing.
     */
    public void drawImage(int x, int y, int sx, int sy, int sw, int sh) {
        float bpx = x * m_scaleX + m_bpX;
        float bpy = y * m_scaleY + m_bpY;

        Bitmap bmp = Bitmap.createBitmap(m_res_shima_dai, sx, sy, sw, sh, m_matrix, true);
        m_offCanvas.drawBitmap(bmp, bpx, bpy, m_font);
        bmp.recycle();
	}

	/**
	 * For example, with scale 1.5 and offset 0, x=10, w=20 covers screen x from 15 to 45.
	 */
	public void fillRect(int x, int y, int w, int h, int color) {
		m_font.setColor(color);	
		m_offCanvas.drawRect(x * m_scaleX + m_bpX, y * m_scaleY + m_bpY,x*m_scaleX+m_bpX+w*m_scaleX,y*m_scaleY+m_bpY+h*m_scaleY,m_font);
	}

	/**
	 * Uses raw screen pixels with no scale or offset, and draws into the off-screen buffer, not
	 * onto the surface.
	 */
	public void fillAll(int w, int h, int color) {
		m_font.setColor(color);
		m_offCanvas.drawRect(0, 0, w, h, m_font);
	}

	public void clearScreen() {
		fillAll(this.getScreenWidth(), this.getScreenHeight(), Color.BLACK);
	}

	public int getScreenHeight() {
		return m_display.getHeight();
	}

	public int getScreenWidth() {
		return m_display.getWidth();
	}

	/**
	 * Only ACTION_DOWN produces a code. There are two rows of three hit boxes in logical
	 * coordinates: small boxes at y=730 sized like resource_list entry 92, and 136 by 180 boxes at
	 * y=360. Boxes are tested in order, and a later match replaces ret except for the last box,
	 * which ORs in 1024. A touch outside every box gives 16.
	 */
	public synchronized boolean onTouchEvent(MotionEvent event) {
			float xx = event.getX();
			float yy = event.getY();
			if (event.getAction() == MotionEvent.ACTION_DOWN)
			{
				// Hit areas are given in panel coordinates and scaled to the screen
				int ret = 0;
				// For example, with scale 1.5 and offset 0, this first box begins at screen x
				// 253.5.
				float lx = 169.0f * m_scaleX + m_bpX;
				float rx = lx + getImageWidth(92) * m_scaleX;
				float ty = 730.0f * m_scaleY + m_bpY;
				float by = ty + getImageHeight(92) * m_scaleY;
				if (xx > lx && xx < rx && yy > ty && yy < by)
					ret = 256;
				lx = 108.0f * m_scaleX + m_bpX;
				ty = 360.0f * m_scaleY + +m_bpY;
				rx = lx + 136.0f * m_scaleX;
				by = ty + 180.0f * m_scaleY;
				if (xx > lx && xx < rx && yy > ty && yy < by)
					ret = 256;
				lx = 256.0f * m_scaleX + m_bpX;
				rx = lx + getImageWidth(92) * m_scaleX;
				ty = 730.0f * m_scaleY + m_bpY;
				by = ty + getImageHeight(92) * m_scaleY;
				if (xx > lx && xx < rx && yy > ty && yy < by)
					ret = 512;

				lx = 245.0f * m_scaleX + m_bpX;
				ty = 360.0f * m_scaleY + +m_bpY;
				rx = lx + 136.0f * m_scaleX;
				by = ty + 180.0f * m_scaleY;
				if (xx > lx && xx < rx && yy > ty && yy < by)
					ret = 512;
				lx = 382.0f * m_scaleX + m_bpX;
				rx = lx + getImageWidth(92) * m_scaleX;
				ty = 730.0f * m_scaleY + m_bpY;
				by = ty + getImageHeight(92) * m_scaleY;
				if (xx > lx && xx < rx && yy > ty && yy < by)
					ret = 1024;
				lx = 371.0f * m_scaleX + m_bpX;
				ty = 360.0f * m_scaleY + +m_bpY;
				rx = lx + 136.0f * m_scaleX;
				by = ty + 180.0f * m_scaleY;
				if (xx > lx && xx < rx && yy > ty && yy < by)
					ret |= 1024;
				if (ret == 0)
					m_event = 16;
				else
					m_event = ret;
			}
		invalidate();
		return true;
	}

	/**
	 * Copying and clearing under the monitor used by onTouchEvent means a touch cannot arrive
	 * between the copy and the reset and be lost.
	 */
	public void flashEvent() {
		synchronized (this) {
			m_closed_event = m_event;
			m_event = 0;
		}
	}

	public int getEvent() {
		return m_closed_event;
	}

	public void setSoftKey(String left, String right) {
	}

	/**
	 * Drops both the pending code and the latched code, so getEvent returns 0 until the next
	 * flashEvent.
	 */
	public void clearEvent() {
		m_closed_event = 0;
		m_event = 0;
	}

	public void drawString(String s, int x, int y, int color, int align)
	{
	}
	
	public void drawString(String s, int x, int y, int color)
	{		
	}
	
	public void drawStringInRect(String s, int x, int y, int w, int h, int color, int align)
	{
	}
	
	public void processEvent(int event, int _event_x)
	{
		
	}


	/**
	 * Clears the buy-medal flag and gives SbApp the controller's current total medal count.
	 */
	@Override
	public void onGPBuyMedal(boolean isAuto) {
        setGPBuyMedal(false);
        m_app.setMedal(m_act.getController().getTotalMedal());
	}

	@Override
	public void onGPChangeBackLight(boolean isBackLight) {
		
	}

	@Override
	public void onGPChangeBonusCutType(GPBonusCutType type) {

		
	}

	/**
	 * Passes a value one lower, so a rateIndex of 1 reaches SbApp as 0.
	 */
	@Override
    public void onGPChangeSetting(int rateIndex)
    {
        m_app.setMainRate(rateIndex-1);
    }
	
	@Override
    public void onGPChangeSe(boolean isSe)
    {
    }
    
    @Override 
    public void onGPChangeVibration(boolean isVib)
    {
    }
    
    @Override 
    public void onGPChangeZoom(boolean isLarge)
    {
    }

    
    @Override 
    public void onGPBeginAutoPlay(GPAutoPlay type)
    {
        m_app.beginAutoPlay(type);
    }
    
    @Override 
    public void onGPEndAutoPlay()
    {
        m_app.endAutoPlay();
    }
    
    @Override 
    public void onGPBeginBonusCut(GPBonusCut type)
    {
        m_app.beginBonusCut(type);
    }
    
    @Override 
    public void onGPEndBonusCut()
    {
        m_app.endBonusCut();
    }
    
    @Override 
    public void onGPBeginReachCut(GPReachCut type)
    {
    }
    
    @Override 
    public void onGPEndReachCut()
    {
    }
    
    @Override 
    public void onGPBeginTripleThree(GPTripleThree type)
    {
        m_app.beginTripleThree(type);
    }
    
    @Override 
    public void onGPEndTripleThree()
    {
        m_app.endTripleThree();
    }
    
    @Override 
    public void onGPMorning(GPMorningParam param)
    {
        m_app.onMorning(param);
    }
    
    @Override 
    public void onGPBeginEmperor(GPEmperor type)
    {
        // Any type other than ON first ends the running state, and then begins with the new type.
        // The awakening callback below follows the same pattern.
        if(type != GPEmperor.ON)
        {
            m_app.endEmperor();
        }   
        m_app.beginEmperor(type);
    }
    
    @Override 
    public void onGPEndEmperor()
    {
        m_app.endEmperor();
    }
    
    @Override 
    public void onGPBeginAwakening(GPAwakening type)
    {
        if(type != GPAwakening.ON)
        {
            m_app.endAwake();
        }
        m_app.beginAwake(type);
    }
    
    @Override 
    public void onGPEndAwakening()
    {
        m_app.endAwake();
    }
    
    @Override 
    public void onGPChangeReel(int type)
    {
        m_app.changeReel(type);
    }
    
    @Override 
    public void onGPItemUsing(int type, int selNo)
    {
    }
    
    /**
     * Creates the audio if none exists and stores the setting. While a popup is visible the volume
     * is left muted, and setPopupVisible(false) applies the stored setting later.
     */
    @Override 
    public void onGPChangeSound(boolean isOn)
    {
        if (m_audio == null) {
            m_audio = new CaAudio(this.m_act);
            m_app.setAudio(m_audio);
            m_audio.load();
        }
        m_bSoundOn = isOn;
        if (!isPopupVisible()) {
            m_audio.setVolume(m_bSoundOn);
        }
    }
    
    @Override 
    public void onGPEndApplication()
    {
        this.endThread();
    }

    @Override 
    public String onGPChangeBonusEndState()
    {
        return m_app.onGPChangeBonusEndState();
    }

    @Override 
    public void onGPStartAppData(String apdata, boolean isMenuSetting)
    {
        m_app.initCaseData(apdata, isMenuSetting);
    }
    
    @Override 
    public boolean isGPPlaying()
    {
        return m_app.isPlaying();
    }

    @Override 
    public boolean isGPReelMove()
    {
        return m_app.isReelMove();
    }

    @Override 
    public GPBonus getGPBonusState()
    {
        return SbApp.getBonusState();
    }

    @Override
    public boolean isGPBonusItemFlag() {
        return false;
    }

    @Override 
    public boolean isGPBonusDecision()
    {
        return m_app.isBonusDecision();
    }
    
    /**
     * Returns true only when mode is 4, 5 or 6 and the bonus state is BIG or REG; every other
     * combination returns false.
     */
    @Override 
    public boolean isGPBonusUnusable(int mode)
    {
        boolean bRet = false;
        if ((mode == 4) || (mode == 5) ||
            (mode == 6))
        {
            GPBonus bonusType = SbApp.getBonusState();
            if ((bonusType == GPBonus.BIG) || (bonusType == GPBonus.REG))
            {
                bRet = true;
            }
        }
        
        return bRet;
    }
    
    @Override 
    public boolean isGPItemUnusable(int type, int mode)
    {
        return false;
    }
    
    /**
     * True for any bonus state other than NONE.
     */
    public boolean isQuickMove()
    {
        GPBonus bonusState = getGPBonusState();
        if (bonusState != GPBonus.NONE)
        {
            return true;
        }
        return false;
    }


    
	/**
	 * Places the three sources side by side at half size on an RGB_565 bitmap; each source's full
	 * area is taken from src1's size. For example, width 100 and height 60 give a 150 by 30 bitmap
	 * with cells starting at x 0, 50 and 100. It overwrites the shared m_rect and m_rectf.
	 */
	public Bitmap bmpComposition(Bitmap src1, Bitmap src2, Bitmap src3,
			int width, int height) {
		int work_width = width * 3 / 2;
		int work_height = height / 2;
		Bitmap bmp = Bitmap.createBitmap(work_width, work_height,
				Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bmp);
		m_rect.set(0, 0, src1.getWidth(), src1.getHeight());
		m_rectf.set(0, 0, (float) (width / 2) * 1, (float) (height / 2));
		canvas.drawBitmap(src1, m_rect, m_rectf, null);
		m_rectf.set((width / 2) * 1, 0, (width / 2) * 2, (float) (height / 2));
		canvas.drawBitmap(src2, m_rect, m_rectf, null);
		m_rectf.set((width / 2) * 2, 0, width / 2 * 3, (float) (height / 2));
		canvas.drawBitmap(src3, m_rect, m_rectf, null);

		return bmp;
	}


	/**
	 * Reads FLAG_DEBUGGABLE from the app's own ApplicationInfo and returns false if the package
	 * lookup fails.
	 */
	public static boolean isDebuggable(Context ctx) {
		boolean debuggable = false;

		PackageManager pm = ctx.getPackageManager();
		try {
			ApplicationInfo appinfo = pm.getApplicationInfo(
					ctx.getPackageName(), 0);
			debuggable = (0 != (appinfo.flags & ApplicationInfo.FLAG_DEBUGGABLE));
		} catch (PackageManager.NameNotFoundException e) {
		}

		return debuggable;
	}
		
	/**
	 * Reports native heap figures in KiB using integer division, so 2047 bytes is shown as 1kb.
	 */
	public String strMemory()
	{
		String strTest = "";
		strTest += "Free=" + Long.toString(Debug.getNativeHeapFreeSize() / 1024L) + "kb";
		strTest += ", Allocated=  " + Long.toString(Debug.getNativeHeapAllocatedSize() / 1024L) + "kb";
		strTest += ", Size=" + Long.toString(Debug.getNativeHeapSize() / 1024L) + "kb";
		
		return strTest;
	}
	
	private Resources m_r;
	/**
	 * Indexes into resource_list and m_images; 77, 79 and 81 select the first image of three
	 * different reel resources.
	 */
	static final int REEL_RED7 = 77;
	static final int REEL_SHIMAUTA = 79;
	static final int REEL_SEESAA = 81;
	private Rect m_rect;
	private RectF m_rectf;
	protected GPActivity m_act;
	private SurfaceHolder m_holder;
	

    public boolean isGPBuyMedal() {
        return m_GPBuyMedal;
    }

    public void setGPBuyMedal(boolean m_GPBuyMedal) {
        this.m_GPBuyMedal = m_GPBuyMedal;
    }

    public boolean isPopupVisible() {
        return m_PopupVisible;
    }

    /**
     * Mutes while a popup is shown and, once it is hidden, restores the volume last set through
     * onGPChangeSound. Nothing changes if no audio object exists.
     */
    public void setPopupVisible(boolean m_PopupVisible) {
        this.m_PopupVisible = m_PopupVisible;
        if (m_audio != null) {
            if (m_PopupVisible) {
                m_audio.setVolume(false);
            }
            else {
                m_audio.setVolume(m_bSoundOn);
            }
        }
    }

		
    /**
     * Its order defines every image index used in this class; m_images and the size arrays must
     * hold exactly as many entries as this list, which is 93.
     */
    private static int resource_list[] = {
		R.drawable.shima_dai,
		R.drawable.shima_panel,
		R.drawable.shima_big_on2,
		R.drawable.shima_fish_on1,
		R.drawable.shima_fish_on2,
		R.drawable.shima_fish_on3,
		R.drawable.shima_fish_on4,
		R.drawable.shima_fish_on5,
		R.drawable.shima_fish_on6,
		R.drawable.autoplay,
		R.drawable.gameend,
		R.drawable.licensed,
		R.drawable.menu,
		R.drawable.menu_hayai,
		R.drawable.menu_hayai_,
		R.drawable.menu_off1,
		R.drawable.menu_off_,
		R.drawable.menu_on1,
		R.drawable.menu_on_,
		R.drawable.menu_osoi,
		R.drawable.menu_osoi_,
		R.drawable.pushselect,
		R.drawable.win_00,
		R.drawable.win_01,
		R.drawable.win_02,
		R.drawable.win_03,
		R.drawable.win_04,
		R.drawable.win_05,
		R.drawable.win_num_00,
		R.drawable.win_num_01,
		R.drawable.win_num_02,
		R.drawable.win_num_03,
		R.drawable.win_num_04,
		R.drawable.win_num_05,
		R.drawable.win_num_06,
		R.drawable.win_num_07,
		R.drawable.win_num_08,
		R.drawable.win_num_09,
		R.drawable.shima_bet_on,
		R.drawable.shima_led1_on,
		R.drawable.shima_led2_on,
		R.drawable.shima_led3_on,
		R.drawable.shima_lever,
		R.drawable.shima_lump00_0,
		R.drawable.shima_lump00_1,
		R.drawable.shima_lump00_2,
		R.drawable.shima_lump01_0,
		R.drawable.shima_lump01_1,
		R.drawable.shima_lump01_2,
		R.drawable.shima_maxbet_on,
		R.drawable.shima_num0_001,
		R.drawable.shima_num0_002,
		R.drawable.shima_num0_003,
		R.drawable.shima_num0_004,
		R.drawable.shima_num0_005,
		R.drawable.shima_num0_006,
		R.drawable.shima_num0_007,
		R.drawable.shima_num0_008,
		R.drawable.shima_num0_009,
		R.drawable.shima_num0_010,
		R.drawable.shima_num0_011,
		R.drawable.shima_num1_001,
		R.drawable.shima_num1_002,
		R.drawable.shima_num1_003,
		R.drawable.shima_num1_004,
		R.drawable.shima_num1_005,
		R.drawable.shima_num1_006,
		R.drawable.shima_num1_007,
		R.drawable.shima_num1_008,
		R.drawable.shima_num1_009,
		R.drawable.shima_num1_010,
		R.drawable.shima_num1_011,
		R.drawable.shima_pato00,
		R.drawable.shima_pato01,
		R.drawable.shima_pato02,
		R.drawable.shima_pato03,
		R.drawable.shima_pato04,
		R.drawable.shima_reel0_0,
		R.drawable.shima_reel0_2,
		R.drawable.shima_reel1_0,
		R.drawable.shima_reel1_2,
		R.drawable.shima_reel2_0,
		R.drawable.shima_reel2_2,
		R.drawable.shima_reel3_0,
		R.drawable.shima_reel3_2,
		R.drawable.shima_reel4_0,
		R.drawable.shima_reel4_2,
		R.drawable.shima_reel5_0,
		R.drawable.shima_reel5_2,
		R.drawable.shima_reel6_0,
		R.drawable.shima_reel6_2,
		R.drawable.shima_reel_off,
		R.drawable.shima_stop_on,
    }; 
}
