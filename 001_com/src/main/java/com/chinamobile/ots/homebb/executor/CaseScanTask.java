/*
 * Scans a given directory recursively for .zip case files, parses each through the owner, tallies
 * them by selected index, and reports the list and the counts through CaseTaskView. The list goes
 * to exeNextTask or getSelectCases depending on executeNext. getCaseStyleCount is called
 * afterwards in both cases, even when no file was found, in which case all three counts are zero.
 */
package com.chinamobile.ots.homebb.executor;

import com.chinamobile.ots.homebb.model.SelectCaseBean;
import com.chinamobile.ots.homebb.util.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;

import org.apache.commons.io.FileUtils;

/**
 * 扫描用例文件并解析
 */
class CaseScanTask implements Runnable {
    final CaseExecutor2 owner;

    private final String dirPath;

    private final boolean executeNext;

    CaseScanTask(CaseExecutor2 owner, String dirpath, boolean executeNext) {
        this.owner = owner;
        this.dirPath = dirpath;
        this.executeNext = executeNext;
    }

    @Override
    public void run() {
        Collection<File> files = FileUtils.listFiles(new File(dirPath), new String[]{"zip"}, true);
        ArrayList<SelectCaseBean> caseBeans = new ArrayList<SelectCaseBean>();
        int numbrowse = 0;
        int numvideo = 0;
        int httpnum = 0;
        for (File csFile : files) {
            SelectCaseBean caseBean = owner.parseCaseInfo(csFile.getAbsolutePath());
            caseBean.setFileName(csFile.getName());
            // Indexes come from parseCaseInfo: 1 counts HTTP, 2 Video, 3 Browse; any other index,
            // including 0 for other styles, is counted nowhere but still listed.
            switch (caseBean.getSelectedIndex()) {
                case 1:
                    httpnum += 1;
                    break;
                case 2:
                    numvideo += 1;
                    break;
                case 3:
                    numbrowse += 1;
                    break;

                default:
                    break;
            }
            caseBeans.add(caseBean);
        }

        LogUtils.debug("qzt_GetCase" + caseBeans.size(), "================");
        if (executeNext) {
            owner.taskView.exeNextTask(caseBeans);
        } else {
            owner.taskView.getSelectCases(caseBeans);
        }
        // Argument order is browse, video, http, which differs from the index order 1, 2, 3 used
        // above.
        owner.taskView.getCaseStyleCount(numbrowse, numvideo, httpnum);
    }

}
