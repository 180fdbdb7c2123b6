/*
 * Builds SQLite "create table if not exists" statements for the report tables, one builder per
 * table-name constant. Each table has a VARCHAR(64) id primary key followed by metric columns.
 * getTableCommands collects 17 statements. For the task-record and tool-record tables it uses the
 * public DBv2 builders, which add appid columns and, for task records, recordtype. Because of "if
 * not exists", running the list against a database that already holds one of these tables leaves
 * that table's columns untouched. The newer columns therefore appear only in tables created fresh.
 */
package com.chinamobile.ots.homebb.db.auto.util;

import java.util.ArrayList;
import java.util.List;

public class ReportDBSqlFactory {
	/**
	 * Each constant is spliced directly into the SQL text of its builder or builders below, so it
	 * must be a valid SQLite identifier.
	 */
	public static final String T_TaskRecordInfo = "t_taskrecordinfo";
	public static final String T_StayInfo = "t_stayinfo";
	public static final String T_TrafficInfo = "t_trafficinfo";
	public static final String T_Speedtest = "t_speedtest";
	public static final String T_Browse = "t_browse";
	public static final String T_HttpDownload = "t_httpdownload";
	public static final String T_HttpUpload = "t_httpupload";
	public static final String T_Ping = "t_ping";
	public static final String T_Sms = "t_sms";
	public static final String T_Mms = "t_mms";
	public static final String T_Dial = "t_dial";
	public static final String T_Answer = "t_answer";
	public static final String T_Email = "t_email";
	public static final String T_Video = "t_video";
	public static final String T_ToolRecordInfo  = "t_toolrecordinfo";
	public static final String T_Dns="t_dns";
	public static final String T_Monitor="t_monitor";
	
	/**
	 * Returns a new list on each call, so a caller may change it without affecting later calls.
	 */
	public static List<String> getTableCommands() {
		List<String> commandString = new ArrayList<String>();
		// 创建表命令
		String commandTaskRecordInfo = getTaskRecordInfoTableCommandsDBv2();
		String commandToolRecordInfo = getToolRecordInfoTableCommandsDBv2();
		String commandTrafficInfo = getTrafficInfoTableCommands();
		String commandStayInfo = getStayInfoTableCommands();
		String commandSpeedtest = getSpeedtestTableCommands();
		String commandBrowse = getWebBrowerTableCommands();
		String commandHttpDownload = getHttpDownloadCommands();
		String commandHttpUpload = getHttpUploadCommands();
		String commandPing = getPingCommands();
		String commandSms = getSMSCommands();
		String commandMms = getMMSCommands();
		String commandDial = getDialCommands();
		String commandAnswer = getAnswerCommands();
		String commandEmail = getEmailCommands();
		String commandVideo = getVideoCommands();
		String commandDns = getDnsCommands();
		String commandMonitor = getMonitorCommands();
		// 放入list
		commandString.add(commandTaskRecordInfo);
		commandString.add(commandToolRecordInfo);
		commandString.add(commandTrafficInfo);
		commandString.add(commandStayInfo);
		commandString.add(commandSpeedtest);
		commandString.add(commandBrowse);
		commandString.add(commandHttpDownload);
		commandString.add(commandHttpUpload);
		commandString.add(commandPing);
		commandString.add(commandSms);
		commandString.add(commandMms);
		commandString.add(commandDial);
		commandString.add(commandAnswer);
		commandString.add(commandEmail);
		commandString.add(commandVideo);
		commandString.add(commandDns);
		commandString.add(commandMonitor);

		return commandString;
	}
	
	// 测试记录表
	private static String getTaskRecordInfoTableCommands() {
		// Each column entry ends with a comma except the last before ")", so adding a column means
		// adding a comma to the previous last entry.
		String command = "create table if not exists "
				+ T_TaskRecordInfo + "(" 
				+ "id VARCHAR(64) PRIMARY KEY,"
				+ "time LONG,"
				+ "duration LONG,"
				+ "type TEXT," 
				+ "staynetwork TEXT,"
				+ "trafficnetwork TEXT," 
				+ "uplink DOUBLE," 
				+ "downlink DOUBLE,"
				+ "gpscoordinate TEXT," 
				+ "storge LONG," 
				+ "successrate TEXT"
				+ ")";
		return command;
	}

	// 专业工具测试记录表
	private static String getToolRecordInfoTableCommands() {
		String command = "create table if not exists "
				+ T_ToolRecordInfo + "(" 
				+ "id VARCHAR(64) PRIMARY KEY," 
				+ "time TEXT," 
				+ "type TEXT," 
				+ "network TEXT,"
				+ "kpi TEXT," 
				+ "p1 TEXT," 
				+ "p2 TEXT," 
				+ "p3 TEXT," 
				+ "p4 TEXT,"
				+ "reportPath TEXT"
				+ ")";
		return command;
	}

