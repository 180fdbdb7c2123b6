/*
 * Maps annotated beans to SQLite rows and back by reflection, over a SQLiteDatabase handed in by
 * the caller that this class never opens or closes. Each public method finds the table with table,
 * the column fields with columns and, for keyed calls, the key field with key. Writes go through
 * put into ContentValues. Every read, whether loadByPrimaryKey, queryByPosition, loadAll or query,
 * ends in queryByCondition, which builds one new bean per cursor row and fills its fields through
 * read, so a change to how rows become beans belongs there.
 */
package com.evrerel.report.map.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evrerel.report.map.db.annotation.Column;
import com.evrerel.report.map.db.annotation.ID;
import com.evrerel.report.map.db.annotation.PrimaryKeyID;
import com.evrerel.report.map.db.annotation.TableName;
import com.evrerel.report.map.db.annotation.Transient;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Maps annotated beans to rows: the table comes from @TableName, every field that is not static
 * or @Transient is a column (named by @Column, else the field name), and the @PrimaryKeyID or @ID
 * field is the key. Subclasses mapping other annotation types override table, column, isKey,
 * isTransient and isAutoIncrement.
 */
public class ReportMapDBSqliteDAO {
	protected final SQLiteDatabase db;

	public ReportMapDBSqliteDAO(SQLiteDatabase db) {
		this.db = db;
	}

	/**
	 * Inserts the bean; an @ID(autoIncrement = true) field is left to the database unless
	 * isNeedId. Returns the bean, or null when the insert failed.
	 */
	public <T> T insert(T obj, boolean isNeedId) {
		ContentValues values = new ContentValues();
		for (Field f : columns(obj.getClass())) {
			// With isNeedId false, an auto-increment key is left out so SQLite assigns it, and the
			// new rowid is not copied back into the bean.
			if (isAutoIncrement(f) && !isNeedId) {
				continue;
			}
			// withNull is true here, so a null field is written as an explicit SQL NULL instead of
			// being left out of the insert.
			put(values, f, obj, true);
		}
		// SQLiteDatabase.insert returns -1 on failure; on success the same object that was passed
		// in comes back, not a row read from the table.
		return db.insert(table(obj.getClass()), null, values) == -1 ? null : obj;
	}

	public <T> int delete(T obj) {
		// key throws IllegalArgumentException when the class has no @PrimaryKeyID or @ID field
		// among its columns.
		Field key = key(obj.getClass());
		// Returns the number of rows removed; the key is bound as text through String.valueOf, so
		// a long key of 5 binds "5".
		return db.delete(table(obj.getClass()), column(key) + "=?", new String[] { String.valueOf(get(key, obj)) });
	}

	public <T> T loadByPrimaryKey(T obj) {
		Field key = key(obj.getClass());
		// Only the first matching row is used; null when no row has this key.
		List<T> list = query(obj, column(key) + "=?", new String[] { String.valueOf(get(key, obj)) }, null);
		return list.isEmpty() ? null : list.get(0);
	}

	public <T> T queryByPosition(T obj, int position) {
		// The whole table is turned into beans before indexing, with no orderBy, so position
		// follows SQLite's default row order; a position outside 0..size-1 gives null.
		List<T> list = query(obj, null, null, null);
		return position >= 0 && position < list.size() ? list.get(position) : null;
	}

	public <T> List<T> loadAll(T obj, String orderBy) {
		return query(obj, null, null, orderBy);
	}

	/**
	 * Updates the row with the bean's key; null fields are written only when isUpdateNullField.
	 */
	public int updateByPrimaryKey(Object obj, boolean isUpdateNullField) {
		ContentValues values = new ContentValues();
		Field key = key(obj.getClass());
		for (Field f : columns(obj.getClass())) {
			// The key stays out of the SET values because it is the WHERE condition.
			if (f != key) {
				// With isUpdateNullField false, null fields are skipped and keep their stored
				// values.
				put(values, f, obj, isUpdateNullField);
			}
		}
		return db.update(table(obj.getClass()), values, column(key) + "=?", new String[] { String.valueOf(get(key, obj)) });
	}

	public <T> List<T> query(T obj, String selection, String[] args, String orderBy) {
		return queryByCondition(obj, null, selection, args, null, null, orderBy);
	}

