/*
 * Static helpers that describe the device's current data connection as a text label.
 * getCurrentNetworkUseMethoddispatchNetWorkTypes reads the active connection and returns "WIFI"
 * for Wi-Fi. For mobile data it turns the radio subtype into a short name through
 * switchToGetLocalNetworkType, then refines 3G and LTE names using the operator label that
 * getOperationInfo derives from subscriber ID prefixes. getActiveSubtypeName backs up subtypes the
 * switch has no case for, and getNetWorkType is a separate mapping from the telephony network
 * type. Shared DecimalFormat and SimpleDateFormat instances are also kept here as static fields.
 */
package com.evrerel.ots.plugin.dns.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

public class UtilsMethod {

	/**
	 * "#.##" drops trailing zeros and keeps at most two decimals, so 3.14159 prints as "3.14" and
	 * 2.0 as "2". The "0.0", "0.00" and "0.000" forms below always print a fixed count, so 1.5
	 * with decFormat3 gives "1.50". Rounding is the DecimalFormat default, half-even, so 0.125
	 * with decFormat3 gives "0.12".
	 */
	public static DecimalFormat decFormat = new DecimalFormat("#.##");
	public static DecimalFormat decFormat2 = new DecimalFormat("0.0");
	public static DecimalFormat decFormat3 = new DecimalFormat("0.00");
	public static DecimalFormat decFormat4 = new DecimalFormat("0.000");
	/**
	 * Keeps up to six decimals without padding, so 0.5 prints as "0.5".
	 */
	public static DecimalFormat decFormat5 = new DecimalFormat("#.######");

	/**
	 * These formatters use the default locale and time zone, and each instance is shared by every
	 * caller. SimpleDateFormat keeps mutable internal state, so use from several threads at once
	 * needs outside synchronization.
	 */
	public static SimpleDateFormat sdFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
	public static SimpleDateFormat sdFormat1 = new SimpleDateFormat("MM/dd/yy HH:mm");
	public static SimpleDateFormat sdFormat2 = new SimpleDateFormat("yyyy-MM-dd_HH_mm_ss");
	public static SimpleDateFormat sdFormat3 = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
	public static SimpleDateFormat sdFormat4 = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss_SSS");


