/*
 * Restores the TCP, auto buffer and first server choices; each setChecked or setSelection can fire
 * SettingActivity's listeners, which write the matching Constants.Settings2 values.
 */
package com.chinamobile.ots.speedtest.ui;

import android.view.View;

/**
 * description： 重置数据
 */
class ResetClickListener implements View.OnClickListener{

	final SettingActivity activity;
	
	ResetClickListener(SettingActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// 协议配置
		this.activity.tcpRadio.setChecked(true);

		// ip-buffer配置
		this.activity.autoBufferRadio.setChecked(true);

		// 服务器设置
		this.activity.serverSpinner.setSelection(0);
	}
}
