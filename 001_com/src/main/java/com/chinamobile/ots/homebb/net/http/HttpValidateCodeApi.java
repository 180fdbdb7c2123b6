/*
 * Sends three codes to a validation endpoint on ServerConfig.host at port 8080 and decodes the
 * JSON reply into a ValidateCode. validateCode encodes each code with encodeParam and joins them
 * as query parameters, then runs a GET with fixed timeouts. Any failure gives null: a non-200
 * status, a network or read exception, an empty body, or JSON that Gson cannot parse.
 */
package com.chinamobile.ots.homebb.net.http;

import com.chinamobile.ots.config2.ServerConfig;
import com.chinamobile.ots.homebb.domain.ValidateCode;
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

public class HttpValidateCodeApi implements com.chinamobile.ots.homebb.net.ValidateCodeApi {

	public ValidateCode validateCode( String cmpCode, String deptCode, String prjCode) {
		ValidateCode vaResponse = null ;
		// Each value is encoded on its own, so a "&" inside a code cannot split the query; for
		// example "x&y" is sent as "x%26y".
		String url = "http://" + ServerConfig.host + ":8080/ctp/orginfo/v3/query/validateCode.do?cmpcode=" + encodeParam(cmpCode)+"&deptcode="+encodeParam(deptCode)+"&prjcode="+encodeParam(prjCode);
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
				return vaResponse;
			}
			resultString = EntityUtils.toString(response.getEntity(), "UTF-8");
		} catch (Exception e1) {
			return vaResponse;
		}
		// An empty body leaves the result null; other bodies go to Gson, and bad JSON gives
		// null.
		if(!"".equals(resultString)){
			Gson gson = new Gson();
			try {
				vaResponse = gson.fromJson(resultString, ValidateCode.class);
			} catch (JsonParseException e) {
				vaResponse = null;
			}
		}
		return vaResponse;
	}

	/**
	 * String.valueOf turns null into the text "null", so a missing code is sent as that word
	 * rather than being left out.
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
