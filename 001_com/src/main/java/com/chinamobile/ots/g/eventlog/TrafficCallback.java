/*
 * Gives the traffic monitor its wifi and mobile traffic figures by reading them from the
 * UploadManager singleton.
 */
package com.chinamobile.ots.g.eventlog;

import com.chinamobile.ots.saga.upload.UploadManager;
import com.chinamobile.ots.traffic.callback.TrafficStatsCallback;

class TrafficCallback implements TrafficStatsCallback {

    /**
     * The provider that creates this callback.
     */
    final TrafficStatsProvider owner;
    
    TrafficCallback(TrafficStatsProvider trafficStatsProvider) {
        owner = trafficStatsProvider;
    }

    @Override
    public long getWifiTraffic() {
        return UploadManager.getInstance().getWifiTraffic();
    }

    @Override
    public long getMobileTraffic() {
        return UploadManager.getInstance().getMobileTraffic();
    }

}
