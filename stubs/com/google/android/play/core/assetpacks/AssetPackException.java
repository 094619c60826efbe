// Stand-in for Play Asset Delivery (com.google.android.play.core.assetpacks), which the Maven
// registry does not serve; written from its callers in this project.
package com.google.android.play.core.assetpacks;

/**
 * Failure of an asset pack request, carrying an AssetPackErrorCode value.
 */
public class AssetPackException extends Exception {
    private static final long serialVersionUID = 1L;

    private final int _errorCode;

    public AssetPackException(int errorCode) {
        super("Asset pack request failed, error code " + errorCode);
        _errorCode = errorCode;
    }

    public int getErrorCode() {
        return _errorCode;
    }
}
