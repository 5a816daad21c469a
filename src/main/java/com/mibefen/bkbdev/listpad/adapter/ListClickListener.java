package com.mibefen.bkbdev.listpad.adapter;

import android.view.View;

import com.mibefen.bkbdev.listpad.model.TodoList;

/**
 * Tap on a list row. In selection mode, rows past position 4 toggle their selection; the list is
 * then passed to the listener whenever one is set.
 */
final class ListClickListener implements View.OnClickListener {
    final ListAdapter adapter;
    final ListViewHolder holder;
    final TodoList item;

    ListClickListener(ListAdapter listadapter, ListViewHolder listviewholder, TodoList todolist) {
        adapter = listadapter;
        holder = listviewholder;
        item = todolist;
    }

    @Override
    public final void onClick(View view) {
        // Rows 0 to 4 are never added to the selection.
        if (adapter.listener != null && holder.getAdapterPosition() > 4 && adapter.inSelectionMode) {
            if (adapter.selectedItems.contains(item)) {
                adapter.selectedItems.remove(item);
                holder.onItemCleared();
            } else {
                adapter.selectedItems.add(item);
                holder.onItemSelected();
            }
        }
        if (adapter.listener != null) {
            adapter.listener.setItem(item);
        }
    }
}
