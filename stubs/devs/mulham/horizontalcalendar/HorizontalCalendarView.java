/*
 * Stand-in for the horizontal calendar library (package devs.mulham.horizontalcalendar), which no
 * package registry here serves: only the members this app calls, written for this project.
 */
package devs.mulham.horizontalcalendar;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The horizontal list of days that a layout places; HorizontalCalendar.Builder fills it.
 */
public class HorizontalCalendarView extends RecyclerView {

    public HorizontalCalendarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
