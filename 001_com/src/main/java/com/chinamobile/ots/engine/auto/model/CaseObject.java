/*
 * Holds the runtime state of one test case execution: the task name, the CaseItem description, the
 * language and app ID, and on/off switches for automatic report upload, upload over any network,
 * packet capture, system monitoring, device info and event logging. It also keeps the temporary,
 * data, output, zip and log paths, the abstract and detail report files, the capacity file and
 * class names, the device and plan identifiers and the case index. Helper objects for device info
 * CSV writing, system monitoring and packet capture are attached and read back through accessors.
 * All six switches start true.
 */
package com.chinamobile.ots.engine.auto.model;

import com.chinamobile.ots.engine.auto.executor.deviceinfo.DevicewriteCsv;
import com.chinamobile.ots.engine.auto.executor.pcap.PcapExecuteObject;
import com.chinamobile.ots.engine.auto.executor.sysmonitor.SystemMonitorExecutor;

/**
 * 测试用例类
 * 
 */
public class CaseObject {

	private String taskName;

	/**
	 * No constructor or initializer sets the case description, so it stays null until setCaseItem
	 * is called.
	 */
	private CaseItem caseItem;

	/**
	 * 自动上报检测报告开关，默认打开
	 */
	private boolean isUploadReportAuto = true;

	/**
	 * 任意网络上传开关，默认打开
	 */
	private boolean isUploadReportAnyNW = true;

	/**
	 * 抓包开关，默认打开
	 */

	private boolean isCapturePacket = true;

	/**
	 * 监控开关，默认打开
	 */

	private boolean isMonitorCase = true;

	/**
	 * 设备信息开关，默认打开
	 */

	private boolean isDeviceInfo = true;

	/**
	 * 事件记录器，默认打开
	 */

	private boolean isEventlogger = true;

	/**
	 * Language defaults to zh and appID to an empty string, so these getters return non-null
	 * values even if the setters are never called.
	 */
	private String language = "zh";

	private String appID = "";

	public String getAppID() {
		return appID;
	}