	/**
	 * Returns "WIFI", a mobile technology label, or "UNKNOWN". "UNKNOWN" comes back when the
	 * context is null, the connectivity lookup throws, nothing is connected or connecting, or the
	 * active network is neither Wi-Fi nor mobile.
	 */
	public static String getCurrentNetworkUseMethoddispatchNetWorkTypes(Context mContext) {

		String network_type = "UNKNOWN";

		if (mContext != null) {
			NetworkInfo active_network;
			try {
				ConnectivityManager conn = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
				active_network = conn.getActiveNetworkInfo();
			} catch (Exception e) {
				return network_type;
			}

			if (active_network != null && active_network.isConnectedOrConnecting()) {
				if (active_network.getType() == ConnectivityManager.TYPE_WIFI) {
					network_type = "WIFI";
				} else if (active_network.getType() == ConnectivityManager.TYPE_MOBILE) {
					ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
					NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
					// The subtype is a TelephonyManager NETWORK_TYPE constant, and its text name
					// from the switch drives all the branches below.
					int currentType = activeNetInfo.getSubtype();
					String res = switchToGetLocalNetworkType(currentType, mContext);
					// Operator label such as "CMCC(00)" or "N/A". Only contains() is applied to
					// it, so the number in parentheses has no effect, and "N/A" matches none of
					// the operator checks.
					String operation = getOperationInfo(mContext);
					// keep the raw type name unless a more specific one is found below
					network_type = res;
					if (res.equalsIgnoreCase("1xRTT")) {
						network_type = "CDMA 1x";
					} else if (res.equalsIgnoreCase("CDMA")) {
						network_type = "CDMA";
					} else if (res.equalsIgnoreCase("EDGE")) {
						network_type = "EDGE";
					} else if (res.equalsIgnoreCase("eHRPD")) {
						network_type = "eHRPD";
					} else if (res.equalsIgnoreCase("EVDO rev. 0")) {
						network_type = "CDMA EVDO 0";
					} else if (res.equalsIgnoreCase("EVDO rev. A")) {
						network_type = "CDMA EVDO A";
					} else if (res.equalsIgnoreCase("EVDO rev. B")) {
						network_type = "CDMA EVDO B";
					} else if (res.equalsIgnoreCase("GPRS")) {
						network_type = "GPRS";
					} else if (res.equalsIgnoreCase("HSDPA")) {
						// Worked case: subtype HSDPA with an ID starting 46001 gives operation
						// "CUCC(01)", so the result is "WCDMA HSDPA". With a CTCC or unmatched
						// label the raw "HSDPA" stays.
						if (operation.contains("CMCC")) {
							network_type = "TD-SCDMA HSDPA";
						} else if (operation.contains("CUCC") || operation.contains("CMPAK")) {
							network_type = "WCDMA HSDPA";
						} else if (operation.contains("CTCC")) {
						}
					} else if (res.equalsIgnoreCase("HSPA")) {
						if (operation.contains("CMCC")) {
							network_type = "TD-SCDMA HSPA";
						} else if (operation.contains("CUCC") || operation.contains("CMPAK")) {
							network_type = "WCDMA HSPA";
						} else if (operation.contains("CTCC")) {
						}
					} else if (res.equalsIgnoreCase("HSPA+")) {
						if (operation.contains("CMCC")) {
							network_type = "TD-SCDMA HSDPA";
						} else if (operation.contains("CUCC") || operation.contains("CMPAK")) {
							network_type = "WCDMA HSPA+";
						} else if (operation.contains("CTCC")) {
						}
					} else if (res.equalsIgnoreCase("HSUPA")) {
						if (operation.contains("CMCC")) {
							network_type = "TD-SCDMA HSUPA";
						} else if (operation.contains("CUCC") || operation.contains("CMPAK")) {
							network_type = "WCDMA HSUPA";
						} else if (operation.contains("CTCC")) {

						}
					} else if (res.equalsIgnoreCase("LTE")) {
						// LTE splits by operator only. A CMCC label gives "TD-LTE"; CUCC, CMPAK
						// and CTCC labels give "FDD-LTE"; any other label keeps "LTE".
						if (operation.contains("CMCC")) {
							network_type = "TD-LTE";
						} else if (operation.contains("CUCC") || operation.contains("CMPAK")) {
							network_type = "FDD-LTE";
						} else if (operation.contains("CTCC")) {
							network_type = "FDD-LTE";
						}
					} else if (res.equalsIgnoreCase("UMTS")) {
						if (operation.contains("CMCC")) {
							network_type = "TD-SCDMA";
						} else if (operation.contains("CUCC") || operation.contains("CMPAK")) {
							network_type = "WCDMA";
						} else if (operation.contains("CTCC")) {
						}
					}
				}
			}
		}

		return network_type;
	}

	/**
	 * Maps a TelephonyManager subtype constant to the short names the caller compares against. The
	 * context is used only by the default branch.
	 */
	private static String switchToGetLocalNetworkType(int networkType, Context mContext) {

		String res;
		switch (networkType) {
			case TelephonyManager.NETWORK_TYPE_1xRTT:
				res = "1xRTT";
				break;
			case TelephonyManager.NETWORK_TYPE_CDMA:
				res = "CDMA";
				break;
			case TelephonyManager.NETWORK_TYPE_EDGE:
				res = "EDGE";
				break;
			case TelephonyManager.NETWORK_TYPE_EHRPD:
				res = "eHRPD";
				break;
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
				res = "EVDO rev. 0";
				break;
			case TelephonyManager.NETWORK_TYPE_EVDO_A:
				res = "EVDO rev. A";
				break;
			case TelephonyManager.NETWORK_TYPE_EVDO_B:
				res = "EVDO rev. B";
				break;
			case TelephonyManager.NETWORK_TYPE_GPRS:
				res = "GPRS";
				break;
			case TelephonyManager.NETWORK_TYPE_HSDPA:
				res = "HSDPA";
				break;
			case TelephonyManager.NETWORK_TYPE_HSPA:
				res = "HSPA";
				break;
			case TelephonyManager.NETWORK_TYPE_HSPAP:
				res = "HSPA+";
				break;
			case TelephonyManager.NETWORK_TYPE_HSUPA:
				res = "HSUPA";
				break;
			case TelephonyManager.NETWORK_TYPE_IDEN:
				res = "iDen";
				break;

			case TelephonyManager.NETWORK_TYPE_LTE:
				res = "LTE";
				break;
			case TelephonyManager.NETWORK_TYPE_UMTS:
				res = "UMTS";
				break;
			case TelephonyManager.NETWORK_TYPE_UNKNOWN:
				// An unknown subtype is reported as "EDGE" only for one Build.MODEL value, matched
				// ignoring case; all other models get "UNKNOWN".
				if (Build.MODEL.equalsIgnoreCase("HTC M8f")) {
					res = "EDGE";
				} else {
					res = "UNKNOWN";
				}
				break;
			case 17:  // TD-SCDMA
				res = "TD-SCDMA";
				break;
			default:
				// Subtypes without a case fall back to the platform subtype name of the active
				// network. Such names, like "iDen" and "TD-SCDMA" above, match no branch in the
				// caller and are returned unchanged.
				res = getActiveSubtypeName(mContext);
				break;
		}
		return res;
	}

