package com.chinamobile.ots.saga.upload;

import java.util.ArrayList;

/**
 * Called after each polling upload with its result and the list still to upload.
 */
public interface UploadImmediateCallBack {

	/**
	 * @param resultState
	 *            上传结果状态
	 * @param uploadList
	 *            该次轮询上传之后，应该上传的列表
	 */
	public void onUploadCallback(boolean resultState, ArrayList uploadList);

}
