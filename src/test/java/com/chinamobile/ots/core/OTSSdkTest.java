/*
 * Checks the SDK facade as an app would call it, against the base class's local platform server,
 * which records every request. The tests find requests by route with request, wait on callback
 * queues with poll, and wait for files containing given text with awaitFile. Most of the work
 * under test runs in the background after initialize: the IP look-up, device info updates, event
 * log rows, crash logging, licence calls and case sync. Each test therefore waits for a result
 * rather than reading it at once.
 */
package com.chinamobile.ots.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Build;

import com.chinamobile.ots.collect.DeviceState;
import com.chinamobile.ots.config.AppPaths;
import com.chinamobile.ots.crash.CrashHandler;
import com.chinamobile.ots.device2.DeviceUpdater;
import com.chinamobile.ots.g.eventlog.EventLogManager;
import com.chinamobile.ots.saga.license.OTSRegister;
import com.chinamobile.ots.saga.license.listener.LicenseListener;
import com.chinamobile.ots.saga.synccases.listener.SynccasesResultListener;
import com.chinamobile.ots.saga.updatedevice.listener.IUpdateDeviceListener;
import com.chinamobile.ots.session.SdkSettings;
import com.chinamobile.ots.util.common.DeviceInfoUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Field;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import standin.platform.PlatformServer;
import standin.platform.SdkRoutes;

