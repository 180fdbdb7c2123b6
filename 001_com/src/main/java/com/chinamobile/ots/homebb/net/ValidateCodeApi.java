/*
 * Contract for fetching a ValidateCode from three codes; HttpValidateCodeApi implements it over
 * HTTP.
 */
package com.chinamobile.ots.homebb.net;

import com.chinamobile.ots.homebb.domain.ValidateCode;

public interface ValidateCodeApi {

	public ValidateCode validateCode(String cmpCode, String deptCode, String prjCode);
}
