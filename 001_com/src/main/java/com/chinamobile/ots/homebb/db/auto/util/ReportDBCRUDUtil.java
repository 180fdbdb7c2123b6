/*
 * Keeps one process-wide ReportDBCRUD behind a lazily built static instance and forwards each data
 * call to it. The first init call creates the DAO from the application context and the given
 * dbName; later init calls return that same instance and ignore their dbName. Every data method is
 * synchronized on the instance, so calls through it run one at a time. close and deleteDBFile drop
 * both the DAO and the static instance, so getInstance returns null until init runs again.
 */
package com.chinamobile.ots.homebb.db.auto.util;

import android.content.Context;

import com.chinamobile.ots.homebb.db.auto.dao.ReportDBCRUD;

import java.util.List;

public class ReportDBCRUDUtil {

	/**
	 * Null before the first init and again after close.
	 */
	private static ReportDBCRUDUtil instance = null;
	private ReportDBCRUD reportDBCRUD = null;
	
	private ReportDBCRUDUtil(Context context,String dbName){
		reportDBCRUD = new ReportDBCRUD(context, dbName);
	}
	
	/**
	 * 初始化实例
	 * @param context
	 * @return
	 */
	public static ReportDBCRUDUtil init(Context context,String dbName){
		if(instance == null){
			synchronized (ReportDBCRUDUtil.class) {
				// The second check inside the lock means two threads that both passed the first
				// check still create only one instance.
				if(instance == null
						){
					// Uses the application context rather than the caller's, so the long-lived
					// instance keeps no reference to a shorter-lived context.
					instance = new ReportDBCRUDUtil(context.getApplicationContext(),dbName);
				}
			}
		}
		return instance;
	}
	
	/**
	 * 获取实例
	 * @return
	 */
	public static ReportDBCRUDUtil getInstance(){
		return instance;
	}

	/**
	 * 关闭数据库操作对象
	 */
	public void close(){
		if(reportDBCRUD != null){
			reportDBCRUD.close();
			reportDBCRUD = null;
		}
		// Clearing the static reference makes the next init build a fresh DAO, possibly with a
		// different dbName.
		instance = null;
	}
	
	/**
	 * 删除数据库文件
	 * @return
	 */
	public boolean deleteDBFile(){
		boolean flag = false;
		// If the DAO is already closed, this returns false and leaves the static instance as it
		// is.
		if(reportDBCRUD != null){
			flag = reportDBCRUD.deleteDBFile();
			// The file is deleted first, then the DAO is closed and the instance cleared, so
			// callers must call init before using the database again.
			close();
		}
		return flag;
	}
	
	/**
	 * 插入数据
	 * @param vo
	 * @param isCheck
	 * @return
	 */
	public synchronized <T> T insert(T vo, boolean isCheck){
		T result = null;
		try{
			// Exceptions are printed and swallowed, so null means either a failed insert or a null
			// result from the DAO.
			result = reportDBCRUD.insert(vo, isCheck);
		}catch (Exception e){
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * 根据数据id删除数据
	 * @param vo
	 * @return
	 */
	public synchronized <T> int delete(T vo){
		int result = 0;
		try{
			result = reportDBCRUD.delete(vo);
		}catch (Exception e){
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * 根据数据库id获取数据
	 * @param vo
	 * @return
	 */
	public synchronized <T> T queryByPrimaryKey(T vo){
		T result = null;
		try{
			result = reportDBCRUD.queryByPrimaryKey(vo);
		}catch (Exception e){
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * 查询所有数据，按照参数orderBy排序
	 * @param vo
	 * @param orderBy
	 * @return
	 */
	public synchronized <T> List<T> queryAll(T vo, String orderBy){	
		// Unlike the other data methods, this one has no try/catch, so DAO exceptions reach the
		// caller.
		return reportDBCRUD.queryAll(vo, orderBy);
	}
	
	/**
	 * 根据数据id更新数据
	 * @param vo
	 * @param isCheck
	 * @return
	 */
	public synchronized  int updateByPrimaryKey(Object vo,boolean isCheck){
		int result = 0;
		try{
			result = reportDBCRUD.updateByPrimaryKey(vo, isCheck);
		}catch (Exception e){
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * 根据数据指针位置查询某行数据
	 * @param vo
	 * @param position
	 * @return
	 */
	public synchronized <T> T queryByPosition(T vo, int position){
		T value = null;
		try{
			value = reportDBCRUD.queryByPosition(vo, position);
		}catch (Exception e){
			e.printStackTrace();
		}
		
		return value;
	}
	
	/**
	 * 按特定的查询条件查询数据
	 * @param vo
	 * @param columns
	 * @param selection
	 * @param selectionArgs
	 * @param groupBy
	 * @param having
	 * @param orderBy
	 * @return
	 */
	public synchronized <T> List<T> queryByCondition(T vo, String[] columns,
			String selection, String[] selectionArgs,
			String groupBy, String having, String orderBy) {
		List<T> result = null;
		try{
			result = reportDBCRUD.queryByCondition(vo, columns, selection, selectionArgs, groupBy, having, orderBy);
		}catch (Exception e){
			e.printStackTrace();
		}
		
		return result;
	}
	
}
