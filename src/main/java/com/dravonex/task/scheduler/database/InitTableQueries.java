/*
 * Holds the CREATE and DROP statements that MySQLiteHelper runs, built from the DatabaseInfo
 * names. CREATE uses IF NOT EXISTS and DROP uses IF EXISTS, so each statement can run whether or
 * not the table is present. The repeat_helper CREATE statement lives in RepeatHelperController,
 * and only its DROP is here. Column order matters: several controllers read cursor columns by
 * position, not by name.
 */
package com.dravonex.task.scheduler.database;

public class InitTableQueries {
    /**
     * Column order is id, name, start_time, end_time, description. CheckListController looks these
     * columns up by name, so their order does not matter to it.
     */
    static final String CREATE_CHECKLIST_TBL = "CREATE TABLE IF NOT EXISTS " + DatabaseInfo.CHECKLIST_TBL + "(" + DatabaseInfo.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            DatabaseInfo.NAME + " TEXT," +
            DatabaseInfo.CHECKLIST_START_TIME + " LONG," +
            DatabaseInfo.CHECKLIST_END_TIME + " LONG," +
            DatabaseInfo.DESCRIPTION + " TEXT);";

    static final String DROP_CHECKLIST_TBL = "DROP TABLE IF EXISTS " + DatabaseInfo.CHECKLIST_TBL;

    /**
     * The order id, checklist_id, task_id is relied on by ChecklistTaskController.getTasks, which
     * reads positions 0, 1 and 2.
     */
    static final String CREATE_CHECKLIST_TASK_TBL = "CREATE TABLE IF NOT EXISTS " + DatabaseInfo.CHECKLIST_TASK_TBL + "(" + DatabaseInfo.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            DatabaseInfo.CHECKLIST_ID + " INTEGER, " + DatabaseInfo.TASK_ID + " INTEGER" + ");";

    static final String DROP_CHECKLIST_TASK_TBL = "DROP TABLE IF EXISTS " + DatabaseInfo.CHECKLIST_TASK_TBL;

    /**
     * TaskController reads positions 0 to 6 in exactly this order. Any new column must go after
     * thresh_low, or the readers must change too.
     */
    static final String CREATE_TASK_TBL = "CREATE TABLE IF NOT EXISTS " + DatabaseInfo.TASK_TBL + "(" + DatabaseInfo.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            DatabaseInfo.NAME + " TEXT," +
            DatabaseInfo.DESCRIPTION + " TEXT," +
            DatabaseInfo.TASK_IS_TEMP_REQ + " BOOLEAN," +
            DatabaseInfo.TASK_IS_MANDATORY + " BOOLEAN," +
            DatabaseInfo.TASK_THRESH_HIGH + " DOUBLE," +
            DatabaseInfo.TASK_THRESH_LOW + " DOUBLE" +
            ");";

    static final String DROP_TASK_TBL = "DROP TABLE IF EXISTS " + DatabaseInfo.TASK_TBL;

    /**
     * Booleans put through ContentValues are stored as 1 or 0. The readers treat any value above
     * zero as true.
     */
    static final String CREATE_WORK_LOG_TBL = "CREATE TABLE IF NOT EXISTS " + DatabaseInfo.WORK_LOG_TBL + "(" + DatabaseInfo.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            DatabaseInfo.CHECKLIST_ID + " INTEGER," +
            DatabaseInfo.TASK_ID + " INTEGER," +
            DatabaseInfo.LOG_ATTACHMENT_PATH + " TEXT," +
            DatabaseInfo.LOG_NOTE + " TEXT," +
            DatabaseInfo.LOG_RECORDED_TEMP + " DOUBLE," +
            DatabaseInfo.LOG_IS_DONE + " BOOLEAN," +
            DatabaseInfo.UPDATED_AT + " LONG," +
            DatabaseInfo.CREATED_AT + " LONG" +
            ");";

    static final String DROP_WORK_LOG_TBL = "DROP TABLE IF EXISTS " + DatabaseInfo.WORK_LOG_TBL;

    /**
     * ScheduledChecklistController reads id, scheduled_date and checklist_id as positions 0, 1 and
     * 2.
     */
    static final String CREATE_SCHEDULED_CHECKLIST_TBL = "CREATE TABLE IF NOT EXISTS " + DatabaseInfo.SCHEDULED_CHECKLIST_TBL + "(" + DatabaseInfo.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            DatabaseInfo.SCHEDULED_DATE + " LONG," +
            DatabaseInfo.CHECKLIST_ID + " INTEGER)" +
            ";";

    static final String DROP_SCHEDULED_CHECKLIST_TBL = "DROP TABLE IF EXISTS " + DatabaseInfo.SCHEDULED_CHECKLIST_TBL;

    /**
     * UserController reads by position: 0 id, 1 first_name, 2 last_name, 3 updated_at, 4
     * created_at.
     */
    static final String CREATE_USER_TBL = "CREATE TABLE IF NOT EXISTS " + DatabaseInfo.USER_TBL + "(" + DatabaseInfo.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            DatabaseInfo.USER_FIRST_NAME + " TEXT," +
            DatabaseInfo.USER_LAST_NAME + " TEXT," +
            DatabaseInfo.UPDATED_AT + " LONG," +
            DatabaseInfo.CREATED_AT + " LONG" +
            ");";

    static final String DROP_USER_TBL = "DROP TABLE IF EXISTS " + DatabaseInfo.USER_TBL;

    /**
     * Only the DROP for repeat_helper is kept here. Its CREATE is
     * RepeatHelperController.CREATE_REPEAT_HELPER_TBL.
     */
    static final String DROP_REPEAT_HELPER_TBL = "DROP TABLE IF EXISTS " + DatabaseInfo.REPEAT_HELPER_TBL;

}
