/*
 * Runs one video case end to end through AutoEngineManager against a local PlatformServer. The
 * engine starts WebViewContainnerActivity, which asks for the play address and loads it. The test
 * then plays the page's part by calling methods on the WebView's "demo" JavaScript interface.
 * After that it waits on the observer's latch and checks the summary CSV and the final KPI string.
 * Last, it opens the result tab screen and switches to its detail tab. Every wait loops over spin,
 * which idles the Robolectric main looper and sleeps, so work posted from the engine's threads
 * gets handled.
 */
package com.chinamobile.ots.videotest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.chinamobile.ots.engine.EngineFixture;
import com.chinamobile.ots.engine.auto.casefilecreator.CaseBaseCreator;
import com.chinamobile.ots.engine.auto.casefilecreator.CaseJsonDescriptor;
import com.chinamobile.ots.engine.auto.control.AutoEngineManager;
import com.chinamobile.ots.videotest.data.VideoTestSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.concurrent.CountDownLatch;

import standin.platform.PlatformServer;

/** A video case run by the engine plays the platform's address in the container screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoTestRunTest {
    /**
     * This page address is expected in the WebView and in both the summary row and the KPI string.
     */
    static final String PAGE = "http://127.0.0.1:8080/video/FamilyAlbum1.html";

    /** caseVideo.json's parameters, as the platform's video cases carry them. */
    static String params(String link, int testTime, int statusTimeout, String type) {
        // Builds the case JSON by joining strings, so link must not contain a double quote.
        // runtime 1 and taskinterval 0 are fixed.
        return "{\"taskitempara\":{\"linkname\":\"" + link + "\",\"runtime\":1,\"testtime\":" + testTime
                + ",\"statustimeout\":" + statusTimeout + ",\"taskinterval\":0,\"showresult\":true,"
                + "\"webviewtype\":\"" + type + "\"}}";
    }

    static String videoCaseZip(final String params) throws Exception {
        // The anonymous creator supplies the case descriptor and the parameter JSON.
        // createCaseJsonFile's String result is what EngineFixture.list takes.
        return new CaseBaseCreator() {
            @Override
            public CaseJsonDescriptor getCaseFileJsonBean() {
                CaseJsonDescriptor d = new CaseJsonDescriptor();
                d.setCapacityID("02011");
                d.setCapacityName("video");
                d.setCaseName("video");
                return d;
            }

            @Override
            public String getParamJson() {
                return params;
            }
        }.createCaseJsonFile();
    }

    static void spin(long ms) throws Exception {
        // Each pass idles the main looper, then sleeps 20 ms so background threads can progress.
        // One pass always runs, even for a small ms.
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    static Intent awaitStarted(Application app) throws Exception {
        // Up to 300 tries, each at least 20 ms, so it gives up after about 6 s.
        // getNextStartedActivity takes the intent off the queue, so a second call returns the next
        // screen started.
        for (int i = 0; i < 300; i++) {
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            spin(20);
        }
        throw new AssertionError("no screen started");
    }

    /** Idles the main looper until the status list holds a line containing text. */
    static void awaitStatus(String text) throws Exception {
        // realStatusList is static and is scanned after every spin, up to 300 times.
        for (int i = 0; i < 300; i++) {
            spin(20);
            for (String s : VideoTestSettings.realStatusList) {
                if (s.contains(text)) {
                    return;
                }
            }
        }
        throw new AssertionError("no status " + text + " in " + VideoTestSettings.realStatusList);
    }

    static void await(CountDownLatch latch) throws Exception {
        // Up to 1500 rounds of at least 20 ms each, about 30 s, then it asserts that the latch
        // reached zero.
        for (int i = 0; i < 1500 && latch.getCount() > 0; i++) {
            spin(20);
        }
        assertEquals("engine finished", 0, latch.getCount());
    }

    static void js(Object demo, String event) throws Exception {
        // Calls the interface's public no-argument method named by event through reflection, as
        // the page's script would.
        demo.getClass().getMethod(event).invoke(demo);
    }

    static String text(Activity a, String id) {
        // View ids are looked up by name through MResource.
        return ((TextView) a.findViewById(MResource.getIdByName(a, "id", id))).getText().toString();
    }

    @Test
    public void videoCaseReportsItsBufferingInSummaryRowsAndResultTabs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PlatformServer platform = new PlatformServer(new File(app.getFilesDir(), "platform"));
        // listen(0) picks a free port, and the first port it returns goes into the link.
        int port = platform.listen(0)[0];
        EngineFixture.Host host = EngineFixture.start();
        AutoEngineManager manager = new AutoEngineManager(host.context);
        // English is set so that status lines and labels match the English strings asserted below.
        manager.setLanguage("en");
        manager.registerObserver(host);
        // Test time 6, status timeout 30 and webview type "2" are passed to params.
        manager.startTestEngine("", EngineFixture.list(videoCaseZip(
                params("http://127.0.0.1:" + port + "/ctp/getCtpHTTPUrl.do?type=youku", 6, 30, "2"))), false);

        Intent started = awaitStarted(app);
        assertEquals(WebViewContainnerActivity.class.getName(), started.getComponent().getClassName());
        // Robolectric only records the start, so the screen is built from the recorded intent.
        WebViewContainnerActivity screen =
                Robolectric.buildActivity(WebViewContainnerActivity.class, started).setup().get();
        awaitStatus("Play address request succeeded");
        WebView web = screen.findViewById(MResource.getIdByName(app, "id", "video_webview"));
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());

        // the page's part: the <video> element's events through the "demo" interface
        Object demo = shadowOf(web).getJavascriptInterface("demo");
        js(demo, "play");
        awaitStatus("Buffering 1 started");          // no timeupdate for a second: a stall
        // Sends a timeupdate every 150 ms, at most 10 times, until the label reads "Buffering
        // count: 1".
        for (int i = 0; i < 10 && !screenSays(screen, "Buffering count: 1"); i++) {
            js(demo, "timeupdate");
            spin(150);
        }
        assertEquals("State: Playing", text(screen, "video_time"));
        assertEquals("Buffering count: 1", text(screen, "video_speed"));

        await(host.casesDone);                      // the test time ends the case
        assertTrue(screen.isFinishing());
        // The second entry of the first finished case is decoded as GB2312 to get the summary
        // text.
        String summary = EngineFixture.gb2312(host.finishedCases.get(0)[1]);
        assertTrue(summary, summary.contains("Start time,End time,Network,Test type,Video address"));
        assertTrue(summary, summary.contains(",Video playback test," + PAGE + ",1,"));
        // The KPI string holds the page address and a buffering count of 1 between "$" separators.
        assertTrue(host.finalKpis.get(0), host.finalKpis.get(0).contains("$" + PAGE + "$1$"));

        // The next started intent is the result tab screen.
        Intent tabs = awaitStarted(app);
        WebViewResultTabHostActivity result =
                Robolectric.buildActivity(WebViewResultTabHostActivity.class, tabs).setup().get();
        assertEquals("Summary", text(result, "mainTitile"));
        ListView rows = result.findViewById(MResource.getIdByName(app, "id", "result_info_listView"));
        assertTrue(rows.getAdapter().getCount() > 3);
        // Clicking detail_message switches the title to Detail. The detail list must hold as many
        // rows as the summary list.
        result.findViewById(MResource.getIdByName(app, "id", "detail_message")).performClick();
        spin(50);
        assertEquals("Detail", text(result, "mainTitile"));
        ListView detail = result.findViewById(MResource.getIdByName(app, "id", "detail_info_listView"));
        assertEquals(rows.getAdapter().getCount(), detail.getAdapter().getCount());
        // The platform server is stopped at the end so its port is freed.
        platform.stop();
    }

    static boolean screenSays(Activity a, String speed) {
        // Compares the whole video_speed label text, not just a part of it.
        return speed.equals(text(a, "video_speed"));
    }
}
