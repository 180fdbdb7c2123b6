/*
 * Callback for the IP lookup that EventLogManager.init starts; it passes an IP to
 * ServiceReportManager on success or failure.
 */
package com.chinamobile.ots.eventlogger;

import com.chinamobile.ots.eventlogger.report.ServiceReportManager;
import com.chinamobile.ots.saga.ipsearch.entity.IpSearchResponse;
import com.chinamobile.ots.saga.ipsearch.entity.listener.IPSearchListener;

/**
 * 获取ip的回调函数 其中ip从{@link IpSearchResponse#local}中获取；
 * <p>
 * 
 */
final class IpLookupListener implements IPSearchListener {
    String ip="--";
    @Override
    public void onSuccess(IpSearchResponse response) {
        // If the response or its local part is missing, the exception is swallowed and ip keeps
        // its current value, "--" unless set before.
        try {
            ip = response.local.ip;
        } catch (Exception e) {
        }
        ServiceReportManager.getInstance().setIp(ip);
    }

    @Override
    public void onFailure(String msg) {
        ServiceReportManager.getInstance().setIp(ip);
    }
}
