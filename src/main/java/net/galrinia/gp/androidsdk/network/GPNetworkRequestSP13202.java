/*
 * Builds the JSON payload for interface 13202, pairing the current machine and player state with
 * an item id. The constructor sets the id and the server URL and normalizes itemId. It then lets
 * the inherited header builder and addBodyJSON fill one JSONObject that is serialized into
 * _postData. The "dai" and "session" objects carry the same fields as the 13200 request, but no
 * sequence is stored or sent. Instead, the item id sits at the top level of the payload beside
 * "dai" and "session".
 */
package net.galrinia.gp.androidsdk.network;

import java.util.ArrayList;

import net.galrinia.gp.androidsdk.controller.GPController;
import net.galrinia.gp.androidsdk.controller.enums.GPBonus;
import net.galrinia.gp.androidsdk.storage.GPInfoStorage;
import net.galrinia.gp.androidsdk.storage.GPPlayStorage;
import net.galrinia.gp.androidsdk.storage.enums.GPPlayI;
import net.galrinia.gp.androidsdk.storage.enums.GPPlayS;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * API::13202
 */
public class GPNetworkRequestSP13202 extends net.galrinia.gp.androidsdk.network.GPNetworkRequestSP {

    /** コンストラクタ */
    public GPNetworkRequestSP13202(final GPNetworkListenerIF listener, final GPController con, final String itemId) {
        super(listener, con);

        // 各パラメータをセット
        _if_id = 13202;
        _url = GPPlayStorage.getIns().getStr(GPPlayS.SYS_URL);
        // The item id passes through null2emptyStr before use, and only this normalized value, not
        // itemId, reaches the body.
        String id = null2emptyStr(itemId);

        // bodyに付加
        JSONObject jo = new JSONObject();
        addHeaderJSON(jo, _if_id);
        // The header is added first, with _if_id already set. The body then adds "dai", "session"
        // and "item_id" to the same object.
        addBodyJSON(jo, id);
        _postData = jo.toString();
    }

    /**
     * Post用Body設定
     *
     * @param data 追記先
     */
    private void addBody(ArrayList<GPNetworkRequest.KV> data, final String id) {
        GPPlayStorage ps = GPPlayStorage.getIns();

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
                "id",
                id));
    }

    /**
     * Values are read from the controller and play storage at construction time. Counters are sent
     * as decimal strings, so a stored play rotation count of 250 becomes "250". dai_bns_history
     * and slump_data are always empty strings, and dai_bns_rot_s is read for GPBonus.NONE.
     */
    private void addBodyJSON(JSONObject jo, final String id) {
        GPPlayStorage ps = GPPlayStorage.getIns();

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
                // constructed.
                session.put("usr_direction", _controller.flushProductIds());
                session.put("usr_ply_at", String.valueOf(ps.getInt(GPPlayI.USR_PLY_AT)));
                session.put("usr_ply_bb", String.valueOf(ps.getInt(GPPlayI.USR_PLY_BB)));
                session.put("usr_ply_bns_rot", String.valueOf(ps.getInt(GPPlayI.USR_PLY_BNS_ROT)));
                session.put("usr_ply_coin", String.valueOf(ps.getInt(GPPlayI.USR_PLY_COIN)));
                session.put("usr_ply_rb", String.valueOf(ps.getInt(GPPlayI.USR_PLY_RB)));
                session.put("usr_ply_rot", String.valueOf(ps.getInt(GPPlayI.USR_PLY_ROT)));
                // The avatar flag is sent as the text "true" or "false".
                session.put("usr_use_avatar", String.valueOf(_controller.isAvatarEffect()));
                session.put("usr_custom_data", ps.getCustomJSONData());

                // Myreco情報を取得
                String myreco = new String();
                if ((GPInfoStorage.isUseMyreco) && (null != ps.getMyrecoList())) {
                    for (int i = 0; i < ps.getMyrecoList().size(); i++) {
                        // The comma goes before every entry but the first, so none leads or
                        // trails.
                        if (0 != i) myreco += ",";
                        if (_controller.getMyrecoClear(i)) {
                            myreco += "1";
                        } else {
                            myreco += "0";
                        }
                    }
                }
                session.put("usr_myreco", myreco);
            }
            jo.put("session", session);

            // item_id is placed directly in jo, not inside "dai" or "session".
            jo.put("item_id", id);
        } catch (JSONException e) {
            // 処理なし
        }
    }
}
