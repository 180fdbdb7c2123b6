/*
 * Holds the SDK's configuration as a lazily created process-wide singleton with plain getters and
 * setters. Only uid and orgId are also persisted, in a preference store whose directory is built
 * from the IMSI; their getters fall back to that store whenever the in-memory value is null or
 * empty. reset drops the in-memory uid, orgId and the instance itself, so the next getInstance
 * returns a fresh object with every field unset while the persisted values remain.
 */
package com.chinamobile.ots.session;

import com.chinamobile.ots.config.AppPaths;
import com.chinamobile.ots.util.jdatasharing.DataSharingManager;
import com.chinamobile.ots.util.jdatasharing.service.SharedPreferences;

import java.io.File;

/**
 * OTS-SDK 参数配置集合类
 */
public class SdkSettings {

	private static SdkSettings dmInfo;

	private SdkSettings() {

	}

	/**
	 * The second check inside the lock stops a thread that waited on the lock from replacing an
	 * instance another thread built meanwhile.
	 */
	public static SdkSettings getInstance() {
		if (dmInfo == null) {
			synchronized (SdkSettings.class) {
				if (dmInfo == null) {
					dmInfo = new SdkSettings();
				}
			}
		}
		return dmInfo;
	}

	/**
	 * 清空内存中的uid、orgId及单例，持久化值保留
	 */
	public void reset() {
		// Because the new instance starts with no IMSI, setImsi has to run again before the next
		// uid or orgId access, or the store is resolved under a different path.
		uid = null;
		orgId = null;
		dmInfo = null;
	}

	/**
	 * 用户唯一标识（持久化）
	 */
	private String uid;

	/**
	 * 平台orgId（持久化）
	 */
	private String orgId;

	/**
	 * clientKey
	 */
	private String clientKey;

	/**
	 * clientSecret
	 */
	private String clientSecret;

	/**
	 * deviceToken
	 */
	private String deviceToken;

	/**
	 * 上次同步的时间
	 */
	private long lastSyncTime;

	/**
	 * 账号的accountId
	 */
	private String accountId;

	/**
	 * 账号的accountName
	 */
	private String accountName;

	/**
	 * 地区代码
	 */
	private String regionCode;

	/**
	 * 地区名称
	 */
	private String regionName;

	/**
	 * 电话号
	 */
	private String mobileNo;

	/**
	 * sim卡编码
	 */
	private String simCode;

	/**
	 * imei
	 */
	private String imei;

	/**
	 * sim卡的imsi，也用作存储路径的一部分
	 */
	private String imsi;

	/**
	 * 密码
	 */
	private String password;

	/**
	 * token
	 */
	private String token;

	/**
	 * refreshToken
	 */
	private String refreshToken;

	/**
	 * token过期的时间
	 */
	private String expireTime;

	/**
	 * 服务器地址
	 */
	private String serverUrl;

	/**
	 * 平台标识
	 */
	private String platform;

	/**
	 * 版本号
	 */
	private String version;

	/**
	 * 手机型号
	 */
	private String deviceModel;

	/**
	 * 配置信息存储
	 */
	private SharedPreferences configPrefs;

	/**
	 * 注册信息存储
	 */
	private SharedPreferences registerPrefs;

	/**
	 * Reported as probeid by DeviceReportInfo.
	 */
	public String getClientKey() {
		return clientKey;
	}

	public void setClientKey(String clientKey) {
		this.clientKey = clientKey;
	}

	public void setClientSecret(String clientSecret) {
		this.clientSecret = clientSecret;
	}

	public String getDeviceToken() {
		return deviceToken;
	}

	public void setDeviceToken(String deviceToken) {
		this.deviceToken = deviceToken;
	}

	public long getLastSyncTime() {
		return lastSyncTime;
	}

	public void setLastSyncTime(long lastSyncTime) {
		this.lastSyncTime = lastSyncTime;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	public String getRegionCode() {
		return regionCode;
	}

	public void setRegionCode(String regionCode) {
		this.regionCode = regionCode;
	}

	public String getRegionName() {
		return regionName;
	}

	public void setRegionName(String regionName) {
		this.regionName = regionName;
	}

	public void setMobileNo(String mobileNo) {
		this.mobileNo = mobileNo;
	}

	public String getSimCode() {
		return simCode;
	}

	public void setSimCode(String simCode) {
		this.simCode = simCode;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setRefreshToken(String refreshToken) {
		this.refreshToken = refreshToken;
	}

	public void setExpireTime(String expireTime) {
		this.expireTime = expireTime;
	}

	public void setServerUrl(String serverUrl) {
		this.serverUrl = serverUrl;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setDeviceModel(String deviceModel) {
		this.deviceModel = deviceModel;
	}

	public String getUid() {
		// A missing key yields "", and while the value stays empty every call reads the store
		// again.
		if (uid == null || uid.equals("")) {
			uid = getConfigPrefs().getString("uid_ots_sdk", "");
		}
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
		getConfigPrefs().edit()
				.putString("uid_ots_sdk", uid)
				.commit();
	}

	public String getOrgId() {
		if (orgId == null || orgId.equals("")) {
			orgId = getConfigPrefs().getString("orgid_ots_sdk", "");
		}
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
		getConfigPrefs().edit()
				.putString("orgid_ots_sdk", orgId)
				.commit();
	}

	/**
	 * Returns only what setImsi stored; DeviceReportInfo reports it as hid, and the preference
	 * path is built from it.
	 */
	public String getImsi() {
		return imsi;
	}

	/**
	 * Reported as hav by DeviceReportInfo.
	 */
	public String getToken() {
		return token;
	}

	public String getRefreshToken() {
		return refreshToken;
	}

	public String getExpireTime() {
		return expireTime;
	}

	public String getServerUrl() {
		return serverUrl;
	}

	public String getPlatform() {
		return platform;
	}

	public String getDeviceModel() {
		return deviceModel;
	}

	public SharedPreferences getConfigPrefs() {
		if (configPrefs == null) {
			// The path is the resolved third-party report directory, a separator and the IMSI, and
			// it is fixed on the first call: a later setImsi does not move the store, and an IMSI
			// still null at that point becomes the text "null" in the path.
			String imsiPrePath = AppPaths.resolvePath(AppPaths.thirdPartReportDir) + File.separator + imsi;
			configPrefs = DataSharingManager.getInstance().getSharedPreferences(imsiPrePath,
					"config_ots_sdk");
		}
		return configPrefs;
	}

	public SharedPreferences getRegisterPrefs() {
		if (registerPrefs == null) {
			String imsiPrePath = AppPaths.resolvePath(AppPaths.thirdPartReportDir) + File.separator + imsi;
			// Same directory as the config store but under its own name, so registration data and
			// config are kept apart.
			registerPrefs = DataSharingManager.getInstance().getSharedPreferences(imsiPrePath,
					"registerinfo_ots_sdk");
		}
		return registerPrefs;
	}

}
