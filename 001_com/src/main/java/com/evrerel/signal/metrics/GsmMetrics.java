/*
 * GSM metric store that derives gsmRssi from the stored signal strength after every setValue call,
 * using dBm = 2 × ASU − 113. Any gsmRssi passed in is overwritten whenever a usable strength is
 * stored.
 */
package com.evrerel.signal.metrics;

import android.telephony.TelephonyManager;

import com.evrerel.signal.model.InfoKey;
import com.evrerel.signal.model.RadioType;
import com.evrerel.signal.model.SignalMetrics;
import com.evrerel.signal.parse.StringUtils;

import java.util.Map;

public class GsmMetrics extends BaseMetricSource {

	public GsmMetrics(TelephonyManager telephony) {
		this(telephony, null);
	}

	public GsmMetrics(TelephonyManager telephony, Map<InfoKey, String> values) {
        super(RadioType.GSM, telephony, values);
    }

	private boolean hasSignalStrength() {
		return !StringUtils.isNullOrEmpty(values.get(SignalMetrics.gsmSignalStrength))
				&& !"N/A".equals(values.get(SignalMetrics.gsmSignalStrength));
	}

	/**
	 * A non-integer strength leaves asuLevel at 0, giving -113. ASU 20 gives 40 - 113 = -73.
	 */
	private int computeDbm() {
		int asuLevel = 0;
		try {
			asuLevel = Integer.parseInt(values.get(SignalMetrics.gsmSignalStrength));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return (2 * asuLevel) - 113;
	}


	@Override
	public String setValue(InfoKey key, String value) {
        String retVal = super.setValue(key, value);

		if (this.hasSignalStrength()) {

			int dbmInt = computeDbm();
			// The unknown strength 99 gives 85, which is stored as "N/A".
			String dbm = (dbmInt == 85) ? "N/A" : String.valueOf(dbmInt);

			// Goes through super so the derived write does not re-enter this override.
			super.setValue(SignalMetrics.gsmRssi, dbm);
        }
        return retVal;
    }
}
