/*
 * Holds the string keys used to put extras on Android intents and read them back, so the sending
 * and receiving code use the same spelling for each value.
 */
package com.dravonex.task.scheduler.global_var;

public class IntentExtraVar
{
    public static final String IS_NEW_CHECKLIST = "is_new_checklist";
    public static final String CHECKLIST_ID = "checklist_id";
    public static final String TASK_ID = "task_id";
    public static final String WORK_LOG_ID = "work_log_id";
    public static final String CAPTURED_TEMP = "captured_temp";
    public static final String TASK_ITEMS = "task_items";
    public static final String IS_NEW_TASK = "is_new_task";
}
