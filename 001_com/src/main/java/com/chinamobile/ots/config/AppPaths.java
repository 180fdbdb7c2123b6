/*
 * Holds the app's directory layout as static relative path strings, built at class load by joining
 * each child name onto its parent (appDir, then versionDir, then planDir, detailReportDir and so
 * on), and turns them into real directories under basePath. resolvePath joins basePath with a
 * relative path, and createDirs passes each given path through it to FileUtil2.createDirectory.
 * createAllDirs and prepareRoot feed createDirs the full list. The fields are shared mutable
 * state, so after appDir or version changes, refreshPaths must run before any directory is
 * created, or the values computed at class load are used.
 */
package com.chinamobile.ots.config;

import com.chinamobile.ots.files.FileUtil2;

import java.io.File;

/**
 * 路径保存，在创建或使用文件和文件夹时，此类都有相应字段表示路径
 * 
 * 路径分为两种，相对路径、绝对路径
 * 相对路径：不包含根目录的路径，是最原始的路径，方便修改根目录，即使只修改根目录，所有路径都会因此方便修改
 * 绝对路径：包含根目录的路径，是在相对路径的基础上形成的，可直接通过此路径进行文件操作
 */
public class AppPaths {
	
	/**
	 * 根目录
	 */
	public static String basePath = new String("");
	/**
	 * Folded into versionDir, so every per-version path carries it; reassigning it changes none of
	 * the derived fields until refreshPaths runs.
	 */
	public static String version = new String("2.2.0");
	public static String revision = new String("r1");
	
	/**
	 * Final and built only from literals, so it does not follow version, is not rebuilt by
	 * refreshPaths and is not in the createAllDirs list.
	 */
	public static final String reportDbPath = "/ots" + File.separator + "2.0.0/detail_report/report_db";
	
	/**
	 * 相对路径
	 */
	// 应用主目录
	public static String appDir = "/cmri.ots";
	/**
	 * With the defaults and Android's "/" separator this is "/cmri.ots/2.2.0", so a child such as
	 * logDir becomes "/cmri.ots/2.2.0/log".
	 */
	public static String versionDir = appDir + File.separator + version;
	public static String adDir = versionDir + File.separator + "ad";
	public static String dbDir = versionDir + File.separator + "db";
	public static String logDir = versionDir + File.separator + "log"; // 日志目录
	public static String tempDir = versionDir + File.separator + "temp"; // 临时文件目录
	public static String taskDir = versionDir + File.separator + "task";
	public static String syncCaseDir = versionDir + File.separator + "synccase"; // 同步方案、案例文件目录
	/**
	 * Literal "/" and File.separator are mixed throughout this class; on Android both are "/", so
	 * the joined strings come out the same either way.
	 */
	public static String planDir = versionDir + "/plan"; // 方案所在目录
	public static String dataDir = versionDir + "/data"; // 资源文件目录
	public static String detailReportDir = versionDir + "/detail_report"; // 报告所在目录
	public static String uploadDir = versionDir + File.separator + "upload"; 
	public static String uploadReceiveWavDir = versionDir + File.separator + "uploadReceivewav";//接收波需要存放的地方
	public static String downloadDir = versionDir + File.separator + "download";
	public static String recommendedDir = versionDir + "/recommended"; // 推荐方案、案例所在目录
	public static String recommendedCasesDir = recommendedDir + "/recommendedcases"; // 推荐用例所在目录
	public static String recommendedCasesEnDir = recommendedDir + "/recommendedcases_en"; // 推荐用例(国际)所在目录
	
	/**
	 * Each report folder is built from detailReportDir, so a declaration moved above its parent
	 * will not compile as a forward reference, and refreshPaths must reassign the parent first.
	 */
	public static String testCaseReportDir = detailReportDir + "/TestCase_Report"; // 测试用例的报告所在目录
	public static String remoteTestReportDir = detailReportDir + "/RemoteTest_Report"; // 远程执行用例执行的报告所在目录
	public static String freeTestReportDir = detailReportDir + "/FreeTest_Report"; // 自由用例执行的报告所在目录
	public static String systemMonitorTaskReportDir = detailReportDir + "/SystemMonitorTask_Report"; // 系统级监控报告所在
	public static String thirdPartReportDir = detailReportDir + "/ThirdPart_Report";// 第三方测试工具报告所在
	/**
	 * Keeps the value computed at class load, because refreshPaths never reassigns it;
	 * createAllDirs does not create it either.
	 */
	public static String tempReportDir = detailReportDir + "/Temp_Report"; // 临时报告所在目录
	
