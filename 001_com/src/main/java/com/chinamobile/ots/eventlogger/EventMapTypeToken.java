/*
 * Gives Gson the HashMap<String, String> type that OTSHybrid.onEvent uses to parse JSON arguments.
 */
package com.chinamobile.ots.eventlogger;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/**
 * 此类为onEvent()用于解析JSON字符串的TypeToken
 */
class EventMapTypeToken extends TypeToken<HashMap<String, String>> {
    final OTSHybrid outerHybrid;

    EventMapTypeToken(OTSHybrid outerHybrid) {
        this.outerHybrid = outerHybrid;
    }
}
