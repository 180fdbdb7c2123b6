/*
 * Runs an interactive network speed test screen. A start click checks the network and makes a TCP
 * probe to the configured server, then refreshes the network type, which sets the Mbps/Kbps flag
 * and the buffer size in the shared Constants.Settings2. It then launches a SpeedTask. On a
 * background thread the task polls the TestManager singleton about once a second and publishes
 * each sample to the UI thread, which updates the dial, the chart and a detail report file. When
 * the run ends, the task computes the peak and the average, then writes a summary record, a map
 * row and a report-list row. The activity fields currentTestType, signalInfo, startTime,
 * serverList and the coordinates are shared between the task's background thread and the UI
 * thread.
 */
package com.chinamobile.ots.speedtest.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chinamobile.ots.ActivityStack;
import com.chinamobile.ots.config.AppPaths;
import com.chinamobile.ots.homebb.util.LogUtils;
import com.chinamobile.ots.homebb.util.ToastUtil2;
import com.chinamobile.ots.speedtest.Constants;
import com.chinamobile.ots.speedtest.LanguageHelper;
import com.chinamobile.ots.speedtest.ReportRecord;
import com.chinamobile.ots.speedtest.TestManager;
import com.chinamobile.ots.speedtest.TimeFormat;
import com.chinamobile.ots.speedtest.bean.ReportItem;
import com.chinamobile.ots.speedtest.db.ReportDao;
import com.chinamobile.ots.speedtest.core.ServerUrls;
import com.chinamobile.ots.speedtest.core.SignalChart;
import com.chinamobile.ots.speedtest.core.SpeedChart;
import com.chinamobile.ots.speedtest.core.TransferMode;
import com.chinamobile.ots.speedtest.worker.LocationHelper;
import com.chinamobile.ots.speedtest.report.TestParams;
import com.chinamobile.ots.speedtest.report.TestResult;
import com.chinamobile.ots.speedtest.report.TestResultWriter;
import com.chinamobile.ots.speedtest.view.NetRateView;
import com.chinamobile.otshomebb.R;
import com.evrerel.monitorlibrary.util.CloudInfoObtainManager;
import com.evrerel.monitorlibrary.util.GetGPS;
import com.evrerel.monitorlibrary.util.UtilInterfaceMethod;
import com.evrerel.monitorlibrary.util.UtilsMethod;
import com.evrerel.report.map.db.bean.TSpeedtest;
import com.evrerel.report.map.db.util.ReportMapCRUDUtil;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.concurrent.Executors;

/**
 * The lifecycle drives the test. onCreate builds the charts, the ping thread, the helpers and a
 * one-second timer; onResume picks the chart ceiling and registers GPS; onPause and onDestroy undo
 * these steps.
 */
public class SpeedTestActivity extends Activity implements View.OnClickListener {
    /**
     * TCP ping的延迟(ms)
     */
    public static long lastPingDelay;

    /**
     * 服务器列表
     */
    private ArrayList<TestResult> serverList;

    /**
     * 记录当前网络类型
     */
    private String currentNetworkType;

    /** 标题 */
    private TextView titleText;

    /** 返回键 */
    private ImageButton backButton;

    /** 历史 */
    private TextView reportText;

    /** 配置 */
    private TextView configText;

    /** 网络类型 */
    private TextView networkText;

    /** 瞬时速率最大速率 */
    private TextView rateMaxText;

    /** 瞬时速率平均速率 */
    private TextView rateAvgText;

    /** 测试速率延时 */
    private TextView delayText;

    /** 速率信息统计最大速率 */
    private TextView maxText;

    /** 速率信息统计平均速率 */
    private TextView avgText;

    /** 信号强度rsrp */
    private TextView rsrpText;

    /** 信号强度sinr */
    private TextView sinrText;

    /**
     * 测试口信息
     */
    private com.chinamobile.ots.speedtest.core.TestParams signalInfo;

    /** 开始按钮 */
    Button startButton;

    /** 测试中的速率view */
    NetRateView rateView;

    /** 测试完成后重启按钮 */
    Button restartButton;

    /** 平均下载速率 */
    private double avgDownSpeed;

    /** 最大下载速率 */
    private double maxDownSpeed;

    /** 平均上传速率 */
    private double upAvgSpeed;

    /**
     * Copied from the rate view's upload maximum when an upload run finishes, like upAvgSpeed; the
     * download pair is filled the same way in onTestFinished.
     */
    private double maxUpSpeed;

    /**
     * Prefix for this activity's log lines, including the error logs written by TcpPingThread.
     */
    private final String tag = "wgw_" + SpeedTestActivity.class.getSimpleName();

    /** 测试任务 */
    private SpeedTask speedTask = null;

    /** 第一轮测试显示结果标识 */
    boolean firstResultShown = false;

    /**
     * 信号图
     */
    private com.chinamobile.ots.speedtest.core.SignalChart signalDisplay;

    /** 速率图布局 */
    private RelativeLayout downChartLayout;

    /** 信号图布局 */
    private RelativeLayout signalChartLayout;

    /** 是否结束 */
    private boolean destroyed = false;

    /** 测试类型 */
    private TransferMode currentTestType = null;

    /** 上下文 */
    Context context;

    /**
     * 测试组件状态
     */
    private boolean idle = true;

    /** 测试日志标示 */
    private String logTag = "speed";

    /** 测试类型 */
    private final String[] testTypeNames = {
            "HTTP", "HTTP", "TCP", "TCP", "UDP"
    };

    /** ping无效提示 */
    TextView noNetworkText;

    /** 地址信息 */
    TextView locationText;

    /**
     * Longitude as an integer scaled by one million. It is read from phoneInfo on each start click
     * and again in onTestFinished if both coordinates are still zero; saveReport divides it back
     * by 1E6.
     */
    int lon1E6 = 0;

    /**
     * Latitude in the same scaled form; a map row is saved only when this and lon1E6 are both
     * non-zero.
     */
    int lat1E6 = 0;

