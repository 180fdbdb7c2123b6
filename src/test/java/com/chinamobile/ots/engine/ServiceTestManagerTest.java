/*
 * Runs a third-party service test through ServiceTestManager against a Messenger that Robolectric
 * returns when the manager binds to a given package and action. The handler on the main looper
 * records every message code and keeps the manager's reply Messenger from the bind. On start it
 * sends pre-execution, one progress step and a finish naming one report. An observer collects the
 * progress and the finished report paths, which must include a device-info CSV. The tests check
 * that file's folder and contents and the bind, start, stop, unbind order.
 */
package com.chinamobile.ots.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.chinamobile.ots.collect.DeviceState;
import com.chinamobile.ots.engine.auto.servicetest.ServiceTestConnectionValue;
import com.chinamobile.ots.engine.auto.servicetest.ServiceTestManager;
import com.chinamobile.ots.engine.auto.servicetest.observer.ServiceExecutionObserver;
import com.chinamobile.ots.engine.auto.servicetest.observer.ServiceExecutionStateNotifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A third-party service test over Messenger, with the device-info report added to the service's results. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServiceTestManagerTest {

    /**
     * Progress strings in the order the observer received them.
     */
    private final List<String> progress = new ArrayList<>();
    /**
     * Null until onFinish runs; the wait loop stops once it is set.
     */
    private String[] finished;
    /**
     * Message codes from the manager, in arrival order.
     */
    private final List<Integer> received = new ArrayList<>();

    /** The third-party app's ProxyService, which is another program: answers start with a run. */
    private final Messenger proxyService = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            received.add(msg.what);
            // All three replies are sent at once on start, and the manager must handle them in
            // order.
            if (msg.what == ServiceTestConnectionValue.SERVICE_PARTY_START_OTSSERVICE) {
                reply(client, ServiceTestConnectionValue.SERVICE_PARTY_CAPACITYINVOKE_ONPREEXECUTION_RES, null);
                reply(client, ServiceTestConnectionValue.SERVICE_PARTY_CAPACITYINVOKE_ONEXECUTIONPROGRESS_RES, "1/2");
                reply(client, ServiceTestConnectionValue.SERVICE_PARTY_CAPACITYINVOKE_ONEXECUTIONFINISH_RES, "video.csv");
            } else if (msg.what == ServiceTestConnectionValue.SERVICE_PARTY_BIND) {
                // BIND carries the manager's reply Messenger; start arrives after bind, so client
                // is set before reply uses it.
                client = msg.replyTo;
            }
        }
    });
    /**
     * Set only when the bind message arrives.
     */
    private Messenger client;

    private void reply(Messenger to, int step, String value) {
        // Every reply uses the same what code, with the step in arg1 and -1 in arg2. The value
        // goes under both the progress key and the finish key, as a one-element array for the
        // finish key, so one helper serves every step.
        Message m = Message.obtain(null, ServiceTestConnectionValue.SERVICE_PARTY_CAPACITYINVOKE_RES, step, -1);
        Bundle data = new Bundle();
        data.putString(ServiceTestConnectionValue.SERVICE_PARTY_CAPACITYINVOKE_EXECUTTION_ONPROGRESS_KEY, value);
        data.putStringArray(ServiceTestConnectionValue.SERVICE_PARTY_CAPACITYINVOKE_EXECUTTION_FINISH_KEY, new String[]{value});
        m.setData(data);
        try {
            to.send(m);
        } catch (RemoteException e) {
            // A RemoteException becomes a test failure.
            throw new AssertionError(e);
        }
    }

    /** Runs one service test against the stand-in ProxyService and returns the device-info report path. */
    private String runServiceTest(String packageName, String action, int serviceType) throws Exception {
        EngineFixture.Host host = EngineFixture.start();
        // Binding to this package and action now reaches the handler above.
        shadowOf((Application) host.context).setComponentNameAndServiceForBindService(
                new ComponentName(packageName, action), proxyService.getBinder());
        ServiceExecutionObserver observer = new ServiceExecutionObserver() {
            @Override
            public void onDetailProgress(String processedSteps) {
                progress.add(processedSteps);
            }

            @Override
            public void onFinish(String[] reportPathes) {
                finished = reportPathes;
            }
        };
        // Unregistered in the finally, so this observer cannot receive events from a later test.
        ServiceExecutionStateNotifier.getInstance().register(observer);
        try {
            new ServiceTestManager(host.context).startServiceTest(packageName, serviceType, new String[]{"http://127.0.0.1/v.mp4"});
            // Idles the main looper so the handler's messages and the replies are processed, for
            // up to 100 × 20 ms, about 2 s.
            for (int i = 0; i < 100 && finished == null; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(20);
            }
        } finally {
            ServiceExecutionStateNotifier.getInstance().unregister(observer);
        }
        assertNotNull(finished);
        for (String path : finished) {
            if (path.endsWith(".deviceinfo.csv")) {
                return path;
            }
        }
        throw new AssertionError("no device-info report in " + Arrays.toString(finished));
    }

    @Test
    public void serviceRunEndsWithItsResultsAndTheDeviceInfoReport() throws Exception {
        // The phone number is set before the run so that it appears in the device-info report.
        DeviceState.getInstance().getProbeInfo().setPhoneNumber("13800000000");
        String deviceInfo = runServiceTest("com.chinamobile.heshipin", ServiceTestConnectionValue.HE_VIDEO_ACTION,
                ServiceTestConnectionValue.HE_VIDEO_CODE);

        // Exactly one progress step, the "1/2" reply.
        assertEquals(Arrays.asList("1/2"), progress);
        // The service's own report comes first, ahead of the device-info report the manager adds.
        assertEquals("video.csv", finished[0]);
        assertTrue(deviceInfo, deviceInfo.contains("/ThirdPart_Report/com.chinamobile.heshipin/00000000_02200.000_0-"));
        // The report is GB2312 text made of label,value lines that end in CRLF.
        assertTrue(EngineFixture.gb2312(deviceInfo).contains("终端型号,"));
        assertTrue(EngineFixture.gb2312(deviceInfo).contains("手机号码,13800000000\r\n"));
        // bound, started, then stopped and unbound once the service reported its end
        assertEquals(Arrays.asList(ServiceTestConnectionValue.SERVICE_PARTY_BIND, ServiceTestConnectionValue.SERVICE_PARTY_START_OTSSERVICE,
                ServiceTestConnectionValue.SERVICE_PARTY_STOP_OTSSERVICE, ServiceTestConnectionValue.SERVICE_PARTY_UNBIND), received);
        assertTrue(new File(deviceInfo).exists());
    }

    @Test
    public void fetionRunWritesItsReportsUnderTheThirdPartyFolder() throws Exception {
        String deviceInfo = runServiceTest("com.chinamobile.fetion", ServiceTestConnectionValue.HE_FETION_ACTION,
                ServiceTestConnectionValue.HE_FETION_CODE);

        // The same checks for a second service type, whose report goes in its own package folder.
        assertTrue(deviceInfo, deviceInfo.contains("/ThirdPart_Report/com.chinamobile.fetion/00000000_02100.000_0-2"));
        assertTrue(new File(deviceInfo).exists());
    }
}
