/*
 * Stores and reads values in the activity-private preferences of a given Activity. The writers
 * route a value by its runtime type to the matching editor put call and commit it at once. Each
 * reader has an overload per stored type that returns the supplied default when the key is absent.
 * Readers and writers must use the same key and type, since SharedPreferences throws
 * ClassCastException when a key holds a value of another type.
 */
package com.chinamobile.ots.util.signalInfo.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.chinamobile.ots.util.jlog.OTSLog;

import java.util.Set;

/**
 * 设置 公共类
 */
public final class SettingsHelpers {
    private static final String logTag = SignalHelpers.class.getSimpleName();

    /**
     * 私有构造方法
     */
    private SettingsHelpers() {
    }

    /**
     * Activity.getPreferences gives a file scoped to that activity's class, so values written
     * through one activity are not seen through another.
     */
    public static SharedPreferences getSharedPreferences(Activity activity) {
        return activity.getPreferences(Context.MODE_PRIVATE);
    }

    /**
     * The int key is turned into its decimal string, so key 5 is stored under "5" and must be read
     * back with "5".
     */
    public static boolean addSharedPreference(Activity activity, int key, Object o) {
        return addSharedPreference(activity, String.valueOf(key), o);
    }

    /**
     * Returns the result of a synchronous commit, true only when the write reached storage; null
     * or any other type, such as Double, writes nothing and returns false.
     */
    public static boolean addSharedPreference(Activity activity, String key, Object o) {
        SharedPreferences pref = getSharedPreferences(activity);
        SharedPreferences.Editor editor = pref.edit();

        try {
            if (o instanceof Boolean) {
                return editor.putBoolean(key, (Boolean) o).commit();
            } else if (o instanceof String) {
                return editor.putString(key, (String) o).commit();
            } else if (o instanceof Integer) {
                return editor.putInt(key, (Integer) o).commit();
            } else if (o instanceof Set) {
                // The cast is unchecked, so a set holding non-String elements is only detected
                // later, if at all.
                return editor.putStringSet(key, (Set<String>) o).commit();
            } else if (o instanceof Float) {
                return editor.putFloat(key, (Float) o).commit();
            } else if (o instanceof Long) {
                return editor.putLong(key, (Long) o).commit();
            }
        } catch (ClassCastException ignored) {
            // Only reached when o is not null, because a null o fails every instanceof test above.
            OTSLog.e(logTag, String.format("Cannot convert %s", o.toString()));
        }

        return false;
    }

    public static String getPreference(Activity activity, String key, String defaultValue) {
        return getSharedPreferences(activity).getString(key, defaultValue);
    }

    public static int getPreference(Activity activity, String key, int defaultValue) {
        return getSharedPreferences(activity).getInt(key, defaultValue);
    }

    public static boolean getPreference(Activity activity, String key, boolean defaultValue) {
        return getSharedPreferences(activity).getBoolean(key, defaultValue);
    }

    public static float getPreference(Activity activity, String key, float defaultValue) {
        return getSharedPreferences(activity).getFloat(key, defaultValue);
    }

    public static long getPreference(Activity activity, String key, long defaultValue) {
        return getSharedPreferences(activity).getLong(key, defaultValue);
    }

    /**
     * The stored set should not be modified in place; SharedPreferences does not guarantee such
     * changes are saved.
     */
    public static Set<String> getPreference(Activity activity, String key, Set<String> defaultValue) {
        return getSharedPreferences(activity).getStringSet(key, defaultValue);
    }
}
