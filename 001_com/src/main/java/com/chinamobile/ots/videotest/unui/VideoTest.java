/*
 * Runs a timed video-playback test inside a WebView and records stall (buffering) statistics into
 * the static collections of VideoTestSettings. startLoadView must be called first: it sets the
 * context and the lists, then resolves the page URL on a worker thread, either by an HTTP GET
 * whose JSON "url" field is used or by taking the configured URL as is. Every step funnels through
 * a main-looper Handler, whose message codes chain URL resolution into initView, and initView
 * starts the timers and polling threads. Injected JavaScript reports video events through the
 * "demo" bridge, and a 500 ms sampler compares timeupdate counts to detect stalls. stopTask ends a
 * run: it writes the summary, detail and KPI strings, then cancels the timers and clears the
 * cache.
 */
package com.chinamobile.ots.videotest.unui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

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

public class VideoTest {
	public static int executeTime_new = 180;
	private static final String DOLLAR = "$";
	private Context context;
	/**
	 * Millisecond timestamps where 0 means "not yet set"; getAbstractString replaces a zero start
	 * with endTime so that durations never count from epoch 0.
	 */
	private long startBufferd = 0, endBufferd = 0, startTime = 0,startPlayTime = 0, endTime = 0;
	/**
	 * isFirstFrame and isControlTimer make only the first play event of a run start the sampler
	 * and log timers; isDirty is set by timeupdate and cleared by the sampler after each
	 * comparison.
	 */
	private boolean isFirstWrite = true, isCallBack = true, isFirstFrame = true, isPlayEnd = false;
	private boolean isPause = false, isControlTimer = true, isBuffer = false, isThreadExit = false,isDirty = false;
	private String selectUrl = "";
	/**
	 * Incremented by every timeupdate event; only its change between two samples matters, never
	 * its absolute value.
	 */
	private int currentCount = 0;
	private Timer timer = null, testTimer = null, logTimer = null, videoTimer, pageTimer;
	/**
	 * Holds the previous sample of currentCount: one tick pushes and the next tick pops and
	 * compares, so a comparison happens once per two ticks.
	 */
	private BufferStack stack = new BufferStack();
	/**
	 * isrefresh keeps the refresh loop running; testActive keeps the progress loop and the isQQUrl
	 * poller running; isbufferfinish becomes true once any stall has ended, and the buffer timeout
	 * checks it.
	 */
	boolean isrefresh = true, isbufferfinish = false, testActive = true;
	WebView video_webview;
	private long bufferdtime_current = 0;
	private String kpiString, dot = ",", bufferInfo = "";
	/**
	 * Copy of video_buffer_count taken at each stall end; unlike the count itself,
	 * getAbstractString never bumps it to 1, so the KPI string can report 0 stalls.
	 */
	private int video_buffer_count_record = 0;
	/**
	 * Stays true until the first play event; while it holds, the isQQUrl poller keeps re-injecting
	 * the script.
	 */
	public boolean checkVideo;
	long  endRealTime, endAllRealTime, startRealTime,startAllRealTime;
	/**
	 * Completed stall durations as decimal strings; when it is empty, getDelay or getAllDelayStr
	 * adds a "0" or playFaile placeholder.
	 */
	private ArrayList<String> bufferdList;
	private List<String> buffer_times = null;
	/**
	 * The same stall durations in ms as Longs, used for max, min and total.
	 */
	List<Long> buffer_time_list = null;
	String newwork_type = "N/A";
	/**
	 * Cleared in isQQUrl for non-autoplay URLs so that executeJavaScriptCode starts appending
	 * v.play().
	 */
	private boolean isFirstPlay = true;
	int video_buffer_count = 0;
	private TimerTask videoTimerTask, pageTimerTask;
	private Timer timoutTimer;
	private TimerTask timoutTimerTask;
	/**
	 * Lets only the first stall after a play start schedule the buffer-timeout timer.
	 */
	private boolean isFristTimoutTask = true;

	/**
	 * Re-arms the run flags, allocates the duration lists that stopTask later reads, clears the
	 * shared status log and starts URL resolution off the UI thread, because it may do network
	 * I/O.
	 */
	public void startLoadView(Context context) {
		this.context = context;
		checkVideo = true;
		testActive = true;
		buffer_time_list = new ArrayList<Long>();
		bufferdList = new ArrayList<String>();
		startAllRealTime = System.currentTimeMillis();
		VideoTestSettings.realStatusList.clear();
		VideoTestSettings.realStatusList.add(TimesUtil.getFormatData()
				+ OTS_VideoTestDoor.languageManager.getString("video_test_began"));
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		// Puts the device ringer into silent mode for the test run.
		audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		new TaskThread().start();

	}
	class TaskThread extends Thread {
		public void run() {
			super.run();
			loadRealUrl();
		}
	}

