/*
 * Shows the player's record list as a full-screen overlay and opens a floating detail popup for a
 * tapped row. The constructor inflates the base layout and builds the popup's content views.
 * onPopupCreate, called through GPPopupLayerIF, then wires the back button and the list and
 * attaches the adapter, which reads rows straight from GPPlayStorage's myreco list.
 * dispatchTouchEvent watches every gesture before the children see it, deciding from the
 * touch-down x position whether a later row click may open the popup and closing it on vertical
 * drags. The touch code and the click listener share the highlight state beforecell/beforeview and
 * the canShowPopup flag, and onFree (also reached through onPopupDestroy) tears everything down.
 */
package net.galrinia.gp.androidsdk.material;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import net.galrinia.gp.androidsdk.GPActivity;
import net.galrinia.gp.androidsdk.GPSimulatorSceneBase;
import net.galrinia.gp.androidsdk.R;
import net.galrinia.gp.androidsdk.controller.GPController;
import net.galrinia.gp.androidsdk.controller.GPMyreco;
import net.galrinia.gp.androidsdk.storage.GPPlayStorage;
import net.galrinia.gp.androidsdk.util.LogUtil;

/**
 * レコードリストの表示
 *
 */
public class GPMyrecoView extends LinearLayout implements GPPopupLayerIF {

	//次のGUIをここで管理　//
	private static GPMyrecoView instance = null;					//インスタンスオブジェクト
	private GPController _controller;								//ゲーム進行コントローラ
	/**
	 * Clears the static reference held by getInstance without freeing anything.
	 */
	public static void resetStaticVar(){ instance = null;};

	private Context _context;

	ListView bk_lv = null;
	ImageButton bk_ib = null;
	ImageView bk_title = null;
	MyrecoListAdapter _adapter;

	PopupWindow popup;
	TextView poptitle;
	TextView popdetail;
	ImageView popbar;
	LinearLayout poplv;
	Handler mHandler;
	/**
	 * Written on each ACTION_DOWN in dispatchTouchEvent and read by the row click listener, so a
	 * click only opens the popup when its gesture began inside the allowed x band.
	 */
	boolean canShowPopup;
	float touchX,touchY;
	/**
	 * Position of the highlighted row, or -1 for none; beforeview holds that row's view so its
	 * background can be restored later.
	 */
	int beforecell;
	View beforeview;

	public GPMyrecoView(Context context,  GPController controller) {
		super(context);

		_context = context;
		mHandler = GPActivity.getHandlerInstance();

		instance = this;
		_controller = controller; //初期化完了

		//フォーカス取得
		setFocusable(true);

		//レイアウトの読み込み
		String _inflater = Context.LAYOUT_INFLATER_SERVICE;
		LayoutInflater li = (LayoutInflater)context.getSystemService(_inflater);
		View _view = li.inflate(R.layout.gpsdk_myrecolist_view, null, false);
		addView(_view);

        setOrientation(LinearLayout.VERTICAL);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setLayoutParams(lp);

        //関連
        DisplayMetrics dm = new DisplayMetrics();
		((Activity)_context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The layout is designed for a 750-unit-wide screen; for example, a 1080 px wide display
		// gives scale 1.44, so the 645-unit popup becomes about 928 px.
		float scale = dm.widthPixels / (float)750;

		popup = new PopupWindow();
		poptitle = new TextView(_context);
		poptitle.setTextColor(Color.WHITE);
		// The size is truncated to whole dip after scaling, so 12 * 1.44 = 17.28 becomes 17.
		poptitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (int)(12 * scale));
		poptitle.setTypeface(Typeface.DEFAULT_BOLD);
		popdetail = new TextView(_context);
		popdetail.setTextColor(Color.WHITE);
		popdetail.setLineSpacing(0, 1.2f);	//行間を調整する
		popdetail.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (int)(10 * scale));
		popbar = new ImageView(_context);
        popbar.setImageResource(R.drawable.gpsdk_10_019);
        popbar.setLayoutParams(new LayoutParams((int)(582 * scale), (int)(24 * scale)));
		poplv = new LinearLayout(_context);
		poplv.setOrientation(LinearLayout.VERTICAL);
		poplv.setBackgroundResource(R.drawable.gpsdk_10_020);
		poplv.setLayoutParams(new LayoutParams((int)(645 * scale), LayoutParams.WRAP_CONTENT));
		poplv.setPadding((int)(24*scale), (int)(12*scale), (int)(24*scale), (int)(24*scale));
		poplv.addView(poptitle);
		poplv.addView(popbar);
		poplv.addView(popdetail);
		popup.setContentView(poplv);
		popup.setWindowLayoutMode(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		popup.setOutsideTouchable(false);		//画面タッチでポップアップを消す
		// Any touch that reaches the popup clears the row highlight and closes the popup;
		// returning false lets the popup handle the event normally as well.
		popup.setTouchInterceptor(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(beforecell != -1 && beforeview != null){
					ViewHolder holder = (ViewHolder)beforeview.getTag();
					holder.lv.setBackgroundResource(R.drawable.gpsdk_10_014);
				}
				beforecell = -1;
				beforeview = null;
				((Activity)_context).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						popup.dismiss();
					}
				});
				return false;
			}
		});

		// The starting state is no popup allowed and no highlighted row.
		canShowPopup = false;
		beforecell = -1;
		beforeview = null;
	}

