/*
 * Shows each ScheduledChecklist as a listview_work_log row with the checklist's name, its
 * start-end time and a completed/total task count. The checklist is reloaded by id from
 * CheckListController, and the total comes from ChecklistTaskController. The completed figure
 * counts done WorkLog entries for that checklist between startDate and endDate. All rows share
 * that date range, so changing it through the setters affects every row bound afterwards.
 */
package com.dravonex.task.scheduler.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dravonex.task.scheduler.R;
import com.dravonex.task.scheduler.database.controller.CheckListController;
import com.dravonex.task.scheduler.database.controller.ChecklistTaskController;
import com.dravonex.task.scheduler.database.controller.WorkLogController;
import com.dravonex.task.scheduler.domains.Checklist;
import com.dravonex.task.scheduler.domains.ChecklistTask;
import com.dravonex.task.scheduler.domains.ScheduledChecklist;
import com.dravonex.task.scheduler.domains.WorkLog;
import com.dravonex.task.scheduler.utils.DateUtil;

import java.util.ArrayList;

public class ScheduledOverviewAdapter extends ArrayAdapter<ScheduledChecklist> {
    private final Context context;
    private final ArrayList<ScheduledChecklist> scheduledChecklists;
    private TextView lblChecklistName, lblTime, lblNumberOfTasks;

    private final CheckListController checklistController;
    private final ChecklistTaskController checklistTaskController;
    private final WorkLogController workLogController;

    // FILTER BY DATE FIELDS
    private long startDate, endDate;

    public ScheduledOverviewAdapter(Context context, ArrayList<ScheduledChecklist> scheduledChecklists, long startDate, long endDate) {
        super(context, 0, scheduledChecklists);
        this.context = context;
        this.scheduledChecklists = scheduledChecklists;

        this.checklistController = new CheckListController(this.context);
        this.checklistTaskController = new ChecklistTaskController(this.context);
        this.workLogController = new WorkLogController(this.context);

        // FILTER DATES
        this.startDate = startDate;
        this.endDate = endDate;
    }

    /**
     * This constructor leaves startDate and endDate at their default of 0, so the range should be
     * set through the setters before rows are drawn if the completed counts matter.
     */
    public ScheduledOverviewAdapter(Context context, ArrayList<ScheduledChecklist> scheduledChecklists) {
        super(context, 0, scheduledChecklists);
        this.context = context;
        this.scheduledChecklists = scheduledChecklists;

        this.checklistController = new CheckListController(this.context);
        this.checklistTaskController = new ChecklistTaskController(this.context);
        this.workLogController = new WorkLogController(this.context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.listview_work_log, parent, false);
        }

        initTextViewComp(convertView);

        ScheduledChecklist toBeDisplayed = scheduledChecklists.get(position);

        setScheduledChecklistDisplay(toBeDisplayed);

        return convertView;
    }

    private void initTextViewComp(View view) {
        lblChecklistName = view.findViewById(R.id.lblChecklistName);
        lblTime = view.findViewById(R.id.lblTime);
        lblNumberOfTasks = view.findViewById(R.id.lblNumberOfTasks);
    }

    private void setScheduledChecklistDisplay(ScheduledChecklist scheduledChecklist) {
        // Only the id is taken from the scheduled item; the name and times come from the checklist
        // reloaded through checklistController.
        int checklistId = scheduledChecklist.getChecklist().getId();

        Checklist currChecklist = checklistController.getCheckList(checklistId);

        // Both times are formatted as hours and minutes and joined, so a checklist running from
        // 08:00 to 09:30 shows "08:00 - 09:30".
        String startTime = DateUtil.convertLongToStringDate(currChecklist.getStartTime(), "HH:mm");
        String endTime = DateUtil.convertLongToStringDate(currChecklist.getEndTime(), "HH:mm");

        String time = startTime + " - " + endTime;

        String checkListName = currChecklist.getName();

        setTaskAndCompletedTaskDisplayUsingChecklistId(checklistId);

        lblChecklistName.setText(checkListName);
        lblTime.setText(time);
    }

    private void setTaskAndCompletedTaskDisplayUsingChecklistId(int checklistId) {
        // The completed count comes first, then the total: with 5 linked tasks and 2 done work
        // logs in range the label reads "2/5".
        String numberOfTaskStr = getCompletedTaskUsingChecklistId(checklistId) + "/" + getNumberOfTaskUsingChecklistId(checklistId);

        lblNumberOfTasks.setText(numberOfTaskStr);
    }

    private int getNumberOfTaskUsingChecklistId(int checklistId) {
        ArrayList<ChecklistTask> tasks = checklistTaskController.getTasks(checklistId);

        int numberOfTask = 0;
        // A null task list counts as zero tasks.
        if(tasks != null) {
            numberOfTask = tasks.size();
        }

        return numberOfTask;
    }

    /**
     * Changing the range does not redraw any rows by itself; it takes effect the next time getView
     * runs.
     */
    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    private int getCompletedTaskUsingChecklistId(int checkListId) {
        ArrayList<WorkLog> workLogs = workLogController.getWorkLogByChecklistIdAndBetweenStartDateAndEndDate(checkListId, startDate, endDate);

        int totalCompletedTask = 0;

        // Done work logs are counted, not distinct tasks, so two done logs in range add 2.
        for (WorkLog workLog : workLogs) {
            if(workLog.isDone()) {
                ++totalCompletedTask;
            }
        }

        return totalCompletedTask;
    }

}
