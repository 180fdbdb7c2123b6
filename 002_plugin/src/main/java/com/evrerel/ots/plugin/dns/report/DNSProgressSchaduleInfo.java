/*
 * Holds the state of a DNS test run (target, address count, first address, delay and progress) and
 * formats it as one progress line. Total progress is recomputed from currentRepeat and repeatCount
 * on every read. Single progress grows by singleJumpAdd on every read, stays at most 99, and reads
 * as 100 once the test is marked finished. toString calls both getters, so building a line also
 * advances single progress.
 */
package com.evrerel.ots.plugin.dns.report;

import com.evrerel.ots.plugin.dns.utils.UtilsMethod;

/*维护DNS测试过程中重要结果数据和进度数据
 */
public class DNSProgressSchaduleInfo {
	private String targetAddress = "--";//域名
	private int ipCount = 0;//dns ip解析地址数
	private String firstAddress = null;//解析结果的第一个IP地址
	private long delay = 0;//延时
	private double totalProgress = 0;//总体进度
	private long singleProgress = 0;//每条地址单次测试进度
	/**
	 * With the default 10, successive reads return 10, 20, up to 90, then 99 each time.
	 */
	private long singleJumpAdd = 10;//单条测试进度跳动
	private int repeatCount = 1;//整体测试次数
	private int currentRepeat = 1;//测试开始从第一次开始
	/*singleProgress变化规则：未完成时最大到 99，完成后为100*/
	private boolean singleTestFinished = false;
	
	public boolean isSingleTestFinished() {
		return singleTestFinished;
	}
	/*单次测试是否完毕，完毕后，singleProgress为0,
	 *否则，singleProgress为  1 to 99的值*/
	public void setSingleTestFinished(boolean singleTestFinished) {
		// Zeroing the counter on finish restarts the count for the next test, though any reads
		// made while still finished keep adding to it.
		if (singleTestFinished) {
			this.setSingleProgress(0);
		}
		this.singleTestFinished = singleTestFinished;
	}
	public String getTargetAddress() {
		return targetAddress;
	}
	public void setTargetAddress(String targetAddress) {
		this.targetAddress = targetAddress;
	}
	public int getIpCount() {
		return ipCount;
	}
	public void setIpCount(int ipCount) {
		this.ipCount = ipCount;
	}
	public String getFirstAddress() {
		return firstAddress;
	}
	public void setFirstAddress(String firstAddress) {
		this.firstAddress = firstAddress;
	}
	public long getDelay() {
		return delay;
	}
	public void setDelay(long delay) {
		this.delay = delay;
	}
	/**
	 * Example: currentRepeat 2 with repeatCount 4 gives 50.0. The result overwrites the field, so
	 * a value set by setTotalProgress is lost on the next read.
	 */
	public double getTotalProgress() {
		//计算totalProgress
		this.totalProgress = (1.0*currentRepeat)/(1.0*repeatCount)*100;
		return totalProgress;
	}
	public void setTotalProgress(double totalProgress) {
		this.totalProgress = totalProgress;
	}
	public long getSingleProgress() {
		singleProgress += this.singleJumpAdd;
		if (singleProgress >= 100) {
			singleProgress = 99;
		}
		return singleTestFinished?100:singleProgress;
	}
	public void setSingleProgress(long singleProgress) {
		this.singleProgress = singleProgress;
	}
	public long getSingleJumpAdd() {
		return singleJumpAdd;
	}
	public void setSingleJumpAdd(long singleJumpAdd) {
		this.singleJumpAdd = singleJumpAdd;
	}
	public int getRepeatCount() {
		return repeatCount;
	}
	public void setRepeatCount(int repeatCount) {
		this.repeatCount = repeatCount;
	}
	public int getCurrentRepeat() {
		return currentRepeat;
	}
	public void setCurrentRepeat(int currentRepeat) {
		this.currentRepeat = currentRepeat;
	}
	
	@Override
	public String toString() {
		StringBuilder sBuilder = new StringBuilder();
		// Fields are joined by DnsReport.FIELD_SEP between a leading | and a closing |progress
		// tag.
		sBuilder.append("|").append(this.getTargetAddress()).append(DnsReport.FIELD_SEP).
        append(this.getIpCount()).append(DnsReport.FIELD_SEP).
        append(this.getFirstAddress()).append(DnsReport.FIELD_SEP).
        append(this.getDelay()).append("(ms)").append(DnsReport.FIELD_SEP).
        append(UtilsMethod.decFormat.format(this.getTotalProgress())).append("(%)").append(DnsReport.FIELD_SEP).
        append(this.getSingleProgress()).append("(%)").append("|progress");
		return sBuilder.toString();
	}
}
