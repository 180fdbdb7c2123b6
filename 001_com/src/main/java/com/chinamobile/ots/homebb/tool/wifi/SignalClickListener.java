/*
 * Handles taps on the fragment's connected-network label: while the label shows the unconnected
 * text it shows a toast, otherwise it opens the fragment's details dialog. It reads the fragment's
 * package-private fields directly, so those must stay visible within the package.
 */
package com.chinamobile.ots.homebb.tool.wifi;

import android.view.View;
import android.widget.Toast;

import com.chinamobile.ots.util.common.ToastUtil;
import com.chinamobile.otshomebb.R;

class SignalClickListener implements View.OnClickListener {
			final WlanSignalFragment fragment;
			
			SignalClickListener(WlanSignalFragment SignalFrament) {
			this.fragment = SignalFrament;
              }
		
			@Override
			public void onClick(View v) {
				// Compares with the "unconnected" text updateConnectionInfo sets.
				if (fragment.connectedSsidView.getText().toString().equals(
						fragment.getString(R.string.unconnected_net_no_excalmatory_mark))) {
					String tip = fragment.getString(R.string.unconnected_net);
					ToastUtil.getInstance(fragment.appContext).showToast(
							tip, Toast.LENGTH_LONG);
				} else {
					fragment.showSignalDialog();
				}
			}

		}
