/*
 * RepeatHelper stores a schedule's repeat settings as plain fields, each with its own getter and
 * setter, and inherits the row id and timestamps from SharedVariables. Nothing here ties the
 * fields together, so any mix of weekday flags and the monthly flag can be set at once.
 */
package com.dravonex.task.scheduler.domains;

/**
 * The weekdays a schedule repeats on, a monthly flag and the selected day of the month. All flags
 * start false.
 */
public class RepeatHelper extends SharedVariables
{
    /**
     * The seven weekday flags are independent booleans; setting one never clears another or
     * isMonthly.
     */
    private boolean isMon;
    private boolean isTue;
    private boolean isWed;
    private boolean isThu;
    private boolean isFri;
    private boolean isSat;
    private boolean isSun;
    private boolean isMonthly;
    /**
     * Starts at 0, the int default, and setSelectedDate stores any int as given with no range
     * check.
     */
    private int selectedDate;

    public boolean isMon() {
        return isMon;
    }

    public void setMon(boolean mon) {
        isMon = mon;
    }

    public boolean isTue() {
        return isTue;
    }

    public void setTue(boolean tue) {
        isTue = tue;
    }

    public boolean isWed() {
        return isWed;
    }

    public void setWed(boolean wed) {
        isWed = wed;
    }

    public boolean isThu() {
        return isThu;
    }

    public void setThu(boolean thu) {
        isThu = thu;
    }

    public boolean isFri() {
        return isFri;
    }

    public void setFri(boolean fri) {
        isFri = fri;
    }

    public boolean isSat() {
        return isSat;
    }

    public void setSat(boolean sat) {
        isSat = sat;
    }

    public boolean isSun() {
        return isSun;
    }

    public void setSun(boolean sun) {
        isSun = sun;
    }

    public boolean isMonthly() {
        return isMonthly;
    }

    public void setMonthly(boolean monthly) {
        isMonthly = monthly;
    }

    public int getSelectedDate() {
        return selectedDate;
    }

    public void setSelectedDate(int selectedDate) {
        this.selectedDate = selectedDate;
    }
}
