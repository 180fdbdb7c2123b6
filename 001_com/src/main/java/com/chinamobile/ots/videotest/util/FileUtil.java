package com.chinamobile.ots.videotest.util;

import com.chinamobile.ots.util.common.FileUtils;

import java.io.File;

/**
 * File helpers of the video test.
 */
public class FileUtil {

	/**
	 * The whole file with its lines joined, or null when it is missing or unreadable.
	 */
	public static String ReadFile(File file) {
		// Throws NullPointerException when file is null.
		return FileUtils.ReadFile(file.getPath(), null, "");
	}
}
