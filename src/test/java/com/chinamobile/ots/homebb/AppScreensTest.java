package com.chinamobile.ots.homebb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.chinamobile.ots.homebb.ui.RadarWlanChannelActivity;
import com.chinamobile.ots.homebb.ui.ToolsListActivity;
import com.chinamobile.ots.homebb.ui.about.AboutActivity;
import com.chinamobile.ots.homebb.tool.wifi.WlanSignalActivity;
import com.chinamobile.ots.speedtest.ui.SpeedTestActivity;
import com.chinamobile.otshomebb.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import standin.platform.PlatformServer;

import static org.robolectric.Shadows.shadowOf;

/** The app's screens as the more tab opens them: about with its update check (J7), tools list (J8). */
@RunWith(RobolectricTestRunner.class)
public class AppScreensTest {

    private static File versionFile;

    @BeforeClass
    public static void platform() throws Exception {
        versionFile = File.createTempFile("softupdate", ".txt");
        FileOutputStream out = new FileOutputStream(versionFile);
        out.write("{\"version\":\"9.9.9\",\"uri\":\"http://127.0.0.1:8000/app.apk\",\"build\":\"99\"}\n修复问题".getBytes("UTF-8"));
        out.close();
        System.setProperty("platform.softupdate", versionFile.getPath());
        PlatformServer.shared();
    }

    @AfterClass
    public static void cleanUp() {
        System.clearProperty("platform.softupdate");
        versionFile.delete();
    }

    static Dialog awaitDialog(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing() && dialog.findViewById(R.id.title) != null) {
                return dialog;
            }
            Thread.sleep(20);
        }
        return null;
    }

    @Test
    public void aboutShowsVersionAndOffersTheNewerVersion() throws Exception {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("版本 1.0.0", ((TextView) about.findViewById(R.id.about_version)).getText().toString());

        about.findViewById(R.id.about_checkUpdate).performClick();
        Dialog dialog = awaitDialog(10000);
        assertNotNull("no update dialog", dialog);
        assertEquals("发现新版本 9.9.9", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertTrue(((TextView) dialog.findViewById(R.id.message)).getText().toString().contains("修复问题"));
    }

    @Test
    public void toolsListOpensTheThreeTools() {
        ToolsListActivity tools = Robolectric.buildActivity(ToolsListActivity.class).setup().get();
        int[] buttons = {R.id.tools_speedtest_open, R.id.tools_wifi_open, R.id.tools_wifisignal_open};
        Class<?>[] screens = {SpeedTestActivity.class, RadarWlanChannelActivity.class, WlanSignalActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            tools.findViewById(buttons[i]).performClick();
            Intent next = shadowOf(tools).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
        }
        tools.findViewById(R.id.tools_btn_back).performClick();
        assertTrue(tools.isFinishing());
    }
}
