/*
 * Loads a task configuration: parseFile2Cfg reads a whole file into a string, and parseJson2Cfg
 * turns that JSON text into a DNSConfiguration. Both report failure by returning null. The first
 * does so for an unreadable or empty file, the second when the JSON is malformed or a required key
 * is missing.
 */
package com.evrerel.ots.plugin.dns.utils;

import android.text.TextUtils;

import com.evrerel.ots.plugin.doman.DNSConfiguration;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析服务端发来的 json JsonUtils.
 */
public class JsonUtils {
    private static final String TAG = "JsonUtils";

    /**
     * 方法名　parseJson2Cfg
     * 参数　@param jsonText
     * 参数　@return
     * 返回值类型　DNSConfiguration
     * 说明   json解析插件cfg类
     */
    public static DNSConfiguration parseJson2Cfg(String jsonText) {
        OTSLog.e(TAG, jsonText);
        DNSConfiguration dnsConfig = new DNSConfiguration();
        try {
            JSONObject jo = new JSONObject(jsonText);
            // All settings sit under taskitempara and are read as strings, then parsed to int
            // where needed. A missing key throws JSONException and ends the whole parse.
            JSONObject params = jo.getJSONObject("taskitempara");
            String port = params.getString("port");
            String timeout = params.getString("timeout");
            String address = params.getString("addr");
            String repeat = params.getString("repeat");
            String interval = params.getString("taskinterval");
            String addrtype = params.getString("addrtype");
            dnsConfig.setPort(Integer.parseInt(port));
            dnsConfig.setTimeOut(Integer.parseInt(timeout));
            dnsConfig.setUrl(address);
            dnsConfig.setRepeat(Integer.parseInt(repeat));
            dnsConfig.setInterval(Integer.parseInt(interval));
            dnsConfig.setAddrtype(Integer.parseInt(addrtype));
            dnsConfig.setOtsVersionName(null);
        } catch (JSONException e2) {
            OTSLog.e(TAG, "json target key is not found" + e2);
            // Null tells the caller that no usable configuration exists; no partly filled object
            // is returned.
            dnsConfig = null;
        }
        return dnsConfig;
    }

    /**
     * 方法名　parseFile2Cfg
     * 参数　@param filePath
     * 参数　@return
     * 返回值类型　String
     * 说明  json文件路径 里面保存着服务器端发来的json数据
     */
    public static String parseFile2Cfg(String filePath) {
        File f = new File(filePath);
        FileInputStream fileInputStream = null;
        String jsonText = "";
        try {
            fileInputStream = new FileInputStream(f);
            // The buffer is sized from available() and then filled by one read call.
            byte[] b = new byte[fileInputStream.available()];
            fileInputStream.read(b);
            // Decoded with the platform default charset.
            jsonText = new String(b);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    OTSLog.e(TAG, "fileInputStream can not close" + e);
                }
            }
        }
        // An empty result, including the one left after a caught read error, is turned into null
        // so callers test for just one case.
        if (TextUtils.isEmpty(jsonText)) {
            OTSLog.e(TAG, "jsonText is empty");
            jsonText = null;
        }
        return jsonText;
    }
}
