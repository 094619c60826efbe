/*
 * Shows a notification popup with a title and message for four seconds, with a second untouchable
 * popup playing a clear animation above it. The constructor inflates the layout, sets the
 * controller's isShow flag and schedules the timed dismissal, and a tap on the image also
 * dismisses. show() displays this popup and then opens the overlay. Each dismissal cancels the
 * timer, closes the overlay if one exists and calls the controller's showStock().
 */
package net.galrinia.gp.androidsdk.material;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

import net.galrinia.gp.androidsdk.GPActivity;
import net.galrinia.gp.androidsdk.R;

public class GPMyrecoPopupView extends PopupWindow{

    View layout = null;
	TextView titleView = null;
	TextView msgView = null;
	Context _context = null;
	Timer timer = null;
	PopupWindow eff = null;
	PopupWindow own = null;
	
	/**
	 * 動作保持用
	 */
	View _view = null;
	int gravity = 0;
	int x = 0;
	int y = 0;

	@SuppressWarnings("deprecation")
	public GPMyrecoPopupView(Context context){
		super(context);
		_context = context;
		// Inside the anonymous listener, this would be the listener, so own keeps a reference to
		// the popup for dismiss().
		own = this;
		
		// View
		// Layout View のみを取得.
		LayoutInflater inflater = ((Activity) context).getLayoutInflater();
		// The context must be an Activity, and later a GPActivity, or these casts throw
		// ClassCastException.
		layout = inflater.inflate(
			R.layout.gpsdk_myreco_view, null);
		titleView = (TextView)layout.findViewById(R.id.myreco_title);
		titleView.setText("タイトル");
		msgView = (TextView)layout.findViewById(R.id.myreco_msg);
		msgView.setText("内容");

		//Popup Window
		setBackgroundDrawable(new ColorDrawable(android.R.color.white));	
		
		//メイン画面にtouchフラグを設ける
		((GPActivity)_context).getController().isShow = true;

		// Clears the flag before dismissing so the main screen takes touches again.
		View.OnClickListener listener = new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				//メイン画面のtouchフラグを解除
				((GPActivity)_context).getController().isShow = false;
				own.dismiss();
			}
			
		};
		ImageView ivEff = (ImageView)layout.findViewById(R.id.myreco_image);
		ivEff.setOnClickListener(listener);
		
		//アニメーション
		ImageView typeChck = (ImageView)layout.findViewById(R.id.myreco_image_clear);
		// The layout must give this image an AnimationDrawable background, or the cast fails.
		AnimationDrawable anime1 = (AnimationDrawable)typeChck.getBackground();
		anime1.start();
		
		setContentView(layout);
		setWindowLayoutMode(WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.WRAP_CONTENT);
		setWidth(WindowManager.LayoutParams.FILL_PARENT);
		setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

		setAnimationStyle(R.style.Animation_Myreco);
		
		/*
		 * 一定時間後にポップアップを消す
		 */
		timer = new Timer();
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
                ((Activity)_context).runOnUiThread(new Runnable() {
                    public void run() {
                    	dismiss();
                    }
                });
				//メイン画面のtouchフラグを解除
				((GPActivity)_context).getController().isShow = false;
			}
		};
		// The task runs on the Timer's own thread after 4000 ms, which is why dismiss() is posted
		// to the UI thread while the flag is set directly.
		timer.schedule(task,4000);
		
		//終了時処理
		setOnDismissListener(new OnDismissListener(){

			@Override
			public void onDismiss() {
				// Stops the pending task when the popup is closed by a tap before four seconds
				// pass.
				timer.cancel();
				// eff stays null until show() runs, so there is no overlay to close before then.
				if(eff != null){
					((Activity)_context).runOnUiThread(new Runnable() {
						public void run() {
							eff.dismiss();
						}
					});
				}
				((GPActivity)_context).getController().showStock();
			}
			
		});
	}
	
	/**
	 * PopupView初期化
	 * @param title タイトル
	 * @param msg 内容
	 */
	public void initialize(String title,String msg){
		titleView.setText(title);
		msgView.setText(msg);
	}
	
	/**
	 * ポップアップを最前面に表示
	 */
	public void show(View view,int gravity,int x,int y){
		_view = view;
		this.gravity = gravity;
		this.x = x;
		this.y = y;
		showAtLocation(view,gravity,x,y);
		
		// Each call creates a new overlay, and the dismiss listener closes only the most recent
		// one.
		eff = new PopupWindow(_context);
		{
			// These setters size eff to match this popup.
			eff.setWindowLayoutMode(WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.WRAP_CONTENT);
			eff.setWidth(WindowManager.LayoutParams.FILL_PARENT);
			eff.setHeight(getHeight());
			
			ImageView effImage = new ImageView(_context);
			effImage.setBackgroundResource(R.drawable.myreco_clear);
			AnimationDrawable anime = (AnimationDrawable)effImage.getBackground();
			anime.start();
			
			eff.setContentView(effImage);
			// With touch disabled, taps pass through the overlay to the popup underneath, where
			// the image's click listener can catch them.
			eff.setTouchable(false);
			eff.showAtLocation(getContentView(),Gravity.TOP,x,y);
		}
		
	}
}
