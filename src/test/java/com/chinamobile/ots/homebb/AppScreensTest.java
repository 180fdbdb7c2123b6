/*
 * Exercises the more tab, my info, about and tools screens under Robolectric. Class setup points
 * the platform.softupdate system property at a temporary file before StandIns.up(); each update
 * test writes the version answer into that file with serveVersion, clicks check-update, then polls
 * for the dialog with awaitDialog. Profile tests seed preferences with saveProfile and read them
 * back through PrefsUtil. After all tests, cleanUp clears the property and deletes the file.
 * awaitDialog is also called from AppRun.
 */
package com.chinamobile.ots.homebb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chinamobile.ots.homebb.ui.RadarWlanChannelActivity;
import com.chinamobile.ots.homebb.ui.TabActivity;
import com.chinamobile.ots.homebb.ui.ToolsListActivity;
import com.chinamobile.ots.homebb.ui.UserActivity;
import com.chinamobile.ots.homebb.util.PrefsUtil;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The screens of the more tab: the tab itself with its sections, update check and navigation,
 * edit my info, about with its update check, the tools list.
 */
@RunWith(RobolectricTestRunner.class)
public class AppScreensTest {

    /**
     * Created once per class and rewritten by each update test, so each test's answer replaces the
     * one before it.
     */
    private static File versionFile;

    @BeforeClass
    public static void platform() throws Exception {
        versionFile = File.createTempFile("softupdate", ".txt");
        // The property is set before StandIns.up() runs.
        System.setProperty("platform.softupdate", versionFile.getPath());
        StandIns.up();
    }

    /** What the update stand-in answers: version, download uri, build, then the notes. */
    static void serveVersion(String version) throws Exception {
        FileOutputStream out = new FileOutputStream(versionFile);
        // The JSON line comes first and the notes follow after the newline; the tests expect the
        // notes in the dialog message. Against the app's 1.0.0, "9.9.9" leads to the new-version
        // dialog and "1.0.0" to the up-to-date message.
        out.write(("{\"version\":\"" + version + "\",\"uri\":\"http://127.0.0.1:8000/app.apk\",\"build\":\"99\"}\n修复问题").getBytes("UTF-8"));
        out.close();
    }

    @AfterClass
    public static void cleanUp() {
        // Runs once after the last test, so the property does not leak into other test classes in
        // the same JVM.
        System.clearProperty("platform.softupdate");
        versionFile.delete();
    }

    /**
     * Each pass runs pending main-looper work so a posted dialog gets shown, then takes the latest
     * dialog. It accepts it only if it is showing and has an R.id.title view, which skips
     * unrelated dialogs. The 20 ms sleep gives background work time to finish. It returns null
     * when the time runs out, and callers either assert on that or skip the dialog.
     */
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
        serveVersion("9.9.9");
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("版本 1.0.0", ((TextView) about.findViewById(R.id.about_version)).getText().toString());

        about.findViewById(R.id.about_checkUpdate).performClick();
        Dialog dialog = awaitDialog(10000);
        assertNotNull("no update dialog", dialog);
        assertEquals("发现新版本 9.9.9", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertTrue(((TextView) dialog.findViewById(R.id.message)).getText().toString().contains("修复问题"));
    }