	public static String executeDir = planDir + "/executedir"; // 方案执行目录
	public static String caseTempDir = executeDir + "/case_temp";
	public static String planTempDir = executeDir + "/plan_temp"; // 方案临时目录
	public static String monitorTempDir = executeDir + "/monitor_temp"; // 监控临时目录
	
	public static String capacitiesDir = dataDir + "/capacities";
	public static String storeResourceDir = dataDir + "/storeResource";
	public static String quickTestDir = syncCaseDir + File.separator + "quicktest";
	
	public static String browseReportDir = freeTestReportDir + "/browse"; // 浏览的报告所在目录
	/**
	 * The fixed middle segment nests this two levels under testCaseReportDir, and only the full
	 * path is in the createAllDirs list.
	 */
	public static String videoReportDir = testCaseReportDir + "/00000000/video"; // 视频的报告所在目录
	public static String fetionReportDir = freeTestReportDir + "/fetion"; // 飞信的报告所在目录
	public static String answerReportDir = freeTestReportDir + "/answer"; // 应答的报告所在目录
	public static String otherReportDir = freeTestReportDir + "/other"; // 报告所在目录
	
	/**
	 * Not itself in the createAllDirs list; zipDir, built one level below it, is the entry that
	 * gets created.
	 */
	public static String manualExecZipDir = versionDir + File.separator + "manualExecDir" + File.separator + "zip";
	public static String pcapDir = logDir + File.separator + "pcap"; // pcap日志的目录
	
	public static String siteMapDir = versionDir + File.separator + "/SiteMap"; // 地图文件所在目录
	public static String dataBaseDir = siteMapDir + File.separator + "dataBase"; // 地图数据库所在目录
	
	public static String caseFileDir = planDir + File.separator + "/casefile"; // 用例所在目录
	
	public static String speedTestCaseDir = caseFileDir + File.separator + "speedtest";
	public static String browseCaseDir = caseFileDir + File.separator + "browse";
	public static String videoCaseDir = caseFileDir + File.separator + "video";
	public static String httpCaseDir = caseFileDir + File.separator + "http";
	public static String httpUploadDir = caseFileDir + File.separator + "httpupload";
	public static String httpDownloadDir = caseFileDir + File.separator + "httpdownload";
	public static String ftpDownloadDir = caseFileDir + File.separator + "ftpdownload";
	public static String ftpUploadDir = caseFileDir + File.separator + "ftpupload";
	public static String tcpDir = caseFileDir + File.separator + "tcp";
	public static String udpDir = caseFileDir + File.separator + "udp";
	public static String monitorCaseDir = caseFileDir + File.separator + "monitor";
	public static String dnsDir = caseFileDir + File.separator + "dns";
	public static String tracerouteDir = caseFileDir + File.separator + "traceroute";
	public static String pingDir = caseFileDir + File.separator + "ping";
	public static String resideDir = caseFileDir + File.separator + "reside";
	public static String emailDir = caseFileDir + File.separator + "email";
	public static String dialDir = caseFileDir + File.separator + "dial";
	public static String answerCaseDir = caseFileDir + File.separator + "answer";
	public static String dialMosDir = caseFileDir + File.separator + "dialmos";
	public static String answerMosDir = caseFileDir + File.separator + "answermos";
	public static String smsDir = caseFileDir + File.separator + "sms";
	public static String mmsDir = caseFileDir + File.separator + "mms";
	public static String pcapCaseDir = caseFileDir + File.separator + "pcap";
	public static String newDialDir = caseFileDir + File.separator + "newdial";
	public static String newAnswerDir = caseFileDir + File.separator + "newanswer";
	public static String smsQueryDir = caseFileDir + File.separator + "smsquery"; 
	public static String smsReceiveDir = caseFileDir + File.separator + "smsreceive"; 
	
	/**
	 * Like tempReportDir, not reassigned by refreshPaths and not created by createAllDirs.
	 */
	public static String appListDir = caseFileDir + File.separator + "applist";
	
	public static String monitorDir = freeTestReportDir + "/monitor";
	public static String speedTestReportDir = freeTestReportDir + "/speedtest";
	public static String resideReportDir = freeTestReportDir + "/reside";
	
	/**
	 * A bare file name rather than a directory, so it is never passed to resolvePath or created
	 * here.
	 */
	public static String uploadStateFile = "Upload_State.txt";
	
	public static String tempDirPath = versionDir + "/temp";
	
