package com.mibefen.bkbdev.listpad.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mibefen.bkbdev.listpad.R;
import com.mibefen.bkbdev.listpad.model.TodoList;

import java.util.ArrayList;

public final class TodoSpinnerAdapter extends BaseAdapter {
    /**
     * The constructor stores the caller's list reference, so the adapter reads whatever that list
     * holds at the time of each call.
     */
    public ArrayList<TodoList> items;

    public TodoSpinnerAdapter(ArrayList<TodoList> lists) {
        this.items = new ArrayList<>();
        this.items = lists;
    }

    public final int getCount() {
        return this.items.size();
    }

    public final Object getItem(int position) {
        return this.items.get(position);
    }

    public final long getItemId(int position) {
        return this.items.get(position).id;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null || !convertView.getTag().toString().equals("NON_DROPDOWN")) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.spinner_item, parent, false);
            convertView.setTag("NON_DROPDOWN");
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(getTitleAt(position));
        return convertView;
    }

    private String getTitleAt(int position) {
        // Out-of-range positions, negative ones included, give an empty title instead of throwing.
        return (position < 0 || position >= this.items.size()) ? "" : this.items.get(position).title;
    }

    public final View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (convertView == null || !convertView.getTag().toString().equals("DROPDOWN")) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.spinner_dropdown_item, parent, false);
            convertView.setTag("DROPDOWN");
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(getTitleAt(position));
        return convertView;
    }
}
