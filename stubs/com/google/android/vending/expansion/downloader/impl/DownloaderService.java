// Stand-in for the APK expansion downloader library (com.google.android.vending.expansion.downloader),
// which the Maven registry does not serve; written from its callers in this project.
package com.google.android.vending.expansion.downloader.impl;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Base of the app's expansion download service. The store download it would run is not here, so
 * it does no work and cannot be bound.
 */
public abstract class DownloaderService extends Service {

    public DownloaderService() {
    }

    /** The app's licensing public key. */
    public abstract String getPublicKey();

    /** Salt for obfuscating the license data. */
    public abstract byte[] getSALT();

    /** Class name of the receiver that restarts the download after an alarm. */
    public abstract String getAlarmReceiverClassName();

    @Override
    public IBinder onBind(Intent intent) {
        // Null here; the real service returns its messenger binder.
        return null;
    }
}
