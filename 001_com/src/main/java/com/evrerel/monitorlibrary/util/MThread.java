/*
 * Runs one getInfoFromCloudBody request on its own thread, so the main thread can join it and read
 * the result from temp. Any exception leaves temp as "".
 */
package com.evrerel.monitorlibrary.util;

/**
 * 通过http方式向ctp发送请求，为单独线程
 */
class MThread extends Thread {
	String temp = "";
	private final String url;
	final CloudInfoObtainManager outer;

	MThread(CloudInfoObtainManager outer, String url) {
		this.outer = outer;
		this.url = url;
	}

	public String getTemp() {
		return temp;
	}

	@Override
	public void run() {
		try {
			temp = outer.getInfoFromCloudBody(url);
		} catch (Exception e) {
			try {
				throw new Exception();
			} catch (Exception e1) {
			}
		}
	}
}
