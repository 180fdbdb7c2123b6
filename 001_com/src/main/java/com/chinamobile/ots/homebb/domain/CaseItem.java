/*
 * Plain data holder for one test case item. It keeps the case's number, name, version, test domain
 * and creation time, whether it can be configured, a sub-function name, a baseline standard
 * number, and the paths to its parameter and script files. Every value is stored exactly as set,
 * with no parsing or checks.
 */
package com.chinamobile.ots.homebb.domain;

public class CaseItem {
	private String casenumber;// 编号
	private String taskitemname;// 任务项名称
	private String version;// 版本
	private String testDomain;// 测试领域
	private String createtime;// 创建时间
	/**
	 * Defaults to false until setConfigflag is called.
	 */
	private boolean configflag;// 是否可配置
	private String childFileName;// 软件某个小功能
	private String baseStandardNum;// 基线标准号
	/**
	 * Both paths are plain strings; nothing here checks that the files exist.
	 */
	private String caseParamPath;// 例参数文件路径
	private String caseScriptPath;// 例脚本文件路径

	public String getBaseStandardNum() {
		return baseStandardNum;
	}

	public void setBaseStandardNum(String baseStandardNum) {
		this.baseStandardNum = baseStandardNum;
	}

	public String getChildFileName() {
		return childFileName;
	}

	public void setChildFileName(String childFileName) {
		this.childFileName = childFileName;
	}

	/**
	 * The "is" prefix on a boolean getter makes bean-style tools see a property named configflag.
	 */
	public boolean isConfigflag() {
		return configflag;
	}

	public void setConfigflag(boolean configflag) {
		this.configflag = configflag;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getTaskitemname() {
		return taskitemname;
	}

	public void setTaskitemname(String taskitemname) {
		this.taskitemname = taskitemname;
	}

	public String getTestDomain() {
		return testDomain;
	}

	public void setTestDomain(String testDomain) {
		this.testDomain = testDomain;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getCasenumber() {
		return casenumber;
	}

	public void setCasenumber(String casenumber) {
		this.casenumber = casenumber;
	}

	public String getCaseParamPath() {
		return caseParamPath;
	}

	public void setCaseParamPath(String caseParamPath) {
		this.caseParamPath = caseParamPath;
	}

	public String getCaseScriptPath() {
		return caseScriptPath;
	}

	public void setCaseScriptPath(String caseScriptPath) {
		this.caseScriptPath = caseScriptPath;
	}

}
