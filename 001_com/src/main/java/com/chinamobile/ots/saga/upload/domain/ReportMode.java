package com.chinamobile.ots.saga.upload.domain;

import com.chinamobile.ots.util.common.FileUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * A group of files in the upload directory that go up under one app id; the state file there
 * records each queued file as "absolutePath&appid;".
 */
public class ReportMode {

	private String uploadDir;

	private String stateFileName;

	private String appID;

	private ArrayList fileNames = new ArrayList();

	public ReportMode(String uploadDir, String stateFileName) {
		this.uploadDir = uploadDir;
		this.stateFileName = stateFileName;
	}

	public String getAppID() {
		return appID;
	}

	public void setAppID(String appID) {
		this.appID = appID;
	}

	public ArrayList getFileNames() {
		return fileNames;
	}

	public void setFileNames(ArrayList fileNames) {
		this.fileNames = fileNames;
	}

	/** The group's files, resolved in the upload directory. */
	public ArrayList getFiles() {
		ArrayList files = new ArrayList();
		for (Object name : fileNames) {
			files.add(new File(uploadDir, (String) name));
		}
		return files;
	}

	/** True when the group holds more names than maxFileNames. */
	public boolean isMaximizing(int maxFileNames) {
		// The test is strictly greater than. addNames stops at maxFileNames, so only a list given
		// through setFileNames can exceed it.
		return fileNames.size() > maxFileNames;
	}

	public void addNames(String name, int maxFileNames) {
		// Names past the limit are dropped without notice.
		if (fileNames.size() < maxFileNames) {
			fileNames.add(name);
		}
	}

	/**
	 * After a successful upload the group's files leave the upload directory and their entries
	 * leave the state file, so they are not sent again.
	 */
	public void synUploadInfo(boolean uploaded) {
		if (!uploaded) {
			return;
		}
		ArrayList files = getFiles();
		String state = FileUtils.ReadFile(uploadDir + File.separator + stateFileName, "UTF-8");
		StringBuilder kept = new StringBuilder();
		// Without a state file the entries are left alone, but the files are still deleted.
		if (state != null) {
			// Only the exact pair "\n\r" is removed before splitting on ";".
			for (String entry : state.replace("\n\r", "").split(";")) {
				boolean sent = false;
				for (Object file : files) {
					// Matching the path plus "&" keeps "/d/a" from also removing the entry for
					// "/d/a2".
					sent |= entry.startsWith(((File) file).getAbsolutePath() + "&");
				}
				// Empty pieces, such as the one after a trailing ";", are dropped.
				if (!sent && entry.length() > 0) {
					kept.append(entry).append(";");
				}
			}
			// Rewrites the whole state file (no append) with only the kept entries.
			FileUtils.WriteFile(uploadDir, stateFileName, kept.toString(), false);
		}
		// The result of each delete is not checked.
		for (Object file : files) {
			((File) file).delete();
		}
	}
}
