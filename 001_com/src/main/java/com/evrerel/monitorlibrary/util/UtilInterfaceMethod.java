/*
 * Collects radio signal, cell, Wi-Fi, GPS and call/data state and formats them into text lines for
 * display or logging. A constructor runs init, which starts a PhoneInfoCollector, registers a GPS
 * listener and creates one signal listener, either directly or through a HandlerWorkingManager.
 * That listener reports back through the SignalInterface callbacks, which store the latest signal
 * strings and GSM cell in fields. The getters and Get* formatters combine those stored values with
 * live queries to UtilsMethod and GetGPS. removeSignal undoes the registration and clears the
 * context, so it should be the last call on an instance.
 */
package com.evrerel.monitorlibrary.util;

import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.text.format.Formatter;
import android.util.Log;

import com.evrerel.monitorlibrary.util.handler.HandlerWorkingManager;
import com.evrerel.monitorlibrary.util.handler.OnHandlerWorking;
import com.evrerel.phoneinfo.PhoneInfoCollector;

public class UtilInterfaceMethod implements SignalInterface {
	private Context mContext;
	/**
	 * After registerSignal at most one of these two listeners is set, and both stay null if
	 * constructing the chosen one throws.
	 */
	private GetMobileSignal singalListener = null;
	private GetCoolpadLteSignal LteListener = null;
    private PhoneInfoCollector signalManager;
	private GetGPS mGps;
	/**
	 * Short signal forms, cut before any " RSRQ" suffix by the callbacks. They stay "N/A" until
	 * the first report arrives.
	 */
	private String gsmSignal = "N/A";
	private String mobileSignal = "N/A";
    
	/**
	 * Full callback strings, kept unshortened for getLongSignal and getLongGsmSignal.
	 */
	private String longGsmSignal = "N/A";
	private String longMobileSignal = "N/A";

    /**
     * Last cell string from the getGsmcell callback, null until one arrives.
     */
    private String cell;

	/**
	 * Together these hold the Wi-Fi traffic baseline used by GetNet1 to report the change since
	 * its previous Wi-Fi call.
	 */
	private long lastFlux;
	private boolean isfirst = true;

    private String languageCode = "";

    /**
     * Only the three-argument constructor sets this, and removeSignal quits it.
     */
    private HandlerWorkingManager manager = null;
    
	public UtilInterfaceMethod(Context context) {
        this(context, "zh");
	}

    public UtilInterfaceMethod(Context context, String languagecode){
        mContext = context;
        this.languageCode = languagecode;
        init();
    }

    /**
     * Instead of calling init directly, wraps it in a HandlerWorkingManager callback and submits
     * one work item, so the listeners are set up by whatever runs that manager.
     */
    public UtilInterfaceMethod(Context context, boolean singleThread, String languagecode) {
        mContext = context;
        this.languageCode = languagecode;
        manager = new HandlerWorkingManager(new OnHandlerWorking() {
            @Override
            public Object handlerWorking(Object[] params) {
                return init();
            }
        });
        manager.work(-1L, false, null);
    }

	private class InitThread extends Thread {

		@Override
		public void run() {
			Looper.prepare();
            boolean isInit = init();
    		Log.e("", "333---InitThread-");
    		Looper.loop();
    		Log.e("", "333---loop-");
    		while (!isInit) {
    			try {
    				Thread.sleep(20);
    			} catch (InterruptedException e) {
    				e.printStackTrace();
    			}
    			Log.e("", "333---isInit-" + isInit);
    			if (isInit) {
					Log.e("", "333---quit-");
					Looper.myLooper().quit();
    				return;
    			}
    		}
		}

	}
    
    /**
     * Order matters: the collector and GPS listener are created before registerSignal, whose
     * listener calls back into this object. Each call replaces the fields without removing
     * listeners from an earlier call. It always returns true.
     */
    final boolean init(){
        signalManager = new PhoneInfoCollector(mContext);
        signalManager.startListening();
        mGps = new GetGPS(mContext);
        mGps.registerGpsListener();
        registerSignal();
        return true;
    }

