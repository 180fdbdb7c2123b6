package com.chinamobile.ots.util.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * A named SharedPreferences file with typed getters and setters. Objects are kept as JSON under
 * their class name.
 */
public class OTSSharedPreferencesUtil {

    public static final String DEFAULT_NAME = "ots_sp";

    private final SharedPreferences sp;

    public OTSSharedPreferencesUtil(Context context) {
        this(context, DEFAULT_NAME);
    }

    public OTSSharedPreferencesUtil(Context context, String name) {
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void setString(String key, String value) {
        // commit writes synchronously and blocks the calling thread until the value is stored.
        sp.edit().putString(key, value).commit();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void setBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).commit();
    }

    public void setPreferencesObject(Object object) {
        // The key is the runtime class name, so only one object is kept per class. A subclass
        // instance is stored under its own name, not its parent's.
        sp.edit().putString(object.getClass().getName(), new Gson().toJson(object)).commit();
    }

    /** The stored object of this class, or a new empty one when none is stored. */
    public Object getPreferencesObject(Class<?> clazz) {
        String json = sp.getString(clazz.getName(), null);
        try {
            if (json != null) {
                return new Gson().fromJson(json, clazz);
            }
            // This needs an accessible no-argument constructor; without one, the exception below
            // returns null.
            return clazz.newInstance();
        } catch (Exception e) {
            // Also returns null when the stored JSON cannot be parsed into clazz.
            return null;
        }
    }
}
