/*
 * Wraps the zip4j library to create, append to and extract zip archives, which may be
 * password-protected. compress checks its inputs, builds ZipParameters through getZipparameters
 * and hands them to compresss, which opens the archive path and adds the files. doZipFile and
 * doZipFolder are unencrypted shortcuts that derive the archive path and refuse to touch an
 * archive that already exists. The three extract methods open the archive and set the password
 * only when it is encrypted. They use isInsideDir to refuse any entry whose resolved path falls
 * outside the destination directory. Errors they catch are printed and turned into a false or null
 * return.
 */
package com.chinamobile.ots.util.jcommon;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.io.ZipInputStream;
import net.lingala.zip4j.model.FileHeader;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.unzip.UnzipUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 压缩工具类
 **/
public class Zip4jUtils {

	private static final String TAG = "ZipUtils";

	/**
	 * Chosen by the caller of compress; any value other than ENC_METHOD_NULL needs a non-empty
	 * password, which getZipparameters checks.
	 */
	public static enum ENC_METHOD {
		// 标准加密(old zip pwd)
		ENC_METHOD_STANDARD,
		// AES加密(new zip pwd)
		ENC_METHOD_AES,
		// no pwd
		ENC_METHOD_NULL;
	}

	/**
	 * 压缩或追加到压缩文件
	 * 
	 * @param files
	 * @param zipPath
	 * @param encryptPwdMethod
	 * @param password
	 * @param excludeDirectoryPrefix
	 * @param canAppendExist
	 * @return
	 */
	public static boolean compress(ArrayList<File> files, String zipPath, ENC_METHOD encryptPwdMethod, String password,
			String excludeDirectoryPrefix, boolean canAppendExist) {
		// An empty file list or archive path fails at once, so compresss can rely on files having
		// at least one element when it logs files.get(0).
		if (files == null || files.size() == 0 || TextUtils.isEmpty(zipPath)) {
			System.out.println(TAG + "-->error-->zipPath or files list is empty");
			return false;
		}
		// 不能追加
		if (!canAppendExist && new File(zipPath).exists()) {
			System.out.println(TAG + "-->error-->compress failed: because not be allowed to append file and zip already exists");
			return false;
		}
		// A null result means encryption was asked for without a password, so false is returned
		// and no archive is created.
		ZipParameters zipParameters = getZipparameters(encryptPwdMethod, password, excludeDirectoryPrefix);
		return zipParameters != null ? compresss(zipParameters, zipPath, files) : false;
	}

	/**
	 * doZipFile
	 * @param fileNeedZipPath
	 * @param targetFilePath
	 * @return
	 */
	public static String doZipFile(String fileNeedZipPath, String targetFilePath) {
		if (fileNeedZipPath == null || fileNeedZipPath.equals("")) {
			System.out.println(TAG + "-->error-->compress failed, the sourFilePath is invalid");
			return null;
		}
		File file = new File(fileNeedZipPath);
		if (!file.exists()) {
			System.out.println(TAG + "-->error-->compress failed, the sourFile is not exists");
			return null;
		}
		// Example: source /data/a.txt and target /out give /out/a.txt.zip; a target that already
		// ends in the separator is not doubled.
		if (!targetFilePath.endsWith(File.separator)) {
			targetFilePath += File.separator;
		}
		targetFilePath += (file.getName() + ".zip");
		ArrayList<File> files = new ArrayList<>();
		files.add(file);
		// canAppendExist is false, so if that archive already exists the call fails and null is
		// returned.
		if (compress(files, targetFilePath, ENC_METHOD.ENC_METHOD_NULL, "", null, false)) {
			return targetFilePath;
		}
		System.out.println(TAG + "-->error-->compress failed");
		return null;
	}

