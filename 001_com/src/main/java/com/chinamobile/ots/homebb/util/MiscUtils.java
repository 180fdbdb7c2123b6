/*
 * Static helpers for the test app. They map case IDs to service types and display names, parse a
 * JSON task file into a SelectCaseBean, and spell numbers in Chinese numerals. Others map WiFi
 * frequencies to channels, write log lines on background threads, toggle the soft keyboard and
 * check the app's signature hash against an expected value. parseTaskInfo takes its first type
 * from getServiceType and then splits HTTP into upload or download. Several of the type strings it
 * produces are keys of getTestTypeNames.
 */
package com.chinamobile.ots.homebb.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.chinamobile.ots.codec.UrlCodec;
import com.chinamobile.ots.homebb.model.SelectCaseBean;

public class MiscUtils {

    /**
     * 根据用例编号得到测试类型
     * 
     * @param caseID
     * @return
     */
    public static String getServiceType(String caseID) {
        // Codes are matched as substrings and the first match wins in the order written, so
        // "xx04002yy" gives "Ping" and an ID containing both "01001" and "02001" gives
        // "Speedtest". No match leaves "others".
        String serviceType = "others";
        if (caseID.contains("01001")) {
            serviceType = "Speedtest";
        } else if (caseID.contains("02001")) {
            serviceType = "Browse";
        } else if (caseID.contains("02011")) {
            serviceType = "Video";
        } else if (caseID.contains("02031")) {
            serviceType = "weibo";
        } else if (caseID.contains("02041")) {
            serviceType = "ott";
        } else if (caseID.contains("02100")) {
            serviceType = "ifly";
        } else if (caseID.contains("03001")) {
            serviceType = "HTTP";
        } else if (caseID.contains("03002")) {
            serviceType = "ftp";
        } else if (caseID.contains("03003")) {
            serviceType = "tcp";
        } else if (caseID.contains("03004")) {
            serviceType = "udp";
        } else if (caseID.contains("04001")) {
            serviceType = "monitor";
        } else if (caseID.contains("04003")) {
            serviceType = "dns";
        } else if (caseID.contains("04004")) {
            serviceType = "traceroute";
        } else if (caseID.contains("04005")) {
            serviceType = "mtu";
        } else if (caseID.contains("04002")) {
            serviceType = "Ping";
        } else if (caseID.contains("04006")) {
            serviceType = "networklingering";
        } else if (caseID.contains("03005")) {
            serviceType = "email";
        } else if (caseID.contains("05001")) {
            serviceType = "dial";
        } else if (caseID.contains("05004")) {
            serviceType = "answer";
        } else if (caseID.contains("05002")) {
            serviceType = "sms";
        } else if (caseID.contains("05003")) {
            serviceType = "mms";
        } else if (caseID.contains("07001")) {
            serviceType = "pcap";
        } else if (caseID.contains("03010")) {
            serviceType = "HTTP_UPLOAD";
        } else if (caseID.contains("03011")) {
            serviceType = "HTTP_DOWNLOAD";
        }
        return serviceType;
    }

