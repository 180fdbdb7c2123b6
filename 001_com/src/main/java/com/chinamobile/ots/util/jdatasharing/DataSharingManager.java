package com.chinamobile.ots.util.jdatasharing;

import com.chinamobile.ots.util.jdatasharing.service.SharedPreferences;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Hands out the shared settings stores, one per folder and name, until release.
 */
public class DataSharingManager {

    private static DataSharingManager instance = null;

    private final Map<String, SharedPreferences> stores = new HashMap<String, SharedPreferences>();

    private DataSharingManager() {
    }

    public static synchronized DataSharingManager getInstance() {
        if (instance == null) {
            instance = new DataSharingManager();
        }
        return instance;
    }

    public synchronized SharedPreferences getSharedPreferences(String dir, String name) {
        // The key is the text of the path, so the same folder written two ways gets two stores.
        String key = dir + File.separator + name;
        SharedPreferences sp = stores.get(key);
        if (sp == null) {
            // The constructor reads the file now. Changes another process writes later are not
            // seen until release.
            sp = new SharedPreferences(dir, name);
            stores.put(key, sp);
        }
        return sp;
    }

    /** Drops the open stores; the next request reads the file again. */
    public synchronized void release() {
        // Stores already handed out stay usable but are no longer the shared ones.
        stores.clear();
    }
}
