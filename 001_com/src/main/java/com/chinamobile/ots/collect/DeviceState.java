/*
 * Holds one shared snapshot of the device, with each kind of value kept in its own way. Fixed
 * identity is read once in init. Cell and SIM values are read from the system on each getter call.
 * The signal reading is pushed in by DataCollector's callback, and the location merges GPS fields
 * from the helper on read. The probe record and IP look-up result are slots that callers fill. The
 * nested classes are inner (non-static), so CellInfo and SimInfo use the outer context field,
 * which stays null until init has run.
 */
package com.chinamobile.ots.collect;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.chinamobile.ots.config.AppPaths;
import com.chinamobile.ots.util.common.CellUtil;
import com.chinamobile.ots.util.common.ComponentUtil;
import com.chinamobile.ots.util.common.DeviceInfoUtil;
import com.chinamobile.ots.util.common.DevicestandbyManager;
import com.chinamobile.ots.util.gps.AndroidLocationUtil;
import com.chinamobile.ots.util.gps.LocationData;

/**
 * What the SDK knows about the device at the moment: probe (user) info, app and device
 * identity, location, cell, signal, SIM and the IP look-up result. DataCollector fills it.
 */
public class DeviceState {

    /**
     * Created on the first getInstance call; the synchronized accessor keeps it to a single
     * instance.
     */
    private static DeviceState instance = null;

    /**
     * Set by init and null until then; SimInfo and getNetworkInfo check for null, and CellInfo
     * passes it to CellUtil as it stands.
     */
    private Context context;
    private final ProbeInfo probeInfo = new ProbeInfo();
    private final DeviceInfo deviceInfo = new DeviceInfo();
    private final AppInfo appInfo = new AppInfo();
    private final CellInfo cellInfo = new CellInfo();
    private final SignalInfo signalInfo = new SignalInfo();
    private final SimInfo simInfo = new SimInfo();
    /**
     * Can be replaced through setLocation; getLocation copies GPS fields into whichever object is
     * current at the time.
     */
    private LocationData location = new LocationData();
    private NetworkMetrics metrics = new NetworkMetrics();
    private AndroidLocationUtil locator;

    private DeviceState() {
    }

    public static synchronized DeviceState getInstance() {
        if (instance == null) {
            instance = new DeviceState();
        }
        return instance;
    }

    /** Reads the device and app identity once; cell and SIM values are read on each call. */
    void init(Context context) {
        // Keeping the application context rather than the caller's stops the singleton from
        // holding an Activity alive.
        this.context = context.getApplicationContext();
        deviceInfo.imei = DeviceInfoUtil.getIMEI(this.context);
        deviceInfo.mac = DeviceInfoUtil.getMacAddress(this.context);
        deviceInfo.model = Build.MODEL;
        deviceInfo.manufacturer = Build.MANUFACTURER;
        deviceInfo.hardwareVersion = Build.HARDWARE;
        deviceInfo.cpu = DeviceInfoUtil.getCpuName();
        deviceInfo.resolution = DeviceInfoUtil.getResolution(this.context);
        deviceInfo.osRelease = Build.VERSION.RELEASE;
        // The package name fills both appId and identifier.
        String pkg = this.context.getPackageName();
        appInfo.appId = pkg;
        appInfo.identifier = pkg;
        appInfo.version = AppPaths.version;
        appInfo.versionName = ComponentUtil.getAPPVersionName(this.context, pkg);
        appInfo.revision = ComponentUtil.getSelfRevision(this.context);
    }

    public ProbeInfo getProbeInfo() {
        return probeInfo;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }

    public CellInfo getCellInfo() {
        return cellInfo;
    }

    public SignalInfo getSignalInfo() {
        return signalInfo;
    }

    public SimInfo getSimInfo() {
        return simInfo;
    }

    /**
     * The location. The latest GPS fix (when DataCollector runs one) is copied in; province, city
     * and address come from the IP look-up or the user and are kept.
     */
    public LocationData getLocation() {
        // With no locator attached (DataCollector.init not run), the stored location is returned
        // unchanged.
        if (locator != null) {
            LocationData fix = locator.getLocationData();
            // The fix is copied field by field rather than adopted, so province, city and address
            // on the stored object are kept. A fix whose latitude is -1 is not copied, which
            // leaves the stored position as it was. The identity check skips the copy when both
            // references are the same object, as after setLocation was given the helper's own
            // object.
            if (fix != location && fix.latitude != -1) {
                location.latitude = fix.latitude;
                location.longitude = fix.longitude;
                location.speed = fix.speed;
                location.altitude = fix.altitude;
                location.direction = fix.direction;
                location.radius = fix.radius;
                location.satelliteNumber = fix.satelliteNumber;
                location.time = fix.time;
                location.provider = fix.provider;
            }
        }
        return location;
    }

