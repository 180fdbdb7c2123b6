package com.chinamobile.ots.saga.upload.utils;

import com.chinamobile.ots.util.jcommon.TestTypeManager;

/**
 * Reads report file names of the form "planid_typeid.sub_executeid-time.kind.ext" (for example
 * "00000000_09000.000_0-20201010101010.eventlogger.csv").
 */
public class AnalysisUtils {

	/** The five-digit test type id of the name ("09000" above), or "" when it has none. */
	public static String anlyseDataFileNameToTestTypeID(String fileName) {
		// Example: "00000000_09000.000_0-…" gives parts[1] = "09000.000", and its first five
		// characters are "09000".
		String[] parts = fileName.split("_");
		if (parts.length < 2 || parts[1].length() < 5) {
			return "";
		}
		return parts[1].substring(0, 5);
	}

	/**
	 * The test mode of the file: the type its id names, else the kind written after the time
	 * ("eventlogger" above), else "unknown".
	 */
	public static String anlyseDataFileName(String fileName) {
		String type = TestTypeManager.convertTestID2Type(anlyseDataFileNameToTestTypeID(fileName));
		if (!TestTypeManager.OTS_CACAPABILITY_TYPE_UNKNOWN.equals(type)) {
			return type;
		}
		// Uses the text after the last '-', or the whole name when there is none.
		// "20201010101010.eventlogger.csv" splits into time, kind and extension.
		String[] kinds = fileName.substring(fileName.lastIndexOf('-') + 1).split("\\.");
		// Needs at least three dot-separated pieces, so "time.csv" gives unknown.
		return kinds.length > 2 ? kinds[1] : TestTypeManager.OTS_CACAPABILITY_TYPE_UNKNOWN;
	}
}
