/*
 * Holds the progress state of one running case: its ID and type, its position among the total
 * number of cases, and how many times it should repeat. Each field is a plain mutable value set
 * through its own setter after the no-argument constructor. Nothing here checks or links the
 * values, so keeping the index within the total count is left to the caller.
 */
package com.chinamobile.ots.engine.auto.model;

public class CaseExecuteStatusObject {
	
	/**
	 * 该用例是否执行完成
	 */
	@Deprecated
	private boolean isExecuteFinish;
	/**
	 * 执行用例ID
	 */
	private String execute_case_id;
	/**
	 * 执行用例总数
	 */
	private int total_case_count;
	/**
	 * 执行用例的序号
	 */
	private int execute_case_index;
	/**
	 * 该用例应执行的次数
	 */
	private int execute_case_repeattime;
	
	/**
	 * 执行用例类型
	 */
	private String execute_case_type ;
	
	public String getExecute_case_id() {
		return execute_case_id;
	}

	public int getExecute_case_index() {
		return execute_case_index;
	}

	public int getExecute_case_repeattime() {
		return execute_case_repeattime;
	}

	public String getExecute_case_type() {
		return execute_case_type;
	}

	public int getTotal_case_count() {
		return total_case_count;
	}

	/**
	 * Deprecated flag that starts false; nothing here sets it when execute_case_index reaches
	 * total_case_count.
	 */
	@Deprecated
	public boolean isExecuteFinish() {
		return isExecuteFinish;
	}

	public void setExecute_case_id(String execute_case_id) {
		this.execute_case_id = execute_case_id;
	}

	public void setExecute_case_index(int execute_case_index) {
		this.execute_case_index = execute_case_index;
	}

	public void setExecute_case_repeattime(int execute_case_repeattime) {
		this.execute_case_repeattime = execute_case_repeattime;
	}

	public void setExecute_case_type(String execute_case_type) {
		this.execute_case_type = execute_case_type;
	}

	@Deprecated
	public void setExecuteFinish(boolean isExecuteFinish) {
		this.isExecuteFinish = isExecuteFinish;
	}

	public void setTotal_case_count(int total_case_count) {
		this.total_case_count = total_case_count;
	}

	public CaseExecuteStatusObject() {
	}

	@Override
	public String toString() {
		// Builds a one-line log string, in which a null ID or type prints as the text null; the
		// deprecated finish flag is not included.
		return "execute_case_id: "+execute_case_id+", total_case_count: "+total_case_count+", execute_case_index: "+execute_case_index
				+", execute_case_repeattime: "+execute_case_repeattime+", execute_case_type: "+execute_case_type;
	}
}
