/*
 * Fetches configuration JSON over HTTP and caches each response as a string in the private
 * "cloudInfo.xml" preferences, one key per kind of data: server lists, device settings, license,
 * web list and video list. The URL prefixes are static, so every instance shares them, and
 * updateCTPServer points all five at a new host and port. The get...JsonStr methods consult the
 * cache, while the update... methods always query the network. Both paths call getInfoFromCloud,
 * which hands a main-thread request to MThread and blocks until it ends. getServerObjects turns a
 * cached server JSON into ServerObject rows.
 */
package com.evrerel.monitorlibrary.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于从云端获取各类配置信息，如ctp服务器列表信息，远程调试服务器信息， licence信息，网站列表信息， 视频列表信息等
 */
public class CloudInfoObtainManager
{

	/** 网站json标识 */
	public final static String WEBJSON = "web";

	/** 视频json标识 */
	public final static String VIDEOJSON = "video";

	/** 远程调试服务器标识 */
	public static final String ALLTESTSERVER = "all";

	/** license信息 标识 */
	public final static String LICENSEINFOJSON = "license";

	/** CTP服务器标识 */
	public static final String CTPSERVER = "ctp";

	/** FTP服务器标识 */
	public static final String FTPSERVER = "ftp";

	/** 测速服务器标识 */
	public static final String SPEEDTESTSERVER = "speedtest";

	/** 语言类型：中文 */
	public static final String LANGUAGE_PARAM = "zh";

	/** 语言类型： 英文 */
	public static final String LANGUAGE_PARAM_EN = "en";

	/** licence信息 */
	public static final int LICENSE_PARAM = 101;

	/** licence信息 */
	public static final int LICENSE_PARAM_EN = 10001;

	/**
	 * UriFactory appends a query value to the end of each prefix, and updateCTPServer replaces all
	 * five prefixes together.
	 */
	private static String testAndCtpServer_prefixURL = "http://203.0.113.10:80/ctp/getServerInfo.do?type=";

	private static String deviceServer_prefixURL = "http://203.0.113.10:80/ctp/device/findDeviceInfor.do?deviceModel=";

	private static String licenseInfo_prefixURL = "http://203.0.113.20:8282/ctp/orginfo/v3/query/getRootOrgs.do?cmp=";

	private static String web_prefixURL = "http://203.0.113.10/ctp/sagav3/resource/getGlobalRes.do?type=weblist_";

	private static String video_prefixURL = "http://203.0.113.10/ctp/sagav3/resource/getGlobalRes.do?type=videolist_";

	/** 云端ctp服务器列表url标识 */
	private static final int CLOUDSERVER = 0;

	/** 云端远程调试服务器列表url标识 */
	private static final int TESTSERVER = 1;

	/** 云端设备型号及相关配置 标识 */
	private static final int DEVICELIST = 2;

	/** licence信息 标识 */
	private static final int LICENSEINFO = 3;

	/** 网站信息 标识 */
	private static final int WEBINFO = 4;

	/** 视频信息 标识 */
	private static final int VIDEOINFO = 5;
	
	/**
	 * getInstance creates this shared instance, and releaseResource clears it, so the next
	 * getInstance builds a fresh manager with the context passed to that call.
	 */
	private static CloudInfoObtainManager instance = null;

	/**
	 * saveData, clearData and the server and device getters reopen sp from mContext when it is
	 * null. The license, web and video getters and UpdateAllThread read sp directly.
	 */
	private SharedPreferences sp = null;

	private Context mContext = null;

	private CloudInfoObtainManager()
	{

	}

	/**
	 * An instance built here has its own context and preferences handle but still shares the
	 * static URL prefixes. It is not the instance that getInstance returns.
	 */
	public CloudInfoObtainManager(Context context)
	{
		this.mContext = context;
		sp = this.mContext.getSharedPreferences("cloudInfo.xml", Context.MODE_PRIVATE);
	}

	/**
	 * The context from the first call is kept. Contexts passed in later calls are ignored until
	 * releaseResource resets the instance.
	 */
	public static synchronized CloudInfoObtainManager getInstance(Context context)
	{
		if (instance == null)
		{
			synchronized (CloudInfoObtainManager.class)
			{
				if (instance == null)
				{
					instance = new CloudInfoObtainManager(context);
				}

			}
		}
		return instance;
	}
	
