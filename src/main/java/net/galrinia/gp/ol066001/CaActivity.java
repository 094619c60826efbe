package net.galrinia.gp.ol066001;

import android.os.Bundle;

import net.galrinia.gp.androidsdk.GPActivity;
import net.galrinia.gp.androidsdk.GPScene;
import net.galrinia.gp.androidsdk.controller.enums.GPBonus;
import net.galrinia.gp.androidsdk.controller.enums.GPMode;
import net.galrinia.gp.androidsdk.network.GPNetworkCrypt;
import net.galrinia.gp.androidsdk.network.GPNetworkLocal;
import net.galrinia.gp.androidsdk.storage.GPInfoStorage;

import java.io.File;

/**
 * The game's launcher activity: sets the game's values the SDK reads, then starts the SDK.
 */
public class CaActivity extends GPActivity {

	private CaScene m_scene;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A start in a process that ran the app before begins from the SDK's defaults too.
		GPInfoStorage.resetStaticVar();
		// Every value below is set before super.onCreate, which builds the controller and the
		// first scene from them.
		GPInfoStorage.appMode = GPMode.SLOT;
		GPInfoStorage.appCode = "ol066001";
		GPInfoStorage.simViewWidth = 640;
		GPInfoStorage.simViewHeight = 960;
		// Must equal the number of rands CaScene collects (21, indexes 0 to 20).
		GPInfoStorage.randCound = 21;
		GPInfoStorage.existExGame = false;
		GPInfoStorage.existJacGame = true;
		File save = new File(getFilesDir(), "save");
		// Creates the save folder if it is missing; an existing folder is left as it is.
		save.mkdirs();
		GPInfoStorage.LocalSavePath = save.getPath();
		// Placeholders: the game's real id, copyright and network key are not in the code.
		// In local server mode nothing checks them.
		GPInfoStorage.appID = 66001;
		GPInfoStorage.copyright = "(C) placeholder";
		GPInfoStorage.secureNo = 1;
		GPInfoStorage.secureKey = "PlaceholderKey01";
		GPInfoStorage.secureCode = new int[] { 160, 34, 255, 197, 222, 199, 60, 149, 242, 132, 19, 127, 216, 165, 3,
				144, 181, 248, 46, 202, 107, 115, 219, 55, 170, 105, 218, 177, 26, 177, 8, 178 };
		GPNetworkCrypt.decryptSecureCode();
		// A new all-false array on each start, replacing any left in the process from an earlier
		// run.
		GPNetworkLocal.LOCAL_MORNING = new boolean[6];
		// Called last, because the SDK's onCreate reads every static set above.
		super.onCreate(savedInstanceState);
	}

	@Override
	public GPScene getSimulatorScene() {
		// Created once and then reused, so every call returns the same scene.
		if (m_scene == null) {
			m_scene = new CaScene(this);
		}
		return m_scene;
	}

	@Override
	public String getInitialAppData() {
		return "";
	}

	@Override
	public int getGPBonusGetAve(GPBonus bonus) {
		if (bonus == GPBonus.BIG) {
			return Define.BONUS_GET_AVE_BB;
		}
		if (bonus == GPBonus.REG) {
			return Define.BONUS_GET_AVE_RB;
		}
		// Bonuses other than BIG and REG record no payout.
		return 0;
	}
}
