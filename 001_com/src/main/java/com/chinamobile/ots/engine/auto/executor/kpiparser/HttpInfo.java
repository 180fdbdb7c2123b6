package com.chinamobile.ots.engine.auto.executor.kpiparser;

/**
 * HTTP上传/下载测试的KPI解析
 */
public class HttpInfo extends ExecutingResultParser {
}
