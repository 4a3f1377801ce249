/*
 * Binds each Checklist in the given list to a listview_checklist row that shows its name and how
 * many tasks it holds. getView reuses or inflates a row, points the shared label fields at that
 * row's views, then fills them. The task count is looked up through ChecklistTaskController each
 * time a row is bound.
 */
package com.dravonex.task.scheduler.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dravonex.task.scheduler.R;
import com.dravonex.task.scheduler.database.controller.ChecklistTaskController;
import com.dravonex.task.scheduler.domains.Checklist;

import java.util.ArrayList;

public class CheckListAdapter extends ArrayAdapter<Checklist> {
    private Context context;
    private ArrayList<Checklist> lists;

    /**
     * These point at the views of whichever row was bound last; getView reassigns them before
     * writing, so the display helpers only work after initialiseComponents.
     */
    private TextView lblChecklistName, lblNumberOfTasks;

    private ChecklistTaskController controller;

    public CheckListAdapter(Context context, ArrayList<Checklist> lists) {
        super(context, 0, lists);
        this.context = context;
        this.lists = lists;
        this.controller = new ChecklistTaskController(this.context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.listview_checklist, parent, false);
        }

        initialiseComponents(convertView);

        displayChecklist(lists.get(position));
        displayNumberOfTask(lists.get(position).getId());

        return convertView;
    }

    private void initialiseComponents(View view) {
        lblChecklistName = view.findViewById(R.id.lblChecklistName);

        lblNumberOfTasks = view.findViewById(R.id.lblNumberOfTasks);
    }

    private void displayChecklist(Checklist checklist) {
        lblChecklistName.setText(checklist.getName());
    }

    private void displayNumberOfTask(int id) {
        // The count is turned into a String first, because TextView.setText with an int would read
        // it as a resource id; three linked tasks show as "3".
        String numberOfTasks = "" + controller.getTasks(id).size();

        lblNumberOfTasks.setText(numberOfTasks);
    }

}
