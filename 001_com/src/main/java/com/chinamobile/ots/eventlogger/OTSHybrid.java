/*
 * Receives strings from a WebView page and turns them into event log reports. execute takes input
 * that starts with "ots", parses the rest as JSON with functionName and arguments, and calls the
 * matching private method. Each such method converts the arguments into a string map, tags it as
 * an HTML event and passes it to EventLogManager.report. The application context is kept
 * statically and replaced on each getInstance call with a non-null context.
 */
package com.chinamobile.ots.eventlogger;

import android.content.Context;
import android.webkit.WebView;

import com.google.gson.Gson;

import java.lang.reflect.Method;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * OTSHybird类,用来解析WebView传过来的参数，并根据参数调用相应的方法。
 *
 */

public class OTSHybrid {
    private OTSHybrid() {
    }

    private static class InstanceHolder {
        private static final OTSHybrid INSTANCE = new OTSHybrid();
    }

    private static Context mContext = null;

    /**
     * 单例模式，保证只构造一次实例
     *
     * @param context
     * @return
     */
    public static OTSHybrid getInstance(Context context) {
        if (context != null) {
            mContext = context.getApplicationContext();
        }
        return InstanceHolder.INSTANCE;
    }

    /**
     * 解析Webview url传过来的参数并调用本地打点方法
     * 
     * @param jsonStr
     * @param tag
     * @throws Exception
     */
    public void execute(String jsonStr, WebView tag) throws Exception {
        // Input without the prefix is ignored silently. For example, a string starting with "ots"
        // then any one character, then {"functionName":"onKVEvent","arguments":{"k":"v"}}, reaches
        // onKVEvent with {"k":"v"}.
        if (jsonStr.startsWith("ots")) {
            // 去掉前缀"ots"及其后一个字符
            jsonStr = jsonStr.substring(4);
            JSONObject jsonObject = new JSONObject(jsonStr);
            String functionName = jsonObject.getString("functionName");
            JSONObject arguments = jsonObject.getJSONObject("arguments");

            if (functionName.equals("onEvent")) {
                onEvent(arguments);
            } else {
                // Any other name is looked up as a private method taking one JSONObject; an
                // unknown name throws NoSuchMethodException to the caller.
                Method m = OTSHybrid.class.getDeclaredMethod(functionName,
                        JSONObject.class);
                m.setAccessible(true);
                m.invoke(OTSHybrid.getInstance(mContext), arguments);
            }
        }
    }

    /**
     * 打带参数打点（I类）
     * 
     * @param jsonObj
     * @throws JSONException
     */
    private void onEvent(JSONObject jsonObj) throws JSONException {
        Gson gson = new Gson();
        HashMap<String, String> map = gson.fromJson(jsonObj.toString(),
                new EventMapTypeToken(this).getType());
        // Overwrites any EVENT_LOG_TYPE the page sent, so web events are always tagged TYPE_HTML.
        map.put("EVENT_LOG_TYPE", "TYPE_HTML");
        EventLogManager.report(map);
    }

    /**
     * 打带参数打点（II类），通过反射调用
     * 
     * @param jsonObj
     * @throws JSONException
     */
    private @SuppressWarnings("unused") void onKVEvent(JSONObject jsonObj)
            throws JSONException {
        Gson gson = new Gson();
        HashMap<String, String> map = gson.fromJson(jsonObj.toString(),
                new KvEventMapTypeToken(this).getType());
        map.put("EVENT_LOG_TYPE", "TYPE_HTML");
        EventLogManager.report(map);
    }

}
