/*
 * Builds the JSON payload for interface 13201, which carries only the common header and the
 * current sequence. The constructor sets the id and URL and stores the sequence. It then
 * serializes the header plus a "sequence" object holding code, type and value into _postData.
 */
package net.galrinia.gp.androidsdk.network;

import java.util.ArrayList;

import net.galrinia.gp.androidsdk.controller.GPController;
import net.galrinia.gp.androidsdk.controller.GPSequence;
import net.galrinia.gp.androidsdk.storage.GPPlayStorage;
import net.galrinia.gp.androidsdk.storage.enums.GPPlayS;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * API::13201
 */
public class GPNetworkRequestSP13201 extends GPNetworkRequestSP {

    /** コンストラクタ */
    public GPNetworkRequestSP13201(GPNetworkListenerIF listener, GPController con, GPSequence seq) {
        super(listener, con);

        // 各パラメータをセット
        _if_id = 13201;
        _url = GPPlayStorage.getIns().getStr(GPPlayS.SYS_URL);
        // Must run before addBodyJSON, which reads _sequence to build the body.
        setSequence(seq);

        // bodyに付加
        JSONObject jo = new JSONObject();
        addHeaderJSON(jo, _if_id);
        addBodyJSON(jo);
        _postData = jo.toString();
    }

    /**
     * Post用Body設定
     *
     * @param data 追記先
     */
    private void addBody(ArrayList<GPNetworkRequest.KV> data) {
        String _seqCode = String.valueOf(_sequence.getCode());
        String _seqType = _sequence.getType();
        String _seqValue = _sequence.getValue();

        data.add(new GPNetworkRequest.KV(
                "seq_code",
                _seqCode));
        data.add(new GPNetworkRequest.KV(
                "seq_type",
                _seqType));
        data.add(new GPNetworkRequest.KV(
                "seq_value",
                _seqValue));
    }

    /**
     * Adds a single "sequence" object to jo. The code is turned into text with String.valueOf,
     * while type and value are passed exactly as the sequence returns them.
     */
    private void addBodyJSON(JSONObject jo) {
        String _seqCode = String.valueOf(_sequence.getCode());
        String _seqType = _sequence.getType();
        String _seqValue = _sequence.getValue();

        try {
            JSONObject sequence = new JSONObject();
            {
                sequence.put("seq_code", _seqCode);
                sequence.put("seq_type", _seqType);
                sequence.put("seq_value", _seqValue);
            }
            jo.put("sequence", sequence);
        } catch (JSONException e) {
            // 処理なし
        }
    }
}
