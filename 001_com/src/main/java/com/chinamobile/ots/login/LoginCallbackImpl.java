/*
 * Gives the login layer identity values and actions, and stores the values login reports. Getters
 * read SdkSettings, and the action methods hand off to the license, heartbeat and upload
 * controllers. Each Obtain method writes its argument into one fixed SdkSettings field;
 * ObtainPubIP, for example, writes through setAccountName. ObtainReportupload writes the region
 * name, which UploadHelper uses as its upload code URL, so a value received at login shapes later
 * uploads.
 */
package com.chinamobile.ots.login;

import com.chinamobile.ots.session.SdkSettings;
import com.chinamobile.ots.sdk.session.heartbeat.HeartbeatController;
import com.chinamobile.ots.sdk.session.license.LicenseController;
import com.chinamobile.ots.upload.UploadHelper;
import com.chinamobile.ots.saga.license.OTSRegister;
import com.chinamobile.ots.saga.login.callback.ILoginCallback;
import com.chinamobile.ots.util.jlog.OTSLog;

public class LoginCallbackImpl implements ILoginCallback {

	public LoginCallbackImpl() {

	}

	/**
	 * Has no body; LoginHelper.release calls it when a callback exists.
	 */
	public void release() {
	}

	@Override
	public String getUid() {
		return SdkSettings.getInstance().getUid();
	}

	@Override
	public String getProbeId() {
		return SdkSettings.getInstance().getClientKey();
	}

	@Override
	public String getOrgId() {
		return SdkSettings.getInstance().getOrgId();
	}

	@Override
	public String getLicenseId() {
		// Always reports an empty license id.
		return "";
	}

	@Override
	public String getChannel() {
		// The channel is the platform setting.
		return SdkSettings.getInstance().getPlatform();
	}

	@Override
	public String getHav() {
		// getHav returns the stored token.
		return SdkSettings.getInstance().getToken();
	}

	@Override
	public void applyLicense() {
		OTSRegister config = new OTSRegister();
		// The register request carries a fixed project code of "android".
		config.setProjectCode("android");
		LicenseController.getInstance().applyRegister(config, true, null);
	}

	@Override
	public void startHeartbeat() {
		HeartbeatController.getInstance().startHeartbeat();
	}

	@Override
	public void stopHeartbeat() {
		HeartbeatController.getInstance().stopHeartbeat();
	}

	@Override
	public void startUploadModel() {
		OTSLog.e("", "111----start Upload");
		UploadHelper.getInstance().startUpload();
	}

	@Override
	public void checkLicenseState(String licenseState) {
		// Any exception from the check is printed and swallowed, so a failed check never reaches
		// the login layer.
		try {
			LicenseController.getInstance().checkLicenseState(licenseState);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void ObtainAuthcookie(String Authcookie) {
		SdkSettings.getInstance().setDeviceToken(Authcookie);
	}

	@Override
	public void ObtainLoginstatus(String Loginstatus) {
		SdkSettings.getInstance().setAccountId(Loginstatus);
	}

	@Override
	public void ObtainPubIP(String PubIP) {
		SdkSettings.getInstance().setAccountName(PubIP);
	}

	@Override
	public void ObtainSync_adrs(String Sync_adrs) {
		SdkSettings.getInstance().setRegionCode(Sync_adrs);
	}

	@Override
	public void ObtainReportupload(String Reportupload) {
		// The value stored here is read as the upload code URL by UploadHelper.init and
		// startUpload.
		SdkSettings.getInstance().setRegionName(Reportupload);
	}

	@Override
	public void ObtainOrgidstate(String Orgidstate) {
		SdkSettings.getInstance().setMobileNo(Orgidstate);// orgidstate to mobileno
	}

	@Override
	public void ObtainLicstate(String Licstate) {
		// Stores the reported licence state through setImei.
		SdkSettings.getInstance().setImei(Licstate);

	}

	@Override
	public void ObtainUidstate(String Uidstate) {
		// Stores the reported uid state through setImsi.
		SdkSettings.getInstance().setImsi(Uidstate);
	}

}
