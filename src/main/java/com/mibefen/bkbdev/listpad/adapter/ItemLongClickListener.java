package com.mibefen.bkbdev.listpad.adapter;

import android.view.View;

import com.mibefen.bkbdev.listpad.model.TodoItem;

final class ItemLongClickListener implements View.OnLongClickListener {
    final TodoAdapter adapter;
    final TodoItem todo;
    final TodoViewHolder viewHolder;

    ItemLongClickListener(TodoAdapter todoadapter, TodoItem todoitem, TodoViewHolder todoviewholder) {
        adapter = todoadapter;
        todo = todoitem;
        viewHolder = todoviewholder;
    }

    @Override
    public final boolean onLongClick(View view) {
        boolean flag = false;
        if (adapter.listener != null && !adapter.suppressRemoval) {
            if (adapter.selectedItems.contains(todo)) {
                adapter.selectedItems.remove(todo);
                viewHolder.onItemCleared();
            } else {
                adapter.selectedItems.add(todo);
                viewHolder.onItemSelected();
            }
            // Returning true consumes the long press, so no click follows it.
            adapter.listener.release();
            flag = true;
        }
        return flag;
    }
}
