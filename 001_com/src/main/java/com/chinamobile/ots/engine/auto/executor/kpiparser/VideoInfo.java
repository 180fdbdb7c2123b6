package com.chinamobile.ots.engine.auto.executor.kpiparser;

/**
 * 视频测试测试的KPI解析
 */
public class VideoInfo extends ExecutingResultParser {
}
