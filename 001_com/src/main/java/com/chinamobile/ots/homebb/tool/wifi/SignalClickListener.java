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
				// This compares against a fixed Chinese string rather than the resource
				// updateConnectionInfo sets, so the toast shows only when that resource's text is
				// exactly this string.
				if (fragment.connectedSsidView.getText().toString().equals(
						"未连接网络")) {
					String tip = fragment.getString(R.string.unconnected_net);
					ToastUtil.getInstance(fragment.appContext).showToast(
							tip, Toast.LENGTH_LONG);
				} else {
					fragment.showSignalDialog();
				}
			}

		}
