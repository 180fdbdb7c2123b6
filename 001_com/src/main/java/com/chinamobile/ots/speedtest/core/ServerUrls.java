/*
 * Holds the server endpoints as public static strings. Most URLs are concatenated from serverIp
 * and serverPort when ServerUrls is initialized, so reassigning serverIp or serverPort afterwards
 * leaves them unchanged; a few URLs carry a fixed host of their own.
 */
package com.chinamobile.ots.speedtest.core;

public class ServerUrls {
	public static String serverIp = "203.0.113.10";
	public static String serverPort = "80";
	public static String assistIp = "203.0.113.10";
	public static String assistPort = "9000";

	public static String defaultValue = "";

	public static String assistUrl = "http://" + serverIp + ":" + serverPort
			+ "/v3/ots/test/assist?type=3&probeid=";
	public static String registerUrl = "http://" + serverIp + ":" + serverPort
			+ "/ots/manage/registration?type=verify";
	public static String deviceInfoUrl = "http://" + serverIp + ":" + serverPort
			+ "/ots/test/device?type=orginfo";
	@Deprecated
	public static String ipQueryUrl = "http://" + serverIp + ":" + serverPort
			+ "/ots/test/data/IP?type=public";
	public static String ipSearchUrl = "http://203.0.113.11:8008/ots/iphelper/search_encript?ip=";
	public static String speedTestIpListUrl = "http://203.0.113.11:8000/v3/speedtestiplist";
	public static String loginCaseUrl = "http://203.0.113.10/ctp/device/service/loginCase.do";
	public static String repairToolUrl = "http://203.0.113.12/OpenTestingSystem/uerepair/1.0/release/uenetworkrepairtool_1.0.0.apk";

	public static String updateDeviceUrl = "http://" + serverIp + ":"
			+ serverPort + "/ctp/device/updateDeviceByJson.do";
	public static String remotePushUrl = "http://" + serverIp + ":"
			+ serverPort + "/ots/remote/push?type=task";
	/**
	 * ApiUrls initializes separately, on its first use, and reads serverIp and serverPort at that
	 * moment; AddressResolver's baseUrl array copies serverInfoUrl when AddressResolver
	 * initializes. webListUrl and videoListUrl leave the port out.
	 */
	public static class ApiUrls {
		public static String serverInfoUrl = "http://" + serverIp + ":"
				+ serverPort + "/ctp/getServerInfo.do?type=";
		public static String findDeviceUrl = "http://" + serverIp + ":"
				+ serverPort + "/ctp/device/findDeviceInfor.do?deviceModel=";
		public static String rootOrgsUrl = "http://" + serverIp + ":"
				+ serverPort + "/ctp/orginfo/v3/query/getRootOrgs.do?cmp=";
		public static String webListUrl = "http://" + serverIp
				+ "/ctp/sagav3/resource/getGlobalRes.do?type=weblist_";
		public static String videoListUrl = "http://" + serverIp
				+ "/ctp/sagav3/resource/getGlobalRes.do?type=videolist_";
	}
}
