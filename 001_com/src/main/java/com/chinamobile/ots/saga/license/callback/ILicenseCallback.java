/*
 * The getters supply the identity used in license requests, and the obtain methods hand values
 * back to the implementer; all calls go through LicenseProxy.
 */
package com.chinamobile.ots.saga.license.callback;

/**
 * 探针方需要实现这个回调方法，提供必要的参数
 */
public interface ILicenseCallback {
	String getAppid();
	String getCliendID();

	// 提供uid
	String getUid();

	String getProbeId();

	String getProbever();

	String getProberev();

	String getImei();

	String getLicenseId();

	String getAuthcookie();

	// 回调方法，把从server获取的uid数据原封不动的返回给会调方，属于不用处理的数据
	void obtainUid(String uid);

	// 回调方法，把从server获取的licpath数据原封不动的返回给会调方，属于不用处理的数据
	void obtainLicpath(String licpath);

	void obtainOrgId(String orgId);
}
