/*
 * Holds one static, publicly writable interface reference, null until assigned.
 */
package com.chinamobile.ots.speedtest.monitor;

import com.evrerel.monitorlibrary.util.UtilInterfaceMethod;

/**
 * 持有日志库接口的静态引用
 */
public class MonitorHolder {
	
	public static UtilInterfaceMethod utilInterface = null;
	
}
