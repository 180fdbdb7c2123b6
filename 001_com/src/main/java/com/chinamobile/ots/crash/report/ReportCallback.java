package com.chinamobile.ots.crash.report;

/**
 * The output of format is the text passed to save. flush follows save.
 */
public interface ReportCallback {

    /**
     * 格式化
     * 
     * @param content
     */
    public String format(String content);

    /**
     * 保存
     * 
     * @param content
     */
    public void save(String content);

    public void flush();

}
