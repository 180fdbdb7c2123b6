/*
 * Collects device details into a DeviceInfo2, caches them in a preferences store named
 * "deviceInfo", and returns the cached copy when it has an IMEI. One shared instance, made on
 * first use by the nested holder class, keeps the weak context reference and the store. init sets
 * both on that instance, and collectDeviceInfo calls init itself, so collecting also prepares the
 * cache.
 */
package com.chinamobile.ots.device;

import android.content.Context;

import com.chinamobile.ots.util.common.DeviceInfoUtil;
import com.chinamobile.ots.util.common.FileSizeFormatter;
import com.chinamobile.ots.util.jcommon.MD5Builder;
import com.chinamobile.ots.util.sharedpreferences.OTSSharedPreferencesUtil;

import java.lang.ref.WeakReference;
import java.security.NoSuchAlgorithmException;

public class DeviceInfoManager {
    private WeakReference            contextRef;

    private OTSSharedPreferencesUtil sharedPreferences;

    DeviceInfoManager() {
    }

    public static DeviceInfoManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Writes to the shared instance even when called on another one, so all callers use the same
     * store; each call replaces it.
     */
    public DeviceInfoManager init(Context context) {
        getInstance().contextRef = new WeakReference(context);
        getInstance().sharedPreferences = new OTSSharedPreferencesUtil(context, "deviceInfo");
        return getInstance();
    }

    public DeviceInfo2 collectDeviceInfo(Context context) {
        init(context);

        DeviceInfo2 info = new DeviceInfo2();
        String authKey = "";
        // On NoSuchAlgorithmException the key stays empty and collection continues.
        try {
            authKey = MD5Builder.getMD5(android.os.Build.MODEL + DeviceInfoUtil.getIMEI(context));
        } catch (NoSuchAlgorithmException e) {
        }
        info.setAuthKey(authKey);
        info.setModel(DeviceInfoUtil.getDeviceModel());
        info.setInfo("");
        info.setType("");
        info.setManufacturer(DeviceInfoUtil.getManufacturer());
        info.setBelong("");
        info.setOs("android");
        info.setOsVersion(DeviceInfoUtil.getOSVersionName());
        info.setSdkVersion(DeviceInfoUtil.getSDKVersionNumber() + "");
        info.setImei(DeviceInfoUtil.getIMEI(context));
        info.setMac(DeviceInfoUtil.getMacAddress(context));
        info.setHardwareVersion("");
        info.setFirmwareVersion(DeviceInfoUtil.getOSSystemVersion());
        info.setKernelVersion(DeviceInfoUtil.getKernelVersion());
        info.setInternalVersion(DeviceInfoUtil.getInternalVersion());
        info.setBasebandVersion(DeviceInfoUtil.getBaseVersion());
        info.setDistinguish(DeviceInfoUtil.getResolution(context));
        info.setMoreInfo(DeviceInfoUtil.getCpuName() + "," + DeviceInfoUtil.getCurCpuFreq());
        info.setMemory(FileSizeFormatter.formatFileSize(context, DeviceInfoUtil.getTotalRAMMemory()));
        info.setImg("");
        info.setCpu("");
        info.setLastUpdateTime(null);

        // Each collection overwrites the cached record, so the latest values win.
        getInstance().sharedPreferences.setPreferencesObject(info);
        return info;
    }

    public DeviceInfo2 getCachedDeviceInfo(Context context) {
        DeviceInfo2 info = new DeviceInfo2();
        // Before any init the store is unset, so the empty record fails the IMEI check below and a
        // full collection runs, which also fills the cache.
        if (getInstance().sharedPreferences != null)
            info = (DeviceInfo2) getInstance().sharedPreferences.getPreferencesObject(DeviceInfo2.class);

        if (info.getImei() == null || info.getImei().equals("")) {
            info = collectDeviceInfo(context);
        }
        return info;
    }

    private static final class InstanceHolder {
        private static DeviceInfoManager instance = new DeviceInfoManager();
    }

}
