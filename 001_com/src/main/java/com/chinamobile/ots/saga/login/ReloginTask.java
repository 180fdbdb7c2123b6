/*
 * Timer task that, when it fires on the Timer's thread, asks the owning ReloginUtil's LoginManager
 * to resend its login request.
 */
package com.chinamobile.ots.saga.login;

import java.util.TimerTask;

/**
 * 重新登录任务
 *
 */
final class ReloginTask extends TimerTask {
	private ReloginUtil reloginUtil;


	ReloginTask(final ReloginUtil reloginUtil) {
		this.reloginUtil = reloginUtil;
	}

	@Override
	public final void run() {
		reloginUtil.loginManager.reLogin();
	}

}