	/**
	 * commit writes synchronously, and the method is synchronized on this manager, so saves from
	 * callers and from the update thread run one at a time.
	 */
	private synchronized void saveData(String key, String value)
	{
		if (sp == null)
		{
			sp = mContext.getSharedPreferences("cloudInfo.xml", Context.MODE_PRIVATE);
		}
		SharedPreferences.Editor ed = sp.edit();
		ed.putString(key, value);
		ed.commit();
	}

	/**
	 * Removes every key in the file, including device entries that are stored under device-type
	 * names.
	 */
	private synchronized void clearData()
	{
		if (sp == null)
		{
			sp = mContext.getSharedPreferences("cloudInfo.xml", Context.MODE_PRIVATE);
		}
		SharedPreferences.Editor ed = sp.edit();
		ed.clear();
		ed.commit();
	}

	/**
	 * 更新CTP服务器的地址和端口
	 * 
	 * @param ip
	 *            服务器地址
	 * @param port
	 *            服务器端口
	 */
	public void updateCTPServer(String ip, String port)
	{
		testAndCtpServer_prefixURL = "http://" + ip + ":" + port + "/ctp/getServerInfo.do?type=";
		deviceServer_prefixURL = "http://" + ip + ":" + port + "/ctp/device/findDeviceInfor.do?deviceModel=";
		licenseInfo_prefixURL = "http://" + ip + ":" + port + "/ctp/orginfo/v3/query/getRootOrgs.do?cmp=";
		web_prefixURL = "http://" + ip + ":" + port + "/ctp/sagav3/resource/getGlobalRes.do?type=weblist_";
		video_prefixURL = "http://" + ip + ":" + port + "/ctp/sagav3/resource/getGlobalRes.do?type=videolist_";
	}

	/**
	 * 获取ctpserver的json字符串
	 * 
	 * @param isref
	 *            本地没有缓存时是否从网络上获取。true：网络获取；false：只从本地sharedpreference中获取
	 * @return string
	 */
	public String getCloudServerJsonStr(boolean isref)
	{
		if (sp == null)
		{
			sp = mContext.getSharedPreferences("cloudInfo.xml", Context.MODE_PRIVATE);
		}
		// An empty string means the value is not cached. The network is queried only when isref is
		// true and the cache is empty. A fetch that throws returns "". A fetch that returns "" (no
		// connection, or a non-200 status) stores "", so the next call fetches again.
		String tempStr = sp.getString(CTPSERVER, "");
		if (isref)
		{
			if (tempStr == null || tempStr.equals(""))
			{
				try
				{
					tempStr = getInfoFromCloud(UriFactory.getCTPServerFullUri(CTPSERVER));
					saveData(CTPSERVER, tempStr);
				} catch (Exception e)
				{
				}
			}
		}
		return tempStr;
	}

	/**
	 * 获取 FTP 服务器和测速服务器
	 * 
	 * @param server
	 *            服务器名称
	 * @param isref
	 *            本地没有缓存时是否从网络上获取。true：网络获取；false：只从本地sharedpreference中获取
	 * @return string
	 */
	public String getTestServerJsonStr(String server, boolean isref)
	{
		if (sp == null)
		{
			sp = mContext.getSharedPreferences("cloudInfo.xml", Context.MODE_PRIVATE);
		}
		// The cache key is the server name itself, such as "ftp" or "speedtest". The URL is the
		// getServerInfo prefix with type set to that name.
		String tempStr = sp.getString(server, "");
		if (isref)
		{
			if (tempStr == null || tempStr.equals(""))
			{
				try
				{
					tempStr = getInfoFromCloud(UriFactory.getTestServerFullUri(server));
					saveData(server, tempStr);
				} catch (Exception e)
				{
				}
			}
		}
		return tempStr;
	}

	/**
	 * 获取DeviceList的json字符串
	 * 
	 * @param server
	 *            服务器名称
	 * @return string
	 */
	public synchronized String getDeviceListJsonStr(String server)
	{
		// Returns "" once releaseResource has cleared the context. Otherwise it reads the cache
		// only; updateBasic and UpdateAllThread fill it under the device type string.
		if (mContext == null)
		{
			return "";
		}
		if (sp == null)
		{
			sp = mContext.getSharedPreferences("cloudInfo.xml", Context.MODE_PRIVATE);
		}
		String tempStr = sp.getString(server, "");
		return tempStr;
	}

