/*
 * Lets the user create a new task or edit or delete an existing one, as chosen by the task_id and
 * is_new_task extras read in onCreate. The name and description boxes are copied into preview
 * labels by text watchers. The priority and temperature selectors set a preview icon and show or
 * hide the threshold inputs. On the action button, inputChecker validates the form, getTask builds
 * a Task from the labels, selectors and threshold boxes, and TaskController then inserts it or
 * updates it under the loaded task's id. The options menu offers delete only when editing, and it
 * removes the task's checklist rows before the task itself.
 */
package com.dravonex.task.scheduler.activities;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.dravonex.task.scheduler.R;
import com.dravonex.task.scheduler.components.PrioritySelectorComp;
import com.dravonex.task.scheduler.components.TempReqSelectorComp;
import com.dravonex.task.scheduler.components.ToolBarComp;
import com.dravonex.task.scheduler.database.controller.ChecklistTaskController;
import com.dravonex.task.scheduler.database.controller.TaskController;
import com.dravonex.task.scheduler.domains.Task;
import com.dravonex.task.scheduler.utils.CalcUtil;
import com.dravonex.task.scheduler.utils.DisplayUtil;

/**
 * Handles clicks for both bottom buttons itself and tells them apart in onClick by view id.
 */
public class TaskSettingActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "TASK_SETTING";
    private LinearLayout layoutBtnTaskAction, layoutBtnCancel, layoutThresholdSettingHolder;

    private ImageView imgVwPriorityDisplay,imgVwTempReqDisplay;
    private TextView lblTaskNameDisplay, lblTaskDesc, lblAddOrUpdate;
    private EditText txtBxTaskName, txtBxTaskDesc, txtBxThresholdHigh, txtBxThresholdLow;
    private PrioritySelectorComp prioritySelector;
    private TempReqSelectorComp tempReqSelector;


    /**
     * Both controllers are built during construction with the activity as argument, before
     * onCreate runs, and they carry every database call this screen makes.
     */
    private TaskController taskController = new TaskController(this);
    private ChecklistTaskController checklistTaskController = new ChecklistTaskController(this);
    /**
     * Stays null when no task_id extra is given; the update and delete paths read its id.
     */
    private Task selectedTask;

    /**
     * onCreate overwrites this with the is_new_task extra, which defaults to false, so the initial
     * true only holds until then.
     */
    private boolean isNewTask = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_setting);

        // Views are looked up before the intent is read, because setTaskDisplaySeq and the
        // selector listeners write into them.
        initLayoutComp();
        initTextViewComp();
        initImageViewComp();
        initEditTextComp();
        initPrioritySelectorComp();
        initTempReqSelectorComp();

        // get the selected task id
        int taskId = getIntent().getIntExtra("task_id", -1);
        // -1 is the fallback when the extra is absent, and setSelectedTask skips the lookup for
        // it.
        setSelectedTask(taskId);

        // get bool flag to check if inserting or updating
        boolean isNewTask = getIntent().getBooleanExtra("is_new_task", false);
        // Must be set before the toolbar and the display sequence, since both branch on this flag.
        setIsNewTask(isNewTask);

        // initialize toolbar
        initToolBarComp();

        // Runs last so that the edit boxes exist and selectedTask is loaded before they are
        // filled.
        setTaskDisplaySeq();
    }

    private void setSelectedTask(int taskId) {
        if(taskId != -1){
            // get selected task
            selectedTask = taskController.getTask(taskId);
        }
    }

    private void setIsNewTask(boolean isNewTask) {
        this.isNewTask = isNewTask;
    }

    private void initToolBarComp() {
        ToolBarComp toolBarComp = findViewById(R.id.toolbarComp);

        String title = "Inserting New Task";
        if(!isNewTask) title = "Updating Task";

        toolBarComp.setTitleDisplay(title);
        setSupportActionBar(toolBarComp.getToolbar());
    }

    private void initLayoutComp() {
        layoutThresholdSettingHolder = findViewById(R.id.layoutThresholdSettingHolder);

        layoutBtnTaskAction = findViewById(R.id.layoutBtnTaskAction);
        layoutBtnCancel = findViewById(R.id.layoutBtnCancel);

        // Both buttons share this activity as listener; onClick compares ids to pick the action.
        layoutBtnTaskAction.setOnClickListener(this);
        layoutBtnCancel.setOnClickListener(this);
    }

    private void initTextViewComp() {
        lblTaskNameDisplay = findViewById(R.id.lblTaskNameDisplay);
        lblTaskDesc = findViewById(R.id.lblTaskDesc);
        lblAddOrUpdate = findViewById(R.id.lblAddOrUpdate);
    }

    private void initImageViewComp() {
        imgVwPriorityDisplay = findViewById(R.id.imgVwPriorityDisplay);
        imgVwTempReqDisplay = findViewById(R.id.imgVwTempReqDisplay);
    }

    private void initEditTextComp() {
        txtBxTaskName = findViewById(R.id.txtBxTaskName);
        txtBxTaskDesc = findViewById(R.id.txtBxTaskDesc);
        txtBxThresholdHigh = findViewById(R.id.txtBxThresholdHigh);
        txtBxThresholdLow = findViewById(R.id.txtBxThresholdLow);

        // Each edit copies the whole text into the preview label. getTask and inputChecker later
        // read the name from that label, so this watcher is what carries typed text into the saved
        // task.
        txtBxTaskName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String taskName = txtBxTaskName.getText().toString();
                setTaskNameDisplay(taskName);
            }
        });

        // Same mirroring for the description, which getTask also reads from its label rather than
        // from the box.
        txtBxTaskDesc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String taskDesc = txtBxTaskDesc.getText().toString();
                setTaskDescDisplay(taskDesc);
            }
        });
    }

    private void setTaskNameDisplay(String taskName) {
        lblTaskNameDisplay.setText(taskName);
    }

    private void setTaskDescDisplay(String taskDesc) {
        lblTaskDesc.setText(taskDesc);
    }

    private void initPrioritySelectorComp() {
        prioritySelector = findViewById(R.id.prioritySelector);

        prioritySelector.setOnPriorityChange(new PrioritySelectorComp.OnPriorityChange() {
            @Override
            public void onPriorityChange(boolean isChecked) {
                priorityDisplay(isChecked);
            }
        });
    }

    /**
     * DisplayUtil picks the drawable from the checked state; the icon changes only when the
     * selector reports a change.
     */
    private void priorityDisplay(boolean isChecked) {
        Drawable drawable = DisplayUtil.getPriorityDrawable(this, isChecked);
        imgVwPriorityDisplay.setImageDrawable(drawable);
    }

    private void initTempReqSelectorComp() {
        tempReqSelector = findViewById(R.id.tempReqSelector);

        tempReqSelector.setOnTempRequiredChange(new TempReqSelectorComp.OnTempRequiredChange() {
            @Override
            public void onTempRequiredChange(boolean isChecked) {
                tempRequiredDisplay(isChecked);
            }
        });
    }

    /**
     * Hiding the threshold holder matches getTask and inputChecker, which ignore the threshold
     * boxes when no temperature is required.
     */
    private void tempRequiredDisplay(boolean isChecked) {
        if(isChecked) {
            imgVwTempReqDisplay.setVisibility(View.VISIBLE);
            layoutThresholdSettingHolder.setVisibility(View.VISIBLE);
        }else {
            imgVwTempReqDisplay.setVisibility(View.GONE);
            layoutThresholdSettingHolder.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a fresh Task without an id, and onClick adds the id for updates. Thresholds are set
     * only when a temperature is required; otherwise they keep whatever Task itself holds by
     * default.
     */
    private Task getTask() {
        Task task = new Task();

        String name = lblTaskNameDisplay.getText().toString();
        String desc = lblTaskDesc.getText().toString();
        boolean isMandatory = prioritySelector.isPriority();
        boolean isTempRequired = tempReqSelector.isTempRequired();

        task.setName(name);
        task.setDescription(desc);
        task.setIs_temp_required(isTempRequired);
        task.setIs_mandatory(isMandatory);

        double threshHigh;
        double threshLow;
        if(isTempRequired){
            String threshHighStr = txtBxThresholdHigh.getText().toString();
            String threshLowStr = txtBxThresholdLow.getText().toString();

            // Each threshold string goes to CalcUtil.roundValue with 2 as its second argument;
            // inputChecker has already rejected blank strings by this point.
            threshHigh = CalcUtil.roundValue(threshHighStr,2);
            threshLow = CalcUtil.roundValue(threshLowStr,2);

            task.setThresh_high(threshHigh);
            task.setThresh_low(threshLow);
        }

        return task;
    }

    private void insertTask(Task task){
        // TaskController.insert reports failure as -1. Any other id closes the screen, while a
        // failure keeps the screen open so the user can retry.
        long id = taskController.insert(task);
        if(id != -1){
            Toast.makeText(this,"Task has been added",Toast.LENGTH_SHORT).show();
            finish();
        }else{
            Toast.makeText(this,"Something went wrong try again",Toast.LENGTH_SHORT).show();
        }
    }

    private void updateTask(Task task){
        if(taskController.update(task)){
            Toast.makeText(this,"Task has been updated",Toast.LENGTH_SHORT).show();
            finish();
        }else{
            Toast.makeText(this,"Something went wrong try again",Toast.LENGTH_SHORT).show();
        }
    }

    private void deleteTask(int id) {
        // Checklist rows tied to the task are removed before the task row. The screen closes only
        // if the task delete reports success.
        checklistTaskController.deleteByTaskId(id);
        if(taskController.delete(id)){
            Toast.makeText(this,"Task has been deleted",Toast.LENGTH_SHORT).show();
            finish();
        }else{
            Toast.makeText(this,"Something went wrong try again",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Checks every field rather than stopping at the first blank one, so all missing inputs show
     * their errors together. A field that is now filled has its error cleared with setError(null).
     * The threshold boxes are checked only while a temperature is required. Blank means exactly
     * empty, so a name made of spaces passes.
     */
    private boolean inputChecker(){
        boolean checker = true;

        // check if some input is blank
        if(lblTaskNameDisplay.getText().toString().equals("")){
            txtBxTaskName.setError("This field can not be blank");
            checker = false;
        }else{
            txtBxTaskName.setError(null);
        }

        boolean isTempReq = tempReqSelector.isTempRequired();
        if(isTempReq){
            String threshHigh = txtBxThresholdHigh.getText().toString();
            if(threshHigh.equals("")){
                txtBxThresholdHigh.setError("This field can not be blank");
                checker = false;
            }else{
                txtBxThresholdHigh.setError(null);
            }

            String threshLow = txtBxThresholdLow.getText().toString();
            if(threshLow.equals("")){
                txtBxThresholdLow.setError("This field can not be blank");
                checker = false;
            }else{
                txtBxThresholdLow.setError(null);
            }
        }

        return checker;
    }

    /* fill the inputs with the selected task when updating */
    private void setTaskDisplaySeq() {
        // Runs only when editing a loaded task. setText on the name and description boxes fires
        // their watchers, so the preview labels fill too. Thresholds are turned into text by
        // string concatenation of doubles, so 25 becomes "25.0".
        if(!isNewTask && selectedTask != null){
            // get display data
            String btnAction = "Update";
            String name = selectedTask.getName();
            String description = selectedTask.getDescription();
            boolean isPriority = selectedTask.isIs_mandatory();
            boolean isTempReq = selectedTask.isIs_temp_required();
            String threshHigh = ""+selectedTask.getThresh_high();
            String threshLow = ""+selectedTask.getThresh_low();

            // set display views
            txtBxTaskName.setText(name);
            txtBxTaskDesc.setText(description);
            prioritySelector.switchDisplaySeq(isPriority);
            tempReqSelector.switchDisplaySeq(isTempReq);
            txtBxThresholdHigh.setText(threshHigh);
            txtBxThresholdLow.setText(threshLow);
            lblAddOrUpdate.setText(btnAction);

        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the delete item; onPrepareOptionsMenu decides whether it is visible.
        getMenuInflater().inflate(R.menu.delete_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem deleteMenu = menu.findItem(R.id.delete);
        // Hidden for new tasks, which have no stored row to delete.
        deleteMenu.setVisible(!isNewTask);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {

        // Reached only through the visible delete item, so it acts on the loaded task's id.
        if(item.getItemId() == R.id.delete){
            deleteTask(selectedTask.getId());
        }

        // Returns true for every item, so none falls through to the superclass handling.
        return true;
    }

    @Override
    public void onClick(View view) {
        // check if layout insert task is clicked
        if(layoutBtnTaskAction.getId() == view.getId()){

            // Validation errors appear on the fields themselves; the toast only sums them up.
            if(inputChecker()){
                // get task
                Task task = getTask();

                // check if new task insertion or update
                if(isNewTask){
                    // push task to database
                    insertTask(task);
                }else{
                    // getTask builds a task with no id, so the loaded task's id is copied in to
                    // tell update which row to change.
                    task.setId(selectedTask.getId());
                    updateTask(task);
                }

            }else{
                Toast.makeText(this,"Missing inputs",Toast.LENGTH_SHORT).show();
            }
        }else if(layoutBtnCancel.getId() == view.getId()){
            // Cancel discards the edits and saves nothing.
            finish();
        }
    }
}
