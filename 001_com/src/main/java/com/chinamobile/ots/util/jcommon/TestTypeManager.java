/*
 * Translates between the textual names of test capabilities and the five-digit numeric codes used
 * for them, in both directions. Every name and code lives in a public string constant.
 * convertTestType2ID walks one if/else chain over the name constants and returns the paired code.
 * convertTestID2Type walks the mirror chain over the code constants and returns the paired name.
 * Both methods are static, hold no state and fall back to the string "unknown" when nothing
 * matches, so either can be called at any time and in any order.
 */
package com.chinamobile.ots.util.jcommon;

/**
 * Holds only constants and two pure static lookups, so it needs no instance; a new capability must
 * be added as a name constant, a code constant and a branch in each method, or the lookups in one
 * direction will answer "unknown".
 */
public class TestTypeManager {

    /**
     * Capability names come first, mostly in lower case, though later groups use mixed case;
     * convertTestType2ID matches them ignoring case, but convertTestID2Type returns them exactly
     * as written here.
     */
    public static final String OTS_CACAPABILITY_TYPE_SPEEDTEST = "speedtest";
    public static final String OTS_CACAPABILITY_TYPE_BROWSE = "browse";
    public static final String OTS_CACAPABILITY_TYPE_VIDEO = "video";
    public static final String OTS_CACAPABILITY_TYPE_WEIBO = "weibo";
    public static final String OTS_CACAPABILITY_TYPE_OTT = "ott";
    public static final String OTS_CACAPABILITY_TYPE_IFLY = "ifly";
    /**
     * This name mixes upper case with a hyphen, so "nb-iot" and "NB-IOT" both match in
     * convertTestType2ID, while the reverse lookup of "01111" returns "NB-IoT" with this exact
     * casing.
     */
    public static final String OTS_CACAPABILITY_TYPE_NB_IOT = "NB-IoT";
    public static final String OTS_CACAPABILITY_TYPE_SERVICE_USAGE = "serviceusage";
    public static final String OTS_CACAPABILITY_TYPE_HTTP = "http";
    public static final String OTS_CACAPABILITY_TYPE_FTP_DOWNLOAD = "ftpdownload";
    public static final String OTS_CACAPABILITY_TYPE_FTP_UPLOAD = "ftpupload";
    public static final String OTS_CACAPABILITY_TYPE_HTTP_UPLOAD = "httpupload";
    public static final String OTS_CACAPABILITY_TYPE_HTTP_DOWNLOAD = "httpdownload";
    public static final String OTS_CACAPABILITY_TYPE_TCP = "tcp";
    public static final String OTS_CACAPABILITY_TYPE_UDP = "udp";
    public static final String OTS_CACAPABILITY_TYPE_APP_LIST = "applist";
    public static final String OTS_CACAPABILITY_TYPE_MONITOR = "monitor";
    public static final String OTS_CACAPABILITY_TYPE_DNS = "dns";
    public static final String OTS_CACAPABILITY_TYPE_TRACEROUTE = "traceroute";
    public static final String OTS_CACAPABILITY_TYPE_MTU = "mtu";
    public static final String OTS_CACAPABILITY_TYPE_PING = "ping";
    /**
     * The constant's own name and its value differ: the string that callers must send, and that
     * convertTestID2Type returns for "04006", is "reside", not a spelling of the constant's name.
     */
    public static final String OTS_CACAPABILITY_TYPE_NETWORKLINGERING = "reside";
    public static final String OTS_CACAPABILITY_TYPE_EMAIL = "email";
    public static final String OTS_CACAPABILITY_TYPE_DIAL = "dial";
    /**
     * The "new" dial and answer names map to codes in the 08 group ("08001", "08002"), apart from
     * the plain dial and answer codes in the 05 group, so each pair round-trips on its own.
     */
    public static final String OTS_CACAPABILITY_TYPE_DIAL_NEW = "newdial";
    public static final String OTS_CACAPABILITY_TYPE_ANSWER = "answer";
    public static final String OTS_CACAPABILITY_TYPE_ANSWER_NEW = "newanswer";
    /**
     * The MOS variants are separate names with their own codes ("05006", "05007"); a lookup of
     * "dial" never returns the MOS code, because each branch compares the whole string.
     */
    public static final String OTS_CACAPABILITY_TYPE_DIAL_MOS = "dialmos";
    public static final String OTS_CACAPABILITY_TYPE_ANSWER_MOS = "answermos";
    public static final String OTS_CACAPABILITY_TYPE_SMS = "sms";
    public static final String OTS_CACAPABILITY_TYPE_SMS_QUERY = "smsquery";
    public static final String OTS_CACAPABILITY_TYPE_SMS_RECEIVE = "smsreceive";
    public static final String OTS_CACAPABILITY_TYPE_MMS = "mms";
    public static final String OTS_CACAPABILITY_TYPE_PCAP = "pcap";
    public static final String OTS_CACAPABILITY_TYPE_LIBPCAP = "libpcap";
    public static final String OTS_CACAPABILITY_TYPE_DRIVETEST = "drivetest";
    /**
     * The event-logger name has no OTS_CACAPABILITY_ID_ partner; its code is
     * EVENTLOGGER_CAPACITY_CODE ("09000"), which both methods use for this pairing.
     */
    public static final String OTS_CACAPABILITY_TYPE_EVENT_LOGGER = "eventlogger";

