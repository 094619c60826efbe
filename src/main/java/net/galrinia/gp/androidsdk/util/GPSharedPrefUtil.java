/*
 * Thin static wrappers around Android SharedPreferences that read and write boolean, int, float
 * and String values by key. Each call looks up the named preferences file through the activity's
 * application context. The overloads without a name use PREF_NAME_FRAMEWORK. Every setter writes a
 * single key and commits it before returning. As in SharedPreferences, reading a key stored under
 * a different type throws ClassCastException.
 */
package net.galrinia.gp.androidsdk.util;

import android.app.Activity;
import android.content.SharedPreferences;

public class GPSharedPrefUtil {

	/**
	 * The default preferences file name used by every overload that takes no rPref_name.
	 */
	public static final String PREF_NAME_FRAMEWORK = "gpfw_pref";	

	public static SharedPreferences getPreferences(Activity rActivity, String rPref_name) {
		// Going through the application context gives the same preferences file for any activity
		// of the app. MODE_PRIVATE keeps the file readable only by this app.
		return rActivity.getApplicationContext().getSharedPreferences(rPref_name, Activity.MODE_PRIVATE);
	}
	public static boolean getBoolean(final String KEY, final boolean DEFAULT_VALUE, Activity rActivity, String rPref_name) {
		SharedPreferences rPreferences = getPreferences(rActivity, rPref_name);
		// DEFAULT_VALUE is returned only when KEY is absent from the file.
		return rPreferences.getBoolean(KEY, DEFAULT_VALUE);
	}
	public static boolean getBoolean(final String KEY, final boolean DEFAULT_VALUE, Activity rActivity) {		
		return getBoolean(KEY, DEFAULT_VALUE, rActivity, PREF_NAME_FRAMEWORK);
	}
	public static void setBoolean(String key, boolean value, Activity rActivity, String rPref_name) {
		SharedPreferences.Editor editor = getPreferences(rActivity, rPref_name).edit();
		editor.putBoolean(key, value);
		// commit writes to storage synchronously on the calling thread before returning. Each
		// setter opens its own editor, so setting several keys means several separate writes.
		editor.commit();
	}
	public static void setBoolean(String key, boolean value, Activity rActivity) {
		setBoolean(key, value, rActivity, PREF_NAME_FRAMEWORK);
	}
	public static int getInt(final String KEY, final int DEFAULT_VALUE, Activity rActivity, String rPref_name) {
		SharedPreferences rPreferences = getPreferences(rActivity, rPref_name);
		return rPreferences.getInt(KEY, DEFAULT_VALUE);
	}

	public static int getInt(final String KEY, final int DEFAULT_VALUE, Activity rActivity) {		
		return getInt(KEY, DEFAULT_VALUE, rActivity, PREF_NAME_FRAMEWORK);
	}
    public static void setInt(String key, int value, Activity rActivity, String rPref_name) {
        SharedPreferences.Editor editor = getPreferences(rActivity, rPref_name).edit();
        editor.putInt(key, value);
        editor.commit();
    }
	public static void setInt(String key, int value, Activity rActivity) {	
		setInt(key, value, rActivity, PREF_NAME_FRAMEWORK);
	}

    public static float getFloat(final String KEY, final float DEFAULT_VALUE, Activity rActivity, String rPref_name) {
        SharedPreferences rPreferences = getPreferences(rActivity, rPref_name);
        return rPreferences.getFloat(KEY, DEFAULT_VALUE);
    }

    public static float getFloat(final String KEY, final float DEFAULT_VALUE, Activity rActivity) {
        return getFloat(KEY, DEFAULT_VALUE, rActivity, PREF_NAME_FRAMEWORK);
    }
    public static void setFloat(String key, float value, Activity rActivity, String rPref_name) {
        SharedPreferences.Editor editor = getPreferences(rActivity, rPref_name).edit();
        editor.putFloat(key, value);
        editor.commit();
    }
    public static void setFloat(String key, float value, Activity rActivity) {
        setFloat(key, value, rActivity, PREF_NAME_FRAMEWORK);
    }

    public static String getString(final String KEY, final String DEFAULT_VALUE, Activity rActivity, String rPref_name) {
		SharedPreferences rPreferences = getPreferences(rActivity, rPref_name);
		// With a null DEFAULT_VALUE, a missing key returns null.
		return rPreferences.getString(KEY, DEFAULT_VALUE);
	}

    public static String getString(final String KEY, final String DEFAULT_VALUE, Activity rActivity) {
		return getString(KEY, DEFAULT_VALUE, rActivity, PREF_NAME_FRAMEWORK);
	}
	
	public static void setString(String key, String value, Activity rActivity, String rPref_name) {
		SharedPreferences.Editor editor = getPreferences(rActivity, rPref_name).edit();
		// Storing a null value through putString removes the key, so a later getString returns the
		// default.
		editor.putString(key, value);
		editor.commit();
	}

	public static void setString(String key, String value, Activity rActivity) {	
		setString(key, value, rActivity, PREF_NAME_FRAMEWORK);
	}
}
