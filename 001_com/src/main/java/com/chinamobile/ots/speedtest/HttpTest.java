/*
 * Runs HTTP speed tests. The base thread's run() does the status request and the ping, then this
 * class's runTest() starts threadCount UploadThread or DownloadThread workers. Each worker gets
 * the shared config and this object, and each is recorded so stopWorkers() can halt it.
 */
package com.chinamobile.ots.speedtest;

import android.util.Log;

import com.chinamobile.ots.speedtest.core.TransferMode;
import com.chinamobile.ots.speedtest.worker.DownloadThread;
import com.chinamobile.ots.speedtest.worker.TestConfig;
import com.chinamobile.ots.speedtest.worker.TestThread;
import com.chinamobile.ots.speedtest.worker.UploadThread;
import com.chinamobile.ots.speedtest.report.TestResult;

/**
 * http类型的测试
 *
 */
public class HttpTest extends BaseTestThread {

	public HttpTest(String baseUrl, int threadCount, TransferMode testType,
			float bufferKb, TestResult server) {
		super(baseUrl, threadCount, testType, bufferKb, server);
	}

	/**
	 * Does nothing, so workers get the status config exactly as the server returned it.
	 */
	@Override
	public void prepare(TestConfig config) {
	}

	/**
	 * Narrows the base dispatch to the two HTTP modes; any other mode starts no worker.
	 */
	@Override
	public void runTest(TestConfig config) {
			
		if (testType == TransferMode.HTTP_UP) {
			startUpload(config);
		} else if (testType == TransferMode.HTTP_DOWN) {
			startDownload(config);
		}
	}

	@Override
	public void startUpload(TestConfig config) {
		for (int i = 0; i < threadCount; i++) {
			TestThread worker = new UploadThread(config, this);
			worker.start();
			workers.add(worker);
		}
	}

	@Override
	public void startDownload(TestConfig config) {
		for (int i = 0; i < threadCount; i++) {
			TestThread worker = new DownloadThread(config, this);
			Log.i("downTest", "----downTest------->");
			worker.start();
			workers.add(worker);
		}
	}
}
