/*
 * Watches the phone's signal strength and reports it as text to a SignalInterface callback. The
 * constructor builds the inner listener and registers it with TelephonyManager for signal-strength
 * updates. Each update runs onSignalStrengthsChanged, which picks a way to read the value from the
 * device model, operator and network type. It formats the value as "<n>dBm", "N/A" or the
 * no-service text and delivers it, and it also writes the outer fields cdmaRSSI and gsmAsu.
 * removeListener unregisters and drops every reference, so the instance cannot be used again
 * afterwards.
 */
package com.evrerel.monitorlibrary.util;

import android.content.Context;
import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;

/**
 * @function:测试移动网络状态信号
 */

public class GetMobileSignal {
    // 获得Telephony Manager
    private TelephonyManager tel;
    private AndroidPhoneStateListener phoneistener;
    private String gsm_rssi;
    private String cdmaRSSI = null;
    /**
     * Raw GSM strength in ASU from the latest update; readings convert it with dBm = ASU * 2 -
     * 113.
     */
    private int gsmAsu = -100;
    private Context mContext;

    /**
     * Registration happens here, so si can start receiving readings as soon as the constructor
     * returns and keeps receiving them until removeListener is called.
     */
    public GetMobileSignal(Context mContext, final SignalInterface si) {
        this.mContext = mContext;
        phoneistener = new AndroidPhoneStateListener(si, mContext);
        tel = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        // 注册
        tel.listen(phoneistener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
    }

    /**
     * 注销监听器方法
     */
    public void removeListener() {
        // Unregisters before clearing so no further updates are requested; tel is then set to
        // null, so a second call would throw a NullPointerException.
        tel.listen(phoneistener, PhoneStateListener.LISTEN_NONE);
        // clear nulls the listener's callback and context, so an update still delivered afterwards
        // fails the null check in onSignalStrengthsChanged and does nothing.
        phoneistener.clear();
        phoneistener = null;
        tel = null;
        mContext = null;
    }

    /************* AndroidPhoneStateListener ***************/
    public class AndroidPhoneStateListener extends PhoneStateListener {
        /**
         * Hold the last LTE reading and the last general reading; both start as the no-service
         * text and become null after clear.
         */
        private String lteDbm = "无服务";
        private String gsmSignal = "无服务";
        private SignalInterface inter;
        private Context mContext = null;

        public AndroidPhoneStateListener(final SignalInterface inter, Context mContext) {
            this.inter = inter;
            this.mContext = mContext;
        }

        public void clear() {
            inter = null;
            mContext = null;
            lteDbm = null;
            gsmSignal = null;
        }

        /**
         * GSM信号强度
         **/
        @Override
        // 获得GSM信号强度
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            super.onSignalStrengthsChanged(signalStrength);
            if (mContext != null && inter != null) {
                Class<?> cls = null;
                try {
                    // cls is the runtime class of the update object; getSignalByReflex searches
                    // only the methods declared on that class.
                    cls = Class.forName(signalStrength.getClass().getName());
                } catch (ClassNotFoundException e1) {
                    e1.printStackTrace();
                }
                Method method = null;
                cdmaRSSI = String.valueOf(signalStrength.getCdmaDbm());//CDMA rssi获取
                gsmAsu = signalStrength.getGsmSignalStrength(); //GSM 信号强度获取
                String model = android.os.Build.MODEL;

                //LTE下 获取信号强度的值
                if ("LTE".equals(UtilsMethod.getRadioNetworkType(mContext))) {
                    // lteDbm keeps its last value unless the radio type is LTE; outside LTE it is
                    // still the initial text or an older reading.
                    lteDbm = getSignalByReflex(cls, method, signalStrength, "getLteDbm");
                }
                // On this model a no-service state yields the no-service text. Otherwise the value
                // comes by reflection and is sent to getSignal at once, and the dispatch at the
                // end of the method sends a reading again, so the callback can run twice per
                // update.
                if ("GT-I9508".equals(UtilsMethod.getDeviceType())) {
                    if (UtilsMethod.getServiceState(mContext).equals("无服务")) {
                        gsmSignal = "无服务";
                    } else {
                        //LTE下三星手机获取信号强度的方法
                        if ("LTE".equals(UtilsMethod.getRadioNetworkType(mContext))) {
                            gsmSignal = getSignalByReflex(cls, method, signalStrength, "getLteDbm");
                        } else {
                            gsmSignal = getSignalByReflex(cls, method, signalStrength, "getDbm");
                        }
                        if (inter != null) {
                            inter.getSignal(gsmSignal);
                        }
                    }
                } else if (model.contains("HUAWEI P7-L07") || model.contains("H60-L01")) {
                    // The reading is taken from the space-separated text of SignalStrength: token
                    // 3 on 3G, token 1 on LTE or 2G. "dBm" is appended to whichever value remains,
                    // the "N/A" default included.
                    String[] cmds = signalStrength.toString().split(" ");
                    gsmSignal = "N/A";
                    if ("3G".equals(UtilsMethod.isConnect2Gor3GNoWifi(mContext))) {
                        gsmSignal = cmds[3];
                    } else if ("LTE".equals(UtilsMethod.isConnect2Gor3GNoWifi(mContext))) {
                        gsmSignal = cmds[1];
                    } else if ("2G".equals(UtilsMethod.isConnect2Gor3GNoWifi(mContext))) {
                        gsmSignal = cmds[1];
                    }
                    gsmSignal = gsmSignal + "dBm";
                } else if (model.contains("HUAWEI D2") || model.contains("HONOR H30-L01") || model.contains("HONOR H30-L02") || model.contains("HUAWEI P6-U06") ||
                        model.contains("HUAWEI HN3-U01") || model.contains("GT-N7108D") || model.contains("SM-G9009W") || model.contains("HUAWEI C199") || model.contains("SM-N9109W")
                        || model.contains("SM-G9008V") || UtilsMethod.getOperationInfo(mContext).contains("CTCC") || UtilsMethod.isCTRS(mContext)) {
                    // On LTE the ASU formula is tried first, and the reflective getDbm is used
                    // when its result falls outside -130..-20; other network types go straight to
                    // getDbm.
                    if ("LTE".equals(UtilsMethod.isConnect2Gor3GNoWifi(mContext))) {
                        gsmSignal = String.valueOf(gsmAsu * 2 - 113) + "dBm";
                        int dbm = gsmAsu * 2 - 113;
                        if (dbm > -20 || dbm < -130) {
                            gsmSignal = "N/A";
                        }
                        if (gsmSignal.equals("N/A")) {
                            gsmSignal = getSignalByReflex(cls, method, signalStrength, "getDbm");
                        }

                    } else {
                        gsmSignal = getSignalByReflex(cls, method, signalStrength, "getDbm");
                    }
                } else {
                    // Example: ASU 31 gives 31*2-113 = -51, reported as "-51dBm"; ASU 99 gives 85,
                    // above -20, so the result is "N/A".
                    gsmSignal = String.valueOf(gsmAsu * 2 - 113) + "dBm";
                    int dbm = gsmAsu * 2 - 113;
                    if (dbm > -20 || dbm < -130) {
                        gsmSignal = "N/A";
                    }
                }
                // On LTE, getSignal receives the LTE value lteDbm. gsmSignal only goes out
                // through getGsmSignal, and only on SVLTE devices.
                if ("LTE".equals(UtilsMethod.getRadioNetworkType(mContext))) {
                    // On SVLTE devices both readings go out, the general one first.
                    if (UtilsMethod.isSvLte(mContext)) {
                        if (inter != null) {
                            inter.getGsmSignal(gsmSignal);
                            inter.getSignal(lteDbm);
                        }
                    } else if (inter != null) {
                        inter.getSignal(lteDbm);
                    }
                } else if (inter != null) {
                    inter.getSignal(gsmSignal);
                }
            }
        }

        /**
         * Returns the last general reading; null after clear.
         */
        public String getSignal() {
            return gsmSignal;
        }


        /**
         * 反射方式获取signal
         *
         * @param cls
         * @param method
         * @param signalStrength
         * @param methodName
         * @return
         */
        private String getSignalByReflex(Class<?> cls, Method method, SignalStrength signalStrength, String methodName) {
            // Looks up methodName among the methods declared on cls, invokes it with no arguments
            // and parses the result as an integer dBm. A missing method or a failed invocation
            // gives "N/A", as does any value outside -130..-20; for example, -95 becomes "-95dBm"
            // and -140 becomes "N/A". The method argument is only a scratch variable, overwritten
            // here.
            String result = "N/A";
            try {
                method = cls.getDeclaredMethod(methodName);
            } catch (NoSuchMethodException e1) {
                return result;
            }
            // Allows calling a non-public method found by getDeclaredMethod.
            method.setAccessible(true);
            Object value = null;
            try {
                value = method.invoke(signalStrength, null);
            } catch (Exception e1) {
                return result;
            }
            int dbm = Integer.valueOf(value.toString());
            result = String.valueOf(dbm) + "dBm";
            if (dbm > -20 || dbm < -130) {
                result = "N/A";
            }
            return result;
        }
    };/************* AndroidPhoneStateListener ***************/
}
