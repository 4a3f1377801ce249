/*
 * Shows the scheduled checklists that fall within one day, starting with today and updated
 * whenever a day is picked in either of two date pickers. Both pickers end in
 * getScheduledChecklistBetweenStartAndEndDateAndDisplay with a start and an end time in
 * milliseconds. That method queries ScheduledChecklistController, refills the list that the
 * adapter was built with, and passes the same bounds to the adapter. The init calls in onCreate
 * must run before today's query, because that query uses the adapter.
 */
package com.dravonex.task.scheduler.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dravonex.task.scheduler.R;
import com.dravonex.task.scheduler.adapters.ScheduledOverviewAdapter;
import com.dravonex.task.scheduler.components.HorizontalDailyCalendarComp;
import com.dravonex.task.scheduler.components.ToolBarComp;
import com.dravonex.task.scheduler.database.controller.ScheduledChecklistController;
import com.dravonex.task.scheduler.domains.ScheduledChecklist;
import com.dravonex.task.scheduler.interfaces.WorkLogActions;
import com.dravonex.task.scheduler.utils.DateUtil;

import devs.mulham.horizontalcalendar.HorizontalCalendar;
import devs.mulham.horizontalcalendar.utils.HorizontalCalendarListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Implementing WorkLogActions lets code that holds this activity through that interface open the
 * schedule manager screen.
 */
public class ScheduleOverviewActivity extends AppCompatActivity implements WorkLogActions {

    /**
     * Log tag for the dates logged when the daily calendar component reports a selection.
     */
    private static final String TAG = "WORK_LOG";

    //COMPONENTS
    private HorizontalCalendar calendarView;
    /**
     * A second date picker that computes its own start and end bounds, whereas the bounds for
     * calendarView are worked out here from a single day.
     */
    private HorizontalDailyCalendarComp horizontalDailyCalendarComp;

    //ADAPTER
    private ScheduledOverviewAdapter scheduledOverviewAdapter;

    //CONTROLLER
    private final ScheduledChecklistController scheduledChecklistController;

    //COLLECTIONS
    private final ArrayList<ScheduledChecklist> scheduledChecklists;

    /**
     * The controller and the list are created at construction, before onCreate runs, so the
     * adapter and every later query share this one final list instance.
     */
    public ScheduleOverviewActivity() {
        scheduledChecklistController = new ScheduledChecklistController(this);
        scheduledChecklists = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_log);

        /*Load Arrangements*/
        initToolBarComp();
        initLayoutComp();
        initHorizontalCalendar();
        // The adapter must exist before the query at the end of onCreate, which sets its bounds
        // and calls notifyDataSetChanged on it.
        initScheduledOverviewAdapter();
        initListViewComp();

