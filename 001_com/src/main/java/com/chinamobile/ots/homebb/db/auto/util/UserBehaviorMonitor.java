/*
 * Measures one user action at a time on the device and writes its results into a local report
 * database. A caller starts an action with recordBeginningAction, which snapshots the time, the
 * traffic counters and the network type. It ends the action with recordEndingAction or
 * recordEndingActionIntoDB, which turn the counter differences into kilobytes and assign them,
 * with the elapsed time, to one network bucket. Result strings from a test case go through
 * insertKpiToDBWithFilter or insertKpiToDB, which parse them into a per-test table row and leave
 * the parsed values in shared fields. recordResultIntoDB then reads those fields, together with
 * the traffic and time fields, to write a tool record, a task record, and daily traffic and stay
 * totals.
 */
package com.chinamobile.ots.homebb.db.auto.util;

import android.content.Context;

import com.chinamobile.ots.collect.DeviceState;
import com.chinamobile.ots.engine.auto.model.CaseObject;
import com.chinamobile.ots.homebb.db.auto.tbbean.TAnswer;
import com.chinamobile.ots.homebb.db.auto.tbbean.TBrowse;
import com.chinamobile.ots.homebb.db.auto.tbbean.TDial;
import com.chinamobile.ots.homebb.db.auto.tbbean.TDns;
import com.chinamobile.ots.homebb.db.auto.tbbean.TEmail;
import com.chinamobile.ots.homebb.db.auto.tbbean.THttpDownload;
import com.chinamobile.ots.homebb.db.auto.tbbean.TMms;
import com.chinamobile.ots.homebb.db.auto.tbbean.TMonitor;
import com.chinamobile.ots.homebb.db.auto.tbbean.TPing;
import com.chinamobile.ots.homebb.db.auto.tbbean.TSms;
import com.chinamobile.ots.homebb.db.auto.tbbean.TSpeedTest;
import com.chinamobile.ots.homebb.db.auto.tbbean.TStayInfo;
import com.chinamobile.ots.homebb.db.auto.tbbean.TTaskRecordInfo;
import com.chinamobile.ots.homebb.db.auto.tbbean.TToolRecordInfo;
import com.chinamobile.ots.homebb.db.auto.tbbean.TTrafficInfo;
import com.chinamobile.ots.homebb.db.auto.tbbean.TVideo;
import com.chinamobile.ots.homebb.util.TimeFormatter;
import com.chinamobile.ots.util.common.NetworkUtil;
import com.chinamobile.ots.util.common.TrafficStatsUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * UserBehaviorMonitor
 * 用户行为监控
 * 注：本类的停留时长的单位为毫秒，数据库中的结果单位是毫秒
 *    流量总计为流量统计差值除以1024后的结果
 * 
 */
public class UserBehaviorMonitor {

