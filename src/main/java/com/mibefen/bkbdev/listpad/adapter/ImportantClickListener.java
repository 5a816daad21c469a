package com.mibefen.bkbdev.listpad.adapter;

import android.content.ContentValues;
import android.view.View;

import com.mibefen.bkbdev.listpad.database.TodoDatabase;
import com.mibefen.bkbdev.listpad.model.TodoItem;

final class ImportantClickListener implements android.view.View.OnClickListener {
    final TodoAdapter adapter;
    final TodoViewHolder viewHolder;
    final TodoItem todo;
    final int position;

    ImportantClickListener(TodoAdapter todoadapter, TodoViewHolder todoviewholder, TodoItem todoitem, int i) {
        adapter = todoadapter;
        viewHolder = todoviewholder;
        todo = todoitem;
        position = i;
    }

    @Override
    public final void onClick(View view) {
        // In selection mode the tap does nothing, so the flag and the stored value stay unchanged.
        if (!adapter.selectionMode) {
            if (todo.isImportant) {
                todo.isImportant = false;
                viewHolder.importantButton.setSelected(false);
            } else {
                todo.isImportant = true;
                viewHolder.importantButton.setSelected(true);
            }
            TodoAdapter todoadapter = adapter;
            TodoItem todoitem = todo;
            ContentValues contentvalues = new ContentValues();
            contentvalues.put("is_important", Boolean.valueOf(todoitem.isImportant));
            TodoDatabase.updateTodo(todoitem.id, todoadapter.context.getContentResolver(), contentvalues);
            // The current adapter position is used here, not the stored bind-time position, so the
            // right row is rebound even after the rows have moved.
            adapter.notifyItemChanged(viewHolder.getAdapterPosition());
        }
    }
}
