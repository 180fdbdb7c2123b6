/*
 * Static facade for the monitor and speed-test code: most methods forward to the util.common
 * helpers or to the videotest UtilsMethod of the same name, while a few combine those results
 * (isSvLte, getLacOrTac, getCidOrPci), format times, or read and write a flat server list in XML.
 * parserXmlResource and parserXmlResourceFromRes share readEntries, and save2XML writes the layout
 * they read back.
 */
package com.evrerel.monitorlibrary.util;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Xml;

import com.chinamobile.ots.util.common.CellUtil;
import com.chinamobile.ots.util.common.ComponentUtil;
import com.chinamobile.ots.util.common.FileUtils;
import com.chinamobile.ots.util.common.NetworkUtil;
import com.chinamobile.ots.util.common.SDcardUtil;
import com.chinamobile.ots.util.common.TrafficStatsUtil;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The monitor library's helper facade. Network, cell, traffic and file details come from
 * util.common and videotest.util.UtilsMethod; this class only names them the way the monitor and
 * speed-test code calls them.
 */
public class UtilsMethod {

    /**
     * These copy the videotest formatter references once at class load, so both classes share the
     * same formatter objects; assigning a new one here does not change the other class.
     */
    public static DecimalFormat decFormat = com.chinamobile.ots.videotest.util.UtilsMethod.decFormat;
    public static DecimalFormat decFormat3 = com.chinamobile.ots.videotest.util.UtilsMethod.decFormat3;
    public static SimpleDateFormat sdFormat = com.chinamobile.ots.videotest.util.UtilsMethod.sdFormat;

    // ---- network ----

    public static String getcurrentNetwork(Context context) {
        return com.chinamobile.ots.videotest.util.UtilsMethod.getcurrentNetwork(context);
    }

    public static String getCurrentNetworkUseMethoddispatchNetWorkTypes(Context context) {
        return com.chinamobile.ots.videotest.util.UtilsMethod.getCurrentNetworkUseMethoddispatchNetWorkTypes(context);
    }

    public static String getOperationInfo(Context context) {
        return com.chinamobile.ots.videotest.util.UtilsMethod.getOperationInfo(context);
    }

    /** "WIFI", "2G", "3G", "LTE" or "N/A". */
    public static String isConnect2Gor3G(Context context) {
        return NetworkUtil.getCurrentConnectedNetworkType(context);
    }

    /** The radio's class "2G", "3G", "LTE" or "N/A", whether Wi-Fi is up or not. */
    public static String isConnect2Gor3GNoWifi(Context context) {
        return NetworkUtil.getCurrentInUseNetworkType(context);
    }

    /**
     * Same call as isConnect2Gor3GNoWifi; getLacOrTac and getCidOrPci compare its result with
     * "LTE".
     */
    public static String getRadioNetworkType(Context context) {
        return NetworkUtil.getCurrentInUseNetworkType(context);
    }

    /** Network label refined by the operator, e.g. "LTE", "TD-SCDMA", "WCDMA". */
    public static String dispatchNetWorkTypes(Context context) {
        // The operator string comes from the videotest helper through getOperationInfo, and
        // NetworkUtil maps the network type with it.
        return NetworkUtil.getNetWorkTypes(context, getOperationInfo(context));
    }

    /** The first and second network the device is on; a single-radio device has no second. */
    public static String[] getNetWorkArray(Context context) {
        // The second slot is always an empty string, never null, so callers can read index 1
        // without a check.
        return new String[] { dispatchNetWorkTypes(context), "" };
    }

    /**
     * The combined "LTE,3G" style type of dual-radio vendor phones. A standard device reports
     * none.
     */
    public static String getNetworkType() {
        return "";
    }

    public static String getCoolpadTypeThroughOperation(Context context) {
        return dispatchNetWorkTypes(context);
    }

    /** The two network names of a dual-radio phone: the data network, then the voice radio. */
    public static String[] coolpadNetwork(Context context, String nets) {
        // The caller's string passes through unchanged as the first name; the second ignores
        // Wi-Fi, so on Wi-Fi it still names the cellular class.
        return new String[] { nets, isConnect2Gor3GNoWifi(context) };
    }

    /**
     * Simultaneous voice and LTE: a CDMA phone on LTE keeps its CDMA radio for voice.
     */
    public static boolean isSvLte(Context context) {
        // A null context yields false instead of failing in getSystemService.
        if (context == null) {
            return false;
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Both must hold: a GSM phone on LTE, or a CDMA phone on 3G, gives false.
        return tm != null && tm.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA
                && "LTE".equals(isConnect2Gor3GNoWifi(context));
    }

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtil.isNetworkAvailable(context);
    }

    public static boolean isCTRS(Context context) {
        return NetworkUtil.isCTRS(context);
    }

    public static String getServiceState(Context context) {
        return NetworkUtil.getNetworkServiceState(context);
    }

    public static String getcallState(Context context) {
        return NetworkUtil.getCallState(context);
    }

    public static String getDataState(Context context) {
        return NetworkUtil.getDataState(context);
    }

    public static String getWifiState(Context context) {
        return NetworkUtil.getWifiState(context);
    }

    public static String getSsid(Context context) {
        return NetworkUtil.getWifiSSID(context);
    }

    public static String getwifiSingal(Context context) {
        return NetworkUtil.getWifiSingal(context);
    }