	/**
	 * Never returns null. It returns "N/A" for a null context, and also when the telephony lookup
	 * or the subscriber ID read throws, after printing the stack trace.
	 */
	public static String getOperationInfo(Context context) {
		String operationinfo = "N/A";
		if (context == null) return operationinfo;

		try {
			TelephonyManager teltele = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			operationinfo = getOperationInfo(teltele);
			return operationinfo;

		} catch (Exception telph) {
			if (telph != null) {

				telph.printStackTrace();
			}
		}
		return operationinfo;
	}

	/**
	 * Picks an operator label from a five-character prefix of the subscriber ID; a null ID or an
	 * unlisted prefix gives "N/A", so the result is never null. tm must be non-null. Example: an
	 * ID beginning 46007 passes the first outer test, and the third inner check sets "CMCC(07)".
	 */
	public static String getOperationInfo(TelephonyManager tm) {
		String imsi = tm.getSubscriberId();
		String operationinfo = null;
		if (imsi != null) {
			if (imsi.startsWith("46000") || imsi.startsWith("46002") || imsi.startsWith("46007")) {
				//中国移动
				if (imsi.startsWith("46000")) {
					operationinfo = "CMCC(00)";
				}
				if (imsi.startsWith("46002")) {
					operationinfo = "CMCC(02)";
				}
				if (imsi.startsWith("46007")) {
					operationinfo = "CMCC(07)";
				}
			} else if (imsi.startsWith("46001") || imsi.startsWith("46006")) {
				//中国联通
				if (imsi.startsWith("46001")) {
					operationinfo = "CUCC(01)";
				}
				if (imsi.startsWith("46006")) {
					operationinfo = "CUCC(06)";
				}
			} else if (imsi.startsWith("46003") || imsi.startsWith("46005")) {
				//中国电信
				if (imsi.startsWith("46003")) {
					operationinfo = "CTCC(03)";
				}
				if (imsi.startsWith("46005")) {
					operationinfo = "CTCC(05)";
				}
			} else if (imsi.startsWith("46020")) {
				operationinfo = "--(20)";

			} else if (imsi.startsWith("41004")) {

				// The CMPAK text in this label is what lets the mobile-data mapping treat this
				// prefix like the CUCC group.
				operationinfo = "ZONG CMPAK(04)";

			} else {
				operationinfo = "N/A";
			}
		} else {
			operationinfo = "N/A";
		}
		return operationinfo;
	}

	/**
	 * Maps TelephonyManager.getNetworkType() codes 0 through 10 to Chinese labels. Every other
	 * value, whether above 10 or negative, gives "TD-LTE".
	 */
	public static String getNetWorkType(TelephonyManager tm) {

		int nwID = tm.getNetworkType();
		String networkType;
		switch (nwID) {
			case 0:
				networkType = "未知网络";
				break;
			case 1:
				networkType = "GPRS网络";
				break;
			case 2:
				networkType = "EDGE网络";
				break;
			case 3:
				networkType = "UMTS网络";
				break;
			case 4:
				networkType = "CDMA网络,IS95A 或 IS95B.";
				break;
			case 5:
				networkType = "EVDO网络, revision 0.";
				break;
			case 6:
				networkType = "EVDO网络, revision A.";
				break;
			case 7:
				networkType = "1xRTT网络";
				break;
			case 8:
				networkType = "HSDPA网络";
				break;
			case 9:
				networkType = "HSUPA网络";
				break;
			case 10:
				networkType = "HSPA网络";
				break;
			default:
				networkType = "TD-LTE";
				break;
		}

		return networkType;
	}


	/**
	 * Returns the platform subtype name of the active network, or "UNKNOWN" for a null context, no
	 * connection, or any exception. Wi-Fi is not filtered out here.
	 */
	public static String getActiveSubtypeName(Context context) {

		String res = "UNKNOWN";
		if (context != null) {
			try {
				ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo active_network = conn.getActiveNetworkInfo();

				if (active_network != null && active_network.isConnectedOrConnecting()) {

					ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
					NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
					res = activeNetInfo.getSubtypeName();
				}
			} catch (Exception e) {

			}
		}
		return res;


	}
}
