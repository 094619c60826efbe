package net.galrinia.gp.androidsdk.controller;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.google.android.play.core.assetpacks.AssetPackLocation;
import com.google.android.play.core.assetpacks.AssetPackManager;
import com.google.android.play.core.assetpacks.AssetPackManagerFactory;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

import net.galrinia.gp.androidsdk.GPActivity;
import net.galrinia.gp.androidsdk.controller.enums.GPBonus;
import net.galrinia.gp.androidsdk.controller.enums.GPMode;
import net.galrinia.gp.androidsdk.material.GPDatapanelView;
import net.galrinia.gp.androidsdk.network.GPNetworkListenerIF;
import net.galrinia.gp.androidsdk.network.GPNetworkLocal;
import net.galrinia.gp.androidsdk.storage.GPInfoStorage;
import net.galrinia.gp.androidsdk.storage.GPIniStorage;
import net.galrinia.gp.androidsdk.storage.GPPlayStorage;
import net.galrinia.gp.androidsdk.storage.GPSettingStorage;
import net.galrinia.gp.androidsdk.storage.enums.GPPlayS;
import net.galrinia.gp.androidsdk.util.GPDateUtil;
import net.galrinia.gp.androidsdk.util.LogUtil;
import org.json.JSONArray;
import org.json.JSONObject;

public final class GPController implements GPControllerEventIF,GPControllerRequestIF ,GPNetworkListenerIF{

    private GPControllerListenerIF _listener = null;
    private GPControllerResponseIF _response = null;

    private GPActivity _activity = null;

    private ArrayList<GPCounter> counterList = new ArrayList<GPCounter>();