    /** 手机相关信号信息 */
    UtilInterfaceMethod phoneInfo = null;

    /** 速率显示：注意速率单位不统一 */
    SpeedChart speedChart = null;

    /** 速率图刻度参数 */
    private int speedLevel = 0;

    /** 是否保存 */
    private boolean reportSaved = false;

    /** 最后一个测试结果 */
    private TSpeedtest lastSpeedtest;

    /** intent */
    private Intent intent = null;

    /**
     * 测试日志记录
     */
    private TestResultWriter reportManager;

    /**
     * 测试日志数据持久化DAO
     */
    private ReportDao reportDao;

    /**
     * GPS
     */
    private GetGPS gps;

    /**
     * tcp延时时间设置
     */
    private final long timeoutMillis = 10 * 1000;

    /**
     * 测试开始时间
     */
    long startTime = 0;

    /**
     * 定时器，每隔1秒执行一次
     */
    Timer refreshTimer;

    /**
     * 重试次数
     */
    int retryCount = 0;

    /**
     * 消息处理
     */
    Handler uiHandler = new UiHandler(this);

    /**
     * Chart ceiling that updateProgress uses for WIFI, LTE and HSPA networks. onResume replaces it
     * according to dialScale; otherwise it stays at 80.
     */
    private int maxSpeedScale = 80;

    private String pendingText = "";

    /**
     * Context used for the unreachable-server toast in onClick.
     */
    private Context activityContext = this;

    /**
     * 初始化界面与测试组件
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context must be set before initCharts, which passes it to SpeedChart and SignalChart.
        context = this;
        setContentView(R.layout.speedtest_layout);

        /**
         * 初始化界面布局、信号图等
         */
        initViews();
        // initCharts uses views found by initViews (downChartLayout, rateView, rsrpText,
        // sinrText), so this order is required.
        initCharts();

        /**
         * 开启Ping的计算延时
         */
        startPingThread();
        // 更新CTP服务器
        CloudInfoObtainManager.getInstance(this).updateCTPServer(
                ServerUrls.serverIp, "8080");
        ActivityStack.getInstance().pushActivity(this);
        // LocationHelper is started with the application context, which getSpeedTestConfig later
        // reads from.
        initSpeedTestSdk();

        // For the language code en the location label is hidden; the same code is passed to
        // UtilInterfaceMethod below.
        if (LanguageHelper.getInstance(context).getLanguage3().equals("en")) {
            locationText.setVisibility(View.INVISIBLE);
        }

        // The report DAO, the report writer and the GPS helper are created here, and gps must
        // exist before onResume registers its listener.
        reportDao = new ReportDao(context);
        reportManager = new TestResultWriter(context);
        gps = new GetGPS(context);
        
        // phoneInfo supplies the cell info, signal values and coordinates used by buildSignalInfo,
        // saveReport and the location fallback in onTestFinished; onDestroy calls removeSignal on
        // it.
        phoneInfo = new UtilInterfaceMethod(context, LanguageHelper.getInstance(context).getLanguage3());

