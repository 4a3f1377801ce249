/*
 * Photo slot view that swaps between an empty state with a camera button and an image state with
 * retake and remove buttons. It does no camera work itself: the buttons forward to an
 * OnOpenCameraListener, and the host later passes a file path to displayImageSequence, which
 * stores the path, decodes the file into a bitmap, shows it and flips the visible holder.
 * Null-pointer failures from a missing path or listener are caught and logged instead of
 * propagating.
 */
package com.dravonex.task.scheduler.components;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.dravonex.task.scheduler.R;

import java.util.Objects;

public class PhotoHolderComp extends LinearLayout
        implements View.OnClickListener{

    private LinearLayout layoutImageUnAvailableHolder, layoutBtnOpenCamera, layoutBtnRetake, layoutBtnRemove;
    private RelativeLayout layoutImageAvailableHolder;
    private ImageView imgVwPhoto;
    private Bitmap bitMap;
    /**
     * Null until a non-empty path is displayed; the remove button sets it to an empty string.
     */
    private String photoPath;
    private Context context;
    private Activity activity;
    private OnOpenCameraListener onOpenCameraListener;
    private final static int TAKE_PHOTO_CODE = 0;
    private static final String TAG = "PHOTO_HOLDER";

    public PhotoHolderComp(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public void setOnOpenCameraListener(OnOpenCameraListener onOpenCameraListener) {
        this.onOpenCameraListener = onOpenCameraListener;
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.component_photo_holder, this);
        initLinearComp();
        initImageViewComp();
    }

    private void initLinearComp() {
        layoutImageUnAvailableHolder = findViewById(R.id.layoutImageUnAvailableHolder);
        layoutImageAvailableHolder = findViewById(R.id.layoutImageAvailableHolder);
        layoutBtnOpenCamera = findViewById(R.id.layoutBtnOpenCamera);
        layoutBtnRetake = findViewById(R.id.layoutBtnRetake);
        layoutBtnRemove = findViewById(R.id.layoutBtnRemove);

        layoutBtnOpenCamera.setOnClickListener(this);
        layoutBtnRetake.setOnClickListener(this);
        layoutBtnRemove.setOnClickListener(this);
    }

    private void initImageViewComp() {
        imgVwPhoto = findViewById(R.id.imgVwPhoto);
    }

    /**
     * BitmapFactory.decodeFile returns null when the file cannot be decoded; displayPhoto then
     * leaves the image view as it was.
     */
    private void setBitMap() {
        Bitmap bitmap = null;
        if(!photoPath.equals("")) {
            bitmap = BitmapFactory.decodeFile(photoPath);
        }
        this.bitMap = bitmap;
    }

    private void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public String getPhotoPath() {
        return this.photoPath;
    }
    /**
     * A null path throws on equals and lands in the catch; an empty path only shows the empty
     * holder, keeping the stored path and bitmap.
     */
    public void displayImageSequence(String photoPath) {
        try {
            if(!photoPath.equals("")) {
                setPhotoPath(photoPath);
                setBitMap();
                displayPhoto();
                setLayoutImageDisplay(true);
            } else {
                setLayoutImageDisplay(false);
            }
        }catch (NullPointerException npe) {
            Log.e(TAG, npe.getLocalizedMessage());
        }

    }

    /**
     * The two holders are kept mutually exclusive: one is VISIBLE and the other GONE.
     */
    private void setLayoutImageDisplay(boolean isPhotoAvailable) {
        if(isPhotoAvailable) {
            layoutImageAvailableHolder.setVisibility(VISIBLE);
            layoutImageUnAvailableHolder.setVisibility(GONE);
        } else {
            layoutImageAvailableHolder.setVisibility(GONE);
            layoutImageUnAvailableHolder.setVisibility(VISIBLE);
        }
    }

    private void displayPhoto() {
        if(bitMap != null) {
            imgVwPhoto.setImageBitmap(bitMap);
        }
    }


    /**
     * Open and retake both trigger the same callback. Remove clears the stored path before telling
     * the host but does not switch holders here; the view changes only when displayImageSequence
     * is called again.
     */
    @Override
    public void onClick(View v) {
        try {
            if(v.getId() == layoutBtnOpenCamera.getId() ||
                    v.getId() == layoutBtnRetake.getId()) {
                onOpenCameraListener.onOpenCameraListener();
            } else if(v.getId() == layoutBtnRemove.getId()) {
                photoPath = "";
                onOpenCameraListener.onImageRemoveListener();
            }
        }catch (NullPointerException npe) {
            Log.e(TAG, Objects.requireNonNull(npe.getLocalizedMessage()));
        }
    }

    public interface OnOpenCameraListener {
        void onImageRemoveListener();
        void onOpenCameraListener();
    }
}
