/*
 * Walks the entries of a zip archive using the Apache Ant zip classes and writes them under a
 * target directory. Each entry's path is resolved against the target. It is skipped when its
 * canonical path falls outside the target, so names that lead elsewhere, such as through "..", are
 * not written. Directory entries are created. File entries get their parent folders created and
 * are then copied in 2048-byte chunks. Any IOException ends extraction and makes unzip return
 * false.
 */
package com.chinamobile.ots.homebb.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;

/**
 * @ClassName: ZipUtils 
 * @Description: zip包解压缩工具
 *
 */
public class ZipUtils {

	/**
	 * 解压zip文件到指定目录
	 * 
	 * @param srcFile
	 * @param targetPath
	 * @return true 解压成功， false 解压失败
	 */
	public static boolean unzip(String srcFile, String targetPath) {
		boolean flag = true;
		try {
			@SuppressWarnings("resource")
			ZipFile zipFile = new ZipFile(srcFile);
			@SuppressWarnings("rawtypes")
			Enumeration emu = zipFile.getEntries();
			// isInside canonicalizes this base path before each comparison.
			File baseDir = new File(targetPath + File.separator);
			while (emu.hasMoreElements()) {
				ZipEntry entry = (ZipEntry) emu.nextElement();
				// 如果是目录
				if (entry.isDirectory()) {
					// 创建目录
					File f = new File(targetPath + File.separator + entry.getName());
					if (!isInside(baseDir, f)) {
						continue;
					}
					f.mkdirs();
					continue;
				}
				// 创建文件
				File f = new File(targetPath + File.separator + entry.getName());
				if (!isInside(baseDir, f)) {
					continue;
				}
				// Parent folders are created for file entries even when the archive has no entry
				// for the directory.
				File par = f.getParentFile();
				if (!par.exists()) {
					par.mkdirs();
				}
				InputStream input = zipFile.getInputStream(entry);
				FileOutputStream output = new FileOutputStream(f);
				byte[] buf = new byte[2048];
				int len;
				// Copies until read returns 0 or -1, writing only the bytes actually read.
				while ((len = input.read(buf)) > 0) {
					output.write(buf, 0, len);
				}
				output.close();
				input.close();
			}
			zipFile.close();
		} catch (IOException e) {
			flag = false;
			e.printStackTrace();
		}
		return flag;
	}

	private static boolean isInside(File baseDir, File f) throws IOException {
		String basePath = baseDir.getCanonicalPath();
		// The trailing separator makes the prefix test exact, so a target of "/data/out" does not
		// accept "/data/outside/x".
		if (!basePath.endsWith(File.separator)) {
			basePath += File.separator;
		}
		String path = f.getCanonicalPath();
		// The second test accepts the target directory itself, for example an entry that resolves
		// to the base path.
		return path.startsWith(basePath) || (path + File.separator).equals(basePath);
	}
}
