/*
 * Turns the text form of a SignalStrength into an array of metric value strings on a background
 * AsyncTask. Each startParsing call launches a new task. The parsing runs in doInBackground, and
 * onPostExecute stores the array in values and passes this parser to the callback. getValues
 * returns a copy, which is empty until the first result arrives.
 */
package com.evrerel.signal.parse;

import android.os.AsyncTask;

import com.evrerel.signal.listener.SignalStrengthListener.SignalCallback;

import java.util.Arrays;
import java.util.regex.Pattern;

public class SignalParser {
	public static final String[] EMPTY = new String[0];

	private static final Pattern INVALID_VALUE_PATTERN = Pattern
			.compile("-1\\b|-?99\\b|0x[\\d]+|-?[4-9][0-9]{3,}|-?[0-9]{4,}");// insignificant

	private static final Pattern TEXT_PATTERN = Pattern.compile("\\s?[^- \\d]+",
			Pattern.CASE_INSENSITIVE);

	private static final Pattern SPACE_PATTERN = Pattern.compile(" ");
	private String rawSignal;
	private String[] values;
	private static final String TAG = SignalParser.class.getSimpleName();

	private SignalCallback callback;
	public SignalParser(String signal, SignalCallback callback) {

		this.rawSignal = signal;
		this.values = EMPTY;
		this.callback = callback;
		this.startParsing(signal);
	}

	public final void startParsing(String signal) {
		new ParseTask().execute(signal, callback);
	}

	public String[] getValues() {

		String[] retVal = Arrays.copyOf(values, values.length);
		return retVal;
	}

	/*
	 * Strips the text from the signal string and splits it into 14 values in
	 * the order of SignalMetrics.values; invalid or missing values become
	 * "N/A".
	 */
	private class ParseTask extends AsyncTask<Object, Void, Object[]> {
		@Override
		protected Object[] doInBackground(Object... params) {
			return parseSignal(params);
		}

		@Override
		protected void onPostExecute(Object[] result) {
			deliverResult(result);
		}

		protected Object[] parseSignal(Object... arg0) {
			String input = (String) arg0[0];
			SignalCallback callback = (SignalCallback) arg0[1];
			// For input "SignalStrength: 5 99 -1 -85", the text is stripped to "5 99 -1 -85",
			// invalid tokens turn it into "5 N/A N/A -85", and the split yields four tokens.
			String[] shit = SPACE_PATTERN.split(INVALID_VALUE_PATTERN.matcher(
					TEXT_PATTERN.matcher(input).replaceAll("").trim())
					.replaceAll("N/A"));
			// copyOf truncates anything past 14 or pads with nulls, which the fill then turns into
			// "N/A".
			String[] values = Arrays.copyOf(shit, new String[14].length);
			if (shit.length < values.length) {
				Arrays.fill(values, shit.length, values.length, "N/A");
			}
			return new Object[] { values, callback };
		}

		protected void deliverResult(Object... arg0) {
			// 0=String[], 1=callback
			SignalParser.this.values = (String[]) arg0[0];
			((SignalCallback) arg0[1]).onSignalParsed(SignalParser.this);
		}
	}
}
