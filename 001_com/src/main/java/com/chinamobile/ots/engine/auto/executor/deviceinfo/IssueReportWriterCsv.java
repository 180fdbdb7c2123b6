/*
 * Makes the device information writer's flush step pass the feedback map to DeviceReportInfo,
 * which adds those key-value pairs to the report. setFeedbackMap must be called before
 * writeCsvFile, because the writer thread reads the map when it flushes.
 */
package com.chinamobile.ots.engine.auto.executor.deviceinfo;

import android.content.Context;

import java.util.Map;

/**
 * 问题反馈报告：设备信息加反馈的键值对，写出CSV报告（GB2312）
 */
public class IssueReportWriterCsv extends DevicewriteCsv {

    /**
     * 反馈报告写完时回调
     */
    public interface IssueReportListener extends DeviceInfoWriterListener {
    }

    private Map<String, String> feedbackMap;

    public IssueReportWriterCsv(Context context, String reportOutputPath, String languageCode) {
        super(context, reportOutputPath, languageCode);
    }

    public void setFeedbackMap(Map<String, String> feedbackMap) {
        this.feedbackMap = feedbackMap;
    }

    @Override
    protected void flush() {
        reportInfo.flush(feedbackMap);
    }
}
