// Stand-in for Play Asset Delivery (com.google.android.play.core.assetpacks), which the Maven
// registry does not serve; written from its callers in this project.
package com.google.android.play.core.assetpacks;

/**
 * Where an installed asset pack lives on the device.
 */
public abstract class AssetPackLocation {
    /** Folder holding the pack's assets, or null when they cannot be found. */
    public abstract String assetsPath();
}
