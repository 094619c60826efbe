/*
 * Defines a NOP-typed request with interface id 200000 that has neither a URL nor a post body; a
 * retry only clears the stored response.
 */
package net.galrinia.gp.androidsdk.network;

import net.galrinia.gp.androidsdk.controller.GPController;

public final class GPNetworkRequestNop extends GPNetworkRequest{

	public  GPNetworkRequestNop(GPNetworkListenerIF gpnlif, GPController gpc){
		super(gpnlif, gpc);
		
		_if_id = 200000;
		_url = null;
		_postData = null;
		_reqType = GPNetwork.ReqType.NOP;
	}
	
	@Override
	GPNetworkRequest onRetry() {
		_responseData = null;
		return this;
	}
}
