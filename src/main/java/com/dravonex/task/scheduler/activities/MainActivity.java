/*
 * Home screen that shows today's scheduled checklists, records a work log for each of their tasks
 * and shows task totals. onCreate wires up the toolbar, the navigation drawer, the list and the
 * button. onResume does the data work each time the screen comes back: it refills the
 * scheduledChecklists list shared with the adapter, inserts a work log for each checklist task not
 * yet logged today, then computes the totals from that list and from today's logs. The drawer, the
 * floating button and list taps start other activities; a list tap passes the chosen checklist's
 * id as an int extra under "checklist_id".
 */
package com.dravonex.task.scheduler.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.dravonex.task.scheduler.R;
import com.dravonex.task.scheduler.adapters.ScheduledOverviewAdapter;
import com.dravonex.task.scheduler.components.ToolBarComp;
import com.dravonex.task.scheduler.database.controller.CheckListController;
import com.dravonex.task.scheduler.database.controller.ChecklistTaskController;
import com.dravonex.task.scheduler.database.controller.ScheduledChecklistController;
import com.dravonex.task.scheduler.database.controller.TaskController;
import com.dravonex.task.scheduler.database.controller.WorkLogController;
import com.dravonex.task.scheduler.domains.Checklist;
import com.dravonex.task.scheduler.domains.ChecklistTask;
import com.dravonex.task.scheduler.domains.ScheduledChecklist;
import com.dravonex.task.scheduler.domains.Task;
import com.dravonex.task.scheduler.domains.WorkLog;
import com.dravonex.task.scheduler.interfaces.MainActivityActions;
import com.dravonex.task.scheduler.utils.DateUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, MainActivityActions {

    private static final String TAG = "MAIN_ACTIVITY";

    /**
     * The controllers are built with the activity as their argument when the instance is created,
     * before onCreate runs.
     */
    private final ChecklistTaskController checklistTaskController = new ChecklistTaskController(this);
    private final CheckListController checkListController = new CheckListController(this);
    private final ScheduledChecklistController scheduledChecklistController = new ScheduledChecklistController(this);
    private final TaskController taskController = new TaskController(this);
    private final WorkLogController workLogController = new WorkLogController(this);

    private DrawerLayout drawerLayout;
    private ToolBarComp toolBarComp;

    private TextView lblCurrentDate, lblTotalTask, lblCompletedTask;
    private ScheduledOverviewAdapter scheduledOverviewAdapter;

    /**
     * The adapter holds this same list object, and it is only ever changed in place, so the list
     * view and item-click positions refer to the same rows.
     */
    private ArrayList<ScheduledChecklist> scheduledChecklists = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The toolbar is set up first because the drawer toggle in initDrawerLayout attaches to
        // it.
        initToolBarComp();
        initDrawerLayout();
        initNavigationView();

        initTextViewComp();
        // The adapter must exist before initListViewComp hands it to the list view; swapping these
        // two steps would set a null adapter.
        initWorkLogAdapter();

        initListViewComp();
        initExtFabComp();
        initCurrentDateDisplay();
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {

        // The ifs are independent, but the item ids differ, so at most one activity starts.
        // The drawer always closes and the event is always consumed.
        if(menuItem.getItemId() == R.id.checklist) {
            Intent intent = new Intent(MainActivity.this, ChecklistActivity.class);
            startActivity(intent);

        }if(menuItem.getItemId() == R.id.schedule) {
            Intent intent = new Intent(MainActivity.this, ScheduleOverviewActivity.class);
            startActivity(intent);

        }if(menuItem.getItemId() == R.id.task) {
            Intent intent = new Intent(MainActivity.this, TaskListActivity.class);
            startActivity(intent);

        }
        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    protected void onResume() {
        // Order matters here. The list is refilled first because both totals read it, and work
        // logs are inserted before setTotalCompletedTask counts today's done logs.
        setScheduleChecklistsAndDisplay(getScheduleChecklistForToday());
        ArrayList<WorkLog> unrecordedLogs = getUnrecordedWorkLogsForToday();
        insertWorkLogs(unrecordedLogs);
        setTotalTaskDisplay();
        setTotalCompletedTask();

        super.onResume();
    }

    @Override
    public void goToScheduleManagerActivity() {
        Intent intent = new Intent(MainActivity.this, ScheduleManagerActivity.class);
        startActivity(intent);
    }

    @Override
    public void goToChecklistCheckerActivity(int checklistId) {
        Intent intent = new Intent(MainActivity.this, ChecklistCheckerActivity.class);
        intent.putExtra("checklist_id", checklistId);
        startActivity(intent);
    }

    private void initToolBarComp() {
        toolBarComp = findViewById(R.id.toolbarComp);
        toolBarComp.setImageViewVisibility(false);
        toolBarComp.setTitleDisplay((String) getText(R.string.app_name));
        setSupportActionBar(toolBarComp.getToolbar());
    }

    private void initDrawerLayout() {
        drawerLayout = findViewById(R.id.drawerLayout);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(MainActivity.this,
                drawerLayout,
                toolBarComp.getToolbar(),
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);

        drawerLayout.addDrawerListener(toggle);
        // syncState makes the toggle icon match whether the drawer is currently open or closed.
        toggle.syncState();
    }

    private void initNavigationView() {
        NavigationView navigationView = findViewById(R.id.navigationView);
        navigationView.setNavigationItemSelectedListener(this);

    }

    /**
     * Clears and refills the existing list instead of assigning a new one, so the adapter created
     * in initWorkLogAdapter keeps seeing current data. An empty result leaves the screen with no
     * rows.
     */
    private void setScheduleChecklistsAndDisplay(ArrayList<ScheduledChecklist> scheduledChecklists){
        this.scheduledChecklists.clear();
        this.scheduledChecklists.addAll(scheduledChecklists);
        scheduledOverviewAdapter.notifyDataSetChanged();
    }

    private void initTextViewComp() {
        lblCurrentDate = findViewById(R.id.lblCurrentDate);
        lblTotalTask = findViewById(R.id.lblTotalTask);
        lblCompletedTask = findViewById(R.id.lblCompletedTask);
    }

    private void initWorkLogAdapter() {


        // Formatting now as dd/MM/yyyy and parsing it back drops the time of day, giving the start
        // of today. For example, at 14:30 startDate is today at 00:00, and endDate, one day later
        // minus 1 ms, is today at 23:59:59.999.
        Calendar calendar = Calendar.getInstance();
        String startDateStr = DateUtil.convertLongToStringDate(calendar.getTime().getTime(), "dd/MM/yyyy");
        long startDate = DateUtil.convertStringToEpoch(startDateStr, "dd/MM/yyyy");

        calendar.setTime(new Date(startDate));
        calendar.add(Calendar.DAY_OF_MONTH, 1);

        long endDate = calendar.getTime().getTime() -1 ;

        scheduledOverviewAdapter = new ScheduledOverviewAdapter(MainActivity.this, scheduledChecklists, startDate, endDate);
    }

    private void initListViewComp() {
        ListView lstViewDailyTask = findViewById(R.id.lstViewDailyTask);
        lstViewDailyTask.setAdapter(scheduledOverviewAdapter);
        lstViewDailyTask.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the same list the adapter displays, so it maps directly to the
                // tapped scheduled checklist.
                int selectedChecklistId = scheduledChecklists.get(position).getChecklist().getId();
                goToChecklistCheckerActivity(selectedChecklistId);
            }
        });

    }

    private void initExtFabComp() {
        ExtendedFloatingActionButton fabManageSchedule = findViewById(R.id.fabManageSchedule);
        fabManageSchedule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToScheduleManagerActivity();
            }
        });
    }

    private void initCurrentDateDisplay() {
        Calendar calendar = Calendar.getInstance();
        String formattedDate = DateUtil.convertLongToStringDate(calendar.getTime().getTime(), "EEE, d MMM yyyy");
        lblCurrentDate.setText(formattedDate);
    }

    private void setTotalTaskDisplay() {
        int totalTask = getTotalTask();
        lblTotalTask.setText(String.valueOf(totalTask));
    }

    /**
     * Shown as done/total. For example, 5 done logs against checklists of 3 and 4 tasks shows
     * "5/7". getTotalTask runs its queries again here rather than reusing the earlier count.
     */
    private void setTotalCompletedTask() {
        int completedTask = getCompletedTask();
        int totalTask = getTotalTask();
        String completedStringDisplay = completedTask + "/" + totalTask;
        lblCompletedTask.setText(completedStringDisplay);
    }

    /**
     * Sums the task counts of every checklist in the current list, with one controller query per
     * checklist; an empty list gives 0.
     */
    private int getTotalTask() {
        int totalTask = 0;
        for(ScheduledChecklist scheduledChecklist : scheduledChecklists) {
            int checklistId = scheduledChecklist.getChecklist().getId();
            ArrayList<ChecklistTask> tasks = checklistTaskController.getTasks(checklistId);
            totalTask += tasks.size();
        }

        return totalTask;
    }

    /**
     * Counts done work logs in today's window; here the window's end is the next day's start, with
     * no 1 ms subtracted.
     */
    private int getCompletedTask() {
        int totalCompletedTask = 0;

        Calendar calendar = Calendar.getInstance();
        String startDateStr = DateUtil.convertLongToStringDate(calendar.getTime().getTime(), "dd/MM/yyyy");
        long startDate = DateUtil.convertStringToEpoch(startDateStr, "dd/MM/yyyy");

        calendar.setTime(new Date(startDate));
        calendar.add(Calendar.DAY_OF_MONTH, 1);

        long endDate = calendar.getTime().getTime();

        ArrayList<WorkLog> workLogs = workLogController.getWorkLogsByStartAndEndDate(startDate, endDate);

        for(WorkLog log : workLogs) {
            if(log.isDone()) totalCompletedTask++;
        }

        return totalCompletedTask;
    }


    /**
     * Uses the same midnight-to-23:59:59.999 window as initWorkLogAdapter and queries the
     * controller afresh on each call.
     */
    private ArrayList<ScheduledChecklist> getScheduleChecklistForToday() {

        Calendar calendar = Calendar.getInstance();
        String startDateStr = DateUtil.convertLongToStringDate(calendar.getTime().getTime(), "dd/MM/yyyy");
        long startDate = DateUtil.convertStringToEpoch(startDateStr, "dd/MM/yyyy");

        calendar.setTime(new Date(startDate));
        calendar.add(Calendar.DAY_OF_MONTH, 1);

        long endDate = calendar.getTime().getTime() - 1;

        return scheduledChecklistController.getScheduledChecklistBetweenStartDateAndEndDate(startDate, endDate);
    }

    /**
     * Builds one candidate log per task of each checklist scheduled today. It keeps only those the
     * controller does not report as already recorded in today's window, so a later onResume skips
     * pairs already logged.
     */
    private ArrayList<WorkLog> getUnrecordedWorkLogsForToday() {
        Calendar calendar = Calendar.getInstance();
        String startDateStr = DateUtil.convertLongToStringDate(calendar.getTime().getTime(), "dd/MM/yyyy");
        long startDate = DateUtil.convertStringToEpoch(startDateStr, "dd/MM/yyyy");

        calendar.setTime(new Date(startDate));
        calendar.add(Calendar.DAY_OF_MONTH, 1);

        long endDate = calendar.getTime().getTime() - 1;

        ArrayList<WorkLog> workLogs = new ArrayList<>();

        // Re-queries today's schedule instead of reading the field, so the result does not depend
        // on the field having been refilled first.
        ArrayList<ScheduledChecklist> scheduledChecklists = getScheduleChecklistForToday();
        for(ScheduledChecklist scheduledChecklist : scheduledChecklists) {
            int checkListId = scheduledChecklist.getChecklist().getId();
            ArrayList<ChecklistTask> checklistTasks = checklistTaskController.getTasks(checkListId);
            for(ChecklistTask checklistTask : checklistTasks) {
                // The log refers to its checklist and task through new objects that carry only an
                // id.
                Checklist checklistContainOnlyId = new Checklist();
                checklistContainOnlyId.setId(checkListId);

                Task taskContainingOnlyId = new Task();
                int taskId = checklistTask.getTask_id();
                taskContainingOnlyId.setId(taskId);

                WorkLog log = new WorkLog();
                log.setTask(taskContainingOnlyId);
                log.setChecklist(checklistContainOnlyId);
                log.setCreated_at(calendar.getTime().getTime());
                log.setUpdated_at(calendar.getTime().getTime());

                if(!workLogController.isWorkLogRecordedForTheGivenDay(startDate, endDate, log)) {
                    workLogs.add(log);
                }
            }
        }
        return workLogs;
    }

    private void insertWorkLogs(ArrayList<WorkLog> logs) {
        // Each log is inserted separately; an empty list inserts nothing.
        if(logs.size() > 0) {
            for(WorkLog log : logs) {
                workLogController.insert(log);
            }
        }
    }
}
