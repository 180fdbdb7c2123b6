/*
 * Turns raw touches on a Spinner into a single custom click callback, without passing the events
 * on to the Spinner's own touch handling. onTouchEvent records the down point and flags any move.
 * On release it fires dispatchClick for an unmoved tap, or when the finger ends within one view
 * width and height of where it went down. dispatchClick forwards to a listener only if one is set
 * and the view is enabled.
 */
package com.chinamobile.ots.speedtest.view;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Spinner;

public class ClickableSpinner extends Spinner {

	private Point downPoint;
	/**
	 * Set by any ACTION_MOVE and cleared only on an ACTION_UP that follows a move.
	 */
	private boolean moved = false;

	public interface OnSpinnerClickListener {
		void onSpinnerClick();
	}

	private OnSpinnerClickListener clickListener;

	public ClickableSpinner(Context context) {
		super(context);
		downPoint = new Point();
	}

	public ClickableSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
		downPoint = new Point();
	}

	public ClickableSpinner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		downPoint = new Point();
	}

	public void setOnSpinnerClickListener(OnSpinnerClickListener listener) {
		this.clickListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int x = (int) event.getRawX();
		int y = (int) event.getRawY();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downPoint.x = x;
			downPoint.y = y;
			break;
		case MotionEvent.ACTION_MOVE:
			moved = true;
			break;
		case MotionEvent.ACTION_UP:
			if (!moved) {
				dispatchClick();
			} else {
				if (Math.abs(x - downPoint.x) < getWidth()
						&& Math.abs(y - downPoint.y) < getHeight()) {
					dispatchClick();
				}
				moved = false;
			}
			break;
		default:
			break;
		}

		return true;
	}

	private void dispatchClick() {
		if (this.clickListener != null && isEnabled()) {
			this.clickListener.onSpinnerClick();
		}
	}

}
