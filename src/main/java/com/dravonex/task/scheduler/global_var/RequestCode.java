/*
 * Holds one shared integer request code, TASK_REQ, set to 100.
 */
package com.dravonex.task.scheduler.global_var;

public class RequestCode
{
    public static final int TASK_REQ = 100;
}
