/*
 * Turns a subclass's case description and parameter JSON into a test case, either as files zipped
 * from a temporary folder or as two in-memory strings. Both public builders first call init. init
 * asks the subclass for a fresh descriptor, fills a missing case ID and picks the folder name. The
 * builders then build case.json from that descriptor. The folder path and descriptor are instance
 * fields rewritten on every call, so two calls running at once on one object would share them.
 */
package com.chinamobile.ots.engine.auto.casefilecreator;

import android.text.TextUtils;

import com.chinamobile.ots.config.AppPaths;
import com.chinamobile.ots.engine.auto.model.CaseJsonBean;
import com.chinamobile.ots.util.common.FileUtils;
import com.chinamobile.ots.util.jcommon.DateFormater;
import com.chinamobile.ots.util.jcommon.ZipUtil;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class CaseBaseCreator {

    private String tempFolder = "";

    /**
     * Set by init from getCaseFileJsonBean; it is null when the subclass returns null.
     */
    private CaseJsonDescriptor caseJsonDescriptor;

    /**
     * 获取CaseFile JSON，具体子类的实现
     */
    public abstract CaseJsonDescriptor getCaseFileJsonBean();

    /**
     * 获取业务参数参数的json，具体实现由子类完成
     */
    public abstract String getParamJson();

    /**
     * 产生case.json文件，以及Capacity.json，返回case file
     */
    public String createCaseJsonFile() throws Exception {
        // Must come first, because it sets tempFolder and the descriptor that every later step
        // reads.
        this.init();
        String caseJson = this.createCaseJsonString();
        FileUtils.WriteFile(this.tempFolder, "case.json", caseJson, false);
        String paramJson = this.getParamJson();
        // The parameter file is named from the capacity name, e.g. BROWSE gives CaseBROWSE.json,
        // the name CaseFileParser reads.
        FileUtils.WriteFile(this.tempFolder, "Case" + this.caseJsonDescriptor.getCapacityName().toUpperCase() + ".json", paramJson, false);
        return this.zipCaseFile();
    }

    /**
     * 获取case.json
     */
    public CaseJsonBean createCaseJson() throws Exception {
        // Runs only so that the descriptor is set; tempFolder is computed, but nothing is written
        // or zipped here.
        this.init();
        String caseJson = this.createCaseJsonString();
        String paramJson = this.getParamJson();

        CaseJsonBean caseJsonBean = new CaseJsonBean();
        caseJsonBean.setCaseJson(caseJson);
        caseJsonBean.setCaseParamJson(paramJson);
        return caseJsonBean;
    }

    /**
     * 初始化用例描述并分配临时目录
     */
    private void init() {
        this.caseJsonDescriptor = this.getCaseFileJsonBean();
        if (this.caseJsonDescriptor != null) {
            if (TextUtils.isEmpty(this.caseJsonDescriptor.getCaseID())) {
                // The fallback ID is the last five digits of the current millisecond count; for
                // example, a count ending in 12345 gives "12345".
                String caseID = System.currentTimeMillis() + "";
                this.caseJsonDescriptor.setCaseID(caseID.substring(caseID.length() - 5,
                        caseID.length()));
            }
            // With capacity 02001 and case ID 00000000 the folder is
            // caseTempDir/OSQ.V1.0-02001.00000000, which matches the caseNumber written into
            // case.json.
            this.tempFolder = AppPaths.resolvePath(AppPaths.caseTempDir)
                    + File.separator
                    + "OSQ.V1.0-"
                    + this.caseJsonDescriptor.getCapacityID() + "."
                    + this.caseJsonDescriptor.getCaseID();

        }
    }

    /**
     * 创建case.json的JSON
     */
    private String createCaseJsonString() throws JSONException {
        if (this.caseJsonDescriptor == null) {
            return "";
        }
        // Repeats init's fallback, so an ID is still produced if the descriptor's case ID is empty
        // at this point.
        if (TextUtils.isEmpty(this.caseJsonDescriptor.getCaseID())) {
            String caseID = System.currentTimeMillis() + "";
            this.caseJsonDescriptor.setCaseID(caseID.substring(caseID.length() - 5,
                    caseID.length()));
        }
        JSONObject caseJsonObj = new JSONObject();
        // baseStandardNum is the capacity ID and case ID joined by a dot, e.g. 02001.00000000.
        caseJsonObj.put("baseStandardNum", this.caseJsonDescriptor
                .getCapacityID()
                + "." + this.caseJsonDescriptor.getCaseID());
        caseJsonObj.put("caseNumber", "OSQ.V1.0-"
                + this.caseJsonDescriptor.getCapacityID() + "."
                + this.caseJsonDescriptor.getCaseID());
        caseJsonObj.put("childFileName", this.caseJsonDescriptor.getCaseName());
        caseJsonObj.put("cid", this.caseJsonDescriptor.getCaseID());
        caseJsonObj.put("config", "");
        caseJsonObj.put("configflag", true);
        caseJsonObj.put("createtime", DateFormater.format11(System
                .currentTimeMillis()));
        caseJsonObj.put("id", "");
        caseJsonObj.put("remark", "");
        // taskitemname is the upper-cased capacity name, while testDomain keeps the name's
        // original case.
        caseJsonObj.put("taskitemname", this.caseJsonDescriptor
                .getCapacityName().toUpperCase());
        caseJsonObj.put("testDomain", this.caseJsonDescriptor.getCapacityName());
        caseJsonObj.put("version", "1.0");
        return caseJsonObj.toString();
    }

    /**
     * zip业务压缩包
     */
    private String zipCaseFile() throws IOException {
        // Zips the case folder into the case temp directory that holds it, and returns whatever
        // ZipUtil.doZipFolder returns.
        return ZipUtil.doZipFolder(this.tempFolder, AppPaths
                .resolvePath(AppPaths.caseTempDir)
                + File.separator, false);
    }
}
