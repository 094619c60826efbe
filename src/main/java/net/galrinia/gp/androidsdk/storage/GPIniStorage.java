/*
 * Reads debug settings from the private "ini" SharedPreferences of the static _activity and maps
 * them to typed values. open loads the preferences into a Properties object once per instance and
 * reports whether debugmode is "1". Every getter calls open first and returns a release-style
 * default (false, ServerRelease or -1) when it fails. Later open calls reuse the cached
 * Properties, so preference changes are seen only through a new instance.
 */
package net.galrinia.gp.androidsdk.storage;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.Properties;

public class GPIniStorage {
    /**
     * Must be set before the first open on any instance, since open reads the preferences through
     * it.
     */
    public static Activity _activity = null;

    private boolean _isOpen = false;
    public boolean isOpen() {
        return _isOpen;
    }

    private Properties _properties = null;

    public String getProperty(String key, String defaultValue) {
        // Before a successful open, or when debugmode was not "1", every key yields an empty
        // string rather than defaultValue.
        if (_isOpen && _properties != null) {
            return _properties.getProperty(key, defaultValue);
        }
        return "";
    }

    /**
     * iniファイルのオープン
     * @return
     */
    public boolean open() {
        // On repeat calls the cached state decides the result. If the first open failed, _isOpen
        // is false, getProperty returns "" and this returns false again.
        if (_properties != null) {
            // 評価終了
            String value = getProperty("debugmode", "0");
            if (value.equals("1")) {
                return true;
            }
            return false;
        }

        _properties = new Properties();

        // 評価前
        _properties.setProperty("debugmode", "0");
        _properties.setProperty("HOST", "");
        _properties.setProperty("server", "");
        _properties.setProperty("debug", "0");

        SharedPreferences settings = _activity.getSharedPreferences("ini", Context.MODE_PRIVATE);

        // debugmode
        String debugmode = settings.getString("debugmode", "0");
        // debugmode is stored even when it is not "1", but the remaining keys are read only when
        // it is.
        _properties.setProperty("debugmode", debugmode);
        if (debugmode.equals("1")) {
            // 評価開始
            _isOpen = true;
        } else {
            _isOpen = false;
            return _isOpen;
        }

        // HOST
        String host = settings.getString("HOST", "");
        _properties.setProperty("HOST", host);

        // server
        String server = settings.getString("server", "");
        _properties.setProperty("server", server);

        // debug
        String debug = settings.getString("debug", "");
        _properties.setProperty("debug", debug);

        return _isOpen;
    }

    /**
     * HOSTの抽出
     * @return
     */
    public String getProperty() {
        // Returns the host held in GPSysStorage; the ini values are not consulted.
        String hostName = GPSysStorage.host;
        return hostName;
    }


    /**
     * Webプロトコル設定の取得
     * @return
     */
    public boolean getWebProtocolo() {
        if (open() == false) {
            return false;
        }
        String value = getProperty("fp_protocol", "0");
        return value.trim().equals("1");
    }

    /**
     * リリース：0
     * テスト：1
     * apptest：2
     * stage：3
     * stab：4
     * local：5
     * labo：6
     */
    //リリース
    public static final int ServerRelease = 0;
    //apptest
    public static final int ServerApptest = 2;
    //テスト
    public static final int ServerTest = 1;
    //stage
    public static final int ServerStage = 3;
    //stab
    public static final int ServerStab = 4;
    //local
    public static final int ServerLocal = 5;
    //labo
    public static final int ServerLabo = 6;

    /**
     * サーバの抽出
     * @return
     */
    public int getServer() {
        if (open() == false) {
            return ServerRelease;
        }
        String value = getProperty("server", "");
        // For example, a stored server of "stage" returns 3. Matching is case-sensitive, and an
        // empty or unrecognized value returns ServerRelease.
        if (value.equals("test")) {
            return ServerTest;
        }
        if (value.equals("apptest")) {
            return ServerApptest;
        }
        if (value.equals("stage")) {
            return ServerStage;
        }
        if (value.equals("stab")) {
            return ServerStab;
        }
        if (value.equals("local")) {
            return ServerLocal;
        }
        if (value.equals("labo")) {
            return ServerLabo;
        }
        return ServerRelease;
    }

    /**
     * デバック情報
     * @return
     */
    public boolean getDebugMode() {
        if (open() == false) {
            return false;
        }
        String value = getProperty("debug", "0");
        return value.trim().equals("1");
    }

    /**
     * serverProba
     *
     * @return
     */
    public int getProba() {
        if (open() == false) {
            return -1;
        }
        String value = getProperty("proba", "");
        if (!value.equals("")) {
            // Integer.valueOf throws NumberFormatException if the stored value is not a decimal
            // integer.
            return Integer.valueOf(value);
        }
        return -1;
    }
}
