/*
 * Declares accessors for a NetworkType and five int values that implementing types must supply.
 */
package com.chinamobile.ots.util.signalInfo.enums;

public interface SignalEnumMethods {

	public NetworkType type();
	
	public int value();
	
	public int norm();
	
	public int fudged();
	
	public int worst();
	
	public int best();
}
