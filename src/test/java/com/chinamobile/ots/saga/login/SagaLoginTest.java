package com.chinamobile.ots.saga.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.chinamobile.ots.config2.ServerConfig;
import com.chinamobile.ots.saga.SagaStandIn;
import com.chinamobile.ots.saga.downloadtask.DownloadTaskManager;
import com.chinamobile.ots.saga.downloadtask.DownloadTaskRequest;
import com.chinamobile.ots.saga.downloadtask.listener.IDownloadTaskListener;
import com.chinamobile.ots.saga.heartbeat.HeartBeatManager;
import com.chinamobile.ots.saga.heartbeat.callback.IHeartbeatCallback;
import com.chinamobile.ots.saga.login.callback.ILoginCallback;
import com.chinamobile.ots.saga.login.callback.LoginProxy;
import com.chinamobile.ots.saga.login.listener.LoginListener;
import com.chinamobile.ots.saga.login.listener.LoginMsgHandler;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.platform.PlatformServer;
import standin.platform.SdkRoutes;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Login (refused by the sign-in stand-in), then heartbeat and pushed tasks started directly. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SagaLoginTest {

    /**
     * Fed by the login hooks, the listener and the heartbeat's downloadTask. JUnit makes a new
     * instance for each test, so each test starts with an empty queue, and the second test clears
     * it itself between refused replies.
     */
    private final BlockingQueue<String> events = new LinkedBlockingQueue<>();

    @After
    public void tearDown() {
        // Runs after every test, including a failed one, so the next test's init does not meet a
        // login or heartbeat left over from this one.
        LoginManager.getInstance().close();
        HeartBeatManager.getInstance().close();
    }

    /**
     * Fixed ids feed the login request. Only the hooks whose calls the tests assert add an event,
     * and getLicenseId returns an empty string.
     */
    private final ILoginCallback login = new ILoginCallback() {
        public void ObtainAuthcookie(String authcookie) { }
        public void ObtainLicstate(String licstate) { }
        public void ObtainLoginstatus(String loginstatus) { }
        public void ObtainOrgidstate(String orgidstate) { }
        public void ObtainPubIP(String pubIP) { }
        public void ObtainReportupload(String reportupload) { events.add("reportupload " + reportupload); }
        public void ObtainSync_adrs(String syncAddr) { }
        public void ObtainUidstate(String uidstate) { }
        public void applyLicense() { events.add("applyLicense"); }
        public void checkLicenseState(String status) { events.add("check " + status); }
        public String getUid() { return "u1"; }
        public String getProbeId() { return "1006"; }
        public String getLicenseId() { return ""; }
        public String getOrgId() { return "99"; }
        public String getHav() { return "1.0"; }
        public String getChannel() { return "ch"; }
        public void startHeartbeat() { events.add("startHeartbeat"); }
        public void startUploadModel() { events.add("startUploadModel"); }
        public void stopHeartbeat() { }
    };

    /**
     * Records success or the failure text; the first test checks only for the "failure" prefix.
     */
    private final LoginListener listener = new LoginListener() {
        public void onLoginSuccess() { events.add("success"); }
        public void onLoginFailure(String msg) { events.add("failure " + msg); }
        public void onRelogin() { }
        public void loginResonse(int statusCode, String response) { }
    };

    @Test
    public void loginIsRefusedThenHeartbeatPushesATaskThatIsDownloaded() throws Exception {
        PlatformServer server = SagaStandIn.start();
        // The outcome is not returned here; it reaches the queue through the listener, so the next
        // line blocks until it arrives.
        LoginManager.getInstance().init(login).login(false, false, listener);
        assertTrue(SagaStandIn.await(events).startsWith("failure"));
        // Closed before the heartbeat starts, so the refused login takes no further part in the
        // test.
        LoginManager.getInstance().close();

        File tasks = SagaStandIn.folder(server, "tasks");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(new File(tasks, "plan7.zip")))) {
            out.putNextEntry(new ZipEntry("case/OSQ.plan7.zip"));
            out.write(1);
            out.closeEntry();
        }
        // Unique for each run, and passed again to downloadTask below, so the download is made
        // under the same uid that the heartbeat reported.
        final String uid = "hb" + System.nanoTime();
        HeartBeatManager.getInstance().init(new IHeartbeatCallback() {
            public String getLongitude() { return "0"; }
            public String getLatitude() { return "0"; }
            public String getSpeed() { return "0"; }
            public String getSync_adrs() { return SagaStandIn.url(SdkRoutes.HEARTBEAT); }
            public String getUid() { return uid; }
            public String getAuthcookie() { return "c"; }
            public String getProbeId() { return "1006"; }
            public long getInterval() { return 100; }
            public void onStartHeartbeat() { }
            public void onStopHeartbeat() { }
            public void downloadTask(String result) { events.add(result); }
        }).startHeartbeat();
        // The first reply carries the pushed task in detail. The second reply is read only to
        // check that the push is not repeated.
        JSONObject detail = new JSONObject(SagaStandIn.await(events)).getJSONObject("detail");
        // a task is pushed once: the next beats list nothing
        assertEquals(0, new JSONObject(SagaStandIn.await(events)).getJSONObject("detail").getInt("taskcount"));
        HeartBeatManager.getInstance().stopHeartbeat();
        assertEquals(1, detail.getInt("taskcount"));
        // The first task_path entry holds comma-separated fields, and the first three become the
        // DownloadTaskRequest arguments in that order.
        String[] task = detail.getJSONArray("task_path").getString(0).split(",");

        ArrayList<DownloadTaskRequest> requests = new ArrayList<>();
        requests.add(new DownloadTaskRequest(task[0], task[1], task[2]));
        // Kept apart from events, which holds strings, because onDownloadFinish hands over a map
        // keyed by request.
        final BlockingQueue<Map> finished = new LinkedBlockingQueue<>();
        File saveDir = Files.createTempDirectory("task").toFile();
        DownloadTaskManager.downloadTask(uid, "1006", saveDir.getPath(), requests, new IDownloadTaskListener() {
            public void onPreDownload(int taskCounts) { }
            public void onDownloading(String planid, int currentTaskCount, String path, boolean writeResult) { }
            public void onDownloadFinish(Map<DownloadTaskRequest, String> result) { finished.add(result); }
        });
        Map result = SagaStandIn.await(finished);
        // The result maps each request to its saved path, so the lookup uses the same request
        // object that was passed in.
        assertEquals(new File(saveDir, "plan7.zip").getPath(), result.get(requests.get(0)));
        assertTrue(new File(saveDir, "plan7.zip").isFile());
        // the test unzip is cleaned away, the zip stays for the parser
        assertFalse(new File(saveDir, "plan7").exists());
    }

    /**
     * Initialises LoginManager and registers the same callback with LoginProxy, so the hooks the
     * handler reaches are the ones that record events. beat is passed as the handler's second
     * constructor argument.
     */
    private LoginMsgHandler handler(boolean beat) {
        LoginManager manager = LoginManager.getInstance().init(login);
        LoginProxy.getInstance().setCallback(login);
        LoginMsgHandler handler = new LoginMsgHandler(manager, beat, false);
        handler.setLoginListener(listener);
        return handler;
    }

    /**
     * Builds a status-200 reply whose detail holds a cookie, the heartbeat address, a
     * report-upload address and the two states under test. The test expects ServerConfig's report
     * URL to come out as .../report/x from the .../upload/x given here.
     */
    private String reply(String uidstate, String licstate) {
        return "{\"status\":200,\"detail\":{\"authcookie\":\"c\",\"sync_adrs\":\"" + SagaStandIn.url(SdkRoutes.HEARTBEAT)
                + "\",\"reportupload\":\"http://127.0.0.1:8000/upload/x\",\"uidstate\":\"" + uidstate
                + "\",\"licstate\":\"" + licstate + "\"}}";
    }

    @Test
    public void loginSucceedsOnlyWithUidStateAndLicenceStateInForce() throws Exception {
        LoginMsgHandler handler = handler(true);
        // With both states "200", the handler is expected to succeed and to call the upload-model,
        // heartbeat and success hooks.
        handler.onSuccess(200, reply("200", "200"));
        assertTrue(handler.isLoginSuccess());
        assertTrue(events.contains("startUploadModel"));
        assertTrue(events.contains("startHeartbeat"));
        assertTrue(events.contains("success"));
        assertEquals("http://127.0.0.1:8000/report/x", ServerConfig.ReportEndpoint.reportUrl);

        // In each pair exactly one state is other than "200", and one pair has an empty licence
        // state. Every pair must leave the handler unsuccessful and ask for a licence without
        // starting the upload model.
        for (String[] refused : new String[][] {{"200", "404"}, {"403", "200"}, {"200", ""}}) {
            events.clear();
            handler = handler(true);
            handler.onSuccess(200, reply(refused[0], refused[1]));
            assertFalse(handler.isLoginSuccess());
            assertTrue(events.contains("applyLicense"));
            assertFalse(events.contains("startUploadModel"));
            // Cancels any relogin the refusal set up, so it does not fire during the next pass or
            // the next test.
            handler.cancelReLogin();
        }
    }
}
