/*
 * Pairs two unparsed JSON strings for a case, one describing the case itself and one holding its
 * parameters, both set through plain setters.
 */
package com.chinamobile.ots.engine.auto.model;

public class CaseJsonBean {
	private String caseJson;
	private String caseParamJson;
	public String getCaseJson() {
		return caseJson;
	}
	public void setCaseJson(String caseJson) {
		this.caseJson = caseJson;
	}
	public String getCaseParamJson() {
		return caseParamJson;
	}
	public void setCaseParamJson(String caseParamJson) {
		this.caseParamJson = caseParamJson;
	}
	public CaseJsonBean() {
	}
}
