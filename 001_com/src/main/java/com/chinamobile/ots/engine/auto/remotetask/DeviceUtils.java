/*
 * Builds the JSON report for one device. convertDeviceBeanToJson copies fields of a DeviceInfo2
 * and a DeviceStatusLog into two flat maps under fixed keys, nests them as "deviceinfo" and
 * "devicelog", and serializes the result with Gson. convertDateToString formats the timestamps of
 * both inputs the same way and is public for other callers too.
 */
package com.chinamobile.ots.engine.auto.remotetask;

import com.chinamobile.ots.collect.DeviceState;
import com.chinamobile.ots.device.DeviceInfo2;
import com.chinamobile.ots.util.jcommon.MD5Builder;
import com.google.gson.Gson;

import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class DeviceUtils {

    /**
     * Returns null unless both arguments are non-null; otherwise returns a JSON object with
     * exactly two members, "deviceinfo" and "devicelog". Keys such as "device_cpu" and
     * "device_memory" appear in both inner maps without clashing, because each map becomes its own
     * object.
     */
    public static String convertDeviceBeanToJson(DeviceInfo2 deviceInfo, DeviceStatusLog deviceStatusLog) {
        String json = null;
        if (deviceInfo != null && deviceStatusLog != null) {
            Map<String, Object> deviceInfoMap = new HashMap<String, Object>();
            Map<String, Object> deviceLogMap = new HashMap<String, Object>();
            deviceInfoMap.put("authkey", deviceInfo.getAuthKey());
            deviceInfoMap.put("device_model", deviceInfo.getModel());
            deviceInfoMap.put("device_info", deviceInfo.getInfo());
            deviceInfoMap.put("device_type", deviceInfo.getType());
            deviceInfoMap.put("device_firm", deviceInfo.getManufacturer());
            deviceInfoMap.put("device_belong", deviceInfo.getBelong());
            deviceInfoMap.put("device_os", deviceInfo.getOs());
            deviceInfoMap.put("device_os_ver", deviceInfo.getOsVersion());
            deviceInfoMap.put("device_imei", deviceInfo.getImei());
            // 获得APPID并做MD5，失败时保留原值
            String md5AppId = DeviceState.getInstance().getAppInfo().getAppId();
            // The app id is read from DeviceState, not from the deviceInfo argument. Only
            // NoSuchAlgorithmException is caught here, so any other exception from getMD5
            // propagates out of this method.
            try {
                md5AppId = MD5Builder.getMD5(md5AppId);
            } catch (NoSuchAlgorithmException e) {
            }
            deviceInfoMap.put("appid", md5AppId);
            deviceInfoMap.put("device_mac", deviceInfo.getMac());
            deviceInfoMap.put("device_hw_ver", deviceInfo.getHardwareVersion());
            deviceInfoMap.put("device_fw_ver", deviceInfo.getFirmwareVersion());
            deviceInfoMap.put("device_bb_ver", deviceInfo.getBasebandVersion());
            deviceInfoMap.put("device_resolution", deviceInfo.getDistinguish());
            deviceInfoMap.put("device_cpu", deviceInfo.getCpu());
            deviceInfoMap.put("device_memory", deviceInfo.getMemory());
            deviceInfoMap.put("device_img", deviceInfo.getImg());
            deviceInfoMap.put("more_info", deviceInfo.getMoreInfo());
            // A null last-update time becomes an empty string through convertDateToString, not a
            // JSON null.
            deviceInfoMap.put("last_update_time", convertDateToString(deviceInfo.getLastUpdateTime()));
            // This key holds the same literal in every report regardless of deviceInfo.getType(),
            // which is sent separately as "device_type".
            deviceInfoMap.put("type", "MOBILE_ANDROID");

            // 设备监控日志
            deviceLogMap.put("device_status", deviceStatusLog.getDeviceState());
            deviceLogMap.put("network_operation", deviceStatusLog.getOperator());
            deviceLogMap.put("test_status", deviceStatusLog.getTestState());
            deviceLogMap.put("test_info", deviceStatusLog.getTestInfo());
            deviceLogMap.put("test_type", deviceStatusLog.getTestType());
            deviceLogMap.put("task_id", deviceStatusLog.getTaskID());
            deviceLogMap.put("test_case_id", deviceStatusLog.getCaseID());
            deviceLogMap.put("network_apn", deviceStatusLog.getApn());
            deviceLogMap.put("network_ipv4", deviceStatusLog.getIpv4());
            deviceLogMap.put("network_ipv6", deviceStatusLog.getIpv6());
            deviceLogMap.put("device_imsi", deviceStatusLog.getImsi());
            deviceLogMap.put("device_tmis", deviceStatusLog.getMtmsi());
            deviceLogMap.put("network_current_port", deviceStatusLog.getCurrentPort());
            deviceLogMap.put("wireless_pci", deviceStatusLog.getPci());
            deviceLogMap.put("wireless_tm", deviceStatusLog.getTm());
            deviceLogMap.put("wireless_tac", deviceStatusLog.getTac());
            deviceLogMap.put("wireless_sinr", deviceStatusLog.getSinr());
            deviceLogMap.put("wireless_rsrp", deviceStatusLog.getRsrp());
            deviceLogMap.put("wireless_cell_id", deviceStatusLog.getCellId());
            deviceLogMap.put("wireless_n_cell_id", deviceStatusLog.getnCellId());
            deviceLogMap.put("device_cpu", deviceStatusLog.getCpu());
            deviceLogMap.put("device_memory", deviceStatusLog.getMemory());
            deviceLogMap.put("device_io", deviceStatusLog.getIo());
            deviceLogMap.put("device_battery", deviceStatusLog.getBattery());
            // These object fields are converted with toString() and replaced by an empty string
            // when null, so each of these keys carries a string value.
            deviceLogMap.put("device_ischarging", deviceStatusLog.getIsCharging() == null ? "" : deviceStatusLog.getIsCharging().toString());
            deviceLogMap.put("device_run_apps", deviceStatusLog.getRunApps() == null ? "" : deviceStatusLog.getRunApps().toString());
            deviceLogMap.put("device_longitude", deviceStatusLog.getLongitude() == null ? "" : deviceStatusLog.getLongitude().toString());
            deviceLogMap.put("device_latitude", deviceStatusLog.getLatitude() == null ? "" : deviceStatusLog.getLatitude().toString());
            deviceLogMap.put("device_height", deviceStatusLog.getHeight() == null ? "" : deviceStatusLog.getHeight().toString());
            deviceLogMap.put("device_velocity", deviceStatusLog.getVelocity() == null ? "" : deviceStatusLog.getVelocity().toString());
            deviceLogMap.put("update_time", convertDateToString(deviceStatusLog.getUpdateTime()));

            // Gson serializes HashMaps here, so the key order in the JSON text is not fixed and
            // readers should look members up by name.
            Map<String, Map<String, Object>> map = new HashMap<String, Map<String, Object>>();
            map.put("deviceinfo", deviceInfoMap);
            map.put("devicelog", deviceLogMap);
            Gson gson = new Gson();
            json = gson.toJson(map).toString();
        }
        return json;
    }

    /**
     * 将Date转换成String
     * 
     * @param date Date
     * @return 格式化后的时间，date为null时返回空串
     */
    public static String convertDateToString(Date date) {
        // The pattern uses a 24-hour clock (HH) and gives 19-character strings in the JVM default
        // time zone. A new SimpleDateFormat is built on each call, so no formatter instance is
        // shared between callers. Locale.UK keeps the output independent of the default locale.
        String dateFormat = "yyyy-MM-dd HH:mm:ss";
        try {
            if (date == null) {
                return "";
            } else {
                SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.UK);
                return sdf.format(date);
            }
        } catch (Exception e) {
            // Any formatting failure is rethrown unchecked with the original exception as its
            // cause, so convertDeviceBeanToJson fails instead of returning a partial report.
            throw new RuntimeException(e);
        }
    }
}