	/**
	 * 获取licenselist
	 * 
	 * @param lang
	 *            语言类型
	 * @return string
	 */
	public String getLicenseJsonStr(String lang)
	{
		// "en" selects LICENSE_PARAM_EN. Any other value, including "zh", keeps LICENSE_PARAM, and
		// a null lang throws NullPointerException at equals.
		int licence = LICENSE_PARAM;
		if (lang.equals(LANGUAGE_PARAM_EN))
		{
			licence = LICENSE_PARAM_EN;
		}
		else if (lang.equals(LANGUAGE_PARAM))
		{
			licence = LICENSE_PARAM;
		}
		// The cached string is only a fallback. The network is always queried, and a result, even
		// an empty one, replaces both the cache entry and the return value. The cached string is
		// returned only when getInfoFromCloud throws.
		String tempStr = sp.getString(LICENSEINFOJSON, "");
		try
		{
			tempStr = getInfoFromCloud(UriFactory.getLicenseInfoUri(licence));
			saveData(LICENSEINFOJSON, tempStr);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return tempStr;
	}

	/**
	 * 获取weblist
	 * 
	 * @param lang
	 *            语言类型
	 * @return string
	 */
	public String getWebJsonStr(String lang)
	{
		// "en" is kept and anything else becomes "zh". The result is appended after "weblist_",
		// giving for example type=weblist_en.
		String language = LANGUAGE_PARAM;
		if (lang.equals(LANGUAGE_PARAM_EN))
		{
			language = LANGUAGE_PARAM_EN;
		}
		else if (lang.equals(LANGUAGE_PARAM))
		{
			language = LANGUAGE_PARAM;
		}
		// Same fallback rule as getLicenseJsonStr: the cached web list is returned only if the
		// fetch throws.
		String tempStr = sp.getString(WEBJSON, "");
		try
		{
			tempStr = getInfoFromCloud(UriFactory.getWebUri(language));
			saveData(WEBJSON, tempStr);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return tempStr;
	}

	/**
	 * 获取videolist
	 * 
	 * @param lang
	 *            语言类型
	 * @return string
	 */
	public String getVideoJsonStr(String lang)
	{
		// The language maps the same way and goes after "videolist_", for example
		// type=videolist_zh.
		String language = LANGUAGE_PARAM;
		if (lang.equals(LANGUAGE_PARAM_EN))
		{
			language = LANGUAGE_PARAM_EN;
		}
		else if (lang.equals(LANGUAGE_PARAM))
		{
			language = LANGUAGE_PARAM;
		}
		String tempStr = sp.getString(VIDEOJSON, "");
		try
		{
			tempStr = getInfoFromCloud(UriFactory.getVideoUri(language));
			saveData(VIDEOJSON, tempStr);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return tempStr;
	}

	/**
	 * 从网络更新licenselist
	 * 
	 * @param lang
	 *            语言类型
	 * @return string，失败时为空串
	 */
	public String updateLicenseJsonStr(String lang)
	{
		int licence = LICENSE_PARAM;
		if (lang.equals(LANGUAGE_PARAM_EN))
		{
			licence = LICENSE_PARAM_EN;
		}
		else if (lang.equals(LANGUAGE_PARAM))
		{
			licence = LICENSE_PARAM;
		}
		// Starting from "" means a fetch that throws returns "" and leaves the cached license
		// untouched.
		String tempStr = "";
		try
		{
			tempStr = getInfoFromCloud(UriFactory.getLicenseInfoUri(licence));
			saveData(LICENSEINFOJSON, tempStr);
		} catch (Exception e)
		{
		}
		return tempStr;
	}

	/**
	 * 从网络更新weblist
	 * 
	 * @param lang
	 *            语言类型
	 * @return string，失败时为空串
	 */
	public String updateWebJsonStr(String lang)
	{
		String language = LANGUAGE_PARAM;
		if (lang.equals(LANGUAGE_PARAM_EN))
		{
			language = LANGUAGE_PARAM_EN;
		}
		else if (lang.equals(LANGUAGE_PARAM))
		{
			language = LANGUAGE_PARAM;
		}
		// A failed fetch returns "" and does not overwrite the cached web list.
		String tempStr = "";
		try
		{
			tempStr = getInfoFromCloud(UriFactory.getWebUri(language));
			saveData(WEBJSON, tempStr);
		} catch (Exception e)
		{
		}
		return tempStr;
	}

	/**
	 * 从网络更新videolist
	 * 
	 * @param lang
	 *            语言类型
	 * @return string，失败时为空串
	 */
	public String updateVideoJsonStr(String lang)
	{
		String language = LANGUAGE_PARAM;
		if (lang.equals(LANGUAGE_PARAM_EN))
		{
			language = LANGUAGE_PARAM_EN;
		}
		else if (lang.equals(LANGUAGE_PARAM))
		{
			language = LANGUAGE_PARAM;
		}
		// A failed fetch returns "" and does not overwrite the cached video list.
		String tempStr = "";
		try
		{
			tempStr = getInfoFromCloud(UriFactory.getVideoUri(language));
			saveData(VIDEOJSON, tempStr);
		} catch (Exception e)
		{
		}
		return tempStr;
	}

	/**
	 * 从网络更新ctpserver的json字符串
	 * 
	 * @return string，失败时为空串
	 */
	public String updateCloudServerJsonStr()
	{
		// Ignores the cache and always fetches. The result is stored under "ctp" even when it is
		// empty.
		String tempStr = "";
		try
		{
			tempStr = getInfoFromCloud(UriFactory.getCTPServerFullUri(CTPSERVER));
			saveData(CTPSERVER, tempStr);
		} catch (Exception e)
		{
		}
		return tempStr;
	}

	/**
	 * 从网络更新指定服务器的json字符串
	 * 
	 * @param server
	 *            服务器名称
	 * @return string，失败时为空串
	 */
	public String updateTestServerJsonStr(String server)
	{
		String tempStr = "";
		try
		{
			// Stores the result under the server name, the same key getTestServerJsonStr reads.
			tempStr = getInfoFromCloud(UriFactory.getTestServerFullUri(server));
			saveData(server, tempStr);
		} catch (Exception e)
		{
		}
		return tempStr;
	}

	/**
	 * 更新基本设备配置信息
	 * 
	 * @return true:更新成功 ;false： 更新失败
	 */
	public boolean updateBasic(String deviceType)
	{
		// Returns false only when the fetch throws. An empty body (offline or non-200) is still
		// saved, and the method returns true.
		try
		{
			saveData(deviceType, getInfoFromCloud(UriFactory.getDeviceListFullUri(deviceType)));
		} catch (Exception e)
		{
			return false;
		}
		return true;
	}

	/**
	 * 更新全部配置信息
	 * 
	 * @param bool
	 *            true:启动后台线程运行，false:代码内顺序执行
	 * @return true:更新成功 ;false： 更新失败
	 */
	public boolean updateAll(String type, boolean bool)
	{
		UpdateAllThread uat = new UpdateAllThread(type);// 创建线程
		if (bool)
		{
			uat.start();// 启动后台线程
		}
		else
		{
			uat.run();// 当前线程内执行
		}
		// The flag is read right after start() or run(). Only when bool is false has run()
		// finished before the flag is read.
		return !uat.isHasExeception();
	}

	/**
	 * An inner class, so it uses the enclosing manager's sp and getInfoFromCloud.
	 */
	class UpdateAllThread extends Thread
	{
		/**
		 * Set only when a fetch throws. Each updateAll call creates a new thread, so the flag
		 * starts false every time.
		 */
		private boolean hasExeception = false;
		private String deviceType = "";// 设备类型

		UpdateAllThread(String type)
		{
			this.deviceType = type;
		}

		public boolean isHasExeception()
		{
			return hasExeception;
		}

		@Override
		public void run()
		{
			String deviceListInfo = "";
			String testServer = "";
			String cloudServer = "";
			String license = "";
			String web = "";
			String video = "";
			// All six fetches finish before anything is written, so one fetch that throws leaves
			// the whole cache unchanged.
			try
			{
				deviceListInfo = getInfoFromCloud(UriFactory.getDeviceListFullUri(deviceType));
				testServer = getInfoFromCloud(UriFactory.getTestServerFullUri(CloudInfoObtainManager.SPEEDTESTSERVER));
				// Uses the test-server builder with "ctp". Both builders map to the same prefix,
				// so the URL matches getCTPServerFullUri("ctp").
				cloudServer = getInfoFromCloud(UriFactory.getTestServerFullUri(CloudInfoObtainManager.CTPSERVER));
				// License, web and video are always fetched with the Chinese parameters: 101 and
				// "zh".
				license = getInfoFromCloud(UriFactory.getLicenseInfoUri(LICENSE_PARAM));
				web = getInfoFromCloud(UriFactory.getWebUri(LANGUAGE_PARAM));
				video = getInfoFromCloud(UriFactory.getVideoUri(LANGUAGE_PARAM));
			} catch (Exception e)
			{
				hasExeception = true;
				return;
			}
			// A single editor and a single commit write all six keys together.
			SharedPreferences.Editor ed = sp.edit();
			ed.putString(deviceType, deviceListInfo);
			ed.putString(SPEEDTESTSERVER, testServer);
			ed.putString(CTPSERVER, cloudServer);
			ed.putString(LICENSEINFOJSON, license);
			ed.putString(WEBJSON, web);
			ed.putString(VIDEOJSON, video);
			ed.commit();
		}
	}

	/**
	 * 清除缓存
	 */
	public void clear()
	{
		clearData();
	}

	/**
	 * After this, getDeviceListJsonStr returns "", and the next getInstance creates a new manager.
	 */
	public synchronized void releaseResource()
	{
		instance = null;
		mContext = null;
		sp = null;
	}

	// 构建各类信息的请求地址
	public static class UriFactory
	{
		/**
		 * 获得指定serverName的CTP服务器信息全路径
		 */
		public static String getCTPServerFullUri(String serverName)
		{
			// For example, "ctp" gives the prefix followed by "ctp", ending in
			// "getServerInfo.do?type=ctp".
			return getInfoPrefixUri(CLOUDSERVER) + serverName;
		}

		/**
		 * 获得指定serverName的服务器信息全路径
		 */
		public static String getTestServerFullUri(String serverName)
		{
			return getInfoPrefixUri(TESTSERVER) + serverName;
		}

		/**
		 * 获得指定deviceType的信息全路径，空格转义为%20
		 */
		public static String getDeviceListFullUri(String deviceType)
		{
			// Only spaces are encoded: "Model X 1" becomes "Model%20X%201", and other characters
			// pass through unchanged.
			if (deviceType.contains(" "))
			{
				deviceType = deviceType.replace(" ", "%20");
			}
			return getInfoPrefixUri(DEVICELIST) + deviceType;
		}

		public static String getLicenseInfoUri(int param)
		{
			// The integer is appended as text, so 101 ends the URL with "cmp=101".
			return getInfoPrefixUri(LICENSEINFO) + param;
		}

		public static String getWebUri(String param)
		{
			return getInfoPrefixUri(WEBINFO) + param;
		}

		public static String getVideoUri(String param)
		{
			return getInfoPrefixUri(VIDEOINFO) + param;
		}

		/**
		 * 根据infoTag获得相应的信息URL前缀
		 * 
		 * @param infoTag
		 *            信息标签，可能的取值：网站列表信息等
		 * @return 前缀字符串
		 */
		private static String getInfoPrefixUri(int infoTag)
		{
			// An unknown tag yields "", so the caller gets only its suffix. CLOUDSERVER and
			// TESTSERVER share one prefix.
			String prefixURI = "";
			switch (infoTag)
			{
			case CLOUDSERVER:
				prefixURI = testAndCtpServer_prefixURL;
				break;
			case TESTSERVER:
				prefixURI = testAndCtpServer_prefixURL;
				break;
			case DEVICELIST:
				prefixURI = deviceServer_prefixURL;
				break;
			case LICENSEINFO:
				prefixURI = licenseInfo_prefixURL;
				break;
			case WEBINFO:
				prefixURI = web_prefixURL;
				break;
			case VIDEOINFO:
				prefixURI = video_prefixURL;
				break;

			}
			return prefixURI;
		}
	}

	/**
	 * 从云端获取指定地址的信息，主线程调用时在单独线程中请求并等待结果
	 * 
	 * @param uri
	 *            请求地址
	 * @return String
	 * @throws Exception
	 */
	public String getInfoFromCloud(String uri) throws Exception
	{
		String returnString = "";
		// A thread other than the main one, including a thread with no looper, runs the request
		// inline. The main thread starts an MThread and waits in join.
		if (Looper.myLooper() != Looper.getMainLooper())
		{
			returnString = getInfoFromCloudBody(uri);
		}
		else
		{
			MThread mthread = new MThread(this, uri);
			mthread.start();
			try
			{
				// If the wait is interrupted, the stack trace is printed and the value MThread has
				// stored so far, initially "", is returned.
				mthread.join();
			} catch (InterruptedException e2)
			{
				e2.printStackTrace();
			}
			// MThread catches every exception, so a main-thread failure comes back as "" instead
			// of being thrown. Callers' catch blocks see only failures from other threads.
			returnString = mthread.getTemp();
		}
		return returnString;
	}

	final String getInfoFromCloudBody(String uri) throws Exception
	{
		String tmpStr = "";
		// A request is made only when mobile data or Wi-Fi reports "CONNECTED" (case ignored).
		// Otherwise "" is returned without throwing.
		String data_state = UtilsMethod.getDataState(mContext);
		String wifi_state = UtilsMethod.getWifiState(mContext);
		if (data_state.equalsIgnoreCase("CONNECTED")
				|| wifi_state.equalsIgnoreCase("CONNECTED"))
		{
			HttpGet httpRequest = new HttpGet(uri);
			BasicHttpParams httpParameters = new BasicHttpParams();
			// 3000 ms limits for connecting and for each socket read. A timeout throws out of
			// execute.
			HttpConnectionParams.setConnectionTimeout(httpParameters, 3000);
			HttpConnectionParams.setSoTimeout(httpParameters, 3000);
			HttpClient httpClient = new DefaultHttpClient(httpParameters);
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			// A status other than 200 gives "" without throwing.
			if (httpResponse != null
					&& httpResponse.getStatusLine().getStatusCode() == 200)
			{
				InputStream inputStream = httpResponse.getEntity()
						.getContent();
				if (inputStream != null)
				{
					BufferedReader bufferedReader = new BufferedReader(
							new InputStreamReader(inputStream));
					String line = "";
					// readLine drops line terminators, so a multi-line body is joined with no
					// separators.
					while ((line = bufferedReader.readLine()) != null)
					{
						tmpStr += line;
					}
				}
			}
		}
		return tmpStr;
	}

	/**
	 * 将远程调试服务器接口的json数据封装到list集合中
	 * 
	 * @param jsonStr
	 *            接口返回的json字符串
	 * @param outerKey
	 *            detail中数组的键名
	 * @return 服务器对象列表
	 */
	public List<ServerObject> getServerObjects(String jsonStr, String outerKey)
	{
		List<ServerObject> soList = new ArrayList<ServerObject>();
		// An empty string gives an empty list. A null jsonStr throws NullPointerException.
		if (!jsonStr.equals(""))
		{
			JSONObject json;
			try
			{
				json = new JSONObject(jsonStr);
				// Both "status" and "message" must be present. A missing key throws JSONException,
				// which is caught, and the list returned is empty.
				int status = json.getInt("status");
				String message = json.getString("message");
				// Rows are read only when message equals the literal success text, and
				// detail.outerKey must be an array of objects.
				if (message.equals("成功"))
				{
					JSONObject jsonObj = json.getJSONObject("detail");
					JSONArray jsonArray = jsonObj.getJSONArray(outerKey);
					for (int i = 0; i < jsonArray.length(); i++)
					{
						ServerObject so = new ServerObject();
						JSONObject temp = jsonArray.getJSONObject(i);
						// Each element needs id, name and value. A missing field stops the loop,
						// and the rows already added are returned.
						so.id = temp.getString("id");
						so.name = temp.getString("name");
						so.value = temp.getString("value");
						soList.add(so);
					}
				}

			} catch (JSONException e)
			{
				e.printStackTrace();
			}

		}

		return soList;

	}

	/**
	 * An inner class, so each row is tied to a manager instance. Rows are created only by
	 * getServerObjects.
	 */
	public class ServerObject
	{
		public String id;
		public String name;
		public String value;
	}

}
