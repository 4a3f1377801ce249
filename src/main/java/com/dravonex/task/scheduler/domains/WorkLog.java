/*
 * Records one piece of work on a task: the task and the checklist it belongs to, a photo
 * attachment path, a note, a done flag and a recorded temperature. Each field has a getter and
 * setter that do no checks, and toString prints every field, nesting the Task and Checklist
 * strings.
 */
package com.dravonex.task.scheduler.domains;

public class WorkLog extends SharedVariables
{
    private Task task;
    private Checklist checklist;
    private String attachmentPhotoPath;
    private String note;
    private boolean isDone;
    /**
     * Starts at 0, so a log that was never given a temperature reads the same as a real reading of
     * zero.
     */
    private double recordedTemp;

    /**
     * Task and checklist start null while the text fields start empty, so code that reads getTask
     * or getChecklist on a new log must set them first or handle null.
     */
    public WorkLog() {
        task = null;
        checklist = null;
        attachmentPhotoPath = "";
        note = "";
        isDone = false;
        recordedTemp = 0d;
    }

    public Task getTask() {
        return task;
    }

    public void setTask(Task task) {
        this.task = task;
    }

    public Checklist getChecklist() {
        return checklist;
    }

    public void setChecklist(Checklist checklist) {
        this.checklist = checklist;
    }

    public String getAttachmentPhotoPath() {
        return attachmentPhotoPath;
    }

    public void setAttachmentPhotoPath(String attachmentPhotoPath) {
        this.attachmentPhotoPath = attachmentPhotoPath;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public boolean isDone() {
        return isDone;
    }

    public void setDone(boolean done) {
        isDone = done;
    }

    public double getRecordedTemp() {
        return recordedTemp;
    }

    public void setRecordedTemp(double recordedTemp) {
        this.recordedTemp = recordedTemp;
    }

    @Override
    public String toString() {
        return "WorkLog{" +
            "task=" + task +
            ", checklist=" + checklist +
            ", attachmentPhotoPath='" + attachmentPhotoPath + '\'' +
            ", note='" + note + '\'' +
            ", isDone=" + isDone +
            ", recordedTemp=" + recordedTemp +
            '}';
    }
}