	/**
	 * On an SV-LTE device, a GetCoolpadLteSignal listener is used unless the model matches a fixed
	 * list. Four entries must match exactly and two only need to appear inside the model string;
	 * those models use GetMobileSignal instead. Other devices always use GetMobileSignal.
	 */
	private void registerSignal() {
		String model = Build.MODEL;

		if (UtilsMethod.isSvLte(mContext)) {
			try {
				if (!("M35t".equals(model))
						&& !("Coolpad 8736".equals(model))
						&& !("GT-I9308D".equals(model))
						&& !("LG-E985T".equals(model))
						&& !(model.contains("HUAWEI D2"))
						&& !(model.contains("GT-N7108D"))) {
					LteListener = new GetCoolpadLteSignal(mContext, this);
				} else {
					singalListener = new GetMobileSignal(mContext, this);
				}
			} catch (Exception e) {
				
			}
		} else {
			singalListener = new GetMobileSignal(mContext, this);
		}
	}

	/**
	 * Each resource is null-checked and then cleared, so a second call does nothing. Afterwards
	 * the GPS-backed methods such as GetAll and getGpsCoordinate would dereference a null mGps, so
	 * they must not be called.
	 */
	public void removeSignal() {
		if (LteListener != null) {
			LteListener.removeListener();
			LteListener = null;
		}
		if (singalListener != null) {
			singalListener.removeListener();
			singalListener = null;
		}
		if (mGps != null) {
			mGps.removeGpsListener();
			mGps = null;
		}
        if (signalManager != null) {
            signalManager.stopListening();
            signalManager = null;
        }
        if (manager != null) {
            manager.quite();
            manager = null;
        }
        mContext = null;
	}

	@Override
	public void getisGsm(boolean isGsm) {
        
	}

	@Override
	public void getGsmcell(String CellInfo) {
        cell = CellInfo;
	}

	@Override
	public void getLtecell(String CellInfo) {
	}

	/**
	 * Callback for the main signal. With "-95 RSRQ -10", longMobileSignal keeps the whole text and
	 * mobileSignal becomes "-95". mSignal must not be null.
	 */
	@Override
	public void getSignal(String mSignal) {
		longMobileSignal = mSignal;
		if (mSignal.contains(" RSRQ")) {
			String Crossflag = " RSRQ";
			mobileSignal = mSignal.split(Crossflag)[0];
		} else {
			mobileSignal = mSignal;
		}
	}

	/**
	 * Same split as getSignal(String), applied to the GSM report. For example, "-70 RSRQ x" stores
	 * "-70" in gsmSignal.
	 */
	@Override
	public void getGsmSignal(String Gsignal) {
		longGsmSignal = Gsignal;
		if (Gsignal.contains(" RSRQ")) {
			String Crossflag = " RSRQ";
			gsmSignal = Gsignal.split(Crossflag)[0];
		} else {
			gsmSignal = Gsignal;
		}
	}

	/**
	 * Picks which stored short signal to show. On SV-LTE with LTE or 3G data it uses the main
	 * signal; otherwise it uses the GSM signal, falling back to the main one while GSM is still
	 * "N/A". Other devices always use the main signal. Once removeSignal has cleared the context,
	 * this returns "N/A".
	 */
	public String getSignal() {
        String str = "N/A";
		if (mContext != null){
			if (UtilsMethod.isSvLte(mContext)) {
				if ("LTE".equals(UtilsMethod.isConnect2Gor3GNoWifi(mContext))) {
					str = mobileSignal;
				} else if ("3G".equals(UtilsMethod
					.isConnect2Gor3GNoWifi(mContext))) {
					str = mobileSignal;
				} else {
					if (gsmSignal.equals("N/A")) {
						str = mobileSignal;
					} else {
						str = gsmSignal;
					}
				}
			} else {
				str = mobileSignal;
			}
			// A fixed no-service text from a callback is normalised to "N/A" so callers see one
			// placeholder.
			if (str.equals("\u65e0\u670d\u52a1")) {
				str = "N/A";
			}
		}
		return str;
	}
	
	public String getLteSignal() {
		return mobileSignal;
	}
	
	public String getGsmSignal() {
		// The GSM value is only reported while data is on LTE, and is "N/A" in every other state.
		if ("LTE".equals(UtilsMethod.isConnect2Gor3GNoWifi(mContext))) {
			return gsmSignal;
		} else {
			return "N/A";
		}
	}
	
