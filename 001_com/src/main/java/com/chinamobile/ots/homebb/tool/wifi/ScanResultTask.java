/*
 * Runs on the fragment's uiHandler for each Wi-Fi broadcast, and always refreshes the connection
 * labels first. For a scan-results broadcast it merges the latest scan into the fragment's
 * wifiEntries list, keeping one entry per BSSID with a rolling history of signal levels, and then
 * has updateList sort the list and hand it to the adapter. For a Wi-Fi state change to enabled it
 * starts a new scan. It reads and writes the fragment's fields scanResults, lastScanResults,
 * firstScan, notFound, colorIndex and wifiEntries directly.
 */
package com.chinamobile.ots.homebb.tool.wifi;

import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import java.util.List;

class ScanResultTask implements Runnable
{

    final WifiSignalFragment.WifiReceiver receiver;

    private final Intent intent;
    ScanResultTask(WifiSignalFragment.WifiReceiver wifireceiver, Intent intent1)
    {
        receiver = wifireceiver;
        intent = intent1;
    }

    @Override
    public void run()
    {
        // This runs for every broadcast the filter lets through, including
        // NETWORK_STATE_CHANGED_ACTION, which has no branch below, and it also runs for a null
        // intent.
        receiver.owner.updateConnectionInfo();
        if (intent != null)
        {
            String action = intent.getAction();
            if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action))
            {
                receiver.owner.scanResults = receiver.owner.wifiManager.getScanResults();
                receiver.owner.lastScanResults = null;
                receiver.owner.lastScanResults = receiver.owner.scanResults;
                // On the first scan every result becomes a new entry with no matching; on later
                // scans each result is matched to existing entries by BSSID.
                if (receiver.owner.firstScan)
                {
                    List<ScanResult> results = receiver.owner.lastScanResults;
                    for (ScanResult sr : results)
                    {
                        WifiSignalFragment.WifiEntry entry = receiver.owner.new WifiEntry();
                        entry.ssid = sr.SSID;
                        entry.bssid = sr.BSSID;
                        // Colors are handed out in order and wrap by modulo, so when colorIndex
                        // equals colors.length the entry gets colors[0] again.
                        entry.color = receiver.owner.colors[receiver.owner.colorIndex++ % receiver.owner.colors.length];
                        if (entry.levels.size() >= 52)
                        {
                            entry.levels.remove(0);
                        }
                        entry.levels.add(sr.level);
                        receiver.owner.wifiEntries.add(entry);

                    }
                }
                else
                {
                    // For each result, notFound is true on entry and is cleared by any entry with
                    // the same BSSID, which also receives the new level; if nothing matched, a new
                    // entry is added. Resetting notFound after each result keeps the flag scoped
                    // to one result.
                    for (ScanResult sr : receiver.owner.lastScanResults)
                    {
                        for (WifiSignalFragment.WifiEntry e : receiver.owner.wifiEntries)
                        {
                            if (e.bssid == sr.BSSID || e.bssid.equals(sr.BSSID))
                            {
                                // Histories are capped at 52 samples: when a history is full, the
                                // oldest sample at index 0 is dropped before the new one is
                                // appended, so a full list stays at 52.
                                if (e.levels.size() >= 52)
                                {
                                    e.levels.remove(0);
                                }
                                e.levels.add(sr.level);
                                receiver.owner.notFound = false;
                            }

                        }
                        if (receiver.owner.notFound)
                        {
                            WifiSignalFragment.WifiEntry entry = receiver.owner.new WifiEntry();
                            entry.ssid = sr.SSID;
                            entry.bssid = sr.BSSID;
                            entry.color = receiver.owner.colors[receiver.owner.colorIndex++ % receiver.owner.colors.length];
                            if (entry.levels.size() >= 52)
                            {
                                entry.levels.remove(0);
                            }
                            entry.levels.add(sr.level);
                            receiver.owner.wifiEntries.add(entry);
                        }
                        receiver.owner.notFound = true;
                    }
                }

                for (WifiSignalFragment.WifiEntry e : receiver.owner.wifiEntries)
                {

                    System.out.println("0-0-0-0-0-0+" + e.levels);
                }

                // Clearing the flag here means only the first scan-results broadcast in this
                // fragment's life takes the unmatched insertion path.
                receiver.owner.firstScan = false;
                // updateList sorts wifiEntries by SSID in place and gives this same list to the
                // adapter, so later merges change the adapter's data directly.
                receiver.owner.updateList(receiver.owner.wifiEntries);
            }
            else if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action))
            {
                // Only the enabled state triggers a scan here; the periodic scans come from
                // ScanTask.
                int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
                if (wifiState == WifiManager.WIFI_STATE_ENABLED)
                {
                    receiver.owner.wifiManager.startScan();
                }
                intent.getIntExtra(WifiManager.EXTRA_PREVIOUS_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
            }
        }
    }
}
