/*
 * Receives a UDP stream. run first sends one TCP control line giving the client host and port,
 * packet length 1000, packet count 204480 and source port, then closes that connection. It then
 * binds the configured UDP port and counts received datagrams until halt, the time limit or an
 * error. Each step catches its own exceptions, so countFinished is still called when either fails.
 */
package com.chinamobile.ots.speedtest.worker;

import com.chinamobile.ots.speedtest.BaseTestThread;
import com.chinamobile.ots.speedtest.Constants;
import com.chinamobile.ots.speedtest.TestManager;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.Socket;

public class UdpTestThread extends TestThread{
	private int packetSize = 1000;
	private int messageCount = 204480;

	public UdpTestThread(TestConfig config, BaseTestThread owner) {
		super(config, owner);
	}

	@Override
	public void run() {
		sendControlMessage();
		receivePackets();
		owner.countFinished();
	}

	private void sendControlMessage() {
		Socket socket = null;
		PrintWriter writer = null;
		try {
			socket = new Socket(config.getServerHost(),config.getServerPort());
			StringBuilder cmd = new StringBuilder();
			cmd.append("type:client,");
			cmd.append("host:").append(config.getClientHost()).append(",");
			cmd.append("port:").append(this.config.getClientPort()).append(",");
			cmd.append("length:").append(packetSize).append(",");
			cmd.append("count:").append(messageCount).append(",");
			// The command already ends with "\n", and println appends another line separator.
			cmd.append("srcport:").append(this.config.getSrcPort()).append("\n");
			writer = new PrintWriter(socket.getOutputStream());
			writer.println(cmd);
			writer.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (writer != null) {
					writer.close();
				}
				if (socket != null) {
					socket.close();
				}
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
	}

	private void receivePackets() {
		DatagramSocket socket = null;
		try {
			socket = new DatagramSocket(config.getUdpPort());
			// A datagram longer than 1000 bytes is truncated to the buffer, so getLength never
			// exceeds 1000.
			byte[] buffer = new byte[packetSize];
			DatagramPacket receivePacket = new DatagramPacket(buffer, buffer.length);
			long lastSize = 0;
			long starttime = System.currentTimeMillis();
			// The loop ends on halt, on the time limit or on an exception.
			while (!stopRequested) {
				// E.g. with a timeoutSec of 10 and 9200 ms elapsed, 800 ms remain.
				long remaining = Constants.Settings2.timeoutSec * 1000 - (System.currentTimeMillis() - starttime);
				// Must be tested before setSoTimeout, because a timeout of 0 means wait forever
				// and a negative one throws.
				if (remaining <= 0) {
					break;
				}
				// Blocks for at most the remaining time, so the time limit also ends a silent wait.
				socket.setSoTimeout((int) remaining);
				// halt is not overridden here, so a blocked receive is not interrupted; the stop
				// flag is only seen after a packet arrives or the timeout fires.
				socket.receive(receivePacket);
				// Adds a fixed 42 to each payload length, so a 1000-byte datagram counts as 1042.
				lastSize = receivePacket.getLength() + 42;
				//数量大于0
				if (lastSize > 0) {
					TestManager.getInstance().addBytes(lastSize);
					lastSize = 0;

				}
			}
		} catch (Exception e) {
			// The SocketTimeoutException from a timed-out receive ends up here and ends the loop.
			e.printStackTrace();
		} finally {
			if (socket != null) {
				socket.close();
			}
		}
	}

}
