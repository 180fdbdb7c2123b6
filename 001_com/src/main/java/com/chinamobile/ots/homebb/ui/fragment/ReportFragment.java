/*
 * Records tab that lists the task runs HomeBBDB returns, in reversed order, with one row per
 * TaskInfo drawn by RecordAdapter. The list is reloaded each time the view is created. The empty
 * hint is visible only when there are no runs.
 */
package com.chinamobile.ots.homebb.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.chinamobile.ots.homebb.db.HomeBBDB;
import com.chinamobile.ots.homebb.model.CaseResult;
import com.chinamobile.ots.homebb.model.TaskInfo;
import com.chinamobile.otshomebb.R;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Second tab (测试记录): the task runs stored in HomeBBDB, newest first, each with its cases'
 * results.
 */
public class ReportFragment extends Fragment {

    /**
     * Owned by the fragment and handed to RecordAdapter as is, so the adapter renders this exact
     * list.
     */
    private final ArrayList<TaskInfo> records = new ArrayList<TaskInfo>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.report_fragment_layout, container, false);
        ListView listView = (ListView) view.findViewById(R.id.report_listView);
        TextView empty = (TextView) view.findViewById(R.id.tv_bottom);

        // The fragment object outlives its view, so the list is cleared before each reload;
        // without this, coming back to the tab would repeat every record.
        records.clear();
        records.addAll(HomeBBDB.getInstance(getActivity().getApplicationContext()).getTaskBeansInfo());
        // Reverses the order HomeBBDB returned, for display.
        Collections.reverse(records);
        empty.setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
        listView.setAdapter(new RecordAdapter());
        return view;
    }

    private class RecordAdapter extends RowAdapter<TaskInfo> {

        RecordAdapter() {
            super(records, R.layout.report_fagment_item);
        }

        /**
         * Fills three views: the title line (name, description, then the remark such as "2/5"),
         * the run time, and an HTML block of the case results.
         */
        @Override
        void bind(View view, TaskInfo taskInfo) {
            ((TextView) view.findViewById(R.id.report_item_taskName)).setText(
                    taskInfo.getTaskName() + "  " + taskInfo.getDescription() + " " + taskInfo.getRemark());
            ((TextView) view.findViewById(R.id.report_item_taskTime)).setText(taskInfo.getExecuteTime());
            // One HTML line per case, for example "Web：完成，用时 12 秒<br>", followed by its KPI text
            // as is; Html.fromHtml renders any markup in that text.
            StringBuilder content = new StringBuilder();
            for (CaseResult result : taskInfo.getCaseResults()) {
                content.append(result.getCaseName()).append("：").append(result.getTestStatus())
                        .append("，用时 ").append(result.getTestDuration()).append(" 秒<br>");
                if (!TextUtils.isEmpty(result.getKpiResult())) {
                    content.append(result.getKpiResult());
                }
            }
            ((TextView) view.findViewById(R.id.report_content)).setText(Html.fromHtml(content.toString()));
        }
    }
}
