package com.chinamobile.ots.engine.auto.executor.kpiparser;

/**
 * 路由跟踪测试的KPI解析
 */
public class TraceRouteInfo extends ExecutingResultParser {
}