/** The SDK facade as the app calls it, against the platform stand-in on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OTSSdkTest extends SdkTestBase {

    // the collector's look-up of the probe's own address
    @Test
    public void ipLookUpGivesTheCallersAddress() throws Exception {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            DeviceState.NetworkMetrics m = DeviceState.getInstance().getMetrics();
            // m can still be null before the collector has stored any metrics.
            if (m != null && "127.0.0.1".equals(m.getExternalIp())) {
                return;
            }
        }
        throw new AssertionError("no IP look-up answer");
    }

    // the engine's built-in run ends with a device info update, each value under its key
    @Test
    public void deviceInfoReachesThePlatform() throws Exception {
        // This update comes from the engine's built-in run, not from this test; its JSON body uses
        // short keys such as probeid, model and res.
        PlatformServer.Request update = request(SdkRoutes.DEVICE_INFO);
        assertNotNull(update);
        JSONObject device = new JSONObject(update.bodyText());
        assertEquals("homebb-probe", device.getString("probeid"));
        assertEquals(Build.MODEL, device.getString("model"));
        // The expected value comes from the same utility the SDK uses, so the test does not depend
        // on a particular screen size.
        assertEquals(DeviceInfoUtil.getResolution(RuntimeEnvironment.getApplication()), device.getString("res"));
    }

    // with no external IP known yet, an update waits for the look-up's answer
    @Test
    public void deviceInfoUpdateWaitsForTheExternalIpLookUp() throws Exception {
        assertNotNull(request(SdkRoutes.DEVICE_INFO)); // the built-in run's update
        // Empty metrics mean no external IP is known, so this update has to wait for a fresh
        // look-up.
        DeviceState.getInstance().setMetrics(DeviceState.getInstance().new NetworkMetrics());
        // Capacity 1: the listener adds exactly one outcome, either "sent" or the error text, and
        // the assertion compares it with "sent".
        final BlockingQueue<String> sent = new ArrayBlockingQueue<String>(1);
        DeviceUpdater.updateDevice(RuntimeEnvironment.getApplication(), new IUpdateDeviceListener() {
            public void onSuccess(int statusCode, String content) { sent.add("sent"); }
            public void onFailure(String error) { sent.add(error); }
        });
        assertEquals("sent", poll(sent));
        PlatformServer.Request last = null;
        // Keeps the last device info request in the recorded list, which is expected to be the one
        // from this update rather than the built-in run's.
        for (PlatformServer.Request r : server.received()) {
            last = r.path.startsWith(SdkRoutes.DEVICE_INFO) ? r : last;
        }
        // optString gives "" for a missing key, so an update sent before the look-up answered
        // fails this comparison instead of throwing.
        assertEquals("127.0.0.1", new JSONObject(last.bodyText()).optString("EXTLIP"));
    }

    @Test
    public void standbyIsQueriedForThisDevice() throws Exception {
        assertNotNull(request(SdkRoutes.STANDBY));
    }

    @Test
    public void initializeStartsTheSdkAndCloseUndoesIt() throws Exception {
        // The flag is read straight away, so initialize must already have run before the test
        // body.
        assertTrue(OTSSdk.initialized);
        assertTrue(new File(AppPaths.resolvePath(AppPaths.logDir)).isDirectory());
        // the session registers (no uid yet) or logs in at start
        assertTrue(request(SdkRoutes.LICENSE_APPLY) != null || request(SdkRoutes.LOGIN) != null);
        // closeAsync reports its result through the states queue, and "close true" is the expected
        // message.
        OTSSdk.closeAsync();
        assertEquals("close true", poll(states));
        assertFalse(OTSSdk.initialized);
        // Once closed, the upload call returns false, even for an empty list.
        assertFalse(OTSSdk.uploadImmediately(new ArrayList<String>(), false, null));
    }

    @Test
    public void saveUserInfoKeepsTheKnownKeys() {
        // The unknown key checks that extra entries do no harm. The phone number is stored in the
        // prefs and also becomes the probe's device id.
        Map<String, String> info = new HashMap<String, String>();
        info.put("Location_City", "Guangzhou");
        info.put("Phone_Number", "13800000000");
        info.put("Unknown_Key", "x");
        OTSSdk.saveUserInfo(info);
        assertEquals("Guangzhou", SdkSettings.getInstance().getConfigPrefs().getString("city_ots_sdk", ""));
        assertEquals("13800000000",
                SdkSettings.getInstance().getConfigPrefs().getString("phonenumber_ots_sdk", ""));
        assertEquals("13800000000", DeviceState.getInstance().getProbeInfo().getDeviceId());
    }

    // the event log, with the IP look-up it waits for
    @Test
    public void eventLogRowsGoToTheCsv() throws Exception {
        File dir = new File(AppPaths.resolvePath(AppPaths.thirdPartReportDir),
                RuntimeEnvironment.getApplication().getPackageName());
        // Waits for a CSV in the package folder that holds the service row; that row is written
        // only once the IP look-up has answered.
        File log = awaitFile(dir, ".eventlogger.csv", "IP=127.0.0.1");
        assertNotNull(log);
        String csv = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
        // the service row's event cell holds the fields provider's traffic fields too
        String serviceFields = csv.substring(csv.indexOf("IP=127.0.0.1")).split(",")[0];
        assertTrue(serviceFields, serviceFields.contains("|TRAFFIC_WIFI="));
        Map<String, String> fields = new HashMap<String, String>();
        fields.put("EVENT_LOG_TYPE", "TYPE_TESTRESULT");
        fields.put("EVENT_TESTRESULT_KPI", "42");
        // A row logged through the manager must reach the same kind of CSV in the same folder.
        EventLogManager.getInstance().logMap(fields);
        assertNotNull(awaitFile(dir, ".eventlogger.csv", "EVENT_TESTRESULT_KPI=42"));
    }

    @Test
    public void anUncaughtExceptionIsWrittenToTheCrashLog() throws Exception {
        Thread.UncaughtExceptionHandler installed = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(installed instanceof CrashHandler);
        // Android always has a default handler for the SDK's to hand on to; this JVM has none
        final BlockingQueue<Throwable> passedOn = new ArrayBlockingQueue<Throwable>(1);
        // Reflection swaps the handler's private defaultHandler so the hand-on can be seen; the
        // finally puts the old value back for later tests.
        Field previous = CrashHandler.class.getDeclaredField("defaultHandler");
        previous.setAccessible(true);
        Object before = previous.get(installed);
        previous.set(installed, (Thread.UncaughtExceptionHandler) (t, e) -> passedOn.add(e));
        try {
            // Calling the handler directly, instead of throwing, keeps the test thread alive.
            installed.uncaughtException(Thread.currentThread(), new IllegalStateException("crash-under-test"));
        } finally {
            previous.set(installed, before);
        }
        // The crash text must reach a .log file in the log folder, and the same exception must
        // then be passed on.
        assertNotNull(awaitFile(new File(AppPaths.resolvePath(AppPaths.logDir)), ".log", "crash-under-test"));
        assertEquals("crash-under-test", poll(passedOn).getMessage());
    }

    // the licence service refuses; the listener is told
    @Test
    public void licenceRegistrationAndGroupQueryAreRefused() throws Exception {
        // Room for four entries although two are expected, so an extra callback does not block on
        // a full queue.
        final BlockingQueue<String> results = new ArrayBlockingQueue<String>(4);
        LicenseListener listener = new LicenseListener() {
            @Override
            public void onFailure(String errormsg) {
                results.add("failure");
            }

            @Override
            public void onSuccess(String message) {
                results.add("success");
            }
        };
        OTSRegister register = new OTSRegister();
        register.setPhoneNum("13800000000");
        register.setProvince("GD");
        OTSSdk.registerLicense(register, true, listener);
        assertEquals("failure", poll(results));
        // Setting the listener triggers the second refused call, the group query, whose failure is
        // the second entry.
        OTSSdk.setLicenseListener(listener);
        assertEquals("failure", poll(results));
        // After both refusals no uid has been stored.
        assertEquals("", SdkSettings.getInstance().getUid());
    }

    private void caseZip(File dir, String id) throws Exception {
        dir.mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(new File(dir, id + ".zip")))) {
            out.putNextEntry(new ZipEntry("case.json"));
            out.write(("{\"casenumber\":\"" + id + "\"}").getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
        }
    }

    @Test
    public void syncCasesUnzipsTheCasesWhereTheListenerIsTold() throws Exception {
        // The server hands out the zips placed under sdk/cases in its data folder; each holds one
        // case.json naming its case number.
        File cases = new File(server.dataDir, "sdk/cases");
        caseZip(cases, "OSQ.T-9001");
        caseZip(cases, "OSQ.T-9002");
        // A failed request yields an empty list, so the check below fails with the list printed
        // instead of poll waiting for nothing.
        final BlockingQueue<ArrayList> done = new ArrayBlockingQueue<ArrayList>(1);
        OTSSdk.setSynccasesListener(new SynccasesResultListener() {
            public void onRequestSuccess(int statusCode, String result) {
            }

            public void onRequestFailure(String error) {
                done.add(new ArrayList());
            }

            public void onDownloadStart(int count) {
            }

            public void onDownloadFinish(int total, ArrayList success, ArrayList fail) {
                // Success and failure lists are merged, and the check below requires each case's
                // path to be in the merged list and the file to exist.
                ArrayList all = new ArrayList(success);
                all.addAll(fail);
                done.add(all);
            }

            public void onDownloadError(String fileName) {
            }
        });
        ArrayList paths = poll(done);
        for (String id : new String[] {"OSQ.T-9001", "OSQ.T-9002"}) {
            // Each case is expected as a zip file of the same name in this package's sync case
            // folder.
            File unzipped = new File(AppPaths.resolvePath(AppPaths.syncCaseDir + File.separator
                    + RuntimeEnvironment.getApplication().getPackageName()), id + ".zip");
            assertTrue(paths.toString(), paths.contains(unzipped.getPath()) && unzipped.isFile());
        }
    }
}
