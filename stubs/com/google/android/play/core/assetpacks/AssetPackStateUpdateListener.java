// Stand-in for Play Asset Delivery (com.google.android.play.core.assetpacks), which the Maven
// registry does not serve; written from its callers in this project.
package com.google.android.play.core.assetpacks;

/**
 * Told of every state change of a pack being fetched.
 */
public interface AssetPackStateUpdateListener {
    void onStateUpdate(AssetPackState state);
}
