/*
 * Screen for choosing which checklists are scheduled on a day picked from a horizontal calendar.
 * Every checklist is loaded once into a list shared with ChecklistManagerAdapter, and each item's
 * selected flag marks whether it is scheduled on the day shown. Changing the day clears all flags,
 * then re-ticks the checklists found in the database for the new window. The manage button
 * replaces that day's schedule with the ticked checklists, and the clear button deletes it. Both
 * buttons read the window from the calendar component, not from the one computed in onCreate.
 */
package com.dravonex.task.scheduler.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dravonex.task.scheduler.R;
import com.dravonex.task.scheduler.adapters.ChecklistManagerAdapter;
import com.dravonex.task.scheduler.components.HorizontalDailyCalendarComp;
import com.dravonex.task.scheduler.components.ToolBarComp;
import com.dravonex.task.scheduler.database.controller.CheckListController;
import com.dravonex.task.scheduler.database.controller.ScheduledChecklistController;
import com.dravonex.task.scheduler.domains.Checklist;
import com.dravonex.task.scheduler.domains.ScheduledChecklist;
import com.dravonex.task.scheduler.domains.WorkLog;
import com.dravonex.task.scheduler.interfaces.ChecklistManagerActions;
import com.dravonex.task.scheduler.utils.DateUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class ScheduleManagerActivity extends AppCompatActivity implements ChecklistManagerActions {

    private final static String TAG = "CHECKLIST_MANAGER";

    private final CheckListController checkListController = new CheckListController(this);
    private final ScheduledChecklistController scheduledChecklistController = new ScheduledChecklistController(this);

    private ChecklistManagerAdapter adapter;

    private HorizontalDailyCalendarComp horizontalDailyCalendarComp;
    private LinearLayout layoutBtnManage;

    private ArrayList<WorkLog> workLogs = new ArrayList<>();
    /**
     * The adapter shares this list, and selection is kept on each Checklist's selected flag rather
     * than in a separate set.
     */
    private ArrayList<Checklist> checklists = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checklist_manager);
        initToolBarComp();
        // initChecklist replaces the checklists field, so it must run before initChecklistAdapter;
        // otherwise the adapter would keep the original empty list.
        initChecklist();
        initLayoutComp();
        initHorizontalCalendar();
        initChecklistAdapter();
        initListViewComp();

        // Today's window: start is today's midnight, found by formatting and parsing with a
        // date-only pattern, and end is the next day's start.
        Calendar calendar = Calendar.getInstance();
        String startDateStr = DateUtil.convertLongToStringDate(calendar.getTime().getTime(), "dd/MM/yyyy");
        long startDate = DateUtil.convertStringToEpoch(startDateStr, "dd/MM/yyyy");

        calendar.setTime(new Date(startDate));
        calendar.add(Calendar.DAY_OF_MONTH, 1);

        long endDate = calendar.getTime().getTime();

        // Flags are cleared before marking because the marking step only ever sets flags to true.
        unTickAllChecklist();
        getScheduledChecklistBetweenStartAndEndDateAndDisplay(startDate, endDate);
    }


    private void initToolBarComp() {
        ToolBarComp toolBarComp = findViewById(R.id.toolbarComp);
        toolBarComp.setImageViewVisibility(false);
        toolBarComp.setTitleDisplay((String) getText(R.string.app_name));
        setSupportActionBar(toolBarComp.getToolbar());

        String title = "Schedule Manager";
        TextView lblToolbarTitle = findViewById(R.id.lblToolbarTitle);
        lblToolbarTitle.setText(title);

        ImageView imgVwBack = findViewById(R.id.imgVwBack);
        imgVwBack.setVisibility(View.VISIBLE);
        imgVwBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initHorizontalCalendar() {
        horizontalDailyCalendarComp = findViewById(R.id.horizontalDailyCalendarComp);
        horizontalDailyCalendarComp.setOnDateSelected(new HorizontalDailyCalendarComp.OnDateSelected() {
            @Override
            public void onDateSelected(long startDate, long endDate) {
                unTickAllChecklist();
                getScheduledChecklistBetweenStartAndEndDateAndDisplay(startDate, endDate);
            }
        });
    }


    private void initChecklistAdapter() {
        adapter = new ChecklistManagerAdapter(ScheduleManagerActivity.this, checklists);

        adapter.setOnChecklistSelected(new ChecklistManagerAdapter.OnChecklistSelected() {
            @Override
            public void onChecklistSelected(int pos, boolean isSelected) {
                // pos indexes checklists, the same list the adapter shows. getSelectedChecklist
                // later reads this flag when the manage button is pressed.
                checklists.get(pos).setSelected(isSelected);
                adapter.notifyDataSetChanged();
            }
        });

    }

    private void initChecklist() {
        checklists = checkListController.getCheckLists("");
    }

    private void initLayoutComp() {
        layoutBtnManage = findViewById(R.id.layoutBtnManage);
        layoutBtnManage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deleting the day's rows before inserting makes the button replace the schedule
                // rather than add to it: unticked checklists drop out and ticked ones are written
                // fresh.
                clearScheduledChecklists();

                ArrayList<ScheduledChecklist> scheduledChecklistTobeInserted = getTobeInsertedScheduledChecklist();
                insertScheduledChecklists(scheduledChecklistTobeInserted);

                Toast.makeText(ScheduleManagerActivity.this, "Schedule has been updated", Toast.LENGTH_SHORT ).show();
            }
        });


        LinearLayout layoutBtnClear = findViewById(R.id.layoutBtnClear);
        layoutBtnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Also unticks every checklist in memory, so the list matches the emptied schedule
                // without a reload.
                clearScheduledChecklists();
                unTickAllChecklist();
                adapter.notifyDataSetChanged();

                Toast.makeText(ScheduleManagerActivity.this, "Schedule has been updated", Toast.LENGTH_SHORT ).show();
            }
        });

    }

    private ArrayList<ScheduledChecklist> getTobeInsertedScheduledChecklist() {
        // Only the calendar date comes from the selected day; each checklist's start time supplies
        // its HH:mm.
        String selectedDateStr = DateUtil.convertLongToStringDate(horizontalDailyCalendarComp.getStartDate(), "dd/MM/yyyy");

        ArrayList<Checklist> selectedChecklist = getSelectedChecklist();

        ArrayList<ScheduledChecklist> scheduledChecklistTobeInserted = new ArrayList<>();

        for(Checklist checklist : selectedChecklist) {
            String startTime = DateUtil.convertLongToStringDate(checklist.getStartTime(),"HH:mm");
            // For example, a checklist whose start time is 08:30 is scheduled at 08:30 on the
            // selected day, whatever day its stored start time fell on.
            long scheduledDate = DateUtil.convertStringToEpochUsingPattern(selectedDateStr + " " + startTime, "dd/MM/yyyy HH:mm");

            ScheduledChecklist scheduledChecklist = new ScheduledChecklist(scheduledDate, checklist);
            scheduledChecklistTobeInserted.add(scheduledChecklist);
        }

        return scheduledChecklistTobeInserted;
    }



    private void initListViewComp() {
        ListView lstVwChecklistManager = findViewById(R.id.lstVwChecklistManager);
        lstVwChecklistManager.setAdapter(adapter);

    }

    /**
     * Matches scheduled rows against loaded checklists by id in a nested loop. A scheduled
     * checklist whose id is not in the loaded list is ignored, and no flag is ever cleared here.
     */
    private void getScheduledChecklistBetweenStartAndEndDateAndDisplay(long startDate, long endDate){

        ArrayList<ScheduledChecklist> scheduledChecklists = scheduledChecklistController.getScheduledChecklistBetweenStartDateAndEndDate(startDate, endDate);
        for(ScheduledChecklist scheduledChecklist : scheduledChecklists) {
            for(Checklist checklist : this.checklists) {
                boolean isChecklistInLogs = (scheduledChecklist.getChecklist().getId() == checklist.getId());
                if(isChecklistInLogs) checklist.setSelected(true);
            }
        }

        adapter.notifyDataSetChanged();
    }

    private void unTickAllChecklist() {
        for(Checklist checklist : this.checklists) {
            checklist.setSelected(false);
        }
    }

    /**
     * Keeps list order. If nothing is ticked the result is empty, so the manage button then only
     * deletes.
     */
    private ArrayList<Checklist> getSelectedChecklist(){
        ArrayList<Checklist> selectedChecklists = new ArrayList<>();
        for(Checklist checklist : checklists) {
            if(checklist.isSelected()) selectedChecklists.add(checklist);
        }

        return selectedChecklists;
    }


    @Override
    public void insertScheduledChecklists(ArrayList<ScheduledChecklist> scheduledChecklists) {
        // Makes one controller insert per scheduled checklist, in list order.
        for(ScheduledChecklist scheduledChecklist : scheduledChecklists) {
            scheduledChecklistController.insert(scheduledChecklist);
        }

    }

    @Override
    public void clearScheduledChecklists() {
        // The window comes from the calendar component, so it follows the most recently selected
        // day.
        long startDate = horizontalDailyCalendarComp.getStartDate();
        long endDate = horizontalDailyCalendarComp.getEndDate();


        Log.i(TAG, "START DATE: " + DateUtil.convertLongToStringDate(startDate, "dd/MM/yyyy HH:mm"));
        Log.i(TAG, "END DATE: " + DateUtil.convertLongToStringDate(endDate, "dd/MM/yyyy HH:mm"));

        scheduledChecklistController.deleteScheduleChecklistBetweenStartDateAndEndDate(startDate, endDate);

    }

}
