/*
 * Opens the app's SQLite database through SQLiteOpenHelper. It creates every table on first open
 * and drops and recreates them all whenever the stored version differs. Each controller constructs
 * its own helper and goes through getData, insert, update and delete. Each of these fetches the
 * writable database on every call and passes the SQL or ContentValues straight to SQLiteDatabase.
 * getData hands back an open Cursor that the caller must close.
 */
package com.dravonex.task.scheduler.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dravonex.task.scheduler.database.controller.RepeatHelperController;

public class MySQLiteHelper extends SQLiteOpenHelper {

    public MySQLiteHelper(Context context) {
        super(context, DatabaseInfo.DB_NAME, null, DatabaseInfo.DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(InitTableQueries.CREATE_CHECKLIST_TBL);
        db.execSQL(InitTableQueries.CREATE_TASK_TBL);
        db.execSQL(InitTableQueries.CREATE_CHECKLIST_TASK_TBL);
        db.execSQL(InitTableQueries.CREATE_SCHEDULED_CHECKLIST_TBL);
        db.execSQL(InitTableQueries.CREATE_WORK_LOG_TBL);
        db.execSQL(InitTableQueries.CREATE_USER_TBL);
        db.execSQL(RepeatHelperController.CREATE_REPEAT_HELPER_TBL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        this.dropTables(db);
    }

    private void dropTables(SQLiteDatabase db){
        db.execSQL(InitTableQueries.DROP_CHECKLIST_TBL);
        db.execSQL(InitTableQueries.DROP_TASK_TBL);
        db.execSQL(InitTableQueries.DROP_CHECKLIST_TASK_TBL);
        db.execSQL(InitTableQueries.DROP_SCHEDULED_CHECKLIST_TBL);
        db.execSQL(InitTableQueries.DROP_WORK_LOG_TBL);
        db.execSQL(InitTableQueries.DROP_USER_TBL);
        db.execSQL(InitTableQueries.DROP_REPEAT_HELPER_TBL);
        onCreate(db);
    }

    /**
     * No selection arguments are bound, so sql must be complete with all values written inline.
     * The caller owns the returned Cursor and must close it.
     */
    public Cursor getData(String sql){
        SQLiteDatabase db = getWritableDatabase();
        Cursor result = db.rawQuery(sql, null);
        return result;
    }

    /**
     * Returns the new row id, or -1 when SQLiteDatabase.insert fails. ChecklistTaskController
     * treats any value of 0 or below as failure.
     */
    public long insert(String tableName, ContentValues contentValues){
        SQLiteDatabase db = getWritableDatabase();
        long newID = db.insert(tableName, null, contentValues);
        return newID;
    }

    /**
     * whereArgs is null, so the clause must carry its values literally. Returns true only when at
     * least one row changed, so an id with no row gives false.
     */
    public boolean update(String tableName, ContentValues contentValues, String whereClause){
        SQLiteDatabase db = getWritableDatabase();
        int numberOfRows = db.update(tableName, contentValues, whereClause, null);
        return numberOfRows > 0;
    }

    /**
     * whereArgs fill ? placeholders in order. Callers that pass none send an empty array and must
     * build a literal clause.
     */
    public boolean delete(String tableName, String whereClause, String... whereArgs){
        SQLiteDatabase db = getWritableDatabase();
        int numberOfRows = db.delete(tableName, whereClause,  whereArgs);
        return numberOfRows > 0;
    }

    /**
     * Returns -1 when the cursor has no column of that name.
     */
    public static int getColumnIndex(Cursor cursor, String keyName){
        return cursor.getColumnIndex(keyName);
    }

}
