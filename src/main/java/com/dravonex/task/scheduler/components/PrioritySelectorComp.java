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

/**
 * Switch-driven toggle for a task's mandatory flag. switchDisplaySeq keeps the switch, the
 * isPriority field and the icon in step.
 */
public class PrioritySelectorComp extends LinearLayout {
    private ImageView imgVwPriorityDisplay;
    private Switch switchMandatory;
    private OnPriorityChange onPriorityChange;

    private boolean isPriority = false;
    private Context context;

    /**
     * Inflation must run first, because the lookups that follow search the inflated children.
     */
    public PrioritySelectorComp(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initLayoutInflater();
        initImageViewComp();
        initSwitchComp();
    }

    public void setOnPriorityChange(OnPriorityChange onPriorityChange) {
        this.onPriorityChange = onPriorityChange;
    }

    public boolean isPriority() {
        return isPriority;
    }

    /**
     * Sets only the flag. The switch and the icon keep their current state.
     */
    public void setPriority(boolean priority) {
        isPriority = priority;
    }

    private void initLayoutInflater() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.comp_priority_selector, this);
    }

    private void initImageViewComp() {
        imgVwPriorityDisplay = findViewById(R.id.imgVwPriorityDisplay);
    }

    private void initSwitchComp() {
        switchMandatory   = findViewById(R.id.switchMandatory);

        switchMandatory.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                switchDisplaySeq(isChecked);
            }
        });
    }

    public interface OnPriorityChange {
        public void onPriorityChange(boolean isChecked);
    }

    /**
     * When this runs from the listener, the switch already holds this value. setChecked then does
     * not fire again, so there is no loop. When a caller passes a new value, setChecked fires the
     * listener, which runs this once with it, so the rest is skipped here. The callback is
     * optional and is skipped when unset.
     */
    public void switchDisplaySeq(boolean isChecked) {
        boolean isSwitchChanging = switchMandatory.isChecked() != isChecked;
        switchMandatory.setChecked(isChecked);
        if (isSwitchChanging) return;
        setPriority(isChecked);
        priorityDisplay(isChecked);

        if (onPriorityChange != null) {
            onPriorityChange.onPriorityChange(isChecked);
        }
    }

    private void priorityDisplay(boolean isPriority) {
        Drawable drawable = DisplayUtil.getPriorityDrawable(this.context, isPriority);
        imgVwPriorityDisplay.setImageDrawable(drawable);
    }
}
