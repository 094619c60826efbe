/*
 * Builds views in code for an activity. The two setDialogButton variants stack one FrameLayout per
 * label, each holding a Button with a vertical text layout laid over it; the second variant adds
 * background images, a caller-chosen orientation and sizes scaled to the screen width. setTxtImg
 * draws a string into a bitmap just large enough to hold it. isDebuggable reads the app's
 * debuggable flag, which drawDbuText uses to overlay a red notice. getAdjustScale picks a
 * fit-inside scale factor.
 */
package net.galrinia.gp.androidsdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.galrinia.gp.androidsdk.GPActivity;

public class GPViewUtil {

	/**
	 * ボタン形式のダイアログを作成
	 */
	public static LinearLayout setDialogButton(GPActivity mActivity, String[] str1,String[] str2,Button[] btn,TextView[] txtView){
		LinearLayout dialOg = new LinearLayout(mActivity);	// ダイアログ背景のLinearLayoutを宣言

		dialOg.setOrientation(LinearLayout.VERTICAL);
		// str1 sets the number of rows; str2 and btn must hold at least that many entries. btn is
		// filled with the created buttons so the caller can attach listeners.
		for (int i = 0; i < str1.length; i++) {		//テキストボタンの数だけループ
			FrameLayout fl = new FrameLayout(mActivity);

			TextView txt_space = new TextView(mActivity);    //空行を追加
			TextView txt = new TextView(mActivity);
			btn[i] = new Button(mActivity);
			LinearLayout innerLin = new LinearLayout(mActivity);
			innerLin.setOrientation(LinearLayout.VERTICAL);



			//メインボタンのスタイル設定
			btn[i].setTextColor(Color.BLACK);
			// The trailing newline adds an extra line of text, which makes the button taller.
			btn[i].setText(str1[i]+"\n");
			btn[i].setTypeface(Typeface.DEFAULT_BOLD);
			btn[i].setTextSize(TypedValue.COMPLEX_UNIT_DIP,21);
			btn[i].setGravity(Gravity.LEFT|Gravity.TOP);
			// Padding values are in pixels, so the top padding shrinks by 8 px from the theme
			// default.
			int buttonTop = btn[i].getPaddingTop()-8;
			btn[i].setPadding(btn[i].getPaddingLeft(), buttonTop, btn[i].getPaddingRight(), btn[i].getPaddingBottom());

			int buttonHeight=btn[i].getHeight();
			LogUtil.d("ダイアログ", "フォントサイズ:" + txt.getTextSize() );

			//正しいテキストの高さを取得

			txt_space.setText("　");//ダミーのテキストをセット
			txt_space.setTextSize(TypedValue.COMPLEX_UNIT_DIP,18);//ダミーのテキストのフォットサイズを18に設定
			int spaceHeight=txt_space.getHeight();

			txt.setTextColor(Color.BLACK);
			txt.setText(str2[i]);
			txt.setPadding(21, txt.getPaddingTop(), txt.getPaddingRight(), txt.getPaddingBottom());
			int txtHeight=txt.getHeight()+spaceHeight;

			if (buttonHeight>txtHeight) {
				btn[i].setHeight(txtHeight);

			}

			innerLin.addView(txt_space);
			innerLin.addView(txt);



			// The button is added first and innerLin second, so the label text is drawn on top of
			// the button.
			fl.addView(btn[i]);		// btnを外枠サイズでフルサイズ
			fl.addView(innerLin);		// テキストを中身のサイズでフルサイズ

			dialOg.addView(fl);

		}
		return dialOg;
	}
	/**
	 * ボタン形式のダイアログを作成（ボタン画像・向き指定）
	 */
	public static LinearLayout setDialogButton(GPActivity mActivity, String[] str1,String[] str2,Button[] btn,TextView[] txtView,int []btnimg,int Orientation){
		LinearLayout dialOg = new LinearLayout(mActivity);	// ダイアログ背景のLinearLayoutを宣言

        float framsize;
        float scaleWidth;
        final int btnScaleWidth= 564;
        final int btnScaleHeight= 172;

        // Orientation is passed directly to LinearLayout.setOrientation, so it must be
        // LinearLayout.VERTICAL or LinearLayout.HORIZONTAL.
        dialOg.setOrientation(Orientation);
		WindowManager wm = mActivity.getWindowManager();
		Display disp = wm.getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		disp.getMetrics(metrics);
		framsize = metrics.widthPixels;
        // Sizes are designed against a 750-px-wide screen and scaled to the actual width. For
        // example, at 1080 px, the scale is 1.44.
        scaleWidth=framsize/ 750;

		for (int i = 0; i < str1.length; i++) {		//テキストボタンの数だけループ
			FrameLayout fl = new FrameLayout(mActivity);
			TextView txt_space = new TextView(mActivity);    //空行を追加
			TextView txt = new TextView(mActivity);
			btn[i] = new Button(mActivity);
			LinearLayout innerLin = new LinearLayout(mActivity);
			innerLin.setOrientation(LinearLayout.VERTICAL);



			//メインボタンのスタイル設定
			btn[i].setTextColor(Color.BLACK);
			btn[i].setTypeface(Typeface.DEFAULT_BOLD);
			btn[i].setTextSize(TypedValue.COMPLEX_UNIT_DIP,21);
			btn[i].setGravity(Gravity.LEFT|Gravity.TOP);
			int buttonTop = btn[i].getPaddingTop()-8;
			btn[i].setPadding(btn[i].getPaddingLeft(), buttonTop, btn[i].getPaddingRight(), btn[i].getPaddingBottom());

			// btnimg must hold a drawable resource id for every index of str1.
			btn[i].setBackgroundResource(btnimg[i]);
			int buttonHeight=btn[i].getHeight();
			LogUtil.d("ダイアログ", "フォントサイズ:" + txt.getTextSize() );

			//正しいテキストの高さを取得

            txt_space.setText("　");//ダミーのテキストをセット
			txt_space.setTextSize(TypedValue.COMPLEX_UNIT_DIP,18);//ダミーのテキストのフォットサイズを18に設定
			int spaceHeight=txt_space.getHeight();

			txt.setTextColor(Color.BLACK);
            txt.setPadding(21, txt.getPaddingTop(), txt.getPaddingRight(), txt.getPaddingBottom());
			int txtHeight=txt.getHeight()+spaceHeight;

			if (buttonHeight>txtHeight) {
				btn[i].setHeight(txtHeight);

			}

			// The design size of 564x172 is scaled here. At a 1080-px width, it becomes 812x247
			// pixels. This fixed height replaces any height set just above.
			btn[i].setWidth((int)(btnScaleWidth*scaleWidth));
			btn[i].setHeight((int)(btnScaleHeight*scaleWidth));

			FrameLayout.LayoutParams btnLo=new FrameLayout.LayoutParams((int)(btnScaleWidth*scaleWidth),(int)(btnScaleHeight*scaleWidth));
			// The button keeps its scaled size and is centred horizontally inside the row's
			// FrameLayout.
			btnLo.gravity=Gravity.CENTER_HORIZONTAL;
			fl.addView(btn[i],btnLo);
			fl.addView(innerLin);


            int PX=10;
            int rightPX=PX;
            int bottomPX=PX;

            // On API 30 and above in picture-in-picture mode, the row gets no top padding. In
            // every other case, all four sides get 10 px.
            if (Build.VERSION.SDK_INT >= 30) {
                if (mActivity.isInPictureInPictureMode()==true) {
                    PX=10;
                    rightPX=PX;
                    bottomPX=PX;
                    fl.setPadding(PX, 0, rightPX,bottomPX);
                }else{
                    PX=10;
                    rightPX=PX;
                    bottomPX=PX;
                    fl.setPadding(PX, PX, rightPX,bottomPX);
                }
            }else{
                PX=10;
                rightPX=PX;
                bottomPX=PX;
                fl.setPadding(PX, PX, rightPX,bottomPX);
            }

            dialOg.addView(fl);

		}
		return dialOg;
	}

