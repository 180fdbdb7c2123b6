/*
 * Plain mutable record of one device's hardware, system and identity details, with getter and
 * setter pairs and a one-line text form from toString. DeviceInfoManager fills it from system
 * queries and hands it to a preferences store, from which it is also read back. serialNumber and
 * subscriber have setters but no getters, and toString leaves them and network out.
 */
package com.chinamobile.ots.device;

import java.util.Date;

public class DeviceInfo2 {
    /**
     * DeviceInfoManager stores an MD5 of the device model followed by the IMEI here, or an empty
     * string when the digest algorithm is unavailable.
     */
    private String authKey;
    private String model;
    private String info;
    private String type;
    private String manufacturer;
    private String belong;
    /**
     * Set to the fixed text "android" by DeviceInfoManager.
     */
    private String os;
    private String osVersion;
    /**
     * DeviceInfoManager.getCachedDeviceInfo treats a null or empty value here as no cached record
     * and collects afresh.
     */
    private String imei;
    private String mac;
    private String hardwareVersion;
    /**
     * Filled from DeviceInfoUtil.getOSSystemVersion by DeviceInfoManager.
     */
    private String firmwareVersion;
    private String basebandVersion;
    /**
     * Holds the screen resolution reported by DeviceInfoUtil.getResolution.
     */
    private String distinguish;
    /**
     * Holds the CPU name and current CPU frequency joined by a comma, as DeviceInfoManager builds
     * it.
     */
    private String moreInfo;
    /**
     * Total RAM already formatted for display by FileSizeFormatter, not a raw byte count.
     */
    private String memory;
    /**
     * Left empty by DeviceInfoManager, like cpu below, since the CPU details go into moreInfo.
     */
    private String img;
    private String cpu;
    /**
     * DeviceInfoManager sets this to null, so toString prints "null" for it unless a caller sets a
     * date.
     */
    private Date   lastUpdateTime;
    private String cpuPercent;
    private String kernelVersion;
    /**
     * Holds the SDK version number converted to text.
     */
    private String sdkVersion;
    private String internalVersion;
    private String network;
    private String subscriber;
    private String serialNumber;
    
    public String getAuthKey() {
        return authKey;
    }

    public void setAuthKey(String authKey) {
        this.authKey = authKey;
    }

    public void setLastUpdateTime(Date lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getBelong() {
        return belong;
    }

    public void setBelong(String belong) {
        this.belong = belong;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getHardwareVersion() {
        return hardwareVersion;
    }

    public void setHardwareVersion(String hardwareVersion) {
        this.hardwareVersion = hardwareVersion;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public String getBasebandVersion() {
        return basebandVersion;
    }

    public void setBasebandVersion(String basebandVersion) {
        this.basebandVersion = basebandVersion;
    }

    public String getDistinguish() {
        return distinguish;
    }

    public void setDistinguish(String distinguish) {
        this.distinguish = distinguish;
    }

    public String getMoreInfo() {
        return moreInfo;
    }

    public void setMoreInfo(String moreInfo) {
        this.moreInfo = moreInfo;
    }

    public String getMemory() {
        return memory;
    }

    public void setMemory(String memory) {
        this.memory = memory;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getCpu() {
        return cpu;
    }

    public void setCpu(String cpu) {
        this.cpu = cpu;
    }

    public Date getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setKernelVersion(String kernelVersion) {
        this.kernelVersion = kernelVersion;
    }

    public String getKernelVersion() {
        return kernelVersion;
    }

    public void setInternalVersion(String internalVersion) {
        this.internalVersion = internalVersion;
    }

    public String getInternalVersion() {
        return internalVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getNetwork() {
        return network;
    }

    public void setSubscriber(String subscriber) {
        this.subscriber = subscriber;
    }

    public String getCpuPercent() {
        return cpuPercent;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public void setCpuPercent(String cpuPercent) {
        this.cpuPercent = cpuPercent;
    }

    /**
     * Joins labelled values with commas in a fixed order. The SDK version is appended without a
     * label, and null fields print as "null" through string concatenation. Declared final, so
     * subclasses keep this format.
     */
    @Override
    public final String toString() {
        StringBuilder s = new StringBuilder();
        s.append("authKey: " + getAuthKey());
        s.append(", model: " + getModel());
        s.append(", info: " + getInfo());
        s.append(", type: " + getType());
        s.append(", mfr: " + getManufacturer());
        s.append(", belong: " + getBelong());
        s.append(", os: " + getOs());
        s.append(", osVer: " + getOsVersion());
        s.append(", " + getSdkVersion());
        s.append(", imei: " + getImei());
        s.append(", mac: " + getMac());
        s.append(", hwVer: " + getHardwareVersion());
        s.append(", fwVer: " + getFirmwareVersion());
        s.append(",kernelVer: " + getKernelVersion());
        s.append(", bbVer: " + getBasebandVersion());
        s.append(", internalVer: " + getInternalVersion());
        s.append(", distinguish: " + getDistinguish());
        s.append(", cpu: " + getMoreInfo());
        s.append(", cpu Percent: " + getCpuPercent());
        s.append(", memory: " + getMemory());
        s.append(", img: " + getImg());
        s.append(", moreInfo: " + getCpu());
        s.append(", lastUpdateTime: " + getLastUpdateTime());
        return s.toString();
    }

}