// -------------------------------------------------------
// カスタムAdapter
// -------------------------------------------------------
	private class MyrecoListAdapter  extends BaseAdapter{

		/**
		 * A null list is reported as zero rows.
		 */
		@Override
		public int getCount() {
			//GPMyreco数
			return GPPlayStorage.getIns().getMyrecoList() != null ? GPPlayStorage.getIns().getMyrecoList().size() : 0;
		}
		@Override
		public Object getItem(int position) {
			// Positions at or past the end return null instead of throwing.
			return getCount() > position ? GPPlayStorage.getIns().getMyrecoList().get(position) : null;
		}
		@Override
		public long getItemId(int position) {
			GPMyreco _obj = (GPMyreco)getItem(position);
			// Uses the record's own number as the row id, or 0 when there is no record.
			return _obj == null ? 0 : _obj.getNo();
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return getStatusView(position, convertView, parent);
		}
		@Override
		public boolean isEnabled(int position) {
			return true;
		}
	}

	/**
	 * Builds or refills one row for the adapter. A recycled view is reused only if it carries a
	 * ViewHolder tag. The record is read directly from the storage list by position. Each element
	 * is sized and placed in 750-unit coordinates times the screen scale.
	 */
	private View getStatusView(int position, View convertView, ViewGroup parent) {

		View _v = convertView;
		ViewHolder holder = null;
		boolean newcreate = false;

		// A recycled view without a tag is treated like no view and inflated again.
		if(_v == null || (_v != null && _v.getTag() == null)){//まっさら
			newcreate = true;
		}

		if(newcreate){
			LayoutInflater li = (LayoutInflater)_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			_v = li.inflate(R.layout.gpsdk_myrecolist_view_row2, null);
			holder = new ViewHolder();
			holder.lv = (FrameLayout)_v.findViewById(R.id.myreco2_block);
			holder.no = (TextView)_v.findViewById(R.id.myreco2_no);
			holder.rank = (ImageView)_v.findViewById(R.id.myreco2_rank);
			holder.name = (TextView)_v.findViewById(R.id.myreco2_title);
			holder.detailicon = (ImageView)_v.findViewById(R.id.myreco2_detailicon);
			holder.stateimg = (ImageView)_v.findViewById(R.id.myreco2_stateimg);
			holder.statebase = (ImageView)_v.findViewById(R.id.myreco2_statebase);
			_v.setTag(holder);
		}else{
			holder = (ViewHolder)_v.getTag();
		}

		final Object[] args = new Object[1];
		GPMyreco _info = GPPlayStorage.getIns().getMyrecoList().get(position);

    	DisplayMetrics dm = new DisplayMetrics();
		((Activity)_context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		float scale = dm.widthPixels / (float)750;
		//TextViewのデータ設定
		Bitmap workbmp = null;
		Bitmap workbmp2 = null;
		FrameLayout.LayoutParams layoutParams2 = null;
		int clearrate = 0;

		//背景を構成
		workbmp = BitmapFactory.decodeResource(getResources(), R.drawable.gpsdk_10_002);
		// The row is 708 units wide, and its height is the background bitmap's pixel height
		// multiplied by scale.
		LinearLayout.LayoutParams llayoutParams = new LinearLayout.LayoutParams((int)(708*scale), (int)(workbmp.getHeight()*scale));
        llayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		holder.lv.setLayoutParams(llayoutParams);
		holder.lv.setPadding(0, 0, (int)(10*scale), 0);

		//No
		args[0] = _info.getLookNo();
		// The one-element array is passed as the varargs, so look number 7 is shown as "07".
		holder.no.setText(String.format("%02d", args));
		holder.no.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11 * scale);
		layoutParams2 = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams2.gravity = Gravity.CENTER_VERTICAL;
		// Shifts the number left by half its text size in pixels so that it sits roughly centred
		// on the 34-unit mark.
		layoutParams2.leftMargin = (int)(34 * scale) - (int)(holder.no.getTextSize() / 2);
		holder.no.setLayoutParams(layoutParams2);
		//ランクイメージ リソースセット > サイズダウンで実現している
		if(_info.getRank().equals("SSS")){
			workbmp = BitmapFactory.decodeResource(getResources(), R.drawable.gpsdk_10_110);
		}else{
			workbmp = BitmapFactory.decodeResource(getResources(), R.drawable.gpsdk_10_114);
		}
		holder.rank.setImageResource(GPMyrecoView.getMissionRankResource(_info.getRank()));
		layoutParams2 = new FrameLayout.LayoutParams((int)(workbmp.getWidth()*scale), (int)(workbmp.getHeight()*scale));
        layoutParams2.gravity = Gravity.CENTER_VERTICAL;
        // Centres the rank badge horizontally on the 95-unit mark.
        layoutParams2.leftMargin = (int)(95 * scale) - (int)(workbmp.getWidth() * scale / 2);
        holder.rank.setLayoutParams(layoutParams2);
		//タイトル
		holder.name.setText(_info.getTitle());
		layoutParams2 = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams2.gravity = Gravity.CENTER_VERTICAL;
		layoutParams2.leftMargin = (int)(130 * scale);
		holder.name.setLayoutParams(layoutParams2);		//左からの相対位置を指定
		//ポップアップアイコン リソースセット > スケールを変更できるようにしている
		workbmp = BitmapFactory.decodeResource(getResources(), R.drawable.gpsdk_10_018);
		// The icon is scaled as a bitmap instead of through layout params, which keeps its drawn
		// size tied to scale.
		workbmp2 = Bitmap.createScaledBitmap(workbmp, (int)(workbmp.getWidth() * scale), (int)(workbmp.getHeight() * scale), false);
		holder.detailicon.setImageBitmap(workbmp2);

		//達成レート(クリアのみの場合は無い)
		int clearstate = _info.getClearState(_controller);
		if(!_info.isClear()){
			//状態の表示
			workbmp = BitmapFactory.decodeResource(getResources(), R.drawable.gpsdk_10_016);
			//ゲージ表示と枠を分離
			clearrate = (int)(workbmp.getWidth() * (float)clearstate/100);
			if(clearrate > workbmp.getWidth()){ clearrate = workbmp.getWidth(); }
			if(clearrate != 0){
				// Crops the left clearrate pixels of the gauge and then scales them. If the scaled
				// width truncates to 0, the fill is hidden instead of creating a zero-width
				// bitmap.
				workbmp2 = Bitmap.createBitmap(workbmp, 0, 0, clearrate, workbmp.getHeight());
				if((int)(workbmp2.getWidth() * scale) != 0){
					workbmp = Bitmap.createScaledBitmap(workbmp2, (int)(workbmp2.getWidth() * scale), (int)(workbmp2.getHeight() * scale), false);
					holder.stateimg.setImageBitmap(workbmp);
			        holder.stateimg.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			        holder.stateimg.setVisibility(View.VISIBLE);
				}else{
					holder.stateimg.setVisibility(View.GONE);
				}
			}else{
				//本当にゼロ%不達
				holder.stateimg.setVisibility(View.GONE);
			}
			//ベース画像表示
			holder.statebase.setVisibility(View.VISIBLE);
			// The empty gauge frame is fixed at 104 x 45 units and is drawn under the fill.
			holder.statebase.setLayoutParams(new FrameLayout.LayoutParams((int)(104 * scale), (int)(45 * scale)));
		}else{
			//クリア状態
			holder.stateimg.setImageResource(R.drawable.gpsdk_10_017);
	        holder.stateimg.setLayoutParams(new FrameLayout.LayoutParams((int)(104 * scale), (int)(45 * scale)));
	        holder.stateimg.setVisibility(View.VISIBLE);
	        holder.statebase.setVisibility(View.GONE);	//クリアの場合ベース画像非表示
		}

		return _v;
	}

	/**
	 * Caches the row's child views in the row's tag so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		FrameLayout	    lv;
		TextView		no;
		ImageView		rank;
		TextView		name;
		ImageView		detailicon;
		ImageView		stateimg;
		ImageView		statebase;

		/**
		 * Drops every child reference and the frame's drawing cache.
		 */
		public void Free(){
			//廃棄必要
			if(lv != null){ lv.destroyDrawingCache(); lv = null; }
			no = null; rank = null; name = null;
			detailicon = null; stateimg = null; statebase = null;
		}
	}

	/**
	 * Returns the most recently constructed view, or null after delInstance or resetStaticVar.
	 */
	public static GPMyrecoView getInstance(){
		return instance;
	}

	public static void delInstance(){
		if(instance != null){
			instance = null;
		}
	}

	/**
	 * 解放処理(シーンインスタンス解放時にここで機能インスタンスを開放する)
	 */
	public void onFree(){
		// Closes a visible popup, clears the static instance, detaches the list listener and
		// caches, nulls the held views and context, and removes all child views.
		LogUtil.d("onFree", "GPMyrecoView");

		if(popup != null && popup.isShowing()){ popup.dismiss(); }
		delInstance();
		if(bk_lv != null){
			bk_lv.clearDisappearingChildren();
			bk_lv.setDivider(null);
			bk_lv.setOnItemClickListener(null);
			bk_lv.destroyDrawingCache();
			bk_lv = null;
		}
		if(bk_ib != null){ bk_ib = null; }
		if(bk_title != null){ bk_title = null; }
		if(_context != null){ _context = null; }

		destroyDrawingCache();
		removeAllViews();
	}

	/**
	 * 実質的なポップアップ実行部
	 * GPPopupLayerのインターフェイスとして実装が必要なメソッド
	 */
	@Override
	public View onPopupCreate(final GPActivity _activity) {
	    // Relies on the layout inflated in the constructor, because every findViewById below looks
	    // inside it.
	    final DisplayMetrics dm = new DisplayMetrics();
		_activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		final float scale = dm.widthPixels / (float)750;

		bk_title = (ImageView) findViewById(R.id.myrecolist_title);
		FrameLayout.LayoutParams llp = new FrameLayout.LayoutParams((int)(750*scale), (int)(72*scale));
		bk_title.setLayoutParams(llp);
		bk_ib = (ImageButton) findViewById(R.id.myrecolist_button);
		llp = new FrameLayout.LayoutParams((int)(138*scale), (int)(42*scale));
		llp.setMargins((int)(75*scale), (int)(15*scale), 0, 0);
		bk_ib.setLayoutParams(llp);
		// Swaps the back button image between pressed and released. Returning false lets the click
		// listener still fire.
		bk_ib.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					bk_ib.setBackgroundResource(R.drawable.back_b);
					break;
				case MotionEvent.ACTION_UP:
					bk_ib.setBackgroundResource(R.drawable.back_a);
					break;
				case MotionEvent.ACTION_CANCEL:
					bk_ib.setBackgroundResource(R.drawable.back_a);
					break;
				}
				return false;
			}
		});
		// Closes the detail popup, then hands control to the current scene's back-key handling.
		bk_ib.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				//ポップアップを閉じてシーンから叩き出す
				_activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						popup.dismiss();
					}
				});
				((GPSimulatorSceneBase)_activity.getScene()).onBackKeyDown();
			}
		});
		bk_lv = (ListView) findViewById(R.id.myrecolist_list);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		lp.gravity = Gravity.CENTER_VERTICAL;
		bk_lv.setLayoutParams(lp);
		bk_lv.setScrollingCacheEnabled(false);
		bk_lv.setBackgroundColor(Color.TRANSPARENT);
		bk_lv.setCacheColorHint(Color.TRANSPARENT);
		// The previous highlight is restored and the new row recorded even when canShowPopup is
		// false. Highlighting and showing the popup only happen when the gesture began inside the
		// allowed x band.
		bk_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(final AdapterView<?> parent, final View view, int position, long id) {

				//今まで選択していたセルの背景を戻す
				if(beforecell != -1 && beforeview != null){
					ViewHolder holder = (ViewHolder)beforeview.getTag();
					holder.lv.setBackgroundResource(R.drawable.gpsdk_10_014);
				}
				beforecell = position;
				beforeview = view;

				//選択されたセルの背景を変更
				ViewHolder holder = (ViewHolder)view.getTag();

				if(canShowPopup == false){ return; }

				holder.lv.setBackgroundResource(R.drawable.gpsdk_10_013);

				//ポップアップ表示
				GPMyreco _obj = GPPlayStorage.getIns().getMyrecoList().get(position);

				//詳細の形成 達成率に応じて詳細の形成を変えるのでここでGPMyrecoにはいっていないデータを求める
				String detail = String.valueOf(new String());
				detail += _obj.getDetail();

				//クリア達成以外に関してレートを表示
				if(!_obj.isClear()){
					// Progress such as "(3/10)" is appended only for uncleared records with a
					// positive target count.
					if(_obj.getClearNum(_controller) > 0){
						detail += "("+_obj.getNowNum(_controller)+"/"+_obj.getClearNum(_controller)+")";
					}
				}

				//報酬のあり無しに対する表示
				if(!_obj.getReward().equals("なし")){
					detail += "\n報酬:"+_obj.getReward();
				}

				poptitle.setText("No."+_obj.getLookNo()+"  "+_obj.getTitle());
				popdetail.setText(detail);
				_activity.runOnUiThread(new Runnable() {
					@Override  public void run() {

				    	// A row below the top third of the screen puts the popup at one fifth of
				    	// the height, otherwise at five eighths. On a 1080 x 1920 screen a row at
				    	// y=800 gives a popup at x=76, y=384, and a row at y=300 gives x=76,
				    	// y=1200. A popup that is already showing is moved instead of shown again.
				    	if(popup.isShowing()){
				    		//位置更新
				    		if(dm.heightPixels/3 < view.getY()){
					    		popup.update((dm.widthPixels - (int)(645 * scale))/2, dm.heightPixels/5, (int)(645 * scale), popup.getHeight());
				    		}else{
				    			popup.update((dm.widthPixels - (int)(645 * scale))/2, dm.heightPixels*5/8, (int)(645 * scale), popup.getHeight());
				    		}
				    	}else{
				    		//新規表示
				    		if(dm.heightPixels/3 < view.getY()){
				    			popup.showAtLocation(parent, Gravity.LEFT|Gravity.TOP, (dm.widthPixels - (int)(645 * scale))/2, dm.heightPixels/5);
				    		}else{
				    			popup.showAtLocation(parent, Gravity.LEFT|Gravity.TOP, (dm.widthPixels - (int)(645 * scale))/2, dm.heightPixels*5/8);
				    		}
				    	}
					}
				});

			}
		});
		_adapter = new MyrecoListAdapter();
		bk_lv.setAdapter(_adapter);

        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setLayoutParams(layoutParams);

        // Semi-transparent black (alpha 0xb3, about 70%) dims whatever lies beneath the overlay.
        setBackgroundColor(0xb3000000);

		return this;
	}

	/**
	 * ポップアップウインドウが廃棄されるときに呼ばれる機能
	 * このポップアップ上に確保してあるオブジェクトをすべてここで廃棄すべき(interfaceのメソッド)
	 */
	@Override
	public void onPopupDestroy(GPActivity activity) {
		// All cleanup is done by onFree.
		onFree();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Consumes every touch that no child handled, so nothing passes through to the views
		// beneath the overlay.
		return true;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
        // Runs before the children get the event, so the flags are already set when the list's
        // click listener reads them.
        switch (event.getAction()){
    	case MotionEvent.ACTION_DOWN:
    		touchX = event.getX();
    		touchY = event.getY();
			DisplayMetrics dm = new DisplayMetrics();
		    ((Activity)_context).getWindowManager().getDefaultDisplay().getMetrics(dm);
			float scale = dm.widthPixels / (float)750;
    		// Only a touch-down between 550 and 650 units from the left (792 to 936 px at scale
    		// 1.44) allows a popup. Any other touch-down closes the popup.
    		if((550 * scale) < touchX && touchX < (650 * scale)){
    			canShowPopup = true;
    		}else{
    			//条件外の場合には問答無用でポップアップを破棄
    			canShowPopup = false;
				//ポップアップを閉じる
				((Activity)_context).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						popup.dismiss();
					}
				});
    		}
    		break;
    	case MotionEvent.ACTION_MOVE:
    		float nowTouchY = event.getY();
    		// A drag of more than 50 px upward always clears the highlight and closes the popup. A
    		// drag of more than 50 px downward does this only while the popup is showing.
    		if(touchY - 50 > nowTouchY || (touchY + 50 < nowTouchY && popup.isShowing())){
    	    	if(beforecell != -1 && beforeview != null){
    	    		ViewHolder holder = (ViewHolder)beforeview.getTag();
    	    		holder.lv.setBackgroundResource(R.drawable.gpsdk_10_014);
    	    	}
    	    	beforecell = -1;
    	    	beforeview = null;
				//ポップアップを閉じる
				((Activity)_context).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						popup.dismiss();
					}
				});
    		}
    		break;
    	case MotionEvent.ACTION_UP:
    		break;
    	case MotionEvent.ACTION_CANCEL:
    		//選択状態は解除でいいだろう
    		canShowPopup = false;
    		break;
		}

		// Every event still reaches the children after the bookkeeping above.
		return super.dispatchTouchEvent(event);
	}

	/**
	 * Closes the popup without changing the highlight or flags.
	 */
	public void closePopup() {
		((Activity)_context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				popup.dismiss();
			}
		});
	}

