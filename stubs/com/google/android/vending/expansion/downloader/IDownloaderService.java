// Stand-in for the APK expansion downloader library (com.google.android.vending.expansion.downloader),
// which the Maven registry does not serve; written from its callers in this project.
package com.google.android.vending.expansion.downloader;

import android.os.Messenger;

/**
 * Requests the app sends to the download service.
 */
public interface IDownloaderService {
    /** Flag for setDownloadFlags: downloading over mobile data is allowed. */
    int FLAGS_DOWNLOAD_OVER_CELLULAR = 1;

    void requestPauseDownload();

    void requestContinueDownload();

    void setDownloadFlags(int flags);

    /** Tells the service where to send its client reports. */
    void onClientUpdated(Messenger clientMessenger);
}
