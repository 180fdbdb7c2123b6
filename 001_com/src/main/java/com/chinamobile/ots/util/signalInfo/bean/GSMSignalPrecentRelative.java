/*
 * Same four GSM string fields as GSMSignal, all defaulting to "N/A"; getters and setters read and
 * overwrite them one-to-one in any order.
 */
package com.chinamobile.ots.util.signalInfo.bean;

public class GSMSignalPrecentRelative {

	private String gsmSigStrength = "N/A";
	
	private String gsmBitError = "N/A";
	
	private String gsmRssi = "N/A";
	
	private String gsmEcio = "N/A";
	
	/**
	 * Creates an instance whose four readings all read "N/A" until set.
	 */
	public GSMSignalPrecentRelative(){
		
	}
	
	public String getGSM_BIT_ERROR(){
		return gsmBitError;
	}
	
	public String getGSM_ECIO(){
		return gsmEcio;
	}	
	
	public String getGSM_RSSI(){
		return gsmRssi;
	}
	
	public String getGSM_SIG_STRENGTH(){
		return gsmSigStrength;
	}
	
	public void setGSM_BIT_ERROR(String gsm_Bit_Error){
		gsmBitError = gsm_Bit_Error;
	}
	
	public void setGSM_ECIO(String gsm_Ecio){
		gsmEcio = gsm_Ecio;
	}
	
	public void setGSM_RSSI(String gsm_Rssi){
		gsmRssi = gsm_Rssi;
	}
	
	public void setGSM_SIG_STRENGTH(String gsm_Sig_Strength){
		gsmSigStrength = gsm_Sig_Strength;
	}
	
}
