/*
 * Plain mutable holder for a plan file's name, path and integer execution status.
 */
package com.chinamobile.ots.engine.auto.remotetask;

public class PlanFileStatusObject {
	public String fileName;
	public String filePath;
	public int executeStatus;
	
}
