/*
 * Drives the task screens end to end under Robolectric: the drawer entry that opens the task list,
 * searching and opening rows in that list, adding, validating, updating and deleting a task in the
 * settings screen, and picking tasks in the selection screen. Each test first stores rows through
 * TaskController, then opens a screen with the extras that screen reads ("task_id", "is_new_task",
 * "task_items"). It acts through the Screens helpers and checks the outcome in the views, in the
 * next started intent, in the activity result, or by reading the database back.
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
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;

import androidx.appcompat.widget.Toolbar;

import com.dravonex.task.scheduler.R;
import com.dravonex.task.scheduler.Screens;
import com.dravonex.task.scheduler.database.ControllersTest;
import com.dravonex.task.scheduler.database.controller.ChecklistTaskController;
import com.dravonex.task.scheduler.database.controller.TaskController;
import com.dravonex.task.scheduler.domains.Task;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TasksTest {
    /**
     * Built on the Robolectric application, so the screens under test read and write the same
     * database the assertions query.
     */
    private final TaskController tasks = new TaskController(RuntimeEnvironment.getApplication());

    /**
     * Returns the inserted row id narrowed to int, which is the id the screens put in their
     * extras; the 8 and 2 become the high and low thresholds, and the update test shows 8 as
     * "8.0".
     */
    private int storeTask(String name, boolean tempRequired) {
        return (int) tasks.insert(ControllersTest.task(name, tempRequired, 8, 2));
    }

    /**
     * Builds the extras the settings screen reads: an id of -1 with isNew true opens the add form,
     * and a stored id with isNew false opens that task for update.
     */
    private static Intent settings(int taskId, boolean isNew) {
        return new Intent().putExtra("task_id", taskId).putExtra("is_new_task", isNew);
    }

    /**
     * Idles the main looper before the lookup so pending main-thread work, such as menu setup, has
     * run before callers inspect the toolbar's items.
     */
    private static Toolbar toolbar(Activity activity) {
        Screens.idle();
        return activity.findViewById(R.id.toolbar);
    }

    @Test
    public void drawerTaskItemOpensTaskList() {
        MainActivity main = open(MainActivity.class, new Intent());
        NavigationView drawer = main.findViewById(R.id.navigationView);

        // Fires the drawer item's selection handling as if the user tapped it, without opening the
        // drawer.
        drawer.getMenu().performIdentifierAction(R.id.task, 0);

        assertEquals(TaskListActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void taskListShowsSearchesAndOpensTasks() {
        storeTask("Sweep", false);
        int fridge = storeTask("Fridge", true);
        ActivityController<TaskListActivity> controller = launch(TaskListActivity.class, new Intent());
        TaskListActivity list = controller.get();

        // Fridge is row 0 even though it was stored after Sweep, so rows are not in insertion
        // order.
        assertEquals(2, rows(list, R.id.lstVwTask));
        View first = row(list, R.id.lstVwTask, 0);
        assertEquals("Fridge", text(first, R.id.lblTaskNameDisplay));
        // The temperature icon shows only for tasks that need a temperature; Sweep's row keeps it
        // GONE.
        assertEquals(View.VISIBLE, first.findViewById(R.id.imgVwTempReqDisplay).getVisibility());
        assertEquals(View.GONE, row(list, R.id.lstVwTask, 1).findViewById(R.id.imgVwTempReqDisplay).getVisibility());

        // "swe" finds "Sweep" despite the capital letter, leaving one row.
        type(list, R.id.txtBxSearchTask, "swe");
        assertEquals(1, rows(list, R.id.lstVwTask));
        // Clearing the search restores both rows, so row 0 tapped below is Fridge again.
        type(list, R.id.txtBxSearchTask, "");

        tap(list, R.id.fabAddTask);
        Intent add = nextStarted(list);
        assertEquals(TaskSettingActivity.class.getName(), add.getComponent().getClassName());
        // The add button always opens the settings screen in add mode.
        assertTrue(add.getBooleanExtra("is_new_task", false));

        // A row tap opens that row's task for update, carrying its stored id.
        tapRow(list, R.id.lstVwTask, 0);
        Intent edit = nextStarted(list);
        assertEquals(fridge, edit.getIntExtra("task_id", -1));
        assertFalse(edit.getBooleanExtra("is_new_task", true));

        // A task stored while the list is open shows only after a pause and resume, when the list
        // reloads: 2 rows become 3.
        storeTask("Mop", false);
        controller.pause().resume();
        assertEquals(3, rows(list, R.id.lstVwTask));
    }

    @Test
    public void newTaskIsSavedWithRoundedThresholds() {
        TaskSettingActivity screen = open(TaskSettingActivity.class, settings(-1, true));
        View thresholds = screen.findViewById(R.id.layoutThresholdSettingHolder);
        // The threshold inputs stay hidden until the temperature switch is turned on.
        assertEquals(View.GONE, thresholds.getVisibility());

        type(screen, R.id.txtBxTaskName, "Fridge");
        type(screen, R.id.txtBxTaskDesc, "Check the fridge");
        // A new task starts unmandatory, so one tap makes the saved task mandatory.
        tap(screen, R.id.switchMandatory);
        tap(screen, R.id.switchTempReq);
        assertEquals(View.VISIBLE, thresholds.getVisibility());
        type(screen, R.id.txtBxThresholdHigh, "8.456");
        type(screen, R.id.txtBxThresholdLow, "1.2");
        // A valid save finishes the screen, which the next assertion checks.
        tap(screen, R.id.layoutBtnTaskAction);

        assertTrue(screen.isFinishing());
        Task saved = tasks.getTasks("").get(0);
        assertEquals("Fridge", saved.getName());
        assertEquals("Check the fridge", saved.getDescription());
        assertTrue(saved.isIs_mandatory());
        assertTrue(saved.isIs_temp_required());
        // Thresholds are stored rounded to two decimals: 8.456 is saved as 8.46, and 1.2 keeps its
        // value.
        assertEquals(8.46, saved.getThresh_high(), 0);
        assertEquals(1.2, saved.getThresh_low(), 0);
    }

    @Test
    public void blankInputsAreMarkedAndNothingIsSaved() {
        TaskSettingActivity screen = open(TaskSettingActivity.class, settings(-1, true));
        tap(screen, R.id.switchTempReq);
        type(screen, R.id.txtBxThresholdHigh, "8");
        // The name and the low threshold are left blank, while the high threshold holds "8".
        tap(screen, R.id.layoutBtnTaskAction);

        // A missing field raises one toast and an error on each blank field; a filled field gets
        // no error.
        assertEquals("Missing inputs", ShadowToast.getTextOfLatestToast());
        assertNotNull(((EditText) screen.findViewById(R.id.txtBxTaskName)).getError());
        assertNull(((EditText) screen.findViewById(R.id.txtBxThresholdHigh)).getError());
        assertNotNull(((EditText) screen.findViewById(R.id.txtBxThresholdLow)).getError());
        // Failed validation keeps the screen open and stores no row.
        assertFalse(screen.isFinishing());
        assertEquals(0, tasks.getTasks("").size());

        // without a temperature the thresholds are hidden and not asked for
        tap(screen, R.id.switchTempReq);
        // Turning the switch off hides the threshold fields again, and the blank low threshold no
        // longer blocks the save.
        assertEquals(View.GONE, screen.findViewById(R.id.layoutThresholdSettingHolder).getVisibility());
        type(screen, R.id.txtBxTaskName, "Sweep");
        tap(screen, R.id.layoutBtnTaskAction);
        assertEquals(1, tasks.getTasks("").size());
        assertFalse(tasks.getTasks("").get(0).isIs_temp_required());
    }

    @Test
    public void deleteShowsOnlyWhenUpdating() {
        TaskSettingActivity adding = open(TaskSettingActivity.class, settings(-1, true));
        // The delete action is hidden in add mode.
        assertFalse(toolbar(adding).getMenu().findItem(R.id.delete).isVisible());

        int id = storeTask("Sweep", false);
        ChecklistTaskController links = new ChecklistTaskController(RuntimeEnvironment.getApplication());
        // Stores a link row for the task under 7, which getTasks(7) reads back at the end.
        links.insert(7, new ArrayList<>(Arrays.asList(id)));
        TaskSettingActivity updating = open(TaskSettingActivity.class, settings(id, false));
        Toolbar toolbar = toolbar(updating);
        assertTrue(toolbar.getMenu().findItem(R.id.delete).isVisible());

        // Deleting finishes the screen and removes the task together with its link rows, so both
        // counts drop to 0.
        toolbar.getMenu().performIdentifierAction(R.id.delete, 0);
        assertTrue(updating.isFinishing());
        assertEquals(0, tasks.getTasks("").size());
        assertEquals(0, links.getTasks(7).size());
    }

    @Test
    public void updateFillsTheFormAndSavesChanges() {
        int id = storeTask("Fridge", true);
        TaskSettingActivity screen = open(TaskSettingActivity.class, settings(id, false));

        assertEquals("Fridge", text(screen, R.id.txtBxTaskName));
        assertEquals("Fridge", text(screen, R.id.lblTaskNameDisplay));
        // The stored high threshold of 8 is shown as "8.0".
        assertEquals("8.0", text(screen, R.id.txtBxThresholdHigh));
        // In update mode the action button reads "Update" and the form is filled from the stored
        // task, including its mandatory flag and visible thresholds.
        assertEquals("Update", text(screen, R.id.lblAddOrUpdate));
        assertTrue(((Switch) screen.findViewById(R.id.switchMandatory)).isChecked());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layoutThresholdSettingHolder).getVisibility());

        type(screen, R.id.txtBxTaskName, "Freezer");
        type(screen, R.id.txtBxThresholdLow, "-18");
        // Saving in update mode writes to the same id rather than adding a row, so the count stays
        // at 1.
        tap(screen, R.id.layoutBtnTaskAction);

        Task saved = tasks.getTask(id);
        assertEquals("Freezer", saved.getName());
        assertEquals(-18, saved.getThresh_low(), 0);
        assertEquals(1, tasks.getTasks("").size());
    }

    @Test
    public void selectionSurvivesSearchAndResumeAndSetReturnsAllOfIt() {
        int fridge = storeTask("Check fridge", true);
        int mop = storeTask("Mop floor", false);
        int soap = storeTask("Refill soap", false);
        // Passes two ids as preselected; the button label counts them as "Set (2) Task(s)".
        Intent passed = new Intent().putExtra("task_items", new ArrayList<>(Arrays.asList(fridge, mop)));
        ActivityController<SelectTaskActivity> controller = launch(SelectTaskActivity.class, passed);
        SelectTaskActivity screen = controller.get();
        assertEquals("Set (2) Task(s)", text(screen, R.id.lblAddTasksDisplay));

        // Tapping only the checkbox of row 2 (Refill soap) adds it to the selection without
        // opening the task.
        tap(row(screen, R.id.lstVwTask, 2).findViewById(R.id.imgVwCheckbox));
        type(screen, R.id.txtBxSearchTask, "mop");
        // After filtering to "mop", the only row is Mop floor, and it still shows the checked
        // drawable from the preselection.
        ImageView box = row(screen, R.id.lstVwTask, 0).findViewById(R.id.imgVwCheckbox);
        assertEquals(R.drawable.ic_checked, shadowOf(box.getDrawable()).getCreatedFromResId());

        // Even after a pause and resume and a search that hides Mop and Soap, the count stays at
        // 3, so the selection is kept apart from the visible rows.
        controller.pause().resume();
        type(screen, R.id.txtBxSearchTask, "fridge");
        assertEquals("Set (3) Task(s)", text(screen, R.id.lblAddTasksDisplay));
        tap(screen, R.id.layoutBtnAddSelectedTask);

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // Set returns every selected id, including those the search hides, with RESULT_OK.
        assertEquals(Arrays.asList(fridge, mop, soap), shadowOf(screen).getResultIntent().getIntegerArrayListExtra("task_items"));
    }

    @Test
    public void selectTaskSearchesCancelsAndOpensTasks() {
        int fridge = storeTask("Fridge", true);
        storeTask("Sweep", false);
        // An empty preselection leaves every checkbox unchecked.
        SelectTaskActivity screen = open(SelectTaskActivity.class, new Intent().putExtra("task_items", new ArrayList<Integer>()));
        ImageView box = row(screen, R.id.lstVwTask, 0).findViewById(R.id.imgVwCheckbox);
        assertEquals(R.drawable.ic_unchecked, shadowOf(box.getDrawable()).getCreatedFromResId());

        type(screen, R.id.txtBxSearchTask, "fri");
        assertEquals(1, rows(screen, R.id.lstVwTask));

        // Tapping the row itself, not its checkbox, opens the task settings screen for that task.
        tapRow(screen, R.id.lstVwTask, 0);
        Intent open = nextStarted(screen);
        assertEquals(TaskSettingActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(fridge, open.getIntExtra("task_id", -1));

        // The toolbar's add action opens the settings screen in add mode.
        toolbar(screen).getMenu().performIdentifierAction(R.id.add, 0);
        assertTrue(nextStarted(screen).getBooleanExtra("is_new_task", false));

        // Cancel finishes with RESULT_CANCELED and no result intent, so the caller receives no
        // selection.
        tap(screen, R.id.layoutBtnCancel);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        assertNull(shadowOf(screen).getResultIntent());
    }
}
