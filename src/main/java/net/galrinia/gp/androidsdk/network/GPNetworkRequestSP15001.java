/*
 * Builds the request for interface 15001 with no body beyond the common header. The constructor
 * sets the id and server URL, then stores the serialized header JSON in _postData.
 */
package net.galrinia.gp.androidsdk.network;

import net.galrinia.gp.androidsdk.controller.GPController;
import net.galrinia.gp.androidsdk.storage.GPPlayStorage;
import net.galrinia.gp.androidsdk.storage.enums.GPPlayS;

import org.json.JSONObject;

/**
 * API::15001
 */
public class GPNetworkRequestSP15001 extends GPNetworkRequestSP {

    /** コンストラクタ */
    public GPNetworkRequestSP15001(GPNetworkListenerIF listener, GPController con) {
        super(listener, con);

        // 各パラメータをセット
        _if_id = 15001;
        _url = GPPlayStorage.getIns().getStr(GPPlayS.SYS_URL);

        // bodyに付加
        JSONObject jo = new JSONObject();
        // _if_id must already hold 15001 here, since addHeaderJSON writes it into the header.
        addHeaderJSON(jo, _if_id);
        _postData = jo.toString();
    }
}
