package com.chinamobile.ots.homebb.ui.base;

import android.app.Activity;
import android.content.Context;

/**
 * Base of the app's plain activities; subclasses set mContext in onCreate.
 */
public class BaseActivity extends Activity {
    /**
     * Stays null until a subclass assigns it; this class never sets it.
     */
    protected Context mContext;
}
