package com.chinamobile.ots.saga.synccases.test;

import com.chinamobile.ots.saga.synccases.callback.ISyncCaseCallback;

/**
 * Fixed test environment identity handed to SyncCaseManager.init.
 */
final class StaticSyncCaseCallback implements ISyncCaseCallback {

	/**
	 * TestSynccases points ServerConfig.SyncUrls at this host and port.
	 */
	// -Dots.server.host/-Dots.server.port point the test at another server, e.g. the stand-in
	final static String IP = System.getProperty("ots.server.host", "203.0.113.178");
	final static String PORT = System.getProperty("ots.server.port", "80");
	private final static String PROBE_ID = "1006";
	private final static String PROBE_VER = "2.3.0";
	private final static String ORGID = "99";
	private final static String UID = "YOUR_UID";
	
	// 测试环境ip
	@Override
	public final String getIp() {
		return IP;
	}

	// 测试环境端口
	@Override
	public final String getPort() {
		return PORT;
	}

	// 测试环境团队 id
	@Override
	public final String getProbeId() {
		return PROBE_ID;
	}

	// 测试环境团队Version
	@Override
	public final String getProbever() {
		return PROBE_VER;
	}

	// 测试环境orgid
	@Override
	public final String getOrgId() {
		return ORGID;
	}

	// 测试环境uid
	@Override
	public final String getUid() {
		return UID;
	}

}
