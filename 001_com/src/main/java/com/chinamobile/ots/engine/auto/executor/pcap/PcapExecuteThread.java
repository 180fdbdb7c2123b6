/*
 * Drives a capture plugin shipped as OTS_PCAP.apk, which is loaded with DexClassLoader and called
 * only through reflection. Construction finds the APK, creates its entry class and calls
 * setup4test with a Bundle built from the configuration. startPcap invokes executeTest and, when a
 * Handler was supplied, starts a poller that posts status lists as message 250. The waitForPcapEnd
 * variants block the caller until isTestFinish returns true. pcapClass and instance are shared
 * state that the reflective calls depend on; if loading fails, instance stays null.
 */
package com.chinamobile.ots.engine.auto.executor.pcap;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.chinamobile.ots.config.AppPaths;
import com.chinamobile.ots.config2.ServerConfig;
import com.chinamobile.ots.engine.confg.GlobalConfEngine;
import com.chinamobile.ots.util.common.ComponentUtil;
import com.evrerel.monitorlibrary.util.handler.HandlerWorkingManager;
import com.evrerel.monitorlibrary.util.handler.OnHandlerWorking;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class PcapExecuteThread extends Thread {

	Context context;
	String dexpath = null;
	String dexoutputpath = null;
	Class<?> pcapClass = null;
	Object instance = null;
	Handler handler;
	private Bundle paramBundle4Test;
	private PcapConfiguration pcapConfiguration;

	public PcapExecuteThread(Context context,
			PcapConfiguration pcapConfiguration, Handler handler) {
		this.context = context;
		this.pcapConfiguration = pcapConfiguration;
		prepare4Pcap();
		this.handler = handler;
	}

	public PcapExecuteThread(Context context,
			PcapConfiguration pcapConfiguration) {
		this.context = context;
		this.pcapConfiguration = pcapConfiguration;
		prepare4Pcap();
	}

	public void updatePcapReportFilePathConfiguration(
			String reportDetailFilePath, String reportAbstractFilePath) {
		// Overwrites the shared configuration's paths, then runs setup4test again so the plugin
		// receives a new Bundle carrying them.
		pcapConfiguration.reportDetailFilePath = reportDetailFilePath;
		pcapConfiguration.reportAbstractFilePath = reportAbstractFilePath;

		new HandlerWorkingManager(new OnHandlerWorking() {
			@Override
			public Object handlerWorking(Object[] params) {
				setupForPcap();
				return true;
			}
		}).work(-1, null);
	}

	private void prepare4Pcap() {
		new HandlerWorkingManager(new OnHandlerWorking() {
			@Override
			public Object handlerWorking(Object[] params) {
				String dexFilesDirPath = context.getFilesDir()
						.getAbsolutePath();
				// When isUseInnerCapacity is false, the APK is looked up in the resolved
				// capacities directory instead of the files dir. The optimized dex output always
				// goes to the app files dir.
				if (!GlobalConfEngine.isUseInnerCapacity) {
					dexFilesDirPath = AppPaths
							.resolvePath(AppPaths.capacitiesDir);
				}
				dexpath = dexFilesDirPath + File.separator
						+ "OTS_PCAP.apk";
				dexoutputpath = context.getFilesDir() + File.separator;
				// LoadAPK must run first, because setupForPcap returns at once while instance is
				// null.
				LoadAPK(context, dexpath, dexoutputpath);
				setupForPcap();
				return true;
			}
		}).work(-1, null);
	}

	/**
	 * Builds the key/value Bundle that the plugin's setup4test receives: report paths, log dir,
	 * server host and port, package and version names, and a fixed language code.
	 */
	private Bundle getSettings() {
		Bundle settings = new Bundle();
		settings.putString("taskItemOutputPath",
				pcapConfiguration.reportAbstractFilePath);
		settings.putString("taskItemOutputDetailReportPath",
				pcapConfiguration.reportDetailFilePath);
		settings.putString("taskItemLogPath", AppPaths.basePath
				+ AppPaths.logDir);
		settings.putString("OTSCloudServerIP", ServerConfig.host);
		settings.putString("OTSCloudServerPort", ServerConfig.port);
		settings.putString("OTSPackageName", context.getPackageName());
		settings.putString("OTSVersionName", ComponentUtil.getSelfVersionName(
				context, AppPaths.version));
		settings.putString("OTSLanguageCode", "zh");

		// For non-manual runs these keys are absent from the Bundle rather than present with null
		// values.
		if (pcapConfiguration.isManual()) {
			settings.putBoolean("isManual", pcapConfiguration.isManual());
			settings.putString("stopType", pcapConfiguration.getStopType());
			settings.putString("taskTime", pcapConfiguration.getTaskTime());
			settings.putString("packageSize",
					pcapConfiguration.getPackageSize());
			settings.putString("timeOut", pcapConfiguration.getTimeOut());
		}
		return settings;
	}

	/**
	 * Blocks the caller until isTestFinish returns true, polling every 20 ms after a 50 ms initial
	 * delay. Any reflection failure or interrupt is printed and ends the wait early.
	 */
	public void waitForPcapEnd() {
		if (instance == null) return;
		try {
			Thread.sleep(50);
			Method m = pcapClass.getMethod("isTestFinish");
			Boolean result = (Boolean) m.invoke(instance);
			while (!result) {
				Thread.sleep(20);
				result = (Boolean) m.invoke(instance);
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same polling, but bounded by timeout. For example, with 10000 the method returns after
	 * roughly 10 s plus one 20 ms sleep and one invoke, whether or not the plugin finished; the
	 * caller gets no result.
	 */
	public void waitForPcapEnd(long timeout) {
		if (instance == null) return;
		try {
			Thread.sleep(50);
			Method m = pcapClass.getMethod("isTestFinish");
			Boolean result = (Boolean) m.invoke(instance);

			// The clock starts after the first check, so the 50 ms pre-sleep and the first invoke
			// do not count against timeout.
			long starttime = System.currentTimeMillis();
			long endtime = System.currentTimeMillis();
			boolean ret = result;
			while (!ret && (endtime - starttime <= timeout)) {
				Thread.sleep(20);
				Boolean result2 = (Boolean) m.invoke(instance);
				ret = result2;
				endtime = System.currentTimeMillis();
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
	}

	public void startPcap() {
		new HandlerWorkingManager(new OnHandlerWorking() {
			@Override
			public Object handlerWorking(Object[] params) {
				try {
					// getDeclaredMethod with setAccessible reaches executeTest even when it is not
					// public, but it only finds methods declared on the entry class itself, not
					// inherited ones.
					Method m = pcapClass.getDeclaredMethod("executeTest");
					m.setAccessible(true);
					m.invoke(instance);
					// Status polling starts only when a Handler was given, because checkPcapStatus
					// posts to it.
					if (null != handler) {
						checkPcapStatus();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return true;
			}
		}).work(-1, null);
	}

	/**
	 * Runs on the caller's thread, unlike startPcap. Any exception, including the one thrown when
	 * pcapClass is null after a failed load, is printed and swallowed.
	 */
	public void stopPcap() {
		try {
			Method m = pcapClass.getDeclaredMethod("stopTask");
			m.setAccessible(true);
			m.invoke(instance);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Invokes the plugin's public teardown4test; failures are printed and ignored.
	 */
	public void clear4Pcap() {
		try {
			Method pcapClear = pcapClass.getMethod("teardown4test");
			pcapClear.invoke(instance);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Loads the capture plugin's entry class from the APK and instantiates it
	final Object LoadAPK(Context context, String dexpath, String dexoutputpath) {
		// With the system class loader as parent, the plugin resolves framework classes by
		// delegation but cannot see this app's own classes that way.
		ClassLoader parentClassLoader = ClassLoader.getSystemClassLoader();
		DexClassLoader pcapClassLoader = new DexClassLoader(dexpath,
				dexoutputpath, null, parentClassLoader);
		try {
			// Sets the shared pcapClass and instance fields as side effects. If construction
			// fails, pcapClass may already be set while instance stays null.
			pcapClass = pcapClassLoader
					.loadClass("com.evrerel.ots_cap.MainActivity");
			Constructor<?> constructor = pcapClass.getConstructor();
			instance = constructor.newInstance();
			return instance;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return instance;
	}

	final void setupForPcap() {
		if (instance == null) return;
		try {
			Method pcapSetup = null;
			pcapSetup = pcapClass.getDeclaredMethod("setup4test",
					Context.class, Bundle.class);
			pcapSetup.setAccessible(true);
			// The Bundle is rebuilt on every call so it reflects report paths changed since the
			// last setup.
			paramBundle4Test = getSettings();
			String result = (String) pcapSetup.invoke(instance, context,
					paramBundle4Test);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
	}

	/**
	 * On a new thread, waits 1 s and then loops once per second: it reads isTestFinish, fetches
	 * checkStatus2's list and posts it as what=250 with the list in obj. The round that sees the
	 * test finished still posts one final status before the loop exits.
	 */
	public void checkPcapStatus() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(1000);
					Method m = null;
					m = pcapClass.getMethod("isTestFinish");
					boolean haveStoped = false;
					while (!haveStoped) {
						haveStoped = (Boolean) m.invoke(instance);
						Method n = pcapClass.getMethod("checkStatus2");
						List<String> paramList = (List<String>) n
								.invoke(instance);
						Message msg = Message.obtain();
						msg.what = 250;
						msg.obj = paramList;
						handler.sendMessage(msg);
						Thread.sleep(1000);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
}
