package com.mibefen.bkbdev.listpad.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mibefen.bkbdev.listpad.R;
import com.mibefen.bkbdev.listpad.database.TodoDatabase;
import com.mibefen.bkbdev.listpad.model.TodoList;
import com.mibefen.bkbdev.listpad.touch.ItemStateListener;
import com.mibefen.bkbdev.listpad.util.BoolUtils;

final class ListViewHolder extends RecyclerView.ViewHolder implements ItemStateListener {
    final ListAdapter adapter;
    TextView countView;
    /**
     * Set by `ListLongClickListener` when a drag starts. It is cleared here once the drag is
     * handled.
     */
    boolean reordered;
    TextView titleView;

    public ListViewHolder(ListAdapter listadapter, View view) {
        super(view);
        adapter = listadapter;
        titleView = (TextView) view.findViewById(R.id.textview_list_title);
        countView = (TextView) view.findViewById(R.id.textview_title_count);
    }

    @Override
    public final void onItemSelected() {
        itemView.setBackgroundColor(BoolUtils.getColor(adapter.context, R.color.colorPrimaryLightTransparent));
    }

    @Override
    public final void onItemCleared() {
        itemView.setBackgroundColor(Color.WHITE);
        // The move is stored only when all of these hold: selection mode is off, a start position
        // was recorded, there are more than five lists, and this holder began the drag.
        if (!adapter.inSelectionMode && adapter.lastLongPressPosition >= 0 && adapter.items.size() > 5 && reordered) {
            int startPosition = adapter.lastLongPressPosition;
            int position = getAdapterPosition();
            long itemId = ((TodoList) adapter.items.get(position)).id;
            reordered = false;
            // A row dropped where it started needs no database change, so only the recorded start
            // is cleared.
            if (startPosition == position)
                adapter.lastLongPressPosition = -1;
            else {
                // The list's stored display position before the move, read by its id.
                int oldDisplayPosition = TodoDatabase.getDisplayPosition(true, itemId, adapter.context.getContentResolver());
                // the item now takes the stored position of the neighbour it was moved onto
                int newDisplayPosition = position != 0
                        ? TodoDatabase.getDisplayPosition(true,
                        (startPosition < position ? (TodoList) adapter.items.get(position - 1)
                                : (TodoList) adapter.items.get(position + 1)).id,
                        adapter.context.getContentResolver())
                        : position;
                // Example: a list dragged from 6 down to 8 takes the stored position of the list
                // now at 7, just above it. One dragged from 8 up to 6 takes the stored position of
                // the list now at 7, just below it. At adapter position 0, the value 0 itself is
                // used.
                TodoDatabase.moveItem(adapter.context, "todo_list", itemId, newDisplayPosition, oldDisplayPosition, itemId);
                adapter.lastLongPressPosition = -1;
            }
        }
    }
}
