/*
 * Listens for signal-strength changes and turns each parsed update into nine info holders
 * delivered as one snapshot. startListening registers a SignalStrengthListener with this object as
 * its callback, then calls SignalMetrics.init(). Each onSignalParsed replaces dataSource with a
 * MetricsCollector over the parsed values. If a SnapshotListener is set, it then builds every
 * holder and hands them over together. The build methods can also be called directly, but before
 * the first update or after stopListening they return holders still filled with "N/A".
 * stopListening unregisters, drops the source and listener, and clears SignalMetrics.
 */
package com.evrerel.phoneinfo;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.evrerel.signal.listener.SignalStrengthListener;
import com.evrerel.signal.model.InfoKey;
import com.evrerel.signal.model.RadioType;
import com.evrerel.signal.model.SignalMetrics;
import com.evrerel.signal.parse.MetricsCollector;
import com.evrerel.signal.parse.SignalParser;

import java.util.Map;

public class PhoneInfoCollector implements SignalStrengthListener.SignalCallback {
    private TelephonyManager telephonyManager = null;
    private Context context = null;
    private SignalStrengthListener phoneStateMonitor = null;
    /**
     * Replaced on every non-null parse. It is null until the first update and again after
     * stopListening, which is why the build methods then return defaults.
     */
    private MetricsCollector dataSource = null;
    /**
     * Cleared by stopListening, so after restarting a caller must set it again to keep receiving
     * snapshots.
     */
    private SnapshotListener listener = null;

