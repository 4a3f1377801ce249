/*
 * Lists tasks as listview_select_task rows with a priority icon, a temperature-required icon, the
 * name and a checkbox image. Tapping the checkbox sends the row position and the inverse of the
 * task's isSelected flag to the OnTaskSelected listener. The adapter does not change the flag, so
 * the checkbox image changes only after the caller updates the task and the row is bound again.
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

public class SelectTaskAdapter extends ArrayAdapter<Task> {
    private Context context;
    private ArrayList<Task> tasks;

    private ImageView imgVwPriorityDisplay, imgVwTempReqDisplay, imgVwCheckbox;
    private TextView lblTaskNameDisplay;

    private OnTaskSelected onTaskSelected;

    public SelectTaskAdapter(Context context, ArrayList<Task> tasks) {
        super(context, 0, tasks);

        this.context = context;
        this.tasks = tasks;
    }

    /**
     * Has to be set before a checkbox is tapped, because the click handler calls it with no null
     * check.
     */
    public void setOnTaskSelected(OnTaskSelected onTaskSelected) {
        this.onTaskSelected = onTaskSelected;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.listview_select_task, parent, false);
        }

        initialiseComponents(convertView, position);

        displayTask(tasks.get(position));

        return convertView;
    }

    private void initialiseComponents(View view, int position) {
        imgVwPriorityDisplay = view.findViewById(R.id.imgVwPriorityDisplay);
        lblTaskNameDisplay = view.findViewById(R.id.lblTaskNameDisplay);
        imgVwTempReqDisplay = view.findViewById(R.id.imgVwTempReqDisplay);
        imgVwCheckbox = view.findViewById(R.id.imgVwCheckbox);

        // A new listener replaces the old one on every bind, so a recycled row reports the
        // position it shows now.
        imgVwCheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onTaskSelected.onTaskSelected(position, !tasks.get(position).isSelected());
            }
        });
    }

    private void displayTask(Task task) {
        priorityDisplay(task.isIs_mandatory());
        tempRequiredDisplay(task.isIs_temp_required());

        lblTaskNameDisplay.setText(task.getName());

        // Drawn from the task's own isSelected flag, which is why a tap alone leaves the image
        // unchanged.
        checkBoxDisplay(task.isSelected());
    }

    private void checkBoxDisplay(boolean isSelected) {
        Drawable drawable = DisplayUtil.getCheckDrawable(this.context, isSelected);
        this.imgVwCheckbox.setImageDrawable(drawable);
    }

    private void priorityDisplay(boolean isPriority) {
        Drawable drawable = DisplayUtil.getPriorityDrawable(this.context, isPriority);
        this.imgVwPriorityDisplay.setImageDrawable(drawable);
    }

    private void tempRequiredDisplay(boolean isTempRequired) {
        // Visibility is set in both branches because a recycled row could still carry the state of
        // the task it showed before.
        if(isTempRequired) {
            imgVwTempReqDisplay.setVisibility(View.VISIBLE);
        }
        else {
            imgVwTempReqDisplay.setVisibility(View.GONE);
        }
    }

    public interface OnTaskSelected {
        void onTaskSelected(int position, boolean isSelected);
    }
}
