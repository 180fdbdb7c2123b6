/*
 * A lazily created single instance holds one Properties table: init loads the file for "en" or
 * "zh" (any other code loads the unsuffixed file), and getString looks keys up in it, so init must
 * run before any getString.
 */
package com.chinamobile.ots.videotest.util;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.MessageFormat;
import java.util.Properties;

/**
 * Texts of the video test by key, from /assets/otsLanguage[_zh_CN|_en_US].properties on the
 * class path (UTF-8 text read as ISO-8859-1 and re-decoded).
 */
public class LanguageManager {
	private Properties pro = null;
	private static LanguageManager instance;

	private LanguageManager() {
	}

	public static LanguageManager getInstance() {
		if (instance == null)
			instance = new LanguageManager();
		return instance;
	}

	public void init(Class<?> targetClass, String language) {
		String file_language = "";
		if (language.equals("en")) {
			file_language = "_en_US";
		} else if (language.equals("zh")) {
			file_language = "_zh_CN";
		}
		pro = new Properties();
		try {
			pro.load(targetClass.getResourceAsStream("/assets/otsLanguage" + file_language + ".properties"));
		} catch (IOException e) {
		}
	}

	public String getString(String key) {
		// A missing key yields an empty string, not null.
		String rawValue = pro.getProperty(key, "");
		String res = "";
		try {
			res = new String(rawValue.getBytes("ISO-8859-1"), "utf-8");
		} catch (UnsupportedEncodingException ex) {
			ex.printStackTrace();
		}
		return res;
	}

	public String getString(String key, Object... param) {
		// E.g. "{0} of {1}" with 3 and 5 gives "3 of 5".
		return MessageFormat.format(getString(key), param);
	}
}