	/**
	 * Task-record schema actually used by getTableCommands.
	 */
	public static String getTaskRecordInfoTableCommandsDBv2() {
		String command = "create table if not exists "
				+ T_TaskRecordInfo + "(" 
				+ "id VARCHAR(64) PRIMARY KEY,"
				+ "time LONG,"
				+ "duration LONG,"
				+ "type TEXT," 
				+ "staynetwork TEXT,"
				+ "trafficnetwork TEXT," 
				+ "uplink DOUBLE," 
				+ "downlink DOUBLE,"
				+ "gpscoordinate TEXT," 
				+ "storge LONG," 
				+ "successrate TEXT,"
				+ "recordtype Integer,"
				+ "appid TEXT"
				+ ")";
		return command;
	}
	
	// 专业工具测试记录表
	public static String getToolRecordInfoTableCommandsDBv2() {
		String command = "create table if not exists "
				+ T_ToolRecordInfo + "(" 
				+ "id VARCHAR(64) PRIMARY KEY," 
				+ "time TEXT," 
				+ "type TEXT," 
				+ "network TEXT,"
				+ "kpi TEXT," 
				+ "p1 TEXT," 
				+ "p2 TEXT," 
				+ "p3 TEXT," 
				+ "p4 TEXT,"
				+ "reportPath TEXT,"
				+ "appid TEXT"
				+ ")";
		return command;
	}
	
	
	// 联网时间和流量
	private static String getTrafficInfoTableCommands() {
		String command = "create table if not exists "
				+ T_TrafficInfo + "(" 
				+ "id VARCHAR(64) PRIMARY KEY," 
				+ "date TEXT," 
				+ "uplink2G DOUBLE,"
				+ "downlink2G DOUBLE," 
				+ "uplink3G DOUBLE," 
				+ "download3G DOUBLE," 
				+ "uplink4G DOUBLE,"
				+ "downlink4G DOUBLE," 
				+ "uplinkwifi DOUBLE," 
				+ "downlinkwifi DOUBLE" 
				+ ")";
		return command;
	}

	/*
	 * 驻留测试表格
	 */

	private static String getStayInfoTableCommands() {
		String command = "create table if not exists "
				+ T_StayInfo + "(" 
				+ "id VARCHAR(64) PRIMARY KEY,"
				+ "date TEXT,"
				+ "stay2G LONG," 
				+ "stay3G LONG," 
				+ "stayLTE LONG" 
				+ ")";
		return command;
	}
	/*
	 * SpeedtestInfo
	 */
	private static String getSpeedtestTableCommands() {
		String command = "create table if not exists "
				+ T_Speedtest + "(" 
				+ "id VARCHAR(64) PRIMARY KEY,"
				+ "time LONG," 
				+ "duration DOUBLE," 
				+ "delay DOUBLE," 
				+ "uploadSpeed DOUBLE,"
				+ "downloadSpeed DOUBLE" 
				+ ")";

		return command;
	}

	/*
	 * 网页浏览表进行的操作
	 */
	private static String getWebBrowerTableCommands() {
		// Browse results: time, run time, success rate, average delay and avgEightyDelay.
		String command = "create table if not exists "
				+ T_Browse + "(" 
				+ "id VARCHAR(64) PRIMARY KEY," 
				+ "time LONG,"
				+ "runTime DOUBLE," 
				+ "successRate DOUBLE," 
				+ "avgDelay DOUBLE,"
				+ "avgEightyDelay DOUBLE" 
				+ ")";
		return command;
	}

	/*
	 * httpdownload 
	 */
	private static String getHttpDownloadCommands() {

		String command = "create table if not exists "
				+ T_HttpDownload + "(" 
				+ "id VARCHAR(64) PRIMARY KEY," 
				+ "time LONG,"
				+ "fileSize DOUBLE," 
				+ "delay DOUBLE," 
				+ "duration DOUBLE," 
				+ "avgSpeed DOUBLE" 
				+ ")";
		return command;
	}

	/*
	 * http uplod info
	 */

	private static String getHttpUploadCommands() {
		// Same columns as the download table, but time is TEXT here, so sorting or comparing on it
		// follows text order.
		String command = "create table if not exists "
				+ T_HttpUpload + "("
				+ "id VARCHAR(64) PRIMARY KEY," 
				+ "time TEXT," 
				+ "fileSize DOUBLE,"
				+ "delay DOUBLE," 
				+ "duration DOUBLE," 
				+ "avgSpeed DOUBLE" 
				+ ")";
		return command;
	}

