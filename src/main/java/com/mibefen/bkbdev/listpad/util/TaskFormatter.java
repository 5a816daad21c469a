/*
 * Converts period names to and from Period values and renders to-do items as a numbered plain-text
 * list.
 */
package com.mibefen.bkbdev.listpad.util;

import com.mibefen.bkbdev.listpad.model.Period;
import com.mibefen.bkbdev.listpad.model.TodoItem;

import java.util.List;

public final class TaskFormatter {

    /**
     * Matching ignores case; any other word returns Period.NONE, and a null string throws.
     */
    public static int parsePeriod(String s) {
        int retValue = Period.NONE;
        switch (s.toLowerCase()) {
            case "day":
                retValue = Period.DAY;
                break;
            case "week":
                retValue = Period.WEEK;
                break;
            case "month":
                retValue = Period.MONTH;
                break;
            case "year":
                retValue = Period.YEAR;
                break;
        }
        return retValue;
    }

    public static String periodName(int periodValue) {
        String retValue = "";
        // periodValue is a 1-based index into PeriodNameCases.CASES; values whose slot is 0 give
        // an empty string.
        switch (PeriodNameCases.CASES[periodValue - 1]) {
            case 1:
                retValue = "Day";
                break;
            case 3:
                retValue = "Week";
                break;
            case 2:
                retValue = "Month";
                break;
            case 4:
                retValue = "Year";
                break;
        }
        return retValue;
    }

    public static String formatTasks(List<TodoItem> todoItems) {
        StringBuffer sb = new StringBuffer("Tasks: ");
        int i = 1;
        // Numbering starts at 1 and a due date is appended only when not blank: items Milk due Fri
        // and Bread with a blank date give Tasks:, then 1. Milk (Due by - Fri), then 2. Bread,
        // each on a new line.
        for (TodoItem item : todoItems) {
            sb.append("\n" + i + ". " + item.title);
            String date = item.dueDate;
            if (date != null && !date.trim().equals("")) {
                sb.append(" (Due by - ").append(date).append(")");
            }
            i++;
        }
        return sb.toString();
    }
}
