/*
 * Lists every .zip file under the case selection directory recursively, parses each through the
 * owner's parseCaseInfo, sets its file name, and passes the whole list to getSelectCases on
 * whatever thread runs it.
 */
package com.chinamobile.ots.homebb.executor;

import com.chinamobile.ots.homebb.AppPaths;
import com.chinamobile.ots.homebb.model.SelectCaseBean;
import com.chinamobile.ots.homebb.util.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;

import org.apache.commons.io.FileUtils;

/**
 * 执行用例文件的扫描
 */
class CaseFileScanner implements Runnable {

    final CaseExecutor2 owner;

    CaseFileScanner(CaseExecutor2 caseExecutor2) {
        this.owner = caseExecutor2;
    }

    @Override
    public void run() {
        Collection<File> files = FileUtils.listFiles(new File(AppPaths.getCaseSelectionDir()), new String[]{"zip"}, true);
        ArrayList<SelectCaseBean> caseBeans = new ArrayList<SelectCaseBean>();

        for (File csFile : files) {
            SelectCaseBean caseBean = owner.parseCaseInfo(csFile.getAbsolutePath());
            // Set after parsing because parseCaseInfo works from the full path only and never
            // fills the file name.
            caseBean.setFileName(csFile.getName());
            caseBeans.add(caseBean);
        }

        LogUtils.debug("qzt_GetCase" + caseBeans.size(), "================");
        owner.taskView.getSelectCases(caseBeans);
    }
}
