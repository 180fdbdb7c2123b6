/*
 * Receives signal strength updates from the telephony listener and hands their text form to a
 * SignalParser, whose callback receives the parsed values. The first non-null update creates the
 * parser, which starts parsing at once. Later updates reuse it through startParsing, and null
 * updates are ignored.
 */
package com.evrerel.signal.listener;

import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;

import com.evrerel.signal.parse.SignalParser;

public class SignalStrengthListener extends PhoneStateListener {

	private final String tag = getClass().getSimpleName();
	private static SignalStrengthListener instance = null;
	private SignalCallback callback;
	private SignalParser signal = null;
	public SignalStrengthListener(SignalCallback callback) {
		this.callback = callback;
	}
	
	@Override
	public void onSignalStrengthsChanged(SignalStrength signalStrength) {
		
		super.onSignalStrengthsChanged(signalStrength);

		if (signalStrength != null){
			
			if (signal == null) {
				signal = new SignalParser(signalStrength.toString(), callback);
			} else {
				signal.startParsing(signalStrength.toString());
			}
		}
	}

	  public interface SignalCallback {
          void onSignalParsed(SignalParser paramSignalParser);
      }
}
