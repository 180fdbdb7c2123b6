/*
 * Runs the system top command once, turns its text into per-process rows and answers CPU and
 * resident-memory queries by pid or by process name. An initPMUtil overload must run first: it
 * gives processes a fresh list, runs top either plain or with -m and -s, and passes any non-empty
 * output to parseTopOutput. parseTopOutput also sets cpuPercent from the summary line.
 * getMemInfoByPid and getMemInfoByPname read only the rows from the latest run and fall back to
 * "0%" and "0.00K". Calling them before any initPMUtil throws NullPointerException, since
 * processes starts null.
 */
package com.chinamobile.ots.util.common;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ConsumptionProcessMemoryUtil {
	/**
	 * 存放进程信息
	 */
	private List processes = null;
	/**
	 * 进程名称
	 */
	public static final String INDEX_NAME = "Name";
	/**
	 * 进程pid
	 */
	public static final String INDEX_PID = "PID";
	/**
	 * 进程虚拟内存使用大小
	 */
	public static final String INDEX_VSS = "VSS";
	/**
	 * 常驻内存使用大小
	 */
	public static final String INDEX_RSS = "RSS";
	/**
	 * 进程CPU使用率
	 */
	public static final String INDEX_CPU = "CPU%";
	/**
	 * CPU使用占比
	 */
	public String cpuPercent = "";

	/**
	 * 解析top命令返回结果中的CPU使用率，返回进程信息数量
	 * @param top_result 命令返回结果
	 */
	private int parseTopOutput(String top_result) {
		String newline = "[\n]+";
		String infoline = "%";
		long cpu_value = 0;
		// Runs of newlines count as one separator, so blank lines between sections produce no
		// empty entries in the middle.
		String[] result_array = top_result.split(newline);
		int size = 0;
		if (result_array != null) {
			if (result_array.length >= 2) {
				String cpuInfo = result_array[1]; // Cpu相互信息所在行
				// The second line is taken as the CPU summary: it is split on "%" and the number
				// after the last space of each piece is summed. For "User 3%, System 2%, IOW 0%,
				// IRQ 0%" the pieces end in 3, 2, 0 and 0, giving 5; String.split drops the
				// trailing empty piece.
				String[] cpuInfo_array = cpuInfo.split(infoline);
				for (int i = 0; i < cpuInfo_array.length; i++) {
					try {
						cpu_value += Long.valueOf(cpuInfo_array[i].substring(cpuInfo_array[i].lastIndexOf(" ") + 1));
					} catch (Exception e) {
						// A piece whose tail is not a number sets the running sum to 5, and later
						// pieces keep adding to it.
						cpu_value = 5;
					}
				}
			} else {
				cpu_value = 5;
			}
			// A sum above 100 is written as "99%"; any other sum, negative included, is written
			// unchanged with a "%" suffix.
			if (cpu_value > 100) {
				cpuPercent = "99%";
			} else if (cpu_value < 0) {
				cpuPercent = cpu_value + "%";
			} else {
				cpuPercent = cpu_value + "%";
			}
			// Rows after the header line are added to processes; the count returned is the list's size.
			String[] columns = null;
			for (int i = 0; i < result_array.length; i++) {
				String line = result_array[i].trim();
				if (line.length() == 0) {
					continue;
				}
				String[] fields = line.split("\\s+");
				// Lines before the first one holding a "PID" token are skipped; that line becomes
				// the column header and is not stored as a row.
				if (columns == null) {
					for (int j = 0; j < fields.length; j++) {
						if (INDEX_PID.equals(fields[j])) {
							columns = fields;
							break;
						}
					}
					continue;
				}
				HashMap process = new HashMap();
				// Fields are paired with header names by position, up to the shorter of the two
				// arrays, so a short row has no entries for the trailing columns.
				for (int j = 0; j < columns.length && j < fields.length; j++) {
					process.put(columns[j], fields[j]);
				}
				// The last field becomes the process name, so a name containing spaces keeps only
				// its last word.
				process.put(INDEX_NAME, fields[fields.length - 1]);
				processes.add(process);
			}
			size = processes.size();
		}
		return size;
	}

	/**
	 * 直接获取命令行返回
	 */
	private static String runTopCommand(){
		String result_top = null;
		try {
			result_top = ProcessCommandRunner.runCommand(new String[] { "/system/bin/top", "-n", "1" },
					"/system/bin/",  "\n");
		} catch (IOException e) {
		}
		// null, from an IOException, is treated by initPMUtil the same as empty output, and no
		// rows are added.
		return result_top;
	}

	/**
	 * 带-m和-s参数执行top命令，获取返回结果
	 */
	private static String runFilteredTop(String pidNum, String tPid){
		String result_top = null;
		try {
			result_top = ProcessCommandRunner.runCommand(new String[] { "/system/bin/top", "-n", "1", "-m", pidNum, "-s", tPid },
					"/system/bin/", "\n");
		} catch (Exception e) {
		}
		return result_top;
	}

	/**
	 * 获取pid的cpu和memory
	 * @param pid 传入pid
	 */
	public HashMap getMemInfoByPid(int pid){
		// A row matches when its PID text parses to pid; the first match supplies its CPU% and RSS
		// text unchanged.
		int size = processes.size();
		HashMap hash = new HashMap();
		int k = 0;
		for (int i = 0; i < size; i++) {
			HashMap process = (HashMap) processes.get(i);
			String pidStr = (String) process.get(INDEX_PID);
			if (pidStr != null) {
				try {
					k = Integer.parseInt(pidStr);
				} catch (Exception ex) {
				}
				if (k == pid) {
					hash.put("cpu", process.get(INDEX_CPU));
					hash.put("memory", process.get(INDEX_RSS));
					break;
				} else {
					continue;
				}
			}
		}
		// Defaults apply only when no row matched; a matched row without CPU% or RSS columns gives
		// null values, because the map is already non-empty.
		if (hash.size() <= 0) {
			hash.put("cpu", "0%");
			hash.put("memory", "0.00K");
		}
		return hash;
	}

	/**
	 * 根据名称获取Cpu和memory
	 * @param pname 进程名
	 */
	public HashMap getMemInfoByPname(String pname){
		int size = processes.size();
		HashMap hash = new HashMap();
		for (int i = 0; i < size; i++) {
			HashMap process = (HashMap) processes.get(i);
			String pname_tmp = (String) process.get(INDEX_NAME);
			if (pname_tmp != null) {
				if (pname.equals(pname_tmp)) {
					int rssInt = 0;
					// The CPU text before "%" is parsed and clamped: above 100 gives "99%", below
					// 0 gives "0%", and otherwise the original text, such as "12%", is kept.
					// Unparseable text counts as 0 and is kept as is.
					try {
						String cpuPercent_tmp = (String) process.get(INDEX_CPU);
						String[]array=cpuPercent_tmp.split("%");
						rssInt = Integer.parseInt(array[0]);
					} catch (Exception ex) {
					}
					if (rssInt > 100) {
						hash.put("cpu", "99%");
					} else if (rssInt < 0) {
						hash.put("cpu", "0%");
					} else {
						hash.put("cpu", process.get(INDEX_CPU));
					}
					hash.put("memory", process.get(INDEX_RSS));
					break;
				} else {
					continue;
				}

			}
		}
		if (hash.size() <= 0) {
			hash.put("cpu", "0%");
			hash.put("memory", "0.00K");
		}
		return hash;
	}

	public ConsumptionProcessMemoryUtil() {

	}

	/**
	 * 获取命令返回结果
	 * @param tPid top命令-m参数
	 * @param tPno top命令-s参数
	 */
	public List initPMUtil(String tPid, String tPno) {
		// Each call drops earlier rows; the returned list is the same object that later queries
		// read.
		processes = new ArrayList();
		String result = runFilteredTop(tPid, tPno);
		if (result != null && !result.equals("")) {
			parseTopOutput(result);
		}
		return processes;
	}

	public void initPMUtil(){
		processes = new ArrayList();
		String result = runTopCommand();
		if (result != null && !result.equals("")) {
			parseTopOutput(result);
		}
	}
}
