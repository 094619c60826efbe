/*
 * Base class for resource download. It sets up the inherited xapk front end through initialize,
 * and lets the view listener be replaced after construction.
 */
package net.galrinia.gp.androidsdk.controller;

import android.app.Activity;

import net.galrinia.googleplay.xapk.XapkControllerListenerIF;
import net.galrinia.googleplay.xapk.XapkFront;
import net.galrinia.googleplay.xapk.XapkViewListenerIF;

/**
 * リソースダウンロード用のクラスです。
 *
 */
public abstract class GPDownLoad extends XapkFront  implements XapkControllerListenerIF,GPDownloadIF {

    /**
     * Public constant prefix for the resource folder name.
     */
    public static final String RES_BASE_FOLDER = "/net.galrinia.gp.";

    /**
     * コンストラクタ
     */
    public GPDownLoad() {
        super();
    }

    /**
     * Front初期化
     * @param activity		UIアクティビティ
     * @param controllerListenerIF	DownLoad側処理一括インターフェース
     * @param projectActivityName	プロジェクト側のActivity名(ダイアログ表示ActivityでもあるOBBダウンロードAcitivty)
     */
    public void initialize(Activity activity, XapkControllerListenerIF controllerListenerIF, String projectActivityName){

        // Passes null for the third argument of the parent initialize.
        super.initialize(activity, controllerListenerIF, null, projectActivityName);
    }

    public String getResFolderPath(){
        // Returns an empty path unless a subclass overrides it.
        return "";
    }

    public void setXapkViewListenerIF(XapkViewListenerIF viewListenerIF) {
        // Assigns the listener field inherited from the parent front end directly.
        mViewListener = viewListenerIF;
    }
}
