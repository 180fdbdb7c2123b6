/*
 * Process-wide singleton for the current speed test. startTest() picks a test thread by mode and
 * starts it. That thread reports through setRunning, setFinished and updateMinPing, and byte
 * counts arrive through addBytes. getCurrentSpeed() turns the bytes added since its previous call
 * into megabits. requestPorts() creates the port manager, and saveResultsAsync() hands it and the
 * server list to a ResultSaver thread.
 */
package com.chinamobile.ots.speedtest;

import com.chinamobile.ots.speedtest.core.PortManager;
import com.chinamobile.ots.speedtest.core.TransferMode;
import com.chinamobile.ots.speedtest.report.TestResult;
import com.chinamobile.ots.speedtest.ui.SpeedTestActivity;

import java.util.ArrayList;

public class TestManager {
	private boolean running = false;
	private long lastBytes = 0;
	private long minPing = 0;
	private long totalBytes = 0;
	ArrayList<TestResult> servers;
	private boolean started = false;
	private BaseTestThread currentTest = null;
	private boolean finished = false;
	PortManager portManager;
	private static TestManager instance = new TestManager();

	public static TestManager getInstance() {
		return instance;
	}

	/**
	 * HTTP modes get an HttpTest, TCP modes a TcpTest, and every other mode, UDP_DOWN included, a
	 * SpeedTestTask, so currentTest is always set and started.
	 */
	public void startTest(String baseUrl, TransferMode testType, int count,
			float bufferKb, TestResult server) {
		started = true;
		if (testType == TransferMode.HTTP_UP
				|| testType == TransferMode.HTTP_DOWN) {
			currentTest = new HttpTest(baseUrl, count, testType,
					bufferKb, server);
		} else if (testType == TransferMode.TCP_UP
				|| testType == TransferMode.TCP_DOWN) {
			currentTest = new TcpTest(baseUrl, count, testType,
					bufferKb, server);
		} else {
			currentTest = new SpeedTestTask(baseUrl, count, testType, bufferKb, server);
		}
		if (currentTest != null) {
			currentTest.start();
		}
	}

	public void setRunning(boolean run) {
		running = run;
	}

	public boolean getRunning() {
		return running;
	}

	public void setFinished(boolean finished) {
		this.finished = finished;
	}

	/**
	 * Zero means "no ping yet". For example 0 then 30 gives 30, then 45 leaves 30, then 20 gives
	 * 20. A delay of 0 leaves an unset value at 0, but it replaces a positive minimum with 0.
	 */
	public void updateMinPing(long delay) {
		// keep the smallest delay seen
		if (this.minPing == 0 && delay != 0) {
			this.minPing = delay;
		} else if (this.minPing > delay) {
			this.minPing = delay;
		}
	}

	/**
	 * Returns megabits transferred since the previous call, so it is a rate only when called at a
	 * fixed interval. For example total 2,621,440 bytes and last 1,310,720 bytes give 1,310,720 ×
	 * 8 / 1024 / 1024 = 10. If the total has dropped below the last reading, the delta restarts
	 * from 0.
	 */
	public synchronized double getCurrentSpeed() {
		double bytes = 0;
		if (totalBytes < lastBytes) {
			lastBytes = 0;
		}
		bytes = totalBytes - lastBytes;
		lastBytes = totalBytes;
		return bytes * 8 / 1024 / 1024;
	}

	public boolean isFinished() {
		return finished;
	}

	public synchronized void stopTest() {
		if (currentTest != null) {
			currentTest.stopWorkers();
		}
	}

	/**
	 * Clears bytes and flags but keeps minPing and the current test.
	 */
	public synchronized void reset() {
		totalBytes = 0;
		lastBytes = 0;
		finished = false;
		running = false;
	}

	public void saveResultsAsync() {
		new ResultSaver(this).start();
	}

	/**
	 * Reads the activity's static field, not the minPing kept here.
	 */
	public long getPingDelay() {
		return SpeedTestActivity.lastPingDelay;
	}

	/**
	 * Each call replaces the port manager that saveResultsAsync() will later use.
	 */
	public ArrayList<TestResult> requestPorts(TransferMode mode,
			String controllerUrl) {
		portManager = new PortManager(controllerUrl);
		return portManager.requestPorts(mode.name());
	}

	synchronized public void addBytes(long bytes) {
		totalBytes += bytes;
	}
}
