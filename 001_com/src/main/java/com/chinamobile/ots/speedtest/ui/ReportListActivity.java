/*
 * Lists every stored test report. onCreate sets the layout, and initViews fetches all items from
 * ReportDao once, logs each one and binds them to the ListView through a ReportAdapter. The title
 * back button finishes the activity.
 */
package com.chinamobile.ots.speedtest.ui;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.chinamobile.ots.speedtest.adapter.ReportAdapter;
import com.chinamobile.ots.speedtest.bean.ReportItem;
import com.chinamobile.ots.speedtest.db.ReportDao;
import com.chinamobile.otshomebb.R;

import java.util.List;

public class ReportListActivity extends Activity implements View.OnClickListener
{
	private static final String TAG =ReportListActivity.class.getSimpleName();
	private ListView listView ;
	
	private ImageButton backButton ;
	private TextView titleView;
	
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews, because its findViewById calls need it.
		setContentView(R.layout.report_list_layout);
	
		initViews();
	}

	private void initViews()
	{
		listView = (ListView) findViewById(R.id.report_listView);
		
		titleView = (TextView) findViewById(R.id.mainTitile);
		backButton = (ImageButton) findViewById(R.id.title_btn_back);
		titleView.setText("设置"); // 主题栏名称
	
		backButton.setOnClickListener(this);
		
		ReportDao dao = new ReportDao(ReportListActivity.this);
		// The query runs once per creation, so reports saved while the activity stays open do not
		// show until it is created again.
		List<ReportItem> beans = dao.queryAll();
		Log.i(TAG, "查询测试报告集合:");
		for(int i=0; i<beans.size(); i++) {
			Log.i(TAG,beans.get(i).toString());
		}
		ReportAdapter adapter = new ReportAdapter(ReportListActivity.this,beans);
		listView.setAdapter(adapter);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.title_btn_back:
				finish();
				break;
			default:
				break;
		}
	}
}
