/*
 * Plain holder for one stored run of a task set and the per-case results that belong to it.
 * TaskFragment.finishRun fills one when a run ends and hands it to HomeBBDB. ReportFragment reads
 * the stored ones back to build the records list. Every field is a string except the sequence
 * number and the result list.
 */
package com.chinamobile.ots.homebb.model;

import java.util.List;

/**
 * One run of a task set, stored by HomeBBDB (table PlanInfoBean) with its case results.
 */
public class TaskInfo {
    private int sequence;
    /**
     * TaskFragment sets both this and note to the run id, which is the run's start time in
     * milliseconds written as a decimal string.
     */
    private String taskId;
    private String taskName;
    private String description;
    /**
     * The run's start, formatted by TimeFormatter.formatDateTime; the records tab shows it as the
     * row's time.
     */
    private String executeTime;
    private String longitude;
    private String latitude;
    private String address;
    /**
     * startTime and endTime hold raw System.currentTimeMillis counts as strings, not formatted
     * times.
     */
    private String startTime;
    private String endTime;
    /**
     * The number of cases in the set. Cases never started, for example after a stop, are counted
     * too.
     */
    private String caseAmount;
    /**
     * Cases finished with a report over the set size, for example "2/5".
     */
    private String remark;
    private String note;
    /**
     * ReportFragment loops over this without a null check, so any record the records tab lists
     * must carry a list, even an empty one.
     */
    private List<CaseResult> caseResults;

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getExecuteTime() {
        return executeTime;
    }

    public void setExecuteTime(String executeTime) {
        this.executeTime = executeTime;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getCaseAmount() {
        return caseAmount;
    }

    public void setCaseAmount(String caseAmount) {
        this.caseAmount = caseAmount;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public List<CaseResult> getCaseResults() {
        return caseResults;
    }

    public void setCaseResults(List<CaseResult> caseResults) {
        this.caseResults = caseResults;
    }
}
