/*
 * Builds the POST body for interface 13100 from the common header alone, with no body block, and
 * sends it to the shared SYS_URL from GPPlayStorage.
 */
package net.galrinia.gp.androidsdk.network;

import net.galrinia.gp.androidsdk.controller.GPController;
import net.galrinia.gp.androidsdk.storage.GPPlayStorage;
import net.galrinia.gp.androidsdk.storage.enums.GPPlayS;

import org.json.JSONObject;

public class GPNetworkRequestSP13100 extends GPNetworkRequestSP {
	public GPNetworkRequestSP13100(GPNetworkListenerIF listener,GPController controller)
	{
		super(listener,controller);

		_if_id = 13100;
		_url = GPPlayStorage.getIns().getStr(GPPlayS.SYS_URL);		//ゲーム共通URL

		//	パラメータの作成
		JSONObject jsonObj = new JSONObject();

		addHeaderJSON(jsonObj,_if_id);

		_postData = jsonObj.toString();
	}


}
