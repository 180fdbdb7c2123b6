/*
 * Static helpers that ask Android's package manager and activity manager about installed apps,
 * processes, tasks and services, and that derive app ids. The methods share no state and each
 * reads what it needs from the Context passed on that call. Version lookups fall back to "N/A", ""
 * or -1 instead of throwing. The task-based checks read index 0 of getRunningTasks as the front
 * task and throw if that list is empty. restartApp ends the calling process.
 */
package com.chinamobile.ots.util.common;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.chinamobile.ots.util.jcommon.MD5Builder;

import java.security.NoSuchAlgorithmException;
import java.util.List;

//组件帮助类
public class ComponentUtil {
	/**
	 * Scans every installed package for a name equal to packageName, ignoring case, then fetches
	 * that package's info to read versionName; with no match the result stays "N/A", and a failing
	 * package listing also gives "N/A".
	 */
	public static String getAPPVersionName(Context context, String packageName) {
		String vName = "N/A";  //版本号标识，版本不能正常获取，报“N/A”
		if (context != null) {
			List<PackageInfo> pinfo = null;
			try {
				pinfo = context.getPackageManager().getInstalledPackages(0);
			} catch (RuntimeException exception) {
				return vName;
			}
			for (PackageInfo pi : pinfo) {
				if (pi.packageName.equalsIgnoreCase(packageName)) {
					PackageInfo packInfo = null;
					try {
						packInfo = context.getPackageManager().getPackageInfo(pi.packageName, PackageManager.GET_ACTIVITIES);
					} catch (PackageManager.NameNotFoundException e) {
						return "N/A";
					}
					if (packInfo != null) {
						// versionName is taken as is, so a package that declares no version name
						// yields null here.
						vName = packInfo.versionName;
					}
				}
			}
		}
		return vName;
	}
	
	/**
	 * 获取服务包app id，如果该appid中含有包名字符，则对包名字符进行md5加密
	 */
	public static String getAppid(String originAppId) {
		String appid = "";
		if (TextUtils.isEmpty(originAppId)) {
			appid = "";
		} else if (originAppId.contains("com.") || originAppId.contains("net.") || originAppId.contains(".")) {
			// Any id containing a dot reaches this branch, since the "com." and "net." tests are
			// covered by the "." test; an id like "abc" is returned unchanged instead.
			try {
				appid = MD5Builder.getMD5(originAppId);
			} catch (Exception e) {
				// If hashing throws, the four package names known to getAppidByFromList map to
				// fixed ids and any other id is returned unhashed.
				appid = getAppidByFromList(originAppId);
			}
		} else {
			appid = originAppId;
		}
		return appid;
	}
	
	/**
	 * Maps four exact package names to fixed id strings and returns any other input unchanged; a
	 * null argument throws on equals.
	 */
	public static String getAppidByFromList(String originAppId) {
		String appid = originAppId;
		if (originAppId.equals("com.listencp.client")) {
			appid = "49ab1f68e61819b3e458ecf5b778a82d";
		} else if (originAppId.equals("net.zdsoft.szxy.android")) {
			appid = "f011f6296c989a39fb75919e33974c9b";
		} else if (originAppId.equals("zz.dela.cmcc.traffic")) {
			appid = "92df699b25f813848633c9001b9718d7";
		}  else if (originAppId.equals("com.example.datiba.servey")) {
			appid = "e0bed2a1ef82797d3d12c7e4ca41076c";
		}
		return appid;
	}
	