	/**
	 * Same selection as getSignal() but with the full strings. It has no null-context guard, so it
	 * relies on removeSignal not having run.
	 */
	public String getLongSignal() {
		String str = "";
        if (UtilsMethod.isSvLte(mContext)) {
            if ("LTE".equals(UtilsMethod.isConnect2Gor3GNoWifi(mContext))
                    || "3G".equals(UtilsMethod.isConnect2Gor3GNoWifi(mContext))) {
                str = longMobileSignal;
            } else {
                str = "N/A".equals(longGsmSignal) ? longMobileSignal : longGsmSignal;
            }
        } else {
            str = longMobileSignal;
        }
		if (str.equals("\u65e0\u670d\u52a1")) {
			str = "N/A";
		}
		return str;
    }
    
    public String getLongGsmSignal() {
        return longGsmSignal;
    }

    public String getCell(){
        return cell;
    }

    public String getGpsCoordinate() {

		return mGps.getGpsCoordinate();
    }

	public String getGPSSpeedInfo() {
		return mGps.getGPSSpeedInfo();
    }

	public GetGPS.GpsData getGpsResultData() {
		return mGps.getGpsResData();
    }

    /**
     * <network>,<Cell>,<Rxlev/RSRP>,<SINR>,<network2>,<Cell2>,<Rxlev/RSRP2>,<mobile data traffic>,<WLAN SSID>,<WLAN signal strength>,<WLAN Channel>,<WLAN Frequency Band>,<WLAN traffic>,<GPS Coordinate>,<GPS Speed>,<Phone Status>,<Data Status>
     */
    public String GetAll() {
    	String network = UtilsMethod.getRadioNetworkType(mContext);
        String gsmCell = UtilsMethod.getLac(mContext) + "/"
                + UtilsMethod.getCid(mContext);
        String LteCell = UtilsMethod.getTac(mContext) + "/"
                + UtilsMethod.getPci(mContext);
        String mobileCell = UtilsMethod.getLacOrTac(mContext) + "/"
                + UtilsMethod.getCidOrPci(mContext);

    	long mobileflux = UtilsMethod.getMobileflux();
        String wifiSsid = UtilsMethod.getSsid(mContext);
        String wifiSingal = UtilsMethod.getwifiSingal(mContext);
        String wifiChannel = UtilsMethod.getwifichannel(mContext);
        String wififrequency = UtilsMethod.getwififrequency(mContext);
        long wififlux = UtilsMethod.getWififlux();
        
        String callState = UtilsMethod.getcallState(mContext);
        String dataState = UtilsMethod.getDataState(mContext);

        String gpsInfo = mGps.getGpsCoordinate();
        String speedInfo = mGps.getGPSSpeedInfo();

		if (UtilsMethod.isSvLte(mContext)) {
			return network + "," + LteCell + "," + mobileSignal + "," + "N/A"
                    + ","  + "GSM" + "," + gsmCell + ","
                    + gsmSignal + "," + mobileflux + "," + wifiSsid + ","
                    + wifiSingal + "," + wifiChannel + "," + wififrequency
                    + "," + wififlux + "," + gpsInfo + "," + speedInfo
                    + "," + callState + "," + dataState;
		} else {
			return network + "," + mobileCell + "," + mobileSignal + "," + "N/A"
                    + "," + "N/A" + "," + "N/A" + "," + "N/A"
                    + "," + mobileflux + "," + wifiSsid + ","
                    + wifiSingal + "," + wifiChannel + "," + wififrequency
                    + "," + wififlux + "," + gpsInfo + "," + speedInfo
                    + "," + callState + "," + dataState;
		}
    }