    void setLocator(AndroidLocationUtil locator) {
        this.locator = locator;
    }

    /**
     * The old object stops receiving GPS updates; later getLocation calls copy fixes into the new
     * one.
     */
    public void setLocation(LocationData location) {
        this.location = location;
    }

    public NetworkMetrics getMetrics() {
        return metrics;
    }

    public void setMetrics(NetworkMetrics metrics) {
        this.metrics = metrics;
    }

    /** The standby snapshot; null until DataCollector has started. */
    public DevicestandbyManager.NetworkInfo getNetworkInfo() {
        // The check is on the context that init sets, so a snapshot is asked for once
        // DataCollector.init has run, even before start.
        return context == null ? null : DevicestandbyManager.getInstance().getNetworkInfo();
    }

    /**
     * The probe (user) record. The platform's probe fields are general slots; the user details
     * are kept in them as follows: phone number in deviceId, province in hostName, city in
     * macAddress, district in ipAddress, description in model, user role in manufacturer, address
     * in osVersion, manual location in appVersion, manual ISP in serialNumber and broadband phone
     * number in firmware.
     */
    public class ProbeInfo {
        private String deviceId;
        private String hostName;
        private String macAddress;
        private String ipAddress;
        private String model;
        private String manufacturer;
        private String osVersion;
        private String appVersion;
        private String serialNumber;
        private String firmware;
        private String resolution;
        private String channelId;
        private String appId;

        public String getDeviceId() { return deviceId; }
        public void setDeviceId(String v) { deviceId = v; }
        public String getHostName() { return hostName; }
        public void setHostName(String v) { hostName = v; }
        public String getMacAddress() { return macAddress; }
        public void setMacAddress(String v) { macAddress = v; }
        public String getIpAddress() { return ipAddress; }
        public void setIpAddress(String v) { ipAddress = v; }
        public String getModel() { return model; }
        public void setModel(String v) { model = v; }
        public String getManufacturer() { return manufacturer; }
        public void setManufacturer(String v) { manufacturer = v; }
        public String getOsVersion() { return osVersion; }
        public void setOsVersion(String v) { osVersion = v; }
        public String getAppVersion() { return appVersion; }
        public void setAppVersion(String v) { appVersion = v; }
        public String getSerialNumber() { return serialNumber; }
        public void setSerialNumber(String v) { serialNumber = v; }
        public String getFirmware() { return firmware; }
        public void setFirmware(String v) { firmware = v; }
        public String getResolution() { return resolution; }
        public void setResolution(String v) { resolution = v; }
        public String getChannelId() { return channelId; }
        public void setChannelId(String v) { channelId = v; }
        public String getAppId() { return appId; }
        public void setAppId(String v) { appId = v; }

        /**
         * setPhoneNum and setPhoneNumber both write deviceId, so the last call of either wins and
         * getDeviceId returns the phone number.
         */
        public void setPhoneNum(String v) { deviceId = v; }
        public void setPhoneNumber(String v) { deviceId = v; }
        /**
         * Each named setter overwrites a general slot shared with a plain setter. For example,
         * setHostName("x") followed by setProvince("y") leaves getHostName() returning "y".
         */
        public void setProvince(String v) { hostName = v; }
        public void setCity(String v) { macAddress = v; }
        public void setDistrict(String v) { ipAddress = v; }
        public void setDescription(String v) { model = v; }
        public void setUserRole(String v) { manufacturer = v; }
        public void setAddress(String v) { osVersion = v; }
        public void setLocationManual(String v) { appVersion = v; }
        public void setIspManual(String v) { serialNumber = v; }
        public void setBroadbandPhoneNumber(String v) { firmware = v; }
    }

    public class DeviceInfo {
        /**
         * There are no setters; the outer init writes these private fields directly, which Java
         * allows from the enclosing class.
         */
        private String imei;
        private String mac;
        private String model;
        private String manufacturer;
        private String hardwareVersion;
        private String cpu;
        private String resolution;
        private String osRelease;

