/*
 * Exercises the checklist list screen and the settings screen in add and update mode against the
 * real controllers. Helpers write tasks, checklists and their task links straight through the
 * controllers, and the tests then drive the screens and read the stored rows back. pickTime and
 * returnTasks play the time picker dialog and the task selection screen by working the dialog and
 * handing back a result intent. JUnit creates a new instance for each test, so each test gets its
 * own controller fields.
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
import static com.dravonex.task.scheduler.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.dravonex.task.scheduler.R;
import com.dravonex.task.scheduler.Screens;
import com.dravonex.task.scheduler.database.controller.CheckListController;
import com.dravonex.task.scheduler.database.controller.ChecklistTaskController;
import com.dravonex.task.scheduler.database.controller.ScheduledChecklistController;
import com.dravonex.task.scheduler.database.controller.TaskController;
import com.dravonex.task.scheduler.domains.Checklist;
import com.dravonex.task.scheduler.domains.ChecklistTask;
import com.dravonex.task.scheduler.domains.ScheduledChecklist;
import com.dravonex.task.scheduler.domains.Task;
import com.dravonex.task.scheduler.utils.DateUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ChecklistsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final CheckListController checklists = new CheckListController(context);
    private final ChecklistTaskController links = new ChecklistTaskController(context);
    private final TaskController tasks = new TaskController(context);

    /**
     * Only the name is set; insert returns the new row id as a long, narrowed here to int.
     */
    private int storeTask(String name) {
        Task task = new Task();
        task.setName(name);
        return (int) tasks.insert(task);
    }

    /**
     * Every stored checklist gets the fixed 06:15 to 07:45 window and the description name + "
     * desc", which the update test reads back from the form. With no task ids given, the link
     * insert gets an empty list.
     */
    private int storeChecklist(String name, Integer... taskIds) {
        Checklist checklist = new Checklist();
        checklist.setName(name);
        checklist.setDesc(name + " desc");
        checklist.setStartTime(DateUtil.convertStringToEpoch("01/01/1970 06:15", "dd/MM/yyyy HH:mm"));
        checklist.setEndTime(DateUtil.convertStringToEpoch("01/01/1970 07:45", "dd/MM/yyyy HH:mm"));
        int id = (int) checklists.insert(checklist);
        links.insert(id, new ArrayList<>(Arrays.asList(taskIds)));
        return id;
    }

    /**
     * Extras the settings screen reads: an id of -1 with true opens an empty add form, while a
     * stored id with false loads that checklist for update.
     */
    private static Intent settings(int checklistId, boolean isNew) {
        return new Intent().putExtra("checklist_id", checklistId).putExtra("is_new_checklist", isNew);
    }

    /**
     * Focusing the time box opens a TimePickerDialog; the time is set and OK pressed as a user
     * would, then the looper is idled so the box shows the new value.
     */
    private static void pickTime(Activity screen, int timeBox, int hour, int minute) {
        screen.findViewById(timeBox).requestFocus();
        Screens.idle();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
    }

    /**
     * First asserts that the screen last started the task selection screen, then delivers
     * RESULT_OK with the ids under "task_items", as that screen would when it returns.
     */
    private static void returnTasks(Activity screen, Integer... taskIds) {
        Intent request = nextStarted(screen);
        assertEquals(SelectTaskActivity.class.getName(), request.getComponent().getClassName());
        Intent result = new Intent().putExtra("task_items", new ArrayList<>(Arrays.asList(taskIds)));
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, result);
        Screens.idle();
    }

    /**
     * Task ids linked to a checklist, in the order getTasks returns them.
     */
    private ArrayList<Integer> linkedTasks(int checklistId) {
        ArrayList<Integer> ids = new ArrayList<>();
        for (ChecklistTask link : links.getTasks(checklistId)) ids.add(link.getTask_id());
        return ids;
    }

    @Test
    public void checklistListShowsCountsSearchesAndOpens() {
        int opening = storeChecklist("Opening", storeTask("a"), storeTask("b"));
        storeChecklist("Closing", storeTask("c"));
        ActivityController<ChecklistActivity> controller = launch(ChecklistActivity.class, new Intent());
        ChecklistActivity list = controller.get();

        // Opening is row 1 although it was stored first, so the list is not in insertion order;
        // its count is its two links.
        assertEquals(2, rows(list, R.id.lstVwChecklist));
        View second = row(list, R.id.lstVwChecklist, 1);
        assertEquals("Opening", text(second, R.id.lblChecklistName));
        assertEquals("2", text(second, R.id.lblNumberOfTasks));

        // Lowercase "clos" still finds "Closing", so the filter ignores case; clearing the box
        // restores both rows before the taps below.
        type(list, R.id.txtBxSearchChecklist, "clos");
        assertEquals(1, rows(list, R.id.lstVwChecklist));
        type(list, R.id.txtBxSearchChecklist, "");

        tap(list, R.id.fabAddChecklist);
        // nextStarted consumes this intent, so the following call sees only the one from the row
        // tap.
        assertTrue(nextStarted(list).getBooleanExtra("is_new_checklist", false));
        tapRow(list, R.id.lstVwChecklist, 1);
        Intent edit = nextStarted(list);
        assertEquals(ChecklistSettingsActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(opening, edit.getIntExtra("checklist_id", -1));
        assertFalse(edit.getBooleanExtra("is_new_checklist", true));

        // A checklist stored while the screen is open appears after pause and resume, so the list
        // is reloaded on resume.
        storeChecklist("Midday");
        controller.pause().resume();
        assertEquals(3, rows(list, R.id.lstVwChecklist));
    }

    @Test
    public void newChecklistIsSavedWithItsTimesAndTasks() {
        int mop = storeTask("Mop");
        int sweep = storeTask("Sweep");
        ChecklistSettingsActivity screen = open(ChecklistSettingsActivity.class, settings(-1, true));
        // In add mode both times default to 09:00 and the save button reads "Add".
        assertEquals("09:00", text(screen, R.id.txtBxStartTime));
        assertEquals("09:00", text(screen, R.id.txtBxEndTime));
        assertEquals("Add", text(screen, R.id.lblAddOrUpdate));

        type(screen, R.id.txtBxChecklistName, "Opening");
        type(screen, R.id.txtBxDescription, "Before doors open");
        // The header labels follow the name and description boxes as they are typed into.
        assertEquals("Opening", text(screen, R.id.lblChecklistName));
        assertEquals("Before doors open", text(screen, R.id.lblChecklistDesc));
        pickTime(screen, R.id.txtBxStartTime, 7, 5);
        pickTime(screen, R.id.txtBxEndTime, 17, 30);
        assertEquals("07:05", text(screen, R.id.txtBxStartTime));
        assertEquals("17:30", text(screen, R.id.txtBxEndTime));

        tap(screen, R.id.layoutBtnAddTask);
        returnTasks(screen, mop, sweep);
        // Each returned task id adds one row to the holder and raises the count.
        assertEquals(2, ((LinearLayout) screen.findViewById(R.id.layoutItemListHolder)).getChildCount());
        assertEquals("2", text(screen, R.id.lblNumberOfTasks));
        tap(screen, R.id.layoutBtnAddUpdateChartList);

        // A successful save finishes the screen; the stored row then holds the picked times as
        // HH:mm.
        assertTrue(screen.isFinishing());
        Checklist saved = checklists.getCheckLists("").get(0);
        assertEquals("Opening", saved.getName());
        assertEquals("Before doors open", saved.getDesc());
        assertEquals("07:05", DateUtil.convertLongToStringDate(saved.getStartTime(), "HH:mm"));
        assertEquals("17:30", DateUtil.convertLongToStringDate(saved.getEndTime(), "HH:mm"));
        // Links are stored in the order the ids came back from task selection.
        assertEquals(Arrays.asList(mop, sweep), linkedTasks(saved.getId()));
    }

    @Test
    public void blankNameOrNoTaskSavesNothing() {
        ChecklistSettingsActivity screen = open(ChecklistSettingsActivity.class, settings(-1, true));
        tap(screen, R.id.layoutBtnAddUpdateChartList);
        assertNotNull(((EditText) screen.findViewById(R.id.txtBxChecklistName)).getError());
        assertNull(nextStarted(screen));

        type(screen, R.id.txtBxChecklistName, "Opening");
        tap(screen, R.id.layoutBtnAddUpdateChartList);
        assertNull(((EditText) screen.findViewById(R.id.txtBxChecklistName)).getError());
        assertEquals("At least one task is required", ShadowToast.getTextOfLatestToast());
        assertEquals(SelectTaskActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
        assertFalse(screen.isFinishing());
        assertEquals(0, checklists.getCheckLists("").size());
    }

    @Test
    public void updateFillsTheFormAndReplacesLinksAndRow() {
        int mop = storeTask("Mop");
        int sweep = storeTask("Sweep");
        int id = storeChecklist("Opening", mop);
        ChecklistSettingsActivity screen = open(ChecklistSettingsActivity.class, settings(id, false));
        assertEquals("Opening", text(screen, R.id.txtBxChecklistName));
        // The stored description appears in the header label that mirrors the description box.
        assertEquals("Opening desc", text(screen, R.id.lblChecklistDesc));
        assertEquals("06:15", text(screen, R.id.txtBxStartTime));
        assertEquals("07:45", text(screen, R.id.txtBxEndTime));
        // The count shows the one stored link, and the button reads "Update" in update mode.
        assertEquals("1", text(screen, R.id.lblNumberOfTasks));
        assertEquals("Update", text(screen, R.id.lblAddOrUpdate));

        tap(screen, R.id.layoutBtnAddTask);
        // Returning only Sweep replaces the Mop link rather than adding to it.
        returnTasks(screen, sweep);
        type(screen, R.id.txtBxChecklistName, "Morning");
        tap(screen, R.id.layoutBtnAddUpdateChartList);

        assertTrue(screen.isFinishing());
        assertEquals("Morning", checklists.getCheckList(id).getName());
        // The start time was not touched, so the stored 06:15 is saved back unchanged.
        assertEquals("06:15", DateUtil.convertLongToStringDate(checklists.getCheckList(id).getStartTime(), "HH:mm"));
        assertEquals(Arrays.asList(sweep), linkedTasks(id));
        // An update rewrites the existing row and adds no new one.
        assertEquals(1, checklists.getCheckLists("").size());
    }

    @Test
    public void deleteShowsOnlyWhenUpdatingAndRemovesLinksSchedulesAndChecklist() {
        ChecklistSettingsActivity adding = open(ChecklistSettingsActivity.class, settings(-1, true));
        // Idling lets the toolbar menu be built before its delete item is read.
        Screens.idle();
        // In add mode there is nothing stored to delete, so the item is hidden.
        assertFalse(((Toolbar) adding.findViewById(R.id.toolbar)).getMenu().findItem(R.id.delete).isVisible());

        int id = storeChecklist("Opening", storeTask("Mop"));
        ScheduledChecklistController schedule = new ScheduledChecklistController(context);
        // Scheduled at 5000 ms, inside the 0 to 10000 window queried below, so the final check
        // shows the schedule row removed with the checklist.
        schedule.insert(new ScheduledChecklist(5000, checklists.getCheckList(id)));
        ChecklistSettingsActivity updating = open(ChecklistSettingsActivity.class, settings(id, false));
        Screens.idle();
        Toolbar toolbar = updating.findViewById(R.id.toolbar);
        assertTrue(toolbar.getMenu().findItem(R.id.delete).isVisible());
        // The delete acts straight from the menu action; the checks below need no confirmation
        // step.
        toolbar.getMenu().performIdentifierAction(R.id.delete, 0);

        assertTrue(updating.isFinishing());
        assertNull(checklists.getCheckList(id));
        assertEquals(0, links.getTasks(id).size());
        assertEquals(0, schedule.getScheduledChecklistBetweenStartDateAndEndDate(0, 10000).size());
    }
}
