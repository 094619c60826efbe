/*
 * Shows the menu as a full-screen list popup whose rows come from seven fixed entries, some hidden
 * by configuration. Static flags read from GPInfoStorage decide which rows exist. ISUSE shifts
 * positions when MYRECO is unused, isOption drops the OPTIONPACK row, and a CDN/light check drops
 * RESOURCE. The adapter's getCount, getMenuView and the row click handler apply the same position
 * mapping, so a row's image and its action agree. onPopupCreate lays out the views and attaches
 * the adapter before the list can show; onPopupDestroy frees them.
 */
package net.galrinia.gp.androidsdk.material;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.DisplayMetrics;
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

import net.galrinia.gp.androidsdk.GPActivity;
import net.galrinia.gp.androidsdk.GPSimulatorSceneBase;
import net.galrinia.gp.androidsdk.R;
import net.galrinia.gp.androidsdk.storage.GPInfoStorage;
import net.galrinia.gp.androidsdk.util.LogUtil;

public class GPMenuView extends LinearLayout implements GPPopupLayerIF {
// Menu
	public static int ISUSE = 0;
	/**
	 * Entry codes, not list rows; MENUMAX is the entry count before any entry is hidden.
	 */
	public static final int MYRECO = 0;
	public static final int PLAYDATA = 1;
	public static final int SETTING = 2;
	public static final int BUYPACHIDL = 3;
	public static final int OPTIONPACK = 4;
	public static final int HOWTO = 5;
	public static final int RESOURCE = 6;
	public static final int MENUMAX = 7;
	/**
	 * False when the stored option-pack maximum matches either zero spelling checked below, which
	 * hides the OPTIONPACK row.
	 */
	private static boolean isOption = false;

	GPSimulatorSceneBase _sbase = null;
	Handler mHandler = null;
	private Context _context = null;
	private static GPMenuView instance = null;

	/**
	 * The static initializer runs this once at class load, so later GPInfoStorage changes take
	 * effect only after another call.
	 */
	public static void resetStaticVar() {
		instance = null;
		if(! GPInfoStorage.isUseMyreco)ISUSE = -1;
		else ISUSE = 0;
        if (GPInfoStorage.optionPackMax.equals("0x0") || GPInfoStorage.optionPackMax.equals("0x00")) isOption = false;
		else isOption = true;
	}

	static {
		resetStaticVar();
	}

	public GPMenuView(Context context, GPSimulatorSceneBase sbase) {
		super(context);
		_context = context;
		_sbase = sbase;
		mHandler = GPActivity.getHandlerInstance();
		// Single static instance returned by getInstance; onFree clears it.
		instance = this;
		this.setFocusable(true);
		//メニューリストインフレーション

		//VIEWをレイアウト
    	LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	// Inflated without a parent and added as the only child; onPopupCreate later looks up the
    	// title, back button and list inside it.
    	final View layout = inflater.inflate(R.layout.gpsdk_menulist_view, null, false);
    	addView(layout);
		this.setOrientation(LinearLayout.VERTICAL);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		this.setLayoutParams(layoutParams);
		
	}

	public static GPMenuView getInstance() {
		return instance;
	}

	public static void delInstance() {
		if (instance != null) {
			instance = null;
		}
	}

	ListView bk_lv = null;
	ImageButton bk_ib = null;
	ImageView bk_title = null;

