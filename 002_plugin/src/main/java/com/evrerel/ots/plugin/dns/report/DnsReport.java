package com.evrerel.ots.plugin.dns.report;

import com.evrerel.ots.plugin.dns.utils.LanguageManager;
import com.evrerel.ots.plugin.doman.DNSConfiguration;

import java.util.ArrayList;

/**
 * 测试报告类
 */
public class DnsReport {
	private static String dot = ",";
	public static String doll = "$";
	/**
	 * Appends one title row to each report list, tagged "|detailTitle" and "|summaryTitle".
	 */
	public static void createReportTitle() {
		LanguageManager lanmanager = LanguageManager.getInstance();
		String detailReportTitle = lanmanager.getString("detailReportTitle");
		DNSConfiguration.detailReport.add(detailReportTitle
				+ "|detailTitle");
		String abstractReportTitle = lanmanager.getString("abstractReportTitle");
		DNSConfiguration.summaryReport.add(abstractReportTitle
				+ "|summaryTitle");
	}

	public static void addDetailReport(String time, String address,
			ArrayList<String> dnsIpAddress) {
		StringBuffer buffer = new StringBuffer();
		// An empty IP list still yields one row, with the localized "nothing" text in the IP
		// column.
		if (dnsIpAddress.size() <= 0) {
			buffer.append(time).append(dot);
			buffer.append(address).append(dot);
			buffer.append(LanguageManager.getInstance().getString("nothing"));
			DNSConfiguration.detailReport.add(buffer.toString() + "|detailContent");
		} else {
			for (int j = 0; j < dnsIpAddress.size(); j++) {
				if (j == 0) {
					buffer.append(time).append(dot);
					buffer.append(address).append(dot);
					buffer.append(dnsIpAddress.get(j));
					DNSConfiguration.detailReport.add(buffer.toString() + "|detailContent");
				} else {
					DNSConfiguration.detailReport.add("\r\n,," + dnsIpAddress.get(j) + "|detailContent");
				}
			}
		}
	}

	public static void addSummaryReport(SummaryInfo summaryInfo) {
		StringBuffer buffer = new StringBuffer();
		buffer.append(summaryInfo.getTime()).append(dot);
		buffer.append(summaryInfo.getNetType()).append(dot);
		buffer.append(summaryInfo.getAddress()).append(dot);
		buffer.append(summaryInfo.getDelay()).append(dot);
		// The list's toString brackets are swapped for double quotes, so its internal commas stay
		// in one CSV cell.
		buffer.append(summaryInfo.getDnsServer().toString()
				.replace("[", "\"").replace("]", "\""))
				.append(dot);
		buffer.append(summaryInfo.getIP().toString().replace("[", "\"")
				.replace("]", "\""))
				.append(dot);
		buffer.append(summaryInfo.getSuccessRate());
		DNSConfiguration.summaryReport.add(buffer.toString() + "|summaryContent");
	}
	
	public static void addSummaryallReport(DNSConfiguration dnsConfig) {
		String repeatTimes = LanguageManager.getInstance().getString("repeatTimes");
		String interval = LanguageManager.getInstance().getString("interval");
		String port = LanguageManager.getInstance().getString("port");
		String timeout = LanguageManager.getInstance().getString("timeout");
		// Interval and timeout are multiplied by 1000 here, so the report shows them in
		// milliseconds.
		DNSConfiguration.summaryReport.add("\r\n--- Test Scenario ---\r\n"
				+ repeatTimes + dot + dnsConfig.getRepeat() + "\r\n"
				+ interval + dot + dnsConfig.getInterval() * 1000 + "\r\n"
				+ port + dot + dnsConfig.getPort() + "\r\n"
				+ timeout + dot + dnsConfig.getTimeOut() * 1000 + "\r\n");
	}
	
}
