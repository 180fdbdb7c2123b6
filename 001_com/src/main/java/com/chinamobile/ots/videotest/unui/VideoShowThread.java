package com.chinamobile.ots.videotest.unui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.chinamobile.ots.videotest.data.VideoTestSettings;

/**
 * Runs the headless video test (webviewtype "1"): picks the start address like the containers do
 * and starts VideoTest on the main looper, where its WebView must live.
 */
public class VideoShowThread {
	private Context context;
	private VideoTest videoTest = new VideoTest();

	public VideoShowThread(Context context) {
		this.context = context;
	}

	public void excuteVideoView() {
		// The address is chosen on the calling thread, before the load is posted.
		if (VideoTestSettings.ifGetUrlFromCloud) {
			VideoTestSettings.currentURL = VideoTestSettings.urlName;
		} else {
			VideoTestSettings.currentURL = VideoTestSettings.url;
		}
		// This is posted rather than run, so the method returns at once and the load starts later
		// on the main looper.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				videoTest.startLoadView(context);
			}
		});
	}

	public void stopTask() {
		videoTest.stopTask();
	}
}
