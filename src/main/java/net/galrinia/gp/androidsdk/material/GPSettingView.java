/*
 * Provides a full-screen translucent popup that shows the simulator's settings and writes each
 * change into GPSettingStorage. The constructor only inflates and lays out the views, so
 * onPopupCreate must run afterwards. That method loads current values into the toggles and
 * spinners and attaches listeners that save settings or notify the activity's controller. It also
 * hides rows the machine or mode does not use. Slot mode gets a reel stop order spinner filled by
 * setReelStopOrder, other modes a reach cut toggle, and onTouchEvent absorbs every touch.
 */
package net.galrinia.gp.androidsdk.material;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.ToggleButton;

import net.galrinia.gp.androidsdk.GPActivity;
import net.galrinia.gp.androidsdk.GPSimulatorSceneBase;
import net.galrinia.gp.androidsdk.R;
import net.galrinia.gp.androidsdk.controller.enums.GPMode;
import net.galrinia.gp.androidsdk.controller.enums.GPReelStopOrder;
import net.galrinia.gp.androidsdk.storage.GPInfoStorage;
import net.galrinia.gp.androidsdk.storage.GPPlayStorage;
import net.galrinia.gp.androidsdk.storage.GPSettingStorage;

/**
 * SettingView
 * 
 */
public class GPSettingView extends LinearLayout implements GPPopupLayerIF {

	/**
	 * Kept so listeners can reach the activity's scene and sleep flags; those casts require the
	 * context to be a GPActivity.
	 */
	private Context _context;

