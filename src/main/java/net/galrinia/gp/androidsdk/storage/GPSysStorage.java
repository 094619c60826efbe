/*
 * Holds system-wide values as mutable statics: server base URLs, an interface version string, a
 * first-start flag, message and URL strings, an ad Bitmap, and app-version and user-agent strings.
 * resetStaticVar restores each field to its initial value, and the static block runs it once when
 * the class loads.
 */
package net.galrinia.gp.androidsdk.storage;

import android.graphics.Bitmap;

/**
 * システム情報のstatic変数を持つクラスです。<br />
 * 各種システム情報を参照したい場合はこのクラスの変数を参照してください。<br />
 */
public class GPSysStorage {

	/**　ホスト　*/
	public static String host = "https://service.example/apis3/";

	/**　RESホスト　*/
	public static String resHost = "https://service.example/";
	
	/**　IFバージョン　*/
	public static String ifVer = "3.0.0";

	/**　起動フラグ　*/
	public static boolean initialStartFlag = true;

	/**　新着メッセージ　*/
	public static String new_msg = null;
	
	/**　システムURL　*/
	public static String sys_url = "";

	/**　広告画像　*/
	public static Bitmap ad_bitmap = null;

	/**　アプリバージョン　*/
	public static String appVer = "";
	
	/**　ユーザーエージェント　*/
	public static String userAgent = "";
	
	static {
		resetStaticVar();
	}

	/**
	 * 各システム情報のstatic変数をリセットします。<br />
	 */
	public static void resetStaticVar() {
		host = "https://service.example/apis3/";
		resHost = "https://service.example/";
		ifVer = "3.0.0";
		initialStartFlag = true;
		new_msg = null;
		sys_url = "";
		// Only drops the reference held here; any other holder of the Bitmap keeps it.
		ad_bitmap = null;
		appVer = "";
		userAgent = "";
	}

}
