/*
 * Integer ids for radio families, used as keys for the per-radio metric sources.
 */
package com.evrerel.signal.model;

public class RadioType {
	public static int GSM = 1;
	public static int CDMA = 2;
	public static int LTE = 3;
	public static int NONE = 0;
}
