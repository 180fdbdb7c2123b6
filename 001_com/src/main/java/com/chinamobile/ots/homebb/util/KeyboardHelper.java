package com.chinamobile.ots.homebb.util;

import android.widget.EditText;

import java.util.Timer;

/**
 * 键盘帮助类
 * 
 */
public class KeyboardHelper {

    /**
     * 延迟300ms打开或关闭键盘
     * 
     * @param editText
     *            编辑框
     * @param action
     *            "open" 打开，其它值关闭
     */
    public static void scheduleKeyboard(EditText editText, String action) {
        // A new Timer thread is created for each call. The 300 ms delay gives the view time to
        // attach before the keyboard is toggled.
        Timer timer = new Timer();
        timer.schedule(new KeyboardToggleTask(editText, action), 300);
    }
}
