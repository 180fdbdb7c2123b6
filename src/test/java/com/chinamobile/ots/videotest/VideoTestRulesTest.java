/*
 * Drives OTS_VideoTestDoor the way the engine calls it: setup4test with a bundle of file paths,
 * then executeTest, status polling, stopTask and the report calls. setUp writes the case
 * parameters into the app's files directory and checks that setup answers "success". The helpers
 * for the parameters, the test page, and waiting on a status or the started activity come from
 * VideoTestRunTest. The tests cover the auto-play address list, a headless run and its one-time
 * summary, the fall-back to the script file address, and a buffering timeout that ends the test as
 * failed.
 */
package com.chinamobile.ots.videotest;

import static com.chinamobile.ots.videotest.VideoTestRunTest.PAGE;
import static com.chinamobile.ots.videotest.VideoTestRunTest.awaitStarted;
import static com.chinamobile.ots.videotest.VideoTestRunTest.awaitStatus;
import static com.chinamobile.ots.videotest.VideoTestRunTest.params;
import static com.chinamobile.ots.videotest.VideoTestRunTest.spin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.webkit.WebView;

import com.chinamobile.ots.videotest.data.VideoTestSettings;
import com.chinamobile.ots.videotest.unopoui.UnPopUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileWriter;
import java.net.ServerSocket;
import java.util.List;

/** The video door as the engine drives it: headless runs, address fall-back, buffer timeout. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoTestRulesTest {

    /**
     * try-with-resources closes the writer, and an existing file is overwritten.
     */
    static void write(File f, String text) throws Exception {
        try (FileWriter w = new FileWriter(f)) {
            w.write(text);
        }
    }

    /**
     * The bundle carries the language code and the paths of the parameter and script files; only
     * the parameter file is written here.
     */
    static OTS_VideoTestDoor setUp(String params) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = app.getFilesDir();
        write(new File(dir, "caseVideo.json"), params);
        Bundle b = new Bundle();
        b.putString("OTSLanguageCode", "en");
        b.putString("taskItemParamPath", new File(dir, "caseVideo.json").getPath());
        b.putString("taskItemScriptPath", new File(dir, "Videoscript.txt").getPath());
        OTS_VideoTestDoor door = new OTS_VideoTestDoor();
        assertEquals("success", door.setup4test(app, b));
        return door;
    }

    @Test
    public void onlyTheListedSitesCountAsNotAutoPlaying() {
        String sina = "http://s.api.sina.cn/video_location/index?table_id=36885";
        String le = "http://www.le.com/ptv/vplay/24093058.html";
        // The static utility and the activity's own check must agree: 1 for the listed address and
        // 0 for the other.
        assertEquals(1, UnPopUtil.isAutoPlayUrl(sina));
        assertEquals(0, UnPopUtil.isAutoPlayUrl(le));
        assertEquals(1, WebViewContainnerActivity.getInstance().isAutoPlayUrl(sina));
        assertEquals(0, WebViewContainnerActivity.getInstance().isAutoPlayUrl(le));
    }

    @Test
    public void headlessRunPlaysTheCaseAddressAndStopWritesTheReportOnce() throws Exception {
        OTS_VideoTestDoor door = setUp(params(PAGE, 120, 30, "1"));
        door.executeTest();
        awaitStatus("Video test started");
        assertFalse(door.isTestFinish());
        // Stopping marks the test finished at once, before the summary is read.
        door.stopTask();
        assertTrue(door.isTestFinish());
        List<String> summary = door.obtainSummaryReportInfo();
        // Two rows come back, and the second holds the test name and the page address between
        // commas.
        assertEquals(2, summary.size());
        assertTrue(summary.get(1), summary.get(1).contains(",Video playback test," + PAGE + ","));
        assertTrue(door.obtainSummaryReportInfo().isEmpty());   // each row is handed out once
        assertTrue(door.obtainFinalKPI().contains("$" + PAGE + "$"));
        door.teardown4test();
        // After teardown the door has no status left to report.
        assertEquals(null, door.checkStatus2());
    }

    @Test
    public void failedAddressRequestFallsBackToTheScriptFileAddress() throws Exception {
        // Binds a free port and closes it at once, leaving a port that refuses connections when
        // the test runs.
        int dead;
        try (ServerSocket s = new ServerSocket(0)) {
            dead = s.getLocalPort();
        }
        Application app = RuntimeEnvironment.getApplication();
        OTS_VideoTestDoor door = setUp(params("http://127.0.0.1:" + dead + "/ctp/getCtpHTTPUrl.do", 120, 30, "2"));
        // The fall-back address is read from this file, which must exist before executeTest.
        write(new File(app.getFilesDir(), "videofile.txt"), "http://127.0.0.1:8080/video/fallback.html");
        door.executeTest();
        WebViewContainnerActivity screen = Robolectric
                .buildActivity(WebViewContainnerActivity.class, awaitStarted(app)).setup().get();
        awaitStatus("Service request failed, going to the default address: http://127.0.0.1:8080/video/fallback.html");
        WebView web = screen.findViewById(MResource.getIdByName(app, "id", "video_webview"));
        assertEquals("http://127.0.0.1:8080/video/fallback.html", shadowOf(web).getLastLoadedUrl());
        door.stopTask();
        assertTrue(door.isTestFinish());
    }

    @Test
    public void bufferingLongerThanTheStatusTimeoutEndsTheTestAsFailed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        OTS_VideoTestDoor door = setUp(params(PAGE, 120, 1, "2"));
        door.executeTest();
        WebViewContainnerActivity screen = Robolectric
                .buildActivity(WebViewContainnerActivity.class, awaitStarted(app)).setup().get();
        WebView web = screen.findViewById(MResource.getIdByName(app, "id", "video_webview"));
        // Invokes play on the page's "demo" bridge by reflection, which starts the playback path
        // without a real page; with the short timeout set above, the buffering check then fails
        // the test.
        Object demo = shadowOf(web).getJavascriptInterface("demo");
        demo.getClass().getMethod("play").invoke(demo);
        awaitStatus("Buffering timed out, the test fails and stops");
        spin(100);
        assertTrue(door.isTestFinish());
        // The entry before last in realStatusList carries the KPI string, which ends with
        // $fail|kpi for a failed run.
        String kpi = VideoTestSettings.realStatusList.get(VideoTestSettings.realStatusList.size() - 2);
        assertTrue(kpi, kpi.endsWith("$fail|kpi"));
    }
}