    /**
     * On WIFI: SSID, signal and the traffic since the previous call.
     * Otherwise: <network>,<Cell>,<Rxlev/RSCP/RSRP>[,SINR] and, if present, <network2>,<Cell2>,<Rxlev/RSCP>
     */
    public String GetNet1() {
        String net1Str = "";
        if ("WIFI".equals(UtilsMethod.getcurrentNetwork(mContext))) {
            String wifiSsid = UtilsMethod.getSsid(mContext);
            String wifiSingal = UtilsMethod.getwifiSingal(mContext);
            long wififlux = UtilsMethod.getWififlux();
            long wifitra = 0;
            // The first Wi-Fi call only records a baseline and reports 0. Later calls report the
            // difference; for example, a counter of 1,000,000 then 1,500,000 gives 500,000, shown
            // through formatFileSize. The baseline is not reset when Wi-Fi is left, so the next
            // delta spans the time off Wi-Fi.
            if (isfirst) {
                isfirst = false;
                lastFlux = wififlux;
            } else {
                wifitra = wififlux - lastFlux;
                lastFlux = wififlux;
            }
            net1Str = "WIFI Network:"
                    + wifiSsid + ","
                    + "WIFI Signal:"
                    + wifiSingal + ","
                    + "WIFI Traffic:"
                    + Formatter.formatFileSize(mContext, wifitra);
        } else {
            String network1 = UtilsMethod.dispatchNetWorkTypes(mContext);
            // Raw cell values are passed through splitString so only the part after "=" is shown.
            String gsmCell = splitString(UtilsMethod.getLac(mContext)) + "/"
                    + splitString(UtilsMethod.getCid(mContext));
            String LteCell = splitString(UtilsMethod.getTac(mContext)) + "/"
                    + splitString(UtilsMethod.getPci(mContext));
            String mobileCell = splitString(UtilsMethod.getLacOrTac(mContext))
                    + "/" + splitString(UtilsMethod.getCidOrPci(mContext));
            // An empty network-type string selects the branches driven by isSvLte and
            // isConnect2Gor3GNoWifi. Any other value is read as a comma pair such as "LTE,3G".
            String str = UtilsMethod.getNetworkType();
            String nets = UtilsMethod.getCoolpadTypeThroughOperation(mContext);
            // typeStrs[0] labels a single network and typeStrs[1] labels the second network in the
            // dual-network lines.
            String[] typeStrs = UtilsMethod.coolpadNetwork(mContext, nets);

			if ("".equals(str)) {
				// If no branch below matches (data state not LTE, 2G or 3G), net1Str stays empty.
				if (UtilsMethod.isSvLte(mContext)) {
					if ("LTE".equals(UtilsMethod.isConnect2Gor3GNoWifi(mContext))) {
						net1Str = "Network(1):"
								+ network1
								+ ","
								+ "Cell:"
								+ LteCell
								+ ","
								+ "RSRP:"
								+ (mobileSignal == null ? "N/A" : mobileSignal)
								+ "," + "SINR:" + getLTESnr() + "\n" + "Network(2):"
								+ "2G" + ","
								+ "Cell:"
								+ gsmCell + ","
								+ "Rxlev:"
								+ (gsmSignal == null ? "N/A" : gsmSignal)
								+ "";
					} else if ("2G".equals(UtilsMethod.isConnect2Gor3GNoWifi(mContext))) {
						// In the 2G and 3G SV-LTE cases the GSM value falls back to mobileSignal
						// while it is still "N/A".
						net1Str = "Network:"
								+ network1
								+ ","
								+ "Cell:"
								+ gsmCell
								+ ","
								+ "Rxlev:"
								+ (gsmSignal == null ? "N/A" : ("N/A".equals(gsmSignal) ? mobileSignal : gsmSignal)) + "";
					} else if ("3G".equals(UtilsMethod.isConnect2Gor3GNoWifi(mContext))) {
						  net1Str = "Network:"
		              +network1
					 +","
				          +"Cell:"
				          +gsmCell
				          +","
				          +"RSCP:"
				          +(gsmSignal == null ? "N/A"
				              : ("N/A".equals(gsmSignal) ? mobileSignal : gsmSignal))
				         ;
					}
				} else if ("LTE".equals(UtilsMethod.isConnect2Gor3GNoWifi(mContext))) {
					net1Str = "Network:"
	                        + network1
							+ ","
	                        + "Cell:"
							+ LteCell
							+ ","
	                        + "RSRP:"
							+ (mobileSignal == null ? "N/A" : mobileSignal) + ","
							+ "SINR:" + getLTESnr() + "";
				} else if ("2G".equals(UtilsMethod.isConnect2Gor3GNoWifi(mContext))) {
					net1Str = "Network:"
	                        + network1
							+ ","
	                        + "Cell:"
							+ mobileCell
							+ ","
	                        + "Rxlev:"
							+ (mobileSignal == null ? "N/A" : mobileSignal);
				} else if ("3G".equals(UtilsMethod.isConnect2Gor3GNoWifi(mContext))) {
					net1Str = "Network:"
	                        + network1
							+ ","
	                        + "Cell:"
							+ mobileCell
							+ ","
	                        + "RSCP:"
							+ (mobileSignal == null ? "N/A" : mobileSignal);
				}
			} else {
	            // With "LTE,3G" or "LTE,2G", the method builds two lines: LTE first, then the
	            // second network. Only the 2G form adds SINR to the LTE line.
	            if (str.contains("LTE,")) {
					if (str.split(",")[1].equals("3G")) {
						net1Str = "Network(1):"
	                            + network1
								+ ","
	                            + "Cell:"
								+ LteCell
								+ ","
								+ "RSRP:"
								+ (mobileSignal == null ? "N/A" : mobileSignal)
								+ "\n"
								+ "Network(2):"
	                            +typeStrs[1] + ","
	                            + "Cell:"
								+gsmCell+ ","
								+ "RSCP:"
								+ (gsmSignal == null ? "N/A" : gsmSignal) 
								+ "";
					}
					if (str.split(",")[1].equals("2G")) {
						net1Str = "Network(1):"
	                            + network1
								+ ","
	                            + "Cell:"
								+ LteCell
								+ ","
								+ "RSRP:"
								+ (mobileSignal == null ? "N/A" : mobileSignal)
								+ "," + "SINR:"+ getLTESnr() +"\n"
								+ "Network(2):"
	                            +typeStrs[1] + ","
	                            + "Cell:"
								+gsmCell+ ","
								+ "Rxlev:"
								+ (gsmSignal == null ? "N/A" : gsmSignal) + "";

					}
	            } else {
	                // Any type string without "2G" gets the RSCP label.
	                String signal = "";
	                if(str.contains("2G")){
	                    signal = "Rxlev";
	                }else{
	                    signal = "RSCP";
	                }

	                net1Str = "Network:"
	                        + typeStrs[0]
	                        + ","
	                        + "Cell:"
	                        + mobileCell
	                        + ","
	                        + signal
	                        + ":"
	                        + (mobileSignal == null ? "N/A" : mobileSignal);
	            }
			}
		}
		return net1Str;
    }

