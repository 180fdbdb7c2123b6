package com.chinamobile.ots.saga.upload.conf;

/**
 * Defaults that UploadConfig(true) takes: the CTP type (4 = upload to the URL the config is given)
 * and whether source files are deleted once uploaded.
 */
public class DefaultUploadConfig {

	/**
	 * Public and not final, so any caller can change the default at run time.
	 */
	public static int debugCTPType = 4;

	public static boolean isDeleteSourceFile = true;
}
