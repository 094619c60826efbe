package net.galrinia.gp.androidsdk.controller;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.PixelCopy;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowMetrics;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import net.galrinia.gp.androidsdk.GPActivity;
import net.galrinia.gp.androidsdk.GPMyDialog;
import net.galrinia.gp.androidsdk.GPSimulatorSceneBase;
import net.galrinia.gp.androidsdk.R;
import net.galrinia.gp.androidsdk.material.GPMenuView;
import net.galrinia.gp.androidsdk.material.GPMyrecoView;
import net.galrinia.gp.androidsdk.network.GPNetworkListenerIF;
import net.galrinia.gp.androidsdk.storage.GPInfoStorage;
import net.galrinia.gp.androidsdk.storage.GPPlayStorage;

public final class GPController implements GPControllerEventIF, GPControllerRequestIF, GPNetworkListenerIF {
Bitmap screenShot2;
private GPActivity _activity = null;
private GPSimulatorSceneBase _simSceneBase = null;
private int stocknum = 0;
public boolean isShow = false;
public boolean isShot = false;
int screen_pos;
Dialog dialog;
AnimationDrawable anim_clear;
private Stock[] stock;
private int[] myreco_screen;

class Stock {
    public String title = "title";
    public String detail = "detail";
    public int no = 0;
    public String rank = "C";

    public Stock () {}

