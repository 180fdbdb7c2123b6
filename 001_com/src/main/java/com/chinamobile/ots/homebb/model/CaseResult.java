/*
 * Plain get/set holder with no logic. Every field is a String, so durations, times and results
 * come in as text, and any field not set stays null. Getters return the stored field and setters
 * store the given reference unchanged.
 */
package com.chinamobile.ots.homebb.model;

/**
 * The result of one case in a stored run (HomeBBDB table PlanInfoCaseBean); index is the run's TaskIdTime key.
 */
public class CaseResult {
    /**
     * A String, so matching runs by index needs equals, not ==.
     */
    private String index;
    private String caseNumber;
    private String caseName;
    private String caseExecuteTime;
    private String testTypeName;
    private String testTypeId;
    /**
     * Text, so any arithmetic needs a parse first, and a null or non-numeric value makes that
     * parse fail.
     */
    private String testDuration;
    private String testStatus;
    /**
     * The three result fields are separate Strings; nothing here keeps them consistent with one
     * another or with testStatus.
     */
    private String kpiResult;
    private String detailResult;
    private String summaryResult;
    private String reportPath;

    public String getIndex() {
        return index;
    }

    /**
     * Like every setter here, stores the argument as given, null and empty strings included.
     */
    public void setIndex(String index) {
        this.index = index;
    }

    public String getCaseNumber() {
        return caseNumber;
    }

    public void setCaseNumber(String caseNumber) {
        this.caseNumber = caseNumber;
    }

    public String getCaseName() {
        return caseName;
    }

    public void setCaseName(String caseName) {
        this.caseName = caseName;
    }

    public String getCaseExecuteTime() {
        return caseExecuteTime;
    }

    public void setCaseExecuteTime(String caseExecuteTime) {
        this.caseExecuteTime = caseExecuteTime;
    }

    public String getTestTypeName() {
        return testTypeName;
    }

    public void setTestTypeName(String testTypeName) {
        this.testTypeName = testTypeName;
    }

    public String getTestTypeId() {
        return testTypeId;
    }

    public void setTestTypeId(String testTypeId) {
        this.testTypeId = testTypeId;
    }

    public String getTestDuration() {
        return testDuration;
    }

    public void setTestDuration(String testDuration) {
        this.testDuration = testDuration;
    }

    public String getTestStatus() {
        return testStatus;
    }

    public void setTestStatus(String testStatus) {
        this.testStatus = testStatus;
    }

    public String getKpiResult() {
        return kpiResult;
    }

    public void setKpiResult(String kpiResult) {
        this.kpiResult = kpiResult;
    }

    public String getDetailResult() {
        return detailResult;
    }

    public void setDetailResult(String detailResult) {
        this.detailResult = detailResult;
    }

    public String getSummaryResult() {
        return summaryResult;
    }

    public void setSummaryResult(String summaryResult) {
        this.summaryResult = summaryResult;
    }

    public String getReportPath() {
        return reportPath;
    }

    public void setReportPath(String reportPath) {
        this.reportPath = reportPath;
    }
}
