/*
 * Runs the license flow by hand: turns on debug logging, points the license URLs at a host and
 * port read from system properties, and initialises the manager with the fixed callback. It then
 * applies for a license and queries the license group. Results arrive only through the two
 * printing listeners.
 */
package com.chinamobile.ots.saga.license.test;

import com.chinamobile.ots.config2.ServerConfig;
import com.chinamobile.ots.saga.license.LicenseManager;
import com.chinamobile.ots.saga.license.OTSRegister;
import com.chinamobile.ots.saga.license.callback.ILicenseCallback;
import com.chinamobile.ots.util.jlog.IOTSLoggerConf;

public class TestLicense {
	
	private static ILicenseCallback callback = new StubLicenseCallback();

	public static void main(String[] args) {
		IOTSLoggerConf.DEBUG = true;
		// -Dots.server.host/-Dots.server.port point the driver at another server, e.g. the stand-in
		ServerConfig.LicenseUrls.setServer(System.getProperty("ots.server.host", "203.0.113.10"),
				System.getProperty("ots.server.port", "80"));
		// Initialisation runs before both requests, and both requests go through the same
		// singleton.
		LicenseManager.getInstance().init(callback);
		testRegisterLicense();
		testQueryLicenseGroup();
		
	}
	
	private static void testRegisterLicense() {
		OTSRegister reg = new OTSRegister();
		reg.setProjectCode("1128");
		reg.setProvince("内蒙古");
		reg.setCity("呼和浩特");
		LicenseManager.getInstance().applyLicense(reg, new RegisterLicenseListener());
	}

	private static void testQueryLicenseGroup() {
		// give the registration request time to finish before querying
		try {
			Thread.sleep(3000L);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		LicenseManager.getInstance().queryLicenseGroup(new QueryGroupLicenseListener());
	}
}
