/*
 * Main tabbed screen with test-task, test-record and more tabs. Startup registers the activity,
 * stores display size, uploads location, builds tabs and checks for updates. It then shows a
 * non-cancelable loading dialog while a single worker thread scans two task directories for zip
 * packages. The worker fills the title and count fields and posts message -1, which mHandler uses
 * to dismiss the dialog on the main thread. Back exits only on a second press within 2000 ms while
 * isFinish is true.
 */
package com.chinamobile.ots.homebb.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.chinamobile.ots.core.OTSSdk;
import com.chinamobile.ots.ActivityStack;
import com.chinamobile.ots.homebb.AppPaths;
import com.chinamobile.ots.homebb.ui.dialog.LoadingDialog;
import com.chinamobile.ots.homebb.ui.fragment.MoreFragment;
import com.chinamobile.ots.homebb.ui.fragment.ReportFragment;
import com.chinamobile.ots.homebb.ui.fragment.TaskFragment;
import com.chinamobile.ots.homebb.util.LocationHelper;
import com.chinamobile.ots.homebb.util.LogUtils;
import com.chinamobile.ots.homebb.util.MiscUtils;
import com.chinamobile.ots.homebb.util.ToastUtil2;
import com.chinamobile.ots.homebb.util.UpdateChecker;
import com.chinamobile.otshomebb.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.io.FileUtils;

@SuppressWarnings("unused")
public class TabActivity extends FragmentActivity {
	private FragmentTabHost mTabHost;

	public boolean autoExecute = false;

	/**
	 * While false, the back key never finishes the activity and only shows a toast asking to stop
	 * the test first.
	 */
	public boolean isFinish = true;

	public boolean activityIn = true;

	/**
	 * Starts at 0, so the first back press always falls in the hint branch of onKeyDown.
	 */
	private long mExitTime;

	private Context mContext;

	public int TaskOneCount = 0;
	public int TaskTwoCount = 0;

	/**
	 * Defaults shown until getTaskMsg runs; afterwards each title is the scanned name, which is an
	 * empty string when no zip name yields one.
	 */
	public String TaskOneTitle = "全国任务";
	public String TaskTwoTitle = "本省任务";

	LoadingDialog dialog;
	private ExecutorService fixedThreadPool;

	@Override
	public void onAttachFragment(Fragment fragment) {

		super.onAttachFragment(fragment);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mContext = TabActivity.this;
		activityIn = true;
		ActivityStack.getInstance().pushActivity(TabActivity.this);

		setContentView(R.layout.app_main_tab_fragment_layout);

		// 适配分辨率
		WindowManager wm = this.getWindowManager();
		// Display width in pixels goes into AppPaths.successCount and height into retryCount.
		AppPaths.successCount = wm.getDefaultDisplay().getWidth();
		AppPaths.retryCount = wm.getDefaultDisplay().getHeight();

		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		// 上传定位信息
		LocationHelper.uploadLocation(mContext);
		addFragmentTab();

		UpdateChecker.getInstance().initWith(mContext).checkUpdate(TabActivity.this, false);

		// One worker thread, so queued scans run one at a time in submission order; it must exist
		// before getTaskReport below, which submits without a null check.
		fixedThreadPool = Executors.newSingleThreadExecutor();
		dialog = new LoadingDialog(this);
		dialog.setCancelable(false);
		
		getTaskReport();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		OTSSdk.closeAsync();
	}

	public void changeTab(int tabIndex) {

		mTabHost.setCurrentTab(tabIndex);
	}

	public void setTabClick(boolean bool) {

		mTabHost.getTabWidget().setEnabled(bool);
	}

	// 适配添加Fragment
	private void addFragmentTab() {
		// setup must precede addTab; tabs get indexes 0, 1, 2 in add order, which changeTab relies
		// on.
		mTabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
		Bundle Task = new Bundle();
		Task.putString("key", "测试任务");
		mTabHost.addTab(mTabHost.newTabSpec("Test").setIndicator(getTabSpec(R.drawable.tab_test_fragment, "测试任务")),
				TaskFragment.class, Task);

		Bundle Report = new Bundle();
		Report.putString("key", "测试记录");
		mTabHost.addTab(mTabHost.newTabSpec("Report").setIndicator(getTabSpec(R.drawable.tab_report_fragment, "测试记录")),
				ReportFragment.class, Report);

		// The Report Bundle object is reused for the third tab with its key overwritten to 更多.
		Report.putString("key", "更多");
		mTabHost.addTab(mTabHost.newTabSpec("About").setIndicator(getTabSpec(R.drawable.tab_about_fragment, "更多")),
				MoreFragment.class, Report);

	}

