package com.mibefen.bkbdev.listpad;

import com.mibefen.bkbdev.listpad.model.TodoItem;

import java.util.Comparator;

final class IdComparator implements Comparator {
    final MainActivity activity;

    IdComparator(MainActivity a) {
        super();
        activity = a;
    }

    @Override
    public final int compare(Object lhs, Object rhs) {
        TodoItem listItem1 = (TodoItem)lhs;
        TodoItem listItem2 = (TodoItem)rhs;

        // Ascending by id: ids 3 and 7 give -4, so 3 sorts first.
        return (int)(listItem1.id - listItem2.id);
    }
}
