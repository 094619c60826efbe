/*
 * Wraps a Robolectric-built CaActivity as a device that the tests drive. The constructor writes
 * the ini preferences and the icon version files before the activity is set up. Every wait
 * advances through run, which sleeps on the wall clock, idles the main looper by the same time and
 * then calls step. step plays the system's part: it sends surfaceCreated once for the game view
 * and reports each raw sound loaded into the game's SoundPool as decoded. startGame, buyAndBet and
 * spin combine these bounded waits with dialog taps and touches on the game view.
 */
package net.galrinia.gp.ol066001;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import net.galrinia.gp.androidsdk.GPMyDialog;
import net.galrinia.gp.androidsdk.GPScene;
import net.galrinia.gp.androidsdk.GPSimulatorSceneBase;
import net.galrinia.gp.androidsdk.storage.GPPlayStorage;
import net.galrinia.gp.androidsdk.storage.enums.GPPlayI;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

/**
 * The host's part of a local-mode device under Robolectric: the device state a local-mode device has, the
 * looper and clock, the surface of the game's view, and sound decoding reported as done.
 */
class CaDevice {

	/**
	 * The activity under test; the tests read its scene, window and files through it.
	 */
	final CaActivity activity;
	private final ActivityController<CaActivity> m_controller;
	private GPScene m_scene;
	/**
	 * Set once surfaceCreated has been sent, so the callbacks get it only once per device.
	 */
	private boolean m_surface;
	/**
	 * The sound pool last seen and the raw ids already reported decoded into it; when a new pool
	 * is seen, the set is cleared.
	 */
	private SoundPool m_pool;
	private final Set<Integer> m_loaded = new HashSet<>();

	CaDevice() throws IOException {
		this("local");
	}

	/** A device whose ini preferences choose the given server. */
	CaDevice(String server) throws IOException {
		Application app = RuntimeEnvironment.getApplication();
		// commit writes synchronously, so the preferences are in place before setup below creates
		// the activity.
		app.getSharedPreferences("ini", Context.MODE_PRIVATE).edit()
				.putString("debugmode", "1").putString("server", server).commit();
		// A finished icon download leaves these; the local server cannot serve one.
		for (String dir : new String[] { "common", "ol066001" }) {
			File d = new File(app.getFilesDir(), "Icon/" + dir);
			d.mkdirs();
			try (FileWriter w = new FileWriter(new File(d, "resver.dat"))) {
				w.write("1\n");
			}
		}
		// Sounds last 30 s: the game's looping and chained players then post few playback events.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
		// setup takes the activity through create, start and resume and makes it visible, so it
		// must come after the preferences and files are written.
		m_controller = Robolectric.buildActivity(CaActivity.class).setup();
		activity = m_controller.get();
	}

	/** The system's part once the activity has finished: pause, stop and destroy. */
	void close() {
		m_controller.pause().stop().destroy();
	}

	/** The user's way into the game: the n-th button of the local setting dialog, then the news dialog closed. */
	GPSimulatorSceneBase startGame(int button) throws Exception {
		// -1 waits for no particular dialog; the button is taken from the latest dialog shown.
		tapDialogButton(-1, button);
		// A timeout fails the test here rather than returning a scene of another class.
		if (!runUntil(CaScene.class, 60000)) {
			throw new AssertionError("the game scene was not reached");
		}
		tapDialogButton(GPMyDialog.DIALOG_ID_NEWS2, 0);
		run(500);
		return (GPSimulatorSceneBase) activity.getScene();
	}

