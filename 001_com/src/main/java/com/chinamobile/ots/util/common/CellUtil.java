/*
 * Reads the serving cell's identifiers from TelephonyManager and returns each as a String, using
 * N/A when a value is absent, flagged invalid, or the lookup throws. GSM values (cid, lac) come
 * from the legacy cell location and are read only when SIMUtil reports a GSM SIM. The CDMA base
 * station id is read only for a CDMA SIM. LTE values (pci, ci, tac) come from getAllCellInfo on
 * API 17 and above. getCellId and getLocationAreaCode choose between the LTE and GSM readers by
 * NetworkUtil's in-use network type.
 */
package com.chinamobile.ots.util.common;

import android.content.Context;
import android.os.Build;
import android.telephony.CellInfo;
import android.telephony.CellInfoLte;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import java.util.List;

/**
 * 获取基站相关的信息
 *
 */
public class CellUtil {

    /**
     * 获取基站ID
     */
    public static String getCid(Context context) {
        String cid = "N/A";
        if (context != null) {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);

            String simStandard = SIMUtil.getSIMStandard(context);
            // A non-GSM SIM skips the lookup; a cell location of another type fails the cast, and
            // the catch leaves N/A.
            if (simStandard.contains("GSM") && !simStandard.equals("")) {
                try {
                    GsmCellLocation location = (GsmCellLocation) telephonyManager.getCellLocation();
                    if (location == null) {
                        cid = "N/A";
                    } else {
                        cid = location.getCid() + "";
                        // -1 is the platform's value for an unknown id, so it is reported as N/A.
                        if (cid.equals("-1")) {
                            cid = "N/A";
                        }
                    }
                } catch (Exception exception) {
                }
            } else {
                cid = "N/A";
            }
        }
        return cid;
    }

    /**
     * 获取Lac
     */
    public static String getLac(Context context) {
        String lac = "N/A";
        if (context != null) {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);

            String simStandard = SIMUtil.getSIMStandard(context);
            // Same guards as getCid: GSM SIMs only, and a failed cast or -1 gives N/A.
            if (simStandard.contains("GSM") && !simStandard.equals("")) {
                try {
                    GsmCellLocation location = (GsmCellLocation) telephonyManager.getCellLocation();
                    if (location == null) {
                        lac = "N/A";
                    } else {
                        lac = location.getLac() + "";
                        if (lac.equals("-1")) {
                            lac = "N/A";
                        }
                    }
                } catch (Exception exception) {
                }
            } else {
                lac = "N/A";
            }
        }
        return lac;
    }

    /**
     * 获取BID
     */
    public static String getBID(Context context) {
        String bid = "N/A";
        if (context != null) {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);

            String simStandard = SIMUtil.getSIMStandard(context);
            // Only a CDMA SIM reads the base station id, cast from the same legacy cell location.
            if (simStandard.contains("CDMA") && !simStandard.equals("")) {
                try {
                    CdmaCellLocation location = (CdmaCellLocation) telephonyManager
                            .getCellLocation();
                    if (location == null) {
                        bid = "N/A";
                    } else {
                        bid = location.getBaseStationId() + "";
                        if (bid.equals("-1")) {
                            bid = "N/A";
                        }
                    }
                } catch (Exception exception) {
                }
            } else {
                bid = "N/A";
            }
        }
        return bid;
    }

    /**
     * 获取CellId
     */
    public static String getCellId(Context context) {
        // LTE reports the PCI as the cell id and any other type the GSM cid; a null context gives
        // an empty string rather than N/A.
        if (context != null) {
            if ("LTE".equals(NetworkUtil.getCurrentInUseNetworkType(context))) {
                return getPci(context);
            } else {
                return getCid(context);
            }
        } else {
            return "";
        }
    }

    /**
     * 获取LocationAreaCode
     */
    public static String getLocationAreaCode(Context context) {
        if (context != null) {
            // LTE reports the TAC and any other type the GSM lac; a null context gives an empty
            // string.
            if ("LTE".equals(NetworkUtil.getCurrentInUseNetworkType(context))) {
                return getTac(context);
            } else {
                return getLac(context);
            }
        } else {
            return "";
        }
    }

    /**
     * 获取PCI
     */
    public static String getPci(Context context) {
        String pci = "N/A";
        if (context != null) {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);

            // getAllCellInfo exists only from API 17, so older devices keep N/A.
            if (Build.VERSION.SDK_INT < 17) {
                return pci;
            }

            try {
                // Any exception from the cell query, including a missing location permission,
                // leaves pci as N/A.
                List<CellInfo> cellInfoList = telephonyManager.getAllCellInfo();

                // With no cell info on a single-standby device, the GSM cid from readCid stands in
                // for the PCI. An empty list on a dual-standby device skips the loop and keeps
                // N/A.
                if ((cellInfoList == null || cellInfoList.isEmpty())
                        && !DevicestandbyManager.getInstance().isDualStandby()) {
                    pci = readCid(telephonyManager);
                } else {
                    // Only registered LTE cells count, and the last one wins.
                    for (CellInfo cellInfo : cellInfoList) {
                        if (cellInfo instanceof CellInfoLte && cellInfo.isRegistered()) {
                            CellInfoLte cellInfoLte = (CellInfoLte) cellInfo;
                            // An LTE cell reporting -1 later in the list overwrites an earlier
                            // good value with N/A.
                            pci = cellInfoLte.getCellIdentity().getPci() + "";
                            if (pci.equals("-1")) {
                                pci = "N/A";
                            }
                        }
                    }
                }
            } catch (Exception exception) {
            }
        }
        return pci;
    }

    /**
     * Unlike getCid, this reads without checking the SIM standard; a non-GSM location fails the
     * cast and gives N/A.
     */
    private static String readCid(TelephonyManager phoneMgr) {
        String cid = "N/A";
        try {
            GsmCellLocation location = (GsmCellLocation) phoneMgr.getCellLocation();

            if (location == null) {
                cid = "N/A";
            } else {
                cid = location.getCid() + "";
                if (cid.equals("-1")) {
                    cid = "N/A";
                }
            }
        } catch (Exception exception) {
        }
        return cid;
    }

    /**
     * Lac counterpart of readCid, used by getTac as its fallback.
     */
    private static String readLac(TelephonyManager phoneMgr) {
        String lac = "N/A";
        try {
            GsmCellLocation location = (GsmCellLocation) phoneMgr.getCellLocation();

            if (location == null) {
                lac = "N/A";
            } else {
                lac = location.getLac() + "";
                if (lac.equals("-1")) {
                    lac = "N/A";
                }
            }
        } catch (Exception exception) {
        }
        return lac;
    }

    /**
     * 获取LTE的CI
     */
    public static String getCi(Context context) {
        String ci = "N/A";
        if (context != null) {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);

            if (Build.VERSION.SDK_INT < 17) {
                return ci;
            }

            // Only read when the in-use network type is LTE; registration is not checked here.
            if ("LTE".equals(NetworkUtil.getCurrentInUseNetworkType(context))) {
                try {
                    List<CellInfo> cellInfoList = telephonyManager.getAllCellInfo();
                    // Each cell resets ci to N/A unless it is an LTE cell whose ci is not
                    // Integer.MAX_VALUE, which ends the loop. For cells [GSM, LTE ci 5, LTE ci 7]
                    // the result is 5; if no LTE cell has a valid ci, the result is N/A.
                    for (CellInfo cellInfo : cellInfoList) {
                        if (cellInfo instanceof CellInfoLte) {
                            CellInfoLte cellInfoLte = (CellInfoLte) cellInfo;
                            ci = cellInfoLte.getCellIdentity().getCi() + "";
                            if (!ci.equals(Integer.MAX_VALUE + "")) {
                                break;
                            }
                        }
                        ci = "N/A";
                    }
                } catch (Exception exception) {
                }
            }
        }

        return ci;
    }

    /**
     * 获取LTE的TAC
     */
    public static String getTac(Context context) {
        String tac = "N/A";
        if (context != null) {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);

            if (Build.VERSION.SDK_INT < 17) {
                return tac;
            }

            try {
                List<CellInfo> cellInfoList = telephonyManager.getAllCellInfo();
                // Same fallback as getPci, with readLac standing in for the TAC when no cell info
                // is reported on a single-standby device.
                if ((cellInfoList == null || cellInfoList.isEmpty())
                        && !DevicestandbyManager.getInstance().isDualStandby()) {
                    tac = readLac(telephonyManager);
                } else {
                    for (CellInfo cellInfo : cellInfoList) {
                        // As in getPci, only registered LTE cells count, and the last one wins.
                        if (cellInfo instanceof CellInfoLte && cellInfo.isRegistered()) {
                            CellInfoLte cellInfoLte = (CellInfoLte) cellInfo;
                            tac = cellInfoLte.getCellIdentity().getTac() + "";
                            if (tac.equals("-1")) {
                                tac = "N/A";
                            }
                        }
                    }
                }
            } catch (Exception exception) {
            }
        }
        return tac;
    }

}
