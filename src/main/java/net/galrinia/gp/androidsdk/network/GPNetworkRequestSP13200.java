/*
 * Assembles the JSON payload for interface 13200 when the object is constructed, so the request is
 * fully built before it is sent. The constructor records the interface id and the server URL from
 * play storage, and stores the given sequence. It then lets the inherited header builder and
 * addBodyJSON fill one JSONObject, whose text becomes _postData. The body holds three nested
 * objects: machine counters under "dai", player counters and flags under "session", and the
 * sequence code, type and value under "sequence".
 */
package net.galrinia.gp.androidsdk.network;

import java.util.ArrayList;

import net.galrinia.gp.androidsdk.controller.GPController;
import net.galrinia.gp.androidsdk.controller.GPSequence;
import net.galrinia.gp.androidsdk.controller.enums.GPBonus;
import net.galrinia.gp.androidsdk.storage.GPInfoStorage;
import net.galrinia.gp.androidsdk.storage.GPPlayStorage;
import net.galrinia.gp.androidsdk.storage.enums.GPPlayI;
import net.galrinia.gp.androidsdk.storage.enums.GPPlayS;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * API::13200
 */
public class GPNetworkRequestSP13200 extends GPNetworkRequestSP {

    /** コンストラクタ */
    public GPNetworkRequestSP13200(GPNetworkListenerIF listener, GPController con, GPSequence seq) {
        super(listener, con);

        // 各パラメータをセット
        _if_id = 13200;
        _url = GPPlayStorage.getIns().getStr(GPPlayS.SYS_URL);
        // addBodyJSON dereferences _sequence for code, type and value, so this call has to come
        // before the body is built.
        setSequence(seq);

        // bodyに付加
        JSONObject jo = new JSONObject();
        addHeaderJSON(jo, _if_id);
        addBodyJSON(jo);
        // Header and body are turned into text once, here. Later changes to play storage or the
        // controller do not reach a request that is already built.
        _postData = jo.toString();
    }

