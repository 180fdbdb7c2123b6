/*
 * Records a plan file's name, path and execution status code.
 */
package com.chinamobile.ots.homebb.domain;

public class PlanFileStatusObject {
	public String fileName;
	public String filePath;
	public int executeStatus;// 0： 未执行1：执行失败，2：执行成功
}
