/*
 * Opens one SQLiteDatabase on first use, makes parent directories, and caches the handle. It then
 * brings the schema to version in one transaction: onCreate when the stored user_version is 0,
 * else onUpgrade, with setVersion only after the callback returns. All three public methods
 * synchronize on the helper, so callers share one handle, and close clears it so the next call
 * opens again.
 */
package com.evrerel.report.map.db.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;

import java.io.File;

/**
 * SQLiteOpenHelper that also opens a database at a full path, e.g. on the SD card. A name
 * starting with a separator is used as the file path; any other name goes to the app's database
 * directory.
 */
public abstract class SDSQLiteOpenHelper {
	private final Context context;
	private final String name;
	private final CursorFactory factory;
	private final int version;
	private SQLiteDatabase database = null;

	public SDSQLiteOpenHelper(Context context, String name, CursorFactory factory, int version) {
		// 0 is the stored version of a new file, which getWritableDatabase treats as the onCreate
		// case.
		if (version < 1) {
			throw new IllegalArgumentException("Version must be >= 1, was " + version);
		}
		this.context = context;
		this.name = name;
		this.factory = factory;
		this.version = version;
	}

	public synchronized SQLiteDatabase getWritableDatabase() {
		if (database != null && database.isOpen()) {
			return database;
		}
		// "/mnt/x/a.db" is opened at that path; "a.db" goes through Context.getDatabasePath.
		File file = name.startsWith(File.separator) ? new File(name) : context.getDatabasePath(name);
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, factory);
		int current = db.getVersion();
		// A lower target also goes to onUpgrade: a stored 3 with version 2 calls onUpgrade(db, 3,
		// 2).
		if (current != version) {
			db.beginTransaction();
			try {
				if (current == 0) {
					onCreate(db);
				} else {
					onUpgrade(db, current, version);
				}
				db.setVersion(version);
				db.setTransactionSuccessful();
			} finally {
				// If the callback throws, the transaction rolls back, the stored version stays
				// unchanged and the exception propagates, so the next call runs the callback
				// again.
				db.endTransaction();
			}
		}
		database = db;
		return db;
	}

	public synchronized SQLiteDatabase getReadableDatabase() {
		// There is no read-only handle; readers get the same writable database.
		return getWritableDatabase();
	}

	public synchronized void close() {
		if (database != null && database.isOpen()) {
			database.close();
		}
		database = null;
	}

	public abstract void onCreate(SQLiteDatabase db);

	public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
}
