package com.mibefen.bkbdev.listpad.touch;

/**
 * Interface for the view-items in RecyclerViews to implement,
 * to receive callbacks about their own item-selection states.
 */
public interface ItemStateListener {

    /**
     * SwipeTouchCallback calls this only when a drag starts, never when a swipe starts.
     */
    void onItemSelected();
    void onItemCleared();
}
