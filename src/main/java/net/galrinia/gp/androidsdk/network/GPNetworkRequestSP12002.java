/*
 * Builds the 12002 request: a header-only JSON body posted to the stored SYS_URL. Unlike 12001,
 * its header carries the stored hall id and position, along with the literal "@S_CODE@" s_code.
 */
package net.galrinia.gp.androidsdk.network;

import net.galrinia.gp.androidsdk.controller.GPController;
import net.galrinia.gp.androidsdk.storage.GPPlayStorage;
import net.galrinia.gp.androidsdk.storage.enums.GPPlayS;

import org.json.JSONObject;

public class GPNetworkRequestSP12002 extends GPNetworkRequestSP {


	//SP12002
	public  GPNetworkRequestSP12002( GPNetworkListenerIF gpnlif, GPController gpc ){
		super(gpnlif, gpc);
		_if_id = 12002;
		_url = GPPlayStorage.getIns().getStr(GPPlayS.SYS_URL);

		JSONObject jsonRequest = new JSONObject();
		addHeaderJSON( jsonRequest, _if_id );
		_postData = jsonRequest.toString();
		}

}
