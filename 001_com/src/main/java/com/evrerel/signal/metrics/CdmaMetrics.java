/*
 * CDMA metric store with only the base behavior: CDMA ECIO and EVDO ECIO are divided by ten on
 * set, and other values are stored as given.
 */
package com.evrerel.signal.metrics;

import android.telephony.TelephonyManager;

import com.evrerel.signal.model.InfoKey;
import com.evrerel.signal.model.RadioType;

import java.util.Map;

public class CdmaMetrics extends BaseMetricSource {

	public CdmaMetrics(TelephonyManager telephony) {
		this(telephony, null);
	}

	public CdmaMetrics(TelephonyManager telephony, Map<InfoKey, String> values) {
        super(RadioType.CDMA, telephony, values);
    }
}
