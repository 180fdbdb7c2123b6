/*
 * Callbacks for detail progress, summary progress and finish messages.
 */
package com.chinamobile.ots.videotest.data;

public interface VisualizationExecutionObserver {

	public void onDetailProgress(String message);
	
	public void onSummaryProgress(String message);

	public void onFinish(String... message);
}
