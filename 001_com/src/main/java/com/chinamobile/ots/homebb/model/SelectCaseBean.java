/*
 * Mutable holder with no logic, made of plain get/set pairs and some setters on their own. Fields
 * that describe the case (name, description, path, style, title, grouping) sit beside fields for
 * one execution (times, state, report and log paths, message, score). Nothing resets the execution
 * fields, so a bean reused for a second run keeps the first run's values until each one is set
 * again. Object fields start as null and numeric ones as 0.
 */
package com.chinamobile.ots.homebb.model;

import java.util.ArrayList;

/**
 * One case of a task set as the task screen and CaseExecutor2 see it: parsed from the case file, then filled in while the engine runs it.
 */
public class SelectCaseBean {
    private String caseName;
    private String caseDescription;
    private String casePath;
    private String fileName;
    private String caseStyle;
    /**
     * 0 until set, so a fresh bean reads as index 0.
     */
    private int selectedIndex;
    private String reportPath;
    private String filePath;
    /**
     * Both times stay 0 until set, so endTime - startTime only makes sense once both are set: a
     * start of 1000 with end still 0 gives -1000.
     */
    private long startTime;
    private long endTime;
    private String logPath;
    private String screenshotPath;
    /**
     * An int that starts at 0, so a bean not yet run reports state 0.
     */
    private int caseState;
    private String extraPath;
    private String title;
    private String subtitle;
    private ArrayList<String> tags;
    private String category;
    private String groupName;
    private ArrayList<String> selectedFiles;
    private String message;
    /**
     * Starts at 0.0f; the bean does not tell an unscored case from a score of zero.
     */
    private float score;

    public String getCaseName() {
        return caseName;
    }

    public void setCaseName(String caseName) {
        this.caseName = caseName;
    }

    public String getCaseDescription() {
        return caseDescription;
    }

    public void setCaseDescription(String caseDescription) {
        this.caseDescription = caseDescription;
    }

    public String getCasePath() {
        return casePath;
    }

    public void setCasePath(String casePath) {
        this.casePath = casePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getCaseStyle() {
        return caseStyle;
    }

    public void setCaseStyle(String caseStyle) {
        this.caseStyle = caseStyle;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public String getReportPath() {
        return reportPath;
    }

    public void setReportPath(String reportPath) {
        this.reportPath = reportPath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setLogPath(String logPath) {
        this.logPath = logPath;
    }

    public void setScreenshotPath(String screenshotPath) {
        this.screenshotPath = screenshotPath;
    }

    public int getCaseState() {
        return caseState;
    }

    public void setCaseState(int caseState) {
        this.caseState = caseState;
    }

    public void setExtraPath(String extraPath) {
        this.extraPath = extraPath;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    /**
     * Keeps the caller's list, not a copy, so later changes to that list show here.
     */
    public void setTags(ArrayList<String> tags) {
        this.tags = tags;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    /**
     * Same as setTags: the list is shared with the caller, not copied.
     */
    public void setSelectedFiles(ArrayList<String> selectedFiles) {
        this.selectedFiles = selectedFiles;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }
}