    public Stock (String t, String d, int n, String r) {

        title = t;
        detail = d;
        no = n;
        rank = r;
    }
}

/**
 * Captures the screen to a numbered JPEG in the app's Screenshots folder. It also ticks each
 * mission's countdown and archives recent shots for missions whose countdown ends.
 */
public void getCapture_debug() {
    if(isShot) {
        return;
    }

    Display display = ((WindowManager)_activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

    Bitmap bitmap = null;
    Point point = new Point(0,0);
    // From API 31 the current window bounds are used. Older versions use the display's real size,
    // which includes the system bars.
    if (Build.VERSION.SDK_INT >= 31) {
        WindowMetrics winMetrics = getActivity().getWindowManager().getCurrentWindowMetrics();
        point.x = winMetrics.getBounds().width();
        point.y = winMetrics.getBounds().height();
    }
    else{
        display.getRealSize(point);
    }
    screenShot2 = Bitmap.createBitmap(point.x, point.y, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(screenShot2);
    bitmap = Bitmap.createBitmap(point.x, point.y, Bitmap.Config.ARGB_8888);

    // With a SurfaceView the surface is copied on its own, and the scene view and the UI view are
    // then drawn over it through their drawing caches. Otherwise the whole window is copied in one
    // request.
    if(GPInfoStorage.isUseSurfaceView) {
        PixelCopy.OnPixelCopyFinishedListener listener = new PixelCopy.OnPixelCopyFinishedListener() {
            @Override
            public void onPixelCopyFinished(int copyResult) {
                }
        };

        PixelCopy.request((SurfaceView)_simSceneBase.getScreenShotView(), bitmap, listener, new Handler());
        canvas.drawBitmap(bitmap, 0, 0, null);

        View mixView = _simSceneBase.getView(_activity);
        mixView.setDrawingCacheEnabled(true);
        canvas.drawBitmap(mixView.getDrawingCache(), 0, 0, null);
        mixView.setDrawingCacheEnabled(false);

        _simSceneBase.getGPUIView().setDrawingCacheEnabled(true);
        canvas.drawBitmap(_simSceneBase.getGPUIView().getDrawingCache(), 0, 0, null);
        _simSceneBase.getGPUIView().setDrawingCacheEnabled(false);

    }else {
        PixelCopy.OnPixelCopyFinishedListener listener = new PixelCopy.OnPixelCopyFinishedListener() {
            @Override
            public void onPixelCopyFinished(int copyResult) {
                }
        };

        PixelCopy.request(_activity.getWindow(), bitmap, listener, new Handler());
        canvas.drawBitmap(bitmap, 0, 0, null);
    }

    bitmap = Bitmap.createBitmap(bitmap, 0, 0, point.x, point.y, null, true);
    screenShot2 = bitmap;
    // Every saved shot is scaled to 720x1280 whatever the display size, and is then stored as JPEG
    // at quality 25 to keep the files small.
    screenShot2 = Bitmap.createScaledBitmap(screenShot2, 720, 1280, true);

    FileOutputStream fos = null;
    // isShot is set before the file work and cleared in finally, so a call made while a capture is
    // still running returns at the top instead of writing a second file.
    isShot = true;
    try{
        File dir = new File(getActivity().getApplicationContext().getExternalFilesDir("Screenshots").toString());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        Date now = new Date(System.currentTimeMillis()) ;
        // 保存
        File file = new File(getActivity().getApplicationContext().getExternalFilesDir("Screenshots").toString() + "/" + screen_pos + ".jpg");
        fos = new FileOutputStream(file, false);
        screenShot2.compress(Bitmap.CompressFormat.JPEG, 25, fos);
        fos.flush();
        // screen_pos keeps growing and is never wrapped. Once it reaches 100, the file from 100
        // captures earlier is deleted, so at most 100 numbered shots stay on disk. For example,
        // writing 104.jpg moves screen_pos to 105 and deletes 5.jpg.
        screen_pos++;
        if(screen_pos >= 100)
        {
            File file1 = new File(getActivity().getApplicationContext().getExternalFilesDir("Screenshots").toString() + "/" + (screen_pos - 100) + ".jpg");
            if (file1.exists()) {
                file1.delete();
            }
        }
    }
    catch (Exception e){
        e.printStackTrace();
    }
    finally{
        isShot = false;
        // Once a cleared mission's countdown reaches zero, copy the latest 11 shots into its own folder
        for(int i = 0; i < 100; i++)
        {
            if(myreco_screen[i] < 0) continue;
            // A countdown of 5, set in checkMyrecoClear, reaches zero on the fifth capture after
            // the clear, so the copied shots include a few frames after the mission was cleared.
            // Entries below zero are skipped, and entries at zero count down to -1 and then stay
            // inactive.
            myreco_screen[i]--;
            if(myreco_screen[i] == 0)
            {
                // Each mission gets a folder named by its list index plus one, so mission index 0
                // uses folder "1". Saved shots from an earlier clear of the same mission are
                // overwritten.
                File dir1 = new File(getActivity().getApplicationContext().getExternalFilesDir("Screenshots").toString() + "/" + (i + 1));
                if (!dir1.exists()) {
                    dir1.mkdirs();
                }
                for(int l = 0; l < 11; l++)
                {
                    // Copies up to 11 shots, from the one just written (screen_pos) back to
                    // screen_pos - 10, stored as 10.jpg down to 0.jpg so the newest is 10.jpg.
                    // Near the start of the ring the loop stops at index 0, so fewer files are
                    // copied.
                    if(screen_pos - l < 0) break;

                    File file1 = new File(getActivity().getApplicationContext().getExternalFilesDir("Screenshots").toString() + "/" + (screen_pos - l) + ".jpg");
                    File file2 = new File(getActivity().getApplicationContext().getExternalFilesDir("Screenshots").toString() + "/" + (i + 1) + "/" + (10 - l) + ".jpg");
                    FileInputStream fis;

                    try {
                        fis = new FileInputStream(file1);
                        FileOutputStream fos1 = null;
                        fos1 = new FileOutputStream(file2);
                        byte[] data = new byte[10485760];
                        int bytesRead = 0;
                        while (-1 != (bytesRead = fis.read(data))) {
                            fos1.write(data, 0, bytesRead);
                        }
                        fis.close();
                        fos1.close();
                    }
                    catch(Exception e1){
                    }
                }
            }
        }
        if(fos != null) {
            try {
                fos.close();
            } catch (IOException e2) {
            }
        }
    }
}

/**
 * Renders the text as white on a black background of about 70% opacity, to a bitmap as wide as the
 * screen and as tall as the wrapped text.
 */
private Bitmap createTextBitmap(String text, float text_size) {
    DisplayMetrics metrics = new DisplayMetrics();
    WindowManager wm = (WindowManager)getActivity().getSystemService(Context.WINDOW_SERVICE);
    Display disp = wm.getDefaultDisplay();
    disp.getMetrics(metrics);

    TextView textView = new TextView(_activity);
    textView.setText(text);
    textView.setTextColor(Color.WHITE);
    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, text_size);
    textView.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY), ViewGroup.LayoutParams.WRAP_CONTENT);
    Color color = new Color();
    textView.setBackgroundColor(Color.argb(178, 0, 0, 0));
    textView.setGravity(Gravity.LEFT);
    Bitmap bitmap = Bitmap.createBitmap(textView.getMeasuredWidth(), textView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    textView.layout(0, 0, textView.getMeasuredWidth(), textView.getMeasuredHeight());
    textView.draw(canvas);
    return bitmap;
}

/**
 * For every mission that reports itself cleared, this starts a 5-capture countdown for its
 * screenshot archive. A clear at rank S or SSS also stores "myreco"=true in the "review"
 * preferences. Nothing happens when GPMenuView.ISUSE is -1.
 */
public void checkMyrecoClear(){
    if(GPMenuView.ISUSE == -1) return;

    for(int i = 0; i < GPPlayStorage.getIns().getMyrecoList().size(); i++){
        if(((GPMyreco) GPPlayStorage.getIns().getMyrecoList().get(i)).checkClear(this)){
            myreco_screen[i] = 5;
            if(((GPMyreco) GPPlayStorage.getIns().getMyrecoList().get(i)).getRank().equals("SSS") || ((GPMyreco) GPPlayStorage.getIns().getMyrecoList().get(i)).getRank().equals("S")) {
                SharedPreferences pref = _activity.getSharedPreferences("review", _activity.MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                editor.putBoolean("myreco", true);
                editor.commit();
            }
        }
    }
}

/**
 * Builds and shows the clear dialog. The dialog closes on touch or after 6 seconds, and each
 * dismissal calls showStock to show the next queued entry. isShow stays true while the dialog is
 * up so that showStock waits.
 */
public void showMyrecoWindow(String title, String detail, int no, String rank){
    LinearLayout layout;
    View rootView;
    ImageView image;
    ImageView image_title;

    DisplayMetrics metrics = new DisplayMetrics();
    WindowManager wm = (WindowManager)_activity.getSystemService(Context.WINDOW_SERVICE);
    Display disp = wm.getDefaultDisplay();
    disp.getMetrics(metrics);

    // Sizes are given for a layout 750 px wide and scaled to the screen width. For example, a 1080
    // px wide screen gives a scale of 1.44, so 52x24 becomes 74x34.
    float view_scale = (float)metrics.widthPixels / 750.0f;

    LayoutInflater inflater = _activity.getLayoutInflater();
    rootView = inflater.inflate(R.layout.gpsdk_myreco_dialog_view, null);

    TextView textTitle = (TextView)rootView.findViewById(R.id.myreco_dialog_title);
    textTitle.setText(title);
    float textTitlePixel = textTitle.getTextSize();
    // In picture-in-picture mode the text is shrunk to 60% of the scaled size so that it fits the
    // small window.
    if (Build.VERSION.SDK_INT >= 30) {
        if (_activity.isInPictureInPictureMode()) {
            textTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textTitlePixel * view_scale * 0.6f);
        }
    }

    TextView textDetail = (TextView)rootView.findViewById(R.id.myreco_dialog_msg);
    textDetail.setText(detail);
    float textDetailPixel = textDetail.getTextSize();
    if (Build.VERSION.SDK_INT >= 30) {
        if (_activity.isInPictureInPictureMode()) {
            textDetail.setTextSize(TypedValue.COMPLEX_UNIT_PX, textDetailPixel * view_scale * 0.6f);
        }
    }
    Bitmap bitmap;

    bitmap = BitmapFactory.decodeResource(_activity.getResources(), R.drawable.gpsdk_11_010);
    image = (ImageView)rootView.findViewById(R.id.myreco_dialog_image_clear);
    image.setLayoutParams(new FrameLayout.LayoutParams((int)(bitmap.getWidth() * view_scale), (int)(bitmap.getHeight() * view_scale)));
    anim_clear = (AnimationDrawable) image.getBackground();
    _activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
            anim_clear.start();
        }
    });

    layout = new LinearLayout(_activity);
    layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    layout.setOrientation(LinearLayout.VERTICAL);
    layout.addView(rootView);

    bitmap = BitmapFactory.decodeResource(_activity.getResources(), R.drawable.gpsdk_11_000);
    image_title = (ImageView)rootView.findViewById(R.id.myreco_dialog_image_cleartitle);
    image_title.setLayoutParams(new FrameLayout.LayoutParams((int)(bitmap.getWidth() * view_scale), (int)(bitmap.getHeight() * view_scale)));

    bitmap = BitmapFactory.decodeResource(_activity.getResources(), R.drawable.gpsdk_11_002);
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int)(bitmap.getWidth() * view_scale), (int)(bitmap.getHeight() * view_scale));
    params.gravity = Gravity.CENTER;
    LinearLayout statusLayout = (LinearLayout)rootView.findViewById(R.id.myreco_dialog_status);
    statusLayout.setLayoutParams(params);
    statusLayout.setPadding((int)(48 * view_scale), (int)(36 * view_scale), (int)(48 * view_scale), 0);

    ImageView imageNo =  (ImageView)rootView.findViewById(R.id.myreco_dialog_no);
    imageNo.setLayoutParams(new LinearLayout.LayoutParams((int)(52 * view_scale), (int)(24 * view_scale)));

    // Shows the mission number as three digits, taking the ones, then the tens, then the hundreds
    // place. For example, 127 shows 1, 2, 7. Numbers of 1000 or more keep only their last three
    // digits.
    imageNo =  (ImageView)rootView.findViewById(R.id.myreco_dialog_no_001);
    imageNo.setLayoutParams(new LinearLayout.LayoutParams((int)(16 * view_scale), (int)(22 * view_scale)));
    imageNo.setImageResource(GPMyrecoView.getMissionNoResource(no % 10));
    no = no / 10;

    imageNo = (ImageView)rootView.findViewById(R.id.myreco_dialog_no_010);
    imageNo.setLayoutParams(new LinearLayout.LayoutParams((int)(16 * view_scale), (int)(22 * view_scale)));
    imageNo.setImageResource(GPMyrecoView.getMissionNoResource(no % 10));
    no = no / 10;

    imageNo = (ImageView)rootView.findViewById(R.id.myreco_dialog_no_100);
    imageNo.setLayoutParams(new LinearLayout.LayoutParams((int)(16 * view_scale), (int)(22 * view_scale)));
    imageNo.setImageResource(GPMyrecoView.getMissionNoResource(no % 10));

    imageNo = (ImageView)rootView.findViewById(R.id.myreco_dialog_rank);
    // The SSS rank image is wider than the single-letter ranks, at 56 units against 24.
    if(rank.equals("SSS"))
        imageNo.setLayoutParams(new LinearLayout.LayoutParams((int)(56 * view_scale), (int)(32 * view_scale)));
    else
        imageNo.setLayoutParams(new LinearLayout.LayoutParams((int)(24 * view_scale), (int)(32 * view_scale)));
    imageNo.setImageResource(GPMyrecoView.getMissionRankResource(rank));

    imageNo =  (ImageView)rootView.findViewById(R.id.myreco_dialog_rank_icon);
    imageNo.setLayoutParams(new LinearLayout.LayoutParams((int)(56 * view_scale), (int)(22 * view_scale)));

    layout.setPadding((int)(30 * view_scale), (int)(30 * view_scale), (int)(30 * view_scale), (int)(30 * view_scale));
    _activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(layout);
        }
    });
    layout.setOnTouchListener(new View.OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
            isShow = false;
            _activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dialog.dismiss();
                }
            });
            return false;
        }
    });

    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            showStock();
        }
    });

    dialog.setCanceledOnTouchOutside(true);
    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
        public void onCancel(DialogInterface dialog) {
            isShow = false;
        }
    });

    Timer timer = new Timer();
    timer.schedule(new TimerTask() {
        public void run() {
            isShow = false;
            _activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dialog.dismiss();
                }
            });
        }
    }, 1000 * 6);

    isShow = true;
    _activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
            dialog.show();
        }
    });
}

