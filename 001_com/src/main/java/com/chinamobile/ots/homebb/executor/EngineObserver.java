/*
 * Receives the engine's lifecycle and result callbacks for one case run and turns them into
 * updates on that case's SelectCaseBean, database records through the executor's behaviorMonitor,
 * and Messages to the executor's dataHandler and messageHandler. It shares the finished and
 * hasResult flags with its owning EngineRunTask, whose wait loop ends once onCaseFinish sets
 * finished. onSingleCasePreStart must come before any KPI callback, because it creates the
 * resultParser those callbacks use. On dataHandler it posts what = 1 at single-case pre-start, 3
 * on progress KPI, -2 when a report file exists and 2 on case finish; messageHandler gets 0 for
 * text lists and 1 for progress titles.
 */
package com.chinamobile.ots.homebb.executor;

import android.os.Message;

import com.chinamobile.ots.collect.DeviceState;
import com.chinamobile.ots.core.OTSSdk;
import com.chinamobile.ots.engine.auto.executor.kpiparser.ExecutingResultParser;
import com.chinamobile.ots.engine.auto.model.CaseExecuteStatusObject;
import com.chinamobile.ots.engine.auto.model.CaseObject;
import com.chinamobile.ots.engine.auto.model.TaskObject;
import com.chinamobile.ots.engine.auto.observer.AutoEngineExecutionObserver;
import com.chinamobile.ots.homebb.model.SelectCaseBean;
import com.chinamobile.ots.homebb.util.LogUtils;
import com.chinamobile.ots.homebb.util.MiscUtils;
import com.chinamobile.ots.homebb.util.TimeFormatter;
import com.chinamobile.ots.util.common.DevicestandbyManager;
import com.chinamobile.ots.util.common.NetworkUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 引擎观察者,此处进行用例引擎的结果处理工作。
 */
class EngineObserver implements AutoEngineExecutionObserver {

    final EngineRunTask owner;
    private final SelectCaseBean caseInfo;
    /**
     * Null until onSingleCasePreStart creates it for the current case id; replaced each time that
     * callback runs.
     */
    private ExecutingResultParser resultParser;

    EngineObserver(EngineRunTask owner, SelectCaseBean caseInfo) {
        this.owner = owner;
        this.caseInfo = caseInfo;
        this.resultParser = null;
    }

    @Override
    public void onCaseFinish() {
        // 在每次用例结束的时候，都要重置该参数
        owner.owner.behaviorMonitor.clear();
        LogUtils.debug("qzt_doCapacity:" + owner.hasResult,
                "onCaseFinish==" + caseInfo.getCaseName());
        // behaviorMonitor is cleared on every call, but the view and dataHandler are notified only
        // once, whether the first call comes from the engine or from EngineRunTask's stop timeout.
        if (owner.finished) {
            // 如果已经响应过用例结束
            return;
        }

        owner.owner.taskView.setIsFinish(true);

        // Setting finished lets EngineRunTask's wait loop exit and stops onSingleCaseProgressKPI
        // from posting further updates.
        owner.finished = true;

        caseInfo.setCaseState(3); // 测试结束，设置用例状态为“测试结束”

        // The end time is kept twice: as formatted text in extraPath and as epoch millis in
        // endTime.
        caseInfo.setExtraPath(TimeFormatter.formatMillis(System.currentTimeMillis()));
        caseInfo.setEndTime(System.currentTimeMillis());
        Message messg = new Message();
        messg.what = 2;
        messg.obj = caseInfo;
        owner.owner.dataHandler.sendMessage(messg);
    }

    @Override
    public void onCaseInterrupt() {
        LogUtils.debug("qzt_doCapacity", "onCaseInterrupt==" + caseInfo.getCaseName());
    }

    @Override
    public void onCaseProgress() {
        LogUtils.debug("qzt_onCaseProgress", "=======");
    }