    public static String getwifichannel(Context context) {
        return NetworkUtil.getWifiChannel(context);
    }

    public static String getwififrequency(Context context) {
        return NetworkUtil.getWifiFrequency(context);
    }

    public static String getLocalIP() {
        return NetworkUtil.getLocalIP();
    }

    public static String getExternalIP(String gwhost) {
        return NetworkUtil.getExternalIP(gwhost);
    }

    public static long getWififlux() {
        return TrafficStatsUtil.getWifiFlux();
    }

    public static long getMobileflux() {
        return TrafficStatsUtil.getMobileFlux();
    }

    // ---- cell ----

    public static String getLac(Context context) {
        return CellUtil.getLac(context);
    }

    public static String getCid(Context context) {
        return CellUtil.getCid(context);
    }

    public static String getTac(Context context) {
        return CellUtil.getTac(context);
    }

    public static String getPci(Context context) {
        return CellUtil.getPci(context);
    }

    /** TAC on LTE, else LAC. */
    public static String getLacOrTac(Context context) {
        // Only the exact "LTE" string picks TAC; "3G", "2G" and "N/A" all read the LAC.
        return "LTE".equals(getRadioNetworkType(context)) ? getTac(context) : getLac(context);
    }

    /** PCI on LTE, else CID. */
    public static String getCidOrPci(Context context) {
        // Same rule: "LTE" reads the PCI, anything else the CID.
        return "LTE".equals(getRadioNetworkType(context)) ? getPci(context) : getCid(context);
    }

    // ---- device, files, time ----

    public static String getDeviceType() {
        // Build.MODEL is a static field, so no context is needed.
        return Build.MODEL;
    }

    public static boolean checkSDCard() {
        return SDcardUtil.checkSDCard();
    }

    public static String getAPPVersionName(Context context, String packageName) {
        return ComponentUtil.getAPPVersionName(context, packageName);
    }

    public static String getOTSVersionName(Context context) {
        // Reports the version of the package this code runs in.
        return ComponentUtil.getAPPVersionName(context, context.getPackageName());
    }

    public static boolean createDirIfNotExists(String path) {
        return FileUtils.createDirIfNotExists(path);
    }

    public static void sleepHelper(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Restores the interrupt flag that the exception cleared, so code further up can still
            // see the interruption; the sleep may end early.
            Thread.currentThread().interrupt();
        }
    }

    /** File-name stamp, e.g. 2026_03_14_09_30_05. */
    public static String getSimpleDateFormat4(long time) {
        // A fresh SimpleDateFormat on each call, since one instance must not be used by several
        // threads at once; times use the default time zone and the 24-hour clock.
        return new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(new Date(time));
    }

    /** Record time, e.g. 2026-03-14 09:30:05. */
    public static String getSimpleDateFormat7(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
    }

    // ---- server list xml: <resources><server name="NAME">URL</server>...</resources> ----

    public static LinkedHashMap<String, String> parserXmlResource(String path, String tag)
            throws XmlPullParserException {
        // A missing or unreadable file gives an empty map, but a malformed document throws
        // XmlPullParserException to the caller.
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            // Returning inside try still runs the finally block, so the stream is closed on every
            // path.
            return readEntries(parser, tag);
        } catch (IOException e) {
            return new LinkedHashMap<String, String>();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Unlike the file version, every failure here, parse errors included, yields an empty map.
     */
    public static Map<String, String> parserXmlResourceFromRes(Context context, int resId, String tag) {
        XmlResourceParser parser = context.getResources().getXml(resId);
        try {
            return readEntries(parser, tag);
        } catch (Exception e) {
            return new LinkedHashMap<String, String>();
        } finally {
            // The resource parser holds an open resource and is closed whether reading worked or
            // not.
            parser.close();
        }
    }

    private static LinkedHashMap<String, String> readEntries(XmlPullParser parser, String tag)
            throws XmlPullParserException, IOException {
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        // Walks every event up to END_DOCUMENT; with tag "server", "<server name="A">B</server>"
        // adds A -> B, a repeated name overwrites the value but keeps its first position, and a
        // missing name attribute gives a null key.
        for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
            if (type == XmlPullParser.START_TAG && tag.equals(parser.getName())) {
                String name = parser.getAttributeValue(null, "name");
                // nextText moves the parser to the element's end tag, so the loop resumes after
                // it; a child element inside the tag makes it throw.
                map.put(name, parser.nextText());
            }
        }
        return map;
    }

    /**
     * The file is created or overwritten, not appended, and entries are written in the map's
     * iteration order, so a LinkedHashMap from parserXmlResource keeps its order when written
     * back.
     */
    public static void save2XML(String path, String rootTag, String tag, Map<String, String> entries) {
        OutputStream out = null;
        try {
            out = new FileOutputStream(path);
            XmlSerializer s = Xml.newSerializer();
            s.setOutput(out, "UTF-8");
            s.startDocument("UTF-8", true);
            s.startTag(null, rootTag);
            for (Map.Entry<String, String> e : entries.entrySet()) {
                s.startTag(null, tag);
                s.attribute(null, "name", e.getKey());
                s.text(e.getValue());
                s.endTag(null, tag);
            }
            s.endTag(null, rootTag);
            // endDocument closes any open tags and flushes the serializer; without it, buffered
            // output can be lost when the stream closes.
            s.endDocument();
        } catch (IOException e) {
            // On a write error the stack trace is printed and a partial file may remain.
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
