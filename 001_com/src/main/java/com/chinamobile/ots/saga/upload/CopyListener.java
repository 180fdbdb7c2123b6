package com.chinamobile.ots.saga.upload;

/**
 * Completion callback for a copy, true on success.
 */
public interface CopyListener {

	/**
	 * @param result
	 *            如果成功则为true ,否则false
	 */
	public void onCompleteCallback(boolean result);

}