        /*Go To Today*/
        Calendar calendar = Calendar.getInstance();
        // Formatting the current time with a date-only pattern and parsing it back drops the time
        // of day, leaving the first millisecond of today.
        String convertedTodayStartDate = DateUtil.convertLongToStringDate(calendar.getTime().getTime(), "dd/MM/yyyy");
        long todayStartDate = DateUtil.convertStringToEpoch(convertedTodayStartDate, "dd/MM/yyyy");
        calendar.setTime(new Date(todayStartDate));
        // Adding one calendar day and subtracting one millisecond gives the last millisecond of
        // today: a start of 00:00:00.000 yields an end of 23:59:59.999 on the same day.
        calendar.add(Calendar.DATE, 1);
        long todayEndDate = (calendar.getTime().getTime()) - 1;
        getScheduledChecklistBetweenStartAndEndDateAndDisplay(todayStartDate, todayEndDate);
    }

    //INITIALIZATION
    private void initToolBarComp(){
        ToolBarComp toolBarComp = findViewById(R.id.toolbarComp);
        toolBarComp.setImageViewVisibility(false);
        toolBarComp.setTitleDisplay((String) getText(R.string.app_name));
        setSupportActionBar(toolBarComp.getToolbar());

        /*CONFIGURATION*/
        String title = "Schedule Overview";
        TextView lblToolbarTitle = findViewById(R.id.lblToolbarTitle);
        lblToolbarTitle.setText(title);
        ImageView imgVwBack = findViewById(R.id.imgVwBack);
        imgVwBack.setVisibility(View.VISIBLE);
        imgVwBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back icon acts like the system back button and leaves this screen.
                onBackPressed();
            }
        });
    }

    private void initLayoutComp() {

    }

    private void initHorizontalCalendar(){
        /* end after 1 year from now */
        Calendar endDate = Calendar.getInstance();
        endDate.add(Calendar.YEAR, 1);

        /* starts 1 year before now */
        Calendar startDate = Calendar.getInstance();
        startDate.add(Calendar.YEAR, -1);

        // The picker covers one year before now to one year after now and shows five dates at a
        // time.
        calendarView = new HorizontalCalendar.Builder(this, R.id.calendarView)
                .range(startDate, endDate)
                .datesNumberOnScreen(5)
                .build();

        calendarView.setCalendarListener(new HorizontalCalendarListener() {
            @Override
            public void onDateSelected(Calendar date, int position) {
                // The start is read before date is moved forward a day, so these lines must stay
                // in this order. The end is one millisecond before the next day, the same rule
                // used in onCreate.
                long startDate = date.getTime().getTime();
                date.add(Calendar.DATE, 1);
                long endDate = (date.getTime().getTime()) - 1;
                getScheduledChecklistBetweenStartAndEndDateAndDisplay(startDate, endDate);
            }
        });

        /*HORIZONTAL DAILY CALENDAR*/
        horizontalDailyCalendarComp = findViewById(R.id.horizontalDailyCalendarComp);
        horizontalDailyCalendarComp.setOnDateSelected(new HorizontalDailyCalendarComp.OnDateSelected() {
            @Override
            public void onDateSelected(long startDate, long endDate) {
                // Both bounds are logged in dd/MM/yyyy form, so a range that ends within its start
                // day logs the same date twice.
                Log.i(TAG, DateUtil.convertLongToStringDate(startDate, "dd/MM/yyyy"));
                Log.i(TAG, DateUtil.convertLongToStringDate(endDate, "dd/MM/yyyy"));
                getScheduledChecklistBetweenStartAndEndDateAndDisplay(startDate, endDate);
            }
        });
    }

    private void initScheduledOverviewAdapter(){
        scheduledOverviewAdapter = new ScheduledOverviewAdapter(this, scheduledChecklists);
    }

    private void initListViewComp(){
        ListView lstVwWorkLogList = findViewById(R.id.lstVwWorkLogList);
        lstVwWorkLogList.setAdapter(scheduledOverviewAdapter);
        lstVwWorkLogList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }

    //SETUP METHOD
    private void getScheduledChecklistBetweenStartAndEndDateAndDisplay(long startDate, long endDate){
        // The list is cleared and refilled in place rather than replaced. The adapter sees the new
        // rows only after notifyDataSetChanged.
        scheduledChecklists.clear();
        ArrayList<ScheduledChecklist> scheduledWork = scheduledChecklistController.getScheduledChecklistBetweenStartDateAndEndDate(startDate, endDate);
        scheduledChecklists.addAll(scheduledWork);
        // The adapter receives the same bounds that were used for the query.
        scheduledOverviewAdapter.setStartDate(startDate);
        scheduledOverviewAdapter.setEndDate(endDate);
        scheduledOverviewAdapter.notifyDataSetChanged();
    }

    //INTERFACE METHODS(WorkLogActions)
    @Override
    public void goToScheduleManagerActivity() {
        // Opens ScheduleManagerActivity on top of this screen, which stays in the back stack.
        Intent intent = new Intent(this, ScheduleManagerActivity.class);
        startActivity(intent);
    }
}
