/*
 * Builds a full-screen settings panel from an inflated layout and keeps its on/off buttons in step
 * with the static fields of GPSettingStorage. onPopupCreate reads flags from GPInfoStorage,
 * GPPlayStorage and the controller to decide which rows to hide, sets each shown pair's starting
 * image, and wires click handlers. Most handlers write a GPSettingStorage field, swap the pair's
 * images, save and tell the controller. The reel stop order is picked in a dialog: the row's
 * button calls drawReelstopDialog, onCreateDialogIF builds the choices, and onDismissDialogIF
 * refreshes the row image, saves and notifies the controller. The dialog methods use _activity and
 * reelstopBtn, which are set only in onPopupCreate, so that must run first.
 */
package net.galrinia.gp.androidsdk.material;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import net.galrinia.gp.androidsdk.GPActivity;
import net.galrinia.gp.androidsdk.GPMyDialog;
import net.galrinia.gp.androidsdk.GPSimulatorSceneBase;
import net.galrinia.gp.androidsdk.R;
import net.galrinia.gp.androidsdk.controller.GPDialogIF;
import net.galrinia.gp.androidsdk.controller.enums.GPMode;
import net.galrinia.gp.androidsdk.controller.enums.GPReelStopOrder;
import net.galrinia.gp.androidsdk.storage.GPInfoStorage;
import net.galrinia.gp.androidsdk.storage.GPPlayStorage;
import net.galrinia.gp.androidsdk.storage.GPSettingStorage;
import net.galrinia.gp.androidsdk.util.GPDialogViewUtil;

//セッティングの画像対応ページ

public class GPSettingNewView extends LinearLayout implements GPPopupLayerIF,GPDialogIF{
	/**
	 * セッティング画面の描画
	 */

	private GPActivity _activity;
	ImageButton bk_ib = null;			//戻るボタン
	ImageView bk_title = null;
	/**
	 * The On/Off pairs below are looked up in onPopupCreate. The pairs for rows that it hides are
	 * never looked up and stay null.
	 */
	ImageButton soundOn = null;
	ImageButton soundOff = null;
	ImageButton seOn = null;
	ImageButton seOff = null;
	ImageButton vibrationOn = null;
	ImageButton vibrationOff = null;
	ImageButton backlightOn = null;
	ImageButton backlightOff = null;
	ImageButton autobuyOn = null;
	ImageButton autobuyOff = null;
	ImageButton autoplayOn = null;
	ImageButton autoplayOff = null;
	ImageButton zoomOn = null;
	ImageButton zoomOff = null;
	ImageButton reachcutOn = null;
	ImageButton reachcutOff = null;
	ImageButton bonuscutAll = null;
	ImageButton bonuscutJAC = null;
	ImageButton bonuscutOff = null;
	ImageButton reelstopBtn = null;
	ImageButton cameraOn = null;
	ImageButton cameraOff = null;
	ImageButton pinpOn = null;
	ImageButton pinpOff = null;
	ImageButton chatOn = null;
	ImageButton chatOff = null;

	/**
	 * Index 0 to 5 of the chosen reel stop order, the same index as GPSettingStorage.reel and as
	 * the six order buttons in the dialog. It is seeded from storage in onPopupCreate, and
	 * onDismissDialogIF uses it to pick the row image.
	 */
	int reelstopNum = 0;

	ImageButton avatarEffectOn = null;
	ImageButton avatarEffectOff =null;

	ImageButton normalCutOn = null;
	ImageButton normalCutOff = null;


	/**
	 * Kept from the constructor. The backlight handlers cast it to GPActivity, and
	 * onCreateDialogIF passes it to GPDialogViewUtil, so it must be a GPActivity.
	 */
	private Context _context;
	/**
	 * Only inflates and styles the panel. No buttons are found or wired until onPopupCreate, which
	 * can call findViewById because the inflated tree is already added here.
	 */
	public GPSettingNewView(Context context) {
		super(context);
		_context = context;
		setFocusable(true);

		//xmlを読み込む

		LayoutInflater inflater;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// With a null parent, the layout_ attributes on the XML root are not applied. The view is
		// then added to this vertical LinearLayout, which itself fills its parent.
		addView(inflater.inflate(R.layout.gpsdk_setting_view2, null, false));

		//背景を半透明の黒で表示
		setBackgroundColor(0xBF000000);
		setOrientation(LinearLayout.VERTICAL);
		this.setLayoutParams(new LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
	}


	//リール停止選択肢ダイアログ
	private void drawReelstopDialog(){
		// Registers this view, a GPDialogIF, under the reel stop dialog id. The dialog is opened
		// only from reelstopBtn's click handler.
		GPMyDialog.onSetDialog(GPMyDialog.DIALOG_ID_REELSTOP,this);

	}

	//表示するダイアログを生成する
	@Override
	public Dialog onCreateDialogIF(GPActivity activity, final int id) {
		 // Builds a vertical layout: a title image, three rows of two order buttons, and a close
		 // button. Each order button stores its index in both reelstopNum and
		 // GPSettingStorage.reel and then dismisses with the given id. After that, only the orders
		 // listed in GPInfoStorage.reelStopOrder are made visible, and the stored choice is
		 // corrected if its button is hidden.
		 LinearLayout lay = new LinearLayout(activity);
		 lay.setOrientation(LinearLayout.VERTICAL);

		 //停止順ボタン6個と閉じるボタン
		  Button []bt = new Button[7];
		  bt[0] = new Button(activity);
	      bt[1] = new Button(activity);
	      bt[2] = new Button(activity);
	      bt[3] = new Button(activity);
	      bt[4] = new Button(activity);
	      bt[5] = new Button(activity);
	      bt[6] = new Button(activity);

	      // Backgrounds by button index. Entries 0 to 5 match the images onDismissDialogIF and
	      // onPopupCreate choose for the same reelstopNum, and entry 6 is the close button.
	      final int[] ir = new int[]{
	    		  R.drawable.gpsdk_13_105,
	    		  R.drawable.gpsdk_13_106,
	    		  R.drawable.gpsdk_13_107,
	    		  R.drawable.gpsdk_13_108,
	    		  R.drawable.gpsdk_13_109,
	    		  R.drawable.gpsdk_13_110,
	    		  R.drawable.gpsdk_13_111
	      };

	      //停止順ボタンを一旦すべて非表示にする
	      for (int j = 0; j < 6; ++j) {
	    	  // All six order buttons start hidden so that only orders found in
	    	  // GPInfoStorage.reelStopOrder are shown below. The close button is left visible.
	    	  bt[j].setVisibility(View.GONE);
	      }

	      //画面サイズの取得
	      DisplayMetrics dm = new DisplayMetrics();
	      _activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

	      //ベースとなる画像からの比率算出
	      Bitmap bmp = BitmapFactory.decodeResource(_activity.getResources(), R.drawable.gpsdk_13_105a);
	      // Sizes in this dialog scale by screen width over 750. For example, a 1080 px wide
	      // screen gives wf = 1.44.
	      float wf = (float)dm.widthPixels/750;

	      // Order buttons are as wide as the gpsdk_13_105a bitmap times wf and wrap their height.
	      // This one object is passed to all seven buttons.
	      LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int)(bmp.getWidth()*wf),LinearLayout.LayoutParams.WRAP_CONTENT);
	      lp.setMargins(10, 10, 10, 10);

