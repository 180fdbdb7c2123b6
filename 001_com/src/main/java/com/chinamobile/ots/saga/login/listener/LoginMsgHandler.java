/*
 * Turns a raw login reply into app state. It parses the JSON, pushes each field it finds to
 * LoginProxy, then accepts the login or starts another attempt. On success it sets the report URL,
 * starts the upload model and, if beatFlag is set, the heartbeat, then stops pending relogins. A
 * transport failure notifies the listener and relogs only while reloginAllowed is true; a parsed
 * but rejected reply notifies and relogs; an unparsable reply only relogs. Notifications that come
 * before setLoginListener has been called are dropped.
 */
package com.chinamobile.ots.saga.login.listener;

import com.chinamobile.ots.config2.ServerConfig;
import com.chinamobile.ots.saga.login.LoginManager;
import com.chinamobile.ots.saga.login.ReloginUtil;
import com.chinamobile.ots.saga.login.bean.LoginResponse;
import com.chinamobile.ots.saga.login.callback.LoginProxy;
import com.chinamobile.ots.util.jcommon.TextUtils;
import com.chinamobile.ots.util.jlog.OTSLog;

import org.json.JSONObject;

public class LoginMsgHandler implements LoginResultListener {

	private ReloginUtil reloginUtil;

	/**
	 * True means relogin is allowed; cancelReLogin sets it false.
	 */
	private boolean reloginAllowed = true;
	/**
	 * When true, a successful login also starts the heartbeat through LoginProxy.
	 */
	private boolean beatFlag = true;
	/**
	 * When true, a licence state of 100 is first checked through LoginProxy, and an exception from
	 * that check counts as a failed login.
	 */
	private boolean checkLicense = false;

	/**
	 * Set only on the success branch; nothing here resets it.
	 */
	private boolean loginSuccess = false;

	private LoginListener loginListener = null;

	public LoginMsgHandler(LoginManager loginManager, boolean beatFlag,
			boolean checkLicense) {
		this.beatFlag = beatFlag;
		this.checkLicense = checkLicense;
		this.reloginUtil = new ReloginUtil(loginManager);
	}

	/**
	 * 执行重新登录
	 */
	private void relogin() {
		reloginUtil.doRelogin();
		if (this.loginListener != null) {
			this.loginListener.onRelogin();
		}
	}

	/**
	 * 告诉上层登录失败
	 */
	private void notifyLoginFailure(String msg) {
		if (null != this.loginListener) {
			this.loginListener.onLoginFailure(msg);
		}
	}

