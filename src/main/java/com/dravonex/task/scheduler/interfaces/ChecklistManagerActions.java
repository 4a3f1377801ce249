/*
 * Callbacks for managing scheduled checklists: one clears them all and the other inserts a given
 * list.
 */
package com.dravonex.task.scheduler.interfaces;

import com.dravonex.task.scheduler.domains.ScheduledChecklist;

import java.util.ArrayList;

public interface ChecklistManagerActions
{
    void clearScheduledChecklists();
    void insertScheduledChecklists(ArrayList<ScheduledChecklist> scheduledChecklists);
}
