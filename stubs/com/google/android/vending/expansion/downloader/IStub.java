// Stand-in for the APK expansion downloader library (com.google.android.vending.expansion.downloader),
// which the Maven registry does not serve; written from its callers in this project.
package com.google.android.vending.expansion.downloader;

import android.content.Context;
import android.os.Messenger;

/**
 * The app-side end of the service connection, made by DownloaderClientMarshaller.CreateStub.
 */
public interface IStub {
    void connect(Context c);

    void disconnect(Context c);

    /** Messenger whose messages are handed to the client. */
    Messenger getMessenger();
}
