package com.chinamobile.ots.saga.upload.domain;

import java.io.File;
import java.util.ArrayList;

/**
 * A batch of files of one test mode for an immediate upload, holding at most maxCount files.
 */
public class ReportModeImmediate {

	private String testMode;

	private ArrayList files = new ArrayList();

	/**
	 * This is 0 until setMaxCount is called, so no file can be added before that.
	 */
	private int maxCount;

	public ReportModeImmediate(String testMode) {
		this.testMode = testMode;
	}

	public String getTestMode() {
		return testMode;
	}

	public ArrayList getFiles() {
		return files;
	}

	public void setMaxCount(int maxCount) {
		this.maxCount = maxCount;
	}

	public boolean canAddFile() {
		return files.size() < maxCount;
	}

	public void addFile(File file, String testMode) {
		// A file of another test mode, or one past the limit, is ignored. A null testMode throws.
		if (canAddFile() && testMode.equals(this.testMode)) {
			files.add(file);
		}
	}
}
