/*
 * Loads a monitoring plugin from an APK file with DexClassLoader and drives it only through
 * reflection. The constructor loads the plugin's CasesMonitor class and instance inside a
 * HandlerWorkingManager worker. startMonitor then runs setup4monitor with a Bundle built from the
 * shared SystemMonitorConf, runs executemonitor, and starts a polling thread. Stopping calls the
 * plugin's stopMonitor and polls isMonitorFinish; clear4Monitor then calls teardown4monitor and
 * quits both workers. monitorClass and instance are the state that every step shares; they stay
 * null if loading fails, and each reflective step either checks for that or catches and logs the
 * exception.
 */
package com.chinamobile.ots.engine.auto.executor.sysmonitor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;

import com.chinamobile.ots.config.AppPaths;
import com.chinamobile.ots.config2.ServerConfig;
import com.chinamobile.ots.homebb.db.auto.util.UserBehaviorMonitor;
import com.chinamobile.ots.engine.confg.GlobalConfEngine;
import com.chinamobile.ots.util.common.ComponentUtil;
import com.evrerel.monitorlibrary.util.handler.HandlerWorkingManager;
import com.evrerel.monitorlibrary.util.handler.OnHandlerWorking;
import com.chinamobile.ots.util.jlog.OTSLog;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.List;

public class SystemMonitorExecuteThread extends Thread {

    /**
     * The same object the executor holds, so a path set through
     * updateMonitorReportFilePathConfiguration is seen by getSettings and clear4Monitor.
     */
    private SystemMonitorConf monitorConfiguration;

    Context context;
    String dexpath;
    String dexoutputpath;
    /**
     * Plugin instance created in LoadAPK and the target of every reflective call.
     */
    Object instance;
    private String monitorTypeID = "";
    Class<?> monitorClass;
    private HandlerWorkingManager prepare4Monitor_worker;
    private HandlerWorkingManager startMonitor_worker;
    /**
     * Set by startMonitor; passed with each KPI row recorded to the database.
     */
    long startTime = 0;
    UserBehaviorMonitor monitorBehavior;
    boolean isRecordToDB = false;
    private Bundle paramBundle4Test;

    public SystemMonitorExecuteThread(Context context,
            SystemMonitorConf conf) {
        this.context = context;
        this.monitorConfiguration = conf;

        // monitorBehavior is created only when recording is enabled, and each later use checks the
        // same flag, so with it false those steps are skipped.
        isRecordToDB = false;
        if (isRecordToDB) {
            monitorBehavior = new UserBehaviorMonitor(context, isRecordToDB);
        }
        // Loading starts here, so a failed load leaves monitorClass null for every later call.
        prepare4Monitor();
    }

    public SystemMonitorExecuteThread(Context context,
            SystemMonitorConf conf, String monitorTypeID) {
        this(context, conf);
        // Assigned after the chained constructor has already started loading; only the database
        // recording path reads it.
        this.monitorTypeID = monitorTypeID;
    }

    /**
     * Takes effect only if called before setupForMonitor builds the settings Bundle.
     */
    public void updateMonitorReportFilePathConfiguration(String outputpath) {
        monitorConfiguration.reportFilePath = outputpath;
    }

    private void prepare4Monitor() {
        prepare4Monitor_worker = new HandlerWorkingManager(new OnHandlerWorking() {

            @Override
            public Object handlerWorking(Object[] params) {
                // The dex output directory is always the app's internal files directory; only the
                // APK location depends on isUseInnerCapacity.
                String innerPath = context.getFilesDir().getAbsolutePath();
                String outPath = innerPath;
                if (!GlobalConfEngine.isUseInnerCapacity) {
                    outPath = AppPaths.resolvePath(AppPaths.capacitiesDir);
                }
                dexpath = outPath + File.separator + "OTS_Monitor.apk";
                dexoutputpath = context.getFilesDir().getAbsolutePath()
                        + File.separator;
                LoadAPK(context, dexpath, dexoutputpath);
                return true;
            }

        });
        prepare4Monitor_worker.work(-1, false, null);
    }

