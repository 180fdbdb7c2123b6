/*
 * Contract the host application implements so the engine can add or remove event logger paths,
 * upload result folders or single results, and read uid, probeid and authcookie; EngineProxy
 * forwards each call here.
 */
package com.chinamobile.ots.engine.callback;

import android.os.Handler;

public interface IEngineCallback {

	public void addEventloggerPath(String eventPath);

	public void removeEventloggerPath(String eventPath);

	public void uploadResultFolder(String logPath, String uid, 
	        String probeid, String authcookie, boolean isAppPageShowing, Handler handler, boolean isOtherReason);
	
	public void uploadResult(String src, String networkType,
            String processName, String operator, boolean isWifi, boolean is2Send, boolean isNeedDelSrcFile);
	
	public String getUid();
	
	public String getProbeid();
	
	public String getAuthcookie();
}
