/*
 * Stand-in for the horizontal calendar library (package devs.mulham.horizontalcalendar), which no
 * package registry here serves: only the members this app calls, written for this project.
 */
package devs.mulham.horizontalcalendar.utils;

import java.util.Calendar;

/**
 * Told of the day the user taps, as a Calendar at the start of that day, and its position in the
 * range.
 */
public abstract class HorizontalCalendarListener {
    public abstract void onDateSelected(Calendar date, int position);
}
