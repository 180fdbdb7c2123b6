/*
 * Bridges phone-state callbacks to a CoolpadPhoneStateListener. listen stores the caller's
 * listener in mCoolpadListener, then registers one of two inner listeners, chosen by
 * CoolpadDevice.isCoolpadDevice(): a single reused CoolpadDualListener with the vendor telephony
 * manager, or the anonymous mListener with the platform TelephonyManager. Both inner listeners
 * read mCoolpadListener when each event arrives, so a later listen call redirects events without
 * creating new listeners. Platform events are all tagged PHONEID_ONE, while most vendor callbacks
 * pass on the slot id they receive. Signal-strength events are copied into a fresh
 * CoolpadSignalStrength, with the LTE signal value fetched by reflection.
 */
package com.zenlalio.android.tracker;

import android.content.Context;
import android.telephony.CellInfo;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.zenlalio.android.telephony.CPPhoneStateListener;
import com.zenlalio.android.telephony.CPTelephonyManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class CoolpadTelephonyRegister {
    private static final String TAG = "CoolpadTelephonyRegister";
    private TelephonyManager mTelephonyManager;
    CoolpadPhoneStateListener mCoolpadListener;
    private CoolpadDualListener mDualListener;

    public CoolpadTelephonyRegister(Context context) {
        mTelephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * A null listener registers nothing; on a stock device it also unregisters the platform
     * listener. On the vendor API one CoolpadDualListener is created and reused.
     */
    public void listen(CoolpadPhoneStateListener listener, int events) {
        // Assigned before registering, so callbacks that fire right after registration already see
        // the new listener.
        mCoolpadListener = listener;

        if (mCoolpadListener != null) {
            if (CoolpadDevice.isCoolpadDevice()) {
                // Created lazily and kept, so repeated calls pass the same object to listenDual.
                if (mDualListener == null) {
                    mDualListener = new CoolpadDualListener();
                }
                CPTelephonyManager.getDefault().listenDual(mDualListener, events);
            } else {
                mTelephonyManager.listen(mListener, events);
            }
        } else if (!CoolpadDevice.isCoolpadDevice()) {
            // A null listener on a stock device unregisters mListener with LISTEN_NONE; on a
            // vendor device no call is made, so any earlier listenDual registration is left as it
            // was.
            mTelephonyManager.listen(mListener, PhoneStateListener.LISTEN_NONE);
        }
    }

    /**
     * Gets the LTE signal strength
     */
    final int getLteSignalStrength(SignalStrength signalStrength) {
        // Returns 0 whenever the value cannot be obtained: null input, a missing class, both
        // method names missing, or any caught invocation or parsing error.
        int lteSignalStrength = 0;
        if (signalStrength == null) {
            return lteSignalStrength;
        }

        // The class is looked up by name rather than from the argument, so methods are resolved on
        // SignalStrength itself even for a subclass instance.
        Class<?> signalClass = null;
        try {
            signalClass = Class.forName("android.telephony.SignalStrength");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        if (signalClass == null) {
            return lteSignalStrength;
        }

        // Try the misspelled method name first, then the correct one
        Method method = null;
        try {
            // getDeclaredMethod sees only methods declared on SignalStrength itself; setAccessible
            // is never called, so a non-public match fails at invoke with IllegalAccessException
            // and the result stays 0.
            method = signalClass.getDeclaredMethod("getLteSignalStrenght");
        } catch (NoSuchMethodException e) {
            try {
                method = signalClass.getDeclaredMethod("getLteSignalStrength");
            } catch (NoSuchMethodException e1) {
                return lteSignalStrength;
            }
        }

        if (method == null) {
            return lteSignalStrength;
        }

        try {
            // The return value is turned into a string and parsed, so any result whose toString is
            // a decimal integer works; for example, a boxed 25 becomes 25.
            lteSignalStrength = Integer.valueOf(method.invoke(signalStrength).toString()).intValue();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        return lteSignalStrength;
    }

    /**
     * Registered only on stock devices. Each callback hard-codes PHONEID_ONE, since these platform
     * callbacks receive no slot id.
     */
    private PhoneStateListener mListener = new PhoneStateListener() {
        @Override
        public void onServiceStateChanged(ServiceState serviceState) {
            mCoolpadListener.onServiceStateChanged(serviceState, CoolpadDevice.PHONEID_ONE);
        }

        @Override
        public void onCellLocationChanged(CellLocation location) {
            mCoolpadListener.onCellLocationChanged(location, CoolpadDevice.PHONEID_ONE);
        }

        @Override
        public void onCellInfoChanged(List<CellInfo> location) {
            mCoolpadListener.onCellInfoChanged(location, CoolpadDevice.PHONEID_ONE);
        }

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            mCoolpadListener.onCallStateChanged(state, incomingNumber, CoolpadDevice.PHONEID_ONE);
        }

        @Override
        public void onDataConnectionStateChanged(int state) {
            mCoolpadListener.onDataConnectionStateChanged(state, CoolpadDevice.PHONEID_ONE);
        }

        @Override
        public void onDataConnectionStateChanged(int state, int networkType) {
            mCoolpadListener.onDataConnectionStateChanged(state, networkType, CoolpadDevice.PHONEID_ONE);
        }

        @Override
        public void onDataActivity(int direction) {
            mCoolpadListener.onDataActivity(direction, CoolpadDevice.PHONEID_ONE);
        }

        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            // Only this callback checks for a null listener; a new copy is built for every event.
            if (mCoolpadListener != null) {
                CoolpadSignalStrength coolStrength = new CoolpadSignalStrength();
                // If the reflective lookup yields 0 and RSRP and RSSNR both fall outside the
                // ranges CoolpadSignalStrength grades, its LTE level falls back to this ASU value.
                // There 0 maps to level 1 (poor), not unknown, so getDbm returns the RSRP value
                // instead of the GSM dBm.
                coolStrength.initialize(signalStrength.getGsmSignalStrength(),
                        signalStrength.getGsmBitErrorRate(), signalStrength.getCdmaDbm(),
                        signalStrength.getCdmaEcio(), signalStrength.getEvdoDbm(),
                        signalStrength.getEvdoEcio(), signalStrength.getEvdoSnr(),
                        getLteSignalStrength(signalStrength),
                        signalStrength.getLteRsrp(), signalStrength.getLteRsrq(),
                        signalStrength.getLteRssnr(), signalStrength.getLteCqi(),
                        signalStrength.isGsm());

                mCoolpadListener.onSignalStrengthsChanged(coolStrength, CoolpadDevice.PHONEID_ONE);
            }
        }
    };

    /**
     * Registered through listenDual in listen; each callback forwards to whatever mCoolpadListener
     * holds at that moment, and the signal-strength callback builds the same copy that mListener
     * does but keeps the received slot id.
     */
    private class CoolpadDualListener extends CPPhoneStateListener {
        public void onDualServiceStateChanged(ServiceState serviceState, int phoneId) {
            mCoolpadListener.onServiceStateChanged(serviceState, phoneId);
        }

        public void onDualCellLocationChanged(CellLocation location, int phoneId) {
            mCoolpadListener.onCellLocationChanged(location, phoneId);
        }

        public void onDualCellInfoChanged(List<CellInfo> location, int phoneId) {
            mCoolpadListener.onCellInfoChanged(location, phoneId);
        }

        public void onDualCallStateChanged(int state, String incomingNumber, int phoneId) {
            mCoolpadListener.onCallStateChanged(state, incomingNumber, phoneId);
        }

        public void onDualDataConnectionStateChanged(int state, int networkType) {
            mCoolpadListener.onDataConnectionStateChanged(state, networkType);
        }

        public void onDualDataConnectionStateChanged(int state, int networkType, int phoneId) {
            mCoolpadListener.onDataConnectionStateChanged(state, networkType, phoneId);
        }

        public void onDualDataActivity(int direction, int phoneId) {
            mCoolpadListener.onDataActivity(direction, phoneId);
        }

        public void onDualSignalStrengthsChanged(SignalStrength signalStrength, int phoneId) {
            if (mCoolpadListener != null) {
                CoolpadSignalStrength coolStrength = new CoolpadSignalStrength();
                coolStrength.initialize(signalStrength.getGsmSignalStrength(),
                        signalStrength.getGsmBitErrorRate(), signalStrength.getCdmaDbm(),
                        signalStrength.getCdmaEcio(), signalStrength.getEvdoDbm(),
                        signalStrength.getEvdoEcio(), signalStrength.getEvdoSnr(),
                        getLteSignalStrength(signalStrength),
                        signalStrength.getLteRsrp(), signalStrength.getLteRsrq(),
                        signalStrength.getLteRssnr(), signalStrength.getLteCqi(),
                        signalStrength.isGsm());

                mCoolpadListener.onSignalStrengthsChanged(coolStrength, phoneId);
            }
        }
    }
}
