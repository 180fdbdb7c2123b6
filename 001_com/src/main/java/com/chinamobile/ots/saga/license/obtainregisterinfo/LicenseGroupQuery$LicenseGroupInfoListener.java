/*
 * Receives the group-info detail string, or the failure message, from the query running on a
 * background thread.
 */
package com.chinamobile.ots.saga.license.obtainregisterinfo;

public interface LicenseGroupQuery$LicenseGroupInfoListener
{
  public void onSuccess(String paramString);
  
  public void onFailure(String paramString);
}
