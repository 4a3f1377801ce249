/*
 * Holds one task: its name, its description, a high and a low threshold, flags for whether a
 * temperature is required and whether the task is mandatory, and a selection flag. The no-argument
 * constructor gives every field an empty, zero or false value. Each field has a getter and setter
 * that do no checks, and toString lists all seven fields.
 */
package com.dravonex.task.scheduler.domains;

public class Task extends SharedVariables
{
    private String name;
    /**
     * Nothing checks that thresh_high is at least thresh_low, and both start at 0.
     */
    private double thresh_high;
    private double thresh_low;
    private boolean is_temp_required;
    private boolean is_mandatory;
    private String description;
    private boolean isSelected;

    /**
     * The strings start empty rather than null, so name and description can be read on a new Task
     * without a null check.
     */
    public Task() {
        name = "";
        thresh_high = 0d;
        thresh_low = 0d;
        is_temp_required = false;
        is_mandatory = false;
        description = "";
        isSelected = false;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getThresh_high() {
        return thresh_high;
    }

    public void setThresh_high(double thresh_high) {
        this.thresh_high = thresh_high;
    }

    public double getThresh_low() {
        return thresh_low;
    }

    public void setThresh_low(double thresh_low) {
        this.thresh_low = thresh_low;
    }

    /**
     * The getters repeat the field's is prefix, so isIs_temp_required reads is_temp_required and
     * isIs_mandatory reads is_mandatory.
     */
    public boolean isIs_temp_required() {
        return is_temp_required;
    }

    public void setIs_temp_required(boolean is_temp_required) {
        this.is_temp_required = is_temp_required;
    }

    public boolean isIs_mandatory() {
        return is_mandatory;
    }

    public void setIs_mandatory(boolean is_mandatory) {
        this.is_mandatory = is_mandatory;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * This flag is separate from the one held by SelectTaskHelper.
     */
    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    @Override
    public String toString() {
        return "Task{" +
            "name='" + name + '\'' +
            ", thresh_high=" + thresh_high +
            ", thresh_low=" + thresh_low +
            ", is_temp_required=" + is_temp_required +
            ", is_mandatory=" + is_mandatory +
            ", description='" + description + '\'' +
            ", isSelected=" + isSelected +
            '}';
    }
}
