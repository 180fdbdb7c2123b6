/*
 * Holds six string fields defaulting to "N/A", which PhoneInfoCollector.buildServiceStateInfo
 * fills from the raw LTE values. Only dataState and networkOperator can be read back.
 */
package com.evrerel.phoneinfo;

public class ServiceStateInfo {
    private String callState = "N/A";
    private String dataState = "N/A";
    private String roaming = "N/A";
    private String networkOperator = "N/A";
    private String signalLevel = "N/A";
    private String registration = "N/A";

    public void setCallState(String callState) {
        this.callState = callState;
    }

    public String getDataState() {
        return dataState;
    }

    public void setDataState(String dataState) {
        this.dataState = dataState;
    }

    public void setRoaming(String roaming) {
        this.roaming = roaming;
    }

    public String getNetworkOperator() {
        return networkOperator;
    }

    /**
     * The collector passes the LTE SNR here only when it parses to a number outside -10 to -7, and
     * "N/A" otherwise.
     */
    public void setNetworkOperator(String networkOperator) {
        this.networkOperator = networkOperator;
    }

    public void setSignalLevel(String signalLevel) {
        this.signalLevel = signalLevel;
    }

    public void setRegistration(String registration) {
        this.registration = registration;
    }
}
