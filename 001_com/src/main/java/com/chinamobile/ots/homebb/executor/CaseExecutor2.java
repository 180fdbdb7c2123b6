/*
 * Coordinates dial-test case work: it scans directories for zip case files, parses each into a
 * SelectCaseBean, and runs a selected case through an engine manager on a five-thread pool. Scans
 * and engine runs are Runnables that keep a back reference to this object and read its
 * package-private fields (taskView, context, handlers, behaviorMonitor, engineManagers, stopped)
 * directly. Results leave through the CaseTaskView callbacks and through Messages posted to
 * dataHandler and messageHandler. Neither handler is set by the constructor, so both setters must
 * be called before an engine starts reporting. stopAllEngines stops the recorded engines and
 * raises the stopped flag that a running EngineRunTask polls.
 */
package com.chinamobile.ots.homebb.executor;

import android.content.Context;
import android.os.Handler;

import com.chinamobile.ots.engine.auto.control.AutoEngineManager;
import com.chinamobile.ots.homebb.callback.CaseTaskView;
import com.chinamobile.ots.homebb.db.auto.util.UserBehaviorMonitor;
import com.chinamobile.ots.homebb.model.SelectCaseBean;
import com.chinamobile.ots.homebb.util.LogUtils;
import com.chinamobile.ots.homebb.util.TextUtil;
import com.chinamobile.ots.saga.upload.UploadImmediateCallBack;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 引擎用例拔测管理，用来处理结果汇报、数据存储等工作
 */
public class CaseExecutor2 {
    /**
     * Fixed pool of five threads, shared by scan tasks and engine runs; an engine run blocks its
     * thread until its case finishes.
     */
    private ExecutorService executor;
    /**
     * Set by stopAllEngines and reset to false by each EngineRunTask right after it starts its
     * engine; while true, that task counts seconds toward its stop timeout.
     */
    boolean stopped = false;

    // 数据库封装类，用于将测量数据存入数据库
    UserBehaviorMonitor behaviorMonitor = null;

    Context context;
    CaseTaskView taskView;
    Handler dataHandler;
    Handler messageHandler;

    /**
     * Engines registered by EngineRunTask; startEngine clears the list first, so stopAllEngines
     * reaches only engines added since the latest startEngine call.
     */
    List<AutoEngineManager> engineManagers;

    public CaseExecutor2(CaseTaskView taskView, Context context) {
        this.taskView = taskView;
        this.context = context;
        executor = Executors.newFixedThreadPool(5);
        engineManagers = new ArrayList<AutoEngineManager>();

        behaviorMonitor = new UserBehaviorMonitor(context);
    }

    public void setDataHandler(Handler dataHandler) {
        this.dataHandler = dataHandler;
    }

    public void setMessageHandler(Handler messageHandler) {
        this.messageHandler = messageHandler;
    }

    /**
     * Only stops the pool from taking new tasks; scans or engine runs already submitted keep
     * going.
     */
    public void shutdownExecutor() {
        if (executor != null) {
            executor.shutdown();
        }
    }

    /**
     * Asks every recorded engine to stop, then sets stopped so a waiting EngineRunTask starts
     * counting toward its forced finish.
     */
    public void stopAllEngines() {
        // ================================停止引擎===========================================
        LogUtils.debug("qzt_StopExec", engineManagers.size() + "");
        for (int i = 0; i < engineManagers.size(); i++) {
            engineManagers.get(i).stopTestEngine();
        }
        // 用例立即停止
        stopped = true;
    }

    /**
     * Runs the scan on the pool; isExeNext decides whether the parsed list goes to exeNextTask or
     * to getSelectCases.
     */
    public void scanDirectory(String caseDir, boolean isExeNext) {
        executor.submit(new CaseScanTask(this, caseDir, isExeNext));
    }

    /**
     * 处理报告上传
     */
    UploadImmediateCallBack uploadCallback = new UploadResultCallback(this);

