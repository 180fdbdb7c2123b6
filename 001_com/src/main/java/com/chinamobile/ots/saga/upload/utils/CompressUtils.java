/*
 * Converts the raw list into Files and hands them to Zip4jUtils with standard encryption and the
 * given password, writing to the output path.
 */
package com.chinamobile.ots.saga.upload.utils;

import com.chinamobile.ots.util.jcommon.Zip4jUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * Password zips of upload groups; each method returns the zip's path, or "" when zipping failed.
 */
public class CompressUtils {

	public static String compress(ArrayList files, String password, String outPutZipFilePath) {
		ArrayList<File> list = new ArrayList<File>();
		// Each element is cast, so one that is not a File throws ClassCastException before any
		// zipping.
		for (Object file : files) {
			list.add((File) file);
		}
		if (Zip4jUtils.compress(list, outPutZipFilePath, Zip4jUtils.ENC_METHOD.ENC_METHOD_STANDARD, password, null,
				false)) {
			return outPutZipFilePath;
		}
		LogUtil.log("CompressUtils-->error-->compress failed: " + outPutZipFilePath);
		return "";
	}

	public static String compressOnFilePathes(ArrayList filePathes, String password, String outPutZipFilePath) {
		ArrayList files = new ArrayList();
		// Here each element must be a path String.
		for (Object path : filePathes) {
			files.add(new File((String) path));
		}
		return compress(files, password, outPutZipFilePath);
	}
}
