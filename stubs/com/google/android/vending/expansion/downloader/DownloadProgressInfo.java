// Stand-in for the APK expansion downloader library (com.google.android.vending.expansion.downloader),
// which the Maven registry does not serve; written from its callers in this project.
package com.google.android.vending.expansion.downloader;

/**
 * Progress of an expansion file download: bytes in all, bytes so far, time left (ms) and speed.
 */
public class DownloadProgressInfo {
    public long mOverallTotal;
    public long mOverallProgress;
    public long mTimeRemaining;
    public float mCurrentSpeed;

    public DownloadProgressInfo(long overallTotal, long overallProgress, long timeRemaining, float currentSpeed) {
        mOverallTotal = overallTotal;
        mOverallProgress = overallProgress;
        mTimeRemaining = timeRemaining;
        mCurrentSpeed = currentSpeed;
    }
}
