/*
 * Uploads over a raw TCP socket. The payload is built once in the constructor, connect sends a
 * command line announcing the payload's byte length, and run writes the payload over and over,
 * adding that length to TestManager after each flushed write. The loop ends on halt, on the
 * Constants.Settings2.timeoutSec limit or when the writer reports an error. The writer and socket
 * are closed in finally, and countFinished is called once.
 */
package com.chinamobile.ots.speedtest.worker;

import com.chinamobile.ots.speedtest.BaseTestThread;
import com.chinamobile.ots.speedtest.Constants;
import com.chinamobile.ots.speedtest.TestManager;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
* TCP测试中上传类型测试
*
 */
public class TcpUploadThread extends TestThread {
	
	private Socket socket;
	private int count = 1024 * 1024;
	protected String payload = null;
	private PrintWriter writer;

	public TcpUploadThread(TestConfig config,BaseTestThread owner) {
		super(config, owner);
		payload = buildPayload();
	}
	
	private void connect(String server,int port){
		try {
			socket = new Socket();
			InetSocketAddress socketAddress = new InetSocketAddress(server, port);
			// Connecting waits at most 6000 ms, and a linger of 1 second bounds how long close
			// blocks on unsent data.
			socket.connect(socketAddress, 6000);
			socket.setSoLinger(true, 1);
			// For a 1024-byte payload the command is "type:server,length:1024,count:1048576,".
			String cmd = "type:server,length:" + payload.getBytes().length + ",count:" + count + ",";
			writer = new PrintWriter(socket.getOutputStream());
			writer.println(cmd);
			writer.flush();
			
		} catch (Exception e) {
			// If connecting fails, writer stays null and the first print in run throws, which
			// run's catch handles.
			e.printStackTrace();
		}
	}
	
	
	private void closeSocket(){
		try {
			socket.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void run() {
		try {
			connect(config.getServerHost(),config.getServerPort());
			long starttime = System.currentTimeMillis();
			while (true) {
				if (stopRequested || System.currentTimeMillis() - starttime > 1000 * Constants.Settings2.timeoutSec) {
					break;
				}
				// PrintWriter hides write errors, so checkError stops the loop on a broken
				// connection, as do halt and the time limit.
				writer.print(payload);
				writer.flush();
				if (writer.checkError()) {
					break;
				}
				// Counts the whole payload per write, because a write is only counted once flush
				// succeeded without a reported error.
				TestManager.getInstance().addBytes(payload.getBytes().length);
			}
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(writer != null){
				writer.close();
				writer = null;
			}
			closeSocket();
		}
		owner.countFinished();
		
	}
	
	/**
	 * Runs in the constructor, so owner must already be set by the parent constructor.
	 */
	public String buildPayload() {
		StringBuffer buffer = null;
		// Size in characters is bufferKb KB plus minDelay; e.g. bufferKb 1 and minDelay 0 give
		// 1024.
		int size = (int) (owner.bufferKb * 1024) + (int) (owner.minDelay);
		buffer = new StringBuffer(size);
		// At 8 or more, size/8 copies of "12345678" are appended, so 1027 yields 1024 characters
		// and the remainder is dropped; below 8, e.g. 5 yields "11111".
		if (size >= 8) {
			for (int i = 0; i < size / 8; i++)
				buffer.append("12345678");
		} else {
			for (int i = 0; i < size; i++) {
				buffer.append("1");
			}
		}
		return buffer.toString();
	}

	@Override
	public void halt(){
		this.closeSocket();
		this.stopRequested = true;
	}
}
