/*
 * Wraps a PcapExecuteThread built from a context and configuration, and forwards start, stop and
 * report-path updates to it. Creating the wrapper already loads the plugin APK and runs its setup
 * through the thread's constructor. Only the constructor that takes a Handler stores one, and
 * wiatForEnd posts its completion message to that handler.
 */
package com.chinamobile.ots.engine.auto.executor.pcap;

import android.content.Context;
import android.os.Handler;

public class PcapExecuteObject {
	Handler handler;
	private PcapConfiguration pcapConfiguration;
	PcapExecuteThread pcapThread;
	
	public PcapExecuteObject(Context context, PcapConfiguration pcapConfiguration, Handler handler){
		this.handler = handler;
		this.pcapConfiguration = pcapConfiguration;
		this.pcapThread = new PcapExecuteThread(context, pcapConfiguration, handler);
	}
	
	public PcapExecuteObject(Context context, PcapConfiguration pcapConfiguration){
		this.pcapConfiguration = pcapConfiguration;
		this.pcapThread = new PcapExecuteThread(context, pcapConfiguration);
	}
	
	public void updatePcapReportFilePath(String reportDetailFilePath, String reportAbstractFilePath){
		if(null != pcapThread){
			pcapThread.updatePcapReportFilePathConfiguration(reportDetailFilePath, reportAbstractFilePath);
		}
	}
	
	public void startPcapThread() {
		pcapThread.startPcap();
	}
	
	/**
	 * Asks the plugin to stop, then blocks the calling thread for up to 10000 ms while polling
	 * isTestFinish.
	 */
	public void stopPcapThread() {
		pcapThread.stopPcap();
		pcapThread.waitForPcapEnd(10000);
	}
	
	public PcapConfiguration getPcapConfiguration() {
		return pcapConfiguration;
	}

	public void setPcapConfiguration(PcapConfiguration pcapConfiguration) {
		this.pcapConfiguration = pcapConfiguration;
	}
	
	/**
	 * Waits with no time limit on a separate thread so the caller is not blocked, then sends
	 * what=200 to the handler.
	 */
	public void wiatForEnd() {
		new Thread() {
			@Override
			public void run() {
				pcapThread.waitForPcapEnd();
				handler.sendEmptyMessage(200);
			}
		}.start();
	}
}
