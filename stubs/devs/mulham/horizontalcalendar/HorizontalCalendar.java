/*
 * Stand-in for the horizontal calendar library (package devs.mulham.horizontalcalendar), which no
 * package registry here serves: only the members this app calls, written for this project.
 */
package devs.mulham.horizontalcalendar;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import devs.mulham.horizontalcalendar.utils.HorizontalCalendarListener;

/**
 * Shows every day of a range in a HorizontalCalendarView, datesNumberOnScreen at a time, opened
 * on today, and reports a tapped day to the listener.
 */
public class HorizontalCalendar {
    private final Calendar firstDay;
    private final int numberOfDays;
    private final int datesNumberOnScreen;
    private HorizontalCalendarListener calendarListener;

    private HorizontalCalendar(Builder builder) {
        firstDay = startOfDay(builder.startDate);
        numberOfDays = positionOf(startOfDay(builder.endDate)) + 1;
        datesNumberOnScreen = builder.datesNumberOnScreen;

        HorizontalCalendarView calendarView = builder.activity.findViewById(builder.viewId);
        calendarView.setLayoutManager(new LinearLayoutManager(builder.activity, LinearLayoutManager.HORIZONTAL, false));
        calendarView.setAdapter(new DaysAdapter());
        int today = positionOf(startOfDay(Calendar.getInstance()));
        calendarView.scrollToPosition(Math.max(0, Math.min(today - datesNumberOnScreen / 2, numberOfDays - 1)));
    }

    public void setCalendarListener(HorizontalCalendarListener calendarListener) {
        this.calendarListener = calendarListener;
    }

    private static Calendar startOfDay(Calendar calendar) {
        Calendar day = (Calendar) calendar.clone();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day;
    }

    private Calendar dayAt(int position) {
        Calendar day = (Calendar) firstDay.clone();
        day.add(Calendar.DATE, position);
        return day;
    }

    private int positionOf(Calendar day) {
        int position = 0;
        for (Calendar cursor = (Calendar) firstDay.clone(); cursor.before(day); cursor.add(Calendar.DATE, 1)) {
            position++;
        }
        return position;
    }

    private class DaysAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView dayView = new TextView(parent.getContext());
            int width = parent.getWidth() > 0 ? parent.getWidth() / datesNumberOnScreen : ViewGroup.LayoutParams.WRAP_CONTENT;
            dayView.setLayoutParams(new RecyclerView.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
            dayView.setGravity(Gravity.CENTER);
            dayView.setPadding(16, 16, 16, 16);
            return new RecyclerView.ViewHolder(dayView) { };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            TextView dayView = (TextView) holder.itemView;
            dayView.setText(new SimpleDateFormat("EEE\ndd\nMMM").format(dayAt(position).getTime()));
            // A tap here only reports the day to the listener; nothing is marked as selected or
            // scrolled to the centre, whereas the library highlights the tapped date and centres
            // it.
            dayView.setOnClickListener(view -> {
                int tapped = holder.getBindingAdapterPosition();
                if (calendarListener != null && tapped != RecyclerView.NO_POSITION) {
                    calendarListener.onDateSelected(dayAt(tapped), tapped);
                }
            });
        }

        @Override
        public int getItemCount() {
            return numberOfDays;
        }
    }

    public static class Builder {
        private final Activity activity;
        private final int viewId;
        private Calendar startDate = Calendar.getInstance();
        private Calendar endDate = Calendar.getInstance();
        private int datesNumberOnScreen = 5;

        public Builder(Activity activity, int viewId) {
            this.activity = activity;
            this.viewId = viewId;
        }

        public Builder range(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        public Builder datesNumberOnScreen(int datesNumberOnScreen) {
            this.datesNumberOnScreen = datesNumberOnScreen;
            return this;
        }

        public HorizontalCalendar build() {
            return new HorizontalCalendar(this);
        }
    }
}
