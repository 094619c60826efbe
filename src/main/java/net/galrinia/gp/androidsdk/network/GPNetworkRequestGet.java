/*
 * Defines a request with interface id 100000 that targets a URL given by the caller, has no post
 * body, and clears only its stored response on retry.
 */
package net.galrinia.gp.androidsdk.network;

import net.galrinia.gp.androidsdk.controller.GPController;

public class GPNetworkRequestGet extends GPNetworkRequest {

	public  GPNetworkRequestGet(GPNetworkListenerIF gpnlif, GPController gpc, String post_url){
		super(gpnlif, gpc);
		_if_id = 100000;
		_url = post_url;
		_postData = null;
	}

	@Override
	GPNetworkRequest onRetry() {
		_responseData = null;
		return this;
	}
}
