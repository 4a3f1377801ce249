/*
 * Edits an existing work log, identified by the work_log_id extra, for the task it belongs to.
 * onCreate loads the log and then its task, wires the views and fills them from the log. The
 * temperature card appears only when the task requires a temperature. A camera capture writes into
 * a temp file whose path is kept in currentPhotoPath, and a separate capture screen returns a
 * temperature reading through onActivityResult. Save copies the note, temperature label, photo
 * path and done checkbox back into the loaded log and updates it through WorkLogController.
 */
package com.dravonex.task.scheduler.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;

import com.dravonex.task.scheduler.R;
import com.dravonex.task.scheduler.components.PhotoHolderComp;
import com.dravonex.task.scheduler.components.TaskOverviewComp;
import com.dravonex.task.scheduler.components.ToolBarComp;
import com.dravonex.task.scheduler.database.controller.TaskController;
import com.dravonex.task.scheduler.database.controller.WorkLogController;
import com.dravonex.task.scheduler.domains.Task;
import com.dravonex.task.scheduler.domains.WorkLog;
import com.dravonex.task.scheduler.utils.PermissionUtil;

import java.io.File;
import java.io.IOException;
import java.util.Objects;

/**
 * Consist of separate component which is
 * 1. Temperature Recorder - to record the recorded temperature
 * 2. File uploader - to get the file path and preview the image
 * 3. Note box input - to store the notes
 */
public class WorkLogLoggerActivity extends AppCompatActivity {

    private static final String TAG = "WORK_LOGGER";
    /**
     * Request codes that onActivityResult tells apart; the camera and the temperature screen each
     * answer under their own code.
     */
    private static final int TAKE_PHOTO_CODE = 0;
    private static final int CAPTURED_TEMP = 1;

    private TaskOverviewComp taskOverviewComp;
    private PhotoHolderComp photoHolderComp;

    private TextView lblRecordedTemp, lblTaskProgress;
    private CheckBox checkBxTaskProgress;
    private EditText txtBxNote;
    private CardView layoutRecordedTempHolder;

    private final WorkLogController workLogController = new WorkLogController(this);
    private final TaskController taskController = new TaskController(this);

