/*
 * Thread that fetches the license with an HTTP GET from the URL given at construction and writes
 * the response body to the license path held by LicenseMetaData. Every failure, including an empty
 * URL or a failed write, is caught and only logged. The code that starts the thread gets no result
 * back.
 */
package com.chinamobile.ots.saga.license.download;

import com.chinamobile.ots.files.FileUtil2;
import com.chinamobile.ots.saga.license.util.LicenseMetaData;
import com.chinamobile.ots.util.jlog.OTSLog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class LicenseDownloader extends Thread {

	private String url = null;

	public LicenseDownloader(String aUrl) {
		this.url = aUrl;
	}

	@Override
	public void run() {
		try {
			List<String> paths = new ArrayList<String>();
			// A null or empty URL stops the work before any connection is opened.
			if (this.url == null || "".equals(this.url)) {
				throw new Exception("Download information is not complete!");
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(this.url).openConnection();
			conn.addRequestProperty("Content-type", "application/json");
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setRequestMethod("GET");
			InputStream fin = conn.getInputStream();
			String licenseFile = LicenseMetaData.getInstance().getLicense_file_path();
			// A null return from writeStreamToFile is taken as a failed write.
			if (FileUtil2.writeStreamToFile(licenseFile, fin) == null) {
				throw new Exception("Writing file error!");
			}
			paths.add(licenseFile);
			if (paths.size() == 0) {
				throw new Exception("License Download Failed");
			}
			OTSLog.e("", "111----" + "license done success");
		} catch (Exception e) {
			OTSLog.e("", "111----" + "license done fail->" + e.getMessage());
		}
	}
}
