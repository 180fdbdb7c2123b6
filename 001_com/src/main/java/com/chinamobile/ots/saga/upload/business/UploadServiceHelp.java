package com.chinamobile.ots.saga.upload.business;

import com.chinamobile.ots.saga.upload.UploadConfig;
import com.chinamobile.ots.saga.upload.domain.UploadFileBean;
import com.chinamobile.ots.saga.upload.utils.LogUtil;
import com.chinamobile.ots.saga.upload.utils.UploadUtils;
import com.chinamobile.ots.saga.upload.utils.UploadXMLUtil;
import com.chinamobile.ots.util.jcommon.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The two steps of an upload: ask the upload-code address for a code for one test mode, then
 * post the files as multipart to that address with the code.
 */
public class UploadServiceHelp {

	/** With CTP type 4 the address the config is given, otherwise the preset server's. */
	private static String getUploadCodeURL(UploadConfig config) {
		if (config.getDebugCTPType() == 4) {
			return config.getUploadCodeURL();
		}
		return "http://" + config.getUploadIp() + ":" + config.getUploadPort() + "/upload";
	}

	/**
	 * The server's answer to an upload request for appId and moduleName: its body, "-1" on a
	 * non-200 status, "" when it could not be reached.
	 */
	public String getuploadResponse(String appId, String moduleName, UploadConfig config, boolean isXml) {
		// The values go in this order: app UID, probe ID, test mode, app id.
		String[] values = { config.getAppUID(), config.getProbeID(), moduleName, appId };
		String body = isXml ? UploadXMLUtil.buileUploadXMLInfoV3(values)
				: UploadXMLUtil.buileUploadJsonInfoV3(values, "zip", "");
		return UploadUtils.getOriginalUploadCode(getUploadCodeURL(config), body);
	}

	/** The address the files are posted to, or "" without an upload code. */
	public String getUploadURL(String moduleName, String response, UploadConfig config, String uploadCode) {
		if (TextUtils.isEmpty(uploadCode)) {
			LogUtil.log("UploadServiceHelp-->error-->no upload code in: " + response);
			return "";
		}
		String url = getUploadCodeURL(config);
		return url + (url.contains("?") ? "&" : "?") + "testmode=" + moduleName + "&code=" + uploadCode;
	}

	/** Posts the files; returns the server's reply, or "" when the post failed. */
	public String uploadFile(String uploadURL, ArrayList filePaths, int debugCTPType, boolean isXml) {
		try {
			List files = new ArrayList();
			for (Object path : filePaths) {
				// Every file goes under form name "file" as octet-stream. Each is read whole into
				// memory here.
				files.add(new UploadFileBean("file", new File((String) path), "application/octet-stream"));
			}
			return UploadUtils.uploadFiles(uploadURL, files);
		} catch (Exception e) {
			LogUtil.log("UploadServiceHelp-->error-->upload failed: " + e.getMessage());
			return "";
		}
	}
}
