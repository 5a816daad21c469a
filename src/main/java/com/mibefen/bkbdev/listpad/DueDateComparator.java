package com.mibefen.bkbdev.listpad;

import com.mibefen.bkbdev.listpad.model.TodoItem;
import com.mibefen.bkbdev.listpad.util.DateUtils;

import java.util.Comparator;

final class DueDateComparator implements Comparator {
    final MainActivity activity;

    DueDateComparator(MainActivity a) {
        super();
        activity = a;
    }

    @Override
    public final int compare(Object lhs, Object rhs) {
        TodoItem listItem1 = (TodoItem)lhs;
        TodoItem listItem2 = (TodoItem)rhs;

        // Both strings are read with one pattern. How empty or unparsable dates rank is decided
        // inside DateUtils.compareDates.
        return DateUtils
                .compareDates(listItem1.dueDate, "EEE, dd-MMM-yyyy, hh:mm a", listItem2.dueDate,
                        "EEE, dd-MMM-yyyy, hh:mm a");
    }
}
