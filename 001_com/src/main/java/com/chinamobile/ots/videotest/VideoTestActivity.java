/*
 * Runs a web-video playback test: it loads a page in a WebView, injects JavaScript that hooks the
 * page's first video element, and measures load time, stalls and playback into the shared
 * VideoTestSettings status lists and KPI strings. onCreateView either fetches the real play
 * address from a server on a background thread (executeTest, then getRealVideoUrl, then a handler
 * message, then runTest) or loads the given URL directly. The JavaScript callbacks start a 500 ms
 * timer that compares timeupdate counts to find stalls. Timers and worker threads only post
 * messages to myHandler, which does the UI and WebView work. stopTask ends a run by writing the
 * report, resetting the shared flags, lists and timers, and asking the host to finish.
 */
package com.chinamobile.ots.videotest;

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
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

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

@SuppressLint("NewApi")
public class VideoTestActivity extends Fragment {

	public static String TAG = "VIDEOTEST";
	public static int executeTime_new = 180;

	// 获取视频播放地址常量
	private String requestUrl = null;// 服务器地址

	private static final String DOLLAR = "$";

	/**
	 * startBufferd and endBufferd bound one stall; videoPlaying appends their difference to
	 * buffer_time_list and bufferdList.
	 */
	private long startBufferd = 0l;// 缓冲开始时间
	private long endBufferd = 0l;// 缓冲结束时间
	private long startTime = 0l;// 打开网页URL的时间
	private long startPlayTime = 0l;// 视频播放的时间
	private long endTime = 0l;// 测试结束时间

	/**
	 * Makes the summary and detail reports get appended only once, even when stopTask runs more
	 * than once.
	 */
	private boolean isFirstWrite = true;
	private boolean isFristTouch = true;// 是否第一次激活
	private boolean isCallBack = true;// 是否开始计算yokuwebHtml5无法调用video回调函数了
	private boolean isFirstFrame = true;// 是否为第一次播放
	private boolean isPlayEnd = false;// 判断视频播放是否完成
	private boolean isPause = false;
	private boolean isControlTimer = true;// 保证控制计时器的线程按顺序只启动一次
	private boolean isBuffer = false;
	private boolean isThreadExit = false;// 控制工作线程
	/**
	 * Set by every timeupdate callback and cleared after every comparison tick, so a rising count
	 * counts as playing only if a timeupdate arrived since the last check.
	 */
	private boolean isDirty = false;
	private String selectUrl = "";

	/**
	 * Number of timeupdate events from the page; MyTimerTask compares it with the value it saved
	 * on the stack 500 ms earlier.
	 */
	private int currentCount = 0;
	private Timer timer = null;
	private BufferStack stack = new BufferStack();// 计算缓冲次数的全局缓冲栈
	private Timer testTimer = null;// 设置视频播放时间计时器

	/**
	 * Entries are stall durations in ms or negative result codes, all stored as strings; getDelay
	 * parses each one as an int and sums them.
	 */
	ArrayList<String> bufferdList;// 存放视频播放、缓冲的状况的list集合

	/**
	 * startRealTime is reset when the realTime thread starts; message 3 and getAbstractString use
	 * endRealTime - startRealTime as the elapsed test time.
	 */
	long endRealTime;
	long startRealTime;
	long startAllRealTime;
	long endAllRealTime;

	private Timer logTimer = null;
	private Thread downloadThread = null;
	ProgressDialog dialog = null;
	private Activity activity = null;
	private Context context = null;
	WebView video_webview;
	private ProgressBar pb;
	// 页面加载超过1分钟后调用此方法来获取录制播放数据时间
	private Timer pageTimer;
	private TimerTask pageTimerTask;

	boolean isrefresh = true;// 用来控制设置视频播放视图的进程是否终止的标志
	boolean doPlaying = false;// 设置视频播放状态，用来控制哪些javascript脚本将被运行

	/**
	 * This is the host Activity cast in onAttach, so that Activity must implement
	 * IWebViewFragmentCommunication or the cast throws ClassCastException; all display updates and
	 * finishing go through it.
	 */
	IWebViewFragmentCommunication fragmentCommun = null;

	private Timer videoTimer;
	private TimerTask videoTimerTask;

	boolean isFirstPlay = true;// 判断是否是第一次播放，如果是设置让它播放,不是就不管进行其它操作

	// 以下关于u平台数据采集的定义
	private String video_state = "--";
	/**
	 * Incremented once per finished stall in videoPlaying; getAbstractString raises it to 1 when
	 * it is still 0.
	 */
	int video_buffer_count = 0;
	/**
	 * Created in onAttach; each element is one finished stall in ms, used for the max, min and
	 * total display and for the KPI strings.
	 */
	List<Long> buffer_time_list = null;
	private List<String> buffer_times = null;
	private long bufferdtime_current = 0l;// 视频播放过程中每次的缓冲时间

	// 将消息传递的消息放入消息队列
	private Handler uiHandler = new Handler(Looper.getMainLooper());

	private String dot = ",";
	private String kpiString;

	/**
	 * Milliseconds from page start until progress equals showRateOfProgress; onPageFinished clamps
	 * it to the total load time and then resets it to 0.
	 */
	private long signalPrecentDuring = 0l;// Wifi下加载完成百分之80:调待用PEC方法
	/**
	 * Limits the threshold timing to once; neither stopTask nor teardown4test resets it.
	 */
	private boolean alreadyDo = false;
	private int video_buffer_count_record = 0;// 实时状态栏报告 ：当前缓冲状态的 缓冲标识
	private boolean start_buffere = false;// 报告的开始卡顿
	/**
	 * Set by stopVideo so that a later play-timeout message (case 1) does not run stopTask a
	 * second time.
	 */
	boolean isTimeOut = false;
	boolean isFristExit = true;// webview只点击一次返回键
	/**
	 * Loop condition for the realTime and playVideo threads and for the delayed check in case 0;
	 * stopTask and onDestroyView clear it.
	 */
	boolean testActive = true;// 测试是否仍在进行
	String newwork_type = "N/A";

