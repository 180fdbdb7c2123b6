/*
 * Holds upload settings and records every setter call in a map from field name to value, so
 * another instance can copy only the changed settings. The no-argument constructor sets the
 * interval, retry count and CTP type to -1, and the boolean constructor given true fills working
 * defaults. isConfigValid derives uploadIp and uploadPort from the CTP type and checks the
 * required fields, while isUploadURLReady checks the URL that type 4 needs. upadteConfig reads
 * another config's record and writes each recorded value into the field of the same name by
 * reflection.
 */
package com.chinamobile.ots.saga.upload;

import com.chinamobile.ots.saga.upload.conf.DefaultUploadConfig;
import com.chinamobile.ots.saga.upload.utils.LogUtil;
import com.chinamobile.ots.util.jcommon.TextUtils;
import com.chinamobile.ots.util.jlog.OTSLog;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class UploadConfig {

	private final static String TAG = "UploadConfig";
	/**
	 * Each key is exactly a field name, because each setter writes its own field's name; values
	 * are boxed, e.g. setRetryCount(5) stores "retryCount" mapped to Integer 5. The constructors
	 * and isConfigValid write fields directly, so their values never appear here.
	 */
	private HashMap modifyRecord = new HashMap();

	/**
	 * These values are not recorded, so upadteConfig from such a config copies only later setter
	 * calls. A debugCTPType of -1 matches no case in isConfigValid, which leaves uploadIp and
	 * uploadPort as they were set.
	 */
	public UploadConfig() {
		// 有些参数，如果没有人进行设置，只要有默认值，那将默认值先进行初始化，以防忘记设置
		this.interval = -1;
		this.retryCount = -1;
		this.debugCTPType = -1;
	}

	/**
	 * With false, nothing is assigned here. debugCTPType then stays 0, so isConfigValid takes case
	 * 0, unlike the -1 of the no-argument constructor, and defaultAppid stays null.
	 */
	public UploadConfig(boolean containsDefVal) {
		if (containsDefVal == true) {
			// default interval ,30 s
			this.interval = 30000;
			this.isInterval = true;
			this.retryCount = 3;
			this.isUploadAnyNetwork = true;
			this.uploadStateFilename = "Upload_State.txt";
			this.debugCTPType = DefaultUploadConfig.debugCTPType;
			this.isDeleteSourceFile = DefaultUploadConfig.isDeleteSourceFile;
			this.defaultAppid = "com.chinamobile.ots";
			this.uploadParamIsXML = true;
		}
	}

	// -------------------------------------个性化参数-------------------------------------

	// 用户登录分配的appUID
	private String appUID = "";
	private String probeID = "";
	private String uploadIp = "";
	private String uploadPort = "";
	// -------------------------------------上传相关参数--------------------------------

	// 开启轮询上传的时间间隔
	private long interval;
	// 是否开启轮询上传
	private boolean isInterval;
	// 上传重试次数
	private int retryCount;
	// 任意网络上传 ，为false，则只在wifi下上传，为true，则在任意网络上传
	private boolean isUploadAnyNetwork;
	// debugCTPType为4时使用的上传URL
	private String uploadCodeURL = "";
	// 上传状态文件名
	private String uploadStateFilename = "";
	// 上传目录
	private String uploadDir = "";
	// 设备类型
	private String devType = "";
	// Model
	private String devModel = "";
	// Mac Address
	private String devMAC = "";
	// IMEI
	private String devImei = "";
	// 是否在上传完成后删除源文件
	private boolean isDeleteSourceFile;
	// CTP的选择
	private int debugCTPType;
	// 默认的appid
	private String defaultAppid;
	// 上传参数是否使用XML形式
	private boolean uploadParamIsXML;

	public String getAppUID() {
		return appUID;
	}

	public int getDebugCTPType() {
		return debugCTPType;
	}

	public String getDefaultAppid() {
		return defaultAppid;
	}

	public String getDevImei() {
		return devImei;
	}

	public String getDevMAC() {
		return devMAC;
	}

	public String getDevModel() {
		return devModel;
	}

	public String getDevType() {
		return devType;
	}

	public long getInterval() {
		return this.interval;
	}

	/**
	 * An empty record comes back as null rather than an empty map, so callers must check for null,
	 * as upadteConfig does.
	 */
	public HashMap getModifyRecorder() {
		if (this.modifyRecord == null || this.modifyRecord.size() == 0) {
			return null;
		} else {
			return this.modifyRecord;
		}
	}

	public String getProbeID() {
		return probeID;
	}

	public int getRetryCount() {
		return retryCount;
	}

	public String getUploadCodeURL() {
		return uploadCodeURL;
	}

	public String getUploadDir() {
		return uploadDir;
	}

	public String getUploadIp() {
		return uploadIp;
	}

	public String getUploadPort() {
		return uploadPort;
	}

	public String getUploadStateFilename() {
		return this.uploadStateFilename;
	}

	/**
	 * 所填的参数是否有效
	 */
	public boolean isConfigValid() {

		// 选择CTP，把IP端口等参数分配给uploadIp和uploadPort
		switch (this.debugCTPType) {
		// Types 0 to 3 overwrite uploadIp and uploadPort with fixed pairs, replacing any values
		// given through the setters, and these writes bypass modifyRecord. Type 4 and any type not
		// listed leave both fields unchanged.
		case 0:
			this.uploadIp = "203.0.113.233";
			this.uploadPort = "80";
			break;
		case 1:
			this.uploadIp = "203.0.113.170";
			this.uploadPort = "9000";
			break;
		case 2:
			this.uploadIp = "203.0.113.179";
			this.uploadPort = "80";
			break;
		case 3:
			this.uploadIp = "203.0.113.178";
			// This port string also carries a path after the number, so it is not purely numeric.
			this.uploadPort = "9000/v2";
			break;
		case 4:
			// 限定URL情况，根据用户设置的URL来进行上传
			LogUtil.log("UploadConfig-->debug-->debugType is 4, uploadIp and uploadPort is unnecessary");
			break;
		}

		// The checks run in order and stop at the first failure, so a type-4 config without a
		// probeID fails before uploadDir is checked.
		if (this.debugCTPType == 4 && TextUtils.isEmpty(this.probeID)) {
			LogUtil.log("UploadConfig-->error-->miss probeID when debugType is 4, config is invalid");
			return false;
		}

		// uploadDir is required for every type. It starts as "" and no constructor sets it, so
		// setUploadDir must be called before this method can return true.
		if (TextUtils.isEmpty(this.uploadDir)) {
			LogUtil.log("UploadConfig-->error-->miss uploadDir, config is invalid");
			return false;
		}

		// From here on, gaps are only logged: a missing appUID for type 4, or missing device
		// fields, never make the config invalid.
		if (this.debugCTPType == 4 && TextUtils.isEmpty(this.appUID)) {
			LogUtil.log("UploadConfig-->error-->miss appUID");
		}

		if (TextUtils.isEmpty(this.devModel)) {
			LogUtil.log("UploadConfig-->warn-->miss devModel");
		}

		if (TextUtils.isEmpty(this.devType)) {
			LogUtil.log("UploadConfig-->warn-->miss devType");
		}

		if (TextUtils.isEmpty(this.devMAC)) {
			LogUtil.log("UploadConfig-->warn-->miss devMAC");
		}

		if (TextUtils.isEmpty(this.devImei)) {
			LogUtil.log("UploadConfig-->warn-->miss devImei");
		}

		return true;
	}

	public boolean isDeleteSourceFile() {
		return isDeleteSourceFile;
	}

	public boolean isInterval() {
		return isInterval;
	}

	public boolean isUploadAnyNetwork() {
		return isUploadAnyNetwork;
	}

	public boolean isUploadParamIsXML() {
		return uploadParamIsXML;
	}

	/**
	 * 当debug为4的时候，需要用户设置的URL是否有效
	 * 
	 * @return 当debug不为4的时候，用户不需要设置，返回true，否则，判断URL是否为空
	 */
	public boolean isUploadURLReady() {
		// Only type 4 needs uploadCodeURL. For example, type 2 with an empty URL still returns
		// true, while type 4 with "" returns false.
		if (this.debugCTPType == 4 && TextUtils.isEmpty(this.uploadCodeURL)) {
			// 在debug类型为4，然而却没有提供效的编码URL
			LogUtil.log("UploadConfig-->error-->miss uploadCodeURL when debugType is 4 , config is invalid");
			return false;
		} else {
			// 在其他debug类型下，即debug不为4，或者在debug为4的同时提供了有效的URL
			return true;
		}
	}

	/**
	 * Every setter writes its field and then records the same value under the field's name. A
	 * repeated call overwrites the earlier entry, so the record holds the latest value for each
	 * field.
	 */
	public void setAppUID(String appUID) {
		this.appUID = appUID;
		this.modifyRecord.put("appUID", appUID);
	}

	public void setDebugCTPType(int debugCTPType) {
		this.debugCTPType = debugCTPType;
		this.modifyRecord.put("debugCTPType", debugCTPType);
	}

	public void setDefaultAppid(String defaultAppid) {
		this.defaultAppid = defaultAppid;
		this.modifyRecord.put("defaultAppid", defaultAppid);
	}

	public void setDeleteSourceFile(boolean isDeleteSourceFile) {
		this.isDeleteSourceFile = isDeleteSourceFile;
		this.modifyRecord.put("isDeleteSourceFile", isDeleteSourceFile);
	}

	public void setDevImei(String devImei) {
		this.devImei = devImei;
		this.modifyRecord.put("devImei", devImei);
	}

	public void setDevMAC(String devMAC) {
		this.devMAC = devMAC;
		this.modifyRecord.put("devMAC", devMAC);
	}

	public void setDevModel(String devModel) {
		this.devModel = devModel;
		this.modifyRecord.put("devModel", devModel);
	}

	public void setDevType(String devType) {
		this.devType = devType;
		this.modifyRecord.put("devType", devType);
	}

	/**
	 * The two overloads share a name: a long sets the polling period and a boolean switches
	 * polling on or off. Java picks between them by argument type, e.g. 30000 or true, and each
	 * overload records its own key.
	 */
	public void setInterval(long interval) {
		this.interval = interval;
		this.modifyRecord.put("interval", interval);
	}

	public void setInterval(boolean isInterval) {
		this.isInterval = isInterval;
		this.modifyRecord.put("isInterval", isInterval);
	}

	public void setProbeID(String probeID) {
		this.probeID = probeID;
		this.modifyRecord.put("probeID", probeID);
	}

	public void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
		this.modifyRecord.put("retryCount", retryCount);
	}

	public void setUploadAnyNetwork(boolean isUploadAnyNetwork) {
		this.isUploadAnyNetwork = isUploadAnyNetwork;
		this.modifyRecord.put("isUploadAnyNetwork", isUploadAnyNetwork);
	}

	public void setUploadCodeURL(String uploadCodeURL) {
		this.uploadCodeURL = uploadCodeURL;
		this.modifyRecord.put("uploadCodeURL", uploadCodeURL);
	}

	public void setUploadDir(String uploadDir) {
		this.uploadDir = uploadDir;
		this.modifyRecord.put("uploadDir", uploadDir);
	}

	public void setUploadIp(String uploadIp) {
		this.uploadIp = uploadIp;
		this.modifyRecord.put("uploadIp", uploadIp);
	}

	public void setUploadParamIsXML(boolean uploadParamIsXML) {
		this.uploadParamIsXML = uploadParamIsXML;
		this.modifyRecord.put("uploadParamIsXML", uploadParamIsXML);
	}

	public void setUploadPort(String uploadPort) {
		this.uploadPort = uploadPort;
		this.modifyRecord.put("uploadPort", uploadPort);
	}

	public void setUploadStateFilename(String uploadStateFilename) {
		this.uploadStateFilename = uploadStateFilename;
		this.modifyRecord.put("uploadStateFilename", uploadStateFilename);
	}

	/**
	 * 根据提供的uploadConfig更新配置信息
	 * 
	 * @param uploadConfig
	 */
	public void upadteConfig(UploadConfig uploadConfig) {

		// 获得uploadConfig的修改过的参数记录信息
		HashMap modifyRecorder = uploadConfig.getModifyRecorder();
		// With nothing recorded there is nothing to copy, so the method logs and returns, leaving
		// this config unchanged.
		if (modifyRecorder == null || modifyRecorder.size() == 0) {
			OTSLog.e(TAG, "miss modify record");
			return;
		}

		// 反射成员变量
		Field[] fields = this.getClass().getDeclaredFields();

		// 获得迭代器
		Set<Map.Entry> entrys = modifyRecorder.entrySet();

		Iterator<Map.Entry> iterator = entrys.iterator();

		// Each recorded name is matched against this class's declared fields. For example, a
		// source that only called setRetryCount(5) and setUploadDir("/x") changes just retryCount
		// and uploadDir here.
		while (iterator.hasNext()) {

			Map.Entry entry = iterator.next();

			// 修改过后的属性
			String field_name = (String) entry.getKey();

			// 遍历当前类中的所有字段，用以进行属性的更新
			for (Field field : fields) {

				if (!field.getName().equals(field_name)) {

					continue;
				}
				// 暴力反射
				field.setAccessible(true);
				// setAccessible allows the private fields to be written, and Field.set unboxes the
				// stored wrapper for primitive fields. A value of the wrong type throws
				// IllegalArgumentException, which is logged before the next entry is handled. This
				// config's own record is not updated by these writes.
				try {
					field.set(this, entry.getValue());
				} catch (IllegalArgumentException e) {
					OTSLog.e(TAG, "更新uploadConfig失败,属性名:" + field_name + ", " + e.getMessage());
				} catch (IllegalAccessException e) {
					OTSLog.e(TAG, "更新uploadConfig失败,属性名:" + field_name + ", " + e.getMessage());
				}

				// Field names are unique within a class, so the search stops at the first match.
				break;
			}
		}
	}

}
