/*
 * Screen for adding or editing a checklist: its name, description, start and end time, and the
 * tasks it holds. onCreate reads the extras checklist_id and is_new_checklist, loads the stored
 * checklist, and in edit mode fills the fields and loads the linked task ids before drawing the
 * task rows. The name and description fields are copied into labels as the user types, and
 * validation and saving read those labels. Tasks are picked in SelectTaskActivity, whose returned
 * ids replace taskIds. The save button validates and then inserts or updates; the delete menu item
 * appears only in edit mode.
 */
package com.dravonex.task.scheduler.activities;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dravonex.task.scheduler.R;
import com.dravonex.task.scheduler.components.TaskListComp;
import com.dravonex.task.scheduler.components.ToolBarComp;
import com.dravonex.task.scheduler.database.controller.CheckListController;
import com.dravonex.task.scheduler.database.controller.ChecklistTaskController;
import com.dravonex.task.scheduler.database.controller.RepeatHelperController;
import com.dravonex.task.scheduler.database.controller.ScheduledChecklistController;
import com.dravonex.task.scheduler.database.controller.TaskController;
import com.dravonex.task.scheduler.domains.Checklist;
import com.dravonex.task.scheduler.domains.ChecklistTask;
import com.dravonex.task.scheduler.domains.Task;
import com.dravonex.task.scheduler.global_var.RequestCode;
import com.dravonex.task.scheduler.utils.DateUtil;
import com.dravonex.task.scheduler.utils.DisplayUtil;

import java.util.ArrayList;

/**
 * Handles clicks for its own three button layouts, which onClick tells apart by view id.
 */
