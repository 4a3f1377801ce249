/*
 * Horizontal scrolling day strip with a month-year title and a calendar icon that opens a date
 * dialog. The dates list backs the adapter; a LinearSnapHelper centres one day, and the scroll
 * listener uses the snapped position to un-highlight it while moving and, once idle, to grow the
 * list at whichever end is near and highlight the centred day. Highlighting updates selectedMonth,
 * the title and the day's start/end bounds, then reports the bounds to the listener. The snap
 * helper must be attached before any scroll settles, since the listener dereferences it.
 */
package com.dravonex.task.scheduler.components;

import android.app.DatePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.dravonex.task.scheduler.R;
import com.dravonex.task.scheduler.adapters.HorizontalDateSelectorAdapter;
import com.dravonex.task.scheduler.utils.DateUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class HorizontalDailyCalendarComp extends LinearLayout
        implements View.OnClickListener {

    private final Context context;
    private RecyclerView recyclerViewDateSelector;
    private TextView lblDateTitle;
    private ImageView imgVwCalendarSelector;
    private RecyclerView.LayoutManager layoutManager;
    private static final String TAG = "DATE_SELECTOR";
    private HorizontalDateSelectorAdapter adapter;
    /**
     * Passed to the adapter; every edit here is followed by an adapter notify call so the strip
     * reflects it.
     */
    private ArrayList<Date> dates = new ArrayList<>();
    private SnapHelper snapHelper;
    /**
     * Epoch millis of the last highlighted day, initially now; the date dialog opens on it.
     */
    private long selectedMonth;
    private OnDateSelected onDateSelected;
    /**
     * Midnight and last millisecond of the highlighted day, filled by setStartAndEndDate.
     */
    private long startDate, endDate;

    public HorizontalDailyCalendarComp(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.comp_horizontal_daily_calendar, this);

        // Order matters: the dates list is filled before the adapter is built around it, the
        // layout manager and adapter exist before the RecyclerView is wired, and the snap helper
        // is attached before the first scroll.
        Calendar calendar = Calendar.getInstance();
        long epochCurrentTime = calendar.getTime().getTime();
        setSelectedMonth(epochCurrentTime);
        setArrayOfDates(selectedMonth);
        initLayoutManager();
        initHorizontalDateSelectorAdapter();
        initTextViewComp();
        initImageViewComp();
        initRecyclerViewComp();
        initSnapHelper();
        setDateTitleDisplay(epochCurrentTime);
        // Position 1 holds the current day, since one earlier day precedes it in the list.
        recyclerViewDateSelector.smoothScrollToPosition(1);
    }

    private void setSelectedMonth(long selectedMonth) {
        this.selectedMonth = selectedMonth;
    }

    /**
     * Builds six consecutive days: the given day, four after it, then one before inserted at the
     * front, giving day-1, day, day+1 through day+4 with the given day at index 1. The list is
     * cleared and refilled in place.
     */
    private void setArrayOfDates(long selectedDate) {
        ArrayList<Date> defaultDate = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(selectedDate));
        Date selectedTime = calendar.getTime();
        defaultDate.add(selectedTime);

        // ADD AFTER DATES
        for (int x = 1; x < 5; x++) {
            Calendar tempCal = Calendar.getInstance();
            tempCal.setTime(selectedTime);
            tempCal.add(Calendar.DATE, x);
            Date tempDate = tempCal.getTime();
            defaultDate.add(tempDate);
        }

        // ADD BEFORE DATES
        for (int x = 1; x < 2; x++) {
            Calendar tempCal = Calendar.getInstance();
            tempCal.setTime(selectedTime);
            tempCal.add(Calendar.DATE, x * -1);
            Date tempDate = tempCal.getTime();
            defaultDate.add(0, tempDate);
        }

        dates.clear();
        dates.addAll(defaultDate);
        // Null on the first call from the constructor, because the adapter is created afterwards.
        if(adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void initLayoutManager() {
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
    }

    private void initHorizontalDateSelectorAdapter() {
        adapter = new HorizontalDateSelectorAdapter(context, dates, new HorizontalDateSelectorAdapter.OnItemSelected() {
            @Override
            public void onItemSelected(int pos) {
                recyclerViewDateSelector.smoothScrollToPosition(pos);
            }
        });
    }

    private void initTextViewComp() {
        lblDateTitle = findViewById(R.id.lblDateTitle);
    }

    private void initImageViewComp() {
        imgVwCalendarSelector = findViewById(R.id.imgVwCalendarSelector);
        imgVwCalendarSelector.setOnClickListener(this);
    }

    private void initRecyclerViewComp() {
        recyclerViewDateSelector = findViewById(R.id.recyclerViewDateSelector);
        recyclerViewDateSelector.setLayoutManager(layoutManager);
        recyclerViewDateSelector.setAdapter(adapter);
        recyclerViewDateSelector.setPadding(400, 0, 400, 0);
        // setDate runs this method again; removing first keeps the same listener from being
        // registered twice.
        recyclerViewDateSelector.removeOnScrollListener(scrollListener);
        recyclerViewDateSelector.addOnScrollListener(scrollListener);

    }

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // LinearSnapHelper picks the child nearest the centre; when nothing is laid out it
            // returns null and the event is ignored.
            View view = snapHelper.findSnapView(layoutManager);
            if(view != null) {
                int pos = layoutManager.getPosition(view);
                // While dragging or settling, the centred item loses its highlight; once idle, it
                // becomes the selection.
                if(newState != RecyclerView.SCROLL_STATE_IDLE) {
                    removeHighlightedDisplayOnDate(pos);
                }else {
                    handleScrollEvent(pos);
                }
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    };

    /**
     * Keeps a margin of days at both ends. From the initial six-day list snapped at 1: pos 1 is
     * not above size-3 = 3 but is below 3, so one earlier day is prepended and pos moves to 2,
     * which is still the same date after the insert. Near the end, a day is appended after the
     * last one and pos needs no change. Only one day is added per idle event.
     */
    private void handleScrollEvent(int pos) {
        if(pos > dates.size() - 3) {
            Date dateInLastPos = dates.get(dates.size() - 1);
            Calendar tempCal = Calendar.getInstance();
            tempCal.setTime(dateInLastPos);
            tempCal.add(Calendar.DATE, 1);
            dates.add(tempCal.getTime());
            adapter.notifyItemInserted(dates.size() - 1);
        }else if (pos < 3) {
            Date dateInFirstPos = dates.get(0);
            Calendar tempCal = Calendar.getInstance();
            tempCal.setTime(dateInFirstPos);
            tempCal.add(Calendar.DATE, -1);
            dates.add(0, tempCal.getTime());
            adapter.notifyItemInserted(0);
            // Prepending shifts every index by one, so pos is moved to keep pointing at the
            // snapped date.
            pos = pos + 1;
        }
        highlightSelectedDate(pos);
    }

    /**
     * Cuts the chosen day to its start by formatting with a day-only pattern and parsing back,
     * then takes the next day's start minus 1 ms: a day selected at 14:30 yields 00:00:00.000 to
     * 23:59:59.999 of that day.
     */
    private void setStartAndEndDate(int pos) {
        Calendar calendar = Calendar.getInstance();
        Date selectedDate = dates.get(pos);

        String startDateStr = DateUtil.convertLongToStringDate(selectedDate.getTime(), "dd/MM/yyyy") ;
        startDate = DateUtil.convertStringToEpoch(startDateStr, "dd/MM/yyyy");
        calendar.setTime(new Date(startDate));
        calendar.add(Calendar.DATE, 1);
        endDate = calendar.getTime().getTime() - 1L;
    }

    public long getStartDate() {
        return this.startDate;
    }

    public long getEndDate() {
        return this.endDate;
    }

    /**
     * The holder is null when the item is not laid out; the styling is then skipped, but the
     * title, stored month, bounds and listener are still updated.
     */
    private void highlightSelectedDate(int pos) {

        RecyclerView.ViewHolder viewHolder = recyclerViewDateSelector.findViewHolderForAdapterPosition(pos);
        float highLightedSize = getResources().getDimension(R.dimen.lg_txt);
        int highlightColor = context.getColor(R.color.white);

        if(viewHolder != null) {
            TextView lblDate = viewHolder.itemView.findViewById(R.id.lblDate);
            TextView lblDay = viewHolder.itemView.findViewById(R.id.lblDay);
            lblDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, highLightedSize);
            lblDate.setTextColor(highlightColor);
            lblDay.setTextSize(TypedValue.COMPLEX_UNIT_PX, highLightedSize);
            lblDay.setTextColor(highlightColor);
        }
        long epochTime = dates.get(pos).getTime();
        setSelectedMonth(epochTime);
        setDateTitleDisplay(epochTime);
        setStartAndEndDate(pos);
        // Recomputes the same bounds as setStartAndEndDate into locals and passes those on.
        if(onDateSelected != null) {
            Calendar calendar = Calendar.getInstance();
            String startDateStr = DateUtil.convertLongToStringDate(epochTime, "dd/MM/yyyy") ;
            long startDate = DateUtil.convertStringToEpoch(startDateStr, "dd/MM/yyyy");
            calendar.setTime(new Date(startDate));
            calendar.add(Calendar.DATE, 1);
            long endDate = calendar.getTime().getTime() - 1L;
            onDateSelected.onDateSelected(startDate, endDate);
        }

    }

    /**
     * Only restyles the item to the medium size and disabled colour; the stored selection is
     * unchanged until the strip goes idle.
     */
    private void removeHighlightedDisplayOnDate(int pos) {

        RecyclerView.ViewHolder viewHolder = recyclerViewDateSelector.findViewHolderForAdapterPosition(pos);
        float highLightedSize = getResources().getDimension(R.dimen.md_txt);
        int defaultColor = context.getColor(R.color.disabled);

        if(viewHolder != null) {
            TextView lblDate = viewHolder.itemView.findViewById(R.id.lblDate);
            TextView lblDay = viewHolder.itemView.findViewById(R.id.lblDay);
            lblDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, highLightedSize);
            lblDate.setTextColor(defaultColor);
            lblDay.setTextSize(TypedValue.COMPLEX_UNIT_PX, highLightedSize);
            lblDay.setTextColor(defaultColor);
        }
    }

    private void initSnapHelper() {
        snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(recyclerViewDateSelector);
    }

    private void setDateTitleDisplay(long time) {
        String monthYear = DateUtil.convertLongToStringDate(time, "MMM yyyy");
        lblDateTitle.setText(monthYear);
    }

    /**
     * The month is zero-based going in, then shifted to 1-12 and zero-padded coming out, so day 4
     * of month index 9 becomes "04/10/" plus the year before parsing.
     */
    private void showMonthPickerDialog() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(selectedMonth));
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR);
        DatePickerDialog datePickerDialog = new DatePickerDialog(context,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        month += 1;
                        String dayString = dayOfMonth + "";
                        String monthString = month + "";

                        if(dayOfMonth < 10) {
                            dayString = "0" + dayOfMonth;
                        }

                        if(month < 10) {
                            monthString = "0" + month;
                        }
                        long epochDate =  DateUtil.convertStringToEpoch(dayString+"/"+monthString+"/"+year, "dd/MM/yyyy");
                        setDate(epochDate);
                    }
                }, year, month, day);
        datePickerDialog.show();
    }

    /**
     * Public jump to a day: builds a fresh adapter over the dates list, rewires the RecyclerView
     * to it, refills the list around the given day and scrolls to index 1, where that day sits.
     * Highlighting and the listener call come later, when the scroll goes idle.
     */
    public void setDate(long epoch) {
        initHorizontalDateSelectorAdapter();
        initRecyclerViewComp();
        setArrayOfDates(epoch);
        recyclerViewDateSelector.smoothScrollToPosition(1);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == imgVwCalendarSelector.getId()) {
            Log.i(TAG, "OPENING DIALOG IN PROGRESS");
            showMonthPickerDialog();
        }
    }

    public interface OnDateSelected {
        void onDateSelected(long startDate, long endDate);
    }

    public void setOnDateSelected(OnDateSelected onDateSelected) {
        this.onDateSelected = onDateSelected;
    }
}
