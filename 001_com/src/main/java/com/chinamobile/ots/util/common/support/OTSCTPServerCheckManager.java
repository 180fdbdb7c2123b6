/*
 * Probes servers by timing a TCP connect, then picks or orders them. Each public method walks a
 * list of address strings in order and calls measureLatency for each one. measureLatency runs
 * pingServer directly on a worker thread; on the Android main thread it runs it inside a
 * LatencyProbeThread and joins it, so the caller blocks either way. A result of -1 marks a server
 * as unreachable everywhere. Probes run one after another, so a list of n dead servers can take
 * about n times the 3000 ms connect timeout.
 */
package com.chinamobile.ots.util.common.support;

import android.os.Looper;

import com.chinamobile.ots.util.jlog.OTSLog;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
* CTP服务器连通性检测类
*/
public class OTSCTPServerCheckManager {
	/**
	 * 检测IP地址是否可达
	 * @param ipAddr IP地址
	 * @param port 端口
	 * @return 连接耗时（毫秒），不可达时为-1
	 */
	private static long measureLatency(String ipAddr, int port){
		long latency = -1L;
		// 检查当前线程是不是UI线程
		if(Looper.myLooper() != Looper.getMainLooper()){
			// Off the main thread the connect runs inline, because Android rejects network calls
			// on the main thread; only the main thread needs the helper thread below.
			return pingServer(ipAddr, port);
		}
		LatencyProbeThread probeThread = new LatencyProbeThread(ipAddr, port);
		probeThread.start();
		try {
			// join waits for the probe, up to the 3000 ms connect timeout; if interrupted, the
			// value read next is whatever the thread has stored so far, -1 if it has not finished.
			probeThread.join();
		}catch (InterruptedException e){
			e.printStackTrace();
		}
		latency = probeThread.latency;
		return latency;
	}
	
	/**
	 * Returns the TCP connect time in milliseconds, or -1 on any failure or timeout. The socket is
	 * closed before returning.
	 */
	static long pingServer(String ipAddr, int port){
		long latency = -1L;
		Socket socket = new Socket();  
		try {
			InetSocketAddress socketAddress = new InetSocketAddress(ipAddr, port);  
			long t1 = System.currentTimeMillis();
			// The connect gives up after 3000 ms. A very fast connect can measure 0 ms, which
			// still counts as reachable since only -1 means failure.
			socket.connect(socketAddress, 3000);
			if (socket.isConnected()) {
				long t2 = System.currentTimeMillis();
				latency = t2 - t1;
			}
		} catch (IOException ex) {
		} catch (Exception ex) {
		} finally {
			try {
				socket.close();
			} catch (IOException ex) {
			}
		}
		return latency;
	}

	/**
	 * 检测服务器列表中第一个可用的服务器
	 * @param ctpSeverList
	 */
	public static  String getAvailableServer(List ctpSeverList) {
		String ipStr = "";
		Iterator ipInterator = ctpSeverList.iterator();
		while (ipInterator.hasNext()) {
			ipStr = (String) ipInterator.next();
			String ipAddr = ipStr.contains(":") ? ipStr.split(":")[0].trim(): ipStr;
			int port = ipStr.contains(":") ? Integer.parseInt(ipStr.split(":")[1].trim()) :80; 
			long delayTime = measureLatency(ipAddr, port);
			// Returns the first reachable entry unchanged, port included, and later entries are
			// not probed.
			if(delayTime != -1){
				OTSLog.e("", "getAvailableServer--->" + ipStr);
				return ipStr;
			}
		}
		OTSLog.e("", "getAvailableServer--->" + "");
		return "";
	}
	
	
	/**
	 * 检测服务器列表中延时最小的服务器
	 * @param ctpSeverList
	 */
	public static  String getOptimumServer(List ctpSeverList) {
		String ipStr = "";
		String ipStrTemp = "";
		long delayTime = -1;
		long delayTimeMin = -1;
		Iterator ipInterator = ctpSeverList.iterator();
			while (ipInterator.hasNext()) {
				delayTime = -1;
				ipStr = (String) ipInterator.next();
				String ipAddr = ipStr.contains(":") ? ipStr.split(":")[0].trim(): ipStr;
				int port = ipStr.contains(":") ? Integer.parseInt(ipStr.split(":")[1].trim()) :80; 
				delayTime = measureLatency(ipAddr, port);
				OTSLog.e("", "getOptimumServer--->"+delayTime + "--ipStr->" + ipStr + "--port-->" + port);
				if(delayTime != -1){
					// The first reachable server sets both the minimum and the pick; after that
					// only a strictly smaller delay replaces them, so ties keep the earlier entry.
					// Example: A 40 ms, B 25 ms, C 25 ms gives B, and no reachable server gives
					// "".
					if (delayTimeMin == -1) {
						delayTimeMin = delayTime;
					}
					if (ipStrTemp.equals("")) {
						ipStrTemp = ipStr;
					}
					
					if (delayTime < delayTimeMin) {
						delayTimeMin = delayTime;
						ipStrTemp = ipStr;
					}
				}
			}
			return ipStrTemp;
	}
	
    /**
     * Unlike the two methods above, each entry is used whole as the host and is always probed on
     * port 8484. Example: A 30 ms, B unreachable, C 12 ms, D 30 ms gives C, A, D, B.
     */
    public static List sortOptimumServer(List ipList){
    	List sortIpList = new ArrayList();
    	int port = 8484;
    	long delayTime = -1;
    	
    	// 按延时排序，键为连接耗时
    	Map<Long, List<String>> serverDelayMap = new TreeMap<Long, List<String>>();
    	List unreachableList = new ArrayList();
    	Iterator ipInterator = ipList.iterator();
    	while (ipInterator.hasNext()) {
    		String ipStr = (String) ipInterator.next();
    		String ipAddr = ipStr;
    		delayTime = measureLatency(ipAddr, port);
    		// The TreeMap key is the latency; servers with equal delay share one entry, and
    		// unreachable ones are appended after all reachable servers.
    		if (delayTime == -1) {
    			unreachableList.add(ipStr);
    			continue;
    		}
    		List<String> sameDelay = serverDelayMap.get(delayTime);
    		if (sameDelay == null) {
    			sameDelay = new ArrayList<String>();
    			serverDelayMap.put(delayTime, sameDelay);
    		}
    		sameDelay.add(ipStr);
    	}
    	for (List<String> servers : serverDelayMap.values()) {
    		sortIpList.addAll(servers);
    	}
    	sortIpList.addAll(unreachableList);
		return sortIpList;
    	
    }

}
