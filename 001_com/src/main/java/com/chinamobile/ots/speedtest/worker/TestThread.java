/*
 * Base for the worker threads: it holds the config, the owner and a stop flag that run loops poll,
 * and subclasses override halt to also close their connections.
 */
package com.chinamobile.ots.speedtest.worker;

import com.chinamobile.ots.speedtest.BaseTestThread;

public abstract class TestThread extends Thread{

	protected final int timeoutSeconds = 15;
	protected TestConfig config;
	protected BaseTestThread owner;
	// 为true时停止测试
	protected boolean stopRequested = false;
	public TestThread(TestConfig config, BaseTestThread owner) {
		this.config = config;
		this.owner = owner;
	}

	public void halt(){
		this.stopRequested = true;
	}

}
