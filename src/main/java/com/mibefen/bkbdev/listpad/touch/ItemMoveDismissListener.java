package com.mibefen.bkbdev.listpad.touch;

/**
 * Receives drag moves and swipe dismissals from SwipeTouchCallback, which passes the holders'
 * adapter positions.
 */
public interface ItemMoveDismissListener {

    /**
     * SwipeTouchCallback ignores this return value and reports the move as done anyway.
     */
    boolean onItemMove(int fromPosition, int toPosition);
    void onItemDismiss(int position);
}