    /**
     * < network>,<cell>,<Rxlev/RSRP>,<network2>,<cell2>,<Rxlev/RSRP2>,<GPS Coordinate>,<GPS Speed>,<Phone Status>
     */
    public String GetNet2() {
        String network1 = UtilsMethod.getRadioNetworkType(mContext);
        String gsmCell = splitString(UtilsMethod.getLac(mContext)) + "/"
                + splitString(UtilsMethod.getCid(mContext));
        String LteCell = splitString(UtilsMethod.getTac(mContext)) + "/"
                + splitString(UtilsMethod.getPci(mContext));
        String mobileCell = splitString(UtilsMethod.getLacOrTac(mContext))
                + "/" + splitString(UtilsMethod.getCidOrPci(mContext));

        String callState = UtilsMethod.getcallState(mContext);
        String gpsInfo = mGps.getGpsCoordinate();
        String speedInfo = mGps.getGPSSpeedInfo();
        String net2Str = "";
		if (UtilsMethod.isSvLte(mContext)) {
            net2Str = "Network(1): " + network1 + "," + "Cell" + "(1): "
                    + LteCell + ","
                    + "Signal" + "(1): "
                    + mobileSignal + "," + "Network(2): " + "GSM" + ","
                    + "Cell" + "(2):" + gsmCell
                    + "," + "Signal" + "(2):"
                    + gsmSignal
                    + "," + "GPS"+"："
                    + gpsInfo + "," + "GPS Speed"+"："
                    + speedInfo + "," + "Phone Status"+"："
                    + callState ;
		} else {
			net2Str = "Network: " + network1 + "," + "Cell"
                    + ": " + mobileCell + ","
                    + "Signal"
                    + "(2):" + mobileSignal + "," + "GPS"+"：" + gpsInfo
                    + "," + "GPS Speed"+":  " + speedInfo + ","
					+ "Phone Status"+"："+ callState;
		}
        return net2Str;
    }

