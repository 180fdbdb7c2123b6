/*
 * Exercises the SDK's post-login work against the shared PlatformServer set up by SdkTestBase:
 * queued upload, immediate upload, and a heartbeat that fetches and runs a task. Each test calls
 * loggedIn to put a uid and the upload and heartbeat URLs into SdkSettings, then starts the upload
 * thread or heartbeat itself, and forgetUid clears the uid afterwards. Uploads and task runs
 * finish on background threads, so results are polled with deadlines from the server's data
 * directory and request log.
 */
package com.chinamobile.ots.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.chinamobile.ots.config.AppPaths;
import com.chinamobile.ots.engine.EngineFixture;
import com.chinamobile.ots.engine.auto.casefilecreator.DnsCaseCreator;
import com.chinamobile.ots.saga.SagaStandIn;
import com.chinamobile.ots.sdk.session.heartbeat.HeartbeatController;
import com.chinamobile.ots.saga.upload.UploadImmediateCallBack;
import com.chinamobile.ots.session.SdkSettings;
import com.chinamobile.ots.upload.UploadHelper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import standin.platform.PlatformServer;
import standin.platform.SdkRoutes;

/**
 * Login is refused by the stand-in, so what a granted login starts (upload thread, heartbeat) is
 * started here the way the login callback starts it, with the values a login reply would give.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SdkBehindLicenceTest extends SdkTestBase {

    /**
     * The nanoTime prefix makes each report name unique, so uploaded cannot match a file an
     * earlier run left in the shared server store.
     */
    private final String run = "r" + System.nanoTime() + "-";

    private void loggedIn(String uid) {
        SdkSettings.getInstance().setUid(uid);
        SdkSettings.getInstance().setRegionName("http://127.0.0.1:8080" + SdkRoutes.REPORT_UPLOAD);
        SdkSettings.getInstance().setRegionCode("http://127.0.0.1:8080" + SdkRoutes.HEARTBEAT);
    }

    @After
    public void forgetUid() {
        // JUnit runs this subclass @After before SdkTestBase.stop, so the uid is cleared before
        // OTSSdk.close.
        SdkSettings.getInstance().setUid("");
    }

    private static String summaryOf(Path p) {
        try {
            // Any exception becomes "", so a summary that cannot be read yet just fails the
            // contains check and the loop polls again.
            return EngineFixture.gb2312(p.toString());
        } catch (Exception e) {
            return "";
        }
    }

    private File report(String name) throws Exception {
        File f = new File(AppPaths.resolvePath(AppPaths.testCaseReportDir), name);
        f.getParentFile().mkdirs();
        // The body is "report " plus the name, so every file has content to send.
        Files.write(f.toPath(), ("report " + name).getBytes(StandardCharsets.UTF_8));
        return f;
    }

    /** Whether a file of that name (or its zip) is in the stand-in's report store. */
    private boolean uploaded(String name) throws Exception {
        File reports = new File(server.dataDir, "sdk/reports");
        // Polls every 100 ms for up to 15 s. It matches on the name prefix, because the stored
        // file name may carry more after the original name.
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; Thread.sleep(100)) {
            if (reports.isDirectory() && Files.walk(reports.toPath())
                    .anyMatch(p -> p.getFileName().toString().startsWith(name))) {
                return true;
            }
        }
        return false;
    }

    // background: queued files are zipped and sent by the upload thread
    @Test
    public void queuedReportsReachThePlatform() throws Exception {
        loggedIn("u-upload");
        // The upload thread must be running before files are queued, or nothing sends them.
        UploadHelper.getInstance().startUpload();
        OTSSdk.syncCases(false, report(run + "r1-summary.csv").getPath(), report(run + "r2-summary.csv").getPath());
        // && short-circuits, so r2 is only waited for once r1 has arrived.
        assertTrue(uploaded(run + "r1-summary.csv") && uploaded(run + "r2-summary.csv"));
    }

    // immediate
    @Test
    public void uploadImmediatelySendsTheFiles() throws Exception {
        loggedIn("u-now");
        UploadHelper.getInstance().startUpload();
        // Capacity 1: the callback hands its one result to the test thread.
        final BlockingQueue<Boolean> result = new ArrayBlockingQueue<Boolean>(1);
        ArrayList<String> files = new ArrayList<String>();
        files.add(report(run + "r3-summary.csv").getPath());
        assertTrue(OTSSdk.uploadImmediately(files, false, new UploadImmediateCallBack() {
            public void onUploadCallback(boolean resultState, ArrayList uploadList) {
                result.add(resultState);
            }
        }));
        // poll gives null after 10 s, which fails this check if the callback never ran.
        assertEquals(Boolean.TRUE, poll(result));
        assertTrue(uploaded(run + "r3-summary.csv"));
    }

    // the heartbeat lists a pushed task, which is downloaded, unpacked in the task folder and
    // run by the engine as a remote plan, its status posts carrying the ids the heartbeat sent
    @Test
    public void heartbeatFetchesUnpacksAndRunsAPushedTask() throws Exception {
        DnsCaseCreator dns = new DnsCaseCreator();
        // Following CaseFileCreatorTest's trace, this means one repeat, a 1 s interval, a 5 s
        // timeout and port 80 for localhost.
        dns.setParamJsonStr(new String[] {"localhost"}, "1", "1", "5", "80");
        File caseZip = new File(dns.createCaseJsonFile());
        // only this plan: those other tests leave in the shared stand-in are not meant to run
        File tasks = SagaStandIn.folder(server, "tasks");
        // The zip holds Task.conf at the root and the case zip under case/, which is the layout
        // expected back at plan-77/case/ below.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(new File(tasks, "plan-77.zip")))) {
            out.putNextEntry(new ZipEntry("Task.conf"));
            out.write(EngineFixture.TASK_CONF.getBytes(StandardCharsets.UTF_8));
            out.putNextEntry(new ZipEntry("case/" + caseZip.getName()));
            out.write(Files.readAllBytes(caseZip.toPath()));
        }
        // A fresh uid lets the status-post filter below keep only this test's posts.
        String uid = "u-beat-" + System.nanoTime();
        loggedIn(uid);
        HeartbeatController.getInstance().startHeartbeat();
        // The unpack location is rooted at SdkSettings.getDeviceModel().
        File unpacked = new File(SdkSettings.getInstance().getDeviceModel(), "plan-77/case/" + caseZip.getName());
        for (long end = System.currentTimeMillis() + 10000; !unpacked.isFile() && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
        }
        assertTrue(unpacked.getPath(), unpacked.isFile());

        // Reports of the remote run are looked for under the 11111111 folder of
        // remoteTestReportDir.
        File reports = new File(AppPaths.resolvePath(AppPaths.remoteTestReportDir), "11111111");
        boolean ran = false;
        for (long end = System.currentTimeMillis() + 30000; !ran && System.currentTimeMillis() < end; Thread.sleep(100)) {
            // A summary counts only once it holds the ",localhost," field, the only address the
            // case probes.
            ran = reports.isDirectory() && Files.walk(reports.toPath()).filter(p -> p.toString().endsWith(".summary.csv"))
                    .anyMatch(p -> summaryOf(p).contains(",localhost,"));
        }
        assertTrue(ran);

        // The first heartbeat since this test started; its probeid must match every status post.
        JSONObject beat = new JSONObject(request(SdkRoutes.HEARTBEAT).bodyText());
        List<JSONObject> posts = new ArrayList<JSONObject>();
        for (long end = System.currentTimeMillis() + 10000; posts.size() < 2 && System.currentTimeMillis() < end; Thread.sleep(50)) {
            // received() returns the whole history, so the list is rebuilt on each round instead
            // of added to.
            posts.clear();
            for (PlatformServer.Request r : server.received()) {
                if (r.path.equals(SdkRoutes.TASK_STATUS) && r.bodyText().contains(uid)) {
                    posts.add(new JSONObject(r.bodyText()));
                }
            }
        }
        // Exactly two status posts must carry this uid.
        assertEquals(2, posts.size());
        for (JSONObject post : posts) {
            assertEquals(uid, post.getString("uid"));
            assertEquals(beat.getString("probeid"), post.getString("probeid"));
        }
    }
}
