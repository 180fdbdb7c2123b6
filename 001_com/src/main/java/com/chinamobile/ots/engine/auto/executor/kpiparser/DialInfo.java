package com.chinamobile.ots.engine.auto.executor.kpiparser;

/**
 * 拨号测试的KPI解析
 */
public class DialInfo extends ExecutingResultParser {
}
