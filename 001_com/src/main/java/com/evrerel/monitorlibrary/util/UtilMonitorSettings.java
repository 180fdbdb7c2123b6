/*
 * Holds mutable static fields shared process-wide: a long value and signal text.
 */
package com.evrerel.monitorlibrary.util;

public class UtilMonitorSettings {

	public static class UtilSetting {
		public static long last = 0;
        public static String signalInfo = "";
	}
}
