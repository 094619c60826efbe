/*
 * Dialog whose constructors both call setCancelable(false), so the back key does not cancel it.
 */
package net.galrinia.gp.androidsdk.material;

import android.app.Dialog;
import android.content.Context;

public class GPCustomDialog extends Dialog {

    public GPCustomDialog(Context context) {
        super(context);
        this.setCancelable(false);
    }

    public GPCustomDialog(Context context, int theme) {
        super(context, theme);
        this.setCancelable(false);
    }

}
