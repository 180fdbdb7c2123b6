/*
 * Loads the file into an in-memory Properties once at construction; reads come from memory, and
 * each Editor collects changes that commit merges into memory and writes back as the whole file.
 * Access to the values is synchronized on the store. Changes written to the file by another
 * instance or process after loading are not seen until a new instance is made.
 */
package com.chinamobile.ots.util.jdatasharing.service;

import com.chinamobile.ots.util.jdatasharing.annotation.DataSharingAnnotation;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Key-value settings kept in a file on shared storage (<dir>/<name>.properties), so what one app
 * saves there another can read. Objects are stored field by field: each field marked with
 * DataSharingAnnotation under "<class name>.<field name>".
 */
public class SharedPreferences {

    private final File file;
    private final Properties values = new Properties();
    /**
     * False only when an existing file could not be read; apply then retries the load first, so a
     * failed read is not followed by a write holding only the new keys.
     */
    private boolean loaded;

    public SharedPreferences(String dir, String name) {
        file = new File(dir, name + ".properties");
        load();
    }

    private synchronized void load() {
        // A missing file counts as loaded with no values; the first commit creates it.
        if (!file.isFile()) {
            loaded = true;
            return;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            values.load(new InputStreamReader(in, "UTF-8"));
            loaded = true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(in);
        }
    }

    public synchronized String getString(String key, String defValue) {
        return values.getProperty(key, defValue);
    }

    public synchronized boolean getBoolean(String key, boolean defValue) {
        String v = values.getProperty(key);
        return v == null ? defValue : Boolean.parseBoolean(v);
    }

    /** A new object of the class with its marked fields read back; unmarked fields keep defaults. */
    public synchronized Object getPreferencesObject(Class<?> clazz) {
        try {
            // The class needs a no-argument constructor reachable by reflection; otherwise the
            // exception is printed and null returned.
            Object object = clazz.newInstance();
            for (Field f : clazz.getDeclaredFields()) {
                String v = values.getProperty(clazz.getName() + "." + f.getName());
                // Only marked fields of type String are set; marked fields of other types keep
                // what the constructor gave them.
                if (v != null && f.isAnnotationPresent(DataSharingAnnotation.class) && f.getType() == String.class) {
                    f.setAccessible(true);
                    f.set(object, v);
                }
            }
            return object;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public Editor edit() {
        return new Editor();
    }

    private synchronized boolean apply(Map<String, String> changes) {
        if (!loaded) {
            load();
            if (!loaded) {
                return false;
            }
        }
        // Changes go into memory before the write, so after a failed write this instance still
        // returns the new values while the file keeps the old ones.
        values.putAll(changes);
        File dir = file.getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            values.store(new OutputStreamWriter(out, "UTF-8"), null);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            closeQuietly(out);
        }
    }

    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
            }
        }
    }

    /** Collects changes; commit writes them all to the file at once. */
    public class Editor {
        private final Map<String, String> changes = new HashMap<String, String>();

        public Editor putString(String key, String value) {
            // Null becomes the empty string, since Properties does not accept null values.
            changes.put(key, value == null ? "" : value);
            return this;
        }

        public Editor putBoolean(String key, boolean value) {
            changes.put(key, String.valueOf(value));
            return this;
        }

        public Editor putPreferencesObject(Object object) {
            Class<?> clazz = object.getClass();
            // getDeclaredFields leaves out inherited fields, so marked fields of a superclass are
            // not written.
            for (Field f : clazz.getDeclaredFields()) {
                if (f.isAnnotationPresent(DataSharingAnnotation.class)) {
                    try {
                        f.setAccessible(true);
                        Object v = f.get(object);
                        // e.g. a field uid of class a.b.Info is stored under "a.b.Info.uid";
                        // getPreferencesObject must be given the same class to find it.
                        changes.put(clazz.getName() + "." + f.getName(), v == null ? "" : String.valueOf(v));
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            }
            return this;
        }

        public boolean commit() {
            // The map is not cleared, so committing again writes the same changes once more.
            return apply(changes);
        }
    }
}
