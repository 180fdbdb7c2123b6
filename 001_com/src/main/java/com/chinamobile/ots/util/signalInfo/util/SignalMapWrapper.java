/*
 * Groups per-network signal readers, keyed by network type, and turns raw signal strings into
 * their entries. One constructor copies a ready map; the other builds CDMA, LTE and GSM readers
 * from a TelephonyManager and hands each signal value to the reader for that signal's network
 * type. Callers then read the map read-only or merge every reader's relative efficiency map into
 * one string map.
 */
package com.chinamobile.ots.util.signalInfo.util;

import android.telephony.TelephonyManager;

import com.chinamobile.ots.util.signalInfo.enums.NetworkType;
import com.chinamobile.ots.util.signalInfo.enums.Signal;
import com.chinamobile.ots.util.signalInfo.signals.CdmaInfo;
import com.chinamobile.ots.util.signalInfo.signals.GsmInfo;
import com.chinamobile.ots.util.signalInfo.signals.ISignal;
import com.chinamobile.ots.util.signalInfo.signals.LteInfo;

import java.util.Collections;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class SignalMapWrapper {
    private final Map signalMap;

    /**
     * EnumMap's copy constructor throws IllegalArgumentException when given an empty map that is
     * not itself an EnumMap.
     */
    public SignalMapWrapper(Map<NetworkType, ISignal> signalMap) {
        this.signalMap = new EnumMap(signalMap);
    }

    public SignalMapWrapper(String[] sigValues, TelephonyManager tm) {
        signalMap = buildSignalMap(tm, sigValues);
    }

    /**
     * Pairs each Signal constant with the string at the same index in declaration order; if Signal
     * has five constants and sigVals has three, the last two get "N/A", and extra strings past the
     * constant count are ignored.
     */
    private static Map buildSignalMap(TelephonyManager tm, String[] sigVals) {
        Map smap = new EnumMap(NetworkType.class);
        smap.put(NetworkType.CDMA, new CdmaInfo(tm));
        smap.put(NetworkType.LTE, new LteInfo(tm));
        smap.put(NetworkType.GSM, new GsmInfo(tm));

        Signal[] values = Signal.values();
        String value;
        for (int idx = 0; idx < values.length; ++idx) {
            value = "N/A";
            if (idx < sigVals.length)
                value = sigVals[idx];
            ((ISignal) smap.get(values[idx].type())).addSignalValue(values[idx], value);
        }
        return smap;
    }

    /**
     * A live read-only view: it reflects the backing map but rejects writes.
     */
    public Map<NetworkType, ISignal> getNetworkMap() {
        return Collections.unmodifiableMap(signalMap);
    }

    /**
     * Entries are merged in NetworkType order into an insertion-ordered map, so on a shared key a
     * later network's value replaces an earlier one.
     */
    public Map<String, String> getPercentSignalMap(boolean inDb) {
        Map smap = new LinkedHashMap();
        for (Object o : signalMap.entrySet()) {
            Map.Entry sig = (Map.Entry) o;
            smap.putAll(((ISignal) sig.getValue()).getRelativeEfficiencyMap(inDb));
        }
        return smap;
    }

    public boolean hasData() {
        return !signalMap.isEmpty() && signalMap.entrySet().iterator().hasNext();
    }
}
