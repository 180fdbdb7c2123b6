/*
 * Maps the language option saved in the "language_conf" preferences to a Locale. The constructor
 * pairs two string-array resources by index into a name-to-code map. currentLocale() looks up the
 * saved name and returns English for code "en" and Chinese for "zh", in any case, and the device
 * default otherwise.
 */
package com.chinamobile.ots.speedtest;

import android.content.Context;
import android.content.SharedPreferences;

import com.chinamobile.otshomebb.R;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class LanguageHelper {

	private static LanguageHelper instance = null;
	private Context context = null;
	private SharedPreferences prefs = null;
	private Map<String, String> languages = null;

	private LanguageHelper(Context context) {
		// The singleton keeps the application context rather than the one passed in.
		this.context = context.getApplicationContext();
		prefs = context.getSharedPreferences("language_conf", Context.MODE_PRIVATE);
		languages = new HashMap<String, String>();
		String[] keys = context.getResources().getStringArray(R.array.language_options_keys);
		String[] values = context.getResources().getStringArray(R.array.language_options_values);
		// The keys array drives the loop, so the values array must be at least as long or the
		// constructor throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < keys.length; i++) {
			languages.put(keys[i], values[i]);
		}
	}

	/**
	 * Created lazily without synchronization; the first caller's context builds the map, and
	 * contexts passed later are ignored.
	 */
	public static LanguageHelper getInstance(Context context) {
		if (instance == null) {
			instance = new LanguageHelper(context);
		}
		return instance;
	}

	/**
	 * Returns the bare language code, for example "en" for Locale.ENGLISH or "zh" for
	 * Locale.CHINESE.
	 */
	public String getLanguage3() {
		return currentLocale().getLanguage();
	}

	private Locale currentLocale() {
		String language = prefs.getString("language_current_name", "");
		// The saved option name maps to its code; an unset or unknown name gives the default locale.
		String code = languages.get(language);
		if (code == null) {
			code = "";
		}
		if (code.equalsIgnoreCase("en")) {
			return Locale.ENGLISH;
		}
		if (code.equalsIgnoreCase("zh")) {
			return Locale.CHINESE;
		}

		return Locale.getDefault();
	}
}