    /**
     * Copies the configuration into the Bundle given to setup4monitor and adds the package name,
     * server host and port, app version and language. dataStoreTime is sent as 0 unless a caller
     * sets it, and SlientMonitor does not set it.
     */
    private Bundle getSettings() {
        Bundle data = new Bundle();
        data.putInt("MonitorRecordInterval", monitorConfiguration.recordInterval);
        data.putInt("MonitorExecuteFrequency",
                monitorConfiguration.writeReportInterval);
        data.putInt("MonitorDataStoreTime", monitorConfiguration.dataStoreTime);
        data.putString("MonitorReportOutputPath",
                monitorConfiguration.reportFilePath);
        data.putString("MonitorParamJson", monitorConfiguration.jsonParam);
        data.putBoolean("MonitorIsConsum", monitorConfiguration.isconsum);
        data.putBoolean("MonitorIsDischarge", monitorConfiguration.isdischarge);

        data.putBoolean("MonitorIsItemconsum", monitorConfiguration.isitemconsum);
        data.putBoolean("MonitorIsVillage", monitorConfiguration.isvillage);
        data.putString("OTSPackagename", context.getPackageName());
        data.putString("OTSCloudServerIP", ServerConfig.host);
        data.putString("OTSCloudServerPort", ServerConfig.port);
        data.putString("OTSVersionName", ComponentUtil.getSelfVersionName(context, AppPaths.version));
        data.putString("OTSLanguageCode", monitorConfiguration.languageCode);
        return data;
    }

    /**
     * Waits with no limit: it sleeps 50 ms, then polls isMonitorFinish every 20 ms until it is
     * true. Unlike the timed overload, it does not call clear4Monitor.
     */
    public void waitForMonitorEnd() {
        if (monitorClass != null) {
            try {
                Thread.sleep(50);
                Method monitorMethod = monitorClass
                        .getMethod("isMonitorFinish");
                boolean isFinish = (Boolean) monitorMethod
                        .invoke(instance);

                while (!isFinish) {
                    Thread.sleep(20);

                    isFinish = (Boolean) monitorMethod.invoke(instance);
                }

            } catch (Exception e) {
                OTSLog.e("", "111---SystemMonitorExecuteThread--waitForMonitorEnd---ex-->" + e.getMessage());
            }
        }
    }

    /**
     * 等待监测停止
     *
     * @param timeout 毫秒，如：1s,2s,...
     */
    public void waitForMonitorEnd(long timeout) {
        if (monitorClass != null) {
            try {
                Thread.sleep(50);
                Method monitorMethod = monitorClass
                        .getMethod("isMonitorFinish");
                boolean isFinish = (Boolean) monitorMethod
                        .invoke(instance);
                long time = System.currentTimeMillis();
                long currTime = System.currentTimeMillis();

                // Elapsed time is checked before each poll, so with a timeout of 10000 the loop
                // ends after about 500 polls of 20 ms if the plugin never finishes.
                while (!isFinish && (currTime - time) <= timeout) {
                    Thread.sleep(20);
                    isFinish = (Boolean) monitorMethod.invoke(instance);

                    if (isFinish) {
                        break;
                    }
                    currTime = System.currentTimeMillis();
                }

                // Teardown runs whether the plugin finished or the timeout ran out, but it is
                // skipped if a reflective call threw.
                clear4Monitor();
            } catch (Exception e) {
                OTSLog.e("", "111---SystemMonitorExecuteThread--waitForMonitorEnd---ex-->" + e.getMessage());
            }
        }
    }

    /**
     * 开启监测功能
     */
    public void startMonitor() {
        // Recorded before any work starts, so KPI rows carry the session start time.
        startTime = System.currentTimeMillis();

        if (isRecordToDB) {
            //插入监测开始时间行为数据库中
            monitorBehavior.recordBeginningAction(monitorTypeID);
        }

        startMonitor_worker = new HandlerWorkingManager(new OnHandlerWorking() {

            @Override
            public Object handlerWorking(Object[] arg0) {
                try {
                    // Setup runs inside the worker just before executemonitor, so the settings
                    // Bundle reflects the configuration at that moment.
                    setupForMonitor();
                    Method monitorMethod = monitorClass
                            .getDeclaredMethod("executemonitor");
                    monitorMethod.setAccessible(true);
                    monitorMethod.invoke(instance);
                } catch (Exception e) {
                    OTSLog.e("", "111---SystemMonitorExecuteThread--startMonitor---ex-->" + e.getMessage());
                }
                return true;
            }

        });
        startMonitor_worker.work(-1, true, null);
        // Starts the polling thread right after execution is handed to the worker.
        checkMonitorStatus();
    }

