// Stand-in for the APK expansion downloader library (com.google.android.vending.expansion.downloader),
// which the Maven registry does not serve; written from its callers in this project.
package com.google.android.vending.expansion.downloader;

import android.content.Context;

import java.io.File;

/**
 * File names, paths and sizes of expansion files, and the texts of download states.
 */
public class Helpers {

    /** "main." or "patch." + version code + "." + package name + ".obb". */
    public static String getExpansionAPKFileName(Context c, boolean mainFile, int versionCode) {
        return (mainFile ? "main." : "patch.") + versionCode + "." + c.getPackageName() + ".obb";
    }

    /** Folder the expansion files are saved in: the app's OBB folder. */
    public static String getSaveFilePath(Context c) {
        return c.getObbDir().toString();
    }

    public static String generateSaveFileName(Context c, String fileName) {
        return getSaveFilePath(c) + File.separator + fileName;
    }

    /**
     * True when the saved expansion file exists with exactly the given length. A file of another
     * length is deleted when deleteFileOnMismatch is set.
     */
    public static boolean doesFileExist(Context c, String fileName, long fileSize, boolean deleteFileOnMismatch) {
        File file = new File(generateSaveFileName(c, fileName));
        if (file.exists()) {
            if (file.length() == fileSize) {
                return true;
            }
            if (deleteFileOnMismatch) {
                file.delete();
            }
        }
        return false;
    }

    /**
     * A string resource describing a download state. The library's own texts are not here, so
     * this picks from the platform's strings.
     */
    public static int getDownloaderStringResourceIDFromState(int state) {
        switch (state) {
            case IDownloaderClient.STATE_COMPLETED:
                return android.R.string.ok;
            case IDownloaderClient.STATE_PAUSED_BY_REQUEST:
            case IDownloaderClient.STATE_FAILED_CANCELED:
                return android.R.string.cancel;
            case IDownloaderClient.STATE_FAILED_UNLICENSED:
            case IDownloaderClient.STATE_FAILED_FETCHING_URL:
            case IDownloaderClient.STATE_FAILED:
                return android.R.string.dialog_alert_title;
            default:
                return android.R.string.unknownName;
        }
    }
}
