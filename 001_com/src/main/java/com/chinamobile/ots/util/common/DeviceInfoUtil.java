/*
 * Collects device facts: identifiers, build and kernel strings, CPU and battery readings, storage
 * and RAM sizes, screen size and network addresses. The static methods are independent. They read
 * Build fields, system services, files under /proc and /sys, or the SystemProperties class through
 * reflection, and many fall back to "N/A", "" or 0 on failure. getKernelVersion runs a shell
 * command and drains both of its streams with the nested StreamGobbler threads. getOccupyRAMMemory
 * combines getTotalRAMMemory and getAvailRAMMemory, both in bytes.
 */
package com.chinamobile.ots.util.common;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

//手机硬件信息获取
public class DeviceInfoUtil {
	public static final String DEVICE_TYPE = "MOBILE_ANDROID";
	/**
	 * Reads one process stream on its own thread and collects its text in output; finished is
	 * false only while run is executing.
	 */
	private static final class StreamGobbler extends Thread {
		private InputStream stream;
		private String output = "";
		private boolean finished = true;

		private StreamGobbler(final InputStream stream) {
			this.stream = stream;
			finished = true;
		}

		public final synchronized String getOutput() {
			return output;
		}

		public final void awaitFinished() {
			// finished starts true and turns false only once run begins, so a call made before the
			// thread has started returns at once; otherwise this polls every 20 ms.
			while (!finished) {
				if (finished) {
					break;
				}
				try {
					Thread.sleep(20);
				} catch (InterruptedException e) {
					// ignore
				}
			}
		}

		public final void run() {
			finished = false;
			BufferedReader reader = null;
			InputStreamReader streamReader = null;
			try {
				streamReader = new InputStreamReader(this.stream);
				reader = new BufferedReader(streamReader);
				String line = null;
				while ((line = reader.readLine()) != null) {
					// Lines are joined with no separator, so output of several lines becomes one
					// string.
					this.output += line;
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {

				try {
					if (reader != null) {
						reader.close();
					}
					if (streamReader != null) {
						streamReader.close();
					}
				} catch (IOException e) {
				}
			}

			finished = true;
		}
	}

	public static boolean checkRoot() {
		boolean res = false;
		Process process = null;
		try {
			// If su cannot be started, exec throws IOException and the result is false.
			process = Runtime.getRuntime().exec("su");
			DataOutputStream stdin = new DataOutputStream(process.getOutputStream());
			stdin.writeBytes("echo \"Do I have root?\" >/system/sd/temporary.txt\n");
			stdin.writeBytes("exit\n");
			stdin.flush();
			try {
				process.waitFor();
				// Every exit code except 255 gives true; an interrupted wait leaves res false.
				if (process.exitValue() != 255) {
					res = true;
				} else {
					res = false;
				}
			} catch (InterruptedException e) {
			}
		} catch (IOException e) {
			res = false;
		} finally {
			if (process != null) {
				process.destroy();
			}
		}
		return res;
	}

	
	public static String getAndroidID(Context context){
		String android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return android_id;
	}
	
	/**
	 * Bytes available to this app on the file system holding curDir, counted as available blocks
	 * times block size: 1000 blocks of 4096 bytes give 4,096,000.
	 */
	public static long getAvailMemory(Context context, String curDir) {
		StatFs stat = new StatFs(curDir);
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		return availableBlocks * blockSize;
	}
	
	public static long getAvailRAMMemory(Context context) {
		// 获取android当前可用内存大小
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		return mi.availMem;
	}
	
	public static String getBaseVersion() {
		String inter_ver = "";
		try {
			Class<?> clazz = Class.forName("android.os.SystemProperties");
			Object object = clazz.newInstance();
			Method method = clazz.getMethod("get", String.class, String.class);
			// SystemProperties.get returns the given default "no message" for an unset property,
			// so only a reflection failure leaves the initial "" literal, which the identity test
			// below catches.
			inter_ver = (String) method.invoke(object, "gsm.version.baseband", "no message");
		} catch (Exception ex) {
		}
		if (inter_ver == "") {
			inter_ver = "N/A";
		}
		return inter_ver;
	}
	
	public static String getBatteryPower() {
		String power = "";
		Intent intent = new Intent(Intent.ACTION_BATTERY_CHANGED);
		if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
			int level = intent.getIntExtra("level", -1);
			int scale = intent.getIntExtra("scale", -1);
			// 电量
			level = level >= 0 && scale > 0 ? (level * 100) / scale : -1;
			power = level + "%";
		} else {
			power = "N/A";
		}
		return power;
	}
	
