/*
 * Defines the calls an engine uses to drive one test scenario: set it up with a Context and
 * Bundle, start it, poll whether it has finished, fetch KPIs and report data, stop it by hand, and
 * tear it down. KPIs come back as strings and report rows as string lists.
 */
package com.evrerel.ots.plugin;

import android.content.Context;
import android.os.Bundle;

import java.util.List;

public interface ICommunication {

	/**
	 * engine用来执行层场景关闭或实施间通信接口
	 * 层场景和实施间应用此接口通信
	 */
	public String setup4test(Context context, Bundle bundle);
	
	/**
	 * engine用来启动测试的接口
	 */
	public void executeTest();
	
	/**
	 * engine用来判断测试是否已经终止
	 */
	public boolean isTestFinish();
	
	/**
	 *  engine用来销毁层场景实例
	 */
	public void teardown4test();
	
	/**
	 * engine 用来手动停止测试的接口
	 */
	public void stopTask();
	
	/**
	 * engine向层场景获取实时的进度KPI进行上报 
	 */
	public String obtainProgressKPI();
	
	/**
	 * engine向层场景获取实时的段KPI进行上报 
	 */
	public String obtainSectionKPI();
	
	/**
	 * engine向层场景获取最终结果KPI进行上报
	 */
	public String obtainFinalKPI();
	
	/**
	 * engine向层场景获取汇总报表信息进行填充
	 */
	public List<String> obtainSummaryReportInfo();
	
	/**
	 * engine向层场景获取详细报表信息进行填充
	 */
	public List<String> obtainDetailReportInfo();
	
	/**
	 * engine向层场景询问状态
	 */
	public List<String> checkStatus2();
}
