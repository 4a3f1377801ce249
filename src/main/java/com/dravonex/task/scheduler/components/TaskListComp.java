/*
 * Compound view showing one task as a list row, with its name, a priority icon and a temp-required
 * icon. Built with a Task, it inflates the row layout, looks up the children and fills them from
 * the task, in that order. The XML constructor only inflates the layout. The priority icon comes
 * from DisplayUtil, and the temp-required icon is shown or removed from the layout according to
 * the task's flag.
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

public class TaskListComp extends LinearLayout {
    private Context context;
    private TextView lblTaskNameDisplay;
    private ImageView imgVwPriorityDisplay;
    private ImageView imgVwTempReqDisplay;

    /**
     * Passes a null AttributeSet to the super constructor because no XML is involved. The children
     * must be found before displayTask writes to them.
     */
    public TaskListComp(Context context, Task task) {
        super(context, null);
        this.context = context;
        init(context);
        initImageViewComp();
        initTextViewComp();
        displayTask(task);
    }

    public TaskListComp(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.comp_task_list, this);
    }


    private void initImageViewComp() {
        imgVwPriorityDisplay = findViewById(R.id.imgVwPriorityDisplay);
        imgVwTempReqDisplay  = findViewById(R.id.imgVwTempReqDisplay);
    }

    private void initTextViewComp() {
        lblTaskNameDisplay = findViewById(R.id.lblTaskNameDisplay);
    }

    private void displayTask(Task task) {
        priorityDisplay(task.isIs_mandatory());
        tempRequiredDisplay(task.isIs_temp_required());
        this.lblTaskNameDisplay.setText(task.getName());
    }

    private void priorityDisplay(boolean isPriority) {
        Drawable drawable = DisplayUtil.getPriorityDrawable(this.context, isPriority);
        imgVwPriorityDisplay.setImageDrawable(drawable);
    }

    /**
     * Uses GONE rather than INVISIBLE, so a row without the flag gives up the icon's space.
     */
    private void tempRequiredDisplay(boolean isTempRequired) {
        if (isTempRequired) {
            imgVwTempReqDisplay.setVisibility(VISIBLE);
        } else {
            imgVwTempReqDisplay.setVisibility(GONE);
        }
    }
}
