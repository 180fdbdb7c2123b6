/*
 * Renders the collected device header as a two-column label,value CSV text and writes it to one
 * report file in GB2312, overwriting any earlier content. flush() writes the passive layout
 * without the cell and signal rows. flush(Map) writes the full layout and then appends one row per
 * map entry. Both paths rely on fillHeader having populated mheader and on getHeaderString
 * choosing Chinese or English labels from languageCode.
 */
package com.chinamobile.ots.engine.auto.executor.deviceinfo;

import android.content.Context;

import com.chinamobile.ots.util.jcommon.CSVFormatUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

public class DeviceReportInfo extends DeviceDetailReport {

	private String reportOutputPath = "";
	/**
	 * Only "en" switches the labels to English; any other value keeps the Chinese labels. The
	 * value must not be null, since getHeaderString calls equals on it.
	 */
	private String languageCode = "zh";

	/**
	 * reportFilePath is the full file path of the report, so it must name a file, not a
	 * directory.
	 */
	public DeviceReportInfo(Context context, String reportFilePath, String languageCode) {
		super(context);

		reportOutputPath = reportFilePath;

		this.languageCode = languageCode;
	}

	public DeviceReportInfo(Context context, String otsHome, String reportOutputPath, String languageCode) {
		super(context);

		this.reportOutputPath = reportOutputPath;

		this.languageCode = languageCode;
	}

	@Override
	public void reset() {
	}

