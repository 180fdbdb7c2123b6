/*
 * Holds six LTE readings as strings defaulting to "N/A"; setLTE_SNR alone parses its input and can
 * store "N/A" instead of the argument, while the other setters store values unchanged.
 */
package com.chinamobile.ots.util.signalInfo.bean;

public class LTESignal {
	
	private String lteSigStrength = "N/A";
	
	private String lteRsrp = "N/A";
	
	private String lteRsrq = "N/A";
	
	private String lteSnr = "N/A";
	
	private String lteCqi = "N/A";
	
	private String lteRssi = "N/A";
	
	public String getLTE_CQI(){
		return lteCqi;
	}
	
	public String getLTE_RSRP(){
		return lteRsrp;
	}
	
	public String getLTE_RSRQ(){
		return lteRsrq;
	}
	
	public String getLTE_RSSI(){
		return lteRssi;
	}
	
	public String getLTE_SIG_STRENGTH(){
		return lteSigStrength;
	}
	public String getLTE_SNR(){
		return lteSnr;
	}
	
	public void setLTE_CQI(String lte_CQI){
		lteCqi = lte_CQI;
	}
	
	public void setLTE_RSRP(String lte_RSRP){
		lteRsrp = lte_RSRP;
	}
	
	public void setLTE_RSRQ(String lte_RSRQ){
		lteRsrq = lte_RSRQ;
	}
	
	public void setLTE_RSSI(String lte_RSSI){
		lteRssi = lte_RSSI;
	}
	
	public void setLTE_SIG_STRENGTH(String lte_SigStrength){
		lteSigStrength = lte_SigStrength;
	}
	
	/**
	 * Non-integer input, null or "12.5" included, parses to 0 and is stored unchanged; "-8"
	 * becomes "N/A", while "-11" and "-6" are kept as given.
	 */
	public void setLTE_SNR(String lte_snr){
		int temp = 0;
		try {
			temp = Integer.parseInt(lte_snr);
		} catch (NumberFormatException e) {
			temp = 0;
		}
		
		// SNR values from -10 to -7 are treated as unavailable
		if (temp >= -10 && temp <= -7) {
			lteSnr = "N/A";
		} else {
			lteSnr = lte_snr;
		}
	}
}
