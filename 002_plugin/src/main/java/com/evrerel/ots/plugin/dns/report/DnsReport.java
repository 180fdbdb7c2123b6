/*
 * Builds comma-separated report rows and appends them to the static detailReport and summaryReport
 * lists of DNSConfiguration. Each row ends with a tag such as |detailContent or |summaryTitle that
 * names its kind. Titles and labels come from LanguageManager, so its init must have run first.
 */
package com.evrerel.ots.plugin.dns.report;

import com.evrerel.ots.plugin.dns.utils.LanguageManager;
import com.evrerel.ots.plugin.doman.DNSConfiguration;

import java.util.ArrayList;

/**
 * 测试报告类
 */
public class DnsReport {
	private static final String COMMA = ",";
	/**
	 * Separator used between the fields of progress lines built by DNSProgressSchaduleInfo.
	 */
	public static final String FIELD_SEP = "$";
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
		// When no address was resolved, a single row is written whose third column is the
		// localized text for the key nothing.
		if (dnsIpAddress.size() <= 0) {
			buffer.append(time).append(COMMA);
			buffer.append(address).append(COMMA);
			buffer.append(LanguageManager.getInstance().getString("nothing"));
			DNSConfiguration.detailReport.add(buffer.toString() + "|detailContent");
		} else {
			for (int j = 0; j < dnsIpAddress.size(); j++) {
				if (j == 0) {
					buffer.append(time).append(COMMA);
					buffer.append(address).append(COMMA);
					buffer.append(dnsIpAddress.get(j));
					DNSConfiguration.detailReport.add(buffer.toString() + "|detailContent");
				} else {
					// Each later address gets its own row with two empty leading columns, so [a,
					// b] yields t,addr,a and then \r\n,,b under the same time and address.
					DNSConfiguration.detailReport.add("\r\n,," + dnsIpAddress.get(j) + "|detailContent");
				}
			}
		}
	}

	public static void addSummaryReport(SummaryInfo summaryInfo) {
		StringBuffer buffer = new StringBuffer();
		buffer.append(summaryInfo.getTime()).append(COMMA);
		buffer.append(summaryInfo.getNetType()).append(COMMA);
		buffer.append(summaryInfo.getAddress()).append(COMMA);
		buffer.append(summaryInfo.getDelay()).append(COMMA);
		// Brackets in the toString text become double quotes, so a value printed as [a, b] turns
		// into one quoted field "a, b" despite its inner comma.
		buffer.append(summaryInfo.getDnsServer().toString()
				.replace("[", "\"").replace("]", "\""))
				.append(COMMA);
		buffer.append(summaryInfo.getIP().toString().replace("[", "\"")
				.replace("]", "\""))
				.append(COMMA);
		buffer.append(summaryInfo.getSuccessRate());
		DNSConfiguration.summaryReport.add(buffer.toString() + "|summaryContent");
	}
	
	public static void addSummaryallReport(DNSConfiguration dnsConfig) {
		String repeatTimes = LanguageManager.getInstance().getString("repeatTimes");
		String interval = LanguageManager.getInstance().getString("interval");
		String port = LanguageManager.getInstance().getString("port");
		String timeout = LanguageManager.getInstance().getString("timeout");
		// Appended without a tag suffix; interval and timeout are written multiplied by 1000.
		DNSConfiguration.summaryReport.add("\r\n--- Test Scenario ---\r\n"
				+ repeatTimes + COMMA + dnsConfig.getRepeat() + "\r\n"
				+ interval + COMMA + dnsConfig.getInterval() * 1000 + "\r\n"
				+ port + COMMA + dnsConfig.getPort() + "\r\n"
				+ timeout + COMMA + dnsConfig.getTimeOut() * 1000 + "\r\n");
	}
	
}
