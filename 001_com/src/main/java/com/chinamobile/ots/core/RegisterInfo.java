/*
 * Mutable holder for the registration data that OTSSdk.completeConfig fills in and the engines
 * read. Every field starts as an empty string, so getters return empty rather than null unless a
 * setter was given null. Several fields, such as district, city, sdkVersion, deviceModel,
 * osVersion, networkType and appSecret, have getters but no setter here, so they keep that empty
 * default, while osType can be set but not read back.
 */
package com.chinamobile.ots.core;

public class RegisterInfo {

    private String province = "";
    /**
     * completeConfig always overwrites this with android.
     */
    private String osType = "";
    /**
     * Defaults to the context's package name when blank; OTSSdk keeps it to name folders and tag
     * uploads.
     */
    private String packageName = "";
    /**
     * Blank values are replaced by completeConfig from metadata, and a non-numeric key is decoded
     * there before being stored back.
     */
    private String probeKey = "";
    private String appVersionName = "";
    private String productId = "";
    /**
     * Filled from CHANNEL_ID metadata by completeConfig when left blank.
     */
    private String channelId = "";
    private String appSecret = "";
    private String userId = "";
    private String phoneNumber = "";
    private String email = "";
    /**
     * completeConfig reads IMSI and IMEI from the device only when these are blank, so a
     * caller-supplied value wins.
     */
    private String imsi = "";
    private String imei = "";
    private String sdkVersion = "";
    private String deviceModel = "";
    private String osVersion = "";
    private String networkType = "";
    private String city = "";
    private String district ="";




    public String getDistrict() {
		return district;
	}


	public String getImsi() {
        return imsi;
    }


    public void setImsi(String imsi) {
        this.imsi = imsi;
    }


    public String getImei() {
        return imei;
    }


    public void setImei(String imei) {
        this.imei = imei;
    }


    public String getSdkVersion() {
        return sdkVersion;
    }


    public String getDeviceModel() {
        return deviceModel;
    }


    public String getOsVersion() {
        return osVersion;
    }


    public String getNetworkType() {
        return networkType;
    }


    public String getCity() {
        return city;
    }


    public void setUserId(String userId) {
        this.userId = userId;
    }


    public String getPhoneNumber() {
        return phoneNumber;
    }


    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }


    public String getEmail() {
        return email;
    }


    public void setEmail(String email) {
        this.email = email;
    }


    public String getProvince() {
        return province;
    }


    public void setProvince(String province) {
        this.province = province;
    }


    public void setOsType(String osType) {
        this.osType = osType;
    }


    public String getPackageName() {
        return packageName;
    }


    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }


    public String getAppVersionName() {
        return appVersionName;
    }


    public void setAppVersionName(String appVersionName) {
        this.appVersionName = appVersionName;
    }


    public String getProductId() {
        return productId;
    }


    public void setProductId(String productId) {
        this.productId = productId;
    }


    public String getUserId() {
        return userId;
    }


    public String getAppSecret() {
        return appSecret;
    }


    public String getChannelId() {
        return channelId;
    }


    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }


    public String getProbeKey() {
        return probeKey;
    }


    public void setProbeKey(String probeKey) {
        this.probeKey = probeKey;
    }
}