    // 单条用例结束后的回调,参数为该用例的报告文件路径
    @Override
    public void onSingleCaseFinish(String... reportFiles) {
        // At least one report path is expected; the first one alone decides the existence check
        // and the title.
        LogUtils.debug("qzt_doCapacity", "onSingleCaseFinish==" + reportFiles[0]);
        try {
            // 将用例结束动作记录到数据库
            owner.owner.behaviorMonitor.recordEndingActionIntoDB(reportFiles);
        } catch (Exception exception) {
            // Database failures are only logged so the report is still processed below.
            exception.printStackTrace();
        }
        // 在这里，我们对测量的结果进行处理
        File file = new File(reportFiles[0]);
        if (file.exists()) {
            // Example: abc.summary.csv becomes abc; each suffix is removed wherever it appears in
            // the name, not only at the end.
            String dbName = file.getName().replace(".csv", "").replace(".deviceinfo", "")
                    .replace(".summary", "").replace(".detail", "");
            caseInfo.setTitle(dbName);
            caseInfo.setSubtitle(reportFiles[0]);

            Message msgTos = new Message();
            msgTos.what = -2;
            msgTos.obj = caseInfo;
            owner.owner.dataHandler.sendMessage(msgTos);

            // 发送提示信息
            ArrayList<String> toastdata = new ArrayList<String>();
            toastdata.add(caseInfo.getCaseStyle() + "测试结束");
            toastdata.add("本条测试已完成");
            Message msgs = new Message();
            msgs.what = 0;
            msgs.obj = toastdata;
            owner.owner.messageHandler.sendMessage(msgs);
            // All report paths, not just the first, go to the view, into the bean's tags and to
            // the immediate upload, whose outcome arrives on the executor's uploadCallback.
            ArrayList<String> reportList = new ArrayList<String>();
            for (String logfile : reportFiles) {
                reportList.add(logfile);
            }
            owner.owner.taskView.putReportList(reportList);

            // 将报告文件路径保存到用例的标签中
            caseInfo.setTags(reportList);
            boolean doUpload = OTSSdk.uploadImmediately(reportList, false, owner.owner.uploadCallback);
            LogUtils.debug("qzt_uploadReportsImmediately:", doUpload + "-----");
        } else {
            // When the first report is missing, nothing is posted, nothing is uploaded and the
            // view receives no report list.
            MiscUtils.writeLog("report file is not exists--" + "\n" + reportFiles[0]);
        }
    }

    @Override
    public void onSingleCasePreStart(CaseExecuteStatusObject obj) {
        // Example: an execute case id abc.123 becomes abc, which then serves as report path,
        // result-parser key and behavior record key; an id without a dot is used whole.
        String caseStyle = obj.getExecute_case_id();
        if (caseStyle.contains(".")) {
            caseStyle = caseStyle.split("\\.")[0];
        }
        LogUtils.debug("qzt_onSingleCasePreStart", "===" + caseStyle);
        // An empty id leaves the report path set by parseCaseInfo unchanged, but is still passed
        // on to the parser and the behavior record.
        if (!caseStyle.equals("")) {
            caseInfo.setReportPath(caseStyle);
        }
        resultParser = OTSSdk.getAutoEngineManager().createResultParser(caseStyle);

        owner.owner.behaviorMonitor.recordBeginningAction(caseStyle,
                3, DeviceState.getInstance().getAppInfo().getAppId());
        // 按照toast的格式给出一条提示信息
        ArrayList<String> toastdata = new ArrayList<String>();
        toastdata.add("" + obj.getExecute_case_type());
        Message msgView = owner.owner.messageHandler.obtainMessage();
        msgView.what = 0;
        msgView.obj = toastdata;
        owner.owner.messageHandler.sendMessage(msgView);

        LogUtils.debug("qzt_doCapacity", "onSingleCasePreStart==" + obj.getExecute_case_type()
                + "---" + obj.getExecute_case_id());
        Message msgTos = new Message();
        msgTos.what = 1;
        msgTos.obj = caseInfo;
        owner.owner.dataHandler.sendMessage(msgTos);

    }

    @Override
    public void onSingleTaskFinish(TaskObject obj) {
        System.out.println("mingyu----onSingleTaskFinish:" + obj.getTaskID());
    }

    @Override
    public void onSingleTaskStart(TaskObject obj, int taskCount, int taskIndex) {
        System.out.println("mingyu----onSingleTaskStart:" + obj.getTaskname() + "--"
                + obj.getExcuteid());
    }

    @Override
    public void onTaskFinish() {
    }

    @Override
    public void onTaskInterrupt() {
    }

    @Override
    public void onTaskStart(int arg0) {
    }

    @Override
    public void onCaseStart(List list) {
        LogUtils.debug("qzt_doCapacity", "onCaseStart==");
        // The start time is kept twice: formatted in filePath and as epoch millis in startTime.
        caseInfo.setFilePath(TimeFormatter.formatMillis(System.currentTimeMillis()));
        caseInfo.setStartTime(System.currentTimeMillis());

        // 获取网络环境
        DevicestandbyManager.NetworkInfo networkInfo = DeviceState.getInstance().getNetworkInfo();
        // Here logPath carries the network class (or the Wi-Fi SSID) and screenshotPath the signal
        // value; both become NA when no network info exists or the class is not 2G, 3G, LTE or
        // WIFI.
        if (networkInfo != null) {
            // 需要调用另一个API获取网络大类
            String netType = NetworkUtil.getCurrentConnectedNetworkType(owner.owner.context);

            if (netType.equals("2G")) {
                caseInfo.setLogPath("2G");
                caseInfo.setScreenshotPath(networkInfo.gsmNetworkInfo.signal);
            } else if (netType.equals("3G")) {
                caseInfo.setLogPath("3G");
                caseInfo.setScreenshotPath(networkInfo.g3NetworkInfo.signal);
            } else if (netType.equals("LTE")) {
                caseInfo.setLogPath("LTE");
                caseInfo.setScreenshotPath(networkInfo.letNetworkInfo.signal);
            } else if (netType.equals("WIFI")) {
                caseInfo.setLogPath(networkInfo.wifiNetworkInfo.ssid);
                caseInfo.setScreenshotPath(networkInfo.wifiNetworkInfo.signal);
            } else {
                // 网络类型未知
                caseInfo.setLogPath("NA");
                caseInfo.setScreenshotPath("NA");
            }
        } else {
            // 未获取到网络信息
            caseInfo.setLogPath("NA");
            caseInfo.setScreenshotPath("NA");
        }

        // Reset per case; onSingleCaseProgress sets it again when a line carries |result.
        owner.hasResult = false;

        owner.owner.taskView.setIsFinish(false);
        caseInfo.setCaseState(1);// 测试进行中，设置用例状态为“进行中”

        ArrayList<String> toastdata = new ArrayList<String>();
        toastdata.add("开始运行");
        Message msgView = owner.owner.messageHandler.obtainMessage();
        msgView.what = 0;
        msgView.obj = toastdata;
        owner.owner.messageHandler.sendMessage(msgView);
    }

