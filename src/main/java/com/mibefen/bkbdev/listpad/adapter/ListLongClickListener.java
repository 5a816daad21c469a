/*
 * Handles a long press on a list row, and only when a listener is set and the row is at position 5
 * or later. Outside selection mode it records the start position, hands the holder to the drag
 * callback and marks the holder `reordered`. That lets `ListViewHolder.onItemCleared` store the
 * move later. It then toggles the list's selection, calls the listener's `release` and returns
 * true.
 */
package com.mibefen.bkbdev.listpad.adapter;

import android.view.View;

import com.mibefen.bkbdev.listpad.model.TodoList;

final class ListLongClickListener implements View.OnLongClickListener {
    final ListAdapter adapter;
    final ListViewHolder holder;
    final TodoList item;

    ListLongClickListener(ListAdapter listadapter, ListViewHolder listviewholder, TodoList todolist) {
        adapter = listadapter;
        holder = listviewholder;
        item = todolist;
    }

    @Override
    public final boolean onLongClick(View view) {
        boolean flag;

        // The first five positions (0 to 4) and a missing listener fall through with false, so the
        // press is not consumed.
        if (adapter.listener == null || holder.getAdapterPosition() < 5) {
            flag = false;
        } else {
            if (!adapter.inSelectionMode) {
                adapter.lastLongPressPosition = holder.getAdapterPosition();
                adapter.dragListener.bindHolder(holder);
                holder.reordered = true;
            }
            if (adapter.selectedItems.contains(item)) {
                adapter.selectedItems.remove(item);
                holder.onItemCleared();
            } else {
                adapter.selectedItems.add(item);
                holder.onItemSelected();
            }
            adapter.listener.release();
            flag = true;
        }
        return flag;
    }
}