	public static String buildinDir = caseFileDir + "/buildin"; // 内置方案所在的目录
	public static String dnsReportDir = freeTestReportDir + "/dns";
	public static String blankDir = "";
	public static String pingReportDir = freeTestReportDir + "/ping";

	
	/**
	 * Adds a second "zip" level, giving "/cmri.ots/2.2.0/manualExecDir/zip/zip" with the defaults.
	 */
	public static String zipDir=manualExecZipDir + "/zip";
	
	/**
	 * 创建所有路径，再创建App路径
	 * @return App路径是否创建成功
	 */
	public static boolean prepareRoot() {
		// Every listed directory is created under basePath first. Then appDir is created under
		// basePath through resolvePath.
		createAllDirs();
		// Only the appDir result is returned; a failure among the directories made by
		// createAllDirs does not change the outcome.
		return FileUtil2.createDirectory(resolvePath(appDir));
	}
	
	/**
	 * 创建所有路径
	 */
	public static void createAllDirs() {
		
		// Each entry goes through resolvePath and FileUtil2.createDirectory in the order listed. A
		// new directory field has to be added both here and in refreshPaths, or it is never
		// created, or keeps a stale value after a version change.
		createDirs(appDir, versionDir, logDir, tempDir, taskDir, syncCaseDir, planDir, dataDir, detailReportDir, uploadDir, testCaseReportDir, remoteTestReportDir, executeDir, caseTempDir, planTempDir, monitorTempDir, freeTestReportDir, videoReportDir, browseReportDir, systemMonitorTaskReportDir, pcapDir, fetionReportDir, recommendedDir, siteMapDir, dataBaseDir, caseFileDir, speedTestCaseDir, browseCaseDir,
			videoCaseDir, httpCaseDir, httpUploadDir, httpDownloadDir, ftpDownloadDir, tcpDir, udpDir, monitorCaseDir, dnsDir, tracerouteDir, pingDir, resideDir, emailDir, dialDir, answerCaseDir, smsDir, mmsDir, pcapCaseDir, buildinDir, capacitiesDir, downloadDir, storeResourceDir, quickTestDir, otherReportDir, answerReportDir, thirdPartReportDir, monitorDir, dnsReportDir, pingReportDir, resideReportDir, 
				tempDirPath, speedTestReportDir, zipDir, recommendedCasesDir, recommendedCasesEnDir, newDialDir, newAnswerDir, adDir, dbDir, uploadReceiveWavDir, answerMosDir, dialMosDir, smsQueryDir, smsReceiveDir, ftpUploadDir);
	}
	
	/**
	 * 创建给定的一组路径
	 * @param paths
	 */
	public static void createDirs(String...paths) {
		// An empty argument list does nothing. A null element throws NullPointerException in
		// resolvePath. Each creation result is ignored, so one failed directory does not stop the
		// rest.
		for (String s : paths) {
			FileUtil2.createDirectory(resolvePath(s));
		}
	}
	
