/*
 * Reads the whole file into memory at construction and keeps it with the form field name, file
 * name and content type.
 */
package com.chinamobile.ots.saga.upload.domain;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * One file part of a multipart upload.
 */
public class UploadFileBean {

	private String formName;

	private String fileName;

	private String contentType;

	private byte[] data;

	public UploadFileBean(String formName, File file, String contentType) throws IOException {
		this.formName = formName;
		this.fileName = file.getName();
		this.contentType = contentType;
		this.data = new byte[(int) file.length()];
		FileInputStream in = new FileInputStream(file);
		try {
			int off = 0;
			// A read may return fewer bytes than asked, so the loop keeps reading at the offset
			// until the array is full or the stream ends.
			for (int n; off < data.length && (n = in.read(data, off, data.length - off)) > 0;) {
				off += n;
			}
		} finally {
			in.close();
		}
	}

	public String getFormName() {
		return formName;
	}

	public String getFileName() {
		return fileName;
	}

	public String getContentType() {
		return contentType;
	}

	public byte[] getData() {
		return data;
	}
}
