/*
 * Six LTE readings kept as strings that default to "N/A"; every setter, setLTE_SNR included,
 * overwrites its field directly and every getter returns it, so there is no call order to respect.
 */
package com.chinamobile.ots.util.signalInfo.bean;

public class LTESignalPrecentStrict {
	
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
	 * No range check on SNR, so a value such as "-9" is kept rather than mapped to "N/A".
	 */
	public void setLTE_SNR(String lte_snr){
		lteSnr = lte_snr;
	}
}
