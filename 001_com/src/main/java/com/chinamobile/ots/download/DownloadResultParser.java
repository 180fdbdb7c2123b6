/*
 * Turns a finished download's map of request to archive path into DownloadTask models. Each
 * archive is unzipped beside itself. The files in the extracted case folder become the task's case
 * list. If task.conf yields text, Gson parses it into a TaskConf. Plan id and name come from the
 * request, or from the folder name when the request has no plan id, and the list order follows the
 * map's iteration order.
 */
package com.chinamobile.ots.download;

import com.chinamobile.ots.download.model.DownloadTask;
import com.chinamobile.ots.download.model.TaskConf;
import com.chinamobile.ots.saga.downloadtask.DownloadTaskRequest;
import com.chinamobile.ots.util.common.FileUtils;
import com.chinamobile.ots.util.jcommon.TextUtils;
import com.chinamobile.ots.util.jcommon.ZipUtil;
import com.chinamobile.ots.util.jlog.OTSLog;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DownloadResultParser {


    /**
     * Adds one entry to the list per map entry, so an empty map gives an empty list; extraction
     * and building run in sequence for each entry.
     */
    public List<DownloadTask> parseDownloadResult(Map<DownloadTaskRequest, String> result) {

        Set<Map.Entry<DownloadTaskRequest, String>> set = result.entrySet();
        Iterator<Map.Entry<DownloadTaskRequest, String>> iterator = set.iterator();
        List<DownloadTask> data = new ArrayList<>();

        while (iterator.hasNext()) {
            Map.Entry<DownloadTaskRequest, String> entry = iterator.next();
            DownloadTaskRequest key = entry.getKey();
            String value = entry.getValue();
            String zipPath = extractArchive(value);

            DownloadTask task = buildTask(zipPath, key.getPlanid(), key.getName());
            data.add(task);
        }
        return data;
    }


    /**
     * Unzips next to the archive into a folder named after it with ".zip" removed. For example,
     * /d/p1.zip goes to /d/p1. The zip stays: it is the plan the engine unpacks and runs (and then
     * deletes). The target path is returned either way.
     */
    private String extractArchive(String value) {

        File file = new File(value);
        String parentDir = file.getParent();
        // replace removes every ".zip" in the name, not only a trailing one, so "a.zip.zip"
        // becomes "a".
        String unzipDir = file.getName().replace(".zip", "");
        String targetDir = parentDir + File.separator + unzipDir;

        ZipUtil.unZip(file.getAbsolutePath(), targetDir);
        return targetDir;
    }

    private DownloadTask buildTask(String path, String planid, String key) {

        DownloadTask task = null;

        if (!TextUtils.isEmpty(path)) {
            // planid为空时，用目录名作为planid和名称
            if (TextUtils.isEmpty(planid)) {
                // Uses the text after the last "/", so "/d/p1" gives "p1" as both plan id and
                // name.
                planid = path.substring(path.lastIndexOf("/") + 1);
                key = planid;
            }

            // 组装拆包后CASE文件目录
            String caseDir = path + "/case";

            // 拆包后CASE文件目录文件列表
            File file = new File(caseDir);
            File[] listedFiles = file.listFiles();
            // listFiles returns null when the case folder is missing or cannot be read; an empty
            // list then lets the task build with no case files.
            List<File> caseFiles = listedFiles == null ? new ArrayList<File>() : Arrays.asList(listedFiles);

            // 拆包后CASE文件所路径列表
            List<String> casePaths = new ArrayList<>();
            // Paths keep the order listFiles returns; nothing sorts them.
            for (File caseFile : caseFiles) {
                casePaths.add(caseFile.getAbsolutePath());
            }

            String confPath = path + "/task.conf";
            String taskconf = FileUtils.ReadFile(confPath, null);
            OTSLog.e("", "111-----taskconf-->" + taskconf);

            TaskConf conf = null;
            // When the read yields no text, taskConf stays null. Malformed JSON makes Gson throw,
            // and nothing here catches it, so parseDownloadResult fails.
            if (!TextUtils.isEmpty(taskconf)) {
                conf = new Gson().fromJson(taskconf, TaskConf.class);
            }

            task = new DownloadTask();
            task.setPlanId(planid);
            task.setName(key);
            task.setPath(path);
            task.setCaseFiles(casePaths);
            task.setTaskConf(conf);
        }

        return task;
    }

}
