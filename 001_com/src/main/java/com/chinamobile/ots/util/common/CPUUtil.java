/*
 * Estimates total CPU use by running top once and summing the percentage figures on the second
 * line of its output, returning the sum as text such as 12%.
 */
package com.chinamobile.ots.util.common;

import android.util.Log;

import java.io.IOException;

public class CPUUtil {

	private static String parseCpuPercent() {

		// On IOException this is null and is treated as no output.
		String tmp = runTopCommand();

		String[] pums = tmp == null ? new String[0] : tmp.split("[\n]+");
		long total = 0;
		if (pums.length >= 2) {
			// For User 3%, System 2% the pieces end in 3 and 2, giving 5; pieces whose last token
			// is not a number are skipped.
			String[] createLen = pums[1].split("%");

			for (int i = 0; i < createLen.length; i++) {
				try {
					total += Long.valueOf(createLen[i].substring(
									createLen[i].lastIndexOf(" ") + 1));
				} catch (NumberFormatException e) {
				}
			}
		} else {
			// Fewer than two lines, including no output at all, reports 5.
			total = 5;
		}

		total = total >= 100 ? 99 : total;
		return total + "%";
	}

	private static String runTopCommand() {
		String result = null;
		try {
			result = ProcessCommandRunner.runCommand(new String[] {
					"/system/bin/top", "-n", "1"},
					"/system/bin/",
					"\n");
		} catch (IOException ex) {
			Log.i("getProcessRunningInfo", "ex=" + ex.toString());
		}
		return result;
	}

	public static String getCPUPercent() {

		return parseCpuPercent();
	}
}
