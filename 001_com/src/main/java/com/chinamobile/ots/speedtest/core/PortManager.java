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

/**
 * Requests and releases test ports from a spool service over one shared HttpClient, with 10 s
 * connect and read timeouts and at most 100 pooled connections.
 */
public class PortManager {
	private String baseUrl;
	protected HttpClient httpClient;

	public PortManager(String paramString) {
		this.baseUrl = paramString;
		BasicHttpParams localBasicHttpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(
				localBasicHttpParams, 10000);
		HttpConnectionParams.setSoTimeout(localBasicHttpParams,
				10000);
		ConnManagerParams.setMaxTotalConnections(
				localBasicHttpParams, 100);
		this.httpClient = new DefaultHttpClient(localBasicHttpParams);
	}

	/**
	 * Picks the port pair by substring in the order HTTP, TCP, UDP, so a string holding both
	 * "HTTP" and "TCP" is treated as HTTP. UDP asks only for a down port, and a string matching
	 * none of the three returns null, not an empty list.
	 */
	public ArrayList<TestResult> requestPorts(String paramString) {
		ArrayList<TestResult> localArrayList = null;

		if (paramString.contains("HTTP") == true) {
			localArrayList = fetchPorts("HTTP_DOWN", "HTTP_UP", "http_server2");
		} else if (paramString.contains("TCP") == true) {
			localArrayList = fetchPorts("TCP_DOWN", "TCP_UP", "tcp_server2");
		} else if (paramString.contains("UDP") == true) {
			localArrayList = fetchPorts("UDP_DOWN", null, "udpwebcli2");
		}

		return localArrayList;
	}

	/**
	 * The down request starts first and the up request about 500 ms later. Each result is added
	 * even when its request failed or timed out, so the list can hold null entries.
	 */
	private ArrayList<TestResult> fetchPorts(String paramString1,
			String paramString2, String paramString3) {
		ArrayList<TestResult> localArrayList = new ArrayList<TestResult>();
		PortRequestThread localPortRequestThread1 = null;
		PortRequestThread localPortRequestThread2 = null;
		if (paramString1 != null) {
			localPortRequestThread1 = new PortRequestThread(paramString1,
					paramString3);
		}
		if (paramString2 != null) {
			localPortRequestThread2 = new PortRequestThread(paramString2,
					paramString3);
		}
		if (localPortRequestThread1 != null) {
			localPortRequestThread1.start();
		}
		try {
			Thread.sleep(500L);
		} catch (InterruptedException localInterruptedException) {
		}
		if (localPortRequestThread2 != null) {
			localPortRequestThread2.start();
		}
		if (localPortRequestThread1 != null) {
			// Each thread is given up to 20 s, so with both threads the call can block for about
			// 40.5 s in total.
			localPortRequestThread1.waitForResult(20000L);
		}
		if (localPortRequestThread2 != null) {
			localPortRequestThread2.waitForResult(20000L);
		}
		if (localPortRequestThread1 != null) {
			localArrayList.add(localPortRequestThread1.getResult());
		}
		if (localPortRequestThread2 != null) {
			localArrayList.add(localPortRequestThread2.getResult());
		}
		return localArrayList;
	}

	/**
	 * The return value reflects only the last entry: a failure on it gives false even if earlier
	 * releases succeeded, and a non-200 reply leaves the flag unchanged. The connection manager is
	 * always shut down afterwards, so this manager cannot send any more requests.
	 */
	public boolean releasePorts(ArrayList<TestResult> paramArrayList) {
		boolean flag = false;
		Iterator<TestResult> localIterator = paramArrayList.iterator();
		while (localIterator.hasNext() == true) {
			TestResult localTestResult = localIterator.next();

			try {
				String paramString = localTestResult.getTestTime();
				// The DELETE target is the uri and key that postPortRequest stored in the network
				// and testTime fields.
				HttpDelete localHttpDelete = new HttpDelete(
						localTestResult.getNetwork() + "/" + paramString);
				localHttpDelete.addHeader("Content-Type", "application/json");
				localHttpDelete.addHeader("Accept", "application/json");
				HttpResponse localHttpResponse = this.httpClient
						.execute(localHttpDelete);
				if (localHttpResponse.getStatusLine().getStatusCode() == 200) {
					String resp = EntityUtils.toString(localHttpResponse
							.getEntity());
					System.out.println("releasePort: " + resp);
					flag = true;
				}
			} catch (Exception localException) {
				flag = false;
			}
		}
		if (this.httpClient != null) {
			this.httpClient.getConnectionManager().shutdown();
		}
		return flag;
	}

