/*
 * Plain holder for one extracted download, filled by DownloadResultParser: plan id, name,
 * extracted folder path, parsed task.conf and absolute case-file paths. Only the plan id and the
 * path have getters here, and taskConf is null when no conf text was read.
 */
package com.chinamobile.ots.download.model;

import java.util.List;

public class DownloadTask {

    private String planId;
    private String name;
    private String path;
    private TaskConf taskConf;
    private List<String> caseFiles;

    public String getPlanId() {
        return planId;
    }

    public String getPath() {
        return path;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setTaskConf(TaskConf taskConf) {
        this.taskConf = taskConf;
    }

    public void setCaseFiles(List<String> caseFiles) {
        this.caseFiles = caseFiles;
    }
}
