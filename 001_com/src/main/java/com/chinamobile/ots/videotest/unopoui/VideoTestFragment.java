/*
 * Runs an in-app video playback test: it loads a page in a WebView and injects a script that
 * reports the first video element's play, pause, timeupdate and ended events through a JavaScript
 * bridge. Those callbacks become buffer and playback measurements. When the current URL is a
 * request URL, a background thread first fetches a JSON answer whose "url" field picks the page to
 * load; otherwise it falls back to an address read from a script file or a built-in page. A 500 ms
 * sampler compares the timeupdate count between ticks: an unchanged count marks buffering, and a
 * rising count ends a buffer and records its duration. Threads and Timers post numbered messages
 * to a Handler, and stopTask is the common end point that writes summary, detail and KPI entries
 * into VideoTestSettings and resets state. Shared flags such as doPlaying, isPlay, isBuffer,
 * start_buffere and testActive are read and written from the bridge thread, timer threads and the
 * handler without locking.
 */
package com.chinamobile.ots.videotest.unopoui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.chinamobile.ots.videotest.MResource;
import com.chinamobile.ots.videotest.OTS_VideoTestDoor;
import com.chinamobile.ots.videotest.data.BufferStack;
import com.chinamobile.ots.videotest.data.VideoTestSettings;
import com.chinamobile.ots.videotest.util.FileUtil;
import com.chinamobile.ots.videotest.util.TimesUtil;
import com.chinamobile.ots.videotest.util.UtilsMethod;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: VideoTestFragment
 * @Description: 在线视频测试核心类
 */
@SuppressWarnings("deprecation")
public class VideoTestFragment extends Fragment {
    public static String TAG = "VIDEOTEST";
    /**
     * Separator between the fields of the KPI strings written to progressKpis, sectionKpis and
     * finalKpis.
     */
    private static final String DOLLAR = "$";

    /**
     * One-shot timer that posts message 0 sixty seconds after the view is created, so a page that
     * is still loading can be forced to play or be failed.
     */
    private Timer pageTimer;
    private TimerTask pageTimerTask;

    /**
     * One-shot timer that posts message 1 after VideoTestSettings.testTime seconds, which ends the
     * test.
     */
    private Timer videoTimer;
    private TimerTask videoTimerTask;

    public static int executeTime_new = 180;

    /**
     * Armed by the first buffering sample of a play. It fires after VideoTestSettings.timeout
     * seconds and ends the test if no buffer has finished by then.
     */
    private Timer timoutTimer;
    private TimerTask timoutTimerTask;

    WebView video_webview;

    /**
     * Buffer durations in ms as strings, or a negative code string when the test fails. getDelay
     * sums the entries with Integer.parseInt, so each entry is meant to be an integer string.
     */
    ArrayList<String> bufferdList;
    /**
     * Wall-clock bounds used for the running progress percentage in message 3. startRealTime is
     * set again when realTime's thread starts.
     */
    long startRealTime;
    long endRealTime;
    private String kpiString;

    private ProgressBar progressBar;// 页面加载进度条

    private String requestUrl = null;

    /**
     * Millisecond bounds of the current stall: set when buffering is first seen and when the count
     * rises again.
     */
    private long startBufferd = 0;
    private long endBufferd = 0;

    /**
     * Lets isWebViewTouch install the touch listener only once.
     */
    private boolean isFristTouch = true;

    /**
     * startTime is set at each page start, startPlayTime at the first play callback, and endTime
     * at page finish and again in stopPlay. getAbstractString replaces either start value with
     * endTime while it is still 0.
     */
    private long startTime = 0;
    private long startPlayTime = 0;
    private long endTime = 0;
    /**
     * Keeps the summary and detail reports to a single write even when stopTask runs more than
     * once.
     */
    private boolean isFirstWrite = true;
    /**
     * Limits the click-to-start hint toast to the first page start.
     */
    private boolean isCallBack = true;

    /**
     * True until the first play callback, which then starts the sampler and log timers;
     * teardown4test sets it back to true.
     */
    private boolean isFirstFrame = true;
    private boolean isPlayEnd = false;
    private boolean isPause = false;
    /**
     * Guards against scheduling the sampler and log timers a second time within one play; reset by
     * teardown4test.
     */
    private boolean isControlTimer = true;
    /**
     * Set by videoBuffering when a stall begins and cleared by videoPlaying when it ends, so each
     * stall is counted once.
     */
    private boolean isBuffer = false;

    /**
     * Set by stopPlay to make MyTimerTask skip all further samples.
     */
    private boolean isThreadExit = false;
    /**
     * Set by every timeupdate and cleared after each compared sample. A rising count ends a buffer
     * only if a timeupdate arrived since the last comparison.
     */
    private boolean isDirty = false;
    private String selectUrl = "";
    /**
     * Number of timeupdate events so far; the sampler compares it with the value it pushed onto
     * stack on the previous tick.
     */
    private int currentCount = 0;

    /**
     * Runs MyTimerTask every 500 ms. stack holds the count pushed on one tick and popped on the
     * next, so counts are compared on every second tick.
     */
    private Timer timer = null;
    private BufferStack stack = new BufferStack();
    private Timer testTimer = null;
    /**
     * Runs MyLogTask every second to add a status line.
     */
    private Timer logTimer = null;

    /**
     * Runs myRunnable, which requests the real play address.
     */
    private Thread downloadThread = null;

    /**
     * Shown while the address request runs, and cancelled by the handler when the request's result
     * message arrives.
     */
    ProgressDialog dialog = null; // 弹出框
    private Activity activity = null; // activity
    private Context context = null;

    // 是否刷新
    boolean isrefresh = true;
    // 是否实际播放
    boolean doPlaying = false;
    /**
     * When false, executeJavaScriptCode appends v.play() for pages that its progress and autoplay
     * branches do not already cover.
     */
    boolean isFirstPlay = true;

    // 缓冲次数
    int video_buffer_count = 0;
    /**
     * Duration of each completed buffer in ms, in order of completion. It is created in onAttach,
     * so it exists before any callback reads it.
     */
    List<Long> buffer_time_list = null;

    // 缓冲时间统计
    private List<String> buffer_times = null;
    /**
     * Duration of the most recent buffer, shown by MsgVideoPlaying.
     */
    private long bufferdtime_current = 0;

    /**
     * Posts to the main looper, for WebView loads requested from any thread.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * Field separator for the summary line built in getAbstractString.
     */
    private String dot = ",";

    /**
     * Milliseconds from page start until the progress equals VideoTestSettings.showRateOfProgress.
     */
    private long signalPrecentDuring = 0;// 页面加载百分比

    // 是否做过
    private boolean alreadyDo = false;

    // 视频缓冲次数
    private int video_buffer_count_record = 0;
    // 是否缓冲
    private boolean start_buffere = false;

