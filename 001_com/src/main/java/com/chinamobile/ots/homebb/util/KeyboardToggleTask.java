/*
 * Timer task that shows the soft keyboard for one EditText when its action is "open" and hides it
 * for any other action. It looks up the input method service from the view's context when it runs,
 * not when it is created.
 */
package com.chinamobile.ots.homebb.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.TimerTask;

class KeyboardToggleTask extends TimerTask {
    private final EditText editText;
    private final String action;

    KeyboardToggleTask(EditText editText, String action) {
        super();
        this.editText = editText;
        this.action = action;
    }

    @Override
    public void run() {
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (action.equals("open")) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
        } else {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }
}
