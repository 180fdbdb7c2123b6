/*
 * Loads the server list off the UI thread with loadServersFromSync and sends it to the holder's
 * handler as message 200, the code ServerListHandler handles.
 */
package com.chinamobile.ots.speedtest.ui;

import android.os.Message;

import java.util.List;

class ServerListThread extends Thread {
	final SyncClickListener holder;

	ServerListThread(SyncClickListener holder) {
		this.holder = holder;
	}

	@Override
	public void run() {
		List<String> serverItems = holder.activity.loadServersFromSync();
		Message message = Message.obtain();
		message.what = 200;
		message.obj = serverItems;
		holder.handler.sendMessage(message);
	}
}
