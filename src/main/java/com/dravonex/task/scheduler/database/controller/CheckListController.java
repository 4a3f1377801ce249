/*
 * Stores, edits, removes and searches checklist rows, mapping each to a Checklist with id, name,
 * description and start and end times. Writes go through MySQLiteHelper as ContentValues. Reads
 * build a SELECT string, walk the cursor and look up columns by name. delete removes only the
 * checklist row; links and schedules are removed through ChecklistTaskController.deleteMultiple
 * and ScheduledChecklistController.deleteByChecklistId.
 */
package com.dravonex.task.scheduler.database.controller;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.dravonex.task.scheduler.database.DatabaseInfo;
import com.dravonex.task.scheduler.database.MySQLiteHelper;
import com.dravonex.task.scheduler.domains.Checklist;

import java.util.ArrayList;

public class CheckListController {

    /**
     * Each controller holds its own helper instance for the same database file.
     */
    private final MySQLiteHelper dbHelper;

    public CheckListController(Context context) {
        dbHelper = new MySQLiteHelper(context);
    }

    /**
     * The Checklist's id is not written, so SQLite assigns the next autoincrement value. Returns
     * that id, or -1 on failure.
     */
    public long insert(Checklist checkList)
    {
        ContentValues contentValues = new ContentValues();
        contentValues.put(DatabaseInfo.NAME, checkList.getName());
        contentValues.put(DatabaseInfo.DESCRIPTION, checkList.getDesc());
        contentValues.put(DatabaseInfo.CHECKLIST_START_TIME, checkList.getStartTime());
        contentValues.put(DatabaseInfo.CHECKLIST_END_TIME, checkList.getEndTime());
        long newId = dbHelper.insert(DatabaseInfo.CHECKLIST_TBL, contentValues);
        return newId;
    }

    public boolean update(Checklist checkList){
        // Rows are matched by id, and the same id is written back unchanged. Returns false when no
        // row has that id.
        String where = DatabaseInfo.ID + "=" + checkList.getId();
        ContentValues contentValues = new ContentValues();
        contentValues.put(DatabaseInfo.ID, checkList.getId());
        contentValues.put(DatabaseInfo.NAME, checkList.getName());
        contentValues.put(DatabaseInfo.DESCRIPTION, checkList.getDesc());
        contentValues.put(DatabaseInfo.CHECKLIST_START_TIME, checkList.getStartTime());
        contentValues.put(DatabaseInfo.CHECKLIST_END_TIME, checkList.getEndTime());
        return dbHelper.update(DatabaseInfo.CHECKLIST_TBL, contentValues, where);
    }

    public boolean delete(int chkLstId){
        String where = DatabaseInfo.ID + "=" + chkLstId;
        return dbHelper.delete(DatabaseInfo.CHECKLIST_TBL, where);
    }

    /**
     * An empty search returns every checklist. Otherwise it returns names containing the text
     * anywhere: the third LIKE already covers the first two. For example, "ab" matches "abc",
     * "cab" and "xaby". Results are sorted by name. search must not be null, and a % or _ in it
     * still acts as a LIKE wildcard.
     */
    public ArrayList<Checklist> getCheckLists(String search) {
        ArrayList<Checklist> collection = new ArrayList<>();
        // quotes are doubled so the search text stays inside the SQL string literal
        String escaped = search.replace("'", "''");
        String where = " WHERE " + DatabaseInfo.NAME + " LIKE '%"+escaped+"' OR " +
                DatabaseInfo.NAME + " LIKE '"+escaped+"%' OR " +
                DatabaseInfo.NAME + " LIKE '%"+escaped+"%'";
        String q = "SELECT * FROM " + DatabaseInfo.CHECKLIST_TBL;
        // Testing the raw search rather than the escaped text gives the same result, since
        // escaping never turns a non-empty string into an empty one.
        if(!search.equals("")) q += where;
        q += " ORDER BY " + DatabaseInfo.NAME + " ASC";

        Cursor c = dbHelper.getData(q);


        // Column indexes are looked up by name on each row. This keeps the mapping independent of
        // the table's column order.
        while (c.moveToNext()) {
            Checklist checkList = new Checklist();
            int columnIdIndex = dbHelper.getColumnIndex(c, DatabaseInfo.ID);
            int columnNameIndex = dbHelper.getColumnIndex(c, DatabaseInfo.NAME);
            int columnDescIndex = dbHelper.getColumnIndex(c, DatabaseInfo.DESCRIPTION);
            int columnStartTimeIndex = dbHelper.getColumnIndex(c, DatabaseInfo.CHECKLIST_START_TIME);
            int columnEndTimeIndex = dbHelper.getColumnIndex(c, DatabaseInfo.CHECKLIST_END_TIME);
            checkList.setId(c.getInt(columnIdIndex));
            checkList.setName(c.getString(columnNameIndex));
            checkList.setDesc(c.getString(columnDescIndex));
            checkList.setStartTime(c.getLong(columnStartTimeIndex));
            checkList.setEndTime(c.getLong(columnEndTimeIndex));

            collection.add(checkList);
        }
        c.close();
        return collection;
    }

    /**
     * Returns null when no row has the id. Because id is the primary key, the loop runs at most
     * once.
     */
    public Checklist getCheckList(int id){
        Checklist checkList = null;
        String q = "SELECT * FROM " + DatabaseInfo.CHECKLIST_TBL + " WHERE " + DatabaseInfo.ID + " = " + id;
        Cursor c = dbHelper.getData(q);
        while(c.moveToNext()) {
            checkList = new Checklist();
            int columnIdIndex = dbHelper.getColumnIndex(c, DatabaseInfo.ID);
            int columnNameIndex = dbHelper.getColumnIndex(c, DatabaseInfo.NAME);
            int columnDescIndex = dbHelper.getColumnIndex(c, DatabaseInfo.DESCRIPTION);
            int columnStartTimeIndex = dbHelper.getColumnIndex(c, DatabaseInfo.CHECKLIST_START_TIME);
            int columnEndTimeIndex = dbHelper.getColumnIndex(c, DatabaseInfo.CHECKLIST_END_TIME);
            checkList.setId(c.getInt(columnIdIndex));
            checkList.setName(c.getString(columnNameIndex));
            checkList.setDesc(c.getString(columnDescIndex));
            checkList.setStartTime(c.getLong(columnStartTimeIndex));
            checkList.setEndTime(c.getLong(columnEndTimeIndex));
        }
        c.close();
        return checkList;
    }
}
