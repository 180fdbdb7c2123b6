/*
 * Another holder with the five CDMA and EVDO string fields, all starting at "N/A"; setters
 * overwrite fields directly and getters read them back, with no shared state or required call
 * order.
 */
package com.chinamobile.ots.util.signalInfo.bean;

public class CDMASignalPrecentStrict {

	private String cdmaRssi = "N/A";
	
	private String cdmaEcio = "N/A";
	
	private String evdoRssi = "N/A";
	
	private String evdoEcio = "N/A";
	
	private String evdoSnr = "N/A";
	
	public String getCDMA_ECIO(){
		return cdmaEcio;
	}
	
	public String getCDMA_RSSI(){
		return cdmaRssi;
	}
	
	public String getEVDO_ECIO(){
		return evdoEcio;
	}
	
	public String getEVDO_RSSI(){
		return evdoRssi;
	}
	
	public String getEVDO_SNR(){
		return evdoSnr;
	}
	
	
	/**
	 * No validation happens here, so any string, empty included, becomes the reading.
	 */
	public void setCDMA_ECIO(String cdma_Ecio){
		cdmaEcio = cdma_Ecio;
	}
	
	public void setCDMA_RSSI(String cdma_Rssi){
		cdmaRssi = cdma_Rssi;
	}
	
	public void setEVDO_ECIO(String evdo_ECIO){
		evdoEcio = evdo_ECIO;
	}
	
	public void setEVDO_RSSI(String evdo_Rssi){
		evdoRssi = evdo_Rssi;
	}
	
	
	public void setEVDO_SNR(String evdo_SNR){
		evdoSnr =evdo_SNR;
	}
	
}
