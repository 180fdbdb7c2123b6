/*
 * Reacts to login outcomes for LoginHelper. Only success acts, and only when a config is stored
 * and SdkConfig.strictMode is on; LicenseController then registers the device again with that
 * config. Failure, relogin and response callbacks do nothing.
 */
package com.chinamobile.ots.login;

import com.chinamobile.ots.core.SdkConfig;
import com.chinamobile.ots.sdk.session.license.LicenseController;
import com.chinamobile.ots.saga.login.listener.LoginListener;
import com.chinamobile.ots.util.jlog.OTSLog;

class LoginListenerImpl implements LoginListener{

	/**
	 * owner.config is read when success arrives, so an init that runs after construction is still
	 * seen.
	 */
	private final LoginHelper owner;

	LoginListenerImpl(LoginHelper loginHelper) {
		this.owner = loginHelper;
	}

	@Override
	public void onLoginSuccess() {

		// 根据设置，判断是否需要重新上报设备信息，获取授权牌照
		if (owner.config != null && SdkConfig.strictMode) {
			OTSLog.e("", "111---loginsuccess--sendregister");
			LicenseController.getInstance().autoRegister(owner.config);
		}

	}

	@Override
	public void onLoginFailure(String arg0) {

	}

	@Override
	public void onRelogin() {

	}

	@Override
	public void loginResonse(int reasoncode, String reason) {

	}
}
