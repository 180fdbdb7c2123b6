/*
 * Target type for Gson when parsing task.conf; its fields are filled by reflection from the JSON
 * keys "priority" and "sequenceInfos".
 */
package com.chinamobile.ots.download.model;

import com.chinamobile.ots.workflow.saga.synctask.bean.DownloadTaskConf;

import java.util.List;

public class TaskConf {

    private String priority;
    private List<DownloadTaskConf.SequenceInfo> sequenceInfos;

    @Override
    public String toString() {
        return "priority: " + priority + ", sequenceinfo: " + sequenceInfos.toString();
    }
}
