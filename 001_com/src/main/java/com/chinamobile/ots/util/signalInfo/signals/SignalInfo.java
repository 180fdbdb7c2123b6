/*
 * Keeps one string reading per Signal and turns the readings into percentages; subclasses override
 * addSignalValue, call super to store, then derive extra readings from the map.
 */
package com.chinamobile.ots.util.signalInfo.signals;

import android.telephony.TelephonyManager;

import com.chinamobile.ots.util.signalInfo.enums.Signal;

import java.util.Collections;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Shared part of CdmaInfo, GsmInfo and LteInfo (the counterpart of
 * com.evrerel.signal.metrics.BaseMetricSource).
 */
abstract class SignalInfo implements ISignal {

	protected final TelephonyManager tm;
	/**
	 * EnumMap iterates in Signal declaration order, so the efficiency map lists signals in that
	 * order.
	 */
	protected final Map<Signal, String> signals = new EnumMap<Signal, String>(Signal.class);

	SignalInfo(TelephonyManager tm) {
		this.tm = tm;
	}

	@Override
	public String addSignalValue(Signal signal, String value) {
		// Ec/Io and SNR arrive in tenths
		if (signal == Signal.CDMA_ECIO || signal == Signal.EVDO_ECIO || signal == Signal.LTE_SNR) {
			value = toTenths(value);
		}
		return signals.put(signal, value);
	}

	@Override
	public Map<Signal, String> getSignals() {
		// A read-only view: it shows later adds but cannot be changed by callers.
		return Collections.unmodifiableMap(signals);
	}

	@Override
	public Map<String, String> getRelativeEfficiencyMap(boolean relative) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		for (Map.Entry<Signal, String> entry : signals.entrySet()) {
			map.put(entry.getKey().name(), toPercent(entry.getKey(), entry.getValue(), relative));
		}
		return map;
	}

	protected boolean hasValue(Signal signal) {
		String value = signals.get(signal);
		return value != null && value.length() > 0 && !"N/A".equals(value);
	}

	static String toTenths(String value) {
		if (value != null && value.length() > 0 && !"N/A".equals(value)) {
			try {
				// Integer division truncates toward zero, so "-125" becomes "-12"; text that is
				// not a number becomes "N/A".
				value = String.valueOf(Integer.parseInt(value) / 10);
			} catch (NumberFormatException e) {
				value = "N/A";
			}
		}
		return value;
	}

	static String toPercent(Signal signal, String value, boolean relative) {
		if (value == null || "N/A".equals(value)) {
			return "";
		}
		float logicVal;
		try {
			// The sign is dropped and norm added: LTE_RSRP -95 gives 95 - 44 = 51.
			logicVal = Math.abs(Integer.parseInt(value)) + signal.norm();
		} catch (NumberFormatException e) {
			return "";
		}
		boolean ascending = signal.best() > signal.worst();
		// Only descending, fudged readings are boosted: for that RSRP (worst 76), strict gives
		// (76-51)/76 = 33%, relative adds (76-51)/100 for 58%.
		float additive = (relative && signal.fudged() > 0 && !ascending)
				? (signal.worst() - logicVal) / 100F : 0F;
		float infoVal = ascending ? logicVal / signal.best() + additive
				: (signal.worst() - logicVal) / signal.worst() + additive;
		// Rounded and clamped to 0..100; ascending GSM strength 20 gives 20/31 = 65%.
		int percent = Math.max(0, Math.min(100, Math.round(infoVal * 100F)));
		return percent + "%";
	}
}