    public static void checkSignature(Context context) {
        // The expected hash is stored in encoded form and decoded here, then compared as a string.
        String signFlag = UrlCodec.decode("0NjEwNjU2OA==MTM=");
        PackageManager pm = context.getPackageManager();
        int ret = -1;
        try {
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] s = pi.signatures;
            // Only the first signature's hashCode is compared, as a decimal string. A mismatch
            // starts SignatureMismatchTask. Any exception, such as an empty signature array, is
            // printed and nothing else happens.
            ret = s[0].hashCode();
            if (!String.valueOf(ret).equals(signFlag)) {
                new SignatureMismatchTask().start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 写日志文件(同步)
     * 
     * @param consoleStr
     */
    public synchronized static void writeLog(String consoleStr) {
        // The synchronized modifier covers only starting the thread. Each write runs on its own
        // thread, so lines logged close together may be appended in any order.
        LogWriteTask writeTask = new LogWriteTask(consoleStr);
        new Thread(writeTask).start();
    }
    
    /**
     * Maps 2.4 GHz frequencies to channels. 2412 MHz is channel 1 and each 5 MHz step adds one up
     * to 2472 (13); 2484 is 14. For example, 2437 gives (2437-2412)/5+1 = 6. Any other frequency,
     * including 5 GHz ones, returns 0.
     */
    public static int wifiChannelFromFrequency(int frequency) {
        switch (frequency) {
            case 2412:
                return 1;
            case 2417:
                return 2;
            case 2422:
                return 3;
            case 2427:
                return 4;
            case 2432:
                return 5;
            case 2437:
                return 6;
            case 2442:
                return 7;
            case 2447:
                return 8;
            case 2452:
                return 9;
            case 2457:
                return 10;
            case 2462:
                return 11;
            case 2467:
                return 12;
            case 2472:
                return 13;
            case 2484:
                return 14;
        }
        return 0;
    }

    /**
     * 解析任务描述文件
     * 
     * @param confPath
     * @return
     */
    public static SelectCaseBean parseTaskInfo(String confPath) {
        // A bean is always returned. If the file is missing or the JSON is bad, it holds only the
        // fields set before the failure.
        SelectCaseBean selectCaseBean = new SelectCaseBean();
        String caseStyle = "others";

        // A null result from the read skips all parsing.
        String str = TextUtil.readFile(confPath, "utf-8");
        if (str != null) {
            try {
                JSONObject job = new JSONObject(str);
                @SuppressWarnings("unchecked")
                Iterator<String> keys = job.keys();
                // Keys are compared ignoring case, so "CaseNumber" also fills the description.
                while (keys.hasNext()) {
                    String key = keys.next();
                    // 任务名称条目
                    if (key.equalsIgnoreCase("childfilename")) {
                        selectCaseBean.setCaseName(job.getString(key));
                    }

                    // 测试类型
                    if (key.equalsIgnoreCase("basestandardnum")) {
                        caseStyle = MiscUtils.getServiceType(job.getString(key));
                    }

                    // 用例编号
                    if (key.equalsIgnoreCase("casenumber")) {
                        selectCaseBean.setCaseDescription(job.getString(key));
                    }
                }

                // Set only after the key scan succeeds; a JSONException in the scan leaves the
                // path, style and index unset.
                selectCaseBean.setCasePath(confPath);
                String taskItemParaStr = "-1";
                String requesttype = "-1";
                // The selected index is 1 for HTTP types, 2 for Video, 3 for Browse and 0 for all
                // others.
                int selectedIndex = 0;
                if (caseStyle.equals("HTTP")) {
                    selectedIndex = 1;
                    // For HTTP the type comes from config.taskitempara.requesttype: "1" gives
                    // HTTP_UPLOAD, "0" gives HTTP_DOWNLOAD, and a missing taskitempara keeps "-1",
                    // which gives plain HTTP. A missing config throws a JSONException, caught
                    // below. A non-numeric value throws NumberFormatException, which is not caught
                    // here and reaches the caller.
                    if (!job.getJSONObject("config").isNull("taskitempara")) {
                        taskItemParaStr = job.getJSONObject("config").getJSONObject("taskitempara").getString("requesttype");
                    }
                    requesttype = taskItemParaStr;
                    switch (Integer.parseInt(requesttype)) {
                        // 上传方向
                        case 1:
                            caseStyle = "HTTP_UPLOAD";
                            break;

                        // 下载方向
                        case 0:
                            caseStyle = "HTTP_DOWNLOAD";
                            break;
                        // 默认为HTTP
                        default:
                            caseStyle = "HTTP";
                            break;
                    }

                } else if (caseStyle.contains("Browse")) {
                    selectedIndex = 3;
                } else if (caseStyle.contains("Video")) {
                    selectedIndex = 2;
                }
                selectCaseBean.setCaseStyle(caseStyle);
                selectCaseBean.setSelectedIndex(selectedIndex);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return selectCaseBean;
    }

    /**
     * 将数字转换成中文
     * @param number
     * @return
     */
    public static String toChineseNumber(int number) {
        // Covers 0 to 9999. 0 gives "" because digitToChinese(0) is "". Negative numbers go
        // through digitToChinese and come back as their decimal string, and 10000 or more stays as
        // plain digits.
        String str = number + "";
        if (number < 10) {
            str = digitToChinese(number);
        } else if (number < 100) {
            // The tens digit is always spoken: 10 gives "一十" and 35 gives "三十五".
            str = digitToChinese(number / 10) + "十" + digitToChinese(number % 10);
        } else if (number < 1000) {
            String hundreds = digitToChinese(number / 100) + "百";
            String tens = digitToChinese(number % 100 / 10);
            String units = digitToChinese(number % 100 % 10);
            // A zero tens digit becomes "零" only when units follow: 105 gives "一百零五" and 100 gives
            // "一百", while 110 gives "一百一十".
            if (tens.equals("")) {
                if (!units.equals("")) {
                    tens = "零";
                }
            } else {
                tens += "十";
            }
            str = hundreds + tens + units;
        } else if (number < 10000) {
            String thousands = digitToChinese(number / 1000) + "千";
            String hundreds = digitToChinese(number % 1000 / 100);
            String tens = digitToChinese(number % 1000 % 100 / 10);
            String units = digitToChinese(number % 1000 % 100 % 10);
            // A zero hundreds digit becomes "零" when tens or units follow: 1005 gives "一千零五" and
            // 1050 gives "一千零五十". 1500 takes the other branch and gives "一千五百".
            if (hundreds.equals("")) {
                if (tens.equals("")) {
                    if (!units.equals("")) {
                        hundreds = "零";
                    }
                } else {
                    hundreds = "零";
                    tens += "十";
                }
            } else {
                hundreds += "百";
                if (tens.equals("")) {
                    if (!units.equals("")) {
                        tens = "零";
                    }
                } else {
                    tens += "十";
                }
            }
            str = thousands + hundreds + tens + units;
        }
        return str;
    }

    public static String digitToChinese(int number) {
        // 0 maps to "" so callers can leave out zero digits; values outside 0 to 9 return their
        // decimal string.
        String str = number + "";
        switch (number) {
            case 0:
                str = "";
                break;
            case 1:
                str = "一";
                break;
            case 2:
                str = "二";
                break;
            case 3:
                str = "三";
                break;
            case 4:
                str = "四";
                break;
            case 5:
                str = "五";
                break;
            case 6:
                str = "六";
                break;
            case 7:
                str = "七";
                break;
            case 8:
                str = "八";
                break;
            case 9:
                str = "九";
                break;
        }
        return str;
    }

    /**
     * 切换软键盘
     * 
     * @param editText
     */
    public static void toggleKeyboard(EditText editText) {
        // toggleSoftInput flips the current keyboard state. isActive is only logged, not used to
        // decide.
        InputMethodManager inputMethodManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        LogUtils.debug("wgw_showSoft", "============" + inputMethodManager.isActive(editText));
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
    

    /**
     * Builds a new map on each call, from service type strings to their Chinese display names.
     */
    public static Map<String, String> getTestTypeNames() {
        Map<String, String> testTypeNames = new HashMap<String, String>();
        testTypeNames.put("HTTP", "互联网测试");
        testTypeNames.put("HTTP_UPLOAD", "文件上传");
        testTypeNames.put("HTTP_DOWNLOAD", "互联网下载");
        testTypeNames.put("Ping", "网络连通性");
        testTypeNames.put("networklingering", "网络测试");
        testTypeNames.put("Browse", "网页测试");
        testTypeNames.put("Speedtest", "网速测速");
        testTypeNames.put("Video", "H5视频");
        testTypeNames.put("others", "其它测试");
        testTypeNames.put("othersCase", "其它用例");
        return testTypeNames;
    }
}
