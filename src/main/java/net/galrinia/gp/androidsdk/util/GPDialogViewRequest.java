/*
 * Holds state for a dialog tied to a network request; volatile fields make flag changes visible
 * across threads.
 */
package net.galrinia.gp.androidsdk.util;

import net.galrinia.gp.androidsdk.GPActivity;
import net.galrinia.gp.androidsdk.GPMyDialog;
import net.galrinia.gp.androidsdk.network.GPNetworkRequest;

public abstract class GPDialogViewRequest {
	public volatile GPNetworkRequest doingRequest;
	public volatile boolean cancelled = false;
	public volatile boolean userRetry = false;
	volatile boolean close = false;
	public volatile int dialogID = 0;

    public int createDialogID() {
        return 0;
    }


	public void onDismiss(GPActivity activity){
		GPMyDialog.onDismissDialog(this.dialogID);
	}

	/**
	 * Resets cancelled, close and dialogID for reuse; userRetry and doingRequest keep their
	 * values.
	 */
	public void onFree(GPActivity activity){
		LogUtil.d("onFree", "GPDialogViewRequest");
		this.cancelled = false;
		this.close = false;
		this.dialogID = 0;
	}

}
