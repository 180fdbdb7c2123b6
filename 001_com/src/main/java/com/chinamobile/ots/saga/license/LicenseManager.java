/*
 * Singleton entry point for license work: it builds license-apply and license-group requests from
 * probe identity, hands them to a LicenseWrapper, and passes state checks to LicenseStateChecker.
 * Probe identity comes from LicenseProxy, which forwards to the callback installed by init. So
 * init must run before applyLicense, queryLicenseGroup or checkLicenseState, or the proxy calls
 * through a null callback and throws NullPointerException. Replies arrive through message handlers
 * that hold the caller's LicenseListener. close clears the singleton, so the next getInstance
 * creates a fresh manager whose apply type is back at country.
 */
package com.chinamobile.ots.saga.license;

import com.chinamobile.ots.saga.license.callback.ILicenseCallback;
import com.chinamobile.ots.saga.license.callback.LicenseProxy;
import com.chinamobile.ots.saga.license.check.LicenseStateChecker;
import com.chinamobile.ots.saga.license.listener.LicenseApplyMsgHandler;
import com.chinamobile.ots.saga.license.listener.LicenseGroupMsgHandler;
import com.chinamobile.ots.saga.license.listener.LicenseListener;
import com.chinamobile.ots.saga.license.util.LicenseHelper;
import com.chinamobile.ots.saga.license.util.LicenseMetaData;
import com.chinamobile.ots.saga.license.wrapper.LicenseWrapper;
import com.chinamobile.ots.util.jcommon.TextUtils;
import com.chinamobile.ots.util.jlog.OTSLog;

public class LicenseManager {
	private static LicenseManager instance;

	// 请求许可证申请的类型，比如根据国家，省，市申请许可证
	private int licenseApplyType = LICENSEAPPLYBYCOUNTRY;
	/**
	 * These are the accepted values for licenseApplyType; with any other value, applyLicense
	 * leaves both dept and districtInfo null.
	 */
	public static final int LICENSEAPPLYBYCOUNTRY = 0;
	public static final int LICENSEAPPLYBYPROVINCE = 1;
	public static final int LICENSEAPPLYBYCITY = 2;

	/**
	 * Created once per manager and reused for every apply and group request.
	 */
	private LicenseWrapper licenseWrapper;

	private LicenseManager() {
		licenseWrapper = new LicenseWrapper();
	}

	public static LicenseManager getInstance() {
		if (instance == null) {
			synchronized (LicenseManager.class) {
				if (instance == null) {
					instance = new LicenseManager();
				}
			}
		}
		return instance;
	}

	public void applyLicense(OTSRegister register, LicenseListener ll) {

		String probeid = LicenseProxy.getInstance().getProbeId();
		String probever = LicenseProxy.getInstance().getProbever();
		String uid = LicenseProxy.getInstance().getUid();
		String description = register.getDescription();
		String code = register.getProjectCode();
		String orgName = register.getOrgName();
		// Description, org name and project code are joined with "||"; for example "d", "Org" and
		// "P1" give "d||Org||P1".
		description = description + "||" + orgName + "||" + code;

		String proberev = LicenseProxy.getInstance().getProberev();
		// A non-empty IMEI on the register wins; an empty one falls back to the callback's IMEI.
		String IMEI = TextUtils.isEmpty(register.getIMEI()) ? LicenseProxy
				.getInstance().getImei() : register.getIMEI();

		String dept = null;
		String districtInfo = null;
		// The country case has no break and falls into the city case, so it sends dept = province
		// and districtInfo = city. The city case sets only districtInfo = city, the province case
		// sets only dept = province, and the value a case leaves unset stays null.
		switch (getLicenseApplyType()) {
		case LICENSEAPPLYBYCOUNTRY:
			districtInfo = register.getProvince();
			dept = register.getProvince();
		case LICENSEAPPLYBYCITY:
			districtInfo = register.getCity();
			break;
		case LICENSEAPPLYBYPROVINCE:
			dept = register.getProvince();
			break;
		default:
			break;
		}

		LicenseRequest licenseRequest = new LicenseRequest();
		licenseRequest.setCode(code);
		licenseRequest.setDept(dept);
		licenseRequest.setDesctiption(description);
		licenseRequest.setDistrictInfo(districtInfo);
		licenseRequest.setImei(IMEI);
		licenseRequest.setOrgName(orgName);
		licenseRequest.setProbeid(probeid);
		licenseRequest.setProberev(proberev);
		licenseRequest.setProbever(probever);
		licenseRequest.setUid(uid);

		String requestParmas = licenseRequest.toString();

		LicenseApplyMsgHandler licenseApplyMsgHandler = new LicenseApplyMsgHandler();
		licenseApplyMsgHandler.setLicenseListener(ll);
		OTSLog.e("", "111----applyLicense-->" + requestParmas);
		licenseWrapper.licenseAction(requestParmas, licenseApplyMsgHandler);
	}

	public void checkLicenseState(String license_file_path) throws Exception {
		//读取探针的ID
		String probeId = LicenseProxy.getInstance().getProbeId();
		//读取探针的用户id
		String uid = LicenseProxy.getInstance().getUid();
		LicenseStateChecker.getInstance().check(uid, probeId, license_file_path);
	}

	public void close(){
		LicenseStateChecker.getInstance().close();
		instance = null;
	}

	public int getLicenseApplyType() {
		return licenseApplyType;
	}

	/**
	 * Returns getInstance() rather than this, so after close a call on the old object yields a new
	 * manager.
	 */
	public LicenseManager init(ILicenseCallback callback) {
		LicenseProxy.getInstance().setCallback(callback);
		LicenseStateChecker.getInstance().init();

		return LicenseManager.getInstance();
	}

	/**
	 * Unlike the one-argument form, this records both paths in LicenseMetaData and LicenseHelper
	 * but does not call LicenseStateChecker.init.
	 */
	public LicenseManager init(String license_file_path,
			String public_key_for_license_file_path, ILicenseCallback callback) {
		LicenseProxy.getInstance().setCallback(callback);

		LicenseMetaData.getInstance().setLicense_file_path(license_file_path);
		LicenseMetaData.getInstance().setPublic_key_for_license_file_path(
				public_key_for_license_file_path);

		LicenseHelper.getInstance()
				.init(license_file_path, public_key_for_license_file_path);
		return LicenseManager.getInstance();
	}

	public void queryLicenseGroup(LicenseListener l) {
		LicenseGroupMsgHandler licenseGroupMsgHandler = new LicenseGroupMsgHandler();
		licenseGroupMsgHandler.setLicenseListener(l);
		String probeid = LicenseProxy.getInstance().getProbeId();
		String uid = LicenseProxy.getInstance().getUid();
		licenseWrapper.licenseGroup(uid, probeid, licenseGroupMsgHandler);
	}

	public void setLicenseApplyType(int licenseApplyType) {
		this.licenseApplyType = licenseApplyType;
	}

}
