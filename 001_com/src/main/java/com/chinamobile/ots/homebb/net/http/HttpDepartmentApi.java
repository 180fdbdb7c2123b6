/*
 * Sends the given code to a query endpoint on ServerConfig.host at port 8080 and decodes the JSON
 * reply into a DepartmentResponse. queryDepartment builds the URL through encodeParam and runs a
 * GET with fixed timeouts. Any failure gives null: a non-200 status, a network or read exception,
 * an empty body, or JSON that Gson cannot parse.
 */
package com.chinamobile.ots.homebb.net.http;

import com.chinamobile.ots.config2.ServerConfig;
import com.chinamobile.ots.homebb.liscense.DepartmentResponse;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class HttpDepartmentApi implements com.chinamobile.ots.homebb.net.DepartmentApi {

	public DepartmentResponse queryDepartment(String cmpCode){
		DepartmentResponse departResponse = null;
		String url = "http://" + ServerConfig.host + ":8080/ctp/orginfo/v3/query/getSecondOrgsByCode.do?code=" + encodeParam(cmpCode);
		String resultString;
		try {
			HttpParams xParams = new BasicHttpParams();
			// 6000 ms to connect and 5000 ms between reads; past these limits the exception path
			// returns null.
			HttpConnectionParams.setConnectionTimeout(xParams, 6000);
			HttpConnectionParams.setSoTimeout(xParams, 5000);
			DefaultHttpClient xHttpClient = new DefaultHttpClient(xParams);
			HttpGet xHttpGet = new HttpGet(url);
			HttpResponse response = xHttpClient.execute(xHttpGet);
			if (response.getStatusLine().getStatusCode() != 200) {
				return departResponse;
			}
			resultString = EntityUtils.toString(response.getEntity(), "UTF-8");
		} catch (Exception e1) {
			return departResponse;
		}
		// An empty body leaves the result null; other bodies go to Gson, and bad JSON gives
		// null.
		if(!"".equals(resultString)){
			Gson gson = new Gson();
			try {
				departResponse = gson.fromJson(resultString, DepartmentResponse.class);
			} catch (JsonParseException e) {
				departResponse = null;
			}
		}
		return departResponse;
	}

	/**
	 * String.valueOf turns null into the text "null", so a null code is sent as that word. Spaces
	 * become "+", so "a b&c" encodes as "a+b%26c". UTF-8 is always supported, so the catch is not
	 * expected to fire.
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
