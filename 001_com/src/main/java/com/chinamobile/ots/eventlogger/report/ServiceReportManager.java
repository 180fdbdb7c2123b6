package com.chinamobile.ots.eventlogger.report;

import android.content.Context;

import com.chinamobile.ots.eventlogger.EventLogInfo;
import com.chinamobile.ots.eventlogger.listener.LogFieldsProvider;
import com.chinamobile.ots.eventlogger.monitor.EventLogMonitor;
import com.chinamobile.ots.eventlogger.writer.EventLogWriter;
import com.chinamobile.ots.util.common.NetworkUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Writes the service report row (who and where the probe is) once the IP look-up has answered;
 * without a fields provider nothing is written. The provider's fields join the row's own, and the
 * listener's environment fields go beside them, as with every event.
 */
public class ServiceReportManager {

    private static ServiceReportManager instance = new ServiceReportManager();

    private Context context;
    private EventLogInfo info;

    private ServiceReportManager() {
    }

    public static ServiceReportManager getInstance() {
        return instance;
    }

    public ServiceReportManager setContext(Context context) {
        this.context = context;
        return this;
    }

    public ServiceReportManager setEventLogInfo(EventLogInfo info) {
        this.info = info;
        return this;
    }

    public void setIp(String ip) {
        LogFieldsProvider provider = EventLogMonitor.getInstance().getProvider();
        if (provider == null || info == null) {
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("EVENT_LOG_TYPE", "TYPE_SERVICE");
        map.put("IP", ip);
        map.put("OPERATOR", info.getOperatorInfo());
        map.put("RESOLUTION", info.getResolution());
        map.put("NETWORK_TYPE", NetworkUtil.getCurrentInUseNetworkType(context));
        map.put("OS_VERSION", info.getOsVersion());
        map.put("DEVICE_MODEL", info.getDeviceModel());
        map.put("SDK_NAME", info.getSdkName());
        map.putAll(provider.getFields());
        EventLogWriter.getInstance().write(map, EventLogMonitor.getInstance().getListener().getEnvMap());
    }
}
