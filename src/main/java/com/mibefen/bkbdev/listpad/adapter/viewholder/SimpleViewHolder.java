/*
 * Wraps a plain view in a RecyclerView holder that adds no fields or behaviour.
 */
package com.mibefen.bkbdev.listpad.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class SimpleViewHolder extends RecyclerView.ViewHolder {
    public SimpleViewHolder(View view) {
        super(view);
    }
}