    /**
     * Set by stopVideo; afterwards message 1 no longer calls stopTask.
     */
    boolean isTimeOut = false;
    /**
     * Only the first BACK key press stops the test.
     */
    boolean isFristExit = true;
    /**
     * Loop condition for the playVideo and realTime threads; stopTask and onDestroy clear it.
     */
    boolean testActive = true;
    String newwork_type = "N/A";// 网络类型
    private String bufferInfo = "";
    /**
     * Set when a buffer ends; the buffer timeout acts only while it is still false.
     */
    boolean isbufferfinish = false;// 视频缓冲完成

    /**
     * Only the first buffering sample after a play start arms the buffer timeout.
     */
    private boolean isFristTimoutTask = true;

    // 是否在播放
    boolean isPlay = false;

    /**
     * Lets onPageStarted start playVideo only on the first page start for URLs that contain a
     * fixed host substring.
     */
    private boolean isFristLoder = true;// 是否是第一次进入iqiyi网页

    /**
     * Created without a Looper, so it is bound to the looper of the thread that builds the
     * fragment. Overriding dispatchMessage sends every message through this switch.
     */
    Handler myHandler = new Handler() {
        public void dispatchMessage(android.os.Message msg) {
            switch(msg.what) {
                case VideoTestSettings.MSG_PLAYING:
                    MsgVideoPlaying();
                    break; // 播放
                case VideoTestSettings.MSG_BUFFERING:
                    MsgVideoBuffering();
                    break; // 缓冲
                case VideoTestSettings.MSG_REQUETURL_FAILED:
                    // dialog is created in executeTest just before the request thread's result can
                    // arrive. Messages MSG_REQUETURL_FAILED and MSG_REQUETURL_SUCCESS are only sent by
                    // that request thread.
                    dialog.cancel();
                    remotRequestFailed();
                    break;
                case VideoTestSettings.MSG_REQUETURL_SUCCESS:
                    dialog.cancel();
                    // A success message carries the raw response text under "result".
                    Bundle data = msg.getData();
                    VideoTestSettings.realStatusList.add(TimesUtil.getFormatData() + OTS_VideoTestDoor.languageManager.getString("service_request_is_successful"));
                    remoteRequestSuccess(data.getString("result"));
                    break;
                case VideoTestSettings.MSG_BUFFER_TIMEOUT:
                    MsgVideoTimeout();
                    break;
                // Page timeout: this acts only while the page is under 100%, the URL is not an
                // autoplay URL (isAutoPlayUrl == 0) and no play event has come. It injects the
                // script with play, then ends the test after 3 s if playback still has not
                // started.
                case 0:
                    if (video_webview != null && video_webview.getProgress() < 100 && UnPopUtil.isAutoPlayUrl(VideoTestSettings.currentURL) == 0 && !doPlaying) {
                        isFirstPlay = false;
                        executeJavaScriptCode();
                        // The 3 s wait runs on its own thread so the handler thread is not
                        // blocked; stopTask then runs on that thread. The code -1101 is added only
                        // when bufferdList is still empty.
                        new Thread(new Runnable() {
                            public void run() {
                                try {
                                    Thread.sleep(3000);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (!doPlaying) {
                                    if (bufferdList.size() <= 0) {
                                        bufferdList.add("-1101");
                                    }
                                    stopTask();
                                }
                            }
                        }).start();
                    }
                    break;
                // The test duration has elapsed. The isTimeOut check skips stopTask once stopVideo
                // has already run.
                case 1:
                    if (video_webview != null && !isTimeOut) {
                        stopTask();
                    }
                    break;
                // Reinjects the script, then sets isFirstPlay to true so that later injections add
                // v.play() only through the progress or autoplay branches.
                case 2:
                    executeJavaScriptCode();
                    isFirstPlay = true;
                    break;
                // Running progress string: elapsed ms, completed buffers, first buffer ms (0 if
                // none) and URL, then the elapsed time as a percentage of testTime. For example,
                // 45000 ms with testTime 180 gives 45000*100/180000 = 25%, using integer division.
                case 3:
                    endRealTime = System.currentTimeMillis();
                    if (buffer_time_list.size() <= 0) {
                        VideoTestSettings.progressKpis = (endRealTime - startRealTime) + "(ms)" + DOLLAR + video_buffer_count + DOLLAR + 0 + "(ms)" + DOLLAR + VideoTestSettings.currentURL;
                    } else {
                        VideoTestSettings.progressKpis = (endRealTime - startRealTime) + "(ms)" + DOLLAR + video_buffer_count + DOLLAR + buffer_time_list.get(0) + "(ms)" + DOLLAR + VideoTestSettings.currentURL;
                    }
                    VideoTestSettings.progressKpis = VideoTestSettings.progressKpis + DOLLAR + (((endRealTime - startRealTime) * 100) / (VideoTestSettings.testTime * 1000)) + "%";
                    break;
                case VideoTestSettings.MSG_REFRESHTEXT:
                    setText();
                    break;
                default:
                    break;
            }
        };
    };

    private Runnable myRunnable = new Runnable() {
        public void run() {// 线程
            getRealVideoUrl();// 请求并得到广播地址
        }
    };

    /**
     * Takes the Activity from getActivity() rather than the parameter. buffer_time_list is built
     * here so that it exists before onCreateView starts any timers.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = getActivity();
        buffer_time_list = new ArrayList<Long>();
        context = getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(MResource.getIdByName(context, "layout", "ots_videotest_auto_engine_video_test_fragment_layout"), null);

        // Marks the start of the test for progress reporting; realTime's thread sets startRealTime
        // again moments later.
        startRealTime = System.currentTimeMillis();
        startAllRealTime = System.currentTimeMillis();
        initView(view);
        initWebView();

        // A request URL first needs the real address, which executeTest fetches. Any other URL
        // loads directly, and the intent extra gates loading on the non-HTML5 path.
        if (UnPopUtil.isVideoRequestURL(VideoTestSettings.currentURL)) {
            executeTest(UnPopUtil.getUrl());
        } else {
            boolean isVideoPlayURL = activity.getIntent().getBooleanExtra("isVideoPlayURL", false);
            runTest(UnPopUtil.getUrl(), isVideoPlayURL);
        }
        // Both timers require video_webview, which initView has just set, and both are scheduled
        // after the load call.
        isPageTimeOut();
        isPlayTimeout();
        realTime();
        return view;
    }

    /*
     * 未播放时定时发送播放消息，1s一次
     */
    private void playVideo() {
        // Sends message 2 on a background thread, because the loop sleeps between sends.
        new Thread() {
            public void run() {
                // The loop has no time limit. It stops when isPlay becomes true after a buffer
                // ends, or when the test has finished or the fragment is destroyed. While it runs
                // it keeps reinjecting the script every second.
                while (!isPlay && testActive) {
                    try {
                        Message msg = new Message();
                        msg.what = 2;
                        if (myHandler != null) {
                            myHandler.sendMessage(msg);
                        }
                        Thread.sleep(1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
        }.start();
    }

    /**
     * One-shot timer for the full test length, with the value converted from seconds. For example,
     * testTime 180 schedules the end at 180000 ms.
     */
    private void isPlayTimeout() {
        if (video_webview != null) {
            videoTimer = new Timer();
            videoTimerTask = new TimerTask() {
                @Override
                public void run() {
                    Message msg = new Message();
                    msg.what = 1;
                    if (myHandler != null) {
                        myHandler.sendMessage(msg);
                    }
                }
            };
            videoTimer.schedule(videoTimerTask, VideoTestSettings.testTime * 1000);
        }
    }

    /**
     * One-shot page timeout fixed at 60000 ms from view creation.
     */
    private void isPageTimeOut() {
        if (video_webview != null) {
            pageTimer = new Timer();
            pageTimerTask = new TimerTask() {
                @Override
                public void run() {
                    Message msg = new Message();
                    msg.what = 0;
                    if (myHandler != null) {
                        myHandler.sendMessage(msg);
                    }
                }
            };
            pageTimer.schedule(pageTimerTask, 60000);
        }
    }

    long startAllRealTime;
    long endAllRealTime;

    /**
     * Drives message 3 every 3 s, so the progress KPIs refresh while the test runs.
     */
    private void realTime() {
        new Thread(new Runnable() {
            public void run() {
                startRealTime = System.currentTimeMillis();
                // Loops until stopTask clears testActive, updating the progress KPIs every 3 s.
                while (testActive) {
                    Message msg = new Message();
                    msg.what = 3;
                    if (myHandler != null) {
                        myHandler.sendMessage(msg);
                    }
                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * 提取数据
     *
     * @param view
     */
    private void initView(View view) {// 初始化页面
        // Resource ids are looked up by name through MResource with the application context.
        video_webview = (WebView) view.findViewById(MResource.getIdByName(activity.getApplication(), "id", "video_webview"));
        progressBar = (ProgressBar) view.findViewById(MResource.getIdByName(activity.getApplication(), "id", "loadprogressbar"));
        progressBar.setProgress(0);
        newwork_type = UtilsMethod.getcurrentNetwork(activity);
        // bufferdList is created here, so bridge callbacks and error callbacks that touch it rely
        // on onCreateView having run.
        bufferdList = new ArrayList<String>();
    }

    /**
     * webView基础配置
     */

    @JavascriptInterface
    @SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
    private void initWebView() {
        // webview初始化
        video_webview.getSettings().setSupportZoom(true);
        video_webview.getSettings().setBuiltInZoomControls(true);
        video_webview.getSettings().setUseWideViewPort(true);
        video_webview.getSettings().setJavaScriptEnabled(true);
        video_webview.getSettings().setDomStorageEnabled(true);
        video_webview.getSettings().setAppCacheEnabled(true);
        // Registers the bridge under "demo", the name the injected script calls as window.demo.
        video_webview.addJavascriptInterface(new DemoJavaScriptInterface(), "demo");
        video_webview.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_BACK)) {

                    // Returning false below leaves the BACK key unconsumed, so it still reaches
                    // the rest of the key handling after the test is stopped.
                    if (video_webview != null && isFristExit) {
                        isFristExit = false;
                        stopTask();
                    }
                }
                return false;
            }
        });
        video_webview.setWebChromeClient(new MyWebChromeClient());
        video_webview.setWebViewClient(new MyWebViewClient());
    }

    /**
     * Builds the buffer summary text from the largest, smallest and total buffer durations; with
     * no buffers it uses the zero-buffer text. The refresh thread calls it through MSG_REFRESHTEXT
     * every 500 ms.
     */
    public void setText() {
        if (buffer_time_list != null && !buffer_time_list.isEmpty()) {
            bufferInfo = OTS_VideoTestDoor.languageManager.getString("video_buffere_time", Collections.max(buffer_time_list), Collections.min(buffer_time_list), getTotalBuffereTime());
        } else {
            bufferInfo = OTS_VideoTestDoor.languageManager.getString("video_bufere_info_zero");
        }

    }

    /**
     * Sums all buffer durations in ms. For example, [1200, 800] gives 2000; a null or empty list
     * gives 0.
     */
    private long getTotalBuffereTime() {
        long totalBufferedTime = 0;
        if (buffer_time_list != null) {
            for (int i = 0; i < buffer_time_list.size(); i++) {
                totalBufferedTime = totalBufferedTime + buffer_time_list.get(i);
            }
        }
        return totalBufferedTime;
    }

    // 请求失败
    final void remotRequestFailed() {
        // On request failure the address comes from the script file or the built-in page, and it
        // is loaded with isVideoPlayURL true so runTest always loads it.
        selectUrl = getDefaultUrl(VideoTestSettings.taskItemScriptPath);// 获得默认
        VideoTestSettings.realStatusList.add(TimesUtil.getFormatData() + OTS_VideoTestDoor.languageManager.getString("service_request_failed_plz_go_to_the_default") + selectUrl + OTS_VideoTestDoor.languageManager.getString("plz_select_the_test_video"));
        runTest(selectUrl, true);
        VideoTestSettings.currentURL = selectUrl;
    }

    // 请求成功
    final void remoteRequestSuccess(String data) {

        try {// 取到url
            // If parsing fails or the field is missing, selectUrl keeps its earlier value, which
            // starts as an empty string, and the empty check below then picks the default.
            JSONObject jsonObject = new JSONObject(data);
            selectUrl = jsonObject.getString("url");

        } catch(JSONException e) {
            e.printStackTrace();
        }
        if (selectUrl != null && !"".equals(selectUrl)) {
            VideoTestSettings.realStatusList.add(TimesUtil.getFormatData() + OTS_VideoTestDoor.languageManager.getString("broadcast_address_request_is_successful"));
        } else {
            VideoTestSettings.realStatusList.add(TimesUtil.getFormatData() + OTS_VideoTestDoor.languageManager.getString("broadcast_address_is_empty"));
            selectUrl = getDefaultUrl(VideoTestSettings.taskItemScriptPath);
        }
        // currentURL is updated after the load call; the page callbacks that read it are delivered
        // later on the UI thread.
        runTest(selectUrl, true);
        VideoTestSettings.currentURL = selectUrl;
    }

    /*
     * 加载页面，是否是h5
     * @param url
     */
    public void runTest(String url, boolean isVideoPlayURL) {
        // In HTML5 mode the URL loads at once. Otherwise the load is posted to the main looper and
        // happens only when isVideoPlayURL is true; with false, nothing is loaded.
        if (VideoTestSettings.isHtml5) {
            video_webview.loadUrl(url);
        } else {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (isVideoPlayURL){
                        video_webview.loadUrl(url);
                    }
                }
            });
        }

    }

    /*
     * 播放超时
     */
    final void MsgVideoTimeout() {
        // Adds a KPI line and then stops. stopTask adds a second KPI line through
        // playEndAndGenerateReport.
        VideoTestSettings.realStatusList.add(getKpiString()); // 测试结果
        stopTask(); // 停止测试任务
    }

    /*
     * 视频缓冲事件
     */
    final void MsgVideoBuffering() {
        start_buffere = true;
        Toast.makeText(activity, OTS_VideoTestDoor.languageManager.getString("in_the_video_buffer") + "......", Toast.LENGTH_SHORT).show();
        // For example, after two completed buffers the third stall is reported as buffer 3.
        video_buffer_count_record = video_buffer_count + 1;
        String status = OTS_VideoTestDoor.languageManager.getString("realStatusStr", video_buffer_count_record);
        VideoTestSettings.realStatusList.add(TimesUtil.getFormatData() + status);
        VideoTestSettings.realStatusList.add(TimesUtil.getFormatData() + OTS_VideoTestDoor.languageManager.getString("in_the_video_buffer"));
    }

    final void MsgVideoPlaying() {
        start_buffere = false;
        // bufferdtime_current was set by videoPlaying before it sent MSG_PLAYING, so this line
        // shows the stall that just ended.
        String realStatusEnd = OTS_VideoTestDoor.languageManager.getString("realStatusStr_end", video_buffer_count_record, bufferdtime_current);
        VideoTestSettings.realStatusList.add("\"" + TimesUtil.getFormatData() + realStatusEnd + "\"");
        Toast.makeText(activity.getApplication(), OTS_VideoTestDoor.languageManager.getString("in_the_video_playback") + ".......", Toast.LENGTH_SHORT).show();
        VideoTestSettings.realStatusList.add(TimesUtil.getFormatData() + OTS_VideoTestDoor.languageManager.getString("start_play_video"));
        VideoTestSettings.realStatusList.add(TimesUtil.getFormatData() + OTS_VideoTestDoor.languageManager.getString("in_the_video_playback") + ".......");
    }

    /*
     * 注入js，监听video标签的播放事件，并按进度和地址决定暂停或播放
     */
    final void executeJavaScriptCode() {
        // The script takes the first video element and, if there is none, reports it through
        // noVideoTagCallBack. Each injection adds another set of listeners. The sampler only
        // checks whether the count is unchanged or rising, so duplicate timeupdate calls do not
        // change buffer detection.
        String js = "javascript: var v=document.getElementsByTagName('video')[0];if(typeof v == 'undefined'){window.demo.noVideoTagCallBack();}v.addEventListener('play',function(){window.demo.play();},true);v.addEventListener('pause',function(){window.demo.pause();},true);v.addEventListener('timeupdate',function(){window.demo.timeupdate();},true);v.addEventListener('ended',function(){window.demo.ended();},true);";
        // For URLs containing a fixed host substring, the script also clears the page's
        // localStorage.
        if (VideoTestSettings.currentURL.contains("qq")) {
            js = js + "var s=window.localStorage;if(s){s.clear();}";
        }
        // The first matching branch wins. At 20% progress or less the video is paused; an autoplay
        // URL plays except on two host substrings; otherwise it plays only when isFirstPlay is
        // false. For example, progress 15 always appends v.pause().
        if (video_webview.getProgress() <= 20) {
            js = js + "v.pause();";
        } else if (UnPopUtil.isAutoPlayUrl(VideoTestSettings.currentURL) == 1) {
            if (!VideoTestSettings.currentURL.contains("youku") && !VideoTestSettings.currentURL.contains("ifeng")) {
                js = js + "v.play();";
            }
        } else if (!isFirstPlay) {
            js = js + "v.play();";
        }
        // A javascript: URL runs the script inside the current page rather than navigating.
        video_webview.loadUrl(js);
    }

    class MyWebViewClient extends WebViewClient {
        /*
         * 重写WebViewClient类的shouldOverrideUrlLoading()方法.
         */
        @SuppressLint("NewApi")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // 拦截跳转到客户端的链接
            if (url.contains("leclient")) {
                return true;
            }
            if (url.contains("ifengvideoplayer")) {
                return true;
            }

            if (url.contains("letvclient")) {
                return true;
            }

            if (url.contains("xunlei")) {
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @SuppressLint("NewApi")
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // playVideo starts only once, on the first page start, for URLs with this host
            // substring.
            if (VideoTestSettings.currentURL.contains("iqiyi") && isFristLoder) {
                playVideo();
                isFristLoder = false;
            }
            // startTime is reset on each page start, including redirects, so the page load time is
            // measured from the last start.
            startTime = System.currentTimeMillis();
            // The hint is chosen from UnPopUtil.getUrl() rather than currentURL.
            String info = isAutoPlay(UnPopUtil.getUrl());
            if (!(info == null || info.equals("")) && isCallBack) {
                Toast.makeText(activity, info, Toast.LENGTH_LONG).show();
                isCallBack = false;
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Clearing stack makes the sampler begin a new push/pop pair after the page finishes.
            stack.clear();
            endTime = System.currentTimeMillis();

            long duration = endTime - startTime;// 页面全部加载时间
            if (signalPrecentDuring >= duration || signalPrecentDuring == 0) {
                signalPrecentDuring = duration;
            }
            // signalPrecentDuring is zeroed so the next page's threshold timing starts empty.
            signalPrecentDuring = 0;
            // Starts the retry loop that injects with play for non-autoplay URLs.
            isQQUrl();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Error code -2 is WebViewClient.ERROR_HOST_LOOKUP. Its code -2010 is recorded only
            // when no other result is stored, but every error ends the test.
            if (errorCode == -2 && (bufferdList.size() <= 0)) {
                bufferdList.add("-2010");
            }
            Toast.makeText(activity, "页面加载,URL:" + failingUrl + "失败，请检查网络连接！", Toast.LENGTH_LONG).show();
            VideoTestSettings.realStatusList.add(TimesUtil.getFormatData() + "页面加载失败，请检查网络连接!");
            VideoTestSettings.realStatusList.add(getKpiString());
            stopTask();
        }
    }

    /**
     * @ClassName: MyWebChromeClient
     * @Description: 页面加载进度条
     */
    class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            try {
                if (!VideoTestSettings.currentURL.contains("iqiyi")) {
                    executeJavaScriptCode();
                }
                isWebViewTouch();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (newProgress == 0) {
                progressBar.setVisibility(View.VISIBLE);
            }
            progressBar.setProgress(newProgress);
            progressBar.postInvalidate();
            // Equality is required, so a jump past the threshold is never timed. For example, with
            // threshold 50, progress going 40 → 60 leaves signalPrecentDuring unset.
            if (newProgress == VideoTestSettings.showRateOfProgress && !alreadyDo) {
                long t2 = System.currentTimeMillis();
                signalPrecentDuring = t2 - startTime;
                alreadyDo = true;
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // The "|title" suffix tags the entry type, as "|detailTitle" and "|detailContent" do
            // in the reports.
            VideoTestSettings.realStatusList.add(title + "|title");
        }
    }

    /**
     * js对外接口
     */
    final class DemoJavaScriptInterface {

        /*
         * 播放
         */
        @JavascriptInterface
        public void play() {
            // 确认实际播放
            doPlaying = true;
            // The first play resets the per-play flags and starts the sampler and log timers once;
            // isControlTimer blocks a second start.
            if (isFirstFrame) {
                isbufferfinish = false;
                isFristTimoutTask = true;
                isPlayEnd = false;
                isBuffer = false;
                isFirstFrame = false;
                isThreadExit = false;
                isPause = false;
                if (isControlTimer) {
                    startPlayTime = System.currentTimeMillis();
                    workThread();
                    StartLogThread();
                    isControlTimer = false;
                }
            }
            // A later play after a pause clears isPause so sampling and playback logging resume,
            // unless playback has already ended.
            if (!isPlayEnd && isPause) {
                isPause = false;
            }
        }

        /*
         * 暂停
         */
        @JavascriptInterface
        public void pause() {
            // While paused, MyTimerTask skips samples and MyLogTask adds no playback lines.
            if (!isPlayEnd) {
                isPause = true;
            }
        }

        /*
         * 更新
         */
        @JavascriptInterface
        public synchronized void timeupdate() {
            // synchronized keeps concurrent bridge calls from losing increments.
            currentCount++;
            isDirty = true;
        }

        /*
         * 完成
         */
        @JavascriptInterface
        public void ended() {
            // WebView methods must run on the UI thread, so onResume is posted to the view rather
            // than called on the bridge thread.
            video_webview.post(new Runnable() {
                @Override
                public void run() {
                    video_webview.onResume();
                }
            });

        }

        /*
         * 无Video 标签
         */
        @JavascriptInterface
        public void noVideoTagCallBack() {
            // "无播放控件"
            bufferdList.add("-1102");
        }
    }

    private void playEndAndGenerateReport() {
        VideoTestSettings.realStatusList.add(TimesUtil.getFormatData() + OTS_VideoTestDoor.languageManager.getString("test_report_has_been_generated"));
        try {
            // Order matters here: getAbstractString may fill an empty bufferdList with a failure
            // code, which getKpiString then sums. getDetailString copies the status lines before
            // the KPI line is added.
            if (isFirstWrite) {
                isFirstWrite = false;
                getAbstractString();
                getDetailString();
            }
            VideoTestSettings.realStatusList.add(getKpiString());
        } catch (Exception e) {
            VideoTestSettings.realStatusList.add(TimesUtil.getFormatData() + OTS_VideoTestDoor.languageManager.getString("test_report_generation_failure"));
            e.printStackTrace();
        }

    }

    /**
     * stopTask can run from the handler, timer threads and helper threads, and may run more than
     * once. isFirstWrite keeps the reports single, and clearing testActive ends the looping
     * threads.
     */
    public void stopTask() {
        stopVideo(); // 停止测试
        playEndAndGenerateReport(); // 生成报告
        doPlaying = false;
        testActive = false;
        isFirstPlay = true; // 重置是否调用java脚本
        VideoTestSettings.realStatusList.add(TimesUtil.getFormatData() + OTS_VideoTestDoor.languageManager.getString("end_of_the_video_test")); // 结束测试
        // The lists and count are cleared only after the report has read them.
        bufferdList.clear(); // 清除缓冲列表
        buffer_time_list.clear(); // 清除缓冲时间列表
        video_buffer_count = 0;
        // clearWebView and teardown4test run inside try so that an exception does not skip the
        // remaining resets or VideoTestSettings.isTestFinish.
        try {
            clearWebView(); // 重置webview
            teardown4test(); // 重置数据
        } catch (Exception e) {
            e.printStackTrace();
        }
        isrefresh = false;
        bufferdtime_current = 0;
        VideoTestSettings.isTestFinish = true; // 测试完成
    }

    private void clearWebView() {
        // Session cookies are removed, and the WebView calls are posted because stopTask may run
        // off the UI thread.
        CookieSyncManager.createInstance(activity);
        CookieSyncManager.getInstance().startSync();
        CookieManager.getInstance().removeSessionCookie();
        if (video_webview != null) {
            // webview重置
            video_webview.post(new Runnable() {
                @Override
                public void run() {
                    video_webview.clearHistory();
                    video_webview.clearView();
                    video_webview.clearCache(true);
                    video_webview.clearFormData();
                    video_webview.loadUrl("");
                    video_webview.invalidate();
                }
            });
        }
    }

    public void teardown4test() throws NullPointerException {
        // Stops all timers first, then resets the timing and per-play flags so a later play starts
        // fresh.
        stopTimer();
        startBufferd = 0;
        endBufferd = 0;
        startTime = 0;
        startPlayTime = 0;
        endTime = 0;
        isControlTimer = true;
        isFirstFrame = true;
        isPlay = false;
        currentCount = 0;
        stack.clear();
        if (activity != null) {
            // Deletes each direct child of the cache directory, then the directory itself, then
            // the two WebView database files by name.
            File file = activity.getCacheDir();
            if (file != null && file.exists() && file.isDirectory()) {
                File[] files = file.listFiles();
                for (File f : files) {
                    f.delete();
                }
                file.delete();
            }
            activity.deleteDatabase("webview.db");
            activity.deleteDatabase("webviewCache.db");
        }
    }

    /**
     * Each timer is cancelled and nulled. A cancelled Timer cannot schedule again, so workThread
     * and StartLogThread must create new ones.
     */
    private void stopTimer() {
        if (testTimer != null) {
            testTimer.cancel();
            testTimer = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (logTimer != null) {
            logTimer.cancel();
            logTimer = null;
        }

        if (pageTimer != null) {
            pageTimer.cancel();
            pageTimer = null;
        }
        if (videoTimer != null) {
            videoTimer.cancel();
            videoTimer = null;
        }

        if (timoutTimer != null) {
            timoutTimer.cancel();
            timoutTimer = null;
        }
    }

    /*
     * 停止测试
     */
    private void stopVideo() {
        if (video_webview != null) {
            // onPause is posted to the UI thread because stopVideo may be called from a background
            // thread.
            video_webview.post(new Runnable() {
                @Override
                public void run() {
                    video_webview.onPause();
                }
            });
        }
        stopPlay();
        // isPlayEnd stops pause tracking and playback log lines; isTimeOut makes message 1 skip
        // stopTask.
        isPlayEnd = true;
        isTimeOut = true;
    }

    public void stopPlay() {
        // isThreadExit halts the sampler, and endTime becomes the test end used by the summary and
        // the play duration.
        isThreadExit = true;
        endTime = System.currentTimeMillis();
        if (activity != null) {
            VideoTestSettings.realStatusList.add(TimesUtil.getFormatData() + OTS_VideoTestDoor.languageManager.getString("video_playback_complete"));
        }
    }

    public void executeTest(String requestUrl) {
        bufferdtime_current = 0;
        this.requestUrl = requestUrl;
        // Each request-driven test starts with an empty status list.
        VideoTestSettings.realStatusList.clear();
        VideoTestSettings.realStatusList.add(TimesUtil.getFormatData() + OTS_VideoTestDoor.languageManager.getString("video_test_began"));
        VideoTestSettings.realStatusList.add(OTS_VideoTestDoor.languageManager.getString("test_the_basic_configuration") + "\n" + OTS_VideoTestDoor.languageManager.getString("overtime_with_colon") + VideoTestSettings.timeout + OTS_VideoTestDoor.languageManager.getString("second_with_bracket"));
        downloadThread = new Thread(myRunnable); // new thread
        downloadThread.start();
        // Any earlier dialog is dismissed before the new one is shown.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = new ProgressDialog(activity); // 生成进度条
        dialog = ProgressDialog.show(activity, OTS_VideoTestDoor.languageManager.getString("expandrive"), OTS_VideoTestDoor.languageManager.getString("was_connecting") + "....");
    }

    /*
     * @Title: getDetailString @Description: 输出详情 @param @return void @throws
     */
    private void getDetailString() {
        // Copies each status line, with a "|detailContent" suffix, under one title entry.
        int count = VideoTestSettings.realStatusList.size();
        String detailTitle = OTS_VideoTestDoor.languageManager.getString("video_test_types_video_playback_test");
        VideoTestSettings.detailReport.add(detailTitle + "|detailTitle");
        for (int index = 0; index < count; index++) {
            VideoTestSettings.detailReport.add(VideoTestSettings.realStatusList.get(index) + "|detailContent");
        }
    }

    /*
     * @Title: getAbstractString @Description: 输出概览 @param @return void @throws
     */

    private void getAbstractString() {
        // Comma-separated summary: start, end, network type, test name, URL, buffer count, delay
        // list and play duration. If play never started, startPlayTime becomes endTime and the
        // duration is 0.
        if (startTime == 0) {
            startTime = endTime;
        }

        if (startPlayTime == 0) {
            startPlayTime = endTime;
        }
        if (video_buffer_count == 0) {
            video_buffer_count = 1;
        }
        String summaryTitle = OTS_VideoTestDoor.languageManager.getString("summary_header_WithoutNet");
        VideoTestSettings.summaryReport.add(summaryTitle + "|summaryTitle");
        StringBuilder sb = new StringBuilder();

        sb.append(UtilsMethod.sdFormat.format(startTime)).append(dot);
        sb.append(UtilsMethod.sdFormat.format(endTime)).append(dot);
        sb.append(UtilsMethod.getCurrentNetworkUseMethoddispatchNetWorkTypes(activity)).append(dot);
        sb.append(OTS_VideoTestDoor.languageManager.getString("video_a_video_playback_test")).append(dot);
        sb.append(VideoTestSettings.currentURL).append(dot);
        sb.append(video_buffer_count).append(dot);
        sb.append(getAllDelayStr()).append(dot);
        sb.append(endTime - startPlayTime);

        VideoTestSettings.summaryReport.add(sb.toString() + "|summaryContent");

        // End-of-test progress string in the same layout as message 3, with the percentage fixed
        // at 100%.
        endAllRealTime = System.currentTimeMillis();
        if (buffer_time_list.size() <= 0) {
            VideoTestSettings.progressKpis = (endRealTime - startRealTime) + "(ms)" + DOLLAR + video_buffer_count + DOLLAR + 0 + "(ms)" + DOLLAR + VideoTestSettings.currentURL;
        } else {
            VideoTestSettings.progressKpis = (endRealTime - startRealTime) + "(ms)" + DOLLAR + video_buffer_count + DOLLAR + buffer_time_list.get(0) + "(ms)" + DOLLAR + VideoTestSettings.currentURL;
        }
        VideoTestSettings.progressKpis = VideoTestSettings.progressKpis + DOLLAR + "100%";
        // For example, bufferdList ["1200","800"] gives getAllDelayStr "\"1200, 800\"". Its first
        // comma part without the quote is 1200, so sectionKpis gets 1200$URL$count$1200,
        // 800$duration; finalKpis adds (ms) units.
        VideoTestSettings.sectionKpis.append(getAllDelayStr().split(",")[0].replace("\"", "") + "$" + VideoTestSettings.currentURL + DOLLAR + video_buffer_count + DOLLAR + getAllDelayStr().replace("\"", "") + DOLLAR + (endTime - startPlayTime));
        VideoTestSettings.finalKpis.append(getAllDelayStr().split(",")[0].replace("\"", "") + "(ms)$" + VideoTestSettings.currentURL + DOLLAR + video_buffer_count + DOLLAR + getAllDelayStr().replace("\"", "") + "(ms)" + DOLLAR + (endTime - startPlayTime) + "(ms)");
    }

    private String getKpiString() {
        // Each buffer in ms is divided by 1000 and formatted with UtilsMethod.decFormat; with no
        // buffers the list holds "0".
        buffer_times = new ArrayList<String>();
        if (buffer_time_list != null && buffer_time_list.size() > 0) {
            for (long time : buffer_time_list) {
                buffer_times.add(UtilsMethod.decFormat.format(time * 1.0 / 1000));
            }
        } else {
            buffer_times.add("0");
        }
        String kpiBase = getDelay() + "(ms)" + DOLLAR + video_buffer_count_record + DOLLAR + buffer_times.toString() + "(s)" + DOLLAR + UtilsMethod.decFormat.format((getTotalBuffereTime() * 1.0) / 1000) + "(s)" + DOLLAR;
        // The result is success only when the summed delay is positive. Negative codes such as
        // ["-1101"] sum to -1101 and give fail.
        if (getDelay() > 0) {
            kpiBase += "success";
        } else {
            kpiBase += "fail";
        }
        kpiString = bufferInfo + "|result|" + kpiBase + "|kpi"; //$NON-NLS-1$
        return kpiString;
    }

    // 获取缓冲时延列表字符串
    private String getAllDelayStr() {
        try {
            // An empty list gets a code. Without play it is -1104 for two host substrings and
            // VideoTestSettings.playFaile otherwise. With play but no stall it is playFaile, and
            // with a stall it is "0" if a buffer finished and -1103 if not.
            if (bufferdList.size() <= 0) {
                if (!doPlaying) {
                    if (VideoTestSettings.currentURL.contains("youku") || VideoTestSettings.currentURL.contains("ifeng")) {
                        bufferdList.add("-1104");
                    } else {
                        bufferdList.add(VideoTestSettings.playFaile);
                    }
                } else {
                    if (!start_buffere) {
                        bufferdList.add(VideoTestSettings.playFaile);
                    } else {
                        if (isPlay) {
                            bufferdList.add("0");
                        } else {
                            bufferdList.add("-1103");
                        }
                    }
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        String str = bufferdList.toString();
        // List.toString's brackets become double quotes. For example, [1200, 800] becomes "1200,
        // 800".
        str = str.replace("[", "\"").replace("]", "\"");
        return str;
    }

    private int getDelay() {
        int delay = 0;
        try {
            // This fill mirrors getAllDelayStr, except that a stall always adds "0"; if
            // getAllDelayStr ran first, the list is already non-empty.
            if (bufferdList.size() <= 0) {
                if (!doPlaying) {
                    if (VideoTestSettings.currentURL.contains("youku") || VideoTestSettings.currentURL.contains("ifeng")) {
                        bufferdList.add("-1104");
                    } else {
                        bufferdList.add(VideoTestSettings.playFaile);
                    }
                } else {
                    if (!start_buffere) {
                        bufferdList.add(VideoTestSettings.playFaile);
                    } else {
                        bufferdList.add("0");
                    }
                }
            }
            // If any entry fails to parse, summing stops and the sum so far is returned. For
            // example, ["1200","800"] returns 2000.
            for (int i = 0; i < bufferdList.size(); i++) {
                delay += Integer.parseInt(bufferdList.get(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return delay;
    }

    /**
     * 从本地脚本文件读取默认地址，读不到则使用代码里写死的地址
     *
     * @param scriptPath 脚本文件路径
     * @return
     */
    private String getDefaultUrl(String scriptPath) {
        String defaultUrl = null;
        // A null path, a missing file or empty file content gives the built-in page. File content
        // that is itself a request URL is mapped to a fixed page by setDefultUrl.
        if (scriptPath != null) {
            File file = new File(scriptPath);
            if (file.exists()) {
                defaultUrl = FileUtil.ReadFile(file);
                if (defaultUrl == null || "".equals(defaultUrl)) {
                    defaultUrl = "http://m.iqiyi.com/v_19rrlayj6w.html";
                } else {
                    if (UnPopUtil.isVideoRequestURL(defaultUrl)) {
                        defaultUrl = setDefultUrl(defaultUrl);
                    }
                }
            } else {
                defaultUrl = "http://m.iqiyi.com/v_19rrlayj6w.html";
            }
        } else {
            defaultUrl = "http://m.iqiyi.com/v_19rrlayj6w.html";
        }
        return defaultUrl;
    }

    /**
     * 数据采集
     */
    private void workThread() {
        if (timer == null) {
            timer = new Timer();
        }
        // Starts sampling at once and repeats every 500 ms, reusing an existing timer if one is
        // set.
        timer.schedule(new MyTimerTask(), 0, 500);
    }

    private void StartLogThread() {
        if (logTimer == null) {
            logTimer = new Timer("logTimer");
        }
        // Named timer that adds one status line per second, starting at once.
        logTimer.schedule(new MyLogTask(), 0, 1000);
    }

    class MyTimerTask extends TimerTask {
        @Override
        public void run() {
            // Example: a tick pushes 40, and if the next tick still sees 40 the video is
            // buffering. If it sees 52 after at least one timeupdate, a running stall ends; then
            // the following tick pushes again.
            if (!isThreadExit && !isPause) {
                if (stack.isEmpty()) {
                    stack.push(currentCount);
                } else {
                    int previousCount = stack.pop();
                    if (currentCount == previousCount) {
                        videoBuffering();
                    } else {
                        if (isDirty && (currentCount > previousCount)) {
                            videoPlaying();
                        }
                    }
                    // isDirty is cleared only on comparison ticks, so each comparison covers the
                    // timeupdates of its own pair of ticks.
                    isDirty = false;
                }
            }
        }
    }

    class MyLogTask extends TimerTask {
        @Override
        public void run() {
            // While a stall is active both flags are set, so a buffering line is added each
            // second; a playback line is added only when not ended, not paused and neither flag is
            // set.
            if (isBuffer && start_buffere) {
                VideoTestSettings.realStatusList.add(TimesUtil.getFormatData() + OTS_VideoTestDoor.languageManager.getString("in_the_video_buffer"));
            }
            if (!isPlayEnd && !isPause) {
                if (!isBuffer && !start_buffere) {
                    VideoTestSettings.realStatusList.add(TimesUtil.getFormatData() + OTS_VideoTestDoor.languageManager.getString("in_the_video_playback"));
                }
            }
        }
    }

    /**
     * 请求视频播放地址
     */
    final void getRealVideoUrl() {
        // Runs on downloadThread. finally sends one message on every path, and a response counts
        // as success only if it is non-empty and contains the text "url".
        VideoTestSettings.realStatusList.add(TimesUtil.getFormatData() + OTS_VideoTestDoor.languageManager.getString("started_to_ask_for_video_broadcast_address"));
        InputStream in = null;
        String resultStr = null;
        try {
            in = requestServer();
            resultStr = inputStream2String(in);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Message msg = new Message();
            if (resultStr != null && !"".equals(resultStr) && resultStr.contains("url")) {
                Bundle d = new Bundle();
                d.putString("result", resultStr);
                msg.setData(d);
                msg.what = VideoTestSettings.MSG_REQUETURL_SUCCESS;
                myHandler.sendMessage(msg);
            } else {
                msg.what = VideoTestSettings.MSG_REQUETURL_FAILED;
                myHandler.sendMessage(msg);
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    /**
     * 请求方法
     *
     * @return
     */
    private InputStream requestServer() {
        // Plain GET with 5 s connect and read timeouts. The caller reads the returned stream and
        // closes it.
        InputStream in = null;
        try {
            URL url = new URL(requestUrl);
            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            con.setRequestMethod("GET");
            con.setConnectTimeout(5000);// 响应超时
            con.setReadTimeout(5000);// 读取超时
            con.connect();
            if (con.getResponseCode() != 200) {
                return null;
            }
            in = con.getInputStream();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return in;
    }

    /**
     * 把InputStream转成字符串并返回
     *
     * @param in
     * @return
     */
    private String inputStream2String(InputStream in) {
        // Lines are joined without separators; a null stream yields an empty string and a read
        // error yields null, and both fail the request.
        StringBuffer sb = new StringBuffer();
        String line = "";
        BufferedReader br = null;
        if (in != null) {
            br = new BufferedReader(new InputStreamReader(in));
            try {
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
        return sb.toString();
    }

    /*
     * 视频缓冲
     */
    private void videoBuffering() {
        // Only the first unchanged sample of a stall records the start and sends MSG_BUFFERING;
        // later unchanged samples change nothing.
        if (!isBuffer) {
            isBuffer = true;
            startBufferd = System.currentTimeMillis();
            Message msg = new Message();
            msg.what = VideoTestSettings.MSG_BUFFERING;
            myHandler.sendMessage(msg);
        }
        if (isFristTimoutTask) {
            timoutTimerTask();
            isFristTimoutTask = false;
        }
    }

    private void timoutTimerTask() {
        // One-shot timer for VideoTestSettings.timeout seconds; for example, 30 fires at 30000 ms.
        // It ends the test only if no buffer has finished by then.
        timoutTimer = new Timer();
        timoutTimerTask = new TimerTask() {
            @Override
            public void run() {
                if (!isbufferfinish) {
                    VideoTestSettings.realStatusList.add(TimesUtil.getFormatData() + OTS_VideoTestDoor.languageManager.getString("buffer_timeout_test_fails_stop_the_test"));
                    myHandler.sendEmptyMessage(VideoTestSettings.MSG_BUFFER_TIMEOUT);
                }
            }
        };
        timoutTimer.schedule(timoutTimerTask, VideoTestSettings.timeout * 1000);
    }

    /*
     * 视频播放
     */
    private void videoPlaying() {
        // Acts only while a stall is open. For example, startBufferd 10000 and endBufferd 11500
        // store 1500 in both lists, and Math.abs keeps the value non-negative.
        if (isBuffer) {
            isPlay = true;
            isbufferfinish = true;
            video_buffer_count++;
            endBufferd = System.currentTimeMillis();
            bufferdtime_current = Math.abs(startBufferd - endBufferd);
            buffer_time_list.add(bufferdtime_current);
            bufferdList.add(bufferdtime_current + ""); // 存储缓冲时间，list
            Message msg = new Message();
            msg.what = VideoTestSettings.MSG_PLAYING;
            myHandler.sendMessage(msg);
            isBuffer = false;
        }
    }

    /**
     * 非自动播放地址返回提示信息，否则返回null
     *
     * @param url
     * @return
     */
    private String isAutoPlay(String url) {
        // Lowercases the URL and returns the click-to-start hint for two host substrings,
        // otherwise null; a null url would throw at toLowerCase.
        String result = null;
        // url全部转换成小写
        url = url.toLowerCase();
        if (url.contains("youku") || url.contains("ifeng")) {
            result = OTS_VideoTestDoor.languageManager.getString("plz_click_the_start_button_start_test");
        }
        return result;
    }

    private void isQQUrl() {
        // For non-autoplay URLs, this clears isFirstPlay and sends message 2 each second until
        // isPlay or about 6 s. With exact 1 s sleeps, elapsed 6000 still passes the <= test, so up
        // to seven sends happen.
        if (UnPopUtil.isAutoPlayUrl(VideoTestSettings.currentURL) == 0) {
            isFirstPlay = false;
            new Thread() {
                public void run() {
                    long t1 = System.currentTimeMillis();
                    long t2 = System.currentTimeMillis();
                    while (!isPlay && t2 - t1 <= 6000) {
                        try {
                            Thread.sleep(1000);
                            Message msg = new Message();
                            msg.what = 2;
                            if (myHandler != null) {
                                myHandler.sendMessage(msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        t2 = System.currentTimeMillis();
                    }

                };
            }.start();

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isrefresh = true;
        new Thread(new Runnable() {
            // A new refresh thread starts on each resume and posts MSG_REFRESHTEXT every 500 ms.
            // One more message after the loop makes the text show the final values.
            private void sendRefreshMessage() {
                Message msg = new Message();
                msg.what = VideoTestSettings.MSG_REFRESHTEXT;
                myHandler.sendMessage(msg);
            }

            public void run() {
                while (isrefresh) {
                    sendRefreshMessage();
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                sendRefreshMessage();
            }
        }).start();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the refresh loop stops here; the test timers and threads keep running.
        isrefresh = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the looping threads that test testActive; the timers are cancelled only through
        // stopTask.
        testActive = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the address-request dialog if it is still showing when the view goes away.
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
        isrefresh = false;
    }

    public String setDefultUrl(String url) {
        // Checks run in the order written and the first match wins. The two-letter check matches
        // any URL containing those letters that passed the earlier checks.
        if (url.contains("youku")) {
            return "http://v.youku.com/v_show/id_XMTUyMjE2MTcwOA";
        } else if (url.contains("qq")) {
            return "http://m.v.qq.com/cover/f/fkvjlswh3k5l98o.html";
        } else if (url.contains("iqiyi")) {
            return "http://m.iqiyi.com/v_19rrnr18nc.html";
        } else if (url.contains("le")) {
            return "http://www.le.com/ptv/vplay/24093058.html";
        } else if (url.contains("kankan")) {
            return "http://m.kankan.com/v/87/87809.shtml";
        } else if (url.contains("cctv")) {
            return "http://m.cctv.com/dc/v/index.shtml?vsid=C10532";
        } else if (url.contains("sina")) {
            return "http://s.api.sina.cn/video_location/index?table_id=36885&cid=38803&did=fxqxcnr5043232&vt=4&creator_id=1028_7191_7226_0&video_id=139934537&r=video.sina.cn/ent/tv/2016-03-31/detail-ifxqxcnr5043232.d.html";
        } else if (url.contains("sohu")) {
            return "http://m.tv.sohu.com/v2931949.shtml";
        } else {
            return "http://m.iqiyi.com/v_19rrlayj6w.html";
        }
    }

    private void isWebViewTouch() {
        // Runs once. For two host substrings the listener returns false, so touches reach the page
        // and the user can start playback; for other URLs it returns true and blocks touches.
        if (isFristTouch) {
            if (VideoTestSettings.currentURL.contains("youku") || VideoTestSettings.currentURL.contains("ifeng")) {
                setWebViewOnTouch(false);
            } else {
                setWebViewOnTouch(true);
            }
            isFristTouch = false;
        }
    }

    private void setWebViewOnTouch(final boolean isTouch) {
        video_webview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the event, so the WebView never receives the touch.
                return isTouch;
            }
        });
    }
}
