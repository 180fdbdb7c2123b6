package com.evrerel.signal.parse;

import android.telephony.TelephonyManager;

import com.evrerel.signal.metrics.CdmaMetrics;
import com.evrerel.signal.metrics.GsmMetrics;
import com.evrerel.signal.metrics.LteMetrics;
import com.evrerel.signal.metrics.MetricSource;
import com.evrerel.signal.model.InfoKey;
import com.evrerel.signal.model.RadioType;
import com.evrerel.signal.model.SignalMetrics;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class MetricsCollector {

	private final Map<Integer, MetricSource> sources;

	/**
	 * Constructor for MetricsCollector.
	 *
	 * @param values
	 *            the values retrieved using TelephonyManager.listen(*)
	 * @param telephony
	 *            TelephonyManager Service
	 */
	public MetricsCollector(String[] values, TelephonyManager telephony) {
		// values must not be null; its entries are matched to SignalMetrics.values by index.
		sources = populate(telephony, values);
	}

	/**
	 * Static utility to populate a Map object with MetricSource objects.
	 *
	 * @param telephony
	 *            TelephonyManager Service for creating the MetricSources
	 * @return Returns a Map filled with empty MetricSource objects
	 */
	private static Map<Integer, MetricSource> createSources(
			TelephonyManager telephony) {
		// Keyed by RadioType codes matching each InfoKey's radio type.
		Map<Integer, MetricSource> map = new HashMap<Integer, MetricSource>();
		map.put(RadioType.CDMA, new CdmaMetrics(telephony));
		map.put(RadioType.LTE, new LteMetrics(telephony));
		map.put(RadioType.GSM, new GsmMetrics(telephony));

		return map;
	}

	public Map<Integer, MetricSource> getSources() {
		return Collections.unmodifiableMap(sources);
	}

	/**
	 * Returns the formatted metric values collected for all the currently
	 * active MetricSources available.
	 *
	 * @param convert
	 *            A boolean value indicating whether or not to boost the
	 *            metrics that allow it.
	 * @return A Map object containing the metric info to percent values of the
	 *         metrics collected.
	 */
	public Map<String, String> getFormattedMetrics(boolean convert) {

		Map<String, String> output = new LinkedHashMap<String, String>();
		// Names from all sources are merged; a name seen twice keeps the later source's value.
		for (Map.Entry<Integer, MetricSource> entry : sources.entrySet()) {
			output.putAll(entry.getValue().getFormattedValues(convert));

		}
		return output;
	}

	/**
	 * Finishes up the setup of the MetricsCollector class.
	 *
	 * @param telephony
	 *            TelephonyManager Service for creating and populating the
	 *            MetricSource objects
	 * @param values
	 *            Raw metric values
	 * @return A Map object filled with MetricSources
	 * @see #createSources
	 */
	private Map<Integer, MetricSource> populate(TelephonyManager telephony,
			String[] values) {
		// create and populate the maps
		// for passing to the BaseMetricSource classes
		Map<Integer, MetricSource> sources = createSources(telephony);

		// Keys are rebuilt whenever values is null, which is always so after a previous call.
		if (SignalMetrics.values == null) {
			SignalMetrics.clear();
			SignalMetrics.init();
		}

		for (int index = 0, vidx = 0, len = SignalMetrics.values.length; index < len; index++, vidx++) {
			String value;
			// Missing trailing values are stored as "N/A".
			if(vidx < values.length){
				value = values[vidx];
			} else {
				value = "N/A";
			}

			InfoKey key = SignalMetrics.values[index];
			// Throws if a key's radio type has no source in the map.
			sources.get(key.getRadioType()).setValue(key, value);
		}

		// Reset to null after each call so the next call rebuilds the keys.
		SignalMetrics.values = null;// free
		return sources;
	}
}
