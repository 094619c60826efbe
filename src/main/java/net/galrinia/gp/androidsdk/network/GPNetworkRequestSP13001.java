/*
 * Builds the POST body for interface 13001 from the common header plus a "sequence" block holding
 * the GPSequence's code, type and value. It carries no dai or session counters.
 */
package net.galrinia.gp.androidsdk.network;

import java.util.ArrayList;

import net.galrinia.gp.androidsdk.controller.GPController;
import net.galrinia.gp.androidsdk.controller.GPSequence;
import net.galrinia.gp.androidsdk.storage.GPPlayStorage;
import net.galrinia.gp.androidsdk.storage.enums.GPPlayS;

import org.json.JSONException;
import org.json.JSONObject;

public class GPNetworkRequestSP13001 extends GPNetworkRequestSP {
	public GPNetworkRequestSP13001(GPNetworkListenerIF listener,GPController controller,GPSequence sequence){
		super(listener,controller);

		_if_id = 13001;
		_url = GPPlayStorage.getIns().getStr(GPPlayS.SYS_URL);		//ゲーム共通URL
		// This must run before addBodyJSON, which reads _sequence.
		setSequence(sequence);

		// パラメータの作成
		JSONObject jsonObj = new JSONObject();

		addHeaderJSON(jsonObj,_if_id);
		addBodyJSON(jsonObj);

		_postData = jsonObj.toString();
	}

	private void addBody(ArrayList<GPNetworkRequest.KV> httpList){
		String seqCode = String.valueOf(_sequence.getCode());
		String seqType = _sequence.getType();
		String seqValue = _sequence.getValue();

		httpList.add(new GPNetworkRequest.KV("seq_code",seqCode));
		httpList.add(new GPNetworkRequest.KV("seq_type",seqType));
		httpList.add(new GPNetworkRequest.KV("seq_value",seqValue));
	}

	private void addBodyJSON(JSONObject jsonObj)
	{
		String seqCode;
		// Both branches produce the code's decimal text: 0 gives "0" and 42 gives "42".
		if(_sequence.getCode()!=0)
		{
			seqCode = String.valueOf(_sequence.getCode());
		}else{
			seqCode = "0";
		}
		String seqType = _sequence.getType();
		String seqValue = _sequence.getValue();

		// A JSONException leaves out the sequence block, and the header-only object is still
		// serialized.
		try{
			//sequenceブロックの作成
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
