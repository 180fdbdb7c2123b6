/*
 * Supplies the server address and identity values for syncing cases.
 */
package com.chinamobile.ots.saga.synccases.callback;

public interface ISyncCaseCallback {
    public String getIp();

    public String getPort();
    
    public String getUid();

    public String getProbeId();

    public String getProbever();
    
    public String getOrgId();

}
