/*
 * Records which checklist falls on which scheduled date, a long value. It can delete those rows by
 * date range or by checklist, and list the rows in a date range ordered by date. Listed rows come
 * back as ScheduledChecklist objects whose Checklist has only its id set; the rest of the
 * checklist must be loaded separately, for example through CheckListController.getCheckList.
 */
package com.dravonex.task.scheduler.database.controller;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.dravonex.task.scheduler.database.DatabaseInfo;
import com.dravonex.task.scheduler.database.MySQLiteHelper;
import com.dravonex.task.scheduler.domains.Checklist;
import com.dravonex.task.scheduler.domains.ScheduledChecklist;

import java.util.ArrayList;

public class ScheduledChecklistController {
    private final MySQLiteHelper dbHelper;

    public ScheduledChecklistController(Context context) {
        dbHelper = new MySQLiteHelper(context);
    }

    public long insert(ScheduledChecklist scheduledChecklist) {
        ContentValues contentValues = new ContentValues();
        // getChecklist() must not be null. Only its id is stored.
        int checklistId = scheduledChecklist.getChecklist().getId();
        contentValues.put(DatabaseInfo.SCHEDULED_DATE, scheduledChecklist.getScheduledDate());
        contentValues.put(DatabaseInfo.CHECKLIST_ID, checklistId);
        long newId = dbHelper.insert(DatabaseInfo.SCHEDULED_CHECKLIST_TBL, contentValues);
        return newId;
    }

    /**
     * BETWEEN is inclusive at both ends. For example, start 100 and end 200 also remove rows dated
     * exactly 100 or 200. If start is greater than end, nothing matches.
     */
    public boolean deleteScheduleChecklistBetweenStartDateAndEndDate(long startDate, long endDate) {
        String where = DatabaseInfo.SCHEDULED_DATE + " BETWEEN "+ startDate + " AND " + endDate;
        return dbHelper.delete(DatabaseInfo.SCHEDULED_CHECKLIST_TBL, where);
    }

    /**
     * Removes every scheduled row of one checklist, on whichever day.
     */
    public boolean deleteByChecklistId(int checklistId) {
        return dbHelper.delete(DatabaseInfo.SCHEDULED_CHECKLIST_TBL, DatabaseInfo.CHECKLIST_ID + "=?",
                String.valueOf(checklistId));
    }

    public ArrayList<ScheduledChecklist> getScheduledChecklistBetweenStartDateAndEndDate(long startDate, long endDate) {
        ArrayList<ScheduledChecklist> collection = new ArrayList<>();
        // The same inclusive BETWEEN is used here. Results are sorted by scheduled_date ascending.
        String where = " WHERE " + DatabaseInfo.SCHEDULED_DATE + " BETWEEN "+startDate+" AND " + endDate;
        String q = "SELECT * FROM " + DatabaseInfo.SCHEDULED_CHECKLIST_TBL + where;
        q += " ORDER BY " + DatabaseInfo.SCHEDULED_DATE + " ASC";

        Cursor c = dbHelper.getData(q);

        while (c.moveToNext()) {
            // Positions follow CREATE_SCHEDULED_CHECKLIST_TBL: 0 is id, 1 is scheduled_date and 2
            // is checklist_id.
            int id = c.getInt(0);
            long scheduledDate = c.getLong(1);
            int checklistId = c.getInt(2);
            Checklist checklist = new Checklist();
            checklist.setId(checklistId);
            ScheduledChecklist scheduledChecklist = new ScheduledChecklist(scheduledDate, checklist);
            scheduledChecklist.setId(id);
            collection.add(scheduledChecklist);
        }
        c.close();
        return collection;
    }
}