	/**
	 * Ping results: address and test counts, success rate and average delay.
	 */
	private static String getPingCommands() {
		String command = "create table if not exists "
				+ T_Ping + "("
				+ "id VARCHAR(64) PRIMARY KEY," 
				+ "time LONG," 
				+ "addressCounts DOUBLE,"
				+ "testCounts DOUBLE," 
				+ "successRate DOUBLE," 
				+ "avgDelay DOUBLE" 
				+ ")";
		return command;
	}

	/**
	 * The SMS and MMS tables share identical column sets and differ only in table name.
	 */
	private static String getSMSCommands() {
		String command = "create table if not exists "
				+ T_Sms + "(" 
				+ "id VARCHAR(64) PRIMARY KEY," 
				+ "time LONG," 
				+ "target TEXT,"
				+ "counts DOUBLE," 
				+ "successRate DOUBLE," 
				+ "avgDelay DOUBLE" 
				+ ")";
		return command;
	}

	private static String getMMSCommands() {
		String command = "create table if not exists "
				+ T_Mms + "(" 
				+ "id VARCHAR(64) PRIMARY KEY,"
				+ "time LONG," 
				+ "target TEXT," 
				+ "counts DOUBLE,"
				+ "successRate DOUBLE," 
				+ "avgDelay DOUBLE" 
				+ ")";
		return command;
	}

	/**
	 * Call-dial results; duration is TEXT, while the connect and continue times are DOUBLE.
	 */
	private static String getDialCommands() {
		String command = "create table if not exists "
				+ T_Dial + "(" 
				+ "id VARCHAR(64) PRIMARY KEY," 
				+ "time LONG,"
				+ "duration TEXT," 
				+ "counts DOUBLE," 
				+ "successRate DOUBLE,"
				+ "connectingTime DOUBLE," 
				+ "continuingTime DOUBLE" 
				+ ")";
		return command;
	}

	/**
	 * Answer results; duration and testState are TEXT.
	 */
	private static String getAnswerCommands() {

		String command = "create table if not exists "
				+ T_Answer + "(" 
				+ "id VARCHAR(64) PRIMARY KEY," 
				+ "time LONG,"
				+ "duration TEXT," 
				+ "testState TEXT," 
				+ "successRate DOUBLE,"
				+ "counts DOUBLE" 
				+ ")";
		return command;

	}

	/**
	 * Email results: sender address, mail size, success rate and average speed.
	 */
	private static String getEmailCommands() {
		String command = "create table if not exists "
				+ T_Email + "(" 
				+ "id VARCHAR(64) PRIMARY KEY," 
				+ "time LONG," 
				+ "sendAddress TEXT,"
				+ "mailSize DOUBLE," 
				+ "successRate DOUBLE," 
				+ "avgSpeed DOUBLE" 
				+ ")";
		return command;
	}

	/**
	 * Video results: load delay, buffer count, first buffer time and total buffer time.
	 */
	private static String getVideoCommands() {
		String command = "create table if not exists "
				+ T_Video + "(" 
				+ "id VARCHAR(64) PRIMARY KEY,"
				+ "time LONG,"
				+ "loadDelay DOUBLE," 
				+ "bufferCounts DOUBLE," 
				+ "firstBufferTime DOUBLE,"
				+ "totalBufferTime DOUBLE" 
				+ ")";
		return command;
	}
	
	/**
	 * DNS results: address count, duration, success rate and average delay.
	 */
	private static String getDnsCommands(){
		String command = "create table if not exists "
		+T_Dns+"("
		+"id VARCHAR(64) PRIMARY KEY,"
		+"time LONG," 
		+"addressCounts DOUBLE," 
		+"duration DOUBLE,"
		+"successRate DOUBLE,"
		+"avgDelay DOUBLE"
		+")";
		return command;
	}
	
	/**
	 * Monitor samples per type: CPU and memory averages and total downlink and uplink.
	 */
	private static String getMonitorCommands(){
		String command = "create table if not exists "
				+T_Monitor+"("
				+ "id VARCHAR(64) PRIMARY KEY," 
				+ "time LONG,"
				+ "type TEXT,"
				+ "cpuAug DOUBLE,"
				+ "memAvg DOUBLE," 
				+ "downlinkTotal DOUBLE,"
				+ "uplinkTotal DOUBLE"
				+")";
		return command;
	}
	
}
