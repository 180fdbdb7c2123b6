/*
 * Opens a SQLite database file named report_map_db, runs the table-creation commands, and forwards
 * generic insert, delete, query and update calls to a ReportMapDBSqliteDAO built on that open
 * connection. The constructor picks the file location, opens the writable database, wraps it in
 * the DAO and then runs the table commands itself. Once close or deleteDBFile has run, the
 * connection is released and this class does not reopen it.
 */
package com.evrerel.report.map.db.dao;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.text.TextUtils;

import com.evrerel.monitorlibrary.util.UtilsMethod;
import com.evrerel.report.map.db.util.ReportMapSqlFactory;
import com.evrerel.report.map.db.util.SDSQLiteOpenHelper;

import java.io.File;
import java.util.List;

/**
 * 测试点SQL接口
 */
public class ReportMapCRUD extends SDSQLiteOpenHelper {

	public static final String DB_NAME = "report_map_db";

	private SQLiteDatabase db = null;
	public ReportMapDBSqliteDAO dao = null;
	private String dbDir = "";
	private Context context = null;

	public ReportMapCRUD(Context context, String dbDir) {
		super(context, getDBFilePath(context, dbDir), null, 1);
		this.context = context;
		// Opening before the DAO is built means the chosen location must be usable at construction
		// time.
		db = this.getWritableDatabase();
		dao = new ReportMapDBSqliteDAO(db);
		this.dbDir = dbDir;
		// Runs the table commands explicitly on every construction, not only when the file is new;
		// a command that fails is printed and skipped in createTable.
		onCreate(db);
	}

	@Override
	public void close() {
		if (db != null) {
			db.close();
			db = null;
		}
	}

	public boolean deleteDBFile() {
		File dbFile = new File(getDBFilePath(context, dbDir));
		// Removes the database file along with its side files; the exists check below then deletes
		// the main file if it is still present.
		boolean result = SQLiteDatabase.deleteDatabase(dbFile);
		if (dbFile.exists()) {
			result = dbFile.delete();
		}
		// The connection is closed only after deletion, and the returned value comes from the last
		// delete attempt made.
		close();
		return result;

	}

	public <T> T insert(T obj, boolean isNeedId) {
		return dao.insert(obj, isNeedId);
	}

	public <T> int delete(T obj) {
		return dao.delete(obj);
	}

	public <T> T queryByPrimaryKey(T obj) {
		return dao.loadByPrimaryKey(obj);
	}

	/**
	 * 按照position查询某条数据
	 */
	public <T> T queryByPosition(T obj, int position) {
		return dao.queryByPosition(obj, position);
	}

	public <T> List<T> queryAll(T obj, String orderByClause) {
		return dao.loadAll(obj, orderByClause);
	}

	public int updateByPrimaryKey(Object obj, boolean isUpdateNullField) {
		return dao.updateByPrimaryKey(obj, isUpdateNullField);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createTable(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * With external storage available and dbDir empty, the folder is <external root>/ots/<app
	 * version name>/detail_report; a non-empty dbDir is appended to the external root with no
	 * separator added, so "/maps" gives <root>/maps/report_map_db. Without external storage the
	 * app's files directory is used and dbDir is ignored.
	 */
	private static String getDBFilePath(Context ctx, String dbDir) {
		String foldPath;
		if (UtilsMethod.checkSDCard()) {
			if (TextUtils.isEmpty(dbDir)) {
				String currentApp = ctx.getPackageName();
				String versionName = UtilsMethod.getAPPVersionName(ctx,
						currentApp);
				foldPath = Environment.getExternalStorageDirectory()
						.getAbsolutePath()
						+ File.separator
						+ "ots"
						+ File.separator + versionName + "/detail_report";
			} else
				foldPath = Environment.getExternalStorageDirectory()
						.getAbsolutePath() + dbDir;
		} else {
			foldPath = ctx.getFilesDir().getAbsolutePath();
		}

		String dbPath = foldPath + File.separator + DB_NAME;
		return dbPath;
	}

	private void createTable(SQLiteDatabase db) {
		if (db != null) {
			List<String> commands = ReportMapSqlFactory.getTableCommands();
			for (String cmd : commands) {
				try {
					// Each command runs in its own try block, so one failing statement does not
					// stop the remaining ones.
					db.execSQL(cmd);
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
