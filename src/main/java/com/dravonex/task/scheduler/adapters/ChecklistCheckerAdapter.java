/*
 * Shows a list of WorkLog entries as checklist_checker_list_item rows, one task per row. For each
 * row the task is reloaded by id through TaskController, and its name, mandatory flag and
 * temperature-required flag are shown next to the log's done state. DisplayUtil supplies the
 * priority and status images, while the temperature icon is only shown or hidden. The image and
 * label fields are shared and are re-pointed at the current row on every getView call.
 */
package com.dravonex.task.scheduler.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravonex.task.scheduler.R;
import com.dravonex.task.scheduler.database.controller.TaskController;
import com.dravonex.task.scheduler.domains.Task;
import com.dravonex.task.scheduler.domains.WorkLog;
import com.dravonex.task.scheduler.utils.DisplayUtil;

import java.util.ArrayList;

public class ChecklistCheckerAdapter extends ArrayAdapter<WorkLog> {
    private final Context context;
    private final ArrayList<WorkLog> workLogs;

    private final TaskController taskController;

    private TextView lblTaskNameDisplay;
    private ImageView imgVwTempReqDisplay, imgVwPriorityDisplay, imgVwLogStatus;

    public ChecklistCheckerAdapter(Context context, ArrayList<WorkLog> workLogs) {
        super(context, 0, workLogs);

        this.context = context;
        this.workLogs = workLogs;

        this.taskController = new TaskController(this.context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is. Only when the list has none is a new row inflated, with
        // attachToRoot false because the ListView adds the row itself.
        if(convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.checklist_checker_list_item, parent, false);
        }

        initTextViewComp(convertView);
        initImageViewComp(convertView);

        setTaskItemDisplay(position);

        return convertView;
    }

    private void initTextViewComp(View view) {
        lblTaskNameDisplay = view.findViewById(R.id.lblTaskNameDisplay);
    }

    private void initImageViewComp(View view) {
        imgVwTempReqDisplay = view.findViewById(R.id.imgVwTempReqDisplay);
        imgVwPriorityDisplay = view.findViewById(R.id.imgVwPriorityDisplay);
        imgVwLogStatus = view.findViewById(R.id.imgVwLogStatus);
    }

    private void setTaskItemDisplay(int pos) {
        // Only the task id is taken from the log's task. The name and flags come from the task
        // reloaded through taskController, so the row follows the stored task.
        int taskId = workLogs.get(pos).getTask().getId();

        Task task = taskController.getTask(taskId);
        WorkLog log = workLogs.get(pos);

        boolean isMandatory = task.isIs_mandatory();
        boolean isTempReq = task.isIs_temp_required();
        boolean isDone = log.isDone();

        String taskName = task.getName();

        Drawable priorityDrawable = DisplayUtil.getPriorityDrawable(this.context, isMandatory);
        Drawable statusDrawable = DisplayUtil.getLogStatusDrawable(this.context, isDone);

        setPriorityImageDrawable(priorityDrawable);
        setTempRequiredImageVisibility(isTempReq);
        setStatusImageDrawable(statusDrawable);

        lblTaskNameDisplay.setText(taskName);
    }

    private void setPriorityImageDrawable(Drawable drawable) {
        imgVwPriorityDisplay.setImageDrawable(drawable);
    }

    private void setTempRequiredImageVisibility(boolean isTempRequired) {
        // Both branches are needed because rows are recycled: a row that last showed a temperature
        // task would otherwise keep its icon visible.
        if(isTempRequired) {
            imgVwTempReqDisplay.setVisibility(View.VISIBLE);
        } else {
            imgVwTempReqDisplay.setVisibility(View.GONE);
        }
    }

    private void setStatusImageDrawable(Drawable drawable) {
        imgVwLogStatus.setImageDrawable(drawable);
    }
}
