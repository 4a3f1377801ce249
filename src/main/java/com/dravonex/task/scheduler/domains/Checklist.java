package com.dravonex.task.scheduler.domains;

import java.util.ArrayList;

/**
 * A named checklist with a start and end time of day held as epoch milliseconds. Its tasks are
 * stored as separate checklist_task links; isSelected is a screen-only tick and is not stored.
 */
public class Checklist extends SharedVariables
{
    private String name;
    private String desc;
    private long startTime;
    private long endTime;
    private ArrayList<Task> tasks;
    private boolean isSelected;

    public Checklist() {
        name = "";
        desc = "";
        startTime = 0L;
        endTime = 0L;
        tasks = new ArrayList<>();
        isSelected = false;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setTasks(ArrayList<Task> tasks) {
        this.tasks = tasks;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