	private Context mContext;// 上下文对象
	private boolean isRecordToDB = true;// 是否记录到数据库
	private long startTime = 0;// 记录起始时间
	/**
	 * Elapsed time of the last finished action in milliseconds; the getters divide this and the
	 * stay durations by 1000.
	 */
	private long duration = 0;// 持续时间
	private long durationStay2G = 0;// 停留在2G的时长
	private long durationStay3G = 0;// 停留在3G的时长
	private long durationStayLTE = 0;// 停留在4G的时长
	private String type = "";// 类型
	private int recordType = 0;// 记录类型
	/**
	 * Network code seen at the start: "1" 2G, "2" 3G, "3" LTE; any other type leaves the earlier
	 * value in place.
	 */
	private String stayNetwork = "";// 停留的网络状况
	/**
	 * Same codes as stayNetwork, or "4" when WiFi is connected; it keeps its earlier value when
	 * neither WiFi nor mobile is connected.
	 */
	private String trafficnetwork = "";// 产生流量时的网络状况
	private String appID;//记录appID
	private long trafficuplinkWifiStart = 0;// 行为开始时的wifi上行流量
	private long trafficdownlinkWifiStart = 0;// 行为开始时的wifi下行流量
	private long trafficuplinkWifiEnd = 0;// 行为结束时的wifi上行流量
	private long trafficdownlinkWifiEnd = 0;// 行为结束时的wifi下行流量
	private long trafficuplinkMobileStart = 0;// 行为开始时的2G/3G/4G的上行流量
	private long trafficdownlinkMobileStart = 0;// 行为开始时的2G/3G/4G的下行流量
	private long trafficuplinkMobileEnd = 0;// 行为结束时的2G/3G/4G的上行流量
	private long trafficdownlinkMobileEnd = 0;// 行为结束时的2G/3G/4G的下行流量
	/**
	 * Kilobyte totals computed in recordEndingAction from the end counters minus the start
	 * counters.
	 */
	private double trafficuplinkWifiTotal = 0;// 行为结束时wifi的总的上行流量
	private double trafficdownlinkWifiTotal = 0;// 行为结束时wifi的总的下行流量
	private double trafficuplinkMobileTotal = 0;// 行为结束时2G/3G/4G的总的上行流量
	private double trafficdownlinkMobileTotal = 0;// 行为结束时2G/3G/4G的总的下行流量
	/**
	 * The per-network values hold the amount assigned to the network in trafficnetwork; the other
	 * buckets are zero.
	 */
	private double trafficuplinkTotal = 0;// 上行总流量
	private double trafficdownlinkTotal = 0;// 下行总流量
	private double trafficuplink2G = 0;// 上行2G流量
	private double trafficdownlink2G = 0;// 下行2G流量
	private double trafficuplink3G = 0;// 上行3G流量
	private double trafficdownlink3G = 0;// 下行3G流量
	private double trafficuplinkLTE = 0;// 上行LTE流量
	private double trafficdownlinkLTE = 0;// 下行LTE流量
	private double trafficuplinkWIFI = 0;// 上行WIFI流量
	private double trafficdownlinkWIFI = 0;// 下行WIFI流量
	/**
	 * Exact result strings already handed to the database, used to skip duplicates until clear()
	 * is called.
	 */
	private ArrayList<String> insertDBResList = null;// 已经存入数据库的指标项的结果值
	/**
	 * p1 to p4 and kpi hold the values parsed by the last insertKpiToDB call; recordResultIntoDB
	 * copies them into the tool record, so a record written before any parse carries zeros or
	 * earlier values.
	 */
	private double p1 = 0;
	private double p2 = 0;
	private double p3 = 0;
	private double p4 = 0;
	private double kpi = 0;

	/* get方法 */

	public Context getmContext() {
		return mContext;
	}

	public long getStartTime() {
		return startTime;
	}

	/**
	 * Truncates to whole seconds, e.g. 61500 ms gives 61.
	 */
	public long getDuration() {
		return duration/1000;
	}

	public long getDurationStay2G() {
		return durationStay2G/1000;
	}

	public long getDurationStay3G() {
		return durationStay3G/1000;
	}

	public long getDurationStayLTE() {
		return durationStayLTE/1000;
	}

	public String getType() {
		return type;
	}

	public String getStayNetwork() {
		return stayNetwork;
	}

	public String getTrafficnetwork() {
		return trafficnetwork;
	}

	public long getTrafficuplinkWifiStart() {
		return trafficuplinkWifiStart;
	}

	public long getTrafficdownlinkWifiStart() {
		return trafficdownlinkWifiStart;
	}

	public long getTrafficuplinkWifiEnd() {
		return trafficuplinkWifiEnd;
	}

	public long getTrafficdownlinkWifiEnd() {
		return trafficdownlinkWifiEnd;
	}

	public long getTrafficuplinkMobileStart() {
		return trafficuplinkMobileStart;
	}

	public long getTrafficdownlinkMobileStart() {
		return trafficdownlinkMobileStart;
	}

	public long getTrafficuplinkMobileEnd() {
		return trafficuplinkMobileEnd;
	}

	public long getTrafficdownlinkMobileEnd() {
		return trafficdownlinkMobileEnd;
	}

	public double getTrafficuplinkWifiTotal() {
		return trafficuplinkWifiTotal;
	}

	public double getTrafficdownlinkWifiTotal() {
		return trafficdownlinkWifiTotal;
	}

	public double getTrafficuplinkMobileTotal() {
		return trafficuplinkMobileTotal;
	}

	public double getTrafficdownlinkMobileTotal() {
		return trafficdownlinkMobileTotal;
	}

	public double getTrafficuplinkTotal() {
		return trafficuplinkTotal;
	}

	public double getTrafficdownlinkTotal() {
		return trafficdownlinkTotal;
	}

	public double getTrafficuplink2G() {
		return trafficuplink2G;
	}

	public double getTrafficdownlink2G() {
		return trafficdownlink2G;
	}

	public double getTrafficuplink3G() {
		return trafficuplink3G;
	}

	public double getTrafficdownlink3G() {
		return trafficdownlink3G;
	}

	public double getTrafficuplinkLTE() {
		return trafficuplinkLTE;
	}

	public double getTrafficdownlinkLTE() {
		return trafficdownlinkLTE;
	}

	public double getTrafficuplinkWIFI() {
		return trafficuplinkWIFI;
	}

