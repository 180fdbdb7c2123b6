/*
 * Gathers probe identity, location, network, cell, SIM and hardware details from SdkSettings, the
 * DeviceState singleton and network and SIM utilities into one JSON report built by toJson. Apart
 * from the external IP, each getter re-reads its source on every call, and many of those that read
 * DeviceState return an empty string when it is absent. The external IP is read once: the
 * constructor's loadExternalIp takes it from DeviceState metrics or else starts an asynchronous
 * look-up whose IpSearchCallback writes externalIp later, possibly from another thread.
 */
package com.chinamobile.ots.device2;

import android.content.Context;

import com.chinamobile.ots.collect.DeviceState;
import com.chinamobile.ots.saga.ipsearch.entity.IPSearchManager;
import com.chinamobile.ots.session.SdkSettings;
import com.chinamobile.ots.util.common.DeviceInfoUtil;
import com.chinamobile.ots.util.common.FileSizeFormatter;
import com.chinamobile.ots.util.common.NetworkUtil;
import com.chinamobile.ots.util.common.SIMUtil;
import com.chinamobile.ots.util.common.support.ReportNetworkUtil;
import com.chinamobile.ots.util.jcommon.TextUtils;

import org.json.JSONObject;

public class DeviceReportInfo {
	private Context context = null;
	private String probeId;
	private String probeVersion;
	private String probeRevision;
	private String userId;
	private String longitude;
	private String latitude;
	private String networkType;
	private String cellInfo;
	private String signalStrength;
	private String internalIp;
	/**
	 * Package-private so IpSearchCallback can store the looked-up address here; it may stay null
	 * or empty when neither source yields one.
	 */
	String externalIp;
	/** The look-up started when no external IP is known here; null when none was needed. */
	IpSearchCallback externalIpLookup;
	private String hostId;
	private String hostName;
	private String hardwareVersion;
	private String manufacturer;
	private String model;
	private String cpu;
	private String resolution;
	private String memorySize;
	private String imsi;
	private String phoneNumber;

	public String getProbeId() {
		this.probeId = SdkSettings.getInstance().getClientKey();
		return probeId;
	}

	public String getProbeVersion() {
		if (isSdkReady()) {
			probeVersion = DeviceState.getInstance().getAppInfo().getVersion();
		} else {
			probeVersion = "";
		}
		return probeVersion;
	}

	public String getProbeRevision() {
		if (isSdkReady()) {
			probeRevision = DeviceState.getInstance().getAppInfo()
					.getRevision();
		} else {
			probeRevision = "";
		}
		return probeRevision;
	}

	public String getUserId() {
		this.userId = SdkSettings.getInstance().getUid();
		return userId;
	}

	public String getLongitude() {
		// An empty string rather than null keeps the lgtd key in the report, because org.json
		// drops a key whose value is put as null.
		if (isLocationReady()) {
			longitude = String.valueOf((DeviceState.getInstance().getLocation()).longitude);
		} else {
			longitude = "";
		}
		return longitude;
	}

	public String getLatitude() {
		if (isLocationReady()) {
			latitude = String.valueOf((DeviceState.getInstance().getLocation()).latitude);
		} else {
			latitude = "";
		}
		return latitude;
	}

	public String getNetworkType() {
		networkType = NetworkUtil.getNetWorkTypes(context);
		return networkType;
	}

	public String getCellInfo() {
		if (isSdkReady()) {
			DeviceState.CellInfo info = DeviceState.getInstance().getCellInfo();
			// Joins four cell fields with "|" in the order LAC, BID, CID, PCI; for example 4100,
			// 0, 12345 and 7 give "4100|0|12345|7". A null CellInfo throws here, and toJson
			// catches it.
			cellInfo = String.valueOf(info.getLac()) + "|" + info.getBid() + "|" + info.getCid() + "|" + info.getPci();
		} else {
			cellInfo = "";
		}
		return cellInfo;
	}

	public String getSignalStrength() {
		// A fresh helper is built and refreshed before reading, so the signal value is taken at
		// call time.
		ReportNetworkUtil networkUtil = new ReportNetworkUtil(context);
		networkUtil.refreshNetWorkMsg(false);
		signalStrength = networkUtil.getNet1Signal();
		return signalStrength;
	}

	public String getInternalIp() {
		internalIp = NetworkUtil.getLocalIP();
		return internalIp;
	}

	public String getExternalIp() {
		return externalIp;
	}

	/**
	 * Any exception from the metrics lookup is ignored and leaves externalIp unchanged, which is
	 * null on the first call, so the remote search runs. Calling this again while the address is
	 * still empty starts another search and replaces externalIpLookup.
	 */
	public void loadExternalIp(){
		try{
			externalIp = DeviceState.getInstance().getMetrics().getExternalIp();
		}catch (Exception e){
			
		}
		// 本地取不到外网IP时，异步查询
		if(TextUtils.isEmpty(externalIp)){
			// The result arrives later, so a toJson() called right after construction can still
			// send a null EXTLIP unless it waits on externalIpLookup first.
			externalIpLookup = new IpSearchCallback(this);
			// The "local" key matches the response.local field that IpSearchCallback reads the
			// address from.
			IPSearchManager.search("local", externalIpLookup);
		}
	}
	