	/**
	 * doZipFolder
	 * @param folderNeedZipPath
	 * @param targetFilePath
	 * @param withFolderName
	 * @return
	 */
	public static String doZipFolder(String folderNeedZipPath, String targetFilePath, boolean withFolderName) {
		if (folderNeedZipPath == null || folderNeedZipPath.equals("")) {
			System.out.println(TAG + "-->error-->compress failed, the sourFilePath is invalid");
			return null;
		}
		File folder = new File(folderNeedZipPath);
		// A missing path and a plain file both fail here; an empty or unlistable folder returns
		// null at the next check.
		if (!folder.exists() || folder.isFile()) {
			System.out.println(TAG + "-->error-->compress failed, the sourFile is not exists");
			return null;
		}
		File[] folderList = folder.listFiles();
		if (folderList == null || folderList.length == 0) {
			return null;
		}
		ArrayList<File> list = new ArrayList<>();
		for (File f : folderList) {
			list.add(f);
		}
		if (!targetFilePath.endsWith(File.separator)) {
			targetFilePath += File.separator;
		}
		// Example: folder /data/logs and target /out give /out/logs.zip when withFolderName is
		// true and /out/logs when it is false; that string is the archive path in both cases.
		targetFilePath += (folder.getName() + (withFolderName ? ".zip" : ""));
		if (compress(list, targetFilePath, ENC_METHOD.ENC_METHOD_NULL, "", null, false)) {
			return targetFilePath;
		}
		System.out.println(TAG + "-->error-->compress failed");
		return null;
	}

	/**
	 * 解压单个文件
	 * 
	 * @param zipFilePath
	 * @param fileCanonicalPath
	 * @param targetFilePath
	 * @param password
	 * @return
	 */
	public static boolean extractSingleFile(String zipFilePath, String fileCanonicalPath, String targetFilePath, String password) {
		if (TextUtils.isEmpty(zipFilePath) || TextUtils.isEmpty(fileCanonicalPath) || TextUtils.isEmpty(targetFilePath)) {
			System.out.println(TAG + "-->error-->zipFilePath or fileName or targetFilePath is empty");
			return false;
		}
		try {
			// 压缩文件
			ZipFile dest = new ZipFile(zipFilePath);
			// 文件是加密的
			if (dest.isEncrypted()) {
				dest.setPassword(password);
			}
			// The entry name is resolved against the target directory before extraction, so a name
			// such as ../x that leads outside it is refused and nothing is written.
			if (!isInsideDir(new File(targetFilePath + File.separator), new File(targetFilePath + File.separator + fileCanonicalPath))) {
				System.out.println(TAG + "-->error-->entry is outside of target dir: " + fileCanonicalPath);
				return false;
			}
			dest.extractFile(fileCanonicalPath, targetFilePath);
			return true;
		} catch (Exception e) {
			if (e != null) {
				System.out.println(TAG + "-->error-->" + e.getMessage());
			}
		}
		return false;
	}
	
	/**
	 * 流方式解压全部
	 * 
	 * @param zipFilePath
	 * @param destFilePath
	 * @param password
	 * @return
	 */
	public static boolean extractAllFileByIO(String zipFilePath, String destFilePath, String password) {
		if (TextUtils.isEmpty(zipFilePath) || TextUtils.isEmpty(destFilePath)) {
			System.out.println(TAG + "-->error-->zipFilePath or destFilePath is empty");
			return false;
		}
		try {
			ZipFile zipFile = new ZipFile(zipFilePath);
			if (zipFile.isEncrypted()) {
				zipFile.setPassword(password);
			}
			// Entries are handled in header order, and each is checked and written before the
			// next. An entry outside destFilePath therefore stops the loop with false after
			// earlier entries are already on disk.
			List<?> fileHeaderList = zipFile.getFileHeaders();
			for (int i = 0; i < fileHeaderList.size(); i++) {
				FileHeader fileHeader = (FileHeader) fileHeaderList.get(i);
				if (fileHeader != null) {
					String outFilePath = destFilePath + File.separator + fileHeader.getFileName();
					File extractedFile = new File(outFilePath);
					if (!isInsideDir(new File(destFilePath + File.separator), extractedFile)) {
						System.out.println(TAG + "-->error-->entry is outside of dest dir: " + fileHeader.getFileName());
						return false;
					}
					if (!fileHeader.isDirectory()) {
						// Parent directories are created here because a file entry can come before
						// its directory entry, or have none.
						File parent = extractedFile.getParentFile();
						if (!parent.exists()) {
							parent.mkdirs();
						}

						ZipInputStream inputStream = zipFile.getInputStream(fileHeader);
						OutputStream out = new FileOutputStream(extractedFile);
						byte[] readBytes = new byte[4096];
						int read = 0;
						// Copies in 4096-byte chunks until read returns -1 at the end of the
						// entry.
						while ((read = inputStream.read(readBytes)) != -1) {
							out.write(readBytes, 0, read);
						}
						out.close();
						inputStream.close();
						// Called after both streams are closed, so the header's attributes are
						// applied to the finished file.
						UnzipUtil.applyFileAttributes(fileHeader, extractedFile);
					} else {
						extractedFile.mkdirs();
					}
				} else {
					// A null header is only logged; the loop goes on with the next one.
					System.err.println("fileheader is null. Shouldn't be here");
				}
			}
			return true;
		} catch (Exception e) {
			if (e != null) {
				System.out.println(TAG + "-->error-->extract failed" + e.getMessage());
			}
			return false;
		}
	}

