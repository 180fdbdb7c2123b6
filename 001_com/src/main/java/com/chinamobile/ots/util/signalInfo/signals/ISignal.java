package com.chinamobile.ots.util.signalInfo.signals;

import com.chinamobile.ots.util.signalInfo.enums.Signal;

import java.util.Map;

/**
 * The readings of one radio family, keyed by Signal.
 */
public interface ISignal {

	/**
	 * Returns the previous value for that signal, or null if there was none.
	 */
	String addSignalValue(Signal signal, String value);

	Map<Signal, String> getSignals();

	/**
	 * Signal names to percentages; relative (true) boosts the readings that allow it, strict
	 * (false) does not.
	 */
	Map<String, String> getRelativeEfficiencyMap(boolean relative);
}
