/*
 * Runnable that runs a blocking group-info query on whatever thread executes it. It reports the
 * returned detail string, or the exception's message, to the listener.
 */
package com.chinamobile.ots.saga.license.obtainregisterinfo;

final class LicenseGroupInfoTask
implements Runnable
{
  private LicenseGroupQuery query;
  private LicenseGroupQuery$LicenseGroupInfoListener listener;
  private String userId;
  private String orgId;
  
  LicenseGroupInfoTask(LicenseGroupQuery query, LicenseGroupQuery$LicenseGroupInfoListener listener,String userId, String orgId)
  {
    this.query = query;
    this.listener = listener;
    this.userId = userId;
    this.orgId = orgId;
  }
  
  public final void run()
  {
    // With no listener, the query is not run at all.
    if (this.listener != null) {
      try
      {
        String licGroup = this.query.getLicenseGroupInfo(this.userId, this.orgId);
        this.listener.onSuccess(licGroup);
      }
      catch (Exception ex)
      {
        this.listener.onFailure(ex.getMessage());
      }
    }
  }
}