	/**
	 * 解压全部
	 * 
	 * @param zipFilePath
	 * @param destFilePath
	 * @param password
	 */
	public static boolean extractAllFile(String zipFilePath, String destFilePath, String password) {
		if (TextUtils.isEmpty(zipFilePath) || TextUtils.isEmpty(destFilePath)) {
			System.out.println(TAG + "-->error-->zipFilePath or destFilePath is empty");
			return false;
		}
		try {
			// 压缩文件
			ZipFile zipFile = new ZipFile(zipFilePath);
			// 文件是加密的
			if (zipFile.isEncrypted()) {
				zipFile.setPassword(password);
			}
			// Unlike extractAllFileByIO, every header is checked before anything is extracted, so
			// a single outside entry makes the call return false with nothing written.
			List<?> headers = zipFile.getFileHeaders();
			if (headers != null) {
				File baseDir = new File(destFilePath + File.separator);
				for (Object header : headers) {
					if (header instanceof FileHeader) {
						String name = ((FileHeader) header).getFileName();
						if (!isInsideDir(baseDir, new File(destFilePath + File.separator + name))) {
							System.out.println(TAG + "-->error-->entry is outside of dest dir: " + name);
							return false;
						}
					}
				}
			}
			zipFile.extractAll(destFilePath);
			return true;
		} catch (ZipException e) {
			if (e != null) {
				System.out.println(TAG + "-->error-->" + e.getMessage());
			}
		}
		return false;
	}

	/**
	 * Compares canonical paths, which resolve .. segments and symbolic links. The base always gets
	 * a trailing separator and the target gets one appended, so the base itself counts as inside
	 * while a sibling sharing its prefix does not: base /out accepts /out and /out/a but rejects
	 * /out2/a. A path that cannot be resolved counts as outside.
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

	private static ZipParameters getZipparameters(ENC_METHOD encryptPwdMethod, String password, String excludeDirectoryPrefix) {
		if (encryptPwdMethod != ENC_METHOD.ENC_METHOD_NULL && TextUtils.isEmpty(password)) {
			System.out.println(TAG + "-->error-->ask for encrypt files but pwd is empty");
			return null;
		}
		// 压缩参数
		ZipParameters zipParameters = new ZipParameters();
		// 压缩算法 (deflate)
		zipParameters.setCompressionMethod(8);
		// 压缩级别
		zipParameters.setCompressionLevel(5);
		// 去除前缀目录
		if (!TextUtils.isEmpty(excludeDirectoryPrefix)) {
			zipParameters.setDefaultFolderPath(excludeDirectoryPrefix + File.separator);
		}

		switch (encryptPwdMethod) {
		case ENC_METHOD_STANDARD:
			// 标准加密(old zip pwd)
			zipParameters.setEncryptFiles(true);
			zipParameters.setEncryptionMethod(0);
			zipParameters.setPassword(password);
			break;
		case ENC_METHOD_AES:
			// AES加密(new zip pwd)
			zipParameters.setEncryptFiles(true);
			// 加密算法
			zipParameters.setEncryptionMethod(99);
			// 加密强度
			zipParameters.setAesKeyStrength(3);
			zipParameters.setPassword(password);
			break;
		case ENC_METHOD_NULL:
		default:
			zipParameters.setEncryptFiles(false);
			break;
		}
		return zipParameters;
	}
	
	/**
	 * Opening a ZipFile on an existing path makes addFiles add to that archive, so this both
	 * creates and appends; compress decides beforehand whether appending is allowed. The logged
	 * path is always the first file in the list, whichever file caused the failure.
	 */
	private static boolean compresss(ZipParameters zipParameters, String zipPath, ArrayList<File> files) {
		try {
			// 追加
			ZipFile zipFile = new ZipFile(zipPath);
			zipFile.addFiles(files, zipParameters);
			return true;
		} catch (Exception e) {
			if (e != null) {
				System.out.println(TAG + "-->warn-->compress failed" + e.getMessage() + "----->" + files.get(0).getAbsolutePath());
			}
		}
		return false;
	}

}
