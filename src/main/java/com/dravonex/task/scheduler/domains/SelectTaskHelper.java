/*
 * Wraps a Task together with a selection flag. This flag is kept apart from the Task's own
 * isSelected, so setting one never changes the other.
 */
package com.dravonex.task.scheduler.domains;

public class SelectTaskHelper
{
    private boolean isSelected;
    private Task task;

    public SelectTaskHelper(boolean isSelected, Task task) {
        this.isSelected = isSelected;
        this.task = task;
    }

    /**
     * The no-argument constructor starts unselected with a new empty Task, so getTask returns null
     * only if null was passed to setTask or to the other constructor.
     */
    public SelectTaskHelper() {
        isSelected = false;
        task = new Task();
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public Task getTask() {
        return task;
    }

    public void setTask(Task task) {
        this.task = task;
    }

    @Override
    public String toString() {
        return "SelectTaskHelper{" +
            "isSelected=" + isSelected +
            ", task=" + task +
            '}';
    }
}