	public void setAppID(String appID) {
		this.appID = appID;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public CaseItem getCaseItem() {
		return caseItem;
	}

	public void setCaseItem(CaseItem caseItem) {
		this.caseItem = caseItem;
	}

	public boolean isUploadReportAuto() {
		return isUploadReportAuto;
	}

	public void setUploadReportAuto(boolean isUploadReportAuto) {
		this.isUploadReportAuto = isUploadReportAuto;
	}

	public boolean isUploadReportAnyNW() {
		return isUploadReportAnyNW;
	}

	public void setUploadReportAnyNW(boolean isUploadReportAnyNW) {
		this.isUploadReportAnyNW = isUploadReportAnyNW;
	}

	public boolean isCapturePacket() {
		return isCapturePacket;
	}

	public void setCapturePacket(boolean isCapturePacket) {
		this.isCapturePacket = isCapturePacket;
	}

	public boolean isMonitorCase() {
		return isMonitorCase;
	}

	public void setMonitorCase(boolean isMonitorCase) {
		this.isMonitorCase = isMonitorCase;
	}

	public boolean isDeviceInfo() {
		return isDeviceInfo;
	}

	public void setDeviceInfo(boolean isDeviceInfo) {
		this.isDeviceInfo = isDeviceInfo;
	}

	public boolean isEventlogger() {
		return isEventlogger;
	}

	public void setEventlogger(boolean isEventlogger) {
		this.isEventlogger = isEventlogger;
	}

	/**
	 * 用例执行时临时文件目录（绝对路径）
	 */
	private String caseTempPath;

	/**
	 * 用例执行时的数据保存目录（相对路径）
	 */
	private String caseDataPath;

	/**
	 * 用例执行输出路径
	 */
	private String caseReportOutputPath;

	/**
	 * 用例日志输出压缩文件保存路径（绝对路径）
	 */
	private String caseReportZipPath;

	/**
	 * 用例日志文件存储路径
	 */
	private String caseLogPath;

	/**
	 * 用例输出结果摘要文件路径（绝对路径）
	 */
	private String caseAbstractReportFilePathAbsolute;

	/**
	 * 用例输出结果详细描述信息文件路径（绝对路径）
	 */
	private String caseDetailReportFilePathAbsolute;

	/**
	 * 用例能力描述XML文件名称
	 */
	private String caseCapacityFileName;

	/**
	 * 用例程序执行能力数据转换执行类名称
	 */
	private String caseCapacityClassName;

	/**
	 * 设备序列号（或ADB名称）
	 */
	private String executeID;

	/**
	 * 设备执行编号
	 */
	private String planID;

	/**
	 * 用例编号
	 */
	private int caseIndexID;

	/**
	 * 设备信息存储对象
	 */
	private DevicewriteCsv deviceInfoWriter;

	/**
	 * 系统监控对象
	 */
	private SystemMonitorExecutor monitorCaseObject;

	/**
	 * 数据抓包对象
	 */
	private PcapExecuteObject pcapExecuteObject;

	public String getCaseAbstractReportFilePathAbsolute() {
		return caseAbstractReportFilePathAbsolute;
	}

	public String getCaseCapacityClassName() {
		return caseCapacityClassName;
	}

	public String getCaseCapacityFileName() {
		return caseCapacityFileName;
	}

	public String getCaseDataPath() {
		return caseDataPath;
	}

	public String getCaseDetailReportFilePathAbsolute() {
		return caseDetailReportFilePathAbsolute;
	}

	/**
	 * Defaults to 0 until setCaseIndexID is called.
	 */
	public int getCaseIndexID() {
		return caseIndexID;
	}

	public String getCaseLogPath() {
		return caseLogPath;
	}

	public String getCaseReportOutputPath() {
		return caseReportOutputPath;
	}

	public String getCaseReportZipPath() {
		return caseReportZipPath;
	}

	public String getCaseTempPath() {
		return caseTempPath;
	}

	/**
	 * Returns the writer reference itself. It is null before setDeviceInfoWriter and becomes null
	 * again after clear.
	 */
	public DevicewriteCsv getDeviceInfoWriter() {
		return deviceInfoWriter;
	}

	public String getExecuteID() {
		return executeID;
	}

	/**
	 * Nothing here requires the monitor or capture helper to be set when isMonitorCase or
	 * isCapturePacket is true, or to be null when the switch is off. Code using a helper has to
	 * check for null and for the switch on its own.
	 */
	public SystemMonitorExecutor getMonitorCaseObject() {
		return monitorCaseObject;
	}

	public PcapExecuteObject getPcapExecuteObject() {
		return pcapExecuteObject;
	}

	public String getPlanID() {
		return planID;
	}

	public void setCaseAbstractReportFilePathAbsolute(String caseAbstractReportFilePathAbsolute) {
		this.caseAbstractReportFilePathAbsolute = caseAbstractReportFilePathAbsolute;
	}

	public void setCaseCapacityClassName(String caseCapacityClassName) {
		this.caseCapacityClassName = caseCapacityClassName;
	}

	public void setCaseCapacityFileName(String caseCapacityFileName) {
		this.caseCapacityFileName = caseCapacityFileName;
	}

	public void setCaseDataPath(String caseDataPath) {
		this.caseDataPath = caseDataPath;
	}

	public void setCaseDetailReportFilePathAbsolute(String caseDetailReportFilePathAbsolute) {
		this.caseDetailReportFilePathAbsolute = caseDetailReportFilePathAbsolute;
	}

	public void setCaseIndexID(int caseIndexID) {
		this.caseIndexID = caseIndexID;
	}

	public void setCaseLogPath(String caseLogPath) {
		this.caseLogPath = caseLogPath;
	}

	public void setCaseReportOutputPath(String caseReportOutputPath) {
		this.caseReportOutputPath = caseReportOutputPath;
	}

	public void setCaseReportZipPath(String caseReportZipPath) {
		this.caseReportZipPath = caseReportZipPath;
	}

	public void setCaseTempPath(String caseTempPath) {
		this.caseTempPath = caseTempPath;
	}

	public void setDeviceInfoWriter(DevicewriteCsv deviceInfoWriter) {
		this.deviceInfoWriter = deviceInfoWriter;
	}

	/**
	 * executeID is a String here, while TaskObject keeps an int of the same name, so moving a
	 * value between the two needs a conversion.
	 */
	public void setExecuteID(String executeID) {
		this.executeID = executeID;
	}

	public String getTaskName() {
		return taskName;
	}

	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}

	public void setMonitorCaseObject(SystemMonitorExecutor monitorCaseObject) {
		this.monitorCaseObject = monitorCaseObject;
	}

	public void setPcapExecuteObject(PcapExecuteObject pcapExecuteObject) {
		this.pcapExecuteObject = pcapExecuteObject;
	}

	public void setPlanID(String planID) {
		this.planID = planID;
	}

	/**
	 * 空实现，不修改输出路径
	 */
	public void updateCaseReportOutputPath(long resultID) {
	}

	/**
	 * Releases only the device info writer. The monitor and capture helpers, the paths and the
	 * switches keep their values, so the object can still be read after clear.
	 */
	public void clear() {
		this.deviceInfoWriter = null;
	}

}
