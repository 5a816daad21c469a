package com.mibefen.bkbdev.listpad.adapter;

import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

final class DragTouchListener implements View.OnTouchListener {
    final TodoAdapter adapter;
    final RecyclerView.ViewHolder holder;
    final TodoViewHolder viewHolder;
    
    DragTouchListener(TodoAdapter todoadapter, RecyclerView.ViewHolder itemHolder, TodoViewHolder todoviewholder) {
        adapter = todoadapter;
        holder = itemHolder;
        viewHolder = todoviewholder;
    }
    
    @Override
    public final boolean onTouch(View view, MotionEvent motionevent) {
        // Binds the holder for dragging when the touch starts. Returning false leaves the touch to
        // other handlers.
        if (MotionEventCompat.getActionMasked(motionevent) == MotionEvent.ACTION_DOWN && adapter.dragListener != null) {
            adapter.dragListener.bindHolder(holder);
            viewHolder.moved = true;
            // The drag start is recorded only outside selection mode.
            if (!adapter.selectionMode)
                adapter.lastTouchedPosition = viewHolder.getAdapterPosition();
        }
        return false;
    }
}