	public double getTrafficdownlinkWIFI() {
		return trafficdownlinkWIFI;
	}

	/**
	 * 构造方法，记录结果到数据库
	 * 
	 * @param context
	 *            上下文对象
	 */
	public UserBehaviorMonitor(Context context) {
		// Defaults to writing results into the database.
		this(context, true);
	}

	/**
	 * 构造方法
	 * 
	 * @param context
	 *            上下文对象
	 * @param isRecordToDB
	 *            是否记录到数据库
	 */
	public UserBehaviorMonitor(Context context, boolean isRecordToDB) {
		this.mContext = context;
		this.isRecordToDB = isRecordToDB;
		this.insertDBResList = new ArrayList<String>();
	}

	/**
	 * 用户行为的开始
	 * 
	 * @param type
	 *            用户行为的类别
	 */
	public void recordBeginningAction(String type) {
		// The start time also becomes the timestamp of KPI rows and the date key of the daily
		// totals.
		this.startTime = System.currentTimeMillis();
		this.type = type;
		// 行为开始时的流量统计
		this.trafficdownlinkWifiStart = TrafficStatsUtil.getWifiDownFlux();
		this.trafficuplinkWifiStart = TrafficStatsUtil.getWifiFlux();
		this.trafficdownlinkMobileStart = TrafficStatsUtil.getMobileDownFlux();
		this.trafficuplinkMobileStart = TrafficStatsUtil.getMobileUpFlux();
		// 网络状况判断
		String curNetWorkType = NetworkUtil.getCurrentInUseNetworkType(mContext);
		if (curNetWorkType.equals("2G")) {
			stayNetwork = "1";
		} else if (curNetWorkType.equals("3G")) {
			stayNetwork = "2";
		} else if (curNetWorkType.equals("LTE")) {
			stayNetwork = "3";
		}
		// 产生流量的网络状况判断
		if (NetworkUtil.isWifiConnected(mContext)) {
			trafficnetwork = "4";
		} else if (NetworkUtil.isMobileConnected(mContext)) {
			trafficnetwork = stayNetwork;
		}
	}
	
	/**
	 * recordType and appID are set before delegating and are not reset by the one-argument
	 * overload, so they carry over to later actions on the same instance.
	 */
	public void recordBeginningAction(String type,int recordType,String appID) {
		this.recordType = recordType;
		this.appID = appID;
		recordBeginningAction(type);
	}

	/**
	 * 记录用户行为的结束
	 * 
	 * @return boolean 总是返回true
	 */
	public boolean recordEndingAction() {
		// Needs a prior recordBeginningAction; with startTime still 0 the duration is the whole
		// current epoch time.
		this.duration = System.currentTimeMillis() - startTime;
		// 行为结束时的流量统计
		trafficdownlinkWifiEnd = TrafficStatsUtil.getWifiDownFlux();
		trafficuplinkWifiEnd = TrafficStatsUtil.getWifiFlux();
		trafficdownlinkMobileEnd = TrafficStatsUtil.getMobileDownFlux();
		trafficuplinkMobileEnd = TrafficStatsUtil.getMobileUpFlux();
		// wifi流量的总流量的计算
		trafficdownlinkWifiTotal = (trafficdownlinkWifiEnd - trafficdownlinkWifiStart) / 1024;
		trafficuplinkWifiTotal = (trafficuplinkWifiEnd - trafficuplinkWifiStart) / 1024;
		// 移动网络流量的总流量的计算
		trafficdownlinkMobileTotal = (trafficdownlinkMobileEnd - trafficdownlinkMobileStart) / 1024;
		trafficuplinkMobileTotal = (trafficuplinkMobileEnd - trafficuplinkMobileStart) / 1024;
		// 判断将流量具体分到那个网络下
		trafficdownlink2G = trafficuplink2G = trafficdownlink3G = trafficuplink3G = 0;
		trafficdownlinkLTE = trafficuplinkLTE = trafficdownlinkWIFI = trafficuplinkWIFI = 0;
		durationStay2G = durationStay3G = durationStayLTE = 0;
		// At most one branch copies the mobile or WiFi totals into its bucket; e.g. trafficnetwork
		// "3" with 2048 KB of mobile downlink sets both trafficdownlinkTotal and
		// trafficdownlinkLTE to 2048 and durationStayLTE to the whole duration.
		if (trafficnetwork.equals("1")) {
			trafficdownlinkTotal = trafficdownlink2G = trafficdownlinkMobileTotal;
			trafficuplinkTotal = trafficuplink2G = trafficuplinkMobileTotal;
			durationStay2G = duration;

		} else if (trafficnetwork.equals("2")) {
			trafficdownlinkTotal = trafficdownlink3G = trafficdownlinkMobileTotal;
			trafficuplinkTotal = trafficuplink3G = trafficuplinkMobileTotal;
			durationStay3G = duration;
		} else if (trafficnetwork.equals("3")) {
			trafficdownlinkTotal = trafficdownlinkLTE = trafficdownlinkMobileTotal;
			trafficuplinkTotal = trafficuplinkLTE = trafficuplinkMobileTotal;
			durationStayLTE = duration;
		} else if (trafficnetwork.equals("4")) {
			trafficdownlinkTotal = trafficdownlinkWIFI = trafficdownlinkWifiTotal;
			trafficuplinkTotal = trafficuplinkWIFI = trafficuplinkWifiTotal;
		}
		return true;
	}

