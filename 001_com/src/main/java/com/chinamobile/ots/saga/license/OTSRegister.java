/*
 * Plain bean of registration details in which every field starts as an empty string and carries
 * DataSharingAnnotation. LicenseManager.applyLicense reads description, orgName, projectCode,
 * province, city and IMEI from it to build a license request.
 */
package com.chinamobile.ots.saga.license;

import com.chinamobile.ots.util.jdatasharing.annotation.DataSharingAnnotation;

public class OTSRegister {
    /**
     * Sent as the first part of the request description, ahead of orgName and projectCode, joined
     * by "||".
     */
    @DataSharingAnnotation
    private String description = "";
    @DataSharingAnnotation
    private String department = "";
    @DataSharingAnnotation
    private String subDepartment = "";
    @DataSharingAnnotation
    private String orgCode = "";
    /**
     * Placed between description and projectCode in the joined description.
     */
    @DataSharingAnnotation
    private String orgName = "";
    /**
     * Sent both as the request code and as the last part of the joined description.
     */
    @DataSharingAnnotation
    private String projectCode = "";
    @DataSharingAnnotation
    private String userRole = "";
    /**
     * Becomes the request dept for the country and province apply types; the city type leaves dept
     * null.
     */
    @DataSharingAnnotation
    private String province = "";
    /**
     * Becomes districtInfo for the country and city apply types; the province type leaves
     * districtInfo null.
     */
    @DataSharingAnnotation
    private String city = "";
    @DataSharingAnnotation
    private String phoneNum = "";
    @DataSharingAnnotation
    private String IMSI = "";
    /**
     * If left empty, applyLicense uses the IMEI from the license callback instead.
     */
    @DataSharingAnnotation
    private String IMEI = "";
    @DataSharingAnnotation
    private String AC_GUEST_COOKIE = "";
    @DataSharingAnnotation
    private String AC_EMAIL = "";
    @DataSharingAnnotation
    private String AC_3RD_WECHAT = "";
    @DataSharingAnnotation
    private String AC_3RD_QQ = "";
    @DataSharingAnnotation
    private String AC_3RD_WEBO = "";
    @DataSharingAnnotation
    private String AC_MIGU_ID = "";

    public String getAC_3RD_QQ() {
        return AC_3RD_QQ;
    }

    public String getAC_3RD_WEBO() {
        return AC_3RD_WEBO;
    }

    public String getAC_3RD_WECHAT() {
        return AC_3RD_WECHAT;
    }

    public String getAC_EMAIL() {
        return AC_EMAIL;
    }

    public String getAC_GUEST_COOKIE() {
        return AC_GUEST_COOKIE;
    }

    public String getAC_MIGU_ID() {
        return AC_MIGU_ID;
    }

    public String getCity() {
        return city;
    }

    public String getDepartment() {
        return department;
    }

    public String getDescription() {
        return description;
    }

    public String getIMEI() {
        return IMEI;
    }

    public String getIMSI() {
        return IMSI;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public String getProjectCode() {
        return projectCode;
    }

    public String getProvince() {
        return province;
    }

    public String getSubDepartment() {
        return subDepartment;
    }

    public String getUserRole() {
        return userRole;
    }

    public void setAC_3RD_QQ(String aC_3RD_QQ) {
        AC_3RD_QQ = aC_3RD_QQ;
    }

    public void setAC_3RD_WEBO(String aC_3RD_WEBO) {
        AC_3RD_WEBO = aC_3RD_WEBO;
    }

    public void setAC_3RD_WECHAT(String aC_3RD_WECHAT) {
        AC_3RD_WECHAT = aC_3RD_WECHAT;
    }

    public void setAC_EMAIL(String aC_EMAIL) {
        AC_EMAIL = aC_EMAIL;
    }

    public void setAC_GUEST_COOKIE(String aC_GUEST_COOKIE) {
        AC_GUEST_COOKIE = aC_GUEST_COOKIE;
    }

    public void setAC_MIGU_ID(String aC_MIGU_ID) {
        AC_MIGU_ID = aC_MIGU_ID;
    }

    /**
     * A null city here reaches the request as a null districtInfo, which the JSON output writes as
     * an empty dist.
     */
    public void setCity(String city) {
        this.city = city;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Setting an empty string brings back the fallback to the callback's IMEI.
     */
    public void setIMEI(String iMEI) {
        IMEI = iMEI;
    }

    public void setIMSI(String iMSI) {
        IMSI = iMSI;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    /**
     * Changes both the code key and the tail of descrip in the request.
     */
    public void setProjectCode(String projectCode) {
        this.projectCode = projectCode;
    }

    /**
     * A null province reaches the request as a null dept, which the JSON output writes as an empty
     * atrb.
     */
    public void setProvince(String province) {
        this.province = province;
    }

    public void setSubDepartment(String subDepartment) {
        this.subDepartment = subDepartment;
    }

    public void setUserRole(String userRole) {
        this.userRole = userRole;
    }

}
