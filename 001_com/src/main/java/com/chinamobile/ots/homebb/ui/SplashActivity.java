/*
 * First-launch guide screen. After a signature check it reads a saved boolean flag. It then either
 * shows a three-page ViewPager of guide fragments or, when the flag is set, immediately starts
 * WelcomeActivity and closes itself.
 */
package com.chinamobile.ots.homebb.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.chinamobile.ots.homebb.adapter.FragmentListAdapter;
import com.chinamobile.ots.homebb.ui.fragment.GuiderOne;
import com.chinamobile.ots.homebb.ui.fragment.GuiderThree;
import com.chinamobile.ots.homebb.ui.fragment.GuiderTwo;
import com.chinamobile.ots.homebb.util.MiscUtils;
import com.chinamobile.ots.homebb.util.PrefsUtil;
import com.chinamobile.otshomebb.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class SplashActivity extends FragmentActivity {
	private ViewPager mVPActivity;

	private int mPointWidth;

	private LinearLayout llPointGroup;

	private PagerAdapter mPgAdapter;

	private View viewBluePoint;

	private GuiderOne mFragment1;

	private GuiderTwo mFragment2;

	private GuiderThree mFragment3;

	private List<Fragment> mListFragment = new ArrayList<Fragment>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
        //签名校验
    	MiscUtils.checkSignature(getApplicationContext());
		init();
	}

	// 首次进入时显示引导页,否则直接进入欢迎页
	private void init() {

		// A missing preference yields false, so a fresh install shows the guide; only a stored
		// true skips straight to the welcome screen.
		boolean isfrist = PrefsUtil.getBoolean2(SplashActivity.this, "is_write_frist_dailog_msg", false);

		if (!isfrist) {
			initView();
		} else {
			Intent intent = new Intent(SplashActivity.this, WelcomeActivity.class);
			startActivity(intent);
			// Finishing removes the splash from the back stack, so pressing back on the welcome
			// screen does not return here.
			finish();
		}
	}

	private void initView() {
		mVPActivity = (ViewPager) findViewById(R.id.vp_activity);
		mFragment1 = new GuiderOne();
		mFragment2 = new GuiderTwo();
		mFragment3 = new GuiderThree();
		mListFragment.add(mFragment1);
		mListFragment.add(mFragment2);
		mListFragment.add(mFragment3);
		// Pages appear as GuiderOne, GuiderTwo, GuiderThree, matching the add order above.
		mPgAdapter = new FragmentListAdapter(getSupportFragmentManager(), mListFragment);
		mVPActivity.setAdapter(mPgAdapter);
		llPointGroup = (LinearLayout) findViewById(R.id.ll_point_group);
	}

}