	public static Bitmap setTxtImg(String str1,int size) {
		// Defaults to white text on a fully transparent background.
		return setTxtImg(str1, size, 0xffffffff, 0x00000000);
	}

	public static Bitmap setTxtImg(String str1,int size, int color, int bgcolor) {
		Paint paint = new Paint();

		paint.setAntiAlias(true);
		paint.setColor(color);
		paint.setTextSize(size);
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		Paint.FontMetrics fm = new Paint.FontMetrics();
		Rect rect = new Rect();
		paint.getTextBounds(str1, 0, str1.length(), rect);
		paint.getFontMetrics(fm);

		int mtw = (int) paint.measureText(str1);
		// The height spans from the font's top to its bottom, so any glyph of this font fits
		// vertically.
		int mth = (int) (Math.abs( fm.top ) + fm.bottom );

		LogUtil.v("onCreate", "rect.w="+rect.width()+" rect.h="+rect.height()+" fm.top="+fm.top+" fm.bottom="+fm.bottom+" fm.ascent="+fm.ascent+"fm.descent="+fm.descent+" fm.height="+mth+" mtw="+mtw);

		// A 1-px margin is added on each side. For example, a measured width of 100.7 px becomes
		// 100 + 2 = 102 px. ARGB_4444 stores 4 bits per channel.
		Bitmap bmp = Bitmap.createBitmap(mtw + 2, mth + 2, Bitmap.Config.ARGB_4444);
		Canvas cvs = new Canvas(bmp);
		cvs.drawColor(bgcolor);
		// The text baseline is placed at 1 + |ascent|, so the tops of ascenders start just inside
		// the 1-px margin.
		cvs.drawText(str1, 1, 1 + Math.abs( fm.ascent ) , paint);
        return bmp;
    }



