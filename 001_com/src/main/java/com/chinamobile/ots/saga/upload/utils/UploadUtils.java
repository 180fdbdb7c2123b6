/*
 * Posts data to HTTP endpoints with HttpURLConnection. getOriginalUploadCode sends an XML body and
 * returns the response text, "-1" on a non-200 status or "" on any exception, which are the values
 * UploadXMLUtil.getUploadCode screens for. uploadFiles builds a multipart/form-data body by hand:
 * writeFileParts writes one part per UploadFileBean, then a submit field and the closing delimiter
 * follow, and only after that is the response read. Both methods use 10-second connect and read
 * timeouts.
 */
package com.chinamobile.ots.saga.upload.utils;

import com.chinamobile.ots.saga.upload.domain.UploadFileBean;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.List;

public class UploadUtils {

	/**
	 * Each part is a delimiter line, a Content-Disposition header with form name and filename, a
	 * Content-Type header, an empty line, the raw bytes, then a line end.
	 */
	private static void writeFileParts(List fileList, DataOutputStream ds) {
		String newLine = new String(new byte[] { 13, 10 });
		Iterator iterator = fileList.iterator();
		while (iterator.hasNext()) {
			UploadFileBean fileBean = (UploadFileBean) iterator.next();

			StringBuilder fs = new StringBuilder();
			fs.append("-----------------------------104592755625663" + newLine);
			fs.append("Content-Disposition: form-data; name=\""
					+ fileBean.getFormName() + "\"" + "; filename=" + "\""
					+ fileBean.getFileName() + "\"" + newLine);
			fs.append("Content-Type: " + fileBean.getContentType() + newLine);
			fs.append(newLine);

			try {
				LogUtil.log("UploadUtils-->debug-->FileContent: "
						+ fs.toString() + fileBean.getData() + newLine);
				ds.writeBytes(fs.toString());
				ds.write(fileBean.getData(), 0, fileBean.getData().length);
				ds.writeBytes(newLine);
			} catch (IOException e) {
				// Write failures escape as RuntimeException; the catch-all in uploadFiles turns
				// them into its generic upload failure.
				throw new RuntimeException(e);
			}
		}
	}

	public static String getOriginalUploadCode(String url, String xml) {
		HttpURLConnection conn = null;
		OutputStreamWriter osw = null;
		BufferedReader breader = null;
		String result = "";
		try {
			URL backendService = new URL(url);
			conn = (HttpURLConnection) backendService.openConnection();
			conn.addRequestProperty("Content-type", "application/xml");
			conn.addRequestProperty("Accept", "application/xml");
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setRequestMethod("POST");
			// The request body is encoded as UTF-8, while the reply below is read with the
			// platform default charset.
			osw = new OutputStreamWriter(conn.getOutputStream(), "utf8");
			osw.write(xml);
			osw.flush();
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				InputStream inputStream = conn.getInputStream();
				breader = new BufferedReader(
						new InputStreamReader(inputStream));
				String s = "";
				while ((s = breader.readLine()) != null) {
					// Lines are joined without separators, so a multi-line reply comes back as one
					// run of text.
					result += s;
				}
			} else {
				result = "-1";
			}

		} catch (Exception e) {
			LogUtil.log("UploadUtils-->error-->getOriginalUploadCode--"
					+ "Exception: " + e.getMessage());
			// Any failure, such as a bad URL, connection error or timeout, yields an empty string
			// rather than an exception.
			result = "";
		} finally {
			try {
				if (osw != null) {
					osw.flush();
					osw.close();
				}
				if (breader != null) {
					breader.close();
				}
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
		return result;
	}

	public static String uploadFiles(String urlStr, List fileList)
			throws Exception {
		DataOutputStream ds = null;
		StringBuilder result = new StringBuilder();
		HttpURLConnection conn = null;
		BufferedReader breader = null;
		String end = new String(new byte[] { 13, 10 });

		try {
			conn = (HttpURLConnection) new URL(urlStr).openConnection();
			
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false); 
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Connection", "keep-alive");
			// 设置表单
			String Content_Type = "multipart/form-data"
					+ "; boundary=" + "---------------------------104592755625663";
			conn.setRequestProperty("Content-Type", Content_Type);
			ds = new DataOutputStream(conn.getOutputStream());
			
			// 写文件到服务器
			writeFileParts(fileList, ds);
			String LineEnd = new String(new byte[] { 13, 10 });
			StringBuilder fs1 = new StringBuilder();
			fs1.append("-----------------------------104592755625663" + LineEnd);
			fs1.append("Content-Disposition: form-data; name=\"submit\""
					+ LineEnd);
			fs1.append(LineEnd);
			// A form field named submit with value Commit follows the file parts, placed before
			// the closing delimiter.
			fs1.append("Commit" + LineEnd);
			LogUtil.log("UploadUtils-->debug-->FormField: " + fs1.toString());
			try {
				ds.writeBytes(fs1.toString());
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
			ds.writeBytes("-----------------------------104592755625663--"
					+ end);
			ds.flush();
			// Reading the status sends the request, so every part and the closing delimiter must
			// be written before this call.
			int responseMsg = conn.getResponseCode();
			LogUtil.log("UploadUtils-->debug-->uploadreport post code: "
					+ responseMsg);
			LogUtil.log("UploadUtils-->debug-->uploadreport post responseMsg: "
					+ conn.getResponseMessage());
			breader = new BufferedReader(new InputStreamReader(
					conn.getInputStream()));
			String responseLine = "";
			while ((responseLine = breader.readLine()) != null) {
				// Line ends are put back after each reply line, unlike getOriginalUploadCode, so
				// the reply keeps its line structure.
				result.append(responseLine + end);
			}
			LogUtil.log("UploadUtils-->debug-->uploadreport post response: "
					+ result);
			if (responseMsg == HttpURLConnection.HTTP_OK) {

			} else {
				throw new Exception("请求‘" + urlStr + "’失败！");
			}
		} catch (Exception e) {
			LogUtil.log("UploadUtils-->uploadreport exception: "
					+ e.getMessage());
			// Every failure, including a non-200 status, is rethrown as the same generic
			// exception, so callers get no cause or status code.
			throw new Exception("上传失败");
		} finally {
			try {
				if (ds != null) {
					ds.close();
				}
				if (breader != null) {
					breader.close();
				}

			} catch (IOException e2) {
				LogUtil.log("UploadUtils-->error-->close io failed: "
						+ e2.getMessage());
			}
			// Disconnect runs after the streams are closed, even when closing them failed.
			if (conn != null) {
				conn.disconnect();
			}
		}
		return result.toString();
	}

}
