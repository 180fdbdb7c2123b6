package com.chinamobile.ots.speedtest.worker;

import com.chinamobile.ots.speedtest.BaseTestThread;

public abstract class TestThread extends Thread{

	/**
	 * Only DownloadThread uses this 15 second limit; the others use
	 * Constants.Settings2.timeoutSec.
	 */
	protected final int timeoutSeconds = 15;
	protected TestConfig config;
	protected BaseTestThread settings;
	// 为true时停止测试
	protected boolean stopRequested = false;
	public TestThread(TestConfig config, BaseTestThread settings) {
		this.config = config;
		this.settings = settings;
	}

	public void halt(){
		this.stopRequested = true;
	}

}
