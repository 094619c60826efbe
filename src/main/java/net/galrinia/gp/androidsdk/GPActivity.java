package net.galrinia.gp.androidsdk;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import net.galrinia.gp.androidsdk.controller.GPController;
import net.galrinia.gp.androidsdk.controller.GPControllerEventIF;
import net.galrinia.gp.androidsdk.controller.GPControllerRequestIF;
import net.galrinia.gp.androidsdk.controller.enums.GPBonus;
import net.galrinia.gp.androidsdk.network.GPNetworkLocal;
import net.galrinia.gp.androidsdk.screen.GPLocalSettingScene;
import net.galrinia.gp.androidsdk.screen.GPStartingSplashScene;
import net.galrinia.gp.androidsdk.storage.GPIniStorage;
import net.galrinia.gp.androidsdk.storage.GPSettingStorage;

/********************************************************************************
 * クラス：GPActivity
 *
 * The app's activity: builds the controller, holds the current scene and hands lifecycle and
 * keys on to both. The game's activity extends it, sets GPInfoStorage before onCreate and
 * answers the game-specific members.
 ********************************************************************************/
public abstract class GPActivity extends FragmentActivity {

	/**
	 * One handler for the whole process, created on first use and kept across activities.
	 */
	private static Handler _handler;

	private GPController _controller;
	/**
	 * Volatile, so a scene set on the UI thread is seen by any thread that calls getScene.
	 */
	private volatile GPScene _scene;
	private GPNetworkLocal _networkLocal;
	private boolean _resumed = false;
	/**
	 * True only while setScene runs, so isCurrent turns false and posted work waits until the new
	 * scene is initialised.
	 */
	private boolean _switching = false;
	private boolean _pinpError = false;

	/** The game's simulator scene, the same instance on every call. */
	public abstract GPScene getSimulatorScene();
	/** App data of a fresh game, used while none is saved. */
	public abstract String getInitialAppData();
	/** Least payout recorded for a bonus that ended abnormally; 0 records none. */
	public abstract int getGPBonusGetAve(GPBonus bonus);

	/**
	 * One handler on the main looper, so that posted work (setScene above all) runs on the UI thread.
	 */
	public static synchronized Handler getHandlerInstance() {
		if (_handler == null) {
			_handler = new Handler(Looper.getMainLooper());
		}
		return _handler;
	}

	/** Frees the image of a view; null is ignored. */
	public static void cleanupView(ImageView view) {
		if (view == null) {
			return;
		}
		view.setImageBitmap(null);
		view.destroyDrawingCache();
		view.removeCallbacks(null);
		view.setImageDrawable(null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before anything else, because the storage classes used below reach the activity
		// through this static.
		GPIniStorage._activity = this;
		GPMyDialog.Initialize(this, getSupportFragmentManager());
		GPSettingStorage.load(this);
		_controller = new GPController(this);
		_controller.createThread();
		// Local server mode opens the local settings scene first; every other server starts at the
		// splash.
		if (new GPIniStorage().getServer() == GPIniStorage.ServerLocal) {
			setScene(new GPLocalSettingScene(this));
		} else {
			setScene(new GPStartingSplashScene(this));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		_resumed = true;
		_controller.onResume();
		// onResume can run while the lock screen is still up, so sound comes back only once it is
		// unlocked.
		if (!getScreenLock()) {
			_controller.playSoundOnResume();
		}
		if (_scene != null) {
			_scene.onResume();
		}
	}

	@Override
	protected void onPause() {
		// Cleared before the scene pauses, so isCurrent is already false while the scene and
		// controller shut down.
		_resumed = false;
		if (_scene != null) {
			_scene.onPause();
		}
		// Pausing runs in the reverse order of onResume: scene, controller, then the framework.
		_controller.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// The scene is freed while the controller thread still runs; the thread is stopped
		// afterwards.
		if (_scene != null) {
			_scene.onFree();
		}
		_controller.destroyThread();
		GPMyDialog.onFree();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			if (_scene != null) {
				_scene.onMenuKeyDown();
			}
			// MENU and BACK are consumed even when there is no scene, so the framework never
			// handles them.
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// BACK never finishes the activity: quitting goes through the scene's dialogs.
			if (_scene != null) {
				_scene.onBackKeyDown();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			if (_scene != null) {
				_scene.onMenuKeyUp();
			}
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (_scene != null) {
				_scene.onBackKeyUp();
			}
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * Frees the old scene, makes the new one current, sets its view, then initialises it.
	 * UI thread only.
	 */
	public void setScene(GPScene scene) {
		_switching = true;
		GPScene old = _scene;
		// The old scene is freed before the new one becomes current, so the two never run
		// together.
		if (old != null) {
			old.onFree();
		}
		_scene = scene;
		// A layout resource takes precedence over a view built in code.
		if (scene.existLayoutResource()) {
			setContentView(scene.getLayoutResource());
		} else {
			setContentView(scene.getView(this));
		}
		// onInit runs after setContentView, so the scene's views already exist when it starts.
		scene.onInit();
		_switching = false;
	}

	public GPScene getScene() {
		return _scene;
	}

	/**
	 * True on the UI thread while resumed or finishing, and not switching scenes. Callers re-post
	 * their work until this is true, and a finishing activity never resumes.
	 */
	public boolean isCurrent() {
		// Example: paused and not finishing gives false on any thread; finishing gives true on the
		// UI thread even when not resumed.
		return Looper.myLooper() == Looper.getMainLooper() && (_resumed || isFinishing()) && !_switching;
	}

	public GPController getController() {
		return _controller;
	}

	public GPControllerEventIF getEventInterface() {
		return _controller;
	}

	public GPControllerRequestIF getRequestInstance() {
		return _controller;
	}

	/**
	 * Synchronized, so callers on different threads all get the same instance.
	 */
	public synchronized GPNetworkLocal getNetworkLocal() {
		if (_networkLocal == null) {
			_networkLocal = new GPNetworkLocal();
		}
		return _networkLocal;
	}

	public void onPopupVisible() {
		if (_scene != null) {
			_scene.onPopupVisible();
		}
	}

	public void onPopupDisable() {
		if (_scene != null) {
			_scene.onPopupDisable();
		}
	}

	/** Keeps the backlight on or lets it sleep. */
	public void setSleepFlags(boolean sleep) {
		// True keeps the screen on; the value is stored in the settings exactly as given.
		GPSettingStorage.sleep = sleep;
		if (sleep) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}

	public boolean getScreenLock() {
		return ((KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardLocked();
	}

	public boolean getScreenOn() {
		// False while the activity is paused, even if the display itself is interactive.
		return ((PowerManager) getSystemService(Context.POWER_SERVICE)).isInteractive() && _resumed;
	}

	public void setPinPError(boolean error) {
		_pinpError = error;
	}

	/** Picture in picture is not offered by this app: always fails (0 would be success). */
	public int startPip() {
		return -1;
	}

	// Chat and store review are not offered by this app.
	public void chatOn() {
	}

	public void chatOff() {
	}

	public View setChatView() {
		// A fresh empty view, so callers always get a non-null view when chat is not offered.
		return new View(this);
	}

	public View setChatBtn() {
		return new View(this);
	}

	public void getChatAccount() {
	}

	public void getUnread() {
	}

	public void callReview() {
	}
}
