/*
 * Singleton front end for registration and licensing. init() must run first, because it creates
 * the RegisterManager and configures LicenseManager with a LicenseCallback; before that,
 * getRegister returns null and applyRegister does nothing. autoRegister resolves a province and a
 * phone number from its argument, the config prefs and the stored register, then hands them to
 * RegisterManager.checkAndRegister. The listeners behind that call record the outcome in the
 * registerCTP_auto_ots_sdk flag.
 */
package com.chinamobile.ots.sdk.session.license;

import com.chinamobile.ots.core.RegisterInfo;
import com.chinamobile.ots.core.SdkConfig;
import com.chinamobile.ots.saga.license.LicenseManager;
import com.chinamobile.ots.saga.license.OTSRegister;
import com.chinamobile.ots.saga.license.listener.LicenseListener;
import com.chinamobile.ots.session.SdkSettings;
import com.chinamobile.ots.util.jcommon.TextUtils;
import com.chinamobile.ots.util.jdatasharing.service.SharedPreferences;

public class LicenseController {

    private RegisterManager registerManager;

    private LicenseController() {

    }

    private static LicenseController instance;

    public static LicenseController getInstance() {
        if (instance == null) {
            synchronized (LicenseController.class) {
                if (instance == null) {
                    instance = new LicenseController();
                }
            }
        }
        return instance;
    }


    public void init() {
        registerManager = new RegisterManager();
        LicenseManager.getInstance().init(new LicenseCallback());
        // SdkConfig.maxRetries is passed as the license apply type.
        LicenseManager.getInstance().setLicenseApplyType(SdkConfig.maxRetries);
    }

    public OTSRegister getRegister() {
        return registerManager == null ? null : registerManager.getRegister();
    }

    /**
     * 根据传入信息、本地缓存与已保存的注册信息自动注册，并申请授权
     *
     * @param info
     */

    public void autoRegister(RegisterInfo info) {
        if (info == null) return;
        SharedPreferences prefs = SdkSettings.getInstance().getConfigPrefs();
        // Once an automatic registration has succeeded this flag is true, and autoRegister then
        // submits nothing.
        boolean hasRegisterCTPAuto = prefs.getBoolean("registerCTP_auto_ots_sdk", false);

        String uid = info.getUserId();

        // The stored register is dereferenced here, so autoRegister relies on init() having run
        // and on a register being readable.
        String ctp_uid = getRegister().getProvince();
        String prefs_uid = prefs.getString("province_ots_sdk", "");
        String jz_uid = info.getEmail();

        String ctp_phonenubember = getRegister().getPhoneNum();
        String prefs_phonenubember = prefs.getString("phonenumber_ots_sdk", "");

        // The value set as province is chosen in this order: the argument's user id, then the
        // cached prefs value, then the stored register. For example, an empty user id with a prefs
        // value of "X" gives "X".
        if (!TextUtils.isEmpty(uid))
            prefs_uid = uid;
        if (!TextUtils.isEmpty(prefs_uid))
            ctp_uid = prefs_uid;

        uid = ctp_uid;

        if (!hasRegisterCTPAuto && !TextUtils.isEmpty(uid)) {
            // The phone number follows the same order: the argument's email, then the cached phone
            // number, then the stored register's phone.
            if (!TextUtils.isEmpty(jz_uid))
                prefs_phonenubember = jz_uid;

            if (!TextUtils.isEmpty(prefs_phonenubember))
                ctp_phonenubember = prefs_phonenubember;

            OTSRegister register = new OTSRegister();

            register.setDescription(info.getProvince());
            register.setPhoneNum(ctp_phonenubember);
            register.setProvince(uid);
            // The argument's province becomes the description, and the project code is fixed to
            // "android".
            register.setProjectCode("android");
            registerManager.checkAndRegister(register);
        }

    }

    /**
     * 注册维测设置并请求授权
     *
     * @param registerInfo :包含省份相关信息
     * @param registerApi： 是否强制提交注册申请
     * @param listener     ： 注册申请结果回调
     */
    public void applyRegister(OTSRegister registerInfo, boolean registerApi, LicenseListener listener) {
        if (registerManager != null)
            registerManager.registerIfNeeded(registerInfo, registerApi, listener);


    }

    /**
     * 查询已获权的分组信息
     *
     * @param listener 授权结果回调
     */
    public void queryLicenseGroup(LicenseListener listener) {
        LicenseManager.getInstance().queryLicenseGroup(listener);
    }


    public void checkLicenseState(String licenseId) throws Exception {
        LicenseManager.getInstance().checkLicenseState(licenseId);
    }
}
