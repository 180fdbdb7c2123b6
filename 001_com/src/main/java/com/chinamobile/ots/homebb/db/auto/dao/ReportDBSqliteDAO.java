package com.chinamobile.ots.homebb.db.auto.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.chinamobile.ots.homebb.db.auto.annotation.Column;
import com.chinamobile.ots.homebb.db.auto.annotation.ID;
import com.chinamobile.ots.homebb.db.auto.annotation.PrimaryKeyID;
import com.chinamobile.ots.homebb.db.auto.annotation.TableName;
import com.chinamobile.ots.homebb.db.auto.annotation.Transient;
import com.evrerel.report.map.db.dao.ReportMapDBSqliteDAO;

import java.lang.reflect.Field;

/**
 * Maps annotated beans to rows as ReportMapDBSqliteDAO does, reading this package's annotations:
 * the table comes from @TableName, every field that is not static or @Transient is a column (named
 * by @Column, else the field name), and the @PrimaryKeyID or @ID field is the key.
 */
public class ReportDBSqliteDAO extends ReportMapDBSqliteDAO {

	public ReportDBSqliteDAO(SQLiteDatabase db) {
		super(db);
	}

	/** Whether the bean's table has the column (PRAGMA table_info). */
	public <T> boolean queryIsHasColumn(T obj, String columnName) {
		Cursor cursor = db.rawQuery("PRAGMA table_info(" + table(obj.getClass()) + ")", null);
		try {
			while (cursor.moveToNext()) {
				// One row per column. The match ignores case, as SQLite column names do.
				if (columnName.equalsIgnoreCase(cursor.getString(cursor.getColumnIndex("name")))) {
					return true;
				}
			}
			// An unknown table gives no rows, so false.
			return false;
		} finally {
			// Closed on every path, the early true included.
			cursor.close();
		}
	}

	@Override
	protected String table(Class<?> c) {
		TableName t = c.getAnnotation(TableName.class);
		// Without @TableName, the simple class name is used; an unannotated TAnswer would map to
		// "TAnswer".
		return t != null ? t.name() : c.getSimpleName();
	}

	@Override
	protected String column(Field f) {
		Column col = f.getAnnotation(Column.class);
		return col != null ? col.value() : f.getName();
	}

	@Override
	protected boolean isKey(Field f) {
		// Either annotation makes the key. Only @ID can also mark it auto-increment.
		return f.isAnnotationPresent(PrimaryKeyID.class) || f.isAnnotationPresent(ID.class);
	}

	@Override
	protected boolean isTransient(Field f) {
		return f.isAnnotationPresent(Transient.class);
	}

	@Override
	protected boolean isAutoIncrement(Field f) {
		ID id = f.getAnnotation(ID.class);
		// A @PrimaryKeyID field is never auto-increment.
		return id != null && id.autoIncrement();
	}
}
