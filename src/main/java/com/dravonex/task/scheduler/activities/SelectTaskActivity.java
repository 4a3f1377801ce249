/*
 * Lets the user pick tasks from a searchable list and returns the chosen task ids to the activity
 * that launched it. The id list in selectedTasks is the selection that counts. Each reload from
 * TaskController by the search text marks the tasks whose ids it holds, and each toggle in the
 * adapter updates both the Task flag and that list. Tapping a row opens TaskSettingActivity to
 * edit that task, and the add menu item opens it for a new task; onResume reloads the list so that
 * changes made there show on return. The add button sends the ids back with RESULT_OK, and cancel
 * finishes without setting a result.
 */
package com.dravonex.task.scheduler.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dravonex.task.scheduler.R;
import com.dravonex.task.scheduler.adapters.SelectTaskAdapter;
import com.dravonex.task.scheduler.components.ToolBarComp;
import com.dravonex.task.scheduler.database.controller.TaskController;
import com.dravonex.task.scheduler.domains.Task;

import java.util.ArrayList;

public class SelectTaskActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "SELECTED_TASK";
    /**
     * The tasks shown for the current search, shared with the adapter and refilled in place by
     * setTasks.
     */
    private ArrayList<Task> tasks;
    private ArrayList<Integer> selectedTasks;
    private LinearLayout layoutBtnCancel, layoutBtnAddSelectedTask;
    private SelectTaskAdapter selectTaskAdapter;
    private TaskController taskController;
    private TextView lblAddTasksDisplay;
    private EditText txtBxSearchTask;
    private String searchTask;

    /**
     * The empty id list created here is replaced in onCreate by the list from the launching
     * intent.
     */
    public SelectTaskActivity() {
        tasks = new ArrayList<>();
        selectedTasks = new ArrayList<>();
        taskController = new TaskController(this);
        searchTask = "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_task);
        // The launching intent must carry "task_items"; the selection starts from those ids.
        selectedTasks = getIntent().getIntegerArrayListExtra("task_items");

        /*Load Arrangements*/
        initToolBarComp();
        initSelectTaskAdapter();
        initTextViewComp();
        initEditTextComp();
        initLayoutComp();
        initListView();
    }

    private void initToolBarComp() {
        /*INITIALIZE TOOLBAR*/
        ToolBarComp toolBarComp = findViewById(R.id.toolbarComp);
        String title = "Select Task(s)";
        toolBarComp.setTitleDisplay(title);
        setSupportActionBar(toolBarComp.getToolbar());
    }

    private void initSelectTaskAdapter() {
        selectTaskAdapter = new SelectTaskAdapter(this, tasks);
        selectTaskAdapter.setOnTaskSelected(new SelectTaskAdapter.OnTaskSelected() {
            @Override
            public void onTaskSelected(int pos, boolean isSelected) {
                // The flag is stored on the Task object and the id in selectedTasks; the count and
                // the returned ids are read from selectedTasks, whatever the search shows.
                tasks.get(pos).setSelected(isSelected);
                // Integer.valueOf makes this remove the id by value instead of the element at that
                // index. Removing before the optional add keeps each id at most once: toggling id
                // 7 on while the list holds [3, 7] gives [3], then [3, 7] again.
                selectedTasks.remove(Integer.valueOf(tasks.get(pos).getId()));
                if(isSelected){
                    selectedTasks.add(tasks.get(pos).getId());
                }
                // The adapter is redrawn and the label recounted after every toggle.
                selectTaskAdapter.notifyDataSetChanged();
                setLayoutBtnDisplay();
            }
        });
    }

    private void setLayoutBtnDisplay(){
        // The count comes from the id list, so it includes selected tasks hidden by the current
        // search; two ids give "Set (2) Task(s)".
        String taskDisplay = "Set (" + getNumberOfSelectedTask() + ") Task(s)";
        lblAddTasksDisplay.setText(taskDisplay);
    }

    private void initTextViewComp() {
        lblAddTasksDisplay = findViewById(R.id.lblAddTasksDisplay);
    }

    private void initEditTextComp() {
        txtBxSearchTask = findViewById(R.id.txtBxSearchTask);
        txtBxSearchTask.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit to the search text reloads the list from the database with the new
                // text.
                searchTask = txtBxSearchTask.getText().toString();
                setTasks();
            }
        });
    }

    private void initLayoutComp() {
        layoutBtnCancel = findViewById(R.id.layoutBtnCancel);
        layoutBtnAddSelectedTask = findViewById(R.id.layoutBtnAddSelectedTask);
        layoutBtnCancel.setOnClickListener(this);
        layoutBtnAddSelectedTask.setOnClickListener(this);
    }

    private void setTasks() {
        // The list is cleared and refilled rather than replaced, so positions passed to the toggle
        // callback and to row clicks index the rows currently shown.
        tasks.clear();
        tasks.addAll(getSelectedTasks());
        selectTaskAdapter.notifyDataSetChanged();
    }

    private ArrayList<Task> getSelectedTasks(){
        // The selection flags are set from selectedTasks each time this runs, which happens on
        // every search edit and on every resume.
        ArrayList<Task> tasks = taskController.getTasks(searchTask);

        // Every loaded task is compared with every selected id. The local tasks list shadows the
        // field, which changes only when setTasks copies this result into it.
        for(Task task : tasks){
            for(int selectedTaskId : selectedTasks){
                if(task.getId() == selectedTaskId){
                    task.setSelected(true);
                }
            }
        }
        return tasks;
    }

    /**
     * Counts the selected ids, not the visible tasks marked as selected.
     */
    private int getNumberOfSelectedTask(){
        return selectedTasks.size();
    }

    private void initListView() {
        ListView lstVwTask = findViewById(R.id.lstVwTask);
        lstVwTask.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the list as filtered by the current search, so the id
                // belongs to the row that was tapped.
                Task selectedTask = tasks.get(position);
                goToTaskSettings(selectedTask.getId(), false);
            }
        });
        // The adapter is attached after the click listener. The list stays empty until onResume
        // loads it.
        lstVwTask.setAdapter(selectTaskAdapter);
        selectTaskAdapter.notifyDataSetChanged();
    }

    private ArrayList<Integer> getSelectedTasksId(){
        return selectedTasks;
    }

    private void returnSelectedTasks() {
        Intent intent = new Intent();
        // The result uses the same "task_items" key as the input. It holds the whole selection,
        // whatever the search shows.
        intent.putExtra("task_items", getSelectedTasksId());
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Shared by row clicks, which pass the task's id with false, and by the add menu item, which
     * passes -1 with true.
     */
    private void goToTaskSettings(int selectedId, boolean isNew){
        Intent intent = new Intent(this, TaskSettingActivity.class);
        intent.putExtra("task_id", selectedId);
        intent.putExtra("is_new_task", isNew);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The tasks are reloaded before the label is set. This also performs the first load,
        // because onCreate loads nothing.
        setTasks();
        setLayoutBtnDisplay();
    }

    @Override
    public void onClick(View view) {
        // The two buttons are told apart by view id; clicks from any other view are ignored.
        if(view.getId() == layoutBtnAddSelectedTask.getId()){
            returnSelectedTasks();
        }else if(view.getId() == layoutBtnCancel.getId()){
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates add_menu into the toolbar set up in initToolBarComp; returning true shows the
        // menu.
        getMenuInflater().inflate(R.menu.add_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        final int selectedItemId = item.getItemId();
        if (selectedItemId == R.id.add) {
            // -1 with is_new_task true asks TaskSettingActivity for a new task.
            goToTaskSettings(-1, true);
        }
        // Returns true for every item, so each selection is reported as handled here.
        return true;
    }
}