	private String bufferInfo = "";
	boolean isbufferfinish = false;
	/**
	 * Allows only one buffer-timeout timer per play session; play() re-arms it when the first
	 * frame arrives after a reset.
	 */
	private boolean isFristTimoutTask = true;
	private Timer timoutTimer;
	private TimerTask timoutTimerTask;
	boolean isPlay = false;// 是否可以正常播放；
	private boolean isFristLoder = true;// 是否是请求go播放地址加载第一次http请求
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		fragmentCommun = (IWebViewFragmentCommunication) activity;
		buffer_time_list = new ArrayList<Long>();
		context = activity.getApplication();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				MResource.getIdByName(context, "layout",
						"ots_videotest_auto_engine_video_test_fragment_layout"),
				null);
		startRealTime = System.currentTimeMillis();
		startAllRealTime = System.currentTimeMillis();
		initView(view);
		initWebView();
		// A server-request URL goes through executeTest to get the real play address; any other
		// URL is loaded with the intent's isVideoPlayURL flag, and that flag defaults to false,
		// which in non-HTML5 mode sends the URL to the host through turnToView.
		if (fragmentCommun.isVideoRequestURL(VideoTestSettings.currentURL)) {
			executeTest(fragmentCommun.getUrl());
		} else {
			boolean isVideoURL = activity.getIntent().getBooleanExtra(
					"isVideoPlayURL", false);
			runTest(fragmentCommun.getUrl(), isVideoURL);
		}
		isPageTimeOut();
		isPlayTimeout();
		realTime();
		return view;
	}

	/**
	 * Keeps injecting play every second until playback starts, buffering-then-play sets isPlay, or
	 * the test ends.
	 */
	private void playVideo() {
		new Thread() {
			public void run() {

				// The loop ends once playback starts (doPlaying), a stall resolves (isPlay) or the
				// test stops; each message 2 runs executeJavaScriptCode on the handler thread.
				while (!isPlay && !doPlaying && testActive) {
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
			}
		}.start();
	}

	/**
	 * One-shot limit on the whole test: for example testTime 180 sends message 1 after 180000 ms,
	 * and case 1 then calls stopTask unless stopVideo has already set isTimeOut.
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
			videoTimer.schedule(videoTimerTask, VideoTestSettings.testTime* 1000);
		}
	}

	/**
	 * After 60000 ms, message 0 checks whether the page is still loading with no playback, and if
	 * so forces a play attempt.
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

	/**
	 * Posts a progress update every 3 s until stopTask clears testActive.
	 */
	private void realTime() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Resetting the start here makes the elapsed time in case 3 count from when this
				// thread begins.
				startRealTime = System.currentTimeMillis();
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

	// 初始化界面组件
	private void initView(View view) {
		// Views are looked up by resource name through MResource; the network type is read once
		// here and appears in the load-time text.
		video_webview = (WebView) view.findViewById(MResource.getIdByName(
				activity.getApplication(), "id", "video_webview"));
		pb = (ProgressBar) view.findViewById(MResource.getIdByName(
				activity.getApplication(), "id", "loadprogressbar"));
		pb.setProgress(0);
		newwork_type = UtilsMethod.getcurrentNetwork(activity);
		bufferdList = new ArrayList<String>();

	}

	/**
	 * The interface name "demo" must match the window.demo calls in the script built by
	 * executeJavaScriptCode.
	 */
	@JavascriptInterface
	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	private void initWebView() {
		video_webview.getSettings().setSupportZoom(true);
		video_webview.getSettings().setBuiltInZoomControls(true);
		video_webview.getSettings().setUseWideViewPort(true);
		video_webview.getSettings().setJavaScriptEnabled(true);
		video_webview.getSettings().setDomStorageEnabled(true);
		video_webview.getSettings().setPluginState(WebSettings.PluginState.ON);
		video_webview.getSettings().setAppCacheEnabled(true);// 开启H5(APPCache)缓存功能
		video_webview.addJavascriptInterface(
				new DemoJavaScriptInterface(), "demo");
		video_webview.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// isFristExit lets the back key stop the test only once; returning false leaves
				// the key for normal handling.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					if (video_webview != null) {
						if (isFristExit == true) {
							isFristExit = false;
							stopTask();
						}
					}
				}
				return false;
			}
		});
		video_webview.setWebChromeClient(new MyWebChromeClient());
		video_webview.setWebViewClient(new MyWebViewClient());
		
	}

	/**
	 * VideoTest javaScrip接口调用
	 * 
	 */
	final class DemoJavaScriptInterface {

		public DemoJavaScriptInterface() {
		}

		/**
		 * Called from the page on every 'play' event. The first call after a reset (isFirstFrame)
		 * clears the stall and pause flags and, once per isControlTimer cycle, starts the 500 ms
		 * comparison timer and the 1 s log timer. Later calls only switch a paused state back to
		 * playing.
		 */
		@JavascriptInterface
		public void play() {
			doPlaying = true;
			if (isFirstFrame) {
				isbufferfinish = false;
				isFristTimoutTask = true;// js可以调通可以播放时，开启超时任务
				isPlayEnd = false;
				isBuffer = false;
				isFirstFrame = false;
				isThreadExit = false;
				isPause = false;
				if (isControlTimer) {
					startPlayTime = System.currentTimeMillis();
					workThread(); // 　开启定时任务获取当前播放进度
					StartLogThread();

					isControlTimer = false;
				}
			}

			if (!isPlayEnd && isPause) {
				video_state = OTS_VideoTestDoor.languageManager
						.getString("in_the_video_playback");
				isPause = false;
			}
		}

		/**
		 * Ignored once playback has ended; isPause makes MyTimerTask skip comparisons, so a paused
		 * video is not counted as a stall.
		 */
		@JavascriptInterface
		public void pause() {
			if (!isPlayEnd) {
				video_state = OTS_VideoTestDoor.languageManager
						.getString("in_the_video_to_suspend");
				isPause = true;
			}
		}

		/**
		 * Each page timeupdate event raises the counter that MyTimerTask compares; isDirty marks
		 * that an event arrived since the last tick.
		 */
		@JavascriptInterface
		public synchronized void timeupdate() {
			currentCount++;
			isDirty = true;
		}

		@JavascriptInterface
		public void ended() {
			// WebView methods are posted to the view's thread because JavaScript interface calls
			// arrive on a different thread.
			video_webview.post(new Runnable() {

				@SuppressLint("NewApi")
				@Override
				public void run() {
					video_webview.onResume();
				}
			});
		}

		// 用来测试是否有video标签的回调函数
		@JavascriptInterface
		public void noVideoTagCallBack() {
			bufferdList.add("-1102");
		}
	}

	/**
	 * Runs every 500 ms through MSG_REFRESHTEXT while isrefresh is set. For example, stalls [1200,
	 * 300] show max 1200, min 300 and total 1500.
	 */
	public void setText() {
		fragmentCommun.setVideoTimeInfo(OTS_VideoTestDoor.languageManager.getString("state") + video_state);
		fragmentCommun.setVideoSpeed(OTS_VideoTestDoor.languageManager.getString("video_buffere_info",video_buffer_count));
		// 视频播放buffer时长（最大值，最小值，总时长）
		if (buffer_time_list != null && !buffer_time_list.isEmpty()) {
			bufferInfo = OTS_VideoTestDoor.languageManager.getString(
					"video_buffere_time", Collections.max(buffer_time_list),
					Collections.min(buffer_time_list), getTotalBuffereTime());
		} else {
			bufferInfo = OTS_VideoTestDoor.languageManager
					.getString("video_bufere_info_zero");
		}

		fragmentCommun.setVideoBufferInfo(bufferInfo);
	}

	/**
	 * Returns 0 for a null or empty list.
	 */
	private long getTotalBuffereTime() {
		long totelBuffereTime = 0;
		if (buffer_time_list != null){
			for (int i = 0; i < buffer_time_list.size(); i++) {
				totelBuffereTime += buffer_time_list.get(i);
			}
		}
		return totelBuffereTime;
	}

	// 远程请求失败之后 去执行默认的地址
	final void remotRequestFailed() {
		selectUrl = getDefaultUrl(VideoTestSettings.taskItemScriptPath);
		VideoTestSettings.realStatusList.add(TimesUtil.getFormatData() + OTS_VideoTestDoor.languageManager.getString("service_request_failed_plz_go_to_the_default")
				+ selectUrl
				+ OTS_VideoTestDoor.languageManager.getString("plz_select_the_test_video"));
		runTest(selectUrl,true);
		VideoTestSettings.currentURL = selectUrl;
	}

	// 远程请求成功
	final void remoteRequestSuccess(String result) {

		try {
			// If parsing fails, selectUrl keeps its earlier value, which starts as "", so the
			// empty branch below picks the default address.
			JSONObject jsonObject = new JSONObject(result);
			selectUrl = jsonObject.getString("url");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if ((selectUrl != null) && (!"".equals(selectUrl))) {
			VideoTestSettings.realStatusList.add(TimesUtil.getFormatData() + OTS_VideoTestDoor.languageManager.getString("broadcast_address_request_is_successful"));

		} else {
			VideoTestSettings.realStatusList.add(TimesUtil.getFormatData()
					+ OTS_VideoTestDoor.languageManager.getString("broadcast_address_is_empty"));
			selectUrl = getDefaultUrl(VideoTestSettings.taskItemScriptPath);
		}
		
		runTest(selectUrl,true);
		VideoTestSettings.currentURL = selectUrl;
	}
	/***
	 * 测试输入的URL是否可用
	 * @param url
	 * @param isJump
	 */
	public void runTest(final String url,final boolean isJump) {
		if (VideoTestSettings.isHtml5) {
			video_webview.loadUrl(url);
		} else {
			uiHandler.post(new Runnable() {
				public void run() {
					if (isJump) {
						video_webview.loadUrl(url);
					} else {
						fragmentCommun.turnToView(url);
					}
				}
			});
		}
	}

	// 设置webViewClient的设置获取、点击超链接还是在当前浏览器中显示
	class MyWebViewClient extends WebViewClient {
		/**
		 * URLs containing any of the four listed substrings are blocked by returning true; all
		 * other links load in this WebView.
		 */
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (!url.contains("leclient") && !url.contains("ifengvideoplayer")
					&& !url.contains("letvclient") && !url.contains("xunlei"))
				return super.shouldOverrideUrlLoading(view, url);
			else
				return true;

		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			if(VideoTestSettings.currentURL.contains("iqiyi")&& isFristLoder){
				playVideo();
				isFristLoder = false;
			}	
			startTime = System.currentTimeMillis();
			String autoHint = isAutoPlay(fragmentCommun.getUrl());
			// isCallBack limits the manual-start hint toast to one showing.
			if (autoHint != null && !autoHint.equals("") && isCallBack) {
				Toast.makeText(activity, autoHint, Toast.LENGTH_LONG).show();
				isCallBack = false;
			}

		}

		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Clearing the stack drops any count saved before the page finished, so the next
			// comparison starts fresh.
			stack.clear();
			endTime = System.currentTimeMillis();// 设置web的结束计时
			// If the threshold was never reached, or was timed past the end, the total is used
			// instead. For example, threshold at 800 ms and finish at 1500 ms reports 800; a
			// threshold that was never hit reports 1500.
			long totleTime = (endTime - startTime);
			if (signalPrecentDuring >= totleTime) {
				signalPrecentDuring = totleTime;
			}
			if (signalPrecentDuring == 0l) {
				signalPrecentDuring = totleTime;
			}
			String totalTimeText = OTS_VideoTestDoor.languageManager
					.getString("totalLoadingTime")
					+ totleTime
					+ "ms"
					+ " （"
					+ newwork_type
					+ "）";
			String precentTime = OTS_VideoTestDoor.languageManager
					.getString("eightyPercentLoadingTime")
					+ signalPrecentDuring + "ms";

			fragmentCommun.setLoadInfo(new StringBuffer(totalTimeText).append(
					precentTime).toString());
			signalPrecentDuring = 0l;
			isQQUrl();
		}

		/**
		 * Error code -2 is WebViewClient.ERROR_HOST_LOOKUP; -2010 is recorded only if nothing was
		 * recorded before, and then the test ends.
		 */
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			if (errorCode == -2) {
				if (bufferdList.size() <= 0)
					bufferdList.add("-2010");
			}
			Toast.makeText(activity, "页面加载,URL:" + failingUrl + "失败，请检查网络连接！",
					Toast.LENGTH_LONG).show();
			VideoTestSettings.realStatusList.add(TimesUtil.getFormatData()
					+ "页面加载失败，请检查网络连接!");
			VideoTestSettings.realStatusList.add(getKpiString());
			stopTask();
		}
	}

	// 设置视频播放超时处理程序
	final void MsgVideoTimeout() {
		VideoTestSettings.realStatusList.add(getKpiString());
		stopTask();
	}

	// 视频缓冲处理程序
	final void MsgVideoBuffering() {
		start_buffere = true;

		Toast.makeText(
				activity,
				OTS_VideoTestDoor.languageManager
						.getString("in_the_video_buffer") + "......",
				Toast.LENGTH_SHORT).show();
		video_state = OTS_VideoTestDoor.languageManager
				.getString("in_the_video_buffer") + "...";
		video_buffer_count_record = video_buffer_count + 1;
		String realStatusStart = OTS_VideoTestDoor.languageManager.getString(
				"realStatusStr", video_buffer_count_record);
		VideoTestSettings.realStatusList.add(TimesUtil.getFormatData()
				+ realStatusStart);
		VideoTestSettings.realStatusList.add(TimesUtil.getFormatData()
				+ OTS_VideoTestDoor.languageManager
						.getString("in_the_video_buffer"));
	}

	// 视频播放处理程序
	final void MsgVideoPlaying() {
		start_buffere = false;
		String realStatusEnd = OTS_VideoTestDoor.languageManager
				.getString("realStatusStr_end", video_buffer_count_record,
						bufferdtime_current);
		VideoTestSettings.realStatusList
				.add("\"" + TimesUtil.getFormatData() + realStatusEnd + "\"");
		Toast.makeText(
				activity.getApplication(),
				OTS_VideoTestDoor.languageManager
						.getString("in_the_video_playback") + ".......",
				Toast.LENGTH_SHORT).show();
		video_state = OTS_VideoTestDoor.languageManager
				.getString("in_the_video_playback");
		VideoTestSettings.realStatusList.add(TimesUtil.getFormatData()
				+ OTS_VideoTestDoor.languageManager
						.getString("start_play_video"));
		VideoTestSettings.realStatusList.add(TimesUtil.getFormatData()
				+ OTS_VideoTestDoor.languageManager
						.getString("in_the_video_playback") + ".......");

	}

	// webview执行js代码，设置javascript的监听，来捕获页面执行脚本时的上下文
	final void executeJavaScriptCode() {
		// The script is loaded as a javascript: URL; it hooks the first video element's play,
		// pause, timeupdate and ended events to the "demo" interface, and reports a missing
		// element through noVideoTagCallBack.
		String jsCodeStr = "javascript: var v=document.getElementsByTagName('video')[0];"
				+ "if(typeof v == 'undefined'){window.demo.noVideoTagCallBack();}v.addEventListener('play',function(){window.demo.play();}"
				+ ",true);"

				// 添加监听播放额暂停功能
				+ "v.addEventListener('pause',function(){window.demo.pause();},true);"
				+ "v.addEventListener('timeupdate',function(){window.demo.timeupdate();},true);"
				+ "v.addEventListener('ended',function(){window.demo.ended();},true);";

		// For URLs containing this substring, the page's localStorage is also cleared.
		if (VideoTestSettings.currentURL.contains("qq")) {
			jsCodeStr += "var s=window.localStorage;if(s){s.clear();}";
		}
		// 在视频加载的时方按，暂停视频，否则设置直接播放
		if(video_webview.getProgress()<=20){
			jsCodeStr += "v.pause();";
		}else{	
			int autoPlay = fragmentCommun.isAutoPlayUrl(VideoTestSettings.currentURL);
			if (autoPlay == 1) {
				if (VideoTestSettings.currentURL.contains("youku") || VideoTestSettings.currentURL.contains("ifeng")) {
					jsCodeStr += "";
				} else {
					jsCodeStr += "v.play();";
				}
			} else if (!isFirstPlay) {
				jsCodeStr += "v.play();";
			}
		}
		video_webview.loadUrl(jsCodeStr);
	}

	@Override
	public void onResume() {
		super.onResume();
		isrefresh = true;
		new Thread(new Runnable() {

			private void sendRefreshMessage() {
				Message msg = new Message();
				msg.what = VideoTestSettings.MSG_REFRESHTEXT;
				myHandler.sendMessage(msg);
			}

			@Override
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

	/**
	 * Timer and worker threads only post here, so the UI and WebView calls run on the handler's
	 * thread; codes 0 to 3 are local (page timeout, play timeout, inject script, progress KPI),
	 * and the rest come from VideoTestSettings.
	 */
	Handler myHandler = new Handler() {
		public void dispatchMessage(android.os.Message msg) {

			switch (msg.what) {
			// This acts only if the page is still loading, the URL is not auto-play and nothing
			// has played; setting isFirstPlay false makes the script add v.play(). If play has
			// still not started 3 s later, -1101 is recorded (when nothing else was) and the test
			// stops.
			case 0:
				if (video_webview != null) {
					if (video_webview.getProgress() < 100) {
						if (fragmentCommun.isAutoPlayUrl(VideoTestSettings.currentURL) == 0
								&& (!doPlaying)) {
							isFirstPlay = false;
							executeJavaScriptCode();
							new Thread(new Runnable() {
								public void run() {
									try {
										Thread.sleep(3000);
									} catch (Exception e) {
										e.printStackTrace();
									}
									if ((!doPlaying) && testActive) {
										if (bufferdList.size() <= 0) {
											bufferdList.add("-1101");
										}
										stopTask();
									}
								}
							}).start();
						}
					}
				}
				break;
			case 1:
				if (video_webview != null) {
					if (!isTimeOut)
						stopTask();
				}
				break;
			case 2:
				executeJavaScriptCode();
				isFirstPlay = true;
				break;
			case 3:
				// Format is elapsed(ms)$stallCount$firstStall(ms)$url$percent; for example, 45000
				// ms elapsed with testTime 180 gives 45000*100/180000 = 25%.
				endRealTime = System.currentTimeMillis();
				if (buffer_time_list.size() <= 0) {
					VideoTestSettings.progressKpis = (endRealTime - startRealTime)
							+ "(ms)"
							+ "$"
							+ video_buffer_count
							+ "$"
							+ 0
							+ "(ms)"
							+ "$" + VideoTestSettings.currentURL;
				} else {
					VideoTestSettings.progressKpis = (endRealTime - startRealTime)
							+ "(ms)"
							+ "$"
							+ video_buffer_count
							+ "$"
							+ buffer_time_list.get(0)
							+ "(ms)"
							+ "$"
							+ VideoTestSettings.currentURL;
				}
				VideoTestSettings.progressKpis = VideoTestSettings.progressKpis
						+ "$"
						+ (((endRealTime - startRealTime) * 100)
								/ (VideoTestSettings.testTime * 1000) + "%");
				break;
			case VideoTestSettings.MSG_BUFFERING:
				MsgVideoBuffering();
				break;
			case VideoTestSettings.MSG_PLAYING:
				MsgVideoPlaying();
				break;
			case VideoTestSettings.MSG_BUFFER_TIMEOUT:
				MsgVideoTimeout();
				break;
			// dialog is created in executeTest, so MSG_REQUETURL_SUCCESS and MSG_REQUETURL_FAILED
			// assume that path started the request.
			case VideoTestSettings.MSG_REQUETURL_SUCCESS:
				dialog.cancel();
				Bundle data = msg.getData();
				// 获取上报的数据包后解析
				VideoTestSettings.realStatusList.add(TimesUtil.getFormatData()
						+ OTS_VideoTestDoor.languageManager
								.getString("service_request_is_successful"));
				remoteRequestSuccess(data.getString("result"));
				break;
			case VideoTestSettings.MSG_REQUETURL_FAILED:
				dialog.cancel();
				remotRequestFailed();
				break;
			case VideoTestSettings.MSG_REFRESHTEXT:
				setText();
				break;
			}

		}
	};

	/**
	 * Order matters: stopVideo sets isThreadExit and isPlayEnd so the timer tasks stop first, and
	 * the report is generated before the lists and counters are cleared, which would otherwise
	 * lose the data. Finally the host is asked to finish.
	 */
	public void stopTask() {
		stopVideo();
		playEndAndGenerateReport();
		doPlaying = false;
		testActive = false;
		isFirstPlay = true;
		VideoTestSettings.realStatusList.add(TimesUtil.getFormatData()
				+ OTS_VideoTestDoor.languageManager
						.getString("end_of_the_video_test"));
		bufferdList.clear();
		buffer_time_list.clear();
		video_buffer_count = 0;
		try {
			clearWebView();
			teardown4test();
		} catch (Exception e) {
			e.printStackTrace();
		}
		isrefresh = false;
		bufferdtime_current = 0l;
		video_state = "--";
		if(fragmentCommun!=null)
		fragmentCommun.finishContainer(true);

	}

	private void playEndAndGenerateReport() {
		VideoTestSettings.realStatusList.add(TimesUtil.getFormatData()
				+ OTS_VideoTestDoor.languageManager
						.getString("test_report_has_been_generated"));
		// The summary and detail are written only on the first call, but a KPI line is added every
		// time.
		try {
			if (isFirstWrite) {
				isFirstWrite = false;
				// 第一步抽象结果
				getAbstractString();
				// 第二步 细节化结果
				getDetailString();
			}
			VideoTestSettings.realStatusList.add(getKpiString());

		} catch (Exception e) {
			VideoTestSettings.realStatusList.add(TimesUtil.getFormatData()
					+ OTS_VideoTestDoor.languageManager
							.getString("test_report_generation_failure"));
			e.printStackTrace();
		}

	}

	private void clearWebView() {
		// CookieSyncManager.createInstance must come before getInstance; the WebView clearing is
		// posted to the view's thread.
		CookieSyncManager.createInstance(activity);
		CookieSyncManager.getInstance().startSync();
		CookieManager.getInstance().removeSessionCookie();
		if (video_webview != null) {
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

	/**
	 * Cancels the timers and resets the timing and first-frame flags, so a later play() would
	 * start a new session and new timers. It also deletes the cache directory's top-level files
	 * and the WebView databases.
	 */
	public void teardown4test() throws NullPointerException {
		stopTimer();
		// --服务器监控数据统计变量
		startBufferd = 0l;// 缓冲开始时间
		endBufferd = 0l;// 缓冲结束时间
		startTime = 0l;// 打开网页URL的时间
		startPlayTime = 0l;// 视频播放的时间
		endTime = 0l;// 测试结束时间
		isControlTimer = true;// 保证控制计时器的线程按顺序只启动一次
		isFirstFrame = true;// 是否为第一次播放
		isPlay = false;// 是否可以正常播放；
		currentCount = 0;
		video_state = "--";
		stack.clear();// 将缓冲栈置空

		if (activity != null) {
			File cacheDir = activity.getCacheDir();
			if (cacheDir != null && cacheDir.exists()
					&& cacheDir.isDirectory()) {
				for (File item : cacheDir.listFiles()) {
					item.delete();
				}
				cacheDir.delete();
			}
			activity.deleteDatabase("webview.db");
			activity.deleteDatabase("webviewCache.db");
		}
	}

	/**
	 * A cancelled Timer cannot schedule again, so each field is set to null; workThread and
	 * StartLogThread then create new Timers.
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

	/**
	 * The WebView pause is posted to the view's thread; isPlayEnd stops the play and log
	 * bookkeeping, and isTimeOut stops case 1 from stopping again.
	 */
	private void stopVideo() {
		if (video_webview != null) {
			video_webview.post(new Runnable() {

				@Override
				public void run() {
					video_webview.onPause();
				}
			});
		}
		stopPlay(); // stop buffere
		isPlayEnd = true;
		isTimeOut = true;
	}

	public void stopPlay() {
		isThreadExit = true;
		endTime = System.currentTimeMillis();
		if (activity != null)
			VideoTestSettings.realStatusList.add(TimesUtil.getFormatData()
					+ OTS_VideoTestDoor.languageManager
							.getString("video_playback_complete"));
	}

	// 对点击链接执行测试
	public void executeTest(String url) {
		bufferdtime_current = 0l;
		video_state = "--";
		this.requestUrl = url;
		// 先把上一次抓包的数据清空
		VideoTestSettings.realStatusList.clear();
		VideoTestSettings.realStatusList.add(TimesUtil.getFormatData()
				+ OTS_VideoTestDoor.languageManager
						.getString("video_test_began"));
		VideoTestSettings.realStatusList.add(OTS_VideoTestDoor.languageManager
				.getString("test_the_basic_configuration")
				+ "\n"
				+ OTS_VideoTestDoor.languageManager
						.getString("overtime_with_colon")
				+ VideoTestSettings.timeout
				+ OTS_VideoTestDoor.languageManager
						.getString("second_with_bracket"));

		// 创建一个新线程downloadThread，请求服务器，异步的网络请求
		downloadThread = new Thread(myRunnable);
		downloadThread.start();
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		dialog = new ProgressDialog(activity);
		// 开启进程对话框
		dialog = ProgressDialog.show(
				activity,
				OTS_VideoTestDoor.languageManager.getString("expandrive"),
				OTS_VideoTestDoor.languageManager
						.getString("was_connecting") + "....");
	}

	private Runnable myRunnable = new Runnable() {
		@Override
		public void run() {
			getRealVideoUrl();
		}
	};

	// 返回视频播放详细信息
	private void getDetailString() {
		int detailSize = VideoTestSettings.realStatusList.size();
		String detailTitle = OTS_VideoTestDoor.languageManager
				.getString("video_test_types_video_playback_test");
		VideoTestSettings.detailReport.add(detailTitle + "|detailTitle");
		for (int j = 0; j < detailSize; j++) {
			VideoTestSettings.detailReport
					.add(VideoTestSettings.realStatusList.get(j)
							+ "|detailContent");
		}

	}

	// Summary视频播放测试的简要回答（整理视频播放测试结果）
	private void getAbstractString() {
		// Missing start times are replaced with endTime, so the derived durations come out as 0
		// rather than a time since the epoch.
		if (startTime == 0) {
			startTime = endTime;
		}
		if (startPlayTime == 0) {
			startPlayTime = endTime;
		}
		if (video_buffer_count == 0) {
			video_buffer_count = 1;
		}
		String summaryTitle = OTS_VideoTestDoor.languageManager
				.getString("summary_header_WithoutNet");
		VideoTestSettings.summaryReport.add(summaryTitle + "|summaryTitle");
		StringBuilder summaryContent = new StringBuilder();
		summaryContent.append(UtilsMethod.sdFormat.format(startTime)).append(
				dot);
		summaryContent.append(UtilsMethod.sdFormat.format(endTime)).append(dot);
		summaryContent.append(
				UtilsMethod.getCurrentNetworkUseMethoddispatchNetWorkTypes(activity)).append(dot);
		summaryContent.append(
				OTS_VideoTestDoor.languageManager
						.getString("video_a_video_playback_test")).append(dot);
		summaryContent.append(VideoTestSettings.currentURL).append(dot);
		summaryContent.append(video_buffer_count).append(dot);
		summaryContent.append(getAllDelayStr()).append(dot);// 记录每次播放时卡顿次数
		summaryContent.append(endTime - startPlayTime);// 视频获取卡顿结束时间
		VideoTestSettings.summaryReport.add(summaryContent.toString()
				+ "|summaryContent");
		endAllRealTime = System.currentTimeMillis();
		if (buffer_time_list.size() <= 0) {
			VideoTestSettings.progressKpis = (endRealTime - startRealTime)
					+ "(ms)"
					+ "$"
					+ video_buffer_count
					+ "$"
					+ 0
					+ "(ms)"
					+ "$"
					+ VideoTestSettings.currentURL;
		} else {
			VideoTestSettings.progressKpis = (endRealTime - startRealTime)
					+ "(ms)"
					+ "$"
					+ video_buffer_count
					+ "$"
					+ buffer_time_list.get(0)
					+ "(ms)"
					+ "$"
					+ VideoTestSettings.currentURL;
		}
		VideoTestSettings.progressKpis = VideoTestSettings.progressKpis + "$"
				+ "100%";
		// The first stall comes from the quoted list: [1200, 300] becomes "1200, 300", and
		// split(",")[0] without quotes gives 1200.
		VideoTestSettings.sectionKpis.append(
				getAllDelayStr().split(",")[0].replace("\"", "")).append("$")
				.append(VideoTestSettings.currentURL).append("$")
				.append(video_buffer_count).append("$")
				.append(getAllDelayStr().replace("\"", "")).append("$")
				.append(endTime - startPlayTime);

		VideoTestSettings.finalKpis.append(
				getAllDelayStr().split(",")[0].replace("\"", "")).append("(ms)")
				.append("$").append(VideoTestSettings.currentURL).append("$")
				.append(video_buffer_count).append("$")
				.append(getAllDelayStr().replace("\"", "")).append("(ms)")
				.append("$").append(endTime - startPlayTime).append("(ms)");

	}

	// 按照格式要求输出数据
	private String getKpiString() {
		// 处理视频首次缓冲后播放的时间No1
		buffer_times = new ArrayList<String>();
		if (buffer_time_list != null && buffer_time_list.size() > 0) {
			for (long time : buffer_time_list) {
				buffer_times.add(UtilsMethod.decFormat.format(time * 1.0 / 1000));
			}
		} else {
			buffer_times.add("0");
		}
		kpiString = getDelay() + "(ms)" + "$" + video_buffer_count_record + "$"
				+ buffer_times.toString() + "(s)" + "$"
				+ UtilsMethod.decFormat.format(getTotalBuffereTime() * 1.0 / 1000) + "(s)" + "$";
		if (getDelay() > 0) {
			kpiString += "success";
		} else {
			kpiString += "fail";
		}
		kpiString = bufferInfo + "|result|" + kpiString + "|kpi";
		return kpiString;
	}

	/**
	 * 返回所有延时内容
	 */
	private String getAllDelayStr() {
		try {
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

					} else if (isPlay) {
						bufferdList.add("0");
					} else {
						bufferdList.add("-1103");
					}
				}
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return bufferdList.toString().replace("[", "\"").replace("]", "\"");
	}

	/**
	 * 返回所有延时之和
	 */
	private int getDelay() {
		int delay = 0;
		try {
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
			for (int i = 0; i < bufferdList.size(); i++) {
				delay += Integer.parseInt(bufferdList.get(i));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return delay;
	}

	/**
	 * The file's content is used as the URL. A content that is itself a server-request URL is
	 * mapped to a built-in page through setDefultUrl, and a null path, missing file or empty
	 * content gives the built-in fallback.
	 */
	private String getDefaultUrl(String taskItemScriptPath) {
		String url = "";
		if (taskItemScriptPath != null) {
			File file = new File(taskItemScriptPath);
			if (file.exists()) {
				url = FileUtil.ReadFile(file);
				if (url == null || "".equals(url)) {
					url = "http://m.iqiyi.com/v_19rrlayj6w.html";
				} else {
					if (fragmentCommun.isVideoRequestURL(url)) {
						url = setDefultUrl(url);
					}
				}
			} else {
				url = "http://m.iqiyi.com/v_19rrlayj6w.html";
			}
		} else {
			url = "http://m.iqiyi.com/v_19rrlayj6w.html";
		}
		return url;
	}

	// 开启一个定时任务计时
	private void workThread() {
		// The Timer is reused if it already exists; the task starts at once and repeats every 500
		// ms.
		if (timer == null) {
			timer = new Timer();
		}
		// 0.5秒，后循环执行内部类的run();内部类run的是逻辑代码：
		timer.schedule(new MyTimerTask(), 0, 500);
	}

	/**
	 * Ticks alternate push and pop, so each comparison covers 500 ms and happens once a second.
	 * For example, push 10 at 0 s, then at 0.5 s a count still at 10 means a stall, while 14 with
	 * isDirty set means playing; at 1.0 s the stack is empty and a new count is pushed.
	 */
	class MyTimerTask extends TimerTask {
		@Override
		public void run() {
			if ((!isThreadExit)&& (!isPause)) {
				if (stack.isEmpty()) {
					stack.push(currentCount);
				} else {
					// 判断上一次的计数与这一次的计数
					int previousCount = stack.pop();
					if (currentCount == previousCount) {
						// 判断是否超时未播放
						videoBuffering();
					} else if ((isDirty && (currentCount > previousCount))) {
						// 播放正常
						videoPlaying();
					}
					isDirty = false;
				}
			}
		}
	}

	/**
	 * Every second, logs a buffering line while a reported stall is open, or a playing line while
	 * playing normally; nothing is logged when paused or ended.
	 */
	class MyLogTask extends TimerTask {
		@Override
		public void run() {
			if (isBuffer && start_buffere) {
				VideoTestSettings.realStatusList.add(TimesUtil
						.getFormatData()
						+ OTS_VideoTestDoor.languageManager
								.getString("in_the_video_buffer"));
			}
			if ((!isPlayEnd) && (!isPause) && (!isBuffer) && (!start_buffere)) {
				VideoTestSettings.realStatusList.add(TimesUtil
						.getFormatData()
						+ OTS_VideoTestDoor.languageManager
								.getString("in_the_video_playback"));
			}
		}
	}

	private void StartLogThread() {
		if (logTimer == null) {
			logTimer = new Timer("logTimer");
		}
		logTimer.schedule(new MyLogTask(), 0, 1000);
	}

	// 获取服务器返回的视频播放地址
	final void getRealVideoUrl() {
		InputStream in = null;
		String result = null;
		VideoTestSettings.realStatusList.add(TimesUtil.getFormatData()
				+ OTS_VideoTestDoor.languageManager
						.getString("started_to_ask_for_video_broadcast_address"));
		// 返回数据流
		try {
			in = requestServer();// 网络连接请求
			result = inputStream2String(in);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Message类是由Handler发送的中间对象，Handler和线程在网络连接后获取的视频播放地址用Message通知主线程
			Message msg = new Message();
			if (result != null && !"".equals(result) && result.contains("url")) {
				Bundle bundle = new Bundle();
				bundle.putString("result", result);
				msg.setData(bundle);
				msg.what = VideoTestSettings.MSG_REQUETURL_SUCCESS;
				myHandler.sendMessage(msg);
			} else {
				msg.what = VideoTestSettings.MSG_REQUETURL_FAILED;
				myHandler.sendMessage(msg);
			}
			if(in != null){
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	// 网络请求服务器
	private InputStream requestServer() {
		InputStream in = null;
		try {
			URL url = new URL(requestUrl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();

			conn.setRequestMethod("GET");
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);

			conn.connect();
			int code = conn.getResponseCode();
			if (code == HttpURLConnection.HTTP_OK) {
				in = conn.getInputStream();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return in;
	}

	// 解析网络请求服务器获取的结果
	private String inputStream2String(InputStream in) {
		String result = null;
		StringBuffer buf = new StringBuffer();
		if (in != null) {
			BufferedReader reader = new BufferedReader(new InputStreamReader(in));
			while (true) {
				try {
					result = reader.readLine();
				} catch (IOException e) {
					e.printStackTrace();
					return null;
				}
				if (result != null) {
					buf.append(result);
				} else {
					break;
				}
			}
		}
		return buf.toString();
	}

	// 视频缓冲开始
	private void videoBuffering() {
		// isBuffer makes each stall report once: MSG_BUFFERING and startBufferd are set on the
		// first stalled tick only, and later stalled ticks extend the same buffering period.
		if (!isBuffer) {
			isBuffer = true;
			startBufferd = System.currentTimeMillis(); // 设置缓冲开始时间
			Message msg = new Message();
			msg.what = VideoTestSettings.MSG_BUFFERING;
			myHandler.sendMessage(msg);
		}
		// Only the first stall in a play session starts the timeout timer; play() re-arms this
		// flag after a reset.
		if (isFristTimoutTask) {
			timoutTimerTask();
			isFristTimoutTask = false;
		}

	}

	/**
	 * Buffer timeout: if no resume sets isbufferfinish within VideoTestSettings.timeout seconds
	 * (for example 30 gives 30000 ms), MSG_BUFFER_TIMEOUT ends the test through stopTask.
	 */
	private void timoutTimerTask() {
		// 在视频缓冲开始时启动计时，判断缓冲是否超时
		timoutTimer = new Timer();
		timoutTimerTask = new TimerTask() {
			@Override
			public void run() {
				if (!isbufferfinish) {
					VideoTestSettings.realStatusList.add(TimesUtil
							.getFormatData()
							+ OTS_VideoTestDoor.languageManager
									.getString("buffer_timeout_test_fails_stop_the_test"));
					myHandler.sendEmptyMessage(VideoTestSettings.MSG_BUFFER_TIMEOUT);
				}
			}
		};
		timoutTimer.schedule(timoutTimerTask,
				VideoTestSettings.timeout * 1000);
	}

	// 视频播放中
	private void videoPlaying() {
		if (isBuffer) {
			isPlay = true;
			isbufferfinish = true;
			video_buffer_count++;
			endBufferd = System.currentTimeMillis(); // 设置缓冲结束时间
			bufferdtime_current = Math.abs(startBufferd - endBufferd);
			// 添加所有的缓冲时间
			buffer_time_list.add(bufferdtime_current);
			bufferdList.add(bufferdtime_current + "");
			Message msg = new Message();
			msg.what = VideoTestSettings.MSG_PLAYING;
			myHandler.sendMessage(msg);
			isBuffer = false;
		}
	}

	/**
	 * The check ignores case; a hint is returned for the two listed substrings, otherwise null.
	 */
	private String isAutoPlay(String url) {
		String lowerUrl = url.toLowerCase();
		if (lowerUrl.contains("youku") || lowerUrl.contains("ifeng")) {
			return OTS_VideoTestDoor.languageManager
					.getString("plz_click_the_start_button_start_test");
		}
		return null;
	}

	/**
	 * For URLs that the host marks as not auto-play (0), the script is injected about once a
	 * second for about 6 s or until a stall resolves; isFirstPlay false makes each injection add
	 * v.play() once progress is above 20.
	 */
	private void isQQUrl() {
		int autoPlay = fragmentCommun.isAutoPlayUrl(VideoTestSettings.currentURL);
		if (autoPlay == 0) {
			isFirstPlay = false;
			new Thread() {
				public void run() {
					long endSuccess = 0l;
					long startSuccess = System.currentTimeMillis();
					endSuccess = System.currentTimeMillis();
					while ((!isPlay)
							&& ((endSuccess - startSuccess) <= 6 * 1000)) {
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
						endSuccess = System.currentTimeMillis();
					}
				}
			}.start();
		}
	}

	/**
	 * Stops the refresh loop; onResume starts a new one.
	 */
	@Override
	public void onPause() {
		super.onPause();
		isrefresh = false;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.cancel();
			}
		}
		isrefresh = false;
		testActive = false;
		isThreadExit = true;
		stopTimer();
	}

	/**
	 * Substrings are checked in order and the first match wins, so a URL containing both a later
	 * substring and "le" goes to the "le" branch.
	 */
	public String setDefultUrl(String url) {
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

	/**
	 * 注册touch事件
	 */
	private void isWebViewTouch() {
		if (isFristTouch) {
			if (VideoTestSettings.currentURL.contains("youku") || VideoTestSettings.currentURL.contains("ifeng")) {
				setWebViewOnTouch(false);
			} else {
				setWebViewOnTouch(true);
			}
			isFristTouch = false;
		}
	}

	private void setWebViewOnTouch(final boolean isOnTouch) {
		video_webview.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return isOnTouch;
			}
		});

	}

	class MyWebChromeClient extends WebChromeClient {

		/**
		 * The body is empty, so full-screen requests from the page are ignored.
		 */
		public void onShowCustomView(View view, CustomViewCallback callback) {
		};

		public android.graphics.Bitmap getDefaultVideoPoster() {
			return super.getDefaultVideoPoster();
		}

		public void onHideCustomView() {
			super.onHideCustomView();
		};

		// 设置加载进度
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			try {
				// 在视频加载的时方按，暂停视频，否则设置直接播放
				if (!VideoTestSettings.currentURL.contains("iqiyi")) {
						executeJavaScriptCode();
				}
				isWebViewTouch(); // 告诉webview是那个种类型url webview层面
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (newProgress == 0) {
				pb.setVisibility(View.VISIBLE);
			}
			pb.setProgress(newProgress);
			pb.postInvalidate();
			fragmentCommun.setWebviewProgress(newProgress);
			// 进度达到指定值时记录耗时
			if (newProgress == VideoTestSettings.showRateOfProgress
					&& !alreadyDo) {
				long precentTime = System.currentTimeMillis();
				signalPrecentDuring = precentTime - startTime;
				alreadyDo = true;
			}
		}

		// 设置应用程序的标题
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			// The page title is kept in the status list with a |title tag.
			VideoTestSettings.realStatusList.add(title + "|title");
			fragmentCommun.setLoadTitle(OTS_VideoTestDoor.languageManager
					.getString("netTitle") + title);
		}
	}
}
