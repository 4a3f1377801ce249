/*
 * Pairs a checklist with a scheduled date held as a long, with a getter and setter for each and a
 * toString that prints both.
 */
package com.dravonex.task.scheduler.domains;

public class ScheduledChecklist extends SharedVariables
{
    /**
     * When this holds epoch milliseconds, DateUtil.convertLongToStringDate can turn it into text
     * with one of its pattern constants.
     */
    private long scheduledDate;
    private Checklist checklist;

    public ScheduledChecklist(long scheduledDate, Checklist checklist) {
        this.scheduledDate = scheduledDate;
        this.checklist = checklist;
    }

    public long getScheduledDate() {
        return scheduledDate;
    }

    public void setScheduledDate(long scheduledDate) {
        this.scheduledDate = scheduledDate;
    }

    public Checklist getChecklist() {
        return checklist;
    }

    public void setChecklist(Checklist checklist) {
        this.checklist = checklist;
    }

    @Override
    public String toString() {
        // The checklist is printed through its own toString, and prints as null when none is set.
        return "ScheduledChecklist{" +
            "scheduledDate=" + scheduledDate +
            ", checklist=" + checklist +
            '}';
    }
}
