/*
 * Callback interface through which the case scanners and the engine observer hand parsed case
 * lists, per-type counts, finish state and report paths back to the caller.
 */
package com.chinamobile.ots.homebb.callback;

import com.chinamobile.ots.homebb.model.SelectCaseBean;

import java.util.ArrayList;

public interface CaseTaskView {
    public void getCaseStyleCount(int numbrowse, int numvideo, int httpnum);

    void exeNextTask(ArrayList<SelectCaseBean> selectedCases);

    void setIsFinish(boolean isFinish);

    void putReportList(ArrayList<String> reportlist);

    void getSelectCases(ArrayList<SelectCaseBean> mAllcaseList);

}
