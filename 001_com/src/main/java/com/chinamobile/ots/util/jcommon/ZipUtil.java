/*
 * Writes and reads zip archives with the Apache Ant zip streams, without passwords. doZipFile
 * stores one file as a single entry. doZipFolder opens an archive and lets the recursive handleDir
 * walk the folder, naming each entry from the part of its path after the folder name. unZip walks
 * the archive's entries and checks each with isInsideDir before creating directories or copying
 * data. It stops with false at the first entry that is outside the destination or fails to copy.
 */
package com.chinamobile.ots.util.jcommon;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;
import org.apache.tools.zip.ZipOutputStream;

public class ZipUtil {

	public static String doZipFile(String fileNeedZipPath, String targetFilePath) {
		if (fileNeedZipPath == null || fileNeedZipPath.equals("")) {
			return null;
		}
		File file = new File(fileNeedZipPath);
		if (!file.exists()) {
			return null;
		}
		// Example: /data/a.txt with target /out gives the archive /out/a.txt.zip holding one entry
		// named a.txt.
		String fileNameNeedZip = file.getName() + ".zip";
		ZipOutputStream out = null;
		FileInputStream is = null;
		try {
			if (!targetFilePath.endsWith(File.separator)) {
				targetFilePath += File.separator;
			}
			out = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(targetFilePath + fileNameNeedZip)));
			is = new FileInputStream(file);
			out.putNextEntry(new ZipEntry(file.getName().toString()));
			byte[] data = new byte[3072];
			int count;
			while ((count = is.read(data)) > 0) {
				out.write(data, 0, count);
			}
			out.closeEntry();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			// Both streams are closed whether or not the copy failed; closing out also writes the
			// end of the zip structure.
			try {
				if (out != null) {
					out.close();
				}
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
			}
		}
		// The separator was appended above, so targetFilePath ends with it here and the first
		// branch is the one taken.
		return targetFilePath.endsWith(File.separator) ? (targetFilePath + fileNameNeedZip)
				: (targetFilePath + File.separator + fileNameNeedZip);
	}

	public static String doZipFolder(String folderNeedZipPath, String targetFilePath, boolean withFolderName) {
		File folder = new File(folderNeedZipPath);
		String fileNameNeedZip = folder.getName() + ".zip";
		ZipOutputStream out;
		try {
			// targetFilePath is joined directly to the name, so it needs its own trailing
			// separator: /out/ and folder logs give /out/logs.zip.
			out = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(targetFilePath + fileNameNeedZip)));
			handleDir(folder.getName(), folder, out, withFolderName);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return targetFilePath + fileNameNeedZip;
	}

	/**
	 * Recurses into subdirectories with the same rootPath and stream, so every entry is named from
	 * the folder first passed in by doZipFolder.
	 */
	private static void handleDir(String rootPath, File dirNeedZpi, ZipOutputStream out, boolean withRootFolder)
			throws IOException {
		FileInputStream is;
		File[] files = dirNeedZpi.listFiles();
		if (files != null) {
			byte[] data = new byte[3072];
			int count;
			if (files.length == 0) {
				// An empty directory gets its own entry ending in / so that it still appears when
				// the archive is extracted.
				out.putNextEntry(new ZipEntry(rootPath + dirNeedZpi.getAbsolutePath().split(rootPath)[1] + "/"));
				out.closeEntry();
			} else {
				for (File file : files) {
					if (!file.isDirectory()) {
						is = new FileInputStream(file);
						if (withRootFolder) {
							// Example: rootPath data and file /x/data/a/b.txt give the entry
							// data/a/b.txt.
							String zipEntryFullPath = rootPath + file.getAbsolutePath().split(rootPath)[1];
							out.putNextEntry(new ZipEntry(zipEntryFullPath));
						} else {
							String zipEntryFullPath = file.getAbsolutePath().split(rootPath)[1];
							if (zipEntryFullPath.startsWith(File.separator)) {
								zipEntryFullPath = zipEntryFullPath.replace(File.separator, "").trim();
							}
							out.putNextEntry(new ZipEntry(zipEntryFullPath));
						}
						while ((count = is.read(data)) > 0) {
							out.write(data, 0, count);
						}
						out.closeEntry();
						is.close();
					} else {
						handleDir(rootPath, file, out, withRootFolder);
					}
				}
			}
		}
	}

	/**
	 * Same canonical-path test as in Zip4jUtils: the target must equal the base or lie beneath it.
	 */
	private static boolean isInsideDir(File baseDir, File target) {
		try {
			String basePath = baseDir.getCanonicalPath();
			if (!basePath.endsWith(File.separator)) {
				basePath += File.separator;
			}
			return (target.getCanonicalPath() + File.separator).startsWith(basePath);
		} catch (IOException e) {
			return false;
		}
	}

	public static boolean unZip(String srcFile, String destPath) {
		ZipFile zipFile = null;
		try {
			zipFile = new ZipFile(srcFile);
		} catch (IOException e) {
			return false;
		}
		Enumeration<?> entries = zipFile.getEntries();
		InputStream in = null;
		FileOutputStream out = null;
		// One buffer is reused for every entry.
		byte[] data = new byte[3072];
		while (entries.hasMoreElements()) {
			ZipEntry entry = (ZipEntry) entries.nextElement();
			String fileName = entry.getName();
			File tmp = new File(destPath + File.separator + fileName);
			// Each entry name is resolved under destPath before anything is written for it, so a
			// name that climbs out with .. makes the whole call return false.
			if (!isInsideDir(new File(destPath + File.separator), tmp)) {
				return false;
			}
			if (entry.isDirectory()) {
				tmp.mkdirs();
				continue;
			}
			// Parents are created for file entries because an entry's directory may not have been
			// listed before it.
			File parent = tmp.getParentFile();
			if (!parent.exists()) {
				parent.mkdirs();
			}
			try {
				in = zipFile.getInputStream(entry);
				out = new FileOutputStream(tmp);
				int count;
				while ((count = in.read(data)) > 0) {
					out.write(data, 0, count);
				}
			} catch (Exception e) {
				return false;
			} finally {
				if (null != out) {
					try {
						out.flush();
						out.close();
					} catch (IOException e1) {
					}
				}
				if (null != in) {
					try {
						in.close();
					} catch (IOException e1) {
					}
				}
			}
		}
		// Reached only when every entry was handled, and then the archive is closed.
		if (zipFile != null) {
			try {
				zipFile.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return true;
	}
}
