/*
 * Plain holder of the summary report header's values, with no logic of its own. Every field is a
 * public String with no default, so any field left unset stays null, and readers should expect
 * null.
 */
package com.chinamobile.ots.engine.report.model;

/**
 * 概览报告文件头的各项取值，由CapacityReportCreator.fillSummaryHeader填写
 */
public class SummaryHeader {
    public String time;
    public String model;
    public String mainufecturers;
    public String osversion;
    public String gps;
    public String gpsSpeed;
    public String network;
    public String network_name;
    public String server;
    public String localIp;
    public String publicIp;
    public String macAddr;
    /**
     * The suffixes 1 and 2 keep two sets apart: cell1, net1standard, rssi1 and net1sinr are one
     * set, and cell2, net2standard, rssi2 and net2sinr are the other.
     */
    public String cell1;
    public String cell2;
    public String net1standard;
    public String rssi1;
    public String net1sinr;
    public String net2standard;
    public String rssi2;
    public String net2sinr;
    public String wifirssi;
    public String apn;
    public String logversion;
    public String appversion;
    public String mnc;
    public String imei;
    public String province;
    public String city;
    public String phoneNumber;
    public String description;
    public String userRole;
    public String location;
    public String isp;
    public String location_manual;
    public String isp_manual;
    public String phoneNumber_broadband;
}