    /**
     * Returns the probability for slot proba_no, or -1 when no JSON is loaded, proba_no exceeds
     * _count, or no source yields a value.
     */
    public double getProbability(int proba_no){
        if(GPDataStorage.getIns()._json == null){
            LogUtil.d("getProbabaility","json data null");
            return -1;
        }
        // proba_no equal to _count passes this check, so the later getInt or getDouble may still
        // be out of range and fall to a catch.
        if(GPDataStorage.getIns()._count < proba_no){
            LogUtil.d("getProbabaility","count small num");
            return -1;
        }

        //最終確率(-1 ならば設定されていない ）
        double ret_proba = -1;
        // probas[proba_no] picks how candidates combine: 0 keeps the smallest, 1 keeps the
        // largest, any other value keeps none of the item values.
        int proba_status = 0;

        try {
            JSONArray probjson = GPDataStorage.getIns()._json.getJSONArray("probas");
            proba_status = probjson.getInt(proba_no);
        }
        catch(Exception e)
        {
            LogUtil.e("getProbability",e.toString());
            // A missing or unreadable probas entry falls back to status 0, the lowest-value rule.
            proba_status = 0;
        }

        GPIniStorage gpIniStorage = new GPIniStorage();
        // When the ini value names this slot, the method returns at once: 1.0 unless the status is
        // 1, then 100.0; item, morning and avatar values are never read.
        if(gpIniStorage.getProba() == proba_no) {
            if (proba_status != 1)
                return 1.0;
            else
                return 100.0;
        }
        else if(gpIniStorage.getProba() != -1 && gpIniStorage.getProba() != proba_no && proba_status == 1){
            return 0;
        }
        else {
            /////////////////////////////////
            //装備を取得

            //コピーして処理する
            ArrayList<GPItem> list = new ArrayList<GPItem>(GPPlayStorage.getIns().getUsingItemList());

            // Each item is read inside its own try, so a missing key or short table skips only
            // that item.
            for(GPItem item:list ) {

                try {

                    //基本のアイテムタイプ
                    String key = Integer.toString(item.getItemType());

                    // Maps the item type to its key in the items object: 1300 and 1301 take a
                    // sub-key from the item's morning flags, and 105, 106, 108 and 109 map to
                    // other type numbers; all others use the type number as is.
                    switch(item.getItemType()){
                        // If no morning flag is set, the key stays "1300", so that entry must
                        // exist or the item is skipped.
                        case 1300:
                            if( item.getMorningParam().isBigBonus() ){
                                key = "13001";
                            }
                            else if( item.getMorningParam().isRegBonus() ){
                                key = "13002";
                            }
                            else if( item.getMorningParam().isAtBonus() ){
                                key = "13003";
                            }
                            break;
                        case 1301:
                            if( item.getMorningParam().isSpecialBonus1() ){
                                key = "13011";
                            }
                            else if( item.getMorningParam().isSpecialBonus2() ){
                                key = "13012";
                            }
                            else if( item.getMorningParam().isSpecialBonus3() ){
                                key = "13013";

                            }
                            break;
                        case 108:
                            key = Integer.toString(1103);
                            break;
                        case 106:
                            key = Integer.toString(1101);
                            break;
                        case 105:
                            key = Integer.toString(1100);
                            break;
                        case 109:
                            key = Integer.toString(1400);
                            break;
                    }

                    JSONObject item_json = null;
                    switch(item.getItemType()){
                        // 1302 and 1303 have one more nesting level, chosen by the item's param_s
                        // value, e.g. items/1302/"3" when getParam_s(1302) returns 3.
                        case 1302:
                            String type1302 = Integer.toString(item.getParam_s(1302));
                            item_json = GPDataStorage.getIns()._json.getJSONObject("items").getJSONObject("1302").getJSONObject(type1302);
                            break;
                        case 1303:
                            String type1303 = Integer.toString(item.getParam_s(1303));
                            item_json = GPDataStorage.getIns()._json.getJSONObject("items").getJSONObject("1303").getJSONObject(type1303);
                            break;
                        default:
                            item_json = GPDataStorage.getIns()._json.getJSONObject("items").getJSONObject(key);
                            break;
                    }
                    if(item_json != null){
                        double item_prob = item_json.getJSONArray("table").getDouble(proba_no);
                        // A table value of -1 means this source does not apply to the slot, so it
                        // never replaces the result.
                        if(item_prob != -1){
                            if(proba_status == 0)
                            {
                                //低い設定を選択
                                if(ret_proba == -1 || ret_proba > item_prob)ret_proba = item_prob;
                            }
                            else if(proba_status == 1)//高い方を設定
                            {
                                if(ret_proba == -1 || ret_proba < item_prob)ret_proba = item_prob;
                            }

                        }
                    }

                }catch(Exception e){}

            }
        }

        /////////////////////////////////
        //朝一を取得
        GPMorningParam morning = GPDataStorage.getIns()._morning;
        // This morning block runs after the items on every path that did not return early, and
        // combines its value by the same rule.
        if(morning.isMorning()){
            // With no flag set the key stays "", and a failed lookup is dropped by the catch
            // below.
            String morning_key = "";
            if( morning.isBigBonus() ){
                morning_key = "13001";
            }
            else if( morning.isRegBonus() ){
                morning_key = "13002";
            }
            else if( morning.isAtBonus() ){
                morning_key = "13003";
            }
            else if( morning.isSpecialBonus1() ){
                morning_key = "13011";
            }
            else if( morning.isSpecialBonus2() ){
                morning_key = "13012";
            }
            else if( morning.isSpecialBonus3() ){
                morning_key = "13013";
            }

            try {
                JSONObject item_json = GPDataStorage.getIns()._json.getJSONObject("items").getJSONObject(morning_key);
                if (item_json != null) {
                    double item_prob = item_json.getJSONArray("table").getDouble(proba_no);
                    if (item_prob != -1) {
                        if(proba_status == 0)
                        {
                            //低い設定を選択
                            if(ret_proba == -1 || ret_proba > item_prob)ret_proba = (double) item_prob;
                        }
                        else if(proba_status == 1)//高い方を設定
                        {
                            if(ret_proba == -1 || ret_proba < item_prob)ret_proba = (double) item_prob;
                        }

                    }
                }
            }catch(Exception ignore){}
        }

        /////////////////////////////////
        //アバター確率
        if(getAvatarHaveEffect()){
            try {
                // Avatar rows are indexed by level from 1, so level 1 reads index 0; level 0
                // throws and is ignored.
                JSONObject item_json = GPDataStorage.getIns()._json.getJSONObject("avatars")
                        .getJSONArray(Integer.toString(getAvatarTypeID()))
                        .getJSONObject(getAvatarLevel() - 1);
                if (item_json != null) {
                    double item_prob = item_json.getJSONArray("table").getDouble(proba_no);
                    if (item_prob != -1) {
                        if(proba_status == 0)
                        {
                            //低い設定を選択
                            if(ret_proba == -1 || ret_proba > item_prob)ret_proba = (double) item_prob;
                        }
                        else if(proba_status == 1)//高い方を設定
                        {
                            if(ret_proba == -1 || ret_proba < item_prob)ret_proba = (double) item_prob;
                        }

                    }
                }
            }catch(Exception ignore){}
        }

        return ret_proba;
    }