	/**
	 * 
	 * 解析登录返回报文
	 * 
	 * @return LoginResponse 返回类型
	 */
	private static LoginResponse parseLoginResponse(String response) {
		// Null or empty input yields null, which onSuccess treats as a reason to relogin.
		if (response == null || "".equals(response)) {
			return null;
		}
		LoginResponse loginResponse=new LoginResponse();
		JSONObject detailJSON = null;
		try {
			// Parsing the whole text first makes malformed JSON return null. The detail test is a
			// plain substring search, so the word anywhere in the text makes getJSONObject run,
			// and if that value is not an object it throws and the method returns null.
			detailJSON = new JSONObject(response);
			if(response.contains("detail"))
			{
				detailJSON = new JSONObject(response).getJSONObject("detail");
			}
			if (response.contains("status")) {
				// The status is read as an int and stored as its decimal string, so 200 becomes
				// "200".
				loginResponse.setStatus(""+new JSONObject(response).getInt("status"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		// Each field is read in its own try block, so a missing key skips only that field's setter
		// and its LoginProxy call, because getString throws before either runs.
		try {
			String authcookie = detailJSON.getString("authcookie");
			LoginProxy.getInstance().ObtainAuthcookie(authcookie);
		} catch (Exception e) {
		}
		try {
			String pubIP = detailJSON.getString("pubIP");
			loginResponse.setPubIp(pubIP);
			LoginProxy.getInstance().ObtainPubIP(pubIP);
		} catch (Exception e) {
		}

		try {
			String syncAdrs = detailJSON.getString("sync_adrs");
			loginResponse.setSync_adrs(syncAdrs);
			LoginProxy.getInstance().ObtainSync_adrs(syncAdrs);
		} catch (Exception e) {
		}
		try {
			String reportupload = detailJSON.getString("reportupload");
			loginResponse.setUploadServer(reportupload);
			LoginProxy.getInstance().ObtainReportupload(reportupload);
		} catch (Exception e) {
		}
		try {
			String orgidstate = detailJSON.getString("orgidstate");
			loginResponse.setOrgidstate(orgidstate);
			LoginProxy.getInstance().ObtainOrgidstate(orgidstate);
		} catch (Exception e) {
		}
		try {
			String licensestate = detailJSON.getString("licstate");
			loginResponse.setLicensestate(licensestate);
			LoginProxy.getInstance().ObtainLicstate(licensestate);
		} catch (Exception e) {
		}
		// uidstate fills both uidstate and loginstatus, and onSuccess tests loginstatus against
		// "200".
		try {
			String uidstate = detailJSON.getString("uidstate");
			loginResponse.setUidstate(uidstate);
			loginResponse.setLoginstatus(uidstate);
			LoginProxy.getInstance().ObtainUidstate(uidstate);
			LoginProxy.getInstance().ObtainLoginstatus(uidstate);
		} catch (Exception e) {
		}
		return loginResponse;
	}

	/**
	 * 关闭重登录
	 */
	public void cancelReLogin() {
		this.reloginUtil.cancelRelogin();
		this.reloginAllowed = false;
	}

	public boolean isLoginSuccess() {
		return loginSuccess;
	}

	@Override
	public void onFailure(String errorMsg) {
		notifyLoginFailure(errorMsg);
		OTSLog.e("","111--login-onFailure-response-->"+errorMsg);
		// Relogin happens only while cancelReLogin has not been called.
		if (this.reloginAllowed != false) {
			relogin();
		}
	}

	@Override
	public void onSuccess(int statusCode,String responseBody) {
		// An empty reply is ignored: no notification, no parse and no relogin.
		if (responseBody == null || responseBody.equals("")) {
			return;
		}
		if (null != loginListener)
		{
			// The listener gets the raw reply before parsing, even if the login is then rejected.
			loginListener.loginResonse(statusCode, responseBody);
		}

		// the response carries the auth cookie, so only its length is logged
		OTSLog.e("","111--login-onSuccess-response-length-->"+responseBody.length());
		LoginResponse loginResponse = parseLoginResponse(responseBody);
		// An unparsable reply triggers relogin without a failure notice and without checking
		// reloginAllowed.
		if (loginResponse == null) {
			relogin();
			return;
		}

		String loginstatus = loginResponse.getLoginstatus();
		String isLicense = loginResponse.getLicensestate();

		// With checkLicense on and a licence state of 100, an exception from checkLicenseState
		// leads to applying for a licence, notifying failure and relogging.
		if (checkLicense && !TextUtils.isEmpty(isLicense)
				&& isLicense.equals("100")) {
			try {
				LoginProxy.getInstance().checkLicenseState(isLicense);
			} catch (Exception e) {
				LoginProxy.getInstance().applyLicense();
				notifyLoginFailure("license状态：" + isLicense);
				relogin();
				return;
			}
		}

		// Success needs loginstatus "200" and a licence state of "100" or "200". For example,
		// uidstate 200 with licstate 300 goes to the else branch.
		if (!TextUtils.isEmpty(loginstatus)
				&& loginstatus.equals("200")
				&& !TextUtils.isEmpty(isLicense)
				&& (isLicense.equals("100") || isLicense.equals("200"))) {
			// The report URL is the upload server with every "upload" replaced by "report", so a
			// server ending in /upload becomes one ending in /report.
			ServerConfig.ReportEndpoint.setReportUrl(loginResponse
					.getUploadServer().replace("upload", "report"));
			LoginProxy.getInstance().startUploadModel();
			if (beatFlag) {
				LoginProxy.getInstance().startHeartbeat();
			}
			loginSuccess = true;
			// Pending relogins are stopped before the listener hears of the success.
			reloginUtil.cancelReloginWhenLoginSuccess();
			if (null != loginListener) {
				loginListener.onLoginSuccess();
			}

		} else {
			// On rejection it applies for a licence, reports the status that was received and
			// relogs without checking reloginAllowed.
			LoginProxy.getInstance().applyLicense();
			notifyLoginFailure("登录状态：" + loginstatus);
			relogin();

		}
	}

	public void setLoginListener(LoginListener loginListener) {
		this.loginListener = loginListener;
	}
}
