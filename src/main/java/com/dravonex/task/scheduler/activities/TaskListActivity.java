/*
 * Lists tasks loaded from TaskController and filtered by the search box text. It opens
 * TaskSettingActivity to edit a tapped task or, from the floating button, to create one. The list
 * field is shared with TaskAdapter and refilled in place by setTasks, which runs on every search
 * edit and on every resume, so changes made in the settings screen show on return. onCreate loads
 * no data itself; the first load comes from onResume.
 */
package com.dravonex.task.scheduler.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.dravonex.task.scheduler.R;
import com.dravonex.task.scheduler.adapters.TaskAdapter;
import com.dravonex.task.scheduler.components.ToolBarComp;
import com.dravonex.task.scheduler.database.controller.TaskController;
import com.dravonex.task.scheduler.domains.Task;

import java.util.ArrayList;

public class TaskListActivity extends AppCompatActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener{

    private TaskController taskController;
    private ArrayList<Task> tasks;
    private EditText txtBxSearchTask;
    private ExtendedFloatingActionButton fabAddTask;
    private TaskAdapter taskAdapter;
    /**
     * The current search text, updated on each edit and passed to every query; it starts empty
     * before anything is typed.
     */
    private String searchTask;

    public TaskListActivity(){
        taskController = new TaskController(this);
        tasks = new ArrayList<>();
        searchTask = "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_list);

        /*Load Arrangements*/
        initToolBarComp();
        initEditTextComp();
        initAdapter();
        initListViewComp();
        initFabComp();
    }

    private void initToolBarComp(){
        ToolBarComp toolBarComp = findViewById(R.id.toolbarComp);
        toolBarComp.setTitleDisplay((String) getText(R.string.task));
        setSupportActionBar(toolBarComp.getToolbar());
    }

    private void initEditTextComp(){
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
                // Each edit reloads the list with the new text.
                searchTask = txtBxSearchTask.getText().toString();
                setTasks();
            }
        });
    }

    private void initAdapter() {
        taskAdapter = new TaskAdapter(this, tasks);
    }

    private void initListViewComp() {
        ListView listView = findViewById(R.id.lstVwTask);
        listView.setOnItemClickListener(this);
        listView.setAdapter(taskAdapter);
        taskAdapter.notifyDataSetChanged();
    }

    private void initFabComp() {
        fabAddTask = findViewById(R.id.fabAddTask);
        fabAddTask.setOnClickListener(this);
    }

    private void setTasks(){
        // Clearing and refilling the same list keeps the adapter's reference valid;
        // notifyDataSetChanged then redraws the rows.
        tasks.clear();
        tasks.addAll(taskController.getTasks(searchTask));
        taskAdapter.notifyDataSetChanged();
    }

    private void goToTaskSettings(int selectedId, boolean isNew){
        Intent intent = new Intent(this, TaskSettingActivity.class);
        intent.putExtra("task_id", selectedId);
        intent.putExtra("is_new_task", isNew);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == fabAddTask.getId()) {
            // -1 together with is_new_task true asks TaskSettingActivity for a new task rather
            // than an existing one.
            goToTaskSettings(-1, true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads after every return from TaskSettingActivity, using whatever search text is still
        // in the box.
        setTasks();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
        // pos indexes the list as currently filtered, so the id is the one shown in the tapped
        // row.
        int taskId = tasks.get(pos).getId();
        goToTaskSettings(taskId, false);
    }
}