    @Test
    public void moreTabShowsVersionTogglesSectionsChecksUpdateAndNavigates() throws Exception {
        serveVersion("1.0.0");
        TabActivity tabs = Robolectric.buildActivity(TabActivity.class).setup().get();
        // Tab index 2 is the more tab; idling the looper lets its views fill in before they are
        // read.
        tabs.changeTab(2);
        ShadowLooper.idleMainLooper();
        assertEquals("1.0.0", ((TextView) tabs.findViewById(R.id.about_version)).getText().toString());

        // Each click on the integral row flips this section between GONE and VISIBLE, starting
        // from GONE.
        View section = tabs.findViewById(R.id.tv_award_state);
        assertEquals(View.GONE, section.getVisibility());
        tabs.findViewById(R.id.more_ll_integral).performClick();
        assertEquals(View.VISIBLE, section.getVisibility());
        tabs.findViewById(R.id.more_ll_integral).performClick();
        assertEquals(View.GONE, section.getVisibility());

        tabs.findViewById(R.id.about_checkUpdate).performClick();
        Dialog dialog = awaitDialog(10000);
        assertNotNull("no version dialog", dialog);
        assertEquals("您使用的已是最新版本", ((TextView) dialog.findViewById(R.id.message)).getText().toString());

        int[] rows = {R.id.more_ll_my, R.id.more_ll_tools, R.id.more_ll_about};
        Class<?>[] screens = {UserActivity.class, ToolsListActivity.class, AboutActivity.class};
        // Both arrays are indexed in parallel; getNextStartedActivity removes the intent it
        // returns, so each pass checks only the activity its own click started.
        for (int i = 0; i < rows.length; i++) {
            tabs.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /**
     * Writes the seven profile keys that UserActivity loads, with the ADSL user phone left empty.
     */
    static void saveProfile(Context context) {
        PrefsUtil.putString(context, "phone", "13800000000");
        PrefsUtil.putString(context, "ADSLStyle", "100M");
        PrefsUtil.putString(context, "province", "广东");
        PrefsUtil.putString(context, "city", "深圳");
        PrefsUtil.putString(context, "ADSLUser", "移动");
        PrefsUtil.putString(context, "ADSLUserPhone", "");
        PrefsUtil.putString(context, "UserTestAddress", "客厅");
    }

    @Test
    public void myInfoLoadsTheProfileAndSavesAChange() {
        Context app = RuntimeEnvironment.getApplication();
        saveProfile(app);
        UserActivity user = Robolectric.buildActivity(UserActivity.class).setup().get();
        assertEquals("13800000000", ((TextView) user.findViewById(R.id.my_et_phone)).getText().toString());
        assertEquals("深圳", ((TextView) user.findViewById(R.id.dialog_edt_city)).getText().toString());

        // The network type row opens an alert dialog; picking item 3 changes the saved value from
        // "100M" to "50M".
        user.findViewById(R.id.my_sp_net_type).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        ((EditText) user.findViewById(R.id.dialog_edt_address)).setText("书房");
        user.findViewById(R.id.my_bt_save).performClick();

        // A successful save shows a toast, writes both changed keys and finishes the activity.
        assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("50M", PrefsUtil.getString2(app, "ADSLStyle", ""));
        assertEquals("书房", PrefsUtil.getString2(app, "UserTestAddress", ""));
        assertTrue(user.isFinishing());
    }

    @Test
    public void myInfoOpensBeforeAnyProvinceIsSaved() {
        // Robolectric starts each test with a fresh application and empty preferences, so with no
        // saveProfile call both pickers show their default text.
        UserActivity user = Robolectric.buildActivity(UserActivity.class).setup().get();
        assertEquals("请选择", ((TextView) user.findViewById(R.id.dialog_edt_province)).getText().toString());
        assertEquals("请选择", ((TextView) user.findViewById(R.id.dialog_edt_city)).getText().toString());
    }

    @Test
    public void myInfoRefusesAnEmptyAddress() {
        Context app = RuntimeEnvironment.getApplication();
        saveProfile(app);
        UserActivity user = Robolectric.buildActivity(UserActivity.class).setup().get();
        ((EditText) user.findViewById(R.id.dialog_edt_address)).setText("");
        // An empty address is rejected: a toast is shown, the stored address keeps its old value
        // and the activity stays open.
        user.findViewById(R.id.my_bt_save).performClick();
        assertEquals("请输入测试地点！", ShadowToast.getTextOfLatestToast());
        assertEquals("客厅", PrefsUtil.getString2(app, "UserTestAddress", ""));
        assertTrue(!user.isFinishing());
    }

    @Test
    public void toolsListOpensTheThreeTools() {
        ToolsListActivity tools = Robolectric.buildActivity(ToolsListActivity.class).setup().get();
        // Indexed in parallel like the more tab rows; each button must start its own tool
        // activity, and back finishes the list.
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
