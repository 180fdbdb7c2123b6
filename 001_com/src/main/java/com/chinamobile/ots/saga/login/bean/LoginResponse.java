/*
 * Carries the fields of a login reply: session cookie, client id, upload interval, license and
 * identity check results, and server and upload addresses. It only stores values through plain
 * getters and setters, with no parsing or validation in this class. toString renders every field
 * as readable text.
 */
package com.chinamobile.ots.saga.login.bean;

public class LoginResponse {

	// 登录返回的授权码cookie
	private String authcookie;
	// 实例ID
	private String clientid;
	// 上传的时间间隔,单位毫秒，按这个间隔上传
	private long interval = 15 * 1000;
	// 是否拥有控制权限，1=是
	private String privilege;
	// 服务器ip地址，用于和服务器head请求时所用的ip
	private String server;
	// Bit0: Matching with mac address of the probe
	// Bit1: Match with the wlan version or not
	// Bit2: Status of duration of licensing
	// Bit3: Max numbers of client
	// 上面的bit位为1，就是对应项未通过
	private String licensestate;
	// 0表示成功,在登录结果中的登陆状态
	private String loginstatus;
	// 上传组件地址,这里就是MySync
	private String uploadServer;
	// 返回探针状态
	private String status;
	// 服务端检测的公网ip
	private String pubIp;
	// 上传组件地址,sync_adrs可能指向下载类比如dirstore
	private String sync_adrs;
	// Matching with orgid of the probe
	private String orgidstate;
	// Matching with uid of the probe
	private String uidstate;
	// 上传报告地址
	private String sync;

	public String getAuthcookie() {
		return authcookie;
	}

	public String getClientid() {
		return clientid;
	}

	/**
	 * Returns 15000 ms, that is 15 seconds, until setInterval supplies another value.
	 */
	public long getInterval() {
		return interval;
	}

	/**
	 * The string carries the bit flags described on licensestate, where a set bit means that check
	 * failed. For example, bits 0 and 2 set mean the MAC address match and the licensing duration
	 * failed, while the wlan version and client count checks passed.
	 */
	public String getLicensestate() {
		return licensestate;
	}

	/**
	 * Per the field comment, "0" means login succeeded; this class never checks the value.
	 */
	public String getLoginstatus() {
		return loginstatus;
	}

	public String getOrgidstate() {
		return orgidstate;
	}

	public String getPrivilege() {
		return privilege;
	}

	public String getPubIp() {
		return pubIp;
	}

	public String getServer() {
		return server;
	}

	public String getStatus() {
		return status;
	}

	public String getSync() {
		return sync;
	}

	public String getSync_adrs() {
		return sync_adrs;
	}

	public String getUidstate() {
		return uidstate;
	}

	public String getUploadServer() {
		return uploadServer;
	}

	public void setAuthcookie(String authcookie) {
		this.authcookie = authcookie;
	}

	public void setClientid(String clientid) {
		this.clientid = clientid;
	}

	/**
	 * The value is stored as given, with no range check, so zero or negative intervals are kept
	 * too.
	 */
	public void setInterval(long interval) {
		this.interval = interval;
	}

	public void setLicensestate(String licensestate) {
		this.licensestate = licensestate;
	}

	public void setLoginstatus(String loginstatus) {
		this.loginstatus = loginstatus;
	}

	public void setOrgidstate(String orgidstate) {
		this.orgidstate = orgidstate;
	}

	public void setPrivilege(String privilege) {
		this.privilege = privilege;
	}

	public void setPubIp(String pubIp) {
		this.pubIp = pubIp;
	}

	public void setServer(String server) {
		this.server = server;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setSync(String sync) {
		this.sync = sync;
	}

	public void setSync_adrs(String sync_adrs) {
		this.sync_adrs = sync_adrs;
	}

	public void setUidstate(String uidstate) {
		this.uidstate = uidstate;
	}

	public void setUploadServer(String uploadServer) {
		this.uploadServer = uploadServer;
	}

	@Override
	public final String toString() {
		StringBuffer sBuffer = new StringBuffer();
		// Each field appears as name-->value on its own line in the fixed order below, and null
		// fields print as the text "null" because of string concatenation.
		sBuffer.append("authcookie-->" + getAuthcookie())
				.append("\nclientid-->" + clientid)
				.append("\ninterval-->" + interval)
				.append("\nprivilege-->" + privilege)
				.append("\nserver-->" + server)
				.append("\nlicensestate-->" + licensestate)
				.append("\nloginstatus-->" + loginstatus)
				.append("\nsync-->" + sync)
				.append("\nuploadServer-->" + uploadServer)
				.append("\nstatus-->" + status)
				.append("\npubIp-->" + pubIp)
				.append("\nsync_adrs-->" + sync_adrs)
				.append("\norgidstate-->" + orgidstate)
				.append("\nuidstate-->" + uidstate);

		return sBuffer.toString();
	}
}
