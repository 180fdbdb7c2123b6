/*
 * Stores a reading through SignalInfo and, once both RSRP and RSRQ hold values, recomputes
 * LTE_RSSI after every add.
 */
package com.chinamobile.ots.util.signalInfo.signals;

import android.telephony.TelephonyManager;

import com.chinamobile.ots.util.signalInfo.enums.Signal;

/**
 * LTE readings; RSRQ is kept negative and LTE_RSSI follows as 17 + RSRP - RSRQ.
 */
public class LteInfo extends SignalInfo {

	public LteInfo(TelephonyManager tm) {
		super(tm);
	}

	@Override
	public String addSignalValue(Signal signal, String value) {
		if (signal == Signal.LTE_RSRQ && value != null && value.length() > 0
				&& !"N/A".equals(value) && value.charAt(0) != '-') {
			// E.g. "10" becomes "-10"; null, empty, "N/A" and already negative values pass
			// unchanged.
			value = "-" + value;
		}
		String old = super.addSignalValue(signal, value);
		if (hasValue(Signal.LTE_RSRP) && hasValue(Signal.LTE_RSRQ)) {
			try {
				// E.g. RSRP -95 and RSRQ -10 give 17 - 95 + 10 = -68; a parse failure keeps the
				// previous LTE_RSSI.
				int rssi = 17 + Integer.parseInt(signals.get(Signal.LTE_RSRP))
						- Integer.parseInt(signals.get(Signal.LTE_RSRQ));
				signals.put(Signal.LTE_RSSI, String.valueOf(rssi));
			} catch (NumberFormatException e) {
			}
		}
		return old;
	}
}