    /**
     * 解析用例文件中的属性
     */
    final SelectCaseBean parseCaseInfo(String single) {
        // Report path fallback; every successfully parsed case starts with this value and index 0,
        // and the branches below override them for the HTTP, Browse and Video styles.
        String es = "02001";
        SelectCaseBean testBean = new SelectCaseBean();
        String basestandardnum = "others";
        String reportpath = "";
        // The whole file is read as UTF-8 text and parsed as one JSON object; if reading returns
        // null the bean comes back with no fields set, and a JSONException leaves it with whatever
        // was set before the failure.
        String str = TextUtil.readFile(single, "utf-8");
        if (str != null) {
            try {
                JSONObject jsonType = new JSONObject(str);
                Iterator<String> it = jsonType.keys();
                // Keys are compared ignoring case, so childFileName and CHILDFILENAME both fill
                // the case name.
                while (it.hasNext()) {
                    String key = it.next().toString();
                    if (key.equalsIgnoreCase("childfilename")) {
                        testBean.setCaseName(jsonType.getString(key));
                    }
                    if (key.equalsIgnoreCase("basestandardnum")) {
                        basestandardnum = getStyleName(jsonType.getString(key));
                    }
                    if (key.equalsIgnoreCase("casenumber")) {
                        testBean.setCaseDescription(jsonType.getString(key));
                    }
                }
                reportpath = es;
                int selectedItem = 0;
                testBean.setCasePath(single);

                // Example: basestandardnum 03001 maps to HTTP; with
                // config.taskitempara.requesttype "0" the style becomes HTTP_DOWNLOAD, index 1,
                // report path 03001. This branch reads the config object with getJSONObject, so
                // its absence throws JSONException and the bean is left without style, index or
                // report path.
                if (basestandardnum.equals("HTTP")) {
                    selectedItem = 1;
                    reportpath = "03001";
                    JSONObject jsonConfig = jsonType.getJSONObject("config");
                    int requestType = -1;
                    // Without taskitempara the request type stays -1, so the style falls through
                    // to plain HTTP.
                    if (!jsonConfig.isNull("taskitempara")) {
                        requestType = Integer.parseInt(jsonType.getJSONObject("config")
                                .getJSONObject("taskitempara").getString("requesttype"));
                    }
                    switch (requestType) {
                        case 0:
                            basestandardnum = "HTTP_DOWNLOAD";
                            break;
                        case 1:
                            basestandardnum = "HTTP_UPLOAD";
                            break;
                        default:
                            basestandardnum = "HTTP";
                            break;
                    }
                } else if (basestandardnum.contains("Browse")) {
                    selectedItem = 3;
                    reportpath = "02001";
                } else if (basestandardnum.contains("Video")) {
                    selectedItem = 2;
                    reportpath = "02011";
                }
                testBean.setCaseStyle(basestandardnum);
                testBean.setSelectedIndex(selectedItem);
                testBean.setReportPath(reportpath);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return testBean;
    }

    /**
     * Returns config.taskitempara.requesttype as an int, or -1 when the file can't be read or any
     * of these JSON keys is missing.
     */
    int parseRequestType(String caseDir) {
        int requestType = -1;
        String caseStr = TextUtil.readFile(caseDir, "utf-8");
        if (caseStr != null) {
            try {
                JSONObject jsonType = new JSONObject(caseStr);
                JSONObject jsonConfig = jsonType.getJSONObject("config");
                requestType = Integer.parseInt(jsonConfig.getJSONObject("taskitempara")
                        .getString("requesttype"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return requestType;
    }

    /*
     * 根据用例编号确定用例的类型名称
     */
    public static String getStyleName(String bsNum) {
        // Substrings are checked in a fixed order and the first match wins; e.g. a string
        // containing 03001 yields HTTP, one with none of the codes yields others.
        String styleName = "others";

        if (bsNum.contains("01001")) {
            styleName = "Speedtest";
        } else if (bsNum.contains("02001")) {
            styleName = "Browse";
        } else if (bsNum.contains("02011")) {
            styleName = "Video";
        } else if (bsNum.contains("02031")) {
            styleName = "weibo";
        } else if (bsNum.contains("02041")) {
            styleName = "ott";
        } else if (bsNum.contains("02100")) {
            styleName = "ifly";
        } else if (bsNum.contains("03001")) {
            styleName = "HTTP";
        } else if (bsNum.contains("03002")) {
            styleName = "ftp";
        } else if (bsNum.contains("03003")) {
            styleName = "tcp";
        } else if (bsNum.contains("03004")) {
            styleName = "udp";
        } else if (bsNum.contains("04001")) {
            styleName = "monitor";
        } else if (bsNum.contains("04003")) {
            styleName = "dns";
        } else if (bsNum.contains("04004")) {
            styleName = "traceroute";
        } else if (bsNum.contains("04005")) {
            styleName = "mtu";
        } else if (bsNum.contains("04002")) {
            styleName = "Ping";
        } else if (bsNum.contains("04006")) {
            styleName = "networklingering";
        } else if (bsNum.contains("03005")) {
            styleName = "email";
        } else if (bsNum.contains("05001")) {
            styleName = "dial";
        } else if (bsNum.contains("05004")) {
            styleName = "answer";
        } else if (bsNum.contains("05002")) {
            styleName = "sms";
        } else if (bsNum.contains("05003")) {
            styleName = "mms";
        } else if (bsNum.contains("07001")) {
            styleName = "pcap";
        } else if (bsNum.contains("03010")) {
            styleName = "HTTP_UPLOAD";
        } else if (bsNum.contains("03011")) {
            styleName = "HTTP_DOWNLOAD";
        }
        return styleName;
    }

    /**
     * 启动引擎
     */
    public synchronized void startEngine(final String ts, final SelectCaseBean caseInfo) {
        // Drops references to earlier engines, so a later stopAllEngines reaches only the engine
        // this run registers.
        engineManagers.clear();
        // 得到单选的一条测试子用例
        final ArrayList<String> singleCase = new ArrayList<String>();
        // The engine gets a one-element list holding just this case's file path.
        singleCase.add(caseInfo.getCasePath());
        executor.submit(new EngineRunTask(this, ts, singleCase, caseInfo));
    }


    /**
     * Scans the case selection directory and describes each zip from its file name, reading the
     * file only for HTTP cases.
     */
    Runnable zipScanRunnable = new ZipFileScanner(this);

    /**
     * Scans the same directory but parses every zip through parseCaseInfo.
     */
    Runnable caseScanRunnable = new CaseFileScanner(this);

}