    /**
     * Codes are kept as strings, not numbers, because the leading zero is part of the value;
     * convertTestID2Type compares with exact equals, so "1001" or " 01001" does not match "01001"
     * and yields "unknown".
     */
    public static final String OTS_CACAPABILITY_ID_SPEEDTEST = "01001";
    public static final String OTS_CACAPABILITY_ID_BROWSE = "02001";
    public static final String OTS_CACAPABILITY_ID_VIDEO = "02011";
    public static final String OTS_CACAPABILITY_ID_WEIBO = "02031";
    public static final String OTS_CACAPABILITY_ID_OTT = "02041";
    public static final String OTS_CACAPABILITY_ID_IFLY = "02100";
    public static final String OTS_CACAPABILITY_ID_NB_IOT = "01111";
    public static final String OTS_CACAPABILITY_ID_SERVICE_USAGE = "01112";
    public static final String OTS_CACAPABILITY_ID_HTTP = "03001";
    /**
     * HTTP upload and download take "03010" and "03011", while FTP upload and download sit at
     * "03006" and "03002", so the code order within the 03 group does not follow the name order.
     */
    public static final String OTS_CACAPABILITY_ID_HTTP_UPLOAD = "03010";
    public static final String OTS_CACAPABILITY_ID_HTTP_DOWNLOAD = "03011";
    public static final String OTS_CACAPABILITY_ID_FTP_DOWNLOAD = "03002";
    public static final String OTS_CACAPABILITY_ID_FTP_UPLOAD = "03006";
    public static final String OTS_CACAPABILITY_ID_TCP = "03003";
    public static final String OTS_CACAPABILITY_ID_UDP = "03004";
    public static final String OTS_CACAPABILITY_ID_MONITOR = "04001";
    public static final String OTS_CACAPABILITY_ID_DNS = "04003";
    public static final String OTS_CACAPABILITY_ID_TRACEROUTE = "04004";
    public static final String OTS_CACAPABILITY_ID_MTU = "04005";
    public static final String OTS_CACAPABILITY_ID_PING = "04002";
    public static final String OTS_CACAPABILITY_ID_NETWORKLINGERING = "04006";
    public static final String OTS_CACAPABILITY_ID_EMAIL = "03005";
    public static final String OTS_CACAPABILITY_ID_DRIVETEST = "04007";
    public static final String OTS_CACAPABILITY_ID_DIAL = "05001";
    public static final String OTS_CACAPABILITY_ID_ANSWER = "05004";
    public static final String OTS_CACAPABILITY_ID_DIAL_NEW = "08001";
    public static final String OTS_CACAPABILITY_ID_ANSWER_NEW = "08002";
    public static final String OTS_CACAPABILITY_ID_DIAL_MOS = "05006";
    public static final String OTS_CACAPABILITY_ID_ANSWER_MOS = "05007";
    public static final String OTS_CACAPABILITY_ID_SMS = "05002";
    public static final String OTS_CACAPABILITY_ID_SMS_QUERY = "05005";
    public static final String OTS_CACAPABILITY_ID_SMS_RECEIVE = "05008";
    public static final String OTS_CACAPABILITY_ID_MMS = "05003";
    public static final String OTS_CACAPABILITY_ID_PCAP = "07001";
    public static final String OTS_CACAPABILITY_ID_LIBPCAP = "07002";
    public static final String OTS_CACAPABILITY_ID_APP_LIST = "06001";

    /**
     * The UI-automator code sits in the 09 group with the other capacity codes; it is paired with
     * OTS_CACAPABILITY_TYPE_UIAUTOMATOR, declared just below, in both lookup chains.
     */
    public static final String OTS_UIAUTOMATOR_CAPACITY_CODE = "09005";

