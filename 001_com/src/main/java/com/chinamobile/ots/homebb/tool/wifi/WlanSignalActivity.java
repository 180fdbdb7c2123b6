/*
 * Hosts the Wi-Fi signal screen: onCreate inflates the tab layout, wires the two tab buttons to a
 * shared TabClickListener and the back button to this activity, and places a new
 * WlanSignalFragment in the content container. Only the back button is handled here, by finishing
 * the activity; tab switching belongs to the shared listener.
 */
package com.chinamobile.ots.homebb.tool.wifi;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.chinamobile.otshomebb.R;

public class WlanSignalActivity extends FragmentActivity implements View.OnClickListener {

	Button messageButton;// 信号
	Button joinButton; // 质量
	Context appContext;
	Activity activity;
	private ImageButton backButton;
	
	

	/**
	 * Created during field initialisation, before onCreate runs, and shared by both tab buttons.
	 */
	View.OnClickListener clickListener = new TabClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wlan_sub_tabhost);
		appContext = this.getApplicationContext();
		activity = this;

		initViews();

	}

	private void initViews() {
		messageButton = (Button) findViewById(R.id.friquent_message);
		joinButton = (Button) findViewById(R.id.joininquality);
		backButton = (ImageButton) findViewById(R.id.about_btn_back);
		messageButton.setOnClickListener(clickListener);
		joinButton.setOnClickListener(clickListener);
		backButton.setOnClickListener(this);

		// 默认使用信号界面
		FragmentTransaction transaction = ((FragmentActivity) activity).getSupportFragmentManager()
				.beginTransaction();
		transaction.replace(R.id.signallayout_contentfragment, new WlanSignalFragment());
		transaction.commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.about_btn_back:
			finish();
			break;

		default:
			break;
		}
	}

}
