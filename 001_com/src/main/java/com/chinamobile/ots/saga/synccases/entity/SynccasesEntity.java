/*
 * Fetches the probe's test-case list from the server, parses it and starts a background download
 * of the listed case files. syncCases sends a signed asynchronous GET, and its reply flows through
 * SynccasesMsgDispatch and SynccasesRequestCallback into startDownload. startDownload parses the
 * body and starts a SynccasesDownloadTask thread. That task calls back into
 * getFileListFromDownloadCasePath to check, unzip and copy the archive and to sort its files into
 * task and guard paths by case id.
 */
package com.chinamobile.ots.saga.synccases.entity;

import com.chinamobile.ots.config2.ServerConfig;
import com.chinamobile.ots.codec.UrlCodec;
import com.chinamobile.ots.files.FileUtil2;
import com.chinamobile.ots.saga.synccases.entity.listener.SynccasesEntityObserver;
import com.chinamobile.ots.util.jcommon.Zip4jUtils;
import com.chinamobile.ots.util.jhttp.manager.OTSHttpClientManager;
import com.chinamobile.ots.util.jlog.OTSLog;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONArray;
import org.json.JSONObject;

public class SynccasesEntity {

    /**
     * Substring test, not equality: case id 12 also matches a file named 123_a, an empty list
     * gives false, and the loop stops at the first match.
     */
    static boolean containsAnyOf(String filename, List list) {
        Iterator iterator = list.iterator();

        String str;
        do {
            if (!iterator.hasNext()) {
                return false;
            }

            str = (String) iterator.next();
        } while (!filename.contains(str));

        return true;
    }

    /**
     * Returns a two-element list, parent cases then self cases, or null when status is not 200 or
     * the message is not SUCCESS. Each test case is a string of the form id,name,type, split on
     * commas.
     */
    static ArrayList parseSyncResponse(String response) {
        ArrayList result = null;
        ArrayList parentList = new ArrayList();
        ArrayList selfList = new ArrayList();
        result = new ArrayList();

        try {
            JSONObject responseJson = new JSONObject(response);
            int statusCode = responseJson.getInt("status");
            String errorMsg;
            // The text comes from message, or from msg if message is absent; if both are missing
            // the outer catch runs.
            try {
                errorMsg = responseJson.getString("message");
            } catch (Exception ex) {
                errorMsg = responseJson.getString("msg");
            }

            if (statusCode == 200 && "SUCCESS".equals(errorMsg)) {
                JSONObject detail = responseJson.getJSONObject("detail");

                JSONObject jsonObject;
                JSONArray jsonArrayObj;
                int index;
                // the "parent" case list is optional
                try {
                    // A missing parent block, or a line with fewer than three fields, ends parent
                    // parsing here and keeps any beans already added.
                    jsonObject = detail.getJSONObject("parent");
                    jsonArrayObj = jsonObject.getJSONArray("testcases");

                    for (index = 0; index < jsonArrayObj.length(); ++index) {
                        String caseLine = jsonArrayObj.getString(index);
                        String[] fields = caseLine.split(",");
                        SyncCaseBean bean = new SyncCaseBean(fields[0], fields[1], fields[2]);
                        parentList.add(bean);
                    }
                } catch (Exception ex) {
                }

                // Unlike parent, a missing self block or a short line here falls to the outer
                // catch.
                jsonObject = detail.getJSONObject("self");
                jsonArrayObj = jsonObject.getJSONArray("testcases");

                for (index = 0; index < jsonArrayObj.length(); ++index) {
                    String caseLine = jsonArrayObj.getString(index);
                    String[] fields = caseLine.split(",");
                    SyncCaseBean bean = new SyncCaseBean(fields[0], fields[1], fields[2]);
                    selfList.add(bean);
                }

                result.add(parentList);
                result.add(selfList);
            } else {
                result = null;
            }
        } catch (Exception ex) {
            // A parse error still yields two lists, empty or partly filled, so the caller gets no
            // null and goes on to download.
            OTSLog.e("","111---pareSyncResponse ex->"+ex.getLocalizedMessage());
            result.add(parentList);
            result.add(selfList);
        }

        return result;
    }

