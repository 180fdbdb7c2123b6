/*
 * Scrolls a ScrollView so the bottom of its content is visible, reading measured heights, so it
 * should run after layout.
 */
package com.evrerel.monitorlibrary.util;

import android.view.View;
import android.widget.ScrollView;

class ScrollToBottom implements Runnable {

    private final ScrollView scrollView;
    private final View innerView;

    ScrollToBottom(final ScrollView scrollView, final View innerView) {
        this.scrollView = scrollView;
        this.innerView = innerView;
    }

    @Override
    public void run() {
        if (scrollView != null && innerView != null) {
            // Scroll distance is content height minus viewport height. For example, 1200 - 800 =
            // 400 scrolls 400 pixels down.
            int off = innerView.getMeasuredHeight() - scrollView.getMeasuredHeight();
            // Content shorter than the viewport gives a negative offset, such as 300 - 800 = -500,
            // which is clamped to 0.
            if (off < 0) {
                off = 0;
            }
            scrollView.scrollTo(0, off);
        }
    }
}
