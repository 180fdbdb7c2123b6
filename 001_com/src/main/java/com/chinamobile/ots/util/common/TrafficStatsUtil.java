/*
 * Reports byte counts from TrafficStats for mobile, total and per-uid traffic, and gets the
 * non-mobile share, named Wi-Fi here, as total minus mobile. Per-uid queries fall back to
 * /proc/uid_stat/<uid>/tcp_rcv or tcp_snd when TrafficStats returns zero or less. Two methods turn
 * the sums into readable sizes through Formatter, which is why they need a Context.
 */
package com.chinamobile.ots.util.common;

import android.content.Context;
import android.net.TrafficStats;
import android.text.format.Formatter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class TrafficStatsUtil
{

	public static long getMobileDownFlux()
	{
		return TrafficStats.getMobileRxBytes();
	}

	public static long getMobileFlux()
	{
		// The "+ +" is a unary plus, so this is simply received plus sent bytes.
		return TrafficStats.getMobileRxBytes()
				+ + TrafficStats.getMobileTxBytes();
	}

	public static String getMobileTotalFlux(Context mContext) {
		String totalFlux = "";

		if (null != mContext)
		{
			long mobile = TrafficStats.getMobileRxBytes() + TrafficStats.getMobileTxBytes();  // 移动流量
			// Totals of zero or less, including the -1 that TrafficStats returns when unsupported,
			// are formatted as 0.
			if (mobile > 0)
			{
				totalFlux = Formatter.formatFileSize(mContext, mobile);
			}
			else
			{
				totalFlux = Formatter.formatFileSize(mContext, 0);
			}
		}

		return totalFlux;
	}

	public static long getMobileUpFlux()
	{
		return TrafficStats.getMobileTxBytes();
	}
	/**
	 * Joins every line of tcp_snd with no separator and parses the result as a long. A missing
	 * directory, a read error or text that does not parse leaves 0, and a negative value is
	 * returned as 0.
	 */
	public static long getTxBytesFromFile(int uid) {
		long bytes = 0;
		BufferedReader bfr = null;
		File file = new File("/proc/uid_stat/" + uid);
		if (file.isDirectory()) {
			file = new File(file, "tcp_snd");
			try {
				bfr = new BufferedReader(new FileReader(file));
				StringBuilder text = new StringBuilder();
				String line;
				while ((line = bfr.readLine()) != null) {
					text.append(line);
				}
				try {
					bytes = Long.parseLong(text.toString());
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				bfr.close();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (bfr != null) {
					try {
						bfr.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

		}
		return bytes >= 0 ? bytes : 0;
	}
	/**
	 * Same steps as getTxBytesFromFile, reading tcp_rcv instead.
	 */
	public static long getRxBytesFromFile(int uid) {
		long bytes = 0;
		BufferedReader bfr = null;
		File file = new File("/proc/uid_stat/" + uid);
		if (file.isDirectory()) {
			file = new File(file, "tcp_rcv");
			try {
				bfr = new BufferedReader(new FileReader(file));
				StringBuilder text = new StringBuilder();
				String line;
				while ((line = bfr.readLine()) != null) {
					text.append(line);
				}
				try {
					bytes = Long.parseLong(text.toString());
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				bfr.close();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (bfr != null) {
				    try
				    {
				        bfr.close();
				    }catch (IOException e)
				    {
				        e.printStackTrace();
				    }
				}
			}

		}
		return bytes >= 0 ? bytes : 0;
	}
	
	public static long getDownlFluxByUid(int uid){
		long rxbytes = TrafficStats.getUidRxBytes(uid);
		// A result of zero or less from TrafficStats, covering both no traffic and unsupported,
		// triggers the /proc fallback.
		if(rxbytes <=0){
			rxbytes = getRxBytesFromFile(uid);
		} 
		return rxbytes;
	}
	
	public static long getUpFluxByUid(int uid){
		long txbytes = TrafficStats.getUidTxBytes(uid);
		if(txbytes <=0){
			txbytes = getTxBytesFromFile(uid);
		}
		return txbytes;
	}
	
	public static long getTotalDownFlux() {
		return TrafficStats.getTotalRxBytes();
	}
	
	public static long getTotalUpFlux() {
		return TrafficStats.getTotalTxBytes();
	}

	public static long getTotleFlux()
	{
		return TrafficStats.getTotalRxBytes() + TrafficStats.getTotalTxBytes();
	}

	public static long getWifiDownFlux()
	{
		// Not clamped: unlike getWifiTotalFlux, this returns the raw difference.
		return TrafficStats.getTotalRxBytes()
				- TrafficStats.getMobileRxBytes();
	}

	public static long getWifiFlux()
	{
		// The four counters are read by separate calls, so they can change between reads.
		return getTotleFlux() - getMobileFlux();
	}

	public static String getWifiTotalFlux(Context mContext) {
		String totalFlux = "";

		if (null != mContext)
		{
			long mobile = TrafficStats.getMobileRxBytes() + TrafficStats.getMobileTxBytes();  // 移动流量
			long total = TrafficStats.getTotalRxBytes() + TrafficStats.getTotalTxBytes();
			// Clamps to 0 when mobile reaches or passes total, e.g. total 5 MB and mobile 5 MB is
			// formatted as 0.
			if (total > mobile)
			{
				totalFlux = Formatter.formatFileSize(mContext, (total - mobile));
			}
			else
			{
				totalFlux = Formatter.formatFileSize(mContext, 0);
			}
		}

		return totalFlux;
	}

	public static long getWifiUpFlux()
	{
		return TrafficStats.getTotalTxBytes()
				- TrafficStats.getMobileTxBytes();
	}

}
