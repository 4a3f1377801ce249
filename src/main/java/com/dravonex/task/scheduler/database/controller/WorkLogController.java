/*
 * Stores and reads work_log rows, each tying a checklist id and a task id to a done flag, a
 * recorded temperature, a note, an attachment path and created_at/updated_at times in epoch
 * milliseconds. Writes build ContentValues from a WorkLog, while every read runs a SQL string
 * through the helper and turns each row into a WorkLog with getWorkLogFromCursor. Date filters use
 * SQL BETWEEN on created_at, which includes both ends, and isWorkLogRecordedForTheGivenDay lets
 * callers check for an existing entry for the same checklist, task and period before inserting
 * another.
 */
package com.dravonex.task.scheduler.database.controller;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.dravonex.task.scheduler.database.MySQLiteHelper;
import com.dravonex.task.scheduler.domains.Checklist;
import com.dravonex.task.scheduler.domains.Task;
import com.dravonex.task.scheduler.domains.WorkLog;

import java.util.ArrayList;
import java.util.Calendar;

public class WorkLogController {
    private static final String TAG = "WORK_LOG_CONTROLLER";

    private MySQLiteHelper dbHelper;

    public WorkLogController(Context context) {
        dbHelper = new MySQLiteHelper(context);
    }

    public long insert(WorkLog workLog) {
        long currentTime = Calendar.getInstance().getTime().getTime();

        // The WorkLog must carry non-null checklist and task objects, since only their ids are
        // stored; a missing one throws a NullPointerException here.
        int checklistId = workLog.getChecklist().getId();
        int taskId = workLog.getTask().getId();
        String attachmentPhotoPath = workLog.getAttachmentPhotoPath();
        String note = workLog.getNote();
        boolean isDone = workLog.isDone();
        double recordedTemp = workLog.getRecordedTemp();

        ContentValues contentValues = new ContentValues();
        contentValues.put("checklist_id", checklistId);
        contentValues.put("task_id", taskId);
        contentValues.put("attachment_path", attachmentPhotoPath);
        contentValues.put("note", note);
        contentValues.put("is_done", isDone);
        contentValues.put("recorded_temp", recordedTemp);

        // Both stamps take the same instant, so a fresh row has created_at equal to updated_at;
        // the result is the helper's insert return value.
        contentValues.put("created_at", currentTime);
        contentValues.put("updated_at", currentTime);

        return dbHelper.insert("work_log", contentValues);
    }

    public boolean update(WorkLog updateWorkLog) {
        int workLogId = updateWorkLog.getId();
        String note = updateWorkLog.getNote();
        double recordedTemp = updateWorkLog.getRecordedTemp();
        String photoPath = updateWorkLog.getAttachmentPhotoPath();
        boolean isDone = updateWorkLog.isDone();

        long currentTime = Calendar.getInstance().getTime().getTime();

        // Only the note, temperature, attachment path, done flag and updated_at change;
        // checklist_id, task_id and created_at keep their stored values.
        String whereClauses = "id=" + workLogId;

        ContentValues contentValues = new ContentValues();
        contentValues.put("note", note);
        contentValues.put("recorded_temp", recordedTemp);
        contentValues.put("attachment_path", photoPath);
        contentValues.put("is_done", isDone);
        contentValues.put("updated_at", currentTime);

        return dbHelper.update("work_log", contentValues, whereClauses);
    }

    /**
     * Return the list of worklog that is created between the startDate and endDate
     *
     * @param startDate start date time
     * @param endDate   end date time
     */
    public ArrayList<WorkLog> getWorkLogsByStartAndEndDate(long startDate, long endDate) {
        ArrayList<WorkLog> workLogs = new ArrayList<>();
        // The range is inclusive: with startDate 1000 and endDate 2000, rows created at 1000 and
        // at 2000 are both returned, sorted oldest first.
        String whereClause = " WHERE created_at BETWEEN " + startDate + " AND " + endDate;
        String selectSql = "SELECT * FROM work_log" + whereClause;
        selectSql += " ORDER BY created_at ASC";

        Cursor cursor = dbHelper.getData(selectSql);

        while (cursor.moveToNext()) {
            WorkLog workLog = getWorkLogFromCursor(cursor);
            workLogs.add(workLog);
        }

        cursor.close();
        return workLogs;
    }