	/**
	 * The screen as a device shows it: the window, whose game view leaves a clear hole, over the game's surface,
	 * which shows the game's latest frame (the off-screen buffer it copies there; Robolectric's surface keeps none).
	 */
	Bitmap screenshot() throws Exception {
		View screen = activity.getWindow().getDecorView();
		Bitmap window = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(window));
		CaDraw game = game();
		Field field = CaDraw.class.getDeclaredField("m_offBuf");
		field.setAccessible(true);
		int[] at = new int[2];
		game.getLocationInWindow(at);
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(shot);
		// The off-screen frame is drawn first at the view's window position, then the whole window
		// over it, so the frame shows only through the view's clear hole.
		canvas.drawBitmap((Bitmap) field.get(game), at[0], at[1], null);
		canvas.drawBitmap(window, 0, 0, null);
		return shot;
	}

	/** The game's view. */
	CaDraw game() {
		return find(activity.getWindow().getDecorView(), CaDraw.class);
	}

	/** MAX BET on the local server's seat, which has no medals: buys 50 in the buy dialog, then bets 3 (at most 20 s). */
	void buyAndBet() throws Exception {
		// The tap lands at (1, 1) of the game view.
		tap(game());
		tapDialogButton(GPMyDialog.DIALOG_ID_BUY, 0);
		// The loop also ends quietly after 20 s, so callers check the count themselves.
		for (long end = System.currentTimeMillis() + 20000; GPPlayStorage.getIns().getInt(GPPlayI.USR_COIN) != 47
				&& System.currentTimeMillis() < end;) {
			run(10);
		}
	}

	/** The lever once the bet is in, the three stops once the reels roll, and the payout of one game. */
	void spin() throws Exception {
		// Waits for step 0 first, so the tap below is taken as the lever.
		runUntilStep(0);
		tap(game());
		// Step 3 means the reels roll; they then spin for a second before the first stop.
		runUntilStep(3);
		run(1000);
		// Three taps at the same corner stop the three reels in turn, 0.5 s apart.
		for (int reel = 0; reel < 3; reel++) {
			tap(game());
			run(500);
		}
		// Waiting for step 0 again means the game is over when spin returns.
		runUntilStep(0);
	}

	/** Runs the device until the game is at the given step (ZaGame's proc: 0 ready, 3 reels rolling), at most 20 s. */
	void runUntilStep(int proc) throws Exception {
		Field field = SbApp.class.getDeclaredField("m_game");
		field.setAccessible(true);
		// A timeout returns quietly; callers assert on what follows.
		for (long end = System.currentTimeMillis() + 20000; ((ZaGame) field.get(null)).get_m_proc() != proc
				&& System.currentTimeMillis() < end;) {
			run(10);
		}
	}

	/** Runs the device for the given time, on the wall clock and the looper's clock alike. */
	void run(long ms) throws Exception {
		// Each 10 ms slice sleeps, idles the looper by 10 ms and runs step, so the looper's clock
		// keeps pace with the wall clock; any ms above 0 runs at least one slice, and 0 runs none.
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			step();
		}
	}

	/** Runs the device until the scene is of the given class, at most the given time. */
	boolean runUntil(Class<?> scene, long ms) throws Exception {
		long end = System.currentTimeMillis() + ms;
		while (!scene.isInstance(activity.getScene()) && System.currentTimeMillis() < end) {
			run(10);
		}
		return scene.isInstance(activity.getScene());
	}

	/** Runs the device until the SDK dialog of the given id (-1: any dialog) shows, then taps its n-th button. */
	void tapDialogButton(int dialog, int n) throws Exception {
		// 3000 slices bound the wait at about 30 s; with dialog -1 the loop is skipped at once.
		for (int i = 0; i < 3000 && dialog >= 0 && !GPMyDialog.isShowDialog(dialog); i++) {
			run(10);
		}
		run(300);
		int i = 0;
		// Only Button views among the latest dialog's touchables are counted, in tree order, so n
		// is the n-th button and not the n-th touchable.
		for (View button : ShadowDialog.getLatestDialog().getWindow().getDecorView().getTouchables()) {
			if (button instanceof Button && i++ == n) {
				button.performClick();
				return;
			}
		}
		throw new AssertionError("no button " + n + " in dialog " + dialog);
	}

	/** One tap on a view, at its top left corner. */
	void tap(View view) {
		long t = SystemClock.uptimeMillis();
		// (1, 1) is in the view's own coordinates, since the event is dispatched to the view
		// directly.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	/**
	 * Runs after every looper slice and logs each scene change to standard output.
	 */
	private void step() throws Exception {
		if (activity.getScene() != m_scene) {
			m_scene = activity.getScene();
			System.out.println("scene: " + m_scene.getClass().getSimpleName());
		}
		// The surface of the game's view is created once it is on screen.
		SurfaceView surface = find(activity.getWindow().getDecorView(), SurfaceView.class);
		// Only the first SurfaceView found gets this, and only once: its fake holder's callbacks
		// get surfaceCreated, as a real surface would send once shown.
		if (!m_surface && surface != null) {
			m_surface = true;
			ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
			for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
				callback.surfaceCreated(holder);
			}
		}
		// Each sound the game has loaded is reported decoded.
		Field field = CaAudio.class.getDeclaredField("soundPool");
		field.setAccessible(true);
		SoundPool pool = (SoundPool) field.get(null);
		if (pool != m_pool) {
			m_pool = pool;
			m_loaded.clear();
		}
		if (pool != null) {
			// Every id in R.raw is tried on each step; an id not yet loaded into the pool makes
			// notifyResourceLoaded throw IllegalArgumentException, so it is tried again on the
			// next step.
			for (Field raw : R.raw.class.getFields()) {
				int id = raw.getInt(null);
				if (!m_loaded.contains(id)) {
					try {
						shadowOf(pool).notifyResourceLoaded(id, true);
						m_loaded.add(id);
					} catch (IllegalArgumentException notLoaded) {
					}
				}
			}
		}
	}

	/** The first view of the given class in a view tree. */
	static <T> T find(View view, Class<T> type) {
		// Searches depth first and checks a view before its children, so an outer match wins; the
		// result is null when there is none.
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
