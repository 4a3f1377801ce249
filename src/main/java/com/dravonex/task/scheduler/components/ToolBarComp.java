/*
 * Compound view wrapping a toolbar layout with a back icon and a title label. The constructor
 * inflates the layout and then caches the children. Taps on the back icon go to this view's
 * onClick, which forwards them to the optional OnBackPressed callback. Hosts can hide the back
 * icon, set the title text and fetch the inner Toolbar with getToolbar.
 */
package com.dravonex.task.scheduler.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.dravonex.task.scheduler.R;

public class ToolBarComp extends LinearLayout implements View.OnClickListener {
    private OnBackPressed onBackPressed;

    private ImageView imgVwBack;
    private TextView lblToolbarTitle;

    public ToolBarComp(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayoutInflater();
        initImageViewComp();
        initTextViewComp();
    }

    public void setOnBackPressed(OnBackPressed onBackPressed) {
        this.onBackPressed = onBackPressed;
    }

    private void initLayoutInflater() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.comp_toolbar, this);
    }

    /**
     * Looks the Toolbar up on each call rather than caching it.
     */
    public Toolbar getToolbar() {
        return findViewById(R.id.toolbar);
    }

    private void initImageViewComp() {
        imgVwBack = findViewById(R.id.imgVwBack);
        imgVwBack.setOnClickListener(this);
    }

    /**
     * GONE frees the icon's space in the layout rather than only hiding it.
     */
    public void setImageViewVisibility(boolean isVisible) {
        if (isVisible) {
            imgVwBack.setVisibility(VISIBLE);
        } else {
            imgVwBack.setVisibility(GONE);
        }
    }

    private void initTextViewComp() {
        lblToolbarTitle = findViewById(R.id.lblToolbarTitle);
    }

    public void setTitleDisplay(String title) {
        lblToolbarTitle.setText(title);
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored when no callback is set.
        if (v.getId() == imgVwBack.getId()) {
            if (onBackPressed != null) {
                onBackPressed.onBackPressed();
            }
        }
    }

    public interface OnBackPressed {
        public void onBackPressed();
    }
}
