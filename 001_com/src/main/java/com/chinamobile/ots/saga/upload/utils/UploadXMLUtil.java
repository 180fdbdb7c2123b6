/*
 * Builds upload-apply request bodies, two XML layouts and one JSON layout, each filled by position
 * from a String array, and extracts values from server replies. getUploadCode is the entry point
 * for replies: it rejects empty, "-1" and "500" responses, then reads the UploadCode element text
 * from XML or the nested detail.authcode field from JSON. Builders and parsers catch their own
 * exceptions and return empty or partial text, so callers must treat "" as failure.
 */
package com.chinamobile.ots.saga.upload.utils;

import com.chinamobile.ots.util.jcommon.TextUtils;
import com.chinamobile.ots.util.jlog.OTSLog;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringWriter;

import android.util.Xml;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

/**
 * 生成上传xml，解析返回码xml.
 */
public class UploadXMLUtil {

	/**
	 * Walks pull-parser events, remembering the most recently opened element, and returns the
	 * first text whose element name ends with tagSuffix; e.g.
	 * <Resp><UploadCode>abc</UploadCode></Resp> with suffix UploadCode gives abc. currentTag is
	 * not reset at end tags, so text after a closing tag still counts for the last opened element.
	 * Returns "" when nothing matches or parsing fails.
	 */
	private static String getXmlElementText(String xml,
			String tagSuffix) {
		String result = "";
		// Trimming matters because an XML declaration must come first in the input, and leading
		// whitespace would make the parser reject it.
		String trimmed = xml.trim();
		ByteArrayInputStream inputStream = null;
		try {
			inputStream = new ByteArrayInputStream(trimmed.getBytes());
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			XmlPullParser xmlPullParser = Xml.newPullParser();
			xmlPullParser.setInput(inputStream, "UTF-8");
			String currentTag = "";
			int eventType = xmlPullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (xmlPullParser.getEventType() == XmlPullParser.START_TAG) {
					String tagName = xmlPullParser.getName();
					currentTag = tagName;
					eventType = xmlPullParser.next();
					continue;
				}
				if (xmlPullParser.getEventType() == XmlPullParser.END_TAG) {
					eventType = xmlPullParser.next();
					continue;
				}
				if (xmlPullParser.getEventType() == XmlPullParser.TEXT) {
					if (currentTag.endsWith(tagSuffix)) {
						// stop at the first matching element text
						result = xmlPullParser.getText();
						break;
					}
				}
				eventType = xmlPullParser.next();
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	/**
	 * Expects at least four values: uid at index 0, testmode at 2 and code at 3, while licence ID
	 * and data type come from the arguments.
	 */
	public static String buileUploadJsonInfoV3(String[] values,
			String dataType, String licenceID) {
		JSONObject jsonObject = new JSONObject();
		try {

			jsonObject.put("uid", values[0]);
			jsonObject.put("licenseid", licenceID);
			jsonObject.put("testmode", values[2]);
			jsonObject.put("datamode", dataType);
			jsonObject.put("code", values[3]);
		} catch (JSONException e) {
			OTSLog.e("", "111-->" + e.getMessage());
		}
		return jsonObject.toString();
	}

	/**
	 * values must hold seven entries in the order TestMode, DevType, DevModel, MAC, IMEI, APPID,
	 * CODE; on a serializer error the text written so far is returned.
	 */
	public static String buileUploadXMLInfo(String[] values) {
		XmlSerializer xmlSerializer = Xml.newSerializer();
		StringWriter stringWriter = new StringWriter();
		try {
			xmlSerializer.setOutput(stringWriter);
			xmlSerializer.startDocument("utf-8", Boolean.valueOf(true));
			xmlSerializer.startTag(null, "UploadApplyRequest");
			xmlSerializer.startTag(null, "TestMode");
			xmlSerializer.text(values[0]);
			xmlSerializer.endTag(null, "TestMode");
			xmlSerializer.startTag(null, "DevType");
			xmlSerializer.text(values[1]);
			xmlSerializer.endTag(null, "DevType");
			xmlSerializer.startTag(null, "DevModel");
			xmlSerializer.text(values[2]);
			xmlSerializer.endTag(null, "DevModel");
			xmlSerializer.startTag(null, "MAC");
			xmlSerializer.text(values[3]);
			xmlSerializer.endTag(null, "MAC");
			xmlSerializer.startTag(null, "IMEI");
			xmlSerializer.text(values[4]);
			xmlSerializer.endTag(null, "IMEI");
			xmlSerializer.startTag(null, "APPID");
			xmlSerializer.text(values[5]);
			xmlSerializer.endTag(null, "APPID");
			xmlSerializer.startTag(null, "CODE");
			xmlSerializer.text(values[6]);
			xmlSerializer.endTag(null, "CODE");
			xmlSerializer.endTag(null, "UploadApplyRequest");
			xmlSerializer.endDocument();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return stringWriter.toString();
	}

	/**
	 * values must hold UID, PROBEID, TestMode and CODE at indices 0 to 3, inside the same
	 * UploadApplyRequest root as buileUploadXMLInfo.
	 */
	public static String buileUploadXMLInfoV3(String[] values) {
		XmlSerializer xmlSerializer = Xml.newSerializer();
		StringWriter stringWriter = new StringWriter();
		try {
			xmlSerializer.setOutput(stringWriter);
			xmlSerializer.startDocument("utf-8", Boolean.valueOf(true));
			xmlSerializer.startTag(null, "UploadApplyRequest");
			xmlSerializer.startTag(null, "UID");
			xmlSerializer.text(values[0]);
			xmlSerializer.endTag(null, "UID");
			xmlSerializer.startTag(null, "PROBEID");
			xmlSerializer.text(values[1]);
			xmlSerializer.endTag(null, "PROBEID");
			xmlSerializer.startTag(null, "TestMode");
			xmlSerializer.text(values[2]);
			xmlSerializer.endTag(null, "TestMode");
			xmlSerializer.startTag(null, "CODE");
			xmlSerializer.text(values[3]);
			xmlSerializer.endTag(null, "CODE");
			xmlSerializer.endTag(null, "UploadApplyRequest");
			xmlSerializer.endDocument();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return stringWriter.toString();
	}

	public static String getUploadCode(String response, boolean isXml) {
		String str = "";

		if (!TextUtils.isEmpty(response)) {
			// "-1" is what UploadUtils.getOriginalUploadCode returns for a non-200 status; such
			// responses, like empty ones, give "".
			if (!(response.equals("-1")) && !(response.equals("500"))) {
				if (isXml) {
					return getXmlElementText(response, "UploadCode");
				} else {
					// JSON replies are read in two steps: the detail value is taken as a string,
					// parsed again, and its authcode returned; e.g. {"detail":{"authcode":"X"}}
					// gives X. If either step fails the result is "".
					return parseJsonServiceStatus(parseJsonServiceStatus(
							response, "detail"), "authcode");
				}
			}
		}

		return str;
	}

	/**
	 * Returns "" on malformed JSON or a missing key instead of throwing.
	 */
	public static String parseJsonServiceStatus(String json,
			String key) {
		String str = "";

		try {
			JSONObject jsonObject = new JSONObject(json);
			str = jsonObject.getString(key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * Returns the named attribute, in no namespace, of the first start tag whose name equals
	 * tagName exactly. The result is null when that element lacks the attribute, and "" when no
	 * such element exists or parsing fails.
	 */
	public static String parseServiceStatus(String xml,
			String tagName, String attributeName) {
		String result = "";

		String trimmed = xml.trim();
		ByteArrayInputStream inputStream = null;
		try {
			inputStream = new ByteArrayInputStream(trimmed.getBytes());
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			XmlPullParser xmlPullParser = Xml.newPullParser();
			xmlPullParser.setInput(inputStream, "UTF-8");
			for (int eventType = xmlPullParser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = xmlPullParser
					.next()) {
				if ((eventType == XmlPullParser.START_TAG)
						&& (xmlPullParser.getName().equals(tagName))) {
					String attributeValue = xmlPullParser.getAttributeValue("",
							attributeName);
					result = attributeValue;
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}
}
