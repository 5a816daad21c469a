package com.mibefen.bkbdev.listpad.touch;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import com.mibefen.bkbdev.listpad.R;
import com.mibefen.bkbdev.listpad.adapter.ListAdapter;
import com.mibefen.bkbdev.listpad.adapter.TodoAdapter;
import com.mibefen.bkbdev.listpad.model.TodoItem;
import com.mibefen.bkbdev.listpad.util.BoolUtils;

/**
 * ItemTouchCallback implementation for handling touch events on views in a RecyclerView.
 */
public final class SwipeTouchCallback extends ItemTouchHelper.Callback {

    private Paint paint;
    private ItemMoveDismissListener listener;
    /**
     * Set to -1 at construction, the usual RecyclerView value for no position.
     */
    public int activePosition;

    public SwipeTouchCallback(ItemMoveDismissListener listener) {

        this.paint = new Paint();
        this.activePosition = -1;
        this.listener = listener;
    }

    /**
     * Returns the drag and swipe directions allowed for the given item.
     */
    @Override
    public final int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
        int pos = holder.getAdapterPosition();

        int swipeDirs = 0;
        int dragDirs = 0;

        // The last holder, the footer row, gets no drag or swipe directions
        // at all.
        if (pos != recyclerView.getAdapter().getItemCount() - 1) {

            if (listener instanceof TodoAdapter) {
                TodoAdapter adapter = (TodoAdapter) listener;

                TodoItem item = (TodoItem) adapter.todos.get(pos);

                if (adapter.pendingDeletes.contains(item) || adapter.selectionMode)
                    return 0;

                dragDirs = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                swipeDirs = ItemTouchHelper.START; // Right2Left - only dismiss action

            } else if (listener instanceof ListAdapter) {
                // Positions 0 to 4 stay fixed; from 5 on rows drag up or down but never swipe.
                if (pos >= 5)
                    dragDirs = ItemTouchHelper.UP | ItemTouchHelper.DOWN; // no swipe
                else
                    return 0;
            } else {
                // Any other listener type gets both vertical drag and start-direction swipe.
                dragDirs = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                swipeDirs = ItemTouchHelper.START; // Right2Left - only dismiss action
            }

            return makeMovementFlags(dragDirs, swipeDirs);
        }
        return 0;
    }

    @Override
    public final boolean isItemViewSwipeEnabled() {
        return listener instanceof TodoAdapter;
    }

    @Override
    public final boolean isLongPressDragEnabled() {
        // With long-press drag off, a drag begins only through an explicit
        // ItemTouchHelper.startDrag call.
        return false;
    }

    /**
     * Moves the item unless the adapter currently forbids it.
     */
    @Override
    public final boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {

        if (listener instanceof TodoAdapter) {
            TodoAdapter adapter = (TodoAdapter) listener;

            if (adapter.selectionMode)
                return false;

        } else if (listener instanceof ListAdapter) {

            // Dropping onto positions below 5 is refused, so dragged lists can never enter the
            // fixed first five rows.
            if (target.getAdapterPosition() < 5)
                return false;
        }

        // The listener's boolean result is not used; the move is always reported as accepted here.
        listener.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    /**
     * Draw a delete-icon if the user swipes to the left.
     */
    @Override
    public final void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float pdx,
                            float dY, int actionState, boolean isCurrentlyActive) {

        // Footer rows skip both the delete background and the super call, so they are never drawn
        // translated.
        if (viewHolder.getAdapterPosition() != recyclerView.getAdapter().getItemCount() - 1) {

            final View itemView = viewHolder.itemView;
            // One third of the row height sets the icon size and its margins; e.g. a 150 px row
            // gives 50, so the icon fills a 50 by 50 box inset 50 px from the right, top and
            // bottom edges.
            float width = ((float) itemView.getBottom() - itemView.getTop()) / 3;

            if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {

                // Negative dx means a leftward swipe; only that side gets the delete background.
                if (pdx < 0) {

                    paint.setColor(BoolUtils.getColor(recyclerView.getContext(), R.color.colorDeleteActionBkg));

                    // The rectangle spans from the row's shifted right edge to its original right
                    // edge, covering exactly the area the swipe has uncovered.
                    RectF background = new RectF(itemView.getRight() + pdx, itemView.getTop(),
                            itemView.getRight(), itemView.getBottom());
                    c.drawRect(background, paint);

                    Bitmap itemBitmap = BitmapFactory.decodeResource(recyclerView.getResources(), R.drawable.ic_action_delete);
                    RectF iconDest = new RectF(itemView.getRight() - 2 * width, itemView.getTop() + width,
                            itemView.getRight() - width, itemView.getBottom() - width);
                    c.drawBitmap(itemBitmap, null, iconDest, paint);
                }

            }
            // The super call applies the row's translation after the background is painted, so the
            // row is drawn over it.
            super.onChildDraw(c, recyclerView, viewHolder, pdx, dY, actionState, isCurrentlyActive);
        }
    }

    /**
     * Dismisses the swiped item.
     */
    @Override
    public final void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // The adapter position is passed through; the listener decides what dismissal removes.
        listener.onItemDismiss(viewHolder.getAdapterPosition());
    }

    @Override
    public final void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {

        // Only a drag highlights the holder; a swipe does not call onItemSelected.
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder instanceof ItemStateListener) {

            ItemStateListener holder = (ItemStateListener) viewHolder;
            holder.onItemSelected();
        }

        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public final void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);

        if (viewHolder instanceof ItemStateListener) {

            ItemStateListener holder = (ItemStateListener) viewHolder;

            // While a ListAdapter is in selection mode the holder keeps its selected look; every
            // other listener type always clears it.
            if (!(listener instanceof ListAdapter) || !((ListAdapter) listener).inSelectionMode)
                holder.onItemCleared();
        }
    }

}
