package com.mibefen.bkbdev.listpad;

import com.mibefen.bkbdev.listpad.model.TodoItem;

import java.util.Comparator;

final class ImportantComparator implements Comparator {
    final MainActivity activity;

    ImportantComparator(MainActivity a) {
        super();
        activity = a;
    }

    @Override
    public final int compare(Object lhs, Object rhs) {
        TodoItem listItem1 = (TodoItem)lhs;
        TodoItem listItem2 = (TodoItem)rhs;

        // Important items come first: only lhs important gives -1. Ties return 0, so a stable sort
        // keeps their earlier order.
        return (listItem1.isImportant == listItem2.isImportant) ?
                0 :
                (listItem2.isImportant) ? 1 : -1;
    }
}
