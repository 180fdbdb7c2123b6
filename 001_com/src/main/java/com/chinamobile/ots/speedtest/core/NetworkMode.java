package com.chinamobile.ots.speedtest.core;

/**
 * Server environment used by the server-list sync: 0 to 2 probe ServerUrls.loginCaseUrl, 3 and 4
 * probe ServerUrls.serverIp:serverPort; 4 builds no query url.
 */
public class NetworkMode {
	/**
	 * Mutable and shared by every caller; 3 is the starting environment.
	 */
	public static int mode = 3;
}
