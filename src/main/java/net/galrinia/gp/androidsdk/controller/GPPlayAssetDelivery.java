/*
 * Downloads the fast-follow and on-demand asset packs through Play Asset Delivery, with progress,
 * storage checks and confirm or error dialogs. isResDownload says whether a download is needed.
 * resDownload either shows the light/high choice or picks the on-demand list from the "resmode"
 * preference, then calls preDownload. preDownload queries pack states, totals bytes, checks free
 * space and offers DIALOG_DOWNLOAD, whose yes button calls doDownload. doDownload registers a
 * state listener and fetches the packs. The listener updates the shared byte and KB counters and
 * the scene's progress bar, ending it once both pack groups are finished; failures map to dialogs
 * through createAssetPackErrorDialog and createDialog.
 */
package net.galrinia.gp.androidsdk.controller;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.assetpacks.AssetPackException;
import com.google.android.play.core.assetpacks.AssetPackLocation;
import com.google.android.play.core.assetpacks.AssetPackManager;
import com.google.android.play.core.assetpacks.AssetPackManagerFactory;
import com.google.android.play.core.assetpacks.AssetPackState;
import com.google.android.play.core.assetpacks.AssetPackStateUpdateListener;
import com.google.android.play.core.assetpacks.AssetPackStates;
import com.google.android.play.core.assetpacks.model.AssetPackErrorCode;
import com.google.android.play.core.assetpacks.model.AssetPackStatus;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;

import net.galrinia.gp.androidsdk.GPActivity;
import net.galrinia.gp.androidsdk.R;
import net.galrinia.gp.androidsdk.material.GPCustomDialog;
import net.galrinia.gp.androidsdk.screen.GPDownloadScene;
import net.galrinia.gp.androidsdk.storage.GPInfoStorage;
import net.galrinia.gp.androidsdk.storage.GPPlayStorage;
import net.galrinia.gp.androidsdk.storage.GPSysStorage;
import net.galrinia.gp.androidsdk.storage.enums.GPPlayS;
import net.galrinia.gp.androidsdk.util.LogUtil;

/**
 * Google Play Asset Delivery
 *
 */
public class GPPlayAssetDelivery implements GPDownloadIF {
    /**
     * Supplies the application context, shared preferences, the UI thread for dialogs, and
     * finish() for every quit button.
     */
    private GPActivity _activity;
    
    /**
     * Assigned only in resDownload from the activity's current scene; the progress helpers do
     * nothing while it is still null.
     */
    private GPDownloadScene _downLoadScene;
    
    /**
     * At most one listener is kept registered: doDownload unregisters the previous one before
     * adding a new one, so a retry from the connection-error dialog does not add a second listener
     * that updates the same counters twice.
     */
    private AssetPackStateUpdateListener _stateListener = null;

    /**
     * Set by isResDownload when a pack has a location but no assets path. preDownload then shows
     * DIALOG_RESOURCEBREAK instead of querying pack states. deleteResource clears it before
     * starting again.
     */
    private boolean _isResourceBreak = false;

    //進捗バー用のカウント(KByte)
    private int _nowProgressCnt = 0;
    /**
     * Progress counts are the byte counters shifted right by 10, that is whole KB: 3,145,728 bytes
     * gives 3072. The int cast limits them to about 2 TB of bytes.
     */
    private int _maxProgressCnt = 0;
    //DL用の進捗データ
    private long _nowDownloadCnt = 0;
    /**
     * Byte counters: max is the sum of totalBytesToDownload over all queried packs. Now starts as
     * the bytes already present and grows by a pack's total each time that pack completes.
     */
    private long _maxDownloadCnt = 0;

    /**
     * Set when every fast-follow pack is present, either in preDownload or on a fast-follow
     * COMPLETED update; the bar is finished only when this and _isODEnd are both true.
     */
    private boolean _isFFEnd = false;
    /**
     * Bytes of the fast-follow pack that is downloading, replaced on each update instead of added,
     * because bytesDownloaded is the pack's running total.
     */
    private long _downloadFFCnt = 0;
    /**
     * Set when every on-demand pack is present, or when the completed byte count reaches
     * _maxDownloadCnt.
     */
    private boolean _isODEnd = false;
    /**
     * Sum of _assetODsize over all on-demand slots, rebuilt from zero on each on-demand progress
     * update.
     */
    private long _downloadODCnt = 0;

    /**
     * Byte totals of the light and high lists. The mode-0 branch of resDownload adds to them, and
     * the selection dialog shows them in GB.
     */
    private long _lightTotalSize = 0;
    private long _highTotalSize = 0;

    /**
     * Copies of the caller's light and high lists, filled by setLightAssets and setHighAssets.
     */
    private String[] _lightAssets = null;
    private String[] _highAssets = null;
    /**
     * Fast-follow pack names. preDownload sets this to null once all of them are present, so
     * doDownload and the listener then skip them.
     */
    private String[] _assetFF = null;
    /**
     * The on-demand list in use. It is assigned the same array object as _lightAssets or
     * _highAssets (not a copy) according to the mode, and is set to null by preDownload once all
     * its packs are present.
     */
    private String[] _assetOD = null;
    /**
     * Index-aligned with _assetOD: per-pack bytes seen by the listener. Allocated by preDownload
     * with the same length.
     */
    private long[] _assetODsize = null;
    /**
     * Index-aligned with _assetOD: true once that pack is complete. Allocated by preDownload, set
     * by preDownload and the listener, cleared by deleteResource.
     */
    private boolean[] _assetODhave = null;
    /**
     * Makes the cellular-data confirmation appear only once for this object, even if
     * WAITING_FOR_WIFI is reported again.
     */
    private boolean _isWaitWifi = false;

    /**
     * Dialog ids passed to createDialog. Ids 1 to 6 belong to the normal flow; 7 to 15 are error
     * dialogs reached mostly through createAssetPackErrorDialog.
     */
    private final int DIALOG_RESOURCEBREAK = 1;
    private final int DIALOG_NOSTORAGE = 2;
    private final int DIALOG_DOWNLOAD = 3;
    private final int DIALOG_CONNECTERROR = 4;
    private final int DIALOG_RESOURCESELECT = 5;
    private final int DIALOG_USE_WIFI = 6;

    /**
     * Apart from DIALOG_ERROR, which preDownload also uses for unexpected exceptions, each of
     * these is chosen from an AssetPackErrorCode in createAssetPackErrorDialog. Each of these
     * dialogs has one button that closes the app.
     */
    private final int DIALOG_CNTUSE_APP = 7;
    private final int DIALOG_CNTUSE_ERROR = 8;
    private final int DIALOG_INV_REQUEST = 9;
    private final int DIALOG_UNDEF_DL = 10;
    private final int DIALOG_ASSET_ERROR = 11;
    private final int DIALOG_NETWORK_ERROR = 12;
    private final int DIALOG_UNAUTH_DL = 13;
    private final int DIALOG_NOTBUY_ERROR = 14;
    private final int DIALOG_ERROR = 15;


    /**
     * Stores only the activity. The asset lists must be set before isResDownload or resDownload,
     * which read them.
     */
    public GPPlayAssetDelivery(GPActivity activity){
        this._activity = activity;
    }

    /**
     * アセット設定
     */
    public void setLightAssets(String[] resources){
        // Marks the app as offering a light/high choice, so isResDownload and resDownload read the
        // saved mode instead of always using the high list.
        GPInfoStorage.isLight = true;

        // Copies element by element, so later changes to the caller's array do not change this
        // list; a null argument throws on resources.length.
        this._lightAssets = new String[resources.length];
        for ( int i=0; i < resources.length; i++){
            this._lightAssets[i] = resources[i];
        }
    }
    /**
     * Unlike setLightAssets, this leaves GPInfoStorage.isLight alone, so an app that sets only
     * high assets always downloads the high list.
     */
    public void setHighAssets(String[] resources){
        this._highAssets = new String[resources.length];
        for ( int i=0; i < resources.length; i++){
            this._highAssets[i] = resources[i];
        }
    }
    /**
     * Replaces the fast-follow list with a new array whose slots stay null until
     * setAssetFastFollowName fills them; the loops later call isEmpty on each entry, so every slot
     * must be filled.
     */
    private void setAssetFastFollowSize(int size){
        this._assetFF = new String[size];
    }
    private void setAssetFastFollowName(int index, String name){
        this._assetFF[index] = name;
    }
    /**
     * Same as the fast-follow pair, for the on-demand list; note that isResDownload and
     * resDownload overwrite _assetOD from the light/high lists.
     */
    private void setAssetOnDemandSize(int size){
        this._assetOD = new String[size];
    }
    private void setAssetOnDemandName(int index, String name){
        this._assetOD[index] = name;
    }
    /**
     * Lets the caller force the damaged-resource path: the next preDownload shows
     * DIALOG_RESOURCEBREAK instead of querying pack states.
     */
    public void set_isResourceBreak(boolean value){
        this._isResourceBreak = value;
    }


