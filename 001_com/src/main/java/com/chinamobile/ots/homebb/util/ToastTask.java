/*
 * Task that shows a message in a custom bottom toast using ToastUtil2's shared context. It records
 * the time and text for ToastUtil2's three-second repeat check.
 */
package com.chinamobile.ots.homebb.util;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.evrerel.monitorlibrary.R;

class ToastTask implements BlockingTaskRunner.Task{
	final ToastUtil2 toastUtil;
	private final int duration;
	private final String message;

	ToastTask(ToastUtil2 toastUtil2, int duration, String message) {
		toastUtil=toastUtil2;
		this.duration=duration;
		this.message=message;
	}

	@Override
	public Object execute(Object... objects) {
		Toast toast = Toast.makeText(ToastUtil2.appContext, "", duration);
		View view = View.inflate(ToastUtil2.appContext, R.layout.toast_layout, null);
		TextView contentTv = (TextView) view.findViewById(R.id.content_tv);
		contentTv.setText(message);
		toast.setView(view);
		// The offset is one sixteenth of the screen height, so a 1920 px tall screen puts the
		// toast 120 px above the bottom.
		toast.setGravity(Gravity.BOTTOM, 0, ToastUtil2.appContext.getResources().getDisplayMetrics().heightPixels/16);
		toast.show();
		ToastUtil2.lastShowTime = System.currentTimeMillis();
		ToastUtil2.lastMessage = message;
		// A non-null result lets TaskThread.awaitResult stop waiting early.
		return true;
	}

}
