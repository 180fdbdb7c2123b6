/*
 * Callbacks for upload progress: one after each single file, one once a whole group finishes, and
 * a query for the current network type.
 */
package com.chinamobile.ots.saga.upload;

public interface UploadListener {
	
	/**
	 * 当uploadState中文件全部上传完毕之后
	 * 
	 * @param isAllSuccessful
	 */
	public void onGroupFileUpload(boolean isAllSuccessful, String failMsg);

	/**
	 * 每次单个文件上传完之后
	 * 
	 * @param isSuccessful
	 */
	public void onSingleFileUpload(boolean isSuccessful, String failMsg);

	/**
	 * 获取当前连接网络的类型信息
	 */
	public String getCurrentConnectedNetworkType();

}
