/*
 * Shows test results under two tab buttons that switch one fragment container between the summary
 * and the detail fragment. Each click sets the title, swaps the two buttons' colours so the chosen
 * one is marked, and replaces the container with a new fragment instance. initView ends by
 * applying the summary state, so the summary is shown first. Layouts, ids and colours are looked
 * up by name through MResource.
 */
package com.chinamobile.ots.videotest;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class WebViewResultTabHostActivity extends FragmentActivity {
	
	Button summary_message;
	Button detail_message;
	TextView mainTitile = null;
	Context context;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MResource.getIdByName(getApplication(), "layout","ots_videotest_auto_engine_website_detail_layout"));
		// Application context used only to resolve the button colours.
		context = this.getApplication();
		initView();
	
	}

	private void initView() {
		mainTitile = (TextView) findViewById(MResource.getIdByName(getApplication(), "id", "mainTitile"));
		mainTitile.setText(OTS_VideoTestDoor.languageManager.getString("summary"));
		TextView rightTxt = (TextView) findViewById(MResource.getIdByName(getApplication(), "id", "rightTxt"));
		rightTxt.setVisibility(View.GONE);
		summary_message = (Button) findViewById(MResource.getIdByName(getApplication(), "id", "summary_message"));
		detail_message = (Button) findViewById(MResource.getIdByName(getApplication(), "id", "detail_message"));
		
		summary_message.setText(OTS_VideoTestDoor.languageManager.getString("summary"));
		detail_message.setText(OTS_VideoTestDoor.languageManager.getString("detail"));
		summary_message.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mainTitile.setText(OTS_VideoTestDoor.languageManager.getString("summary"));
				// The chosen button gets text colour "white4bg" on background "blue_window_title",
				// and the other button the reverse pair.
				summary_message.setTextColor(context.getResources().getColor(MResource.getIdByName(getApplication(), "color", "white4bg")));
				summary_message.setBackgroundColor(context.getResources().getColor(MResource.getIdByName(getApplication(), "color", "blue_window_title")));
				
				detail_message.setTextColor(context.getResources().getColor(MResource.getIdByName(getApplication(), "color", "blue_window_title")));
				detail_message.setBackgroundColor(context.getResources().getColor(MResource.getIdByName(getApplication(), "color", "white4bg")));
			
				
				FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
				// A new fragment is built on each click; the replaced one is paused, which stops
				// its refresh timer, and the new one loads the current detailList when its view is
				// created.
				WebViewSummaryResultActivity fragment = new WebViewSummaryResultActivity();
				transaction.replace(MResource.getIdByName(getApplication(), "id", "webtest_contentfragment"), fragment);
				transaction.commit();
			}
		});
		detail_message.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mainTitile.setText(OTS_VideoTestDoor.languageManager.getString("detail"));
				detail_message.setTextColor(context.getResources().getColor(MResource.getIdByName(getApplication(), "color", "white4bg")));
				detail_message.setBackgroundColor(context.getResources().getColor(MResource.getIdByName(getApplication(), "color", "blue_window_title")));
				
				summary_message.setTextColor(context.getResources().getColor(MResource.getIdByName(getApplication(), "color", "blue_window_title")));
				summary_message.setBackgroundColor(context.getResources().getColor(MResource.getIdByName(getApplication(), "color", "white4bg")));
				
				FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
				WebViewDetailResultActivity fragment = new WebViewDetailResultActivity();
				transaction.replace(MResource.getIdByName(getApplication(), "id", "webtest_contentfragment"), fragment);
				transaction.commit();
			}
		});
		
		// Same colour state as a summary click, so the first screen matches the summary tab.
		summary_message.setTextColor(context.getResources().getColor(MResource.getIdByName(getApplication(), "color", "white4bg")));
		summary_message.setBackgroundColor(context.getResources().getColor(MResource.getIdByName(getApplication(), "color", "blue_window_title")));
		detail_message.setTextColor(context.getResources().getColor(MResource.getIdByName(getApplication(), "color", "blue_window_title")));
		detail_message.setBackgroundColor(context.getResources().getColor(MResource.getIdByName(getApplication(), "color", "white4bg")));
		
		// Puts the first summary fragment into the container without waiting for a click.
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		WebViewSummaryResultActivity fragment = new WebViewSummaryResultActivity();
		transaction.replace(MResource.getIdByName(getApplication(), "id", "webtest_contentfragment"), fragment);
		transaction.commit();
		
	}
}
