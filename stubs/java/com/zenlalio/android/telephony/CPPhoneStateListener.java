package com.zenlalio.android.telephony;

import android.telephony.CellInfo;
import android.telephony.CellLocation;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;

import java.util.List;

/**
 * STAND-IN for the vendor ROM's dual-SIM phone state listener: the callbacks the tracker
 * overrides, each carrying the card slot, with empty bodies.
 */
public class CPPhoneStateListener {
    public void onDualServiceStateChanged(ServiceState serviceState, int phoneId) {
    }

    public void onDualCellLocationChanged(CellLocation location, int phoneId) {
    }

    public void onDualCellInfoChanged(List<CellInfo> cellInfo, int phoneId) {
    }

    public void onDualCallStateChanged(int state, String incomingNumber, int phoneId) {
    }

    public void onDualDataConnectionStateChanged(int state, int networkType) {
    }

    public void onDualDataConnectionStateChanged(int state, int networkType, int phoneId) {
    }

    public void onDualDataActivity(int direction, int phoneId) {
    }

    public void onDualSignalStrengthsChanged(SignalStrength signalStrength, int phoneId) {
    }
}
