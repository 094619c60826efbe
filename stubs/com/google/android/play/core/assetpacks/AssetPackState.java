// Stand-in for Play Asset Delivery (com.google.android.play.core.assetpacks), which the Maven
// registry does not serve; written from its callers in this project.
package com.google.android.play.core.assetpacks;

/**
 * State of one asset pack: its name, an AssetPackStatus value and its download figures.
 */
public abstract class AssetPackState {
    public abstract String name();

    public abstract int status();

    public abstract long bytesDownloaded();

    public abstract long totalBytesToDownload();
}
