/*
 * Holds the speed test's settings as public, static, non-final fields: protocol, units, buffer
 * sizes in KB per network kind, thread counts per direction and network kind, timeouts in seconds,
 * and server choice. It also holds one default toggle for built-in servers.
 */
package com.chinamobile.ots.speedtest;

public class Constants {

	/**
	 * Any code can change these fields at run time, and every later reader sees the new value.
	 */
	public static class Settings2 {
		public static int protocol = 1;
		public static boolean unitMbps = true;
		public static int dialScale = 3;
		/**
		 * Read by BaseTestThread.run() as the target host of the UDP handshake in UDP_DOWN tests.
		 */
		public static String serverIp = "203.0.113.57";
		public static boolean autoBuffer = true;
		public static float bufferKb = 32F;
		public static float wifiBufferKb = 64F;
		public static float lteBufferKb = 64F;
		public static float umtsBufferKb = 1.0f;
		public static float edgeBufferKb = 0.5f;
		public static int downloadThreads = 10;
		public static int uploadThreads = 6;
		public static int warmupSamples = 5;
		public static int timeoutSec = 15;
		public static int periodChoice = 1;
		public static int algorithm = 1;
		public static int serverIndex = 0;
		public static int cooldownSec = 0;
		public static boolean serverChosen = false;
		public static String city = "北京";
		public static int umtsUpThreads = 6;
		public static int umtsDownThreads = 10;
		public static int udpUpThreads = 0;
		public static int wifiUpThreads = 1;
		public static int connectTimeoutSec = 6;
		public static int edgeUpThreads = 3;
		public static int wifiDownThreads = 10;
		public static int lteUpThreads = 6;
		public static int downloadTimeoutSec = 10;
		public static int edgeDownThreads = 3;
		public static int fixedThreads = 1;
		public static int udpSteps = 1;
		public static int lteDownThreads = 10;
		public static int udpDownThreads = 1;
	}
	

	public static class Toggles {
		public static class Defaults {
			public static boolean useBuiltInServers = true;
		}
	}
}
