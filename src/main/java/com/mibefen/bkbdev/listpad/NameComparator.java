package com.mibefen.bkbdev.listpad;

import com.mibefen.bkbdev.listpad.model.TodoItem;

import java.util.Comparator;

final class NameComparator implements Comparator {
    final MainActivity activity;

    NameComparator(MainActivity a) {
        super();
        activity = a;
    }

    @Override
    public final int compare(Object lhs, Object rhs) {
        // Both titles must be non-null, since each one is lowercased before the comparison.
        TodoItem listItem1 = (TodoItem)lhs;
        TodoItem listItem2 = (TodoItem)rhs;

        // Lower case to ensure case insensitivity.
        return listItem1.title.toLowerCase().compareTo(listItem2.title.toLowerCase());
    }
}
