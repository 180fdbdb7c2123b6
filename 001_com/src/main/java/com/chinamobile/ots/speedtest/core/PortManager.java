/*
 * Leases test ports from a server and gives them back. requestPorts maps the mode to down and up
 * test types, and fetchPorts runs one PortRequestThread per type. Each thread builds a
 * PortRequest, and postPortRequest POSTs it to baseUrl + "/spool" and turns the JSON reply into a
 * TestResult. releasePorts sends a DELETE for each lease and then shuts down the client's
 * connection manager, so one instance serves one request-and-release cycle.
 */
package com.chinamobile.ots.speedtest.core;

import android.os.Build;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import com.chinamobile.ots.speedtest.PortRequest;
import com.chinamobile.ots.speedtest.PortSpec;
import com.chinamobile.ots.speedtest.report.TestResult;

public class PortManager {
	private String baseUrl;
	protected HttpClient httpClient;

	public PortManager(String baseUrl) {
		this.baseUrl = baseUrl;
		BasicHttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(
				httpParams, 10000);
		HttpConnectionParams.setSoTimeout(httpParams,
				10000);
		ConnManagerParams.setMaxTotalConnections(
				httpParams, 100);
		this.httpClient = new DefaultHttpClient(httpParams);
	}

	/**
	 * Modes are tested HTTP, then TCP, then UDP, so a mode such as "HTTP_TCP" takes the HTTP
	 * branch; UDP asks only for a down port, and a mode matching none returns null.
	 */
	public ArrayList<TestResult> requestPorts(String mode) {
		ArrayList<TestResult> results = null;

		if (mode.contains("HTTP") == true) {
			results = fetchPorts("HTTP_DOWN", "HTTP_UP", "http_server2");
		} else if (mode.contains("TCP") == true) {
			results = fetchPorts("TCP_DOWN", "TCP_UP", "tcp_server2");
		} else if (mode.contains("UDP") == true) {
			results = fetchPorts("UDP_DOWN", null, "udpwebcli2");
		}

		return results;
	}

	/**
	 * Returns one entry per non-null type, down first; an entry is null if that request failed or
	 * was still running when its wait ended.
	 */
	private ArrayList<TestResult> fetchPorts(String downType,
			String upType, String capability) {
		ArrayList<TestResult> results = new ArrayList<TestResult>();
		PortRequestThread downRequest = null;
		PortRequestThread upRequest = null;
		if (downType != null) {
			downRequest = new PortRequestThread(downType,
					capability);
		}
		if (upType != null) {
			upRequest = new PortRequestThread(upType,
					capability);
		}
		if (downRequest != null) {
			downRequest.start();
		}
		try {
			Thread.sleep(500L);
		} catch (InterruptedException e) {
		}
		if (upRequest != null) {
			upRequest.start();
		}
		// The threads run together but the waits run in turn, so the call takes at most about 40.5
		// s: the 0.5 s pause, up to 20 s for down, then up to 20 s for up.
		if (downRequest != null) {
			downRequest.waitForResult(20000L);
		}
		if (upRequest != null) {
			upRequest.waitForResult(20000L);
		}
		if (downRequest != null) {
			results.add(downRequest.getResult());
		}
		if (upRequest != null) {
			results.add(upRequest.getResult());
		}
		return results;
	}

	/**
	 * The returned flag follows the last lease: a 200 sets it true, an exception sets it false,
	 * and any other status leaves it as it was. For example, 200 then 404 gives true, 200 then an
	 * exception gives false, and an empty list gives false.
	 */
	public boolean releasePorts(ArrayList<TestResult> leases) {
		boolean flag = false;
		Iterator<TestResult> iterator = leases.iterator();
		while (iterator.hasNext() == true) {
			TestResult lease = iterator.next();

			try {
				String key = lease.getTestTime();
				HttpDelete httpDelete = new HttpDelete(
						lease.getNetwork() + "/" + key);
				httpDelete.addHeader("Content-Type", "application/json");
				httpDelete.addHeader("Accept", "application/json");
				HttpResponse httpResponse = this.httpClient
						.execute(httpDelete);
				if (httpResponse.getStatusLine().getStatusCode() == 200) {
					String resp = EntityUtils.toString(httpResponse
							.getEntity());
					System.out.println("releasePort: " + resp);
					flag = true;
				}
			} catch (Exception e) {
				flag = false;
			}
		}
		// This runs after the loop whatever the outcomes; later requests through this client meet
		// a shut-down connection manager.
		if (this.httpClient != null) {
			this.httpClient.getConnectionManager().shutdown();
		}
		return flag;
	}

