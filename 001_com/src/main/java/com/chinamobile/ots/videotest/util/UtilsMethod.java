/*
 * Turns the device's active connection into a readable network label and maps the SIM's IMSI
 * prefix to an operator label. getCurrentNetworkUseMethoddispatchNetWorkTypes reads the active
 * connection and, for mobile data, passes the subtype to switchNetWorkType. That method first gets
 * a base label from switchToGetLocalNetworkType, then refines 3G and LTE labels with the operator
 * label from getOperationInfo. getcurrentNetwork and getActiveSubtypeName return the platform's
 * own subtype name instead. The public static format fields are shared by all callers.
 */
package com.chinamobile.ots.videotest.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

public class UtilsMethod {


    /**
     * Number patterns: "#.##" turns 3.14159 into "3.14" and 2.0 into "2". "0.0", "0.00" and
     * "0.000" always keep one, two or three decimals, so 2 becomes "2.0", "2.00" or "2.000".
     * "#.######" keeps up to six decimals.
     */
    public static DecimalFormat decFormat = new DecimalFormat("#.##");
    public static DecimalFormat decFormat2 = new DecimalFormat("0.0");
    public static DecimalFormat decFormat3 = new DecimalFormat("0.00");
    public static DecimalFormat decFormat4 = new DecimalFormat("0.000");
    public static DecimalFormat decFormat5 = new DecimalFormat("#.######");
    /**
     * Date patterns: the first puts milliseconds after a colon, as in 12:30:05:123. The underscore
     * variants replace spaces and colons with underscores, and the last of them adds milliseconds.
     */
    public static SimpleDateFormat sdFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
    public static SimpleDateFormat sdFormat1 = new SimpleDateFormat("MM/dd/yy HH:mm");
    public static SimpleDateFormat sdFormat2 = new SimpleDateFormat("yyyy-MM-dd_HH_mm_ss");
    public static SimpleDateFormat sdFormat3 = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
    public static SimpleDateFormat sdFormat4 = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss_SSS");