    /**
     * Loaded once in onCreate and changed in place by getUpdatedWorkLog before saving.
     */
    private WorkLog workLog;
    private Task task;
    /**
     * Path of the latest camera temp file, or empty when there is none; an empty path skips
     * decoding in isImageAvailable.
     */
    private String currentPhotoPath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_checker);

        initToolBarComp();
        // Must come before initTask, which takes the task id from the loaded log.
        initWorkLog();
        initTask();

        initTaskOverviewComp(); // to display the task information

        initPhotoHolderComp();
        initLayoutComp();
        initTextBoxComp();
        initTextViewComp();
        initCheckBoxComp();

        // These setters run after every view lookup above, since they write into those views.
        setTaskOverviewCompDisplay();
        setTemperatureHolderVisibility();
        setWorkLoggerDisplay();
    }

    private void initToolBarComp(){
        ToolBarComp toolBarComp = findViewById(R.id.toolbarComp);
        toolBarComp.setImageViewVisibility(false);
        toolBarComp.setTitleDisplay((String) getText(R.string.app_name));
        setSupportActionBar(toolBarComp.getToolbar());

        String title = "Worklog";
        TextView lblToolbarTitle = findViewById(R.id.lblToolbarTitle);
        lblToolbarTitle.setText(title);

        // show the back arrow on this page
        ImageView imgVwBack = findViewById(R.id.imgVwBack);
        imgVwBack.setVisibility(View.VISIBLE);
        imgVwBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes through the normal back handling, so leaving this way saves nothing.
                onBackPressed();
            }
        });
    }

    private void initPhotoHolderComp() {
        photoHolderComp = findViewById(R.id.photoHolderComp);

        photoHolderComp.setOnOpenCameraListener(new PhotoHolderComp.OnOpenCameraListener() {
            @Override
            public void onOpenCameraListener() {
                openCamera();
            }

            @Override
            public void onImageRemoveListener() {
                // remove the current photo path
                currentPhotoPath = "";
                // Passes the cleared path on so the holder redraws without the removed photo.
                displayImage(currentPhotoPath);
            }
        });
    }

    private void initLayoutComp(){
        layoutRecordedTempHolder = findViewById(R.id.layoutRecordedTempHolder);

        LinearLayout layoutBtnSave = findViewById(R.id.layoutBtnSave);
        LinearLayout layoutBtnCancel = findViewById(R.id.layoutBtnCancel);
        LinearLayout layoutBtnCaptureTemp = findViewById(R.id.layoutBtnCaptureTemp);

        layoutBtnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Writes the current inputs into the loaded log and saves it.
                WorkLog workLog = getUpdatedWorkLog();
                updateWorkLog(workLog);
            }
        });

        layoutBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        layoutBtnCaptureTemp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // open temperature capture screen
                Intent intent = new Intent(WorkLogLoggerActivity.this,CaptureTempActivity.class);
                // The capture screen receives the task id, and its reading comes back under
                // CAPTURED_TEMP.
                intent.putExtra("task_id",task.getId());
                startActivityForResult(intent,CAPTURED_TEMP);
            }
        });
    }

    private void initTextBoxComp() {
        txtBxNote = findViewById(R.id.txtBxNote);
    }

    private void initTextViewComp() {
        lblRecordedTemp = findViewById(R.id.lblRecordedTemp);
        lblTaskProgress = findViewById(R.id.lblTaskProgress);
    }

    private void initCheckBoxComp() {
        checkBxTaskProgress = findViewById(R.id.checkBxTaskProgress);

        checkBxTaskProgress.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Sets the label text to "Done" when checked and "In Progress" when unchecked.
                String taskProgressDisplay = "Done";
                if(!isChecked) taskProgressDisplay = "In Progress";
                lblTaskProgress.setText(taskProgressDisplay);
            }
        });
    }

    /* ALL OF THE GET DATA MUTATOR FROM INPUTS */
    private WorkLog getUpdatedWorkLog() {
        // get the loaded worklog
        WorkLog workLog = this.workLog;

        // The local variable points to the same object as the field, so these setters change the
        // loaded log itself. The photo path comes from the holder component, not from
        // currentPhotoPath.
        String note = txtBxNote.getText().toString();
        double recordedTemp = getRecordedTemp();
        String attachmentPath = photoHolderComp.getPhotoPath();
        boolean isTaskDone = checkBxTaskProgress.isChecked();

        workLog.setNote(note);
        workLog.setRecordedTemp(recordedTemp);
        workLog.setAttachmentPhotoPath(attachmentPath);
        workLog.setDone(isTaskDone);

        return workLog;
    }

    private double getRecordedTemp(){
        // Parses the label text. For example, "36.5" gives 36.5, while an empty or non-numeric
        // label logs the exception and yields 0.
        String recordedTempStr = lblRecordedTemp.getText().toString();
        double recordedTemp = 0;

        try{
            recordedTemp = Double.parseDouble(recordedTempStr);
        }catch (NumberFormatException nfe){
            Log.e(TAG, nfe.getLocalizedMessage());
        }

        return recordedTemp;
    }
    /* END OF GET DATA MUTATOR FROM INPUTS */

    private void updateWorkLog(WorkLog workLog) {
        // Closes only on success; a failed update leaves the screen open with no message.
        if(workLogController.update(workLog)){
            finish();
        }
    }

    /**
     * Without camera permission it asks for it, and onRequestPermissionsResult calls back here
     * once it is granted. With permission, it creates an empty .jpg temp file in the app's
     * external pictures folder and records its path. It then gets a content Uri for the file from
     * FileProvider under the authority shown and passes that Uri to the camera as EXTRA_OUTPUT, so
     * the photo lands in the file. If creating the file throws an IOException, a toast appears and
     * no camera starts.
     */
    private void openCamera() {
        // check if permission is granted
        if (PermissionUtil.isPermissionGranted(this, Manifest.permission.CAMERA)){
            try {
                String photoName = "bibiz-log";
                File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                // createTempFile adds a unique part to the name, so each capture attempt gets its
                // own file.
                File photoFile = File.createTempFile(photoName,".jpg",storageDir);

                // assign the path the current path
                currentPhotoPath = photoFile.getPath();

                Uri photoUri = FileProvider.getUriForFile(this,"com.dravonex.task.scheduler", photoFile);
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT,photoUri);

                startActivityForResult(intent,TAKE_PHOTO_CODE);
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(this,"Something went wrong try again",Toast.LENGTH_SHORT).show();
            }
        }else{
            PermissionUtil.requestPermission(this,Manifest.permission.CAMERA,PermissionUtil.CAMERA_RQ_CODE);
        }
    }


    /**
     * In the photo branch, the outcome depends on whether the file at currentPhotoPath decodes. If
     * it does, the new photo is shown. Otherwise currentPhotoPath falls back to the path the
     * holder already has, so a capture that wrote nothing leaves the previous photo in place.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // this is for photo result activity
        if(requestCode == TAKE_PHOTO_CODE){
            // check if current photo path has data
            if(!isImageAvailable()){
                currentPhotoPath = photoHolderComp.getPhotoPath();
            }
            displayImage(currentPhotoPath);
        }else if(requestCode == CAPTURED_TEMP){
            double recordedTemp = 0;
            try{
                // getDouble falls back to 0 when the key is missing. If no intent or extras came
                // back, the NullPointerException is caught and logged, and the label keeps its
                // earlier value.
                recordedTemp = Objects.requireNonNull(data.getExtras()).getDouble("captured_temp",0);
                setCapturedTempDisplay(recordedTemp);
            }catch(NullPointerException npe){
                Log.e(TAG, npe.getLocalizedMessage());
            }

        }
    }

    /**
     * Set the recorded temp display
     * @param recordedTemp
     */
    private void setCapturedTempDisplay(double recordedTemp) {
        // Concatenation gives Java's text form of the double, so 37 becomes "37.0", which
        // getRecordedTemp parses back.
        String recordedTempStr = ""+recordedTemp;
        lblRecordedTemp.setText(recordedTempStr);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // this is for camera handler
        if(requestCode == PermissionUtil.CAMERA_RQ_CODE) {
            // The length check keeps an empty result array from being indexed before the first
            // entry is read.
            if(grantResults.length > 0 &&  grantResults[0]  == PackageManager.PERMISSION_GRANTED){
                openCamera();
            }else{
                Toast.makeText(this,"Permission Denied",Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * decodeFile returns null when the file is missing or cannot be decoded as an image, such as
     * an empty temp file. An empty path skips decoding altogether.
     */
    private boolean isImageAvailable() {
        Bitmap bitmap = null;
        if(!currentPhotoPath.equals("")) bitmap = BitmapFactory.decodeFile(currentPhotoPath);

        return bitmap != null;
    }

    private void displayImage(String currentPhotoPath) {
        photoHolderComp.displayImageSequence(currentPhotoPath);
    }

    /*========================= SEPARATED SETTER ========================= */
    private void initWorkLog() {
        // getWorkLogId falls back to 0 when the work_log_id extra is missing.
        int id = getWorkLogId();
        workLog = workLogController.getWorkLogById(id);
    }

    private void initTask() {
        // Takes only the id from the log's embedded task and reloads the full task through
        // TaskController.
        int id = workLog.getTask().getId();
        task = getSelectedTaskById(id);
    }

    private void initTaskOverviewComp() {
        taskOverviewComp = findViewById(R.id.taskOverviewComp);
    }

    private void setTaskOverviewCompDisplay() {
        taskOverviewComp.displayTask(task);
    }

    private void setTemperatureHolderVisibility() {
        int taskID = workLog.getTask().getId();
        // Fetches the task again instead of using the task field, and shows the temperature card
        // only when that task requires a temperature.
        Task task = taskController.getTask(taskID);
        boolean isTempRequired = task.isIs_temp_required();

        if(isTempRequired) {
            layoutRecordedTempHolder.setVisibility(View.VISIBLE);
        }else{
            layoutRecordedTempHolder.setVisibility(View.GONE);
        }
    }

    private void setWorkLoggerDisplay() {
        String note = workLog.getNote();
        String recordedTemp = ""+workLog.getRecordedTemp();
        String attachmentPhotoPath = workLog.getAttachmentPhotoPath();
        boolean isTaskProgress = workLog.isDone();

        // set values to view
        setAttachmentDisplay(attachmentPhotoPath);
        // Shows the stored temperature in the same text form that getRecordedTemp parses, so a
        // stored 0 shows "0.0".
        lblRecordedTemp.setText(recordedTemp);
        txtBxNote.setText(note);
        // setChecked fires the listener from initCheckBoxComp only when the state actually
        // changes, and that listener sets the progress label.
        checkBxTaskProgress.setChecked(isTaskProgress);
    }

    private void setAttachmentDisplay(String attachmentPhotoPath) {
        photoHolderComp.displayImageSequence(attachmentPhotoPath);
    }
    /*========================= END OF SEPARATED SETTER ========================= */

    /*========================= SEPARATED GETTER ========================= */
    private Task getSelectedTaskById(int id) {
        return taskController.getTask(id);
    }

    private int getWorkLogId() {
        Intent intent = getIntent();
        return intent.getIntExtra("work_log_id", 0);
    }
    /*========================= END OF SEPARATED GETTER ============================*/
}
