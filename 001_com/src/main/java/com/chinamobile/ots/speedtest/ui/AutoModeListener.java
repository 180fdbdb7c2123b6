/*
 * Sets the global buffer size and upload and download thread counts to preset values for the
 * current network type when the auto radio becomes checked, then shows them in the activity's edit
 * fields and locks those fields. The network string from getcurrentNetwork is also stored in the
 * activity's selectedServer, and every value is written into Constants.Settings2, which the other
 * setting listeners also read and overwrite.
 */
package com.chinamobile.ots.speedtest.ui;

import android.widget.CompoundButton;

import com.chinamobile.ots.speedtest.Constants;
import com.evrerel.monitorlibrary.util.UtilsMethod;

/**
 * Fills buffer and thread values from the current network type when the auto radio is
 * checked. Unchecking changes nothing.
 */
class AutoModeListener implements CompoundButton.OnCheckedChangeListener {
	final SettingActivity activity;

	AutoModeListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			activity.disableBufferRadios();
			applyNetworkDefaults();
		}
	}

	/**
	 * Each branch copies one preset trio; for example "HSPA" takes the umts values and "UNKNOWN"
	 * takes the lte values. Each test calls equals on selectedServer, so it must be non-null here.
	 */
	private void applyNetworkDefaults() {
		activity.selectedServer = UtilsMethod
				.getcurrentNetwork(activity.appContext);
		if (activity.selectedServer.equals("WIFI")) {
			Constants.Settings2.bufferKb = Constants.Settings2.wifiBufferKb;
			Constants.Settings2.uploadThreads = Constants.Settings2.wifiUpThreads;
			Constants.Settings2.downloadThreads = Constants.Settings2.wifiDownThreads;
		}

		else if (activity.selectedServer.equals("LTE")
				|| activity.selectedServer.equals("UNKNOWN")) {
			Constants.Settings2.bufferKb = Constants.Settings2.lteBufferKb;
			Constants.Settings2.uploadThreads = Constants.Settings2.lteUpThreads;
			Constants.Settings2.downloadThreads = Constants.Settings2.lteDownThreads;
		} else if (activity.selectedServer.equals("HSDPA")
				|| activity.selectedServer.equals("HSUPA")
				|| activity.selectedServer.equals("HSPA")
				|| activity.selectedServer.equals("UMTS")) {
			Constants.Settings2.bufferKb = Constants.Settings2.umtsBufferKb;
			Constants.Settings2.uploadThreads = Constants.Settings2.umtsUpThreads;
			Constants.Settings2.downloadThreads = Constants.Settings2.umtsDownThreads;
		} else if (activity.selectedServer.equals("EDGE")
				|| activity.selectedServer.equals("GPRS")
				|| activity.selectedServer.equals("CDMA")) {
			Constants.Settings2.bufferKb = Constants.Settings2.edgeBufferKb;
			Constants.Settings2.uploadThreads = Constants.Settings2.edgeUpThreads;
			Constants.Settings2.downloadThreads = Constants.Settings2.edgeDownThreads;
		} else {
			// Any string not matched above falls back to the umts presets, the same as the 3G
			// branch.
			Constants.Settings2.bufferKb = Constants.Settings2.umtsBufferKb;
			Constants.Settings2.uploadThreads = Constants.Settings2.umtsUpThreads;
			Constants.Settings2.downloadThreads = Constants.Settings2.umtsDownThreads;
		}
		// Applied after the network choice, so protocol 2 always overrides the thread
		// values.
		if (Constants.Settings2.protocol == 2) {
			Constants.Settings2.uploadThreads = Constants.Settings2.udpUpThreads;
			Constants.Settings2.downloadThreads = Constants.Settings2.udpDownThreads;
		}
		// bufferKb is in kilobytes but the edit shows bytes as a float string, so a bufferKb of 32
		// is shown as "32768.0".
		activity.customBufferEdit.setText(Constants.Settings2.bufferKb*1024f +"");
		activity.customBufferEdit.setEnabled(false);
		activity.upThreadsEdit.setText(Constants.Settings2.uploadThreads+"");
		activity.upThreadsEdit.setEnabled(false);
		activity.downThreadsEdit.setText(Constants.Settings2.downloadThreads+"");
		activity.downThreadsEdit.setEnabled(false);
	}
}
