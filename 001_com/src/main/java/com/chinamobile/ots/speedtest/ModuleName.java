/*
 * Names the module; SpeedTestConfig uses NAME as a report subdirectory.
 */
package com.chinamobile.ots.speedtest;

// 模块名称对象
public class ModuleName {
	public static String NAME = "speedtest";// 速度测试库测试项
}
