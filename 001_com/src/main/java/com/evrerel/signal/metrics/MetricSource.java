/*
 * Per-radio metric store: setValue returns the previous value, and getFormattedValues maps metric
 * names to percentage strings.
 */
package com.evrerel.signal.metrics;

import com.evrerel.signal.model.InfoKey;

import java.util.Map;

public interface MetricSource {
	
	String setValue(InfoKey key, String value);

	Map<InfoKey, String> getValues();
	
	Map<String, String> getFormattedValues(boolean adjust);
}