    /**
     * 再ダウンロード
     */
    private void doDownload(){
        // Starts the real transfer: it registers a listener that turns Play state updates into
        // counters and dialogs, then asks Play to fetch every remaining pack. Reached from the yes
        // buttons of DIALOG_DOWNLOAD and DIALOG_CONNECTERROR.
        AssetPackManager mgr = AssetPackManagerFactory.getInstance(_activity.getApplicationContext());

        //アセットパックの状態判定用リスナ
        if ( _stateListener != null ){
            // Removes the listener from an earlier attempt, so its updates stop before the new
            // listener starts counting.
            mgr.unregisterListener(_stateListener);
        }
        _stateListener = new AssetPackStateUpdateListener() {
            @Override
            public void onStateUpdate(AssetPackState state) {
                boolean isFF;
                // Each update covers one pack, so a pack is told apart as fast-follow or on-demand
                // by comparing state.name() with the two lists.
                switch( state.status() ){
                    // Nothing to count while queued.
                    case AssetPackStatus.PENDING:
                        break;
                    case AssetPackStatus.DOWNLOADING:
                    case AssetPackStatus.TRANSFERRING:
                        // Name search over the fast-follow list; when _assetFF is null (all
                        // already present) every update counts as on-demand.
                        isFF = false;
                        if ( _assetFF != null ){
                            for(int i=0; i < _assetFF.length; i++){
                                if ( state.name().equals(_assetFF[i]) ){
                                    isFF = true;
                                }
                            }
                        }

                        if ( isFF ){
                            _downloadFFCnt = state.bytesDownloaded();
                        } else {
                            // Rebuilt from zero and summed again below, so that each on-demand
                            // pack adds its latest running total once and is not added again on
                            // each update.
                            _downloadODCnt = 0;
                            for(int i=0; i < _assetOD.length; i++){
                                if ( state.name().equals(_assetOD[i]) ){
                                    _assetODsize[i] = state.bytesDownloaded();
                                }
                            }
                        }
                        //OnDemandの進捗集計
                        for( int i=0; i < _assetODsize.length; i++){
                            // Adds up every on-demand slot, including those of packs that are not
                            // the one in this update.
                            _downloadODCnt += _assetODsize[i];
                        }

                        // Bar position in KB. Example: 10 MiB already done, a fast-follow pack at
                        // 2 MiB and on-demand slots summing to 4 MiB give 16,777,216 bytes >> 10 =
                        // 16384.
                        _nowProgressCnt = (int)((_nowDownloadCnt + _downloadFFCnt + _downloadODCnt) >> 10);
                        updateProgressBar();
                        break;
                    // A finished pack adds its full size to the completed byte counter, whichever
                    // group it belongs to.
                    case AssetPackStatus.COMPLETED:
                        isFF = false;
                        if ( _assetFF != null ){
                            for(int i=0; i < _assetFF.length; i++){
                                if ( state.name().equals(_assetFF[i]) ){
                                    isFF = true;
                                }
                            }
                        }
                        if ( isFF ){
                            _nowDownloadCnt += state.totalBytesToDownload();
                            _isFFEnd = true;
                        } else {
                            _nowDownloadCnt += state.totalBytesToDownload();
                            for(int i=0; i < _assetOD.length; i++){
                                if ( state.name().equals(_assetOD[i]) ){
                                    _assetODhave[i] = true;
                                }
                            }
                            // The on-demand group counts as finished once every slot is flagged,
                            // or once the completed bytes reach the total from preDownload,
                            // whichever comes first.
                            boolean isEnd = true;
                            for(int i=0; i < _assetODhave.length; i++){
                                if ( !_assetODhave[i] ){
                                    isEnd = false;
                                    break;
                                }
                            }
                            if ( _nowDownloadCnt == _maxDownloadCnt || isEnd ){
                                _isODEnd = true;
                            }
                        }
                        // Advances the bar to the completed bytes before deciding whether
                        // everything is finished.
                        _nowProgressCnt = (int)(_nowDownloadCnt >> 10);
                        updateProgressBar();
                        // When both groups are finished the counters are set to their maximums so
                        // the bar shows full, then the scene is told to end it.
                        if ( _isFFEnd && _isODEnd ){
                            _nowDownloadCnt = _maxDownloadCnt;
                            _nowProgressCnt = _maxProgressCnt;
                            endProgressBar();
                        }
                        break;
                    // Failed or cancelled downloads offer a retry through DIALOG_CONNECTERROR; its
                    // yes button calls doDownload again, which replaces this listener and fetches
                    // again.
                    case AssetPackStatus.FAILED:
                    case AssetPackStatus.CANCELED:{
                        // The dialog is built through runOnUiThread because it creates and shows
                        // views.
                        _activity.runOnUiThread(
                            new Runnable(){
                                @Override
                                public void run(){
                                    createDialog(_activity, DIALOG_CONNECTERROR);
                                }
                            }
                        );
                        break;
                    }
                    // Play holds large downloads until Wi-Fi is available. The user is asked once
                    // to allow mobile data; the flag is set right after the request, so later
                    // WAITING_FOR_WIFI updates do not open the prompt again.
                    case AssetPackStatus.WAITING_FOR_WIFI:
                        if ( !_isWaitWifi ){
                            mgr.showCellularDataConfirmation(_activity)
                                .addOnSuccessListener(
                                        new OnSuccessListener<Integer>() {
                                            @Override
                                            public void onSuccess(Integer integer) {
                                            // On RESULT_OK no further step is taken here, and the
                                            // listener goes on handling later updates. On
                                            // RESULT_CANCELED the app shows DIALOG_USE_WIFI, whose
                                            // only button closes the activity.
                                            if (integer == Activity.RESULT_OK) {
                                                //通信許可
                                            } else if (integer == Activity.RESULT_CANCELED) {
                                                _activity.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                    createDialog(_activity, DIALOG_USE_WIFI);
                                                }
                                            });
                                            }
                                        }
                                });
                                _isWaitWifi = true;
                       }
                       break;
                   // Not-installed, unknown and any other status change no counters.
                   case AssetPackStatus.NOT_INSTALLED:
                   case AssetPackStatus.UNKNOWN:
                   default:
                        break;
               }
           }
        };
        // Registered before fetch is called, so no update from this fetch is missed.
        mgr.registerListener(_stateListener);

        // Names from both groups go into one fetch request. Entries are tested with isEmpty, so an
        // empty name is skipped and a null entry would throw.
        List<String> aps = new ArrayList<String>();
        if ( _assetFF != null ){
            for(int i=0; i<_assetFF.length; i++){
                if ( !_assetFF[i].isEmpty() ){
                    aps.add(_assetFF[i]);
                }
            }
        }
        if ( _assetOD != null ){
            for(int i=0; i< _assetOD.length; i++){
                if ( !_assetOD[i].isEmpty() ) {
                    aps.add(_assetOD[i]);
                }
            }
        }

        //アセットパックの一括取得
        Task<AssetPackStates> task = mgr.fetch(aps);
        //アセットパックの取得失敗時の処理
        task.addOnFailureListener(
            new OnFailureListener(){
                // Only a rejected request comes here; errors reported later come through the
                // listener as FAILED. The error is cast to AssetPackException to read its code,
                // and createAssetPackErrorDialog posts the matching dialog to the UI thread
                // itself.
                @Override
                public void onFailure(Exception error){
                    AssetPackException ape = (AssetPackException)error;
                    createAssetPackErrorDialog(ape.getErrorCode());
                }
            }
        );
    }

    /**
     * リソースデータ削除
     */
    private void deleteResource(){
        // Run from the retry button of DIALOG_RESOURCEBREAK: removes every pack in both lists from
        // the device, resets counters, clears the damaged flag and starts the whole flow again
        // through resDownload.
        LogUtil.d("GPPlayAssetDelivery", "deleteResource");

        AssetPackManager mgr = AssetPackManagerFactory.getInstance(_activity.getApplicationContext());

        if ( _assetFF != null ){
            for(int i=0; i<_assetFF.length; i++){
                mgr.removePack(_assetFF[i]);
            }
        }
        if ( _assetOD != null ){
            for(int i=0; i< _assetOD.length; i++){
                mgr.removePack(_assetOD[i]);
                // _assetODhave is null until preDownload() allocates it with the same length as
                // _assetOD.
                if ( _assetODhave != null ){
                    // Clears each completion flag so the new attempt counts that pack as missing.
                    _assetODhave[i] = false;
                }
            }
            // preDownload adds to these totals with +=, so they must start from zero or the retry
            // would count each pack twice. They are reset only when an on-demand list is set.
            _maxDownloadCnt = 0;
            _nowDownloadCnt = 0;
            _downloadODCnt = 0;
        }
        // Must be cleared before resDownload, or preDownload would show the damaged dialog again
        // instead of querying.
        _isResourceBreak = false;

        //アセットパックの取得を行う
        resDownload("");
    }

    /**
     * 進捗状況タイトルを設定
     */
    public void setProgressTitle(int count, boolean isDL){
        // The scene may not be set yet (it is set in resDownload), so these three helpers do
        // nothing until then.
        if (_downLoadScene != null){
            _downLoadScene.setProgressTitle(count, isDL);
        }
    }
    /**
     * 進捗状況バーを更新
     */
    public void updateProgressBar(){
        if (_downLoadScene != null){
            // Passes KB counts, not bytes, so the scene gets values within int range.
            _downLoadScene.updateProgressBar(getNowProgressCount(), getMaxProgressCount());
        }
    }
    /**
     * 進捗状況バーを完了にする
     */
    public void endProgressBar(){
        if ( _downLoadScene != null ){
            _downLoadScene.endProgressBar();
        }
    }
    /**
     * リソースのダウンロード有無の確認
     */
    @Override
    public boolean isResDownload(){
        // Returns true when a download is needed. Side effect: in light mode with a saved choice,
        // and in high-only mode, it sets _assetOD to the chosen list, and it sets _isResourceBreak
        // when an on-demand pack exists without an assets path.
        boolean isDownload = false;

        AssetPackManager mgr = AssetPackManagerFactory.getInstance(_activity.getApplicationContext());

        if ( GPInfoStorage.isLight ) {
            // 体験版、軽量版、高画質版のデータを切り替える
            SharedPreferences sp = _activity.getSharedPreferences("resmode", Context.MODE_PRIVATE);
            // Saved mode: 0 means not chosen yet (download needed so the choice can be offered), 2
            // means light, any other value (1 is what the selection dialog writes) means high.
            // With mode 0, _assetOD keeps its previous value.
            switch ( sp.getInt("mode", 0) ){
            case 0:
                //未選択
                isDownload = true;
                break;
            case 2:
                //軽量版
                _assetOD = _lightAssets;
                break;
            default:
                _assetOD = _highAssets;
                break;
            }
        } else {
            _assetOD = _highAssets;
        }

        if ( _assetFF != null ){
            for(int i=0; i<_assetFF.length; i++){
                // A null location means the pack is not on the device, so it must be fetched.
                AssetPackLocation ml = mgr.getPackLocation(_assetFF[i]);
                if(ml == null){
                    isDownload = true;
                }
            }
        }
        if ( _assetOD != null ){
            for(int i=0; i<_assetOD.length; i++){
                AssetPackLocation ml = mgr.getPackLocation(_assetOD[i]);
                if(ml == null){
                    isDownload = true;
                }

                //アセットパスが取得できない場合は破損として削除と再取得の処理を行う
                if(ml != null && ml.assetsPath() == null){
                    // A pack with a location but no assets path is treated as damaged: preDownload
                    // will offer DIALOG_RESOURCEBREAK, and its retry deletes and fetches again.
                    _isResourceBreak = true;
                    isDownload = true;
                }
            }
        }
        return isDownload;
    }
    
    /**
     * リソースのダウンロード処理
     */
    @Override
    public void resDownload(String sURL){
        // Requires the activity's current scene to be a GPDownloadScene, otherwise the cast
        // throws. The string argument is not read.
        _downLoadScene = (GPDownloadScene)_activity.getScene();
        _downLoadScene.isPAD = true;
        setProgressTitle(2, false);

        if ( GPInfoStorage.isLight ) {
            // 体験版、軽量版、高画質版のデータを切り替える
            SharedPreferences sp = _activity.getSharedPreferences("resmode", Context.MODE_PRIVATE);
            switch ( sp.getInt("mode", 0) ){
            // No choice saved yet: pack states for both lists are read to show their sizes in the
            // selection dialog. The chosen button then saves the mode and calls preDownload
            // itself.
            case 0:{
                _activity.runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            //Assetsのステータスを取得
                            List<String> aps = new ArrayList<String>();
                            if ( _lightAssets != null ){
                                for(int i=0; i<_lightAssets.length; i++){
                                    if ( !_lightAssets[i].isEmpty() ){
                                        aps.add(_lightAssets[i]);
                                    }
                                }
                            }
                            if ( _highAssets != null ){
                                for(int i=0; i<_highAssets.length; i++){
                                    if ( !_highAssets[i].isEmpty() ){
                                        aps.add(_highAssets[i]);
                                    }
                                }
                            }
                            Task<AssetPackStates> task = AssetPackManagerFactory.getInstance(_activity.getApplicationContext()).getPackStates(aps);
                            task.addOnCompleteListener(
                                new OnCompleteListener<AssetPackStates>() {
                                    @Override
                                    public void onComplete(Task<AssetPackStates> task) {
                                        // A failed status query shows the dialog matching the Play
                                        // error code, and the selection dialog is not shown.
                                        if(!task.isSuccessful()){
                                            //アセットパックに関するエラーを取得する
                                            AssetPackException apError = (AssetPackException)task.getException();
                                            createAssetPackErrorDialog(apError.getErrorCode());
                                        } else {
                                            AssetPackStates assetPackStates = task.getResult();
                                            long tmpTotalSize = 0;
                                            long tmpDSize = 0;
                                            AssetPackState aps = null;
                                            if ( _lightAssets != null ){
                                                for ( int i=0; i < _lightAssets.length; i++){
                                                    // A pack missing from the returned states is
                                                    // skipped, so its size is not counted in the total
                                                    // shown for that list.
                                                    aps = assetPackStates.packStates().get(_lightAssets[i]);

                                                    // ステータスが取得できない場合はスキップ
                                                    if( aps == null ){
                                                        continue;
                                                    }

                                                    tmpDSize = aps.totalBytesToDownload();
                                                    tmpTotalSize += tmpDSize;
                                                }
                                            }
                                            // Added, not assigned, so a second pass through this
                                            // branch would raise the shown size.
                                            _lightTotalSize += tmpTotalSize;

                                            tmpTotalSize = 0;
                                            tmpDSize = 0;
                                            aps = null;
                                            if ( _highAssets != null ){
                                                for ( int i=0; i < _highAssets.length; i++){
                                                    aps = assetPackStates.packStates().get(_highAssets[i]);

                                                    // ステータスが取得できない場合はスキップ
                                                    if( aps == null ){
                                                        continue;
                                                    }

                                                    tmpDSize = aps.totalBytesToDownload();
                                                    tmpTotalSize += tmpDSize;
                                                }
                                            }
                                            _highTotalSize += tmpTotalSize;

                                            // Shows the light/high selection built with the totals
                                            // just computed.
                                            createDialog(_activity, DIALOG_RESOURCESELECT);
                                        }
                                    }
                                }
                            );
                        }
                    }
                );
                break;
            }
            // A saved choice goes straight to preDownload with the matching list.
            case 2:
                //軽量版
                _assetOD = _lightAssets;
                preDownload();
                break;
            default:
                _assetOD = _highAssets;
                preDownload();
                break;
            }
        } else {
            // Without a light list only the high list is ever used.
            _assetOD = _highAssets;
            preDownload();
        }
    }

    /**
     * リソースのダウンロード終了処理
     */
    @Override
    public void endDownload(){
        // Sets the same progress title as resDownload does at the start.
        setProgressTitle(2, false);
    }

    /**
     * 現在のダウンロード件数を取得
     */
    @Override
    public long getNowDownloadCount(){
        return _nowDownloadCnt;
    }
    /**
     * ダウンロード件数を取得
     */
    @Override
    public long getMaxDownloadCount(){
        return _maxDownloadCnt;
    }


    @Override
    public int getStartwDownloadCount(){
        // Progress always starts from zero for this delivery mode.
        return 0;
    }


    /**
     * 現在のダウンロード件数を取得
     */
    @Override
    public int getNowProgressCount(){
        // Progress getters return KB values (bytes >> 10), unlike the byte getters above.
        return _nowProgressCnt;
    }
    /**
     * ダウンロード件数を取得
     */
    @Override
    public int getMaxProgressCount(){
        return _maxProgressCnt;
    }

    /**
     * リソースダウンロード
     */
    private void preDownload(){
        // Checks what is still missing and how much space is needed, then offers DIALOG_DOWNLOAD,
        // DIALOG_NOSTORAGE, DIALOG_RESOURCEBREAK or DIALOG_ERROR; when everything is present it
        // only ends the progress bar. When the damaged flag is set it skips the query entirely.
        if (_isResourceBreak == false) {
            //データ判定処理
            List<String> aps = new ArrayList<String>();
            if ( _assetFF != null ){
                for(int i=0; i<_assetFF.length; i++){
                    if ( !_assetFF[i].isEmpty() ){
                        aps.add(_assetFF[i]);
                    }
                }
            }
            if ( _assetOD != null ){
                // Per-pack arrays are rebuilt to match the current _assetOD, so the listener's
                // indexes line up with it.
                _assetODsize = new long[_assetOD.length];
                _assetODhave = new boolean[_assetOD.length];
                for(int i=0; i< _assetOD.length; i++){
                    if ( !_assetOD[i].isEmpty() ) {
                        aps.add(_assetOD[i]);
                    }
                    _assetODsize[i] = 0;
                    _assetODhave[i] = false;
                }
            }

            // The state query goes to Play, and the listener added below handles the result.
            Task<AssetPackStates> task = AssetPackManagerFactory.getInstance(_activity.getApplicationContext()).getPackStates(aps);
            task.addOnCompleteListener(
                new OnCompleteListener<AssetPackStates>() {
                    @Override
                    public void onComplete(Task<AssetPackStates> task) {
                        // A failed query is reported as the dialog for its Play error code.
                        if(task.isSuccessful() == false){
                            //アセットパックに関するエラーを取得する
                            AssetPackException apError = (AssetPackException)task.getException();
                            createAssetPackErrorDialog(apError.getErrorCode());
                        } else {
                            try{
                                AssetPackStates assetPackStates = task.getResult();
                                long tmpTotalSize = 0;
                                long tmpDSize = 0;
                                if ( _assetFF != null ){
                                    for ( int i=0; i < _assetFF.length; i++){
                                        // A pack missing from the result map throws a
                                        // NullPointerException here, which the catch turns into
                                        // DIALOG_ERROR.
                                        AssetPackState aps = assetPackStates.packStates().get(_assetFF[i]);
                                        //合計バイト数
                                        _maxDownloadCnt += aps.totalBytesToDownload();
                                        // tmpTotalSize collects only fast-follow totals, so it can
                                        // be compared with the fast-follow downloaded bytes below.
                                        tmpTotalSize += aps.totalBytesToDownload();
                                        //ダウンロード済のバイト数
                                        _nowDownloadCnt += aps.bytesDownloaded();
                                        _downloadFFCnt += aps.bytesDownloaded();
                                    }
                                }

                                if ( _assetOD != null ){
                                    for ( int i=0; i < _assetOD.length; i++){
                                        AssetPackState aps = assetPackStates.packStates().get(_assetOD[i]);
                                        // Logs each on-demand pack's status and byte counts.
                                        LogUtil.d(getClass().getSimpleName(), " aps[" +aps.name()+ "] state:" + aps.status() + " now:" + aps.bytesDownloaded() + " max:" +aps.totalBytesToDownload());
                                        //合計バイト数
                                        _maxDownloadCnt += aps.totalBytesToDownload();
                                        tmpDSize = aps.totalBytesToDownload();
                                        //ダウンロード済のバイト数
                                        _nowDownloadCnt += aps.bytesDownloaded();
                                        _downloadODCnt += aps.bytesDownloaded();

                                        // A pack is counted as present only when Play reports it
                                        // completed and its downloaded bytes equal its total.
                                        if ( aps.status() == AssetPackStatus.COMPLETED && tmpDSize == aps.bytesDownloaded() ){
                                            _assetODhave[i] = true;
                                        }
                                    }
                                }
                                //ダウンロードの進捗カウント
                                _maxProgressCnt = (int)(_maxDownloadCnt >> 10);
                                // Example: totals of 1,073,741,824 bytes with 268,435,456 present
                                // give max 1,048,576 KB and now 262,144 KB.
                                _nowProgressCnt = (int)(_nowDownloadCnt >> 10);

                                // The damaged flag is checked again after the query; when set, the
                                // damaged dialog is shown and no space check or download prompt
                                // follows.
                                if (_isResourceBreak) {
                                    // ゲーム内ストレージデータが壊れている
                                    createDialog(_activity, DIALOG_RESOURCEBREAK);
                                    return;
                                }
                                // All fast-follow bytes are present. With no fast-follow packs
                                // both sides are 0, so that group counts as done. Nulling the list
                                // keeps doDownload from requesting those packs again.
                                if (tmpTotalSize == _downloadFFCnt) {
                                    // ファストフォローのアセットが全て存在する
                                    _assetFF = null;
                                    _isFFEnd = true;
                                }
                                // Every slot is scanned. An empty on-demand list leaves isEnd true
                                // and counts as done.
                                boolean isEnd = true;
                                for (int i=0; i<_assetODhave.length; i++){
                                    if ( !_assetODhave[i] ){
                                        isEnd = false;
                                    }
                                }
                                if ( isEnd ){
                                    // オンデマンドのアセットが全て存在する
                                    _assetOD = null;
                                    _isODEnd = true;
                                }
                                // Nothing is left to fetch, so the bar is finished without showing
                                // any dialog.
                                if (_assetFF == null && _assetOD == null){
                                    //すべてのアセットがダウンロード済み
                                    endProgressBar();
                                } else {
                                    long dRet = 0;
                                    // From API 29 the space check uses allocatable bytes on the
                                    // volume holding the app's files directory. That figure can
                                    // include space the system is able to free. On any exception
                                    // it falls back to 0.
                                    if(Build.VERSION.SDK_INT >= 29){
                                        try{
                                            StorageManager sm = _activity.getApplicationContext().getSystemService(StorageManager.class);
                                            UUID uuid = sm.getUuidForPath(_activity.getFilesDir());
                                            dRet = sm.getAllocatableBytes(uuid);
                                        } catch(Exception e){
                                            dRet = 0;
                                        }
                                    } else {
                                        // Before API 29 the free space of external storage is
                                        // used.
                                        dRet = Environment.getExternalStorageDirectory().getFreeSpace();
                                    }

                                    LogUtil.d("GPPlayAssetStorage", "remain:" + dRet + " download:" + (_maxDownloadCnt - _nowDownloadCnt));
                                    // Remaining bytes are total minus present. Equal space counts
                                    // as too little. A fallback of 0 therefore gives the storage
                                    // dialog whenever anything remains; for example 0 <=
                                    // 524,288,000 shows "500MB".
                                    if (dRet <= (_maxDownloadCnt - _nowDownloadCnt)){
                                        //ストレージ容量が足りない
                                        _activity.runOnUiThread(
                                            new Runnable() {
                                                @Override
                                                public void run() {
                                                    createDialog(_activity, DIALOG_NOSTORAGE);
                                                }
                                            }
                                        );
                                    } else {
                                        //ダウンロード確認ダイアログを表示する
                                        setProgressTitle(1, true);
                                        // Title and dialog are updated before the user confirms;
                                        // only the yes button starts doDownload.
                                        _activity.runOnUiThread(
                                            new Runnable() {
                                                @Override
                                                public void run() {
                                                    createDialog(_activity, DIALOG_DOWNLOAD);
                                                }
                                            }
                                        );
                                    }
                                }
                            } catch (Exception e){
                                // Any runtime exception in the result handling, such as a missing
                                // pack state, ends in the generic error dialog.
                                LogUtil.e("GPPlayAssetDelivery", e.getMessage());
                                _activity.runOnUiThread(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            createDialog(_activity, DIALOG_ERROR);
                                        }
                                    }
                                );
                            }
                        }
                    }
                }
            );
        } else {
            //ゲーム内ストレージの一部データが壊れている場合
            createDialog(_activity, DIALOG_RESOURCEBREAK);
        }
    }

    /**
     * ダイアログを生成する
     * @param nowactivity  現在のactivity
     * @param id ダイアログID
     */
    public void createDialog(GPActivity nowactivity, int id){
        // Builds and shows one of the fifteen dialogs on the calling thread, which must be the UI
        // thread, because it creates views. Every dialog shares a title image, a message text and
        // a row of buttons; the id only chooses texts, image and buttons.
        final Dialog _dialog = new GPCustomDialog(nowactivity);

        DisplayMetrics metrics = new DisplayMetrics();
        nowactivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Sizes and paddings are scaled by screen width divided by 750; a 1500-pixel-wide screen
        // gives 2.0, so a 200-pixel bitmap is laid out at 400 pixels.
        float dScale = (float)metrics.widthPixels / 750f;

        LinearLayout.LayoutParams lParams;

        // The header image is decoded only to read its width and height for the scaled layout
        // size.
        Bitmap bm_title = BitmapFactory.decodeResource(nowactivity.getResources(), R.drawable.gpsdk_14_203);
        LinearLayout.LayoutParams iLayout = new LinearLayout.LayoutParams((int)(bm_title.getWidth() * dScale), (int)(bm_title.getHeight() * dScale));
        iLayout.gravity = Gravity.CENTER;

        LayoutInflater inflater = nowactivity.getLayoutInflater();
        View view = inflater.inflate(R.layout.gpsdk_titleimage_dialog_view, null);
        ImageView imageView = (ImageView)view.findViewById(R.id.dialog_image_title);
        imageView.setLayoutParams(iLayout);

        TextView msg = (TextView) view.findViewById(R.id.dialog_image_msg);
        // Paddings are given in design pixels and multiplied by the same scale, so spacing grows
        // with screen width.
        msg.setPadding( (int)(10 * dScale), (int)(30 * dScale), (int)(10 * dScale), (int)(30 * dScale));

        LinearLayout lLayout = new LinearLayout(nowactivity);
        lLayout.setOrientation(LinearLayout.VERTICAL);
        lLayout.setBackgroundResource(R.drawable.gpsdk_14_000);
        lLayout.addView(view);

        // Row holding the buttons. Each case sets its orientation and buttons, and it is added
        // under the message after the switch.
        LinearLayout rLayout = new LinearLayout( nowactivity );
        rLayout.setLayoutParams( new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT) );

        String title = "";
        // Default message used by the reinstall-type errors. Each case that shows a message sets
        // it again, and the default case clears it.
        String strMsg = "一度アプリを削除しアプリの再インストールをお試しください。";
        Bitmap bm;	// ボタン画像
        switch(id){
        // Offers to delete and fetch again, or to quit.
        case DIALOG_RESOURCEBREAK: //ゲーム内ストレージの一部データが存在しない時
            title = "ファイルエラー";
            strMsg = "リソースファイルが破損しています。\n再ダウンロードしますか？";

            //データのダウンロードと処理を行う
            imageView.setImageResource(R.drawable.gpsdk_14_209);
            rLayout.setOrientation(LinearLayout.HORIZONTAL);	// 横方向へ並べる

            // 再処理するボタンの表示
            Button dbtn = new Button( nowactivity );
            // Each button shows one drawable as its background and is sized from a decoded variant
            // with an "a" suffix, scaled by dScale.
            dbtn.setBackgroundResource(R.drawable.gpsdk_14_005 );
            dbtn.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ダイアログを閉じる
                    _dialog.dismiss();
                    // Dismisses first, then removes every pack and runs resDownload again from the
                    // start.
                    deleteResource();
                }
            });
            bm = BitmapFactory.decodeResource(nowactivity.getResources(), R.drawable.gpsdk_14_005a);
            lParams = new LinearLayout.LayoutParams(
                    (int)(bm.getWidth() * dScale),
                    (int)(bm.getHeight() * dScale) );
            // Equal side margins keep the two buttons apart in the horizontal row.
            lParams.setMargins( (int)(15 * dScale), 0, (int)(15 * dScale), 0 );
            dbtn.setLayoutParams( lParams );
            rLayout.addView( dbtn );

            // 終了する時の処理
            dbtn = new Button( nowactivity );
            dbtn.setBackgroundResource(R.drawable.gpsdk_14_006 );
            dbtn.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ダイアログを閉じる
                    _dialog.dismiss();
                    _activity.finish();
                }
            });

            bm = BitmapFactory.decodeResource(nowactivity.getResources(), R.drawable.gpsdk_14_006a);
            lParams = new LinearLayout.LayoutParams(
                    (int)(bm.getWidth() * dScale),
                    (int)(bm.getHeight() * dScale) );
            lParams.setMargins( (int)(15 * dScale), 0, (int)(15 * dScale), 0 );
            dbtn.setLayoutParams( lParams );
            rLayout.addView( dbtn );

            rLayout.setGravity( Gravity.CENTER | Gravity.BOTTOM );

            break;
        case DIALOG_NOSTORAGE: //データ容量が不足した時
            title = "空き容量エラー";
            // The needed size can be zero or negative here, for example when Play reports
            // INSUFFICIENT_STORAGE before preDownload has counted bytes; then no MB figure is
            // shown.
            if ( _maxDownloadCnt - _nowDownloadCnt <= 0 ) {
                strMsg = "ストレージの空き容量が不足しています。\n不要なアプリやデータを削除してから再度ホールアプリより起動してください。";
            } else {
                //必要な空き容量(MB)を表示する
                strMsg = "ストレージの空き容量が不足しています。\n" + (_maxDownloadCnt - _nowDownloadCnt)/1024/1024 + "MB以上の空きが必要です。\n不要なアプリやデータを削除してから再度起動してください。";
            }

            imageView.setImageResource(R.drawable.gpsdk_14_209);
            rLayout.setOrientation(LinearLayout.HORIZONTAL);	// 横方向へ並べる
            dbtn = new Button( nowactivity );
            dbtn.setBackgroundResource(R.drawable.gpsdk_14_002 );
            dbtn.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ダイアログを閉じる
                    _dialog.dismiss();
                    _activity.finish();
                }
            });
            bm = BitmapFactory.decodeResource(nowactivity.getResources(), R.drawable.gpsdk_14_002a);
            lParams = new LinearLayout.LayoutParams(
                    (int)(bm.getWidth() * dScale),
                    (int)(bm.getHeight() * dScale) );
            lParams.setMargins( (int)(15 * dScale), 0, (int)(15 * dScale), 0 );
            dbtn.setLayoutParams( lParams );
            rLayout.addView( dbtn );

            rLayout.setGravity( Gravity.CENTER | Gravity.BOTTOM );
            break;
        case DIALOG_DOWNLOAD: //ダウンロードの確認
            title = "ダウンロード確認";
            // Integer division truncates: 1,610,612,736 bytes shows 1536MB and 1,048,575 bytes
            // shows 0MB.
            strMsg = (_maxDownloadCnt - _nowDownloadCnt)/1024/1024 + "MBのリソースファイルをダウンロードしますか？\n(大容量通信を行うためWi-Fiへの接続をお奨めします)";

            imageView.setImageResource(R.drawable.gpsdk_14_209);
            rLayout.setOrientation(LinearLayout.HORIZONTAL);	// 横方向へ並べる
            dbtn = new Button( nowactivity );
            dbtn.setBackgroundResource(R.drawable.gpsdk_14_005 );
            // Yes closes the dialog and calls doDownload, which starts the fetch; no closes the
            // app.
            dbtn.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ダイアログを閉じる
                    _dialog.dismiss();
                    //リソースダウンロードを行う
                    doDownload();
                }
            });
            bm = BitmapFactory.decodeResource(nowactivity.getResources(), R.drawable.gpsdk_14_005a);
            lParams = new LinearLayout.LayoutParams(
                    (int)(bm.getWidth() * dScale),
                    (int)(bm.getHeight() * dScale) );
            lParams.setMargins( (int)(15 * dScale), 0, (int)(15 * dScale), 0 );
            dbtn.setLayoutParams( lParams );
            rLayout.addView( dbtn );

            dbtn = new Button( nowactivity );
            dbtn.setBackgroundResource(R.drawable.gpsdk_14_006 );
            dbtn.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ダイアログを閉じる
                    _dialog.dismiss();
                    _activity.finish();
                }
            });

            bm = BitmapFactory.decodeResource(nowactivity.getResources(), R.drawable.gpsdk_14_006a);
            lParams = new LinearLayout.LayoutParams(
                    (int)(bm.getWidth() * dScale),
                    (int)(bm.getHeight() * dScale) );
            lParams.setMargins( (int)(15 * dScale), 0, (int)(15 * dScale), 0 );
            dbtn.setLayoutParams( lParams );
            rLayout.addView( dbtn );

            rLayout.setGravity( Gravity.CENTER | Gravity.BOTTOM );
            break;
        // Shown on FAILED or CANCELED updates; retrying calls doDownload, which swaps the listener
        // and fetches again.
        case DIALOG_CONNECTERROR://リソースダウンロード エラー発生
            title = "通信エラー";
            strMsg = "通信エラーにより中断されました。\n再度ダウンロードしますか？\n(電波状況の良い場所でダウンロードしてください)";

            //データのダウンロードと処理を行う
            imageView.setImageResource(R.drawable.gpsdk_14_215);
            // 再処理するボタンの表示
            rLayout.setOrientation(LinearLayout.HORIZONTAL);	// 横方向へ並べる
            dbtn = new Button( nowactivity );
            dbtn.setBackgroundResource(R.drawable.gpsdk_14_005 );
            dbtn.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ダイアログを閉じる
                    _dialog.dismiss();
                    doDownload();
                }
            });
            bm = BitmapFactory.decodeResource(nowactivity.getResources(), R.drawable.gpsdk_14_005a);
            lParams = new LinearLayout.LayoutParams(
                    (int)(bm.getWidth() * dScale),
                    (int)(bm.getHeight() * dScale) );
            lParams.setMargins( (int)(15 * dScale), 0, (int)(15 * dScale), 0 );
            dbtn.setLayoutParams( lParams );
            rLayout.addView( dbtn );

            // 終了する時の処理
            dbtn = new Button( nowactivity );
            dbtn.setBackgroundResource(R.drawable.gpsdk_14_006 );
            dbtn.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ダイアログを閉じる
                    _dialog.dismiss();
                    _activity.finish();
                }
            });

            bm = BitmapFactory.decodeResource(nowactivity.getResources(), R.drawable.gpsdk_14_006a);
            lParams = new LinearLayout.LayoutParams(
                    (int)(bm.getWidth() * dScale),
                    (int)(bm.getHeight() * dScale) );
            lParams.setMargins( (int)(15 * dScale), 0, (int)(15 * dScale), 0 );
            dbtn.setLayoutParams( lParams );
            rLayout.addView( dbtn );

            rLayout.setGravity( Gravity.CENTER | Gravity.BOTTOM );
            break;
        // Light/high choice: each button overlays its pack-list size on its image and, when
        // pressed, saves the mode and runs a count request plus preDownload on a background
        // thread.
        case DIALOG_RESOURCESELECT: {
            title = "";
            strMsg = "プレイするためには追加ダウンロードが必要です。";

            imageView.setImageResource(R.drawable.gpsdk_14_209);
            rLayout.setOrientation(LinearLayout.VERTICAL);    // 縦方向へ並べる

            FrameLayout fl_layout = new FrameLayout(_activity);
            Button fl_btn = new Button(nowactivity);
            fl_btn.setBackgroundResource(R.drawable.gpsdk_17_001);
            fl_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                // ダイアログを閉じる
                _dialog.dismiss();
                // 選択したことを保存する
                SharedPreferences spp = _activity.getSharedPreferences("resmode", Context.MODE_PRIVATE);
                // Saves mode 2 (light), the value isResDownload and resDownload treat as the light
                // list; commit writes before the next line runs.
                SharedPreferences.Editor sppe = spp.edit();
                sppe.putInt("mode", 2);
                sppe.commit();

                // The network call must not run on the UI thread, so it is submitted to a new
                // single-thread executor.
                ExecutorService executor = Executors.newSingleThreadExecutor();
                executor.submit(
                    new Runnable() {
                        @Override
                        public void run() {
                        String sURL = GPPlayStorage.getIns().getStr(GPPlayS.SITE_URL) + "exapi/dl/count/";
                        URL url;
                        HttpsURLConnection connection = null;
                        try {
                            // GET to the count endpoint with the app id and "/low/". The response
                            // code is only logged, and any failure is logged and ignored, so the
                            // download continues either way.
                            url = new URL(sURL + GPInfoStorage.appID + "/low/");
                            connection = (HttpsURLConnection) url.openConnection();
                            connection.setRequestMethod("GET");
                            connection.setRequestProperty("User-Agent", GPSysStorage.userAgent);
                            // Connect and read each wait up to 60,000 ms, which delays preDownload
                            // by at most that long on a slow network.
                            connection.setConnectTimeout(60000);
                            connection.setReadTimeout(60000);
                            connection.connect();

                            if (connection.getResponseCode() != HttpsURLConnection.HTTP_OK) {
                                LogUtil.e("GPPlayAssetDelivery", "connect error[" + connection.getResponseCode() + "]");
                            } else {
                                LogUtil.d("GPPlayAssetDelivery", "connect ok!");
                            }
                        } catch (Exception e) {
                            LogUtil.e("GPPlayAssetDelivery", e.toString());
                        } finally {
                            if (connection != null) {
                                connection.disconnect();
                            }
                        }

                        // Chooses the light list and starts preDownload on this worker thread; the
                        // dialogs it opens later are posted through runOnUiThread.
                        _assetOD = _lightAssets;
                        preDownload();
                        }
                    }
                );
                }
            });
            Bitmap tbm = BitmapFactory.decodeResource(nowactivity.getResources(), R.drawable.gpsdk_17_001);
            FrameLayout.LayoutParams fl_params = new FrameLayout.LayoutParams((int)(tbm.getWidth() * dScale), (int)(tbm.getHeight() * dScale));
            fl_btn.setLayoutParams(fl_params);
            fl_layout.addView(fl_btn);
            TextView mb_text = new TextView( _activity );
            // Bytes shown in GB to two decimals: 1,288,490,189 bytes is about 1.20GB.
            mb_text.setText(String.format("%3.2f", (float)_lightTotalSize/1024/1024/1024) + "GB");
            mb_text.setTextColor(Color.WHITE);
            mb_text.setGravity(Gravity.CENTER | Gravity.BOTTOM);
            // The size label is stacked over the button in a FrameLayout, at the bottom and lifted
            // by 75 scaled pixels.
            mb_text.setPadding(0, 0, 0, (int)(75 * dScale));
            mb_text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (int)(12 * dScale));
            FrameLayout.LayoutParams fl_params2 = new FrameLayout.LayoutParams((int)(tbm.getWidth() * dScale), (int)(tbm.getHeight() * dScale));
            mb_text.setLayoutParams(fl_params2);
            fl_layout.addView(mb_text);

            lParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lParams.topMargin = (int)(15 * dScale);
            lParams.gravity = Gravity.CENTER;
            fl_layout.setLayoutParams(lParams);
            rLayout.addView(fl_layout);

            fl_layout = new FrameLayout(_activity);
            fl_btn = new Button(nowactivity);
            fl_btn.setBackgroundResource(R.drawable.gpsdk_17_002);
            fl_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                // ダイアログを閉じる
                _dialog.dismiss();
                // 選択したことを保存する
                SharedPreferences spp = _activity.getSharedPreferences("resmode", Context.MODE_PRIVATE);
                SharedPreferences.Editor sppe = spp.edit();
                // Mode 1 is high: any nonzero mode other than 2 selects the high list.
                sppe.putInt("mode", 1);
                sppe.commit();

                ExecutorService executor = Executors.newSingleThreadExecutor();
                executor.submit(
                    new Runnable() {
                        @Override
                        public void run() {
                        String sURL = GPPlayStorage.getIns().getStr(GPPlayS.SITE_URL) + "exapi/dl/count/";
                        URL url;
                        HttpsURLConnection connection = null;
                        try {
                            // Same count request as the light button, with "/high/".
                            url = new URL(sURL + GPInfoStorage.appID + "/high/");
                            connection = (HttpsURLConnection) url.openConnection();
                            connection.setRequestMethod("GET");
                            connection.setRequestProperty("User-Agent", GPSysStorage.userAgent);
                            connection.setConnectTimeout(60000);
                            connection.setReadTimeout(60000);
                            connection.connect();

                            if (connection.getResponseCode() != HttpsURLConnection.HTTP_OK) {
                                LogUtil.e("GPPlayAssetDelivery", "connect error[" + connection.getResponseCode() + "]");
                            } else {
                                LogUtil.d("GPPlayAssetDelivery", "connect ok!");
                            }
                        } catch (Exception e) {
                            LogUtil.e("GPPlayAssetDelivery", e.toString());
                        } finally {
                            if (connection != null) {
                                connection.disconnect();
                            }
                        }

                        // Chooses the high list and starts preDownload on the worker thread.
                        _assetOD = _highAssets;
                        preDownload();
                        }
                    }
                );
                }
            });
            tbm = BitmapFactory.decodeResource(nowactivity.getResources(), R.drawable.gpsdk_17_002);
            fl_params = new FrameLayout.LayoutParams((int)(tbm.getWidth() * dScale), (int)(tbm.getHeight() * dScale));
            fl_btn.setLayoutParams(fl_params);
            fl_layout.addView(fl_btn);
            mb_text = new TextView( _activity );
            mb_text.setText(String.format("%3.2f", (float)_highTotalSize/1024/1024/1024) + "GB");
            mb_text.setTextColor(Color.WHITE);
            mb_text.setGravity(Gravity.CENTER | Gravity.BOTTOM);
            mb_text.setPadding(0, 0, 0, (int)(75 * dScale));
            mb_text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (int)(12 * dScale));
            fl_params2 = new FrameLayout.LayoutParams((int)(tbm.getWidth() * dScale), (int)(tbm.getHeight() * dScale));
            mb_text.setLayoutParams(fl_params2);
            fl_layout.addView(mb_text);

            lParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lParams.topMargin = (int)(15 * dScale);
            lParams.gravity = Gravity.CENTER;
            fl_layout.setLayoutParams(lParams);
            rLayout.addView(fl_layout);

            TextView tvList = new TextView(nowactivity);
            // Note shown under both buttons, in white with a scaled text size.
            tvList.setText("※軽量版、高画質版どちらを選んでも演出数や演出内容に違いはありません");
            tvList.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12 * dScale);
            tvList.setTextColor(Color.WHITE);
            tvList.setPadding( (int)(10 * dScale), (int)(30 * dScale), (int)(10 * dScale), (int)(30 * dScale));
            rLayout.addView(tvList);
            rLayout.setGravity(Gravity.CENTER | Gravity.BOTTOM);
            break;
            }
        // Shown when the user declines mobile data. Its only button closes the app.
        case DIALOG_USE_WIFI: //ダウンロードキャンセル
            title = "ダウンロードキャンセル";
            strMsg = "リソースダウンロードがキャンセルされたため、アプリを終了します。\n再度ホールアプリより起動してリソースダウンロードをお試しください。";

            imageView.setImageResource(R.drawable.gpsdk_14_209);
            rLayout.setOrientation(LinearLayout.HORIZONTAL);	// 横方向へ並べる
            dbtn = new Button( nowactivity );
            dbtn.setBackgroundResource(R.drawable.gpsdk_14_002 );
            dbtn.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ダイアログを閉じる
                    _dialog.dismiss();
                    _activity.finish();
                }
            });
            bm = BitmapFactory.decodeResource(nowactivity.getResources(), R.drawable.gpsdk_14_002a);
            lParams = new LinearLayout.LayoutParams(
                    (int)(bm.getWidth() * dScale),
                    (int)(bm.getHeight() * dScale) );
            lParams.setMargins( (int)(15 * dScale), 0, (int)(15 * dScale), 0 );
            dbtn.setLayoutParams( lParams );
            rLayout.addView( dbtn );

            rLayout.setGravity( Gravity.CENTER | Gravity.BOTTOM );
            break;

        // From here through DIALOG_ERROR each error shows a title, a message and one button that
        // closes the activity.
        case DIALOG_CNTUSE_APP: //アプリ利用不可
            title = "アプリ登録エラー";
            strMsg = "一度アプリを削除しアプリの再インストールをお試しください。";
            imageView.setImageResource(R.drawable.gpsdk_14_209);

            rLayout.setOrientation(LinearLayout.HORIZONTAL);	// 横方向へ並べる
            dbtn = new Button( nowactivity );
            dbtn.setBackgroundResource(R.drawable.gpsdk_14_002 );
            dbtn.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ダイアログを閉じる
                    _dialog.dismiss();
                    _activity.finish();
                }
            });
            bm = BitmapFactory.decodeResource(nowactivity.getResources(), R.drawable.gpsdk_14_002a);
            lParams = new LinearLayout.LayoutParams(
                    (int)(bm.getWidth() * dScale),
                    (int)(bm.getHeight() * dScale) );
            lParams.setMargins( (int)(15 * dScale), 0, (int)(15 * dScale), 0 );
            dbtn.setLayoutParams( lParams );
            rLayout.addView( dbtn );

            rLayout.setGravity( Gravity.CENTER | Gravity.BOTTOM );
            break;
        case DIALOG_CNTUSE_ERROR: //リソース利用不可
            title = "リソース利用不可エラー";
            strMsg = "一度アプリを削除しアプリの再インストールをお試しください。";
            imageView.setImageResource(R.drawable.gpsdk_14_209);

            rLayout.setOrientation(LinearLayout.HORIZONTAL);	// 横方向へ並べる
            dbtn = new Button( nowactivity );
            dbtn.setBackgroundResource(R.drawable.gpsdk_14_002 );
            dbtn.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ダイアログを閉じる
                    _dialog.dismiss();
                    _activity.finish();
                }
            });
            bm = BitmapFactory.decodeResource(nowactivity.getResources(), R.drawable.gpsdk_14_002a);
            lParams = new LinearLayout.LayoutParams(
                    (int)(bm.getWidth() * dScale),
                    (int)(bm.getHeight() * dScale) );
            lParams.setMargins( (int)(15 * dScale), 0, (int)(15 * dScale), 0 );
            dbtn.setLayoutParams( lParams );
            rLayout.addView( dbtn );

            rLayout.setGravity( Gravity.CENTER | Gravity.BOTTOM );
            break;
        case DIALOG_INV_REQUEST: //リソースリクエスト無効エラー
            title = "リソースリクエスト無効エラー";
            strMsg = "一度アプリを削除しアプリの再インストールをお試しください。";
            imageView.setImageResource(R.drawable.gpsdk_14_209);

            rLayout.setOrientation(LinearLayout.HORIZONTAL);	// 横方向へ並べる
            dbtn = new Button( nowactivity );
            dbtn.setBackgroundResource(R.drawable.gpsdk_14_002 );
            dbtn.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ダイアログを閉じる
                    _dialog.dismiss();
                    _activity.finish();
                }
            });
            bm = BitmapFactory.decodeResource(nowactivity.getResources(), R.drawable.gpsdk_14_002a);
            lParams = new LinearLayout.LayoutParams(
                    (int)(bm.getWidth() * dScale),
                    (int)(bm.getHeight() * dScale) );
            lParams.setMargins( (int)(15 * dScale), 0, (int)(15 * dScale), 0 );
            dbtn.setLayoutParams( lParams );
            rLayout.addView( dbtn );

            rLayout.setGravity( Gravity.CENTER | Gravity.BOTTOM );
            break;
        case DIALOG_UNDEF_DL: //リソースダウンロード エラー
            title = "ダウンロードリソースエラー";
            strMsg = "一度アプリを削除しアプリの再インストールをお試しください。";
            imageView.setImageResource(R.drawable.gpsdk_14_209);

            rLayout.setOrientation(LinearLayout.HORIZONTAL);	// 横方向へ並べる
            dbtn = new Button( nowactivity );
            dbtn.setBackgroundResource(R.drawable.gpsdk_14_002 );
            dbtn.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ダイアログを閉じる
                    _dialog.dismiss();
                    _activity.finish();
                }
            });
            bm = BitmapFactory.decodeResource(nowactivity.getResources(), R.drawable.gpsdk_14_002a);
            lParams = new LinearLayout.LayoutParams(
                    (int)(bm.getWidth() * dScale),
                    (int)(bm.getHeight() * dScale) );
            lParams.setMargins( (int)(15 * dScale), 0, (int)(15 * dScale), 0 );
            dbtn.setLayoutParams( lParams );
            rLayout.addView( dbtn );

            rLayout.setGravity( Gravity.CENTER | Gravity.BOTTOM );
            break;
        case DIALOG_ASSET_ERROR: //リソースダウンロード エラー
            title = "リソースダウンロードエラー";
            strMsg = "一度アプリを削除しアプリの再インストールをお試しください。";
            imageView.setImageResource(R.drawable.gpsdk_14_209);

            rLayout.setOrientation(LinearLayout.HORIZONTAL);	// 横方向へ並べる
            dbtn = new Button( nowactivity );
            dbtn.setBackgroundResource(R.drawable.gpsdk_14_002 );
            dbtn.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ダイアログを閉じる
                    _dialog.dismiss();
                    _activity.finish();
                }
            });
            bm = BitmapFactory.decodeResource(nowactivity.getResources(), R.drawable.gpsdk_14_002a);
            lParams = new LinearLayout.LayoutParams(
                    (int)(bm.getWidth() * dScale),
                    (int)(bm.getHeight() * dScale) );
            lParams.setMargins( (int)(15 * dScale), 0, (int)(15 * dScale), 0 );
            dbtn.setLayoutParams( lParams );
            rLayout.addView( dbtn );

            rLayout.setGravity( Gravity.CENTER | Gravity.BOTTOM );
            break;
        case DIALOG_NETWORK_ERROR: //ネットワークエラー
            title = "ネットワークエラー";
            strMsg = "電波状況の良い場所でアプリの再起動をお試しください。";
            imageView.setImageResource(R.drawable.gpsdk_14_209);

            rLayout.setOrientation(LinearLayout.HORIZONTAL);	// 横方向へ並べる
            dbtn = new Button( nowactivity );
            dbtn.setBackgroundResource(R.drawable.gpsdk_14_002 );
            dbtn.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ダイアログを閉じる
                    _dialog.dismiss();
                    _activity.finish();
                }
            });
            bm = BitmapFactory.decodeResource(nowactivity.getResources(), R.drawable.gpsdk_14_002a);
            lParams = new LinearLayout.LayoutParams(
                    (int)(bm.getWidth() * dScale),
                    (int)(bm.getHeight() * dScale) );
            lParams.setMargins( (int)(15 * dScale), 0, (int)(15 * dScale), 0 );
            dbtn.setLayoutParams( lParams );
            rLayout.addView( dbtn );

            rLayout.setGravity( Gravity.CENTER | Gravity.BOTTOM );
            break;
        case DIALOG_UNAUTH_DL: //ダウンロード未許可エラー
            title = "ダウンロード未許可エラー";
            strMsg = "一度アプリを削除しアプリの再インストールをお試しください。";
            imageView.setImageResource(R.drawable.gpsdk_14_209);

            rLayout.setOrientation(LinearLayout.HORIZONTAL);	// 横方向へ並べる
            dbtn = new Button( nowactivity );
            dbtn.setBackgroundResource(R.drawable.gpsdk_14_002 );
            dbtn.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ダイアログを閉じる
                    _dialog.dismiss();
                    _activity.finish();
                }
            });
            bm = BitmapFactory.decodeResource(nowactivity.getResources(), R.drawable.gpsdk_14_002a);
            lParams = new LinearLayout.LayoutParams(
                    (int)(bm.getWidth() * dScale),
                    (int)(bm.getHeight() * dScale) );
            lParams.setMargins( (int)(15 * dScale), 0, (int)(15 * dScale), 0 );
            dbtn.setLayoutParams( lParams );
            rLayout.addView( dbtn );

            rLayout.setGravity( Gravity.CENTER | Gravity.BOTTOM );
            break;
        // Shown for APP_NOT_OWNED: the message asks the user to check which Google account is
        // signed in before reinstalling.
        case DIALOG_NOTBUY_ERROR: //支払い未完了ステートエラー
            title = "アカウントエラー";
            strMsg = "アプリをインストールしたGoogleアカウントでログインしていません。\nGoogleアカウントのログイン状況を見直しても解決できない場合、一度アプリを削除しアプリの再インストールをお試しください。";
            imageView.setImageResource(R.drawable.gpsdk_14_209);

            rLayout.setOrientation(LinearLayout.HORIZONTAL);	// 横方向へ並べる
            dbtn = new Button( nowactivity );
            dbtn.setBackgroundResource(R.drawable.gpsdk_14_002 );
            dbtn.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ダイアログを閉じる
                    _dialog.dismiss();
                    _activity.finish();
                }
            });
            bm = BitmapFactory.decodeResource(nowactivity.getResources(), R.drawable.gpsdk_14_002a);
            lParams = new LinearLayout.LayoutParams(
                    (int)(bm.getWidth() * dScale),
                    (int)(bm.getHeight() * dScale) );
            lParams.setMargins( (int)(15 * dScale), 0, (int)(15 * dScale), 0 );
            dbtn.setLayoutParams( lParams );
            rLayout.addView( dbtn );

            rLayout.setGravity( Gravity.CENTER | Gravity.BOTTOM );
            break;
        // Also shown directly by preDownload when result handling throws.
        case DIALOG_ERROR: //予期せぬエラー
            title = "予期せぬエラー";
            strMsg = "アプリの再起動/再インストールをお試しいただき、改善されない場合にはスクリーンショットを保存の上でグリパチホールアプリ内よりお問い合わせください。";
            imageView.setImageResource(R.drawable.gpsdk_14_209);

            rLayout.setOrientation(LinearLayout.HORIZONTAL);	// 横方向へ並べる
            dbtn = new Button( nowactivity );
            dbtn.setBackgroundResource(R.drawable.gpsdk_14_002 );
            dbtn.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ダイアログを閉じる
                    _dialog.dismiss();
                    _activity.finish();
                }
            });
            bm = BitmapFactory.decodeResource(nowactivity.getResources(), R.drawable.gpsdk_14_002a);
            lParams = new LinearLayout.LayoutParams(
                    (int)(bm.getWidth() * dScale),
                    (int)(bm.getHeight() * dScale) );
            lParams.setMargins( (int)(15 * dScale), 0, (int)(15 * dScale), 0 );
            dbtn.setLayoutParams( lParams );
            rLayout.addView( dbtn );

            rLayout.setGravity( Gravity.CENTER | Gravity.BOTTOM );
            break;
        // An unknown id leaves title and message empty and adds no buttons, so the dialog can only
        // be closed with the back key, if GPCustomDialog allows it.
        default:
            title = "";
            strMsg = "";
            break;
        }

        // Title and message share one text view, separated by a newline; an empty title leaves a
        // blank first line.
        msg.setText( title + "\n" + strMsg);

        // メニューアイテムをダイアログに追加
        lLayout.addView( rLayout );
        lLayout.setPadding((int)(30 * dScale), (int)(30 * dScale), (int)(30 * dScale), (int)(30 * dScale));
        lLayout.setLayoutParams( new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT) );

        // The no-title feature must be requested before setContentView, which Android requires for
        // window features.
        _dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Transparent window background, so only the layout's own background drawable is seen.
        _dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        _dialog.setContentView(lLayout);
        _dialog.show();
    }

    /**
     * Maps a Play asset pack error code to one of the error dialogs. Each case posts the dialog
     * through runOnUiThread, so it can be called from Task callbacks on any thread. Codes not
     * listed show nothing, and the flow stops without any message.
     */
    public void createAssetPackErrorDialog(int errorNo){
        //根元のエラーに合わせてエラーコードを判定する
        switch(errorNo){
        // Play's internal error shows the generic unexpected-error dialog.
        case AssetPackErrorCode.INTERNAL_ERROR: {
            // 内部エラー
            _activity.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        createDialog(_activity, DIALOG_ERROR);
                    }
                }
            );
            break;
        }
        case AssetPackErrorCode.APP_NOT_OWNED: {
            // アプリを所有していない
            _activity.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        createDialog(_activity, DIALOG_NOTBUY_ERROR);
                    }
                }
            );
            break;
        }
        // Shares the storage dialog with preDownload's own space check; with no byte totals
        // counted yet it shows the message without an MB figure.
        case AssetPackErrorCode.INSUFFICIENT_STORAGE: {
            // 空き容量不足
            _activity.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        createDialog(_activity, DIALOG_NOSTORAGE);
                    }
                }
            );
            break;
        }
        case AssetPackErrorCode.ACCESS_DENIED: {
            // ダウンロード未許可エラー
            _activity.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        createDialog(_activity, DIALOG_UNAUTH_DL);
                    }
                }
            );
            break;
        }
        // Network failure before the download asks for a restart, not a retry; retries are offered
        // only for FAILED or CANCELED listener updates.
        case AssetPackErrorCode.NETWORK_ERROR: {
            // ネットワークエラー
            _activity.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        createDialog(_activity, DIALOG_NETWORK_ERROR);
                    }
                }
            );
            break;
        }
        case AssetPackErrorCode.API_NOT_AVAILABLE: {
            // リソースダウンロードエラー
            _activity.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        createDialog(_activity, DIALOG_ASSET_ERROR);
                    }
                }
            );
            break;
        }
        case AssetPackErrorCode.DOWNLOAD_NOT_FOUND: {
            // ダウンロードリソースエラー
            _activity.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        createDialog(_activity, DIALOG_UNDEF_DL);
                    }
                }
            );
            break;
        }
        case AssetPackErrorCode.INVALID_REQUEST: {
            // リソースに無効なリクエスト
            _activity.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        createDialog(_activity, DIALOG_INV_REQUEST);
                    }
                }
            );
            break;
        }
        case AssetPackErrorCode.PACK_UNAVAILABLE: {
            // リソース利用不可
            _activity.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        createDialog(_activity, DIALOG_CNTUSE_ERROR);
                    }
                }
            );
            break;
        }
        case AssetPackErrorCode.APP_UNAVAILABLE: {
            // アプリ利用不可
            _activity.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        createDialog(_activity, DIALOG_CNTUSE_APP);
                    }
                }
            );
            break;
        }
        // Unlisted codes are ignored here, so the user sees no dialog for them.
        default:
            break;
        }
    }
}