    /**
     * Returns "WIFI", the platform subtype name for mobile data (such as "LTE"), or "UNKNOWN".
     * "UNKNOWN" covers a null context, no connected or connecting network, and a connection of any
     * other type.
     */
    public static String getcurrentNetwork(Context context) {
        String strNetworkType = "UNKNOWN";
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
                if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    strNetworkType = "WIFI";
                } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    strNetworkType = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo().getSubtypeName();
                }
            }
        }
        return strNetworkType;
    }
    /**
     * Unlike getcurrentNetwork, this method throws on a null context. The result is "WIFI", an
     * operator-refined mobile label from switchNetWorkType, or "UNKNOWN".
     */
    public static String getCurrentNetworkUseMethoddispatchNetWorkTypes(Context context){
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return "WIFI";
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                return switchNetWorkType(((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo().getSubtype(),context);
            }
        }
        return "UNKNOWN";
    }
    /**
     * Maps a TelephonyManager network-type code to a base label. Codes not listed fall back to the
     * active connection's subtype name, which is "UNKNOWN" when nothing is connected.
     */
    private static String switchToGetLocalNetworkType(int networkType, Context context) {
        String strNetworkType;
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_EDGE:
                strNetworkType = "EDGE";
                break;
            case TelephonyManager.NETWORK_TYPE_GPRS:
                strNetworkType = "GPRS";
                break;
            case TelephonyManager.NETWORK_TYPE_CDMA:
                strNetworkType = "CDMA";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                strNetworkType = "EVDO rev. 0";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                strNetworkType = "EVDO rev. A";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                strNetworkType = "EVDO rev. B";
                break;
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                strNetworkType = "1xRTT";
                break;
            case TelephonyManager.NETWORK_TYPE_UMTS:
                strNetworkType = "UMTS";
                break;
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                strNetworkType = "eHRPD";
                break;
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                strNetworkType = "HSUPA";
                break;
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                strNetworkType = "HSDPA";
                break;
            case TelephonyManager.NETWORK_TYPE_HSPA:
                strNetworkType = "HSPA";
                break;
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                strNetworkType = "HSPA+";
                break;
            case TelephonyManager.NETWORK_TYPE_IDEN:
                strNetworkType = "iDen";
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:
                strNetworkType = "LTE";
                break;
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                strNetworkType = "TD-SCDMA";
                break;
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                // on this model an unknown subtype is taken as EDGE
                strNetworkType = Build.MODEL.equalsIgnoreCase("HTC M8f") ? "EDGE" : "UNKNOWN";
                break;
            default:
                strNetworkType = UtilsMethod.getActiveSubtypeName(context);
                break;
        }
        return strNetworkType;
    }
    /**
     * The operator label is looked up on every call, even for base labels that do not use it.
     * HSDPA, HSPA, HSPA+, HSUPA and UMTS become TD-SCDMA labels when the operator label contains
     * "CMCC", and WCDMA labels when it contains "CUCC" or "CMPAK". For example, HSDPA with
     * "CMCC(00)" gives "TD-SCDMA HSDPA", and with "CUCC(01)" gives "WCDMA HSDPA". Any other
     * operator keeps the base label.
     */
    private static String switchNetWorkType(int networkType,Context context){
        String strNetworkType = switchToGetLocalNetworkType(networkType,context);
        String currentPLMNO = getOperationInfo(context);
        // Matching is case-insensitive. Labels with no branch here, such as "TD-SCDMA", "iDen" or
        // a fallback subtype name, are returned unchanged by the final else.
        if (strNetworkType.equalsIgnoreCase("1xRTT")) {
            return "CDMA 1x";
        }else if (strNetworkType.equalsIgnoreCase("CDMA")) {
            return "CDMA";
        } else if (strNetworkType.equalsIgnoreCase("EDGE")) {
            return "EDGE";
        } else if (strNetworkType.equalsIgnoreCase("eHRPD")) {
            return "eHRPD";
        } else if (strNetworkType.equalsIgnoreCase("EVDO rev. 0")) {
            return "CDMA EVDO 0";
        } else if (strNetworkType.equalsIgnoreCase("EVDO rev. A")) {
            return "CDMA EVDO A";
        } else if (strNetworkType.equalsIgnoreCase("EVDO rev. B")) {
            return "CDMA EVDO B";
        }else if (strNetworkType.equalsIgnoreCase("GPRS")) {
            return "GPRS";
        }else if (strNetworkType.equalsIgnoreCase("HSDPA")|| strNetworkType.equalsIgnoreCase("HSPA")|| strNetworkType.equalsIgnoreCase("HSPA+")
                || strNetworkType.equalsIgnoreCase("HSUPA")|| strNetworkType.equalsIgnoreCase("UMTS")) {
            if(currentPLMNO.contains("CMCC")){
                if(strNetworkType.equalsIgnoreCase("HSDPA")){
                    return "TD-SCDMA HSDPA";
                }else if(strNetworkType.equalsIgnoreCase("HSPA")){
                    return "TD-SCDMA HSPA";
                }else if(strNetworkType.equalsIgnoreCase("HSPA+")){
                    return "TD-SCDMA HSDPA";
                }else if(strNetworkType.equalsIgnoreCase("HSUPA")){
                    return "TD-SCDMA HSUPA";
                }else{
                    return "TD-SCDMA";
                }
            }else if(currentPLMNO.contains("CUCC")||currentPLMNO.contains("CMPAK")){
                if(strNetworkType.equalsIgnoreCase("HSDPA")){
                    return "WCDMA HSDPA";
                }else if(strNetworkType.equalsIgnoreCase("HSPA")){
                    return "WCDMA HSPA";
                }else if(strNetworkType.equalsIgnoreCase("HSPA+")){
                    return "WCDMA HSPA+";
                }else if(strNetworkType.equalsIgnoreCase("HSUPA")){
                    return "WCDMA HSUPA";
                }else{
                    return "WCDMA";
                }
            }else if(currentPLMNO.contains("CTCC")){
                return strNetworkType;
            }else{
                return strNetworkType;
            }
        }else if (strNetworkType.equalsIgnoreCase("LTE")) {
            if(currentPLMNO.contains("CMCC")){
                return "TD-LTE";
            }else if(currentPLMNO.contains("CUCC") || currentPLMNO.contains("CMPAK")){
                return "FDD-LTE";
            }else if(currentPLMNO.contains("CTCC")){
                return "FDD-LTE";
            }else{
                return strNetworkType;
            }
        }
        else {
            return strNetworkType;
        }
    }
    /**
     * Requires a non-null TelephonyManager. Compares the IMSI's first five digits against fixed
     * prefixes, so "46002..." yields "CMCC(02)". A null IMSI or an unlisted prefix gives "N/A".
     * The CMCC, CUCC, CTCC and CMPAK parts of these labels are what switchNetWorkType matches with
     * contains.
     */
    public static String getOperationInfo(TelephonyManager telephonyManager) {
        String strOperationName = "N/A";
        // The subscriber ID (IMSI) is read here, not the ICCID; the read can require phone-state
        // permission.
        String imsi = telephonyManager.getSubscriberId();
        if (imsi != null) {
            if (imsi.startsWith("46000") || imsi.startsWith("46002") || imsi.startsWith("46007")) {
                if (imsi.startsWith("46000"))
                    strOperationName = "CMCC(00)";
                if (imsi.startsWith("46002"))
                    strOperationName = "CMCC(02)";
                if (imsi.startsWith("46007"))
                    strOperationName = "CMCC(07)";

            } else if (imsi.startsWith("46001") || imsi.startsWith("46006")) {
                if (imsi.startsWith("46001"))
                    strOperationName = "CUCC(01)";
                if (imsi.startsWith("46006"))
                    strOperationName = "CUCC(06)";
            } else if (imsi.startsWith("46003") || imsi.startsWith("46005")) {
                if (imsi.startsWith("46003"))
                    strOperationName = "CTCC(03)";
                if (imsi.startsWith("46005"))
                    strOperationName = "CTCC(05)";
            } else if (imsi.startsWith("46020")){
                strOperationName = "--(20)";
            } else if(imsi.startsWith("41004")) {
                strOperationName = "ZONG CMPAK(04)";
            } else {
                strOperationName = "N/A";
            }

        }
        return strOperationName;
    }
    /**
     * A null context yields "N/A" without touching the telephony service.
     */
    public static String getOperationInfo(Context context) {
        return context == null ? "N/A" : getOperationInfo((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
    }
    /**
     * Requires a non-null context. Returns the active connection's platform subtype name whatever
     * its type, or "UNKNOWN" when nothing is connected or connecting.
     */
    public static String getActiveSubtypeName(Context context) {
        String strNetworkType = "UNKNOWN";
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
            strNetworkType = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo().getSubtypeName();
        }
        return strNetworkType;
    }

}
