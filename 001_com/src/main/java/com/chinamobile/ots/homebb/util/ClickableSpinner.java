/*
 * Spinner that reports taps through its own listener instead of the normal touch handling.
 * onTouchEvent records where a press began and flags any movement. On release it calls the
 * listener, but after a move it skips the call if the finger travelled a full view width or height
 * from the press point. Every touch event is consumed, and super.onTouchEvent is never called from
 * here.
 */
package com.chinamobile.ots.homebb.util;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Spinner;

/**
 * 可点击的Spinner
 * 
 */
public class ClickableSpinner extends Spinner {
    // flag
    private boolean                 isLongPressPending;

    // listener
    private OnSpinnerClickListener  clickListener;

    // point
    private Point                   downPoint;

    public ClickableSpinner(Context context) {
        super(context);
        this.isLongPressPending = false;
        this.downPoint = new Point();
    }

    public ClickableSpinner(Context context, AttributeSet set, int defStyle) {
        super(context, set, defStyle);
        this.isLongPressPending = false;
        this.downPoint = new Point();
    }

    public ClickableSpinner(Context context, AttributeSet set) {
        super(context, set);
        this.isLongPressPending = false;
        this.downPoint = new Point();
    }

    /**
     * 设置监听器
     * 
     * @param listener
     */
    public void setOnSpinnerClickListener(OnSpinnerClickListener listener) {
        this.clickListener = listener;

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Raw screen coordinates are used so the down and up points are compared in the same
        // frame.
        int x = (int) ev.getRawX();
        int y = (int) ev.getRawY();

        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            downPoint.x = x;
            downPoint.y = y;
            break;
        case MotionEvent.ACTION_UP:
            // Once a move has been seen, the tap counts only if the finger ended less than one
            // view width away horizontally and less than one view height away vertically; for a
            // 200x40 spinner, an up 150 px to the right passes but one 45 px lower does not.
            if (isLongPressPending) {
                if (Math.abs(x - downPoint.x) < this.getWidth() && Math.abs(y - downPoint.y) < this.getHeight()) {
                    notifySpinnerClick();
                }
                // Reset so the next gesture starts as a plain tap; only ACTION_MOVE sets the flag
                // again.
                isLongPressPending = false;
            } else {
                notifySpinnerClick();
            }
            break;
        case MotionEvent.ACTION_MOVE:
            isLongPressPending = true;
            break;
        default:
            break;
        }
        // Returning true for every action consumes the whole gesture, which is what lets
        // ACTION_MOVE and ACTION_UP reach this method after ACTION_DOWN.
        return true;
    }

    private void notifySpinnerClick() {
        // A disabled spinner drops the click, and with no listener set nothing happens.
        if (clickListener != null && this.isEnabled()) {
            clickListener.onClick();
        }
    }

    public interface OnSpinnerClickListener {
        void onClick();
    }
}
