/*
 * Writes three comma-separated test report files (a background monitor report, a summary report
 * and a detail report) and appends to each in GB2312 encoding. A createXxxReport call fixes the
 * file for that report, and every later add method opens a fresh append stream on it, so a report
 * whose file was never created or no longer exists is skipped without error. The summary and
 * monitor files start with the same label,value header block, built from device, network and probe
 * state, with labels in Chinese unless the language code is "en". In summary and detail lines, a
 * marker token is removed and extra title or measurement columns from ReportTitleAprend are
 * appended. Monitor data comes from a ServiceEventMonitorInfo created in createMonitorReport, so
 * that call must come before addMonitorReportInfo and addMonitorEnd.
 */
package com.chinamobile.ots.engine.report;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.chinamobile.ots.collect.DeviceState;
import com.chinamobile.ots.config.AppPaths;
import com.chinamobile.ots.config2.ServerConfig;
import com.chinamobile.ots.util.common.support.EnginReportStringUtil;
import com.chinamobile.ots.util.common.support.ReportNetworkUtil;
import com.chinamobile.ots.engine.report.model.SummaryHeader;
import com.chinamobile.ots.util.common.ComponentUtil;
import com.chinamobile.ots.util.common.DeviceInfoUtil;
import com.chinamobile.ots.util.common.FileUtils;
import com.chinamobile.ots.util.common.NetworkUtil;
import com.chinamobile.ots.util.common.SIMUtil;
import com.chinamobile.ots.util.jcommon.DateFormater;
import com.chinamobile.ots.util.jlog.OTSLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 描述：CapacityReportCreator是用来创建测试报告的类，<br>
 * 调用<br>
 * createMonitorReport 方法<br>
 * 调用<br>
 * createSummaryReport 方法<br>
 * createDetailReport 方法<br>
 * addSummaryReportInfo 写概览报告<br>
 * addDetaiReportInfo 写详单报告<br>
 */

public class CapacityReportCreator {
    /**
     * Each report file stays null until its createXxxReport call, and while it is null every write
     * to that report does nothing.
     */
    private File detailFile = null; // 详单
    private File summaryFile = null; // 概览
    private File monitorFile = null; // 后台监控
    /**
     * Multiline regex whose matches are the text of each line without its terminator;
     * addDetaiReportInfo joins the matches to flatten a multi-line entry into one line.
     */
    private Pattern linePattern = Pattern.compile("(?m)^.*$"); // 按行匹配

    /**
     * Column header row of the monitor report, written once after the header block;
     * setLanguageCode does not affect it, and it ends with CRLF so data rows start on a new line.
     */
    private String monitorTitle = "测试时间,网络(1)小区信息,网络(2)小区信息,网络(1)网络制式,网络(2)网络制式,网络(1)信号强度(dBm),"
            + "网络(2)信号强度(dBm),网络(1)SINR(dB),网络(2)SINR(dB),SSID,"
            + "WIFI信号强度(dBm),网络制式,2G(上行/下行)(KB),3G(上行/下行)(KB),4G(上行/下行)(KB),WIFI(上行/下行)(KB),"
            + "电量,内存,CPU,GPS坐标,GPS速率,应用所占内存(MB),应用所占CPU,应用所占流量(上行/下行)(KB),内网IP,公网IP\r\n";

    /**
     * Context used for device and network lookups, taken once from the weak reference at
     * construction.
     */
    private Context context;


    private SummaryHeader sumheader;

    /**
     * Supplies the extra title and content columns for summary lines; it is a separate instance
     * from reportDetailAprrend, so the MOS flag set for detail reports is never set on this one.
     */
    private ReportTitleAprend reportTitleAprend;

    private ReportNetworkUtil reportNetworkUtil;

    /**
     * Detail counterpart of reportTitleAprend; its MOS mode is set again on every
     * addDetaiReportInfo call.
     */
    private ReportTitleAprend reportDetailAprrend;

