/*
 * Lazily created singleton that sets up the shared event logger library from RegisterInfo and
 * forwards records to it. init must run before logging. It keeps the context, starts a
 * TrafficStatsProvider and builds the library config plus default event info. logMap passes field
 * maps, such as the KPI records from AutoEngineController, straight to the library. logInfo passes
 * an info object to the library's fillDefaults.
 */
package com.chinamobile.ots.g.eventlog;

import android.content.Context;

import com.chinamobile.ots.collect.DeviceState;
import com.chinamobile.ots.config.AppPaths;
import com.chinamobile.ots.core.RegisterInfo;
import com.chinamobile.ots.eventlogger.EventLogConfig;
import com.chinamobile.ots.eventlogger.EventLogInfo;
import com.chinamobile.ots.util.jcommon.DateFormater;
import com.chinamobile.ots.util.jcommon.TextUtils;

import java.io.File;
import java.util.Map;

public class EventLogManager {

    private static EventLogManager instance;
    private TrafficStatsProvider trafficProvider;
    private Context context;
    
    /**
     * Double-checked creation under the class lock, so concurrent first calls share one instance.
     */
    public static EventLogManager getInstance() {
        if (instance == null) {
            synchronized (EventLogManager.class) {
                if (instance == null) {
                     instance = new EventLogManager();
                }
            }
        }
        return instance;
    }
    
    private EventLogManager() {
        
    }
    
    /**
     * Each call builds a new TrafficStatsProvider, which starts another traffic monitor, and
     * configures the library again. It returns the singleton so calls can be chained.
     */
    public EventLogManager init(Context pContext, RegisterInfo pRegisterInfo) {
        context = pContext;
        // The context and provider are assigned before configure, which reads both.
        trafficProvider = new TrafficStatsProvider(pContext);
        configure(pRegisterInfo);
        return instance;
    }
    
    public void logMap(Map<String, String> fields) {
        com.chinamobile.ots.eventlogger.EventLogManager.report(fields);
    }
    
    public void logInfo(EventLogInfo eventLogInfo) {
        com.chinamobile.ots.eventlogger.EventLogManager.fillDefaults(eventLogInfo);
    }
    
    private void configure(RegisterInfo pRegisterInfo) {
        EventLogConfig config = new EventLogConfig();
        config.setAppId(pRegisterInfo.getPackageName());
        config.setChannelId(pRegisterInfo.getChannelId());
        config.setAppVersion(pRegisterInfo.getAppVersionName());
        config.setContext(context);
        // The name ends with the current time formatted by format4, so calls at different times
        // write to different csv files.
        config.setFileName("00000000_09000.000_0-" + DateFormater.format4(System.currentTimeMillis())
                + ".eventlogger.csv");
        // Reports go under the third-party report dir in a folder named after the package.
        // SetupManager stores the same path in SdkSettings.
        config.setReportPath(AppPaths.resolvePath(AppPaths.thirdPartReportDir) + File.separator
                                + pRegisterInfo.getPackageName());
        config.setImei(pRegisterInfo.getImei());
        config.setImsi(pRegisterInfo.getImsi());
        config.setProbeId(pRegisterInfo.getProbeKey());
        
        EventLogInfo eventLogInfo = new EventLogInfo();
        eventLogInfo.setDeviceModel(pRegisterInfo.getDeviceModel());
        // The city value fills the event log type, and the district fills the SDK name below.
        eventLogInfo.setEventLogType(pRegisterInfo.getCity());
        eventLogInfo.setOsVersion(pRegisterInfo.getOsVersion());
        eventLogInfo.setNetworkType(pRegisterInfo.getNetworkType());
        eventLogInfo.setProbeId(pRegisterInfo.getProbeKey());
        eventLogInfo.setSdkName(pRegisterInfo.getDistrict());
        eventLogInfo.setImei(pRegisterInfo.getImei());
        eventLogInfo.setImsi(pRegisterInfo.getImsi());
        // The resolution comes from the probe info. The following three fields use the registerInfo
        // value when it is not empty, and the probe info value otherwise.
        eventLogInfo.setResolution(DeviceState.getInstance().getProbeInfo().getResolution());
        eventLogInfo.setChannelId(TextUtils.isEmpty(pRegisterInfo.getChannelId()) ? DeviceState.getInstance().getProbeInfo().getChannelId() : pRegisterInfo.getChannelId());
        eventLogInfo.setAppVersion(TextUtils.isEmpty(pRegisterInfo.getAppVersionName()) ? DeviceState.getInstance().getProbeInfo().getAppVersion() : pRegisterInfo.getAppVersionName());
        eventLogInfo.setAppId(TextUtils.isEmpty(pRegisterInfo.getPackageName()) ? DeviceState.getInstance().getProbeInfo().getAppId() : pRegisterInfo.getPackageName());
        // The same provider is passed for both trailing parameters, once as EventLogListener and
        // once as LogFieldsProvider.
        com.chinamobile.ots.eventlogger.EventLogManager.init(config, eventLogInfo, trafficProvider, trafficProvider);
    }
}
