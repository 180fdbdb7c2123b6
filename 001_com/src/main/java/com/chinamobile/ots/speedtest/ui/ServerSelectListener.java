/*
 * On each spinner selection, records the position, takes the city from the text before the first
 * "_" of the item's string and, when that string is a key in the active server map, sets serverIp
 * to its address.
 */
package com.chinamobile.ots.speedtest.ui;

import android.view.View;
import android.widget.AdapterView;

import com.chinamobile.ots.speedtest.Constants;

class ServerSelectListener implements AdapterView.OnItemSelectedListener {
	final SettingActivity activity;

	ServerSelectListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		Constants.Settings2.serverChosen = true;
		// serverIndex takes the spinner position.
		Constants.Settings2.serverIndex = position;
		String lan = parent.getAdapter().getItem(position).toString();
		String[] serverCity = lan.split("_");
		int organize = 0;
		try {
			// For "CityA_Node1" the city is "CityA"; an item without "_" still sets city, and the
			// missing second part only throws inside this try, where it is caught and printed.
			Constants.Settings2.city = serverCity[organize].trim();
			
			organize++;
			serverCity[organize].trim();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// usingBuiltInServers chooses which map holds the name. An absent name leaves serverIp
		// unchanged.
		if (activity.usingBuiltInServers) {
			if (activity.serverMap.containsKey(lan)) {
				Constants.Settings2.serverIp = activity.serverMap.get(lan);
			}
		} else {
			if (activity.serverUrls.containsKey(lan)) {
				
				Constants.Settings2.serverIp = activity.serverUrls.get(lan);
			}
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> view) {

	}
}
