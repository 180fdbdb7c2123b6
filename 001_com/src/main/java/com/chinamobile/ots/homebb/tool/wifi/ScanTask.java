/*
 * Timer task that asks the fragment's WifiManager for a new scan each time the timer fires.
 */
package com.chinamobile.ots.homebb.tool.wifi;

import java.util.TimerTask;

class ScanTask extends TimerTask
{


    final WifiSignalFragment owner;

    ScanTask(WifiSignalFragment wifisignalfragment)
    {
        super();
        owner = wifisignalfragment;
    }

    @Override
    public void run()
    {
       owner.wifiManager.startScan();
    }
}
