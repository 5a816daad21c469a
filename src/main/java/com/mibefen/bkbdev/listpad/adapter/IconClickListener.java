/*
 * Passes the name of the tapped icon to the adapter's listener, looked up by the position captured
 * at bind time.
 */
package com.mibefen.bkbdev.listpad.adapter;

import android.view.View;

final class IconClickListener implements View.OnClickListener {
    final IconAdapter adapter;
    final int position;

    IconClickListener(IconAdapter iconadapter, int i) {
        adapter = iconadapter;
        position = i;
    }

    @Override
    public final void onClick(View view) {
        adapter.listener.setItem(adapter.iconNames[position]);
    }
}
