/*
 * Static helpers that create folders on external storage, copy an asset to a file path, sleep
 * without throwing, read the device ID, and share preset number and date formats. The folder
 * helpers do anything only while external storage is mounted. A failed mkdirs is only logged and
 * does not stop the helper from returning.
 */
package com.chinamobile.ots.homebb.util;

import android.content.Context;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

public class FileUtil2 {

	/**
	 * Creates dir under the external storage root. It returns the argument unchanged, not the
	 * absolute path, so "logs" comes back as "logs".
	 */
	public static String createExternalDir(String dir) {
		String root = dir;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File folder_image = new File(Environment.getExternalStorageDirectory(), root);
			if (!folder_image.exists()) {
				boolean success = folder_image.mkdirs();
				if (!success) {
					Log.e("TravellerLog :: ", "Problem creating Image folder");
				}

			}
		}
		return root;

	}
	
	/**
	 * Works like createExternalDir but treats dir as a full path. It still does nothing unless
	 * external storage is mounted.
	 */
	public static String createDir(String dir){
		String root = dir;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File folder_image = new File(root);
			if (!folder_image.exists()) {
				boolean success = folder_image.mkdirs();
				if (!success) {
					Log.e("TravellerLog :: ", "Problem creating Image folder");
				}

			}
		}
		return root;
	}

	/**
	 * 从assets目录中复制某文件内容
	 * 
	 * @param assetPath
	 *            assets路径
	 * @param distPath
	 *            sd卡路径，如/sdcard/a.txt
	 * @throws IOException
	 */
	public static void copyAsset(Context context, String assetPath, String distPath) throws IOException {
		BufferedInputStream bis = null;
		BufferedOutputStream bos = null;
		File dist = new File(distPath);
		// Parent folders are created first so that FileOutputStream can open the target file.
		if (!dist.getParentFile().exists()) {
			dist.getParentFile().mkdirs();
		}
		try {
			bis = new BufferedInputStream(context.getResources().getAssets().open(assetPath));
			bos = new BufferedOutputStream(new FileOutputStream(dist));
			// Copies in 5120-byte chunks until read returns -1 at the end of the asset.
			byte[] buf = new byte[1024 * 5];
			int num = -1;
			while ((num = bis.read(buf)) != -1) {
				bos.write(buf, 0, num);
			}
			bos.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (bis != null) {
				bis.close();
			}
			if (bos != null) {
				bos.close();
			}

		}
	}

	/**
	 * 休眠指定毫秒数
	 * 
	 * @param time 毫秒
	 * @return 被中断时返回false
	 */
	public static boolean sleepQuietly(long time) {
		try {
			Thread.sleep(time);
		} catch (InterruptedException e) {
			return false;
		}
		return true;

	}

	

	/**
	 * Example: 3.14159 gives "3.14" and 2.0 gives "2", while oneDecimalFormat gives "2.0" for 2.
	 */
	public static DecimalFormat decimalFormatFlexible = new DecimalFormat("#.##");
	public static DecimalFormat oneDecimalFormat = new DecimalFormat("0.0");
	public static DecimalFormat twoDecimalFormat = new DecimalFormat("0.00");
	public static DecimalFormat threeDecimalFormat = new DecimalFormat("0.000");
	public static SimpleDateFormat millisDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS"); // 毫秒
	public static SimpleDateFormat shortDateFormat = new SimpleDateFormat("MM/dd/yy HH:mm"); // 精确到分钟，短格式
	/**
	 * Separates the time parts with underscores instead of a space and colons, so the text can be
	 * part of a file name.
	 */
	public static SimpleDateFormat fileSafeDateFormat = new SimpleDateFormat("yyyy-MM-dd_HH_mm_ss"); // 适合做文件名的日期格式
	public static SimpleDateFormat underscoreDateFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
	public static SimpleDateFormat underscoreMillisFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss_SSS");
	public static SimpleDateFormat slashDateFormat = new SimpleDateFormat("yyyy/MM/dd/yy HH:mm");
	public static String TAG = "UtilsMethod";
	public static String getImei(Context context) {

		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// Returns whatever TelephonyManager.getDeviceId reports for this device.
		return telephonyManager.getDeviceId();
	}

}
