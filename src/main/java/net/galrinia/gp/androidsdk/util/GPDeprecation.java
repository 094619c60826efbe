/*
 * Sets a view's background drawable and returns that view so calls can chain.
 */
package net.galrinia.gp.androidsdk.util;

import android.graphics.drawable.Drawable;
import android.view.View;

public class GPDeprecation {

    /*
    背景の設定に使用
     */
    public static View setBackground (View baseView, Drawable d) {
        baseView.setBackground (d);
        return baseView;
    }

}