    //当選確率(up=分子 down=分母 randId=乱数インスタンスのID）
    public boolean checkWinning(double up,double down,int randId){

        // up/down is compared with nextDouble in [0,1), so up >= down always wins, up 0 wins only
        // when the draw is exactly 0, and up 1 with down 4 wins about a quarter of the time.
        double denp = up/down; //確率
        // Each randId draws from its own generator, so calls with different IDs do not shift each
        // other's sequences.
        double rand= _activity.getRequestInstance().getRand(randId).nextDouble(); //乱数を取得

        if(denp >= rand) {
            return true;
        }
        else{
            return false;
        }
    }

    public String[] getAreaParameters(){
        return GPPlayStorage.getIns().getStr(GPPlayS.PARAM_AREA).split(",");
    }


    private boolean isLockDirect = false;
    /**
     * Runs only when the server setting is 5 and LOCAL_SETTING is not 99, and fires at most once
     * per controller, since isLockDirect is never reset here.
     */
    public void setAutoDirectItem_debug(){
        //サーバー設定が5以外の場合はスルー
        if( new GPIniStorage().getServer() != 5 )return;
        if( GPNetworkLocal.LOCAL_SETTING == 99 )return;
        if( isLockDirect )return;
        //ローカル設定のフラグに応じて朝一パラメータを通知
        if( _response.isGPBonusDecision()==false && _response.getGPBonusState()==GPBonus.NONE  && GPNetworkLocal.LOCAL_MORNING[0] ){
            GPMorningParam morningParam = new GPMorningParam(1);
            _listener.onGPMorning( morningParam );
            isLockDirect = true;
        }
        if( _response.isGPBonusDecision()==false && _response.getGPBonusState()==GPBonus.NONE  && GPNetworkLocal.LOCAL_MORNING[1] ){
            GPMorningParam morningParam = new GPMorningParam(2);
            _listener.onGPMorning( morningParam );
            isLockDirect = true;
        }
        if( _response.isGPBonusDecision()==false && _response.getGPBonusState()==GPBonus.NONE  && GPNetworkLocal.LOCAL_MORNING[2] ){
            GPMorningParam morningParam = new GPMorningParam(4);
            _listener.onGPMorning( morningParam );
            isLockDirect = true;
        }
        // Flags 3 to 5 instead check that bonus 4, 5 or 6 is usable, and send values 8, 16 and 32.
        if( _response.isGPBonusUnusable(4) == false && GPNetworkLocal.LOCAL_MORNING[3]){
            GPMorningParam morningParam = new GPMorningParam(8);
            _listener.onGPMorning( morningParam );
            isLockDirect = true;
        }
        if( _response.isGPBonusUnusable(5) == false && GPNetworkLocal.LOCAL_MORNING[4]){
            GPMorningParam morningParam = new GPMorningParam(16);
            _listener.onGPMorning( morningParam );
            isLockDirect = true;
        }
        if( _response.isGPBonusUnusable(6) == false && GPNetworkLocal.LOCAL_MORNING[5]){
            GPMorningParam morningParam = new GPMorningParam(32);
            _listener.onGPMorning( morningParam );
            isLockDirect = true;
        }
    }

    public int getViewareaTopPixel(){
        DisplayMetrics displayMetrics = new DisplayMetrics();
        _activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Layout is based on a 750-wide design, so on a 1080-pixel-wide screen perX is 1.44 and
        // the top is 160 * 1.44 = 230 pixels.
        float perX = (float)displayMetrics.widthPixels / 750.0f;
        //基準幅750
        float viewStartX = 160.0f;
        return (int)(viewStartX * perX);
    }

    public int getViewareaBottomPixel(){
        DisplayMetrics displayMetrics = new DisplayMetrics();
        _activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        float perX = (float)displayMetrics.widthPixels / 750;

        WindowManager wm = (WindowManager)_activity.getSystemService(Context.WINDOW_SERVICE);
        Display disp = wm.getDefaultDisplay();
        Point size = new Point();
        disp.getSize(size);
        Rect rect = new Rect();
        _activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

        float viewOfsX = 162.0f;
        // The height below the status bar minus 162 design units scaled by width; on a 1080-wide,
        // 1920-high display with a 63-pixel inset this is 1920 - 63 - 233 = 1624.
        return (int)(size.y - rect.top - (int)(viewOfsX * perX) );
    }

