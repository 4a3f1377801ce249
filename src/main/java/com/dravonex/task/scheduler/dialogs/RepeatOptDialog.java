/*
 * Shows a bottom sheet where the user toggles the seven weekdays and a repeat switch, then hands
 * the choice to an OnRepeatSet listener. The RepeatHelper passed in only seeds the seven day
 * flags, which displaySelectedDaysSeq copies after onCreateView has looked up the views. Each day
 * tap flips one flag, restyles its label and rebuilds the summary text through setWeekDisplay and
 * getSelectedDays. Pressing Set packs the flags into a new RepeatHelper and passes it with the
 * switch state to the listener, while Cancel just closes the sheet.
 */
package com.dravonex.task.scheduler.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.dravonex.task.scheduler.R;
import com.dravonex.task.scheduler.domains.RepeatHelper;

public class RepeatOptDialog extends BottomSheetDialogFragment implements View.OnClickListener {
    /**
     * Used to load the highlight drawable for selected days.
     */
    private Context context;

    private TextView lblMonDisplay, lblTueDisplay, lblWedDisplay, lblThursDisplay, lblFriDisplay, lblSatDisplay, lblSunDisplay, lblSelectedDateDisplay;
    /**
     * Working selection shown on screen; these change as days are tapped and become the result on
     * Set, while the RepeatHelper field is only read.
     */
    private boolean isMon = false, isTue = false, isWed = false, isThurs = false, isFri = false, isSat = false, isSun = false;
    private LinearLayout layoutBtnMon, layoutBtnTue, layoutBtnWed, layoutBtnThurs, layoutBtnFri, layoutBtnSat, layoutBtnSun, layoutBtnSet, layoutBtnCancel;
    private Switch switchRepeat;

    private RepeatHelper repeatHelper;
    private OnRepeatSet onRepeatSet;

    /**
     * Initial switch state, applied only when a RepeatHelper was given.
     */
    private boolean isRepeating;

    public RepeatOptDialog(Context context, OnRepeatSet onRepeatSet, RepeatHelper repeatHelper, boolean isRepeating) {
        this.context = context;
        this.onRepeatSet = onRepeatSet;
        this.repeatHelper = repeatHelper;
        this.isRepeating = isRepeating;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views must be looked up before displaySelectedDaysSeq, which styles them and sets the
        // switch.
        View layoutView = inflater.inflate(R.layout.btm_sht_repeat_opt, container, false);
        initTextViewComp(layoutView);
        initLayoutComp(layoutView);
        initSwitchComp(layoutView);

        displaySelectedDaysSeq();

        return layoutView;
    }

    private void initTextViewComp(View layoutView) {
        lblMonDisplay = layoutView.findViewById(R.id.lblMonDisplay);
        lblTueDisplay = layoutView.findViewById(R.id.lblTueDisplay);
        lblWedDisplay = layoutView.findViewById(R.id.lblWedDisplay);
        lblThursDisplay = layoutView.findViewById(R.id.lblThursDisplay);
        lblFriDisplay = layoutView.findViewById(R.id.lblFriDisplay);
        lblSatDisplay = layoutView.findViewById(R.id.lblSatDisplay);
        lblSunDisplay = layoutView.findViewById(R.id.lblSunDisplay);
        lblSelectedDateDisplay = layoutView.findViewById(R.id.lblSelectedDateDisplay);
    }

    private void initLayoutComp(View layoutView) {
        layoutBtnMon = layoutView.findViewById(R.id.layoutBtnMon);
        layoutBtnTue = layoutView.findViewById(R.id.layoutBtnTue);
        layoutBtnWed = layoutView.findViewById(R.id.layoutBtnWed);
        layoutBtnThurs = layoutView.findViewById(R.id.layoutBtnThurs);
        layoutBtnFri = layoutView.findViewById(R.id.layoutBtnFri);
        layoutBtnSat = layoutView.findViewById(R.id.layoutBtnSat);
        layoutBtnSun = layoutView.findViewById(R.id.layoutBtnSun);
        layoutBtnSet = layoutView.findViewById(R.id.layoutBtnSet);
        layoutBtnCancel = layoutView.findViewById(R.id.layoutBtnCancel);

        layoutBtnMon.setOnClickListener(this);
        layoutBtnTue.setOnClickListener(this);
        layoutBtnWed.setOnClickListener(this);
        layoutBtnThurs.setOnClickListener(this);
        layoutBtnFri.setOnClickListener(this);
        layoutBtnSat.setOnClickListener(this);
        layoutBtnSun.setOnClickListener(this);
        layoutBtnSet.setOnClickListener(this);
        layoutBtnCancel.setOnClickListener(this);
    }

    private void initSwitchComp(View layoutView) {
        switchRepeat = layoutView.findViewById(R.id.switchRepeat);
    }

