package com.chinamobile.ots.saga.ipsearch.entity;

import com.chinamobile.ots.util.jlog.IOTSLoggerConf;

/**
 * Ip查询测试类
 * 
 */
public class TestIPSearch {

    /**
     * Manual check that runs one "local" lookup and prints the outcome.
     */
    public static void main(String[] args) {
        IOTSLoggerConf.DEBUG = true;
        IPSearchManager.search("local", new IpSearchLogListener());
    }
}
