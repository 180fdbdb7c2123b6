/*
 * Receives the server list as message 200. A non-empty list replaces the spinner's names and
 * adapter, takes the first name's address from serverUrls as serverIp, shows a success tip and,
 * when serverUrls has entries, sets the "refresh_service" flag in the "service" preferences and
 * writes serverUrls to service.xml under storagePath. An empty list only shows a tip.
 */
package com.chinamobile.ots.speedtest.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.widget.ArrayAdapter;

import com.chinamobile.ots.speedtest.Constants;
import com.chinamobile.ots.speedtest.core.TipManager;
import com.chinamobile.otshomebb.R;
import com.evrerel.monitorlibrary.util.UtilsMethod;

import java.util.ArrayList;
import java.util.List;

class ServerListHandler extends Handler {
	final SyncClickListener holder;
	private final ProgressDialog dialog;

	ServerListHandler(SyncClickListener holder, ProgressDialog dialog) {
		this.holder = holder;
		this.dialog = dialog;
	}

	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
		case 200:
			List<String> serverItems = (List<String>) message.obj;
			if (!serverItems.isEmpty()) {
				// usingBuiltInServers copies the toggle, so after a non-empty sync it is false and
				// ServerSelectListener looks names up in serverUrls, not serverMap.
				Constants.Toggles.Defaults.useBuiltInServers=false;
				holder.activity.usingBuiltInServers =Constants.Toggles.Defaults.useBuiltInServers;
				holder.activity.serverNames = new ArrayList<String>(serverItems);
				holder.activity.serverAdapter = new ArrayAdapter<String>(
						holder.activity.appContext,
						R.layout.example_spinner_item_layout, R.id.spinner_item_text,
						holder.activity.serverNames);
				holder.activity.serverSpinner.setAdapter(holder.activity.serverAdapter);
				// The spinner lists the first name first, so serverIp is set to match it;
				// serverNames is non-empty in this branch, so get(0) succeeds.
				Constants.Settings2.serverIp = holder.activity.serverUrls.get((holder.activity.serverNames.get(0)));
				TipManager.getInstance(holder.activity.appContext).showTip(
						holder.activity.getString(R.string.speedtest_servers_sync_success),
						0);
				
				if (holder.activity.serverUrls.size() != 0) {
					SharedPreferences sp = holder.activity.appContext
							.getSharedPreferences("service", Context.MODE_PRIVATE);
					SharedPreferences.Editor edit = sp.edit();
					edit.putBoolean("refresh_service", true);
					edit.commit();
					UtilsMethod.save2XML(
							SettingActivity.storagePath
									+ "/service.xml",
							"resources", "server",
							holder.activity.serverUrls);
				}
			} else {
				TipManager.getInstance(holder.activity.appContext).showTip(
						holder.activity.getString(R.string.empty_serverslist),
						0);
			}
			// The progress dialog closes for both empty and non-empty lists; a message with any
			// other what leaves it open.
			dialog.dismiss();
			break;
		}
	}
}