    public float getViewareaTopPer(){
        WindowManager wm = (WindowManager)_activity.getSystemService(Context.WINDOW_SERVICE);
        Display disp = wm.getDefaultDisplay();
        Point size = new Point();
        disp.getSize(size);
        Rect rect = new Rect();
        _activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // The ratio of the top pixel to the height below rect.top; it is 0 when the visible frame
        // is not laid out yet and rect.top is 0.
        float ret = getViewareaTopPixel() / (float)(size.y - rect.top);

        return ret;
    }

    public float getViewareaBottomPer(){
        WindowManager wm = (WindowManager)_activity.getSystemService(Context.WINDOW_SERVICE);
        Display disp = wm.getDefaultDisplay();
        Point size = new Point();
        disp.getSize(size);
        Rect rect = new Rect();
        _activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

        Log.d("tset", "height:" + (size.y - rect.top));
        float ret = getViewareaBottomPixel() / (float)(size.y - rect.top);

        return ret;
    }

    /**
     * State for one on-screen digit counter; digit comes from the length of the X position array
     * given to setCounterNumPosAndDigit.
     */
    public static class GPCounter{
        public int pos[] = {0,0};
        public boolean isView = true;

        public int num = 0;
        public int digit = 0;
        public Bitmap bgImg = null;
        public Bitmap numImg[] = null;
        public Bitmap noNumImg = null;

        public int numPosXArray[] = null;
        public int numPosY = 0;

        //拡大
        public float scale = 1.0f;

    }
    /**
     * Replaces all counters with max new defaults; ids are 0 to max-1, and earlier settings are
     * lost.
     */
    public void setCounterMax(int max){
        counterList.clear();
        for(int i=0;i<max;i++){
            GPCounter counter = new GPCounter();
            counterList.add(i,counter);
        }
    }
    public GPCounter getGPCounter(int id){
        // Ids at or above the size return null, but a negative id is not checked and throws.
        if(counterList != null && counterList.size() > id ){
            return  counterList.get(id);
        }
        else{
            return null;
        }
    }
    public ArrayList<GPCounter> getGPCounterAll(){
        return counterList;
    }
    public void setCounterState(int id,boolean isView){
        if(counterList != null && counterList.size() > id ){
            counterList.get(id).isView = isView;
        }
    }
    /**
     * Unlike the other setters there is no bounds check, so an unknown id throws.
     */
    public void setCounterScale(int id,float scale){
        counterList.get(id).scale = scale;
    }
    public void setCounterBackgroundPos(int id,int x,int y){
        if(counterList != null && counterList.size() > id ){
            counterList.get(id).pos[0] = x;
            counterList.get(id).pos[1] = y;
        }
    }
    public void setCounterNum(int id,int num){
        if(counterList != null && counterList.size() > id ){
            counterList.get(id).num = num;
        }
    }
    public void setCounterBackgroundTex(int id,Bitmap img){
        if(counterList != null && counterList.size() > id ){
            counterList.get(id).bgImg = img;
        }
    }
    public void setCounterNumTex(int id,Bitmap img[]){
        if(counterList != null && counterList.size() > id ){
            counterList.get(id).numImg = img;
        }
    }
    public void setCounternoNumTex(int id,Bitmap img){
        if(counterList != null && counterList.size() > id ){
            counterList.get(id).noNumImg = img;
        }
    }
    public void setCounterNumPosAndDigit(int id,int posx[],int posy){
        if(counterList != null && counterList.size() > id ){
            counterList.get(id).digit = posx.length;
            counterList.get(id).numPosXArray= posx;
            counterList.get(id).numPosY = posy;
        }
    }

    /**
     * Modes 0 and 2 read from the APK assets; any other mode reads from the external Resource
     * folder, and getSelectResourcePath returns null for those two modes.
     */
    public boolean isLightMode(){
        SharedPreferences sharedPreferences = _activity.getSharedPreferences("resmode", Context.MODE_PRIVATE);
        int mode = sharedPreferences.getInt("mode", 0);

        if(mode == 0 || mode == 2){
            return true;
        }
        return false;
    }

    public String getSelectResourcePath(){
        SharedPreferences sharedPreferences = _activity.getSharedPreferences("resmode", Context.MODE_PRIVATE);
        int mode = sharedPreferences.getInt("mode", 0);

        if(mode == 0 || mode == 2){
            return null;
        }

        // Throws if external storage is unavailable and getExternalFilesDir returns null.
        return _activity.getExternalFilesDir("Resource").getAbsolutePath();
    }

