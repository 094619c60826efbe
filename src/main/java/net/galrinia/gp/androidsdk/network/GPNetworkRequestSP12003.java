/*
 * Builds the POST body for interface 12003 and records whether break_f was "1". The constructor
 * turns each string argument except param_area through null2emptyStr, then has addHeaderJSON and
 * addBodyJSON fill one JSONObject, whose text becomes _postData. The body holds a "dai" block of
 * machine counters and a "session" block of user counters plus a comma-separated clear list, both
 * read from GPPlayStorage and the controller. It also holds a top-level break_f and, when the ini
 * server value is non-zero, a "debug" block from GPDataStorage. Every value is read once during
 * construction, so the payload is a snapshot of that moment.
 */
package net.galrinia.gp.androidsdk.network;

import java.util.ArrayList;

import net.galrinia.gp.androidsdk.controller.GPController;
import net.galrinia.gp.androidsdk.controller.GPDataStorage;
import net.galrinia.gp.androidsdk.storage.GPInfoStorage;
import net.galrinia.gp.androidsdk.storage.GPIniStorage;
import net.galrinia.gp.androidsdk.storage.GPPlayStorage;
import net.galrinia.gp.androidsdk.storage.enums.GPPlayI;
import net.galrinia.gp.androidsdk.storage.enums.GPPlayS;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GPNetworkRequestSP12003 extends GPNetworkRequestSP {
	/**
	 * Set only in the constructor: true only when break_f is exactly "1". Any other value,
	 * including null, "0" or "01", leaves it false.
	 */
	private boolean _breakFlag;

	public GPNetworkRequestSP12003(GPNetworkListenerIF listener,
			GPController controller, String daiBnsRotS, String usrDirection,
			String slumpData, String break_f, String daiBnsHistory,String param_area) {
		super(listener, controller);

		_if_id = 12003;
		_url = GPPlayStorage.getIns().getStr(GPPlayS.SYS_URL); // ゲーム共通URL
		_breakFlag = false;
		// Calling equals on the literal keeps a null break_f from throwing; null falls through
		// with the flag false.
		if ("1".equals(break_f)) {
			_breakFlag = true;
		}

		// 必要パラメータの作成
		String daiBnsRotSStr = null2emptyStr(daiBnsRotS);
		// The arguments go through null2emptyStr before being put into the JSON. param_area is
		// passed on as given.
		String usrDirectionStr = null2emptyStr(usrDirection);
		String slumpDataStr = null2emptyStr(slumpData);
		String breakFStr = null2emptyStr(break_f);
		String daiBnsHistoryStr = null2emptyStr(daiBnsHistory);

		// パラメータの作成
		JSONObject jsonObj = new JSONObject();

		// The header goes in first, then the body, all into the same object, which is then
		// serialized once.
		addHeaderJSON(jsonObj, _if_id);
		addBodyJSON(jsonObj, daiBnsRotSStr, usrDirectionStr, slumpDataStr,
				breakFStr, daiBnsHistoryStr,param_area);

		// The string is fixed here, so storage changes made after construction do not reach this
		// request.
		_postData = jsonObj.toString();
	}

	@SuppressWarnings("unused")
	private void addBody(ArrayList<GPNetworkRequest.KV> httpList,
			String daiBnsRotS, String usrDirection, String slumpData,
			String break_f, String dai_bns_history) {
		GPPlayStorage playData = GPPlayStorage.getIns();
		httpList.add(new GPNetworkRequest.KV("app_data", _controller
				.getEnableAppData()));
		httpList.add(new GPNetworkRequest.KV("dai_bns_history", dai_bns_history));
		httpList.add(new GPNetworkRequest.KV("dai_bns_history_tmp",
				_controller.getDaiBnsHistoryTmp()));
		httpList.add(new KV("dai_bns_rot", String.valueOf(playData
				.getInt(GPPlayI.DAI_BNS_ROT))));
		httpList.add(new GPNetworkRequest.KV("dai_bns_rot_s", daiBnsRotS));
		httpList.add(new GPNetworkRequest.KV("dai_day_at", String
				.valueOf(playData.getInt(GPPlayI.DAI_DAY_AT))));
		httpList.add(new GPNetworkRequest.KV("dai_day_bb", String
				.valueOf(playData.getInt(GPPlayI.DAI_DAY_BB))));
		httpList.add(new GPNetworkRequest.KV("dai_day_in", String
				.valueOf(playData.getInt(GPPlayI.DAI_DAY_IN))));
		httpList.add(new GPNetworkRequest.KV("dai_day_out", String
				.valueOf(playData.getInt(GPPlayI.DAI_DAY_OUT))));
		httpList.add(new GPNetworkRequest.KV("dai_day_rb", String
				.valueOf(playData.getInt(GPPlayI.DAI_DAY_RB))));
		httpList.add(new GPNetworkRequest.KV("dai_day_rot", String
				.valueOf(playData.getInt(GPPlayI.DAI_DAY_ROT))));
		httpList.add(new GPNetworkRequest.KV("game_state", getGameState()));
		httpList.add(new GPNetworkRequest.KV("setting_now",
				String.valueOf(_controller.getSetting())));
		httpList.add(new GPNetworkRequest.KV("slump_data", slumpData));
		httpList.add(new GPNetworkRequest.KV("usr_coin", String
				.valueOf(playData.getInt(GPPlayI.USR_COIN))));
		httpList.add(new GPNetworkRequest.KV("usr_direction", usrDirection));
		httpList.add(new GPNetworkRequest.KV("usr_ply_at", String
				.valueOf(playData.getInt(GPPlayI.USR_PLY_AT))));
		httpList.add(new GPNetworkRequest.KV("usr_ply_bb", String
				.valueOf(playData.getInt(GPPlayI.USR_PLY_BB))));
		httpList.add(new GPNetworkRequest.KV("usr_ply_bns_rot", String
				.valueOf(playData.getInt(GPPlayI.USR_PLY_BNS_ROT))));
		httpList.add(new GPNetworkRequest.KV("usr_ply_coin", String
				.valueOf(playData.getInt(GPPlayI.USR_PLY_COIN))));
		httpList.add(new GPNetworkRequest.KV("usr_ply_rb", String
				.valueOf(playData.getInt(GPPlayI.USR_PLY_RB))));
		httpList.add(new GPNetworkRequest.KV("usr_ply_rot", String
				.valueOf(playData.getInt(GPPlayI.USR_PLY_ROT))));
		httpList.add(new GPNetworkRequest.KV("break_f", break_f));
	}

	/**
	 * Each storage counter is read as an int and put as its decimal string, not as a JSON number.
	 * For example, a USR_COIN of 500 is sent as "500".
	 */
	private void addBodyJSON(JSONObject jsonObj, String daiBnsRotS,
			String usrDirection, String slumpData, String break_f,
			String dai_bns_history, String param_area) {
		GPPlayStorage playData = GPPlayStorage.getIns();

		// A JSONException ends the building at that point. Blocks already put into jsonObj stay,
		// later ones are absent, and the constructor still serializes whatever is there.
		try {
			// daiブロックの作成
			JSONObject daiJSON = new JSONObject();

			daiJSON.put("app_data", _controller.getEnableAppData());
			daiJSON.put("dai_bns_history", dai_bns_history);
			daiJSON.put("dai_bns_history_tmp", _controller
					.getDaiBnsHistoryTmp());
			daiJSON.put("dai_bns_rot", String.valueOf(playData
					.getInt(GPPlayI.DAI_BNS_ROT)));
			daiJSON.put("dai_bns_rot_s", daiBnsRotS);
			daiJSON.put("dai_day_at", String.valueOf(playData
					.getInt(GPPlayI.DAI_DAY_AT)));
			daiJSON.put("dai_day_bb", String.valueOf(playData
					.getInt(GPPlayI.DAI_DAY_BB)));
			daiJSON.put("dai_day_in", String.valueOf(playData
					.getInt(GPPlayI.DAI_DAY_IN)));
			daiJSON.put("dai_day_out", String.valueOf(playData
					.getInt(GPPlayI.DAI_DAY_OUT)));
			daiJSON.put("dai_day_rb", String.valueOf(playData
					.getInt(GPPlayI.DAI_DAY_RB)));
			daiJSON.put("dai_day_rot", String.valueOf(playData
					.getInt(GPPlayI.DAI_DAY_ROT)));
			daiJSON.put("game_state", getGameState());
			daiJSON.put("setting_now", String.valueOf(_controller.getSetting()));
			daiJSON.put("slump_data", slumpData);
			// The dai block is attached only after all of its fields are set, so a failure above
			// leaves no "dai" key at all.
			jsonObj.put("dai", daiJSON);

			// sessionブロックの作成
			JSONObject sessionJSON = new JSONObject();

			sessionJSON.put("usr_coin", String.valueOf(playData
					.getInt(GPPlayI.USR_COIN)));
			sessionJSON.put("usr_direction", usrDirection);
			sessionJSON.put("usr_ply_at", String.valueOf(playData
					.getInt(GPPlayI.USR_PLY_AT)));
			sessionJSON.put("usr_ply_bb", String.valueOf(playData
					.getInt(GPPlayI.USR_PLY_BB)));
			sessionJSON.put("usr_ply_bns_rot", String.valueOf(playData
					.getInt(GPPlayI.USR_PLY_BNS_ROT)));
			sessionJSON.put("usr_ply_coin", String.valueOf(playData
					.getInt(GPPlayI.USR_PLY_COIN)));
			sessionJSON.put("usr_ply_rb", String.valueOf(playData
					.getInt(GPPlayI.USR_PLY_RB)));
			sessionJSON.put("usr_ply_rot", String.valueOf(playData
					.getInt(GPPlayI.USR_PLY_ROT)));
			// The avatar flag is sent as the string "true" or "false".
			sessionJSON.put("usr_use_avatar",String.valueOf(_controller.isAvatarEffect()));
			sessionJSON.put("usr_custom_data", playData.getCustomJSONData());
			// マイレコ対応
			String myrecoStr = new String();
			// When isUseMyreco is false, usr_myreco is sent as an empty string. Otherwise there is
			// one digit per entry of getMyrecoList. For example, three entries with clears at
			// indexes 0 and 2 give "1,0,1".
			if (GPInfoStorage.isUseMyreco) {
				// マイレココンボパラメータの作成
				for (int i = 0; i < playData.getMyrecoList().size(); i++) {
					// A comma goes before every entry except the first, so the list has no leading
					// or trailing comma.
					if (i != 0) {
						myrecoStr += ",";
					}
					if (_controller.getMyrecoClear(i)) {
						myrecoStr += "1";
					} else {
						myrecoStr += "0";
					}
				}
			}
			sessionJSON.put("usr_myreco", myrecoStr);
			jsonObj.put("session", sessionJSON);
			// break_f sits at the top level beside "dai" and "session", not inside either block.
			jsonObj.put("break_f", break_f);
			// A GPIniStorage is created for each request. A getServer() value of 0 leaves out the
			// "debug" key entirely, and any other value adds it.
			GPIniStorage iniData  = new GPIniStorage();
			GPDataStorage gpData  = GPDataStorage.getIns();
			if(iniData.getServer() != 0)
			{
				JSONObject debugJSON = new JSONObject();
				JSONArray probabilityJSON = new JSONArray();
				// The array has one probability per index from 0 to get_count()-1. A count of 0
				// gives an empty array.
				for(int i=0;i<gpData.get_count();i++){
					probabilityJSON.put(_controller.getProbability(i));
				}
				debugJSON.put("probability", probabilityJSON);
				debugJSON.put("setting", gpData.get_setting());
				debugJSON.put("autoPlay", gpData.get_autoPlay());
				debugJSON.put("bonusCut", gpData.get_bonusCut());
				debugJSON.put("reachCut", gpData.get_reachCut());
				debugJSON.put("tripleThree", gpData.get_tripleThree());
				debugJSON.put("morning", gpData.get_morning().getMorning());
				debugJSON.put("emperor", gpData.get_emperor());
				debugJSON.put("awakening", gpData.get_awakening());
				debugJSON.put("bonusCutType", gpData.get_bonusCutType());
				JSONObject avatarJSON = new JSONObject();
				avatarJSON.put("id", _controller.getAvatarID());
				avatarJSON.put("haveeffect", _controller.getAvatarHaveEffect());
				avatarJSON.put("typeId", _controller.getAvatarTypeID());
				avatarJSON.put("level", _controller.getAvatarLevel());
				avatarJSON.put("item", _controller.getAvatarItemStatus());
				debugJSON.put("avatar", avatarJSON);
				// This param_area value is read from GPPlayStorage PARAM_AREA, not taken from the
				// constructor argument.
				debugJSON.put("param_area", GPPlayStorage.getIns().getStr(GPPlayS.PARAM_AREA));
				jsonObj.put("debug", debugJSON);
			}
		} catch (JSONException e) {

		}
	}

	/**
	 * Returns the flag set in the constructor from break_f.
	 */
	public boolean isBreak() {
		return _breakFlag;
	}
}