    public static final String OTS_CACAPABILITY_TYPE_UIAUTOMATOR = "uiautomator";
    /**
     * Among the 09 capacity codes, only this one and the UI-automator code appear in the two
     * lookup chains; for example, convertTestID2Type("09002") compares against no branch and
     * returns "unknown", even though the monitor name maps to "04001".
     */
    public static final String EVENTLOGGER_CAPACITY_CODE = "09000";
    public static final String MONITOR_CAPACITY_CODE = "09002";
    public static final String DEVICEINFO_CAPACITY_CODE = "09001";
    public static final String PCAP_CAPACITY_CODE = "09003";
    public static final String FEEDBACK_CAPACITY_CODE = "09004";
    /**
     * These codes use higher groups (61 to 65) than the network tests; each is paired with a
     * mixed-case name further down, and both directions map it.
     */
    public static final String OTS_CACAPABILITY_ID_STOREBUILTIN = "64001";
    public static final String OTS_CACAPABILITY_ID_STOREDOWNLOAD = "64002";
    public static final String OTS_CACAPABILITY_ID_STOREUPDATE = "64003";
    public static final String OTS_CACAPABILITY_ID_QUICKTEST = "61000";
    public static final String OTS_CACAPABILITY_ID_RESOURCEANALYSIS = "63005";
    public static final String OTS_CACAPABILITY_ID_WIFIINFO = "63001";
    public static final String OTS_CACAPABILITY_ID_WIFISIGNAL = "63003";
    public static final String OTS_CACAPABILITY_ID_WIFICHANNEL = "63002";
    public static final String OTS_CACAPABILITY_ID_APPSTATE = "63004";
    public static final String OTS_CACAPABILITY_ID_REPORT = "65001";
    public static final String OTS_CACAPABILITY_ID_ABOUT = "65002";
    public static final String OTS_CACAPABILITY_ID_SYSTEMMONITOR = "63006";
    public static final String OTS_CACAPABILITY_ID_DEVICEINFO = "62001";
    public static final String OTS_CACAPABILITY_ID_CELLNETWORK = "62002";
    public static final String OTS_CACAPABILITY_ID_SIGNALMONITOR = "62003";
    /**
     * The plan-info code "09900" pairs with the lower-case name "planinfo"; it is the final branch
     * in both chains.
     */
    public static final String OTS_CACAPABILITY_ID_PLANINFO = "09900";
    public static final String OTS_CACAPABILITY_ID_SPEEDTEST_UI = "63108";
    public static final String OTS_CACAPABILITY_ID_BROWSE_UI = "63109";
    public static final String OTS_CACAPABILITY_ID_PING_UI = "63110";
    public static final String OTS_CACAPABILITY_ID_DNS_UI = "63111";
    public static final String OTS_CACAPABILITY_ID_SPEEDTEST_MANUAL = "63008";
    public static final String OTS_CACAPABILITY_ID_BROWSE_MANUAL = "63009";
    public static final String OTS_CACAPABILITY_ID_PING_MANUAL = "63010";
    public static final String OTS_CACAPABILITY_ID_DNS_MANUAL = "63011";
    public static final String OTS_CACAPABILITY_ID_VIDEO_MANUAL = "63012";
    public static final String OTS_CACAPABILITY_ID_HANDOVER = "63007";
    /**
     * The two codes "02200" and "02300" have no name constant, and neither method compares against
     * them, so convertTestID2Type returns "unknown" for either.
     */
    public static final String OTS_CACAPABILITY_ID_HEVIDEO = "02200";
    public static final String OTS_CACAPABILITY_ID_HECOMIC = "02300";
    public static final String OTS_CACAPABILITY_ID_CASETEST = "62000";
    /**
     * Both sentinels are the same string "unknown", so an unmatched name and an unmatched code
     * give the same answer, and passing "unknown" to either method returns "unknown" whether it
     * hits the explicit branch or the fallback.
     */
    public static final String OTS_CACAPABILITY_ID_UNKNOWN = "unknown";
    public static final String OTS_CACAPABILITY_TYPE_UNKNOWN = "unknown";
    /**
     * Mixed-case names start here; a caller may send them in any case, e.g. "storebuiltin" maps to
     * "64001", but the reverse lookup returns "StoreBuiltIn".
     */
    public static final String OTS_CACAPABILITY_TYPE_STOREBUILTIN = "StoreBuiltIn";
    public static final String OTS_CACAPABILITY_TYPE_STOREDOWNLOAD = "StoreDownload";
    public static final String OTS_CACAPABILITY_TYPE_STOREUPDATE = "StoreUpdate";
    public static final String OTS_CACAPABILITY_TYPE_QUICKTEST = "QuickTest";
    public static final String OTS_CACAPABILITY_TYPE_RESOURCEANALYSIS = "ResourceAnalysis";
    public static final String OTS_CACAPABILITY_TYPE_WIFIINFO = "WifiInfo";
    public static final String OTS_CACAPABILITY_TYPE_WIFISIGNAL = "WifiSignal";
    public static final String OTS_CACAPABILITY_TYPE_WIFICHANNEL = "WifiChannel";
    public static final String OTS_CACAPABILITY_TYPE_APPSTATE = "AppState";
    public static final String OTS_CACAPABILITY_TYPE_REPORT = "Report";
    public static final String OTS_CACAPABILITY_TYPE_ABOUT = "About";
    public static final String OTS_CACAPABILITY_TYPE_SYSTEMMONITOR = "SystemMonitor";
    public static final String OTS_CACAPABILITY_TYPE_DEVICEINFO = "DeviceInfo";
    public static final String OTS_CACAPABILITY_TYPE_CELLNETWORK = "CellNetwork";
    public static final String OTS_CACAPABILITY_TYPE_SIGNALMONITOR = "SignalMonitor";
    public static final String OTS_CACAPABILITY_TYPE_SPEEDTEST_UI = "SpeedtestUI";
    public static final String OTS_CACAPABILITY_TYPE_BROWSE_UI = "BrowseUI";
    public static final String OTS_CACAPABILITY_TYPE_PING_UI = "PingUI";
    public static final String OTS_CACAPABILITY_TYPE_DNS_UI = "DNSUI";
    /**
     * Unlike its neighbours, this name is all lower case, so the reverse lookup of "09900" returns
     * "planinfo" with no capitals.
     */
    public static final String OTS_CACAPABILITY_TYPE_PLANINFO = "planinfo";
    public static final String OTS_CACAPABILITY_TYPE_CASETEST = "CaseTest";

