package com.dravonex.task.scheduler.interfaces;

public interface ChecklistCheckerActions
{
    /**
     * Implementers open the task checker for this checklist id.
     */
    void goToTaskCheckerActivity(int checklist_id);
}
