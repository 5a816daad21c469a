package com.mibefen.bkbdev.listpad.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibefen.bkbdev.listpad.R;
import com.mibefen.bkbdev.listpad.database.TodoDatabase;
import com.mibefen.bkbdev.listpad.model.TodoItem;
import com.mibefen.bkbdev.listpad.touch.ItemStateListener;
import com.mibefen.bkbdev.listpad.util.BoolUtils;

final class TodoViewHolder extends RecyclerView.ViewHolder implements ItemStateListener {
    ImageButton checkButton;
    LinearLayout contentLayout;
    TextView dueDateView;
    ImageView handleView;
    ImageButton importantButton;
    /**
     * Must be true for onItemCleared to persist a new order; that method resets it to false.
     */
    boolean moved;
    Button undoButton;
    final TodoAdapter adapter;
    TextView titleView;

    public TodoViewHolder(TodoAdapter todoAdapter, View view) {
        super(view);
        this.adapter = todoAdapter;
        this.titleView = (TextView) view.findViewById(R.id.textview_todo_title);
        this.dueDateView = (TextView) view.findViewById(R.id.textview_todo_duedate);
        this.handleView = (ImageView) view.findViewById(R.id.img_handle_view);
        this.checkButton = (ImageButton) view.findViewById(R.id.img_check);
        this.undoButton = (Button) view.findViewById(R.id.btn_undo);
        this.contentLayout = (LinearLayout) view.findViewById(R.id.ll_content);
        this.importantButton = (ImageButton) view.findViewById(R.id.imgbtn_important);
    }

    @Override
    public final void onItemSelected() {
        itemView.setBackgroundColor(BoolUtils.getColor(this.adapter.context, R.color.colorPrimaryLightTransparent));
    }

    @Override
    public final void onItemCleared() {
        // Opaque white clears the drag tint.
        itemView.setBackgroundColor(Color.WHITE);
        // Persist the new position once a drag has finished
        if (!this.adapter.selectionMode && this.adapter.lastTouchedPosition >= 0 && this.moved) {
            int lastTouchedPosition = this.adapter.lastTouchedPosition;
            int adapterPosition = getAdapterPosition();
            this.moved = false;
            // Dropping the row back where it started needs no database write, only the reset of
            // lastTouchedPosition.
            if (lastTouchedPosition == adapterPosition) {
                this.adapter.lastTouchedPosition = -1;
                return;
            }
            TodoItem todoItem = (TodoItem) this.adapter.todos.get(adapterPosition);
            int totalOrder = TodoDatabase.getDisplayPosition(false, todoItem.id, this.adapter.context.getContentResolver());
            // Moving to the top keeps orderAfter at 1; otherwise it takes the display position of
            // the neighbour the row now sits beside: the one above when dragged down (from 2 to 5
            // reads index 4), the one below when dragged up (from 5 to 2 reads index 3).
            int orderAfter = 1;
            if (adapterPosition != 0) {
                TodoItem neighbour;
                if (lastTouchedPosition < adapterPosition) {
                    neighbour = (TodoItem) this.adapter.todos.get(adapterPosition - 1);
                } else {
                    neighbour = (TodoItem) this.adapter.todos.get(adapterPosition + 1);
                }
                orderAfter = TodoDatabase.getDisplayPosition(false, neighbour.id, this.adapter.context.getContentResolver());
            }
            TodoDatabase.moveItem(this.adapter.context, "todo", todoItem.id, orderAfter, totalOrder, todoItem.listId);
            this.adapter.lastTouchedPosition = -1;
        }
    }
}
