package com.chinamobile.ots.engine.auto.executor.kpiparser;

/**
 * 新版拨号测试的KPI解析
 */
public class NewDialInfo extends ExecutingResultParser {
}
