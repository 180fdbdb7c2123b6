/*
 * Collects the device's cellular, WLAN and GPS readings into display strings for a report.
 * refreshNetWorkMsg reads one snapshot from the DevicestandbyManager singleton and fills the
 * fields, which the getters then return. Placeholders "--" and "--/--" stand for missing values,
 * and each cell value passes through EnginReportStringUtil.na_Unknown2Line, so null, empty,
 * "null", N/A and UNKNOWN show as "--". A branch that does not apply leaves earlier values in
 * place, so fields can carry over from a previous refresh.
 */
package com.chinamobile.ots.util.common.support;

import android.content.Context;

import com.chinamobile.ots.collect.DeviceState;
import com.chinamobile.ots.util.common.DevicestandbyManager;
import com.chinamobile.ots.util.common.NetworkUtil;
import com.chinamobile.ots.util.common.SIMUtil;
import com.chinamobile.ots.util.gps.LocationData;

public class ReportNetworkUtil {

	// /////////// 网络类 相关///////////////
	private String net1Cell = "--/--";// 主网络，网络1-cell id
	private String net2Cell = "--/--";// 副网络，网络2-cell id
	private String net1Type = "--";// 网络1-网种
	private String net2Type = "--";// 网络2-网种
	private String net1Signal = "--";// 网络1-主网络强度
	private String net2Signal = "--";// 网络2-副网络强度
	private String net1Sinr = "--";// 网络1-网络质量sinr
	private String net2Sinr = "--";// 网络2-网络质量sinr
	private String wifiSignal = "--";// Wlan-强度
	/**
	 * gps, gpsSpeed and currentNetworkStr stay null until a refresh that gets non-null network
	 * info.
	 */
	private String gps;// GPS
	private String gpsSpeed;// GPS-车速
	private String currentNetworkStr;// 当前正在使用的网络
	private String connectedNetwork = "--";// 网络1+网络2+wifi-正在使用
	private Context context;

	/**
	 * Last snapshot from DevicestandbyManager; it is null before the first refresh or when the
	 * manager returned none.
	 */
	private DevicestandbyManager.NetworkInfo net;

	public ReportNetworkUtil(Context context) {
		super();
		this.context = context;
	}

	public String getConnectedNetwork() {
		return connectedNetwork;
	}

	public String getCurrentNetworkStr() {
		return currentNetworkStr;
	}

	public String getGps() {
		return gps;
	}

	public String getGpsSpeed() {
		return gpsSpeed;
	}


	public DevicestandbyManager.NetworkInfo getNet() {
		return net;
	}

	public String getNet1Cell() {
		return net1Cell;
	}

	public String getNet1Signal() {
		return net1Signal;
	}

	public String getNet1Sinr() {
		return net1Sinr;
	}

	public String getNet1Type() {
		return net1Type;
	}

	public String getNet2Cell() {
		return net2Cell;
	}

	public String getNet2Signal() {
		return net2Signal;
	}

	public String getNet2Sinr() {
		return net2Sinr;
	}

	public String getNet2Type() {
		return net2Type;
	}

	public String getWifiSignal() {
		return wifiSignal;
	}

