/*
 * Mutable holder of the addresses and ports that the worker threads read when they run.
 */
package com.chinamobile.ots.speedtest.worker;

public class TestConfig {
	/**
	 * Sent as "srcport" in the UDP control message.
	 */
	private int srcPort;
	private int serverPort;
	private String serverHost;
	/**
	 * Has a setter but no getter.
	 */
	private double sizeMb;
	/**
	 * clientHost and clientPort are sent to the server as "host" and "port" in the UDP control
	 * message.
	 */
	private String clientHost;
	private int clientPort;
	/**
	 * Local port that UdpTestThread binds to receive datagrams.
	 */
	private int udpPort;

	public int getSrcPort() {
		return srcPort;
	}

	public void setSrcPort(int srcPort) {
		this.srcPort = srcPort;
	}

	public int getServerPort() {
		return serverPort;
	}

	public void setServerPort(int serverPort) {
		this.serverPort = serverPort;
	}

	public String getServerHost() {
		return serverHost;
	}

	public void setServerHost(String serverHost) {
		this.serverHost = serverHost;
	}

	public void setSizeMb(double sizeMb) {
		this.sizeMb = sizeMb;
	}

	public String getClientHost() {
		return clientHost;
	}

	public void setClientHost(String clientHost) {
		this.clientHost = clientHost;
	}

	public int getClientPort() {
		return clientPort;
	}

	public void setClientPort(int clientPort) {
		this.clientPort = clientPort;
	}

	public int getUdpPort() {
		return udpPort;
	}

	public void setUdpPort(int udpPort) {
		this.udpPort = udpPort;
	}
}
