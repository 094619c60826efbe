/*
 * Callback contract GPDialogFragment relies on to create, prepare and dismiss a dialog identified
 * by an integer id.
 */
package net.galrinia.gp.androidsdk.controller;

import android.app.Dialog;

import net.galrinia.gp.androidsdk.GPActivity;

/**
 * フレームワークのインターフェース
 * リソースダウンロード用・通信画面呼び出し用に使用する
 */
public interface GPDialogIF {

    Dialog onCreateDialogIF(GPActivity activity,int id);

    void onPrepareDialogIF(int dialogid,Dialog dialog);

    void onDismissDialogIF(int dialogid);

}
