/*
 * Thread that uploads each ReportModeImmediate group in list order. For each group it fetches the
 * upload address for the group's test mode, prepares the files (zipped if isToZip), posts them,
 * and records traffic on success. After every attempt, whether it failed or not,
 * notifyUploadResult gets that group's original file paths. A failure in one group does not stop
 * the next.
 */
package com.chinamobile.ots.saga.upload.business;

import com.chinamobile.ots.saga.upload.UploadImmediateCallBack;
import com.chinamobile.ots.saga.upload.domain.ReportModeImmediate;
import com.chinamobile.ots.saga.upload.utils.LogUtil;
import com.chinamobile.ots.saga.upload.utils.UploadXMLUtil;
import com.chinamobile.ots.util.jcommon.TextUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * Uploads the batches of an immediate upload one after another; the callback hears each batch's
 * result with the batch's original file paths.
 */
public class UploadImmediateThread extends Thread {

	private UploadService service;

	private ArrayList groups;

	private String appId;

	private UploadImmediateCallBack callBack;

	private boolean isToZip;

	private boolean isDeleteFile;

	public UploadImmediateThread(UploadService service, ArrayList groups, String appId,
			UploadImmediateCallBack callBack, boolean isToZip, boolean isDeleteFile) {
		this.service = service;
		this.groups = groups;
		this.appId = appId;
		this.callBack = callBack;
		this.isToZip = isToZip;
		this.isDeleteFile = isDeleteFile;
	}

	@Override
	public void run() {
		UploadServiceHelp help = new UploadServiceHelp();
		for (Object group : groups) {
			ReportModeImmediate report = (ReportModeImmediate) group;
			// Paths are collected before the attempt so the callback receives them even when the
			// upload fails.
			ArrayList filePaths = new ArrayList();
			for (Object file : report.getFiles()) {
				filePaths.add(((File) file).getAbsolutePath());
			}
			boolean success = false;
			try {
				// The planinfo mode never uses XML parameters, whatever the config says.
				boolean isXml = service.config.isUploadParamIsXML()
						&& !report.getTestMode().equalsIgnoreCase("planinfo");
				String response = help.getuploadResponse(appId, report.getTestMode(), service.config, isXml);
				String uploadCode = UploadXMLUtil.getUploadCode(response, isXml);
				String uploadURL = help.getUploadURL(report.getTestMode(), response, service.config, uploadCode);
				// An empty upload URL skips the group, and it is reported with success false.
				if (!TextUtils.isEmpty(uploadURL)) {
					ArrayList uploadFiles = UploadService.prepareUploadFiles(service, isToZip, filePaths, uploadCode,
							appId);
					if (!uploadFiles.isEmpty()) {
						String reply = help.uploadFile(uploadURL, uploadFiles, service.config.getDebugCTPType(), isXml);
						// Any reply containing "200" or "Successed" anywhere counts as success.
						success = !TextUtils.isEmpty(reply) && (reply.contains("200") || reply.contains("Successed"));
						if (success) {
							UploadService.recordTraffic(service, uploadFiles);
						}
						// a zip made for the upload is temporary; the files themselves go only once sent
						UploadService.deleteFiles(service, uploadFiles, isDeleteFile && (isToZip || success));
					}
				}
			} catch (Exception e) {
				// The error is logged and the loop goes on, so the group is still reported below.
				LogUtil.log("UploadImmediateThread-->error-->" + e);
			}
			// Called once per group, after the try, with the success flag left false on any
			// failure path.
			UploadService.notifyUploadResult(service, callBack, success, filePaths);
		}
	}
}
