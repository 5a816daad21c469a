/*
 * Callbacks the KeyboardVisibilityDetector fires when the keyboard opens or closes.
 */
package com.mibefen.bkbdev.listpad.util;

public interface KeyboardListener {

    void onKeyboardHidden();

    void onKeyboardShown();
}
