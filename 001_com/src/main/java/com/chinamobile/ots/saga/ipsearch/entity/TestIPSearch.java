/*
 * Runs one IP look-up for the local protocol with debug logging on and prints the outcome through
 * IpSearchLogListener.
 */
package com.chinamobile.ots.saga.ipsearch.entity;

import com.chinamobile.ots.config2.ServerConfig;
import com.chinamobile.ots.util.jlog.IOTSLoggerConf;

/**
 * Ip查询测试类
 * 
 */
public class TestIPSearch {

    public static void main(String[] args) {
        IOTSLoggerConf.DEBUG = true;
        // -Dots.server.host/-Dots.server.port point the look-up at another server, e.g. the stand-in
        if (System.getProperty("ots.server.host") != null) {
            // The port property defaults to 8008; without a host property ServerConfig is left as
            // is.
            ServerConfig.SearchUrls.setServer(System.getProperty("ots.server.host"),
                    System.getProperty("ots.server.port", "8008"));
        }
        IPSearchManager.search("local", new IpSearchLogListener());
    }
}