/**
 * Queues a clear notification in a buffer of fixed size, and drops it once 100 entries are held.
 * After adding, a bubble sort keeps the entries in ascending mission number, so showStock shows
 * the lowest number first.
 */
public void stockData(String title, String detail, int no, String rank){
    if(stocknum >= 100) return;

    // A negative count is reset to 0 so the new entry goes into slot 0.
    if(stocknum < 0) stocknum = 0;
    stock[stocknum].title = title;
    stock[stocknum].detail = detail;
    stock[stocknum].no = no;
    stock[stocknum].rank = rank;
    stocknum++;

    for(int i = 0; i < stocknum - 1; i++) {
        for (int j = stocknum - 1; j > i; j--) {
            if (stock[j - 1].no > stock[j].no) {
                Stock temp = stock[j];
                stock[j] = stock[j - 1];
                stock[j - 1] = temp;
            }
        }
    }
}

/**
 * Shows the first queued notification, but only when nothing else is on screen: no myreco dialog,
 * no scene popup and no GPMyDialog. The dialog's dismiss listener calls this again, so the queue
 * drains one dialog at a time.
 */
public void showStock(){
    if(stocknum <= 0 || isShow || _simSceneBase.isOpenPopup() || GPMyDialog.isShowDialog()) return;

    showMyrecoWindow(stock[0].title, stock[0].detail, stock[0].no, stock[0].rank);

    // Shifts the remaining entries down one slot by copying their fields rather than their
    // references, and then blanks the old last slot.
    for(int i = 0; i < stocknum; i++) {
        stock[i].title = stock[i + 1].title;
        stock[i].detail = stock[i + 1].detail;
        stock[i].no = stock[i + 1].no;
        stock[i].rank = stock[i + 1].rank;
    }
    stock[stocknum].title = "";
    stock[stocknum].detail = "";
    stock[stocknum].no = 0;
    stock[stocknum].rank = "";
    stocknum--;
}