    public String getSelectResourcePath(String path){
        AssetPackManager assetPackManager = AssetPackManagerFactory.getInstance(_activity.getApplicationContext());
        AssetPackLocation assetPackPath = assetPackManager.getPackLocation(path);
        // getPackLocation returns null while the pack is not installed, so callers must handle
        // null.
        if (assetPackPath ==null){
            return null;
        }
        return assetPackPath.assetsPath();
    }


    /**
     * Returns null, not an exception, when the file cannot be opened; the caller must close the
     * stream.
     */
    public InputStream getSelectResourceInputStream(String path) {
        //リソースモードＩＤ
        SharedPreferences sharedPreferences = _activity.getSharedPreferences("resmode", Context.MODE_PRIVATE);
        int mode = sharedPreferences.getInt("mode", 0);

        InputStream stream = null;

        try {
            if (mode == 0 || mode == 2) {
                stream = _activity.getAssets().open(path);
            } else {
                File file = new File(_activity.getExternalFilesDir("Resource").getAbsolutePath() + "/" + path);
                FileInputStream fileInputStream = new FileInputStream(file);
                stream = fileInputStream;
            }
        }catch(Exception e){
            LogUtil.d("getSelectResourceInputStream","open error:" + path );
            }
            return stream;
        }

    public InputStream getSelectResourceInputStream(String pack_name,String path) {

        Log.d("test","name:"+pack_name +" path:"+ path);

        AssetPackManager assetPackManager = AssetPackManagerFactory.getInstance(_activity.getApplicationContext());
        AssetPackLocation assetPackPath = assetPackManager.getPackLocation(pack_name);

        if (assetPackPath ==null){
            Log.d("test","assetPackPath is null");
            return null;
        }

        InputStream stream = null;

        try {
            Log.d("test","assetPath:"+  assetPackPath.assetsPath() + "/" + path);
            File file = new File( assetPackPath.assetsPath() + "/" + path);
            stream = new FileInputStream(file);
        }catch(Exception e){
            LogUtil.d("getSelectResourceInputStream","open error:" + path );
        }
        return stream;
    }


    public void chatVisible(boolean isOn){

        if(GPInfoStorage.useChat){

            // chatOff is called whenever the caller or the user setting turns chat off, but
            // nothing happens when the app does not use chat.
            if(GPSettingStorage.chat && isOn){
                _activity.chatOn();
            }
            else {
                _activity.chatOff();
            }
        }
    }



    public boolean isReviewTimeCheck(){
        Date currentTime = new Date();
        DateFormat df = GPDateUtil.getDateFormatter();

        String dateString = df.format(currentTime); // Dateインスタンスが持つ日付を文字列に変換

        // Takes the second colon-separated part as minutes, which assumes the formatter writes the
        // time as hours:minutes; a format without a colon throws here.
        String dateStringAll[] = dateString.split(":");

        if(dateStringAll != null){
            int dateTime = Integer.parseInt(dateStringAll[1]);

            // Review prompts are blocked at minute 0, minutes 25 to 30 and minute 55 onward.
            if(dateTime==0){
                return false;
            }
            if(25<=dateTime && dateTime<=30) {
                return false;
            }
            if(55 <= dateTime){
                return false;
            }
        }
        return true;
    }

    public boolean getReviewShowFlag()
    {
        if(isReviewTimeCheck()== false){
            return false;
        }

        // The medal count wins before the stored "myreco" flag is read, with a threshold of 500
        // for slot mode and 2500 for pachinko mode.
        if(GPInfoStorage.appMode == GPMode.SLOT && getTotalMedal()>=500){
            return true;
        }
        if(GPInfoStorage.appMode == GPMode.PACHI && getTotalMedal()>=2500){
            return true;
        }


        SharedPreferences pref = _activity.getSharedPreferences("review", Context.MODE_PRIVATE);
        boolean favorite = pref.getBoolean("myreco", false);


        return favorite;
    }

    public void callAvatarEffect(){
        if(GPInfoStorage.isUseAvatarEffect && GPSettingStorage.avatar_effect)GPDatapanelView.getInstance().isEffectOn = true;
    }


    @Override
    public void onSimulatorInitialized(){

    }


    public GPBonus getBonusState(){
        return _response.getGPBonusState();
    }




    class Stock{
        public String title = "title";
        public String detail = "detail";
        public int no = 0;
        public String rank = "C";

        public Stock(String t,String d,int n,String r){
            title = t;
            detail = d;
            no = n;
            rank = r;
        }

        public Stock(){}
    }
}
