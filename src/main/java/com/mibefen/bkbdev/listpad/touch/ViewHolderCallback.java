package com.mibefen.bkbdev.listpad.touch;

import android.support.v7.widget.RecyclerView;

public interface ViewHolderCallback {

    /**
     * Receives the holder as the base ViewHolder type, not a concrete holder class.
     */
    void bindHolder(RecyclerView.ViewHolder holder);
}
