/*
 * Holds five string fields, each "N/A" until set. PhoneInfoCollector.buildDeviceInfo fills them
 * from the formatted CDMA and EVDO metrics requested with false, storing null when a key is
 * absent.
 */
package com.evrerel.phoneinfo;

public class DeviceInfo2 {
    private String operator = "N/A";
    private String networkType = "N/A";
    private String imei = "N/A";
    private String imsi = "N/A";
    private String simSerial = "N/A";

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public void setSimSerial(String simSerial) {
        this.simSerial = simSerial;
    }
}
