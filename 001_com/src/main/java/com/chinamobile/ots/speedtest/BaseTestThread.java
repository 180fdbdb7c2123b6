/*
 * Runs one speed test on its own thread. run() asks the server's port for its status over HTTP,
 * does a UDP handshake first for UDP_DOWN, and measures a TCP connect-time ping. It then starts
 * workers through the subclass hooks and waits for them. The shared TestManager singleton carries
 * what the rest of the app reads: its running and finished flags bracket the test, and the minimum
 * ping is fed from here. Workers report back through countFinished(). run() polls every 100 ms
 * until finishedCount equals threadCount, then sends a stop command for the test id. Subclasses
 * supply prepare(), startUpload() and startDownload(), and runTest() picks one by transfer mode.
 */
package com.chinamobile.ots.speedtest;

import com.chinamobile.ots.speedtest.core.TransferMode;
import com.chinamobile.ots.speedtest.worker.TestConfig;
import com.chinamobile.ots.speedtest.worker.TestThread;
import com.chinamobile.ots.speedtest.report.TestResult;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.HashSet;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public abstract class BaseTestThread extends Thread {
	private final String TAG = "TestBaseObject";
	protected TestResult server;
	/**
	 * finishedCount is raised by workers under a lock and read by run() as a volatile field. The
	 * loop in run() only ends when it equals threadCount exactly.
	 */
	protected volatile int threadCount, finishedCount = 0;
	public float bufferKb, minDelay = 99;
	protected TransferMode testType;
	protected HttpClient httpClient;
	/**
	 * Prefix for command PUTs only; sendCommand appends "/spool/<id>" to it, while releasePort is
	 * given its own base URL.
	 */
	private String baseUrl;
	/**
	 * Every worker started by a subclass is added here so stopWorkers() can halt them all.
	 */
	protected Set<TestThread> workers = new HashSet<TestThread>();

	/**
	 * For non-UDP modes, run() calls this once with the status config before any worker starts.
	 * For UDP_DOWN it is called instead on a config holding only the server host, before the
	 * handshake reads that config's source port.
	 */
	public abstract void prepare(TestConfig config);

	public abstract void startUpload(TestConfig config);

	public abstract void startDownload(TestConfig config);

	/**
	 * One client, with 10 s connect and read timeouts, serves every HTTP request this object
	 * makes.
	 */
	public BaseTestThread(String baseUrl, int threadCount,
			TransferMode testType, float bufferKb, TestResult server) {
		// 基本地址
		this.baseUrl = baseUrl;
		// 线程数
		this.threadCount = threadCount;
		// 测试类型
		this.testType = testType;
		// 缓冲大小(KB)
		this.bufferKb = bufferKb;
		// 基本服务端口实体
		this.server = server;
		// 设置http参数
		BasicHttpParams httpParams = new BasicHttpParams();
		// 设置连接超时时间10s
		HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
		// 设置读取超时时间10s
		HttpConnectionParams.setSoTimeout(httpParams, 10000);
		// 创建http客户端
		httpClient = new DefaultHttpClient(httpParams);
	}

	/**
	 * Builds a request carrying the id and a single "stop" command, then returns whether
	 * sendCommand got a 200.
	 */
	public boolean sendStopCommand(String testId) {
		boolean ret = false;
		TestRequest request = new TestRequest();
		request.setId(testId);
		TestCommand request_cmd = new TestCommand();
		request_cmd.setCmd("stop");
		request.getCommands().add(request_cmd);
		if (sendCommand(request)) {
			ret = true;
		} else {
			ret = false;
		}
		return ret;
	}

	protected boolean sendCommand(TestRequest cmd) {
		// 定义参数值
		boolean result = false;
		try {
			// 实例化httpput协议
			HttpPut httpPut = new HttpPut(baseUrl + "/spool/" + cmd.getId());
			// 添加请求头-请求体类型
			httpPut.addHeader("Content-Type", "application/json");
			// 添加客户端接收响应类型
			httpPut.addHeader("Accept", "application/json");
			// The body is TestRequest.toJson(), a JSON array with one object per command; the id
			// travels only in the URL.
			StringEntity entity = new StringEntity(cmd.toJson());
			httpPut.setEntity(entity);
			HttpResponse httpResponse = httpClient.execute(httpPut);
			// 判断响应参数
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				// 获取服务消息
				String serverMsg = EntityUtils.toString(httpResponse
						.getEntity());
				// 打印消息
				System.out.println("controlPort: " + serverMsg);
				// 定义参数
				result = true;
			}
		} catch (Exception e) {
			logError(TAG + "-controlPort--", e);
		}
		return result;
	}

	/**
	 * GETs info + "/status" and reads port, host and speed into a new config. Each field accepts
	 * either of two key spellings, the first one winning, and a field whose keys are absent is
	 * left unset. A non-200 status gives null. An exception thrown while parsing returns whatever
	 * config had been built so far, so callers also check the port.
	 */
	protected TestConfig requestPortStatus(PortSpec port) {
		TestConfig res = null;
		try {
			HttpGet httpGet = new HttpGet(port.getInfo() + "/status");
			httpGet.addHeader("Content-Type", "application/json");
			httpGet.addHeader("Accept", "application/json");
			HttpResponse httpResponse = httpClient.execute(httpGet);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				String serverMsg = EntityUtils.toString(httpResponse
						.getEntity());
				System.out.println("getPortStatus: " + serverMsg);
				res = new TestConfig();
				JSONObject jsonRet = new JSONObject(serverMsg);
				JSONObject portJson = null, iconJson = null, rateJson = null;
				if (jsonRet.has("port")) {
					portJson = jsonRet.getJSONObject("port");
				} else if (jsonRet.has("UDPPORT")) {
					portJson = jsonRet.getJSONObject("UDPPORT");
				}

				if (portJson != null) {
					res.setServerPort(portJson.getInt("value"));
				}

				if (jsonRet.has("ip")) {
					iconJson = jsonRet.getJSONObject("ip");
				} else if (jsonRet.has("UDPIP")) {
					iconJson = jsonRet.getJSONObject("UDPIP");
				}

				if (iconJson != null) {
					res.setServerHost(iconJson.getString("value"));
				}

				if (jsonRet.has("Real time speed")) {
					rateJson = jsonRet.getJSONObject("Real time speed");
				} else if (jsonRet.has("Real-time speed")) {
					rateJson = jsonRet.getJSONObject("Real-time speed");
				}

				if (rateJson != null) {
					res.setSizeMb(rateJson.getDouble("value"));
				}

			} else {
				res = null;
			}
		} catch (Exception e) {
			logError(TAG + "-getPortStatus" + "-Exception", e);
		}
		return res;
	}

	/**
	 * Upload modes go to startUpload and download modes, UDP_DOWN included, go to startDownload;
	 * any other mode starts no worker.
	 */
	public void runTest(final TestConfig config) {
		if (testType == TransferMode.HTTP_UP || testType == TransferMode.TCP_UP) {
			startUpload(config);
		} else if (testType == TransferMode.HTTP_DOWN
				|| testType == TransferMode.TCP_DOWN
				|| testType == TransferMode.UDP_DOWN) {
			startDownload(config);
		}
	}

	/**
	 * The parameter shadows the baseUrl field; run() passes the server's network value and uses
	 * the test time as the id. The connection manager is shut down whether or not the DELETE
	 * succeeds, so the client can't be used afterwards; run() calls this only on paths that return
	 * right after.
	 */
	private boolean releasePort(String baseUrl, String testId) {
		boolean ret = false;
		try {
			HttpDelete httpDelete = new HttpDelete(baseUrl + "/" + testId);
			httpDelete.addHeader("Content-Type", "application/json");
			httpDelete.addHeader("Accept", "application/json");
			HttpResponse httpResponse = httpClient.execute(httpDelete);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				String serverMsg = EntityUtils.toString(httpResponse
						.getEntity());
				System.out.println("releasePort: " + serverMsg);
				ret = true;
			}
		} catch (Exception e) {
			logError(TAG + "-releasePort-Exception", e);
		}
		if (httpClient != null) {
			httpClient.getConnectionManager().shutdown();
		}
		return ret;
	}

	/**
	 * Returns the wall-clock milliseconds a TCP connect takes, with a 10 s timeout, sending no
	 * data; for example a start at 1000 ms and a connect at 1042 ms give 42. A failed connect
	 * throws, and run() treats that as the end of the test.
	 */
	public long getTcpPingDelay(TestConfig config) throws Exception {
		long startMs = System.currentTimeMillis();
		Socket s = new Socket();
		s.setTcpNoDelay(true);
		s.connect(new InetSocketAddress(config.getServerHost(),
				config.getServerPort()), 10 * 1000);
		long delay = System.currentTimeMillis() - startMs;
		s.close();
		return delay;
	}

	/**
	 * Sends "hello" to the server host at the config's source port and waits up to 10 s for a
	 * reply of at most 64 bytes shaped "ip:port". It then stores the local port as the UDP port
	 * and the reply's two parts as client host and port; for example "h:40000" gives host "h" and
	 * port 40000. Only IOException is caught, so a reply with no colon or with a non-numeric port
	 * throws out of this method.
	 */
	private void getUdpPingDelay(TestConfig config) {
		DatagramSocket socket = null;
		try {
			socket = new DatagramSocket();
			StringBuffer data = new StringBuffer();
			data.append("hello");
			byte[] sendData = data.toString().getBytes();
			InetAddress addr = InetAddress.getByName(config.getServerHost());
			DatagramPacket datagramPacket = new DatagramPacket(sendData,
					sendData.length, addr, config.getSrcPort());
			socket.send(datagramPacket);
			byte[] receData = new byte[64];
			DatagramPacket dp = new DatagramPacket(receData, receData.length);
			// The timeout is set before receive() so that a silent server blocks the wait for at
			// most 10 s.
			socket.setSoTimeout(10 * 1000);
			socket.receive(dp);
			// The local port is the one the fresh DatagramSocket was bound to when it sent the
			// request.
			config.setUdpPort(socket.getLocalPort());
			// 服务端返回 "ip:port"
			String ip_port = new String(receData).trim();
			String ip = ip_port.split(":")[0];
			int udp_port = Integer.parseInt(ip_port.split(":")[1]);
			config.setClientHost(ip);
			config.setClientPort(udp_port);
		} catch (IOException e) {
			logError(TAG + "-getPingDelay-perpare4UDP", e);
		} finally {
			socket.close();
		}
	}

	@Override
	public void run() {
		// Both flags are cleared first so that observers don't see the state left by a previous
		// test.
		TestManager.getInstance().setFinished(false);
		TestManager.getInstance().setRunning(false);
		TestConfig udpConfig = null;
		// For UDP_DOWN the handshake runs against the configured server IP before any status
		// request; its results are copied into the status config further down.
		if (testType.equals(TransferMode.UDP_DOWN)) {
			udpConfig = new TestConfig();
			udpConfig.setServerHost(Constants.Settings2.serverIp);
			prepare(udpConfig);
			getUdpPingDelay(udpConfig);
		}

		// With no server entry nothing runs, but finished is still set so that waiters stop.
		if (server == null) {
			TestManager.getInstance().setFinished(true);
		} else {
			TestConfig testConfig = requestPortStatus(server.getServer());
			// A missing status or a port of 0 releases the port and ends the test, which is marked
			// finished.
			if (testConfig == null || testConfig.getServerPort() == 0) {
				releasePort(server.getNetwork(), server.getTestTime());
				TestManager.getInstance().setFinished(true);
				return;
			}
			// For UDP_DOWN, prepare() has already run on the handshake config, so only the four
			// handshake values are carried over.
			if (!testType.equals(TransferMode.UDP_DOWN)) {
				prepare(testConfig);
			} else {
				testConfig.setClientHost(udpConfig.getClientHost());
				testConfig.setClientPort(udpConfig.getClientPort());
				testConfig.setSrcPort(udpConfig.getSrcPort());
				testConfig.setUdpPort(udpConfig.getUdpPort());
			}
			// Every listed mode is pinged over TCP against the status host and port; a failed
			// connect releases the port and ends the test the same way as a missing status.
			if (testType == TransferMode.HTTP_DOWN
					|| testType == TransferMode.TCP_DOWN
					|| testType == TransferMode.UDP_DOWN
					|| testType == TransferMode.HTTP_UP
					|| testType == TransferMode.TCP_UP) {
				// ping
				long delay = 0;
				try {
					delay = getTcpPingDelay(testConfig);
				} catch (Exception e) {
					logError(TAG + "--getPingDelay-Exception--", e);
					releasePort(server.getNetwork(), server.getTestTime());
					TestManager.getInstance().setFinished(true);
					return;
				}
				TestManager.getInstance().updateMinPing(delay);
			}
			// Running becomes true only after the ping, just before the workers start.
			TestManager.getInstance().setRunning(true);
			runTest(testConfig);
			// Interrupts are swallowed, so only the workers' countFinished() calls bringing
			// finishedCount up to threadCount end this wait.
			while (finishedCount != threadCount) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
				}
			}
			TestManager.getInstance().setRunning(false);
			// The stop command uses the server's test time as the test id, the same value that
			// releasePort uses.
			sendStopCommand(server.getTestTime());
			TestManager.getInstance().setFinished(true);
		}
	}

	/**
	 * Synchronized, so workers finishing at the same moment each add their count.
	 */
	public synchronized void countFinished() {
		finishedCount++;
	}

	/**
	 * Asks each recorded worker to halt and returns without waiting; run() still ends only when
	 * the workers have counted themselves finished.
	 */
	public void stopWorkers() {
		for (TestThread worker : workers) {
			if (worker != null) {
				worker.halt();
			}
		}
	}

	private void logError(String message, Exception e) {
		if (e != null) {
			String error = e.getMessage();
		}
	}
}
