/*
 * Compound view that shows a task's name, description, priority icon and temp-required icon. The
 * constructor inflates the layout and then caches the child views. After that, displayTask can be
 * called any number of times to refill them from a Task. Each call overwrites every shown field,
 * so nothing from an earlier task remains.
 */
package com.dravonex.task.scheduler.components;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravonex.task.scheduler.R;
import com.dravonex.task.scheduler.domains.Task;
import com.dravonex.task.scheduler.utils.DisplayUtil;

public class TaskOverviewComp extends LinearLayout {
    private final Context context;

    private TextView lblTaskName;
    private TextView lblTaskDesc;

    private ImageView imgVwTempReq;
    private ImageView imgVwPriority;

    public TaskOverviewComp(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initLayoutInflater();
        initTextViewComp();
        initImageViewComp();
    }

    private void initLayoutInflater() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.comp_task_overview, this);
    }

    private void initTextViewComp() {
        lblTaskName = findViewById(R.id.lblTaskName);
        lblTaskDesc = findViewById(R.id.lblTaskDesc);
    }

    private void initImageViewComp() {
        imgVwTempReq = findViewById(R.id.imgVwTempReq);
        imgVwPriority  = findViewById(R.id.imgVwPriority);
    }

    /**
     * The priority icon is picked by DisplayUtil from the mandatory flag. The temp-required icon
     * is shown only when that flag is set.
     */
    public void displayTask(Task task) {
        String taskName = task.getName();
        String taskDesc = task.getDescription();

        priorityDisplay(task.isIs_mandatory());
        tempRequiredDisplay(task.isIs_temp_required());
        lblTaskName.setText(taskName);
        lblTaskDesc.setText(taskDesc);
    }

    private void priorityDisplay(boolean isPriority) {
        Drawable drawable = DisplayUtil.getPriorityDrawable(this.context, isPriority);
        imgVwPriority.setImageDrawable(drawable);
    }

    /**
     * GONE frees the icon's space in the layout, and VISIBLE restores it when a later task has the
     * flag.
     */
    private void tempRequiredDisplay(boolean isTempRequired) {
        if (isTempRequired) {
            imgVwTempReq.setVisibility(VISIBLE);
        } else {
            imgVwTempReq.setVisibility(GONE);
        }
    }
}
