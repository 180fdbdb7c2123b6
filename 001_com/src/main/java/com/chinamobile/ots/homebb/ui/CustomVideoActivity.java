/*
 * Shows custom_video_layout inside the inherited container activity. Its overrides only delegate
 * to the base class, except that onDestroy then stops the task and finishes the container with
 * exitPlayer true and no result files.
 */
package com.chinamobile.ots.homebb.ui;

import android.os.Bundle;

import com.chinamobile.ots.videotest.WebViewContainnerActivity;
import com.chinamobile.otshomebb.R;

public class CustomVideoActivity extends WebViewContainnerActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_video_layout);
	}

	@Override
	public void stopTask() {
		super.stopTask();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		stopTask();
        finishContainer(true);
	}

	@Override
	public void finishContainer(boolean exitPlayer, String... resultFiles) {
		super.finishContainer(exitPlayer, resultFiles);
	}

}
