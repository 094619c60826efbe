/*
 * Base application class that logs its creation and termination, and on create reads the server
 * setting from GPIniStorage and logs it.
 */
package net.galrinia.gp.androidsdk;

import android.app.Application;
import android.util.Log;

import net.galrinia.gp.androidsdk.storage.GPIniStorage;
import net.galrinia.gp.androidsdk.util.LogUtil;

/**
 * アプリケーションクラス
 */
public abstract class GPApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		Log.v("GPSDK", "--- onCreate() in ---");

        //initファイルから読み込む
		GPIniStorage ini = new GPIniStorage();
		int svMode = ini.getServer();

		// Each assignment overwrites the previous one, so xmlFile ends as the sand configuration
		// whatever svMode holds.
		int xmlFile = R.xml.gree_configuration_release;	//本番
		xmlFile = R.xml.gree_configuration_sand;	    //sandbox
		xmlFile = R.xml.gree_configuration_apptest1;
		xmlFile = R.xml.gree_configuration_stage;
		xmlFile = R.xml.gree_configuration_sand;
		xmlFile = R.xml.gree_configuration_sand;

		LogUtil.d("認証", "認証番号:" + svMode);
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		Log.v("GPSDK", "--- onTerminate() in ---");
	}
}
