/*
 * Runs a video test through the monitor life cycle, keeping all test state in static fields of
 * VideoTestSettings. setup4test resets the report lists and KPI buffers and loads settings from a
 * JSON parameter file; executeTest then starts a local video thread or a web view activity
 * depending on webviewtype. While the test runs, callers poll status, finish flag, reports and
 * KPIs, and teardown4test releases the status list. The report getters hand out each entry once
 * and drop it from the shared list on the following call.
 */
package com.chinamobile.ots.videotest;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;

import com.chinamobile.ots.videotest.data.VideoTestSettings;
import com.chinamobile.ots.videotest.unopoui.WebViewContainnerFragment;
import com.chinamobile.ots.videotest.unui.VideoShowThread;
import com.chinamobile.ots.videotest.util.FileUtil;
import com.chinamobile.ots.videotest.util.LanguageManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class OTS_VideoTestDoor implements MonitorInterface {

    public Context mContext;
    private String OTSLanguageCode="";
    public static LanguageManager languageManager = LanguageManager.getInstance();
    private List<String> lastHandedOutDetail;
    private List<String> lastHandedOutSummary;
    private String taskItemParamPath="";
    private String taskItemScriptPath="";
    VideoShowThread showThread ;
    private boolean paramLoadFailed = false;

    /**
     * Returns "fail" for a null argument or a failed parameter load, otherwise "success".
     */
    @Override
    public String setup4test(Context context, Bundle data) {
        if (context == null || data == null) {
            return "fail";
        }
        this.mContext = context;
        // Reset before loading so a failure left from an earlier setup does not fail this one.
        paramLoadFailed = false;
        initData(data);
        if (paramLoadFailed) {
            return "fail";
        }
        return "success";
    }



    private void initData(Bundle data) {
        VideoTestSettings.isTestFinish = false;
        //获取语言编码
        OTSLanguageCode = data.getString("OTSLanguageCode");

        // A missing or empty language code falls back to "zh".
        if (OTSLanguageCode == null || OTSLanguageCode.equals("")) {
            OTSLanguageCode = "zh";
        }
        languageManager.init(OTS_VideoTestDoor.class, OTSLanguageCode);
        //初始化结果存储信息
        VideoTestSettings.detailReport = new CopyOnWriteArrayList<>();
        VideoTestSettings.summaryReport = new CopyOnWriteArrayList<>();
        VideoTestSettings.realStatusList = new ArrayList<String>();
        lastHandedOutDetail = new ArrayList<>();
        lastHandedOutSummary = new ArrayList<>();
        // progressKpis stays null until the running test sets it, so obtainProgressKPI returns
        // null in the meantime.
        VideoTestSettings.progressKpis = null;
        VideoTestSettings.sectionKpis = new StringBuffer();
        VideoTestSettings.finalKpis = new StringBuffer();
        taskItemParamPath = data.getString("taskItemParamPath");
        taskItemScriptPath = data.getString("taskItemScriptPath");

        if (taskItemScriptPath!=null){
            // The script path is pointed at the sibling video file, e.g. ".../Videoscript.txt"
            // becomes ".../videofile.txt".
            taskItemScriptPath = taskItemScriptPath.replace("Videoscript.txt","videofile.txt");
            VideoTestSettings.taskItemScriptPath = taskItemScriptPath;
        }



        //地址没有的情况下直接读文件获取测试角本
        if (taskItemParamPath==null){
            // Used when the bundle gives no parameter path: a fixed file under external storage.
            taskItemParamPath = Environment.getExternalStorageDirectory().getPath()+ "/ots/VideoDemo/caseVideo.json";
        }
        File file = new File(taskItemParamPath);

        // If the file is missing or unreadable, the settings keep their previous static values.
        // Bad JSON or a missing required key makes setup fail.
        if (file.exists()){
            String content = FileUtil.ReadFile(file);
            if(content!=null){
                try {
                    getSettingFromJson(content);
                } catch (JSONException e) {
                    paramLoadFailed = true;
                    e.printStackTrace();
                }
            }
        }

    }



    @Override
    public void executeTest() {


        // webviewtype comes from the JSON, defaulting to "2"; it must be set before this runs.
        if(VideoTestSettings.webviewtype.equals("1")){
            showThread= new  VideoShowThread(mContext);
            showThread.excuteVideoView();
        }else if(VideoTestSettings.webviewtype.equals("2")){
            Intent intent = new Intent(mContext, WebViewContainnerActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }else if(VideoTestSettings.webviewtype.equals("3")){

        }

    }

    @Override
    public void stopTask() {
        if(VideoTestSettings.webviewtype.equals("1")){
            // Uses the thread built by executeTest, so with type "1" executeTest must run first on
            // this same instance.
            showThread.stopTask();
        }else if(VideoTestSettings.webviewtype.equals("2")){
            WebViewContainnerActivity.getInstance().stopTask();

        }else if(VideoTestSettings.webviewtype.equals("3")){
            WebViewContainnerFragment.getInstance().stopTask();

        }
    }

    @Override
    public List<String> checkStatus2() {

        // Returns the shared list itself, not a copy; after teardown4test it is null until the
        // next setup.
        return VideoTestSettings.realStatusList;
    }

    @Override
    public boolean isTestFinish() {
        return VideoTestSettings.isTestFinish;
    }

    @Override
    public void teardown4test() {
        if (VideoTestSettings.realStatusList != null) {
            VideoTestSettings.realStatusList.clear();
            // Nulled after clearing so checkStatus2 returns null rather than a stale list.
            VideoTestSettings.realStatusList = null;
        }

    }

    //获取json中的内容
    private void getSettingFromJson(String jsonStr) throws JSONException {
        // taskitempara and its keys linkname, runtime, testtime, statustimeout and taskinterval
        // are required; a missing one throws JSONException after earlier fields are already
        // assigned.
        JSONObject jsonObject = new JSONObject(jsonStr);
        JSONObject taskitempara = jsonObject.getJSONObject("taskitempara");

        String linkname = taskitempara.getString("linkname");
        // A link containing "getCtpHTTPUrl" is kept as a name whose URL is fetched later; any
        // other link is the test URL itself.
        if(linkname.contains("getCtpHTTPUrl")){
            VideoTestSettings.urlName = linkname;
            VideoTestSettings.ifGetUrlFromCloud=true;
        }else{
            VideoTestSettings.url = linkname;
            VideoTestSettings.ifGetUrlFromCloud=false;
        }

        VideoTestSettings.runTime = taskitempara.getInt("runtime");
        VideoTestSettings.testTime = taskitempara.getInt("testtime");
        VideoTestSettings.timeout = taskitempara.getInt("statustimeout");
        VideoTestSettings.waitSecondsBeforeStart =taskitempara.getInt("taskinterval");


        // A missing or non-boolean showresult defaults to showing results.
        try {
            VideoTestSettings.isShowResult = taskitempara.getBoolean("showresult");
        }catch (Exception e){
            VideoTestSettings.isShowResult = true;
            e.printStackTrace();
        }

        try {
            VideoTestSettings.webviewtype = taskitempara.getString("webviewtype");
        }catch (Exception e){
            VideoTestSettings.webviewtype = "2";
            e.printStackTrace();
        }

    }

    @Override
    public List<String> obtainDetailReportInfo() {
        // The clone keeps indices aligned with the shared list while both are trimmed from the
        // end, so removals do not shift unvisited entries.
        List<String> result = (List<String>) VideoTestSettings.detailReport
                .clone();
        // Entries handed out on the previous call are dropped from both lists; e.g. report [a,b]
        // returns [a,b], then with c added the next call removes a and b and returns [c].
        for (int i = result.size() - 1; i >= 0; i--) {
            if (lastHandedOutDetail.contains(result.get(i))) {
                VideoTestSettings.detailReport.remove(i);
                result.remove(i);
            }
        }

        // Remembers this batch so the next call can drop it from the shared list.
        lastHandedOutDetail.clear();
        lastHandedOutDetail.addAll(result);
        return result;
    }

    @Override
    public List<String> obtainSummaryReportInfo() {
        List<String> result = (List<String>) VideoTestSettings.summaryReport
                .clone();
        for (int i = result.size() - 1; i >= 0; i--) {
            if (lastHandedOutSummary.contains(result.get(i))) {
                VideoTestSettings.summaryReport.remove(i);
                result.remove(i);
            }
        }
        lastHandedOutSummary.clear();
        lastHandedOutSummary.addAll(result);
        return result;
    }

    @Override
    public String obtainSectionKPI() {
        return VideoTestSettings.sectionKpis.toString();
    }

    @Override
    public String obtainFinalKPI() {
        return VideoTestSettings.finalKpis.toString();
    }

    @Override
    public String obtainProgressKPI() {
        return VideoTestSettings.progressKpis;
    }
}
