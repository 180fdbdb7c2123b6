/*
 * Cleans the raw text in three passes (strip runs of characters other than digits, dashes and
 * spaces, turn numbers matching INVALID_VALUE_PATTERN into "N/A", split on spaces) and keeps an
 * array where index i belongs to the Signal whose value is i.
 */
package com.chinamobile.ots.util.signalInfo.util;

import com.chinamobile.ots.util.signalInfo.enums.Signal;
import com.chinamobile.ots.util.signalInfo.listeners.SignalListener;

import java.util.regex.Pattern;

/**
 * Turns SignalStrength.toString() into one value per Signal (invalid or missing ones "N/A") and
 * hands itself to the listener after each filtering.
 */
public class SignalArrayWrapper {
    private static final Pattern INVALID_VALUE_PATTERN = Pattern
            .compile("-1\\b|-?99\\b|0x[\\d]+|-?[4-9][0-9]{3,}|-?[0-9]{4,}");
    private static final Pattern TEXT_PATTERN = Pattern.compile("\\s?[^- \\d]+",
            Pattern.CASE_INSENSITIVE);
    private static final Pattern SPACE_PATTERN = Pattern.compile(" +");

    private final SignalListener.UpdateSignal updateListener;
    private String[] filteredArray = new String[0];

    /**
     * The listener is stored before filterSignals runs, because the first filtering already hands
     * this object to it.
     */
    public SignalArrayWrapper(String rawSignal, SignalListener.UpdateSignal updateListener) {
        this.updateListener = updateListener;
        filterSignals(rawSignal);
    }

    /**
     * Final because the constructor calls it; an override would run on a half-built object.
     */
    public final void filterSignals(String rawSignal) {
        String[] parsed = SPACE_PATTERN.split(INVALID_VALUE_PATTERN.matcher(
                TEXT_PATTERN.matcher(rawSignal).replaceAll("").trim()).replaceAll("N/A"));
        // Padded or cut to one entry per Signal: 10 parsed values leave indexes 10 to 14 as "N/A",
        // and extra values are dropped.
        String[] values = (String[]) Arrays.copyOf(parsed, Signal.values().length, String[].class);
        for (int i = parsed.length; i < values.length; i++) {
            values[i] = "N/A";
        }
        filteredArray = values;
        if (updateListener != null) {
            updateListener.setData(this);
        }
    }

    public String[] getFilteredArray() {
        // A copy, so callers cannot change the stored values.
        return (String[]) Arrays.copyOf(filteredArray, filteredArray.length, String[].class);
    }
}
