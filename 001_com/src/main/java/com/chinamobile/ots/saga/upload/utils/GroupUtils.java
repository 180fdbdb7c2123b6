/*
 * Splits upload work into size-limited batches. detailGroupByTestModeAndMaxCount turns file paths
 * into one ReportModeImmediate per test mode, collected in a HashMap. It then hands that map to
 * splitFilesIntoGroups, which keeps small groups whole and re-chunks large ones by maxCount.
 * detailGroup does similar chunking for ReportMode objects by file name. Because the grouping map
 * is a HashMap, the output groups need not follow the input order.
 */
package com.chinamobile.ots.saga.upload.utils;

import com.chinamobile.ots.saga.upload.domain.ReportMode;
import com.chinamobile.ots.saga.upload.domain.ReportModeImmediate;
import com.chinamobile.ots.util.jcommon.TestTypeManager;
import com.chinamobile.ots.util.jlog.OTSLog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class GroupUtils
{
	/**
	 * 文件分组
	 */
	private static ArrayList splitFilesIntoGroups(HashMap groupMap, int maxNumberInGroup) {
		ArrayList groups = new ArrayList();
		Iterator itt = groupMap.entrySet().iterator();
		while (itt.hasNext()) {
			Map.Entry e = (Map.Entry) itt.next();
			ReportModeImmediate report_mode = (ReportModeImmediate) e.getValue();
			
			ArrayList list = report_mode.getFiles();
			int size = list.size();
			
			String testMode = report_mode.getTestMode();
			
			// A group within the limit is reused as is; only oversized groups are copied into new
			// ReportModeImmediate chunks capped at maxNumberInGroup.
			if (size <= maxNumberInGroup) {
				groups.add(report_mode);
			} else {
				ReportModeImmediate rmi = null;
				for (Iterator iterator = list.iterator(); iterator.hasNext();) {
					File file = (File) iterator.next();
					// A fresh chunk is opened for the first file and whenever the current chunk
					// reports it cannot take another, so chunks fill in list order.
					if (rmi == null || !rmi.canAddFile()) {
						rmi = new ReportModeImmediate(testMode);
						rmi.setMaxCount(maxNumberInGroup);
						groups.add(rmi);
					}
					
					rmi.addFile(file, testMode);
				}
			}

		}
		return groups;
	}
	
	/**
	 * 对文件按照最大数量 进行分组
	 */
	public static ArrayList detailGroup(
			ArrayList reports, int maxFileNames, String testMode, String appId) {
		ArrayList details = new ArrayList();
		for (int i = 0; i < reports.size(); i++) {
			ReportMode report = (ReportMode) reports.get(i);
			if (!report.isMaximizing(maxFileNames)) {
				details.add(report);
			} else {
				// Example: 7 names with maxFileNames 3 gives ceil(7/3) = 3 chunks; chunk m takes
				// indices m*3 to m*3+2, and the bounds check below leaves the last chunk with
				// index 6 only.
				double repearCount = Math.ceil((double) report.getFileNames()
						.size() / maxFileNames);
				for (int m = 0; m < repearCount; m++) {
					ReportMode tempReport = new ReportMode(testMode, appId);
					// The chunk's app ID is copied from the source report, replacing the appId
					// argument given to the constructor.
					tempReport.setAppID(report.getAppID());
					for (int m2 = 0; m2 < maxFileNames; m2++) {
						if (m * maxFileNames + m2 < report.getFileNames()
								.size()) {
							tempReport.addNames(
									(String) report.getFileNames().get(m
											* maxFileNames + m2),
									maxFileNames);
						}
					}
					details.add(tempReport);
				}

			}
		}
		return details;
	}
	
	/**
	 * 根据测试模式、最大文件数量 进行分组
	 */
	public static ArrayList detailGroupByTestModeAndMaxCount(ArrayList fileList, int maxCount){
		HashMap groupMap = new HashMap();
		Iterator it = fileList.iterator();
		while (it.hasNext()) {
			String fileName = (String) it.next();
			File file = new File(fileName);
			// Paths that do not exist are logged and dropped, so they never reach any group.
			if (file.exists()) {
				String tid = AnalysisUtils.anlyseDataFileNameToTestTypeID(file.getName());
				String testMode = TestTypeManager.convertTestID2Type(tid);
				
				// When the ID from the file name has no known type, the mode parsed from the file
				// name itself becomes the grouping key instead.
				if (testMode.equals("unknown")) {
					// 如果没有找到对应的测试类型，则使用文件名中的测试类型
					testMode = AnalysisUtils.anlyseDataFileName(file.getName());
				}
				
				ReportModeImmediate report_mode = (ReportModeImmediate) groupMap.get(testMode);
				if (report_mode == null) {
					report_mode = new ReportModeImmediate(testMode);
					// No cap while collecting, so every file of one mode lands in a single group;
					// splitting by maxCount happens afterwards in splitFilesIntoGroups.
					report_mode.setMaxCount(Integer.MAX_VALUE);
					groupMap.put(testMode, report_mode);
				}
				report_mode.addFile(file, testMode);
			} else {
				OTSLog.e("GroupUtils", "file not exist , fileName: " + file.getName());
			}
		}
		
		return splitFilesIntoGroups(groupMap, maxCount);
	}

	
}
