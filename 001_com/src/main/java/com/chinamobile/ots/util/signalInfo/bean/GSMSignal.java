/*
 * Holds four GSM readings as strings, each starting at "N/A"; the empty constructor leaves those
 * defaults, and each setter replaces one field unchecked for its matching getter to return.
 */
package com.chinamobile.ots.util.signalInfo.bean;

public class GSMSignal {
	
	private String gsmSigStrength = "N/A";
	
	private String gsmBitError = "N/A";
	
	private String gsmRssi = "N/A";
	
	private String gsmEcio = "N/A";
	
	public GSMSignal(){
	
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
	
	/**
	 * Takes the text as given; nothing converts it to a number.
	 */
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
