/*
 * A TextView with no behaviour of its own: each of its three constructors passes its arguments
 * unchanged to the matching TextView constructor, so layouts can inflate it.
 */
package net.galrinia.gp.androidsdk.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView inflated from layouts (the item list's time text).
 */
public class MagicTextView extends TextView {

	public MagicTextView(Context context) {
		super(context);
	}

	public MagicTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MagicTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
