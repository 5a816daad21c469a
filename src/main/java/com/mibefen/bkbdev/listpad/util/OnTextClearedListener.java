/*
 * Callback ClearableEditText fires after a tap on its icon empties the text.
 */
package com.mibefen.bkbdev.listpad.util;

public interface OnTextClearedListener {
    public void onTextCleared(ClearableEditText clearableEditText);
}
