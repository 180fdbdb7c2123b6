/*
 * Static entry point for event logging. init validates an EventLogConfig, stores it with the
 * listener, configures EventLogMonitor, starts a local IP lookup and fills the EventLogInfo for
 * ServiceReportManager. report then writes each event map, together with the listener's
 * environment map, through EventLogWriter. All state is static, so init has to succeed once before
 * report does anything.
 */
package com.chinamobile.ots.eventlogger;

import android.os.Environment;
import android.text.TextUtils;

import com.chinamobile.ots.eventlogger.writer.EventLogWriter;
import com.chinamobile.ots.eventlogger.report.ServiceReportManager;
import com.chinamobile.ots.eventlogger.listener.EventLogListener;
import com.chinamobile.ots.eventlogger.listener.LogFieldsProvider;
import com.chinamobile.ots.eventlogger.monitor.EventLogMonitor;
import com.chinamobile.ots.saga.ipsearch.entity.IPSearchManager;
import com.chinamobile.ots.util.common.SIMUtil;
import com.chinamobile.ots.util.jlog.OTSLog;

import java.util.Map;

/**
 * log上报处理类
 * 
 * 功能描述：EventlogManager，日志上报 <br>
 */
public class EventLogManager {

    public static final String TAG = EventLogManager.class.getSimpleName();
    public static String defaultValue = "--";
    /**
     * Set only after a fully successful init, so a failed init can be called again and a
     * successful one cannot.
     */
    private static boolean initialized;
    private static boolean monitorReady;
    private static EventLogListener listener;
    private static EventLogConfig config;

    public static boolean init(EventLogConfig config, EventLogInfo info,
            EventLogListener listener, LogFieldsProvider provider) {
        if (initialized) {
            OTSLog.e(TAG, "has been initial already");
            return false;
        }

        if (config.validate()) {
            if (listener != null) {

                // The provider is optional: without it init still succeeds but only logs that
                // service reports cannot be generated.
                if (provider == null) {
                    OTSLog.e(TAG,
                            "miss ServiceEventReportListener,can not generate service report");
                }

                EventLogManager.config = config;
                EventLogManager.listener = listener;
                // init can return true even when this is false; report then refuses every event
                // because it checks both flags.
                monitorReady = EventLogMonitor.getInstance().setMonitorConfig(config, listener, provider);
                IPSearchManager.search("local",
                        new IpLookupListener());

                // 填补默认值
                fillDefaults(info);
                initialized = true;
                return initialized;
            }
            OTSLog.e(TAG, "listener is empty");
            return false;
        }
        OTSLog.e(TAG, "config is invalid");

        return false;
    }

    /**
     * Reads the static config, so init must have stored it first. A null info is replaced by a new
     * EventLogInfo, which is still handed to ServiceReportManager.
     */
    public static void fillDefaults(EventLogInfo info) {
        if (info == null) {
            info = new EventLogInfo();
        }
        if (TextUtils.isEmpty(info.getImei())) {
            info.setImei(config.getImei());
        }
        if (TextUtils.isEmpty(info.getImsi())) {
            info.setImsi(config.getImsi());
        }
        if (TextUtils.isEmpty(info.getOperatorInfo())) {
            info.setOperatorInfo(SIMUtil.getOperatorInfo(config.getContext()));
        }
        ServiceReportManager.getInstance().setContext(config.getContext()).setEventLogInfo(info);
    }

    public static void report(Map<String, String> map) {

        // Events are dropped, with a log entry, when external storage is not mounted, for example
        // when the storage permission is missing.
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            OTSLog.e(
                    TAG,
                    "can not write to SDcard , it's generally caused by a lack of permissions");
            return;
        }

        if (map == null) {
            OTSLog.e(TAG, "map is empty");
            return;
        }
        if (!initialized || !monitorReady) {
            OTSLog.e(TAG, "initial environment is not ready or monitor is not work");
            return;
        }

        // The environment map is taken from the listener on each call, so it reflects the
        // listener's values at report time.
        Map<String, String> envMap = listener.getEnvMap();
        EventLogWriter.getInstance().write(map, envMap);
        return;
    }

}
