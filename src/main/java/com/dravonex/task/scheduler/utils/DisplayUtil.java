/*
 * Maps boolean states to drawable icons. Each method takes a Context and a flag and returns one of
 * two drawables from the app's resources: the first for true and the second for false.
 */
package com.dravonex.task.scheduler.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.dravonex.task.scheduler.R;

public class DisplayUtil
{
    /**
     * Each call loads the drawable through the given context, so the icon follows that context's
     * theme.
     */
    public static Drawable getPriorityDrawable(Context context, boolean isPriority) {
        return isPriority ? context.getDrawable(R.drawable.ic_priority) : context.getDrawable(R.drawable.ic_not_priority);
    }

    public static Drawable getLogStatusDrawable(Context context, boolean isDone) {
        return isDone ? context.getDrawable(R.drawable.ic_done) : context.getDrawable(R.drawable.ic_not_done);
    }

    public static Drawable getCheckDrawable(Context context, boolean isSelected) {
        return isSelected ? context.getDrawable(R.drawable.ic_checked) : context.getDrawable(R.drawable.ic_unchecked);
    }

    public static Drawable getTempRequiredDrawable(Context context, boolean isTempReq) {
        return isTempReq ? context.getDrawable(R.drawable.ic_temp_req) : context.getDrawable(R.drawable.ic_temp_not_req);
    }

    public static Drawable getIsRepeatDrawable(Context context, boolean isRepeat) {
        return isRepeat ? context.getDrawable(R.drawable.ic_recurring) : context.getDrawable(R.drawable.ic_not_recurring);
    }
}
