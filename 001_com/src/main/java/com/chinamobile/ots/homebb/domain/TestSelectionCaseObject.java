/*
 * Sorts test cases by task name, which is the part of caseName before the first "-". Names
 * containing "端到端服务" sort before all others, and each group is then ordered by String.compareTo.
 */
package com.chinamobile.ots.homebb.domain;

public class TestSelectionCaseObject implements Comparable<TestSelectionCaseObject> {
public String caseName;
public String caseID;
public String casePath;
	@Override
	public int compareTo(TestSelectionCaseObject another) {

		
		// A null caseName throws NullPointerException. A name with no "-" gives an empty task
		// name, which falls in the second group and sorts first within it.
		String thisTaskName=getTaskName(caseName);
		String otherTaskName=getTaskName(another.caseName);
		if(thisTaskName.contains("端到端服务") && otherTaskName.contains("端到端服务")){
		     return thisTaskName.compareTo(otherTaskName);
		}else if(!thisTaskName.contains("端到端服务") && otherTaskName.contains("端到端服务")){
			// Example: "A-x" against "端到端服务-y" returns 1, so "A-x" sorts after.
			return 1;
		}else if(thisTaskName.contains("端到端服务") && !otherTaskName.contains("端到端服务")){
			return -1;
		}else if(!thisTaskName.contains("端到端服务") && !otherTaskName.contains("端到端服务")){
			return thisTaskName.compareTo(otherTaskName);
		}
		
		return thisTaskName.compareTo(otherTaskName);
		

	}
	// 取名称中第一个"-"之前的部分，没有"-"时返回空串
	private String getTaskName(String name) {
		String taskName = "";
		if (name.contains("-")) {
			// A leading "-" also gives an empty task name: "-abc".split("-") yields ["", "abc"].
			taskName = name.split("-")[0];
		}
		 return taskName;
	}
}