    // debuggableか否か
    public static boolean isDebuggable(Context context) {
        boolean debuggable = false;
        PackageManager pm = context.getPackageManager();
        try {
            // Reads this app's own ApplicationInfo and tests its FLAG_DEBUGGABLE bit. If the
            // package lookup fails, the result stays false.
            ApplicationInfo appinfo = pm.getApplicationInfo(context.getPackageName(), 0);
            debuggable = (0 != (appinfo.flags & ApplicationInfo.FLAG_DEBUGGABLE));
        } catch (PackageManager.NameNotFoundException e) {
            /*debuggable variable will remain false*/
            LogUtil.printStackTrace(e);
        }
        return debuggable;
    }
    //	debuggableがtrue時の表示切り替え
    public static void drawDbuText(GPActivity mActivity, int id_flame){
        if(GPViewUtil.isDebuggable(mActivity)){

            // id_flame must name a FrameLayout in the activity's current layout. The cast throws
            // otherwise.
            FrameLayout FLayout =(FrameLayout)mActivity.findViewById(id_flame);	// xmlレイアウトを取得

            LinearLayout VLayout= new LinearLayout(mActivity);		//Vlayoutを宣言

            // テキスト-----
            TextView tView_title = new TextView(mActivity);
            TextView tView_dis = new TextView(mActivity);

            //Vlayout
            VLayout.setOrientation(LinearLayout.VERTICAL);

            // テキスト-----
            LinearLayout.LayoutParams Lparam = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );

            tView_title.setBackgroundColor(Color.RED);
            tView_title.setTextColor(Color.WHITE);
            tView_title.setText("デバッグモード");
            tView_title.setTextSize(TypedValue.COMPLEX_UNIT_DIP,40);
            tView_title.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
            // FILL_PARENT width stretches each banner line across the frame.
            tView_title.setLayoutParams(Lparam);

            tView_dis.setBackgroundColor(Color.RED);
            tView_dis.setTextColor(Color.WHITE);
            tView_dis.setText("debuggableがtrueになっています。");
            tView_dis.setTextSize(TypedValue.COMPLEX_UNIT_DIP,30);
            tView_dis.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
            tView_dis.setLayoutParams(Lparam);

            // xmlレイアウトにVlayoutを追加 -----
            VLayout.addView(tView_title);
            VLayout.addView(tView_dis);

            // Added last, the red notice is drawn over the frame's existing children.
            FLayout.addView(VLayout);
        }
    }

	/**
	 * 端末解像度と画像の解像度より、等倍サイズの差分係数を取得する
	 * @return 差分係数
	 */
	public static float getAdjustScale(int imageW,int imageH,int displayW,int displayH) {

		float temp_scaleW = 1;
		float temp_scaleH = 1;

		//現端末-画像のタイプによる画面サイズ差分の取得
		temp_scaleW = (float)displayW / (float)(imageW);
		// Float division means a zero image size gives Infinity, or NaN if the display size is
		// also zero, instead of throwing.
		temp_scaleH = (float)displayH / (float)(imageH);

		//画像の倍率を選択
		float scale = (temp_scaleW > temp_scaleH) ? temp_scaleH : temp_scaleW;

		// The smaller ratio makes the image fit in both directions. For example, a 750x1334 image
		// on a 1080x1920 display gives 1.44 and about 1.439, and returns about 1.439.
		return scale;
	}
}
