/*
 * Infers soft-keyboard visibility from layout changes of a root view and notifies registered
 * KeyboardListeners. It registers itself on the view's tree observer at construction; each global
 * layout pass measures how much of the root view lies outside the window's visible frame. The
 * keyboardOpen flag makes listeners hear only transitions, not every pass, and null entries in the
 * list are skipped.
 */
package com.mibefen.bkbdev.listpad.util;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class KeyboardVisibilityDetector
        implements ViewTreeObserver.OnGlobalLayoutListener {
    private final View rootView;
    private final List listeners = new LinkedList();
    private boolean keyboardOpen;
    private int keyboardHeight;

    public KeyboardVisibilityDetector(View view) {
        this(view, (byte) 0);
    }

    private KeyboardVisibilityDetector(View view, byte byte0) {
        this.rootView = view;
        this.keyboardOpen = false;
        view.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    private void notifyKeyboardHidden() {
        Iterator iterator = this.listeners.iterator();

        while (iterator.hasNext()) {
            KeyboardListener keyboardListener = (KeyboardListener) iterator.next();
            if (keyboardListener == null) continue;
            keyboardListener.onKeyboardHidden();
        }

    }

    private void notifyKeyboardShown(int i) {
        this.keyboardHeight = i;
        Iterator iterator = this.listeners.iterator();

        while (iterator.hasNext()) {
            KeyboardListener keyboardListener = (KeyboardListener) iterator.next();
            if (keyboardListener == null) continue;
            keyboardListener.onKeyboardShown();
        }

    }

    public final void addKeyboardListener(KeyboardListener keyboardListener) {
        this.listeners.add(keyboardListener);
    }

    public final void onGlobalLayout() {
        Rect rect = new Rect();
        this.rootView.getWindowVisibleDisplayFrame(rect);
        // The covered height is the root view's height minus the visible frame's height: a
        // 1920-pixel root with a 1200-pixel frame gives 720, above 100, so it reports shown;
        // exactly 100 changes nothing.
        int i = this.rootView.getRootView().getHeight() - (rect.bottom - rect.top);
        if (!this.keyboardOpen && i > 100) {
            this.keyboardOpen = true;
            notifyKeyboardShown(i);
        } else if (this.keyboardOpen && i < 100) {

            this.keyboardOpen = false;
            notifyKeyboardHidden();

        }
    }
}
