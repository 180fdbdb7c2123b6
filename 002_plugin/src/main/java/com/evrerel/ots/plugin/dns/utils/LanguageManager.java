/*
 * Lazily created single instance that loads one properties file of UI strings and returns entries
 * by key, optionally with MessageFormat placeholders filled in.
 */
package com.evrerel.ots.plugin.dns.utils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.MessageFormat;
import java.util.Properties;

/**
 * 多语言管理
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

    /**
     * 初始化语言
     *
     * @param targetClass
     * @param language
     */
    public void init(Class<?> targetClass, String language) {
        String file_language = "";
        // Only en and zh pick a suffix; any other code loads otsLanguage.properties with no
        // suffix.
        if (language.equals("en")) {
            file_language = "_en_US";
        } else if (language.equals("zh")) {
            file_language = "_zh_CN";
        }
        pro = new Properties();
        try {
            pro.load(targetClass.getResourceAsStream(
                    "/assets/otsLanguage" + file_language + ".properties"));
        } catch (IOException e) {
        }
    }

    public String getString(String key) {
        String temp = pro.getProperty(key);
        String res = "";
        try {
            // Properties.load reads bytes as ISO-8859-1, so re-encoding and decoding as UTF-8
            // recovers text stored in UTF-8. init must run first, since pro starts null.
            res = new String(temp.getBytes("ISO-8859-1"), "utf-8");
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
        }
        return res;
    }

    public String getString(String key, Object... param) {
        String res = getString(key);
        return MessageFormat.format(res, param);
    }
}
