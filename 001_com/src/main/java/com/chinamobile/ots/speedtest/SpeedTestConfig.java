/*
 * Holds the app's version and server address, and sets up the external directory tree for reports.
 * Each directory constant is computed once, at class initialization, by passing a path under
 * "/HomeBb/<version>" to FileUtil2.createExternalDir and storing what it returns. Deeper paths are
 * built from their parent's returned value. Static fields initialize in declaration order, so each
 * parent and the version must stay declared above their users.
 */
package com.chinamobile.ots.speedtest;

import com.chinamobile.ots.homebb.util.FileUtil2;

public class SpeedTestConfig {
	// SpeedTestConfig对象
	private static SpeedTestConfig instance = null;
	// 版本号
	private volatile static String version = "2.0.0";
	// ip地址
	private volatile static String serverIp = "203.0.113.179";

	public static String getServerIp() {
		return serverIp;
	}

	/**
	 * serverIp is volatile, so a value set here is seen by other threads at their next read.
	 */
	public static void setServerIp(String ip) {
		serverIp = ip;
	}

	public volatile static String versionSuffix = "_8";

	private static String port = "80";
	// 根路径目录
	public static final String rootDir = FileUtil2
			.createExternalDir("/HomeBb/" + version);
	// 详细结果目录
	public static final String detailReportDir = FileUtil2
			.createExternalDir(rootDir + "/detail_report");
	// 自由测试目录
	public static final String freeTestReportDir = FileUtil2
			.createExternalDir(detailReportDir + "/FreeTest_Report");
	// 模块目录
	public static final String freeTestModuleReportDir = FileUtil2
			.createExternalDir(freeTestReportDir + "/" + ModuleName.NAME);
	// 地图目录
	public static final String siteMapDir = FileUtil2.createExternalDir(rootDir
			+ "/SiteMap");
	// 临时文件目录
	public static final String tempDir = FileUtil2.createExternalDir(rootDir
			+ "/temp");
	// 数据库目录
	public static final String databaseDir = FileUtil2
			.createExternalDir(siteMapDir + "/dataBase");
	// 上传文件存放目录
	public static final String uploadDir = FileUtil2
			.createExternalDir(rootDir + "/Upload_Folder");
	/**
	 * Built from rootDir, and manualExecZipDir below is built from this value, so their order
	 * matters.
	 */
	public static final String manualExecDir = FileUtil2
			.createExternalDir(rootDir + "/manualExecDir");
	public static final String manualExecZipDir = FileUtil2
			.createExternalDir(manualExecDir + "/zip");
}