	/**
	 * コンストラクタ.
	 *
	 * @param context
	 *            コンテキスト
	 */
	public GPSettingView(Context context) {
		super(context);

		_context = context;

		this.setFocusable(true);

		LayoutInflater layoutInflater =
			(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Inflated without a parent, so the layout's root layout params are dropped and addView
		// gives the child this layout's defaults.
		View contentView = layoutInflater.inflate(R.layout.gpsdk_setting_view, null, false);

		this.addView(contentView);

		// ARGB black with alpha 0xbf, about 75% opaque, which dims whatever lies behind the
		// settings.
		this.setBackgroundColor(0xbf000000);
		this.setOrientation(VERTICAL);
		this.setGravity(Gravity.CENTER);

		FrameLayout.LayoutParams params =
			new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		// MATCH_PARENT in both directions makes the popup cover its FrameLayout parent.
		this.setLayoutParams(params);

	}

	@Override
	public View onPopupCreate(final GPActivity activity) {

		// Each toggle is loaded before its listener is attached, so this initial setChecked does
		// not call back into the save logic.
		final ToggleButton sound = (ToggleButton) findViewById(R.id.setting_sound);
		sound.setChecked(GPSettingStorage.sound);
		sound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				GPSettingStorage.sound = isChecked;
				GPSettingStorage.save(activity);
				activity.getController().changeSound(GPSettingStorage.sound);
			}
		});


		final ToggleButton autozoom = (ToggleButton) findViewById(R.id.setting_autozoom);
		autozoom.setChecked(GPSettingStorage.autozoom);
		autozoom.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				GPSettingStorage.autozoom = isChecked;
				GPSettingStorage.save(activity);
				activity.getController().changeAutoZoom(GPSettingStorage.autozoom);
			}
		});

		final ToggleButton sleep = (ToggleButton) findViewById(R.id.setting_sleep);
		sleep.setChecked(GPSettingStorage.sleep);
		sleep.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				((GPActivity)_context).setSleepFlags(isChecked);
				GPSettingStorage.save(activity);
			}
		});

		final ToggleButton medal = (ToggleButton) findViewById(R.id.setting_medal);
		medal.setChecked(GPSettingStorage.medal);
		medal.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				// Only the static field changes here; no save or controller call follows.
				GPSettingStorage.medal = isChecked;
			}
		});

		final ToggleButton autoplay = (ToggleButton) findViewById(R.id.setting_autoplay);
		autoplay.setChecked(GPSettingStorage.autoplay);
		autoplay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				// The field is set and the controller is told of a pending change, but nothing is
				// saved here.
				GPSettingStorage.autoplay = isChecked;
				activity.getController().setResvChangeAutoPlay();
			}
		});

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// The entries differ by machine. With JAC games the list is 0 BONUS, 1 JACのみ, 2 OFF;
		// without them it is 0 ON, 1 OFF.
		if(GPInfoStorage.existJacGame){
			adapter.add("BONUS");
			adapter.add("JACのみ");
		}else{
			adapter.add("ON");
		}
		adapter.add("OFF");

		Spinner bonuscut = (Spinner)findViewById(R.id.setting_bonuscut);
		bonuscut.setAdapter(adapter);
		// Enabled only while play storage reports bonus cut as in use.
		bonuscut.setEnabled(GPPlayStorage.getIns().getBonusCutState().isUsing());
		int bonuscut_idx = GPSettingStorage.bonuscut;
		if(!GPInfoStorage.existJacGame){
			// Stored values always use the three-entry numbering. Without JAC games the middle
			// entry is skipped, so stored 2 shows at position 1 (OFF) and stored 1 shows at
			// position 0.
			if(bonuscut_idx > 0) bonuscut_idx--;
		}
		bonuscut.setSelection(bonuscut_idx);
		bonuscut.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			public void onItemSelected(AdapterView<?> parent,View view,int position,long id) {
				int local_position = position;
				if(!GPInfoStorage.existJacGame){
					// Reverse mapping: position 1 (OFF) is stored as 2, and position 0 stays 0.
					if(local_position > 0) local_position++;
				}
				// A spinner can call onItemSelected once it lays out, so an unchanged value skips
				// the save and the controller call.
				if(GPSettingStorage.bonuscut != local_position){
					GPSettingStorage.bonuscut = local_position;
					GPSettingStorage.save(activity);
					activity.getController().setResvChangeBonusCut();
				}
			}
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		// While the controller's chkBonus() is true and the selection is not OFF (the last entry),
		// the spinner is made unclickable and greyed.
		if(((GPSimulatorSceneBase)((GPActivity)_context).getScene()).getController().chkBonus()
				&& (adapter.getCount() - 1 != bonuscut_idx)){
			bonuscut.setClickable(false);
			bonuscut.setBackgroundColor(Color.GRAY);
		}else{
			bonuscut.setClickable(true);
		}

		if(!GPInfoStorage.existAutoZoom){
			LinearLayout layout = (LinearLayout) findViewById(R.id.st_autozoomLayout);
			layout.setVisibility(View.GONE);
		}

		if(GPInfoStorage.appMode == GPMode.SLOT){
			// スロット時のみ
			LinearLayout layout = (LinearLayout) findViewById(R.id.st_reachLayout);
			layout.setVisibility(View.GONE);

			ArrayAdapter<String> adapter_reel = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item);
			adapter_reel.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			
			// Must run before setSelection below, because it may reset GPSettingStorage.reel to 0
			// when the saved index is past the configured orders.
			setReelStopOrder(adapter_reel);


			Spinner reel = (Spinner)findViewById(R.id.setting_reel);
			reel.setAdapter(adapter_reel);
			reel.setSelection(GPSettingStorage.reel);
			reel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
				public void onItemSelected(AdapterView<?> parent,View view,int position,long id) {
					// Same guard as bonus cut, so the selection made when the spinner lays out
					// does not save or notify again.
					if(GPSettingStorage.reel != position){
						GPSettingStorage.reel = position;
						GPSettingStorage.save(activity);
						activity.getController().setResvChangeReel();
					}
				}
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});

		}else{
			// スロット以外
			LinearLayout layout = (LinearLayout) findViewById(R.id.st_reelLayout);
			layout.setVisibility(View.GONE);

			final ToggleButton reachcut = (ToggleButton) findViewById(R.id.setting_reachcut);
			// The listener is attached before the setChecked calls below, so those calls invoke it
			// whenever they change the checked state; that saves the setting and notifies the
			// controller.
			reachcut.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
				public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
					GPSettingStorage.reachcut = isChecked;
					GPSettingStorage.save(activity);
					activity.getController().setResvChangeReachCut();
				}
			});
			// The toggle is usable only while reach cut is in use. Otherwise it is forced off,
			// which through the listener also sets GPSettingStorage.reachcut to false if it was
			// on.
			if(GPPlayStorage.getIns().getReachCutState().isUsing()){
				if(GPSettingStorage.reachcut){
					reachcut.setChecked(true);
				}else{
					reachcut.setChecked(false);
				}
				reachcut.setEnabled(true);
			}else{
				reachcut.setEnabled(false);
				reachcut.setChecked(false);
			}
		}

		// The vibration row is wired up only when the machine uses vibration; otherwise it is
		// hidden.
		if(GPInfoStorage.useVibration){

		    final ToggleButton vibration = (ToggleButton) findViewById(R.id.setting_vibration);
			vibration.setChecked(GPSettingStorage.vibration);
			vibration.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
				public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
					GPSettingStorage.vibration = isChecked;
					GPSettingStorage.save(activity);
					activity.getController().changeVibration(GPSettingStorage.vibration);
				}
			});

		}else{
			LinearLayout layout = (LinearLayout) findViewById(R.id.st_vibrationLayout);
			layout.setVisibility(View.GONE);
		}
		
		// Returns this view itself as the popup content.
		return this;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Returning true consumes every touch, so taps on the dimmed area never reach the views
		// behind the popup.
		event.getAction();

		return true;
	}

	/**
	 * ポップアウト時にするべき処理
	 */
	@Override
	public void onPopupDestroy(GPActivity activity) {
	}

	/**
	 * An ArrayAdapter whose getView colours the supplied row view black and returns it.
	 */
	class MyAdapter extends ArrayAdapter {

		public MyAdapter(Context context, int textviewid) {
			super(context, textviewid);
		}

		@Override
		public View getView(int position, View convertView,
				ViewGroup parent) {
			((CheckedTextView) convertView).setTextColor(Color.BLACK);

			return convertView;
		}
	}
	
	/**
	 * プルダウンリールの設定
	 * @param adapter_reel
	 */
	private final void setReelStopOrder(ArrayAdapter<String> adapter_reel ) {
		//設定から取得できる場合は下記
		GPReelStopOrder[] order = GPInfoStorage.reelStopOrder;
			// Labels follow the order of GPInfoStorage.reelStopOrder, so a spinner position is an
			// index into that array; for example, [CLR, LCR] puts 中→左→右 at position 0.
			if( order != null ) {
				for( int i = 0; i < order.length; i++ ) {
					GPReelStopOrder reelStopOder = order[i];
					if( reelStopOder == GPReelStopOrder.LCR) {
						adapter_reel.add("左→中→右");
					} else if( reelStopOder == GPReelStopOrder.LRC) {
						adapter_reel.add("左→右→中");
					} else if( reelStopOder == GPReelStopOrder.CLR) {
						adapter_reel.add("中→左→右");
					} else if( reelStopOder == GPReelStopOrder.CRL) {
						adapter_reel.add("中→右→左");
					} else if( reelStopOder == GPReelStopOrder.RLC) {
						adapter_reel.add("右→左→中");
					} else if( reelStopOder == GPReelStopOrder.RCL) {
						adapter_reel.add("右→中→左");
					}
				}
				// A saved index at or past the array length resets to 0; for example, reel 5 with
				// two configured orders becomes 0.
				if( GPSettingStorage.reel >= GPInfoStorage.reelStopOrder.length ) {
					GPSettingStorage.reel = 0;
				}
			} else {
		//設定から取得できない場合は下記
		adapter_reel.add("左→中→右");
		// Without configured orders, all six sequences are listed in this fixed order, and the
		// saved reel index is not checked.
		adapter_reel.add("左→右→中");
		adapter_reel.add("中→左→右");
		adapter_reel.add("中→右→左");
		adapter_reel.add("右→左→中");
		adapter_reel.add("右→中→左");
			}
	}
}