	      // With wf = 1.44, the title image is (int)(488*1.44) = 702 by (int)(42*1.44) = 60 px.
	      LayoutParams img_lp = new LinearLayout.LayoutParams((int)(488*wf),(int)(42*wf));
	      // Gravity value 1 is Gravity.CENTER_HORIZONTAL, which centres the title in the vertical
	      // layout.
	      img_lp.gravity = 1;
	      
	      //ダイアログのタイトル画像
	      ImageView img = new ImageView(activity);
		  img.setImageResource(R.drawable.gpsdk_13_014);
		  lay.addView(img,img_lp);


		  // One shared LayoutParams object for the three button rows, centred horizontally with 10
		  // px margins.
		  LinearLayout.LayoutParams lp_new = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		  lp_new.setMargins(10, 10, 10, 10);
		  lp_new.gravity = 1;
		  
	      LinearLayout lay1 = new LinearLayout(activity);
	      lay1.setOrientation(LinearLayout.HORIZONTAL);

		  lay1.addView(bt[0],lp);
		  lay1.addView(bt[1],lp);

		  lay.addView(lay1, lp_new);
		  
	      LinearLayout lay2 = new LinearLayout(activity);
	      lay2.setOrientation(LinearLayout.HORIZONTAL);

		  lay2.addView(bt[2],lp);
		  lay2.addView(bt[3],lp);

		  lay.addView(lay2, lp_new);
		  
	      LinearLayout lay3 = new LinearLayout(activity);
	      lay3.setOrientation(LinearLayout.HORIZONTAL);

		  lay3.addView(bt[4],lp);
		  lay3.addView(bt[5],lp);

		  lay.addView(lay3, lp_new);
		  
		  // lp is the same object already given to bt[0] to bt[5], so this gravity applies to them
		  // as well as to the close button.
		  lp.gravity = Gravity.CENTER;
		  lay.addView(bt[6],lp);

