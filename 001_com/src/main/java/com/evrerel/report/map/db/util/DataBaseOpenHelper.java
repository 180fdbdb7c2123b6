/*
 * Defines the SQLite schema for the database named by DB_NAME at VERSION, with column-name
 * constants for the bdmessage table and the statements that create it. onCreate builds three
 * tables: bdmessage for coordinates, location, city and province, and two tables for DNS and
 * route-trace results with identical columns. onUpgrade has an empty body.
 */
package com.evrerel.report.map.db.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class DataBaseOpenHelper extends SDSQLiteOpenHelper {
	
	public DataBaseOpenHelper(Context context) {
		// VERSION is a boxed Integer, so it is auto-unboxed to the int the superclass constructor
		// takes.
		super(context, DB_NAME, null, VERSION);
	}

	public static final Integer VERSION = 1;
	public static final String DB_NAME = "ots.db";
	
	public static final String TABLE_ID = "_id";
	public static final String TABLE_BDLAT = "bdlat";
	public static final String TABLE_BDLON = "bdlon";
	public static final String TABLE_LOCATION = "location";
	public static final String TABLE_CITY = "city";
	public static final String TABLE_PROVINCE = "province";
	public static final String TABLE_NAME = "bdmessage";
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		StringBuilder sb = new StringBuilder();
		sb.append("create table " + TABLE_NAME + "(");
		sb.append(TABLE_ID + " varchar(50),");
		sb.append(TABLE_BDLAT + " varchar(50),");
		sb.append(TABLE_BDLON + " varchar(50),");
		sb.append(TABLE_LOCATION + " varchar(40),");
		sb.append(TABLE_CITY + " varchar(40),");
		// The last column has no trailing comma, because a comma before the closing parenthesis is
		// a SQL syntax error.
		sb.append(TABLE_PROVINCE + " varchar(40)");
		sb.append(")");
		db.execSQL(sb.toString());
		
		// DNS 与路由追踪测试数据表
		db.execSQL("CREATE TABLE tb_dns(network varchar(40),time Long NOT NULL,address varchar(40),succ_rate varchar(40),timeout varchar(40))");
		// Same columns as tb_dns, and in both tables time is the only column declared NOT NULL.
		db.execSQL("CREATE TABLE tb_trace_route(network varchar(40),time Long NOT NULL,address varchar(40),succ_rate varchar(40),timeout varchar(40))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
