// Stand-in for Play Asset Delivery (com.google.android.play.core.assetpacks), which the Maven
// registry does not serve; written from its callers in this project.
package com.google.android.play.core.assetpacks;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.assetpacks.model.AssetPackErrorCode;

import java.util.ArrayList;
import java.util.List;

/**
 * Gives the app's AssetPackManager. The Play store is not on this machine, so the manager knows
 * no packs: no pack has a location, and state and fetch requests fail with API_NOT_AVAILABLE.
 */
public final class AssetPackManagerFactory {
    private static AssetPackManager _instance;

    private AssetPackManagerFactory() {
    }

    /** The same manager on every call. */
    public static synchronized AssetPackManager getInstance(Context context) {
        if (_instance == null) {
            // The context is ignored in this stub, unlike the library, which uses it to reach the
            // Play Store's service.
            _instance = new StorelessAssetPackManager();
        }
        return _instance;
    }

    /**
     * A manager with no store behind it. Listeners are kept but never told anything, since no
     * pack ever changes state.
     */
    private static final class StorelessAssetPackManager implements AssetPackManager {
        private final List<AssetPackStateUpdateListener> _listeners = new ArrayList<AssetPackStateUpdateListener>();

        @Override
        public AssetPackLocation getPackLocation(String packName) {
            return null;
        }

        @Override
        public synchronized void registerListener(AssetPackStateUpdateListener listener) {
            _listeners.add(listener);
        }

        @Override
        public synchronized void unregisterListener(AssetPackStateUpdateListener listener) {
            _listeners.remove(listener);
        }

        @Override
        public Task<AssetPackStates> fetch(List<String> packNames) {
            return Tasks.forException(new AssetPackException(AssetPackErrorCode.API_NOT_AVAILABLE));
        }

        @Override
        public Task<AssetPackStates> getPackStates(List<String> packNames) {
            return Tasks.forException(new AssetPackException(AssetPackErrorCode.API_NOT_AVAILABLE));
        }

        @Override
        public Task<Void> removePack(String packName) {
            // No pack is installed, so there is nothing to remove.
            return Tasks.forResult(null);
        }

        @Override
        public Task<Integer> showCellularDataConfirmation(Activity activity) {
            // No store dialog can be shown.
            return Tasks.forException(new AssetPackException(AssetPackErrorCode.API_NOT_AVAILABLE));
        }
    }
}
