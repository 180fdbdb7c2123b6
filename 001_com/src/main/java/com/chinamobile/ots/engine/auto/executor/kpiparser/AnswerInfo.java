package com.chinamobile.ots.engine.auto.executor.kpiparser;

/**
 * 接听测试的KPI解析
 */
public class AnswerInfo extends ExecutingResultParser {
}