    /**
     * Parses on the calling thread, then either reports onDownloadStart and starts the download
     * thread, or reports onDownloadError when parsing gave null.
     */
    static void startDownload(SynccasesEntity owner,
                              String account,
                              String imsi,
                              String savePath,
                              String response,
                              SynccasesEntityObserver observer) {
        List caseList = parseSyncResponse(response);
        if (caseList != null && caseList.size() != 0) {
            if (observer != null) {
                // Counts groups, not cases: a non-null parse result always holds two lists, so
                // this is 2.
                int count = caseList.size();
                observer.onDownloadStart(count);
            }

            Thread downloadThread = new Thread(new SynccasesDownloadTask(owner, savePath, caseList, account, imsi, observer));
            downloadThread.start();
        } else {
            if (observer != null) {
                observer.onDownloadError("sync case response parse to  syncobject fail!");
            }
        }
    }
    /**
     * Requires an existing file whose path ends in .zip, else throws IllegalArgumentException.
     * Returns two lists of paths in the zip's parent folder, task case files first and guard case
     * files second.
     */
    static ArrayList getFileListFromDownloadCasePath(SynccasesEntity owner,
                                                     String zipPath,
                                                     ArrayList taskCases,
                                                     ArrayList guardCases) {

        ArrayList fileList = new ArrayList();
        ArrayList taskCasePathList = new ArrayList();
        ArrayList guardCasePathList = new ArrayList();
        File[] fileArray = null;
        File zipFile = new File(zipPath);
        if (!zipFile.exists()) {
            throw new IllegalArgumentException("cases is not exists");
        } else if (!zipPath.endsWith(".zip")) {
            throw new IllegalArgumentException("cases is not a zip file");
        } else {
            String fileFolder = zipFile.getParentFile().getAbsolutePath();
            // Every .zip in the path is removed, so /d/temp_5_cases.zip unpacks into
            // /d/temp_5_cases.
            String zipOutputPath = zipPath.replace(".zip", "");
            // Extraction runs only when no entry would land outside the output folder; on failure
            // fileArray stays null and both lists come back empty.
            boolean isZipSuccess = entriesStayInside(zipFile, zipOutputPath)
                    && Zip4jUtils.extractAllFile(zipPath, zipOutputPath, "");
            File fileDirectory;
            if (isZipSuccess) {
                fileDirectory = new File(zipOutputPath);
                if (fileDirectory.exists() && fileDirectory.isDirectory()) {
                    fileArray = fileDirectory.listFiles();
                }
            }

            // Copies the extracted content into the zip's folder. The returned paths point at
            // those copies, because the extracted folder is deleted below.
            isZipSuccess = FileUtil2.copyDirectory(zipOutputPath, fileFolder);
            if (isZipSuccess) {
                if (fileArray != null) {
                    File[] files = fileArray;
                    int count = fileArray.length;

                    for (int i = 0; i < count; ++i) {
                        File f = files[i];
                        // A name matching a task id is never also counted as guard, and names
                        // matching no id are dropped.
                        if (containsAnyOf(f.getName(), taskCases)) {
                            taskCasePathList.add(fileFolder + File.separator + f.getName());
                        } else if (containsAnyOf(f.getName(), guardCases)) {
                            guardCasePathList.add(fileFolder + File.separator + f.getName());
                        }
                    }
                }
            } else {
                OTSLog.e("","111----getFileListFromDownloadCasePath---copy fail");
            }

            // The archive and the extracted folder are both removed whether copying succeeded or
            // not.
            zipFile.delete();
            FileUtil2.deleteFile(zipOutputPath);
            fileList.add(taskCasePathList);
            fileList.add(guardCasePathList);
            return fileList;
        }
    }

    /**
     * Resolves each entry name against the output folder to a canonical path and rejects any that
     * leave it, such as ../x. Read errors also return false.
     */
    private static boolean entriesStayInside(File zipFile, String outputPath) {
        ZipFile zip = null;
        try {
            // ISO-8859-1 maps every byte to a character, so entry names in any encoding can be
            // read for the check.
            zip = new ZipFile(zipFile, StandardCharsets.ISO_8859_1);
            String basePath = new File(outputPath).getCanonicalPath();
            // Matching on base plus separator stops a sibling such as /d/temp_5_casesX from
            // passing as inside /d/temp_5_cases.
            String basePrefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                String target = new File(outputPath, entries.nextElement().getName()).getCanonicalPath();
                if (!target.equals(basePath) && !target.startsWith(basePrefix)) {
                    OTSLog.e("","111----getFileListFromDownloadCasePath---entry outside folder");
                    return false;
                }
            }
            return true;
        } catch (IOException ex) {
            OTSLog.e("","111----getFileListFromDownloadCasePath---read zip fail->"+ex.getLocalizedMessage());
            return false;
        } finally {
            if (zip != null) {
                try {
                    zip.close();
                } catch (IOException ex) {
                }
            }
        }
    }


    /**
     * Sends the case-list request asynchronously and returns at once; results arrive only through
     * observer. The imsi goes into the probe URL, probever is appended after it, and the whole URL
     * is then signed.
     */
    public void syncCases(String account, String imsi, String probever, String secretKey, String savePath, SynccasesEntityObserver observer) {
        String url = UrlCodec.buildSignedUrl(ServerConfig.buildProbeUrl(account, imsi, ServerConfig.SyncUrls.testCaseUrl) + "&probever=" + probever);

        OTSLog.e("","111---synccases url-->"+ServerConfig.buildProbeUrl(account, imsi, ServerConfig.SyncUrls.testCaseUrl) + "&probever=" + probever);
        OTSLog.e("","111---synccases url--enctyption-->"+ url);
        // The test-case URL key is passed on to UrlCodec.decodeIfNeeded along with the reply body.
        OTSHttpClientManager.getAsyncHttpClient().get(url, new SynccasesMsgDispatch(ServerConfig.SyncUrls.testCaseUrl, new SynccasesRequestCallback(this, account, imsi, savePath, observer)));
    }

}
