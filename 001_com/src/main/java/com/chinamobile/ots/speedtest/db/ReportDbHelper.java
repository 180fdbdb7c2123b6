/*
 * Creates and opens the SQLite file that holds the report table, at version 1. onCreate builds the
 * table with an autoincrement _id and nine text columns that ReportDao uses by name. onUpgrade
 * does nothing, so raising the version leaves an existing table as it is.
 */
package com.chinamobile.ots.speedtest.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class ReportDbHelper extends SQLiteOpenHelper {
	private static final String TAG = ReportDbHelper.class.getSimpleName();
	
	// 数据库版本
	private static final int DATABASE_VERSION = 1;
	// 数据库名
	private static final String DATABASE_NAME = "speedTestLteCa.db";

	public ReportDbHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql = "create table if not exists report(_id integer primary key autoincrement"
				+ ",testtime text,network text,protocol text,downRate text,delay text"
				+ ",deviceInfoPath text,monitorPath text,summaryPath text,detailPath text)";
		Log.i(TAG, "创建report表的sql语句:" + sql);
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
