/*
 * Runs shell commands in child processes and collects their standard output. runRootCommand pipes
 * one command into a "su" shell and reports only success or failure. The two runCommand overloads
 * start a command directly and join its output lines with a separator that defaults to a newline
 * when null or empty. Each method destroys its process in finally, so callers get nothing back but
 * the returned value.
 */
package com.chinamobile.ots.util.common;

import android.text.TextUtils;
import android.util.Log;

import com.chinamobile.ots.util.jlog.OTSLog;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ProcessCommandRunner
{
	/**
	 * run root command
	 *
	 * @param command
	 * @param sep,if null,default "\n"
	 * @return
	 */
	public static boolean runRootCommand(String command,String sep)
	{
		Process process = null;
		DataOutputStream os = null;
		if (TextUtils.isEmpty(sep)) {
			sep = "\n";
		}
		try
		{
			process = Runtime.getRuntime().exec("su");
			os = new DataOutputStream(process.getOutputStream());
			// The command is written to the shell's stdin and followed by "exit" so the shell ends
			// after running it; without that line the shell would keep waiting for input and the
			// read loop below would not see end of stream.
			os.writeBytes(command + sep);
			os.writeBytes("exit\n");
			os.flush();
			String outstr = "";
			InputStream stdout = process.getInputStream();
			BufferedReader buffreader = new BufferedReader(
					new InputStreamReader(stdout));
			String line;
			// Stdout is drained up to end of stream before waitFor, so the child is not left
			// blocked on a full output pipe.
			while ((line = buffreader.readLine()) != null)
			{
				outstr += line;
			}
			process.waitFor();
			// True only means the shell ran and exited; the command's exit code is not checked,
			// and any exception, such as exec failing to find su, returns false instead.
			return true;
		}
		catch (Exception e)
		{
			OTSLog.e("*** DEBUG ***", "Unexpected error - Here is what I know: "
					+ e.getMessage());
			return false;
		}
		finally
		{
			try
			{
				if (os != null)
				{
					os.close();
				}
				if (process != null)
				{
					process.destroy();
				}
			}
			catch (Exception e)
			{
				// nothing
			}
		}
	}
	/**
	 * Synchronized on the class, so concurrent calls run one after another. A null workDirectory
	 * returns "" without starting a process; otherwise sep is appended after every line, so lines
	 * "a" and "b" with sep "," give "a,b,". Exceptions are logged and the text read so far is
	 * returned, but closing the stream in finally can still throw IOException.
	 */
	public static synchronized String runCommand(String[] cmd,String workDirectory,String sep) throws IOException{
		String result = "";
		Process process=null;
		InputStream nInputStream=null;
		BufferedReader nReader = null;
		if (TextUtils.isEmpty(sep)) {
			sep = "\n";
		}
		if (workDirectory==null) {
			return result;
		}
		try {
			process = Runtime.getRuntime().exec(cmd);
			nInputStream = process.getInputStream();
			nReader = new BufferedReader(new InputStreamReader(nInputStream));
			String temp="";
			while ((temp =nReader.readLine())!=null) {
				result+=temp+sep;
			}
			process.waitFor();
		} catch (Exception e) {
			Log.i("CPUUtil", "run ex="+e.toString());
		}
		finally
		{
			if (nInputStream != null)
			{
				nInputStream.close();
			}
			if (process != null)
			{
				process.destroy();
			}
		}
		return result;
	}
	/**
	 * run comand
	 *
	 * @param command
	 * @param sep,
	 *            if null default "\n"
	 * @return result
	 */
	public static String runCommand(String command, String sep)
	{
		Process process = null;
		BufferedReader reader = null;
		if (TextUtils.isEmpty(sep)) {
			sep = "\n";
		}

		StringBuffer sb = null;
		// res stays null if exec or reading throws IOException, and becomes "" when the command
		// prints nothing; the result is built once stdout reaches end of stream, with no waitFor.
		String res = null;
		try
		{
			process = Runtime.getRuntime().exec(command);
			reader = new BufferedReader(new InputStreamReader(
					process.getInputStream()));
			String read = "";
			sb = new StringBuffer();
			while ((read = reader.readLine()) != null)
			{
				sb.append(read + sep);
			}
			res = sb.toString();
		}
		catch (IOException e)
		{
			// result stays null
		}
		finally
		{
			try
			{
				if (reader != null)
				{
					reader.close();
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			if (process != null)
			{
				process.destroy();
			}
		}
		return res;

	}
	
}
