/*
 * Builds the POST body for interface 13000 around a GPSequence. The constructor stores the
 * sequence and then builds header and body into one JSONObject whose text becomes _postData. The
 * body has the same dai and session layout as other play requests, with a few differences: empty
 * dai_bns_history and slump_data, a dai_bns_rot_s taken from storage for GPBonus.NONE, and a
 * usr_direction from the controller's flushProductIds. It ends with a "sequence" block holding
 * code, type and value.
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

public class GPNetworkRequestSP13000 extends GPNetworkRequestSP {
	public GPNetworkRequestSP13000(GPNetworkListenerIF listener,GPController controller,GPSequence sequence){
		super(listener,controller);

		_if_id = 13000;
		_url = GPPlayStorage.getIns().getStr(GPPlayS.SYS_URL);		//ゲーム共通URL
		// This must come before addBodyJSON, which reads _sequence for the sequence block.
		setSequence(sequence);
		// パラメータの作成
		JSONObject jsonObj = new JSONObject();

		addHeaderJSON(jsonObj,_if_id);
		addBodyJSON(jsonObj);
		_postData = jsonObj.toString();
	}
	private void addBody(ArrayList<GPNetworkRequest.KV> httpList)
	{
		GPPlayStorage playData = GPPlayStorage.getIns();
		String seqCode = String.valueOf(_sequence.getCode());
		String seqType = _sequence.getType();
		String seqValue = _sequence.getValue();

		httpList.add(new GPNetworkRequest.KV("app_data",_controller.getEnableAppData()));
		httpList.add(new GPNetworkRequest.KV("dai_bns_history",""));
		httpList.add(new GPNetworkRequest.KV("dai_bns_history_tmp",_controller.getDaiBnsHistoryTmp()));
		httpList.add(new KV("dai_bns_rot",String.valueOf(playData.getInt(GPPlayI.DAI_BNS_ROT))));
		httpList.add(new GPNetworkRequest.KV("dai_bns_rot_s",String.valueOf(playData.getDaiBnsRotS(GPBonus.NONE))));
		httpList.add(new GPNetworkRequest.KV("dai_day_at",String.valueOf(playData.getInt(GPPlayI.DAI_DAY_AT))));
		httpList.add(new GPNetworkRequest.KV("dai_day_bb",String.valueOf(playData.getInt(GPPlayI.DAI_DAY_BB))));
		httpList.add(new GPNetworkRequest.KV("dai_day_in",String.valueOf(playData.getInt(GPPlayI.DAI_DAY_IN))));
		httpList.add(new GPNetworkRequest.KV("dai_day_out",String.valueOf(playData.getInt(GPPlayI.DAI_DAY_OUT))));
		httpList.add(new GPNetworkRequest.KV("dai_day_rb",String.valueOf(playData.getInt(GPPlayI.DAI_DAY_RB))));
		httpList.add(new GPNetworkRequest.KV("dai_day_rot",String.valueOf(playData.getInt(GPPlayI.DAI_DAY_ROT))));
		httpList.add(new GPNetworkRequest.KV("game_state",getGameState()));
		httpList.add(new GPNetworkRequest.KV("setting_now",String.valueOf(_controller.getSetting())));
		httpList.add(new GPNetworkRequest.KV("slump_data",""));
		httpList.add(new GPNetworkRequest.KV("usr_coin",String.valueOf(playData.getInt(GPPlayI.USR_COIN))));
		httpList.add(new GPNetworkRequest.KV("usr_direction",_controller.flushProductIds()));
		httpList.add(new GPNetworkRequest.KV("usr_ply_at",String.valueOf(playData.getInt(GPPlayI.USR_PLY_AT))));
		httpList.add(new GPNetworkRequest.KV("usr_ply_bb",String.valueOf(playData.getInt(GPPlayI.USR_PLY_BB))));
		httpList.add(new GPNetworkRequest.KV("usr_ply_bns_rot",String.valueOf(playData.getInt(GPPlayI.USR_PLY_BNS_ROT))));
		httpList.add(new GPNetworkRequest.KV("usr_ply_coin",String.valueOf(playData.getInt(GPPlayI.USR_PLY_COIN))));
		httpList.add(new GPNetworkRequest.KV("usr_ply_rb",String.valueOf(playData.getInt(GPPlayI.USR_PLY_RB))));
		httpList.add(new GPNetworkRequest.KV("usr_ply_rot",String.valueOf(playData.getInt(GPPlayI.USR_PLY_ROT))));
		httpList.add(new GPNetworkRequest.KV("seq_code",seqCode));
		httpList.add(new GPNetworkRequest.KV("seq_type",seqType));
		httpList.add(new GPNetworkRequest.KV("seq_value",seqValue));
	}

	private void addBodyJSON(JSONObject jsonObj)
	{

		GPPlayStorage playData = GPPlayStorage.getIns();
		// The code is sent as decimal text, for example 5 becomes "5". Type and value are passed
		// as getType and getValue return them.
		String seqCode = String.valueOf(_sequence.getCode());
		String seqType = _sequence.getType();
		String seqValue = _sequence.getValue();

		// If a put throws JSONException, building stops there. Blocks put earlier remain and later
		// ones, such as "sequence", are missing from _postData.
		try{
			//daiブロックの作成
			JSONObject daiJSON = new JSONObject();

			daiJSON.put("app_data",_controller.getEnableAppData());
			// In this request the history and slump fields are always sent as empty strings,
			// because no caller data feeds them.
			daiJSON.put("dai_bns_history","");
			daiJSON.put("dai_bns_history_tmp",_controller.getDaiBnsHistoryTmp());
			daiJSON.put("dai_bns_rot",String.valueOf(playData.getInt(GPPlayI.DAI_BNS_ROT)));
			// The rotation value comes from storage for GPBonus.NONE and is sent as its decimal
			// string.
			daiJSON.put("dai_bns_rot_s",String.valueOf(playData.getDaiBnsRotS(GPBonus.NONE)));
			daiJSON.put("dai_day_at",String.valueOf(playData.getInt(GPPlayI.DAI_DAY_AT)));
			daiJSON.put("dai_day_bb",String.valueOf(playData.getInt(GPPlayI.DAI_DAY_BB)));
			daiJSON.put("dai_day_in",String.valueOf(playData.getInt(GPPlayI.DAI_DAY_IN)));
			daiJSON.put("dai_day_out",String.valueOf(playData.getInt(GPPlayI.DAI_DAY_OUT)));
			daiJSON.put("dai_day_rb",String.valueOf(playData.getInt(GPPlayI.DAI_DAY_RB)));
			daiJSON.put("dai_day_rot",String.valueOf(playData.getInt(GPPlayI.DAI_DAY_ROT)));
			daiJSON.put("game_state",getGameState());
			daiJSON.put("setting_now",String.valueOf(_controller.getSetting()));
			daiJSON.put("slump_data","");
			jsonObj.put("dai",daiJSON);
			//sessionブロックの作成
			JSONObject sessionJSON = new JSONObject();

			sessionJSON.put("usr_coin",String.valueOf(playData.getInt(GPPlayI.USR_COIN)));
			// usr_direction is the result of flushProductIds, called once per constructed request,
			// not a caller argument.
			sessionJSON.put("usr_direction",_controller.flushProductIds());
			sessionJSON.put("usr_ply_at",String.valueOf(playData.getInt(GPPlayI.USR_PLY_AT)));
			sessionJSON.put("usr_ply_bb",String.valueOf(playData.getInt(GPPlayI.USR_PLY_BB)));
			sessionJSON.put("usr_ply_bns_rot",String.valueOf(playData.getInt(GPPlayI.USR_PLY_BNS_ROT)));
			sessionJSON.put("usr_ply_coin",String.valueOf(playData.getInt(GPPlayI.USR_PLY_COIN)));
			sessionJSON.put("usr_ply_rb",String.valueOf(playData.getInt(GPPlayI.USR_PLY_RB)));
			sessionJSON.put("usr_ply_rot",String.valueOf(playData.getInt(GPPlayI.USR_PLY_ROT)));
			sessionJSON.put("usr_use_avatar",String.valueOf(_controller.isAvatarEffect()));
			sessionJSON.put("usr_custom_data", playData.getCustomJSONData());

			String myrecoStr = new String();
			// Same encoding as the other play requests: one "1" or "0" per entry of getMyrecoList,
			// comma-separated, for example "0,1". It is an empty string when isUseMyreco is false.
			if(GPInfoStorage.isUseMyreco)
			{
				// マイレココンボパラメータの作成

				for (int i = 0;i < playData.getMyrecoList().size();i++)
				{
					if(i != 0)
					{
						myrecoStr+= ",";
					}
					if(_controller.getMyrecoClear(i))
					{
						myrecoStr+= "1";
					}else{
						myrecoStr += "0";
					}
				}
			}
			sessionJSON.put("usr_myreco",myrecoStr);
			jsonObj.put("session",sessionJSON);

			// The sequence block is attached last, so it is present only if every earlier put
			// succeeded.
			JSONObject sequenceJSON = new JSONObject();
			sequenceJSON.put("seq_code",seqCode);
			sequenceJSON.put("seq_type",seqType);
			sequenceJSON.put("seq_value",seqValue);
			jsonObj.put("sequence",sequenceJSON);
		}
		catch(JSONException e)
		{

		}
	}
}
