/*
 * Sets up the host side of the engine for Robolectric tests and records what the engine reports
 * back. start() marks the shadow storage as mounted, points AppPaths at it and creates its
 * folders, then initialises DataCollector and GlobalConfEngine and returns a Host. Host implements
 * both engine interfaces: it stores uploads, finished-case report paths, final KPIs and progress
 * messages in thread-safe copy-on-write lists, and counts down one latch per run when the case run
 * or the task run finishes. A test calls start(), passes the Host to the engine, waits on a latch
 * with await(), and only then reads the lists.
 */
package com.chinamobile.ots.engine;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;

import com.chinamobile.ots.collect.DataCollector;
import com.chinamobile.ots.config.AppPaths;
import com.chinamobile.ots.engine.auto.model.CaseExecuteStatusObject;
import com.chinamobile.ots.engine.auto.model.CaseObject;
import com.chinamobile.ots.engine.auto.model.TaskObject;
import com.chinamobile.ots.engine.auto.observer.AutoEngineExecutionObserver;
import com.chinamobile.ots.engine.callback.IEngineCallback;
import com.chinamobile.ots.engine.confg.GlobalConfEngine;
import com.chinamobile.ots.engine.report.exception.OTSCopyCapabilityFailExecption;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The host side of the engine in tests: paths under the test's storage, a recording callback and observer. */
public final class EngineFixture {

    /** A remote plan's Task.conf: one sequence running the first case of its case folder. */
    public static final String TASK_CONF = "{\"priority\":false,\"sequenceinfo\":[{\"caseamount\":\"1\","
            + "\"executemode\":\"0\",\"executetime\":\"0\",\"order\":\"1\",\"precaseNo\":\"0\",\"prewait\":\"0\","
            + "\"caselist\":[{\"select\":\"1\"}]}]}";

    /**
     * Only static members are used, so the class is never instantiated.
     */
    private EngineFixture() {
    }

    /** Points the engine's folders at this test's external storage, sets up the device state and registers the host callback. */
    public static Host start() {
        Context context = RuntimeEnvironment.getApplication();
        // The state is set to mounted before any folder is resolved or created, so any
        // storage-state check made during setup or the run sees usable storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // basePath is a static field that stays set across tests in the same JVM, so each start()
        // sets it again from the current test's Environment.
        AppPaths.basePath = Environment.getExternalStorageDirectory().getAbsolutePath();
        // This must follow the basePath assignment, or the folders would be created under the
        // previous base.
        AppPaths.createAllDirs();
        // what the SDK sets up on start before any test runs: device state and network standby info
        DataCollector.getInstance().init(context);
        // The Host must exist before GlobalConfEngine.init, because init takes it as the engine
        // callback.
        Host host = new Host(context);
        try {
            GlobalConfEngine.init(context, host);
        } catch (OTSCopyCapabilityFailExecption e) {
            // the other programs' plug-in packages are not in the assets: the engine goes on without them
        }
        // The same Host is returned whether or not init threw, so tests always get a usable
        // callback.
        return host;
    }

    /**
     * Reads the whole file and decodes it as GB2312, the charset these tests use to read every
     * report; a missing path throws an IOException from Files.readAllBytes.
     */
    public static String gb2312(String path) throws Exception {
        return new String(Files.readAllBytes(new File(path).toPath()), Charset.forName("GB2312"));
    }

    /**
     * Copies the varargs into a new mutable ArrayList in the given order, for engine calls that
     * take an ArrayList; duplicates and nulls are kept, and no arguments give an empty list.
     */
    public static <T> ArrayList<T> list(T... items) {
        ArrayList<T> list = new ArrayList<>();
        for (T item : items) {
            list.add(item);
        }
        return list;
    }

    /** The app as the engine sees it: IEngineCallback (uploads) and AutoEngineExecutionObserver (progress). */
    public static class Host implements IEngineCallback, AutoEngineExecutionObserver {
        public final Context context;
        /**
         * Each entry has four cells. uploadResultFolder stores appId, itemName, reportDir, zipDir
         * and uploadResult stores src, type, file, zipDir, so index 1 is the type and index 2 the
         * report path in both cases.
         */
        public final List<String[]> uploads = new CopyOnWriteArrayList<>();
        /**
         * One entry per finished case in finish order; each entry is the array of report paths
         * that case passed.
         */
        public final List<String[]> finishedCases = new CopyOnWriteArrayList<>();
        public final List<String> finalKpis = new CopyOnWriteArrayList<>();
        public final List<String> progress = new CopyOnWriteArrayList<>();
        /**
         * Each latch has a count of 1, so the first onCaseFinish or onTaskFinish releases waiters,
         * and later calls change nothing.
         */
        public final CountDownLatch casesDone = new CountDownLatch(1);
        public final CountDownLatch tasksDone = new CountDownLatch(1);

        Host(Context context) {
            this.context = context;
        }

        /**
         * Waits at most 40 seconds and throws AssertionError on timeout, so a stalled engine fails
         * the test instead of hanging it; interruption propagates.
         */
        public void await(CountDownLatch latch) throws InterruptedException {
            if (!latch.await(40, TimeUnit.SECONDS)) {
                throw new AssertionError("engine did not finish in 40 s");
            }
        }

        /**
         * Event logger paths are ignored; no test here inspects them.
         */
        @Override public void addEventloggerPath(String eventPath) { }
        @Override public void removeEventloggerPath(String eventPath) { }

        @Override
        public void uploadResultFolder(String appId, String itemName, String reportDir, String zipDir,
                                       boolean isAppPageShowing, Handler handler, boolean deleteSource) {
            // The Handler and the two flags are dropped; only the four path and name strings are
            // kept.
            uploads.add(new String[]{appId, itemName, reportDir, zipDir});
        }

        @Override
        public void uploadResult(String src, String type, String file, String zipDir,
                                 boolean isWifi, boolean is2Send, boolean isNeedDelSrcFile) {
            uploads.add(new String[]{src, type, file, zipDir});
        }

        /**
         * Fixed identity values that the engine reads when it needs a user, probe or cookie.
         */
        @Override public String getUid() { return "u1"; }
        @Override public String getProbeid() { return "p1"; }
        @Override public String getAuthcookie() { return "c1"; }

        @Override public void onCaseStart(List<File> planFiles) { }
        @Override public void onCaseInterrupt() { }
        @Override public void onCaseProgress() { }
        @Override public void onCaseFinish() { casesDone.countDown(); }
        @Override public void onSingleCasePreStart(CaseExecuteStatusObject status) { }
        @Override public void onSingleCaseSectionKPI(CaseObject msgObject, String kpi) { }
        @Override public void onSingleCaseFinalKPI(CaseObject msgObject, String kpi) { finalKpis.add(kpi); }
        @Override public void onSingleCaseProgressKPI(CaseObject msgObject, String kpi) { }
        @Override public void onSingleCaseFinish(String... reportPathes) { finishedCases.add(reportPathes); }
        /**
         * Flattens each message batch into one list, so batch boundaries are lost.
         */
        @Override public void onSingleCaseProgress(CaseObject msgObject, ArrayList<String> msgList) { progress.addAll(msgList); }
        @Override public void onSingleTaskStart(TaskObject task, int taskIndex, int taskTotalCount) { }
        @Override public void onSingleTaskFinish(TaskObject task) { }
        @Override public void onTaskStart(int testTaskID) { }
        @Override public void onTaskInterrupt() { }
        @Override public void onTaskFinish() { tasksDone.countDown(); }
    }
}
