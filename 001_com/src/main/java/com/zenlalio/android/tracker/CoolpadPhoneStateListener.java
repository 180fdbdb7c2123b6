/*
 * Base callback class for telephony events, each tagged with the SIM slot it came from; every
 * method is empty, so a subclass overrides only the events it needs. CoolpadTelephonyRegister
 * calls these from both its platform and vendor listeners.
 */
package com.zenlalio.android.tracker;

import android.telephony.CellInfo;
import android.telephony.CellLocation;
import android.telephony.ServiceState;

import java.util.List;

public class CoolpadPhoneStateListener {
    public void onServiceStateChanged(ServiceState state, int phoneId) {};

    public void onCellLocationChanged(CellLocation location, int phoneId) {};

    public void onCellInfoChanged(List<CellInfo> location, int phoneId) {};

    public void onCallStateChanged(int state, String incomingNumber, int phoneId) {};

    public void onDataConnectionStateChanged(int state, int phoneId) {};

    public void onDataConnectionStateChanged(int state, int networkType, int phoneId) {};

    public void onDataActivity(int direction, int phoneId) {};

    public void onSignalStrengthsChanged(CoolpadSignalStrength signalStrength, int phoneId) {};
}
