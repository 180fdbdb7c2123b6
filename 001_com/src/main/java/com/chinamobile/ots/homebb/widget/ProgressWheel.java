package com.chinamobile.ots.homebb.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Progress wheel view of the start screen.
 */
public class ProgressWheel extends View {

    /**
     * Constructor used when the view is inflated from a layout.
     */
    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
