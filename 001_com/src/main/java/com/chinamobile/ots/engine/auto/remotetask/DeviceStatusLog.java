/*
 * Holds one device monitoring record: test state and identifiers, radio and network values, device
 * load, position and speed, and an update time. Only the five test fields (testState, testInfo,
 * testType, taskID, caseID) can be set through this class; the other fields are exposed through
 * getters alone.
 */
package com.chinamobile.ots.engine.auto.remotetask;

import java.util.Date;

/**
 * 设备监控日志：远程任务状态上报的一条记录，由DeviceUtils.convertDeviceBeanToJson转成"devicelog"
 */
public class DeviceStatusLog {
    private String deviceState;
    private String operator;
    private String testState;
    private String testInfo;
    private String testType;
    private String taskID;
    private String caseID;
    private String apn;
    private String ipv4;
    private String ipv6;
    private String imsi;
    private String mtmsi;
    private String currentPort;
    private String pci;
    private String tm;
    private String tac;
    private String sinr;
    private String rsrp;
    private String cellId;
    private String nCellId;
    private String cpu;
    private String memory;
    private String io;
    private String battery;
    /**
     * These use the Boolean, Integer and Double wrappers rather than primitives, so a value not
     * filled in stays null instead of reading as false or 0. Callers that unbox them must check
     * for null first.
     */
    private Boolean isCharging;
    private Integer runApps;
    private Double longitude;
    private Double latitude;
    private Double height;
    private Double velocity;
    /**
     * getUpdateTime returns this mutable Date itself, so a caller that changes it changes the
     * record.
     */
    private Date updateTime;

    public String getDeviceState() {
        return deviceState;
    }

    public String getOperator() {
        return operator;
    }

    public String getTestState() {
        return testState;
    }

    public void setTestState(String testState) {
        this.testState = testState;
    }

    public String getTestInfo() {
        return testInfo;
    }

    public void setTestInfo(String testInfo) {
        this.testInfo = testInfo;
    }

    public String getTestType() {
        return testType;
    }

    public void setTestType(String testType) {
        this.testType = testType;
    }

    public String getTaskID() {
        return taskID;
    }

    public void setTaskID(String taskID) {
        this.taskID = taskID;
    }

    public String getCaseID() {
        return caseID;
    }

    public void setCaseID(String caseID) {
        this.caseID = caseID;
    }

    public String getApn() {
        return apn;
    }

    public String getIpv4() {
        return ipv4;
    }

    public String getIpv6() {
        return ipv6;
    }

    public String getImsi() {
        return imsi;
    }

    public String getMtmsi() {
        return mtmsi;
    }

    public String getCurrentPort() {
        return currentPort;
    }

    public String getPci() {
        return pci;
    }

    public String getTm() {
        return tm;
    }

    public String getTac() {
        return tac;
    }

    public String getSinr() {
        return sinr;
    }

    public String getRsrp() {
        return rsrp;
    }

    public String getCellId() {
        return cellId;
    }

    public String getnCellId() {
        return nCellId;
    }

    public String getCpu() {
        return cpu;
    }

    public String getMemory() {
        return memory;
    }

    public String getIo() {
        return io;
    }

    public String getBattery() {
        return battery;
    }

    public Boolean getIsCharging() {
        return isCharging;
    }

    public Integer getRunApps() {
        return runApps;
    }

    public Double getLongitude() {
        return longitude;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getHeight() {
        return height;
    }

    public Double getVelocity() {
        return velocity;
    }

    public Date getUpdateTime() {
        return updateTime;
    }
}
