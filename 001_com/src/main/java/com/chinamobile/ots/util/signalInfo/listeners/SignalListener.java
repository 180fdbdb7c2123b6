/*
 * Receives telephony signal-strength callbacks and keeps each snapshot's text in a
 * SignalArrayWrapper. It also derives one LTE RSRP value and one GSM RSSI value and sends them
 * together as an "lteRsrp|gsmRssi" string through UpdateSignal.setSpecData. It reads these values
 * in one of three ways: by reflection on the runtime SignalStrength class, by splitting the
 * snapshot text, or by converting the raw GSM level. The way is chosen by device model, by
 * operator checks and by the network type that NetworkUtil reports. A value is "N/A" when it can't
 * be read or falls out of range.
 */
package com.chinamobile.ots.util.signalInfo.listeners;

import android.content.Context;
import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;

import com.chinamobile.ots.util.common.NetworkUtil;
import com.chinamobile.ots.util.common.SIMUtil;
import com.chinamobile.ots.util.signalInfo.util.SignalArrayWrapper;

import java.lang.reflect.Method;

public class SignalListener extends PhoneStateListener {
    private String TAG = getClass().getSimpleName();
    private Context context = null;
    private SignalArrayWrapper signalArrayWrapper = null;
    /**
     * Holds the last raw GSM level from the platform. It starts at -100 and is overwritten on
     * every non-null callback before any branch reads it.
     */
    private int gsmSignalStrength = -100;

    /**
     * Receives the derived results; when it is null, reportSpecData does nothing.
     */
    private UpdateSignal updateListener = null;

    public SignalListener(UpdateSignal updateListener, Context context) {
        this.updateListener = updateListener;
        this.context = context;
    }

    /**
     * Calls the no-argument method named by name, declared on spc, against mSignalStrength and
     * returns its integer result as text. It returns "N/A" when the method is absent, when the
     * call throws, or when the value lies outside -130..-20 inclusive. For example, -95 gives
     * "-95", while -10 or -140 give "N/A". getDeclaredMethod only finds methods declared on spc
     * itself, not inherited ones.
     */
    private static String readSignalDbm(Class spc, Method me, SignalStrength mSignalStrength, String name) {
        String retVal = "N/A";
        Class<?> c = spc;
        Method dbm = null;
        try {
            dbm = c.getDeclaredMethod(name);
        } catch (NoSuchMethodException e1) {
            return retVal;
        }
        // Lets methods that are not public still be invoked.
        dbm.setAccessible(true);
        Object mSignalInfoResult = null;
        try {
            mSignalInfoResult = dbm.invoke(mSignalStrength);
        } catch (Exception e) {
            return retVal;
        }
        int signal = Integer.valueOf(mSignalInfoResult.toString());
        retVal = signal + "";
        // Values inside the window stay as text; any other value is replaced.
        if (signal <= -20 && signal >= -130) {
        } else {
            retVal = "N/A";
        }
        return retVal;
    }

    private void reportSpecData(String lteRsrp, String gsmRssi) {
        if (updateListener != null) {
            // The pipe joins the two values; SignalInfoManager.setSpecData splits on it and takes
            // the LTE value first and the GSM value second.
            String specData = lteRsrp + "|" + gsmRssi;
            updateListener.setSpecData(specData);
        }
    }

