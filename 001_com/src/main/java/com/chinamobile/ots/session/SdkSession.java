/*
 * Sets up the SDK's singleton helpers for login, heartbeat, download, license, case sync and
 * upload when constructed, then drives registration, login, sync, device reporting and teardown
 * through them. ensureRegistered registers first when no uid is stored and otherwise logs in;
 * LicenseCallback moves on to login once registration answers. reportDeviceInfo fills the
 * DeviceState probe info that DeviceReportInfo later reports.
 */
package com.chinamobile.ots.session;

import android.content.Context;

import com.chinamobile.ots.collect.DeviceState;
import com.chinamobile.ots.core.RegisterInfo;
import com.chinamobile.ots.download.DownloadHelper;
import com.chinamobile.ots.sdk.session.heartbeat.HeartbeatController;
import com.chinamobile.ots.sdk.session.heartbeat.PushedTaskCallback;
import com.chinamobile.ots.sdk.session.license.LicenseController;
import com.chinamobile.ots.login.LoginHelper;
import com.chinamobile.ots.saga.license.OTSRegister;
import com.chinamobile.ots.saga.license.listener.LicenseListener;
import com.chinamobile.ots.saga.synccases.listener.SynccasesResultListener;
import com.chinamobile.ots.sync.SyncCaseHelper;
import com.chinamobile.ots.upload.UploadHelper;
import com.chinamobile.ots.util.jcommon.TextUtils;

/**
 * 第三方接入测试系统门面类。
 * 
 */
public class SdkSession {

	private RegisterInfo listener;

	/**
	 * Package-private so LicenseCallback can log in once registration answers.
	 */
	LoginHelper dataSync;

	private HeartbeatController cacheManager;

	private SyncCaseHelper synccasesManager;

	/**
	 * registerInfo must not be null, because its package name is read to initialize the case sync
	 * helper.
	 */
	public SdkSession(Context context, RegisterInfo registerInfo) {
		this.listener = registerInfo;
		dataSync = LoginHelper.getInstance().init(registerInfo);
		cacheManager = HeartbeatController.getInstance().initHeartbeat();
		DownloadHelper.setListener(new PushedTaskCallback());
		LicenseController.getInstance().init();
		synccasesManager = SyncCaseHelper.getInstance().init(
				registerInfo.getPackageName());
		UploadHelper.getInstance().init(context);
	}

	/**
	 * 尚无uid时先注册，否则直接登录
	 */
	public void ensureRegistered() {
		// getUid falls back to the persisted value, so a uid stored in an earlier run skips
		// registration.
		if (TextUtils.isEmpty(SdkSettings.getInstance().getUid())) {
			OTSRegister otsRegister = new OTSRegister();
			otsRegister.setProjectCode("android");
			// LicenseCallback logs in on success and on failure alike, so login follows either
			// way.
			LicenseController.getInstance().applyRegister(otsRegister, true,
					new LicenseCallback(this));
		} else {
			dataSync.login();
		}
	}

	public void refresh() {
		dataSync.logout();
	}

	/**
	 * 释放SDK常驻内存的组件。
	 */
	public void release() {
		// After release the helper fields are null, so refresh, release, setSyncListener and any
		// later login through ensureRegistered throw NullPointerException.
		refresh();
		dataSync.release();
		cacheManager.releaseHeartbeat();
		dataSync.release();
		synccasesManager.close();
		UploadHelper.getInstance().release();
		dataSync = null;
		cacheManager = null;
		dataSync = null;
		synccasesManager = null;
	}

	/**
	 * 注册
	 * 
	 * @param OTSRegister 注册信息
	 * @param checkVersion 是否检查版本
	 * @param listener 注册结果监听
	 */
	public void register(OTSRegister OTSRegister, boolean checkVersion, LicenseListener listener) {
		LicenseController.getInstance().applyRegister(OTSRegister, checkVersion, listener);
	}

	/**
	 * 设置同步案列监听
	 * 
	 * @param listener
	 */
	public void setSyncListener(SynccasesResultListener listener) {
		synccasesManager.startSync(listener);
	}

	/**
	 * 有注册信息邮箱时用注册信息填充探针信息，否则用授权注册信息
	 */
	public void reportDeviceInfo() {
		OTSRegister OTSRegister = LicenseController.getInstance().getRegister();
		// Exactly one of the two blocks runs: the license register values, or "N/A" when there is
		// none, fill the probe info unless RegisterInfo has a non-empty email, in which case its
		// email, user id, phone number, province and app secret are used.
		if (listener == null || TextUtils.isEmpty(listener.getEmail())) {
			// DeviceState and its ProbeInfo must already exist, since unlike DeviceReportInfo
			// nothing here checks for null. The device id set here is what getPhoneNumber reports
			// after "phoneno_".
			DeviceState
					.getInstance()
					.getProbeInfo()
					.setDeviceId(
							OTSRegister == null ? "N/A" : OTSRegister
									.getPhoneNum());
			DeviceState
					.getInstance()
					.getProbeInfo()
					.setHostName(
							OTSRegister == null ? "N/A" : OTSRegister
									.getProvince());
			DeviceState
					.getInstance()
					.getProbeInfo()
					.setMacAddress(
							OTSRegister == null ? "N/A" : OTSRegister
									.getCity());
			DeviceState
					.getInstance()
					.getProbeInfo()
					.setModel(
							OTSRegister == null ? "N/A" : OTSRegister
									.getDescription());
			DeviceState
					.getInstance()
					.getProbeInfo()
					.setManufacturer(
							OTSRegister == null ? "N/A" : OTSRegister
									.getUserRole());
		}
		if (listener != null && !TextUtils.isEmpty(listener.getEmail())) {
			DeviceState
					.getInstance()
					.getProbeInfo()
					.setDeviceId(listener == null ? "N/A" : listener.getEmail());
			DeviceState
					.getInstance()
					.getProbeInfo()
					.setHostName(
							listener == null ? "N/A" : listener.getUserId());
			DeviceState
					.getInstance()
					.getProbeInfo()
					.setMacAddress(
							listener == null ? "N/A" : listener
									.getPhoneNumber());
			DeviceState
					.getInstance()
					.getProbeInfo()
					.setModel(
							listener == null ? "N/A" : listener.getProvince());
			DeviceState
					.getInstance()
					.getProbeInfo()
					.setManufacturer(
							listener == null ? "N/A" : listener.getAppSecret());
		}
	}

	/**
	 * 将授权监听交给LicenseController
	 * 
	 * @param listener
	 */
	public void setLicenseListener(LicenseListener listener) {
		LicenseController.getInstance().queryLicenseGroup(listener);
	}

}
