package com.chinamobile.ots.engine.auto.executor.kpiparser;

/**
 * FTP上传/下载测试的KPI解析
 */
public class FTPInfo extends ExecutingResultParser {
}
