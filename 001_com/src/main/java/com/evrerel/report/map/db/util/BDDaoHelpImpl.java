/*
 * Data access for BDMapMessage rows that adds a bulk delete and a close of the database handle
 * inherited from DAOSupport.
 */
package com.evrerel.report.map.db.util;

import android.content.Context;

import com.evrerel.report.map.db.bean.BDMapMessage;
import com.evrerel.report.map.db.dao.base.DAOSupport;

public class BDDaoHelpImpl extends DAOSupport<BDMapMessage> {
	
	public BDDaoHelpImpl(Context context) {
		super(context);
	}

	/**
	 * 删除表内所有数据
	 * */
	public int deleteAll() {
		// A null where clause makes SQLite delete every row of the table, and the return is the
		// number of rows removed.
		return database.delete(getTableName(), null, null);
	}
	
	/**
	 * @Title: closeDB
	 * @Description: 关闭数据库
	 */
	public void closeDB(){
		database.close();
	}
	

}