    /**
     * The manual variants pair with "63008" to "63012"; the UI variants above pair with "63108" to
     * "63111", so a manual name and its UI twin never share a code.
     */
    public static final String OTS_CACAPABILITY_TYPE_SPEEDTEST_MANUAL = "SpeedtestManual";
    public static final String OTS_CACAPABILITY_TYPE_BROWSE_MANUAL = "BrowseManual";
    public static final String OTS_CACAPABILITY_TYPE_PING_MANUAL = "PingManual";
    public static final String OTS_CACAPABILITY_TYPE_DNS_MANUAL = "DNSManual";
    public static final String OTS_CACAPABILITY_TYPE_VIDEO_MANUAL = "VideoManual";

    /**
     * The handover name maps to "63007", which falls between the system-monitor code "63006" and
     * the manual codes that start at "63008".
     */
    public static final String OTS_CACAPABILITY_TYPE_HANDOVER = "Handover";

    /**
     * Maps a capability name to its code by testing it, ignoring case, against each name constant
     * in turn; returns "unknown" for null, the empty string or any name with no branch, and never
     * returns null.
     */
    public static String convertTestType2ID(String testType) {
        // Starting from "unknown" means a null or empty argument skips the whole chain and still
        // gets the sentinel.
        String testTypeID = "unknown";
        // The null test must come first, since calling equalsIgnoreCase on a null reference would
        // throw; whitespace is not trimmed, so " ping" reaches the chain and ends at the fallback.
        if (testType != null && !testType.equalsIgnoreCase("")) {
            // This empty value is always overwritten, because every branch of the chain below,
            // including the final else, assigns testTypeID.
            testTypeID = "";
            // Only the local copy is lowercased; because every comparison below uses
            // equalsIgnoreCase, branch selection is the same with or without this step, e.g.
            // "WifiInfo", "WIFIINFO" and "wifiinfo" all reach the WifiInfo branch and give
            // "63001".
            testType = testType.toLowerCase();
            // The first match wins, but no two name constants are equal when case is ignored, so
            // the branch order does not change the result; a new name may be added anywhere before
            // the final else.
            if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_SPEEDTEST)) {
                testTypeID = OTS_CACAPABILITY_ID_SPEEDTEST;
            } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_BROWSE)) {
                testTypeID = OTS_CACAPABILITY_ID_BROWSE;
            } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_VIDEO)) {
                testTypeID = OTS_CACAPABILITY_ID_VIDEO;
            } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_WEIBO)) {
                testTypeID = OTS_CACAPABILITY_ID_WEIBO;
            } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_OTT)) {
                testTypeID = OTS_CACAPABILITY_ID_OTT;
            } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_IFLY)) {
                testTypeID = OTS_CACAPABILITY_ID_IFLY;
            } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_HTTP)) {
                testTypeID = OTS_CACAPABILITY_ID_HTTP;
            } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_HTTP_UPLOAD)) {
                testTypeID = OTS_CACAPABILITY_ID_HTTP_UPLOAD;
            } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_HTTP_DOWNLOAD)) {
                testTypeID = OTS_CACAPABILITY_ID_HTTP_DOWNLOAD;
            } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_FTP_DOWNLOAD)) {
                testTypeID = OTS_CACAPABILITY_ID_FTP_DOWNLOAD;
            } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_FTP_UPLOAD)) {
                testTypeID = OTS_CACAPABILITY_ID_FTP_UPLOAD;
            } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_TCP)) {
                testTypeID = OTS_CACAPABILITY_ID_TCP;
            } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_UDP)) {
                testTypeID = OTS_CACAPABILITY_ID_UDP;
            } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_MONITOR)) {
                testTypeID = OTS_CACAPABILITY_ID_MONITOR;
            } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_DNS)) {
                testTypeID = OTS_CACAPABILITY_ID_DNS;
            } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_TRACEROUTE)) {
                testTypeID = OTS_CACAPABILITY_ID_TRACEROUTE;
            } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_MTU)) {
                testTypeID = OTS_CACAPABILITY_ID_MTU;
            } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_PING)) {
                testTypeID = OTS_CACAPABILITY_ID_PING;
            } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_NETWORKLINGERING)) {
                testTypeID = OTS_CACAPABILITY_ID_NETWORKLINGERING;
            } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_EMAIL)) {
                testTypeID = OTS_CACAPABILITY_ID_EMAIL;
            } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_DIAL)) {
                testTypeID = OTS_CACAPABILITY_ID_DIAL;
            } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_ANSWER)) {
                testTypeID = OTS_CACAPABILITY_ID_ANSWER;
            } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_DIAL_MOS)) {
                testTypeID = OTS_CACAPABILITY_ID_DIAL_MOS;
            } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_ANSWER_MOS)) {
                testTypeID = OTS_CACAPABILITY_ID_ANSWER_MOS;
            } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_SMS)) {
                testTypeID = OTS_CACAPABILITY_ID_SMS;
            } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_SMS_QUERY)) {
                testTypeID = OTS_CACAPABILITY_ID_SMS_QUERY;
            } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_SMS_RECEIVE)) {
                testTypeID = OTS_CACAPABILITY_ID_SMS_RECEIVE;
            } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_MMS)) {
                testTypeID = OTS_CACAPABILITY_ID_MMS;
            } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_PCAP)) {
                testTypeID = OTS_CACAPABILITY_ID_PCAP;
            } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_LIBPCAP)) {
                testTypeID = OTS_CACAPABILITY_ID_LIBPCAP;
            } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_DRIVETEST)) {
                testTypeID = OTS_CACAPABILITY_ID_DRIVETEST;
            } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_DIAL_NEW)) {
                testTypeID = OTS_CACAPABILITY_ID_DIAL_NEW;
            } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_ANSWER_NEW)) {
                testTypeID = OTS_CACAPABILITY_ID_ANSWER_NEW;
            } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_APP_LIST)) {
                testTypeID = OTS_CACAPABILITY_ID_APP_LIST;
            } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_EVENT_LOGGER)) {
                // The event-logger name takes its code from EVENTLOGGER_CAPACITY_CODE ("09000"),
                // not from an OTS_CACAPABILITY_ID_ constant.
                testTypeID = EVENTLOGGER_CAPACITY_CODE;
            } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_UIAUTOMATOR)) {
                // Likewise, the UI-automator name maps to OTS_UIAUTOMATOR_CAPACITY_CODE ("09005").
                testTypeID = OTS_UIAUTOMATOR_CAPACITY_CODE;
            } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_QUICKTEST)) {
                // The mixed-case names from here on match in any case; e.g. "QUICKTEST" gives
                // "61000".
                testTypeID = OTS_CACAPABILITY_ID_QUICKTEST;
            } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_CASETEST)) {
                testTypeID = OTS_CACAPABILITY_ID_CASETEST;
            } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_DEVICEINFO)) {
                testTypeID = OTS_CACAPABILITY_ID_DEVICEINFO;
            } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_CELLNETWORK)) {
                testTypeID = OTS_CACAPABILITY_ID_CELLNETWORK;
            } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_SIGNALMONITOR)) {
                testTypeID = OTS_CACAPABILITY_ID_SIGNALMONITOR;
            } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_WIFIINFO)) {
                testTypeID = OTS_CACAPABILITY_ID_WIFIINFO;
            } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_WIFICHANNEL)) {
                testTypeID = OTS_CACAPABILITY_ID_WIFICHANNEL;
            } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_WIFISIGNAL)) {
                testTypeID = OTS_CACAPABILITY_ID_WIFISIGNAL;
            } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_APPSTATE)) {
                testTypeID = OTS_CACAPABILITY_ID_APPSTATE;
            } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_RESOURCEANALYSIS)) {
                testTypeID = OTS_CACAPABILITY_ID_RESOURCEANALYSIS;
            } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_STOREBUILTIN)) {
                testTypeID = OTS_CACAPABILITY_ID_STOREBUILTIN;
            } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_STOREDOWNLOAD)) {
                testTypeID = OTS_CACAPABILITY_ID_STOREDOWNLOAD;
            } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_STOREUPDATE)) {
                testTypeID = OTS_CACAPABILITY_ID_STOREUPDATE;
            } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_REPORT)) {
                testTypeID = OTS_CACAPABILITY_ID_REPORT;
            } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_ABOUT)) {
                testTypeID = OTS_CACAPABILITY_ID_ABOUT;
            } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_SYSTEMMONITOR)) {
                testTypeID = OTS_CACAPABILITY_ID_SYSTEMMONITOR;
            } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_SPEEDTEST_MANUAL)) {
                testTypeID = OTS_CACAPABILITY_ID_SPEEDTEST_MANUAL;
            } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_BROWSE_MANUAL)) {
                testTypeID = OTS_CACAPABILITY_ID_BROWSE_MANUAL;
            } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_PING_MANUAL)) {
                testTypeID = OTS_CACAPABILITY_ID_PING_MANUAL;
            } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_DNS_MANUAL)) {
                testTypeID = OTS_CACAPABILITY_ID_DNS_MANUAL;
            } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_VIDEO_MANUAL)) {
                testTypeID = OTS_CACAPABILITY_ID_VIDEO_MANUAL;
            } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_HANDOVER)) {
                testTypeID = OTS_CACAPABILITY_ID_HANDOVER;
            } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_SPEEDTEST_UI)) {
                testTypeID = OTS_CACAPABILITY_ID_SPEEDTEST_UI;
            } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_BROWSE_UI)) {
                testTypeID = OTS_CACAPABILITY_ID_BROWSE_UI;
            } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_PING_UI)) {
                testTypeID = OTS_CACAPABILITY_ID_PING_UI;
            } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_DNS_UI)) {
                testTypeID = OTS_CACAPABILITY_ID_DNS_UI;
            } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_UNKNOWN)) {
                testTypeID = OTS_CACAPABILITY_ID_UNKNOWN;
            } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_NB_IOT)) {
                testTypeID = OTS_CACAPABILITY_ID_NB_IOT;
            } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_SERVICE_USAGE)) {
                testTypeID = OTS_CACAPABILITY_ID_SERVICE_USAGE;
            } else if (testType.equalsIgnoreCase(OTS_CACAPABILITY_TYPE_PLANINFO)) {
                testTypeID = OTS_CACAPABILITY_ID_PLANINFO;
            } else {
                testTypeID = "unknown";
            }
        }
        // The result is one of the code constants or "unknown"; feeding it to convertTestID2Type
        // gives back the canonical name, so "WIFISIGNAL" goes to "63003" and returns as
        // "WifiSignal".
        return testTypeID;
    }

    /**
     * Maps a five-digit code to its capability name by exact, case-sensitive comparison against
     * each code constant; returns "unknown" for null, empty or unmatched input, and never returns
     * null.
     */
    public static String convertTestID2Type(String mTestId) {
        // The chain ends without a final else, so this starting value is what an unmatched code
        // returns, e.g. "99999" gives "unknown".
        String mTestType = OTS_CACAPABILITY_TYPE_UNKNOWN;
        // The null test comes before any equals call on mTestId, so a null code gives "unknown"
        // instead of throwing; the empty-string case reassigns the same sentinel the variable
        // already holds.
        if (mTestId == null || mTestId.equals(""))
            mTestType = OTS_CACAPABILITY_TYPE_UNKNOWN;
        else if (mTestId.equals(OTS_CACAPABILITY_ID_SPEEDTEST))
            mTestType = OTS_CACAPABILITY_TYPE_SPEEDTEST;
        else if (mTestId.equals(OTS_CACAPABILITY_ID_BROWSE))
            mTestType = OTS_CACAPABILITY_TYPE_BROWSE;
        else if (mTestId.equals(OTS_CACAPABILITY_ID_VIDEO))
            mTestType = OTS_CACAPABILITY_TYPE_VIDEO;
        else if (mTestId.equals(OTS_CACAPABILITY_ID_WEIBO))
            mTestType = OTS_CACAPABILITY_TYPE_WEIBO;
        else if (mTestId.equals(OTS_CACAPABILITY_ID_OTT))
            mTestType = OTS_CACAPABILITY_TYPE_OTT;
        else if (mTestId.equals(OTS_CACAPABILITY_ID_IFLY))
            mTestType = OTS_CACAPABILITY_TYPE_IFLY;
        else if (mTestId.equals(OTS_CACAPABILITY_ID_HTTP))
            mTestType = OTS_CACAPABILITY_TYPE_HTTP;
        else if (mTestId.equals(OTS_CACAPABILITY_ID_HTTP_UPLOAD))
            mTestType = OTS_CACAPABILITY_TYPE_HTTP_UPLOAD;
        else if (mTestId.equals(OTS_CACAPABILITY_ID_HTTP_DOWNLOAD))
            mTestType = OTS_CACAPABILITY_TYPE_HTTP_DOWNLOAD;
        else if (mTestId.equals(OTS_CACAPABILITY_ID_FTP_DOWNLOAD))
            mTestType = OTS_CACAPABILITY_TYPE_FTP_DOWNLOAD;
        else if (mTestId.equals(OTS_CACAPABILITY_ID_FTP_UPLOAD))
            mTestType = OTS_CACAPABILITY_TYPE_FTP_UPLOAD;
        else if (mTestId.equals(OTS_CACAPABILITY_ID_TCP))
            mTestType = OTS_CACAPABILITY_TYPE_TCP;
        else if (mTestId.equals(OTS_CACAPABILITY_ID_UDP))
            mTestType = OTS_CACAPABILITY_TYPE_UDP;
        else if (mTestId.equals(OTS_CACAPABILITY_ID_MONITOR))
            mTestType = OTS_CACAPABILITY_TYPE_MONITOR;
        else if (mTestId.equals(OTS_CACAPABILITY_ID_DNS))
            mTestType = OTS_CACAPABILITY_TYPE_DNS;
        else if (mTestId.equals(OTS_CACAPABILITY_ID_TRACEROUTE))
            mTestType = OTS_CACAPABILITY_TYPE_TRACEROUTE;
        else if (mTestId.equals(OTS_CACAPABILITY_ID_MTU))
            mTestType = OTS_CACAPABILITY_TYPE_MTU;
        else if (mTestId.equals(OTS_CACAPABILITY_ID_PING))
            mTestType = OTS_CACAPABILITY_TYPE_PING;
        else if (mTestId.equals(OTS_CACAPABILITY_ID_NETWORKLINGERING))
            mTestType = OTS_CACAPABILITY_TYPE_NETWORKLINGERING;
        else if (mTestId.equals(OTS_CACAPABILITY_ID_EMAIL))
            mTestType = OTS_CACAPABILITY_TYPE_EMAIL;
        else if (mTestId.equals(OTS_CACAPABILITY_ID_DIAL))
            mTestType = OTS_CACAPABILITY_TYPE_DIAL;
        else if (mTestId.equals(OTS_CACAPABILITY_ID_ANSWER))
            mTestType = OTS_CACAPABILITY_TYPE_ANSWER;
        else if (mTestId.equals(OTS_CACAPABILITY_ID_DIAL_MOS))
            mTestType = OTS_CACAPABILITY_TYPE_DIAL_MOS;
        else if (mTestId.equals(OTS_CACAPABILITY_ID_ANSWER_MOS))
            mTestType = OTS_CACAPABILITY_TYPE_ANSWER_MOS;
        else if (mTestId.equals(OTS_CACAPABILITY_ID_SMS))
            mTestType = OTS_CACAPABILITY_TYPE_SMS;
        else if (mTestId.equals(OTS_CACAPABILITY_ID_SMS_QUERY))
            mTestType = OTS_CACAPABILITY_TYPE_SMS_QUERY;
        else if (mTestId.equals(OTS_CACAPABILITY_ID_SMS_RECEIVE))
            mTestType = OTS_CACAPABILITY_TYPE_SMS_RECEIVE;
        else if (mTestId.equals(OTS_CACAPABILITY_ID_MMS))
            mTestType = OTS_CACAPABILITY_TYPE_MMS;
        else if (mTestId.equals(OTS_CACAPABILITY_ID_PCAP))
            mTestType = OTS_CACAPABILITY_TYPE_PCAP;
        else if (mTestId.equals(OTS_CACAPABILITY_ID_LIBPCAP))
            mTestType = OTS_CACAPABILITY_TYPE_LIBPCAP;
        else if (mTestId.equals(OTS_CACAPABILITY_ID_DRIVETEST))
            mTestType = OTS_CACAPABILITY_TYPE_DRIVETEST;
        else if (mTestId.equals(OTS_CACAPABILITY_ID_DIAL_NEW))
            mTestType = OTS_CACAPABILITY_TYPE_DIAL_NEW;
        else if (mTestId.equals(OTS_CACAPABILITY_ID_ANSWER_NEW))
            mTestType = OTS_CACAPABILITY_TYPE_ANSWER_NEW;
        else if (mTestId.equals(OTS_CACAPABILITY_ID_APP_LIST))
            mTestType = OTS_CACAPABILITY_TYPE_APP_LIST;
        else if (mTestId.equals(EVENTLOGGER_CAPACITY_CODE))
            mTestType = OTS_CACAPABILITY_TYPE_EVENT_LOGGER;
        else if (mTestId.equals(OTS_UIAUTOMATOR_CAPACITY_CODE))
            mTestType = OTS_CACAPABILITY_TYPE_UIAUTOMATOR;
        else if (mTestId.equals(OTS_CACAPABILITY_ID_QUICKTEST))
            mTestType = OTS_CACAPABILITY_TYPE_QUICKTEST;
        else if (mTestId.equals(OTS_CACAPABILITY_ID_CASETEST))
            mTestType = OTS_CACAPABILITY_TYPE_CASETEST;
        else if (mTestId.equals(OTS_CACAPABILITY_ID_DEVICEINFO))
            mTestType = OTS_CACAPABILITY_TYPE_DEVICEINFO;
        else if (mTestId.equals(OTS_CACAPABILITY_ID_CELLNETWORK))
            mTestType = OTS_CACAPABILITY_TYPE_CELLNETWORK;
        else if (mTestId.equals(OTS_CACAPABILITY_ID_SIGNALMONITOR))
            mTestType = OTS_CACAPABILITY_TYPE_SIGNALMONITOR;
        else if (mTestId.equals(OTS_CACAPABILITY_ID_WIFIINFO))
            mTestType = OTS_CACAPABILITY_TYPE_WIFIINFO;
        else if (mTestId.equals(OTS_CACAPABILITY_ID_WIFICHANNEL))
            mTestType = OTS_CACAPABILITY_TYPE_WIFICHANNEL;
        else if (mTestId.equals(OTS_CACAPABILITY_ID_WIFISIGNAL))
            mTestType = OTS_CACAPABILITY_TYPE_WIFISIGNAL;
        else if (mTestId.equals(OTS_CACAPABILITY_ID_APPSTATE))
            mTestType = OTS_CACAPABILITY_TYPE_APPSTATE;
        else if (mTestId.equals(OTS_CACAPABILITY_ID_RESOURCEANALYSIS))
            mTestType = OTS_CACAPABILITY_TYPE_RESOURCEANALYSIS;
        else if (mTestId.equals(OTS_CACAPABILITY_ID_STOREBUILTIN))
            mTestType = OTS_CACAPABILITY_TYPE_STOREBUILTIN;
        else if (mTestId.equals(OTS_CACAPABILITY_ID_STOREDOWNLOAD))
            mTestType = OTS_CACAPABILITY_TYPE_STOREDOWNLOAD;
        else if (mTestId.equals(OTS_CACAPABILITY_ID_STOREUPDATE))
            mTestType = OTS_CACAPABILITY_TYPE_STOREUPDATE;
        else if (mTestId.equals(OTS_CACAPABILITY_ID_REPORT))
            mTestType = OTS_CACAPABILITY_TYPE_REPORT;
        else if (mTestId.equals(OTS_CACAPABILITY_ID_ABOUT))
            mTestType = OTS_CACAPABILITY_TYPE_ABOUT;
        else if (mTestId.equals(OTS_CACAPABILITY_ID_SYSTEMMONITOR))
            mTestType = OTS_CACAPABILITY_TYPE_SYSTEMMONITOR;
        else if (mTestId.equals(OTS_CACAPABILITY_ID_SPEEDTEST_MANUAL))
            mTestType = OTS_CACAPABILITY_TYPE_SPEEDTEST_MANUAL;
        else if (mTestId.equals(OTS_CACAPABILITY_ID_BROWSE_MANUAL))
            mTestType = OTS_CACAPABILITY_TYPE_BROWSE_MANUAL;
        else if (mTestId.equals(OTS_CACAPABILITY_ID_PING_MANUAL))
            mTestType = OTS_CACAPABILITY_TYPE_PING_MANUAL;
        else if (mTestId.equals(OTS_CACAPABILITY_ID_DNS_MANUAL))
            mTestType = OTS_CACAPABILITY_TYPE_DNS_MANUAL;
        else if (mTestId.equals(OTS_CACAPABILITY_ID_VIDEO_MANUAL))
            mTestType = OTS_CACAPABILITY_TYPE_VIDEO_MANUAL;
        else if (mTestId.equals(OTS_CACAPABILITY_ID_HANDOVER))
            mTestType = OTS_CACAPABILITY_TYPE_HANDOVER;
        else if (mTestId.equals(OTS_CACAPABILITY_ID_UNKNOWN))
            mTestType = OTS_CACAPABILITY_TYPE_UNKNOWN;
        else if (mTestId.equals(OTS_CACAPABILITY_ID_SPEEDTEST_UI))
            mTestType = OTS_CACAPABILITY_TYPE_SPEEDTEST_UI;
        else if (mTestId.equals(OTS_CACAPABILITY_ID_BROWSE_UI))
            mTestType = OTS_CACAPABILITY_TYPE_BROWSE_UI;
        else if (mTestId.equals(OTS_CACAPABILITY_ID_PING_UI))
            mTestType = OTS_CACAPABILITY_TYPE_PING_UI;
        else if (mTestId.equals(OTS_CACAPABILITY_ID_DNS_UI))
            mTestType = OTS_CACAPABILITY_TYPE_DNS_UI;
        else if (mTestId.equals(OTS_CACAPABILITY_ID_NB_IOT))
            mTestType = OTS_CACAPABILITY_TYPE_NB_IOT;
        else if (mTestId.equals(OTS_CACAPABILITY_ID_SERVICE_USAGE))
            mTestType = OTS_CACAPABILITY_TYPE_SERVICE_USAGE;
        else if (mTestId.equals(OTS_CACAPABILITY_ID_PLANINFO))
            mTestType = OTS_CACAPABILITY_TYPE_PLANINFO;
        // Codes compare exactly, so "unknown" matches its own branch and returns "unknown", while
        // "UNKNOWN" matches none and reaches the same value through the starting default.
        return mTestType;
    }
}