	/**
	 * 获取当前进程名称
	 */
	public static String getCurProcessName(Context context) {
		String currentProcName = null;
		int pid = android.os.Process.myPid();
		ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Looks for the running-process entry whose pid equals this process's pid; null is
		// returned when none matches.
		for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
			if (appProcess.pid == pid) {
				currentProcName = appProcess.processName;
				return currentProcName;
			}
		}
		return currentProcName;
	}
	
	public static String getSelfRevision (Context context) {
		ApplicationInfo appInfo = null;
		try {
			// A failed lookup leaves appInfo null; the NullPointerException this causes on
			// metaData below is caught, so the method then returns "".
			appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String OTSRevision = "";
        try {
        	// Reads the string meta-data entry "reVisionCode" from this app's manifest; missing
        	// meta-data also ends in "".
        	OTSRevision = appInfo.metaData.getString("reVisionCode");
		} catch (Exception e) {
			OTSRevision = "";
		}
        return OTSRevision;
	}
	
	public static int getSelfVersionCode(Context context) {
		int versionNum = -1;
	    String pkName = context.getPackageName()  ;
	    try {
			// -1 stays when the package manager does not know this app's own name.
			versionNum = context.getPackageManager().getPackageInfo(pkName, 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return versionNum;
	}
	
	public static String getSelfVersionName(Context context, String currentAppID) {
		if (currentAppID == null) {
			currentAppID = "";
		}
		// Unless the running package is the hard-coded own package name (ignoring case), the
		// caller's id is returned in place of a version, with null turned into "". Inside that
		// package the installed versionName is used, or "N/A" if the lookup fails.
		String vName = currentAppID;
		if (context != null) {
			String pn = context.getPackageName();
			if (pn.equalsIgnoreCase("com.chinamobile.ots")) {
				vName = "N/A";  //版本号标识，版本不能正常获取，报“N/A”
				try {
					vName = context.getPackageManager().getPackageInfo(pn, 0).versionName;
				} catch (PackageManager.NameNotFoundException e) {
				}
			}
		}
		return vName;
	}
	
	/**
	 * 获取栈顶activity名称
	 */
	public static String getTopActivityName(Context context ) {
	    final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	    final List<ActivityManager.RunningTaskInfo> recentTasks = activityManager.getRunningTasks(1000);
	    // getRunningTasks lists the most recent task first, so index 0 is the front task; an empty
	    // list throws IndexOutOfBoundsException.
	    ActivityManager.RunningTaskInfo ar = recentTasks.get(0);
	    return ar.topActivity.getClassName();
	}
	
	public static int getUidByPackageName(Context context, String packagename) {
		int uid = -1;
		try {
			 uid = context.getPackageManager().getApplicationInfo(packagename,PackageManager.GET_ACTIVITIES).uid;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return uid;
	}
	
	// 获取应用是否处于运行状态
	public static boolean isAPPRunning(Context context, String packageName) {
		boolean appIsRunning = false;
		//traverse the task
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> taskInfos = activityManager.getRunningTasks(100);
		for (ActivityManager.RunningTaskInfo task:taskInfos) {
			// A package counts as running if it owns the top or the base activity of any of the
			// first 100 tasks.
			if (task.topActivity.getPackageName().equals(packageName) || task.baseActivity.getPackageName().equals(packageName)) {
				appIsRunning = true;
				break;
			}
		}
		return appIsRunning;
	}
	
	public static boolean isAPPRunningForeground(Context context, String packageName) {
		boolean appIsRunningForeground = false;
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> taskInfos = activityManager.getRunningTasks(100);
		for (ActivityManager.RunningTaskInfo task:taskInfos) {
			// Only top activities are compared, but those of every listed task, so a package on
			// top of a background task also counts.
			if (task.topActivity.getPackageName().equals(packageName)) {
				appIsRunningForeground = true;
				break;
			}
		}	
		return appIsRunningForeground;
	}
	
	/**
	 * 判断一个app是否安装
	 */
	public static boolean isAppInstalled(Context context, String packageName){
	  PackageInfo packageInfo = null;
	  try {
	    packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
	  } catch (PackageManager.NameNotFoundException e) {
		  packageInfo = null;
	  }
	  if(packageInfo == null){
	    return false;
	  }else{
	    return true;
	  }
	}
	
	public static boolean isSelfAppID(String currentAppID) {
		String selfAppId = "";
		try {
			selfAppId = MD5Builder.getMD5("com.chinamobile.ots");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		// A null or empty id counts as this app; so do the own package name and its MD5 form, both
		// compared ignoring case.
		if (TextUtils.isEmpty(currentAppID) || currentAppID.equalsIgnoreCase("com.chinamobile.ots") || currentAppID.equalsIgnoreCase(selfAppId)) {
			return true;
		}
		return false;
	}
	
	/**
	 * 判断服务是否正在运行
	 */
	public static boolean isServiceRunning(Context context, String className, String packageName){
		boolean serviceIsRunning = false;
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> serviceInfos = activityManager.getRunningServices(Integer.MAX_VALUE);
		for (ActivityManager.RunningServiceInfo serviceInfo : serviceInfos) {
			// Both the class name and the package name must match the same running service.
			if (className.equals(serviceInfo.service.getClassName())
					&& packageName.equals(serviceInfo.service.getPackageName()))
				serviceIsRunning = true;
		}
		return serviceIsRunning;
	}
	
	// 判断栈顶Activity类名是否一致
	public static boolean isTopActivityByClassName(Context context, String className) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> recentTasks = activityManager.getRunningTasks(1000);
		// As in getTopActivityName, index 0 is the front task.
		ActivityManager.RunningTaskInfo ar = recentTasks.get(0);
		String topActivity = ar.topActivity.getClassName();
		if (className.equals(topActivity)){
			return true;
		}
		return false;
	}

	// 判断栈顶程序包名是否一致
	public static boolean isTopActivityByPackageName(Context context, String packageName) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> recentTasks = activityManager.getRunningTasks(1000);
		ActivityManager.RunningTaskInfo ar = recentTasks.get(0);
		String pname = ar.topActivity.getPackageName();
		if (packageName.equals(pname)){
			return true;
		} else {
			return false;
		}
	}

	public static void restartApp(Context context, Class cMainActivity, long delayTimeInMS) {
		Intent i = new Intent(context.getApplicationContext(), cMainActivity);
		PendingIntent restartIntent = PendingIntent.getActivity(context.getApplicationContext(), 123453456, i,Intent.FLAG_ACTIVITY_NEW_TASK);
		AlarmManager mgr = (AlarmManager) context.getApplicationContext().getSystemService(Context.ALARM_SERVICE);  
		mgr.set(AlarmManager.RTC, System.currentTimeMillis() + delayTimeInMS, restartIntent); // 延迟指定毫秒后重启应用
		// The alarm is registered before the process is killed, so the system still fires the
		// PendingIntent and launches cMainActivity once delayTimeInMS has passed.
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}
	
}