	/**
	 * The port name is "node" plus the current milliseconds, so the down and up requests, started
	 * 500 ms apart, get different names.
	 */
	private TestResult buildPortRequest(String testType, String capability) {
		PortRequest request = new PortRequest();
		request.setExpire("4m");
		PortSpec port = new PortSpec();
		port.setName("node" + System.currentTimeMillis());
		port.setDriver("OTS");
		port.setCapability(capability);
		port.setStartTime("true");
		port.setDeviceModel(Build.MODEL);
		port.setTestType(testType);
		request.setPort(port);
		return postPortRequest(request);
	}

	/**
	 * Returns null on a non-200 status or on an exception before the TestResult exists; a later
	 * exception, such as a missing "ports" array, returns the result filled up to that point.
	 */
	protected TestResult postPortRequest(PortRequest request) {
		TestResult result = null;
		try {
			HttpPost httpPost = new HttpPost(this.baseUrl + "/spool");
			httpPost.addHeader("Content-Type", "application/json");
			httpPost.addHeader("Accept", "application/json");
			StringEntity entity = new StringEntity(
					request.toJson());
			httpPost.setEntity(entity);
			HttpResponse httpResponse;
			int status;
			String resp = null;
			// The execute call, status read and body read are serialized, because the down and up
			// threads share this client.
			synchronized (this.httpClient) {
				httpResponse = this.httpClient
						.execute(httpPost);
				status = httpResponse.getStatusLine().getStatusCode();
				if (status == 200) {
					resp = EntityUtils.toString(httpResponse
							.getEntity());
				}
			}
			if (status != 200) {
				return null;
			}
			System.out.println("applyForPort: " + resp);
			result = new TestResult();
			JSONObject json = new JSONObject(resp);
			// Reply fields land in differently named slots: uri into network, key into testTime,
			// starttime into protocol and expiretime into downRate; releasePorts reads network and
			// testTime back as the DELETE target.
			result.setNetwork(json.getString("uri"));
			result.setTestTime(json
					.getString("key"));
			result.setProtocol(json
					.getString("starttime"));
			result.setDownRate(json
					.getString("expiretime"));
			JSONArray ports = json
					.getJSONArray("ports");
			// isNull(0) is true for an empty array or a null first item, and then the server stays
			// unset; only the first port is read.
			if (ports.isNull(0) != true) {
				JSONObject portJson = ports
						.getJSONObject(0);
				PortSpec port = new PortSpec();
				port.setName(portJson.getString("name"));
				port.setDescription(portJson
						.getString("key"));
				port.setInfo(portJson
						.getString("uri"));
				result.setServer(port);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	class PortRequestThread extends Thread {
		private TestResult result;
		/**
		 * This starts as false and becomes true once run() has finished its request.
		 */
		private volatile boolean finished = false;
		private String taskName;
		private String serverName;

		public PortRequestThread(String taskName, String serverName) {
			this.taskName = taskName;
			this.serverName = serverName;
		}

		public TestResult getResult() {
			return this.result;
		}

		public void setResult(TestResult result) {
			this.result = result;
		}

		// poll every 200 ms until the request has finished or the timeout is used up
		public void waitForResult(long timeoutMs) {
			long pollMs = 200L;
			// A 20 000 ms timeout gives 100 polls of 200 ms. A timeout under 200 ms gives 0 polls
			// and no wait at all, and an interrupted sleep still counts as a poll.
			int polls = (int) (timeoutMs / pollMs);
			int done = 0;
			while (done != polls) {
				if (this.finished == true)
					return;
				try {
					Thread.sleep(200L);
				} catch (InterruptedException e) {
				}
				done += 1;
			}
		}

		public void run() {
			this.finished = false;
			setResult(PortManager.this.buildPortRequest(this.taskName,
					this.serverName));
			// finished is written after setResult, so a caller that sees the volatile true also
			// sees the stored result.
			this.finished = true;
		}
	}
}
