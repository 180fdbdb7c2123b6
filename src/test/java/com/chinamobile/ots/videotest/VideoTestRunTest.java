package com.chinamobile.ots.videotest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;


import com.chinamobile.ots.videotest.data.VideoTestSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileWriter;
import java.util.List;

import standin.platform.PlatformServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoTestRunTest {
    static final String CLOUD_LINK = "http://127.0.0.1:8080/ctp/getCtpHTTPUrl.do?type=youku";

    Application app;

    @Before
    public void setUp() throws Exception {
        PlatformServer.shared();
        app = RuntimeEnvironment.getApplication();
    }

    static Bundle caseBundle(File dir, String link, String type) throws Exception {
        File json = new File(dir, "caseVideo.json");
        try (FileWriter w = new FileWriter(json)) {
            w.write("{\"taskitempara\":{\"linkname\":\"" + link + "\",\"runtime\":1,\"testtime\":120,"
                    + "\"statustimeout\":30,\"taskinterval\":0,\"showresult\":true,\"webviewtype\":\"" + type + "\"}}");
        }
        Bundle b = new Bundle();
        b.putString("OTSLanguageCode", "en");
        b.putString("taskItemParamPath", json.getPath());
        b.putString("taskItemScriptPath", new File(dir, "Videoscript.txt").getPath());
        return b;
    }

    /** Idles the main looper until the status list holds a line containing text. */
    static void awaitStatus(String text) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (String s : VideoTestSettings.realStatusList) {
                if (s.contains(text)) {
                    return;
                }
            }
            Thread.sleep(25);
        }
        throw new AssertionError("no status " + text + " in " + VideoTestSettings.realStatusList);
    }

    static void spin(long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    static void js(Object demo, String event) throws Exception {
        demo.getClass().getMethod(event).invoke(demo);
    }

    @Test
    public void containerPlaysTheCloudAddressAndReportsABufferingThenShowsResultTabs() throws Exception {
        OTS_VideoTestDoor door = new OTS_VideoTestDoor();
        assertEquals("success", door.setup4test(app, caseBundle(app.getFilesDir(), CLOUD_LINK, "2")));
        door.executeTest();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewContainnerActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<WebViewContainnerActivity> c =
                Robolectric.buildActivity(WebViewContainnerActivity.class, started).setup();
        WebViewContainnerActivity screen = c.get();
        awaitStatus("Play address request succeeded");
        WebView web = screen.findViewById(MResource.getIdByName(app, "id", "video_webview"));
        assertEquals("http://127.0.0.1:8080/video/FamilyAlbum1.html", shadowOf(web).getLastLoadedUrl());

        // the page's part: the <video> element's events through the "demo" interface
        Object demo = shadowOf(web).getJavascriptInterface("demo");
        js(demo, "play");
        spin(1300);                       // no timeupdate: a stall
        awaitStatus("Buffering 1 started");
        for (int i = 0; i < 12; i++) {
            js(demo, "timeupdate");
            spin(120);
        }
        awaitStatus("Buffering 1 ended");
        spin(600);
        assertEquals("State: Playing", text(screen, "video_time"));
        assertEquals("Buffering count: 1", text(screen, "video_speed"));

        door.stopTask();
        spin(100);
        assertTrue(door.isTestFinish());
        assertTrue(screen.isFinishing());
        List<String> summary = door.obtainSummaryReportInfo();
        assertEquals(2, summary.size());
        assertTrue(summary.get(0).endsWith("|summaryTitle"));
        String row = summary.get(1);
        assertTrue(row, row.contains(",Video playback test,http://127.0.0.1:8080/video/FamilyAlbum1.html,1,"));
        assertTrue(door.obtainFinalKPI().contains("$http://127.0.0.1:8080/video/FamilyAlbum1.html$1$"));
        assertTrue(door.obtainDetailReportInfo().get(0).endsWith("|detailTitle"));

        Intent tabs = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewResultTabHostActivity.class.getName(), tabs.getComponent().getClassName());
        WebViewResultTabHostActivity result =
                Robolectric.buildActivity(WebViewResultTabHostActivity.class, tabs).setup().get();
        assertEquals("Summary", text(result, "mainTitile"));
        ListView rows = result.findViewById(MResource.getIdByName(app, "id", "result_info_listView"));
        assertTrue(rows.getAdapter().getCount() > 3);
        result.findViewById(MResource.getIdByName(app, "id", "detail_message")).performClick();
        spin(50);
        assertEquals("Detail", text(result, "mainTitile"));
        ListView detail = result.findViewById(MResource.getIdByName(app, "id", "detail_info_listView"));
        assertEquals(rows.getAdapter().getCount(), detail.getAdapter().getCount());
        door.teardown4test();
    }

    static String text(android.app.Activity a, String id) {
        return ((TextView) a.findViewById(MResource.getIdByName(a, "id", id))).getText().toString();
    }
}
