/*
 * Schedules relogin attempts for a LoginManager using java.util.Timer and ReloginTask. With
 * backoff, each doRelogin call cancels any pending timer and schedules one attempt whose delay
 * grows with attemptCount. cancelReloginWhenLoginSuccess resets the count, so the next failure
 * starts again from the shortest delay.
 */
package com.chinamobile.ots.saga.login;

import java.util.Timer;

/**
 * 重新登录
 *
 */
public class ReloginUtil {
	private Timer timer;
	private int attemptCount = 0;
	// 是否采用类似TCP重传的算法
	private boolean isBackoff = true;
	LoginManager loginManager;

	/**
	 * 构造方法
	 *
	 * @param loginManager
	 */
	public ReloginUtil(LoginManager loginManager) {
		this.loginManager = loginManager;
	}


	/**
	 * 启动定时任务,根据timeout后启动
	 *
	 * @param delay 延迟的时间 单位毫秒
	 */
	private void scheduleRelogin(long delay) {
		// Cancelling the old timer first keeps at most one scheduled attempt owned by this object.
		if (timer != null) {
			timer.cancel();
			timer.purge();
			timer = null;
		}

		timer = new Timer();
		timer.schedule(new ReloginTask(this), delay);
	}


	// 取消重登录
	public void cancelRelogin() {
		if (timer != null) {
			timer.cancel();
			timer.purge();
			timer = null;
		}
	}

	// 登录成功后取消重登录
	public void cancelReloginWhenLoginSuccess() {
		attemptCount = 0;
		cancelRelogin();
	}

	// 执行重登录
	public void doRelogin() {
		if (isBackoff) {// 登录错误码采用TCP protocol的时间窗计算方法
			attemptCount++;
			// Delays by call count: 1st 30000 ms, 2nd 60000 ms, 3rd and later 300000 ms, so for
			// example a fifth failure waits 5 minutes.
			switch (attemptCount) {
				case 1:
					scheduleRelogin(30 * 1000);
					break;
				case 2:
					scheduleRelogin(60 * 1000);
					break;
				case 3:
					scheduleRelogin(5 * 60 * 1000);
					break;

				default:
					scheduleRelogin(5 * 60 * 1000);
					break;
			}
		} else if (timer == null) { // 按固定间隔(15秒)反复重登录
			timer = new Timer();
			timer.schedule(new ReloginTask(this), 30, 15 * 1000);
		}
	}
}
