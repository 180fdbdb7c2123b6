/*
 * Mutable holder for eight string parameters of a test, read and written through plain getters and
 * setters. Each field starts null, and the setters store whatever they get, null included, with no
 * checks.
 */
package com.chinamobile.ots.speedtest.core;

/**
 * 测试参数
 */

public class TestParams {

	private String ip;

	private String model;

	private String vendor;

	/**
	 * 上传与下载任务分配相同的KEY
	 */
	private String key;

	/**
	 * 测试名称
	 */
	private String name;

	/**
	 * 失败重传标记
	 */
	private String flag;

	/**
	 * 服务器地址
	 */
	private String server;

	/**
	 * 上传或下载uri: down or up
	 */
	private String uri;

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getVendor() {
		return vendor;
	}

	public void setVendor(String vendor) {
		this.vendor = vendor;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getServer() {
		return server;
	}

	public void setServer(String server) {
		this.server = server;
	}

	public String getUri() {
		return uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

}
