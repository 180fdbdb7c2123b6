/*
 * Stores task records and their per-case results in a local SQLite database and reads them back.
 * getInstance creates one shared helper and opens a writable database into a static field, and
 * every other method uses that field, so getInstance must run before any insert, query or delete.
 * insertReportInfo writes each case row and then the task row. The two tables are linked by the
 * TaskIdTime column, which holds the task's note and each case's index. getTaskBeansInfo rebuilds
 * tasks together with their cases by querying the case table once per task row, while getTaskInfo
 * returns tasks without cases.
 */
package com.chinamobile.ots.homebb.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.chinamobile.ots.homebb.model.CaseResult;
import com.chinamobile.ots.homebb.model.TaskInfo;

import java.util.ArrayList;
import java.util.List;

public class HomeBBDB extends SQLiteOpenHelper {
    /**
     * Shared helper created lazily by getInstance; a helper built directly through a public
     * constructor is not stored here.
     */
    private static HomeBBDB instance = null;
    /**
     * Static writable database used by every insert, query and delete method; it stays null until
     * getInstance has run, even for helpers built through the constructors.
     */
    private static SQLiteDatabase db;
    /**
     * Schema version handed to SQLiteOpenHelper; onUpgrade is empty, so raising this number runs
     * no migration and leaves the tables as they are.
     */
    private static final int DBId = 1;
    private Context mContext;

    public HomeBBDB(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        mContext = context;
    }


    private static final String DATABASE_NAME = "HomeBBTask.db";
    private static final String TAG = "HomeBBDB";

    /**
     * One row per task, written by insertReportInfo and read by getTaskBeansInfo and getTaskInfo.
     */
    private static final String TABLE_TASKBEAN = "PlanInfoBean";

    private static final String TABLE_PLAN_FILE_EXECUTE_STATUS = "tb_plan_file_execute_status";

    /**
     * One row per case result, tied to its task through the TaskIdTime column.
     */
    private static final String TABLE_SETTINGS = "PlanInfoCaseBean";

    /**
     * This table and the next hold only a time column; onCreate creates them and the delete
     * methods clear them, but nothing in this class inserts into them.
     */
    private static final String TABLE_REPORT_SUMMARY = "TaskBean";
    private static final String TABLE_REPORT_SUMMARY_PING = "tb_ping";

    public HomeBBDB(Context context) {
        super(context, DATABASE_NAME, null, DBId);
        mContext = context;
    }

