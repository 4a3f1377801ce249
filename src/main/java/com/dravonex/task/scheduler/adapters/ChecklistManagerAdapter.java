/*
 * Lists checklists with a checkbox image so the user can pick some, using
 * listview_select_checklist rows that show the name, the task count and the selected state. A tap
 * on the checkbox goes to the OnChecklistSelected listener with the row position and the opposite
 * of the current isSelected flag. The adapter never changes the flag itself, so the checkbox image
 * changes only when the row is bound again with updated data.
 */
package com.dravonex.task.scheduler.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravonex.task.scheduler.R;
import com.dravonex.task.scheduler.database.controller.ChecklistTaskController;
import com.dravonex.task.scheduler.domains.Checklist;
import com.dravonex.task.scheduler.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.Objects;

public class ChecklistManagerAdapter extends ArrayAdapter<Checklist> {
    private static final String TAG = "CHECKLIST_MANAGER";
    private Context context;
    private ArrayList<Checklist> lists;

    private ImageView imgVwCheckbox;
    private TextView lblChecklistName, lblNumberOfTasks;

    private final ChecklistTaskController checklistTaskController;

    private OnChecklistSelected onChecklistSelected;

    public ChecklistManagerAdapter(Context context, ArrayList<Checklist> lists) {
        super(context, 0, lists);
        this.context = context;
        this.lists = lists;
        this.checklistTaskController = new ChecklistTaskController(this.context);
    }

    /**
     * Must be set before any checkbox is tapped, since the click handler calls the listener
     * without a null check.
     */
    public void setOnChecklistSelected(OnChecklistSelected onChecklistSelected) {
        this.onChecklistSelected = onChecklistSelected;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.listview_select_checklist, parent, false);
        }

        initImageViewComp(convertView, position);
        initTextViewComp(convertView);

        displayChecklist(lists.get(position));
        displayNumberOfTask(lists.get(position).getId());
        checkBoxDisplay(lists.get(position).isSelected());

        return convertView;
    }

    private void initImageViewComp(View view, int position) {
        this.imgVwCheckbox = view.findViewById(R.id.imgVwCheckbox);

        // A fresh listener that captures this position is attached on every bind, so a recycled
        // row reports the checklist it shows now, not the one it showed before. A
        // NullPointerException here, for example when the row has no checkbox view, is logged
        // under TAG instead of thrown.
        try {
            imgVwCheckbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onChecklistSelected.onChecklistSelected(position, !lists.get(position).isSelected());
                }
            });
        } catch(NullPointerException exception) {
            Log.e(TAG, Objects.requireNonNull(exception.getLocalizedMessage()));
        }
    }

    private void initTextViewComp(View view) {
        this.lblNumberOfTasks = view.findViewById(R.id.lblNumberOfTasks);
        this.lblChecklistName = view.findViewById(R.id.lblChecklistName);
    }

    private void displayChecklist(Checklist checklist) {
        lblChecklistName.setText(checklist.getName());
    }

    private void displayNumberOfTask(int id) {
        // Converted to a String so that setText shows the number; an int would be read as a
        // resource id.
        String numberOfTasks = "" + checklistTaskController.getTasks(id).size();

        lblNumberOfTasks.setText(numberOfTasks);
    }

    private void checkBoxDisplay(boolean isSelected) {
        Drawable drawable = DisplayUtil.getCheckDrawable(this.context, isSelected);
        imgVwCheckbox.setImageDrawable(drawable);
    }

    public interface OnChecklistSelected {
        void onChecklistSelected(int position, boolean isSelected);
    }
}