    private void displaySelectedDaysSeq() {
        // With a null helper the flags stay false, the switch keeps its layout default and the
        // summary label is never set.
        if (repeatHelper != null) {
            // The flags are copied first because each setWeekDisplay call rebuilds the summary
            // from all seven flags; copying them afterwards would leave the summary built from the
            // old values.
            isMon = repeatHelper.isMon();
            isTue = repeatHelper.isTue();
            isWed = repeatHelper.isWed();
            isThurs = repeatHelper.isThu();
            isFri = repeatHelper.isFri();
            isSat = repeatHelper.isSat();
            isSun = repeatHelper.isSun();

            setWeekDisplay(lblMonDisplay, repeatHelper.isMon());
            setWeekDisplay(lblTueDisplay, repeatHelper.isTue());
            setWeekDisplay(lblWedDisplay, repeatHelper.isWed());
            setWeekDisplay(lblThursDisplay, repeatHelper.isThu());
            setWeekDisplay(lblFriDisplay, repeatHelper.isFri());
            setWeekDisplay(lblSatDisplay, repeatHelper.isSat());
            setWeekDisplay(lblSunDisplay, repeatHelper.isSun());

            switchRepeat.setChecked(isRepeating);
        }
    }

    private void setWeekDisplay(TextView txtView, boolean isSelected) {
        if (!isSelected) {
            // Resource id 0 clears the background, removing the highlight.
            txtView.setBackgroundResource(0);
        } else {
            txtView.setBackground(context.getDrawable(R.drawable.bg_rounded_textview));
        }

        // The summary is rebuilt on every style change so it always matches the current flags.
        lblSelectedDateDisplay.setText(getSelectedDays());
    }

    /**
     * Builds the summary line: all seven days give "Every day", Mon and Wed give "Every Mon, Wed",
     * and no selected day gives "Every " with nothing after it.
     */
    private String getSelectedDays() {
        String selectedDays = "";

        if (isMon && isTue && isWed && isThurs && isFri && isSat && isSun) {
            selectedDays += "day";
        } else {
            if (isMon) {
                selectedDays += "Mon";
            }

            if (isTue) {
                // Only the first listed day gets no leading comma.
                selectedDays += selectedDays.equals("") ? "Tue" : ", Tue";
            }

            if (isWed) {
                selectedDays += selectedDays.equals("") ? "Wed" : ", Wed";
            }

            if (isThurs) {
                selectedDays += selectedDays.equals("") ? "Thu" : ", Thu";
            }

            if (isFri) {
                selectedDays += selectedDays.equals("") ? "Fri" : ", Fri";
            }

            if (isSat) {
                selectedDays += selectedDays.equals("") ? "Sat" : ", Sat";
            }

            if (isSun) {
                selectedDays += selectedDays.equals("") ? "Sun" : ", Sun";
            }
        }

        return "Every " + selectedDays;
    }

    /**
     * Builds a fresh RepeatHelper from the working flags, so the one passed to the constructor is
     * left unchanged; the local name hides that field.
     */
    private RepeatHelper getRepeatHelper() {
        RepeatHelper repeatHelper = new RepeatHelper();
        repeatHelper.setMon(isMon);
        repeatHelper.setTue(isTue);
        repeatHelper.setWed(isWed);
        repeatHelper.setThu(isThurs);
        repeatHelper.setFri(isFri);
        repeatHelper.setSat(isSat);
        repeatHelper.setSun(isSun);

        return repeatHelper;
    }

    @Override
    public void onClick(View view) {
        // Views are matched by id; a day tap flips that day's flag and restyles its label along
        // with the summary.
        if (view.getId() == layoutBtnMon.getId()) {
            isMon = !isMon;
            setWeekDisplay(lblMonDisplay, isMon);
        } else if (view.getId() == layoutBtnTue.getId()) {
            isTue = !isTue;
            setWeekDisplay(lblTueDisplay, isTue);
        } else if (view.getId() == layoutBtnWed.getId()) {
            isWed = !isWed;
            setWeekDisplay(lblWedDisplay, isWed);
        } else if (view.getId() == layoutBtnThurs.getId()) {
            isThurs = !isThurs;
            setWeekDisplay(lblThursDisplay, isThurs);
        } else if (view.getId() == layoutBtnFri.getId()) {
            isFri = !isFri;
            setWeekDisplay(lblFriDisplay, isFri);
        } else if (view.getId() == layoutBtnSat.getId()) {
            isSat = !isSat;
            setWeekDisplay(lblSatDisplay, isSat);
        } else if (view.getId() == layoutBtnSun.getId()) {
            isSun = !isSun;
            setWeekDisplay(lblSunDisplay, isSun);
        } else if (view.getId() == layoutBtnCancel.getId()) {
            // Cancel closes the sheet without calling the listener, so toggled days are dropped.
            dismiss();
        } else if (view.getId() == layoutBtnSet.getId()) {
            // Without a listener, Set does nothing and the sheet stays open.
            if (onRepeatSet != null) {
                // The switch is read only now, so its state at the moment Set is pressed is what
                // the listener gets.
                boolean isRepeat = switchRepeat.isChecked();
                RepeatHelper repeatHelper = getRepeatHelper();
                onRepeatSet.onRepeatSet(repeatHelper, isRepeat);
                dismiss();
            }
        }
    }

    /**
     * Callback that receives the chosen days as a new RepeatHelper and whether the repeat switch
     * was on.
     */
    public interface OnRepeatSet {
        void onRepeatSet(RepeatHelper repeatHelper, boolean isRepeat);
    }
}