    /**
     * Synchronized so two threads cannot both see instance as null and build two helpers. Only the
     * Context from the first call is kept; later calls ignore theirs. The second check reopens the
     * database when the helper exists but db is still null.
     */
    public static synchronized HomeBBDB getInstance(Context context) {
        if (instance == null) {
            instance = new HomeBBDB(context, DATABASE_NAME, null, DBId);
            db = instance.getWritableDatabase();
        }
        if (db == null) {
            db = instance.getWritableDatabase();
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // All statements share one try, so if one CREATE fails the ones after it are skipped and
        // the exception is only printed; the helper still opens. "if not exists" makes each
        // statement harmless on an existing table.
        try {
            // In this table, TaskIdTime receives the task's note and caseresultlist receives its
            // remark, as insertReportInfo maps them.
            db.execSQL("CREATE TABLE  if not exists " + TABLE_TASKBEAN
                    + "(_id integer primary key autoincrement,"
                    + "taskid TEXT," + "taskname TEXT," + "descrip TEXT,"
                    + "executetime TEXT," + "longitude TEXT,"
                    + "latitude TEXT," + "addr TEXT," + "starttime TEXT,"
                    + "endtime TEXT," + "caseamount TEXT,"
                    + "TaskIdTime TEXT," + "caseresultlist TEXT" + ")");// 计划-案例-执行结果
            // TaskIdTime here receives the CaseResult index, and getReportCaseBeans filters on it.
            db.execSQL("CREATE TABLE  if not exists " + TABLE_SETTINGS
                    + "(_id integer primary key autoincrement,"
                    + "TaskIdTime TEXT,"// 计划ID时间戳
                    + "casenumber TEXT," // 案例编号
                    + "casename TEXT," // 案例名称
                    + "caseexecutetime TEXT,"// 案例执行时间
                    + "testtypename TEXT," // 测试类型名称
                    + "testtypeid TEXT," // 测试类型ID
                    + "testduration TEXT,"// 测试用时
                    + "teststatus TEXT,"// 状态
                    + "kpiresult TEXT,"// KPI结果
                    + "detailresult TEXT," // 详细页
                    + "summaryresult TEXT,"// 汇总页
                    + "reportpath TEXT" // 报告
                    + ")");// 计划-案例-执行结果
            db.execSQL("CREATE TABLE  if not exists " + TABLE_REPORT_SUMMARY
                    + "(_id integer primary key autoincrement," + "time TEXT" + ")");
            db.execSQL("CREATE TABLE  if not exists " + TABLE_REPORT_SUMMARY_PING
                    + "(_id integer primary key autoincrement," + "time TEXT" + ")");


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inserts every case row first and then the task row, outside any transaction, so case rows
     * stay even if the task insert fails. The case inserts' return values are ignored. Example: a
     * task with 3 cases makes 4 inserts and returns the row id of the task row, or -1 if that
     * insert fails.
     */
    public synchronized long insertReportInfo(TaskInfo reportSummary) {
        ContentValues values = new ContentValues();
        values.put("taskid", reportSummary.getTaskId());
        values.put("taskname", reportSummary.getTaskName());
        values.put("descrip", reportSummary.getDescription());
        values.put("executetime", reportSummary.getExecuteTime());
        values.put("longitude", reportSummary.getLongitude());
        values.put("latitude", reportSummary.getLatitude());
        values.put("addr", reportSummary.getAddress());
        values.put("starttime", reportSummary.getStartTime());
        values.put("endtime", reportSummary.getEndTime());
        values.put("caseamount", reportSummary.getCaseAmount());
        // The note becomes the link key; a case is found later by getTaskBeansInfo only if its
        // index equals this note.
        values.put("TaskIdTime", reportSummary.getNote());
        values.put("caseresultlist", reportSummary.getRemark());
        List<CaseResult> caseResults = reportSummary.getCaseResults();
        // A null list skips the case inserts, and an empty list inserts none either.
        if (caseResults != null)
            for (CaseResult caseResult : caseResults) {
                insertReportCaseInfo(caseResult);
            }
        return db.insert(TABLE_TASKBEAN, null, values);
    }

    /**
     * Returns the new row id or -1; nothing checks that a task row with the same TaskIdTime
     * exists.
     */
    public synchronized long insertReportCaseInfo(CaseResult caseResult) {
        ContentValues values = new ContentValues();
        values.put("TaskIdTime", caseResult.getIndex());
        values.put("casenumber", caseResult.getCaseNumber());
        values.put("casename", caseResult.getCaseName());
        values.put("caseexecutetime", caseResult.getCaseExecuteTime());
        values.put("testtypename", caseResult.getTestTypeName());
        values.put("testtypeid", caseResult.getTestTypeId());
        values.put("testduration", caseResult.getTestDuration());
        values.put("teststatus", caseResult.getTestStatus());
        values.put("kpiresult", caseResult.getKpiResult());
        values.put("detailresult", caseResult.getDetailResult());
        values.put("summaryresult", caseResult.getSummaryResult());
        values.put("reportpath", caseResult.getReportPath());
        return db.insert(TABLE_SETTINGS, null, values);
    }

    /**
     * Reads every task row and, for each, calls getReportCaseBeans with its TaskIdTime; that
     * nested call re-enters this object's lock, which the thread already holds. Example: 2 tasks,
     * each with 3 matching case rows, take 3 queries and give two TaskInfo objects holding 3 cases
     * each.
     */
    public synchronized ArrayList<TaskInfo> getTaskBeansInfo() {

        Cursor cursor;
        cursor = db.rawQuery("select * from " + TABLE_TASKBEAN, null);
        ArrayList<TaskInfo> taskBeans = new ArrayList<TaskInfo>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                TaskInfo taskBean = new TaskInfo();
                // The _id becomes the sequence, which is the value deleteReportInfoWhere expects.
                taskBean.setSequence(cursor.getInt(cursor
                        .getColumnIndex("_id")));
                taskBean.setTaskId(cursor.getString(cursor
                        .getColumnIndex("taskid")));
                taskBean.setTaskName(cursor.getString(cursor
                        .getColumnIndex("taskname")));
                taskBean.setDescription(cursor.getString(cursor
                        .getColumnIndex("descrip")));
                taskBean.setExecuteTime(cursor.getString(cursor
                        .getColumnIndex("executetime")));
                taskBean.setLongitude(cursor.getString(cursor
                        .getColumnIndex("longitude")));
                taskBean.setLatitude(cursor.getString(cursor
                        .getColumnIndex("latitude")));
                taskBean.setAddress(cursor.getString(cursor
                        .getColumnIndex("addr")));
                taskBean.setStartTime(cursor.getString(cursor
                        .getColumnIndex("starttime")));
                taskBean.setEndTime(cursor.getString(cursor
                        .getColumnIndex("endtime")));
                taskBean.setCaseAmount(cursor.getString(cursor
                        .getColumnIndex("caseamount")));
                taskBean.setRemark(cursor.getString(cursor
                        .getColumnIndex("caseresultlist")));
                taskBean.setNote(cursor.getString(cursor
                        .getColumnIndex("TaskIdTime")));
                // A task row whose TaskIdTime is null passes a null bind argument, which
                // SQLiteDatabase rejects with IllegalArgumentException.
                taskBean.setCaseResults(getReportCaseBeans(cursor.getString(cursor
                        .getColumnIndex("TaskIdTime"))));
                taskBeans.add(taskBean);
            }
        }
        cursor.close();
        return taskBeans;
    }

    /**
     * Same mapping as getTaskBeansInfo but in a single query; the case results of each TaskInfo
     * are left unset.
     */
    public synchronized ArrayList<TaskInfo> getTaskInfo() {

        Cursor cursor;
        cursor = db.rawQuery("select * from " + TABLE_TASKBEAN, null);
        ArrayList<TaskInfo> taskBeans = new ArrayList<TaskInfo>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                TaskInfo taskBean = new TaskInfo();
                taskBean.setSequence(cursor.getInt(cursor.getColumnIndex("_id")));
                taskBean.setTaskId(cursor.getString(cursor.getColumnIndex("taskid")));
                taskBean.setTaskName(cursor.getString(cursor.getColumnIndex("taskname")));
                taskBean.setDescription(cursor.getString(cursor.getColumnIndex("descrip")));
                taskBean.setExecuteTime(cursor.getString(cursor.getColumnIndex("executetime")));
                taskBean.setLongitude(cursor.getString(cursor.getColumnIndex("longitude")));
                taskBean.setLatitude(cursor.getString(cursor.getColumnIndex("latitude")));
                taskBean.setAddress(cursor.getString(cursor.getColumnIndex("addr")));
                taskBean.setStartTime(cursor.getString(cursor.getColumnIndex("starttime")));
                taskBean.setEndTime(cursor.getString(cursor.getColumnIndex("endtime")));
                taskBean.setCaseAmount(cursor.getString(cursor.getColumnIndex("caseamount")));
                taskBean.setRemark(cursor.getString(cursor.getColumnIndex("caseresultlist")));
                taskBean.setNote(cursor.getString(cursor.getColumnIndex("TaskIdTime")));
                taskBeans.add(taskBean);
            }
        }
        cursor.close();
        return taskBeans;
    }


    /**
     * Returns the case rows whose TaskIdTime equals id, in the order the query yields them, or an
     * empty list when none match.
     */
    public synchronized ArrayList<CaseResult> getReportCaseBeans(String id) {
        Cursor cursor;
        cursor = db.rawQuery("select * from " + TABLE_SETTINGS
                + " where TaskIdTime = ?", new String[]{id});
        ArrayList<CaseResult> taskBeans = new ArrayList<CaseResult>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                CaseResult caseResult = new CaseResult();

                caseResult.setIndex(cursor.getString(cursor
                        .getColumnIndex("TaskIdTime")));
                caseResult.setCaseNumber(cursor.getString(cursor
                        .getColumnIndex("casenumber")));
                caseResult.setCaseName(cursor.getString(cursor
                        .getColumnIndex("casename")));
                caseResult.setCaseExecuteTime(cursor.getString(cursor
                        .getColumnIndex("caseexecutetime")));
                caseResult.setTestTypeName(cursor.getString(cursor
                        .getColumnIndex("testtypename")));
                caseResult.setTestTypeId(cursor.getString(cursor
                        .getColumnIndex("testtypeid")));
                caseResult.setTestDuration(cursor.getString(cursor
                        .getColumnIndex("testduration")));
                caseResult.setTestStatus(cursor.getString(cursor
                        .getColumnIndex("teststatus")));
                caseResult.setKpiResult(cursor.getString(cursor
                        .getColumnIndex("kpiresult")));
                caseResult.setDetailResult(cursor.getString(cursor
                        .getColumnIndex("detailresult")));
                caseResult.setSummaryResult(cursor.getString(cursor
                        .getColumnIndex("summaryresult")));
                caseResult.setReportPath(cursor.getString(cursor
                        .getColumnIndex("reportpath")));
                taskBeans.add(caseResult);
            }
        }
        cursor.close();
        return taskBeans;
    }

    /**
     * The version stays at 1, so this never runs now; a version bump would keep the old schema
     * unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * The inherited SQLiteOpenHelper behaviour throws SQLiteException when an older version is
     * requested.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        super.onDowngrade(db, oldVersion, newVersion);
    }

    /**
     * Removes only the task row with this _id and returns the count deleted (0 or 1); its case
     * rows stay in the case table.
     */
    public synchronized long deleteReportInfoWhere(int id) {
        return db.delete(TABLE_TASKBEAN, "_id=?", new String[]{id + ""});
    }

    /**
     * Removes every task row and returns the count; the case table is left untouched.
     */
    public synchronized long deleteReportInfo() {
        return db.delete(TABLE_TASKBEAN, null, null);
    }

    public synchronized long deleteReportInfoSpeedtest() {
        return db.delete(TABLE_REPORT_SUMMARY, null, null);
    }

    public synchronized long deleteReportInfoPing() {
        return db.delete(TABLE_REPORT_SUMMARY_PING, null, null);
    }

    /**
     * The number is turned into decimal text and compared with the time text, so 1500 deletes only
     * rows whose time is exactly "1500". Returns the count deleted.
     */
    public synchronized long deleteReportInfoSpeedtestWhere(long pid) {
        return db.delete(TABLE_REPORT_SUMMARY, "time=?", new String[]{pid + ""});
    }

    public synchronized long deleteReportInfoPingWhere(long pid) {
        return db.delete(TABLE_REPORT_SUMMARY_PING, "time=?",
                new String[]{pid + ""});
    }
}
