/*
 * Owns the repeat_helper table. It defines the CREATE statement that MySQLiteHelper.onCreate runs,
 * and it inserts, updates, deletes and loads single rows. Each row holds seven weekday flags, a
 * monthly flag, a selected day number and two timestamps. Flags are written as booleans and read
 * back by column position as integers greater than zero. Timestamps are written here but never
 * read back.
 */
package com.dravonex.task.scheduler.database.controller;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.dravonex.task.scheduler.database.DatabaseInfo;
import com.dravonex.task.scheduler.database.MySQLiteHelper;
import com.dravonex.task.scheduler.domains.RepeatHelper;

import java.util.Calendar;

public class RepeatHelperController {
    /**
     * getRepeatHelper depends on this column order: 0 is id, 1 to 7 are Monday to Sunday, 8 is
     * is_monthly and 9 is selected_date. The two timestamps follow at 10 and 11.
     */
    public static final String CREATE_REPEAT_HELPER_TBL = "CREATE TABLE IF NOT EXISTS " + DatabaseInfo.REPEAT_HELPER_TBL + "(" + DatabaseInfo.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            DatabaseInfo.REPEAT_IS_MON + " BOOLEAN," +
            DatabaseInfo.REPEAT_IS_TUE + " BOOLEAN," +
            DatabaseInfo.REPEAT_IS_WED + " BOOLEAN," +
            DatabaseInfo.REPEAT_IS_THU + " BOOLEAN," +
            DatabaseInfo.REPEAT_IS_FRI + " BOOLEAN," +
            DatabaseInfo.REPEAT_IS_SAT + " BOOLEAN," +
            DatabaseInfo.REPEAT_IS_SUN + " BOOLEAN," +
            DatabaseInfo.REPEAT_IS_MONTHLY + " BOOLEAN," +
            DatabaseInfo.REPEAT_SELECTED_DAY + " INTEGER," +
            DatabaseInfo.UPDATED_AT + " LONG," +
            DatabaseInfo.CREATED_AT + " LONG" +
            ");";
    private MySQLiteHelper dbHelper;

    public RepeatHelperController(Context context) {
        dbHelper = new MySQLiteHelper(context);
    }

    public long insert(RepeatHelper repeatHelper) {
        // Epoch milliseconds. Only created_at is set on insert, so updated_at stays NULL until the
        // first update.
        Long currentTime = Calendar.getInstance().getTime().getTime();

        ContentValues contentValues = new ContentValues();
        contentValues.put(DatabaseInfo.REPEAT_IS_MON, repeatHelper.isMon());
        contentValues.put(DatabaseInfo.REPEAT_IS_TUE, repeatHelper.isTue());
        contentValues.put(DatabaseInfo.REPEAT_IS_WED, repeatHelper.isWed());
        contentValues.put(DatabaseInfo.REPEAT_IS_THU, repeatHelper.isThu());
        contentValues.put(DatabaseInfo.REPEAT_IS_FRI, repeatHelper.isFri());
        contentValues.put(DatabaseInfo.REPEAT_IS_SAT, repeatHelper.isSat());
        contentValues.put(DatabaseInfo.REPEAT_IS_SUN, repeatHelper.isSun());
        contentValues.put(DatabaseInfo.REPEAT_IS_MONTHLY, repeatHelper.isMonthly());
        contentValues.put(DatabaseInfo.REPEAT_SELECTED_DAY, repeatHelper.getSelectedDate());
        contentValues.put(DatabaseInfo.CREATED_AT, currentTime);

        return dbHelper.insert(DatabaseInfo.REPEAT_HELPER_TBL, contentValues);
    }

    /**
     * Sets updated_at to the current time. created_at is left out of the ContentValues, so it
     * keeps its insert-time value. Returns false when no row has the id.
     */
    public boolean update(RepeatHelper repeatHelper) {
        Long currentTime = Calendar.getInstance().getTime().getTime();
        String where = DatabaseInfo.ID + "=" + repeatHelper.getId();
        ContentValues contentValues = new ContentValues();
        contentValues.put(DatabaseInfo.ID, repeatHelper.getId());
        contentValues.put(DatabaseInfo.REPEAT_IS_MON, repeatHelper.isMon());
        contentValues.put(DatabaseInfo.REPEAT_IS_TUE, repeatHelper.isTue());
        contentValues.put(DatabaseInfo.REPEAT_IS_WED, repeatHelper.isWed());
        contentValues.put(DatabaseInfo.REPEAT_IS_THU, repeatHelper.isThu());
        contentValues.put(DatabaseInfo.REPEAT_IS_FRI, repeatHelper.isFri());
        contentValues.put(DatabaseInfo.REPEAT_IS_SAT, repeatHelper.isSat());
        contentValues.put(DatabaseInfo.REPEAT_IS_SUN, repeatHelper.isSun());
        contentValues.put(DatabaseInfo.REPEAT_IS_MONTHLY, repeatHelper.isMonthly());
        contentValues.put(DatabaseInfo.REPEAT_SELECTED_DAY, repeatHelper.getSelectedDate());
        contentValues.put(DatabaseInfo.UPDATED_AT, currentTime);
        return dbHelper.update(DatabaseInfo.REPEAT_HELPER_TBL, contentValues, where);
    }

    public boolean delete(int repeatHelperId) {
        String where = DatabaseInfo.ID + "=" + repeatHelperId;
        return dbHelper.delete(DatabaseInfo.REPEAT_HELPER_TBL, where);
    }

    /**
     * Never returns null. When no row matches, the result is a freshly constructed RepeatHelper
     * with none of its setters called.
     */
    public RepeatHelper getRepeatHelper(int repeatHelperId) {
        RepeatHelper repeatHelper = new RepeatHelper();
        String q = "SELECT * FROM " + DatabaseInfo.REPEAT_HELPER_TBL + " WHERE " + DatabaseInfo.ID + " = " + repeatHelperId;
        Cursor c = dbHelper.getData(q);
        while (c.moveToNext()) {
            repeatHelper.setId(c.getInt(0));
            repeatHelper.setMon(c.getInt(1) > 0);
            repeatHelper.setTue(c.getInt(2) > 0);
            repeatHelper.setWed(c.getInt(3) > 0);
            repeatHelper.setThu(c.getInt(4) > 0);
            repeatHelper.setFri(c.getInt(5) > 0);
            repeatHelper.setSat(c.getInt(6) > 0);
            repeatHelper.setSun(c.getInt(7) > 0);
            repeatHelper.setMonthly(c.getInt(8) > 0);
            repeatHelper.setSelectedDate(c.getInt(9));
        }
        c.close();
        return repeatHelper;
    }
}
