// Stand-in for the APK expansion downloader library (com.google.android.vending.expansion.downloader),
// which the Maven registry does not serve; written from its callers in this project.
package com.google.android.vending.expansion.downloader;

import android.os.Messenger;

/**
 * Makes the service proxy. No store download service runs here, so requests go nowhere.
 */
public class DownloaderServiceMarshaller {

    public static IDownloaderService CreateProxy(Messenger msg) {
        // Every request is dropped; the real proxy messages the service.
        return new IDownloaderService() {
            @Override
            public void requestPauseDownload() {
            }

            @Override
            public void requestContinueDownload() {
            }

            @Override
            public void setDownloadFlags(int flags) {
            }

            @Override
            public void onClientUpdated(Messenger clientMessenger) {
            }
        };
    }
}