    // 处理测量过程中的结果
    @Override
    public void onSingleCaseProgress(CaseObject caseObject, ArrayList list) {
        try {
            owner.owner.behaviorMonitor.insertKpiToDBWithFilter(caseObject, list);
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        ArrayList<String> toastdata = new ArrayList<String>();

        String Caseresult = "";
        String Casefile = "";
        String title = "";
        int count = 0;// 统计开始测试次数
        Iterator<String> iterator = list.iterator();
        // Each line is sorted by marker: |title lines give the title (text before the marker, last
        // one wins), |result lines feed the result text, |progress lines are dropped, and every
        // other line, titles included, is shown and appended to the file text. Example: speed
        // 10|resultMbps without |filename adds speed 10<br><br>.
        while (iterator.hasNext()) {
            String next = iterator.next();
            String res = "";
            if (next.contains("次测试开始")) {
                count++;
            }
            if (next.contains("|title")) {
                title = next.split("\\|title")[0];
            }
            if (next.contains("|result")) {
                owner.hasResult = true;
                if (next.contains("|filename")) {
                    // Example: a|resultb|filenamec becomes a<br>b<br>c<br>.
                    res = next.replace("|result", "<br>").replace("|filename", "<br>") + "<br>";
                } else {
                    res = next.split("\\|result")[0] + "<br><br>";
                }
                // A fragment already present in the accumulated text is skipped, so repeated lines
                // in one batch add it once.
                if (!Caseresult.contains(res)) {
                    Caseresult += res;
                }
                continue;
            }
            if (next.contains("|progress")) {
                continue;
            }
            toastdata.add(next);
            Casefile += next + "<br><br>";
        }

        // Both texts are rebuilt from this batch alone, so they replace the bean's previous values
        // rather than extend them.
        caseInfo.setCategory(Caseresult);
        caseInfo.setGroupName(Casefile);

        caseInfo.setSelectedFiles(toastdata);

        Message msgView = owner.owner.messageHandler.obtainMessage();
        msgView.what = 1;
        // arg1 is how many lines in this batch contain 次测试开始; obj is the last title seen, or empty
        // if none.
        msgView.arg1 = count;
        msgView.obj = title;
        owner.owner.messageHandler.sendMessage(msgView);

        // 发送提示信息
        Message msgs = owner.owner.messageHandler.obtainMessage();
        msgs.what = 0;
        msgs.obj = toastdata;
        owner.owner.messageHandler.sendMessage(msgs);

    }

    @Override
    public void onSingleCaseFinalKPI(CaseObject caseObject, String data) {
        // The raw final KPI string is kept on the bean before the parser sees it.
        caseInfo.setMessage(data);
        resultParser.parseKPI(data, ExecutingResultParser.LEVEL_FINAL);
    }

    @Override
    public void onSingleCaseProgressKPI(CaseObject caseObject, String data) {
        resultParser.parseKPI(data, ExecutingResultParser.LEVEL_PROGRESS);
        String score = resultParser.getTotalProgress();
        // Only a non-empty total progress replaces the score; otherwise the previous score stays.
        if (score != null && !score.equals("")) {
            caseInfo.setScore(Float.parseFloat(score));
        }
        // Once onCaseFinish has marked the run finished, late KPI updates are parsed but no longer
        // posted.
        if (!owner.finished) {
            Message msgTos = new Message();
            msgTos.what = 3;
            msgTos.obj = caseInfo;
            owner.owner.dataHandler.sendMessage(msgTos);
        }
    }

    @Override
    public void onSingleCaseSectionKPI(CaseObject caseObject, String data) {
        resultParser.parseKPI(data, ExecutingResultParser.LEVEL_SECTION);
    }
}
