/*
 * Receives the outcome of the asynchronous department and code requests.
 */
package com.chinamobile.ots.homebb.liscense;

public interface DepartCallBack {

	public void success(DepartmentResponse dr);//查询出来的数据

	public void fail();
}
