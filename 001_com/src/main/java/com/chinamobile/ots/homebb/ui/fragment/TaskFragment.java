/*
 * Runs a task set. A scan of the set's selection folder through CaseExecutor2 reports back on a
 * pool thread and is posted to the main thread, which fills cases and starts them one at a time.
 * Progress arrives as messages on dataHandler and messageHandler; a what-2 message for the running
 * case moves on to the next case or ends the run. Run state (cases, runIndex, stopRequested,
 * runId, runStart) is changed only on the main thread. When a run ends or is stopped, its TaskInfo
 * goes to HomeBBDB, the other tabs are released and the records tab is selected.
 */
package com.chinamobile.ots.homebb.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.chinamobile.ots.homebb.AppPaths;
import com.chinamobile.ots.homebb.callback.CaseTaskView;
import com.chinamobile.ots.homebb.db.HomeBBDB;
import com.chinamobile.ots.homebb.executor.CaseExecutor2;
import com.chinamobile.ots.homebb.model.CaseResult;
import com.chinamobile.ots.homebb.model.SelectCaseBean;
import com.chinamobile.ots.homebb.model.TaskInfo;
import com.chinamobile.ots.homebb.ui.TabActivity;
import com.chinamobile.ots.homebb.util.PrefsUtil;
import com.chinamobile.ots.homebb.util.TimeFormatter;
import com.chinamobile.otshomebb.R;

import java.util.ArrayList;

/**
 * First tab (测试任务): lists the cases of the two task sets (the TaskCaseOne and TaskCaseTwo
 * selection folders) and runs a set case by case through CaseExecutor2 and the engine, showing
 * the progress. KPIs go to UserBehaviorMonitor and reports are uploaded by CaseExecutor2; when a
 * set is done the run is stored in HomeBBDB for the records tab, which is then shown.
 */
public class TaskFragment extends Fragment implements CaseTaskView, View.OnClickListener {

    /**
     * Cast in onCreate, so this fragment works only when hosted by TabActivity. Its public fields
     * supply the set titles and counts and the autoExecute and isFinish flags.
     */
    private TabActivity tabActivity;
    /**
     * Application context, so the database, preferences and toast calls are given the application
     * rather than the activity.
     */
    private Context mContext;
    private CaseExecutor2 caseExecutor;
    /**
     * Main-looper handler that moves CaseTaskView callbacks from CaseExecutor2's threads onto the
     * UI thread before they touch fields or views.
     */
    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    private TextView taskOne_title, taskOne_time, taskTwo_title, taskTwo_time;
    private Button taskOne_btnRun, taskTwo_btnRun;
    private TextView tv_testCaseName, tv_all_progress, tv_popcontent;
    private ProgressBar pb_all_case;
    private CaseListAdapter adapter;

