/*
 * Holds one callback that implementers use to open the schedule manager screen.
 */
package com.dravonex.task.scheduler.interfaces;

public interface WorkLogActions
{
    void goToScheduleManagerActivity();
}
