/*
 * Collects a snapshot of device, SIM, cellular, Wi-Fi and location data into one MonitorInfo
 * header and leaves writing it out to subclasses. The constructor captures the Context and creates
 * an empty header. fillHeader then fills each header field from the DeviceState singleton and the
 * utility classes, so it must run before a subclass's flush reads mheader. gb2312Write is the
 * shared helper that encodes text for report files. clear releases the context and header, after
 * which fillHeader and flush can no longer be used because mheader is null.
 */
package com.chinamobile.ots.engine.auto.executor.deviceinfo;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.Formatter;

import com.chinamobile.ots.collect.DeviceState;
import com.chinamobile.ots.config2.ServerConfig;
import com.chinamobile.ots.homebb.domain.MonitorInfo;
import com.chinamobile.ots.util.common.ComponentUtil;
import com.chinamobile.ots.util.common.DeviceInfoUtil;
import com.chinamobile.ots.util.common.DevicestandbyManager;
import com.chinamobile.ots.util.common.NetworkUtil;
import com.chinamobile.ots.util.common.SIMUtil;
import com.chinamobile.ots.util.gps.LocationData;
import com.chinamobile.ots.util.jcommon.CSVFormatUtil;
import com.chinamobile.ots.util.jcommon.DateFormater;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;

public abstract class DeviceDetailReport {

	// 指定输出的日志的标签
	public final static String tag = "DeviceDetailReport";
	
	/**
	 * 关联上下文引用
	 */
	public Context contextWR;
	
	/**
	 * 设备详细信息结构体
	 */
	public MonitorInfo mheader;
	

	/**
	 * Read only once, in the constructor; after that the strong contextWR field is what every
	 * fillHeader call uses.
	 */
	private WeakReference<Context> mcontextWR;
	
	public DeviceDetailReport(Context context) {
		mcontextWR = new WeakReference<Context>(context);
		contextWR = mcontextWR.get();
		mheader = new MonitorInfo();
	}

