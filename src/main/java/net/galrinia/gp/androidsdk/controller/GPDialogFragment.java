package net.galrinia.gp.androidsdk.controller;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import net.galrinia.gp.androidsdk.GPActivity;
import net.galrinia.gp.androidsdk.util.LogUtil;

/**
 * DialogFragment 解凍画面・更新画面で呼び出す
 */
public class GPDialogFragment extends DialogFragment {

    /**
     * The activity, dialog callback and id exist only through the three-argument constructor. A
     * fragment that the system recreates through the no-argument one has them null and is removed.
     */
    private GPActivity _activity;
    private int _id;			//ダイアログのID
    private GPDialogIF _gpDialog;	//呼び出し元

    public GPDialogFragment(GPActivity activity, GPDialogIF dialog,int id)
    {
        _activity = activity;
        _gpDialog = dialog;
        _id = id;
    }

    public GPDialogFragment()
    {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (_gpDialog == null) {
            setShowsDialog(false);
            dismissAllowingStateLoss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The base dialog is built but its result is thrown away; the dialog actually shown comes
        // from _gpDialog.
        super.onCreateDialog(savedInstanceState);

        //ダイアログ作成
        Dialog dialog = _gpDialog.onCreateDialogIF(_activity, _id);
        // The dialog is prepared before it is returned, so it is fully set up when the fragment
        // shows it.
        _gpDialog.onPrepareDialogIF(_id, dialog);

        return dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {

        super.onCancel(dialog);

        LogUtil.d("MyDialog", "onCancel");

        // Cancelling and onDismissDialog both report through the same dismiss callback, so the
        // implementer cannot tell the two apart.
        _gpDialog.onDismissDialogIF(_id);
        return;
    }

    public void onDismissDialog()
    {
        //ダイアログを消す
        LogUtil.d("MyDialog", "消去 ID:" + _id);
        _gpDialog.onDismissDialogIF(_id);
    }
}
