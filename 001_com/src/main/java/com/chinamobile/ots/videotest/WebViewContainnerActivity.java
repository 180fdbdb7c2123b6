/*
 * Hosts the web and video test fragments in one container and shows their progress in shared text
 * views. onCreate drops saved fragment state, clears the shared status list, binds the views and
 * then calls initFragment. initFragment picks the test URL from VideoTestSettings and either adds
 * the web fragment or, for the default video type, clears the labels, adds a scheme to the URL and
 * swaps in the video fragment. The fragments report back through the interface callbacks (title,
 * info, time, speed, buffer, progress). finishContainer copies the collected status list for the
 * result screen before closing. Test state lives in static VideoTestSettings fields, so
 * VideoTestSettings.currentURL must be set before startAction reads it.
 */
package com.chinamobile.ots.videotest;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.chinamobile.ots.videotest.data.VideoTestSettings;

import java.util.ArrayList;

public class WebViewContainnerActivity extends FragmentActivity implements
		IWebViewFragmentCommunication {

	/** fragment管理器，只需要看做一种容器 **/
	private FragmentManager fragmentManager = null;
	/** 碎片事务管理器，需要将碎片作为⼀个事务往容器里添加或移出 ***/
	private FragmentTransaction fragmentTransaction = null;
	/** childFragment **/
	private VideoTestActivity video_fragment = null;
	private WebViewTestActivity webView_fragment = null;

	private TextView page_title = null;
	private TextView load_detail = null;
	private TextView load_progress = null;
	private TextView video_timeInfo = null;
	private TextView video_speed = null;
	private TextView video_buffer_Info = null;

	public static final String TESTDATA_KEY = "TESTDATA_KEY";
	public static final String TESTTYPE_KEY = "TESTTYPE_KEY";
	public static final String ISCLOSEWHENFINISH_KEY = "isclosewhenfinish";

	public static final int TESTTYPE_WEB = 1;
	public static final int TESTTYPE_VIDEO = 2;
	/**
	 * Starts as TESTTYPE_VIDEO, which selects the video branch in initFragment; fragments read it
	 * through getCurrentTestType.
	 */
	private int currentTestType = TESTTYPE_VIDEO;
	private Context mContext;

	/**
	 * Set to the newest activity in onCreate and handed out by getInstance.
	 */
	private static WebViewContainnerActivity instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		if (savedInstanceState != null) {
			// This must happen before super.onCreate, which reads the bundle; with the key
			// cleared, no old fragments come back to overlap the new ones that initFragment adds.
			savedInstanceState.putParcelable("android:support:fragments", null); // 不恢复之前保存的fragment状态
		}
		super.onCreate(savedInstanceState);
		// 获取全局的Context
		mContext = getApplicationContext();
		instance = this;
		setContentView(MResource.getIdByName(mContext, "layout", "ots_videotest_auto_engine_website_container_layout")); 
		// realStatusList is static and outlives the activity, so it is emptied here so a new run
		// starts with no statuses from an earlier run; finishContainer later copies it.
		if(VideoTestSettings.realStatusList!=null){
			VideoTestSettings.realStatusList.clear();
		}
		/** inits holder, initialize the layout of Activity and fragment. **/
		initView();
		// initView must run first, because the video branch of initFragment writes to the text
		// views bound there.
		initFragment();

	}

	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 生成测试视频的fragment和网页的fragment，并按当前测试类型开始测试。
	 */
	private void initFragment() {
		fragmentManager = getSupportFragmentManager(); // 这个获取是V4的获取方法，为了兼容api<11的版本
		webView_fragment = new WebViewTestActivity();
		video_fragment = new VideoTestActivity();
		// The start URL is urlName when ifGetUrlFromCloud is true, otherwise url.
		if(VideoTestSettings.ifGetUrlFromCloud){
			VideoTestSettings.currentURL = VideoTestSettings.urlName;
		}else{
			VideoTestSettings.currentURL = VideoTestSettings.url;
		}
		switch (currentTestType) {
		case TESTTYPE_WEB:
			fragmentTransaction = fragmentManager.beginTransaction(); // 事务
			fragmentTransaction.add(
					MResource.getIdByName(mContext, "id", "fragment_container"),
					webView_fragment); // 加fragment
			fragmentTransaction.commit(); // 提交事务
			break;
		case TESTTYPE_VIDEO:
			clearTextView();
			startAction();
			break;
		default:
			break;
		}

	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		TextView video_test_tv = (TextView) findViewById(MResource.getIdByName(mContext, "id", "video_test_tv"));
		EditText web_add_edt = (EditText) findViewById(MResource.getIdByName(mContext, "id", "web_add_edt"));
		Button web_dropdown_btn = (Button) findViewById(MResource.getIdByName(mContext, "id", "web_dropdown_btn"));
		ImageButton startBtn = (ImageButton) findViewById(MResource.getIdByName(mContext, "id", "start_btn"));
		
		page_title = (TextView) findViewById(MResource.getIdByName(mContext, "id", "load_title"));
		load_detail = (TextView) findViewById(MResource.getIdByName(mContext, "id", "load_info"));
		load_progress = (TextView) findViewById(MResource.getIdByName(mContext, "id", "load_progress"));
		video_timeInfo = (TextView) findViewById(MResource.getIdByName(mContext, "id", "video_time"));
		video_speed = (TextView) findViewById(MResource.getIdByName(mContext, "id", "video_speed"));
		video_buffer_Info = (TextView) findViewById(MResource.getIdByName(mContext, "id", "video_buffer_info"));

		video_test_tv.setVisibility(android.view.View.VISIBLE);
		web_add_edt.setVisibility(android.view.View.GONE);
		web_dropdown_btn.setVisibility(android.view.View.GONE);
		startBtn.setVisibility(android.view.View.GONE);
	}

	/**
	 * 判断当前的URL是否为视频click请求的URL
	 */
	public boolean isVideoRequestURL(String url) {
		// This is a plain substring test, so the marker counts anywhere in the URL, query string
		// included; a null url throws NullPointerException.
		return (url.contains("getCtpHTTPUrl"));
	}

	/**
	 * 记录URL并把视频测试的fragment替换到容器中
	 */
	@Override
	public void turnToVideo(String currentURL, boolean isReload) {
		VideoTestSettings.currentURL = currentURL;
		// A transaction can be committed only once, so each switch begins a new one from the
		// manager.
		fragmentTransaction = fragmentManager.beginTransaction(); // 事务~声明一次执行多次
		fragmentTransaction.replace(MResource.getIdByName(mContext, "id", "fragment_container"), video_fragment);
		fragmentTransaction.commit();
	}

	/**
	 * 获取当前测试的URL
	 * 
	 * @return
	 */
	public String getUrl() {
		return VideoTestSettings.currentURL;
	}

	private void startAction() {
		page_title.setText(OTS_VideoTestDoor.languageManager
				.getString("webview_title_loading_website"));
		load_progress.setVisibility(View.VISIBLE);

		
		if ( !VideoTestSettings.currentURL.contains("http://")&& !VideoTestSettings. currentURL.contains("https://")) {
			VideoTestSettings.currentURL = "http://" + VideoTestSettings.currentURL;
		}
		turnToVideo(VideoTestSettings.currentURL, false);
	}


	/**
	 * 页面加载结束标志
	 * 
	 */
	@Override
	public void setLoadTitle(String title) {
		page_title.setText(title);
		// A new page title also blanks the previous video time, speed and buffer values.
		clearVideoTextView();
	}

	/**
	 * 页面加载信息
	 * 
	 * @param text
	 */
	@Override
	public void setLoadInfo(String text) {
		load_detail.setText(text);
	}

	/**
	 * 设置相关的视频信息到VideoTestTextView上
	 */
	@Override
	public void setVideoTimeInfo(String text) {
		video_timeInfo.setText(text);
	}
	@Override
	public void setVideoSpeed(String text) {
		video_speed.setText(text);
	}
	@Override
	public void setVideoBufferInfo(String text) {
		video_buffer_Info.setText(text);
	}

	/**
	 * Blanks the title and every detail label, then applies the show-result setting to their
	 * visibility.
	 */
	private void clearTextView() {
		page_title.setText("");
		load_detail.setText("");
		clearVideoTextView();
		isShowResult();
	}
	/**
	 * 根据设置显示或隐藏测试结果信息
	 */
	private void isShowResult() {
		if(VideoTestSettings.isShowResult == true){
			load_detail.setVisibility(View.VISIBLE);
			video_timeInfo.setVisibility(View.VISIBLE);
			video_speed.setVisibility(View.VISIBLE);
			video_buffer_Info.setVisibility(View.VISIBLE);
			load_progress.setVisibility(View.VISIBLE);
		}else {
			load_detail.setVisibility(View.GONE);
			video_timeInfo.setVisibility(View.GONE);
			video_speed.setVisibility(View.GONE);
			video_buffer_Info.setVisibility(View.GONE);
			load_progress.setVisibility(View.GONE);
		}
	}

	private void clearVideoTextView() {
		video_timeInfo.setText("");
		video_speed.setText("");
		video_buffer_Info.setText("");
	}

	@Override
	public void setWebviewProgress(int progress) {
		// The label reads the localised prefix plus the number, for example 42 gives prefix +
		// "42%".
		load_progress.setText(OTS_VideoTestDoor.languageManager.getString("webview_loading_progress")+progress+"%");	
		// At 100 the label is blanked and hidden; the visibility check makes this happen once, and
		// later calls still set text on the hidden view.
		if (progress == 100 && load_progress.getVisibility() != View.GONE) {
			load_progress.setText("");
			load_progress.setVisibility(View.GONE);
			
		}
	}

	/**
	 * 结束当前Container
	 * 
	 */
	@Override
	public void finishContainer(boolean isTestFinish,String... msg) {
		// Only a finished test does anything; with false the container stays open.
		if (isTestFinish == true) {
			VideoTestSettings.isTestFinish = true;
			if (VideoTestSettings.isShowResult) {
				// The result screens read detailList, so it gets a copy of the statuses; later
				// changes to realStatusList do not reach them. finish() runs whether or not the
				// result screen is started.
				VideoTestSettings.WebviewContainner.detailList = new ArrayList<String>(VideoTestSettings.realStatusList);
				startActivity(new Intent(this, WebViewResultTabHostActivity.class));
			}
			finish();
		}

	}

	@Override
	public int getCurrentTestType() {
		return currentTestType;
	}

	@Override
	public void turnToView(String currentURL) {

		VideoTestSettings.currentURL = currentURL;
		// A resumed web fragment loads the new URL in place; otherwise the fragment is put back
		// into the container, where it starts on the URL just stored.
		if (webView_fragment.isOnResume()) {
			webView_fragment.startWebViewAction(currentURL);
		} else {
			fragmentTransaction = fragmentManager.beginTransaction(); // 事务~声明一次执行多次
			fragmentTransaction.replace(MResource.getIdByName(mContext, "id", "fragment_container"),
					webView_fragment).show(webView_fragment);
			fragmentTransaction.commit();
		}
	}
	/**
	 * 用于退出视频测试时退出播放器
	 */
	public void stopTask(){
		if(video_fragment!=null){
			video_fragment.stopTask();
		}
	}
	/**
	 * Returns the activity last stored by onCreate, or one built here with new when none has been
	 * created yet.
	 */
	public static WebViewContainnerActivity getInstance() {
		if (instance == null) {
			instance = new WebViewContainnerActivity();
		}
		return instance;
	}

	/**
	 * 判断URL是否可自动播放：1为可以，0为不可以
	 */
	@Override
	public int isAutoPlayUrl(String url) {
		// Returns 0 when the URL contains "qq", ".le.com" or "cctv" anywhere, else 1; for example,
		// any URL holding "cctv" gives 0.
		if (url.contains("qq") ||url.contains(".le.com")||url.contains("cctv")) {
			return 0;
		}else {
			return 1;
		}
	}
}