	/**
	 * 从关联数据源更新数据对象
	 */
	public void fillHeader(long inputtime) {


		// Both values may be null; each use below falls back to "N/A" when they are.
		LocationData mLocationData = DeviceState.getInstance()
				.getLocation();
		DeviceState.NetworkMetrics nwMetric = DeviceState.getInstance().getMetrics();


		mheader.model = Build.MODEL;

		mheader.macAddr = DeviceInfoUtil.getMacAddress(contextWR);

		mheader.network_name = NetworkUtil.getWifiSSID(contextWR);
		mheader.systemtype = "Android";
		mheader.mobileVersion = DeviceInfoUtil.getOSVersionName();
		mheader.currentVersion = ComponentUtil.getAPPVersionName(contextWR, contextWR.getPackageName());
		mheader.time = DateFormater.format7(inputtime);
		mheader.network = NetworkUtil.getCurrentConnectedNetworkType(contextWR);
		mheader.localIp = NetworkUtil.getLocalIP();
		mheader.publicIp = (nwMetric == null) ? "N/A" : nwMetric.getRssi();
		mheader.firmware = DeviceInfoUtil.getOSVersionName();
		mheader.server = ServerConfig.host;
		mheader.operation = SIMUtil.getOperatorInfo(contextWR);
		mheader.imei = DeviceInfoUtil.getIMEI(contextWR);
		// The CPU name and current frequency are joined with a comma and passed through
		// formatCommaAndQuoToken, the same handling later used for storage and GPS.
		mheader.cpu = CSVFormatUtil.formatCommaAndQuoToken(DeviceInfoUtil.getCpuName() + ","
				+ DeviceInfoUtil.getCurCpuFreq());
		mheader.resolution = DeviceInfoUtil.getResolution(contextWR);
		mheader.storage = CSVFormatUtil.formatCommaAndQuoToken("总内存: "
				+ Formatter.formatFileSize(contextWR, DeviceInfoUtil.getTotalRAMMemory())
				+ ", 可用: "
				+ Formatter.formatFileSize(contextWR, DeviceInfoUtil.getAvailRAMMemory(contextWR)));
		mheader.baseVersion = DeviceInfoUtil.getBaseVersion();
		mheader.coreVersion = DeviceInfoUtil.getKernelVersion();
		mheader.insideVersion = DeviceInfoUtil.getInternalVersion();

		mheader.manufacturer = DeviceInfoUtil.getManufacturer();

		mheader.simSerialnum = SIMUtil.getSimSerialNumber(contextWR);
		mheader.simStatus = SIMUtil.getSIMStatus(contextWR);

		// Defaults stay "N/A" whenever networkInfo is null or the in-use network type matches none
		// of LTE, 3G or 2G.
		String net1Cell = "N/A";
		String net2Cell = "N/A";
		String net1Std = "N/A";
		String net2Std = "N/A";
		String rssi1 = "N/A";
		String rssi2 = "N/A";
		String sinr1 = "N/A";
		String wifiRssi = "N/A";

		DevicestandbyManager.NetworkInfo networkInfo = DeviceState.getInstance().getNetworkInfo();
		if (networkInfo != null) {
			boolean isDualStandby = networkInfo.isDualStandby(); // 是否双待
			String netType = NetworkUtil.getCurrentInUseNetworkType(contextWR);

			// On a dual-standby device, network 1 is the in-use data network and network 2 is the
			// GSM side. For example, an LTE netType with tac 12345 and pci 67 gives cell1
			// "12345/67", while cell2 is lac/cid from gsmNetworkInfo.
			if (isDualStandby) {
				// Matching uses contains on the type string, so the order of the checks decides
				// which branch wins.
				if (netType.contains("LTE")) {
					net1Cell = networkInfo.letNetworkInfo.tac + "/" + networkInfo.letNetworkInfo.pci;
					net2Cell = networkInfo.gsmNetworkInfo.lac
							+ "/" + networkInfo.gsmNetworkInfo.cid;
					net1Std = networkInfo.letNetworkInfo.networkType;
					net2Std = networkInfo.gsmNetworkInfo.networkType;
					rssi1 = networkInfo.letNetworkInfo.signal;
					rssi2 = networkInfo.gsmNetworkInfo.signal;
					sinr1 = networkInfo.letNetworkInfo.sinr;
				} else if (netType.contains("3G")) {
					net1Cell = networkInfo.g3NetworkInfo.lac + "/"
							+ networkInfo.g3NetworkInfo.cid;
					net2Cell = networkInfo.gsmNetworkInfo.lac
							+ "/" + networkInfo.gsmNetworkInfo.cid;
					net1Std = networkInfo.g3NetworkInfo.networkType;
					net2Std = networkInfo.gsmNetworkInfo.networkType;
					rssi1 = networkInfo.g3NetworkInfo.signal;
					rssi2 = networkInfo.gsmNetworkInfo.signal;
					sinr1 = "N/A";
				} else if (netType.contains("2G")) {
					net1Cell = networkInfo.gsmNetworkInfo.lac + "/"
							+ networkInfo.gsmNetworkInfo.cid;
					net2Cell = "N/A";
					net1Std = networkInfo.gsmNetworkInfo.networkType;
					net2Std = "N/A";
					rssi1 = networkInfo.gsmNetworkInfo.signal;
					rssi2 = "N/A";
					sinr1 = "N/A";
				}
			} else {
				if (netType.contains("LTE")) {
					net1Cell = networkInfo.letNetworkInfo.tac + "/" + networkInfo.letNetworkInfo.pci;
					net1Std = networkInfo.letNetworkInfo.networkType;
					rssi1 = networkInfo.letNetworkInfo.signal;
					sinr1 = networkInfo.letNetworkInfo.sinr;
				} else if (netType.contains("3G")) {
					net1Cell = networkInfo.g3NetworkInfo.lac + "/"
							+ networkInfo.g3NetworkInfo.cid;
					net1Std = networkInfo.g3NetworkInfo.networkType;
					rssi1 = networkInfo.g3NetworkInfo.signal;
					sinr1 = "N/A";
				} else if (netType.contains("2G")) {
					net1Cell = networkInfo.gsmNetworkInfo.lac + "/"
							+ networkInfo.gsmNetworkInfo.cid;
					net1Std = networkInfo.gsmNetworkInfo.networkType;
					rssi1 = networkInfo.gsmNetworkInfo.signal;
					sinr1 = "N/A";
				}
			}

			// The Wi-Fi signal is reported only while Wi-Fi is connected, even if wifiNetworkInfo
			// holds a value.
			if (NetworkUtil.isWifiConnected(contextWR)) {
				wifiRssi = networkInfo.wifiNetworkInfo.signal;
			} else {
				wifiRssi = "N/A";
			}
		} 

		mheader.cell1 = net1Cell;
		mheader.cell2 = net2Cell;
		mheader.net1standard = net1Std;
		mheader.net2standard = net2Std;
		mheader.rssi1 = rssi1;
		mheader.rssi2 = rssi2;
		mheader.net1sinr = sinr1;
		// No branch fills a second SINR, so it is "N/A" in every case.
		mheader.net2sinr = "N/A";
		mheader.wifiRssi = wifiRssi;

		mheader.netWorkType = NetworkUtil.getNetWorkTypes(contextWR);
		mheader.nwStatus = NetworkUtil.getDataState(contextWR);
		// Only the exact string "no_roaming" counts as not roaming; any other result, including
		// null, is reported as roaming.
		if ("no_roaming".equals(SIMUtil.getNetworkRoamingInfo(contextWR))) {
			mheader.romingStatus = "无漫游";
		} else {
			mheader.romingStatus = "正在漫游";
		}
		mheader.imsi = SIMUtil.getIMSI(contextWR);
		// Likewise, only the exact "无服务" result is reported as no service; everything else is
		// reported as in service.
		if ("无服务".equals(NetworkUtil.getNetworkServiceState(contextWR))) {
			mheader.serviceStatus = "无服务";
		} else {

			mheader.serviceStatus = "服务中";
		}

		mheader.dateStatus = NetworkUtil.getDataState(contextWR);
		
		mheader.callStatus = NetworkUtil.getCallState(contextWR);
		
		// For example, latitude 31.2 and longitude 121.5 become "31.2,121.5" before formatting.
		mheader.gps = (mLocationData == null) ? "N/A" :
			CSVFormatUtil.formatCommaAndQuoToken(mLocationData.latitude
				+ "," + mLocationData.longitude);
		mheader.streetInfo = (mLocationData == null) ? "N/A" :
			(TextUtils.isEmpty(mLocationData.addrStr) ? "N/A" : (mLocationData.addrStr));
		// String concatenation turns whatever getAPNType returns into text, so a null result
		// becomes "null".
		mheader.apnt = ""+NetworkUtil.getAPNType(contextWR);
		String mnc = SIMUtil.getMNCByIMSI(SIMUtil.getIMSI(contextWR), "--");
		mheader.mnc = mnc;
		
		DeviceState.SimInfo simInfo = DeviceState.getInstance().getSimInfo();
		// The phone number is the one the user registered (the probe info); empty values and a
		// missing SimInfo both become "N/A".
		if (simInfo != null) {
			String phoneNum = DeviceState.getInstance().getProbeInfo().getDeviceId();
			mheader.phoneNum = TextUtils.isEmpty(phoneNum) ? "N/A" : phoneNum;
			mheader.provinceCode = TextUtils.isEmpty(simInfo.getSimOperator()) ? "N/A" : simInfo.getSimOperator();

		} else {
			mheader.phoneNum = "N/A";
			mheader.provinceCode = "N/A";
		}
	}
	
	/**
	 * 将设备信息写出到报告
	 */
	public abstract void flush();
	
	public abstract void reset();

	/**
	 * Encodes the text as GB2312 and writes every byte from offset 0. Encoding and I/O exceptions
	 * are caught and not passed on, so the caller cannot tell whether the write happened. The
	 * stream stays open; closing it is the caller's job.
	 */
	protected void gb2312Write(String content, FileOutputStream fos) {
		try {
			fos.write(content.toString().getBytes("GB2312"), 0, content.toString().getBytes("GB2312").length);
		} catch (UnsupportedEncodingException e) {

		} catch (IOException e) {

		}
	}

	/**
	 * 资源清理方法
	 */
	public void clear() {
		// Releases the Context and header; a later fillHeader or flush would hit a null mheader.
		contextWR = null;
		mcontextWR = null;
		mheader = null;
	}
	
	public class resultFileSuffix {
	}

}
