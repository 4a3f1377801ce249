/*
 * Maintains the checklist_task rows that link task ids to a checklist id. insert adds a whole
 * batch of links inside one transaction. The delete methods remove links by link id, by checklist
 * id or by task id. getTasks reads the links of one checklist by column position.
 */
package com.dravonex.task.scheduler.database.controller;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dravonex.task.scheduler.database.DatabaseInfo;
import com.dravonex.task.scheduler.database.MySQLiteHelper;
import com.dravonex.task.scheduler.domains.ChecklistTask;

import java.util.ArrayList;

public class ChecklistTaskController {
    private MySQLiteHelper dbHelper;

    public ChecklistTaskController(Context context){
        dbHelper = new MySQLiteHelper(context);
    }

    /**
     * The helper's insert fetches the writable database again. SQLiteOpenHelper returns the same
     * open database, so every row joins this transaction. An empty list commits nothing and
     * returns true.
     */
    public boolean insert(int checklistId, ArrayList<Integer> tasks){
        long newId = 0;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();

        try {
            // One ContentValues is reused. Both keys are overwritten on each pass, so every row
            // gets the current checklist and task pair.
            ContentValues contentValues = new ContentValues();
            for(Integer taskId : tasks){
                contentValues.put(DatabaseInfo.CHECKLIST_ID, checklistId);
                contentValues.put(DatabaseInfo.TASK_ID, taskId);
                newId = dbHelper.insert(DatabaseInfo.CHECKLIST_TASK_TBL, contentValues);
                // a failed insert leaves the transaction unmarked, so everything is rolled back
                if(newId <= 0) {
                    return false;
                }
            }

            db.setTransactionSuccessful();
        } finally {
            // endTransaction commits only if setTransactionSuccessful was reached. An early return
            // or a thrown exception rolls back every row inserted in this call.
            db.endTransaction();
        }
        return true;
    }

    public boolean delete(int chkLstTskId){
        String where = DatabaseInfo.ID + "=" + chkLstTskId;
        return dbHelper.delete(DatabaseInfo.CHECKLIST_TASK_TBL, where);
    }

    /**
     * Removes all links of one checklist.
     */
    public boolean deleteMultiple(int chkLstId){
        String where = DatabaseInfo.CHECKLIST_ID + "=" + chkLstId;
        return dbHelper.delete(DatabaseInfo.CHECKLIST_TASK_TBL, where);
    }

    /**
     * Removes all links of one task, whichever checklist holds them.
     */
    public boolean deleteByTaskId(int taskId){
        // The task id is bound as a ? argument rather than concatenated into the clause.
        return dbHelper.delete(DatabaseInfo.CHECKLIST_TASK_TBL, DatabaseInfo.TASK_ID + "=?",
                String.valueOf(taskId));
    }

    public ArrayList<ChecklistTask> getTasks(int chkLstId) {
        ArrayList<ChecklistTask> collection = new ArrayList<>();
        String where = DatabaseInfo.CHECKLIST_ID + "=" + chkLstId;
        String q = "SELECT * FROM " +DatabaseInfo.CHECKLIST_TASK_TBL + " WHERE " + where;

        Cursor c = dbHelper.getData(q);
        while (c.moveToNext()) {
            // Positions follow CREATE_CHECKLIST_TASK_TBL: column 1 is checklist_id, column 2 is
            // task_id, and column 0 is the link's own id.
            ChecklistTask chkLstTsk = new ChecklistTask(c.getInt(1), c.getInt(2));
            chkLstTsk.setId(c.getInt(0));
            collection.add(chkLstTsk);
        }
        c.close();
        return collection;
    }

}