// Returns whether the given myreco mission is cleared
public boolean getMyrecoClear(int myrecono){
    if(!GPInfoStorage.isUseMyreco){return false;}
    return ((GPMyreco) GPPlayStorage.getIns().getMyrecoList().get(myrecono)).isClear();
}
// Returns the custom value at the index, or -1 if unavailable
public int getCustomData(int customno){
    if(!GPInfoStorage.isUseMyreco){return -1;}
    // An index at or beyond the list size returns -1. A stored value of -1 therefore cannot be
    // told apart from a missing one.
    if(GPPlayStorage.getIns().getCustomList().size() <= customno) return -1;
    return (Integer) GPPlayStorage.getIns().getCustomList().get(customno);
}
// Sets the custom value at the index
public boolean setCustomData(int customno, int data){
    if(!GPInfoStorage.isUseMyreco){return false;}
    	if(GPPlayStorage.getIns().getCustomList().size() <= customno) return false;

    GPPlayStorage.getIns().getCustomList().set(customno, data);
    return true;
}
// Increments the custom value at the index
public void addCustomData(int customno){
    if(!GPInfoStorage.isUseMyreco){return;}
    int data = (Integer) GPPlayStorage.getIns().getCustomList().get(customno);
    GPPlayStorage.getIns().getCustomList().set(customno, data + 1);
}
// Appends a new custom value
public void makeCustomData(int customno){
    if(!GPInfoStorage.isUseMyreco){return;}
    // customno is appended as a value, not used as a position.
    GPPlayStorage.getIns().getCustomList().add(customno);
}
// Grows the custom list so that the index exists
public void initCustomData(int size){
    // Adds zeros until index size is valid, so the list ends up with size + 1 entries. When the
    // list is already that long, len is zero or negative and nothing is added.
    int len = size - GPPlayStorage.getIns().getCustomList().size() + 1;
    for(int i = 0; i < len; i++) makeCustomData(0);
}

}