	/**
	 * Posts one message for the handler: a URL containing "getCtpHTTPUrl" is fetched, and its body
	 * goes out as MSG_REQUETURL_SUCCESS under "result"; any other URL goes out unchanged as code
	 * 3002, which the handler forwards as 3001 to initView.
	 */
	private void loadRealUrl() {
		Message msg = new Message();
		String url = VideoTestSettings.currentURL;
		InputStream in = null;
		if (url.contains("getCtpHTTPUrl")) {
			VideoTestSettings.realStatusList
					.add(TimesUtil.getFormatData()
							+ OTS_VideoTestDoor.languageManager
									.getString("started_to_ask_for_video_broadcast_address"));
			try {
				in = getRemoteUrl(url);
				// getRemoteUrl has already posted MSG_REQUETURL_FAILED for a non-200 reply, so
				// returning here avoids a second message.
				if (in == null) {
					return;
				}
				String result = inputStream2String(in);
				// inputStream2String returns "" rather than null for an empty body, so an empty
				// reply takes the success path, and remoteRequestSuccess then falls back through
				// its JSON catch.
				if (result == null) {
					msg.what = VideoTestSettings.MSG_REQUETURL_FAILED;
				} else {
					msg.what = VideoTestSettings.MSG_REQUETURL_SUCCESS;
					Bundle bundle = new Bundle();
					bundle.putString("result", result);
					msg.setData(bundle);
				}

			} catch (Exception e) {
				e.printStackTrace();
				// url was already dereferenced by contains above, so it is non-null here: a
				// connect timeout or a read error sends the request URL itself as "result", and
				// remoteRequestSuccess fails to parse it as JSON and falls back.
				if (url == null) {
					msg.what = VideoTestSettings.MSG_REQUETURL_FAILED;
				} else {
					msg.what = VideoTestSettings.MSG_REQUETURL_SUCCESS;
					Bundle bundle = new Bundle();
					bundle.putString("result", url);
					msg.setData(bundle);
				}

			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		} else {
			msg.what = 3002;
			msg.obj = url;
		}
		// The handler runs on the main looper, so initView and its WebView calls happen on the UI
		// thread.
		handler.sendMessage(msg);
	}

	/**
	 * Returns null on a non-200 status after posting MSG_REQUETURL_FAILED. The caller then returns
	 * without posting a second message.
	 */
	private InputStream getRemoteUrl(String path) throws Exception {
		URL url = new URL(path);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setRequestMethod("GET");
		// Connect and read each give up after 5 s; the resulting exception reaches the catch in
		// loadRealUrl.
		conn.setConnectTimeout(5 * 1000);
		conn.setReadTimeout(5 * 1000);
		conn.connect();
		InputStream in;
		if (conn.getResponseCode() == 200) {
			in = conn.getInputStream();
		} else {
			Message msg = new Message();
			msg.what = VideoTestSettings.MSG_REQUETURL_FAILED;
			handler.sendMessage(msg);
			in = null;
		}
		return in;
	}

	/**
	 * Builds the WebView with JavaScript and the "demo" bridge the injected script calls, then
	 * starts four drivers: the overall test timer (message 1, stopTask), the 500 ms refresh loop,
	 * a 60 s page timer posting message 0, for which handleMessage has no case, and the 3 s
	 * progress loop.
	 */
	final void initView(String url) {
		video_webview = new WebView(context);
		video_webview.getSettings().setSupportZoom(true);
		video_webview.getSettings().setBuiltInZoomControls(true);
		video_webview.getSettings().setUseWideViewPort(true);
		video_webview.getSettings().setJavaScriptEnabled(true);
		video_webview.getSettings().setDomStorageEnabled(true);
		video_webview.getSettings().setAppCacheEnabled(true);
		// The name must match window.demo in the script built by executeJavaScriptCode.
		video_webview.addJavascriptInterface(new DemoJavaScriptInterface(),
				"demo");
		video_webview.setWebChromeClient(new MyWebChromeClient());
		video_webview.setWebViewClient(new MyWebViewClient());
		video_webview.loadUrl(url);
		isPlayTimeout();
		trueTimeBufferInfo();
		isPageTimeOut();
		realTime();
	}
	private void trueTimeBufferInfo() {
		new Thread(new Runnable() {
			private void sendRefreshMessage() {
				Message msg = new Message();
				msg.what = VideoTestSettings.MSG_REFRESHTEXT;
				handler.sendMessage(msg);
			}
			@Override
			public void run() {
				// Posts MSG_REFRESHTEXT every 500 ms so bufferInfo is recomputed on the UI thread. The extra
				// post after the loop gives one final update once stopTask clears isrefresh.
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

	private void isPlayTimeout() {
		if(video_webview != null){
			videoTimer = new Timer();
			videoTimerTask = new TimerTask(){
				@Override
				public void run() {
					Message msg = new Message();
					msg.what = 1;
					if(handler != null){
						handler.sendMessage(msg);
					}
				}
			};
			// One-shot: for a testTime of 180, message 1 fires after 180000 ms and the handler
			// calls stopTask.
			videoTimer.schedule(videoTimerTask, VideoTestSettings.testTime*1000);
		}
	}

	private void isPageTimeOut() {
		if(video_webview != null){
			pageTimer = new Timer();
			pageTimerTask = new TimerTask(){
				@Override
				public void run() {
					Message msg = new Message();
					msg.what = 0;
					if(handler != null){
						handler.sendMessage(msg);
					}
				}
			};
			pageTimer.schedule(pageTimerTask, 60000L);
		}
	}

	private void realTime(){
		new Thread(new Runnable(){

			@Override
			public void run() {
				// Progress time counts from when the view is initialised, not from startLoadView.
				startRealTime = System.currentTimeMillis();
				// Every 3 s, message 3 republishes progressKpis until stopTask clears testActive.
				while(testActive){
					Message msg = new Message();
					msg.what = 3;
					if(handler != null){
						handler.sendMessage(msg);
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
	 * Runs at every page progress change and, for non-autoplay URLs, every 500 ms from the isQQUrl
	 * poller. It mutes and loops the first video element, routes its events to the bridge, then
	 * appends a pause or play call.
	 */
	final void executeJavaScriptCode() {
		String script = "javascript: " + "var v=document.getElementsByTagName('video')[0];"
			+"v.volume=0.0;"+"v.loop=true;"+"v.addEventListener('play',function(){window.demo.play();},true);"
			+"v.addEventListener('pause',function(){window.demo.pause();},true);"
			+ "v.addEventListener('timeupdate',function(){window.demo.timeupdate();},true);"
			+"v.addEventListener('ended',function(){window.demo.ended();},true);";
		int progress = video_webview.getProgress();
		// Up to 20% page progress the video is paused. After that, autoplay URLs play, except
		// those with the two substrings checked here, which stay paused for the user to start. A
		// non-autoplay URL gets v.play() only after onPageFinished has cleared isFirstPlay.
		if (progress <= 20) {
			   script += "v.pause();";
			  }else{
				if(isAutoPlayUrl(VideoTestSettings.currentURL) == 1){
					if(VideoTestSettings.currentURL.contains("youku") || VideoTestSettings.currentURL.contains("ifeng")){
						script += "v.pause();";
					}else{
						script += "v.play();";
					}
				}
				else if (!isFirstPlay) {
					script += "v.play();";
				}
			}
		video_webview.loadUrl(script);
	}



	/**
	 * These methods are called from page script on a WebView background thread, not the UI thread;
	 * the flags they write are read by the Timer threads and the handler.
	 */
	final class DemoJavaScriptInterface {
		@JavascriptInterface
		public void play() {
			checkVideo = false;
			isPause = false;
			// Only the first play event of a run resets the stall state and timeout arming; later
			// play events just clear isPause and checkVideo.
			if (isFirstFrame) {
				isbufferfinish = false;
				isFristTimoutTask = true;
				startPlayTime = System.currentTimeMillis();
				isPlayEnd = false;
				isBuffer = false;
				isFirstFrame = false;
				isThreadExit = false;
				isPause = false;
				// Guarded so repeated first-frame resets cannot schedule a second sampler or log
				// task on the shared timers.
				if (isControlTimer) {
					startTime = System.currentTimeMillis();
					workThread();
					StartLogThread();
					isControlTimer = false;
				}
			}
		}

		@JavascriptInterface
		public synchronized void timeupdate() {
			currentCount++;
			isDirty = true;
		}

		@JavascriptInterface
		public void pause() {
			// While isPause is set, the sampler skips its comparisons and MyLogTask writes no
			// playing line.
			isPause = true;
		}

		@JavascriptInterface
		public void ended() {
			// Posted because onResume must run on the UI thread and this bridge call arrives on
			// another thread.
			video_webview.post(new Runnable() {
				@SuppressLint("NewApi")
				@Override
				public void run() {
					video_webview.onResume();
				}
			});
		}

	}

	class MyWebChromeClient extends WebChromeClient {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			try {
				// Re-injects the listeners and the play/pause decision at each progress step; any
				// exception is printed and ignored.
				executeJavaScriptCode();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {
			super.onShowCustomView(view, callback);
		}

		@Override
		public void onHideCustomView() {
			super.onHideCustomView();
		}

	}

	class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true keeps the WebView from navigating to URLs containing these
			// substrings, so the test page stays loaded.
			if (url.contains("leclient") || url.contains("ifengvideoplayer") || url.contains("letvclient") || url.contains("xunlei")) {
				return true;
			} else {
				return super.shouldOverrideUrlLoading(view, url);
			}
		}


		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// Reset at each page start; the first play event overwrites it again.
			startTime = System.currentTimeMillis();
		}

		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			String message = isAutoPlay(VideoTestSettings.currentURL);
			if (message != null && !message.equals("")) {
				// isCallBack is not reset by stopTask, so this toast shows at most once per
				// VideoTest instance.
				if (isCallBack) {
					Toast.makeText(context, message, Toast.LENGTH_LONG).show();
					isCallBack = false;
				}
			}
			// Clears any half-finished sample pair so stall comparisons after the load start
			// fresh.
			stack.clear();
			isQQUrl();
		}
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			Toast.makeText(context, "errorCode:" + errorCode + "description:" + description + ",URL:" + failingUrl,
					Toast.LENGTH_LONG).show();
			// The KPI line is recorded here and again inside the report step of stopTask.
			VideoTestSettings.realStatusList.add(getKpiString());
			stopTask();
		}

	}

	/**
	 * For non-autoplay URLs, starts a thread that posts message 2 every 500 ms to re-run the
	 * script until the first play event or the end of the test. Each onPageFinished call starts
	 * one more such thread.
	 */
	private void isQQUrl() {

	 if (isAutoPlayUrl(VideoTestSettings.currentURL) == 0) {
			   isFirstPlay = false;
			   new Thread(){
				   @Override
				   public void run() {
					   try {
						while(checkVideo && testActive){
							   Thread.sleep(500);
							   Message msg = new Message();
							   msg.what = 2;
							   if(handler != null){
								   handler.sendMessage(msg);
							   }
						  }
					   } catch (Exception e) {
						e.printStackTrace();
					}
				   }
			   }.start();

		 }


	}
	/**
	 * 任务线程类
	 */
	class MyTimerTask extends TimerTask {
		/**
		 * Example: at 0 ms it pushes 8; at 500 ms the count is still 8, so it is a stall; at 1000
		 * ms it pushes 8; at 1500 ms the count is 12 with isDirty set, so videoPlaying records the
		 * stall's end.
		 */
		public void run() {
			if (!isThreadExit && !isPause) {
				if(stack.isEmpty()){
					stack.push(currentCount);
				}else{
					int previousCount = stack.pop();
					if(currentCount==previousCount){
						videoBuffering();
					}else if(isDirty && currentCount>previousCount){
						videoPlaying();
					}
					isDirty = false;
				}
			}
		}
	}


	/**
	 * Each second it adds a "buffering" line when both the sampler flag and the UI-thread flag
	 * agree, and a "playing" line when neither does. It adds nothing in the short gap before the
	 * handler has processed a change.
	 */
	class MyLogTask extends TimerTask {
		public void run() {
			if (isBuffer) {
				if( start_buffere ){
					VideoTestSettings.realStatusList
					.add(TimesUtil.getFormatData()
							+ OTS_VideoTestDoor.languageManager
							.getString("in_the_video_buffer"));
				}
			}
			if (!isPlayEnd && !isPause && !isBuffer) {
				if (!start_buffere) {
					VideoTestSettings.realStatusList
							.add(TimesUtil.getFormatData()
									+ OTS_VideoTestDoor.languageManager
											.getString("in_the_video_playback"));
				}
			}
		}
	}

	/**
	 * 开启任务
	 */
	private void workThread() {
		// Created again when null, because stopTimer cancels and nulls it, and a cancelled Timer
		// cannot accept new tasks.
		if (timer == null) {
			timer = new Timer();
		}
		// The first run is immediate, then one every 500 ms.
		timer.schedule(new MyTimerTask(), 0, 500);
	}

	private void StartLogThread() {
		if (logTimer == null) {
			logTimer = new Timer("logTimer");
		}
		logTimer.schedule(new MyLogTask(), 0, 1 * 1000);
	}

	/**
	 * Only the transition into buffering stamps startBufferd and posts MSG_BUFFERING, so a long
	 * stall keeps its original start time across many samples.
	 */
	private void videoBuffering() {
		if (!isBuffer) {
			isBuffer = true;
			startBufferd = System.currentTimeMillis();
			android.os.Message msg = new android.os.Message();
			msg.what = VideoTestSettings.MSG_BUFFERING;
			handler.sendMessage(msg);
		}

		// A single timeout per play start: with timeout 30 and a first stall at 5 s still ongoing
		// at 35 s, the timer fires with isbufferfinish false and stops the test; once any stall
		// has ended, it does nothing.
		if(isFristTimoutTask){
			timoutTimerTask();
			isFristTimoutTask = false;
		}
	}

	private void timoutTimerTask(){
		timoutTimer = new Timer();
		timoutTimerTask = new TimerTask(){

			@Override
			public void run() {
				if(!isbufferfinish){
					VideoTestSettings.realStatusList.add(TimesUtil.getFormatData()+ OTS_VideoTestDoor.languageManager.getString("buffer_timeout_test_fails_stop_the_test"));
					handler.sendEmptyMessage(VideoTestSettings.MSG_BUFFER_TIMEOUT);
				}
			}
		};
		timoutTimer.schedule(timoutTimerTask, VideoTestSettings.timeout*1000);
	}
	/**
	 * Only the transition out of buffering records a stall: start 10000 and end 12500 give 2500
	 * ms, stored both as a Long and as "2500", and the stall count goes up by one.
	 */
	private void videoPlaying() {
		if (isBuffer) {
			isbufferfinish = true;
			video_buffer_count++;
			video_buffer_count_record = video_buffer_count;
			endBufferd = System.currentTimeMillis();
			bufferdtime_current = Math.abs(startBufferd - endBufferd);
			buffer_time_list.add(bufferdtime_current);
			bufferdList.add(bufferdtime_current + "");
			android.os.Message msg = new android.os.Message();
			msg.what = VideoTestSettings.MSG_PLAYING;
			handler.sendMessage(msg);
			isBuffer = false;
		}
	}

	/**
	 * Runs on the UI thread; start_buffere decides the MyLogTask lines and whether an empty stall
	 * list gets the playFaile placeholder.
	 */
	final void MsgVideoBuffering() {
		start_buffere = true;
		Toast.makeText(context, OTS_VideoTestDoor.languageManager.getString("in_the_video_buffer") + "......", Toast.LENGTH_SHORT).show();
		VideoTestSettings.realStatusList.add(TimesUtil.getFormatData()+OTS_VideoTestDoor.languageManager.getString("in_the_video_buffer"));
	}

	final void MsgVideoPlaying() {
		start_buffere = false;
		// The localized template is filled with the stall count and the latest stall duration.
		String realStatusEnd = OTS_VideoTestDoor.languageManager.getString("realStatusStr_end", video_buffer_count, bufferdtime_current);
		VideoTestSettings.realStatusList.add("\"" + TimesUtil.getFormatData() + realStatusEnd + "\"");
		Toast.makeText(context, OTS_VideoTestDoor.languageManager.getString("in_the_video_playback") + ".......", Toast.LENGTH_SHORT).show();
		VideoTestSettings.realStatusList.add(TimesUtil.getFormatData()+OTS_VideoTestDoor.languageManager.getString("start_play_video"));
	}

	/**
	 * True between the handling of MSG_BUFFERING and MSG_PLAYING; written only on the UI thread.
	 */
	private boolean start_buffere = false;

	/**
	 * 自动播放提醒
	 *
	 * @param url
	 * @return
	 */
	private String isAutoPlay(String url) {
		// Matches case-insensitively and returns null for other URLs, which onPageFinished treats
		// as "no reminder".
		String message = null;
		if (url.toLowerCase().contains("youku")
				|| url.toLowerCase().contains("ifeng")) {
			message =  OTS_VideoTestDoor.languageManager.getString("plz_click_the_start_button_start_test");
		}
		return message;
	}


	/**
	 * 判断是否自动播放（QQ不自动，其它自动）
	 *
	 * @return 1自动,0不自动
	 */
	public int isAutoPlayUrl(String url) {
		int auto = 0;
		// Returns 0 when the URL contains "qq", ".le.com" or "cctv", and 1 otherwise.
		if(!url.contains("qq") && !url.contains(".le.com") && !url.contains("cctv")){
			auto = 1;
		}
		return auto;
	}

	// 把流转换成字符串
	private String inputStream2String(InputStream in) throws IOException {
		StringBuffer out = new StringBuffer();
		if (in != null) {
			BufferedReader reader = new BufferedReader(new InputStreamReader(in));
			String line;
			while ((line = reader.readLine()) != null) {
				out.append(line);
			}
		}
		return out.toString();
	}

	/**
	 * The order matters: stopVideo sets endTime before the report reads it, and the report is
	 * built before bufferdList and the counts are cleared. Clearing testActive and isrefresh ends
	 * the polling loops, and teardown cancels every timer. isFirstWrite is re-armed, so a later
	 * call writes the summary again.
	 */
	public void stopTask() {
		stopVideo();
		playEndAndGenerateReport();
		testActive = false;
		VideoTestSettings.realStatusList.add(TimesUtil.getFormatData()+OTS_VideoTestDoor.languageManager.getString("end_of_the_video_test"));
		isFirstWrite = true;
		isrefresh = false;
		bufferdList.clear();
		video_buffer_count = 0;
		video_buffer_count_record = 0;
		try {
			clearWebView();
			teardown4test();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		bufferdtime_current = 0;
		VideoTestSettings.isTestFinish = true;
	}

	private void clearWebView() {
		// Session cookies are removed; the WebView clearing is posted to run after the current UI
		// message.
		CookieSyncManager.createInstance(context);
		CookieSyncManager.getInstance().startSync();
		CookieManager.getInstance().removeSessionCookie();
		if(video_webview != null){
			video_webview.post(new Runnable() {
				@Override
				public void run() {
					video_webview.clearHistory();
					video_webview.clearCache(true);
					video_webview.clearFormData();
					video_webview.loadUrl("");
					video_webview.invalidate();
				}
			});
		}
	}

	/**
	 * Cancels the timers first so no sampler tick runs during the resets. Resetting isControlTimer
	 * and isFirstFrame lets the next play event restart the sampler and log timers. Then it
	 * deletes the app cache files, the cache directory and both WebView databases.
	 */
	public void teardown4test() throws NullPointerException {
		stopTimer(); // 重要
		startBufferd = 0;
		endBufferd = 0;
		startTime = 0;
		startPlayTime = 0;
		endTime = 0;
		isControlTimer = true;
		isFirstFrame = true;
		currentCount = 0;
		bufferdList.clear();
		stack.clear();
		if (context != null) {
			File cacheDir = context.getCacheDir();
			if (cacheDir != null && cacheDir.exists() && cacheDir.isDirectory()) {
				File[] files = cacheDir.listFiles();
				int i = 0;
				for (int length = files.length; i < length; i++) {
					files[i].delete();
				}
				cacheDir.delete();
			}
			context.deleteDatabase("webview.db");
			context.deleteDatabase("webviewCache.db");
		}

	}

	/**
	 * Each timer is cancelled and nulled, so workThread and StartLogThread build fresh ones next
	 * time.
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
		if(timoutTimer != null){
			timoutTimer.cancel();
			timoutTimer = null;
		}

	}

	private void stopVideo() {
		// isPlayEnd makes this one-shot per run: later calls neither pause the view again nor move
		// endTime.
		if (!isPlayEnd) {
			if (video_webview != null) {
				video_webview.post(new Runnable() {
					@SuppressLint("NewApi")
					@Override
					public void run() {
						video_webview.onPause();
					}
				});
			}
			stopPlay();
			isPlayEnd = true;
		}
	}

	public void stopPlay() {
		// Stops sampler decisions and fixes the end time used by the summary.
		isThreadExit = true;
		endTime = System.currentTimeMillis();
		VideoTestSettings.realStatusList.add(TimesUtil.getFormatData()+OTS_VideoTestDoor.languageManager.getString("video_playback_complete"));
	}

	/***
	 * vmax/vmin/vsum
	 */
	final void setBufferInfo() {
		if (buffer_time_list == null || buffer_time_list.isEmpty()) {
			bufferInfo = OTS_VideoTestDoor.languageManager.getString("video_bufere_info_zero");
		} else {
			bufferInfo = OTS_VideoTestDoor.languageManager.getString("video_buffere_time", Collections.max(buffer_time_list), Collections.min(buffer_time_list), getTotalBuffereTime());
		}
	}

	/**
	 * Sums every recorded stall in ms; an empty or null list gives 0.
	 */
	private long getTotalBuffereTime() {
		long total = 0;
		if (buffer_time_list != null) {
			for (int i = 0; i < buffer_time_list.size(); i++) {
				total = total + buffer_time_list.get(i);
			}
		}
		return total;
	}

	private void playEndAndGenerateReport() {
		try {
			VideoTestSettings.realStatusList
					.add(TimesUtil.getFormatData()
							+ OTS_VideoTestDoor.languageManager
									.getString("test_report_has_been_generated"));
			// The summary and detail reports are written only once per run.
			if (isFirstWrite) {
				isFirstWrite = false;
				getAbstractString();
				getDetailString();
			}
			// 计算sectionKpis
			String[] split = bufferInfo.split("/");
			// Each "/"-separated piece of bufferInfo contributes its text after the first ":" plus
			// "$"; a piece with no colon is kept whole, because indexOf gives -1.
			for (int i = 0; i < split.length; i++) {
				VideoTestSettings.sectionKpis.append(split[i].substring(split[i].indexOf(":")+1)+DOLLAR);
			}
			System.out.println("-----------------------sectionKpis"+VideoTestSettings.sectionKpis.toString());


			VideoTestSettings.realStatusList.add(getKpiString());
		} catch (Exception e) {
			VideoTestSettings.realStatusList
					.add(TimesUtil.getFormatData()
							+ OTS_VideoTestDoor.languageManager
									.getString("test_report_generation_failure"));
			e.printStackTrace();
		}
	}

	/***
	 * 视频测试摘要
	 */
	private void getAbstractString() {
		// With no play event, startPlayTime becomes endTime, so the play duration comes out as 0
		// rather than a huge number.
		if (startTime == 0) startTime = endTime;
		if (startPlayTime == 0) startPlayTime = endTime;

		// The summary and finalKpis report at least one stall even when none completed.
		if(video_buffer_count == 0){
			video_buffer_count++;
		}
		VideoTestSettings.summaryReport
		.add(OTS_VideoTestDoor.languageManager.getString("summary_header_WithoutNet")+ "|summaryTitle");
		StringBuilder summaryContent = new StringBuilder();
		// The summary row is comma-joined: start, end, network type, test type, URL, stall count,
		// quoted stall list and play duration in ms.
		summaryContent.append(UtilsMethod.sdFormat.format(startTime)).append(
				dot);
		summaryContent.append(UtilsMethod.sdFormat.format(endTime)).append(dot);
		summaryContent.append(
				UtilsMethod
						.getCurrentNetworkUseMethoddispatchNetWorkTypes(context))
				.append(dot);// 网络类型
		summaryContent.append(
				OTS_VideoTestDoor.languageManager
						.getString("video_a_video_playback_test"))
				.append(dot);// 测试类型
		summaryContent.append(VideoTestSettings.currentURL).append(dot);// 测试目标
		summaryContent.append(video_buffer_count + "").append(dot);// 卡顿次数
		summaryContent.append(getAllDelayStr()).append(dot);// 缓冲时长
		summaryContent.append(endTime - startPlayTime);// 播放时长
		VideoTestSettings.summaryReport.add(summaryContent.toString()
				+ "|summaryContent");

		endAllRealTime = System.currentTimeMillis();
		// For stalls of 2500 and 800, getAllDelayStr gives "2500, 800" in quotes, so the first
		// field becomes 2500(ms). The URL, the count, the whole list and the total wall time since
		// startLoadView follow, joined with "$".
		VideoTestSettings.finalKpis.append(getAllDelayStr().split(",")[0].replace("\"", "")+"(ms)"+DOLLAR+VideoTestSettings.currentURL+DOLLAR+video_buffer_count+DOLLAR+getAllDelayStr().replace("\"", "")+"(ms)"+DOLLAR+(endAllRealTime - startAllRealTime)+"(ms)");
		System.out.println("-----------------------finalKpis"+VideoTestSettings.finalKpis.toString());
	}

	/***
	 * 视频测试结果
	 */
	private void getDetailString() {
		// Copies every status line logged so far into the detail report with a "|detailContent"
		// suffix.
		int size = VideoTestSettings.realStatusList.size();

		String testType = OTS_VideoTestDoor.languageManager
				.getString("video_test_types_video_playback_test");
		VideoTestSettings.detailReport.add(testType + "|detailTitle");

		for (int i = 0; i < size; i++) {
			String detailstr = VideoTestSettings.realStatusList.get(i);
			VideoTestSettings.detailReport.add(detailstr + "|detailContent");
		}
	}

	/**
	 * 缓冲KPI结果串
	 *
	 * @return bufferInfo|result|KPI|kpi
	 */
	private String getKpiString() {
        // Each stall is divided by 1000 and formatted with decFormat; an empty list gives ["0"].
        buffer_times = new ArrayList<String>();
        if(buffer_time_list != null && buffer_time_list.size() >0){
            for (long time : buffer_time_list) {
				buffer_times.add(UtilsMethod.decFormat.format(time*1.0/1000));
            }
        }else{
            buffer_times.add("0");
        }
		kpiString = getDelay()+"(ms)"+DOLLAR+video_buffer_count_record + DOLLAR + buffer_times.toString()+"(s)" + DOLLAR + UtilsMethod.decFormat.format(getTotalBuffereTime() * 1.0 / 1000) + "(s)" + DOLLAR ;
		// Success means the summed stall time from getDelay is above zero; with no stall the "0"
		// placeholder makes it fail.
		if (getDelay() > 0) {
				kpiString = kpiString+"success";
			} else {
				kpiString = kpiString+"fail";
			}
		// Final shape: bufferInfo, then "|result|", the "$"-joined KPIs with the verdict, then
		// "|kpi".
		kpiString =bufferInfo + "|result|" + kpiString + "|kpi";
		return kpiString;
	}

	/**
	 * This can add a placeholder to bufferdList as a side effect, then turns the list's brackets
	 * into double quotes.
	 */
	private String getAllDelayStr() {
		try {
			if (bufferdList.size() <= 0) {
				if (start_buffere) {
					bufferdList.add(VideoTestSettings.playFaile);
				} else {
					bufferdList.add("0");
				}
			}
		} catch (NumberFormatException e) {
			bufferdList.add("0");
			e.printStackTrace();
		}
		return bufferdList.toString().replace("[", "\"").replace("]", "\"");
	}

	/**
	 * It parses and sums bufferdList, adding the same placeholder as getAllDelayStr when the list
	 * is empty; an entry that does not parse stops the sum at the partial total through the catch.
	 */
	private int getDelay() {
		int total = 0;
		try {
			if (bufferdList.size() <= 0) {
				if (start_buffere) {
					bufferdList.add(VideoTestSettings.playFaile);
				} else {
					bufferdList.add("0");
				}
			}
			for (int i = 0; i < bufferdList.size(); i++) {
				total = Integer.parseInt(bufferdList.get(i)) + total;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return total;
	}

	/**
	 * All URL-resolution results end in 3001, which calls initView. Code 1 is test time up, 2
	 * re-injects the script, 3 refreshes progressKpis, and MSG_BUFFER_TIMEOUT stops the test.
	 * Handling on the main looper serialises these steps.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			switch (what) {
			case VideoTestSettings.MSG_REQUETURL_FAILED:
				Message msgres = new Message();
				msgres.what = 3001;
				msgres.obj = getDefaultUrl(VideoTestSettings.taskItemScriptPath);
				if(handler != null){
					handler.sendMessage(msgres);
				}
				break;
			case VideoTestSettings.MSG_REQUETURL_SUCCESS:
				Bundle bundle = msg.getData();
				VideoTestSettings.realStatusList
						.add(TimesUtil.getFormatData()
								+ OTS_VideoTestDoor.languageManager
										.getString("service_request_is_successful"));
				Message msgres1 = new Message();
				msgres1.what = 3001;
				msgres1.obj = remoteRequestSuccess(bundle.getString("result"));
				if(handler != null){
					handler.sendMessage(msgres1);
				}
				break;

			case 3001:
				initView((String) msg.obj);
				break;
			case VideoTestSettings.MSG_BUFFERING:
				MsgVideoBuffering();
				break;
			case VideoTestSettings.MSG_PLAYING:
				MsgVideoPlaying();
				break;
			case VideoTestSettings.MSG_REFRESHTEXT:
				setBufferInfo();
				break;
			case 3002:
				Message msgres2 = new Message();
				msgres2.what = 3001;
				msgres2.obj = msg.obj;
				if(handler != null){
					handler.sendMessage(msgres2);
				}

				break;
			case 1:
				stopTask();
				break;
            case 3:
            	endRealTime = System.currentTimeMillis();
            	// Example: 9000 ms elapsed with one 2500 ms stall gives "9000(ms)$1$2500(ms)$"
            	// followed by the URL; only the first stall's duration is reported.
            	if(buffer_time_list.size() <= 0){
            		VideoTestSettings.progressKpis = ""+(endRealTime - startRealTime )+"(ms)"+DOLLAR+video_buffer_count+DOLLAR+0+"(ms)"+DOLLAR+VideoTestSettings.currentURL;
            	}else{
            		VideoTestSettings.progressKpis = ""+(endRealTime - startRealTime )+"(ms)"+DOLLAR+video_buffer_count+DOLLAR+buffer_time_list.get(0)+"(ms)"+DOLLAR+VideoTestSettings.currentURL;
            	}

            	System.out.println("-----------------------"+VideoTestSettings.progressKpis);
				break;
			case 2:
				executeJavaScriptCode();
				break;
			case VideoTestSettings.MSG_BUFFER_TIMEOUT:

				MsgVideoTimeout();
				break;
			default:
				break;
			}
		}

	};

	final void MsgVideoTimeout() {
		// The KPI line is logged before stopTask writes its own report.
		VideoTestSettings.realStatusList.add(getKpiString());
		stopTask();
	}

	/**
	 * Returns the file's content as the URL and falls back to the built-in page URL when the path
	 * is null, the file is missing or its content is null or empty.
	 */
	final String getDefaultUrl(String storagePath) {
		String defaultUrl = null;
		if (storagePath != null) {
			File file = new File(storagePath);
			if (file.exists()) {
				defaultUrl = FileUtil.ReadFile(file);
				if (defaultUrl == null || "".equals(defaultUrl)) {
					defaultUrl = "http://m.iqiyi.com/v_19rrlayj6w.html";
				}
			} else {
				defaultUrl = "http://m.iqiyi.com/v_19rrlayj6w.html";
			}
		} else {
			defaultUrl = "http://m.iqiyi.com/v_19rrlayj6w.html";
		}
		return defaultUrl;
	}

	final String remoteRequestSuccess(String result) {
		JSONObject jsonobject;
		try {
			// If parsing fails, selectUrl keeps whatever it held before; only an empty value
			// triggers the default-URL fallback.
			jsonobject = new JSONObject(result);
			selectUrl = jsonobject.getString("url");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (selectUrl == null || "".equals(selectUrl)) {
			VideoTestSettings.realStatusList.add(TimesUtil.getFormatData()
					+ OTS_VideoTestDoor.languageManager
							.getString("broadcast_address_is_empty"));
			selectUrl = getDefaultUrl(VideoTestSettings.taskItemScriptPath);
		}
		return selectUrl;
	}
}
