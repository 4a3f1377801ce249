/*
 * Compound view that inflates the recurring-task selector layout, which holds a repeat switch, a
 * repeat icon, an options row and seven weekday labels. Toggling the switch reports the new state
 * to the host's RecurringSettingListeners and then swaps the repeat icon. Tapping the options row
 * reports onSettingClicked. Weekday highlights come only from a RepeatHelper passed to
 * setRecurringDisplay, which is also kept for getRepeatHelper. isRepeating reads the switch itself
 * rather than a stored field.
 */
package com.dravonex.task.scheduler.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.dravonex.task.scheduler.R;
import com.dravonex.task.scheduler.domains.RepeatHelper;
import com.dravonex.task.scheduler.utils.DisplayUtil;

public class RecurringSetterComp extends LinearLayout implements View.OnClickListener {
    private final static String TAG = "RECURRING_SETTING";

    private Context context;
    private ImageView imgVwRecurringDisplay;
    private TextView lblCustomRepeatDisplay;
    private Switch switchRepeat;
    private TextView lblMonDisplay;
    private TextView lblTueDisplay;
    private TextView lblWedDisplay;
    private TextView lblThursDisplay;
    private TextView lblFriDisplay;
    private TextView lblSatDisplay;
    private TextView lblSunDisplay;
    private LinearLayout layoutBtnRepeatOpt;
    /**
     * Non-null from the start, so getRepeatHelper returns a helper even before setRecurringDisplay
     * replaces it.
     */
    private RepeatHelper repeatHelper = new RepeatHelper();
    /**
     * Called without a null check by both the switch listener and onClick, so it must be set
     * before the user can toggle the switch or tap the options row.
     */
    private RecurringSettingListeners recurringSettingListeners;

    /**
     * Inflation must come first, since every later init step looks up children that exist only
     * after it.
     */
    public RecurringSetterComp(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initLayoutInflater();
        initLayoutComp();
        initImageViewComp();
        initTextViewComp();
        initSwitchComp();
    }

    public interface RecurringSettingListeners {
        public void onRepeatChange(boolean isRepeating);
        public void onSettingClicked();
    }

    public void setRecurringSettingListeners(RecurringSettingListeners listeners) {
        recurringSettingListeners = listeners;
    }

    private void initLayoutInflater() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.comp_recurring_selector, this);
    }

    private void initLayoutComp() {
        layoutBtnRepeatOpt = findViewById(R.id.layoutBtnRepeatOpt);
        layoutBtnRepeatOpt.setOnClickListener(this);
    }

    private void initImageViewComp() {
        imgVwRecurringDisplay = findViewById(R.id.imgVwRecurringDisplay);
    }

    private void initTextViewComp() {
        lblCustomRepeatDisplay = findViewById(R.id.lblCustomRepeatDisplay);

        lblMonDisplay   = findViewById(R.id.lblMonDisplay);
        lblTueDisplay   = findViewById(R.id.lblTueDisplay);
        lblWedDisplay   = findViewById(R.id.lblWedDisplay);
        lblThursDisplay = findViewById(R.id.lblThursDisplay);
        lblFriDisplay   = findViewById(R.id.lblFriDisplay);
        lblSatDisplay   = findViewById(R.id.lblSatDisplay);
        lblSunDisplay   = findViewById(R.id.lblSunDisplay);
    }

    private void initSwitchComp() {
        switchRepeat    = findViewById(R.id.switchRepeat);

        switchRepeat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                switchRepeat.setChecked(isChecked);
                recurringSettingListeners.onRepeatChange(isChecked);
                repeatDisplaySeq(isChecked);
            }
        });
    }

    private void repeatDisplaySeq(boolean isRepeating) {
        imgVwRecurringDisplay.setImageDrawable(DisplayUtil.getIsRepeatDrawable(this.context, isRepeating));
    }

    /**
     * Example: a helper with only Monday and Friday set gives those two labels the rounded
     * background and clears it from the other five. The repeat switch is left unchanged.
     */
    public void setRecurringDisplay(RepeatHelper helper) {
        this.repeatHelper = helper;

        setWeekDisplay(lblMonDisplay, helper.isMon());
        setWeekDisplay(lblTueDisplay, this.repeatHelper.isTue());
        setWeekDisplay(lblWedDisplay, this.repeatHelper.isWed());
        setWeekDisplay(lblThursDisplay, this.repeatHelper.isThu());
        setWeekDisplay(lblFriDisplay, this.repeatHelper.isFri());
        setWeekDisplay(lblSatDisplay, this.repeatHelper.isSat());
        setWeekDisplay(lblSunDisplay, this.repeatHelper.isSun());
    }

    /**
     * A value that differs from the current one fires the switch listener, so the host callback
     * and icon update run just as for a user toggle. Passing the same value fires nothing.
     */
    public void setSwitchRepeatDisplay(boolean isChecked) {
        switchRepeat.setChecked(isChecked);
    }

    public RepeatHelper getRepeatHelper() {
        return repeatHelper;
    }

    public boolean isRepeating() {
        return switchRepeat.isChecked();
    }

    private void setWeekDisplay(TextView txtView, boolean isSelected) {
        // Resource id 0 removes the background, clearing any earlier highlight.
        if (!isSelected) {
            txtView.setBackgroundResource(0);
        } else {
            txtView.setBackground(this.context.getDrawable(R.drawable.bg_rounded_textview));
        }
    }

    @Override
    public void onClick(View v) {
        // Only the options row is registered with this listener here.
        if (v.getId() == layoutBtnRepeatOpt.getId()) {

            recurringSettingListeners.onSettingClicked();

        }
    }
}