	@Override
	public View onPopupCreate(final GPActivity _activity) {

		DisplayMetrics dm = new DisplayMetrics();
		_activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Sizes come from a 750-pixel-wide design. On a 1080-pixel screen the ratio is 1.44,
		// giving a 1080x103 title and a 198x60 back button placed 108 across and 21 down.
		float ratio = dm.widthPixels / 750f;

		//メニュータイトル
		bk_title = (ImageView) findViewById(R.id.menulist_title);
		FrameLayout.LayoutParams bk_titleLayoutParams = new FrameLayout.LayoutParams((int)(750 * ratio), (int)(72 * ratio));
		bk_title.setLayoutParams(bk_titleLayoutParams);

		//戻るボタン
		bk_ib = (ImageButton) findViewById(R.id.menulist_button);
		FrameLayout.LayoutParams bk_ibLayoutParams = new FrameLayout.LayoutParams((int)(138 * ratio), (int)(42 * ratio));
		bk_ibLayoutParams.setMargins((int)(75 * ratio), (int)(15 * ratio) , 0, 0);
		bk_ib.setLayoutParams(bk_ibLayoutParams);

		// Swaps the pressed and normal backgrounds. Returning false leaves the event to the
		// button, so its click listener still fires.
		bk_ib.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();

				switch (action) {
					case MotionEvent.ACTION_DOWN:
						bk_ib.setBackgroundResource(R.drawable.back_b);
						break;
					case MotionEvent.ACTION_CANCEL:
					case MotionEvent.ACTION_UP:
						bk_ib.setBackgroundResource(R.drawable.back_a);
						break;
				}

				return false;
			}
		});

		bk_ib.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// A back-button tap acts like the hardware back key on the current scene.
				GPSimulatorSceneBase sbase = (GPSimulatorSceneBase)_activity.getScene();
				sbase.onBackKeyDown();
			}
		});

		//リスト部分
		bk_lv = (ListView) findViewById(R.id.menulist_list);
		LinearLayout.LayoutParams bk_lvLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		bk_lvLayoutParams.gravity = Gravity.CENTER_VERTICAL;
		bk_lv.setLayoutParams(bk_lvLayoutParams);
		
		// No scrolling cache and a zero cache colour hint keep the list background transparent
		// while scrolling.
		bk_lv.setScrollingCacheEnabled(false);
		bk_lv.setBackgroundColor(0x00000000);
		bk_lv.setCacheColorHint(0);
		bk_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> a, View v,
					int position, long id) {
				// Maps the row back to an entry code. With ISUSE at -1, row 0 becomes PLAYDATA.
				// Without option packs, 4 skips to HOWTO and 5 to RESOURCE; the else keeps a value
				// just moved to 5 from moving again.
				position -= ISUSE;
				//オプションパックが無い場合は以降の項目を一つずらす
				if (position == 4 && !isOption) position += 1;
				else if (position == 5 && !isOption) position += 1;
				switch (position) {
					// The first three entries close the menu and open their own popup; the rest go
					// to the scene as popup request codes.
					case MYRECO:
						_sbase.onMenuCloseBySelected();
						_sbase.closePopup();
						_sbase.openPopup(new GPMyrecoView(_sbase.getActivity(), _sbase.getActivity().getController()));
						
						break;
					case PLAYDATA:
						_sbase.onMenuCloseBySelected();
						_sbase.closePopup();
						_sbase.openPopup(new GPInfoView(_sbase.getActivity()));
						break;
					case SETTING:
						_sbase.onMenuCloseBySelected();
						_sbase.closePopup();
						_sbase.openPopup(new GPSettingNewView(_sbase.getActivity()));
						break;
					case BUYPACHIDL:
						_sbase.popUpRequest(6);
						break;
					case OPTIONPACK:
						_sbase.popUpRequest(7);
						break;
					case HOWTO:
						_sbase.popUpRequest(8);
						break;
					case RESOURCE:
						_sbase.popUpRequest(10);
						break;
				}
			}
		});
		_adapter = new MenuListAdapter();
		bk_lv.setAdapter(_adapter);
		this.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		this.setBackgroundColor(0xb3000000);
		return this;
	}
	
	private MenuListAdapter _adapter;

	private class MenuListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// E.g. MYRECO unused, no option pack and no CDN light mode gives -1 + 7 - 1 - 1 = 4
			// rows. These map to PLAYDATA, SETTING, BUYPACHIDL and HOWTO.
			int r = ISUSE + MENUMAX;
			if (!isOption) r -= 1;
			if (!GPInfoStorage.isCDNResourceMode || !GPInfoStorage.isLight) r -= 1;
			return r;
		}

		@Override
		public Object getItem(int position) {
			// Rows carry no data object; getMenuView works from the position alone.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return getMenuView(position, convertView, parent);
		}
	}

	@Override
	public void onPopupDestroy(final GPActivity _activity) {

		onFree();
	}

	/**
	 * Clears the static instance, detaches the list's click listener and drops the view and
	 * context references before removing all children. getMenuView needs _context, so no rows may
	 * be drawn after this.
	 */
	public void onFree() {
		LogUtil.d("onFree", "GPMenuView");
		//前景破棄(解放)、インスタンスをクリア
		delInstance();

		if (bk_lv != null) {
			bk_lv.clearDisappearingChildren();
			bk_lv.setDivider(null);
			bk_lv.setOnItemClickListener(null);
			bk_lv.destroyDrawingCache();
			bk_lv = null;
		}
		if (bk_ib != null) {
			bk_ib = null;
		}
		if (bk_title != null) {
			bk_title = null;
		}
		if (_context != null) {
			_context = null;
		}

		destroyDrawingCache();

		//viewの削除
		removeAllViews();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) // タッチイベントをフック
	{
		// Touches that reach this layer itself close the menu on release, like the back key; every
		// touch is consumed.
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE: {
			break;
		}
		case MotionEvent.ACTION_UP: {
			_sbase.onBackKeyDown();
			break;
		}
		}
		return true;
	}

	private View getMenuView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		boolean isFirst = false;
		// A recycled row is reused only when it carries a ViewHolder tag; otherwise a new row is
		// inflated and scaled.
		if (convertView == null || convertView.getTag() == null) {
			convertView = null;
			isFirst = true;
			holder = null;
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (isFirst) {
			LayoutInflater inflater = (LayoutInflater) _context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.gpsdk_menulist_view_row, null);

			if (holder != null) {
				holder.Free();
			}
			holder = new ViewHolder();

			holder.lv = (ImageView) convertView.findViewById(R.id.menu_block);

			DisplayMetrics dm = new DisplayMetrics();
			_sbase.getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
			Bitmap bm;
			float ratio;

			bm = BitmapFactory.decodeResource(getResources(), R.drawable.gpsdk_09_000a);

			// Scales the row image to the screen width, keeping its aspect ratio; a 750x120 image
			// on a 1080-pixel screen becomes 1080x172.
			ratio = (float) dm.widthPixels / bm.getWidth();
			holder.lv.setLayoutParams(new LinearLayout.LayoutParams((int)(bm.getWidth() * ratio), (int)(bm.getHeight() * ratio)));

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Same mapping as the click handler, so each row shows the image of the entry it opens.
		position -= ISUSE;
		if (position == 4 && isOption == false) position += 1;
		else if (position == 5 && isOption == false) position += 1;

	    switch (position) {
		case MYRECO:
			holder.lv.setImageResource(R.drawable.gpsdk_09_myreco);
			break;
		case PLAYDATA:
			holder.lv.setImageResource(R.drawable.gpsdk_09_playdata);
			break;
		case SETTING:
			holder.lv.setImageResource(R.drawable.gpsdk_09_setting);
			break;
		case BUYPACHIDL:
			holder.lv.setImageResource(R.drawable.gpsdk_09_buypachidl);
			break;
		case HOWTO:
			holder.lv.setImageResource(R.drawable.gpsdk_09_howto);
			break;
		case RESOURCE:
			holder.lv.setImageResource(R.drawable.gpsdk_09_008);
			break;
		case OPTIONPACK:
			holder.lv.setImageResource(R.drawable.gpsdk_09_optionpack);
			break;
		// A position outside the seven entries gets a background resource instead of an image.
		default:
			holder.lv.setBackgroundResource(R.drawable.i_004);
			break;
	    }
		return convertView;
	}
	
	/**
	 * Stored in the row's tag so a recycled row skips inflating and measuring.
	 */
	static class ViewHolder {
		ImageView lv;

		public void Free() {
			if (lv != null) {
				lv.destroyDrawingCache();
				lv = null;
			}
		}
	}
}
