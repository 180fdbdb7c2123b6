package com.chinamobile.ots.speedtest;

import com.chinamobile.ots.speedtest.core.TransferMode;
import com.chinamobile.ots.speedtest.report.TestResult;
import com.chinamobile.ots.speedtest.worker.TestConfig;
import com.chinamobile.ots.speedtest.worker.TestThread;
import com.chinamobile.ots.speedtest.worker.UdpTestThread;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.DatagramSocket;
import java.net.Socket;

/**
 * Only the UDP download mode starts any work; every other transfer mode leaves runTest a no-op.
 */
public class SpeedTestTask extends BaseTestThread {
	public static String serverIp = null;
	private final int port = 37810;
	private final int packetCount = 50;

	public SpeedTestTask(String str, int port, TransferMode transferMode, float bufferKb, TestResult testResult) {
		super(str, port, transferMode, bufferKb, testResult);
	}

	@Override
	public void runTest(TestConfig testConfig) {
		if (testType == TransferMode.UDP_DOWN) {
			this.startDownload(testConfig);
		}
	}

	@Override
	public void startUpload(TestConfig testConfig) {
		
	}

	@Override
	public void startDownload(TestConfig testConfig) {
		// The worker is started before it is registered with TestThread.add, so it may already be
		// running when it becomes visible there.
		TestThread testThread = new UdpTestThread(testConfig, this);
		testThread.start();
		workers.add(testThread);
	}
	
	@Override
	public void prepare(TestConfig testConfig) {
		Socket socket = null;
		DatagramSocket datagramSocket = null;
		try {
			socket = new Socket(testConfig.getServerHost(), port);
			// The server's reply is read in 10-byte chunks, and all chunks read before
			// end of stream are joined as the port text.
			BufferedInputStream bin = new BufferedInputStream(socket.getInputStream(), 10);
			byte[] buf = new byte[10];
			String port = null;
			StringBuilder reply = new StringBuilder();
			int n;
			// the server answers with the port to use, then closes the connection
			while ((n = bin.read(buf)) != -1) {
				// Only the n bytes actually read are converted, so no bytes from a previous
				// chunk are carried over.
				reply.append(new String(buf, 0, n));
				port = reply.toString();
			}
			// An empty or whitespace-only reply leaves the config unchanged; a non-numeric reply
			// throws inside the try and is only printed.
			if (port != null && port.trim().length() > 0) {
				testConfig.setSrcPort(Integer.parseInt(port.trim()));
				// The client address and port are taken from this TCP connection, so they must be
				// read before the socket is closed in finally.
				testConfig.setClientHost(socket.getLocalAddress().getHostAddress());
				testConfig.setClientPort(socket.getLocalPort());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (socket != null) {
					socket.close();
				}
				if (datagramSocket != null) {
					datagramSocket.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
