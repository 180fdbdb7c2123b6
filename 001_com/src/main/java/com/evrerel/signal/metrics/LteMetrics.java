/*
 * LTE metric store that forces RSRQ to a negative sign. Once both RSRP and RSRQ hold values other
 * than "N/A", each setValue call derives lteRssi as 17 + RSRP − RSRQ. Derived writes go through
 * super.setValue, so they don't start the derivation again.
 */
package com.evrerel.signal.metrics;

import android.telephony.TelephonyManager;

import com.evrerel.signal.model.InfoKey;
import com.evrerel.signal.model.RadioType;
import com.evrerel.signal.model.SignalMetrics;
import com.evrerel.signal.parse.StringUtils;

import java.util.Map;

public class LteMetrics extends BaseMetricSource { 
	private static final String TAG = LteMetrics.class.getSimpleName();

	private static int RSSI_OFFSET = 17;

	public LteMetrics(TelephonyManager telephony) {
		this(telephony, null);
	}

	public LteMetrics(TelephonyManager telephony, Map<InfoKey, String> values) {
		super(RadioType.LTE, telephony, values);
	}

	@Override
	public String setValue(InfoKey key, String value) {
		// RSRQ values are stored as negative numbers
		if (key == SignalMetrics.lteRsrq) {
			// A positive "10" is stored as "-10"; "N/A" and values already starting with '-' are
			// left as they are.
			if (!StringUtils.isEqualNonEmpty(value, "N/A") && value.charAt(0) != '-') {
				value = "-" + value;
			}
		}
		String retVal = super.setValue(key, value);

		if (this.hasRsrpAndRsrq()) {
			int computedRssi = computeRssi();
			super.setValue(SignalMetrics.lteRssi, String.valueOf(computedRssi));
		}

		return retVal;
	}

	private boolean hasRsrpAndRsrq() {
		return ((!StringUtils.isNullOrEmpty(values.get(SignalMetrics.lteRsrp))) && (!StringUtils.isNullOrEmpty(values.get(SignalMetrics.lteRsrq))))
				&& !"N/A".equals(values.get(SignalMetrics.lteRsrp)) && !"N/A".equals(values.get(SignalMetrics.lteRsrq));
	}

	private int computeRssi() {
		// RSRP -100 and RSRQ -10 give 17 - 100 + 10 = -73.
		return RSSI_OFFSET + Integer.parseInt(values.get(SignalMetrics.lteRsrp)) - Integer.parseInt(values.get(SignalMetrics.lteRsrq));
	}
}