	/** Reads the sticky battery broadcast; null, when there is none, gives "N/A". */
	public static String getBatteryPower(Intent intent) {
		String power = "";
		if (intent != null && Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
			// level becomes a percentage of scale by integer division: level 45 of scale 50 gives
			// 4500 / 50 = 90, so "90%". A missing or negative level, or a non-positive scale,
			// gives "-1%".
			int level = intent.getIntExtra("level", -1);
			int scale = intent.getIntExtra("scale", -1);
			// 电量
			level = level >= 0 && scale > 0 ? (level * 100) / scale : -1;
			power = level + "%";
		} else {
			power = "N/A";
		}
		return power;
	}

	public static String getCpuName() {
		String cpuName = null;
		try {
			FileReader fr = new FileReader("/proc/cpuinfo");
			BufferedReader br = new BufferedReader(fr);
			// Takes the text after the first colon on the first cpuinfo line that names the CPU.
			// Leaves null when no such line is found.
			String line;
			while ((line = br.readLine()) != null) {
				// The limit of 2 keeps any later colons inside the value.
				String[] parts = line.split(":\\s+", 2);
				if (parts.length < 2) {
					continue;
				}
				String key = parts[0].trim();
				if (key.equals("Processor") || key.equals("model name") || key.equals("Hardware")) {
					cpuName = parts[1];
					break;
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return cpuName;
	}
	
	public static String getCurCpuFreq() {
		String result = "N/A";
		FileReader fr;
		try {
			fr = new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq");
			BufferedReader br = new BufferedReader(fr);
			// Only the first line is read and returned trimmed, in the kHz units of the cpufreq
			// file; a missing file leaves "N/A".
			String text = br.readLine();
			result = text.trim();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public static String getDeviceModel() {
		return android.os.Build.MODEL;
	}

	/**
	 * Unlike getAvailMemory, free blocks include those reserved for privileged use, so this value
	 * is never smaller.
	 */
	public static long getFreeMemory(Context context, String curDir) {
		StatFs stat = new StatFs(curDir);
		long blockSize = stat.getBlockSize();
		long freeBlocks = stat.getFreeBlocks();
		return freeBlocks * blockSize;
	}
	
	public static String getIMEI(Context context) {
		String IMEI = "";
		if (context == null) {
			return IMEI;
		}
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// getDeviceId can throw, for example a SecurityException without the phone-state
		// permission; that and a null result both give "N/A".
		try {
			IMEI = telephonyManager.getDeviceId();
		} catch (Exception e) {
			e.printStackTrace();
			IMEI = "N/A";
		}
		if (IMEI == null) {
			IMEI = "N/A";
		}
		return IMEI;
	}

	public static String getInternalVersion() {
		String inter_ver = "";
		try {
			Class<?> clazz = Class.forName("android.os.SystemProperties");
			Object object = clazz.newInstance();
			Method method = clazz.getMethod("get", String.class, String.class);
			// Same reflective lookup as getBaseVersion, reading the build display id property.
			inter_ver = (String) method.invoke(object, "ro.build.display.id", "no message");
		} catch (Exception ex) {
		}
		if (inter_ver == "") {
			inter_ver = "N/A";
		}
		return inter_ver;
	}
	
	public static String getKernelVersion() {
		String kernelVersion = "";
		Process process = null;
		try {
			process = Runtime.getRuntime().exec("cat /proc/version");
			// stderr and stdout are both drained on separate threads, so the child cannot stall on
			// a full pipe before waitFor returns.
			StreamGobbler errorGobbler = new StreamGobbler(process.getErrorStream());
			errorGobbler.start();
			StreamGobbler outputGobbler = new StreamGobbler(process.getInputStream());
			outputGobbler.start();

			try {
				// The pause gives outputGobbler time to start and clear its finished flag before
				// awaitFinished polls it.
				Thread.sleep(200);
			} catch (InterruptedException e) {
			}

			outputGobbler.awaitFinished();
			kernelVersion = outputGobbler.getOutput();

			process.waitFor();
		} catch (Exception e) {
		} finally {
			if (process != null) {
				process.destroy();
			}
		}
		if (kernelVersion == "") {
			kernelVersion = "N/A";
		} else {
			// Everything up to and including the first "version " is dropped: "Linux version
			// 3.10.49 (builder@host) ..." becomes "3.10.49 (builder@host) ...". The identity test
			// above matches only when no line was read, because joining lines builds a new string.
			int beginIndex = kernelVersion.indexOf("version ");
			kernelVersion = kernelVersion.substring(beginIndex + "version ".length());
		}
		return kernelVersion;
	}

	public static final String getMac() {
		byte[] bytes = null;
		StringBuffer buf = new StringBuffer();
		try {
			Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
			while (en.hasMoreElements()) {
				NetworkInterface nif = en.nextElement();
				Enumeration<InetAddress> inet = nif.getInetAddresses();
				while (inet.hasMoreElements()) {
					InetAddress ip = inet.nextElement();
					// Looks at each IPv4 address that is neither the wildcard nor loopback. A
					// site-local one records its interface's hardware address and the scan goes
					// on; a non-link-local, non-site-local one records it and ends that
					// interface's address loop. Any later interface with a matching address
					// overwrites the result.
					if (!ip.isAnyLocalAddress() && ip instanceof Inet4Address && !ip.isLoopbackAddress()) {
						if (ip.isSiteLocalAddress()) {
							bytes = nif.getHardwareAddress();
						} else if (!ip.isLinkLocalAddress()) {
							bytes = nif.getHardwareAddress();
							break;
						}
					}
				}
			}
		} catch (SocketException e) {
			e.printStackTrace();
		}
		if (bytes != null) {
			for (int i = 0; i < bytes.length; i++) {
				// Each byte becomes two hex digits plus a colon: the "00" prefix pads small values
				// (0x0a gives "00a:", then "0a:"), and keeping the last three characters also cuts
				// the sign extension of negative bytes (-1 gives "00ffffffff:", then "ff:").
				String s = "00" + Integer.toHexString(bytes[i]) + ":";
				buf.append(s.substring(s.length() - 3));
			}
			// The trailing colon is cut off; with no matching interface the result is "".
			return buf.substring(0, buf.length() - 1).toString();
		}
		return "";
	}
	
	public static String getMacAddress(Context context) {
		String macAddress = "";
		if (context == null) {
			return macAddress;
		}
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		if (wifiManager != null) {
			WifiInfo info = wifiManager.getConnectionInfo();
			if (info != null) {
				// "" is returned when the context, the Wi-Fi manager or its connection info is
				// null.
				macAddress = info.getMacAddress();
			}
		}
		return macAddress;
	}
	
	public static String getManufacturer() {
		return android.os.Build.MANUFACTURER;
	}
	
	public static String getOSSystemVersion() {
		String str = "";
		String OSSystemVersion = "";
		try {
			Process pp = Runtime.getRuntime().exec("cat /proc/version");
			InputStream ins = pp.getInputStream();
			InputStreamReader isreader = new InputStreamReader(ins);
			BufferedReader bufReader = new BufferedReader(isreader, 8192);
			while ((str = bufReader.readLine()) != null) {
				OSSystemVersion += str;
			}
		} catch (Exception ex) {
		}
		// The kernel text after the first "version " is returned with ",," appended; if exec fails
		// before any read, the result is just ",,".
		if (OSSystemVersion != "") {
			int beginIndex = OSSystemVersion.indexOf("version ");
			str = OSSystemVersion.substring(beginIndex + "version ".length());
		}
		return str + ",,";
	}
	
	public static String getOSVersionName() {
		return android.os.Build.VERSION.RELEASE;
	}
	
	public static long getOccupyRAMMemory(Context context) {
		// Used RAM in bytes, total minus available: 2,097,152,000 - 1,000,000,000 gives
		// 1,097,152,000.
		return getTotalRAMMemory() - getAvailRAMMemory(context);
	}
	
	public static String getResolution(Context context) {
		DisplayMetrics dm = null;
		try {
            dm = context.getApplicationContext().getResources()
                    .getDisplayMetrics();
        } catch (Exception e) {
        }
		// Formatted as width*height, for example "1080*1920"; "" when the metrics cannot be read.
		return dm != null ? dm.widthPixels + "*" + dm.heightPixels : "";
	}
	
	public static String getRoamingInfo(Context context) {
		TelephonyManager telManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		// Returns fixed Chinese labels meaning roaming and not roaming.
		if (telManager.isNetworkRoaming()) {
			return "正在漫游";
		}
		return "无漫游";
	}
	
	public static int getSDKVersionNumber() {
		int sdkVersion;
		try {
			// Build.VERSION.SDK is a string; a non-numeric value gives 0.
			sdkVersion = Integer.valueOf(android.os.Build.VERSION.SDK);
		} catch (NumberFormatException e) {
			sdkVersion = 0;
		}
		return sdkVersion;
	}
	
	/**
	 * Whole size of the file system holding curDir: block count times block size.
	 */
	public static long getTotalMemory(Context context, String curDir) {
		StatFs stat = new StatFs(curDir);
		long blockSize = stat.getBlockSize();
		long totalBlocks = stat.getBlockCount();
		return totalBlocks * blockSize;
	}
	
	public static long getTotalRAMMemory() {
		long result = 0;
		BufferedReader br = null;
		try {
			FileReader fr = new FileReader("/proc/meminfo");
			br = new BufferedReader(fr, 8192);
			// Memtotal字样
			String[] arrayOfString = br.readLine().split("\\s+");
			// A first line such as "MemTotal: 2048000 kB" splits into three tokens, so index 1 is
			// the kB count; the shift by 10 multiplies by 1024, turning 2048000 into 2,097,152,000
			// bytes. A read failure returns 0.
			result = Long.valueOf(arrayOfString[1]).longValue();
			// KB转换为byte
			result <<= 10;
			br.close();
		} catch (IOException e) {
		}
		return result;
	}
}
