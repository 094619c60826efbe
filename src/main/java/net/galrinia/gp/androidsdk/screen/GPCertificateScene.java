/*
 * Shows the certificate screen with a version line and a progress bar, then runs a chain of
 * network requests in which each response received by onResponse starts the next one, tracked by
 * _step. onInit reads an optional build time from an asset JSON file and chooses the
 * authentication route from the server type. It also starts a timer that polls on the activity
 * handler. Once the avatar stage calls setSuccess and more than 2000 ms have passed since _wait
 * was set, the poller switches to GPDownloadScene. onFree cancels the timer and clears the static
 * handler shared by all instances.
 */
package net.galrinia.gp.androidsdk.screen;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Timer;
import java.util.TimerTask;

import net.galrinia.gp.androidsdk.GPActivity;
import net.galrinia.gp.androidsdk.GPScene;
import net.galrinia.gp.androidsdk.R;
import net.galrinia.gp.androidsdk.material.GPMenuView;
import net.galrinia.gp.androidsdk.network.GPNetwork;
import net.galrinia.gp.androidsdk.network.GPNetworkListenerIF;
import net.galrinia.gp.androidsdk.network.GPNetworkRequest;
import net.galrinia.gp.androidsdk.storage.GPInfoStorage;
import net.galrinia.gp.androidsdk.storage.GPIniStorage;
import net.galrinia.gp.androidsdk.storage.GPPlayStorage;
import net.galrinia.gp.androidsdk.storage.GPResStorage;
import net.galrinia.gp.androidsdk.storage.GPSysStorage;
import net.galrinia.gp.androidsdk.storage.enums.GPPlayS;
import net.galrinia.gp.androidsdk.util.GPViewUtil;
import net.galrinia.gp.androidsdk.util.LogUtil;

import org.json.JSONObject;

public class GPCertificateScene extends GPScene implements GPNetworkListenerIF {
    private GPActivity _activity = null;
    /**
     * Stage of the request chain, advanced by onResponse from 0 up to 4; it is also shown in the
     * debug version text and used as the progress value.
     */
    private int _step = 0;

    Timer _timer = null;
    /**
     * Uptime in milliseconds taken at the end of onInit; the poller waits until more than 2000 ms
     * past this value.
     */
    long _wait;
    /**
     * Static, so it is shared by every instance; onInit replaces it, and both onFree and a
     * completed transition set it to null.
     */
    static Handler  handler = null;
    /**
     * Set only through setSuccess, once the avatar bitmap is in place; the poller transitions only
     * after it becomes true.
     */
    private boolean _success = false;
    /**
     * onResume reruns onInit only while this flag is true.
     */
    private boolean _authorizer = false;
    /**
     * コンストラクタ
     *
     * @param activity
     */
    public GPCertificateScene(GPActivity activity) {
        super(activity);
        _activity = activity;

        LogUtil.d("GPCertificateScene", "クラスの作成！！！");
    }

    @Override
    public int getLayoutResource() {
        int layout = R.layout.gpsdk_certificate_screen;
        // A changeLogo value of 1 selects the alternate certificate layout; any other value keeps
        // the default.
        if (GPInfoStorage.changeLogo == 1) {
            layout = R.layout.gpsdk_certificate_screen_cri;
        }
        return layout;
    }

    @Override
    public boolean existLayoutResource() {
        return true;
    }

    @Override
    public View getView(Context context) {
        return null;
    }

    @Override
    public void onPopupDisable() {
    }

    @Override
    public void onPopupVisible() {
    }

