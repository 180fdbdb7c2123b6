/*
 * Summary result page with the same lifecycle as the detail page: it reads the same static
 * detailList, shows it through a built-in ArrayAdapter with single-line platform rows, and
 * refreshes once a second between onResume and onPause. onAttach sets up the list and main-thread
 * Handler that the timer posts through. The scroll listener records in isTranscriptMode_result
 * whether scrolling stopped on the last row.
 */
package com.chinamobile.ots.videotest;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.chinamobile.ots.videotest.data.VideoTestSettings;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 测试结果概要页面，每秒刷新一次数据。
 */
public class WebViewSummaryResultActivity extends Fragment {

	private Context mContext;
	private ListView result_info_listView;
	boolean isTranscriptMode_result = true;

	private ArrayList<String> info;

	private Timer timer;
	private TimerTask timerTask;
	Handler handler;
	ArrayAdapter<String> resultAdapter;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity.getApplication();
		info = new ArrayList<String>();
		handler = new Handler();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return initView(inflater, container);
	}

	private View initView(LayoutInflater inflater, ViewGroup group) {
		View view = inflater.inflate(MResource.getIdByName(mContext, "layout",
				"ots_videotest_auto_engine_webview_result_summary"), group,
				false);
		result_info_listView = (ListView) view
				.findViewById(MResource.getIdByName(mContext, "id",
						"result_info_listView"));

		initData();
		// ArrayAdapter keeps a reference to info, so refilling info in place and notifying the
		// adapter redraws the rows.
		resultAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1, info);
		result_info_listView.setAdapter(resultAdapter);
		result_info_listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// For example, with 8 rows the user counts as at the bottom only when index 7
					// is visible once scrolling stops.
					if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
						// 当界面处于最后一条的时候
						if (!isTranscriptMode_result) {
							isTranscriptMode_result = true;
						}
					} else {
						// 当界面不在最后一条的时候
						if (isTranscriptMode_result) {
							isTranscriptMode_result = false;
						}
					}
					break;
				default:
					break;
				}
			}
		});
		return view;
	}

	/**
	 * obtain data from the array(VideoTestSettings.WebviewContainner.detailList)
	 * . this method is for the method @initView ()
	 */
	final void initData() {
		info.clear();
		// detailList must be non-null, since addAll throws NullPointerException on a null
		// collection.
		info.addAll(VideoTestSettings.WebviewContainner.detailList);
	}

	private void initTimer() {
		timer = new Timer();
		timerTask = new TimerTask() {

			@Override
			public void run() {
				handler.post(new Runnable() {
					@Override
					public void run() {
						initData();
						// The guard skips the redraw when no view has been built, so the adapter
						// is still null.
						if (resultAdapter != null) {
							resultAdapter.notifyDataSetChanged();
						}
					}
				});
			}
		};
		// Same timing as the detail page: first run after one second, then every second.
		timer.schedule(timerTask, 1 * 1000, 1 * 1000);
	}

	@Override
	public void onResume() {
		super.onResume();
		initTimer();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Cancelling stops future runs, but a runnable already posted to the Handler may still run
		// once after the pause.
		if (timerTask != null) {
			timerTask.cancel();
		}
		if (timer != null) {
			timer.cancel();
		}
		timerTask = null;
		timer = null;
	}

}
