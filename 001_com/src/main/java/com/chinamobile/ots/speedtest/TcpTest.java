/*
 * Runs TCP speed tests. After the base thread's status request and ping, runTest() starts
 * threadCount TcpUploadThread or TcpDownloadThread workers. Each worker shares the status config
 * and this object, and each is recorded so stopWorkers() can halt it.
 */
package com.chinamobile.ots.speedtest;

import com.chinamobile.ots.speedtest.core.TransferMode;
import com.chinamobile.ots.speedtest.worker.TcpDownloadThread;
import com.chinamobile.ots.speedtest.worker.TcpUploadThread;
import com.chinamobile.ots.speedtest.worker.TestConfig;
import com.chinamobile.ots.speedtest.worker.TestThread;
import com.chinamobile.ots.speedtest.report.TestResult;

/**
 * tcp类型的测试
 *
 */
public class TcpTest extends BaseTestThread {

	public TcpTest(String baseUrl, int threadCount, TransferMode testType,
			float bufferKb, TestResult server) {
		super(baseUrl, threadCount, testType, bufferKb, server);
	}

	/**
	 * Does nothing, so workers get the status config as the server returned it.
	 */
	@Override
	public void prepare(TestConfig config) {
	}

	/**
	 * Only the two TCP modes start workers; any other mode starts none.
	 */
	@Override
	public void runTest(TestConfig config) {
			
		if (testType == TransferMode.TCP_UP) {
			startUpload(config);
		} else if (testType == TransferMode.TCP_DOWN) {
			startDownload(config);
		}
	}

	@Override
	public void startUpload(TestConfig config) {
		for (int i = 0; i < threadCount; i++) {
			TestThread worker = new TcpUploadThread(config, this);
			worker.start();
			workers.add(worker);
		}
	}

	@Override
	public void startDownload(TestConfig config) {
		for (int i = 0; i < threadCount; i++) {
			TestThread worker = new TcpDownloadThread(config, this);
			worker.start();
			workers.add(worker);
		}
	}
}
