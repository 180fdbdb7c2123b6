/*
 * Lists .zip files under the case selection directory recursively and builds a case bean for each
 * from the file itself: case name and file name are the zip's name, the path is its path, and the
 * style comes from getStyleName applied to the file name. Only when that style is HTTP is the file
 * read, through parseRequestType, to refine the style to HTTP_DOWNLOAD (type 0) or HTTP_UPLOAD
 * (type 1); any other type, including -1 on read failure, keeps HTTP. Unlike CaseFileScanner it
 * sets no selected index, report path or description. The finished list goes to getSelectCases.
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
 * 执行zip文件的扫描
 */
class ZipFileScanner implements Runnable {

    final CaseExecutor2 owner;

    ZipFileScanner(CaseExecutor2 caseExecutor2) {
        owner = caseExecutor2;
    }

    @Override
    public void run() {
        Collection<File> files = FileUtils.listFiles(new File(AppPaths.getCaseSelectionDir()), new String[]{"zip"}, true);
        ArrayList<SelectCaseBean> caseBeans = new ArrayList<SelectCaseBean>();

        for (File zipfile : files) {
            SelectCaseBean caseBean = new SelectCaseBean();
            caseBean.setCaseName(zipfile.getName());
            caseBean.setCasePath(zipfile.getPath());
            caseBean.setFileName(zipfile.getName());

            String styleName = CaseExecutor2.getStyleName(zipfile.getName());
            if (styleName.equals("HTTP")) {
                int requestType = owner.parseRequestType(zipfile.getPath());
                switch (requestType) {
                    case 0:
                        styleName = "HTTP_DOWNLOAD";
                        break;
                    case 1:
                        styleName = "HTTP_UPLOAD";
                        break;
                    default:
                        styleName = "HTTP";
                        break;
                }
            }
            caseBean.setCaseStyle(styleName);
            caseBeans.add(caseBean);
        }

        LogUtils.debug("qzt_GetZip" + caseBeans.size(), "================");
        owner.taskView.getSelectCases(caseBeans);
    }
}
