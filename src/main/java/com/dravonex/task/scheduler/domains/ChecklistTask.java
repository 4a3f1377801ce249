/*
 * Pairs a checklist id with a task id and extends SharedVariables. Each id has a plain getter and
 * setter, and toString prints both numbers.
 */
package com.dravonex.task.scheduler.domains;

public class ChecklistTask extends SharedVariables
{
    private int checklist_id;
    private int task_id;

    /**
     * Both ids are plain ints with no range check, so zero or negative ids are kept exactly as
     * passed.
     */
    public ChecklistTask(int checklist_id, int task_id) {
        this.checklist_id = checklist_id;
        this.task_id = task_id;
    }

    public int getChecklist_id() {
        return checklist_id;
    }

    public void setChecklist_id(int checklist_id) {
        this.checklist_id = checklist_id;
    }

    public int getTask_id() {
        return task_id;
    }

    public void setTask_id(int task_id) {
        this.task_id = task_id;
    }

    @Override
    public String toString() {
        return "ChecklistTask{" +
            "checklist_id=" + checklist_id +
            ", task_id=" + task_id +
            '}';
    }
}