		  bt[0].setBackgroundResource(ir[0]);
		  // Index mapping for the six order buttons: 0 LCR, 1 LRC, 2 CLR, 3 CRL, 4 RLC, 5 RCL, as
		  // set by the visibility loop below. The handlers do not call save; onDismissDialogIF
		  // does.
		  bt[0].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				reelstopNum =0;
				GPSettingStorage.reel = 0;
				GPMyDialog.onDismissDialog(id);
			}
		});

		  bt[1].setBackgroundResource(ir[1]);
		  bt[1].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				reelstopNum =1;
				GPSettingStorage.reel = 1;
				GPMyDialog.onDismissDialog(id);
			}
		});

 		  bt[2].setBackgroundResource(ir[2]);
 		 bt[2].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				reelstopNum =2;
				GPSettingStorage.reel = 2;
				GPMyDialog.onDismissDialog(id);
			}
		});


		  bt[3].setBackgroundResource(ir[3]);
		  bt[3].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				reelstopNum =3;
				GPSettingStorage.reel = 3;
				GPMyDialog.onDismissDialog(id);
			}
		});


		  bt[4].setBackgroundResource(ir[4]);
		  bt[4].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				reelstopNum =4;
				GPSettingStorage.reel = 4;
				GPMyDialog.onDismissDialog(id);
			}
		});


		  bt[5].setBackgroundResource(ir[5]);
		  bt[5].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				reelstopNum =5;
				GPSettingStorage.reel = 5;
				GPMyDialog.onDismissDialog(id);
			}
		});
		  
			 // Closing leaves reelstopNum and GPSettingStorage.reel unchanged.
			 bt[6].setBackgroundResource(ir[6]);
			 bt[6].setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					GPMyDialog.onDismissDialog(id);
				}
			});
			 
			  // When reelStopOrder is null, all six order buttons stay hidden, only the close
			  // button shows, and the stored choice is not checked.
			  if (GPInfoStorage.reelStopOrder != null) {
				   // Each listed order reveals its one button. Duplicates just set the same button
				   // visible again, and orders outside these six reveal nothing.
				   for (int i = 0; i < GPInfoStorage.reelStopOrder.length; ++i) {
					  GPReelStopOrder order = GPInfoStorage.reelStopOrder[i];
					  if (order == GPReelStopOrder.LCR) {
					    bt[0].setVisibility(View.VISIBLE);
					  } else if (order == GPReelStopOrder.LRC) {
					    bt[1].setVisibility(View.VISIBLE);
					  } else if (order == GPReelStopOrder.CLR) {
					    bt[2].setVisibility(View.VISIBLE);
					  } else if (order == GPReelStopOrder.CRL) {
					    bt[3].setVisibility(View.VISIBLE);
					  } else if (order == GPReelStopOrder.RLC) {
					    bt[4].setVisibility(View.VISIBLE);
					  } else if (order == GPReelStopOrder.RCL) {
					    bt[5].setVisibility(View.VISIBLE);
					  }
					}
				   // The stored choice is reset to the first shown order when its button is not
				   // shown. It is checked against the button index, not the count.
				   if(GPSettingStorage.reel < 0 || GPSettingStorage.reel > 5 || bt[GPSettingStorage.reel].getVisibility() != View.VISIBLE){
					   // The loop runs from 5 down to 0, so the lowest visible index wins. For
					   // example, with only CLR and RCL listed, it sets 5 and then 2, leaving 2.
					   // If no button is visible, reel stays 0. The bounds checks come before
					   // bt[reel], so an out-of-range value cannot index the array.
					   GPSettingStorage.reel = 0;
					   for (int j = 5; j >= 0; --j) {
						   if (bt[j].getVisibility() == View.VISIBLE) GPSettingStorage.reel = j;
					   }
					   reelstopNum = GPSettingStorage.reel;
				   }
			}
		  // The dialog is built from _context with this layout.
		  return GPDialogViewUtil.createReelstopDialog(_context,lay);
	}

	//ボタンが押されて閉じる際の後処理
	@Override
	public void onDismissDialogIF(int id) {
		// Uses the same index-to-image mapping as the order buttons. A reelstopNum outside 0 to 5
		// leaves the image unchanged, but the settings are still saved and setResvChangeReel is
		// still called. The id is not used.
		switch(reelstopNum){
		case 0: reelstopBtn.setBackgroundResource(R.drawable.gpsdk_13_105);break;
		case 1: reelstopBtn.setBackgroundResource(R.drawable.gpsdk_13_106);break;
		case 2: reelstopBtn.setBackgroundResource(R.drawable.gpsdk_13_107);break;
		case 3: reelstopBtn.setBackgroundResource(R.drawable.gpsdk_13_108);break;
		case 4: reelstopBtn.setBackgroundResource(R.drawable.gpsdk_13_109);break;
		case 5: reelstopBtn.setBackgroundResource(R.drawable.gpsdk_13_110);break;
		}
		GPSettingStorage.save(_activity);
		(_activity.getController()).setResvChangeReel();
	}

	@Override
	public View onPopupCreate(GPActivity activity){
		// Stores the activity that every handler and dialog method uses. wf is the screen width
		// over the width of the gpsdk_13_001 bitmap. For example, a 1080 px screen and a 720 px
		// bitmap give wf = 1.5.
		_activity = activity;
	    DisplayMetrics dm = new DisplayMetrics();
	    _activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
	    Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.gpsdk_13_001);
	    float wf = (float)dm.widthPixels/bmp.getWidth();

		FrameLayout fl = (FrameLayout)findViewById(R.id.setting_title);
		// The title frame spans the full screen width.
		fl.setLayoutParams(new LayoutParams(dm.widthPixels,LayoutParams.WRAP_CONTENT));
		bk_title=(ImageView)findViewById(R.id.setting_titleview);
		// With wf = 1.5, the title image is 1125 by 108 px.
		FrameLayout.LayoutParams bk_title_param = new FrameLayout.LayoutParams((int)(750*wf),(int)(72*wf));
		bk_title.setLayoutParams(bk_title_param);


		bk_ib=(ImageButton)findViewById(R.id.setting_back_button);
		FrameLayout.LayoutParams bk_ib_param = new FrameLayout.LayoutParams((int)(138*wf),(int)(42*wf));
		// tnum is the left margin and bnum the top margin, following setMargins(left, top, right,
		// bottom). With wf = 1.5 they are 112 and 22 px, and the back button is 207 by 63 px.
		int tnum = (int)(75*wf);
		int bnum = (int)(15*wf);
		bk_ib_param.setMargins(tnum, bnum, 0, 0);
		bk_ib.setLayoutParams(bk_ib_param);

		//絵を押したとき
		bk_ib.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent motionevent) {
				// Shows back_b while pressed and back_a on release or cancel.
				switch(motionevent.getAction()){
				case MotionEvent.ACTION_DOWN:
					bk_ib.setBackgroundResource(R.drawable.back_b);
					break;
				case MotionEvent.ACTION_UP:
					bk_ib.setBackgroundResource(R.drawable.back_a);
					break;
				case MotionEvent.ACTION_CANCEL:
					bk_ib.setBackgroundResource(R.drawable.back_a);
				default:
					break;
				}
				// Returning false lets the button process the touch itself, so the click listener
				// below still fires.
				return false;
			}
		});

		//戻るボタンが押されたら前の画面へ戻る
		bk_ib.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// Assumes the activity's current scene is a GPSimulatorSceneBase; any other type
				// throws ClassCastException here.
				GPSimulatorSceneBase scene = (GPSimulatorSceneBase) _activity.getScene();
				scene.onBackKeyDown();
			}
		});




		//各ボタンのサイズ算出

		LinearLayout.LayoutParams onSound_param = new LinearLayout.LayoutParams(dm.widthPixels,(int)(bmp.getHeight() * wf));

		// bmp is reused from here on. onSound_param must be built first, because its height comes
		// from the gpsdk_13_001 bitmap still held in bmp.
		bmp = BitmapFactory.decodeResource(this.getResources(), R.drawable.gpsdk_13_100a);
		LinearLayout.LayoutParams topButton_param = new LinearLayout.LayoutParams((int)(bmp.getWidth() * wf),(int)(bmp.getHeight() * wf));
		// One right margin of 10*wf px is shared by the toggle, bonus-cut and reel stop buttons.
		int rightMergin = (int)(10 * wf);
		topButton_param.setMargins(0, 0, rightMergin, 0);

		bmp = BitmapFactory.decodeResource(this.getResources(), R.drawable.gpsdk_13_102a);
		LinearLayout.LayoutParams bonusButton_param = new LinearLayout.LayoutParams((int)(bmp.getWidth() * wf),(int)(bmp.getHeight() * wf));
		bonusButton_param.setMargins(0, 0, rightMergin, 0);

		bmp = BitmapFactory.decodeResource(this.getResources(), R.drawable.gpsdk_13_105a);
		LinearLayout.LayoutParams buttonReal_param = new LinearLayout.LayoutParams((int)(bmp.getWidth() * wf),(int)(bmp.getHeight() * wf));
		buttonReal_param.setMargins(0, 0, rightMergin, 0);

		//BGMボタン
		fl =(FrameLayout)findViewById(R.id.setting_sound);
		// Every row frame receives this same onSound_param object: full screen width, and the
		// height of gpsdk_13_001 scaled by wf.
		fl.setLayoutParams(onSound_param);
		soundOn = (ImageButton) findViewById(R.id.setting_sound_on);
		soundOn.setLayoutParams(topButton_param);
		// This pattern repeats for most rows: write the GPSettingStorage field, show the _on image
		// on the chosen button and _off on the other, save, then tell the controller the new
		// value.
		soundOn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				GPSettingStorage.sound = true;
				soundOn.setBackgroundResource(R.drawable.gpsdk_13_100_on);
				soundOff.setBackgroundResource(R.drawable.gpsdk_13_101_off);
				GPSettingStorage.save(_activity);
				(_activity.getController()).changeSound(GPSettingStorage.sound);
			}
		});
		soundOff = (ImageButton) findViewById(R.id.setting_sound_off);
		soundOff.setLayoutParams(topButton_param);
		soundOff.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				GPSettingStorage.sound = false;
				soundOn.setBackgroundResource(R.drawable.gpsdk_13_100_off);
				soundOff.setBackgroundResource(R.drawable.gpsdk_13_101_on);
				GPSettingStorage.save(_activity);
				(_activity.getController()).changeSound(GPSettingStorage.sound);
			}
		});
		// Only the button matching the current value gets its _on image here. The other keeps the
		// image the layout gives it.
		if (GPSettingStorage.sound)
			soundOn.setBackgroundResource(R.drawable.gpsdk_13_100_on);
		else
			soundOff.setBackgroundResource(R.drawable.gpsdk_13_101_on);



		//SEボタン設定
		fl =(FrameLayout)findViewById(R.id.setting_se);
		fl.setLayoutParams(onSound_param);
		// When SE is not used, the row is hidden and seOn and seOff stay null. Nothing else in
		// this class touches them.
		if(!GPInfoStorage.useSe){
			fl.setVisibility(View.GONE);
		}else{
			seOn = (ImageButton) findViewById(R.id.setting_se_on);
			seOn.setLayoutParams(topButton_param);
			seOn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					GPSettingStorage.se = true;
					seOn.setBackgroundResource(R.drawable.gpsdk_13_100_on);
					seOff.setBackgroundResource(R.drawable.gpsdk_13_101_off);
					GPSettingStorage.save(_activity);
					(_activity.getController()).changeSe(GPSettingStorage.se);
				}
			});
			seOff = (ImageButton) findViewById(R.id.setting_se_off);
			seOff.setLayoutParams(topButton_param);
			seOff.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					GPSettingStorage.se = false;
					seOn.setBackgroundResource(R.drawable.gpsdk_13_100_off);
					seOff.setBackgroundResource(R.drawable.gpsdk_13_101_on);
					GPSettingStorage.save(_activity);
					(_activity.getController()).changeSe(GPSettingStorage.se);
				}
			});
			if (GPSettingStorage.se)
				seOn.setBackgroundResource(R.drawable.gpsdk_13_100_on);
			else
				seOff.setBackgroundResource(R.drawable.gpsdk_13_101_on);
		}

		//バイブレーションボタン設定
		fl =(FrameLayout)findViewById(R.id.setting_vibration);
		fl.setLayoutParams(onSound_param);
		// Same rule as SE: a hidden row leaves vibrationOn and vibrationOff null.
		if(!GPInfoStorage.useVibration){
			fl.setVisibility(View.GONE);
		}else{
			vibrationOn = (ImageButton) findViewById(R.id.setting_vibration_on);
			vibrationOn.setLayoutParams(topButton_param);
			vibrationOn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					GPSettingStorage.vibration = true;
					vibrationOn.setBackgroundResource(R.drawable.gpsdk_13_100_on);
					vibrationOff.setBackgroundResource(R.drawable.gpsdk_13_101_off);
					GPSettingStorage.save(_activity);
					(_activity.getController()).changeVibration(GPSettingStorage.vibration);
				}
			});
			vibrationOff = (ImageButton) findViewById(R.id.setting_vibration_off);
			vibrationOff.setLayoutParams(topButton_param);
			vibrationOff.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					GPSettingStorage.vibration = false;
					vibrationOn.setBackgroundResource(R.drawable.gpsdk_13_100_off);
					vibrationOff.setBackgroundResource(R.drawable.gpsdk_13_101_on);
					GPSettingStorage.save(_activity);
					(_activity.getController()).changeVibration(GPSettingStorage.vibration);
				}
			});
			if (GPSettingStorage.vibration)
				vibrationOn.setBackgroundResource(R.drawable.gpsdk_13_100_on);
			else
				vibrationOff.setBackgroundResource(R.drawable.gpsdk_13_101_on);
		}


		//ライトが消えないようにするボタン
		fl =(FrameLayout)findViewById(R.id.setting_backlight);
		fl.setLayoutParams(onSound_param);
		backlightOn = (ImageButton) findViewById(R.id.setting_backlight_on);
		backlightOn.setLayoutParams(topButton_param);
		// These handlers do not set a GPSettingStorage field directly. They call setSleepFlags on
		// the context cast to GPActivity, then pass GPSettingStorage.sleep to the controller.
		backlightOn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				((GPActivity)_context).setSleepFlags(true);
				backlightOn.setBackgroundResource(R.drawable.gpsdk_13_100_on);
				backlightOff.setBackgroundResource(R.drawable.gpsdk_13_101_off);
				GPSettingStorage.save(_activity);
				(_activity.getController()).changeBackLight(GPSettingStorage.sleep);
			}
		});
		backlightOff = (ImageButton) findViewById(R.id.setting_backlight_off);
		backlightOff.setLayoutParams(topButton_param);
		backlightOff.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				((GPActivity)_context).setSleepFlags(false);
				backlightOn.setBackgroundResource(R.drawable.gpsdk_13_100_off);
				backlightOff.setBackgroundResource(R.drawable.gpsdk_13_101_on);
				GPSettingStorage.save(_activity);
				(_activity.getController()).changeBackLight(GPSettingStorage.sleep);
			}
		});
		if (GPSettingStorage.sleep)
			backlightOn.setBackgroundResource(R.drawable.gpsdk_13_100_on);
		else
			backlightOff.setBackgroundResource(R.drawable.gpsdk_13_101_on);



		//一括貸出ボタン
		fl =(FrameLayout)findViewById(R.id.setting_autobuy);
		fl.setLayoutParams(onSound_param);
		// In PACHI mode, only the row background image changes; the buttons work the same way.
		if(GPInfoStorage.appMode == GPMode.PACHI)fl.setBackgroundResource(R.drawable.gpsdk_13_006);
		autobuyOn = (ImageButton) findViewById(R.id.setting_autobuy_on);
		autobuyOn.setLayoutParams(topButton_param);
		// These handlers change only GPSettingStorage.medal and the images. They call neither save
		// nor the controller.
		autobuyOn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				GPSettingStorage.medal = true;
				autobuyOn.setBackgroundResource(R.drawable.gpsdk_13_100_on);
				autobuyOff.setBackgroundResource(R.drawable.gpsdk_13_101_off);
			}
		});
		autobuyOff = (ImageButton) findViewById(R.id.setting_autobuy_off);
		autobuyOff.setLayoutParams(topButton_param);
		autobuyOff.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				GPSettingStorage.medal = false;
				autobuyOn.setBackgroundResource(R.drawable.gpsdk_13_100_off);
				autobuyOff.setBackgroundResource(R.drawable.gpsdk_13_101_on);
			}
		});
		if (GPSettingStorage.medal)
			autobuyOn.setBackgroundResource(R.drawable.gpsdk_13_100_on);
		else
			autobuyOff.setBackgroundResource(R.drawable.gpsdk_13_101_on);

		//全自動打ちボタン
		fl =(FrameLayout)findViewById(R.id.setting_autoplay);
		fl.setLayoutParams(onSound_param);
		autoplayOn = (ImageButton) findViewById(R.id.setting_autoplay_on);
		autoplayOn.setLayoutParams(topButton_param);
		// Autoplay handlers do not call save. They call setResvChangeAutoPlay on the controller
		// after writing the flag.
		autoplayOn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				GPSettingStorage.autoplay = true;
				autoplayOn.setBackgroundResource(R.drawable.gpsdk_13_100_on);
				autoplayOff.setBackgroundResource(R.drawable.gpsdk_13_101_off);
				_activity.getController().setResvChangeAutoPlay();
			}
		});
		autoplayOff = (ImageButton) findViewById(R.id.setting_autoplay_off);
		autoplayOff.setLayoutParams(topButton_param);
		autoplayOff.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				GPSettingStorage.autoplay = false;
				autoplayOn.setBackgroundResource(R.drawable.gpsdk_13_100_off);
				autoplayOff.setBackgroundResource(R.drawable.gpsdk_13_101_on);
				_activity.getController().setResvChangeAutoPlay();
			}
		});
		if (GPSettingStorage.autoplay)
			autoplayOn.setBackgroundResource(R.drawable.gpsdk_13_100_on);
		else
			autoplayOff.setBackgroundResource(R.drawable.gpsdk_13_101_on);

		//自動ズームボタン
		fl =(FrameLayout)findViewById(R.id.setting_zoom);
		fl.setLayoutParams(onSound_param);
		// The zoom row is hidden in SLOT mode and, in other modes, when GPInfoStorage.useZoom is
		// false.
		if(GPInfoStorage.appMode == GPMode.SLOT){
			fl.setVisibility(View.GONE);
		}else{
			if(!GPInfoStorage.useZoom){
				fl.setVisibility(View.GONE);
			}else{
				zoomOn = (ImageButton) findViewById(R.id.setting_zoom_on);
				zoomOn.setLayoutParams(topButton_param);
				zoomOn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						GPSettingStorage.autozoom = true;
						zoomOn.setBackgroundResource(R.drawable.gpsdk_13_100_on);
						zoomOff.setBackgroundResource(R.drawable.gpsdk_13_101_off);
						GPSettingStorage.save(_activity);
						_activity.getController().changeAutoZoom(GPSettingStorage.autozoom);
					}
				});

				zoomOff = (ImageButton) findViewById(R.id.setting_zoom_off);
				zoomOff.setLayoutParams(topButton_param);
				zoomOff.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						GPSettingStorage.autozoom = false;
						zoomOn.setBackgroundResource(R.drawable.gpsdk_13_100_off);
						zoomOff.setBackgroundResource(R.drawable.gpsdk_13_101_on);
						GPSettingStorage.save(_activity);
						_activity.getController().changeAutoZoom(GPSettingStorage.autozoom);
					}
				});
				if (GPSettingStorage.autozoom)
					zoomOn.setBackgroundResource(R.drawable.gpsdk_13_100_on);
				else
					zoomOff.setBackgroundResource(R.drawable.gpsdk_13_101_on);
			}
		}

		//リーチカットボタン(スロット以外)
		fl =(FrameLayout)findViewById(R.id.setting_reachcut);
		fl.setLayoutParams(onSound_param);
		// The reach cut row is hidden in SLOT mode or when GPPlayStorage's reach cut state is not
		// in use.
		if(GPInfoStorage.appMode == GPMode.SLOT || !GPPlayStorage.getIns().getReachCutState().isUsing()){
			fl.setVisibility(View.GONE);
		}else{
			reachcutOn = (ImageButton) findViewById(R.id.setting_reachcut_on);
			reachcutOn.setLayoutParams(topButton_param);
			reachcutOn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					GPSettingStorage.reachcut = true;
					reachcutOn.setBackgroundResource(R.drawable.gpsdk_13_100_on);
					reachcutOff.setBackgroundResource(R.drawable.gpsdk_13_101_off);
					GPSettingStorage.save(_activity);
					_activity.getController().setResvChangeReachCut();
				}
			});

			reachcutOff = (ImageButton) findViewById(R.id.setting_reachcut_off);
			reachcutOff.setLayoutParams(topButton_param);
			reachcutOff.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					GPSettingStorage.reachcut = false;
					reachcutOn.setBackgroundResource(R.drawable.gpsdk_13_100_off);
					reachcutOff.setBackgroundResource(R.drawable.gpsdk_13_101_on);
					GPSettingStorage.save(_activity);
					_activity.getController().setResvChangeReachCut();
				}
			});
			if (GPSettingStorage.reachcut)
				reachcutOn.setBackgroundResource(R.drawable.gpsdk_13_100_on);
			else
				reachcutOff.setBackgroundResource(R.drawable.gpsdk_13_101_on);
		}

		//NormalCut
		fl =(FrameLayout)findViewById(R.id.setting_normalcut);
		fl.setLayoutParams(onSound_param);
		// The normal cut row shows only when its GPPlayStorage state is in use. Its handlers save
		// but make no controller call.
		if(!GPPlayStorage.getIns().getNormalCutState().isUsing()){
			fl.setVisibility(View.GONE);
		}else{
			normalCutOn = (ImageButton) findViewById(R.id.setting_normalcut_on);
			normalCutOn.setLayoutParams(topButton_param);
			normalCutOn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					GPSettingStorage.normalcut = true;
					normalCutOn.setBackgroundResource(R.drawable.gpsdk_13_100_on);
					normalCutOff.setBackgroundResource(R.drawable.gpsdk_13_101_off);
					GPSettingStorage.save(_activity);
				}
			});

			normalCutOff = (ImageButton) findViewById(R.id.setting_normalcut_off);
			normalCutOff.setLayoutParams(topButton_param);
			normalCutOff.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					GPSettingStorage.normalcut = false;
					normalCutOn.setBackgroundResource(R.drawable.gpsdk_13_100_off);
					normalCutOff.setBackgroundResource(R.drawable.gpsdk_13_101_on);
					GPSettingStorage.save(_activity);
				}
			});
			if (GPSettingStorage.normalcut)
				normalCutOn.setBackgroundResource(R.drawable.gpsdk_13_100_on);
			else
				normalCutOff.setBackgroundResource(R.drawable.gpsdk_13_101_on);
			
		}




		//ボーナスカットボタン
		fl =(FrameLayout)findViewById(R.id.setting_bonuscut);
		fl.setLayoutParams(onSound_param);
		// The row is shown if the bonus cut state is in use or the controller's avatar item status
		// equals 1100. It is hidden only when both tests fail.
		if(!GPPlayStorage.getIns().getBonusCutState().isUsing() && this._activity.getController().getAvatarItemStatus()!=1100){
			fl.setVisibility(View.GONE);
		}else{
			bonuscutAll = (ImageButton) findViewById(R.id.setting_bonuscut_all);
			bonuscutAll.setLayoutParams(bonusButton_param);
			bonuscutAll.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// bonuscut holds 0 for the All button, 1 for JAC and 2 for Off. Each handler
					// shows one _on image and two _off images.
					GPSettingStorage.bonuscut = 0;
					bonuscutAll.setBackgroundResource(R.drawable.gpsdk_13_102_on);
					bonuscutJAC.setBackgroundResource(R.drawable.gpsdk_13_103_off);
					bonuscutOff.setBackgroundResource(R.drawable.gpsdk_13_104_off);
					GPSettingStorage.save(_activity);
					_activity.getController().setResvChangeBonusCut();
				}
			});

			bonuscutJAC = (ImageButton) findViewById(R.id.setting_bonuscut_jac);
			bonuscutJAC.setLayoutParams(bonusButton_param);
			// Without a JAC game, the JAC button is hidden and has no listener. It is still looked
			// up, so the other two handlers can set its background without a null reference.
			if(GPInfoStorage.existJacGame){
				bonuscutJAC.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						GPSettingStorage.bonuscut = 1;
						bonuscutAll.setBackgroundResource(R.drawable.gpsdk_13_102_off);
						bonuscutJAC.setBackgroundResource(R.drawable.gpsdk_13_103_on);
						bonuscutOff.setBackgroundResource(R.drawable.gpsdk_13_104_off);
						GPSettingStorage.save(_activity);
						_activity.getController().setResvChangeBonusCut();
					}
				});
			}else{
				bonuscutJAC.setVisibility(View.GONE);
			}
			bonuscutOff = (ImageButton) findViewById(R.id.setting_bonuscut_off);
			bonuscutOff.setLayoutParams(bonusButton_param);
			bonuscutOff.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					GPSettingStorage.bonuscut = 2;
					bonuscutAll.setBackgroundResource(R.drawable.gpsdk_13_102_off);
					bonuscutJAC.setBackgroundResource(R.drawable.gpsdk_13_103_off);
					bonuscutOff.setBackgroundResource(R.drawable.gpsdk_13_104_on);
					GPSettingStorage.save(_activity);
					_activity.getController().setResvChangeBonusCut();
				}
			});

			// A bonuscut outside 0 to 2 leaves all three buttons with their layout images.
			switch (GPSettingStorage.bonuscut) {
			case 0:
				bonuscutAll.setBackgroundResource(R.drawable.gpsdk_13_102_on);
				break;
			case 1:
				bonuscutJAC.setBackgroundResource(R.drawable.gpsdk_13_103_on);
				break;
			case 2:
				bonuscutOff.setBackgroundResource(R.drawable.gpsdk_13_104_on);
				break;
			default:
				break;
			}
		}

		//リール停止順選択
		reelstopNum = GPSettingStorage.reel;
		// reelstopNum is seeded from storage just above, even in PACHI mode where this row and
		// reelstopBtn are never set up.
		fl =(FrameLayout)findViewById(R.id.setting_reelstop);
		fl.setLayoutParams(onSound_param);
		if(GPInfoStorage.appMode == GPMode.PACHI){
			fl.setVisibility(View.GONE);
		}else{
			reelstopBtn = (ImageButton) findViewById(R.id.setting_reelstop_on);
			reelstopBtn.setLayoutParams(buttonReal_param);
			reelstopBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					//ダイアログの呼び出し
					drawReelstopDialog();
				}
			});

			// Uses the same index-to-image mapping as onDismissDialogIF, so the row shows the
			// stored order when the panel opens.
			switch(reelstopNum){
			case 0: reelstopBtn.setBackgroundResource(R.drawable.gpsdk_13_105);break;
			case 1: reelstopBtn.setBackgroundResource(R.drawable.gpsdk_13_106);break;
			case 2: reelstopBtn.setBackgroundResource(R.drawable.gpsdk_13_107);break;
			case 3: reelstopBtn.setBackgroundResource(R.drawable.gpsdk_13_108);break;
			case 4: reelstopBtn.setBackgroundResource(R.drawable.gpsdk_13_109);break;
			case 5: reelstopBtn.setBackgroundResource(R.drawable.gpsdk_13_110);break;
			}
		}


		//チャットボタン
		fl =(FrameLayout)findViewById(R.id.setting_chat);
		fl.setLayoutParams(onSound_param);
		if(!GPInfoStorage.useChat){
			fl.setVisibility(View.GONE);
		}else{
			chatOn = (ImageButton) findViewById(R.id.setting_chat_on);
			chatOn.setLayoutParams(topButton_param);
			chatOn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					GPSettingStorage.chat = true;
					chatOn.setBackgroundResource(R.drawable.gpsdk_13_100_on);
					chatOff.setBackgroundResource(R.drawable.gpsdk_13_101_off);
					// Besides saving, the chat handlers call chatOn or chatOff on the activity
					// directly rather than going through the controller.
					GPSettingStorage.save(_activity);
					_activity.chatOn();
				}
			});
			chatOff = (ImageButton) findViewById(R.id.setting_chat_off);
			chatOff.setLayoutParams(topButton_param);
			chatOff.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					GPSettingStorage.chat = false;
					chatOn.setBackgroundResource(R.drawable.gpsdk_13_100_off);
					chatOff.setBackgroundResource(R.drawable.gpsdk_13_101_on);
					GPSettingStorage.save(_activity);
					_activity.chatOff();
				}
			});
			if (GPSettingStorage.chat)
				chatOn.setBackgroundResource(R.drawable.gpsdk_13_100_on);
			else
				chatOff.setBackgroundResource(R.drawable.gpsdk_13_101_on);
		}

		//カメラオンオフ
		fl =(FrameLayout)findViewById(R.id.setting_camera);
		fl.setLayoutParams(onSound_param);
		if(!GPInfoStorage.useCamera){
			fl.setVisibility(View.GONE);
		}else{
			// The camera, PinP and avatar effect handlers only write their flag, swap images and
			// save. They make no controller or activity call.
			cameraOn = (ImageButton) findViewById(R.id.setting_camera_on);
			cameraOn.setLayoutParams(topButton_param);
			cameraOn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					GPSettingStorage.camera = true;
					cameraOn.setBackgroundResource(R.drawable.gpsdk_13_100_on);
					cameraOff.setBackgroundResource(R.drawable.gpsdk_13_101_off);
					GPSettingStorage.save(_activity);
				}
			});
			cameraOff = (ImageButton) findViewById(R.id.setting_camera_off);
			cameraOff.setLayoutParams(topButton_param);
			cameraOff.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					GPSettingStorage.camera = false;
					cameraOn.setBackgroundResource(R.drawable.gpsdk_13_100_off);
					cameraOff.setBackgroundResource(R.drawable.gpsdk_13_101_on);
					GPSettingStorage.save(_activity);
				}
			});
			if (GPSettingStorage.camera)
				cameraOn.setBackgroundResource(R.drawable.gpsdk_13_100_on);
			else
				cameraOff.setBackgroundResource(R.drawable.gpsdk_13_101_on);
		}

		//PinPオンオフ
		fl =(FrameLayout)findViewById(R.id.setting_pinp);
		fl.setLayoutParams(onSound_param);
		if(!GPInfoStorage.usePinP){
			fl.setVisibility(View.GONE);
		}else{
			pinpOn = (ImageButton) findViewById(R.id.setting_pinp_on);
			pinpOn.setLayoutParams(topButton_param);
			pinpOn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					GPSettingStorage.pinp = true;
					pinpOn.setBackgroundResource(R.drawable.gpsdk_13_100_on);
					pinpOff.setBackgroundResource(R.drawable.gpsdk_13_101_off);
					GPSettingStorage.save(_activity);
				}
			});
			pinpOff = (ImageButton) findViewById(R.id.setting_pinp_off);
			pinpOff.setLayoutParams(topButton_param);
			pinpOff.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					GPSettingStorage.pinp = false;
					pinpOn.setBackgroundResource(R.drawable.gpsdk_13_100_off);
					pinpOff.setBackgroundResource(R.drawable.gpsdk_13_101_on);
					GPSettingStorage.save(_activity);
				}
			});
			if (GPSettingStorage.pinp)
				pinpOn.setBackgroundResource(R.drawable.gpsdk_13_100_on);
			else
				pinpOff.setBackgroundResource(R.drawable.gpsdk_13_101_on);
		}

		//アバターエフェクトオンオフ
		fl =(FrameLayout)findViewById(R.id.setting_avatareffect);
		fl.setLayoutParams(onSound_param);
		if(!GPInfoStorage.isUseAvatarEffect) {
			fl.setVisibility(View.GONE);
		}else{
			avatarEffectOn = (ImageButton) findViewById(R.id.setting_avatareffect_on);
			avatarEffectOn.setLayoutParams(topButton_param);
			avatarEffectOn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v)
				{
					GPSettingStorage.avatar_effect = true;
					avatarEffectOn.setBackgroundResource(R.drawable.gpsdk_13_100_on);
					avatarEffectOff.setBackgroundResource(R.drawable.gpsdk_13_101_off);
					GPSettingStorage.save(_activity);
				}
			});
			avatarEffectOff = (ImageButton) findViewById(R.id.setting_avatareffect_off);
			avatarEffectOff.setLayoutParams(topButton_param);
			avatarEffectOff.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v)
				{
					GPSettingStorage.avatar_effect = false;
					avatarEffectOn.setBackgroundResource(R.drawable.gpsdk_13_100_off);
					avatarEffectOff.setBackgroundResource(R.drawable.gpsdk_13_101_on);
					GPSettingStorage.save(_activity);
				}
			});
			if (GPSettingStorage.avatar_effect)
				avatarEffectOn.setBackgroundResource(R.drawable.gpsdk_13_100_on);
			else
				avatarEffectOff.setBackgroundResource(R.drawable.gpsdk_13_101_on);
		}

		// Returns this panel itself as the popup's view.
		return this;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true for every event consumes any touch that reaches the panel background, so
		// it is not passed on to views beneath.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			break;
		case MotionEvent.ACTION_UP:
			break;
		}
		return true;
	}

	/**
	 * Does nothing. Handlers and the _activity reference stay in place after the popup is
	 * destroyed.
	 */
	@Override
	public void onPopupDestroy(GPActivity activity) {
	}

	/**
	 * Does nothing; the dialog's content is set only in onCreateDialogIF.
	 */
	@Override
	public void onPrepareDialogIF(int id, Dialog dialog) {
	}

}
