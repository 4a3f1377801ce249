/*
 * Compound view with a switch and an icon for choosing whether a task is temp-required. The switch
 * listener and outside callers both go through switchDisplaySeq, which updates the stored flag,
 * swaps the icon through DisplayUtil and notifies the optional OnTempRequiredChange callback. The
 * flag starts false and is read with isTempRequired. setTempRequired changes only the flag, not
 * the switch or the icon.
 */
package com.dravonex.task.scheduler.components;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;

import com.dravonex.task.scheduler.R;
import com.dravonex.task.scheduler.utils.DisplayUtil;

public class TempReqSelectorComp extends LinearLayout {
    private ImageView imgVwTempReqDisplay;
    private Switch switchTempReq;
    private OnTempRequiredChange onTempRequiredChange;

    private boolean isTempRequired = false;
    private Context context;

    /**
     * Inflation comes first so that the image view and switch exist when they are looked up.
     */
    public TempReqSelectorComp(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initLayoutInflater();
        initImageViewComp();
        initSwitchComp();
    }

    public void setOnTempRequiredChange(OnTempRequiredChange onTempRequiredChange) {
        this.onTempRequiredChange = onTempRequiredChange;
    }

    public boolean isTempRequired() {
        return isTempRequired;
    }

    public void setTempRequired(boolean tempRequired) {
        isTempRequired = tempRequired;
    }

    private void initLayoutInflater() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.comp_temp_req_selector, this);
    }

    private void initImageViewComp() {
        imgVwTempReqDisplay = findViewById(R.id.imgVwTempReqDisplay);
    }

    private void initSwitchComp() {
        switchTempReq = findViewById(R.id.switchTempReq);

        switchTempReq.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                switchDisplaySeq(isChecked);
            }
        });
    }

    public interface OnTempRequiredChange {
        public void onTempRequiredChange(boolean isChecked);
    }

    /**
     * When this runs from the listener, the switch already holds this value. setChecked then does
     * not fire again, so there is no loop. When a caller passes a new value, setChecked fires the
     * listener, which runs this once with it, so the rest is skipped here. The callback is
     * optional and is skipped when unset.
     */
    public void switchDisplaySeq(boolean isChecked) {
        // Example: the switch is off and a caller passes true. isSwitchChanging is true, and
        // setChecked(true) fires the listener. The nested call finds the switch already on, so it
        // stores the flag, redraws the icon and notifies once. Back here, the outer call then
        // returns.
        boolean isSwitchChanging = switchTempReq.isChecked() != isChecked;
        switchTempReq.setChecked(isChecked);
        if (isSwitchChanging) return;
        setTempRequired(isChecked);
        tempRequiredDisplay(isChecked);

        if (onTempRequiredChange != null) {
            onTempRequiredChange.onTempRequiredChange(isChecked);
        }
    }

    /**
     * Only the icon changes here, because switchDisplaySeq sets the switch and the stored flag
     * before this runs.
     */
    private void tempRequiredDisplay(boolean isTempRequired) {
        Drawable drawable = DisplayUtil.getTempRequiredDrawable(this.context, isTempRequired);
        imgVwTempReqDisplay.setImageDrawable(drawable);
    }
}
