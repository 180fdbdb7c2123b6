package com.chinamobile.ots.speedtest;

/**
 * Releases the ports held by the loaded servers on a background thread; it does nothing unless
 * both the port manager and the server list exist.
 */
class ResultSaver extends Thread {
	final TestManager manager;

	ResultSaver(TestManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		if (manager.portManager != null && manager.servers != null) {
			manager.portManager.releasePorts(manager.servers);
		}
	}
}
