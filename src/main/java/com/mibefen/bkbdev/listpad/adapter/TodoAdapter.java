package com.mibefen.bkbdev.listpad.adapter;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mibefen.bkbdev.listpad.R;
import com.mibefen.bkbdev.listpad.adapter.viewholder.SimpleViewHolder;
import com.mibefen.bkbdev.listpad.alarms.AlarmScheduler;
import com.mibefen.bkbdev.listpad.database.TodoDatabase;
import com.mibefen.bkbdev.listpad.model.TodoItem;
import com.mibefen.bkbdev.listpad.touch.ItemDataListener;
import com.mibefen.bkbdev.listpad.touch.ItemMoveDismissListener;
import com.mibefen.bkbdev.listpad.touch.ViewHolderCallback;
import com.mibefen.bkbdev.listpad.util.BoolUtils;
import com.mibefen.bkbdev.listpad.util.DateUtils;
import com.mibefen.bkbdev.listpad.util.DisplayUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class TodoAdapter extends RecyclerView.Adapter implements android.view.View.OnClickListener, ItemMoveDismissListener {
    public Context context;
    ViewHolderCallback dragListener;
    /**
     * Read only when a row is bound. Changing it takes effect after the rows are rebound.
     */
    public boolean hideHandles;
    /**
     * Created in the constructor with no Looper argument, so delayed deletes run on the thread
     * that built the adapter.
     */
    Handler handler;
    /**
     * Stays -1 until `DragTouchListener` records a touch-down outside selection mode.
     */
    int lastTouchedPosition;
    ItemDataListener listener;
    HashMap pendingRunnables;
    public List pendingDeletes;
    public ArrayList todos;
    public List selectedItems;
    public boolean selectionMode;
    public boolean suppressRemoval;

    public TodoAdapter(Context context1, ArrayList arraylist, ViewHolderCallback viewholderitemtouchlistener, ItemDataListener itemdatalistener) {
        handler = new Handler();
        pendingRunnables = new HashMap();
        lastTouchedPosition = -1;
        context = context1;
        dragListener = viewholderitemtouchlistener;
        todos = arraylist;
        pendingDeletes = new ArrayList();
        listener = itemdatalistener;
        selectedItems = new ArrayList<>();
    }

    @Override
    public final int getItemCount() {
        return todos.size() + 1;
    }

    @Override
    public final int getItemViewType(int i) {
        boolean flag;
        if (i == getItemCount() - 1)
            flag = true;
        else
            flag = false;
        return flag ? 1 : 0;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewgroup, int i) {
        if (i == 1) {
            View view = new View(viewgroup.getContext());
            LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) DisplayUtil.getFooterHeight(viewgroup.getContext()));
            view.setLayoutParams(layoutparams);
            // The footer is transparent, so whatever lies behind the list shows through the empty
            // space.
            view.setBackgroundColor(Color.TRANSPARENT);
            return new SimpleViewHolder(view);
        }
        View view = LayoutInflater.from(context)
                .inflate(R.layout.cell_short_todo, viewgroup, false);
        return new TodoViewHolder(this, view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (i != getItemCount() - 1) {
            TodoItem todoitem = (TodoItem) todos.get(i);
            TodoViewHolder todoviewholder = (TodoViewHolder) viewHolder;
            // The highlight is restored on every bind because holders are recycled.
            if (selectedItems.contains(todoitem)) {
                todoviewholder.onItemSelected();
            } else {
                todoviewholder.onItemCleared();
            }
            // A pending delete row hides its content and shows undo until
            // the delayed delete runs.
            if (pendingDeletes.contains(todoitem)) {
                todoviewholder.itemView.setBackgroundColor(BoolUtils.getColor(context, R.color.colorDeleteActionBkg));
                todoviewholder.contentLayout.setVisibility(View.GONE);
                todoviewholder.undoButton.setVisibility(View.VISIBLE);
                // The undo row uses 12 pixels of padding at top and bottom.
                todoviewholder.itemView.setPadding(0, 12, 0, 12);
                todoviewholder.undoButton.setOnClickListener(new DeleteClickListener(this, todoitem));
            } else {
                todoviewholder.contentLayout.setVisibility(View.VISIBLE);
                todoviewholder.undoButton.setVisibility(View.GONE);
                todoviewholder.titleView.setText(todoitem.title);
                String s = todoitem.dueDate;
                // Without a due date, the due date line is hidden and the row gets 15 pixels of
                // padding to make up for it.
                if (s == null || s.isEmpty()) {
                    todoviewholder.dueDateView.setVisibility(View.GONE);
                    todoviewholder.itemView.setPadding(0, 15, 0, 15);
                    todoviewholder.titleView.setTextColor(BoolUtils.getColor(context, R.color.colorTextPrimary));
                    todoviewholder.dueDateView.setTextColor(BoolUtils.getColor(context, R.color.colorTextSecondary));
                } else {
                    todoviewholder.dueDateView.setVisibility(View.VISIBLE);
                    todoviewholder.dueDateView.setText(todoitem.dueDate);
                    if (DateUtils.isPastDate(s, "EEE, dd-MMM-yyyy, hh:mm a") && !todoitem.isCompleted) {
                        todoviewholder.titleView.setTextColor(BoolUtils.getColor(context, R.color.colorOverdueText));
                        todoviewholder.dueDateView.setTextColor(BoolUtils.getColor(context, R.color.colorOverdueText));
                    } else {
                        todoviewholder.titleView.setTextColor(BoolUtils.getColor(context, R.color.colorTextPrimary));
                        todoviewholder.dueDateView.setTextColor(BoolUtils.getColor(context, R.color.colorTextSecondary));
                    }
                    // With the due date line showing, the extra padding is removed.
                    todoviewholder.itemView.setPadding(0, 0, 0, 0);
                }
                todoviewholder.handleView.setOnTouchListener(new DragTouchListener(this, viewHolder, todoviewholder));
                if (todoitem.isCompleted) {
                    todoviewholder.checkButton.setSelected(true);
                } else {
                    todoviewholder.checkButton.setSelected(false);
                }
                if (todoitem.isImportant) {
                    todoviewholder.importantButton.setSelected(true);
                } else {
                    todoviewholder.importantButton.setSelected(false);
                }
                todoviewholder.checkButton.setOnClickListener(new CompleteClickListener(this, todoviewholder, todoitem, i));
                todoviewholder.importantButton.setOnClickListener(new ImportantClickListener(this, todoviewholder, todoitem, i));
                todoviewholder.itemView.setOnClickListener(new ItemClickListener(this, todoitem, todoviewholder));
                todoviewholder.itemView.setOnLongClickListener(new ItemLongClickListener(this, todoitem, todoviewholder));
            }
            // This runs for pending rows too, so the handle's visibility follows `hideHandles` in
            // both states.
            if (hideHandles) {
                todoviewholder.handleView.setVisibility(View.GONE);
            } else {
                todoviewholder.handleView.setVisibility(View.VISIBLE);
            }
            return;
        }
    }

    public final void scheduleAlarm(TodoItem todoitem) {
        if (todoitem.alarmDate != null && !todoitem.alarmDate.trim().equals(""))
            AlarmScheduler.cancelAlarm(context, todoitem.id);
    }

    /**
     * Leaving selection mode with items selected clears them and rebinds all rows. Setting the
     * flag to true changes nothing else.
     */
    public final void setSelectionMode(boolean flag) {
        selectionMode = flag;
        if (!flag && selectedItems.size() > 0) {
            selectedItems.clear();
            notifyDataSetChanged();
        }
    }

    public final void commitPendingDeletes() {
        // With no pending deletes, only the task map is emptied.
        if (pendingDeletes.size() <= 0) {
            pendingRunnables.clear();
        } else {
            for (Iterator iterator = pendingRunnables.entrySet().iterator(); iterator.hasNext();) {
                Map.Entry<TodoItem, Runnable> entry = (Map.Entry<TodoItem, Runnable>) iterator.next();
                ((TodoItem) entry.getKey()).deleted = true;
                pendingDeletes.remove(entry.getKey());
                ContentResolver contentresolver = context.getContentResolver();
                TodoDatabase.deleteTodo(((TodoItem) entry.getKey()).id, contentresolver);
                scheduleAlarm((TodoItem) entry.getKey());
            }

        }
    }

    @Override
    public final boolean onItemMove(int i, int j) {
        if (i != getItemCount() - 1 && j != getItemCount() - 1) {
            if (i < j) {
                for (int k = i; k < j; k++)
                    Collections.swap(todos, k, k + 1);

            } else {
                for (int l = i; l > j; l--)
                    Collections.swap(todos, l, l - 1);

            }
            // Only the moved row is announced to the RecyclerView. The rows in between shift
            // visually by one.
            notifyItemMoved(i, j);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final void onItemDismiss(int i) {
        // The footer cannot be dismissed.
        if (i != getItemCount() - 1) {
            TodoItem todoitem = (TodoItem) todos.get(i);
            if (!pendingDeletes.contains(todoitem)) {
                pendingDeletes.add(todoitem);
                notifyItemChanged(i);
                TodoDeleter tododeleter = new TodoDeleter(this, todoitem);
                // The delete runs 3000 ms later, which is the window for undo.
                handler.postDelayed(tododeleter, 3000L);
                // Stored so `DeleteClickListener` can remove the callback and
                // `commitPendingDeletes` can find it.
                pendingRunnables.put(todoitem, tododeleter);
            }
        }
    }

    /**
     * Row taps are handled by the per-row listeners. This adapter-level handler does nothing.
     */
    @Override
    public final void onClick(View view) {
    }
    
    public final int getSelectedCount() {
        return selectedItems.size();
    }

}
