package com.mibefen.bkbdev.listpad.model;

import java.io.Serializable;

/**
 * One task row; passed between screens as the "TODO" extra. Dates are in the display format
 * "EEE, dd-MMM-yyyy, hh:mm a", or null or empty when unset.
 */
public final class TodoItem implements Serializable {

    public long id;
    public String title;
    public String dueDate;
    public String alarmDate;
    /**
     * A Period value.
     */
    public Integer period;
    public boolean isCompleted;
    public boolean deleted;
    public boolean isImportant;
    public long listId;
    public int displayPosition;

    public TodoItem() {
    }

    public TodoItem(String title, String dueDate, int period, String alarmDate, boolean isCompleted,
                    boolean isDeleted, boolean isImportant, long id, int displayPosition) {
        this.title = title;
        this.dueDate = dueDate;
        this.period = period;
        this.alarmDate = alarmDate;
        this.isCompleted = isCompleted;
        this.deleted = isDeleted;
        this.isImportant = isImportant;
        this.id = id;
        this.displayPosition = displayPosition;
    }
}
