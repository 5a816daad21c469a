package com.mibefen.bkbdev.listpad.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mibefen.bkbdev.listpad.HomeActivity;
import com.mibefen.bkbdev.listpad.R;
import com.mibefen.bkbdev.listpad.adapter.viewholder.SimpleViewHolder;
import com.mibefen.bkbdev.listpad.model.TodoList;
import com.mibefen.bkbdev.listpad.touch.ItemDataListener;
import com.mibefen.bkbdev.listpad.touch.ItemMoveDismissListener;
import com.mibefen.bkbdev.listpad.touch.ViewHolderCallback;
import com.mibefen.bkbdev.listpad.util.BoolUtils;
import com.mibefen.bkbdev.listpad.util.DisplayUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ListAdapter extends RecyclerView.Adapter implements ItemMoveDismissListener {
    Context context;
    /**
     * Read by both click listeners and by `ListViewHolder` to decide between selection and drag
     * behaviour.
     */
    public boolean inSelectionMode;
    ArrayList items;
    /**
     * A value of -1 means no drag start is recorded. `ListLongClickListener` sets it, and
     * `ListViewHolder.onItemCleared` or `setSelectionMode` clears it.
     */
    int lastLongPressPosition;
    ItemDataListener listener;
    public List selectedItems;
    /**
     * Held true while `onItemMove` turns selection mode off. During that time `setSelectionMode`
     * skips the full refresh and keeps `lastLongPressPosition` for the drag in progress.
     */
    private boolean suppressRefresh;
    ViewHolderCallback dragListener;

    public ListAdapter(ArrayList arraylist, Context context1, ItemDataListener itemdatalistener, ViewHolderCallback viewholderitemtouchlistener) {
        lastLongPressPosition = -1;
        items = arraylist;
        context = context1;
        listener = itemdatalistener;
        selectedItems = new ArrayList<>();
        dragListener = viewholderitemtouchlistener;
    }

    @Override
    public final int getItemCount() {
        // The extra 1 is the footer, so an empty list still reports one item.
        return items.size() + 1;
    }

    @Override
    public final int getItemViewType(int i) {
        // The last position is view type 1, the footer, and every other position is type 0. For
        // example, with 3 lists, positions 0 to 2 are type 0 and position 3 is type 1.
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
            // The footer is a bare View whose height comes from `DisplayUtil.getFooterHeight`. The
            // cast to int drops any fraction.
            LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) DisplayUtil.getFooterHeight(viewgroup.getContext()));
            view.setLayoutParams(layoutparams);
            return new SimpleViewHolder(view);
        }
        View view = LayoutInflater.from(viewgroup.getContext())
                .inflate(R.layout.cell_main_list, viewgroup, false);
        return new ListViewHolder(this, view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The footer position binds nothing.
        if (i != getItemCount() - 1) {
            TodoList todolist = (TodoList) items.get(i);
            ListViewHolder listviewholder = (ListViewHolder) viewHolder;
            // Holders are recycled, so the highlight is set on every bind from whether the list is
            // in `selectedItems`.
            if (selectedItems.contains(todolist)) {
                listviewholder.onItemSelected();
            } else {
                listviewholder.onItemCleared();
            }
            listviewholder.titleView.setText(todolist.title);
            listviewholder.titleView.setCompoundDrawablesWithIntrinsicBounds(todolist.icon, 0, 0, 0);
            int j = todolist.totalCount;
            // Counts above 999 are capped. For example, 1200 shows "999+", while 999 shows "999".
            if (j > 999) {
                listviewholder.countView.setText("999+");
            } else {
                listviewholder.countView.setText(String.valueOf(j));
            }
            String s = todolist.title;
            // The overdue list is found by its title matching `R.string.default_overdue`, ignoring
            // case. It is drawn in the overdue colour only while its count is above 0.
            if (s.equalsIgnoreCase(context.getString(R.string.default_overdue)) && todolist.totalCount > 0) {
                listviewholder.titleView.setTextColor(BoolUtils.getColor(context, R.color.colorOverdueText));
                listviewholder.countView.setTextColor(BoolUtils.getColor(context, R.color.colorOverdueText));
            } else {
                listviewholder.titleView.setTextColor(BoolUtils.getColor(context, R.color.colorTextPrimary));
                listviewholder.countView.setTextColor(BoolUtils.getColor(context, R.color.colorTextSecondary));
            }
            listviewholder.itemView.setOnClickListener(new ListClickListener(this, listviewholder, todolist));
            // Only positions 5 and up get a long-click listener, so the first five rows (0 to 4)
            // cannot start a selection or drag from here.
            if (i > 4) {
                listviewholder.itemView.setOnLongClickListener(new ListLongClickListener(this, listviewholder, todolist));
            }
        }
    }

    /**
     * Leaving selection mode with items selected clears the selection. When not suppressed, it
     * also rebinds every row and forgets the drag start. Entering selection mode only sets the
     * flag.
     */
    public final void setSelectionMode(boolean flag) {
        inSelectionMode = flag;
        if (!flag && selectedItems.size() > 0) {
            selectedItems.clear();
            if (!suppressRefresh) {
                notifyDataSetChanged();
                lastLongPressPosition = -1;
            }
        }
    }

    public final int getSelectedCount() {
        return selectedItems.size();
    }

    @Override
    public final boolean onItemMove(int i, int j) {
        boolean flag1;
        // A move that starts or ends on the footer is refused with false.
        if (i != getItemCount() - 1 && j != getItemCount() - 1) {
            // Adjacent swaps slide the rows in between by one place. For example, moving 2 to 5
            // swaps (2,3), (3,4) and (4,5), so the item ends at 5 and the old items at 3 to 5 each
            // move up one.
            if (i < j) {
                for (int k = i; k < j; k++) {
                    Collections.swap(items, k, k + 1);
                }
            } else {
                for (int k = i; k > j; k--) {
                    Collections.swap(items, k, k - 1);
                }
            }
            notifyItemMoved(i, j);
            // `suppressRefresh` is set on this adapter around the call on `homeactivity.adapter`.
            // When that field refers to this adapter, ending selection skips
            // `notifyDataSetChanged` during the drag.
            if (context instanceof HomeActivity) {
                suppressRefresh = true;
                HomeActivity homeactivity = (HomeActivity) context;
                if (homeactivity.actionMode != null) {
                    homeactivity.actionMode.finish();
                }
                homeactivity.adapter.setSelectionMode(false);
                suppressRefresh = false;
            }
            flag1 = true;
        } else {
            flag1 = false;
        }
        return flag1;
    }

    /**
     * Swipe dismissal has no effect on lists.
     */
    @Override
    public final void onItemDismiss(int i) {
    }
}
