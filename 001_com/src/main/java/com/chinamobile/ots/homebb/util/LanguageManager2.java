/*
 * Process-wide holder that turns the saved language choice into a Locale. The constructor pairs
 * two string-array resources by index into a key-to-value map and opens the language_conf
 * preferences. getLanguage2 reads the stored key, looks up its value and returns the language code
 * of English, Chinese or the device default.
 */
package com.chinamobile.ots.homebb.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.chinamobile.otshomebb.R;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/***
 * 语言设置管理
 * 
 */
public class LanguageManager2 {
    public interface LanguageListener {
    }

    private static LanguageManager2 instance = null;

    private LanguageListener callbackListener = null;

    private Context appContext = null;

    private String[] languageKeys = null;
    private String[] languageValues = null;

    private Map<String, String> languageMap = null;

    private SharedPreferences preferences = null;

    /**
     * Created lazily without locking; later calls ignore their context argument.
     */
    public static LanguageManager2 getInstance(Context context) {
        if (instance == null) {
            instance = new LanguageManager2(context);
        }
        return instance;
    }

    private LanguageManager2(Context context) {
        // Keeps the application context rather than the caller's context.
        appContext = context.getApplicationContext();
        preferences = context.getSharedPreferences("language_conf", Context.MODE_PRIVATE);
        languageKeys = context.getResources().getStringArray(R.array.language_options_keys);
        languageValues = context.getResources().getStringArray(R.array.language_options_values);
        languageMap = new HashMap<String, String>();
        // The key array's length drives the loop, so the value array must be at least as long. A
        // repeated key keeps the last value paired with it.
        for (int i = 0; i < languageKeys.length; i++) {
            languageMap.put(languageKeys[i], languageValues[i]);
        }
    }

    public String getLanguage2() {
        Locale locale = getCurrentLocale();
        return locale.getLanguage();
    }

    private Locale getCurrentLocale() {
        String keyLanguage = preferences.getString("language_current_name", "");
        String value = languageMap.get(keyLanguage);
        // A missing preference (stored as "") or an unknown key falls through to the device
        // default locale below.
        if (value == null) {
            value = "";
        }
        Locale locale;
        // The comparison ignores case: a value of "EN" gives Locale.ENGLISH, whose getLanguage is
        // "en".
        if (value.equalsIgnoreCase("en")) {
            locale = Locale.ENGLISH;
        } else if (value.equalsIgnoreCase("zh")) {
            locale = Locale.CHINESE;
        } else {
            locale = Locale.getDefault();
        }
        return locale;
    }
}