	/**
	 * Creates the missing parent directories, truncates the file and writes the passive header.
	 * Failure to open the file is only printed, so the report is silently not written.
	 */
	@Override
	public void flush() {
		FileOutputStream fos = null;
		try {
			File file = new File(reportOutputPath);

			File dir = file.getParentFile();
			if (!dir.exists()) {
				dir.mkdirs();
			}

			fos = new FileOutputStream(file, false);

			String headerInfo = "";
			headerInfo = getHeaderString(true);

			gb2312Write(headerInfo, fos);

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void clear() {
		super.clear();
	}

	/**
	 * Uses the full (non-passive) header. Each map entry is added as a quoted key,value row, so
	 * {"Delay":"20ms"} adds "Delay,20ms" with CRLF, followed by one blank line. Row order follows
	 * the map's own iteration order. A null map writes only the header.
	 */
	public void flush(Map<String, String> dmap) {
		FileOutputStream fos = null;
		try {
			File file = new File(reportOutputPath);

			File dir = file.getParentFile();
			if (!dir.exists()) {
				dir.mkdirs();
			}

			fos = new FileOutputStream(file, false);

			String headerInfo = "";
			headerInfo = getHeaderString(false);
			if (dmap != null) {
				for (Map.Entry<String, String> entry : dmap.entrySet()) {
					headerInfo += CSVFormatUtil.formatCommaAndQuoToken(entry.getKey()) + ","
							+ CSVFormatUtil.formatCommaAndQuoToken(entry.getValue()) + "\r\n";
				}
				
				headerInfo += "\r\n";
			}

			gb2312Write(headerInfo, fos);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Each row is a label ending in a comma followed by the value, and lines end with CRLF. The
	 * memory and location labels have no trailing comma, so their separator is added at append
	 * time. Blank lines divide the groups.
	 */
	private String getHeaderString(boolean isPassive) {

		// 端末通用信息
		String timeStr = "时间,";
		String modelStr = "终端型号,";
		String typeStr = "系统类型,";
		String vesionStr = "系统版本号,";
		String appverStr = "软件版本号,";

		String manufacturerStr = "厂商,";
		String cpuStr = "处理器,";
		String resolutionStr = "分辨率,";
		String memStr = "内存";

		String baseVersionStr = "基带版本,";
		String coreVersionStr = "内核版本,";
		String inVersionStr = "内部版本号,";

		String operateStr = "运营商,";
		String simSerialStr = "SIM卡序列号,";
		String netWorkTypeStr = "网络类型,";
		String netWorkStatusStr = "网络状态,";
		String romingStr = "漫游,";
		String serviceStr = "服务状态,";
		String dataStr = "数据连接状态,";
		String callStatusStr = "通话状态,";
		String gpsInfoStr = "GPS位置,";
		String addressInfoStr = "测试位置";

		// 主动拨测
		String wifiNameStr = "网络名称,";
		String serverInfoStr = "服务器信息,";
		String inIpInfoStr = "终端内网地址,";
		String outIpInfoStr = "终端外网地址,";
		String macAddrStr = "终端MAC地址,";
		
		String cellnet1 = "网络(1)小区信息,";
		String cellnet2 = "网络(2)小区信息,";
		String netType1 = "网络(1)网络制式,";
		String netType2 = "网络(2)网络制式,";
		String rssi1 = "网络(1)信号强度(dBm),";
		String rssi2 = "网络(2)信号强度(dBm),";
		String sinr1 = "网络(1)SINR(dB),";
		String sinr2 = "网络(2)SINR(dB),";
		String wifirssi = "WIFI信号强度(dBm),";
		String phoneNum = "手机号码,";
		String provinceCode = "省编码,";
		
		// Only labels change with the language; the order of rows and the values stay the same.
		if (languageCode.equals("en")) {
			timeStr = "Time,";
			modelStr = "Terminal Mode,";
			typeStr = "OS,";
			vesionStr = "OS Version,";
			appverStr = "OTS Version,";
			manufacturerStr = "Manufacturer,";
			cpuStr = "CPU,";
			resolutionStr = "Resolution,";
			memStr = "Mem";

			baseVersionStr = "Baseband Version,";
			coreVersionStr = "Kernel Version,";
			inVersionStr = "Internal Version,";

			operateStr = "Operator,";
			simSerialStr = "SIM Serial,";
			netWorkTypeStr = "Network Type,";
			netWorkStatusStr = "Network State,";
			romingStr = "Roaming,";
			serviceStr = "Service State,";
			dataStr = "Connectivity,";
			callStatusStr = "Call Status,";
			gpsInfoStr = "GPS,";
			addressInfoStr = "Location";

			wifiNameStr = "Network Name,";
			serverInfoStr = "Service Info,";
			inIpInfoStr = "Internal IP,";
			outIpInfoStr = "External IP,";
			macAddrStr = "MAC,";
			
			cellnet1 = "Network(1) Cell,";
			cellnet2 = "Network(2) Cell,";
			netType1 = "Network(1) Type,";
			netType2 = "Network(2) Type,";
			rssi1 = "Network(1) Signal Strength,";
			rssi2 = "Network(2) Signal Strength,";
			sinr1 = "Network(1) SINR,";
			sinr2 = "Network(2) SINR,";
			wifirssi = "WIFI Signal,";
			phoneNum = "Phone Number,";
			provinceCode = "Province Code,";
		}

		StringBuilder sb = new StringBuilder();
		sb.append(timeStr + mheader.time + "\r\n");
		sb.append(modelStr + mheader.model + "\r\n");
		sb.append(typeStr + mheader.systemtype + "\r\n");
		sb.append(vesionStr + mheader.mobileVersion + "\r\n");
		sb.append(appverStr + mheader.currentVersion + "\r\n");
		sb.append(manufacturerStr + mheader.manufacturer + "\r\n");

		sb.append("IMEI," + mheader.imei + "\r\n");
		sb.append(cpuStr + mheader.cpu + "\r\n");
		sb.append(resolutionStr + mheader.resolution + "\r\n");
		sb.append(memStr + "," + mheader.storage + "\r\n");
		sb.append(baseVersionStr + mheader.baseVersion + "\r\n");
		sb.append(coreVersionStr + mheader.coreVersion + "\r\n");
		sb.append(inVersionStr + mheader.insideVersion + "\r\n\r\n");

		sb.append(operateStr + mheader.operation + "\r\n");
		sb.append(simSerialStr + mheader.simSerialnum + "\r\n");
		sb.append("IMSI," + mheader.imsi + "\r\n");
		sb.append(netWorkTypeStr + mheader.netWorkType + "\r\n");
		sb.append(netWorkStatusStr + mheader.nwStatus + "\r\n");
		sb.append(romingStr + mheader.romingStatus + "\r\n");
		sb.append(serviceStr + mheader.serviceStatus + "\r\n");
		
		
		// The cell, standard, signal, SINR and Wi-Fi signal rows appear only when isPassive is
		// false, which is the flush(Map) path.
		if (!isPassive) {
			sb.append(cellnet1 + mheader.cell1 + "\r\n");
			sb.append(cellnet2 + mheader.cell2 + "\r\n");
			sb.append(netType1 + mheader.net1standard + "\r\n");
			sb.append(netType2 + mheader.net2standard + "\r\n");
			sb.append(rssi1 + mheader.rssi1 + "\r\n");
			sb.append(rssi2 + mheader.rssi2 + "\r\n");
			sb.append(sinr1 + mheader.net1sinr + "\r\n");
			sb.append(sinr2 + mheader.net2sinr + "\r\n");
			sb.append(wifirssi + mheader.wifiRssi + "\r\n");
		}

		sb.append(dataStr + mheader.dateStatus + "\r\n");
		sb.append(callStatusStr + mheader.callStatus + "\r\n");
		sb.append("APN," + mheader.apnt + "\r\n");
		sb.append("MNC," + mheader.mnc + "\r\n\r\n");

		sb.append(gpsInfoStr + mheader.gps + "\r\n");
		sb.append(addressInfoStr + "," + mheader.streetInfo + "\r\n");

		// The network type label is reused here, but this row shows the connected network type,
		// while the earlier row shows netWorkType.
		sb.append(netWorkTypeStr + mheader.network + "\r\n");
		sb.append(wifiNameStr + mheader.network_name + "\r\n");
		sb.append(serverInfoStr + mheader.server + "\r\n");
		sb.append(inIpInfoStr + mheader.localIp + "\r\n");
		sb.append(outIpInfoStr + mheader.publicIp + "\r\n");
		sb.append(macAddrStr + mheader.macAddr + "\r\n");
		sb.append(phoneNum + mheader.phoneNum + "\r\n");
		sb.append(provinceCode + mheader.provinceCode + "\r\n\r\n");

		return sb.toString();
	}

}
