/*
 * Builds the 11000 request: a JSON body holding only the shared header, posted to
 * GPSysStorage.host, with empty s_code, hall_id and hall_pos.
 */
package net.galrinia.gp.androidsdk.network;

import java.util.ArrayList;

import net.galrinia.gp.androidsdk.controller.GPController;
import net.galrinia.gp.androidsdk.storage.GPSysStorage;
import net.galrinia.gp.androidsdk.util.GPSharedPrefUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class GPNetworkRequestSP11000 extends GPNetworkRequestSP {

	//SP11000
	public  GPNetworkRequestSP11000( GPNetworkListenerIF gpnlif, GPController gpc){

		super(gpnlif,gpc);
		_if_id = 11000;
		_url = GPSysStorage.host;

		JSONObject jsonRequest = new JSONObject();
		addHeaderJSON( jsonRequest, _if_id );
		//生成完了
		_postData = jsonRequest.toString();
	}

	/**
	 * Reads INITIAL_START_FLAG from shared preferences, defaulting to true, and stores it in
	 * GPSysStorage.initialStartFlag as a side effect before sending "1" or "0". This list form
	 * also sends the controller's session password, which addBodyJSON does not.
	 */
	private void addBody( ArrayList<KV> list ){
		GPSysStorage.initialStartFlag = GPSharedPrefUtil.getBoolean("INITIAL_START_FLAG", true, _controller.getActivity());
		list.add(new KV("chk_initstart", GPSysStorage.initialStartFlag ? "1" : "0"));

		//　セッションパスワード
		list.add( new KV("session_pass", _controller.getSessionPass() ) );
	}

	private void addBodyJSON( JSONObject object ){
		GPSysStorage.initialStartFlag = GPSharedPrefUtil.getBoolean("INITIAL_START_FLAG", true, _controller.getActivity());
		try {
			object.put("chk_initstart", GPSysStorage.initialStartFlag ? "1" : "0");
		} catch (JSONException e) {
		}
	}
}
