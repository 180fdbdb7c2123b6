package com.chinamobile.ots.homebb.ui.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Spinner dialog shown while the app waits on background work (task scan, update check).
 */
public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context) {
        super(context);
        // Message and spinner style are fixed here, so callers only show and dismiss the dialog.
        setMessage("加载中…");
        setProgressStyle(ProgressDialog.STYLE_SPINNER);
    }
}
