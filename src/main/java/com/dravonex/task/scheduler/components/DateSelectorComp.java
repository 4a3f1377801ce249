/*
 * Single-day picker view: a label shows the stored day, previous and next buttons step it by one
 * calendar day, and a centre button opens a system date dialog. Construction, the step buttons and
 * the dialog all go through dateSelectionSequence, which stores the day cut to its start, updates
 * the label and then notifies the listener if one is registered. Because the constructor runs that
 * sequence before a listener can be attached, the initial day is displayed but never reported. The
 * public setSelectedDateDisplay stores and shows a day without notifying.
 */
package com.dravonex.task.scheduler.components;

import android.app.DatePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dravonex.task.scheduler.R;
import com.dravonex.task.scheduler.utils.DateUtil;

import java.util.Calendar;
import java.util.Date;

public class DateSelectorComp extends LinearLayout implements View.OnClickListener {

    private LinearLayout layoutBtnPrevDate, layoutBtnNextDate;
    private RelativeLayout layoutBtnSelectDate;
    private TextView lblSelectedDate;
    /**
     * Starts at the current moment; the first display call replaces it with the start of that day.
     */
    private long selectedDate = Calendar.getInstance().getTime().getTime();
    private OnDateSelectedListener dateSelectedListener;
    private Context context;

    public DateSelectorComp(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(this.context);
        initialiseLayoutComponents();
        initialiseTextViewComponents();
        dateSelectionSequence(selectedDate);
    }

    public void setOnDateSelectedListener(OnDateSelectedListener dateSelectedListener) {
        this.dateSelectedListener = dateSelectedListener;
    }
    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.comp_date_selector, this);
    }

    private void initialiseLayoutComponents() {
        layoutBtnPrevDate = findViewById(R.id.layoutBtnPrevDate);
        layoutBtnNextDate = findViewById(R.id.layoutBtnNextDate);
        layoutBtnSelectDate = findViewById(R.id.layoutBtnSelectDate);

        layoutBtnPrevDate.setOnClickListener(this);
        layoutBtnNextDate.setOnClickListener(this);
        layoutBtnSelectDate.setOnClickListener(this);
    }

    private void initialiseTextViewComponents() {
        lblSelectedDate = findViewById(R.id.lblSelectedDate);
    }

    private void dateSelectionSequence(long epoch) {
        setSelectedDateDisplay(epoch);
        if(dateSelectedListener != null) {
            dateSelectedListener.onDateChange(epoch);
        }
    }

    /**
     * The label uses the abbreviated weekday, an unpadded day, the short month name and a
     * four-digit year.
     */
    public void setSelectedDateDisplay(long epoch) {
        setSelectedDate(epoch);
        String pattern = "EEE, d MMM yyyy";
        String dateString = DateUtil.convertLongToStringDate(epoch, pattern) ;
        lblSelectedDate.setText(dateString);
    }

    /**
     * Calendar.DATE arithmetic rolls across month and year boundaries, so stepping back from the
     * first of a month lands on the last day of the previous month; getNextDate rolls forward the
     * same way.
     */
    private long getPreviousDate(long currentDate) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(currentDate);
        cal.add(Calendar.DATE, -1);
        return cal.getTime().getTime();
    }

    private long getNextDate(long currentDate) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(currentDate);
        cal.add(Calendar.DATE, 1);
        return cal.getTime().getTime();
    }

    /**
     * The dialog opens on the stored day; Calendar.MONTH is zero-based, which is what
     * DatePickerDialog expects.
     */
    private void showDatePicker(long epoch) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(epoch));
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR);
        DatePickerDialog datePickerDialog = new DatePickerDialog(context,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // The dialog reports a zero-based month, so it is shifted to 1-12 and both
                        // fields are zero-padded to fit the dd/MM/yyyy pattern; day 7 of month
                        // index 2 becomes "07/03/" followed by the year.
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
                        dateSelectionSequence(epochDate);
                    }
                }, year, month, day);
        datePickerDialog.show();
    }

    public long getSelectedDate() {
        return this.selectedDate;
    }

    private void setSelectedDate(long selectedDate) {
        String pattern = "dd/MM/yyyy";
        // Formatting with a pattern that holds only day, month and year, then parsing it back,
        // drops the time of day, so prev/next steps start from the beginning of a day.
        this.selectedDate = DateUtil.convertStringToEpoch(DateUtil.convertLongToStringDate(selectedDate,pattern), pattern);
    }

    @Override
    public void onClick(View v) {
        // Buttons are told apart by view id; steps are taken from the stored day rather than from
        // the label text.
        if(v.getId() == layoutBtnPrevDate.getId()) {
            long previousDate =  getPreviousDate(selectedDate);
            dateSelectionSequence(previousDate);
        } else if(v.getId() == layoutBtnNextDate.getId()) {
            long nextDate =  getNextDate(selectedDate);
            dateSelectionSequence(nextDate);
        } else if(v.getId() == layoutBtnSelectDate.getId()) {
            showDatePicker(selectedDate);
        }
    }

    public interface OnDateSelectedListener {
        void onDateChange(long epoch);
    }
}