	/**
	 * 将用户行为的结束记录入数据库
	 * @param reportPaths 生成报告的路径
	 */
	public void recordEndingActionIntoDB(String[] reportPaths) {
		// recordEndingAction always returns true, so this check never skips; failures inside
		// recordResultIntoDB, including failed queries, are caught here and only printed.
		if (recordEndingAction()) {
			if (isRecordToDB) {
				try {
					recordResultIntoDB(reportPaths);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 从指标列表中提取结果并放入数据库
	 * 
	 * @param kpiList
	 *            指标列表
	 */
	public synchronized void insertKpiToDBWithFilter(CaseObject object, ArrayList<String> kpiList) {
		if (isRecordToDB) {
			// Iterates over a copy, so the caller's list is not walked directly while KPIs are
			// inserted.
			ArrayList<String> tempKpiList = new ArrayList<String>(kpiList);
			for (String kpiListStr : tempKpiList) {
				// 先判断非空，否则会发生空指针异常
				if (kpiListStr != null && kpiListStr.contains("|result") && kpiListStr.contains("|kpi")) {
					String[] tempArr;
					if (kpiListStr.contains("|result|")) {
						tempArr = kpiListStr.split("\\|result\\|");
					} else {
						tempArr = kpiListStr.split("\\|result");
					}
					// Every extracted result is stamped with the action's start time rather than
					// the current time.
					insertKpiToDB(tempArr[1].split("\\|kpi")[0], startTime);
				}
			}
		}
	}

	/**
	 * @param kpiStr
	 *            指标结果
	 * @param time
	 *            时间戳
	 */
	public synchronized void insertKpiToDB(String kpiStr, long time) {
		// The string is remembered before parsing, so a string whose parsing throws is not tried
		// again; when no database instance is available, the whole call is skipped without
		// remembering the string.
		if (ReportDBCRUDUtil.getInstance() != null && !insertDBResList.contains(kpiStr)) {
			insertDBResList.add(kpiStr);
			// Each branch reads four dollar-separated fields; fewer fields throw
			// ArrayIndexOutOfBoundsException out of this method.
			String[] tempArr = kpiStr.split("\\$");
			// 网速测试
			if ( type.contains("01001")  || type.contains("63008")) {
				// 放入数据库
				p1 =Double.parseDouble(tempArr[0].replace("(s)", ""));//持续时长
				p2 = Double.parseDouble(tempArr[1].replace("(ms)", ""));//延时
				String p3Temp = tempArr[2];//下载速率
				// The unit suffix is stripped and a Kbps value is converted to Mbps, so both are
				// stored in Mbps.
				if(p3Temp.contains("(Mbps)")){
					p3Temp = p3Temp.replace("(Mbps)", "");
				}else if(p3Temp.contains("(Kbps)")){
					// E.g. "512(Kbps)" is stored as 0.512; a value with neither suffix is parsed
					// as given.
					p3Temp = String.valueOf(Double.parseDouble(p3Temp.replace("(Kbps)", "")) / 1000);
				}
				p3 = Double.parseDouble(p3Temp);
				String p4Temp = tempArr[3];//上传速率
				if(p4Temp.contains("(Mbps)")){
					p4Temp = p4Temp.replace("(Mbps)", "");
				}else if(p4Temp.contains("(Kbps)")){
					p4Temp = String.valueOf(Double.parseDouble(p4Temp.replace("(Kbps)", "")) / 1000);
				}
				p4 = Double.parseDouble(p4Temp);
				TSpeedTest tSpeedTest = new TSpeedTest();
				tSpeedTest.setTime(time);
				tSpeedTest.setDelay(p2);
				tSpeedTest.setDownloadSpeed(p3);
				tSpeedTest.setUploadSpeed(p4);
				tSpeedTest.setDuration(p1);
				// For speed tests the download speed becomes the record's headline KPI.
				kpi = p3;
				ReportDBCRUDUtil.getInstance().insert(tSpeedTest,false);
			// 网页浏览
			} else if (type.contains("02001")  || type.contains("63009")) {
				// Here the duration field is parsed without removing any unit suffix, unlike the
				// other fields.
				p1 = Double.parseDouble(tempArr[0]);//持续时长
				p2 = Double.parseDouble(tempArr[1].replace("(%)", ""));//成功率
				p3 = Double.parseDouble(tempArr[2].replace("(ms)", ""));//平均延时
				p4 = Double.parseDouble(tempArr[3].replace("(ms)", ""));//80%平均延时
				TBrowse bb = new TBrowse();
				bb.setTime(time);
				bb.setAvgDelay(p3);
				bb.setAvgEightyDelay(p4);
				bb.setRunTime(p1);
				bb.setSuccessRate(p2);
				kpi = p3;
				ReportDBCRUDUtil.getInstance().insert(bb,true);
				// 拨号
			} else if (type.contains("05001")) {
				p1 = Double.parseDouble(tempArr[0].replace("(s)", ""));//平均接续时延(秒)
				p2 = Double.parseDouble(tempArr[1].replace("(s)", ""));//平均保持时长(秒)
				p3 = Double.parseDouble(tempArr[2].replace("%", ""));//网络接通率
				// The fourth field feeds both p4, parsed as is, and d4, parsed with "(s)" removed;
				// only d4 goes into the row, as the continuing time.
				p4 = Double.parseDouble(tempArr[3]);//拨测次数
				double d4 = Double.parseDouble(tempArr[3].replace("(s)", ""));//平均挂断时间(秒)
				//放入数据库
				TDial tDial = new TDial();
				tDial.setConnectingTime(p1);
				tDial.setContinuingTime(d4);
				tDial.setDuration(p2);
				tDial.setSuccessRate(p3);
				tDial.setTime(time);
				kpi = p1;
				ReportDBCRUDUtil.getInstance().insert(tDial,true);
				// 接听
			} else if (type.contains("05004")) {
				p1 = Double.parseDouble(tempArr[0].replace("(s)", ""));//平均接通时间(秒)
				// The second field is kept as text for the test state, so p2 is fixed at zero.
				p2 = 0;//结束状态
				p3 = Double.parseDouble(tempArr[2].replace("%", ""));//接通率
				p4 = Double.parseDouble(tempArr[3]);//拨测次数
				// 放入数据库
				TAnswer tAnswer = new TAnswer();
				tAnswer.setCounts(p4);
				tAnswer.setDuration(p1);
				tAnswer.setSuccessRate(p3);
				tAnswer.setTestState(tempArr[1]);;
				tAnswer.setTime(time);
				kpi = p3;
				ReportDBCRUDUtil.getInstance().insert(tAnswer,true);
				// 邮件
			} else if (type.contains("03005")) {
				// The first field is stored as the sender address text and not parsed, so p1 is
				// zero.
				p1 = 0;
				p2 = Double.parseDouble(tempArr[1].replace("%", ""));//成功率
				p3 = Double.parseDouble(tempArr[2].replace("(MB)", ""));//邮件大小
				String p4Temp = tempArr[3];//平均速率
				// Unlike the speed test, a Kbps value here only loses its suffix and is not
				// divided, so the stored number is in whichever unit the string used.
				if(p4Temp.contains("(Mbps)")){
					p4Temp = p4Temp.replace("(Mbps)", "");
				}else if(p4Temp.contains("(Kbps)")){
					p4Temp = p4Temp.replace("(Kbps)", "");
				}
				p4 = Double.parseDouble(p4Temp);
				//放入数据库
				TEmail tEmail = new TEmail();
				tEmail.setAvgSpeed(p4);
				tEmail.setMailSize(p3);
				tEmail.setSuccessRate(p2);;
				tEmail.setSendAddress(tempArr[0]);
				tEmail.setTime(time);
				kpi = p4;
				ReportDBCRUDUtil.getInstance().insert(tEmail,true);
				// HTTP下载
			} else if (type.contains("03001")) {
				p1 = Double.parseDouble(tempArr[0].replace("(MB)", ""));//文件大小
				p2 = Double.parseDouble(tempArr[1].replace("(ms)", ""));//延时
				p3 = Double.parseDouble(tempArr[2].replace("(s)", ""));//持续时长
				String p4Temp = tempArr[3];//平均速率
				// Same rule as the email branch: a Kbps value is stored without conversion to
				// Mbps.
				if(p4Temp.contains("(Mbps)")){
					p4Temp = p4Temp.replace("(Mbps)", "");
				}else if(p4Temp.contains("(Kbps)")){
					p4Temp = p4Temp.replace("(Kbps)", "");
				}
				p4 = Double.parseDouble(p4Temp);
				//放入数据库
				THttpDownload tHttpDownload = new THttpDownload();
				tHttpDownload.setTime(time);
				tHttpDownload.setAvgSpeed(p4);
				tHttpDownload.setDelay(p2);
				tHttpDownload.setDuration(p3);
				tHttpDownload.setFileSize(p1);
				kpi = p4;
				ReportDBCRUDUtil.getInstance().insert(tHttpDownload,true);
				// 彩信
			} else if (type.contains("05003") ) {
				// An empty first field gives p1 zero instead of a parse error; the raw text is
				// still stored as the target.
				p1 = tempArr[0].equals("")?0:Double.parseDouble(tempArr[0]);//被叫号码
				p2 = Double.parseDouble(tempArr[1]);//拨测次数
				p3 = Double.parseDouble(tempArr[2].replace("%", ""));//送达率
				p4 = Double.parseDouble(tempArr[3].replace("(ms)", ""));//平均时延
				// 放入数据库
				TMms tMms = new TMms();
				tMms.setAvgDelay(p4);
				tMms.setCounts(p2);
				tMms.setSuccessRate(p3);
				tMms.setTarget(tempArr[0]);
				tMms.setTime(time);
				kpi = p4;
				ReportDBCRUDUtil.getInstance().insert(tMms,true);
				// 短信
			} else if (type.contains("05002")) {
				// Here an empty first field throws NumberFormatException, unlike the MMS branch.
				p1 = Double.parseDouble(tempArr[0]);//被叫号码
				p2 = Double.parseDouble(tempArr[1]);//拨测次数
				p3 = Double.parseDouble(tempArr[2].replace("%", ""));//送达率
				p4 = Double.parseDouble(tempArr[3].replace("(ms)", ""));//平均时延
				// 放入数据库
				TSms tSms = new TSms();
				tSms.setAvgDelay(p4);
				tSms.setCounts(p2);
				tSms.setSuccessRate(p3);
				tSms.setTarget(tempArr[0]);
				tSms.setTime(time);
				kpi = p4;
				ReportDBCRUDUtil.getInstance().insert(tSms,true);
				// PING测试
			} else if (type.contains("04002") || type.contains("63010") ){
				p1 = Double.parseDouble(tempArr[0]);//pingIP的数量
				p2 = Double.parseDouble(tempArr[1]);//ping次数
				p3 = Double.parseDouble(tempArr[2].replace("(%)", ""));//成功率
				p4 = Double.parseDouble(tempArr[3].replace("(ms)", ""));//平均延时
				//放入数据库
				TPing tPing = new TPing();
				tPing.setAddressCounts(p1);
				tPing.setAvgDelay(p4);
				tPing.setSuccessRate(p3);
				tPing.setTestCounts(p2);
				tPing.setTime(time);
				kpi = p4;
				ReportDBCRUDUtil.getInstance().insert(tPing,true);
				// 视频测试
			} else if (type.contains("02011") ) {
				p1 = Double.parseDouble(tempArr[0].replace("(ms)", ""));//加载延时
				p2 = Double.parseDouble(tempArr[1]);//卡顿次数
				// The third field holds a bracketed list: for "[1.5,2.0](s)" the suffix is
				// removed, the part before the first comma, "[1.5", is taken, and the brackets are
				// stripped, giving 1.5.
				double p3Temp = Double.parseDouble(tempArr[2].replace("(s)", "").split(",")[0].replace("[", "").replace("]", ""));
				p3 = p3Temp;//卡顿时长列表以逗号分割，只取第一个
				p4 = Double.parseDouble(tempArr[3].replace("(s)", ""));//总卡顿时长
				kpi = p3Temp;
				TVideo tVideo = new TVideo();
				tVideo.setLoadDelay(p1);
				tVideo.setBufferCounts(p2);
				tVideo.setFirstBufferTime(p3Temp);
				tVideo.setTotalBufferTime(p4);
				tVideo.setTime(time);
				ReportDBCRUDUtil.getInstance().insert(tVideo,true);
				// DNS测试
			} else if (type.contains("04003")|| type.contains("63011") ) {
				p1 = Double.parseDouble(tempArr[0].replace("(ms)", ""));//地址数量
				p2 = Double.parseDouble(tempArr[1].replace("(s)", ""));//持续时长
				p3 = Double.parseDouble(tempArr[2].replace("(%)", ""));//成功率
				p4 = Double.parseDouble(tempArr[3].replace("(ms)", ""));//平均延时
				//放入数据库
				TDns tDns = new TDns();
				tDns.setAddressCounts(p1);
				tDns.setDuration(p2);
				tDns.setSuccessRate(p3);
				tDns.setAvgDelay(p4);
				tDns.setTime(time);
				kpi = p4;
				ReportDBCRUDUtil.getInstance().insert(tDns,true);
			} else if (type.contains("04001")|| type.contains("09002")) {
				p1 = Double.parseDouble(tempArr[0].replace("%", ""));//CPU平均使用率
				p2 = Double.parseDouble(tempArr[1].replace("%", ""));//内存平均使用率
				p3 = Double.parseDouble(tempArr[2]);//上行流量
				p4 = Double.parseDouble(tempArr[3]);//下行流量
				//放入数据库
				TMonitor tMonitor = new TMonitor();
				tMonitor.setCpuAug(p1);
				tMonitor.setMemAvg(p2);
				tMonitor.setUplinkTotal(p3);
				tMonitor.setDownlinkTotal(p4);
				tMonitor.setTime(time);
				// Monitor rows also store the type string itself, so each row shows which of the
				// two codes produced it.
				tMonitor.setType(type);
				kpi = p4;
				ReportDBCRUDUtil.getInstance().insert(tMonitor, true);
			}
		}
	}

	/**
	 * Emptying the list lets identical result strings be inserted again, for example when the
	 * instance is reused for a new action.
	 */
	public void clear() {
		if (insertDBResList != null) {
			insertDBResList.clear();
		}
	}

	/**
	 * Reads the shared fields left by recordEndingAction and insertKpiToDB, so it must run after
	 * both.
	 */
	private void recordResultIntoDB(String[] reportPaths) {
		String detailPath = "";
		if (ReportDBCRUDUtil.getInstance() == null) {
			// 数据库不可用时不记录
			return;
		}
		// 工具数据库
		long storageSize = 0;// 存储大小
		if (reportPaths != null && !reportPaths.equals("")) {
			for (String reportPath : reportPaths) {
				if (reportPath == null || reportPath.equals("")) {
					continue;
				}
				// The last path whose lower-cased form matches digits, underscores or hyphens
				// around two separator characters followed by "summary" becomes the detail path;
				// the unescaped dots in the pattern match any character.
				if (Pattern.compile("[\\d_-]+.[\\d_-]+.summary.\\w*").matcher(reportPath.toLowerCase()).find()) {
					detailPath = reportPath;
				}
				if (reportPath.toLowerCase().contains("summary")) {
					reportPath.toLowerCase().contains("pcap");
				}
			}
			// Only when no summary path matched is the last path containing "monitor" used
			// instead.
			if (detailPath.equals("")) {
				for (String reportPath : reportPaths) {
					if (reportPath == null || reportPath.equals("")) {
						continue;
					}
					if (reportPath.toLowerCase().contains("monitor")) {
						// 没有summary报告时，选择性能监控的报告
						detailPath = reportPath;
					}
				}
			}
		}
		// 计算文件所占磁盘大小
		File file = new File(detailPath);
		// With no path chosen, new File("") is not a file and the size stays zero.
		if (file.isFile()) {
			long fileSize = file.length();
			storageSize += fileSize;
		}
		// Converts bytes to whole kilobytes, e.g. 5000 bytes gives 4.
		storageSize = storageSize / 1024;
		TToolRecordInfo tRecordInfo = new TToolRecordInfo();
		tRecordInfo.setNetwork(trafficnetwork);
		tRecordInfo.setKpi(kpi);
		tRecordInfo.setP1(p1);
		tRecordInfo.setP2(p2);
		tRecordInfo.setP3(p3);
		tRecordInfo.setP4(p4);
		tRecordInfo.setReportPath(detailPath);
		tRecordInfo.setTime(startTime);
		tRecordInfo.setType(type);
		tRecordInfo.setAppid(appID);
		// Each write has its own try, so a failed insert does not stop the later records.
		try {
			ReportDBCRUDUtil.getInstance().insert(tRecordInfo,false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 用户行为
		TTaskRecordInfo tTaskRecordInfo = new TTaskRecordInfo();
		// Duration is written as whole seconds in text, e.g. 61500 ms gives "61", while startTime
		// is written as its millisecond value in text.
		tTaskRecordInfo.setDuration(duration / 1000 + "");
		tTaskRecordInfo.setTime(startTime + "");
		tTaskRecordInfo.setType(type);
		tTaskRecordInfo.setDownlink(trafficdownlinkTotal);
		tTaskRecordInfo.setUplink(trafficuplinkTotal);
		tTaskRecordInfo.setTrafficnetwork(trafficnetwork);
		tTaskRecordInfo.setStaynetwork(stayNetwork);
		tTaskRecordInfo.setGpscoordinate(
				DeviceState.getInstance().getLocation().latitude + "," + DeviceState.getInstance().getLocation().longitude);
		tTaskRecordInfo.setStorge(storageSize);
		// Every task record gets the fixed success rate "100".
		tTaskRecordInfo.setSuccessrate("100");
		tTaskRecordInfo.setRecordtype(recordType);
		tTaskRecordInfo.setAppid(appID);
		try {
			ReportDBCRUDUtil.getInstance().insert(tTaskRecordInfo,false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 流量
		String dayDate = TimeFormatter.formatDate(startTime);
		List<TTrafficInfo> trafficResult = ReportDBCRUDUtil.getInstance().queryByCondition(new TTrafficInfo(), null,
				"date=?", new String[] { dayDate }, null, null, null);
		// If rows for the day exist, only the first is used: a fresh bean carrying the date and
		// the summed values goes to updateByPrimaryKey, e.g. 100 KB of stored LTE downlink plus 20
		// KB now gives 120 KB.
		if (!trafficResult.isEmpty()) {
			TTrafficInfo trafficInfo = trafficResult.get(0);
			TTrafficInfo tTrafficInfo = new TTrafficInfo();
			tTrafficInfo.setDate(dayDate);
			tTrafficInfo.setDownlink2G(trafficInfo.getDownlink2G() + trafficdownlink2G);
			tTrafficInfo.setUplink2G(trafficInfo.getUplink2G() + trafficuplink2G);
			tTrafficInfo.setDownload3G(trafficInfo.getDownload3G() + trafficdownlink3G);
			tTrafficInfo.setUplink3G(trafficInfo.getUplink3G() + trafficuplink3G);
			tTrafficInfo.setDownlink4G(trafficInfo.getDownlink4G() + trafficdownlinkLTE);
			tTrafficInfo.setUplink4G(trafficInfo.getUplink4G() + trafficuplinkLTE);
			tTrafficInfo.setDownlinkwifi(trafficInfo.getDownlinkwifi() + trafficdownlinkWIFI);
			tTrafficInfo.setUplinkwifi(trafficInfo.getUplinkwifi() + trafficuplinkWIFI);
			try {
				ReportDBCRUDUtil.getInstance().updateByPrimaryKey(tTrafficInfo,false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			TTrafficInfo tTrafficInfo = new TTrafficInfo();
			tTrafficInfo.setDate(dayDate);
			tTrafficInfo.setDownlink2G(trafficdownlink2G);
			tTrafficInfo.setUplink2G(trafficuplink2G);
			tTrafficInfo.setDownload3G(trafficdownlink3G);
			tTrafficInfo.setUplink3G(trafficuplink3G);
			tTrafficInfo.setDownlink4G(trafficdownlinkLTE);
			tTrafficInfo.setUplink4G(trafficuplinkLTE);
			tTrafficInfo.setDownlinkwifi(trafficdownlinkWIFI);
			tTrafficInfo.setUplinkwifi(trafficuplinkWIFI);
			try {
				ReportDBCRUDUtil.getInstance().insert(tTrafficInfo,false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// 停留时长
		List<TStayInfo> quueryStayInfo = ReportDBCRUDUtil.getInstance().queryByCondition(new TStayInfo(), null, "date=?",
				new String[] { dayDate }, null, null, null);
		// Stay totals are summed the same way, but in milliseconds as the class comment notes, and
		// WiFi time has no column.
		if (!quueryStayInfo.isEmpty()) {
			TStayInfo stayInfo = quueryStayInfo.get(0);
			TStayInfo tStayInfo = new TStayInfo();
			tStayInfo.setDate(dayDate);
			tStayInfo.setStay2G(stayInfo.getStay2G() + durationStay2G);
			tStayInfo.setStay3G(stayInfo.getStay3G() + durationStay3G);
			tStayInfo.setStayLTE(stayInfo.getStayLTE() + durationStayLTE);
			try {
				ReportDBCRUDUtil.getInstance().updateByPrimaryKey(tStayInfo,false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			TStayInfo tStayInfo = new TStayInfo();
			tStayInfo.setDate(dayDate);
			tStayInfo.setStay2G(durationStay2G);
			tStayInfo.setStay3G(durationStay3G);
			tStayInfo.setStayLTE(durationStayLTE);
			try {
				ReportDBCRUDUtil.getInstance().insert(tStayInfo,false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
