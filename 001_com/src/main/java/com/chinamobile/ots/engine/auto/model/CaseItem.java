/*
 * Carries the descriptive data for one test case: version, test domain, task item name, case
 * number, creation time, child file name and base standard number. It also holds where the case
 * script and parameter files are and a parameter string. It is a plain mutable bean with a
 * no-argument constructor. Every field starts null except configflag, which starts false, and the
 * setters store values without checks.
 */
package com.chinamobile.ots.engine.auto.model;

public class CaseItem {
	private String version;
	private String testDomain;
	private String taskitemname;
	private String casenumber;
	private boolean configflag;
	/**
	 * Creation time is kept as a string, so no date format is enforced or parsed here.
	 */
	private String createtime;
	private String childFileName;
	private String baseStandardNum;
	
	
	/**
	 * Script and parameter locations are plain strings; nothing here checks that the paths exist
	 * or that caseParam agrees with the file at caseParamPath.
	 */
	private String caseScriptPath;
	
	private String caseParamPath;
	
	private String caseParam;

	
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
	public String getCaseParam() {
		return caseParam;
	}
	public void setCaseParam(String caseParam) {
		this.caseParam = caseParam;
	}
	public CaseItem() {
	}
	

}
