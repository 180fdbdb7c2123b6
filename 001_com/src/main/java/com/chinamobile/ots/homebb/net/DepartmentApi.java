/*
 * Contract for fetching a DepartmentResponse for a cmpCode; HttpDepartmentApi implements it over
 * HTTP.
 */
package com.chinamobile.ots.homebb.net;

import com.chinamobile.ots.homebb.liscense.DepartmentResponse;

public interface DepartmentApi {

	public DepartmentResponse queryDepartment(String cmpCode);
}
