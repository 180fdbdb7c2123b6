/*
 * Click handler for the connection label: when the label shows the unconnected text it shows a
 * toast, and otherwise it opens the fragment's connection detail dialog.
 */
package com.chinamobile.ots.homebb.tool.wifi;

import android.view.View;

import com.chinamobile.ots.util.common.ToastUtil;
import com.chinamobile.otshomebb.R;

class ConnectClickListener implements View.OnClickListener
{


    final WifiSignalFragment owner;

    ConnectClickListener(WifiSignalFragment wifisignalfragment)
    {
        owner = wifisignalfragment;
    }

    @Override
    public void onClick(View v)
    {
            // The label text serves as the connection state, because updateConnectionInfo writes
            // this exact string whenever there is no usable SSID.
            if (owner.connectionText.getText().toString().equals(owner.appContext.getString(R.string.unconnected_net_no_excalmatory_mark)))
            {
                ToastUtil.getInstance(owner.appContext).showToast(owner.getString(R.string.unconnected_net),
                    1);
            }
            else
            {
                owner.showRadarDialog();
            }
    }
}