public class ChecklistSettingsActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "CHECKLIST_SETTING";
    private EditText txtBxChecklistName, txtBxDescription, txtBxEndTime, txtBxStartTime;

    /**
     * The controllers are built when the activity object is constructed, with the activity passed
     * in, so they exist before onCreate runs.
     */
    private TaskController taskController = new TaskController(this);
    private CheckListController checkListController = new CheckListController(this);
    private RepeatHelperController repeatHelperController = new RepeatHelperController(this);
    private ChecklistTaskController checklistTaskController = new ChecklistTaskController(this);
    private ScheduledChecklistController scheduledChecklistController = new ScheduledChecklistController(this);

    private LinearLayout layoutBtnAddTask, layoutBtnAddUpdateChartList, layoutBtnCancel,
        layoutItemListHolder;
    private ImageView imgVwRecurringDisplay;
    private TextView lblChecklistName, lblChecklistDesc, lblNumberOfTasks, lblAddOrUpdate;

    /**
     * Ids of the tasks chosen for this checklist. Rows are drawn from this list and task links are
     * written from it; onActivityResult replaces it as a whole.
     */
    private ArrayList<Integer> taskIds = new ArrayList<>();
    /**
     * Loaded from the id in the intent; update and delete take their row id from it.
     */
    private Checklist selectedChecklist = new Checklist();
    /**
     * Chooses insert or update on save, the Add or Update label, and whether the delete item
     * shows; the intent extra also defaults to true.
     */
    private boolean isNewChecklist = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checklist_settings);
        initToolBarComp();
        initLayoutComp();
        initTextViewComp();
        initEditTextComp();
        initImageViewComp();

        // Runs in both modes, so in add mode the lookup uses -1 when the extra is absent.
        setSelectedChecklist(getIntent().getIntExtra("checklist_id", -1));
        setIsNewChecklist(getIntent().getBooleanExtra("is_new_checklist", true));

        // Must follow setIsNewChecklist because it reads the flag, and follow initEditTextComp so
        // its text replaces the 09:00 defaults and the watchers copy name and description into the
        // labels.
        setChecklistDisplay();
        // Fills taskIds before it is rendered below. In new mode the list stays empty until tasks
        // are picked.
        setTaskIds();
        displayTaskListSeq();
    }

    private void initToolBarComp() {
        ToolBarComp toolBarComp = findViewById(R.id.toolbarComp);
        toolBarComp.setTitleDisplay((String) getText(R.string.checklist));
        setSupportActionBar(toolBarComp.getToolbar());
    }
    private void initLayoutComp() {
        layoutBtnAddTask = findViewById(R.id.layoutBtnAddTask);
        layoutBtnAddUpdateChartList = findViewById(R.id.layoutBtnAddUpdateChartList);
        layoutBtnCancel = findViewById(R.id.layoutBtnCancel);
        layoutItemListHolder = findViewById(R.id.layoutItemListHolder);

        // All three layouts report to onClick.
        layoutBtnAddTask.setOnClickListener(this);
        layoutBtnAddUpdateChartList.setOnClickListener(this);
        layoutBtnCancel.setOnClickListener(this);
    }
    private void initTextViewComp() {
        lblChecklistName = findViewById(R.id.lblChecklistName);
        lblChecklistDesc = findViewById(R.id.lblChecklistDesc);
        lblNumberOfTasks = findViewById(R.id.lblNumberOfTasks);
        lblAddOrUpdate = findViewById(R.id.lblAddOrUpdate);
    }
    private void initEditTextComp() {
        txtBxChecklistName = findViewById(R.id.txtBxChecklistName);
        txtBxDescription = findViewById(R.id.txtBxDescription);
        txtBxEndTime = findViewById(R.id.txtBxEndTime);
        txtBxStartTime = findViewById(R.id.txtBxStartTime);

        txtBxChecklistName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                // The label, not the field, is what inputChecker and getChecklist read, so this
                // copy keeps the saved name equal to what was typed.
                String name = txtBxChecklistName.getText().toString();
                setCheckListNameDisplay(name);
            }
        });

        txtBxDescription.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Same mirroring as the name; getChecklist takes the description from the label.
                String desc = txtBxDescription.getText().toString();
                setChecklistDescDisplay(desc);
            }
        });

        // With no input type the keyboard does not edit the text, so the time changes only through
        // the picker opened when the field gains focus.
        txtBxStartTime.setInputType(InputType.TYPE_NULL);
        txtBxStartTime.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus)
                {
                    showTimePickerDialog(true);
                }
            }
        });

        txtBxEndTime.setInputType(InputType.TYPE_NULL);
        txtBxEndTime.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus)
                {
                    showTimePickerDialog(false);
                }
            }
        });
        // Defaults for a new checklist; in edit mode setChecklistDisplay overwrites them
        // afterwards.
        txtBxStartTime.setText("09:00");
        txtBxEndTime.setText("09:00");
    }
    /**
     * isStartTime picks which field receives the result. The dialog always opens at 00:00 in
     * 24-hour mode, whatever the field currently shows.
     */
    private void showTimePickerDialog(boolean isStartTime){
        TimePickerDialog timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener(){
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                String hoursStr = "" + hourOfDay;
                String minutesStr = "" + minute;

                // Pads to two digits so the text matches HH:mm, e.g. hour 7 and minute 5 become
                // "07:05".
                if(hourOfDay < 10){
                    hoursStr = "0" + hourOfDay;
                }

                if(minute < 10){
                    minutesStr = "0" + minute;
                }
                String timeStr = hoursStr + ":" + minutesStr;
                if(isStartTime)
                {
                    txtBxStartTime.setText(timeStr);
                }else{
                    txtBxEndTime.setText(timeStr);
                }


            }
        },0,0,true);

        // Focus is cleared when the dialog closes so that tapping the same field again causes a
        // new focus gain, which is what reopens the picker.
        timePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                txtBxStartTime.clearFocus();
                txtBxEndTime.clearFocus();
            }
        });
        timePickerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                txtBxStartTime.clearFocus();
                txtBxEndTime.clearFocus();
            }
        });


        timePickerDialog.show();
    }
    private void setCheckListNameDisplay(String checklistName){
        lblChecklistName.setText(checklistName);
    }
    private void setChecklistDescDisplay(String descDisplay){
        lblChecklistDesc.setText(descDisplay);
    }
    private  void initImageViewComp(){
        imgVwRecurringDisplay = findViewById(R.id.imgVwRecurringDisplay);
    }
    /**
     * The result replaces the empty default Checklist; setChecklistDisplay checks it for null
     * before reading it.
     */
    private void setSelectedChecklist(int id){
        this.selectedChecklist = checkListController.getCheckList(id);
    }
    private void setIsNewChecklist(boolean isNewChecklist) {
        this.isNewChecklist = isNewChecklist;
    }
    /**
     * Appends to taskIds, so it assumes a single call on a fresh list.
     */
    private void setTaskIds(){
        if(isNewChecklist == false)
        {
            ArrayList<ChecklistTask> checklistTask = checklistTaskController.getTasks(this.selectedChecklist.getId());
            for(ChecklistTask ct:checklistTask)
            {
                taskIds.add(ct.getTask_id());
            }
        }
    }
    /**
     * Edit mode formats the stored start and end epochs as HH:mm, the same pattern the picker
     * writes, so saving again parses them back.
     */
    private void setChecklistDisplay(){
        String action = "Add";
        if(this.isNewChecklist == false)
        {
            action = "Update";
            if (selectedChecklist != null)
            {
                String name = selectedChecklist.getName();
                String desc = selectedChecklist.getDesc();

                txtBxChecklistName.setText(name);
                txtBxDescription.setText(desc);
                txtBxStartTime.setText(DateUtil.convertLongToStringDate(selectedChecklist.getStartTime(), "HH:mm"));
                txtBxEndTime.setText(DateUtil.convertLongToStringDate(selectedChecklist.getEndTime(), "HH:mm"));
            }
        }
        lblAddOrUpdate.setText(action);
    }
    private void repeatDisplaySeq(boolean b){
        // Shows the icon DisplayUtil gives for the repeat flag.
        imgVwRecurringDisplay.setImageDrawable(DisplayUtil.getIsRepeatDrawable(this, b));
    }
    /**
     * Builds a new Checklist with no id and an empty task list; updateChecklistSeq sets the id
     * itself, and task links are stored separately.
     */
    private Checklist getChecklist(){
        Checklist checklist = new Checklist();
        String name = lblChecklistName.getText().toString();
        String desc = lblChecklistDesc.getText().toString();

        long startTime = generateEpochTime(txtBxStartTime.getText().toString());
        long endTime = generateEpochTime(txtBxEndTime.getText().toString());
        Log.i(TAG, DateUtil.convertLongToStringDate(startTime, "HH:mm"));
        Log.i(TAG, DateUtil.convertLongToStringDate(startTime, "dd/MM/yyyy HH:mm"));
        checklist.setName(name);
        checklist.setDesc(desc);
        checklist.setTasks(new ArrayList<Task>());
        checklist.setStartTime(startTime);
        checklist.setEndTime(endTime);
        return checklist;
    }
    /**
     * Fixes the date at 01/01/1970 so only the time of day varies, e.g. "09:30" is parsed as
     * "01/01/1970 09:30" with pattern dd/MM/yyyy HH:mm.
     */
    private long generateEpochTime(String time){
        return DateUtil.convertStringToEpoch("01/01/1970 "+time, "dd/MM/yyyy HH:mm");
    }
    private void displayTaskListSeq(){
        ArrayList<Task> tasks = new ArrayList<>();

        // Clearing first keeps rows from doubling when this runs again after the picker returns.
        layoutItemListHolder.removeAllViews();
        for(Integer selectedId:taskIds)
        {
            tasks.add(taskController.getTask(selectedId));
        }
        for(Task task: tasks)
        {
            TaskListComp comp = new TaskListComp(ChecklistSettingsActivity.this, task);
            layoutItemListHolder.addView(comp);
        }
        // The count shown equals taskIds.size(), since one task is fetched per id.
        String numberOfTaskDisplay = tasks.size() + "";
        lblNumberOfTasks.setText(numberOfTaskDisplay);
    }
    /**
     * Only the name is required. The error is cleared when the name is present so an earlier
     * message does not stay.
     */
    private boolean inputChecker(){
        boolean checker = true;
        if(lblChecklistName.getText().toString().equals(""))
        {
            txtBxChecklistName.setError("This field can not be blank");
            checker = false;
        }else{
            txtBxChecklistName.setError(null);
        }
        return checker;
    }
    /**
     * With no tasks chosen, the picker is opened right away instead of saving.
     */
    private void insertChecklistSeq() {
        if (taskIds.size() > 0)
        {
            Checklist checklist = getChecklist();
            // A result of -1 means the checklist row was not inserted. The activity closes only
            // when both the row and its task links were inserted; when the links fail, the row is
            // removed again so that saving once more does not add a second checklist.
            int checkListId = (int) checkListController.insert(checklist);
            if (checkListId != -1)
            {
                if (checklistTaskController.insert(checkListId, taskIds))
                {
                    Toast.makeText(this, "Checklist has been added" , Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    checkListController.delete(checkListId);
                    Toast.makeText(this, "Something went wrong try again" , Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, "Something went wrong try again" , Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "At least one task is required", Toast.LENGTH_SHORT).show();
            goToSelectTasks();
        }
    }
    /**
     * Unlike insert, an empty task list here only shows a message and does not open the picker.
     */
    private void updateChecklistSeq() {
        if (taskIds.size() > 0)
        {
            // All old task links are removed before the current taskIds list is inserted. This
            // replaces the set, so removed tasks do not linger. When the links fail, the screen
            // stays with the tasks still chosen, so saving again puts them back.
            checklistTaskController.deleteMultiple(selectedChecklist.getId());
            boolean isTasksLinked = checklistTaskController.insert(selectedChecklist.getId(), taskIds);
            Checklist checklist = getChecklist();
            checklist.setId(selectedChecklist.getId());

            // The && short-circuits, so the checklist row is not updated when linking the tasks
            // failed.
            if (isTasksLinked && checkListController.update(checklist))
            {
                Toast.makeText(this, "Checklist has been updated", Toast.LENGTH_SHORT).show();
                finish();
            }else{
                Toast.makeText(this, "Something went wrong try again", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "At least one task is required", Toast.LENGTH_SHORT).show();
        }
    }
    private void deleteChecklistSeq(){
        // Links and schedules are removed before the checklist row they point to.
        checklistTaskController.deleteMultiple(selectedChecklist.getId());
        scheduledChecklistController.deleteByChecklistId(selectedChecklist.getId());
        // The screen closes only when the checklist row itself was deleted.
        if(checkListController.delete(selectedChecklist.getId()))
        {
            Toast.makeText(this, "Checklist has been deleted", Toast.LENGTH_SHORT).show();
            finish();
        }else{
            Toast.makeText(this, "Something went wrong try again", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Sends the current ids under task_items; the picker's result comes back under the same key in
     * onActivityResult.
     */
    private void goToSelectTasks(){
        Intent intent = new Intent(ChecklistSettingsActivity.this, SelectTaskActivity.class);
        intent.putExtra("task_items", this.taskIds);
        startActivityForResult(intent, RequestCode.TASK_REQ);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.delete_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem deleteMenu = menu.findItem(R.id.delete);
        // A new checklist has no stored row to delete, so the item is hidden.
        deleteMenu.setVisible(!this.isNewChecklist);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.delete) {
            deleteChecklistSeq();
        }
        // Returns true for every item, so the activity consumes all menu selections.
        return true;
    }

    @Override
    public void onClick(View view) {
        if(layoutBtnAddTask.getId() == view.getId())
        {
            goToSelectTasks();
        }else if(layoutBtnAddUpdateChartList.getId() == view.getId()){
            // Validation runs first; when it fails, neither insert nor update is attempted.
            if(inputChecker() == true)
            {
                if(this.isNewChecklist == true)
                {
                    insertChecklistSeq();
                }else{
                    updateChecklistSeq();
                }
            }

        }else if(layoutBtnCancel.getId() == view.getId()){
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed pick for TASK_REQ changes the selection; a cancelled picker leaves the
        // earlier taskIds in place.
        if(resultCode == Activity.RESULT_OK && requestCode == RequestCode.TASK_REQ)
        {
            // The returned list replaces the old one rather than being merged, so the checklist
            // holds exactly the tasks the picker returned.
            this.taskIds = data.getIntegerArrayListExtra("task_items");
            displayTaskListSeq();
        }
    }
}
