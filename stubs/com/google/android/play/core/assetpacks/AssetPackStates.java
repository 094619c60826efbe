// Stand-in for Play Asset Delivery (com.google.android.play.core.assetpacks), which the Maven
// registry does not serve; written from its callers in this project.
package com.google.android.play.core.assetpacks;

import java.util.Map;

/**
 * States of the packs asked for, by pack name.
 */
public abstract class AssetPackStates {
    public abstract Map<String, AssetPackState> packStates();
}