    @Override
    public void onInit() {
        ProgressBar bar;

        bar = (ProgressBar) _activity.findViewById(R.id.progressBar1);
        // onResponse later sets the progress to _step, which can reach 4, so the bar shows as full
        // from step 2 onward because ProgressBar clamps progress to its max.
        bar.setMax(2);
        bar.setProgress(0);

        GPViewUtil.drawDbuText(_activity, R.id.certificate_layout);

        GPIniStorage iniStor = new GPIniStorage();
        String createtime = "";
        int ServerType = iniStor.getServer();
        boolean Debug = iniStor.getDebugMode();
        // Prefix label indexed by the server type; index 0 adds nothing, and a server type outside
        // 0 to 6 would throw on indexing.
        String[] ServerSDK = {"", "サンド ","APPTEST ","STAGE ", "STAB ", "LOCAL ", "LABO "};
        _activity.setSleepFlags(true);
        // The build-time asset is read only when GPMenuView.ISUSE is not -1; otherwise createtime
        // stays empty.
        if (GPMenuView.ISUSE != -1) {
            InputStream input = null;
            BufferedReader br = null;
            try {
                input = _activity.getAssets().open("data.json");
                br = new BufferedReader(new InputStreamReader(input));
                String str = "";
                String line;
                // Joins the lines with newlines so the whole file is handed to the JSON parser as
                // one string.
                while((line = br.readLine()) != null) {
                    str += line + "\n";
                }
                try {
                    if (input != null) {
                        input.close();
                    }
                    br.close();
                    if (str != null) {
                        JSONObject json = new JSONObject(str);
                        createtime = json.get("createtime").toString();
                        // The leading newline places the build time on its own line under the
                        // version text.
                        createtime = "\n" + createtime;
                    }
                } catch (Exception e) {
                    // A parse failure or a missing createtime key is only logged, and createtime
                    // stays empty.
                    Log.e("error","myreco timedata load error!!");
                }
            } catch (Exception e) {
                Log.e("error","myreco timedata load error!!");
            } finally {
                // Closes the streams again on every path; errors from closing are ignored.
                try {
                    if (input != null) {
                        input.close();
                    }
                    if (br != null) {
                        br.close();
                    }
                } catch (Exception e) {
                }
            }
        }
        TextView version;
        PackageInfo pkginfo = null;
        version = (TextView) _activity.findViewById(R.id.certificate_version);
        try {
            pkginfo = _activity.getPackageManager().getPackageInfo(_activity.getPackageName(), PackageManager.GET_META_DATA);
            // With ServerType 0, sdk_version "1.2", versionName "3.4" and versionCode 7, debug
            // mode shows "Version 1.2 - 3.4(7)(0)" and non-debug mode shows "Version 1.2 - 3.4",
            // each followed by createtime.
            if(Debug) {
                version.setText(ServerSDK[ServerType] + "Version " + _activity.getString(R.string.sdk_version) + " - " + pkginfo.versionName + "(" + pkginfo.versionCode + ")" + "(" + _step + ")"+createtime);
            } else {
                version.setText(ServerSDK[ServerType] + "Version " + _activity.getString(R.string.sdk_version) + " - " + pkginfo.versionName+createtime);
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.printStackTrace(e);
        }

        // Server types 4 and 5 skip OAuth and request the certificate directly.
        if(isOAuth(ServerType)){
            LogUtil.d("OAuth","GREE認証");
            // The certificate is requested only when the token, the token secret and the requestor
            // id are all present; otherwise callHall is called instead.
            if(GPInfoStorage.token != null  &&  GPInfoStorage.token_secret != null  &&  GPInfoStorage.requestor_id != null){
                LogUtil.d("OAuth","GREE認証済み");
                _activity.getController().requestTransCertificate(this);
            }else {
                _activity.getController().gpHall.callHall();
            }

        }else {
            LogUtil.d("OAuth","スタブ認証");
            _activity.getController().requestTransCertificate(this);
        }

        // 認証完了後、一定時間経過でダウンロード画面へ遷移
        if (_timer != null) {
            _timer.cancel();
        }
        if(handler!=null){
            handler = null;
        }
        // The true argument makes this a daemon timer, so it does not keep the process alive.
        _timer = new Timer(true);
        handler = GPActivity.getHandlerInstance();
        // The first check runs after 100 ms and then every 50 ms; each tick posts the check to the
        // handler instead of switching scenes on the timer thread.
        _timer.schedule(new TimerTask() {
            @Override
            synchronized public void run() {
                if (handler != null) {
                    handler.post(new Runnable(){
                        public void run() {

                            if (_timer != null) {
                                synchronized (this) {
                                    // Both conditions must hold: for example, with _wait at 10000,
                                    // success that is already set causes a transition only at the
                                    // first check after uptime exceeds 12000.
                                    if ((_success) && (_wait + 2000 < SystemClock.uptimeMillis())) {
                                        LogUtil.d("DEBUG", "wait=" + _wait + " wait+5000=" + (_wait + 5000) + " Sys=" + SystemClock.uptimeMillis());
                                        // Clearing _timer and handler afterwards makes later
                                        // posted checks and ticks do nothing.
                                        _timer.cancel();
                                        _activity.setScene(new GPDownloadScene(_activity));
                                        _timer = null;
                                        handler = null;
                                    }
                                }
                            }
                        }
                    });
                }
            }
        }, 100, 50);

        _wait = SystemClock.uptimeMillis();

    }

    @Override
    public void onResume() {
        if(_authorizer){
            onInit();
        }
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onFree() {
        LogUtil.d("onFree","GPCertificateScene");
        // Stops the poller so it can't switch scenes after this scene has been freed.
        if(_timer != null) {
            _timer.cancel();
            _timer = null;
        }
        handler = null;
    }

    @Override
    public boolean onBackKeyDown() {
        return false;
    }

    @Override
    public boolean onBackKeyUp() { return false; }

    @Override
    public boolean onMenuKeyDown(){
        return false;
    }

    @Override
    public boolean onMenuKeyUp() {
        return false;
    }

    @Override
    public boolean onResponse(GPNetworkRequest request) {
        // Each case raises _step before sending its request, so the next response lands in the
        // next case: certificate, case info, ad data, ad image, avatar data, then the avatar
        // image.
        LogUtil.d("onResponse", "step:" + _step);

        byte[] adimage;
        switch (_step) {
            case 0:
                _step++;
                _activity.getController().requestTransGetCaseInfo(this);
                _activity.getController().drawSoundPackStatus();
                break;
            case 1:
                _step++;
                _activity.getController().requestTransGetAdvData(this);
                break;
            case 2:
                _step++;
                _activity.getController().requestTransUriGet(this, GPPlayStorage.getIns().getStr(GPPlayS.AD_IMAGE_URL));
                break;
            case 3:
                // The ad image is decoded only for a URI_GET response; otherwise no bitmap is
                // stored, but the chain still moves on to the avatar request.
                if (request.getReqType() == GPNetwork.ReqType.URI_GET) {
                    adimage = request.getResponseData();
                    LogUtil.d(this.getClass().getSimpleName(), "広告画像バイナリデータsize:" + adimage.length);
                    GPSysStorage.ad_bitmap = BitmapFactory.decodeByteArray(adimage, 0, adimage.length);
                }
                _step++;
                _activity.getController().requestTransGetAvatar(this);
                break;
            case 4:
                // Case 4 does not raise _step, and the avatar image request uses its own listener,
                // so that response does not come back through this switch.
                String avatarURL = GPPlayStorage.getIns().getStr(GPPlayS.AVATAR1);
                if(avatarURL!=null && avatarURL.length() > 0){
                    GPNetworkListenerIF listener = new GPNetworkListenerIF() {
                        @Override
                        public boolean onResponse(GPNetworkRequest request) {
                            byte[] responseDatas = request.getResponseData();
                            // An empty image response leaves _success false, so the poller never
                            // leaves this screen.
                            if(responseDatas!=null && responseDatas.length != 0){
                                LogUtil.d(this.getClass().getSimpleName(), "アバター1データsize:" + responseDatas.length);
                                // Recycles the previous avatar bitmap before replacing it.
                                if (GPResStorage.AvatarBmp != null) {
                                    GPResStorage.AvatarBmp.recycle();
                                    GPResStorage.AvatarBmp = null;
                                }
                                GPResStorage.AvatarBmp = BitmapFactory.decodeByteArray(responseDatas, 0, responseDatas.length);
                                // If the bytes can't be decoded, the bundled default avatar
                                // drawable is used.
                                if(GPResStorage.AvatarBmp == null){
                                    GPResStorage.AvatarBmp = BitmapFactory.decodeResource(_activity.getResources(), R.drawable.gpsdk_ab_ac);
                                }
                                _activity.getController().setAvatarItemStatus();
                                setSuccess();
                            }else{
                                LogUtil.d(this.getClass().getSimpleName(),"アバター1データ空");
                            }
                            return true;
                        }
                    };
                    _activity.getController().requestTransUriGet(listener, avatarURL);
                }else{
                    // With no avatar URL, the default drawable is used and success is set without
                    // a second request.
                    if (GPResStorage.AvatarBmp != null) {
                        GPResStorage.AvatarBmp.recycle();
                        GPResStorage.AvatarBmp = null;
                    }
                    GPResStorage.AvatarBmp = BitmapFactory.decodeResource(_activity.getResources(), R.drawable.gpsdk_ab_ac);
                    _activity.getController().setAvatarItemStatus();
                    setSuccess();
                }
                break;
        }
        // Runs after every case, including case 4, so the bar tracks the current _step.
        ProgressBar bar = (ProgressBar) _activity.findViewById(R.id.progressBar1);
        bar.setProgress(_step);

        return true;
    }

    private void setSuccess(){
        // Locks on the scene instance so the flag is written under this scene's monitor.
        synchronized (this) {
            _success = true;
        }
    }

    /**
     * Returns false only for server types 4 and 5; every other value uses OAuth.
     */
    private boolean isOAuth(int ServerType){
        if(	ServerType == 4	||
                ServerType == 5
                ) {
            return false;
        }
        return true;
    }

}
