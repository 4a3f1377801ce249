/*
 * Creates, edits, removes and searches task rows. Each task has a name, a description, a mandatory
 * flag, a temperature-required flag and high and low thresholds. Reads take columns by positions 0
 * to 6, matching the order in CREATE_TASK_TBL, so any change there must be mirrored in both
 * readers. Deleting a task here leaves its checklist_task links, which
 * ChecklistTaskController.deleteByTaskId removes.
 */
package com.dravonex.task.scheduler.database.controller;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.dravonex.task.scheduler.database.DatabaseInfo;
import com.dravonex.task.scheduler.database.MySQLiteHelper;
import com.dravonex.task.scheduler.domains.Task;

import java.util.ArrayList;

public class TaskController {
    private MySQLiteHelper dbHelper;

    public TaskController(Context context){
        dbHelper = new MySQLiteHelper(context);
    }

    public long insert(Task task){
        ContentValues contentValues = new ContentValues();
        contentValues.put(DatabaseInfo.NAME, task.getName());
        contentValues.put(DatabaseInfo.DESCRIPTION, task.getDescription());
        contentValues.put(DatabaseInfo.TASK_IS_MANDATORY, task.isIs_mandatory());
        contentValues.put(DatabaseInfo.TASK_IS_TEMP_REQ, task.isIs_temp_required());
        // Thresholds are stored only when a temperature is required. Otherwise those columns are
        // left NULL.
        if(task.isIs_temp_required()) {
            contentValues.put(DatabaseInfo.TASK_THRESH_HIGH, task.getThresh_high());
            contentValues.put(DatabaseInfo.TASK_THRESH_LOW, task.getThresh_low());

        }
        long newID = dbHelper.insert(DatabaseInfo.TASK_TBL, contentValues);
        return newID;
    }

    public boolean update(Task task){
        String where = DatabaseInfo.ID + "=" + task.getId();
        ContentValues contentValues = new ContentValues();
        contentValues.put(DatabaseInfo.ID, task.getId());
        contentValues.put(DatabaseInfo.NAME, task.getName());
        contentValues.put(DatabaseInfo.DESCRIPTION, task.getDescription());
        // Unlike insert, update writes both thresholds whatever the temperature flag says. Returns
        // false when no row has the id.
        contentValues.put(DatabaseInfo.TASK_THRESH_HIGH, task.getThresh_high());
        contentValues.put(DatabaseInfo.TASK_THRESH_LOW, task.getThresh_low());
        contentValues.put(DatabaseInfo.TASK_IS_MANDATORY, task.isIs_mandatory());
        contentValues.put(DatabaseInfo.TASK_IS_TEMP_REQ, task.isIs_temp_required());
        return dbHelper.update(DatabaseInfo.TASK_TBL, contentValues, where);
    }

    public boolean delete(int taskId){
        String where = DatabaseInfo.ID + "=" + taskId;
        return dbHelper.delete(DatabaseInfo.TASK_TBL, where);
    }

    /**
     * Follows the same search rule as CheckListController.getCheckLists. An empty string lists
     * every task, and any other text matches names containing it anywhere, sorted by name. search
     * must not be null.
     */
    public ArrayList<Task> getTasks(String search) {
        ArrayList<Task> tasks = new ArrayList<>();
        // quotes are doubled so the search text stays inside the SQL string literal
        String escaped = search.replace("'", "''");
        String where = " WHERE " + DatabaseInfo.NAME + " LIKE '%"+escaped+"' OR " +
                DatabaseInfo.NAME + " LIKE '"+escaped+"%' OR " +
                DatabaseInfo.NAME + " LIKE '%"+escaped+"%'";
        String q = "SELECT * FROM " + DatabaseInfo.TASK_TBL;
        if(!search.equals("")) q += where;
        q += " ORDER BY " + DatabaseInfo.NAME + " ASC";

        Cursor c = dbHelper.getData(q);


        while (c.moveToNext()) {
            Task task = new Task();
            task.setId(c.getInt(0));
            task.setName(c.getString(1));
            task.setDescription(c.getString(2));
            // A stored flag of 1 reads back as true, and 0 reads back as false.
            task.setIs_temp_required(c.getInt(3) > 0);
            task.setIs_mandatory(c.getInt(4) > 0);
            task.setThresh_high(c.getDouble(5));
            task.setThresh_low(c.getDouble(6));


            tasks.add(task);
        }
        c.close();
        return tasks;
    }

    /**
     * Never returns null. When no row has the id, the result is a new Task with none of its
     * setters called.
     */
    public Task getTask(int id){
        Task task = new Task();
        String q = "SELECT * FROM " + DatabaseInfo.TASK_TBL + " WHERE " + DatabaseInfo.ID + " = " + id;
        Cursor c = dbHelper.getData(q);
        while(c.moveToNext()) {
            task.setId(c.getInt(0));
            task.setName(c.getString(1));
            task.setDescription(c.getString(2));
            task.setIs_temp_required(c.getInt(3) > 0);
            task.setIs_mandatory(c.getInt(4) > 0);
            task.setThresh_high(c.getDouble(5));
            task.setThresh_low(c.getDouble(6));
        }
        c.close();
        return task;
    }
}
