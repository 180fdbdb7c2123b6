package com.chinamobile.ots.homebb.domain;

/**
 * Orders cases by the task-name prefix before the first "-". Names containing "端到端服务" come first.
 */
public class TestSelectionCaseObject implements Comparable<TestSelectionCaseObject> {
public String caseName;
public String caseID;
public String casePath;
	@Override
	public int compareTo(TestSelectionCaseObject another) {

		
		// Throws NullPointerException if either caseName is null.
		String str1=getTaskName(caseName);
		String str2=getTaskName(another.caseName);
		if(str1.contains("端到端服务") && str2.contains("端到端服务")){
		     return str1.compareTo(str2);
		}else if(!str1.contains("端到端服务") && str2.contains("端到端服务")){
			return 1;
		}else if(str1.contains("端到端服务") && !str2.contains("端到端服务")){
			return -1;
		}else if(!str1.contains("端到端服务") && !str2.contains("端到端服务")){
			return str1.compareTo(str2);
		}
		
		return str1.compareTo(str2);
		

	}
	// 取名称中第一个"-"之前的部分，没有"-"时返回空串
	private String getTaskName(String name) {
		String taskName = "";
		if (name.contains("-")) {
			taskName = name.split("-")[0];
		}
		 return taskName;
	}
}
