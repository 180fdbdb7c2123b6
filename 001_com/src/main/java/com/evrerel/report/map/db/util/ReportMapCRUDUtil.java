/*
 * Gives the process one shared access point to a ReportMapCRUD store. getInstance creates the
 * store lazily, and each data method is synchronized on that single object and passes straight
 * through. close and deleteDBFile clear both the store and the static instance, so the next
 * getInstance builds a fresh one.
 */
package com.evrerel.report.map.db.util;

import android.content.Context;

import com.evrerel.report.map.db.dao.ReportMapCRUD;

import java.util.List;

public class ReportMapCRUDUtil {
	private static ReportMapCRUDUtil instance = null;
	private ReportMapCRUD reportMapCRUD = null;
	private ReportMapCRUDUtil(Context context, String dbName) {
		reportMapCRUD = new ReportMapCRUD(context, dbName);
	}
	
	public static ReportMapCRUDUtil getInstance(Context context, String dbName) {
		if (instance == null) {
			// The application context is used so the singleton does not keep a shorter-lived
			// context alive. dbName only matters on the first call: later calls with another name
			// still get the existing instance.
			instance = new ReportMapCRUDUtil(context.getApplicationContext(), dbName);
		}
		return instance;
	}
	
	public void close() {
		reportMapCRUD.close();
		reportMapCRUD = null;
		// Clearing the static field lets getInstance build a new store, because the old one is
		// closed and unusable.
		instance = null;
	}
	
	public boolean deleteDBFile() {
		boolean result = reportMapCRUD.deleteDBFile();
		// The file is deleted before closing, and the deletion result is kept to be returned after
		// close clears the singleton.
		close();
		return result;
	}
	
	public synchronized <T> T insert(T t, boolean replace) {
		return reportMapCRUD.insert(t, replace);
	}

	public synchronized <T> int delete(T t) {
		return reportMapCRUD.delete(t);
	}

	public synchronized <T> T queryByPrimaryKey(T t) {
		return reportMapCRUD.queryByPrimaryKey(t);
	}

	public synchronized <T> List<T> queryAll(T t, String orderBy) {
		return reportMapCRUD.queryAll(t, orderBy);
	}

	public synchronized int updateByPrimaryKey(Object obj, boolean replace) {
		return reportMapCRUD.updateByPrimaryKey(obj, replace);
	}

	public synchronized <T> T queryByPosition(T t, int position) {
		return reportMapCRUD.queryByPosition(t, position);
	}
}