//---------------------------
// 外部で利用するメソッド
//---------------------------
	//ミッション看板 1桁のみ対応
	public static int getMissionNoResource(int num){
		// Maps the digits 0 to 9 to their images; any other value falls back to the image for 0.
		int ret = R.drawable.gpsdk_10_100;
		switch(num){
			case 0: ret = R.drawable.gpsdk_10_100; break;
			case 1: ret = R.drawable.gpsdk_10_101; break;
			case 2: ret = R.drawable.gpsdk_10_102; break;
			case 3: ret = R.drawable.gpsdk_10_103; break;
			case 4: ret = R.drawable.gpsdk_10_104; break;
			case 5: ret = R.drawable.gpsdk_10_105; break;
			case 6: ret = R.drawable.gpsdk_10_106; break;
			case 7: ret = R.drawable.gpsdk_10_107; break;
			case 8: ret = R.drawable.gpsdk_10_108; break;
			case 9: ret = R.drawable.gpsdk_10_109; break;
		}
		return ret;
	}
	//ミッションランク看板
	public static int getMissionRankResource(String rank){
		// Recognises SSS, S, A and B; every other rank gets gpsdk_10_114.
		int ret = R.drawable.gpsdk_10_114;
		if(rank.equals("SSS")){
			ret = R.drawable.gpsdk_10_110;
		}else if(rank.equals("S")){
			ret = R.drawable.gpsdk_10_111;
		}else if(rank.equals("A")){
			ret = R.drawable.gpsdk_10_112;
		}else if(rank.equals("B")){
			ret = R.drawable.gpsdk_10_113;
		}
		return ret;
	}

}