        /**
         * 开启定时器
         */
        refreshTimer = new Timer();
        // The java.util.Timer runs RefreshTask immediately and then every 1000 ms on the timer's
        // own thread, not on the UI thread.
        refreshTimer.schedule(new RefreshTask(this), 0, 1000);

    }

    /**
     * 初始化界面
     */
    private void initViews() {
        titleText = (TextView) findViewById(R.id.mainTitile);
        titleText.setText("网速测试");

        backButton = (ImageButton) findViewById(R.id.title_btn_back);
        backButton.setOnClickListener(this);

        reportText = (TextView) findViewById(R.id.right1);
        configText = (TextView) findViewById(R.id.right2);
        // The two generic title-bar slots right1 and right2 become the report and settings
        // buttons; onClick routes them to ReportListActivity and SettingActivity.
        reportText.setVisibility(View.VISIBLE);
        configText.setVisibility(View.VISIBLE);
        reportText.setBackgroundResource(R.drawable.report);
        configText.setBackgroundResource(R.drawable.config);

        networkText = (TextView) findViewById(R.id.network_tv);
        rateMaxText = (TextView) findViewById(R.id.rate_max_tv);
        rateAvgText = (TextView) findViewById(R.id.rate_avg_tv);
        delayText = (TextView) findViewById(R.id.delay_tv);
        maxText = (TextView) findViewById(R.id.max_tv);
        avgText = (TextView) findViewById(R.id.avg_tv);
        rsrpText = (TextView) findViewById(R.id.rsrp_tv);
        sinrText = (TextView) findViewById(R.id.sinr_tv);

        rateView = (NetRateView) findViewById(R.id.netrateview);
        locationText = (TextView) findViewById(R.id.location_tv);
        startButton = (Button) findViewById(R.id.start);

        // The restart button gets its click listener only when a run finishes, in
        // showRestartButton.
        restartButton = (Button) findViewById(R.id.btn_restart);


        downChartLayout = (RelativeLayout) findViewById(R.id.lineChartLayoutDown);
        signalChartLayout = (RelativeLayout) findViewById(R.id.rsrp_sinr_linechar);

        // noNetworkText is shown by onClick when the network is unavailable or the server probe
        // fails, and hidden again on a successful start.
        noNetworkText = (TextView) findViewById(R.id.noNWText);
        reportText.setOnClickListener(this);
        configText.setOnClickListener(this);
        // Only back, report, config and start are wired here, and all of them go to onClick.
        startButton.setOnClickListener(this);

    }

    /**
     * 初始化信号图
     */
    private void initCharts() {
        // The speed chart lives inside downChartLayout and gets 10 as its setup argument;
        // updateProgress maps slow samples onto a 0 to 10 range before calling addPoint.
        speedChart = new SpeedChart("");
        speedChart.setup(context, downChartLayout, 10);
        // The dial starts covered; onClick uncovers it when a test starts, and showRestartButton
        // covers it again.
        rateView.setCovered(true);
        rateView.invalidate();

        signalDisplay = new SignalChart(context);
        signalDisplay.setRsrpText(rsrpText);
        signalDisplay.setSinrText(sinrText);
        signalDisplay.attachChart(signalChartLayout);
        // From here the signal chart refreshes rsrpText and sinrText itself until onDestroy calls
        // stopUpdates.
        signalDisplay.startUpdates();
    }

    /**
     * 开启计算Ping延时线程
     */
    private void startPingThread() {
        // The ping task runs once, on a plain thread started from onCreate, separate from the
        // probe done on each start click.
        new Thread(new PingTask(this)).start();
    }

    /**
     * 获取测试信息
     */
    final TestParams getSpeedTestConfig() {

        // Returns the report-package TestParams from LocationHelper, started in initSpeedTestSdk;
        // this type differs from the core TestParams that buildSignalInfo builds.
        return LocationHelper.getInstance().getLocationInfo();
    }

    /**
     * 初始化测速组件
     */
    private void initSpeedTestSdk() {
        LocationHelper.getInstance().start(getApplicationContext());
        
    }

    /**
     * 使用Tcp Ping测试服务器
     */
    final boolean checkServerConnectable() {
        TcpPingThread pingThread = new TcpPingThread();
        // Off the main thread the probe runs inline. On the main thread it is started on its own
        // thread and joined, because Android forbids network I/O on the main thread; the caller
        // still blocks until the connect returns or the 10 s timeout passes.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            pingThread.run();
        } else {
            pingThread.start();
            try {
                pingThread.join();
            } catch (InterruptedException e) {
                // If the join is interrupted, isReachable reports whatever the thread has set so
                // far, which is false until a connect succeeds.
                e.printStackTrace();
            }
        }

        return pingThread.isReachable();
    }

    /**
     * One measurement run: runTest on a background thread, updateProgress on the UI thread for
     * each published sample, and onTestFinished on the UI thread at the end. The counters belong
     * to each instance, and an AsyncTask executes only once, so startSpeedTest creates a fresh
     * task for every run.
     */
    class SpeedTask extends AsyncTask {
        final SpeedTestActivity activity = SpeedTestActivity.this;
        /**
         * Peak sample, in the unit chosen by unitMbps; it includes warm-up samples.
         */
        double maxSpeed = 0.0;
        /**
         * Running total of post-warm-up samples; divided by sampleCount in onTestFinished to give
         * the average.
         */
        double sumSpeed = 0;
        int sampleCount = 0;
        /**
         * One-based index of the next sample, compared against warmupSamples and timeoutSec.
         */
        int sampleIndex = 1;
        /**
         * Seconds spent after stopTest waiting for the manager to finish, capped at 10.
         */
        int waitCount = 0;
        /**
         * Set in runTest from the report writer; updateProgress appends to the detail file and
         * onTestFinished writes the header into the summary file.
         */
        private String detailReportPath = "";
        private String summaryReportPath = "";
        /**
         * Formatted in onPreExecute and used as the start time of the summary record.
         */
        private String startTimeText;

        /**
         * Only the enclosing activity creates tasks, in startSpeedTest.
         */
        private SpeedTask() {
        }

        /**
         * 获取当前实时的网速值
         */
        @Override
        protected String doInBackground(Object... objs) {
            // The raw AsyncTask hands over the TransferMode[] built in startSpeedTest as Object[],
            // so the cast succeeds; only the first element is used.
            return runTest((TransferMode[]) objs);
        }

        /**
         * doInBackground执行完成之后会执行这个方法，
         * 这个方法在主线程中运行，参数就是doInBackground的返回值
         */
        @Override
        protected void onPostExecute(Object obj) {
            // runTest returns null, so result carries no data; the totals come from the task's
            // fields.
            String result = (String) obj;
            onTestFinished(result);
        }

        /**
         * 将网络速度显示在界面上，还要记录日志
         */
        @Override
        protected void onProgressUpdate(Object... objects) {
            // publishProgress passes a Double[] holding the speed and the loop start time, so this
            // cast holds; updateProgress uses only the speed.
            updateProgress((Double[]) objects);
        }

        /**
         * 测试开始
         */
        @Override
        protected void onPreExecute() {
            // startTime is an activity field set on the UI thread before runTest starts. It feeds
            // the report file info, the summary time, the report-list time and the map row id.
            startTime = System.currentTimeMillis();
            startTimeText = UtilsMethod.getSimpleDateFormat4(startTime);

            super.onPreExecute();
        }

        /**
         * 测试结束
         */
        protected void onTestFinished(String result) {
            super.onPostExecute(result);

            System.out.println("总速度:" + sumSpeed);
            // 平均下载速度 ＝ 总速度/总样本数
            double avgSpeed = sumSpeed / sampleCount;
            // With no averaged samples, sumSpeed is also 0, and 0.0 / 0 gives NaN, which this
            // check replaces with 0.
            if (sampleCount == 0) {
                avgSpeed = 0;
            }

            // A practically zero average also forces the peak to that value. For example, if
            // sampling stops before the warm-up ends, sampleCount stays 0, avg becomes 0 and max
            // is reported as 0 even if warm-up samples were higher.
            if (avgSpeed < 0.000001) {
                maxSpeed = avgSpeed;
            }

            //保存MAX AVG值
            if (isDownloadTest()) {
                // Only download runs update the four result labels; upload runs only store their
                // values in the rate view.
                Log.e(logTag, "downmax = " + maxSpeed + " downavg = " + avgSpeed);
                rateView.setMaxDownSpeed(maxSpeed);
                rateView.setAvgDownSpeed(avgSpeed);

                maxText.setText(UtilsMethod.decFormat3.format(maxSpeed));
                avgText.setText(UtilsMethod.decFormat3.format(avgSpeed));

                rateMaxText.setText(UtilsMethod.decFormat3.format(maxSpeed));
                rateAvgText.setText(UtilsMethod.decFormat3.format(avgSpeed));

                // The fields are read back from the rate view, so they match what the view holds
                // and what the reports below use.
                avgDownSpeed = rateView.getavgDownSpeed();
                maxDownSpeed = rateView.getMaxDownSpeed();
            } else if (isUploadTest()) {
                Log.e(logTag, "upmax = " + maxSpeed + " upavg = " + avgSpeed);
                // If currentTestType is neither a download nor an upload mode, neither branch runs
                // and the rate view keeps its previous max and avg.
                rateView.setMaxUpSpeed(maxSpeed);
                rateView.setAvgUpSpeed(avgSpeed);

                upAvgSpeed = rateView.getavgUpSpeed();
                maxUpSpeed = rateView.getMaxUpSpeed();

            }

            TestManager.getInstance().reset();
            rateView.invalidate();
            // Only a non-UDP run marks the first result as shown; until then updateProgress keeps
            // refreshing delayText from the manager's ping delay.
            if (!firstResultShown && currentTestType != TransferMode.UDP_DOWN) {
                firstResultShown = true;
            }

            String unit = getSpeedUnit();
            // testTypeNames is indexed by the TransferMode ordinal, so its five entries must
            // follow the enum's declaration order and cover every ordinal used.
            String testTypeName = testTypeNames[currentTestType.ordinal()];

            // If no coordinates were read at start, phoneInfo is asked again; if either value is
            // still zero, saveReport is skipped.
            if (lat1E6 == 0 && lon1E6 == 0) {

                lat1E6 = phoneInfo.getLatWith1E6();
                lon1E6 = phoneInfo.getLonWith1E6();

            }
            if (lat1E6 != 0 && lon1E6 != 0) {

                // The type is the enum name before the first underscore, so TCP_DOWN gives TCP.
                // The speed strings are raw rate-view values with the unit appended and are not
                // formatted, unlike the summary record below.
                saveReport(startTime,
                        currentTestType.toString().split("_")[0].trim(),
                        lat1E6, lon1E6, TestManager.getInstance()
                                .getPingDelay() + "ms", rateView
                                .getavgUpSpeed() + unit, rateView
                                .getMaxUpSpeed() + unit, rateView
                                .getavgDownSpeed() + unit, rateView
                                .getMaxDownSpeed() + unit);

            }

            // 增加一条汇总记录
            signalInfo = buildSignalInfo(phoneInfo, context);

            /** 添加日志 */
            reportManager.addSummaryRecord(testTypeName, startTimeText,
                    TestManager.getInstance().getPingDelay(),
                    UtilsMethod.decFormat3.format(rateView.getavgDownSpeed())
                            + unit,
                    UtilsMethod.decFormat3.format(rateView.getavgUpSpeed())
                            + unit,
                    UtilsMethod.decFormat3.format(rateView.getMaxDownSpeed())
                            + unit,
                    UtilsMethod.decFormat3.format(rateView.getMaxUpSpeed())
                            + unit, gps,
                    signalInfo);

            // Header fields are read from the shared Settings2 at finish time, so settings changed
            // during a run appear in the header.
            ReportRecord reportRecord = new ReportRecord();
            // 加载抽样设置信息
            reportRecord.protocolType = currentTestType.toString().split("_")[0]
                    .trim();
            reportRecord.bufferKb = Constants.Settings2.bufferKb + "";
            reportRecord.uplinkThreadCount = Constants.Settings2.uploadThreads + "";
            reportRecord.downThreadCount = Constants.Settings2.downloadThreads + "";
            reportRecord.serverAddress = Constants.Settings2.serverIp;

            // Both exec times are written as a fixed 15, independent of timeoutSec.
            reportRecord.uplinkExecTime = 15 + "";

            reportRecord.downExecTime = 15 + "";

            // The header goes into the summary file created in runTest, and the writer is then
            // released.
            reportManager.writeHeader(summaryReportPath, reportRecord);
            reportManager.release();

            // 插入报表显示数据库中
            ReportItem reportItem = new ReportItem(
                    currentNetworkType,
                    TimeFormat.formatTime(startTime),
                    testTypeName,
                    UtilsMethod.decFormat3.format(rateView.getavgDownSpeed())
                            + unit,
                    TestManager.getInstance().getPingDelay() + "ms", "", "",
                    "", "");
            Log.i(tag, "保存的报告:" + reportItem.toString());
            // insert returns a row id, which is only logged.
            long row = reportDao.insert(reportItem);
            Log.i(tag, "row=" + row);
            // Clearing the writer's records means the next run starts without this run's detail or
            // summary records.
            reportManager.clearRecords();

            // serverList is set to null after this, so the next runTest requests ports again.
            TestManager.getInstance().saveResultsAsync();
            // 释放
            serverList = null;
            showRestartButton();

            // The instant speeds are zeroed after the totals were stored, so the dial drops back
            // while max and avg stay.
            rateView.setUpSpeed(0);
            rateView.setDownSpeed(0);
            rateView.invalidate();

        }

        /**
         * 速率单位
         */
        private String getSpeedUnit() {
            // Reads the flag at finish time; updateNetworkInfo sets it before each run.
            return Constants.Settings2.unitMbps ? "Mbps" : "Kbps";
        }

        /**
         * 是否下载测试
         */
        private boolean isDownloadTest() {
            // UDP_DOWN counts as a download; startSpeedTest only ever passes the three download
            // modes listed here.
            return currentTestType == TransferMode.HTTP_DOWN
                    || currentTestType == TransferMode.TCP_DOWN
                    || currentTestType == TransferMode.UDP_DOWN;
        }

        /**
         * 是否上传测试
         */
        private boolean isUploadTest() {
            return currentTestType == TransferMode.HTTP_UP
                    || currentTestType == TransferMode.TCP_UP;
        }

        /**
         * 重新测试按钮
         */
        private void showRestartButton() {
            // Skipped once onDestroy has set destroyed, so a task finishing late does not reset
            // the views.
            if (!destroyed) {
                // This 2 s sleep runs on the UI thread, because onTestFinished is called from
                // onPostExecute; idle returns to true only after it.
                UtilsMethod.sleepHelper(2000);
                idle = true;
                rateView.setCovered(true);
                rateView.invalidate();
                restartButton.setVisibility(View.VISIBLE);
                // A new RetryClickListener holding this task is attached after each finished run.
                restartButton.setOnClickListener(new RetryClickListener(this));

            }
        }

        /**
         * 更新当前测试的网速到界面和记录直接文件
         */
        protected void updateProgress(Double... progress) {

            // While no first result is shown, the delay label follows the manager's ping delay on
            // every sample.
            if (!firstResultShown) {
                delayText.setText(new StringBuilder().append(TestManager.getInstance().getPingDelay())
                        .toString());
            }

            // progress[0] is the sample already scaled by runTest, in Kbps or Mbps according to
            // unitMbps.
            Double speed = progress[0];
            rateView.setInstantSpeed(speed);

            // The same sample is set as both the instant and the download speed, whatever the
            // mode.
            rateView.setDownSpeed(speed);

            // A sample below the network's ceiling is mapped onto 0 to 10 unless speedLevel equals
            // that ceiling. speedLevel stays 0 in this class, so the mapping applies to every such
            // sample. For example, on WIFI with maxSpeedScale 80, a 40 sample becomes 40 × 10 / 80
            // = 5; samples at or above the ceiling pass through unscaled.
            double showSpeed = speed;
            if (networkText.getText().toString().contains("HSDPA")) {

                // HSDPA, EDGE and EvDo use a fixed ceiling of 5 × 1024 = 5120; for example, 2560
                // is drawn as 2560 × 10 / 5120 = 5.
                if (speed < 5 * 1024 && speedLevel != 5 * 1024) {
                    showSpeed = speed * 10.0 / (5 * 1024);

                }

            } else if (networkText.getText().toString().equalsIgnoreCase("EDGE")) {

                if (speed < 5 * 1024 && speedLevel != 5 * 1024) {
                    showSpeed = speed * 10.0 / (5 * 1024);

                }

            } else if (networkText.getText().toString().equalsIgnoreCase("WIFI")) {

                if (speed < maxSpeedScale && speedLevel != maxSpeedScale) {
                    showSpeed = speed * 10.0 / maxSpeedScale;
                }

            } else if (networkText.getText().toString().contains("LTE")) {

                // LTE and HSPA use the configurable maxSpeedScale instead, like WIFI.
                if (speed < maxSpeedScale && speedLevel != maxSpeedScale) {
                    showSpeed = speed * 10.0 / maxSpeedScale;
                }

            } else if (networkText.getText().toString().contains("HSPA+")
                    || networkText.getText().toString().contains("HSPA")) {

                if (speed < maxSpeedScale && speedLevel != maxSpeedScale) {
                    showSpeed = speed * 10.0 / maxSpeedScale;
                }

            } else if (networkText.getText().toString().contains("EvDo")) {

                if (speed < 5 * 1024 && speedLevel != 5 * 1024) {
                    showSpeed = speed * 10.0 / (5 * 1024);
                }

            }

            // 将速率显示在速率图表上
            speedChart.addPoint(showSpeed, speedLevel);

            // After the chart point, the cell info is rebuilt and a detail record holding one
            // eighth of the sample value is created and written to the runTest detail file, one
            // row for each published sample.
            rateView.invalidate();
            /**
             * 记录每次的基站信息
             */
            signalInfo = buildSignalInfo(phoneInfo, context);

            /** 更新速率 动态记录 */
            com.chinamobile.ots.speedtest.report.TestResultWriter.DetailRecord item = reportManager
                    .addDetailRecord(currentTestType, UtilsMethod.sdFormat
                            .format(new Date()), speed / 8,
                            gps, signalInfo);

            /** 写入文件 */
            reportManager.writeDetailRecord(detailReportPath, item);
        }

        /**
         * 执行测试并采集速率
         */
        protected String runTest(TransferMode... params) {

            // currentTestType is an activity field. It is written here on the background thread
            // and read on the UI thread by updateProgress and onTestFinished.
            currentTestType = params[0];

            signalInfo = buildSignalInfo(phoneInfo, context);
            // Test info and both report files are set up before any sample is published, because
            // updateProgress writes to detailReportPath.
            reportManager.fillTestInfo(startTime, gps, signalInfo);

            detailReportPath = reportManager.createDetailFile(currentTestType
                    .toString());
            summaryReportPath = reportManager
                    .createSummaryFile(currentTestType.toString());
            Log.i(tag, "detail报告路径:" + detailReportPath);
            Log.i(tag, "summary报告路径:" + summaryReportPath);

            // The control URL is built from the configured server IP; TcpPingThread probes the
            // same host and port.
            String serverURL = "http://" + Constants.Settings2.serverIp
                    + ":8484/oController";
            LogUtils.debug("wgw_serverURL", "---" + serverURL);
            // Ports are requested once per run, because onTestFinished clears serverList.
            if (serverList == null) {
                serverList = TestManager.getInstance().requestPorts(
                        currentTestType, serverURL);
            }

            // Only download modes start a transfer, using the first returned entry; startSpeedTest
            // passes nothing else.
            if (isDownloadTest()) {
                TestManager.getInstance().startTest(serverURL,
                        currentTestType, Constants.Settings2.downloadThreads,
                        Constants.Settings2.bufferKb, serverList.get(0));
            }

            // 最多等待3秒让测试启动
            long nstartTime = System.currentTimeMillis();
            // While isFinished still reports true, this waits up to 3000 ms in 20 ms steps for the
            // manager to start. If it never starts, the sampling loop below does not run and the
            // run finishes with no samples.
            while (TestManager.getInstance().isFinished()) {
                if ((System.currentTimeMillis() - nstartTime) <= 3000) {
                    UtilsMethod.sleepHelper(20);
                } else {
                    break;
                }
            }

            // 获取速率
            long st = System.currentTimeMillis();
            // Each pass while the manager is running takes one sample and then sleeps 1 s. While
            // it is not yet running, the loop polls every 20 ms without sampling.
            while (!TestManager.getInstance().isFinished()) {
                if (TestManager.getInstance().getRunning()) {
                    Double currentSpeed = TestManager.getInstance()
                            .getCurrentSpeed();
                    // When unitMbps is false the unit is Kbps, so the raw value is scaled by
                    // 1024; getSpeedUnit must agree with this flag or the saved unit labels will
                    // be wrong.
                    if (!Constants.Settings2.unitMbps) {
                        currentSpeed = currentSpeed * 1024;
                    }
                    if (currentSpeed > maxSpeed) {
                        maxSpeed = currentSpeed;
                    }

                    // The first warmupSamples samples are a warm-up: they count toward the peak and
                    // are drawn, but are left out of sumSpeed and sampleCount, so the average
                    // covers only later seconds.
                    if (sampleIndex > Constants.Settings2.warmupSamples) {
                        sampleCount++;
                        sumSpeed = sumSpeed + currentSpeed;
                        Log.e("",
                                "111---totalSpeedCount-->"
                                        + sampleCount
                                        + "--"
                                        + Constants.Settings2.warmupSamples);
                    }

                    // Hands the sample to updateProgress on the UI thread; the second value is the
                    // loop start time.
                    publishProgress(new Double[]{currentSpeed, (double) st});

                    // Sampling stops after timeoutSec one-second samples even if the manager has
                    // not finished; for example, with timeoutSec 15 and warmupSamples 5, ten
                    // samples go into the average.
                    if (sampleIndex == Constants.Settings2.timeoutSec) {
                        break;
                    }
                    sampleIndex++;
                    UtilsMethod.sleepHelper(1000);
                } else {
                    UtilsMethod.sleepHelper(20);
                }
            }
            // After sampling ends, stopTest is called and the task waits up to 10 s, in 1 s steps,
            // for the manager to finish before onPostExecute runs.
            TestManager.getInstance().stopTest();
            while (waitCount < 10 && !TestManager.getInstance().isFinished()) {
                UtilsMethod.sleepHelper(1000);
                ++waitCount;
            }
            Log.e(logTag, "all thread has end");
            // The null result goes to onPostExecute and then to onTestFinished.
            return null;
        }
    }

    /**
     * 检测手机类型--测试口--获取信息
     */
    private com.chinamobile.ots.speedtest.core.TestParams buildSignalInfo(
            UtilInterfaceMethod hphoneInfo, Context ccontext) {
        // Cell info is read as a comma-separated list. With at least four fields, the first two
        // and the next two are joined as pairs; for example, 1,2,3,4 gives 1/2 and 3/4. A null
        // value or fewer fields keep the --/-- defaults.
        String bigCell = "--/--";
        String subCell = "--/--";
        String cellInfo = hphoneInfo.getCellInfo();
        if (cellInfo != null) {
            try {
                String[] cellFields = cellInfo.split(",");
                if (cellFields.length > 3) {
                    bigCell = cellFields[0] + "/" + cellFields[1];
                    subCell = cellFields[2] + "/" + cellFields[3];
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // getNetWorkArray is indexed at 0 and 1, so it must return at least two entries; empty
        // entries become N/A.
        String[] networkArray = UtilsMethod.getNetWorkArray(ccontext);
        String bigNetType = networkArray[0];
        String subNetType = networkArray[1];

        if ("".equals(bigNetType)) {
            bigNetType = "N/A";
        }
        if ("".equals(subNetType)) {
            subNetType = "N/A";
        }
        String bigSnr = "N/A";
        // SNR is read only for a network type containing LTE, and both slots take the same
        // getLTESnr value.
        if (bigNetType.toUpperCase().contains("LTE")) {
            bigSnr = hphoneInfo.getLTESnr();
        }
        String subSnr = "N/A";
        if (subNetType.toUpperCase().contains("LTE")) {
            subSnr = hphoneInfo.getLTESnr();
        }
        String bigSignal = hphoneInfo.getSignal();
        String subSignal = hphoneInfo.getGsmSignal();
        // Fields are stored as cells in ip and model, network types in vendor and key, signals in
        // name and flag, and SNRs in server and uri; readers of signalInfo must use the same
        // mapping.
        com.chinamobile.ots.speedtest.core.TestParams testParams = new com.chinamobile.ots.speedtest.core.TestParams();
        testParams.setIp(bigCell);
        testParams.setModel(subCell);
        testParams.setVendor(bigNetType);
        testParams.setKey(subNetType);
        testParams.setName(bigSignal);
        testParams.setFlag(subSignal);
        testParams.setServer(bigSnr);
        testParams.setUri(subSnr);
        
        return testParams;
    }

    /**
     * TCP延时
     */
    private class TcpPingThread extends Thread {
        /**
         * 延时之后的成功与否的状态
         */
        boolean pingSuccess = false;

        /**
         * Read after the thread has run or been joined in checkServerConnectable.
         */
        private boolean isReachable() {
            return pingSuccess;
        }

        @Override
        public void run() {
            // Connects to the configured server on port 8484 with the 10 s timeoutMillis. The
            // elapsed connect time becomes lastPingDelay only on success, so a failed probe leaves
            // the previous delay in place.
            Socket tcp = null;
            try {
                long now = System.currentTimeMillis();
                tcp = new Socket();
                tcp.connect(
                        new InetSocketAddress(Constants.Settings2.serverIp,8484),
                        (int) timeoutMillis);
                if (tcp.isConnected()) {
                    lastPingDelay = System.currentTimeMillis() - now;
                    pingSuccess = true;
                }

                System.out.println("--checkPingWithTcp--" + tcp.isConnected());
            } catch (UnknownHostException e) {
                Log.e(tag + "-checkPingWithTcp-Exception", e.getMessage());
                System.out.println("--UnknownHostException--");
                pingSuccess = false;
                e.printStackTrace();
            } catch (IOException e) {
                Log.e(tag + "-checkPingWithTcp-Exception", e.getMessage());
                System.out.println("--IOException--");
                pingSuccess = false;
                e.printStackTrace();
            } finally {
                // The socket is used only for timing and is closed whether the connect succeeded
                // or threw.
                if (tcp != null) {
                    try {
                        tcp.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 进入后更新网络信息
     */
    final void updateNetworkInfo() {

        // The speed chart layout is made visible when a test starts, in case it was hidden.
        if (downChartLayout.getVisibility() == View.INVISIBLE) {
            downChartLayout.setVisibility(View.VISIBLE);
        }

        String newNetWorkType = null;

        newNetWorkType = UtilsMethod.getcurrentNetwork(context);
        currentNetworkType = newNetWorkType;
        // A CDMA name longer than six characters keeps only the part after the first dash for
        // display; for example, CDMA-EvDo shows as EvDo, which updateProgress then matches. The
        // unit flag and buffer choice still use the unsplit name.
        if (currentNetworkType.length() > 6
                && currentNetworkType.startsWith("CDMA-")) {
            currentNetworkType = currentNetworkType.split("-")[1].trim();
        }
        // Names of six or more characters get a smaller text size.
        if (currentNetworkType.length() >= 6) {
            networkText.setTextSize(15);
        }
        networkText.setText(currentNetworkType);

        // unitMbps selects Mbps versus Kbps in getSpeedUnit and the Kbps scaling in
        // runTest, so it must be set before a test starts.
        if (newNetWorkType.equals("WIFI") || newNetWorkType.contains("LTE")
                || newNetWorkType.contains("HSPA+")
                || newNetWorkType.contains("HSPA")
                || newNetWorkType.equals("UNKNOWN")) {
            Constants.Settings2.unitMbps = true;
        } else {
            Constants.Settings2.unitMbps = false;
        }

        // The buffer choice is made from the raw network name, before the CDMA trimming above.
        updateNetworkType(newNetWorkType);

    }

    private void updateNetworkType(String newNetWorkType) {
        Log.e("newwork_type", "newwork_type--->" + newNetWorkType);

        // The buffer size is chosen by network class only when autoBuffer is set; any
        // network not matched falls back to umtsBufferKb.
        if (Constants.Settings2.autoBuffer) {
            // Order matters: any name containing LTE is matched before the UMTS family, and the
            // HSPA test also catches HSPA+.
            if (newNetWorkType.equals("WIFI")) {
                Constants.Settings2.bufferKb = Constants.Settings2.wifiBufferKb;
            } else if (newNetWorkType.contains("LTE")
                    || newNetWorkType.equals("UNKNOWN")) {
                Constants.Settings2.bufferKb = Constants.Settings2.lteBufferKb;
            } else if (newNetWorkType.contains("HSDPA")
                    || newNetWorkType.contains("HSUPA")
                    || newNetWorkType.contains("HSPA")
                    || newNetWorkType.contains("UMTS")
                    || newNetWorkType.contains("TD-SCDMA")
                    || newNetWorkType.contains("WCDMA")) {
                Constants.Settings2.bufferKb = Constants.Settings2.umtsBufferKb;
            } else if (newNetWorkType.equals("EDGE")
                    || newNetWorkType.equals("GPRS")
                    || newNetWorkType.equals("CDMA")) {
                Constants.Settings2.bufferKb = Constants.Settings2.edgeBufferKb;
            } else {
                Constants.Settings2.bufferKb = Constants.Settings2.umtsBufferKb;
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The rate view mode is refreshed on every resume, so a protocol changed while the
        // activity was in the background applies before the next start.
        updateRateViewMode();

        LogUtils.error(tag, "server-speedtest res-> "
                + Constants.Settings2.serverIp);
        LogUtils.error(tag, "packageSize-speedtest res-> "
                + Constants.Settings2.bufferKb);
        LogUtils.error(tag, "upthread-speedtest res-> "
                + Constants.Settings2.uploadThreads);
        LogUtils.error(tag, "downthread-speedtest res-> "
                + Constants.Settings2.downloadThreads);

        // dialScale 1, 2 and 3 map to chart ceilings of 100, 200 and 240; any other value keeps
        // the previous ceiling, which starts at 80.
        if (Constants.Settings2.dialScale == 1) {
            maxSpeedScale = 100;
        } else if (Constants.Settings2.dialScale == 2) {
            maxSpeedScale = 200;
        } else if (Constants.Settings2.dialScale == 3) {
            maxSpeedScale = 240;
        }
        
        // GPS updates are registered only while the activity is resumed; onPause removes them.
        gps.registerGpsListener();
    }

    @Override
    public void onPause() {
        super.onPause();
        gps.removeGpsListener();
    }

    /**
     * 重置测试结果数据
     */
    final void resetResultViews() {
        // Only the visible numbers are reset; the speed fields and the rate view values keep their
        // contents.
        maxText.setText("0.00");
        avgText.setText("0.00");
        rateMaxText.setText("0.00");
        rateAvgText.setText("0.00");
        delayText.setText("0");
        networkText.setText("");
    }

    private void updateRateViewMode() {
        // protocol chooses the mode here and in startSpeedTest: 0 is HTTP, 1 is TCP and 2 is
        // UDP, and only UDP switches the rate view into UDP mode.
        switch (Constants.Settings2.protocol) {
        case 0: {
            if (rateView != null) {
                rateView.setUDPTesting(false);
            }
            break;
        }
        case 1: {
            if (rateView != null) {
                rateView.setUDPTesting(false);
            }
            break;
        }
        case 2: {
            if (rateView != null) {
                rateView.setUDPTesting(true);
            }
            break;
        }
        default: {
            break;
        }
        }
    }

    /**
     * 开启测试任务
     */
    final void startSpeedTest() {
        // The previous task is cancelled with interruption and replaced, because an AsyncTask
        // instance can execute only once.
        if (speedTask != null) {
            speedTask.cancel(true);
            speedTask = null;
        }
        speedTask = new SpeedTestActivity.SpeedTask();

        // For a protocol outside 0 to 2 no task is run, but idle is still set to false.
        if (Constants.Settings2.protocol == 0) {
            speedTask.execute(new TransferMode[]{TransferMode.HTTP_DOWN});

        } else if (Constants.Settings2.protocol == 1) {
            speedTask.execute(new TransferMode[]{TransferMode.TCP_DOWN});

        } else if (Constants.Settings2.protocol == 2) {
            speedTask.execute(new TransferMode[]{TransferMode.UDP_DOWN});

        }
        // idle goes back to true in showRestartButton after the run ends.
        idle = false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_btn_back) {// 返回
            this.finish();
        } else if (id == R.id.right1) {
            startActivity(new Intent(context, ReportListActivity.class));
        } else if (id == R.id.right2) {
            startActivity(new Intent(this, SettingActivity.class));
        } else if (id == R.id.start) {
            // A start needs an available network and a successful TCP probe; the probe blocks the
            // UI thread for up to the 10 s timeout through the join.
            if (UtilsMethod.isNetworkAvailable(context)) {

                if (checkServerConnectable()) {
                    noNetworkText.setVisibility(View.INVISIBLE);
                    // lastPingDelay is the value just measured by the successful probe.
                    delayText.setText(lastPingDelay + "");
                    rateView.setVisibility(View.VISIBLE);
                    rateView.setCovered(false);
                    startButton.setVisibility(View.GONE);
                    // updateNetworkInfo must run before startSpeedTest, because it sets the
                    // unitMbps and bufferKb values that the task reads.
                    updateNetworkInfo();

                    // 获取位置
                    lat1E6 = 0;
                    // The coordinates are reset and read again on every start, so a run never
                    // reuses the previous position; onTestFinished tries again if both are still
                    // zero.
                    lon1E6 = 0;
                    if (phoneInfo != null) {
                        lon1E6 = phoneInfo.getLonWith1E6();
                        lat1E6 = phoneInfo.getLatWith1E6();
                    }

                    startSpeedTest();
                    rateView.invalidate();
                } else {
                    noNetworkText.setVisibility(View.VISIBLE);
                    ToastUtil2.getInstance(activityContext).showToast(
                            "服务器无法连接", Toast.LENGTH_SHORT);
                }

            } else {
                noNetworkText.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * 测试完之后保存测试结果
     */
    private void saveReport(long start, String type, double lat1E6,
            double lon1E6, String delay, String uploadAvg, String uploadMax,
            String downloadAvg, String downloadMax) {

        TSpeedtest test = new TSpeedtest();

        // The start timestamp in milliseconds becomes the row id and, formatted, the row time.
        test.setId(String.valueOf(start));
        test.setTime(UtilsMethod.getSimpleDateFormat7(start));
        test.setType(type);
        // The scaled integer coordinates are divided back; for example, 39904200 / 1E6 = 39.9042.
        test.setLat(lat1E6 / 1E6);
        test.setLon(lon1E6 / 1E6);
        test.setNetwork(UtilsMethod.getcurrentNetwork(context));
        
        test.setLte_rsrp(phoneInfo.getSignalManager().buildServiceStateInfo().getDataState());
        test.setLte_sinr(phoneInfo.getSignalManager().buildServiceStateInfo().getNetworkOperator());
        test.setLte_ta(UtilsMethod.getTac(context));
        test.setLte_pci(UtilsMethod.getPci(context));

        // The TD-SCDMA fields are set to N/A on every save.
        test.setTdscdma_rscp("N/A");
        test.setTdscdma_ci("N/A");
        test.setTdscdma_nodeBnumber("N/A");

        test.setGsm_rxlev(phoneInfo.getSignalManager().buildThroughputInfo().getLatency());
        test.setGsm_ci(phoneInfo.getSignalManager().buildThroughputInfo().getJitter());
        test.setGsm_lac(UtilsMethod.getLac(context));
        test.setGsm_cid(UtilsMethod.getCid(context));

        test.setDelay(delay);
        test.setUploadAvg(uploadAvg);
        test.setUploadMax(uploadMax);
        test.setDownloadAvg(downloadAvg);
        test.setDownloadMax(downloadMax);


        // The row is written through ReportMapCRUDUtil under detailReportDir; reportSaved and
        // lastSpeedtest then keep track of the latest saved row.
        ReportMapCRUDUtil.getInstance(context,AppPaths.detailReportDir).insert(test,false);
        reportSaved = true;
        lastSpeedtest = test;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The GPS listener is removed here as well as in onPause.
        gps.removeGpsListener();
        super.onDestroy();
        if (signalDisplay != null) {
            signalDisplay.stopUpdates();
        }
        // Once destroyed is set, showRestartButton skips its view updates if the task finishes
        // later.
        destroyed = true;
        Log.e("speed", "on Destroy");

        // ExecutorCleanupTask runs on a new single-thread executor, so its work stays off the UI
        // thread.
        Executors.newSingleThreadExecutor().execute(new ExecutorCleanupTask(this));

        // A running task is cancelled with interruption; its background loop may still be sleeping
        // when this returns.
        if (speedTask != null) {
            speedTask.cancel(true);
            speedTask = null;
        }
        // phoneInfo is released last, after the task that reads it has been cancelled.
        if (phoneInfo != null) {
            phoneInfo.removeSignal();
        }
    }

}
