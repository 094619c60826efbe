/*
 * Builds and shows a custom dialog from the constructor. One column has buttons that each dismiss
 * the dialog, store a number in GPNetworkLocal.LOCAL_SETTING (1 to 8, or 99) and switch to
 * GPStartingSplashScene. A second column has six check boxes, each copied into one slot of
 * GPNetworkLocal.LOCAL_MORNING when clicked. Since every button leaves the scene, the check boxes
 * must be set before a button is pressed. The lifecycle overrides do nothing; getView gives an
 * empty View and existLayoutResource reports no layout resource.
 */
package net.galrinia.gp.androidsdk.screen;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.galrinia.gp.androidsdk.GPActivity;
import net.galrinia.gp.androidsdk.GPScene;
import net.galrinia.gp.androidsdk.R;
import net.galrinia.gp.androidsdk.material.GPCustomDialog;
import net.galrinia.gp.androidsdk.network.GPNetworkLocal;

public class GPLocalSettingScene extends GPScene {

	/**
	 * Kept as a field so each button listener can dismiss it before changing scene.
	 */
	Dialog dialog;

	GPActivity _activity;

	public GPLocalSettingScene(GPActivity activity) {
		super(activity);
		_activity = activity;

		// Dialog is built and shown in the constructor, not in onInit, so it appears as soon as
		// the scene object is created.
		dialog = new GPCustomDialog(activity);
		LayoutInflater inflater = activity.getLayoutInflater();
		// Inflated with no parent; it becomes the top child of the outer vertical layout built
		// below.
		View mview = inflater.inflate(R.layout.gpsdk_dialog_view, null);
		// 表示する値だけセットして表示する
		((TextView) mview.findViewById(R.id.dialog_title)).setText("\u30ed\u30fc\u30ab\u30eb\u8a2d\u5b9a");
		((TextView) mview.findViewById(R.id.dialog_msg))
				.setText("\u8d77\u52d5\u3057\u305f\u3044\u8a2d\u5b9a\u3092\u9078\u629e\u3057\u3066\u4e0b\u3055\u3044");

		// Outer layout: inflated title and message on top, then hLayout holding the button column
		// and the check-box column side by side.
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundResource(R.drawable.gpsdk_14_000);
		layout.addView(mview);

		LinearLayout hLayout = new LinearLayout(activity);
		hLayout.setOrientation(LinearLayout.HORIZONTAL);

		LinearLayout vLayout = new LinearLayout(activity);
		vLayout.setOrientation(LinearLayout.VERTICAL);

		// The button variable is reused for each entry; each listener captures its own constant,
		// so reuse does not mix values.
		Button button = new Button(activity);
		button.setText("\u8a2d\u5b9a1");
		button.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Dismissed before setScene, so the dialog is not left over the new scene.
				dialog.dismiss();
				GPNetworkLocal.LOCAL_SETTING = 1;
				_activity.setScene(new GPStartingSplashScene(_activity));
			}
		});
		vLayout.addView(button);

		button = new Button(activity);
		button.setText("\u8a2d\u5b9a2");
		button.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				GPNetworkLocal.LOCAL_SETTING = 2;
				_activity.setScene(new GPStartingSplashScene(_activity));
			}
		});
		vLayout.addView(button);

		button = new Button(activity);
		button.setText("\u8a2d\u5b9a3");
		button.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				GPNetworkLocal.LOCAL_SETTING = 3;
				_activity.setScene(new GPStartingSplashScene(_activity));
			}
		});
		vLayout.addView(button);

		button = new Button(activity);
		button.setText("\u8a2d\u5b9a4");
		button.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				GPNetworkLocal.LOCAL_SETTING = 4;
				_activity.setScene(new GPStartingSplashScene(_activity));
			}
		});
		vLayout.addView(button);

		button = new Button(activity);
		button.setText("\u8a2d\u5b9a5");
		button.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				GPNetworkLocal.LOCAL_SETTING = 5;
				_activity.setScene(new GPStartingSplashScene(_activity));
			}
		});
		vLayout.addView(button);

		button = new Button(activity);
		button.setText("\u8a2d\u5b9a6");
		button.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				GPNetworkLocal.LOCAL_SETTING = 6;
				_activity.setScene(new GPStartingSplashScene(_activity));
			}
		});
		vLayout.addView(button);

		button = new Button(activity);
		button.setText("\u30a8\u30f3\u30da\u30e9\u30fc");
		button.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				// Buttons after the six numbered settings store 7, 8 and 99.
				GPNetworkLocal.LOCAL_SETTING = 7;
				_activity.setScene(new GPStartingSplashScene(_activity));
			}
		});
		vLayout.addView(button);

		button = new Button(activity);
		button.setText("\u6700\u5927\u51fa\u7389");
		button.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				GPNetworkLocal.LOCAL_SETTING = 8;
				_activity.setScene(new GPStartingSplashScene(_activity));
			}
		});
		vLayout.addView(button);

		button = new Button(activity);
		button.setText("\u30de\u30a4\u30ec\u30b3\u4fdd\u5b58");
		button.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				GPNetworkLocal.LOCAL_SETTING = 99;
				_activity.setScene(new GPStartingSplashScene(_activity));
			}
		});
		vLayout.addView(button);

		LinearLayout vLayout2 = new LinearLayout(activity);
		vLayout2.setOrientation(LinearLayout.VERTICAL);

		// Final array so the anonymous listeners can read their own box; each slot is filled
		// before its listener is attached.
		final CheckBox[] checkBox = new CheckBox[6];
		checkBox[0] = new CheckBox(_activity);
		// Boxes always start unchecked and LOCAL_MORNING is not read here, so a slot keeps its
		// prior value until its box is clicked; e.g. a slot already true stays true until the box
		// is clicked on and off again.
		checkBox[0].setChecked(false);
		checkBox[0].setText("BIG");
		checkBox[0].setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (checkBox[0].isChecked()) {
					GPNetworkLocal.LOCAL_MORNING[0] = true;
				} else {
					GPNetworkLocal.LOCAL_MORNING[0] = false;
				}
			}
		});
		vLayout2.addView(checkBox[0]);

		checkBox[1] = new CheckBox(_activity);
		checkBox[1].setChecked(false);
		checkBox[1].setText("REG");
		checkBox[1].setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (checkBox[1].isChecked()) {
					GPNetworkLocal.LOCAL_MORNING[1] = true;
				} else {
					GPNetworkLocal.LOCAL_MORNING[1] = false;
				}
			}
		});
		vLayout2.addView(checkBox[1]);

		checkBox[2] = new CheckBox(_activity);
		checkBox[2].setChecked(false);
		checkBox[2].setText("AT");
		checkBox[2].setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (checkBox[2].isChecked()) {
					GPNetworkLocal.LOCAL_MORNING[2] = true;
				} else {
					GPNetworkLocal.LOCAL_MORNING[2] = false;
				}
			}
		});
		vLayout2.addView(checkBox[2]);

		checkBox[3] = new CheckBox(_activity);
		checkBox[3].setChecked(false);
		checkBox[3].setText("\u7279\u6b8a1");
		checkBox[3].setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (checkBox[3].isChecked()) {
					GPNetworkLocal.LOCAL_MORNING[3] = true;
				} else {
					GPNetworkLocal.LOCAL_MORNING[3] = false;
				}
			}
		});
		vLayout2.addView(checkBox[3]);

		checkBox[4] = new CheckBox(_activity);
		checkBox[4].setChecked(false);
		checkBox[4].setText("\u7279\u6b8a2");
		checkBox[4].setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (checkBox[4].isChecked()) {
					GPNetworkLocal.LOCAL_MORNING[4] = true;
				} else {
					GPNetworkLocal.LOCAL_MORNING[4] = false;
				}
			}
		});
		vLayout2.addView(checkBox[4]);

		checkBox[5] = new CheckBox(_activity);
		checkBox[5].setChecked(false);
		checkBox[5].setText("\u7279\u6b8a3");
		checkBox[5].setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (checkBox[5].isChecked()) {
					GPNetworkLocal.LOCAL_MORNING[5] = true;
				} else {
					GPNetworkLocal.LOCAL_MORNING[5] = false;
				}
			}
		});
		vLayout2.addView(checkBox[5]);

		// 画面サイズ取得
		DisplayMetrics metrics = new DisplayMetrics();
		_activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

		// Scale against a 750-pixel-wide design; e.g. a 1080 px screen gives 1.44, so padding 30 *
		// 1.44 = 43.2 truncates to 43 px.
		float rate = (float) metrics.widthPixels / 750;

		// Both columns get weight 1.0, so spare width is split evenly between them.
		hLayout.addView(vLayout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));

		hLayout.addView(vLayout2, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));

		layout.addView(hLayout);
		int padding_size = (int) (30 * rate);
		layout.setPadding(padding_size, padding_size, padding_size, padding_size);

		// タイトルなしにするため
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		// Transparent window background, so only the layout's drawable background is visible.
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		// Content fills the dialog width; height wraps the two columns.
		dialog.setContentView(layout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		dialog.show();

	}

	private void setSetting(int id) {
	}

	@Override
	public View getView(Context context) {
		// A new empty View; the dialog, not this view, carries the UI.
		return new View(context);
	}

	@Override
	public boolean existLayoutResource() {
		return false;
	}

	@Override
	public int getLayoutResource() {
		return 0;
	}

	@Override
	public boolean onBackKeyDown() {
		return false;
	}

	@Override
	public boolean onBackKeyUp() {
		return false;
	}

	@Override
	public void onFree() {
	}

	@Override
	public void onInit() {
	}

	@Override
	public boolean onMenuKeyDown() {
		return false;
	}

	@Override
	public boolean onMenuKeyUp() {
		return false;
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onPopupDisable() {

	}

	@Override
	public void onPopupVisible() {
	}

	@Override
	public void onResume() {
	}

}
