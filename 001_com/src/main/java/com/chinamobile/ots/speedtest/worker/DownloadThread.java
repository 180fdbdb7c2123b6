/*
 * Repeatedly downloads a file over HTTP from the configured server and adds each chunk read to
 * TestManager's byte counter, until halt is called, a time limit passes or a request fails. run
 * builds a fresh client for each request and shuts its connection manager down afterwards. halt
 * shuts the current client down from another thread to abort a blocking transfer, then sets the
 * stop flag. owner.countFinished is called once, when run ends.
 */
package com.chinamobile.ots.speedtest.worker;

import com.chinamobile.ots.speedtest.BaseTestThread;
import com.chinamobile.ots.speedtest.Constants;
import com.chinamobile.ots.speedtest.TestManager;

import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;

public class DownloadThread extends TestThread{

	private final String threadName = "TestHttpDownThread";
	private HttpClient httpClient;

	public DownloadThread(TestConfig config,BaseTestThread owner) {
		super(config,owner);
	}

	@Override
	public void run() {
		long starts = System.currentTimeMillis();
		// The outer loop is bounded by the 15-second timeoutSeconds from TestThread, while the
		// inner read loop uses Constants.Settings2.timeoutSec; both are measured from the same
		// start time.
		while (!stopRequested && System.currentTimeMillis() - starts <= 1000 * timeoutSeconds){
			try {
				httpClient = new DefaultHttpClient();
				String downloadURL = "http://" + config.getServerHost() + ":" + config.getServerPort();
				String type = ".jpg";
				downloadURL += "/size=10(M)_type=" + type.replace(".","") + "/2.iso";
				HttpUriRequest request = new HttpGet(downloadURL);
				long startTime = System.currentTimeMillis();
				HttpResponse response = httpClient.execute(request);
				// A non-200 response reads nothing and the loop simply sends the next request.
				if(response.getStatusLine().getStatusCode() == 200){
					long duration = System.currentTimeMillis() - startTime;
					HttpEntity e = response.getEntity();
					if (e != null){
						InputStream instream = e.getContent();
						int count = 0;
						byte[] buff = new byte[1024];
						while (!stopRequested && ((System.currentTimeMillis() - starts) <= Constants.Settings2.timeoutSec * 1000)
								&& (count = instream.read(buff)) != -1) {
							TestManager.getInstance().addBytes(count);
						}
					}
					if(e != null){
						e.consumeContent();
					}
				}
			}catch (Exception e){
				// Any exception ends the whole test, including the one a blocked request throws
				// when halt shuts its connection manager down.
				break;
			}finally {
				if (httpClient != null) {
					httpClient.getConnectionManager().shutdown();
				}
			}

		}
		owner.countFinished();
	}

	@Override
	public void halt(){
		if (httpClient != null){
			httpClient.getConnectionManager().shutdown();
		}
		this.stopRequested = true;
	}


}
