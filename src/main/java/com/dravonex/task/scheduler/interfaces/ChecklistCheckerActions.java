package com.dravonex.task.scheduler.interfaces;

public interface ChecklistCheckerActions
{
    /**
     * Implementers open the work log screen for this work log id.
     */
    void goToWorkLogLoggerActivity(int workLogId);
}
