/*
 * Uploads over HTTP. The payload is built once in the constructor, then run POSTs it as a
 * form-encoded body to the server root again and again, adding its byte length to TestManager
 * after each 200 response. The loop ends on halt, the Constants.Settings2.timeoutSec limit, any
 * non-200 status or any exception. Each request uses a fresh client whose connection manager is
 * shut down in finally. halt shuts the current client down so a request in progress fails and run
 * exits, and countFinished is called once.
 */
package com.chinamobile.ots.speedtest.worker;

import com.chinamobile.ots.speedtest.BaseTestThread;
import com.chinamobile.ots.speedtest.Constants;
import com.chinamobile.ots.speedtest.TestManager;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class UploadThread extends TestThread{
	private String payload = null;
	private HttpClient httpClient;

	public UploadThread(TestConfig config, BaseTestThread owner) {
		super(config, owner);
		this.payload = buildPayload();
	}

	@Override
	public void run() {
		long starts = System.currentTimeMillis();
		while (true){
			if (stopRequested || System.currentTimeMillis() - starts > Constants.Settings2.timeoutSec * 1000){
				break;
			}
			try {
				// Stored in the field so that halt, running on another thread, reaches the client
				// of the request in progress.
				httpClient = new DefaultHttpClient();
				String uploadUrl = "http://" + config.getServerHost() + ":" + config.getServerPort();
				HttpPost httpPost = new HttpPost(uploadUrl);
				httpPost.addHeader("Content-Type", "application/x-www-form-urlencoded");
				StringEntity entity = new StringEntity(payload);
				httpPost.setEntity(entity);

				long startTime = System.currentTimeMillis();
				HttpResponse response = httpClient.execute(httpPost);
				if (response.getStatusLine().getStatusCode() != 200) {
					break;
				}

				// Only counted after a 200 answer, e.g. a 1024-byte payload adds 1024 per
				// completed POST.
				int bytes = payload.getBytes().length;
				TestManager.getInstance().addBytes(bytes);
			} catch (Exception e) {
				break;
			} finally {
				if (httpClient != null) {
					httpClient.getConnectionManager().shutdown();
				}
			}
		}
		owner.countFinished();
	}

	/**
	 * Called from the constructor, so owner must already be set by TestThread; e.g. bufferKb 2 and
	 * minDelay 3 give size 2051, which yields 256 copies of "12345678", that is 2048 characters.
	 */
	public String buildPayload(){
		StringBuffer buffer = null;
		int size = (int)(owner.bufferKb * 1024) + (int)(owner.minDelay);
		buffer = new StringBuffer(size);
		if (size >= 8){
			for (int i = 0; i < size / 8; i++){
				buffer.append("12345678");
			}
		}else{
			for (int i = 0; i < size; i++){
				buffer.append("1");
			}
		}
		return buffer.toString();
	}

	@Override
	public void halt(){
		if (httpClient != null){
			httpClient.getConnectionManager().shutdown();
		}
		this.stopRequested = true;
	}

}
