/*
 * Builds the 12000 request, posted to the SYS_URL kept in play storage. Its JSON body holds the
 * shared header, a "dai" object of machine counters, history and setting, and a "session" object
 * of user counters and state. All values are read from GPPlayStorage and the controller in the
 * constructor, so the body reflects the state at the moment the request is created. addBody is a
 * flat list form of the same fields without usr_use_avatar, usr_custom_data and usr_myreco.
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

public class GPNetworkRequestSP12000 extends GPNetworkRequestSP {


	//SP12000
	public  GPNetworkRequestSP12000( GPNetworkListenerIF gpnlif, GPController gpc, String dai_bns_history, String slump_data ){
		super(gpnlif, gpc);


		_if_id = 12000;
		_url = GPPlayStorage.getIns().getStr(GPPlayS.SYS_URL);

		// Both strings pass through null2emptyStr before being put into the body.
		dai_bns_history = null2emptyStr( dai_bns_history );
		slump_data = null2emptyStr( slump_data );

		JSONObject jsonRequest = new JSONObject();
		addHeaderJSON( jsonRequest, _if_id );
		// The header is written first, then the body, all into the same top-level object, giving
		// the keys "header", "dai" and "session".
		addBodyJSON( jsonRequest, dai_bns_history, slump_data );
		_postData =  jsonRequest.toString();
	}

	/**
	 * Flat list version: dai and usr fields are added side by side with no nesting.
	 */
	private void addBody( ArrayList<KV> list, String dai_bns_history, String slump_data ){
		GPPlayStorage PlayStorage = GPPlayStorage.getIns();

		// dai_xxx
		{
			list.add( new KV("app_data", _controller.getEnableAppData() ) );
			list.add( new KV("dai_bns_history", dai_bns_history ) );
			list.add( new KV("dai_bns_history_tmp", "" ) );

			list.add( new KV( "dai_bns_rot", String.valueOf(PlayStorage.getInt( GPPlayI.DAI_BNS_ROT )) ) );
			list.add( new KV( "dai_bns_rot_s", String.valueOf(PlayStorage.getDaiBnsRotS( GPBonus.NONE )) ) );
			list.add( new KV( "dai_day_at", String.valueOf(PlayStorage.getInt( GPPlayI.DAI_DAY_AT )) ) );
			list.add( new KV( "dai_day_bb", String.valueOf(PlayStorage.getInt( GPPlayI.DAI_DAY_BB )) ) );
			list.add( new KV( "dai_day_in", String.valueOf(PlayStorage.getInt( GPPlayI.DAI_DAY_IN )) ) );
			list.add( new KV( "dai_day_out", String.valueOf(PlayStorage.getInt( GPPlayI.DAI_DAY_OUT )) ) );
			list.add( new KV( "dai_day_rb", String.valueOf(PlayStorage.getInt( GPPlayI.DAI_DAY_RB )) ) );
			list.add( new KV( "dai_day_rot", String.valueOf(PlayStorage.getInt( GPPlayI.DAI_DAY_ROT )) ) );
			list.add( new KV( "game_state", "0" ) );
			list.add( new KV( "setting_now", String.valueOf(_controller.getSetting()) ) );
				list.add( new KV("slump_data",slump_data) );
		}

		// usr_xxx
		{
			list.add( new KV("usr_coin", String.valueOf(PlayStorage.getInt( GPPlayI.USR_COIN )) ) );
			list.add( new KV("usr_direction",_controller.flushProductIds() ) );
			list.add( new KV("usr_ply_at",  String.valueOf(PlayStorage.getInt( GPPlayI.USR_PLY_AT ))) );
			list.add( new KV("usr_ply_bb",  String.valueOf(PlayStorage.getInt( GPPlayI.USR_PLY_BB ))) );
			list.add( new KV("usr_ply_bns_rot",  String.valueOf(PlayStorage.getInt( GPPlayI.USR_PLY_BNS_ROT ))) );
			list.add( new KV("usr_ply_coin",  String.valueOf(PlayStorage.getInt( GPPlayI.USR_PLY_COIN ))) );
			list.add( new KV("usr_ply_rb",  String.valueOf(PlayStorage.getInt(GPPlayI.USR_PLY_RB ))) );
			list.add( new KV("usr_ply_rot",  String.valueOf(PlayStorage.getInt( GPPlayI.USR_PLY_ROT ))) );
		}
	}

	/**
	 * The two nested objects are filled in order inside one try. A JSONException in the dai block
	 * also leaves out the session object, and the exception is caught with no further action.
	 */
	private void addBodyJSON( JSONObject object, String dai_bns_history, String slump_data ){
		GPPlayStorage PlayStorage = GPPlayStorage.getIns();

		try {
			// dai_xxx
			{
				JSONObject daiObject = new JSONObject();
				daiObject.put("app_data", _controller.getEnableAppData() );
				daiObject.put("dai_bns_history", dai_bns_history );
				daiObject.put("dai_bns_history_tmp", "" );
				daiObject.put("dai_bns_rot", String.valueOf(PlayStorage.getInt( GPPlayI.DAI_BNS_ROT )) );
				// This value comes from getDaiBnsRotS with GPBonus.NONE, rather than from the
				// integer table used by the neighbouring fields.
				daiObject.put("dai_bns_rot_s", String.valueOf(PlayStorage.getDaiBnsRotS( GPBonus.NONE )) );
				daiObject.put("dai_day_at", String.valueOf(PlayStorage.getInt( GPPlayI.DAI_DAY_AT )) );
				daiObject.put("dai_day_bb", String.valueOf(PlayStorage.getInt( GPPlayI.DAI_DAY_BB )) );
				daiObject.put("dai_day_in", String.valueOf(PlayStorage.getInt( GPPlayI.DAI_DAY_IN )) );
				daiObject.put("dai_day_out", String.valueOf(PlayStorage.getInt( GPPlayI.DAI_DAY_OUT )) );
				daiObject.put("dai_day_rb", String.valueOf(PlayStorage.getInt( GPPlayI.DAI_DAY_RB )) );
				daiObject.put("dai_day_rot", String.valueOf(PlayStorage.getInt( GPPlayI.DAI_DAY_ROT )) );
				daiObject.put("game_state", "0" );
				daiObject.put("setting_now", String.valueOf(_controller.getSetting()) );
				daiObject.put("slump_data",slump_data);
				object.put("dai", daiObject);
			}

			// usr_xxx
			{
				JSONObject sessionObject = new JSONObject();
				sessionObject.put("usr_coin", String.valueOf(PlayStorage.getInt( GPPlayI.USR_COIN )) );
				// flushProductIds is called each time a body is built, in both the list and the
				// JSON forms.
				sessionObject.put("usr_direction",_controller.flushProductIds() );
				sessionObject.put("usr_ply_at",  String.valueOf(PlayStorage.getInt( GPPlayI.USR_PLY_AT )));
				sessionObject.put("usr_ply_bb",  String.valueOf(PlayStorage.getInt( GPPlayI.USR_PLY_BB )));
				sessionObject.put("usr_ply_bns_rot",  String.valueOf(PlayStorage.getInt( GPPlayI.USR_PLY_BNS_ROT )));
				sessionObject.put("usr_ply_coin",  String.valueOf(PlayStorage.getInt( GPPlayI.USR_PLY_COIN )));
				sessionObject.put("usr_ply_rb",  String.valueOf(PlayStorage.getInt(GPPlayI.USR_PLY_RB )));
				sessionObject.put("usr_ply_rot",  String.valueOf(PlayStorage.getInt( GPPlayI.USR_PLY_ROT )));
				sessionObject.put("usr_use_avatar", String.valueOf(_controller.isAvatarEffect()));

				sessionObject.put("usr_custom_data", PlayStorage.getCustomJSONData());

				String usr_myreco;

				// マイれこのクリア状況を"1"/"0"のカンマ区切りで並べる
				usr_myreco = new String();
				// When isUseMyreco is false, or the list is empty, usr_myreco stays the empty
				// string.
				if (GPInfoStorage.isUseMyreco) {

					// One entry per item in getMyrecoList, with the clear state looked up by the
					// same index. For three items cleared as true, false, true, the loop yields
					// "1,0,1".
					for (int i = 0; i < PlayStorage.getMyrecoList().size(); i++) {
						// The comma goes before every entry except the first, so there is no
						// trailing separator.
						if (i != 0) {
							usr_myreco = usr_myreco + ",";
						}

						boolean is_clear = _controller.getMyrecoClear(i);
						if (is_clear) {
							usr_myreco = usr_myreco + "1";
						} else {
							usr_myreco = usr_myreco + "0";
						}
					}
				}

				sessionObject.put( "usr_myreco", usr_myreco );
				
				object.put("session", sessionObject);
			}
		} catch (JSONException e) {

		}
	}
}
