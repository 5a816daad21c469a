package com.mibefen.bkbdev.listpad.adapter;

import android.content.Context;
import android.support.v7.widget.dv;
import android.support.v7.widget.eu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.a.a.b_2;
import com.a.a.d_2;
import com.a.a.h_2;
import com.a.a.i.a;
import com.mibefen.bkbdev.listpad.R;
import com.mibefen.bkbdev.listpad.touch.ItemDataListener;

/**
 * Grid of icons named by the icons string array; tapping one hands its name to the listener.
 */
public final class IconAdapter extends dv {

    ItemDataListener listener;
    private Context context;
    String[] iconNames;

    public IconAdapter(Context context, ItemDataListener listener) {
        // Each name is resolved to a drawable by name at bind time, so every entry must match a
        // drawable resource name in this package.
        iconNames = context.getResources().getStringArray(R.array.icons);
        this.context = context;
        this.listener = listener;
    }

    @Override
    public final int a() {
        // Zero rows when the resource array is null.
        return (iconNames == null) ? 0 : iconNames.length;
    }


    @Override
    public final eu a(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_icon, parent, false);
        return new IconViewHolder(this, view);
    }

    @Override
    public final void a(eu genericHolder, int position) {
        IconViewHolder holder = (IconViewHolder) genericHolder;
        com.a.a.k requestManager = h_2.b(context);
        // getIdentifier returns 0 when no drawable has this name.
        int iconId = context.getResources().getIdentifier(
                iconNames[position], "drawable", context.getPackageName());
        com.a.a.d.c.o streamLoader = h_2.a(Integer.class, requestManager.a);
        com.a.a.d.c.o fileDescriptorLoader = h_2.b(Integer.class, requestManager.a);
        // Fails fast when no loader is registered for Integer models.
        if (streamLoader == null && fileDescriptorLoader == null) {
            throw new IllegalArgumentException("Unknown type " + String.valueOf(Integer.class)
                    + ". You must provide a Model of a type for which there is a registered ModelLoader, if you are using a custom model, you must first call Glide#register with a ModelLoaderFactory for your custom model class");
        }
        d_2 glideRequest =
                (d_2) ((d_2) ((d_2) new d_2(Integer.class, streamLoader, fileDescriptorLoader,
                        requestManager.a, requestManager.d, requestManager.c, requestManager.b, requestManager.e))
                        .b(a.a(requestManager.a))).b(
                iconId);
        b_2 simpleRequest = new b_2(glideRequest,
                glideRequest.a, glideRequest.b, glideRequest.c);
        simpleRequest.a(holder.iconView);

        // The listener keeps the position from this bind; a recycled holder gets a fresh one on
        // its next bind.
        holder.iconView.setOnClickListener(new IconClickListener(this, position));
    }

}
