/*
 * Holds one process-wide IEngineCallback and forwards each engine request (event logger paths,
 * result uploads, credential lookups) to it unchanged. Callers reach it through getInstance, and
 * setCallback must run first, because every forwarding method dereferences callback directly and
 * throws NullPointerException while it is null.
 */
package com.chinamobile.ots.engine.callback;

import android.os.Handler;

public class EngineProxy {
	
	private static EngineProxy instance;
	
	public IEngineCallback callback;
	
	private EngineProxy(){

	}
	
	/**
	 * Lazily creates the single instance; the second null check inside the class lock keeps two
	 * racing threads from both constructing one.
	 */
	public static EngineProxy getInstance(){
		if(instance==null){
			synchronized (EngineProxy.class) {
				if(instance == null){
					instance = new EngineProxy();
				}
			}
		}
		return instance;
	}
	
	public void setCallback(IEngineCallback callback){
		this.callback = callback;
	}
	
	public void addEventloggerPath(String eventPath){
		callback.addEventloggerPath(eventPath);
	}
	
	public void removeEventloggerPath(String eventPath){
		callback.removeEventloggerPath(eventPath);
	}
	
	public void uploadResultFolder(String logPath, String uid, 
	        String probeid, String authcookie, boolean isAppPageShowing, Handler handler, boolean isOtherReason) {
		callback.uploadResultFolder(logPath, uid, probeid, authcookie, isAppPageShowing, handler, isOtherReason);
	}
	
	public void uploadResult(String src, String networkType,
            String processName, String operator, boolean isWifi, boolean is2Send, boolean isNeedDelSrcFile) {
		callback.uploadResult(src, networkType, processName, operator, isWifi, is2Send, isNeedDelSrcFile);
	}
	
	public String getUid(){
		return callback.getUid();
	}
	
	public String getProbeid(){
		return callback.getProbeid();
	}
	
	public String getAuthcookie(){
		return callback.getAuthcookie();
	}
}
