/*
 * Compound view that inflates the checklist overview layout into itself and then caches its three
 * labels, so inflation has to happen before the lookups run. Hosts fill it through two independent
 * setters: one copies a checklist's name and description, the other writes the completed-to-total
 * count.
 */
package com.dravonex.task.scheduler.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dravonex.task.scheduler.R;
import com.dravonex.task.scheduler.domains.Checklist;

public class ChecklistOverviewComp extends LinearLayout {

    private Context context;
    private TextView lblChecklistName, lblChecklistDesc, lblNumberOfCompletedTasks;

    public ChecklistOverviewComp(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(this.context);
        initTextViewComp();
    }

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.comp_checklist_overview, this);
    }

    private void initTextViewComp() {
        lblChecklistName = findViewById(R.id.lblChecklistName);
        lblChecklistDesc = findViewById(R.id.lblChecklistDesc);
        lblNumberOfCompletedTasks = findViewById(R.id.lblNumberOfCompletedTasks);
    }

    /**
     * Reads only the name and description; the count label is left untouched and is set
     * separately.
     */
    public void setChecklistOverviewDisplay(Checklist checklist) {
        String checklistName = checklist.getName();
        String checklistDesc = checklist.getDesc();

        lblChecklistName.setText(checklistName);
        lblChecklistDesc.setText(checklistDesc);
    }

    /**
     * The completed count comes first: 3 done out of 5 reads "3/5". A zero total is shown as it
     * is, e.g. "0/0".
     */
    public void setNumberOfCompletedTaskDisplay(int totalTask, int completedTask) {
        String numberOfTaskDisplay = completedTask + "/" + totalTask;
        lblNumberOfCompletedTasks.setText(numberOfTaskDisplay);
    }
}
