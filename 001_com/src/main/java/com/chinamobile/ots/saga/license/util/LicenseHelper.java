/*
 * Keeps one shared helper that holds a license path and a public key ring path, and decodes that
 * license on request. init or the setters supply the paths. getLiscenseJsonObject and
 * getLiscenseObject decode afresh through License3j on each call, and the latter flattens the JSON
 * into a LiscenseObject. A failed decode gives null JSON, which still yields an object with
 * default fields. Other helpers check for and delete the file, and close drops the shared
 * instance.
 */
package com.chinamobile.ots.saga.license.util;

import java.io.File;

import org.json.JSONObject;

public class LicenseHelper {
	private static LicenseHelper instance = null;

	public static final int FIRENDLY_USER = 0;

	public static final int PROFESSIONAL_USER = 1;

	private License3j license3j = null;

	private String publicPath = null;

	private String licPath = null;

	/**
	 * Holds the last decoded JSON; each get call replaces it, and clearLicenseJsonStr,
	 * deleteLicenseFile and close clear it.
	 */
	private JSONObject licenseJsonObject = null;

	private LicenseHelper() {
		license3j = new License3j();
	}

	/**
	 * Reads each key separately, so a missing or unreadable key leaves only that field at its
	 * default. A null argument makes every read throw and be caught, which gives an all-default
	 * object. licenseid defaults to a string of two quote characters, the other fields to empty
	 * strings, and the method never returns null.
	 */
	private LiscenseObject parseLicenseObject(JSONObject licenseJsonObject) {
		LiscenseObject o = null;
		String licenseid = "\"\"";
		try {
			licenseid = licenseJsonObject.getString("licenseid");
		} catch (Exception e) {}

		String toolsversion = "";
		try {
			toolsversion = licenseJsonObject.getString("toolsversion");
		} catch (Exception e) {}

		String capability = "";
		try {
			capability = licenseJsonObject.getString("capability");
		} catch (Exception e) {}

		String distributetime = "";
		try {
			distributetime = licenseJsonObject.getString("distributetime");
		} catch (Exception e) {}

		String expiretime = "";
		try {
			expiretime = licenseJsonObject.getString("expiretime");
		} catch (Exception e) {}
		String imei = "";
		try {
			imei = licenseJsonObject.getString("imei");
		} catch (Exception e) {}
		String imsi = "";
		try {
			imsi = licenseJsonObject.getString("imsi");
		} catch (Exception e) {}
		String phoneno = "";
		try {
			phoneno = licenseJsonObject.getString("phoneno");
		} catch (Exception e) {}
		String description = "";
		try {
			description = licenseJsonObject.getString("description");
		} catch (Exception e) {}
		String remark = "";
		try {
			remark = licenseJsonObject.getString("remark");
		} catch (Exception e) {}
		String district = "";
		try {
			district = licenseJsonObject.getString("district");
		} catch (Exception e) {}
		String deviceorgname = "";
		try {
			deviceorgname = licenseJsonObject.getString("deviceorgname");
		} catch (Exception e) {}
		String probedataid = "";
		try {
			probedataid = licenseJsonObject.getString("probedataid");
		} catch (Exception e) {}
		String uid = "";
		try {
			uid = licenseJsonObject.getString("uid");
		} catch (Exception e) {}
		String deviceorgid = "";
		try {
			deviceorgid = licenseJsonObject.getString("deviceorgid");
		} catch (Exception e) {}
		o = new LiscenseObject();
		o.licenseid = licenseid;
		o.toolsversion = toolsversion;
		o.capability = capability;
		o.distributetime = distributetime;
		o.expiretime = expiretime;
		o.imei = imei;
		o.imsi = imsi;
		o.phoneno = phoneno;
		o.description = description;
		o.remark = remark;
		o.district = district;
		o.deviceorgname = deviceorgname;
		o.probedataid = probedataid;
		o.uid = uid;
		o.deviceorgid = deviceorgid;
		return o;
	}

	/**
	 * Swallows every exception, including the unchecked rethrow from License3j.decode, and returns
	 * null in that case, as it also does for an unverifiable license.
	 */
	private JSONObject decodeLicense(String licPath) {
		JSONObject result = null;
		try {
			result = license3j.decode(publicPath, licPath);
		} catch (Exception e) {}
		return result;
	}

	/**
	 * Synchronized so that concurrent first calls cannot create two helpers.
	 */
	public static synchronized LicenseHelper getInstance() {
		if (instance == null) {
			instance = new LicenseHelper();
		}
		return instance;
	}

	public void clearLicenseJsonStr() {
		licenseJsonObject = null;
	}

	/**
	 * After close, the next getInstance builds a fresh helper with null paths, so init must be
	 * called again; references to the old helper keep its paths.
	 */
	public void close() {
		instance = null;
		licenseJsonObject = null;
	}

	/**
	 * Does nothing for a null or empty path. It removes the file only when it is a regular file,
	 * and clears the cached JSON either way.
	 */
	public void deleteLicenseFile() {
		if ((licPath == null) || (licPath.equals(""))) {
			return;
		}
		File licenseFile = new File(licPath);
		if ((licenseFile.exists()) && (licenseFile.isFile())) {
			licenseFile.delete();
			clearLicenseJsonStr();
		}
		clearLicenseJsonStr();
	}

	public String getLicpath() {
		return licPath;
	}

	public JSONObject getLiscenseJsonObject() {
		licenseJsonObject = decodeLicense(licPath);
		return licenseJsonObject;
	}
	
	/**
	 * Decodes again instead of using the cached JSON, so a file that was edited or deleted is seen
	 * on the next call.
	 */
	public LiscenseObject getLiscenseObject() {
		licenseJsonObject = decodeLicense(licPath);
		return parseLicenseObject(licenseJsonObject);
	}

	public String getPublicpath() {
		return publicPath;
	}

	public void init(String licpath, String publicpath) {
		licPath = licpath;
		publicPath = publicpath;
	}

	/**
	 * Unlike deleteLicenseFile, this also returns true for a directory at the path, because only
	 * exists is checked.
	 */
	public boolean isLicenseFileExist() {
		if ((licPath == null) || (licPath.equals(""))) {
			return false;
		}
		File licenseFile = new File(licPath);
		return licenseFile.exists();
	}

	public void setLicpath(String licpath) {
		licPath = licpath;
	}

	public void setPublicpath(String publicpath) {
		publicPath = publicpath;
	}

	public class LiscenseObject {
		public String capability;
		public String description;
		public String deviceorgid;
		public String deviceorgname;
		public String distributetime;
		public String district;
		public String expiretime;
		public String imei;
		public String imsi;
		public String licenseid;
		public String phoneno;
		public String probedataid;
		public String remark;
		public String toolsversion;
		public String uid;

		public LiscenseObject() {
		}

		@Override
		public final String toString() {
			String s = "{licenseid:" + licenseid + ", toolsversion:"
					+ toolsversion + ", capability:" + capability
					+ ", distributetime:" + distributetime + ", expiretime:"
					+ expiretime + ", imei:" + imei + ", imsi:" + imsi
					+ " , phoneno:" + phoneno + ", description:" + description
					+ ",remark:" + remark + ",district:" + district
					+ ",deviceorgname:" + deviceorgname + ",probedataid:"
					+ probedataid + ",uid:" + uid + ",deviceorgid:"
					+ deviceorgid + "}";
			return s;
		}
	}
}
