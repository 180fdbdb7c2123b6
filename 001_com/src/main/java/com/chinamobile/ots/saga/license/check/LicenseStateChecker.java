/*
 * Turns an incoming license state code into one of five known codes and acts on it: it deletes the
 * license file for the illegal code, starts a background download for the update code, and does
 * nothing for the legal code. One lazily built instance holds a checked flag. After the first
 * handled call, later calls with any code other than legal or update throw instead of acting.
 * close() drops the shared instance, so the next getInstance starts again with checked false.
 */
package com.chinamobile.ots.saga.license.check;

import com.chinamobile.ots.codec.UrlCodec;
import com.chinamobile.ots.config2.ServerConfig;
import com.chinamobile.ots.saga.license.download.LicenseDownloader;
import com.chinamobile.ots.saga.license.util.LicenseHelper;
import com.chinamobile.ots.util.jlog.OTSLog;

public class LicenseStateChecker {

	public static final String LEGAL = "200";
	public static final String ILLEGAL = "404";
	public static final String TOUPDATE = "100";//文件更新
	public static final String UNCHECKED = "104";
	public static final String INVALID = "201";//无效
	private static LicenseStateChecker instance = null;
	private boolean checked = false;

	private LicenseStateChecker() {
	}

	public static LicenseStateChecker getInstance() {
		if (instance == null) {
			// The second null check inside the lock stops two threads that both passed the first
			// check from each building an instance.
			synchronized (LicenseStateChecker.class) {
				if (instance == null) {
					instance = new LicenseStateChecker();
				}
			}
		}
		return instance;
	}

	public void init() {

	}

	/**
	 * state0 must not be null, because equalsIgnoreCase is called on it directly.
	 */
	public void check(String userId, String orgId, String state0) throws Exception {
		String state = null;
		if(state0.equalsIgnoreCase(LEGAL)) {
			state = LEGAL;
		} else if(state0.equalsIgnoreCase(ILLEGAL)) {
			state = ILLEGAL;
		} else if(state0.equalsIgnoreCase(TOUPDATE)) {
			state = TOUPDATE;
		} else if(state0.equalsIgnoreCase(UNCHECKED)) {
			state = UNCHECKED;
		} else if(state0.equalsIgnoreCase(INVALID)) {
			state = INVALID;
		}
		// A code outside the five, e.g. "500", matches no branch and is handled as illegal, so the
		// license file gets deleted.
		if (state == null) {
			state = ILLEGAL;
		}
		// Once checked is true, only the update code reaches the action branch again; legal passes
		// quietly and every other code throws.
		if (checked && (state.equals(TOUPDATE)) == false) {
			if(!state.equals(LEGAL)) {
				throw new Exception("license state-->" + state + ", 每打开程序，检查一次状态,当审批通过时，再继续检查操作");
			} else {
				//check already and state is legal!
			}
		} else {
			if(state.equalsIgnoreCase(LEGAL)) {

			} else if(state.equalsIgnoreCase(ILLEGAL)) {
				LicenseHelper.getInstance().deleteLicenseFile();
			} else if(state.equalsIgnoreCase(TOUPDATE)) {
				//下载新的license
				LicenseDownloader downloader = null;
				// The download runs on its own thread, so check returns before the new file is
				// written.
				downloader = new LicenseDownloader(
						UrlCodec.buildSignedUrl(ServerConfig.buildProbeUrl(userId, orgId, ServerConfig.LicenseUrls.loadLicenseUrl)));
				downloader.start();
			}
			checked = true;
		}
		if(!state.equals(LEGAL)) {
			OTSLog.e("", "111---licensechecker license无效!");
		}
	}

	public void close() {
		instance = null;
	}
}
