package com.chinamobile.ots.engine.auto.executor.kpiparser;

/**
 * 短信测试的KPI解析
 */
public class SmsInfo extends ExecutingResultParser {
}
