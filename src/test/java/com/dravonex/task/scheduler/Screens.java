/*
 * Wraps Robolectric's activity control so that each action that can post work to the main thread
 * (launching, typing, tapping a view or a list row) ends by draining the main looper, and a test
 * can assert straight after it. The read helpers look views up by id and cast them, so an id that
 * is not on the screen gives null, and a view of another type fails the cast.
 */
package com.dravonex.task.scheduler;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * What the screen tests do as a user: open a screen, type, tap, read what is shown.
 */
public final class Screens {
    private Screens() {
    }

    /**
     * setup() takes the activity through create, start, resume and making it visible; the idle
     * afterwards runs anything posted during those steps.
     */
    public static <T extends Activity> ActivityController<T> launch(Class<T> activity, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(activity, intent).setup();
        idle();
        return controller;
    }

    public static <T extends Activity> T open(Class<T> activity, Intent intent) {
        return launch(activity, intent).get();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
        idle();
    }

    public static void tap(View view) {
        view.performClick();
        idle();
    }

    public static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The row a list shows at a position, laid out as on screen. */
    public static View row(Activity activity, int listId, int position) {
        ListView list = activity.findViewById(listId);
        // Passing null as the recycled view makes the adapter build a new row, so any position can
        // be read, not only rows laid out on screen.
        return list.getAdapter().getView(position, null, list);
    }

    public static void tapRow(Activity activity, int listId, int position) {
        ListView list = activity.findViewById(listId);
        // Goes through the list's item click handling rather than touching a row view, so the row
        // need not be on screen.
        shadowOf(list).performItemClick(position);
        idle();
    }

    public static int rows(Activity activity, int listId) {
        return ((ListView) activity.findViewById(listId)).getAdapter().getCount();
    }

    /**
     * Removes and returns the oldest intent the activity started and no one has read yet, or null
     * when there is none; each intent can be read only once.
     */
    public static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