    /**
     * Requires a non-null context; the telephony service is fetched here, dropped again in
     * stopListening and fetched again in startListening.
     */
    public PhoneInfoCollector(Context context) {
        this.context = context;
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public void setSnapshotListener(SnapshotListener listener) {
        this.listener = listener;
    }

    /**
     * Calling this after stopListening fetches telephonyManager again, because stopListening nulls
     * it.
     */
    public void startListening() {
        if (this.telephonyManager == null) {
            this.telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        }
        // A new SignalStrengthListener is created on each start, and stopListening later
        // unregisters this instance.
        phoneStateMonitor = new SignalStrengthListener(this);
        this.telephonyManager.listen(phoneStateMonitor, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
        SignalMetrics.init();
    }

    public void stopListening() {
        // If startListening was never called, the monitor is null and the telephony service is
        // kept. Only the source, the listener and the SignalMetrics state are reset.
        if (this.telephonyManager != null && this.phoneStateMonitor != null) {
            this.telephonyManager.listen(phoneStateMonitor, PhoneStateListener.LISTEN_NONE);
            this.phoneStateMonitor = null;
            this.telephonyManager = null;
        }
        this.dataSource = null;
        this.listener = null;
        SignalMetrics.clear();
    }

    /**
     * Copies five raw CDMA-source values: mcc from cdmaRssi, mnc from cdmaEcio, lac from evdoRssi,
     * cellId from evdoEcio and signal from evdoSnr. A key absent from the map stores null.
     */
    public CellInfo2 buildCellInfo() {
        CellInfo2 cellInfo = new CellInfo2();
        if (dataSource != null) {
            // Throws NullPointerException if no CDMA source is present in the map, since the looked-up
            // source is dereferenced directly.
            Map<InfoKey, String> cdma = dataSource.getSources().get(RadioType.CDMA).getValues();
            if (cdma != null) {
                cellInfo.setMcc(cdma.get(SignalMetrics.cdmaRssi));
                cellInfo.setMnc(cdma.get(SignalMetrics.cdmaEcio));
                cellInfo.setLac(cdma.get(SignalMetrics.evdoRssi));
                cellInfo.setCellId(cdma.get(SignalMetrics.evdoEcio));
                cellInfo.setSignal(cdma.get(SignalMetrics.evdoSnr));
            }
        }
        return cellInfo;
    }

    public ThroughputInfo buildThroughputInfo() {
        ThroughputInfo throughputInfo = new ThroughputInfo();
        if (dataSource != null) {
            // A missing GSM source likewise ends in a NullPointerException here. The holder takes
            // gsmSignalStrength, gsmBitError, gsmRssi and gsmEcio in that order.
            Map<InfoKey, String> gsm = dataSource.getSources().get(RadioType.GSM).getValues();
            if (gsm != null) {
                throughputInfo.setDownloadSpeed(gsm.get(SignalMetrics.gsmSignalStrength));
                throughputInfo.setUploadSpeed(gsm.get(SignalMetrics.gsmBitError));
                throughputInfo.setLatency(gsm.get(SignalMetrics.gsmRssi));
                throughputInfo.setJitter(gsm.get(SignalMetrics.gsmEcio));
            }
        }
        return throughputInfo;
    }

    public ServiceStateInfo buildServiceStateInfo() {
        ServiceStateInfo serviceInfo = new ServiceStateInfo();
        if (dataSource != null) {
            // Reads the raw LTE values, and the same NullPointerException follows if no LTE source
            // is in the map.
            Map<InfoKey, String> lte = dataSource.getSources().get(RadioType.LTE).getValues();
            if (lte != null) {
                serviceInfo.setCallState(lte.get(SignalMetrics.lteSignalStrength));
                serviceInfo.setDataState(lte.get(SignalMetrics.lteRsrp));
                serviceInfo.setRoaming(lte.get(SignalMetrics.lteRsrq));
                String nwOperator = "N/A";
                // The SNR is kept only when it parses to a number below -10 or above -7. "-12" and
                // "5" are kept, while "-8" or "-10" become "N/A". A missing value also ends as
                // "N/A", because parseInt(null) throws the NumberFormatException caught below.
                if (!"N/A".equalsIgnoreCase(lte.get(SignalMetrics.lteSnr))) {
                    try {
                        if (Integer.parseInt(lte.get(SignalMetrics.lteSnr)) < -10 || Integer.parseInt(lte.get(SignalMetrics.lteSnr)) > -7) {
                            nwOperator = lte.get(SignalMetrics.lteSnr);
                        }
                    } catch (NumberFormatException e) {
                        // non-numeric values stay "N/A"
                    }
                }
                serviceInfo.setNetworkOperator(nwOperator);
                serviceInfo.setSignalLevel(lte.get(SignalMetrics.lteCqi));
                serviceInfo.setRegistration(lte.get(SignalMetrics.lteRssi));
            }
        }
        return serviceInfo;
    }

    public WifiInfo2 buildWifiInfo() {
        WifiInfo2 wifiInfo = new WifiInfo2();
        if (dataSource != null) {
            // The formatted map is keyed by each InfoKey's string key, not by the InfoKey itself.
            // This method and buildDeviceInfo read the same CDMA and EVDO keys and differ only in
            // the true or false passed to getFormattedMetrics.
            Map<String, String> formatted = dataSource.getFormattedMetrics(true);
            if (formatted != null) {
                wifiInfo.setSsid(formatted.get(SignalMetrics.cdmaRssi.getKey()));
                wifiInfo.setBssid(formatted.get(SignalMetrics.cdmaEcio.getKey()));
                wifiInfo.setIpAddress(formatted.get(SignalMetrics.evdoRssi.getKey()));
                wifiInfo.setMacAddress(formatted.get(SignalMetrics.evdoEcio.getKey()));
                wifiInfo.setLinkSpeed(formatted.get(SignalMetrics.evdoSnr.getKey()));
            }
        }
        return wifiInfo;
    }

    public DeviceInfo2 buildDeviceInfo() {
        DeviceInfo2 deviceInfo = new DeviceInfo2();
        if (dataSource != null) {
            Map<String, String> formatted = dataSource.getFormattedMetrics(false);
            if (formatted != null) {
                deviceInfo.setOperator(formatted.get(SignalMetrics.cdmaRssi.getKey()));
                deviceInfo.setNetworkType(formatted.get(SignalMetrics.cdmaEcio.getKey()));
                deviceInfo.setImei(formatted.get(SignalMetrics.evdoRssi.getKey()));
                deviceInfo.setImsi(formatted.get(SignalMetrics.evdoEcio.getKey()));
                deviceInfo.setSimSerial(formatted.get(SignalMetrics.evdoSnr.getKey()));
            }
        }
        return deviceInfo;
    }

    public LocationInfo buildLocationInfo() {
        LocationInfo locationInfo = new LocationInfo();
        if (dataSource != null) {
            // Shares the four GSM keys with buildTrafficInfo, which requests the map with false
            // instead of true.
            Map<String, String> formatted = dataSource.getFormattedMetrics(true);
            if (formatted != null) {
                String dd = formatted.get(SignalMetrics.gsmSignalStrength.getKey());
                locationInfo.setLatitude(formatted.get(SignalMetrics.gsmSignalStrength.getKey()));
                locationInfo.setLongitude(formatted.get(SignalMetrics.gsmBitError.getKey()));
                locationInfo.setAltitude(formatted.get(SignalMetrics.gsmRssi.getKey()));
                locationInfo.setAccuracy(formatted.get(SignalMetrics.gsmEcio.getKey()));
            }
        }
        return locationInfo;
    }

    public TrafficInfo buildTrafficInfo() {
        TrafficInfo trafficInfo = new TrafficInfo();
        if (dataSource != null) {
            Map<String, String> formatted = dataSource.getFormattedMetrics(false);
            if (formatted != null) {
                trafficInfo.setRxBytes(formatted.get(SignalMetrics.gsmSignalStrength.getKey()));
                trafficInfo.setTxBytes(formatted.get(SignalMetrics.gsmBitError.getKey()));
                trafficInfo.setRxPackets(formatted.get(SignalMetrics.gsmRssi.getKey()));
                trafficInfo.setTxPackets(formatted.get(SignalMetrics.gsmEcio.getKey()));
            }
        }
        return trafficInfo;
    }

    public VideoQualityInfo buildVideoQualityInfo() {
        VideoQualityInfo videoInfo = new VideoQualityInfo();
        if (dataSource != null) {
            // Shares the six LTE keys with buildPlaybackInfo, which passes false. Each builder
            // makes its own getFormattedMetrics call.
            Map<String, String> formatted = dataSource.getFormattedMetrics(true);
            if (formatted != null) {
                videoInfo.setResolution(formatted.get(SignalMetrics.lteSignalStrength.getKey()));
                videoInfo.setFrameRate(formatted.get(SignalMetrics.lteRsrp.getKey()));
                videoInfo.setBitrate(formatted.get(SignalMetrics.lteRsrq.getKey()));
                videoInfo.setBufferCount(formatted.get(SignalMetrics.lteSnr.getKey()));
                videoInfo.setStallTime(formatted.get(SignalMetrics.lteCqi.getKey()));
                videoInfo.setPlayTime(formatted.get(SignalMetrics.lteRssi.getKey()));
            }
        }
        return videoInfo;
    }

    public PlaybackInfo buildPlaybackInfo() {
        PlaybackInfo playbackInfo = new PlaybackInfo();
        if (dataSource != null) {
            Map<String, String> formatted = dataSource.getFormattedMetrics(false);
            if (formatted != null) {
                playbackInfo.setStartupTime(formatted.get(SignalMetrics.lteSignalStrength.getKey()));
                playbackInfo.setSeekCount(formatted.get(SignalMetrics.lteRsrp.getKey()));
                playbackInfo.setRebufferCount(formatted.get(SignalMetrics.lteRsrq.getKey()));
                playbackInfo.setDroppedFrames(formatted.get(SignalMetrics.lteSnr.getKey()));
                playbackInfo.setAvgBitrate(formatted.get(SignalMetrics.lteCqi.getKey()));
                playbackInfo.setEndTime(formatted.get(SignalMetrics.lteRssi.getKey()));
            }
        }
        return playbackInfo;
    }

    @Override
    public void onSignalParsed(SignalParser parser) {
        // A null parser is ignored, and the previous dataSource stays in place.
        if (parser != null) {
            // The collector is replaced before any holder is built, so every build call below
            // reads this same update. It is replaced even when no listener is set, so the build
            // methods can be polled.
            dataSource = new MetricsCollector(parser.getValues(), this.telephonyManager);
            if (listener != null) {
                PhoneInfoSnapshot snapshot = new PhoneInfoSnapshot();
                snapshot.setCellInfo(buildCellInfo());
                snapshot.setWifiInfo(buildWifiInfo());
                snapshot.setDeviceInfo(buildDeviceInfo());
                snapshot.setThroughputInfo(buildThroughputInfo());
                snapshot.setLocationInfo(buildLocationInfo());
                snapshot.setTrafficInfo(buildTrafficInfo());
                snapshot.setServiceInfo(buildServiceStateInfo());
                snapshot.setVideoInfo(buildVideoQualityInfo());
                snapshot.setPlaybackInfo(buildPlaybackInfo());
                // Delivered synchronously from this callback, after all nine holders have been
                // set.
                listener.onSnapshotReady(snapshot);
            }
        }
    }
}
