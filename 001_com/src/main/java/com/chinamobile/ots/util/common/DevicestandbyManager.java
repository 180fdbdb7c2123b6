/*
 * Decides whether the device runs in dual-standby mode and captures its current cellular and Wi-Fi
 * state in a NetworkInfo. The singleton has to be set up through init first. init stores the
 * application context, opens the "serverRes_sp" preferences, starts loading a per-model config and
 * fills a model whitelist. The config is JSON text cached under Build.MODEL, and
 * isDualStandbyConfig reads it. When the config is empty or unreadable, the answer comes from the
 * whitelist instead. getNetworkInfo rereads the cache, picks dual or single standby, and
 * buildNetworkInfo fills the LTE, 3G, GSM and Wi-Fi records from DeviceState and NetworkUtil.
 */
package com.chinamobile.ots.util.common;

import android.content.Context;
import android.os.Build;

import com.chinamobile.ots.collect.DeviceState;
import com.chinamobile.ots.saga.devicestandby.entity.DevicestandbyEntity;
import com.chinamobile.ots.saga.devicestandby.entity.listener.IDevicestandbyListener;
import com.chinamobile.ots.util.jcommon.TextUtils;
import com.chinamobile.ots.util.sharedpreferences.OTSSharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DevicestandbyManager {
	private static DevicestandbyManager instance = null;

	private Context context;
	/**
	 * Filled by init; isModelListed matches Build.MODEL against these entries with exact,
	 * case-sensitive string equality.
	 */
	private List modelWhitelist;
	
	OTSSharedPreferencesUtil preferences;
	/**
	 * Per-model JSON text, set either from the cache or by a later query success, so it can change
	 * after init has returned.
	 */
	String standbyConfig;

	private DevicestandbyManager() {}

	public class GSMNetworkInfo {
		public String networkType;
		public String signal;
		public String cid;
		public String lac;

		@Override
		public final String toString() {
			return "networkType:" + networkType + ", signal:" + signal + ", cid:" + cid + ", lac:" + lac;
		}
	}

	public class LTENetworkInfo {
		public String networkType;
		public String signal;
		public String sinr;
		public String pci;
		public String tac;
		public String ci;

		@Override
		public final String toString() {
			return "networkType:" + networkType + ", signal:" + signal + ", sinr:" + sinr + ", pci:" + pci + ", tac:"
					+ tac + ", ci:" + ci;
		}
	}

	/**
	 * Built only by buildNetworkInfo. Its branches set the flags and assign all four detail
	 * records as non-null objects, but a record a branch skips stays empty with null fields.
	 */
	public class NetworkInfo {
		private boolean dualStandby;
		private boolean standByLTE;
		private boolean standBy3G;
		private boolean standBy2G;
		private boolean standbyWIFI;
		
		public GSMNetworkInfo g3NetworkInfo;
		public GSMNetworkInfo gsmNetworkInfo;
		public LTENetworkInfo letNetworkInfo;
		public WIFINetworkInfo wifiNetworkInfo;
		
		public boolean isDualStandby() {
			return dualStandby;
		}
		public boolean isStandByLTE() {
			return standByLTE;
		}
		public boolean isStandBy3G() {
			return standBy3G;
		}
		public boolean isStandBy2G() {
			return standBy2G;
		}
		public boolean isStandbyWIFI() {
			return standbyWIFI;
		}
		public void setDualStandby(boolean dualStandby) {
			this.dualStandby = dualStandby;
		}
		public void setStandByLTE(boolean standByLTE) {
			this.standByLTE = standByLTE;
		}
		public void setStandBy3G(boolean standBy3G) {
			this.standBy3G = standBy3G;
		}
		public void setStandBy2G(boolean standBy2G) {
			this.standBy2G = standBy2G;
		}
		public void setStandbyWIFI(boolean standbyWIFI) {
			this.standbyWIFI = standbyWIFI;
		}
	
	}
	
	public class WIFINetworkInfo {
		public String networkType;
		public String signal;
		public String ssid;
		public String channel;
		public String frequency;
		
		@Override
		public final String toString() {
			return "networkType:" + networkType + ", signal:" + signal + ", ssid:" + ssid + ", channel:" + channel + ", frequency:" + frequency;
		}
	}
	
	/** Failed queries since init; a failure queries again at once, up to MAX_STANDBY_RETRIES. */
	private int standbyRetries;
	/**
	 * The retry check is a post-increment, so counts 0, 1 and 2 pass: at most three retries, four
	 * queries in all, until init sets the count back to zero.
	 */
	private static final int MAX_STANDBY_RETRIES = 3;

	/**
	 * Reads the per-model config cached under Build.MODEL and, when none is cached, fetches it and
	 * writes it back under the same key.
	 */
	final void loadStandbyConfig() {
		standbyConfig = preferences.getString(Build.MODEL, "");
		if (TextUtils.isEmpty(standbyConfig)) {
			DevicestandbyEntity entity = new DevicestandbyEntity();
			entity.queryDevicestandby(Build.MANUFACTURER, Build.MODEL, new IDevicestandbyListener() {
				@Override
				public void onFailure(String msg) {
					// Each retry calls loadStandbyConfig again, which first rereads the cache
					// before querying; onSuccess never resets the count.
					if (standbyRetries++ < MAX_STANDBY_RETRIES) {
						loadStandbyConfig();
					}
				}
				@Override
				public void onSuccess(int code, String value) {
					// Set from the callback, so code reading standbyConfig right after init may
					// still see the empty string from the cache read.
					standbyConfig = value;
					preferences.setString(Build.MODEL, standbyConfig);
				}
			});
		}
	} 
	     
		/**
		 * Fills a GSM-style record with the given type label plus the GSM signal, cell id and LAC
		 * that DeviceState holds now; callers use it for both the 3G and the 2G slot.
		 */
		private GSMNetworkInfo buildGsmInfo(String networkType) {
			SIMUtil.getOperatorInfo(context);
			GSMNetworkInfo m_gsmInfo = new GSMNetworkInfo();		
			DeviceState state = DeviceState.getInstance();		
			m_gsmInfo.networkType = networkType;		
			m_gsmInfo.signal = state.getSignalInfo().getGsmSignal();

			m_gsmInfo.cid = state.getCellInfo().getCid();
			m_gsmInfo.lac = state.getCellInfo().getLac();	
			if ((m_gsmInfo.networkType != null && !m_gsmInfo.networkType.contains("N/A") && !m_gsmInfo.networkType.equals(""))
					&& m_gsmInfo.signal != null && !m_gsmInfo.signal.contains("N/A")) {
				// validity check only; the result is not used
			}	
			return m_gsmInfo;
		}
		
	/**
	 * Like buildGsmInfo, but takes LTE signal, SINR, CI, PCI and TAC from DeviceState.
	 */
	private LTENetworkInfo buildLteInfo(String networkType) {
		SIMUtil.getOperatorInfo(context);
		LTENetworkInfo m_lteInfo = new LTENetworkInfo();
		DeviceState state = DeviceState.getInstance();
		m_lteInfo.networkType = networkType;
		m_lteInfo.signal = state.getSignalInfo().getLteSignal();
		m_lteInfo.sinr = state.getSignalInfo().getLteSinr();
		m_lteInfo.ci = state.getCellInfo().getCi();
		m_lteInfo.pci = state.getCellInfo().getPci();
		m_lteInfo.tac = state.getCellInfo().getTac();
		return m_lteInfo;
	}
	
	/**
	 * Returns false when the list is null or empty, as it is before init has filled it.
	 */
	private boolean isModelListed() {
		if (modelWhitelist == null || modelWhitelist.isEmpty()) {
			return false;
		}
		return modelWhitelist.contains(Build.MODEL);
	}
	
	/**
	 * Expects a JSON array of objects that each have a "voicemode" key. Every entry overwrites
	 * flag, so only the last entry counts: [{"voicemode":"DSB"},{"voicemode":"CSFB"}] gives false.
	 * An empty voicemode defers to the whitelist. Text that is not an array, or an entry without
	 * the key, throws JSONException and the whole answer comes from the whitelist. An empty array
	 * "[]" gives false without checking the whitelist.
	 */
	private boolean isDualStandbyConfig(String config) {

		if (config == null || "".equals(config)) {
			return isModelListed();
		}
		
		boolean flag = false;
		try {
			JSONArray array = new JSONArray(config);
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				if (object != null) {
					String voicemode = object.getString("voicemode");
					if (voicemode == null || "".equals(voicemode)) {
						flag = isModelListed();
					} else if ("DSB".equals(voicemode) || voicemode.contains("双待")) {
						flag = true;
					} else {
						flag = false;
					}
				} else {
					flag = isModelListed();
				}
			}
		} catch (JSONException e) {
			flag = isModelListed();
		}
		return flag;
	}

	/**
	 * Branches first on dualStandby, then on the in-use type. In dual mode, LTE also sets
	 * standBy2G and fills a GSM record labelled "GSM" next to the LTE one; single mode fills only
	 * the in-use record. With no cellular type but Wi-Fi connected, all three cellular records are
	 * filled with the reported type. With neither, LTE is labelled "N/A", plus GSM "N/A" only in
	 * dual mode.
	 */
	private NetworkInfo buildNetworkInfo(boolean dualStandby) {
		String operator = SIMUtil.getOperatorInfo(context);
		NetworkInfo nInfo = new NetworkInfo();
		nInfo.dualStandby = dualStandby;
		String inUseNetworkType = NetworkUtil.getCurrentInUseNetworkType(context);
		LTENetworkInfo letNetworkInfo = new LTENetworkInfo();
		GSMNetworkInfo gsmNetworkInfo = new GSMNetworkInfo();
		GSMNetworkInfo g3NetworkInfo = new GSMNetworkInfo();
		if (dualStandby) {
			// inUseNetworkType must be non-null here, since it is compared directly against "LTE",
			// "3G" and "2G".
			if (inUseNetworkType.equals("LTE")) {
				nInfo.standByLTE = true;
				nInfo.standBy3G = false;
				nInfo.standBy2G = true;
				nInfo.standbyWIFI = NetworkUtil.isWifiConnected(context);
				letNetworkInfo = buildLteInfo(NetworkUtil.getNetWorkTypes(context, operator));
				gsmNetworkInfo = buildGsmInfo("GSM");
			} else if (inUseNetworkType.equals("3G")) {
				nInfo.standByLTE = false;
				nInfo.standBy3G = true;
				nInfo.standBy2G = false;
				nInfo.standbyWIFI = NetworkUtil.isWifiConnected(context);
				g3NetworkInfo = buildGsmInfo(NetworkUtil.getNetWorkTypes(context, operator));
			} else if (inUseNetworkType.equals("2G")) {
				nInfo.standByLTE = false;
				nInfo.standBy3G = false;
				nInfo.standBy2G = true;
				nInfo.standbyWIFI = NetworkUtil.isWifiConnected(context);
				gsmNetworkInfo = buildGsmInfo(NetworkUtil.getNetWorkTypes(context, operator));
			} else {
				if (NetworkUtil.isWifiConnected(context)) {
					nInfo.standByLTE = false;
					nInfo.standBy3G = false;
					nInfo.standBy2G = false;
					nInfo.standbyWIFI = true;
					letNetworkInfo = buildLteInfo(NetworkUtil.getNetWorkTypes(context, operator));
					g3NetworkInfo = buildGsmInfo(NetworkUtil.getNetWorkTypes(context, operator));
					gsmNetworkInfo = buildGsmInfo(NetworkUtil.getNetWorkTypes(context, operator));
				} else {
					nInfo.standByLTE = false;
					nInfo.standBy3G = false;
					nInfo.standBy2G = false;
					nInfo.standbyWIFI = false;
					letNetworkInfo = buildLteInfo("N/A");
					gsmNetworkInfo = buildGsmInfo("N/A");
				}
			}
		} else {
			if (inUseNetworkType.equals("LTE")) {
				nInfo.standByLTE = true;
				nInfo.standBy3G = false;
				nInfo.standBy2G = false;
				nInfo.standbyWIFI = NetworkUtil.isWifiConnected(context);
				letNetworkInfo = buildLteInfo(NetworkUtil.getNetWorkTypes(context, operator));
			} else if (inUseNetworkType.equals("3G")) {
				nInfo.standByLTE = false;
				nInfo.standBy3G = true;
				nInfo.standBy2G = false;
				nInfo.standbyWIFI = NetworkUtil.isWifiConnected(context);
				g3NetworkInfo = buildGsmInfo(NetworkUtil.getNetWorkTypes(context, operator));
			} else if (inUseNetworkType.equals("2G")) {
				nInfo.standByLTE = false;
				nInfo.standBy3G = false;
				nInfo.standBy2G = true;
				nInfo.standbyWIFI = NetworkUtil.isWifiConnected(context);
				gsmNetworkInfo = buildGsmInfo(NetworkUtil.getNetWorkTypes(context, operator));
			} else {
				if (NetworkUtil.isWifiConnected(context)) {
					nInfo.standByLTE = false;
					nInfo.standBy3G = false;
					nInfo.standBy2G = false;
					nInfo.standbyWIFI = true;
					letNetworkInfo = buildLteInfo(NetworkUtil.getNetWorkTypes(context, operator));
					g3NetworkInfo = buildGsmInfo(NetworkUtil.getNetWorkTypes(context, operator));
					gsmNetworkInfo = buildGsmInfo(NetworkUtil.getNetWorkTypes(context, operator));
				} else {
					nInfo.standByLTE = false;
					nInfo.standBy3G = false;
					nInfo.standBy2G = false;
					nInfo.standbyWIFI = false;
					letNetworkInfo = buildLteInfo("N/A");
				}
			}
			
		}
		// The records are copied over even when a branch left them as fresh empty objects, which
		// keeps all three fields non-null.
		nInfo.letNetworkInfo = letNetworkInfo;
		nInfo.g3NetworkInfo = g3NetworkInfo;
		nInfo.gsmNetworkInfo = gsmNetworkInfo;

		// The Wi-Fi record is filled on every path, independent of the standby flags; its type is
		// "WIFI" only when getWifiState reports "CONNECTED".
		WIFINetworkInfo wifiNetworkInfo = new WIFINetworkInfo();
		wifiNetworkInfo.networkType = NetworkUtil.getWifiState(context).equals("CONNECTED") ? "WIFI" : "N/A";
		wifiNetworkInfo.signal = NetworkUtil.getWifiSingal(context);
		wifiNetworkInfo.ssid = NetworkUtil.getWifiSSID(context);
		wifiNetworkInfo.channel = NetworkUtil.getWifiChannel(context);
		wifiNetworkInfo.frequency = NetworkUtil.getWifiFrequency(context);
		nInfo.wifiNetworkInfo = wifiNetworkInfo;
		return nInfo;
		
	}

	/**
	 * Creates the single instance on first use; the second null check inside the lock stops two
	 * first callers racing past the outer check from each creating one.
	 */
	public static DevicestandbyManager getInstance() {
		if (instance == null) {
			synchronized (DevicestandbyManager.class) {
				if (instance == null) {
					instance = new DevicestandbyManager();
				}
			}
		}
		return instance;
	}

	/**
	 * Must run before isDualStandby or getNetworkInfo, which both use preferences. Calling it
	 * again replaces the context and preferences, resets the retry count, reloads the config and
	 * rebuilds the whitelist. It returns the same singleton.
	 */
	public DevicestandbyManager init(Context context) {
		this.context = context.getApplicationContext();
		this.preferences = new OTSSharedPreferencesUtil(context, "serverRes_sp");
		standbyRetries = 0;
		loadStandbyConfig();
		
		// A new list on each init, so repeated init calls do not stack duplicate entries.
		modelWhitelist = new ArrayList<String>();
		modelWhitelist.add("GT-N7108D");
		modelWhitelist.add("Coolpad 8736");
		modelWhitelist.add("L39t");
		modelWhitelist.add("M35t");
		modelWhitelist.add("Coolpad 8720L");
		modelWhitelist.add("GT-I9508C");
		modelWhitelist.add("SM-N9008V");
		modelWhitelist.add("XM50t");
		modelWhitelist.add("HTC 8088");
		modelWhitelist.add("K-Touch Tou ch 1");
		modelWhitelist.add("ZTE U9815");
		modelWhitelist.add("HUAWEI G716-L070");
		modelWhitelist.add("LG-E985T");
		modelWhitelist.add("HUAWEI C199");
		modelWhitelist.add("vivo X710L");
		modelWhitelist.add("vivo Xplay3S");
		modelWhitelist.add("H60-L01");
		modelWhitelist.add("ZTE Grand S II LTE");
		modelWhitelist.add("MI 4C");
		modelWhitelist.add("HTC M8t");
		return getInstance();
	}	

	/**
	 * Uses the field as it stands without rereading preferences, unlike getNetworkInfo; an empty
	 * config leaves the decision to the whitelist.
	 */
	public boolean isDualStandby() {
		if (standbyConfig == null || standbyConfig.equals("")) {
			return isModelListed();
		}
		
		return isDualStandbyConfig(standbyConfig);
	}
	
	public NetworkInfo getNetworkInfo() {
		// Rereading the cache picks up a config that a query stored after init, even if the field
		// was changed elsewhere.
		standbyConfig = preferences.getString(Build.MODEL,"");
		NetworkInfo info = null;
		if (standbyConfig == null || standbyConfig.equals("")) {
			info = buildNetworkInfo(isModelListed());
		} else {
			info = buildNetworkInfo(isDualStandbyConfig(standbyConfig));
		}
		return info;
	}

}
