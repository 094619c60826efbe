/*
 * Builds one CaDraw over a CaIO, registers it with the controller as both listener and response
 * instance, shares the controller's rands with DnCommon and returns the draw as the simulator
 * view; the scene's lifecycle calls are passed on to the draw.
 */
package net.galrinia.gp.ol066001;

import android.view.View;

import net.galrinia.gp.androidsdk.GPActivity;
import net.galrinia.gp.androidsdk.GPSimulatorSceneBase;
import net.galrinia.gp.androidsdk.controller.GPController;
import net.galrinia.gp.androidsdk.util.GPRand;

/**
 * The game's simulator scene: builds the game's view and hands it to the SDK.
 */
public class CaScene extends GPSimulatorSceneBase {

	private CaDraw m_draw;

	public CaScene(GPActivity act) {
		super(act);
		m_draw = new CaDraw(act, new CaIO(act));
		GPController controller = act.getController();
		controller.setListenerInstance(m_draw);
		controller.setResponseInstance(m_draw);
		// 21 is the randCound that CaActivity sets; each slot holds the controller's rand of that
		// index.
		GPRand[] rands = new GPRand[21];
		for (int i = 0; i < rands.length; i++) {
			rands[i] = controller.getRand(i);
		}
		DnCommon.setRand(rands);
	}

	@Override
	protected View getSimulatorView() {
		return m_draw;
	}

	@Override
	public void onSetHistoryImg() {
	}

	@Override
	public void onPopupVisible() {
		m_draw.setPopupVisible(true);
	}

	@Override
	public void onPopupDisable() {
		m_draw.setPopupVisible(false);
	}

	@Override
	public void onPause() {
		super.onPause();
		m_draw.waitThread();
	}

	@Override
	public void onResume() {
		// The draw's own onResume runs before its thread is resumed.
		super.onResume();
		m_draw.onResume();
		m_draw.resumeThread();
	}

	@Override
	public void onFree() {
		m_draw.onGPEndApplication();
		super.onFree();
	}
}
