/*
 * Holds shared settings for a DNS test plugin: report paths, task identity, database table and
 * column names, and default test parameters. The report paths, temp directory and task item name
 * are non-final statics, so any code may reassign them and every later reader sees the new value.
 */
package com.evrerel.ots.plugin;

public class Constance {   
	/**
	 * 报表生成地址
	 */
	public static  String defaultAbstractReportDir = "/mnt/sdcard/ots/xxx.csv";
	public static  String defaultDetailReportDir = "/mnt/sdcard/ots/xxx.csv";
	/**
	 * Parent directory of both default report paths above.
	 */
	public static  String tempDir = "/mnt/sdcard/ots";

	public static String taskitemname = "DNS";
	public static final String taskitemid = "04003"; 
	
	public static final String logVersion = "_10";
	/**
	 * 数据库查询列名
	 */
	public static final String column_address = "address";
	public static final String column_succ_ = "succ_rate";
	public static final String column_network = "network";
	public static final String column_time = "time";
	public static final String column_timeout = "timeOUt";
	
	/**
	 * 默认主机地址
	 */
	public static final String defalutUrl = "www.baidu.com";
	/**
	 * 默认端口
	 */
	public static final int defaultPort = 80;
	/**
	 * 执行次数
	 */
	public static final int defaultRepeat = 1;
	/**
	 * 超时时间
	 */
	public static final int defaluTimeOut = 2;
	/**
	 *执行间隔
	 */
	public static final int defalutInterval = 1;
	public static final String TABLE_REPORT_SUMMARY_DNS = "tb_dns";
	public static final String defaultLanguage = "zh";
	/**
	 * DNS 默认域向地址
	 */
	public static final String defaultDomain = null;
}
