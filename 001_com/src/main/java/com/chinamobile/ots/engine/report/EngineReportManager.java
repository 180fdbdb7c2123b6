/*
 * Turns raw test output into report files and into display lines tagged with the current network
 * state. writeReportInfo opens a CapacityReportCreator on its first call, using the detail and
 * summary paths set beforehand, then appends summary and detail rows. addShowListNetMsg rewrites
 * display lines so that a marker is replaced by a network description from getNetwork, and result
 * lines can get a cell block from getMosphoneStr; both read DeviceState. Rewritten lines are
 * cached in signalMap and getNetwork keeps the last WiFi traffic counter, so output depends on
 * earlier calls on the same instance.
 */
package com.chinamobile.ots.engine.report;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.Formatter;

import com.chinamobile.ots.collect.DeviceState;
import com.chinamobile.ots.engine.auto.model.CaseObject;
import com.chinamobile.ots.util.common.support.EnginReportStringUtil;
import com.chinamobile.ots.util.common.CellUtil;
import com.chinamobile.ots.util.common.DevicestandbyManager;
import com.chinamobile.ots.util.common.NetworkUtil;
import com.chinamobile.ots.util.common.SIMUtil;
import com.chinamobile.ots.util.common.TrafficStatsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EngineReportManager {

	/**
	 * True until the first writeReportInfo call has created the report files; it is never set
	 * back, so later path changes do not reopen the reports.
	 */
	private boolean isCreate = true;
	private Context context = null;
	private CapacityReportCreator rmanager = null;
	/**
	 * Maps a normalized display line to its network-tagged form; entries are never removed, so a
	 * repeated line keeps the network text from when it was first seen.
	 */
	private HashMap<String, String> signalMap = new HashMap<String, String>();
	private boolean sumHeaderCreate = false;
	/**
	 * isfirst and lastFlux let getNetwork report WiFi traffic as the difference from the previous
	 * WiFi reading; lastFlux is only updated in the WiFi branch.
	 */
	private boolean isfirst = true;
	private long lastFlux = 0;
	private String detailReportPath = "";
	private String summaryReportPath = "";
	private Pattern linePattern = null;

	public EngineReportManager(Context context) {
		this.context = context;
		// Matches each line of a multi-line string without its terminator, so concatenating the
		// matches joins the lines with no separator.
		linePattern = Pattern.compile("(?m)^.*$");

	}

	public void setDetailReportPath(String detailReportPath) {
		this.detailReportPath = detailReportPath;
	}

	public void setSummaryReportPath(String summaryReportPath) {
		this.summaryReportPath = summaryReportPath;

	}

	/**
	 * The path setters must be called before the first call, because the paths are read only then.
	 * Null or empty lists are skipped, so a call with both lists empty only performs the one-time
	 * setup.
	 */
	public void writeReportInfo(List<String> testResult,
			List<String> detaiReprotInfo, CaseObject config) {
		if (isCreate) {
			rmanager = new CapacityReportCreator(context, config.getAppID());
			rmanager.createDetailReport(this.detailReportPath);
			rmanager.createSummaryReport(this.summaryReportPath);
			// Remembers whether the header was written, so that a later summary write can try
			// again.
			sumHeaderCreate = rmanager.addSummaryHeader();
			String modelcode = config.getCaseItem().getTaskitemname();
			// Task items whose name contains MOS get an extra MOS header in the detail report.
			if (modelcode.contains("MOS")) {
				rmanager.fillDetailMosHeader();
			}
			isCreate = false;
		}
		if (null != detaiReprotInfo && detaiReprotInfo.size() > 0) {
			if (!sumHeaderCreate) {
				rmanager.addSummaryHeader();

			}
			rmanager.addSummaryReportInfo(detaiReprotInfo);
		}
		if (null != testResult && testResult.size() > 0) {
			rmanager.addDetaiReportInfo(testResult, config.getCaseItem()
					.getTaskitemname());
		}
	}

	/**
	 * Returns a new list and leaves inputList unchanged; empty lines are dropped. Example:
	 * "a|detailContent\nb" has no |result, so it becomes "a|showNetworkMessageEndb" and then "a" +
	 * network text + "b". On first sight, lines carrying |result, |kpi or |progress are emitted
	 * twice: first untagged, then tagged. On a repeat, only the cached tagged form is emitted.
	 */
	public List<String> addShowListNetMsg(List<String> inputList, String itemId,
			String testType) {
		List<String> outputList = new ArrayList<String>();
		List<String> snapshot = new ArrayList<String>(inputList);
		// Read once per call, so all new lines in one batch share the same network snapshot.
		String networkText = getNetwork(context);
		for (String line : snapshot) {
			if (TextUtils.isEmpty(line)) {
				continue;
			}
			// (?i) makes the marker match in any letter case.
			String marked = line.replaceAll("(?i)\\|detailContent", "|showNetworkMessageEnd");
			String normalized = "";
			// Result lines keep their line breaks; only (midnetmsg) is swapped for the multi-line
			// cell block.
			if (marked.contains("|result")) {
				if (marked.contains("(midnetmsg)")) {
					normalized = marked.replace("(midnetmsg)", getMosphoneStr());
				} else {
					normalized = marked;
				}
			} else {
				Matcher m = linePattern.matcher(marked);
				while (m.find()) {
					normalized += m.group();
				}
			}

			if (signalMap.containsKey(normalized)) {
				outputList.add(signalMap.get(normalized));
			} else {
				if (normalized.contains("|result") || normalized.contains("|kpi")
						|| normalized.contains("|progress")) {
					outputList.add(normalized);
				}
				// quoteReplacement keeps any $ or backslash in the network text literal instead of
				// treating it as a group reference.
				String withNetwork = normalized.replaceAll("(?i)\\|showNetworkMessageEnd", Matcher.quoteReplacement(networkText));
				signalMap.put(normalized, withNetwork);
				outputList.add(withNetwork);
			}

		}
		return outputList;
	}

	/**
	 * Returns an empty string when no device state or network info is available. Otherwise it
	 * returns four labelled lines for cell, network type, signal and SINR, with "--" for anything
	 * not filled. The cell is LAC/CID for 2G and 3G and TAC/PCI for LTE, and SINR is only taken
	 * from LTE info. Any other in-use type leaves all four as "--".
	 */
	private String getMosphoneStr() {
		String str = "";
		DeviceState deviceState = DeviceState.getInstance();
		if (deviceState == null) {
			return str;
		}
		DevicestandbyManager.NetworkInfo networkInfo = deviceState
				.getNetworkInfo();
		if (networkInfo == null) {
			return str;
		}
		String cellInfo = "--";
		String netType = "--";
		String dbValue = "--";
		String sinrValue = "--";
		String netWorkType = NetworkUtil.getCurrentInUseNetworkType(context);
		if (netWorkType.equals("2G")) {
			if (networkInfo != null) {
				DevicestandbyManager.GSMNetworkInfo gsm = networkInfo.gsmNetworkInfo;
				if (gsm != null) {

					String lac = EnginReportStringUtil
							.na_Unknown2Line(gsm.lac);
					String cid = EnginReportStringUtil
							.na_Unknown2Line(gsm.cid);
					cellInfo = lac + "/" + cid;
					netType = EnginReportStringUtil
							.na_Unknown2Line(gsm.networkType);
					dbValue = EnginReportStringUtil
							.na_Unknown2Line(gsm.signal);
					sinrValue = "--";
				}
			}
		} else if (netWorkType.equals("3G")) {
			if (networkInfo != null) {
				DevicestandbyManager.GSMNetworkInfo gsm = networkInfo.g3NetworkInfo;
				if (gsm != null) {

					String lac = EnginReportStringUtil
							.na_Unknown2Line(gsm.lac);
					String cid = EnginReportStringUtil
							.na_Unknown2Line(gsm.cid);
					cellInfo = lac + "/" + cid;
					netType = EnginReportStringUtil
							.na_Unknown2Line(gsm.networkType);
					dbValue = EnginReportStringUtil
							.na_Unknown2Line(gsm.signal);
					sinrValue = "--";
				}
			}
		} else if (netWorkType.equals("LTE")) {
			if (networkInfo != null) {
				DevicestandbyManager.LTENetworkInfo letNetworkInfo = networkInfo.letNetworkInfo;
				if (letNetworkInfo != null) {
					String tac = EnginReportStringUtil
							.na_Unknown2Line(letNetworkInfo.tac);
					String cellly = EnginReportStringUtil
							.na_Unknown2Line(letNetworkInfo.pci);
					cellInfo = tac + "/" + cellly;
					netType = EnginReportStringUtil
							.na_Unknown2Line(letNetworkInfo.networkType);
					dbValue = EnginReportStringUtil
							.na_Unknown2Line(letNetworkInfo.signal);
					sinrValue = EnginReportStringUtil
							.na_Unknown2Line(letNetworkInfo.sinr);
				}
			}
		}
		StringBuilder sb = new StringBuilder();
		if ("zh".equals("en")) {
			String cellInfoStr = "Network Cell:";
			String netTypeStr = "\nNetwork Type:";
			String dbValueStr = "\nNetwork Signal Strength(dBm):";
			String sinrValueStr = "\nSINR(dB):";

			sb.append(cellInfoStr).append(cellInfo).append(netTypeStr)
					.append(netType).append(dbValueStr).append(dbValue)
					.append(sinrValueStr).append(sinrValue);
		} else {
			String cellInfoStr = "小区信息:";
			String netTypeStr = "\n网络制式:";
			String dbValueStr = "\n信号强度(dBm):";
			String sinrValueStr = "\nSINR(dB):";
			sb.append(cellInfoStr).append(cellInfo).append(netTypeStr)
					.append(netType).append(dbValueStr).append(dbValue)
					.append(sinrValueStr).append(sinrValue);
		}
		str = sb.toString();
		return str;

	}

	/**
	 * Returns an empty string if device or network info is missing. Otherwise the description is
	 * prefixed with a newline, so it starts a new line after the text it replaces. Cellular text
	 * depends on the in-use type, and a type other than LTE, 2G or 3G gives just the newline. In
	 * dual standby with LTE, two lines are produced, the second for the 2G network.
	 */
	private String getNetwork(Context context) {
		String net = NetworkUtil.getCurrentNetwork(context);
		String str = "";
		DeviceState deviceState = DeviceState.getInstance();
		if (deviceState == null) {
			return str;
		}
		DevicestandbyManager.NetworkInfo networkInfo = deviceState
				.getNetworkInfo();

		if (networkInfo == null) {
			return str;
		}
		if ("WIFI".equals(net)) {
			String connectName = NetworkUtil
					.getWifiSSID(context);
			String signal = NetworkUtil.getWifiSingal(context);
			String fluxValue = "";

			long flux = TrafficStatsUtil.getWifiFlux();

			// Example: readings of 5000 then 8000 bytes report 0 on the first WiFi call and 3000
			// bytes, formatted as a file size, on the second.
			long value = 0;
			if (isfirst) {
				isfirst = false;

			} else {
				value = flux - lastFlux;

			}
			lastFlux = flux;
			fluxValue = "WIFI Traffic:"
					+ Formatter.formatFileSize(context, value);

			str = "WIFI Network:" + connectName + ",WIFI Signal:" + signal
					+ "dBm," + fluxValue;

		} else {
			String operators = SIMUtil.getOperatorInfo(context);
			String networktype = NetworkUtil.getNetWorkTypes(context,
					operators);
			// CellUtil values may come as key=value text, which splitString reduces to the value.
			String lac = EnginReportStringUtil.na_Unknown2Line(splitString(CellUtil
					.getLac(context)));
			String cid = EnginReportStringUtil.na_Unknown2Line(splitString(CellUtil
					.getCid(context)));

			String cellLac = lac + "/" + cid;

			String tac = EnginReportStringUtil.na_Unknown2Line(splitString(CellUtil
					.getTac(context)));
			String pci = EnginReportStringUtil.na_Unknown2Line(splitString(CellUtil
					.getPci(context)));

			String tacPci =  tac + "/" + pci;

			
			String netWorkType = NetworkUtil.getCurrentInUseNetworkType(context);

			if (networkInfo.isDualStandby()) {
				if ("LTE".equals(netWorkType)) {
					str = "Network(1):" + networktype + ",Cell:" + tacPci
							+ ",RSRP:"
							+ (TextUtils.isEmpty(networkInfo.letNetworkInfo.signal) ? "--" : networkInfo.letNetworkInfo.signal)
							+ "dBm,SINR:" + networkInfo.letNetworkInfo.sinr
							+"\nNetwork(2):2G,Cell:"+cellLac
							+ ",Rxlev:" + (TextUtils.isEmpty(networkInfo.gsmNetworkInfo.signal) ? "--" : networkInfo.gsmNetworkInfo.signal)
							+"dBm";
							

				} else if ("2G".equals(netWorkType)) {
					str = "Network:" + networktype + ",Cell:" + cellLac
							+ ",Rxlev:" + (TextUtils.isEmpty(networkInfo.gsmNetworkInfo.signal) ? "--" : networkInfo.gsmNetworkInfo.signal)
							+ "dBm";

				} else if ("3G".equals(netWorkType)) {
					str = "Network:" + networktype + ",Cell:" + cellLac
							+ ",RSCP:" + (TextUtils.isEmpty(networkInfo.g3NetworkInfo.signal) ? "--" : networkInfo.g3NetworkInfo.signal)
							+ "dBm";

				}
			} else {
				if ("LTE".equals(netWorkType)) {
					str = "Network:" + networktype + ",Cell:" + tacPci
							+ ",RSRP:"
							+ (TextUtils.isEmpty(networkInfo.letNetworkInfo.signal) ? "--" : networkInfo.letNetworkInfo.signal) +
							 "dBm,SINR:" + networkInfo.letNetworkInfo.sinr;
							

				} else if ("2G".equals(netWorkType)) {
					str = "Network:" + networktype + ",Cell:" + cellLac
							+ ",Rxlev:" + (TextUtils.isEmpty(networkInfo.gsmNetworkInfo.signal) ? "--" : networkInfo.gsmNetworkInfo.signal)
							+ "dBm";

				} else if ("3G".equals(netWorkType)) {
					str = "Network:" + networktype + ",Cell:" + cellLac
							+ ",RSCP:" + (TextUtils.isEmpty(networkInfo.g3NetworkInfo.signal) ? "--" : networkInfo.g3NetworkInfo.signal)
							+ "dBm";

				} 
			}

		}
		return "\n" + str;

	}

	/**
	 * Returns the text between the first and second '=' when one is present, e.g. "LAC=4101" gives
	 * "4101"; a value without '=' is returned unchanged.
	 */
	public String splitString(String value){
	String values=value;
	if(value.contains("=")){
		String[] lacCid=value.split("=");
		values=lacCid[1];
		}
		return values;
	}
	    
 }