    private ServiceEventMonitorInfo monitorInfo;

    private String appid;

    private WeakReference<Context> mcontext;

    // 语言编码
    private String languageCode = "zh";

    /**
     * 创建报告
     *
     * @param context 上下文
     */
    public CapacityReportCreator(Context context, String appid) {
        this.mcontext = new WeakReference<Context>(context);
        this.context = this.mcontext.get();
        this.appid = appid;
        reportTitleAprend = new ReportTitleAprend();
        reportDetailAprrend = new ReportTitleAprend();
        reportNetworkUtil = new ReportNetworkUtil(this.context);
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    /**
     * 创建后台监控报告的文件
     */
    public void createMonitorReport(String filePath) {
        // The file is created or reused first, then the header and the title row are written in
        // that order, and monitorInfo is built and begun last, so addMonitorReportInfo and
        // addMonitorEnd have an object to read from.
        monitorFile = createFile(filePath);
        addMonitorHeader();
        addMonitorReportTitle();
        monitorInfo = new ServiceEventMonitorInfo();
        monitorInfo.begin(context);
    }

    /**
     * 描述：添加后台监控性能报告的文件头
     */
    public boolean addMonitorHeader() {
        boolean rightful;
        // Null when the monitor file was never created or is gone, in which case gb2312Write
        // writes nothing; true only means no exception reached this method, because gb2312Write
        // catches its own write errors.
        FileOutputStream os = getFileOutputStream(monitorFile);
        try {
            gb2312Write(generateSummaryHeader(), os);
            rightful = true;
        } catch (Exception e) {
            rightful = false;
            e.printStackTrace();
        }
        return rightful;
    }

    /**
     * 描述：添加后台监控报告Title
     */
    public boolean addMonitorReportTitle() {
        boolean rightful;
        FileOutputStream os = getFileOutputStream(monitorFile);
        try {
            gb2312Write(monitorTitle, os);
            rightful = true;
        } catch (Exception e) {
            rightful = false;
            e.printStackTrace();
        }
        return rightful;
    }

    /**
     * 描述：添加后台监控报告数据Info
     */
    public boolean addMonitorReportInfo() {
        boolean flag = false;
        FileOutputStream fos = getFileOutputStream(monitorFile);
        try {
            // If createMonitorReport was never called, monitorInfo is null, the call throws inside
            // the try and the method returns false; the stream is closed in finally either way.
            gb2312Write(monitorInfo.accept(), fos);
            flag = true;
        } catch (Exception e) {
            flag = false;
            e.printStackTrace();
        } finally {
            closeStream(fos);
        }
        return flag;
    }

    /**
     * 描述：添加后台监控报告结尾
     */
    public boolean addMonitorEnd() {
        boolean flag = false;
        FileOutputStream fos = getFileOutputStream(monitorFile);
        try {
            // With no open stream nothing is written and false is returned; otherwise the end text
            // from monitorInfo is appended, and any failure is only logged.
            if (fos != null) {
                gb2312Write(monitorInfo.end(), fos);
                flag = true;
            }
        } catch (Exception e) {
            OTSLog.e("", "addMonitorEnd ex->" + e.getMessage());
        }
        return flag;
    }

    /**
     * 创建概览报告的文件
     */
    public void createSummaryReport(String filePath) {
        // Only creates the file; the header is written separately by addSummaryHeader.
        summaryFile = createFile(filePath);
    }

    /**
     * 描述：添加概览报告的文件头
     */
    public boolean addSummaryHeader() {
        boolean rightful = false;
        FileOutputStream os = getFileOutputStream(summaryFile);
        try {
            // Same header block as the monitor report, rebuilt from the device state current at
            // the time of this call.
            gb2312Write(generateSummaryHeader(), os);// 概览文件Init初始化
            rightful = true;
        } catch (Exception e) {
            rightful = false;
            e.printStackTrace();
        }
        return rightful;
    }

    /**
     * 描述：方法会自动在文件结尾追加内容
     *
     * @param list 包含报告内容的List列表
     */
    public synchronized void addSummaryReportInfo(List<String> list) {
        // A null list writes nothing; the whole list goes out through one append stream closed
        // after the last line, and synchronized keeps concurrent calls on this instance from
        // interleaving their lines.
        if (list != null && !list.equals(null)) {
            FileOutputStream fos = getFileOutputStream(summaryFile);
            int len = list.size();
            for (int index = 0; index < len; index++) {
                String tempStrline = list.get(index);
                // Markers are matched case-insensitively; a title line such as
                // "a,b|summaryTitle\r\n" loses the marker and its CR/LF, becoming "a,b" followed
                // by the common title columns for the current language code.
                if (tempStrline.toLowerCase().contains("|summarytitle")) {
                    tempStrline = tempStrline.replaceAll("(?i)\\|summaryTitle", "").replace("\n", "")
                            .replace("\r", "") + reportTitleAprend.getCommonTitle(languageCode);
                } else if (tempStrline.toLowerCase().contains("|summarycontent")) {
                    tempStrline = tempStrline.replace("\n", "").replace("\r", "");
                    // Splitting on the marker handles several markers in one line:
                    // "x|summaryContent y|summaryContent" splits into "x" and " y" (split drops
                    // the trailing empty piece), and each piece is followed by its own copy of the
                    // content columns.
                    String[] arrayStr = tempStrline.split("(?i)\\|summaryContent");
                    if (arrayStr.length > 1) {
                        tempStrline = "";
                        for (int i = 0; i < arrayStr.length; i++) {
                            tempStrline += arrayStr[i]
                                    + reportTitleAprend.getReportContentAprend(reportNetworkUtil);
                        }
                    } else {
                        // Reached when split yields one piece, e.g. "x|summaryContent" gives only
                        // "x"; the marker is removed and the content columns are appended once.
                        tempStrline = tempStrline.replaceAll("(?i)\\|summaryContent", "")
                                + reportTitleAprend.getReportContentAprend(reportNetworkUtil);
                    }
                }
                // Lines with neither marker are written unchanged, keeping their own line endings.
                gb2312Write(tempStrline, fos);
            }
            closeStream(fos);
        }
    }

    /**
     * 创建详单报告的文件
     */
    public void createDetailReport(String filePath) {
        detailFile = createFile(filePath);
    }

    /**
     * 描述：方法会自动在文件结尾追加内容
     *
     * @param list 包含报告内容的List列表
     */
    public synchronized void addDetaiReportInfo(List<String> list, String detailCmd) {
        if (list != null && !list.equals(null)) {

            // detailCmd must be non-null; a case-sensitive "MOS" anywhere in it sets the detail
            // appender's MOS flag for every line of this call, and any other command clears it.
            if (detailCmd.contains("MOS")) {
                reportDetailAprrend.setMosPhoneTest(true);
            } else {
                reportDetailAprrend.setMosPhoneTest(false);
            }

            // As with the summary report, a missing detail file makes the stream null and nothing
            // is written.
            FileOutputStream fos = getFileOutputStream(detailFile);
            int len = list.size();
            for (int index = 0; index < len; index++) {
                String tempStrline = list.get(index);
                // Null or empty entries are skipped and produce no output line.
                if (!TextUtils.isEmpty(tempStrline)) {
                    // Concatenating the line matches removes all line breaks, so "a,b\r\nc"
                    // becomes "a,bc" before the markers are checked.
                    Matcher linematcher = linePattern.matcher(tempStrline);
                    StringBuilder builder = new StringBuilder();
                    while (linematcher.find()) {
                        String tempStr = linematcher.group();
                        builder.append(tempStr);
                    }
                    String strLine = builder.toString();
                    // Title and content markers are matched case-insensitively and removed, then
                    // the title or content columns from the detail appender are appended.
                    if (strLine.toLowerCase().contains("|detailtitle")) {
                        strLine = strLine.replaceAll("(?i)\\|detailTitle", "") + reportDetailAprrend.getCommonTitle(languageCode);
                    } else if (strLine.toLowerCase().contains("|detailcontent")) {
                        strLine = strLine.replaceAll("(?i)\\|detailContent", "") + reportDetailAprrend.getReportContentAprend(reportNetworkUtil);
                    } else {
                        // Plain lines get a single LF because their own breaks were removed above;
                        // marker lines end with whatever the appender adds.
                        strLine += "\n";
                    }
                    gb2312Write(strLine, fos);
                }
            }
            closeStream(fos);
        }
    }

    private FileOutputStream getFileOutputStream(File f) {
        FileOutputStream outStream = null;
        // Opens in append mode so writes land after existing content; returns null when the file
        // reference is null, the file is missing, or opening fails (only that last case is
        // logged), and callers treat null as write nothing.
        if (f != null && f.exists()) {
            try {
                outStream = new FileOutputStream(f, true);
            } catch (FileNotFoundException e) {
                OTSLog.e("", "111--" + e.getLocalizedMessage());
            }
        }
        return outStream;

    }

    private void closeStream(FileOutputStream os) {
        // Accepts null so callers can pass whatever getFileOutputStream returned; flush and close
        // errors are ignored.
        if (os != null) {
            try {
                os.flush();
                os.close();
            } catch (IOException e) {
            }
        }
    }

    private File createFile(String filePath) {
        // The path must have a parent directory, which is created if absent; createNewFile leaves
        // an existing file untouched, so creating the same path again keeps the old content and
        // later writes append to it.
        File f = new File(filePath);
        if (!f.getParentFile().exists()) {
            f.getParentFile().mkdirs();
        }
        try {
            f.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return f;
    }

    /**
     * gb2312编码写文件
     */
    protected static void gb2312Write(String buffer, FileOutputStream fos) {
        // A null stream makes this a no-op, and every exception is caught here, so callers never
        // see write failures; the text is encoded as GB2312 and flushed at once, so it reaches the
        // file even while the caller keeps the stream open.
        if (fos != null) {
            try {
                fos.write(buffer.toString().getBytes("GB2312"), 0, buffer.toString().getBytes("GB2312").length);
                fos.flush();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                OTSLog.e("", "111--" + e.getMessage());
            }
        }
    }

    /**
     * 将登录信息文件的内容写入详单报告
     */
    public void fillDetailMosHeader() {
        // Copies data/login.txt under the app's version directory into the detail report, reading
        // and rewriting it as GB2312; nothing is written if that file is missing or cannot be
        // opened, or if the detail file was never created.
        FileOutputStream fos = getFileOutputStream(detailFile);
        File loginFile = new File(AppPaths.basePath + AppPaths.versionDir + File.separator
                + "data/login.txt");
        if (loginFile.exists()) {
            FileInputStream fis = getFileInputStream(loginFile);
            if (fis != null) {
                String userInfo = FileUtils.readFromInputStream(fis, "GB2312");
                gb2312Write(userInfo, fos);
                closeStream(fos);
            }
        }
    }

    private FileInputStream getFileInputStream(File file) {
        FileInputStream in = null;
        // Returns null instead of throwing when the file cannot be opened.
        try {
            in = new FileInputStream(file);
        } catch (FileNotFoundException e) {
        }
        return in;
    }

    /**
     * description : Summary Header
     */
    private SummaryHeader fillSummaryHeader() {
        // Builds a fresh SummaryHeader on every call from Build constants, reportNetworkUtil after
        // a refresh, and DeviceState with its probe info.
        DeviceState deviceState = DeviceState.getInstance();
        DeviceState.ProbeInfo prbInfo = deviceState.getProbeInfo();
        reportNetworkUtil.refreshNetWorkMsg(false);
        sumheader = new SummaryHeader();
        sumheader.time = DateFormater.format7(System.currentTimeMillis());
        sumheader.model = Build.MODEL;
        sumheader.mainufecturers = Build.MANUFACTURER;
        sumheader.osversion = Build.VERSION.RELEASE;
        sumheader.gps = reportNetworkUtil.getGps();
        sumheader.gpsSpeed = reportNetworkUtil.getGpsSpeed();
        sumheader.network = reportNetworkUtil.getConnectedNetwork();
        sumheader.network_name = EnginReportStringUtil.na_Unknown2Line(NetworkUtil.getWifiSSID(context));
        sumheader.server = ServerConfig.host;
        sumheader.localIp = NetworkUtil.getLocalIP();
        sumheader.publicIp = DeviceState.getInstance().getMetrics().getPublicIp();
        // "--" stands in when DeviceState has no device info.
        sumheader.macAddr = deviceState.getDeviceInfo() == null ? "--" : deviceState.getDeviceInfo().getMetrics();
        sumheader.cell1 = reportNetworkUtil.getNet1Cell();
        sumheader.cell2 = reportNetworkUtil.getNet2Cell();
        sumheader.net1standard = reportNetworkUtil.getNet1Type();
        sumheader.rssi1 = reportNetworkUtil.getNet1Signal();
        sumheader.net1sinr = reportNetworkUtil.getNet1Sinr();
        sumheader.net2standard = reportNetworkUtil.getNet2Type();
        sumheader.rssi2 = reportNetworkUtil.getNet2Signal();
        sumheader.net2sinr = reportNetworkUtil.getNet2Sinr();
        sumheader.wifirssi = reportNetworkUtil.getWifiSignal();
        sumheader.apn = EnginReportStringUtil.na_Unknown2Line(NetworkUtil.getAPNType(context));
        sumheader.logversion = AppPaths.version;
        sumheader.appversion = ComponentUtil.getAPPVersionName(context, context.getPackageName());
        sumheader.mnc = SIMUtil.getMNCByIMSI(SIMUtil.getIMSI(context), "--");
        // With a null context the IMEI comes from DeviceState's device info instead of
        // DeviceInfoUtil.
        sumheader.imei = context == null ? DeviceState.getInstance().getDeviceInfo().getImei() : DeviceInfoUtil.getIMEI(context);

        // An empty province or city is replaced below by "N/A", the same value the probe checks
        // treat as absent.
        String province = DeviceState.getInstance().getLocation().province;
        String city = DeviceState.getInstance().getLocation().city;
        // 部分终端未获取到省市信息时处理
        if (TextUtils.isEmpty(province)) {
            province = "N/A";
        }
        if (TextUtils.isEmpty(city)) {
            city = "N/A";
        }
        // 优先使用手动输入的省市
        sumheader.province = (!TextUtils.isEmpty(prbInfo.getHostName()) && !prbInfo.getHostName().equals("N/A")) ? prbInfo.getHostName() : province;
        sumheader.city = (!TextUtils.isEmpty(prbInfo.getMacAddress()) && !prbInfo.getMacAddress().equals("N/A")) ? prbInfo.getMacAddress() : city;

        sumheader.phoneNumber = TextUtils.isEmpty(prbInfo.getDeviceId()) ? "N/A" : prbInfo.getDeviceId();

        // A description containing a line break is passed through addQuotes, since each header row
        // is written as one label,value line.
        String description = TextUtils.isEmpty(prbInfo.getModel()) ? "N/A" : prbInfo.getModel();
        if (description.contains("\n")) {
            description = EnginReportStringUtil.addQuotes(description);
        }
        sumheader.description = description;

        sumheader.userRole = TextUtils.isEmpty(prbInfo.getManufacturer()) ? "N/A" : prbInfo.getManufacturer();
        // Location uses getOsVersion when it is non-empty, otherwise the location address passed
        // through verifyToNa.
        sumheader.location = TextUtils.isEmpty(prbInfo.getOsVersion()) ? EnginReportStringUtil.verifyToNa(DeviceState.getInstance().getLocation().addrStr) : prbInfo.getOsVersion();
        sumheader.isp = EnginReportStringUtil.verifyToNa(DeviceState.getInstance().getMetrics().getIsp());
        // These three manual fields fall back to "--" rather than "N/A" when the probe value is
        // empty or "N/A".
        sumheader.location_manual = (!TextUtils.isEmpty(prbInfo.getAppVersion()) && !prbInfo.getAppVersion().equals("N/A")) ? prbInfo.getAppVersion() : "--";
        sumheader.isp_manual = (!TextUtils.isEmpty(prbInfo.getSerialNumber()) && !prbInfo.getSerialNumber().equals("N/A")) ? prbInfo.getSerialNumber() : "--";
        sumheader.phoneNumber_broadband = (!TextUtils.isEmpty(prbInfo.getFirmware()) && !prbInfo.getFirmware().equals("N/A")) ? prbInfo.getFirmware() : "--";
        return sumheader;
    }

    /**
     * Labels default to Chinese and switch to English only when languageCode equals "en" exactly;
     * any other code, such as "EN", keeps Chinese.
     */
    public String generateSummaryHeader() {
        String testTimeStr = "测试时间";
        String model = "终端型号";
        String mainufecturers = "手机厂商";
        String osversion = "OS版本";
        String gps = "GPS位置";
        String gps_spped = "GPS速度";
        String network = "网络类型";
        String network_name = "网络名称";
        String server = "服务器信息";
        String localIp = "终端内网地址";
        String publicIp = "终端外网地址";
        String macAddr = "终端MAC地址";
        String cell1 = "网络(1)小区信息";
        String cell2 = "网络(2)小区信息";
        String net1_standard = "网络(1)网络制式";
        String net2_standard = "网络(2)网络制式";
        String rssi1 = "网络(1)信号强度(dBm)";
        String rssi2 = "网络(2)信号强度(dBm)";
        String net1_sinr = "网络(1)SINR(dB)";
        String net2_sinr = "网络(2)SINR(dB)";
        String wifirssi = "WIFI信号强度(dBm)";
        String logversion = "日志版本";
        String appVersion = "客户端版本号";
        String province = "省";
        String city = "市";
        String phoneNumber = "手机号码";

        String description = "测试描述";

        String userRole = "用户角色";

        String location = "测试地点";
        String isp = "接入运营商";
        String location_manual = "测试地点（手动）";
        String isp_manual = "接入运营商（手动）";
        String phoneNumber_broadband = "开通宽带手机号";
        if (languageCode.equals("en")) {
            testTimeStr = "Time";
            model = "Terminal Model";
            mainufecturers = "Manufacturers";
            osversion = "OS Version";
            gps = "GPS";
            gps_spped = "GPS Speed";
            network = "Network Type";
            network_name = "Network Name";
            server = "Server Info";
            localIp = "Internal Address";
            publicIp = "External Address";
            macAddr = "MAC";
            cell1 = "Network(1) Cell";
            cell2 = "Network(2) Cell";
            net1_standard = "Network(1) Type";
            net2_standard = "Network(2) Type";
            rssi1 = "Network(1) Signal Strength(dBm)";
            rssi2 = "Network(2) Signal Strength(dBm)";
            net1_sinr = "Network(1) SINR(dB)";
            net2_sinr = "Network(2) SINR(dB)";
            wifirssi = "WIFI Signal Strength(dBm)";
            logversion = "Log Version";
            appVersion = "APP Version";
            province = "Province";
            city = "District";
            phoneNumber = "Phone Number";

            description = "TestDescription";

            userRole = "User Role";

            location = "Location";
            isp = "Isp";

            location_manual = "Location Manual";
            isp_manual = "ISP";
            phoneNumber_broadband = "PhoneNumber Broadband";
        }
        // Values are gathered after the labels are chosen, and each call reads device state anew,
        // so monitor and summary headers written at different times can differ.
        SummaryHeader summaryHeader = fillSummaryHeader();

        StringBuilder headBuffer = new StringBuilder();
        // Each row is "label,value\r\n", with values concatenated as they are, so a null field
        // prints as "null".
        headBuffer.append(testTimeStr + "," + summaryHeader.time + "\r\n");
        headBuffer.append(model + "," + summaryHeader.model + "\r\n");
        headBuffer.append(mainufecturers + "," + summaryHeader.mainufecturers + "\r\n");
        headBuffer.append(osversion + "," + summaryHeader.osversion + "\r\n");
        headBuffer.append(gps + "," + summaryHeader.gps + "\r\n");
        headBuffer.append(gps_spped + "," + summaryHeader.gpsSpeed + "\r\n");
        headBuffer.append(network + "," + summaryHeader.network + "\r\n");
        headBuffer.append(network_name + "," + summaryHeader.network_name + "\r\n");
        headBuffer.append(server + "," + summaryHeader.server + "\r\n");
        headBuffer.append(localIp + "," + summaryHeader.localIp + "\r\n");
        headBuffer.append(publicIp + "," + summaryHeader.publicIp + "\r\n");
        headBuffer.append(macAddr + "," + summaryHeader.macAddr + "\r\n");
        headBuffer.append(cell1 + "," + summaryHeader.cell1 + "\r\n");
        headBuffer.append(cell2 + "," + summaryHeader.cell2 + "\r\n");
        headBuffer.append(net1_standard + "," + summaryHeader.net1standard + "\r\n");
        headBuffer.append(rssi1 + "," + summaryHeader.rssi1 + "\r\n");
        headBuffer.append(net1_sinr + "," + summaryHeader.net1sinr + "\r\n");
        headBuffer.append(net2_standard + "," + summaryHeader.net2standard + "\r\n");
        headBuffer.append(rssi2 + "," + summaryHeader.rssi2 + "\r\n");
        headBuffer.append(net2_sinr + "," + summaryHeader.net2sinr + "\r\n");
        headBuffer.append(wifirssi + "," + summaryHeader.wifirssi + "\r\n");
        headBuffer.append(logversion + "," + summaryHeader.logversion + "\r\n");
        headBuffer.append(appVersion + "," + summaryHeader.appversion + "\r\n");
        // The APN, MNC and IMEI rows keep the same label in both languages.
        headBuffer.append("APN," + summaryHeader.apn + "\r\n");
        headBuffer.append("MNC," + summaryHeader.mnc + "\r\n");
        headBuffer.append(province + "," + summaryHeader.province + "\r\n");
        headBuffer.append(city + "," + summaryHeader.city + "\r\n");
        headBuffer.append(phoneNumber + "," + summaryHeader.phoneNumber + "\r\n");

        headBuffer.append(description + "," + summaryHeader.description + "\r\n");

        headBuffer.append(userRole + "," + summaryHeader.userRole + "\r\n");
        headBuffer.append(location + "," + summaryHeader.location + "\r\n");
        headBuffer.append(isp + "," + summaryHeader.isp + "\r\n");

        headBuffer.append("IMEI," + summaryHeader.imei + "\r\n");

        headBuffer.append(location_manual + "," + summaryHeader.location_manual + "\r\n");
        headBuffer.append(isp_manual + "," + summaryHeader.isp_manual + "\r\n");
        // The last row ends with an extra CRLF, leaving a blank line between the header block and
        // whatever is written next, such as the monitor title row.
        headBuffer.append(phoneNumber_broadband + "," + summaryHeader.phoneNumber_broadband + "\r\n\r\n");

        return headBuffer.toString();
    }
}
