/*
 * Pairs a case group id with its case version and a date. All three are kept as unparsed strings.
 */
package com.chinamobile.ots.homebb.domain;

public class UseCaseVersion {

	private String groupid;
	private String caseversion;
	private String date;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getCaseversion() {
		return caseversion;
	}

	public void setCaseversion(String caseversion) {
		this.caseversion = caseversion;
	}

	public String getGroupid() {
		return groupid;
	}

	public void setGroupid(String groupid) {
		this.groupid = groupid;
	}

}