    @Override
    public void onSignalStrengthsChanged(SignalStrength signalStrength) {
        super.onSignalStrengthsChanged(signalStrength);

        if (signalStrength == null) {
            return;
        }

        // The wrapper is created once, from the first snapshot's text and the update listener.
        // Later snapshots go through filterSignals on the same instance, so its state carries
        // across callbacks.
        if (signalArrayWrapper == null) {
            signalArrayWrapper = new SignalArrayWrapper(signalStrength.toString(), updateListener);
        } else {
            signalArrayWrapper.filterSignals(signalStrength.toString());
        }

        Class signalStrengthClass;

        String lte_rsrp = "N/A";
        String gsm_rssi = "N/A";

        String model = android.os.Build.MODEL;
        String strNet = NetworkUtil.getCurrentInUseNetworkType(context);

        try {
            // Resolves the runtime class, which may be a subclass, so that readSignalDbm looks up
            // the methods declared on that class.
            signalStrengthClass = Class.forName(signalStrength.getClass().getName());
        } catch (ClassNotFoundException e1) {
            return;
        }

        // LTE RSRP is read only while the network in use is LTE; otherwise it stays "N/A".
        if ("LTE".equals(strNet)) {
            lte_rsrp = readSignalDbm(signalStrengthClass, null, signalStrength, "getLteDbm");
        }

        gsmSignalStrength = signalStrength.getGsmSignalStrength();

        // For this group of models, gsm_rssi starts as the raw level. It is then replaced by a
        // space-separated token of the snapshot text picked by network type: index 3 on 3G, and
        // index 1 on LTE and 2G.
        if (model.contains("HUAWEI P7-L07") || model.contains("H60-L01")) {
            String lteInfos[] = signalStrength.toString().split(" ");
            gsm_rssi = gsmSignalStrength + "";
            if ("3G".equals(strNet)) {
                gsm_rssi = lteInfos[3];
            } else if ("LTE".equals(strNet)) {
                gsm_rssi = lteInfos[1];
            } else if ("2G".equals(strNet)) {
                gsm_rssi = lteInfos[1];

            }
        } else if (model.contains("GT-I9508")) {
            if ("LTE".equals(strNet)) {
                gsm_rssi = readSignalDbm(signalStrengthClass, null, signalStrength, "getLteDbm");
            } else {
                gsm_rssi = readSignalDbm(signalStrengthClass, null, signalStrength, "getDbm");
            }

            // This group reports at once; on LTE, gsm_rssi repeats the getLteDbm reading.
            reportSpecData(lte_rsrp, gsm_rssi);
            return;
        } else if(model.contains("HUAWEI D2")
                ||model.contains("G610")
                ||model.contains("HONOR H30-L01")
                ||model.contains("HONOR H30-L02")
                ||model.contains("H30-U10")
                ||model.contains("HUAWEI HN3-U01")
                ||model.contains("HUAWEI P6-U06")
                ||model.contains("GT-N7108D")
                ||model.contains("mt6582tdv1")
                ||model.contains("SM-G9009W")
                ||model.contains("HUAWEI C199")
                ||model.contains("SM-N9109W")
                ||model.contains("SM-G9008V")
                ||model.contains("MX4")
                ||model.contains("MT7-TL00")
                ||model.contains("NXT-TL00")
                ||model.contains("HTC M8t")
                ||SIMUtil.getOperatorInfo(context).contains("CTCC")
                ||NetworkUtil.isCTRS(context)
                ||gsmSignalStrength >= 0
                ) {
            // This branch covers the listed models, the SIMUtil and NetworkUtil operator checks,
            // and any device whose raw GSM level is non-negative. On LTE the level becomes
            // 2*level-113 and is kept only inside -130..-20. For example, 20 gives -73, while 99
            // gives 85, which is rejected, so the getDbm reading is used instead.
            if ("LTE".equals(strNet)) {
                gsm_rssi = 2 * gsmSignalStrength - 113 + "";
                if (Integer.parseInt(gsm_rssi) > -20 || Integer.parseInt(gsm_rssi) < -130) {
                    gsm_rssi = "N/A";
                }
                if (gsm_rssi.equals("N/A")) {
                    gsm_rssi = readSignalDbm(signalStrengthClass, null, signalStrength, "getDbm");
                }
            } else {
                gsm_rssi = readSignalDbm(signalStrengthClass, null, signalStrength, "getDbm");
            }
        } else {
            // A device that matches no branch reports nothing, so the receiver keeps its earlier
            // override values.
            return;
        }

        reportSpecData(lte_rsrp, gsm_rssi);
    }

    /**
     * Implemented by the owner of this listener. setSpecData receives the pipe-joined string built
     * here; setData takes a SignalArrayWrapper and is not called from this class.
     */
    public interface UpdateSignal {
        void setData(SignalArrayWrapper signalArrayWrapper);

        void setSpecData(String specData);
    }

}
