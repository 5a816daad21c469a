package com.mibefen.bkbdev.listpad.adapter;

import android.support.v4.view.az;
import android.support.v7.widget.eu;
import android.view.MotionEvent;
import android.view.View;

final class DragTouchListener implements View.OnTouchListener {
    final TodoAdapter adapter;
    final eu holder;
    final TodoViewHolder viewHolder;
    
    DragTouchListener(TodoAdapter todoadapter, eu itemHolder, TodoViewHolder todoviewholder) {
        adapter = todoadapter;
        holder = itemHolder;
        viewHolder = todoviewholder;
    }
    
    @Override
    public final boolean onTouch(View view, MotionEvent motionevent) {
        // Binds the holder for dragging when the touch starts. Returning false leaves the touch to
        // other handlers.
        if (az.a(motionevent) == 0 && adapter.dragListener != null) {
            adapter.dragListener.bindHolder(holder);
            viewHolder.reordered = true;
            // The drag start is recorded only outside selection mode.
            if (!adapter.selectionMode)
                adapter.lastTouchedPosition = viewHolder.d();
        }
        return false;
    }
}