	/** SQLiteDatabase.query on the bean's table; the rows come back as beans of its class. */
	@SuppressWarnings("unchecked")
	public <T> List<T> queryByCondition(T obj, String[] columns, String selection, String[] args, String groupBy,
			String having, String orderBy) {
		List<T> list = new ArrayList<T>();
		// When columns narrows the projection, fields whose column is not in the cursor get index
		// -1 below and keep their default values.
		Cursor cursor = db.query(table(obj.getClass()), columns, selection, args, groupBy, having, orderBy);
		try {
			List<Field> fields = columns(obj.getClass());
			while (cursor.moveToNext()) {
				// Needs an accessible no-argument constructor. If it fails, the catch below ends
				// the loop and the rows built so far are returned.
				T row = (T) obj.getClass().newInstance();
				for (Field f : fields) {
					int i = cursor.getColumnIndex(column(f));
					// A NULL cell is skipped, so a primitive field stays 0 or false and a
					// reference field stays null.
					if (i >= 0 && !cursor.isNull(i)) {
						f.set(row, read(cursor, i, f.getType()));
					}
				}
				list.add(row);
			}
		} catch (Exception e) {
			// A failure is printed, not thrown, so to the caller it only shows up as a shorter
			// list.
			e.printStackTrace();
		} finally {
			cursor.close();
		}
		return list;
	}

	protected String table(Class<?> c) {
		TableName t = c.getAnnotation(TableName.class);
		// Without @TableName the simple class name is the table, so BDMapMessage would map to
		// "BDMapMessage".
		return t != null ? t.name() : c.getSimpleName();
	}

	private List<Field> columns(Class<?> c) {
		List<Field> list = new ArrayList<Field>();
		for (Field f : c.getDeclaredFields()) {
			// Static fields, synthetic fields and @Transient fields are never columns.
			if (Modifier.isStatic(f.getModifiers()) || f.isSynthetic() || isTransient(f)) {
				continue;
			}
			// Makes private fields readable and writable by get, put and queryByCondition's f.set.
			f.setAccessible(true);
			list.add(f);
		}
		return list;
	}

	private Field key(Class<?> c) {
		for (Field f : columns(c)) {
			// The first key field found wins.
			if (isKey(f)) {
				return f;
			}
		}
		throw new IllegalArgumentException(c.getName() + " has no key field");
	}

	protected String column(Field f) {
		Column col = f.getAnnotation(Column.class);
		return col != null ? col.value() : f.getName();
	}

	protected boolean isKey(Field f) {
		return f.isAnnotationPresent(PrimaryKeyID.class) || f.isAnnotationPresent(ID.class);
	}

	protected boolean isTransient(Field f) {
		return f.isAnnotationPresent(Transient.class);
	}

	protected boolean isAutoIncrement(Field f) {
		ID id = f.getAnnotation(ID.class);
		// Only @ID can be auto-increment; a @PrimaryKeyID key is always written on insert.
		return id != null && id.autoIncrement();
	}

	private static Object get(Field f, Object obj) {
		try {
			return f.get(obj);
		} catch (IllegalAccessException e) {
			// columns has already made the field accessible, so this is wrapped as an unchecked
			// exception.
			throw new IllegalStateException(e);
		}
	}

	private void put(ContentValues values, Field f, Object obj, boolean withNull) {
		Object v = get(f, obj);
		String name = column(f);
		if (v == null) {
			if (withNull) {
				values.putNull(name);
			}
		} else if (v instanceof Boolean) {
			// Booleans are stored as 1 or 0, which read turns back with its != 0 test.
			values.put(name, ((Boolean) v) ? 1 : 0);
		} else if (v instanceof Number) {
			// Double and Float are stored as REAL. Every other Number is stored through longValue,
			// so a BigDecimal of 2.7 is stored as 2.
			if (v instanceof Double || v instanceof Float) {
				values.put(name, ((Number) v).doubleValue());
			} else {
				values.put(name, ((Number) v).longValue());
			}
		} else {
			// Any other value, String included, is stored as its toString text.
			values.put(name, v.toString());
		}
	}

	private static Object read(Cursor c, int i, Class<?> type) {
		if (type == int.class || type == Integer.class) {
			return c.getInt(i);
		} else if (type == long.class || type == Long.class) {
			return c.getLong(i);
		} else if (type == double.class || type == Double.class) {
			return c.getDouble(i);
		} else if (type == float.class || type == Float.class) {
			return c.getFloat(i);
		} else if (type == short.class || type == Short.class) {
			return c.getShort(i);
		} else if (type == boolean.class || type == Boolean.class) {
			return c.getInt(i) != 0;
		}
		// Every type without a branch above is read as text. For a field that is not a String,
		// f.set throws, and queryByCondition's catch ends the read.
		return c.getString(i);
	}
}