    /**
     * Returns the object if the work log is found, else an empty object
     *
     * @param workLogId worklog id
     */
    public WorkLog getWorkLogById(int workLogId) {
        // The loop keeps overwriting this value, so if several rows came back the last one read
        // would win.
        WorkLog workLog = new WorkLog();
        String whereClause = " WHERE id = " + workLogId;
        String selectSql = "SELECT * FROM work_log" + whereClause;
        Cursor cursor = dbHelper.getData(selectSql);

        while (cursor.moveToNext()) {
            workLog = getWorkLogFromCursor(cursor);
        }

        cursor.close();

        return workLog;
    }

    private WorkLog getWorkLogFromCursor(Cursor cursor) {
        WorkLog workLog = new WorkLog();

        int id = cursor.getInt(MySQLiteHelper.getColumnIndex(cursor, "id"));
        int checklistId = cursor.getInt(MySQLiteHelper.getColumnIndex(cursor, "checklist_id"));
        int taskId = cursor.getInt(MySQLiteHelper.getColumnIndex(cursor, "task_id"));
        String attachmentPhotoPath = cursor.getString(MySQLiteHelper.getColumnIndex(cursor, "attachment_path"));
        String note = cursor.getString(MySQLiteHelper.getColumnIndex(cursor, "note"));
        // A boolean written into is_done is stored as 1 or 0, so any positive integer is read back
        // as done.
        boolean isDone = cursor.getInt(MySQLiteHelper.getColumnIndex(cursor, "is_done")) > 0;
        double recordedTemp = cursor.getDouble(MySQLiteHelper.getColumnIndex(cursor, "recorded_temp"));
        long createdAt = cursor.getLong(MySQLiteHelper.getColumnIndex(cursor, "created_at"));
        long updatedAt = cursor.getLong(MySQLiteHelper.getColumnIndex(cursor, "updated_at"));

        // The checklist and task are placeholders carrying only their ids; callers needing their
        // other fields must load them separately.
        Checklist checklist = new Checklist();
        checklist.setId(checklistId);

        Task task = new Task();
        task.setId(taskId);

        workLog.setId(id);
        workLog.setChecklist(checklist);
        workLog.setTask(task);
        workLog.setAttachmentPhotoPath(attachmentPhotoPath);
        workLog.setNote(note);
        workLog.setDone(isDone);
        workLog.setRecordedTemp(recordedTemp);
        workLog.setCreated_at(createdAt);
        workLog.setUpdated_at(updatedAt);

        return workLog;
    }

    public boolean isWorkLogRecordedForTheGivenDay(long startDate, long endDate, WorkLog workLog) {
        int checkListId = workLog.getChecklist().getId();
        int taskId = workLog.getTask().getId();

        // All three conditions must hold: created_at inside the inclusive range, and the same
        // checklist and task ids as the given WorkLog.
        String whereClause = " WHERE " +
                "(created_at BETWEEN " + startDate + " AND " + endDate + ")" +
                " AND " + "(checklist_id = " + checkListId + ")" + " AND " +
                "(task_id = " + taskId + ")";

        String selectSql = "SELECT * FROM  work_log" + whereClause;
        Cursor cursor = dbHelper.getData(selectSql);
        // moveToNext is true only when at least one row matched, so this answers whether any such
        // log exists without reading its columns.
        boolean isWorkLogAlreadyRecorded = cursor.moveToNext();
        cursor.close();

        return isWorkLogAlreadyRecorded;
    }

    public ArrayList<WorkLog> getWorkLogByChecklistIdAndBetweenStartDateAndEndDate(int checklistId, long startDate, long endDate) {
        ArrayList<WorkLog> workLogs = new ArrayList<>();

        // Unlike getWorkLogsByStartAndEndDate there is no ORDER BY, so rows come back in whatever
        // order SQLite returns them.
        String whereClause = " WHERE " + "(created_at BETWEEN " + startDate + " AND " + endDate + " )" +
                "  AND " + "(checklist_id = " + checklistId + ")";

        String selectSql = "SELECT * FROM work_log" + whereClause;
        Cursor cursor = dbHelper.getData(selectSql);

        while (cursor.moveToNext()) {
            WorkLog workLog = getWorkLogFromCursor(cursor);
            workLogs.add(workLog);
        }

        cursor.close();
        return workLogs;
    }
}
