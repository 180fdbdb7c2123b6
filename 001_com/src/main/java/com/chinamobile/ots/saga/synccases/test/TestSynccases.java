/*
 * Runs one case sync by hand. It turns on debug logging, points ServerConfig's sync URLs at
 * StaticSyncCaseCallback's host and port, and initializes SyncCaseManager with that callback. It
 * then syncs into a testsynccases folder under the working directory, with
 * LoggingSynccasesListener reporting the events.
 */
package com.chinamobile.ots.saga.synccases.test;

import com.chinamobile.ots.config2.ServerConfig;
import com.chinamobile.ots.saga.synccases.SyncCaseManager;
import com.chinamobile.ots.util.jlog.IOTSLoggerConf;

import java.io.File;

public class TestSynccases {
	
	public static void main(String[] args) {
		
		IOTSLoggerConf.DEBUG=true;
		
		ServerConfig.SyncUrls.setServer(StaticSyncCaseCallback.IP, StaticSyncCaseCallback.PORT);
		
		SyncCaseManager.getInstance().init(new StaticSyncCaseCallback());
		
		// 存放测试用例的目录
		String filePath = System.getProperty("user.dir") + File.separator + "testsynccases";
		System.out.println("synccases path--->" + filePath);
		
		SyncCaseManager.getInstance().synccases(filePath, new LoggingSynccasesListener());
	}
}
