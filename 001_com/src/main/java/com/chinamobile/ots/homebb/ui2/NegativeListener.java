/*
 * Forwards a negative-button click to the Builder's listener with BUTTON_NEGATIVE; create attaches
 * this only when that listener is non-null.
 */
package com.chinamobile.ots.homebb.ui2;

import android.app.AlertDialog;
import android.view.View;

class NegativeListener implements View.OnClickListener {
    private final CustomDialog dialog;
    final CustomDialog.Builder builder;

    NegativeListener(CustomDialog.Builder builder, CustomDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        this.builder.negativeListener.onClick(dialog, AlertDialog.BUTTON_NEGATIVE);
    }
}
