/*
 * Tracks the mobile signal strength as an integer dBm and answers queries for the current signal.
 * The constructor registers an inner listener, and each of its updates stores the latest reading
 * in gsm_rssi. getSignal and getNWSignal only read that stored value, and getSignal switches to
 * the Wi-Fi RSSI when the current network is reported as WIFI. removeListener only unregisters;
 * the object keeps its context and last value.
 */
package com.evrerel.monitorlibrary.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class GetSignal {
	/**
	 * Last mobile reading in dBm; 0 until the first update arrives.
	 */
	private int gsm_rssi;
	private int wifi_rssi;
	private String cdmaRSSI = null;
	private int gsmCinr = -100;
	AndroidPhoneStateListener phoneistener;
	TelephonyManager tel;
	private Context mContext;

	public GetSignal(Context context) {
		this.mContext = context;
		phoneistener = new AndroidPhoneStateListener();
		tel = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
		// 注册
		tel.listen(phoneistener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
	}

	/**
	 * 注销监听器方法
	 */
	public void removeListener() {
		tel.listen(phoneistener, PhoneStateListener.LISTEN_NONE);
	}

	public String getSignal() {
		String networkType = UtilsMethod.getcurrentNetwork(mContext);
		if (!networkType.equals("WIFI")) {
			// Before any update this returns "0".
			return gsm_rssi + "";
		} else {
			return getWifiSignal();
		}
	}

	/** 获取移动网络信号强度 **/
	public int getNWSignal() {
		return gsm_rssi;

	}

	/**
	 * Reports the RSSI of the current Wi-Fi connection only when the connection type is WIFI and
	 * the value lies strictly between -130 and 0; otherwise it returns "N/A".
	 */
	public String getWifiSignal() {
		WifiManager wifiMannager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiMannager.getConnectionInfo();
		String signalStrength = "N/A";
		if (wifiInfo != null) {
			int rssi = wifiInfo.getRssi();
			if (UtilsMethod.isConnect2Gor3G(mContext).equals("WIFI")) {
				if (rssi < 0 && rssi > -130) {
					signalStrength = String.valueOf(rssi);
				}
			}
		}
		return signalStrength;
	}

	/************* AndroidPhoneStateListener ***************/
	private class AndroidPhoneStateListener extends PhoneStateListener {
		/**
		 * Kept between updates, so when reflection fails below, the previous value is stored
		 * again.
		 */
		public int signalStrengthValue;

		@Override
		// 获得GSM信号强度
		public void onSignalStrengthsChanged(SignalStrength signalStrength) {
			super.onSignalStrengthsChanged(signalStrength);

			String deviceType = UtilsMethod.getDeviceType();
			
			//三星某型号手机
			if ("GT-I9508".equals(deviceType)) {
				// No service stores 0, which bypasses the range check applied in the other branch.
				if (UtilsMethod.getServiceState(mContext).equals("无服务")) {
					signalStrengthValue = 0;
				} else {
					try {
						Class<?> cls = Class.forName(signalStrength.getClass().getName());
						Method method = null;
						//LTE下三星手机获取信号强度的方法
						if ("LTE".equals(UtilsMethod.getRadioNetworkType(mContext))) {
							method = cls.getDeclaredMethod("getLteDbm");
							method.setAccessible(true);
							int ltesgnal = Integer.valueOf(method.invoke(signalStrength, null).toString());
							signalStrengthValue = ltesgnal;
							// Out-of-range readings are replaced by -63 rather than marked
							// unavailable.
							if (ltesgnal > -20 || ltesgnal < -130) {
								signalStrengthValue = -63;
							}
						} else {
							method = cls.getDeclaredMethod("getDbm");
							method.setAccessible(true);
							int ltesgnal = Integer.valueOf(method.invoke(signalStrength, null).toString());
							signalStrengthValue = ltesgnal;
							if (ltesgnal > -20 || ltesgnal < -130) {
								signalStrengthValue = -63;
							}
						}
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					} catch (NoSuchMethodException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (InvocationTargetException e) {
						e.printStackTrace();
					}

				}
			}else{
				if (signalStrength.isGsm()) {// 是否GSM信号
					// An ASU of 99 is left as 99 and then replaced by -63 by the range check
					// below. Example: ASU 20 gives 20*2-113 = -73.
					if (signalStrength.getGsmSignalStrength() != 99) {
						signalStrengthValue = signalStrength.getGsmSignalStrength() * 2 - 113;
					} else {
						signalStrengthValue = signalStrength.getGsmSignalStrength();
					}
				} else {
					// Non-GSM readings use the CDMA dBm value directly.
					signalStrengthValue = signalStrength.getCdmaDbm();
				}
				if (signalStrengthValue > -20 || signalStrengthValue < -130) {
					signalStrengthValue = -63;
				}
			}

			// Publishes the reading for getSignal and getNWSignal.
			gsm_rssi = signalStrengthValue;
		}
	}/************* AndroidPhoneStateListener ***************/
}