        public String getImei() { return imei; }
        public String getMac() { return mac; }
        /** The MAC address, as the report's network block names it. */
        public String getMetrics() { return mac; }
        public String getModel() { return model; }
        public String getManufacturer() { return manufacturer; }
        public String getHardwareVersion() { return hardwareVersion; }
        public String getCpu() { return cpu; }
        public String getResolution() { return resolution; }
        public String getOsRelease() { return osRelease; }
    }

    public class AppInfo {
        private String appId;
        private String identifier;
        private String version;
        private String versionName;
        /**
         * Starts as the empty string rather than null until init writes it; getBuildName returns
         * this same field.
         */
        private String revision = "";

        /** The app's package name. */
        public String getAppId() { return appId; }
        public String getIdentifier() { return identifier; }
        /** The SDK (probe) version. */
        public String getVersion() { return version; }
        /** The app's own version name. */
        public String getVersionName() { return versionName; }
        public String getRevision() { return revision; }
        public String getBuildName() { return revision; }
    }

    /** Serving cell, read when asked. */
    public class CellInfo {
        /**
         * Each getter asks CellUtil with the outer context at call time, so values follow cell
         * changes without any update step.
         */
        public String getLac() { return CellUtil.getLac(context); }
        public String getCid() { return CellUtil.getCid(context); }
        public String getBid() { return CellUtil.getBID(context); }
        public String getCi() { return CellUtil.getCi(context); }
        public String getPci() { return CellUtil.getPci(context); }
        public String getTac() { return CellUtil.getTac(context); }
    }

    /** The latest signal reading, "N/A" until DataCollector has one. */
    public class SignalInfo {
        private String gsmSignal = "N/A";
        private String lteSignal = "N/A";
        private String lteSinr = "N/A";
        private String cdmaRssi = "N/A";

        public String getGsmSignal() { return gsmSignal; }
        public String getLteSignal() { return lteSignal; }
        /**
         * getLteSignal and getLteRsrp both return the RSRP reading.
         */
        public String getLteRsrp() { return lteSignal; }
        public String getLteSinr() { return lteSinr; }
        public String getCdmaRssi() { return cdmaRssi; }

        /**
         * All four values are replaced together, and any null argument becomes "N/A", so the
         * getters never return null. A reading that lacks one value resets that value to "N/A"
         * instead of keeping the old one.
         */
        void update(String gsm, String lteRsrp, String lteSinr, String cdma) {
            gsmSignal = gsm == null ? "N/A" : gsm;
            lteSignal = lteRsrp == null ? "N/A" : lteRsrp;
            this.lteSinr = lteSinr == null ? "N/A" : lteSinr;
            cdmaRssi = cdma == null ? "N/A" : cdma;
        }
    }

    /** SIM state and operator code, read when asked. */
    public class SimInfo {
        /**
         * The service is fetched from the context on each call; it is null before init, and both
         * getters then return "".
         */
        private TelephonyManager tm() {
            return context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        }

        public String getSimState() {
            TelephonyManager tm = tm();
            // The int state is turned into its decimal text; for example, 5 becomes "5".
            return tm == null ? "" : String.valueOf(tm.getSimState());
        }

        public String getSimOperator() {
            TelephonyManager tm = tm();
            return tm == null ? "" : tm.getSimOperator();
        }
    }

    /**
     * The IP look-up result. Its slots hold: ipAddress the city, operator the country,
     * networkType the detail, rssi the public IP, bssid the ISP, frequency the port, ssid the
     * province, linkSpeed the update time.
     */
    public class NetworkMetrics {
        /**
         * rssi holds the public IP and is exposed three ways (getRssi, getPublicIp,
         * getExternalIp); getIsp reads bssid.
         */
        private String ipAddress;
        private String operator;
        private String networkType;
        private String rssi;
        private String bssid;
        private String frequency;
        private String ssid;
        private String linkSpeed;

        public void setIpAddress(String v) { ipAddress = v; }
        public void setOperator(String v) { operator = v; }
        public void setNetworkType(String v) { networkType = v; }
        public void setRssi(String v) { rssi = v; }
        public void setBssid(String v) { bssid = v; }
        public void setFrequency(String v) { frequency = v; }
        public void setSsid(String v) { ssid = v; }
        public void setLinkSpeed(String v) { linkSpeed = v; }

        public String getRssi() { return rssi; }
        public String getPublicIp() { return rssi; }
        public String getExternalIp() { return rssi; }
        public String getIsp() { return bssid; }
    }
}
