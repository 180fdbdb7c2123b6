package com.chinamobile.ots.engine.auto.executor.kpiparser;

/**
 * 网页浏览测试的KPI解析
 */
public class BrowseInfo extends ExecutingResultParser {
}