    /**
     * Post用Body設定
     *
     * @param data 追記先
     */
    private void addBody(ArrayList<GPNetworkRequest.KV> data) {
        GPPlayStorage ps = GPPlayStorage.getIns();
        String _seqCode = String.valueOf(_sequence.getCode());
        String _seqType = _sequence.getType();
        String _seqValue = _sequence.getValue();

        data.add(new GPNetworkRequest.KV(
                "app_data",
                _controller.getEnableAppData()));
        data.add(new GPNetworkRequest.KV(
                "dai_bns_history",
                ""));
        data.add(new GPNetworkRequest.KV(
                "dai_bns_history_tmp",
                _controller.getDaiBnsHistoryTmp()));
        data.add(new GPNetworkRequest.KV(
                "dai_bns_rot",
                String.valueOf(ps.getInt(GPPlayI.DAI_BNS_ROT))));
        data.add(new GPNetworkRequest.KV(
                "dai_bns_rot_s",
                String.valueOf(ps.getDaiBnsRotS(GPBonus.NONE))));
        data.add(new GPNetworkRequest.KV(
                "dai_day_at",
                String.valueOf(ps.getInt(GPPlayI.DAI_DAY_AT))));
        data.add(new GPNetworkRequest.KV(
                "dai_day_bb",
                String.valueOf(ps.getInt(GPPlayI.DAI_DAY_BB))));
        data.add(new GPNetworkRequest.KV(
                "dai_day_in",
                String.valueOf(ps.getInt(GPPlayI.DAI_DAY_IN))));
        data.add(new GPNetworkRequest.KV(
                "dai_day_out",
                String.valueOf(ps.getInt(GPPlayI.DAI_DAY_OUT))));
        data.add(new GPNetworkRequest.KV(
                "dai_day_rb",
                String.valueOf(ps.getInt(GPPlayI.DAI_DAY_RB))));
        data.add(new GPNetworkRequest.KV(
                "dai_day_rot",
                String.valueOf(ps.getInt(GPPlayI.DAI_DAY_ROT))));
        data.add(new GPNetworkRequest.KV(
                "game_state",
                getGameState()));
        data.add(new GPNetworkRequest.KV(
                "setting_now",
                String.valueOf(_controller.getSetting())));
        data.add(new GPNetworkRequest.KV(
                "slump_data",
                ""));
        data.add(new GPNetworkRequest.KV(
                "usr_coin",
                String.valueOf(ps.getInt(GPPlayI.USR_COIN))));
        data.add(new GPNetworkRequest.KV(
                "usr_direction",
                _controller.flushProductIds()));
        data.add(new GPNetworkRequest.KV(
                "usr_ply_at",
                String.valueOf(ps.getInt(GPPlayI.USR_PLY_AT))));
        data.add(new GPNetworkRequest.KV(
                "usr_ply_bb",
                String.valueOf(ps.getInt(GPPlayI.USR_PLY_BB))));
        data.add(new GPNetworkRequest.KV(
                "usr_ply_bns_rot",
                String.valueOf(ps.getInt(GPPlayI.USR_PLY_BNS_ROT))));
        data.add(new GPNetworkRequest.KV(
                "usr_ply_coin",
                String.valueOf(ps.getInt(GPPlayI.USR_PLY_COIN))));
        data.add(new GPNetworkRequest.KV(
                "usr_ply_rb",
                String.valueOf(ps.getInt(GPPlayI.USR_PLY_RB))));
        data.add(new GPNetworkRequest.KV(
                "usr_ply_rot",
                String.valueOf(ps.getInt(GPPlayI.USR_PLY_ROT))));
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
     * Fills jo with the "dai", "session" and "sequence" objects, reading every value from the
     * controller or play storage at the moment of construction. Integer counters are sent as
     * decimal strings rather than JSON numbers, so a stored coin count of 1500 becomes "1500".
     * dai_bns_history and slump_data are always sent as empty strings, and dai_bns_rot_s is read
     * for GPBonus.NONE.
     */
    private void addBodyJSON(JSONObject jo) {
        GPPlayStorage ps = GPPlayStorage.getIns();
        // The sequence values are read once up front. The code goes through String.valueOf so it
        // is sent as text, like the counters.
        String _seqCode = String.valueOf(_sequence.getCode());
        String _seqType = _sequence.getType();
        String _seqValue = _sequence.getValue();

        try {
            JSONObject dai = new JSONObject();
            {
                dai.put("app_data", _controller.getEnableAppData());
                dai.put("dai_bns_history", "");
                dai.put("dai_bns_history_tmp", _controller.getDaiBnsHistoryTmp());
                dai.put("dai_bns_rot", String.valueOf(ps.getInt(GPPlayI.DAI_BNS_ROT)));
                dai.put("dai_bns_rot_s", String.valueOf(ps.getDaiBnsRotS(GPBonus.NONE)));
                dai.put("dai_day_at", String.valueOf(ps.getInt(GPPlayI.DAI_DAY_AT)));
                dai.put("dai_day_bb", String.valueOf(ps.getInt(GPPlayI.DAI_DAY_BB)));
                dai.put("dai_day_in", String.valueOf(ps.getInt(GPPlayI.DAI_DAY_IN)));
                dai.put("dai_day_out", String.valueOf(ps.getInt(GPPlayI.DAI_DAY_OUT)));
                dai.put("dai_day_rb", String.valueOf(ps.getInt(GPPlayI.DAI_DAY_RB)));
                dai.put("dai_day_rot", String.valueOf(ps.getInt(GPPlayI.DAI_DAY_ROT)));
                dai.put("game_state", getGameState());
                dai.put("setting_now", String.valueOf(_controller.getSetting()));
                dai.put("slump_data", "");
            }
            jo.put("dai", dai);

            JSONObject session = new JSONObject();
            {
                session.put("usr_coin", String.valueOf(ps.getInt(GPPlayI.USR_COIN)));
                // usr_direction takes whatever flushProductIds returns while the request is being
                // constructed, not when it is sent.
                session.put("usr_direction", _controller.flushProductIds());
                session.put("usr_ply_at", String.valueOf(ps.getInt(GPPlayI.USR_PLY_AT)));
                session.put("usr_ply_bb", String.valueOf(ps.getInt(GPPlayI.USR_PLY_BB)));
                session.put("usr_ply_bns_rot", String.valueOf(ps.getInt(GPPlayI.USR_PLY_BNS_ROT)));
                session.put("usr_ply_coin", String.valueOf(ps.getInt(GPPlayI.USR_PLY_COIN)));
                session.put("usr_ply_rb", String.valueOf(ps.getInt(GPPlayI.USR_PLY_RB)));
                session.put("usr_ply_rot", String.valueOf(ps.getInt(GPPlayI.USR_PLY_ROT)));
                // String.valueOf on the boolean sends the avatar flag as the text "true" or
                // "false".
                session.put("usr_use_avatar", String.valueOf(_controller.isAvatarEffect()));
                session.put("usr_custom_data", ps.getCustomJSONData());

                // Myreco情報を取得
                String myreco = new String();
                if ((GPInfoStorage.isUseMyreco) && (null != ps.getMyrecoList())) {
                    for (int i = 0; i < ps.getMyrecoList().size(); i++) {
                        // The separator is written before every entry except the first, so the
                        // result has no leading or trailing comma.
                        if (0 != i) myreco += ",";
                        if (_controller.getMyrecoClear(i)) {
                            myreco += "1";
                        } else {
                            myreco += "0";
                        }
                    }
                }
                // The key is added even when the flag string is empty, so the server always
                // receives usr_myreco.
                session.put("usr_myreco", myreco);
            }
            jo.put("session", session);

            // The sequence fields hold what the constructor stored through setSequence.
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
