/*
 * Builds the request for interface 15004 with only the common header. The constructor sets the id
 * and the URL read from play storage, then serializes the header-only object into _postData.
 */
package net.galrinia.gp.androidsdk.network;

import net.galrinia.gp.androidsdk.controller.GPController;
import net.galrinia.gp.androidsdk.storage.GPPlayStorage;
import net.galrinia.gp.androidsdk.storage.enums.GPPlayS;

import org.json.JSONObject;

/**
 * API::15004
 */
public class GPNetworkRequestSP15004 extends GPNetworkRequestSP {

    /** コンストラクタ */
    public GPNetworkRequestSP15004(GPNetworkListenerIF listener, GPController con) {
        super(listener, con);

        // 各パラメータをセット
        _if_id = 15004;
        _url = GPPlayStorage.getIns().getStr(GPPlayS.SYS_URL);

        // bodyに付加
        JSONObject jo = new JSONObject();
        // addHeaderJSON is given _if_id, so the id must be assigned before this call.
        addHeaderJSON(jo, _if_id);
        _postData = jo.toString();
    }
}
