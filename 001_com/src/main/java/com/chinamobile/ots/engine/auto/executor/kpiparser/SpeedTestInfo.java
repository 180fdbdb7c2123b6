package com.chinamobile.ots.engine.auto.executor.kpiparser;

/**
 * 网速测试测试的KPI解析
 */
public class SpeedTestInfo extends ExecutingResultParser {
}
