/*
 * Reads files bundled in the APK's assets: it copies one out to a path on the device, optionally
 * unzips it, or loads an asset as a Bitmap, a stream or a String. copyTestDataFromAPK2Phone builds
 * on copyDateFromAssetToPhone and then ZipUtil.unZip. getBitmapByName and getStringByName both
 * open assets through getInputStreamByName, which returns null instead of throwing.
 */
package com.chinamobile.ots.util.common;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.chinamobile.ots.util.jcommon.ZipUtil;
import com.chinamobile.ots.util.jlog.OTSLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssertUtils {

	/**
	 * @description copy asset 出去
	 */
	public static void copyDateFromAssetToPhone(Context mContext, String src,
			String dst) throws IOException {
		// Copies one asset to dst, creating parent folders and the file first. Read or write
		// IOExceptions propagate to the caller after the streams are closed.
		BufferedInputStream bis = null;
		BufferedOutputStream bos = null;

		File fileDest = new File(dst);
		// Parent folders are created before the FileOutputStream opens, since opening it in a
		// missing folder would fail.
		if (!fileDest.getParentFile().exists()) {
			fileDest.getParentFile().mkdirs();
		}
		if (!fileDest.exists()) {
			fileDest.createNewFile();
		}
		try {
			bis = new BufferedInputStream(mContext.getResources().getAssets()
					.open(src));
			bos = new BufferedOutputStream(new FileOutputStream(fileDest));

			// 5k buffer
			byte[] buffer = new byte[5120];
			int count = 0;

			// Copies in 5120-byte chunks until read returns -1 at the end of the asset.
			while ((count = bis.read(buffer)) != -1) {
				bos.write(buffer, 0, count);
			}

			bos.flush();
		} finally {
			if (bis != null) {
				bis.close();
			}
			if (bos != null) {
				bos.close();
			}
		}
	}

	public static void copyTestDataFromAPK2Phone(Context mContext, String src,
			String path, String unzippath, String filesubpath, boolean forceCopy) {
		// Worked cases: a missing target or forceCopy true copies. An existing plain file with
		// forceCopy false does not. A directory copies only when it lists no entries or cannot be
		// listed.
		File fileFilesSubPath = new File(filesubpath);
		// 目标已存在且不强制复制时，仅在目标为空目录时复制
		if (!fileFilesSubPath.exists() || forceCopy
				|| (!fileFilesSubPath.isFile()
				&& (fileFilesSubPath.listFiles() == null
				|| fileFilesSubPath.listFiles().length == 0))) {
			// A trailing separator on path is not doubled: path dir/ or dir with src a.zip both
			// give dir/a.zip.
			String targetfile = "";
			if (path.endsWith(File.separator)) {
				targetfile = path + src;
			} else {
				targetfile = path + File.separator + src;
			}

			try {
				AssertUtils.copyDateFromAssetToPhone(mContext, src, targetfile);
			} catch (IOException e) {
				OTSLog.e("", "copyTestDataFromAPK2Phone-exception->"
						+ e.getMessage());
				return;
			}

			// Unzip runs only when the copy succeeded, and always joins with a separator, unlike
			// targetfile.
			ZipUtil.unZip(path + File.separator + src, unzippath);
		}
	}

	/**
	 * Returns null if the asset cannot be opened or decoded.
	 */
	public static Bitmap getBitmapByName(Context context, String fileName) {

		Bitmap bitmap = null;
		try {
			InputStream inputStream = AssertUtils.getInputStreamByName(context,
					fileName);
			bitmap = BitmapFactory.decodeStream(inputStream);
			if (inputStream != null) {
				inputStream.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		return bitmap;
	}

	/**
	 * Returns an open stream the caller must close, or null when the asset cannot be opened.
	 */
	public static InputStream getInputStreamByName(Context context,
			String fileName) {
		InputStream inputStream = null;
		AssetManager assets = context.getAssets();
		try {
			inputStream = assets.open(fileName);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return inputStream;
	}

	public static String getStringByName(Context context, String fileName) {

		// Reads a whole asset into a String using the platform default charset. A missing asset
		// returns null.
		String strData = null;
		InputStream inputStream = null;

		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		inputStream = AssertUtils.getInputStreamByName(context, fileName);
		if (inputStream == null) {
			return strData;
		}
		// Reads in 3 KB chunks into the in-memory buffer; a read error keeps whatever bytes were
		// read so far and still converts them.
		byte[] buffer = new byte[1024 * 3];
		int length;
		try {
			while ((length = inputStream.read(buffer)) != -1) {
				byteArrayOutputStream.write(buffer, 0, length);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				byteArrayOutputStream.flush();
				byteArrayOutputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

			try {
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		strData = byteArrayOutputStream.toString();
		return strData;
	}

}
