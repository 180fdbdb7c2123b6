/*
 * Stores a reading through SignalInfo, then recomputes GSM_RSSI from the stored strength after
 * every add, whichever signal was given.
 */
package com.chinamobile.ots.util.signalInfo.signals;

import android.telephony.TelephonyManager;

import com.chinamobile.ots.util.signalInfo.enums.Signal;

/**
 * GSM readings; GSM_RSSI follows the strength as 2*asu - 113 (asu 99 counts as none).
 */
public class GsmInfo extends SignalInfo {

	public GsmInfo(TelephonyManager tm) {
		super(tm);
	}

	@Override
	public String addSignalValue(Signal signal, String value) {
		String old = super.addSignalValue(signal, value);
		if (hasValue(Signal.GSM_SIG_STRENGTH)) {
			int asu = 0;
			try {
				asu = Integer.parseInt(signals.get(Signal.GSM_SIG_STRENGTH));
			} catch (NumberFormatException e) {
			}
			// E.g. asu 20 gives 2*20 - 113 = -73; an unparseable strength leaves asu 0, giving
			// -113.
			int dbm = 2 * asu - 113;
			signals.put(Signal.GSM_RSSI, asu == 99 ? "N/A" : String.valueOf(dbm));
		}
		return old;
	}
}
