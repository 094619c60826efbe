// Stand-in for the APK expansion downloader library (com.google.android.vending.expansion.downloader),
// which the Maven registry does not serve; written from its callers in this project.
package com.google.android.vending.expansion.downloader;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Messenger;

/**
 * Starts the download service and makes the client stub. The store's download service is not on
 * this machine: startDownloadServiceIfRequired starts nothing and answers DOWNLOAD_REQUIRED, so the
 * caller waits for client reports that never arrive.
 */
public class DownloaderClientMarshaller {
    public static final int NO_DOWNLOAD_REQUIRED = 0;
    public static final int LVL_CHECK_REQUIRED = 1;
    public static final int DOWNLOAD_REQUIRED = 2;

    /**
     * @throws PackageManager.NameNotFoundException when the app's own package cannot be found
     */
    public static int startDownloadServiceIfRequired(Context context, PendingIntent notificationClient,
            Class<?> serviceClass) throws PackageManager.NameNotFoundException {
        return startService(context);
    }

    /**
     * @throws PackageManager.NameNotFoundException when the app's own package cannot be found
     */
    public static int startDownloadServiceIfRequired(Context context, Intent notificationClient,
            Class<?> serviceClass) throws PackageManager.NameNotFoundException {
        return startService(context);
    }

    /**
     * Always DOWNLOAD_REQUIRED; the real one starts the service, or answers NO_DOWNLOAD_REQUIRED
     * when files are complete.
     */
    private static int startService(Context context) throws PackageManager.NameNotFoundException {
        // The version code of the app's own package is what a download would be asked for.
        context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        // No store service to start: a download would be needed, and none is started.
        return DOWNLOAD_REQUIRED;
    }

    /** A stub keeping the client; there is no service to connect to. */
    public static IStub CreateStub(final IDownloaderClient itf, Class<?> downloaderService) {
        return new IStub() {
            // Binds nothing, unlike the real stub.
            @Override
            public void connect(Context c) {
            }

            @Override
            public void disconnect(Context c) {
            }

            @Override
            public Messenger getMessenger() {
                return new Messenger(new Handler(Looper.getMainLooper()));
            }
        };
    }
}