    /**
     * The set being listed or run. CaseListAdapter shows this same list, so each change is
     * followed by notifyDataSetChanged on the main thread.
     */
    private final ArrayList<SelectCaseBean> cases = new ArrayList<SelectCaseBean>();
    /** Index of the running case in cases; -1 while no set runs. */
    private int runIndex = -1;
    /**
     * Set by a click during a run and checked when the running case finishes, so the stop takes
     * effect at the end of that case. It is reset when a run starts and when it ends.
     */
    private boolean stopRequested = false;
    /** Cases found by this tab's own scan of the first set; -1 until it came back. */
    private int scannedOne = -1;
    /**
     * runTitle, runId and runStart describe the current run and feed the stored TaskInfo.
     */
    private String runTitle = "";
    private String runId = "";
    private long runStart;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tabActivity = (TabActivity) getActivity();
        mContext = getActivity().getApplicationContext();
        caseExecutor = new CaseExecutor2(this, mContext);
        // Both handlers are attached right after construction, before onCreateView starts any
        // scan.
        caseExecutor.setDataHandler(dataHandler);
        caseExecutor.setMessageHandler(messageHandler);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.task_fragment_layout, container, false);
        taskOne_title = (TextView) view.findViewById(R.id.taskOne_title);
        taskOne_time = (TextView) view.findViewById(R.id.taskOne_time);
        taskOne_btnRun = (Button) view.findViewById(R.id.taskOne_btnRun);
        taskTwo_title = (TextView) view.findViewById(R.id.taskTwo_title);
        taskTwo_time = (TextView) view.findViewById(R.id.taskTwo_time);
        taskTwo_btnRun = (Button) view.findViewById(R.id.taskTwo_btnRun);
        tv_testCaseName = (TextView) view.findViewById(R.id.tv_testCaseName);
        tv_all_progress = (TextView) view.findViewById(R.id.tv_all_progress);
        tv_popcontent = (TextView) view.findViewById(R.id.tv_popcontent);
        pb_all_case = (ProgressBar) view.findViewById(R.id.pb_all_case);
        ListView listView = (ListView) view.findViewById(R.id.lv_test_case_detail);
        adapter = new CaseListAdapter();
        listView.setAdapter(adapter);
        taskOne_btnRun.setOnClickListener(this);
        taskTwo_btnRun.setOnClickListener(this);

        // A view recreated during a run keeps the running list instead of scanning again.
        if (runIndex < 0) {
            // Lists set one's cases without running them; the result comes back through
            // getSelectCases, which sets scannedOne.
            caseExecutor.scanDirectory(AppPaths.getTaskCaseOneSelectionDir(), false);
            // When TabActivity's autoExecute is set, set one starts at once under TabActivity's
            // title for it.
            if (tabActivity.autoExecute) {
                startTask(AppPaths.getTaskCaseOneSelectionDir(), tabActivity.TaskOneTitle);
            }
        }
        // Draws the bar from whatever cases already holds, which after a recreate during a run is
        // the running set.
        showProgress();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        showTaskSets();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the executor's pool; a new CaseExecutor2 is made for each fragment instance in
        // onCreate.
        caseExecutor.shutdownExecutor();
    }

    private void showTaskSets() {
        // Nothing to fill until onCreateView has bound the views.
        if (taskOne_title == null) {
            return;
        }
        // The titles come from TabActivity's scan of the two folders; an empty one keeps the layout's.
        if (!TextUtils.isEmpty(tabActivity.TaskOneTitle)) {
            taskOne_title.setText(tabActivity.TaskOneTitle);
        }
        if (!TextUtils.isEmpty(tabActivity.TaskTwoTitle)) {
            taskTwo_title.setText(tabActivity.TaskTwoTitle);
        }
        // scannedOne stays -1 until this tab's scan returns, so TabActivity's count shows first.
        // For example, TabActivity's count 4 shows "共4个用例", and a scan that finds 6 shows 6.
        taskOne_time.setText("共" + Math.max(scannedOne, tabActivity.TaskOneCount) + "个用例");
        taskTwo_time.setText("共" + tabActivity.TaskTwoCount + "个用例");
        // Both buttons read "stop" while a set runs, because onClick stops the run from either
        // one.
        String runText = runIndex >= 0 ? "停止测试" : "开始测试";
        taskOne_btnRun.setText(runText);
        taskTwo_btnRun.setText(runText);
    }

    @Override
    public void onClick(View v) {
        if (runIndex >= 0) {
            // A running set is stopped by either button.
            stopRequested = true;
            // The run is not ended here. It ends when the running case sends what 2 and onCaseDone
            // sees stopRequested, so runIndex stays set and further clicks only repeat the stop.
            caseExecutor.stopAllEngines();
            tv_testCaseName.setText("正在停止测试…");
            return;
        }
        switch (v.getId()) {
            case R.id.taskOne_btnRun:
                // A button start uses the title shown on screen, which showTaskSets took from
                // TabActivity or left as the layout's.
                startTask(AppPaths.getTaskCaseOneSelectionDir(), taskOne_title.getText().toString());
                break;
            case R.id.taskTwo_btnRun:
                startTask(AppPaths.getTaskCaseTwoSelectionDir(), taskTwo_title.getText().toString());
                break;
        }
    }

    private void startTask(String caseDir, String title) {
        // Only the title is kept at this point; exeNextTask sets the run id and start time when
        // the scan result arrives.
        runTitle = title;
        tv_testCaseName.setText("正在读取用例…");
        // The scan comes back through exeNextTask, which starts the first case.
        caseExecutor.scanDirectory(caseDir, true);
    }

    private void startCase(int index) {
        // dataHandler drops any message whose obj is not cases.get(runIndex), so this index is
        // what lets the new case's engine messages through.
        runIndex = index;
        SelectCaseBean caseBean = cases.get(index);
        // State 1 marks the running case for showProgress and the list rows.
        caseBean.setCaseState(1);
        tv_testCaseName.setText("正在测试：" + caseName(caseBean));
        caseExecutor.startEngine(runId, caseBean);
        showProgress();
        adapter.notifyDataSetChanged();
    }

    private void onCaseDone() {
        // With three cases and runIndex 2, next is 3, so the run finishes. A stop request also
        // finishes it after the current case.
        int next = runIndex + 1;
        if (!stopRequested && next < cases.size()) {
            startCase(next);
        } else {
            finishRun();
        }
    }

    private void finishRun() {
        long end = System.currentTimeMillis();
        TaskInfo taskInfo = new TaskInfo();
        taskInfo.setTaskId(runId);
        taskInfo.setTaskName(runTitle);
        taskInfo.setDescription(stopRequested ? "测试已停止" : "测试完成");
        taskInfo.setExecuteTime(TimeFormatter.formatDateTime(runStart));
        taskInfo.setLongitude(PrefsUtil.getString2(mContext, "LON", ""));
        taskInfo.setLatitude(PrefsUtil.getString2(mContext, "LAT", ""));
        taskInfo.setAddress(PrefsUtil.getString2(mContext, "UserTestAddress", ""));
        taskInfo.setStartTime(String.valueOf(runStart));
        taskInfo.setEndTime(String.valueOf(end));
        taskInfo.setCaseAmount(String.valueOf(cases.size()));
        taskInfo.setNote(runId);
        ArrayList<CaseResult> results = new ArrayList<CaseResult>();
        int done = 0;
        // A case still in state 0 was never started and gets no result entry, yet caseAmount and
        // the remark's denominator still count it.
        for (SelectCaseBean caseBean : cases) {
            if (caseBean.getCaseState() == 0) {
                continue;
            }
            CaseResult result = new CaseResult();
            result.setIndex(runId);
            result.setCaseNumber(caseBean.getCaseDescription());
            result.setCaseName(caseName(caseBean));
            result.setCaseExecuteTime(TimeFormatter.formatDateTime(caseBean.getStartTime()));
            result.setTestTypeName(caseBean.getCaseStyle());
            result.setTestTypeId(caseBean.getReportPath());
            // Duration in whole seconds, with negative spans clamped to zero; for example, 12500
            // ms becomes "12".
            result.setTestDuration(String.valueOf(Math.max(0, caseBean.getEndTime() - caseBean.getStartTime()) / 1000));
            // A non-null subtitle is stored as the report path and is what marks the case as done.
            boolean hasReport = caseBean.getSubtitle() != null;
            result.setTestStatus(hasReport ? "完成" : "未完成");
            result.setKpiResult(caseBean.getCategory());
            result.setDetailResult(caseBean.getGroupName());
            result.setSummaryResult(caseBean.getMessage());
            result.setReportPath(caseBean.getSubtitle());
            results.add(result);
            if (hasReport) {
                done++;
            }
        }
        // For example, five cases of which three started and two have a report gives "2/5".
        taskInfo.setRemark(done + "/" + cases.size());
        taskInfo.setCaseResults(results);
        HomeBBDB.getInstance(mContext).insertReportInfo(taskInfo);

        // Cleared before showTaskSets so the buttons return to the start text; then the tabs are
        // released and tab index 1, the records tab, is selected.
        runIndex = -1;
        stopRequested = false;
        tv_testCaseName.setText(runTitle + "：" + taskInfo.getDescription() + "，成功 " + taskInfo.getRemark());
        showTaskSets();
        tabActivity.enableTab();
        tabActivity.changeTab(1);
    }

    private void showProgress() {
        int total = cases.size();
        int finished = 0;
        float running = 0;
        for (SelectCaseBean caseBean : cases) {
            if (caseBean.getCaseState() == 3) {
                finished++;
            } else if (caseBean.getCaseState() == 1) {
                // The case in state 1 supplies the partial progress: its score, clamped to 0 to
                // 100.
                running = Math.min(100f, Math.max(0f, caseBean.getScore()));
            }
        }
        // Each case is worth 100 units, and the maximum is at least 100 so an empty list still has
        // a valid bar. For example, 4 cases with 1 finished and the running one at 40 give 140 of
        // 400 and "1/4".
        pb_all_case.setMax(Math.max(1, total) * 100);
        pb_all_case.setProgress(finished * 100 + (int) running);
        tv_all_progress.setText(finished + "/" + total);
    }

    static String caseName(SelectCaseBean caseBean) {
        // Falls back to the file name when the case has no name.
        return caseBean.getCaseName() != null ? caseBean.getCaseName() : caseBean.getFileName();
    }

    // ===== CaseTaskView: called from CaseExecutor2's pool threads =====

    @Override
    public void getCaseStyleCount(final int numbrowse, final int numvideo, final int httpnum) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                // Shown only while idle, so during a run tv_popcontent keeps the report and log
                // text set by the handlers.
                if (runIndex < 0) {
                    tv_popcontent.setText("浏览 " + numbrowse + " 个，视频 " + numvideo + " 个，HTTP " + httpnum + " 个");
                }
            }
        });
    }

    @Override
    public void exeNextTask(final ArrayList<SelectCaseBean> selectedCases) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                // Replaces whatever the listing scan put here with the cases to run.
                cases.clear();
                cases.addAll(selectedCases);
                adapter.notifyDataSetChanged();
                // An empty set starts nothing: runIndex stays -1 and the tabs are not locked.
                if (cases.isEmpty()) {
                    tv_testCaseName.setText("没有可执行的用例");
                    Toast.makeText(mContext, "没有可执行的用例", Toast.LENGTH_SHORT).show();
                    return;
                }
                runStart = System.currentTimeMillis();
                // The start time in milliseconds doubles as the run id, which goes to every engine
                // start and into the stored record.
                runId = String.valueOf(runStart);
                stopRequested = false;
                // The other tabs stay locked until finishRun calls enableTab.
                tabActivity.banOtherTab();
                startCase(0);
                // Called after startCase, so runIndex is already set and the buttons switch to the
                // stop text.
                showTaskSets();
            }
        });
    }

    @Override
    public void setIsFinish(boolean isFinish) {
        // Not posted: the flag is written to TabActivity on whichever thread calls this.
        tabActivity.isFinish = isFinish;
    }

    @Override
    public void putReportList(ArrayList<String> reportlist) {
    }

    @Override
    public void getSelectCases(final ArrayList<SelectCaseBean> mAllcaseList) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                // A listing result that arrives during a run is dropped, so it cannot replace the
                // list that runIndex points into.
                if (runIndex >= 0) {
                    return;
                }
                cases.clear();
                cases.addAll(mAllcaseList);
                // Kept so showTaskSets can show this count instead of TabActivity's when it is
                // larger.
                scannedOne = mAllcaseList.size();
                adapter.notifyDataSetChanged();
                showProgress();
                showTaskSets();
            }
        });
    }

    // ===== CaseExecutor2's handlers: -2 report ready, 1 pre-start, 2 finished, 3 progress =====

    final Handler dataHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Messages for any case other than the running one, such as late ones from a stopped
            // engine, are ignored.
            if (runIndex < 0 || msg.obj != cases.get(runIndex)) {
                return;
            }
            switch (msg.what) {
                case -2:
                    // Code -2 shows the running case's title as the report text.
                    tv_popcontent.setText("报告：" + cases.get(runIndex).getTitle());
                    break;
                case 2:
                    showProgress();
                    adapter.notifyDataSetChanged();
                    // Code 2 redraws and then advances; the return skips the second redraw below.
                    onCaseDone();
                    return;
                default:
                    break;
            }
            // Other codes, such as 1 and 3, only redraw the bar and the rows.
            showProgress();
            adapter.notifyDataSetChanged();
        }
    };

    final Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Messages can arrive before onCreateView has bound the views.
            if (tv_popcontent == null) {
                return;
            }
            // Code 0 with a list shows its items one per line; code 1 with non-empty text appends
            // that text to the running case's name.
            if (msg.what == 0 && msg.obj instanceof ArrayList) {
                tv_popcontent.setText(TextUtils.join("\n", (ArrayList<?>) msg.obj));
            } else if (msg.what == 1 && msg.obj != null && !"".equals(msg.obj) && runIndex >= 0) {
                tv_testCaseName.setText("正在测试：" + caseName(cases.get(runIndex)) + " " + msg.obj);
            }
        }
    };

    private class CaseListAdapter extends RowAdapter<SelectCaseBean> {

        CaseListAdapter() {
            super(cases, R.layout.task_fagment_item);
        }

        @Override
        void bind(View view, SelectCaseBean caseBean) {
            ((TextView) view.findViewById(R.id.task_item_taskName)).setText(caseName(caseBean));
            ((TextView) view.findViewById(R.id.task_item_CaseSum)).setText(caseBean.getCaseStyle());
            TextView state = (TextView) view.findViewById(R.id.task_item_taskTime);
            ImageView image = (ImageView) view.findViewById(R.id.task_item_image);
            switch (caseBean.getCaseState()) {
                case 1:
                    // The score is cut to an int, so 37.8 shows as 37%.
                    state.setText("测试中 " + (int) caseBean.getScore() + "%");
                    image.setImageResource(R.drawable.task_start);
                    break;
                case 3:
                    // Same rule as finishRun: a case counts as done only when subtitle holds a
                    // report path.
                    boolean ok = caseBean.getSubtitle() != null;
                    state.setText(ok ? "测试完成" : "未完成");
                    image.setImageResource(ok ? R.drawable.test_complete : R.drawable.test_error);
                    break;
                // Any other state, including 0, shows as waiting.
                default:
                    state.setText("等待测试");
                    image.setImageResource(R.drawable.test_waitting);
                    break;
            }
        }
    }
}
