/*
 * Wraps a Baidu LocationClient to get periodic fixes, store the latest fix in shared preferences
 * and push user and location details through OTSSdk. Callers get the singleton and call init with
 * a context, which builds the client and listener and applies options. They then call
 * registerListener and start; both do nothing if init has not run. Each fix reaches
 * LocationReceiver.onReceiveLocation, which writes coordinates and the address to preferences and
 * then calls uploadLocation. uploadLocation reads those preferences back into a map for
 * OTSSdk.saveUserInfo.
 */
package com.chinamobile.ots.homebb.util;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.chinamobile.ots.core.OTSSdk;
import com.chinamobile.ots.homebb.model.LocationInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 系统定位服务接口。
 * 
 * 
 */
public class LocationHelper {

    /**
     * These expose the SDK's location modes; setupOptions uses HIGH_ACCURACY.
     */
    public static final LocationClientOption.LocationMode HIGH_ACCURACY = LocationClientOption.LocationMode.Hight_Accuracy;
    public static final LocationClientOption.LocationMode BATTERY_SAVING = LocationClientOption.LocationMode.Battery_Saving;
    public static final LocationClientOption.LocationMode DEVICE_SENSORS = LocationClientOption.LocationMode.Device_Sensors;

    private static LocationHelper instance;

    private Context context;
    private LocationClient locationClient;
    private LocationInfo locationInfo;
    private LocationReceiver locationListener;

    /**
     * Double-checked creation under the class lock, so concurrent first calls share one object.
     * That object stays unconfigured until init is called.
     */
    public static LocationHelper getInstance() {
        if (instance == null) {
            synchronized (LocationHelper.class) {
                if (instance == null) {
                    instance = new LocationHelper();
                }
            }
        }
        return instance;
    }

    private LocationHelper() {
    }

    /**
     * Each call replaces the client, listener and info, and does not stop a client created
     * earlier. The return value is the singleton, which is this object when it was obtained
     * through getInstance.
     */
    public LocationHelper init(Context context) {
        this.context = context;
        locationListener = new LocationReceiver();
        locationClient = new LocationClient(context);
        this.locationInfo = new LocationInfo();
        setupOptions();
        LocationHelper helper = getInstance();
        return helper;
    }

    /**
     * Does nothing until init has created both the client and the listener.
     */
    public void registerListener() {
        if (locationClient != null && locationListener != null) {
            locationClient.registerLocationListener(locationListener);
        }
    }

    public void start() {
        if (locationClient != null) {
            locationClient.start();
        }
    }

    /**
     * Requests high-accuracy fixes in bd09ll coordinates, one every 5000 ms, with the address
     * included. This must run after locationClient is assigned, which init ensures.
     */
    private void setupOptions() {
        LocationClientOption option = new LocationClientOption();
        // 设置定位模式
        option.setLocationMode(HIGH_ACCURACY);
        // 返回的定位结果是百度经纬度
        option.setCoorType("bd09ll");
        // 设置发起定位请求的间隔时间为5000ms
        option.setScanSpan(5000);
        // 定位结果包含地址信息
        option.setIsNeedAddress(true);
        locationClient.setLocOption(option);
    }

    private void setLocationInfo(LocationInfo info) {
        this.locationInfo = info;
    }

    /**
     * Each field comes from preferences with a default; a missing "Location_Addr" is sent as "--".
     * Some keys are renamed on the way, for example "ADSLStyle" is sent as "Description" with
     * default "0", and province and city fall back to a fixed string.
     */
    public static void uploadLocation(Context context) {
        Map<String, String> locationInfos = new HashMap<String, String>();
        locationInfos.put("Location_Addr", PrefsUtil.getString(context, "Location_Addr", "--"));
        locationInfos.put("Location_Province", PrefsUtil.getString(context, "province", "\u5317\u4eac"));
        locationInfos.put("Location_City", PrefsUtil.getString(context, "city", "\u5317\u4eac"));
        locationInfos.put("Description", PrefsUtil.getString(context, "ADSLStyle", "0"));
        locationInfos.put("ISP_Manual", PrefsUtil.getString(context, "ADSLUser", "--"));
        locationInfos.put("PhoneNumber_Broadband", PrefsUtil.getString(context, "ADSLUserPhone", "--"));
        locationInfos.put("Phone_Number", PrefsUtil.getString(context, "phone", "--"));
        locationInfos.put("Location_Manual", PrefsUtil.getString(context, "UserTestAddress", "--"));

        OTSSdk.saveUserInfo(locationInfos);
    }

    /**
     * 
     * 实现实时位置回调监听
     */
    public class LocationReceiver implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // A new LocationInfo is built for each fix. GPS fixes add speed, satellite count,
            // address and direction. Network fixes add the address and operators. Other fix types
            // keep only the common fields.
            LocationInfo info = new LocationInfo();
            info.time = location.getTime();
            info.latitude = location.getLatitude();
            info.longitude = location.getLongitude();
            info.radius = location.getRadius();
            info.sourceType = location.getProvince();
            info.description = location.getCity();
            if (location.getLocType() == BDLocation.TypeGpsLocation) {
                info.speed = location.getSpeed();
                info.satelliteNumber = location.getSatelliteNumber();
                info.addrStr = location.getAddrStr();
                info.direction = location.getDirection();
            } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
                info.addrStr = location.getAddrStr();
                info.operators = location.getOperators();

            }
            // Preferences are written before the upload so uploadLocation reads this fix's
            // address. LAT_LON puts longitude first, separated by a space, for example "116.4
            // 39.9".
            PrefsUtil.putString(context, "Location_Addr", location.getAddrStr());
            String LAT_LON = location.getLongitude() + " " + location.getLatitude();
            String LAT = location.getLatitude() + "";
            String LON = location.getLongitude() + "";
            PrefsUtil.putString(context, "LAT_LON", LAT_LON);
            PrefsUtil.putString(context, "LAT", LAT);
            PrefsUtil.putString(context, "LON", LON);
            // For non-GPS fixes info.speed is never assigned here, so the stored value is the
            // field's initial value.
            PrefsUtil.putString(context, "GPS_SPEED", info.speed + "");
            setLocationInfo(info);
            // Runs once for every fix received, so the upload repeats with each location update.
            LocationHelper.uploadLocation(context);
        }

    }
}
