/*
 * Full-screen info popup laid over the simulator scene. The constructor inflates the base layout
 * and records itself as the static instance. onPopupCreate scales the title and back button from a
 * 750-pixel-wide design to the screen width, embeds a GPInfoViewSub in the detail area, asks the
 * scene to draw board info and refreshes the sub view. The win-history calls forward to the sub
 * view only while it exists, and onPopupDestroy releases it through onFree, which also clears the
 * static instance.
 */
package net.galrinia.gp.androidsdk.material;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import net.galrinia.gp.androidsdk.GPActivity;
import net.galrinia.gp.androidsdk.GPSimulatorSceneBase;
import net.galrinia.gp.androidsdk.R;
import net.galrinia.gp.androidsdk.util.LogUtil;

/**
 * インフォ画面
 */
public class GPInfoView extends FrameLayout implements GPPopupLayerIF {
    /**
     * Most recently constructed view, reachable from elsewhere through getInstance; onFree sets it
     * back to null.
     */
    private static GPInfoView instance = null;

    /**
     * FILL_PARENT is the older name for MATCH_PARENT.
     */
    private final int WC = LayoutParams.WRAP_CONTENT;
    private final int FP = LayoutParams.FILL_PARENT;

    /**
     * Created in onPopupCreate and nulled in onFree, so the forwarding methods check it before
     * use.
     */
    GPInfoViewSub infoSub = null;
    Context m_context = null;

    LinearLayout bk_lv = null;
    ImageButton bk_ib = null;
    ImageView bk_title = null;

    public GPInfoView(Context context) {
        super(context);
        m_context = context;
        // Each new construction replaces the static pointer.
        instance = this;
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mInflater.inflate(R.layout.gpsdk_info_view, null, false);

        addView(view);
        // onPopupCreate later replaces these with FrameLayout parameters.
        setLayoutParams(new LinearLayout.LayoutParams(FP, FP));
    }

    /**
     * ポインタを取得
     *
     * @return
     */
    public static GPInfoView getInstance() {
        return instance;
    }

    /**
     * ポインタをクリア
     */
    public static void delInstance() {
        if (instance != null) {
            instance = null;
        }
    }

    @Override
    public View onPopupCreate(final GPActivity _activity) {
        View v = this;

        setLayoutParams(new FrameLayout.LayoutParams(FP, FP));
        // Alpha 0x80 (128 of 255) gives a half-transparent black backdrop.
        setBackgroundColor(Color.argb(0x80, 0, 0, 0));


        infoSub = new GPInfoViewSub(_activity);

        DisplayMetrics dm = new DisplayMetrics();
        _activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

        int wt = dm.widthPixels;

        // Scale from the 750-pixel design width; on a 1080-pixel screen p is 1.44, giving a
        // 1080x103 title, a 198x60 button and margins of 108 and 21.
        float p = wt / 750.0F;

        bk_title = (ImageView) findViewById(R.id.info_title);
        FrameLayout.LayoutParams btlp = new FrameLayout.LayoutParams((int) (750.0F * p), (int) (72.0F * p));
        bk_title.setLayoutParams(btlp);

        bk_ib = (ImageButton) findViewById(R.id.info_button);
        FrameLayout.LayoutParams blp = new FrameLayout.LayoutParams((int) (138.0F * p), (int) (42.0F * p));
        blp.setMargins((int) (75.0F * p), (int) (15.0F * p), 0, 0);
        bk_ib.setLayoutParams(blp);
        // Swaps pressed and released images; returning false lets the button go on to deliver the
        // click below.
        bk_ib.setOnTouchListener(new OnTouchListener() {
            @Override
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

        // The back button reuses the scene's back-key handling.
        bk_ib.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((GPSimulatorSceneBase) _activity.getScene()).onBackKeyDown();
            }
        });

        bk_lv = (LinearLayout) findViewById(R.id.info_detail);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(FP, FP);
        lp.gravity = Gravity.TOP;

        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(WC, WC);

        // Wrapper that holds the sub view at its natural size.
        LinearLayout ll = new LinearLayout(_activity);

        ll.addView(infoSub, llp);

        // Decoded only for its size, so the detail area keeps the image's aspect ratio at full
        // screen width.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.gpsdk_12_001);

        // Example: a 750x1200 image on a 1080-pixel screen gives bar 1.44 and a height of 1728.
        float bar = (float) dm.widthPixels / bitmap.getWidth();
        float hei = bitmap.getHeight() * bar;

        LinearLayout.LayoutParams ll2 = new LinearLayout.LayoutParams(FP, (int) hei);
        ll2.gravity = Gravity.TOP;
        bk_lv.addView(ll, ll2);

        // 盤面情報描画コール
        ((GPSimulatorSceneBase) _activity.getScene()).onInfoView();

        // 画面情報更新
        infoSub.onRefresh();

        return v;
    }

    @Override
    public void onPopupDestroy(GPActivity _activity) {
        onFree();
    }

    /**
     * 当選履歴の初期化
     */
    public void iniListData() {
        // No-op before the popup is created or after it is freed.
        if (infoSub != null)
            infoSub.iniListData();
    }


    /**
     * 当選履歴の追加
     */
    public void addListData(int num, int keta, int reset, int titleBg) {
        // This shorter form fills in fixed values: 120 for posX, 0 for posY and 8 for lednum_size.
        if (infoSub != null)
            infoSub.addListData(120, 0, num, keta, 8, reset, titleBg);
    }

    /**
     * 当選履歴の追加
     */
    public void addListData(int posX, int posY, int num, int keta, int lednum_size, int reset, int titleBg) {
        if (infoSub != null)
            infoSub.addListData(posX, posY, num, keta, lednum_size, reset, titleBg);
    }

    /**
     * Returns true for every event, so touches on the overlay's empty area stop here and do not
     * reach the views below.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                break;
            }
            case MotionEvent.ACTION_UP: {
                break;
            }
        }

        return true;
    }

    /**
     * オブジェクトの解放
     */
    public void onFree() {
        LogUtil.d("onFree", "GPInfoView");
        // The sub view is released before the views are removed and the pointer is cleared.
        if (infoSub != null) {
            infoSub.onFree();
            infoSub = null;
        }

        removeAllViews();

        // After this, getInstance returns null until a new view is constructed.
        GPInfoView.delInstance();
    }
}
