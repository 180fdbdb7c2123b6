/*
 * Global registry of the fifteen InfoKey descriptors for GSM, CDMA and LTE metrics, held in
 * mutable static fields. Every field is null until init runs. init builds new key objects each
 * time, so keys obtained before a later clear and init no longer match the current ones by
 * reference. The values array fixes the order in which parsed raw values are assigned to keys.
 * MetricsCollector calls init when values is null and sets values to null again after use.
 */
package com.evrerel.signal.model;

public class SignalMetrics {

	public static InfoKey gsmSignalStrength = null;
	public static InfoKey gsmBitError = null;

	public static InfoKey cdmaRssi = null;
	public static InfoKey cdmaEcio = null;

	public static InfoKey evdoRssi = null;
	public static InfoKey evdoEcio = null;
	public static InfoKey evdoSnr  = null;

	public static InfoKey lteSignalStrength = null;
	public static InfoKey lteRsrp = null;
	public static InfoKey lteRsrq = null;
	public static InfoKey lteSnr  = null;
	public static InfoKey lteCqi  = null;
	public static InfoKey lteRssi = null;

	public static InfoKey gsmRssi = null;
	public static InfoKey gsmEcio = null;

	public static InfoKey[] values = null;

	public static void init() {
		gsmSignalStrength   = new InfoKey(0,  RadioType.GSM,  31,0,0,0,"GSM_SIG_STRENGTH");
		gsmBitError         = new InfoKey(1,  RadioType.GSM,  0,7,0,0,"GSM_BIT_ERROR");
		cdmaRssi           	= new InfoKey(2,  RadioType.CDMA, 0,80,-40,1,"CDMA_RSSI");
		cdmaEcio         	= new InfoKey(3,  RadioType.CDMA, 0,16,0,1,"CDMA_ECIO");
		evdoRssi            = new InfoKey(4,  RadioType.CDMA, 0,80,-40,1,"EVDO_RSSI");
		evdoEcio         	= new InfoKey(5,  RadioType.CDMA, 0,16,0,1,"EVDO_ECIO");
		evdoSnr          	= new InfoKey(6,  RadioType.CDMA, 8,0,0,0,"EVDO_SNR");

		lteSignalStrength   = new InfoKey(7,  RadioType.LTE,  31,0,0,0,"LTE_SIG_STRENGTH");
		lteRsrp          	= new InfoKey(8,  RadioType.LTE,  0,76,-44,1,"LTE_RSRP");
		lteRsrq  			= new InfoKey(9,  RadioType.LTE,  0,17,-3,0,"LTE_RSRQ");
		lteSnr          	= new InfoKey(10, RadioType.LTE,  50,0,20,0,"LTE_SNR");  //*10
		lteCqi          	= new InfoKey(11, RadioType.LTE,  15,0,0,0,"LTE_CQI");   //0~15
		lteRssi           	= new InfoKey(12, RadioType.LTE,  0,80,-40,0,"LTE_RSSI");

		gsmRssi    			= new InfoKey(13, RadioType.GSM,  0,62,-51,1,"GSM_RSSI"); //2*RSSI + -113
		gsmEcio    			= new InfoKey(14, RadioType.GSM,  0,16,0,1,"GSM_ECIO");

		// Position here decides which parsed token each key receives. With the parser's 14 tokens,
		// gsmEcio, the fifteenth, gets the collector's "N/A" padding.
		values = new InfoKey[] {
				gsmSignalStrength,
				gsmBitError,
				cdmaRssi,
				cdmaEcio,
				evdoRssi,
				evdoEcio,
				evdoSnr,
				lteSignalStrength,
				lteRsrp,
				lteRsrq,
				lteSnr,
				lteCqi,
				lteRssi,
				gsmRssi,
				gsmEcio,
		};
	}

	/**
	 * Leaves every field null, so init must run again before any key or the values array is read.
	 */
	public static void clear() {
		gsmSignalStrength = null;
		gsmBitError = null;

		cdmaRssi = null;
		cdmaEcio = null;

		evdoRssi = null;
		evdoEcio = null;
		evdoSnr  = null;

		lteSignalStrength = null;
		lteRsrp = null;
		lteRsrq = null;
		lteSnr  = null;
		lteCqi  = null;
		lteRssi = null;

		gsmRssi = null;
		gsmEcio = null;

		values = new InfoKey[] {};
		values = null;
	}
}
