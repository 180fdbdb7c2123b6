/*
 * Holds process-wide, mutable static settings and state for the video test: server and link
 * choices, timing values, result buffers, handler message codes, and broadcast action names with
 * their extra keys. Classes read and write these fields directly, with no locking.
 */
package com.chinamobile.ots.videotest.data;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class VideoTestSettings {
	public static int runTime = 1;  // 运行间隔 时间
	public static String server = "203.0.113.10";    // 云服务器地址
	public static String OTSCloudServerPort= "80";  // 云服务器端口
	public static int timeout = 120;     // CUI运行时间
	public static String url = "http://203.0.113.20/video/FamilyAlbum1.html";  // 本地URL
	public static String urlName = "http://v.youku.com(视频云同步)";   // 是否从云获取 来显示
	public static String currentURL = "";    // 当前测试链接：云服务链接 本地链接
	public static boolean ifGetUrlFromCloud = false;    // 是否使用云视频地址
	public static String taskitemid = "02011";
	public static String linkName = "browsefile.txt";
	public static String taskitemname = "video";
	public static String taskItemScriptPath = null;

	public static boolean isMbps = true;
	public static boolean isTestFinish = false;
	
	public static int testTime = 120;
	public static boolean isShowResult = true;
	
	public static boolean isHtml5 = true;
    public static String webviewtype = "2";

	/**
	 * Message codes for handlers; each value here is distinct, so a receiver can switch on it.
	 */
	public static final int MSG_PLAYING = 1000;
	public static final int MSG_BUFFERING = 1001;
	public static final int MSG_STOPTEST = 1002;
	public static final int MSG_REQUETURL_FAILED = 1004;
	public static final int MSG_REQUETURL_SUCCESS = 1005;
	public static final int MSG_CLEAR_TEXT = 1006;
    public static final int MSG_BUFFER_TIMEOUT = 1007;
    public static final int MSG_SHOW_SPEED = 1008;
	public static final int MSG_REFRESHTEXT = 2000;
	/**
	 * The _KEY constants name the extras carried with the buffer, status and URL broadcasts.
	 */
	public static final String BRODCAST_URL_BUFFER = "com.evrerel.videobuffering";
	public static final String BRODCAST_URL_BUFFER_KEY = "buffer_value";
	public static final String BRODCAST_CLOSE_FLOAT = "com.evrerel.close.float";
	public static final String BRODCAST_SHOW_FLOAT = "com.evrerel.show.float";
	public static final String BRODCAST_STATUS = "com.evrerel.broadcast.playstatus";
	public static final String BRODCAT_STATUS_KEY="status";
	public static final String BRODCAST_URL = "com.evrerel.remoteServiceUrl";
	public static final String BRODCAST_URL_KEY = "URL";
	public static String playFaile = "-330";
	public static String testTitle = "";

	/**
	 * Stays null until it is assigned elsewhere; WebViewContainnerFragment clears it on create
	 * only when it is non-null.
	 */
	public static ArrayList<String> realStatusList = null;

	public static StringBuffer sectionKpis = null;
	public static String progressKpis = null;
	public static StringBuffer finalKpis = null;

	/**
	 * Copy-on-write lists let readers iterate a snapshot while other threads add report lines.
	 */
	public static CopyOnWriteArrayList<String> summaryReport=null;
	public static CopyOnWriteArrayList<String> detailReport=null;
	
	public static int waitSecondsBeforeStart=0;
	
	public static int showRateOfProgress=80;

	
	public static class WebviewContainner{
		public static List<String> detailList = new ArrayList<String>();
		
	}	
}
