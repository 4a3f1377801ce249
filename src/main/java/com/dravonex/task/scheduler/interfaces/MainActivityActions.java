package com.dravonex.task.scheduler.interfaces;

/**
 * Navigation callbacks; the checker one takes a checklist id like ChecklistCheckerActions.
 */
public interface MainActivityActions
{
    void goToScheduleOverviewActivity();
    void goToTaskCheckerActivity(int checklist_id);
}
