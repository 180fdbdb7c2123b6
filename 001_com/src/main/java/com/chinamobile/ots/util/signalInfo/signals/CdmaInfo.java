/*
 * Adds nothing to SignalInfo, so CDMA readings are stored and scaled there.
 */
package com.chinamobile.ots.util.signalInfo.signals;

import android.telephony.TelephonyManager;

/**
 * CDMA and EVDO readings.
 */
public class CdmaInfo extends SignalInfo {

	public CdmaInfo(TelephonyManager tm) {
		super(tm);
	}
}