    /**<network>,<cell>,<RSRP>,<network2>,<cell2>,<signal2>,<gps>,<speed>,<phone status>
     */
    public String GetNet3() {
        String network = UtilsMethod.getRadioNetworkType(mContext);
        String gsmCell = splitString(UtilsMethod.getLac(mContext)) + "/"
                + splitString(UtilsMethod.getCid(mContext));
        String LteCell = splitString(UtilsMethod.getTac(mContext)) + "/"
                + splitString(UtilsMethod.getPci(mContext));
        String mobileCell = splitString(UtilsMethod.getLacOrTac(mContext))
                + "/" + splitString(UtilsMethod.getCidOrPci(mContext));

        String callState = UtilsMethod.getcallState(mContext);
        String gpsInfo = mGps.getGpsCoordinate();
        String speedInfo = mGps.getGPSSpeedInfo();
        String net3Str = "";
		// The SV-LTE text is identical to GetNet2's. Other devices get two lines joined by CRLF,
		// with every network-2 field set to "N/A".
		if (UtilsMethod.isSvLte(mContext)) {
            net3Str = "Network(1): " + network + "," + "Cell" + "(1): "
                    + LteCell + ","
                    + "Signal" + "(1): "
                    + mobileSignal + "," + "Network(2): " + "GSM" + ","
                    + "Cell" + "(2):" + gsmCell
                    + "," + "Signal" + "(2):"
                    + gsmSignal
                    + "," + "GPS"+"："
                    + gpsInfo + "," + "GPS Speed"+"："
                    + speedInfo + "," + "Phone Status"+"："
                    + callState ;
		} else {
            net3Str = "Network(1): " + network + "," + "cell" + ": "
					+ mobileCell + "," + "RSRP" + ": "
                    + mobileSignal
                    + "\r\n" + "Network(2): " + "N/A" + "," + "Cell"+"(2): "
					+ "N/A" + ","
                    + "Signal" + "(2):" + "N/A" + "," + "GPS" + "："
                    + gpsInfo + "," + "GPS Speed" + ":  " + speedInfo + ","
                    + "Phone Status" + "："
                    + callState ;
		}
        return net3Str;
    }

    /**
     * <Current SSID>,<Signal Strength>,<Channel>,<Frequency Band>,<Flux>,<gps>,<speed>,<phone status>,<data status>
     */
    public String GetWifiInfo() {
        String wifiSsid = UtilsMethod.getSsid(mContext);
        String wifiSingal = UtilsMethod.getwifiSingal(mContext);
        String wifiChannel = UtilsMethod.getwifichannel(mContext);
        String wifiFrequency = UtilsMethod.getwififrequency(mContext);
        long wifitra = UtilsMethod.getWififlux();

        String callState = UtilsMethod.getcallState(mContext);
        String dataState = UtilsMethod.getDataState(mContext);
        String gpsInfo = mGps.getGpsCoordinate();
        String speedInfo = mGps.getGPSSpeedInfo();
        String wifiStr = "";
        if (UtilsMethod.isSvLte(mContext)) {
            wifiStr = wifiSsid + "," + wifiSingal + ","+ wifiChannel + "," + wifiFrequency + ","
                    + wifitra + "," + gpsInfo + "," + speedInfo + ","
                    + callState + "," + dataState;
        } else {
            wifiStr =   wifiSsid + ","
                    + wifiSingal
                    + "," + wifiChannel + "," + wifiFrequency + ","
                    + wifitra + "," + gpsInfo + "," + speedInfo
                    + "," + callState + "," + dataState;
        }
        return wifiStr;
    }
    
