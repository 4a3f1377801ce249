/*
 * Displays tasks read-only as listview_task rows with a priority icon from DisplayUtil, a
 * temperature-required icon that is shown or hidden, and the task name. getView reuses or inflates
 * a row, re-points the shared view fields at it, then fills them from the task at that position.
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
import com.dravonex.task.scheduler.domains.Task;
import com.dravonex.task.scheduler.utils.DisplayUtil;

import java.util.ArrayList;

public class TaskAdapter extends ArrayAdapter<Task> {
    private Context context;
    private ArrayList<Task> tasks;

    private ImageView imgVwPriorityDisplay, imgVwTempReqDisplay;
    private TextView lblTaskNameDisplay;

    /**
     * The same list is given to super, which sizes the list through getCount, and kept in tasks,
     * which getView reads.
     */
    public TaskAdapter(Context context, ArrayList<Task> tasks) {
        super(context, 0, tasks);

        this.context = context;
        this.tasks = tasks;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.listview_task, parent, false);
        }

        initialiseComponents(convertView);

        displayTask(tasks.get(position));

        return convertView;
    }

    private void initialiseComponents(View view) {
        imgVwPriorityDisplay = view.findViewById(R.id.imgVwPriorityDisplay);
        lblTaskNameDisplay = view.findViewById(R.id.lblTaskNameDisplay);
        imgVwTempReqDisplay = view.findViewById(R.id.imgVwTempReqDisplay);
    }

    private void displayTask(Task task) {
        priorityDisplay(task.isIs_mandatory());
        tempRequiredDisplay(task.isIs_temp_required());

        lblTaskNameDisplay.setText(task.getName());
    }

    private void priorityDisplay(boolean isPriority) {
        // DisplayUtil picks the drawable for mandatory or optional tasks from the flag.
        Drawable drawable = DisplayUtil.getPriorityDrawable(this.context, isPriority);
        this.imgVwPriorityDisplay.setImageDrawable(drawable);
    }

    private void tempRequiredDisplay(boolean isTempRequired) {
        // Both states are set explicitly so a recycled row never keeps the icon of a previous
        // task.
        if(isTempRequired) {
            imgVwTempReqDisplay.setVisibility(View.VISIBLE);
        }
        else {
            imgVwTempReqDisplay.setVisibility(View.GONE);
        }
    }
}
