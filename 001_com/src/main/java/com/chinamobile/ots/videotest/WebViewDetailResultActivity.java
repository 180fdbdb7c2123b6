/*
 * Lists the result lines from the static VideoTestSettings.WebviewContainner.detailList and
 * refreshes them while the fragment is resumed. onAttach prepares the backing list and a Handler
 * on the main thread. onCreateView inflates the layout and binds VideoListViewAdapter to that
 * list. onResume starts a Timer whose task posts a reload to the Handler every second, and onPause
 * cancels it. The scroll listener records in isTranscriptMode_detail whether the user stopped
 * scrolling on the last row.
 */
package com.chinamobile.ots.videotest;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.chinamobile.ots.videotest.data.VideoTestSettings;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 显示VideoTestSettings.WebviewContainner.detailList中的详细结果，每秒刷新一次。
 */
public class WebViewDetailResultActivity extends Fragment{
	
	private Context mContext ;
	private ListView detail_info_listView;
	private ArrayList<String>info;
	private Timer timer;
	private TimerTask timerTask;
	/**
	 * Updated only when scrolling comes to rest: true at the last row, false anywhere above it.
	 */
	boolean isTranscriptMode_detail = true;
	Handler handler;

	VideoListViewAdapter detailAdapter; 

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity.getApplication();
		info = new ArrayList<String>();
		// Created on the main thread in onAttach, so runnables posted from the timer thread run on
		// the UI thread.
		handler = new Handler();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return initView(inflater,container);
	}

	private View initView(LayoutInflater inflater, ViewGroup group) {
		View view = inflater.inflate(MResource.getIdByName(mContext, "layout", "ots_videotest_auto_engine_webview_result_detail"), group,false);
		detail_info_listView = (ListView) view.findViewById(MResource.getIdByName(mContext, "id", "detail_info_listView"));
		
		initData();
		// The adapter keeps the same info list object, so refilling info in initData and calling
		// notifyDataSetChanged updates the rows without a new adapter.
		detailAdapter = new VideoListViewAdapter(mContext, info);
		detail_info_listView.setAdapter(detailAdapter);

		detail_info_listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// With 20 rows the last index is 19, so the user counts as at the bottom only
					// when row 19 is visible.
					if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
						// 当界面处于最后一条的时候
						if (!isTranscriptMode_detail) {
							isTranscriptMode_detail = true;
						}
					} else {
						// 当界面不在最后一条的时候
						if (isTranscriptMode_detail) {
							isTranscriptMode_detail = false;
						}
					}
					break;
				default:
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});
		return view;
		
	}
	/**
	 * obtain data from the array(VideoTestSettings.WebviewContainner.detailList).
	 * this method is for the method @initView ()
	 */
	final void initData(){
		info.clear();
		// Copies into this fragment's own list; detailList must be non-null here, as addAll throws
		// NullPointerException on null, and finishContainer sets it before the result screen
		// opens.
		info.addAll(VideoTestSettings.WebviewContainner.detailList);
	}
	
	private void initTimer() {
		timer = new Timer();
		timerTask = new TimerTask() {

			@Override
			public void run() {
				// TimerTask runs on the timer's background thread, so the list and adapter work is
				// posted to the UI thread rather than done here.
				handler.post(new Runnable() {
					@Override
					public void run() {
						initData();
						detailAdapter.notifyDataSetChanged();
					}
				});
			}
		};
		// First refresh after 1000 ms, then every 1000 ms.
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
		// A cancelled Timer cannot be scheduled again, so onResume builds a fresh one each time;
		// nulling the fields lets a second onPause skip the cancel calls.
		if (timerTask != null) {
			timerTask.cancel();
		}
		if (timer != null) {
			timer.cancel();
		}
		timerTask = null;
		timer = null;
	}
	/**
	 * 以多行TextView显示每条结果的适配器
	 */
	class VideoListViewAdapter extends BaseAdapter {
		private ArrayList<String> contain = null;
		private Context context = null;

		public VideoListViewAdapter(Context context,
				ArrayList<String> contain) {
			this.context = context;
			this.contain = contain;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView holder;
			if (convertView == null) {
				// New rows are black multi-line TextViews that store themselves as their own tag,
				// so a recycled view casts its tag back to the same TextView.
				holder = new TextView(context);
				holder.setTextColor(Color.BLACK);
				holder.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);// 多行
				holder.setTag(holder);
				convertView = holder;
			} else {

				holder = (TextView) convertView.getTag();
			}
			holder.setText(contain.get(position).toString());
			return convertView;

		}

		@Override
		public int getCount() {
			// An adapter built with a null list reports no rows instead of failing.
			return (contain == null) ? 0 : contain.size();
		}

		@Override
		public Object getItem(int position) {
			return (contain == null) ? null : contain.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;

		}
	}
}
