/*
 * Produces the trailing network and GPS columns for CSV report rows: getCommonTitle gives the
 * header cells and getReportContentAprend the matching data cells, in the same eleven-column
 * order. Both strings start with a comma, so they extend a row that already has content, and end
 * with CRLF. setMosPhoneTest sets the flag passed to ReportNetworkUtil when values are refreshed.
 */
package com.chinamobile.ots.engine.report;

import com.chinamobile.ots.util.common.support.ReportNetworkUtil;

public class ReportTitleAprend {

	private static final String COMMA = ",";
	
	private String commonTitle = "--";// 公共标题
	/**
	 * These label values are only initial content; each getReportContentAprend call overwrites
	 * them with readings.
	 */
	private String gpsLocation = "GPS位置";
	private String gpsSpeed = "GPS速度";
	private String cellInfo1 = "网络(1)小区信息";
	private String cellInfo2 = "网络(2)小区信息";
	private String cellType1 = "网络(1)网络制式";
	private String signal1 = "网络(1)信号强度";
	private String sinr1 = "网络(1)SINR(dBm)";
	private String cellType2 = "网络(2)网络制式";
	private String signal2 = "网络(2)信号强度";
	private String sinr2 = "网络(2)SINR(dBm)";
	private String wifiPower = "WIFI信号强度(dBm)";
	
	private boolean isMosPhoneTestDetail = false;

	/**
	 * Refreshes networkUtil first, so every column comes from one refresh; call setMosPhoneTest
	 * beforehand for its flag to apply.
	 */
	public String getReportContentAprend(ReportNetworkUtil networkUtil) {
		networkUtil.refreshNetWorkMsg(isMosPhoneTestDetail);
		gpsLocation = networkUtil.getGps();
		gpsSpeed = networkUtil.getGpsSpeed();
		cellInfo1 = networkUtil.getNet1Cell();
		cellInfo2 = networkUtil.getNet2Cell();
		cellType1 = networkUtil.getNet1Type();
		signal1 = networkUtil.getNet1Signal();
		sinr1 = networkUtil.getNet1Sinr();
		cellType2 = networkUtil.getNet2Type();
		signal2 = networkUtil.getNet2Signal();
		sinr2 = networkUtil.getNet2Sinr();
		wifiPower = networkUtil.getWifiSignal();
		StringBuffer sb = new StringBuffer();
		sb.append(COMMA).append(gpsLocation).append(COMMA).append(gpsSpeed)
				.append(COMMA).append(cellInfo1).append(COMMA).append(cellInfo2)
				.append(COMMA).append(cellType1).append(COMMA).append(signal1)
				.append(COMMA).append(sinr1).append(COMMA).append(cellType2)
				.append(COMMA).append(signal2).append(COMMA).append(sinr2)
				.append(COMMA).append(wifiPower).append("\r\n");

		return sb.toString();
	}

	public String getCommonTitle(String language) {
		commonTitle = ",GPS位置,GPS速度,网络(1)小区信息,网络(2)小区信息,网络(1)网络制式,"
				+ "网络(1)信号强度(dBm),网络(1)SINR(dB),网络(2)网络制式,网络(2)信号强度(dBm),网络(2)SINR(dB),"
				+ "WIFI信号强度(dBm)" + "\r\n";
		
		// Any language other than "en", including null, gives the Chinese header.
		if("en".equals(language)){
			commonTitle =",GPS, GPS Speed," +
					"Network(1) Cell, Network(2) Cell, Network(1) Type," +
					"Network(1) Signal Strenth(dBm), Network(1) SINR," +
					"Network(2) Type,Network (2) Signal Strength(dBm), Network(2) SINR," +
					" WIFI Signal Strength(dBm)"+ "\r\n";
		}
		return commonTitle;
	}
	
	public void setMosPhoneTest(boolean isMosPhoneTestDetail)
	{
		this.isMosPhoneTestDetail = isMosPhoneTestDetail;
	}
}
