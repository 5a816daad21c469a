package com.mibefen.bkbdev.listpad.adapter;

import android.view.View;

import com.mibefen.bkbdev.listpad.model.TodoItem;

final class ItemClickListener implements View.OnClickListener {
    final TodoAdapter adapter;
    final TodoItem todo;
    final TodoViewHolder viewHolder;
    
    ItemClickListener(TodoAdapter todoadapter, TodoItem todoitem, TodoViewHolder todoviewholder) {
        adapter = todoadapter;
        todo = todoitem;
        viewHolder = todoviewholder;
    }
    
    @Override
    public final void onClick(View view) {
        // Without a listener, the tap has no effect, not even on the selection.
        if (adapter.listener != null) {
            if (adapter.selectionMode) {
                if (adapter.selectedItems.contains(todo)) {
                    adapter.selectedItems.remove(todo);
                    viewHolder.onItemCleared();
                } else {
                    adapter.selectedItems.add(todo);
                    viewHolder.onItemSelected();
                }
            }
            // Skips the listener while the content layout is INVISIBLE.
            if (viewHolder.contentLayout.getVisibility() != View.INVISIBLE)
                adapter.listener.setItem(todo);
        }
    }
}
