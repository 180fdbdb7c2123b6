/*
 * Gives Gson the HashMap<String, String> type that OTSHybrid.onKVEvent uses to parse JSON
 * arguments.
 */
package com.chinamobile.ots.eventlogger;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/**
 * 此类为onKVEvent()用于解析JSON字符串的TypeToken
 */
class KvEventMapTypeToken extends TypeToken<HashMap<String, String>> {
    final OTSHybrid outerHybrid;

    KvEventMapTypeToken(OTSHybrid outerHybrid) {
        this.outerHybrid = outerHybrid;
    }
}
