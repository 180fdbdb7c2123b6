/*
 * Gives the DAO operations for the entity class named as the concrete subclass's type argument.
 * Each call hands an instance from getInstance to a ReportMapDBSqliteDAO, which uses it as the
 * class token. That mapper works over the writable database of a DataBaseOpenHelper that the
 * constructor opens itself.
 */
package com.evrerel.report.map.db.dao.base;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.evrerel.report.map.db.annotation.TableName;
import com.evrerel.report.map.db.dao.ReportMapDBSqliteDAO;
import com.evrerel.report.map.db.util.DataBaseOpenHelper;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.List;

/**
 * DAO for the entity type given by the subclass, on DataBaseOpenHelper's database (ots.db).
 */
public abstract class DAOSupport<M> implements DAO<M> {
	protected SQLiteDatabase database;
	private final ReportMapDBSqliteDAO dao;

	public DAOSupport(Context context) {
		// Each DAOSupport makes its own helper and opens the database here, so construction does
		// disk I/O.
		database = new DataBaseOpenHelper(context).getWritableDatabase();
		dao = new ReportMapDBSqliteDAO(database);
	}

	@Override
	public long insert(M m) {
		// isNeedId is true, so auto-increment keys are written as they are in the bean. The
		// mapper's bean-or-null becomes 1 or -1, not the new row id.
		return dao.insert(m, true) == null ? -1 : 1;
	}

	@Override
	public int update(M m) {
		return dao.updateByPrimaryKey(m, true);
	}

	@Override
	public int delete(Serializable id) {
		M m = getInstance();
		try {
			// Sets every key field to id. Field.set throws IllegalArgumentException, which is not
			// caught here, when id's type does not fit the field.
			for (Field f : m.getClass().getDeclaredFields()) {
				if (f.isAnnotationPresent(com.evrerel.report.map.db.annotation.PrimaryKeyID.class)
						|| f.isAnnotationPresent(com.evrerel.report.map.db.annotation.ID.class)) {
					f.setAccessible(true);
					f.set(m, id);
				}
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		return dao.delete(m);
	}

	/**
	 * sql is the where clause of the query.
	 */
	@Override
	public List<M> findByCondition(String sql) {
		// The clause is passed with no arguments, so any values must be written into it directly.
		return dao.query(getInstance(), sql, null, null);
	}

	@Override
	public List<M> findAll() {
		return dao.loadAll(getInstance(), null);
	}

	@Override
	@SuppressWarnings("unchecked")
	public M getInstance() {
		// Needs the direct superclass to be DAOSupport<Entity>. For example, XDao extends
		// DAOSupport<BDMapMessage> yields BDMapMessage, while a subclass of XDao fails the
		// ParameterizedType cast.
		Class<M> c = (Class<M>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
		try {
			return c.newInstance();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public String getTableName() {
		TableName t = getInstance().getClass().getAnnotation(TableName.class);
		return t != null ? t.name() : getInstance().getClass().getSimpleName();
	}
}
