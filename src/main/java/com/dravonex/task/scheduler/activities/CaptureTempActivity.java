/*
 * Shows the high and low temperature thresholds of the task named by the "task_id" intent extra
 * and lets the user type a reading. Accepting sends the reading back to the calling activity as
 * the double extra "captured_temp" with RESULT_OK, and cancelling just closes the screen. The task
 * is read through TaskController once, in onCreate, after every view has been looked up, because
 * setThresholdDisplay writes to labels that initTextViewComp assigns.
 */
package com.dravonex.task.scheduler.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dravonex.task.scheduler.R;
import com.dravonex.task.scheduler.components.ToolBarComp;
import com.dravonex.task.scheduler.database.controller.TaskController;
import com.dravonex.task.scheduler.domains.Task;

public class CaptureTempActivity extends AppCompatActivity {

    private static final String TAG = "CAPTURE_TEMP" ;

    private EditText txtBxRecordedTemp;
    private TextView lblUpperThresh;
    private TextView lblLowerThresh;

    /**
     * Built by a field initializer, so it exists before onCreate runs, and getSelectedTask can use
     * it as soon as the views are set up.
     */
    private TaskController taskController = new TaskController(CaptureTempActivity.this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture_temp);

        initToolBarComp();
        initEditTextComp();
        initLayoutComp();
        // Must run before setThresholdDisplay, which sets text on these labels and would fail on
        // null fields if the order were swapped.
        initTextViewComp();

        Task task = getSelectedTask();
        // Without a selected task the threshold labels stay empty.
        if (task != null) setThresholdDisplay(task);

    }

    // <editor-fold desc="TOOLBAR INITIALIZATION">

    private void initToolBarComp() {
        ToolBarComp toolBarComp = findViewById(R.id.toolbarComp);
        toolBarComp.setImageViewVisibility(false);
        String titleDisplay = "Capture Temperature";
        toolBarComp.setTitleDisplay(titleDisplay);

        setSupportActionBar(toolBarComp.getToolbar());
        TextView lblToolbarTitle = findViewById(R.id.lblToolbarTitle);
        lblToolbarTitle.setText(titleDisplay);

        ImageView imgVwBack = findViewById(R.id.imgVwBack);
        imgVwBack.setVisibility(ImageView.VISIBLE);
        imgVwBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
    // </editor-fold>

    // <editor-fold desc="TASK SELECTION">

    private Task getSelectedTask() {
        Task task = null;
        try {
            // A missing extra comes back as 0, and 0 is treated as "no task", so a task whose id
            // is 0 can never be shown here.
            int selectedTaskId = getIntent().getIntExtra("task_id", 0);
            if (selectedTaskId != 0) {
                task = taskController.getTask(selectedTaskId);
            }
        } catch (NullPointerException npe) {
            // On a NullPointerException only the log is written, and the method returns null,
            // which onCreate checks for.
            Log.e(TAG, npe.getLocalizedMessage());
        }
        return task;
    }
    // </editor-fold>

    // <editor-fold desc="TEXTVIEW INITIALIZATION">

    private void initTextViewComp() {
        lblLowerThresh = findViewById(R.id.lblLowerThresh);
        lblUpperThresh = findViewById(R.id.lblUpperThresh);
    }
    // </editor-fold>

    // <editor-fold desc="UI DISPLAY">

    private void setThresholdDisplay(Task task) {

        final String UNIT_CELCIUS = " °C";

        // The threshold's string form gets the unit appended, so a value printed as 8 is shown as
        // "8 °C".
        String upperThresh = task.getThresh_high()+ UNIT_CELCIUS;
        String lowerThresh = task.getThresh_low()+ UNIT_CELCIUS;

        lblUpperThresh.setText(upperThresh);
        lblLowerThresh.setText(lowerThresh);

    }
    // </editor-fold>

    // <editor-fold desc="EDITTEXT INITIALIZATION">
    private void initEditTextComp() {
        txtBxRecordedTemp = findViewById(R.id.txtBxRecordedTemp);
    }
    // </editor-fold>

    // <editor-fold desc="LAYOUT INITIALIZATION">
    private void initLayoutComp() {
        LinearLayout layoutBtnAcceptTemp = findViewById(R.id.layoutBtnAcceptTemp);
        layoutBtnAcceptTemp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent resultIntent = new Intent();

                // An empty or non-numeric entry comes back from getRecordedTemp as 0.0, so the
                // caller receives 0.0 in that case.
                double recordedTemp = getRecordedTemp();
                resultIntent.putExtra("captured_temp", recordedTemp);
                setResult(RESULT_OK, resultIntent);
                finish();
            }
        });

        LinearLayout layoutBtnCancel = findViewById(R.id.layoutBtnCancel);
        layoutBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No result is set before finishing, so the caller receives Android's default
                // RESULT_CANCELED and no "captured_temp" extra.
                finish();
            }
        });
    }
    // </editor-fold>

    // <editor-fold desc="TEXTBOX">
    private double getRecordedTemp() {
        String recordedTempStr = txtBxRecordedTemp.getText().toString();
        double recordedTemp = 0.00;
        try {
            // For example, "36.6" parses to 36.6. Surrounding spaces are ignored, but "" or "abc"
            // throws NumberFormatException, which is logged while recordedTemp keeps 0.00.
            recordedTemp = Double.parseDouble(recordedTempStr);
        } catch (NumberFormatException nfe) {
            Log.e(TAG, nfe.getLocalizedMessage());
        }
        return recordedTemp;
    }
    // </editor-fold>
}
