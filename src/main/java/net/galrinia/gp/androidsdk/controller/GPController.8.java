package net.galrinia.gp.androidsdk.controller;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import net.galrinia.gp.androidsdk.GPActivity;
import net.galrinia.gp.androidsdk.GPMyDialog;
import net.galrinia.gp.androidsdk.R;
import net.galrinia.gp.androidsdk.controller.enums.GPBonus;
import net.galrinia.gp.androidsdk.material.GPCustomDialog;
import net.galrinia.gp.androidsdk.material.GPDatapanelView;
import net.galrinia.gp.androidsdk.network.GPNetworkListenerIF;
import net.galrinia.gp.androidsdk.storage.GPPlayStorage;
import net.galrinia.gp.androidsdk.storage.GPResStorage;
import net.galrinia.gp.androidsdk.storage.enums.GPPlayS;
import net.galrinia.gp.androidsdk.util.GPDateUtil;

/**
 * コントローラー
 * アプリケーションの進行を管理するのに必要となる機能を一手に担う
 * 
 */
public final class GPController implements GPControllerEventIF, GPControllerRequestIF, GPNetworkListenerIF {
   
	private GPActivity  _activity = null;

	public Dialog rotMaxDialog(){

		final Dialog dialog = new GPCustomDialog(_activity);
    	View view = _activity.getLayoutInflater().inflate(R.layout.gpsdk_dialog_view, null);
        TextView title = (TextView)view.findViewById(R.id.dialog_title);
        title.setText("出玉取り完了");
        TextView msg = (TextView)view.findViewById(R.id.dialog_msg);

        // This summary shows the totals at the moment the dialog is built; it does not refresh
        // later.
        msg.setText("総回転数:" + getDaiTotalRot() + "\n設定値:" + getSetting() + "\nIN枚数:" + getInNum() + "\nOUT枚数:" + getOutNum() + "\nBIG/REG/ART\n" + getDaiTotalBigNum() + "/"  + getDaiTotalRegNum() + "/" + getDaiTotalExNum() );

    	LinearLayout layout = new LinearLayout(this._activity);
    	layout.setOrientation(LinearLayout.VERTICAL);
    	layout.setBackgroundResource(R.drawable.gpsdk_14_000);
    	layout.addView(view);
    	
    	Button button = new Button(_activity);
    	button.setBackgroundResource(R.drawable.gpsdk_14_005);
    	button.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
		    	// 終了がおせばそれに合わせて終了
			    _activity.finish();
			}
    	});
    	
    	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
    	params.setMargins(15, 15, 15, 15);
    	
    	button.setLayoutParams(params);
    	
    	layout.addView(button);
    	layout.setPadding(30, 30, 30, 30);

    	// requestFeature must come before setContentView, or the window throws.
    	dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.setContentView(layout);

		return dialog;
	}
    
    public Dialog myrecoLoadErrorDialog(){

		final Dialog dialog = new GPCustomDialog(_activity);
    	View view = _activity.getLayoutInflater().inflate(R.layout.gpsdk_dialog_view, null);
        TextView title = (TextView)view.findViewById(R.id.dialog_title);
        title.setText("マイレコエラー");
        TextView msg = (TextView)view.findViewById(R.id.dialog_msg);

        msg.setText("マイレコのデータ取得に失敗しました。今回のご遊技はマイレコに反映されません\n\n※サポートへのお問い合わせは「その他」メニュー内の「お問い合わせ方法」をご確認ください。");

    	LinearLayout layout = new LinearLayout(this._activity);
    	layout.setOrientation(LinearLayout.VERTICAL);
    	layout.setBackgroundResource(R.drawable.gpsdk_14_000);
    	
    	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
    	params.setMargins(15, 15, 15, 15);
    	layout.addView(view, params);
    	
    	Button button = new Button(_activity);
    	button.setBackgroundResource(R.drawable.gpsdk_14_001);
    	button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
		        /*
				 * ダイアログを閉じます。
				 */
	            dialog.dismiss();
			}
    	});

    	DisplayMetrics metrics = new DisplayMetrics();
    	_activity.getWindowManager().getDefaultDisplay().getMetrics(metrics); //インスタンス取得
        // UI sizes are designed for a 750 px wide screen; magni scales them to the device width.
        // On a 1080 px screen magni is 1.44, so the 210 px button becomes 302 px.
        float magni = metrics.widthPixels/750f;
    	
    	params = new LinearLayout.LayoutParams((int)(210*magni), LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
    	params.setMargins(15, 15, 15, 15);
    	params.gravity = Gravity.CENTER_HORIZONTAL;
    	button.setLayoutParams(params);
    	
    	layout.addView(button);
    	layout.setPadding(30, 30, 30, 30);

    	dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.setContentView(layout);

		return dialog;
	}
    
    public Dialog pinpErrorDialog(int id){

		final Dialog dialog = new GPCustomDialog(_activity);

    	DisplayMetrics metrics = new DisplayMetrics();
    	_activity.getWindowManager().getDefaultDisplay().getMetrics(metrics); //インスタンス取得
        float magni = metrics.widthPixels/750f;

    	View view = _activity.getLayoutInflater().inflate(R.layout.gpsdk_dialog_view, null);
        TextView title = (TextView)view.findViewById(R.id.dialog_title);
        title.setText("PinPエラー");
        TextView msg = (TextView)view.findViewById(R.id.dialog_msg);

        msg.setText("Picture in Picture機能を起動する事ができませんでした。\n端末設定よりPicture in Picture設定の確認、空きメモリをご確認いただきアプリを再起動後に再度お試しください。");

    	LinearLayout layout = new LinearLayout(this._activity);
    	layout.setOrientation(LinearLayout.VERTICAL);
    	layout.setBackgroundResource(R.drawable.gpsdk_14_000);
    	
    	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
    	params.setMargins(15, 15, 15, 15);
    	layout.addView(view, params);
    	
    	Button button = new Button(_activity);
    	button.setBackgroundResource(R.drawable.gpsdk_14_001);
    	button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
		        /*
				 * ダイアログを閉じます。
				 */
				GPMyDialog.onDismissDialog(id);
				// Closing this dialog also resumes play through the controller, using the "rest"
				// argument.
				_activity.getController().onClosePopupAndPlay("rest");
			}
    	});


    	
    	params = new LinearLayout.LayoutParams((int)(210*magni), LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
    	params.setMargins(15, 15, 15, 15);
    	params.gravity = Gravity.CENTER_HORIZONTAL;
    	button.setLayoutParams(params);
    	
    	layout.addView(button);
    	layout.setPadding(30, 30, 30, 30);

    	dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.setContentView(layout);

		return dialog;
	}
	
	public Dialog avatarInfoDialog(int id){

		final Dialog dialog = new GPCustomDialog(_activity);
        DisplayMetrics metrics = new DisplayMetrics();
    	_activity.getWindowManager().getDefaultDisplay().getMetrics(metrics); //インスタンス取得

    	// The rarity is read once when the dialog is built, so the timer and the rarity label keep
    	// that value while the dialog is open.
    	final int rarity = getAvatarRarity();
        
    	float magni = metrics.widthPixels/750f;

    	//レイアウトを作成
    	LinearLayout layout = new LinearLayout(_activity);
    	layout.setOrientation(LinearLayout.VERTICAL);
    	layout.setBackgroundResource(R.drawable.gpsdk_14_000);
    	

    	//レイアウト1段目用(キャラクターと基本情報)
    	LinearLayout layout1 = new LinearLayout(_activity);
    	layout1.setOrientation(LinearLayout.HORIZONTAL);


    	//アバター用イメージ
    	final ImageView avatarImg = new ImageView(_activity);
        int pad = (int)(5*magni);
        avatarImg.setPadding(pad, pad, pad, pad);

        // 200msごとにアバター画像を描き直す
        final Timer timer = new Timer( false );
        // The timer is created even when no avatar bitmap exists; it is cancelled only by this
        // dialog's close button, so any other way of dismissing the dialog leaves it redrawing
        // every 200 ms on a background thread.
        if (GPResStorage.AvatarBmp != null){
        	timer.schedule( new TimerTask() {
        		public void run() {
	        		Bitmap bitmap = GPResStorage.AvatarBmp;
	        		
	        		// The avatar sheet is read as a 3x3 grid: the column is picked by bonus state
	        		// and the row by the data panel's animation counter. For a 240x360 sheet each
	        		// block is 80x120.
	        		int blockWidth = bitmap.getWidth() / 3;
	        		int blockHeight = bitmap.getHeight() / 3;
	        	
						//立ち絵に応じて表示の位置を変える
						int point = 0;
						Rect drwRect = new Rect(0, 0, blockWidth, blockHeight);
						Rect srcRect = new Rect(0,0,80,120);
						Rect drwRect3 = new Rect(12,12,143,207);
						Rect drwRect2 = new Rect(18,12,137,207);

						GPBonus bonus = getResponseInstance().getGPBonusState();
						if( bonus == GPBonus.BIG ){
							point = 1;
						} else if( bonus == GPBonus.REG ){
							point = 2;
						}
						// The row comes from GPDatapanelView's anmCount, so this tile must stay in
						// step with the panel's animation; a count of 3 or more would select a row
						// below the sheet.
						drwRect.top = GPDatapanelView.getInstance().anmCount * blockHeight;
						drwRect.bottom = drwRect.top + blockHeight;
						drwRect.left = point * blockWidth;
						// The right edge adds the rect's previous right, which is still blockWidth
						// from its construction, so the source rect is exactly one block wide. For
						// point 2 and blockWidth 80 this gives left 160 and right 240.
						drwRect.right = drwRect.left + drwRect.right;
		                
						// 156x220 matches the unscaled avatar ImageView size set further down; the
						// layout params scale it by magni.
						Bitmap dropbitmap = Bitmap.createBitmap(156, 220, Bitmap.Config.ARGB_8888);
						Canvas dropCanvas = new Canvas(dropbitmap);
						Bitmap dropImg = BitmapFactory.decodeResource(_activity.getResources(), R.drawable.gpsdk_18_001);
						dropCanvas.drawBitmap(dropImg, 0, 0, null);

						dropCanvas.drawBitmap(bitmap, drwRect, drwRect3, null);

						// Bitmap indices assume a level from 1 to 5 and avatar frames laid out
						// consecutively per rarity; level 0 would read the slot before the
						// rarity's first frame. An unknown rarity draws no overlay, only the frame
						// and the sheet tile.
						switch(rarity){
						case 1:
							dropCanvas.drawBitmap(GPResStorage.bitmaps[GPResStorage.avatar_n1 + getAvatarLevel() - 1], srcRect, drwRect2, null);
							break;
						case 2:
							dropCanvas.drawBitmap(GPResStorage.bitmaps[GPResStorage.avatar_r1 + getAvatarLevel() - 1], srcRect, drwRect2, null);
							break;
						case 3:
							dropCanvas.drawBitmap(GPResStorage.bitmaps[GPResStorage.avatar_sr1 + getAvatarLevel() - 1], srcRect, drwRect2, null);
							break;
						case 4:
							dropCanvas.drawBitmap(GPResStorage.bitmaps[GPResStorage.avatar_ur1 + getAvatarLevel() - 1], srcRect, drwRect2, null);
							break;
						case 5:
							dropCanvas.drawBitmap(GPResStorage.bitmaps[GPResStorage.avatar_gr1 + getAvatarLevel() - 1], srcRect, drwRect2, null);
							break;
						default:
							break;
						}
		                
						// This runs on the Timer thread rather than the UI thread, and it
						// allocates and decodes a new bitmap on every 200 ms tick.
						avatarImg.setImageBitmap(dropbitmap);
	        	}
        	}, 0, 200);
        }
	
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int)(156*magni), (int)(220*magni));
		params.gravity = Gravity.CENTER_VERTICAL;
		layout1.addView(avatarImg, params);
		GPPlayStorage playStorage = GPPlayStorage.getIns();
    	
		//基本情報表示および管理用
		LinearLayout infoLayout = new LinearLayout(_activity);
		infoLayout.setOrientation(LinearLayout.VERTICAL);

		//レアリティ表示用
		TextView text1 = new TextView(_activity);
		switch(rarity){
		case 1:
			text1.setText("N");
			break;
		case 2:
			text1.setText("R");
			break;
		case 3:
			text1.setText("SR");
			break;
		case 4:
			text1.setText("UR");
			break;
		case 5:
			text1.setText("GR");
			break;
		default:
			text1.setText("?");
			break;
		}
		text1.setTextSize(11*magni);
		text1.setTextColor(Color.WHITE);
		text1.setGravity(Gravity.CENTER_HORIZONTAL);
		infoLayout.addView(text1);
		
		//名前表示用
		TextView text2 = new TextView(_activity);
		String name = playStorage.getStr(GPPlayS.AVATAR_NAME);
		text2.setText(name);
		text2.setTextSize(15*magni);
		text2.setTextColor(Color.YELLOW);
		text2.setBackgroundResource(R.drawable.gpsdk_18_002);
		text2.setGravity(Gravity.CENTER_HORIZONTAL);
		infoLayout.addView(text2);
		
		//レベル表示
		TextView text3 = new TextView(_activity);
		// Levels outside 1 to 5 leave the level label empty.
		switch(getAvatarLevel()){
		case 5:
			text3.setText("レベル★★★★★");
			break;
		case 4:
			text3.setText("レベル★★★★");
			break;
		case 3:
			text3.setText("レベル★★★");
			break;
		case 2:
			text3.setText("レベル★★");
			break;
		case 1:
			text3.setText("レベル★");
			break;
		}
		text3.setTextSize(11*magni);
		text3.setTextColor(Color.WHITE);
		text3.setGravity(Gravity.CENTER_HORIZONTAL);
		infoLayout.addView(text3);

		//区切り線
		ImageView line = new ImageView(_activity);
		line.setBackgroundResource(R.drawable.gpsdk_18_003);
		infoLayout.addView(line);

		//スキルポイント表示用
		TextView text4 = new TextView(_activity);
		text4.setText("スキルポイント " + playStorage.getStr(GPPlayS.AVATAR_POINT));
		text4.setTextSize(11*magni);
		text4.setTextColor(Color.WHITE);
		text4.setGravity(Gravity.CENTER_HORIZONTAL);
		infoLayout.addView(text4);
	
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params2.gravity = Gravity.CENTER_VERTICAL;
		layout1.addView(infoLayout, params2);
	
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER_HORIZONTAL;

		layout.addView(layout1, params);


		//詳細情報表示(レイアウト)
		//背景部分
		LinearLayout layout3 = new LinearLayout(_activity);
		layout3.setBackgroundResource(R.drawable.gpsdk_14_000_3);
		params = new LinearLayout.LayoutParams((int)(610*magni), (int)(198*magni));
		params.gravity = Gravity.CENTER_HORIZONTAL;
		layout3.setLayoutParams(params);
		layout.addView(layout3);
		
		//テキスト表示
		ScrollView scroll = new ScrollView(_activity);
		scroll.setPadding(pad, (int)(15*magni), pad, (int)(15*magni));
		scroll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		layout3.addView(scroll);
		
		TextView text5 = new TextView(_activity);
		String str = "■アバター説明" + "\n"
				   + playStorage.getStr(GPPlayS.AVATAR_DETAIL) + "\n\n"
				   + "■スキル効果説明"+ "\n"
		 		   + playStorage.getStr(GPPlayS.AVATAR_SKILL_DETAIL);
		text5.setText(str);
		text5.setTextSize(11*magni);
		text5.setTextColor(Color.WHITE);
		text5.setPadding(pad, (int)(15*magni), pad, (int)(15*magni));
		scroll.addView(text5);
		
		//ボタン部分作成
    	Button button = new Button(_activity);
    	button.setBackgroundResource(R.drawable.gpsdk_14_029);
    	button.setOnClickListener(new View.OnClickListener() {
    		public void onClick(View arg0) {
    			
    			// The dialog is closed through GPMyDialog by id rather than dismissed directly,
    			// then play resumes and the redraw timer stops.
    			GPMyDialog.onDismissDialog(id);
    			_activity.getController().onClosePopupAndPlay("rest");
    			timer.cancel();
    		}
    	});

    	params = new LinearLayout.LayoutParams((int)(210*magni), (int)(59*magni), 1.0f);
    	params.setMargins(15, 15, 15, 15);
    	params.gravity = Gravity.CENTER_HORIZONTAL;
    	button.setLayoutParams(params);
    	
    	layout.addView(button);
    	
    	layout.setPadding((int)(30*magni), (int)(30*magni), (int)(30*magni), (int)(30*magni));

    	dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.setContentView(layout);

		return dialog;
	}
    
    public boolean isRankingShow(){
		SharedPreferences data = _activity.getSharedPreferences("time_data", Context.MODE_PRIVATE);
		long before = data.getLong("before", 0);
		
		// The time is shifted by the storage's correction offset, presumably the server clock
		// difference, so the daily reset follows that clock rather than only the device clock.
		String date = GPDateUtil.getDateTimeStr(new Date(System.currentTimeMillis() + GPPlayStorage.getIns().getCorrectionTime()));
		// The ranking pops up at most once per day, with the day boundary at 05:00 on the
		// corrected date. The first 10 characters are taken to be the date part of the formatted
		// string.
		date = date.substring(0, 10) + " 05:00:00";
		Log.d("test", date);
		Date ranking = new Date();
		// If parsing fails, ranking stays at the current device time, which is then compared with
		// the stored corrected time.
		try {
			ranking = GPDateUtil.getDate(date);
		} catch (Exception e) {
		}
		
		// The ranking shows when today's 05:00 is later than the last time it was shown; showing
		// it stores the current corrected time. With no stored value, before is 0, so the first
		// call always returns true.
		if( ranking.getTime() > before ){
			SharedPreferences.Editor editor = data.edit();
			editor.putLong("before", System.currentTimeMillis() + GPPlayStorage.getIns().getCorrectionTime());
			editor.commit();
			return true;
		}else{
			return false;
		}
    }

    /**
     * This is shared by the latest ranking dialog and its delayed timeout check; opening a second
     * ranking dialog resets it for both.
     */
    boolean isLoad;
	public Dialog rankingDialog(boolean isFirst){
    	final Dialog dialog = new GPCustomDialog(_activity);
    	
        DisplayMetrics metrics = new DisplayMetrics();
    	_activity.getWindowManager().getDefaultDisplay().getMetrics(metrics); //インスタンス取得
        
        float magni = metrics.widthPixels/750f;
        
    	//レイアウトを作成
    	LinearLayout layout = new LinearLayout(_activity);
    	layout.setOrientation(LinearLayout.VERTICAL);
    	layout.setBackgroundResource(R.drawable.gpsdk_14_000);
    	layout.setPadding((int)(0*magni), (int)(60*magni), (int)(0*magni), (int)(60*magni));

    	//ランキング説明イメージ
        Bitmap dropImg = BitmapFactory.decodeResource(_activity.getResources(), R.drawable.gpsdk_14_200);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int)(dropImg.getWidth()*magni), (int)(dropImg.getHeight()*magni));
		params.gravity = Gravity.CENTER;
		final ImageView rankImg = new ImageView(_activity);
		rankImg.setImageResource(R.drawable.gpsdk_14_219);
		rankImg.setLayoutParams(params);
		layout.addView(rankImg);

		isLoad = false;
		final TextView text = new TextView(_activity);
		final WebView rankingView = new WebView(_activity);
		// The URL is loaded before the WebViewClient is set; the client's callbacks, including the
		// timeout, rely on being registered before page events arrive.
		rankingView.loadUrl(GPPlayStorage.getIns().getStr(GPPlayS.RANKING_URL));
		rankingView.setWebViewClient(new WebViewClient() {
		    @Override
		    public void onReceivedError(WebView view, int errorCode,String description, String failingUrl) {
		    	rankingView.setVisibility(View.GONE);
		    	text.setVisibility(View.VISIBLE);
		    }
		    
		    @Override
		    public void onPageFinished(WebView view, String url) {
		    	isLoad = true;
		    }
		    @Override
		    public void onPageStarted(WebView view, String url, Bitmap favicon) {
		    	// 4秒以内に読み込みが終わらなければエラー表示に切り替える
		    	Handler handler = new Handler(Looper.getMainLooper());
		    	// The timeout is scheduled from onPageStarted, so every page start, including
		    	// redirects, adds another 4 s check. A page that has not finished within 4 s is
		    	// hidden, loading stops, and the error text appears.
		    	handler.postDelayed(new Runnable() {
		    	    @Override
					public void run() {
		    	    	if(!isLoad){
		    	    		rankingView.setVisibility(View.GONE);
		    	    		text.setVisibility(View.VISIBLE);
		    	    		rankingView.stopLoading();
		    	    	}
		    	    }
		    	}, 4000);
		    }
		});
		rankingView.getSettings().setJavaScriptEnabled(true);
		// The web view's height is 80% of the screen minus the scaled header image and the 59 px
		// button.
		params = new LinearLayout.LayoutParams((int)(600*magni), (int)(0.8f*metrics.heightPixels-dropImg.getHeight()*magni-59*magni));
		params.setMargins((int)(15*magni),(int)(30*magni),(int)(15*magni),(int)(15*magni));
		params.gravity = Gravity.CENTER_HORIZONTAL;
		layout.addView(rankingView, params);
		
		text.setText("通信状況がよくないのでランキングを開くことが出来ませんでした。通信状況が良い場所でランキングウィンドウを開き直して下さい");
		text.setTextColor(Color.WHITE);
		// The error text shares the web view's layout params and stays hidden until loading fails
		// or times out.
		layout.addView(text, params);
		text.setVisibility(View.GONE);

    	//閉じるボタン
    	Button button = new Button(_activity);
    	button.setBackgroundResource(R.drawable.gpsdk_14_001);
    	button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// 29 and 30 are the GPMyDialog ids for the first-launch and manual ranking
				// dialogs; the caller must pass isFirst to match the id the dialog was shown
				// under.
				if( isFirst ){
					GPMyDialog.onDismissDialog(29);
				}else{
					GPMyDialog.onDismissDialog(30);
				}
			}
    	});

    	params = new LinearLayout.LayoutParams((int)(210*magni), (int)(59*magni));
    	params.gravity = Gravity.CENTER_HORIZONTAL;
    	button.setLayoutParams(params);
    	
    	layout.addView(button);

    	// The content is 750 design pixels wide, which is the full screen width after scaling.
    	LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams((int)(750*magni), LinearLayout.LayoutParams.MATCH_PARENT);
    	params2.gravity = Gravity.CENTER_VERTICAL;
    	
    	dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.setContentView(layout, params2);
		return dialog;
    }
}
