/*
 * Receives the result of an IP lookup and stores it in the DeviceState singleton. On success it
 * copies the eight fields of the response's local record into a new NetworkMetrics and installs
 * that object. Each field passes through orNotAvailable first. It then fills the location's
 * province and city only where they are still empty. A failure leaves the stored state as it was.
 */
package com.chinamobile.ots.collect;

import android.text.TextUtils;

import com.chinamobile.ots.saga.ipsearch.entity.IpSearchResponse;
import com.chinamobile.ots.saga.ipsearch.entity.listener.IPSearchListener;

final class IpSearchCallback implements IPSearchListener {
    
    private static final String EMPTY_VALUE = "N/A";
    
    
    private static String orNotAvailable(String value) {
        
        // Maps both null and "" to the placeholder, so no metrics field set below is ever null or
        // empty.
        return value == null || value.equals("") ? EMPTY_VALUE : value;
    }
    
    @Override
    public final void onFailure(String message) { }

    @Override
    public final void onSuccess(IpSearchResponse response) {
        
        if (response != null && response.local != null) {
            
            DeviceState.NetworkMetrics metrics = DeviceState.getInstance().new NetworkMetrics();
            
            metrics.setIpAddress(orNotAvailable(response.local.city));
            metrics.setOperator(orNotAvailable(response.local.country));
            metrics.setNetworkType(orNotAvailable(response.local.detail));
            metrics.setRssi(orNotAvailable(response.local.ip));
            metrics.setBssid(orNotAvailable(response.local.isp));
            metrics.setFrequency(orNotAvailable(response.local.port));
            metrics.setSsid(orNotAvailable(response.local.province));
            metrics.setLinkSpeed(orNotAvailable(response.local.update));
            
            // Replaces the whole metrics object rather than updating the previous one in place.
            DeviceState.getInstance().setMetrics(metrics);
            
            // Copies the raw response value, not the "N/A" form, so a missing province stays empty
            // and a later callback can still fill it.
            if (TextUtils.isEmpty(DeviceState.getInstance().getLocation().province)) {
                DeviceState.getInstance().getLocation().province = response.local.province;
            }
            
            if (TextUtils.isEmpty(DeviceState.getInstance().getLocation().city)) {
                DeviceState.getInstance().getLocation().city = response.local.city;
            }
        }
    }
}