	private View getTabSpec(final int drawableId, String title) {
		View view = LayoutInflater.from(this).inflate(R.layout.tab_indicator, mTabHost.getTabWidget(), false);
		TextView titleview = (TextView) view.findViewById(R.id.title);
		titleview.setText(title);
		ImageView imageView = (ImageView) view.findViewById(R.id.icon);
		imageView.setBackgroundResource(drawableId);
		return view;
	}

	public void banOtherTab() {
		mTabHost.getTabWidget().setEnabled(false);
	}

	public void enableTab() {
		mTabHost.getTabWidget().setEnabled(true);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isDown = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isFinish) {
				// Example: a press at time t shows the hint and sets mExitTime to t; a second
				// press at t+1500 ms finishes, while one at t+2500 ms shows the hint again and
				// resets the timer.
				if ((System.currentTimeMillis() - mExitTime) > 2000) {
					Toast.makeText(mContext, "再按一次退出程序", Toast.LENGTH_SHORT).show();
					mExitTime = System.currentTimeMillis();
				} else {
					finish();
				}
			} else {
				ToastUtil2.getInstance(mContext).showToast("正在执行测试,请停止后退出", Toast.LENGTH_SHORT);
			}

		} else {
			isDown = super.onKeyDown(keyCode, event);

		}
		// True for the back key, so the default back handling never runs for it.
		return isDown;
	}
	
	private void getTaskReport() {
		if (dialog == null) {
			dialog = new LoadingDialog(this);
			dialog.setCancelable(false);
		}
		dialog.show();
		fixedThreadPool.execute(new Runnable() {

			@Override
			public void run() {
				// Runs on the worker thread; the empty message is handled by mHandler, which is
				// bound to the main looper because the activity is constructed on the main thread.
				getTaskMsg();
				mHandler.sendEmptyMessage(-1);
			}
		});
	}
	
	final void getTaskMsg() {
		
		// Each directory is listed twice, once for the name and once for the zip count.
		TaskOneTitle = getTaskName(AppPaths.getTaskCaseOneSelectionDir());
		TaskTwoTitle = getTaskName(AppPaths.getTaskCaseTwoSelectionDir());
		
		TaskOneCount = getZipCount(AppPaths.getTaskCaseOneSelectionDir());
		TaskTwoCount = getZipCount(AppPaths.getTaskCaseTwoSelectionDir());
		
	}
	
    private int getZipCount(String filePath) {
    	// Recursive search of the directory tree for files with the zip extension.
    	Collection collection = FileUtils.listFiles(new File(filePath), new String[] { "zip" }, true);
    	return collection.size();
    }
    
    private String getTaskName(String filePath) {
    	Collection collection = FileUtils.listFiles(new File(filePath), new String[] { "zip" }, true);
    	if(collection.size() > 0) {
    		// Uses whichever zip the listing returns first, in file system order, not sorted.
    		String taskzipName= MiscUtils.parseTaskInfo(new ArrayList<File>(collection).get(0).getAbsolutePath()).getCaseName(); 
    		LogUtils.debug("wgw_getTaskName:" + taskzipName, "--" + new ArrayList<File>(collection).get(0).getAbsolutePath());
    		// Keeps the text before the first underscore, e.g. a case name A_B_C gives A; a name
    		// with no underscore gives an empty string.
    		if(taskzipName != null && !taskzipName.equals("") && taskzipName.contains("_")) {
    			return taskzipName.split("_")[0];
    		}
    	}
		
    	return "";
    }
    
    Handler mHandler = new Handler() {
    	@Override
    	public void handleMessage(Message msg) {
    		switch (msg.what) {
    		case -1:
    			if (dialog != null) {
    				dialog.dismiss();
    			}
    			break;
    		default:
    			break;
    		}
    		super.handleMessage(msg);
    	}
    };
    
}
