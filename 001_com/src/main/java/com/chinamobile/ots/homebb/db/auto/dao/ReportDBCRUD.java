/*
 * Opens a version-2 SQLite database whose file location depends on external storage and the given
 * directory, creates its tables, and forwards record operations to a ReportDBSqliteDAO held in the
 * public dao field. The constructor opens the writable connection, builds the DAO, then runs table
 * creation explicitly. Upgrading from version 1 rebuilds two record tables with the v2 schema
 * while keeping their rows, and a shared-preference flag stops it from repeating. close releases
 * the connection, and deleteDBFile removes the file and then closes.
 */
package com.chinamobile.ots.homebb.db.auto.dao;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.text.TextUtils;

import com.chinamobile.ots.homebb.AppPaths;
import com.chinamobile.ots.homebb.db.auto.tbbean.TTaskRecordInfo;
import com.chinamobile.ots.homebb.db.auto.util.ReportDBSqlFactory;
import com.chinamobile.ots.homebb.util.LogUtils;
import com.chinamobile.ots.util.common.ComponentUtil;
import com.chinamobile.ots.util.common.SDcardUtil;
import com.chinamobile.ots.util.sharedpreferences.OTSSharedPreferencesUtil;
import com.evrerel.report.map.db.util.SDSQLiteOpenHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ReportDBCRUD extends SDSQLiteOpenHelper{
	/**
	 * 数据库名称
	 */
	public static final String DB_NAME = "report_db";
	/**
	 * 数据库连接对象
	 */
	private SQLiteDatabase db = null;
	/**
	 * 操作这对象
	 */
	public ReportDBSqliteDAO dao = null;
	
	/**
	 *  存放数据库的文件路径
	 */
	private String dbDir = "";
	private Context context = null;
	
	/**
	 * 升级时重建工具记录表和任务记录表
	 * */
	private String CREATE_TEMP_TABLE_TOOL = "alter table t_toolrecordinfo rename to _temp_T_ToolRecordInfo";
	/**
	 * Appends one extra column with value '0' after all old columns, so the v2 table must have
	 * exactly one more column than the old one, at the end.
	 */
	private String INSERT_DATA_TOOL = "insert into t_toolrecordinfo select *,'0' from _temp_T_ToolRecordInfo";
	private String DROP_TEMP_TOOL = "drop table _temp_T_ToolRecordInfo";
	
	private String CREATE_TEMP_TABLE_TASK = "alter table t_taskrecordinfo rename to _temp_T_TaskRecordInfo";
	/**
	 * Same copy scheme with two extra columns, each filled with '0'.
	 */
	private String INSERT_DATA_TASK = "insert into t_taskrecordinfo select *,'0','0' from _temp_T_TaskRecordInfo";
	private String DROP_TEMP_TASK = "drop table _temp_T_TaskRecordInfo";


	public ReportDBCRUD(Context context, String dbDir) {
		// The path is computed in a static method because instance fields cannot be used before
		// super runs.
		super(context, ReportDBCRUD.getDBFilePath(context, dbDir), null, 2);
		
		// The context is set before getWritableDatabase, since onUpgrade reads this.context for
		// shared preferences.
		this.context = context;
		//获取数据库连接
		db = getWritableDatabase();
		//实例化操作类
		if (dao == null)
			dao = new ReportDBSqliteDAO(db);
		
		this.dbDir = dbDir;
		// Table creation runs on every construction, not only for a new file; failing commands are
		// logged and skipped.
		this.onCreate(db);
	}

	/**
	 * @desc 关闭数据库连接，清除资源
	 * @return void
	 */
	@Override
	public void close() {
		// The reference is cleared, so a second call does nothing.
		if (db != null) {
			db.close();
			db = null;
		}
	}
	
	/**
	 * @desc 删除数据库文件并关闭连接
	 * @return boolean 文件存在且删除成功时返回true
	 */
	@SuppressLint("NewApi")
	public boolean deleteDBFile(){
		File deleteFile = new File(ReportDBCRUD.getDBFilePath(context, dbDir));
		// deleteDatabase also removes the database's journal side files.
		SQLiteDatabase.deleteDatabase(deleteFile);
		boolean isSuccess = false;
		if (deleteFile.exists()){
			isSuccess = deleteFile.delete();
		}
		
		// The connection is closed after the file is removed.
		close();
		return isSuccess;
	}


	/**
	 * @desc 数据新增操作
	 * @param info 封装了数据的vo对象
	 * @return T 返回插入的数据对象
	 */
	public <T> T insert(T info, boolean autoCreateID) {
		T result = null;
		// Any DAO exception is swallowed, so null means the insert failed.
		try {
			result = dao.insert(info,autoCreateID);
		} catch (Exception e) {
		}
		
		return result;
	}

	/**
	 * @desc 删除数据
	 * @param bean 封装了数据的vo对象
	 * @return int 返回删除的数据对象的数目
	 */
	public <T> int delete(T bean) {
		int deleteRows = 0;
		// A failure returns 0, which looks the same as no matching rows.
		try {
			deleteRows = dao.delete(bean);
		} catch (Exception e) {
		}
		
		return deleteRows;
	}

	/**
	 * @desc 根据指定条件查询
	 * @param bean 封装了数据的vo对象
	 * @return T 返回从数据库中查询到对象
	 */
	public <T> T queryByPrimaryKey(T bean) {
		// Unlike insert and delete, the query and update methods let DAO exceptions propagate.
		return dao.loadByPrimaryKey(bean);
	}
	
	/**
	 * @desc 根据指定条件查询
	 * @param bean 封装了数据的vo对象
	 * @return T 返回从数据库中查询到对象
	 */
	public <T> T queryByPosition(T bean,int position) {
		return dao.queryByPosition(bean, position);
	}

	/**
	 * @desc 查询所有数据
	 * @param bean 封装了数据的vo对象
	 * @param sortStr 排序索引列
	 * @return List<T> 从数据库中查询到结果集
	 */
	public <T> List<T> queryAll(T bean, String sortStr) {
		return dao.loadAll(bean, sortStr);
	}
	
	/**
	 * 根据主键进行修改
	 * @param obj
	 * @param autoCreateID
	 */
	public int updateByPrimaryKey(Object obj,boolean autoCreateID){
		return dao.updateByPrimaryKey(obj, autoCreateID);
	}
	/**
	 * 根据条件查询所有数据
	 * @param bean
	 * @param columns
	 * @param selection
	 * @param selectionArgs
	 * @param groupBy
	 * @param having
	 * @param orderBy
	 */
	public <T> List<T> queryByCondition(T bean,String[] columns,String selection,String[] selectionArgs,String groupBy,String having,String orderBy){
		return dao.queryByCondition(bean, columns, selection, selectionArgs, groupBy, having, orderBy);
	}

	/**
	 * 判断表是否有指定列
	 * @param bean
	 * @param string
	 */
	public <T> boolean queryIsHasColumn(T bean,String string){
		return dao.queryIsHasColumn(bean, string);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		this.createTable(db);
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
		// dao may still be null if this runs before the constructor assigns it, and
		// queryIsHasColumn below needs it.
		if(dao == null)
			dao = new ReportDBSqliteDAO(db);
		
		// Only an upgrade from version 1 changes anything.
		switch (oldVersion) {
		case 1:
			try {
				final OTSSharedPreferencesUtil sharedPreferencesUtil = new OTSSharedPreferencesUtil(this.context);
				if(!sharedPreferencesUtil.getBoolean("isUpgrade", false)){			
					// The migration is also skipped if the task table already has appid, meaning
					// it already has the v2 layout.
					if (oldVersion < newVersion
							&& (!queryIsHasColumn(new TTaskRecordInfo(),"appid"))) {
						//修改用户的任务的字段
						db.execSQL(CREATE_TEMP_TABLE_TOOL);
						// Each table is renamed, recreated with the v2 schema, filled from the old
						// copy, and then the copy is dropped, in that order.
						db.execSQL(ReportDBSqlFactory.getToolRecordInfoTableCommandsDBv2());
						db.execSQL(INSERT_DATA_TOOL);
						db.execSQL(DROP_TEMP_TOOL);
						
						db.execSQL(CREATE_TEMP_TABLE_TASK);
						db.execSQL(ReportDBSqlFactory.getTaskRecordInfoTableCommandsDBv2());
						db.execSQL(INSERT_DATA_TASK);
						db.execSQL(DROP_TEMP_TASK);
						// The flag is set only after both tables have been migrated.
						sharedPreferencesUtil.setBoolean("isUpgrade", true);
					}
				}
				
			} catch (Exception e) {
				// On any failure both tables are dropped; the next construction recreates them
				// through createTable.
				db.execSQL("drop table if exists t_toolrecordinfo");
				db.execSQL("drop table if exists t_taskrecordinfo");
			}
			break;
		default:
			
			break;
		}

	}
	
	/**
	 * A non-empty dbDir is appended directly to the external root, so it must start with a
	 * separator and include the file name, e.g. "/a/b.db" gives "<root>/a/b.db". With version code
	 * 1 the path is "<root>/ots/<version>/detail_report/report_db". Otherwise the configured dbDir
	 * plus report_db is used, and without an SD card the app files directory is used and dbDir is
	 * ignored.
	 */
	private static String getDBFilePath(Context context, String dbDir) {
		String dbPath = null;

		if (SDcardUtil.checkSDCard()) {

			if (!TextUtils.isEmpty(dbDir)) {

				dbPath = Environment.getExternalStorageDirectory()
						.getAbsolutePath() + dbDir;

			} else if (ComponentUtil.getSelfVersionCode(context) == 1) {

				final String versionName = AppPaths.version;
				dbPath = Environment.getExternalStorageDirectory()
						.getAbsolutePath()
						+ File.separator
						+ "ots"
						+ File.separator
						+ versionName + "/detail_report"
						+ File.separator + DB_NAME;

			} else {

				dbPath = Environment.getExternalStorageDirectory()
						.getAbsolutePath()
						+ com.chinamobile.ots.config.AppPaths.dbDir
						+ File.separator + DB_NAME;

			}

		} else {
			dbPath = context.getFilesDir().getAbsolutePath() + File.separator + DB_NAME;
		}

		return dbPath;
	}
	
	
	/**
	 * @desc 创建数据库表
	 * @param sqLiteDatabase
	 *            sqldataBase数据库连接对象
	 * @return void
	 */
	private void createTable(SQLiteDatabase sqLiteDatabase) {
		if (sqLiteDatabase != null) {
			List<String> cmds = ReportDBSqlFactory.getTableCommands();
			for (String cmd : cmds) {
				// Each command runs on its own, so one failure does not stop the rest.
				try {
					sqLiteDatabase.execSQL(cmd);
					
				} catch (Exception e) {
					LogUtils.error("", "111---createTable--ex-->"
							+ e.getLocalizedMessage());
					e.printStackTrace();
				}
			}
		}
	}
}
