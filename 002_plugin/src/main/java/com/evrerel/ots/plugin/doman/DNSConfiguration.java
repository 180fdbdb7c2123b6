/*
 * Mutable holder for the settings of a DNS measurement task: target domain, URL and IP lists,
 * port, repeat count, interval and timeout, report and log file paths, cloud server details and a
 * success rate. Each field has a plain getter and setter with no checks, so fields not yet set
 * read as null, zero or false. A separate group of static fields, shared by every instance,
 * carries KPI strings and report line lists.
 */
package com.evrerel.ots.plugin.doman;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public class DNSConfiguration {

    private int addrtype;

    /**
     * Kept as text rather than a number, so any formatting or parsing is left to callers.
     */
    private String successRate;

    private boolean isManual = false;//是否已手动模式进行测量,默认自动模式

    private String domainname;

    private String testDescription;//对测量的整个Task的描述

    private String otsVersionName;

    private String otsPackageName;

    private String otsCloudServerPort;

    private String OTSCloudServerIP;

    private String url;

    private String OTSLanguageCode;


    private String reportZipDirPath;

    private String reportDetailFilePath;

    private String reportAbstractFilePath;

    /**
     * These ints stay 0 until set, and their setters accept any value, negatives included, so
     * callers must validate counts and durations themselves.
     */
    private int port;

    private int repeat;

    private int interval;

    private int timeOut;

    /**
     * Nested list of strings. The setter stores the caller's list and the getter returns that same
     * object without copying, so edits made through either reference show up here.
     */
    private ArrayList<ArrayList<String>> ipList;

    /**
     * Also stored and returned by reference, not copied.
     */
    private ArrayList<String> urlLists;

    /**
     * Stays 0 until setDataBaseTime is called.
     */
    private long dataBaseTime;

    public long getDataBaseTime() {
        return dataBaseTime;
    }

    public void setDataBaseTime(long dataBaseTime) {
        this.dataBaseTime = dataBaseTime;
    }


    public int getAddrtype(){
        return addrtype;
    }
    public void setAddrtype(int addrtype){
        this.addrtype = addrtype;
    }

    public String getTestDescription() {
        return testDescription;
    }

    public void setTestDescription(String testDescription) {
        this.testDescription = testDescription;
    }

    public ArrayList<ArrayList<String>> getIpList(){ return ipList;}

    public void setIpList(ArrayList<ArrayList<String>> ipList){ this.ipList = ipList;}

    public String getSuccessRate(){return successRate;}

    public void setSuccessRate(String successRate){this.successRate = successRate;}

    public String getOtsCloudServerPort() {        return otsCloudServerPort;    }

    public void setOtsCloudServerPort(String otsCloudServerPort) {
        this.otsCloudServerPort = otsCloudServerPort;
    }

    public String getOtsPackageName() {
        return otsPackageName;
    }

    public void setOtsPackageName(String otsPackageName) {
        this.otsPackageName = otsPackageName;
    }

    public String getOtsVersionName() {
        return otsVersionName;
    }

    public void setOtsVersionName(String otsVersionName) {
        this.otsVersionName = otsVersionName;
    }

    public String getOTSCloudServerIP() {
        return OTSCloudServerIP;
    }

    public void setOTSCloudServerIP(String OTSCloudServerIP) {
        this.OTSCloudServerIP = OTSCloudServerIP;
    }

    public String getOTSLanguageCode() {
        return OTSLanguageCode;
    }

    public void setOTSLanguageCode(String OTSLanguageCode) {
        this.OTSLanguageCode = OTSLanguageCode;
    }


    public ArrayList<String> getUrlLists() {
        return urlLists;
    }

    public void setUrlLists(ArrayList<String> urlLists) {
        this.urlLists = urlLists;
    }

    public String getDomainname() {
        return domainname;
    }

    public void setDomainname(String domainname) {
        this.domainname = domainname;
    }

    private String taskItemLogPath;

    public String getTaskItemLogPath() {
        return taskItemLogPath;
    }

    public void setTaskItemLogPath(String taskItemLogPath) {
        this.taskItemLogPath = taskItemLogPath;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isManual() {
        return isManual;
    }

    public void setManual(boolean manual) {
        isManual = manual;
    }

    public String getReportDetailFilePath() {
        return reportDetailFilePath;
    }

    public void setReportDetailFilePath(String reportDetailFilePath) {
        this.reportDetailFilePath = reportDetailFilePath;
    }

    public String getReportAbstractFilePath() {
        return reportAbstractFilePath;
    }

    public void setReportAbstractFilePath(String reportAbstractFilePath) {
        this.reportAbstractFilePath = reportAbstractFilePath;
    }

    public String getReportZipDirPath() {
        return reportZipDirPath;
    }

    public void setReportZipDirPath(String reportZipDirPath) {
        this.reportZipDirPath = reportZipDirPath;
    }


    public int getTimeOut(){
        return timeOut;
    }

    public void setTimeOut(int timeOut){
        this.timeOut = timeOut;
    }

    public int getPort(){
        return port;
    }

    public void setPort(int port){
        this.port = port;
    }

    public int getRepeat(){
        return repeat;
    }

    public void setRepeat(int repeat){
        this.repeat = repeat;
    }

    public int getInterval(){
        return interval;
    }

    public void setInterval(int interval){
        this.interval = interval;
    }

    /**
     * Static, so one value is shared by every DNSConfiguration and every thread. These start null
     * and are read and written directly, with no accessors.
     */
    public static String obtainFinalKPI;
    public static String obtainProgressKPI;
    public static String obtainSectionKPI;

    /**
     * CopyOnWriteArrayList copies its array on each write, so readers can iterate while another
     * thread appends without a ConcurrentModificationException. Both lists stay null until some
     * code assigns them.
     */
    public static CopyOnWriteArrayList<String> detailReport;
    public static CopyOnWriteArrayList<String> summaryReport;


}
