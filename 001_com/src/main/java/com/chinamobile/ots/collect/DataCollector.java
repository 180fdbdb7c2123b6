/*
 * Sets up and drives the collection that keeps the DeviceState singleton current. init takes the
 * application context, makes a main-looper Handler, initialises DeviceState, the standby manager
 * and the signal manager, and wires a callback that writes each signal reading into DeviceState's
 * SignalInfo. It also hands the location helper to DeviceState, which copies GPS fixes from it on
 * read. start and stop use the handler and helper that init created, so init must run first or
 * they fail on null fields.
 */
package com.chinamobile.ots.collect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.chinamobile.ots.saga.ipsearch.entity.IPSearchManager;
import com.chinamobile.ots.util.common.DevicestandbyManager;
import com.chinamobile.ots.util.gps.AndroidLocationUtil;
import com.chinamobile.ots.util.signalInfo.manager.SignalChangedCallback;
import com.chinamobile.ots.util.signalInfo.manager.SignalInfoManager;
import com.chinamobile.ots.util.signalInfo.manager.SignalTotal;

/**
 * Fills DeviceState: device and app identity, standby mode, signal readings, the GPS location and
 * the IP look-up (public IP, ISP, province and city).
 */
public class DataCollector {

    /**
     * Created on the first getInstance call; the synchronized accessor stops two threads from each
     * creating a collector.
     */
    private static DataCollector instance = null;

    private Handler mainHandler;
    private AndroidLocationUtil locator;

    private DataCollector() {
    }

    public static synchronized DataCollector getInstance() {
        if (instance == null) {
            instance = new DataCollector();
        }
        return instance;
    }

    public void init(Context context) {
        // Only the application context is passed on, so these long-lived singletons hold no
        // Activity.
        Context app = context.getApplicationContext();
        mainHandler = new Handler(Looper.getMainLooper());
        DeviceState.getInstance().init(app);
        DevicestandbyManager.getInstance().init(app);
        SignalInfoManager.getInstance().init(app);
        SignalInfoManager.getInstance().setSignalChandedListener(new SignalChangedCallback() {
            @Override
            public void onSignalChanged(SignalTotal t) {
                DeviceState.getInstance().getSignalInfo().update(t.getGSMSignal().getGSM_RSSI(),
                        t.getLTESignal().getLTE_RSRP(), t.getLTESignal().getLTE_SNR(),
                        t.getCDMASignal().getCDMA_RSSI());
            }
        });
        locator = new AndroidLocationUtil(app);
        DeviceState.getInstance().setLocator(locator);
    }

    /** Starts signal listening (on the main thread), location updates and the IP look-up. */
    public void start() {
        mainHandler.post(new SignalRegisterTask());
        locator.startLocate();
        IPSearchManager.search("local", new IpSearchCallback());
    }

    public void stop() {
        mainHandler.post(new SignalUnregisterTask());
        locator.stopLocate();
    }
}
