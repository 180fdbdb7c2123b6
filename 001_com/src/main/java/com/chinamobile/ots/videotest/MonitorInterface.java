/*
 * Defines a test life cycle: setup4test with context and bundle, executeTest or stopTask, polling
 * via checkStatus2 and isTestFinish, report and KPI getters, then teardown4test.
 */
package com.chinamobile.ots.videotest;

import android.content.Context;
import android.os.Bundle;

import java.util.List;

public interface MonitorInterface {

    public String setup4test(Context context,Bundle bundle);

    public void executeTest();

    public void stopTask();

    public List<String> checkStatus2();

    public boolean isTestFinish();

    public void teardown4test();

    public List<String> obtainDetailReportInfo();

    public List<String> obtainSummaryReportInfo();

    public String obtainSectionKPI();

    public String obtainFinalKPI();

    public String obtainProgressKPI();
}
