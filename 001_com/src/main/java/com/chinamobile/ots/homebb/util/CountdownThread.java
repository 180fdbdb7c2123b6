/*
 * Background countdown for the handler. After each one-second sleep it sends an empty message
 * whose what is the seconds left, from 8 down to 0.
 */
package com.chinamobile.ots.homebb.util;

import android.os.Handler;

class CountdownThread extends Thread{
	final UpdateChecker owner;
	private final Handler handler;

	CountdownThread(UpdateChecker updateChecker, Handler handler) {
		owner=updateChecker;
		this.handler=handler;
	}

	@Override
	public void run() {
		int countDown = 8;
		while (countDown >= 0) {
			try {
				// Interrupts are swallowed, so an interrupt only shortens one wait. Nine messages
				// go out in all, the last about nine seconds after start.
				Thread.sleep(1000);// 每秒发送一次剩余秒数
			} catch (InterruptedException e) {
				
			}
			handler.sendEmptyMessage(countDown);
		    countDown--;
		}
	}
}
