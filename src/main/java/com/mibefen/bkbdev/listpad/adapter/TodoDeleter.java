package com.mibefen.bkbdev.listpad.adapter;

import com.mibefen.bkbdev.listpad.MainActivity;
import com.mibefen.bkbdev.listpad.database.TodoDatabase;
import com.mibefen.bkbdev.listpad.model.TodoItem;

final class TodoDeleter implements Runnable {
    final TodoAdapter adapter;
    final TodoItem todo;

    TodoDeleter(TodoAdapter todoAdapter, TodoItem todoItem) {
        this.adapter = todoAdapter;
        this.todo = todoItem;
    }

    public final void run() {
        TodoItem todoItem = this.todo;
        TodoAdapter todoAdapter = this.adapter;
        int indexOf = this.adapter.todos.indexOf(todoItem);
        try {
            // If the item is no longer in the list, indexOf gives -1 and get throws
            // IndexOutOfBoundsException, which the empty catch turns into a silent no-op.
            TodoItem todoItem2 = (TodoItem) todoAdapter.todos.get(indexOf);
            if (todoAdapter.pendingDeletes.contains(todoItem2)) {
                todoAdapter.pendingDeletes.remove(todoItem2);
            }
            if (todoAdapter.todos.contains(todoItem2)) {
                todoItem2.deleted = true;
                todoAdapter.todos.remove(indexOf);
                if (todoAdapter.context instanceof MainActivity) {
                    ((MainActivity) todoAdapter.context).adjustTabCounts(true);
                }
                todoAdapter.notifyItemRemoved(indexOf);
                TodoDatabase.deleteTodo(todoItem2.id, todoAdapter.context.getContentResolver());
                todoAdapter.scheduleAlarm(todoItem2);
            }
        } catch (IndexOutOfBoundsException e) {
        }
    }
}
