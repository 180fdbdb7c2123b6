/*
 * Runs on its own thread to fetch every case in the two parsed groups as one zip, then reports the
 * extracted file paths. It joins the non-empty case ids of both groups into one comma-separated
 * query value and downloads the archive into the save folder. It then hands the archive to
 * SynccasesEntity for extraction and sorting. The observer, if set, gets onDownloadFinish with
 * empty lists when the download did not return 200.
 */
package com.chinamobile.ots.saga.synccases.entity;

import com.chinamobile.ots.config2.ServerConfig;
import com.chinamobile.ots.codec.UrlCodec;
import com.chinamobile.ots.saga.synccases.entity.listener.SynccasesEntityObserver;
import com.chinamobile.ots.util.jcommon.TextUtils;
import com.chinamobile.ots.util.jhttp.manager.OTSHttpClientManager;
import com.chinamobile.ots.util.jlog.OTSLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

final class SynccasesDownloadTask implements Runnable {
	private SynccasesEntity owner;

	private String savePath;
	private List caseGroups;//0 taskCases  1 guardCases
	private String account;
	/**
	 * Holds the imsi argument, which goes to the probe URL as its second argument.
	 */
	private String secret;
	private SynccasesEntityObserver observer;

	SynccasesDownloadTask(SynccasesEntity entity, String savePath, List caseList, String account, String imsi, SynccasesEntityObserver observer) {
		this.owner = entity;
		this.savePath = savePath;
		this.caseGroups = caseList;
		this.account = account;
		this.secret = imsi;
		this.observer = observer;
	}

	@Override
	public final void run() {
		// Ensures a trailing separator so the temp file name below can be appended directly, then
		// creates the folder if it is missing.
		String caseNames = savePath.endsWith(File.separator)?savePath:savePath + File.separator;
		File recordFile = new File(caseNames);
		if(!recordFile.exists()){
			recordFile.mkdirs();
		}
		ArrayList fileList = new ArrayList();
		String zipFilePath = "";
		ArrayList taskCases = new ArrayList();
		ArrayList guardCases = new ArrayList();

		for (int caseIds=0;caseIds<((ArrayList)caseGroups.get(0)).size();caseIds++) {
			SyncCaseBean item= ((ArrayList<SyncCaseBean>) caseGroups.get(0)).get(caseIds);

			if (!TextUtils.isEmpty(item.getCaseId())) {
				// Adds a comma only between ids, so task ids a and b with guard id c give a,b,c;
				// empty ids are skipped and leave no gap.
				if (zipFilePath.length() != 0 && !zipFilePath.endsWith(",")) {
					zipFilePath = zipFilePath + ",";
				}

				zipFilePath = zipFilePath + item.getCaseId();
				taskCases.add(item.getCaseId());
			}
		}

		for (int caseIds=0;caseIds<( (ArrayList)caseGroups.get(1)).size() ;caseIds++) {
			SyncCaseBean item= ((ArrayList<SyncCaseBean>) caseGroups.get(1)).get(caseIds);

			if (!TextUtils.isEmpty(item.getCaseId())) {
				if (zipFilePath.length() != 0 && !zipFilePath.endsWith(",")) {
					zipFilePath = zipFilePath + ",";
				}

				zipFilePath = zipFilePath + item.getCaseId();
				guardCases.add(item.getCaseId());
			}
		}

		String downloadUrl = ServerConfig.buildProbeUrl(account, secret, ServerConfig.SyncUrls.caseDownloadUrl+"&caseid="+zipFilePath.toString());
		downloadUrl= UrlCodec.buildSignedUrl(downloadUrl);
		// The millisecond timestamp gives each run its own archive name, temp_<millis>_cases.zip,
		// inside the save folder.
		String localFile = caseNames+"temp_"+System.currentTimeMillis()+"_cases.zip";
		String httpCaseEntity = OTSHttpClientManager.getSyncHttpClient().download(downloadUrl, localFile);
		OTSLog.e("","111----synccases-down--url-->"+downloadUrl);
		OTSLog.e("","111----synccases-down--filepath-->"+localFile);

		OTSLog.e("","111----synccases-down--result-->"+httpCaseEntity);
		int fileCount=0;
		// The download call returns its status as text, and only the exact string 200 leads to
		// extraction.
		if (httpCaseEntity.equals("200")) {
			fileList = SynccasesEntity.getFileListFromDownloadCasePath(this.owner, localFile, taskCases, guardCases);
			fileCount = fileList.size();
		}

		if (observer != null) {
			// a failed download leaves no path lists
			ArrayList taskCasesMap = fileList.isEmpty() ? new ArrayList() : (ArrayList) fileList.get(0);
			ArrayList guardCasesMap = fileList.isEmpty() ? new ArrayList() : (ArrayList) fileList.get(1);

			observer.onDownloadFinish(fileCount, taskCasesMap, guardCasesMap);
		}
	}

	
}
