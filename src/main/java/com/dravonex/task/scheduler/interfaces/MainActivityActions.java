package com.dravonex.task.scheduler.interfaces;

/**
 * Navigation callbacks; the checklist checker one takes a checklist id.
 */
public interface MainActivityActions
{
    void goToScheduleManagerActivity();
    void goToChecklistCheckerActivity(int checklistId);
}