    /**
     * Returns four comma-terminated fields, the leading pair first and then the GSM LAC and CID
     * pair, each defaulting to "--,". Only SV-LTE on LTE fills all four. Otherwise one cell lands
     * in the leading pair and the GSM pair stays "--". For example, on LTE with TAC 12 and PCI 34
     * on another device, the result is "12,34,--,--,".
     */
    public String getCellInfo(){
    	String gsmlac= "--,";
    	String gsmcid= "--,";
    	String ltelac= "--,";
    	String ltepci= "--,";
      if (UtilsMethod.isSvLte(mContext)) {
        if ("LTE".equals(UtilsMethod.isConnect2Gor3GNoWifi(mContext))) {
          gsmlac=splitString(UtilsMethod.getLac(mContext))+",";
          gsmcid=splitString(UtilsMethod.getCid(mContext))+",";
          ltelac=splitString(UtilsMethod.getTac(mContext))+",";
          ltepci=splitString(UtilsMethod.getPci(mContext))+",";
        } else {
          ltelac=splitString(UtilsMethod.getLacOrTac(mContext))+",";
          ltepci=splitString(UtilsMethod.getCidOrPci(mContext))+",";
        }
      } else {
        if ("LTE".equals(UtilsMethod.isConnect2Gor3GNoWifi(mContext))) {
          ltelac=splitString(UtilsMethod.getTac(mContext))+",";
          ltepci=splitString(UtilsMethod.getPci(mContext))+",";
        } else {
          // the serving GSM cell goes into the leading pair
          ltelac=splitString(UtilsMethod.getLac(mContext))+",";
          ltepci=splitString(UtilsMethod.getCid(mContext))+",";
        }
      }
      return ltelac+ltepci+gsmlac+gsmcid;
    }
    
    /**
     * Unlike getCellInfo, GSM LAC and CID always go into the GSM pair. Off LTE the result is
     * "--,--,<LAC>,<CID>,", and only SV-LTE on LTE fills both pairs.
     */
    public String getLTeGSMCellinfo(){
    	String ltelac= "--,";
   	    String ltepci= "--,";
    	String gsmlac= "--,";
    	String gsmcid= "--,";
    	if (UtilsMethod.isSvLte(mContext)) {
            if ("LTE".equals(UtilsMethod.isConnect2Gor3GNoWifi(mContext))) {
                ltelac = splitString(UtilsMethod.getTac(mContext)) + ",";
                ltepci = splitString(UtilsMethod.getPci(mContext)) + ",";
                gsmlac = splitString(UtilsMethod.getLac(mContext)) + ",";
                gsmcid = splitString(UtilsMethod.getCid(mContext)) + ",";
            } else {
                gsmlac = splitString(UtilsMethod.getLac(mContext)) + ",";
                gsmcid = splitString(UtilsMethod.getCid(mContext)) + ",";
            }
        } else {
            if ("LTE".equals(UtilsMethod.isConnect2Gor3GNoWifi(mContext))) {
                ltelac = splitString(UtilsMethod.getTac(mContext)) + ",";
                ltepci = splitString(UtilsMethod.getPci(mContext)) + ",";
            } else {
                gsmlac = splitString(UtilsMethod.getLac(mContext)) + ",";
                gsmcid = splitString(UtilsMethod.getCid(mContext)) + ",";
            }
        }
    	
    	
    	return ltelac+ltepci+gsmlac+gsmcid;
    } 
    /**
     * Keeps the text between the first and second "=". "LAC=1234" gives "1234" and "a=b=c" gives
     * "b", while a string without "=" is returned unchanged. str must not be null.
     */
    public String splitString(String str){
    	String flag = "=";
    	if (str.contains(flag)) {
    		str = str.split(flag)[1];
    	} 
    	
    	return str;
    		
    }
    
    /**
     * Returns "" when the collector is absent, either before init or after removeSignal; otherwise
     * it returns the collector's value.
     */
    public String getLTESnr(){
		if (null == signalManager) {
			return "";
		}
		return signalManager.buildServiceStateInfo().getNetworkOperator();
	}
	/**
	 * Returns "" when the collector is absent; otherwise it returns the collector's value.
	 */
	public String getGSMCI(){
		if (signalManager == null) {
			return "";
		}
		return signalManager.buildThroughputInfo().getJitter();
	}
	
    public PhoneInfoCollector getSignalManager(){
        return signalManager;
    }

    /**
     * Returns the int longitude from GetGPS's result data, or 0 once removeSignal has cleared
     * mGps.
     */
    public int getLonWith1E6() {
        return mGps==null?0:mGps.getGpsResData().longitude;
    }

    /**
     * Returns the int latitude from GetGPS's result data, or 0 once removeSignal has cleared mGps.
     */
    public int getLatWith1E6() {
        return mGps==null?0:mGps.getGpsResData().latitude;
    }
}
