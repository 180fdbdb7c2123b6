package com.chinamobile.ots.saga.synccases.listener;

import java.util.ArrayList;

/**
 * Callbacks for one case sync run, named with the Synccases prefix so an app can receive them
 * through SynccasesMsgHandler.
 */
public interface SynccasesListener {

	/**
	 * 获取到的内容
	 * 
	 * @param statusCode
	 * @param content
	 */
	public void onSynccasesRequestSuccess(int statusCode, String content);

	/**
	 * 请求失败   通常是网络错误
	 * 
	 * @param error
	 */
	public void onSynccasesRequestFailure(String error);

	/**
	 * 下载道文件的个数
	 * 
	 * @param count
	 */
	public void onSynccasesDownloadStart(int count);

	/**
	 * 下载结束
	 * 
	 * @param total
	 * @param success
	 * @param fail
	 */
	public void onSynccasesDownloadFinish(int total, ArrayList success, ArrayList fail);

	/**
	 * 下载错误
	 * 
	 * @param fileName
	 */
	public void onSynccasesDownloadError(String fileName);

}
