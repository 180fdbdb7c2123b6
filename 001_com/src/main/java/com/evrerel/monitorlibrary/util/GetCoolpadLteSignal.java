/*
 * Registers a phone-state listener through the imported telephony register and forwards formatted
 * radio readings to a SignalInterface. Each signal-strength callback formats LTE RSRP and GSM dBm,
 * keeps the LTE text for getSignal, and reports GSM type, LTE text and GSM text in that order.
 * Each cell-location callback reports a LAC/CID/PSC string. removeListener unregisters and clears
 * every reference, so the object cannot be used again afterwards.
 */
package com.evrerel.monitorlibrary.util;

import android.content.Context;
import android.telephony.CellInfo;
import android.telephony.CellInfoLte;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;

import com.zenlalio.android.tracker.CoolpadPhoneStateListener;
import com.zenlalio.android.tracker.CoolpadSignalStrength;
import com.zenlalio.android.tracker.CoolpadTelephonyRegister;

import java.util.List;

/**
 * 酷派手机相关业务（信号等）
 */
public class GetCoolpadLteSignal 
{
	private TelephonyManager tel;
	/**
	 * Holds the "no service" text set in the constructor until the first signal-strength callback
	 * replaces it.
	 */
	private String mobileSignel=""; 
	private Context mContext=null;
    private CoolpadTelephonyRegister mCoolpadRegister;
    private CoolpadPhoneStateListener mCoolpadListener;

    public GetCoolpadLteSignal( Context  con,SignalInterface sigimp ) {
    	// Any exception during setup is caught and ignored. Fields assigned before the exception
    	// keep their values, and later ones stay null.
    	try
    	{
    		 mContext =  con ;
    		 mobileSignel ="无服务" ;
    		 mCoolpadListener = new MyPhoneStateListener( sigimp );
    		 mCoolpadRegister = new CoolpadTelephonyRegister( mContext );
			 mCoolpadRegister.listen( mCoolpadListener, 
			  PhoneStateListener.LISTEN_DATA_ACTIVITY |
			  PhoneStateListener.LISTEN_DATA_CONNECTION_STATE |
			  PhoneStateListener.LISTEN_CELL_LOCATION |
			  PhoneStateListener.LISTEN_CALL_STATE |
			  PhoneStateListener.LISTEN_SERVICE_STATE |
			  PhoneStateListener.LISTEN_SIGNAL_STRENGTHS );
    	
    	}catch(Exception e)
    	{
    		
    	}  	
    }
    
    public void removeListener()
    {
    	// LISTEN_NONE unregisters the listener. The references are then cleared, so a second call
    	// throws NullPointerException.
    	mCoolpadRegister.listen( mCoolpadListener,  PhoneStateListener.LISTEN_NONE);
    	  mCoolpadRegister= null;
    	  mCoolpadListener = null;
    	  mContext=null;
    	  tel=null;
    } 
    
    
    public String getSignal(){
    	return mobileSignel;
    }
    
	//移动网络信号监听
	private class MyPhoneStateListener extends CoolpadPhoneStateListener
	{
		private SignalInterface inter;
		public MyPhoneStateListener( SignalInterface  intel  )
		{
			inter = intel;
		}
		
		@Override
		public void onCallStateChanged(int state, String incomingNumber,int subId) 
	    {
			
	    }
			
		@Override
		public void onCellInfoChanged(List<CellInfo> cellInfo,int subId) 
		{
			 // Every entry must be a CellInfoLte, otherwise the cast throws ClassCastException. A
			 // null list throws NullPointerException.
			 for (CellInfo ci : cellInfo) {
				 CellInfoLte cil = (CellInfoLte) ci;
			  }

		}

		@Override
		public void onCellLocationChanged(CellLocation location,int subId) 
		{
			if(location != null){
				// Expects location text like "[a,b,c]" with at least three comma-separated fields.
				// For example, "[4660,12345,-1]" becomes "LAC=4660 CID=12345 PSC=-1", and "-1" in
				// LAC or CID is shown as "--".
				String str = location.toString().replace("[", "");
				 str = str.replace("]", "");
								   
				String gsmCellInfo = "LAC="+(str.split(",")[0].equals("-1")?"--":str.split(",")[0])+
						  				 " CID="+(str.split(",")[1].equals("-1")?"--":str.split(",")[1])+
						  				 " PSC="+str.split(",")[2];
				inter.getGsmcell(gsmCellInfo);
			} else {
				// location is null here, so the callback receives the string "null".
				inter.getGsmcell(String.valueOf(location));
			}		   
		}
		
		@Override
		public void onDataActivity(int dir ,int subId) 
		{
		}
		
		@Override
		public void onDataConnectionStateChanged(int state,int subId) 
		{
		}
		

		@Override
		public void onServiceStateChanged(ServiceState serviceState,int subId) 
		{
		}
		
		
		@Override
		public void onSignalStrengthsChanged(CoolpadSignalStrength signalStrength,int subId) 
		{	
			 CoolpadSignalStrength css= signalStrength ;
			 int lteRsrp = css.getLteRsrp();
			 int gsmSignalStrength = css.getGsmDbm();
			 
			 //信号强度在-20到-130之间时显示dBm值，否则显示N/A
	         String tdscdmalevelStrings = (-20 >= lteRsrp && lteRsrp >= -130) ? lteRsrp + "dBm" : "N/A";
	         String gsmlevelStrings = (-20 >= gsmSignalStrength && gsmSignalStrength >= -130) ? gsmSignalStrength + "dBm" : "N/A";
				
	         // For example, RSRP -95 and RSRQ -11 give "-95dBm RSRQ=-11". RSRQ is appended without
	         // a range check.
	         mobileSignel  =  tdscdmalevelStrings+" RSRQ="+css.getLteRsrq();
             inter.getisGsm(signalStrength.isGsm());
             inter.getSignal( mobileSignel );
             inter.getGsmSignal(gsmlevelStrings);
		}

	};


}