	/**
	 * 刷新网络数据
	 * @param isCellId LTE小区显示ci为true，显示pci为false
	 */
	public void refreshNetWorkMsg(boolean isCellId) {
		// With no snapshot the method returns without touching any field, so every getter keeps
		// its previous value, GPS included.
		net = DevicestandbyManager.getInstance().getNetworkInfo();
		if (net != null) {
			currentNetworkStr = NetworkUtil.getCurrentNetwork(context);
			if ("WIFI".equals(currentNetworkStr)) {
				connectedNetwork = "WIFI";
			} else {
				connectedNetwork = NetworkUtil.getNetWorkTypes(context,
						SIMUtil.getOperatorInfo(context));
			}
			if (net != null) {
				DevicestandbyManager.LTENetworkInfo letNetworkInfo = net.letNetworkInfo;
				DevicestandbyManager.GSMNetworkInfo g3NetworkInfo = net.g3NetworkInfo;
				DevicestandbyManager.GSMNetworkInfo gsmNetworkInfo = net.gsmNetworkInfo;
				DevicestandbyManager.WIFINetworkInfo wifiNetworkInfo = net.wifiNetworkInfo;
				boolean standBy_2G = net.isStandBy2G();
				boolean standBy_3G = net.isStandBy3G();
				boolean standBy_LTE = net.isStandByLTE();
				boolean standBy_WIFI = net.isStandbyWIFI();
				boolean standBy_DualNet = net.isDualStandby();
				// In dual standby, LTE when present is network 1 and 3G, else 2G, is network 2.
				// Without LTE, network 1 is 3G, else 2G, and network 2 is cleared.
				if (standBy_DualNet) {
					if (standBy_LTE) {
						// 如果是isLTE网络，那么lte为主网络，3g2g有则为辅助网络
						if (isCellId) {
							net1Cell = EnginReportStringUtil
									.na_Unknown2Line(letNetworkInfo.tac)
									+ "/"
									+ EnginReportStringUtil
											.na_Unknown2Line(letNetworkInfo.ci);
						} else {
							net1Cell = EnginReportStringUtil
									.na_Unknown2Line(letNetworkInfo.tac)
									+ "/"
									+ EnginReportStringUtil
											.na_Unknown2Line(letNetworkInfo.pci);
						}

						net1Type = EnginReportStringUtil
								.na_Unknown2Line(letNetworkInfo.networkType);
						net1Signal = EnginReportStringUtil
								.na_Unknown2Line(letNetworkInfo.signal);
						net1Sinr = EnginReportStringUtil
								.na_Unknown2Line(letNetworkInfo.sinr);
						// If neither 3G nor 2G is on standby here, the network 2 fields keep their
						// values from the previous refresh.
						if (standBy_3G) {
							net2Cell = EnginReportStringUtil
									.na_Unknown2Line(g3NetworkInfo.lac)
									+ "/"
									+ EnginReportStringUtil
											.na_Unknown2Line(g3NetworkInfo.cid);
							net2Type = EnginReportStringUtil
									.na_Unknown2Line(g3NetworkInfo.networkType);
							net2Signal = EnginReportStringUtil
									.na_Unknown2Line(g3NetworkInfo.signal);
							// 2G and 3G readings carry no SINR, so it is fixed to "--".
							net2Sinr = "--";
						} else if (standBy_2G) {
							net2Cell = EnginReportStringUtil
									.na_Unknown2Line(gsmNetworkInfo.lac)
									+ "/"
									+ EnginReportStringUtil
											.na_Unknown2Line(gsmNetworkInfo.cid);
							net2Type = EnginReportStringUtil
									.na_Unknown2Line(gsmNetworkInfo.networkType);
							net2Signal = EnginReportStringUtil
									.na_Unknown2Line(gsmNetworkInfo.signal);
							net2Sinr = "--";
						}
					} else {
						// 如果不是lte的话，双待优先3g网络，3g无则2g
						if (standBy_3G) {
							// Here lac and cid are joined before cleanup, so only N/A or UNKNOWN
							// inside the joined text is replaced: "N/A/1234" becomes "--/1234".
							net1Cell = EnginReportStringUtil
									.na_Unknown2Line(g3NetworkInfo.lac
											+ "/" + g3NetworkInfo.cid);
							net1Type = EnginReportStringUtil
									.na_Unknown2Line(g3NetworkInfo.networkType);
							net1Signal = EnginReportStringUtil
									.na_Unknown2Line(g3NetworkInfo.signal);
							net1Sinr = "--";
						} else if (standBy_2G) {
							net1Cell = EnginReportStringUtil
									.na_Unknown2Line(gsmNetworkInfo.lac
											+ "/" + gsmNetworkInfo.cid);
							net1Type = EnginReportStringUtil
									.na_Unknown2Line(gsmNetworkInfo.networkType);
							net1Signal = EnginReportStringUtil
									.na_Unknown2Line(gsmNetworkInfo.signal);
							net1Sinr = "--";
						}
						net2Cell = "--";
						net2Type = "--";
						net2Signal = "--";
						net2Sinr = "--";
					}
				} else {
					// In single standby, network 1 is LTE, else 3G, else 2G. If none is on
					// standby, its fields keep their previous values.
					if (standBy_LTE) {
						if (isCellId) {
							net1Cell = EnginReportStringUtil
									.na_Unknown2Line(letNetworkInfo.tac)
									+ "/"
									+ EnginReportStringUtil
											.na_Unknown2Line(letNetworkInfo.ci);
						} else {
							net1Cell = EnginReportStringUtil
									.na_Unknown2Line(letNetworkInfo.tac)
									+ "/"
									+ EnginReportStringUtil
											.na_Unknown2Line(letNetworkInfo.pci);
						}
						net1Type = EnginReportStringUtil
								.na_Unknown2Line(letNetworkInfo.networkType);
						net1Signal = EnginReportStringUtil
								.na_Unknown2Line(letNetworkInfo.signal);
						net1Sinr = EnginReportStringUtil
								.na_Unknown2Line(letNetworkInfo.sinr);
					} else {
						if (standBy_3G) {
							net1Cell = EnginReportStringUtil
									.na_Unknown2Line(g3NetworkInfo.lac)
									+ "/"
									+ EnginReportStringUtil
											.na_Unknown2Line(g3NetworkInfo.cid);
							net1Type = EnginReportStringUtil
									.na_Unknown2Line(g3NetworkInfo.networkType);
							net1Signal = EnginReportStringUtil
									.na_Unknown2Line(g3NetworkInfo.signal);
							net1Sinr = "--";
						} else if (standBy_2G) {
							net1Cell = EnginReportStringUtil
									.na_Unknown2Line(gsmNetworkInfo.lac)
									+ "/"
									+ EnginReportStringUtil
											.na_Unknown2Line(gsmNetworkInfo.cid);
							net1Type = EnginReportStringUtil
									.na_Unknown2Line(gsmNetworkInfo.networkType);
							net1Signal = EnginReportStringUtil
									.na_Unknown2Line(gsmNetworkInfo.signal);
							net1Sinr = "--";
						}
					}
					// Network 2 is shown only in dual standby, so here it is reset, with the
					// two-part placeholder.
					net2Cell = "--/--";
					net2Type = "--";
					net2Signal = "--";
					net2Sinr = "--";
				}
				// The WLAN signal is copied as is, without the "--" cleanup, and keeps its old
				// value when WLAN is not on standby.
				if (standBy_WIFI) {
					wifiSignal = wifiNetworkInfo.signal;
				}
			}
			DeviceState state = DeviceState.getInstance();
			// The GPS strings are reset on every refresh, so they fall back to "--" when
			// DeviceState or its location is missing.
			gps = "--";
			gpsSpeed = "--";
			if (state != null) {
				LocationData data = state.getLocation(); 
				// -1 is the LocationData default for an unknown coordinate, so both must be known.
				// The text puts longitude first, e.g. "116.3 39.9".
				gps = data==null?"--":data.longitude != -1 && data.latitude != -1?
								data.longitude + " " + data.latitude: "--";
				// A speed of -1 shows as "--"; any other float is printed as is, so 12.5 gives
				// "12.5".
				gpsSpeed = data==null?"--": (data.speed == -1 ? "--"
						: data.speed) + "";
			}
		}
	}

}
