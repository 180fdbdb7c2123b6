/*
 * Collects speed-test results in memory and writes them as GB2312-encoded CSV report files under
 * the report directory, using external storage when UtilsMethod.createDirIfNotExists returns true
 * and the app's internal files directory otherwise. fillTestInfo fills the shared testInfo, whose
 * testTime forms part of every generated file name. addSummaryRecord and addDetailRecord append
 * rows to the lists, and the file writers then read testInfo and only the first summary record.
 * createDetailFile appends a section heading to the detail file and returns its path, and
 * writeDetailRecord then appends one row to that path per call. All writers go through
 * writeToStream and print I/O errors rather than throw them.
 */
package com.chinamobile.ots.speedtest.report;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;

import com.chinamobile.ots.speedtest.Constants;
import com.chinamobile.ots.speedtest.ReportRecord;
import com.chinamobile.ots.speedtest.SpeedTestConfig;
import com.chinamobile.ots.speedtest.core.TestParams;
import com.chinamobile.ots.speedtest.core.TransferMode;
import com.chinamobile.otshomebb.R;
import com.evrerel.monitorlibrary.util.GetGPS;
import com.evrerel.monitorlibrary.util.UtilInterfaceMethod;
import com.evrerel.monitorlibrary.util.UtilsMethod;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class TestResultWriter {
	private UtilInterfaceMethod utilInterface = null;
	/**
	 * Only element 0 is written, by writeHeader and createSummaryFile; later entries stay in
	 * memory until clearRecords empties them.
	 */
	public List<SummaryRecord> summaryRecords;
	/**
	 * Filled per transfer mode by addDetailRecord; no method here reads them back, and
	 * clearRecords empties them.
	 */
	public List<DetailRecord> httpDownRecords;
	public List<DetailRecord> httpUpRecords;
	public List<DetailRecord> tcpDownRecords;
	public List<DetailRecord> tcpUpRecords;
	public List<DetailRecord> udpDownRecords;

	/**
	 * Indexed in the same order as the label arrays: HTTP up, HTTP down, TCP up, TCP down, UDP
	 * down. Index i therefore pairs a protocol with its duration label.
	 */
	public final String[] protocolNames = { "HTTP", "HTTP", "TCP", "TCP", "UDP" };

	/**
	 * The localized labels come from resources in the constructor, while the Cn and En arrays are
	 * fixed texts in the same index order.
	 */
	public String[] testTimeLabels = null;
	public String[] testTimeLabelsCn = null;
	public String[] testTimeLabelsEn = null;
	/**
	 * Shared state read by the header writers. Its testTime also forms part of each generated
	 * report file name, so fillTestInfo should run first, or the names carry the default "--".
	 */
	public TestInfo testInfo;
	private Context context;
	private String detailSuffix = "detail";

	/**
	 * Leaves context, the lists and testInfo null, so any method that uses them throws
	 * NullPointerException on this instance.
	 */
	public TestResultWriter() {
	};

	/**
	 * Needs a non-null context: it resolves the localized duration labels right away, and it is
	 * used later for every file path and resource label.
	 */
	public TestResultWriter(Context context) {
		this.context = context;
		summaryRecords = new ArrayList<TestResultWriter.SummaryRecord>();
		httpDownRecords = new ArrayList<TestResultWriter.DetailRecord>();
		httpUpRecords = new ArrayList<TestResultWriter.DetailRecord>();
		tcpDownRecords = new ArrayList<TestResultWriter.DetailRecord>();
		tcpUpRecords = new ArrayList<TestResultWriter.DetailRecord>();
		udpDownRecords = new ArrayList<TestResultWriter.DetailRecord>();

		testInfo = new TestInfo();

		testTimeLabels = new String[] { context.getString(R.string.uplink_test_time), context.getString(R.string.downward_test_time), context.getString(R.string.tcp_uplink_test_time), context.getString(R.string.tcp_downward_test_time),
				context.getString(R.string.udp_downward_test_time) };
		testTimeLabelsCn = new String[] { "HTTP上行测试时间", "HTTP下行测试时间", "TCP上行测试时间", "TCP下行测试时间", "UDP下行测试时间" };
        testTimeLabelsEn = new String[] { "HTTP Duration(Up)", "HTTP Duration(Down)", "TCP Duration(UP)", "TCP Duration(Down)", "UDP Duration(Down)" };	
	}

	public void writeHeader(String fullFilename, ReportRecord reportRecord) {
		// The first summary record's timestamp becomes part of the default file name; with no
		// records the name carries UNKNOWN.
		String vendor = "UNKNOWN";
		
		if (summaryRecords.size() > 0) {
			vendor = summaryRecords.get(0).timestamp;
		}

		// A default path is built only when none is given; a caller-supplied path is used as is.
		if (fullFilename == null || fullFilename.equals("")) {
			
			
	        String fileName1 = context.getFilesDir().getAbsolutePath() + SpeedTestConfig.freeTestModuleReportDir + File.separator;
			String fileName = Environment.getExternalStorageDirectory() + SpeedTestConfig.freeTestModuleReportDir + File.separator;
			// The external path is kept when createDirIfNotExists returns true. If it returns
			// false, the file lands under getFilesDir() instead.
			if (UtilsMethod.createDirIfNotExists(SpeedTestConfig.freeTestModuleReportDir)) {

			} else {
				fileName = fileName1;
			}
			
			// 文件名格式固定为：00000000_01001.000_00000000
			fileName += "00000000_01001.000_00000000";			
			// Example: testTime T and first timestamp S give
			// 00000000_01001.000_00000000-T-S.summary.csv.
			fileName += "-" + testInfo.testTime + "-" + vendor + ".summary.csv";	
			fullFilename = fileName;
		}
		

		File file = new File(fullFilename);
		
		FileOutputStream outStream = null;
		try {
			
			// The header block and column heading are written only when the file is new. Repeated
			// calls on one path therefore append further rows and scenario blocks under a single
			// header.
			if (!file.exists()) {
				outStream = new FileOutputStream(fullFilename, true);

				String head = context.getString(R.string.test_time) + testInfo.testTime + "\r\n" + context.getString(R.string.terminal_type) + testInfo.terminalModel + "\r\n" + context.getString(R.string.os_version) + testInfo.osVersion
						+ "\r\n" + context.getString(R.string.gps_location) + testInfo.gpsLocation + "\r\n" + context.getString(R.string.gps_speed) + testInfo.gpsSpeed + "\r\n" + context.getString(R.string.network_type_with_comma)
						+ testInfo.networkType + "\r\n" + context.getString(R.string.network_name_with_comma) + testInfo.networkName + "\r\n" + context.getString(R.string.server_message_with_comma) + testInfo.serverMessage + "\r\n"
						+ context.getString(R.string.terminal_network_address_with_comma) + testInfo.localIp + "\r\n" + context.getString(R.string.terminal_public_address_with_comma) + testInfo.publicIp + "\r\n"
						+ context.getString(R.string.terminal_mac_address_with_comma) + testInfo.macAddress + "\r\n" + context.getString(R.string.wl1xqxx) + testInfo.wl1Xqxx + "\r\n"
						+ context.getString(R.string.wl2xqxx) + testInfo.wl2Xqxx + "\r\n" + context.getString(R.string.wl1wlzs) + testInfo.wl1Rsrp + "\r\n"
						+ context.getString(R.string.wl1xhqd) + testInfo.wl1Xhqd + "\r\n" + context.getString(R.string.wl1sinr) + testInfo.wl1Sinr + "\r\n"
						+ context.getString(R.string.wl2wlzs) + testInfo.wl2Rsrq + "\r\n" + context.getString(R.string.wl2xhqd) + testInfo.wl2Xhqd + "\r\n"
						+ context.getString(R.string.wl2sinr) + testInfo.wl2Sinr + "\r\n" + context.getString(R.string.wifi_signal_strength_with_comma) + testInfo.wifiSignal + "\r\n\r\n";

				writeToStream(head, outStream);
				
				String testStyle = context.getString(R.string.teststyle_delay_speed_cid_lac_signal_strength);
				writeToStream (testStyle, outStream);
		
			}
			

			// For an existing file the block above is skipped and the stream is still null, so it
			// is opened here in append mode.
			if (outStream == null) {
				outStream = new FileOutputStream(fullFilename, true);
			}
						
			// Only the first summary record is written, and its row is followed by a blank line.
			if ( summaryRecords.size() > 0 )
			{
				SummaryRecord summaryRecord = summaryRecords.get(0);
				String line = "";
				// The 18 values are joined with commas and no quoting, so a value containing a
				// comma shifts every later column.
				line +=	summaryRecord.protocol + "," + summaryRecord.timestamp + "," + 
							summaryRecord.delay + "," + summaryRecord.cellId + "," + 
							summaryRecord.gpsCoordinate + "," + summaryRecord.speed + "," + summaryRecord.gpsSpeed + "," +
							summaryRecord.location + "," + summaryRecord.signal + "," +
							summaryRecord.networkType + "," + summaryRecord.networkName + "," +							 
							summaryRecord.address + "," + summaryRecord.macAddress + "," +
							summaryRecord.port + "," + summaryRecord.packetLoss + "," +
							summaryRecord.wifiSignal + "," + summaryRecord.jitter + "," + summaryRecord.remark + "\r\n\r\n";
				
				writeToStream(line, outStream);
			}
					
			// The scenario block is appended on every call, whether or not the file already
			// existed, and it needs a non-null reportRecord.
			String testInfoString = context.getString(R.string.test_scenario) + "\r\n" + 
									context.getString(R.string.protocol_type_with_comma) + reportRecord.protocolType + "\r\n" + 
									context.getString(R.string.buffer_kb) + reportRecord.bufferKb + "\r\n" + 
									context.getString(R.string.uplink_thread_count_with_comma)+ reportRecord.uplinkThreadCount+ "\r\n" + 
									context.getString(R.string.down_thread_count_with_comma) + reportRecord.downThreadCount + "\r\n" + 
									context.getString(R.string.uplink_execution_time) + reportRecord.uplinkExecTime + "\r\n" + 
									context.getString(R.string.descending_execution_time) + reportRecord.downExecTime+ "\r\n" + 
									context.getString(R.string.server_address) + reportRecord.serverAddress + "\r\n\r\n";

			writeToStream(testInfoString, outStream);
			outStream.close();

		} catch (FileNotFoundException e2) {
			e2.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	public void release() {
	}

	/**
	 * Header values. "--" and the fixed network name are printed when fillTestInfo has not
	 * overwritten them, while wl1Rsrp, wl2Rsrq, wl1Sinr and wl2Sinr start null and print as "null"
	 * if unset.
	 */
	public class TestInfo {
		public String testTime = "--";
		public String terminalModel = "--";
		public String osVersion = "--";
		public String gpsLocation = "--";
		public String gpsSpeed = "--";
		public String networkType = "--";
		public String networkName = "CMCC/CMNET";
		public String serverMessage = "--";
		public String localIp = "--";
		public String publicIp = "--";
		public String macAddress = "--";
		public String wifiSignal = "--";
		public String wl1Xqxx = "";
		public String wl2Xqxx = "";
		public String wl1Rsrp;
		public String wl2Rsrq;
		public String wl1Xhqd = "";
		public String wl2Xhqd = "";
		public String wl1Sinr;
		public String wl2Sinr;
		
		/**
		 * Formatted with UtilsMethod.sdFormat in fillTestInfo. Only createSummaryFile's header
		 * prints it; writeHeader prints testTime instead.
		 */
		public String startTime;
	}

	/**
	 * One summary row. address, port, packetLoss and jitter start null and are set by
	 * addSummaryRecord from TestParams getters.
	 */
	public class SummaryRecord {
		public String protocol;
		public String timestamp = "";
		public String delay = "";
		public String cellId = "";
		public String gpsCoordinate = "";
		public String gpsSpeed = "";
		public String speed = "";

	    public String location = "";
	    public String signal = "";
	    public String networkType = "";
	    public String networkName = "";
	    public String address;
	    public String macAddress = "";
	    public String wifiSignal = "";
	    public String port;
	    public String packetLoss;
	    public String jitter;
		public String remark = "--";
	}

	/**
	 * Builds the summary path without the timestamp part that writeHeader adds, so for the same
	 * testTime the two methods name different files. The file is written only if it does not yet
	 * exist, and the path is returned either way.
	 */
	public String createSummaryFile(String protocolType) {
        String fileName = context.getFilesDir().getAbsolutePath() + SpeedTestConfig.freeTestModuleReportDir + File.separator;
        String fileName1 = Environment.getExternalStorageDirectory() + SpeedTestConfig.freeTestModuleReportDir+File.separator;
        // The external path wins only when createDirIfNotExists returns true; otherwise the
        // internal files path set above stays.
        if (UtilsMethod.createDirIfNotExists(SpeedTestConfig.freeTestModuleReportDir)) {
            fileName = fileName1;
        }
        
        fileName += "00000000_01001.000_00000000-" + testInfo.testTime + ".summary.csv";
		
		File file = new File(fileName);
		if (!file.exists()) {
			try {
				FileOutputStream outStream = new FileOutputStream(fileName, false);

				// Unlike writeHeader, this header prints startTime and puts a comma between each
				// wl label and its value. It also ends with a logversion line built from the app
				// version name and SpeedTestConfig.versionSuffix.
				String head = context.getString(R.string.test_time) + testInfo.startTime + "\r\n" + context.getString(R.string.terminal_type) + testInfo.terminalModel + "\r\n" + context.getString(R.string.os_version) + testInfo.osVersion
						+ "\r\n" + context.getString(R.string.gps_location) + testInfo.gpsLocation + "\r\n" + context.getString(R.string.gps_speed) + testInfo.gpsSpeed + "\r\n" + context.getString(R.string.network_type_with_comma)
						+ testInfo.networkType + "\r\n" + context.getString(R.string.network_name_with_comma) + testInfo.networkName + "\r\n" + context.getString(R.string.server_message_with_comma) + testInfo.serverMessage + "\r\n"
						+ context.getString(R.string.terminal_network_address_with_comma) + testInfo.localIp + "\r\n" + context.getString(R.string.terminal_public_address_with_comma) + testInfo.publicIp + "\r\n"
						+ context.getString(R.string.terminal_mac_address_with_comma) + testInfo.macAddress + "\r\n" + context.getString(R.string.wl1xqxx) + "," + testInfo.wl1Xqxx + "\r\n"
						+ context.getString(R.string.wl2xqxx) + "," + testInfo.wl2Xqxx + "\r\n" + context.getString(R.string.wl1wlzs) + "," + testInfo.wl1Rsrp + "\r\n"
						+ context.getString(R.string.wl1xhqd) + "," + testInfo.wl1Xhqd + "\r\n" + context.getString(R.string.wl1sinr) + "," + testInfo.wl1Sinr + "\r\n"
						+ context.getString(R.string.wl2wlzs) + "," + testInfo.wl2Rsrq + "\r\n" + context.getString(R.string.wl2xhqd) + "," + testInfo.wl2Xhqd + "\r\n"
						+ context.getString(R.string.wl2sinr) + "," + testInfo.wl2Sinr + "\r\n" + context.getString(R.string.wifi_signal_strength_with_comma) + testInfo.wifiSignal + "\r\n" + "logversion" + "," + UtilsMethod.getOTSVersionName(context)
						+ SpeedTestConfig.versionSuffix + "\r\n\r\n";

				writeToStream(head, outStream);
				
		
				String testStyle = context.getString(R.string.teststyle_delay_speed_cid_lac_signal_strength);
				writeToStream (testStyle, outStream);
				
				// The first summary record is written only at creation time, so records added
				// later never reach this file through this method.
				if ( summaryRecords.size() > 0 )
				{
					SummaryRecord summaryRecord = summaryRecords.get(0);
					String line = "";
					line +=	summaryRecord.protocol + "," + summaryRecord.timestamp + "," + 
								summaryRecord.delay + "," + summaryRecord.cellId + "," + 
								summaryRecord.gpsCoordinate + "," + summaryRecord.speed + "," + summaryRecord.gpsSpeed + "," +
								summaryRecord.location + "," + summaryRecord.signal + "," +
								summaryRecord.networkType + "," + summaryRecord.networkName + "," +							 
								summaryRecord.address + "," + summaryRecord.macAddress + "," +
								summaryRecord.port + "," + summaryRecord.packetLoss + "," +
								summaryRecord.wifiSignal + "," + summaryRecord.jitter + "," + summaryRecord.remark + "\r\n\r\n";
					
					writeToStream(line, outStream);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return fileName;
	}

	/**
	 * Each call appends a heading to the same detail file for the current testTime, so several
	 * test types produce successive sections in one file.
	 */
	public String createDetailFile(String Style) {

        String fileName = context.getFilesDir().getAbsolutePath() + SpeedTestConfig.freeTestModuleReportDir + File.separator;
        String fileName1 = Environment.getExternalStorageDirectory() + SpeedTestConfig.freeTestModuleReportDir+File.separator;
        if (UtilsMethod.createDirIfNotExists(SpeedTestConfig.freeTestModuleReportDir)) {
            fileName = fileName1;
        }

        
		fileName += "00000000_01001.000_00000000-" + testInfo.testTime + ".detail.csv";
		FileOutputStream outStream = null;
		try {
			outStream = new FileOutputStream(fileName, true);

			StringBuilder strFlow = new StringBuilder();
			String style = Style;
			// Style is matched by substring in this order, and if none matches, the raw Style text
			// is kept as the heading. A null Style throws NullPointerException here, which the
			// catch below does not handle.
			if (style.contains("HTTP_UP")) {
				style = context.getString(R.string.uplink_test_time);
			} else if (style.contains("HTTP_DOWN")) {
				style = context.getString(R.string.downward_test_time);
			} else if (style.contains("TCP_UP")) {
				style = context.getString(R.string.tcp_uplink_test_time);
			} else if (style.contains("TCP_DOWN")) {
				style = context.getString(R.string.tcp_downward_test_time);
			} else if (style.contains("UDP_DOWN")) {
				style = context.getString(R.string.udp_downward_test_time);
			}
			// The column heading resource is appended directly after the type label, forming one
			// heading string.
			style += context.getString(R.string.data_size_gps_cid_lac);
			strFlow.append(style);

			writeToStream(strFlow.toString(), outStream);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {

			// Flush and close run even if writing failed; a failed open leaves outStream null, and
			// nothing is written.
			if (outStream != null) {
				try {
					outStream.flush();
					outStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return fileName;
	}

	/**
	 * fileName is normally the path returned by createDetailFile, and the file is reopened in
	 * append mode for each row.
	 */
	public void writeDetailRecord(String fileName, DetailRecord record) {
		FileOutputStream outStream = null;

		try {
			outStream = new FileOutputStream(fileName, true);
			// If opening the file failed, the error is printed and no row is written. The stream
			// is closed after each row.
			writeDetailLine(record, outStream);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (outStream != null) {
				try {
					outStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * The numeric delayMs argument is formatted with UtilsMethod.decFormat, given the suffix MB or
	 * KB according to Constants.Settings2.unitMbps, and stored in dataSize. The dataSize string
	 * argument becomes label, the first CSV column. Example: delayMs 12.5 with unitMbps true gives
	 * decFormat's text for 12.5 followed by MB.
	 */
	public DetailRecord addDetailRecord(TransferMode mode, String dataSize, double delayMs, GetGPS getGps, TestParams testParams) {

		DetailRecord detailRecord = new DetailRecord();
		detailRecord.type = mode;
		String strdataSize;
		if(Constants.Settings2.unitMbps)
		{
			strdataSize = "MB";
		}
		else
		{
			strdataSize= "KB";
		}
		detailRecord.dataSize = UtilsMethod.decFormat.format(delayMs) + strdataSize;
		detailRecord.label = dataSize;
		detailRecord.gpsCoordinate = getGps.getGpsCoordinate();
		detailRecord.gpsSpeed = getGps.getGPSSpeedInfo();
		detailRecord.rssi = testParams.getIp();
		detailRecord.rxLevel = testParams.getModel();
		detailRecord.cellInfo = testParams.getVendor();		
		detailRecord.rsrp = testParams.getKey();
		detailRecord.sinr= testParams.getName();
		detailRecord.cid = testParams.getFlag();
		detailRecord.lac = testParams.getServer();
		detailRecord.rsrq = testParams.getUri();		
		detailRecord.wifiSignal = UtilsMethod.getwifiSingal(context);

		// The record is filed in the list for its mode; a record of any other mode is still
		// returned but is stored in none.
		if (mode == TransferMode.HTTP_DOWN) {
			httpDownRecords.add(detailRecord);
		}
		if (mode == TransferMode.HTTP_UP) {
			httpUpRecords.add(detailRecord);
		}
		if (mode == TransferMode.TCP_UP) {
			tcpUpRecords.add(detailRecord);
		}
		if (mode == TransferMode.TCP_DOWN) {
			tcpDownRecords.add(detailRecord);
		}
		if (mode == TransferMode.UDP_DOWN) {
			udpDownRecords.add(detailRecord);
		}

		return detailRecord;
	}

	/**
	 * Writes 13 comma-separated columns ending in CRLF. The TestParams values appear in the getter
	 * order Ip, Model, Vendor, Name, Server, Key, Flag, Uri, which differs from the order in which
	 * addDetailRecord assigns them.
	 */
	private void writeDetailLine(DetailRecord ipAddress, FileOutputStream outStream) {
		String line = ipAddress.label + "," +ipAddress.dataSize + "," + ipAddress.gpsCoordinate + "," + ipAddress.gpsSpeed +
				"," + ipAddress.rssi + "," + ipAddress.rxLevel + "," + ipAddress.cellInfo  
				+ "," + ipAddress.sinr + "," + ipAddress.lac + "," + ipAddress.rsrp  
				+ "," + ipAddress.cid + "," + ipAddress.rsrq + "," + ipAddress.wifiSignal+ "\r\n";
		writeToStream(line, outStream);
	}

	/**
	 * One detail row. type is set for grouping but is not written to the file, and lac, rsrp,
	 * cellInfo and rsrq have no default, so they print as "null" when unset.
	 */
	public class DetailRecord {
		TransferMode type;

		public String label;
		public String dataSize;

		public String gpsCoordinate;
		public String gpsSpeed;
		public String rssi = "";
		public String rxLevel = "";
		public String sinr = "";
		public String cid = "";	
		public String lac;
		public String rsrp;
		public String cellInfo;
		public String rsrq;
		public String wifiSignal = "--";
	}

	/**
	 * testInfo is left as is, so file names keep the previous testTime until fillTestInfo runs
	 * again.
	 */
	public void clearRecords() {
		summaryRecords.clear();

		httpDownRecords.clear();
		httpUpRecords.clear();
		tcpDownRecords.clear();
		tcpUpRecords.clear();
		udpDownRecords.clear();
	}

	/**
	 * Should run before the file writers, because the testTime built here forms part of each
	 * report file name. The MAC address and SSID are taken only when a WifiManager and its
	 * connection info are available; otherwise the previous values stay, initially "--" and the
	 * fixed network name. startTime is formatted twice: sdFormat fills the startTime field and
	 * getSimpleDateFormat4 fills testTime.
	 */
	public void fillTestInfo(long startTime, GetGPS getGps,TestParams testParamsInfo) {
		testInfo.terminalModel = Build.MODEL;
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		String macAddress = "";
		if (wifiManager != null) {
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			if (wifiInfo != null) {
				macAddress = wifiInfo.getMacAddress();
				testInfo.macAddress = macAddress;
				testInfo.networkName = wifiInfo.getSSID();
			}
		}
		testInfo.startTime = UtilsMethod.sdFormat.format(startTime);
		testInfo.testTime = UtilsMethod.getSimpleDateFormat4(startTime);
		testInfo.networkType = (UtilsMethod.getCurrentNetworkUseMethoddispatchNetWorkTypes(context));
		testInfo.localIp = UtilsMethod.getLocalIP();
		testInfo.publicIp = UtilsMethod.getExternalIP(SpeedTestConfig.getServerIp());
		testInfo.osVersion = Build.VERSION.RELEASE;
		testInfo.serverMessage = Constants.Settings2.serverIp;
		testInfo.gpsLocation = getGps.getGpsCoordinate();
		testInfo.gpsSpeed = getGps.getGPSSpeedInfo();	
		
		// The wl fields take the TestParams getters in the order Ip, Model, Vendor, Key, Name,
		// Flag, Server, Uri.
		testInfo.wl1Xqxx = testParamsInfo.getIp();
		testInfo.wl2Xqxx = testParamsInfo.getModel();
		testInfo.wl1Rsrp = testParamsInfo.getVendor();
		testInfo.wl2Rsrq = testParamsInfo.getKey();
		testInfo.wl1Xhqd = testParamsInfo.getName();
		testInfo.wl2Xhqd = testParamsInfo.getFlag();
		testInfo.wl1Sinr = testParamsInfo.getServer();
		testInfo.wl2Sinr = testParamsInfo.getUri();
		testInfo.wifiSignal = UtilsMethod.getwifiSingal(context);
	}

	/**
	 * delay is truncated toward zero by the int cast, so 35.8 becomes 35ms and -0.4 becomes 0ms.
	 * location and signal come from getGps rather than from the gpsCoordinate and gpsSpeed
	 * arguments, and the TestParams getters fill the remaining fields.
	 */
	public void addSummaryRecord(String protocol, String timestamp, double delay, String cellId, String gpsCoordinate, String speed, String gpsSpeed, GetGPS getGps, TestParams testParamsInfo) {
		SummaryRecord summaryRecord = new SummaryRecord();
		summaryRecord.protocol = protocol;
		summaryRecord.delay = (int)delay + "ms";
		summaryRecord.cellId = cellId;
		summaryRecord.gpsCoordinate = gpsCoordinate;
		summaryRecord.speed = speed;
		summaryRecord.gpsSpeed = gpsSpeed;
		summaryRecord.timestamp = timestamp;

		summaryRecord.location = getGps.getGpsCoordinate();
		summaryRecord.signal = getGps.getGPSSpeedInfo();
		summaryRecord.networkType = testParamsInfo.getIp();
		summaryRecord.networkName = testParamsInfo.getModel();
		summaryRecord.address = testParamsInfo.getVendor();
		summaryRecord.packetLoss = testParamsInfo.getKey();
		summaryRecord.macAddress = testParamsInfo.getName();
		summaryRecord.wifiSignal = testParamsInfo.getFlag();
		summaryRecord.port = testParamsInfo.getServer();
		summaryRecord.jitter = testParamsInfo.getUri();
		summaryRecord.remark = UtilsMethod.getwifiSingal(context);
	
		// Records accumulate here, but only index 0 is ever written out.
		summaryRecords.add(summaryRecord);
	}

	/**
	 * Encodes the whole string as GB2312 and writes all of its bytes. Encoding and write errors
	 * are printed, not rethrown, so the caller goes on with its next write; a null stream throws
	 * NullPointerException, which is not caught.
	 */
	void writeToStream(String line, FileOutputStream outStream) {
		try {
			outStream.write(line.toString().getBytes("GB2312"), 0, line.toString().getBytes("GB2312").length);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