	public String getHostId() {
		// The hid value is the IMSI held in SdkSettings, which differs from getImsi, which reads
		// the SIM through the context.
		this.hostId = SdkSettings.getInstance().getImsi();
		return hostId;
	}

	public String getHardwareVersion() {
		this.hostName = SdkSettings.getInstance().getToken();
		return hostName;
	}

	public String getManufacturer() {
		if (isSdkReady()) {
			hardwareVersion = DeviceState.getInstance().getDeviceInfo()
					.getManufacturer();
		} else {
			hardwareVersion = "";
		}
		return hardwareVersion;
	}

	public String getModel() {
		if (isSdkReady()) {
			manufacturer = DeviceState.getInstance().getDeviceInfo()
					.getModel();
		} else {
			manufacturer = "";
		}
		return manufacturer;
	}

	public String getCpu() {
		if (isSdkReady()) {
			model = DeviceState.getInstance().getDeviceInfo().getCpu();
		} else {
			model = "";
		}
		return model;
	}

	public String getResolution() {
		if (isSdkReady()) {
			cpu = DeviceState.getInstance().getDeviceInfo().getResolution();
		} else {
			cpu = "";
		}
		return cpu;
	}

	public String getMemorySize() {
		if (isSdkReady()) {
			// Total RAM is formatted into a size string using the context; the DeviceState check
			// only decides whether it is read at all.
			resolution = FileSizeFormatter.formatFileSize(context,
					DeviceInfoUtil.getTotalRAMMemory());
		} else {
			resolution = "";
		}
		return resolution;
	}

	public String getImsi() {
		// Read straight from the SIM through the context, with no DeviceState check.
		memorySize = SIMUtil.getIMSI(context);
		return memorySize;
	}

	public String getPhoneNumber() {
		if (isSdkReady()) {
			DeviceState.ProbeInfo probeInfo = DeviceState.getInstance().getProbeInfo();
			if (probeInfo != null) {
				// The result always starts with "phoneno_": a device id of "abc" gives
				// "phoneno_abc", while a missing ProbeInfo, an empty id or an absent DeviceState
				// gives just "phoneno_". SdkSession.reportDeviceInfo sets that device id.
				imsi = "phoneno_"
						+ (TextUtils.isEmpty(probeInfo.getDeviceId()) ? ""
								: probeInfo.getDeviceId());
			} else {
				imsi = "phoneno_";
			}
		} else {
			imsi = "phoneno_";
		}
		return imsi;
	}

	public String getOsRelease() {
		if (isSdkReady()) {
			phoneNumber = DeviceState.getInstance().getDeviceInfo()
					.getOsRelease();
		} else {
			phoneNumber = "";
		}
		return phoneNumber;
	}

	/**
	 * Construction can start a network search; DeviceUpdater relies on externalIpLookup already
	 * being set when this returns.
	 */
	public DeviceReportInfo(Context context) {
		this.context = context;
		loadExternalIp();

	}

	private boolean isSdkReady() {
		// Checks only that the DeviceState singleton exists; its device, app and cell sub-objects
		// are not checked before use.
		return DeviceState.getInstance() != null;
	}

	private boolean isLocationReady() {
		return isSdkReady()
				&& DeviceState.getInstance().getLocation() != null;
	}

	/**
	 * Each getter runs afresh here. If one throws, the keys from that point on are left out, but
	 * the partly filled object is still returned; a null value, such as EXTLIP before the look-up
	 * answers, leaves its key out.
	 */
	public String toJson() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("probeid", getProbeId());
			jsonObject.put("probever", getProbeVersion());
			jsonObject.put("proberev", getProbeRevision());
			jsonObject.put("uid", getUserId());
			jsonObject.put("lgtd", getLongitude());
			jsonObject.put("latd", getLatitude());
			jsonObject.put("mode", getNetworkType());
			jsonObject.put("cellINFO", getCellInfo());
			jsonObject.put("SS", getSignalStrength());
			jsonObject.put("INTLIP", getInternalIp());
			jsonObject.put("EXTLIP", getExternalIp());
			jsonObject.put("hid", getHostId());
			jsonObject.put("hav", getHardwareVersion());
			jsonObject.put("mfr", getManufacturer());
			jsonObject.put("model", getModel());
			jsonObject.put("cpu", getCpu());
			jsonObject.put("res", getResolution());
			jsonObject.put("msize", getMemorySize());
			jsonObject.put("imsi", getImsi());
			jsonObject.put("num", getPhoneNumber());
			jsonObject.put("osrel", getOsRelease());
		} catch (Exception e) {

		}
		return jsonObject.toString();
	}
}