    /**
     * 停止监测功能
     */
    public void stopMonitor() {
        // Only asks the plugin to stop; waiting and teardown are separate calls. A null
        // monitorClass surfaces as an exception that is logged.
        try {
            Method monitorMethod = monitorClass
                    .getDeclaredMethod("stopMonitor");
            monitorMethod.setAccessible(true);
            monitorMethod.invoke(instance);
        } catch (Exception e) {
            OTSLog.e("", "111---SystemMonitorExecuteThread--stopMonitor---ex-->" + e.getMessage());
        }
    }

    /**
     * 清除监测资源
     */
    public void clear4Monitor() {
        try {
            Method monitorMethod = monitorClass
                    .getMethod("teardown4monitor");
            monitorMethod.invoke(instance);
        } catch (Exception e) {
            OTSLog.e("", "111---SystemMonitorExecuteThread--clear4Monitor---ex-->" + e.getMessage());
        }

        // Workers are set to null after quitting, so a second clear4Monitor skips them.
        if (prepare4Monitor_worker != null) {
            prepare4Monitor_worker.quite();
            prepare4Monitor_worker = null;
        }

        if (startMonitor_worker != null) {
            startMonitor_worker.quite();
            startMonitor_worker = null;
        }
        if (isRecordToDB) {
            //将日志写入数据库中去
            monitorBehavior.recordEndingActionIntoDB(new String[]{monitorConfiguration.reportFilePath});
        }
    }

    // 加载监测插件
    @SuppressLint("NewApi")
    final Object LoadAPK(Context c, String dexpath, String dexoutputpath) {
        // With the system class loader as parent, classes in the plugin resolve against platform
        // classes rather than this app's classes.
        ClassLoader parentClassLoader = ClassLoader.getSystemClassLoader();

        try {
            // dexoutputpath receives the optimized dex; the library search path argument is null.
            DexClassLoader monitorClassLoader = new DexClassLoader(dexpath,
                    dexoutputpath, null, parentClassLoader);
            monitorClass = monitorClassLoader
                    .loadClass("com.evrerel.monitor.CasesMonitor");
            Constructor<?> constructor = monitorClass.getConstructor(
                    new Class[]{});
            // Uses the public no-argument constructor; any failure leaves instance unchanged and
            // is only logged.
            instance = constructor.newInstance(new Object[]{});

        } catch (Exception e) {
            OTSLog.e("", "111---SystemMonitorExecuteThread--LoadAPK---ex-->" + e.getMessage());
        }

        // May return null when loading failed.
        return instance;
    }

    /**
     * 准备监测操作环境
     */
    final void setupForMonitor() {
        if (monitorClass != null) {
            try {
                Method monitorMethod = monitorClass
                        .getDeclaredMethod("setup4monitor", new Class[]{
                                Context.class, Bundle.class});
                monitorMethod.setAccessible(true);
                paramBundle4Test = getSettings();
                // The returned string is not used.
                String ret = (String) monitorMethod.invoke(instance,
                        context, paramBundle4Test);
            } catch (Exception e) {
                OTSLog.e("", "111---SystemMonitorExecuteThread--setupForMonitor---ex-->" + e.getMessage());
            }
        }
    }

    /**
     * 检查监测功能状态
     */
    public void checkMonitorStatus() {
        // Polls on its own thread: it waits 1 s, then each second reads isMonitorFinish and
        // checkStatus, and ends after the pass in which the plugin reports finished. checkStatus
        // is therefore called once more after the plugin finishes.
        if (monitorClass != null) {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    try {
                        boolean isFinish = false;
                        Thread.sleep(1000);
                        Method monitorMethod = monitorClass
                                .getMethod("isMonitorFinish");

                        while (!isFinish) {
                            isFinish = (Boolean) monitorMethod
                                    .invoke(instance);

                            List<String> params = (List<String>) monitorClass
                                    .getMethod("checkStatus")
                                    .invoke(instance);

                            // Status entries are written to the database only when recording is
                            // on; entries containing $kpi go to insertKpiToDB with startTime.
                            if ((null != params) && isRecordToDB) {
                                for (String key : params) {

                                    if (key.contains("$kpi")) {
                                        monitorBehavior.insertKpiToDB(key.split("$kpi")[0], startTime);
                                    }

                                }

                            }

                            Thread.sleep(1000);
                        }
                    } catch (Exception e) {
                        // Any reflective failure ends the polling thread.
                        OTSLog.e("", "111---SystemMonitorExecuteThread--checkMonitorStatus---ex-->" + e.getMessage());
                    }

                }

            }).start();
        }


    }

}
