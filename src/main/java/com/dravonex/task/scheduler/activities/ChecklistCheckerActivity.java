/*
 * Shows one checklist, chosen by the "checklist_id" intent extra, together with the work-log
 * entries recorded for it today and a count of how many are done. The activity owns the
 * `todayWorkLog` list, and the same object is used by ChecklistCheckerAdapter, by the row click
 * handler and by the completed-task count. On each onResume, today's window is rebuilt from local
 * midnight to one millisecond before the next midnight. The list is then refilled in place for
 * that window, the adapter is notified and the count is redrawn, so returning from
 * WorkLogLoggerActivity shows the updated entries. The checklist overview itself is loaded only
 * once, in onCreate.
 */
package com.dravonex.task.scheduler.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dravonex.task.scheduler.R;
import com.dravonex.task.scheduler.adapters.ChecklistCheckerAdapter;
import com.dravonex.task.scheduler.components.ChecklistOverviewComp;
import com.dravonex.task.scheduler.components.ToolBarComp;
import com.dravonex.task.scheduler.database.controller.CheckListController;
import com.dravonex.task.scheduler.database.controller.ChecklistTaskController;
import com.dravonex.task.scheduler.database.controller.WorkLogController;
import com.dravonex.task.scheduler.domains.Checklist;
import com.dravonex.task.scheduler.domains.ChecklistTask;
import com.dravonex.task.scheduler.domains.WorkLog;
import com.dravonex.task.scheduler.interfaces.ChecklistCheckerActions;
import com.dravonex.task.scheduler.utils.DateUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class ChecklistCheckerActivity extends AppCompatActivity implements ChecklistCheckerActions {


    // Adapter
    private ChecklistCheckerAdapter checklistCheckerAdapter;

    // UI
    private ChecklistOverviewComp checklistOverviewComp;

    // Controller
    private final WorkLogController workLogController = new WorkLogController(this);
    private final ChecklistTaskController checklistTaskController = new ChecklistTaskController(this);
    private final CheckListController checkListController = new CheckListController(this);

    // Array
    private ArrayList<ChecklistTask> checklistTasks = new ArrayList<>();
    /**
     * Filled only by setTodayWorkLog. It must stay the same object because the adapter holds a
     * reference to it.
     */
    private ArrayList<WorkLog> todayWorkLog = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checklist_checker);

        initToolBarComp();

        int checklistId = getChecklistId();
        // Must come before initListViewComp, which sets this adapter on the ListView.
        initTaskCheckerAdapter();
        initListViewComp();

        initChecklistOverviewComp();
        // Read once here. onResume refreshes the work log and the completed count but not this
        // overview.
        Checklist checklist = checkListController.getCheckList(checklistId);
        setChecklistOverviewDisplay(checklist);
    }

    // <editor-fold desc="TOOLBAR INITIALIZATION">
    private void initToolBarComp() {
        ToolBarComp toolBarComp = findViewById(R.id.toolbarComp);
        toolBarComp.setImageViewVisibility(false);
        toolBarComp.setTitleDisplay((String) getText(R.string.app_name));
        setSupportActionBar(toolBarComp.getToolbar());

        String title = "Checklist Checker";
        TextView lblToolbarTitle = findViewById(R.id.lblToolbarTitle);
        lblToolbarTitle.setText(title);

        ImageView imgVwBack = findViewById(R.id.imgVwBack);
        imgVwBack.setVisibility(ImageView.VISIBLE);
        imgVwBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
    // </editor-fold>

    // <editor-fold desc="INTENT">
    private int getChecklistId() {
        // Returns -1 when the extra is missing, and that -1 is passed on to the controllers
        // unchanged.
        return getIntent().getIntExtra("checklist_id", -1);
    }
    // </editor-fold>

    // <editor-fold desc="ArrayList">

    private void setTodayWorkLog(int checklistId) {

        Calendar calendar = Calendar.getInstance();
        // Formatting the current time as a day string and parsing it back with DateUtil drops the
        // time of day. For example, 14:30 today becomes today's 00:00 as an epoch value in
        // milliseconds.
        String startDateStr = DateUtil.convertLongToStringDate(calendar.getTime().getTime(), "dd/MM/yyyy");
        long startDate = DateUtil.convertStringToEpoch(startDateStr, "dd/MM/yyyy");

        calendar.setTime(new Date(startDate));
        // Adding one calendar day instead of a fixed 86,400,000 ms keeps the end at the next
        // midnight on the clock, even on days that are 23 or 25 hours long.
        calendar.add(Calendar.DATE, 1);
        // Subtracting 1 ms makes the window end at 23:59:59.999, so an entry stamped exactly at
        // the next midnight belongs to tomorrow.
        long endDate = calendar.getTime().getTime() - 1;

        // Cleared and refilled instead of replaced, so the adapter and click handler keep seeing
        // the current entries.
        todayWorkLog.clear();
        todayWorkLog.addAll(workLogController.getWorkLogByChecklistIdAndBetweenStartDateAndEndDate(
                checklistId, startDate, endDate));

    }
    // </editor-fold>

    // <editor-fold desc="ADAPTER">
    private void initTaskCheckerAdapter() {
        checklistCheckerAdapter = new ChecklistCheckerAdapter(this, todayWorkLog);
    }
    // </editor-fold>

    // <editor-fold desc="LISTVIEW">
    private void initListViewComp() {
        ListView listViewTaskList = findViewById(R.id.listViewWorkLog);
        listViewTaskList.setAdapter(checklistCheckerAdapter);
        listViewTaskList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes `todayWorkLog`, the list the adapter was built on.
                int workLogId = todayWorkLog.get(position).getId();
                goToWorkLogLoggerActivity(workLogId);
            }
        });
    }
    // </editor-fold>

    // <editor-fold desc="UI">

    private void initChecklistOverviewComp() {
        checklistOverviewComp = findViewById(R.id.checklistOverviewComp);
    }

    // </editor-fold>

    private void setChecklistOverviewDisplay (Checklist checklist) {
        checklistOverviewComp.setChecklistOverviewDisplay(checklist);
    }



    private void setNumberOfCompletedTaskDisplay() {
        // The total is the number of today's work-log entries for this checklist, not the number
        // of tasks defined on it.
        int totalTasks = todayWorkLog.size();
        int completedTasks = getTotalCompletedTask();
        checklistOverviewComp.setNumberOfCompletedTaskDisplay(totalTasks, completedTasks);
    }

    private int getTotalCompletedTask() {
        // For example, 5 entries of which 3 report isDone() give a count of 3, so the overview
        // receives 5 and 3.
        int counter = 0;

        for (WorkLog log : todayWorkLog) {
            if (log.isDone()) {
                counter++;
            }
        }
        return counter;
    }

    // <editor-fold desc="IMPLEMENTED METHODS">
    @Override
    public void goToWorkLogLoggerActivity(int workLogId) {
        // Used by row taps, and also reachable through the ChecklistCheckerActions interface this
        // activity implements.
        Intent intent = new Intent(ChecklistCheckerActivity.this, WorkLogLoggerActivity.class);
        intent.putExtra("work_log_id", workLogId);
        startActivity(intent);
    }
    // </editor-fold>

    // <editor-fold desc="ON RESUME">
    @Override
    protected void onResume() {
        int checklistId = getChecklistId();

        // The reload has to come first, because the adapter notification and the completed count
        // both read the refreshed `todayWorkLog`.
        setTodayWorkLog(checklistId);
        checklistCheckerAdapter.notifyDataSetChanged();
        setNumberOfCompletedTaskDisplay();
        super.onResume();
    }
    // </editor-fold>
}
