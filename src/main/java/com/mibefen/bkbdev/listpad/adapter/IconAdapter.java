/*
 * Shows icons whose drawable names come from the `R.array.icons` string array. Each cell resolves
 * its name to a drawable id and loads it as a bitmap with Glide. Tapping a cell reports that name
 * to the `ItemDataListener` through `IconClickListener`.
 */
package com.mibefen.bkbdev.listpad.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.mibefen.bkbdev.listpad.R;
import com.mibefen.bkbdev.listpad.touch.ItemDataListener;

public final class IconAdapter extends RecyclerView.Adapter {

    ItemDataListener listener;
    private Context context;
    String[] iconNames;

    public IconAdapter(Context context, ItemDataListener listener) {
        iconNames = context.getResources().getStringArray(R.array.icons);
        this.context = context;
        this.listener = listener;
    }

    @Override
    public final int getItemCount() {
        // With no array loaded, the count is 0 rather than a null dereference.
        return (iconNames == null) ? 0 : iconNames.length;
    }


    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_icon, parent, false);
        return new IconViewHolder(this, view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder genericHolder, int position) {
        IconViewHolder holder = (IconViewHolder) genericHolder;
        // `getIdentifier` looks up the drawable by name at bind time. It returns 0 when no
        // drawable has that name.
        int iconId = context.getResources().getIdentifier(
                iconNames[position], "drawable", context.getPackageName());
        Glide.with(context).load(iconId).asBitmap().into(holder.iconView);

        // A new listener is made on each bind, so it carries the position of the icon currently
        // shown in this recycled holder.
        holder.iconView.setOnClickListener(new IconClickListener(this, position));
    }

}
