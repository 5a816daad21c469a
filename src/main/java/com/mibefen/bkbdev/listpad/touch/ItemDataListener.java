/*
 * Callback pair to hand an item its data object and to release it.
 */
package com.mibefen.bkbdev.listpad.touch;

public interface ItemDataListener {

    void setItem(Object itemData);
    void release();
}
