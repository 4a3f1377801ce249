/*
 * Drives the home, schedule manager and schedule overview screens against the real controllers,
 * setting up checklists and schedule rows directly and then checking what each screen shows and
 * what it stores. Days are bounded by today, the local midnight, and dayAfter, and a day's rows
 * are read from its midnight up to one millisecond before the next midnight. The manager and
 * overview screens have a day strip whose selected day sits at its centre; tapNextDayOnStrip moves
 * it by one day and settle waits for the delayed work that follows.
 */
package com.dravonex.task.scheduler.activities;

import static com.dravonex.task.scheduler.Screens.launch;
import static com.dravonex.task.scheduler.Screens.nextStarted;
import static com.dravonex.task.scheduler.Screens.open;
import static com.dravonex.task.scheduler.Screens.row;
import static com.dravonex.task.scheduler.Screens.rows;
import static com.dravonex.task.scheduler.Screens.tap;
import static com.dravonex.task.scheduler.Screens.tapRow;
import static com.dravonex.task.scheduler.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravonex.task.scheduler.R;
import com.dravonex.task.scheduler.database.controller.CheckListController;
import com.dravonex.task.scheduler.database.controller.ChecklistTaskController;
import com.dravonex.task.scheduler.database.controller.ScheduledChecklistController;
import com.dravonex.task.scheduler.database.controller.TaskController;
import com.dravonex.task.scheduler.database.controller.WorkLogController;
import com.dravonex.task.scheduler.domains.Checklist;
import com.dravonex.task.scheduler.domains.ScheduledChecklist;
import com.dravonex.task.scheduler.domains.Task;
import com.dravonex.task.scheduler.domains.WorkLog;
import com.dravonex.task.scheduler.utils.DateUtil;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {
    /**
     * One day in milliseconds, used only as a half-day offset in the overview test; stepping whole
     * days goes through dayAfter.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;
    private final Context context = RuntimeEnvironment.getApplication();
    private final ScheduledChecklistController schedule = new ScheduledChecklistController(context);
    private final WorkLogController workLogs = new WorkLogController(context);
    /**
     * Today's midnight: formatting now as dd/MM/yyyy and parsing it back drops the time of day.
     */
    private final long today = DateUtil.convertStringToEpoch(DateUtil.convertLongToStringDate(System.currentTimeMillis(), "dd/MM/yyyy"), "dd/MM/yyyy");

    /**
     * Calendar adds calendar days, so across a daylight-saving change the step is 23 or 25 hours
     * rather than DAY.
     */
    private static long dayAfter(long day, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(day);
        calendar.add(Calendar.DATE, days);
        return calendar.getTimeInMillis();
    }

    /** A checklist of two new tasks, from 08:00 (or the given start) to 09:30. */
    private Checklist storeChecklist(String name, String start) {
        TaskController tasks = new TaskController(context);
        ArrayList<Integer> taskIds = new ArrayList<>();
        for (String taskName : new String[]{name + " 1", name + " 2"}) {
            Task task = new Task();
            task.setName(taskName);
            taskIds.add((int) tasks.insert(task));
        }
        Checklist checklist = new Checklist();
        checklist.setName(name);
        // Only the time of day is used: the manager saves a schedule at the chosen date plus this
        // start time, e.g. tomorrow 13:00 for Closing.
        checklist.setStartTime(DateUtil.convertStringToEpoch("01/01/1970 " + start, "dd/MM/yyyy HH:mm"));
        checklist.setEndTime(DateUtil.convertStringToEpoch("01/01/1970 09:30", "dd/MM/yyyy HH:mm"));
        // The id is set on the returned object so tests can compare it with schedule rows and
        // intent extras.
        checklist.setId((int) new CheckListController(context).insert(checklist));
        new ChecklistTaskController(context).insert(checklist.getId(), taskIds);
        return checklist;
    }

    /**
     * Ids of the checklists scheduled on one day, from its midnight to one millisecond before the
     * next, e.g. T up to T + DAY - 1 on an ordinary day.
     */
    private ArrayList<Integer> scheduledOn(long day) {
        ArrayList<Integer> ids = new ArrayList<>();
        for (ScheduledChecklist row : schedule.getScheduledChecklistBetweenStartDateAndEndDate(day, dayAfter(day, 1) - 1)) {
            ids.add(row.getChecklist().getId());
        }
        return ids;
    }

    /**
     * Advances the main looper's clock in twenty 100 ms steps, two seconds in all, so posts
     * delayed by up to that long also run.
     */
    private static void settle() {
        for (int i = 0; i < 20; i++) ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /** Taps the day just right of the selected one on the day strip. */
    private static void tapNextDayOnStrip(Activity screen) {
        RecyclerView strip = screen.findViewById(R.id.recyclerViewDateSelector);
        // The selected day is looked up at the strip's horizontal centre, one pixel below its top;
        // the day tapped is the one just past its right edge.
        View selected = strip.findChildViewUnder(strip.getWidth() / 2f, 1);
        strip.findChildViewUnder(selected.getRight() + 1, 1).performClick();
        settle();
    }

    /**
     * A row counts as ticked when its checkbox image was loaded from ic_checked.
     */
    private static boolean ticked(Activity screen, int position) {
        ImageView box = row(screen, R.id.lstVwChecklistManager, position).findViewById(R.id.imgVwCheckbox);
        return shadowOf(box.getDrawable()).getCreatedFromResId() == R.drawable.ic_checked;
    }

    @Test
    public void homeShowsTodayAndCreatesItsWorkLogsOnce() {
        Checklist opening = storeChecklist("Opening", "08:00");
        Checklist closing = storeChecklist("Closing", "08:00");
        // Opening runs at 08:00 today; Closing is at tomorrow's midnight, outside today's range,
        // so home lists one row.
        schedule.insert(new ScheduledChecklist(today + 8 * 60 * 60 * 1000L, opening));
        schedule.insert(new ScheduledChecklist(dayAfter(today, 1), closing));

        ActivityController<MainActivity> controller = launch(MainActivity.class, new Intent());
        MainActivity home = controller.get();
        assertEquals(1, rows(home, R.id.lstViewDailyTask));
        assertEquals("Opening", text(row(home, R.id.lstViewDailyTask, 0), R.id.lblChecklistName));
        assertEquals("08:00 - 09:30", text(row(home, R.id.lstViewDailyTask, 0), R.id.lblTime));
        // Totals cover today's checklists: two tasks, none done.
        assertEquals("2", text(home, R.id.lblTotalTask));
        assertEquals("0/2", text(home, R.id.lblCompletedTask));
        ArrayList<WorkLog> logs = workLogs.getWorkLogsByStartAndEndDate(today, dayAfter(today, 1) - 1);
        // Opening the home screen created one work log for each of Opening's two tasks.
        assertEquals(2, logs.size());

        logs.get(0).setDone(true);
        workLogs.update(logs.get(0));
        // Resuming reloads the screen without creating the logs again, and the one log marked done
        // shows as 1/2 in the header and on the row.
        controller.pause().resume();
        assertEquals(2, workLogs.getWorkLogsByStartAndEndDate(today, dayAfter(today, 1) - 1).size());
        assertEquals("1/2", text(home, R.id.lblCompletedTask));
        assertEquals("1/2", text(row(home, R.id.lstViewDailyTask, 0), R.id.lblNumberOfTasks));

        tapRow(home, R.id.lstViewDailyTask, 0);
        Intent checker = nextStarted(home);
        assertEquals(ChecklistCheckerActivity.class.getName(), checker.getComponent().getClassName());
        // Tapping a row opens the checker for that row's checklist id.
        assertEquals(opening.getId(), checker.getIntExtra("checklist_id", -1));
    }

    @Test
    public void homeOpensTheScheduleScreens() {
        MainActivity home = open(MainActivity.class, new Intent());
        // nextStarted consumes each intent, so every check below sees only the screen the latest
        // action started.
        tap(home, R.id.fabManageSchedule);
        assertEquals(ScheduleManagerActivity.class.getName(), nextStarted(home).getComponent().getClassName());

        NavigationView drawer = home.findViewById(R.id.navigationView);
        drawer.getMenu().performIdentifierAction(R.id.checklist, 0);
        assertEquals(ChecklistActivity.class.getName(), nextStarted(home).getComponent().getClassName());
        drawer.getMenu().performIdentifierAction(R.id.schedule, 0);
        assertEquals(ScheduleOverviewActivity.class.getName(), nextStarted(home).getComponent().getClassName());
    }

    @Test
    public void managerSavesAndClearsTheSelectedDay() {
        Checklist opening = storeChecklist("Opening", "08:00");
        Checklist closing = storeChecklist("Closing", "13:00");
        schedule.insert(new ScheduledChecklist(today + 8 * 60 * 60 * 1000L, opening));
        ScheduleManagerActivity manager = open(ScheduleManagerActivity.class, new Intent());
        settle();

        // The title shows today's month and year before any day is picked.
        assertEquals(DateUtil.convertLongToStringDate(today, "MMM yyyy"), text(manager, R.id.lblDateTitle));
        // rows are by name: Closing, Opening
        assertEquals(Arrays.asList(false, true), Arrays.asList(ticked(manager, 0), ticked(manager, 1)));

        // On tomorrow nothing is scheduled yet, so neither row is ticked.
        tapNextDayOnStrip(manager);
        assertEquals(Arrays.asList(false, false), Arrays.asList(ticked(manager, 0), ticked(manager, 1)));
        // Ticks Closing, row 0, on tomorrow and saves the day.
        tap(row(manager, R.id.lstVwChecklistManager, 0).findViewById(R.id.imgVwCheckbox));
        tap(manager, R.id.layoutBtnManage);

        assertEquals("Schedule has been updated", ShadowToast.getTextOfLatestToast());
        long tomorrow = dayAfter(today, 1);
        ArrayList<ScheduledChecklist> saved = schedule.getScheduledChecklistBetweenStartDateAndEndDate(tomorrow, dayAfter(tomorrow, 1) - 1);
        assertEquals(1, saved.size());
        assertEquals(closing.getId(), saved.get(0).getChecklist().getId());
        // The saved time is the picked date plus the checklist's 13:00 start.
        assertEquals(DateUtil.convertLongToStringDate(tomorrow, "dd/MM/yyyy") + " 13:00",
                DateUtil.convertLongToStringDate(saved.get(0).getScheduledDate(), "dd/MM/yyyy HH:mm"));
        // Saving tomorrow leaves today's schedule as it was.
        assertEquals(Arrays.asList(opening.getId()), scheduledOn(today));

        // Clear removes only the selected day's rows; today keeps Opening.
        tap(manager, R.id.layoutBtnClear);
        assertEquals(Arrays.asList(false, false), Arrays.asList(ticked(manager, 0), ticked(manager, 1)));
        assertEquals(0, scheduledOn(tomorrow).size());
        assertEquals(Arrays.asList(opening.getId()), scheduledOn(today));
    }

    @Test
    public void managerReplacesADaysScheduleWithinItsEnds() {
        Checklist opening = storeChecklist("Opening", "08:00");
        // Closing starts at 00:00 and is scheduled exactly at tomorrow's midnight, the first
        // instant after today's range ends.
        Checklist closing = storeChecklist("Closing", "00:00");
        schedule.insert(new ScheduledChecklist(today, opening));
        schedule.insert(new ScheduledChecklist(dayAfter(today, 1), closing));
        ScheduleManagerActivity manager = open(ScheduleManagerActivity.class, new Intent());
        settle();

        // Closing, at the first instant of tomorrow, is not ticked on today
        assertEquals(Arrays.asList(false, true), Arrays.asList(ticked(manager, 0), ticked(manager, 1)));
        // Unticks Opening and ticks Closing, then saves today.
        tap(row(manager, R.id.lstVwChecklistManager, 0).findViewById(R.id.imgVwCheckbox));
        tap(row(manager, R.id.lstVwChecklistManager, 1).findViewById(R.id.imgVwCheckbox));
        tap(manager, R.id.layoutBtnManage);

        // Today now holds only Closing, at today's midnight plus its 00:00 start, which lies
        // inside today's range; tomorrow's row is left in place.
        assertEquals(Arrays.asList(closing.getId()), scheduledOn(today));
        assertEquals(Arrays.asList(closing.getId()), scheduledOn(dayAfter(today, 1)));
    }

    @Test
    public void managerCalendarIconPicksTheDay() {
        ScheduleManagerActivity manager = open(ScheduleManagerActivity.class, new Intent());
        settle();
        tap(manager, R.id.imgVwCalendarSelector);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertNotNull(picker);
        // Picks 5 March 2027 and presses OK, as in the dialog.
        picker.updateDate(2027, Calendar.MARCH, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();

        assertEquals("Mar 2027", text(manager, R.id.lblDateTitle));
        RecyclerView strip = manager.findViewById(R.id.recyclerViewDateSelector);
        View selected = strip.findChildViewUnder(strip.getWidth() / 2f, 1);
        // The strip scrolls so that the picked day, labelled with two digits, sits at its centre.
        assertEquals("05", ((TextView) selected.findViewById(R.id.lblDate)).getText().toString());
    }

    @Test
    public void overviewListsTheDayPickedOnEitherCalendar() {
        Checklist opening = storeChecklist("Opening", "08:00");
        Checklist closing = storeChecklist("Closing", "08:00");
        schedule.insert(new ScheduledChecklist(today + 8 * 60 * 60 * 1000L, opening));
        // Closing is placed DAY / 2 after tomorrow's midnight, about noon, well inside tomorrow.
        schedule.insert(new ScheduledChecklist(dayAfter(today, 1) + DAY / 2, closing));
        ScheduleOverviewActivity overview = open(ScheduleOverviewActivity.class, new Intent());
        settle();

        assertEquals(1, rows(overview, R.id.lstVwWorkLogList));
        View opened = row(overview, R.id.lstVwWorkLogList, 0);
        assertEquals("Opening", text(opened, R.id.lblChecklistName));
        assertEquals("08:00 - 09:30", text(opened, R.id.lblTime));
        // No work logs have been marked done, so the row shows 0/2.
        assertEquals("0/2", text(opened, R.id.lblNumberOfTasks));

        tapNextDayOnStrip(overview);
        assertEquals(1, rows(overview, R.id.lstVwWorkLogList));
        assertEquals("Closing", text(row(overview, R.id.lstVwWorkLogList, 0), R.id.lblChecklistName));

        RecyclerView calendar = overview.findViewById(R.id.calendarView);
        // Calendar cells show the day name, the two-digit day and the month on three lines, so a
        // cell is found by its exact label.
        String dayAfterTomorrow = new java.text.SimpleDateFormat("EEE\ndd\nMMM").format(dayAfter(today, 2));
        String todayLabel = new java.text.SimpleDateFormat("EEE\ndd\nMMM").format(today);
        for (int i = 0; i < calendar.getChildCount(); i++) {
            TextView day = (TextView) calendar.getChildAt(i);
            if (day.getText().toString().equals(dayAfterTomorrow)) tap(day);
        }
        // Nothing is scheduled for the day after tomorrow, so the list is empty.
        assertEquals(0, rows(overview, R.id.lstVwWorkLogList));
        for (int i = 0; i < calendar.getChildCount(); i++) {
            TextView day = (TextView) calendar.getChildAt(i);
            if (day.getText().toString().equals(todayLabel)) tap(day);
        }
        // Tapping today's cell lists Opening again.
        assertEquals(1, rows(overview, R.id.lstVwWorkLogList));
        assertEquals("Opening", text(row(overview, R.id.lstVwWorkLogList, 0), R.id.lblChecklistName));
    }
}