	/**
	 * Builds a request with a 4 minute expiry. The node name carries the current time in
	 * milliseconds, so two requests made in the same millisecond get the same name.
	 */
	private TestResult buildPortRequest(String paramString1, String paramString2) {
		PortRequest localPortRequest = new PortRequest();
		localPortRequest.setExpire("4m");
		PortSpec localPortSpec = new PortSpec();
		localPortSpec.setName("node" + System.currentTimeMillis());
		localPortSpec.setDriver("OTS");
		localPortSpec.setCapability(paramString2);
		localPortSpec.setStartTime("true");
		localPortSpec.setDeviceModel(Build.MODEL);
		localPortSpec.setTestType(paramString1);
		localPortRequest.setPort(localPortSpec);
		return postPortRequest(localPortRequest);
	}

	/**
	 * Returns null on a non-200 reply. After any other error it returns whatever was filled in so
	 * far, which may be a partly populated result.
	 */
	protected TestResult postPortRequest(PortRequest paramPortRequest) {
		TestResult localTestResult = null;
		try {
			HttpPost localHttpPost = new HttpPost(this.baseUrl + "/spool");
			localHttpPost.addHeader("Content-Type", "application/json");
			localHttpPost.addHeader("Accept", "application/json");
			StringEntity localStringEntity = new StringEntity(
					paramPortRequest.toJson());
			localHttpPost.setEntity(localStringEntity);
			HttpResponse localHttpResponse;
			int i;
			String resp = null;
			// The execute call, status read and body read are serialized, because the down and up
			// threads share this client.
			synchronized (this.httpClient) {
				localHttpResponse = this.httpClient
						.execute(localHttpPost);
				i = localHttpResponse.getStatusLine().getStatusCode();
				if (i == 200) {
					resp = EntityUtils.toString(localHttpResponse
							.getEntity());
				}
			}
			if (i != 200) {
				return null;
			}
			System.out.println("applyForPort: " + resp);
			localTestResult = new TestResult();
			JSONObject localJSONObject = new JSONObject(resp);
			// The result fields are reused to hold spool data: network holds the uri, testTime the
			// key, protocol the start time and downRate the expiry time.
			localTestResult.setNetwork(localJSONObject.getString("uri"));
			localTestResult.setTestTime(localJSONObject
					.getString("key"));
			localTestResult.setProtocol(localJSONObject
					.getString("starttime"));
			localTestResult.setDownRate(localJSONObject
					.getString("expiretime"));
			JSONArray localJSONArray = localJSONObject
					.getJSONArray("ports");
			// Only the first port entry is read. On an empty array, getJSONObject(0) is never
			// reached because isNull(0) is true.
			if (localJSONArray.isNull(0) != true) {
				JSONObject localJSONObject2 = localJSONArray
						.getJSONObject(0);
				PortSpec localPortSpec = new PortSpec();
				localPortSpec.setName(localJSONObject2.getString("name"));
				localPortSpec.setDescription(localJSONObject2
						.getString("key"));
				localPortSpec.setInfo(localJSONObject2
						.getString("uri"));
				localTestResult.setServer(localPortSpec);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return localTestResult;
	}

	class PortRequestThread extends Thread {
		private TestResult result;
		/**
		 * This starts as false and becomes true once run() has finished its request.
		 */
		private volatile boolean finished = false;
		private String taskName;
		private String serverName;

		public PortRequestThread(String paramString1, String paramString2) {
			this.taskName = paramString1;
			this.serverName = paramString2;
		}

		public TestResult getResult() {
			return this.result;
		}

		public void setResult(TestResult paramTestResult) {
			this.result = paramTestResult;
		}

		// poll every 200 ms until the request has finished or the timeout is used up
		public void waitForResult(long paramLong) {
			// The timeout is split into 200 ms steps, for example 20000 / 200 = 100 polls. A
			// timeout under 200 ms gives zero polls, so there is no wait.
			long l = 200L;
			long i = paramLong / l;
			int j = (int) i;
			int k = 0;
			while (k != j) {
				if (this.finished == true)
					return;
				try {
					Thread.sleep(200L);
				} catch (InterruptedException localInterruptedException) {
				}
				k += 1;
			}
		}

		public void run() {
			this.finished = false;
			setResult(PortManager.this.buildPortRequest(this.taskName,
					this.serverName));
			this.finished = true;
		}
	}
}
