/*
 * Downloads over a raw TCP socket. connect opens the socket and sends one text command line. run
 * then reads the stream in 1 KB chunks and adds each chunk's size to TestManager until halt, the
 * Constants.Settings2.timeoutSec limit or an error. closeResources closes the stream, writer and
 * socket and clears their fields; it runs from run's finally and from halt, so a halt from another
 * thread makes a blocked read throw. countFinished is called once in every case.
 */
package com.chinamobile.ots.speedtest.worker;

import com.chinamobile.ots.speedtest.BaseTestThread;
import com.chinamobile.ots.speedtest.Constants;
import com.chinamobile.ots.speedtest.TestManager;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.Socket;

/**
* TCP测试中下载类型测试
*
 */
public class TcpDownloadThread extends TestThread{

	private Socket socket;
	private PrintWriter writer;
	private BufferedInputStream input;
	private int bufferSize =	1024;
	private int totalCount = 1024 * 1024;

	public TcpDownloadThread(TestConfig config, BaseTestThread owner) {
		super(config, owner);
	}

	private void connect(String server,int port){
		try {
			socket = new Socket(server, port);
			writer = new PrintWriter(socket.getOutputStream());
			// With the default fields the command reads "type:client,length:1024,count:1048576,"
			// and println adds the line ending.
			String cmd = "type:client,length:" + bufferSize + ",count:" + totalCount + ",";
			writer.println(cmd);
			writer.flush();
		} catch (Exception e) {
			// On failure socket stays null, so the getInputStream call in run throws and lands in
			// run's catch.
			e.printStackTrace();
		}
	}

	private void closeResources(){
		try{
			if (input != null){
				input.close();
				input = null;
			}
			if (writer != null){
				writer.close();
				writer = null;
			}
			if (socket != null){
				socket.close();
				socket = null;
			}
		}catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void run() {
		try {
			connect(config.getServerHost(),config.getServerPort());
			int count = 0;
			input = new BufferedInputStream(socket.getInputStream(), bufferSize);
			long startTime = System.currentTimeMillis();
			byte[] buff = new byte[bufferSize];
			while (!stopRequested && (System.currentTimeMillis() - startTime) <= Constants.Settings2.timeoutSec * 1000){
				long temp = System.currentTimeMillis();
				while (!stopRequested && (System.currentTimeMillis() - startTime) <= Constants.Settings2.timeoutSec * 1000){
					count = input.read(buff);
					if (count == -1){
						//数据读不进来退出循环
						break;
					}
					// Counts the bytes actually read, which can be fewer than 1024 per call.
					TestManager.getInstance().addBytes(count);
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}finally {
			closeResources();
		}
		owner.countFinished();
	}

	@Override
	public void halt(){
		this.closeResources();
		this.stopRequested = true;
	}

}
