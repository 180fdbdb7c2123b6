/*
 * Drives the home-broadband tab screen under Robolectric. One test starts the SDK, unpacks the
 * bundled case zip, clicks run on the task tab and waits for the records list to appear, then
 * checks the newly stored run. The others check the back-key rule, record deletion on a fresh
 * database and how the records tab renders a stored run. Each test starts with StandIns.up() and
 * ends with StandIns.closeSdk(), so SDK state does not carry from one test to the next. Waiting is
 * done by polling StandIns.await with a condition and a time limit rather than by fixed sleeps.
 */
package com.chinamobile.ots.homebb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;
import android.widget.ListView;
import android.widget.TextView;

import com.chinamobile.ots.core.OTSSdk;
import com.chinamobile.ots.homebb.db.HomeBBDB;
import com.chinamobile.ots.homebb.model.TaskInfo;
import com.chinamobile.ots.homebb.ui.TabActivity;
import com.chinamobile.ots.homebb.util.FileUtil2;
import com.chinamobile.ots.homebb.util.ZipUtils;
import com.chinamobile.otshomebb.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

/**
 * The test-task tab runs the bundled DNS case set through CaseExecutor2 and the engine and
 * stores the run; the records tab lists stored runs; the tabs' back-key rule.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskRunTest {

    @Before
    public void platform() throws Exception {
        StandIns.up();
    }

    /**
     * Runs after every test, whether or not that test started the SDK.
     */
    @After
    public void close() {
        StandIns.closeSdk();
    }

    /** The SDK started as WelcomeActivity starts it, and the bundled cases where its fallback puts them. */
    static void startSdkWithBundledCases() throws Exception {
        // A one-element array lets the anonymous listener set the flag, since a plain local
        // boolean cannot be assigned from inside the inner class.
        final boolean[] init = new boolean[1];
        ((BaseApplication) RuntimeEnvironment.getApplication()).initAnalytics();
        OTSSdk.setSdkStateListener(new OTSSdk.SdkStateListener() {
            public void onInit(boolean afterInit) {
                init[0] = afterInit;
            }

            public void onClose(boolean afterClose) {
            }
        });
        // Polls for up to 30 seconds for onInit(true); an onInit(false) leaves the flag false, and
        // the wait then runs out.
        StandIns.await("SDK init", 30000, new StandIns.Check() {
            public boolean done() {
                return init[0];
            }
        });
        Context app = RuntimeEnvironment.getApplication();
        // The zip is first copied out of the assets into the temp directory because the unzip
        // helper takes a file path, not an asset stream.
        String zip = AppPaths.getTempDir() + File.separator + "TaskCaseOne.zip";
        FileUtil2.copyAsset(app, "TaskCaseOne.zip", zip);
        ZipUtils.unzip(zip, AppPaths.getTaskCaseOneSelectionDir());
    }

    @Test
    public void taskTabRunsTheFirstSetAndTheRecordsTabShowsIt() throws Exception {
        startSdkWithBundledCases();
        // Counts the runs already stored, so the later check expects exactly one more whatever
        // earlier tests left behind.
        int stored = HomeBBDB.getInstance(RuntimeEnvironment.getApplication()).getTaskBeansInfo().size();
        final TabActivity tabs = Robolectric.buildActivity(TabActivity.class).setup().get();
        // Drains posted main-thread work so the tab content and its list adapter exist before the
        // wait starts.
        ShadowLooper.idleMainLooper();
        final ListView cases = (ListView) tabs.findViewById(R.id.lv_test_case_detail);
        // Waits until the case list holds the single case from the unzipped set.
        StandIns.await("the case list", 10000, new StandIns.Check() {
            public boolean done() {
                return cases.getAdapter().getCount() == 1;
            }
        });

        tabs.findViewById(R.id.taskOne_btnRun).performClick();
        // The run counts as started once the activity's isFinish flag drops to false.
        StandIns.await("the run to start", 10000, new StandIns.Check() {
            public boolean done() {
                return !tabs.isFinish;
            }
        });
        assertFalse("other tabs stay usable during the run", tabs.findViewById(android.R.id.tabs).isEnabled());
        // The report list view exists only after the screen has switched to the records tab, so
        // its appearance is taken as the end of the run; up to 60 seconds is allowed.
        StandIns.await("the records tab", 60000, new StandIns.Check() {
            public boolean done() {
                return tabs.findViewById(R.id.report_listView) != null;
            }
        });
        ArrayList<TaskInfo> runs = HomeBBDB.getInstance(tabs).getTaskBeansInfo();
        assertEquals(stored + 1, runs.size());
        // The new run is appended after the ones counted earlier, so index stored picks it out;
        // for example, with 2 runs stored before, the new one sits at index 2 and the size is 3.
        TaskInfo run = runs.get(stored);
        assertEquals("全国任务", run.getTaskName());
        assertEquals("1/1", run.getRemark());
        assertTrue(run.getCaseResults().get(0).getReportPath().endsWith(".csv"));
        // After the run the flag is back to true and the tab bar is enabled again.
        assertTrue(tabs.isFinish);
        assertTrue(tabs.findViewById(android.R.id.tabs).isEnabled());
    }

    /**
     * Returns the last toast's text, whether the toast used a custom view holding content_tv or
     * was a plain text toast.
     */
    static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        // A custom layout keeps its text in content_tv; when getView is null or lacks that id, the
        // shadow's stored text is used instead.
        View custom = toast.getView() != null ? toast.getView().findViewById(R.id.content_tv) : null;
        return custom != null ? ((TextView) custom).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void backNeedsTwoPressesAndIsRefusedDuringARun() {
        TabActivity tabs = Robolectric.buildActivity(TabActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // The same ACTION_DOWN event is reused for every press.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // isFinish set to false stands for a run in progress; back is then refused with a toast
        // and the activity stays open.
        tabs.isFinish = false;
        tabs.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("正在执行测试,请停止后退出", latestToast());
        assertFalse(tabs.isFinishing());

        // With no run active, the first press only shows a toast and the second press finishes the
        // activity.
        tabs.isFinish = true;
        tabs.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", latestToast());
        assertFalse(tabs.isFinishing());
        tabs.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(tabs.isFinishing());
    }

    @Test
    public void speedTestAndPingRecordsClearOnAFreshDatabase() {
        HomeBBDB db = HomeBBDB.getInstance(RuntimeEnvironment.getApplication());
        // Each delete returns the number of rows it removed, so zero here means both tables start
        // empty in a fresh test database.
        assertEquals(0, db.deleteReportInfoSpeedtest());
        assertEquals(0, db.deleteReportInfoPingWhere(1L));
    }

    @Test
    public void recordsTabListsStoredRuns() throws Exception {
        TaskInfo run = new TaskInfo();
        run.setTaskName("本省任务");
        run.setDescription("测试完成");
        run.setExecuteTime("2026-12-14 10:00:00");
        run.setRemark("1/1");
        run.setNote("42");
        // The run is inserted straight into the database, so the records tab has one row to show
        // without running a test.
        HomeBBDB.getInstance(RuntimeEnvironment.getApplication()).insertReportInfo(run);

        TabActivity tabs = Robolectric.buildActivity(TabActivity.class).setup().get();
        // Switches directly to the records tab at index 1; idling the looper then lets its list be
        // filled.
        tabs.changeTab(1);
        ShadowLooper.idleMainLooper();
        ListView list = (ListView) tabs.findViewById(R.id.report_listView);
        View row = list.getAdapter().getView(0, null, list);
        // The row's text joins the task name, two spaces, the description, one space and the
        // remark.
        assertEquals("本省任务  测试完成 1/1", ((TextView) row.findViewById(R.id.report_item_taskName)).getText().toString());
    }
}
