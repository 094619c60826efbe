package net.galrinia.gp.androidsdk.network;

/**
 * Callback that receives the finished request and returns a boolean result.
 */
public interface GPNetworkListenerIF {
    boolean onResponse(GPNetworkRequest req);
}
