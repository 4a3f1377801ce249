/*
 * Maps User objects to rows of the user table through MySQLiteHelper, turning each object into
 * ContentValues for insert and update and building User objects back from query cursors. Both
 * write methods stamp updated_at with the current time in epoch milliseconds, and insert sets
 * created_at to that same value while update leaves created_at alone. Each read method closes its
 * cursor before returning.
 */
package com.dravonex.task.scheduler.database.controller;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.dravonex.task.scheduler.database.MySQLiteHelper;
import com.dravonex.task.scheduler.domains.User;

import java.util.ArrayList;
import java.util.Calendar;

public class UserController {
    private MySQLiteHelper dbHelper;

    public UserController(Context context) {
        dbHelper = new MySQLiteHelper(context);
    }

    public long insert(User newUser) {
        Long currentTime = Calendar.getInstance().getTime().getTime();

        ContentValues contentValues = new ContentValues();
        contentValues.put("first_name", newUser.getFirst_name());
        contentValues.put("last_name", newUser.getLast_name());
        contentValues.put("updated_at", currentTime);
        contentValues.put("created_at", currentTime);
        return dbHelper.insert("user", contentValues);
    }

    public boolean update(User updateUser) {
        Long currentTime = Calendar.getInstance().getTime().getTime();

        // Only first_name, last_name and updated_at are written, so id and created_at keep their
        // stored values; the result is whatever the helper's update reports.
        String whereClauses = "id=" + updateUser.getId();

        ContentValues contentValues = new ContentValues();
        contentValues.put("first_name", updateUser.getFirst_name());
        contentValues.put("last_name", updateUser.getLast_name());
        contentValues.put("updated_at", currentTime);

        return dbHelper.update("user", contentValues, whereClauses);
    }

    public boolean delete(int id) {
        String whereClauses = "id=" + id;
        return dbHelper.delete("user", whereClauses);
    }

    public ArrayList<User> getUsers() {
        ArrayList<User> users = new ArrayList<>();
        String selectSql = "SELECT * FROM user";
        Cursor cursor = dbHelper.getData(selectSql);

        while (cursor.moveToNext()) {
            User user = new User();

            // Columns are read by position, so this depends on the table order id, first_name,
            // last_name, updated_at, created_at; a different column order would fill the wrong
            // fields without any error.
            int userId = cursor.getInt(0);
            String fName = cursor.getString(1);
            String lName = cursor.getString(2);
            Long updatedAt = cursor.getLong(3);
            Long createdAt = cursor.getLong(4);

            user.setId(userId);
            user.setFirst_name(fName);
            user.setLast_name(lName);
            user.setUpdated_at(updatedAt);
            user.setCreated_at(createdAt);

            users.add(user);
        }

        cursor.close();
        return users;
    }

    public User getUser(int id) {
        // Created before the query so that when no row has this id the caller gets a User with
        // unset fields instead of null; if several rows matched, the last one read would win.
        User user = new User();

        String selectSql = "SELECT * FROM user WHERE id = " + id;
        Cursor cursor = dbHelper.getData(selectSql);

        while (cursor.moveToNext()) {
            int userId = cursor.getInt(0);
            String fName = cursor.getString(1);
            String lName = cursor.getString(2);
            Long updatedAt = cursor.getLong(3);
            Long createdAt = cursor.getLong(4);

            user.setId(userId);
            user.setFirst_name(fName);
            user.setLast_name(lName);
            user.setUpdated_at(updatedAt);
            user.setCreated_at(createdAt);
        }

        cursor.close();
        return user;
    }
}
