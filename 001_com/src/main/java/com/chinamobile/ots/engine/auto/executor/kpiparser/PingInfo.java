package com.chinamobile.ots.engine.auto.executor.kpiparser;

/**
 * PING测试的KPI解析
 */
public class PingInfo extends ExecutingResultParser {
}
