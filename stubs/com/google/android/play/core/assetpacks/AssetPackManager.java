// Stand-in for Play Asset Delivery (com.google.android.play.core.assetpacks), which the Maven
// registry does not serve; written from its callers in this project.
package com.google.android.play.core.assetpacks;

import android.app.Activity;

import com.google.android.gms.tasks.Task;

import java.util.List;

/**
 * Fetches, inspects and removes the app's asset packs.
 */
public interface AssetPackManager {
    /** Location of an installed pack, or null when the pack is not installed. */
    AssetPackLocation getPackLocation(String packName);

    void registerListener(AssetPackStateUpdateListener listener);

    void unregisterListener(AssetPackStateUpdateListener listener);

    Task<AssetPackStates> fetch(List<String> packNames);

    Task<AssetPackStates> getPackStates(List<String> packNames);

    Task<Void> removePack(String packName);

    /** Asks the user to allow downloading over mobile data; the result is an Activity result code. */
    Task<Integer> showCellularDataConfirmation(Activity activity);
}
