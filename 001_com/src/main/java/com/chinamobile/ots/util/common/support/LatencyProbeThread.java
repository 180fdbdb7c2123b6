/*
 * Runs one TCP connect probe off the caller's thread; after join, latency holds the connect time
 * in milliseconds, or -1 if the connect failed.
 */
package com.chinamobile.ots.util.common.support;

/**
* 在子线程中测量服务器的连接延时
*/
final class LatencyProbeThread extends Thread {
        private String host;
        private int port;
        long latency = -1;
        
        LatencyProbeThread(String host, int port){
        	this.host = host;
        	this.port = port;
        }

        @Override
        public final void run() {
                latency = OTSCTPServerCheckManager.pingServer(this.host, this.port);
        }
}
