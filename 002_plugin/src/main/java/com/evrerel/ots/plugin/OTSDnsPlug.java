/*
 * Runs a DNS lookup test as a plug-in behind ICommunication. setup4test builds a DNSConfiguration
 * from a Bundle, using either individual manual fields or an auto-mode JSON task. executeTest then
 * starts a worker thread that, for each target address and each repeat, starts a native lookup and
 * drains its results. While the thread runs, a caller polls checkStatus2, isTestFinish and the
 * obtain* methods. Progress text goes into the status list, report rows are added through
 * DnsReport, and the obtain methods read DNSConfiguration's static report lists and KPI strings.
 * setup4test must run before executeTest, because the thread reads dnsConfiguration, status and
 * nativeMethod.
 */
package com.evrerel.ots.plugin;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.chinamobile.ots.nativemethod.OTSCapacityNativeMethod;
import com.evrerel.ots.plugin.dns.report.DNSProgressSchaduleInfo;
import com.evrerel.ots.plugin.dns.report.DnsReport;
import com.evrerel.ots.plugin.dns.report.SummaryInfo;
import com.evrerel.ots.plugin.dns.utils.JsonUtils;
import com.evrerel.ots.plugin.dns.utils.LanguageManager;
import com.evrerel.ots.plugin.dns.utils.OTSLog;
import com.evrerel.ots.plugin.dns.utils.UtilsMethod;
import com.evrerel.ots.plugin.doman.DNSConfiguration;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class OTSDnsPlug implements ICommunication {

	/**
	 * Native lookup engine: created in setup4test, driven by the worker through startD, runD and
	 * stopD, and set to null in teardown4test.
	 */
	private OTSCapacityNativeMethod nativeMethod = null;
	/**
	 * Progress lines for the caller; checkStatus2 returns this same list, so lines the worker adds
	 * later are visible without another call.
	 */
	private List<String> status = null;
	/**
	 * Set by the worker after the last address, by stopTask, or by a failed setup; isTestFinish
	 * reports it.
	 */
	private boolean isFinish = false;
	/**
	 * Keeps the worker's result-draining loop running until runD returns null.
	 */
	private boolean awaitingResults = true;
	private int addressIndex;// 1-based index of the address being read in the current lookup
	private boolean isTestPause = false;
	/**
	 * Checked before each repeat; once true the worker returns without writing the final summary
	 * or setting isFinish, which stopTask sets itself.
	 */
	private boolean isStopTest = false;// 停止当前测试
	/**
	 * Repeats for the current address whose native start succeeded; reset per address and turned
	 * into result_successRate.
	 */
	private int successCount;
	private Context mContext;
	private long startTestTime;// 开始测试时间
	private long endTestTime;// 结束测试时间
	private DNSConfiguration dnsConfiguration;
	/**
	 * Target addresses for this run, handed to the configuration with setUrlLists.
	 */
	private ArrayList<String> urlLists = new ArrayList<String>();
	/**
	 * Addresses returned by the lookup in progress; cleared before each successful lookup and
	 * after each address's summary.
	 */
	ArrayList<String> dnsChildList = new ArrayList<String>();
	private String OTSLanguageCode;
	/**
	 * Detail rows returned by the last obtainDetailReportInfo call, used to drop those rows from
	 * the shared list on the next call.
	 */
	private List<String> handedOutDetail;
	private List<String> handedOutSummary;
	/**
	 * Sum of measured lookup delays in ms over the whole run; divided by the lookup count for the
	 * average.
	 */
	private long alldelay;
	
	@Override
	public String setup4test(Context context, Bundle paramBundle) {
		String resultCode = "";
		mContext = context;
		nativeMethod = new OTSCapacityNativeMethod();
		status = new ArrayList<String>();
		
		// 初始化语言
		dnsConfiguration = initData(paramBundle);
		if (dnsConfiguration != null) {
			isFinish = false;
			awaitingResults = true;
			isStopTest = false;
			successCount = 0;
			status.add(LanguageManager.getInstance().getString("config_read_success"));
			// The report lists and KPI strings are static, so they are shared by every instance
			// loaded from the same class loader. They are replaced on each successful setup (the
			// lists are nulled in teardown4test), so a case starts as on a class of its own.
			DNSConfiguration.summaryReport = new CopyOnWriteArrayList<String>();
			DNSConfiguration.detailReport = new CopyOnWriteArrayList<String>();
			DNSConfiguration.obtainProgressKPI = null;
			DNSConfiguration.obtainSectionKPI = null;
			DNSConfiguration.obtainFinalKPI = null;
			handedOutDetail = new ArrayList<String>();
			handedOutSummary = new ArrayList<String>();
			resultCode = "success";
		} else {
			isFinish = true;
			awaitingResults = false;
			isStopTest = true;
			resultCode = "fail";
		}
		
		return resultCode;
	}
	
	/**
	 * Resets addressIndex and urlLists for this run and initialises LanguageManager with the
	 * bundle's language code. It then picks manual or auto parsing by "isManual", which
	 * Bundle.getBoolean treats as false when the key is absent.
	 */
	private DNSConfiguration initData(Bundle bundle) {
		// clear set to 0
		addressIndex = 0;
		urlLists = new ArrayList<String>();
		// 语言属性初始化
		OTSLanguageCode = bundle.getString("OTSLanguageCode");
		LanguageManager.getInstance().init(OTSDnsPlug.class, OTSLanguageCode);

		DNSConfiguration dnsCfg = null;
		OTSLog.e("test", bundle.getBoolean("isManual") + "");
		if (bundle.getBoolean("isManual")) {
			dnsCfg = resolveManualBundle(bundle);
		} else { // auto model
			dnsCfg = resolveAutoBundle(bundle);
		}
		return dnsCfg;
	}

	/**
	 * Inline "taskItemParam" takes precedence over the file at "taskItemParamPath"; the file is
	 * read only when its path is non-empty. Addrtype 0 takes targets from the comma-separated url.
	 * Addrtype 1 reads them from a list file named in the task JSON.
	 */
	private DNSConfiguration resolveAutoBundle(Bundle bundle) {
		DNSConfiguration dnsCfg;
		String taskPath = bundle.getString("taskItemParamPath");
		String taskItemParam = bundle.getString("taskItemParam");
		String strFile = null;
		// Auto mode cannot run without a task path or inline parameters. Returning null makes
		// setup4test report "fail" and mark the test finished.
		if (TextUtils.isEmpty(taskPath) && taskItemParam == null) {
			OTSLog.e("OTSDnsPlug", "file not found:" + taskPath);
			return null;
		} else if (!TextUtils.isEmpty(taskPath)) {
			strFile = JsonUtils.parseFile2Cfg(taskPath);
		}
		
		// With no inline parameters, the task file's text is parsed instead.
		if (taskItemParam == null) {
			taskItemParam = strFile;
		}
		
		dnsCfg = JsonUtils.parseJson2Cfg(taskItemParam);
		// Exceptions below are only printed, so the configuration is still completed and returned
		// with whatever url list was set before the failure.
		try {
			if (dnsCfg.getAddrtype() == 0) {
				List<String> networkTypelList = new ArrayList<String>();
				try {
					// For example, url "a.com,b.com" gives two targets; surrounding spaces stay
					// here and are trimmed wherever a target is used.
					String[] currentDomains = dnsCfg.getUrl().split(",");
					networkTypelList = Arrays.asList(currentDomains);
				} catch (Exception e) {
					
				}
				// urlLists is an instance field that initData replaces with a new list on each
				// setup4test, so only this run's URLs are appended.
				urlLists.addAll(networkTypelList);
				dnsCfg.setUrlLists(urlLists);
			} else if (dnsCfg.getAddrtype() == 1) {
				// The list-file name comes from the task file's text (strFile), not from inline
				// parameters.
				JSONObject json = new JSONObject(strFile);
				String taskitemfile = json.getString("taskitemfile");
				if (taskitemfile != null && !taskitemfile.equals("")) {
					// Keeps the trailing slash, so "/sdcard/task/a.json" gives "/sdcard/task/" and
					// the list file is looked up beside the task file.
					String dir = taskPath.substring(0,taskPath.lastIndexOf("/")+1);
					urlLists =  readIPList(dir,taskitemfile);
					// An empty or unreadable list file falls back to Constance.defalutUrl, so the
					// worker still has one target.
					if (urlLists.isEmpty()) {
						urlLists.add(Constance.defalutUrl);
					}
					dnsCfg.setUrlLists(urlLists);
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return completeDnsConfig(dnsCfg, bundle);
	}
	
	/**
	 * Reads resultPath + caseName line by line, one entry per line, blank lines included. On a
	 * missing file or a read error it returns what was read so far, possibly an empty list.
	 */
	private ArrayList<String> readIPList(String resultPath,String caseName) {
		ArrayList<String> webLists = new ArrayList<String>();
		try {
			// 文件路径
			String pathName = resultPath + caseName;
			// 将文件读入流
			FileReader reader = new FileReader(pathName);
			// 文件缓存取
			BufferedReader br = new BufferedReader(reader);

			String pathString = "";
			// 读取一行
			while ((pathString = br.readLine()) != null) {
				webLists.add(pathString);
			}
			br.close();
			reader.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return webLists;
	}
	
	/**
	 * Copies the time base, report and log paths, language and cloud-server fields from the bundle
	 * onto the parsed configuration. The report paths fall back to Constance defaults when their
	 * keys are missing or null.
	 */
	private DNSConfiguration completeDnsConfig(DNSConfiguration dnsCfg, Bundle bundle) {
		long startTime = bundle.getLong("dataBaseTime");
		String summaryReportFilePath = bundle.getString("taskItemOutputPath",
				Constance.defaultAbstractReportDir);
		String detailReportFilePath = bundle.getString(
				"taskItemOutputDetailReportPath", Constance.defaultDetailReportDir);
		String taskItemLogPath = bundle.getString("taskItemLogPath");
		String OTSLanguageCode = bundle.getString("OTSLanguageCode");
		String OTSCloudServerIP = bundle.getString("OTSCloudServerIP");
		String OTSCloudServerPort = bundle.getString("OTSCloudServerPort");
		String OTSPackageName = bundle.getString("OTSPackageName");
		String OTSVersionName = bundle.getString("OTSVersionName");
		
		dnsCfg.setDataBaseTime(startTime);
		dnsCfg.setReportAbstractFilePath(summaryReportFilePath);
		dnsCfg.setReportDetailFilePath(detailReportFilePath);
		dnsCfg.setTaskItemLogPath(taskItemLogPath);
		dnsCfg.setOTSLanguageCode(OTSLanguageCode);
		dnsCfg.setOTSLanguageCode(OTSLanguageCode);
		dnsCfg.setOTSCloudServerIP(OTSCloudServerIP);
		dnsCfg.setOtsCloudServerPort(OTSCloudServerPort);
		dnsCfg.setOtsPackageName(OTSPackageName);
		dnsCfg.setOtsVersionName(OTSVersionName);
		return dnsCfg;
	}

	/**
	 * Builds the whole configuration from individual bundle keys, each with a Constance default.
	 * The single "ip" target is appended to urlLists, which initData has just replaced, so a
	 * manual run has exactly one address.
	 */
	private DNSConfiguration resolveManualBundle(Bundle bundle) {
		long startTime = bundle.getLong("dataBaseTime");
		String summaryReportFilePath = bundle.getString("taskItemOutputPath",
						Constance.defaultAbstractReportDir);
		String detailReportFilePath = bundle.getString(
						"taskItemOutputDetailReportPath", Constance.defaultDetailReportDir);
		String taskItemLogPath = bundle.getString("taskItemLogPath");
		String OTSLanguageCode = bundle.getString("OTSLanguageCode");
		String OTSCloudServerIP = bundle.getString("OTSCloudServerIP");
		String OTSCloudServerPort = bundle.getString("OTSCloudServerPort");
		String OTSPackageName = bundle.getString("OTSPackageName");
		String OTSVersionName = bundle.getString("OTSVersionName");
		
		String TestDescription = bundle.getString("TestDescription");
		// An empty or missing description is stored as "N/A".
		if (null == TestDescription || "".equals(TestDescription)) {
			TestDescription = "N/A";
		}

		// handle request inputs
		int port = bundle.getInt("port", Constance.defaultPort);
		int timeout = bundle.getInt("timeout", Constance.defaluTimeOut);
		String ip = bundle.getString("ip", Constance.defalutUrl);
		int repeat = bundle.getInt("repeat", Constance.defaultRepeat);
		int interval = bundle.getInt("interval", Constance.defalutInterval);
		String domainname = bundle.getString("domainname",
				Constance.defaultDomain);
		DNSConfiguration dnsConfig = new DNSConfiguration();
		// 测试时间定制
		dnsConfig.setReportAbstractFilePath(summaryReportFilePath);
		dnsConfig.setReportDetailFilePath(detailReportFilePath);
		dnsConfig.setTaskItemLogPath(taskItemLogPath);
		dnsConfig.setDataBaseTime(startTime);

		// DNS测试属性
		dnsConfig.setPort(port);
		dnsConfig.setTimeOut(timeout);
		dnsConfig.setUrl(ip);
		urlLists.add(ip);
		dnsConfig.setUrlLists(urlLists);
		dnsConfig.setRepeat(repeat);
		dnsConfig.setInterval(interval);
		dnsConfig.setDomainname(domainname);
		dnsConfig.setOTSLanguageCode(OTSLanguageCode);
		dnsConfig.setOTSCloudServerIP(OTSCloudServerIP);
		dnsConfig.setOtsCloudServerPort(OTSCloudServerPort);
		dnsConfig.setOtsPackageName(OTSPackageName);
		dnsConfig.setOtsVersionName(OTSVersionName);
		dnsConfig.setTestDescription(TestDescription);
		return dnsConfig;
	}

	@Override
	public void executeTest() {
		ExecuteThread executeThread = new ExecuteThread();
		executeThread.start();

	}

	private class ExecuteThread extends Thread{
		
		/**
		 * System DNS servers, read again before each lookup; the summary uses the latest read.
		 */
		private List<String> dnsServers;
		/**
		 * Addresses returned across all lookups of the run, reported in the final KPI.
		 */
		private int totalAddresses;
		private long avgDelay;
		/**
		 * Completed lookups, the divisor for avgDelay.
		 */
		private int lookups;
		private String result_successRate;

		@Override
		public void run() {
			long lookupStart = 0;
			long delay = 0;
			ArrayList<ArrayList<String>> dnsRepeatList = null;
			DNSProgressSchaduleInfo dnsProgressSchaduleInfo = new DNSProgressSchaduleInfo();
			startTestTime = System.currentTimeMillis();
			alldelay = 0;
			dnsRepeatList = new ArrayList<ArrayList<String>>();
			DnsReport.createReportTitle();
			dnsProgressSchaduleInfo.setRepeatCount(dnsConfiguration.getRepeat());
			ArrayList<String> urlLists = dnsConfiguration.getUrlLists();
			int urlListsSize = urlLists == null ? 0 : urlLists.size();
			int urlCount = 0;
			for (int j = 0; j < urlListsSize; j++)  {
				// Reset per address, so the elapsed time in the result line covers only this
				// address's repeats.
				startTestTime = System.currentTimeMillis();
				successCount = 0;
				urlCount = j;
				for (int i = 1; i <= dnsConfiguration.getRepeat(); i++) {
					dnsProgressSchaduleInfo.setSingleTestFinished(false);
					// 停止测试判断
					if (isStopTest) {
						return;
					}

					dnsProgressSchaduleInfo.setCurrentRepeat(i);
					// -1 marks a failed native start; any other value proceeds to draining
					// results.
					int startDnsRe = startDns(dnsConfiguration,j);
					dnsServers = getDnsAddr();
					dnsProgressSchaduleInfo.setTargetAddress(dnsConfiguration.getUrlLists().get(j).trim());
					if (startDnsRe != -1) {
						awaitingResults = true;
						addressIndex = 1;
						status.add("");
						status.add(getPPString("execute_dns_count", (j+1) * i));
						successCount++;
						dnsChildList.clear();
						// 启动后等待一段时间再获取数据
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e1) {
							e1.printStackTrace();
						}
						// Taken after the one-second pause, so the pause is not counted in the
						// delay.
						lookupStart = System.currentTimeMillis();
						// awaitingResults is a field shared with setup4test. Only a null from runD ends
						// this loop; a native call that never returns null keeps the thread here.
						while (awaitingResults) {
							// 获取数据，返回null表示没有更多结果
							String runDNS = nativeMethod.runD();
							if (runDNS == null) {// 本次dns测试结束，开始下次循环的dns测试
								dnsRepeatList.add(dnsChildList);
								
								// 往详细报告中添加一条记录
								DnsReport.addDetailReport(UtilsMethod.sdFormat.format(new Date()), dnsConfiguration.getUrlLists().get(j).trim(), dnsChildList);
								// For example, lookupStart at 10000 ms and a null result at 10250
								// ms gives a 250 ms delay.
								delay = System.currentTimeMillis()-lookupStart;
								dnsProgressSchaduleInfo.setDelay(delay);
								alldelay = alldelay + delay;
								lookups++;
								// 停止程序
								nativeMethod.stopD();
								awaitingResults = false;
								break;
							} else { // 获取到数据
								dnsChildList.add(runDNS);
								// dnsProgressSchaduleInfo is created once per run, so only the
								// run's first returned address is kept here.
								if (dnsProgressSchaduleInfo.getFirstAddress() == null) {
									dnsProgressSchaduleInfo.setFirstAddress(runDNS);
								}
								dnsProgressSchaduleInfo.setIpCount(addressIndex);
								status.add(getPPString("back_from_dns", addressIndex, runDNS));
								String dnsProList = dnsProgressSchaduleInfo.toString();
								status.add(dnsProList);
								//给查看图使用
								DNSConfiguration.obtainProgressKPI = dnsConfiguration.getUrlLists().get(j).trim() + DnsReport.FIELD_SEP + addressIndex + DnsReport.FIELD_SEP
										+ runDNS + DnsReport.FIELD_SEP + dnsProgressSchaduleInfo.getDelay() + "(ms)";
								
								addressIndex++;
								totalAddresses++;
							}
							
						}
					} else {
						// A failed start adds a network hint and a failure count to status, and an
						// "N/A" detail row.
						status.add(getPPString("checkNW"));
						status.add(getPPString("dns_connect_count", i));
						
						dnsChildList.add("N/A");
						// 往详细报告中添加一条失败记录
						DnsReport.addDetailReport(UtilsMethod.sdFormat.format(new Date()), dnsConfiguration.getUrlLists().get(j).trim(), dnsChildList);
					}
				
				}
				try {
					// For example, 3 successes of 4 repeats give 300 / 4 = "75%"; integer division
					// turns 2 of 3 into "66%". A repeat of 0 throws ArithmeticException and gives
					// "0%".
					result_successRate = ((successCount * 100) / dnsConfiguration.getRepeat()) + "%";
				} catch (Exception e) {
					result_successRate = "0%";
				}
				// 将数据存入dnsConfiguration
				dnsConfiguration.setIpList(dnsRepeatList);
				// 往摘要报告中添加一条ip的测试记录
				SummaryInfo summaryInfo = new SummaryInfo(UtilsMethod.sdFormat.format(new Date()), 
						UtilsMethod.getCurrentNetworkUseMethoddispatchNetWorkTypes(mContext), 
						dnsConfiguration.getUrlLists().get(urlCount).trim(), 
						dnsProgressSchaduleInfo.getDelay(), 
						dnsServers, 
						dnsChildList, result_successRate);
						try {
							Thread.sleep(300);
						} catch (InterruptedException e1) {
							e1.printStackTrace();
						}
						// Fields are joined with DnsReport.FIELD_SEP. List brackets are removed, so
						// the address lists appear as comma-separated text.
						DNSConfiguration.obtainSectionKPI = dnsProgressSchaduleInfo.getDelay() + DnsReport.FIELD_SEP + dnsConfiguration.getUrlLists().get(urlCount).trim()
								+ DnsReport.FIELD_SEP + dnsServers.toString().replace("[", "").replace("]", "").trim() + DnsReport.FIELD_SEP + dnsChildList.toString().replace("[", "").replace("]", "").trim()
								+ DnsReport.FIELD_SEP + result_successRate ;
				DnsReport.addSummaryReport(summaryInfo);
				dnsProgressSchaduleInfo.setSingleTestFinished(true);
				status.add(dnsProgressSchaduleInfo.toString());
				endTestTime = System.currentTimeMillis();
				
				// Fills the "result_of_dns" template with repeat count, success rate, target,
				// port, elapsed ms and timeout.
				status.add(getPPString(
							"result_of_dns",
							dnsConfiguration.getRepeat(),
							result_successRate,
							dnsConfiguration.getUrlLists()
									.get(urlCount).trim(),
							dnsConfiguration.getPort(),
							(endTestTime - startTestTime),
							dnsConfiguration.getTimeOut())
						+ "|result");
				// Emptied so the next address starts with no returned addresses.
				dnsChildList.clear();
			}
			// 往汇总信息的报告中添加一条整体压测过程信息
			DnsReport.addSummaryallReport(dnsConfiguration);
			
			// For example, alldelay 750 ms over 3 lookups gives 250; with no lookups the average
			// is 0 instead of a division by zero.
			avgDelay = lookups == 0 ? 0 : alldelay / lookups;
			// With an empty address list result_successRate is still null, so replace throws and
			// obtainFinalKPI keeps the null set by setup4test.
			try {
				//给查看图使用
				DNSConfiguration.obtainFinalKPI = totalAddresses + DnsReport.FIELD_SEP + alldelay  + "(ms)" + DnsReport.FIELD_SEP + result_successRate.replace("%", "(%)") 
						+ DnsReport.FIELD_SEP + avgDelay  + "(ms)" ;
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			
			isFinish = true;
		}
	}
	
	// 开始测试，一切初始化
	private int startDns(DNSConfiguration dnsConfiguration,int urlCount) {
		return nativeMethod.startD(dnsConfiguration.getDomainname(), dnsConfiguration.getPort(), dnsConfiguration.getTimeOut(), dnsConfiguration.getUrlLists().get(urlCount).trim());
	}

	// 获取dns地址
	public List<String> getDnsAddr() {
		List<String> Dnslist;
		int i = 1;
		Process localProcess = null;
		BufferedReader read = null;
		Dnslist = new ArrayList<String>();
		try {
			while (i < 3) {
				String dns = "getprop net.dns" + String.valueOf(i);
				localProcess = Runtime.getRuntime().exec(dns);
				read = new BufferedReader(new InputStreamReader(
						localProcess.getInputStream()));
				String ip = null;
				while ((ip = read.readLine()) != null) {
					if (ip != "") {
						Dnslist.add(ip);
					}
				}
				i++;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (read != null) {
				try {
					read.close();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
			if (localProcess != null) {
				localProcess.destroy();
			}
			
		}
		return Dnslist;
	}
	
	// 测试暂停等待
	private void testPauseWait() {
		while (isTestPause) {
			try {
				Thread.sleep(500);
				continue;
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Reads the RSSI from WifiManager. Values outside the open range -130 to -10 give "N/A"; for
	 * example -65 gives "-65dBm" and -5 gives "N/A".
	 */
	public String getwifiSingal(){
		 WifiManager mWifiManager = (WifiManager)mContext.getSystemService(Context.WIFI_SERVICE);
		 WifiInfo mWifiInfo = mWifiManager.getConnectionInfo();
		 //得到接入点的信号强度，是一个number型数据。
		int wifisignel = mWifiInfo.getRssi();
		if(!(wifisignel < -10 && wifisignel > -130)){
			return "N/A";
		}else{
			return String.valueOf(wifisignel) + "dBm";
		}
		
	 }
	
	@Override
	public void stopTask() {
		isStopTest = true;
		isFinish = true;
	}

	@Override
	public List<String> checkStatus2() {
		return status;
	}

	@Override
	public boolean isTestFinish() {
		return isFinish;
	}

	@Override
	public void teardown4test() {
		nativeMethod = null;
		status = null;
		addressIndex = 0;
		if (DNSConfiguration.detailReport != null) {
			DNSConfiguration.detailReport.clear();
			DNSConfiguration.detailReport = null;
		}
		
		if (DNSConfiguration.summaryReport != null) {
			DNSConfiguration.summaryReport.clear();
			DNSConfiguration.summaryReport = null;
		}
		
		if (handedOutDetail != null) {
			handedOutDetail.clear();
			handedOutDetail = null;
		}
		
		if (handedOutSummary != null) {
			handedOutSummary.clear();
			handedOutSummary = null;
		}
		
	}
	
	/**
	 * Localised text for key, formatted with args.
	 */
	private String getPPString(String key, Object... args) {
		return LanguageManager.getInstance().getString(key, args);
	}

	private String getPPString(String key) {
		return LanguageManager.getInstance().getString(key);
	}

	@Override
	public List<String> obtainDetailReportInfo() {
		List<String> fresh = (List<String>) DNSConfiguration.detailReport.clone();
		for (int i = fresh.size() - 1; i >= 0; --i) {
			if (handedOutDetail.contains(fresh.get(i))) {
				DNSConfiguration.detailReport.remove(i);
				fresh.remove(i);
			}
		}
		// handedOutDetail now holds exactly what this call returned. The next call uses it to
		// skip those entries, so each record is handed out once.
		handedOutDetail.clear();
		handedOutDetail.addAll(fresh);
		return fresh;
	}

	@Override
	public List<String> obtainSummaryReportInfo() {
		// Same hand-out-once scheme as obtainDetailReportInfo, applied to the summary list and
		// handedOutSummary.
		List<String> fresh = (List<String>) DNSConfiguration.summaryReport.clone();
		for (int i = fresh.size() - 1; i >= 0; --i) {
			if (handedOutSummary.contains(fresh.get(i))) {
				DNSConfiguration.summaryReport.remove(i);
				fresh.remove(i);
			}
		}
		handedOutSummary.clear();
		handedOutSummary.addAll(fresh);
		return fresh;
	}

	@Override
	public String obtainSectionKPI() {
		// Latest per-address KPI, or null until the first address finishes.
		return DNSConfiguration.obtainSectionKPI;
	}

	@Override
	public String obtainFinalKPI() {
		// Overall KPI, or null until the run completes.
		return DNSConfiguration.obtainFinalKPI;
	}

	@Override
	public String obtainProgressKPI() {
		// Latest per-address KPI, or null until the first address is returned.
		return DNSConfiguration.obtainProgressKPI;
	}
}
