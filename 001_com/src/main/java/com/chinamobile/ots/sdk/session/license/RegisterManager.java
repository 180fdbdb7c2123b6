/*
 * Decides when to submit a register to LicenseManager and keeps the last successful one in a
 * RegisterStore. checkAndRegister serves autoRegister, and registerIfNeeded serves explicit
 * requests. Both end in applyLicense, which copies the fields into DeviceState's probe info and
 * wraps the listener in ApplyLicenseListener so that only a successful apply is saved.
 */
package com.chinamobile.ots.sdk.session.license;

import com.chinamobile.ots.collect.DeviceState;
import com.chinamobile.ots.saga.license.LicenseManager;
import com.chinamobile.ots.saga.license.OTSRegister;
import com.chinamobile.ots.saga.license.listener.LicenseListener;
import com.chinamobile.ots.util.jcommon.TextUtils;

public class RegisterManager {
    RegisterStore store;

    public RegisterManager() {
        this.store = new RegisterStore();
    }

    public OTSRegister getRegister() {
        return store == null ? null : store.readRegister();
    }

    /**
     * 检查注册情况
     * 1. 如果当前无已注册的省份，或已注册的省份与本次注册的省份不同，直接申请授权；
     * 2. 否则查询已获权的分组信息，分组名包含“public”时重新申请授权。
     */
    public void checkAndRegister(OTSRegister info) {
        // This listener records the outcome in the auto-register flag, whichever branch below is
        // taken.
        final RegisterStateListener registerStateListener = new RegisterStateListener(this);
        OTSRegister register = store.readRegister();
        if (isProvinceMissing(register) || isProvinceChanged(info, register)) {
            applyLicense(info, registerStateListener);
        } else {
            LicenseManager.getInstance().queryLicenseGroup(new QueryLicenseListener(this, info, registerStateListener));
        }
    }

    /**
     * 注册维测设备并且自动向license server申请授权
     *
     * @param registerInfo 注册信息，包含省份，城市，描述，角色，手机号码。
     * @param isForced     是否强制提交注册信息，如果为否，手机号码为空或与已注册的相同时不再申请注册。
     * @param listener     回调接口，注册成功或失败后的回调。
     */
    public void registerIfNeeded(OTSRegister registerInfo, boolean isForced, LicenseListener listener) {
        // Without force, an empty phone number, or one equal to the stored one (for example "A"
        // against a stored "A"), skips the submission. This branch reads the stored register's
        // phone, so it expects a stored register to exist.
        if (!isForced) {
            //如果不强制进行注册信息上报，这里自己会做信息的过滤
            if (registerInfo.getPhoneNum() == null || registerInfo.getPhoneNum().equals("")) {
                return;
            }
            OTSRegister oldRegisterInfo = getRegister();
            //手机号码相同，则认为是已经注册了。
            if (registerInfo.getPhoneNum().equals(oldRegisterInfo.getPhoneNum())) {
                return;
            }
        }
        applyLicense(registerInfo, listener);
    }

    // 供同包的回调调用私有的 applyLicense
    static void callApplyLicense(RegisterManager manager, OTSRegister registerInfo, LicenseListener listener) {
        manager.applyLicense(registerInfo, listener);
    }

    /**
     * 在确认应用更新信息后，调用此方法进行信息上报并申请授权
     */
    private void applyLicense(OTSRegister registerInfo, LicenseListener listener) {
        if (registerInfo == null) return;

        // An empty project code defaults to "android" on the caller's own object before it is
        // sent.
        if (TextUtils.isEmpty(registerInfo.getProjectCode()))
            registerInfo.setProjectCode("android");
        DeviceState.getInstance().getProbeInfo().setPhoneNum(registerInfo.getPhoneNum());
        DeviceState.getInstance().getProbeInfo().setProvince(registerInfo.getProvince());
        DeviceState.getInstance().getProbeInfo().setCity(registerInfo.getCity());
        DeviceState.getInstance().getProbeInfo().setDescription(registerInfo.getDescription());
        DeviceState.getInstance().getProbeInfo().setUserRole(registerInfo.getUserRole());
        LicenseManager.getInstance().applyLicense(registerInfo, new ApplyLicenseListener(this, registerInfo, listener));
    }

    private boolean isProvinceMissing(OTSRegister register) {
        return register == null || TextUtils.isEmpty(register.getProvince());
    }

    /**
     * The comparison ignores case, and a missing stored province never counts as a change, since
     * isProvinceMissing covers that case.
     */
    private boolean isProvinceChanged(OTSRegister info, OTSRegister reginfo) {
        return !isProvinceMissing(reginfo) && !reginfo.getProvince().equalsIgnoreCase(info.getProvince());
    }

}
