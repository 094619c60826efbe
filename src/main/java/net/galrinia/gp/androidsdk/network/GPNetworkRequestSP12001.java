/*
 * Builds the 12001 request: a header-only JSON body posted to the stored SYS_URL, with blank
 * hall_id and hall_pos but the literal "@S_CODE@" in s_code.
 */
package net.galrinia.gp.androidsdk.network;

import net.galrinia.gp.androidsdk.controller.GPController;
import net.galrinia.gp.androidsdk.storage.GPPlayStorage;
import net.galrinia.gp.androidsdk.storage.enums.GPPlayS;

import org.json.JSONObject;

public class GPNetworkRequestSP12001 extends GPNetworkRequestSP {


	//SP12001
	public  GPNetworkRequestSP12001( GPNetworkListenerIF gpnlif, GPController gpc ){
		super(gpnlif, gpc);
		_if_id = 12001;
		_url = GPPlayStorage.getIns().getStr(GPPlayS.SYS_URL);

		JSONObject jsonRequest = new JSONObject();
		addHeaderJSON( jsonRequest, _if_id );
		_postData = jsonRequest.toString();
	}
}
