/*
 * Drives the checklist checker, the work log screen and the temperature capture screen under
 * Robolectric. Helpers store a task, a checklist and a work log that links them; the tests then
 * open screens with the stored ids and check what is shown and what is written back through
 * WorkLogController. The camera is played by takePhoto, which writes an image to the file named in
 * the capture intent and feeds back RESULT_OK. Camera permission is either granted up front
 * through the application shadow or answered by calling onRequestPermissionsResult directly. After
 * each test, FileProvider's static root cache is cleared.
 */
package com.dravonex.task.scheduler.activities;

import static com.dravonex.task.scheduler.Screens.launch;
import static com.dravonex.task.scheduler.Screens.nextStarted;
import static com.dravonex.task.scheduler.Screens.open;
import static com.dravonex.task.scheduler.Screens.row;
import static com.dravonex.task.scheduler.Screens.rows;
import static com.dravonex.task.scheduler.Screens.tap;
import static com.dravonex.task.scheduler.Screens.tapRow;
import static com.dravonex.task.scheduler.Screens.text;
import static com.dravonex.task.scheduler.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.dravonex.task.scheduler.R;
import com.dravonex.task.scheduler.Screens;
import com.dravonex.task.scheduler.database.ControllersTest;
import com.dravonex.task.scheduler.database.controller.CheckListController;
import com.dravonex.task.scheduler.database.controller.TaskController;
import com.dravonex.task.scheduler.database.controller.WorkLogController;
import com.dravonex.task.scheduler.domains.Checklist;
import com.dravonex.task.scheduler.domains.Task;
import com.dravonex.task.scheduler.domains.WorkLog;
import com.dravonex.task.scheduler.utils.PermissionUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WorkLogTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Both controllers share the Robolectric application context with the screens, so tests read
     * back exactly what the screens saved.
     */
    private final WorkLogController workLogs = new WorkLogController(context);
    private final TaskController tasks = new TaskController(context);

    /** FileProvider keeps its roots in a static cache, which would outlive this test's files folder. */
    @After
    public void forgetFileProviderRoots() throws Exception {
        // Reflection reaches the private static field by name, and get(null) works because it is
        // static; clearing the map makes FileProvider build its roots again for the next test's
        // folders.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    private Task storeTask(String name, boolean tempRequired) {
        // The 8.5 and 1 are the high and low thresholds, which the capture screen later shows as
        // "8.5 °C" and "1.0 °C".
        Task task = ControllersTest.task(name, tempRequired, 8.5, 1);
        // Stores the row's id on the Task itself, so the work log stored from this object points
        // at the right row.
        task.setId((int) tasks.insert(task));
        return task;
    }

    private Checklist storeChecklist() {
        Checklist checklist = new Checklist();
        checklist.setName("Opening");
        checklist.setDesc("Before doors open");
        // The checklist keeps its insert id, which the checker screen reads from its
        // "checklist_id" extra.
        checklist.setId((int) new CheckListController(context).insert(checklist));
        return checklist;
    }

    private int storeLog(Checklist checklist, Task task) {
        WorkLog log = new WorkLog();
        log.setChecklist(checklist);
        log.setTask(task);
        // Only the checklist and task are set, so the other fields keep their defaults; the cancel
        // test expects the note to read back as an empty string.
        return (int) workLogs.insert(log);
    }

    private WorkLogLoggerActivity openLog(int workLogId) {
        return open(WorkLogLoggerActivity.class, new Intent().putExtra("work_log_id", workLogId));
    }

    /** Plays the camera app: writes a photo to the file the capture intent names and returns RESULT_OK. */
    private File takePhoto(Activity screen) throws Exception {
        Intent capture = nextStarted(screen);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri uri = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output uri must come from the app's FileProvider authority rather than a plain file
        // uri.
        assertEquals("com.dravonex.task.scheduler", uri.getAuthority());
        // Uses the uri's last path segment as the file name in the app's external pictures folder,
        // so the test writes to the same file the screen will record.
        File photo = new File(screen.getExternalFilesDir(Environment.DIRECTORY_PICTURES), uri.getLastPathSegment());
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // An 8x8 PNG makes the file a real, decodable image.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The data intent is null because the photo goes to EXTRA_OUTPUT and is not returned in
        // the result.
        shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, null);
        // Lets the screen finish handling the result before the caller checks the image holders.
        Screens.idle();
        return photo;
    }

    @Test
    public void checkerListsTodaysLogsAndOpensOne() {
        Checklist checklist = storeChecklist();
        int fridgeLog = storeLog(checklist, storeTask("Fridge", true));
        storeLog(checklist, storeTask("Sweep", false));
        Checklist other = storeChecklist();
        storeLog(other, storeTask("Mop", false));

        ActivityController<ChecklistCheckerActivity> controller =
                launch(ChecklistCheckerActivity.class, new Intent().putExtra("checklist_id", checklist.getId()));
        ChecklistCheckerActivity checker = controller.get();
        assertEquals("Opening", text(checker, R.id.lblChecklistName));
        assertEquals("Before doors open", text(checker, R.id.lblChecklistDesc));
        // The counter reads done logs over all logs of this checklist: none are done yet, so
        // "0/2".
        assertEquals("0/2", text(checker, R.id.lblNumberOfCompletedTasks));
        assertEquals(2, rows(checker, R.id.listViewWorkLog));
        View fridge = row(checker, R.id.listViewWorkLog, 0);
        assertEquals("Fridge", text(fridge, R.id.lblTaskNameDisplay));
        assertEquals(View.VISIBLE, fridge.findViewById(R.id.imgVwTempReqDisplay).getVisibility());
        ImageView status = fridge.findViewById(R.id.imgVwLogStatus);
        // An undone log shows the ic_not_done drawable.
        assertEquals(R.drawable.ic_not_done, shadowOf(status.getDrawable()).getCreatedFromResId());

        tapRow(checker, R.id.listViewWorkLog, 0);
        Intent opened = nextStarted(checker);
        assertEquals(WorkLogLoggerActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(fridgeLog, opened.getIntExtra("work_log_id", -1));

        // Marking a log done in the database while the checker stays open shows only after pause
        // and resume, when the counter becomes "1/2" and the row's icon ic_done.
        WorkLog done = workLogs.getWorkLogById(fridgeLog);
        done.setDone(true);
        workLogs.update(done);
        controller.pause().resume();
        assertEquals("1/2", text(checker, R.id.lblNumberOfCompletedTasks));
        status = row(checker, R.id.listViewWorkLog, 0).findViewById(R.id.imgVwLogStatus);
        assertEquals(R.drawable.ic_done, shadowOf(status.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void workLogSavesNoteDoneTemperatureAndPhoto() throws Exception {
        Task fridge = storeTask("Fridge", true);
        int id = storeLog(storeChecklist(), fridge);
        WorkLogLoggerActivity screen = openLog(id);
        assertEquals("Fridge", text(screen, R.id.lblTaskName));
        // The temperature section shows only because the task needs a temperature; the Sweep test
        // sees it GONE.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layoutRecordedTempHolder).getVisibility());
        assertEquals("In Progress", text(screen, R.id.lblTaskProgress));

        // Ticking the checkbox switches the label from "In Progress" to "Done" straight away,
        // before any save.
        tap(screen, R.id.checkBxTaskProgress);
        assertEquals("Done", text(screen, R.id.lblTaskProgress));
        type(screen, R.id.txtBxNote, "All cold");

        tap(screen, R.id.layoutBtnCaptureTemp);
        Intent capture = nextStarted(screen);
        assertEquals(CaptureTempActivity.class.getName(), capture.getComponent().getClassName());
        assertEquals(fridge.getId(), capture.getIntExtra("task_id", -1));
        // Plays CaptureTempActivity returning 4.5, which the screen shows as "4.5".
        shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("captured_temp", 4.5));
        assertEquals("4.5", text(screen, R.id.lblRecordedTemp));

        // Granting first lets the camera button start the capture intent directly, with no
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        tap(screen, R.id.layoutBtnOpenCamera);
        File photo = takePhoto(screen);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layoutImageAvailableHolder).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.layoutImageUnAvailableHolder).getVisibility());

        // Nothing typed or captured is stored until Save; then the note, temperature, done flag
        // and photo path are written to the same row and the screen finishes.
        tap(screen, R.id.layoutBtnSave);
        assertTrue(screen.isFinishing());
        WorkLog saved = workLogs.getWorkLogById(id);
        assertEquals("All cold", saved.getNote());
        assertEquals(4.5, saved.getRecordedTemp(), 0);
        assertTrue(saved.isDone());
        assertEquals(photo.getPath(), saved.getAttachmentPhotoPath());

        // opened again, it shows what was stored
        WorkLogLoggerActivity again = openLog(id);
        assertEquals("All cold", text(again, R.id.txtBxNote));
        assertEquals("Done", text(again, R.id.lblTaskProgress));
        assertEquals("4.5", text(again, R.id.lblRecordedTemp));
        assertEquals(View.VISIBLE, again.findViewById(R.id.layoutImageAvailableHolder).getVisibility());
    }

    @Test
    public void photoCanBeRetakenAndRemovedAndCancelStoresNothing() throws Exception {
        int id = storeLog(storeChecklist(), storeTask("Sweep", false));
        WorkLogLoggerActivity screen = openLog(id);
        assertEquals(View.GONE, screen.findViewById(R.id.layoutRecordedTempHolder).getVisibility());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        tap(screen, R.id.layoutBtnOpenCamera);
        takePhoto(screen);
        tap(screen, R.id.layoutBtnRetake);
        // A retake replaces the first photo, so only the second file's path is stored.
        File second = takePhoto(screen);
        tap(screen, R.id.layoutBtnSave);
        assertEquals(second.getPath(), workLogs.getWorkLogById(id).getAttachmentPhotoPath());

        screen = openLog(id);
        // Removing the photo flips back to the no-image holder, and the saved path becomes an
        // empty string rather than null.
        tap(screen, R.id.layoutBtnRemove);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layoutImageUnAvailableHolder).getVisibility());
        tap(screen, R.id.layoutBtnSave);
        assertEquals("", workLogs.getWorkLogById(id).getAttachmentPhotoPath());

        screen = openLog(id);
        type(screen, R.id.txtBxNote, "not kept");
        // Cancel finishes without writing, so the typed note is lost and the stored note stays
        // empty.
        tap(screen, R.id.layoutBtnCancel);
        assertTrue(screen.isFinishing());
        assertEquals("", workLogs.getWorkLogById(id).getNote());
    }

    @Test
    public void cameraAsksForPermissionAndSaysWhenRefused() {
        int id = storeLog(storeChecklist(), storeTask("Sweep", false));
        WorkLogLoggerActivity screen = openLog(id);

        tap(screen, R.id.layoutBtnOpenCamera);
        // Without the permission, the button asks for CAMERA rather than opening the camera.
        assertEquals(Manifest.permission.CAMERA, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        // the permission dialog opens, not the camera
        assertFalse(MediaStore.ACTION_IMAGE_CAPTURE.equals(nextStarted(screen).getAction()));

        // Calls the permission callback directly with a denial: the screen shows a toast and
        // starts nothing.
        screen.onRequestPermissionsResult(PermissionUtil.CAMERA_RQ_CODE, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Permission Denied", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(screen));

        // The grant is set on the application before the granted callback, so the capture intent
        // then starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        screen.onRequestPermissionsResult(PermissionUtil.CAMERA_RQ_CODE, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, nextStarted(screen).getAction());
    }

    @Test
    public void captureTempShowsThresholdsAndReturnsTheTypedValue() {
        Intent forTask = new Intent().putExtra("task_id", storeTask("Fridge", true).getId());
        CaptureTempActivity screen = open(CaptureTempActivity.class, forTask);
        // Thresholds show with one decimal and " °C": 8.5 as "8.5 °C" and 1 as "1.0 °C".
        assertEquals("8.5 °C", text(screen, R.id.lblUpperThresh));
        assertEquals("1.0 °C", text(screen, R.id.lblLowerThresh));

        type(screen, R.id.txtBxRecordedTemp, "3.25");
        tap(screen, R.id.layoutBtnAcceptTemp);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The typed text returns as a double extra under "captured_temp", with RESULT_OK.
        assertEquals(3.25, shadowOf(screen).getResultIntent().getDoubleExtra("captured_temp", -1), 0);

        screen = open(CaptureTempActivity.class, forTask);
        // A lone minus sign is accepted and returned as 0.0 rather than rejected.
        type(screen, R.id.txtBxRecordedTemp, "-");
        tap(screen, R.id.layoutBtnAcceptTemp);
        assertEquals(0.0, shadowOf(screen).getResultIntent().getDoubleExtra("captured_temp", -1), 0);

        screen = open(CaptureTempActivity.class, forTask);
        tap(screen, R.id.layoutBtnCancel);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        assertNull(shadowOf(screen).getResultIntent());

        screen = open(CaptureTempActivity.class, forTask);
        // The back icon closes like Cancel, with no result intent.
        tap(screen, R.id.imgVwBack);
        assertTrue(screen.isFinishing());
        assertNull(shadowOf(screen).getResultIntent());

        // without a task id the screen opens with no thresholds and still returns the value
        screen = open(CaptureTempActivity.class, new Intent());
        assertEquals("", text(screen, R.id.lblUpperThresh));
        type(screen, R.id.txtBxRecordedTemp, "4");
        tap(screen, R.id.layoutBtnAcceptTemp);
        assertEquals(4.0, shadowOf(screen).getResultIntent().getDoubleExtra("captured_temp", -1), 0);
    }
}
