package com.chinamobile.ots.engine.auto.executor.sysmonitor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every field is static, so one set of values is shared across the whole process.
 */
public class SystemMonitorExternalSettings {
    //Monitor time
    public static int time = 30;
    //Monitor interval
    public static int monitor_interval = 1;
    //Frequency tv
    public static int monitor_frequencytv = 3;
    //Consumption num
    public static int monitor_consumenum = 5;
    //键值对，consumepkg，是否要监测
    public static Map<String, Boolean> monitor_parkage_map = new HashMap<String, Boolean>();
    //Monitor configrations obj
    public static List<SystemMonitorItem> monitor_parkage;
    //Accept village or not
    public static boolean isvillage = true;
    //Accept discharge or not
    public static boolean isdischarge = true;
    //Accept consum or not
    public static boolean isconsum = true;
    //Accept item consum or not
    public static boolean isitemconsum = true;
    //Is finished
    private static boolean isFinsh = true;
    public static boolean isZhuaBao = false;
    //Is boot
    public static boolean isboot = false;
    public static String externalIP = "";

    /**
     * isFinsh starts true and changes only through setFinsh.
     */
    public static boolean GetisFinsh() {
        return isFinsh;
    }

    public static void setFinsh(boolean value) {
        isFinsh = value;
    }

}
