/*
 * Starts the manifest's launcher activity through StartApp and checks that its date label shows
 * today's date.
 */
package com.dravonex.task.scheduler;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherStartsOnTodaysDate() throws Exception {
        Activity activity = StartApp.launchLauncher();

        TextView date = activity.findViewById(R.id.lblCurrentDate);
        // The expected text uses the default locale with this pattern, e.g. "Fri, 5 Mar 2027", so
        // the label must match it exactly.
        assertEquals(new SimpleDateFormat("EEE, d MMM yyyy").format(new Date()), date.getText().toString());
    }
}
