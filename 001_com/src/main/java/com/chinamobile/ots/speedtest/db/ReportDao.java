/*
 * Writes and reads speed-test report rows in the "report" table of the database opened through
 * ReportDbHelper. The constructor opens one writable database that both methods share. insert maps
 * nine ReportItem fields to columns of the same names, and queryAll reads those columns back into
 * new ReportItem objects, ordered by test time with the largest value first.
 */
package com.chinamobile.ots.speedtest.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.chinamobile.ots.speedtest.bean.ReportItem;

import java.util.ArrayList;
import java.util.List;

public class ReportDao {
	private ReportDbHelper dbHelper;
	private SQLiteDatabase database;

	public ReportDao(Context context) {
		this.dbHelper = new ReportDbHelper(context);
		// On first use, getWritableDatabase runs ReportDbHelper.onCreate, so the report table
		// exists before insert or queryAll runs.
		database = this.dbHelper.getWritableDatabase();
	}

	/**
	 * 添加一条记录
	 * 
	 * @param item 报告记录
	 */
	public long insert(ReportItem item) {
		ContentValues values = new ContentValues();
		values.put("network", item.getNetwork());
		values.put("testtime", item.getTestTime());
		values.put("protocol", item.getProtocol());
		values.put("downRate", item.getDownRate());
		values.put("delay", item.getDelay());
		values.put("deviceInfoPath", item.getDeviceInfoPath());
		values.put("monitorPath", item.getMonitorPath());
		values.put("summaryPath", item.getSummaryPath());
		values.put("detailPath", item.getDetailPath());
		// Returns the new row id, or -1 when SQLiteDatabase.insert fails.
		return database.insert("report", null, values);
	}

	public List<ReportItem> queryAll() {
		List<ReportItem> items = new ArrayList<>();
		Cursor cursor = null;
		try {
			// The testtime column is text, so "testtime desc" compares strings, and newest-first
			// order holds only if testtime strings sort the same way as the times they stand for.
			cursor = database.query("report", new String[] { "network", "testtime", "protocol", "downRate", "delay",
					"deviceInfoPath", "monitorPath", "summaryPath", "detailPath" },
					null, null, null, null, "testtime desc");
			// On an empty table the cursor is already after the last row, so the loop is skipped
			// and an empty list is returned.
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				String networkValue = cursor.getString(cursor.getColumnIndex("network"));
				String testtime = cursor.getString(cursor.getColumnIndex("testtime"));
				String protocol = cursor.getString(cursor.getColumnIndex("protocol"));
				String downRate = cursor.getString(cursor.getColumnIndex("downRate"));
				String delay = cursor.getString(cursor.getColumnIndex("delay"));
				String deviceInfoPath = cursor.getString(cursor.getColumnIndex("deviceInfoPath"));
				String monitorPath = cursor.getString(cursor.getColumnIndex("monitorPath"));
				String summaryPath = cursor.getString(cursor.getColumnIndex("summaryPath"));
				String detailPath = cursor.getString(cursor.getColumnIndex("detailPath"));

				ReportItem itemTemp = new ReportItem(networkValue, testtime, protocol, downRate, delay, deviceInfoPath,
						monitorPath, summaryPath, detailPath);
				items.add(itemTemp);
				cursor.moveToNext();
			}
		} catch (Exception e) {
			// Any error is only printed, and the rows read so far are still returned, so a partial
			// read looks the same as a full one to callers.
			e.printStackTrace();
		} finally {
			// The cursor is closed even after an error, so it is not left open on the shared
			// database.
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return items;
	}
}
