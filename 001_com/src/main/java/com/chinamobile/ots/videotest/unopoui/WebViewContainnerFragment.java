package com.chinamobile.ots.videotest.unopoui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chinamobile.ots.videotest.MResource;
import com.chinamobile.ots.videotest.data.VideoTestSettings;

/*
 *webview容器
 */
public class WebViewContainnerFragment extends Fragment {

	private FragmentManager fragmentManager = null;
	private FragmentTransaction fragmentTransaction = null;
	private Context mContext;    
	private VideoTestFragment video_fragment = null;
	
    public static WebViewContainnerFragment getInstance() {
		if (instance == null) {
			instance = new WebViewContainnerFragment();
		}
		return instance;
	}

	private static WebViewContainnerFragment instance = null;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// Dropping the saved child fragment state before super.onCreate stops old child
			// fragments from being restored; doing it after super would be too late.
			savedInstanceState.putParcelable("android:support:fragments", null);
		}
		super.onCreate(savedInstanceState);
		
		mContext = this.getActivity();
		instance = this;
		
		if(VideoTestSettings.realStatusList!=null)
			VideoTestSettings.realStatusList.clear();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int resId = 0;
        resId = MResource.getIdByName(mContext, "layout", "ots_videotest_auto_engine_website_container_no_pop_layout");

		View v = inflater.inflate(resId, null);
		// Runs on every view creation, so each new view gets a fresh VideoTestFragment and a
		// freshly chosen link.
		initFragment();
		return v;
	}
	

	private void initFragment() {

		// 获得fragment管理器
		fragmentManager = this.getChildFragmentManager();

		// 视视屏测试fragment
		video_fragment = new VideoTestFragment();

		//初始化url
		if (VideoTestSettings.ifGetUrlFromCloud){
			VideoTestSettings.currentURL = VideoTestSettings.urlName;
        }else{
			VideoTestSettings.currentURL = VideoTestSettings.url;
        }
		
		startAction();
	}
	
	

    /**
     * Needs fragmentManager, which initFragment sets, so calling this before onCreateView fails;
     * commit schedules the replace rather than running it at once.
     */
    public void turnToVideo(String url, boolean openFromLink) {
        VideoTestSettings.currentURL = url;
       
        fragmentTransaction = fragmentManager.beginTransaction();
        int videoResId = MResource.getIdByName(mContext, "id", "fragment_container_no_pop");
        
        fragmentTransaction.replace(videoResId, video_fragment);
        fragmentTransaction.commit();
    }


	private void startAction() {

		// 补全协议头
		if(VideoTestSettings.currentURL.contains("http://") || VideoTestSettings.currentURL.contains("https://")){
		
		}else{
			VideoTestSettings.currentURL = "http://" +VideoTestSettings.currentURL;
		
		}
		
        turnToVideo(VideoTestSettings.currentURL, false);
	}
	
	public void stopTask(){
		if(video_fragment!=null){
			video_fragment.stopTask();
		}
	
	}
   
}