	/**
	 * 将相对路径转换成绝对路径
	 * @param relativePath 相对路径，比如/xx/xx、xx/xx
	 */
	public static String resolvePath(String relativePath) {
		// Example: with basePath "/sdcard", "cmri.ots/log" first gains a leading separator,
		// becoming "/cmri.ots/log".
		if (!relativePath.startsWith(File.separator)) {
			relativePath = File.separator + relativePath;
		}
		// A plain text prefix test. "/cmri.ots/log" becomes "/sdcard/cmri.ots/log", while
		// "/sdcard/cmri.ots/log" comes back unchanged, so resolving twice gives the same result.
		if (!relativePath.startsWith(basePath)) {
			return basePath + relativePath;
		}
		else {
			return relativePath;
		}
	}
	
	
	/**
	 * Rebuilds the derived paths from the current appDir and version, in parent-before-child
	 * order: versionDir first, then folders such as detailReportDir, then their children. Moving a
	 * child above its parent would join it onto the parent's old value. Call it after changing
	 * appDir or version and before createAllDirs or prepareRoot.
	 */
	public static void refreshPaths() {
		versionDir = appDir + File.separator + version;
		adDir = versionDir + File.separator + "ad";
		dbDir = versionDir + File.separator + "db";
		logDir = versionDir + File.separator + "log";
		tempDir = versionDir + File.separator + "temp"; 
		taskDir = versionDir + File.separator + "task"; 
		syncCaseDir = versionDir + File.separator + "synccase"; 
		planDir = versionDir + "/plan"; 
		dataDir = versionDir + "/data";
		detailReportDir = versionDir + "/detail_report"; 
		uploadDir = versionDir + File.separator + "upload";
		uploadReceiveWavDir = versionDir + File.separator + "uploadReceivewav";//接收波需要存放的地方
		downloadDir = versionDir + File.separator + "download";
		recommendedDir = versionDir + "/recommended"; // 推荐方案、案例所在目录
		recommendedCasesDir = recommendedDir + "/recommendedcases";
		recommendedCasesEnDir = recommendedDir + "/recommendedcases_en";
		testCaseReportDir = detailReportDir + "/TestCase_Report"; 
		remoteTestReportDir = detailReportDir + "/RemoteTest_Report"; 
		freeTestReportDir = detailReportDir + "/FreeTest_Report"; 
		systemMonitorTaskReportDir = detailReportDir + "/SystemMonitorTask_Report"; 
		thirdPartReportDir = detailReportDir + "/ThirdPart_Report";
		// executeDir and its temp children read the planDir value assigned just above.
		executeDir = planDir + "/executedir"; 
		caseTempDir = executeDir + "/case_temp";
		planTempDir = executeDir + "/plan_temp"; 
		monitorTempDir = executeDir + "/monitor_temp"; 
		capacitiesDir = dataDir + "/capacities";
		storeResourceDir = dataDir + "/storeResource";
		quickTestDir = syncCaseDir + File.separator + "quicktest";
		// The free-test report folders read the freeTestReportDir value assigned earlier in this
		// method.
		browseReportDir = freeTestReportDir + "/browse";
		videoReportDir = testCaseReportDir + "/00000000/video";
		fetionReportDir = freeTestReportDir + "/fetion"; 
		answerReportDir = freeTestReportDir + "/answer";
		otherReportDir = freeTestReportDir + "/other";
		manualExecZipDir = versionDir + File.separator + "manualExecDir" + File.separator + "zip";
		// Depends on logDir having been reassigned earlier in this method.
		pcapDir = logDir + File.separator + "pcap"; 
		siteMapDir = versionDir + File.separator + "SiteMap";
		dataBaseDir = siteMapDir + File.separator + "dataBase";
		// caseFileDir must be reassigned before all the per-case folders below, which join onto
		// it.
		caseFileDir = planDir + File.separator + "casefile";
		speedTestCaseDir = caseFileDir + File.separator + "speedtest";
		browseCaseDir = caseFileDir + File.separator + "browse";
		videoCaseDir = caseFileDir + File.separator + "video";
		httpCaseDir = caseFileDir + File.separator + "http";
		httpUploadDir = caseFileDir + File.separator + "httpupload";
		httpDownloadDir = caseFileDir + File.separator + "httpdownload";
		ftpDownloadDir = caseFileDir + File.separator + "ftpdownload";
		ftpUploadDir = caseFileDir + File.separator + "ftpupload";
		tcpDir = caseFileDir + File.separator + "tcp";
		udpDir = caseFileDir + File.separator + "udp";
		monitorCaseDir = caseFileDir + File.separator + "monitor";
		dnsDir = caseFileDir + File.separator + "dns";
		tracerouteDir = caseFileDir + File.separator + "traceroute";
		pingDir = caseFileDir + File.separator + "ping";
		resideDir = caseFileDir + File.separator + "reside";
		emailDir = caseFileDir + File.separator + "email";
		dialDir = caseFileDir + File.separator + "dial";
		answerCaseDir = caseFileDir + File.separator + "answer";
		dialMosDir = caseFileDir + File.separator + "dialmos";
		answerMosDir = caseFileDir + File.separator + "answermos";
		smsDir = caseFileDir + File.separator + "sms";
		mmsDir = caseFileDir + File.separator + "mms";
		pcapCaseDir = caseFileDir + File.separator + "pcap";
		newDialDir = caseFileDir + File.separator + "newdial";
		newAnswerDir = caseFileDir + File.separator + "newanswer";
		smsQueryDir = caseFileDir + File.separator + "smsquery"; 
		smsReceiveDir = caseFileDir + File.separator + "smsreceive"; 
		monitorDir = freeTestReportDir + "/monitor";
		speedTestReportDir = freeTestReportDir + "/speedtest";
		resideReportDir = freeTestReportDir + "/reside";
		uploadStateFile = "Upload_State.txt"; 
		tempDirPath = versionDir + "/temp";
		buildinDir = caseFileDir + "/buildin"; // 内置方案所在的目录
		dnsReportDir = freeTestReportDir + "/dns";
		blankDir = "";
		pingReportDir = freeTestReportDir + "/ping";
		// Must stay after manualExecZipDir is reassigned, since it appends to that value.
		zipDir=manualExecZipDir + "/zip";
	}
	
}
