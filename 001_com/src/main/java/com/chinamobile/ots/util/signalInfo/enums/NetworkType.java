/*
 * Names the network kinds GSM, CDMA and LTE, plus a fourth value UNKNOWN.
 */
package com.chinamobile.ots.util.signalInfo.enums;

public enum NetworkType {
	GSM, CDMA, LTE, UNKNOWN
}
