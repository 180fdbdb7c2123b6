/*
 * Tools menu screen in which the activity itself listens for clicks on a back button and three
 * tool buttons. onClick dispatches on the view id, finishing for back or starting the matching
 * tool activity through an explicit intent.
 */
package com.chinamobile.ots.homebb.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.chinamobile.ots.homebb.tool.wifi.WlanSignalActivity;
import com.chinamobile.ots.speedtest.ui.SpeedTestActivity;
import com.chinamobile.otshomebb.R;

public class ToolsListActivity extends FragmentActivity implements View.OnClickListener{
	
	private Context mContext;
	private ImageButton tools_btn_back;
	private Button tools_speedtest_open,tools_wifi_open,tools_wifisignal_open;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.toolslist_layout);
		
		mContext = this;
		
		initView();
	}
	
	private void initView() {
		tools_btn_back = (ImageButton) findViewById(R.id.tools_btn_back);
		tools_speedtest_open = (Button) findViewById(R.id.tools_speedtest_open);
		tools_wifi_open = (Button) findViewById(R.id.tools_wifi_open);
		tools_wifisignal_open = (Button) findViewById(R.id.tools_wifisignal_open);
		
		// Registering this activity on all four views routes every click to onClick below.
		tools_btn_back.setOnClickListener(this);
		tools_speedtest_open.setOnClickListener(this);
		tools_wifi_open.setOnClickListener(this);
		tools_wifisignal_open.setOnClickListener(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onClick(View view) {
		// Built before the switch and given a target class only in the three tool branches.
		Intent intent = new Intent();
		switch (view.getId()) {
		case R.id.tools_btn_back:
			this.finish();
			break;
		case R.id.tools_speedtest_open:
			intent.setClass(mContext, SpeedTestActivity.class);
			startActivity(intent);
			break;
		case R.id.tools_wifi_open:
			// The wifi button opens RadarWlanChannelActivity, while the wifisignal button opens
			// WlanSignalActivity.
			intent.setClass(mContext, RadarWlanChannelActivity.class);
			startActivity(intent);
			break;
		case R.id.tools_wifisignal_open:
			intent.setClass(mContext, WlanSignalActivity.class);
			startActivity(intent);
			break;
		// Clicks from any other view do nothing.
		default:
			break;
		}
	}

}
