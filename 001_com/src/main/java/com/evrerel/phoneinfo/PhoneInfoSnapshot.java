/*
 * Groups the nine holders that PhoneInfoCollector.onSignalParsed builds from one signal update, so
 * a SnapshotListener receives them together. A freshly constructed snapshot has all nine fields
 * null. The collector sets every one before calling onSnapshotReady, so a delivered snapshot holds
 * no null holder, though single values inside a holder can be null.
 */
package com.evrerel.phoneinfo;

public class PhoneInfoSnapshot {
    private CellInfo2 cellInfo;
    private WifiInfo2 wifiInfo;
    private DeviceInfo2 deviceInfo;
    private ThroughputInfo throughputInfo;
    private LocationInfo locationInfo;
    private TrafficInfo trafficInfo;
    private ServiceStateInfo serviceInfo;
    private VideoQualityInfo videoInfo;
    private PlaybackInfo playbackInfo;

    public void setCellInfo(CellInfo2 cellInfo) {
        this.cellInfo = cellInfo;
    }

    public void setWifiInfo(WifiInfo2 wifiInfo) {
        this.wifiInfo = wifiInfo;
    }

    public void setDeviceInfo(DeviceInfo2 deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setThroughputInfo(ThroughputInfo throughputInfo) {
        this.throughputInfo = throughputInfo;
    }

    public void setLocationInfo(LocationInfo locationInfo) {
        this.locationInfo = locationInfo;
    }

    public void setTrafficInfo(TrafficInfo trafficInfo) {
        this.trafficInfo = trafficInfo;
    }

    public void setServiceInfo(ServiceStateInfo serviceInfo) {
        this.serviceInfo = serviceInfo;
    }

    public void setVideoInfo(VideoQualityInfo videoInfo) {
        this.videoInfo = videoInfo;
    }

    public void setPlaybackInfo(PlaybackInfo playbackInfo) {
        this.playbackInfo = playbackInfo;
    }
}
