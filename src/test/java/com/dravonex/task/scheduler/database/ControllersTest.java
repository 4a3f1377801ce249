/*
 * Exercises each database controller against the app's SQLite tables inside a Robolectric-run
 * Android environment. Each test builds domain objects, often through the task and checklist
 * helpers, writes them through a controller, reads them back and checks the fields, updates,
 * deletes and date-window queries. Tests share no fields, but the exact counts and name lists they
 * assert rely on each test starting with an empty database. Two tests go past the controllers
 * through MySQLiteHelper: one adds a refusing trigger and one reads the stored creation time.
 */
package com.dravonex.task.scheduler.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import com.dravonex.task.scheduler.database.controller.CheckListController;
import com.dravonex.task.scheduler.database.controller.ChecklistTaskController;
import com.dravonex.task.scheduler.database.controller.RepeatHelperController;
import com.dravonex.task.scheduler.database.controller.ScheduledChecklistController;
import com.dravonex.task.scheduler.database.controller.TaskController;
import com.dravonex.task.scheduler.database.controller.UserController;
import com.dravonex.task.scheduler.database.controller.WorkLogController;
import com.dravonex.task.scheduler.domains.Checklist;
import com.dravonex.task.scheduler.domains.ChecklistTask;
import com.dravonex.task.scheduler.domains.RepeatHelper;
import com.dravonex.task.scheduler.domains.ScheduledChecklist;
import com.dravonex.task.scheduler.domains.Task;
import com.dravonex.task.scheduler.domains.User;
import com.dravonex.task.scheduler.domains.WorkLog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ControllersTest {
    /**
     * Every controller here is built on this application context, and the tests rely on a
     * MySQLiteHelper made from it seeing the same database the controllers write to.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** A mandatory task with a description, as the task screen would store it. */
    public static Task task(String name, boolean tempRequired, double high, double low) {
        // Thresholds are set even when tempRequired is false;
        // taskWithoutTemperatureKeepsNoThresholdsOnInsert depends on this to show that the insert
        // drops them.
        Task task = new Task();
        task.setName(name);
        task.setDescription(name + " desc");
        task.setIs_mandatory(true);
        task.setIs_temp_required(tempRequired);
        task.setThresh_high(high);
        task.setThresh_low(low);
        return task;
    }

    /**
     * The fixed 1000 to 2000 window lets checklistRoundTrip check both times and then move only
     * the end time in its update.
     */
    static Checklist checklist(String name) {
        Checklist checklist = new Checklist();
        checklist.setName(name);
        checklist.setDesc(name + " desc");
        checklist.setStartTime(1000L);
        checklist.setEndTime(2000L);
        return checklist;
    }

    /**
     * Reduces tasks or checklists to their names so order can be compared; any row that is not a
     * Task is cast to Checklist, so other types throw ClassCastException.
     */
    private static ArrayList<String> names(ArrayList<? extends Object> rows) {
        ArrayList<String> names = new ArrayList<>();
        for (Object row : rows) names.add(row instanceof Task ? ((Task) row).getName() : ((Checklist) row).getName());
        return names;
    }

    @Test
    public void taskRoundTrip() {
        TaskController controller = new TaskController(context);
        // insert returns the new row id as a long, and the cast assumes it fits an int.
        int id = (int) controller.insert(task("Fridge", true, 5.25, 1.5));

        Task stored = controller.getTask(id);
        assertEquals("Fridge", stored.getName());
        assertEquals("Fridge desc", stored.getDescription());
        assertTrue(stored.isIs_mandatory());
        assertTrue(stored.isIs_temp_required());
        assertEquals(5.25, stored.getThresh_high(), 0);
        assertEquals(1.5, stored.getThresh_low(), 0);

        Task changed = task("Freezer", false, 0, 0);
        changed.setIs_mandatory(false);
        changed.setId(id);
        assertTrue(controller.update(changed));
        stored = controller.getTask(id);
        assertEquals("Freezer", stored.getName());
        assertFalse(stored.isIs_mandatory());
        assertFalse(stored.isIs_temp_required());

        // After delete, getTask is expected to give an empty Task with id 0 and an empty name
        // rather than null, unlike getCheckList, which is expected to give null.
        assertTrue(controller.delete(id));
        assertEquals(0, controller.getTask(id).getId());
        assertEquals("", controller.getTask(id).getName());
    }

    @Test
    public void taskWithoutTemperatureKeepsNoThresholdsOnInsert() {
        TaskController controller = new TaskController(context);
        // Thresholds 30 and 10 go in with tempRequired false, and both are expected to read back
        // as 0, so the insert stores no thresholds for a task without a temperature check.
        int id = (int) controller.insert(task("Sweep", false, 30, 10));

        Task stored = controller.getTask(id);
        assertEquals(0, stored.getThresh_high(), 0);
        assertEquals(0, stored.getThresh_low(), 0);
    }

    @Test
    public void checklistRoundTrip() {
        CheckListController controller = new CheckListController(context);
        int id = (int) controller.insert(checklist("Opening"));

        Checklist stored = controller.getCheckList(id);
        assertEquals("Opening", stored.getName());
        assertEquals("Opening desc", stored.getDesc());
        assertEquals(1000L, stored.getStartTime());
        assertEquals(2000L, stored.getEndTime());

        Checklist changed = checklist("Closing");
        changed.setEndTime(3000L);
        changed.setId(id);
        assertTrue(controller.update(changed));
        assertEquals("Closing", controller.getCheckList(id).getName());
        assertEquals(3000L, controller.getCheckList(id).getEndTime());

        assertTrue(controller.delete(id));
        assertNull(controller.getCheckList(id));
    }

    @Test
    public void nameSearchListsAllByNameMatchesPartsAndKeepsQuotes() {
        TaskController tasks = new TaskController(context);
        CheckListController checklists = new CheckListController(context);
        // Each name goes into both tables; the apostrophe in O'Brien checks that such names, and
        // search terms holding a quote, are stored and matched instead of breaking the query.
        for (String name : new String[]{"Mop floor", "O'Brien check", "Clean fridge"}) {
            tasks.insert(task(name, false, 0, 0));
            checklists.insert(checklist(name));
        }

        // An empty search lists every row sorted by name, so the inserts in the order Mop,
        // O'Brien, Clean come back as Clean, Mop, O'Brien.
        assertEquals(Arrays.asList("Clean fridge", "Mop floor", "O'Brien check"), names(tasks.getTasks("")));
        assertEquals(Arrays.asList("Clean fridge", "Mop floor", "O'Brien check"), names(checklists.getCheckLists("")));
        // Search matches a substring anywhere in the name: "l" occurs in "Clean fridge" and "Mop
        // floor" but not in "O'Brien check", giving two rows; "frid" then matches only one
        // checklist.
        assertEquals(Arrays.asList("Clean fridge", "Mop floor"), names(tasks.getTasks("l")));
        assertEquals(Arrays.asList("Clean fridge"), names(checklists.getCheckLists("frid")));
        assertEquals(Arrays.asList("O'Brien check"), names(tasks.getTasks("O'Brien")));
        assertEquals(Arrays.asList("O'Brien check"), names(checklists.getCheckLists("'")));
    }

    @Test
    public void checklistTaskRoundTrip() {
        ChecklistTaskController controller = new ChecklistTaskController(context);
        // insert takes a checklist id and a list of task ids, is expected to write one link row
        // per task id, and reports success as true.
        assertTrue(controller.insert(7, new ArrayList<>(Arrays.asList(1, 2, 3))));
        assertTrue(controller.insert(8, new ArrayList<>(Arrays.asList(4))));

        ArrayList<ChecklistTask> links = controller.getTasks(7);
        assertEquals(3, links.size());
        assertEquals(7, links.get(0).getChecklist_id());
        assertEquals(1, links.get(0).getTask_id());

        // delete removes one link by its own row id, while deleteMultiple removes every link of
        // checklist 7; the single link of checklist 8 must survive both.
        assertTrue(controller.delete(links.get(0).getId()));
        assertEquals(2, controller.getTasks(7).size());
        assertTrue(controller.deleteMultiple(7));
        assertEquals(0, controller.getTasks(7).size());
        assertEquals(1, controller.getTasks(8).size());
    }

    @Test
    public void checklistTaskInsertWritesAllLinksOrNone() {
        ChecklistTaskController controller = new ChecklistTaskController(context);
        // a task id the database refuses, after one it accepts
        new MySQLiteHelper(context).getWritableDatabase().execSQL("CREATE TRIGGER refuse BEFORE INSERT ON checklist_task "
                + "WHEN NEW.task_id = 99 BEGIN SELECT RAISE(ABORT, 'refused'); END;");

        // The trigger aborts only the row for task 99, which comes after the row for task 1; a
        // false result with no links left for checklist 7 means the insert must not keep the row
        // it had already written.
        assertFalse(controller.insert(7, new ArrayList<>(Arrays.asList(1, 99))));
        assertEquals(0, controller.getTasks(7).size());
    }

    @Test
    public void scheduledChecklistRoundTripWithInclusiveWindow() {
        ScheduledChecklistController controller = new ScheduledChecklistController(context);
        Checklist checklist = new Checklist();
        checklist.setId(5);
        // Dates 999 and 2001 lie just outside the 1000 to 2000 window, so an inclusive query must
        // return exactly the two rows on its bounds, in ascending date order.
        for (long date : new long[]{999L, 1000L, 2000L, 2001L}) {
            // The checklist carries only id 5, which is all the read-back checks.
            controller.insert(new ScheduledChecklist(date, checklist));
        }

        ArrayList<ScheduledChecklist> window = controller.getScheduledChecklistBetweenStartDateAndEndDate(1000L, 2000L);
        assertEquals(2, window.size());
        assertEquals(1000L, window.get(0).getScheduledDate());
        assertEquals(2000L, window.get(1).getScheduledDate());
        assertEquals(5, window.get(0).getChecklist().getId());

        // Deleting the window returns true when rows go; the rows at 999 and 2001 stay and are
        // found by the wider 0 to 3000 query, and a second delete on the emptied window returns
        // false.
        assertTrue(controller.deleteScheduleChecklistBetweenStartDateAndEndDate(1000L, 2000L));
        assertEquals(0, controller.getScheduledChecklistBetweenStartDateAndEndDate(1000L, 2000L).size());
        assertEquals(2, controller.getScheduledChecklistBetweenStartDateAndEndDate(0L, 3000L).size());
        assertFalse(controller.deleteScheduleChecklistBetweenStartDateAndEndDate(1000L, 2000L));
    }

    @Test
    public void workLogRoundTripWithInclusiveWindow() {
        WorkLogController controller = new WorkLogController(context);
        WorkLog log = new WorkLog();
        log.setChecklist(checklist("c"));
        log.getChecklist().setId(3);
        log.setTask(task("t", false, 0, 0));
        log.getTask().setId(4);
        // The log needs only the ids of its checklist and task; the helper objects themselves are
        // never inserted into their own tables.
        int id = (int) controller.insert(log);

        // created_at is filled in on insert, not by the test, so it is read back from the only
        // work_log row to build exact windows around it.
        Cursor cursor = new MySQLiteHelper(context).getData("SELECT created_at FROM work_log");
        cursor.moveToFirst();
        long createdAt = cursor.getLong(0);
        cursor.close();

        // A window from createdAt to createdAt itself must hold the row, so both bounds are
        // inclusive; a window starting one past it must not.
        assertEquals(1, controller.getWorkLogsByStartAndEndDate(createdAt, createdAt).size());
        assertEquals(0, controller.getWorkLogsByStartAndEndDate(createdAt + 1, createdAt + 10).size());
        // Expected true for a window holding the stored row and false for one that ends just
        // before createdAt.
        assertTrue(controller.isWorkLogRecordedForTheGivenDay(createdAt, createdAt, log));
        assertFalse(controller.isWorkLogRecordedForTheGivenDay(createdAt - 10, createdAt - 1, log));
        // The checklist filter keeps the row for checklist 3 and drops it for checklist 2 inside
        // the same window.
        assertEquals(1, controller.getWorkLogByChecklistIdAndBetweenStartDateAndEndDate(3, createdAt, createdAt).size());
        assertEquals(0, controller.getWorkLogByChecklistIdAndBetweenStartDateAndEndDate(2, createdAt, createdAt).size());

        WorkLog stored = controller.getWorkLogById(id);
        assertEquals(3, stored.getChecklist().getId());
        assertEquals(4, stored.getTask().getId());
        assertFalse(stored.isDone());

        stored.setNote("cold");
        stored.setRecordedTemp(3.5);
        stored.setAttachmentPhotoPath("/p.jpg");
        stored.setDone(true);
        // update must write the note, temperature, photo path and done flag; the task id is
        // checked again to show the update keeps the task link.
        assertTrue(controller.update(stored));
        stored = controller.getWorkLogById(id);
        assertEquals("cold", stored.getNote());
        assertEquals(3.5, stored.getRecordedTemp(), 0);
        assertEquals("/p.jpg", stored.getAttachmentPhotoPath());
        assertTrue(stored.isDone());
        assertEquals(4, stored.getTask().getId());
    }

    @Test
    public void repeatHelperRoundTrip() {
        RepeatHelperController controller = new RepeatHelperController(context);
        RepeatHelper helper = new RepeatHelper();
        helper.setMon(true);
        helper.setSun(true);
        // Only Monday and Sunday are set, with 15 as the selected date, so the read-back can check
        // that unset days and monthly stay false.
        helper.setSelectedDate(15);
        int id = (int) controller.insert(helper);

        RepeatHelper stored = controller.getRepeatHelper(id);
        assertTrue(stored.isMon());
        assertFalse(stored.isTue());
        assertTrue(stored.isSun());
        assertFalse(stored.isMonthly());
        assertEquals(15, stored.getSelectedDate());

        stored.setMon(false);
        stored.setMonthly(true);
        assertTrue(controller.update(stored));
        assertFalse(controller.getRepeatHelper(id).isMon());
        assertTrue(controller.getRepeatHelper(id).isMonthly());

        assertTrue(controller.delete(id));
        // As with tasks, a deleted repeat helper is expected to read back as an empty object with
        // id 0 and every flag false, not null.
        assertEquals(0, controller.getRepeatHelper(id).getId());
        assertFalse(controller.getRepeatHelper(id).isSun());
    }

    @Test
    public void userRoundTrip() {
        UserController controller = new UserController(context);
        User user = new User();
        user.setFirst_name("Ada");
        user.setLast_name("Lovelace");
        int id = (int) controller.insert(user);

        // A size of 1 relies on the user table being empty when the test starts.
        assertEquals(1, controller.getUsers().size());
        assertEquals("Ada", controller.getUser(id).getFirst_name());
        assertEquals("Lovelace", controller.getUsers().get(0).getLast_name());

        // update is given the inserted id on the same object that was inserted, and is expected to
        // find the row by it.
        user.setId(id);
        user.setFirst_name("Grace");
        assertTrue(controller.update(user));
        assertEquals("Grace", controller.getUser(id).getFirst_name());

        assertTrue(controller.delete(id));
        assertEquals(0, controller.getUsers().size());
    }
}
