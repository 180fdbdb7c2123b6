package com.chinamobile.ots.engine.auto.executor.kpiparser;

/**
 * DNS测试的KPI解析
 */
public class DNSInfo extends ExecutingResultParser {
}
