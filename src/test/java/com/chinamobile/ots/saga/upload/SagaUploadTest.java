package com.chinamobile.ots.saga.upload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.chinamobile.ots.saga.SagaStandIn;
import com.chinamobile.ots.saga.upload.domain.ReportModeImmediate;
import com.chinamobile.ots.saga.upload.utils.GroupUtils;
import com.chinamobile.ots.saga.upload.utils.UploadXMLUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.platform.PlatformServer;
import standin.platform.SdkRoutes;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/** Report upload, by the background thread and immediately, into the stand-in's folder. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SagaUploadTest {

    private static final String EVENTLOG = "00000000_09000.000_0-20201010101010.eventlogger.csv";
    private static final String DNS = "p1_04003.000_1-20201010101011.summary.csv";

    /**
     * Scratch folder for the current test, set by config or, in the grouping test, directly.
     * report() writes into it.
     */
    private File work;

    @After
    public void tearDown() {
        // Runs after every test, including those that never start a thread.
        UploadManager.getInstance().stopUploadThreads();
        UploadManager.getInstance().release();
    }

    private UploadConfig config(String codeUrl) throws Exception {
        work = Files.createTempDirectory("upload").toFile();
        UploadConfig config = new UploadConfig(true);
        config.setDebugCTPType(4);
        config.setUploadCodeURL(codeUrl);
        config.setAppUID("u1");
        config.setProbeID("1006");
        config.setInterval(300L);
        new File(work, "upload").mkdirs();
        // Staging folder that the manager fills; the background test expects it to end with only
        // Upload_State.txt in it.
        config.setUploadDir(new File(work, "upload").getPath());
        UploadManager.getInstance().init(config, new UploadListener() {
            public void onGroupFileUpload(boolean isAllSuccessful, String failMsg) { }
            public void onSingleFileUpload(boolean isSuccessful, String failMsg) { }
            public String getCurrentConnectedNetworkType() { return "WIFI"; }
        });
        return config;
    }

    private File report(String name, String text) throws Exception {
        File f = new File(work, name);
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return f;
    }

    /**
     * Checks every 50 ms, up to 300 times (about 15 s), and returns whether the file appeared, so
     * a slow upload fails the assertion instead of hanging the test.
     */
    private static boolean waitFor(File f) throws InterruptedException {
        for (int i = 0; i < 300 && !f.exists(); i++) {
            Thread.sleep(50);
        }
        return f.exists();
    }

    @Test
    public void backgroundThreadUploadsEachAppIdsFilesUnderItsOwnCode() throws Exception {
        PlatformServer server = SagaStandIn.start();
        File reports = SagaStandIn.folder(server, "reports");
        config(SagaStandIn.url(SdkRoutes.REPORT_UPLOAD));
        File zips = new File(work, "zips");
        zips.mkdirs();
        // Both files use the same zips folder and flags but different app ids, and each app id is
        // expected to be sent under its own code.
        UploadManager.getInstance().putFile2UploadDir(Arrays.asList(report(EVENTLOG, "a").getPath()),
                zips.getPath(), false, false, null, "appA", false);
        UploadManager.getInstance().putFile2UploadDir(Arrays.asList(report(DNS, "b").getPath()),
                zips.getPath(), false, false, null, "appB", false);
        UploadManager.getInstance().startUploadThread();

        assertTrue(waitFor(new File(reports, "eventlogger/" + EVENTLOG + ".zip")));
        assertTrue(waitFor(new File(reports, "dns/" + DNS + ".zip")));
        String codes = "";
        // Requests to the upload route that have no code query parameter are treated as code-apply
        // requests. Their bodies are joined so the test can look for each app id's CODE element.
        for (PlatformServer.Request r : server.received()) {
            if (r.path.equals(SdkRoutes.REPORT_UPLOAD) && r.query.get("code") == null) {
                codes += r.bodyText();
            }
        }
        assertTrue(codes.contains("<CODE>appA</CODE>"));
        assertTrue(codes.contains("<CODE>appB</CODE>"));
        // sent files leave the upload folder and its state file
        for (int i = 0; i < 100 && new File(work, "upload").list().length > 1; i++) {
            Thread.sleep(50);
        }
        assertArrayEquals(new String[] {"Upload_State.txt"}, new File(work, "upload").list());
    }

    /**
     * Starts an immediate upload for app id appI and asserts that it was accepted, then waits for
     * the callback. It expects the callback's list to equal the input, and returns paths on
     * success or null on failure.
     */
    private ArrayList immediate(ArrayList paths, boolean zip, boolean delete) throws InterruptedException {
        final BlockingQueue<Object[]> done = new LinkedBlockingQueue<>();
        assertTrue(UploadManager.getInstance().uploadFileImmediate(paths, "appI", new UploadImmediateCallBack() {
            public void onUploadCallback(boolean resultState, ArrayList uploadList) {
                done.add(new Object[] {resultState, uploadList});
            }
        }, zip, delete, "unused"));
        Object[] result = SagaStandIn.await(done);
        assertEquals(paths, result[1]);
        return (Boolean) result[0] ? paths : null;
    }

    @Test
    public void immediateUploadZipsWithTheCodeAndTellsTheCaller() throws Exception {
        PlatformServer server = SagaStandIn.start();
        File reports = SagaStandIn.folder(server, "reports");
        config(SagaStandIn.url(SdkRoutes.REPORT_UPLOAD));
        String first = report(DNS, "first").getPath();
        String second = report(DNS.replace("p1", "p2"), "second").getPath();

        assertEquals(2, immediate(new ArrayList(Arrays.asList(first, second)), true, false).size());
        assertEquals("first", new String(Files.readAllBytes(new File(reports, "dns/" + DNS).toPath()), "UTF-8"));
        assertTrue(new File(reports, "dns/" + new File(second).getName()).isFile());
        // kept as asked: the reports and the zip made for the upload (named for the app id)
        assertTrue(new File(first).isFile());
        assertTrue(new File(work, "upload").list()[0].startsWith("appI-2.3.0-"));
    }

    @Test
    public void refusedUploadCodeFailsAndKeepsTheFiles() throws Exception {
        SagaStandIn.start();
        // The licence-apply route is given as the upload-code address, so the code request gets a
        // reply the manager does not take as a code, and the callback reports failure.
        config(SagaStandIn.url(SdkRoutes.LICENSE_APPLY));
        String path = report(DNS, "x").getPath();
        // delete is true, yet the file must stay because the upload failed.
        assertEquals(null, immediate(new ArrayList(Arrays.asList(path)), false, true));
        assertTrue(new File(path).isFile());
    }

    @Test
    public void uploadCodeReplies() {
        // The boolean chooses the format: XML replies are read from UploadCode, JSON replies from
        // detail.authcode. A status-only JSON reply or a bare error text gives an empty string.
        assertEquals("UC1234567890123", UploadXMLUtil.getUploadCode(
                "<?xml version=\"1.0\"?><UploadApplyResponse><UploadCode>UC1234567890123</UploadCode></UploadApplyResponse>", true));
        assertEquals("abc", UploadXMLUtil.getUploadCode("{\"detail\":{\"authcode\":\"abc\"}}", false));
        assertEquals("", UploadXMLUtil.getUploadCode("{\"status\":403}", false));
        assertEquals("", UploadXMLUtil.getUploadCode("500", true));
        assertEquals("", UploadXMLUtil.getUploadCode("-1", false));
    }

    @Test
    public void immediateBatchesHoldOneTestModeAndAtMostFiveFiles() throws Exception {
        // Needs no manager or server; the folder is set directly so that report() has a place to
        // write.
        work = Files.createTempDirectory("group").toFile();
        ArrayList paths = new ArrayList();
        for (int i = 0; i < 7; i++) {
            paths.add(report("p" + i + "_04003.000_1-2020.summary.csv", "x").getPath());
        }
        paths.add(report(EVENTLOG, "e").getPath());
        // No file exists at this path, and the expected sizes show that it is left out of every
        // batch.
        paths.add(new File(work, "missing_04003.000_1-2020.summary.csv").getPath());
        ArrayList sizes = new ArrayList();
        // With a limit of five, the seven DNS reports split into batches of 5 and 2, and the
        // single eventlogger report forms a batch of its own.
        for (Object group : GroupUtils.detailGroupByTestModeAndMaxCount(paths, 5)) {
            ReportModeImmediate batch = (ReportModeImmediate) group;
            sizes.add(batch.getTestMode() + ":" + batch.getFiles().size());
        }
        // Sorted because the test fixes which batches exist, not the order in which they come.
        sizes.sort(null);
        assertEquals(Arrays.asList("dns:2", "dns:5", "eventlogger:1"), sizes);
    }
}
