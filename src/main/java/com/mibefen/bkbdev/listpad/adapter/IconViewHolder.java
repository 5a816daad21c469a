/*
 * Holds the image view of one icon cell, found by `R.id.image_icon`. `IconAdapter` loads the icon
 * bitmap into this view.
 */
package com.mibefen.bkbdev.listpad.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.mibefen.bkbdev.listpad.R;

final class IconViewHolder extends RecyclerView.ViewHolder {
    final IconAdapter adapter;
    ImageView iconView;

    public IconViewHolder(IconAdapter iconadapter, View view) {
        super(view);
        adapter = iconadapter;
        iconView = (ImageView) view.findViewById(R.id.image_icon);
    }
}
