/*
 * Holds one radio type's metric values as strings keyed by InfoKey and turns each into a
 * percentage for display. Subclasses add per-radio rules by overriding setValue and sending
 * derived values back through super.setValue. The base setValue first divides the three
 * convertible metrics by ten. getFormattedValues calls toPercent for each stored key, so output
 * order follows the HashMap's iteration order.
 */
package com.evrerel.signal.metrics;

import android.telephony.TelephonyManager;

import com.evrerel.signal.model.InfoKey;
import com.evrerel.signal.model.SignalMetrics;
import com.evrerel.signal.parse.StringUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class BaseMetricSource implements MetricSource {

	protected int radioType;
	protected TelephonyManager telephony;
	protected Map<InfoKey, String> values;

	/**
	 * When false, isConvertible is false for every key, so setValue stores all values unscaled.
	 */
	protected boolean enabled = true;

	protected BaseMetricSource(int radioType, TelephonyManager telephony,
			Map<InfoKey, String> values) {

		this.radioType = radioType;
		this.telephony = telephony;
		// Copies the given map, so later changes to the caller's map do not reach this source;
		// null starts it empty.
		this.values = values == null ? new HashMap<InfoKey, String>()
				: new HashMap<InfoKey, String>(values);
	}

	/**
	 * Converts the stored value of a metric into a percentage string, or an
	 * empty string when the value is "N/A".
	 *
	 * @param metric
	 * @param convert
	 *            whether to boost the metrics that allow it
	 * @return
	 */
	public String toPercent(InfoKey metric, boolean convert) {

		float logicVal = 0F;
		float additive = 0F;
		String percentage = null;

		// A value that is "N/A", null, empty or not an integer gives an empty percentage.
		try {
			logicVal = "N/A".equals(values.get(metric)) ? -1 : Math.abs(Integer
					.parseInt(values.get(metric)));
		} catch (NumberFormatException e) {
			logicVal = -1;
		}

		if (logicVal == -1) {
			percentage = "";
		} else {

			logicVal += metric.getOffset();

			// Boost applies only on the descending branch and adds one percentage point for each
			// unit the value sits below the descending max.
			if (convert && (metric.getBoost() > 0)) {
				additive = (metric.getAscendingMax() > metric.getDescendingMax()) ? 0F
						: ((metric.getDescendingMax() - logicVal) / 100F);
			}

			// With offset -40 and a descending max of 80 above the ascending max, a stored "-85"
			// gives 85 - 40 = 45, then (80 - 45) / 80 = 0.4375, which rounds to 44%; boosted, 0.35
			// more gives 79%.
			float infoVal = (metric.getAscendingMax() > metric.getDescendingMax()) ? ((logicVal / metric
					.getAscendingMax()) + additive) : (((metric.getDescendingMax() - logicVal) / metric
					.getDescendingMax()) + additive);
			int percentageInt = Math.round(infoVal * 100F);// % conversion
			// The result is clamped to 0 through 100 before formatting.
			if (percentageInt < 0) {
				percentageInt = 0;
			}
			percentageInt = Math.abs(percentageInt);

			percentageInt = (percentageInt > 100) ? 100 : percentageInt;

			percentage = String.format("%s%%", percentageInt);

		}
		return percentage;
	}

	@Override
	public Map<String, String> getFormattedValues(boolean convert) {
		Map<String, String> formattedValues = new LinkedHashMap<String, String>();
		for (Map.Entry<InfoKey, String> entry : values.entrySet()) {
			formattedValues.put(entry.getKey().getName(),
					this.toPercent(entry.getKey(), convert));
		}
		return formattedValues;
	}

	@Override
	public Map<InfoKey, String> getValues() {
		return Collections.unmodifiableMap(values);
	}

	@Override
	public String setValue(InfoKey key, String value) {
		// Convertible metrics are scaled before storage, so toPercent works on the divided number.
		if (isConvertible(key)) {
			value = BaseMetricSource.toTenths(value);
		}
		return values.put(key, value);
	}

	/**
	 * Integer division truncates toward zero, so "-125" becomes "-12". Null, empty and "N/A" come
	 * back unchanged; any other non-integer prints its stack trace and becomes "N/A".
	 */
	public static String toTenths(String logicVal) {
		if (!StringUtils.isNullOrEmpty(logicVal) && !"N/A".equals(logicVal)) {
			try {
				logicVal = String.valueOf(Integer.parseInt(logicVal) / 10);
			} catch (NumberFormatException e) {
				e.printStackTrace();
				logicVal = "N/A";
			}
		}
		return logicVal;
	}

	/**
	 * Keys are compared by reference, so only objects from the current SignalMetrics.init match.
	 */
	public boolean isConvertible(InfoKey metric) {
		return (metric == SignalMetrics.cdmaEcio
				|| metric == SignalMetrics.evdoEcio || metric == SignalMetrics.lteSnr)
				&& enabled;
	}
}
